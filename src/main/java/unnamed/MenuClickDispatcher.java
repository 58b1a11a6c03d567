/*
 * Routes menu item clicks in one of two modes fixed by the constructor. In mode 0 (no-arg
 * constructor), handle must later be set to a Method taking a MenuItem and delegate to the object
 * to call it on. In mode 1, the item is wrapped through the MenuWrapper in handle and passed to
 * the listener in delegate.
 */
package unnamed;

import android.view.MenuItem;

import java.lang.reflect.Method;

public final class MenuClickDispatcher implements MenuItem.OnMenuItemClickListener {
    // Parameter types of a reflectively resolved click handler
    public static final Class[] PARAM_TYPES = {MenuItem.class};
    public Object handle;
    public Object delegate;
    // 0: invoke handle (a Method) on delegate; 1: forward a wrapped item to delegate
    public final byte mode;

    public MenuClickDispatcher(MenuWrapper receiver, MenuItem.OnMenuItemClickListener listener) {
        this.mode = 1;
        this.handle = receiver;
        this.delegate = listener;
    }

    public MenuClickDispatcher() {
        this.mode = 0;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (this.mode) {
            case 0:
                Object target = this.delegate;
                Method method = (Method) this.handle;
                try {
                    Class<?> returnType = method.getReturnType();
                    boolean handled = true;
                    // Only a primitive boolean return decides the result; any other return type
                    // counts as handled.
                    if (returnType == Boolean.TYPE) {
                        handled = (Boolean) method.invoke(target, menuItem);
                    } else {
                        method.invoke(target, menuItem);
                    }
                    return handled;
                } catch (Exception e) {
                    // Reflection failures, including exceptions thrown inside the handler, are
                    // rethrown unchecked.
                    throw new RuntimeException(e);
                }
            default:
                // Any mode other than 0 takes this path.
                return ((MenuItem.OnMenuItemClickListener) this.delegate).onMenuItemClick(((MenuWrapper) this.handle).wrapItem(menuItem));
        }
    }
}
