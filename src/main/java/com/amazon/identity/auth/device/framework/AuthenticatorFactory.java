/*
 * Builds the task objects that run signed web requests. It holds credentials and a RequestSigner
 * created from them. createTask wraps the given WebResponseParser in an adapter and passes it to
 * buildAuthenticator. buildAuthenticator first refreshes the credentials and signer if needed,
 * then returns a MainThreadAuthenticator. Because both fields are rewritten during a build, every
 * task made by one factory shares the current credentials and signer. Direct synchronous execution
 * through execute is not offered.
 */
package com.amazon.identity.auth.device.framework;

import android.content.Context;

import com.amazon.identity.auth.device.credentials.CredentialsFactory;
import com.amazon.identity.auth.device.credentials.DeviceCredentials;
import com.amazon.identity.kcpsdk.auth.ParseErrorException;
import com.amazon.identity.kcpsdk.auth.ParsingResponseListener;
import com.amazon.identity.kcpsdk.auth.RequestSigner;
import com.amazon.identity.kcpsdk.auth.ResponseCallback;
import com.amazon.identity.kcpsdk.auth.ResponseHandler;
import com.amazon.identity.kcpsdk.auth.WebRequestTask;
import com.amazon.identity.kcpsdk.auth.WebRequestTaskFactory;
import com.amazon.identity.kcpsdk.auth.WebResponseParserAdapter;
import com.amazon.identity.kcpsdk.common.ResponseParser;
import com.amazon.identity.kcpsdk.common.WebRequest;
import com.amazon.identity.kcpsdk.common.WebResponseParser;

import java.io.IOException;

public class AuthenticatorFactory implements WebRequestTaskFactory {
   /**
    * May be null; a null value skips the expiry check in buildAuthenticator.
    */
   public DeviceCredentials credentials = null;
   public Context mContext = null;
   /**
    * Signer handed to each authenticator that is built; it is replaced when credentials expire,
    * and tasks built earlier keep the old instance.
    */
   public RequestSigner tokenStore = null;

   public final AsyncRunner runner;

   public AuthenticatorFactory(Context context, DeviceCredentials credentials, AsyncRunner runner) {
      this.mContext = context;
      this.credentials = credentials;
      this.tokenStore = new RequestSigner(this.credentials);
      this.runner = runner;
   }

   /**
    * Resolves credentials by key through CredentialsFactory, then delegates to the main
    * constructor.
    */
   public AuthenticatorFactory(Context context, String credentialsKey, AsyncRunner runner) {
      this(context, CredentialsFactory.getCredentials(context, credentialsKey), runner);
   }

   @Override
   public Object execute(WebRequest request, ResponseHandler handler) throws IOException, ParseErrorException {
      // Callers must go through createTask instead; this path always throws a RuntimeException.
      throw new RuntimeException("This should not be called!");
   }

   @Override
   public WebRequestTask createTask(WebRequest request, WebResponseParser parser, ResponseCallback callback) {
      return this.createAuthenticator(request, parser, callback);
   }

   public MainThreadAuthenticator buildAuthenticator(WebRequest request, ResponseParser parser, ResponseCallback callback) {
      // Expired credentials are replaced by the default ones; the signer keeps its previous flag.
      if(this.credentials != null && this.credentials.isExpired()) {
         // The replacement is stored in the field, so later builds reuse these default credentials
         // until they expire too.
         this.credentials = CredentialsFactory.getDefaultCredentials(this.mContext);
         // The flag is read before the signer is replaced so the new one starts with the same
         // setting; for example, if signing was disabled, it stays disabled.
         boolean signingEnabled = this.tokenStore.isSigningEnabled();
         this.tokenStore = new RequestSigner(this.credentials);
         this.tokenStore.setSigningEnabled(signingEnabled);
      }

      // The listener ties parser and callback to the request URL, and the authenticator receives
      // whichever signer is current after the refresh above.
      return new MainThreadAuthenticator(this.mContext, request, new ParsingResponseListener(parser, callback, request.getUrl()), this.tokenStore, this.runner);
   }

   public MainThreadAuthenticator createAuthenticator(WebRequest request, WebResponseParser parser, ResponseCallback callback) {
      // The adapter lets a WebResponseParser fit the ResponseParser parameter of
      // buildAuthenticator.
      return this.buildAuthenticator(request, new WebResponseParserAdapter(parser), callback);
   }
}
