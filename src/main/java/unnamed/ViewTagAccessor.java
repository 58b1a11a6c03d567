/*
 * Sets an accessibility property of a view that newer platforms hold natively and older ones
 * keep as a view tag under tagKey; tag 2 is the state description (native from API 30).
 */
package unnamed;

import android.os.Build;
import android.view.View;

public final class ViewTagAccessor {
    public final int tagKey;
    public final Class type;
    public final int contentChangeType;
    public final int frameworkMinimumSdk;
    public final byte tag;

    public ViewTagAccessor(int tagKey, Class type, int contentChangeType, int frameworkMinimumSdk, byte tag) {
        this.tagKey = tagKey;
        this.type = type;
        this.contentChangeType = contentChangeType;
        this.frameworkMinimumSdk = frameworkMinimumSdk;
        this.tag = tag;
    }

    public final void set(View view, Object value) {
        switch (this.tag) {
            case 2:
                if (Build.VERSION.SDK_INT >= this.frameworkMinimumSdk) {
                    view.setStateDescription((CharSequence) this.type.cast(value));
                } else {
                    view.setTag(this.tagKey, value);
                }
                return;
        }
    }
}
