/*
 * A bundled icon font resource: which private-use characters (from U+E000) it has and its
 * typeface, each loaded on first use. A font that cannot be read has no glyphs and no typeface.
 */
package unnamed;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import com.ralrilio.bbc.App;

import java.util.BitSet;

public final class IconFont {
    public final String name;
    public final int resId;
    public BitSet glyphSet;
    public boolean typefaceLoaded;
    public Typeface loadedTypeface;

    public IconFont(String name, int resId) {
        this.name = name;
        this.resId = resId;
    }

    public final synchronized BitSet glyphs() {
        if (this.glyphSet == null) {
            BitSet set;
            try {
                set = PathUtils.parseGlyphSet((byte[]) new ResourceFontLoader(this.resId, (byte) 1).produce());
            } catch (Exception e) {
                set = null;
            }
            this.glyphSet = set != null ? set : new BitSet();
        }
        return this.glyphSet;
    }

    public final synchronized Typeface typeface() {
        if (!this.typefaceLoaded) {
            try {
                this.loadedTypeface = ResourcesCompat.getFont(App.appContext, this.resId);
            } catch (Exception e) {
                this.loadedTypeface = null;
            }
            this.typefaceLoaded = true;
        }
        return this.loadedTypeface;
    }
}
