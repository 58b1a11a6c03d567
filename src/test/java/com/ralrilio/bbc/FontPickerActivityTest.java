/*
 * Exercises the font picker, which fills its list while startLoaded sleeps and idles the main
 * looper in turns. tap expands a family's group and clicks one of its style rows by flat list
 * position, as a user would. Tests cover Save, a second tap on the same row, Cancel, and how
 * bundled fonts and user font files are grouped and ordered. The static font cache is reset before
 * each test, because a list cached by an earlier test would hide the files this test puts in
 * place.
 */
package com.ralrilio.bbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.FontFamily;
import unnamed.FontFileUtils;
import unnamed.FontVariant;

@RunWith(RobolectricTestRunner.class)
public class FontPickerActivityTest {

    FontPickerActivity activity;
    ExpandableListView list;

    @Before
    public void clearFontCache() {
        // The loaded list is cached in a static; each test has its own files folder.
        FontFileUtils.cachedFonts = null;
    }

    void startLoaded() throws Exception {
        activity = Robolectric.buildActivity(FontPickerActivity.class).setup().get();
        list = activity.findViewById(R.id.list_fonts);
        // Up to 400 polls 25 ms apart, about ten seconds, idling the looper each time so posted
        // results are applied; the asserts after the loop fail if loading never finished.
        for (int i = 0; i < 400 && list.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_loading).getVisibility());
    }

    /** Taps the style row of the named family, as a user taps the expanded group's child. */
    void tap(String family, String style) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            FontFamily f = (FontFamily) adapter.getGroup(g);
            // The family test sits in the loop condition, so groups with another name are passed
            // over; with two Roboto groups, the first one that has the style wins.
            for (int c = 0; c < f.variants.size() && f.name.equals(family); c++) {
                if (((FontVariant) f.variants.get(c)).style.equals(style)) {
                    list.expandGroup(g);
                    // performItemClick takes a flat position, which counts group headers and any
                    // open children, so the group must be expanded before that position is
                    // computed.
                    int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    list.performItemClick(null, flat, c);
                    return;
                }
            }
        }
        throw new AssertionError(family + " " + style + " not listed");
    }

    @Test
    public void tapThenSaveReturnsTheCopiedFont() throws Exception {
        startLoaded();
        tap("Roboto", "Bold");
        // One tap only selects; Save then copies the font into Fonts under the files folder and
        // returns its path, family and style.
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.btn_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        File copied = new File(activity.getFilesDir(), "Fonts/Roboto-Bold.ttf");
        assertEquals(copied.getPath(), result.getStringExtra("font_path"));
        assertTrue(copied.isFile());
        assertEquals("Roboto", result.getStringExtra("font_family"));
        assertEquals("Bold", result.getStringExtra("font_style"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doubleTapReturnsAtOnce() throws Exception {
        startLoaded();
        // Tapping the row already selected returns at once with RESULT_OK; the Default entry's
        // path is the empty string.
        tap("Default", "Default");
        assertFalse(activity.isFinishing());
        tap("Default", "Default");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("", shadowOf(activity).getResultIntent().getStringExtra("font_path"));
    }

    @Test
    public void cancelReturnsNothing() throws Exception {
        startLoaded();
        tap("Noto Serif", "Regular");
        activity.findViewById(R.id.btn_cancel).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // Cancel returns RESULT_CANCELED and no intent at all.
        assertNull(shadowOf(activity).getResultIntent());
    }

    @Test
    public void fontsAreGroupedByFamilyWithOrderedStyles() throws Exception {
        // Two user files named after nothing in particular: their family comes from the font itself.
        File user = new File(RuntimeEnvironment.getApplication().getFilesDir(), "User/Fonts");
        user.mkdirs();
        copyAsset("Roboto-Italic.ttf", new File(user, "a.ttf"));
        copyAsset("Roboto-Regular.ttf", new File(user, "b.TTF"));
        // notes.txt must be skipped, while b.TTF is read despite its upper-case extension.
        new File(user, "notes.txt").createNewFile();
        startLoaded();
        StringBuilder shown = new StringBuilder();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            shown.append(((FontFamily) adapter.getGroup(g)).name).append(':');
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                shown.append(' ').append(((FontVariant) adapter.getChild(g, c)).style);
            }
            shown.append(';');
        }
        // The user files form a second Roboto group after the bundled fonts, with Regular before
        // Italic even though a.ttf is the italic one; so group 4, child 0 is b.TTF.
        assertEquals("Default: Default;Noto Mono: Regular;Noto Serif: Regular Bold;"
                + "Roboto: Regular Italic Bold Bold Italic;Roboto: Regular Italic;", shown.toString());
        assertEquals(new File(user, "b.TTF").getPath(), ((FontVariant) adapter.getChild(4, 0)).path);
        // Loading also writes a .version file next to the copied fonts, expected to hold the text
        // "20".
        assertEquals("20", new String(java.nio.file.Files.readAllBytes(
                new File(activity.getFilesDir(), "Fonts/.version").toPath())));
    }

    /**
     * Copies a font from the assets' Fonts folder to dest; try-with-resources closes both streams
     * even when the copy fails.
     */
    static void copyAsset(String name, File dest) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("Fonts/" + name);
             FileOutputStream out = new FileOutputStream(dest)) {
            in.transferTo(out);
        }
    }
}
