/*
 * Base for named SVG nodes: holds optional id, visibility, fill, stroke and a child list, each
 * null until set.
 */
package unnamed;

import java.util.ArrayList;

public abstract class SvgElement extends SvgNode {
    public String id = null;
    public Boolean visible = null;
    public SvgStyle fill = null;
    public SvgStyle stroke = null;
    public ArrayList children = null;

    @Override // java.lang.Object
    public final String toString() {
        // Prints the node's element name only, for example "ellipse", not its field values.
        return getNodeName();
    }
}
