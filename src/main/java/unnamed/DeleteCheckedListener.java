/*
 * The Delete button of a delete dialog: deletes the files whose boxes are checked, then runs the
 * task that refreshes the list they were shown in.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralrilio.bbc.MainActivity;

import java.io.File;
import java.util.List;

public final class DeleteCheckedListener implements DialogInterface.OnClickListener {
    public final List items;
    public final MainActivity activity;
    public final Block applyList;
    public final boolean[] checked;

    public DeleteCheckedListener(List items, MainActivity activity, Block applyList, boolean[] checked) {
        this.items = items;
        this.activity = activity;
        this.applyList = applyList;
        this.checked = checked;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        for (int i = 0; i < checked.length && i < items.size(); i++) {
            if (checked[i]) {
                ((File) items.get(i)).delete();
            }
        }
        applyList.compute();
    }
}
