/*
 * Builds the settings screen for a per-widget clock and saves everything the user set there into
 * that widget's SharedPreferences. saveSettings first reads every control: switches, seek bars,
 * spinners and text fields, plus the colors and FontHolder values kept in fields. It then writes
 * them in several separate editor batches: the main settings, the layout settings, the visibility
 * flags, one batch per image panel and the tap-zone overlay color. The color ints and font holders
 * are shared state that other handlers update and saveSettings only reads. When the widget being
 * saved is the one in editingWidgetId, a last step copies a few keys that live only in the draft
 * preferences.
 */
package com.ralrilio.bbc;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.Editable;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import java.util.List;
import unnamed.BaseActivity;
import unnamed.ClockDirection;
import unnamed.ClockFit;
import unnamed.ClockPreview;
import unnamed.DateDirection;
import unnamed.DatePosition;
import unnamed.DecimalLabelPosition;
import unnamed.FontHolder;
import unnamed.ImagePanel;
import unnamed.ImageSettings;
import unnamed.Keys;
import unnamed.LabelText;
import unnamed.LayoutEnums;
import unnamed.LazyView;
import unnamed.ScreenOrientation;
import unnamed.SeekBarChangeHandler;
import unnamed.SettingEnums;
import unnamed.ShowBitsMode;
import unnamed.WidgetPrefs;
import unnamed.ZoneAction;
import unnamed.ZoneType;

/**
 * Acts as a seek bar change listener, so the seek bars whose progress saveSettings reads can also
 * report changes back to this activity.
 */
