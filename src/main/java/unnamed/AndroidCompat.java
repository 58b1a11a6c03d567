/*
 * Static helpers that call Android framework APIs directly, mostly one-line forwards for insets,
 * themes, popups and lifecycle callbacks. The two larger pieces are a color state list loader and
 * a receiver permission lookup. The loader checks a shared cache under a lock, then inflates from
 * XML and stores the result. The lookup throws when neither candidate permission is granted.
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
import android.widget.PopupWindow;

import com.ralrilio.bbc.FullScreenClockActivity;

public abstract class AndroidCompat {
   public static void copySystemWindowInsets(View view, Rect inOutRect, Rect outLocalInsets) {
      // Builds WindowInsets from the rectangle and lets the view take its local share into
      // outLocalInsets. The remaining system window insets are written back into inOutRect.
      Insets insets = view.computeSystemWindowInsets((new WindowInsets.Builder()).setSystemWindowInsets(Insets.of(inOutRect)).build(), outLocalInsets).getSystemWindowInsets();
      inOutRect.set(insets.left, insets.top, insets.right, insets.bottom);
   }

   public static ColorStateList loadColorStateList(Context context, int id) {
      Resources resources = context.getResources();
      Resources.Theme theme = context.getTheme();
      ColorCacheKey cacheKey = new ColorCacheKey(resources, theme);
      ColorStateList cached = null;
      synchronized (ColorStateListCache.lock) {
         SparseArray entries = (SparseArray)ColorStateListCache.cache.get(cacheKey);
         if (entries != null && entries.size() > 0) {
            ColorCacheEntry entry = (ColorCacheEntry)entries.get(id);
            if (entry != null) {
               // A cached entry counts only if the configuration is unchanged and the theme hash
               // matches, where no theme pairs with hash 0. A stale entry is removed so that it is
               // rebuilt below.
               if (entry.configuration.equals(resources.getConfiguration()) && (theme == null && entry.themeHash == 0 || theme != null && entry.themeHash == theme.hashCode())) {
                  cached = entry.value;
               } else {
                  entries.remove(id);
               }
            }
         }
      }

      if (cached != null) {
         return cached;
      }

      // Each thread reuses its own TypedValue, so concurrent loads never share one.
      ThreadLocal typedValues = ColorStateListCache.typedValues;
      TypedValue tv = (TypedValue)typedValues.get();
      if (tv == null) {
         tv = new TypedValue();
         typedValues.set(tv);
      }

      resources.getValue(id, tv, true);
      ColorStateList value = null;
      // TypedValue types 28 to 31 are the framework's color-integer types; only other types are
      // inflated as XML.
      if (tv.type < 28 || tv.type > 31) {
         XmlResourceParser parser = resources.getXml(id);

         try {
            value = ColorListInflater.inflate(resources, parser, theme);
         } catch (Exception e) {
            Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e);
         } finally {
            parser.close();
         }
      }

      // Only XML-inflated lists are cached; framework-loaded ones are fetched again on every call.
      if (value != null) {
         ColorStateListCache.put(cacheKey, id, value, theme);
      } else {
         value = resources.getColorStateList(id, theme);
      }

      return value;
   }

   public static String packageNameOf(Context context) {
      return context.getOpPackageName();
   }

   public static String getDynamicReceiverPermission(FullScreenClockActivity activity) {
      String permission = activity.getApplicationContext().getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
      // 0 is PackageManager.PERMISSION_GRANTED. The package-name form is tried first, then on API
      // 29 and up the op-package-name form.
      if (ContextHelper.checkSelfPermission(activity, permission) == 0) {
         return permission;
      } else {
         if (Build.VERSION.SDK_INT >= 29) {
            permission = activity.getOpPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
            if (ContextHelper.checkSelfPermission(activity, permission) == 0) {
               return permission;
            }
         }

         throw new RuntimeException(StringHelper.concat("Permission ", permission, " is required by your application to receive broadcasts, please add it to your manifest"));
      }
   }

   public static Insets createInsets(int left, int top, int right, int bottom) {
      return Insets.of(left, top, right, bottom);
   }

   public static void rebaseTheme(Resources.Theme theme) {
      theme.rebase();
   }

   public static final void registerLifecycleCallbacks(Activity activity, ActivityTracker.Callbacks callbacks) {
      activity.registerActivityLifecycleCallbacks(callbacks);
   }

   public static void applyEpicenterBounds(AppPopupWindow popup, Rect bounds) {
      popup.setEpicenterBounds(bounds);
   }

   public static void clipToScreen(AppPopupWindow popup) {
      popup.setIsClippedToScreen(true);
   }

   public static void disableTouchModal(PopupWindow window) {
      window.setTouchModal(false);
   }
}
