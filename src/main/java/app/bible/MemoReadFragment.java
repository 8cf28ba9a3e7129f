/*
 * Inflates the memo reading list layout without attaching it to the container, which the fragment
 * framework does itself; the fragment keeps no state.
 */
package app.bible;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import solvaza.idv.cys.R;

public class MemoReadFragment extends Fragment
{
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_memo_read_recycler_layout, container, false);
    }
}
