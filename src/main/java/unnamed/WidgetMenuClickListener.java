/*
 * Handles clicks on the configuration screen, with one listener per control chosen by a fixed
 * action code. Code 0 builds and shows the popup menu, enabling the delete entries only when
 * imported theme or font files exist and checking the current theme mode. Code 1 saves the
 * settings and returns the widget id as the result. It then rebuilds every placed
 * DigitalClockWidget and schedules updates before closing. Other codes close the screen, start
 * pickers through the activity's launchers, or open color dialogs seeded with the activity's
 * current colors, each with its own dialog id.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.ralrilio.bbc.CustomFormatsActivity;
import com.ralrilio.bbc.FontPickerActivity;
import com.ralrilio.bbc.MainActivity;
import com.ralrilio.bbc.R;
import com.ralrilio.bbc.TimeZonePickerActivity;

import brinera.DigitalClockWidget;

import java.io.File;

public final class WidgetMenuClickListener implements View.OnClickListener {

    /**
     * Fixed per instance. 0 opens the menu, 1 applies and closes, 2 only closes, and 3 through 28
     * open pickers or dialogs. Any value outside 0..28 opens the image document picker.
     */
    public final byte action;
    /**
     * Activity whose views, launchers and current settings every action reads or drives.
     */
    public final MainActivity activity;

    public WidgetMenuClickListener(MainActivity activity, byte action) {

        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        switch (this.action) {
            case 0: {
                // Anchored on the activity's menu button. Each item's id equals its order value,
                // so items appear in the order they are added. Groups 1, 2, 7, 8 and 9 form the
                // sections that dividers separate.
                PopupMenu menu = new PopupMenu(this.activity, (TextView) this.activity.menuButton.getValue());
                menu.getMenu().add(1, 10, 10, R.string.import_theme);
                menu.getMenu().add(1, 11, 11, R.string.export_theme);
                // listFiles returns null when the folder is missing or unreadable, so the null
                // check leaves the delete item disabled instead of throwing.
                File[] themeFiles = new File(this.activity.getFilesDir(), "User/Themes").listFiles();
                boolean hasImportedThemes = false;
                if (themeFiles != null) {
                    for (File file : themeFiles) {
                        // Only names that ThemeFiles.isThemeFile accepts count, so other files in
                        // the folder don't enable deletion. The loop stops at the first match.
                        if (ThemeFiles.isThemeFile(file.getName(), true)) {
                            hasImportedThemes = true;
                            break;
                        }
                    }
                }
                menu.getMenu().add(1, 12, 12, R.string.delete_imported_themes).setEnabled(hasImportedThemes);
                menu.getMenu().add(2, 20, 20, R.string.import_font);
                File[] fontFiles = new File(this.activity.getFilesDir(), "User/Fonts").listFiles();
                boolean hasImportedFonts = false;
                if (fontFiles != null) {
                    for (File file : fontFiles) {
                        // Any regular file counts as an imported font, and subfolders are ignored.
                        if (file.isFile()) {
                            hasImportedFonts = true;
                            break;
                        }
                    }
                }
                menu.getMenu().add(2, 21, 21, R.string.delete_imported_fonts).setEnabled(hasImportedFonts);
                menu.getMenu().add(7, 70, 70, R.string.theme_system);
                menu.getMenu().add(7, 71, 71, R.string.theme_light);
                menu.getMenu().add(7, 72, 72, R.string.theme_dark);
                // Makes group 7 exclusive, so checking one theme mode unchecks the others.
                menu.getMenu().setGroupCheckable(7, true, true);
                // theme items use ids 70..72, one per theme mode
                MenuItem themeItem = menu.getMenu().findItem(AppPrefs.of(this.activity).themeMode + 70);
                // For example, a themeMode of 2 finds item 72 (dark). A mode outside 0..2 finds
                // nothing, and this check leaves every item unchecked.
                if (themeItem != null) {
                    themeItem.setChecked(true);
                }
                menu.getMenu().add(8, 80, 80, R.string.check_android_settings);
                // The debug toggle is added only when DebugOptions.available is set, and its check
                // mark mirrors DebugOptions.enabled.
                if (DebugOptions.available) {
                    menu.getMenu().add(9, 90, 90, R.string.debug_mode).setCheckable(true)
                            .setChecked(DebugOptions.enabled);
                }
                menu.getMenu().add(9, 99, 99, R.string.about);
                Menu items = menu.getMenu();
                // Group dividers come from GroupedMenu when the popup's menu is one, otherwise
                // from the platform call on API 28 and later. Older platform menus get no
                // dividers.
                if (items instanceof GroupedMenu) {
                    ((GroupedMenu) items).setGroupDividerEnabled(true);
                } else if (Build.VERSION.SDK_INT >= 28) {
                    Api28Menus.setGroupDividerEnabled(items);
                }
                // Selections go to MainMenuItemClickListener, bound to the same activity.
                menu.setOnMenuItemClickListener(new MainMenuItemClickListener(this.activity));
                menu.show();
                break;
            }
            case 1: {
                this.activity.saveSettings();
                // Result -1 is Activity.RESULT_OK, and the appWidgetId extra names the widget this
                // configuration applies to.
                this.activity.setResult(-1, new Intent().putExtra("appWidgetId", this.activity.appWidgetId));
                AppWidgetManager manager = AppWidgetManager.getInstance(this.activity);
                // Every placed instance of the provider is rebuilt, not only the one being
                // configured. An empty id array simply skips the loop.
                int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(this.activity,
                        DigitalClockWidget.class));
                for (int appWidgetId : appWidgetIds) {
                    manager.updateAppWidget(appWidgetId,
                            ClockWidgets.buildViews(this.activity, manager, appWidgetId));
                }
                // Update scheduling follows the immediate refresh, and the screen closes last.
                ClockWidgets.scheduleUpdates(this.activity);
                this.activity.finish();
                break;
            }
            case 2: {
                // Closes without saving the settings or setting a result here.
                this.activity.finish();
                break;
            }
            case 3: {
                // The chosen zone returns through the callback registered with this launcher.
                this.activity.timeZonePickerLauncher.launch(new Intent(this.activity,
                        TimeZonePickerActivity.class));
                break;
            }
            case 4: {
                // The preview color goes through a builder request with dialog id 0, type 0 and no
                // alpha slider, unlike the other color actions, which use MainActivity.showDialog.
                ColorPickerRequest request = ColorPickers.builder();
                request.dialogType = 0;
                request.color = this.activity.previewColor;
                request.dialogId = 0;
                request.showAlphaSlider = false;
                request.show(this.activity);
                break;
            }
            case 5: {
                // Cases 5 to 23 each open a color dialog seeded with the current value. The dialog
                // ids 1 to 19 are distinct from each other and from the preview's 0. For example,
                // action 12 passes onLabelStyle.textColor with id 7.
                MainActivity.showDialog(this.activity, this.activity.backgroundColor, 1);
                break;
            }
            case 6: {
                // The tap zone overlay takes id 19, out of sequence with its place after the
                // background.
                MainActivity.showDialog(this.activity, this.activity.tapZoneOverlayColor, 19);
                break;
            }
            case 7: {
                MainActivity.showDialog(this.activity, this.activity.onColor, 2);
                break;
            }
            case 8: {
                MainActivity.showDialog(this.activity, this.activity.onBorderColor, 3);
                break;
            }
            case 9: {
                MainActivity.showDialog(this.activity, this.activity.onGlowColor, 4);
                break;
            }
            case 10: {
                MainActivity.showDialog(this.activity, this.activity.offColor, 5);
                break;
            }
            case 11: {
                MainActivity.showDialog(this.activity, this.activity.offBorderColor, 6);
                break;
            }
            case 12: {
                MainActivity.showDialog(this.activity, this.activity.onLabelStyle.textColor, 7);
                break;
            }
            case 13: {
                MainActivity.showDialog(this.activity, this.activity.onLabelStyle.borderColor, 8);
                break;
            }
            case 14: {
                MainActivity.showDialog(this.activity, this.activity.onLabelStyle.glowColor, 9);
                break;
            }
            case 15: {
                MainActivity.showDialog(this.activity, this.activity.offLabelStyle.textColor, 10);
                break;
            }
            case 16: {
                MainActivity.showDialog(this.activity, this.activity.offLabelStyle.borderColor, 11);
                break;
            }
            case 17: {
                MainActivity.showDialog(this.activity, this.activity.offLabelStyle.glowColor, 12);
                break;
            }
            case 18: {
                MainActivity.showDialog(this.activity, this.activity.decimalLabelStyle.textColor, 13);
                break;
            }
            case 19: {
                MainActivity.showDialog(this.activity, this.activity.decimalLabelStyle.borderColor, 14);
                break;
            }
            case 20: {
                MainActivity.showDialog(this.activity, this.activity.decimalLabelStyle.glowColor, 15);
                break;
            }
            case 21: {
                MainActivity.showDialog(this.activity, this.activity.dateStyle.textColor, 16);
                break;
            }
            case 22: {
                MainActivity.showDialog(this.activity, this.activity.dateStyle.borderColor, 17);
                break;
            }
            case 23: {
                MainActivity.showDialog(this.activity, this.activity.dateStyle.glowColor, 18);
                break;
            }
            case 24: {
                // Cases 24, 25, 26 and 28 start the same font picker, each through its own
                // launcher, so each result returns to a separate callback.
                this.activity.onLabelFontLauncher.launch(new Intent(this.activity, FontPickerActivity.class));
                break;
            }
            case 25: {
                this.activity.offLabelFontLauncher.launch(new Intent(this.activity, FontPickerActivity.class));
                break;
            }
            case 26: {
                this.activity.decimalLabelFontLauncher.launch(new Intent(this.activity,
                        FontPickerActivity.class));
                break;
            }
            case 27: {
                // Started with startActivity rather than a launcher, so no result comes back here.
                // The screen receives the current time zone id.
                this.activity.startActivity(new Intent(this.activity, CustomFormatsActivity.class)
                        .putExtra("time_zone_id", this.activity.timeZoneId));
                break;
            }
            case 28: {
                this.activity.dateFontLauncher.launch(new Intent(this.activity,
                        FontPickerActivity.class));
                break;
            }
            default: {
                // Any action outside 0..28 opens the system document picker limited to openable
                // images, and the wallpaper launcher receives the chosen document.
                this.activity.wallpaperPickerLauncher.launch(new Intent(Intent.ACTION_OPEN_DOCUMENT)
                        .addCategory(Intent.CATEGORY_OPENABLE).setType("image/*"));
                break;
            }
        }
    }
}
