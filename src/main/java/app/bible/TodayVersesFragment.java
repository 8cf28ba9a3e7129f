/*
 * Fragment that only inflates the today-verses layout, not attached to the container during
 * inflation, and keeps no state of its own.
 */
package app.bible;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import solvaza.idv.cys.R;

public class TodayVersesFragment extends Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle instance) {
        return inflater.inflate(R.layout.fragment_todayverses_layout, container, false);
    }
}
