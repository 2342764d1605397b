/*
 * Holds one device product's details and carries them between Android components as a Parcel.
 * writeToParcel flattens the fields in a fixed order, and CREATOR rebuilds an object through the
 * protected Parcel constructor, which must read them back in exactly that order. The nested
 * ResourceInfo list travels through the typed-list calls, so ResourceInfo's own parcel layout
 * becomes part of this one. The public no-argument constructor and the setters let other code fill
 * an instance field by field before it is parcelled.
 */
package com.mivaro.health.database.bean.device;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.util.List;

@Keep
public class DeviceProductInfo implements Parcelable {
    private int productId;
    private String productName;
    private String thirdProductId;
    private String iconResourceId;
    private String code;
    private String ebuyUrl;
    private String indexIcon;
    private List<ResourceInfo> resource;

    public DeviceProductInfo() {
    }

    /**
     * Reads an int, then six strings, then the typed list, mirroring writeToParcel. Adding,
     * removing or reordering a field on one side but not the other shifts every later read. A list
     * written as null comes back as null, not as an empty list.
     */
    protected DeviceProductInfo(Parcel in) {
        productId = in.readInt();
        productName = in.readString();
        thirdProductId = in.readString();
        iconResourceId = in.readString();
        code = in.readString();
        ebuyUrl = in.readString();
        indexIcon = in.readString();
        resource = in.createTypedArrayList(ResourceInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(productId);
        dest.writeString(productName);
        dest.writeString(thirdProductId);
        dest.writeString(iconResourceId);
        dest.writeString(code);
        dest.writeString(ebuyUrl);
        dest.writeString(indexIcon);
        dest.writeTypedList(resource);
    }

    /**
     * Android finds this field by the exact name CREATOR when unparcelling. newArray only sizes
     * the array and leaves every slot null.
     */
    public static final Creator<DeviceProductInfo> CREATOR = new Creator<DeviceProductInfo>() {
        @Override
        public DeviceProductInfo createFromParcel(Parcel in) {
            return new DeviceProductInfo(in);
        }

        @Override
        public DeviceProductInfo[] newArray(int size) {
            return new DeviceProductInfo[size];
        }
    };

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getThirdProductId() {
        return thirdProductId;
    }

    public void setThirdProductId(String thirdProductId) {
        this.thirdProductId = thirdProductId;
    }

    public String getIconResourceId() {
        return iconResourceId;
    }

    public void setIconResourceId(String iconResourceId) {
        this.iconResourceId = iconResourceId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getEbuyUrl() {
        return ebuyUrl;
    }

    public void setEbuyUrl(String ebuyUrl) {
        this.ebuyUrl = ebuyUrl;
    }

    public String getIndexIcon() {
        return indexIcon;
    }

    public void setIndexIcon(String indexIcon) {
        this.indexIcon = indexIcon;
    }

    public List<ResourceInfo> getResource() {
        return resource;
    }

    public void setResource(List<ResourceInfo> resource) {
        this.resource = resource;
    }

}
