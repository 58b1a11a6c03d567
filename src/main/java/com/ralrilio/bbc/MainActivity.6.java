/*
 * Backs a clock settings screen: lazily resolved views edit the colors, label styles, theme and
 * preview wallpaper, and a live preview is drawn into an offscreen bitmap. Color state lives in
 * plain int fields and FontHolder objects, and applyButtonColors copies it onto the matching
 * buttons. loadThemes builds the theme spinner from bundled and user XML themes followed by one
 * item per entry of clockIds, so clockIds must be filled before it runs. renderPreview and
 * updatePreviewWallpaper share previewBitmap, replacing and recycling it on each draw, and they
 * repost themselves while the preview has no size yet. savePreviewWallpaper writes the preview
 * wallpaper choice to shared preferences.
 */
package com.ralrilio.bbc;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import unnamed.AdapterPostTask;
import unnamed.ArrayUtils;
import unnamed.BaseActivity;
import unnamed.BitLabelMapper;
import unnamed.BitLabelStyle;
import unnamed.ChoiceMapper;
import unnamed.ClockItem;
import unnamed.ClockRenderer;
import unnamed.Closeables;
import unnamed.CollectionUtils;
import unnamed.ColorTinter;
import unnamed.EmptyLists;
import unnamed.FileText;
import unnamed.FontHolder;
import unnamed.ImageSettingsPanel;
import unnamed.Keys;
import unnamed.LazyView;
import unnamed.ListUtils;
import unnamed.Lists;
import unnamed.Option;
import unnamed.PaintCache;
import unnamed.PickedCallback;
import unnamed.PresetZoneItem;
import unnamed.ResultCallback;
import unnamed.ResultContract;
import unnamed.ResultLauncher;
import unnamed.SeekBarChangeHandler;
import unnamed.SortingComparator;
import unnamed.StringUtils;
import unnamed.TextUtils2;
import unnamed.ThemeLoader;
import unnamed.WallpaperMode;
import unnamed.WallpaperPostTask;
import unnamed.WallpaperSpinnerController;
import unnamed.ZoneItemAdapter;
import unnamed.ZoneItemSentinel;
import unnamed.ZoneRow;
import unnamed.ZoneSpec;

/**
 * The activity registers as a seek bar listener. Most UI fields are LazyView handles that are
 * resolved when getValue is first called, and the typed getters below just cast that value.
 */
