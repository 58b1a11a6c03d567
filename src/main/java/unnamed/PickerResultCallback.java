/*
 * Activity results of the cell editor's pickers. Tag 0: the font picker's font_path becomes the
 * value of the font row that opened it. Tag 1: an imported image is copied into the user images
 * (an identical existing image is reused, a clash gets a numbered name) and becomes the value of
 * the image row that opened the import, as user:<name>. A cancelled pick changes nothing; the
 * image row's spinner is set back to the row's value.
 */
package unnamed;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.ralrilio.bbc.CustomCellsActivity;

import java.io.InputStream;

public final class PickerResultCallback implements ActivityResultCallback<ActivityResult> {
    public final CustomCellsActivity activity;
    public final byte tag;

    public PickerResultCallback(CustomCellsActivity activity, byte tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        RowControl row = activity.activeRow;
        activity.activeRow = null;
        if (row == null) {
            return;
        }
        boolean ok = result.getResultCode() == Activity.RESULT_OK && result.getData() != null;
        switch (this.tag) {
            case 0: {
                String path = ok ? result.getData().getStringExtra("font_path") : null;
                if (path == null) {
                    return;
                }
                row.value = path;
                activity.pushRowValue(row);
                activity.saveRowValue(row);
                return;
            }
            case 1: {
                String name = ok ? importImage(activity, result.getData().getData()) : null;
                if (name != null) {
                    row.value = "user:" + name;
                    activity.saveRowValue(row);
                }
                // Rebuilds the spinner, which now lists the new image, and selects the row's value.
                activity.pushRowValue(row);
                return;
            }
        }
    }

    // Copies the picked image into User/Images and returns its file name, or null on failure.
    public static String importImage(CustomCellsActivity activity, Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            String name = null;
            Cursor cursor = activity.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        name = cursor.getString(0);
                    }
                } finally {
                    cursor.close();
                }
            }
            if (name == null) {
                name = uri.getLastPathSegment();
            }
            byte[] bytes;
            InputStream stream = activity.getContentResolver().openInputStream(uri);
            if (stream == null) {
                return null;
            }
            try {
                bytes = UrlUtils.readBytes(stream);
            } finally {
                stream.close();
            }
            name = WallpaperImages.sanitizeFileName(name);
            if (!WallpaperImages.isSupportedImage(name)) {
                return null;
            }
            if (WallpaperImages.userImageExists(activity, name) && !WallpaperImages.userImageMatches(activity, name, bytes)) {
                name = WallpaperImages.uniqueFileName(activity, name);
            }
            return WallpaperImages.writeUserImage(activity, name, bytes) ? name : null;
        } catch (Exception e) {
            return null;
        }
    }
}
