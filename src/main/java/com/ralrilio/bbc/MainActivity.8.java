/*
 * Renders a live preview of a cell clock from the state of the settings controls and shows it in
 * the preview image. updateWidgetLayout picks one of three modes: widget preview when widgetId is
 * positive, home-screen wallpaper preview, or a plain preview area. In each mode it reads every
 * control, passes the values to ClockRenderer.renderClock, can draw the result onto a widget
 * background, positions the image, and then shows or hides the tap-zone overlay. Each pass
 * replaces wallpaperBitmap and recycles the previous one. It also overwrites the shared FontHolder
 * style objects, and previewWidth/previewHeight cache the wallpaper image size between passes.
 */
package com.ralrilio.bbc;

import android.appwidget.AppWidgetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.BaseBundle;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;
import java.util.LinkedHashMap;
import java.util.List;
import unnamed.BaseActivity;
import unnamed.CellStyle;
import unnamed.ClockDirection;
import unnamed.ClockFit;
import unnamed.ClockLayout;
import unnamed.ClockRenderer;
import unnamed.DateDirection;
import unnamed.DatePosition;
import unnamed.DecimalLabelPosition;
import unnamed.FontHolder;
import unnamed.ImageSettingsPanel;
import unnamed.Keys;
import unnamed.LabelTextStyle;
import unnamed.LazyView;
import unnamed.Option;
import unnamed.PreviewRunnable;
import unnamed.SeekBarChangeHandler;
import unnamed.SettingParsers;
import unnamed.TapZoneBounds;
import unnamed.UrlUtils;
import unnamed.WallpaperSpinnerController;
import unnamed.WidgetSettings;
import unnamed.ZoneType;
import unnamed.ZoneTypes;

