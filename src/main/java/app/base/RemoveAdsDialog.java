/*
 * Offers a remove-ads dialog when the weekly limit and other conditions allow it, and animates the
 * button label while the dialog is open. showRemoveAdsDialog records the show time, builds and
 * shows the dialog, and starts CountdownTask. That task waits for the price that BillingActivity
 * stores in app.feedbackUrl, then alternates the button text between a wait message and that
 * price. The dismissed flag, set by the dismiss listener, ends the alternation early. Tapping the
 * button or its container cancels the dialog and calls the caller's RemoveAdsCallback.
 */
package app.base;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

public class RemoveAdsDialog {
    public AlertDialog dialog = null;
    Button removeAdsButton = null;
    AdsApplication app = null;
    /**
     * Set when the dialog is dismissed and read by CountdownTask to stop updating the label.
     */
    boolean dismissed = false;

    public static boolean shouldShowRemoveAds(final AdsApplication app, final AppSettings settings) {
        boolean result = false;
        long now = System.currentTimeMillis();
        // Every check must hold. That means more than 24 h since lastRatingPromptMillis and more
        // than 604,800,000 ms (7 days) since lastInstallCheckMillis, plus ads enabled, network and
        // shouldShowRating(). Both products are int arithmetic, and 604,800,000 stays below
        // Integer.MAX_VALUE.
        result = (now > settings.lastRatingPromptMillis + (24 * 60 * 60 * 1000)) &&
                (now > settings.lastInstallCheckMillis + (7 * 24 * 60 * 60 * 1000)) && // last shown more than a week ago
                app.isAdsEnabled() &&
                app.hasNetwork() &&
                settings.shouldShowRating();
        return result;
    }

    public boolean showRemoveAdsDialog(final BillingActivity activity, final AdsApplication app, final AppSettings settings, final RemoveAdsCallback callback) {
        try {
            this.app = app;
            if (!shouldShowRemoveAds(app, settings))
                return false;

            // The time is stored before the dialog is built, so a failure afterwards still counts
            // as a show for the weekly limit.
            settings.putLong("LastRemoveAdsDialogShowMillis", settings.lastInstallCheckMillis = System.currentTimeMillis());

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.p(StringIds.REMOVE_ADS_TITLE);

            View view = activity.getLayoutInflater().inflate(LayoutIds.REMOVE_ADS_LAYOUT, null);

            LinearLayout removeAdsContainer = view.findViewById(ViewIds.REMOVE_ADS_CONTAINER);
            removeAdsButton = view.findViewById(ViewIds.REMOVE_ADS_BUTTON);

            builder.r(view);
            builder.i(app.getResString(StringIds.DISMISS), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            dialog = builder.a();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dismissed = true;
                }
            });

            dialog.show();

            CountdownTask task = new CountdownTask();
            // The task is never cancelled here; it ends after its loops or once it sees dismissed.
            task.execute();

            View.OnClickListener onAdRemovalClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    callback.onConfirmed();
                }
            };

            // The container and the button lead to the same action.
            removeAdsContainer.setOnClickListener(onAdRemovalClick);
            removeAdsButton.setOnClickListener(onAdRemovalClick);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    private class CountdownTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {

            try {
                // First phase: checks every 500 ms, up to 20 times (about 10 s), and publishes the
                // price once as soon as it appears.
                for (int i = 0; i < 20; i++) {
                    if (app.feedbackUrl.length() > 0) {
                        publishProgress(app.feedbackUrl);
                        break;
                    }
                    Thread.sleep(500);
                }

                // Second phase, which runs only when a price exists: 15 steps of 2 s (about 30 s),
                // alternating the PLEASE_WAIT text and the price, starting with the wait text.
                // dismissed is checked before each sleep, so the label can change once more after
                // dismissal.
                if (app.feedbackUrl.length() > 0) {
                    boolean useCustomText = true;
                    for (int i = 0; i < 15; i++) {
                        if (dismissed)
                            break;
                        Thread.sleep(2000);
                        publishProgress(useCustomText ? app.getResString(StringIds.PLEASE_WAIT) : app.feedbackUrl);
                        useCustomText = !useCustomText;
                    }
                }
            }
            catch (Exception e)
            {
                // An interruption or any other failure ends both phases silently.
                e.printStackTrace();
            }

            return "";
        }

        // The label is set here, on the UI thread, as a view may not be changed from the loop.
        @Override
        protected void onProgressUpdate(String... values) {
            removeAdsButton.setText(values[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    public interface RemoveAdsCallback {
        void onConfirmed();
    }
}
