/*
 * Handles a tap on a section button or a highlight-bar row, with index holding the tapped section
 * number. Kind 0 changes the activity's selected section range, saves both ends through the
 * database and redraws the sections. Other kinds set the adapter activity's current section and
 * redraw the content from the adapter's items.
 */
package app.bible;

import android.view.View;

import solvaza.idv.cys.MainActivity;

public final class SectionClickListener implements View.OnClickListener
{
    public final int kind;
    public final Object target;
    public final int index;

    public SectionClickListener(final int index, final int kind, final Object target)
    {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void onClick(View view)
    {
        // Kind 0 expects a MainActivity as target; any other kind expects a HighlightBarAdapter.
        switch ( this.kind )
        {
            case 0:
                MainActivity activity = (MainActivity) this.target;
                // Start 2, end 5: tapping 3 gives 3..3, tapping 1 gives 1..5, tapping 7 gives
                // 2..7.
                if ( activity.endSectionIndex >= index )
                {
                    final int tempIndex = activity.startSectionIndex;
                    activity.startSectionIndex = index;
                    // A tap at or before the current end moves the start to it. The end follows
                    // only if the old start was at or before the tap, so a tap before the range
                    // keeps the old end.
                    if ( tempIndex <= index ) activity.endSectionIndex = index;
                }
                else activity.endSectionIndex = index;
                // Both ends are written after the range is settled, even when only one of them
                // changed.
                activity.database.updateParaValue("startSectionIndex", activity.startSectionIndex);
                activity.database.updateParaValue("endSectionIndex", activity.endSectionIndex);
                // currentContent is one past startSectionIndex.
                activity.currentContent = activity.startSectionIndex + 1;
                // Picking a range clears the all-sections flag before showSections redraws.
                activity.allSectionsSelected = false;
                activity.showSections();
                break;
            default:
                MainActivity.HighlightBarAdapter adapter = (MainActivity.HighlightBarAdapter) this.target;
                adapter.activity.currentSection = index;
                adapter.activity.showContent(adapter.items);
                break;
        }
    }
}
