/*
 * Checks the font rows and the date-formats button of the settings screen. Each font row starts
 * the font picker, and answering it with a font path shows that file's name in the row, while Save
 * stores the path under the row's key. The date-formats button starts the formats reference with
 * the screen's time zone.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.SettingsScreen.answer;
import static unnamed.SettingsScreen.click;
import static unnamed.SettingsScreen.open;

import android.content.Intent;
import android.widget.TextView;

import com.ralrilio.bbc.CustomFormatsActivity;
import com.ralrilio.bbc.FontPickerActivity;
import com.ralrilio.bbc.MainActivity;
import com.ralrilio.bbc.R;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FontPickerListenerTest {
    @Test
    public void fontRowsOpenThePickerAndTakeTheReturnedFont() throws Exception {
        MainActivity a = open(5);
        // the picker hands back a bundled font copied out under files/Fonts
        File font = new File(a.getFilesDir(), "Fonts/DroidSansMono.ttf");
        font.getParentFile().mkdirs();
        // Files.copy throws if the target already exists, so the file must not be there when the
        // test starts.
        try (InputStream in = a.getAssets().open("Fonts/DroidSansMono.ttf")) {
            Files.copy(in, font.toPath());
        }
        // The three arrays are parallel: entry i of each is a row, the text that shows its font,
        // and the key Save writes.
        int[] rows = {R.id.row_on_label_font, R.id.row_off_label_font, R.id.row_decimal_label_font, R.id.row_date_font};
        int[] texts = {R.id.text_on_label_font, R.id.text_off_label_font, R.id.text_decimal_label_font, R.id.text_date_font};
        String[] keys = {"on_label_font_path", "off_label_font_path", "decimal_label_font_path", "date_font_path"};
        for (int i = 0; i < rows.length; i++) {
            click(a, rows[i]);
            String path = font.getPath();
            // The result carries the chosen file under "font_path"; answer() also returns the
            // request, so the picker class can be checked.
            Intent request = answer(a, new Intent().putExtra("font_path", path));
            assertEquals(FontPickerActivity.class.getName(), request.getComponent().getClassName());
            assertEquals(PathUtils.fileNameOf(path), ((TextView) a.findViewById(texts[i])).getText().toString());
        }
        click(a, R.id.btn_save);
        for (int i = 0; i < rows.length; i++) {
            // All four keys must hold the same path, since each row was answered with it.
            assertEquals(font.getPath(), WidgetSettings.getWidgetPreferences(a, 5).getString(keys[i], ""));
        }
    }

    @Test
    public void dateFormatsButtonOpensTheReferenceInTheClocksZone() {
        MainActivity a = open(5);
        // Sets the zone on the screen directly instead of going through the zone picker.
        a.timeZoneId = "Asia/Tokyo";
        click(a, R.id.btn_show_custom_formats);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(CustomFormatsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Asia/Tokyo", intent.getStringExtra("time_zone_id"));
    }
}
