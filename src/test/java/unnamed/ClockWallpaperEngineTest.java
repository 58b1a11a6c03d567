/*
 * Checks that the live and lock-screen wallpaper services each draw a clock into a bitmap surface
 * while visible, redraw every second, stop when hidden, and survive a holder that gives no canvas.
 * Each engine is built from its service, handed a bitmap as its surface, created, and then made
 * visible; the main looper is advanced to run the drawing it schedules. Drawn output is judged by
 * counting pixels of a given colour.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import com.ralrilio.bbc.StartApp;
import com.ralrilio.bbc.widgets.LockScreenWallpaperService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import brinera.LiveClockWallpaperService;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClockWallpaperEngineTest {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds an engine from its service and gives it the bitmap as its surface before onCreate, so
     * later draws land in that bitmap.
     */
    WallpaperService.Engine engine(Class<? extends WallpaperService> service, Bitmap surface) throws Exception {
        WallpaperService.Engine engine = Robolectric.buildService(service).create().get().onCreateEngine();
        StartApp.giveSurface(engine, surface);
        engine.onCreate(engine.getSurfaceHolder());
        return engine;
    }

    /**
     * Samples every second pixel in each direction, so a 360 by 640 bitmap gives 180 × 320 =
     * 57,600 samples; the thresholds below count these samples.
     */
    static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                n += bitmap.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void eachWallpaperDrawsItsOwnClockWhileVisible() throws Exception {
        // Only the settings for Integer.MIN_VALUE + 1 turn cells green; the live wallpaper must
        // show green and the lock-screen one must not, drawing red cells instead.
        app.getSharedPreferences("bbc_widget_" + (Integer.MIN_VALUE + 1), 0).edit()
                .putInt("on_color", 0xff00ff00).putInt("off_color", 0xff00ff00).commit();
        Bitmap live = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        Bitmap lock = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        engine(LiveClockWallpaperService.class, live).onVisibilityChanged(true);
        engine(LockScreenWallpaperService.class, lock).onVisibilityChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(count(live, 0xff00ff00) > 1000);
        assertEquals(0, count(lock, 0xff00ff00));
        assertTrue(count(lock, 0xffff0000) > 100);
    }

    @Test
    public void aSurfaceWithoutACanvasIsSkipped() {
        // the engine's own holder has no surface here: lockCanvas() gives null
        WallpaperService.Engine engine = Robolectric.buildService(LiveClockWallpaperService.class).create().get().onCreateEngine();
        // No assertion: the test passes if two seconds of scheduled redraws run without an
        // exception while lockCanvas() gives null.
        engine.onVisibilityChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        engine.onVisibilityChanged(false);
    }

    @Test
    public void drawsAgainEachSecondUntilHidden() throws Exception {
        Bitmap surface = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        WallpaperService.Engine engine = engine(LiveClockWallpaperService.class, surface);
        engine.onVisibilityChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing to transparent between frames proves the red counted next comes from a new draw
        // one second later.
        surface.eraseColor(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(count(surface, 0xffff0000) > 100);
        engine.onVisibilityChanged(false);
        // After hiding, two seconds pass with no red appearing, so no draw is still scheduled.
        surface.eraseColor(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, count(surface, 0xffff0000));
    }
}
