/*
 * Base activity for an in-app purchase that removes ads. initBillingHelper creates the helper and,
 * once setup succeeds, queries the inventory; the inventory listener then recomputes the ad mode
 * from the owned purchase. buyRemoveAds starts a purchase whose result comes back through
 * onActivityResult to the purchase listener. Both listeners save the mode, call
 * updateUIAfterAdsStateChanged and may show a toast. appBilling and settsBilling must be assigned
 * before these calls; onDestroy clears mHelper, and the callbacks check it so they do nothing
 * afterwards.
 */
package com.cyvania.kernel.billing;

import android.content.Intent;
import android.widget.Toast;

import com.cyvania.kernel.R;
import com.cyvania.kernel.SaActivity;
import com.cyvania.kernel.SaApp;
import com.cyvania.kernel.SaAppSettings;

public abstract class SaActivityBilling extends SaActivity
{
    public SaApp appBilling = null;
    public SaAppSettings settsBilling = null;
    BillingHelper mHelper; //null until initBillingHelper() succeeds and after onDestroy()
    /**
     * Request code for the purchase flow; results arriving with it reach the helper through
     * onActivityResult.
     */
    static final int PURCHASE_FLOW_REQUEST = 10001;

    /**
     * Called by both listeners after the new ad mode has been saved.
     */
    public abstract void updateUIAfterAdsStateChanged();

    public abstract void initBilling();

    public abstract void initBillingSpecifics();

    public void initBillingHelper()
    {
        try
        {
            // Any exception here, such as appBilling still being null, is printed and leaves setup
            // unfinished.
            mHelper = new BillingHelper(this, appBilling.strLicencePublicKeyBase64);

            mHelper.startSetup(new BillingHelper.OnIabSetupFinishedListener()
            {
                public void onIabSetupFinished(BillingResult result)
                {
                    // mHelper is checked again because setup finishes asynchronously and onDestroy
                    // may already have cleared it.
                    if (result.isSuccess() && mHelper != null)
                        mHelper.queryInventoryAsync(mGotInventoryListener);
                }
            });
        }
        catch (Exception e){e.printStackTrace();}
    }

    public void buyRemoveAds()
    {
        try
        {
            // If initBillingHelper has not set mHelper, this throws; the exception is caught and
            // printed, so the call does nothing.
            mHelper.launchPurchaseFlow(this, appBilling.strSKU_RemoveAds, PURCHASE_FLOW_REQUEST, mPurchaseFinishedListener, mHelper.getDevPayload());
        }
        catch (Exception e) {e.printStackTrace();}
    }

    BillingHelper.QueryInventoryFinishedListener mGotInventoryListener = new BillingHelper.QueryInventoryFinishedListener()
    {
        public void onQueryInventoryFinished(BillingResult result, Inventory inventory)
        {
            try
            {
                if (mHelper == null)
                    return;

                if(!result.isFailure())
                {
                    Purchase premiumPurchase = inventory.getPurchase(appBilling.strSKU_RemoveAds);

                    // Captured before the update so the toast appears only on a change from
                    // enabled to removed, not on every launch where ads are already removed.
                    boolean bShowRemovedMessage = settsBilling.iMonetizerAdsMode == SaAppSettings.MONETIZER_ADS_MODE_ENABLED;

                    // Ads count as removed only if the purchase exists, its payload matches and
                    // its state equals 0; any other successful query sets ENABLED, so a missing
                    // purchase brings ads back.
                    settsBilling.iMonetizerAdsMode = (premiumPurchase != null && verifyDeveloperPayload(premiumPurchase) && premiumPurchase.getPurchaseState() == 0) ? SaAppSettings.MONETIZER_ADS_MODE_REMOVED : SaAppSettings.MONETIZER_ADS_MODE_ENABLED;
                    settsBilling.save(SaAppSettings.MONETIZER_ADS_MODE, settsBilling.iMonetizerAdsMode);

                    updateUIAfterAdsStateChanged();

                    if(bShowRemovedMessage && settsBilling.iMonetizerAdsMode == SaAppSettings.MONETIZER_ADS_MODE_REMOVED)
                        Toast.makeText(appBilling, R.string.pays_ads_removed, Toast.LENGTH_LONG).show();
                }
            }
            catch (Exception e) {e.printStackTrace();}
        }
    };

    boolean verifyDeveloperPayload(Purchase p)
    {
        // Stays false when mHelper is null or when reading the payload throws, for example for a
        // null purchase.
        boolean bRet = false;

        try
        {
            if(mHelper != null)
            {
                String strPurchasePayload = p.getDeveloperPayload();
                // equals is called on the helper's payload, so a null purchase payload compares as
                // false instead of throwing.
                bRet = mHelper.getDevPayload().equals(strPurchasePayload);
            }
        }
        catch (Exception e){e.printStackTrace();}

        return bRet;
    }

    BillingHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new BillingHelper.OnIabPurchaseFinishedListener()
    {
        public void onIabPurchaseFinished(BillingResult result, Purchase purchase)
        {
            try
            {
                if (mHelper == null)
                    return;

                if (!result.isFailure())
                {
                    if (verifyDeveloperPayload(purchase))
                    {
                        // Only the remove-ads SKU changes the mode; unlike the inventory path,
                        // this listener never sets ENABLED and ignores failed results.
                        if (purchase.getSku().equals(appBilling.strSKU_RemoveAds))
                        {
                            settsBilling.iMonetizerAdsMode = SaAppSettings.MONETIZER_ADS_MODE_REMOVED;
                            settsBilling.save(SaAppSettings.MONETIZER_ADS_MODE, settsBilling.iMonetizerAdsMode);

                            updateUIAfterAdsStateChanged();

                            Toast.makeText(appBilling, R.string.pays_ads_removed, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
            catch (Exception e) {e.printStackTrace();}
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        try
        {
            // The helper sees the result before super, and only while it still exists.
            if (mHelper != null)
                mHelper.handleActivityResult(requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);
        }
        catch (Exception e){e.printStackTrace();}
    }

    @Override
    public void onDestroy()
    {
        try
        {
            super.onDestroy();

            // Disposing and clearing the helper after super makes the listeners' null checks
            // return early for any callback that arrives later.
            if (mHelper != null)
            {
                mHelper.dispose();
                mHelper = null;
            }
        }
        catch (Exception e) {e.printStackTrace();}
    }
}
