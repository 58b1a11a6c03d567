/*
 * Lets the user give each bit cell of a six-column binary clock grid its own colours, with a live
 * preview. onCreate loads the saved per-cell colours, the selection colour and the show-bits mode,
 * builds one ColorOption per colour setting, and attaches touch, scale and layout listeners to the
 * preview. Selected cells are kept as (column, row) pairs in selectedCells. Picking a colour
 * writes one "prefix_cellcode" entry per selected cell into customColors, then updates that
 * option's tristate and redraws. updateGridPreview reads the widget's style preferences on every
 * call, lets customColors override them per cell, and paints background, bits, labels and
 * selection frames into a new bitmap.
 */
package com.ralrilio.bbc;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.os.Bundle;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

import java.io.File;
import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;

import unnamed.ActivityClickListener;
import unnamed.ActivitySupplier;
import unnamed.BaseActivity;
import unnamed.CloseUtils;
import unnamed.CollectionUtils;
import unnamed.ColorButtonClickListener;
import unnamed.ColorOption;
import unnamed.ColorTinter;
import unnamed.ColorToggleListener;
import unnamed.FileBase;
import unnamed.FontHolder;
import unnamed.GridDrawing;
import unnamed.GridMetrics;
import unnamed.Keys;
import unnamed.MathUtils;
import unnamed.Pair;
import unnamed.PreviewLayoutListener;
import unnamed.PreviewTouchListener;
import unnamed.ScaleGestureListener;
import unnamed.ScaleUpdater;
import unnamed.SectionToggleListener;
import unnamed.SequenceIterator;
import unnamed.ShowBitsChangeHandler;
import unnamed.ShowBitsMode;
import unnamed.ShowBitsModeCompanion;
import unnamed.SpinnerSelectionListener;
import unnamed.StringConcat;
import unnamed.TriState;
import unnamed.UrlUtils;
import unnamed.ValueSupplier;
import unnamed.ViewSequence;
import unnamed.ViewTagAccessor;
import unnamed.WallpaperMode;
import unnamed.WallpaperRenderer;
import unnamed.WidgetSettings;

/**
 * 自訂顏色選項頁面，支援即時預覽
 */
public final class CustomColorsActivity extends BaseActivity implements ColorPickerDialogListener {

    /** Cells that are skipped for "on_" colors. */
    public static final Set<String> UNUSED_CELLS = UrlUtils.setOf(new String[]{"h40", "h80", "h32", "m80", "s80"});
    /** Number of bits in each column of the grid. */
    public static final int[] COLUMN_BITS = {4, 6, 4, 6, 4, 6};

    /**
     * Read from the "appWidgetId" intent extra, or 0 when there is no intent. It is the base for
     * the alternate preference id -widgetId - 1 and picks the wallpaper file in
     * updateWallpaperPreview.
     */
    public int widgetId;
    /**
     * Preference id used for drawing and sizing. It is -widgetId - 1 when that preference set
     * holds any entry, else widgetId. For example, widgetId 5 uses id -6 only if set -6 is
     * non-empty.
     */
    public int prefsWidgetId;
    public View previewColumn;
    public View previewContainer;
    public ImageView imageGridPreview;
    public ImageView imageWallpaperPreview;
    public Button btnSelectionColor;
    /**
     * Bitmap currently shown in the wallpaper preview. It is recycled once a newer one has
     * replaced it on the view.
     */
    public Bitmap wallpaperPreviewBitmap;
    /**
     * Stroke colour of the selection frames. It changes only through dialog id 1 or from the
     * stored "selection_color".
     */
    public int selectionColor;

    /**
     * Selected cells as Pair(column, row). It keeps insertion order and no duplicates, so
     * refreshColorButtons can take the first pair as the single selection.
     */
    public final LinkedHashSet selectedCells = new LinkedHashSet();
    /**
     * ColorOption per dialog id. onCreate fills ids 2 to 12; id 1 is kept for the selection
     * colour.
     */
    public final LinkedHashMap colorOptions = new LinkedHashMap();
    /**
     * Per-cell overrides, keyed by colour prefix, "_" and the lower-cased cell code, mapping to an
     * ARGB colour int.
     */
    public final LinkedHashMap customColors = new LinkedHashMap();
    public int lastColumn = -1;
    public int lastRow = -1;
    public ScaleGestureDetector scaleDetector;
    public boolean scaling;
    public float scaleStart;
    public int touchStartX;
    public int touchStartY;

    /**
     * Holds the default until onCreate reads the stored mode. updateGridPreview branches on it for
     * every cell.
     */
    public ShowBitsMode showBitsMode = Keys.DEFAULT_SHOW_BITS_MODE;

