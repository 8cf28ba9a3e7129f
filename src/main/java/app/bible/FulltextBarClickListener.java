package app.bible;

import android.view.View;

import solvaza.idv.cys.MainActivity;

public final class FulltextBarClickListener implements View.OnClickListener {
    public final MainActivity.FulltextHighlightAdapter item;
    public final int position;

    @Override
    public final void onClick(View view) {
        // The clicked position is stored on the activity, then the full text at that same position
        // of the adapter's items is shown.
        item.activity.currentFulltextIndex = position;
        MainActivity.showFulltext(this.item.activity, this.item.items, this.position);
    }


    public FulltextBarClickListener(MainActivity.FulltextHighlightAdapter item, int position) {
        this.item = item;
        this.position = position;
    }
}
