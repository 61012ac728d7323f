// Stand-in for the Facebook SDK's FacebookCallback (the served 5.15.3 doesn't fit AndroidX): receives the outcome of a login.
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
