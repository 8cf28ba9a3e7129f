/*
 * Fragment that only inflates the section range layout, without attaching it to the container, and
 * keeps no state.
 */
package app.bible;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import solvaza.idv.cys.R;

public class SectionRangeFragment extends Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_section_range_layout, container, false);
    }
}
