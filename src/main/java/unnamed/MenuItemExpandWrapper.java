/*
 * Adapts a platform expand listener so it receives wrapped menu items. Each callback passes the
 * item through wrapper.wrap, forwards the result to the delegate and returns the delegate's answer
 * unchanged, which decides whether the expand or collapse goes ahead.
 */
package unnamed;

import android.view.MenuItem;

public final class MenuItemExpandWrapper implements MenuItem.OnActionExpandListener {
    public final MenuItemWrapper wrapper;
    public final MenuItem.OnActionExpandListener delegate;

    public MenuItemExpandWrapper(MenuItemWrapper wrapper, MenuItem.OnActionExpandListener delegate) {
        this.wrapper = wrapper;
        this.delegate = delegate;
    }

    @Override
    public final boolean onMenuItemActionCollapse(MenuItem item) {
        MenuItem wrapped = wrapper.wrap(item);
        return delegate.onMenuItemActionCollapse(wrapped);
    }

    @Override
    public final boolean onMenuItemActionExpand(MenuItem item) {
        MenuItem wrapped = wrapper.wrap(item);
        return delegate.onMenuItemActionExpand(wrapped);
    }
}
