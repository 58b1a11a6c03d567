/*
 * Icon spec whose getPath always reports the literal path.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class PathIconSpec extends IconSpecBase {

    public CodeToken pathInfo;

    @NonNull
    @Override // unnamed.IconSpecBase
    public final String getPath() {
        return "path";
    }
}
