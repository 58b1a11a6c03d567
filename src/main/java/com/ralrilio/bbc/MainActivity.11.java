/*
 * Holds the controls of a clock widget's settings screen and turns their current state into
 * settings. Each control sits in a LazyView field, and a getter casts the resolved view to its
 * widget type. Numeric settings are edited through a SeekBar paired with an EditText, and the two
 * bind methods install the listeners that keep each pair in step. getWidgetSettings reads the
 * switches, spinners and sliders into a ClockLayout. getWidgetIds lists the ids the settings may
 * apply to, with the fixed ids placed before the real widgets.
 */
package com.ralrilio.bbc;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;

import clockwidget.DigitalClockWidget;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import unnamed.ArrayUtils;
import unnamed.BaseActivity;
import unnamed.ClockLayout;
import unnamed.ColorTinter;
import unnamed.Constants;
import unnamed.EmptyListHolder;
import unnamed.FontFamily;
import unnamed.FontStyle;
import unnamed.LazyView;
import unnamed.ListUtils;
import unnamed.Lists;
import unnamed.ProgressSyncWatcher;
import unnamed.SeekBarBindingListener;
import unnamed.SeekBarChangeHandler;
import unnamed.Task;
import unnamed.TextCase;
import unnamed.TextOffsetPair;
import unnamed.TextRangeWatcher;
import unnamed.ToggleClickListener;
import unnamed.ValueMapper;

public final class MainActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, SeekBarChangeHandler {

    /**
     * Colour value passed unchanged as the first ClockLayout argument by getWidgetSettings.
     */
    public int wallpaperColor;

    public final LazyView btnMenu = findLazyView(com.ralrilio.bbc.R.id.btn_menu);

    public final LazyView previewWallpaperSpinner = findLazyView(com.ralrilio.bbc.R.id.spinner_preview_wallpaper);

    public final LazyView dateBoldSwitch;

    public final LazyView fontFamilySpinner;

    public final LazyView fontStyleSpinner;

    public final LazyView textCaseSpinner;

    public final LazyView decimalCellSizeSlider;

    public final LazyView decimalLabelOutlineWidthSlider;

    public final LazyView themeSpinner;

    public final LazyView loadThemeButton;

    public final LazyView customCellsButton;

    public final LazyView offBorderSizeSlider;

    public final LazyView onLabelOutlineWidthEdit;

    public final LazyView onLabelShadowSection;

    public final LazyView onLabelShadowSwitch;

    public final LazyView invertSwitchView;

    public final LazyView leftZoneSizeSeekBar;

    public final LazyView middleZoneSizeSlider;

    public final LazyView rotateToFitSwitch;

    public final LazyView outlineColorButton;

    public final LazyView cellCornerRadiusEdit;

    public int pendingIndex;

    public final LazyView darkColorButton;

    public final LazyView blinkDutyView;

    public final LazyView bevelSwitch;

    public final LazyView clockCornerRadiusSwitch;

    public final LazyView dateCenterCustomField;

    public final LazyView refreshWallpaperSwitch;

    public final LazyView dateFormatSpinner;

    public final LazyView sampleButton;

    public final LazyView addButton;

    public final LazyView backgroundSwitch;

    public final LazyView quickModeLayout;

    /**
     * Maps each SeekBar bound by bindSeekBarText to its EditText and offset. The activity is the
     * single change listener for all of these bars, so this map is what ties a bar back to its
     * text field. Binding the same bar again replaces its entry.
     */
    public final HashMap seekBarBindings;

    public final SeekBar getDecimalCellSizeSlider() {
        // The cast throws ClassCastException if the resolved view is of another type, and the
        // other getters work the same way.
        return (SeekBar) decimalCellSizeSlider.getValue();
    }

    public final SwitchCompat getBackgroundSwitch() {
        return (SwitchCompat) backgroundSwitch.getValue();
    }

    /**
     * Sets the header's indicator from the visibility of the first view and installs its click handler.
     */
    public final void toggleSection(LinearLayout layout, View[] views, Task onToggled) {
        // 8 is View.GONE, so the indicator shows as open whenever the first view is visible or
        // invisible. The views array must be non-empty, or views[0] throws.
        ColorTinter.applyIndicator(this, layout, views[0].getVisibility() != 8);
        layout.setOnClickListener(new ToggleClickListener(this, layout, views, onToggled));
    }

    public final SeekBar getDecimalLabelOutlineWidthSlider() {
        return (SeekBar) decimalLabelOutlineWidthSlider.getValue();
    }

    public final SwitchCompat getBevelSwitch() {
        return (SwitchCompat) bevelSwitch.getValue();
    }

