/*
 * Builds the data for three jobs, selected by kind, and always returns UnitResult.INSTANCE; the
 * real output is either handed to an activity's UI thread or written out. Kind 0 gathers font
 * families from the system font config, bundled assets and two app folders, caches them, and posts
 * them to a font picker's expandable list. Kind 1 writes every preference entry, in a fixed key
 * order, as XML elements through a writer and state supplied by the caller. Any other kind lists
 * every time zone with its current UTC offset, sorts them, and posts them to a time zone list. The
 * four arguments are untyped and cast inside each branch, so the creator must pass them in the
 * order that branch expects.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.Xml;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.ralrilio.bbc.FontPickerActivity;
import com.ralrilio.bbc.MainActivity;
import com.ralrilio.bbc.R;
import com.ralrilio.bbc.TimeZonePickerActivity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParser;

/**
 * Immutable holder of four arguments and a kind code; each call() repeats its branch's work,
 * except that the font branch reuses its cached list after the first successful run.
 */
public final class PickerTask implements Block {
    /**
     * Selects the branch in call(): 0 builds fonts, 1 exports preferences, and every other value,
     * not just one, falls to the time zone branch.
     */
    public final byte kind;
    public final Object firstArg; public final Object secondArg;
    public final Object thirdArg; public final Object fourthArg;
    public PickerTask(Object firstArg, Object secondArg, Object thirdArg, Object fourthArg, byte kind) {
        this.kind = kind;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.fourthArg = fourthArg;
    }

