/*
 * The one renderer of the binary clock. renderClock is its drawing core: it takes the whole list
 * of one clock's settings, works out the current time in the clock's time zone and draws the
 * clock into a bitmap of the given size: the hours, minutes and (optionally) seconds as BCD
 * columns (a tens and a units column each) or as one plain binary column each, lit and unlit cells
 * with their fill, border, glow and image, the bit labels, the decimal labels with the H:M:S
 * separators, the dividers between the groups, the date line and the background. It reports where
 * the clock landed (clockBounds) and the areas of the hours, minutes and seconds groups (a
 * ZoneMask) so that tap zones can be laid over them. The settings screen calls it with the values
 * of its controls; every other path reads a clock's store (bbc_widget_<id>) through WidgetSettings
 * and the keys beside it (readClock) and calls the same core: the home-screen widget
 * (buildRemoteViews, which also lays out the tap zones and their PendingIntents), the full-screen
 * clock (draw) and the wallpapers (drawWallpaperClock). The background helpers draw a clock's colour and
 * image background, the settings screen's preview backdrop and the custom-cell group backgrounds.
 * startUpdates starts ClockUpdateService, which keeps the widgets ticking.
 */
package unnamed;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.SizeF;
import android.util.TypedValue;
import android.widget.RemoteViews;

import com.caverock.androidsvg.SVG;
import com.ralrilio.bbc.App;
import com.ralrilio.bbc.MainActivity;
import com.ralrilio.bbc.R;
import com.ralrilio.bbc.widgets.ClockUpdateService;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import brinera.DigitalClockWidget;

public final class ClockRenderer {

    /** Style of one kind of text: bit labels, decimal labels or the date. */
    public static final class TextStyle {
        public String fontPath = "";
        public int size;
        public int color = Color.WHITE;
        public boolean outline;
        public int outlineWidth;
        public int outlineColor = Color.BLACK;
        public boolean shadow;
        public int shadowBlur;
        public int shadowDx;
        public int shadowDy;
        public int shadowColor = Color.BLACK;
        public int offsetX;
        public int offsetY;
    }

    /** Every setting one drawing of the clock uses; filled by renderClock or readClock. */
    public static final class Spec {
        public boolean use24Hour;
        public boolean showAsBcd = true;
        public boolean showSeconds = true;
        public String timeZoneId = "";
        public boolean horizontal;
        public boolean fill;
        public int backgroundColor;
        public float cornerRadius;
        public int groupSpacing = 50;
        public boolean customPosition;
        public int xOffset;
        public int yOffset;
        public int cellCornerRadius = 100;
        public int cellSpacing = 50;
        public int clockPadding = 10;
        public int dividerWidth;
        public int dividerColor;
        public boolean showUnusedCells;
        public int onColor;
        public boolean showOnColor = true;
        public boolean showOnBorder = true;
        public int onBorderColor;
        public int onBorderSize = 5;
        public boolean showOnGlow;
        public int onGlowColor;
        public int onGlowSize = 20;
        public ImageSettings onImage;
        public int offColor;
        public boolean showOffColor = true;
        public boolean showOffBorder = true;
        public int offBorderColor;
        public int offBorderSize = 5;
        public ImageSettings offImage;
        public boolean showOnLabels;
        public LabelText onLabelText = LabelText.BitValue;
        public String onLabelCustomText = "1";
        public TextStyle onLabelStyle = new TextStyle();
        public boolean showOffLabels;
        public LabelText offLabelText = LabelText.BitValue;
        public String offLabelCustomText = "0";
        public TextStyle offLabelStyle = new TextStyle();
        public boolean showDecimalLabels;
        public DecimalLabelPosition decimalLabelPosition = DecimalLabelPosition.Below;
        public int decimalCellSize = 100;
        public boolean decimalLabelAlign = true;
        public boolean showSeparator = true;
        public String separator = ":";
        public boolean decimalMonospace = true;
        public TextStyle decimalStyle = new TextStyle();
        public boolean showDate;
        public boolean dateMonospace;
        public DatePosition datePosition = DatePosition.Bottom;
        public DateDirection dateDirection = DateDirection.Horizontal;
        public int dateCellSize = 60;
        public final String[] dateFormats = {"none", "none", "none"};
        public final String[] dateCustoms = {"", "", ""};
        public TextStyle dateStyle = new TextStyle();
        public boolean dateUseOffset = true;
        public Map labelOverrides = new LinkedHashMap();
        public Map colorOverrides = new LinkedHashMap();
    }

    /** One column of cells: a group (0 hours, 1 minutes, 2 seconds), its bits and its value. */
    private static final class Column {
        final int group;
        final int bits;
        final int value;
        final int weightBase;
        final char prefix;

        Column(int group, int bits, int value, int weightBase, char prefix) {
            this.group = group;
            this.bits = bits;
            this.value = value;
            this.weightBase = weightBase;
            this.prefix = prefix;
        }
    }

    private static final String[] GROUP_SUFFIXES = {"hh", "mm", "ss"};
    private static final HashMap<String, Typeface> TYPEFACES = new HashMap<>();
    private static final HashMap<String, Bitmap> IMAGES = new HashMap<>();

    // ------------------------------------------------------------------------------------------
    // The drawing core, as the settings screen calls it
    // ------------------------------------------------------------------------------------------