public final class MainActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, SeekBarChangeHandler {
    /**
     * The bitmap currently shown in the preview image. Each render replaces it and recycles the
     * previous one only after the new bitmap is on screen.
     */
    public Bitmap wallpaperBitmap;
    /**
     * Bitmap behind the tap-zone overlay. It is recycled and set to null whenever the overlay is
     * hidden.
     */
    public Bitmap overlayBitmap;
    public int wallpaperColor;
    /**
     * When true, updateWidgetLayout returns at once and the preview keeps its last bitmap.
     */
    public boolean hasUnsavedChanges;
    /**
     * A positive value selects widget-preview mode, which sizes to that widget's options and may
     * draw its background. Zero or a negative value falls back to the home-screen or plain
     * preview.
     */
    public int widgetId;
    /**
     * Colour fields are passed to the renderer as stored. backgroundColor is used only when its
     * switch is checked; otherwise 0 (transparent) is passed.
     */
    public int backgroundColor;
    public int onColor;
    public int onBorderColor;
    public int onGlowColor;
    public int offColor;
    public int offBorderColor;
    public WallpaperSpinnerController wallpaperSource;
    public int hmsDividerColor;
    /**
     * Views are looked up lazily; each getValue call yields the resolved view, which callers cast
     * to its concrete type.
     */
    public final LazyView btnMenu = findLazyView(R.id.btn_menu);
    public final LazyView cancelButton = findLazyView(R.id.btn_cancel);
    public final LazyView imageTapZoneOverlay = findLazyView(R.id.image_tap_zone_overlay);
    /**
     * Last size applied to the wallpaper image, with -1 meaning none. Widget mode resets both to
     * -1, so a later home-screen pass always lays the image out again.
     */
    public int previewWidth = -1;
    public int previewHeight = -1;
    public final LazyView loadClockButton = findLazyView(R.id.btn_load_clock);
    public final LazyView setWallpaperButton = findLazyView(R.id.btn_set_wallpaper);
    public final LazyView startupActionSpinner = findLazyView(R.id.spinner_startup_action);
    public final LazyView screenTimeoutSpinner = findLazyView(R.id.spinner_screen_timeout);
    public final LazyView fullScreenClockButton = findLazyView(R.id.btn_show_full_screen_clock);
    public final LazyView previewWallpaperSpinner = findLazyView(R.id.spinner_preview_wallpaper);
    public final LazyView homeScreenWarningText = findLazyView(R.id.text_home_screen_warning);
    public final LazyView previewColorRow = findLazyView(R.id.row_preview_color);
    public final LazyView previewColorButton = findLazyView(R.id.btn_preview_color);
    public final LazyView previewImageRow = findLazyView(R.id.row_preview_image);
    public int placeholderColor = 0xFF888888;
    public final LazyView previewImageButton;
    public final LazyView clockSettingsSection;
    public final LazyView clockDirectionSpinnerView;
    public final LazyView clockFitSpinnerView;
    public final LazyView cellSizeSeekBarView;
    public final LazyView cellSpacingSeekBarView;
    public final LazyView cornerRadiusSeekBarView;
    public final LazyView cellPaddingSeekBarView;
    public final LazyView customPositionSwitchView;
    public final LazyView horizontalPositionSeekBarView;
    public final LazyView verticalPositionSeekBarView;
    public final LazyView brightnessSeekBarView;
    public final LazyView contrastSeekBarView;
    public final LazyView gridLineSwitchView;
    public final LazyView gridLineWidthSeekBarView;
    public final LazyView onColorButton;
    public final LazyView onCellStylePanel;
    public final LazyView offCellStylePanel;
    public List themeList;
    public final LazyView offColorButton;
    public final LazyView onBorderColorButton;
    public final LazyView offBorderColorButton;
    public String timeZoneId;
    public final LazyView onGlowColorButton;
    public final LazyView dividerColorButton;
    public final LazyView backgroundColorButton;
    public final LazyView onFillSwitchView;
    public final LazyView onBorderSwitchView;
    public final LazyView onGlowSwitchView;
    public final LazyView onBorderWidthSeekBarView;
    public final LazyView onGlowSizeSeekBarView;
    public final LazyView offFillSwitchView;
    public final LazyView offBorderSwitchView;
    public final LazyView offBorderWidthSeekBarView;
    public final LazyView showUnusedCellsSwitchView;
    public final LazyView backgroundSwitchView;
    public final LazyView showSecondsSwitchView;
    public final LazyView compactModeSwitchView;
    public final LazyView leadingZeroSwitchView;
    public final LazyView showOnLabelSwitchView;
    public final LazyView onLabelFontButton;
    public final LazyView onLabelTextEdit;
    public final LazyView onLabelSizeSeekBarView;
    public final LazyView onLabelBoldSwitchView;
    public final LazyView onLabelOutlineSwitchView;
    public final LazyView onLabelOutlineWidthSeekBarView;
    public final LazyView onLabelShadowSwitchView;
    public final LazyView onLabelShadowBlurSeekBarView;
    public final LazyView onLabelOffsetXSeekBarView;
    public final LazyView onLabelOffsetYSeekBarView;
    public final LazyView onLabelShadowDxSeekBarView;
    public final LazyView onLabelShadowDySeekBarView;
    public final LazyView showOffLabelSwitchView;
    public final LazyView offLabelFontButton;
    public final LazyView offLabelTextEdit;
    public final LazyView offLabelSizeSeekBarView;
    public final LazyView offLabelBoldSwitchView;
    public final LazyView offLabelOutlineSwitchView;
    public final LazyView offLabelOutlineWidthSeekBarView;
    public final LazyView offLabelShadowSwitchView;
    public final LazyView offLabelShadowBlurSeekBarView;
    public final LazyView offLabelOffsetXSeekBarView;
    public final LazyView offLabelOffsetYSeekBarView;
    public final LazyView offLabelShadowDxSeekBarView;
    public final LazyView offLabelShadowDySeekBarView;
    public int colorPickerTarget;
    public final LazyView showDateSwitchView;
    public final LazyView dateCustomFormatSwitchView;
    public final LazyView datePositionSpinnerView;
    public final LazyView dateDirectionSpinnerView;
    public final LazyView dateGapSeekBarView;
    public final LazyView dateSizeSeekBarView;
    public final LazyView dateBoldSwitchView;
    public final LazyView dateOutlineSwitchView;
    public final LazyView dateOutlineWidthSeekBarView;
    public final LazyView dateShadowSwitchView;
    public final LazyView dateShadowBlurSeekBarView;
    public final LazyView dateOffsetXSeekBarView;
    public final LazyView dateOffsetYSeekBarView;
    public final LazyView dateShadowDxSeekBarView;
    public final LazyView dateShadowDySeekBarView;
    public final LazyView primaryLabelRow;
    public final LazyView secondaryLabelRow;
    public final LazyView tertiaryLabelRow;
    public final LazyView tapZoneLayoutSpinnerView;
    public final LazyView showTapZoneOverlaySwitchView;
    public final LazyView autoBrightnessSwitchView;
    public final LazyView decimalLabelSection;
    public final LazyView showDecimalPointSwitch;
    public final LazyView decimalLabelOffsetXSeekBar;
    public final LazyView decimalLabelOffsetYSeekBar;
    public final LazyView decimalLabelPositionSpinnerView;
    public final LazyView dateDirectionRow;
    /**
     * Mutable style holders that are reused rather than rebuilt. Every render overwrites all of
     * their fields from the controls and hands the same objects to renderClock.
     */
    public final FontHolder onLabelStyle;
    public final FontHolder offLabelStyle;
    public final FontHolder decimalLabelStyle;
    public final FontHolder dateStyle;

