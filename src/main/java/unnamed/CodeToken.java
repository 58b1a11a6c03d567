/*
 * A code token found at the caret: its kind (a CodeFormat), the span it covers (end exclusive)
 * and the typed query.
 */
package unnamed;

public final class CodeToken {
    public Object kind;
    public int start;
    public int end;
    public Object value;
}
