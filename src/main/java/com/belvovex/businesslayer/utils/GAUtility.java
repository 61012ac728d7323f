/*
 * Builds Google Analytics hit maps from stored preferences, GTM customer data and referrer URLs,
 * and sends them through a tracker. Each track method creates a tracker from the global_tracker
 * XML config, formats and sets the screen name through GTMUtils, then merges maps with putAll, so
 * for a shared key the map merged last wins. Screen hits start from an event=openScreen entry,
 * while click hits omit it and add an event-builder map instead. Campaign tracking parses the URL
 * into campaign fields and custom dimensions 55 and 3, and also hands campaign data to
 * UrlTrackModule when a URL is given.
 */
package com.belvovex.businesslayer.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.belvovex.businesslayer.R;
import com.belvovex.businesslayer.module.UrlTrackModule;
import com.belvovex.businesslayer.utils.GTM.GTMUtils;

import java.util.HashMap;
import java.util.Map;

public final class GAUtility {
    /**
     * Key and value placed first in screen-hit maps by getMapOfCustomerDataWithEventValue; the GTM
     * and dimension maps are merged after it and would replace it if they carried the same key.
     */
    public static final String EVENT_KEY = "event";
    public static final String EVENT_OPEN_SCREEN = "openScreen";
    /**
     * Used as a hit parameter key by the boolean overload of
     * getEventMappingForCustomOnClickEvents, with the value Yes or No.
     */
    public static final String IsFromInterceptionPopup = "isFromInterceptionPopup";
    public static final String WalletWithdrawClicked = "walletWithDrawClicked";
    public static final String WalletRemindMeLaterClicked = "walletRemindMeLaterClicked";
    public static final String WalletPopupAppeared = "walletPopupAppeared";
    public static final String UpdateAddressClicked = "updateAddressClicked";
    public static final String RemindMeLaterClicked = "remindMeLaterClicked";
    public static final String InterceptAddressDeleted = "interceptAddressDeleted";
    public static final String InterceptAddressUpdated = "interceptAddressUpdated";
    public static final String WalletWithdrawUpdated = "walletwithdrawUpdated";
    public static final String MandatoryInterceptionPopupAppeared = "mandatoryInterceptionPopupAppeared";
    public static final String OptionalInterceptionPopupAppeared = "optionalInterceptionPopupAppeared";
    /**
     * Event category fixed by the address-interception click overload.
     */
    public static final String ADDRESS_INTERCEPTION = "Address_Interception";
    /**
     * Custom dimension indexes passed to setCustomDimension, which stores each value under a &cd
     * key carrying this index.
     */
    public static final int GA_DIMEN_DEVICE = 9;
    public static final int GA_DIMEN_COUNTRY = 10;
    public static final int GA_DIMEN_LANGUAGE = 15;
    public static final int GA_CUSTOM_DIMEN_55 = 55;
    public static final int GA_CUSTOM_DIMEN_3 = 3;
    public static final String WALLET_WITHDRAW = "wallet_withdraw";

    /**
     * Calls newTracker each time, so every call returns a new Tracker configured from the
     * global_tracker XML resource rather than a shared one.
     */
    public static Tracker getDefaultGATracker(Context context) {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
        return analytics.newTracker(R.xml.global_tracker);
    }


    /**
     * Produces only custom dimensions: country (default sa) at 10 and language (default ar) at 15
     * are always set, while the stored device id goes to 9 only when that preference is non-empty,
     * so an empty id adds no entry rather than an empty dimension.
     */
    public static Map<String, String> getCommonCustomerData(Context context) {
        HitBuilders.ScreenViewBuilder screenViewBuilder = new HitBuilders.ScreenViewBuilder();
        screenViewBuilder.setCustomDimension(GA_DIMEN_COUNTRY, PreferenceHandler.getString(context, "app_country", "sa"));
        screenViewBuilder.setCustomDimension(GA_DIMEN_LANGUAGE, PreferenceHandler.getString(context, "app_language", "ar"));
        String gaDimenDeviceId = PreferenceHandler.getString(context, "android_advrst_id", "");
        if (!TextUtils.isEmpty(gaDimenDeviceId)) {
            screenViewBuilder.setCustomDimension(GA_DIMEN_DEVICE, gaDimenDeviceId);
        }
        return screenViewBuilder.build();
    }

