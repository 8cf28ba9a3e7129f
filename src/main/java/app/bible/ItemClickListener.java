/*
 * Handles taps on list items, with behaviour chosen by kind. Kind 0 treats the target as the
 * activity and the payload as a String array, selects a book, and shows page 1. Any other kind
 * treats the target as a content adapter and the payload as a section number string, and shows
 * page 4. For that kind the hit state is changed only when a different item is tapped.
 */
package app.bible;

import android.view.View;

import solvaza.idv.cys.MainActivity;

import java.io.Serializable;

public final class ItemClickListener implements View.OnClickListener
{
    public final int kind;
    public final Object target;
    public final int index;
    public final Serializable payload;

    public ItemClickListener(final Object target, final int index, final Serializable payload, final int kind)
    {
        this.kind = kind;
        this.target = target;
        this.index = index;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view)
    {
        switch ( this.kind )
        {
            case 0:
                MainActivity activity = (MainActivity) this.target;
                // The payload's element 0 is passed as is, and element 2 must be an integer
                // string, or parseInt throws.
                activity.selectBook(this.index, ((String[]) this.payload)[0], Integer.parseInt(((String[]) this.payload)[2]));
                activity.pager.setCurrentItem(1);
                break;
            default:
                MainActivity.ContentAdapter contentAdapter = (MainActivity.ContentAdapter) this.target;
                // Tapping the item that is already selected skips the updates and only switches
                // the page.
                if ( contentAdapter.activity.sectionHitIndex != this.index )
                {
                    final int secNum = Integer.parseInt((String) payload);
                    contentAdapter.activity.sectionHitIndex = this.index;
                    contentAdapter.activity.hitStartSection = secNum;
                    contentAdapter.activity.selectedFulltext = secNum;
                    // The range start and end are both set to the tapped section, so one section
                    // is selected.
                    contentAdapter.activity.rangeStart = secNum;
                    contentAdapter.activity.rangeEnd = secNum;
                    contentAdapter.activity.selectSearchHit(contentAdapter.activity.hitIndex);
                    // The content list is redrawn only when there are more than two section
                    // numbers.
                    if ( contentAdapter.activity.searchSectionNumbers.size() > 2 )
                        contentAdapter.activity.showContentList(contentAdapter.activity.searchSectionNumbers);
                }
                contentAdapter.activity.pager.setCurrentItem(4);
                break;
        }
    }
}