    @Override public final Object compute() {
        switch (kind) {
            default: {
                Activity activity = (TimeZonePickerActivity) firstArg;
                String defaultLabel = (String) secondArg;
                ProgressBar progressBar = (ProgressBar) thirdArg;
                // Each id's offset is read at the current instant, so a zone in daylight saving
                // shows its current offset rather than its standard one; the list is presized to
                // the number of ids.
                ListView listView = (ListView) fourthArg; long nowMillis = System.currentTimeMillis(); String[] availableIds = TimeZone.getAvailableIDs(); ArrayList tzList = new ArrayList(availableIds.length); for (String id : availableIds) {
                    // Example: an offset of 19800000 ms divides to 330 minutes, giving sign "+",
                    // hours 5 and minutes 30, each padded to width 2, so the label begins
                    // "(UTC+05:30) "; -210 minutes gives "-" and 03:30 because the absolute value
                    // is split.
                    Integer offsetMinutes = Integer.valueOf( TimeZone.getTimeZone(id).getOffset(nowMillis) / 60_000);
                    String sign = offsetMinutes >= 0 ? "+" : "-";
                    String hours = TextUtils.padWithZeros(2, String.valueOf(
                            Math.abs(offsetMinutes) / 60));
                    String minutes = TextUtils.padWithZeros(2, String.valueOf(
                            Math.abs(offsetMinutes) % 60));
                    String city = StringUtils.formatZoneId(id);
                    tzList.add(new TimeZoneEntry(id, "(UTC" + sign + hours + ":" + minutes + ") " + city, offsetMinutes));
                }

                // Sorting runs on the TimeZoneEntry objects before they become (id, label) options,
                // so the comparator sees the entries with their offsets.
                Iterable sorted = ListUtils.sortedWith( tzList, new KeyComparator(new SortingComparator((byte) 7), (byte) 2));
                ArrayList options = new ArrayList(CollectionUtils.collectionSizeOrDefault(sorted, 10));
                for (Object element : sorted) {
                    TimeZoneEntry entry = (TimeZoneEntry) element;
                    Option option = new Option(entry.id, entry.label);
                    options.add(option);
                }

                // An option with a blank id labelled defaultLabel is placed before
                // the sorted options, so position 0 of the posted list always picks the default.
                ArrayList list = ListUtils.plus(Collections.singletonList(new Option("", defaultLabel)), options);
                UiUpdate uiUpdate = new UiUpdate(activity, progressBar, listView, list, (byte) 2);
                activity.runOnUiThread(uiUpdate);
                return UnitResult.INSTANCE;
            }
            case 0: {
                Context context = (Context) firstArg;
                FontPickerActivity activity = (FontPickerActivity) secondArg;
                ProgressBar progressBar = (ProgressBar) thirdArg;
                ExpandableListView expandableListView = (ExpandableListView) this.fourthArg;
                ArrayList fonts = FontFileUtils.cachedFonts;
                // When the cache is set, all loading below is skipped and the same list instance
                // is posted again, so fonts added to the folders later appear only once the cache
                // is cleared.
                if (fonts == null) {
                    File file = new File("/system/etc/fonts.xml");

                    if (file.exists()) {

                        try { ArrayList list = new ArrayList();
                            FileInputStream fis = new FileInputStream(file);
                            try {
                                XmlPullParser parser = Xml.newPullParser();
                                parser.setInput(fis, null);
                                int event = parser.getEventType();
                                FontFamily currentFamily = null;
                                boolean inFamily = false;
                                // Events other than start and end tags only advance the parser.
                                while (event != XmlPullParser.END_DOCUMENT) {
                                    if (event == XmlPullParser.START_TAG) {
                                        String tag = parser.getName();
                                        if (!FileUtils.areEqual(tag, "family")) {
                                            if (FileUtils.areEqual(tag, "font")) {
                                                // Font tags outside a named family are ignored,
                                                // because currentFamily is null and inFamily false
                                                // there.
                                                if (inFamily && currentFamily != null) {
                                                    boolean isEmpty = parser.isEmptyElementTag();
                                                    ArrayList variants = currentFamily.variants;
                                                    // A self-closing font tag names no file and is
                                                    // skipped.
                                                    if (!isEmpty) {
                                                        String weightStr = parser.getAttributeValue(null, "weight");
                                                        Integer parsedWeight = weightStr != null ? NumberParser.toIntOrNull(10, weightStr) : null;
                                                        // A missing or unparsable weight attribute falls
                                                        // back to 400.
                                                        int weight = parsedWeight != null ? parsedWeight : 400;
                                                        String styleAttr = parser.getAttributeValue(null, "style");
                                                        boolean isItalic = FileUtils.areEqual(styleAttr, "italic");

                                                        // The file name is the font's own text; child tags
                                                        // such as axis are skipped. The parser
                                                        // is left on the font's end tag, which the next()
                                                        // call at the loop's end moves past.
                                                        int fontDepth = parser.getDepth();
                                                        StringBuilder fontText = new StringBuilder();
                                                        while (parser.next() != XmlPullParser.END_TAG || parser.getDepth() > fontDepth) {
                                                            if (parser.getEventType() == XmlPullParser.TEXT) fontText.append(parser.getText());
                                                        }
                                                        String fileName = TextUtils.trim(fontText.toString()).toString();

                                                        String[] searchDirs = {"/system/fonts/", "/system/font/"};
                                                        String path = null;
                                                        // The first directory that holds the file wins; a
                                                        // file found in neither adds no variant.
                                                        for (int i = 0; i < 2; i++) {
                                                            String candidate = searchDirs[i] + fileName;
                                                            if (new File(candidate).exists()) {
                                                                path = candidate;
                                                                break;
                                                            }
                                                        }
                                                        if (path != null) {
                                                            String weightName = FontFileUtils.weightName(weight, isItalic);
                                                            variants.add(new FontVariant(weightName, path));
                                                            // Only the family's first variant is probed for a
                                                            // name; when readFontName returns null the family
                                                            // keeps its existing name.
                                                            if (variants.size() == 1) {
                                                                String familyName = PathUtils.readFontName(16, 1, path);
                                                                if (familyName == null) {
                                                                    familyName = currentFamily.name;
                                                                }
                                                                currentFamily.name = familyName;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            String name = parser.getAttributeValue(null, "name");
                                            // A family with no or an empty name attribute clears
                                            // the current family, so its font tags add nothing.
                                            if (name != null && name.length() != 0) {
                                                // Turns a name like "sans-serif" into "Sans Serif".
                                                StringBuilder sb = new StringBuilder();
                                                int nameLen = name.length();
                                                boolean capitalizeNext = true;
                                                // Example: "sans-serif-condensed" becomes "Sans
                                                // Serif Condensed", since each hyphen becomes a
                                                // space and capitalizes the next character.
                                                for (int i = 0; i < nameLen; i++) {
                                                    char c = name.charAt(i);

                                                    if (c == '-') {
                                                        sb.append(' ');
                                                        capitalizeNext = true;
                                                    } else if (capitalizeNext) {

                                                        sb.append(Character.toUpperCase(c));
                                                        capitalizeNext = false;
                                                    } else {
                                                        sb.append(c);
                                                    }
                                                }


                                                String displayName = sb.toString();
                                                currentFamily = new FontFamily(name, displayName);
                                                list.add(currentFamily);
                                                inFamily = true;
                                            } else {
                                                inFamily = false;
                                                currentFamily = null;
                                            }
                                        }
                                    } else if (event == XmlPullParser.END_TAG && FileUtils.areEqual(parser.getName(), "family")) {
                                        inFamily = false;
                                        currentFamily = null;
                                    }

                                    event = parser.next();
                                }
                            } catch (Throwable throwable) {
                                // On failure the stream is closed with the error recorded and the
                                // error rethrown, reaching the catch below; on success it is
                                // closed just after.
                                UrlUtils.closeFinally(fis, throwable);
                                throw throwable;
                            }
                            fis.close();
                            // Removal walks backward so deleting an entry does not shift the
                            // indices still to be visited.
                            for (int i = list.size() - 1; i >= 0; i--) {
                                FontFamily family = (FontFamily) list.get(i);
                                if (family.variants.isEmpty()) {
                                    list.remove(i);
                                }
                            }
                            // A file that yields no usable family is treated like a missing file,
                            // so the built-in fallback is used.
                            fonts = list.isEmpty() ? null : list;
                        } catch (Exception e) {
                            fonts = null;
                        }

                    }

                    // The fallback lists fixed paths under /system/fonts without checking that
                    // they exist.
                    if (fonts == null) {
                        fonts = new ArrayList();
                        FontFileUtils.addFamily(fonts, "Sans Serif", new Option[]{
                                new Option("/system/fonts/Roboto-Regular.ttf", "Regular"), new Option("/system/fonts/Roboto-Bold.ttf", "Bold"), new Option("/system/fonts/Roboto-Italic.ttf", "Italic"), new Option("/system/fonts/Roboto-BoldItalic.ttf", "Bold Italic")
                        });
                        FontFileUtils.addFamily(fonts, "Serif", new Option[]{
                                new Option("/system/fonts/NotoSerif-Regular.ttf", "Regular"), new Option("/system/fonts/NotoSerif-Bold.ttf", "Bold")
                        });
                        FontFileUtils.addFamily(fonts, "Monospace", new Option[]{
                                new Option("/system/fonts/DroidSansMono.ttf", "Regular")
                        });
                    }

                    for (Object element : fonts) {
                        FontFamily family = (FontFamily) element;
                        family.load();
                    }
                    File appFontDir = new File(context.getFilesDir(), "Fonts");
                    String[] assetNames = null;
                    // A failure listing the assets is treated the same as having none.
                    try {
                        assetNames = context.getAssets().list("Fonts");
                    } catch (Exception e) {
                    }
                    if (assetNames == null) {
                        assetNames = new String[0];
                    }
                    ArrayList fontFileNames = new ArrayList();
                    for (String assetName : assetNames) {
                        // Locale.ROOT keeps the lowercase step from depending on the device
                        // locale, so names ending in ".TTF" or ".Otf" still match.
                        String extension = TextUtils.substringAfterLast(assetName, '.', "").toLowerCase(Locale.ROOT);
                        if (extension.equals("ttf") || extension.equals("otf")) {
                            fontFileNames.add(assetName);
                        }
                    }
                    Set resourceFontNames = FontFileUtils.resourceFonts.keySet();
                    // The files to copy are the asset fonts plus every key of resourceFonts.
                    ArrayList<String> bundledFonts = ListUtils.plus(fontFileNames, resourceFontNames);
                    // The folder is created before the marker is read and fonts are copied into
                    // it.
                    appFontDir.mkdirs();
                    File versionFile = new File(appFontDir, ".version");
                    String current = null;
                    try {
                        current = FileText.readText(versionFile);
                    } catch (Exception e) {
                    }
                    // A missing or unreadable marker leaves current null, which counts as stale.
                    boolean stale = !"20".equals(current);
                    boolean allCopied = true;
                    for (String fontName : bundledFonts) {
                        File dest = new File(appFontDir, fontName);
                        // When stale, every bundled font is copied again, even those already
                        // present; otherwise only missing ones are copied.
                        if (stale || !dest.exists()) {
                            if (!FontFileUtils.copyFontFile(context, fontName, dest)) {
                                allCopied = false;
                            }
                        }
                    }
                    // The marker is written only after every copy succeeded, so a single failure
                    // makes the next run copy everything again.
                    if (stale && allCopied) {
                        try {
                            Charset charset = Encodings.UTF_8;
                            FileOutputStream versionFileOut = new FileOutputStream(versionFile);
                            try {
                                byte[] versionBytes = "20".getBytes(charset);
                                versionFileOut.write(versionBytes);
                            } catch (Throwable throwable) {
                                // As with the parser stream, the file is closed with the error
                                // recorded and the error rethrown, so the catch below receives it.
                                UrlUtils.closeFinally(versionFileOut, throwable);
                                throw throwable;
                            }
                            versionFileOut.close();
                        } catch (Exception e) {
                            // Without the marker the fonts are copied again on the next run.
                        }
                    }
                    // Copied fonts are read back from the app folder, so they join the list only
                    // through scanFontFiles and not from the asset names directly.
                    ArrayList<FontFamily> appFonts = FontFileUtils.scanFontFiles(appFontDir);
                    for (FontFamily userFamily : appFonts) {
                        userFamily.load();
                        fonts.add(userFamily);
                    }

                    // Fonts in the user folder are scanned and loaded the same way and appended
                    // after the copied ones.
                    File userFontDir = new File(context.getFilesDir(), "User/Fonts");

                    ArrayList scanned = FontFileUtils.scanFontFiles(userFontDir);
                    for (Object element : scanned) {
                        FontFamily family = (FontFamily) element;
                        family.load();
                    }
                    fonts.addAll(scanned);
                    // Sorting happens before the default entry is inserted, so that entry stays at
                    // index 0 whatever the comparator does.
                    fonts.sort(new SortingComparator((byte) 1));
                    String defaultLabel = context.getString(R.string.default_string);
                    // The default family has an empty name and one variant with an empty path,
                    // labelled with the localized default string.
                    ArrayList defaultVariants = new ArrayList(Arrays.asList(new FontVariant[]{new FontVariant(defaultLabel, "")}));
                    fonts.add(0, new FontFamily("", defaultLabel, defaultVariants));
                    // The finished list, default entry included, is stored so later calls skip all
                    // of the loading above.
                    FontFileUtils.cachedFonts = fonts;
                }
                // The posted list is the same object held in the cache, not a separate list.
                UiUpdate uiUpdate = new UiUpdate(activity, progressBar, expandableListView, fonts, (byte) 1);
                activity.runOnUiThread(uiUpdate);
                return UnitResult.INSTANCE;
            }
            case 1: {
                Map prefs = (Map) firstArg;
                MainActivity activity = (MainActivity) secondArg;
                BufferedWriter writer = (BufferedWriter) thirdArg;
                XmlWriterState state = (XmlWriterState) fourthArg;
                ArrayList themePageKeys = ThemeLoader.themeKeys;
                // Entries are ordered by a comparator built from ThemeLoader.themeKeys, so the
                // output order follows that list rather than the map's own order.
                List sortedEntries = ListUtils.sortedWith(prefs.entrySet(), new KeyComparator(themePageKeys, (byte) 1));
                Iterator iterator = sortedEntries.iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    String key = (String) entry.getKey();
                    String rawStored = (String) entry.getValue();
                    String value;
                    // Font path values go through resolveFilesPath with the activity before
                    // writing. Any other value, a qualified image id (app: or user:) included, is
                    // written whole, as the wallpaper and on/off images are, so the theme names
                    // the same image.
                    if (TextUtils.contains(key, "_label_font_path_", false)) {
                        value = MainActivity.resolveFilesPath(activity, rawStored);
                    } else {
                        value = rawStored;
                    }
                    // Every entry goes through the same writer and state in sorted order; this
                    // branch never flushes or closes the writer.
                    MainActivity.writeXmlElement(writer, state, key, value);
                }
                return UnitResult.INSTANCE;
            }
        }
    }
}