public final class MainActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, SeekBarChangeHandler {
    /**
     * Holds the bitmap currently shown in the preview image. Each render replaces it and then
     * recycles the previous one, so only the newest bitmap stays alive.
     */
    public Bitmap previewBitmap;
    public int wallpaperColor;
    /**
     * When this is Integer.MIN_VALUE, isLandscape reads the orientation spinner. Any other value
     * makes isLandscape return false.
     */
    public int widgetId;
    public int backgroundColor;
    public int onColor;
    public int onBorderColor;
    public int onGlowColor;
    public int offColor;
    public int offBorderColor;
    public int hmsDividerColor;
    public final LazyView btnMenu = findLazyView(R.id.btn_menu);
    public final LazyView cancelButton = findLazyView(R.id.btn_cancel);
    public final LazyView previewContainer = findLazyView(R.id.preview_container);
    /**
     * Starts empty. loadThemes adds one ClockItem for each id after the theme entries, so ids
     * added later show up only after loadThemes runs again.
     */
    public int[] clockIds = new int[0];
    public final LazyView clockSpinner = findLazyView(R.id.spinner_clock);
    public final LazyView loadClockButton = findLazyView(R.id.btn_load_clock);
    public final LazyView startupActionSpinner = findLazyView(R.id.spinner_startup_action);
    public final LazyView screenTimeoutSpinner = findLazyView(R.id.spinner_screen_timeout);
    public final LazyView fullScreenClockButton = findLazyView(R.id.btn_show_full_screen_clock);
    public final LazyView previewWallpaperSpinner = findLazyView(R.id.spinner_preview_wallpaper);
    public final LazyView homeScreenWarningText = findLazyView(R.id.text_home_screen_warning);
    public final LazyView previewColorRow = findLazyView(R.id.row_preview_color);
    public final LazyView previewColorButton = findLazyView(R.id.btn_preview_color);
    public final LazyView previewImageRow = findLazyView(R.id.row_preview_image);
    /**
     * Opaque grey default. It tints the preview color button and is saved as
     * preview_wallpaper_color.
     */
    public int placeholderColor = 0xFF888888;
    public final LazyView previewImageController;
    public final LazyView wallpaperColorButton;
    public final LazyView wallpaperColorRow;
    public final LazyView wallpaperImageRow;
    public final LazyView wallpaperImageButton;
    public final LazyView greenSeekBar;
    /**
     * Stays null until loadThemes runs, then holds only the sorted theme specs, without the
     * sentinel or clock items. Its indexes therefore match the first adapter positions.
     */
    public List themeList;
    public final LazyView themeSpinner;
    public final LazyView orientationSpinner;
    public final LazyView fontSpinner;
    public final LazyView fontWeightSpinner;
    public final LazyView backgroundColorButton;
    public final LazyView backgroundSection;
    public final LazyView backgroundImageRow;
    public final LazyView alphaSeekBar;
    public final LazyView alphaLabel;
    public final LazyView blueSeekBar;
    public final LazyView blueLabel;
    public final LazyView sizeRow;
    public final LazyView sizeLabel;
    public final LazyView sizeSeekBar;
    public final LazyView opacityRow;
    public final LazyView opacitySeekBar;
    public final LazyView opacityLabel;
    public final LazyView textRow;
    public final LazyView textSpinner;
    public final LazyView textLabel;
    public final LazyView redRow;
    public final LazyView redLabel;
    public final LazyView tapZoneSection;
    public final LazyView redSeekBar;
    public final LazyView tapZoneOverlayColorButton;
    /**
     * Like the other color ints, this reaches its button only through applyButtonColors.
     */
    public int tapZoneOverlayColor;
    public final LazyView brightnessSeekBar;
    public final LazyView contrastSeekBar;
    public final LazyView hmsDividerColorButton;
    public final LazyView onColorButton;
    public final LazyView onColorRow;
    public final LazyView onBorderColorButton;
    public final LazyView onBorderRow;
    public final LazyView onBorderSizeRow;
    public final LazyView onGlowRow;
    public final LazyView onGlowColorButton;
    public final LazyView offSection;
    public final LazyView offColorRow;
    public final LazyView offBorderRow;
    public final LazyView offColorButton;
    public final LazyView offGlowRow;
    public final LazyView offBorderColorButton;
    public final LazyView hmsSection;
    public final LazyView hmsRow;
    public final LazyView bitLabelRow;
    public final LazyView labelTextStyleBSpinner;
    public final LazyView hexEditText;
    public final LazyView hexRow;
    public final LazyView onLabelColorButton;
    public final LazyView onLabelSection;
    public final LazyView onLabelWidthButton;
    public final LazyView onLabelRow;
    public final LazyView onLabelOffsetButton;
    public final LazyView labelTextStyleASpinner;
    public final LazyView customEditText;
    public final LazyView offLabelColorButton;
    public final LazyView offLabelWidthButton;
    public final LazyView offLabelSection;
    public final LazyView offLabelOffsetButton;
    public final LazyView offLabelRow;
    public final LazyView decimalLabelSection;
    public final LazyView decimalLabelRow;
    public final LazyView bitLabelSpinner;
    public final LazyView boldSwitch;
    public final LazyView nameEditText;
    public final LazyView italicSwitch;
    public final LazyView decimalLabelColorButton;
    public final LazyView decimalLabelWidthButton;
    public final LazyView decimalLabelOffsetButton;
    public final LazyView underlineSwitch;
    public final LazyView borderSpinner;
    public final LazyView alignSpinner;
    public final LazyView marginSeekBar;
    public final LazyView primaryRow;
    public final LazyView secondaryRow;
    public final LazyView rowValues;
    public final LazyView fontSizeSeekBar;
    public final LazyView timeSwitch;
    public final LazyView dateColorButton;
    public final LazyView dateWidthButton;
    public final LazyView spacingSeekBar;
    public final LazyView dateOffsetButton;
    public final LazyView autoBrightnessSwitch;
    /**
     * Each holder has color, width and offset values, and applyButtonColors tints three buttons
     * from them.
     */
    public final FontHolder onLabelStyle;
    public final FontHolder offLabelStyle;
    public final FontHolder decimalLabelStyle;
    public final FontHolder dateStyle;

