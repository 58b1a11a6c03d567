/*
 * Exports the clock widget's whole configuration as an XML theme document. exportTheme opens an
 * output stream on a content uri and wraps it in a buffered UTF-8 writer. It then walks the
 * settings section by section: switches, sliders, spinners, text fields, colour fields and the
 * four FontHolder styles. Each value is written as a named element through writeXmlElement,
 * writeXmlComment and writeXmlNested. One XmlWriterState goes with the writer into every call,
 * including the ExportTask and PickerTask helpers for nested blocks. Custom colours, custom labels
 * and embedded user images are added only when non-empty, and a toast reports the outcome after
 * the writer is closed.
 */
package com.ralrilio.bbc;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.Editable;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import unnamed.ListUtils;
import unnamed.Keys;
import unnamed.Option;
import unnamed.TextUtils2;
import unnamed.PanelState;
import unnamed.PermissionChecker;
import unnamed.ExportTask;
import unnamed.StringUtils;
import unnamed.BaseActivity;
import unnamed.PickerTask;
import unnamed.XmlWriterState;
import unnamed.UrlUtils;
import unnamed.MapUtils;
import unnamed.FontHolder;
import unnamed.Encodings;
import unnamed.LazyView;
import unnamed.WidgetSettings;
import unnamed.SeekBarChangeHandler;
import unnamed.ImageSettingsPanel;
import unnamed.WallpaperImages;
import unnamed.ClockLayout;
import unnamed.WallpaperSpinnerController;

/**
 * Settings screen that holds the live editing state of one widget. It also listens to seek bars,
 * both as a SeekBar.OnSeekBarChangeListener and as a SeekBarChangeHandler.
 */
public final class MainActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, SeekBarChangeHandler {

    /**
     * Bitmaps held by the activity. exportTheme never reads them; it takes wallpaper data from the
     * widget settings and image panel paths instead.
     */
    public Bitmap wallpaperBitmap;
    public Bitmap overlayBitmap;
    /**
     * Colour values held as packed ints. exportTheme writes each one through toHexColor, so it
     * exports the value held in the field at that moment.
     */
    public int tapZoneOverlayColor;
    /**
     * Widget whose stored custom colours and labels are read during export through the
     * WidgetSettings fallback lookups.
     */
    public int widgetId;
    public int backgroundColor;
    public int onColor;
    public int onBorderColor;
    public int onGlowColor;
    public int offColor;
    public int offBorderColor;
    /**
     * Controller for the wallpaper choice. The export takes the wallpaper path from
     * cfg.wallpaperSource on the settings object, not from this field.
     */
    public WallpaperSpinnerController wallpaperSource;
    public int hmsDividerColor;

