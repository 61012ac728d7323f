// Stand-in for the sign-in SDK's JwtSignerFactory (not served): what JwtSigner.signerFactory is set to; makes a signer per call.
package com.amazon.identity.kcpsdk.auth;

public interface JwtSignerFactory {
    JwtSigner createJwtSigner();
}
