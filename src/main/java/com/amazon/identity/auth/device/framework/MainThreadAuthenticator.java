/*
 * Wraps a SignedWebRequestTask so the caller's listener never runs on the delegate's thread. The
 * constructor makes a Handler and a relaying WebResponseListener for the delegate. Each of the
 * relay's five callbacks reposts the matching listener call through HandlerUtils. start hands the
 * delegate's start to ThreadUtils.execute and returns at once. All callbacks pass through the
 * single Handler, so the listener receives them in the order the delegate raised them.
 */
package com.amazon.identity.auth.device.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.identity.auth.device.utils.HandlerUtils;
import com.amazon.identity.auth.device.utils.ThreadUtils;
import com.amazon.identity.kcpsdk.auth.RequestSigner;
import com.amazon.identity.kcpsdk.auth.SignedWebRequestTask;
import com.amazon.identity.kcpsdk.auth.WebRequestTask;
import com.amazon.identity.kcpsdk.auth.WebResponseListener;
import com.amazon.identity.kcpsdk.common.WebRequest;
import com.amazon.identity.kcpsdk.common.WebResponseHeaders;

/**
 * Runs the request on a background thread and delivers every listener callback on the main thread.
 */
public class MainThreadAuthenticator implements WebRequestTask {
   public final SignedWebRequestTask authDelegate;
   public final Context mContext;
   /**
    * Not final because it is assigned in one of two branches of the constructor.
    */
   public Handler mHandler;

   /**
    * Only forwarded to the delegate; start does not use it.
    */
   public final AsyncRunner runner;

   public MainThreadAuthenticator(Context context, WebRequest request, final WebResponseListener listener, RequestSigner signer, AsyncRunner runner) {
      this.mContext = context;
      this.runner = runner;
      Looper mainLooper = Looper.getMainLooper();
      // If no main looper is returned, the no-argument Handler binds to the looper of the thread
      // running this constructor.
      if(mainLooper != null) {
         this.mHandler = new Handler(mainLooper);
      } else {
         this.mHandler = new Handler();
      }

      this.authDelegate = new SignedWebRequestTask(this.mContext, request, new WebResponseListener() {
         @Override
         public void onData(final byte[] data, final int length) {
            // Posting instead of calling the listener directly lets the delegate's thread continue
            // right away, while the listener runs later on the handler's thread.
            HandlerUtils.post(MainThreadAuthenticator.this.mHandler, new Runnable() {
               @Override
               public void run() {
                  listener.onData(data, length);
               }
            });
         }

         @Override
         public void onRequestComplete() {
            HandlerUtils.post(MainThreadAuthenticator.this.mHandler, new Runnable() {
               @Override
               public void run() {
                  listener.onRequestComplete();
               }
            });
         }

         @Override
         public void onRequestFailed() {
            HandlerUtils.post(MainThreadAuthenticator.this.mHandler, new Runnable() {
               @Override
               public void run() {
                  listener.onRequestFailed();
               }
            });
         }

         @Override
         public void onNetworkError() {
            HandlerUtils.post(MainThreadAuthenticator.this.mHandler, new Runnable() {
               @Override
               public void run() {
                  listener.onNetworkError();
               }
            });
         }

         @Override
         public void onHeaders(final WebResponseHeaders headers) {
            HandlerUtils.post(MainThreadAuthenticator.this.mHandler, new Runnable() {
               @Override
               public void run() {
                  listener.onHeaders(headers);
               }
            });
         }
      }, signer, this.runner);
   }

   @Override
   public void start() {
      // The delegate starts on a thread supplied by ThreadUtils rather than by the runner field,
      // so this method does not block the caller.
      ThreadUtils.execute(new Runnable() {
         @Override
         public void run() {
            MainThreadAuthenticator.this.authDelegate.start();
         }
      });
   }
}
