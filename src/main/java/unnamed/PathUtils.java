/*
 * Font file helpers: names read from a font's name table (family, style), the glyph names and the
 * characters of an icon font read from its cmap and post tables, the font name shown for a path,
 * loading a font ahead of use, and the immersive window of the full-screen clock.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PathUtils {
    /** Fonts loaded by preload, by path. */
    public static final HashMap<String, Typeface> typefaces = new HashMap<>();

    /** The font name shown for a path: the file name without folder and extension. */
    public static String fileNameOf(String path) {
        return TextUtils2.substringBeforeLast(new File(path).getName(), '.');
    }

    public static void preload(String path) {
        synchronized (typefaces) {
            if (!typefaces.containsKey(path)) {
                typefaces.put(path, Typeface.createFromFile(path));
            }
        }
    }

    /** Hides the status and navigation bars; a swipe from the edge shows them for a while. */
    public static void hideSystemBars(Activity activity) {
        Window window = activity.getWindow();
        WindowCompat.setDecorFitsSystemWindows(window, false);
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        if (controller != null) {
            controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            controller.hide(WindowInsetsCompat.Type.systemBars());
        }
    }

    /**
     * The name with id nameId from the font's name table, or the one with fallbackId when that is
     * missing; null when the file is not a readable font. Ids 16 and 1 give the family name.
     */
    public static String readFontName(int nameId, int fallbackId, String path) {
        try {
            ByteBuffer font = ByteBuffer.wrap(Files.readAllBytes(new File(path).toPath()));
            int table = findTable(font, "name");
            if (table < 0) {
                return null;
            }
            String name = readName(font, table, nameId);
            return name != null ? name : readName(font, table, fallbackId);
        } catch (Exception e) {
            return null;
        }
    }

    /** Files of one family share this key: the family name, or the file name when it has none. */
    public static String familyKey(String path) {
        String family = readFontName(16, 1, path);
        return family != null ? family : fileNameOf(path);
    }

    /** The style of the font file, e.g. Bold Italic; Regular when the file names none. */
    public static String styleName(String path) {
        String style = readFontName(17, 2, path);
        return style != null ? style : "Regular";
    }

    /**
     * Glyph names of an icon font mapped to the characters that draw them, from the cmap and the
     * post (version 2) tables. Standard Macintosh glyph names (letters, digits) are no icon names
     * and are left out. Null when the font has no such tables.
     */
    public static HashMap parseFontMap(byte[] bytes) {
        ByteBuffer font = ByteBuffer.wrap(bytes);
        int post = findTable(font, "post");
        int cmap = findTable(font, "cmap");
        if (post < 0 || cmap < 0 || font.getInt(post) != 0x00020000) {
            return null;
        }
        int glyphCount = font.getShort(post + 32) & 0xffff;
        int[] nameIndex = new int[glyphCount];
        int maxIndex = 0;
        for (int i = 0; i < glyphCount; i++) {
            nameIndex[i] = font.getShort(post + 34 + i * 2) & 0xffff;
            maxIndex = Math.max(maxIndex, nameIndex[i]);
        }
        ArrayList<String> customNames = new ArrayList<>();
        int position = post + 34 + glyphCount * 2;
        while (customNames.size() < maxIndex - 257 && position < font.limit()) {
            int length = font.get(position) & 0xff;
            customNames.add(new String(bytes, position + 1, length, StandardCharsets.ISO_8859_1));
            position += length + 1;
        }
        HashMap result = new HashMap();
        for (Map.Entry<Integer, Integer> entry : readCmap(font, cmap).entrySet()) {
            int glyph = entry.getValue();
            if (glyph < glyphCount && nameIndex[glyph] >= 258 && nameIndex[glyph] - 258 < customNames.size()) {
                result.putIfAbsent(customNames.get(nameIndex[glyph] - 258), entry.getKey());
            }
        }
        return result;
    }

    /**
     * The private-use characters (U+E000 to U+F8FF, where icon fonts put their icons) the font has
     * a glyph for, as bits counted from U+E000.
     */
    public static BitSet parseGlyphSet(byte[] bytes) {
        ByteBuffer font = ByteBuffer.wrap(bytes);
        BitSet set = new BitSet();
        int cmap = findTable(font, "cmap");
        if (cmap >= 0) {
            for (Map.Entry<Integer, Integer> entry : readCmap(font, cmap).entrySet()) {
                int c = entry.getKey();
                if (entry.getValue() != 0 && c >= 0xE000 && c <= 0xF8FF) {
                    set.set(c - 0xE000);
                }
            }
        }
        return set;
    }

    /** Offset of the table with the tag in the font (the first font of a collection), or -1. */
    private static int findTable(ByteBuffer font, String tag) {
        int base = 0;
        if (font.getInt(0) == 0x74746366) { // "ttcf": a font collection
            base = font.getInt(12);
        }
        int count = font.getShort(base + 4) & 0xffff;
        for (int i = 0; i < count; i++) {
            int record = base + 12 + i * 16;
            String recordTag = new String(new byte[]{font.get(record), font.get(record + 1), font.get(record + 2), font.get(record + 3)}, StandardCharsets.ISO_8859_1);
            if (recordTag.equals(tag)) {
                return font.getInt(record + 8);
            }
        }
        return -1;
    }

    /** A name record, preferring Windows (UTF-16) English, then any Windows, Unicode or Mac entry. */
    private static String readName(ByteBuffer font, int table, int nameId) {
        int count = font.getShort(table + 2) & 0xffff;
        int strings = table + (font.getShort(table + 4) & 0xffff);
        String best = null;
        int bestRank = Integer.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            int record = table + 6 + i * 12;
            int platform = font.getShort(record) & 0xffff;
            int language = font.getShort(record + 4) & 0xffff;
            if ((font.getShort(record + 6) & 0xffff) != nameId) {
                continue;
            }
            int rank = platform == 3 ? (language == 0x409 ? 0 : 1) : platform == 0 ? 2 : platform == 1 ? 3 : Integer.MAX_VALUE;
            if (rank >= bestRank) {
                continue;
            }
            int length = font.getShort(record + 8) & 0xffff;
            byte[] text = new byte[length];
            for (int j = 0; j < length; j++) {
                text[j] = font.get(strings + (font.getShort(record + 10) & 0xffff) + j);
            }
            best = new String(text, platform == 1 ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_16BE);
            bestRank = rank;
        }
        return best;
    }

    /** Character to glyph id from a format 12 or format 4 Unicode subtable of the cmap. */
    private static LinkedHashMap<Integer, Integer> readCmap(ByteBuffer font, int cmap) {
        LinkedHashMap<Integer, Integer> glyphs = new LinkedHashMap<>();
        int count = font.getShort(cmap + 2) & 0xffff;
        int format4 = -1;
        for (int i = 0; i < count; i++) {
            int record = cmap + 4 + i * 8;
            int platform = font.getShort(record) & 0xffff;
            int subtable = cmap + font.getInt(record + 4);
            int format = font.getShort(subtable) & 0xffff;
            if ((platform == 0 || platform == 3) && format == 12) {
                int groups = font.getInt(subtable + 12);
                for (int g = 0; g < groups; g++) {
                    int start = font.getInt(subtable + 16 + g * 12);
                    int end = font.getInt(subtable + 20 + g * 12);
                    int glyph = font.getInt(subtable + 24 + g * 12);
                    for (int c = start; c <= end; c++) {
                        glyphs.put(c, glyph + c - start);
                    }
                }
                return glyphs;
            }
            if ((platform == 0 || platform == 3) && format == 4 && format4 < 0) {
                format4 = subtable;
            }
        }
        if (format4 >= 0) {
            int segments = (font.getShort(format4 + 6) & 0xffff) / 2;
            int ends = format4 + 14;
            int starts = ends + segments * 2 + 2;
            int deltas = starts + segments * 2;
            int rangeOffsets = deltas + segments * 2;
            for (int s = 0; s < segments; s++) {
                int end = font.getShort(ends + s * 2) & 0xffff;
                int start = font.getShort(starts + s * 2) & 0xffff;
                int delta = font.getShort(deltas + s * 2);
                int rangeOffset = font.getShort(rangeOffsets + s * 2) & 0xffff;
                for (int c = start; c <= end && c != 0xffff; c++) {
                    int glyph;
                    if (rangeOffset == 0) {
                        glyph = (c + delta) & 0xffff;
                    } else {
                        int index = rangeOffsets + s * 2 + rangeOffset + (c - start) * 2;
                        glyph = font.getShort(index) & 0xffff;
                        if (glyph != 0) {
                            glyph = (glyph + delta) & 0xffff;
                        }
                    }
                    glyphs.put(c, glyph);
                }
            }
        }
        return glyphs;
    }
}
