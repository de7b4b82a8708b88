package com.cyvania.kernel;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.ViewConfiguration;

import java.lang.reflect.Field;

/**
 * Base application of the kernel's apps. iSplendAppID picks the app-specific rules in RateDialog;
 * 0 takes its defaults.
 */
public class SaApp extends Application
{
    public int iSplendAppID = 0;

    /**
     * Makes the action bar show its overflow menu on devices with a hardware menu key. Where the
     * platform has no such flag, nothing changes.
     */
    public void forceSoftMenuKey(Activity act)
    {
        try
        {
            ViewConfiguration config = ViewConfiguration.get(act);
            Field fMenuKey = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            fMenuKey.setAccessible(true);
            fMenuKey.setBoolean(config, false);
        }
        catch (Exception e) {}
    }

    public boolean isOnline()
    {
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = (cm != null) ? cm.getActiveNetworkInfo() : null;
        return (ni != null) && ni.isConnected();
    }

    /**
     * Opens this app's page in the store app, or on the store's web page when no app takes it.
     */
    public void goToPlayStoreAppPage()
    {
        try
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        catch (ActivityNotFoundException e)
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
