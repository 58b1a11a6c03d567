/*
 * Presents one regex match's groups as a read-only list of Strings, reading from the stored match
 * result on every call. Lookups with a non-String argument return false or -1.
 */
package unnamed;

public final class MatchGroupList extends BaseReadOnlyList {
    public final RegexMatch matcher;

    public MatchGroupList(RegexMatch matchResult) {
        super(0);
        this.matcher = matchResult;
    }

    @Override
    public final int getSize() {
        // Group 0 is the whole match, so a pattern with two groups gives a size of 3.
        return this.matcher.matchResult.groupCount() + 1;
    }

    @Override
    public final boolean contains(Object obj) {
        if (obj instanceof String) {
            return super.contains((String) obj);
        }
        return false;
    }

    @Override
    public final Object get(int i) {
        String group = this.matcher.matchResult.group(i);
        // A group that took no part in the match comes back as an empty string. For "(a)(b)?"
        // matched against "a", get(2) is "".
        return group == null ? "" : group;
    }

    @Override
    public final int indexOf(Object obj) {
        if (obj instanceof String) {
            return super.indexOf((String) obj);
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (obj instanceof String) {
            return super.lastIndexOf((String) obj);
        }
        return -1;
    }
}
