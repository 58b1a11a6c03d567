/*
 * Results of the settings screen's nine launchers, told apart by a tag. Tag 5: an image picked
 * for import is copied into the user images and every image list is rebuilt to show it. Tag 6:
 * a theme file picked for import is copied into User/Themes and the theme list is reloaded (a
 * file that is not a readable theme is refused with a message).
 * Tag 11: the document made for a theme export receives the clock as theme XML. Tag 14: a font
 * file picked for import is copied into User/Fonts. Tag 15: the zone picked in the time-zone
 * picker becomes the clock's time zone. Tags 16, 21, 2 and 4: the font picked in the font picker
 * becomes the font of the on labels, off labels, decimal labels or date. A cancelled result
 * changes nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.ralrilio.bbc.MainActivity;
import com.ralrilio.bbc.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public final class MainResultCallback implements ActivityResultCallback<ActivityResult> {
    public final MainActivity activity;
    public final byte tag;

    public MainResultCallback(MainActivity activity, byte tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        Intent data = result.getData();
        if (result.getResultCode() != Activity.RESULT_OK || data == null) {
            return;
        }
        switch (tag) {
            case 5: {
                Uri uri = data.getData();
                byte[] bytes = readAll(uri);
                String name = WallpaperImages.sanitizeFileName(UriUtils.queryDisplayName(activity, uri, "Image"));
                // As WidgetSettings.cacheUniqueFile does: an unsupported name is refused, and a name
                // already taken gets a free one so that no image is overwritten
                if (bytes != null && name != null
                        && WallpaperImages.writeUserImage(activity, WallpaperImages.uniqueFileName(activity, name), bytes)) {
                    activity.refreshImageLists();
                }
                return;
            }
            case 6: {
                // Only an .xml file that ThemeLoader can read is kept; anything else is refused.
                Uri uri = data.getData();
                String name = new File(UriUtils.queryDisplayName(activity, uri, "Theme.xml")).getName();
                if (!StringUtils.endsWith(name, ".xml", true) || !copyInto(uri, "User/Themes", name)) {
                    Toast.makeText(activity, R.string.import_theme_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                File file = new File(new File(activity.getFilesDir(), "User/Themes"), name);
                if (ThemeLoader.loadTheme(activity, new ThemeEntry(FileText.nameWithoutExtension(file), name, file.getPath())) == null) {
                    file.delete();
                    Toast.makeText(activity, R.string.import_theme_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                activity.loadThemes();
                return;
            }
            case 11:
                activity.exportTheme(data.getData());
                return;
            case 14: {
                Uri uri = data.getData();
                if (copyInto(uri, "User/Fonts", UriUtils.queryDisplayName(activity, uri, "Font.ttf"))) {
                    // As deleting fonts does: the font picker lists the fonts again
                    FontFileUtils.clearCaches();
                }
                return;
            }
            case 15: {
                String zoneId = data.getStringExtra("time_zone_id");
                activity.timeZoneId = zoneId == null ? "" : zoneId;
                ((TextView) activity.textTimeZone.getValue()).setText(activity.sanitizeOrDefault(activity.timeZoneId));
                activity.updateWidgetLayout();
                return;
            }
            case 16:
                activity.applyFont(activity.onLabelStyle, (TextView) activity.textOnLabelFont.getValue(), data.getStringExtra("font_path"));
                return;
            case 21:
                activity.applyFont(activity.offLabelStyle, (TextView) activity.textOffLabelFont.getValue(), data.getStringExtra("font_path"));
                return;
            case 2:
                activity.applyFont(activity.decimalLabelStyle, (TextView) activity.textDecimalLabelFont.getValue(), data.getStringExtra("font_path"));
                return;
            case 4:
                activity.applyFont(activity.dateStyle, (TextView) activity.textDateFont.getValue(), data.getStringExtra("font_path"));
                return;
            default:
                return;
        }
    }

    // The whole picked document, or null when it cannot be read.
    private byte[] readAll(Uri uri) {
        if (uri == null) {
            return null;
        }
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            return in == null ? null : UrlUtils.readBytes(in);
        } catch (Exception e) {
            return null;
        }
    }

    // Copies the picked document into filesDir/<folder>/<name>; false when nothing was written.
    private boolean copyInto(Uri uri, String folder, String name) {
        byte[] bytes = readAll(uri);
        if (bytes == null) {
            return false;
        }
        File dir = new File(activity.getFilesDir(), folder);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, new File(name).getName()))) {
            out.write(bytes);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
