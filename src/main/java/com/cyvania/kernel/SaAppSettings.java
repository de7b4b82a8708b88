/*
 * Wraps a private SharedPreferences file of app-wide settings: key names, ad-mode constants,
 * public fields holding in-memory values, typed getters that fall back to a default, and save
 * overloads that commit each write at once. Numbers are stored as text and parsed back through
 * NumberTool, while strings and booleans use their native preference types. The constructor only
 * opens the file; the public fields keep their initial values until other code assigns them.
 */
package com.cyvania.kernel;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import com.cyvania.kernel.tools.NumberTool;

public abstract class SaAppSettings
{
    public static final String PREFERENCES_FILE = "SaAppSettings";

    public static final String RATING_DONE = "RatingDone";
    public static final String LAST_ASK_FOR_RATE_MILLIS = "LastAskForRateMillis";
    public static final String FIRST_REGISTERED_LAUNCH_MILLIS = "FirstRegisteredLaunchMillis";
    public static final String RATING_CONDITION_APP_SPECIFIC = "RatingConditionAppSpecific";

    public final static String MONETIZER_ADS_MODE = "MonetizerAdsMode";
    public final static String MONETIZER_REMOVE_ADS_LAST_CHECK_MILLIS = "MonetizerRemoveAdsLastCheckMillis";
    public final static String MONETIZER_REMOVE_ADS_LAST_REQUEST_MILLIS = "MonetizerRemoveAdsLastRequestMillis";

    /**
     * Values stored under MONETIZER_ADS_MODE and held in iMonetizerAdsMode.
     */
    public final static int MONETIZER_ADS_MODE_ENABLED = 0;
    public final static int MONETIZER_ADS_MODE_REMOVED = 1;

    /**
     * Shared by getInt, getLong and getFloat to turn stored text back into numbers.
     */
    NumberTool _nt = new NumberTool();

    public long lLastAskForRateMillis = 0;
    public long lFirstRegisteredLaunchMillis = 0;
    public boolean bRatingConditionAppSpecific = false;
    public int iMonetizerAdsMode = MONETIZER_ADS_MODE_ENABLED;
    public long lMonetizerRemoveAdsLastCheckMillis = 0;
    public long lMonetizerRemoveAdsLastRequestMillis = 0;

    public SharedPreferences spAppSetts;

    public SaAppSettings(Application app)
    {
        spAppSetts = app.getSharedPreferences(PREFERENCES_FILE, Activity.MODE_PRIVATE);
    }

    public boolean isRatingDone()
    {
        // Defaults to false, so a missing key counts as not yet rated.
        return(getBoolean(RATING_DONE, false));
    }

    public void setRatingDone()
    {
        save(RATING_DONE, true);
    }

    public String getString(String key, String default_val)
    {
        String sRet = default_val;
        try { sRet = spAppSetts.getString(key, default_val);}
        catch (Exception e) {}

        return sRet;
    }

    public int getInt(String key, int default_val)
    {
        int iRet = default_val;

        // A missing key yields null, which is passed to parseInt together with the default; any
        // exception, such as a key stored with a non-string type, also ends in the default.
        try { iRet = _nt.parseInt(spAppSetts.getString(key, null), default_val); }
        catch (Exception e) {}

        return iRet;
    }

    public long getLong(String key, long default_val)
    {
        long lRet = default_val;

        try { lRet = _nt.parseLong(spAppSetts.getString(key, null), default_val); }
        catch (Exception e) {}

        return lRet;
    }

    public float getFloat(String key, float default_val)
    {
        float fRet = default_val;

        try { fRet = _nt.parseFloat(spAppSetts.getString(key, null), default_val); }
        catch (Exception e) {}

        return fRet;
    }

    public boolean getBoolean(String key, boolean default_val)
    {
        boolean bRet = default_val;
        // Read with the native boolean type; a key written as text by a numeric overload throws
        // ClassCastException here, which is caught so the default comes back.
        try { bRet = spAppSetts.getBoolean(key, default_val);}
        catch (Exception e) {}

        return bRet;
    }

    public void save(String key, String val)
    {
        SharedPreferences.Editor spEditor = spAppSetts.edit();
        spEditor.putString(key, val);
        // commit writes synchronously on the calling thread, and each save call is its own
        // transaction.
        spEditor.commit();
    }

    public void save(String key, boolean val)
    {
        SharedPreferences.Editor spEditor = spAppSetts.edit();
        spEditor.putBoolean(key, val);
        spEditor.commit();
    }

    public void save(String key, int val)
    {
        SharedPreferences.Editor spEditor = spAppSetts.edit();
        // Stored as decimal text, for example 1 becomes "1", so getInt, getLong and getFloat can
        // read it, while getBoolean on the same key falls back to its default.
        spEditor.putString(key, "" + val);
        spEditor.commit();
    }

    public void save(String key, long val)
    {
        SharedPreferences.Editor spEditor = spAppSetts.edit();
        spEditor.putString(key, "" + val);
        spEditor.commit();
    }

    public void save(String key, float val)
    {
        SharedPreferences.Editor spEditor = spAppSetts.edit();
        spEditor.putString(key, "" + val);
        spEditor.commit();
    }
}
