/*
 * Applies a preview size in pixels from a pinch gesture to the cell editor's preview.
 */
package unnamed;

import com.ralrilio.bbc.CustomCellsActivity;

public final class PinchResizeCallback implements ValueSetter {
    public final CustomCellsActivity activity;
    public final float density;

    public PinchResizeCallback(CustomCellsActivity activity, float density) {
        this.activity = activity;
        this.density = density;
    }

    @Override
    public final void invoke(Object value) {
        this.activity.resizePreviews(((Number) value).intValue(), this.density);
    }
}
