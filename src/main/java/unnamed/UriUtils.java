/*
 * Content URI helpers: the display name a document provider gives a picked file.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

public final class UriUtils {
    /**
     * Returns the OpenableColumns.DISPLAY_NAME of the document, or fallback when the provider
     * gives none or cannot be queried.
     */
    public static String queryDisplayName(Context context, Uri uri, String fallback) {
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[] { OpenableColumns.DISPLAY_NAME }, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (column >= 0) {
                    name = cursor.getString(column);
                }
            }
        } catch (Exception e) {
            name = null;
        }
        if (name == null || name.trim().length() == 0) {
            return fallback;
        }
        return name;
    }
}
