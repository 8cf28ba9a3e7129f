/*
 * Follows a keyword search from typing through the book, chapter and verse lists to the full
 * chapter. Further tests cover a recreated activity, the grouping of hits, and BibleDatabase's
 * keyword normalizing and matching. Most checks read screen text or MainActivity fields after
 * UserSteps actions, so they depend on the bundled text content and on the pager's page numbers.
 */
package solvaza.idv.cys;

import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.bible.BibleDatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FindTest extends UserSteps
{
    @Test
    public void findsAKeywordThroughBooksChaptersVersesAndTheFullChapter()
    {
        start();
        menu(R.id.action_find);
        type("God");
        tap(R.id.find_button);
        // The first book with hits and the keyword lead the screen. Each book with hits, numbers
        // 1, 19 and 62, then follows as a Chinese row and an English row.
        assertEquals("創世記\nGod\n1. 創世記\n1. Genesis\n19. 詩篇\n19. Psalms\n62. 約翰一書\n62. 1 John\n", screen());
        // Row 2 is the third book with hits, book 62.
        tapRow(R.id.findBookRecView, 2);
        assertEquals("約翰一書\nGod\n4 親愛的弟兄啊，一切的靈，你們不可都信，總要試驗那些靈是出於神的不是，因為世上有許多假先知已經出來了。\n"
                + "4 Beloved, believe not every spirit, but try the spirits whether they are of God: because many false prophets are gone out into the world.\n", screen());
        tapRow(R.id.chapterRecView, 0);
        // Each verse row holds two lines, and [1] takes the second, English line.
        assertEquals("2 Hereby know ye the Spirit of God: Every spirit that confesseth that Jesus Christ is come in the flesh is of God:",
                rowText(R.id.contentRecView, 1).split("\n")[1]);
        tapRow(R.id.contentRecView, 1);
        // Opening a verse moves the pager to page 4, where the full chapter is shown.
        assertEquals(4, activity.pager.getCurrentItem());
        assertEquals("約翰一書: 4: 2\nGod", text(R.id.currentFulltextTitle));
        Spanned verse = (Spanned) row(R.id.fulltextRecView, 2).<TextView>findViewById(R.id.tv2).getText();
        // The verse carries at least two background spans, and the second must cover exactly the
        // keyword.
        BackgroundColorSpan mark = verse.getSpans(0, verse.length(), BackgroundColorSpan.class)[1];
        assertEquals("God", verse.subSequence(verse.getSpanStart(mark), verse.getSpanEnd(mark)).toString());

        // Row 3 of the highlight bar must show the activity's highlight colour as its left
        // background.
        assertEquals(activity.highlightColor,
                ((ColorDrawable) row(R.id.fulltextRecViewHighlightBar, 3).findViewById(R.id.tvLeft).getBackground()).getColor());
        // A double tap on row 5 extends the selection, so the title's range becomes verses 2 to 5.
        doubleTap(R.id.fulltextRecView, 5);
        assertEquals("約翰一書: 4: 2-5\nGod", text(R.id.currentFulltextTitle));
        row(R.id.fulltextRecViewHighlightBar, 8).performClick();
        pass(100);
        assertEquals(8, activity.currentFulltextIndex);

        page(3);
        // From the last hit chapter, next moves on to the first hit, Genesis 1, and previous
        // returns to 1 John 4.
        tap(R.id.nextFindChapterButton);
        assertTrue(text(R.id.currentKeyWordBookChapterSections).startsWith("創世記: 1: 1\n"));
        tap(R.id.previousFindChapterButton);
        assertTrue(text(R.id.currentKeyWordBookChapterSections).startsWith("約翰一書: 4: 1\n"));

        page(0);
        type("go");
        assertEquals("God", rowText(R.id.searchListRecView1, 0).split("\n")[0]);
        tapRow(R.id.searchListRecView1, 0);
        assertEquals("God", text(R.id.find_input));
        tap(R.id.find_button);
        // The history is reloaded from SearchListTable, so the check covers what was stored.
        // Searching God twice leaves one entry.
        activity.database.listMemos("SearchListTable", activity.findKeywordHistory, "");
        assertEquals("[God]", activity.findKeywordHistory.toString());

        page(0);
        type("God nothing");
        tap(R.id.find_button);
        // A keyword with no hits shows only an empty book line and the keyword, and clears
        // currentSearchBook.
        assertEquals("\nGod nothing\n", screen());
        assertEquals("", activity.currentSearchBook);

        page(0);
        tap(R.id.find_clear_button);
        assertEquals("", text(R.id.find_input));
        tap(R.id.find_button);
        // Find with an empty input switches the current menu back to reading.
        assertEquals(R.id.action_readbook, activity.currentMenuId);
    }

    @Test
    public void aRecreatedActivityStartsAgainAndFinds()
    {
        start();
        menu(R.id.action_find);
        type("God");
        // recreate builds a new activity, so the field is read again from the controller before
        // use.
        controller.recreate();
        activity = controller.get();
        // The new activity needs the same start delay before its screen ends with the Copy label.
        pass(1500);
        assertTrue(screen().endsWith("複製 Copy\n"));
        menu(R.id.action_find);
        type("God");
        tap(R.id.find_button);
        assertTrue(screen().startsWith("創世記\nGod\n1. 創世記\n"));
    }

    @Test
    public void hitsAreGroupedByBookAndChapter()
    {
        start();
        menu(R.id.action_find);
        type("LORD");
        tap(R.id.find_button);
        // searchRows has one row per book, with chapter:verses groups joined by semicolons.
        // searchHitRows has one row per chapter, and searchHitCount counts those chapters: 4.
        assertEquals("[詩篇\t23:1,6;100:1,2,3,5;117:1,2;133:3]", activity.searchRows.toString());
        assertEquals("[詩篇\t23, 詩篇\t100, 詩篇\t117, 詩篇\t133]", activity.searchHitRows.toString());
        assertEquals(4, activity.searchHitCount);
        tapRow(R.id.findBookRecView, 0);
        assertEquals("[23, 100, 117, 133]", activity.searchChapterNames.toString());
        tapRow(R.id.chapterRecView, 1);
        assertEquals("[1, 2, 3, 5]", activity.searchSectionNumbers.toString());
    }

    @Test
    public void keywordsAreNormalizedAndMatched()
    {
        // normalizeWords removes apostrophes, quotes, commas, periods, brackets and the symbols %
        // & _ /, and collapses and trims the spaces. Input made only of separators gives an empty
        // string.
        assertEquals("Gods love light", BibleDatabase.normalizeWords("  (God's)  \"love\", light. [%&_/]"));
        assertEquals("", BibleDatabase.normalizeWords(" ., "));

        start();
        assertEquals(Arrays.asList(1, 2, 3, 4, 8, 13), englishHits("哥林多前書", 13, "Charity"));
        // Matching is by whole word, so the prefix Charit finds nothing, and loved matches its own
        // verses only.
        assertEquals(Arrays.asList(), englishHits("哥林多前書", 13, "Charit"));
        assertEquals(Arrays.asList(10, 11, 19), englishHits("約翰一書", 4, "loved"));

        ArrayList<Integer> chinese = new ArrayList<>();
        activity.database.collectMatchingSections("約翰一書", 4, 1, 21, "ContentChinese", "【神 愛】", chinese);
        assertEquals(Arrays.asList(1, 7, 8, 9, 10, 11, 12, 16, 19, 20, 21), chinese);
        ArrayList<Integer> english = new ArrayList<>();
        // English terms match regardless of case. Under the whole-word rule, this list differs
        // from the Chinese one only at verse 19.
        activity.database.collectMatchingSections("約翰一書", 4, 1, 21, "ContentEnglish", "god LOVE", english);
        assertEquals(Arrays.asList(1, 7, 8, 9, 10, 11, 12, 16, 20, 21), english);
        ArrayList<Integer> range = new ArrayList<>();
        // Limiting the search to verses 5 through 8 gives results only within that range: 6, 7 and
        // 8.
        activity.database.collectMatchingSections("約翰一書", 4, 5, 8, "ContentChinese", "神 love", range);
        assertEquals(Arrays.asList(6, 7, 8), range);
    }

    /**
     * Runs buildEnglishWhere's condition directly against ContentTable for one chapter and returns
     * the matching verse numbers in ascending order. The cursor is closed before returning.
     */
    private ArrayList<Integer> englishHits(String book, int chapter, String word)
    {
        ArrayList<Integer> verses = new ArrayList<>();
        android.database.Cursor cursor = activity.database.database.rawQuery("SELECT SectionIndex FROM ContentTable"
                + " WHERE BookName = ? AND ChapterIndex = " + chapter + " AND " + BibleDatabase.buildEnglishWhere(word)
                + " ORDER BY SectionIndex", new String[]{book});
        while (cursor.moveToNext()) verses.add(cursor.getInt(0));
        cursor.close();
        return verses;
    }
}
