/*
 * The child views of a view group in order (tags 3 and 4), or the text views among the items of
 * another sequence (tag 1). Each iteration reads the group afresh.
 */
package unnamed;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;

public final class ViewSequence implements Iterable {
    public final Object source;
    public final byte tag;

    public ViewSequence(Object source, byte tag) {
        this.source = source;
        this.tag = tag;
    }

    @Override
    public final Iterator iterator() {
        ArrayList items = new ArrayList();
        switch (this.tag) {
            case 1:
                for (Object item : (Iterable) this.source) {
                    if (((Boolean) TextViewPredicate.INSTANCE.invoke(item)).booleanValue()) {
                        items.add(item);
                    }
                }
                break;
            case 3:
            case 4: {
                ViewGroup group = (ViewGroup) this.source;
                for (int i = 0; i < group.getChildCount(); i++) {
                    items.add(group.getChildAt(i));
                }
                break;
            }
        }
        return items.iterator();
    }
}
