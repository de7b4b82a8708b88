/*
 * Checks SaAppSettings' typed save and get helpers and its rating-done flag, on the settings
 * object that BMICalcApp builds.
 */
package com.cyvania.kernel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvania.bmicalc.BMICalcApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SaAppSettingsTest {
    @Test
    public void numbersAreStoredAsStringsAndBadValuesGiveDefaults() {
        SaAppSettings setts = ((BMICalcApp)RuntimeEnvironment.getApplication()).setts;

        // Numbers are stored as strings, which is why the raw preference for "I" reads "42".
        setts.save("I", 42);
        setts.save("L", 123456789012L);
        setts.save("F", 1.5f);
        setts.save("B", true);
        setts.save("S", "abc");

        assertEquals("42", setts.spAppSetts.getString("I", null));
        assertEquals(42, setts.getInt("I", 0));
        assertEquals(123456789012L, setts.getLong("L", 0));
        assertEquals(1.5f, setts.getFloat("F", 0), 0f);
        assertTrue(setts.getBoolean("B", false));
        assertEquals("abc", setts.getString("S", null));
        // A value that doesn't parse as the asked type, or a missing key, gives the default: "abc"
        // read as int gives 7, and read as boolean gives false.
        assertEquals(7, setts.getInt("S", 7));
        assertEquals(7, setts.getInt("missing", 7));
        assertFalse(setts.getBoolean("S", false));
        // getString on the key saved as a boolean returns the default rather than the stored
        // value.
        assertEquals("x", setts.getString("B", "x"));
    }

    @Test
    public void ratingDoneIsRemembered() {
        SaAppSettings setts = ((BMICalcApp)RuntimeEnvironment.getApplication()).setts;
        // A fresh application starts with rating not done.
        assertFalse(setts.isRatingDone());
        setts.setRatingDone();
        assertTrue(setts.isRatingDone());
    }
}
