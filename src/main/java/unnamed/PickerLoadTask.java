/*
 * Runs in the background to build the entries of a picker list, then posts them to the UI thread.
 * Kind 0 gathers font families in several steps. It parses /system/etc/fonts.xml, or falls back to
 * a fixed set of three families. It then adds fonts bundled in assets and user fonts from the
 * files directory, sorts everything, puts a default entry first and caches the result. Any other
 * kind lists every time zone with its current UTC offset, sorted, behind a follow-system entry.
 * Both branches end by posting a PickerUiUpdate to the activity and returning UnitValue.INSTANCE.
 */
package unnamed;

import android.content.Context;
import android.util.Xml;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.ralrilio.bbc.FontPickerActivity;
import com.ralrilio.bbc.R;
import com.ralrilio.bbc.TimeZonePickerActivity;

import j$.util.DesugarTimeZone;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParser;

public final class PickerLoadTask implements BackgroundTask {
    /**
     * Chooses the branch in call(): 0 builds the font list and any other value builds the time
     * zone list. The meaning of context and argument depends on this value.
     */
    public final byte kind;

    public final Context context;
    /**
     * For kind 0 this is the FontPickerActivity. For other kinds it is the label String of the
     * follow-system entry.
     */
    public final Object argument;
    public final ProgressBar progressBar;
    /**
     * Kind 0 casts this to ExpandableListView, so a plain ListView would throw ClassCastException
     * there.
     */
    public final ListView listView;

