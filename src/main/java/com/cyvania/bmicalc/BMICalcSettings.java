package com.cyvania.bmicalc;

import com.cyvania.kernel.SaAppSettings;

/**
 * Mirrors the BMI inputs in the "SaAppSettings" preferences. The key strings must not change, or
 * stored values stop being found.
 */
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

    public int iGender = 1;
    public int iHeightUnit = 1; 
    public int iWeightUnit = 1; 

    public float fAge = 0;
    public float fHeightCM = 0;
    public float fHeightFT = 0;
    public float fHeightIN = 0;
    public float fWeightKG = 0;
    public float fWeightST = 0;
    public float fWeightLB = 0;

    /**
     * Writing straight after reading persists the defaults. The first-launch time is stored only
     * once, while it is still 0.
     */
    public BMICalcSettings(BMICalcApp app) {
        super(app);
        refresh(app);
        saveSetts();
        if (lFirstRegisteredLaunchMillis == 0) {
            lFirstRegisteredLaunchMillis = System.currentTimeMillis();
            save("FirstRegisteredLaunchMillis", lFirstRegisteredLaunchMillis);
        }
    }

    public void refresh(BMICalcApp app) {
        // Mode 0 is Context.MODE_PRIVATE. The file is assigned before the reads below.
        spAppSetts = app.getSharedPreferences("SaAppSettings", 0);

        // Default 1 means male, cm and kg in BMICalcEngine terms.
        iGender = getInt(GENDER, 1);
        iHeightUnit = getInt(HEIGHT_UNIT, 1);
        iWeightUnit = getInt(WEIGHT_UNIT, 1);
        
        fAge = getFloat(AGE, 0);
        fHeightCM = getFloat(HEIGHT_CM, 0);
        fHeightFT = getFloat(HEIGHT_FT, 0);
        fHeightIN = getFloat(HEIGHT_IN, 0);
        fWeightKG = getFloat(WEIGHT_KG, 0);
        fWeightST = getFloat(WEIGHT_ST, 0);
        fWeightLB = getFloat(WEIGHT_LB, 0);
        
        lFirstRegisteredLaunchMillis = getLong("FirstRegisteredLaunchMillis", 0);
        bRatingConditionAppSpecific = getBoolean("RatingConditionAppSpecific", false);
        lLastAskForRateMillis = getLong("LastAskForRateMillis", 0);
        iMonetizerAdsMode = getInt("MonetizerAdsMode", 0);
        lMonetizerRemoveAdsLastCheckMillis = getLong("MonetizerRemoveAdsLastCheckMillis", 0);
        lMonetizerRemoveAdsLastRequestMillis = getLong("MonetizerRemoveAdsLastRequestMillis", 0);
    }

    /**
     * Writes only the BMI inputs; the base-class fields read in refresh are not saved here.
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
