/*
 * Passes a PopupWindow dismissal on to its owner by calling onDismissed, and does nothing else.
 */
package unnamed;

import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
  public final PopupOwner owner;

  public PopupDismissListener(PopupOwner owner) {
      super();
      this.owner = owner;
  }

  @Override
  public final void onDismiss() {
    owner.onDismissed();
  }
}
