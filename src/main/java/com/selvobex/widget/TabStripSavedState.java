package com.selvobex.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * The tab strip's saved state; a top-level class so SavedStateCreator can build it.
 */
public class TabStripSavedState extends View.BaseSavedState {
    int currentPosition;

    public static final Parcelable.Creator<TabStripSavedState> CREATOR = new SavedStateCreator();

    TabStripSavedState(Parcelable superState) {
        super(superState);
    }

    TabStripSavedState(Parcel in) {
        super(in);
        // Reads in the order writeToParcel writes: superclass state first, then currentPosition.
        currentPosition = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(currentPosition);
    }
}
