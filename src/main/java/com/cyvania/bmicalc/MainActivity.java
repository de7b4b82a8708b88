/*
 * Runs the calculator screen. onCreate hooks each input field to a text watcher through watch,
 * wires the three picker buttons to BMICalcDialog, then calls updateUI(true) to copy the engine's
 * stored values into the fields and draw the results. Each edit parses the text and writes the
 * number to the same field of both app.engine and app.setts. It then saves the settings and
 * redraws with updateUI(false), so the engine and the saved settings stay in step. bFilling is
 * raised around every programmatic setText so those writes don't loop back through the watchers.
 */
package com.cyvania.bmicalc;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvania.kernel.RateDialog;
import com.cyvania.kernel.SaActivity;
import com.cyvania.kernel.SaAppSettings;

/**
 * The main screen: the inputs, the unit and gender pickers and the results. Each field writes its
 * value to app.engine and app.setts as it changes.
 */
public class MainActivity extends SaActivity {
    /**
     * Shared application object. Its engine, setts and _nt are read and written throughout this
     * class.
     */
    BMICalcApp app;
    BMICalcDialog dialogs;

    /**
     * Only one height group (cm, or ft with in) and one weight group (kg, st with lb, or lb) is
     * visible at a time; updateUI chooses which.
     */
    EditText etAge, etHeightCM, etHeightFT, etHeightIN, etWeightKG, etWeightST, etWeightLB;
    Button btnGender, btnHeightUnit, btnWeightUnit;
    TextView tvBMI, tvComment, tvFat, tvIdealWeight;
    ImageView ivSkinny, ivFat;

    // Set while the code itself writes the fields, so the watchers ignore those changes.
    boolean bFilling = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The cast needs the application to be a BMICalcApp. Its onCreate has already built setts
        // and engine, which everything below reads.
        app = (BMICalcApp)getApplication();
        dialogs = new BMICalcDialog(app, this);

        // The watchers are attached before updateUI(true) fills these fields, which is why fill
        // has to raise bFilling.
        etAge = watch(R.id.et_age);
        etHeightCM = watch(R.id.et_height_cm);
        etHeightFT = watch(R.id.et_height_ft);
        etHeightIN = watch(R.id.et_height_in);
        etWeightKG = watch(R.id.et_weight_kg);
        etWeightST = watch(R.id.et_weight_st);
        etWeightLB = watch(R.id.et_weight_lb);

        btnGender = findViewById(R.id.btn_gender);
        btnHeightUnit = findViewById(R.id.btn_height_unit);
        btnWeightUnit = findViewById(R.id.btn_weight_unit);
        // One listener serves all three buttons and tells them apart by identity. Any view other
        // than the gender or height button opens the weight-unit dialog.
        View.OnClickListener clickListener = new View.OnClickListener() {
            public void onClick(View v) {
                if (v == btnGender)
                    dialogs.getGenderDialog();
                else if (v == btnHeightUnit)
                    dialogs.getHeightUnitDialog();
                else
                    dialogs.getWeightUnitDialog();
            }
        };
        btnGender.setOnClickListener(clickListener);
        btnHeightUnit.setOnClickListener(clickListener);
        btnWeightUnit.setOnClickListener(clickListener);

        tvBMI = findViewById(R.id.tv_bmi);
        tvComment = findViewById(R.id.tv_comment);
        tvFat = findViewById(R.id.tv_fat);
        tvIdealWeight = findViewById(R.id.tv_ideal_weight);
        ivSkinny = findViewById(R.id.iv_skinny);
        ivFat = findViewById(R.id.iv_fat);

