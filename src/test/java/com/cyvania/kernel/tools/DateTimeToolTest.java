/*
 * Tests DateTimeTool's text and calendar helpers: duration strings, weekday string ids, relative
 * day labels, clock formats, and day and minute bounds in the default time zone.
 */
package com.cyvania.kernel.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvania.kernel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class DateTimeToolTest {
    static final long DAY = DateTimeTool.LONG_VALUE_DAY;

    @Test
    public void diffListsNonZeroUnitsWithoutSign() {
        DateTimeTool dtt = new DateTimeTool();
        // 90061000 ms is 1 d + 1 h + 1 m + 1 s. A negative span loses its sign, and anything under
        // a second is dropped, so 999 gives an empty string.
        assertEquals("1d1h1m1s", dtt.getDiff(90061000));
        assertEquals("2h5s", dtt.getDiff(-(2 * 3600000 + 5000)));
        assertEquals("", dtt.getDiff(999));
    }

    @Test
    public void dayNamesCoverSundayToSaturdayOnly() {
        DateTimeTool dtt = new DateTimeTool();
        // Uses Calendar's weekday numbers. 0 and 8 fall outside them and give 0 instead of a
        // resource id.
        assertEquals(R.string.sunday, dtt.getDayNameRes(Calendar.SUNDAY));
        assertEquals(R.string.saturday, dtt.getDayNameRes(Calendar.SATURDAY));
        assertEquals(0, dtt.getDayNameRes(0));
        assertEquals(0, dtt.getDayNameRes(8));
    }

    @Test
    public void smartAndWidgetDatesUseDayLabels() {
        DateTimeTool dtt = new DateTimeTool(RuntimeEnvironment.getApplication());
        long now = System.currentTimeMillis();
        // Labels come from the app's resources. Days further off fall back to a date text
        // containing ", ".
        assertEquals("Today", dtt.getSmartDT(now, false));
        assertEquals("Yesterday", dtt.getSmartDT(now - DAY, false));
        assertEquals("Tomorrow", dtt.getSmartDT(now + DAY, false));
        assertTrue(dtt.getSmartDT(now - 3 * DAY, false).contains(", "));
        // getWidgetDT takes its own labels, and its last flag appends the time after ", ".
        assertEquals("Today, " + dtt.getT(now, true), dtt.getWidgetDT(now, "Today", "Tomorrow", true, true));
        assertEquals("T+1", dtt.getWidgetDT(now + DAY, "T", "T+1", true, false));
        // A date far off gets a date text rather than a label.
        assertFalse(dtt.getWidgetDT(now + 400 * DAY, "T", "T+1", true, false).startsWith("T"));
    }

    @Test
    public void timeFormatsPadMinutes() {
        DateTimeTool dtt = new DateTimeTool();
        // Minutes are always two digits, and the 12-hour form shows 21 as 9 with PM.
        assertEquals("9:05", dtt.getT(9, 5, true));
        assertEquals("9:05 PM", dtt.getT(21, 5, false));
        assertEquals("07", dtt.getTwoDigits(7));
        assertEquals("12", dtt.getTwoDigits(12));
    }

    @Test
    public void dayAndMinuteBoundsAreLocal() {
        DateTimeTool dtt = new DateTimeTool();
        // Half a minute before midnight puts both the day end and the minute bounds at an edge.
        GregorianCalendar cal = new GregorianCalendar(2026, Calendar.MARCH, 14, 23, 59, 30);
        long t = cal.getTimeInMillis();
        long start = dtt.getDayStart(t);
        long end = dtt.getDayEnd(t);

        assertEquals(new GregorianCalendar(2026, Calendar.MARCH, 14).getTimeInMillis(), start);
        // The day ends one millisecond before the next midnight, and the next millisecond already
        // counts as another day.
        assertEquals(new GregorianCalendar(2026, Calendar.MARCH, 15).getTimeInMillis() - 1, end);
        assertTrue(dtt.sameDay(start, end));
        assertFalse(dtt.sameDay(end, end + 1));
        // t is at 30 s, so its minute starts 30000 ms earlier and ends 29999 ms later; the extra
        // 123 ms stays in the same minute.
        assertEquals(t - 30000, dtt.getMinuteStart(t + 123));
        assertEquals(t + 29999, dtt.getMinuteEnd(t));
    }
}
