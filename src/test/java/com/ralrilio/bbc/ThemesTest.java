/*
 * Drives the settings screen of clock widgets under Robolectric the way a user would: widgets are
 * placed through the shadow widget manager, the screen is opened for one widget id, and themes are
 * chosen in the spinner, then loaded, saved, exported, imported and deleted through buttons, the
 * overflow popup and its dialogs. Document pickers are answered through the shadow content
 * resolver, so exported bytes are captured in memory and imported bytes come from an array. Each
 * click is followed by idling the main looper, so posted work has run before the assertions.
 * Results are read back through WidgetSettings, toasts, the spinner and files under User/Themes
 * and User/Images in the app's files directory.
 */
package com.ralrilio.bbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import brinera.DigitalClockWidget;
import unnamed.WallpaperImages;
import unnamed.WidgetSettings;
import unnamed.ThemeItemAdapter;

/** Themes on the settings screen: apply, copy another clock, export, import, delete, refuse a bad file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemesTest {

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Places a new DigitalClockWidget with the widget_clock layout and returns the id the shadow
     * manager gave it.
     */
    static int newWidget() {
        return shadowOf(AppWidgetManager.getInstance(context())).createWidget(DigitalClockWidget.class, R.layout.widget_clock);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The extra key "appWidgetId" is the value of AppWidgetManager.EXTRA_APPWIDGET_ID and selects
     * the clock to edit; idling after visible lets startup work finish before views are read.
     */
    static MainActivity open(int widgetId) {
        Intent intent = new Intent(context(), MainActivity.class).putExtra("appWidgetId", widgetId);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        idle();
        return activity;
    }

    /**
     * Returns the first row whose ThemeItemAdapter label matches, or -1, which the tests use to
     * assert that a theme is absent.
     */
    static int position(Spinner spinner, String label) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (ThemeItemAdapter.labelOf(spinner.getItemAtPosition(i)).equals(label)) {
                return i;
            }
        }
        return -1;
    }

    /** Picks the theme spinner entry with this label and clicks Load. */
    static void load(MainActivity a, String label) {
        Spinner spinner = a.findViewById(R.id.spinner_theme);
        int position = position(spinner, label);
        // The label is the failure message, so a missing theme is named.
        assertTrue(label, position >= 0);
        spinner.setSelection(position);
        a.findViewById(R.id.btn_load_theme).performClick();
        idle();
    }

    static void save(MainActivity a) {
        a.findViewById(R.id.btn_save).performClick();
        idle();
    }

    /** Opens the overflow menu with the Menu button and clicks the item with this id. */
    static void menu(MainActivity a, int itemId) {
        a.findViewById(R.id.btn_menu).performClick();
        // The popup the click just showed is fetched and its item listener called directly; an
        // unknown id makes findItem return null and the next line throw.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = popup.getMenu().findItem(itemId);
        assertTrue(item.isEnabled());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        idle();
    }

    /** Answers the document picker the last menu item opened with a document (its provider gives no name). */
    static void pick(MainActivity a, byte[] bytes) {
        // The resolver is primed to return these bytes for an arbitrary URI; the request must be
        // the next activity started for result, and RESULT_OK is delivered as the picker would.
        Uri uri = Uri.parse("content://docs/picked");
        shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes));
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.getAction());
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
    }

    static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // Returns the first EditText depth-first, or null; the instanceof test in the loop
        // condition ends the loop at once for a view that is not a group.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The clock's settings; its per-cell maps as maps, as their order in the store does not count. */
    static Map<String, Object> prefs(int id) {
        // The TreeMap keeps keys sorted, so a failing assertEquals prints both maps in the same
        // order.
        Map<String, Object> all = new TreeMap<>(WidgetSettings.getWidgetPreferences(context(), id).getAll());
        all.put("custom_colors", WidgetSettings.getCustomColors(context(), id));
        all.put("custom_labels", WidgetSettings.getCustomLabels(context(), id));
        return all;
    }

    @Test
    public void bundledThemeSetsControlsAndSavedClock() {
        int id = newWidget();
        MainActivity a = open(id);
        load(a, "Neon");
        // Load is checked on the screen's onColor field and Save on the stored settings; this
        // color and a corner radius of 100 are what the bundled Neon theme is expected to give.
        assertEquals(0xff00f5ff, a.onColor);
        save(a);
        assertEquals(0xff00f5ff, WidgetSettings.getOnColor(context(), id));
        assertEquals(100, WidgetSettings.getCellCornerRadius(context(), id));
    }

    @Test
    public void otherClockStyleIsCopied() {
        int source = newWidget();
        int target = newWidget();
        // commit writes synchronously, so the source's settings are stored before the screen opens
        // and lists that clock as "Widget Id " plus its id, for example "Widget Id 1".
        WidgetSettings.getWidgetPreferences(context(), source).edit()
                .putInt("on_color", 0xffff0000).putBoolean("show_seconds", false).putString("time_zone_id", "Asia/Tokyo").commit();
        MainActivity a = open(target);
        load(a, "Widget Id " + source);
        save(a);
        assertEquals(0xffff0000, WidgetSettings.getOnColor(context(), target));
        assertFalse(WidgetSettings.getWidgetPreferences(context(), target).getBoolean("show_seconds", true));
        assertEquals("Asia/Tokyo", WidgetSettings.getWidgetPreferences(context(), target).getString("time_zone_id", ""));
    }

    @Test
    public void exportedThemeImportedAndAppliedGivesSameSettings() throws Exception {
        int source = newWidget();
        int target = newWidget();
        // Besides plain colors and flags, the source has custom color and label strings, a
        // wallpaper and a label that refer to the user image sky.png, and a font path under the
        // files directory, all of which must arrive unchanged at the target.
        WidgetSettings.getWidgetPreferences(context(), source).edit()
                .putInt("on_color", 0xffff0000).putBoolean("show_seconds", false).putString("time_zone_id", "Asia/Tokyo")
                .putInt("clock_padding", 7).putBoolean("show_date", true).putString("date_left_format", "MMM d")
                .putString("custom_colors", "on_color_h1=-16711936").putString("custom_labels", "on_label_custom_text_h1=X;on_image_image_h1=user%3Asky.png")
                .putString("wallpaper_image", "user:sky.png")
                .putString("date_font_path", new File(context().getFilesDir(), "Fonts/Roboto-Bold.ttf").getPath()).commit();
        // A 4x4 opaque blue PNG is stored as the user image sky.png those settings refer to.
        Bitmap sky = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        sky.eraseColor(0xff0000ff);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        sky.compress(Bitmap.CompressFormat.PNG, 100, png);
        File image = new File(context().getFilesDir(), "User/Images/sky.png");
        assertTrue(WallpaperImages.writeUserImage((ContextWrapper) context(), "sky.png", png.toByteArray()));
        MainActivity a = open(source);
        // The item with id 11 asks for a name; once "Mine" is confirmed the screen requests
        // ACTION_CREATE_DOCUMENT, and the stream registered for the returned URI captures what is
        // written, ending with the success toast.
        menu(a, 11);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(dialog.getWindow().getDecorView()).setText("Mine");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Uri out = Uri.parse("content://docs/Mine.xml");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        shadowOf(a.getContentResolver()).registerOutputStream(out, written);
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.getAction());
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().setData(out));
        idle();
        assertEquals(a.getString(R.string.export_theme_success), ShadowToast.getTextOfLatestToast());
        save(a);
        // The image is removed after export, so the check after the import shows it came back with
        // the theme.
        image.delete();

        MainActivity b = open(target);
        menu(b, 10);
        // The picked document has no name, so the import is stored as User/Themes/Theme.xml while
        // the spinner lists it by the name "Mine" inside the file.
        pick(b, written.toByteArray());
        assertTrue(new File(context().getFilesDir(), "User/Themes/Theme.xml").isFile());
        // Loading this theme shows a dialog that must be accepted with its positive button; only
        // then is the image expected back on disk.
        load(b, "Mine");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(image.isFile());
        save(b);
        // All stored settings of both clocks, with the per-cell maps parsed, must be equal after
        // the round trip.
        assertEquals(prefs(source), prefs(target));
    }

    /**
     * Writes a minimal version 2 theme that sets only on_color, creating User/Themes if needed and
     * overwriting a file of the same name.
     */
    static void writeTheme(String file, String name) throws Exception {
        File dir = new File(context().getFilesDir(), "User/Themes");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, file))) {
            out.write(("<theme name=\"" + name + "\" version=\"2\"><on_color>#FF112233</on_color></theme>").getBytes("UTF-8"));
        }
    }

    @Test
    public void checkedUserThemesAreDeleted() throws Exception {
        writeTheme("a.xml", "Alpha");
        writeTheme("b.xml", "Beta");
        writeTheme("c.d.xml", "");
        MainActivity a = open(newWidget());
        Spinner spinner = a.findViewById(R.id.spinner_theme);
        assertTrue(position(spinner, "Alpha") >= 0);
        // a theme with no name is listed under its file name without the extension
        assertTrue(position(spinner, "c.d") >= 0);
        menu(a, 12);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Row 0 of the checklist must be Alpha, as the assertions require a.xml gone while b.xml
        // stays.
        dialog.getListView().performItemClick(null, 0, 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(context().getFilesDir(), "User/Themes/a.xml").exists());
        assertTrue(new File(context().getFilesDir(), "User/Themes/b.xml").exists());
        // The same spinner is read again, so the list is refreshed without reopening the screen.
        assertEquals(-1, position(spinner, "Alpha"));
        assertTrue(position(spinner, "Beta") >= 0);
    }

    @Test
    public void malformedThemeIsRefused() throws Exception {
        MainActivity a = open(newWidget());
        menu(a, 10);
        // zz is not a color value; the refusal shows the error toast, writes no Theme.xml and adds
        // no "Bad" entry.
        pick(a, "<theme name=\"Bad\"><on_color>zz</on_color></theme>".getBytes("UTF-8"));
        assertEquals(a.getString(R.string.import_theme_error), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(context().getFilesDir(), "User/Themes/Theme.xml").exists());
        assertEquals(-1, position((Spinner) a.findViewById(R.id.spinner_theme), "Bad"));
    }
}
