/*
 * Routes clicks from the clock settings screen's buttons to actions on MainActivity. Each button
 * gets its own instance holding a byte action code, and onClick switches on that code to pick one
 * method. The methods read and change the activity's shared state, chiefly widgetId, and then ask
 * it to redraw the preview or layout. Some switch the clock being edited or copy another clock's
 * stored settings into a ClockStyle; others open color dialogs, a popup menu, the wallpaper picker
 * or other screens. Several end by finishing the activity, so that call must stay last in them.
 */
package unnamed;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.internal.view.SupportMenu;

import com.ralrilio.bbc.CustomCellsActivity;
import com.ralrilio.bbc.FullScreenClockActivity;
import com.ralrilio.bbc.MainActivity;
import com.ralrilio.bbc.R;
import com.ralrilio.bbc.TimeZonePickerActivity;
import com.ralrilio.bbc.widgets.LockScreenWallpaperService;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;

import brinera.DigitalClockWidget;
import brinera.LiveClockWallpaperService;

import java.io.File;
import java.util.ArrayList;

public final class ClockMenuClickListener implements View.OnClickListener {
    /**
     * Fixed at construction. Values 0 through 28 map to explicit cases in onClick, and every other
     * value, negatives included, falls to the date outline color dialog.
     */
    public final byte action;
    /**
     * Every method works through this activity's fields and methods; the listener keeps no state
     * of its own besides the action code.
     */
    public final MainActivity activity;

