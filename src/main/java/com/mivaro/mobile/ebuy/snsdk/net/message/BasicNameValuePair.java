package com.mivaro.mobile.ebuy.snsdk.net.message;

/**
 * Plain NameValuePair; the name must not be null, the value may be.
 */
public class BasicNameValuePair implements NameValuePair {

    private final String name;

    private final String value;

    public BasicNameValuePair(String name, String value) {
        if (name == null) {
            throw new IllegalArgumentException("Name may not be null");
        }
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value == null ? name : name + "=" + value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NameValuePair)) {
            return false;
        }
        NameValuePair that = (NameValuePair) o;
        return name.equals(that.getName())
                && (value == null ? that.getValue() == null : value.equals(that.getValue()));
    }

    @Override
    public int hashCode() {
        return 31 * name.hashCode() + (value == null ? 0 : value.hashCode());
    }
}