    /**
     * Draws the clock for the current time into a new width x height bitmap and returns it.
     * clockBounds receives the area the clock occupies; zones, when not null, receives that area
     * and the areas of the hours, minutes and seconds groups. Colours are ARGB ints; sizes and
     * spacings are percents (of a cell, of half a cell for borders, of the shorter side for the
     * clock padding); offsets run from -100 to 100 for the clock and -50 to 50 for texts.
     * The arguments are the store's settings in this order: use_24_hour, show_as_bcd,
     * show_seconds, time_zone_id, clock_direction, clock_fit, background colour (0 when
     * show_background_color is off), the background's corner radius in pixels, hms_padding,
     * use_clock_offset, clock_x_offset, clock_y_offset, cell_corner_radius, cell_padding,
     * clock_padding, hms_divider (0 when show_hms_divider is off), hms_divider_color,
     * show_unused_cells; on_color, show_on_color, show_on_border, on_border_color, on_border_size,
     * show_on_glow, on_glow_color, on_glow_size, the on_image settings; the same for off cells
     * without glow; show_on_labels, on_label_text, on_label_custom_text, the on-label style; the
     * same for off labels; show_decimal_labels, decimal_label_position, decimal_cell_size,
     * decimal_label_align, show_hms_separator, hms_separator_char, the decimal-label style;
     * show_date, date_monospace_time, date_position, date_direction, date_cell_size, the left,
     * centre and right date formats each with its custom text, the date style, date_use_offset;
     * custom_labels and custom_colors (the per-cell overrides).
     */
    public static Bitmap renderClock(int width, int height, RectF clockBounds, ZoneMask zones,
            boolean use24Hour, boolean showAsBcd, boolean showSeconds, String timeZoneId,
            ClockDirection clockDirection, ClockFit clockFit, int backgroundColor, float cornerRadius,
            int groupSpacing, boolean customPosition, int xOffset, int yOffset, int cellCornerRadius,
            int cellSpacing, int clockPadding, int dividerWidth, int dividerColor, boolean showUnusedCells,
            int onColor, boolean showOnColor, boolean showOnBorder, int onBorderColor, int onBorderSize,
            boolean showOnGlow, int onGlowColor, int onGlowSize, ImageSettings onImage,
            int offColor, boolean showOffColor, boolean showOffBorder, int offBorderColor, int offBorderSize,
            ImageSettings offImage,
            boolean showOnLabels, LabelText onLabelText, String onLabelCustomText, FontHolder onLabelStyle,
            boolean showOffLabels, LabelText offLabelText, String offLabelCustomText, FontHolder offLabelStyle,
            boolean showDecimalLabels, DecimalLabelPosition decimalLabelPosition, int decimalCellSize,
            boolean decimalLabelAlign, boolean showSeparator, String separator, FontHolder decimalStyle,
            boolean showDate, boolean dateMonospace, DatePosition datePosition, DateDirection dateDirection,
            int dateCellSize, String leftFormat, String leftCustom, String centerFormat, String centerCustom,
            String rightFormat, String rightCustom, FontHolder dateStyle, boolean dateUseOffset,
            Map labelOverrides, Map colorOverrides) {
        Spec spec = new Spec();
        spec.use24Hour = use24Hour;
        spec.showAsBcd = showAsBcd;
        spec.showSeconds = showSeconds;
        spec.timeZoneId = timeZoneId;
        spec.horizontal = clockDirection == ClockDirection.Horizontal;
        spec.fill = clockFit == ClockFit.Fill;
        spec.backgroundColor = backgroundColor;
        spec.cornerRadius = cornerRadius;
        spec.groupSpacing = groupSpacing;
        spec.customPosition = customPosition;
        spec.xOffset = xOffset;
        spec.yOffset = yOffset;
        spec.cellCornerRadius = cellCornerRadius;
        spec.cellSpacing = cellSpacing;
        spec.clockPadding = clockPadding;
        spec.dividerWidth = dividerWidth;
        spec.dividerColor = dividerColor;
        spec.showUnusedCells = showUnusedCells;
        spec.onColor = onColor;
        spec.showOnColor = showOnColor;
        spec.showOnBorder = showOnBorder;
        spec.onBorderColor = onBorderColor;
        spec.onBorderSize = onBorderSize;
        spec.showOnGlow = showOnGlow;
        spec.onGlowColor = onGlowColor;
        spec.onGlowSize = onGlowSize;
        spec.onImage = onImage;
        spec.offColor = offColor;
        spec.showOffColor = showOffColor;
        spec.showOffBorder = showOffBorder;
        spec.offBorderColor = offBorderColor;
        spec.offBorderSize = offBorderSize;
        spec.offImage = offImage;
        spec.showOnLabels = showOnLabels;
        spec.onLabelText = onLabelText;
        spec.onLabelCustomText = onLabelCustomText;
        spec.onLabelStyle = styleOf(onLabelStyle, true);
        spec.showOffLabels = showOffLabels;
        spec.offLabelText = offLabelText;
        spec.offLabelCustomText = offLabelCustomText;
        spec.offLabelStyle = styleOf(offLabelStyle, true);
        spec.showDecimalLabels = showDecimalLabels;
        spec.decimalLabelPosition = decimalLabelPosition;
        spec.decimalCellSize = decimalCellSize;
        spec.decimalLabelAlign = decimalLabelAlign;
        spec.showSeparator = showSeparator;
        spec.separator = separator;
        spec.decimalStyle = styleOf(decimalStyle, true);
        spec.showDate = showDate;
        spec.dateMonospace = dateMonospace;
        spec.datePosition = datePosition;
        spec.dateDirection = dateDirection;
        spec.dateCellSize = dateCellSize;
        spec.dateFormats[0] = leftFormat;
        spec.dateCustoms[0] = leftCustom;
        spec.dateFormats[1] = centerFormat;
        spec.dateCustoms[1] = centerCustom;
        spec.dateFormats[2] = rightFormat;
        spec.dateCustoms[2] = rightCustom;
        spec.dateStyle = styleOf(dateStyle, false);
        spec.dateUseOffset = dateUseOffset;
        spec.labelOverrides = labelOverrides != null ? labelOverrides : new LinkedHashMap();
        spec.colorOverrides = colorOverrides != null ? colorOverrides : new LinkedHashMap();
        return render(App.appContext, spec, width, height, clockBounds, zones);
    }

    /**
     * A label style from the settings screen's holder; the offsets count only while its use-offset
     * switch is on (the date's switch is an argument of its own, gated where the date is drawn).
     */
    private static TextStyle styleOf(FontHolder holder, boolean gateOffset) {
        TextStyle style = new TextStyle();
        style.fontPath = holder.fontPath != null ? holder.fontPath : "";
        style.size = holder.fontSize;
        style.color = holder.color;
        style.outline = holder.showOutline;
        style.outlineWidth = holder.outlineWidth;
        style.outlineColor = holder.outlineColor;
        style.shadow = holder.showShadow;
        style.shadowBlur = holder.shadowRadius;
        style.shadowDx = holder.shadowXOffset;
        style.shadowDy = holder.shadowYOffset;
        style.shadowColor = holder.shadowColor;
        style.offsetX = !gateOffset || holder.useOffset ? holder.xOffset : 0;
        style.offsetY = !gateOffset || holder.useOffset ? holder.yOffset : 0;
        return style;
    }

