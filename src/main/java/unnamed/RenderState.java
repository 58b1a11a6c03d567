/*
 * Per-node drawing state: fill and stroke paints, optional clip and mask boxes, a style and three
 * flags. The copy constructor makes an independent copy that a nested node can change without
 * affecting its parent.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

public final class RenderState {
    public RectBox clip;
    public boolean enabled;
    public final Paint fillPaint;
    public boolean inUse;
    public RectBox mask;
    public final Paint strokePaint;
    public final SvgStyle style;
    public boolean visible;

    /**
     * Makes new Paint and RectBox objects from the source instead of sharing them; a null clip or
     * mask stays null.
     */
    public RenderState(RenderState renderState) {
        this.visible = renderState.visible;
        this.enabled = renderState.enabled;
        this.fillPaint = new Paint(renderState.fillPaint);
        this.strokePaint = new Paint(renderState.strokePaint);
        RectBox clipBox = renderState.clip;
        if (clipBox != null) {
            this.clip = new RectBox(clipBox);
        }
        RectBox maskBox = renderState.mask;
        if (maskBox != null) {
            this.mask = new RectBox(maskBox);
        }
        this.inUse = renderState.inUse;
        SvgStyle copiedStyle;
        try {
            // The style is cloned so that changes to the copy stay out of the source. If cloning
            // fails, the error is logged and a default style is used instead of failing the copy.
            copiedStyle = (SvgStyle) renderState.style.clone();
        } catch (CloneNotSupportedException e) {
            Log.e("SVGAndroidRenderer", "Unexpected clone error", e);
            copiedStyle = SvgStyle.createDefault();
        }
        this.style = copiedStyle;
    }

    /**
     * Both paints get the same flag mask, hinting mode and default typeface and differ only in
     * FILL versus STROKE. clip and mask stay null and the three flags start false.
     */
    public RenderState() {
        Paint paint = new Paint();
        this.fillPaint = paint;
        paint.setFlags(193);
        paint.setHinting(0);
        paint.setStyle(Paint.Style.FILL);
        Typeface typeface = Typeface.DEFAULT;
        paint.setTypeface(typeface);
        Paint paint2 = new Paint();
        this.strokePaint = paint2;
        paint2.setFlags(193);
        paint2.setHinting(0);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setTypeface(typeface);
        this.style = SvgStyle.createDefault();
    }
}
