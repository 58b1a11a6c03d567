/*
 * Keeps a dropdown popup in step with its adapter's data: a data change shows the popup again only
 * while it is already showing, and invalidation dismisses it.
 */
package unnamed;

import android.database.DataSetObserver;

public final class DropdownObserver extends DataSetObserver
{
    public final DropdownPopup owner;

    public DropdownObserver( DropdownPopup owner )
    {
        this.owner = owner;
    }

    @Override
    public final void onChanged()
    {
        DropdownPopup popup = owner;
        if( popup.popupWindow.isShowing() )
            popup.show();
    }

    @Override
    public final void onInvalidated()
    {
        owner.dismiss();
    }
}
