/*
 * Picks and starts the screen to show as home, or as a page on top of it. The home class comes
 * from the cached navigation response. getWFNavInfo finds the "home" entry for the current
 * country-language key, and getWFActivity maps that entry's content string to a class, falling
 * back to HomeActivity. A pageId byte in the bundle can then swap in another class through
 * getSouqActivity. The three open methods launch in different ways: through startTargetActivity,
 * with a flip animation, or with the home screen placed beneath the target in a new task stack.
 * Each call reads the persisted cache again, so this class keeps no state of its own.
 */
package com.belvovex.app.mobileutils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import com.belvovex.apimanager.response.WFResponseObject;
import com.belvovex.apimanager.response.wfresponse.WFNavInfo;
import com.belvovex.app.R;
import com.belvovex.app.activity.AccountPageActivity;
import com.belvovex.app.activity.AppboyNewsFeedActivity;
import com.belvovex.app.activity.BaseContentActivity;
import com.belvovex.app.activity.BaseSouqActivity;
import com.belvovex.app.activity.DealsCurationActivity;
import com.belvovex.app.activity.FashionActivity;
import com.belvovex.app.activity.HomeActivity;
import com.belvovex.app.fragment.souqcutover.SouqCutOverHelper;
import com.belvovex.app.manager.PersistedCacheManager;
import com.belvovex.businesslayer.utils.Util;
import com.belvovex.businesslayer.utils.Utility;

import java.util.HashMap;

/**
 * Utility class to navigate to an activity and avoid code duplicacy
 */

public class LaunchUtil {

    /**
     * Extra key that openSouqActivityForFlip fills with the navigation content minus its first
     * character.
     */
    public static final String FLIP_PAGE_TRACKING_KEY = "flipPage";
    /**
     * Extra set to true only by the flip launch, so the started screen can tell it was opened with
     * the custom animation.
     */
    public static final String WF_FLIP_ANIMATION = "wf_flip_anim";
    /**
     * Content values that getWFActivity compares case-insensitively; "KDEALS" matches as well.
     */
    public static final String kDEALSKEY = "kDeals";
    public static final String kFASHIONKEY = "kFashion";

    /**
     * Opens the resolved home or page class. The last two arguments to startTargetActivity are
     * deliberately crossed: rateFlag is passed as its finish argument, and true as its rateflag
     * argument. As a result the "rateFlag" extra is always true, but the current screen is
     * finished only when rateFlag is set.
     */
    public static void openSouqActivity(BaseContentActivity baseActivity, Bundle targetContentBundle, String previousPage, boolean finish) {
        WFNavInfo data = getWFNavInfo("home");
        Class<? extends BaseSouqActivity> homeActivity;
        homeActivity = HomeActivity.class;
        if (data != null) {
            String url = data.getContent();
            if (!TextUtils.isEmpty(url)) {
                homeActivity = getWFActivity(url, HomeActivity.class);
            }
        }
        boolean rateFlag = false;
        // The current screen is left running when it already is the home class. For example,
        // finish=true called from HomeActivity gives rateFlag=false, so HomeActivity stays open
        // under the new instance.
        if (finish && baseActivity.getClass() != homeActivity) {
            rateFlag = true;
        }
        Bundle activityIntent;
        // A non-null bundle is used as is, so the putBoolean below also writes "isHome" into the
        // caller's own bundle.
        if (targetContentBundle == null) {
            activityIntent = new BundleUtil().getHomeBundle();
        } else {
            activityIntent = targetContentBundle;
        }
        activityIntent.putBoolean("isHome", true);
        // Bundle.getByte returns 0 when "pageId" is missing, and 0 falls to the default case. A
        // missing pageId therefore opens homeActivity, while pageId 18 opens FashionActivity.
        Class<? extends BaseSouqActivity> targetClass = getSouqActivity(activityIntent.getByte("pageId"), homeActivity);
        startTargetActivity(baseActivity, targetClass, activityIntent, previousPage, rateFlag, true);
    }