    /**
     * Sends one screen hit whose map is openScreen plus customer data plus the referrer map; the
     * referrer entries are merged last and override any shared keys.
     */
    public static void trackCampaignForGoogleAnalytics(Context context, String screenLabel, String url) {
        Tracker tracker = getDefaultGATracker(context);
        // The formatted name is used both for the tracker and for the deep-link log, so both
        // record the same label.
        screenLabel = GTMUtils.getFormatScreenName(context, screenLabel);
        tracker.setScreenName(screenLabel);

        Map<String, String> commonCustomerData = getMapOfCustomerDataWithEventValue(context);
        Map<String, String> referrer = getReferrerMapFromUri(url);
        commonCustomerData.putAll(referrer);

        // Campaign logging happens only for a non-empty URL, but the hit at the end is sent either
        // way.
        if (!TextUtils.isEmpty(url)) {
            Map<String, String> currentCampaign = new HashMap<>();
            // Only the &gclid key is checked; when it is present, the campaign map holds just
            // source Google, medium gclid and the click id as campaign name, so the utm values and
            // dimensions 55 and 3 are not passed to the deep-link log.
            String gclid = referrer.get("&gclid");//check URI has GCLID
            if (gclid != null && !TextUtils.isEmpty(gclid)) {
                currentCampaign.put("&cs", "Google");
                currentCampaign.put("&cm", "gclid"); //medium = gclid
                currentCampaign.put("&cn", gclid); //campaign
            } else {
                currentCampaign.putAll(referrer);
            }
            new UrlTrackModule().logDeepLinkUrl(context, screenLabel, url, currentCampaign, null);
        }
        // Sent after the deep-link log, and it carries the full referrer map whichever gclid
        // branch ran.
        tracker.send(commonCustomerData);
    }


    /**
     * Click hit for the address-interception flow: it has no openScreen entry, uses category
     * Address_Interception, and adds the popup flag Yes or No.
     */
    public static void trackGACampaignForCXInterceptionPageEvents(Context context, String screenName, String event, boolean isFromInterceptionPopup) {
        Tracker tracker = getDefaultGATracker(context);
        screenName = GTMUtils.getFormatScreenName(context, screenName);
        tracker.setScreenName(screenName);
        Map<String, String> commonCustomerData = getMapOfCustomerDataWithoutEventValue(context);
        Map<String, String> eventMap = getEventMappingForCustomOnClickEvents(event, isFromInterceptionPopup);
        commonCustomerData.putAll(eventMap);
        tracker.send(commonCustomerData);
    }

    /**
     * Merge order is the event entry, then GTM customer data, then dimensions, so a dimension key
     * wins over a GTM key with the same name. Returns a new HashMap that callers extend with
     * putAll.
     */
    public static Map<String, String> getMapOfCustomerDataWithEventValue(Context context) {
        Map<String, String> requiredMapToFire = new HashMap<>();
        requiredMapToFire.put(EVENT_KEY, EVENT_OPEN_SCREEN);
        Map<String, String> commonCustomerData = GTMUtils.getInstance().createMapForCommonCustomerData(context);
        requiredMapToFire.putAll(commonCustomerData);
        requiredMapToFire.putAll(getCommonCustomerData(context));
        return requiredMapToFire;
    }

    /**
     * Same merge as the event variant but without the event entry; the click-hit methods use it.
     */
    public static Map<String, String> getMapOfCustomerDataWithoutEventValue(Context context) {
        Map<String, String> commonCustomerMapData = new HashMap<>();
        Map<String, String> commonCustomerData = GTMUtils.getInstance().createMapForCommonCustomerData(context);
        commonCustomerMapData.putAll(commonCustomerData);
        commonCustomerMapData.putAll(getCommonCustomerData(context));
        return commonCustomerMapData;
    }

