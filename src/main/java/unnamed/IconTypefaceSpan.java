/*
 * Draws and measures the text it covers in one given typeface, such as an icon font on a
 * suggestion chip (TypefaceSpan takes a Typeface only from API 28 on).
 */
package unnamed;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public final class IconTypefaceSpan extends MetricAffectingSpan {
    public final Typeface typeface;

    public IconTypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public final void updateDrawState(TextPaint paint) {
        paint.setTypeface(this.typeface);
    }

    @Override
    public final void updateMeasureState(TextPaint paint) {
        paint.setTypeface(this.typeface);
    }
}
