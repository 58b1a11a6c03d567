/*
 * Applies a ClockStyle to the clock settings screen, setting each switch, spinner, slider, color
 * button and label style from the values the style carries. applySettings first checks that every
 * image the style names can be read. If any cannot, it asks for access through
 * BuildFlags.requestImageAccess with a StyleCallback and returns without touching the screen.
 * Otherwise it works through the style field by field and skips nulls, so a partial style changes
 * only what it carries. Colors are held in int fields of the activity and in the FontHolder label
 * styles, and each slider is set together with its matching text field. The method ends by saving
 * wallpaper values when any were given, storing extra values and images under a key derived from
 * widgetId, and refreshing the preview.
 */
package com.ralrilio.bbc;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import unnamed.BaseActivity;
import unnamed.BuildFlags;
import unnamed.ClockStyle;
import unnamed.ColorTinter;
import unnamed.Defaults;
import unnamed.FontHolder;
import unnamed.ImageSettingsPanel;
import unnamed.ImageSource;
import unnamed.Keys;
import unnamed.LazyView;
import unnamed.SeekBarChangeHandler;
import unnamed.StateHolder;
import unnamed.StyleCallback;
import unnamed.WidgetSettings;

/**
 * The activity is its own seek bar listener, through both SeekBar.OnSeekBarChangeListener and
 * SeekBarChangeHandler. Every view it drives is held in a LazyView field, and applySettings is the
 * single path that loads a whole ClockStyle into those views and into the color fields below.
 */
public final class MainActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, SeekBarChangeHandler {
    /**
     * Wallpaper color taken from a ClockStyle in applySettings. The wallpaper color button is only
     * tinted with it, so this field is where the value itself lives. Setting it also marks that
     * wallpaper settings were supplied, which leads to the preview update and save at the end of
     * applySettings.
     */
    public int wallpaperColor;
    /**
     * Used in applySettings only as the source of the storage key -widgetId - 1. For example, 0
     * gives -1 and 5 gives -6, so every non-negative id maps to a negative key.
     */
    public int widgetId;
    /**
     * Background color from the last applied style. The background color button is tinted to match
     * whenever a style supplies one.
     */
    public int backgroundColor;
    /**
     * The on and off cell colors, border colors and glow color below follow one pattern.
     * applySettings writes the int here first and then tints the matching button with the same
     * field, so button and field always agree after a style is applied.
     */
    public int onColor;
    public int onBorderColor;
    public int onGlowColor;
    public int offColor;
    public int offBorderColor;
    public StateHolder stateHolder;
    /**
     * Overlay color for the tap zones, set and shown on its color button in the same way as the
     * cell colors.
     */
    public int tapZoneOverlayColor;
    /**
     * Each LazyView is built in the field initializer from a layout id alone. The view itself is
     * obtained through getValue() where it is used, and cast to the type the caller needs, such as
     * Button, Spinner or EditText.
     */
    public final LazyView btnMenu = findLazyView(com.ralrilio.bbc.R.id.btn_menu);
    public final LazyView setWallpaperButton = findLazyView(com.ralrilio.bbc.R.id.btn_set_wallpaper);
    public final LazyView startupActionSpinner = findLazyView(com.ralrilio.bbc.R.id.spinner_startup_action);
    public final LazyView screenTimeoutSpinner = findLazyView(com.ralrilio.bbc.R.id.spinner_screen_timeout);
    public final LazyView fullScreenClockButton = findLazyView(com.ralrilio.bbc.R.id.btn_show_full_screen_clock);
    public final LazyView previewWallpaperSpinner = findLazyView(com.ralrilio.bbc.R.id.spinner_preview_wallpaper);
    public final LazyView homeScreenWarningText = findLazyView(com.ralrilio.bbc.R.id.text_home_screen_warning);
    public final LazyView previewColorButton = findLazyView(com.ralrilio.bbc.R.id.btn_preview_color);
    public final LazyView previewImageRow = findLazyView(com.ralrilio.bbc.R.id.row_preview_image);
    public int placeholderColor = -7829368;
    /**
     * The wallpaper views from here on receive the wallpaper part of a style. Any of them being
     * set makes applySettings refresh the wallpaper preview and save the wallpaper settings.
     */
    public final LazyView wallpaperColorRow;
    public final LazyView wallpaperColorButton;
    public final LazyView wallpaperImageSwitch;
    public final LazyView wallpaperImageRow;
    public final LazyView wallpaperImagePreview;
    public final LazyView wallpaperScaleSpinner;
    public final LazyView wallpaperHorizontalAlignSpinner;
    public final LazyView wallpaperVerticalAlignSpinner;
    /**
     * Zoom and dim each have a slider and a text field that applySettings sets together through
     * setSliderValue, with 0 as the last argument.
     */
    public final LazyView wallpaperZoomSlider;
    public final LazyView wallpaperZoomEdit;
    /**
     * The offset X and Y slider and field pairs are set with -100 as the last argument of
     * setSliderValue, as are the clock offsets.
     */
    public final LazyView wallpaperOffsetXSlider;
    public final LazyView wallpaperOffsetXEdit;
    public final LazyView wallpaperOffsetYSlider;
    public final LazyView wallpaperOffsetYEdit;
    public final LazyView wallpaperDimSlider;
    public final LazyView wallpaperDimEdit;
    /**
     * ImageSettingsPanel views for the on and off cell images. applySettings hands each panel the
     * ImageSource from the style through setSource, and only after it has confirmed that the image
     * path can be read.
     */
    public final LazyView onImagePanel;
    public final LazyView offImagePanel;
    public List loadedItems;
    public final LazyView use24HourToggle;
    public final LazyView showUnusedCellsToggle;
    public final LazyView keepScreenOnToggle;
    public final LazyView timeZoneRow;
    public final LazyView timeZoneButton;
    public final LazyView timeZoneLabel;
    public final LazyView timeZoneClearButton;
    public final LazyView timeZoneText;
    /**
     * Id of the chosen time zone. It is replaced whenever a style carries one, and the time zone
     * text is then set from formatTimeZone of this id.
     */
    public String timeZoneId;
    public final LazyView screenOrientationView;
    public final LazyView clockDirectionView;
    public final LazyView clockFitView;
    public final LazyView backgroundColorRow;
    public final LazyView backgroundColorButton;
    public final LazyView customClockSizeToggle;
    public final LazyView customClockSizeSection;
    /**
     * Clock width and height sliders. Their visibility follows the custom size switch through
     * customClockSizeSection, and their values are set with 0 as the last argument of
     * setSliderValue.
     */
    public final LazyView clockWidthSlider;
    public final LazyView clockHeightSlider;
    public final LazyView clockOffsetToggle;
    public final LazyView clockOffsetXSlider;
    public final LazyView onImageSection;
    public final LazyView clockOffsetYSlider;
    public final LazyView offImageSection;
    public final LazyView clockWidthEdit;
    public final LazyView clockWidthRow;
    public final LazyView clockHeightEdit;
    public final LazyView clockHeightRow;
    public final LazyView clockOffsetRow;
    public final LazyView clockOffsetSection;
    public final LazyView clockOffsetXEdit;
    public final LazyView clockOffsetXRow;
    public final LazyView clockOffsetYEdit;
    /**
     * Tap zone layout spinner and the views of the three zones. A new layout selection in
     * applySettings is followed at once by updateTapZoneLayout.
     */
    public final LazyView tapZoneLayoutRow;
    public final LazyView tapZoneLayoutView;
    public final LazyView leftZoneActionRow;
    public final LazyView middleZoneActionRow;
    public final LazyView rightZoneActionRow;
    public final LazyView tapZoneSection;
    public final LazyView tapZoneHint;
    public final LazyView tapZoneLayoutLabel;
    /**
     * The left, middle and right action spinners all select from the same zone_action_values
     * array, so one stored number means the same action in any zone.
     */
    public final LazyView leftZoneActionSpinner;
    public final LazyView middleZoneActionSpinner;
    public final LazyView rightZoneActionSpinner;
    public final LazyView leftZoneSizeRow;
    public final LazyView leftZoneSizeSlider;
    public final LazyView leftZoneSizeEdit;
    public final LazyView middleZoneSizeRow;
    public final LazyView middleZoneSizeSlider;
    public final LazyView middleZoneSizeEdit;
    public final LazyView rightZoneSizeRow;
    public final LazyView rightZoneSizeSlider;
    public final LazyView rightZoneSizeEdit;
    public final LazyView showTapZonesToggle;
    public final LazyView fullScreenToggle;
    public final LazyView cellSpacingRow;
    public final LazyView cellSpacingSlider;
    public int lastSelection;
    public final LazyView cellSpacingEdit;
    public final LazyView cellCornerRadiusSlider;
    public final LazyView cellCornerRadiusEdit;
    public final LazyView clockPaddingSlider;
    public final LazyView clockPaddingEdit;
    public final LazyView clockCornerRadiusSlider;
    public final LazyView clockCornerRadiusEdit;
    public final LazyView tapZoneOverlayColorRow;
    public final LazyView tapZoneOverlayColorButton;
    public final LazyView onColorButton;
    public final LazyView onBorderColorRow;
    public final LazyView onBorderColorButton;
    public final LazyView onBorderWidthRow;
    public final LazyView onBorderWidthEdit;
    public final LazyView onGlowColorRow;
    public final LazyView onGlowColorButton;
    public final LazyView onGlowSizeRow;
    public final LazyView onGlowSizeEdit;
    public final LazyView offColorRow;
    public final LazyView offColorButton;
    public final LazyView offBorderColorRow;
    public final LazyView offBorderColorButton;
    public final LazyView offBorderWidthRow;
    public final LazyView offBorderWidthEdit;
    public final LazyView offBorderWidthSlider;
    /**
     * The more-options view of each label group is read, not set, by applySettings. Its current
     * visibility decides whether the font, outline, shadow and offset rows may be shown when
     * labels are switched on.
     */
    public final LazyView onLabelMoreOptions;
    public final LazyView onLabelMoreButton;
    public final LazyView onLabelSection;
    public final LazyView onLabelTextSpinner;
    public final LazyView onLabelCustomTextRow;
    public final LazyView onLabelFontRow;
    public final LazyView onLabelFontText;
    public final LazyView onLabelSizeEdit;
    public final LazyView onLabelSizeSlider;
    public final LazyView onLabelColorButton;
    public final LazyView onLabelOutlineRow;
    public final LazyView onLabelOutlineToggle;
    public final LazyView onLabelOutlineColorRow;
    public final LazyView onLabelOutlineColorButton;
    public final LazyView onLabelOutlineWidthRow;
    public final LazyView onLabelOutlineWidthEdit;
    public final LazyView onLabelShadowRow;
    public final LazyView onLabelShadowSettings;
    public final LazyView onLabelShadowColorButton;
    public final LazyView onLabelShadowRadiusEdit;
    public final LazyView onLabelShadowDxEdit;
    public final LazyView onLabelShadowDyEdit;
    public final LazyView onLabelOffsetRow;
    public final LazyView onLabelOffsetSettings;
    public final LazyView onLabelOffsetXEdit;
    public final LazyView onLabelOffsetYEdit;
    public final LazyView offLabelMoreOptions;
    public final LazyView offLabelSection;
    public final LazyView offLabelTextSpinner;
    public final LazyView offLabelCustomTextRow;
    public final LazyView offLabelFontRow;
    public final LazyView offLabelFontText;
    public final LazyView offLabelSizeEdit;
    public final LazyView offLabelColorButton;
    public final LazyView offLabelOutlineRow;
    public final LazyView offLabelOutlineColorRow;
    public final LazyView offLabelOutlineColorButton;
    public final LazyView offLabelOutlineWidthRow;
    public final LazyView offLabelOutlineWidthEdit;
    public final LazyView offLabelShadowRow;
    public final LazyView offLabelShadowSettings;
    public final LazyView offLabelShadowColorButton;
    public final LazyView offLabelShadowRadiusEdit;
    public final LazyView offLabelShadowDxSlider;
    public final LazyView offLabelShadowDxEdit;
    public final LazyView offLabelShadowDyEdit;
    public final LazyView offLabelOffsetRow;
    public final LazyView offLabelOffsetSettings;
    public final LazyView offLabelOffsetXEdit;
    public final LazyView offLabelOffsetYEdit;
    public final LazyView decimalLabelMoreOptions;
    public final LazyView decimalLabelSection;
    public final LazyView decimalLabelMarginEdit;
    public final LazyView decimalLabelCustomSeparatorRow;
    public final LazyView decimalLabelFontRow;
    public final LazyView decimalLabelFontText;
    public final LazyView decimalLabelSizeEdit;

