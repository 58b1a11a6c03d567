/*
 * Fills a settings screen for one clock, chosen by clockId, and writes it back.
 * loadSettingsIntoViews reads app-wide options, one WidgetSettings record and many per-clock
 * preference keys into spinners, switches, seek bars, number fields and LabelStyle objects, and
 * shows or hides the rows that depend on them. saveSettings hands the clock's own settings to
 * saveClockSettings and stores the startup action and screen timeout itself. Views live in
 * LazyView fields bound to layout ids and are reached through getters that cast getValue().
 * clockId also picks the layout: Integer.MIN_VALUE and the two ids just above it get sections
 * hidden. Signed values sit on seek bars with a fixed shift, so every read of a bar's progress
 * must subtract it again.
 */
package com.ralrilio.bbc;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import java.util.List;
import unnamed.BaseActivity;
import unnamed.ColorTinter;
import unnamed.DateFormatRow;
import unnamed.ImageSettingsPanel;
import unnamed.LabelPosition;
import unnamed.LabelStyle;
import unnamed.LabelText;
import unnamed.LazyView;
import unnamed.Lists;
import unnamed.OptionSelector;
import unnamed.PathUtils;
import unnamed.ScreenTimeout;
import unnamed.SeekBarChangeHandler;
import unnamed.SettingValues;
import unnamed.SettingsStore;
import unnamed.SpinnerValues;
import unnamed.StartupAction;
import unnamed.WidgetSettings;

/**
 * Serves as its own seek bar listener through both interfaces. Because of that, each setProgress
 * call made during a load may call back into this object, and loadingSettings is what tells those
 * calls apart from user edits. All state here is plain fields and is touched from the activity's
 * own calls, in the order loadSettingsIntoViews sets it.
 */
public final class MainActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, SeekBarChangeHandler {
    public Bitmap wallpaperBitmap;
    /**
     * Colour from the WidgetSettings record, kept here after a load and applied as the tint of
     * generalColorButton.
     */
    public int generalColor;
    // Set while the views are filled from the stored settings.
    public boolean loadingSettings;
    /**
     * Id of the clock being edited and the key for every per-clock SettingsStore read and for
     * saveClockSettings. Integer.MIN_VALUE, MIN_VALUE + 1 and MIN_VALUE + 2 are special ids that
     * hide sections and change which buttons and rows appear; any other value is treated as an
     * ordinary clock.
     */
    public int clockId;
    /**
     * These colour fields are filled from SettingsStore in loadSettingsIntoViews and stay in the
     * fields rather than in any view, so they hold the loaded clock's values until something
     * assigns them again.
     */
    public int backgroundColor;
    public int onColor;
    public int onBorderColor;
    public int onGlowColor;
    public int offColor;
    public int offBorderColor;
    public OptionSelector activeSelector;
    /**
     * Loaded from hms_divider_color, falling back to the default given at the read when the clock
     * has no value stored.
     */
    public int hmsDividerColor;
    public final LazyView clockPreviewImage = bindView(R.id.image_clock_preview);
    public final LazyView wallpaperPreviewImage = bindView(R.id.image_wallpaper_preview);
    /**
     * Both positions start at -1, which no spinner item can have, so no clock counts as selected
     * or loaded until a real position is assigned.
     */
    public int selectedClockPosition = -1;
    public int loadedClockPosition = -1;
    /**
     * Starts as an empty array, not null, so code that reads it before the clock list is filled
     * sees length zero.
     */
    public int[] clockIds = new int[0];
    public final LazyView clockSpinner = bindView(R.id.spinner_clock);
    public final LazyView loadClockButton = bindView(R.id.btn_load_clock);
    public final LazyView setWallpaperButton = bindView(R.id.btn_set_wallpaper);
    public final LazyView startupActionSpinner = bindView(R.id.spinner_startup_action);
    public final LazyView screenTimeoutSpinner = bindView(R.id.spinner_screen_timeout);
    public final LazyView fullScreenClockButton = bindView(R.id.btn_show_full_screen_clock);
    public final LazyView previewWallpaperSpinner = bindView(R.id.spinner_preview_wallpaper);
    public final LazyView homeScreenWarningText = bindView(R.id.text_home_screen_warning);
    public final LazyView previewColorButton = bindView(R.id.btn_preview_color);
    public final LazyView previewImageRow = bindView(R.id.row_preview_image);
    /**
     * The same number is the fallback used when preview_wallpaper_color is read, so a clock with
     * no stored value keeps this field unchanged after a load.
     */
    public int previewWallpaperColor = -7829368;
    public final LazyView previewImageSelector;
    public final LazyView generalColorButton;
    public final LazyView generalSwitch;
    public final LazyView styleSelector;
    public final LazyView generalOptionsRow;
    public final LazyView firstOptionSpinner;
    public final LazyView secondOptionSpinner;
    public final LazyView thirdOptionSpinner;
    public final LazyView firstLevelSeekBar;
    public final LazyView firstLevelEdit;
    public final LazyView secondLevelSeekBar;
    public final LazyView secondLevelEdit;
    public final LazyView thirdLevelSeekBar;
    public final LazyView thirdLevelEdit;
    public final LazyView fourthLevelSeekBar;
    public final LazyView fourthLevelEdit;
    public final LazyView onImagePanel;
    public final LazyView offImagePanel;
    public List clockEntries;
    public final LazyView deleteClockButton;
    public final LazyView saveClockButton;
    public final LazyView newClockButton;
    public final LazyView showAsBcdSwitch;
    public final LazyView use24HourSwitch;
    public final LazyView showSecondsSwitch;
    public final LazyView showUnusedCellsSwitch;
    public final LazyView timeZoneText;
    /**
     * Never null after a load: a null stored string becomes the empty string, and that string is
     * what getTimeZoneDisplayName receives.
     */
    public String timeZoneId;
    public final LazyView timeZoneRow;
    public final LazyView timeZoneButton;
    public final LazyView screenOrientationSpinner;
    public final LazyView clockDirectionSpinner;
    public final LazyView clockFitSpinner;
    public final LazyView showBackgroundColorSwitch;
    public final LazyView backgroundColorRow;
    public final LazyView backgroundColorButton;
    public final LazyView backgroundPaddingRow;
    public final LazyView backgroundCornerRow;
    public final LazyView onColorButton;
    public final LazyView onColorRow;
    public final LazyView offColorButton;
    public final LazyView offColorRow;
    public final LazyView backgroundPaddingEdit;
    public final LazyView backgroundPaddingSeekBar;
    public final LazyView backgroundCornerEdit;
    public final LazyView backgroundCornerSeekBar;
    public final LazyView useClockOffsetSwitch;
    public final LazyView clockOffsetRow;
    public final LazyView clockXOffsetEdit;
    public final LazyView clockXOffsetSeekBar;
    public final LazyView clockYOffsetEdit;
    public final LazyView clockYOffsetSeekBar;
    public final LazyView layoutSectionContent;
    public final LazyView clockSectionContent;
    public final LazyView tapZoneLayoutSpinner;
    public final LazyView leftZoneActionRow;
    public final LazyView middleZoneActionRow;
    public final LazyView rightZoneActionRow;
    public final LazyView zoneSizesRow;
    public final LazyView leftZoneActionSpinner;
    public final LazyView middleZoneActionSpinner;
    public final LazyView rightZoneActionSpinner;
    public final LazyView zoneSizesText;
    public final LazyView leftZoneSizeRow;
    public final LazyView leftZoneSizeEdit;
    public final LazyView leftZoneSizeSeekBar;
    public final LazyView middleZoneSizeRow;
    public final LazyView middleZoneSizeEdit;
    public final LazyView middleZoneSizeSeekBar;
    public final LazyView rightZoneSizeRow;
    public final LazyView rightZoneSizeEdit;
    public final LazyView rightZoneSizeSeekBar;
    public final LazyView showTapZonesSwitch;
    public final LazyView tapZoneOverlayRow;
    public final LazyView tapZoneOverlayColorButton;
    /**
     * Read from tap_zone_overlay_color during a load, even though the overlay switch itself is
     * always reset to off.
     */
    public int tapZoneOverlayColor;
    public final LazyView cellSizeEdit;
    public final LazyView cellSizeSeekBar;
    public final LazyView cellPaddingEdit;
    public final LazyView cellPaddingSeekBar;
    public final LazyView hmsPaddingEdit;
    public final LazyView hmsPaddingSeekBar;
    public final LazyView hmsDividerEdit;
    public final LazyView hmsDividerSeekBar;
    public final LazyView hmsDividerColorButton;
    public final LazyView roundedCellsRow;
    public final LazyView onBorderExtraRow;
    public final LazyView showOnBorderSwitch;
    public final LazyView onBorderColorRow;
    public final LazyView onBorderColorButton;
    public final LazyView onBorderSizeRow;
    public final LazyView onBorderSizeEdit;
    public final LazyView onBorderSizeSeekBar;
    public final LazyView onGlowExtraRow;
    public final LazyView onGlowColorRow;
    public final LazyView onGlowSizeRow;
    public final LazyView onGlowSizeEdit;
    public final LazyView onGlowSizeSeekBar;
    public final LazyView offBorderExtraRow;
    public final LazyView offBorderColorRow;
    public final LazyView offBorderSizeRow;
    public final LazyView offBorderSizeEdit;
    public final LazyView offBorderSizeSeekBar;
    public final LazyView offBorderColorButton;
    public final LazyView onLabelsRow;
    public final LazyView onLabelTextSpinner;
    public final LazyView onLabelCustomTextRow;
    public final LazyView onLabelFontRow;
    public final LazyView onLabelFontText;
    public final LazyView onLabelFontSizeEdit;
    public final LazyView onLabelFontSizeSeekBar;
    public final LazyView onLabelColorRow;
    public final LazyView onLabelOutlineSwitch;
    public final LazyView onLabelOutlineColorRow;
    public final LazyView onLabelOutlineWidthRow;
    public final LazyView onLabelOutlineWidthEdit;
    public final LazyView onLabelOutlineWidthSeekBar;
    public final LazyView onLabelShadowHeaderRow;
    public final LazyView onLabelShadowRow;
    public final LazyView onLabelShadowBlurEdit;
    public final LazyView onLabelShadowBlurSeekBar;
    public final LazyView onLabelShadowXEdit;
    public final LazyView onLabelShadowXSeekBar;
    public final LazyView onLabelShadowYEdit;
    public final LazyView onLabelShadowYSeekBar;
    public final LazyView onLabelOffsetHeaderRow;
    public final LazyView onLabelOffsetRow;
    public final LazyView onLabelXOffsetEdit;
    public final LazyView onLabelXOffsetSeekBar;
    public final LazyView onLabelYOffsetEdit;
    public final LazyView onLabelYOffsetSeekBar;
    public final LazyView offLabelsRow;
    public final LazyView offLabelTextSpinner;
    public final LazyView offLabelCustomTextRow;
    public final LazyView offLabelFontRow;
    public final LazyView offLabelFontText;
    public final LazyView offLabelFontSizeEdit;
    public final LazyView offLabelColorRow;
    public final LazyView offLabelOutlineColorRow;
    public final LazyView offLabelOutlineWidthRow;
    public final LazyView offLabelOutlineWidthEdit;
    public final LazyView offLabelShadowHeaderRow;
    public final LazyView offLabelShadowRow;
    public final LazyView offLabelShadowBlurEdit;
    public final LazyView offLabelShadowBlurSeekBar;
    public final LazyView offLabelShadowXEdit;
    public final LazyView offLabelShadowXSeekBar;
    public final LazyView offLabelShadowYEdit;
    public final LazyView offLabelShadowYSeekBar;
    public final LazyView offLabelOffsetHeaderRow;
    public final LazyView offLabelOffsetRow;
    public final LazyView offLabelXOffsetEdit;
    public final LazyView offLabelXOffsetSeekBar;
    public final LazyView offLabelYOffsetEdit;
    public final LazyView offLabelYOffsetSeekBar;
    public final LazyView decimalLabelsRow;
    public final LazyView decimalCellSizeRow;
    public final LazyView decimalCellSizeEdit;
    public final LazyView hmsSeparatorRow;
    public final LazyView decimalLabelFontRow;
    public final LazyView decimalLabelFontText;
    public final LazyView decimalLabelFontSizeEdit;
    public final LazyView decimalLabelColorRow;
    public final LazyView decimalLabelOutlineColorRow;
    public final LazyView decimalLabelOutlineWidthRow;
    public final LazyView decimalLabelOutlineWidthEdit;
    public final LazyView decimalLabelShadowHeaderRow;
    public final LazyView decimalLabelShadowRow;
    public final LazyView decimalLabelShadowBlurEdit;
    public final LazyView decimalLabelShadowXEdit;
    public final LazyView decimalLabelShadowYEdit;
    public final LazyView decimalLabelOffsetHeaderRow;
    public final LazyView decimalLabelOffsetRow;
    public final LazyView decimalLabelXOffsetEdit;
    public final LazyView secondDateRow;

