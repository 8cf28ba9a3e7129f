/*
 * Inflates fragment_content_recycler_layout as this fragment's view. Passing false leaves
 * attaching it to the container to the fragment manager.
 */
package app.bible;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import solvaza.idv.cys.R;

public class ContentFragment extends Fragment
{
    @Override
    public final View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle aSavedInstanceState)
    {
        // Inflate the layout for this fragment
        return aInflater.inflate(R.layout.fragment_content_recycler_layout, aContainer, false);
    }
}