    /**
     * The drawing core: draws spec for the current time into a new width x height bitmap.
     */
    public static Bitmap render(Context context, Spec s, int width, int height, RectF clockBounds, ZoneMask zones) {
        width = Math.max(1, width);
        height = Math.max(1, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        ZonedDateTime now = now(s.timeZoneId);
        int hour = now.getHour();
        if (!s.use24Hour) {
            hour = hour % 12 == 0 ? 12 : hour % 12;
        }
        int[] values = {hour, now.getMinute(), now.getSecond()};
        int groupCount = s.showSeconds ? 3 : 2;
        char[] prefixes = {'h', 'm', 's'};

        // The columns, in drawing order; BCD splits each group into tens and units.
        ArrayList<Column> columns = new ArrayList<>();
        for (int g = 0; g < groupCount; g++) {
            if (s.showAsBcd) {
                columns.add(new Column(g, g == 0 ? 2 : 3, values[g] / 10, 10, prefixes[g]));
                columns.add(new Column(g, 4, values[g] % 10, 1, prefixes[g]));
            } else {
                columns.add(new Column(g, g == 0 ? (s.use24Hour ? 5 : 4) : 6, values[g], 1, prefixes[g]));
            }
        }
        int rows = 0;
        for (Column column : columns) {
            rows = Math.max(rows, column.bits);
        }

        // Layout in cell units: a along the columns, b along the bits.
        float groupGap = s.groupSpacing / 100f;
        float[] columnPos = new float[columns.size()];
        float a = 0f;
        for (int i = 0; i < columns.size(); i++) {
            if (i > 0 && columns.get(i).group != columns.get(i - 1).group) {
                a += groupGap;
            }
            columnPos[i] = a;
            a += 1f;
        }
        float totalA = a;
        boolean decimalRow = s.showDecimalLabels && s.decimalLabelPosition != DecimalLabelPosition.Overlay;
        float decimalSize = decimalRow ? s.decimalCellSize / 100f : 0f;
        boolean decimalBefore = s.decimalLabelPosition == DecimalLabelPosition.Above;
        float totalB = rows + decimalSize;
        float unitsW = s.horizontal ? totalB : totalA;
        float unitsH = s.horizontal ? totalA : totalB;

        // The date line, in cell units.
        String[] dateParts = s.showDate ? dateParts(s, now) : null;
        boolean dateSide = s.showDate && (s.datePosition == DatePosition.Left || s.datePosition == DatePosition.Right);
        boolean dateRotated = dateSide && s.dateDirection == DateDirection.Rotated;
        float dateSize = s.showDate ? s.dateCellSize / 100f : 0f;
        float dateLength = 0f;
        if (s.showDate) {
            Paint probe = textPaint(context, s.dateStyle, 100f * s.dateStyle.size / 100f, s.dateMonospace);
            dateLength = probe.measureText(joinDate(dateParts)) / 100f + dateSize * 0.5f;
        }
        float dateBoxW;
        float dateBoxH;
        if (!s.showDate) {
            dateBoxW = 0f;
            dateBoxH = 0f;
        } else if (dateSide) {
            dateBoxW = dateRotated ? dateSize : dateLength;
            dateBoxH = unitsH;
            unitsW += dateBoxW;
        } else {
            dateBoxW = unitsW;
            dateBoxH = dateSize;
            unitsH += dateBoxH;
        }

        // Cell size in pixels: square cells that fit, or cells stretched to fill the area.
        float pad = s.clockPadding / 200f * Math.min(width, height);
        float availW = Math.max(1f, width - 2f * pad);
        float availH = Math.max(1f, height - 2f * pad);
        float sx = availW / unitsW;
        float sy = availH / unitsH;
        if (!s.fill) {
            sx = sy = Math.min(sx, sy);
        }
        float clockW = unitsW * sx + 2f * pad;
        float clockH = unitsH * sy + 2f * pad;
        float freeW = width - clockW;
        float freeH = height - clockH;
        float left = s.customPosition ? (s.xOffset + 100f) * freeW / 200f : freeW / 2f;
        float top = s.customPosition ? (s.yOffset + 100f) * freeH / 200f : freeH / 2f;
        RectF bounds = new RectF(left, top, left + clockW, top + clockH);
        if (clockBounds != null) {
            clockBounds.set(bounds);
        }

        // Background.
        Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        if (Color.alpha(s.backgroundColor) > 0) {
            fillPaint.setColor(s.backgroundColor);
            float radius = Math.min(s.cornerRadius, Math.min(clockW, clockH) / 2f);
            canvas.drawRoundRect(bounds, radius, radius, fillPaint);
        }

        // Origin of the grid, after the date box when it comes first.
        float gridX = left + pad;
        float gridY = top + pad;
        if (s.showDate && s.datePosition == DatePosition.Left) {
            gridX += dateBoxW * sx;
        } else if (s.showDate && s.datePosition == DatePosition.Top) {
            gridY += dateBoxH * sy;
        }
        float gridW = (s.horizontal ? totalB : totalA) * sx;
        float gridH = (s.horizontal ? totalA : totalB) * sy;
        float bitsX = gridX + (s.horizontal && decimalBefore ? decimalSize * sx : 0f);
        float bitsY = gridY + (!s.horizontal && decimalBefore ? decimalSize * sy : 0f);

        // Group areas: the tap zones and the per-group backgrounds.
        RectF[] groupRects = new RectF[3];
        for (int i = 0; i < columns.size(); i++) {
            RectF cell = cellRect(s.horizontal, bitsX, bitsY, sx, sy, columnPos[i], 0);
            RectF end = cellRect(s.horizontal, bitsX, bitsY, sx, sy, columnPos[i], rows - 1);
            cell.union(end);
            int g = columns.get(i).group;
            if (groupRects[g] == null) {
                groupRects[g] = cell;
            } else {
                groupRects[g].union(cell);
            }
        }
        ArrayList<RectF> groupList = new ArrayList<>();
        for (int g = 0; g < 3; g++) {
            groupList.add(groupRects[g] != null ? new RectF(groupRects[g]) : new RectF());
        }
        drawGroupBackgrounds(canvas, groupList, true, asLinked(s.colorOverrides), asLinked(s.labelOverrides));

        // Dividers between the groups, centred in the gap.
        if (s.dividerWidth > 0 && Color.alpha(s.dividerColor) > 0) {
            Paint divider = new Paint(Paint.ANTI_ALIAS_FLAG);
            divider.setColor(s.dividerColor);
            for (int g = 1; g < groupCount; g++) {
                if (groupRects[g - 1] == null || groupRects[g] == null) {
                    continue;
                }
                if (s.horizontal) {
                    float y = (groupRects[g - 1].bottom + groupRects[g].top) / 2f;
                    float half = Math.max(0.5f, s.dividerWidth / 100f * sy / 2f);
                    canvas.drawRect(gridX, y - half, gridX + gridW, y + half, divider);
                } else {
                    float x = (groupRects[g - 1].right + groupRects[g].left) / 2f;
                    float half = Math.max(0.5f, s.dividerWidth / 100f * sx / 2f);
                    canvas.drawRect(x - half, gridY, x + half, gridY + gridH, divider);
                }
            }
        }

        // Cells, then labels, so no cell covers another cell's label. Cell images are decoded once
        // per redraw.
        HashMap imageCache = new HashMap();
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < columns.size(); i++) {
                Column column = columns.get(i);
                for (int row = 0; row < rows; row++) {
                    int bit = rows - 1 - row;
                    RectF slot = cellRect(s.horizontal, bitsX, bitsY, sx, sy, columnPos[i], row);
                    if (bit >= column.bits) {
                        // A cell above the column's bits never lights: drawn unlit or left out.
                        if (s.showUnusedCells && pass == 0) {
                            drawCell(canvas, s, slot, false, "", imageCache);
                        }
                        continue;
                    }
                    boolean on = ((column.value >> bit) & 1) != 0;
                    int weight = column.weightBase << bit;
                    String code = String.valueOf(column.prefix) + weight;
                    if (pass == 0) {
                        drawCell(canvas, s, slot, on, code, imageCache);
                    } else {
                        drawBitLabel(context, canvas, s, slot, on, code, weight, Math.min(sx, sy));
                    }
                }
            }
        }

        // Decimal labels: one per column (aligned) or one per group, with the separators.
        if (s.showDecimalLabels) {
            drawDecimalLabels(context, canvas, s, columns, columnPos, groupRects, groupCount, values, bitsX, bitsY, gridX, gridY, sx, sy, rows, decimalSize, decimalBefore);
        }

        // The date line.
        if (s.showDate) {
            RectF box;
            if (dateSide) {
                float x = s.datePosition == DatePosition.Left ? left + pad : gridX + gridW;
                box = new RectF(x, gridY, x + dateBoxW * sx, gridY + gridH);
            } else {
                float y = s.datePosition == DatePosition.Top ? top + pad : gridY + gridH;
                box = new RectF(gridX, y, gridX + gridW, y + dateBoxH * sy);
            }
            drawDate(context, canvas, s, dateParts, box, dateRotated, Math.min(sx, sy));
        }

