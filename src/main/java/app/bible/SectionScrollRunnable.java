/*
 * Moves a ScrollView to the section scroll offset stored on MainActivity, always at horizontal
 * position 0. The activity and view are fixed at construction, so the same instance can be posted
 * as often as needed.
 */
package app.bible;

import android.widget.ScrollView;

import solvaza.idv.cys.MainActivity;

/**
 * Reads sectionScrollOffset when it runs, not when it is built, so later updates to the offset are
 * used.
 */
public final class SectionScrollRunnable implements Runnable {

    public final MainActivity activity;
    public final ScrollView scrollView;

    public SectionScrollRunnable(MainActivity activity, ScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        scrollView.scrollTo(0, activity.sectionScrollOffset);
    }
}
