/*
 * Handles either a configuration change or a new intent for a HostActivity. In both cases it marks
 * the activity's fragment state as not saved. One class serves both events, and the byte kind
 * chooses between them.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Configuration;

public final class ConfigChangeListener implements ValueConsumer{
    public final byte kind;
    public final HostActivity owner;
    public ConfigChangeListener(HostActivity appCompatDelegate, byte b) {
        this.kind = b;
        this.owner = appCompatDelegate;
    }

    @Override
    public final void accept(Object obj) {
        // Kind 0 expects a Configuration, and any other kind expects an Intent. A mismatched
        // object fails the cast with ClassCastException. Both branches call markStateNotSaved; the
        // argument is only cast.
        switch(kind){
            case 0: {
                var configuration = (Configuration) obj;
                var appCompatDelegate = owner;
                appCompatDelegate.fragments.markStateNotSaved();
                return;}
            default: {
                var intent = (Intent) obj;
                var appCompatDelegate = owner;
                appCompatDelegate.fragments.markStateNotSaved();
                return;}
        }
    }
}
