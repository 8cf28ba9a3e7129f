/*
 * Handles a tap on one row of the full-text highlight bar. The row position is fixed at
 * construction, so each row gets its own instance, and the adapter supplies both the activity to
 * update and the items list that MainActivity.showFulltext renders.
 */
package app.bible;

import android.view.View;

import solvaza.idv.cys.MainActivity;

public final class FulltextBarClickListener implements View.OnClickListener {
    public final MainActivity.FulltextHighlightAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View view) {
        // The clicked position is stored on the activity, then the full text at that same position
        // of the adapter's items is shown.
        adapter.activity.currentFulltextIndex = position;
        MainActivity.showFulltext(adapter.activity, adapter.items, position);
    }


    public FulltextBarClickListener(MainActivity.FulltextHighlightAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