    /**
     * Each typed getter casts whatever its LazyView holds. If a layout id is bound to a different
     * widget type, the cast throws ClassCastException the first time the getter is called.
     */
    public final SeekBar getOffLabelShadowBlurSeekBar() {
        return (SeekBar) offLabelShadowBlurSeekBar.getValue();
    }

    public final SwitchCompat getShowSecondsSwitch() {
        return (SwitchCompat) showSecondsSwitch.getValue();
    }

    public final SeekBar getOffLabelShadowXSeekBar() {
        return (SeekBar) offLabelShadowXSeekBar.getValue();
    }

    public final SwitchCompat getShowTapZonesSwitch() {
        return (SwitchCompat) showTapZonesSwitch.getValue();
    }

    public final SeekBar getOffLabelShadowYSeekBar() {
        return (SeekBar) offLabelShadowYSeekBar.getValue();
    }

    public final SwitchCompat getShowUnusedCellsSwitch() {
        return (SwitchCompat) showUnusedCellsSwitch.getValue();
    }

    public final SeekBar getOffLabelXOffsetSeekBar() {
        return (SeekBar) offLabelXOffsetSeekBar.getValue();
    }

    public final SwitchCompat getUse24HourSwitch() {
        return (SwitchCompat) use24HourSwitch.getValue();
    }

    public final SeekBar getOffLabelYOffsetSeekBar() {
        return (SeekBar) offLabelYOffsetSeekBar.getValue();
    }

    public final SwitchCompat getUseClockOffsetSwitch() {
        return (SwitchCompat) useClockOffsetSwitch.getValue();
    }

    public final SeekBar getOnBorderSizeSeekBar() {
        return (SeekBar) onBorderSizeSeekBar.getValue();
    }

    /**
     * True for the two wallpaper ids and for Integer.MIN_VALUE. loadSettingsIntoViews uses it to
     * hide the clock section content, and it shows the time zone row only for MIN_VALUE.
     */
    public final boolean isFullScreenOrWallpaperClock() {
        return isWallpaperClock() || clockId == Integer.MIN_VALUE;
    }

    public final SeekBar getOnGlowSizeSeekBar() {
        return (SeekBar) onGlowSizeSeekBar.getValue();
    }

    public final OptionSelector getStyleSelector() {
        return (OptionSelector) styleSelector.getValue();
    }

    public final Button getNewClockButton() {
        return (Button) newClockButton.getValue();
    }

    public final SeekBar getOnLabelFontSizeSeekBar() {
        return (SeekBar) onLabelFontSizeSeekBar.getValue();
    }

    public final ImageView getWallpaperPreviewImage() {
        return (ImageView) wallpaperPreviewImage.getValue();
    }

    public final Button getLoadClockButton() {
        return (Button) loadClockButton.getValue();
    }

    public final SeekBar getOnLabelOutlineWidthSeekBar() {
        return (SeekBar) onLabelOutlineWidthSeekBar.getValue();
    }

