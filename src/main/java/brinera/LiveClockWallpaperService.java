package brinera;

import unnamed.AbstractBinaryClockWallpaperService;

/**
 * Overrides nothing, so getFlagsForEngine keeps the base class result.
 */
public final class LiveClockWallpaperService
	extends AbstractBinaryClockWallpaperService
{
}
