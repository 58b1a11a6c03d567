/*
 * Shows a clock drawn into a bitmap that fills an immersive full-screen ImageView, with three
 * tappable zone views laid over it and two buttons for settings and close. onResume picks the
 * keep-screen-on policy and starts a chain of ticks on the main-thread handler. Each tick runs
 * through scheduleTick, which redraws with refreshClock and posts the next tick at the next second
 * or minute boundary. The generation counter ties every posted TickRunnable to one schedule, so
 * bumping it and clearing the handler cancels the chain. Settings are read with Integer.MIN_VALUE
 * as the widget id, the same id sent to MainActivity.
 */
package com.ralrilio.bbc;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import unnamed.ZoneClickListener;
import unnamed.ClockRenderer;
import androidx.core.view.ViewCompat;
import unnamed.BaseActivity;
import unnamed.BatteryReceiver;
import unnamed.FileUtils;
import unnamed.Keys;
import unnamed.LayoutListener;
import unnamed.MarginInsetsListener;
import unnamed.PathUtils;
import unnamed.ReceiverCompat;
import unnamed.StartupHelper;
import unnamed.TickRunnable;
import unnamed.TimeoutParser;
import unnamed.UnhandledOrdinalException;
import unnamed.WidgetSettings;
import unnamed.ZoneAction;
import unnamed.ZoneMask;
import unnamed.ZoneType;

public final class FullScreenClockActivity extends BaseActivity {

