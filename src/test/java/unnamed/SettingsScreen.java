/*
 * Drives the settings screen (MainActivity) in tests as a user does: starts it for a clock, clicks
 * its overflow-menu items through the popup's own listener, answers document pickers with a
 * document that has a display name (as a document provider gives it) and content.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import com.ralrilio.bbc.MainActivity;
import com.ralrilio.bbc.R;

import java.io.ByteArrayInputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

final class SettingsScreen {
    static MainActivity open(int widgetId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("appWidgetId", widgetId);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Opens the overflow menu with the Menu button and clicks the item; false when it is disabled. */
    static boolean menu(MainActivity activity, int itemId) {
        click(activity, R.id.btn_menu);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        android.view.MenuItem item = popup.getMenu().findItem(itemId);
        if (!item.isEnabled()) {
            return false;
        }
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        idle();
        return true;
    }

    /** Answers the activity's last document/picker launch with RESULT_OK and data. */
    static Intent answer(MainActivity activity, Intent data) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, -1, data);
        idle();
        return request.intent;
    }

    /** A document named name holding bytes, as a document provider hands it to the app. */
    static Uri document(String name, byte[] bytes) throws Exception {
        Robolectric.setupContentProvider(Docs.class, "test.docs");
        Uri uri = Uri.parse("content://test.docs/" + Uri.encode(name));
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes));
        return uri;
    }

    /** Ticks the first entry of the delete dialog now shown and presses Delete. */
    static void deleteFirst() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 0, 0);
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    public static final class Docs extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[] {uri.getLastPathSegment()});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
