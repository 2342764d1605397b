/*
 * Describes one home category: a type code, a title, an image value, a closed flag and its
 * CardBean list, all made Parcelable as one group. TRANSFER_LIST_KEY is the cache key
 * HomeAdjustActivity uses to read and return a list of these beans. isCategoryClose is a stored
 * flag that HomeCardAdapter recomputes from the cards after each toggle. The Parcel constructor
 * reads the fields in the exact order writeToParcel writes them, with the cards last.
 */
package com.mivaro.health.ui.homeadjust.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class HomeUpdateBean implements Parcelable {
    public static final int MY_DEVICE_VIEW_TYPE = 1;
    public static final int HEALTH_INFO_VIEW_TYPE = 2;

    public static final String TRANSFER_LIST_KEY = "adjustkey";

    /**
     * Starts at -1, which matches neither MY_DEVICE_VIEW_TYPE (1) nor HEALTH_INFO_VIEW_TYPE (2)
     * until setType is called.
     */
    private int type = -1;
    private String categroy_title;//分类title
    private int categroy_image;//分类图片
    private boolean isCategoryClose = false;//分类是否整体关闭
    /**
     * Starts as an empty list and is null only if setCardList is given null. getCardList returns
     * this object itself, so callers share it.
     */
    private List<CardBean> cardList = new ArrayList<>();//卡片的数据源

    public HomeUpdateBean() {
    }

    protected HomeUpdateBean(Parcel in) {
        type = in.readInt();
        isCategoryClose = in.readByte() != 0;
        categroy_title = in.readString();
        categroy_image = in.readInt();
        // Field initializers run before the constructor body, so readTypedList fills the empty
        // list created at the declaration.
        if (cardList == null){
            cardList = new ArrayList<>();
        }
        // Each card is rebuilt through CardBean.CREATOR, mirroring writeTypedList at the end of
        // writeToParcel.
        in.readTypedList(cardList, CardBean.CREATOR);
    }

    public String getCategroy_title() {
        return categroy_title;
    }

    public void setCategroy_title(String categroy_title) {
        this.categroy_title = categroy_title;
    }

    public int getCategroy_image() {
        return categroy_image;
    }

    public void setCategroy_image(int categroy_image) {
        this.categroy_image = categroy_image;
    }

    public List<CardBean> getCardList() {
        return cardList;
    }

    /**
     * Replaces only the reference. A HomeCardAdapter built earlier keeps pointing at the old list.
     */
    public void setCardList(List<CardBean> cardList) {
        this.cardList = cardList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isCategoryClose() {
        return isCategoryClose;
    }

    /**
     * Only stores the value and checks no cards. HomeCardAdapter.updateCategoryClose decides it
     * from the card flags.
     */
    public void setCategoryClose(boolean categoryClose) {
        isCategoryClose = categoryClose;
    }

    @Override
    public String toString() {
        return "HomeUpdateBean{" +
                "categroy_title='" + categroy_title + '\'' +
                ", categroy_image=" + categroy_image +
                ", cardList=" + cardList +
                ", type=" + type +
                ", isCategoryClose=" + isCategoryClose +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeByte((byte) (isCategoryClose ? 1 : 0));
        dest.writeString(categroy_title);
        dest.writeInt(categroy_image);
        dest.writeTypedList(cardList);
    }

    public static final Creator<HomeUpdateBean> CREATOR = new Creator<HomeUpdateBean>() {
        @Override
        public HomeUpdateBean createFromParcel(Parcel in) {
            return new HomeUpdateBean(in);
        }

        @Override
        public HomeUpdateBean[] newArray(int size) {
            return new HomeUpdateBean[size];
        }
    };
}