    /**
     * Same class resolution as openSouqActivity, but the current screen is always finished and the
     * launch always uses a custom animation pair.
     */
    public static void openSouqActivityForFlip(BaseContentActivity baseActivity, Bundle targetContentBundle, String previousPage) {
        WFNavInfo data = getWFNavInfo("home");
        String url = null;
        Class<? extends BaseSouqActivity> homeActivity = HomeActivity.class;
        if (data != null) {
            url = data.getContent();
            if (!TextUtils.isEmpty(url)) {
                homeActivity = getWFActivity(url, HomeActivity.class);
            }
        }
        Bundle activityIntent;
        if (targetContentBundle == null) {
            activityIntent = new BundleUtil().getHomeBundle();
        } else {
            activityIntent = targetContentBundle;
        }
        activityIntent.putBoolean("isHome", true);
        // The length check guards substring(1), and "kHome" is never recorded. For example,
        // content "kDeals" stores "Deals" under FLIP_PAGE_TRACKING_KEY, while a null or
        // one-character content stores nothing.
        if (url != null && url.length() > 1 && !url.equals("kHome")) {
            activityIntent.putString(FLIP_PAGE_TRACKING_KEY, url.substring(1));
        }
        Class<? extends BaseSouqActivity> targetClass = getSouqActivity(activityIntent.getByte("pageId"), homeActivity);
        ActivityOptionsCompat options = null;
        // The enter/exit animation pair depends only on whether the app language equals "ar",
        // ignoring case. Both branches assign options, so options.toBundle() below never sees
        // null.
        if (Utility.getLanguage(SQApplication.getSqApplicationContext()).equalsIgnoreCase("ar")) {
            options = ActivityOptionsCompat.makeCustomAnimation(baseActivity, R.anim.slide_in_right, R.anim.right_to_left);
        } else {
            options = ActivityOptionsCompat.makeCustomAnimation(baseActivity, R.anim.left_to_right, R.anim.slide_out_right);
        }
        activityIntent.putBoolean(WF_FLIP_ANIMATION, true);
        // previousPage is put before the bundle's extras, so a "previousPage" key inside the
        // bundle replaces the argument. "rateFlag" is put last, so it always ends up true.
        Intent intent = new Intent(baseActivity, targetClass);
        intent.putExtra("previousPage", previousPage);
        intent.putExtras(activityIntent);
        intent.putExtra("rateFlag", true);
        ContextCompat.startActivity(baseActivity, intent, options.toBundle());
        baseActivity.finish();
    }

    /**
     * Places the home screen under the target, so leaving the target returns to home. Unlike the
     * other two open methods, the non-home branch does not set "isHome" on the caller's bundle.
     */
    public static void openSouqActivityWithStack(BaseContentActivity baseActivity, Bundle targetContentBundle, String previousPage) {
        WFNavInfo data = getWFNavInfo("home");
        Class<? extends BaseSouqActivity> homeActivity = HomeActivity.class;
        if (data != null) {
            String url = data.getContent();
            if (!TextUtils.isEmpty(url)) {
                homeActivity = getWFActivity(url, HomeActivity.class);
            }
        }
        Bundle activityIntent;
        if (targetContentBundle == null) {
            activityIntent = new BundleUtil().getHomeBundle();
        } else {
            activityIntent = targetContentBundle;
        }
        Class<? extends BaseSouqActivity> targetClass = getSouqActivity(activityIntent.getByte("pageId"), homeActivity);
        // When the target is the home class itself no stack is needed. openSouqActivity with
        // finish=true resolves both classes again and adds "isHome".
        if (targetClass == homeActivity) {
            openSouqActivity(baseActivity, activityIntent, previousPage, true);
        } else {
            // Intents are started in the order they are added: home first, then the target on top
            // of it.
            TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(baseActivity);
            Intent homeActivityIntent = new Intent(baseActivity, homeActivity);
            homeActivityIntent.putExtra("isHome", true);
            taskStackBuilder.addNextIntent(homeActivityIntent);

            Intent targetIntent = new Intent(baseActivity, targetClass);
            targetIntent.putExtra("previousPage", previousPage);
            targetIntent.putExtras(activityIntent);
            taskStackBuilder.addNextIntent(targetIntent);
            taskStackBuilder.startActivities();
            baseActivity.finish();
        }
    }

    /**
     * Overload that leaves the "rateFlag" extra unset.
     */
    public static void startTargetActivity(BaseContentActivity baseActivity, Class<? extends BaseContentActivity> targetClass, Bundle targetContentBundle, String previousPage, boolean finish) {
        startTargetActivity(baseActivity, targetClass, targetContentBundle, previousPage, finish, false);
    }

