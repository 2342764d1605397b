/*
 * Holds one home card's name, type code and closed flag, and implements Parcelable so a card can
 * be written to and rebuilt from a Parcel. writeToParcel and the Parcel constructor must keep the
 * same field order: the name as a string, the type as an int, then the flag as one byte. @Keep
 * stops code shrinking from removing or renaming the class and its members.
 */
package com.mivaro.health.ui.homeadjust.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class CardBean implements Parcelable {
    public static final int TYPE_DEVICE_INFO = 0;
    public static final int TYPE_SPORTS_INFO = 1;
    public static final int TYPE_BODY_INDEX = 2;

    private String card_name;//卡片名称
    private int cardType;//卡片类型
    /**
     * Defaults to false, so a new card counts as open, which HomeCardAdapter shows with the
     * pressed choice image.
     */
    private boolean isCardClose = false;//卡片是否关闭

    public CardBean(){
    }

    protected CardBean(Parcel in) {
        card_name = in.readString();
        cardType = in.readInt();
        // Any nonzero byte reads as true. writeToParcel only ever writes 1 or 0.
        isCardClose = in.readByte() != 0;
    }

    public String getCard_name() {
        return card_name;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public boolean isCardClose() {
        return isCardClose;
    }

    public void setIsCardClose(boolean isCardClose) {
        this.isCardClose = isCardClose;
    }


    @Override
    public String toString() {
        return "CardBean{" +
                "card_name='" + card_name + '\'' +
                ", cardType=" + cardType +
                ", isCardClose=" + isCardClose +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(card_name);
        dest.writeInt(cardType);
        dest.writeByte((byte) (isCardClose ? 1 : 0));
    }

    public static final Creator<CardBean> CREATOR = new Creator<CardBean>() {
        @Override
        public CardBean createFromParcel(Parcel in) {
            return new CardBean(in);
        }

        @Override
        public CardBean[] newArray(int size) {
            return new CardBean[size];
        }
    };
}
