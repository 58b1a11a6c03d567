/*
 * Gathers thin wrappers over platform calls plus two heavier helpers. getColorStateList resolves a
 * color state list resource through a shared cache keyed by resources and theme. It checks a
 * cached entry against the current configuration and theme hash; otherwise it inflates the XML
 * itself, caching success and falling back to the framework on failure.
 * getDynamicReceiverPermission builds the package-scoped receiver permission name and insists the
 * app holds it. The remaining methods each forward one call to a view, theme, activity or popup.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowInsets;

import com.ralrilio.bbc.FullScreenClockActivity;

/**
 * API-level compatibility helpers.
 */
public abstract class CompatHelper {
    /**
     * Wraps the given rect as system window insets and lets the view compute what it consumes. It
     * then writes the remaining system insets back into the same rect, while the view's own share
     * goes to outLocalInsets.
     */
    public static void computeWindowInsets(View view, Rect insets, Rect outLocalInsets) {
        WindowInsets computed = view.computeSystemWindowInsets(
                (new WindowInsets.Builder()).setSystemWindowInsets(Insets.of(insets)).build(), outLocalInsets);
        Insets systemInsets = computed.getSystemWindowInsets();
        insets.set(systemInsets.left, systemInsets.top, systemInsets.right, systemInsets.bottom);
    }

    public static ColorStateList getColorStateList(Context context, int id) {
        Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();
        ResourceKey key = new ResourceKey(resources, theme);
        ColorStateList inflated = null;
        CacheEntry cachedEntry = null;
        // The lock is held only for lookup and eviction. An entry whose configuration or theme
        // hash no longer matches is removed, so the slow path below replaces it. A null theme
        // matches only entries stored with hash 0.
        synchronized(ColorStateListCache.LOCK) {
            SparseArray entries = (SparseArray)ColorStateListCache.CACHE.get(key);
            if (entries != null && entries.size() > 0) {
                CacheEntry entry = (CacheEntry)entries.get(id);
                if (entry != null) {
                    if (entry.configuration.equals(resources.getConfiguration()) && (theme == null ? entry.themeHash == 0 : entry.themeHash == theme.hashCode())) {
                        cachedEntry = entry;
                    } else {
                        entries.remove(id);
                    }
                }
            }
        }

        ColorStateList result;
        // A matching entry that holds null falls through to resolution instead of returning null.
        if (cachedEntry != null) {
            result = cachedEntry.value;
            if (result != null) {
                return result;
            }
        }

        // One TypedValue per thread is reused for every lookup, which avoids an allocation per
        // call without sharing the object across threads.
        ThreadLocal typedValueHolder = ColorStateListCache.TYPED_VALUE;
        TypedValue typedValue = (TypedValue)typedValueHolder.get();
        if (typedValue == null) {
            typedValue = new TypedValue();
            typedValueHolder.set(typedValue);
        }

        // Passing true resolves references, so an alias to a color int is classified by its final
        // type.
        resources.getValue(id, typedValue, true);
        int type = typedValue.type;
        // Color integer values (TYPE_FIRST_COLOR_INT..TYPE_LAST_COLOR_INT) are left to the framework.
        boolean isColorInt = true;
        if (type < 28 || typedValue.type > 31) {
            isColorInt = false;
        }

        XmlResourceParser parser;
        if (!isColorInt) {
            parser = resources.getXml(id);

            // Any inflation failure is logged and swallowed. inflated stays null and the framework
            // call below handles the id.
            try {
                inflated = ColorStateListInflater.inflate(resources, parser, theme);
            } catch (Exception e) {
                Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e);
            } finally {
                parser.close();
            }
        }

        if (inflated != null) {
            ColorStateListCache.addToCache(key, id, inflated, theme);
            return inflated;
        } else {
            result = resources.getColorStateList(id, theme);

            return result;
        }
    }

    public static String getOpPackageName(Context context) {
        return context.getOpPackageName();
    }

    /**
     * Tries the application package's permission first; on API 29 and later it retries with the op
     * package name. A check result of 0 counts as held. If neither name is held it throws instead
     * of returning, so callers never receive a name the app lacks.
     */
    public static String getDynamicReceiverPermission(FullScreenClockActivity activity) {
        Context appContext = activity.getApplicationContext();
        StringBuilder builder = new StringBuilder();
        builder.append(appContext.getPackageName());
        builder.append(".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION");
        String permission = builder.toString();
        if (PermissionHelper.checkPermission(activity, permission) != 0) {
            if (Build.VERSION.SDK_INT >= 29) {
                StringBuilder opBuilder = new StringBuilder();
                opBuilder.append(activity.getOpPackageName());
                opBuilder.append(".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION");
                permission = opBuilder.toString();
                if (PermissionHelper.checkPermission(activity, permission) == 0) {
                    return permission;
                }
            }

            throw new RuntimeException(CommonUtils.concat3("Permission ", permission, " is required by your application to receive broadcasts, please add it to your manifest"));
        } else {
            return permission;
        }
    }

    public static Insets createInsets(int left, int top, int right, int bottom) {
        return Insets.of(left, top, right, bottom);
    }

    public static void rebaseTheme(Resources.Theme theme) {
        theme.rebase();
    }

    public static final void registerLifecycleCallbacks(Activity activity, ActivityLifecycleReporter.ActivityLifecycleListener callbacks) {
        activity.registerActivityLifecycleCallbacks(callbacks);
    }

    public static void setEpicenterBoundsCompat(PopupWindowHost popup, Rect bounds) {
        popup.setEpicenterBounds(bounds);
    }

    /**
     * Both popup helpers pass fixed values: clipping is always turned on and touch modal is always
     * turned off.
     */
    public static void setClippedToScreenCompat(PopupWindowHost popup) {
        popup.setIsClippedToScreen(true);
    }

    public static void setTouchModalCompat(PopupWindowHost popup) {
        popup.setTouchModal(false);
    }
}