    public ClockMenuClickListener(MainActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    /**
     * Switches editing to the clock chosen in the clock spinner and stores it as the last clock.
     */
    void loadSelectedClock() {
        Spinner spinner = (Spinner) this.activity.spinnerClock.getValue();
        int position = spinner.getSelectedItemPosition();
        // getSelectedItemPosition returns -1 when nothing is selected, and a position past the end
        // of clockIds would index out of range; in either case the method does nothing.
        if (position >= 0 && position < this.activity.clockIds.length) {
            // Clears the settings of the clock being left. This must run before widgetId is
            // reassigned on the next line, or the new clock's settings would be cleared instead.
            WidgetSettings.clearWidgetSettings(this.activity, this.activity.widgetId);
            this.activity.widgetId = this.activity.clockIds[position];
            
            // apply writes asynchronously, so readers of this preferences object see the new id at
            // once, but it may reach disk later.
            SharedPreferences prefs = this.activity.getSharedPreferences("bbc_local", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("last_clock_id", this.activity.widgetId);
            editor.apply();
            
            // With widgetId now pointing at the new clock, its settings are loaded into the
            // controls and the preview, button colors and widget layout are redrawn from it, in
            // that order.
            this.activity.reloadSettings();
            this.activity.applyButtonColors();
            this.activity.updateWidgetLayout();
        }
    }

    /**
     * Asks the system to set one of the app's live wallpaper services, falling back to the generic
     * live wallpaper chooser and then to a toast.
     */
    void setAsWallpaper() {
        // Called first because the service choice below depends on widgetId.
        this.activity.ensureWidgetId();
        Class wallpaperCls;
        // The lock screen clock has its own wallpaper service
        if (this.activity.widgetId == -2147483646) {
            wallpaperCls = LockScreenWallpaperService.class;
        } else {
            wallpaperCls = LiveClockWallpaperService.class;
        }
        // The extra names the exact service component, so the system can open that wallpaper's
        // preview directly.
        Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER").putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName(this.activity, wallpaperCls));
        try {
            this.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Devices without an activity for the direct action land here. The chooser lists all
            // live wallpapers, so the user has to pick this one themselves.
            try {
                this.activity.startActivity(new Intent("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER"));
            } catch (ActivityNotFoundException e2) {
                // Reached only when neither activity exists.
                Toast.makeText(this.activity, R.string.wallpaper_picker_unavailable, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens the full screen clock and closes this screen.
     */
    void openPreviewFullscreen() {
        // Only this single widgetId value triggers ensureWidgetId; any other id is used as it is.
        if (this.activity.widgetId == Integer.MIN_VALUE) {
            this.activity.ensureWidgetId();
        }
        this.activity.startActivity(new Intent(this.activity, FullScreenClockActivity.class));
        // Finishing after startActivity removes the settings screen from the back stack, so
        // pressing back from the full screen clock does not return here.
        this.activity.finish();
    }

    /**
     * Copies the style of the entry picked in the theme spinner into the editor, either from a
     * preset or from another stored clock's settings.
     */
    void applySelectedTheme() {
        SpinnerAdapter adapter = this.activity.getThemeSpinner().getAdapter();
        ThemeItemAdapter zoneAdapter;
        // With any other adapter type the whole method does nothing.
        if (adapter instanceof ThemeItemAdapter) {
            zoneAdapter = (ThemeItemAdapter) adapter;
        } else {
            zoneAdapter = null;
        }
        if (zoneAdapter != null) {
            ArrayList itemsList = zoneAdapter.items;
            // The selected position indexes the adapter's own items list, so the spinner and that
            // list must stay in the same order.
            ThemeItem selectedItem = (ThemeItem) ListUtils.getAt(this.activity.getThemeSpinner().getSelectedItemPosition(), itemsList);
            if (selectedItem instanceof PresetThemeItem) {
                // Presets are loaded from their ThemeEntry; a null result leaves the current style
                // untouched.
                ClockStyle style = ThemeLoader.loadTheme(this.activity, ((PresetThemeItem) selectedItem).source);
                if (style != null) {
                    this.activity.applyClockStyle(style);
                }
            } else if (selectedItem instanceof ClockItem) {
                int clockId = ((ClockItem) selectedItem).id;
                ClockStyle style = new ClockStyle();
                style.showAsBcd = WidgetPrefReader.readBoolean(activity, clockId, "show_as_bcd", true);
                style.use24Hour = WidgetPrefReader.readBoolean(activity, clockId, "use_24_hour", false);
                style.showSeconds = WidgetPrefReader.readBoolean(activity, clockId, "show_seconds", true);
                SharedPreferences prefs = WidgetSettings.getWidgetPreferences(activity, clockId);
                String timeZoneId = prefs.getString("time_zone_id", "");
                // The null check keeps timeZoneId non-null even if getString yields null; the
                // string reads further down do the same with their own defaults.
                style.timeZoneId = timeZoneId == null ? "" : timeZoneId;
                // These getters return setting objects whose numeric value field is narrowed to
                // int for ClockStyle; the same pattern repeats for every such getter below.
                style.screenOrientation = WidgetSettings.getScreenOrientation(activity, clockId).value;
                style.clockDirection = WidgetSettings.getClockDirection(activity, clockId).value;
                style.clockFit = WidgetSettings.getClockFit(activity, clockId).value;
                style.showBackgroundColor = WidgetPrefReader.readBoolean(activity, clockId, "show_background_color", true);
                style.backgroundColor = WidgetSettings.getBackgroundColor(activity, clockId);
                style.clockPadding = WidgetSettings.getClockPadding(activity, clockId);
                style.clockCornerRadius = WidgetSettings.getClockCornerRadius(activity, clockId);
                style.useClockOffset = WidgetPrefReader.readBoolean(activity, clockId, "use_clock_offset", false);
                style.clockXOffset = WidgetPrefReader.readInt(activity, clockId, "clock_x_offset", 0);
                style.clockYOffset = WidgetPrefReader.readInt(activity, clockId, "clock_y_offset", 0);
                style.tapZoneLayout = WidgetSettings.getTapZoneLayout(activity, clockId).value;
                style.leftZoneAction = WidgetSettings.getLeftZoneAction(activity, clockId).value;
                style.middleZoneAction = WidgetSettings.getMiddleZoneAction(activity, clockId).value;
                style.rightZoneAction = WidgetSettings.getRightZoneAction(activity, clockId).value;
                style.leftZoneSize = WidgetPrefReader.readInt(activity, clockId, "left_zone_size", 33);
                style.middleZoneSize = WidgetPrefReader.readInt(activity, clockId, "middle_zone_size", 33);
                style.rightZoneSize = WidgetPrefReader.readInt(activity, clockId, "right_zone_size", 33);
                style.cellCornerRadius = WidgetSettings.getCellCornerRadius(activity, clockId);
                style.cellPadding = WidgetPrefReader.readInt(activity, clockId, "cell_padding", 50);
                style.hmsPadding = WidgetPrefReader.readInt(activity, clockId, "hms_padding", 50);
                style.showHmsDivider = WidgetSettings.isShowHmsDivider(activity, clockId);
                style.hmsDivider = WidgetPrefReader.readInt(activity, clockId, "hms_divider", 0);
                style.hmsDividerColor = WidgetPrefReader.readInt(activity, clockId, "hms_divider_color", 872415231);
                style.showUnusedCells = WidgetPrefReader.readBoolean(activity, clockId, "show_unused_cells", false);
                style.showOnColor = WidgetPrefReader.readBoolean(activity, clockId, "show_on_color", true);
                style.onColor = WidgetSettings.getOnColor(activity, clockId);
                style.showOnBorder = WidgetPrefReader.readBoolean(activity, clockId, "show_on_border", true);
                style.onBorderColor = WidgetSettings.getOnBorderColor(activity, clockId);
                style.onBorderSize = WidgetPrefReader.readInt(activity, clockId, "on_border_size", 5);
                style.showOnGlow = WidgetPrefReader.readBoolean(activity, clockId, "show_on_glow", false);
                style.onGlowColor = WidgetSettings.getOnGlowColor(activity, clockId);
                style.onGlowSize = WidgetSettings.getOnGlowSize(activity, clockId);
                style.onImage = WidgetSettings.getImageConfig(clockId, activity, "on_image");
                style.showOffColor = WidgetPrefReader.readBoolean(activity, clockId, "show_off_color", true);
                style.offColor = WidgetSettings.getOffColor(activity, clockId);
                style.showOffBorder = WidgetPrefReader.readBoolean(activity, clockId, "show_off_border", true);
                style.offBorderColor = WidgetSettings.getOffBorderColor(activity, clockId);
                style.offBorderSize = WidgetPrefReader.readInt(activity, clockId, "off_border_size", 5);
                style.offImage = WidgetSettings.getImageConfig(clockId, activity, "off_image");
                style.showOnLabels = WidgetPrefReader.readBoolean(activity, clockId, "show_on_labels", false);
                style.onLabelText = WidgetSettings.getOnLabelText(activity, clockId).value;
                style.onLabelFontPath = WidgetSettings.getOnLabelFontPath(activity, clockId);
                style.onLabelFontSize = WidgetSettings.getOnLabelFontSize(activity, clockId);
                style.onLabelCustomText = WidgetSettings.getOnLabelCustomText(activity, clockId);
                style.onLabelColor = WidgetPrefReader.readInt(activity, clockId, "on_label_color", Color.WHITE);
                style.showOnLabelOutline = WidgetPrefReader.readBoolean(activity, clockId, "show_on_label_outline", false);
                style.onLabelOutlineColor = WidgetSettings.getOnLabelOutlineColor(activity, clockId);
                style.onLabelOutlineWidth = WidgetPrefReader.readInt(activity, clockId, "on_label_outline_width", 5);
                style.showOnLabelShadow = WidgetPrefReader.readBoolean(activity, clockId, "show_on_label_shadow", false);
                style.onLabelShadowColor = WidgetSettings.getOnLabelShadowColor(activity, clockId);
                style.onLabelShadowBlur = WidgetSettings.getOnLabelShadowBlur(activity, clockId);
                style.onLabelShadowXOffset = WidgetPrefReader.readInt(activity, clockId, "on_label_shadow_x_offset", 5);
                style.onLabelShadowYOffset = WidgetPrefReader.readInt(activity, clockId, "on_label_shadow_y_offset", 5);
                style.onLabelUseOffset = WidgetPrefReader.readBoolean(activity, clockId, "on_label_use_offset", false);
                style.onLabelXOffset = WidgetPrefReader.readInt(activity, clockId, "on_label_x_offset", 0);
                style.onLabelYOffset = WidgetPrefReader.readInt(activity, clockId, "on_label_y_offset", 0);
                style.showOffLabels = WidgetPrefReader.readBoolean(activity, clockId, "show_off_labels", false);
                style.offLabelText = WidgetSettings.getOffLabelText(activity, clockId).value;
                style.offLabelFontPath = WidgetSettings.getOffLabelFontPath(activity, clockId);
                style.offLabelFontSize = WidgetSettings.getOffLabelFontSize(activity, clockId);
                style.offLabelCustomText = WidgetSettings.getOffLabelCustomText(activity, clockId);
                style.offLabelColor = WidgetPrefReader.readInt(activity, clockId, "off_label_color", Color.WHITE);
                style.showOffLabelOutline = WidgetPrefReader.readBoolean(activity, clockId, "show_off_label_outline", false);
                style.offLabelOutlineColor = WidgetSettings.getOffLabelOutlineColor(activity, clockId);
                style.offLabelOutlineWidth = WidgetPrefReader.readInt(activity, clockId, "off_label_outline_width", 5);
                style.showOffLabelShadow = WidgetPrefReader.readBoolean(activity, clockId, "show_off_label_shadow", false);
                style.offLabelShadowColor = WidgetSettings.getOffLabelShadowColor(activity, clockId);
                style.offLabelShadowBlur = WidgetSettings.getOffLabelShadowBlur(activity, clockId);
                style.offLabelShadowXOffset = WidgetPrefReader.readInt(activity, clockId, "off_label_shadow_x_offset", 5);
                style.offLabelShadowYOffset = WidgetPrefReader.readInt(activity, clockId, "off_label_shadow_y_offset", 5);
                style.offLabelUseOffset = WidgetPrefReader.readBoolean(activity, clockId, "off_label_use_offset", false);
                style.offLabelXOffset = WidgetPrefReader.readInt(activity, clockId, "off_label_x_offset", 0);
                style.offLabelYOffset = WidgetPrefReader.readInt(activity, clockId, "off_label_y_offset", 0);
                style.showDecimalLabels = WidgetPrefReader.readBoolean(activity, clockId, "show_decimal_labels", false);
                style.decimalLabelPosition = WidgetSettings.getDecimalLabelPosition(activity, clockId).value;
                style.decimalCellSize = WidgetPrefReader.readInt(activity, clockId, "decimal_cell_size", 100);
                style.decimalLabelAlign = WidgetPrefReader.readBoolean(activity, clockId, "decimal_label_align", true);
                style.showHmsSeparator = WidgetPrefReader.readBoolean(activity, clockId, "show_hms_separator", true);
                String separator = WidgetSettings.getWidgetPreferences(activity, clockId).getString("hms_separator_char", ":");
                style.hmsSeparatorChar = separator != null ? separator : ":";
                String decimalFontPath = WidgetSettings.getWidgetPreferences(activity, clockId).getString("decimal_label_font_path", "");
                style.decimalLabelFontPath = decimalFontPath == null ? "" : decimalFontPath;
                style.decimalLabelMonospace = WidgetPrefReader.readBoolean(activity, clockId, "decimal_label_monospace", true);
                style.decimalLabelFontSize = WidgetPrefReader.readInt(activity, clockId, "decimal_label_font_size", 80);
                style.decimalLabelColor = WidgetPrefReader.readInt(activity, clockId, "decimal_label_color", Color.WHITE);
                style.showDecimalLabelOutline = WidgetPrefReader.readBoolean(activity, clockId, "show_decimal_label_outline", true);
                style.decimalLabelOutlineColor = WidgetPrefReader.readInt(activity, clockId, "decimal_label_outline_color", Color.BLACK);
                style.decimalLabelOutlineWidth = WidgetPrefReader.readInt(activity, clockId, "decimal_label_outline_width", 5);
                style.showDecimalLabelShadow = WidgetPrefReader.readBoolean(activity, clockId, "show_decimal_label_shadow", false);
                style.decimalLabelShadowColor = WidgetPrefReader.readInt(activity, clockId, "decimal_label_shadow_color", Color.BLACK);
                style.decimalLabelShadowBlur = WidgetPrefReader.readInt(activity, clockId, "decimal_label_shadow_blur", 10);
                style.decimalLabelShadowXOffset = WidgetPrefReader.readInt(activity, clockId, "decimal_label_shadow_x_offset", 5);
                style.decimalLabelShadowYOffset = WidgetPrefReader.readInt(activity, clockId, "decimal_label_shadow_y_offset", 5);
                style.decimalLabelUseOffset = WidgetPrefReader.readBoolean(activity, clockId, "decimal_label_use_offset", false);
                style.decimalLabelXOffset = WidgetPrefReader.readInt(activity, clockId, "decimal_label_x_offset", 0);
                style.decimalLabelYOffset = WidgetPrefReader.readInt(activity, clockId, "decimal_label_y_offset", 0);
                style.showDate = WidgetPrefReader.readBoolean(activity, clockId, "show_date", false);
                style.datePosition = WidgetSettings.getDatePosition(activity, clockId).value;
                style.dateDirection = WidgetSettings.getDateDirection(activity, clockId).value;
                style.dateCellSize = WidgetPrefReader.readInt(activity, clockId, "date_cell_size", 60);
                style.dateLeftFormat = WidgetSettings.getDateLeftFormat(activity, clockId);
                style.dateLeftCustom = WidgetSettings.getDateLeftCustom(activity, clockId);
                style.dateCenterFormat = WidgetSettings.getDateCenterFormat(activity, clockId);
                style.dateCenterCustom = WidgetSettings.getDateCenterCustom(activity, clockId);
                style.dateRightFormat = WidgetSettings.getDateRightFormat(activity, clockId);
                style.dateRightCustom = WidgetSettings.getDateRightCustom(activity, clockId);
                String dateFontPath = WidgetSettings.getWidgetPreferences(activity, clockId).getString("date_font_path", "");
                style.dateFontPath = dateFontPath != null ? dateFontPath : "";
                style.dateFontSize = WidgetPrefReader.readInt(activity, clockId, "date_font_size", 40);
                style.dateMonospaceTime = WidgetPrefReader.readBoolean(activity, clockId, "date_monospace_time", false);
                style.dateColor = WidgetPrefReader.readInt(activity, clockId, "date_color", Color.WHITE);
                style.showDateOutline = WidgetPrefReader.readBoolean(activity, clockId, "show_date_outline", true);
                style.dateOutlineColor = WidgetPrefReader.readInt(activity, clockId, "date_outline_color", Color.BLACK);
                style.dateOutlineWidth = WidgetPrefReader.readInt(activity, clockId, "date_outline_width", 5);
                style.showDateShadow = WidgetPrefReader.readBoolean(activity, clockId, "show_date_shadow", false);
                style.dateShadowColor = WidgetPrefReader.readInt(activity, clockId, "date_shadow_color", Color.BLACK);
                style.dateShadowBlur = WidgetPrefReader.readInt(activity, clockId, "date_shadow_blur", 10);
                style.dateShadowXOffset = WidgetPrefReader.readInt(activity, clockId, "date_shadow_x_offset", 5);
                style.dateShadowYOffset = WidgetPrefReader.readInt(activity, clockId, "date_shadow_y_offset", 5);
                style.dateUseOffset = WidgetPrefReader.readBoolean(activity, clockId, "date_use_offset", true);
                style.dateXOffset = WidgetPrefReader.readInt(activity, clockId, "date_x_offset", 0);
                style.dateYOffset = WidgetPrefReader.readInt(activity, clockId, "date_y_offset", 20);
                // Wallpaper settings come back as one object and are copied field by field, with
                // its enum-like fields narrowed to int as above.
                WallpaperSettings wallpaper = WidgetSettings.getWallpaperSettings(activity, clockId);
                style.showWallpaperColor = wallpaper.showColor;
                style.wallpaperColor = wallpaper.color;
                style.wallpaperImage = wallpaper.image;
                style.wallpaperImageFit = wallpaper.imageFit.value;
                style.wallpaperImageSize = wallpaper.imageSize;
                style.wallpaperImageHAlign = wallpaper.hAlign.value;
                style.wallpaperImageVAlign = wallpaper.vAlign.value;
                style.wallpaperImageXOffset = wallpaper.xOffset;
                style.wallpaperImageYOffset = wallpaper.yOffset;
                style.wallpaperPadding = wallpaper.padding;
                style.customColors = WidgetSettings.getCustomColors(activity, clockId);
                style.customLabels = WidgetSettings.getCustomLabels(activity, clockId);
                // The assembled style is applied first. The tap zone overlay switch, the overlay
                // color and the layout are not part of ClockStyle and are set afterwards.
                this.activity.applyClockStyle(style);
                // Because the switch is unchecked here, the next line always sets
                // rowTapZoneOverlayColor to whatever toVisibility(false) gives.
                this.activity.getTapZoneOverlaySwitch().setChecked(false);
                ((View) this.activity.rowTapZoneOverlayColor.getValue()).setVisibility(MainActivity.toVisibility(this.activity.getTapZoneOverlaySwitch().isChecked()));
                // The overlay color comes from the chosen clock's preferences, not the current
                // clock's. It goes into the activity field that setTapZoneOverlayColor later
                // offers as the starting color.
                this.activity.tapZoneOverlayColor = WidgetSettings.getWidgetPreferences(this.activity, ((ClockItem) selectedItem).id).getInt("tap_zone_overlay_color", 0x66ffff00);
                Button button = (Button) this.activity.btnTapZoneOverlayColor.getValue();
                button.getClass();
                // btnTapZoneOverlayColor is tinted to the new overlay color, so the button shows the
                // loaded value before the layout refresh.
                ColorTinter.tint(button, this.activity.tapZoneOverlayColor);
                this.activity.updateWidgetLayout();
            } else if (!FileUtils.matchesSentinel(selectedItem, ThemeItemDivider.instance) && selectedItem != null) {
                throw new UnhandledOrdinalException();
            }
        }
    }

    /**
     * Saves settings with the argument -widgetId - 1, then opens the custom cells screen for the
     * current widgetId. For example, widgetId 5 passes -6 and widgetId -1 passes 0;
     * Integer.MIN_VALUE negates to itself, and the minus one wraps it to Integer.MAX_VALUE.
     */
    void openCustomCells() {
        this.activity.saveSettings(-this.activity.widgetId - 1);
        // Settings are saved before the new screen starts, and the unchanged widgetId is passed as
        // the appWidgetId extra.
        this.activity.startActivity(new Intent(this.activity, CustomCellsActivity.class).putExtra("appWidgetId", this.activity.widgetId));
    }

    /**
     * Builds the overflow popup with theme, image, font, app theme, settings and about entries,
     * and hands its clicks to SettingsMenuClickListener.
     */
    void openOverflowMenu() {
        PopupMenu popup = new PopupMenu(this.activity, (TextView) this.activity.btnMenu.getValue());
        // Every item's order equals its id, so the menu sorts by id rather than by the order items
        // are added. This is why the image group, added after the themes, still appears before the
        // fonts: 15 and 16 sort below 20.
        popup.getMenu().add(1, 10, 10, R.string.import_theme);
        popup.getMenu().add(1, 11, 11, R.string.export_theme);
        File themeDir = new File(this.activity.getFilesDir(), "User/Themes");
        boolean hasCustomThemes = false;
        // listFiles returns null when the folder is missing or not a directory, which leaves the
        // delete entry disabled.
        File[] themeFiles = themeDir.listFiles();
        if (themeFiles != null) {
            for (File f : themeFiles) {
                String name = f.getName();
                // Only a file whose name ends in .xml counts as an imported theme, and the scan
                // stops at the first one found.
                if (StringUtils.endsWith(name, ".xml", true)) {
                    hasCustomThemes = true;
                    break;
                }
            }
        }
        popup.getMenu().add(1, 12, 12, R.string.delete_imported_themes).setEnabled(hasCustomThemes);
        popup.getMenu().add(3, 15, 15, R.string.import_image);
        // Enabled only when WallpaperImages finds at least one user image.
        popup.getMenu().add(3, 16, 16, R.string.delete_imported_images).setEnabled(!WallpaperImages.listUserImages(this.activity).isEmpty());

        popup.getMenu().add(2, 20, 20, R.string.import_font);
        File fontDir = new File(this.activity.getFilesDir(), "User/Fonts");
        boolean hasCustomFonts = false;
        File[] fontFiles = fontDir.listFiles();
        if (fontFiles != null) {
            for (File f : fontFiles) {
                // Any regular file counts as an imported font, whatever its extension; subfolders
                // are ignored.
                if (f.isFile()) {
                    hasCustomFonts = true;
                    break;
                }
            }
        }
        popup.getMenu().add(2, 21, 21, R.string.delete_imported_fonts).setEnabled(hasCustomFonts);
        popup.getMenu().add(7, 70, 70, R.string.theme_system);
        popup.getMenu().add(7, 71, 71, R.string.theme_light);
        popup.getMenu().add(7, 72, 72, R.string.theme_dark);
        // Group 7 becomes exclusive, so at most one app theme item shows as checked.
        popup.getMenu().setGroupCheckable(7, true, true);
        // Item ids are the stored theme value plus 70, so a value of 2 selects item 72, the dark
        // entry. A value outside 0 to 2 finds no item, and nothing is checked.
        MenuItem checkedItem = popup.getMenu().findItem(WidgetSettings.getAppTheme(this.activity).value + 70);
        if (checkedItem != null) {
            checkedItem.setChecked(true);
        }
        popup.getMenu().add(8, 80, 80, R.string.check_android_settings);
        // The debug toggle exists only when BuildFlags.isDebug is set; its checkmark mirrors
        // debugEnabled at the moment the menu opens.
        if (BuildFlags.isDebug) {
            popup.getMenu().add(9, 90, 90, R.string.debug_mode).setCheckable(true).setChecked(BuildFlags.debugEnabled);
        }
        popup.getMenu().add(9, 99, 99, R.string.about);

        Menu menu = popup.getMenu();
        // A menu that implements SupportMenu enables its dividers itself.
        if (menu instanceof SupportMenu) {
            ((SupportMenu) menu).setGroupDividerEnabled(true);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Otherwise dividers are enabled through the platform Menu on API 28 and up; on older
            // versions the groups show without dividers.
            menu.setGroupDividerEnabled(true);
        }
        // Clicks on every item, ids 10 through 99, go to one SettingsMenuClickListener built with
        // this activity.
        popup.setOnMenuItemClickListener(new SettingsMenuClickListener(this.activity));
        popup.show();
    }

    /**
     * Opens the color dialog seeded with wallpaperColor under code 0.
     */
    void setWallpaperColor() {
        MainActivity.showColorDialog(this.activity, this.activity.wallpaperColor, 0);
    }

    void setBackgroundColor() {
        MainActivity.showColorDialog(this.activity, this.activity.backgroundColor, 1);
    }

    /**
     * Unlike the other color setters, this one builds the dialog directly: type 0, the current
     * previewWallpaperColor as color, dialog id 21 and no alpha slider, then shows it on the
     * activity.
     */
    void setPlaceholderColor() {
        int initialColor = activity.previewWallpaperColor;
        ColorPickerDialog.Builder builder = ColorPickerDialog.newBuilder();
        builder.setDialogType(0);
        builder.setColor(initialColor);
        builder.setDialogId(21);
        builder.setShowAlphaSlider(false);
        builder.show(activity);
    }

    void setTapZoneOverlayColor() {
        MainActivity.showColorDialog(this.activity, this.activity.tapZoneOverlayColor, 19);
    }

    /**
     * Each setter here passes the activity's current value of one color as the dialog's starting
     * color, along with a code that is unique within this class. The codes do not follow button
     * order; for example, the HMS divider uses 20 while the tap zone overlay uses 19.
     */
    void setOnColor() {
        MainActivity.showColorDialog(this.activity, this.activity.onColor, 2);
    }

    void setOnBorderColor() {
        MainActivity.showColorDialog(this.activity, this.activity.onBorderColor, 3);
    }

    void setOnGlowColor() {
        MainActivity.showColorDialog(this.activity, this.activity.onGlowColor, 4);
    }

    void setOffColor() {
        MainActivity.showColorDialog(this.activity, this.activity.offColor, 5);
    }

    void setOffBorderColor() {
        MainActivity.showColorDialog(this.activity, this.activity.offBorderColor, 6);
    }

    void setHmsDividerColor() {
        MainActivity.showColorDialog(this.activity, this.activity.hmsDividerColor, 20);
    }

    void setOnLabelTextColor() {
        MainActivity.showColorDialog(this.activity, this.activity.onLabelStyle.color, 7);
    }

    void setOnLabelOutlineColor() {
        MainActivity.showColorDialog(this.activity, this.activity.onLabelStyle.outlineColor, 8);
    }

    void setOnLabelShadowColor() {
        MainActivity.showColorDialog(this.activity, this.activity.onLabelStyle.shadowColor, 9);
    }

    void setOffLabelTextColor() {
        MainActivity.showColorDialog(this.activity, this.activity.offLabelStyle.color, 10);
    }

    void setOffLabelOutlineColor() {
        MainActivity.showColorDialog(this.activity, this.activity.offLabelStyle.outlineColor, 11);
    }

    void setOffLabelShadowColor() {
        MainActivity.showColorDialog(this.activity, this.activity.offLabelStyle.shadowColor, 12);
    }

    void setDecimalLabelTextColor() {
        MainActivity.showColorDialog(this.activity, this.activity.decimalLabelStyle.color, 13);
    }

    void setDecimalLabelOutlineColor() {
        MainActivity.showColorDialog(this.activity, this.activity.decimalLabelStyle.outlineColor, 14);
    }

    void setDecimalLabelShadowColor() {
        MainActivity.showColorDialog(this.activity, this.activity.decimalLabelStyle.shadowColor, 15);
    }

    void setDateTextColor() {
        MainActivity.showColorDialog(this.activity, this.activity.dateStyle.color, 16);
    }

    void setDateOutlineColor() {
        MainActivity.showColorDialog(this.activity, this.activity.dateStyle.outlineColor, 17);
    }

    @Override
    public void onClick(View v) {
        // Each case calls one method or runs a short inline sequence. Changing a case number
        // changes which button triggers that action.
        switch (action) {
        case 0:
            loadSelectedClock();
            break;
        case 1:
            setAsWallpaper();
            break;
        case 2:
            openPreviewFullscreen();
            break;
        case 3:
            applySelectedTheme();
            break;
        case 4:
            openCustomCells();
            break;
        case 5:
            openOverflowMenu();
            break;
        case 6:
            // Case 6 confirms the widget. It ensures an id exists, returns RESULT_OK with
            // that id as appWidgetId, pushes a fresh view to every placed DigitalClockWidget,
            // refreshes all widgets and closes the screen.
            activity.ensureWidgetId();
            // setResult has to come before finish for the caller to receive the result.
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("appWidgetId", activity.widgetId));
            AppWidgetManager manager = AppWidgetManager.getInstance(activity);
            int[] ids = manager.getAppWidgetIds(new ComponentName(activity, DigitalClockWidget.class));
            for (int id : ids) {
                // getAppWidgetIds returns an empty array when no widget is placed, so this loop
                // simply does nothing in that case.
                manager.updateAppWidget(id, ClockRenderer.createWidgetView(activity, manager, id));
            }
            ClockRenderer.refreshAllWidgets(activity);
            activity.finish();
            break;
        case 7:
            activity.finish();
            break;
        case 8:
            // The time zone picker is started through the activity's timeZonePickerLauncher launcher, so its
            // result goes to whatever callback that launcher was registered with.
            activity.timeZonePickerLauncher.launch(new Intent(activity, TimeZonePickerActivity.class));
            break;
        case 9:
            setWallpaperColor();
            break;
        case 10:
            setPlaceholderColor();
            break;
        case 11:
            setBackgroundColor();
            break;
        case 12:
            setTapZoneOverlayColor();
            break;

        case 13:
            setOnColor();
            break;
        case 14:
            setOnBorderColor();
            break;
        case 15:
            setOnGlowColor();
            break;
        case 16:
            setOffColor();
            break;
        case 17:
            setOffBorderColor();
            break;
        case 18:
            setHmsDividerColor();
            break;
        case 19:
            setOnLabelTextColor();
            break;
        case 20:
            setOnLabelOutlineColor();
            break;
        case 21:
            setOnLabelShadowColor();
            break;
        case 22:
            setOffLabelTextColor();
            break;
        case 23:
            setOffLabelOutlineColor();
            break;
        case 24:
            setOffLabelShadowColor();
            break;
        case 25:
            setDecimalLabelTextColor();
            break;
        case 26:
            setDecimalLabelOutlineColor();
            break;
        case 27:
            setDecimalLabelShadowColor();
            break;
        case 28:
            setDateTextColor();
            break;
        // The default catches 29 and every unlisted byte value, negatives included; for example,
        // action -1 also opens the date outline color dialog.
        default:
            setDateOutlineColor();
            break;
        }
    }
}
