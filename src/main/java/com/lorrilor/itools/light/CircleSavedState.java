/*
 * View saved state that stores the current page index after the superclass state in the parcel and
 * reads it back in the same order.
 */
package com.lorrilor.itools.light;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

class CircleSavedState extends View.BaseSavedState {
	int currentPage;

	/**
	 * The platform uses this creator to rebuild the state from a parcel.
	 */
	public static final Parcelable.Creator<CircleSavedState> CREATOR = new CircleSavedStateCreator();

	CircleSavedState(Parcel in) {
		super(in);
		// Reads in the order writeToParcel writes: superclass state first, then currentPage.
		currentPage = in.readInt();
	}

	/**
	 * currentPage stays 0 until it is set.
	 */
	public CircleSavedState(Parcelable superState){
		super(superState);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(currentPage);
	}
}
