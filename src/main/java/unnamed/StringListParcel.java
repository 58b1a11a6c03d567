/*
 * A Parcelable holding a string list and a typed list of ParcelEntry objects. The constructor
 * reads them back in the same order that writeToParcel writes them, strings first.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class StringListParcel implements Parcelable
{
    public static final Parcelable.Creator<StringListParcel> CREATOR = new ParcelCreator( (byte) 3 );

    public final ArrayList strings;
    public final ArrayList entries;

    public StringListParcel( Parcel parcel )
    {
        // Parcel data is positional, so this read order must always match the write order in
        // writeToParcel.
        this.strings = parcel.createStringArrayList();
        this.entries = parcel.createTypedArrayList( ParcelEntry.CREATOR );
    }

    public final int describeContents()
    {
        return 0;
    }

    public final void writeToParcel( Parcel parcel, int flags )
    {
        parcel.writeStringList( this.strings );
        parcel.writeTypedList( this.entries );
    }
}
