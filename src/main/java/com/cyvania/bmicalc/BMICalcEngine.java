/*
 * Holds the user's inputs (gender, units, age, height, weight), copied from the settings when it
 * is built, and derives BMI, ideal weight and body-fat percentage from them, along with resource
 * ids for icons, colours and comments. The string getters call the float getters. These convert
 * height to metres or inches and weight to kilograms with the unit constants, and they store their
 * results in the result fields as a side effect. getFloatFat recomputes BMI, while the no-argument
 * class and colour getters only read fBMI, so they reflect the last BMI computation. Dialogs
 * change the unit and gender fields directly.
 */
package com.cyvania.bmicalc;

public class BMICalcEngine {
    /**
     * The gender and unit constants start at 1, so the field default of 0 matches none of them and
     * falls to the default branches below.
     */
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;

    public static final int HEIGHT_UNIT_CM = 1;
    public static final int HEIGHT_UNIT_FT_IN = 2;

    public static final int WEIGHT_UNIT_KG = 1;
    public static final int WEIGHT_UNIT_LB = 2;
    public static final int WEIGHT_UNIT_ST_LB = 3;

    /**
     * Example: 5 ft 10 in is 5 × 0.3048 + 10 × 0.0254 = 1.524 + 0.254 = 1.778 m.
     */
    public static final float UNITS_FT_TO_M = 0.3048f;
    public static final float UNITS_IN_TO_M = 0.0254f;
    public static final float UNITS_KG_TO_LB = 2.2046225f;
    public static final float UNITS_LB_TO_KG = 0.45359236f;
    public static final float UNITS_ST_TO_KG = 6.350293f;
    public static final float UNITS_IN_TO_CM = 2.54f;
    public static final float UNITS_FT_TO_CM = 30.48f;
    public static final float UNITS_CM_TO_IN = 0.3937007874f;

    /**
     * Classes rise with BMI; getBMIClassType returns 0, not one of these, when there is no BMI.
     */
    public static final int BMI_CLASS_UNDERWEIGHT_II = 1;
    public static final int BMI_CLASS_UNDERWEIGHT_I = 2;
    public static final int BMI_CLASS_UNDERWEIGHT = 3;
    public static final int BMI_CLASS_NORMAL = 4;
    public static final int BMI_CLASS_OVERWEIGHT = 5;
    public static final int BMI_CLASS_OBESE_I = 6;
    public static final int BMI_CLASS_OBESE_II = 7;
    public static final int BMI_CLASS_OBESE_III = 8;

    public static final int COMMENT_TYPE_UNDER = 1;
    public static final int COMMENT_TYPE_OK = 2;
    public static final int COMMENT_TYPE_OVER = 3;

    public BMICalcApp app;

    public int iGender = 0;
    public int iHeightUnit = 0;  
    public int iWeightUnit = 0;

    public float fAge = 0;
    public float fHeightCM = 0;
    public float fHeightFT = 0;
    public float fHeightIN = 0;
    public float fWeightKG = 0;
    public float fWeightST = 0;
    public float fWeightLB = 0;

    /**
     * These are written by the float getters, not by the constructor.
     */
    public float fBMI = 0;
    public float fFatPercent = 0;
    public float fIdealWeightKG = 0;
    public float fIdealWeightLB = 0;
    
    public String strComment = "";
    
    /**
     * Reads app.setts, so the settings object must exist before the engine is built; otherwise
     * this throws NullPointerException.
     */
    public BMICalcEngine(BMICalcApp application) {
        app = application;
        
        iGender = app.setts.iGender;
        iHeightUnit = app.setts.iHeightUnit;
        iWeightUnit = app.setts.iWeightUnit;
        
        fAge = app.setts.fAge;
        fHeightCM = app.setts.fHeightCM;
        fHeightFT = app.setts.fHeightFT;
        fHeightIN = app.setts.fHeightIN;
        fWeightKG = app.setts.fWeightKG;
        fWeightST = app.setts.fWeightST;
        fWeightLB = app.setts.fWeightLB;
    }

    /**
     * Only female selects the _f drawables; male and unset both get the _m ones.
     */
    int getGenderIcon() {
        return (iGender == GENDER_FEMALE) ? R.drawable.gender_f : R.drawable.gender_m;
    }

    int getSkinnyIcon() {
        return (iGender == GENDER_FEMALE) ? R.drawable.skinny_f : R.drawable.skinny_m;
    }

    int getFatIcon() {
        return (iGender == GENDER_FEMALE) ? R.drawable.fat_f : R.drawable.fat_m;
    }

    int getHeightIcon() {
        switch(iHeightUnit) {
            case HEIGHT_UNIT_FT_IN:
                return R.drawable.btn_ft_in;
            default:
                return R.drawable.btn_cm;
        }
    }

    int getWeightIcon() {
        switch(iWeightUnit) {
            case WEIGHT_UNIT_LB:
                return R.drawable.btn_lb;
            case WEIGHT_UNIT_ST_LB:
                return R.drawable.btn_st_lb;
            default:
                return R.drawable.btn_kg;
        }
    }

