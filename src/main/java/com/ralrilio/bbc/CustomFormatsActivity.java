/*
 * Builds a reference screen of date-time pattern letters, showing each symbol with its meaning in
 * two tables: common and other. onCreate reads the zone id from the intent and fills both tables
 * through populateTable. populateTable keeps only the patterns that Keys can both build and format
 * for the current instant in that zone. For each kept row, it stores the empty example cell and
 * its formatter together in previewPairs. refreshRunnable is posted on the main-thread handler
 * while the activity is resumed and removed when it pauses.
 */
package com.ralrilio.bbc;

import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.time.format.DateTimeFormatter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.BuildFlags;
import unnamed.CloseListener;
import unnamed.DeferredTask;
import unnamed.FileUtils;
import unnamed.Keys;
import unnamed.Lists;
import unnamed.Option;

public final class CustomFormatsActivity extends BaseActivity {

	/**
	 * Zone id taken from the "time_zone_id" intent extra; a missing extra becomes an empty string,
	 * and the value is passed unchanged to Keys.zonedNow.
	 */
	public String timeZoneId = "";

	/**
	 * Holds one Option per displayed data row: the row's example TextView first and the
	 * DateTimeFormatter that accepted its pattern second, in the order the rows were added.
	 */
	public final ArrayList previewPairs = new ArrayList();

