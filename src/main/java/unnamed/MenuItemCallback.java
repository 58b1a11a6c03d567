/*
 * Receives item selections and change notices from a GroupedMenu.
 */
package unnamed;

import android.view.MenuItem;

public interface MenuItemCallback {
    boolean onMenuItemSelected(GroupedMenu menu, MenuItem item);

    void onMenuChanged(GroupedMenu menu);
}