    /**
     * Applies every non-null value of the ClockStyle to the screen. It checks image access first,
     * because a style whose images cannot be read is not applied at all here and the work is
     * handed to a StyleCallback. Each value runs independently of the others. A null field leaves
     * its view as it is, so calling this with a style holding only a few values changes only those
     * views. The call always ends by storing the style's extra values and images under -widgetId -
     * 1 and calling refreshPreview, whatever else the style held.
     */
    public final void applySettings(ClockStyle op) {
        // Pending images in the style, or a wallpaper image that cannot be read, both lead to an
        // access request. The check runs before any view is touched, so an early return leaves the
        // screen exactly as it was.
        if (!op.pendingImages.isEmpty() || isInaccessible(op.wallpaperImage)) {
            // The StyleCallback is built from this activity and the same style, which keeps
            // everything needed to apply the style once access has been dealt with. The return
            // stops this call so nothing is applied twice.
            BuildFlags.requestImageAccess(this, op, new StyleCallback(this, op, (byte) 4));
            return;
        }
        // The on and off images are optional. When the ImageSource is null, null is passed to
        // isInaccessible in place of a path, and the result of that call alone decides whether to
        // request access.
        ImageSource onImage = op.onImage;
        if (isInaccessible(onImage == null ? null : onImage.path)) {
            BuildFlags.requestImageAccess(this, op, new StyleCallback(this, op, (byte) 4));
            return;
        }
        ImageSource offImage = op.offImage;
        if (isInaccessible(offImage != null ? offImage.path : null)) {
            BuildFlags.requestImageAccess(this, op, new StyleCallback(this, op, (byte) 4));
            return;
        }
        // Secondary images come from the style's images map. A null map is replaced by the shared
        // empty map, so the loop below simply does nothing rather than failing.
        Map map = op.images;
        // The same empty map also replaces a null extras map and a null images map at the end of
        // the method, before they are handed to WidgetSettings.
        Map emptyMap = Defaults.EMPTY_MAP;
        if (map == null) {
            map = emptyMap;
        }
        // Set only by the scan below. It is true when at least one image entry cannot be read.
        boolean hasInvalidSecondaryImage = false;
        if (!map.isEmpty()) {
            Iterator iterator = map.entrySet().iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                // Entries whose key is not an image key are skipped, whatever their value. The
                // scan stops at the first image entry whose path cannot be read, since one such
                // entry is enough to request access.
                Map.Entry entry = (Map.Entry) iterator.next();
                if (Keys.isImageKey((String) entry.getKey()) && isInaccessible((String) entry.getValue())) {
                    hasInvalidSecondaryImage = true;
                    break;
                }
            }
        }
        // Fourth and last access check. Past this point every image the style names has passed
        // isInaccessible, and the values are applied in one pass with no further early return.
        if (hasInvalidSecondaryImage) {
            BuildFlags.requestImageAccess(this, op, new StyleCallback(this, op, (byte) 4));
            return;
        }
        // Boolean values are unboxed only after the null test, so a missing value never reaches
        // setChecked and the switch keeps its current state.
        Boolean bool = op.use24Hour;
        if (bool != null) {
            boolean value = bool;
            use24HourSwitch().setChecked(value);
        }
        Boolean bool2 = op.showUnusedCells;
        if (bool2 != null) {
            boolean value = bool2;
            showUnusedCellsSwitch().setChecked(value);
        }
        Boolean bool3 = op.keepScreenOn;
        if (bool3 != null) {
            boolean value = bool3;
            keepScreenOnSwitch().setChecked(value);
        }
        // The id is stored before the text is formatted, because formatTimeZone is given the field
        // and not the raw string.
        String str = op.timeZone;
        if (str != null) {
            timeZoneId = str;
            ((TextView) timeZoneText.getValue()).setText(formatTimeZone(timeZoneId));
        }
        // intValue() truncates a fractional Number, so 1.9 becomes 1. The number is then passed to
        // Keys.selectValue together with the resources and the screen_orientation_values array.
        // The direction and fit spinners below follow the same steps, each with its own array.
        Number number = op.screenOrientation;
        if (number != null) {
            int value = number.intValue();
            Spinner spinner = screenOrientationSpinner();
            Resources resources = getResources();
            Keys.selectValue(spinner, resources, com.ralrilio.bbc.R.array.screen_orientation_values, value);
        }
        Number number2 = op.clockDirection;
        if (number2 != null) {
            int value = number2.intValue();
            Spinner spinner = clockDirectionSpinner();
            Resources resources = getResources();
            Keys.selectValue(spinner, resources, com.ralrilio.bbc.R.array.clock_direction_values, value);
        }
        Number number3 = op.clockFit;
        if (number3 != null) {
            int value = number3.intValue();
            Spinner spinner = clockFitSpinner();
            Resources resources = getResources();
            Keys.selectValue(spinner, resources, com.ralrilio.bbc.R.array.clock_fit_values, value);
        }
        // The color is kept in the field and only shown on the button. Later reads of the
        // background color therefore come from backgroundColor, not from the button.
        Number number4 = op.backgroundColor;
        if (number4 != null) {
            backgroundColor = number4.intValue();
            Button button = (Button) backgroundColorButton.getValue();
            ColorTinter.tint(button, backgroundColor);
        }
        // The switch and the visibility of the custom size section are set from the same value, so
        // they cannot disagree after this step. Width and height below are still set when the
        // switch is off, since each value is handled on its own.
        Boolean bool4 = op.customClockSize;
        if (bool4 != null) {
            boolean value = bool4;
            customClockSizeSwitch().setChecked(value);
            ((View) customClockSizeSection.getValue()).setVisibility(visibleIf(value));
        }
        // setSliderValue receives the slider, its text field, the stored value and a last argument
        // that differs by setting: 0 for sizes, spacing, radii and similar values, -100 for clock
        // and wallpaper offsets, and -50 for label and date shadow and offset shifts.
        Number number5 = op.clockWidth;
        if (number5 != null) {
            int value = number5.intValue();
            SeekBar bar = clockWidthSeekBar();
            EditText edit = (EditText) clockWidthEdit.getValue();
            setSliderValue(bar, edit, value, 0);
        }
        Number number6 = op.clockHeight;
        if (number6 != null) {
            int value = number6.intValue();
            SeekBar bar = clockHeightSeekBar();
            EditText edit = (EditText) clockHeightEdit.getValue();
            setSliderValue(bar, edit, value, 0);
        }
        Boolean bool5 = op.clockOffset;
        if (bool5 != null) {
            boolean value = bool5;
            clockOffsetSwitch().setChecked(value);
            ((View) clockOffsetSection.getValue()).setVisibility(visibleIf(value));
        }
        // The clock offsets pass -100 as the last argument, unlike the width and height just
        // above, which pass 0.
        Number number7 = op.clockOffsetX;
        if (number7 != null) {
            int value = number7.intValue();
            SeekBar bar = clockOffsetXSeekBar();
            EditText edit = (EditText) clockOffsetXEdit.getValue();
            setSliderValue(bar, edit, value, -100);
        }
        Number number8 = op.clockOffsetY;
        if (number8 != null) {
            int value = number8.intValue();
            SeekBar bar = clockOffsetYSeekBar();
            EditText edit = (EditText) clockOffsetYEdit.getValue();
            setSliderValue(bar, edit, value, -100);
        }
        // updateTapZoneLayout runs right after the new layout is selected, and only when the style
        // supplied a layout. A style without a layout value leaves both the spinner and the zone
        // views as they were.
        Number number9 = op.tapZoneLayout;
        if (number9 != null) {
            int value = number9.intValue();
            Spinner spinner = tapZoneLayoutSpinner();
            Resources resources = getResources();
            Keys.selectValue(spinner, resources, com.ralrilio.bbc.R.array.tap_zone_layout_values, value);
            updateTapZoneLayout();
        }
        // The three action spinners are handled alike, each taking its own value from the style
        // but reading the same values array.
        Number number10 = op.leftZoneAction;
        if (number10 != null) {
            int value = number10.intValue();
            Spinner spinner = (Spinner) leftZoneActionSpinner.getValue();
            Resources resources = getResources();
            Keys.selectValue(spinner, resources, com.ralrilio.bbc.R.array.zone_action_values, value);
        }
        Number number11 = op.middleZoneAction;
        if (number11 != null) {
            int value = number11.intValue();
            Spinner spinner = (Spinner) middleZoneActionSpinner.getValue();
            Resources resources = getResources();
            Keys.selectValue(spinner, resources, com.ralrilio.bbc.R.array.zone_action_values, value);
        }
        Number number12 = op.rightZoneAction;
        if (number12 != null) {
            int value = number12.intValue();
            Spinner spinner = (Spinner) rightZoneActionSpinner.getValue();
            Resources resources = getResources();
            Keys.selectValue(spinner, resources, com.ralrilio.bbc.R.array.zone_action_values, value);
        }
        // Zone sizes are set with 0 as the last argument of setSliderValue. Each is applied on its
        // own, so nothing here checks that the three sizes fit together.
        Number number13 = op.leftZoneSize;
        if (number13 != null) {
            int value = number13.intValue();
            SeekBar bar = leftZoneSizeSeekBar();
            EditText edit = (EditText) leftZoneSizeEdit.getValue();
            setSliderValue(bar, edit, value, 0);
        }
        Number number14 = op.middleZoneSize;
        if (number14 != null) {
            int value = number14.intValue();
            SeekBar bar = middleZoneSizeSeekBar();
            EditText edit = (EditText) middleZoneSizeEdit.getValue();
            setSliderValue(bar, edit, value, 0);
        }
        Number number15 = op.rightZoneSize;
        if (number15 != null) {
            int value = number15.intValue();
            SeekBar bar = rightZoneSizeSeekBar();
            EditText edit = (EditText) rightZoneSizeEdit.getValue();
            setSliderValue(bar, edit, value, 0);
        }
        // Cell spacing, cell corner radius, clock padding and clock corner radius all follow the
        // same slider and field pattern, with 0 as the last argument.
        Number number16 = op.cellSpacing;
        if (number16 != null) {
            int value = number16.intValue();
            SeekBar bar = cellSpacingSeekBar();
            EditText edit = (EditText) cellSpacingEdit.getValue();
            setSliderValue(bar, edit, value, 0);
        }
        Number number17 = op.cellCornerRadius;
        if (number17 != null) {
            int value = number17.intValue();
            SeekBar bar = cellCornerRadiusSeekBar();
            EditText edit = (EditText) cellCornerRadiusEdit.getValue();
            setSliderValue(bar, edit, value, 0);
        }
        Number number18 = op.clockPadding;
        if (number18 != null) {
            int value = number18.intValue();
            SeekBar bar = clockPaddingSeekBar();
            EditText edit = (EditText) clockPaddingEdit.getValue();
            setSliderValue(bar, edit, value, 0);
        }
        Number number19 = op.clockCornerRadius;
        if (number19 != null) {
            int value = number19.intValue();
            SeekBar bar = clockCornerRadiusSeekBar();
            EditText edit = (EditText) clockCornerRadiusEdit.getValue();
            setSliderValue(bar, edit, value, 0);
        }
        // Stored in the field first, then shown on its button, in the same way as the other
        // colors.
        Number number20 = op.tapZoneOverlayColor;
        if (number20 != null) {
            tapZoneOverlayColor = number20.intValue();
            Button button = (Button) tapZoneOverlayColorButton.getValue();
            ColorTinter.tint(button, tapZoneOverlayColor);
        }
        // Besides checking the switch, setTapZonesVisible is called with the same value, so the
        // tap zone display follows the switch even though no change listener is relied upon here.
        Boolean bool6 = op.showTapZones;
        if (bool6 != null) {
            boolean value = bool6;
            showTapZonesSwitch().setChecked(value);
            setTapZonesVisible(value);
        }
        Boolean bool7 = op.fullScreen;
        if (bool7 != null) {
            boolean value = bool7;
            fullScreenSwitch().setChecked(value);
        }
        // The on color is applied before the on image switch, border and glow. Each of these reads
        // only its own value, so the order does not affect the result.
        Number number21 = op.onColor;
        if (number21 != null) {
            onColor = number21.intValue();
            Button button = (Button) onColorButton.getValue();
            ColorTinter.tint(button, onColor);
        }
        // The on image section is shown or hidden to match the switch. The panel's image source is
        // set later, from the same ImageSource that passed the access check at the top.
        Boolean bool8 = op.onImageEnabled;
        if (bool8 != null) {
            boolean value = bool8;
            onImageSwitch().setChecked(value);
            ((View) onImageSection.getValue()).setVisibility(visibleIf(value));
        }
        Number number22 = op.onBorderColor;
        if (number22 != null) {
            onBorderColor = number22.intValue();
            Button button = (Button) onBorderColorButton.getValue();
            ColorTinter.tint(button, onBorderColor);
        }
        // The border width is applied before the border switch, so a width can be loaded even when
        // the border rows end up hidden.
        Number number23 = op.onBorderWidth;
        if (number23 != null) {
            int value = number23.intValue();
            SeekBar bar = onBorderWidthSeekBar();
            EditText edit = (EditText) onBorderWidthEdit.getValue();
            setSliderValue(bar, edit, value, 0);
        }
        // One flag drives both the border color row and the border width row, so the two rows are
        // always shown or hidden together.
        Boolean bool9 = op.onBorderEnabled;
        if (bool9 != null) {
            boolean value = bool9;
            onBorderSwitch().setChecked(value);
            ((View) onBorderColorRow.getValue()).setVisibility(visibleIf(value));
            ((View) onBorderWidthRow.getValue()).setVisibility(visibleIf(value));
        }
        // The glow switch controls both the glow color row and the glow size row, just as the
        // border switch does above.
        Boolean bool10 = op.onGlowEnabled;
        if (bool10 != null) {
            boolean value = bool10;
            onGlowSwitch().setChecked(value);
            ((View) onGlowColorRow.getValue()).setVisibility(visibleIf(value));
            ((View) onGlowSizeRow.getValue()).setVisibility(visibleIf(value));
        }
        Number number24 = op.onGlowSize;
        if (number24 != null) {
            int value = number24.intValue();
            SeekBar bar = onGlowSizeSeekBar();
            EditText edit = (EditText) onGlowSizeEdit.getValue();
            setSliderValue(bar, edit, value, 0);
        }
        Number number25 = op.onGlowColor;
        if (number25 != null) {
            onGlowColor = number25.intValue();
            Button button = (Button) onGlowColorButton.getValue();
            ColorTinter.tint(button, onGlowColor);
        }
        // setSource is called only when the style carries an on image. A null ImageSource leaves
        // the panel's current image unchanged rather than clearing it.
        ImageSource onImageSetting = op.onImage;
        if (onImageSetting != null) {
            ((ImageSettingsPanel) onImagePanel.getValue()).setSource(onImageSetting);
        }
        // The off cell values mirror the on cell values: the color is stored in offColor, then the
        // image switch and section, then the border color, width and switch.
        Number number26 = op.offColor;
        if (number26 != null) {
            offColor = number26.intValue();
            Button button = (Button) offColorButton.getValue();
            ColorTinter.tint(button, offColor);
        }
        Boolean bool11 = op.offImageEnabled;
        if (bool11 != null) {
            boolean value = bool11;
            offImageSwitch().setChecked(value);
            ((View) offImageSection.getValue()).setVisibility(visibleIf(value));
        }
        Number number27 = op.offBorderColor;
        if (number27 != null) {
            offBorderColor = number27.intValue();
            Button button = (Button) offBorderColorButton.getValue();
            ColorTinter.tint(button, offBorderColor);
        }
        Number number28 = op.offBorderWidth;
        if (number28 != null) {
            int value = number28.intValue();
            SeekBar bar = offBorderWidthSeekBar();
            EditText edit = (EditText) offBorderWidthEdit.getValue();
            setSliderValue(bar, edit, value, 0);
        }
        // The off border switch shows or hides the off border color and width rows together, like
        // the on border above.
        Boolean bool12 = op.offBorderEnabled;
        if (bool12 != null) {
            boolean value = bool12;
            offBorderSwitch().setChecked(value);
            ((View) offBorderColorRow.getValue()).setVisibility(visibleIf(value));
            ((View) offBorderWidthRow.getValue()).setVisibility(visibleIf(value));
        }
        // The off image panel is updated like the on panel, and only when the style carries an off
        // image.
        ImageSource offImageSetting = op.offImage;
        if (offImageSetting != null) {
            ((ImageSettingsPanel) offImagePanel.getValue()).setSource(offImageSetting);
        }
        // Turning labels on shows the label section. The font, outline, shadow and offset rows
        // appear only if more options were already expanded. For example, labels on with more
        // options hidden shows the section but keeps all four rows hidden, and labels off hides
        // all of them whatever the expansion.
        Boolean bool13 = op.onLabelsEnabled;
        if (bool13 != null) {
            boolean value = bool13;
            View moreOptions = (View) onLabelMoreOptions.getValue();
            // The expanded state is read before any visibility changes here, and the more-options
            // view itself is never changed by this method.
            boolean expanded = moreOptions.getVisibility() == View.VISIBLE;
            onLabelsSwitch().setChecked(value);
            ((View) onLabelSection.getValue()).setVisibility(visibleIf(value));
            ((View) onLabelFontRow.getValue()).setVisibility(visibleIf(value && expanded));
            ((View) onLabelOutlineRow.getValue()).setVisibility(visibleIf(value && expanded));
            ((View) onLabelShadowRow.getValue()).setVisibility(visibleIf(value && expanded));
            ((View) onLabelOffsetRow.getValue()).setVisibility(visibleIf(value && expanded));
        }
        // After the selection, the custom text row is made visible only for the value 2. Any other
        // value, such as 0 or 1, hides it.
        Number number29 = op.onLabelText;
        if (number29 != null) {
            int value = number29.intValue();
            Spinner spinner = (Spinner) onLabelTextSpinner.getValue();
            Resources resources = getResources();
            Keys.selectValue(spinner, resources, com.ralrilio.bbc.R.array.bit_label_text_values, value);
            ((View) onLabelCustomTextRow.getValue()).setVisibility(visibleIf(value == 2));
        }
        // The custom text is applied even when the selected label text is not 2, so it is already
        // in place if the user later picks the custom option.
        String str2 = op.onLabelCustomText;
        if (str2 != null) {
            onLabelCustomTextEdit().setText(str2);
        }
        // onLabelStyle is the FontHolder that collects the label's color, outline, shadow and
        // offset values. applyFont gets the holder, the font text view and the font string
        // together.
        String str3 = op.onLabelFont;
        FontHolder onStyle = onLabelStyle;
        if (str3 != null) {
            TextView fontText = (TextView) onLabelFontText.getValue();
            applyFont(onStyle, fontText, str3);
        }
        Number number30 = op.onLabelSize;
        if (number30 != null) {
            int value = number30.intValue();
            SeekBar bar = onLabelSizeSeekBar();
            EditText edit = (EditText) onLabelSizeEdit.getValue();
            setSliderValue(bar, edit, value, 0);
        }
        // Label colors are written into the FontHolder and not into an activity field, and the
        // button is tinted from the holder's value just written.
        Number number31 = op.onLabelColor;
        if (number31 != null) {
            onStyle.color = number31.intValue();
            Button button = (Button) onLabelColorButton.getValue();
            ColorTinter.tint(button, onStyle.color);
        }
        // The outline switch shows or hides the outline color and outline width rows together.
        Boolean bool14 = op.onLabelOutline;
        if (bool14 != null) {
            boolean value = bool14;
            onLabelOutlineSwitch().setChecked(value);
            ((View) onLabelOutlineColorRow.getValue()).setVisibility(visibleIf(value));
            ((View) onLabelOutlineWidthRow.getValue()).setVisibility(visibleIf(value));
        }
        Number number32 = op.onLabelOutlineColor;
        if (number32 != null) {
            onStyle.outlineColor = number32.intValue();
            Button button = (Button) onLabelOutlineColorButton.getValue();
            ColorTinter.tint(button, onStyle.outlineColor);
        }
        Number number33 = op.onLabelOutlineWidth;
        if (number33 != null) {
            int value = number33.intValue();
            SeekBar bar = onLabelOutlineWidthSeekBar();
            EditText edit = (EditText) onLabelOutlineWidthEdit.getValue();
            setSliderValue(bar, edit, value, 0);
        }
        // The shadow flag is stored in the FontHolder as well as on the switch, and the shadow
        // settings view follows it.
        Boolean bool15 = op.onLabelShadow;
        if (bool15 != null) {
            boolean value = bool15;
            onStyle.shadowEnabled = value;
            onLabelShadowSwitch().setChecked(value);
            ((View) onLabelShadowSettings.getValue()).setVisibility(visibleIf(value));
        }
        Number number34 = op.onLabelShadowColor;
        if (number34 != null) {
            onStyle.shadowColor = number34.intValue();
            Button button = (Button) onLabelShadowColorButton.getValue();
            ColorTinter.tint(button, onStyle.shadowColor);
        }
        // The chained assignment stores the radius in the FontHolder and hands the same int to the
        // slider, so style and view hold one value. Radius passes 0 as the last argument, while
        // the shadow shifts below pass -50.
        Number number35 = op.onLabelShadowRadius;
        if (number35 != null) {
            int n = onStyle.shadowRadius = number35.intValue();
            SeekBar bar = onLabelShadowRadiusSeekBar();
            EditText edit = (EditText) onLabelShadowRadiusEdit.getValue();
            setSliderValue(bar, edit, n, 0);
        }
        // Shadow X and Y shifts are stored in the FontHolder and set on their sliders with -50 as
        // the last argument.
        Number number36 = op.onLabelShadowDx;
        if (number36 != null) {
            int n = onStyle.shadowDx = number36.intValue();
            SeekBar bar = onLabelShadowDxSeekBar();
            EditText edit = (EditText) onLabelShadowDxEdit.getValue();
            setSliderValue(bar, edit, n, -50);
        }
        Number number37 = op.onLabelShadowDy;
        if (number37 != null) {
            int n = onStyle.shadowDy = number37.intValue();
            SeekBar bar = onLabelShadowDySeekBar();
            EditText edit = (EditText) onLabelShadowDyEdit.getValue();
            setSliderValue(bar, edit, n, -50);
        }
        // The offset flag is stored in the FontHolder, but the offset X and Y values that follow
        // go only to their slider and field pairs, not into the holder.
        Boolean bool16 = op.onLabelOffset;
        if (bool16 != null) {
            boolean value = bool16;
            onStyle.offsetEnabled = value;
            onLabelOffsetSwitch().setChecked(value);
            ((View) onLabelOffsetSettings.getValue()).setVisibility(visibleIf(value));
        }
        // Offset X and Y use -50 as the last argument, as the shadow shifts do.
        Number number38 = op.onLabelOffsetX;
        if (number38 != null) {
            int value = number38.intValue();
            SeekBar bar = onLabelOffsetXSeekBar();
            EditText edit = (EditText) onLabelOffsetXEdit.getValue();
            setSliderValue(bar, edit, value, -50);
        }
        Number number39 = op.onLabelOffsetY;
        if (number39 != null) {
            int value = number39.intValue();
            SeekBar bar = onLabelOffsetYSeekBar();
            EditText edit = (EditText) onLabelOffsetYEdit.getValue();
            setSliderValue(bar, edit, value, -50);
        }
        // Off labels repeat the on label steps against their own views and the offLabelStyle
        // holder. The font, outline, shadow and offset rows again need both labels on and more
        // options already expanded.
        Boolean bool17 = op.offLabelsEnabled;
        if (bool17 != null) {
            boolean value = bool17;
            View moreOptions = (View) offLabelMoreOptions.getValue();
            boolean expanded = moreOptions.getVisibility() == View.VISIBLE;
            offLabelsSwitch().setChecked(value);
            ((View) offLabelSection.getValue()).setVisibility(visibleIf(value));
            ((View) offLabelFontRow.getValue()).setVisibility(visibleIf(value && expanded));
            ((View) offLabelOutlineRow.getValue()).setVisibility(visibleIf(value && expanded));
            ((View) offLabelShadowRow.getValue()).setVisibility(visibleIf(value && expanded));
            ((View) offLabelOffsetRow.getValue()).setVisibility(visibleIf(value && expanded));
        }
        // As for on labels, only the value 2 shows the off custom text row.
        Number number40 = op.offLabelText;
        if (number40 != null) {
            int value = number40.intValue();
            Spinner spinner = (Spinner) offLabelTextSpinner.getValue();
            Resources resources = getResources();
            Keys.selectValue(spinner, resources, com.ralrilio.bbc.R.array.bit_label_text_values, value);
            ((View) offLabelCustomTextRow.getValue()).setVisibility(visibleIf(value == 2));
        }
        String str4 = op.offLabelCustomText;
        if (str4 != null) {
            offLabelCustomTextEdit().setText(str4);
        }
        // From here on, the off label font, color, outline and shadow values go into
        // offLabelStyle, in the same order as for on labels.
        String str5 = op.offLabelFont;
        FontHolder offStyle = offLabelStyle;
        if (str5 != null) {
            TextView fontText = (TextView) offLabelFontText.getValue();
            applyFont(offStyle, fontText, str5);
        }
        Number number41 = op.offLabelSize;
        if (number41 != null) {
            int value = number41.intValue();
            SeekBar bar = offLabelSizeSeekBar();
            EditText edit = (EditText) offLabelSizeEdit.getValue();
            setSliderValue(bar, edit, value, 0);
        }
        Number number42 = op.offLabelColor;
        if (number42 != null) {
            offStyle.color = number42.intValue();
            Button button = (Button) offLabelColorButton.getValue();
            ColorTinter.tint(button, offStyle.color);
        }
        Boolean bool18 = op.offLabelOutline;
        if (bool18 != null) {
            boolean value = bool18;
            offLabelOutlineSwitch().setChecked(value);
            ((View) offLabelOutlineColorRow.getValue()).setVisibility(visibleIf(value));
            ((View) offLabelOutlineWidthRow.getValue()).setVisibility(visibleIf(value));
        }
        Number number43 = op.offLabelOutlineColor;
        if (number43 != null) {
            offStyle.outlineColor = number43.intValue();
            Button button = (Button) offLabelOutlineColorButton.getValue();
            ColorTinter.tint(button, offStyle.outlineColor);
        }
        Number number44 = op.offLabelOutlineWidth;
        if (number44 != null) {
            int value = number44.intValue();
            SeekBar bar = offLabelOutlineWidthSeekBar();
            EditText edit = (EditText) offLabelOutlineWidthEdit.getValue();
            setSliderValue(bar, edit, value, 0);
        }
        // The shadow flag, color, radius, shifts and offset flag are stored in offLabelStyle and
        // shown on their views. Offset X and Y again go only to their sliders and fields.
        Boolean bool19 = op.offLabelShadow;
        if (bool19 != null) {
            boolean value = bool19;
            offStyle.shadowEnabled = value;
            offLabelShadowSwitch().setChecked(value);
            ((View) offLabelShadowSettings.getValue()).setVisibility(visibleIf(value));
        }
        Number number45 = op.offLabelShadowColor;
        if (number45 != null) {
            offStyle.shadowColor = number45.intValue();
            Button button = (Button) offLabelShadowColorButton.getValue();
            ColorTinter.tint(button, offStyle.shadowColor);
        }
        // The radius is stored in the holder and passed to the slider as one value, with 0 as the
        // last argument; the shifts below use -50.
        Number number46 = op.offLabelShadowRadius;
        if (number46 != null) {
            int n2 = offStyle.shadowRadius = number46.intValue();
            SeekBar bar = offLabelShadowRadiusSeekBar();
            EditText edit = (EditText) offLabelShadowRadiusEdit.getValue();
            setSliderValue(bar, edit, n2, 0);
        }
        Number number47 = op.offLabelShadowDx;
        if (number47 != null) {
            int n2 = offStyle.shadowDx = number47.intValue();
            SeekBar bar = offLabelShadowDxSeekBar();
            EditText edit = (EditText) offLabelShadowDxEdit.getValue();
            setSliderValue(bar, edit, n2, -50);
        }
        Number number48 = op.offLabelShadowDy;
        if (number48 != null) {
            int n2 = offStyle.shadowDy = number48.intValue();
            SeekBar bar = offLabelShadowDySeekBar();
            EditText edit = (EditText) offLabelShadowDyEdit.getValue();
            setSliderValue(bar, edit, n2, -50);
        }
        // The offset flag goes into offLabelStyle and controls the visibility of the offset
        // settings.
        Boolean bool20 = op.offLabelOffset;
        if (bool20 != null) {
            boolean value = bool20;
            offStyle.offsetEnabled = value;
            offLabelOffsetSwitch().setChecked(value);
            ((View) offLabelOffsetSettings.getValue()).setVisibility(visibleIf(value));
        }
        Number number49 = op.offLabelOffsetX;
        if (number49 != null) {
            int value = number49.intValue();
            SeekBar bar = offLabelOffsetXSeekBar();
            EditText edit = (EditText) offLabelOffsetXEdit.getValue();
            setSliderValue(bar, edit, value, -50);
        }
        Number number50 = op.offLabelOffsetY;
        if (number50 != null) {
            int value = number50.intValue();
            SeekBar bar = offLabelOffsetYSeekBar();
            EditText edit = (EditText) offLabelOffsetYEdit.getValue();
            setSliderValue(bar, edit, value, -50);
        }
        // Decimal labels use the same expand rule as on and off labels. The font, outline, shadow
        // and offset rows show only when decimal labels are on and their more-options view is
        // already visible.
        Boolean bool21 = op.decimalLabelsEnabled;
        if (bool21 != null) {
            boolean value = bool21;
            View moreOptions = (View) decimalLabelMoreOptions.getValue();
            boolean expanded = moreOptions.getVisibility() == View.VISIBLE;
            decimalLabelsSwitch().setChecked(value);
            ((View) decimalLabelSection.getValue()).setVisibility(visibleIf(value));
            ((View) decimalLabelFontRow.getValue()).setVisibility(visibleIf(value && expanded));
            ((View) decimalLabelOutlineRow.getValue()).setVisibility(visibleIf(value && expanded));
            ((View) decimalLabelShadowRow.getValue()).setVisibility(visibleIf(value && expanded));
            ((View) decimalLabelOffsetRow.getValue()).setVisibility(visibleIf(value && expanded));
        }
        // The decimal label position is chosen through decimal_label_position_values. Unlike the
        // tap zone and date positions, no update call follows the selection.
        Number number51 = op.decimalLabelPosition;
        if (number51 != null) {
            int value = number51.intValue();
            Spinner spinner = decimalLabelPositionSpinner();
            Resources resources = getResources();
            Keys.selectValue(spinner, resources, com.ralrilio.bbc.R.array.decimal_label_position_values, value);
        }
        Number number52 = op.decimalLabelMargin;
        if (number52 != null) {
            int value = number52.intValue();
            SeekBar bar = decimalLabelMarginSeekBar();
            EditText edit = (EditText) decimalLabelMarginEdit.getValue();
            setSliderValue(bar, edit, value, 0);
        }
        // The separator switch changes no visibility, while the custom separator switch below
        // shows or hides the custom separator row.
        Boolean bool22 = op.decimalLabelSeparator;
        if (bool22 != null) {
            boolean value = bool22;
            decimalLabelSeparatorSwitch().setChecked(value);
        }
        // The custom separator row follows this flag. The separator text is applied separately
        // below, whether or not the row is visible.
        Boolean bool23 = op.decimalLabelCustomSeparator;
        if (bool23 != null) {
            boolean value = bool23;
            decimalLabelCustomSeparatorSwitch().setChecked(value);
            ((View) decimalLabelCustomSeparatorRow.getValue()).setVisibility(visibleIf(value));
        }
        String str6 = op.decimalLabelSeparatorText;
        if (str6 != null) {
            decimalLabelSeparatorEdit().setText(str6);
        }
        // decimalLabelStyle collects the decimal label's font, color, outline, shadow and offset
        // values, just as the on and off holders do.
        String str7 = op.decimalLabelFont;
        FontHolder decimalStyle = decimalLabelStyle;
        if (str7 != null) {
            TextView fontText = (TextView) decimalLabelFontText.getValue();
            applyFont(decimalStyle, fontText, str7);
        }
        // The bold flag only sets its switch. It is not written into the FontHolder.
        Boolean bool24 = op.decimalLabelBold;
        if (bool24 != null) {
            boolean value = bool24;
            decimalLabelBoldSwitch().setChecked(value);
        }
        Number number53 = op.decimalLabelSize;
        if (number53 != null) {
            int value = number53.intValue();
            SeekBar bar = decimalLabelSizeSeekBar();
            EditText edit = (EditText) decimalLabelSizeEdit.getValue();
            setSliderValue(bar, edit, value, 0);
        }
        // The decimal label color, outline color and shadow color all go into decimalLabelStyle
        // before the matching button is tinted.
        Number number54 = op.decimalLabelColor;
        if (number54 != null) {
            decimalStyle.color = number54.intValue();
            Button button = (Button) decimalLabelColorButton.getValue();
            ColorTinter.tint(button, decimalStyle.color);
        }
        Boolean bool25 = op.decimalLabelOutline;
        if (bool25 != null) {
            boolean value = bool25;
            decimalLabelOutlineSwitch().setChecked(value);
            ((View) decimalLabelOutlineColorRow.getValue()).setVisibility(visibleIf(value));
            ((View) decimalLabelOutlineWidthRow.getValue()).setVisibility(visibleIf(value));
        }
        Number number55 = op.decimalLabelOutlineColor;
        if (number55 != null) {
            decimalStyle.outlineColor = number55.intValue();
            Button button = (Button) decimalLabelOutlineColorButton.getValue();
            ColorTinter.tint(button, decimalStyle.outlineColor);
        }
        Number number56 = op.decimalLabelOutlineWidth;
        if (number56 != null) {
            int value = number56.intValue();
            SeekBar bar = decimalLabelOutlineWidthSeekBar();
            EditText edit = (EditText) decimalLabelOutlineWidthEdit.getValue();
            setSliderValue(bar, edit, value, 0);
        }
        // The shadow flag is stored in decimalLabelStyle and controls the visibility of the
        // decimal shadow settings.
        Boolean bool26 = op.decimalLabelShadow;
        if (bool26 != null) {
            boolean value = bool26;
            decimalStyle.shadowEnabled = value;
            decimalLabelShadowSwitch().setChecked(value);
            ((View) decimalLabelShadowSettings.getValue()).setVisibility(visibleIf(value));
        }
        Number number57 = op.decimalLabelShadowColor;
        if (number57 != null) {
            decimalStyle.shadowColor = number57.intValue();
            Button button = (Button) decimalLabelShadowColorButton.getValue();
            ColorTinter.tint(button, decimalStyle.shadowColor);
        }
        // The radius, stored in the holder, passes 0 to setSliderValue; the X and Y shifts that
        // follow pass -50.
        Number number58 = op.decimalLabelShadowRadius;
        if (number58 != null) {
            int n3 = decimalStyle.shadowRadius = number58.intValue();
            SeekBar bar = decimalLabelShadowRadiusSeekBar();
            EditText edit = (EditText) decimalLabelShadowRadiusEdit.getValue();
            setSliderValue(bar, edit, n3, 0);
        }
        Number number59 = op.decimalLabelShadowDx;
        if (number59 != null) {
            int n3 = decimalStyle.shadowDx = number59.intValue();
            SeekBar bar = decimalLabelShadowDxSeekBar();
            EditText edit = (EditText) decimalLabelShadowDxEdit.getValue();
            setSliderValue(bar, edit, n3, -50);
        }
        Number number60 = op.decimalLabelShadowDy;
        if (number60 != null) {
            int n3 = decimalStyle.shadowDy = number60.intValue();
            SeekBar bar = decimalLabelShadowDySeekBar();
            EditText edit = (EditText) decimalLabelShadowDyEdit.getValue();
            setSliderValue(bar, edit, n3, -50);
        }
        // The offset flag is stored in the holder, while offset X and Y below are set only on
        // their slider and field pairs.
        Boolean bool27 = op.decimalLabelOffset;
        if (bool27 != null) {
            boolean value = bool27;
            decimalStyle.offsetEnabled = value;
            decimalLabelOffsetSwitch().setChecked(value);
            ((View) decimalLabelOffsetSettings.getValue()).setVisibility(visibleIf(value));
        }
        Number number61 = op.decimalLabelOffsetX;
        if (number61 != null) {
            int value = number61.intValue();
            SeekBar bar = decimalLabelOffsetXSeekBar();
            EditText edit = (EditText) decimalLabelOffsetXEdit.getValue();
            setSliderValue(bar, edit, value, -50);
        }
        Number number62 = op.decimalLabelOffsetY;
        if (number62 != null) {
            int value = number62.intValue();
            SeekBar bar = decimalLabelOffsetYSeekBar();
            EditText edit = (EditText) decimalLabelOffsetYEdit.getValue();
            setSliderValue(bar, edit, value, -50);
        }
        // The date group has one more row than the label groups, the format row. It appears,
        // together with the font, outline, shadow and offset rows, only when the date is shown and
        // the date's more-options view is already visible.
        Boolean bool28 = op.showDate;
        if (bool28 != null) {
            boolean value = bool28;
            View moreOptions = (View) dateMoreOptions.getValue();
            boolean expanded = moreOptions.getVisibility() == View.VISIBLE;
            showDateSwitch().setChecked(value);
            ((View) dateSection.getValue()).setVisibility(visibleIf(value));
            ((View) dateFormatRow.getValue()).setVisibility(visibleIf(value && expanded));
            ((View) dateFontRow.getValue()).setVisibility(visibleIf(value && expanded));
            ((View) dateOutlineRow.getValue()).setVisibility(visibleIf(value && expanded));
            ((View) dateShadowRow.getValue()).setVisibility(visibleIf(value && expanded));
            ((View) dateOffsetRow.getValue()).setVisibility(visibleIf(value && expanded));
        }
        // As with the tap zone layout, updateDatePosition runs only when the style supplies a
        // position, right after that position is selected.
        Number number63 = op.datePosition;
        if (number63 != null) {
            int value = number63.intValue();
            Spinner spinner = datePositionSpinner();
            Resources resources = getResources();
            Keys.selectValue(spinner, resources, com.ralrilio.bbc.R.array.date_position_values, value);
            updateDatePosition();
        }
        // The direction spinner selects from its own date_direction_values array, and nothing else
        // depends on it here.
        Number number64 = op.dateDirection;
        if (number64 != null) {
            int value = number64.intValue();
            Spinner spinner = dateDirectionSpinner();
            Resources resources = getResources();
            Keys.selectValue(spinner, resources, com.ralrilio.bbc.R.array.date_direction_values, value);
        }
        Number number65 = op.dateMargin;
        if (number65 != null) {
            int value = number65.intValue();
            SeekBar bar = dateMarginSeekBar();
            EditText edit = (EditText) dateMarginEdit.getValue();
            setSliderValue(bar, edit, value, 0);
        }
        // Each of the three date parts takes a format through setDatePartFormat and a text
        // directly into its textField. The two values are independent, so a style may set one
        // without the other.
        String str8 = op.firstDatePartFormat;
        if (str8 != null) {
            setDatePartFormat(firstDatePart(), str8);
        }
        // The text is written straight into the part's text field without passing through
        // setDatePartFormat.
        String str9 = op.firstDatePartText;
        if (str9 != null) {
            firstDatePart().textField.setText(str9);
        }
        String str10 = op.secondDatePartFormat;
        if (str10 != null) {
            setDatePartFormat(secondDatePart(), str10);
        }
        String str11 = op.secondDatePartText;
        if (str11 != null) {
            secondDatePart().textField.setText(str11);
        }
        String str12 = op.thirdDatePartFormat;
        if (str12 != null) {
            setDatePartFormat(thirdDatePart(), str12);
        }
        String str13 = op.thirdDatePartText;
        if (str13 != null) {
            thirdDatePart().textField.setText(str13);
        }
        // dateStyle is the FontHolder for the date text. It receives the date font, colors, shadow
        // values and flags in the same way as the label holders.
        String str14 = op.dateFont;
        FontHolder dateTextStyle = dateStyle;
        if (str14 != null) {
            TextView fontText = (TextView) dateFontText.getValue();
            applyFont(dateTextStyle, fontText, str14);
        }
        Number number66 = op.dateSize;
        if (number66 != null) {
            int value = number66.intValue();
            SeekBar bar = dateSizeSeekBar();
            EditText edit = (EditText) dateSizeEdit.getValue();
            setSliderValue(bar, edit, value, 0);
        }
        // Like the decimal bold flag, date bold only sets its switch and is not stored in the
        // holder.
        Boolean bool29 = op.dateBold;
        if (bool29 != null) {
            boolean value = bool29;
            dateBoldSwitch().setChecked(value);
        }
        Number number67 = op.dateColor;
        if (number67 != null) {
            dateTextStyle.color = number67.intValue();
            Button button = (Button) dateColorButton.getValue();
            ColorTinter.tint(button, dateTextStyle.color);
        }
        // The date outline switch shows or hides the date outline color and width rows together.
        Boolean bool30 = op.dateOutline;
        if (bool30 != null) {
            boolean value = bool30;
            dateOutlineSwitch().setChecked(value);
            ((View) dateOutlineColorRow.getValue()).setVisibility(visibleIf(value));
            ((View) dateOutlineWidthRow.getValue()).setVisibility(visibleIf(value));
        }
        Number number68 = op.dateOutlineColor;
        if (number68 != null) {
            dateTextStyle.outlineColor = number68.intValue();
            Button button = (Button) dateOutlineColorButton.getValue();
            ColorTinter.tint(button, dateTextStyle.outlineColor);
        }
        Number number69 = op.dateOutlineWidth;
        if (number69 != null) {
            int value = number69.intValue();
            SeekBar bar = dateOutlineWidthSeekBar();
            EditText edit = (EditText) dateOutlineWidthEdit.getValue();
            setSliderValue(bar, edit, value, 0);
        }
        // The shadow flag is stored in dateStyle as well as shown on the switch and on the shadow
        // settings visibility.
        Boolean bool31 = op.dateShadow;
        if (bool31 != null) {
            boolean value = bool31;
            dateTextStyle.shadowEnabled = value;
            dateShadowSwitch().setChecked(value);
            ((View) dateShadowSettings.getValue()).setVisibility(visibleIf(value));
        }
        Number number70 = op.dateShadowColor;
        if (number70 != null) {
            dateTextStyle.shadowColor = number70.intValue();
            Button button = (Button) dateShadowColorButton.getValue();
            ColorTinter.tint(button, dateTextStyle.shadowColor);
        }
        // Date shadow radius and shifts follow the label pattern: each value goes into dateStyle
        // and to its slider and field, with 0 as the last argument for radius and -50 for the X
        // and Y shifts.
        Number number71 = op.dateShadowRadius;
        if (number71 != null) {
            int n4 = dateTextStyle.shadowRadius = number71.intValue();
            SeekBar bar = dateShadowRadiusSeekBar();
            EditText edit = (EditText) dateShadowRadiusEdit.getValue();
            setSliderValue(bar, edit, n4, 0);
        }
        Number number72 = op.dateShadowDx;
        if (number72 != null) {
            int n4 = dateTextStyle.shadowDx = number72.intValue();
            SeekBar bar = dateShadowDxSeekBar();
            EditText edit = (EditText) dateShadowDxEdit.getValue();
            setSliderValue(bar, edit, n4, -50);
        }
        Number number73 = op.dateShadowDy;
        if (number73 != null) {
            int n4 = dateTextStyle.shadowDy = number73.intValue();
            SeekBar bar = dateShadowDySeekBar();
            EditText edit = (EditText) dateShadowDyEdit.getValue();
            setSliderValue(bar, edit, n4, -50);
        }
        // The date offset flag goes into dateStyle. Offset X and Y below only set their slider and
        // field pairs.
        Boolean bool32 = op.dateOffset;
        if (bool32 != null) {
            boolean value = bool32;
            dateTextStyle.offsetEnabled = value;
            dateOffsetSwitch().setChecked(value);
            ((View) dateOffsetSettings.getValue()).setVisibility(visibleIf(value));
        }
        Number number74 = op.dateOffsetX;
        if (number74 != null) {
            int value = number74.intValue();
            SeekBar bar = dateOffsetXSeekBar();
            EditText edit = (EditText) dateOffsetXEdit.getValue();
            setSliderValue(bar, edit, value, -50);
        }
        Number number75 = op.dateOffsetY;
        if (number75 != null) {
            int value = number75.intValue();
            SeekBar bar = dateOffsetYSeekBar();
            EditText edit = (EditText) dateOffsetYEdit.getValue();
            setSliderValue(bar, edit, value, -50);
        }
        // Every wallpaper value that is present sets hasWallpaperSettings. A style with no
        // wallpaper values at all leaves the wallpaper preview and its saved settings untouched.
        Number number76 = op.wallpaperColor;
        boolean hasWallpaperSettings = false;
        if (number76 != null) {
            wallpaperColor = number76.intValue();
            Button button = (Button) wallpaperColorButton.getValue();
            ColorTinter.tint(button, wallpaperColor);
            hasWallpaperSettings = true;
        }
        // The wallpaper image switch is set directly on the SwitchCompat obtained from its
        // LazyView.
        Boolean bool33 = op.wallpaperImageEnabled;
        if (bool33 != null) {
            boolean value = bool33;
            ((SwitchCompat) wallpaperImageSwitch.getValue()).setChecked(value);
            hasWallpaperSettings = true;
        }
        // The wallpaper image path reaches the selector only after the access check at the top has
        // passed for this same path.
        String str15 = op.wallpaperImage;
        if (str15 != null) {
            wallpaperImageSelector().setImage(str15);
            hasWallpaperSettings = true;
        }
        // The wallpaper scale mode and both alignment values are used directly as spinner
        // positions through setSelection. No values array is involved, unlike the other spinners
        // in this method, so the stored number must already be a valid position.
        Number number77 = op.wallpaperScaleMode;
        if (number77 != null) {
            int value = number77.intValue();
            ((Spinner) wallpaperScaleSpinner.getValue()).setSelection(value);
            hasWallpaperSettings = true;
        }
        // Zoom passes 0 as the last argument of setSliderValue, while the offsets below pass -100.
        Number number78 = op.wallpaperZoom;
        if (number78 != null) {
            int value = number78.intValue();
            SeekBar bar = wallpaperZoomSeekBar();
            EditText edit = (EditText) wallpaperZoomEdit.getValue();
            setSliderValue(bar, edit, value, 0);
            hasWallpaperSettings = true;
        }
        Number number79 = op.wallpaperHorizontalAlign;
        if (number79 != null) {
            int value = number79.intValue();
            ((Spinner) wallpaperHorizontalAlignSpinner.getValue()).setSelection(value);
            hasWallpaperSettings = true;
        }
        Number number80 = op.wallpaperVerticalAlign;
        if (number80 != null) {
            int value = number80.intValue();
            ((Spinner) wallpaperVerticalAlignSpinner.getValue()).setSelection(value);
            hasWallpaperSettings = true;
        }
        // Wallpaper offsets use -100, the same last argument as the clock offsets.
        Number number81 = op.wallpaperOffsetX;
        if (number81 != null) {
            int value = number81.intValue();
            SeekBar bar = wallpaperOffsetXSeekBar();
            EditText edit = (EditText) wallpaperOffsetXEdit.getValue();
            setSliderValue(bar, edit, value, -100);
            hasWallpaperSettings = true;
        }
        Number number82 = op.wallpaperOffsetY;
        if (number82 != null) {
            int value = number82.intValue();
            SeekBar bar = wallpaperOffsetYSeekBar();
            EditText edit = (EditText) wallpaperOffsetYEdit.getValue();
            setSliderValue(bar, edit, value, -100);
            hasWallpaperSettings = true;
        }
        // Dim is the last wallpaper value. Once it has been applied, hasWallpaperSettings tells
        // whether anything in the wallpaper group changed.
        Number number83 = op.wallpaperDim;
        if (number83 != null) {
            int value = number83.intValue();
            SeekBar bar = wallpaperDimSeekBar();
            EditText edit = (EditText) wallpaperDimEdit.getValue();
            setSliderValue(bar, edit, value, 0);
            hasWallpaperSettings = true;
        }
        // The wallpaper is refreshed only when one of its values was applied.
        if (hasWallpaperSettings) {
            updateWallpaperPreview();
            // The save comes after the preview update. Both run at most once per call, however
            // many wallpaper values were present.
            saveWallpaperSettings();
        }
        // A null extras map is replaced by the empty map, so storeValues is always called and
        // never receives null.
        Map extras = op.extraValues;
        if (extras == null) {
            extras = emptyMap;
        }
        // The key -widgetId - 1 turns widget 0 into -1 and widget 7 into -8. The values are stored
        // under that key, not under widgetId itself.
        WidgetSettings.storeValues(this, -widgetId - 1, extras);
        Map images = op.images;
        if (images == null) {
            images = emptyMap;
        }
        // The images map is stored under the same derived key as the extras, again with the empty
        // map standing in for null.
        WidgetSettings.storeImages(this, -widgetId - 1, images);
        // The preview is refreshed last, after every view, holder and stored value has been
        // updated, so it reflects the whole style in one pass.
        refreshPreview();
    }
}
