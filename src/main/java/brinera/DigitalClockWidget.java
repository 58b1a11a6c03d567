package brinera;

import unnamed.BaseClockWidgetProvider;

/**
 * AppWidgetProvider for the binary clock widget; all behaviour comes from
 * {@link BaseClockWidgetProvider}.
 */
public final class DigitalClockWidget
	extends BaseClockWidgetProvider
{
}