    public PickerLoadTask(Context context1, Object obj, ProgressBar progressBar1, ListView listView1, byte b) {
        kind = b;
        context = context1;
        argument = obj;
        progressBar = progressBar1;
        listView = listView1;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0: {
                var context1 = context;
                var fontPickerActivity = (FontPickerActivity) argument;
                var progressBar1 = progressBar;
                var expandableListView = (ExpandableListView) listView;
                int i = FontPickerActivity.NO_FLAGS;
                context1.getClass();
                // When AppUtils.fontGroupsCache is already set, all scanning and copying is
                // skipped and the cached list is posted unchanged. This method never rebuilds it
                // once it is set.
                var list = AppUtils.fontGroupsCache;
                if(list == null){list = null;
                    File file = new File("/system/etc/fonts.xml");
                    if (file.exists()) {
                        try {
                            // The list is created inside the try. Any exception during parsing
                            // sets list to null, which leads to the fixed fallback families below.
                            list = new ArrayList<>();
                            try (InputStream inputStream = new FileInputStream(file)) {
                                XmlPullParser parser = Xml.newPullParser();
                                parser.setInput(inputStream, null);
                                FontGroup currGroup = null;
                                boolean inFamily = false;

                                // Makes a single pass over the XML. currGroup and inFamily track
                                // the family element currently open, so font tags outside a named
                                // family are ignored.
                                for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                                    switch (eventType) {
                                        case XmlPullParser.START_TAG: {
                                            var name = parser.getName();
                                            if (AppUtils.areEqual(name, "family")) {
                                                String attributeValue2 = parser.getAttributeValue(null, "name");

                                                // A family without a name attribute, or with an
                                                // empty one, clears currGroup, so the fonts inside
                                                // it are dropped.
                                                if (attributeValue2 != null && attributeValue2.length() != 0) {
                                                    StringBuilder sb = new StringBuilder();
                                                    boolean capitalizeNext = true;
                                                    // Builds a display title from the family name. Each
                                                    // hyphen becomes a space and the character after it
                                                    // is upper-cased, as is the first character.
                                                    // Example: "sans-serif-condensed" becomes "Sans
                                                    // Serif Condensed".
                                                    for (int i1 = 0; i1 < attributeValue2.length(); i1++) {
                                                        char charAt = attributeValue2.charAt(i1);
                                                        if (charAt == '-') {
                                                            sb.append(' ');
                                                            capitalizeNext = true;
                                                        } else if (capitalizeNext) {
                                                            sb.append(Character.toUpperCase(charAt));
                                                            capitalizeNext = false;
                                                        } else {
                                                            sb.append(charAt);
                                                        }
                                                    }
                                                    currGroup = new FontGroup(attributeValue2, sb.toString());
                                                    list.add(currGroup);
                                                    inFamily = true;
                                                } else {
                                                    currGroup = null; // no font name
                                                    inFamily = false;
                                                }
                                            } else if (AppUtils.areEqual(name, "font") && inFamily && currGroup != null) {
                                                ArrayList<FontItem> fonts = currGroup.fonts;
                                                // A self-closing font tag has no text naming a file,
                                                // so it is skipped.
                                                if (!parser.isEmptyElementTag()) {
                                                    String weightStr = parser.getAttributeValue(null, "weight");
                                                    int weight;
                                                    if (weightStr != null) {
                                                        Integer parsedWeight = StringNumbers.toIntOrNull(weightStr);
                                                        // A missing weight or one that is not numeric falls
                                                        // back to 400.
                                                        weight = parsedWeight != null ? parsedWeight : 400;
                                                    } else {
                                                        weight = 400;
                                                    }
                                                    boolean isItalic = AppUtils.areEqual(parser.getAttributeValue(null, "style"), "italic");
                                                    // Child tags such as axis are skipped; only the
                                                    // font's text names the file.
                                                    int fontDepth = parser.getDepth();
                                                    StringBuilder fontText = new StringBuilder();
                                                    // Keeps reading until the END_TAG at the font's own
                                                    // depth. END_TAGs of deeper children do not stop the
                                                    // loop, and TEXT events at any depth are appended.
                                                    while (parser.next() != XmlPullParser.END_TAG || parser.getDepth() > fontDepth) {
                                                        if (parser.getEventType() == XmlPullParser.TEXT) fontText.append(parser.getText());
                                                    }
                                                    // Whitespace around the text is trimmed, because the
                                                    // file name may sit on its own indented line.
                                                    String fileName = StringOps.trim(fontText.toString()).toString();

                                                    // 在系统字体目录中查找第一个存在的文件
                                                    String[] searchDirs = {"/system/fonts/", "/system/font/"};
                                                    String fileNamePath0 = null;
                                                    // The first directory that contains the file wins.
                                                    // If neither directory has it, the font is dropped.
                                                    for (String searchDir : searchDirs) {
                                                        String candidate = searchDir + fileName;
                                                        if (new File(candidate).exists()) {
                                                            fileNamePath0 = candidate;
                                                            break;
                                                        }
                                                    }
                                                    if (fileNamePath0 != null) {
                                                        String styleName = AppUtils.styleName(weight, isItalic);
                                                        fonts.add(new FontItem(styleName, fileNamePath0));
                                                        // Only the first font added to a group sets the
                                                        // title. It comes from FontFiles.readNameRecord(16,
                                                        // 1, path) on that file, and if that returns null
                                                        // the title made from the hyphenated name stays.
                                                        if (fonts.size() == 1) {
                                                            String O = FontFiles.readNameRecord(16, 1, fileNamePath0);
                                                            if (O == null) {
                                                                O = currGroup.title;
                                                            }
                                                            O.getClass();
                                                            currGroup.title = O;
                                                        }
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                        case XmlPullParser.END_TAG:
                                            // Closing a family stops collection, so any font tags
                                            // before the next named family are ignored.
                                            if (AppUtils.areEqual(parser.getName(), "family")) {
                                                inFamily = false;
                                                currGroup = null;
                                            }
                                            break;
                                    }
                                }
                            }

                            // Compacts the list in place. i2 visits every group and i3 counts the
                            // groups kept, so each non-empty group moves down to slot i3 and order
                            // is preserved. Example: [A with 2 fonts, B with 0, C with 1] becomes
                            // [A, C, C] with i3 = 2, and the tail is removed next.
                            int size = list.size() - 1;
                            int i3 = 0;
                            if (size >= 0) {
                                int i2 = 0;
                                while (true) {
                                    FontGroup fontGroup = list.get(i2);
                                    ArrayList<FontItem> fontList2 = fontGroup.fonts;

                                    if (!fontList2.isEmpty()) {//只保留非空字体组
                                        if (i3 != i2) {
                                            list.set(i3, fontGroup);
                                        }
                                        i3++;
                                    }
                                    if (i2 == size) {
                                        break;
                                    }
                                    i2++;
                                }
                            }
                            // Removes entries from the last index down to i3. Removing from the
                            // end means no element shifts while the tail is cut. With the example
                            // above, only index 2 is removed, leaving [A, C].
                            if (i3 < list.size()) {
                                int size2 = list.size() - 1;
                                if (i3 <= size2) {
                                    while (true) {
                                        list.remove(size2);
                                        if (size2 == i3) {
                                            break;
                                        }
                                        size2--;
                                    }
                                }
                            }
                            // A parse that yields no usable group is treated like a failure, so
                            // the fallback families are used.
                            if (list.isEmpty()) {
                                list = null;
                            }
                        } catch (Exception e) {
                            list = null;
                        }
                    }
                    // This fallback is used when fonts.xml is absent, throws, or has no family
                    // with a font file found on disk. Its paths are fixed and are not checked for
                    // existence here.
                    if (list == null) {
                        list = new ArrayList<>();
                        //defaultFonts
                        String name2 = "Sans Serif";
                        AppUtils.addGroup(list, name2, new ValuePair[]{
                                new ValuePair("/system/fonts/Roboto-Regular.ttf", "Regular"),
                                new ValuePair("/system/fonts/Roboto-Bold.ttf", "Bold"),
                                new ValuePair("/system/fonts/Roboto-Italic.ttf", "Italic"),
                                new ValuePair("/system/fonts/Roboto-BoldItalic.ttf", "Bold Italic")});
                        String name1 = "Serif";
                        AppUtils.addGroup(list, name1, new ValuePair[]{
                                new ValuePair("/system/fonts/NotoSerif-Regular.ttf", "Regular"),
                                new ValuePair("/system/fonts/NotoSerif-Bold.ttf", "Bold")
                        });
                        String name = "Monospace";
                        AppUtils.addGroup(list, name, new ValuePair[]{
                                new ValuePair("/system/fonts/DroidSansMono.ttf", "Regular")
                        });
                    }
                    // Every system or fallback group is normalized. The asset and user groups get
                    // the same step before they are appended.
                    for (var font : list) {
                        font.normalize();
                    }
                    //复制App内置字体到应用私有目录
                    var filesDir = context1.getFilesDir();
                    var fontsFolder217 = new File(filesDir, "Fonts");
                    //app内置字体
                    var builtInFontsFolder = "Fonts";
                    String[] fileNames;
                    try {
                        // A failed asset listing is treated the same as an empty Fonts asset
                        // folder.
                        fileNames = context1.getAssets().list(builtInFontsFolder);
                    } catch (Exception e) {
                        fileNames = null;
                    }
                    // Copies each .ttf or .otf asset into files/Fonts. The extension is compared
                    // case-insensitively. A file that already exists is left untouched, so an
                    // asset with the same name is never recopied.
                    if (fileNames != null && fileNames.length != 0) {
                        fontsFolder217.mkdirs();
                        var lastIndex = fileNames.length - 1;
                        var index = 0;
                        while (index < fileNames.length) {
                            var fileName = fileNames[index];
                            var fileExtension = StringOps.substringAfterLast(fileName, '.', "");
                            var lowerCaseExtension = fileExtension.toLowerCase(Locale.ROOT);
                            if (lowerCaseExtension.equals("ttf") || lowerCaseExtension.equals("otf")) {
                                var file11 = new File(fontsFolder217, fileName);
                                if (!file11.exists()) {
                                    try (var inputStream = context1.getAssets().open(builtInFontsFolder + "/" + fileName);
                                         var ouputStream = new FileOutputStream(file11)) {
                                        AppUtils.copyStream(inputStream, ouputStream);
                                    } catch (Exception e) {/* 跳过无法复制的字体*/
                                        // A failed copy deletes the partial file. Otherwise a
                                        // later run would see the file as present and skip it.
                                        file11.delete();
                                    }
                                }
                            }
                            if (index == lastIndex) {
                                break;
                            }
                            index += 1;
                        }
                    }
                    //asset字体
                    var assetFonts = AppUtils.loadFontGroups(fontsFolder217);

                    for (var value : assetFonts) {
                        value.normalize();
                    }
                    list.addAll(assetFonts);

                    //用户字体
                    //app私有目录的用户字体
                    var internalStoragePath = context1.getFilesDir();
                    // User fonts live in files/User/Fonts and are appended after the bundled ones,
                    // before sorting.
                    var userFontsFolder217 = new File(internalStoragePath, "User/Fonts");
                    var userFonts = AppUtils.loadFontGroups(userFontsFolder217);

                    for (var value : userFonts) {
                        value.normalize();
                    }
                    list.addAll(userFonts);
                    //排序忽略大小写
                    String.CASE_INSENSITIVE_ORDER.getClass();
                    // All groups are sorted together. The default entry is inserted after sorting,
                    // so it always stays at index 0.
                    ListSorting.sortWith(list, new SortKeySelector((byte) 0));
                    var defaultFontName = context1.getString(R.string.default_string);
                    defaultFontName.getClass();
                    // The default entry is a single FontItem with an empty path. It sits in a
                    // group whose name is empty and whose title comes from the default_string
                    // resource.
                    var kotlinBuiltins = new FontItem[]{
                            new FontItem(defaultFontName, "")
                    };
					var javaList123 = new ArrayCollection(kotlinBuiltins, true);
                    var arrayList8 = new ArrayList<>(javaList123);
					var title1 = "";
                    list.add(0, new FontGroup(title1, defaultFontName, arrayList8));
                    // The same list object is stored in the cache and posted to the UI, so any
                    // later change to it also changes the cache.
                    AppUtils.fontGroupsCache = list;
                }
                final var finalFamilyList = list;
                // Views may only be touched on the UI thread, so the result is handed to
                // PickerUiUpdate with kind 1 through runOnUiThread.
                fontPickerActivity.runOnUiThread(new PickerUiUpdate(fontPickerActivity, progressBar1 , expandableListView, finalFamilyList, (byte) 1));
                return UnitValue.INSTANCE;}
            default:
                // In this branch the context must be a TimeZonePickerActivity, or the cast throws.
                TimeZonePickerActivity timeZonePickerActivity = (TimeZonePickerActivity) context;
                String followSystem = (String) argument;
                ProgressBar progressBar = this.progressBar;
                ListView listView = this.listView;

                int i = TimeZonePickerActivity.NO_FLAGS;
                // A single timestamp serves every zone, so all offsets are taken at the same
                // moment and include any daylight saving in effect then.
                long milliseconds = System.currentTimeMillis();
                String[] availableZoneIds = TimeZone.getAvailableIDs();
                availableZoneIds.getClass();
                ArrayList<ZoneEntry> offsets = new ArrayList<>(availableZoneIds.length);
                for (String zoneId : availableZoneIds) {
                    int totalTime;
                    String title, positive, hour, minute, abbreviation;
                    TimeZone timeZone = DesugarTimeZone.getTimeZone(zoneId);
                    {
                        // The offset is converted to minutes. Example: -12600000 ms gives -210, so
                        // the sign is "-", the hour is 3 and the minute is 30, each padded to two
                        // characters, giving "(UTC-03:30) ...". The sign is taken before abs(), so
                        // truncating division cannot flip it.
                        totalTime = timeZone.getOffset(milliseconds) / 60000;
                        positive = totalTime >= 0 ? "+" : "-";
                        hour = StringOps.padStart(2, String.valueOf(Math.abs(totalTime) / 60));
                        minute = StringOps.padStart(2, String.valueOf(Math.abs(totalTime) % 60));
                    }
                    zoneId.getClass();
                    abbreviation = StringTransforms.toDisplayName(zoneId);
                    title = "(UTC" + positive + hour + ":" + minute + ") " + abbreviation;
                    offsets.add(new ZoneEntry(zoneId, title, totalTime));
                }
                var selector =
                        new ValueComparator(new SortKeySelector((byte) 6));
                Iterable<ZoneEntry> sortedOffsets = CollectionOps.sortedWith(offsets, selector);
                var result = new ArrayList<ValuePair>(IterableSizes.collectionSizeOrDefault(sortedOffsets, 10));
                for (ZoneEntry offset : sortedOffsets) {
                    result.add(new ValuePair(offset.id, offset.title));
                }
                // The follow-system entry has an empty id and is always placed ahead of all time
                // zones.
                ArrayList<ValuePair> pickers = CollectionOps.plus(Lists.listOf(new ValuePair("", followSystem)), result);
                // The finished list goes to PickerUiUpdate with kind 2 on the UI thread.
                timeZonePickerActivity.runOnUiThread(new PickerUiUpdate(timeZonePickerActivity, progressBar, listView, pickers, (byte) 2));
                return UnitValue.INSTANCE;
        }
    }
}