    public final ZoneRow getPrimaryRow() {
        return (ZoneRow) primaryRow.getValue();
    }

    public final SeekBar getRedSeekBar() {
        return (SeekBar) redSeekBar.getValue();
    }

    /**
     * Falls back per axis while the view has not been laid out. A width of 0 and a height of 300
     * give 800 by 300, and a fully unmeasured view gives 800 by 200.
     */
    public final Option getPreviewSize() {
        int width = getPreviewView().getWidth() > 0 ? getPreviewView().getWidth() : 800;
        int height = getPreviewView().getHeight() > 0 ? getPreviewView().getHeight() : 200;
        return new Option(width, height);
    }

    public final ZoneRow getSecondaryRow() {
        return (ZoneRow) secondaryRow.getValue();
    }

    public final SeekBar getGreenSeekBar() {
        return (SeekBar) greenSeekBar.getValue();
    }

    /**
     * Only the MIN_VALUE widget id can report landscape. The spinner value is mapped through
     * screen_orientation_values and then ChoiceMapper to an orientation ordinal.
     */
    public final boolean isLandscape() {
        if (widgetId == Integer.MIN_VALUE) {
            int value = Keys.selectedValue(getOrientationSpinner(), getResources(), R.array.screen_orientation_values);
            int ordinal = ChoiceMapper.orientationOf(value).ordinal();
            // Ordinal 1 always counts as landscape, ordinal 2 never does; otherwise the current configuration decides.
            if (ordinal == 1 || ordinal != 2 && getResources().getConfiguration().orientation == 2) {
                return true;
            }
        }
        return false;
    }

    public final EditText getNameEditText() {
        return (EditText) nameEditText.getValue();
    }

    public final Spinner getFontSpinner() {
        return (Spinner) fontSpinner.getValue();
    }

    /**
     * Copies every stored color onto its button. Nothing else here re-tints the buttons, so
     * callers run this after changing any color field or label style.
     */
    public final void applyButtonColors() {
        ColorTinter.tint((Button) wallpaperColorButton.getValue(), wallpaperColor);
        ColorTinter.tint((Button) backgroundColorButton.getValue(), backgroundColor);
        ColorTinter.tint((Button) tapZoneOverlayColorButton.getValue(), tapZoneOverlayColor);
        ColorTinter.tint((Button) onColorButton.getValue(), onColor);
        ColorTinter.tint((Button) onBorderColorButton.getValue(), onBorderColor);
        ColorTinter.tint((Button) onGlowColorButton.getValue(), onGlowColor);
        ColorTinter.tint((Button) offColorButton.getValue(), offColor);
        ColorTinter.tint((Button) offBorderColorButton.getValue(), offBorderColor);
        ColorTinter.tint((Button) hmsDividerColorButton.getValue(), hmsDividerColor);
        // Label styles tint their width and offset buttons with the style's width and offset
        // values, not only the color button.
        ColorTinter.tint((Button) onLabelColorButton.getValue(), onLabelStyle.color);
        ColorTinter.tint((Button) onLabelWidthButton.getValue(), onLabelStyle.width);
        ColorTinter.tint((Button) onLabelOffsetButton.getValue(), onLabelStyle.offset);
        ColorTinter.tint((Button) offLabelColorButton.getValue(), offLabelStyle.color);
        ColorTinter.tint((Button) offLabelWidthButton.getValue(), offLabelStyle.width);
        ColorTinter.tint((Button) offLabelOffsetButton.getValue(), offLabelStyle.offset);
        ColorTinter.tint((Button) decimalLabelColorButton.getValue(), decimalLabelStyle.color);
        ColorTinter.tint((Button) decimalLabelWidthButton.getValue(), decimalLabelStyle.width);
        ColorTinter.tint((Button) decimalLabelOffsetButton.getValue(), decimalLabelStyle.offset);
        ColorTinter.tint((Button) dateColorButton.getValue(), dateStyle.color);
        ColorTinter.tint((Button) dateWidthButton.getValue(), dateStyle.width);
        ColorTinter.tint((Button) dateOffsetButton.getValue(), dateStyle.offset);
    }

