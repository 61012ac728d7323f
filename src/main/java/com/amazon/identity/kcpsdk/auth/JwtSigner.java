/*
 * Builds compact signed tokens from a JSON header holding only a "typ" field and a caller's JSON
 * payload. Each part is base64url-encoded and the two are joined with a dot. The subclass signs
 * the UTF-8 bytes of that string, and the signature, encoded the same way, is appended after a
 * second dot. Instances come from a shared static factory, and getJwtSigner returns null until
 * that factory is set.
 */
package com.amazon.identity.kcpsdk.auth;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import com.amazon.identity.auth.device.utils.AppLogger;

public abstract class JwtSigner {
    public static JwtSignerFactory signerFactory;
    public static final String TAG = "com.amazon.identity.kcpsdk.auth.z";

    /**
     * Each call asks the factory for a signer, under the class lock.
     */
    public static synchronized JwtSigner getJwtSigner() {
        if (signerFactory == null) {
            AppLogger.warn(TAG, "Jwt Signer Factory is null");
            return null;
        }
        return signerFactory.createJwtSigner();
    }

    // Flags 11 = URL_SAFE | NO_WRAP | NO_PADDING
    public static String encodeToBase64(JSONObject jSONObject) {
        try {
            return Base64.encodeToString(jSONObject.toString().getBytes("UTF-8"), 11);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public abstract byte[] getSignature(byte[] signingInput);

    public abstract String getTokenType();

    public abstract boolean isSigned();

    public final String buildToken(String defaultTokenType, JSONObject jSONObject) {
        String encodeToBase64;
        byte[] signature;
        JSONObject jSONObject2 = new JSONObject();
        try {
            // The subclass's token type wins, and defaultTokenType is used only when getTokenType
            // returns null.
            jSONObject2.put("typ", getTokenType() != null ? getTokenType() : defaultTokenType);
        } catch (JSONException e3) {
            throw new RuntimeException(e3);
        }
        encodeToBase64 = encodeToBase64(jSONObject2) + "." + encodeToBase64(jSONObject);
        try {
            // Only the header and payload text is signed, not the trailing signature.
            signature = getSignature(encodeToBase64.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return encodeToBase64 + "." + Base64.encodeToString(signature, 11);
    }
}
