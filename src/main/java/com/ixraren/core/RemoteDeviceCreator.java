/*
 * A Parcelable.Creator that rebuilds RemoteDevice objects through RemoteDevice's Parcel
 * constructor and makes typed arrays, with the interface methods delegating to the two public
 * helpers.
 */
package com.ixraren.core;

import android.os.Parcel;
import android.os.Parcelable;

class RemoteDeviceCreator implements Parcelable.Creator {

    @Override
    public RemoteDevice[] newArray(int size) {
        return newDeviceArray(size);
    }

    @Override
    public RemoteDevice createFromParcel(Parcel in) {
        return readDevice(in);
    }
    
    public RemoteDevice readDevice(Parcel in) {
        return new RemoteDevice(in);
    }
    
    public RemoteDevice[] newDeviceArray(int size) {
        return new RemoteDevice[size];
   }
}
