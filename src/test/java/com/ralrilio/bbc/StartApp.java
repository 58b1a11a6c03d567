/*
 * Starts the app under Robolectric as a user would and writes what it shows as a PNG under target/.
 * Run: mvn -B -ntp test -Dtest=StartApp [-Dactivity=Name] [-Dextras=key=value,...] [-Dmode=widget|wallpaper]
 * With no activity it launches the launcher activity; an extra whose value is a whole number is
 * passed as an int. It prints the texts the window shows.
 * -Dmode=widget places one DigitalClockWidget through the widget manager, lets the provider update
 * it and writes the widget's picture (DigitalClockWidget.png); -Dmode=wallpaper with
 * -Dservice=LiveClockWallpaperService or LockScreenWallpaperService (short or full name) creates
 * that service and its engine, lets the engine draw one frame onto a bitmap-backed surface and
 * writes it (<Service>.png).
 */
package com.ralrilio.bbc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import com.android.internal.view.BaseSurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import brinera.DigitalClockWidget;

/**
 * Native graphics mode makes drawing into a Bitmap produce real pixels, which every PNG written
 * here depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The mode property picks the path: "widget" and "wallpaper" return after their own run,
        // and any other value, including the empty default, starts an activity.
        Context context = RuntimeEnvironment.getApplication();
        String mode = System.getProperty("mode", "");
        if (mode.equals("widget")) {
            startWidget(context);
            return;
        }
        if (mode.equals("wallpaper")) {
            startWallpaper(System.getProperty("service", "LiveClockWallpaperService"));
            return;
        }
        String name = System.getProperty("activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        } else {
            // A name with a dot is a full class name; otherwise the app package is prefixed, so
            // "MainActivity" becomes com.ralrilio.bbc.MainActivity.
            intent = new Intent().setClassName(context, name.contains(".") ? name : "com.ralrilio.bbc." + name);
        }
        // Pairs split on commas and then at their first '=', so "a=b=c" gives key a and value
        // "b=c", and no value can hold a comma; the empty default yields one empty string, which
        // is skipped like "=5" or a pair with no '='.
        for (String pair : System.getProperty("extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            // Only an optional minus and digits make an int: "-12" is passed as -12, "1.5" and
            // "+3" stay strings, and digits beyond the int range make parseInt throw.
            if (value.matches("-?\\d+")) {
                intent.putExtra(key, Integer.parseInt(value));
            } else {
                intent.putExtra(key, value);
            }
        }
        ComponentName component = intent.getComponent();
        ActivityInfo info = context.getPackageManager().getActivityInfo(component, PackageManager.GET_META_DATA);
        // For an activity-alias, targetActivity names the class that actually exists, which
        // Class.forName can load; otherwise the info's own name is used.
        String className = info.targetActivity != null ? info.targetActivity : info.name;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(className);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
        // Idling runs work posted during startup, so the window is drawn after it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView().getRootView();
        String simple = cls.getSimpleName();
        write(root, simple);
        System.out.println("Started " + component.getClassName() + (activity.isFinishing() ? " (finishing)" : " (resumed)"));
        printTexts(root);
    }

    static void startWidget(Context context) throws Exception {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int id = shadowOf(manager).createWidget(DigitalClockWidget.class, R.layout.widget_clock);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View view = shadowOf(manager).getViewFor(id);
        // The widget_image view must hold a BitmapDrawable here, or the casts throw.
        Bitmap picture = ((BitmapDrawable) ((ImageView) view.findViewById(R.id.widget_image)).getDrawable()).getBitmap();
        save(picture, "DigitalClockWidget");
        // getNextStartedService consumes the next intent recorded by startService and yields null
        // when none was started.
        System.out.println("Placed DigitalClockWidget " + id + "; update service started: "
                + shadowOf((android.app.Application) context).getNextStartedService());
        // Names and ids pair by index; a zone view that is not VISIBLE prints none.
        String[] names = {"left", "middle", "right"};
        int[] zones = {R.id.widget_zone_left, R.id.widget_zone_middle, R.id.widget_zone_right};
        for (int i = 0; i < 3; i++) {
            View zone = view.findViewById(zones[i]);
            System.out.println("  zone " + names[i] + ": " + (zone.getVisibility() == View.VISIBLE ? "tappable" : "none"));
        }
    }

    /** A surface whose canvas is a bitmap, since the engine's own holder has none here. */
    public static final class BitmapHolder extends BaseSurfaceHolder {
        /**
         * Each lockCanvas wraps this same bitmap in a new Canvas, so everything the engine draws
         * stays in it and unlock has nothing to post.
         */
        final Bitmap bitmap;

        BitmapHolder(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override public Canvas lockCanvas() { return new Canvas(bitmap); }
        @Override public void unlockCanvasAndPost(Canvas canvas) { }
        @Override public void onUpdateSurface() { }
        @Override public void onRelayoutContainer() { }
        @Override public boolean onAllowLockCanvas() { return true; }
        @Override public boolean isCreating() { return false; }
        @Override public void setFixedSize(int width, int height) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
    }

    /** Hands engine a holder drawing into bitmap (its getSurfaceHolder() returns that field). */
    public static void giveSurface(WallpaperService.Engine engine, Bitmap bitmap) throws Exception {
        // getDeclaredField throws NoSuchFieldException if the Engine class has no such field;
        // setAccessible lets the write pass its access modifier.
        Field field = WallpaperService.Engine.class.getDeclaredField("mSurfaceHolder");
        field.setAccessible(true);
        field.set(engine, new BitmapHolder(bitmap));
    }

    static void startWallpaper(String name) throws Exception {
        if (!name.contains(".")) {
            // Short names starting with "Live" are taken from brinera and all others from
            // com.ralrilio.bbc.widgets, so "LockScreenWallpaperService" becomes
            // com.ralrilio.bbc.widgets.LockScreenWallpaperService.
            name = name.startsWith("Live") ? "brinera." + name : "com.ralrilio.bbc.widgets." + name;
        }
        @SuppressWarnings("unchecked")
        Class<? extends WallpaperService> cls = (Class<? extends WallpaperService>) Class.forName(name);
        WallpaperService service = Robolectric.buildService(cls).create().get();
        WallpaperService.Engine engine = service.onCreateEngine();
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        // Must come before onCreate, which is handed engine.getSurfaceHolder(), the field just
        // replaced.
        giveSurface(engine, bitmap);
        engine.onCreate(engine.getSurfaceHolder());
        // Only what the engine draws while shown, up to the end of this single idle, reaches the
        // bitmap; it is hidden and destroyed before the picture is saved.
        engine.onVisibilityChanged(true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        engine.onVisibilityChanged(false);
        engine.onDestroy();
        save(bitmap, cls.getSimpleName());
        System.out.println("Drew one frame of " + name + " (engine " + engine.getClass().getSimpleName() + ")");
    }

    static void write(View root, String name) throws Exception {
        // Each size falls back separately when the root has not been laid out: a root of 1080 by 0
        // gives a 1080x1280 picture.
        int w = root.getWidth() > 0 ? root.getWidth() : 720;
        int h = root.getHeight() > 0 ? root.getHeight() : 1280;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        save(bitmap, name);
    }

    static void save(Bitmap bitmap, String name) throws Exception {
        // Output goes to the build.dir property or to target under the working directory, which
        // must exist or FileOutputStream throws; a PNG of the same name is overwritten, and
        // quality 100 is ignored as PNG is lossless.
        File out = new File(System.getProperty("build.dir", "target"), name + ".png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Wrote " + out.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    static void printTexts(View view) {
        // Depth-first in child order; an INVISIBLE or GONE view hides its whole subtree, and empty
        // texts are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println("  text: " + text.toString().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
