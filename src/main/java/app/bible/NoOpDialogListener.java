package app.bible;

import android.content.DialogInterface;

import solvaza.idv.cys.MainActivity;

/**
 * Only closes the dialog; reading defaultIndex changes nothing.
 */
public final class NoOpDialogListener implements DialogInterface.OnClickListener
{
    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        int index = MainActivity.defaultIndex;
    }
}
