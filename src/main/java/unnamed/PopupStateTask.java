/*
 * Runnable posted for a PopupController. Action 0 runs the pending invalidations recorded in its
 * bitmask; any other action shows the action-mode popup and fades its view in when the decor
 * allows.
 */
package unnamed;

public final class PopupStateTask implements Runnable{
    public final PopupController popup;
    public final byte action;

    public PopupStateTask(PopupController popupController, byte action) {
        this.action = action;
        this.popup = popupController;
    }

    @Override
    public final void run() {
        PopupController popup = this.popup;
        switch (action) {
            case 0:
                // Bit 0x1 maps to feature 0 and bit 0x1000 to feature 108. Any other set bit is
                // cleared below without being handled.
                if ((popup.invalidateFeatures & 1) != 0) popup.invalidateFeature(0);
                if ((popup.invalidateFeatures & 0x1000) != 0) popup.invalidateFeature(108);
                // Resetting the posted flag and the mask lets the next invalidation post a fresh
                // task.
                popup.invalidatePosted = false;
                popup.invalidateFeatures = 0;
                break;
            default:
                popup.actionModePopup.showAtLocation(popup.actionModeView, 55, 0, 0);
                ViewAnimator animator = popup.fadeAnimator;
                    // Any running fade is cancelled first, so two animators never drive the alpha
                    // at once.
                    if (animator != null) {
                        animator.cancel();
                    }
                    // The fade runs only when the sub-decor is installed, non-null and laid out.
                    // Otherwise the view is shown at full alpha at once.
                    if (popup.subDecorInstalled && popup.subDecor != null && (popup.subDecor).isLaidOut()) {
                        popup.actionModeView.setAlpha(0.0F);
                        ViewAnimator animate = ViewCompat.animate(popup.actionModeView);
                        animate.alpha(1.0F);
                        popup.fadeAnimator=animate;
                        animate.setListener(new AnimatorEndListener(this, (byte) 0));
                    } else {
                    popup.actionModeView.setAlpha(1.0F);
                    popup.actionModeView.setVisibility(0);
                }
                break;
            }
            return;
    }
}
