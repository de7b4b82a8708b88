/*
 * Not now handler for the rating dialog: it dismisses that dialog, marks rating done in settings,
 * and opens a second dialog whose OK and Close buttons use RateClickListener and CloseListener.
 * Those two read activity, app and exitOnClose from this object, so the rating dialog's exit
 * choice carries over to them.
 */
package app.base;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

class RateDialogListener implements DialogInterface.OnClickListener {
    final RateDialog rateDialog;
    final AppSettings settings;
    final Activity activity;
    final AdsApplication app;
    final boolean exitOnClose;

    RateDialogListener(RateDialog rateDialog, AppSettings settings, Activity activity, AdsApplication app, boolean exitOnClose)
    {
        this.rateDialog = rateDialog;
        this.settings = settings;
        this.activity = activity;
        this.app = app;
        this.exitOnClose = exitOnClose;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        settings.markRatingDone();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.g(StringIds.FEEDBACK_TITLE)
               .l(StringIds.OK, new RateClickListener(this))
               .h(StringIds.CLOSE, new CloseListener(this));

        AlertDialog dialogFB = builder.a();
        dialogFB.show();
    }
}
