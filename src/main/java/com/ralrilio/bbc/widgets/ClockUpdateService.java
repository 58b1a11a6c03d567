package com.ralrilio.bbc.widgets;

import android.app.ForegroundServiceStartNotAllowedException;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.ralrilio.bbc.MainActivity;
import com.ralrilio.bbc.R;

import brinera.DigitalClockWidget;

import unnamed.ErrorReporter;
import unnamed.WidgetSettings;
import unnamed.ClockRenderer;

/**
 * Foreground service that keeps the clock widgets up to date from a
 * main-thread {@link Handler}.
 *
 * <p>Each tick is posted at the next second boundary while any widget needs
 * per-second updates, otherwise at the next minute boundary. Widgets that do
 * not need seconds are redrawn only when the minute changes.
 *
 * <p>After 3 consecutive ticks without any widget, the service stops itself.
 *
 * <p>If the system refuses to start the service in the foreground, this is
 * recorded in the settings and the service stops; otherwise
 * {@code onStartCommand} returns {@code START_STICKY}.
 */
public final class ClockUpdateService extends Service {

    private static final int EMPTY_TICK_LIMIT = 3;          // consecutive empty-widget results

    public Handler handler;
    public boolean stopped = false;
    public int generation = 0;
    public int emptyTickCount = 0;

    @Override
    public void onDestroy() {
        // Marks the service stopped and bumps the generation so any tick still queued returns at
        // the guard in scheduleUpdate.
        stopped = true;
        generation++;
        handler = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) { return null; }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Notification channels exist only from API 26 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = getSystemService(NotificationManager.class);
            // The channel is created only on the first start; later starts reuse the existing
            // "bbc_widget" channel.
            if (nm.getNotificationChannel("bbc_widget") == null) {
                NotificationChannel ch = new NotificationChannel("bbc_widget",
                        "Binary Clock Widget", NotificationManager.IMPORTANCE_MIN);
                ch.setShowBadge(false);
                nm.createNotificationChannel(ch);
            }
            try {
                Intent launchIntent = new Intent(this, MainActivity.class);
                PendingIntent pending = PendingIntent.getActivity(
                        this, 0, launchIntent,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                Notification notification = new Notification.Builder(this, "bbc_widget")
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle("Binary Clock Widget")
                        .setOngoing(true)
                        .setVisibility(Notification.VISIBILITY_SECRET)
                        .setContentIntent(pending)
                        .build();
                startForeground(1001, notification);
            } catch (IllegalStateException e) {
                // The SDK check comes first because ForegroundServiceStartNotAllowedException
                // exists only from API 31. Any other IllegalStateException is rethrown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        && e instanceof ForegroundServiceStartNotAllowedException) {
                    ErrorReporter.getInstance().report(e);
                    // Records the refusal under "foreground_service_blocked" in "bbc_settings"
                    // before stopping, without restarting.
                    getSharedPreferences("bbc_settings", MODE_PRIVATE).edit()
                            .putBoolean("foreground_service_blocked", true)
                            .apply();
                    stopSelf();
                    return Service.START_NOT_STICKY;
                }
                throw e;
            }
        }

        // Resets the state so a restart after a stop ticks again. lastMinute = -1 makes the first
        // tick redraw every widget.
        stopped = false;
        emptyTickCount = 0;
        lastMinute = -1;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // Remove any update callbacks from the previous generation before scheduling fresh.
        handler.removeCallbacksAndMessages(null);
        // The new generation makes any callback from an earlier start a no-op, even one that was
        // not removed.
        generation++;
        final int currentGeneration = generation;
        handler.post(() -> scheduleUpdate(currentGeneration));
        return Service.START_STICKY;
    }

    // Epoch minute of the last tick; widgets that do not need seconds are only
    // redrawn when this changes.
    public long lastMinute = -1;

    // Runs one tick for the given generation and posts the next one aligned to
    // the next second boundary (when any widget needs seconds, when no widget is
    // present yet, or after a failure) or else to the next minute boundary.
    // Ticks from an older generation, or after the service stopped, do nothing.
    public void scheduleUpdate(int scheduledGeneration) {
        if (stopped || handler == null || scheduledGeneration != generation) return;
        boolean scheduled = true;
        boolean useSecondAlignment = true;
        try {
            AppWidgetManager am = AppWidgetManager.getInstance(this);
            int[] ids = am.getAppWidgetIds(new ComponentName(this, DigitalClockWidget.class));
            if (ids.length == 0) {
                // Counts consecutive empty ticks; the third one stops the service. On the early
                // return, finally still posts the next tick one second out.
                if (++emptyTickCount < EMPTY_TICK_LIMIT) {
                    // No widgets yet — check again at the next second.
                    return;
                }
                // Clearing scheduled keeps finally from posting another tick after stopSelf.
                scheduled = false;
                stopSelf();
                return;
            }
            emptyTickCount = 0;
            // Epoch minute. For example, 90_061_000 ms / 60000 = 1501.
            long nowMin = System.currentTimeMillis() / 60000L;
            boolean minuteTick = nowMin != lastMinute;
            if (minuteTick) lastMinute = nowMin;
            // Starts at minute alignment; any widget with time format tokens switches back to
            // per-second ticks.
            useSecondAlignment = false;
            for (int id : ids) {
                boolean needsSeconds = WidgetSettings.hasTimeFormatTokens(this, id);
                if (needsSeconds) useSecondAlignment = true;
                // Widgets without per-second content refresh only when the minute changes.
                if (!needsSeconds && !minuteTick) continue;
                try {
                    am.updateAppWidget(id, ClockRenderer.buildRemoteViews(this, am, id));
                } catch (OutOfMemoryError oom) {
                    ErrorReporter.getInstance().report(oom);
                }
            }
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
            // Keep ticking every second after a failure.
            useSecondAlignment = true;
        } finally {
            // Reads the field once, since onDestroy may null it between the check and the post.
            Handler currentHandler = handler;
            if (scheduled && !stopped && currentHandler != null && scheduledGeneration == generation) {
                long now = System.currentTimeMillis();
                long intervalMs = useSecondAlignment ? 1_000L : 60_000L;
                // Aligns to the next boundary. With now = 12_345_678, the delay is 322 ms per
                // second or 14_322 ms per minute. The delay is always between 1 and intervalMs.
                long delay = intervalMs - (now % intervalMs);
                currentHandler.postDelayed(() -> scheduleUpdate(scheduledGeneration), delay);
            }
        }
    }
}
