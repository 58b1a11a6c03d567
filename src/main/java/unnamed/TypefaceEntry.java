/*
 * Immutable pairing of a non-null name, a numeric weight and a Typeface; a null name fails with
 * NullPointerException at construction.
 */
package unnamed;

import android.graphics.Typeface;

import java.util.Objects;

public final class TypefaceEntry {
    public final String name;
    public final int weight;
    public final Typeface typeface;

    public TypefaceEntry(int weight, Typeface typeface, String name) {
        Objects.requireNonNull(name);
        this.name = name;
        this.weight = weight;
        this.typeface = typeface;
    }
}
