/*
 * Turns one input into one output according to a kind code fixed at construction, so a single
 * class serves many small mapping jobs: formatting map entries, numbers and code points as text,
 * reading regex match groups, ranking font files, and testing whether an integer is a known code
 * of one of several entry types. The kind is read on every call to invoke, and each branch casts
 * the argument to the type it expects, so a mismatched argument fails with ClassCastException.
 * The static helpers map a spinner position to the image fit or alignment at that position.
 */
package unnamed;

import android.net.Uri;

import java.io.File;
import java.util.Locale;
import java.util.Map;
import java.util.regex.MatchResult;

public final class ValueMapper implements UnaryFunction {
    /**
     * Selects the branch of invoke; it is final, so one instance always performs the same mapping.
     */
    public final byte kind;

    public ValueMapper(byte b) {
        this.kind = b;
    }

    /** The image fit at a fit spinner's position (positions follow the ImageFit codes). */
    public static ImageFit fontFamilyAt(int position) {
        return ImageFit.values()[position];
    }

    /** The horizontal alignment at an h-align spinner's position. */
    public static HorizontalAlign fontStyleAt(int position) {
        return HorizontalAlign.values()[position];
    }

    /** The vertical alignment at a v-align spinner's position. */
    public static VerticalAlign textCaseAt(int position) {
        return VerticalAlign.values()[position];
    }

