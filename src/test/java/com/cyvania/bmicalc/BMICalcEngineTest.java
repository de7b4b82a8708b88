/*
 * Checks BMICalcEngine's result helpers directly on the engine built by BMICalcApp under
 * Robolectric. It covers the classification bands, the comment and colour mappings, and the ? or
 * capped strings given for out-of-range inputs. The second test changes engine fields in sequence,
 * so each assertion depends on the values left by the lines before it.
 */
package com.cyvania.bmicalc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BMICalcEngineTest {
    BMICalcEngine engine = ((BMICalcApp)RuntimeEnvironment.getApplication()).engine;

    @Test
    public void classBandsAreHalfOpenAndColoursMirror() {
        // 0 and NaN have no class. Each band includes its lower bound, so 15.9 is underweight II
        // but 16 is already underweight I.
        assertEquals(0, engine.getBMIClassType(0));
        assertEquals(0, engine.getBMIClassType(Float.NaN));
        assertEquals(BMICalcEngine.BMI_CLASS_UNDERWEIGHT_II, engine.getBMIClassType(15.9f));
        assertEquals(BMICalcEngine.BMI_CLASS_UNDERWEIGHT_I, engine.getBMIClassType(16));
        assertEquals(BMICalcEngine.BMI_CLASS_NORMAL, engine.getBMIClassType(18.5f));
        assertEquals(BMICalcEngine.BMI_CLASS_OVERWEIGHT, engine.getBMIClassType(25));
        assertEquals(BMICalcEngine.BMI_CLASS_OBESE_III, engine.getBMIClassType(40));
        assertEquals(R.string.comment_under, engine.getBMIComment(BMICalcEngine.BMI_CLASS_UNDERWEIGHT));
        assertEquals(R.string.comment_over, engine.getBMIComment(BMICalcEngine.BMI_CLASS_OBESE_II));
        assertEquals(R.color.Yellow, engine.getBMIClassColor(BMICalcEngine.BMI_CLASS_UNDERWEIGHT));
        assertEquals(R.color.Yellow, engine.getBMIClassColor(BMICalcEngine.BMI_CLASS_OVERWEIGHT));
        assertEquals(R.color.RedDark, engine.getBMIClassColor(BMICalcEngine.BMI_CLASS_OBESE_III));
    }

    @Test
    public void outOfRangeInputsShowQuestionMarkOrCap() {
        // Zero height makes BMI unknown even with a weight set.
        engine.fHeightCM = 0;
        engine.fWeightKG = 70;
        assertEquals("?", engine.getBMI());

        engine.fHeightCM = 100;
        engine.fAge = 60;
        // At 100 cm, 70 kg and age 60 the fat estimate is shown as the capped ">80%". At 99 kg and
        // age 90 it becomes ? instead.
        assertEquals(">80%", engine.getFat());
        engine.fWeightKG = 99;
        engine.fAge = 90;
        assertEquals("?", engine.getFat());

        engine.fHeightCM = 450;
        assertEquals("?", engine.getIdealWeight());

        // An unknown weight unit code shows ? both as the unit label and as the BMI.
        engine.iWeightUnit = 0;
        assertEquals("?", engine.getWeightUnit());
        assertEquals("?", engine.getBMI());
    }
}
