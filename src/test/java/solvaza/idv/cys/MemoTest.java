/*
 * Covers the memo page: pushing a selected verse range or a search reference, reading memos, and
 * the full-chapter view with its top and bottom buttons. It also covers reordering, removal and
 * persistence across a new start. Memos are listed newest first. A stored memo is
 * book:chapter:verses with an optional =【keyword】 part, which the list row shows after a space
 * instead.
 */
package solvaza.idv.cys;

import android.view.View;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MemoTest extends UserSteps
{
    @Test
    public void pushesReadsReordersAndDeletesMemos()
    {
        start();
        menu(R.id.action_readbook);
        page(1);
        // Chapter button 0, then section buttons 2 and 4, make the memo read verses 3 to 5 of
        // chapter 1.
        tapGrid(R.id.chapterButtons_GridLayout, 0);
        tapGrid(R.id.sectionButtonGroup, 2);
        tapGrid(R.id.sectionButtonGroup, 4);
        page(3);
        page(4);
        assertEquals("創世記:1:3-5", text(R.id.textViewMemo));
        tap(R.id.memo_push_button);
        assertEquals("1. 創世記:1:3-5", rowText(R.id.memoRecView, 0).split("\n")[0]);
        // Over a second separates the two pushes, and the newer memo is listed first.
        pass(1100);

        menu(R.id.action_find);
        type("love");
        tap(R.id.find_button);
        tapRow(R.id.findBookRecView, 0);
        tapRow(R.id.chapterRecView, 0);
        page(5);
        assertEquals("約翰一書:4:1【love】", text(R.id.textViewMemo));
        page(3);
        tapRow(R.id.contentRecView, 0);
        page(5);
        // Reopening verse row 0 keeps the bracketed keyword in the memo text.
        assertEquals("約翰一書:4:1【love】", text(R.id.textViewMemo));
        tap(R.id.memo_push_button);
        assertEquals("[約翰一書:4:1=【love】, 創世記:1:3-5]", activity.memoList.toString());
        assertEquals("1. 約翰一書:4:1 【love】", rowText(R.id.memoRecView, 0).split("\n")[0]);

        tapRow(R.id.memoRecView, 1);
        tap(R.id.memo_read_button);
        // Reading a memo moves the pager to page 6, with the Chinese text of the range before the
        // English.
        assertEquals(6, activity.pager.getCurrentItem());
        assertTrue(text(R.id.textViewMemoRead).startsWith("創世記:1:3-5 3神說：「要有光」，就有了光。4神看光是好的"));
        assertTrue(text(R.id.textViewMemoRead).contains("Genesis:1:3-5 3And God said, Let there be light"));
        tap(R.id.nextMemoRead);
        // A keyword memo shows the bracketed keyword first, then a blank line, then the verses.
        assertTrue(text(R.id.textViewMemoRead).startsWith("【love】\n\n約翰一書:4:1 1親愛的弟兄啊"));
        tap(R.id.memoFulltext);
        assertTrue(text(R.id.textViewMemoFulltext).contains("約翰一書:4:1-21 1親愛的弟兄啊"));
        tap(R.id.bottomMemoFulltext);
        // Bottom leaves a scroll offset above 0, and top returns it to exactly 0.
        assertTrue(activity.findViewById(R.id.scrollViewMemoFulltext).getScrollY() > 0);
        tap(R.id.topMemoFulltext);
        assertEquals(0, activity.findViewById(R.id.scrollViewMemoFulltext).getScrollY());
        tap(R.id.memoReturn);
        assertEquals(6, activity.pager.getCurrentItem());

        start();
        assertEquals("[約翰一書:4:1=【love】, 創世記:1:3-5]", activity.memoList.toString());
        menu(R.id.action_memo);
        // Under the memo menu the list is page 1, with its editing buttons hidden, and reading is
        // page 2.
        assertTrue(screen().startsWith("備忘說明 Memo Introduction\n"));
        page(1);
        assertEquals(View.GONE, activity.findViewById(R.id.memo_push_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.memo_remove_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.memo_delete_all_button).getVisibility());
        page(2);
        assertTrue(text(R.id.textViewMemoRead).contains("約翰一書:4:1 1親愛的弟兄啊"));

        menu(R.id.action_readbook);
        page(3);
        page(4);
        tapRow(R.id.memoRecView, 0);
        tap(R.id.memo_remove_button);
        confirm();
        // Removing row 0 deletes the newest memo.
        assertEquals("[創世記:1:3-5]", activity.memoList.toString());
        tap(R.id.memo_delete_all_button);
        confirm();
        // Reloaded from MemoListTable, so the check covers storage.
        activity.database.listMemos("MemoListTable", activity.memoList, "");
        assertEquals("[]", activity.memoList.toString());
    }

    @Test
    public void onlyAReferenceWithoutEmptyOrZeroPartsCanBePushed()
    {
        start();
        menu(R.id.action_readbook);
        page(3);
        page(4);
        assertEquals(View.VISIBLE, pushFor("創世記:1:3"));
        assertEquals("創世記:1:3", text(R.id.textViewMemo));
        assertEquals(View.VISIBLE, pushFor("約翰一書:4:1-3=【love】"));
        // A zero chapter, an empty chapter or an empty string hides the push button, and a push
        // then stores nothing.
        assertEquals(View.GONE, pushFor("創世記:0:3"));
        assertEquals(View.GONE, pushFor("創世記::3"));
        assertEquals(View.GONE, pushFor(""));
        tap(R.id.memo_push_button);
        assertEquals("[]", activity.memoList.toString());
    }

    @Test
    public void topUpAndDownMoveTheSelectedMemoAndStay()
    {
        start();
        for (String memo : new String[]{"A:1:1", "B:1:1", "C:1:1"})
        {
            // Inserted directly through the database, with pauses between them. The next start
            // lists them newest first.
            activity.database.insertMemo("MemoListTable", memo);
            pass(1100);
        }
        start();
        menu(R.id.action_readbook);
        page(3);
        page(4);
        assertEquals("[C:1:1, B:1:1, A:1:1]", activity.memoList.toString());
        tapRow(R.id.memoRecView, 2);
        // Down on the last row changes nothing. Up swaps the row with the one above, and memoIndex
        // follows it.
        tap(R.id.memo_move_down_button);
        assertEquals("[C:1:1, B:1:1, A:1:1]", activity.memoList.toString());
        tap(R.id.memo_move_up_button);
        assertEquals("[C:1:1, A:1:1, B:1:1]", activity.memoList.toString());
        assertEquals(1, activity.memoIndex);
        tap(R.id.memo_move_up_button);
        tap(R.id.memo_move_up_button);
        assertEquals("[A:1:1, C:1:1, B:1:1]", activity.memoList.toString());
        tap(R.id.memo_move_down_button);
        assertEquals("[C:1:1, A:1:1, B:1:1]", activity.memoList.toString());
        tapRow(R.id.memoRecView, 2);
        pass(1100);
        // Top moves the selected row to index 0 and keeps it selected, and the new order survives
        // a fresh start.
        tap(R.id.memo_top_button);
        assertEquals("[B:1:1, C:1:1, A:1:1]", activity.memoList.toString());
        assertEquals(0, activity.memoIndex);

        start();
        assertEquals("[B:1:1, C:1:1, A:1:1]", activity.memoList.toString());
    }

    /**
     * Sets currentMemo directly and refreshes the buttons, then returns the push button's
     * visibility without any tap.
     */
    private int pushFor(String memo)
    {
        activity.currentMemo = memo;
        activity.refreshMemoButtons(R.id.memoRecView, -1);
        return activity.findViewById(R.id.memo_push_button).getVisibility();
    }
}
