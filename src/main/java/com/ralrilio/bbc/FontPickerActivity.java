/*
 * Lets the user pick a font from an expandable list and hands back its path, family and style to
 * the caller. onCreate connects the cancel and save buttons and starts a PickerTask through
 * TaskRunner. The PickerTask receives the application context, this activity, the progress bar and
 * the list. isDoubleTap tracks the last tapped group and child to detect repeat taps, and
 * returnSelection sends the chosen font back through the activity result.
 */
package com.ralrilio.bbc;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import unnamed.ActionListener;
import unnamed.BaseActivity;
import unnamed.FileUtils;
import unnamed.PickerTask;
import unnamed.TaskRunner;

public final class FontPickerActivity extends BaseActivity {

	public String fontPath;
	public String fontFamily;
	public String fontStyle;

	/**
	 * -1 in both selection indices means no item is selected yet.
	 */
	public int selectedGroup = -1;
	public int selectedChild = -1;

	/**
	 * -1 and a time of 0 mean there is no previous tap to compare against.
	 */
	public int lastTapGroup = -1;
	public int lastTapChild = -1;
	public long lastTapTime;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_font_picker);
		FileUtils.enableEdgeToEdge(this);
		TextView saveButton = (TextView) findViewById(R.id.btn_save);
		TextView cancelButton = (TextView) findViewById(R.id.btn_cancel);
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_loading);
		ExpandableListView fontList = (ExpandableListView) findViewById(R.id.list_fonts);
		cancelButton.setOnClickListener(new ActionListener(this, (byte) 0));
		saveButton.setOnClickListener(new ActionListener(this, (byte) 1));
		new TaskRunner(
				new PickerTask(getApplicationContext(), this, progressBar,
						fontList, (byte) 0))
				.start();
	}

	// A second tap on the same item within the double-tap timeout counts as a double tap
	public final boolean isDoubleTap(int group, int child) {
		long uptimeMillis = SystemClock.uptimeMillis();
		// For example, taps on group 2, child 5 at 1000 ms and again at 1200 ms count as a double
		// tap if the timeout is at least 200 ms; a tap on a different child resets the pair.
		boolean doubleTap = group == this.lastTapGroup && child == this.lastTapChild
				&& uptimeMillis - this.lastTapTime <= ViewConfiguration.getDoubleTapTimeout();
		if (doubleTap) {
			// Clearing the state after a match means a third quick tap starts a new sequence and
			// is not reported as another double tap.
			this.lastTapGroup = -1;
			this.lastTapChild = -1;
			this.lastTapTime = 0L;
            return true;
		} else {
			this.lastTapGroup = group;
			this.lastTapChild = child;
			this.lastTapTime = uptimeMillis;
			return doubleTap;
		}
	}

	public final void returnSelection() {
		if (fontPath != null) {
			// When fontPath is null no result is set and the activity finishes with the default
			// cancelled result.
			setResult(
					RESULT_OK,
					new Intent().putExtra("font_path", fontPath)
							.putExtra("font_family", fontFamily)
							.putExtra("font_style", fontStyle)
			);
		}
		finish();
	}
}