public final class MainActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, SeekBarChangeHandler {
    public int currentTabIndex;
    /**
     * saveSettings compares its widgetId argument with this id; only an equal id triggers the copy
     * of draft-only keys at the end of the save.
     */
    public int editingWidgetId;
    /**
     * backgroundColor and the cell colors below hold the picked color as an int and are written
     * unchanged under their matching keys, for example onColor under on_color.
     */
    public int backgroundColor;
    public int onColor;
    public int onBorderColor;
    public int onGlowColor;
    public int offColor;
    public int offBorderColor;
    /**
     * Preview object for the clock being edited; saveSettings never reads it.
     */
    public ClockPreview clockPreview;
    /**
     * Stored unchanged under hms_divider_color; whether it is shown is saved separately from the
     * show_hms_divider switch.
     */
    public int hmsDividerColor;
    /**
     * Each LazyView is created from a view id through findLazyView; saveSettings gets the zone
     * action spinners out of theirs by calling getValue and casting the result to Spinner.
     */
    public final LazyView menuButton = findLazyView(com.ralrilio.bbc.R.id.btn_menu);
    public final LazyView cancelButton = findLazyView(com.ralrilio.bbc.R.id.btn_cancel);
    public final LazyView clockSpinner = findLazyView(com.ralrilio.bbc.R.id.spinner_clock);
    public final LazyView setWallpaperButton = findLazyView(com.ralrilio.bbc.R.id.btn_set_wallpaper);
    public final LazyView startupActionSpinner = findLazyView(com.ralrilio.bbc.R.id.spinner_startup_action);
    public final LazyView screenTimeoutSpinner = findLazyView(com.ralrilio.bbc.R.id.spinner_screen_timeout);
    public final LazyView showFullScreenClockButton = findLazyView(com.ralrilio.bbc.R.id.btn_show_full_screen_clock);
    public final LazyView previewWallpaperSpinner = findLazyView(com.ralrilio.bbc.R.id.spinner_preview_wallpaper);
    public final LazyView homeScreenWarningText = findLazyView(com.ralrilio.bbc.R.id.text_home_screen_warning);
    public final LazyView previewColorButton = findLazyView(com.ralrilio.bbc.R.id.btn_preview_color);
    public final LazyView previewImageRow = findLazyView(com.ralrilio.bbc.R.id.row_preview_image);
    /**
     * Starting preview color, held as a packed color int; saveSettings never writes it.
     */
    public int previewColor = -7829368;
    public final LazyView tabBar;
    public final LazyView clockSettingsTab;
    public final LazyView cellSettingsTab;
    public final LazyView labelSettingsTab;
    public final LazyView dateSettingsTab;
    public final LazyView zoneSettingsTab;
    public final LazyView imageSettingsTab;
    public final LazyView clockSettingsPanel;
    public final LazyView cellSettingsPanel;
    public final LazyView labelSettingsPanel;
    public final LazyView dateSettingsPanel;
    public final LazyView zoneSettingsPanel;
    public final LazyView imageSettingsPanel;
    public final LazyView settingsScrollView;
    public final LazyView previewContainer;
    public final LazyView previewClockView;
    public final LazyView previewBackgroundView;
    public final LazyView previewOverlayView;
    /**
     * Raw list of time zone ids for the picker; the value actually saved is the single string in
     * timeZoneId.
     */
    public List timeZoneIds;
    public final LazyView timeZoneRow;
    public final LazyView timeZoneLabel;
    public final LazyView timeZoneSearchField;
    public final LazyView timeZoneListView;
    public final LazyView timeZoneDoneButton;
    /**
     * Written as it stands under time_zone_id, with no fallback, unlike the custom text fields,
     * which get "" when no text is read.
     */
    public String timeZoneId;
    public final LazyView orientationRow;
    public final LazyView directionRow;
    public final LazyView fitRow;
    public final LazyView backgroundColorButton;
    public final LazyView clockCornerRadiusLabel;
    public final LazyView clockPaddingLabel;
    public final LazyView clockOffsetRow;
    public final LazyView clockXOffsetLabel;
    public final LazyView clockYOffsetLabel;
    public final LazyView cellCornerRadiusLabel;
    public final LazyView cellPaddingLabel;
    public final LazyView hmsPaddingLabel;
    public final LazyView hmsDividerLabel;
    public final LazyView hmsDividerColorButton;
    public final LazyView onColorButton;
    public final LazyView onBorderColorButton;
    public final LazyView onBorderSizeLabel;
    public final LazyView onGlowColorButton;
    public final LazyView onGlowSizeLabel;
    public final LazyView offColorButton;
    public final LazyView offBorderColorButton;
    public final LazyView offBorderSizeLabel;
    public final LazyView tapZoneLayoutRow;
    public final LazyView tapZoneHelpText;
    public final LazyView zoneActionsRow;
    public final LazyView leftZoneActionSpinner;
    public final LazyView middleZoneActionSpinner;
    public final LazyView rightZoneActionSpinner;
    public final LazyView leftZoneSizeLabel;
    public final LazyView middleZoneSizeLabel;
    public final LazyView rightZoneSizeLabel;
    public final LazyView leftZoneSizeRow;
    public final LazyView middleZoneSizeRow;
    public final LazyView rightZoneSizeRow;
    public final LazyView onLabelCustomTextRow;
    public final LazyView offLabelCustomTextRow;
    public final LazyView onLabelFontButton;
    public final LazyView offLabelFontButton;
    public final LazyView decimalLabelFontButton;
    public final LazyView dateFontButton;
    public final LazyView tapZoneOverlayColorButton;
    /**
     * Written under tap_zone_overlay_color in its own batch, after the image panels are saved.
     */
    public int tapZoneOverlayColor;
    public final LazyView onLabelColorButton;
    public final LazyView onLabelOutlineColorButton;
    public final LazyView onLabelShadowColorButton;
    public final LazyView offLabelColorButton;
    public final LazyView offLabelOutlineColorButton;
    public final LazyView offLabelShadowColorButton;
    public final LazyView decimalLabelColorButton;
    public final LazyView decimalLabelOutlineColorButton;
    public final LazyView decimalLabelShadowColorButton;
    public final LazyView dateColorButton;
    public final LazyView dateOutlineColorButton;
    public final LazyView dateShadowColorButton;
    /**
     * Each FontHolder supplies fontPath, fontDisplay and the text, outline and shadow colors for
     * one label group; font size, outline width and shadow blur come from seek bars instead.
     */
    public final FontHolder onLabelFont;
    public final FontHolder offLabelFont;
    public final FontHolder decimalLabelFont;
    public final FontHolder dateFont;

