/*
 * Sort keys for font files, chosen by tag: 7 gives the file's family key, 8 the rank of its style
 * (FontFileUtils.weightValue of PathUtils.styleName), both taken from the file's path.
 */
package unnamed;

import java.io.File;

public final class FileSortKey implements ValueFunction {
    public final byte tag;

    public FileSortKey(byte tag) {
        this.tag = tag;
    }

    @Override
    public final Object invoke(Object value) {
        String path = ((File) value).getPath();
        switch (tag) {
            case 7:
                return PathUtils.familyKey(path);
            case 8:
            default:
                return Integer.valueOf(FontFileUtils.weightValue(PathUtils.styleName(path)));
        }
    }
}