    /**
     * SouqCutOverHelper is initialised on the calling activity before the intent is built.
     * previousPage is always added. Bundle extras and flags are added only when the bundle is
     * non-null.
     */
    public static void startTargetActivity(BaseContentActivity baseActivity, Class<? extends BaseContentActivity> targetClass, Bundle targetContentBundle, String previousPage, boolean finish, boolean rateflag) {
        SouqCutOverHelper.souqCutOverBaseInitialize(baseActivity);
        Intent activityIntent = new Intent(baseActivity, targetClass);
        activityIntent.putExtra("previousPage", previousPage);
        if (targetContentBundle != null) {
            // getInt returns 0 when "fromFragment" is missing, so no launch flags are added. Value
            // 1 uses setFlags, which replaces any earlier flags and clears the existing task.
            // Value 3 adds REORDER_TO_FRONT, which brings an existing instance forward. Any other
            // value adds nothing.
            int targetType = targetContentBundle.getInt("fromFragment");
            if (targetType == 1) {
                activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else if (targetType == 3) {
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            }
        }
        // Extras are added after "previousPage", so a "previousPage" key in the bundle overrides
        // the argument.
        if (targetContentBundle != null) {
            activityIntent.putExtras(targetContentBundle);
        }
        if (rateflag) {
            activityIntent.putExtra("rateFlag", true);
        }
        baseActivity.startActivity(activityIntent);
        // The current screen is finished only after startActivity has been called.
        if (finish) {
            baseActivity.finish();
        }
    }

    /**
     * While Util.isCbtCountryAvailable() or Util.isAppCutOverON() is true, this always returns
     * HomeActivity and ignores both url and defaultActivity. Otherwise the match ignores case, and
     * a null or unknown url returns defaultActivity, because equalsIgnoreCase(null) is false.
     */
    public static @NonNull Class<? extends BaseSouqActivity> getWFActivity(String url, @NonNull Class<? extends BaseSouqActivity> defaultActivity) {
        if(Util.isCbtCountryAvailable() || Util.isAppCutOverON()) {
            // return Fixed Home
            return HomeActivity.class;
        } else if (kDEALSKEY.equalsIgnoreCase(url)) {
            return DealsCurationActivity.class;
        } else if (kFASHIONKEY.equalsIgnoreCase(url)) {
            return FashionActivity.class;
        } else if ("kHome".equalsIgnoreCase(url)) {
            return HomeActivity.class;
        } else if ("kNewsFeed".equalsIgnoreCase(url)) {
            return AppboyNewsFeedActivity.class;
        } else {
            return defaultActivity;
        }
    }

    /**
     * Page ids 3 and 17 both map to DealsCurationActivity. Every id not listed, including 0,
     * returns defaultActivity.
     */
    public static @NonNull Class<? extends BaseSouqActivity> getSouqActivity(byte pageId, @NonNull Class<? extends BaseSouqActivity> defaultActivity) {
        Class<? extends BaseSouqActivity> souqActivity;
        switch (pageId) {
            case 2:
                souqActivity = AccountPageActivity.class;
                break;
            case 3:
                souqActivity = DealsCurationActivity.class;
                break;
            case 17:
                souqActivity = DealsCurationActivity.class;
                break;
            case 18:
                souqActivity = FashionActivity.class;
                break;
            case 13:
                souqActivity = AppboyNewsFeedActivity.class;
                break;
            default:
                souqActivity = defaultActivity;
        }
        return souqActivity;
    }

    /**
     * Returns null when there is no cached home response, when pageKey is empty, or when there is
     * no entry for the current country-language key or for the page. The lookup is two maps deep:
     * first by locale key such as a country and language joined by a hyphen, then by page key.
     */
    public static WFNavInfo getWFNavInfo(String pageKey) {
        WFNavInfo navData = null;
        String myUrlKey = new Utility().getCountryHiphenLanguage();
        WFResponseObject homedata = (WFResponseObject) PersistedCacheManager.getInstance().getWfHomeResponse();
        if (homedata != null && !TextUtils.isEmpty(pageKey)) {
            HashMap<String, WFNavInfo> data = homedata.getWfHomeData().get(myUrlKey);
            if (data != null) {
                navData = data.get(pageKey);
            }
        }
        return navData;
    }

    /**
     * Resolves any page key the same way the open methods resolve "home". It returns HomeActivity
     * when there is no entry or the entry's content is empty.
     */
    public static Class<? extends BaseSouqActivity> getWFActivity(String pageKey) {
        WFNavInfo data = getWFNavInfo(pageKey);
        Class<? extends BaseSouqActivity> activity = HomeActivity.class;
        if (data != null) {
            String url = data.getContent();
            if (!TextUtils.isEmpty(url)) {
                activity = getWFActivity(url, HomeActivity.class);
            }
        }
        return activity;
    }

}
