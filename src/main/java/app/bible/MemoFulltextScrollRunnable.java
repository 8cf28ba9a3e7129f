/*
 * Scrolls the memo full-text ScrollView to the top or to the bottom each time it runs, choosing by
 * the activity's memoFocusPending flag at that moment. The bottom is estimated from the TextView's
 * line count and line height, not measured from the ScrollView. If the TextView has no layout yet,
 * getLineCount gives 0 and the bottom case scrolls to 0.
 */
package app.bible;

import android.widget.ScrollView;
import android.widget.TextView;

import solvaza.idv.cys.MainActivity;

public final class MemoFulltextScrollRunnable implements Runnable {

    public final MainActivity activity;
    public final TextView textView;
    public final ScrollView scrollView;

    @Override
    public final void run() {

        int lineHeight = textView.getLineHeight();
        // Twice the full text height in pixels: 40 lines × 30 px × 2 = 2400. ScrollView clamps
        // the value, so the view ends at the bottom.
        int bottom = (textView.getLineCount() * lineHeight) * 2;

        // While memoFocusPending is set, the view goes to the top instead.
        if (activity.memoFocusPending) {
            scrollView.scrollTo(0, 0); // 滾動到頂部
        } else {
            scrollView.scrollTo(0, bottom);
        }

    }

    public MemoFulltextScrollRunnable(MainActivity activity, TextView textView, ScrollView scrollView) {
        this.activity = activity;
        this.textView = textView;
        this.scrollView = scrollView;
    }
}
