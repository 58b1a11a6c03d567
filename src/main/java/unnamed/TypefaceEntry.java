/*
 * Immutable pairing of a non-null name, a code point and a Typeface; a null name fails with
 * NullPointerException at construction.
 */
package unnamed;

import android.graphics.Typeface;

import java.util.Objects;

public final class TypefaceEntry {
    public final String name;
    public final int codePoint;
    public final Typeface typeface;

    public TypefaceEntry(int codePoint, Typeface typeface, String name) {
        Objects.requireNonNull(name);
        this.name = name;
        this.codePoint = codePoint;
        this.typeface = typeface;
    }
}