    /**
     * Dialog id 1 sets the selection-frame colour. Any other id names a ColorOption: its colour
     * becomes the picked one and is stored for every selected cell. Then the option's tristate and
     * the preview are refreshed.
     */
    @Override
    public final void onColorSelected(int dialogId, int color) {
        // The selection colour is never written into customColors. Only the button tint and the
        // preview change.
        if (dialogId == 1) {
            this.selectionColor = color;
            ColorTinter.setButtonColor(this.btnSelectionColor, color);
            this.updateGridPreview();
            return;
        }
        ColorOption option = (ColorOption) this.colorOptions.get(dialogId);
        // Ids with no registered option are ignored, so nothing is stored.
        if (option == null) {
            return;
        }
        String keyPrefix = option.keyPrefix;
        option.color = color;
        ColorTinter.setButtonColor(option.button, color);
        // Prefixes starting with "on_" never store entries for the cells in UNUSED_CELLS; all
        // other prefixes store for every selected cell. With nothing selected, the loop stores
        // nothing and only the button tint changes.
        boolean isOnKey = keyPrefix.startsWith("on_");
        Iterator iterator = this.selectedCells.iterator();
        while (iterator.hasNext()) {
            Pair cell = (Pair) iterator.next();
            String cellKey = GridDrawing.cellCode(((Number) cell.first).intValue(), ((Number) cell.second).intValue())
                    .toLowerCase(Locale.ROOT);
            if (isOnKey && UNUSED_CELLS.contains(cellKey)) {
                continue;
            }
            // For example, prefix "off_color" and cell code "h40" give the key "off_color_h40". A
            // later pick for the same cell and prefix replaces the value.
            this.customColors.put(StringConcat.of(keyPrefix, "_", cellKey), color);
        }
        // Recomputed after the writes, so every eligible selected cell now matches and the
        // tristate reads fully on.
        this.updateTriState(option);
        this.updateGridPreview();
    }

    @Override
    public final void onDialogDismissed(int dialogId) {
        // Dismissing the colour dialog without a pick keeps every colour as it is.
    }

