/*
 * Geometry and drawing of the bit grid in the cell editors' previews. Six columns (hour, minute
 * and second tens and units) stand in three pairs, 0.2 cells apart, on a grid 6.4 cells wide and
 * 6 cells tall; bit 0 sits in the bottom row. A cell's code is its group letter and bit value:
 * tens columns count 10, 20, 40, 80 and units columns 1 to 32, so column 0 bit 2 is H40. Colours,
 * glows, images and labels of a cell come from its per-cell override (key_code) when present,
 * else from the clock's own setting.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.caverock.androidsvg.SVG;
import com.ralrilio.bbc.App;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;

public final class GridDrawing {
    // Typefaces of label fonts by file path, so a redraw does not load a font file again.
    public static final HashMap typefaces = new HashMap();

    public static String cellCode(int column, int bit) {
        char group = "HMS".charAt(column / 2);
        int value = column % 2 == 0 ? 10 << bit : 1 << bit;
        return group + String.valueOf(value);
    }

    public static float cellCenterY(float top, float cellSize, int bit) {
        return top + (6 - bit - 0.5f) * cellSize;
    }

    /**
     * Fits the grid into a width by height view, leaving padding/200 of the shorter side on each
     * edge, and centres it.
     */
    public static GridMetrics computeLayout(int width, int height, int paddingPercent) {
        float pad = paddingPercent / 200.0f * Math.min(width, height);
        float cellSize = Math.max(0.0f, Math.min((width - pad * 2.0f) / 6.4f, (height - pad * 2.0f) / 6.0f));
        float gridWidth = cellSize * 6.4f;
        float gridHeight = cellSize * 6.0f;
        float left = (width - gridWidth) / 2.0f;
        float top = (height - gridHeight) / 2.0f;
        float[] centers = new float[6];
        for (int column = 0; column < 6; column++) {
            centers[column] = left + cellSize * (column + 0.5f) + (column / 2) * 0.2f * cellSize;
        }
        return new GridMetrics(cellSize, top, left, gridWidth, gridHeight, centers);
    }

    // Column whose cell spans x, or -1 between columns and beside the grid.
    public static int columnAt(GridMetrics metrics, float x) {
        for (int column = 0; column < metrics.columnCenters.length; column++) {
            if (Math.abs(x - metrics.columnCenters[column]) <= metrics.cellSize / 2.0f) {
                return column;
            }
        }
        return -1;
    }

    // Bit whose row spans y, or -1 above or below the grid.
    public static int bitAt(GridMetrics metrics, float y) {
        float bottom = metrics.top + metrics.height;
        if (metrics.cellSize <= 0.0f || y < metrics.top || y >= bottom) {
            return -1;
        }
        return (int) ((bottom - y) / metrics.cellSize);
    }

    public static int resolveColor(LinkedHashMap colors, String key, String code, int defaultColor) {
        Integer color = (Integer) colors.get(key + "_" + code);
        return color != null ? color.intValue() : defaultColor;
    }

    /**
     * The paint of an on cell's glow (its colour with a blur of glowRadius around it), or null when
     * glows are off.
     */
    public static Paint resolveGlow(boolean showGlow, int glowColor, LinkedHashMap colors, float glowRadius, String code) {
        if (!showGlow || glowRadius <= 0.0f) {
            return null;
        }
        int color = resolveColor(colors, "on_glow_color", code, glowColor);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setShadowLayer(glowRadius, 0.0f, 0.0f, color);
        return paint;
    }

    // A cell's own text override of a setting: the entry under key_code.
    public static String override(LinkedHashMap labels, String key, String code) {
        return (String) labels.get(key + "_" + code);
    }

    public static int overrideInt(LinkedHashMap labels, String key, String code, int fallback) {
        String text = override(labels, key, code);
        Number value = text != null ? NumberParser.toIntOrNull(10, text) : null;
        return value != null ? value.intValue() : fallback;
    }

    /**
     * The image a cell shows, rendered into a square of the cell's inner size, or null when the
     * cell has no image or it cannot be read. Source images are decoded once per redraw through
     * cache. Fit 0 shows the whole image, 1 fills the box, 2 stretches it; size is a percent of the
     * cell; alignment 0, 1, 2 is start, centre, end; offsets are percents of the cell. Without
     * crop the whole image stays visible.
     */
    public static Bitmap resolveImage(ImageSettings onImage, ImageSettings offImage, LinkedHashMap labels, HashMap cache, float innerSize,
            int width, int height, boolean on, String code) {
        String prefix = on ? "on_image" : "off_image";
        ImageSettings base = on ? onImage : offImage;
        String id = override(labels, Keys.subKey(prefix, "image"), code);
        if (id == null) {
            id = base.imagePath;
        }
        int side = (int) Math.ceil(innerSize);
        if (id == null || id.length() == 0 || side <= 0 || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap source;
        if (cache.containsKey(id)) {
            source = (Bitmap) cache.get(id);
        } else {
            source = decodeImage(id);
            cache.put(id, source);
        }
        if (source == null) {
            return null;
        }
        int fit = overrideInt(labels, Keys.subKey(prefix, "fit"), code, base.fit.value);
        String cropText = override(labels, Keys.subKey(prefix, "crop"), code);
        boolean crop = cropText != null ? Boolean.parseBoolean(cropText) : base.crop;
        float box = innerSize * overrideInt(labels, Keys.subKey(prefix, "size"), code, base.size) / 100.0f;
        int hAlign = overrideInt(labels, Keys.subKey(prefix, "h_align"), code, base.hAlign.value);
        int vAlign = overrideInt(labels, Keys.subKey(prefix, "v_align"), code, base.vAlign.value);
        float xOffset = overrideInt(labels, Keys.subKey(prefix, "x_offset"), code, base.xOffset) / 100.0f * innerSize;
        float yOffset = overrideInt(labels, Keys.subKey(prefix, "y_offset"), code, base.yOffset) / 100.0f * innerSize;
        float scaleX = box / source.getWidth();
        float scaleY = box / source.getHeight();
        if (fit == 1 && crop) {
            scaleX = scaleY = Math.max(scaleX, scaleY);
        } else if (fit != 2 || !crop) {
            scaleX = scaleY = Math.min(scaleX, scaleY);
        }
        float drawWidth = source.getWidth() * scaleX;
        float drawHeight = source.getHeight() * scaleY;
        float left = (box - drawWidth) / 2.0f + (innerSize - box) / 2.0f;
        float top = (box - drawHeight) / 2.0f + (innerSize - box) / 2.0f;
        if (hAlign == 0) {
            left = 0.0f;
        } else if (hAlign == 2) {
            left = innerSize - drawWidth;
        }
        if (vAlign == 0) {
            top = 0.0f;
        } else if (vAlign == 2) {
            top = innerSize - drawHeight;
        }
        Bitmap cell = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        new Canvas(cell).drawBitmap(source, null, new RectF(left + xOffset, top + yOffset, left + xOffset + drawWidth, top + yOffset + drawHeight),
                new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        return cell;
    }

    // Decodes an app: or user: image; SVG images are rendered at their document size (256 px when
    // the document gives none).
    public static Bitmap decodeImage(String id) {
        byte[] bytes = WallpaperImages.readImageBytes(App.appContext, id);
        if (bytes == null) {
            return null;
        }
        if (!WallpaperImages.isSvg(bytes)) {
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        try {
            SVG svg = SVG.getFromInputStream(new ByteArrayInputStream(bytes));
            float w = svg.getDocumentWidth();
            float h = svg.getDocumentHeight();
            if (w <= 0.0f || h <= 0.0f) {
                w = 256.0f;
                h = 256.0f;
                svg.setDocumentWidth(w);
                svg.setDocumentHeight(h);
            }
            Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(w), (int) Math.ceil(h), Bitmap.Config.ARGB_8888);
            svg.renderToCanvas(new Canvas(bitmap));
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    // Limits drawing to the left half of a cell for Boolean.FALSE and the right half for TRUE.
    public static void clipHalf(Canvas canvas, float cellSize, float cx, float cy, Boolean half) {
        if (half == null) {
            return;
        }
        if (half.booleanValue()) {
            canvas.clipRect(cx, cy - cellSize, cx + cellSize, cy + cellSize);
        } else {
            canvas.clipRect(cx - cellSize, cy - cellSize, cx, cy + cellSize);
        }
    }

    /**
     * Draws one cell centred at cx, cy: glow, fill, image (clipped to the rounded cell) and
     * border, in that order, on the half that half selects (the whole cell for null).
     */
    public static void drawCell(float cellSize, float halfBorderWidth, Canvas canvas, float cornerRadius, float cx, float cy, Boolean half,
            int color, boolean showBorder, int borderColor, float borderWidth, Paint glow, Bitmap image) {
        float extent = cellSize / 2.0f - halfBorderWidth;
        RectF rect = new RectF(cx - extent, cy - extent, cx + extent, cy + extent);
        canvas.save();
        clipHalf(canvas, cellSize, cx, cy, half);
        if (glow != null) {
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, glow);
        }
        if (Color.alpha(color) > 0) {
            Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
            fill.setColor(color);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fill);
        }
        if (image != null) {
            canvas.save();
            Path clip = new Path();
            clip.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.clipPath(clip);
            canvas.drawBitmap(image, null, rect, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
            canvas.restore();
        }
        if (showBorder && borderWidth > 0.0f && Color.alpha(borderColor) > 0) {
            Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
            stroke.setStyle(Paint.Style.STROKE);
            stroke.setStrokeWidth(borderWidth);
            stroke.setColor(borderColor);
            float inset = borderWidth / 2.0f;
            RectF inner = new RectF(rect.left + inset, rect.top + inset, rect.right - inset, rect.bottom - inset);
            float radius = Math.max(0.0f, cornerRadius - inset);
            canvas.drawRoundRect(inner, radius, radius, stroke);
        }
        canvas.restore();
    }

    /**
     * Draws the label of one cell in the on or off style: for the Custom label mode the cell's own
     * custom text, else the style's; for other modes the bit's mask. Font, size
     * (a percent of the cell), offsets (percents of the cell) and colours come from the cell's
     * overrides first. fa- icon names are drawn as their icons.
     */
    public static void drawLabel(FontHolder onStyle, FontHolder offStyle, LabelText onText, LabelText offText, String onCustom,
            String offCustom, float cellSize, Canvas canvas, LinkedHashMap labels, LinkedHashMap colors, boolean on, String code,
            float x, float y, Boolean half, int mask) {
        FontHolder style = on ? onStyle : offStyle;
        String prefix = on ? "on_label" : "off_label";
        String text;
        if ((on ? onText : offText) == LabelText.Custom) {
            text = override(labels, prefix + "_custom_text", code);
            if (text == null) {
                text = on ? onCustom : offCustom;
            }
        } else {
            text = String.valueOf(mask);
        }
        String fontPath = override(labels, prefix + "_font_path", code);
        if (fontPath == null) {
            fontPath = style.fontPath;
        }
        text = FontAwesomeText.replaceIcons(text, fontPath);
        float textSize = cellSize * overrideInt(labels, prefix + "_font_size", code, style.fontSize) / 100.0f;
        if (text.length() == 0 || textSize <= 0.0f) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);
        paint.setTypeface(typefaceFor(fontPath));
        float dx = overrideInt(labels, prefix + "_x_offset", code, style.useOffset ? style.xOffset : 0) / 100.0f * cellSize;
        float dy = overrideInt(labels, prefix + "_y_offset", code, style.useOffset ? style.yOffset : 0) / 100.0f * cellSize;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float baseline = y + dy - (metrics.ascent + metrics.descent) / 2.0f;
        canvas.save();
        clipHalf(canvas, cellSize, x, y, half);
        if (style.showShadow) {
            paint.setShadowLayer(Math.max(0.1f, style.shadowRadius / 100.0f * cellSize), style.shadowXOffset / 100.0f * cellSize,
                    style.shadowYOffset / 100.0f * cellSize, resolveColor(colors, prefix + "_shadow_color", code, style.shadowColor));
        }
        if (style.showOutline && style.outlineWidth > 0) {
            Paint outline = new Paint(paint);
            outline.setStyle(Paint.Style.STROKE);
            outline.setStrokeJoin(Paint.Join.ROUND);
            outline.setStrokeWidth(style.outlineWidth / 100.0f * textSize);
            outline.setColor(resolveColor(colors, prefix + "_outline_color", code, style.outlineColor));
            FontAwesomeText.drawIconText(canvas, text, x + dx, baseline, outline);
            paint.clearShadowLayer();
        }
        paint.setColor(resolveColor(colors, prefix + "_color", code, style.color));
        FontAwesomeText.drawIconText(canvas, text, x + dx, baseline, paint);
        canvas.restore();
    }

    // The typeface of a label font file; an empty or unreadable path gives the default typeface.
    public static Typeface typefaceFor(String fontPath) {
        if (fontPath == null || fontPath.length() == 0) {
            return Typeface.DEFAULT;
        }
        Typeface typeface = (Typeface) typefaces.get(fontPath);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromFile(fontPath);
            } catch (Exception e) {
                typeface = Typeface.DEFAULT;
            }
            typefaces.put(fontPath, typeface);
        }
        return typeface;
    }
}
