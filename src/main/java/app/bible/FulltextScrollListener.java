/*
 * Keeps the activity's current full-text index in step with a scrolled list. When the RecyclerView
 * settles, the first visible row becomes the current index and the highlight bar is redrawn from
 * the items list given at construction. onScrolled is empty, so movement during a scroll does no
 * work.
 */
package app.bible;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import solvaza.idv.cys.MainActivity;

import java.util.ArrayList;

/**
 * Refreshes the activity's full-text position only when scrolling comes to rest, so positions
 * passed during a fling are never reported.
 */
public final class FulltextScrollListener extends RecyclerView.OnScrollListener {
    public final MainActivity activity;
    public final ArrayList<String> items;
    /**
     * Starts at -1, which no real row has. findFirstVisibleItemPosition returns
     * RecyclerView.NO_POSITION (-1) on an empty list, so an idle event on an empty list equals
     * this start value and is skipped.
     */
    public int lastFirstVisible = -1;

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    public FulltextScrollListener(MainActivity activity, ArrayList<String> list) {
        this.activity = activity;
        items = list;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // The RecyclerView must use a LinearLayoutManager, or this cast throws.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            int firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
            // Repeated idle events at the same top position skip the highlight refresh.
            if (lastFirstVisible != firstVisible) {
                // Stored before the refresh, so a later idle event at the same top row does
                // nothing.
                lastFirstVisible = firstVisible;
                activity.currentFulltextIndex = firstVisible;
                activity.showFulltextHighlightBar(items);
            }
        }
    }
}
