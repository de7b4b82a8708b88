/*
 * Shows three single-choice pickers (gender, height unit, weight unit) on the activity given to
 * the constructor. Each picker pre-checks the engine's current value. A tap writes the chosen
 * constant into both the engine and the settings object, so the two stay in step, and then the
 * dialog closes. Gender always saves and redraws. The unit pickers reset the matching input
 * fields, save and redraw only when the unit really changed. Each listener casts the activity to
 * MainActivity, so an activity of another class throws ClassCastException on the first tap.
 */
package com.cyvania.bmicalc;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.cyvania.kernel.SaActivity;

public class BMICalcDialog {
    /**
     * Both the engine and the settings are reached through this field, so it must be set before
     * any dialog method runs; the constructor sets it.
     */
    BMICalcApp app = null;
    SaActivity actActual;

    /**
     * Saves and redraws on every tap, even when the item that was already checked is chosen again.
     */
    public void getGenderDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(actActual);
        final CharSequence items[];

        items =  new CharSequence[]{actActual.getString(R.string.male), actActual.getString(R.string.female)};

        // Male checks item 0. Any other value, including 0, checks item 1 (female).
        builder.setSingleChoiceItems(items, ((app.engine.iGender == BMICalcEngine.GENDER_MALE) ? 0 : 1 ), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                MainActivity mAct = (MainActivity)actActual;
                if (which == 1) {
                    app.engine.iGender = BMICalcEngine.GENDER_FEMALE;
                    app.setts.iGender = BMICalcEngine.GENDER_FEMALE;
                } else {
                    app.engine.iGender = BMICalcEngine.GENDER_MALE;
                    app.setts.iGender = BMICalcEngine.GENDER_MALE;
                }

                // saveSetts persists the settings fields, so those fields are assigned first; the
                // engine is updated as well, so the redraw below reads the new gender.
                app.setts.saveSetts();
                dialog.dismiss();
                mAct.updateUI(false);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Lint is suppressed because toUpperCase() uses the device's default locale for the labels.
     */
    @SuppressLint("DefaultLocale")
    public void getHeightUnitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(actActual);
        final CharSequence items[];

        items =  new CharSequence[]{actActual.getString(R.string.cm).toUpperCase(),
                (actActual.getString(R.string.ft) + " + " + actActual.getString(R.string.in)).toUpperCase()};

       // Any value other than cm checks item 1, including the unset 0.
       builder.setSingleChoiceItems(items, ((app.engine.iHeightUnit == BMICalcEngine.HEIGHT_UNIT_CM) ? 0 : 1 ), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                MainActivity mAct = (MainActivity)actActual;
                boolean bChanged;

                if (which == 1) {
                    // This is true only when the previous unit was cm. Tapping ft + in again
                    // leaves it false, and so does an unset previous value of 0; in that case the
                    // unit changes in memory but is not saved.
                    bChanged = (app.engine.iHeightUnit == BMICalcEngine.HEIGHT_UNIT_CM);

                    app.engine.iHeightUnit = BMICalcEngine.HEIGHT_UNIT_FT_IN;
                    app.setts.iHeightUnit = BMICalcEngine.HEIGHT_UNIT_FT_IN;
                } else {
                    bChanged = (app.engine.iHeightUnit == BMICalcEngine.HEIGHT_UNIT_FT_IN);

                    app.engine.iHeightUnit = BMICalcEngine.HEIGHT_UNIT_CM;
                    app.setts.iHeightUnit = BMICalcEngine.HEIGHT_UNIT_CM;
                }

                // When the unit is unchanged, the fields are kept and nothing is saved or redrawn,
                // but the constants above have already been written.
                if (bChanged) {
                    mAct.resetHeightFields();
                    app.setts.saveSetts();
                    mAct.updateUI(false);
                }

                // The dialog closes whether or not anything changed.
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @SuppressLint("DefaultLocale")
    public void getWeightUnitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(actActual);
        final CharSequence items[];

        items =  new CharSequence[]{actActual.getString(R.string.kg).toUpperCase(),
                                    actActual.getString(R.string.lb).toUpperCase(),
                                    (actActual.getString(R.string.st) + " + " + actActual.getString(R.string.lb)).toUpperCase()};

        // Kg, lb and st + lb map to item 0, 1, 2; any other value checks kg.
        int iCheckedItem = 0;
        if (app.engine.iWeightUnit == BMICalcEngine.WEIGHT_UNIT_LB)
            iCheckedItem = 1;
        if (app.engine.iWeightUnit == BMICalcEngine.WEIGHT_UNIT_ST_LB)
            iCheckedItem = 2;

        // Item indices match the order of items: 0 kg, 1 lb, 2 st + lb.
        builder.setSingleChoiceItems(items, iCheckedItem, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                MainActivity mAct = (MainActivity)actActual;
                boolean bChanged;

                if (which == 2) {
                    // True only when the previous unit was one of the other two known units. A
                    // stored value that is none of the three units counts as unchanged, so the
                    // fields are kept and nothing is saved.
                    bChanged = (app.engine.iWeightUnit == BMICalcEngine.WEIGHT_UNIT_LB) || (app.engine.iWeightUnit == BMICalcEngine.WEIGHT_UNIT_KG);

                    app.engine.iWeightUnit = BMICalcEngine.WEIGHT_UNIT_ST_LB;
                    app.setts.iWeightUnit = BMICalcEngine.WEIGHT_UNIT_ST_LB;
                } else if (which == 1) {
                    // Leaving st + lb for plain lb counts as a change even though both use pounds,
                    // so the weight fields are reset.
                    bChanged = (app.engine.iWeightUnit == BMICalcEngine.WEIGHT_UNIT_ST_LB) || (app.engine.iWeightUnit == BMICalcEngine.WEIGHT_UNIT_KG);

                    app.engine.iWeightUnit = BMICalcEngine.WEIGHT_UNIT_LB;
                    app.setts.iWeightUnit = BMICalcEngine.WEIGHT_UNIT_LB;
                } else {
                    bChanged = (app.engine.iWeightUnit == BMICalcEngine.WEIGHT_UNIT_ST_LB) || (app.engine.iWeightUnit == BMICalcEngine.WEIGHT_UNIT_LB);

                    app.engine.iWeightUnit = BMICalcEngine.WEIGHT_UNIT_KG;
                    app.setts.iWeightUnit = BMICalcEngine.WEIGHT_UNIT_KG;
                }

                if (bChanged) {
                    mAct.resetWeightFields();
                    app.setts.saveSetts();
                    mAct.updateUI(false);
                }

                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Holds references only; no dialog is built until one of the get methods is called.
     */
    public BMICalcDialog(BMICalcApp application, SaActivity activity) {
        this.app = application;
        this.actActual = activity;
    }
}
