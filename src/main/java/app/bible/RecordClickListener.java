/*
 * Click handler for one row of a MemoAdapter list, holding the row's position and text. On a click
 * it checks which list the adapter serves. For the memo list or the keyword list it updates the
 * matching index and current text, shows the text, lets the activity adjust the index, then
 * redraws that list; any other list id does nothing.
 */
package app.bible;

import android.view.View;
import android.widget.TextView;

import solvaza.idv.cys.MainActivity;
import solvaza.idv.cys.R;

public final class RecordClickListener implements View.OnClickListener {
    public final MainActivity.MemoAdapter adapter;
    public final int position;
    public final String text;

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = adapter.activity;
        int listId = adapter.listId;
        if (listId == R.id.memoRecView) {
            mainActivity.memoIndex = position;
            mainActivity.lastMemoIndex = position;
            mainActivity.currentMemo = text;
            ((TextView) (mainActivity.findViewById(R.id.textViewMemo))).setText(text);
            // refreshMemoButtons may return a different index, and storing it before showListView
            // keeps the highlighted row in step with it.
            mainActivity.memoIndex = mainActivity.refreshMemoButtons(listId, mainActivity.memoIndex);
            mainActivity.showListView(mainActivity.memoList, listId, mainActivity.memoIndex);
        }
        if (listId == R.id.keywordRecView) {
            mainActivity.keywordIndex = position;
            mainActivity.currentKeyword = text;
            ((TextView) (mainActivity.findViewById(R.id.textViewKeyword))).setText(text);
            mainActivity.keywordIndex = mainActivity.refreshMemoButtons(listId, mainActivity.keywordIndex);
            mainActivity.showListView(mainActivity.findKeywordHistory, listId, mainActivity.keywordIndex);
            // When the settings menu is current, picking a keyword also moves the pager to page 1.
            if (mainActivity.currentMenuId == R.id.action_settings) {
                mainActivity.pager.setCurrentItem(1);
            }
        }
    }

    public RecordClickListener(MainActivity.MemoAdapter adapter, int position, String text) {
        this.adapter = adapter;
        this.position = position;
        this.text = text;
    }
}
