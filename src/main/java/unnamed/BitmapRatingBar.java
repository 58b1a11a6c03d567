/*
 * A rating bar whose helper is created and given the XML attributes right after the theme check.
 * When the helper's tile is non-null, measuring treats it as a Bitmap and widens the bar to one
 * tile width per star, keeping the height the superclass measured.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.RatingBar;

import com.ralrilio.bbc.R;

public final class BitmapRatingBar extends RatingBar {
    public final ProgressTileHelper helper;

    public BitmapRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.ratingBarStyle);
        ThemeChecks.check(this, getContext());
        this.helper = new ProgressTileHelper(this, (byte) 0);
        this.helper.applyAttributes(attrs, R.attr.ratingBarStyle);
    }

    @Override
    public final synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Bitmap b = (Bitmap) this.helper.tile;
        if (b != null) {
            // For example, a 24-pixel tile and 5 stars ask for 120 pixels, which
            // resolveSizeAndState then fits to the parent's width spec.
            setMeasuredDimension(resolveSizeAndState(b.getWidth() * this.getNumStars(), widthMeasureSpec, 0), this.getMeasuredHeight());
        }

    }
}