  public ImageView imageView;
  public View[] zoneViews;
  /**
   * Bound to the main looper, so ticks and the redraws they trigger run on the UI thread.
   */
  public final Handler handler = new Handler(Looper.getMainLooper());
  /**
   * Non-null only while registered for battery changes; onResume and onPause unregister and clear
   * it so it is never registered twice.
   */
  public BatteryReceiver batteryReceiver;
  // Incremented to invalidate ticks posted by an earlier schedule.
  public int generation;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);

    // The setting's ordinal selects SCREEN_ORIENTATION_SENSOR_PORTRAIT (7) for 2, SENSOR_LANDSCAPE
    // (6) for 1, and UNSPECIFIED (-1) for any other value.
    int orientation = WidgetSettings.getScreenOrientation(this, Integer.MIN_VALUE).ordinal();

    int requestedOrientation;
    if (orientation == 2) {
      requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    } else if (orientation != 1) {
      requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    } else {
      requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }
    setRequestedOrientation(requestedOrientation);

    setContentView(R.layout.activity_full_screen_clock);
    int insetIndex = 0;
    View[] buttons = new View[]{findViewById(R.id.btn_full_screen_settings), findViewById(R.id.btn_full_screen_close)};

    PathUtils.hideSystemBars(this);

    // Keep each button's original margins when window insets are applied.
    do {
      View button = buttons[insetIndex];
      ViewGroup.MarginLayoutParams buttonMargins = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
      int[] baseMargins = new int[]{buttonMargins.leftMargin, buttonMargins.topMargin, buttonMargins.rightMargin, buttonMargins.bottomMargin};
      // The margins are captured once, before any insets arrive, so later inset passes add to the
      // layout's own margins instead of piling up.
      ViewCompat.setOnApplyWindowInsetsListener(button, new MarginInsetsListener(baseMargins, (byte) 6));

      ++insetIndex;
    } while (insetIndex < 2);

    this.imageView = (ImageView) findViewById(R.id.image_full_screen_clock);

    if (savedInstanceState == null) {
      StartupHelper.onFirstCreate(this);
    }

    this.zoneViews = new View[]{findViewById(R.id.full_screen_zone_left), findViewById(R.id.full_screen_zone_middle), findViewById(R.id.full_screen_zone_right)};
    this.zoneViews[0].setOnClickListener(new ZoneClickListener(this, (byte) 0));
    // zoneViews was assigned just above, so these checks cannot fail here.
    if (this.zoneViews == null) { FileUtils.throwUninitialized("zoneViews"); throw null; }
    this.zoneViews[1].setOnClickListener(new ZoneClickListener(this, (byte) 1));
    if (this.zoneViews == null) { FileUtils.throwUninitialized("zoneViews"); throw null; }
    this.zoneViews[2].setOnClickListener(new ZoneClickListener(this, (byte) 2));

    findViewById(R.id.btn_full_screen_settings).setOnClickListener(new ZoneClickListener(this, (byte) 3));
    findViewById(R.id.btn_full_screen_close).setOnClickListener(new ZoneClickListener(this, (byte) 4));

    ImageView imageView = this.imageView;
    if (imageView == null) { FileUtils.throwUninitialized("imageView"); throw null; }
    // Registered on the image view's tree observer so work can follow once the view has a real
    // size; refreshClock does nothing until then.
    LayoutListener listener = new LayoutListener(this, (byte) 1);
    imageView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
  }

  @Override
  public final void onResume() {
    super.onResume();

    // Repeated from onCreate so a setting changed while the activity was in the background takes
    // effect on return.
    int orientation = WidgetSettings.getScreenOrientation(this, Integer.MIN_VALUE).ordinal();

    int requestedOrientation;
    if (orientation == 2) {
      requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    } else if (orientation != 1) {
      requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    } else {
      requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }
    setRequestedOrientation(requestedOrientation);

    // Unregistered first so that switching between timeout modes never leaves an old receiver
    // behind.
    if (this.batteryReceiver != null) {
      this.unregisterReceiver(this.batteryReceiver);
    }
    this.batteryReceiver = null;

    int timeoutValue = this.getSharedPreferences("bbc_settings", MODE_PRIVATE).getInt("screen_timeout", Keys.DEFAULT_TIMEOUT.value);

    int timeoutOrdinal = TimeoutParser.fromValue(timeoutValue).ordinal();

    // Ordinal 0 lets the screen time out, 1 keeps it on only while the device is plugged in, and 2
    // keeps it on always.
    if (timeoutOrdinal == 0) {
      this.setKeepScreenOn(false);
    } else if (timeoutOrdinal == 1) {
      this.batteryReceiver = new BatteryReceiver(this, (byte) 1);

      IntentFilter filter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
      int version = Build.VERSION.SDK_INT;
      Intent intent;
      if (version >= Build.VERSION_CODES.TIRAMISU) {
        // Android 13 and later require an explicit exported choice for runtime receivers.
        intent = ReceiverCompat.registerReceiverApi33(this, this.batteryReceiver, filter, RECEIVER_NOT_EXPORTED);
      } else if (version >= Build.VERSION_CODES.O) {
        intent = ReceiverCompat.registerReceiverApi26(this, this.batteryReceiver, filter, RECEIVER_NOT_EXPORTED);
      } else {
        intent = this.registerReceiver(this.batteryReceiver, filter, ReceiverCompat.getDynamicReceiverPermission(this), null);
      }

      // BATTERY_CHANGED is sticky, so registering returns the latest status at once; a nonzero
      // "plugged" extra means a power source is attached, which sets the initial state before the
      // first broadcast.
      boolean charging = (intent != null && intent.getIntExtra("plugged", 0) != 0);
      this.setKeepScreenOn(charging);
    } else if (timeoutOrdinal == 2) {
      this.setKeepScreenOn(true);
    } else {
      throw new UnhandledOrdinalException();
    }

    // Bumping the generation before clearing the handler makes any tick still holding the old
    // value return without rescheduling, so only one chain runs.
    ++this.generation;
    this.handler.removeCallbacksAndMessages(null);
    this.handler.post(new TickRunnable(this, this.generation, (byte) 0));
  }

  @Override
  public final void onPause() {
    // Stops the tick chain and battery receiver while not visible; onResume starts both again.
    ++this.generation;
    this.handler.removeCallbacksAndMessages(null);

    if (this.batteryReceiver != null) {
      this.unregisterReceiver(this.batteryReceiver);
    }
    this.batteryReceiver = null;

    super.onPause();
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);

    // Reapplied on every focus gain because dialogs or system UI can clear the immersive flags.
    if (hasFocus) {
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
  }

  public final void refreshClock() {
    int width;
    if (this.imageView == null) { FileUtils.throwUninitialized("imageView"); throw null; }
    width = this.imageView.getWidth();

    int height;
    if (this.imageView == null) { FileUtils.throwUninitialized("imageView"); throw null; }
    height = this.imageView.getHeight();

    // Bitmap.createBitmap throws for a zero width or height, which is what the view reports before
    // its first layout.
    if (width <= 0 || height <= 0) {
      return;
    }

    ZoneType zoneType = WidgetSettings.getTapZoneLayout(this, Integer.MIN_VALUE);

    ZoneMask zoneMask;
    // A mask is only built when the layout has zones; it is handed to both the renderer and
    // computeZoneRects.
    if (zoneType.hasZones()) {
      zoneMask = new ZoneMask((byte) 1);
    } else {
      zoneMask = null;
    }

    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

    Canvas canvas = new Canvas(bitmap);

    ClockRenderer.draw(canvas, this, Integer.MIN_VALUE, width, height, zoneMask);

    if (this.imageView == null) { FileUtils.throwUninitialized("imageView"); throw null; }
    Drawable drawable = this.imageView.getDrawable();

    // The old bitmap is fetched before the new one is set, and recycled only afterwards, so the
    // view never draws a recycled bitmap.
    BitmapDrawable oldDrawable = drawable instanceof BitmapDrawable ? (BitmapDrawable)drawable : null;

    if (this.imageView == null) { FileUtils.throwUninitialized("imageView"); throw null; }
    this.imageView.setImageBitmap(bitmap);

    // Free the bitmap that was shown before.
    if (oldDrawable != null) {
      Bitmap oldBitmap = oldDrawable.getBitmap();
      if (oldBitmap != null) {
        oldBitmap.recycle();
      }
    }

    // Each zone size defaults to 33 when the preference is unset.
    int[] widths = new int[]{
        WidgetSettings.getWidgetPreferences(this, Integer.MIN_VALUE).getInt("left_zone_size", 33),
        WidgetSettings.getWidgetPreferences(this, Integer.MIN_VALUE).getInt("middle_zone_size", 33),
        WidgetSettings.getWidgetPreferences(this, Integer.MIN_VALUE).getInt("right_zone_size", 33)
    };

    // One entry per zone view, in left, middle, right order; a null entry hides that zone.
    RectF[] rects = FileUtils.computeZoneRects(zoneType, width, height, zoneMask, widths);

    int index = 0;
    if (this.zoneViews == null) { FileUtils.throwUninitialized("zoneViews"); throw null; }
    int count = this.zoneViews.length;

    if (count <= 0) {
      return;
    }

    do {
      if (this.zoneViews == null) { FileUtils.throwUninitialized("zoneViews"); throw null; }
      View view = this.zoneViews[index];
      RectF rect = rects[index];

      int visibility;
      if (rect == null) {
        visibility = View.GONE;
      } else {
        visibility = View.VISIBLE;
      }
      view.setVisibility(visibility);

      if (rect != null) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.getClass();
        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams)params;

        int left = (int)rect.left;
        int top = (int)rect.top;
        int zoneWidth = (int)rect.right - left;
        int zoneHeight = (int)rect.bottom - top;

        // Layout params are written only when a value changed, because setLayoutParams requests a
        // new layout and this runs on every tick.
        if (margins.leftMargin != left || margins.topMargin != top || margins.width != zoneWidth || margins.height != zoneHeight) {
          margins.leftMargin = left;
          margins.topMargin = top;
          margins.width = zoneWidth;
          margins.height = zoneHeight;
          view.setLayoutParams(params);
        }
      }

      ++index;
    } while (index != count);
  }

  public final void scheduleTick(int gen) {
    // A tick from a cancelled schedule carries an older generation and ends here, ending its
    // chain.
    if (gen != this.generation) {
      return;
    } else {
      this.refreshClock();

      boolean showSeconds = WidgetSettings.isSecondsOrDateVisible(this, Integer.MIN_VALUE);
      long now = System.currentTimeMillis();
      long interval = showSeconds ? 1000L : 60000L;
      // Align the next tick to the start of the next second or minute.
      long delay = interval - (now % interval);

      this.handler.postDelayed(new TickRunnable(this, gen, (byte) 1), delay);
    }
  }

  public final void handleZoneAction(ZoneAction action) {
    switch (action.ordinal()) {
      case 0:
        return;
      case 1:
        startActivity(new Intent(this, MainActivity.class).putExtra("appWidgetId", Integer.MIN_VALUE));
        return;
      case 2:
        startActivity(new Intent("android.intent.action.SHOW_ALARMS").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return;
      case 3:
        // These toggles only change what is drawn, so an immediate redraw is enough and the tick
        // timing stays as it is. 3 is BCD, 4 decimal labels, 5 bit labels, as in the widget.
        WidgetSettings.toggleShowAsBcd(this, Integer.MIN_VALUE);
        this.refreshClock();
        return;
      case 4:
        WidgetSettings.toggleShowDecimalLabels(this, Integer.MIN_VALUE);
        this.refreshClock();
        return;
      case 5:
        WidgetSettings.toggleOnOffLabels(this, Integer.MIN_VALUE);
        this.refreshClock();
        return;
      case 6:
        // Seconds and date visibility decide whether ticks are 1 s or 60 s apart, so the chain is
        // restarted under a new generation to use the new interval at once.
        WidgetSettings.toggleShowSeconds(this, Integer.MIN_VALUE);
        ++this.generation;
        this.handler.removeCallbacksAndMessages(null);
        this.handler.post(new TickRunnable(this, this.generation, (byte) 0));
        return;
      case 7:
        WidgetSettings.toggleShowDate(this, Integer.MIN_VALUE);
        ++this.generation;
        this.handler.removeCallbacksAndMessages(null);
        this.handler.post(new TickRunnable(this, this.generation, (byte) 0));
        return;
      default:
        throw new UnhandledOrdinalException();
    }
  }

  public final void setKeepScreenOn(boolean keep) {
    if (keep) {
      // FLAG_KEEP_SCREEN_ON holds the display on only while this window is visible.
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    } else {
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
  }
}