    /**
     * Reads every control into a local before touching any preferences, then writes in a fixed
     * order: the main batch, layout settings, visibility flags, image panels, overlay color, and
     * last the draft-only keys. Each batch calls apply, so writes are queued without waiting for
     * disk. widgetId picks the preferences file, so it can save a widget other than the one being
     * edited. In that case the draft copy at the end is skipped.
     */
    public final void saveSettings(int widgetId) {
        boolean showAsBcd = showAsBcdSwitch().isChecked();
        boolean use24Hour = use24HourSwitch().isChecked();
        boolean showSeconds = showSecondsSwitch().isChecked();
        String zoneId = timeZoneId;
        Spinner orientationSpinner = screenOrientationSpinner();
        Resources orientationResources = getResources();
        // Passes the spinner, the resources and the value array to Keys.selectedValue. The int it
        // returns is mapped to an enum, and that enum's value field, not the spinner position, is
        // what gets stored.
        int orientationValue = Keys.selectedValue(orientationSpinner, orientationResources, com.ralrilio.bbc.R.array.screen_orientation_values);
        ScreenOrientation orientation = SettingEnums.screenOrientationOf(orientationValue);
        Spinner directionSpinner = clockDirectionSpinner();
        Resources directionResources = getResources();
        int directionValue = Keys.selectedValue(directionSpinner, directionResources, com.ralrilio.bbc.R.array.clock_direction_values);
        ClockDirection clockDirection = LayoutEnums.clockDirectionOf(directionValue);
        Spinner fitSpinner = clockFitSpinner();
        Resources fitResources = getResources();
        int fitValue = Keys.selectedValue(fitSpinner, fitResources, com.ralrilio.bbc.R.array.clock_fit_values);
        ClockFit clockFit = LayoutEnums.clockFitOf(fitValue);
        int background = this.backgroundColor;
        // Corner radius and padding are stored as raw seek bar progress, with no offset.
        int clockCornerRadius = clockCornerRadiusSeekBar().getProgress();
        int clockPadding = clockPaddingSeekBar().getProgress();
        boolean useClockOffset = useClockOffsetSwitch().isChecked();
        // Offsets are centered at progress 100, so progress 100 is stored as 0, progress 40 as -60
        // and progress 175 as 75, which lets one seek bar express a signed shift.
        int clockXOffset = clockXOffsetSeekBar().getProgress() - 100;
        int clockYOffset = clockYOffsetSeekBar().getProgress() - 100;
        Spinner layoutSpinner = tapZoneLayoutSpinner();
        Resources layoutResources = getResources();
        int layoutValue = Keys.selectedValue(layoutSpinner, layoutResources, com.ralrilio.bbc.R.array.tap_zone_layout_values);
        ZoneType tapZoneLayout = SettingEnums.zoneTypeOf(layoutValue);
        // The three zone action spinners are fetched through their LazyView fields and cast,
        // unlike the other spinners, which come from accessor methods. All three map through the
        // same zone_action_values array.
        Spinner leftSpinner = (Spinner) this.leftZoneActionSpinner.getValue();
        Resources leftResources = getResources();
        int leftValue = Keys.selectedValue(leftSpinner, leftResources, com.ralrilio.bbc.R.array.zone_action_values);
        ZoneAction leftAction = SettingEnums.zoneActionOf(leftValue);
        Spinner middleSpinner = (Spinner) middleZoneActionSpinner.getValue();
        Resources middleResources = getResources();
        ZoneAction middleAction = SettingEnums.zoneActionOf(Keys.selectedValue(middleSpinner, middleResources, com.ralrilio.bbc.R.array.zone_action_values));
        Spinner rightSpinner = (Spinner) rightZoneActionSpinner.getValue();
        Resources rightResources = getResources();
        ZoneAction rightAction = SettingEnums.zoneActionOf(Keys.selectedValue(rightSpinner, rightResources, com.ralrilio.bbc.R.array.zone_action_values));
        // Zone sizes are stored as raw progress, one per zone, whatever tap zone layout is chosen.
        int leftZoneSize = leftZoneSizeSeekBar().getProgress();
        int middleZoneSize = middleZoneSizeSeekBar().getProgress();
        int rightZoneSize = rightZoneSizeSeekBar().getProgress();
        int cellCornerRadius = cellCornerRadiusSeekBar().getProgress();
        int cellPadding = cellPaddingSeekBar().getProgress();
        int hmsPadding = hmsPaddingSeekBar().getProgress();
        int hmsDivider = hmsDividerSeekBar().getProgress();
        int dividerColor = this.hmsDividerColor;
        boolean showUnusedCells = showUnusedCellsSwitch().isChecked();
        int cellOnColor = this.onColor;
        boolean showOnBorder = showOnBorderSwitch().isChecked();
        int cellOnBorderColor = this.onBorderColor;
        int onBorderSize = onBorderSizeSeekBar().getProgress();
        boolean showOnGlow = showOnGlowSwitch().isChecked();
        int cellOnGlowColor = this.onGlowColor;
        int onGlowSize = onGlowSizeSeekBar().getProgress();
        int cellOffColor = this.offColor;
        boolean showOffBorder = showOffBorderSwitch().isChecked();
        int cellOffBorderColor = this.offBorderColor;
        int offBorderSize = offBorderSizeSeekBar().getProgress();
        boolean showOnLabels = showOnLabelsSwitch().isChecked();
        // The label text mode is stored as its value field under on_label_text; custom text is
        // saved as well, whatever mode is chosen.
        LabelText onLabelText = onLabelTextMode();
        Editable onCustomEditable = onLabelCustomTextEdit().getText();
        // Starts as "" and is replaced only if the right date row yields text, so it ends up with
        // the same default as the other custom fields.
        String dateRightCustom = "";
        String onCustomText;
        // A null Editable or a null toString both fall back to "", so on_label_custom_text always
        // receives a string. Empty text is already "" without the fallback.
        if (onCustomEditable == null || (onCustomText = onCustomEditable.toString()) == null) {
            onCustomText = "";
        }
        FontHolder onFont = this.onLabelFont;
        // Path and display name are saved as a pair, so the font chosen and the name shown for it
        // stay together in preferences.
        String onFontPath = onFont.fontPath;
        String onFontDisplay = onFont.fontDisplay;
        int onFontSize = onLabelFontSizeSeekBar().getProgress();
        int onLabelColor = onFont.color;
        boolean showOnOutline = showOnLabelOutlineSwitch().isChecked();
        int onOutlineColor = onFont.outlineColor;
        int onOutlineWidth = onLabelOutlineWidthSeekBar().getProgress();
        boolean showOnShadow = onLabelShadowSwitch().isChecked();
        int onShadowColor = onFont.shadowColor;
        // Shadow blur is raw progress, while the shadow offsets below are centered values.
        int onShadowBlur = onLabelShadowBlurSeekBar().getProgress();
        int onShadowXProgress = onLabelShadowXSeekBar().getProgress();
        int onShadowYProgress = onLabelShadowYSeekBar().getProgress();
        // Label shadow and position offsets are centered at 50, so progress 50 is stored as 0,
        // progress 30 as -20 and progress 80 as 30. This differs from the clock offsets, which are
        // centered at 100.
        int onShadowX = onShadowXProgress - 50;
        // The switch lookups mixed in between the offset arithmetic only change the order of
        // reads; each value is still stored under its own key below.
        CompoundButton onUseOffsetButton = onLabelUseOffsetSwitch();
        int onShadowY = onShadowYProgress - 50;
        boolean onUseOffset = onUseOffsetButton.isChecked();
        int onXProgress = onLabelXOffsetSeekBar().getProgress();
        int onYProgress = onLabelYOffsetSeekBar().getProgress();
        int onXOffset = onXProgress - 50;
        CompoundButton showOffLabelsButton = showOffLabelsSwitch();
        int onYOffset = onYProgress - 50;
        boolean showOffLabels = showOffLabelsButton.isChecked();
        LabelText offLabelText = offLabelTextMode();
        // The off labels follow the same steps as the on labels: custom text defaults to "", font
        // data comes from offLabelFont and offsets are centered at 50.
        Editable offCustomEditable = offLabelCustomTextEdit().getText();
        String offCustomText;
        if (offCustomEditable == null || (offCustomText = offCustomEditable.toString()) == null) {
            offCustomText = "";
        }
        FontHolder offFont = this.offLabelFont;
        String offFontPath = offFont.fontPath;
        String offFontDisplay = offFont.fontDisplay;
        int offFontSize = offLabelFontSizeSeekBar().getProgress();
        int offLabelColor = offFont.color;
        boolean showOffOutline = showOffLabelOutlineSwitch().isChecked();
        int offOutlineColor = offFont.outlineColor;
        int offOutlineWidth = offLabelOutlineWidthSeekBar().getProgress();
        boolean showOffShadow = showOffLabelShadowSwitch().isChecked();
        int offShadowColor = offFont.shadowColor;
        int offShadowBlur = offLabelShadowBlurSeekBar().getProgress();
        int offShadowXProgress = offLabelShadowXSeekBar().getProgress();
        int offShadowYProgress = offLabelShadowYSeekBar().getProgress();
        int offShadowX = offShadowXProgress - 50;
        CompoundButton offUseOffsetButton = offLabelUseOffsetSwitch();
        int offShadowY = offShadowYProgress - 50;
        boolean offUseOffset = offUseOffsetButton.isChecked();
        int offXProgress = offLabelXOffsetSeekBar().getProgress();
        int offYProgress = offLabelYOffsetSeekBar().getProgress();
        int offXOffset = offXProgress - 50;
        CompoundButton showDecimalLabelsButton = showDecimalLabelsSwitch();
        int offYOffset = offYProgress - 50;
        boolean showDecimalLabels = showDecimalLabelsButton.isChecked();
        Spinner decimalPositionSpinner = decimalLabelPositionSpinner();
        Resources decimalPositionResources = getResources();
        // The decimal label position goes through the decimal_label_position_values array and
        // LayoutEnums before its value is stored.
        int decimalPositionValue = Keys.selectedValue(decimalPositionSpinner, decimalPositionResources, com.ralrilio.bbc.R.array.decimal_label_position_values);
        DecimalLabelPosition decimalPosition = LayoutEnums.decimalLabelPositionOf(decimalPositionValue);
        int decimalCellSize = decimalCellSizeSeekBar().getProgress();
        boolean decimalAlign = decimalLabelAlignSwitch().isChecked();
        boolean showHmsSeparator = showHmsSeparatorSwitch().isChecked();
        Editable separatorEditable = hmsSeparatorEdit().getText();
        String separator;
        // The separator falls back to ":" rather than "", but only when getText returns null or
        // toString gives null. An empty field still saves "" as the separator.
        if (separatorEditable == null || (separator = separatorEditable.toString()) == null) {
            separator = ":";
        }
        // Decimal labels have an extra monospace switch read alongside the font data, stored under
        // decimal_label_monospace.
        FontHolder decimalFont = this.decimalLabelFont;
        String decimalFontPath = decimalFont.fontPath;
        String decimalFontDisplay = decimalFont.fontDisplay;
        boolean decimalMonospace = decimalLabelMonospaceSwitch().isChecked();
        int decimalFontSize = decimalLabelFontSizeSeekBar().getProgress();
        int decimalColor = decimalFont.color;
        boolean showDecimalOutline = showDecimalLabelOutlineSwitch().isChecked();
        int decimalOutlineColor = decimalFont.outlineColor;
        int decimalOutlineWidth = decimalLabelOutlineWidthSeekBar().getProgress();
        boolean showDecimalShadow = showDecimalLabelShadowSwitch().isChecked();
        int decimalShadowColor = decimalFont.shadowColor;
        int decimalShadowBlur = decimalLabelShadowBlurSeekBar().getProgress();
        int decimalShadowXProgress = decimalLabelShadowXSeekBar().getProgress();
        int decimalShadowYProgress = decimalLabelShadowYSeekBar().getProgress();
        int decimalShadowX = decimalShadowXProgress - 50;
        CompoundButton decimalUseOffsetButton = decimalLabelUseOffsetSwitch();
        int decimalShadowY = decimalShadowYProgress - 50;
        boolean decimalUseOffset = decimalUseOffsetButton.isChecked();
        int decimalXProgress = decimalLabelXOffsetSeekBar().getProgress();
        int decimalYProgress = decimalLabelYOffsetSeekBar().getProgress();
        // Centered at 50 like the other label offsets: progress 62 becomes 12.
        int decimalXOffset = decimalXProgress - 50;
        CompoundButton showDateButton = showDateSwitch();
        int decimalYOffset = decimalYProgress - 50;
        boolean showDate = showDateButton.isChecked();
        Spinner datePositionSpinner = datePositionSpinner();
        Resources datePositionResources = getResources();
        // Date position and date direction each map through their own value array and enum, in the
        // same way as the clock spinners.
        int datePositionValue = Keys.selectedValue(datePositionSpinner, datePositionResources, com.ralrilio.bbc.R.array.date_position_values);
        DatePosition datePosition = LayoutEnums.datePositionOf(datePositionValue);
        Spinner dateDirectionSpinner = dateDirectionSpinner();
        Resources dateDirectionResources = getResources();
        int dateDirectionValue = Keys.selectedValue(dateDirectionSpinner, dateDirectionResources, com.ralrilio.bbc.R.array.date_direction_values);
        DateDirection dateDirection = LayoutEnums.dateDirectionOf(dateDirectionValue);
        int dateCellSize = dateCellSizeSeekBar().getProgress();
        // Each date row supplies a format chosen through dateFormatOf and a custom format string
        // from its customFormatEdit. Both are saved, so the custom text survives even while a
        // preset is chosen. The row accessor is called once for each.
        String dateLeftFormat = dateFormatOf(dateLeftRow());
        Editable leftCustomEditable = dateLeftRow().customFormatEdit.getText();
        String dateLeftCustom;
        if (leftCustomEditable == null || (dateLeftCustom = leftCustomEditable.toString()) == null) {
            dateLeftCustom = "";
        }
        String dateCenterFormat = dateFormatOf(dateCenterRow());
        Editable centerCustomEditable = dateCenterRow().customFormatEdit.getText();
        String dateCenterCustom;
        if (centerCustomEditable == null || (dateCenterCustom = centerCustomEditable.toString()) == null) {
            dateCenterCustom = "";
        }
        String dateRightFormat = dateFormatOf(dateRightRow());
        Editable rightCustomEditable = dateRightRow().customFormatEdit.getText();
        // This is the same null-to-"" rule as the left and center rows, written as nested checks
        // on the right row's text.
        if (rightCustomEditable != null) {
            String rightCustomText = rightCustomEditable.toString();
            if (rightCustomText != null) {
                dateRightCustom = rightCustomText;
            }
        }
        FontHolder dateLabelFont = this.dateFont;
        String dateFontPath = dateLabelFont.fontPath;
        String dateFontDisplay = dateLabelFont.fontDisplay;
        int dateFontSize = dateFontSizeSeekBar().getProgress();
        // The date has its own monospace switch, stored as date_monospace_time.
        boolean dateMonospaceTime = dateMonospaceTimeSwitch().isChecked();
        int dateColor = dateLabelFont.color;
        boolean showDateOutline = showDateOutlineSwitch().isChecked();
        int dateOutlineColor = dateLabelFont.outlineColor;
        int dateOutlineWidth = dateOutlineWidthSeekBar().getProgress();
        boolean showDateShadow = showDateShadowSwitch().isChecked();
        int dateShadowColor = dateLabelFont.shadowColor;
        int dateShadowBlur = dateShadowBlurSeekBar().getProgress();
        int dateShadowXProgress = dateShadowXSeekBar().getProgress();
        int dateShadowYProgress = dateShadowYSeekBar().getProgress();
        int dateShadowX = dateShadowXProgress - 50;
        CompoundButton dateUseOffsetButton = dateUseOffsetSwitch();
        int dateShadowY = dateShadowYProgress - 50;
        boolean dateUseOffset = dateUseOffsetButton.isChecked();
        int dateXProgress = dateXOffsetSeekBar().getProgress();
        int dateYProgress = dateYOffsetSeekBar().getProgress();
        int dateXOffset = dateXProgress - 50;
        int dateYOffset = dateYProgress - 50;
        // All values gathered above go into one editor on the widget's preferences from
        // WidgetPrefs.get, so they are queued together by a single apply.
        SharedPreferences.Editor editor = WidgetPrefs.get(this, widgetId).edit();
        editor.putBoolean("show_as_bcd", showAsBcd);
        editor.putBoolean("use_24_hour", use24Hour);
        editor.putBoolean("show_seconds", showSeconds);
        editor.putString("time_zone_id", zoneId);
        // The orientation is stored under screen_orientation, and the next line deletes
        // clock_orientation on every save, so after saving only the new key holds an orientation.
        editor.putInt("screen_orientation", orientation.value);
        editor.remove("clock_orientation");
        editor.putInt("clock_direction", clockDirection.value);
        editor.putInt("clock_fit", clockFit.value);
        editor.putInt("background_color", background);
        editor.putInt("clock_corner_radius", clockCornerRadius);
        editor.putInt("clock_padding", clockPadding);
        editor.putBoolean("use_clock_offset", useClockOffset);
        editor.putInt("clock_x_offset", clockXOffset);
        editor.putInt("clock_y_offset", clockYOffset);
        editor.putInt("tap_zone_layout", tapZoneLayout.value);
        editor.putInt("left_zone_action", leftAction.value);
        editor.putInt("middle_zone_action", middleAction.value);
        editor.putInt("right_zone_action", rightAction.value);
        editor.putInt("left_zone_size", leftZoneSize);
        editor.putInt("middle_zone_size", middleZoneSize);
        editor.putInt("right_zone_size", rightZoneSize);
        editor.putInt("cell_corner_radius", cellCornerRadius);
        editor.putInt("cell_padding", cellPadding);
        editor.putInt("hms_padding", hmsPadding);
        editor.putInt("hms_divider", hmsDivider);
        editor.putInt("hms_divider_color", dividerColor);
        editor.putBoolean("show_unused_cells", showUnusedCells);
        editor.putInt("on_color", cellOnColor);
        editor.putBoolean("show_on_border", showOnBorder);
        editor.putInt("on_border_color", cellOnBorderColor);
        editor.putInt("on_border_size", onBorderSize);
        editor.putBoolean("show_on_glow", showOnGlow);
        editor.putInt("on_glow_color", cellOnGlowColor);
        editor.putInt("on_glow_size", onGlowSize);
        editor.putInt("off_color", cellOffColor);
        editor.putBoolean("show_off_border", showOffBorder);
        editor.putInt("off_border_color", cellOffBorderColor);
        editor.putInt("off_border_size", offBorderSize);
        editor.putBoolean("show_on_labels", showOnLabels);
        editor.putInt("on_label_text", onLabelText.value);
        // The custom text is stored even when the label text mode does not use it, so switching
        // modes later keeps what was typed.
        editor.putString("on_label_custom_text", onCustomText);
        editor.putString("on_label_font_path", onFontPath);
        editor.putString("on_label_font_display", onFontDisplay);
        editor.putInt("on_label_font_size", onFontSize);
        editor.putInt("on_label_color", onLabelColor);
        editor.putBoolean("show_on_label_outline", showOnOutline);
        editor.putInt("on_label_outline_color", onOutlineColor);
        editor.putInt("on_label_outline_width", onOutlineWidth);
        editor.putBoolean("show_on_label_shadow", showOnShadow);
        editor.putInt("on_label_shadow_color", onShadowColor);
        editor.putInt("on_label_shadow_blur", onShadowBlur);
        editor.putInt("on_label_shadow_x_offset", onShadowX);
        editor.putInt("on_label_shadow_y_offset", onShadowY);
        editor.putBoolean("on_label_use_offset", onUseOffset);
        editor.putInt("on_label_x_offset", onXOffset);
        editor.putInt("on_label_y_offset", onYOffset);
        editor.putBoolean("show_off_labels", showOffLabels);
        editor.putInt("off_label_text", offLabelText.value);
        editor.putString("off_label_custom_text", offCustomText);
        editor.putString("off_label_font_path", offFontPath);
        editor.putString("off_label_font_display", offFontDisplay);
        editor.putInt("off_label_font_size", offFontSize);
        editor.putInt("off_label_color", offLabelColor);
        editor.putBoolean("show_off_label_outline", showOffOutline);
        editor.putInt("off_label_outline_color", offOutlineColor);
        editor.putInt("off_label_outline_width", offOutlineWidth);
        editor.putBoolean("show_off_label_shadow", showOffShadow);
        editor.putInt("off_label_shadow_color", offShadowColor);
        editor.putInt("off_label_shadow_blur", offShadowBlur);
        editor.putInt("off_label_shadow_x_offset", offShadowX);
        editor.putInt("off_label_shadow_y_offset", offShadowY);
        editor.putBoolean("off_label_use_offset", offUseOffset);
        editor.putInt("off_label_x_offset", offXOffset);
        editor.putInt("off_label_y_offset", offYOffset);
        editor.putBoolean("show_decimal_labels", showDecimalLabels);
        editor.putInt("decimal_label_position", decimalPosition.value);
        editor.putBoolean("decimal_label_align", decimalAlign);
        editor.putInt("decimal_cell_size", decimalCellSize);
        editor.putBoolean("show_hms_separator", showHmsSeparator);
        // Stores the separator string from the text field as it is read; it is not limited to one
        // character, despite the key name.
        editor.putString("hms_separator_char", separator);
        editor.putString("decimal_label_font_path", decimalFontPath);
        editor.putString("decimal_label_font_display", decimalFontDisplay);
        editor.putBoolean("decimal_label_monospace", decimalMonospace);
        editor.putInt("decimal_label_font_size", decimalFontSize);
        editor.putInt("decimal_label_color", decimalColor);
        editor.putBoolean("show_decimal_label_outline", showDecimalOutline);
        editor.putInt("decimal_label_outline_color", decimalOutlineColor);
        editor.putInt("decimal_label_outline_width", decimalOutlineWidth);
        editor.putBoolean("show_decimal_label_shadow", showDecimalShadow);
        editor.putInt("decimal_label_shadow_color", decimalShadowColor);
        editor.putInt("decimal_label_shadow_blur", decimalShadowBlur);
        editor.putInt("decimal_label_shadow_x_offset", decimalShadowX);
        editor.putInt("decimal_label_shadow_y_offset", decimalShadowY);
        editor.putBoolean("decimal_label_use_offset", decimalUseOffset);
        editor.putInt("decimal_label_x_offset", decimalXOffset);
        editor.putInt("decimal_label_y_offset", decimalYOffset);
        editor.putBoolean("show_date", showDate);
        editor.putInt("date_position", datePosition.value);
        editor.putInt("date_direction", dateDirection.value);
        editor.putInt("date_cell_size", dateCellSize);
        editor.putString("date_left_format", dateLeftFormat);
        editor.putString("date_left_custom", dateLeftCustom);
        editor.putString("date_center_format", dateCenterFormat);
        editor.putString("date_center_custom", dateCenterCustom);
        editor.putString("date_right_format", dateRightFormat);
        editor.putString("date_right_custom", dateRightCustom);
        editor.putString("date_font_path", dateFontPath);
        editor.putString("date_font_display", dateFontDisplay);
        editor.putInt("date_font_size", dateFontSize);
        editor.putBoolean("date_monospace_time", dateMonospaceTime);
        editor.putInt("date_color", dateColor);
        editor.putBoolean("show_date_outline", showDateOutline);
        editor.putInt("date_outline_color", dateOutlineColor);
        editor.putInt("date_outline_width", dateOutlineWidth);
        editor.putBoolean("show_date_shadow", showDateShadow);
        editor.putInt("date_shadow_color", dateShadowColor);
        editor.putInt("date_shadow_blur", dateShadowBlur);
        editor.putInt("date_shadow_x_offset", dateShadowX);
        editor.putInt("date_shadow_y_offset", dateShadowY);
        editor.putBoolean("date_use_offset", dateUseOffset);
        editor.putInt("date_x_offset", dateXOffset);
        editor.putInt("date_y_offset", dateYOffset);
        // Commits the main batch before the layout settings are saved through
        // WidgetPrefs.saveLayoutSettings.
        editor.apply();
        // The layout settings come from currentLayoutSettings and are saved through WidgetPrefs
        // rather than through an editor here.
        WidgetPrefs.saveLayoutSettings(this, widgetId, currentLayoutSettings());
        // These four visibility switches are read only now, after the main batch is queued, and go
        // in a separate editor on the same preferences.
        boolean showBackgroundColor = showBackgroundColorSwitch().isChecked();
        boolean showHmsDivider = showHmsDividerSwitch().isChecked();
        boolean showOnColor = showOnColorSwitch().isChecked();
        boolean showOffColor = showOffColorSwitch().isChecked();
        SharedPreferences.Editor colorEditor = WidgetPrefs.get(this, widgetId).edit();
        colorEditor.putBoolean("show_background_color", showBackgroundColor);
        colorEditor.putBoolean("show_hms_divider", showHmsDivider);
        colorEditor.putBoolean("show_on_color", showOnColor);
        colorEditor.putBoolean("show_off_color", showOffColor);
        colorEditor.apply();
        // Each image panel writes its settings under keys built by Keys.prefixed from the panel's
        // keyPrefix, so panels sharing one preferences file do not overwrite each other's image,
        // fit or offsets. The list is cast to List<ImagePanel> without a check.
        for (ImagePanel panel : (List<ImagePanel>) imagePanels()) {
            String prefix = panel.keyPrefix;
            ImageSettings image = panel.currentSettings();
            // Opens the preferences file by name with mode 0, which is Context.MODE_PRIVATE. For
            // widget 7 the name is bbc_widget_7. It is fetched again on every pass of the loop.
            SharedPreferences sharedPreferences = getSharedPreferences("bbc_widget_" + widgetId, 0);
            SharedPreferences.Editor imageEditor = sharedPreferences.edit();
            imageEditor.putString(Keys.prefixed(prefix, "image"), image.imagePath);
            // Fit and both alignments are stored through their enum value fields; crop, size and
            // offsets are stored as they are.
            imageEditor.putInt(Keys.prefixed(prefix, "fit"), image.fit.value);
            imageEditor.putBoolean(Keys.prefixed(prefix, "crop"), image.crop);
            imageEditor.putInt(Keys.prefixed(prefix, "size"), image.size);
            imageEditor.putInt(Keys.prefixed(prefix, "h_align"), image.hAlign.value);
            imageEditor.putInt(Keys.prefixed(prefix, "v_align"), image.vAlign.value);
            imageEditor.putInt(Keys.prefixed(prefix, "x_offset"), image.xOffset);
            imageEditor.putInt(Keys.prefixed(prefix, "y_offset"), image.yOffset);
            imageEditor.apply();
        }
        int overlayColor = this.tapZoneOverlayColor;
        // The overlay color is stored in its own batch. The show_tap_zones key is deleted on every
        // save, so only the overlay color remains stored for the tap zones.
        SharedPreferences.Editor overlayEditor = WidgetPrefs.get(this, widgetId).edit();
        overlayEditor.putInt("tap_zone_overlay_color", overlayColor);
        overlayEditor.remove("show_tap_zones");
        overlayEditor.apply();
        // Runs only when the saved widget is the one being edited, because only then do the draft
        // preferences belong to this widget.
        if (widgetId == editingWidgetId) {
            // Settings edited for this widget are kept under the id -widgetId - 1 until saved
            int draftId = -widgetId - 1;
            // The draft preferences for widget 5 are read under id -6, and those for widget 0
            // under -1.
            SharedPreferences preferences = WidgetPrefs.get(this, draftId);
            // Each draft key is copied only if it exists, so a key the user never touched in the
            // draft leaves the widget's stored value unchanged. The -256 fallback is never reached
            // because of the contains check.
            if (preferences.contains("selection_color")) {
                int selectionColor = preferences.getInt("selection_color", -256);
                SharedPreferences.Editor selectionEditor = WidgetPrefs.get(this, widgetId).edit();
                selectionEditor.putInt("selection_color", selectionColor);
                selectionEditor.apply();
            }
            if (preferences.contains("show_bits_mode")) {
                // The draft value goes through SettingEnums.showBitsModeOf and is stored back as
                // that enum's value, so what is written is always the int of a ShowBitsMode.
                int bitsModeValue = preferences.getInt("show_bits_mode", Keys.DEFAULT_SHOW_BITS_MODE.value);
                ShowBitsMode bitsMode = SettingEnums.showBitsModeOf(bitsModeValue);
                SharedPreferences.Editor bitsEditor = WidgetPrefs.get(this, widgetId).edit();
                bitsEditor.putInt("show_bits_mode", bitsMode.value);
                bitsEditor.apply();
            }
            // Custom colors are loaded from the draft id and saved to the real id through the
            // WidgetPrefs helpers, triggered by the presence of the custom_colors key.
            if (preferences.contains("custom_colors")) {
                WidgetPrefs.saveCustomColors(this, widgetId, WidgetPrefs.loadCustomColors(this, draftId));
            }
            // Custom labels follow the same rule, copied from the draft only when the draft holds
            // custom_labels.
            if (preferences.contains("custom_labels")) {
                WidgetPrefs.saveCustomLabels(this, widgetId, WidgetPrefs.loadCustomLabels(this, draftId));
            }
        }
    }
}
