/*
 * Turns push payload fields into system notifications that open MainLaunchActivity on a chosen
 * screen. Each landing method builds a destination Bundle with BundleUtil, adds the message,
 * title, ids and image URL as extras, and wraps the intent in a PendingIntent. It then calls
 * showNotification, which picks a picture, big-text or plain style and posts through notify. Any
 * parse or build failure inside a landing method is caught and printed, and that notification is
 * not shown. Notification ids come either from the rotating counter or from the numeric cid field.
 */
package com.belvovex.app.mobileutils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.belvovex.app.R;
import com.belvovex.app.activity.MainLaunchActivity;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.Random;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class PushLandingPageUtil {
    /**
     * Landing type codes; each landing method passes its matching code as the type argument of
     * showNotification.
     */
    public static final int PUSH_TYPE_LANDING_HOME = 1;
    public static final int PUSH_TYPE_LANDING_Track = 2;
    public static final int PUSH_TYPE_LANDING_DEALS = 3;
    public static final int PUSH_TYPE_LANDING_CATEGORY = 4;
    public static final int PUSH_TYPE_LANDING_DETAIL= 6;
    public static final int PUSH_TYPE_LANDING_SEARCH_ADVANCE= 7;
    public static final int PUSH_TYPE_LANDING_CART=9;
    public static final int PUSH_TYPE_LANDING_BRAND = 12;

    public static final int NOTIFICATION_TYPE_NOTIFY= 1;
    /**
     * Last id handed out by getNotificationId.
     */
    public static int notifyId = 0;
    public static int MAX_NOTIFICATION_COUNT = 6;
    public static  int icon = R.drawable.notification_icon;

    /**
     * Returns ids cycling from 1 to MAX_NOTIFICATION_COUNT: with the default of 6, calls give 1,
     * 2, …, 6 and then 1 again. Posting with an id that is already shown replaces that
     * notification, so counter-based notifications start replacing each other after six.
     */
    public static int getNotificationId(){

    if(notifyId >= MAX_NOTIFICATION_COUNT)
        notifyId = 0;
    notifyId++;
    return notifyId;
}

    /**
     * text must parse as an int because it becomes the PendingIntent request code. A non-numeric
     * value ends in the catch and no notification is shown.
     */
    public static void landingCartPage(Context context, String message, String title, String text, String buttonText, String imageURL){
        try {
            BundleUtil bundleUtil = new BundleUtil();
            Bundle bundle = bundleUtil.getCartBundle();
            bundle.putString("message", message);
            bundle.putString("appName", title);
            bundle.putString("cid", text);
            bundle.putString("sid", buttonText);
            bundle.putString("imageUrl", imageURL);

            Intent intent = new Intent(context, MainLaunchActivity.class);
            intent.putExtras(bundle);
            // With FLAG_UPDATE_CURRENT, an earlier matching PendingIntent with the same request
            // code has its extras replaced by these, because intent matching ignores extras.
            Object[] obj = {PendingIntent.getActivity(context, Integer.parseInt(text), intent, PendingIntent.FLAG_UPDATE_CURRENT)};
            showNotification(context, getNotificationId(), icon, message, message, title, obj, imageURL, NOTIFICATION_TYPE_NOTIFY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void landingPageBrand(Context context, String message, String title, String text, String buttonText, String imageURL) {
        try {
            Bundle bundle = new Bundle();
            BundleUtil bundleUtil = new BundleUtil();
            bundle = bundleUtil.getBrandBundle(text,buttonText);
            bundle.putString("message", message);
            bundle.putString("appName", title);
            bundle.putString("imageUrl", imageURL);
            Intent intent = new Intent(context, MainLaunchActivity.class);
            intent.putExtras(bundle);
            // One id serves as both the request code and the notification id.
            int id = getNotificationId();
            Object[] obj = {PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT)};
            showNotification(context, id, icon, message, message, title, obj, imageURL, PUSH_TYPE_LANDING_BRAND);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void landingPageCategory(Context context, String message, String title, String text, String buttonText,String cid ,String sid, String imageURL){
        try {
            Bundle bundle = new Bundle();
            BundleUtil bundleUtil = new BundleUtil();
            // "all", in any letter case, selects the all-subcategories bundle. buttonText must be
            // numeric in both branches.
            if(text.equalsIgnoreCase("all"))
                bundle = bundleUtil.getSubAllCategoryBundle("", Integer.parseInt(buttonText), "", "");
            else {
                bundle = bundleUtil.getSubCategoryBundle("",Integer.parseInt(buttonText),"","");
            }

            bundle.putString("message", message);
            bundle.putString("appName", title);
            bundle.putString("cid", cid);
            bundle.putString("sid", sid);
            bundle.putString("imageUrl", imageURL);

            Intent intent = new Intent(context, MainLaunchActivity.class);
            intent.putExtras(bundle);
            // cid is both the request code and the notification id, so a second push with the same
            // cid replaces the first notification and its intent.
            Object[] obj = {PendingIntent.getActivity(context, Integer.parseInt(cid), intent, PendingIntent.FLAG_UPDATE_CURRENT)};
            showNotification(context, Integer.parseInt(cid), icon, message, message, title, obj, imageURL, PUSH_TYPE_LANDING_CATEGORY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void landingPageHome(Context context, final String message, final String title, final String text, final String buttonText, final String imageURL){
        Object[] obj;
        try {
            Bundle bundle = new Bundle();
            BundleUtil bundleUtil = new BundleUtil();
            bundle = bundleUtil.getHomeBundle();
            bundle.putString("message", message);
            bundle.putString("appName", title);
            bundle.putString("cid", text);
            bundle.putString("sid", buttonText);
            bundle.putString("imageUrl", imageURL);

            Intent intent = new Intent(context, MainLaunchActivity.class);
            intent.putExtras(bundle);
            // With no text, a random request code keeps this PendingIntent apart from earlier
            // ones. Otherwise, pushes with equal text share one PendingIntent and the newest
            // extras win.
            if (TextUtils.isEmpty(text)) {
                obj = new Object[]{PendingIntent.getActivity(context, new Random().nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT)};
            } else {
                obj = new Object[]{PendingIntent.getActivity(context, text.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT)};
            }
            showNotification(context, getNotificationId(), icon, message, message, title, obj, imageURL, NOTIFICATION_TYPE_NOTIFY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void landingPageItemDetail(Context context, String message, String title,String text, String imageURL, String cid ,String sid){
        try {
            Bundle bundle = new Bundle();
            BundleUtil bundleUtil = new BundleUtil();
            // text must parse as a long; otherwise the catch is reached and nothing is shown.
            bundle = bundleUtil.getItemDetailBundle(Long.parseLong(text));

            bundle.putString("message", message);
            bundle.putString("appName", title);
            bundle.putString("cid", cid);
            bundle.putString("sid", sid);
            bundle.putString("imageUrl", imageURL);

            Intent intent = new Intent(context, MainLaunchActivity.class);
            intent.putExtras(bundle);
            Object[] obj = {PendingIntent.getActivity(context, Integer.parseInt(cid), intent, PendingIntent.FLAG_UPDATE_CURRENT)};
            showNotification(context, Integer.parseInt(cid), icon, message, message, title, obj, imageURL, PUSH_TYPE_LANDING_DETAIL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void landingPageSearch(Context context, String message, String title, String text, String categoryId, String buttonText, String priceRange, String sortBy, String cid ,String sid, String imageURL){
        try {
            Bundle bundle = new Bundle();
            BundleUtil bundleUtil = new BundleUtil();
            bundle = bundleUtil.getSearchBundle(text,buttonText,categoryId ,"","","","" ,sortBy,priceRange,"","",null);

            bundle.putString("message", message);
            bundle.putString("appName", title);
            bundle.putString("cid", cid);
            bundle.putString("sid", sid);
            bundle.putString("imageUrl", imageURL);

            Intent intent = new Intent(context, MainLaunchActivity.class);
            intent.putExtras(bundle);
            // Here cid is used only as the request code; the notification id comes from the
            // counter.
            Object[] obj = {PendingIntent.getActivity(context, Integer.parseInt(cid), intent, PendingIntent.FLAG_UPDATE_CURRENT)};
            showNotification(context, getNotificationId(), icon, message, message, title, obj, imageURL, PUSH_TYPE_LANDING_SEARCH_ADVANCE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Watch the parameter order: the third argument is stored as cid, and the sixth, text, is what
     * getTrackOrderBundle receives.
     */
    public static void landingPageTrackOrder(Context context, String message, String title, String cid, String buttonText, String text, String imageURL){
        try {
            Bundle bundle = new Bundle();
            BundleUtil bundleUtil = new BundleUtil();
            bundle = bundleUtil.getTrackOrderBundle(text);

            bundle.putString("message", message);
            bundle.putString("appName", title);
            bundle.putString("cid", cid);
            bundle.putString("sid", buttonText);
            bundle.putString("imageUrl", imageURL);

            Intent intent = new Intent(context, MainLaunchActivity.class);
            intent.putExtras(bundle);
            Object[] obj = {PendingIntent.getActivity(context, Integer.parseInt(cid), intent, PendingIntent.FLAG_UPDATE_CURRENT)};
            showNotification(context, Integer.parseInt(cid), icon, message, message, title, obj, imageURL, PUSH_TYPE_LANDING_Track);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Posts the built notification with obj[0] as its tap action, so obj must hold a PendingIntent
     * at index 0.
     */
    public static void notify(Context context, NotificationCompat.Builder builder, int id, Object[] obj){
        NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        builder.setContentIntent((PendingIntent) obj[0]);
        Notification notification = builder.build();
        // This assignment replaces any flags the builder set. Auto-cancel removes the notification
        // on tap, and insistent repeats its sound until it is cancelled or the notification window
        // is opened. The LED blinks 100 ms on and 100 ms off.
        notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT;
        notification.ledOffMS = 100;
        notification.ledOnMS = 100;
        notifyManager.notify(id, notification);
    }

    /**
     * Shared by every landing method. On API levels above 16 it uses a big-picture style when
     * imageURL is non-null and a big-text style otherwise; lower levels get the plain builder.
     */
    public static void showNotification(Context context, int id, int icon, String message, String text,
                                        String title, Object[] obj, String imageURL, int type)
            throws InterruptedException, ExecutionException {
        NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(context).setSmallIcon(icon);
        nBuilder.setTicker(message);
        nBuilder.setAutoCancel(true);
        nBuilder.setContentText(text);
        nBuilder.setContentTitle(title);
        if (Build.VERSION.SDK_INT > 16) {
            if (imageURL != null) {
                // get() blocks the calling thread until the download ends, and its checked
                // exceptions pass up to the landing methods' catch. The empty argument array makes
                // LoadImage use the URL given to its constructor. A failed download gives a null
                // bitmap.
                Bitmap bm = new PushLandingPageUtil.LoadImage(imageURL).execute(new String[0]).get();
                NotificationCompat.BigPictureStyle bigPicture = new NotificationCompat.BigPictureStyle().bigPicture(bm);
                bigPicture.setBigContentTitle(title);
                bigPicture.setSummaryText(text);
                nBuilder.setStyle(bigPicture);
                notify(context, nBuilder, id, obj);
                return;
            }
            NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
            bigText.setBigContentTitle(title);
            bigText.bigText(text);
            nBuilder.setStyle(bigText);
            notify(context, nBuilder, id, obj);
            return;
        }
        notify(context, nBuilder, id, obj);
    }


    /**
     * Downloads one image and decodes it into a Bitmap on a background thread.
     */
    public static class LoadImage extends AsyncTask<String, String, Bitmap> {
        /**
         * Weak reference to the URL. If it has been cleared by the time doInBackground runs,
         * nothing is downloaded and null is returned.
         */
        public WeakReference<String> refImageUrl;

        public LoadImage(String imageURL) {
            this.refImageUrl = new WeakReference<>(imageURL);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Bitmap doInBackground(String... urls) {
            try {
                String imgURL;
                // A URL passed as an argument takes precedence over the one held weakly.
                if (urls.length > 0) {
                    imgURL = urls[0];
                } else if (refImageUrl != null) {
                    imgURL = refImageUrl.get();
                } else {
                    imgURL = null;
                }
                if (!TextUtils.isEmpty(imgURL)) {
                    // The stream is closed in finally even when decoding fails. Any error,
                    // including a malformed URL, is printed and gives a null result.
                    InputStream in = (InputStream) (new URL(imgURL)).getContent();
                    try {
                        return BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }
    }

    /**
     * Adds campaign extras from push JSON: a fixed source value, plus name and type when the JSON
     * holds "cID" and "type". A JSONException stops at that point, and extras already added stay
     * on the intent.
     */
    public void setMarketingParams(JSONObject json, Intent intent){
        try {
            intent.putExtra("SourceofCampaign ","Souq_DB ");
            if(json.has("cID")) {
                intent.putExtra("NameofCampaign", json.getString("cID"));
            }
            if(json.has("type")) {
                intent.putExtra("TypeofCampaign", json.getString("type"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
