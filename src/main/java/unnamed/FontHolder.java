/*
 * The text style of one label kind (on labels, off labels, decimal labels, date) as the editors
 * hold it while the controls change and hand it to the renderer: font file and its shown name,
 * size, boldness, colours, outline, shadow and offset. The code that fills a holder and the code
 * that reads it name some values differently (size / fontSize, outline / showOutline, shadowBlur /
 * shadowRadius, shadowDx / shadowXOffset, offsetX / xOffset, ...); all those names are here.
 */
package unnamed;

import android.graphics.Typeface;

import java.io.File;

public final class FontHolder {
    public String fontPath = "";
    public String font = "";
    public String fontName = "";
    public String fontDisplay = "";
    public Typeface typeface;
    public int fontSize;
    public int size;
    public boolean bold;
    public int color = -1;
    public int primaryColor = -1;
    public int secondaryColor = -16777216;
    public int tertiaryColor = -16777216;
    public int width;
    public int offset;
    public boolean showOutline;
    public boolean outline;
    public int outlineColor = -16777216;
    public int outlineWidth;
    public boolean showShadow;
    public boolean shadow;
    public boolean shadowEnabled;
    public int shadowColor = -16777216;
    public int shadowRadius;
    public int shadowBlur;
    public int shadowXOffset;
    public int shadowYOffset;
    public int shadowDx;
    public int shadowDy;
    public boolean useOffset;
    public boolean offsetEnabled;
    public int xOffset;
    public int yOffset;
    public int offsetX;
    public int offsetY;

    public final void setFontPath(String path) {
        this.fontPath = path;
        this.font = path;
    }

    public final void setFontName(String name) {
        this.fontName = name;
        this.fontDisplay = name;
    }

    /** Loads the font file; an empty or unreadable path leaves the default typeface (null). */
    public final void loadTypeface() {
        Typeface loaded = null;
        if (fontPath != null && fontPath.length() != 0 && new File(fontPath).isFile()) {
            try {
                loaded = Typeface.createFromFile(fontPath);
            } catch (RuntimeException e) {
                loaded = null;
            }
        }
        this.typeface = loaded;
    }
}
