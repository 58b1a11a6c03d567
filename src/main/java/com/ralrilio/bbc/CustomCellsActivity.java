/*
 * Edits per-cell overrides for a six-column bit grid: every color, label, image and background
 * control writes its value under a key of the form setting_cellcode for each cell in
 * selectedCells. Color overrides are stored as Integers in colorOverrides and every other override as
 * a String in labelOverrides, whatever the key's on_ or off_ prefix. Each control is registered as a
 * ColorControl or RowControl. Its tri-state icon is recomputed from how many selected cells hold
 * the control's current value, and every edit rewrites a map and redraws the preview bitmap
 * through updatePreview. onCreate must load both maps before it builds any control, because
 * building a control reads them at once.
 */
package com.ralrilio.bbc;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.SwitchCompat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;

import unnamed.ActivityAction;
import unnamed.ActivityClickListener;
import unnamed.ActivityValueTask;
import unnamed.BackgroundColorCallback;
import unnamed.BackgroundColorClickListener;
import unnamed.BackgroundRefresher;
import unnamed.BackgroundSizeSeekBarListener;
import unnamed.BackgroundToggleListener;
import unnamed.BaseActivity;
import unnamed.Block;
import unnamed.BooleanDefault;
import unnamed.BuildFlags;
import unnamed.CellValueTask;
import unnamed.ClockRenderer;
import unnamed.CodeSuggestions;
import unnamed.CollectionUtils;
import unnamed.ColorButtonClickListener;
import unnamed.ColorControl;
import unnamed.ColorTinter;
import unnamed.CropSwitchListener;
import unnamed.CustomTextWatcher;
import unnamed.DeferredAction;
import unnamed.FileUtils;
import unnamed.FontHolder;
import unnamed.GridDrawing;
import unnamed.GridMetrics;
import unnamed.ImageSettings;
import unnamed.ImageSpinnerListener;
import unnamed.ImageSpinnerSetter;
import unnamed.IntHolder;
import unnamed.Keys;
import unnamed.LabelText;
import unnamed.ListUtils;
import unnamed.NumberParser;
import unnamed.OffsetTextWatcher;
import unnamed.Option;
import unnamed.PickerResultCallback;
import unnamed.PinchListener;
import unnamed.PinchResizeCallback;
import unnamed.PreviewLayoutListener;
import unnamed.PreviewTouchListener;
import unnamed.RangeSeekBarListener;
import unnamed.RangeSetter;
import unnamed.RangeTextWatcher;
import unnamed.RowClickListener;
import unnamed.RowControl;
import unnamed.RowUpdateCallback;
import unnamed.SectionToggleListener;
import unnamed.ColorDialogListener;
import unnamed.SequenceIterator;
import unnamed.ShowBitsMode;
import unnamed.ShowBitsModeCompanion;
import unnamed.SpinnerSelectionListener;
import unnamed.StringDefault;
import unnamed.StringUtils;
import unnamed.TextSetter;
import unnamed.TriState;
import unnamed.UrlUtils;
import unnamed.ValueBinder;
import unnamed.ValueSetter;
import unnamed.ViewSequence;
import unnamed.ViewTagAccessor;
import unnamed.WallpaperMode;
import unnamed.WidgetSettings;
import unnamed.XmlWriterState;

/**
 * Holds all editor state as public fields shared with the listener classes it creates.
 * onColorSelected routes color results back into that state by dialog id.
 */
