package com.ralrilio.bbc.widgets;

import unnamed.AbstractBinaryClockWallpaperService;

/**
 * Lock-screen variant of the binary clock wallpaper service.
 * Delegates all work to AbstractBinaryClockWallpaperService;
 * only the clock id returned by getClockId differs: the lock-screen clock.
 */
public final class LockScreenWallpaperService extends AbstractBinaryClockWallpaperService {
    /**
     * Returns the int form of 0x80000002; it is negative because bit 31 is set.
     */
    @Override
    public int getClockId() {
        // 0x80000002
        return -2147483646;
    }
}
