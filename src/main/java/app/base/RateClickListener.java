/*
 * OK button handler of the feedback dialog: it calls app.sendFeedbackEmail with the tag "R" for
 * the rating activity, then finishes that activity if the RateDialogListener's exitOnClose is set.
 */
package app.base;

import android.content.DialogInterface;

class RateClickListener implements DialogInterface.OnClickListener {
    final RateDialogListener dialogListener;

    RateClickListener(RateDialogListener dialogListener)
    {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialogListener.app.sendFeedbackEmail(dialogListener.activity, "R");
        if (dialogListener.exitOnClose)
            dialogListener.activity.finish();
    }
}
