/*
 * Drives the custom colour screen under Robolectric with native drawing, so preview sizes and
 * widget pixels are real. open builds the activity for a widget id. touch and tap turn a grid cell
 * into touch events at its computed centre. pick answers the colour dialog that a button opens, as
 * the dialog itself would. Tests then compare the activity's selectedCells and customColors, its
 * tri-state views, WidgetSettings and the widget's drawn pixels against what the steps should have
 * produced.
 */
package com.ralrilio.bbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import brinera.DigitalClockWidget;
import com.ralrilio.bbc.widgets.ClockUpdateService;
import unnamed.GridDrawing;
import unnamed.GridMetrics;
import unnamed.WallpaperMode;
import unnamed.WidgetSettings;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomColorsActivityTest {
    /**
     * Opaque green in ARGB form, the one colour every test picks.
     */
    static final int GREEN = 0xFF00FF00;

    /**
     * The id goes under the "appWidgetId" extra, and the activity is made visible so the preview
     * is laid out with a real size, which touch needs to place its events; the idle then runs any
     * work the activity posted while starting.
     */
    static CustomColorsActivity open(int widgetId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomColorsActivity.class).putExtra("appWidgetId", widgetId);
        CustomColorsActivity activity = Robolectric.buildActivity(CustomColorsActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Sends one touch event to the preview at the centre of the cell (column, bit). */
    static void touch(CustomColorsActivity a, int action, int column, int bit) {
        ImageView preview = a.findViewById(R.id.image_grid_preview);
        // Uses the same layout routine, with the same third argument 10, for the preview's current
        // size, so the event lands exactly on the centre the activity computes for that cell.
        GridMetrics m = GridDrawing.computeLayout(preview.getWidth(), preview.getHeight(), 10);
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; x is the column's centre and y the centre of the
        // bit's row within the grid.
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now, action, m.columnCenters[column], GridDrawing.cellCenterY(m.top, m.cellSize, bit), 0));
    }

    /**
     * Down then up on one cell with no move between, which the tests use to select just that cell.
     */
    static void tap(CustomColorsActivity a, int column, int bit) {
        touch(a, MotionEvent.ACTION_DOWN, column, bit);
        touch(a, MotionEvent.ACTION_UP, column, bit);
    }

    /** Clicks a colour button and answers its colour dialog with color, as the dialog does. */
    static void pick(CustomColorsActivity a, int buttonId, int color) {
        // The click opens the dialog and the idle commits it, so it is the only fragment and sits
        // at index 0; its "id" argument tells onColorSelected which button it answers, and
        // removing it with commitNow leaves the list empty for the next pick.
        a.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = a.getSupportFragmentManager().getFragments().get(0);
        a.onColorSelected(dialog.requireArguments().getInt("id"), color);
        a.getSupportFragmentManager().beginTransaction().remove(dialog).commitNow();
    }

    static String tristate(CustomColorsActivity a, int id) {
        String text = ((TextView) a.findViewById(id)).getText().toString();
        // Reads the glyph the view shows: the square-check string means on, the square-minus
        // string partial, any other text off.
        return text.equals(a.getString(R.string.fa_square_check)) ? "on" : text.equals(a.getString(R.string.fa_square_minus)) ? "partial" : "off";
    }

    @Test
    public void colourPickedForTouchedCellIsSavedForWidgetAndShownOnIt() {
        Context context = RuntimeEnvironment.getApplication();
        // A widget really placed through the manager shadow, so Save has a widget to redraw;
        // before any pick it shows no pixel in CustomCellsActivityTest.GREEN.
        int id = shadowOf(AppWidgetManager.getInstance(context)).createWidget(DigitalClockWidget.class, R.layout.widget_clock);
        assertEquals(0, CustomCellsActivityTest.pixelsOnWidget(id, CustomCellsActivityTest.GREEN));
        CustomColorsActivity a = open(id);
        // Column 1, bit 0 is the cell whose stored keys end in h1.
        tap(a, 1, 0);
        // on and off colour of cell H1, so it is green whatever the time
        pick(a, R.id.btn_custom_on_color, GREEN);
        pick(a, R.id.btn_custom_off_color, GREEN);
        // Clearing first makes getNextStartedService return the service Save starts, not one
        // started while the activity opened.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        a.findViewById(R.id.btn_save).performClick();
        // Save restarts the update service, whose first tick redraws every widget
        Robolectric.buildService(ClockUpdateService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Save finishes with RESULT_OK and stores both colours under the cell's on_color_ and
        // off_color_ keys.
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(Integer.valueOf(GREEN), WidgetSettings.getCustomColors(context, id).get("on_color_h1"));
        assertEquals(Integer.valueOf(GREEN), WidgetSettings.getCustomColors(context, id).get("off_color_h1"));
        assertTrue(CustomCellsActivityTest.pixelsOnWidget(id, CustomCellsActivityTest.GREEN) > 0);
    }

    @Test
    public void triStateTogglesColourAcrossSelectionSkippingNeverLitCells() {
        // Id 5 has no placed widget; these tests look only at the activity's in-memory state and
        // the stored preferences.
        CustomColorsActivity a = open(5);
        tap(a, 0, 0);
        pick(a, R.id.btn_custom_on_color, GREEN);
        // H10 now has the green on colour; tapping H20 selects that cell alone, and it has no
        // colour yet.
        tap(a, 0, 1);
        // drag from H10 (its colour goes to the button) over H20, H40, H80: H40 and H80 are never lit
        touch(a, MotionEvent.ACTION_DOWN, 0, 0);
        touch(a, MotionEvent.ACTION_MOVE, 0, 3);
        // Four cells are selected but only H10 has a colour, so the toggle shows partial.
        assertEquals(4, a.selectedCells.size());
        assertEquals("partial", tristate(a, R.id.tristate_custom_on_color));
        // From partial, a click gives the button's colour to each selected cell that can be lit,
        // so only H10 and H20 get keys; a second click removes every colour and the toggle shows
        // off.
        a.findViewById(R.id.tristate_custom_on_color).performClick();
        assertEquals(new HashSet<>(Arrays.asList("on_color_h10", "on_color_h20")), a.customColors.keySet());
        assertEquals("on", tristate(a, R.id.tristate_custom_on_color));
        a.findViewById(R.id.tristate_custom_on_color).performClick();
        assertTrue(a.customColors.isEmpty());
        assertEquals("off", tristate(a, R.id.tristate_custom_on_color));
    }

    @Test
    public void clearEmptiesColoursAndCancelSavesNothing() {
        CustomColorsActivity a = open(5);
        tap(a, 1, 0);
        pick(a, R.id.btn_custom_off_color, GREEN);
        // Clear empties the whole map at once, and the off toggle then reads off.
        a.findViewById(R.id.btn_clear_custom_colors).performClick();
        assertTrue(a.customColors.isEmpty());
        assertEquals("off", tristate(a, R.id.tristate_custom_off_color));
        pick(a, R.id.btn_custom_off_color, GREEN);
        // Cancel after a new pick must leave widget 5 with no "custom_colors" key, so nothing
        // reaches storage without Save.
        a.findViewById(R.id.btn_cancel).performClick();
        assertTrue(a.isFinishing());
        assertFalse(WidgetSettings.getWidgetPreferences(RuntimeEnvironment.getApplication(), 5).contains("custom_colors"));
    }

    @Test
    public void colourPreviewModeShowsClockWallpaperColourBehindGrid() {
        Context context = RuntimeEnvironment.getApplication();
        // Sets the app-wide preview mode to a plain colour wallpaper and widget 5's wallpaper
        // colour to opaque blue; the backdrop view, separate from the grid preview, must start
        // with that colour at its top-left pixel.
        context.getSharedPreferences("bbc_settings", 0).edit().putInt("preview_wallpaper_mode", WallpaperMode.Color.id).commit();
        WidgetSettings.getWidgetPreferences(context, 5).edit().putInt("wallpaper_color", 0xFF0000FF).commit();
        CustomColorsActivity a = open(5);
        ImageView backdrop = a.findViewById(R.id.image_wallpaper_preview);
        assertEquals(0xFF0000FF, ((BitmapDrawable) backdrop.getDrawable()).getBitmap().getPixel(0, 0));
    }
}
