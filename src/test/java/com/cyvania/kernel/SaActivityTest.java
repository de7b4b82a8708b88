/*
 * Checks SaActivity's soft keyboard helpers against Robolectric's input method shadow, using
 * MainActivity's age field as the target view. It covers an explicit view and the null case, which
 * falls back to the focused view or does nothing.
 */
package com.cyvania.kernel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.cyvania.bmicalc.MainActivity;
import com.cyvania.bmicalc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SaActivityTest {
    @Test
    public void showsAndHidesSoftKeyboard() {
        SaActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
        InputMethodManager imm = (InputMethodManager)act.getSystemService(Context.INPUT_METHOD_SERVICE);
        EditText et = (EditText)act.findViewById(R.id.et_age);

        // With an explicit view, show makes the shadow report the keyboard visible and hide for
        // the same view reverses it.
        act.showSoftKeyboard(et);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        act.hideSoftKeyboard(et);
        assertFalse(shadowOf(imm).isSoftInputVisible());

        // With no view given, the focused one is used; with nothing focused, nothing happens.
        act.showSoftKeyboard(et);
        act.hideSoftKeyboard(null);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        // Once the field has focus, the same null call reaches it and hides the keyboard.
        shadowOf(act).setCurrentFocus(et);
        act.hideSoftKeyboard(null);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }
}
