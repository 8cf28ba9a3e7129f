/*
 * Walks the language cycle from the menu, then the font and language sliders in settings, and
 * starts again to check that both choices were kept. From the mixed Chinese and English view, the
 * menu shows Chinese only, then English only. On page 2 the item is hidden, and pressing it leaves
 * languageIndex at 2. On page 3 a press returns to both languages.
 */
package solvaza.idv.cys;

import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LanguageSettingsTest extends UserSteps
{
    @Test
    public void languageCyclesOnAllowedPagesAndSettingsAreStored()
    {
        start();
        menu(R.id.action_readbook);
        assertTrue(activity.languageMenuItem.isVisible());
        assertEquals("1. 創世記\n1. Genesis", rowText(R.id.bookRecView, 0));
        menu(R.id.action_language);
        assertTrue(screen().startsWith("創世記\n1. 創世記\n2. 出埃及記\n"));
        menu(R.id.action_language);
        assertTrue(screen().startsWith("Genesis\n1. Genesis\n2. Exodus\n"));
        page(2);
        assertFalse(activity.languageMenuItem.isVisible());
        menu(R.id.action_language);
        assertEquals(2, activity.languageIndex);
        page(3);
        assertTrue(screen().startsWith("Genesis: 1: 1-31\n1 In the beginning God created"));
        menu(R.id.action_language);
        assertTrue(screen().startsWith("創世記: 1: 1-31\n1 起初，神創造天地。\n1 In the beginning"));
        // onPrepareOptionsMenu is called directly so the titles are rebuilt for the current
        // language before they are read.
        activity.onPrepareOptionsMenu(activity.menu);
        assertEquals("搜尋 Find", activity.menu.findItem(R.id.action_find).getTitle().toString());

        menu(R.id.action_settings);
        SeekBar fontSize = activity.findViewById(R.id.slideFontSize);
        SeekBar language = activity.findViewById(R.id.slideLanguage);
        TextView hint = activity.findViewById(R.id.slideFontSize_hint);
        assertEquals(2, fontSize.getProgress());
        assertEquals("中  medium", hint.getText().toString());
        // Progress 4 changes the hint's label and its own text size to 24.
        fontSize.setProgress(4);
        assertEquals("更大  bigger", hint.getText().toString());
        assertEquals(24f, hint.getTextSize(), 0f);
        // Language progress 2 leaves only the English half of the hint, matching the English-only
        // index 2.
        language.setProgress(2);
        assertEquals("bigger", hint.getText().toString());

        // A fresh start must bring back font size 24, the English menu titles and the English book
        // list.
        start();
        assertEquals(24, activity.fontSize);
        activity.onPrepareOptionsMenu(activity.menu);
        assertEquals("Find", activity.menu.findItem(R.id.action_find).getTitle().toString());
        menu(R.id.action_readbook);
        assertTrue(screen().startsWith("Genesis\n1. Genesis\n"));
        assertEquals(24f, row(R.id.bookRecView, 0).<TextView>findViewById(R.id.tv2).getTextSize(), 0f);
        menu(R.id.action_settings);
        // Both sliders reopen at the positions set above.
        assertEquals(4, activity.<SeekBar>findViewById(R.id.slideFontSize).getProgress());
        assertEquals(2, activity.<SeekBar>findViewById(R.id.slideLanguage).getProgress());
    }
}
