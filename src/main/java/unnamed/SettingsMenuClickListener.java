package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.PopupMenu;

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
        final MainActivity activity = this.activity;
        switch (item.getItemId()) {
            case 10: {
                activity.clockColorLauncher.launch(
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
                final int padding = (int) (20 * activity.getResources().getDisplayMetrics().density);
                final int halfPadding = padding / 2;
                editText.setPadding(padding, halfPadding, padding, halfPadding);
                final AlertDialogBuilder builder = new AlertDialogBuilder(activity);
                final AlertParams params = (AlertParams) builder.params;
                params.title = params.context.getText(R.string.export_theme);
                params.view = editText;
                builder.setPositiveButton(android.R.string.ok, new ExportThemeListener(activity, editText, (byte) 1));
                builder.setNegativeButton(android.R.string.cancel);
                builder.create().show();
                return true;
            }

            case 12: {
                File[] files = new File(activity.getFilesDir(), "User/Themes").listFiles();
                if (files == null) {
                    files = new File[0];
                }

                final List<File> themeFileList = new ArrayList<>();
                for (final File file : files) {
                    if (file.isFile()) {
                        String name = file.getName();
                        if (FileNameUtils.isThemeFile(name, true)) {
                            themeFileList.add(file);
                        }
                    }
                }
                final List<File> themeFiles = CollectionSorter.sortedWith(themeFileList, new FileComparator((byte) 4));
                if (themeFiles.isEmpty()) {
                    return true;
                }

                final String[] themeNames = new String[themeFiles.size()];
                int index = 0;
                for (final File file : themeFiles) {
                    String s = null;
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
                        s = attribute;
                    } catch (Exception ignored) {
                    }
                    if (s == null) {
                        s = FileUtils.getNameWithoutExtension(file);
                    }
                    themeNames[index++] = s;
                }

                activity.showDeleteDialog(
                        R.string.delete_imported_themes, themeFiles, themeNames, new DeleteThemesListener(activity, (byte) 0)
                );
                return true;
            }

            case 20: {
                activity.fontFilePickerLauncher.launch(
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

                final List<File> fontFileList = new ArrayList<>();
                for (final File file : files) {
                    if (file.isFile()) {
                        fontFileList.add(file);
                    }
                }
                final List<File> fontFiles = CollectionSorter.sortedWith(fontFileList, new FileComparator((byte) 3));
                if (fontFiles.isEmpty()) {
                    return true;
                }

                final String defaultString = activity.getString(R.string.default_string);
                final String[] fontNames = new String[fontFiles.size()];

                int index = 0;
                for (final File file : fontFiles) {
                    String fontFileName = FontUtils.getFontName(file.getPath());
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
                if (itemId == 71) {
                    newTheme = ThemeMode.Light;
                } else if (itemId == 72) {
                    newTheme = ThemeMode.Dark;
                } else {
                    newTheme = ThemeMode.System;
                }
                final SharedPreferences preferences = activity.getSharedPreferences("bbc_settings", 0);
                final SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("app_theme", newTheme.value);
                editor.apply();
                final int ordinal = newTheme.ordinal();
                int nightMode;
                if (ordinal == 1) {
                    nightMode = 1;
                } else if (ordinal == 2) {
                    nightMode = 2;
                } else {
                    nightMode = -1;
                }

                AppCompatDelegate.setDefaultNightMode(nightMode);
                activity.recreate();
                return true;
            }

            case 80: {
                MenuActions.perform(activity);
                return true;
            }

            case 90: {
                ToggleState.enabled ^= true;
                return true;
            }

            case 99: {
                activity.startActivity(new Intent(activity, AboutActivity.class));
                return true;
            }
        }
        return true;
    }
}
