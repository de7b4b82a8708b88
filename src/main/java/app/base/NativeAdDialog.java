/*
 * Prepares an alert dialog around an inflated native ad layout and loads an ad into it in the
 * background, so the dialog can be shown later by showIfReady. The constructor builds the dialog
 * and starts loading only when the app has network, ads are enabled and
 * settings.shouldShowRating() holds. Otherwise dialog stays null and showIfReady never shows
 * anything. The loader callback k sets adReady, and showIfReady checks it together with the same
 * three conditions and clears it after showing, so each loaded ad is shown at most once.
 */
package app.base;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.nativead.NativeAd;
import com.cyvania.kernel.NativeTemplateView;

public class NativeAdDialog {
    BaseActivity activity = null;
    String adUnitId = "";
    public boolean adReady = false;
    AlertDialog dialog = null;
    View view = null;

    public NativeAdDialog(final BaseActivity activity, final AdsApplication app, final AppSettings settings, String adUnitId) {
        try {
            this.activity = activity;
            this.adUnitId = adUnitId;
            // Returning here leaves view and dialog null and starts no ad loading.
            if (!app.hasNetwork() || !app.isAdsEnabled() || !settings.shouldShowRating())
                return;

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.q(app.getResString(StringIds.AD_TITLE));
            view = activity.getLayoutInflater().inflate(LayoutIds.NATIVE_AD_LAYOUT, null);
            builder.r(view);
            // Close only cancels the dialog, while OK also finishes the host activity.
            builder.i(app.getResString(StringIds.CLOSE), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    })
                    .m(app.getResString(StringIds.OK), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            activity.finish();
                        }
                    });
            dialog = builder.a();
            loadAd();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadAd() {
        String admobNativeId = this.adUnitId;
        f2.e_2.a_2 builder = new f2.e_2.a_2(activity, admobNativeId);
        builder.c(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // view is inflated in the constructor before loading starts, so it is set by the
                // time the ad arrives. If the activity was destroyed in the meantime, nativeAd.a()
                // is called on the ad.
                NativeTemplateView templateView = view.findViewById(ViewIds.NATIVE_AD_VIEW);
                templateView.setNativeAd(nativeAd);
                if (activity.isDestroyed())
                    nativeAd.a();
            }
        });
        // k marks the ad ready. p cancels the dialog if one was built and finishes the activity.
        f2.e_2 adLoader = builder.e(new f2.c_2() {
            @Override
            public void k() {
                adReady = true;
            }

            @Override
            public void p() {
                if (dialog != null) {
                    dialog.cancel();
                }
                if (activity != null) {
                    activity.finish();
                }
            }

        }).a();
        adLoader.a(new f2.f_2.a_2().c());
    }

    /**
     * Returns true only when it actually showed the dialog. The conditions are checked again
     * because network or ad settings may have changed since loading.
     */
    public boolean showIfReady(AdsApplication adsApplication, AppSettings settings) {
        boolean result = false;
        if (adReady && adsApplication.hasNetwork() && adsApplication.isAdsEnabled() && settings.shouldShowRating() && dialog != null) {
            dialog.show();
            adReady = false;
            result = true;
        }
        return result;
    }
}
