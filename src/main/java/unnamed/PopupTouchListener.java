/*
 * Touch listener that schedules delayed press tasks on a view and, once it takes over a gesture,
 * forwards the rest of it to a popup's list. While handled is false, a down posts the tap and
 * long-press PressRunnables, and an up or cancel removes them. A move beyond the view's bounds
 * plus touch slop also removes them and asks handleTouchOutside whether to take over. While
 * handled is true, events are translated into the list's coordinates and dispatched there until
 * forwarding stops, and then the popup is dismissed.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public abstract class PopupTouchListener implements View.OnTouchListener, View.OnAttachStateChangeListener {
   public final View view;
   public final float touchSlop;
   public final int tapTimeout;
   public final int longPressTimeout;
   /**
    * Id of the pointer that went down. Move events use it to find that pointer, and it is passed
    * to the popup list; it is set to -1 on detach.
    */
   public int pointerId;
   /**
    * True while the current gesture is taken over; it persists between onTouch calls.
    */
   public boolean handled;
   public PressRunnable tapRunnable;
   public PressRunnable longPressRunnable;
   public final int[] location;

   public abstract PopupHost getPopup();

   public abstract boolean handleTouchOutside();

   public PopupTouchListener(View view) {
      this.view = view;
      this.view.setLongClickable(true);
      this.view.addOnAttachStateChangeListener((View.OnAttachStateChangeListener)this);
      this.touchSlop = (float)ViewConfiguration.get(this.view.getContext()).getScaledTouchSlop();
      this.tapTimeout = ViewConfiguration.getTapTimeout();
      // Half-way between the tap and long-press timeouts; for example, 100 ms and 500 ms give 300
      // ms.
      this.longPressTimeout = (ViewConfiguration.getLongPressTimeout() + this.tapTimeout) / 2;
      this.location = new int[2];
   }

   public final void cancelPendingTasks() {
      if (this.longPressRunnable != null) {
         this.view.removeCallbacks((Runnable)this.longPressRunnable);
      }

      if (this.tapRunnable != null) {
         this.view.removeCallbacks((Runnable)this.tapRunnable);
      }
   }

   /**
    * Always returns true here, which makes onTouch stop handling once forwarding ends; an override
    * returning false keeps the gesture handled.
    */
   public boolean dismissPopup() {
      PopupHost popup = this.getPopup();
      if (popup != null && popup.isShowing()) {
         popup.dismiss();
      }

      return true;
   }

   @Override
   public final void onViewAttachedToWindow(View v) {
   }

   @Override
   public final void onViewDetachedFromWindow(View v) {
      this.handled = false;
      this.pointerId = -1;
      if (this.tapRunnable != null) {
         this.view.removeCallbacks((Runnable)this.tapRunnable);
      }
   }

   @Override
   public final boolean onTouch(View v, MotionEvent event) {
      boolean wasHandled = this.handled;
      boolean result;
      if (wasHandled) {
         // Touches are forwarded to the popup's list while it is showing.
         boolean forwarded = false;
         PopupHost pop = this.getPopup();
         if (pop != null && pop.isShowing()) {
            PopupListView list = pop.getContentView();
            if (list != null && list.isShown()) {
               MotionEvent e2 = MotionEvent.obtainNoHistory(event);
               int[] var10000 = this.location;
               this.view.getLocationOnScreen(var10000);
               // Adds the view's screen position, then subtracts the list's, turning view-local
               // coordinates into list-local ones.
               e2.offsetLocation((float)var10000[0], (float)var10000[1]);
               list.getLocationOnScreen(var10000);
               e2.offsetLocation((float)(-var10000[0]), (float)(-var10000[1]));
               boolean dispatched = list.dispatchTouch(e2, this.pointerId);
               e2.recycle();
               int action = event.getActionMasked();
               // Forwarding counts as ongoing only while the list accepts the event and the event
               // is not an up (1) or a cancel (3).
               forwarded = dispatched && action != 1 && action != 3;
            }
         }

         result = forwarded || !this.dismissPopup();
      } else {
         result = false;
         if (this.view.isEnabled()) {
            switch(event.getActionMasked()) {
            case 0:
               this.pointerId = event.getPointerId(0);
               PressRunnable tap = this.tapRunnable;
               if (tap == null) {
                  tap = new PressRunnable(this, (byte) 0);
                  this.tapRunnable = tap;
               }

               this.view.postDelayed((Runnable)tap, (long)this.tapTimeout);
               PressRunnable longPress = this.longPressRunnable;
               if (longPress == null) {
                  longPress = new PressRunnable(this, (byte) 1);
                  this.longPressRunnable = longPress;
               }

               this.view.postDelayed((Runnable)longPress, (long)this.longPressTimeout);
               break;
            case 1:
               this.cancelPendingTasks();
               break;
            case 2:
               int pointerIndex = event.findPointerIndex(this.pointerId);
               if (pointerIndex >= 0) {
                  View view = this.view;
                  float x = event.getX(pointerIndex);
                  float y = event.getY(pointerIndex);
                  float touchSlop = this.touchSlop;
                  if (!(x >= -touchSlop)
                     || !(y >= -touchSlop)
                     || !(x < (float)(view.getRight() - view.getLeft()) + touchSlop)
                     || !(y < (float)(view.getBottom() - view.getTop()) + touchSlop)) {
                     this.cancelPendingTasks();
                     // Stops parents from intercepting, so a scrolling container can't take the
                     // gesture away.
                     view.getParent().requestDisallowInterceptTouchEvent(true);
                     if (this.handleTouchOutside()) {
                        result = true;
                     }
                  }
               }
               break;
            case 3:
               this.cancelPendingTasks();
               break;
            default:
               break;
            }
         }

         if (result) {
            // The view gets a cancel event once the gesture is taken over.
            long now = SystemClock.uptimeMillis();
            MotionEvent e = MotionEvent.obtain(now, now, 3, 0.0F, 0.0F, 0);
            this.view.onTouchEvent(e);
            e.recycle();
         }
      }

      this.handled = result;
      // Returning wasHandled too means the event that ends the forwarding is still consumed.
      return result || wasHandled;
   }
}