    /**
     * Class 0, meaning no usable BMI, gets the prompt to enter details.
     */
    int getBMIComment(int bmiclass) {
        switch(bmiclass) {
            case BMI_CLASS_UNDERWEIGHT_II:
            case BMI_CLASS_UNDERWEIGHT_I:
            case BMI_CLASS_UNDERWEIGHT:
                return R.string.comment_under;
            case BMI_CLASS_OVERWEIGHT:
                return R.string.comment_over;
            case BMI_CLASS_OBESE_I:
                return R.string.comment_over;
            case BMI_CLASS_OBESE_II:
                return R.string.comment_over;
            case BMI_CLASS_OBESE_III:
                return R.string.comment_over;
            case BMI_CLASS_NORMAL:
                return R.string.comment_ok;
            default:
                return R.string.comment_enter_details;
        }
    }

    /**
     * Does not recompute; it uses whatever fBMI the last getFloatBMI call left.
     */
    int getBMIClassColor() {
        return getBMIClassColor(getBMIClassType());
    }

    int getBMIClassColor(int bmiclass) {
        switch(bmiclass) {
            case BMI_CLASS_UNDERWEIGHT_II:
                return R.color.Red;
            case BMI_CLASS_UNDERWEIGHT_I:
                return R.color.Orange;
            case BMI_CLASS_UNDERWEIGHT:
                return R.color.Yellow;
            case BMI_CLASS_OVERWEIGHT:
                return R.color.Yellow;
            case BMI_CLASS_OBESE_I:
                return R.color.Orange;
            case BMI_CLASS_OBESE_II:
                return R.color.Red;
            case BMI_CLASS_OBESE_III:
                return R.color.RedDark;
            case BMI_CLASS_NORMAL:
                return R.color.Green;
            default:
                return R.color.GreyHint;
        }
    }

    int getBMIClassType() {
        return getBMIClassType(fBMI);
    }

    /**
     * Each lower bound is inclusive: 18.5 is NORMAL, 24.99 is NORMAL, and 25 is OVERWEIGHT. A
     * value of 0 or below gives 0.
     */
    int getBMIClassType(float bmi) {
        if (bmi <= 0)
            return 0;
        else if ((bmi > 0) && (bmi < 16))
            return BMI_CLASS_UNDERWEIGHT_II;
        else if ((bmi >= 16) && (bmi < 17))
            return BMI_CLASS_UNDERWEIGHT_I;
        else if ((bmi >= 17) && (bmi < 18.5))
            return BMI_CLASS_UNDERWEIGHT;
        else if ((bmi >= 18.5) && (bmi < 25))
            return BMI_CLASS_NORMAL;
        else if ((bmi >= 25) && (bmi < 30))
            return BMI_CLASS_OVERWEIGHT;
        else if ((bmi >= 30) && (bmi < 35))
            return BMI_CLASS_OBESE_I;
        else if ((bmi >= 35) && (bmi < 40))
            return BMI_CLASS_OBESE_II;
        else if (bmi >= 40)
            return BMI_CLASS_OBESE_III;
        else
            return 0;
    }
    
    String getBMI() {
        float val = getFloatBMI();
        // A BMI of 0, which covers missing, out-of-range or unset input, shows the question-mark
        // string instead of a number.
        return (val > 0) ? app._nt.getFloatClearZeros(val, 1) : app.getResStr(R.string.question_mark);
    }

    float getFloatBMI() {
        float fFinalHeightM = 0;
        float fFinalWeightKG = 0;  
        
        try {
            // With an unknown height or weight unit, that value stays 0.
            if (iHeightUnit == HEIGHT_UNIT_CM)
                fFinalHeightM = fHeightCM / 100.0f;
            else if (iHeightUnit == HEIGHT_UNIT_FT_IN)
                fFinalHeightM = (fHeightFT * UNITS_FT_TO_M) + (fHeightIN * UNITS_IN_TO_M);
                                  
            if (iWeightUnit == WEIGHT_UNIT_KG)            
                fFinalWeightKG = fWeightKG;
            else if (iWeightUnit == WEIGHT_UNIT_LB)            
                fFinalWeightKG = fWeightLB * UNITS_LB_TO_KG;
            else if (iWeightUnit == WEIGHT_UNIT_ST_LB)            
                fFinalWeightKG = (fWeightST * UNITS_ST_TO_KG) + (fWeightLB * UNITS_LB_TO_KG);
            
            // Float division does not throw. With zero height and a positive weight the result is
            // positive infinity, which the range check turns into 0. Example: 70 kg at 1.75 m
            // gives 70 / 3.0625 ≈ 22.86.
            fBMI = fFinalWeightKG / (fFinalHeightM * fFinalHeightM);
            if ((fBMI<0) || (fBMI>100))
                fBMI = 0;
            
            return fBMI;
        } catch (Exception e) {
            e.printStackTrace();
        } 
        
        return 0;
    }
    