public final class CustomCellsActivity extends BaseActivity implements ColorDialogListener {
    // Cells that are skipped for keys starting with "on_".
    public static final Set IGNORED_ON_CELLS = UrlUtils.setOf(new String[]{"h40", "h80", "h32", "m80", "s80"});
    // Number of bit cells in each column of the grid.
    public static final int[] COLUMN_BIT_COUNTS = {4, 6, 4, 6, 4, 6};
    /**
     * Read from the appWidgetId extra, and 0 when the extra is absent. updateWallpaperPreview
     * treats Integer.MIN_VALUE, -2147483647 and -2147483646 differently from every other value.
     */
    public int widgetId;
    /**
     * The preference set read for defaults and preview styling. It is -widgetId-1 when that set
     * holds any entry, otherwise widgetId; onCreate derives it.
     */
    public int prefsId;
    public View previewColumn;
    public View previewContainer;
    public ImageView imageGridPreview;
    public ImageView imageWallpaperPreview;
    public Button selectionColorButton;
    /**
     * Keeps the bitmap now shown in imageWallpaperPreview, so that it can be recycled once a
     * replacement is in place.
     */
    public Bitmap wallpaperBitmap;
    public int selectionColor;
    /**
     * True only while code writes values into widgets, in pushRowValue and loadBackgroundValues.
     * It is shared state that widget listeners can read to tell a programmatic change from a user
     * edit.
     */
    public boolean syncing;
    public RowControl activeRow;
    public RowControl rowViews;
    public ScaleGestureDetector scaleDetector;
    public boolean isScaling;
    public float pinchScale;
    public int touchStartX;
    public int touchStartY;
    public ShowBitsMode showBitsMode = Keys.DEFAULT_SHOW_BITS_MODE;
    /**
     * Selected cells as Option pairs of (column, bit), in insertion order. When it is empty no
     * cell keys are produced, so every tri-state reads Off and every write stores nothing.
     */
    public final LinkedHashSet selectedCells = new LinkedHashSet();
    /**
     * Keyed by dialog id, 2 to 12 as set up in onCreate, so that onColorSelected can find the
     * control a color result belongs to.
     */
    public final LinkedHashMap colorControls = new LinkedHashMap();
    /**
     * Holds every per-cell color override, on_ and off_ keys alike, as an
     * Integer, plus the background_color_ keys. updatePreview resolves every cell color and glow
     * from it.
     */
    public final LinkedHashMap colorOverrides = new LinkedHashMap();
    public final ArrayList rowControls = new ArrayList();
    /**
     * Holds every non-color override as a String: fonts, label text, sizes, offsets, image
     * settings and the background_size_ keys.
     */
    public final LinkedHashMap labelOverrides = new LinkedHashMap();
    /**
     * Maps a RowControl to a view whose visibility refreshRowTriState ties to that row's state.
     * Only setupImageRow registers entries.
     */
    public final HashMap rowGroupViews = new HashMap();
    /**
     * Registered in a field initializer, so it exists before onCreate runs. Both launchers share
     * one contract and differ only in the PickerResultCallback tag.
     */
    public final ActivityResultLauncher fontPickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new PickerResultCallback(this, (byte) 0));
    /**
     * Background color setters keyed by dialog ids 20 to 22. onColorSelected consults this map
     * before colorControls.
     */
    public final HashMap backgroundControls = new HashMap();
    public final ArrayList backgroundWatchers = new ArrayList();
    public final ActivityResultLauncher imagePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new PickerResultCallback(this, (byte) 1));
    /**
     * Both start at -1, which no measured view size can equal.
     */
    public int lastPreviewWidth = -1;
    public int lastPreviewHeight = -1;

    /**
     * Copies the text of the first plain-label sibling into textView's content description, so
     * that accessibility reads a tri-state glyph by the name of its row. Button and EditText are
     * excluded because both subclass TextView and would otherwise match; textView itself is
     * skipped by identity. If no such label exists it throws NoSuchElementException, so every
     * state view passed here must sit beside a plain TextView.
     */
    public static void setDescriptionFromSibling(TextView textView) {
        ViewParent parent = textView.getParent();
        Objects.requireNonNull(parent);
        ViewGroup group = (ViewGroup) parent;
        ViewSequence sequence = new ViewSequence(new ViewSequence(group, (byte) 4), (byte) 1);
        SequenceIterator it = new SequenceIterator(sequence);
        while (it.hasNext()) {
            TextView sibling = (TextView) it.next();
            if (sibling != textView && !(sibling instanceof Button) && !(sibling instanceof EditText)) {
                textView.setContentDescription(sibling.getText());
                return;
            }
        }
        throw new NoSuchElementException("Sequence contains no element matching the predicate.");
    }

    /**
     * Loads one group's saved background color and size into the holders and widgets. A missing
     * entry leaves a holder at its prior value, and so does a size that does not parse. A parsed
     * size is clamped to 0..200, so "250" becomes 200 and "-5" becomes 0. The seek bar and text
     * are written while syncing is raised, then both icons are refreshed.
     */
    public static final void loadBackgroundValues(CustomCellsActivity activity, String colorKey, String sizeKey, Button colorButton,
            IntHolder color, IntHolder size, SeekBar seekBar, EditText editText, TextView colorState, TextView sizeState) {
        Number savedColor = (Integer) activity.colorOverrides.get(colorKey);
        if (savedColor != null) {
            color.value = savedColor.intValue();
        }
        String savedSize = (String) activity.labelOverrides.get(sizeKey);
        if (savedSize != null) {
            // Parsed in base 10; a null result keeps the size holder unchanged.
            Number parsedSize = NumberParser.toIntOrNull(10, savedSize);
            if (parsedSize != null) {
                size.value = BuildFlags.coerceIn(parsedSize.intValue(), 0, 200);
            }
        }
        ColorTinter.setButtonColor(colorButton, color.value);
        // syncing covers only the two widget writes. It is lowered before refreshBackgroundStates
        // runs.
        activity.syncing = true;
        seekBar.setProgress(size.value);
        editText.setText(String.valueOf(size.value));
        activity.syncing = false;
        refreshBackgroundStates(activity, colorState, colorKey, sizeState, sizeKey);
    }

    /**
     * Background keys carry no cell suffix, so each icon is On when its key exists in its map and
     * Off otherwise. Indeterminate never occurs here.
     */
    public static final void refreshBackgroundStates(CustomCellsActivity activity, TextView colorState, String colorKey,
            TextView sizeState, String sizeKey) {
        boolean hasColor = activity.colorOverrides.containsKey(colorKey);
        activity.setTriStateIcon(colorState, hasColor ? TriState.On : TriState.Off);
        activity.setTriStateIcon(sizeState, activity.labelOverrides.containsKey(sizeKey) ? TriState.On : TriState.Off);
    }

    /**
     * Binds an EditText and a SeekBar to one RowControl for a numeric range. The bar's progress
     * starts at 0, so its maximum is set to max - min, for example 100 for -50..50. min is passed
     * to the listener, the setter and the text watcher, which convert between progress and value.
     * The row stores the number as text.
     */
    public final void setupRangeSlider(String key, int stateId, int editId, int seekBarId, int min, int max, Block defaultValue) {
        EditText editText = (EditText) findViewById(editId);
        SeekBar seekBar = (SeekBar) findViewById(seekBarId);
        seekBar.setMax(max - min);
        RowControl row = createRow(key, stateId, new StringDefault(defaultValue, (byte) 0), new RangeSetter(defaultValue, min, max, seekBar, editText));
        seekBar.setOnSeekBarChangeListener(new RangeSeekBarListener(this, row, min));
        editText.addTextChangedListener(new RangeTextWatcher(this, editText, min, max, row, seekBar));
    }

    /**
     * Binds a Spinner to a RowControl. StringDefault adapts the default into the row's text value,
     * and selection changes reach the row through RowUpdateCallback.
     */
    public final void setupSpinner(String key, int stateId, int spinnerId, Block defaultValue) {
        Spinner spinner = (Spinner) findViewById(spinnerId);
        RowControl row = createRow(key, stateId, new StringDefault(defaultValue, (byte) 1), new ValueBinder(spinner, defaultValue));
        spinner.setOnItemSelectedListener(new SpinnerSelectionListener(new RowUpdateCallback(this, row, (byte) 1), (byte) 0));
    }

    /**
     * Wires an EditText together with a suggestion strip fed by suggestionSource. Unlike range and
     * spinner rows, the row's default is used as given, without a StringDefault wrapper.
     */
    public final void setupCustomText(String key, int stateId, int editId, int stripId, Block suggestionSource, Block defaultValue) {
        EditText editText = (EditText) findViewById(editId);
        new CodeSuggestions(editText, (HorizontalScrollView) findViewById(stripId), suggestionSource);
        RowControl row = createRow(key, stateId, defaultValue, new TextSetter(editText, (byte) 1));
        editText.addTextChangedListener(new CustomTextWatcher(editText, suggestionSource, this, row));
    }

    /**
     * Writes value under key_code for every code that getCellKeys yields. For example, key
     * off_color and a selected cell with code h40 give off_color_h40. With nothing selected it
     * writes nothing, and for on_ keys the ignored codes are skipped. Existing entries are
     * overwritten; none are removed.
     */
    public final void putForAllCells(String key, Object value, LinkedHashMap map) {
        Iterable cellKeys = getCellKeys(key);
        Iterator it = cellKeys.iterator();
        while (it.hasNext()) {
            map.put(key + "_" + ((String) it.next()), value);
        }
    }

    /**
     * Applies a requested preview size, in pixels, in one of two layouts. When previewColumn
     * exists it sets that column's width; otherwise it sets the container's height. Before the
     * first layout, the current preview dimension falls back to the container's size minus a 24 dp
     * margin. The grid is treated as 6.4 units along the sized side against 6 along the other,
     * plus padding on both edges.
     */
    public final void resizePreviews(int size, float density) {
        float margin = 24.0f * density;
        View column = this.previewColumn;
        if (column != null) {
            if (this.imageGridPreview == null) {
                FileUtils.throwUninitializedProperty("imageGridPreview");
                throw null;
            }
            int previewHeight;
            if (this.imageGridPreview.getHeight() > 0) {
                if (this.imageGridPreview == null) {
                    FileUtils.throwUninitializedProperty("imageGridPreview");
                    throw null;
                }
                previewHeight = this.imageGridPreview.getHeight();
            } else {
                if (this.previewContainer == null) {
                    FileUtils.throwUninitializedProperty("previewContainer");
                    throw null;
                }
                previewHeight = (int) (this.previewContainer.getHeight() - margin);
            }
            int padding = WidgetSettings.getClockPadding(this, this.prefsId);
            float columnCount = COLUMN_BIT_COUNTS.length + 0.4f;
            float height = previewHeight;
            // The padding percent counted on both edges: padding/200 of the height per edge, times
            // 2.
            float paddingTotal = padding / 200.0f * height * 2.0f;
            // For padding up to 100, the second term equals h + (h - paddingTotal)/15, which is
            // never below h, so max picks it. Example: h = 600 and padding 10 give paddingTotal
            // 60, then 540 / 6 * 6.4 = 576, plus 60 = 636.
            int needed = (int) Math.max(height, (height - paddingTotal) / 6.0f * columnCount + paddingTotal);
            ViewParent parent = column.getParent();
            Objects.requireNonNull(parent);
            // Clamped between 160 dp and the smaller of needed plus margin and half the parent's
            // width. At density 2, with needed 636 and a parent 1080 wide, a request of 1000
            // becomes min(684, 540) = 540.
            int width = BuildFlags.coerceIn(size, (int) (160.0f * density), Math.min(needed + (int) margin, ((View) parent).getWidth() / 2));
            ViewGroup.LayoutParams layoutParams = column.getLayoutParams();
            Objects.requireNonNull(layoutParams);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
            params.width = width;
            // Weight 0 makes LinearLayout use the fixed width instead of sharing spare space by
            // weight.
            params.weight = 0.0f;
            column.setLayoutParams(params);
            return;
        }
        // With no preview column, the height is derived from the current width instead.
        if (this.imageGridPreview == null) {
            FileUtils.throwUninitializedProperty("imageGridPreview");
            throw null;
        }
        int previewWidth;
        if (this.imageGridPreview.getWidth() > 0) {
            if (this.imageGridPreview == null) {
                FileUtils.throwUninitializedProperty("imageGridPreview");
                throw null;
            }
            previewWidth = this.imageGridPreview.getWidth();
        } else {
            if (this.previewContainer == null) {
                FileUtils.throwUninitializedProperty("previewContainer");
                throw null;
            }
            previewWidth = (int) (this.previewContainer.getWidth() - margin);
        }
        int padding = WidgetSettings.getClockPadding(this, this.prefsId);
        float columnCount = COLUMN_BIT_COUNTS.length + 0.4f;
        float width = previewWidth;
        float paddingTotal = padding / 200.0f * width * 2.0f;
        // The cap (w - paddingTotal) / 6.4 * 6 + paddingTotal equals w minus a sixteenth of (w -
        // paddingTotal), so for padding up to 100 max yields w itself. For w = 640 and padding 10
        // that is max(640, 604) = 640. The floor is 64 dp.
        int newHeight = BuildFlags.coerceIn(size, (int) (64.0f * density), (int) Math.max(width, (width - paddingTotal) / columnCount * 6.0f + paddingTotal));
        if (this.previewContainer == null) {
            FileUtils.throwUninitializedProperty("previewContainer");
            throw null;
        }
        ViewGroup.LayoutParams layoutParams = this.previewContainer.getLayoutParams();
        // Only the height changes; the container's width stays as the layout set it.
        layoutParams.height = newHeight;
        if (this.previewContainer != null) {
            this.previewContainer.setLayoutParams(layoutParams);
        } else {
            FileUtils.throwUninitializedProperty("previewContainer");
            throw null;
        }
    }

    /**
     * Counts the selected cells whose stored entry equals value. No match gives Off, and so does an
     * empty selection; a match on every key gives On; anything between gives Indeterminate.
     * Example: three cells holding 5, 5 and nothing, with value 5, give a count of 2 of 3, so
     * Indeterminate. The count is checked and throws ArithmeticException if it wraps.
     */
    public final TriState getTriState(String key, Object value, LinkedHashMap map) {
        ArrayList keys = getCellKeys(key);
        int count = 0;
        if (!keys.isEmpty()) {
            Iterator it = keys.iterator();
            while (it.hasNext()) {
                // A missing entry reads as null from the map, so it can only match a null value.
                if (FileUtils.areEqual(map.get(key + "_" + ((String) it.next())), value) && (count = count + 1) < 0) {
                    throw new ArithmeticException("Count overflow has happened.");
                }
            }
        }
        if (count == 0) {
            return TriState.Off;
        }
        if (count == keys.size()) {
            return TriState.On;
        }
        return TriState.Indeterminate;
    }

    /**
     * Fills the backdrop behind the grid preview. For a widget id other than the three checked
     * values, with the HomeScreen preview mode, it shows ColorTinter's wallpaper drawable.
     * Otherwise it renders a bitmap at the view's size: the widget background for other ids, or
     * the stored wallpaper settings for the three checked ids. An unmeasured view gets nothing
     * drawn; a DeferredAction is posted instead.
     */
    public final void updateWallpaperPreview() {
        if (this.widgetId != Integer.MIN_VALUE && this.widgetId != -2147483647 && this.widgetId != -2147483646
                && WidgetSettings.getPreviewWallpaperMode(this) == WallpaperMode.HomeScreen) {
            if (this.imageWallpaperPreview == null) {
                FileUtils.throwUninitializedProperty("imageWallpaperPreview");
                throw null;
            }
            this.imageWallpaperPreview.setImageDrawable(ColorTinter.getWallpaperDrawable(this));
            return;
        }
        if (this.imageWallpaperPreview == null) {
            FileUtils.throwUninitializedProperty("imageWallpaperPreview");
            throw null;
        }
        int width = this.imageWallpaperPreview.getWidth();
        if (this.imageWallpaperPreview == null) {
            FileUtils.throwUninitializedProperty("imageWallpaperPreview");
            throw null;
        }
        int height = this.imageWallpaperPreview.getHeight();
        // Bitmap.createBitmap rejects a zero width or height, so this branch needs a laid-out
        // view.
        if (width > 0 && height > 0) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            if (this.widgetId != Integer.MIN_VALUE && this.widgetId != -2147483647 && this.widgetId != -2147483646) {
                ClockRenderer.drawWidgetBackground(canvas, this, width, height);
            } else {
                ClockRenderer.drawWallpaper(canvas, this, width, height, WidgetSettings.getWallpaperSettings(this, this.prefsId), true, 1.0f);
            }
            // The old bitmap is recycled only after the view holds the new one, so the view never
            // draws a recycled bitmap.
            Bitmap oldBitmap = this.wallpaperBitmap;
            this.wallpaperBitmap = bitmap;
            if (this.imageWallpaperPreview == null) {
                FileUtils.throwUninitializedProperty("imageWallpaperPreview");
                throw null;
            }
            this.imageWallpaperPreview.setImageBitmap(bitmap);
            if (oldBitmap != null) {
                oldBitmap.recycle();
            }
            return;
        }
        if (this.imageWallpaperPreview == null) {
            FileUtils.throwUninitializedProperty("imageWallpaperPreview");
            throw null;
        }
        // post places the action on the view's message queue, so it runs after the current call
        // returns.
        this.imageWallpaperPreview.post(new DeferredAction(this, (byte) 5));
    }

    /**
     * Commit path for a row edit. It copies row.value to every selected cell in labelOverrides, then
     * refreshes the icon and redraws. The order matters because the icon is computed from the map
     * just written; afterward it reads On unless there were no keys to write.
     */
    public final void saveRowValue(RowControl row) {
        putForAllCells(row.key, row.value, labelOverrides);
        refreshRowTriState(row);
        updatePreview();
    }

    /**
     * Writes row.value into the row's widget with syncing raised, so any listener the setter fires
     * runs while syncing is true. It writes nothing to the maps.
     */
    public final void pushRowValue(RowControl row) {
        syncing = true;
        row.setter.invoke(row.value);
        syncing = false;
    }

    /**
     * Shows a tri-state as an icon glyph string plus a matching state description. Ordinal 1
     * selects the minus square and the partial description, ordinal 2 the checked square and on,
     * and any other ordinal the empty square and off. The description is set through
     * ViewTagAccessor (natively from API 30, else as a tag under R.id.tag_state_description),
     * separately from the glyph text.
     */
    public final void setTriStateIcon(TextView textView, TriState state) {
        Option iconAndDescription;
        int ordinal = state.ordinal();
        if (ordinal != 1) {
            if (ordinal != 2) {
                iconAndDescription = new Option(R.string.fa_square, R.string.tristate_off);
            } else {
                iconAndDescription = new Option(R.string.fa_square_check, R.string.tristate_on);
            }
        } else {
            iconAndDescription = new Option(R.string.fa_square_minus, R.string.tristate_partial);
        }
        int iconRes = ((Number) iconAndDescription.first).intValue();
        int descriptionRes = ((Number) iconAndDescription.second).intValue();
        textView.setText(getString(iconRes));
        String description = getString(descriptionRes);
        new ViewTagAccessor(R.id.tag_state_description, CharSequence.class, AccessibilityEvent.CONTENT_CHANGE_TYPE_STATE_DESCRIPTION, Build.VERSION_CODES.R, (byte) 2).set(textView, description);
    }

    /**
     * Turns the selected (column, bit) pairs into lowercased cell codes, in selection order.
     * Locale.ROOT keeps the lowercasing independent of the device language. For keys starting with
     * on_, codes in IGNORED_ON_CELLS are dropped, so a selection made only of such cells yields an
     * empty list for on_ keys while off_ keys still see those cells.
     */
    public final ArrayList getCellKeys(String key) {
        boolean isOnKey = StringUtils.startsWith(key, "on_", false);
        ArrayList codes = new ArrayList(CollectionUtils.collectionSizeOrDefault(selectedCells, 10));
        Iterator it = selectedCells.iterator();
        while (it.hasNext()) {
            Option pair = (Option) it.next();
            codes.add(GridDrawing.cellCode(((Number) pair.first).intValue(), ((Number) pair.second).intValue()).toLowerCase(Locale.ROOT));
        }
        ArrayList keptCodes = new ArrayList();
        Iterator codeIt = codes.iterator();
        while (codeIt.hasNext()) {
            Object next = codeIt.next();
            String code = (String) next;
            if (isOnKey && IGNORED_ON_CELLS.contains(code)) {
                continue;
            }
            keptCodes.add(next);
        }
        return keptCodes;
    }

    /**
     * Flips a value across the selection. If every selected cell already holds value, the entries
     * are removed and those cells fall back to their defaults. Otherwise value is written to all of
     * them, including cells that held a different value. The decision is made once before the
     * loop, so the loop's own writes cannot change it midway.
     */
    public final void toggleAllCells(String key, Object value, LinkedHashMap map) {
        boolean allOn = getTriState(key, value, map) == TriState.On;

        Iterable cellKeys = getCellKeys(key);
        for (Object cellKey : cellKeys) {
            String entryKey = key + '_' + ((String) cellKey);
            if (allOn) {
                map.remove(entryKey);
            } else {
                map.put(entryKey, value);
            }
        }
    }

    /**
     * Recomputes every color icon and row icon, as needed after selectedCells or either map
     * changes in bulk.
     */
    public final void refreshAll() {
        for (Object control : colorControls.values()) {
            refreshTriState((ColorControl) control);
        }
        Iterator it = rowControls.iterator();
        while (it.hasNext()) {
            refreshRowTriState((RowControl) it.next());
        }
    }

    /**
     * Redraws the whole grid preview into a new bitmap the size of imageGridPreview. Global
     * styling comes from the preferences of prefsId, colors and glow overrides from colorOverrides,
     * and image and label overrides from labelOverrides. Drawing runs in layers so that later ones
     * sit on top: background and rounded clip, group backgrounds, every cell, every label, then
     * selection outlines. The view must be laid out first, because createBitmap rejects a zero
     * size.
     */
    public final void updatePreview() {
        int id = this.prefsId;
        // The off and on label styles are gathered field by field from settings. drawLabel
        // receives both and picks one per cell.
        FontHolder offLabelStyle = new FontHolder();
        offLabelStyle.fontPath = WidgetSettings.getOffLabelFontPath(this, id);
        offLabelStyle.fontSize = WidgetSettings.getOffLabelFontSize(this, id);
        offLabelStyle.color = WidgetSettings.getWidgetPreferences(this, id).getInt("off_label_color", Color.WHITE);
        offLabelStyle.showOutline = WidgetSettings.getWidgetPreferences(this, id).getBoolean("show_off_label_outline", false);
        offLabelStyle.outlineColor = WidgetSettings.getOffLabelOutlineColor(this, id);
        offLabelStyle.outlineWidth = WidgetSettings.getWidgetPreferences(this, id).getInt("off_label_outline_width", 5);
        offLabelStyle.showShadow = WidgetSettings.getWidgetPreferences(this, id).getBoolean("show_off_label_shadow", false);
        offLabelStyle.shadowColor = WidgetSettings.getOffLabelShadowColor(this, id);
        offLabelStyle.shadowRadius = WidgetSettings.getOffLabelShadowBlur(this, id);
        offLabelStyle.shadowXOffset = WidgetSettings.getWidgetPreferences(this, id).getInt("off_label_shadow_x_offset", 5);
        offLabelStyle.shadowYOffset = WidgetSettings.getWidgetPreferences(this, id).getInt("off_label_shadow_y_offset", 5);
        offLabelStyle.useOffset = WidgetSettings.getWidgetPreferences(this, id).getBoolean("off_label_use_offset", false);
        offLabelStyle.xOffset = WidgetSettings.getWidgetPreferences(this, id).getInt("off_label_x_offset", 0);
        offLabelStyle.yOffset = WidgetSettings.getWidgetPreferences(this, id).getInt("off_label_y_offset", 0);
        FontHolder onLabelStyle = new FontHolder();
        onLabelStyle.fontPath = WidgetSettings.getOnLabelFontPath(this, id);
        onLabelStyle.fontSize = WidgetSettings.getOnLabelFontSize(this, id);
        onLabelStyle.color = WidgetSettings.getWidgetPreferences(this, id).getInt("on_label_color", Color.WHITE);
        onLabelStyle.showOutline = WidgetSettings.getWidgetPreferences(this, id).getBoolean("show_on_label_outline", false);
        onLabelStyle.outlineColor = WidgetSettings.getOnLabelOutlineColor(this, id);
        onLabelStyle.outlineWidth = WidgetSettings.getWidgetPreferences(this, id).getInt("on_label_outline_width", 5);
        onLabelStyle.showShadow = WidgetSettings.getWidgetPreferences(this, id).getBoolean("show_on_label_shadow", false);
        onLabelStyle.shadowColor = WidgetSettings.getOnLabelShadowColor(this, id);
        onLabelStyle.shadowRadius = WidgetSettings.getOnLabelShadowBlur(this, id);
        onLabelStyle.shadowXOffset = WidgetSettings.getWidgetPreferences(this, id).getInt("on_label_shadow_x_offset", 5);
        onLabelStyle.shadowYOffset = WidgetSettings.getWidgetPreferences(this, id).getInt("on_label_shadow_y_offset", 5);
        onLabelStyle.useOffset = WidgetSettings.getWidgetPreferences(this, id).getBoolean("on_label_use_offset", false);
        onLabelStyle.xOffset = WidgetSettings.getWidgetPreferences(this, id).getInt("on_label_x_offset", 0);
        onLabelStyle.yOffset = WidgetSettings.getWidgetPreferences(this, id).getInt("on_label_y_offset", 0);

        // Corner radius as a percent of half the shorter preview side: a 400 by 300 view at 20
        // gives 150 * 0.2 = 30 px.
        float cornerFraction = WidgetSettings.getClockCornerRadius(this, id) / 100.0f;
        if (this.imageGridPreview == null) {
            FileUtils.throwUninitializedProperty("imageGridPreview");
            throw null;
        }
        float clockCornerRadius = Math.min(this.imageGridPreview.getWidth(), this.imageGridPreview.getHeight()) / 2.0f * cornerFraction;
        if (this.imageGridPreview == null) {
            FileUtils.throwUninitializedProperty("imageGridPreview");
            throw null;
        }
        int width = this.imageGridPreview.getWidth();
        if (this.imageGridPreview == null) {
            FileUtils.throwUninitializedProperty("imageGridPreview");
            throw null;
        }
        int height = this.imageGridPreview.getHeight();
        int backgroundColor;
        // A disabled background becomes color 0, whose zero alpha skips the fill below.
        if (WidgetSettings.getWidgetPreferences(this, id).getBoolean("show_background_color", true)) {
            backgroundColor = WidgetSettings.getBackgroundColor(this, id);
        } else {
            backgroundColor = 0;
        }
        int paddingPercent = WidgetSettings.getClockPadding(this, id);
        int cellCornerPercent = WidgetSettings.getCellCornerRadius(this, id);
        ShowBitsMode showBits = this.showBitsMode;
        boolean showOnColor = WidgetSettings.getWidgetPreferences(this, id).getBoolean("show_on_color", true);
        int onColor = WidgetSettings.getOnColor(this, id);
        boolean showOnBorder = WidgetSettings.getWidgetPreferences(this, id).getBoolean("show_on_border", true);
        int onBorderColor = WidgetSettings.getOnBorderColor(this, id);
        int onBorderSize = WidgetSettings.getWidgetPreferences(this, id).getInt("on_border_size", 5);
        boolean showOnGlow = WidgetSettings.getWidgetPreferences(this, id).getBoolean("show_on_glow", false);
        int onGlowColor = WidgetSettings.getOnGlowColor(this, id);
        int onGlowSize = WidgetSettings.getOnGlowSize(this, id);
        LabelText onLabelText = WidgetSettings.getOnLabelText(this, id);
        String onLabelCustomText = WidgetSettings.getOnLabelCustomText(this, id);
        boolean showOffColor = WidgetSettings.getWidgetPreferences(this, id).getBoolean("show_off_color", true);
        int offColor = WidgetSettings.getOffColor(this, id);
        boolean showOffBorder = WidgetSettings.getWidgetPreferences(this, id).getBoolean("show_off_border", true);
        int offBorderColor = WidgetSettings.getOffBorderColor(this, id);
        int offBorderSize = WidgetSettings.getWidgetPreferences(this, id).getInt("off_border_size", 5);
        LabelText offLabelText = WidgetSettings.getOffLabelText(this, id);
        String offLabelCustomText = WidgetSettings.getOffLabelCustomText(this, id);
        ImageSettings onImage = WidgetSettings.getImageConfig(id, this, "on_image");
        ImageSettings offImage = WidgetSettings.getImageConfig(id, this, "off_image");
        int selColor = this.selectionColor;

        // computeLayout supplies the cell size, the grid's top, left, width and height, and one
        // center x per column.
        GridMetrics metrics = GridDrawing.computeLayout(width, height, paddingPercent);
        float cellW = metrics.cellSize;
        float top = metrics.top;
        float[] colCenters = metrics.columnCenters;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawARGB(0, 0, 0, 0);
        // The background extends past the grid on each side by padding/200 of the shorter side;
        // for example, 10 on a 300 px side gives 15 px.
        float pad = paddingPercent / 200.0f * Math.min(width, height);
        float gridStartX = metrics.left - pad;
        float gridStartY = top - pad;
        float right = gridStartX + metrics.width + pad * 2.0f;
        float gridHeight = metrics.height;
        float bottom = gridStartY + gridHeight + pad * 2.0f;
        if (Color.alpha(backgroundColor) > 0) {
            Paint bg = new Paint(Paint.ANTI_ALIAS_FLAG);
            bg.setColor(backgroundColor);
            if (clockCornerRadius > 0.0f) {
                canvas.drawRoundRect(gridStartX, gridStartY, right, bottom, clockCornerRadius, clockCornerRadius, bg);
            } else {
                canvas.drawRect(gridStartX, gridStartY, right, bottom, bg);
            }
        }
        // Clipping to the same rounded rectangle keeps every later layer, cells and labels
        // included, inside the background's corners.
        if (clockCornerRadius > 0.0f) {
            Path path = new Path();
            path.addRoundRect(gridStartX, gridStartY, right, bottom, clockCornerRadius, clockCornerRadius, Path.Direction.CW);
            canvas.clipPath(path);
        }
        ArrayList groupRects = new ArrayList(3);
        // Three group rectangles, each spanning column pair 2k and 2k+1 from the left edge of the
        // first cell to the right edge of the second, at full grid height.
        for (int k = 0; k < 3; k++) {
            float centeredSize = cellW / 2.0f;
            groupRects.add(new RectF(colCenters[k * 2] - centeredSize, top, colCenters[k * 2 + 1] + centeredSize, top + gridHeight));
        }
        ClockRenderer.drawGroupBackgrounds(canvas, groupRects, true, colorOverrides, labelOverrides);
        // Per-cell geometry: borderWidth is 15% of cellW, and the drawn square shrinks by it. With
        // cellW 40 the border is 6, its half 3, and innerSize 34; a cell corner percent of 50
        // gives radius 17 * 0.5 = 8.5. On and off border sizes are percents of half a cell, so 5
        // gives 1 px; glow is a percent of cellW.
        float borderWidth = 0.5f * cellW * 0.3f;
        float halfBorderWidth = borderWidth / 2.0f;
        float innerSize = cellW - borderWidth;
        float cornerRadius = innerSize / 2.0f * (cellCornerPercent / 100.0f);
        float halfSize = cellW / 2.0f;
        float onBorderWidth = onBorderSize / 100.0f * halfSize;
        float offBorderWidth = offBorderSize / 100.0f * halfSize;
        float glowRadius = onGlowSize / 100.0f * cellW;
        Collection cells = selectedCells;
        Paint selectionPaint;
        // No selection paint is created for an empty selection, which also skips the outline pass
        // at the end.
        if (cells != null && !cells.isEmpty()) {
            selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            selectionPaint.setColor(selColor);
            selectionPaint.setStrokeWidth(Math.max(2.0f, 0.03f * cellW));
            selectionPaint.setStyle(Paint.Style.STROKE);
        } else {
            selectionPaint = null;
        }
        // One map shared by every resolveImage call in this redraw, discarded when the method
        // returns.
        HashMap imageCache = new HashMap();
        int[] columns = COLUMN_BIT_COUNTS;
        Set ignored = IGNORED_ON_CELLS;
        for (int column = 0; column < columns.length; column++) {
            int bits = columns[column];
            for (int bit = 0; bit < bits; bit++) {
                String cellKey = GridDrawing.cellCode(column, bit).toLowerCase(Locale.ROOT);
                float cx = colCenters[column];
                float cy = GridDrawing.cellCenterY(top, cellW, bit);
                // A disabled fill uses color 0. Border colors are always resolved, and their show
                // flags go to drawCell.
                int cellOnColor = showOnColor ? GridDrawing.resolveColor(colorOverrides, "on_color", cellKey, onColor) : 0;
                int cellOnBorderColor = GridDrawing.resolveColor(colorOverrides, "on_border_color", cellKey, onBorderColor);
                int cellOffColor = showOffColor ? GridDrawing.resolveColor(colorOverrides, "off_color", cellKey, offColor) : 0;
                int cellOffBorderColor = GridDrawing.resolveColor(colorOverrides, "off_border_color", cellKey, offBorderColor);
                // Split mode draws two halves, off then on, passing FALSE and TRUE as the half
                // selector. OnOff mode draws the on style only. Every other mode, and every
                // ignored cell in any mode, draws the off style, so ignored cells never show on
                // styling.
                boolean excluded = ignored.contains(cellKey);
                if (showBits == ShowBitsMode.Split && !excluded) {
                    GridDrawing.drawCell(cellW, halfBorderWidth, canvas, cornerRadius, cx, cy, Boolean.FALSE, cellOffColor, showOffBorder,
                            cellOffBorderColor, offBorderWidth, null,
                            GridDrawing.resolveImage(onImage, offImage, labelOverrides, imageCache, innerSize, width, height, false, cellKey));
                    GridDrawing.drawCell(cellW, halfBorderWidth, canvas, cornerRadius, cx, cy, Boolean.TRUE, cellOnColor, showOnBorder,
                            cellOnBorderColor, onBorderWidth,
                            GridDrawing.resolveGlow(showOnGlow, onGlowColor, colorOverrides, glowRadius, cellKey),
                            GridDrawing.resolveImage(onImage, offImage, labelOverrides, imageCache, innerSize, width, height, true, cellKey));
                } else if (showBits == ShowBitsMode.OnOff && !excluded) {
                    GridDrawing.drawCell(cellW, halfBorderWidth, canvas, cornerRadius, cx, cy, null, cellOnColor, showOnBorder,
                            cellOnBorderColor, onBorderWidth,
                            GridDrawing.resolveGlow(showOnGlow, onGlowColor, colorOverrides, glowRadius, cellKey),
                            GridDrawing.resolveImage(onImage, offImage, labelOverrides, imageCache, innerSize, width, height, true, cellKey));
                } else {
                    GridDrawing.drawCell(cellW, halfBorderWidth, canvas, cornerRadius, cx, cy, null, cellOffColor, showOffBorder,
                            cellOffBorderColor, offBorderWidth, null,
                            GridDrawing.resolveImage(onImage, offImage, labelOverrides, imageCache, innerSize, width, height, false, cellKey));
                }
            }
        }
        // Labels get a separate pass after all cells, so no cell can cover another cell's label.
        for (int column = 0; column < columns.length; column++) {
            int bits = columns[column];
            for (int bit = 0; bit < bits; bit++) {
                String cellKey = GridDrawing.cellCode(column, bit).toLowerCase(Locale.ROOT);
                float cx = colCenters[column];
                float cy = GridDrawing.cellCenterY(top, cellW, bit);
                // The bit's mask: bit 0 gives 1 and bit 5 gives 32.
                int mask = 1 << bit;
                boolean excluded = ignored.contains(cellKey);
                if (showBits == ShowBitsMode.Split && !excluded) {
                    GridDrawing.drawLabel(onLabelStyle, offLabelStyle, onLabelText, offLabelText, onLabelCustomText, offLabelCustomText,
                            cellW, canvas, labelOverrides, colorOverrides, true, cellKey, cx, cy, Boolean.TRUE, mask);
                    GridDrawing.drawLabel(onLabelStyle, offLabelStyle, onLabelText, offLabelText, onLabelCustomText, offLabelCustomText,
                            cellW, canvas, labelOverrides, colorOverrides, false, cellKey, cx, cy, Boolean.FALSE, mask);
                } else {
                    // A single label, in the on style exactly when the cell pass used the on
                    // style.
                    GridDrawing.drawLabel(onLabelStyle, offLabelStyle, onLabelText, offLabelText, onLabelCustomText, offLabelCustomText,
                            cellW, canvas, labelOverrides, colorOverrides, showBits == ShowBitsMode.OnOff && !excluded, cellKey, cx, cy, null, mask);
                }
            }
        }
        if (selectionPaint != null) {
            // The outline sits 5% of cellW outside the drawn cell. With cellW 40 and a half border
            // of 3, a cell centered at x 100 gets a box from 100 - 20 + 3 - 2 = 81 to 119.
            float inset = cellW * 0.05f;
            for (Object cell : cells) {
                Option pair = (Option) cell;
                int column = ((Number) pair.first).intValue();
                int bit = ((Number) pair.second).intValue();
                // Pairs outside the six columns, or beyond a column's bit count, are skipped
                // rather than indexing past colCenters.
                if (column >= 0 && (column < columns.length && bit >= 0 && bit < columns[column])) {
                    float cellY = GridDrawing.cellCenterY(top, cellW, bit);
                    float cellX = colCenters[column];
                    canvas.drawRect(cellX - halfSize + halfBorderWidth - inset, cellY - halfSize + halfBorderWidth - inset,
                            cellX + halfSize - halfBorderWidth + inset, cellY + halfSize - halfBorderWidth + inset, selectionPaint);
                }
            }
        }
        if (this.imageGridPreview != null) {
            this.imageGridPreview.setImageBitmap(bitmap);
        } else {
            FileUtils.throwUninitializedProperty("imageGridPreview");
            throw null;
        }
    }

    /**
     * Loads the controls from the selection when it holds at most one cell. With one cell, each
     * control shows that cell's override, or its default when there is none; with no cell, every
     * control shows its default. With two or more cells nothing changes and the last values stay.
     * Color controls update their value and button only, while rows go through pushRowValue.
     * Neither path touches the maps or the icons.
     */
    public final void applySelectedDefaults() {
        String cellKey = null;
        if (selectedCells.size() <= 1) {
            Option option = (Option) ListUtils.firstOrNull(selectedCells);
            if (option != null) {
                cellKey = GridDrawing.cellCode(((Number) option.first).intValue(), ((Number) option.second).intValue()).toLowerCase(Locale.ROOT);
            }
            Iterator it = colorControls.values().iterator();
            while (it.hasNext()) {
                ColorControl control = (ColorControl) it.next();
                int color;
                if (cellKey != null) {
                    Integer saved = (Integer) colorOverrides.get(control.key + "_" + cellKey);
                    if (saved != null) {
                        color = saved.intValue();
                    } else {
                        color = ((Number) control.defaultValue.invoke()).intValue();
                    }
                } else {
                    color = ((Number) control.defaultValue.invoke()).intValue();
                }
                control.value = color;
                ColorTinter.setButtonColor(control.button, color);
            }
            Iterator rowIt = rowControls.iterator();
            while (rowIt.hasNext()) {
                RowControl row = (RowControl) rowIt.next();
                String value;
                if (cellKey != null) {
                    String saved = (String) labelOverrides.get(row.key + "_" + cellKey);
                    if (saved != null) {
                        value = saved;
                    } else {
                        value = (String) row.defaultValue.invoke();
                    }
                } else {
                    value = (String) row.defaultValue.invoke();
                }
                row.value = value;
                pushRowValue(row);
            }
        }
    }

    /**
     * A color control's icon compares its current value against colorOverrides, so it reflects the
     * last chosen color rather than any one cell.
     */
    public final void refreshTriState(ColorControl control) {
        setTriStateIcon(control.stateView, getTriState(control.key, control.value, colorOverrides));
    }

    /**
     * Besides setting the icon, it shows the row's registered view (VISIBLE, 0) only when every
     * selected cell holds the row's value and that value is non-empty, and hides it (GONE, 8)
     * otherwise. Example: an image value stored for two of three selected cells gives
     * Indeterminate, so the group stays hidden.
     */
    public final void refreshRowTriState(RowControl row) {
        TriState triState = getTriState(row.key, row.value, labelOverrides);
        setTriStateIcon(row.stateView, triState);

        View anchorView = (View) rowGroupViews.get(row);
        if (anchorView != null) {
            anchorView.setVisibility((triState == TriState.On && row.value.length() > 0) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The initial expanded state comes from the first view's visibility, where anything but GONE
     * counts as expanded. At least one view must be passed, because views[0] is read.
     */
    public final void setupSectionHeader(LinearLayout header, View... views) {
        ColorTinter.setSectionExpanded(this, header, views[0].getVisibility() != View.GONE);
        header.setOnClickListener(new SectionToggleListener(this, header, views));
    }

    /**
     * Routes a color result by dialog id. Id 1 is the selection outline color; otherwise
     * backgroundControls (20 to 22) is checked, then colorControls (2 to 12). The first hit wins,
     * so ids must not overlap. A color control writes the color to every selected cell in
     * colorOverrides, so with nothing selected only the button changes. Unknown ids are ignored.
     */
    @Override
    public final void onColorSelected(int dialogId, int color) {
        if (dialogId == 1) {
            // The selection color affects the preview only; no map receives it here.
            selectionColor = color;
            if (selectionColorButton == null) {
                FileUtils.throwUninitializedProperty("btnSelectionColor");
                throw null;
            }
            ColorTinter.setButtonColor(selectionColorButton, color);
            updatePreview();
            return;
        }
        ValueSetter setter = (ValueSetter) backgroundControls.get(Integer.valueOf(dialogId));
        if (setter != null) {
            setter.invoke(color);
            return;
        }
        ColorControl control = (ColorControl) colorControls.get(Integer.valueOf(dialogId));
        if (control != null) {
            control.value = color;
            ColorTinter.setButtonColor(control.button, color);
            putForAllCells(control.key, Integer.valueOf(color), colorOverrides);
            refreshTriState(control);
            updatePreview();
        }
    }

    /**
     * Builds the editor in a fixed order: resolve ids, load both override maps, then create the
     * controls, because every createRow and setupColorRow reads the maps at once to set its icon.
     * selectedCells is still empty then, so all icons start Off and all controls show their
     * defaults. Wallpaper rendering, the pinch detector and the preview listeners come last.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_custom_cells);
        FileUtils.enableEdgeToEdge(this);
        Intent intent = getIntent();
        int widgetIdExtra;
        if (intent != null) {
            // A missing extra gives 0, so the preference set tried first is -1.
            widgetIdExtra = intent.getIntExtra("appWidgetId", 0);
        } else {
            widgetIdExtra = 0;
        }
        this.widgetId = widgetIdExtra;
        // Looks at the alternate set at -widgetId-1. Example: widgetId 5 reads set -6; if it holds
        // any entry, prefsId becomes -6, otherwise 5.
        boolean empty = WidgetSettings.getWidgetPreferences(this, -widgetIdExtra - 1).getAll().isEmpty();
        int id = this.widgetId;
        this.prefsId = !empty ? -id - 1 : id;
        // Both override maps are loaded with widgetId rather than prefsId.
        colorOverrides.putAll(WidgetSettings.getCustomColorsWithFallback(this, id));
        labelOverrides.putAll(WidgetSettings.getCustomLabelsWithFallback(this, this.widgetId));
        TextView btnSave = (TextView) findViewById(R.id.btn_save);
        TextView btnCancel = (TextView) findViewById(R.id.btn_cancel);

        previewColumn = findViewById(R.id.preview_column);
        this.previewContainer = findViewById(R.id.preview_container);
        this.imageGridPreview = (ImageView) findViewById(R.id.image_grid_preview);
        this.imageWallpaperPreview = (ImageView) findViewById(R.id.image_wallpaper_preview);
        this.selectionColorButton = (Button) findViewById(R.id.btn_selection_color);

        int selectionId = this.widgetId;
        // The selection color prefers the -widgetId-1 set when it has the key and otherwise uses
        // the widgetId set. Either read defaults to Color.YELLOW.
        SharedPreferences selectionPrefs = WidgetSettings.getWidgetPreferences(this, -selectionId - 1);
        if (selectionPrefs.contains("selection_color")) {
            this.selectionColor = selectionPrefs.getInt("selection_color", Color.YELLOW);
        } else {
            this.selectionColor = WidgetSettings.getWidgetPreferences(this, selectionId).getInt("selection_color", Color.YELLOW);
        }
        if (this.selectionColorButton == null) {
            FileUtils.throwUninitializedProperty("btnSelectionColor");
            throw null;
        }
        ColorTinter.setButtonColor(this.selectionColorButton, this.selectionColor);
        btnSave.setOnClickListener(new ActivityClickListener(this, (byte) 0));
        btnCancel.setOnClickListener(new ActivityClickListener(this, (byte) 1));
        this.selectionColorButton.setOnClickListener(new ActivityClickListener(this, (byte) 2));
        Spinner spinnerShowBits = (Spinner) findViewById(R.id.spinner_show_bits);
        // Same two-step lookup as the selection color, defaulting to Keys.DEFAULT_SHOW_BITS_MODE.
        int modeId = this.widgetId;
        SharedPreferences modePrefs = WidgetSettings.getWidgetPreferences(this, -modeId - 1);
        ShowBitsMode mode;
        if (modePrefs.contains("show_bits_mode")) {
            int value = modePrefs.getInt("show_bits_mode", Keys.DEFAULT_SHOW_BITS_MODE.value);
            mode = ShowBitsModeCompanion.fromValue(value);
        } else {
            int value = WidgetSettings.getWidgetPreferences(this, modeId).getInt("show_bits_mode", Keys.DEFAULT_SHOW_BITS_MODE.value);
            mode = ShowBitsModeCompanion.fromValue(value);
        }
        this.showBitsMode = mode;
        // The spinner is positioned by matching the mode's value within the show_bits_mode_values
        // array.
        Keys.selectSpinnerValue(spinnerShowBits, getResources(), R.array.show_bits_mode_values, this.showBitsMode.value);
        spinnerShowBits.setOnItemSelectedListener(new SpinnerSelectionListener(new ValueBinder(this, spinnerShowBits, (byte) 0), (byte) 0));
        LinearLayout headerSettings = (LinearLayout) findViewById(R.id.header_settings);
        View sectionClearCustom = findViewById(R.id.section_clear_custom_cells);
        View sectionOptions = findViewById(R.id.section_options);
        setupSectionHeader(headerSettings, sectionClearCustom, sectionOptions);
        ((Button) findViewById(R.id.btn_clear_custom_cells)).setOnClickListener(new ActivityClickListener(this, (byte) 3));
        // Dialog ids 2 to 7 belong to the on_ color rows and 8 to 12 to the off_ rows. Id 1 and
        // ids 20 to 22 are used elsewhere.
        setupColorRow(2, "on_color", R.id.tristate_custom_on_color, R.id.btn_custom_on_color, new ActivityAction(this, (byte) 4));
        setupColorRow(3, "on_border_color", R.id.tristate_custom_on_border_color, R.id.btn_custom_on_border_color, new ActivityAction(this, (byte) 5));
        setupColorRow(4, "on_glow_color", R.id.tristate_custom_on_glow_color, R.id.btn_custom_on_glow_color, new ActivityAction(this, (byte) 6));
        setupImageRow("on_image", R.id.tristate_custom_on_image, R.id.spinner_custom_on_image, R.id.group_custom_on_image,
                R.id.tristate_custom_on_image_fit, R.id.spinner_custom_on_image_fit,
                R.id.tristate_custom_on_image_crop, R.id.switch_custom_on_image_crop,
                R.id.tristate_custom_on_image_size, R.id.edit_custom_on_image_size, R.id.seekbar_custom_on_image_size,
                R.id.tristate_custom_on_image_h_align, R.id.spinner_custom_on_image_h_align,
                R.id.tristate_custom_on_image_v_align, R.id.spinner_custom_on_image_v_align,
                R.id.tristate_custom_on_image_x_offset, R.id.edit_custom_on_image_x_offset, R.id.seekbar_custom_on_image_x_offset,
                R.id.tristate_custom_on_image_y_offset, R.id.edit_custom_on_image_y_offset, R.id.seekbar_custom_on_image_y_offset);
        setupColorRow(5, "on_label_color", R.id.tristate_custom_on_label_color, R.id.btn_custom_on_label_color, new ActivityAction(this, (byte) 7));
        setupColorRow(6, "on_label_outline_color", R.id.tristate_custom_on_label_outline_color, R.id.btn_custom_on_label_outline_color, new ActivityAction(this, (byte) 8));
        setupColorRow(7, "on_label_shadow_color", R.id.tristate_custom_on_label_shadow_color, R.id.btn_custom_on_label_shadow_color, new ActivityAction(this, (byte) 3));
        // Defaults are computed from prefsId, the same set the preview draws with.
        int settingsId = prefsId;
        CellValueTask onFontDefault = new CellValueTask(this, settingsId, (byte) 6);
        TextView onFontText = (TextView) findViewById(R.id.text_custom_on_label_font);
        RowControl onFontRow = createRow("on_label_font_path", R.id.tristate_custom_on_label_font, onFontDefault,
                new TextSetter(onFontText, (byte) 2));
        findViewById(R.id.row_custom_on_label_font).setOnClickListener(new RowClickListener(this, onFontRow, (byte) 0));

        setupCustomText("on_label_custom_text", R.id.tristate_custom_on_label_custom_text, R.id.edit_custom_on_label_custom_text,
                R.id.strip_custom_on_label_custom_text,
                new CellValueTask(this, settingsId, (byte) 7),
                new CellValueTask(this, settingsId, (byte) 8));
        setupRangeSlider("on_label_font_size", R.id.tristate_custom_on_label_font_size, R.id.edit_custom_on_label_font_size, R.id.seekbar_custom_on_label_font_size, 0, 200, new CellValueTask(this, settingsId, (byte) 9));
        setupRangeSlider("on_label_x_offset", R.id.tristate_custom_on_label_x_offset, R.id.edit_custom_on_label_x_offset, R.id.seekbar_custom_on_label_x_offset, -50, 50, new CellValueTask(this, settingsId, (byte) 10));
        setupRangeSlider("on_label_y_offset", R.id.tristate_custom_on_label_y_offset, R.id.edit_custom_on_label_y_offset, R.id.seekbar_custom_on_label_y_offset, -50, 50, new CellValueTask(this, settingsId, (byte) 11));
        LinearLayout headerOnBit = (LinearLayout) findViewById(R.id.header_on_bit);
        View sectionOnBitColors = findViewById(R.id.section_on_bit_colors);
        View sectionOnImageOverrides = findViewById(R.id.section_on_image_overrides);
        View sectionOnLabelColors = findViewById(R.id.section_on_label_colors);
        View sectionOnLabelOverrides = findViewById(R.id.section_on_label_overrides);
        setupSectionHeader(headerOnBit, sectionOnBitColors, sectionOnImageOverrides, sectionOnLabelColors, sectionOnLabelOverrides);
        setupColorRow(8, "off_color", R.id.tristate_custom_off_color, R.id.btn_custom_off_color, new ActivityAction(this, (byte) 10));
        setupColorRow(9, "off_border_color", R.id.tristate_custom_off_border_color, R.id.btn_custom_off_border_color, new ActivityAction(this, (byte) 11));
        setupImageRow("off_image", R.id.tristate_custom_off_image, R.id.spinner_custom_off_image, R.id.group_custom_off_image, R.id.tristate_custom_off_image_fit, R.id.spinner_custom_off_image_fit, R.id.tristate_custom_off_image_crop, R.id.switch_custom_off_image_crop, R.id.tristate_custom_off_image_size, R.id.edit_custom_off_image_size, R.id.seekbar_custom_off_image_size, R.id.tristate_custom_off_image_h_align, R.id.spinner_custom_off_image_h_align, R.id.tristate_custom_off_image_v_align, R.id.spinner_custom_off_image_v_align, R.id.tristate_custom_off_image_x_offset, R.id.edit_custom_off_image_x_offset, R.id.seekbar_custom_off_image_x_offset, R.id.tristate_custom_off_image_y_offset, R.id.edit_custom_off_image_y_offset, R.id.seekbar_custom_off_image_y_offset);
        setupColorRow(10, "off_label_color", R.id.tristate_custom_off_label_color, R.id.btn_custom_off_label_color, new ActivityAction(this, (byte) 0));
        setupColorRow(11, "off_label_outline_color", R.id.tristate_custom_off_label_outline_color, R.id.btn_custom_off_label_outline_color, new ActivityAction(this, (byte) 1));
        setupColorRow(12, "off_label_shadow_color", R.id.tristate_custom_off_label_shadow_color, R.id.btn_custom_off_label_shadow_color, new ActivityAction(this, (byte) 2));
        CellValueTask offFontDefault = new CellValueTask(this, settingsId, (byte) 0);
        TextView offFontText = (TextView) findViewById(R.id.text_custom_off_label_font);
        RowControl offFontRow = createRow("off_label_font_path", R.id.tristate_custom_off_label_font, offFontDefault,
                new TextSetter(offFontText, (byte) 2));
        findViewById(R.id.row_custom_off_label_font).setOnClickListener(new RowClickListener(this, offFontRow, (byte) 0));
        setupCustomText("off_label_custom_text", R.id.tristate_custom_off_label_custom_text, R.id.edit_custom_off_label_custom_text, R.id.strip_custom_off_label_custom_text, new CellValueTask(this, settingsId, (byte) 1), new CellValueTask(this, settingsId, (byte) 2));
        setupRangeSlider("off_label_font_size", R.id.tristate_custom_off_label_font_size, R.id.edit_custom_off_label_font_size, R.id.seekbar_custom_off_label_font_size, 0, 200, new CellValueTask(this, settingsId, (byte) 3));
        setupRangeSlider("off_label_x_offset", R.id.tristate_custom_off_label_x_offset, R.id.edit_custom_off_label_x_offset, R.id.seekbar_custom_off_label_x_offset, -50, 50, new CellValueTask(this, settingsId, (byte) 4));
        setupRangeSlider("off_label_y_offset", R.id.tristate_custom_off_label_y_offset, R.id.edit_custom_off_label_y_offset, R.id.seekbar_custom_off_label_y_offset, -50, 50, new CellValueTask(this, settingsId, (byte) 5));
        LinearLayout headerOffBit = (LinearLayout) findViewById(R.id.header_off_bit);
        View sectionOffBitColors = findViewById(R.id.section_off_bit_colors);
        View sectionOffImageOverrides = findViewById(R.id.section_off_image_overrides);
        View sectionOffLabelColors = findViewById(R.id.section_off_label_colors);
        View sectionOffLabelOverrides = findViewById(R.id.section_off_label_overrides);
        setupSectionHeader(headerOffBit, sectionOffBitColors, sectionOffImageOverrides, sectionOffLabelColors, sectionOffLabelOverrides);
        // Background groups 0, 1 and 2 get dialog ids 20, 21 and 22 in setupBackgroundRow.
        setupBackgroundRow(0, R.id.checkbox_custom_background_color_hh, R.id.btn_custom_background_color_hh, R.id.checkbox_custom_background_size_hh, R.id.edit_custom_background_size_hh, R.id.seekbar_custom_background_size_hh);
        setupBackgroundRow(1, R.id.checkbox_custom_background_color_mm, R.id.btn_custom_background_color_mm, R.id.checkbox_custom_background_size_mm, R.id.edit_custom_background_size_mm, R.id.seekbar_custom_background_size_mm);
        setupBackgroundRow(2, R.id.checkbox_custom_background_color_ss, R.id.btn_custom_background_color_ss, R.id.checkbox_custom_background_size_ss, R.id.edit_custom_background_size_ss, R.id.seekbar_custom_background_size_ss);
        LinearLayout headerBackground = (LinearLayout) findViewById(R.id.header_background);
        View sectionBackground = findViewById(R.id.section_background);
        setupSectionHeader(headerBackground, sectionBackground);
        // In onCreate the views are not yet measured, so unless the HomeScreen branch applies this
        // call takes the posting path.
        updateWallpaperPreview();
        float density = getResources().getDisplayMetrics().density;
        // Density is read once here and handed to the resize callback.
        this.scaleDetector = new ScaleGestureDetector(this, new PinchListener(new ActivityAction(this, (byte) 9), new PinchResizeCallback(this, density)));
        if (this.imageGridPreview == null) {
            FileUtils.throwUninitializedProperty("imageGridPreview");
            throw null;
        }
        this.imageGridPreview.getViewTreeObserver().addOnGlobalLayoutListener(new PreviewLayoutListener(this, (byte) 0));
        if (this.imageGridPreview == null) {
            FileUtils.throwUninitializedProperty("imageGridPreview");
            throw null;
        }
        this.imageGridPreview.setOnTouchListener(new PreviewTouchListener(this));
    }

    /**
     * Wires one group's background color and size controls, keyed background_color_ and
     * background_size_ plus the group's suffix, with no cell suffix. Both values live in
     * IntHolder objects shared by the click, toggle, seek bar and text listeners. Size starts at
     * 100 and color at a fixed starting value; loadBackgroundValues then replaces them from the
     * maps. The dialog id is group + 20, which keeps these ids apart from the color controls.
     */
    public final void setupBackgroundRow(int group, int colorStateId, int colorButtonId, int sizeStateId, int sizeEditId, int sizeSeekBarId) {
        String suffix = (String) Keys.BACKGROUND_SUFFIXES.get(group);
        String colorKey = "background_color_" + suffix;
        String sizeKey = "background_size_" + suffix;
        int dialogId = group + 20;
        TextView colorState = (TextView) findViewById(colorStateId);
        Button colorButton = (Button) findViewById(colorButtonId);
        TextView sizeState = (TextView) findViewById(sizeStateId);
        EditText sizeEdit = (EditText) findViewById(sizeEditId);
        SeekBar sizeSeekBar = (SeekBar) findViewById(sizeSeekBarId);
        setDescriptionFromSibling(colorState);
        setDescriptionFromSibling(sizeState);
        // 200 matches the clamp applied in loadBackgroundValues.
        sizeSeekBar.setMax(200);
        IntHolder loadedColor = new IntHolder();
        loadedColor.value = 872415231;
        IntHolder loadedSize = new IntHolder();
        loadedSize.value = 100;
        colorButton.setOnClickListener(new BackgroundColorClickListener(loadedColor, dialogId, this));
        backgroundControls.put(Integer.valueOf(dialogId), new BackgroundColorCallback(loadedColor, this, colorButton, colorKey, colorState, sizeState, sizeKey));
        colorState.setOnClickListener(new BackgroundToggleListener(this, colorKey, loadedColor, colorState, sizeState, sizeKey));
        sizeState.setOnClickListener(new BackgroundToggleListener(this, sizeKey, loadedSize, colorState, colorKey, sizeState));
        sizeSeekBar.setOnSeekBarChangeListener(new BackgroundSizeSeekBarListener(loadedSize, sizeEdit, sizeSeekBar, colorState, sizeState, this, sizeKey, colorKey));
        sizeEdit.addTextChangedListener(new OffsetTextWatcher(loadedSize, sizeEdit, sizeSeekBar, colorState, sizeState, this, sizeKey, colorKey));
        // Loading runs after the listeners are attached, and syncing is raised during its widget
        // writes.
        loadBackgroundValues(this, colorKey, sizeKey, colorButton, loadedColor, loadedSize, sizeSeekBar, sizeEdit, colorState, sizeState);
        backgroundWatchers.add(new BackgroundRefresher(this, colorKey, sizeKey, colorButton, loadedColor, loadedSize, sizeSeekBar, sizeEdit, colorState, sizeState));
    }

    /**
     * Builds one image-override block for a prefix such as on_image or off_image. It covers the
     * image source, fit, crop, size 0..400, horizontal and vertical alignment, and x and y offsets
     * of -100..100, each keyed through Keys.subKey. The source row registers its group view in
     * rowGroupViews, so the detail controls appear only when the whole selection shares a non-empty
     * image value.
     */
    public final void setupImageRow(String prefix, int stateId, int spinnerId, int groupId, int fitStateId, int fitSpinnerId,
            int cropStateId, int cropSwitchId, int sizeStateId, int sizeEditId, int sizeSeekBarId, int hAlignStateId,
            int hAlignSpinnerId, int vAlignStateId, int vAlignSpinnerId, int xOffsetStateId, int xOffsetEditId,
            int xOffsetSeekBarId, int yOffsetStateId, int yOffsetEditId, int yOffsetSeekBarId) {
        int settingsId = this.prefsId;
        String imageKey = Keys.subKey(prefix, "image");
        ActivityValueTask imageDefault = new ActivityValueTask(this, settingsId, prefix, (byte) 0);
        Spinner spinner = (Spinner) findViewById(spinnerId);
        XmlWriterState choices = new XmlWriterState();
        // choices is shared by the spinner setter and the spinner listener, and starts at
        // an empty list.
        choices.value = Collections.EMPTY_LIST;
        RowControl imageRow = createRow(imageKey, stateId, imageDefault, new ImageSpinnerSetter(this, choices, spinner));
        spinner.setOnItemSelectedListener(new SpinnerSelectionListener(new ImageSpinnerListener(choices, this, imageRow, spinner, (byte) 0), (byte) 0));
        this.rowGroupViews.put(imageRow, findViewById(groupId));
        // This refresh is needed because createRow refreshed the icon before the group view was
        // registered, so the group's visibility was not yet applied.
        refreshRowTriState(imageRow);
        setupSpinner(Keys.subKey(prefix, "fit"), fitStateId, fitSpinnerId, new ActivityValueTask(this, settingsId, prefix, (byte) 1));
        String cropKey = Keys.subKey(prefix, "crop");
        ActivityValueTask cropDefault = new ActivityValueTask(this, settingsId, prefix, (byte) 2);
        CompoundButton cropSwitch = (SwitchCompat) findViewById(cropSwitchId);
        // Crop uses a switch; BooleanDefault adapts the default into the row's text value.
        RowControl cropRow = createRow(cropKey, cropStateId, new BooleanDefault(cropDefault, (byte) 1), new ValueBinder(cropSwitch, cropDefault, (byte) 2));
        cropSwitch.setOnCheckedChangeListener(new CropSwitchListener(this, cropRow));
        setupRangeSlider(Keys.subKey(prefix, "size"), sizeStateId, sizeEditId, sizeSeekBarId, 0, 400, new ActivityValueTask(this, settingsId, prefix, (byte) 3));
        setupSpinner(Keys.subKey(prefix, "h_align"), hAlignStateId, hAlignSpinnerId, new ActivityValueTask(this, settingsId, prefix, (byte) 4));
        setupSpinner(Keys.subKey(prefix, "v_align"), vAlignStateId, vAlignSpinnerId, new ActivityValueTask(this, settingsId, prefix, (byte) 5));
        setupRangeSlider(Keys.subKey(prefix, "x_offset"), xOffsetStateId, xOffsetEditId, xOffsetSeekBarId, -100, 100, new ActivityValueTask(this, settingsId, prefix, (byte) 6));
        setupRangeSlider(Keys.subKey(prefix, "y_offset"), yOffsetStateId, yOffsetEditId, yOffsetSeekBarId, -100, 100, new ActivityValueTask(this, settingsId, prefix, (byte) 7));
    }

    /**
     * Creates a ColorControl registered under dialogId. defaultValue is evaluated once here for
     * the starting color and kept for later resets in applySelectedDefaults. Button taps go to
     * ColorButtonClickListener with the same dialogId, and icon taps go to RowClickListener with
     * tag 2.
     */
    public final void setupColorRow(int dialogId, String key, int stateId, int buttonId, Block defaultValue) {
        Button colorButton = (Button) findViewById(buttonId);
        TextView stateView = (TextView) findViewById(stateId);
        setDescriptionFromSibling(stateView);
        int color = ((Number) defaultValue.invoke()).intValue();
        ColorControl control = new ColorControl(key, Objects.requireNonNull(colorButton), stateView, color, defaultValue);
        colorControls.put(Integer.valueOf(dialogId), control);
        ColorTinter.setButtonColor(colorButton, color);
        refreshTriState(control);
        colorButton.setOnClickListener(new ColorButtonClickListener(control, dialogId, this));
        stateView.setOnClickListener(new RowClickListener(this, control, (byte) 2));
    }

    /**
     * Registers a RowControl whose value starts as the default's text, writes that value into the
     * widget while syncing is raised, and sets the icon. The row joins rowControls before the
     * write, and the icon's click listener is attached last. Every caller here adds its widget
     * listeners after this returns, so the initial write does not reach them.
     */
    public final RowControl createRow(String key, int stateId, Block defaultValue, ValueSetter setter) {
        TextView stateView = (TextView) findViewById(stateId);
        setDescriptionFromSibling(stateView);
        RowControl row = new RowControl(key, stateView, (String) defaultValue.invoke(), defaultValue, setter);
        rowControls.add(row);
        pushRowValue(row);
        refreshRowTriState(row);
        stateView.setOnClickListener(new RowClickListener(this, row, (byte) 1));
        return row;
    }
}
