/*
 * Wraps Glide so screens can load URLs into ImageViews or custom targets with one call.
 * getInstance lazily creates one shared object under a lock. getRequestManager returns a manager
 * bound to a context, fragment or view, and the ImageView loaders all funnel into
 * loadImageAndGifImage. Except for that funnel, the loaders do nothing for a null or empty URL.
 * Those given a listener or target report a failure instead.
 */
package com.belvovex.app.mobileutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;

public class ImageUtil{
    public static ImageUtil instance;

    public static synchronized ImageUtil getInstance() {
        if (instance == null) {
            instance = new ImageUtil();
        }
        return instance;
    }

    @NonNull
    public RequestManager getRequestManager(@NonNull Context context) {
        // The manager's requests follow the given context's lifecycle; the fragment and view
        // overloads below tie requests to those owners instead.
        return Glide.with(context);
    }

    public void loadImage(@NonNull RequestManager rm, @Nullable String url, @NonNull ImageView target) {
        if (!TextUtils.isEmpty(url)) {
            loadImageAndGifImage(rm, url, target, 0, null);
        }
    }

    @VisibleForTesting
    public void loadImageAndGifImage(@NonNull RequestManager rm, @NonNull String url, @NonNull ImageView target,
                                     @DrawableRes int placeHolderResId, @Nullable RequestListener<Drawable> listener) {
        // ALL keeps both the fetched data and the decoded result in the disk cache. The URL goes
        // through the default Drawable request, which also decodes animated GIFs. Callers with no
        // placeholder pass 0.
        RequestOptions options = new RequestOptions().placeholder(placeHolderResId).diskCacheStrategy(DiskCacheStrategy.ALL);
        rm.load(url).apply(options).listener(listener).into(target);
    }

    public void loadImageAsBitmapWithTarget(RequestManager rm, String url, SimpleTarget<Bitmap> target) {
        if (!TextUtils.isEmpty(url)) {
            rm.asBitmap().load(url).into(target);
        } else if (target != null) {
            // Failure is signalled with a null error drawable so a target waiting on a result is
            // not left without a callback.
            target.onLoadFailed(null);
        }
    }

    public void loadImageWithCallBack(@NonNull RequestManager rm, @Nullable String url, @NonNull ImageView target,
                                      @Nullable RequestListener<Drawable> listener) {
        if (!TextUtils.isEmpty(url)) {
            loadImageAndGifImage(rm, url, target, 0, listener);
        } else if (listener != null) {
            // The listener gets null for the exception, model and target and false for
            // isFirstResource, so it must tolerate nulls.
            listener.onLoadFailed(null, null, null, false);
        }
    }

    public void loadImageWithPlaceHolder(@NonNull RequestManager rm, @Nullable String url, @NonNull ImageView target,
                                         @DrawableRes int placeHolderResId) {
        if (!TextUtils.isEmpty(url)) {
            loadImageAndGifImage(rm, url, target, placeHolderResId, null);
        }
    }

    public void loadImageWithPlaceHolderAndCallBack(@NonNull RequestManager rm, @Nullable String url, @NonNull ImageView target,
                                                    @DrawableRes int placeHolderResId, @Nullable RequestListener<Drawable> listener) {
        if (!TextUtils.isEmpty(url)) {
            loadImageAndGifImage(rm, url, target, placeHolderResId, listener);
        } else if (listener != null) {
            listener.onLoadFailed(null, null, null, false);
        }
    }

    public void loadImageWithTarget(RequestManager rm, String url, SimpleTarget target) {
        if (!TextUtils.isEmpty(url)) {
            // The untyped target receives whatever the default Drawable request produces.
            rm.load(url).into(target);
        } else if (target != null) {
            target.onLoadFailed(null);
        }
    }

    @NonNull
    public RequestManager getRequestManager(@NonNull Fragment fragment) {
        return Glide.with(fragment);
    }

    @NonNull
    public RequestManager getRequestManager(@NonNull View view){
        return Glide.with(view);
    }
}
