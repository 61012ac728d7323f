/*
 * Lists two URL schemes, and getValue returns the lowercase scheme text, "http" or "https", with
 * no colon.
 */
package com.amazon.identity.kcpsdk.common;

public enum WebProtocol {

    WebProtocolHttp("http"),
    WebProtocolHttps("https");
    public final String mValue;

    WebProtocol(String str) {
        mValue = str;
    }

    public String getValue() {
        return mValue;
    }

}
