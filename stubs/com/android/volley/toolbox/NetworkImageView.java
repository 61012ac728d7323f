// Stand-in for the maker's modified Volley (not served anywhere): an ImageView that shows the image at a URL, with a default image meanwhile.
package com.android.volley.toolbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.belvovex.apimanager.exception.SQException;

public class NetworkImageView extends ImageView {
    public String mUrl;
    public int mDefaultImageId;
    public ImageLoader mImageLoader;
    public Request<Bitmap> mPending;

    public NetworkImageView(Context context) {
        super(context);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDefaultImageResId(int defaultImage) {
        mDefaultImageId = defaultImage;
        if (mPending != null || TextUtils.isEmpty(mUrl)) {
            showDefault();
        }
    }

    /** Shows the default image until the one at url arrives; an empty url keeps the default. */
    public void setImageUrl(final String url, ImageLoader imageLoader) {
        if (mPending != null) {
            mPending.cancel();
            mPending = null;
        }
        mUrl = url;
        mImageLoader = imageLoader;
        if (TextUtils.isEmpty(url) || imageLoader == null) {
            showDefault();
            return;
        }
        // Size comes from the layout params at call time and loading starts at once, unlike
        // Volley's NetworkImageView, which measures the laid-out view and waits for layout.
        int maxWidth = getLayoutParams() != null && getLayoutParams().width > 0 ? getLayoutParams().width : 0;
        int maxHeight = getLayoutParams() != null && getLayoutParams().height > 0 ? getLayoutParams().height : 0;
        Bitmap cached = imageLoader.getCached(url, maxWidth, maxHeight);
        if (cached != null) {
            setImageBitmap(cached);
            return;
        }
        showDefault();
        mPending = imageLoader.load(url, maxWidth, maxHeight, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Object requestId, Request request, Bitmap response, String etag) {
                if (request == mPending) {
                    mPending = null;
                    setImageBitmap(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(Object requestId, Request request, SQException error) {
                // An error keeps the default image, unlike Volley, which shows an image set with
                // setErrorImageResId.
                if (request == mPending) {
                    mPending = null;
                }
            }
        });
    }

    public void showDefault() {
        if (mDefaultImageId != 0) {
            setImageResource(mDefaultImageId);
        } else {
            setImageBitmap(null);
        }
    }
}