    public final EditText getCustomEditText() {
        return (EditText) customEditText.getValue();
    }

    public final Spinner getFontWeightSpinner() {
        return (Spinner) fontWeightSpinner.getValue();
    }

    /**
     * Asks the background image controller, the preview image controller and then each image
     * panel's controller to refresh with the image it already has selected. The selection is not
     * changed.
     */
    public final void resetColorPickers() {
        WallpaperSpinnerController backgroundController = getBackgroundImageController();
        backgroundController.refresh(backgroundController.selectedImage);
        WallpaperSpinnerController previewController = (WallpaperSpinnerController) previewImageController.getValue();
        previewController.refresh(previewController.selectedImage);
        Iterator it = getImagePanels().iterator();
        while (it.hasNext()) {
            WallpaperSpinnerController controller = ((ImageSettingsPanel) it.next()).imageController;
            controller.refresh(controller.selectedImage);
        }
    }

    public final EditText getHexEditText() {
        return (EditText) hexEditText.getValue();
    }

    public final Spinner getAlignSpinner() {
        return (Spinner) alignSpinner.getValue();
    }

    /**
     * Gathers bundled themes and user themes, sorts them, stores the sorted list in themeList and
     * installs an adapter of themes, an optional sentinel and clock items on the theme spinner.
     */
    public final void loadThemes() {
        List colorKeys = ThemeLoader.colorKeys;
        String[] assetNames = null;
        try {
            // Any failure while listing the assets is swallowed and then treated as an empty asset
            // folder.
            assetNames = getAssets().list("Themes");
        } catch (Exception ignored) {
        }
        if (assetNames == null) {
            assetNames = new String[0];
        }
        ArrayList<String> assetFiles = new ArrayList<>();
        for (String name : assetNames) {
            // Only names ending in .xml are kept, and the same filter is used for user files
            // below.
            if (StringUtils.endsWith(name, ".xml", true)) {
                assetFiles.add(name);
            }
        }
        ArrayList<ZoneSpec> assetThemes = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(assetFiles, 10));
        for (String fileName : assetFiles) {
            // The fallback title is the file name without its last extension, so "Neon.xml"
            // becomes "Neon". It is replaced only when readThemeName returns a non-null name.
            String title = TextUtils2.substringBeforeLast(fileName, '.');
            try {
                InputStream stream = getAssets().open("Themes/" + fileName);
                try {
                    String themeName = ThemeLoader.readThemeName(stream);
                    if (themeName != null) {
                        title = themeName;
                    }
                } catch (Throwable t) {
                    // The stream is closed together with the pending throwable, which is rethrown
                    // into the outer catch. The theme is then still added with its fallback title.
                    Closeables.closeFinally(stream, t);
                    throw t;
                }
                stream.close();
            } catch (Exception ignored) {
            }
            // Bundled themes carry a null path, while user themes carry their file path. That path
            // is what tells the two sources apart.
            assetThemes.add(new ZoneSpec(title, fileName, null));
        }
        // listFiles returns null when the folder is missing or unreadable, so the null check below
        // turns that into an empty array.
        File[] userFiles = new File(getFilesDir(), "User/Themes").listFiles();
        if (userFiles == null) {
            userFiles = new File[0];
        }
        ArrayList<File> userThemeFiles = new ArrayList<>();
        for (File file : userFiles) {
            // Subdirectories are skipped, so only regular files whose names end in .xml count as
            // user themes.
            if (file.isFile()) {
                String name = file.getName();
                if (StringUtils.endsWith(name, ".xml", true)) {
                    userThemeFiles.add(file);
                }
            }
        }
        ArrayList<ZoneSpec> userThemes = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(userThemeFiles, 10));
        for (File file : userThemeFiles) {
            String title = FileText.nameWithoutExtension(file);
            try {
                FileInputStream stream = new FileInputStream(file);
                try {
                    String themeName = ThemeLoader.readThemeName(stream);
                    if (themeName != null) {
                        title = themeName;
                    }
                } catch (Throwable t) {
                    Closeables.closeFinally(stream, t);
                    throw t;
                }
                stream.close();
            } catch (Exception ignored) {
            }
            // Unlike bundled themes, the user title fallback comes from nameWithoutExtension on
            // the File, and the full path is stored.
            userThemes.add(new ZoneSpec(title, Objects.requireNonNull(file.getName()), file.getPath()));
        }
        List allThemes = ListUtils.plus(assetThemes, userThemes);
        // Bundled and user themes are merged before sorting, so both sources are interleaved in
        // one ordered list.
        List sortedThemes = ListUtils.sortedWith(allThemes, new SortingComparator((byte) 6));
        this.themeList = sortedThemes;
        ArrayList themeItems = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(sortedThemes, 10));
        for (ZoneSpec theme : (List<ZoneSpec>) sortedThemes) {
            themeItems.add(new PresetZoneItem(theme));
        }
        // The sentinel item is appended only when at least one theme exists. An empty theme list
        // yields no sentinel.
        List themeAndSentinelItems = ListUtils.plus(themeItems, this.themeList.isEmpty() ? EmptyLists.instance : Lists.listOf(ZoneItemSentinel.instance));
        int[] ids = this.clockIds;
        ArrayList clockItems = new ArrayList<>(ids.length);
        for (int id : ids) {
            clockItems.add(new ClockItem(id));
        }
        // The final adapter order is sorted themes, then the optional sentinel, then one ClockItem
        // per clock id in array order.
        List allItems = ListUtils.plus(themeAndSentinelItems, clockItems);
        ZoneItemAdapter zoneItemAdapter = new ZoneItemAdapter(this, allItems);
        getThemeSpinner().setAdapter(zoneItemAdapter);
        // The task is posted to the spinner's message queue, so it runs after the adapter has been
        // set, not during this call.
        getThemeSpinner().post(new AdapterPostTask(this, zoneItemAdapter, (byte) 8));
    }

    public final View getPreviewView() {
        return (View) previewContainer.getValue();
    }

    public final Spinner getBorderSpinner() {
        return (Spinner) borderSpinner.getValue();
    }

    /**
     * The spinner value chooses the mode. HomeScreen shows the warning and hides the color row,
     * and the image row shows only in Image mode.
     */
    public final void updatePreviewWallpaper() {
        WallpaperMode wallpaperMode = ChoiceMapper.wallpaperModeOf(Keys.selectedValue((Spinner) previewWallpaperSpinner.getValue(), getResources(), R.array.preview_wallpaper_values));
        ((View) homeScreenWarningText.getValue()).setVisibility(toVisibility(wallpaperMode == WallpaperMode.HomeScreen));
        ((View) previewColorRow.getValue()).setVisibility(toVisibility(wallpaperMode != WallpaperMode.HomeScreen));
        ((View) previewImageRow.getValue()).setVisibility(toVisibility(wallpaperMode == WallpaperMode.Image));
        ColorTinter.tint((Button) previewColorButton.getValue(), placeholderColor);
        // While the clock preview is shown, only the controls above are updated, and the preview
        // bitmap is left to renderPreview.
        if (isClockPreviewShown()) {
            return;
        }
        if (wallpaperMode == WallpaperMode.HomeScreen) {
            getPreviewImage().setImageDrawable(ColorTinter.homeScreenDrawable(this));
            return;
        }
        int width = getPreviewImage().getWidth();
        int height = getPreviewImage().getHeight();
        // Before layout the image has no size, so drawing is deferred by posting a retry task to
        // the image view.
        if (width <= 0 || height <= 0) {
            getPreviewImage().post(new WallpaperPostTask(this, (byte) 8));
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = PaintCache.paint;
        ClockRenderer.drawWallpaper(new Canvas(bitmap), this, width, height);
        // The new bitmap is stored and displayed before the old one is recycled, so the image view
        // never draws a recycled bitmap.
        Bitmap oldBitmap = this.previewBitmap;
        this.previewBitmap = bitmap;
        getPreviewImage().setImageBitmap(bitmap);
        if (oldBitmap != null) {
            oldBitmap.recycle();
        }
    }

    public final SeekBar getBrightnessSeekBar2() {
        return (SeekBar) brightnessSeekBar.getValue();
    }

    public final Spinner getBitLabelSpinner() {
        return (Spinner) bitLabelSpinner.getValue();
    }

    /**
     * Without the clock preview this only delegates to updatePreviewWallpaper. Otherwise it draws
     * the clock at the image's own size, scaled relative to the device screen.
     */
    public final void renderPreview() {
        if (!isClockPreviewShown()) {
            updatePreviewWallpaper();
            return;
        }
        int width = getPreviewImage().getWidth();
        int height = getPreviewImage().getHeight();
        if (width > 0 && height > 0) {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // Uses the longer display side in landscape and the shorter side otherwise. On a 1080
            // by 2400 portrait display with a 1000 px preview, the scale passed below is
            // 1000/1080, about 0.93, and Math.max avoids division by zero.
            int screenWidth = isLandscape() ? Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels) : Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Paint paint = PaintCache.paint;
            ClockRenderer.drawPreview(new Canvas(bitmap), this, width, height, getWidgetSettings(), true, (float) width / Math.max(1, screenWidth));
            Bitmap oldBitmap = this.previewBitmap;
            this.previewBitmap = bitmap;
            getPreviewImage().setImageBitmap(bitmap);
            if (oldBitmap != null) {
                oldBitmap.recycle();
            }
        } else {
            // A zero-size preview posts a retry instead of creating a bitmap, which would throw
            // for a zero width or height.
            getPreviewImage().post(new WallpaperPostTask(this, (byte) 0));
        }
    }

    public final SeekBar getContrastSeekBar2() {
        return (SeekBar) contrastSeekBar.getValue();
    }

    public final Spinner getOrientationSpinner() {
        return (Spinner) orientationSpinner.getValue();
    }

    /**
     * Gives the clock image match-parent size with 12 dp of margin on every side. At a density of
     * 2.75 that is (int) 33.0, or 33 px.
     */
    public final void applyPreviewMargins() {
        int margin = (int) (12 * getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        layoutParams.setMargins(margin, margin, margin, margin);
        getClockImage().setLayoutParams(layoutParams);
    }

    public final SeekBar getAlphaSeekBar() {
        return (SeekBar) alphaSeekBar.getValue();
    }

    public final Spinner getTextSpinner() {
        return (Spinner) textSpinner.getValue();
    }

    public final SeekBar getBlueSeekBar() {
        return (SeekBar) blueSeekBar.getValue();
    }

    public final Spinner getThemeSpinner() {
        return (Spinner) themeSpinner.getValue();
    }

    /**
     * Wraps the callback in a ResultCallback for an activity-result contract. AndroidX requires
     * that this registration happen before the activity reaches STARTED, so it is meant for field
     * or onCreate time.
     */
    public final ResultLauncher registerPicker(PickedCallback callback) {
        return registerForActivityResult(new ResultContract((byte) 1), new ResultCallback(callback, (byte) 8));
    }

    public final SeekBar getSizeSeekBar() {
        return (SeekBar) sizeSeekBar.getValue();
    }

    public final SwitchCompat getTimeSwitch() {
        return (SwitchCompat) timeSwitch.getValue();
    }

    public final SeekBar getOpacitySeekBar() {
        return (SeekBar) opacitySeekBar.getValue();
    }

    public final SwitchCompat getAutoBrightnessSwitch() {
        return (SwitchCompat) autoBrightnessSwitch.getValue();
    }

    /**
     * Reads the mode from the spinner, the color from placeholderColor and the image from the
     * preview image controller. It writes them to the private bbc_settings preferences, and apply
     * commits them asynchronously.
     */
    public final void savePreviewWallpaper() {
        WallpaperMode wallpaperMode = ChoiceMapper.wallpaperModeOf(Keys.selectedValue((Spinner) previewWallpaperSpinner.getValue(), getResources(), R.array.preview_wallpaper_values));
        int color = this.placeholderColor;
        String image = ((WallpaperSpinnerController) previewImageController.getValue()).selectedImage;
        SharedPreferences sharedPreferences = getSharedPreferences("bbc_settings", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The mode is stored as its numeric value field, not as a name or ordinal.
        editor.putInt("preview_wallpaper_mode", wallpaperMode.value);
        editor.putInt("preview_wallpaper_color", color);
        editor.putString("preview_wallpaper_image", image);
        editor.apply();
    }

    public final SeekBar getMarginSeekBar() {
        return (SeekBar) marginSeekBar.getValue();
    }

    public final SwitchCompat getBoldSwitch() {
        return (SwitchCompat) boldSwitch.getValue();
    }

    /**
     * Both label style getters map the selected value from bit_label_text_values through
     * BitLabelMapper. They differ only in which spinner they read.
     */
    public final BitLabelStyle getLabelTextStyleA() {
        return BitLabelMapper.fromValue(Keys.selectedValue((Spinner) labelTextStyleASpinner.getValue(), getResources(), R.array.bit_label_text_values));
    }

    public final SeekBar getFontSizeSeekBar() {
        return (SeekBar) fontSizeSeekBar.getValue();
    }

    public final SwitchCompat getItalicSwitch() {
        return (SwitchCompat) italicSwitch.getValue();
    }

    public final BitLabelStyle getLabelTextStyleB() {
        return BitLabelMapper.fromValue(Keys.selectedValue((Spinner) labelTextStyleBSpinner.getValue(), getResources(), R.array.bit_label_text_values));
    }

    public final SeekBar getSpacingSeekBar() {
        return (SeekBar) spacingSeekBar.getValue();
    }

    public final SwitchCompat getUnderlineSwitch() {
        return (SwitchCompat) underlineSwitch.getValue();
    }

    /**
     * Selects the row's spinner entry for a stored value and shows the row's custom view only when
     * the resulting selection is "custom".
     */
    public final void bindRowSelection(ZoneRow row, String value) {
        // An empty string skips the lookup and counts as not found, so it falls back to the
        // default just like a value that is missing from rowValues. For example, "" and "unknown"
        // both select the index of row.defaultValue.
        int index = value.length() == 0 ? -1 : ArrayUtils.indexOf((String[]) rowValues.getValue(), value);
        // Unknown or empty values fall back to the row's default.
        row.spinner.setSelection(index < 0 ? ArrayUtils.indexOf((String[]) rowValues.getValue(), row.defaultValue) : index);
        // The custom view's visibility is based on what the spinner now reports, so a fallback to
        // a non-custom default hides it.
        row.customView.setVisibility(toVisibility(getSelectedValue(row).equals("custom")));
    }
}
