/*
 * Robolectric tests that drive the DigitalClockWidget provider through a shadowed
 * AppWidgetManager. Widgets are created by the shadow, broadcasts are handed straight to the
 * provider's onReceive, and the main looper is drained so queued work finishes before anything is
 * checked. The checks read either the bitmap last put into the widget_image view or the widget's
 * settings. Settings live in one SharedPreferences file per widget, named bbc_widget_ plus its id,
 * and a test writes that file before creating a widget to steer what the widget draws. Counting
 * exact pixel colours in the bitmap shows whether a colour setting reached the picture.
 */
package brinera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.ralrilio.bbc.MainActivity;
import com.ralrilio.bbc.R;
import com.ralrilio.bbc.widgets.ClockUpdateService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowApplication;

/**
 * NATIVE graphics mode makes drawing into a Bitmap produce real pixels, which getPixel and sameAs
 * below depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DigitalClockWidgetTest {
    Application app;
    AppWidgetManager manager;
    ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        manager = AppWidgetManager.getInstance(app);
        widgets = shadowOf(manager);
    }

    /**
     * Returns the bitmap the provider last set on widget_image of widget id. A ClassCastException
     * here means the drawable was not a BitmapDrawable.
     */
    Bitmap picture(int id) {
        ImageView image = widgets.getViewFor(id).findViewById(R.id.widget_image);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    /**
     * Counts exact ARGB matches only, so anti-aliased edge pixels of a nearby shade are not
     * counted. For example, a 10x10 bitmap with half its pixels in the colour gives 50.
     */
    static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                n += bitmap.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return n;
    }

    /**
     * Calls onReceive directly rather than broadcasting, then idles the main looper so anything
     * queued on the main thread runs before the assertions.
     */
    void deliver(int id, Intent intent) {
        widgets.getAppWidgetProviderFor(id).onReceive(app, intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachWidgetShowsTheClockOfItsOwnSettings() {
        // Store 2 is written before either widget exists. Both colours are green so every cell is
        // green whatever the time. The assertion that second is 2 pins which widget reads this
        // store.
        app.getSharedPreferences("bbc_widget_2", 0).edit().putInt("on_color", 0xff00ff00).putInt("off_color", 0xff00ff00).commit();
        int first = widgets.createWidget(DigitalClockWidget.class, R.layout.widget_clock);
        int second = widgets.createWidget(DigitalClockWidget.class, R.layout.widget_clock);
        assertEquals(2, second);
        // The first widget has no stored settings, so it draws with its default colours: no pure
        // green, but well over 100 pure red pixels.
        assertEquals(0, count(picture(first), 0xff00ff00));
        assertTrue(count(picture(second), 0xff00ff00) > 1000);
        assertTrue(count(picture(first), 0xffff0000) > 100);

        // a changed setting shows once the provider redraws (as Save and the service do)
        app.getSharedPreferences("bbc_widget_" + first, 0).edit().putInt("on_color", 0xff0000ff).commit();
        // The update intent lists only widget first, so only that widget redraws. Once on_color is
        // blue no red remains, which shows the red pixels came from the on colour.
        deliver(first, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {first}));
        assertEquals(0, count(picture(first), 0xffff0000));
        assertTrue(count(picture(first), 0xff0000ff) > 100);
    }

    @Test
    public void optionsChangeRedrawsAtTheNewSize() {
        int id = widgets.createWidget(DigitalClockWidget.class, R.layout.widget_clock);
        // The options are in dp, and the provider must draw at the minimum width by the maximum
        // height. So 300x200 dp becomes a bitmap of 300*density by 200*density pixels, e.g.
        // 450x300 at density 1.5.
        Bundle options = new Bundle();
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 300);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 200);
        manager.updateAppWidgetOptions(id, options);
        deliver(id, new Intent(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id).putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, options));
        float density = app.getResources().getDisplayMetrics().density;
        assertEquals((int) (300 * density), picture(id).getWidth());
        assertEquals((int) (200 * density), picture(id).getHeight());
    }

    @Test
    public void enabledStartsAndDisabledStopsTheUpdateService() {
        int id = widgets.createWidget(DigitalClockWidget.class, R.layout.widget_clock);
        ShadowApplication shadow = shadowOf(app);
        // Discards services started during createWidget, so getNextStartedService returns the one
        // the ENABLED broadcast starts.
        shadow.clearStartedServices();
        deliver(id, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        assertEquals(ClockUpdateService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());
        deliver(id, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        assertEquals(ClockUpdateService.class.getName(), shadow.getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void deletedClearsOnlyThatWidgetsSettings() {
        int id = widgets.createWidget(DigitalClockWidget.class, R.layout.widget_clock);
        app.getSharedPreferences("bbc_widget_" + id, 0).edit().putBoolean("show_seconds", false).commit();
        // Store 9 belongs to no created widget. It shows that deleting a widget empties only its
        // own store and leaves other bbc_widget_ stores in place.
        app.getSharedPreferences("bbc_widget_9", 0).edit().putBoolean("show_seconds", false).commit();
        deliver(id, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        assertTrue(app.getSharedPreferences("bbc_widget_" + id, 0).getAll().isEmpty());
        assertFalse(app.getSharedPreferences("bbc_widget_9", 0).getAll().isEmpty());
    }

    @Test
    public void tapOnAToggleZoneTogglesItsSettingAndRedraws() {
        // Code 6 is ZoneAction.ToggleSeconds. The store is keyed 1, the id the first created
        // widget is expected to get. The check further down reads show_seconds with default true,
        // so only a stored false passes.
        app.getSharedPreferences("bbc_widget_1", 0).edit().putInt("middle_zone_action", 6).commit();
        int id = widgets.createWidget(DigitalClockWidget.class, R.layout.widget_clock);
        // The bitmap is kept to compare with the one after the tap; a different bitmap shows that
        // the provider redrew after the toggle.
        Bitmap before = picture(id);
        // the zone's PendingIntent sends com.RalriLio.BBC.ACTION_WIDGET_TAP to the provider
        widgets.getViewFor(id).findViewById(R.id.widget_zone_middle).performClick();
        // The click fires the zone's PendingIntent to the provider; idling lets that broadcast and
        // the redraw run.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(app.getSharedPreferences("bbc_widget_" + id, 0).getBoolean("show_seconds", true));
        assertFalse(before.sameAs(picture(id)));
    }

    @Test
    public void settingsAndAlarmsZonesOpenTheirScreens() {
        int id = widgets.createWidget(DigitalClockWidget.class, R.layout.widget_clock);
        View view = widgets.getViewFor(id);
        // With no stored settings the defaults apply: three zones with a do-nothing middle action,
        // whose view is GONE.
        assertEquals(View.GONE, view.findViewById(R.id.widget_zone_middle).getVisibility());
        view.findViewById(R.id.widget_zone_left).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), settings.getComponent().getClassName());
        // The settings intent must carry the widget id so MainActivity edits that widget's store.
        assertEquals(id, settings.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        view.findViewById(R.id.widget_zone_right).performClick();
        assertEquals("android.intent.action.SHOW_ALARMS", shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void bootRestartsUpdatesOnlyWhenAWidgetExists() {
        ShadowApplication shadow = shadowOf(app);
        // This goes through the registered boot receiver rather than deliver. With no widget
        // placed nothing may start; after createWidget the same broadcast must start
        // ClockUpdateService.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadow.getNextStartedService());
        widgets.createWidget(DigitalClockWidget.class, R.layout.widget_clock);
        shadow.clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ClockUpdateService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());
    }
}
