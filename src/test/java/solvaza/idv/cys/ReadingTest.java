/*
 * Exercises the reading flow through UserSteps: choosing a book, chapter and verse range on the
 * first pager pages, reading with range and highlight colours, marking verses by double tap, and
 * moving between chapters. Each test starts the app and opens the book menu. Later it starts the
 * app again to check that the choices were saved. Grid and list positions are zero-based, so a
 * tapped index is one less than the chapter or verse shown.
 */
package solvaza.idv.cys;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest extends UserSteps
{
    @Test
    public void readsAPsalmThroughBooksChaptersVersesAndScripture()
    {
        start();
        menu(R.id.action_readbook);
        assertEquals(66, activity.<android.view.ViewGroup>findViewById(R.id.bookButtons_GridLayout).getChildCount());
        // Row 18 of the book list is the nineteenth book, 詩篇, and the tap moves the pager to page
        // 1 with chapter 1 shown.
        tapRow(R.id.bookRecView, 18);
        assertEquals(1, activity.pager.getCurrentItem());
        assertTrue(screen().startsWith("詩篇: 1\n"));
        tapGrid(R.id.chapterButtons_GridLayout, 22);
        assertEquals(2, activity.pager.getCurrentItem());
        assertTrue(screen().startsWith("詩篇: 23: 1-6\n"));

        // Cell 1 selects verse 2 and cell 3 then extends the range to verse 4, giving 2-4.
        tapGrid(R.id.sectionButtonGroup, 1);
        tapGrid(R.id.sectionButtonGroup, 3);
        assertEquals("詩篇: 23: 2-4", text(R.id.currentBookChapterSections));

        tap(R.id.readContent);
        assertTrue(screen().contains("2 他使我躺臥在青草地上，領我在可安歇的水邊。\n2 He maketh me to lie down"));
        assertEquals("詩篇 : 23（大衛）\nPsalms : 23（David）", rowText(R.id.contentRecView, 0));
        // Row 0 of the content list is the heading, so row n holds verse n: verse 2 is inside 2-4
        // and gets rangeColor, while verse 5 is outside and stays black.
        assertEquals(activity.rangeColor, textColor(2));
        assertEquals(Color.BLACK, textColor(5));

        // After verse 4 is double-tapped and row 6 of the highlight bar is clicked, verse 6 is
        // current. Row 4 then shows its highlight colour on the left and its range colour on the
        // right, and row 6 shows the selected colour.
        doubleTap(R.id.contentRecView, 4);
        row(R.id.contentRecViewHighlightBar, 6).performClick();
        pass(100);
        assertEquals(6, activity.currentSection);
        assertEquals(activity.highlightBackground, color(R.id.contentRecViewHighlightBar, 4, R.id.tvLeft));
        assertEquals(activity.rangeColor, color(R.id.contentRecViewHighlightBar, 4, R.id.tvRight));
        assertEquals(activity.selectedColor, color(R.id.contentRecViewHighlightBar, 6, R.id.tvLeft));

        page(2);
        assertTrue(screen().contains("Remind verses\n4\n"));
        tap(R.id.phonics);
        page(3);
        assertTrue(screen().contains("4 我雖然行過死蔭【ㄧㄣˋ】的幽谷"));

        // Next from chapter 23 shows 24, and two steps back land on chapter 22, stored as
        // zero-based chapterIndex 21.
        tap(R.id.nextChapterButton);
        assertEquals("詩篇: 24: 1-0", text(R.id.currentTitle));
        tap(R.id.previousChapterButton);
        tap(R.id.previousChapterButton);
        assertEquals(21, activity.chapterIndex);

        start();
        menu(R.id.action_readbook);
        assertEquals("詩篇", text(R.id.currentBook));
        page(1);
        page(2);
        assertEquals("詩篇: 22: 1-0", text(R.id.currentBookChapterSections));
    }

    @Test
    public void gridTapsSetTheRangeInsideBeforeAndAfterIt()
    {
        start();
        menu(R.id.action_readbook);
        page(1);
        tapGrid(R.id.chapterButtons_GridLayout, 0);
        assertEquals("創世記: 1: 1-31", text(R.id.currentBookChapterSections));
        // Worked trace: cell 4 alone selects verse 5. Cell 8 lies after it and moves the end to 9.
        // Cell 1 lies before it and moves the start to 2. Cell 8 again, now the end of 2-9,
        // narrows the range to that single verse, saved as index 8 for both ends.
        tapGrid(R.id.sectionButtonGroup, 4);
        assertEquals("創世記: 1: 5", text(R.id.currentBookChapterSections));
        tapGrid(R.id.sectionButtonGroup, 8);
        assertEquals("創世記: 1: 5-9", text(R.id.currentBookChapterSections));
        tapGrid(R.id.sectionButtonGroup, 1);
        assertEquals("創世記: 1: 2-9", text(R.id.currentBookChapterSections));
        tapGrid(R.id.sectionButtonGroup, 8);
        assertEquals("創世記: 1: 9", text(R.id.currentBookChapterSections));
        assertEquals(8, activity.database.getParaValue("startSectionIndex"));
        assertEquals(8, activity.database.getParaValue("endSectionIndex"));

        start();
        menu(R.id.action_readbook);
        page(1);
        page(2);
        assertEquals("創世記: 1: 9", text(R.id.currentBookChapterSections));
        tap(R.id.allSections);
        assertEquals("創世記: 1: 1-31", text(R.id.currentBookChapterSections));
        tap(R.id.readContent);
        // In 創世記, previous from chapter 1 wraps to chapter 50, and next from 50 wraps back to 1.
        tap(R.id.previousChapterButton);
        assertEquals("創世記: 50: 1-0", text(R.id.currentTitle));
        tap(R.id.nextChapterButton);
        assertEquals("創世記: 1: 1-31", text(R.id.currentTitle));
    }

    @Test
    public void aDoubleTapTogglesTheStoredHighlightAndRemoveClearsTheChapter()
    {
        start();
        menu(R.id.action_readbook);
        page(1);
        tapGrid(R.id.chapterButtons_GridLayout, 0);
        tap(R.id.readContent);
        doubleTap(R.id.contentRecView, 3);
        assertEquals("1", highlight(3));
        doubleTap(R.id.contentRecView, 3);
        assertEquals("0", highlight(3));
        tapText(R.id.contentRecView, 3);
        // With 600 ms between them the two taps do not count as a double tap, so the highlight
        // stays off.
        pass(600);
        tapText(R.id.contentRecView, 3);
        assertEquals("0", highlight(3));
        doubleTap(R.id.contentRecView, 3);
        doubleTap(R.id.contentRecView, 5);
        page(2);
        assertTrue(screen().contains("Remind verses\n3, 5\n"));
        tap(R.id.highlightRemoveButton);
        confirm();
        assertTrue(screen().contains("Remind verses\n\n"));
        assertEquals("0", highlight(5));
    }

    private int textColor(int verse)
    {
        Spanned text = (Spanned) row(R.id.contentRecView, verse).<TextView>findViewById(R.id.tv2).getText();
        return text.getSpans(0, text.length(), MainActivity.HighlightSpan.class)[0].color;
    }

    /**
     * Reads the stored Highlight value of one verse of 創世記 chapter 1 straight from ContentTable.
     */
    private String highlight(int verse)
    {
        return activity.database.queryValue("ContentTable",
                "BookName = '創世記' AND ChapterIndex = 1 AND SectionIndex = " + verse, "Highlight");
    }

    private int color(int listId, int position, int viewId)
    {
        return ((ColorDrawable) row(listId, position).findViewById(viewId).getBackground()).getColor();
    }
}
