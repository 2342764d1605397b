/*
 * Saves and restores an expandable layout's child position and offset across view state saving, by
 * writing them after the base View state. The private constructor reads from a Parcel, CREATOR
 * uses it, and writeToParcel writes the fields back out in the same order.
 */
package com.mivaro.health.devicemanager.expandablelayout;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * @Description ExpandableLayout的状态存储类,在View实例保存状态时通过Parcelable接口实现
 * 继承自View的子类，并自定义View的保存参数需要继承BaseSavedState
 */
public class ExpandableSavedState extends View.BaseSavedState {
    /**
     * 实现Parcelable接口 必须提供一个名为CREATOR的常量，这个常量的值必须是一个实现了Parcelable.Creator接口的对象
     */
    public static final Creator<ExpandableSavedState> CREATOR =
            new Creator<ExpandableSavedState>() {
                // Rebuilds a state from a parcel by delegating to the private Parcel constructor.
                @Override
                public ExpandableSavedState createFromParcel(Parcel in) {
                    return new ExpandableSavedState(in);
                }
                @Override
                public ExpandableSavedState[] newArray(int size) {
                    return new ExpandableSavedState[size];
                }
            };

    //子布局的位置
    private int position;
    //子布局的偏移量
    private float offset;

    /**
     * Reads the superclass state first, then the int and the float, exactly mirroring
     * writeToParcel; changing either order would corrupt the restored values.
     */
    private ExpandableSavedState(Parcel in) {
        super(in);
        position = in.readInt();
        offset = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The base state must be written before the extra fields so the Parcel constructor's
        // super(in) consumes exactly its own part.
        super.writeToParcel(out, flags);
        out.writeInt(position);
        out.writeFloat(offset);
    }

}
