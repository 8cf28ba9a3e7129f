/*
 * Supplies a ViewPager from two parallel lists that callers fill: fragments[i] is page i and
 * titles[i] is its title, so titles needs an entry for every fragment. Both lists are read live,
 * so callers notify the adapter after changing them. selectedIndex is a plain shared field.
 */
package app.bible;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public final class BiblePagerAdapter extends FragmentStatePagerAdapter
{
    public final ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    public final ArrayList<String> titles = new ArrayList<String>();
    public int selectedIndex = 0;

    public BiblePagerAdapter(FragmentManager aFragmentManager)
    {
        super(aFragmentManager);
    }

    @Override
    public final int getCount()
    {
        return fragments.size();
    }

    @Override
    public final Fragment getItem(int position)
    {
        return fragments.get(position);
    }

    @Override
    public final CharSequence getPageTitle(int position)
    {
        return titles.get(position);
    }

    /** MainActivity builds its pages again at every start, so no page state is kept. */
    @Override
    public final Parcelable saveState()
    {
        return null;
    }
}
