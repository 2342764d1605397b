/*
 * Parcelable input for the location picker: a type (0 start, 1 end, as ModifyLocationActivity
 * reads it) and an optional LatLng to centre on first. writeToParcel and the Parcel constructor
 * must use the same field order, int then LatLng. A new field has to go at the same position in
 * both.
 */
package com.mivaro.health.sportsmeeting.createrace;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.amap.api.maps.model.LatLng;

/**
 * Stops code shrinking from removing or renaming the class.
 */
@Keep
public class ModifyLocationParam implements Parcelable {
    private int type;
    private LatLng location;


    public static final Parcelable.Creator<ModifyLocationParam> CREATOR = new Creator<ModifyLocationParam>() {
        public ModifyLocationParam createFromParcel(Parcel in) {
            return new ModifyLocationParam(in);
        }

        public ModifyLocationParam[] newArray(int size) {
            return new ModifyLocationParam[size];
        }

    };

    public ModifyLocationParam() {}

    protected ModifyLocationParam(Parcel in) {
        type = in.readInt();
        // Uses LatLng's class loader to rebuild the point. A location written as null reads back
        // as null.
        location = in.readParcelable(LatLng.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeParcelable(location, flags);
    }

    public int getType() {
        return type;
    }

    public void setType(int aType) {
        type = aType;
    }

    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng aLocation) {
        location = aLocation;
    }

    @Override
    public String toString() {
        return "ModifyLocationParam{" + "type=" + type + ", location=" + location + '}';
    }
}
