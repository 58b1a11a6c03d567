/*
 * Drives the settings screen through the SettingsScreen helpers as a user would, and checks what
 * its buttons, rows and spinners do. Colour buttons open a picker seeded with the current colour
 * and write the pick back to the button, the preview and storage, while other buttons start the
 * wallpaper chooser, the full-screen clock, the time-zone picker or the cells editor. Each test
 * opens a fresh screen for a clock id, acts on it, runs the main looper with idle() so posted work
 * completes, and then reads views, started intents or shared preferences. Stored values are
 * checked after clicking Save.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.SettingsScreen.answer;
import static unnamed.SettingsScreen.click;
import static unnamed.SettingsScreen.idle;
import static unnamed.SettingsScreen.open;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.ralrilio.bbc.CustomCellsActivity;
import com.ralrilio.bbc.FullScreenClockActivity;
import com.ralrilio.bbc.MainActivity;
import com.ralrilio.bbc.R;
import com.ralrilio.bbc.TimeZonePickerActivity;
import com.ralrilio.bbc.widgets.LockScreenWallpaperService;

import brinera.LiveClockWallpaperService;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClockMenuClickListenerTest {
    /**
     * Clock id used by most tests; its saved settings are read from the preferences file
     * "bbc_widget_5".
     */
    static final int WIDGET = 5;
    /** Every colour button (tags 9-29, then FontPickerListener 0) and the key its colour is saved under. */
    static final int[] BUTTONS = {R.id.btn_wallpaper_color, R.id.btn_preview_color, R.id.btn_background_color,
            R.id.btn_tap_zone_overlay_color, R.id.btn_on_color, R.id.btn_on_border_color, R.id.btn_on_glow_color,
            R.id.btn_off_color, R.id.btn_off_border_color, R.id.btn_hms_divider_color, R.id.btn_on_label_color,
            R.id.btn_on_label_outline_color, R.id.btn_on_label_shadow_color, R.id.btn_off_label_color,
            R.id.btn_off_label_outline_color, R.id.btn_off_label_shadow_color, R.id.btn_decimal_label_color,
            R.id.btn_decimal_label_outline_color, R.id.btn_decimal_label_shadow_color, R.id.btn_date_color,
            R.id.btn_date_outline_color, R.id.btn_date_shadow_color};
    /**
     * BUTTONS and KEYS are parallel: entry i of each belongs to the same colour, so both must keep
     * the same length and order.
     */
    static final String[] KEYS = {"wallpaper_color", "preview_wallpaper_color", "background_color",
            "tap_zone_overlay_color", "on_color", "on_border_color", "on_glow_color", "off_color",
            "off_border_color", "hms_divider_color", "on_label_color", "on_label_outline_color",
            "on_label_shadow_color", "off_label_color", "off_label_outline_color", "off_label_shadow_color",
            "decimal_label_color", "decimal_label_outline_color", "decimal_label_shadow_color", "date_color",
            "date_outline_color", "date_shadow_color"};

    /**
     * Reads the colour a button shows as its background tint; the tests treat this as the button's
     * current colour.
     */
    static int tint(View button) {
        return ViewCompat.getBackgroundTintList(button).getDefaultColor();
    }

    /**
     * Returns the bitmap behind the preview image; the cast requires the preview to hold a
     * BitmapDrawable.
     */
    static Bitmap preview(MainActivity a) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.image_clock_preview)).getDrawable()).getBitmap();
    }

    /**
     * True when at least one pixel equals color exactly, alpha included, so a single solid pixel
     * of that colour is enough.
     */
    static boolean shows(Bitmap bitmap, int color) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return Arrays.stream(pixels).anyMatch(p -> p == color);
    }

    @Test
    public void colourButtonsOpenDialogOnCurrentColourAndPickedColourIsShownAndSaved() {
        MainActivity a = open(WIDGET);
        for (int i = 0; i < BUTTONS.length; i++) {
            View button = a.findViewById(BUTTONS[i]);
            int current = tint(button);
            // The click must be followed by idle() before the dialog fragment can be found under
            // its tag.
            button.performClick();
            idle();
            ColorPickerDialog dialog = (ColorPickerDialog) a.getSupportFragmentManager().findFragmentByTag("color-picker-dialog");
            // The dialog must be seeded, through its "color" argument, with the colour the button
            // showed before the click.
            assertEquals(KEYS[i], current, dialog.getArguments().getInt("color"));
            // Shift binds tighter than OR, so the red byte is i * 11 + 3: for i = 0 this gives
            // 0xFF0300A0 and for i = 21 it gives 234, 0xFFEA00A0. Every value stays below 256, so
            // each button gets its own opaque colour.
            int picked = 0xFF000000 | (i * 11 + 3) << 16 | 0x00A0;
            // onColorChanged sets the dialog's choice, and the positive button hands it to the
            // screen, which must then retint the button.
            dialog.onColorChanged(picked);
            ((AlertDialog) dialog.getDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(KEYS[i], picked, tint(button));
        }
        // With i = 4 the red byte is 47, so the preview must contain a pixel of 0xFF2F00A0, the
        // colour picked for "on_color".
        assertTrue(shows(preview(a), 0xFF000000 | (4 * 11 + 3) << 16 | 0x00A0));
        click(a, R.id.btn_save);
        for (int i = 0; i < BUTTONS.length; i++) {
            // Only index 1, "preview_wallpaper_color", is stored in the shared "bbc_settings"
            // file; every other colour goes to the clock's own file.
            String store = i == 1 ? "bbc_settings" : "bbc_widget_" + WIDGET;
            // A missing key reads 0, which can never match a picked colour because every pick has
            // alpha 0xFF.
            assertEquals(KEYS[i], 0xFF000000 | (i * 11 + 3) << 16 | 0x00A0, a.getSharedPreferences(store, 0).getInt(KEYS[i], 0));
        }
    }

    @Test
    public void setAsWallpaperOpensTheChooserForTheClocksServiceElseToasts() {
        String extra = "android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT";
        // A screen opened for Integer.MIN_VALUE + 2 must offer LockScreenWallpaperService to the
        // chooser, while clock 5 offers LiveClockWallpaperService.
        MainActivity lock = open(Integer.MIN_VALUE + 2);
        click(lock, R.id.btn_set_wallpaper);
        Intent intent = shadowOf(lock).getNextStartedActivity();
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", intent.getAction());
        assertEquals(LockScreenWallpaperService.class.getName(), ((ComponentName) intent.getParcelableExtra(extra)).getClassName());
        MainActivity widget = open(WIDGET);
        click(widget, R.id.btn_set_wallpaper);
        assertEquals(LiveClockWallpaperService.class.getName(), ((ComponentName) shadowOf(widget).getNextStartedActivity().getParcelableExtra(extra)).getClassName());
        // With checkActivities(true), Robolectric throws ActivityNotFoundException for an intent
        // that no activity resolves, so the next click must fall back to the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(widget, R.id.btn_set_wallpaper);
        assertEquals(widget.getString(R.string.wallpaper_picker_unavailable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fullScreenButtonOpensTheClockAndLeaves() {
        MainActivity a = open(WIDGET);
        click(a, R.id.btn_show_full_screen_clock);
        assertEquals(FullScreenClockActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The screen must finish itself once the full-screen clock is started.
        assertTrue(a.isFinishing());
    }

    @Test
    public void timeZoneRowTakesThePickedZoneIntoPreviewAndSave() {
        MainActivity a = open(WIDGET);
        click(a, R.id.row_time_zone);
        // The picker's answer carries the zone under "time_zone_id"; answer() returns the request
        // so the started activity can be checked after the result is delivered.
        Intent request = answer(a, new Intent().putExtra("time_zone_id", "Asia/Tokyo"));
        assertEquals(TimeZonePickerActivity.class.getName(), request.getComponent().getClassName());
        assertTrue(((TextView) a.findViewById(R.id.text_time_zone)).getText().toString().contains("Tokyo"));
        // The chosen zone is held in timeZoneId until Save writes it to the clock's preferences.
        assertEquals("Asia/Tokyo", a.timeZoneId);
        click(a, R.id.btn_save);
        assertEquals("Asia/Tokyo", WidgetSettings.getWidgetPreferences(a, WIDGET).getString("time_zone_id", ""));
    }

    @Test
    public void customCellsButtonOpensTheEditorOnTheDraft() {
        MainActivity a = open(WIDGET);
        // Calls the colour callback directly with dialog id 2; the last assertion shows that this
        // sets the on colour of the unsaved draft.
        a.onColorSelected(2, 0xFF123456);
        click(a, R.id.btn_custom_cells);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(CustomCellsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(WIDGET, intent.getIntExtra("appWidgetId", 0));
        // Without any Save, the draft colour is readable under id -WIDGET - 1, here -6, so the
        // editor started for clock 5 works on the unsaved settings.
        assertEquals(0xFF123456, WidgetSettings.getOnColor(a, -WIDGET - 1));
    }

    // The launcher and the full-screen clock read these codes (MainActivityTest, FullScreenClockActivityTest).
    @Test
    public void startupActionAndScreenTimeoutSpinnersAreSaved() {
        // Integer.MIN_VALUE opens a screen whose startup and timeout codes are read back from
        // "bbc_settings".
        MainActivity a = open(Integer.MIN_VALUE);
        ((Spinner) a.findViewById(R.id.spinner_startup_action)).setSelection(1);
        ((Spinner) a.findViewById(R.id.spinner_screen_timeout)).setSelection(2);
        click(a, R.id.btn_save);
        // Spinner position 1 must store ShowFullScreenClock's code and position 2 Always's; a
        // missing key reads -1 and fails.
        assertEquals(StartupAction.ShowFullScreenClock.value, a.getSharedPreferences("bbc_settings", 0).getInt("startup_action", -1));
        assertEquals(ScreenTimeout.Always.value, a.getSharedPreferences("bbc_settings", 0).getInt("screen_timeout", -1));
    }

    @Test
    public void sectionTogglesTapZoneLayoutAndDateRowsShowTheirControls() {
        MainActivity a = open(WIDGET);
        View details = a.findViewById(R.id.section_on_label_details);
        // Reads the starting state instead of assuming it, so the check holds whichever way the
        // switch starts.
        boolean shown = details.getVisibility() == View.VISIBLE;
        click(a, R.id.switch_show_on_labels);
        assertEquals(!shown, details.getVisibility() == View.VISIBLE);
        View wallpaper = a.findViewById(R.id.section_wallpaper);
        int before = wallpaper.getVisibility();
        click(a, R.id.header_wallpaper);
        assertTrue(before != wallpaper.getVisibility());
        Spinner layout = a.findViewById(R.id.spinner_tap_zone_layout);
        // Layout position 0 must hide the size row and position 3 show it; idle() lets the
        // spinner's selection callback run before each check.
        layout.setSelection(0);
        idle();
        assertEquals(View.GONE, a.findViewById(R.id.row_tap_zone_sizes).getVisibility());
        layout.setSelection(3);
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.row_tap_zone_sizes).getVisibility());
        Spinner left = a.findViewById(R.id.spinner_date_left_format);
        // Selects the custom date format by its position in the values array instead of a fixed
        // index.
        left.setSelection(Arrays.asList(a.getResources().getStringArray(R.array.date_format_values)).indexOf("custom"));
        idle();
        EditText custom = a.findViewById(R.id.edit_date_left_custom);
        assertEquals(View.VISIBLE, custom.getVisibility());
        // 'x' is a quoted literal and yyyy the year, so the preview must read "x" followed by the
        // current year, which the next line builds from Year.now().
        custom.setText("'x'yyyy");
        idle();
        assertEquals("x" + java.time.Year.now().getValue(), ((TextView) a.findViewById(R.id.text_date_left_preview)).getText().toString());
    }
}
