/*
 * Checks the opening screen with the clock pinned. Today's verses show a heading plus a Chinese
 * and an English passage. The copy button puts exactly that text on the clipboard and shows a
 * toast, and the menus switch the pager between the manual, about and today pages.
 */
package solvaza.idv.cys;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;

import java.time.LocalDateTime;
import java.time.ZoneId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends UserSteps
{
    @Test
    public void opensOnTodayVersesWithCopyManualAndAbout()
    {
        // Pinning the clock in the default time zone makes the day's verse choice and its date
        // line the same on every run.
        SystemClock.setCurrentTimeMillis(
                LocalDateTime.of(2024, 2, 29, 9, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        start();
        assertTrue(activity.ready);
        assertEquals("[今日經文 Today Verses, 使用說明 User Manual]", activity.pagerAdapter.titles.toString());
        String today = text(R.id.textViewTodayVerses);
        assertTrue(today, today.startsWith("2024/2/29\n愛 Love"));
        assertTrue(today, today.contains("哥林多前書:13:1-7 1我若能說萬人的方言"));
        assertTrue(today, today.contains("1 Corinthians:13:1-7 1Though I speak with the tongues of men"));

        tap(R.id.copyTodayVerses);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(today, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());

        page(1);
        assertTrue(screen().startsWith("使用說明 User Manual\n"));

        menu(R.id.action_about);
        assertTrue(screen().startsWith("關於 About\n"));
        page(1);
        assertTrue(screen().startsWith("版本 Version\n"));
        // The third about page holds a single line of text.
        page(2);
        assertEquals("聖經 Bible\n", screen());

        // Returning through the menu goes back to page 0 and shows the same text as at launch.
        menu(R.id.action_todayverses);
        assertEquals(0, activity.pager.getCurrentItem());
        assertFalse(screen().isEmpty());
        assertEquals(today, text(R.id.textViewTodayVerses));
    }
}
