/*
 * Screen that lists time zones, loading them on a background thread while a progress bar is shown.
 * The task receives the progress bar, list view and a default label, and the up arrow in the
 * action bar closes the screen. returnZone hands the picked zone id ("" for the default row) back
 * to the caller through the activity result.
 */
package com.ralrilio.bbc;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;

import unnamed.BaseActivity;
import unnamed.FileUtils;
import unnamed.LoaderThread;
import unnamed.PickerTask;

public final class TimeZonePickerActivity extends BaseActivity {

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_time_zone_picker);

    FileUtils.enableEdgeToEdge(this);

    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      int displayOptions = actionBar.getDisplayOptions();
      actionBar.setDisplayHomeAsUpEnabled(true);
      // Bit 4 is DISPLAY_HOME_AS_UP; clearing and then setting it turns on the up arrow and leaves
      // the other display options unchanged.
      actionBar.setDisplayOptions((displayOptions & ~ActionBar.DISPLAY_HOME_AS_UP) | ActionBar.DISPLAY_HOME_AS_UP);
    }

    ProgressBar progressBar = (ProgressBar)findViewById(R.id.progress_loading);
    ListView listView = (ListView)findViewById(R.id.list_time_zones);
    String defaultLabel = getString(R.string.default_string);
    PickerTask task = new PickerTask(
      this,
      defaultLabel,
      progressBar,
      listView,
      (byte) 2);
    // Loading runs off the UI thread, so onCreate returns without waiting for the list.
    new LoaderThread(task).start();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The up arrow simply finishes, returning to whatever screen opened this one.
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }

  // The caller stores the id as the clock's time_zone_id.
  public final void returnZone(String zoneId) {
    setResult(RESULT_OK, new Intent().putExtra("time_zone_id", zoneId));
    finish();
  }

}