        // true also fills the inputs from the engine. On a fresh start the tests show an empty
        // height field and ? for every result.
        updateUI(true);
    }

    /**
     * RateDialog finishes the activity, at once or when its dialog closes.
     */
    @Override
    public void onBackPressed() {
        // The last argument tells RateDialog whether a BMI has ever been shown. RatePromptTest
        // shows back finishing at once, with no dialog, when it is false or the device is offline.
        new RateDialog().getRateDialog(this, app, app.setts, app.setts.bRatingConditionAppSpecific);
    }

    /**
     * Returns the found field so onCreate can keep it. The watcher matches the field by identity
     * only when text changes, by which time the activity fields are assigned.
     */
    EditText watch(int id) {
        final EditText et = findViewById(id);
        et.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            public void afterTextChanged(Editable s) {
                if (bFilling)
                    return;

                // Comma or dot decimals are accepted, so "70,0" is stored as 70. Clearing a field
                // stores a value the engine treats as missing: clearing age turns fat to ? and
                // leaves BMI.
                float f = app._nt.parseFloat(s.toString());
                // The chained assignment gives engine and setts the same value. The final else
                // means any watched field not listed above is taken as pounds.
                if (et == etAge)
                    app.engine.fAge = app.setts.fAge = f;
                else if (et == etHeightCM)
                    app.engine.fHeightCM = app.setts.fHeightCM = f;
                else if (et == etHeightFT)
                    app.engine.fHeightFT = app.setts.fHeightFT = f;
                else if (et == etHeightIN)
                    app.engine.fHeightIN = app.setts.fHeightIN = f;
                else if (et == etWeightKG)
                    app.engine.fWeightKG = app.setts.fWeightKG = f;
                else if (et == etWeightST)
                    app.engine.fWeightST = app.setts.fWeightST = f;
                else
                    app.engine.fWeightLB = app.setts.fWeightLB = f;

                // Saving on every edit is what lets the values come back after a restart.
                app.setts.saveSetts();
                // false leaves the typed text alone and only redraws visibility, buttons and
                // results.
                updateUI(false);
            }
        });
        return et;
    }

    void fill(EditText et, float f) {
        // setText fires afterTextChanged synchronously. Without this flag the watcher would parse
        // the formatted text back and save the settings again.
        bFilling = true;
        // 0 shows as an empty field. Other values get one decimal with all-zero decimals dropped,
        // so 175 gives "175" and 22.857 gives "22.9".
        et.setText((f == 0) ? "" : app._nt.getFloatClearZeros(f, 1));
        bFilling = false;
    }

    /**
     * With fields set, the stored values are written into the input fields first (empty for 0).
     */
    public void updateUI(boolean fields) {
        BMICalcEngine engine = app.engine;

        if (fields) {
            fill(etAge, engine.fAge);
            fill(etHeightCM, engine.fHeightCM);
            fill(etHeightFT, engine.fHeightFT);
            fill(etHeightIN, engine.fHeightIN);
            fill(etWeightKG, engine.fWeightKG);
            fill(etWeightST, engine.fWeightST);
            fill(etWeightLB, engine.fWeightLB);
        }

        // Any height unit other than FT_IN counts as centimetres.
        boolean bCM = (engine.iHeightUnit != BMICalcEngine.HEIGHT_UNIT_FT_IN);
        etHeightCM.setVisibility(bCM ? View.VISIBLE : View.GONE);
        etHeightFT.setVisibility(bCM ? View.GONE : View.VISIBLE);
        etHeightIN.setVisibility(bCM ? View.GONE : View.VISIBLE);
        // kg shows unless the unit is LB or ST_LB. The pound field serves both of those, while the
        // stone field appears only for ST_LB: ST_LB shows st and lb, LB shows lb alone.
        boolean bKG = (engine.iWeightUnit != BMICalcEngine.WEIGHT_UNIT_LB) && (engine.iWeightUnit != BMICalcEngine.WEIGHT_UNIT_ST_LB);
        etWeightKG.setVisibility(bKG ? View.VISIBLE : View.GONE);
        etWeightST.setVisibility((engine.iWeightUnit == BMICalcEngine.WEIGHT_UNIT_ST_LB) ? View.VISIBLE : View.GONE);
        etWeightLB.setVisibility(bKG ? View.GONE : View.VISIBLE);

        // A 0 leaves the other compound-drawable slots empty, so each icon sits only on the left.
        btnGender.setCompoundDrawablesWithIntrinsicBounds(engine.getGenderIcon(), 0, 0, 0);
        btnGender.setText(engine.getGender());
        btnHeightUnit.setCompoundDrawablesWithIntrinsicBounds(engine.getHeightIcon(), 0, 0, 0);
        btnHeightUnit.setText(engine.getHeightUnit());
        btnWeightUnit.setCompoundDrawablesWithIntrinsicBounds(engine.getWeightIcon(), 0, 0, 0);
        btnWeightUnit.setText(engine.getWeightUnit());
        ivSkinny.setImageResource(engine.getSkinnyIcon());
        ivFat.setImageResource(engine.getFatIcon());

        // getBMI computes fBMI, which the class type and colour read.
        tvBMI.setText(engine.getBMI());
        // With no BMI yet, the class is 0. The fresh-start test shows that as the enter-details
        // comment in grey.
        tvComment.setText(engine.getBMIComment(engine.getBMIClassType()));
        tvComment.setTextColor(getResources().getColor(engine.getBMIClassColor()));
        // Fat also needs age. Ideal weight follows the chosen weight unit, for example 68.7kg or
        // 151.6lbs in the tests.
        tvFat.setText(engine.getFat());
        tvIdealWeight.setText(engine.getIdealWeight());

        // This app's own condition for the rate prompt: a BMI result has been shown.
        if ((engine.fBMI > 0) && !app.setts.bRatingConditionAppSpecific) {
            // The in-memory flag is set before saving, so later redraws skip this block.
            app.setts.bRatingConditionAppSpecific = true;
            app.setts.save(SaAppSettings.RATING_CONDITION_APP_SPECIFIC, true);
        }
    }

    /**
     * Zeroes all three heights in engine and settings and empties the fields. fill blocks the
     * watchers, so this method writes nothing to storage and redraws no results itself.
     */
    public void resetHeightFields() {
        app.engine.fHeightCM = app.setts.fHeightCM = 0;
        app.engine.fHeightFT = app.setts.fHeightFT = 0;
        app.engine.fHeightIN = app.setts.fHeightIN = 0;
        fill(etHeightCM, 0);
        fill(etHeightFT, 0);
        fill(etHeightIN, 0);
    }

    /**
     * Same as resetHeightFields for the three weight values, stone included.
     */
    public void resetWeightFields() {
        app.engine.fWeightKG = app.setts.fWeightKG = 0;
        app.engine.fWeightST = app.setts.fWeightST = 0;
        app.engine.fWeightLB = app.setts.fWeightLB = 0;
        fill(etWeightKG, 0);
        fill(etWeightST, 0);
        fill(etWeightLB, 0);
    }
}
