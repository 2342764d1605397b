/*
 * Carries an orientation and a progress value through a view's saved-state parcel, on top of the
 * base class state. CREATOR rebuilds instances from a parcel.
 */
package com.mivaro.health.bodyfatscale.expandablelayout;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class ExpandableSavedState extends View.BaseSavedState {
    public static final Parcelable.Creator<ExpandableSavedState> CREATOR = new Parcelable.Creator<ExpandableSavedState>() {
        @Override
        public ExpandableSavedState createFromParcel(Parcel parcel) {
            return new ExpandableSavedState(parcel);
        }

        @Override
        public ExpandableSavedState[] newArray(int size) {
            return new ExpandableSavedState[size];
        }
    };
    private int orientation;
    private float progress;

    /**
     * Fields are read after the superclass state, in the same order writeToParcel writes them;
     * changing one order without the other breaks restoring.
     */
    private ExpandableSavedState(Parcel parcel) {
        super(parcel);
        this.orientation = parcel.readInt();
        this.progress = parcel.readFloat();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.orientation);
        parcel.writeFloat(this.progress);
    }
}
