/*
 * Checks the format reference screen. start launches it with a time zone id extra and returns the
 * controller, so a test can pause and resume it. example finds a table row by its symbol text and
 * returns that row's example cell. One test checks the shape of both tables and the examples that
 * depend on the zone; the other checks that examples are rewritten each second, but only while the
 * activity is resumed.
 */
package com.ralrilio.bbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CustomFormatsActivityTest {

    static ActivityController<CustomFormatsActivity> start(String zone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomFormatsActivity.class)
                .putExtra("time_zone_id", zone);
        ActivityController<CustomFormatsActivity> controller = Robolectric.buildActivity(CustomFormatsActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** The example cell of the row whose symbol is the given pattern. */
    static TextView example(CustomFormatsActivity activity, int table, String symbol) {
        TableLayout layout = activity.findViewById(table);
        // Rows 0 and 1 are the header and divider, so the search starts at 2; column 0 holds the
        // symbol, column 1 its name and column 2 the example.
        for (int i = 2; i < layout.getChildCount(); i++) {
            TableRow row = (TableRow) layout.getChildAt(i);
            if (((TextView) row.getChildAt(0)).getText().toString().equals(symbol)) {
                return (TextView) row.getChildAt(2);
            }
        }
        // Failing here keeps a missing row from looking like a blank example.
        throw new AssertionError(symbol + " not shown");
    }

    @Test
    public void showsBothTablesWithExamplesForTheZoneAndCloses() {
        CustomFormatsActivity activity = start("Asia/Kolkata").get();
        TableLayout common = activity.findViewById(R.id.table_common_formats);
        // Header, divider and the 24 common patterns.
        assertEquals(26, common.getChildCount());
        TableRow header = (TableRow) common.getChildAt(0);
        assertEquals("Symbol", ((TextView) header.getChildAt(0)).getText().toString());
        TableRow first = (TableRow) common.getChildAt(2);
        assertEquals("AM/PM", ((TextView) first.getChildAt(1)).getText().toString());
        assertTrue(((TextView) first.getChildAt(2)).getText().toString().matches("AM|PM"));
        // Only the first digit of the year is checked, so the test holds for any year from 2000 to
        // 2999.
        assertEquals("2", String.valueOf(example(activity, R.id.table_common_formats, "yyyy").getText()).substring(0, 1));
        assertEquals("Asia/Kolkata", example(activity, R.id.table_other_formats, "VV").getText().toString());
        // Kolkata keeps a fixed +05:30 offset, so the xxx example is the same on any date.
        assertEquals("+05:30", example(activity, R.id.table_other_formats, "xxx").getText().toString());
        // Two single quotes in a pattern print one literal quote.
        assertEquals("'", example(activity, R.id.table_other_formats, "''").getText().toString());
        activity.findViewById(R.id.btn_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void examplesRefreshEachSecondOnlyWhileResumed() {
        ActivityController<CustomFormatsActivity> controller = start("Europe/Paris");
        TextView seconds = example(controller.get(), R.id.table_common_formats, "ss");
        // Blanking the cell and advancing the looper one second shows that a refresh rewrote it
        // with two digits.
        seconds.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, seconds.getText().length());

        controller.pause();
        seconds.setText("");
        // While paused no refresh runs, so the blank stays through three seconds; after resume, a
        // plain idle with no time passing is enough to refill it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("", seconds.getText().toString());

        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, seconds.getText().length());
    }
}
