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
        MainActivity mainActivity = activity;
        // The hint below reads fontSizeLabel and fontSize, so applyFontSize must run first.
        mainActivity.applyFontSize(progress, mainActivity.languageIndex);
        activity.fontSizeHint.setText(activity.fontSizeLabel);
        activity.fontSizeHint.setTextSize(activity.fontSize);
        MainActivity mainActivity3 = activity;
        // Saved on every change, including ones not made by the user, since fromUser is not
        // checked.
        mainActivity3.fontSizeIndex = progress;
        mainActivity3.database.updateParaValue("fontSizeIndex", progress);
    }
}