    // Reserved ids of the live wallpaper and lock screen clocks.
    public final boolean isWallpaperClock() {
        // The field is copied to a local before the two comparisons. The ids are Integer.MIN_VALUE
        // + 1 and Integer.MIN_VALUE + 2, so for example clockId 0, any positive id, or MIN_VALUE
        // itself returns false.
        int clockId = this.clockId;
        return clockId == -2147483647 || clockId == -2147483646;
    }

    public final Button getSaveClockButton() {
        return (Button) saveClockButton.getValue();
    }

    public final SeekBar getOnLabelShadowBlurSeekBar() {
        return (SeekBar) onLabelShadowBlurSeekBar.getValue();
    }

    /**
     * Refills every control from storage and then redraws the preview. The try/finally clears
     * loadingSettings even when a read throws, so the flag cannot stay set after a failed load and
     * silence later changes.
     */
    public final void reloadSettings() {
        loadingSettings = true;
        try {
            loadSettingsIntoViews();
        } finally {
            loadingSettings = false;
        }
        // The button is visible only for the two wallpaper ids. Its label is set as lock screen
        // for MIN_VALUE + 2 and set as live wallpaper otherwise, which for a visible button means
        // MIN_VALUE + 1.
        LazyView button = setWallpaperButton;
        View buttonView = (Button) button.getValue();
        buttonView.setVisibility(!isWallpaperClock() ? View.GONE : View.VISIBLE);
        ((Button) button.getValue())
                .setText(clockId == -2147483646 ? R.string.set_as_lock_screen
                : R.string.set_as_live_wallpaper);
        // Runs only after the flag is cleared and every control is filled, so the preview reflects
        // the complete loaded state.
        refreshPreview();
    }

    public final Button getFullScreenClockButton() {
        return (Button) fullScreenClockButton.getValue();
    }

    public final SeekBar getOnLabelShadowXSeekBar() {
        return (SeekBar) onLabelShadowXSeekBar.getValue();
    }

