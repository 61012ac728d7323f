/*
 * Moves bytes through streams: it reads a whole stream into an array, and it writes an array and
 * then closes the stream, with close errors only logged.
 */
package com.amazon.identity.auth.device.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {
    public static final String TAG;
    
    static {
        TAG = "com.amazon.identity.auth.device.utils.an";
    }
    
    public static void closeQuietly(final Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        }
        catch (IOException ex) {
            AppLogger.warn(StreamUtils.TAG, "IOException thrown closing input stream");
        }
    }
    
    /**
     * Returns null for a null stream; otherwise it reads to the end and leaves the stream open for
     * the caller to close.
     */
    public static byte[] readBytes(final InputStream inputStream) throws IOException {
        if (inputStream == null) {
            return null;
        }
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        final byte[] b = new byte[1024];
        while (true) {
            // Each pass reads at most 1024 bytes, and read returns -1 at end of stream, so a
            // 5000-byte stream arrives as four full chunks plus 904 bytes.
            final int read = inputStream.read(b);
            if (read < 0) {
                break;
            }
            byteArrayOutputStream.write(b, 0, read);
        }
        return byteArrayOutputStream.toByteArray();
    }
    
    public static void writeAndClose(final OutputStream out, final byte[] array) throws IOException {
        try {
            out.write(array);
        }
        finally {
            closeQuietly(out);
        }
    }
}
