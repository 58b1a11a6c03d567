/*
 * Base wallpaper service of the live (home-screen) and lock-screen clock wallpapers. Each engine
 * it creates is a ClockWallpaperEngine that draws the clock whose settings id getSettings returns:
 * getClockId gives Integer.MIN_VALUE + 1 (the live wallpaper clock) here, and a subclass
 * overrides it for another clock (LockScreenWallpaperService returns Integer.MIN_VALUE + 2).
 */
package unnamed;

import android.service.wallpaper.WallpaperService;

public abstract class AbstractBinaryClockWallpaperService extends WallpaperService {

    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new ClockWallpaperEngine(this);
    }

    /**
     * The clock id whose settings the engine draws; the live wallpaper is Integer.MIN_VALUE + 1.
     */
    public int getClockId() {
        return Integer.MIN_VALUE + 1;
    }

    /**
     * The settings id the engine reads, bbc_widget_ plus this value.
     */
    public final int getSettings() {
        return getClockId();
    }
}