    /**
     * Reads app-wide options first, then the WidgetSettings record, then per-clock keys section by
     * section. Each show switch is set before the rows it controls, because those rows take their
     * visibility from the switch's isChecked just after setChecked. Label, decimal and date styles
     * are held in LabelStyle objects, and their bars are set from the style fields. A final block
     * rewrites every number field from its bar, so the fields show what the bars actually hold.
     */
    public final void loadSettingsIntoViews() {
        // Every per-clock read below goes through this copy; the time zone row check reads the
        // field, which holds the same value here.
        int clockId = this.clockId;
        Spinner startupSpinner = (Spinner) startupActionSpinner.getValue();
        Resources startupResources = getResources();
        // The stored int falls back to the default action's boolean as 1 or 0. startupActionOf
        // turns the number back into an action, and that action's boolean, again as 1 or 0, is
        // what the spinner is set to. saveSettings writes the same 1 or 0 form.
        int startupAction = SettingsStore.getAppPreferences(this, false)
                .getInt("startup_action", SpinnerValues.defaultStartupAction.value ? 1 : 0);
        SpinnerValues.setSelectedValue(startupSpinner, startupResources, R.array.startup_action_values,
                SettingValues.startupActionOf(startupAction).value ? 1 : 0);
        Spinner timeoutSpinner = (Spinner) screenTimeoutSpinner.getValue();
        Resources timeoutResources = getResources();
        // The timeout is stored as its int value and goes through screenTimeoutOf before
        // selection, so an unexpected stored number passes through that mapping rather than
        // straight to the spinner.
        int screenTimeout = SettingsStore.getAppPreferences(this, false)
                .getInt("screen_timeout", SpinnerValues.defaultScreenTimeout.value);
        SpinnerValues.setSelectedValue(timeoutSpinner, timeoutResources, R.array.screen_timeout_values,
                SettingValues.screenTimeoutOf(screenTimeout).value);
        // A single WidgetSettings record supplies the general colour, the switch, the style
        // selection, three options and four levels. Everything after the preview settings comes
        // from separate per-clock keys instead.
        WidgetSettings settings = SettingsStore.readWidgetSettings(this, clockId);
        generalColor = settings.color;
        Button colorButton = (Button) generalColorButton.getValue();
        ColorTinter.tint(colorButton, generalColor);
        ((SwitchCompat) generalSwitch.getValue()).setChecked(settings.enabled);
        getStyleSelector().select(settings.selection);
        ((Spinner) firstOptionSpinner.getValue()).setSelection(settings.firstOption.value);
        ((Spinner) secondOptionSpinner.getValue()).setSelection(settings.secondOption.value);
        ((Spinner) thirdOptionSpinner.getValue()).setSelection(settings.thirdOption.value);
        // The first and fourth levels are unsigned and go to their bars unchanged; each number
        // field gets the same stored value.
        ProgressBar firstBar = getFirstLevelBar();
        EditText firstEdit = (EditText) firstLevelEdit.getValue();
        int firstLevel = settings.firstLevel;
        firstBar.setProgress(firstLevel);
        setEditNumber(firstEdit, firstLevel);
        // Bars start at zero, so signed values are stored shifted by 100 (or 50 further below).
        ProgressBar secondBar = getSecondLevelBar();
        EditText secondEdit = (EditText) secondLevelEdit.getValue();
        int secondLevel = settings.secondLevel;
        // Example: a stored second level of -30 sets progress 70, and reading the bar back
        // subtracts 100, which gives -30 again.
        secondBar.setProgress(secondLevel + 100);
        setEditNumber(secondEdit, secondLevel);
        ProgressBar thirdBar = getThirdLevelBar();
        EditText thirdEdit = (EditText) thirdLevelEdit.getValue();
        int thirdLevel = settings.thirdLevel;
        thirdBar.setProgress(thirdLevel + 100);
        setEditNumber(thirdEdit, thirdLevel);
        ProgressBar fourthBar = getFourthLevelBar();
        EditText fourthEdit = (EditText) fourthLevelEdit.getValue();
        int fourthLevel = settings.fourthLevel;
        fourthBar.setProgress(fourthLevel);
        setEditNumber(fourthEdit, fourthLevel);
        // Follows all four levels, so any control state it derives comes from the newly loaded
        // values and not from the previous clock.
        refreshGeneralControls();
        SpinnerValues.setSelectedValue((Spinner) previewWallpaperSpinner.getValue(), getResources(),
                R.array.preview_wallpaper_values, SettingsStore.getPreviewWallpaper(this).value);
        // Uses the same fallback as the field's initial value, so an unset preference gives the
        // same colour as a fresh activity.
        previewWallpaperColor = SettingsStore.getAppPreferences(this, false).getInt("preview_wallpaper_color", -7829368);
        ((OptionSelector) previewImageSelector.getValue()).select(SettingsStore.getPreviewImage(this));
        // With nothing stored, BCD display defaults to on, 24-hour time to off and seconds to on.
        getShowAsBcdSwitch().setChecked(SettingsStore.getClockPreferences(this, clockId).getBoolean("show_as_bcd", true));
        getUse24HourSwitch().setChecked(SettingsStore.getClockPreferences(this, clockId).getBoolean("use_24_hour", false));
        getShowSecondsSwitch().setChecked(SettingsStore.getClockPreferences(this, clockId).getBoolean("show_seconds", true));
        SharedPreferences clockPreferences = SettingsStore.getClockPreferences(this, clockId);
        String storedTimeZoneId = clockPreferences.getString("time_zone_id", "");
        // A missing key returns the empty default, and a null is also mapped to the empty string,
        // so timeZoneId is never null.
        timeZoneId = storedTimeZoneId == null ? "" : storedTimeZoneId;
        ((TextView) timeZoneText.getValue()).setText(getTimeZoneDisplayName(timeZoneId));
        ((View) timeZoneRow.getValue()).setVisibility(visibleIf(this.clockId == Integer.MIN_VALUE));
        // These spinners are selected through SpinnerValues.setSelectedValue with the resource
        // array listing each item's value. The enum's value is passed in, not a position.
        SpinnerValues.setSelectedValue(getScreenOrientationSpinner(), getResources(),
                R.array.screen_orientation_values, SettingsStore.getScreenOrientation(this, clockId).value);
        SpinnerValues.setSelectedValue(getClockDirectionSpinner(), getResources(),
                R.array.clock_direction_values, SettingsStore.getClockDirection(this, clockId).value);
        SpinnerValues.setSelectedValue(getClockFitSpinner(), getResources(),
                R.array.clock_fit_values, SettingsStore.getClockFit(this, clockId).value);
        // Colour is kept in the field, and the row showing it depends only on the show switch set
        // just below.
        backgroundColor = SettingsStore.getBackgroundColor(this, clockId);
        getShowBackgroundColorSwitch().setChecked(SettingsStore.getClockPreferences(this, clockId).getBoolean("show_background_color", true));
        ((View) backgroundColorRow.getValue()).setVisibility(visibleIf(getShowBackgroundColorSwitch().isChecked()));
        getBackgroundPaddingSeekBar().setProgress(SettingsStore.getBackgroundPadding(this, clockId));
        getBackgroundCornerSeekBar().setProgress(SettingsStore.getBackgroundCorner(this, clockId));
        getUseClockOffsetSwitch().setChecked(SettingsStore.getClockPreferences(this, clockId).getBoolean("use_clock_offset", false));
        ((View) clockOffsetRow.getValue()).setVisibility(visibleIf(getUseClockOffsetSwitch().isChecked()));
        // Clock offsets are signed and shifted by 100, like the second and third levels. The
        // default offset of 0 sets progress 100. The matching number fields are filled by the
        // final block.
        getClockXOffsetSeekBar().setProgress(SettingsStore.getClockPreferences(this, clockId).getInt("clock_x_offset", 0) + 100);
        getClockYOffsetSeekBar().setProgress(SettingsStore.getClockPreferences(this, clockId).getInt("clock_y_offset", 0) + 100);
        // Each zone defaults to 33, so three unset zones total 99. The sizes are stored
        // separately, and nothing in this method makes them add up to 100.
        getLeftZoneSizeSeekBar().setProgress(SettingsStore.getClockPreferences(this, clockId).getInt("left_zone_size", 33));
        getMiddleZoneSizeSeekBar().setProgress(SettingsStore.getClockPreferences(this, clockId).getInt("middle_zone_size", 33));
        getRightZoneSizeSeekBar().setProgress(SettingsStore.getClockPreferences(this, clockId).getInt("right_zone_size", 33));
        SpinnerValues.setSelectedValue(getTapZoneLayoutSpinner(), getResources(),
                R.array.tap_zone_layout_values, SettingsStore.getTapZoneLayout(this, clockId).value);
        // Runs after the layout spinner and the three size bars are set, so it works from the
        // loaded layout and sizes.
        refreshTapZoneSizes();
        SpinnerValues.setSelectedValue((Spinner) leftZoneActionSpinner.getValue(), getResources(),
                R.array.zone_action_values, SettingsStore.getLeftZoneAction(this, clockId).value);
        SpinnerValues.setSelectedValue((Spinner) middleZoneActionSpinner.getValue(), getResources(),
                R.array.zone_action_values, SettingsStore.getMiddleZoneAction(this, clockId).value);
        SpinnerValues.setSelectedValue((Spinner) rightZoneActionSpinner.getValue(), getResources(),
                R.array.zone_action_values, SettingsStore.getRightZoneAction(this, clockId).value);
        // The overlay switch is always reset to off on load and is not read from storage, so its
        // row always starts hidden.
        getShowTapZonesSwitch().setChecked(false);
        ((View) tapZoneOverlayRow.getValue()).setVisibility(visibleIf(getShowTapZonesSwitch().isChecked()));
        // The overlay colour is still loaded. In the next two statements each section's content
        // takes its section view's current visibility when allowed, so a collapsed section stays
        // collapsed. Both wallpaper ids lose the layout content, and all three special ids lose
        // the clock content.
        tapZoneOverlayColor = SettingsStore.getClockPreferences(this, clockId).getInt("tap_zone_overlay_color", 1728052992);
        ((View) layoutSectionContent.getValue())
                .setVisibility(clockId != -2147483647 && clockId != -2147483646
                ? findViewById(R.id.section_layout).getVisibility() : View.GONE);
        ((View) clockSectionContent.getValue())
                .setVisibility(isFullScreenOrWallpaperClock() ? View.GONE : findViewById(R.id.section_clock).getVisibility());
        // Cell padding and HMS padding default to 50 and the HMS divider to 0. None of these is
        // shifted, so the fields later show the progress as is.
        getCellSizeSeekBar().setProgress(SettingsStore.getCellSize(this, clockId));
        getCellPaddingSeekBar().setProgress(SettingsStore.getClockPreferences(this, clockId).getInt("cell_padding", 50));
        getHmsPaddingSeekBar().setProgress(SettingsStore.getClockPreferences(this, clockId).getInt("hms_padding", 50));
        getHmsDividerSeekBar().setProgress(SettingsStore.getClockPreferences(this, clockId).getInt("hms_divider", 0));
        this.hmsDividerColor = SettingsStore.getClockPreferences(this, clockId).getInt("hms_divider_color", 872415231);
        getRoundedCellsSwitch().setChecked(SettingsStore.isRoundedCells(this, clockId));
        // Receives the switch state that was just set, so the dependent controls follow the stored
        // rounded-cells choice.
        setRoundedCellsEnabled(getRoundedCellsSwitch().isChecked());
        getShowUnusedCellsSwitch().setChecked(SettingsStore.getClockPreferences(this, clockId).getBoolean("show_unused_cells", false));
        // The on colour is kept in the field, and its row follows the show-on-colour switch, which
        // defaults to on.
        onColor = SettingsStore.getOnColor(this, clockId);
        getShowOnColorSwitch().setChecked(SettingsStore.getClockPreferences(this, clockId).getBoolean("show_on_color", true));
        ((View) onColorRow.getValue()).setVisibility(visibleIf(getShowOnColorSwitch().isChecked()));
        onBorderColor = SettingsStore.getOnBorderColor(this, clockId);
        // On and off border sizes default to 5. The extra rows are always hidden on load, while
        // the colour and size rows follow the show-border switch.
        getOnBorderSizeSeekBar().setProgress(SettingsStore.getClockPreferences(this, clockId).getInt("on_border_size", 5));
        getShowOnBorderSwitch().setChecked(SettingsStore.getClockPreferences(this, clockId).getBoolean("show_on_border", true));
        ((View) onBorderExtraRow.getValue()).setVisibility(View.GONE);
        ((View) onBorderColorRow.getValue()).setVisibility(visibleIf(getShowOnBorderSwitch().isChecked()));
        ((View) onBorderSizeRow.getValue()).setVisibility(visibleIf(getShowOnBorderSwitch().isChecked()));
        // Glow defaults to off. Its extra row is always hidden, and its colour and size rows
        // follow the glow switch.
        getShowOnGlowSwitch().setChecked(SettingsStore.getClockPreferences(this, clockId).getBoolean("show_on_glow", false));
        ((View) onGlowExtraRow.getValue()).setVisibility(View.GONE);
        onGlowColor = SettingsStore.getOnGlowColor(this, clockId);
        ((View) onGlowColorRow.getValue()).setVisibility(visibleIf(getShowOnGlowSwitch().isChecked()));
        ((View) onGlowSizeRow.getValue()).setVisibility(visibleIf(getShowOnGlowSwitch().isChecked()));
        getOnGlowSizeSeekBar().setProgress(SettingsStore.getOnGlowSize(this, clockId));
        // The on-image section is hidden on every load, but the panel still receives the stored
        // on_image path; the off-image section below is handled the same way.
        findViewById(R.id.section_on_image).setVisibility(View.GONE);
        ((ImageSettingsPanel) onImagePanel.getValue()).setImagePath(SettingsStore.getImagePath(clockId, this, "on_image"));
        offColor = SettingsStore.getOffColor(this, clockId);
        getShowOffColorSwitch().setChecked(SettingsStore.getClockPreferences(this, clockId).getBoolean("show_off_color", true));
        ((View) offColorRow.getValue()).setVisibility(visibleIf(getShowOffColorSwitch().isChecked()));
        offBorderColor = SettingsStore.getOffBorderColor(this, clockId);
        getOffBorderSizeSeekBar().setProgress(SettingsStore.getClockPreferences(this, clockId).getInt("off_border_size", 5));
        getShowOffBorderSwitch().setChecked(SettingsStore.getClockPreferences(this, clockId).getBoolean("show_off_border", true));
        ((View) offBorderExtraRow.getValue()).setVisibility(View.GONE);
        ((View) offBorderColorRow.getValue()).setVisibility(visibleIf(getShowOffBorderSwitch().isChecked()));
        ((View) offBorderSizeRow.getValue()).setVisibility(visibleIf(getShowOffBorderSwitch().isChecked()));
        findViewById(R.id.section_off_image).setVisibility(View.GONE);
        ((ImageSettingsPanel) offImagePanel.getValue()).setImagePath(SettingsStore.getImagePath(clockId, this, "off_image"));
        // On labels default to hidden. The text choice spinner is selected by value from the bit
        // label text array.
        getShowOnLabelsSwitch().setChecked(SettingsStore.getClockPreferences(this, clockId).getBoolean("show_on_labels", false));
        ((View) onLabelsRow.getValue()).setVisibility(visibleIf(getShowOnLabelsSwitch().isChecked()));
        SpinnerValues.setSelectedValue((Spinner) onLabelTextSpinner.getValue(), getResources(),
                R.array.bit_label_text_values, SettingsStore.getOnLabelText(this, clockId).value);
        getOnLabelCustomTextView().setText(SettingsStore.getOnLabelCustomText(this, clockId));
        // The custom text field is always filled, but its row is shown only when the stored label
        // text choice is LabelText.Custom.
        View onLabelCustomRow = (View) onLabelCustomTextRow.getValue();
        LabelText onLabelText = SettingsStore.getOnLabelText(this, clockId);
        LabelText customText = LabelText.Custom;
        onLabelCustomRow.setVisibility(visibleIf(onLabelText == customText));
        ((View) onLabelFontRow.getValue()).setVisibility(View.GONE);
        ((View) onLabelColorRow.getValue()).setVisibility(View.GONE);
        ((View) onLabelShadowHeaderRow.getValue()).setVisibility(View.GONE);
        ((View) onLabelOffsetHeaderRow.getValue()).setVisibility(View.GONE);
        // The path is assigned first, then loadTypeface is called, then the displayed font name is
        // derived from the same fontPath with PathUtils.fileNameOf. Keep this order if the path
        // source changes.
        String onLabelFontPath = SettingsStore.getOnLabelFontPath(this, clockId);
        LabelStyle onLabel = this.onLabelStyle;
        onLabel.fontPath = onLabelFontPath;
        onLabel.loadTypeface();
        onLabel.setFontName(PathUtils.fileNameOf(onLabel.fontPath));
        onLabel.fontSize = SettingsStore.getOnLabelFontSize(this, clockId);
        onLabel.color = SettingsStore.getClockPreferences(this, clockId).getInt("on_label_color", -1);
        onLabel.outlineColor = SettingsStore.getOnLabelOutlineColor(this, clockId);
        onLabel.outlineWidth = SettingsStore.getClockPreferences(this, clockId).getInt("on_label_outline_width", 5);
        getOnLabelOutlineSwitch().setChecked(SettingsStore.getClockPreferences(this, clockId).getBoolean("show_on_label_outline", false));
        ((View) onLabelOutlineColorRow.getValue()).setVisibility(visibleIf(getOnLabelOutlineSwitch().isChecked()));
        ((View) onLabelOutlineWidthRow.getValue()).setVisibility(visibleIf(getOnLabelOutlineSwitch().isChecked()));
        // Offsets, shadow values and useOffset are held in the style object. The switches and bars
        // shown afterwards are set from these fields rather than from storage again, so the style
        // and the controls agree.
        onLabel.xOffset = SettingsStore.getClockPreferences(this, clockId).getInt("on_label_x_offset", 0);
        onLabel.yOffset = SettingsStore.getClockPreferences(this, clockId).getInt("on_label_y_offset", 0);
        onLabel.showShadow = SettingsStore.getClockPreferences(this, clockId).getBoolean("show_on_label_shadow", false);
        onLabel.shadowColor = SettingsStore.getOnLabelShadowColor(this, clockId);
        onLabel.shadowBlur = SettingsStore.getOnLabelShadowBlur(this, clockId);
        onLabel.shadowXOffset = SettingsStore.getClockPreferences(this, clockId).getInt("on_label_shadow_x_offset", 5);
        onLabel.shadowYOffset = SettingsStore.getClockPreferences(this, clockId).getInt("on_label_shadow_y_offset", 5);
        getOnLabelShadowSwitch().setChecked(onLabel.showShadow);
        ((View) onLabelShadowRow.getValue()).setVisibility(visibleIf(onLabel.showShadow));
        getOnLabelShadowBlurSeekBar().setProgress(onLabel.shadowBlur);
        // Shadow and label offsets use a shift of 50: the default shadow offset of 5 gives
        // progress 55, and an offset of -5 would give 45.
        getOnLabelShadowXSeekBar().setProgress(onLabel.shadowXOffset + 50);
        getOnLabelShadowYSeekBar().setProgress(onLabel.shadowYOffset + 50);
        ((TextView) onLabelFontText.getValue()).setText(onLabel.fontName);
        getOnLabelFontSizeSeekBar().setProgress(onLabel.fontSize);
        getOnLabelOutlineWidthSeekBar().setProgress(onLabel.outlineWidth);
        onLabel.useOffset = SettingsStore.getClockPreferences(this, clockId).getBoolean("on_label_use_offset", false);
        getOnLabelOffsetSwitch().setChecked(onLabel.useOffset);
        ((View) onLabelOffsetRow.getValue()).setVisibility(visibleIf(onLabel.useOffset));
        getOnLabelXOffsetSeekBar().setProgress(onLabel.xOffset + 50);
        getOnLabelYOffsetSeekBar().setProgress(onLabel.yOffset + 50);
        // Off labels default to hidden, and their text choice uses the same bit label text values
        // array as the on labels.
        getShowOffLabelsSwitch().setChecked(SettingsStore.getClockPreferences(this, clockId).getBoolean("show_off_labels", false));
        ((View) offLabelsRow.getValue()).setVisibility(visibleIf(getShowOffLabelsSwitch().isChecked()));
        SpinnerValues.setSelectedValue((Spinner) offLabelTextSpinner.getValue(), getResources(),
                R.array.bit_label_text_values, SettingsStore.getOffLabelText(this, clockId).value);
        // customText, read once above, is compared against the stored off-label choice to decide
        // whether the custom row shows.
        getOffLabelCustomTextView().setText(SettingsStore.getOffLabelCustomText(this, clockId));
        ((View) offLabelCustomTextRow.getValue()).setVisibility(visibleIf(SettingsStore.getOffLabelText(this, clockId) == customText));
        ((View) offLabelFontRow.getValue()).setVisibility(View.GONE);
        ((View) offLabelColorRow.getValue()).setVisibility(View.GONE);
        ((View) offLabelShadowHeaderRow.getValue()).setVisibility(View.GONE);
        ((View) offLabelOffsetHeaderRow.getValue()).setVisibility(View.GONE);
        String offLabelFontPath = SettingsStore.getOffLabelFontPath(this, clockId);
        LabelStyle offLabel = this.offLabelStyle;
        offLabel.fontPath = offLabelFontPath;
        offLabel.loadTypeface();
        offLabel.setFontName(PathUtils.fileNameOf(offLabel.fontPath));
        offLabel.fontSize = SettingsStore.getOffLabelFontSize(this, clockId);
        offLabel.color = SettingsStore.getClockPreferences(this, clockId).getInt("off_label_color", -1);
        offLabel.outlineColor = SettingsStore.getOffLabelOutlineColor(this, clockId);
        offLabel.outlineWidth = SettingsStore.getClockPreferences(this, clockId).getInt("off_label_outline_width", 5);
        getOffLabelOutlineSwitch().setChecked(SettingsStore.getClockPreferences(this, clockId).getBoolean("show_off_label_outline", false));
        ((View) offLabelOutlineColorRow.getValue()).setVisibility(visibleIf(getOffLabelOutlineSwitch().isChecked()));
        ((View) offLabelOutlineWidthRow.getValue()).setVisibility(visibleIf(getOffLabelOutlineSwitch().isChecked()));
        // Off label values come from dedicated SettingsStore getters rather than raw keys, but
        // they are shifted by 50 and shown the same way as the on label's.
        offLabel.xOffset = SettingsStore.getOffLabelXOffset(this, clockId);
        offLabel.yOffset = SettingsStore.getOffLabelYOffset(this, clockId);
        offLabel.showShadow = SettingsStore.isOffLabelShadowShown(this, clockId);
        offLabel.shadowColor = SettingsStore.getOffLabelShadowColor(this, clockId);
        offLabel.shadowBlur = SettingsStore.getOffLabelShadowBlur(this, clockId);
        offLabel.shadowXOffset = SettingsStore.getOffLabelShadowXOffset(this, clockId);
        offLabel.shadowYOffset = SettingsStore.getOffLabelShadowYOffset(this, clockId);
        getOffLabelShadowSwitch().setChecked(offLabel.showShadow);
        ((View) offLabelShadowRow.getValue()).setVisibility(visibleIf(offLabel.showShadow));
        getOffLabelShadowBlurSeekBar().setProgress(offLabel.shadowBlur);
        getOffLabelShadowXSeekBar().setProgress(offLabel.shadowXOffset + 50);
        getOffLabelShadowYSeekBar().setProgress(offLabel.shadowYOffset + 50);
        ((TextView) offLabelFontText.getValue()).setText(offLabel.fontName);
        getOffLabelFontSizeSeekBar().setProgress(offLabel.fontSize);
        getOffLabelOutlineWidthSeekBar().setProgress(offLabel.outlineWidth);
        offLabel.useOffset = SettingsStore.isOffLabelOffsetUsed(this, clockId);
        getOffLabelOffsetSwitch().setChecked(offLabel.useOffset);
        ((View) offLabelOffsetRow.getValue()).setVisibility(visibleIf(offLabel.useOffset));
        getOffLabelXOffsetSeekBar().setProgress(offLabel.xOffset + 50);
        getOffLabelYOffsetSeekBar().setProgress(offLabel.yOffset + 50);
        // Decimal labels follow the same pattern: the switch sets the row, and the font, colour,
        // shadow header and offset header rows always start hidden.
        getShowDecimalLabelsSwitch().setChecked(SettingsStore.isDecimalLabelsShown(this, clockId));
        ((View) decimalLabelsRow.getValue()).setVisibility(visibleIf(getShowDecimalLabelsSwitch().isChecked()));
        ((View) decimalLabelFontRow.getValue()).setVisibility(View.GONE);
        ((View) decimalLabelColorRow.getValue()).setVisibility(View.GONE);
        ((View) decimalLabelShadowHeaderRow.getValue()).setVisibility(View.GONE);
        ((View) decimalLabelOffsetHeaderRow.getValue()).setVisibility(View.GONE);
        // The separator switch defaults to on and the character to a colon. A null string also
        // falls back to the colon, so the text view never receives null.
        getShowHmsSeparatorSwitch().setChecked(SettingsStore.getClockPreferences(this, clockId).getBoolean("show_hms_separator", true));
        TextView separatorText = getHmsSeparatorText();
        String separator = SettingsStore.getClockPreferences(this, clockId).getString("hms_separator_char", ":");
        separatorText.setText(separator != null ? separator : ":");
        ((View) hmsSeparatorRow.getValue()).setVisibility(visibleIf(getShowHmsSeparatorSwitch().isChecked()));
        // A null or missing path becomes the empty string before setFontPath, and the typeface and
        // displayed name are then derived from that path.
        String storedDecimalFontPath = SettingsStore.getClockPreferences(this, clockId).getString("decimal_label_font_path", "");
        String decimalFontPath = storedDecimalFontPath == null ? "" : storedDecimalFontPath;
        LabelStyle decimalLabel = this.decimalLabelStyle;
        decimalLabel.setFontPath(decimalFontPath);
        decimalLabel.loadTypeface();
        decimalLabel.setFontName(PathUtils.fileNameOf(decimalLabel.fontPath));
        // Decimal label defaults are font size 80 and outline width 5, with the outline shown. The
        // shadow defaults to off with blur 10 and offsets of 5.
        decimalLabel.fontSize = SettingsStore.getClockPreferences(this, clockId).getInt("decimal_label_font_size", 80);
        decimalLabel.color = SettingsStore.getClockPreferences(this, clockId).getInt("decimal_label_color", -1);
        decimalLabel.outlineColor = SettingsStore.getClockPreferences(this, clockId).getInt("decimal_label_outline_color", -16777216);
        decimalLabel.outlineWidth = SettingsStore.getClockPreferences(this, clockId).getInt("decimal_label_outline_width", 5);
        getDecimalLabelOutlineSwitch().setChecked(SettingsStore.getClockPreferences(this, clockId).getBoolean("show_decimal_label_outline", true));
        ((View) decimalLabelOutlineColorRow.getValue()).setVisibility(visibleIf(getDecimalLabelOutlineSwitch().isChecked()));
        ((View) decimalLabelOutlineWidthRow.getValue()).setVisibility(visibleIf(getDecimalLabelOutlineSwitch().isChecked()));
        decimalLabel.showShadow = SettingsStore.getClockPreferences(this, clockId).getBoolean("show_decimal_label_shadow", false);
        decimalLabel.shadowColor = SettingsStore.getClockPreferences(this, clockId).getInt("decimal_label_shadow_color", -16777216);
        decimalLabel.shadowBlur = SettingsStore.getClockPreferences(this, clockId).getInt("decimal_label_shadow_blur", 10);
        decimalLabel.shadowXOffset = SettingsStore.getClockPreferences(this, clockId).getInt("decimal_label_shadow_x_offset", 5);
        decimalLabel.shadowYOffset = SettingsStore.getClockPreferences(this, clockId).getInt("decimal_label_shadow_y_offset", 5);
        getDecimalLabelShadowSwitch().setChecked(decimalLabel.showShadow);
        ((View) decimalLabelShadowRow.getValue()).setVisibility(visibleIf(decimalLabel.showShadow));
        getDecimalLabelShadowBlurSeekBar().setProgress(decimalLabel.shadowBlur);
        getDecimalLabelShadowXSeekBar().setProgress(decimalLabel.shadowXOffset + 50);
        getDecimalLabelShadowYSeekBar().setProgress(decimalLabel.shadowYOffset + 50);
        decimalLabel.xOffset = SettingsStore.getClockPreferences(this, clockId).getInt("decimal_label_x_offset", 0);
        decimalLabel.yOffset = SettingsStore.getClockPreferences(this, clockId).getInt("decimal_label_y_offset", 0);
        // The decimal cell size row shows for every stored position except LabelPosition.Overlay.
        SpinnerValues.setSelectedValue(getDecimalLabelPositionSpinner(), getResources(),
                R.array.decimal_label_position_values, SettingsStore.getDecimalLabelPosition(this, clockId).value);
        ((View) decimalCellSizeRow.getValue()).setVisibility(visibleIf(SettingsStore.getDecimalLabelPosition(this, clockId) != LabelPosition.Overlay));
        getDecimalLabelAlignSwitch().setChecked(SettingsStore.getClockPreferences(this, clockId).getBoolean("decimal_label_align", true));
        getDecimalCellSizeSeekBar().setProgress(SettingsStore.getClockPreferences(this, clockId).getInt("decimal_cell_size", 100));
        ((TextView) decimalLabelFontText.getValue()).setText(decimalLabel.fontName);
        getDecimalLabelMonospaceSwitch().setChecked(SettingsStore.getClockPreferences(this, clockId).getBoolean("decimal_label_monospace", true));
        getDecimalLabelFontSizeSeekBar().setProgress(decimalLabel.fontSize);
        getDecimalLabelOutlineWidthSeekBar().setProgress(decimalLabel.outlineWidth);
        decimalLabel.useOffset = SettingsStore.getClockPreferences(this, clockId).getBoolean("decimal_label_use_offset", false);
        getDecimalLabelOffsetSwitch().setChecked(decimalLabel.useOffset);
        ((View) decimalLabelOffsetRow.getValue()).setVisibility(visibleIf(decimalLabel.useOffset));
        getDecimalLabelXOffsetSeekBar().setProgress(decimalLabel.xOffset + 50);
        getDecimalLabelYOffsetSeekBar().setProgress(decimalLabel.yOffset + 50);
        // The date section repeats the label pattern: the show switch drives the row, and the
        // font, colour and header rows always start hidden.
        getShowDateSwitch().setChecked(SettingsStore.isDateShown(this, clockId));
        ((View) dateRow.getValue()).setVisibility(visibleIf(getShowDateSwitch().isChecked()));
        ((View) dateFontRow.getValue()).setVisibility(View.GONE);
        ((View) dateColorRow.getValue()).setVisibility(View.GONE);
        ((View) dateShadowHeaderRow.getValue()).setVisibility(View.GONE);
        ((View) dateOffsetHeaderRow.getValue()).setVisibility(View.GONE);
        SpinnerValues.setSelectedValue(getDatePositionSpinner(), getResources(),
                R.array.date_position_values, SettingsStore.getDatePosition(this, clockId).value);
        SpinnerValues.setSelectedValue(getDateDirectionSpinner(), getResources(),
                R.array.date_direction_values, SettingsStore.getDateDirection(this, clockId).value);
        // Follows the position and direction spinners so that it works from their loaded values.
        refreshDateControls();
        getDateCellSizeSeekBar().setProgress(SettingsStore.getClockPreferences(this, clockId).getInt("date_cell_size", 60));
        ((View) dateExtraRow.getValue()).setVisibility(View.GONE);
        // The three date rows each get a format first and then their free text field, one stored
        // pair per row.
        setDateRowFormat(getFirstDateRow(), SettingsStore.getFirstDateFormat(this, clockId));
        setDateRowFormat(getSecondDateRow(), SettingsStore.getSecondDateFormat(this, clockId));
        setDateRowFormat(getThirdDateRow(), SettingsStore.getThirdDateFormat(this, clockId));
        getFirstDateRow().textField.setText(SettingsStore.getFirstDateText(this, clockId));
        getSecondDateRow().textField.setText(SettingsStore.getSecondDateText(this, clockId));
        getThirdDateRow().textField.setText(SettingsStore.getThirdDateText(this, clockId));
        // A null path becomes the empty string before setFontPath, as for the decimal label.
        String storedDateFontPath = SettingsStore.getClockPreferences(this, clockId).getString("date_font_path", "");
        String dateFontPath = storedDateFontPath != null ? storedDateFontPath : "";
        LabelStyle dateLabel = this.dateStyle;
        dateLabel.setFontPath(dateFontPath);
        dateLabel.loadTypeface();
        dateLabel.setFontName(PathUtils.fileNameOf(dateLabel.fontPath));
        ((TextView) dateFontText.getValue()).setText(dateLabel.fontName);
        // The date font size defaults to 40 and goes to the bar unshifted; the outline is shown by
        // default with width 5.
        dateLabel.fontSize = SettingsStore.getClockPreferences(this, clockId).getInt("date_font_size", 40);
        getDateFontSizeSeekBar().setProgress(dateLabel.fontSize);
        getDateMonospaceTimeSwitch().setChecked(SettingsStore.getClockPreferences(this, clockId).getBoolean("date_monospace_time", false));
        dateLabel.color = SettingsStore.getClockPreferences(this, clockId).getInt("date_color", -1);
        getDateOutlineSwitch().setChecked(SettingsStore.getClockPreferences(this, clockId).getBoolean("show_date_outline", true));
        ((View) dateOutlineColorRow.getValue()).setVisibility(visibleIf(getDateOutlineSwitch().isChecked()));
        ((View) dateOutlineWidthRow.getValue()).setVisibility(visibleIf(getDateOutlineSwitch().isChecked()));
        dateLabel.outlineColor = SettingsStore.getClockPreferences(this, clockId).getInt("date_outline_color", -16777216);
        dateLabel.outlineWidth = SettingsStore.getClockPreferences(this, clockId).getInt("date_outline_width", 5);
        getDateOutlineWidthSeekBar().setProgress(dateLabel.outlineWidth);
        dateLabel.showShadow = SettingsStore.getClockPreferences(this, clockId).getBoolean("show_date_shadow", false);
        dateLabel.shadowColor = SettingsStore.getClockPreferences(this, clockId).getInt("date_shadow_color", -16777216);
        dateLabel.shadowBlur = SettingsStore.getClockPreferences(this, clockId).getInt("date_shadow_blur", 10);
        dateLabel.shadowXOffset = SettingsStore.getClockPreferences(this, clockId).getInt("date_shadow_x_offset", 5);
        dateLabel.shadowYOffset = SettingsStore.getClockPreferences(this, clockId).getInt("date_shadow_y_offset", 5);
        getDateShadowSwitch().setChecked(dateLabel.showShadow);
        ((View) dateShadowRow.getValue()).setVisibility(visibleIf(dateLabel.showShadow));
        getDateShadowBlurSeekBar().setProgress(dateLabel.shadowBlur);
        getDateShadowXSeekBar().setProgress(dateLabel.shadowXOffset + 50);
        getDateShadowYSeekBar().setProgress(dateLabel.shadowYOffset + 50);
        // The date offset is on by default with a y offset of 20, so an unset clock puts the y bar
        // at progress 70 and the x bar at 50.
        dateLabel.useOffset = SettingsStore.getClockPreferences(this, clockId).getBoolean("date_use_offset", true);
        dateLabel.xOffset = SettingsStore.getClockPreferences(this, clockId).getInt("date_x_offset", 0);
        dateLabel.yOffset = SettingsStore.getClockPreferences(this, clockId).getInt("date_y_offset", 20);
        getDateOffsetSwitch().setChecked(dateLabel.useOffset);
        ((View) dateOffsetRow.getValue()).setVisibility(visibleIf(dateLabel.useOffset));
        getDateXOffsetSeekBar().setProgress(dateLabel.xOffset + 50);
        getDateYOffsetSeekBar().setProgress(dateLabel.yOffset + 50);
        // Every field here mirrors its bar, with signed values unshifted: the second and third
        // levels and the clock offsets subtract 100, and shadow and label offsets subtract 50. The
        // four level fields were already set from storage earlier, and this block overwrites them.
        // Because setProgress keeps a bar within its range, a stored value outside that range
        // shows here as the bar's limit minus the shift.
        setEditNumber((EditText) firstLevelEdit.getValue(), getFirstLevelBar().getProgress());
        setEditNumber((EditText) secondLevelEdit.getValue(), getSecondLevelBar().getProgress() - 100);
        setEditNumber((EditText) thirdLevelEdit.getValue(), getThirdLevelBar().getProgress() - 100);
        setEditNumber((EditText) fourthLevelEdit.getValue(), getFourthLevelBar().getProgress());
        setEditNumber((EditText) backgroundPaddingEdit.getValue(), getBackgroundPaddingSeekBar().getProgress());
        setEditNumber((EditText) backgroundCornerEdit.getValue(), getBackgroundCornerSeekBar().getProgress());
        setEditNumber((EditText) clockXOffsetEdit.getValue(), getClockXOffsetSeekBar().getProgress() - 100);
        setEditNumber((EditText) clockYOffsetEdit.getValue(), getClockYOffsetSeekBar().getProgress() - 100);
        setEditNumber((EditText) leftZoneSizeEdit.getValue(), getLeftZoneSizeSeekBar().getProgress());
        setEditNumber((EditText) middleZoneSizeEdit.getValue(), getMiddleZoneSizeSeekBar().getProgress());
        setEditNumber((EditText) rightZoneSizeEdit.getValue(), getRightZoneSizeSeekBar().getProgress());
        setEditNumber((EditText) cellSizeEdit.getValue(), getCellSizeSeekBar().getProgress());
        setEditNumber((EditText) cellPaddingEdit.getValue(), getCellPaddingSeekBar().getProgress());
        setEditNumber((EditText) hmsPaddingEdit.getValue(), getHmsPaddingSeekBar().getProgress());
        setEditNumber((EditText) hmsDividerEdit.getValue(), getHmsDividerSeekBar().getProgress());
        setEditNumber((EditText) onBorderSizeEdit.getValue(), getOnBorderSizeSeekBar().getProgress());
        setEditNumber((EditText) onGlowSizeEdit.getValue(), getOnGlowSizeSeekBar().getProgress());
        setEditNumber((EditText) offBorderSizeEdit.getValue(), getOffBorderSizeSeekBar().getProgress());
        setEditNumber((EditText) onLabelFontSizeEdit.getValue(), getOnLabelFontSizeSeekBar().getProgress());
        setEditNumber((EditText) onLabelOutlineWidthEdit.getValue(), getOnLabelOutlineWidthSeekBar().getProgress());
        setEditNumber((EditText) onLabelShadowBlurEdit.getValue(), getOnLabelShadowBlurSeekBar().getProgress());
        setEditNumber((EditText) onLabelShadowXEdit.getValue(), getOnLabelShadowXSeekBar().getProgress() - 50);
        setEditNumber((EditText) onLabelShadowYEdit.getValue(), getOnLabelShadowYSeekBar().getProgress() - 50);
        setEditNumber((EditText) onLabelXOffsetEdit.getValue(), getOnLabelXOffsetSeekBar().getProgress() - 50);
        setEditNumber((EditText) onLabelYOffsetEdit.getValue(), getOnLabelYOffsetSeekBar().getProgress() - 50);
        setEditNumber((EditText) offLabelFontSizeEdit.getValue(), getOffLabelFontSizeSeekBar().getProgress());
        setEditNumber((EditText) offLabelOutlineWidthEdit.getValue(), getOffLabelOutlineWidthSeekBar().getProgress());
        setEditNumber((EditText) offLabelShadowBlurEdit.getValue(), getOffLabelShadowBlurSeekBar().getProgress());
        setEditNumber((EditText) offLabelShadowXEdit.getValue(), getOffLabelShadowXSeekBar().getProgress() - 50);
        setEditNumber((EditText) offLabelShadowYEdit.getValue(), getOffLabelShadowYSeekBar().getProgress() - 50);
        setEditNumber((EditText) offLabelXOffsetEdit.getValue(), getOffLabelXOffsetSeekBar().getProgress() - 50);
        setEditNumber((EditText) offLabelYOffsetEdit.getValue(), getOffLabelYOffsetSeekBar().getProgress() - 50);
        setEditNumber((EditText) decimalCellSizeEdit.getValue(), getDecimalCellSizeSeekBar().getProgress());
        setEditNumber((EditText) decimalLabelFontSizeEdit.getValue(), getDecimalLabelFontSizeSeekBar().getProgress());
        setEditNumber((EditText) decimalLabelOutlineWidthEdit.getValue(), getDecimalLabelOutlineWidthSeekBar().getProgress());
        setEditNumber((EditText) decimalLabelShadowBlurEdit.getValue(), getDecimalLabelShadowBlurSeekBar().getProgress());
        setEditNumber((EditText) decimalLabelShadowXEdit.getValue(), getDecimalLabelShadowXSeekBar().getProgress() - 50);
        setEditNumber((EditText) decimalLabelShadowYEdit.getValue(), getDecimalLabelShadowYSeekBar().getProgress() - 50);
        setEditNumber((EditText) decimalLabelXOffsetEdit.getValue(), getDecimalLabelXOffsetSeekBar().getProgress() - 50);
        setEditNumber((EditText) decimalLabelYOffsetEdit.getValue(), getDecimalLabelYOffsetSeekBar().getProgress() - 50);
        setEditNumber((EditText) dateCellSizeEdit.getValue(), getDateCellSizeSeekBar().getProgress());
        setEditNumber((EditText) dateFontSizeEdit.getValue(), getDateFontSizeSeekBar().getProgress());
        setEditNumber((EditText) dateOutlineWidthEdit.getValue(), getDateOutlineWidthSeekBar().getProgress());
        setEditNumber((EditText) dateShadowBlurEdit.getValue(), getDateShadowBlurSeekBar().getProgress());
        setEditNumber((EditText) dateShadowXEdit.getValue(), getDateShadowXSeekBar().getProgress() - 50);
        setEditNumber((EditText) dateShadowYEdit.getValue(), getDateShadowYSeekBar().getProgress() - 50);
        setEditNumber((EditText) dateXOffsetEdit.getValue(), getDateXOffsetSeekBar().getProgress() - 50);
        setEditNumber((EditText) dateYOffsetEdit.getValue(), getDateYOffsetSeekBar().getProgress() - 50);
    }