    // --- LazyViews ---
    public final LazyView btnMenu = findLazyView(R.id.btn_menu);
    public final LazyView cancelButton = findLazyView(R.id.btn_cancel);
    public final LazyView imageClockPreview = findLazyView(R.id.image_clock_preview);
    public final LazyView imageWallpaperPreview = findLazyView(R.id.image_wallpaper_preview);
    public final LazyView previewContainer = findLazyView(R.id.preview_container);
    public final LazyView previewColumn = findLazyView(R.id.preview_column);
    public final LazyView imageTapZoneOverlay = findLazyView(R.id.image_tap_zone_overlay);
    public final LazyView clockSpinner = findLazyView(R.id.spinner_clock);
    public final LazyView setWallpaperButton = findLazyView(R.id.btn_set_wallpaper);
    public final LazyView startupActionSpinner = findLazyView(R.id.spinner_startup_action);
    public final LazyView screenTimeoutSpinner = findLazyView(R.id.spinner_screen_timeout);
    public final LazyView fullScreenClockButton = findLazyView(R.id.btn_show_full_screen_clock);
    public final LazyView previewWallpaperSpinner = findLazyView(R.id.spinner_preview_wallpaper);
    public final LazyView homeScreenWarningText = findLazyView(R.id.text_home_screen_warning);
    public final LazyView previewColorButton = findLazyView(R.id.btn_preview_color);
    public final LazyView previewImageRow = findLazyView(R.id.row_preview_image);
    /**
     * Starts as Color.GRAY until something else assigns it.
     */
    public int placeholderColor = Color.GRAY;
    /**
     * Blank final LazyView fields from here on have no initializer, so Java requires each to be
     * assigned exactly once during construction.
     */
    public final LazyView showAsBcdView;
    public final LazyView use24HourView;
    public final LazyView showSecondsView;
    public final LazyView screenOrientationView;
    public final LazyView clockDirectionView;
    public final LazyView clockFitView;
    public final LazyView showBackgroundColorView;
    public final LazyView clockCornerRadiusView;
    public final LazyView clockPaddingView;
    public final LazyView useClockOffsetView;
    public final LazyView clockXOffsetView;
    public final LazyView clockYOffsetView;
    public final LazyView tapZoneLayoutView;
    public final LazyView leftZoneSizeView;
    public final LazyView middleZoneSizeView;
    public final LazyView rightZoneSizeView;
    /**
     * Image panels for on and off bits. The export casts their values to ImageSettingsPanel and
     * writes each panel's current state under its own xmlTag.
     */
    public final LazyView onImagePanel;
    public final LazyView offImagePanel;
    public List clockOptions;
    public final LazyView cellCornerRadiusView;
    public final LazyView cellPaddingView;
    public final LazyView hmsPaddingView;
    public final LazyView showHmsDividerView;
    public final LazyView hmsDividerView;
    /**
     * Written unchanged as the time_zone_id element, so whatever string is stored here appears in
     * the theme.
     */
    public String timeZoneId;
    public final LazyView showUnusedCellsView;
    public final LazyView showOnColorView;
    public final LazyView showOnBorderView;
    public final LazyView onBorderSizeView;
    public final LazyView showOnGlowView;
    public final LazyView onGlowSizeView;
    public final LazyView showOffColorView;
    public final LazyView showOffBorderView;
    public final LazyView offBorderSizeView;
    public final LazyView showOnLabelsView;
    public final LazyView onLabelCustomTextView;
    public final LazyView onLabelFontSizeView;
    public final LazyView showOnLabelOutlineView;
    public final LazyView onLabelOutlineWidthView;
    public final LazyView showOnLabelShadowView;
    public final LazyView onLabelShadowBlurView;
    public final LazyView onLabelShadowXOffsetView;
    public final LazyView onLabelShadowYOffsetView;
    public final LazyView onLabelUseOffsetView;
    public final LazyView onLabelXOffsetView;
    public final LazyView onLabelYOffsetView;
    public final LazyView showOffLabelsView;
    public final LazyView offLabelCustomTextView;
    public final LazyView offLabelFontSizeView;
    public final LazyView showOffLabelOutlineView;
    public final LazyView offLabelOutlineWidthView;
    public final LazyView showOffLabelShadowView;
    public final LazyView offLabelShadowBlurView;
    public final LazyView offLabelShadowXOffsetView;
    public final LazyView leftZoneActionSpinner;
    public final LazyView middleZoneActionSpinner;
    public final LazyView rightZoneActionSpinner;
    public final LazyView offLabelShadowYOffsetView;
    public final LazyView offLabelUseOffsetView;
    public final LazyView offLabelXOffsetView;
    public final LazyView offLabelYOffsetView;
    public final LazyView showDecimalLabelsView;
    public final LazyView decimalLabelPositionView;
    public final LazyView decimalCellSizeView;
    public final LazyView decimalLabelAlignView;
    public final LazyView showHmsSeparatorView;
    public final LazyView hmsSeparatorCharView;
    public final LazyView decimalLabelMonospaceView;
    public final LazyView decimalLabelFontSizeView;
    public final LazyView showDecimalLabelOutlineView;
    /**
     * Packed colour-picker target selector kept as a plain int. The export code does not read it.
     */
    public int selectedColorTarget;
    public final LazyView decimalLabelOutlineWidthView;
    public final LazyView showDecimalLabelShadowView;
    public final LazyView decimalLabelShadowBlurView;
    public final LazyView decimalLabelShadowXOffsetView;
    public final LazyView decimalLabelShadowYOffsetView;
    public final LazyView decimalLabelUseOffsetView;
    public final LazyView decimalLabelXOffsetView;
    public final LazyView decimalLabelYOffsetView;
    public final LazyView onLabelTextSpinner;
    public final LazyView showDateView;
    public final LazyView offLabelTextSpinner;
    public final LazyView datePositionView;
    public final LazyView dateDirectionView;
    public final LazyView dateCellSizeView;
    public final LazyView dateMonospaceTimeView;
    public final LazyView dateFontSizeView;
    public final LazyView showDateOutlineView;
    /**
     * Label and date text styles. The export reads font, color, outlineColor and shadowColor from
     * each one.
     */
    public final FontHolder onLabelStyle;
    public final FontHolder offLabelStyle;
    public final FontHolder decimalLabelStyle;
    public final FontHolder dateStyleHolder;
    /**
     * Used as the theme's name attribute, passed through escapeXml so quotes or angle brackets in
     * it cannot break the attribute.
     */
    public String lastStatusText;

