// Stand-in for the maker's modified Volley (not served anywhere): fetches an image and decodes it into a Bitmap.
package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.belvovex.apimanager.exception.ApiParsingException;

public class ImageRequest extends Request<Bitmap> {
    public Response.Listener<Bitmap> mListener;
    public final int mMaxWidth;
    public final int mMaxHeight;
    public final Bitmap.Config mDecodeConfig;

    /** maxWidth or maxHeight 0 leaves that side unscaled; a null config decodes with the default. */
    public ImageRequest(String url, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight,
                        Bitmap.Config decodeConfig, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        mListener = listener;
        mMaxWidth = maxWidth;
        mMaxHeight = maxHeight;
        mDecodeConfig = decodeConfig;
    }

    @Override
    public void setResponseListener(Response.Listener<Bitmap> listener, Response.ErrorListener errorListener) {
        mListener = listener;
        setErrorListener(errorListener);
    }

    @Override
    public Priority getPriority() {
        return Priority.LOW;
    }

    /**
     * Decodes at the largest power-of-two reduction that still covers the requested size; a body that
     * is no image fails with a parsing error.
     */
    @Override
    public Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
        byte[] data = response.data;
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (mDecodeConfig != null) {
            options.inPreferredConfig = mDecodeConfig;
        }
        if (mMaxWidth > 0 || mMaxHeight > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inJustDecodeBounds = false;
            int sampleSize = 1;
            while ((mMaxWidth <= 0 || options.outWidth / (sampleSize * 2) >= mMaxWidth)
                    && (mMaxHeight <= 0 || options.outHeight / (sampleSize * 2) >= mMaxHeight)) {
                sampleSize *= 2;
            }
            options.inSampleSize = sampleSize;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            return Response.error(new ApiParsingException(null, "Not an image: " + getUrl()));
        }
        return Response.success(bitmap, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public void deliverResponse(Bitmap response) {
        Response.Listener<Bitmap> listener = mListener;
        if (listener != null) {
            listener.onResponse(getRequestId(), this, response, getCacheEntry() == null ? null : getCacheEntry().etag);
        }
    }
}
