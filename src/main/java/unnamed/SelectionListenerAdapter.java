/*
 * Hands a spinner's item selection on to its listener (a SpinnerListener, or a date part's
 * RowSpinnerListener). Tag 0 forwards every selection, including the one a spinner reports when it
 * is first laid out.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

public final class SelectionListenerAdapter implements AdapterView.OnItemSelectedListener {
    public final Object listener;
    public final byte tag;

    public SelectionListenerAdapter(SpinnerListener listener, byte tag) {
        this.listener = listener;
        this.tag = tag;
    }

    public SelectionListenerAdapter(RowSpinnerListener listener, byte tag) {
        this.listener = listener;
        this.tag = tag;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (listener instanceof SpinnerListener) {
            ((SpinnerListener) listener).onSelected(position);
        } else {
            ((RowSpinnerListener) listener).onItemSelected(parent, view, position, id);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
