/*
 * Creator callbacks that rebuild MyViewPager.SavedState from a Parcel with the given class loader
 * and allocate typed arrays of it.
 */
package com.garterex.amanbocollector.framework.view;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class SavedStateCreator implements ParcelableCompatCreatorCallbacks {
	public final Object createFromParcel(Parcel in, ClassLoader loader) {
		return new MyViewPager.SavedState(in, loader);
	}

	public final Object[] newArray(int size) {
		return new MyViewPager.SavedState[size];
	}
}