    /**
     * Settings are read key by key. Each key comes from preference id -widgetId - 1 when that set
     * contains it, else from widgetId, so a partial alternate set overrides only the keys it
     * holds.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_colors);
        FileBase.enableEdgeToEdge(this);
        Intent intent = this.getIntent();
        // A missing extra gives 0, so the alternate preference id is -1.
        this.widgetId = intent != null ? intent.getIntExtra("appWidgetId", 0) : 0;
        this.prefsWidgetId = !(WidgetSettings.getWidgetPreferences(this, -this.widgetId - 1).getAll().isEmpty()) ? -this.widgetId - 1 : this.widgetId;
        boolean hasCustomColors = WidgetSettings.getWidgetPreferences(this, -this.widgetId - 1).contains("custom_colors");
        LinkedHashMap savedColors;
        if (hasCustomColors) {
            savedColors = WidgetSettings.getCustomColors(this, -this.widgetId - 1);
        } else {
            savedColors = WidgetSettings.getCustomColors(this, this.widgetId);
        }

        // Loaded before the colour options are built, so later tristate and button refreshes see
        // the saved entries.
        this.customColors.putAll(savedColors);
        TextView btnSave = (TextView) this.findViewById(R.id.btn_save);
        btnSave.setOnClickListener(new ActivityClickListener(this, (byte) 0));
        TextView btnCancel = (TextView) this.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new ActivityClickListener(this, (byte) 3));
        this.previewColumn = this.findViewById(R.id.preview_column);
        this.previewContainer = this.findViewById(R.id.preview_container);
        this.imageGridPreview = (ImageView) this.findViewById(R.id.image_grid_preview);
        this.imageWallpaperPreview = (ImageView) this.findViewById(R.id.image_wallpaper_preview);
        this.btnSelectionColor = (Button) this.findViewById(R.id.btn_selection_color);
        boolean hasSelectionColor = WidgetSettings.getWidgetPreferences(this, -this.widgetId - 1).contains("selection_color");
        int color;
        if (hasSelectionColor) {
            // Color.YELLOW is used only when the chosen set lacks the key.
            color = WidgetSettings.getWidgetPreferences(this, -this.widgetId - 1).getInt("selection_color", Color.YELLOW);
        } else {
            color = WidgetSettings.getWidgetPreferences(this, this.widgetId).getInt("selection_color", Color.YELLOW);
        }

        this.selectionColor = color;
        ColorTinter.setButtonColor(this.btnSelectionColor, color);
        this.btnSelectionColor.setOnClickListener(new ActivityClickListener(this, (byte) 1));
        Spinner spinnerShowBits = (Spinner) this.findViewById(R.id.spinner_show_bits);
        boolean hasShowBitsMode = WidgetSettings.getWidgetPreferences(this, -this.widgetId - 1).contains("show_bits_mode");
        int modeValue;
        if (hasShowBitsMode) {
            modeValue = WidgetSettings.getWidgetPreferences(this, -this.widgetId - 1).getInt("show_bits_mode", Keys.DEFAULT_SHOW_BITS_MODE.value);
            this.showBitsMode = ShowBitsModeCompanion.fromValue(modeValue);
        } else {
            modeValue = WidgetSettings.getWidgetPreferences(this, this.widgetId).getInt("show_bits_mode", Keys.DEFAULT_SHOW_BITS_MODE.value);
            this.showBitsMode = ShowBitsModeCompanion.fromValue(modeValue);
        }

        // The spinner is positioned to match the loaded mode before its listener is attached.
        Keys.selectSpinnerValue(spinnerShowBits, this.getResources(), R.array.show_bits_mode_values, this.showBitsMode.value);
        spinnerShowBits.setOnItemSelectedListener(
                new SpinnerSelectionListener(new ShowBitsChangeHandler(this, spinnerShowBits, (byte) 0), (byte) 0));
        LinearLayout headerSettings = (LinearLayout) this.findViewById(R.id.header_settings);
        View sectionClearCustomColors = this.findViewById(R.id.section_clear_custom_colors);
        View sectionOptions = this.findViewById(R.id.section_options);
        this.setupCollapsibleHeader(headerSettings, sectionClearCustomColors, sectionOptions);
        Button btnClearCustomColor = (Button) this.findViewById(R.id.btn_clear_custom_colors);
        btnClearCustomColor.setOnClickListener(new ActivityClickListener(this, (byte) 2));
        // Ids 2 to 7 register the "on_" colour settings and ids 8 to 12 the "off_" ones. These ids
        // are the dialog ids that onColorSelected receives. Each supplier gives the colour an
        // option shows when no cell override applies.
        this.setupColorOption(2, "on_color", R.id.tristate_custom_on_color, R.id.btn_custom_on_color, new ActivitySupplier(this, (byte) 0));
        this.setupColorOption(3, "on_border_color", R.id.tristate_custom_on_border_color, R.id.btn_custom_on_border_color, new ActivitySupplier(this, (byte) 1));
        this.setupColorOption(4, "on_glow_color", R.id.tristate_custom_on_glow_color, R.id.btn_custom_on_glow_color, new ActivitySupplier(this, (byte) 2));
        this.setupColorOption(5, "on_label_color", R.id.tristate_custom_on_label_color, R.id.btn_custom_on_label_color, new ActivitySupplier(this, (byte) 3));
        this.setupColorOption(6, "on_label_outline_color", R.id.tristate_custom_on_label_outline_color, R.id.btn_custom_on_label_outline_color, new ActivitySupplier(this, (byte) 4));
        this.setupColorOption(7, "on_label_shadow_color", R.id.tristate_custom_on_label_shadow_color, R.id.btn_custom_on_label_shadow_color, new ActivitySupplier(this, (byte) 5));
        LinearLayout headerOnBit = (LinearLayout) this.findViewById(R.id.header_on_bit);
        View sectionOnBitColors = this.findViewById(R.id.section_on_bit_colors);
        View sectionOnLabelColors = this.findViewById(R.id.section_on_label_colors);
        this.setupCollapsibleHeader(headerOnBit, sectionOnBitColors, sectionOnLabelColors);
        this.setupColorOption(8, "off_color", R.id.tristate_custom_off_color, R.id.btn_custom_off_color, new ActivitySupplier(this, (byte) 7));
        this.setupColorOption(9, "off_border_color", R.id.tristate_custom_off_border_color, R.id.btn_custom_off_border_color, new ActivitySupplier(this, (byte) 8));
        this.setupColorOption(10, "off_label_color", R.id.tristate_custom_off_label_color, R.id.btn_custom_off_label_color, new ActivitySupplier(this, (byte) 9));
        this.setupColorOption(11, "off_label_outline_color", R.id.tristate_custom_off_label_outline_color, R.id.btn_custom_off_label_outline_color, new ActivitySupplier(this, (byte) 10));
        this.setupColorOption(12, "off_label_shadow_color", R.id.tristate_custom_off_label_shadow_color, R.id.btn_custom_off_label_shadow_color, new ActivitySupplier(this, (byte) 11));
        LinearLayout headerOffBit = (LinearLayout) this.findViewById(R.id.header_off_bit);
        View sectionOffBitColors = this.findViewById(R.id.section_off_bit_colors);
        View sectionOffLabelColors = this.findViewById(R.id.section_off_label_colors);
        this.setupCollapsibleHeader(headerOffBit, sectionOffBitColors, sectionOffLabelColors);
        // Wallpaper modes with ordinal 1 or 2 are rendered into a bitmap. Any other ordinal shows
        // the drawable from ColorTinter instead.
        WallpaperMode wallpaperMode = WidgetSettings.getPreviewWallpaperMode(this);
        int ordinal = wallpaperMode.ordinal();
        if (ordinal != 1 && ordinal != 2) {
            this.imageWallpaperPreview.setImageDrawable(ColorTinter.getWallpaperDrawable(this));
        } else {
            this.updateWallpaperPreview(wallpaperMode);
        }

        // Screen density lets the scale updater work in density-independent sizes.
        float density = this.getResources().getDisplayMetrics().density;
        this.scaleDetector = new ScaleGestureDetector(this,
                new ScaleGestureListener(new ActivitySupplier(this, (byte) 6), new ScaleUpdater(this, density)));
        // updateGridPreview sizes its bitmap from this view, and Bitmap.createBitmap rejects a
        // zero width or height. So drawing must wait until layout has given the view a size.
        this.imageGridPreview.getViewTreeObserver().addOnGlobalLayoutListener(new PreviewLayoutListener(this, (byte) 0));
        this.imageGridPreview.setOnTouchListener(new PreviewTouchListener(this));
    }

    /**
     * Needs at least one section, because sections[0] sets the starting expanded state. Later taps
     * go to SectionToggleListener with all the sections.
     */
    public final void setupCollapsibleHeader(LinearLayout header, View... sections) {
        // The header shows as expanded exactly when its first section is not gone.
        ColorTinter.setSectionExpanded(this, header, sections[0].getVisibility() != View.GONE);
        header.setOnClickListener(new SectionToggleListener(this, header, sections));
    }

