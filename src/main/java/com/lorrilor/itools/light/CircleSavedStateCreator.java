package com.lorrilor.itools.light;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Raw Creator for LoopCirclePageIndicator$SavedState, so both methods return Object types.
 */
final class CircleSavedStateCreator implements Parcelable.Creator
{
  CircleSavedStateCreator() {}
  
  @Override
  public final Object[] newArray(int size)
  {
    return new LoopCirclePageIndicator$SavedState[size];
  }
  
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    return new LoopCirclePageIndicator$SavedState(parcel);
  }
}
