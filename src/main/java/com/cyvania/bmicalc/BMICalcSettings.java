/*
 * Stores the user's gender, units, age, height and weight under the string keys below, through the
 * save and get helpers of SaAppSettings. The constructor loads the stored values with refresh,
 * writes them back with saveSetts, and records the first launch time once. The engine copies these
 * fields when it is built. The dialogs set the matching fields here and then call saveSetts to
 * persist them.
 */
package com.cyvania.bmicalc;

import android.content.Context;

import com.cyvania.kernel.SaAppSettings;

public class BMICalcSettings extends SaAppSettings {
    public static final String GENDER = "Gender";
    public static final String HEIGHT_UNIT = "HeightUnit";
    public static final String WEIGHT_UNIT = "WeightUnit";
    public static final String AGE = "Age";
    public static final String HEIGHT_CM = "HeightCM";
    public static final String HEIGHT_FT = "HeightFT";
    public static final String HEIGHT_IN = "HeightIN";
    public static final String WEIGHT_KG = "WeightKG";
    public static final String WEIGHT_ST = "WeightST";
    public static final String WEIGHT_LB = "WeightLB";

    /**
     * refresh replaces these initial values, using the same male, cm and kg defaults for keys that
     * are missing.
     */
    public int iGender = BMICalcEngine.GENDER_MALE;
    public int iHeightUnit = BMICalcEngine.HEIGHT_UNIT_CM; 
    public int iWeightUnit = BMICalcEngine.WEIGHT_UNIT_KG; 

    public float fAge = 0;
    public float fHeightCM = 0;
    public float fHeightFT = 0;
    public float fHeightIN = 0;
    public float fWeightKG = 0;
    public float fWeightST = 0;
    public float fWeightLB = 0;

    /**
     * Order matters: super(app) comes first, then refresh opens the preferences and loads values,
     * and saveSetts then writes them back. A stored first-launch time of 0 means none has been
     * recorded yet, so it is set and saved only once.
     */
    public BMICalcSettings(BMICalcApp app) {
        super(app);
        refresh(app);
        saveSetts();
        if (lFirstRegisteredLaunchMillis == 0) {
            lFirstRegisteredLaunchMillis = System.currentTimeMillis();
            save(FIRST_REGISTERED_LAUNCH_MILLIS, lFirstRegisteredLaunchMillis);
        }
    }

    public void refresh(BMICalcApp app) {
        // The file is assigned before the reads below.
        spAppSetts = app.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);

        iGender = getInt(GENDER, BMICalcEngine.GENDER_MALE);
        iHeightUnit = getInt(HEIGHT_UNIT, BMICalcEngine.HEIGHT_UNIT_CM);
        iWeightUnit = getInt(WEIGHT_UNIT, BMICalcEngine.WEIGHT_UNIT_KG);
        
        fAge = getFloat(AGE, 0);
        fHeightCM = getFloat(HEIGHT_CM, 0);
        fHeightFT = getFloat(HEIGHT_FT, 0);
        fHeightIN = getFloat(HEIGHT_IN, 0);
        fWeightKG = getFloat(WEIGHT_KG, 0);
        fWeightST = getFloat(WEIGHT_ST, 0);
        fWeightLB = getFloat(WEIGHT_LB, 0);
        
        // These inherited fields are loaded here too, but saveSetts does not write them.
        lFirstRegisteredLaunchMillis = getLong(FIRST_REGISTERED_LAUNCH_MILLIS, 0);
        bRatingConditionAppSpecific = getBoolean(RATING_CONDITION_APP_SPECIFIC, false);
        lLastAskForRateMillis = getLong(LAST_ASK_FOR_RATE_MILLIS, 0);
        iMonetizerAdsMode = getInt(MONETIZER_ADS_MODE, MONETIZER_ADS_MODE_ENABLED);
        lMonetizerRemoveAdsLastCheckMillis = getLong(MONETIZER_REMOVE_ADS_LAST_CHECK_MILLIS, 0);
        lMonetizerRemoveAdsLastRequestMillis = getLong(MONETIZER_REMOVE_ADS_LAST_REQUEST_MILLIS, 0);
    }

    /**
     * Writes only the ten app keys; the first-launch time is saved separately in the constructor.
     */
    public void saveSetts() {
        save(GENDER, iGender);
        save(HEIGHT_UNIT, iHeightUnit);
        save(WEIGHT_UNIT, iWeightUnit);

        save(AGE, fAge);
        save(HEIGHT_CM, fHeightCM);
        save(HEIGHT_FT, fHeightFT);
        save(HEIGHT_IN, fHeightIN);
        save(WEIGHT_KG, fWeightKG);
        save(WEIGHT_ST, fWeightST);
        save(WEIGHT_LB, fWeightLB);
    }
}
