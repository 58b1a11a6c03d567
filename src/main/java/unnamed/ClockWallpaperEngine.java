/*
 * Draws a clock onto a live wallpaper surface and redraws it on a timer while it is visible.
 * onVisibilityChanged starts the cycle by posting a FrameTask with the current generation.
 * scheduleFrame draws a frame and posts the next task, timed to the next second or minute
 * boundary. Every stop path (hidden, surface destroyed, engine destroyed) goes through
 * cancelFrames, which clears the handler queue and bumps generation, so a task carrying an older
 * value does nothing.
 */
package unnamed;

import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public final class ClockWallpaperEngine extends WallpaperService.Engine {

    public final AbstractBinaryClockWallpaperService service;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public boolean visible;
    // Bumping the generation invalidates frames that are already scheduled.
    public int generation;

    public ClockWallpaperEngine(AbstractBinaryClockWallpaperService service) {
        service.super();
        this.service = service;
    }

    /**
     * Returns without drawing when there is no holder or the canvas cannot be locked. The finally
     * block posts the canvas only if it was locked, so a throw from the renderer still releases
     * it.
     */
    public final void drawFrame() {
        SurfaceHolder holder = getSurfaceHolder();
        if (holder == null) {
            return;
        }
        Canvas canvas = null;
        try {
            canvas = holder.lockCanvas();
            if (canvas == null) {
                return;
            }
            ClockRenderer.drawWallpaperClock(canvas, service, service.getSettings(),
                    canvas.getWidth(), canvas.getHeight(), null);
        } finally {
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    public final void cancelFrames() {
        generation++;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Times the next frame to the clock. With a 60,000 ms step and now % step = 45,300, delay is
     * 14,700 ms, which lands on the next whole minute. With seconds shown, now % 1000 = 250 gives
     * 750 ms.
     */
    public final void scheduleFrame(int generationAtScheduleTime) {
        if (!visible || generationAtScheduleTime != generation) {
            return;
        }
        drawFrame();
        boolean includeSeconds = WidgetSettings.isSecondsOrDateVisible(service, service.getSettings());
        long now = System.currentTimeMillis();
        long step = includeSeconds ? 1000L : 60_000L;
        long delay = step - (now % step);
        handler.postDelayed(new FrameTask(this, generationAtScheduleTime, (byte) 1), delay);
    }

    @Override
    public final void onCreate(SurfaceHolder surfaceHolder) {
        super.onCreate(surfaceHolder);
        setTouchEventsEnabled(false);
    }

    @Override
    public final void onDestroy() {
        cancelFrames();
        super.onDestroy();
    }

    @Override
    public final void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        visible = isVisible;
        if (isVisible) {
            // Cancelling before posting drops any pending chain, so becoming visible twice never
            // leaves two loops running.
            cancelFrames();
            handler.post(new FrameTask(this, generation, (byte) 0));
        } else {
            cancelFrames();
        }
    }

    @Override
    public final void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        super.onSurfaceChanged(surfaceHolder, format, width, height);
        if (visible) {
            drawFrame();
        }
    }

    @Override
    public final void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
        cancelFrames();
        super.onSurfaceDestroyed(surfaceHolder);
    }
}
