/*
 * Handles taps on chapter entries, with the target's type chosen by kind. Kinds 0 and 1 reach the
 * activity either directly or through a chapter adapter, select the chapter and show page 2. Any
 * other kind reaches it through a keyword chapter adapter and shows page 3.
 */
package app.bible;

import android.view.View;

import solvaza.idv.cys.MainActivity;

public final class NavigationClickListener implements View.OnClickListener
{
    public final int kind;
    public final Object target;
    public final int index;

    /**
     * The argument order is index, kind, target, which differs from the order of the fields.
     */
    public NavigationClickListener(final int index, final int kind, final Object target)
    {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void onClick(final View v)
    {
        final int position = this.index;
        switch ( this.kind )
        {
            case 0:
                MainActivity activity = (MainActivity) this.target;
                activity.selectChapter(position);
                activity.pager.setCurrentItem(2);
                break;
            case 1:
                MainActivity.ChapterAdapter chapterAdapter = (MainActivity.ChapterAdapter) this.target;
                chapterAdapter.activity.selectChapter(position);
                chapterAdapter.activity.pager.setCurrentItem(2);
                break;
            default:
                MainActivity.KeywordChapterAdapter keywordChapterAdapter = (MainActivity.KeywordChapterAdapter) this.target;
                // Choosing a different chapter resets the section hit to 0; choosing the same
                // chapter keeps it, and both cases show page 3.
                if ( keywordChapterAdapter.activity.chapterHitIndex != position )
                {
                    keywordChapterAdapter.activity.chapterHitIndex = position;
                    keywordChapterAdapter.activity.sectionHitIndex = 0;
                    keywordChapterAdapter.activity.pager.setCurrentItem(3);
                } else
                {
                    keywordChapterAdapter.activity.pager.setCurrentItem(3);
                }
                break;
        }
    }
}