	/**
	 * Bound to the main looper, so refreshRunnable always runs on the UI thread, where the table's
	 * views may be touched.
	 */
	public final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Posted in onResume and removed in onPause; it must be the same instance both times or
	 * removeCallbacks would not cancel it.
	 */
	public final DeferredTask refreshRunnable = new DeferredTask(this, (byte) 2);

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_formats);
		FileUtils.enableEdgeToEdge(this);
		String extra = getIntent().getStringExtra("time_zone_id");
		// Falls back to an empty string so that later code never receives null from this field.
		timeZoneId = (extra != null) ? extra : "";
		View commonTable = findViewById(R.id.table_common_formats);
		// getClass() throws a NullPointerException here if the layout lacks this table, instead of
		// failing inside populateTable.
		commonTable.getClass();
		populateTable((TableLayout) commonTable, commonFormats);
		View otherTable = findViewById(R.id.table_other_formats);
		otherTable.getClass();
		populateTable((TableLayout) otherTable, otherFormats);
		((Button) findViewById(R.id.btn_close))
				.setOnClickListener(new CloseListener(this, (byte) 2));
	}

	@Override
	public final void onPause() {
		super.onPause();
		// Cancels any pending run so the task does not fire while the activity is not in the
		// foreground.
		handler.removeCallbacks(refreshRunnable);
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Posts rather than runs directly, so the first run happens after onResume has returned.
		handler.post(refreshRunnable);
	}

	/**
	 * Adds a bold header row, then a one-line divider, then one row per entry of list whose
	 * pattern formats without error. The rows keep the list's order.
	 */
	public final void populateTable(TableLayout tableLayout, List list) {
		String symbolTitle = getString(R.string.format_symbol);
		String meaningTitle = getString(R.string.format_meaning);
		String examplesTitle = getString(R.string.format_examples);
		// Only the row view is needed from the header's Option; its example cell is not tracked
		// because headers have no preview.
		Option row = createTableRow(symbolTitle, meaningTitle, examplesTitle, true);
		tableLayout.addView((View) row.first);
		View divider = new View(this);
		// A 1dp height converted with the screen density, e.g. density 2.0 gives toPixels(2.0f);
		// any result below 1 is raised to 1 so the divider never disappears.
		int pixels = BuildFlags.toPixels(1.0f * getResources()
				.getDisplayMetrics().density);
		divider.setLayoutParams(new TableLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				(pixels >= 1) ? pixels : 1));
		// Reads the theme's listDivider drawable so the divider matches the platform list style.
		TypedArray dividerAttrs = obtainStyledAttributes(null,
				new int[] { android.R.attr.listDivider }, 0, 0);
		divider.setBackground(dividerAttrs.getDrawable(0));
		// The TypedArray must be recycled after its drawable is read; it cannot be used after this
		// line.
		dividerAttrs.recycle();
		tableLayout.addView(divider);
		Iterator it = list.iterator();
		while (it.hasNext()) {
			Option pair = (Option) it.next();
			String pattern = (String) pair.first;
			// The second element is a string resource id for the meaning text, stored boxed as an
			// Integer in the static lists.
			int meaningRes = ((Number) pair.second).intValue();
			DateTimeFormatter timeFormatter = null;
			// Patterns that cannot be parsed or formatted for the zone are left out
			try {
				timeFormatter = Keys
						.formatter(pattern);
				// A trial format against the current instant in timeZoneId, with its result thrown
				// away. It only proves that the pattern works for this zone; e.g. a zone-name
				// pattern can fail here even though the pattern itself parsed.
				timeFormatter.format(Keys
						.zonedNow(System.currentTimeMillis(), timeZoneId));
			} catch (RuntimeException dateTimeException) {
				continue;
			}
			String meaning = getString(meaningRes);
			// The example column starts empty; the returned Option also exposes that cell so it
			// can be paired with the formatter below.
			Option dataRow = createTableRow(pattern, meaning, "", false);
			TableRow tableRow = (TableRow) dataRow.first;
			TextView exampleView = (TextView) dataRow.second;
			// Pairs the example cell with the formatter that passed the trial format, so each
			// stored formatter is known to accept this zone at the time of the check.
			this.previewPairs.add(new Option(exampleView, timeFormatter));
			tableLayout.addView(tableRow);
		}
	}

	/**
	 * Returns an Option whose first element is the TableRow and whose second is its third
	 * (example) cell. Only the symbol cell asks for a monospace font.
	 */
	public final Option createTableRow(String symbol,
			String meaning, String example, boolean header) {
		// The example cell is built first but added last, so the caller gets a direct reference to
		// the third column.
		TextView exampleView = createTextView(this, header, example, false);
		TableRow tableRow = new TableRow(this);
		tableRow.addView(createTextView(this, header, symbol, true));
		tableRow.addView(createTextView(this, header, meaning, false));
		tableRow.addView(exampleView);
		return new Option(tableRow, exampleView);
	}

	/**
	 * Text size 15 is in scaled pixels, and padding is 6dp converted through the display density
	 * on all four sides. A header cell is always bold; otherwise monospace decides between the
	 * fixed-width and default typeface.
	 */
	public static final TextView createTextView(CustomFormatsActivity activity, boolean header,
			String text, boolean monospace) {
		TextView textView = new TextView(activity);
		textView.setText(text);
		textView.setTextSize(15.0f);
		int pixels = BuildFlags
				.toPixels(6.0f * activity.getResources().getDisplayMetrics().density);
		textView.setPadding(pixels, pixels, pixels, pixels);
		textView.setTypeface(
				header ? Typeface.DEFAULT_BOLD : monospace ? Typeface.MONOSPACE : Typeface.DEFAULT);
		return textView;
	}

	/**
	 * Each entry pairs a pattern string with the string resource that describes it, in the order
	 * the rows appear. Several patterns may share one description, as E, EE and EEE do here.
	 */
	public static final List commonFormats = Lists.asList(new Option[] {
			new Option("a",
					Integer.valueOf(R.string.fmt_am_pm)),
			new Option("d",
					Integer.valueOf(R.string.fmt_day_of_month)),
			new Option("dd",
					Integer.valueOf(R.string.fmt_day_of_month_2)),
			new Option("E",
					Integer.valueOf(R.string.fmt_day_of_week_short)),
			new Option("EE",
					Integer.valueOf(R.string.fmt_day_of_week_short)),
			new Option("EEE",
					Integer.valueOf(R.string.fmt_day_of_week_short)),
			new Option("EEEE",
					Integer.valueOf(R.string.fmt_day_of_week_full)),
			new Option("EEEEE",
					Integer.valueOf(R.string.fmt_day_of_week_narrow)),
			new Option("h",
					Integer.valueOf(R.string.fmt_hour_1_12)),
			new Option("hh",
					Integer.valueOf(R.string.fmt_hour_1_12_2)),
			new Option("H",
					Integer.valueOf(R.string.fmt_hour_0_23)),
			new Option("HH",
					Integer.valueOf(R.string.fmt_hour_0_23_2)),
			new Option("m",
					Integer.valueOf(R.string.fmt_minute)),
			new Option("mm",
					Integer.valueOf(R.string.fmt_minute_2)),
			new Option("M",
					Integer.valueOf(R.string.fmt_month_number)),
			new Option("MM",
					Integer.valueOf(R.string.fmt_month_number_2)),
			new Option("MMM",
					Integer.valueOf(R.string.fmt_month_short)),
			new Option("MMMM",
					Integer.valueOf(R.string.fmt_month_full)),
			new Option("MMMMM",
					Integer.valueOf(R.string.fmt_month_narrow)),
			new Option("s",
					Integer.valueOf(R.string.fmt_second)),
			new Option("ss",
					Integer.valueOf(R.string.fmt_second_2)),
			new Option("y",
					Integer.valueOf(R.string.fmt_year)),
			new Option("yy",
					Integer.valueOf(R.string.fmt_year_2)),
			new Option("yyyy",
					Integer.valueOf(R.string.fmt_year_4))
	});

	/**
	 * Less common pattern letters, including quoted literal text and an escaped quote. Any entry
	 * the formatter rejects for the current zone is silently omitted from the table.
	 */
	public static final List otherFormats = Lists.asList(new Option[] {
			new Option("A",
					Integer.valueOf(R.string.fmt_milli_of_day)),
			new Option("c",
					Integer.valueOf(R.string.fmt_standalone_day_of_week_number)),
			new Option("ccc",
					Integer.valueOf(R.string.fmt_standalone_day_of_week_short)),
			new Option("cccc",
					Integer.valueOf(R.string.fmt_standalone_day_of_week_full)),
			new Option("ccccc",
					Integer.valueOf(R.string.fmt_standalone_day_of_week_narrow)),
			new Option("D",
					Integer.valueOf(R.string.fmt_day_of_year)),
			new Option("DDD",
					Integer.valueOf(R.string.fmt_day_of_year_3)),
			new Option("e",
					Integer.valueOf(R.string.fmt_day_of_week_number)),
			new Option("ee",
					Integer.valueOf(R.string.fmt_day_of_week_number_2)),
			new Option("eee",
					Integer.valueOf(R.string.fmt_day_of_week_short)),
			new Option("eeee",
					Integer.valueOf(R.string.fmt_day_of_week_full)),
			new Option("eeeee",
					Integer.valueOf(R.string.fmt_day_of_week_narrow)),
			new Option("G",
					Integer.valueOf(R.string.fmt_era_short)),
			new Option("GGGGG",
					Integer.valueOf(R.string.fmt_era_narrow)),
			new Option("k",
					Integer.valueOf(R.string.fmt_hour_1_24)),
			new Option("kk",
					Integer.valueOf(R.string.fmt_hour_1_24_2)),
			new Option("K",
					Integer.valueOf(R.string.fmt_hour_0_11)),
			new Option("KK",
					Integer.valueOf(R.string.fmt_hour_0_11_2)),
			new Option("L",
					Integer.valueOf(R.string.fmt_standalone_month_number)),
			new Option("LL",
					Integer.valueOf(R.string.fmt_standalone_month_number_2)),
			new Option("LLL",
					Integer.valueOf(R.string.fmt_standalone_month_short)),
			new Option("LLLL",
					Integer.valueOf(R.string.fmt_standalone_month_full)),
			new Option("LLLLL",
					Integer.valueOf(R.string.fmt_standalone_month_narrow)),
			new Option("n",
					Integer.valueOf(R.string.fmt_nano_of_second)),
			new Option("N",
					Integer.valueOf(R.string.fmt_nano_of_day)),
			new Option("O",
					Integer.valueOf(R.string.fmt_tz_localized_short)),
			new Option("OOOO",
					Integer.valueOf(R.string.fmt_tz_localized_full)),
			new Option("q",
					Integer.valueOf(R.string.fmt_standalone_quarter_number)),
			new Option("qq",
					Integer.valueOf(R.string.fmt_standalone_quarter_number_2)),
			new Option("Q",
					Integer.valueOf(R.string.fmt_quarter_number)),
			new Option("QQ",
					Integer.valueOf(R.string.fmt_quarter_number_2)),
			new Option("QQQQQ",
					Integer.valueOf(R.string.fmt_quarter_narrow)),
			new Option("S",
					Integer.valueOf(R.string.fmt_fraction_1)),
			new Option("SS",
					Integer.valueOf(R.string.fmt_fraction_2)),
			new Option("SSS",
					Integer.valueOf(R.string.fmt_fraction_3)),
			new Option("u",
					Integer.valueOf(R.string.fmt_proleptic_year)),
			new Option("uu",
					Integer.valueOf(R.string.fmt_proleptic_year_2)),
			new Option("uuuu",
					Integer.valueOf(R.string.fmt_proleptic_year_4)),
			new Option("VV",
					Integer.valueOf(R.string.fmt_tz_id)),
			new Option("w",
					Integer.valueOf(R.string.fmt_week_of_week_year)),
			new Option("ww",
					Integer.valueOf(R.string.fmt_week_of_week_year_2)),
			new Option("W",
					Integer.valueOf(R.string.fmt_week_of_month)),
			new Option("x",
					Integer.valueOf(R.string.fmt_offset_hours)),
			new Option("xx",
					Integer.valueOf(R.string.fmt_offset_basic)),
			new Option("xxx",
					Integer.valueOf(R.string.fmt_offset_extended)),
			new Option("X",
					Integer.valueOf(R.string.fmt_offset_hours_z)),
			new Option("XX",
					Integer.valueOf(R.string.fmt_offset_basic_z)),
			new Option("XXX",
					Integer.valueOf(R.string.fmt_offset_extended_z)),
			new Option("Y",
					Integer.valueOf(R.string.fmt_week_year)),
			new Option("YY",
					Integer.valueOf(R.string.fmt_week_year_2)),
			new Option("YYYY",
					Integer.valueOf(R.string.fmt_week_year_4)),
			new Option("z",
					Integer.valueOf(R.string.fmt_tz_short)),
			new Option("zzzz",
					Integer.valueOf(R.string.fmt_tz_full)),
			new Option("Z",
					Integer.valueOf(R.string.fmt_tz_rfc822)),
			new Option("ZZZZ",
					Integer.valueOf(R.string.fmt_tz_gmt)),
			new Option("ZZZZZ",
					Integer.valueOf(R.string.fmt_offset_extended_z)),
			new Option("'text'",
					Integer.valueOf(R.string.fmt_literal_text)),
			new Option("''",
					Integer.valueOf(R.string.fmt_single_quote))
	});
}