    /**
     * Always a two-element list with the on panel first and the off panel second, built again on
     * each call.
     */
    public final List getImagePanels() {
        return Lists.listOf(new ImageSettingsPanel[]{(ImageSettingsPanel) onImagePanel.getValue(), (ImageSettingsPanel) offImagePanel.getValue()});
    }

    public final SeekBar getOnLabelShadowYSeekBar() {
        return (SeekBar) onLabelShadowYSeekBar.getValue();
    }

    /**
     * Updates the general controls first, then the clock preview, then the wallpaper preview, so
     * both previews draw from the current control state.
     */
    public final void refreshAll() {
        refreshGeneralControls();
        refreshPreview();
        refreshWallpaperPreview();
    }

    public final ImageView getClockPreviewImage() {
        return (ImageView) clockPreviewImage.getValue();
    }

    public final SeekBar getOnLabelXOffsetSeekBar() {
        return (SeekBar) onLabelXOffsetSeekBar.getValue();
    }

    /**
     * Stores the clock's own settings through saveClockSettings first, then the two app-wide
     * spinner values into the bbc_settings preferences. Each editor uses apply, which writes to
     * disk asynchronously.
     */
    public final void saveSettings() {
        saveClockSettings(clockId);
        Spinner startupSpinner = (Spinner) startupActionSpinner.getValue();
        Resources startupResources = getResources();
        // The selection is turned back into its value through the values array and normalised by
        // startupActionOf. Its boolean is then stored as 1 or 0, the form loadSettingsIntoViews
        // reads under the same key.
        int startupValue = SpinnerValues.getSelectedValue(startupSpinner, startupResources, R.array.startup_action_values);
        StartupAction startupAction = SettingValues.startupActionOf(startupValue);
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences startupPreferences = getSharedPreferences("bbc_settings", 0);
        SharedPreferences.Editor startupEditor = startupPreferences.edit();
        startupEditor.putInt("startup_action", startupAction.value ? 1 : 0);
        startupEditor.apply();
        Spinner timeoutSpinner = (Spinner) screenTimeoutSpinner.getValue();
        Resources timeoutResources = getResources();
        // The timeout selection also passes through screenTimeoutOf, and only the mapped value is
        // stored, so whatever that mapping returns is what the next load sees.
        int timeoutValue = SpinnerValues.getSelectedValue(timeoutSpinner, timeoutResources, R.array.screen_timeout_values);
        ScreenTimeout screenTimeout = SettingValues.screenTimeoutOf(timeoutValue);
        SharedPreferences timeoutPreferences = getSharedPreferences("bbc_settings", 0);
        SharedPreferences.Editor timeoutEditor = timeoutPreferences.edit();
        timeoutEditor.putInt("screen_timeout", screenTimeout.value);
        timeoutEditor.apply();
    }

    /**
     * This row receives the second stored date format and text in loadSettingsIntoViews.
     */
    public final DateFormatRow getSecondDateRow() {
        return (DateFormatRow) secondDateRow.getValue();
    }

    public final SeekBar getOnLabelYOffsetSeekBar() {
        return (SeekBar) onLabelYOffsetSeekBar.getValue();
    }
}
