/*
 * Rebuilds LoopLinePageIndicator.SavedState objects from a Parcel and allocates arrays of them for
 * that class's CREATOR.
 */
package com.lorrilor.itools.light;

import android.os.Parcel;
import android.os.Parcelable;

final class LineSavedStateCreator implements Parcelable.Creator
{
  LineSavedStateCreator() {}
  
  @Override
  public final Object[] newArray(int size)
  {
    return new LoopLinePageIndicator.SavedState[size];
  }
  
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    return new LoopLinePageIndicator.SavedState(parcel);
  }
}
