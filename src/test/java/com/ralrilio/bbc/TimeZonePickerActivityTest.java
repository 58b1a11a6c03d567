/*
 * Tests the time zone picker, whose list is filled by a loader thread, so each test first polls
 * until the list shows and then clicks rows and reads the activity's result. A row returns its
 * zone id in the extra time_zone_id, the leading Default row returns an empty string, and the rows
 * after it must carry labels of the form "(UTC+hh:mm) City", ordered by current offset and then by
 * label.
 */
package com.ralrilio.bbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import unnamed.Option;
import unnamed.UiUpdate;

@RunWith(RobolectricTestRunner.class)
public class TimeZonePickerActivityTest {

    /** Starts the picker and waits until the loader thread has posted the list. */
    static ListView startLoaded(TimeZonePickerActivity[] out) throws Exception {
        TimeZonePickerActivity activity = Robolectric.buildActivity(TimeZonePickerActivity.class).setup().get();
        // The activity goes back through the array because the method already returns the list.
        out[0] = activity;
        ListView list = activity.findViewById(R.id.list_time_zones);
        // At most 400 rounds of 25 ms, about 10 seconds: the sleep gives the loader thread time
        // and idle runs what it posted to the main looper.
        for (int i = 0; i < 400 && list.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_loading).getVisibility());
        return list;
    }

    @Test
    public void pickingARowReturnsItsZoneAndDefaultReturnsEmpty() throws Exception {
        TimeZonePickerActivity[] a = new TimeZonePickerActivity[1];
        ListView list = startLoaded(a);
        int kolkata = -1;
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).equals("(UTC+05:30) Kolkata")) kolkata = i;
        }
        list.performItemClick(null, kolkata, kolkata);
        assertEquals(Activity.RESULT_OK, shadowOf(a[0]).getResultCode());
        assertEquals("Asia/Kolkata", shadowOf(a[0]).getResultIntent().getStringExtra("time_zone_id"));
        assertTrue(a[0].isFinishing());

        list = startLoaded(a);
        assertEquals("Default", list.getItemAtPosition(0));
        list.performItemClick(null, 0, 0);
        assertEquals("", shadowOf(a[0]).getResultIntent().getStringExtra("time_zone_id"));

        // The up arrow closes the screen.
        startLoaded(a);
        assertTrue(a[0].onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(a[0].isFinishing());
    }

    @Test
    public void rowsAreSortedByOffsetThenLabelAndKeepTheirOwnIds() throws Exception {
        TimeZonePickerActivity[] a = new TimeZonePickerActivity[1];
        ListView list = startLoaded(a);
        // The item click listener is a UiUpdate whose field fourth holds the Option rows; in each
        // Option, first is the zone id and second the label.
        List options = (List) ((UiUpdate) list.getOnItemClickListener()).fourth;
        assertTrue(options.size() > 300);
        long now = System.currentTimeMillis();
        int lastOffset = Integer.MIN_VALUE;
        String lastLabel = "";
        for (int i = 1; i < options.size(); i++) {
            String id = (String) ((Option) options.get(i)).first;
            String label = (String) ((Option) options.get(i)).second;
            assertEquals(label, list.getItemAtPosition(i));
            // The offset is taken now, so summer time counts: Asia/Kolkata gives 19800000 ms, 330
            // minutes and "(UTC+05:30) Kolkata", a zero offset prints "+00:00", and underscores in
            // the city become spaces.
            int minutes = TimeZone.getTimeZone(id).getOffset(now) / 60000;
            String expected = String.format("(UTC%s%02d:%02d) %s", minutes >= 0 ? "+" : "-",
                    Math.abs(minutes) / 60, Math.abs(minutes) % 60, id.substring(id.lastIndexOf('/') + 1).replace('_', ' '));
            assertEquals(expected, label);
            // Offsets must not decrease and equal offsets need labels in order; the first row
            // passes against Integer.MIN_VALUE.
            assertTrue(label, minutes > lastOffset || minutes == lastOffset && label.compareTo(lastLabel) >= 0);
            lastOffset = minutes;
            lastLabel = label;
        }
    }
}
