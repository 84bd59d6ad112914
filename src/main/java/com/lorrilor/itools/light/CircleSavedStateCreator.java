package com.lorrilor.itools.light;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Raw Creator for CircleSavedState, so both methods return Object types.
 */
final class CircleSavedStateCreator implements Parcelable.Creator
{
  CircleSavedStateCreator() {}
  
  @Override
  public final Object[] newArray(int size)
  {
    return new CircleSavedState[size];
  }
  
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    return new CircleSavedState(parcel);
  }
}
