/*
 * Window-insets listener of the full-screen clock's settings and close buttons (tag 6): each pass
 * sets the button's margins to the margins it had in the layout (captured once, before any insets
 * arrived) plus the system bar and display cutout insets, so the buttons stay clear of the bars in
 * the edge-to-edge window without the margins growing on every pass.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class MarginInsetsListener implements OnApplyWindowInsetsListener {
    public final int[] baseMargins;
    public final byte kind;

    public MarginInsetsListener(int[] baseMargins, byte kind) {
        this.baseMargins = baseMargins;
        this.kind = kind;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        switch (kind) {
            case 6: {
                Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                margins.leftMargin = baseMargins[0] + bars.left;
                margins.topMargin = baseMargins[1] + bars.top;
                margins.rightMargin = baseMargins[2] + bars.right;
                margins.bottomMargin = baseMargins[3] + bars.bottom;
                view.setLayoutParams(margins);
                return insets;
            }
            default:
                return insets;
        }
    }
}
