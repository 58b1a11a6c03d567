/*
 * Lookups from a stored code to the clock's label, fit, direction and date enums. An unknown code
 * gives the default from WidgetDefaults.
 */
package unnamed;

/**
 * Each lookup is a linear scan over values() matched on the id field; for the shown enums, id,
 * value and code are set to the same number.
 */
public final class ClockEnums {
    public static LabelText labelTextFromId(int id) {
        for (LabelText e : LabelText.values()) if (e.id == id) return e;
        return WidgetDefaults.DEFAULT_LABEL_TEXT;
    }

    /**
     * A stale or out-of-range stored code falls back to the default rather than throwing; for
     * ClockFit, 0 is Fit and 1 is Fill.
     */
    public static ClockFit clockFitFromId(int id) {
        for (ClockFit e : ClockFit.values()) if (e.id == id) return e;
        return WidgetDefaults.DEFAULT_CLOCK_FIT;
    }

    /**
     * clockDirectionFromId(1) gives Horizontal. clockDirectionFromId(5) matches nothing and
     * returns WidgetDefaults.DEFAULT_CLOCK_DIRECTION.
     */
    public static ClockDirection clockDirectionFromId(int id) {
        for (ClockDirection e : ClockDirection.values()) if (e.id == id) return e;
        return WidgetDefaults.DEFAULT_CLOCK_DIRECTION;
    }

    public static DateDirection dateDirectionFromId(int id) {
        for (DateDirection e : DateDirection.values()) if (e.id == id) return e;
        return WidgetDefaults.DEFAULT_DATE_DIRECTION;
    }

    public static DatePosition datePositionFromId(int id) {
        for (DatePosition e : DatePosition.values()) if (e.id == id) return e;
        return WidgetDefaults.DEFAULT_DATE_POSITION;
    }

    public static DecimalLabelPosition decimalLabelPositionFromId(int id) {
        for (DecimalLabelPosition e : DecimalLabelPosition.values()) if (e.id == id) return e;
        return WidgetDefaults.DEFAULT_DECIMAL_LABEL_POSITION;
    }
}