    /**
     * Counts the selected cells this option can apply to, and how many of them hold an override
     * equal to option.color. All matching gives On, some gives Indeterminate, none gives Off.
     * Example: prefix "on_color" and three selected cells, one of them "h40": total is 2. If both
     * remaining cells hold option.color the result is On; if one does, Indeterminate.
     */
    public final TriState triStateOf(ColorOption option) {
        String keyPrefix = option.keyPrefix;
        AbstractCollection cells = this.selectedCells;
        // With no selection the state is Off, whatever customColors holds.
        if (cells.isEmpty()) {
            return TriState.Off;
        }
        boolean isOnKey = keyPrefix.startsWith("on_");
        Iterator iterator = cells.iterator();
        int total = 0;
        int matching = 0;

        while (iterator.hasNext()) {
            Pair cell = (Pair) iterator.next();
            String cellKey = GridDrawing.cellCode(((Number) cell.first).intValue(), ((Number) cell.second).intValue())
                    .toLowerCase(Locale.ROOT);
            if (isOnKey && UNUSED_CELLS.contains(cellKey)) {
                continue;
            }
            ++total;
            String key = new StringBuilder(keyPrefix).append("_").append(cellKey).toString();
            Integer saved = (Integer) this.customColors.get(key);
            // A cell with no stored override counts as a non-match, even if option.color equals
            // the default colour.
            if (saved == null || saved.intValue() != option.color) {
                continue;
            }
            ++matching;
        }

        // When every selected cell is skipped (for example only "h80" under an "on_" prefix),
        // total is 0 and the result is Off.
        if (total != 0 && matching != 0) {
            return matching == total ? TriState.On : TriState.Indeterminate;
        }
        return TriState.Off;
    }

    /**
     * Registers one colour setting. It takes the accessibility description from a text sibling of
     * the tristate, tints the button with the supplier's colour, stores the option under id, and
     * wires the button and tristate listeners. The layout must give the tristate at least one
     * non-Button TextView sibling, or this throws.
     */
    public final void setupColorOption(int id, String keyPrefix, int tristateId, int buttonId, ValueSupplier defaultColor) {
        Button button = (Button) this.findViewById(buttonId);
        TextView tristate = (TextView) this.findViewById(tristateId);
        ViewGroup parent = (ViewGroup) tristate.getParent();
        ViewSequence children = new ViewSequence(parent, (byte) 3);
        ViewSequence textViews = new ViewSequence(children, (byte) 1);
        SequenceIterator siblings = new SequenceIterator(textViews);

        // Use the first sibling text (not the tristate, not a button) as the tristate's description
        while (siblings.hasNext()) {
            TextView sibling = (TextView) siblings.next();
            if (sibling == tristate || sibling instanceof Button) {
                continue;
            }

            // Only the first qualifying sibling is used, after which the method returns.
            tristate.setContentDescription(sibling.getText());
            // The initial colour always comes from the supplier, because no cell is selected yet
            // during onCreate.
            int color = ((Number) defaultColor.get()).intValue();
            ColorOption option = new ColorOption(keyPrefix, Objects.requireNonNull(button), tristate, color, defaultColor);
            this.colorOptions.put(id, option);
            ColorTinter.setButtonColor(button, color);
            this.updateTriState(option);
            button.setOnClickListener(new ColorButtonClickListener(option, id, this));
            tristate.setOnClickListener(new ColorToggleListener(this, option));
            return;
        }
        throw new NoSuchElementException("Sequence contains no element matching the predicate.");
    }

