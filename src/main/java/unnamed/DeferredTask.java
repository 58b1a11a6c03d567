/*
 * Bundles several unrelated deferred actions into one Runnable. caseId, set at construction, picks
 * the action, and target is cast to the type that action needs, so a mismatched pair fails with
 * ClassCastException when run. Most actions run once. The auto-scroll step and the two clock
 * refreshes post this same instance again, so each run schedules the next. Values from 10 upward
 * and negative bytes all reach the default branch.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.ralrilio.bbc.CustomFormatsActivity;
import com.ralrilio.bbc.MainActivity;

import j$.time.ZonedDateTime;
import j$.time.format.DateTimeFormatter;

import java.util.Iterator;
import java.util.WeakHashMap;

public final class DeferredTask implements Runnable {
    public final byte caseId;
    public final Object target;

    public DeferredTask(Object target, byte caseId) {
        this.caseId = caseId;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.caseId) {
            case 0:
                ListAutoScroller autoScroller = (ListAutoScroller) this.target;
                DropDownList dropDownList = autoScroller.targetList;
                ScrollRamp ramp = autoScroller.scrollRamp;
                // Auto-scroll step: nothing happens unless the scroller is animating. Each check
                // below can end the loop by clearing animating and returning without reposting.
                if (autoScroller.animating) {
                    // The first pass after a start sets the ramp's start and delta clocks to now.
                    // A stopTime of -1 means no ramp-down has begun.
                    if (autoScroller.needsReset) {
                        autoScroller.needsReset = false;
                        ramp.startTime = AnimationUtils.currentAnimationTimeMillis();
                        ramp.stopTime = -1L;
                        ramp.deltaTime = ramp.startTime;
                        ramp.stopValue = 0.5f;
                    }
                    // Stops once the ramp-down period after stopTime has fully passed.
                    if (ramp.stopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > ramp.stopTime + ramp.rampDownDuration) {
                        autoScroller.animating = false;
                        return;
                    }
                    if (!autoScroller.shouldAnimate()) {
                        autoScroller.animating = false;
                        return;
                    }
                    // A single cancel event (action 3, MotionEvent.ACTION_CANCEL) is delivered to
                    // the list and then recycled. The flag limits this to once per start.
                    if (autoScroller.needsCancel) {
                        autoScroller.needsCancel = false;
                        long uptimeMillis = SystemClock.uptimeMillis();
                        MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                        dropDownList.onTouchEvent(cancelEvent);
                        cancelEvent.recycle();
                    }
                    if (ramp.deltaTime == 0) {
                        throw new RuntimeException("Cannot compute scroll delta before calling start()");
                    }
                    long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                    float value = ramp.getValueAt(currentAnimationTimeMillis);
                    // The scroll amount is elapsed ms × 4v(1 − v) × targetVelocityY, where v is
                    // the ramp value, truncated to int. v = 0.5 gives a factor of 1; v = 0 or 1
                    // gives 0. deltaTime moves to now so the next pass measures only its own
                    // interval.
                    long elapsed = currentAnimationTimeMillis - ramp.deltaTime;
                    ramp.deltaTime = currentAnimationTimeMillis;
                    autoScroller.listView.scrollListBy((int) (elapsed * ((value * 4.0f) + ((-4.0f) * value) * value) * ramp.targetVelocityY));
                    WeakHashMap weakHashMap = ViewSupport.animatorMap;
                    // Reposted for the next animation frame while animating stays true.
                    dropDownList.postOnAnimation(this);
                    return;
                }
                return;
            case 1:
                // A back press after the state was saved, or without a host, is ignored.
                try {
                    BackPressActivity.superOnBackPressed((BackPressActivity) this.target);
                    return;
                } catch (IllegalStateException e) {
                    if (!TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        throw e;
                    }
                    return;
                } catch (NullPointerException e2) {
                    if (!TextUtils.equals(e2.getMessage(), "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        throw e2;
                    }
                    return;
                }
            case 2:
                CustomFormatsActivity customFormatsActivity = (CustomFormatsActivity) this.target;
                // All previews are formatted from one instant in the activity's timeZoneId. For
                // example, at a clock reading ending in 250 ms, the next run is posted 750 ms
                // later.
                ZonedDateTime time = Keys.toZonedDateTime(System.currentTimeMillis(), customFormatsActivity.timeZoneId);
                Iterator it = customFormatsActivity.previewPairs.iterator();
                while (it.hasNext()) {
                    Option option = (Option) it.next();
                    ((TextView) option.first).setText(((DateTimeFormatter) option.second).format(time));
                }
                // Runs again at the start of the next second.
                customFormatsActivity.handler.postDelayed(this, 1000L - System.currentTimeMillis() % 1000L);
                return;
            case 3:
                DismissibleDialogFragment dialogFragment = (DismissibleDialogFragment) this.target;
                // Forwards the fragment's dialog to its dismiss listener.
                dialogFragment.dismissListener.onDismiss(dialogFragment.dialog);
                return;
            // Starts the drawable's animation, then invalidates it so it is redrawn.
            case 4:
                ((AnimatingDrawable) this.target).animate(true);
                ((AnimatingDrawable) this.target).invalidateSelf();
                return;
            // Clears the pending hover resolver before refreshing drawable state, so the refresh
            // runs without it.
            case 5:
                ((DropDownList) this.target).hoverResolver = null;
                ((DropDownList) this.target).drawableStateChanged();
                return;
            case 6:
                ((RefreshTarget) this.target).refresh(true);
                return;
            case 7:
                // Refreshes the layout and the date label of each of the three zone rows, then
                // reposts after a flat 1000 ms. Unlike case 2, this delay is not aligned to the
                // second boundary.
                MainActivity mainActivity = (MainActivity) this.target;
                mainActivity.updateWidgetLayout();
                Iterator it2 = ArrayUtils.listOf(new ZoneRow[]{mainActivity.getFirstZoneRow(), mainActivity.getSecondZoneRow(), mainActivity.getThirdZoneRow()}).iterator();
                while (it2.hasNext()) {
                    mainActivity.updateDateLabel((ZoneRow) it2.next());
                }
                mainActivity.uiHandler.postDelayed(this, 1000L);
                return;
            case 8:
                SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) this.target;
                // Shows the keyboard only if a request is still pending, then clears the flag, so
                // repeated runs show it at most once per request.
                if (searchAutoComplete.mHasPendingShowSoftInputRequest) {
                    ((InputMethodManager) searchAutoComplete.getContext().getSystemService("input_method")).showSoftInput(searchAutoComplete, 0);
                    searchAutoComplete.mHasPendingShowSoftInputRequest = false;
                    return;
                }
                return;
            case 9:
                ActionMenuView actionMenuView = ((Toolbar) this.target).mMenuView;
                // Does nothing when the toolbar has no menu view or the menu has no presenter.
                if (actionMenuView != null) {
                    OverflowPresenter presenter = actionMenuView.mPresenter;
                    if (presenter != null) {
                        presenter.showOverflowMenu();
                        return;
                    }
                    return;
                }
                return;
            default:
                GuardedTask guardedTask = (GuardedTask) this.target;
                // The action runs while holding guardedTask.lock, so it cannot overlap other code
                // synchronized on the same lock.
                synchronized (guardedTask.lock) {
                    ((PendingAction) guardedTask.action).perform();
                }
                return;
        }
    }
}
