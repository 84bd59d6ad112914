package com.selvobex.widget;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds TabStripSavedState objects from a parcel.
 */
final class SavedStateCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new TabStripSavedState(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new TabStripSavedState[size];
    }

}