    /**
     * A null or empty referrer gives no campaign or dimension entries. Otherwise the GA library
     * fills campaign keys from the URL, and fallbacks apply only when there is no gclid. For
     * example, a referrer with utm_source=news and no medium or campaign keeps the parsed source,
     * gets &cm Untagged, and gets &cn set to the whole referrer string. Without utm_source, the
     * source becomes the URI authority, or Untagged when the URI has none.
     */
    public static Map<String, String> getReferrerMapFromUri(String referrer) {
        HitBuilders.ScreenViewBuilder referrerMap = new HitBuilders.ScreenViewBuilder();
        if (!TextUtils.isEmpty(referrer)) {
            referrerMap.setCampaignParamsFromUrl(referrer);
            Uri uri = Uri.parse(referrer);
            String gclid = uri.getQueryParameter("gclid");
            String phg = uri.getQueryParameter("phgid");
            if (TextUtils.isEmpty(gclid)) {
                String cs = uri.getQueryParameter("utm_source");
                String cm = uri.getQueryParameter("utm_medium");
                String cn = uri.getQueryParameter("utm_campaign");
                // Trimming serves only the emptiness checks: a whitespace-only value counts as
                // missing and its fallback overwrites what setCampaignParamsFromUrl stored, while
                // values that pass are left as that call stored them.
                cs = cs != null ? cs.trim() : null;
                cm = cm != null ? cm.trim() : null;
                cn = cn != null ? cn.trim() : null;
                if (TextUtils.isEmpty(cs)) {
                    if (TextUtils.isEmpty(uri.getAuthority())) {
                        referrerMap.set("&cs", "Untagged");
                    } else {
                        referrerMap.set("&cs", uri.getAuthority());
                    }
                }
                if (TextUtils.isEmpty(cm)) {
                    referrerMap.set("&cm", "Untagged");
                }
                if (TextUtils.isEmpty(cn)) {
                    referrerMap.set("&cn", referrer);
                }
            }
            // For any non-empty input, dimension 55 gets the raw referrer; dimension 3 gets the
            // phgid query value only when it is present, with or without a gclid.
            referrerMap.setCustomDimension(GA_CUSTOM_DIMEN_55, referrer);
            if (!TextUtils.isEmpty(phg)) {
                referrerMap.setCustomDimension(GA_CUSTOM_DIMEN_3, phg);
            }
        }
        return referrerMap.build();
    }


    /**
     * Reads the &cid value from a newly created tracker; the value comes from the GA library, not
     * from this class.
     */
    public static String getCid(Context context) {
        Tracker defaultTracker = getDefaultGATracker(context);
        return defaultTracker.get("&cid");
    }

    /**
     * The last argument becomes the event category through the String overload, and event becomes
     * the action.
     */
    public static void trackGACampaignForCustomOnClickEvents(Context context, String screenName, String event, String walletWithdrawClicked) {
        Tracker tracker = getDefaultGATracker(context);
        screenName = GTMUtils.getFormatScreenName(context, screenName);
        tracker.setScreenName(screenName);
        Map<String, String> commonCustomerData = getMapOfCustomerDataWithoutEventValue(context);
        Map<String, String> outPoundanceIndicationClickEventMap = getEventMappingForCustomOnClickEvents(event, walletWithdrawClicked);
        commonCustomerData.putAll(outPoundanceIndicationClickEventMap);
        tracker.send(commonCustomerData);
    }

    /**
     * Screen hit with openScreen plus one extra key, named by screenEvent, set to Yes.
     */
    public static void trackGACampaignForCustomPagesImpressionHavingScreenEvent(Context context, String customPageName, String screenEvent) {
        Tracker tracker = getDefaultGATracker(context);
        String screenName = GTMUtils.getFormatScreenName(context, customPageName);
        tracker.setScreenName(screenName);
        Map<String, String> commonCustomerData = getMapOfCustomerDataWithEventValue(context);
        Map<String, String> screenNameMap = getScreenMappingForCustomPagesImpressionHavingScreenEvents(screenEvent);
        commonCustomerData.putAll(screenNameMap);
        tracker.send(commonCustomerData);
    }

    /**
     * The caller's key is written unchanged and merged last, so a key that matches one already in
     * the hit overwrites it.
     */
    public static Map<String, String> getScreenMappingForCustomPagesImpressionHavingScreenEvents(@NonNull String screenEvent) {
        HitBuilders.ScreenViewBuilder screenViewBuilder = new HitBuilders.ScreenViewBuilder();
        screenViewBuilder.set(screenEvent, "Yes");
        return screenViewBuilder.build();
    }

    public static Map<String, String> getEventMappingForCustomOnClickEvents(@NonNull String event, boolean isFromInterceptionPopup) {
        String flag = isFromInterceptionPopup ? "Yes" : "No";
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
        eventBuilder.setCategory(ADDRESS_INTERCEPTION);
        eventBuilder.setAction(event);
        eventBuilder.set(IsFromInterceptionPopup, flag);
        return eventBuilder.build();
    }

    /**
     * Unlike the boolean overload, the category comes from the caller and no popup flag is added.
     */
    public static Map<String, String> getEventMappingForCustomOnClickEvents(@NonNull String event, String value) {
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
        eventBuilder.setCategory(value);
        eventBuilder.setAction(event);
        return eventBuilder.build();
    }


}
