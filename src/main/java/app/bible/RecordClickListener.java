package app.bible;

import android.view.View;
import android.widget.TextView;

import solvaza.idv.cys.MainActivity;
import solvaza.idv.cys.R;

/**
 * Handles clicks in both the memo and keyword lists; the adapter's listId decides which state is
 * updated.
 */
public final class RecordClickListener implements View.OnClickListener {
    public final MainActivity.MemoAdapter item;
    public final int position;
    public final String text;

    @Override
    public final void onClick(View view) {
        MainActivity.MemoAdapter memoAdapterL = item;
        MainActivity mainActivity = memoAdapterL.activity;
        int listId = memoAdapterL.listId;
        if (listId == R.id.memoRecView) {
            mainActivity.memoIndex = position;
            mainActivity.lastMemoIndex = position;
            mainActivity.currentMemo = text;
            ((TextView) (mainActivity.findViewById(R.id.textViewMemo))).setText(text);
            // refreshMemoButtons can return a different index, which replaces memoIndex before the
            // list is redrawn. lastMemoIndex keeps the clicked position.
            int indexB = mainActivity.refreshMemoButtons(listId, mainActivity.memoIndex);
            mainActivity.memoIndex = indexB;
            mainActivity.showListView(mainActivity.memoList, listId, indexB);
        }
        if (listId == R.id.keywordRecView) {
            mainActivity.keywordIndex = position;
            mainActivity.currentKeyword = text;
            ((TextView) (mainActivity.findViewById(R.id.textViewKeyword))).setText(text);
            // As with memos, the returned index replaces keywordIndex and is used to redraw the
            // keyword list.
            int indexB = mainActivity.refreshMemoButtons(listId, mainActivity.keywordIndex);
            mainActivity.keywordIndex = indexB;
            mainActivity.showListView(mainActivity.findKeywordHistory, listId, indexB);
            // When the settings menu is selected, a keyword click also moves the pager to page 1.
            if (mainActivity.currentMenuId == R.id.action_settings) {
                mainActivity.pager.setCurrentItem(1);
            }
        } else {
            int defaultIndex = MainActivity.defaultIndex;
            mainActivity.getClass();
        }
    }

    public RecordClickListener(MainActivity.MemoAdapter item, int position, String text) {
        this.item = item;
        this.position = position;
        this.text = text;
    }
}
