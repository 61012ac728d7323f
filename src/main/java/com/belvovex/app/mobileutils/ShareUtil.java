/*
 * Builds Android share intents, both for the app's own store link and for a product share that may
 * include a locally saved image. getBitmap and saveImage can supply the image path that
 * createShareIntent expects, and createShareIntent picks one of two chooser strategies by API
 * level. getUri turns that path into a FileProvider content URI and grants the receiving app read
 * access to it; an empty path gives a text-only share. Both product strategies keep activities
 * whose package name contains "instagram" out of the chooser.
 */
package com.belvovex.app.mobileutils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.belvovex.app.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ShareUtil {
    /**
     * Shared by every instance method, which use it for the content resolver, package manager,
     * files directory and resources, and to start the chooser.
     */
    public Context context;

    public ShareUtil(Context context) {
        this.context = context;
    }

    /**
     * Wraps the URI in ClipData labelled with the share text, so that the read-permission flag set
     * on the intent covers this URI.
     */
    private ClipData getContentUri(String label, Uri classicUri) {
        ContentResolver cr = context.getContentResolver();
        return ClipData.newUri(cr, label, classicUri);
    }

    private Uri getUri(String imagePath) {
        Uri contentUri = null;
        // A null or empty path returns null, which both share methods treat as a text-only share.
        // The authority must match the provider declared for the app, and the file must lie under
        // one of its configured paths, or getUriForFile throws.
        if (!TextUtils.isEmpty(imagePath)) {
            File imageFile = new File(imagePath);
            contentUri =
                    FileProvider.getUriForFile(context, "com.belvovex.app.provider", imageFile);
        }
        return contentUri;
    }

    public static void shareWithFriends(Activity activity) {
        // The message is the shareddata string, a newline, and the Play Store details link built
        // from this app's package name.
        String shareBody = activity.getResources().getString(R.string.shareddata)
                + "\nhttps://play.google.com/store/apps/details?id=" + activity.getPackageName();
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_TEXT, shareBody);
        i.setType("text/plain");
        List<ResolveInfo> resInfo = activity.getPackageManager().queryIntentActivities(i, 0);
        // Starts the plain send only when at least one activity can handle it, so a device with
        // none does not throw ActivityNotFoundException; otherwise nothing is shown.
        if (resInfo != null && resInfo.size() > 0) {
            activity.startActivity(i);
        }
    }

    public void createShareIntent(final String shareUrl, final String imagePath, final String desc) {
        // Arguments are passed in order, so shareUrl fills the callee's first parameter, which it
        // sends as the text. API 24 and above use the exclusion list, and lower levels build their
        // own list of targets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            shareProductPostNougat(shareUrl, imagePath, desc);
        } else {
            shareProductPreMarshMallow(shareUrl, imagePath, desc);
        }
    }

    public Bitmap getBitmap(final View view) {
        Bitmap returnedBitmap = null;
        if (view != null) {
            // The view must be an ImageView whose drawable is a BitmapDrawable, or the casts throw
            // ClassCastException. A null view or a missing drawable returns null.
            ImageView imageView = (ImageView) view;
            Drawable drawable = imageView.getDrawable();
            if (drawable != null) {
                BitmapDrawable bitmapDrawable = ((BitmapDrawable) drawable);
                if (bitmapDrawable != null) {
                    returnedBitmap = bitmapDrawable.getBitmap();
                }
            }
        }
        return returnedBitmap;
    }

    public String getImagePath(final String path) {
        return context.getExternalFilesDir(
                Environment.DIRECTORY_PICTURES) + "/" + path;
    }

    public String getItemLink(final String title, final String idItem) {
        // Uri.encode percent-escapes the title so it fits in one path segment. Title "Red Shoes"
        // and id "42" give "/Red%20Shoes-42/i/?utmsource=Souq", which is then handed to
        // AppPreferenceUtil.getUrl.
        String encodedProductName = Uri.encode(title);
        return AppPreferenceUtil.getUrl(context, "/" + encodedProductName + "-" + idItem
                + "/i/?utmsource=Souq");
    }

    public String getProductUrl(final String url, final String title, final String id) {
        // A null or empty url falls back to building the link from title and id.
        if (!TextUtils.isEmpty(url)) {
            return url + "?utmsource=Souq";
        }
        return getItemLink(title, id);
    }

    public String saveImage(final Bitmap bitmap) {

        String imagePath = null;
        try {

            // The file name is fixed, so each call overwrites the previous image. Deleting the old
            // file and then recreating it leaves an empty file for the write.
            imagePath = getImagePath("product.png");
            File file = new File(imagePath);
            if (file.exists()) {
                file.delete();
            }
            // Creates the pictures directory on first use, because FileOutputStream fails when the
            // parent directory is missing.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            file.createNewFile();

            FileOutputStream fOut = new FileOutputStream(file);
            try {
                BufferedOutputStream out = new BufferedOutputStream(fOut);
                // PNG is lossless, so the quality value of 100 is ignored by the encoder.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
            } finally {
                fOut.close();
            }

        } catch (Exception e) {
            // Any failure, including a null bitmap, returns null, and getUri then treats the share
            // as having no image.
            imagePath = null;
        }
        return imagePath;

    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void shareProductPostNougat(final String desc, final String imagePath,
            final String imageUrl) {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            Uri uri = getUri(imagePath);
            List<ComponentName> list = new ArrayList<>();
            if (uri != null) {
                share.setType("image/*|text/plain");
                List<ResolveInfo> resInfos =
                        context.getPackageManager().queryIntentActivities(share, 0);
                ComponentName instagramcompName = null;
                if (resInfos != null && !resInfos.isEmpty()) {
                    for (ResolveInfo info : resInfos) {
                        String packageName = info.activityInfo.packageName;
                        String activityName = info.activityInfo.name;
                        // Matching activities are collected into a list rather than filtered out,
                        // because the system chooser builds its own target list and can only be
                        // told what to exclude.
                        if (packageName.contains("instagram")) {
                            instagramcompName = new ComponentName(packageName, activityName);
                            list.add(instagramcompName);
                        }
                    }
                }
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.putExtra(Intent.EXTRA_TITLE, desc);
                share.setClipData(getContentUri(desc, uri));
                // Grants the chosen app temporary read access to the content URI; without this
                // grant the receiver cannot open the file.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                share.setType("text/plain");
            }
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_TEXT, desc);
            share.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.souq));

            Intent chooserIntent = Intent.createChooser(share, "Share");
            if (!list.isEmpty()) {
                // EXTRA_EXCLUDE_COMPONENTS is honoured from API 24, which matches the RequiresApi
                // on this method.
                chooserIntent.putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS,
                        list.toArray(new ComponentName[0]));
            }
            // Resolves the underlying share intent rather than the chooser, so the chooser opens
            // only if at least one app can receive the share.
            if (share.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(chooserIntent);
            }
        } catch (Exception ex) {
            // Errors, including a path outside the provider's roots, are logged here and the share
            // is dropped without any notice.
            SouqLog.e("Error while sharing items", ex);
        }
    }

    public void shareProductPreMarshMallow(final String desc, final String imagePath,
            final String imgUrl) {
        try {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setType("image/*|text/plain");
            List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(share, 0);
            if (resInfo != null && resInfo.size() > 0) {
                Uri uri = getUri(imagePath);
                // Builds one explicit intent per resolved activity and skips packages containing
                // "instagram", so those packages never appear.
                for (final ResolveInfo info : resInfo) {
                    String packageName = info.activityInfo.packageName;
                    if (!packageName.contains("instagram")) {
                        Intent targetedShare = new Intent();
                        targetedShare.setComponent(
                                new ComponentName(packageName, info.activityInfo.name));
                        targetedShare.setPackage(packageName);

                        if (uri != null) {
                            targetedShare.putExtra(Intent.EXTRA_STREAM, uri);
                            targetedShare.setType("image/*|text/plain");
                            targetedShare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // At API 19 and below, each package also gets read access directly
                            // through the context, in addition to the intent flag.
                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                                context.grantUriPermission(packageName, uri,
                                        Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            }
                        } else {
                            targetedShare.setType("text/plain");
                        }
                        targetedShare.setAction(Intent.ACTION_SEND);
                        targetedShare.putExtra(Intent.EXTRA_TEXT, desc);
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT,
                                context.getResources().getString(R.string.souq));
                        targetedShareIntents.add(targetedShare);
                    }
                }
                if (targetedShareIntents.size() > 0) {
                    // The first targeted intent becomes the chooser's base target and the rest are
                    // added as initial intents. For example, three resolved apps, one of them
                    // containing "instagram", give two intents: one base and one initial. If every
                    // app is excluded, nothing opens.
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0),
                            "Share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                            targetedShareIntents.toArray(new Parcelable[0]));
                    context.startActivity(chooserIntent);
                }
            }
        } catch (Exception ex) {
            SouqLog.e("Error while sharing items", ex);
        }
    }
}