        if (zones != null) {
            zones.bounds.set(bounds);
            for (int g = 0; g < 3; g++) {
                zones.groups[g] = groupRects[g] != null ? new RectF(groupRects[g]) : null;
            }
        }
        return bitmap;
    }

    private static LinkedHashMap asLinked(Map map) {
        return map instanceof LinkedHashMap ? (LinkedHashMap) map : new LinkedHashMap(map);
    }

    private static RectF cellRect(boolean horizontal, float originX, float originY, float sx, float sy, float columnPos, int row) {
        if (horizontal) {
            return new RectF(originX + row * sx, originY + columnPos * sy, originX + (row + 1) * sx, originY + (columnPos + 1) * sy);
        }
        return new RectF(originX + columnPos * sx, originY + row * sy, originX + (columnPos + 1) * sx, originY + (row + 1) * sy);
    }

    public static ZonedDateTime now(String timeZoneId) {
        ZoneId zone;
        try {
            zone = timeZoneId == null || timeZoneId.isEmpty() ? ZoneId.systemDefault() : ZoneId.of(timeZoneId);
        } catch (RuntimeException e) {
            // An id this device does not know shows local time.
            zone = ZoneId.systemDefault();
        }
        return ZonedDateTime.now(zone);
    }

    private static int overrideColor(Spec s, String key, String code, int fallback) {
        Object value = code.isEmpty() ? null : s.colorOverrides.get(key + "_" + code);
        return value instanceof Number ? ((Number) value).intValue() : fallback;
    }

    private static String overrideText(Spec s, String key, String code) {
        Object value = code.isEmpty() ? null : s.labelOverrides.get(key + "_" + code);
        return value != null ? value.toString() : null;
    }

    private static int overrideInt(Spec s, String key, String code, int fallback) {
        String text = overrideText(s, key, code);
        if (text == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static void drawCell(Canvas canvas, Spec s, RectF slot, boolean on, String code, HashMap imageCache) {
        String side = on ? "on" : "off";
        float cell = Math.min(slot.width(), slot.height());
        // Cell spacing: a percent of half a cell left free on each side of the cell.
        float inset = cell * s.cellSpacing / 400f;
        RectF rect = new RectF(slot.left + inset, slot.top + inset, slot.right - inset, slot.bottom - inset);
        float size = Math.min(rect.width(), rect.height());
        float radius = size / 2f * Math.min(100, s.cellCornerRadius) / 100f;
        boolean showFill = on ? s.showOnColor : s.showOffColor;
        int fillColor = overrideColor(s, side + "_color", code, on ? s.onColor : s.offColor);
        boolean showBorder = on ? s.showOnBorder : s.showOffBorder;
        int borderColor = overrideColor(s, side + "_border_color", code, on ? s.onBorderColor : s.offBorderColor);
        float borderWidth = (on ? s.onBorderSize : s.offBorderSize) / 100f * size / 2f;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        if (on && s.showOnGlow) {
            int glowColor = overrideColor(s, "on_glow_color", code, s.onGlowColor);
            float glow = s.onGlowSize / 100f * cell;
            if (glow > 0f) {
                paint.setColor(showFill ? fillColor : glowColor);
                paint.setShadowLayer(glow, 0f, 0f, glowColor);
                canvas.drawRoundRect(rect, radius, radius, paint);
                paint.clearShadowLayer();
            }
        }
        if (showFill && Color.alpha(fillColor) > 0) {
            paint.setColor(fillColor);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        // The cell's own image settings (on_image_image_<code> and the rest) come first, as in the
        // custom cells editor's preview.
        if (s.onImage != null && s.offImage != null) {
            Bitmap bitmap = GridDrawing.resolveImage(s.onImage, s.offImage, asLinked(s.labelOverrides), imageCache, size,
                    canvas.getWidth(), canvas.getHeight(), on, code);
            if (bitmap != null) {
                canvas.save();
                Path clip = new Path();
                clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
                canvas.clipPath(clip);
                // A paint of its own, so the image does not take the fill colour's alpha.
                canvas.drawBitmap(bitmap, null, new RectF(rect.left, rect.top, rect.left + size, rect.top + size),
                        new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
                canvas.restore();
            }
        }
        if (showBorder && borderWidth > 0f && Color.alpha(borderColor) > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            paint.setColor(borderColor);
            float half = borderWidth / 2f;
            canvas.drawRoundRect(rect.left + half, rect.top + half, rect.right - half, rect.bottom - half,
                    Math.max(0f, radius - half), Math.max(0f, radius - half), paint);
        }
    }

    private static void drawBitLabel(Context context, Canvas canvas, Spec s, RectF slot, boolean on, String code, int weight, float cell) {
        if (on ? !s.showOnLabels : !s.showOffLabels) {
            return;
        }
        String side = on ? "on" : "off";
        TextStyle base = on ? s.onLabelStyle : s.offLabelStyle;
        LabelText mode = on ? s.onLabelText : s.offLabelText;
        String text;
        if (mode == LabelText.Custom) {
            String custom = overrideText(s, side + "_label_custom_text", code);
            text = custom != null ? custom : (on ? s.onLabelCustomText : s.offLabelCustomText);
        } else {
            text = String.valueOf(weight);
        }
        if (text == null || text.isEmpty()) {
            return;
        }
        TextStyle style = new TextStyle();
        String fontPath = overrideText(s, side + "_label_font_path", code);
        style.fontPath = fontPath != null ? fontPath : base.fontPath;
        style.size = overrideInt(s, side + "_label_font_size", code, base.size);
        style.color = overrideColor(s, side + "_label_color", code, base.color);
        style.outline = base.outline;
        style.outlineWidth = base.outlineWidth;
        style.outlineColor = overrideColor(s, side + "_label_outline_color", code, base.outlineColor);
        style.shadow = base.shadow;
        style.shadowBlur = base.shadowBlur;
        style.shadowDx = base.shadowDx;
        style.shadowDy = base.shadowDy;
        style.shadowColor = overrideColor(s, side + "_label_shadow_color", code, base.shadowColor);
        style.offsetX = overrideInt(s, side + "_label_x_offset", code, base.offsetX);
        style.offsetY = overrideInt(s, side + "_label_y_offset", code, base.offsetY);
        float textSize = cell * style.size / 100f;
        drawText(context, canvas, style, text, slot.centerX() + style.offsetX / 100f * cell,
                slot.centerY() + style.offsetY / 100f * cell, textSize, false, Paint.Align.CENTER);
    }

    private static void drawDecimalLabels(Context context, Canvas canvas, Spec s, List<Column> columns, float[] columnPos,
            RectF[] groupRects, int groupCount, int[] values, float bitsX, float bitsY, float gridX, float gridY,
            float sx, float sy, int rows, float decimalSize, boolean decimalBefore) {
        boolean overlay = s.decimalLabelPosition == DecimalLabelPosition.Overlay;
        // Text sizes and offsets are percents of a cell; the row's own size only places it.
        float cell = Math.min(sx, sy);
        float rowSize = decimalSize * (s.horizontal ? sx : sy);
        float textSize = cell * s.decimalStyle.size / 100f;
        float offX = s.decimalStyle.offsetX / 100f * cell;
        float offY = s.decimalStyle.offsetY / 100f * cell;
        // The row's position across the bits: before or after them, or over their middle.
        float across;
        if (overlay) {
            across = s.horizontal ? bitsX + rows * sx / 2f : bitsY + rows * sy / 2f;
        } else if (decimalBefore) {
            across = (s.horizontal ? gridX : gridY) + rowSize / 2f;
        } else {
            across = (s.horizontal ? bitsX + rows * sx : bitsY + rows * sy) + rowSize / 2f;
        }
        if (s.decimalLabelAlign) {
            for (int i = 0; i < columns.size(); i++) {
                Column column = columns.get(i);
                float along = s.horizontal ? bitsY + (columnPos[i] + 0.5f) * sy : bitsX + (columnPos[i] + 0.5f) * sx;
                String text = String.valueOf(column.value);
                drawDecimal(context, canvas, s, text, along, across, offX, offY, textSize);
            }
        } else {
            for (int g = 0; g < groupCount; g++) {
                if (groupRects[g] == null) {
                    continue;
                }
                float along = s.horizontal ? groupRects[g].centerY() : groupRects[g].centerX();
                String text = s.showAsBcd ? String.format(Locale.ROOT, "%02d", values[g]) : String.valueOf(values[g]);
                drawDecimal(context, canvas, s, text, along, across, offX, offY, textSize);
            }
        }
        if (s.showSeparator && s.separator != null && !s.separator.isEmpty()) {
            for (int g = 1; g < groupCount; g++) {
                if (groupRects[g - 1] == null || groupRects[g] == null) {
                    continue;
                }
                float along = s.horizontal ? (groupRects[g - 1].bottom + groupRects[g].top) / 2f
                        : (groupRects[g - 1].right + groupRects[g].left) / 2f;
                drawDecimal(context, canvas, s, s.separator, along, across, offX, offY, textSize);
            }
        }
    }

    private static void drawDecimal(Context context, Canvas canvas, Spec s, String text, float along, float across,
            float offX, float offY, float textSize) {
        float x = s.horizontal ? across : along;
        float y = s.horizontal ? along : across;
        drawText(context, canvas, s.decimalStyle, text, x + offX, y + offY, textSize, s.decimalMonospace, Paint.Align.CENTER);
    }

    private static String[] dateParts(Spec s, ZonedDateTime now) {
        String[] parts = new String[3];
        for (int i = 0; i < 3; i++) {
            parts[i] = formatDate(s.dateFormats[i], s.dateCustoms[i], now);
        }
        return parts;
    }

    private static String joinDate(String[] parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (!part.isEmpty()) {
                if (builder.length() > 0) {
                    builder.append("   ");
                }
                builder.append(part);
            }
        }
        return builder.toString();
    }

    /**
     * Text of one date label: the named styles use the locale's date formats, any other format
     * (or the custom text, for "custom") is a date-time pattern; "none" is empty.
     */
    public static String formatDate(String format, String custom, ZonedDateTime now) {
        if (format == null || format.isEmpty()) {
            return "";
        }
        try {
            switch (format) {
                case "none":
                    return "";
                case "short":
                    return now.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT));
                case "medium":
                    return now.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM));
                case "long":
                    return now.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG));
                case "full":
                    return now.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL));
                default: {
                    String pattern = WidgetDefaults.datePattern(format, custom == null ? "" : custom);
                    return pattern == null || pattern.isEmpty() ? "" : now.format(DateTimeFormatter.ofPattern(pattern, Locale.getDefault()));
                }
            }
        } catch (RuntimeException e) {
            // A pattern the formatter rejects is shown as written.
            return custom != null && !custom.isEmpty() ? custom : format;
        }
    }

    private static void drawDate(Context context, Canvas canvas, Spec s, String[] parts, RectF box, boolean rotated, float cell) {
        TextStyle style = s.dateStyle;
        // As for every text, the size and the offsets are percents of a cell.
        float textSize = cell * style.size / 100f;
        float offX = s.dateUseOffset ? style.offsetX / 100f * cell : 0f;
        float offY = s.dateUseOffset ? style.offsetY / 100f * cell : 0f;
        canvas.save();
        float length;
        float cx = box.centerX() + offX;
        float cy = box.centerY() + offY;
        if (rotated) {
            canvas.rotate(-90f, cx, cy);
            length = box.height();
        } else {
            length = box.width();
        }
        // Texts too long for the box are made smaller, so the left, centre and right parts never
        // run into each other.
        float needed = textPaint(context, style, textSize, s.dateMonospace).measureText(joinDate(parts)) + textSize * 0.5f;
        if (needed > length && needed > 0f) {
            textSize = textSize * length / needed;
        }
        float start = cx - length / 2f + textSize * 0.25f;
        float end = cx + length / 2f - textSize * 0.25f;
        if (!parts[1].isEmpty() && parts[0].isEmpty() && parts[2].isEmpty()) {
            drawText(context, canvas, style, parts[1], cx, cy, textSize, s.dateMonospace, Paint.Align.CENTER);
        } else {
            drawText(context, canvas, style, parts[0], start, cy, textSize, s.dateMonospace, Paint.Align.LEFT);
            drawText(context, canvas, style, parts[1], cx, cy, textSize, s.dateMonospace, Paint.Align.CENTER);
            drawText(context, canvas, style, parts[2], end, cy, textSize, s.dateMonospace, Paint.Align.RIGHT);
        }
        canvas.restore();
    }

    private static Paint textPaint(Context context, TextStyle style, float textSize, boolean monospace) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        paint.setTypeface(typeface(context, style.fontPath));
        paint.setTextSize(Math.max(1f, textSize));
        if (monospace) {
            // Digits of one width, so the text does not jitter as they change: tabular digits of
            // the chosen font, or the monospace font when none is chosen.
            if (style.fontPath == null || style.fontPath.isEmpty()) {
                paint.setTypeface(Typeface.MONOSPACE);
            }
            paint.setFontFeatureSettings("tnum");
        }
        return paint;
    }

    /**
     * Draws text centred vertically on y: the shadow, then the outline, then the fill.
     */
    private static void drawText(Context context, Canvas canvas, TextStyle style, String text, float x, float y,
            float textSize, boolean monospace, Paint.Align align) {
        if (text == null || text.isEmpty() || textSize <= 0f) {
            return;
        }
        Paint paint = textPaint(context, style, textSize, monospace);
        paint.setTextAlign(align);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float baseline = y - (metrics.ascent + metrics.descent) / 2f;
        if (style.shadow) {
            paint.setShadowLayer(Math.max(0.1f, style.shadowBlur / 100f * textSize), style.shadowDx / 100f * textSize,
                    style.shadowDy / 100f * textSize, style.shadowColor);
        }
        if (style.outline && style.outlineWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(style.outlineWidth / 100f * textSize);
            paint.setColor(style.outlineColor);
            canvas.drawText(text, x, baseline, paint);
            paint.clearShadowLayer();
            paint.setStyle(Paint.Style.FILL);
        }
        paint.setColor(style.color);
        canvas.drawText(text, x, baseline, paint);
    }

    private static Typeface typeface(Context context, String fontPath) {
        Typeface base = Typeface.DEFAULT;
        if (fontPath != null && !fontPath.isEmpty()) {
            Typeface cached = TYPEFACES.get(fontPath);
            if (cached == null) {
                File file = new File(fontPath);
                if (!file.isAbsolute() && context != null) {
                    file = new File(context.getFilesDir(), fontPath);
                }
                if (file.isFile()) {
                    try {
                        cached = Typeface.createFromFile(file);
                        TYPEFACES.put(fontPath, cached);
                    } catch (RuntimeException e) {
                        cached = null;
                    }
                }
            }
            if (cached != null) {
                base = cached;
            }
        }
        return base;
    }

    /**
     * Loads an image by its id (app:<name> or user:<name>); SVGs are rendered at about size px.
     * The last images are kept, since the clock redraws every second.
     */
    private static Bitmap loadImage(Context context, String imageId, int size) {
        if (context == null) {
            return null;
        }
        String key = imageId + "@" + size;
        Bitmap bitmap = IMAGES.get(key);
        if (bitmap != null && !bitmap.isRecycled()) {
            return bitmap;
        }
        byte[] bytes = WallpaperImages.readImageBytes(context, imageId);
        if (bytes == null) {
            return null;
        }
        if (WallpaperImages.isSvg(bytes)) {
            try {
                SVG svg = SVG.getFromInputStream(new ByteArrayInputStream(bytes));
                float docW = svg.getDocumentWidth() > 0 ? svg.getDocumentWidth() : size;
                float docH = svg.getDocumentHeight() > 0 ? svg.getDocumentHeight() : size;
                float scale = size / Math.max(docW, docH);
                int w = Math.max(1, Math.round(docW * scale));
                int h = Math.max(1, Math.round(docH * scale));
                svg.setDocumentWidth(w);
                svg.setDocumentHeight(h);
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                svg.renderToCanvas(new Canvas(bitmap));
            } catch (Exception e) {
                return null;
            }
        } else {
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap == null) {
                return null;
            }
        }
        if (IMAGES.size() >= 16) {
            IMAGES.clear();
        }
        IMAGES.put(key, bitmap);
        return bitmap;
    }

    /**
     * Places an image in area: Fit keeps it whole, Fill covers the area, Stretch ignores its
     * aspect; size is a percent of that, the alignments place it, and the offsets (percents of the
     * area) move it.
     */
    private static void drawImage(Canvas canvas, Bitmap image, RectF area, ImageFit fit, int sizePercent,
            HorizontalAlign hAlign, VerticalAlign vAlign, int xOffset, int yOffset, Paint paint) {
        float iw = image.getWidth();
        float ih = image.getHeight();
        float w;
        float h;
        if (fit == ImageFit.Stretch) {
            w = area.width();
            h = area.height();
        } else {
            float scale = fit == ImageFit.Fill ? Math.max(area.width() / iw, area.height() / ih) : Math.min(area.width() / iw, area.height() / ih);
            w = iw * scale;
            h = ih * scale;
        }
        w = w * sizePercent / 100f;
        h = h * sizePercent / 100f;
        float x = hAlign == HorizontalAlign.Left ? area.left : hAlign == HorizontalAlign.Right ? area.right - w : area.centerX() - w / 2f;
        float y = vAlign == VerticalAlign.Top ? area.top : vAlign == VerticalAlign.Bottom ? area.bottom - h : area.centerY() - h / 2f;
        x += xOffset / 100f * area.width();
        y += yOffset / 100f * area.height();
        canvas.drawBitmap(image, null, new RectF(x, y, x + w, y + h), paint);
    }

    // ------------------------------------------------------------------------------------------
    // Backgrounds
    // ------------------------------------------------------------------------------------------

    /**
     * Paints the per-group backgrounds of custom cells: background_color_<hh|mm|ss> (an Integer in
     * colors) behind the hours, minutes and seconds rectangles, grown or shrunk around their
     * centres by background_size_<..> percent (a String in labels, 100 when unset); rounded gives
     * the rectangles round corners.
     */
    public static void drawGroupBackgrounds(Canvas canvas, List rects, boolean rounded, LinkedHashMap colors, LinkedHashMap labels) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (int g = 0; g < rects.size() && g < GROUP_SUFFIXES.length; g++) {
            RectF rect = (RectF) rects.get(g);
            Object color = colors.get("background_color_" + GROUP_SUFFIXES[g]);
            if (rect == null || rect.isEmpty() || !(color instanceof Number) || Color.alpha(((Number) color).intValue()) == 0) {
                continue;
            }
            float size = 100f;
            Object sizeText = labels.get("background_size_" + GROUP_SUFFIXES[g]);
            if (sizeText != null) {
                try {
                    size = Float.parseFloat(sizeText.toString().trim());
                } catch (NumberFormatException e) {
                    size = 100f;
                }
            }
            float halfW = rect.width() / 2f * size / 100f;
            float halfH = rect.height() / 2f * size / 100f;
            RectF area = new RectF(rect.centerX() - halfW, rect.centerY() - halfH, rect.centerX() + halfW, rect.centerY() + halfH);
            paint.setColor(((Number) color).intValue());
            float radius = rounded ? Math.min(area.width(), area.height()) * 0.15f : 0f;
            canvas.drawRoundRect(area, radius, radius, paint);
        }
    }

    /**
     * Draws a clock's wallpaper background (colour and image): opaque first fills black, as a
     * wallpaper has no transparency; scale is the size of this canvas against the real screen
     * or widget, which the padding does not depend on but image offsets are relative to.
     */
    public static void drawWallpaper(Canvas canvas, Context context, int width, int height, WallpaperSettings settings, boolean opaque, float scale) {
        if (opaque) {
            canvas.drawColor(Color.BLACK);
        }
        if (settings.showColor) {
            canvas.drawColor(settings.color);
        }
        if (settings.image != null && !settings.image.isEmpty()) {
            Bitmap image = loadImage(context, settings.image, Math.max(width, height));
            if (image != null) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                drawImage(canvas, image, new RectF(0, 0, width, height), settings.imageFit, settings.imageSize,
                        settings.hAlign, settings.vAlign, settings.xOffset, settings.yOffset, paint);
            }
        }
    }

    /**
     * Draws the settings screen's preview backdrop from bbc_settings: the preview colour, the
     * preview image, or (home screen) the neutral placeholder colour.
     */
    public static void drawWallpaper(Canvas canvas, Context context, int width, int height) {
        SharedPreferences prefs = context.getSharedPreferences("bbc_settings", Context.MODE_PRIVATE);
        int mode = prefs.getInt("preview_wallpaper_mode", WidgetDefaults.PREVIEW_WALLPAPER_DEFAULT_MODE.id);
        if (mode == WallpaperMode.Color.id) {
            canvas.drawColor(prefs.getInt("preview_wallpaper_color", Color.GRAY));
            return;
        }
        canvas.drawColor(Color.GRAY);
        if (mode == WallpaperMode.Image.id) {
            String image = prefs.getString("preview_wallpaper_image", "");
            if (image != null && !image.isEmpty()) {
                Bitmap bitmap = loadImage(context, image, Math.max(width, height));
                if (bitmap != null) {
                    drawImage(canvas, bitmap, new RectF(0, 0, width, height), ImageFit.Fill, 100, HorizontalAlign.Center,
                            VerticalAlign.Center, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
                }
            }
        }
    }

    /** The settings screen's preview of a wallpaper clock's background. */
    public static void drawPreview(Canvas canvas, Context context, int width, int height, WallpaperSettings settings, boolean opaque, float scale) {
        drawWallpaper(canvas, context, width, height, settings, opaque, scale);
    }

    /** True when a widget's background settings draw anything: a shown colour or an image. */
    public static boolean hasWidgetBackground(WallpaperSettings settings) {
        return (settings.showColor && Color.alpha(settings.color) > 0) || (settings.image != null && !settings.image.isEmpty());
    }

    /** Draws a widget's own background (its colour and image settings). */
    public static void drawWidgetBackground(Canvas canvas, Context context, int width, int height, WallpaperSettings settings, boolean opaque, float scale) {
        drawWallpaper(canvas, context, width, height, settings, opaque, scale);
    }

    /** Draws what a widget sits on in the previews: the preview backdrop. */
    public static void drawWidgetBackground(Canvas canvas, Context context, int width, int height) {
        drawWallpaper(canvas, context, width, height);
    }

    // ------------------------------------------------------------------------------------------
    // One clock from its settings store
    // ------------------------------------------------------------------------------------------

    private static TextStyle readStyle(SharedPreferences p, String prefix, String fontPath, int size, int color, boolean outline,
            int outlineColor, int shadowBlur, int shadowColor, boolean shadow, int shadowDx, int shadowDy,
            boolean useOffset, int offsetX, int offsetY) {
        TextStyle style = new TextStyle();
        style.fontPath = fontPath;
        style.size = size;
        style.color = color;
        style.outline = outline;
        style.outlineWidth = p.getInt(prefix + "_outline_width", 5);
        style.outlineColor = outlineColor;
        style.shadow = shadow;
        style.shadowBlur = shadowBlur;
        style.shadowDx = shadowDx;
        style.shadowDy = shadowDy;
        style.shadowColor = shadowColor;
        style.offsetX = useOffset ? offsetX : 0;
        style.offsetY = useOffset ? offsetY : 0;
        return style;
    }

    private static String string(SharedPreferences p, String key, String fallback) {
        String value = p.getString(key, fallback);
        return value != null ? value : fallback;
    }

    /**
     * Reads clock id's settings (bbc_widget_<id>) into a Spec for a clock of clockWidth x
     * clockHeight: through WidgetSettings where it has a getter, else the store's keys with the
     * defaults the settings screen uses.
     */
    public static Spec readClock(Context context, int id, int clockWidth, int clockHeight) {
        SharedPreferences p = WidgetSettings.getWidgetPreferences(context, id);
        Spec s = new Spec();
        s.use24Hour = p.getBoolean("use_24_hour", false);
        s.showAsBcd = p.getBoolean("show_as_bcd", true);
        s.showSeconds = p.getBoolean("show_seconds", true);
        s.timeZoneId = string(p, "time_zone_id", "");
        s.horizontal = WidgetSettings.getClockDirection(context, id) == ClockDirection.Horizontal;
        s.fill = WidgetSettings.getClockFit(context, id) == ClockFit.Fill;
        s.backgroundColor = p.getBoolean("show_background_color", true) ? WidgetSettings.getBackgroundColor(context, id) : 0;
        // clock_corner_radius is a percent of half the shorter side.
        s.cornerRadius = Math.min(clockWidth, clockHeight) / 2f * WidgetSettings.getClockCornerRadius(context, id) / 100f;
        s.groupSpacing = p.getInt("hms_padding", 50);
        s.customPosition = p.getBoolean("use_clock_offset", false);
        s.xOffset = p.getInt("clock_x_offset", 0);
        s.yOffset = p.getInt("clock_y_offset", 0);
        s.cellCornerRadius = WidgetSettings.getCellCornerRadius(context, id);
        s.cellSpacing = p.getInt("cell_padding", 50);
        s.clockPadding = WidgetSettings.getClockPadding(context, id);
        s.dividerWidth = WidgetSettings.isShowHmsDivider(context, id) ? p.getInt("hms_divider", 0) : 0;
        s.dividerColor = p.getInt("hms_divider_color", 872415231);
        s.showUnusedCells = p.getBoolean("show_unused_cells", false);
        s.onColor = WidgetSettings.getOnColor(context, id);
        s.showOnColor = p.getBoolean("show_on_color", true);
        s.showOnBorder = p.getBoolean("show_on_border", true);
        s.onBorderColor = WidgetSettings.getOnBorderColor(context, id);
        s.onBorderSize = p.getInt("on_border_size", 5);
        s.showOnGlow = p.getBoolean("show_on_glow", false);
        s.onGlowColor = WidgetSettings.getOnGlowColor(context, id);
        s.onGlowSize = WidgetSettings.getOnGlowSize(context, id);
        s.onImage = WidgetSettings.getImageConfig(id, context, "on_image");
        s.offColor = WidgetSettings.getOffColor(context, id);
        s.showOffColor = p.getBoolean("show_off_color", true);
        s.showOffBorder = p.getBoolean("show_off_border", true);
        s.offBorderColor = WidgetSettings.getOffBorderColor(context, id);
        s.offBorderSize = p.getInt("off_border_size", 5);
        s.offImage = WidgetSettings.getImageConfig(id, context, "off_image");
        s.showOnLabels = p.getBoolean("show_on_labels", false);
        s.onLabelText = WidgetSettings.getOnLabelText(context, id);
        s.onLabelCustomText = WidgetSettings.getOnLabelCustomText(context, id);
        s.onLabelStyle = readStyle(p, "on_label", WidgetSettings.getOnLabelFontPath(context, id), WidgetSettings.getOnLabelFontSize(context, id),
                p.getInt("on_label_color", Color.WHITE), p.getBoolean("show_on_label_outline", false), WidgetSettings.getOnLabelOutlineColor(context, id),
                WidgetSettings.getOnLabelShadowBlur(context, id), WidgetSettings.getOnLabelShadowColor(context, id),
                p.getBoolean("show_on_label_shadow", false), p.getInt("on_label_shadow_x_offset", 5), p.getInt("on_label_shadow_y_offset", 5),
                p.getBoolean("on_label_use_offset", false), p.getInt("on_label_x_offset", 0), p.getInt("on_label_y_offset", 0));
        s.showOffLabels = p.getBoolean("show_off_labels", false);
        s.offLabelText = WidgetSettings.getOffLabelText(context, id);
        s.offLabelCustomText = WidgetSettings.getOffLabelCustomText(context, id);
        s.offLabelStyle = readStyle(p, "off_label", WidgetSettings.getOffLabelFontPath(context, id), WidgetSettings.getOffLabelFontSize(context, id),
                p.getInt("off_label_color", Color.WHITE), p.getBoolean("show_off_label_outline", false), WidgetSettings.getOffLabelOutlineColor(context, id),
                WidgetSettings.getOffLabelShadowBlur(context, id), WidgetSettings.getOffLabelShadowColor(context, id),
                WidgetSettings.isShowOffLabelShadow(context, id), WidgetSettings.getOffLabelShadowXOffset(context, id),
                WidgetSettings.getOffLabelShadowYOffset(context, id), WidgetSettings.isOffLabelUseOffset(context, id),
                WidgetSettings.getOffLabelXOffset(context, id), WidgetSettings.getOffLabelYOffset(context, id));
        s.showDecimalLabels = WidgetSettings.isShowDecimalLabels(context, id);
        s.decimalLabelPosition = WidgetSettings.getDecimalLabelPosition(context, id);
        s.decimalCellSize = p.getInt("decimal_cell_size", 100);
        s.decimalLabelAlign = p.getBoolean("decimal_label_align", true);
        s.showSeparator = p.getBoolean("show_hms_separator", true);
        s.separator = string(p, "hms_separator_char", ":");
        s.decimalMonospace = p.getBoolean("decimal_label_monospace", true);
        s.decimalStyle = readStyle(p, "decimal_label", string(p, "decimal_label_font_path", ""), p.getInt("decimal_label_font_size", 80),
                p.getInt("decimal_label_color", Color.WHITE), p.getBoolean("show_decimal_label_outline", true), p.getInt("decimal_label_outline_color", Color.BLACK),
                p.getInt("decimal_label_shadow_blur", 10), p.getInt("decimal_label_shadow_color", Color.BLACK),
                p.getBoolean("show_decimal_label_shadow", false), p.getInt("decimal_label_shadow_x_offset", 5),
                p.getInt("decimal_label_shadow_y_offset", 5), p.getBoolean("decimal_label_use_offset", false),
                p.getInt("decimal_label_x_offset", 0), p.getInt("decimal_label_y_offset", 0));
        s.showDate = WidgetSettings.isShowDate(context, id);
        s.dateMonospace = p.getBoolean("date_monospace_time", false);
        s.datePosition = WidgetSettings.getDatePosition(context, id);
        s.dateDirection = WidgetSettings.getDateDirection(context, id);
        s.dateCellSize = p.getInt("date_cell_size", 60);
        s.dateFormats[0] = WidgetSettings.getDateLeftFormat(context, id);
        s.dateCustoms[0] = WidgetSettings.getDateLeftCustom(context, id);
        s.dateFormats[1] = WidgetSettings.getDateCenterFormat(context, id);
        s.dateCustoms[1] = WidgetSettings.getDateCenterCustom(context, id);
        s.dateFormats[2] = WidgetSettings.getDateRightFormat(context, id);
        s.dateCustoms[2] = WidgetSettings.getDateRightCustom(context, id);
        s.dateUseOffset = p.getBoolean("date_use_offset", true);
        s.dateStyle = readStyle(p, "date", string(p, "date_font_path", ""), p.getInt("date_font_size", 40),
                p.getInt("date_color", Color.WHITE), p.getBoolean("show_date_outline", true), p.getInt("date_outline_color", Color.BLACK),
                p.getInt("date_shadow_blur", 10), p.getInt("date_shadow_color", Color.BLACK),
                p.getBoolean("show_date_shadow", false), p.getInt("date_shadow_x_offset", 5),
                p.getInt("date_shadow_y_offset", 5), true, p.getInt("date_x_offset", 0), p.getInt("date_y_offset", 20));
        s.labelOverrides = WidgetSettings.getCustomLabels(context, id);
        s.colorOverrides = WidgetSettings.getCustomColors(context, id);
        return s;
    }

    /**
     * Draws clock id at width x height: its background settings, then the clock inside the
     * background's padding. zones (may be null) receives the clock's areas in canvas coordinates.
     */
    private static void drawClock(Canvas canvas, Context context, int id, int width, int height, ZoneMask zones, boolean opaque) {
        WallpaperSettings background = WidgetSettings.getWallpaperSettings(context, id);
        boolean hasBackground = opaque || hasWidgetBackground(background);
        if (hasBackground) {
            drawWallpaper(canvas, context, width, height, background, opaque, 1f);
        }
        float inset = hasBackground ? Math.min(width, height) * background.padding / 200f : 0f;
        int clockWidth = Math.max(1, (int) (width - 2f * inset));
        int clockHeight = Math.max(1, (int) (height - 2f * inset));
        Spec spec = readClock(context, id, clockWidth, clockHeight);
        Bitmap clock = render(context, spec, clockWidth, clockHeight, null, zones);
        canvas.drawBitmap(clock, inset, inset, null);
        clock.recycle();
        if (zones != null) {
            zones.translate(1f, inset, inset);
        }
    }

    /** The full-screen clock: clock id drawn over its wallpaper settings on the whole canvas. */
    public static void draw(Canvas canvas, Context context, int id, int width, int height, ZoneMask zones) {
        drawWallpaperClock(canvas, context, id, width, height, zones);
    }

    /** A wallpaper clock: clock id drawn over its (opaque) wallpaper background. */
    public static void drawWallpaperClock(Canvas canvas, Context context, int id, int width, int height, ZoneMask zones) {
        drawClock(canvas, context, id, width, height, zones, true);
    }

    // ------------------------------------------------------------------------------------------
    // Home-screen widgets
    // ------------------------------------------------------------------------------------------

    /** The widget's size list (API 31+), or null when the host gave none. */
    public static ArrayList<SizeF> getSizes(Bundle options) {
        if (options == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return null;
        }
        return options.getParcelableArrayList(AppWidgetManager.OPTION_APPWIDGET_SIZES);
    }

    /**
     * The widget's RemoteViews: its clock drawn at the widget's size (portrait: the minimum width
     * by the maximum height) and the tap zones of its zone layout, each with its action.
     */
    public static RemoteViews buildRemoteViews(Context context, AppWidgetManager manager, int id) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Bundle options = manager.getAppWidgetOptions(id);
        int widthDp = options != null ? options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 0) : 0;
        int heightDp = options != null ? options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 0) : 0;
        // Before the host reports a size, the provider's minimum size (180 x 110 dp) is used.
        int width = Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDp > 0 ? widthDp : 180, metrics));
        int height = Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp > 0 ? heightDp : 110, metrics));

        ZoneType zoneType = WidgetSettings.getTapZoneLayout(context, id);
        ZoneMask zones = zoneType.hasZones() ? new ZoneMask((byte) 1) : null;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawClock(new Canvas(bitmap), context, id, width, height, zones, false);

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_clock);
        views.setImageViewBitmap(R.id.widget_image, bitmap);

        SharedPreferences prefs = WidgetSettings.getWidgetPreferences(context, id);
        int[] sizes = {prefs.getInt("left_zone_size", 33), prefs.getInt("middle_zone_size", 33), prefs.getInt("right_zone_size", 33)};
        RectF[] rects = FileUtils.computeZoneRects(zoneType, width, height, zones, sizes);
        ZoneAction[] actions = {WidgetSettings.getLeftZoneAction(context, id), WidgetSettings.getMiddleZoneAction(context, id),
                WidgetSettings.getRightZoneAction(context, id)};
        int[] zoneIds = {R.id.widget_zone_left, R.id.widget_zone_middle, R.id.widget_zone_right};
        for (int i = 0; i < 3; i++) {
            RectF rect = rects[i];
            PendingIntent intent = rect != null ? zoneIntent(context, id, i, actions[i]) : null;
            if (intent == null) {
                views.setViewVisibility(zoneIds[i], android.view.View.GONE);
                continue;
            }
            views.setViewVisibility(zoneIds[i], android.view.View.VISIBLE);
            views.setOnClickPendingIntent(zoneIds[i], intent);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                views.setViewLayoutWidth(zoneIds[i], rect.width(), TypedValue.COMPLEX_UNIT_PX);
                views.setViewLayoutHeight(zoneIds[i], rect.height(), TypedValue.COMPLEX_UNIT_PX);
                views.setViewLayoutMargin(zoneIds[i], RemoteViews.MARGIN_LEFT, rect.left, TypedValue.COMPLEX_UNIT_PX);
                views.setViewLayoutMargin(zoneIds[i], RemoteViews.MARGIN_TOP, rect.top, TypedValue.COMPLEX_UNIT_PX);
            } else {
                // Older hosts cannot move views: the zone covers the widget and the first active
                // zone's action answers a tap anywhere.
                for (int j = i + 1; j < 3; j++) {
                    views.setViewVisibility(zoneIds[j], android.view.View.GONE);
                }
                break;
            }
        }
        return views;
    }

    /** The same RemoteViews, under the name the settings screen's Save uses. */
    public static RemoteViews createWidgetView(Context context, AppWidgetManager manager, int id) {
        return buildRemoteViews(context, manager, id);
    }

    /**
     * What a tap on zone (0 left, 1 middle, 2 right) of widget id does: Settings opens the
     * settings screen for the widget, Alarms the system's alarms, a toggle sends the explicit
     * ACTION_WIDGET_TAP broadcast to the provider; DoNothing gives null.
     */
    private static PendingIntent zoneIntent(Context context, int id, int zone, ZoneAction action) {
        int requestCode = id * 3 + zone;
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        if (action == ZoneAction.DoNothing) {
            return null;
        }
        if (action == ZoneAction.Settings) {
            Intent intent = new Intent(context, MainActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return PendingIntent.getActivity(context, requestCode, intent, flags);
        }
        if (action == ZoneAction.Alarms) {
            Intent intent = new Intent("android.intent.action.SHOW_ALARMS").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return PendingIntent.getActivity(context, requestCode, intent, flags);
        }
        Intent intent = new Intent(context, DigitalClockWidget.class).setAction("com.RalriLio.BBC.ACTION_WIDGET_TAP")
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id).putExtra("zone_action", action.value);
        return PendingIntent.getBroadcast(context, requestCode, intent, flags);
    }

    /**
     * Starts ClockUpdateService, which redraws every widget at once and then each second or
     * minute. A refused foreground start is recorded like the service records it.
     */
    public static void startUpdates(Context context) {
        Intent intent = new Intent(context, ClockUpdateService.class);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (IllegalStateException e) {
            ErrorReporter.getInstance().report(e);
            context.getSharedPreferences("bbc_settings", Context.MODE_PRIVATE).edit().putBoolean("foreground_service_blocked", true).apply();
        }
    }

    /**
     * Redraws every placed widget: the (re)started service's first tick redraws them all, and
     * then keeps them ticking.
     */
    public static void refreshAllWidgets(Context context) {
        startUpdates(context);
    }
}