    public final SeekBar getLeftZoneSizeSeekBar() {
        return (SeekBar) leftZoneSizeSeekBar.getValue();
    }

    public final SwitchCompat getOnLabelShadowSwitch() {
        return (SwitchCompat) onLabelShadowSwitch.getValue();
    }

    public final void bindSeekBarText(EditText editText, SeekBar seekBar, int offset) {
        // The same offset goes into the stored pair and into the text watcher, so typed text and
        // bar progress are converted with the same shift.
        this.seekBarBindings.put(seekBar, new TextOffsetPair(editText, offset));
        seekBar.setOnSeekBarChangeListener(this);
        // Each call adds another watcher, so binding one EditText twice leaves two watchers active
        // on it.
        editText.addTextChangedListener(new ProgressSyncWatcher(offset, editText, seekBar, this));
    }

    public final int[] getWidgetIds() {
        AppWidgetManager awm = AppWidgetManager.getInstance(this);
        Paint paint = Constants.PAINT;
        // Only DigitalClockWidget instances are listed. The ids come back as primitives and are
        // boxed so that Arrays.sort can order them.
        int[] ids = awm.getAppWidgetIds(new ComponentName(this, DigitalClockWidget.class));
        Integer[] boxedIds = new Integer[ids.length];
        int length = ids.length;
        for (int i = 0; i < length; i++) {
            boxedIds[i] = ids[i];
        }
        // With zero or one id the order is already fixed, so sorting is skipped.
        if (boxedIds.length > 1) {
            Arrays.sort(boxedIds);
        }
        List sortedIds = Arrays.asList(boxedIds);
        // API level 34 and above adds one more fixed id, while below that the empty list adds
        // nothing. Example: real ids 12 and 5 give MIN_VALUE, -2147483647, then the level 34 id if
        // present, then 5 and 12.
        List extraIds = Build.VERSION.SDK_INT >= 34 ? Lists.of(Integer.valueOf(-2147483646)) : EmptyListHolder.LIST;
        // Fixed pseudo ids come first, followed by the real widget ids in ascending order
        return ListUtils.toIntArray(ListUtils.plus(ListUtils.plus(ArrayUtils.toList(new Integer[]{Integer.MIN_VALUE, -2147483647}), extraIds), sortedIds));
    }

    public final SeekBar getMiddleZoneSizeSlider() {
        return (SeekBar) middleZoneSizeSlider.getValue();
    }

    public final SwitchCompat getClockCornerRadiusSwitch() {
        return (SwitchCompat) clockCornerRadiusSwitch.getValue();
    }

    public final void bindSeekBarTextRange(final EditText editText, final SeekBar seekBar, final int v, final Task task) {
        // Progress runs from 0 to max, so once shifted by v the text may go up to max + v. With a
        // max of 200 and v of -100, the limit is 100.
        final int maxValue = seekBar.getMax() + v;

        // Unlike bindSeekBarText, this gives each bar its own listener and leaves seekBarBindings
        // untouched.
        seekBar.setOnSeekBarChangeListener(new SeekBarBindingListener(this, editText, v, task));
        editText.addTextChangedListener(new TextRangeWatcher(this, editText, v, maxValue, seekBar, task));
    }

    public final ClockLayout getWidgetSettings() {
        // The arguments are positional, so their order must match the ClockLayout constructor. The
        // two decimal sliders subtract 100 from their progress, so a progress of 100 stores 0 and
        // a progress of 130 stores 30.
        return new ClockLayout(
                this.wallpaperColor,
                ((SwitchCompat) dateBoldSwitch.getValue()).isChecked(),
                getButtonColor().label,
                ValueMapper.fontFamilyAt(((Spinner) fontFamilySpinner.getValue()).getSelectedItemPosition()),
                getThemeSeekBar().getProgress(),
                ValueMapper.fontStyleAt(((Spinner) fontStyleSpinner.getValue()).getSelectedItemPosition()),
                ValueMapper.textCaseAt(((Spinner) textCaseSpinner.getValue()).getSelectedItemPosition()),
                getDecimalCellSizeSlider().getProgress() - 100,
                getDecimalLabelOutlineWidthSlider().getProgress() - 100,
                getGreenSeekBar().getProgress()
        );
    }

    public final SeekBar getDateCenterCustomField() {
        return (SeekBar) dateCenterCustomField.getValue();
    }

    public final SwitchCompat getRefreshWallpaperSwitch() {
        return (SwitchCompat) refreshWallpaperSwitch.getValue();
    }

    // Throws any throwable without declaring it as checked
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked exception escape without a throws clause. The
        // method never returns normally, and its RuntimeException return type only lets callers
        // write throw rethrow(e).
        throw (T) thrown;
    }
}
