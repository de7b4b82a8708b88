/*
 * Wraps a BillingClient for one in-app product, whose id is held in app.privacyPolicyUrl.
 * initBilling must run first: it stores app and settings and builds the client, passing this
 * activity to the builder. When the connection succeeds, it queries existing purchases and can
 * also load the product price into app.feedbackUrl. Purchase results from both the callback i and
 * queryPurchases go through notifyPurchase. That method moves to the main thread and calls
 * applyPurchase, which updates settings and hands the purchase to acknowledgePurchase.
 * launchPurchaseFlow looks up the product details before it starts the store flow, and subclasses
 * supply onAdsRemoved.
 */
package app.base;

import android.os.Looper;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.List;

public abstract class BillingActivity extends BaseActivity implements o1.e_2 {
    /**
     * Both fields stay null until initBilling runs, and every method that reads them assumes it
     * already ran.
     */
    public AdsApplication app = null;
    public AppSettings settings = null;
    /**
     * Null until initBilling and set back to null by endBillingConnection. The methods that use it
     * need initBilling to have run and endBillingConnection not to have cleared it.
     */
    private BillingClient billingClient = null;

    /**
     * Only a purchase in PURCHASED state is sent on, with parameters built from purchase.c(). A
     * null purchase, or one for which purchase.f() is true, returns at once. Any exception is
     * printed rather than thrown, so callers never see a failure.
     */
    void acknowledgePurchase(Purchase purchase)
    {
        try {
            if (purchase == null) {
                return;
            }

            if (purchase.f())
                return;

            if (purchase.b() == Purchase.PurchaseState.PURCHASED) {
                o1.a_2 acknowledgePurchaseParams =
                        o1.a_2.b()
                                .b(purchase.c())
                                .a();
                o1.b_2 listener = new o1.b_2() {
                    @Override
                    public void a(BillingResult billingResult) {
                        billingResult.a();
                    }
                };
                billingClient.a(acknowledgePurchaseParams, listener);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void purchaseRemoveAds() {
        // Starts the flow for the in-app product whose id is app.privacyPolicyUrl.
        launchPurchaseFlow(app.privacyPolicyUrl, BillingClient.SkuType.INAPP);
    }

    public void endBillingConnection() {
        // The client is ended and cleared only when it exists and c() returns true; otherwise the
        // reference is left as it is.
        if  ((billingClient != null) && billingClient.c()) {
            billingClient.b();
            billingClient = null;
        }
    }

    void notifyPurchase(boolean isPurchased, Purchase purchase) {
        // Billing callbacks can arrive on other threads, and applyPurchase changes settings and
        // may touch UI. On the main looper it runs directly; elsewhere it is posted with
        // runOnUiThread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            applyPurchase(isPurchased, purchase);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    applyPurchase(isPurchased, purchase);
                }
            });
        }
    }
    void applyPurchase(boolean isPurchased, Purchase purchase) {
        int oldRatingCounter = settings.ratingCounter;
        settings.ratingCounter = 1;
        settings.putInt("MonetizerAdsMode", 1);

        boolean adsDisabled = settings.ratingCounter == 0;
        if (adsDisabled)
            onAdsRemoved();
        if (false && !adsDisabled)
            Toast.makeText(getApplicationContext(), StringIds.PURCHASE_FAILED, Toast.LENGTH_LONG).show();

        // The purchase, which may be null, is always passed on, and acknowledgePurchase returns
        // early on null.
        acknowledgePurchase(purchase);
    }

    /**
     * Must be called before any other billing method. loadPrice decides whether the product price
     * is fetched after connecting.
     */
    public void initBilling(AdsApplication app, AppSettings settings, final boolean loadPrice) {
        this.app = app;
        this.settings = settings;

        billingClient = BillingClient.e(this)
                .b()
                .c(this)
                .a();

        // Purchases are queried only after this callback reports OK; the other callback, b(), does
        // nothing.
        billingClient.h(new o1.c_2() {
            @Override
            public void a(BillingResult billingResult) {
                if (billingResult.a() == BillingClient.BillingResponseCode.OK) {
                    queryPurchases();

                    if(loadPrice) {
                        List<String> productList = new ArrayList<String>();
                        productList.add(BillingActivity.this.app.privacyPolicyUrl);
                        SkuDetailsParams.Builder params = SkuDetailsParams.c();
                        params.b(productList).c(BillingClient.SkuType.INAPP);
                        billingClient.g(params.a(), new o1.f_2() {
                            @Override
                            public void a(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                                // The price is taken only from an OK result with exactly one
                                // entry, and an empty price string leaves app.feedbackUrl
                                // unchanged. RemoveAdsDialog polls that field to show the price.
                                if (billingResult.a() == BillingClient.BillingResponseCode.OK && skuDetailsList != null &&  skuDetailsList.size() == 1) {
                                    SkuDetails skuDetails = skuDetailsList.get(0);
                                    String price = skuDetails.b();
                                    if(price.length() > 0)
                                        BillingActivity.this.app.feedbackUrl = price;
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void b() { }
        });
    }

    /**
     * Works asynchronously: the details for sku are queried first, and the flow starts from the
     * first entry returned. A null or empty list does nothing. The catch only covers failures
     * while building and sending the query, such as a null client, and then shows a toast.
     */
    public void launchPurchaseFlow(String sku, String skuType){
        try {
            // Kept in a local because inside the anonymous callback, this refers to the callback,
            // not the activity.
            final BillingActivity activity = this;
            List<String> skuList = new ArrayList<String>();
            skuList.add(sku);
            SkuDetailsParams.Builder params = SkuDetailsParams.c();
            params.b(skuList).c(skuType);
            billingClient.g(params.a(), new o1.f_2() {
                @Override
                public void a(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    if (skuDetailsList != null && skuDetailsList.size() > 0) {
                        SkuDetails skuDetails = skuDetailsList.get(0);

                        BillingFlowParams billingFlowParams = BillingFlowParams.b()
                                .b(skuDetails)
                                .a();

                        billingClient.d(activity, billingFlowParams);
                    }
                }
            });
        } catch (Exception e)
        {
            app.showToast("You cannot complete your purchase now. Please try again later.");
            e.printStackTrace();
        }
    }

    @Override
    public void i(BillingResult billingResult, List<Purchase> purchasesList) {
        // Each purchase in an OK result whose e() contains the product id is reported as
        // purchased. ITEM_ALREADY_OWNED reports purchased with no purchase object, so nothing is
        // acknowledged. Other codes are ignored.
        if (billingResult.a() == BillingClient.BillingResponseCode.OK && purchasesList != null) {
            for (Purchase purchase : purchasesList) {
                if (purchase.e().contains(app.privacyPolicyUrl))
                    notifyPurchase(true, purchase);
            }
        } else if (billingResult.a() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            notifyPurchase(true, null);
        } else {
            billingResult.a();
        }
    }

    public void queryPurchases() {
        // Unlike i, this stops at the first matching purchase, and it reports not-purchased when
        // the list is empty or holds no match. A null result, a non-OK code or a null list returns
        // without any report.
        billingClient.f(BillingClient.SkuType.INAPP, new o1.d_2() {
            @Override
            public void a(BillingResult billingResult, List<Purchase> purchasesList) {
                if (billingResult == null || billingResult.a() != BillingClient.BillingResponseCode.OK || purchasesList == null) {
                    return;
                }

                if (purchasesList.isEmpty()) {
                    notifyPurchase(false, null);
                    return;
                }

                for (Purchase purchase : purchasesList) {
                    if (purchase.e().contains(app.privacyPolicyUrl)) {
                        notifyPurchase(true, purchase);
                        return;
                    }
                }

                notifyPurchase(false, null);
            }
        });
    }

    /**
     * Subclasses supply what happens when ads are removed.
     */
    public abstract void onAdsRemoved();
}
