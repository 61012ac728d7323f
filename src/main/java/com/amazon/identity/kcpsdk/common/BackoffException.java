/*
 * An IOException that carries a message and the related BackoffInfo, with the error code fixed at
 * -1 for every instance.
 */
package com.amazon.identity.kcpsdk.common;

import com.amazon.identity.kcpsdk.auth.register.BackoffInfo;

import java.io.IOException;

public class BackoffException extends IOException {

    public final int mErrorCode = -1;
    public final String mErrorMsg;
    public final BackoffInfo mBackoffInfo;

    public BackoffException(String str, BackoffInfo backoffInfo) {
        // Delegates to the three-argument constructor, which ignores its byte argument.
        this(str, backoffInfo, (byte) 0);
    }

    public BackoffException(String str, BackoffInfo backoffInfo, byte unused) {
        super(str);
        mErrorMsg = str;
        mBackoffInfo = backoffInfo;
    }

}
