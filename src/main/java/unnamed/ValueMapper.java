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

    public ValueMapper(byte kind) {
        this.kind = kind;
    }

    /** The image fit at a fit spinner's position (positions follow the ImageFit codes). */
    public static ImageFit imageFitAt(int position) {
        return ImageFit.values()[position];
    }

    /** The horizontal alignment at an h-align spinner's position. */
    public static HorizontalAlign horizontalAlignAt(int position) {
        return HorizontalAlign.values()[position];
    }

    /** The vertical alignment at a v-align spinner's position. */
    public static VerticalAlign verticalAlignAt(int position) {
        return VerticalAlign.values()[position];
    }

    @Override
    public final Object invoke(Object obj) {
        // Only kind 10 reads this flag; every other branch returns before using it.
        boolean isNull = false;
        switch (this.kind) {
            case 0:
                Map.Entry<String, ? extends String> queryEntry = (Map.Entry) obj;
                // Only the value is URI-encoded, not the key; for example ("q", "a b") becomes
                // "q=a%20b".
                return queryEntry.getKey() + "=" + Uri.encode(queryEntry.getValue());
            case 1:
                Map.Entry<String, ? extends Object> pairEntry = (Map.Entry) obj;
                // Same key=value form as kind 0, but the value is appended raw through its
                // toString, so ("n", 3) gives "n=3".
                return pairEntry.getKey() + "=" + pairEntry.getValue();
            case 2:
                // Unboxing a null Integer throws NullPointerException; 255 maps to "ff", and
                // negative values give their two's-complement hex, so -1 maps to "ffffffff".
                return Integer.toHexString((Integer) obj);
            case 3:
                int codePoint = (Integer) obj;
                // Pads to at least four uppercase hex digits and does not depend on the default
                // locale: 65 gives "U+0041", 0x1F600 gives "U+1F600".
                return String.format(Locale.ROOT, "U+%04X", codePoint);
            case 6:
                MatchResult match = (MatchResult) obj;
                // Prefixes "fa-" to the text of capture group 1; for example, a match whose group
                // 1 is "home" maps to "fa-home".
                return "fa-" + match.group(1);
            case 7:
                File fontFile = (File) obj;
                fontFile.getClass();
                String extension = FileUtils.extension(fontFile).toLowerCase(Locale.ROOT);
                // Returns 0 when the extension is "ttf", compared case-insensitively, and 1 for
                // any other extension, so "A.TTF" gives 0 and "a.otf" gives 1.
                return Integer.valueOf(!extension.equals("ttf") ? 1 : 0);
            case 8:
                // The path comes back exactly as the File holds it, relative or absolute, and is
                // not resolved.
                return ((File) obj).getPath();
            case 10:
                if (obj == null) {
                    isNull = true;
                }
                // Maps null to TRUE and any non-null value to FALSE.
                return Boolean.valueOf(isNull);
            case 11:
                MatchResult mr = (MatchResult) obj;
                Number parsed;
                // Groups are tried in a fixed order: group 2 as hex, then group 3 as decimal, then
                // group 4 as hex. The first one that is present decides, even when its parse
                // fails.
                if (mr.group(2) != null) {
                    String hexGroup = mr.group(2);
                    parsed = NumberParsing.parseIntOrNull(16, hexGroup);
                } else if (mr.group(3) != null) {
                    String decimalGroup = mr.group(3);
                    parsed = NumberParsing.parseIntOrNull(10, decimalGroup);
                } else if (mr.group(4) != null) {
                    String unicodeGroup = mr.group(4);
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
                return found.group();
            case 13:
                int orientationCode = (Integer) obj;
                EntryList orientationEntries = ClockOrientation.entries;
                // Kinds 13 to 23 and the default share one shape: report whether the integer
                // equals the code of any entry of one type. An empty entry list gives FALSE
                // straight away.
                if (orientationEntries != null && orientationEntries.isEmpty()) {
                    return Boolean.FALSE;
                }
                // Linear scan; the first entry whose code equals the argument gives TRUE, and
                // reaching the end gives FALSE.
                EntryIterator orientationIterator = new EntryIterator(orientationEntries);
                while (orientationIterator.hasNext()) {
                    if (((ClockOrientation) orientationIterator.next()).code == orientationCode) {
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
            case 14:
                int labelTextCode = (Integer) obj;
                // Same membership test as kind 13, against LabelText entries.
                EntryList labelTextEntries = LabelText.entries;
                if (labelTextEntries != null && labelTextEntries.isEmpty()) {
                    return Boolean.FALSE;
                }
                EntryIterator labelTextIterator = new EntryIterator(labelTextEntries);
                while (labelTextIterator.hasNext()) {
                    if (((LabelText) labelTextIterator.next()).code == labelTextCode) {
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
            case 15:
                int imageFitCode = (Integer) obj;
                // Same membership test, against ImageFit entries.
                EntryList imageFitEntries = ImageFit.entries;
                if (imageFitEntries != null && imageFitEntries.isEmpty()) {
                    return Boolean.FALSE;
                }
                EntryIterator imageFitIterator = new EntryIterator(imageFitEntries);
                while (imageFitIterator.hasNext()) {
                    if (((ImageFit) imageFitIterator.next()).code == imageFitCode) {
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
            case 16:
                int hAlignCode = (Integer) obj;
                // Same membership test, against HorizontalAlign entries.
                EntryList hAlignEntries = HorizontalAlign.entries;
                if (hAlignEntries != null && hAlignEntries.isEmpty()) {
                    return Boolean.FALSE;
                }
                EntryIterator hAlignIterator = new EntryIterator(hAlignEntries);
                while (hAlignIterator.hasNext()) {
                    if (((HorizontalAlign) hAlignIterator.next()).code == hAlignCode) {
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
            case 17:
                int vAlignCode = (Integer) obj;
                // Same membership test, against VerticalAlign entries.
                EntryList vAlignEntries = VerticalAlign.entries;
                if (vAlignEntries != null && vAlignEntries.isEmpty()) {
                    return Boolean.FALSE;
                }
                EntryIterator vAlignIterator = new EntryIterator(vAlignEntries);
                while (vAlignIterator.hasNext()) {
                    if (((VerticalAlign) vAlignIterator.next()).code == vAlignCode) {
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
            case 18:
                int clockDirectionCode = (Integer) obj;
                // Same membership test, against ClockDirection entries.
                EntryList clockDirectionEntries = ClockDirection.entries;
                if (clockDirectionEntries != null && clockDirectionEntries.isEmpty()) {
                    return Boolean.FALSE;
                }
                EntryIterator clockDirectionIterator = new EntryIterator(clockDirectionEntries);
                while (clockDirectionIterator.hasNext()) {
                    if (((ClockDirection) clockDirectionIterator.next()).code == clockDirectionCode) {
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
            case 19:
                int clockFitCode = (Integer) obj;
                // Same membership test, against ClockFit entries.
                EntryList clockFitEntries = ClockFit.entries;
                if (clockFitEntries != null && clockFitEntries.isEmpty()) {
                    return Boolean.FALSE;
                }
                EntryIterator clockFitIterator = new EntryIterator(clockFitEntries);
                while (clockFitIterator.hasNext()) {
                    if (((ClockFit) clockFitIterator.next()).code == clockFitCode) {
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
            case 20:
                int zoneActionCode = (Integer) obj;
                // Same membership test, against ZoneAction entries.
                EntryList zoneActionEntries = ZoneAction.entries;
                if (zoneActionEntries != null && zoneActionEntries.isEmpty()) {
                    return Boolean.FALSE;
                }
                EntryIterator zoneActionIterator = new EntryIterator(zoneActionEntries);
                while (zoneActionIterator.hasNext()) {
                    if (((ZoneAction) zoneActionIterator.next()).code == zoneActionCode) {
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
            case 21:
                int zoneTypeCode = (Integer) obj;
                // Same membership test, against ZoneType entries.
                EntryList zoneTypeEntries = ZoneType.entries;
                if (zoneTypeEntries != null && zoneTypeEntries.isEmpty()) {
                    return Boolean.FALSE;
                }
                EntryIterator zoneTypeIterator = new EntryIterator(zoneTypeEntries);
                while (zoneTypeIterator.hasNext()) {
                    if (((ZoneType) zoneTypeIterator.next()).code == zoneTypeCode) {
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
            case 22:
                int labelPositionCode = (Integer) obj;
                // Same membership test, against DecimalLabelPosition entries.
                EntryList labelPositionEntries = DecimalLabelPosition.entries;
                if (labelPositionEntries != null && labelPositionEntries.isEmpty()) {
                    return Boolean.FALSE;
                }
                EntryIterator labelPositionIterator = new EntryIterator(labelPositionEntries);
                while (labelPositionIterator.hasNext()) {
                    if (((DecimalLabelPosition) labelPositionIterator.next()).code == labelPositionCode) {
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
            case 23:
                int datePositionCode = (Integer) obj;
                // Same membership test, against DatePosition entries.
                EntryList datePositionEntries = DatePosition.entries;
                if (datePositionEntries != null && datePositionEntries.isEmpty()) {
                    return Boolean.FALSE;
                }
                EntryIterator datePositionIterator = new EntryIterator(datePositionEntries);
                while (datePositionIterator.hasNext()) {
                    if (((DatePosition) datePositionIterator.next()).code == datePositionCode) {
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
            // Every kind not listed above ends up here, including 24 and any negative byte, so an
            // unexpected kind tests DateDirection membership instead of failing.
            default:
                int dateDirectionCode = (Integer) obj;
                EntryList dateDirectionEntries = DateDirection.entries;
                if (dateDirectionEntries != null && dateDirectionEntries.isEmpty()) {
                    return Boolean.FALSE;
                }
                EntryIterator dateDirectionIterator = new EntryIterator(dateDirectionEntries);
                while (dateDirectionIterator.hasNext()) {
                    if (((DateDirection) dateDirectionIterator.next()).code == dateDirectionCode) {
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
        }
    }
}
