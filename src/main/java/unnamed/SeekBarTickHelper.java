/*
 * Adds tick marks to a TickSeekBar. applyAttributes reads the thumb, the tick-mark drawable, and
 * its tint list and mode from the seekBar styleable. applyTint applies any tint given there to a
 * mutated tick mark. drawTickMarks paints one tick at each of the max + 1 step positions across
 * the bar's content width.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.ralrilio.bbc.R;

public final class SeekBarTickHelper extends AbstractSeekBarHelper {
    public Drawable tickMark;
    public ColorStateList tintList = null;
    public PorterDuff.Mode tintMode = null;
    /**
     * These flags record whether each attribute was given, so applyTint leaves the drawable's own
     * tint alone when it was not.
     */
    public boolean hasTintList = false;
    public boolean hasTintMode = false;
    public final TickSeekBar seekBar;

    public SeekBarTickHelper(TickSeekBar seekBar) {
    super(seekBar, (byte) 0);
    this.seekBar = seekBar;
    }

    @Override
    public final void applyAttributes(AttributeSet attrs, int defStyleAttr) {
        super.applyAttributes(attrs, (int) R.attr.seekBarStyle);
        TickSeekBar seekBar = this.seekBar;
        Context context = seekBar.getContext();
        int[] styleable = AttrIds.seekBar;
        StyledAttributes attributes = StyledAttributes.obtain(context, attrs, styleable, R.attr.seekBarStyle);
        TypedArray typedArray = (TypedArray) attributes.typedArray;
        ViewCompat.saveAttributeDataForStyleable(seekBar, seekBar.getContext(), styleable, attrs, (TypedArray) attributes.typedArray, R.attr.seekBarStyle);
        Drawable thumb = attributes.getDrawableIfKnown(0);
        // A thumb is set only when the attribute yields one; otherwise the bar keeps its current
        // thumb.
        if (thumb != null) seekBar.setThumb(thumb);
        Drawable newTickMark = attributes.getDrawable(1);
        Drawable oldTickMark = this.tickMark;
        // The old tick mark is detached so it no longer invalidates the seek bar.
        if (oldTickMark != null) oldTickMark.setCallback(null);
        this.tickMark = newTickMark;
        if (newTickMark != null) {
            newTickMark.setCallback(seekBar);
            newTickMark.setLayoutDirection(seekBar.getLayoutDirection());
            if (newTickMark.isStateful()) newTickMark.setState(seekBar.getDrawableState());
            // This call tints the new drawable with the tint already held. The call at the end
            // applies the tint attributes read below.
            applyTint();
        }
        seekBar.invalidate();
        if (typedArray.hasValue(3)) {
            int i = typedArray.getInt(3, -1);
            PorterDuff.Mode mode = this.tintMode;
            this.tintMode = TintModes.parseTintMode(i, mode);
            this.hasTintMode = true;
        }
        if (typedArray.hasValue(2)) {
            this.tintList = attributes.getColorStateList(2);
            this.hasTintList = true;
        }
            // Recycling before the final applyTint is fine, because applyTint uses only values
            // already copied into fields.
            attributes.recycle();
            applyTint();
        }

    public final void applyTint() {
        Drawable d = this.tickMark;
        if (d != null && (this.hasTintList || this.hasTintMode)) {
            // mutate gives this drawable its own state, so tinting it leaves other drawables from
            // the same resource unchanged.
            this.tickMark = d.mutate();
            if (this.hasTintList) this.tickMark.setTintList(this.tintList);
            if (this.hasTintMode) this.tickMark.setTintMode(this.tintMode);
            if (this.tickMark.isStateful()) this.tickMark.setState(this.seekBar.getDrawableState());
        }
    }

    public final void drawTickMarks(Canvas canvas) {
        int restoreToCount;
        int halfHeight = 1;
        Drawable drawable = this.tickMark;
        if (drawable != null) {
            TickSeekBar seekBar = this.seekBar;
            int max = seekBar.getMax();
            // A max of 0 or 1 draws no ticks.
            if (max > 1) {
                int intrinsicWidth = drawable.getIntrinsicWidth();
                int intrinsicHeight = drawable.getIntrinsicHeight();
                // A negative intrinsic size means the drawable has none. A half-size of 1 is used
                // instead, giving a tick 2 pixels across.
                int halfWidth = intrinsicWidth >= 0 ? intrinsicWidth / 2 : 1;
                if (intrinsicHeight >= 0) halfHeight = intrinsicHeight / 2;
                drawable.setBounds(-halfWidth, -halfHeight, halfWidth, halfHeight);
                // Tick spacing is the content width divided by max. A width of 220 with paddings
                // 10 and 10 and max 4 gives 50, so ticks sit at x 10, 60, 110, 160 and 210.
                float width = (float) ((seekBar.getWidth() - seekBar.getPaddingLeft()) - seekBar.getPaddingRight()) / max;
                restoreToCount = canvas.save();
                // The origin moves to the left padding at half the height; because the bounds are
                // centered on the origin, each tick is centered on its position.
                canvas.translate((float) seekBar.getPaddingLeft(), (float) (seekBar.getHeight() / 2));
                for (int tick = 0; tick <= max; tick++) {
                    drawable.draw(canvas);
                    canvas.translate(width, 0.0f);
                }
                // Restoring to the saved count undoes every translate, so later drawing is
                // unaffected.
                canvas.restoreToCount(restoreToCount);
            }
        }
    }
}
