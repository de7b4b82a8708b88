/*
 * Close button handler for the feedback dialog built by RateDialogListener: it finishes the rating
 * activity only when that listener's exitOnClose is set, and otherwise does nothing.
 */
package app.base;

import android.content.DialogInterface;

class CloseListener implements DialogInterface.OnClickListener {
    final RateDialogListener dialogListener;
    CloseListener(RateDialogListener dialogListener)
    {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialogListener.exitOnClose)
            dialogListener.activity.finish();
    }
}
