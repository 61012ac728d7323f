package com.belvovex.businesslayer.map;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs a maps web-service request: an HMAC-SHA1 of the path and query with the URL-safe
 * base64-decoded signing key, appended as the signature parameter.
 */
public class UrlSigner {

    private static final String SIGNING_KEY = "YOUR_SIGNING_KEY";

    private final byte[] key;

    public UrlSigner() {
        key = Base64.decode(SIGNING_KEY, Base64.URL_SAFE);
    }

    /**
     * Returns the path and query followed by "&signature=" and the URL-safe base64 signature.
     */
    public String signRequest(String path, String query) throws NoSuchAlgorithmException, InvalidKeyException {
        String resource = path + '?' + query;
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key, "HmacSHA1"));
        byte[] signature = mac.doFinal(resource.getBytes());
        String encoded = Base64.encodeToString(signature, Base64.URL_SAFE | Base64.NO_WRAP);
        return resource + "&signature=" + encoded;
    }
}
