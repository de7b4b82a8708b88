/*
 * Plain JUnit checks of NumberTool's parsing, formatting and random helpers, which run without the
 * Android runtime.
 */
package com.cyvania.kernel.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NumberToolTest {
    NumberTool nt = new NumberTool();

    @Test
    public void parsesCommaOrDotAndFallsBackToDefault() {
        // Comma works as a decimal point. Trailing units, empty text, or a decimal passed to
        // parseInt fall back to the default, and null gives 0 with the one-argument forms.
        assertEquals(1.5f, nt.parseFloat("1,5"), 0f);
        assertEquals(1.5f, nt.parseFloat("1.5", 9), 0f);
        assertEquals(9f, nt.parseFloat("", 9), 0f);
        assertEquals(9f, nt.parseFloat("1.5kg", 9), 0f);
        assertEquals(0f, nt.parseFloat(null), 0f);
        assertEquals(2.25, nt.parseDouble("2,25"), 0);
        assertEquals(7.0, nt.parseDouble("x", 7), 0);
        assertEquals(42, nt.parseInt("42"));
        assertEquals(5, nt.parseInt("4.2", 5));
        assertEquals(0, nt.parseInt(null));
        assertEquals(123456789012L, nt.parseLong("123456789012"));
        assertEquals(3L, nt.parseLong("", 3));
    }

    @Test
    public void formatsDropOnlyAllZeroDecimals() {
        // Decimals are dropped only when every shown digit is zero: 2.001 to two places gives "2".
        // A negative count rounds to a whole number.
        assertEquals("175", nt.getFloatClearZeros(175f, 1));
        assertEquals("2", nt.getFloatClearZeros(2.001f, 2));
        assertEquals("22.9", nt.getFloatClearZeros(22.857f, 1));
        assertEquals("23", nt.getFloatClearZeros(22.857f, -1));
        assertEquals("1.23", NumberTool.getCuteDouble(1.23456, 2));
        assertEquals("2", NumberTool.getCuteDouble(1.5, 0));
    }

    @Test
    public void randomValuesStayInRange() {
        for (int i = 0; i < 50; i++) {
            // The bound is inclusive, so 3 can come back.
            int r = nt.getRandInt(3);
            assertTrue(r >= 0 && r <= 3);
            double d = nt.getRandDouble(2);
            assertTrue(d >= 0 && d < 2);
        }
        // A negative bound and Integer.MAX_VALUE both give -1.
        assertEquals(-1, nt.getRandInt(-1));
        assertEquals(-1, nt.getRandInt(Integer.MAX_VALUE));
    }
}
