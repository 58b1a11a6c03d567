/*
 * Click listener that runs a Block (tag 1), such as a suggestion chip inserting its text.
 */
package unnamed;

import android.view.View;

public final class BlockClickListener implements View.OnClickListener {
    public final Block block;
    public final byte tag;

    public BlockClickListener(Block block, byte tag) {
        this.block = block;
        this.tag = tag;
    }

    @Override
    public final void onClick(View view) {
        switch (this.tag) {
            case 1:
                this.block.invoke();
                return;
        }
    }
}
