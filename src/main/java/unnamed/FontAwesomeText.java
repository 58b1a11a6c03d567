/*
 * Turns Font Awesome style "fa-name" tokens into private-use code points, and draws or measures
 * text whose private-use characters the paint's own font lacks. resolveIcon looks a name up in
 * several places in turn: an in-memory cache, SharedPreferences, a Font Awesome file chosen by
 * path, and then bundled font resources. On a miss it retries with shorter, dash-trimmed names.
 * splitIconRuns cuts text into runs keyed by fallback typeface, and drawIconText and
 * measureIconText both use it, so drawn and measured widths agree. Most static caches hold
 * SoftReferences, so parsed font maps and icon lists may be reclaimed and then rebuilt on demand.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.core.content.res.ResourcesCompat;

import com.ralrilio.bbc.App;
import com.ralrilio.bbc.R;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FontAwesomeText {
   public static final FontAwesomeText instance = new FontAwesomeText();

   /**
    * Group 1 is the icon name: letter/digit segments joined by single dashes. Group 2 is an
    * optional trailing ";". The lookbehind admits "fa-" only at a word start or right after a "U+"
    * hex sequence. The lookahead inside the name stops it before any "U+" or "u+", so in
    * "fa-homeU+f015" the name is "home".
    */
   public static final Pattern iconPattern =
         Pattern.compile("(?:(?<![A-Za-z0-9])|(?<=[Uu]\\+[0-9A-Fa-f]{1,6}))fa-((?:(?![Uu]\\+)[A-Za-z0-9])+(?:-(?:(?![Uu]\\+)[A-Za-z0-9])+)*)(;?)");
   /**
    * Maps "path|name" keys to the resolved code point, or to -1 for a name known to be missing, so
    * a repeated miss skips every lookup.
    */
   public static final ConcurrentHashMap codepointCache = new ConcurrentHashMap<>();
   /**
    * Soft references to parsed name-to-code-point maps, keyed either by a font file path or by
    * "res:" plus a resource name; getIconList, resolveIcon and loadFontMap all share it.
    */
   public static final ConcurrentHashMap fontFileCache = new ConcurrentHashMap<>();
   /**
    * For each path, a soft reference to the sorted icon list that getIconList built.
    */
   public static final ConcurrentHashMap iconListCache = new ConcurrentHashMap<>();
   /**
    * Set once the stored names in SharedPreferences have been checked against the saved version.
    * It is volatile so the check outside the lock in resolveIcon sees another thread's write.
    */
   public static volatile boolean namesInitialized;
   /**
    * Lazily built list of IconFont entries, searched in order by findIconTypeface; iconFonts
    * builds it on first use.
    */
   public static volatile List fontTypefaces;
   // Font file path of each typeface that was loaded from a file, used to check its glyph coverage.
   public static final Map typefaceFiles = Collections.synchronizedMap(new WeakHashMap<>());
   /**
    * Maps a font file path to the BitSet of private-use glyphs it has, indexed from U+E000. A file
    * that fails to parse gets an empty set, so it is not read again.
    */
   public static final ConcurrentHashMap glyphSetCache = new ConcurrentHashMap<>();

   /**
    * Draws text like Canvas.drawText, except when splitIconRuns finds fallback typefaces. Then it
    * measures every run first and draws the runs one after another from the left, using the
    * paint's own typeface for runs without one. The paint's typeface and alignment are changed
    * while drawing and restored at the end, so the caller's paint is unchanged afterwards.
    */
   public static void drawIconText(Canvas c, String text, float x, float y, Paint paint) {
      ArrayList runs = splitIconRuns(text, paint);
      if (runs == null) {
         c.drawText(text, x, y, paint);
         return;
      }
      Paint.Align savedAlign = paint.getTextAlign();
      Typeface savedTypeface = paint.getTypeface();
      paint.setTextAlign(Paint.Align.LEFT);
      ArrayList runWidths = new ArrayList<>(runs.size());
      for (Object item : runs) {
         Option run = (Option) item;
         String runText = (String) run.first;
         Typeface runTypeface = (Typeface) run.second;
         if (runTypeface == null) {
            runTypeface = savedTypeface;
         }
         paint.setTypeface(runTypeface);
         runWidths.add(Float.valueOf(paint.measureText(runText)));
      }

      float totalWidth = 0.0F;
      for (Object width : runWidths) {
         totalWidth += ((Number) width).floatValue();
      }

      // Runs are drawn left-aligned, so the start position is shifted for the original alignment.
      if (savedAlign == Paint.Align.CENTER) {
         // Example: run widths 10 and 20 give a total of 30. For CENTER, x moves left by 15; for
         // RIGHT, by the full 30. Either way the text lands where a single drawText would have put
         // it.
         totalWidth /= 2.0F;
         x -= totalWidth;
      } else if (savedAlign == Paint.Align.RIGHT) {
         x -= totalWidth;
      }

      int index = 0;
      for (Object item : runs) {
         int next = index + 1;
         if (index < 0) {
            throw new ArithmeticException("Index overflow has happened.");
         }
         Option run = (Option) item;
         String runText = (String) run.first;
         Typeface runTypeface = (Typeface) run.second;
         if (runTypeface == null) {
            runTypeface = savedTypeface;
         }
         paint.setTypeface(runTypeface);
         c.drawText(runText, x, y, paint);
         // Advances by the width measured in the first pass with the same typeface, so the runs
         // abut exactly.
         x += ((Number) runWidths.get(index)).floatValue();
         index = next;
      }

      paint.setTypeface(savedTypeface);
      paint.setTextAlign(savedAlign);
   }

   /**
    * Returns the first font in fontTypefaces whose glyph set has ch and whose typeface loaded, or
    * null if none does. ch must be at or above U+E000, because the BitSet index is its offset from
    * that point.
    */
   public static Typeface findIconTypeface(char ch) {
      for (Object item : iconFonts()) {
         IconFont font = (IconFont) item;
         if (font.glyphs().get(ch - 57344) && font.typeface() != null) {
            return font.typeface();
         }
      }
      return null;
   }

   public static List iconFonts() {
      List fonts = fontTypefaces;
      if (fonts == null) {
         fonts = (List) new FontListSupplier((byte) 0).compute();
         fontTypefaces = fonts;
      }
      return fonts;
   }

   /**
    * Builds the list of icon entries offered for filePath: first the names from the file itself
    * when it is a Font Awesome font, then the names from each bundled font resource. A name is
    * only added when it is not yet present, so the file's entry wins over resources and earlier
    * resources win over later ones. An empty path skips the file. An entry keeps a null typeface
    * when its font cannot be loaded.
    */
   public static List getIconList(String filePath) {
      SoftReference cached = (SoftReference) iconListCache.get(filePath);
      if (cached != null) {
         List icons = (List) cached.get();
         if (icons != null) {
            return icons;
         }
      }

      HashMap entriesByName = new HashMap<>();
      if (filePath.length() > 0 && isFontAwesomeFile(filePath)) {
         SoftReference reference = (SoftReference) fontFileCache.get(filePath);
         Map nameToCodepoint;
         // Reuses the parsed map while its soft reference is alive; otherwise it reparses the
         // file. A read or parse failure leaves the map null and uncached, so a later call tries
         // again.
         if (reference == null || (nameToCodepoint = (Map) reference.get()) == null) {
            nameToCodepoint = null;
            try {
               nameToCodepoint = PathUtils.parseFontMap(FileText.readFileBytes(new File(filePath)));
            } catch (Exception e) {
            }
            if (nameToCodepoint != null) {
               fontFileCache.put(filePath, new SoftReference<>(nameToCodepoint));
            }
         }

         if (nameToCodepoint != null) {
            Typeface typeface = null;
            try {
               typeface = Typeface.createFromFile(filePath);
            } catch (Exception e) {
            }

            for (Map.Entry entry : (Set<Map.Entry>) nameToCodepoint.entrySet()) {
               String name = (String) entry.getKey();
               int codepoint = ((Number) entry.getValue()).intValue();
               if (!entriesByName.containsKey(name)) {
                  entriesByName.put(name, new TypefaceEntry(codepoint, typeface, name));
               }
            }
         }
      }

      for (Map.Entry entry : (Set<Map.Entry>) Keys.fontResources.entrySet()) {
         String name = (String) entry.getKey();
         int resId = ((Number) entry.getValue()).intValue();
         // Resource maps are cached under "res:" plus the resource name, apart from the file-path
         // keys in the same cache.
         Map nameToCodepoint = loadFontMap("res:" + name, new ResourceFontLoader(resId, (byte) 1));
         if (nameToCodepoint != null) {
            Typeface typeface = null;
            try {
               typeface = ResourcesCompat.getFont(App.appContext, resId);
            } catch (Exception e) {
            }

            for (Map.Entry iconEntry : (Set<Map.Entry>) nameToCodepoint.entrySet()) {
               String iconName = (String) iconEntry.getKey();
               int codepoint = ((Number) iconEntry.getValue()).intValue();
               if (!entriesByName.containsKey(iconName)) {
                  entriesByName.put(iconName, new TypefaceEntry(codepoint, typeface, iconName));
               }
            }
         }
      }

      ArrayList icons = new ArrayList(entriesByName.values());
      icons.sort(new IconComparator((byte) 0));
      // The list is cached even when empty, so a path with no icons is not rebuilt until the soft
      // reference is cleared.
      iconListCache.put(filePath, new SoftReference<>(icons));
      return icons;
   }

   /**
    * True when the family name read from the font header begins with "Font Awesome", ignoring
    * case. False when no name could be read.
    */
   public static boolean isFontAwesomeFile(String filePath) {
      String familyName = PathUtils.readFontName(16, 1, filePath);
      return familyName != null && familyName.regionMatches(true, 0, "Font Awesome", 0, 12);
   }

   /**
    * Returns the width of text as drawIconText would draw it: the sum of each run's width under
    * its own typeface, or a plain measureText when no split is needed. It sums in double and
    * restores the paint's typeface.
    */
   public static float measureIconText(String text, Paint paint) {
      ArrayList runs = splitIconRuns(text, paint);
      if (runs == null) {
         return paint.measureText(text);
      }
      Typeface savedTypeface = paint.getTypeface();
      double width = 0.0;
      for (Object item : runs) {
         Option run = (Option) item;
         String runText = (String) run.first;
         Typeface runTypeface = (Typeface) run.second;
         if (runTypeface == null) {
            runTypeface = savedTypeface;
         }
         paint.setTypeface(runTypeface);
         width += (double) paint.measureText(runText);
      }
      paint.setTypeface(savedTypeface);
      return (float) width;
   }

   // Splits the text into runs that share a typeface when private-use glyphs
   // are missing from the paint's font; returns null if no fallback is needed.
   public static ArrayList splitIconRuns(String text, Paint paint) {
      // Only the first private-use character triggers the work below. The method returns from
      // inside the loop, so runStart is still 0 when the runs are cut.
      int runStart = 0;
      for (int index = 0; index < text.length(); index++) {
         char ch = text.charAt(index);
         if ('\ue000' <= ch && ch < '\uf900') {
            Typeface typeface = paint.getTypeface();
            String fontFile;
            BitSet glyphs;
            // The paint font's coverage is known only for typefaces registered in typefaceFiles.
            // Otherwise glyphs stays null and every private-use character looks for a fallback.
            if (typeface != null && (fontFile = (String) typefaceFiles.get(typeface)) != null) {
               Object glyphSet = glyphSetCache.get(fontFile);
               if (glyphSet == null) {
                  try {
                     glyphSet = PathUtils.parseGlyphSet(FileText.readFileBytes(new File(fontFile)));
                  } catch (Exception e) {
                     glyphSet = new BitSet();
                  }
                  // putIfAbsent keeps one set per file when two threads parse at once; the thread
                  // that loses adopts the stored set.
                  Object existing = glyphSetCache.putIfAbsent(fontFile, glyphSet);
                  if (existing != null) {
                     glyphSet = existing;
                  }
               }
               glyphs = (BitSet) glyphSet;
            } else {
               glyphs = null;
            }

            Typeface[] typefaces = new Typeface[text.length()];
            int length = text.length();
            boolean hasFallback = false;
            for (int position = 0; position < length; position++) {
               char current = text.charAt(position);
               // A position gets a typeface only when its character is private-use, missing from
               // the paint's font and found in some icon font. All other positions stay null,
               // meaning the paint's own typeface.
               if ('\ue000' <= current && current < '\uf900' && (glyphs == null || !glyphs.get(current - 57344))
                     && (typefaces[position] = findIconTypeface(current)) != null) {
                  hasFallback = true;
               }
            }

            // When no missing glyph has a fallback, the paint alone draws the same thing, so null
            // tells callers to skip run handling.
            if (!hasFallback) {
               return null;
            }
            ArrayList runs = new ArrayList<>();
            // Cuts a run wherever the typeface reference changes. Example: "ab" + U+E001 + "c",
            // with U+E001 found in font T, gives typefaces [null, null, T, null] and runs
            // "ab"/null, U+E001/T and "c"/null.
            for (int end = 1; end <= length; end++) {
               if (end == text.length() || typefaces[end] != typefaces[runStart]) {
                  runs.add(new Option(text.substring(runStart, end), typefaces[runStart]));
                  runStart = end;
               }
            }
            return runs;
         }
      }
      return null;
   }

   /**
    * Puts an error on the field that lists "fa-" names that don't resolve and HTML entity names
    * the lookup table doesn't know. There is one message per kind, joined by a newline; with
    * neither kind it clears the error by passing null.
    */
   public static void setIconError(EditText editText, String fontPath) {
      Editable editable = editText.getText();
      String text;
      if (editable == null || (text = editable.toString()) == null) {
         text = "";
      }

      // The caret position is used by the icon check only when the field has focus and no range
      // is selected; otherwise it is -1.
      int cursorPos = editText.hasFocus() && editText.getSelectionStart() == editText.getSelectionEnd()
            ? editText.getSelectionEnd()
            : -1;
      // The regex scan runs only when "fa-" appears, ignoring case, and the entity scan only when
      // '&' appears.
      boolean hasIcons = TextUtils2.contains(text, "fa-", true);
      List unknownEntities = Collections.EMPTY_LIST;
      List unknownIcons;
      if (!hasIcons) {
         unknownIcons = unknownEntities;
      } else {
         // The name being typed at the caret is not flagged yet.
         unknownIcons = new ArrayList();
         Matcher matches = iconPattern.matcher(text);
         while (matches.find()) {
            if ((cursorPos < matches.start() || cursorPos > matches.end()) && instance.resolveIcon(matches, fontPath) == null) {
               unknownIcons.add("fa-" + matches.group(1));
            }
         }
      }

      if (TextUtils2.containsChar(text, '&')) {
         unknownEntities = new ArrayList();
         Matcher entities = HtmlEntities.entityPattern.matcher(text);
         while (entities.find()) {
            if (HtmlEntities.table().lookup(entities.group(1)) == null) {
               unknownEntities.add(entities.group());
            }
         }
      }

      Context context = editText.getContext();
      // An empty list becomes null so its kind adds no message.
      if (unknownIcons.isEmpty()) {
         unknownIcons = null;
      }
      String iconError = unknownIcons != null
            ? context.getString(R.string.fa_unknown_icon, TextUtils.join(", ", unknownIcons))
            : null;
      if (unknownEntities.isEmpty()) {
         unknownEntities = null;
      }
      ArrayList errors = new ArrayList();
      if (iconError != null) {
         errors.add(iconError);
      }
      if (unknownEntities != null) {
         errors.add(context.getString(R.string.html_unknown_name, TextUtils.join(", ", unknownEntities)));
      }
      editText.setError(!errors.isEmpty() ? TextUtils.join("\n", errors) : null);
   }

   /**
    * Returns text with every fa- name that resolves for fontPath replaced by its icon, as
    * replaceIconMatch gives it; names that don't resolve stay as typed.
    */
   public static String replaceIcons(String text, String fontPath) {
      if (!TextUtils2.contains(text, "fa-", true)) {
         return text;
      }
      StringBuilder result = new StringBuilder();
      Matcher matches = iconPattern.matcher(text);
      int end = 0;
      while (matches.find()) {
         String replacement = instance.replaceIconMatch(matches, fontPath);
         if (replacement != null) {
            result.append(text, end, matches.start()).append(replacement);
            end = matches.end();
         }
      }
      return result.append(text, end, text.length()).toString();
   }

   /**
    * Returns the cached map for key, or produces the bytes through loader and parses them. A
    * failure in producing or parsing returns null without caching, so the next call retries.
    */
   public static Map loadFontMap(String key, ResourceFontLoader loader) {
      SoftReference reference = (SoftReference) fontFileCache.get(key);
      if (reference != null) {
         Map cached = (Map) reference.get();
         if (cached != null) {
            return cached;
         }
      }

      HashMap map = null;
      try {
         map = PathUtils.parseFontMap((byte[]) loader.produce());
      } catch (Exception e) {
      }
      if (map == null) {
         return null;
      }
      fontFileCache.put(key, new SoftReference<>(map));
      return map;
   }

   /**
    * Returns the replacement text for one iconPattern match, or null when no prefix of the name
    * resolves. The text is the icon's character, one or two UTF-16 chars from Character.toChars,
    * followed by whatever part of the match the resolved name didn't cover.
    */
   public final String replaceIconMatch(MatchResult match, String filePath) {
      Option resolved = this.resolveIcon(match, filePath);
      if (resolved == null) {
         return null;
      }
      String name = (String) resolved.first;
      int codepoint = ((Number) resolved.second).intValue();
      String original = match.group();
      // Skips the "fa-" prefix and the matched name; a lone ";" terminator is dropped.
      String suffix = original.substring(name.length() + 3);
      char[] chars = Character.toChars(codepoint);
      // Example: for "fa-home-alt;" resolved as "home", the suffix is "-alt;" and is kept;
      // resolved as "home-alt", the suffix is ";" and is dropped.
      return new String(chars).concat(suffix.equals(";") ? "" : suffix);
   }

   // Looks up the code point of an icon name, retrying with the last "-" part removed until one is found.
   public final Option resolveIcon(MatchResult match, String filePath) {
      // Names are lowercased with Locale.ROOT so cache and map keys don't depend on the device
      // locale.
      String currentName = match.group(1).toLowerCase(Locale.ROOT);

      while (true) {
         // Keys include the file path, so the same name can resolve differently for each font
         // file.
         String prefKey = filePath + "|" + currentName;
         Number cached = (Integer) codepointCache.get(prefKey);
         int codepoint;
         if (cached != null) {
            codepoint = cached.intValue();
         } else {
            SharedPreferences prefs = BuildFlags.getContext().getSharedPreferences("font_awesome_names", Context.MODE_PRIVATE);
            // Stored names are discarded once when the saved version differs.
            if (!namesInitialized) {
               // The volatile flag is tested again under the lock, so only one thread clears the
               // stored names.
               synchronized (this) {
                  if (!namesInitialized) {
                     if (prefs.getInt("__app_version", 0) != 20) {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.clear();
                        editor.putInt("__app_version", 20);
                        editor.apply();
                     }
                     namesInitialized = true;
                  }
               }
            }

            // Integer.MIN_VALUE marks a name that was never stored; -1 is a stored miss.
            codepoint = prefs.getInt(prefKey, Integer.MIN_VALUE);
            boolean readFailed = false;
            if (codepoint == Integer.MIN_VALUE) {
               lookup: {
                  if (filePath.length() > 0 && isFontAwesomeFile(filePath)) {
                     SoftReference reference = (SoftReference) fontFileCache.get(filePath);
                     Map map;
                     if (reference == null || (map = (Map) reference.get()) == null) {
                        map = null;
                        try {
                           map = PathUtils.parseFontMap(FileText.readFileBytes(new File(filePath)));
                        } catch (Exception e) {
                           readFailed = true;
                        }
                        if (map != null) {
                           fontFileCache.put(filePath, new SoftReference<>(map));
                        }
                     }

                     if (map != null) {
                        Number found = (Integer) map.get(currentName);
                        if (found != null) {
                           codepoint = found.intValue();
                           break lookup;
                        }
                     }
                  }

                  // Resources are searched in the map's iteration order and the first hit wins; -1
                  // remains when none has the name.
                  codepoint = -1;
                  for (Map.Entry entry : (Set<Map.Entry>) Keys.fontResources.entrySet()) {
                     String key = (String) entry.getKey();
                     int resId = ((Number) entry.getValue()).intValue();
                     Map map = loadFontMap("res:" + key, new ResourceFontLoader(resId, (byte) 0));
                     if (map != null) {
                        Number found = (Integer) map.get(currentName);
                        if (found != null) {
                           codepoint = found.intValue();
                           break;
                        }
                     }
                  }
               }

               // Hits and misses are both stored, so later calls and later app runs skip parsing
               // the font; nothing is stored when the font file could not be read or parsed.
               if (!readFailed) {
                  SharedPreferences.Editor editor = prefs.edit();
                  editor.putInt(prefKey, codepoint);
                  editor.apply();
               }
            }

            if (!readFailed) {
               codepointCache.put(prefKey, codepoint);
            }
         }

         if (codepoint != -1) {
            return new Option(currentName, Integer.valueOf(codepoint));
         }

         // Example: "arrow-up-x" tries "arrow-up-x", then "arrow-up", then "arrow"; with no dash
         // left it returns null.
         int dashIndex = TextUtils2.lastIndexOf(currentName, '-');
         if (dashIndex < 0) {
            return null;
         }
         currentName = currentName.substring(0, dashIndex);
      }
   }
}
