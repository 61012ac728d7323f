// Stand-in for the sign-in SDK's SigninOption (the sign-in SDK is not served): the page a sign-in opens with.
package com.amazon.identity.auth.device.api;

public enum SigninOption {
    WebviewSignin,
    WebviewCreateAccount,
    WebviewForgotPassword
}
