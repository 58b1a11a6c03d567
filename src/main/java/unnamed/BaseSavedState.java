/*
 * Base for saved view state that chains a parent's Parcelable superState. NO_STATE marks "no
 * parent state": passing it in stores null, and reading a null from a parcel restores NO_STATE, so
 * a round trip keeps the marker. writeToParcel writes superState first, so a subclass must call it
 * before writing its own fields for the read constructor to find superState in place.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class BaseSavedState implements Parcelable {
    public static final EmptySavedState NO_STATE = new EmptySavedState();
    public static final Parcelable.Creator<BaseSavedState> CREATOR = new StateCreator((byte) 0);
    public final Parcelable superState;

    @Override
    public final int describeContents() {
        return 0;
    }

    public BaseSavedState(Parcelable superState) {
        // A null superState is rejected; callers without parent state pass NO_STATE instead.
        if (superState == null) {
            Checks.argumentError("superState must not be null");
            throw null;
        }
        this.superState = superState == NO_STATE ? null : superState;
    }

    public BaseSavedState() {
        this.superState = null;
    }

    public BaseSavedState(Parcel in, ClassLoader loader) {
        Parcelable superState = in.readParcelable(loader);
        this.superState = superState == null ? NO_STATE : superState;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(this.superState, flags);
    }
}
