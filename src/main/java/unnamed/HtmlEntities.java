/*
 * The HTML named character references, read once from the bundled html_entities.txt asset (one
 * "name<TAB>hex code points" line each), and the pattern of an &name; reference in label text.
 * An unreadable asset gives an empty table.
 */
package unnamed;

import com.ralrilio.bbc.App;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.regex.Pattern;

public final class HtmlEntities {
    public static final HtmlEntities instance = new HtmlEntities();
    public static final Pattern entityPattern = Pattern.compile("&([A-Za-z][A-Za-z0-9]*);");
    public static volatile EntityTable loaded;

    public static EntityTable table() {
        EntityTable table = loaded;
        if (table != null) {
            return table;
        }
        ArrayList entries = new ArrayList();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(App.appContext.getAssets().open("html_entities.txt"),
                StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int tab = line.indexOf('\t');
                if (tab <= 0) {
                    continue;
                }
                StringBuilder text = new StringBuilder();
                for (String hex : line.substring(tab + 1).split(" ")) {
                    text.appendCodePoint(Integer.parseInt(hex, 16));
                }
                entries.add(new HtmlEntity(line.substring(0, tab), text.toString()));
            }
        } catch (Exception e) {
            entries.clear();
        }
        table = new EntityTable(entries);
        loaded = table;
        return table;
    }
}
