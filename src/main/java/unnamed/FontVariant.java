/*
 * One style of a FontFamily: style is its label (e.g. "Bold Italic", as FontFileUtils.weightName
 * or PathUtils.styleName give it) and path the font file; the default entry has an empty path.
 */
package unnamed;

public final class FontVariant {
    public final String style;
    public final String path;

    public FontVariant(String style, String path) {
        this.style = style;
        this.path = path;
    }
}
