/*
 * Look of the settings controls: colour buttons tinted with the colour they stand for, the
 * open/closed indicator of a section header, the home-screen wallpaper shown behind previews, and
 * spinner listeners wrapped for the settings screen.
 */
package unnamed;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

public final class ColorTinter {
    public static void tint(View button, int color) {
        ViewCompat.setBackgroundTintList(button, ColorStateList.valueOf(color));
    }

    public static void applyTint(View button, int color) {
        tint(button, color);
    }

    public static void setButtonColor(View button, int color) {
        tint(button, color);
    }

    /**
     * Shows whether a section is open: an up arrow while its views show, a down arrow while they
     * are hidden. The arrow goes into the header's image view, or after the header's title text.
     */
    public static void applyIndicator(Activity activity, LinearLayout header, boolean expanded) {
        Drawable arrow = ContextCompat.getDrawable(activity, expanded ? android.R.drawable.arrow_up_float : android.R.drawable.arrow_down_float);
        for (int i = header.getChildCount() - 1; i >= 0; i--) {
            View child = header.getChildAt(i);
            if (child instanceof ImageView) {
                ((ImageView) child).setImageDrawable(arrow);
                return;
            }
        }
        for (int i = 0; i < header.getChildCount(); i++) {
            View child = header.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, arrow, null);
                return;
            }
        }
    }

    public static void setSectionExpanded(Activity activity, LinearLayout header, boolean expanded) {
        applyIndicator(activity, header, expanded);
    }

    /** The current home-screen wallpaper, or the system's built-in one when it cannot be read (null without a wallpaper service). */
    public static Drawable homeScreenDrawable(Activity activity) {
        WallpaperManager manager;
        try {
            manager = WallpaperManager.getInstance(activity);
        } catch (LinkageError e) {
            // no wallpaper service on this host: the preview shows no backdrop
            return null;
        }
        try {
            Drawable drawable = manager.getDrawable();
            if (drawable != null) {
                return drawable;
            }
        } catch (RuntimeException e) {
            // reading the wallpaper can need a permission the app does not hold
        }
        return manager.getBuiltInDrawable();
    }

    public static Drawable getWallpaperDrawable(Activity activity) {
        return homeScreenDrawable(activity);
    }

    public static AdapterView.OnItemSelectedListener wrap(SpinnerListener listener) {
        return new SelectionListenerAdapter(listener, (byte) 0);
    }
}
