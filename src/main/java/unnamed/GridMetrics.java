/*
 * Where the bit grid sits inside a preview: the cell size, the grid's top, left, width and
 * height, and the centre x of each of the six columns.
 */
package unnamed;

public final class GridMetrics {
    public final float cellSize;
    public final float top;
    public final float left;
    public final float width;
    public final float height;
    public final float[] columnCenters;

    public GridMetrics(float cellSize, float top, float left, float width, float height, float[] columnCenters) {
        this.cellSize = cellSize;
        this.top = top;
        this.left = left;
        this.width = width;
        this.height = height;
        this.columnCenters = columnCenters;
    }
}