    /**
     * With a preview column present, size sets the column's width; otherwise size sets the preview
     * container's height. The upper bound comes from the grid's aspect ratio at the current clock
     * padding. Example at density 2 with height 600 and padding 10: margin 48, paddingSize 60,
     * (600-60)/6*6.4+60 = 636. The width passes to MathUtils.clamp with lower argument 320 and
     * upper argument min(684, half the row width).
     */
    public final void resizePreview(int size, float density) {
        float margin = 24.0F * density;
        View column = this.previewColumn;
        if (column != null) {
            int height;
            // Before the image is laid out, the container height less the margin is used instead.
            if (this.imageGridPreview.getHeight() > 0) {
                height = this.imageGridPreview.getHeight();
            } else {
                height = (int) (this.previewContainer.getHeight() - margin);
            }
            // Read straight from the "bbc_widget_" preferences of prefsWidgetId, defaulting to 10.
            int padding = this.getSharedPreferences("bbc_widget_" + this.prefsWidgetId, MODE_PRIVATE).getInt("clock_padding", 10);
            // Six columns plus 0.4 of a column of extra space.
            float columnCount = COLUMN_BITS.length + 0.4F;
            float available = height;
            float paddingSize = padding / 200.0F * available * 2.0F;
            int gridWidth = (int) Math.max(available, (available - paddingSize) / 6.0F * columnCount + paddingSize);
            ViewParent row = column.getParent();
            int width = MathUtils.clamp(size, (int) (160.0F * density),
                    Math.min(gridWidth + (int) margin, ((View) row).getWidth() / 2));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) column.getLayoutParams();
            params.width = width;
            // Weight 0 makes the LinearLayout use the explicit width instead of sharing out
            // leftover space.
            params.weight = 0.0F;
            column.setLayoutParams(params);
            return;
        }
        int width;
        if (this.imageGridPreview.getWidth() > 0) {
            width = this.imageGridPreview.getWidth();
        } else {
            width = (int) (this.previewContainer.getWidth() - margin);
        }
        // Same derivation turned around. Example with width 600 and padding 10: paddingSize 60,
        // (600-60)/6.4*6+60 = 566.25. The larger value, 600, is the upper argument to clamp, and
        // 64 dp is the lower one.
        int padding = this.getSharedPreferences("bbc_widget_" + this.prefsWidgetId, MODE_PRIVATE).getInt("clock_padding", 10);
        float columnCount = COLUMN_BITS.length + 0.4F;
        float available = width;
        float paddingSize = padding / 200.0F * available * 2.0F;
        int height = MathUtils.clamp(size, (int) (64.0F * density),
                (int) Math.max(available, (available - paddingSize) / columnCount * 6.0F + paddingSize));
        ViewGroup.LayoutParams layoutParams = this.previewContainer.getLayoutParams();
        layoutParams.height = height;
        this.previewContainer.setLayoutParams(layoutParams);
    }

    /**
     * Maps the computed state's ordinal to an icon string and an accessibility state string.
     * Ordinal 1 gives the minus-square and partial texts, ordinal 2 the check-square and on texts,
     * any other the plain square and off texts.
     */
    public final void updateTriState(ColorOption option) {
        TextView label = option.label;
        int ordinal = this.triStateOf(option).ordinal();
        Pair state;
        if (ordinal == 1) {
            state = new Pair(R.string.fa_square_minus, R.string.tristate_partial);
        } else if (ordinal == 2) {
            state = new Pair(R.string.fa_square_check, R.string.tristate_on);
        } else {
            state = new Pair(R.string.fa_square, R.string.tristate_off);
        }
        int iconId = ((Number) state.first).intValue();
        int descriptionId = ((Number) state.second).intValue();
        label.setText(getString(iconId));
        String stateDescription = getString(descriptionId);
        // Stores the state text as the label's accessibility state description through a tag
        // accessor, keyed to R.id.tag_state_description.
        new ViewTagAccessor(R.id.tag_state_description, CharSequence.class, AccessibilityEvent.CONTENT_CHANGE_TYPE_STATE_DESCRIPTION, Build.VERSION_CODES.R, (byte) 2).set(label, stateDescription);
    }

    /**
     * Draws the wallpaper preview into a new bitmap of the view's size. If the view is not
     * measured yet, it reposts itself until it is. Only WallpaperMode.Image loads a picture file.
     * Its name depends on widgetId: Integer.MIN_VALUE and the next two values pick their own
     * files, and any other id uses "preview_wallpaper.jpg".
     */
    public final void updateWallpaperPreview(WallpaperMode mode) {
        int width = this.imageWallpaperPreview.getWidth();
        int height = this.imageWallpaperPreview.getHeight();
        if (width > 0 && height > 0) {
            int wallpaperColor = WidgetSettings.getWallpaperColor(this, this.prefsWidgetId);
            Bitmap wallpaper;
            if (mode == WallpaperMode.Image) {
                File filesDir = this.getFilesDir();
                String fileName;
                switch (this.widgetId) {
                    case Integer.MIN_VALUE:
                        fileName = "full_screen_wallpaper.jpg";
                        break;
                    case -2147483647:
                        fileName = "live_wallpaper.jpg";
                        break;
                    case -2147483646:
                        fileName = "lock_screen_wallpaper.jpg";
                        break;
                    default:
                        fileName = "preview_wallpaper.jpg";
                        break;
                }
                File file = new File(filesDir, fileName);
                // A missing file leaves wallpaper null, so the renderer gets no image, as in the
                // non-image modes.
                if (file.exists()) {
                    wallpaper = BitmapFactory.decodeFile(file.getPath());
                } else {
                    wallpaper = null;
                }
            } else {
                wallpaper = null;
            }

            int imageSize = WidgetSettings.getWallpaperImageSize(this, this.prefsWidgetId);
            int xOffset = WidgetSettings.getWidgetPreferences(this, this.prefsWidgetId).getInt("wallpaper_image_x_offset", 0);
            int yOffset = WidgetSettings.getWidgetPreferences(this, this.prefsWidgetId).getInt("wallpaper_image_y_offset", 0);
            // The old bitmap is kept until the new one is on the view, so the view never shows a
            // recycled bitmap.
            Bitmap oldBitmap = this.wallpaperPreviewBitmap;
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            this.wallpaperPreviewBitmap = bitmap;
            WallpaperRenderer.draw(new Canvas(bitmap), width, height, mode, wallpaperColor, wallpaper, imageSize, xOffset, yOffset);
            // The decoded source is recycled once drawn, because only the rendered copy is kept.
            if (wallpaper != null) {
                wallpaper.recycle();
            }

            this.imageWallpaperPreview.setImageBitmap(bitmap);
            if (oldBitmap != null) {
                oldBitmap.recycle();
            }
            return;
        }
        // Not laid out yet: try again once the view has a size
        this.imageWallpaperPreview.post(() -> this.updateWallpaperPreview(mode));
    }

    /**
     * Must run after imageGridPreview has a non-zero size. Every style value is re-read from
     * prefsWidgetId on each call. GridDrawing.resolveColor then picks each cell's colour from
     * customColors, with the stored or default value as the fallback. Drawing order is background,
     * rounded clip, all bits, all labels, then selection frames, so labels sit above bits and
     * frames above both.
     */
    public final void updateGridPreview() {
        int id = this.prefsWidgetId;
        FontHolder offLabelStyle = new FontHolder();
        String offFontPath = WidgetSettings.getWidgetPreferences(this, id).getString("off_label_font_path", "");
        // A null stored string becomes "", so fontPath is never null.
        offLabelStyle.fontPath = offFontPath == null ? "" : offFontPath;
        offLabelStyle.fontSize = WidgetSettings.getWidgetPreferences(this, id).getInt("off_label_font_size", 40);
        offLabelStyle.color = WidgetSettings.getWidgetPreferences(this, id).getInt("off_label_color", Color.WHITE);
        offLabelStyle.showOutline = WidgetSettings.getWidgetPreferences(this, id).getBoolean("show_off_label_outline", false);
        offLabelStyle.outlineColor = WidgetSettings.getWidgetPreferences(this, id).getInt("off_label_outline_color", Color.BLACK);
        offLabelStyle.outlineWidth = WidgetSettings.getWidgetPreferences(this, id).getInt("off_label_outline_width", 0);
        offLabelStyle.showShadow = WidgetSettings.getWidgetPreferences(this, id).getBoolean("show_off_label_shadow", false);
        offLabelStyle.shadowColor = WidgetSettings.getWidgetPreferences(this, id).getInt("off_label_shadow_color", Color.BLACK);
        offLabelStyle.shadowRadius = WidgetSettings.getWidgetPreferences(this, id).getInt("off_label_shadow_blur", 10);
        offLabelStyle.shadowXOffset = WidgetSettings.getWidgetPreferences(this, id).getInt("off_label_shadow_x_offset", 5);
        offLabelStyle.shadowYOffset = WidgetSettings.getWidgetPreferences(this, id).getInt("off_label_shadow_y_offset", 5);
        offLabelStyle.useOffset = WidgetSettings.getWidgetPreferences(this, id).getBoolean("off_label_use_offset", false);
        offLabelStyle.xOffset = WidgetSettings.getWidgetPreferences(this, id).getInt("off_label_x_offset", 0);
        offLabelStyle.yOffset = WidgetSettings.getWidgetPreferences(this, id).getInt("off_label_y_offset", 0);
        FontHolder onLabelStyle = new FontHolder();
        String onFontPath = WidgetSettings.getWidgetPreferences(this, id).getString("on_label_font_path", "");
        onLabelStyle.fontPath = onFontPath != null ? onFontPath : "";
        onLabelStyle.fontSize = WidgetSettings.getWidgetPreferences(this, id).getInt("on_label_font_size", 40);
        onLabelStyle.color = WidgetSettings.getWidgetPreferences(this, id).getInt("on_label_color", Color.WHITE);
        onLabelStyle.showOutline = WidgetSettings.getWidgetPreferences(this, id).getBoolean("show_on_label_outline", false);
        onLabelStyle.outlineColor = WidgetSettings.getWidgetPreferences(this, id).getInt("on_label_outline_color", Color.BLACK);
        onLabelStyle.outlineWidth = WidgetSettings.getWidgetPreferences(this, id).getInt("on_label_outline_width", 0);
        onLabelStyle.showShadow = WidgetSettings.getWidgetPreferences(this, id).getBoolean("show_on_label_shadow", false);
        onLabelStyle.shadowColor = WidgetSettings.getWidgetPreferences(this, id).getInt("on_label_shadow_color", Color.BLACK);
        onLabelStyle.shadowRadius = WidgetSettings.getWidgetPreferences(this, id).getInt("on_label_shadow_blur", 10);
        onLabelStyle.shadowXOffset = WidgetSettings.getWidgetPreferences(this, id).getInt("on_label_shadow_x_offset", 5);
        onLabelStyle.shadowYOffset = WidgetSettings.getWidgetPreferences(this, id).getInt("on_label_shadow_y_offset", 5);
        onLabelStyle.useOffset = WidgetSettings.getWidgetPreferences(this, id).getBoolean("on_label_use_offset", false);
        onLabelStyle.xOffset = WidgetSettings.getWidgetPreferences(this, id).getInt("on_label_x_offset", 0);
        onLabelStyle.yOffset = WidgetSettings.getWidgetPreferences(this, id).getInt("on_label_y_offset", 0);
        // The stored value is a percentage of half the shorter side. For example, 20 on a 300x200
        // view gives 200/2*0.2 = 20 px.
        float cornerFraction = WidgetSettings.getWidgetPreferences(this, id).getInt("clock_corner_radius", 20) / 100.0F;
        float cornerRadius = Math.min(this.imageGridPreview.getWidth(), this.imageGridPreview.getHeight()) / 2.0F * cornerFraction;
        int width = this.imageGridPreview.getWidth();
        int height = this.imageGridPreview.getHeight();
        int backgroundColor = WidgetSettings.getWidgetPreferences(this, id).getInt("background_color", 855638016);
        int padding = WidgetSettings.getWidgetPreferences(this, id).getInt("clock_padding", 10);
        int cellCornerRadius = WidgetSettings.getWidgetPreferences(this, id).getInt("cell_corner_radius", 50);
        ShowBitsMode mode = this.showBitsMode;
        int onColor = WidgetSettings.getWidgetPreferences(this, id).getInt("on_color", Color.RED);
        boolean showOnBorder = WidgetSettings.getWidgetPreferences(this, id).getBoolean("show_on_border", true);
        int onBorderColor = WidgetSettings.getWidgetPreferences(this, id).getInt("on_border_color", Color.BLACK);
        int onBorderSize = WidgetSettings.getWidgetPreferences(this, id).getInt("on_border_size", 5);
        boolean showOnGlow = WidgetSettings.getWidgetPreferences(this, id).getBoolean("show_on_glow", false);
        int onGlowColor = WidgetSettings.getWidgetPreferences(this, id).getInt("on_glow_color", Color.RED);
        int onGlowSize = WidgetSettings.getWidgetPreferences(this, id).getInt("on_glow_size", 20);
        int offColor = WidgetSettings.getWidgetPreferences(this, id).getInt("off_color", 1711276032);
        boolean showOffBorder = WidgetSettings.getWidgetPreferences(this, id).getBoolean("show_off_border", true);
        int offBorderColor = WidgetSettings.getWidgetPreferences(this, id).getInt("off_border_color", -1728053248);
        int offBorderSize = WidgetSettings.getWidgetPreferences(this, id).getInt("off_border_size", 5);
        int selection = this.selectionColor;
        // Gives the cell size, grid origin, grid width and height, and each column's centre x for
        // this bitmap size and padding.
        GridMetrics metrics = GridDrawing.computeLayout(width, height, padding);
        float cellSize = metrics.cellSize;
        float top = metrics.top;
        float[] columnCenters = metrics.columnCenters;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawARGB(0, 0, 0, 0);
        // Padding is measured against the shorter side. For example, padding 10 with a shorter
        // side of 200 gives 10 px, added to the grid bounds on every side to form the clock
        // background.
        float paddingSize = padding / 200.0F * Math.min(width, height);
        float left = metrics.left - paddingSize;
        float clockTop = top - paddingSize;
        float doublePadding = paddingSize * 2.0F;
        float right = left + metrics.width + doublePadding;
        float bottom = clockTop + metrics.height + doublePadding;
        // A fully transparent background is skipped, but the rounded clip below still applies.
        if (Color.alpha(backgroundColor) > 0) {
            Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            backgroundPaint.setColor(backgroundColor);
            if (cornerRadius > 0.0F) {
                canvas.drawRoundRect(left, clockTop, right, bottom, cornerRadius, cornerRadius, backgroundPaint);
            } else {
                canvas.drawRect(left, clockTop, right, bottom, backgroundPaint);
            }
        }

        // The clip stays on the canvas for everything drawn afterwards, so glows and frames are
        // cut at the rounded corners.
        if (cornerRadius > 0.0F) {
            Path clip = new Path();
            clip.addRoundRect(left, clockTop, right, bottom, cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.clipPath(clip);
        }

        // The gap between cells is 15% of a cell. For cellSize 40: gap 6, halfGap 3, and with
        // cell_corner_radius 50 the bit corner is (40-6)/2*0.5 = 8.5.
        float gap = 0.5F * cellSize * 0.3F;
        float halfGap = gap / 2.0F;
        float bitCornerRadius = (cellSize - gap) / 2.0F * (cellCornerRadius / 100.0F);
        float halfCell = cellSize / 2.0F;
        // Border sizes are percentages of half a cell, and glow is a percentage of a whole cell.
        // For cellSize 40, border size 5 gives 1 px and glow size 20 gives 8 px.
        float onBorderWidth = onBorderSize / 100.0F * halfCell;
        float offBorderWidth = offBorderSize / 100.0F * halfCell;
        float glowRadius = onGlowSize / 100.0F * cellSize;
        Collection cells = this.selectedCells;
        Paint selectionPaint;
        // A paint is made only when something is selected. Its stroke is 3% of a cell, but never
        // under 2 px.
        if (cells != null && !cells.isEmpty()) {
            selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            selectionPaint.setColor(selection);
            selectionPaint.setStrokeWidth(Math.max(2.0F, 0.03F * cellSize));
            selectionPaint.setStyle(Paint.Style.STROKE);
        } else {
            selectionPaint = null;
        }

        int[] columns = COLUMN_BITS;
        Set unusedCells = UNUSED_CELLS;
        LinkedHashMap colors = this.customColors;

        // Bits
        for (int column = 0; column < columns.length; column++) {
            int bits = columns[column];
            for (int row = 0; row < bits; row++) {
                String cellKey = GridDrawing.cellCode(column, row).toLowerCase(Locale.ROOT);
                float x = columnCenters[column];
                float y = GridDrawing.cellCenterY(top, cellSize, row);
                int cellOnColor = GridDrawing.resolveColor(colors, "on_color", cellKey, onColor);
                int cellOnBorderColor = GridDrawing.resolveColor(colors, "on_border_color", cellKey, onBorderColor);
                int cellOffColor = GridDrawing.resolveColor(colors, "off_color", cellKey, offColor);
                int cellOffBorderColor = GridDrawing.resolveColor(colors, "off_border_color", cellKey, offBorderColor);
                boolean unused = unusedCells.contains(cellKey);
                // Split draws an off half and an on half for each cell, OnOff draws whole cells in
                // on colours, and any other mode draws off colours. Cells in UNUSED_CELLS always
                // take the off branch, so they never get on colours.
                if (mode == ShowBitsMode.Split && !unused) {
                    GridDrawing.drawCell(cellSize, halfGap, canvas, bitCornerRadius, x, y, Boolean.FALSE, cellOffColor,
                            showOffBorder, cellOffBorderColor, offBorderWidth, null, null);
                    GridDrawing.drawCell(cellSize, halfGap, canvas, bitCornerRadius, x, y, Boolean.TRUE, cellOnColor,
                            showOnBorder, cellOnBorderColor, onBorderWidth,
                            GridDrawing.resolveGlow(showOnGlow, onGlowColor, colors, glowRadius, cellKey), null);
                } else if (mode == ShowBitsMode.OnOff && !unused) {
                    GridDrawing.drawCell(cellSize, halfGap, canvas, bitCornerRadius, x, y, null, cellOnColor,
                            showOnBorder, cellOnBorderColor, onBorderWidth,
                            GridDrawing.resolveGlow(showOnGlow, onGlowColor, colors, glowRadius, cellKey), null);
                } else {
                    GridDrawing.drawCell(cellSize, halfGap, canvas, bitCornerRadius, x, y, null, cellOffColor,
                            showOffBorder, cellOffBorderColor, offBorderWidth, null, null);
                }
            }
        }

        // Labels
        for (int column = 0; column < columns.length; column++) {
            int bits = columns[column];
            for (int row = 0; row < bits; row++) {
                String cellKey = GridDrawing.cellCode(column, row).toLowerCase(Locale.ROOT);
                float x = columnCenters[column];
                float y = GridDrawing.cellCenterY(top, cellSize, row);
                String text = String.valueOf(1 << row);
                boolean unused = unusedCells.contains(cellKey);
                if (mode == ShowBitsMode.Split && !unused) {
                    CloseUtils.drawBitLabel(cellSize, canvas, colors, onLabelStyle, cellKey, "on_label_color",
                            "on_label_outline_color", "on_label_shadow_color", x, y, Boolean.TRUE, text);
                    CloseUtils.drawBitLabel(cellSize, canvas, colors, offLabelStyle, cellKey, "off_label_color",
                            "off_label_outline_color", "off_label_shadow_color", x, y, Boolean.FALSE, text);
                } else if (mode == ShowBitsMode.OnOff && !unused) {
                    CloseUtils.drawBitLabel(cellSize, canvas, colors, onLabelStyle, cellKey, "on_label_color",
                            "on_label_outline_color", "on_label_shadow_color", x, y, null, text);
                } else {
                    CloseUtils.drawBitLabel(cellSize, canvas, colors, offLabelStyle, cellKey, "off_label_color",
                            "off_label_outline_color", "off_label_shadow_color", x, y, null, text);
                }
            }
        }

        // Selection frames
        if (selectionPaint != null) {
            // Frames sit 5% of a cell outside each bit. For cellSize 40 (halfCell 20, halfGap 3,
            // inset 2), a frame spans x-19 to x+19.
            float inset = cellSize * 0.05F;
            for (Pair cell : (Collection<Pair>) cells) {
                int column = ((Number) cell.first).intValue();
                int row = ((Number) cell.second).intValue();
                // Pairs outside the grid are skipped, so a stray selection cannot index past
                // columnCenters.
                if (column >= 0 && column < columns.length && row >= 0 && row < columns[column]) {
                    float y = GridDrawing.cellCenterY(top, cellSize, row);
                    float x = columnCenters[column];
                    canvas.drawRect(x - halfCell + halfGap - inset, y - halfCell + halfGap - inset,
                            x + halfCell - halfGap + inset, y + halfCell - halfGap + inset, selectionPaint);
                }
            }
        }

        this.imageGridPreview.setImageBitmap(bitmap);
    }

    /**
     * Reloads the colour buttons only when zero or one cell is selected. With one cell, each
     * option shows that cell's stored override, or its default if there is none. With no cell,
     * every option shows its default. With two or more cells, the buttons keep their current
     * colours.
     */
    public final void refreshColorButtons() {
        LinkedHashSet cells = this.selectedCells;
        if (cells.size() <= 1) {
            Pair cell = (Pair) CollectionUtils.firstOrNull(cells);
            String cellKey;
            if (cell != null) {
                cellKey = GridDrawing.cellCode(((Number) cell.first).intValue(), ((Number) cell.second).intValue())
                        .toLowerCase(Locale.ROOT);
            } else {
                cellKey = null;
            }

            for (Object value : this.colorOptions.values()) {
                ColorOption option = (ColorOption) value;
                int color;
                if (cellKey != null) {
                    String key = new StringBuilder(option.keyPrefix).append("_").append(cellKey).toString();
                    Integer saved = (Integer) this.customColors.get(key);
                    if (saved != null) {
                        color = saved;
                    } else {
                        color = ((Number) option.defaultColor.get()).intValue();
                    }
                } else {
                    color = ((Number) option.defaultColor.get()).intValue();
                }

                option.color = color;
                ColorTinter.setButtonColor(option.button, color);
            }
        }
    }
}
