/*
 * The text style of one label kind (on labels, off labels, decimal labels, date) as the editors
 * hold it while the controls change and hand it to the renderer: font file and its shown name,
 * size, colours, outline, shadow and offset.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Typeface;

import java.io.File;

public final class FontHolder {
    public String fontPath = "";
    public String fontName = "";
    public Typeface typeface;
    public int fontSize;
    public int color = Color.WHITE;
    public boolean showOutline;
    public int outlineColor = Color.BLACK;
    public int outlineWidth;
    public boolean showShadow;
    public int shadowColor = Color.BLACK;
    public int shadowRadius;
    public int shadowXOffset;
    public int shadowYOffset;
    public boolean useOffset;
    public int xOffset;
    public int yOffset;

    public final void setFontPath(String path) {
        this.fontPath = path;
    }

    public final void setFontName(String name) {
        this.fontName = name;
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
