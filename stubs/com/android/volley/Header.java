// Stand-in for the maker's modified Volley (not served anywhere): one HTTP header.
package com.android.volley;

public final class Header {
    public final String mName;
    public final String mValue;

    public Header(String name, String value) {
        mName = name;
        mValue = value;
    }

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }
}
