/*
 * Handles the settings screen's overflow menu (built in ClockMenuClickListener.openOverflowMenu):
 * import, export and delete themes (10-12), import and delete images (15, 16), import and delete
 * fonts (20, 21), the app theme (70-72), the system settings page (80), the debug toggle (90) and
 * About (99).
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import com.ralrilio.bbc.AboutActivity;
import com.ralrilio.bbc.MainActivity;
import com.ralrilio.bbc.R;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public final class SettingsMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    public final MainActivity activity;

    public SettingsMenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // The ids match the items added to the overflow menu. Each handled case returns true to
        // consume the click.
        switch (item.getItemId()) {
            case 10: {
                // The result comes back through the activity's theme launcher. The picker offers
                // only openable documents of either XML MIME type.
                activity.themeImportLauncher.launch(
                        new Intent(Intent.ACTION_OPEN_DOCUMENT)
                                .addCategory(Intent.CATEGORY_OPENABLE)
                                .setType("text/xml")
                                .putExtra(Intent.EXTRA_MIME_TYPES, new String[] {"text/xml", "application/xml"})
                );
                return true;
            }

            case 11: {
                final EditText editText = new EditText(activity);
                editText.setText(R.string.export_default_theme_name);
                // 20 dp converted to pixels, truncated. At density 2.0 this gives 40 pixels left
                // and right and 20 pixels top and bottom.
                final int padding = (int) (20 * activity.getResources().getDisplayMetrics().density);
                final int halfPadding = padding / 2;
                editText.setPadding(padding, halfPadding, padding, halfPadding);
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.export_theme);
                builder.setView(editText);
                // The listener gets the EditText so it can read the name typed when OK is pressed.
                // Cancel only closes the dialog.
                builder.setPositiveButton(android.R.string.ok, new ExportThemeListener(activity, editText, (byte) 1));
                builder.setNegativeButton(android.R.string.cancel, null);
                builder.create().show();
                return true;
            }

            case 12: {
                // File.listFiles returns null when the directory is missing or unreadable; an
                // empty array stands in so the loop just finds nothing.
                File[] files = new File(activity.getFilesDir(), "User/Themes").listFiles();
                if (files == null) {
                    files = new File[0];
                }

                final List<File> themeFileList = new ArrayList<>();
                for (final File file : files) {
                    // Only regular files whose names end in .xml, as tested by
                    // StringUtils.endsWith, are offered for deletion.
                    if (file.isFile()) {
                        String name = file.getName();
                        if (StringUtils.endsWith(name, ".xml", true)) {
                            themeFileList.add(file);
                        }
                    }
                }
                final List<File> themeFiles = ListUtils.sortedWith(themeFileList, new FileComparator((byte) 4));
                // With nothing to delete, no dialog is shown and the click is still consumed.
                if (themeFiles.isEmpty()) {
                    return true;
                }

                final String[] themeNames = new String[themeFiles.size()];
                int index = 0;
                for (final File file : themeFiles) {
                    // The display name is the root element's name attribute. The DOM returns an
                    // empty string for a missing attribute, which is turned into null here.
                    String themeName = null;
                    try {
                        String attribute;
                        try (FileInputStream inputStream = new FileInputStream(file)) {
                            Element documentElement = DocumentBuilderFactory.newInstance()
                                    .newDocumentBuilder()
                                    .parse(inputStream)
                                    .getDocumentElement();
                            attribute = documentElement.getAttribute("name");
                            if (attribute.length() <= 0) {
                                attribute = null;
                            }
                        }
                        // Any I/O or parse failure is caught below, leaving themeName null so the
                        // file name is used instead.
                        themeName = attribute;
                    } catch (Exception ignored) {
                    }
                    if (themeName == null) {
                        themeName = FileUtils.getNameWithoutExtension(file);
                    }
                    // themeNames is filled in the same order as themeFiles, so index i in both
                    // arrays describes the same theme.
                    themeNames[index++] = themeName;
                }

                activity.showDeleteDialog(
                        R.string.delete_imported_themes, themeFiles, themeNames, new DeleteThemesListener(activity, (byte) 0)
                );
                return true;
            }

            case 15: {
                // The picked image comes back through the activity's image launcher, which copies
                // it into User/Images.
                activity.openImagePicker();
                return true;
            }

            case 16: {
                // Names are sorted ignoring case, and each is resolved to a file under User/Images
                // in the same order, keeping names and files aligned.
                final List<String> imageNames = ListUtils.sortedWith(WallpaperImages.listUserImages(activity), String.CASE_INSENSITIVE_ORDER);
                if (imageNames.isEmpty()) {
                    return true;
                }
                final List<File> imageFiles = new ArrayList<>();
                for (final String name : imageNames) {
                    imageFiles.add(new File(activity.getFilesDir(), "User/Images/" + name));
                }
                activity.showDeleteDialog(
                        R.string.delete_imported_images, imageFiles, imageNames.toArray(new String[0]), new DeleteThemesListener(activity, (byte) 1)
                );
                return true;
            }

            case 20: {
                // The type is the wildcard, and EXTRA_MIME_TYPES narrows the picker to TrueType
                // and OpenType fonts under both their font/ and application/ MIME types.
                activity.fontImportLauncher.launch(
                        new Intent(Intent.ACTION_OPEN_DOCUMENT)
                                .addCategory(Intent.CATEGORY_OPENABLE)
                                .setType("*/*")
                                .putExtra(
                                        Intent.EXTRA_MIME_TYPES,
                                        new String[]{
                                                "font/ttf",
                                                "font/otf",
                                                "application/x-font-ttf",
                                                "application/x-font-opentype"
                                        }
                                )
                );
                return true;
            }

            case 21: {
                File[] files = new File(activity.getFilesDir(), "User/Fonts").listFiles();
                if (files == null) {
                    files = new File[0];
                }

                // Unlike themes, every regular file in User/Fonts is listed, with no extension
                // filter.
                final List<File> fontFileList = new ArrayList<>();
                for (final File file : files) {
                    if (file.isFile()) {
                        fontFileList.add(file);
                    }
                }
                final List<File> fontFiles = ListUtils.sortedWith(fontFileList, new FileComparator((byte) 3));
                if (fontFiles.isEmpty()) {
                    return true;
                }

                final String defaultString = activity.getString(R.string.default_string);
                final String[] fontNames = new String[fontFiles.size()];

                int index = 0;
                for (final File file : fontFiles) {
                    String fontFileName = FontUtils.getFontName(file.getPath());
                    // When FontUtils.getFontName gives back the localized default string, the
                    // file's base name is shown instead so entries stay distinguishable.
                    if (StringUtils.areEqual(fontFileName, defaultString)) {
                        fontFileName = FileUtils.getNameWithoutExtension(file);
                    }
                    fontNames[index++] = fontFileName;
                }
                activity.showDeleteDialog(R.string.delete_imported_fonts, fontFiles, fontNames, new DeleteFontsListener((byte) 0));
                return true;
            }

            case 70:
            case 71:
            case 72: {
                final int itemId = item.getItemId();
                final ThemeMode newTheme;
                // Item 70, and any other id reaching here, selects ThemeMode.System.
                if (itemId == 71) {
                    newTheme = ThemeMode.Light;
                } else if (itemId == 72) {
                    newTheme = ThemeMode.Dark;
                } else {
                    newTheme = ThemeMode.System;
                }
                // The choice is written asynchronously with apply() under app_theme as the enum's
                // value field, not its ordinal.
                final SharedPreferences.Editor editor = activity.getSharedPreferences("bbc_settings", Context.MODE_PRIVATE).edit();
                editor.putInt("app_theme", newTheme.value);
                editor.apply();
                // The night mode is chosen by the enum's ordinal: 1 selects MODE_NIGHT_NO, 2
                // selects MODE_NIGHT_YES, and any other selects MODE_NIGHT_FOLLOW_SYSTEM.
                final int ordinal = newTheme.ordinal();
                int nightMode;
                if (ordinal == 1) {
                    nightMode = AppCompatDelegate.MODE_NIGHT_NO;
                } else if (ordinal == 2) {
                    nightMode = AppCompatDelegate.MODE_NIGHT_YES;
                } else {
                    nightMode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
                }

                AppCompatDelegate.setDefaultNightMode(nightMode);
                // The activity is recreated so it is rebuilt under the new default night mode.
                activity.recreate();
                return true;
            }

            case 80: {
                MenuActions.openAppDetailsSettings(activity);
                return true;
            }

            case 90: {
                // XOR with true flips the flag on each tap. It is not saved here, so it only holds
                // for the running process.
                BuildFlags.debugEnabled ^= true;
                return true;
            }

            case 99: {
                activity.startActivity(new Intent(activity, AboutActivity.class));
                return true;
            }
        }
        // Ids with no case are also reported as handled, so every click is consumed.
        return true;
    }
}
