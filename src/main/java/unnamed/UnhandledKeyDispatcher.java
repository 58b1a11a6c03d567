/*
 * Searches a view tree depth-first for the deepest view, among those registered in viewMap, that
 * has unhandled-key listeners stored in its tag.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.ralrilio.bbc.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;
import java.util.WeakHashMap;

public final class UnhandledKeyDispatcher {
  public static final ArrayList EMPTY_LIST = new ArrayList();
  public WeakHashMap viewMap;
  public SparseArray tagMap;
  public WeakReference rootRef;

  public final View findUnhandledKeyTarget(View view) {
    // A view absent from viewMap is skipped together with its whole subtree, so a null map finds
    // nothing.
    if (this.viewMap != null && this.viewMap.containsKey(view)) {
      if (view instanceof ViewGroup) {
        // Children are visited from last to first, so a later child's match wins over an earlier
        // one.
        int index = ((ViewGroup)view).getChildCount() - 1;

        while (index >= 0) {
          View target = this.findUnhandledKeyTarget(((ViewGroup)view).getChildAt(index));
          if (target != null) {
            return target;
          }

          --index;
        }
      }

      ArrayList listeners = (ArrayList)view.getTag(R.id.tag_unhandled_key_listeners);
      if (listeners != null) {
        int last = listeners.size() - 1;
        if (last >= 0) {
          // The most recently added listener must be non-null; a null entry throws
          // NullPointerException instead of returning the view.
          Objects.requireNonNull(listeners.get(last));
          ErrorUtils.reportUnhandled();
          return view;
        }
      }
    }

    return null;
  }
}
