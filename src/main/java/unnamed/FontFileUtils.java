/*
 * Helpers for copying a bundled font out of raw resources or assets, clearing the font caches and
 * stored names, and scanning a directory into sorted font families. They also map numeric weights
 * to style labels and back, and add a family built from existing files. scanFontFiles and
 * addFamily both produce FontFamily lists whose variants are FontVariant style and path pairs.
 * weightName's labels are among the keys weightValue ranks, so renaming one side without the other
 * drops that label to rank 99. cachedFonts is volatile so other threads see clearCaches nulling
 * it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public abstract class FontFileUtils {
    public static volatile ArrayList cachedFonts;
    /**
     * Maps font names to raw resource ids; names absent from it are looked up in the assets Fonts
     * folder instead.
     */
    public static final LinkedHashMap resourceFonts = Keys.rawFontIds;

    public static boolean copyFontFile(Context context, String fontName, File destFile) {
        // This getClass call only forces a NullPointerException on a null context before any work
        // starts.
        context.getClass();
        // Copy into a temporary file, then move it into place
        File tempFile = new File(destFile.getParentFile(), destFile.getName() + ".tmp");
        // Writing to the .tmp sibling leaves destFile untouched by a failed copy, and every
        // failure path deletes the temp file.
        try {
            Integer resourceId = (Integer) resourceFonts.get(fontName);
            // A raw resource wins whenever the name has an id; an unknown name such as X.ttf opens
            // the asset Fonts/X.ttf.
            InputStream inputStream = resourceId != null ? context.getResources().openRawResource(resourceId.intValue()) : context.getAssets().open("Fonts/".concat(fontName));
            try {
                FileOutputStream outputStream = new FileOutputStream(tempFile);
                try {
                    UrlUtils.copyStream(inputStream, outputStream);
                } catch (Throwable th) {
                    UrlUtils.closeFinally(outputStream, th);
                    throw th;
                }
                outputStream.close();
            } catch (Throwable th) {
                UrlUtils.closeFinally(inputStream, th);
                throw th;
            }
            inputStream.close();
            // A failed rename counts as failure and removes the temp file, so true means destFile
            // is in place.
            if (!tempFile.renameTo(destFile)) {
                tempFile.delete();
                return false;
            }
            return true;
        } catch (Exception e) {
            tempFile.delete();
            return false;
        }
    }

    public static void clearCaches() {
        // Empties every in-memory font cache, then clears the font_awesome_names preferences and
        // writes __app_version back as their only entry.
        cachedFonts = null;
        FontAwesomeText.codepointCache.clear();
        FontAwesomeText.fontFileCache.clear();
        FontAwesomeText.glyphSetCache.clear();
        FontAwesomeText.iconListCache.clear();
        SharedPreferences prefs = BuildFlags.getContext().getSharedPreferences("font_awesome_names", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        // Editor.clear is applied before the puts in the same commit, so the version key survives;
        // apply writes to disk asynchronously.
        editor.putInt("__app_version", 20);
        editor.apply();
    }

    public static ArrayList scanFontFiles(File directory) {
        // A missing path, a plain file or an unlistable directory (listFiles returning null) all
        // give an empty list.
        if (!directory.isDirectory()) {
            return new ArrayList();
        }
        File[] files = directory.listFiles();
        if (files != null) {
            ArrayList fileList = new ArrayList();
            int i = 0;
            for (File f : files) {
                if (f.isFile()) {
                    fileList.add(f);
                }
            }
            // Files are ordered by two FileSortKey selectors before grouping, so when two files
            // share a family and style, the first in that order is kept.
            List sorted = ListUtils.sortedWith(fileList, new SelectorComparator(new ValueFunction[]{new FileSortKey((byte) 7), new FileSortKey((byte) 8)}));
            LinkedHashMap families = new LinkedHashMap();

            nextFile:
            for (File file : (List<File>) sorted) {
                // Only ttf and otf extensions count, in any letter case; Roboto-Bold.TTF passes as
                // ttf.
                String lowerExt = FileText.extension(file).toLowerCase(Locale.ROOT);
                if (lowerExt.equals("ttf") || lowerExt.equals("otf")) {
                    String path = file.getPath();
                    // Files whose paths give the same familyKey join one FontFamily, created the
                    // first time that key appears and kept in insertion order by the
                    // LinkedHashMap; its id and name both start as the key.
                    String familyName = PathUtils.familyKey(path);
                    String variantName = PathUtils.styleName(path);
                    Object family = families.get(familyName);
                    if (family == null) {
                        family = new FontFamily(familyName, familyName);
                        families.put(familyName, family);
                    }
                    ArrayList variants = ((FontFamily) family).variants;
                    // The labeled continue skips any file whose style already exists in the
                    // family, so each family keeps at most one variant per style.
                    if (variants != null && !variants.isEmpty()) {
                        int j = 0;
                        int size = variants.size();
                        while (j < size) {
                            Object existing = variants.get(j);
                            j++;
                            if (FileUtils.areEqual(((FontVariant) existing).style, variantName)) {
                                continue nextFile;
                            }
                        }
                    }
                    variants.add(new FontVariant(variantName, path));
                }
            }

            // Families are sorted with FontOrderComparator kind 3, and each family's variants with
            // kind 2 when there are at least two; i is still 0 here because the file loop never
            // changed it.
            List sortedFamilies = ListUtils.sortedWith(families.values(), new FontOrderComparator((byte) 3));
            ArrayList result = new ArrayList(sortedFamilies);
            int size = result.size();
            while (i < size) {
                Object familyEntry = result.get(i);
                i++;
                ArrayList variants = ((FontFamily) familyEntry).variants;
                if (variants.size() > 1) {
                    variants.sort(new FontOrderComparator((byte) 2));
                }
            }
            return result;
        }
        return new ArrayList();
    }

    public static String weightName(int weight, boolean italic) {
        // Weights 100 to 900 in steps of 100 map to labels, and other values fall back to the
        // number, so 450 italic gives "450 Italic"; Regular italic becomes plain "Italic".
        String baseName;
        switch (weight) {
            case 100:
                baseName = "Thin";
                break;
            case 200:
                baseName = "Extra Light";
                break;
            case 300:
                baseName = "Light";
                break;
            case 400:
                baseName = "Regular";
                break;
            case 500:
                baseName = "Medium";
                break;
            case 600:
                baseName = "Semi Bold";
                break;
            case 700:
                baseName = "Bold";
                break;
            case 800:
                baseName = "Extra Bold";
                break;
            case 900:
                baseName = "Black";
                break;
            default:
                baseName = String.valueOf(weight);
                break;
        }
        if (!italic) {
            return baseName;
        }
        if (FileUtils.areEqual(baseName, "Regular")) {
            return "Italic";
        }
        return baseName + " Italic";
    }

    public static int weightValue(String weightLabel) {
        // Ranks style labels with Regular 0 and Italic 1 first, then each weight in ascending
        // order followed by its italic. Unknown labels get 99, above every known rank, and a null
        // label throws NullPointerException from the string switch.
        switch (weightLabel) {
            case "Thin":
                return 2;
            case "Thin Italic":
                return 3;
            case "Extra Light":
                return 4;
            case "Extra Light Italic":
                return 5;
            case "Light":
                return 6;
            case "Light Italic":
                return 7;
            case "Regular":
                return 0;
            case "Italic":
                return 1;
            case "Medium":
                return 8;
            case "Medium Italic":
                return 9;
            case "Semi Bold":
                return 10;
            case "Semi Bold Italic":
                return 11;
            case "Bold":
                return 12;
            case "Bold Italic":
                return 13;
            case "Extra Bold":
                return 14;
            case "Extra Bold Italic":
                return 15;
            case "Black":
                return 16;
            case "Black Italic":
                return 17;
            default:
                return 99;
        }
    }

    public static void addFamily(ArrayList families, String name, Option[] options) {
        // Each option's first is a file path and its second a style label, and only options whose
        // file exists become variants.
        FontFamily family = new FontFamily(name, name);
        int i = 0;
        int optionCount = options.length;
        while (i < optionCount) {
            Option option = options[i];
            String path = (String) option.first;
            String weightLabel = (String) option.second;
            if (new File(path).exists()) {
                family.variants.add(new FontVariant(weightLabel, path));
            }
            i++;
        }
        // A family with no existing files is dropped. Otherwise its name comes from the first
        // variant's file through PathUtils.readFontName, falling back to the given name when that
        // returns null.
        if (!family.variants.isEmpty()) {
            String filePath = ((FontVariant) family.variants.get(0)).path;
            String familyName = PathUtils.readFontName(16, 1, filePath);
            if (familyName == null) {
                familyName = name;
            }
            family.name = familyName;
            families.add(family);
        }
    }
}
