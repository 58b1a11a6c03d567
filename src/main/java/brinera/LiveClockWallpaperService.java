package brinera;

import unnamed.AbstractBinaryClockWallpaperService;

/**
 * Overrides nothing, so getClockId keeps the base class result.
 */
public final class LiveClockWallpaperService
	extends AbstractBinaryClockWallpaperService
{
}
