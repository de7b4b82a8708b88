/*
 * Decides whether to show a rating prompt and, if so, shows a dialog with an animated rating bar
 * and three buttons. showRateDialog requires a day since the last prompt, a waiting period after
 * lastRatingPromptMillis, network, settings conditions and a counter below 3. The waiting period
 * depends on language and partnerId. When all of these pass, it records the time and increments
 * the counter before building the dialog. Rate now and Not now both call
 * settings.markRatingDone(), and Not now then opens a feedback dialog through RateDialogListener.
 * The two maybe methods differ only in whether closing the dialog finishes the activity.
 */
package app.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRatingBar;

import java.util.Locale;

public class RateDialog {

    public boolean showRateDialog(final Activity activity, final AdsApplication app, final AppSettings settings, boolean isShowAd, final boolean isExitOnClose, boolean isExit) {

        try {
            boolean canRate = false;
            AlertDialog.Builder builder;
            AlertDialog dialog;
            final View view;

            // At most one prompt per 24 hours: a prompt recorded at T blocks until T + 86,400,000
            // ms.
            boolean canPrompt = System.currentTimeMillis() > settings.lastBannerMillis + 24 * 60 * 60 * 1000;

            boolean timeEligible = true;
            // English locales for which app.isRateable() holds wait 4 hours. Otherwise partnerId
            // picks 1, 3 or 5 minutes, and an unlisted partner id has no wait, because
            // timeEligible stays true.
            if ((Locale.getDefault().getLanguage().toLowerCase().startsWith("en") && app.isRateable()))
                timeEligible = System.currentTimeMillis() > settings.lastRatingPromptMillis + 4 * 60 * 60 * 1000;
            else {
                // waiting period depends on the partner id
                switch (app.partnerId) {
                    case 2:
                    case 4:
                    case 9:
                        timeEligible = System.currentTimeMillis() > settings.lastRatingPromptMillis + 60 * 1000;
                        break;

                    case 5:
                    case 11:
                        timeEligible = System.currentTimeMillis() > settings.lastRatingPromptMillis + 3 * 60 * 1000;
                        break;

                    case 1:
                    case 10:
                        timeEligible = System.currentTimeMillis() > settings.lastRatingPromptMillis + 5 * 60 * 1000;
                        break;
                }
            }

            // Every condition must hold. The check settings.getRatingCounter() < 3 caps the
            // prompts: a counter of 2 passes, is raised to 3 below, and blocks later calls.
            if (app.hasNetwork() && !settings.shouldShowRating() && timeEligible && isShowAd && canPrompt && settings.getRatingCounter() < 3
                    && activity != null && !activity.isFinishing())
                canRate = true;

            if (!canRate) {
                // When the prompt is refused, isExit finishes the caller anyway; both wrapper
                // methods pass false.
                if (isExit)
                    activity.finish();
                return false;
            }

            // Recorded before the dialog is built, so a failure later in building still uses up
            // the day and one counter step.
            settings.putLong("LastAskForRateMillis", settings.lastBannerMillis = System.currentTimeMillis());
            settings.incrementRatingCounter();

            view = activity.getLayoutInflater().inflate(LayoutIds.RATE_LAYOUT, null);

            builder = new AlertDialog.Builder(activity);
            builder.r(view);
            builder.p(StringIds.RATE_TITLE);
            builder.j(StringIds.LATER, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            if (isExitOnClose)
                                activity.finish();
                        }
                    })
                    .h(StringIds.RATE_NOW, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            if (isExitOnClose)
                                activity.finish();

                            settings.markRatingDone();

                            app.openStoreUrl();

                            // The toasts are posted one second after the store link opens, on a
                            // Handler tied to the looper of the thread handling the click.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    app.showLongToastRes(StringIds.THANKS);
                                    app.showLongToastRes(StringIds.THANKS);
                                    app.showLongToastRes(StringIds.THANKS);
                                }
                            }, 1000);
                        }
                    })
                    .l(StringIds.NOT_NOW, new RateDialogListener(this, settings, activity, app, isExitOnClose));

            dialog = builder.a();
            // Cancelling the dialog follows the same exit rule as the Later and Rate now buttons.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (isExitOnClose)
                        activity.finish();
                }
            });

            dialog.show();

            AppCompatRatingBar ratingBar = view.findViewById(ViewIds.RATING_BAR);
            ratingBar.startAnimation(AnimationUtils.loadAnimation(app, AnimIds.RATING_BAR_ANIMATION));
        } catch (Exception e) {
            // Any failure is printed and reported as false, even if the dialog was already shown.
            e.printStackTrace();
            return false;
        }

        return true;
    }

    public boolean maybeShowRate(final Activity activity, final AdsApplication app, final AppSettings settings, boolean isShowAd) {
        // The activity stays open whichever way the dialog closes.
        return showRateDialog(activity, app, settings, isShowAd, false, false);
    }

    public boolean maybeShowRateAndExit(final Activity activity, final AdsApplication app, final AppSettings settings, boolean isShowAd) {
        // Finishes the activity when the dialog is closed by any button or by cancel, but not when
        // the prompt is refused.
        return showRateDialog(activity, app, settings, isShowAd, true, false);
    }
}
