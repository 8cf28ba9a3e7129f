/*
 * Clears either the saved memos or the keyword search history when the dialog button is pressed,
 * depending on which list's id the listener was built with. It empties the matching database table
 * and the activity's in-memory list, blanks the shown text, and sets the index to -1 so nothing is
 * selected. It then re-selects the pager page that belongs to the current menu.
 */
package app.bible;

import android.content.DialogInterface;
import android.widget.TextView;

import solvaza.idv.cys.MainActivity;
import solvaza.idv.cys.R;

public final class ClearDialogListener implements DialogInterface.OnClickListener
{
    public final MainActivity activity;
    public final int buttonId;

    public ClearDialogListener(MainActivity activity, int buttonId)
    {
        this.activity = activity;
        this.buttonId = buttonId;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        // Any other id skips both clears and only runs the pager step below.
        if ( buttonId == R.id.memoRecView )
        {
            activity.database.database.execSQL("delete from MemoListTable");
            activity.memoList.clear();

            activity.currentMemo = "";
            ((TextView) activity.findViewById(R.id.textViewMemo)).setText(activity.currentMemo);
            activity.memoIndex = -1;
        }
        else if ( buttonId == R.id.keywordRecView )
        {
            activity.database.database.execSQL("delete from SearchListTable");
            activity.findKeywordHistory.clear();

            activity.currentKeyword = "";
            ((TextView) activity.findViewById(R.id.textViewKeyword)).setText(activity.currentKeyword);
            activity.keywordIndex = -1;
        }

        // Moving to a neighbouring item first means the second call always changes the page, even
        // when the pager already shows that item; the end page is 4, 5 or 1 by menu.
        if ( activity.currentMenuId == R.id.action_readbook )
        {
            activity.pager.setCurrentItem(3);
            activity.pager.setCurrentItem(4);
        }
        else if ( activity.currentMenuId == R.id.action_find )
        {
            activity.pager.setCurrentItem(4);
            activity.pager.setCurrentItem(5);
        }
        else if ( activity.currentMenuId == R.id.action_settings )
        {
            activity.pager.setCurrentItem(0);
            activity.pager.setCurrentItem(1);
        }
    }
}
