package com.cyvania.bmicalc;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.cyvania.kernel.SaActivity;

/**
 * Shows the gender and unit pickers. Each choice is written to both app.engine and app.setts, so
 * the live calculation and the stored settings stay in step. actActual must be a MainActivity
 * because every listener casts it.
 */
public class BMICalcDialog {
    BMICalcApp app = null;
    SaActivity actActual;

    public void getGenderDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(actActual);
        final CharSequence items[];

        items =  new CharSequence[]{actActual.getString(R.string.male), actActual.getString(R.string.female)};

        // Gender 1 checks item 0 (male). Any other value, including 0, checks item 1 (female).
        builder.setSingleChoiceItems(items, ((app.engine.iGender == 1) ? 0 : 1 ), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                MainActivity mAct = (MainActivity)actActual;
                if (which == 1) {
                    app.engine.iGender = 2;
                    app.setts.iGender = 2;
                } else {
                    app.engine.iGender = 1;
                    app.setts.iGender = 1;
                }

                // Gender is saved and the UI refreshed even when the same gender is picked again.
                app.setts.saveSetts();
                dialog.dismiss();
                mAct.updateUI(false);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @SuppressLint("DefaultLocale")
    public void getHeightUnitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(actActual);
        final CharSequence items[];

        items =  new CharSequence[]{actActual.getString(R.string.cm).toUpperCase(),
                (actActual.getString(R.string.ft) + " + " + actActual.getString(R.string.in)).toUpperCase()};

       builder.setSingleChoiceItems(items, ((app.engine.iHeightUnit == 1) ? 0 : 1 ), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                MainActivity mAct = (MainActivity)actActual;
                boolean bChanged;

                if (which == 1) {
                    // Compare before overwriting the unit; checked after the assignment, this
                    // would always be false.
                    bChanged = (app.engine.iHeightUnit == 1);

                    app.engine.iHeightUnit = 2;
                    app.setts.iHeightUnit = 2;
                } else {
                    bChanged = (app.engine.iHeightUnit == 2);

                    app.engine.iHeightUnit = 1;
                    app.setts.iHeightUnit = 1;
                }

                // Only a real unit switch clears the height fields, since their values belong to
                // the old unit. Picking the current unit again keeps the entered height, and
                // nothing is saved.
                if (bChanged) {
                    mAct.resetHeightFields();
                    app.setts.saveSetts();
                    mAct.updateUI(false);
                }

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

        // Weight unit 1, 2, 3 maps to item 0, 1, 2; any other value checks kg.
        int iCheckedItem = 0;
        if (app.engine.iWeightUnit == 2)
            iCheckedItem = 1;
        if (app.engine.iWeightUnit == 3)
            iCheckedItem = 2;

        builder.setSingleChoiceItems(items, iCheckedItem, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                MainActivity mAct = (MainActivity)actActual;
                boolean bChanged;

                if (which == 2) {
                    // True only when the previous unit was one of the other two known units. A
                    // stored value outside 1..3 counts as unchanged, so the fields are kept and
                    // nothing is saved.
                    bChanged = (app.engine.iWeightUnit == 2) || (app.engine.iWeightUnit == 1);

                    app.engine.iWeightUnit = 3;
                    app.setts.iWeightUnit = 3;
                } else if (which == 1) {
                    bChanged = (app.engine.iWeightUnit == 3) || (app.engine.iWeightUnit == 1);

                    app.engine.iWeightUnit = 2;
                    app.setts.iWeightUnit = 2;
                } else {
                    bChanged = (app.engine.iWeightUnit == 3) || (app.engine.iWeightUnit == 2);

                    app.engine.iWeightUnit = 1;
                    app.setts.iWeightUnit = 1;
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

    public BMICalcDialog(BMICalcApp application, SaActivity activity) {
        this.app = application;
        this.actActual = activity;
    }
}