    /**
     * Rebuilds the whole preview from the current controls: it sizes the target, renders the
     * clock, composites and positions it, then updates the overlay. The order matters, because the
     * overlay placement reads the margins that the image positioning has just set.
     */
    public final void updateWidgetLayout() {
        if (hasUnsavedChanges) {
            return;
        }
        // 12 dp of padding per side converted to pixels; the shift by one doubles it for both
        // sides. Example: density 2.0 gives 24 px, so a 1080 px wide area leaves 1032 px.
        int padding = (int) (12.0F * getResources().getDisplayMetrics().density);
        // Before the preview area is measured its size is 0, so fixed 800 x 200 fallbacks are used
        // instead.
        int areaWidth = getPreviewArea().getWidth() > 0 ? getPreviewArea().getWidth() - (padding << 1) : 800;
        int areaHeight = getPreviewArea().getHeight() > 0 ? getPreviewArea().getHeight() - (padding << 1) : 200;
        // Clamped to at least 1 so that the bitmaps created from these sizes never get a zero or
        // negative dimension.
        int width = Math.max(1, areaWidth);
        int height = Math.max(1, areaHeight);
        float topOffset;
        float leftOffset;
        float wallpaperHeight;
        float wallpaperWidth;
        // Labelled block: the home-screen branch breaks out with its computed offsets and
        // wallpaper size, while every other path falls through to the zeroing at the end.
        layout: {
            if (widgetId > 0) {
                // Fit the preview to the aspect ratio of the placed widget.
                BaseBundle appWidgetOptions = AppWidgetManager.getInstance(this).getAppWidgetOptions(widgetId);
                int minWidth;
                int maxHeight;
                // Missing options or a zero dimension leave the area size unchanged, so no aspect
                // fitting takes place.
                if (appWidgetOptions != null) {
                    minWidth = appWidgetOptions.getInt("appWidgetMinWidth", 0);
                    maxHeight = appWidgetOptions.getInt("appWidgetMaxHeight", 0);
                } else {
                    maxHeight = 0;
                    minWidth = 0;
                }
                if (minWidth > 0 && maxHeight > 0) {
                    // Shrinks whichever side is too long. Example: 250/110 gives about 2.27,
                    // against an area of 1032 x 600 (about 1.72). The widget is the wider shape,
                    // so height becomes 1032 / 2.27, about 454.
                    float widgetRatio = (float) minWidth / maxHeight;
                    float availableWidth = width;
                    float availableHeight = height;
                    if (widgetRatio > availableWidth / availableHeight) {
                        height = (int) (availableWidth / widgetRatio);
                    } else {
                        width = (int) (availableHeight * widgetRatio);
                    }
                }
                resetPreviewImageLayout();
            } else {
                if (isHomeScreenPreview()) {
                    Option screenSize = getScreenSize();
                    int screenWidth = ((Number) screenSize.first).intValue();
                    int screenHeight = ((Number) screenSize.second).intValue();
                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                    Option wallpaperSize = UrlUtils.computeWallpaperSize(screenWidth, screenHeight, displayMetrics, isPreviewLandscape());
                    int scaledWidth = ((Number) wallpaperSize.first).intValue();
                    int scaledHeight = ((Number) wallpaperSize.second).intValue();
                    wallpaperWidth = scaledWidth;
                    wallpaperHeight = scaledHeight;
                    // Total margin is progress/200 of the shorter side times two, which is
                    // progress percent of it split over both edges. Example: progress 10 on 1080 x
                    // 2340 gives 108, so the image becomes 972 x 2232.
                    float margin = getWallpaperMarginSeekBar().getProgress() / 200.0F * Math.min(wallpaperWidth, wallpaperHeight) * 2.0F;
                    width = Math.max(1, (int) (wallpaperWidth - margin));
                    height = Math.max(1, (int) (wallpaperHeight - margin));
                    View view = getPreviewImage();
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                    // Gravity 51 is Gravity.TOP | Gravity.LEFT, so the margins set later place the
                    // image at absolute coordinates.
                    params.gravity = 51;
                    view.setLayoutParams(params);
                    // Offsets that centre the scaled wallpaper on the screen; they are added later
                    // to the image and overlay margins.
                    leftOffset = (screenWidth - wallpaperWidth) / 2.0F;
                    topOffset = (screenHeight - wallpaperHeight) / 2.0F;
                    break layout;
                }
                resetPreviewImageLayout();
            }
            // Widget and plain modes never read these values except in home-screen branches, so
            // zero keeps them defined.
            topOffset = 0.0F;
            leftOffset = 0.0F;
            wallpaperHeight = 0.0F;
            wallpaperWidth = 0.0F;
        }
        if (widgetId > 0) {
            // -1 is MATCH_PARENT: in widget mode the wallpaper image simply fills its container.
            getWallpaperImage().setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            previewWidth = -1;
            previewHeight = -1;
        } else if (isHomeScreenPreview()) {
            Option screenSize = getScreenSize();
            int screenWidth = ((Number) screenSize.first).intValue();
            int screenHeight = ((Number) screenSize.second).intValue();
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            Option wallpaperSize = UrlUtils.computeWallpaperSize(screenWidth, screenHeight, displayMetrics, isPreviewLandscape());
            int scaledWidth = ((Number) wallpaperSize.first).intValue();
            int scaledHeight = ((Number) wallpaperSize.second).intValue();
            // Only relayout the wallpaper image when its size changed.
            if (scaledWidth != previewWidth || scaledHeight != previewHeight) {
                previewWidth = scaledWidth;
                previewHeight = scaledHeight;
                View view = getWallpaperImage();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(scaledWidth, scaledHeight);
                // Gravity 17 centres the wallpaper image. The posted PreviewRunnable runs after
                // this layout change is queued.
                params.gravity = 17;
                view.setLayoutParams(params);
                getWallpaperImage().post(new PreviewRunnable(this, (byte) 1));
            }
        }
        ClockLayout settings = getWidgetSettings();
        boolean drawsBackground;
        // A widget background is drawn only for a placed widget whose settings ask for one;
        // home-screen and plain previews never draw one.
        if (widgetId > 0) {
            drawsBackground = ClockRenderer.hasWidgetBackground(settings);
        } else {
            drawsBackground = false;
        }
        // The inset per side is paddingPercent/200 of the shorter side. Example: paddingPercent 10
        // on 1032 x 454 gives about 22.7, so the clock gets about 986 x 408.
        float inset = drawsBackground ? Math.min(width, height) * (settings.paddingPercent / 200.0F) : 0.0F;
        float widthF = width;
        float insetTwice = inset * 2.0F;
        int clockWidth = Math.max(1, (int) (widthF - insetTwice));
        float heightF = height;
        int clockHeight = Math.max(1, (int) (heightF - insetTwice));
        float cornerFraction = getCornerRadiusSeekBar().getProgress() / 100.0F;
        // Corner radius is the slider's percent of half the shorter clock side, so 100 rounds the
        // shorter side fully.
        float cornerRadius = Math.min(clockWidth, clockHeight) / 2.0F * cornerFraction;
        int onSize = getOnLabelSizeSeekBar().getProgress();
        FontHolder onStyle = this.onLabelStyle;
        onStyle.size = onSize;
        onStyle.bold = getOnLabelBoldSwitch().isChecked();
        onStyle.outlineWidth = getOnLabelOutlineWidthSeekBar().getProgress();
        onStyle.outline = getOnLabelOutlineSwitch().isChecked();
        onStyle.shadowBlur = getOnLabelShadowBlurSeekBar().getProgress();
        // Offset sliders are stored as progress - 50, so a thumb at 50 means no offset and lower
        // values go negative.
        onStyle.offsetX = getOnLabelOffsetXSeekBar().getProgress() - 50;
        onStyle.offsetY = getSeekBarL4().getProgress() - 50;
        onStyle.shadow = getSecondarySwitch().isChecked();
        onStyle.shadowDx = getOnLabelShadowDxSeekBar().getProgress() - 50;
        onStyle.shadowDy = getOnLabelShadowDySeekBar().getProgress() - 50;
        int offSize = getBrightnessSeekBar().getProgress();
        FontHolder offStyle = this.offLabelStyle;
        offStyle.size = offSize;
        offStyle.bold = getOffLabelBoldSwitch().isChecked();
        offStyle.outlineWidth = getOffLabelOutlineWidthSeekBar().getProgress();
        offStyle.outline = getOffLabelOutlineSwitch().isChecked();
        offStyle.shadowBlur = getOffLabelShadowBlurSeekBar().getProgress();
        offStyle.offsetX = getOffLabelOffsetXSeekBar().getProgress() - 50;
        offStyle.offsetY = getBlueSeekBar().getProgress() - 50;
        offStyle.shadow = getPrimarySwitch().isChecked();
        offStyle.shadowDx = getOffLabelShadowDxSeekBar().getProgress() - 50;
        offStyle.shadowDy = getOffLabelShadowDySeekBar().getProgress() - 50;
        int decimalSize = getDecimalLabelSizeSeekBar().getProgress();
        FontHolder decimalStyle = this.decimalLabelStyle;
        decimalStyle.size = decimalSize;
        decimalStyle.bold = getOctonarySwitch().isChecked();
        decimalStyle.outlineWidth = getDecimalLabelOutlineWidthSeekBar().getProgress();
        decimalStyle.outline = getNonarySwitch().isChecked();
        decimalStyle.shadowBlur = getDecimalLabelShadowBlurSeekBar().getProgress();
        decimalStyle.offsetX = getDecimalLabelOffsetXSeekBar().getProgress() - 50;
        decimalStyle.offsetY = getDecimalLabelOffsetYSeekBar().getProgress() - 50;
        decimalStyle.shadow = getDecimalLabelShadowSwitch().isChecked();
        decimalStyle.shadowDx = getDecimalLabelShadowDxSeekBar().getProgress() - 50;
        decimalStyle.shadowDy = getDecimalLabelShadowDySeekBar().getProgress() - 50;
        int dateSize = getDateSizeSeekBar().getProgress();
        FontHolder dateTextStyle = this.dateStyle;
        dateTextStyle.size = dateSize;
        dateTextStyle.bold = getSenarySwitch().isChecked();
        dateTextStyle.outlineWidth = getDateOutlineWidthSeekBar().getProgress();
        dateTextStyle.outline = getSeptenarySwitch().isChecked();
        dateTextStyle.shadowBlur = getDateShadowBlurSeekBar().getProgress();
        dateTextStyle.offsetX = getDateOffsetXSeekBar().getProgress() - 50;
        dateTextStyle.offsetY = getSeekBarL5().getProgress() - 50;
        dateTextStyle.shadow = getDateShadowSwitch().isChecked();
        dateTextStyle.shadowDx = getDateShadowDxSeekBar().getProgress() - 50;
        dateTextStyle.shadowDy = getDateShadowDySeekBar().getProgress() - 50;
        // Kept so that it can be recycled only after the new bitmap has been set on the ImageView.
        Bitmap oldBitmap = wallpaperBitmap;
        // Passed to renderClock and afterwards read as the area the clock occupies inside its
        // bitmap; it drives all the later positioning.
        RectF clockBounds = new RectF();
        boolean showOverlay;
        // The overlay is drawn only when its switch is on and the tap-zone editor is closed.
        if (getShowTapZoneOverlaySwitch().isChecked() && !isTapZoneEditorOpen()) {
            showOverlay = true;
        } else {
            showOverlay = false;
        }
        Spinner layoutSpinner = getTapZoneLayoutSpinner();
        Resources resources = getResources();
        int layoutValue = Keys.selectedArrayValue(layoutSpinner, resources, R.array.tap_zone_layout_values);
        ZoneType zoneType = ZoneTypes.fromValue(layoutValue);
        TapZoneBounds zoneBounds;
        // Zone bounds exist only when the overlay is shown and the chosen layout has zones; every
        // later translate call checks for null.
        if (showOverlay && zoneType.hasZones()) {
            zoneBounds = new TapZoneBounds((byte) 1);
        } else {
            zoneBounds = null;
        }
        boolean twentyFourHour = getTwentyFourHourSwitch().isChecked();
        boolean compactMode = getCompactModeSwitch().isChecked();
        boolean leadingZero = getLeadingZeroSwitch().isChecked();
        String timeZone = timeZoneId;
        Spinner directionSpinner = getClockDirectionSpinner();
        Resources directionResources = getResources();
        int directionValue = Keys.selectedArrayValue(directionSpinner, directionResources, R.array.clock_direction_values);
        ClockDirection clockDirection = SettingParsers.parseClockDirection(directionValue);
        Spinner fitSpinner = getClockFitSpinner();
        Resources fitResources = getResources();
        int fitValue = Keys.selectedArrayValue(fitSpinner, fitResources, R.array.clock_fit_values);
        ClockFit clockFit = SettingParsers.parseClockFit(fitValue);
        int background = getQuaternarySwitch().isChecked() ? backgroundColor : 0;
        int cellSpacing = getCellSpacingSeekBar().getProgress();
        // Custom position reaches the renderer only in plain preview without a background. The
        // background and home-screen paths apply the position sliders themselves below.
        boolean customPosition = !isHomeScreenPreview() && !drawsBackground && getUseLevel2().isChecked();
        // Position sliders are centred at 100: progress 100 means no offset, and 0 means -100.
        int horizontalOffset = getHorizontalPositionSeekBar().getProgress() - 100;
        int verticalOffset = getVerticalPositionSeekBar().getProgress() - 100;
        int brightness = getBrightnessSeekBar2().getProgress();
        int contrast = getContrastSeekBar2().getProgress();
        int cellPadding = getCellPaddingSeekBar().getProgress();
        // A grid line width of 0 turns grid lines off when the switch is unchecked.
        int gridLineWidth = getGridLineSwitch().isChecked() ? getGridLineWidthSeekBar().getProgress() : 0;
        int dividerColor = this.hmsDividerColor;
        boolean showUnusedCells = getShowUnusedCellsSwitch().isChecked();
        int onFillColor = this.onColor;
        boolean onFill = getOnFillSwitch().isChecked();
        boolean onBorder = getOnBorderSwitch().isChecked();
        int onBorderColorValue = this.onBorderColor;
        int onBorderWidth = getOnBorderWidthSeekBar().getProgress();
        boolean onGlow = getOnGlowSwitch().isChecked();
        int onGlowColorValue = this.onGlowColor;
        int onGlowSize = getOnGlowSizeSeekBar().getProgress();
        CellStyle onCellStyle = ((ImageSettingsPanel) onCellStylePanel.getValue()).getCellStyle();
        int offFillColor = this.offColor;
        boolean offFill = getOffFillSwitch().isChecked();
        boolean offBorder = getOffBorderSwitch().isChecked();
        int offBorderColorValue = this.offBorderColor;
        int offBorderWidth = getOffBorderWidthSeekBar().getProgress();
        CellStyle offCellStyle = ((ImageSettingsPanel) offCellStylePanel.getValue()).getCellStyle();
        boolean showOnLabel = getShowOnLabelSwitch().isChecked();
        LabelTextStyle onLabelFont = getLabelTextStyleB();
        Editable onLabelEditable = getOnLabelTextEdit().getText();
        String onLabelText;
        // A null Editable, or a null string from it, becomes an empty label text. The same pattern
        // is repeated for every text field below.
        if (onLabelEditable == null || (onLabelText = onLabelEditable.toString()) == null) {
            onLabelText = "";
        }
        boolean showOffLabel = getShowOffLabelSwitch().isChecked();
        LabelTextStyle offLabelFont = getLabelTextStyleA();
        Editable offLabelEditable = getOffLabelTextEdit().getText();
        String offLabelText;
        if (offLabelEditable == null || (offLabelText = offLabelEditable.toString()) == null) {
            offLabelText = "";
        }
        boolean showDecimalLabel = getShowDecimalPointSwitch().isChecked();
        Spinner decimalSpinner = getDecimalLabelPositionSpinner();
        Resources decimalResources = getResources();
        int decimalValue = Keys.selectedArrayValue(decimalSpinner, decimalResources, R.array.decimal_label_position_values);
        DecimalLabelPosition decimalLabelPosition = SettingParsers.parseDecimalLabelPosition(decimalValue);
        int decimalLabelGap = getDecimalLabelGapSeekBar().getProgress();
        boolean decimalLabelRotate = getDecimalLabelRotateSwitch().isChecked();
        boolean decimalLabelCustomText = getDecimalLabelCustomTextSwitch().isChecked();
        Editable decimalLabelEditable = getDecimalLabelTextEdit().getText();
        String decimalLabelText;
        if (decimalLabelEditable == null || (decimalLabelText = decimalLabelEditable.toString()) == null) {
            decimalLabelText = "";
        }
        boolean showDate = getShowDateSwitch().isChecked();
        boolean dateCustomFormat = getDateCustomFormatSwitch().isChecked();
        Spinner datePositionSpinner = getDatePositionSpinner();
        Resources datePositionResources = getResources();
        int datePositionValue = Keys.selectedArrayValue(datePositionSpinner, datePositionResources, R.array.date_position_values);
        DatePosition datePosition = SettingParsers.parseDatePosition(datePositionValue);
        Spinner dateDirectionSpinner = getDateDirectionSpinner();
        Resources dateDirectionResources = getResources();
        int dateDirectionValue = Keys.selectedArrayValue(dateDirectionSpinner, dateDirectionResources, R.array.date_direction_values);
        DateDirection dateDirection = SettingParsers.parseDateDirection(dateDirectionValue);
        int dateGap = getDateGapSeekBar().getProgress();
        // Each of the three label rows contributes its selected value and its free text, in
        // primary, secondary, tertiary order.
        String primaryValue = getSelectedValue(getPrimaryRow());
        Editable primaryEditable = getPrimaryRow().input.getText();
        String primaryText;
        if (primaryEditable == null || (primaryText = primaryEditable.toString()) == null) {
            primaryText = "";
        }
        String secondaryValue = getSelectedValue(getSecondaryRow());
        Editable secondaryEditable = getSecondaryRow().input.getText();
        String secondaryText;
        if (secondaryEditable == null || (secondaryText = secondaryEditable.toString()) == null) {
            secondaryText = "";
        }
        String tertiaryValue = getSelectedValue(getTertiaryRow());
        Editable tertiaryEditable = getTertiaryRow().input.getText();
        String tertiaryText;
        if (tertiaryEditable == null || (tertiaryText = tertiaryEditable.toString()) == null) {
            tertiaryText = "";
        }
        boolean autoBrightness = getAutoBrightnessSwitch().isChecked();
        // Per-widget override maps loaded for the current widgetId, passed to the renderer along
        // with everything else.
        LinkedHashMap labelOverrides = WidgetSettings.loadLabelOverrides(this, widgetId);
        LinkedHashMap colorOverrides = WidgetSettings.loadColorOverrides(this, widgetId);
        Bitmap clockBitmap = ClockRenderer.renderClock(clockWidth, clockHeight, clockBounds, zoneBounds, twentyFourHour,
                compactMode, leadingZero, timeZone, clockDirection, clockFit, background, cornerRadius, cellSpacing,
                customPosition, horizontalOffset, verticalOffset, brightness, contrast, cellPadding, gridLineWidth,
                dividerColor, showUnusedCells, onFillColor, onFill, onBorder, onBorderColorValue, onBorderWidth, onGlow,
                onGlowColorValue, onGlowSize, onCellStyle, offFillColor, offFill, offBorder, offBorderColorValue,
                offBorderWidth, offCellStyle, showOnLabel, onLabelFont, onLabelText, this.onLabelStyle, showOffLabel,
                offLabelFont, offLabelText, this.offLabelStyle, showDecimalLabel, decimalLabelPosition, decimalLabelGap,
                decimalLabelRotate, decimalLabelCustomText, decimalLabelText, this.decimalLabelStyle, showDate,
                dateCustomFormat, datePosition, dateDirection, dateGap, primaryValue, primaryText, secondaryValue,
                secondaryText, tertiaryValue, tertiaryText, this.dateStyle, autoBrightness, labelOverrides,
                colorOverrides);
        if (drawsBackground) {
            // Draw the widget background and place the clock on it.
            Bitmap widgetBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(widgetBitmap);
            BaseBundle appWidgetOptions = AppWidgetManager.getInstance(this).getAppWidgetOptions(widgetId);
            int minWidth = 0;
            if (appWidgetOptions != null) {
                minWidth = appWidgetOptions.getInt("appWidgetMinWidth", 0);
            }
            ClockRenderer.drawWidgetBackground(canvas, this, width, height, settings, false,
                    minWidth > 0 ? widthF / (minWidth * getResources().getDisplayMetrics().density) : 1.0F);
            boolean useCustomPosition = getUseLevel2().isChecked();
            float freeWidth = widthF - (clockBounds.right - clockBounds.left);
            float freeHeight = heightF - (clockBounds.bottom - clockBounds.top);
            // "progress - 100 + 100" equals progress, so the clock sits at progress/200 of the
            // free space, or in the centre. Subtracting clockBounds.left aligns the drawn area
            // rather than the bitmap edge. Example: progress 150 with 200 px free gives 150.
            float clockLeft = (useCustomPosition ? (getHorizontalPositionSeekBar().getProgress() - 100 + 100.0F) * freeWidth / 200.0F : freeWidth / 2.0F) - clockBounds.left;
            float clockTop = (useCustomPosition ? (getVerticalPositionSeekBar().getProgress() - 100 + 100.0F) * freeHeight / 200.0F : freeHeight / 2.0F) - clockBounds.top;
            canvas.drawBitmap(clockBitmap, clockLeft, clockTop, null);
            // The clock bitmap has been copied onto the widget bitmap, so it is recycled and the
            // composite takes its place.
            clockBitmap.recycle();
            if (zoneBounds != null) {
                // Zones are shifted by the same offset so the overlay matches where the clock was
                // drawn.
                zoneBounds.translate(1.0F, clockLeft, clockTop);
            }
            clockBitmap = widgetBitmap;
        }
        wallpaperBitmap = clockBitmap;
        // In home-screen mode the image is moved with margins inside the wallpaper frame, using
        // the same fraction-or-centre rule as the widget path.
        if (isHomeScreenPreview()) {
            boolean useCustomPosition = getUseLevel2().isChecked();
            float boundsWidth = clockBounds.right - clockBounds.left;
            float boundsHeight = clockBounds.bottom - clockBounds.top;
            float freeWidth = wallpaperWidth - boundsWidth;
            float freeHeight = wallpaperHeight - boundsHeight;
            float clockLeft;
            float clockTop;
            if (useCustomPosition) {
                clockLeft = (getHorizontalPositionSeekBar().getProgress() - 100 + 100.0F) * freeWidth / 200.0F;
                clockTop = (getVerticalPositionSeekBar().getProgress() - 100 + 100.0F) * freeHeight / 200.0F;
            } else {
                clockLeft = freeWidth / 2.0F;
                clockTop = freeHeight / 2.0F;
            }
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getPreviewImage().getLayoutParams();
            // Screen offset plus position in the wallpaper, less the bounds origin, so the drawn
            // clock rather than its bitmap lands at the chosen spot.
            params.leftMargin = (int) (clockLeft + leftOffset - clockBounds.left);
            params.topMargin = (int) (clockTop + topOffset - clockBounds.top);
            getPreviewImage().setLayoutParams(params);
        }
        getPreviewImage().setImageBitmap(clockBitmap);
        // Colour 0 is fully transparent, which clears any earlier placeholder background.
        getPreviewImage().setBackgroundColor(0);
        // Recycled only now that the ImageView holds the new bitmap, so a recycled bitmap is never
        // on screen.
        if (oldBitmap != null) {
            oldBitmap.recycle();
        }
        // Hiding the overlay: 8 is View.GONE. The drawable is cleared before the overlay bitmap is
        // recycled, so the view never points at a recycled bitmap.
        if (!showOverlay) {
            LazyView overlay = imageTapZoneOverlay;
            ((ImageView) overlay.getValue()).setVisibility(8);
            ((ImageView) overlay.getValue()).setImageDrawable(null);
            Bitmap previousOverlay = overlayBitmap;
            if (previousOverlay != null) {
                previousOverlay.recycle();
            }
            overlayBitmap = null;
            return;
        }
        // In home-screen mode the overlay covers the whole wallpaper frame. Zone coordinates are
        // moved from image space into frame space by the difference between the image and frame
        // margins.
        if (isHomeScreenPreview()) {
            int frameWidth = (int) wallpaperWidth;
            int frameHeight = (int) wallpaperHeight;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(frameWidth, frameHeight);
            params.gravity = 51;
            params.leftMargin = (int) leftOffset;
            params.topMargin = (int) topOffset;
            FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) getPreviewImage().getLayoutParams();
            if (zoneBounds != null) {
                zoneBounds.translate(1.0F, imageParams.leftMargin - params.leftMargin, imageParams.topMargin - params.topMargin);
            }
            applyTapZoneOverlay(params, frameWidth, frameHeight, zoneType, zoneBounds);
            return;
        }
        FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) getPreviewImage().getLayoutParams();
        // Otherwise the overlay copies the preview image's layout params and uses the clock area
        // size, so the two line up exactly.
        applyTapZoneOverlay(new FrameLayout.LayoutParams(imageParams), width, height, zoneType, zoneBounds);
    }

    public final SeekBar getDecimalLabelOffsetXSeekBar() {
        return (SeekBar) decimalLabelOffsetXSeekBar.getValue();
    }

    public final SwitchCompat getShowDecimalPointSwitch() {
        return (SwitchCompat) showDecimalPointSwitch.getValue();
    }

    /**
     * Shows the date direction row only when the date sits to the left or right of the clock; any
     * other position hides it.
     */
    public final void updateDateRowVisibility() {
        Spinner spinner = getDatePositionSpinner();
        Resources resources = getResources();
        int positionValue = Keys.selectedArrayValue(spinner, resources, R.array.date_position_values);
        DatePosition datePosition = SettingParsers.parseDatePosition(positionValue);
        ((View) dateDirectionRow.getValue()).setVisibility(toVisibility(datePosition == DatePosition.Left || datePosition == DatePosition.Right));
    }
}
