/*
 * Moves a ScrollView to the chapter scroll offset stored on MainActivity. Both references are
 * fixed at construction, so the same instance can be posted many times, and the horizontal
 * position is always reset to 0.
 */
package app.bible;

import android.widget.ScrollView;

import solvaza.idv.cys.MainActivity;

public final class ChapterScrollRunnable implements Runnable
{
    public final MainActivity activity;
    public final ScrollView view;

    public ChapterScrollRunnable(MainActivity activity, ScrollView view)
    {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void run()
    {
        // Scrolls vertically; chapterScrollOffset is read when the runnable runs, not when it is
        // created.
        this.view.scrollTo(0, this.activity.chapterScrollOffset);
    }
}
