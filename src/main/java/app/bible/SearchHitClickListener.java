/*
 * Puts the tapped result text into the search input. Because the input carries the fragment's text
 * watcher, this reruns the search with that text.
 */
package app.bible;

import android.view.View;

import solvaza.idv.cys.R;

public final class SearchHitClickListener implements View.OnClickListener
{
    public final FindFragment.ResultAdapter adapter;
    public final String query;

    public SearchHitClickListener(FindFragment.ResultAdapter adapter, String query)
    {
        this.adapter = adapter;
        this.query = query;
    }

    @Override
    public final void onClick(View view)
    {
        FindFragment findFragment = this.adapter.getFragment();
        // The input is looked up again from rootView, so it is the view of the current layout.
        findFragment.searchInput = findFragment.rootView.findViewById(R.id.find_input);
        findFragment.searchInput.setText(this.query);
    }
}
