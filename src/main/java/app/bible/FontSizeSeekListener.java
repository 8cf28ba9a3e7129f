/*
 * Reacts to the font-size seek bar. Each progress change is applied through the activity together
 * with its current language index, shown on the hint view, kept in fontSizeIndex and saved under
 * "fontSizeIndex".
 */
package app.bible;

import android.widget.SeekBar;

import solvaza.idv.cys.MainActivity;

public final class FontSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final MainActivity activity;

    public FontSizeSeekListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.applyFontSize(progress, activity.languageIndex);
        // The hint's text and size are read from the activity's fields after applyFontSize has
        // run.
        activity.fontSizeHint.setText(activity.fontSizeLabel);
        activity.fontSizeHint.setTextSize(activity.fontSize);
        activity.fontSizeIndex = progress;
        activity.database.updateParaValue("fontSizeIndex", progress);
    }
}
