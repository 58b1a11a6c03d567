/*
 * Reacts to an action provider's visibility change. When a callback holder is attached, it marks
 * that holder's owning menu stale and refreshes it; with no holder, the change is ignored.
 */
package unnamed;

import android.view.ActionProvider;

public final class ActionVisibilityListener implements ActionProvider.VisibilityListener {
   public final ActionProvider provider;
   public CallbackHolder holder;

   public ActionVisibilityListener(MenuItemWrapper wrapper, ActionProvider provider) {
      this.provider = provider;
   }

   @Override
   public final void onActionProviderVisibilityChanged(boolean isVisible) {
      CallbackHolder callbackHolder = this.holder;
      if (callbackHolder != null) {
         MenuModel menu = ((MenuItemEntry)callbackHolder.owner).menu;
         menu.stale = true;
         menu.refresh(true);
      }
   }
}
