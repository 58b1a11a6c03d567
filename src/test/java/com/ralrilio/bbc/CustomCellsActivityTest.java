/*
 * Robolectric tests of the cell editor CustomCellsActivity, alone and opened from the settings
 * screen of a placed widget. Cells are picked with touch events at positions computed by the same
 * GridDrawing layout the preview uses. Edits land in colorOverrides and labelOverrides, whose keys
 * join setting, cell group and bit value, e.g. on_color_h1. Checks read those maps, preview
 * pixels, the stored overrides or the pixels of the widget itself. Save writes a draft store keyed
 * -(widgetId + 1), and after the settings screen is saved as well, the widget shows the edits.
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
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import brinera.DigitalClockWidget;
import unnamed.GridDrawing;
import unnamed.GridMetrics;
import unnamed.LabelText;
import unnamed.WallpaperImages;
import unnamed.WidgetSettings;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomCellsActivityTest {
    static final int GREEN = 0xFF00FF00;

    /**
     * The editor takes its widget from the appWidgetId extra. setup().visible() lays out the
     * window so the preview ImageView has the real size that metrics relies on.
     */
    static CustomCellsActivity open(int widgetId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomCellsActivity.class).putExtra("appWidgetId", widgetId);
        CustomCellsActivity activity = Robolectric.buildActivity(CustomCellsActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Recomputes the grid from the preview's current size and the clock padding of a.prefsId.
     * Touch points therefore follow any change to the GridDrawing layout in step with the
     * activity.
     */
    static GridMetrics metrics(CustomCellsActivity a) {
        ImageView preview = a.findViewById(R.id.image_grid_preview);
        return GridDrawing.computeLayout(preview.getWidth(), preview.getHeight(), WidgetSettings.getClockPadding(a, a.prefsId));
    }

    /** Sends one touch event to the preview at the centre of the cell (column, bit). */
    static void touch(CustomCellsActivity a, int action, int column, int bit) {
        GridMetrics m = metrics(a);
        long now = SystemClock.uptimeMillis();
        // x is the centre of column and y the centre of row bit. Rows count up from bit value 1:
        // bits 0..3 of column 0 are h10, h20, h40 and h80, column 1 bit 0 is h1, and column 3 bit
        // 0 is m1, as the key sets below show.
        MotionEvent event = MotionEvent.obtain(now, now, action, m.columnCenters[column], GridDrawing.cellCenterY(m.top, m.cellSize, bit), 0);
        a.findViewById(R.id.image_grid_preview).dispatchTouchEvent(event);
    }

    static void tap(CustomCellsActivity a, int column, int bit) {
        // A down and an up at one point make a tap. dragSelectsRectangleAndTapOnSoleCellClears
        // shows that tapping the only selected cell again clears the selection.
        touch(a, MotionEvent.ACTION_DOWN, column, bit);
        touch(a, MotionEvent.ACTION_UP, column, bit);
    }

    static Bitmap preview(CustomCellsActivity a) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.image_grid_preview)).getDrawable()).getBitmap();
    }

    /** A pixel of the cell's right (on) half, clear of its label. */
    static int onHalfPixel(CustomCellsActivity a, int column, int bit) {
        GridMetrics m = metrics(a);
        float y = GridDrawing.cellCenterY(m.top, m.cellSize, bit);
        // The point lies a quarter cell right of the column centre and 0.2 cell below the row
        // centre, inside the on half and off the label. With cellSize 40 that is 10 px right and 8
        // px down.
        return preview(a).getPixel((int) (m.columnCenters[column] + m.cellSize * 0.25f), (int) (y + m.cellSize * 0.2f));
    }

    /** The on (right) half of the cell (column, bit) as a bitmap. */
    static Bitmap onHalf(CustomCellsActivity a, int column, int bit) {
        GridMetrics m = metrics(a);
        // The crop starts at the column centre, half a cell wide and a whole cell tall, so it
        // holds the full on half, label included.
        int y = (int) (GridDrawing.cellCenterY(m.top, m.cellSize, bit) - m.cellSize / 2);
        return Bitmap.createBitmap(preview(a), (int) m.columnCenters[column], y, (int) (m.cellSize / 2), (int) m.cellSize);
    }

    /** Stores a user image of one colour, as the image import does. */
    static void writeImage(String name, int colour) {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The image is stored as a user image under name. The spinner entry text then contains the
        // name, and choosing it stores "user:" plus the name as the override.
        assertTrue(WallpaperImages.writeUserImage(RuntimeEnvironment.getApplication(), name, png.toByteArray()));
    }

    /** Picks the listed image whose name holds name in the selected cells' image spinner. */
    static void selectImage(CustomCellsActivity a, int spinnerId, String name) {
        Spinner spinner = a.findViewById(spinnerId);
        // Every matching entry is selected in turn, so with several matches the last one wins.
        // Idling then lets the selection listener run.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().contains(name)) {
                spinner.setSelection(i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String tristate(CustomCellsActivity a, int id) {
        String text = ((TextView) a.findViewById(id)).getText().toString();
        // The tri-state icon shows one of two glyph strings; any other text counts as off.
        return text.equals(a.getString(R.string.fa_square_check)) ? "on" : text.equals(a.getString(R.string.fa_square_minus)) ? "partial" : "off";
    }

    @Test
    public void tappedCellTakesPickedColourInMapAndPreview() {
        CustomCellsActivity a = open(5);
        // This selects only h1. onColorSelected with dialog id 2 sets the on colour of the
        // selected cells, and id 8 the off colour, as the on_color_ and off_color_ keys show.
        tap(a, 1, 0);
        assertEquals(1, a.selectedCells.size());
        a.findViewById(R.id.btn_custom_on_color).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("color-picker-dialog") instanceof ColorPickerDialog);
        a.onColorSelected(2, GREEN);
        assertEquals(Integer.valueOf(GREEN), a.colorOverrides.get("on_color_h1"));
        assertEquals(GREEN, onHalfPixel(a, 1, 0));
        // Bit 1 of the same column must keep its colour, so only the selected cell took the green.
        assertTrue(GREEN != onHalfPixel(a, 1, 1));
    }

    @Test
    public void imageRowShowsChosenImageOnCell() throws Exception {
        writeImage("blue.png", 0xFF0000FF);
        CustomCellsActivity a = open(5);
        tap(a, 1, 0);
        selectImage(a, R.id.spinner_custom_on_image, "blue");
        assertEquals("user:blue.png", a.labelOverrides.get("on_image_image_h1"));
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.group_custom_on_image).getVisibility());
        assertEquals(0xFF0000FF, onHalfPixel(a, 1, 0));
    }

    @Test
    public void labelRowTextShowsOnCell() {
        // on_label_text must be LabelText.Custom in the widget store before opening, so the cells
        // draw the custom text this test edits.
        WidgetSettings.getWidgetPreferences(RuntimeEnvironment.getApplication(), 5).edit().putInt("on_label_text", LabelText.Custom.id).commit();
        CustomCellsActivity a = open(5);
        tap(a, 1, 0);
        Bitmap before = onHalf(a, 1, 0);
        ((EditText) a.findViewById(R.id.edit_custom_on_label_custom_text)).setText("X");
        // Typing writes the override at once, with no confirm step, and the preview redraws so the
        // on half differs from before.
        assertEquals("X", a.labelOverrides.get("on_label_custom_text_h1"));
        assertFalse(before.sameAs(onHalf(a, 1, 0)));
        assertEquals("on", tristate(a, R.id.tristate_custom_on_label_custom_text));
    }

    @Test
    public void saveWritesDraftStoreThatTheNextEditorLoads() {
        CustomCellsActivity a = open(5);
        tap(a, 1, 0);
        a.onColorSelected(2, GREEN);
        ((EditText) a.findViewById(R.id.edit_custom_on_label_custom_text)).setText("a;b=c");
        a.findViewById(R.id.btn_save).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Context context = RuntimeEnvironment.getApplication();
        // The draft store for widget 5 is -6, i.e. -5 - 1. The widget's own store must stay
        // without custom_colors.
        assertEquals(Integer.valueOf(GREEN), WidgetSettings.getCustomColors(context, -6).get("on_color_h1"));
        assertEquals("a;b=c", WidgetSettings.getCustomLabels(context, -6).get("on_label_custom_text_h1"));
        assertFalse(WidgetSettings.getWidgetPreferences(context, 5).contains("custom_colors"));
        // A new editor for the same widget starts from the saved draft.
        CustomCellsActivity again = open(5);
        assertEquals(Integer.valueOf(GREEN), again.colorOverrides.get("on_color_h1"));
        assertEquals("a;b=c", again.labelOverrides.get("on_label_custom_text_h1"));
    }

    @Test
    public void cancelWritesNothing() {
        CustomCellsActivity a = open(5);
        tap(a, 1, 0);
        a.onColorSelected(2, GREEN);
        a.findViewById(R.id.btn_cancel).performClick();
        assertTrue(a.isFinishing());
        // Cancel leaves the draft store -6 empty even though a colour was picked.
        assertTrue(WidgetSettings.getWidgetPreferences(RuntimeEnvironment.getApplication(), -6).getAll().isEmpty());
    }

    @Test
    public void dragSelectsRectangleAndTapOnSoleCellClears() {
        CustomCellsActivity a = open(5);
        // Dragging from column 1 bit 0 to column 3 bit 1 selects the rectangle of columns 1..3 and
        // bits 0..1, six cells. So the off colour lands on h1, h2, m10, m20, m1 and m2.
        touch(a, MotionEvent.ACTION_DOWN, 1, 0);
        touch(a, MotionEvent.ACTION_MOVE, 3, 1);
        touch(a, MotionEvent.ACTION_UP, 3, 1);
        a.onColorSelected(8, GREEN);
        assertEquals(new HashSet<>(Arrays.asList("off_color_h1", "off_color_h2", "off_color_m10", "off_color_m20", "off_color_m1", "off_color_m2")),
                a.colorOverrides.keySet());
        // The first tap replaces the selection with m10 alone; the second tap on that sole cell
        // empties it.
        tap(a, 2, 0);
        tap(a, 2, 0);
        assertTrue(a.selectedCells.isEmpty());
    }

    @Test
    public void neverLitCellsGetNoOnOverrides() {
        CustomCellsActivity a = open(5);
        // Only down and move are sent, so the drag selection must already hold on the move. All
        // four rows of column 0 get the off colour. Only h10 and h20 get the on colour, since an
        // hours tens digit of at most 2 never lights h40 or h80.
        touch(a, MotionEvent.ACTION_DOWN, 0, 0);
        touch(a, MotionEvent.ACTION_MOVE, 0, 3);
        a.onColorSelected(2, GREEN);
        a.onColorSelected(8, GREEN);
        assertEquals(new HashSet<>(Arrays.asList("on_color_h10", "on_color_h20",
                "off_color_h10", "off_color_h20", "off_color_h40", "off_color_h80")), a.colorOverrides.keySet());
    }

    @Test
    public void triStateIconTogglesValueAcrossSelectionAndClearEmptiesAll() {
        CustomCellsActivity a = open(5);
        tap(a, 1, 0);
        a.onColorSelected(2, GREEN);
        tap(a, 1, 1);
        // h1 has the on colour and h2 has none, so selecting both by drag shows partial. One click
        // copies the colour to h2 (on); the next click removes it from every selected cell (off).
        touch(a, MotionEvent.ACTION_DOWN, 1, 0);
        touch(a, MotionEvent.ACTION_MOVE, 1, 1);
        assertEquals("partial", tristate(a, R.id.tristate_custom_on_color));
        a.findViewById(R.id.tristate_custom_on_color).performClick();
        assertEquals(Integer.valueOf(GREEN), a.colorOverrides.get("on_color_h2"));
        assertEquals("on", tristate(a, R.id.tristate_custom_on_color));
        a.findViewById(R.id.tristate_custom_on_color).performClick();
        assertTrue(a.colorOverrides.isEmpty());
        assertEquals("off", tristate(a, R.id.tristate_custom_on_color));
        a.onColorSelected(2, GREEN);
        ((EditText) a.findViewById(R.id.edit_custom_on_label_custom_text)).setText("X");
        // Clear empties both override maps, and the preview of h1 loses its green.
        a.findViewById(R.id.btn_clear_custom_cells).performClick();
        assertTrue(a.colorOverrides.isEmpty());
        assertTrue(a.labelOverrides.isEmpty());
        assertTrue(GREEN != onHalfPixel(a, 1, 0));
    }

    /**
     * Counts exact colour matches in a placed widget's current image, as
     * DigitalClockWidgetTest.count does.
     */
    static int pixelsOnWidget(int id, int colour) {
        ImageView image = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).getViewFor(id).findViewById(R.id.widget_image);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                count += bitmap.getPixel(x, y) == colour ? 1 : 0;
            }
        }
        return count;
    }

    /** The settings screen of a newly placed widget. */
    static MainActivity settingsOfNewWidget() {
        // The widget is created first so MainActivity opens on an existing widget id.
        int id = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).createWidget(DigitalClockWidget.class, R.layout.widget_clock);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("appWidgetId", id);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The cell editor that the settings screen's custom cells button opens. */
    static CustomCellsActivity editorFrom(MainActivity main) {
        main.findViewById(R.id.btn_custom_cells).performClick();
        // The intent the custom cells button started is replayed into a built editor, so the
        // editor gets exactly the extras the settings screen passes.
        Intent started = shadowOf(main).getNextStartedActivity();
        CustomCellsActivity cells = Robolectric.buildActivity(CustomCellsActivity.class, started).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return cells;
    }

    /**
     * The editor's Save writes the draft, and the settings screen's Save then brings it to the
     * widget; idling lets the widget redraw before the check.
     */
    static void saveBoth(CustomCellsActivity cells, MainActivity main) {
        cells.findViewById(R.id.btn_save).performClick();
        main.findViewById(R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void cellColourEditedFromSettingsScreenShowsOnWidgetAfterSave() {
        MainActivity main = settingsOfNewWidget();
        // The default colours contain no pure green, so any green after saving comes from this
        // edit.
        assertEquals(0, pixelsOnWidget(main.widgetId, GREEN));
        CustomCellsActivity cells = editorFrom(main);
        tap(cells, 1, 0);
        // on and off colour of cell H1, so it is green whatever the time
        cells.onColorSelected(2, GREEN);
        cells.onColorSelected(8, GREEN);
        saveBoth(cells, main);
        assertTrue(pixelsOnWidget(main.widgetId, GREEN) > 0);
    }

    @Test
    public void cellImageEditedFromSettingsScreenShowsOnWidgetAfterSave() {
        writeImage("magenta.png", 0xFFFF00FF);
        MainActivity main = settingsOfNewWidget();
        CustomCellsActivity cells = editorFrom(main);
        tap(cells, 3, 0);
        // on and off image of cell M1
        selectImage(cells, R.id.spinner_custom_on_image, "magenta");
        selectImage(cells, R.id.spinner_custom_off_image, "magenta");
        saveBoth(cells, main);
        assertTrue(pixelsOnWidget(main.widgetId, 0xFFFF00FF) > 0);
    }

    @Test
    public void savedCellEditSurvivesReopeningTheEditor() {
        MainActivity main = settingsOfNewWidget();
        HashMap<String, Integer> stored = new HashMap<>();
        stored.put("on_color_h1", GREEN);
        // A saved green on colour goes straight into the widget's store. After red is picked and
        // the editor is saved, the reopened editor must show red, so the draft takes precedence
        // over the widget store.
        WidgetSettings.storeCustomColors(main, main.widgetId, stored);
        CustomCellsActivity cells = editorFrom(main);
        tap(cells, 1, 0);
        cells.onColorSelected(2, 0xFFFF0000);
        cells.findViewById(R.id.btn_save).performClick();
        assertEquals(Integer.valueOf(0xFFFF0000), editorFrom(main).colorOverrides.get("on_color_h1"));
    }
}
