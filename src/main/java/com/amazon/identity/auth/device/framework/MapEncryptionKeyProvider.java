/*
 * Supplies an encryption key by fetching a Base64 string from the device key manager and decoding
 * it into bytes. The bytes are cached in a static field that every instance shares, so only the
 * first successful lookup reaches the key manager.
 */
package com.amazon.identity.auth.device.framework;

import android.content.Context;
import android.util.Base64;
import com.amazon.identity.auth.device.storage.EncryptionKeyProvider;
import com.amazon.identity.auth.device.utils.AppLogger;

public class MapEncryptionKeyProvider extends EncryptionKeyProvider {
    public static final String TAG = "com.amazon.identity.auth.device.framework.t";
    public final Context mContext;
    public static byte[] encryptionKey = null;

    public MapEncryptionKeyProvider(Context context) {
        // Keeps the application context, not the caller's, so the provider doesn't pin a
        // shorter-lived component.
        mContext = ContextUtils.wrap(context.getApplicationContext());
    }

    @Override
    public synchronized byte[] getEncryptionKey() {
        // The key is cached once decoded; a failed lookup is retried on the next call
        if (encryptionKey == null) {
            final String encodedKey = DeviceKeyManager.getInstance(mContext).getEncodedKey();
            if (encodedKey == null) {
                AppLogger.e(TAG, "Could not generate a MAP only encryption key. Aborting.");
                encryptionKey = null;
            } else {
                // A malformed string makes decode throw IllegalArgumentException, which propagates
                // and leaves the cache null.
                encryptionKey = Base64.decode(encodedKey, Base64.DEFAULT);
            }
        }
        return encryptionKey;
    }
}
