/*
 * Response wrapper that adds one SceneBean in data to the inherited envelope fields. Its Parcel
 * format writes data, ret and msg only, so code and desc come back null after a round trip. equals
 * and hashCode look only at data.
 */
package com.mivaro.smarthome.bean.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.smarthome.bean.SceneBean;

public class HttpCreateSceneBean extends HttpBaseBean implements Parcelable {

    private SceneBean data;

    public SceneBean getData() {
        return data;
    }

    public void setData(SceneBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "HttpCreateSceneBean{" +
                "data=" + data +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HttpCreateSceneBean)) return false;

        HttpCreateSceneBean that = (HttpCreateSceneBean) o;

        // SceneBean defines no equals of its own, so two wrappers are equal only when they hold
        // the same SceneBean instance, or both hold null.
        return data != null ? data.equals(that.data) : that.data == null;

    }

    @Override
    public int hashCode() {
        return data != null ? data.hashCode() : 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable writes the class name and then the bean, and it accepts a null data.
        dest.writeParcelable(this.data, 0);
        dest.writeString(ret);
        dest.writeString(msg);
    }

    public HttpCreateSceneBean() {
    }

    private HttpCreateSceneBean(Parcel in) {
        // The order must mirror writeToParcel: data first, then ret, then msg.
        this.data = in.readParcelable(SceneBean.class.getClassLoader());
        ret= in.readString();
        msg= in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds the subclass through the private Parcel constructor, so the inherited fields come
     * back only through this class's own read order.
     */
    public static final Creator<HttpCreateSceneBean> CREATOR = new Creator<HttpCreateSceneBean>() {
        @Override
        public HttpCreateSceneBean createFromParcel(Parcel source) {
            return new HttpCreateSceneBean(source);
        }

        @Override
        public HttpCreateSceneBean[] newArray(int size) {
            return new HttpCreateSceneBean[size];
        }
    };
}
