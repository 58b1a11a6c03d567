/*
 * A mutable box shared between the code that reads and replaces it: value for the cell editor's
 * image choice, indent for the theme XML writers (the current indentation).
 */
package unnamed;

public final class XmlWriterState {
    public Object value;
    public String indent = "";
}
