/*
 * Click listener that closes its screen; tag 2 is the date-format reference's Close button.
 */
package unnamed;

import android.view.View;

import com.ralrilio.bbc.CustomFormatsActivity;

public final class CloseListener implements View.OnClickListener {
    public final Object owner;
    public final byte tag;

    public CloseListener(Object owner, byte tag) {
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public final void onClick(View view) {
        switch (tag) {
            case 2:
                ((CustomFormatsActivity) owner).finish();
                return;
        }
    }
}