    // -------------------------------------------------------------------------
    // Theme export
    // -------------------------------------------------------------------------

    /** Writes all current settings as an XML theme to the given uri and reports the result in a toast. */
    public final void exportTheme(Uri uri) {
        // The four style holders are copied into locals once, so every section below reads the
        // same objects even if a field is reassigned during the export.
        final FontHolder dateStyle = this.dateStyleHolder;
        final FontHolder decimalStyle = this.decimalLabelStyle;
        final FontHolder offStyle = this.offLabelStyle;
        final FontHolder onStyle = this.onLabelStyle;

        // openOutputStream may return null; requireNonNull then throws NullPointerException, which
        // the outer catch turns into the error toast. Any failure to open the stream ends the same
        // way.
        try {
            BufferedWriter w = new BufferedWriter(
                new OutputStreamWriter(Objects.requireNonNull(getContentResolver().openOutputStream(uri)), Encodings.UTF_8),
                8192
            );
            try {
                // A single state object, with a two-space indent, is shared by every write below.
                // Nested helpers receive the same instance, so their indentation continues from
                // the enclosing level.
                XmlWriterState state = new XmlWriterState();
                state.indent = "  ";
                // The declared encoding matches the Encodings.UTF_8 charset given to the
                // OutputStreamWriter, so readers decode the bytes the way they were written.
                w.write("<?xml version='1.0' encoding='utf-8'?>\n");
                // The root element is opened here and left open until the closing tag after the
                // last section.
                w.write("<theme name=\"" + escapeXml(lastStatusText) + "\" version=\"2\">\n");

                // ---- Wallpaper -----------------------------------------
                ClockLayout cfg = getWidgetSettings();
                // cfg comes from getWidgetSettings() on the line above. The wallpaper block is
                // written from it, and cfg.wallpaperSource is reused later when collecting images
                // to embed.
                writeXmlComment(w, state, "Wallpaper");
                writeXmlNested(w, state, "wallpaper", new ExportTask(cfg, w, state, (byte) 1));

                // ---- Time Settings ------------------------------------
                writeXmlComment(w, state, "Time Settings");
                // Booleans are written straight from the switch state at export time, so the theme
                // records what is on screen, not what was last saved.
                writeXmlElement(w, state, "show_as_bcd", getTertiarySwitch().isChecked());
                writeXmlElement(w, state, "use_24_hour", get24HourSwitch().isChecked());
                writeXmlElement(w, state, "show_seconds", getShowSecondsSwitch().isChecked());
                writeXmlElement(w, state, "time_zone_id", timeZoneId);

                // ---- Layout -----------------------------------------------
                writeXmlComment(w, state, "Layout");
                // Keys.selectedArrayValue receives the spinner, the resources and a values array
                // id, so the exported value comes from that array for the current selection.
                writeXmlElement(w, state, "screen_orientation", Keys.selectedArrayValue(getOrientationSpinner(),
                    getResources(), R.array.screen_orientation_values));
                writeXmlElement(w, state, "clock_direction", Keys.selectedArrayValue(getFontSpinner(),
                    getResources(), R.array.clock_direction_values));
                writeXmlElement(w, state, "clock_fit", Keys.selectedArrayValue(getFontWeightSpinner(),
                    getResources(), R.array.clock_fit_values));
                writeXmlElement(w, state, "show_background_color", getQuaternarySwitch().isChecked());
                // Colours go through toHexColor, so every colour in the theme uses the same
                // textual form.
                writeXmlElement(w, state, "background_color", toHexColor(backgroundColor));
                writeXmlElement(w, state, "clock_corner_radius", getAlphaSeekBar().getProgress());
                writeXmlElement(w, state, "clock_padding", getBlueSeekBar().getProgress());
                writeXmlElement(w, state, "use_clock_offset", getUseClockOffsetSwitch().isChecked());
                // The offset sliders are stored with a bias of 100, and subtracting it gives a
                // signed offset. A progress of 130 exports as 30, 100 as 0, and 0 as -100.
                writeXmlElement(w, state, "clock_x_offset", getSizeSeekBar().getProgress() - 100);
                writeXmlElement(w, state, "clock_y_offset", getOpacitySeekBar().getProgress() - 100);

                // ---- Tap Zones --------------------------------------------
                writeXmlElement(w, state, "tap_zone_layout", Keys.selectedArrayValue(getTextSpinner(),
                    getResources(), R.array.tap_zone_layout_values));
                // Each zone action spinner is pulled from its LazyView and cast to Spinner. All
                // three zones read their values from the same zone_action_values array.
                writeXmlElement(w, state, "left_zone_action", Keys.selectedArrayValue(
                    (Spinner) leftZoneActionSpinner.getValue(), getResources(), R.array.zone_action_values));
                writeXmlElement(w, state, "middle_zone_action", Keys.selectedArrayValue(
                    (Spinner) middleZoneActionSpinner.getValue(), getResources(), R.array.zone_action_values));
                writeXmlElement(w, state, "right_zone_action", Keys.selectedArrayValue(
                    (Spinner) rightZoneActionSpinner.getValue(), getResources(), R.array.zone_action_values));
                // Zone sizes are exported as raw progress with no bias, unlike the offsets above.
                writeXmlElement(w, state, "left_zone_size", getSeekBarStepA().getProgress());
                writeXmlElement(w, state, "middle_zone_size", getSeekBarStepB().getProgress());
                writeXmlElement(w, state, "right_zone_size", getRedSeekBar().getProgress());

                // ---- Cells ----------------------------------------------------
                writeXmlComment(w, state, "Cells");
                writeXmlElement(w, state, "cell_corner_radius", getBrightnessSeekBar2().getProgress());
                writeXmlElement(w, state, "cell_padding", getContrastSeekBar2().getProgress());
                writeXmlElement(w, state, "hms_padding", getHmsPaddingSlider().getProgress());
                writeXmlElement(w, state, "show_hms_divider", getShowHmsDividerSwitch().isChecked());
                writeXmlElement(w, state, "hms_divider", getHmsDividerSlider().getProgress());
                writeXmlElement(w, state, "hms_divider_color", toHexColor(hmsDividerColor));
                writeXmlElement(w, state, "show_unused_cells", getShowUnusedCellsSwitch().isChecked());

                // ---- On Bits ------------------------------------------------
                writeXmlComment(w, state, "On Bits");
                writeXmlElement(w, state, "show_on_color", getSwitchFlagD().isChecked());
                writeXmlElement(w, state, "on_color", toHexColor(onColor));
                writeXmlElement(w, state, "show_on_border", getSwitchFlagF().isChecked());
                writeXmlElement(w, state, "on_border_color", toHexColor(onBorderColor));
                writeXmlElement(w, state, "on_border_size", getOnBorderSizeSlider().getProgress());
                writeXmlElement(w, state, "show_on_glow", getSwitchFlagG().isChecked());
                writeXmlElement(w, state, "on_glow_color", toHexColor(onGlowColor));
                writeXmlElement(w, state, "on_glow_size", getOnGlowSizeSlider().getProgress());
                {
                    // currentState() takes the panel's live state at this moment. The element name
                    // comes from the panel's own xmlTag, so the on and off panels write under
                    // different tags through the same code.
                    ImageSettingsPanel onPanel = (ImageSettingsPanel) onImagePanel.getValue();
                    PanelState onLive = onPanel.currentState();
                    writeXmlNested(w, state, onPanel.xmlTag, new ExportTask(onLive, w, state, (byte) 4));
                }

                // ---- Off Bits ------------------------------------------------
                writeXmlComment(w, state, "Off Bits");
                writeXmlElement(w, state, "show_off_color", getOffColorSwitch().isChecked());
                // The off bits section repeats the colour and border pattern of the on bits, but
                // has no glow entries.
                writeXmlElement(w, state, "off_color", toHexColor(offColor));
                writeXmlElement(w, state, "show_off_border", getOffBorderSwitch().isChecked());
                writeXmlElement(w, state, "off_border_color", toHexColor(offBorderColor));
                writeXmlElement(w, state, "off_border_size", getSeekBarStepC().getProgress());
                {
                    ImageSettingsPanel offPanel = (ImageSettingsPanel) offImagePanel.getValue();
                    PanelState offLive = offPanel.currentState();
                    // Same export path as the on panel, with the off panel's tag and state.
                    writeXmlNested(w, state, offPanel.xmlTag, new ExportTask(offLive, w, state, (byte) 4));
                }

                // ---- On Labels --------------------------------------------------
                writeXmlComment(w, state, "On Labels");
                writeXmlElement(w, state, "show_on_labels", getBlurSwitch().isChecked());
                writeXmlElement(w, state, "on_label_text", Keys.selectedArrayValue(
                    (Spinner) onLabelTextSpinner.getValue(), getResources(), R.array.bit_label_text_values));
                {
                    // getText() may return null, and null text exports as an empty element value.
                    Editable ot = getHexEditText().getText();
                    writeXmlElement(w, state, "on_label_custom_text", ot != null ? ot.toString() : "");
                }
                // resolveFilesPath gets the activity and the style's font, and its result is what
                // the theme stores as the font path.
                writeXmlElement(w, state, "on_label_font_path", resolveFilesPath(this, onStyle.font));
                writeXmlElement(w, state, "on_label_font_size", getOnLabelFontSizeSlider().getProgress());
                writeXmlElement(w, state, "on_label_color", toHexColor(onStyle.color));
                writeXmlElement(w, state, "show_on_label_outline", getSwitchFlagH().isChecked());
                writeXmlElement(w, state, "on_label_outline_color", toHexColor(onStyle.outlineColor));
                writeXmlElement(w, state, "on_label_outline_width", getOnLabelOutlineWidthSlider().getProgress());
                writeXmlElement(w, state, "show_on_label_shadow", getOnLabelShadowSwitch().isChecked());
                writeXmlElement(w, state, "on_label_shadow_color", toHexColor(onStyle.shadowColor));
                writeXmlElement(w, state, "on_label_shadow_blur", getOnLabelShadowBlurSlider().getProgress());
                // Label shadow and position sliders use a bias of 50 rather than 100. A progress
                // of 20 exports as -30, and 50 as 0.
                writeXmlElement(w, state, "on_label_shadow_x_offset", getOnLabelShadowXOffsetSlider().getProgress() - 50);
                writeXmlElement(w, state, "on_label_shadow_y_offset", getOnLabelShadowYOffsetSlider().getProgress() - 50);
                writeXmlElement(w, state, "on_label_use_offset", getSecondarySwitch().isChecked());
                writeXmlElement(w, state, "on_label_x_offset", getOnLabelXOffsetSlider().getProgress() - 50);
                writeXmlElement(w, state, "on_label_y_offset", getOnLabelYOffsetSlider().getProgress() - 50);

                // ---- Off Labels -------------------------------------------------
                writeXmlComment(w, state, "Off Labels");
                writeXmlElement(w, state, "show_off_labels", getShowOffLabelsSwitch().isChecked());
                writeXmlElement(w, state, "off_label_text", Keys.selectedArrayValue(
                    (Spinner) offLabelTextSpinner.getValue(), getResources(), R.array.bit_label_text_values));
                {
                    Editable ct = getCustomEditText().getText();
                    writeXmlElement(w, state, "off_label_custom_text", ct != null ? ct.toString() : "");
                }
                // Off label fields mirror the on label block element for element, reading offStyle
                // in place of onStyle.
                writeXmlElement(w, state, "off_label_font_path", resolveFilesPath(this, offStyle.font));
                writeXmlElement(w, state, "off_label_font_size", getOffLabelFontSizeSlider().getProgress());
                writeXmlElement(w, state, "off_label_color", toHexColor(offStyle.color));
                writeXmlElement(w, state, "show_off_label_outline", getOffLabelOutlineSwitch().isChecked());
                writeXmlElement(w, state, "off_label_outline_color", toHexColor(offStyle.outlineColor));
                writeXmlElement(w, state, "off_label_outline_width", getOffLabelOutlineWidthSlider().getProgress());
                writeXmlElement(w, state, "show_off_label_shadow", getOffLabelShadowSwitch().isChecked());
                writeXmlElement(w, state, "off_label_shadow_color", toHexColor(offStyle.shadowColor));
                writeXmlElement(w, state, "off_label_shadow_blur", getOffLabelShadowBlurSlider().getProgress());
                writeXmlElement(w, state, "off_label_shadow_x_offset", getOffLabelShadowXOffsetSlider().getProgress() - 50);
                writeXmlElement(w, state, "off_label_shadow_y_offset", getOffLabelShadowYOffsetSlider().getProgress() - 50);
                writeXmlElement(w, state, "off_label_use_offset", getSwitchFlagE().isChecked());
                writeXmlElement(w, state, "off_label_x_offset", getOffLabelXOffsetSlider().getProgress() - 50);
                writeXmlElement(w, state, "off_label_y_offset", getOffLabelYOffsetSlider().getProgress() - 50);

                // ---- Decimal Time ----------------------------------------------
                writeXmlComment(w, state, "Decimal Time");
                writeXmlElement(w, state, "show_decimal_labels", getShowDecimalPointSwitch().isChecked());
                writeXmlElement(w, state, "decimal_label_position",
                    Keys.selectedArrayValue(getBitLabelSpinner(), getResources(), R.array.decimal_label_position_values));
                writeXmlElement(w, state, "decimal_cell_size", getSenarySeekBar().getProgress());
                // decimal_label_align is exported as a switch's boolean state, not as a spinner
                // value.
                writeXmlElement(w, state, "decimal_label_align", getBoldSwitch().isChecked());
                writeXmlElement(w, state, "show_hms_separator", getSwitchF3().isChecked());
                {
                    // The separator character is read as free text from an edit field, and null
                    // text becomes an empty string.
                    Editable ev = getNameEditText().getText();
                    writeXmlElement(w, state, "hms_separator_char", ev != null ? ev.toString() : "");
                }
                writeXmlElement(w, state, "decimal_label_font_path", resolveFilesPath(this, decimalStyle.font));
                writeXmlElement(w, state, "decimal_label_monospace", getItalicSwitch().isChecked());
                writeXmlElement(w, state, "decimal_label_font_size", getSeptenarySeekBar().getProgress());
                writeXmlElement(w, state, "decimal_label_color", toHexColor(decimalStyle.color));
                writeXmlElement(w, state, "show_decimal_label_outline", getOctonarySwitch().isChecked());
                writeXmlElement(w, state, "decimal_label_outline_color", toHexColor(decimalStyle.outlineColor));
                writeXmlElement(w, state, "decimal_label_outline_width", getOctonarySeekBar().getProgress());
                writeXmlElement(w, state, "show_decimal_label_shadow", getNonarySwitch().isChecked());
                writeXmlElement(w, state, "decimal_label_shadow_color", toHexColor(decimalStyle.shadowColor));
                writeXmlElement(w, state, "decimal_label_shadow_blur", getNonarySeekBar().getProgress());
                // Decimal label offsets use the same bias of 50 as the other label offsets.
                writeXmlElement(w, state, "decimal_label_shadow_x_offset",
                    getGlowSeekBar().getProgress() - 50);
                writeXmlElement(w, state, "decimal_label_shadow_y_offset",
                    getDecimalLabelShadowYOffsetSlider().getProgress() - 50);
                writeXmlElement(w, state, "decimal_label_use_offset",
                    getDecimalLabelUseOffsetSwitch().isChecked());
                writeXmlElement(w, state, "decimal_label_x_offset",
                    getDecimalLabelXOffsetSlider().getProgress() - 50);
                writeXmlElement(w, state, "decimal_label_y_offset",
                    getDecimalLabelYOffsetSlider().getProgress() - 50);

                // ---- Date --------------------------------------------------------
                writeXmlComment(w, state, "Date");
                writeXmlElement(w, state, "show_date", getAutoBrightnessSwitch().isChecked());
                writeXmlElement(w, state, "date_position",
                    Keys.selectedArrayValue(getDatePositionSpinner(), getResources(), R.array.date_position_values));
                writeXmlElement(w, state, "date_direction",
                    Keys.selectedArrayValue(getDateDirectionSpinner(), getResources(), R.array.date_direction_values));
                writeXmlElement(w, state, "date_cell_size", getDateCellSizeSlider().getProgress());
                // Each date row exports two elements: its selected format through
                // getSelectedValue, and its customText field, with null text written as empty.
                writeXmlElement(w, state, "date_left_format",
                    getSelectedValue(getDateLeftRow()));
                {
                    Editable v = getDateLeftRow().customText.getText();
                    writeXmlElement(w, state, "date_left_custom", v != null ? v.toString() : "");
                }
                writeXmlElement(w, state, "date_center_format",
                    getSelectedValue(getDateCenterRow()));
                {
                    Editable v = getDateCenterRow().customText.getText();
                    writeXmlElement(w, state, "date_center_custom", v != null ? v.toString() : "");
                }
                writeXmlElement(w, state, "date_right_format",
                    getSelectedValue(getDateRightRow()));
                {
                    Editable v = getDateRightRow().customText.getText();
                    writeXmlElement(w, state, "date_right_custom", v != null ? v.toString() : "");
                }
                // Date style values come from dateStyle, copied at the start, the same way as for
                // the label styles.
                writeXmlElement(w, state, "date_font_path", resolveFilesPath(this, dateStyle.font));
                writeXmlElement(w, state, "date_monospace_time", getTimeSwitch().isChecked());
                writeXmlElement(w, state, "date_font_size", getPrimarySeekBar().getProgress());
                writeXmlElement(w, state, "date_color", toHexColor(dateStyle.color));
                writeXmlElement(w, state, "show_date_outline", getQuinarySwitch().isChecked());
                writeXmlElement(w, state, "date_outline_color", toHexColor(dateStyle.outlineColor));
                writeXmlElement(w, state, "date_outline_width", getSpacingSeekBar().getProgress());
                writeXmlElement(w, state, "show_date_shadow", getSeptenarySwitch().isChecked());
                writeXmlElement(w, state, "date_shadow_color", toHexColor(dateStyle.shadowColor));
                writeXmlElement(w, state, "date_shadow_blur", getTertiarySeekBar().getProgress());
                writeXmlElement(w, state, "date_shadow_x_offset", getSecondarySeekBar().getProgress() - 50);
                writeXmlElement(w, state, "date_shadow_y_offset", getQuaternarySeekBar().getProgress() - 50);
                writeXmlElement(w, state, "date_use_offset", getPrimarySwitch().isChecked());
                writeXmlElement(w, state, "date_x_offset", getQuinarySeekBar().getProgress() - 50);
                // The date y offset also subtracts 50, so a centred slider exports as 0.
                writeXmlElement(w, state, "date_y_offset", getDateYOffsetSlider().getProgress() - 50);

                // ---- Custom colors --------------------------------------------
                Map<String, Integer> customColors = WidgetSettings.getCustomColorsWithFallback(this, widgetId);
                // Label entries for background sizes are exported with the custom colors,
                // all other label entries with the custom labels.
                LinkedHashMap<String, String> sizeLabels = new LinkedHashMap<>();
                LinkedHashMap<String, String> customLabels = new LinkedHashMap<>();
                // Labels are split by key. A key belongs to the colours block only if it starts
                // with background_size_ and the rest of the key is in Keys.backgroundNames. A
                // background_size_ key whose remainder is not in that set stays with the custom
                // labels.
                for (Map.Entry<String, String> entry : WidgetSettings.getCustomLabelsWithFallback(this, widgetId).entrySet()) {
                    String key = entry.getKey();
                    if (StringUtils.startsWith(key, "background_size_", false)
                            && Keys.backgroundNames.contains(TextUtils2.removePrefix(key, "background_size_"))) {
                        sizeLabels.put(key, entry.getValue());
                    } else {
                        customLabels.put(key, entry.getValue());
                    }
                }
                // Colour ints are converted to hex text first, so they can sit in one string map
                // with the size labels moved out above.
                LinkedHashMap<String, String> hexMap = new LinkedHashMap<>();
                for (Map.Entry<String, Integer> entry : customColors.entrySet())
                    hexMap.put(entry.getKey(), toHexColor(entry.getValue()));
                // The combined map of hex colours and size labels is written as one block.
                Map<String, String> colorMap = MapUtils.plus(hexMap, sizeLabels);
                // The heading and block are skipped entirely when there is nothing to write, so a
                // theme without custom colours has no empty element.
                if (!colorMap.isEmpty()) {
                    writeXmlComment(w, state, "Custom Colors");
                    writeXmlNested(w, state, "custom_colors", new ExportTask(colorMap, w, state, (byte) 2));
                }

                // ---- Custom labels --------------------------------------------
                if (!customLabels.isEmpty()) {
                    writeXmlComment(w, state, "Custom Labels");
                    writeXmlNested(w, state, "custom_labels", new PickerTask(customLabels, this, w, state, (byte) 1));
                }

                // ---- Embedded images ----
                // Only "user:" images are embedded, each path once.
                {
                    // Candidate image paths are gathered from three sources: the wallpaper source
                    // of cfg, each image panel's imageState.path, and the values of custom labels
                    // whose keys Keys.isImageLabel accepts.
                    List<String> panelPaths = new ArrayList<>();
                    for (ImageSettingsPanel p : getImagePanels()) panelPaths.add(p.imageState.path);
                    List<String> allPaths = ListUtils.plus(PermissionChecker.asList(cfg.wallpaperSource), panelPaths);
                    LinkedHashMap<String, String> imageLabels = new LinkedHashMap<>();
                    for (Map.Entry<String, String> entry : customLabels.entrySet())
                        if (Keys.isImageLabel(entry.getKey())) imageLabels.put(entry.getKey(), entry.getValue());
                    List<String> allBgPaths = ListUtils.plus(allPaths, imageLabels.values());
                    List<String> userPaths = new ArrayList<>();
                    // Only paths starting with user: are kept. Other paths are not embedded and
                    // stay as plain references in their own elements.
                    for (String s : allBgPaths) {
                        Set<?> registry = WallpaperImages.registry;
                        if (StringUtils.startsWith(s, "user:", false)) userPaths.add(s);
                    }
                    List<Option<String, byte[]>> embeddedImages = new ArrayList<>();
                    // ListUtils.distinct collapses repeats, so a path used both as the wallpaper
                    // and on a panel is read and embedded once. A path whose readBytes result is
                    // null is skipped without failing the export.
                    for (String p : ListUtils.distinct(userPaths)) {
                        byte[] data = WallpaperImages.readBytes(this, p);
                        if (data != null) embeddedImages.add(UrlUtils.pairOf(p, data));
                    }
                    // The embedded images block is written only if at least one image was actually
                    // read.
                    if (!embeddedImages.isEmpty()) {
                        writeXmlComment(w, state, "Embedded Images");
                        writeXmlNested(w, state, "embedded_images", new ExportTask(embeddedImages, w, state, (byte) 3));
                    }
                }

                // This closes the root opened at the top. On success it is the last text written
                // before the writer is closed below.
                w.write("\n</theme>\n");
            } catch (Throwable e) {
                // On any failure while writing, the writer and the exception are handed to
                // UrlUtils.closeFinally, and the exception is rethrown. If it is an Exception,
                // this catch shows the error toast and returns, so the success toast never
                // appears.
                try {
                    UrlUtils.closeFinally(w, e);
                    throw e;
                } catch (Exception e1) {
                    Toast.makeText(this, R.string.export_theme_error, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // The writer is buffered, so output is complete only once closeFinally runs. The
            // success toast therefore comes after it, and a failure during closing lands in the
            // outer catch instead.
            UrlUtils.closeFinally(w, null);
            Toast.makeText(this, R.string.export_theme_success, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // Failures that occur outside the inner try, such as opening the stream or the final
            // close, end here with the same error toast.
            Toast.makeText(this, R.string.export_theme_error, Toast.LENGTH_SHORT).show();
        }
    }
}
