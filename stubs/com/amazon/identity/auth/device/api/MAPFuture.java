// Stand-in for the sign-in SDK's MAPFuture (the sign-in SDK is not served): the pending result of an account call.
package com.amazon.identity.auth.device.api;

import java.util.concurrent.ExecutionException;

public interface MAPFuture<T> {

    T get() throws MAPCallbackErrorException, InterruptedException, ExecutionException;
}
