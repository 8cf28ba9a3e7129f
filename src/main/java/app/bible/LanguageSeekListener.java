/*
 * Reacts to the language seek bar. Each progress change is applied together with the current
 * font-size index, the hint text is refreshed, and the value is kept in languageIndex and saved
 * under "languageIndex".
 */
package app.bible;

import android.widget.SeekBar;

import solvaza.idv.cys.MainActivity;

public final class LanguageSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final MainActivity activity;

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    public LanguageSeekListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.applyFontSize(activity.fontSizeIndex, progress);
        // Only the hint's text changes here; its size is left as it is.
        activity.fontSizeHint.setText(activity.fontSizeLabel);
        activity.languageIndex = progress;
        activity.database.updateParaValue("languageIndex", progress);
    }
}
