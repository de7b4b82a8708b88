/*
 * Drives MainActivity under Robolectric through its real views. start builds a fresh activity, and
 * type sets field text, which fires the watchers. pick clicks a button and chooses a row from the
 * newest list dialog. Assertions read back view text, visibility, drawable resource ids and saved
 * settings. Engine and settings persist on the shared application, so values set earlier in a test
 * carry over; valuesComeBackAfterRestart rebuilds them with app.onCreate.
 */
package com.cyvania.bmicalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    BMICalcApp app;
    MainActivity act;

    @Before
    public void setUp() {
        app = (BMICalcApp)RuntimeEnvironment.getApplication();
    }

    MainActivity start() {
        // setup runs create, start and resume, so onCreate and updateUI(true) have already run
        // when this returns.
        act = Robolectric.buildActivity(MainActivity.class).setup().get();
        return act;
    }

    void type(int id, String text) {
        ((EditText)act.findViewById(id)).setText(text);
    }

    String text(int id) {
        return ((TextView)act.findViewById(id)).getText().toString();
    }

    boolean shown(int id) {
        return act.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Gives the resource a drawable was created from, so icons can be compared by id.
     */
    int resId(Drawable d) {
        return shadowOf(d).getCreatedFromResId();
    }

    void pick(int id, int item) {
        act.findViewById(id).performClick();
        AlertDialog dialog = (AlertDialog)ShadowDialog.getLatestDialog();
        // Clicks a row by position, as a tap would. In these tests gender row 1 is female, height
        // row 1 is feet and inches, weight row 2 is stones and pounds, and weight row 1 is pounds.
        dialog.getListView().performItemClick(null, item, item);
    }

    void enterMale175cm70kg30() {
        type(R.id.et_age, "30");
        type(R.id.et_height_cm, "175");
        // The comma decimal is accepted and stored as 70.
        type(R.id.et_weight_kg, "70,0");
    }

    @Test
    public void startShowsActionBarAndEmptyResults() throws Exception {
        // Sets the hardware-menu-key flag first, so the test can see the activity clear it on
        // start.
        Field fMenuKey = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
        fMenuKey.setAccessible(true);
        fMenuKey.setBoolean(ViewConfiguration.get(app), true);

        start();

        assertTrue(act.getSupportActionBar().isShowing());
        assertFalse(fMenuKey.getBoolean(ViewConfiguration.get(act)));
        // Starting already writes the gender setting, stored as the string "1".
        assertEquals("1", app.setts.spAppSetts.getString(BMICalcSettings.GENDER, null));
        assertEquals("", text(R.id.et_height_cm));
        assertEquals("?", text(R.id.tv_bmi));
        assertEquals(app.getString(R.string.comment_enter_details), text(R.id.tv_comment));
        assertEquals(app.getResources().getColor(R.color.GreyHint), ((TextView)act.findViewById(R.id.tv_comment)).getCurrentTextColor());
        assertEquals("?", text(R.id.tv_fat));
        assertEquals("?", text(R.id.tv_ideal_weight));
    }

    @Test
    public void typingComputesAndSavesResults() {
        start();
        type(R.id.et_height_cm, "175");
        // With no weight yet, fat stays ? at age 80. The helper then overwrites age with 30.
        type(R.id.et_age, "80");
        assertEquals("?", text(R.id.tv_fat));
        enterMale175cm70kg30();

        // 70 / 1.75² = 22.86, shown to one decimal as 22.9.
        assertEquals("22.9", text(R.id.tv_bmi));
        assertEquals(app.getString(R.string.comment_ok), text(R.id.tv_comment));
        assertEquals(app.getResources().getColor(R.color.Green), ((TextView)act.findViewById(R.id.tv_comment)).getCurrentTextColor());
        assertEquals("18.1%", text(R.id.tv_fat));
        assertEquals("68.7kg", text(R.id.tv_ideal_weight));
        assertEquals(70f, app.engine.fWeightKG, 0.001f);
        // Settings keep floats as strings, so the comma input is saved as "70.0".
        assertEquals("70.0", app.setts.spAppSetts.getString(BMICalcSettings.WEIGHT_KG, null));

        // Emptying age clears only the fat result, because BMI doesn't use age.
        type(R.id.et_age, "");
        assertEquals("?", text(R.id.tv_fat));
        assertEquals("22.9", text(R.id.tv_bmi));
    }

    @Test
    public void genderChangesFatIdealWeightAndPictures() {
        start();
        enterMale175cm70kg30();

        // Female changes fat and ideal weight but not BMI, and swaps the button icon and both body
        // pictures.
        pick(R.id.btn_gender, 1);

        assertEquals(BMICalcEngine.GENDER_FEMALE, app.setts.iGender);
        assertEquals("28.9%", text(R.id.tv_fat));
        assertEquals("65.2kg", text(R.id.tv_ideal_weight));
        Button btnGender = (Button)act.findViewById(R.id.btn_gender);
        assertEquals(app.getString(R.string.female), btnGender.getText().toString());
        assertEquals(R.drawable.gender_f, resId(btnGender.getCompoundDrawables()[0]));
        assertEquals(R.drawable.skinny_f, resId(((ImageView)act.findViewById(R.id.iv_skinny)).getDrawable()));
        assertEquals(R.drawable.fat_f, resId(((ImageView)act.findViewById(R.id.iv_fat)).getDrawable()));
    }

    @Test
    public void heightUnitSwitchClearsHeightAndReadsFeetInches() {
        start();
        enterMale175cm70kg30();

        // Switching the height unit clears all height inputs, so BMI is ? until feet and inches
        // are typed.
        pick(R.id.btn_height_unit, 1);

        assertFalse(shown(R.id.et_height_cm));
        assertTrue(shown(R.id.et_height_ft));
        assertTrue(shown(R.id.et_height_in));
        assertEquals(0f, app.setts.fHeightCM, 0f);
        assertEquals("", text(R.id.et_height_cm));
        assertEquals("?", text(R.id.tv_bmi));
        assertEquals(R.drawable.btn_ft_in, resId(((Button)act.findViewById(R.id.btn_height_unit)).getCompoundDrawables()[0]));

        type(R.id.et_height_ft, "5");
        type(R.id.et_height_in, "9");
        // 5 ft 9 in is 175.26 cm, and 70 / 1.7526² ≈ 22.8.
        assertEquals("22.8", text(R.id.tv_bmi));

        // Picking the unit in use keeps the height.
        pick(R.id.btn_height_unit, 1);
        assertEquals("5", text(R.id.et_height_ft));
        assertEquals("22.8", text(R.id.tv_bmi));
    }

    @Test
    public void weightUnitSwitchClearsWeightAndReadsStonesPounds() {
        start();
        enterMale175cm70kg30();

        pick(R.id.btn_weight_unit, 2);

        assertFalse(shown(R.id.et_weight_kg));
        assertTrue(shown(R.id.et_weight_st));
        assertTrue(shown(R.id.et_weight_lb));
        assertEquals("", text(R.id.et_weight_kg));
        assertEquals("?", text(R.id.tv_bmi));

        type(R.id.et_weight_st, "11");
        type(R.id.et_weight_lb, "0");
        // 11 st 0 lb is 154 lb, about 69.85 kg, giving BMI ≈ 22.8. Ideal weight is now shown in
        // pounds.
        assertEquals("22.8", text(R.id.tv_bmi));
        assertEquals("151.6lbs", text(R.id.tv_ideal_weight));

        // Going from stones and pounds to pounds still clears the weight, including the stone
        // value in the engine.
        pick(R.id.btn_weight_unit, 1);
        assertFalse(shown(R.id.et_weight_st));
        assertTrue(shown(R.id.et_weight_lb));
        assertEquals("", text(R.id.et_weight_st));
        assertEquals(0f, app.engine.fWeightST, 0f);
        type(R.id.et_weight_lb, "154");
        assertEquals("22.8", text(R.id.tv_bmi));
        assertEquals(R.drawable.btn_lb, resId(((Button)act.findViewById(R.id.btn_weight_unit)).getCompoundDrawables()[0]));
    }

    @Test
    public void valuesComeBackAfterRestart() {
        start();
        pick(R.id.btn_gender, 1);
        pick(R.id.btn_height_unit, 1);
        type(R.id.et_age, "30");
        type(R.id.et_height_ft, "5");
        type(R.id.et_height_in, "9.5");
        type(R.id.et_weight_kg, "70");

        // app.onCreate rebuilds settings and engine from storage, so the restored values can only
        // come from what the watchers saved.
        app.onCreate();
        start();

        assertEquals("30", text(R.id.et_age));
        assertEquals("5", text(R.id.et_height_ft));
        assertEquals("9.5", text(R.id.et_height_in));
        assertEquals("70", text(R.id.et_weight_kg));
        assertFalse(shown(R.id.et_height_cm));
        assertEquals(app.getString(R.string.female), text(R.id.btn_gender));
        // 5 ft 9.5 in ≈ 176.53 cm, and 70 / 1.7653² ≈ 22.5.
        assertEquals("22.5", text(R.id.tv_bmi));
    }
}
