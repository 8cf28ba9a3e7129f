/*
 * Gives dialogs a button handler with an empty body, so pressing the button leaves only the
 * dialog's own dismissal.
 */
package app.bible;

import android.content.DialogInterface;

/**
 * Only closes the dialog.
 */
public final class NoOpDialogListener implements DialogInterface.OnClickListener
{
    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
    }
}
