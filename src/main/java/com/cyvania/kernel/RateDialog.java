/*
 * Decides whether to show a rating prompt, and in every path finishes the given activity: either
 * at once, or when the prompt is answered or cancelled. Showing the prompt requires a per-app-ID
 * launch-age window, a minimum gap since the last ask, connectivity, an unset rating-done flag and
 * a condition supplied by the caller. The last-ask timestamp is saved whenever the gap has passed,
 * before the other conditions are checked, so a prompt blocked by them still restarts the gap.
 */
package com.cyvania.kernel;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvania.kernel.tools.DateTimeTool;

public class RateDialog
{
    public RateDialog() {}

    /**
     * A false cond_app_specific suppresses the dialog but does not stop the last-ask timestamp
     * from being updated below.
     */
    public void getRateDialog(final Activity act, final SaApp app, final SaAppSettings setts, boolean cond_app_specific)
    {
        boolean bTimeForRating = false;
        // Minimum gap between prompts; only app ID 5 overrides it.
        long lAskForRateInterval = 3 * 24 * DateTimeTool.LONG_VALUE_HOUR; // 3 days by default

        //Overwrite default values for specific app IDs
        switch (app.iSplendAppID)
        {
            // ID 1 uses a bounded window: with a first launch at T, the prompt is allowed only
            // after T+1 day and before T+30 days, so an unset first-launch value of 0 never passes
            // the upper bound.
            case 1:
                if ((System.currentTimeMillis() > (setts.lFirstRegisteredLaunchMillis + (1 * 24 * DateTimeTool.LONG_VALUE_HOUR))) && (System.currentTimeMillis() < (setts.lFirstRegisteredLaunchMillis + (30 * 24 * DateTimeTool.LONG_VALUE_HOUR)))) //at least "1" day and less than "30" days after the first registered launch
                    bTimeForRating = true;
                break;
            case 2:
                if (System.currentTimeMillis() > (setts.lFirstRegisteredLaunchMillis + (1 * 24 * DateTimeTool.LONG_VALUE_HOUR))) //at least "1" days from the first registered launch
                    bTimeForRating = true;
                break;
            case 3:
                // IDs 3, 4, 6, 8 and 9 skip the launch-age check entirely.
                bTimeForRating = true;
                break;
            case 4:
                bTimeForRating = true;
                break;
            case 6:
                bTimeForRating = true;
                break;
            case 8:
                bTimeForRating = true;
                break;
            case 9:
                bTimeForRating = true;
                break;
            case 10:
                if (System.currentTimeMillis() > (setts.lFirstRegisteredLaunchMillis + (1 * 24 * DateTimeTool.LONG_VALUE_HOUR))) //at least "1" days from the first registered launch
                    bTimeForRating = true;
                break;
            // ID 5 uses shorter limits: one hour after the first launch, and a 12-hour gap between
            // asks instead of 3 days.
            case 5:
                if (System.currentTimeMillis() > (setts.lFirstRegisteredLaunchMillis + (1 * DateTimeTool.LONG_VALUE_HOUR))) //at least "1" hour from the first registered launch
                    bTimeForRating = true;
                lAskForRateInterval = 12 * DateTimeTool.LONG_VALUE_HOUR; //12 hours;
                break;
            // Every unlisted ID uses the same one-day rule as IDs 2 and 10; a first-launch value
            // of 0 passes it at once.
            default:
                if (System.currentTimeMillis() > (setts.lFirstRegisteredLaunchMillis + (1 * 24 * DateTimeTool.LONG_VALUE_HOUR))) //at least "1" days from the first registered launch
                    bTimeForRating = true;
        }

        boolean bAskForRateIntervalOK;
        // Strict comparison: with the 3-day default and a last ask at L, the next ask becomes
        // possible only after L+3 days, and a stored value of 0 passes immediately.
        if(System.currentTimeMillis() - setts.lLastAskForRateMillis > lAskForRateInterval)
            bAskForRateIntervalOK = true;
        else
            bAskForRateIntervalOK = false;

        if(bAskForRateIntervalOK)
        {
            // Recorded before the other conditions are tested, so being offline or already rated
            // still uses up the interval.
            setts.lLastAskForRateMillis = System.currentTimeMillis();
            setts.save(SaAppSettings.LAST_ASK_FOR_RATE_MILLIS, setts.lLastAskForRateMillis);
        }

        // All five conditions must hold; otherwise the else branch finishes the activity without a
        // prompt.
        if(app.isOnline() && !setts.isRatingDone() && bTimeForRating && cond_app_specific && bAskForRateIntervalOK )
        {
            LayoutInflater inflater = act.getLayoutInflater();
            View dialoglayout = inflater.inflate(R.layout.rate_dialog, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(act);
            builder.setView(dialoglayout);
            builder.setTitle(R.string.rate_dlg_title);
            // "Later" only closes the dialog; the rating flag stays unset, so the prompt can
            // return after the next interval.
            builder.setNegativeButton(R.string.rate_dlg_later, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        act.finish();
                    }
            }).setNeutralButton(R.string.rate_dlg_never, new DialogInterface.OnClickListener() {
                // "Never" sets the rating flag, so isRatingDone blocks all later prompts.
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    act.finish();
                    setts.setRatingDone();
                }
            }).setPositiveButton(R.string.rate_dlg_rate_5_stars, new DialogInterface.OnClickListener() {
                // The flag is set before the store page opens, so the prompt is not offered again
                // whatever the user does there.
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    act.finish();
                    setts.setRatingDone();
                    app.goToPlayStoreAppPage();
                }
            });
            AlertDialog dialog = builder.create();
            // Cancelling bypasses the buttons, so this listener keeps the rule that closing the
            // prompt finishes the activity; the rating flag stays unset.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) { act.finish(); }
            });
            dialog.show();
        }
        else
            act.finish();
    }
}