    @Override
    public final Object invoke(Object obj) {
        // Only kind 10 reads this flag; every other branch returns before using it.
        boolean z = false;
        switch (this.kind) {
            case 0:
                Map.Entry<String, ? extends String> queryEntry = (Map.Entry) obj;
                // getClass() throws NullPointerException on a null entry here, instead of failing
                // later during concatenation.
                queryEntry.getClass();
                // Only the value is URI-encoded, not the key; for example ("q", "a b") becomes
                // "q=a%20b".
                return queryEntry.getKey() + "=" + Uri.encode(queryEntry.getValue());
            case 1:
                Map.Entry<String, ? extends Object> pairEntry = (Map.Entry) obj;
                pairEntry.getClass();
                // Same key=value form as kind 0, but the value is appended raw through its
                // toString, so ("n", 3) gives "n=3".
                return pairEntry.getKey() + "=" + pairEntry.getValue();
            case 2:
                // Unboxing a null Integer throws NullPointerException; 255 maps to "ff", and
                // negative values give their two's-complement hex, so -1 maps to "ffffffff".
                String hex = Integer.toHexString((Integer) obj);
                hex.getClass();
                return hex;
            case 3:
                int codePoint = (Integer) obj;
                // Pads to at least four uppercase hex digits and does not depend on the default
                // locale: 65 gives "U+0041", 0x1F600 gives "U+1F600".
                return String.format(Locale.ROOT, "U+%04X", codePoint);
            case 6:
                MatchResult match = (MatchResult) obj;
                match.getClass();
                // Prefixes "fa-" to the text of capture group 1; for example, a match whose group
                // 1 is "home" maps to "fa-home".
                return "fa-" + match.group(1);
            case 7:
                File fontFile = (File) obj;
                fontFile.getClass();
                String extension = FileUtils.extension(fontFile).toLowerCase(Locale.ROOT);
                extension.getClass();
                // Returns 0 when the extension is "ttf", compared case-insensitively, and 1 for
                // any other extension, so "A.TTF" gives 0 and "a.otf" gives 1.
                return Integer.valueOf(!extension.equals("ttf") ? 1 : 0);
            case 8:
                // The path comes back exactly as the File holds it, relative or absolute, and is
                // not resolved.
                String path = ((File) obj).getPath();
                path.getClass();
                return path;
            case 10:
                if (obj == null) {
                    z = true;
                }
                // Maps null to TRUE and any non-null value to FALSE.
                return Boolean.valueOf(z);
            case 11:
                MatchResult mr = (MatchResult) obj;
                mr.getClass();
                Number parsed;
                // Groups are tried in a fixed order: group 2 as hex, then group 3 as decimal, then
                // group 4 as hex. The first one that is present decides, even when its parse
                // fails.
                if (mr.group(2) != null) {
                    String hexGroup = mr.group(2);
                    hexGroup.getClass();
                    parsed = NumberParsing.parseIntOrNull(16, hexGroup);
                } else if (mr.group(3) != null) {
                    String decimalGroup = mr.group(3);
                    decimalGroup.getClass();
                    parsed = NumberParsing.parseIntOrNull(10, decimalGroup);
                } else if (mr.group(4) != null) {
                    String unicodeGroup = mr.group(4);
                    unicodeGroup.getClass();
                    parsed = NumberParsing.parseIntOrNull(16, unicodeGroup);
                } else {
                    parsed = null;
                }
                // A value is returned only when it parses and lies in the Unicode range
                // 0..0x10FFFF. For example, group 3 "65" gives 65, group 2 "110000" gives null
                // because it exceeds the range, and a match with none of the three groups gives
                // null.
                return (parsed == null || !Character.isValidCodePoint(parsed.intValue())) ? null : parsed;
            case 12:
                MatchResult found = (MatchResult) obj;
                // Returns the whole matched text (group 0), not any capture group.
                String group = found.group();
                group.getClass();
                return group;
            case 13:
                int kindCode = (Integer) obj;
                EntryList kindEntries = ClockOrientation.entries;
                // Kinds 13 to 23 and the default share one shape: report whether the integer
                // equals the code of any entry of one type. An empty entry list gives FALSE
                // straight away.
                if (kindEntries != null && kindEntries.isEmpty()) {
                    return Boolean.FALSE;
                }
                // Linear scan; the first entry whose code equals the argument gives TRUE, and
                // reaching the end gives FALSE.
                EntryIterator kindIterator = new EntryIterator(kindEntries);
                while (kindIterator.hasNext()) {
                    if (((ClockOrientation) kindIterator.next()).code == kindCode) {
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
            case 14:
                int categoryCode = (Integer) obj;
                // Same membership test as kind 13, against LabelText entries.
                EntryList categoryEntries = LabelText.entries;
                if (categoryEntries != null && categoryEntries.isEmpty()) {
                    return Boolean.FALSE;
                }
                EntryIterator categoryIterator = new EntryIterator(categoryEntries);
                while (categoryIterator.hasNext()) {
                    if (((LabelText) categoryIterator.next()).code == categoryCode) {
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
            case 15:
                int modeCode = (Integer) obj;
                // Same membership test, against ImageFit entries.
                EntryList modeEntries = ImageFit.entries;
                if (modeEntries != null && modeEntries.isEmpty()) {
                    return Boolean.FALSE;
                }
                EntryIterator modeIterator = new EntryIterator(modeEntries);
                while (modeIterator.hasNext()) {
                    if (((ImageFit) modeIterator.next()).code == modeCode) {
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
            case 16:
                int levelCode = (Integer) obj;
                // Same membership test, against HorizontalAlign entries.
                EntryList levelEntries = HorizontalAlign.entries;
                if (levelEntries != null && levelEntries.isEmpty()) {
                    return Boolean.FALSE;
                }
                EntryIterator levelIterator = new EntryIterator(levelEntries);
                while (levelIterator.hasNext()) {
                    if (((HorizontalAlign) levelIterator.next()).code == levelCode) {
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
            case 17:
                int stateCode = (Integer) obj;
                // Same membership test, against VerticalAlign entries.
                EntryList stateEntries = VerticalAlign.entries;
                if (stateEntries != null && stateEntries.isEmpty()) {
                    return Boolean.FALSE;
                }
                EntryIterator stateIterator = new EntryIterator(stateEntries);
                while (stateIterator.hasNext()) {
                    if (((VerticalAlign) stateIterator.next()).code == stateCode) {
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
            case 18:
                int styleCode = (Integer) obj;
                // Same membership test, against ClockDirection entries.
                EntryList styleEntries = ClockDirection.entries;
                if (styleEntries != null && styleEntries.isEmpty()) {
                    return Boolean.FALSE;
                }
                EntryIterator styleIterator = new EntryIterator(styleEntries);
                while (styleIterator.hasNext()) {
                    if (((ClockDirection) styleIterator.next()).code == styleCode) {
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
            case 19:
                int formatCode = (Integer) obj;
                // Same membership test, against ClockFit entries.
                EntryList formatEntries = ClockFit.entries;
                if (formatEntries != null && formatEntries.isEmpty()) {
                    return Boolean.FALSE;
                }
                EntryIterator formatIterator = new EntryIterator(formatEntries);
                while (formatIterator.hasNext()) {
                    if (((ClockFit) formatIterator.next()).code == formatCode) {
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
            case 20:
                int variantCode = (Integer) obj;
                // Same membership test, against ZoneAction entries.
                EntryList variantEntries = ZoneAction.entries;
                if (variantEntries != null && variantEntries.isEmpty()) {
                    return Boolean.FALSE;
                }
                EntryIterator variantIterator = new EntryIterator(variantEntries);
                while (variantIterator.hasNext()) {
                    if (((ZoneAction) variantIterator.next()).code == variantCode) {
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
            case 21:
                int zoneCode = (Integer) obj;
                // Same membership test, against ZoneType entries.
                EntryList zoneEntries = ZoneType.entries;
                if (zoneEntries != null && zoneEntries.isEmpty()) {
                    return Boolean.FALSE;
                }
                EntryIterator zoneIterator = new EntryIterator(zoneEntries);
                while (zoneIterator.hasNext()) {
                    if (((ZoneType) zoneIterator.next()).code == zoneCode) {
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
            case 22:
                int roleCode = (Integer) obj;
                // Same membership test, against DecimalLabelPosition entries.
                EntryList roleEntries = DecimalLabelPosition.entries;
                if (roleEntries != null && roleEntries.isEmpty()) {
                    return Boolean.FALSE;
                }
                EntryIterator roleIterator = new EntryIterator(roleEntries);
                while (roleIterator.hasNext()) {
                    if (((DecimalLabelPosition) roleIterator.next()).code == roleCode) {
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
            case 23:
                int groupCode = (Integer) obj;
                // Same membership test, against DatePosition entries.
                EntryList groupEntries = DatePosition.entries;
                if (groupEntries != null && groupEntries.isEmpty()) {
                    return Boolean.FALSE;
                }
                EntryIterator groupIterator = new EntryIterator(groupEntries);
                while (groupIterator.hasNext()) {
                    if (((DatePosition) groupIterator.next()).code == groupCode) {
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
            // Every kind not listed above ends up here, including 24 and any negative byte, so an
            // unexpected kind tests DateDirection membership instead of failing.
            default:
                int optionCode = (Integer) obj;
                EntryList optionEntries = DateDirection.entries;
                if (optionEntries != null && optionEntries.isEmpty()) {
                    return Boolean.FALSE;
                }
                EntryIterator optionIterator = new EntryIterator(optionEntries);
                while (optionIterator.hasNext()) {
                    if (((DateDirection) optionIterator.next()).code == optionCode) {
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
        }
    }
}
