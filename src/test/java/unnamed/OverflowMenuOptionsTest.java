/*
 * Exercises the settings screen's overflow menu through SettingsScreen.menu, which reports false
 * for a disabled item. Import items start a document picker that is answered with an in-memory
 * document. The file must then be copied under the app's files directory, show up where fonts or
 * images are chosen, and enable a delete item whose dialog removes it. Other items switch and
 * store the app's night mode, open About or the system's app details, and toggle the debug flag.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.SettingsScreen.answer;
import static unnamed.SettingsScreen.deleteFirst;
import static unnamed.SettingsScreen.document;
import static unnamed.SettingsScreen.menu;
import static unnamed.SettingsScreen.open;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatDelegate;

import com.ralrilio.bbc.AboutActivity;
import com.ralrilio.bbc.FontPickerActivity;
import com.ralrilio.bbc.MainActivity;
import com.ralrilio.bbc.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OverflowMenuOptionsTest {
    /**
     * True when any item's text contains id; this is a plain substring test, so "cat" also matches
     * longer names that contain it.
     */
    static boolean lists(Spinner spinner, String id) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getAdapter().getItem(i).toString().contains(id)) {
                return true;
            }
        }
        return false;
    }

    /** The font files that the font picker lists once it has loaded. */
    static List<String> pickerFontPaths() throws Exception {
        // Starts a new picker activity on each call, so its list reflects the files present at
        // that moment.
        FontPickerActivity picker = Robolectric.buildActivity(FontPickerActivity.class).setup().get();
        ExpandableListView list = picker.findViewById(R.id.list_fonts);
        // Polls at most 400 times, 25 ms apart (about 10 seconds), until the list is visible;
        // sleeping lets work off the main thread progress, and idle() runs what it posts back. If
        // time runs out, the list is read as it stands.
        for (int i = 0; i < 400 && list.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(25);
            SettingsScreen.idle();
        }
        List<String> paths = new ArrayList<>();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Flattens every child of every group; each child must be a FontVariant for the cast to
        // succeed.
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                paths.add(((FontVariant) adapter.getChild(g, c)).path);
            }
        }
        return paths;
    }

    @Test
    public void importFontCopiesIntoUserFontsAndDeleteFontsRemovesIt() throws Exception {
        MainActivity a = open(5);
        byte[] font;
        try (InputStream in = a.getAssets().open("Fonts/DroidSansMono.ttf")) {
            font = in.readAllBytes();
        }
        File copy = new File(a.getFilesDir(), "User/Fonts/Mono.ttf");
        // Before the import, the copy must be absent from the picker and item 21 disabled, while
        // item 20 is enabled and starts a picker.
        assertFalse(pickerFontPaths().contains(copy.getPath()));
        assertFalse(menu(a, 21));
        assertTrue(menu(a, 20));
        // The document's display name, Mono.ttf, must become the copy's file name under
        // User/Fonts.
        answer(a, new Intent().setData(document("Mono.ttf", font)));
        // An equal length shows the whole content was copied.
        assertEquals(font.length, copy.length());
        assertTrue(pickerFontPaths().contains(copy.getPath()));
        assertTrue(menu(a, 21));
        // deleteFirst ticks the first entry of the delete dialog; with one imported font, that
        // entry is Mono.ttf.
        deleteFirst();
        assertFalse(copy.exists());
    }

    @Test
    public void importImageCopiesIntoUserImagesListsItAndDeleteImagesRemovesIt() throws Exception {
        MainActivity a = open(5);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // For images, item 16 must be disabled until item 15 has imported one.
        assertFalse(menu(a, 16));
        assertTrue(menu(a, 15));
        Intent request = answer(a, new Intent().setData(document("cat.png", png.toByteArray())));
        // The picker request must be an ACTION_OPEN_DOCUMENT intent.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.getAction());
        File copy = new File(a.getFilesDir(), "User/Images/cat.png");
        assertTrue(copy.isFile());
        // The imported image must be offered by both wallpaper image selectors and by the first
        // two image panels.
        Spinner[] spinners = {a.getWallpaperImageSelector().spinner, a.getPreviewImageSelector().spinner,
                ((ImageOptionsSection) a.getImagePanels().get(0)).imageController.spinner,
                ((ImageOptionsSection) a.getImagePanels().get(1)).imageController.spinner};
        for (Spinner spinner : spinners) {
            assertTrue(lists(spinner, "cat"));
        }
        assertTrue(menu(a, 16));
        deleteFirst();
        assertFalse(copy.exists());
        // After deletion, the first selector must no longer offer the image.
        assertFalse(lists(spinners[0], "cat"));
    }

    @Test
    public void appThemeItemsSetNightModeAtOnceAndStoreIt() throws Exception {
        // AppCompat keeps every activity's delegate in a static set, which Robolectric does not
        // reset between tests: forget those of earlier tests, which a night mode change recreates
        java.lang.reflect.Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((java.util.Collection<?>) delegates.get(null)).clear();
        MainActivity a = open(5);
        // Items 72, 71 and 70 must each change the default night mode at once, to yes, no and
        // follow system; the stored theme is checked after the first and the last.
        menu(a, 72);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(ThemeMode.Dark, WidgetSettings.getAppTheme(a));
        menu(a, 71);
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        menu(a, 70);
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
        assertEquals(ThemeMode.System, WidgetSettings.getAppTheme(a));
    }

    @Test
    public void aboutAndroidSettingsAndDebugItems() {
        MainActivity a = open(5);
        menu(a, 99);
        assertEquals(AboutActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        menu(a, 80);
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data URI must name this app's package as its scheme-specific part.
        assertEquals(a.getPackageName(), settings.getData().getSchemeSpecificPart());
        // Item 90 toggles BuildFlags.debugEnabled; pressing it twice must return the flag to its
        // starting value, which the last check confirms.
        boolean debug = BuildFlags.debugEnabled;
        menu(a, 90);
        assertEquals(!debug, BuildFlags.debugEnabled);
        menu(a, 90);
        assertEquals(debug, BuildFlags.debugEnabled);
    }
}
