/*
 * Handles the confirm button of a delete dialog: it removes the highlights of the current chapter,
 * the current memo, or the current search keyword, chosen by the id the listener was built with.
 * For memos and keywords it deletes the row, reloads the activity's list from the table, and then
 * updates the shown text and the selection. It finishes by re-selecting a pager page so the
 * affected page is shown.
 */
package app.bible;

import android.content.DialogInterface;
import android.widget.TextView;

import solvaza.idv.cys.MainActivity;
import solvaza.idv.cys.R;

public final class DeleteDialogListener implements DialogInterface.OnClickListener
{
    public final MainActivity activity;
    public final int buttonId;

    public DeleteDialogListener(MainActivity activity, int buttonId)
    {
        this.activity = activity;
        this.buttonId = buttonId;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        if ( buttonId == R.id.highlightRemoveButton )
        {
            // ChapterIndex is stored one-based, so a zero-based chapterIndex of 0 matches rows
            // with ChapterIndex 1.
            activity.database.database.execSQL("UPDATE ContentTable SET Highlight = 0 WHERE "
                    + "BookName = '" + activity.currentBook + "'" + " AND ChapterIndex = " + (activity.chapterIndex+1));
        }
        else if ( buttonId == R.id.memoRecView )
        {
            // Quotes are doubled so the text stays inside the SQL literal
            activity.database.deleteRows("MemoListTable", "String = '" + String.valueOf(activity.currentMemo).replace("'", "''") + "'");

            // The list is reloaded from the table after the delete, so its size is now one
            // smaller.
            activity.database.listMemos("MemoListTable", activity.memoList, "");
            // The first branch keeps index 0. If the index now equals the size, it pointed at the
            // removed last item and moves back one: deleting item 2 of 3 memos leaves size 2, so
            // the index becomes 1.
            if ( activity.memoIndex == 0 ) activity.memoIndex = 0;
            else if ( activity.memoIndex == activity.memoList.size() ) activity.memoIndex = activity.memoIndex-1;

            // An index that is still out of range, as when the list is now empty, clears the memo
            // and sets the index to -1.
            if ( MainActivity.isValidIndex(activity.memoList, activity.memoIndex) )
            {
                activity.currentMemo = activity.memoList.get(activity.memoIndex);
            }
            else
            {
                activity.currentMemo = "";
                activity.memoIndex = -1;
            }

            TextView textView = activity.findViewById(R.id.textViewMemo);
            textView.setText(activity.currentMemo);

            // refreshMemoButtons may return a different index, and that index is the one used to
            // draw the list.
            activity.memoIndex = activity.refreshMemoButtons(R.id.memoRecView, activity.memoIndex);
            activity.showListView(activity.memoList, R.id.memoRecView, activity.memoIndex);
        }
        else if ( buttonId == R.id.keywordRecView )
        {
            // Quotes are doubled so the text stays inside the SQL literal
            activity.database.deleteRows("SearchListTable", "String = '" + String.valueOf(activity.currentKeyword).replace("'", "''") + "'");

            activity.database.listMemos("SearchListTable", activity.findKeywordHistory, "");
            TextView textView = activity.findViewById(R.id.textViewKeyword);
            textView.setText(activity.currentKeyword);

            // After a keyword delete nothing stays selected, so the index is -1 and no list item
            // is selected.
            activity.keywordIndex = -1;
            activity.selectListItem(R.id.keywordRecView, -1);
        }

        // Stepping to a neighbouring item first forces a real page change; highlight removal ends
        // on page 2, and otherwise the settings menu ends on page 1.
        if ( buttonId == R.id.highlightRemoveButton )
        {
            activity.pager.setCurrentItem(1);
            activity.pager.setCurrentItem(2);
        }
        else if ( activity.currentMenuId == R.id.action_settings )
        {
            activity.pager.setCurrentItem(0);
            activity.pager.setCurrentItem(1);
        }
    }
}