    String getIdealWeight() {
        float val = getFloatIdealWeight();
        // Kilograms get the kg suffix. Both lb and st + lb get lbs, because getFloatIdealWeight
        // returns pounds for both.
        return (val > 0) ? ((iWeightUnit == WEIGHT_UNIT_KG) ?
               app._nt.getFloatClearZeros(val,1) + app.getResStr(R.string.kg)
               :
               app._nt.getFloatClearZeros(val,1) + app.getResStr(R.string.lbs)) : app.getResStr(R.string.question_mark);
    }    
    
    float getFloatIdealWeight() {
        float fFinalIdealWeightKG;
        float fInchesHeight;
        float fInchesOver5Feet;

        // A height unit that is not set returns 0 at once, before gender is checked.
        if (iHeightUnit == HEIGHT_UNIT_CM)
            fInchesHeight = fHeightCM * UNITS_CM_TO_IN;
        else if (iHeightUnit == HEIGHT_UNIT_FT_IN)
            fInchesHeight = (fHeightFT * 12) + fHeightIN;
        else
            return 0;

        // Example: 175 cm × 0.3937 ≈ 68.9 in, which is 8.9 over. A male gets 56.2 + 1.41 × 8.9 ≈
        // 68.75 kg; a female gets 53.1 + 1.36 × 8.9 ≈ 65.2 kg. Heights under 5 ft make this
        // negative.
        fInchesOver5Feet = fInchesHeight - 60;

        if (iGender == GENDER_FEMALE)
            fFinalIdealWeightKG = 53.1f + (1.36f * fInchesOver5Feet);
        else if (iGender == GENDER_MALE)
            fFinalIdealWeightKG = 56.2f + (1.41f * fInchesOver5Feet);
        else
            return 0;

        // Results of 200 kg or more, and unknown weight units, return 0. Only the field for the
        // active unit is kept; the other is zeroed. Example: 68.75 kg × 2.2046 ≈ 151.6 lb.
        if (!(fFinalIdealWeightKG >= 200f)) {
            if (iWeightUnit == WEIGHT_UNIT_KG) {
                fIdealWeightKG = fFinalIdealWeightKG;
                fIdealWeightLB = 0;
                return fIdealWeightKG;
            } else if ((iWeightUnit == WEIGHT_UNIT_ST_LB) || (iWeightUnit == WEIGHT_UNIT_LB)) {
                fIdealWeightLB = fFinalIdealWeightKG * UNITS_KG_TO_LB;
                fIdealWeightKG = 0;
                return fIdealWeightLB;
            }
        }

        return 0;
    }

    String getFat() {
        float val = getFloatFat();
        // Values above 80 are capped in the display as ">80%"; 0 shows the question mark.
        return (val > 0) ? ((val > 80) ? ">80%" : app._nt.getFloatClearZeros(val,1) + "%") : app.getResStr(R.string.question_mark);
    }

    /**
     * Recomputes BMI, which also overwrites fBMI. No BMI or ages under 1 give 0. Example: BMI
     * 22.86, age 30, male: 27.43 + 6.9 - 10.8 - 5.4 ≈ 18.1%.
     */
    float getFloatFat() {
        float fCurrentBMI = getFloatBMI();
        
        if ((fCurrentBMI <= 0) || (fCurrentBMI > 100) || (fAge < 1))
            return 0;

        // Female or unset gender counts as 0, so the 10.8 male deduction is skipped.
        int iGenderMale = (iGender == GENDER_MALE) ? 1 : 0;
        
        fFatPercent = (1.2f * fCurrentBMI) + (0.23f * fAge) - (10.8f * iGenderMale) - 5.4f;
        
        // A result of 100 or more returns 0, but fFatPercent keeps the raw value.
        return (fFatPercent < 100) ? fFatPercent : 0;
    }    
    
    /**
     * Any value other than female, including unset, shows male.
     */
    String getGender() {
        return (iGender == GENDER_FEMALE) ? app.getResStr(R.string.female) : app.getResStr(R.string.male);
    }

    String getHeightUnit() {
        // An unknown unit shows the question-mark string rather than falling back to cm.
        return (iHeightUnit == HEIGHT_UNIT_CM) ? app.getResStr(R.string.cm) :
               ((iHeightUnit == HEIGHT_UNIT_FT_IN) ? app.getResStr(R.string.ft) + "+" + app.getResStr(R.string.in) :
               app.getResStr(R.string.question_mark));
    }

    String getWeightUnit() {
        return (iWeightUnit == WEIGHT_UNIT_KG) ? app.getResStr(R.string.kg) :
               ((iWeightUnit == WEIGHT_UNIT_LB) ? app.getResStr(R.string.lb) :
               ((iWeightUnit == WEIGHT_UNIT_ST_LB) ? app.getResStr(R.string.st) + "+" + app.getResStr(R.string.lb) :
               app.getResStr(R.string.question_mark)));
    }
}
