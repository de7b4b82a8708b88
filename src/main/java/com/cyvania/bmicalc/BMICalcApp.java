package com.cyvania.bmicalc;

import com.cyvania.kernel.SaApp;
import com.cyvania.kernel.tools.NumberTool;

/**
 * Builds the settings first, since the engine copies its inputs from them.
 */
public class BMICalcApp extends SaApp {
    public BMICalcSettings setts;
    public BMICalcEngine engine;
    public NumberTool _nt = new NumberTool();

    @Override
    public void onCreate() {
        super.onCreate();
        setts = new BMICalcSettings(this);
        engine = new BMICalcEngine(this);
    }

    public String getResStr(int id) {
        return getResources().getString(id);
    }
}
