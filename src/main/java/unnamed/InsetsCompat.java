/*
 * Wraps platform WindowInsets in an object whose behaviour lives in an implementation chosen by
 * SDK level, from InsetsImpl35 down to InsetsImplPre28, or InsetsImplBase for the no-argument
 * constructor. computeInsets builds such a wrapper and, for a view attached to a window, passes
 * the implementation the root insets, the root view and the system UI flags in a fixed order.
 * Equality and hashing both delegate to the implementation.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import java.util.Objects;
import java.util.WeakHashMap;

public final class InsetsCompat {

    /**
     * Shared consumed-insets value, taken in the static block from the implementation that matches
     * the running SDK.
     */
    public static InsetsCompat CONSUMED;
    public final InsetsImplBase impl;

    static {
        if (Build.VERSION.SDK_INT >= 34) {
            CONSUMED = InsetsImpl34.CONSUMED;
        } else if (Build.VERSION.SDK_INT >= 30) {
            CONSUMED = InsetsImpl30.CONSUMED;
        } else {
            CONSUMED = InsetsImplBase.CONSUMED;
        }
    }

    /**
     * Subtracts each edge amount from the matching edge of a and clamps at zero, so a left of 10
     * minus 15 gives 0 rather than -5.
     */
    public static Insets subtractInsets(Insets a, int left, int top, int right, int bottom) {
        int left2 = Math.max(0, a.left - left);
        int top2 = Math.max(0, a.top - top);
        int right2 = Math.max(0, a.right - right);
        int bottom2 = Math.max(0, a.bottom - bottom);
        if (left2 != a.left || top2 != a.top || right2 != a.right || bottom2 != a.bottom) {
            return Insets.of(left2, top2, right2, bottom2);
        }
        return a;
    }

    public static InsetsCompat computeInsets(WindowInsets nativeInsets, View view) {
        InsetsCompat result = new InsetsCompat(Objects.requireNonNull(nativeInsets));
        // Root data is filled in only for an attached view, because the root insets and root view
        // come from its window. Otherwise the wrapper holds just the platform insets.
        if (view != null && view.isAttachedToWindow()) {
            WeakHashMap tags = InsetTags.TAGS;
            InsetsCompat rootInsets = InsetsRegistry.get(view);
            result.impl.setRootInsets(rootInsets);
            View rootView = view.getRootView();
            result.impl.setRootView(rootView);
            InsetsImplBase insetsImplBase = result.impl;
            // computeFor runs on the root view before finish, and the system UI flags are applied
            // only after both.
            insetsImplBase.computeFor(rootView);
            insetsImplBase.finish();
            result.impl.setSystemUiFlags(view.getWindowSystemUiVisibility());
        }
        return result;
    }

    /**
     * Only InsetsImplLegacy implementations hold platform insets; for any other implementation
     * this returns null.
     */
    public final WindowInsets toWindowInsets() {
        InsetsImplBase insetsImplBase = this.impl;
        if (insetsImplBase instanceof InsetsImplLegacy) {
            return ((InsetsImplLegacy) insetsImplBase).insets;
        }
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InsetsCompat)) {
            return false;
        }
        InsetsCompat other = (InsetsCompat) obj;
        return Objects.equals(this.impl, other.impl);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        InsetsImplBase insetsImplBase = this.impl;
        if (insetsImplBase == null) {
            return 0;
        }
        return insetsImplBase.hashCode();
    }

    public InsetsCompat() {
        this.impl = new InsetsImplBase(this);
    }

    /**
     * Picks the newest implementation the device supports; each one receives this wrapper and the
     * platform insets.
     */
    public InsetsCompat(WindowInsets windowInsets) {
        InsetsImplBase insetsImplBase;
        if (Build.VERSION.SDK_INT >= 35) {
            insetsImplBase = new InsetsImpl35(this, windowInsets);
        } else if (Build.VERSION.SDK_INT >= 34) {
            insetsImplBase = new InsetsImpl34(this, windowInsets);
        } else if (Build.VERSION.SDK_INT >= 31) {
            insetsImplBase = new InsetsImpl31(this, windowInsets);
        } else if (Build.VERSION.SDK_INT >= 30) {
            insetsImplBase = new InsetsImpl30(this, windowInsets);
        } else if (Build.VERSION.SDK_INT >= 29) {
            insetsImplBase = new InsetsImpl29(this, windowInsets);
        } else if (Build.VERSION.SDK_INT >= 28) {
            insetsImplBase = new InsetsImpl28(this, windowInsets);
        } else {
            insetsImplBase = new InsetsImplPre28(this, windowInsets);
        }
        this.impl = insetsImplBase;
    }
}
