/*
 * Turns one input into one output according to a kind code fixed at construction, so a single
 * class serves many small mapping jobs: formatting map entries, numbers and code points as text,
 * reading regex match groups, ranking font files, pruning a daily preferences store, and testing
 * whether an integer is a known code of one of several entry types. The kind is read on every call
 * to invoke, and each branch casts the argument to the type it expects, so a mismatched argument
 * fails with ClassCastException. The only branch that changes state outside itself is kind 9,
 * which edits the MutablePrefs it is given.
 */
package unnamed;

import android.net.Uri;
import android.util.Log;

import j$.util.DesugarCollections;
import j$.util.Objects;

import java.io.File;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class ValueMapper implements UnaryFunction {
    /**
     * Selects the branch of invoke; it is final, so one instance always performs the same mapping.
     */
    public final byte kind;

    public ValueMapper(byte b) {
        this.kind = b;
    }

    /**
     * The argument is not read; the constructor only fixes the kind to 9, the preferences-pruning
     * branch.
     */
    public ValueMapper(DailyRecords records) {
        this.kind = 9;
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
            case 4:
                ContextElement element = (ContextElement) obj;
                // A safe downcast: returns the element itself when it is a SubElement, otherwise
                // null.
                return element instanceof SubElement ? (SubElement) element : null;
            case 5:
                StoreCorruptionException exception = (StoreCorruptionException) obj;
                exception.getClass();
                // The exception is only logged under a fixed tag and not rethrown; the caller
                // receives FallbackValues.empty as a replacement value.
                Log.w("FirebaseSessions", "CorruptionException in session configs DataStore", exception);
                return FallbackValues.empty;
            case 6:
                RegexMatch match = (RegexMatch) obj;
                match.getClass();
                // Prefixes "fa-" to the text of capture group 1; for example, a match whose group
                // 1 is "home" maps to "fa-home".
                return "fa-" + ((GroupValueList) match.groupValues()).get(1);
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
            case 9:
                // Prunes day-keyed sets so that only today's date survives, then records how many
                // keys were kept. For example, if A holds {d1, today} and B holds {d0}, then A
                // becomes {today}, B is removed and countKey is set to 1.
                MutablePrefs prefs = (MutablePrefs) obj;
                Map prefsMap = prefs.asMap();
                Map backingMap = prefs.preferencesMap;
                long keptCount = 0;
                // Only entries whose values are Sets are touched; entries of other value types,
                // countKey among them if it holds a Long, are left for the step after the loop.
                for (Map.Entry prefEntry : (Set<Map.Entry>) prefsMap.entrySet()) {
                    if (prefEntry.getValue() instanceof Set) {
                        PrefKey dateKey = (PrefKey) prefEntry.getKey();
                        Set dates = (Set) prefEntry.getValue();
                        // The day string is computed again for every Set entry from the current
                        // wall-clock time, using DailyRecords.formatDay.
                        String today = DailyRecords.formatDay(System.currentTimeMillis());
                        if (dates.contains(today)) {
                            // keep only today's entry in the set
                            HashSet todayOnly = new HashSet(1);
                            Objects.requireNonNull(today);
                            if (!todayOnly.add(today)) {
                                throw new IllegalArgumentException("duplicate element: " + today);
                            }
                            // The kept key gets an unmodifiable singleton set, not the original
                            // set with its older dates.
                            prefs.set(dateKey, DesugarCollections.unmodifiableSet(todayOnly));
                            keptCount++;
                        } else {
                            dateKey.getClass();
                            prefs.checkNotFrozen();
                            // Keys whose sets lack today are deleted from the backing map
                            // directly, after checkNotFrozen has been called.
                            backingMap.remove(dateKey);
                        }
                    }
                }
                PrefKey countKey = DailyRecords.countKey;
                // With no kept keys the count key is removed rather than stored as 0, so a count
                // is present only when it is at least 1.
                if (keptCount == 0) {
                    countKey.getClass();
                    prefs.checkNotFrozen();
                    backingMap.remove(countKey);
                } else {
                    prefs.set(countKey, Long.valueOf(keptCount));
                }
                // The branch exists only for its effect on prefs, so callers get null.
                return null;
            case 10:
                if (obj == null) {
                    z = true;
                }
                // Maps null to TRUE and any non-null value to FALSE.
                return Boolean.valueOf(z);
            case 11:
                RegexMatch mr = (RegexMatch) obj;
                mr.getClass();
                GroupCollection results = mr.groups;
                Number parsed;
                // Groups are tried in a fixed order: group 2 as hex, then group 3 as decimal, then
                // group 4 as hex. The first one that is present decides, even when its parse
                // fails.
                if (results.get(2) != null) {
                    GroupMatch hexGroup = results.get(2);
                    hexGroup.getClass();
                    parsed = NumberParsing.parseIntOrNull(16, hexGroup.value);
                } else if (results.get(3) != null) {
                    GroupMatch decimalGroup = results.get(3);
                    decimalGroup.getClass();
                    parsed = NumberParsing.parseIntOrNull(10, decimalGroup.value);
                } else if (results.get(4) != null) {
                    GroupMatch unicodeGroup = results.get(4);
                    unicodeGroup.getClass();
                    parsed = NumberParsing.parseIntOrNull(16, unicodeGroup.value);
                } else {
                    parsed = null;
                }
                // A value is returned only when it parses and lies in the Unicode range
                // 0..0x10FFFF. For example, group 3 "65" gives 65, group 2 "110000" gives null
                // because it exceeds the range, and a match with none of the three groups gives
                // null.
                return (parsed == null || !Character.isValidCodePoint(parsed.intValue())) ? null : parsed;
            case 12:
                RegexMatch found = (RegexMatch) obj;
                // Returns the whole matched text (group 0), not any capture group.
                String group = found.matcher.group();
                group.getClass();
                return group;
            case 13:
                int kindCode = (Integer) obj;
                EntryList kindEntries = KindCode.entries;
                // Kinds 13 to 23 and the default share one shape: report whether the integer
                // equals the code of any entry of one type. An empty entry list gives FALSE
                // straight away.
                if (kindEntries != null && kindEntries.isEmpty()) {
                    return Boolean.FALSE;
                }
                // Linear scan; the first entry whose code equals the argument gives TRUE, and
                // reaching the end gives FALSE.
                EntryIterator kindIterator = Iterators.iterate(kindEntries, kindEntries);
                while (kindIterator.hasNext()) {
                    if (((KindCode) kindIterator.next()).code == kindCode) {
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
            case 14:
                int categoryCode = (Integer) obj;
                // Same membership test as kind 13, against CategoryCode entries.
                EntryList categoryEntries = CategoryCode.entries;
                if (categoryEntries != null && categoryEntries.isEmpty()) {
                    return Boolean.FALSE;
                }
                EntryIterator categoryIterator = Iterators.iterate(categoryEntries, categoryEntries);
                while (categoryIterator.hasNext()) {
                    if (((CategoryCode) categoryIterator.next()).code == categoryCode) {
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
            case 15:
                int modeCode = (Integer) obj;
                // Same membership test, against ModeCode entries.
                EntryList modeEntries = ModeCode.entries;
                if (modeEntries != null && modeEntries.isEmpty()) {
                    return Boolean.FALSE;
                }
                EntryIterator modeIterator = Iterators.iterate(modeEntries, modeEntries);
                while (modeIterator.hasNext()) {
                    if (((ModeCode) modeIterator.next()).code == modeCode) {
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
            case 16:
                int levelCode = (Integer) obj;
                // Same membership test, against LevelCode entries.
                EntryList levelEntries = LevelCode.entries;
                if (levelEntries != null && levelEntries.isEmpty()) {
                    return Boolean.FALSE;
                }
                EntryIterator levelIterator = Iterators.iterate(levelEntries, levelEntries);
                while (levelIterator.hasNext()) {
                    if (((LevelCode) levelIterator.next()).code == levelCode) {
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
            case 17:
                int stateCode = (Integer) obj;
                // Same membership test, against StateCode entries.
                EntryList stateEntries = StateCode.entries;
                if (stateEntries != null && stateEntries.isEmpty()) {
                    return Boolean.FALSE;
                }
                EntryIterator stateIterator = Iterators.iterate(stateEntries, stateEntries);
                while (stateIterator.hasNext()) {
                    if (((StateCode) stateIterator.next()).code == stateCode) {
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
            case 18:
                int styleCode = (Integer) obj;
                // Same membership test, against StyleCode entries.
                EntryList styleEntries = StyleCode.entries;
                if (styleEntries != null && styleEntries.isEmpty()) {
                    return Boolean.FALSE;
                }
                EntryIterator styleIterator = Iterators.iterate(styleEntries, styleEntries);
                while (styleIterator.hasNext()) {
                    if (((StyleCode) styleIterator.next()).code == styleCode) {
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
            case 19:
                int formatCode = (Integer) obj;
                // Same membership test, against FormatCode entries.
                EntryList formatEntries = FormatCode.entries;
                if (formatEntries != null && formatEntries.isEmpty()) {
                    return Boolean.FALSE;
                }
                EntryIterator formatIterator = Iterators.iterate(formatEntries, formatEntries);
                while (formatIterator.hasNext()) {
                    if (((FormatCode) formatIterator.next()).code == formatCode) {
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
            case 20:
                int variantCode = (Integer) obj;
                // Same membership test, against VariantCode entries.
                EntryList variantEntries = VariantCode.entries;
                if (variantEntries != null && variantEntries.isEmpty()) {
                    return Boolean.FALSE;
                }
                EntryIterator variantIterator = Iterators.iterate(variantEntries, variantEntries);
                while (variantIterator.hasNext()) {
                    if (((VariantCode) variantIterator.next()).code == variantCode) {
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
                EntryIterator zoneIterator = Iterators.iterate(zoneEntries, zoneEntries);
                while (zoneIterator.hasNext()) {
                    if (((ZoneType) zoneIterator.next()).code == zoneCode) {
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
            case 22:
                int roleCode = (Integer) obj;
                // Same membership test, against RoleCode entries.
                EntryList roleEntries = RoleCode.entries;
                if (roleEntries != null && roleEntries.isEmpty()) {
                    return Boolean.FALSE;
                }
                EntryIterator roleIterator = Iterators.iterate(roleEntries, roleEntries);
                while (roleIterator.hasNext()) {
                    if (((RoleCode) roleIterator.next()).code == roleCode) {
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
            case 23:
                int groupCode = (Integer) obj;
                // Same membership test, against GroupCode entries.
                EntryList groupEntries = GroupCode.entries;
                if (groupEntries != null && groupEntries.isEmpty()) {
                    return Boolean.FALSE;
                }
                EntryIterator groupIterator = Iterators.iterate(groupEntries, groupEntries);
                while (groupIterator.hasNext()) {
                    if (((GroupCode) groupIterator.next()).code == groupCode) {
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
            // Every kind not listed above ends up here, including 24 and any negative byte, so an
            // unexpected kind tests OptionCode membership instead of failing.
            default:
                int optionCode = (Integer) obj;
                EntryList optionEntries = OptionCode.entries;
                if (optionEntries != null && optionEntries.isEmpty()) {
                    return Boolean.FALSE;
                }
                EntryIterator optionIterator = Iterators.iterate(optionEntries, optionEntries);
                while (optionIterator.hasNext()) {
                    if (((OptionCode) optionIterator.next()).code == optionCode) {
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
        }
    }
}
