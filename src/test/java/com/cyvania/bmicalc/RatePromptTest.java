/*
 * Covers the rate prompt that back opens on MainActivity. When no BMI has been shown, or the
 * device is offline, back finishes at once with no dialog. After a BMI it shows a three-button
 * dialog: rate and never both finish the activity and mark rating done, and rate also opens the
 * store page. setUp stores the backdated first-launch time before building the activity.
 */
package com.cyvania.bmicalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.cyvania.kernel.SaAppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {
    BMICalcApp app;
    MainActivity act;

    @Before
    public void setUp() {
        app = (BMICalcApp)RuntimeEnvironment.getApplication();
        // A user who came back two days after the first launch.
        app.setts.lFirstRegisteredLaunchMillis = System.currentTimeMillis() - 2 * 24 * 3600000L;
        // Saved as well as set in memory, so anything reading it from storage sees the same time.
        app.setts.save(SaAppSettings.FIRST_REGISTERED_LAUNCH_MILLIS, app.setts.lFirstRegisteredLaunchMillis);
        act = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Height and weight alone give a BMI, which makes updateUI save the app-specific rating
     * condition.
     */
    void showBMI() {
        ((EditText)act.findViewById(R.id.et_height_cm)).setText("175");
        ((EditText)act.findViewById(R.id.et_weight_kg)).setText("70");
    }

    /**
     * Shared opening for the dialog tests. It checks that the dialog is up and the activity still
     * alive before returning the dialog.
     */
    AlertDialog backShowsDialog() {
        showBMI();
        act.onBackPressed();
        AlertDialog dialog = (AlertDialog)ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(act.isFinishing());
        return dialog;
    }

    @Test
    public void backWithoutBMIFinishesWithoutDialog() {
        // No BMI has been shown, so the condition flag is false and back finishes at once.
        act.onBackPressed();

        assertTrue(act.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(app.setts.getBoolean(SaAppSettings.RATING_CONDITION_APP_SPECIFIC, false));
    }

    @Test
    public void rateOpensStorePage() {
        AlertDialog dialog = backShowsDialog();
        // Reaching the dialog needed the flag that updateUI saved.
        assertTrue(app.setts.getBoolean(SaAppSettings.RATING_CONDITION_APP_SPECIFIC, false));
        assertEquals(app.getString(R.string.rate_dlg_later), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals(app.getString(R.string.rate_dlg_never), dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertEquals(app.getString(R.string.rate_dlg_rate_5_stars), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets work queued by the click run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(act.isFinishing());
        assertTrue(app.setts.isRatingDone());
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The store intent is built from this app's package name.
        assertEquals("market://details?id=com.cyvania.bmicalc", intent.getDataString());
    }

    @Test
    public void neverMarksRatingDone() {
        backShowsDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(act.isFinishing());
        assertTrue(app.setts.isRatingDone());
    }

    @Test
    public void offlineFinishesWithoutDialog() {
        ConnectivityManager cm = (ConnectivityManager)app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes isOnline false, so even with a BMI shown no dialog appears.
        shadowOf(cm).setActiveNetworkInfo(null);
        showBMI();

        act.onBackPressed();

        assertTrue(act.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
