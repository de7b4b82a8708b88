/*
 * Base activity that runs the application's soft-menu-key call on creation and offers helpers to
 * show or hide the soft keyboard, silently ignoring any error.
 */
package com.cyvania.kernel;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SaActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires the application class to be SaApp or a subclass; otherwise onCreate
        // throws ClassCastException.
        SaApp app = (SaApp)getApplication();
        app.forceSoftMenuKey(this);
    }

    public void showSoftKeyboard(EditText et)
    {
        try
        {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
        }
        catch (Exception e) {}
    }

    public void hideSoftKeyboard(EditText et)
    {
        try
        {
            if(et != null)
            {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
            }
            else
            {
                // With no EditText given, the focused view's window is used; if nothing has focus,
                // getCurrentFocus returns null and the resulting exception is swallowed, leaving
                // the keyboard unchanged.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }
        catch (Exception e) {}
    }
}
