package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClockRendererTest {
    final Application app = RuntimeEnvironment.getApplication();

    /** Reads each column of a group: a bit is set where its cell shows the on colour (red). */
    static int[] columns(Bitmap bitmap, RectF group, int count, int rows) {
        int[] values = new int[count];
        float w = group.width() / count;
        float h = group.height() / rows;
        for (int c = 0; c < count; c++) {
            for (int bit = 0; bit < rows; bit++) {
                int x = (int) (group.left + (c + 0.5f) * w);
                int y = (int) (group.top + (rows - bit - 0.5f) * h);
                values[c] |= bitmap.getPixel(x, y) == 0xffff0000 ? 1 << bit : 0;
            }
        }
        return values;
    }

    @Test
    public void cellsShowTheTimeInBcdOrBinaryIn12Or24Hours() {
        // a zone where it is now 21:xx, so that 12 and 24 hours differ (9 or 21)
        int offset = Math.floorMod(21 - ZonedDateTime.now(ZoneOffset.UTC).getHour() + 12, 24) - 12;
        String zone = ZoneOffset.ofHours(offset).getId();
        for (int mode = 0; mode < 4; mode++) {
            boolean bcd = mode < 2;
            boolean use24 = mode % 2 == 1;
            app.getSharedPreferences("bbc_widget_7", 0).edit().putString("time_zone_id", zone).putBoolean("show_as_bcd", bcd)
                    .putBoolean("use_24_hour", use24).putBoolean("show_seconds", false).putInt("on_color", 0xffff0000)
                    .putInt("off_color", 0xff0000ff).putBoolean("show_on_border", false).putBoolean("show_off_border", false).commit();
            ZonedDateTime time;
            Bitmap bitmap;
            ZoneMask zones = new ZoneMask((byte) 1);
            do {
                time = ZonedDateTime.now(ZoneOffset.ofHours(offset));
                bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
                ClockRenderer.draw(new Canvas(bitmap), app, 7, 400, 300, zones);
            } while (time.getMinute() != ZonedDateTime.now(ZoneOffset.ofHours(offset)).getMinute());
            assertEquals(21, time.getHour());
            assertNotNull(zones.groups[1]);
            assertNull(zones.groups[2]);
            int rows = bcd ? 4 : 6;
            int[] hours = columns(bitmap, zones.groups[0], bcd ? 2 : 1, rows);
            int[] minutes = columns(bitmap, zones.groups[1], bcd ? 2 : 1, rows);
            int hour = bcd ? hours[0] * 10 + hours[1] : hours[0];
            int minute = bcd ? minutes[0] * 10 + minutes[1] : minutes[0];
            assertEquals("mode " + mode, use24 ? 21 : 9, hour);
            assertEquals("mode " + mode, time.getMinute(), minute);
        }
    }

    @Test
    public void iconNameOfAFontFileResolvesOnceTheBrokenFileIsReplaced() throws Exception {
        // An icon font whose family is "Font Awesome" (the maker's name record, "Fort" made "Font",
        // taken as family) and whose "home" glyph is named "hime", a name no bundled font has.
        byte[] good;
        try (InputStream in = app.getResources().openRawResource(com.ralrilio.bbc.R.font.fontawesome)) {
            good = in.readAllBytes();
        }
        good[157797] = 16;
        good[158476] = 'n';
        good[new String(good, "ISO-8859-1").indexOf("\u0004home") + 2] = 'i';
        byte[] broken = good.clone();
        broken[158736] = (byte) 0xff; // the post table's glyph count, far past the end of the file
        File font = new File(app.getFilesDir(), "User/Fonts/Icons.ttf");
        font.getParentFile().mkdirs();
        Files.write(font.toPath(), broken);
        assertEquals("fa-hime", FontAwesomeText.replaceIcons("fa-hime", font.getPath()));
        Files.write(font.toPath(), good);
        // as after a restart: the in-memory caches are empty, the stored names stay
        FontAwesomeText.codepointCache.clear();
        FontAwesomeText.fontFileCache.clear();
        assertEquals("\uf015", FontAwesomeText.replaceIcons("fa-hime", font.getPath()));
    }
}
