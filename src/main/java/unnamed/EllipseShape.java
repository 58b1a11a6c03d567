/*
 * Ellipse node of the SVG tree; holds its centre and radii as SvgLength values.
 */
package unnamed;

public final class EllipseShape extends ShapeElement {
    public SvgLength cx;
    public SvgLength cy;
    public SvgLength rx;
    public SvgLength ry;

    @Override
    public final String getNodeName() {
        // Used as the element name, and SvgElement.toString returns it.
        return "ellipse";
    }
}
