/*
 * Base activity that the app's screens extend. On create it applies the stored language, starts
 * install tracking, inflates the subclass layout from getLayoutId, picks a transition and fixes
 * portrait orientation. Back presses resolve the visible fragment through the support back stack,
 * where each entry's name doubles as its fragment's tag. Child stacks are popped first, then a
 * listener registered for a few screen types, then special screens, and at the root the activity
 * is finished or relaunched. A static flag, set by the in-app message listener registered on every
 * resume and pause, blocks back presses while a message shows.
 */
package com.belvovex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.belvovex.app.R;
import com.belvovex.app.fragment.accounts.SocialLoginFragment;
import com.belvovex.app.fragment.address.EditAddressFragment;
import com.belvovex.app.fragment.address.ListAddressFragment;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.brandstores.BrandStoreFragmentMain;
import com.belvovex.app.fragment.orders.RateYourExpThankYouFragment;
import com.belvovex.app.fragment.orders.RateYourExperienceFragment;
import com.belvovex.app.fragment.paymentoption.ThankYouFragment;
import com.belvovex.app.fragment.souqcutover.SouqCutOverHelper;
import com.belvovex.app.fragment.walletwithdrawn.WithdrawnThankyouFragment;
import com.belvovex.app.manager.cart.CartManager;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.FirebaseUtil;
import com.belvovex.app.mobileutils.LaunchUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.analytics.OmnitureHelper;
import com.belvovex.businesslayer.analyticsRefactor.pushnotification.appboy.SouqInAppMessageManager;
import com.belvovex.businesslayer.analyticsRefactor.tracker.SouqAnalyticsTracker;
import com.belvovex.businesslayer.utils.GTM.GTMUtils;
import com.belvovex.businesslayer.utils.SingularHelper;
import com.belvovex.businesslayer.utils.Utility;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/**
 * encapsulates common functionality and properties of all the Activity
 *
 */
public abstract class BaseContentActivity extends AppCompatActivity implements SocialLoginFragment.OnRedirectionCallBackListener {

    /**
     * Static, so one value is shared by every activity instance; only the listener in
     * appBoyInitialize writes it, and while it is true onBackPressed returns without doing
     * anything.
     */
    public static boolean isInAppMessageVisible;

    static {
        // Runs once when the class loads, before any subclass's onCreate, so AppCompat can load
        // vector drawables referenced from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Consulted only when it and the visible fragment are both WithdrawnThankyouFragment, both
     * ListAddressFragment or both EditAddressFragment; any other registered listener is ignored by
     * onBackPressed.
     */
    public OnBackPressedListener onBackPressedListener = null;

    /**
     * back pressed listener for activity and fragment.
     * this method has precedence over the default navigation.
     */
    public interface OnBackPressedListener {
        /**
         * onBackPressed ignores the returned value and stops its own handling whenever it calls
         * this.
         */
        boolean onBackPressed();
    }

    /**
     * Sets every field whose type is View or a subclass of View to null, leaving all other fields
     * untouched. The first exception ends the loop, so later fields keep their values and only a
     * log line records it.
     */
    private void finalizeCleanUp(Object instance, Field[] fields) {
        try {
            for (Field field : fields) {
                Class fieldType = field.getType();
                if (fieldType != null && View.class.isAssignableFrom(fieldType)) {
                    field.setAccessible(true);
                    field.set(instance, null);
                }
            }
        } catch (Exception e) {
            SouqLog.e("Exception during " + instance.getClass().getSimpleName() + " finalizeCleanUp", e);
        }
    }


    /**
     * Layout resource that onCreate passes to setContentView, after super.onCreate and the
     * tracking setup.
     */
    public abstract int getLayoutId();

    /**
     * method to clean up the layout fields
     *
     * @param instance object to be cleaned up
     */
    public void cleanUp(Object instance) {
        try {
            // getDeclaredFields covers all fields declared on the runtime class itself, including
            // private ones, but not those of its superclasses. getFields adds public fields,
            // inherited ones included, so a public field can be visited twice, which only nulls it
            // again.
            Class clazz = instance.getClass();
            finalizeCleanUp(instance, clazz.getDeclaredFields());
            finalizeCleanUp(instance, clazz.getFields());
        } catch (Exception e) {
            SouqLog.e("Exception during " + instance.getClass().getSimpleName() + " cleanUp", e);
        }
    }


    /**
     * Checks run in a fixed order: in-app message flag, child back stack, type-matched listener,
     * root check, special screens, and finally the default pop.
     */
    @Override
    public void onBackPressed() {

        //No back press if Inapp message is visible.
        if (isInAppMessageVisible) return;

        // Null when the back stack is empty or the top entry's name does not tag a
        // BaseSouqFragment.
        BaseSouqFragment baseSouqFragment = getCurrentFragmentInStack();

        if (baseSouqFragment != null) {
            FragmentManager fragmentManager = baseSouqFragment.getChildFragmentManager();
            // A child stack inside the visible fragment is consumed first, one entry per press,
            // and the activity's own stack is left as it is.
            if (fragmentManager != null && fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack();
                return;
            }
        }


        // The listener runs only when it matches the visible fragment's type. For example, a
        // ListAddressFragment listener still set after moving to another fragment is skipped, and
        // normal handling continues.
        if ((onBackPressedListener != null) && ((onBackPressedListener instanceof WithdrawnThankyouFragment && baseSouqFragment instanceof WithdrawnThankyouFragment)
                || (onBackPressedListener instanceof ListAddressFragment && baseSouqFragment instanceof ListAddressFragment)
                ||
                (onBackPressedListener instanceof EditAddressFragment && baseSouqFragment instanceof EditAddressFragment))) {
            onBackPressedListener.onBackPressed();
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();

        if(fragmentManager==null){
            super.onBackPressed();
            return;
        }

        // With one entry or none, popping would leave no fragment. For example, a count of 1 leads
        // to finishUnrootActivity, while a count of 3 takes the pop path below.
        boolean isRootFragment = fragmentManager.getBackStackEntryCount() <= 1;

        if (isRootFragment) {
            finishUnrootActivity();
            return;
        } else {
            // The fragment at count minus 2, the one shown after the pop; its cart badge is
            // refreshed before the pop happens.
            BaseSouqFragment nextBaseSouqFragment = getNextFragmentInStack();
            if (nextBaseSouqFragment != null) {
                updateCartBadge(BaseContentActivity.this, nextBaseSouqFragment);
            }

            if (baseSouqFragment != null) {
                if (baseSouqFragment instanceof ThankYouFragment) {
                    // Launches the thank-you target but does not return, so super.onBackPressed
                    // still pops the top entry afterwards.
                    openHomepage();
                } else if (baseSouqFragment instanceof WithdrawnThankyouFragment) {
                    openHomepage();
                } else if (baseSouqFragment instanceof RateYourExpThankYouFragment) {
                    // True means the fragment handled the press and the pop is skipped; false
                    // falls through to the default pop.
                    if (((RateYourExpThankYouFragment) baseSouqFragment).handleBackPress(baseSouqFragment))
                        return;
                } else if (baseSouqFragment instanceof RateYourExperienceFragment) {
                    if (((RateYourExperienceFragment) baseSouqFragment).handleBackPress(baseSouqFragment))
                        return;
                } else if (baseSouqFragment instanceof BrandStoreFragmentMain) {
                    //when backpress call clear GtmTrackMap[Map a list clear]
                    GTMUtils.getInstance().clearGtmTrackMap();
                }
            }
            //next BaseSouqFragment is a BrandStoreFragmentMain(GTM)
            if (nextBaseSouqFragment != null && nextBaseSouqFragment instanceof BrandStoreFragmentMain) {
                //when backpress call clear GtmTrackMap[Map a list clear]
                GTMUtils.getInstance().clearGtmTrackMap();
            }
        }

        // Default handling, reached only when the back stack holds more than one entry and no
        // earlier branch returned.
        super.onBackPressed();
    }

    /**
     * Finish the activity if the activity is in same the task stack
     * If application is open with deep link we need to open the activity according to back press requested fragment
     * this is used when the activity is accessed through UnRoot Activity
     */
    private void finishUnrootActivity() {
        // At the root of the task, finishing would leave the app, so the activity is relaunched
        // with the visible fragment's page name. If no fragment is found, or its page name is
        // "None", the activity finishes.
        if (isTaskRoot()) {
            BaseSouqFragment lastBaseSouqFragment = getCurrentFragmentInStack();
            String deepLinkName = "None";
            if (lastBaseSouqFragment != null) {
                deepLinkName = lastBaseSouqFragment.getPageName();
            }
            if (deepLinkName.equalsIgnoreCase("None")) {
                super.finish();
            } else {
                //If last fragment is in BackStack then show it.
                LaunchUtil.openSouqActivity(this, null, deepLinkName, true);
            }

        } else {
            // Another activity sits below in the task, so finishing returns to it.
            super.finish();
        }
    }


    public BaseSouqFragment getCurrentFragmentInStack() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int backStackEntryCount = fragmentManager.getBackStackEntryCount();
        // Integer.MIN_VALUE is the sentinel getFragmentAtPosition reads as no entry. A count of 0
        // gives the sentinel and null; a count of 3 gives index 2.
        int currentFragmentIndex = Integer.MIN_VALUE;
        if (backStackEntryCount > 0) {
            currentFragmentIndex = backStackEntryCount - 1;
        }
        return getFragmentAtPosition(fragmentManager, currentFragmentIndex);
    }


    public BaseSouqFragment getNextFragmentInStack() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int backStackEntryCount = fragmentManager.getBackStackEntryCount();
        int nextFragmentIndex = Integer.MIN_VALUE;

        // Needs at least two entries: a count of 1 gives the sentinel and null, while a count of 3
        // gives index 1.
        if (backStackEntryCount > 1) {
            nextFragmentIndex = backStackEntryCount - 2;
        }

        return getFragmentAtPosition(fragmentManager, nextFragmentIndex);
    }


    /**
     * Looks up the fragment tagged with the name of the back stack entry at the given index.
     * Integer.MIN_VALUE means no entry.
     */
    public BaseSouqFragment getFragmentAtPosition(FragmentManager fragmentManager, int index) {
        BaseSouqFragment baseSouqFragment = null;

        // Only the sentinel is filtered out; callers pass either it or an index within the back
        // stack.
        if (index == Integer.MIN_VALUE) {
        } else {
            String currentFragmentTag = null;
            FragmentManager.BackStackEntry backStackEntry = fragmentManager.getBackStackEntryAt(index);
            if (backStackEntry != null) {
                currentFragmentTag = backStackEntry.getName();
            }


            // Works only when the fragment was added with a tag equal to its back stack entry
            // name; a null or empty entry name yields null.
            if (!TextUtils.isEmpty(currentFragmentTag)) {
                Fragment fragment = fragmentManager.findFragmentByTag(currentFragmentTag);
                if (fragment != null && fragment instanceof BaseSouqFragment) {
                    baseSouqFragment = (BaseSouqFragment) fragment;
                }
            }
        }

        return baseSouqFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Applied only for "ar" or "en", before super.onCreate and setContentView; any other
        // stored value leaves the locale unchanged.
        String lang = Utility.getLanguage(this);
        if (lang.equalsIgnoreCase("ar") || lang.equalsIgnoreCase("en")) {
            Utility.updateLocale(this, lang);
        }

        super.onCreate(savedInstanceState);

        //initialize the singular.
        SingularHelper.setIsSingularTrackingOn(FirebaseUtil.shouldSingularTrackingOn());
        SingularHelper.singularInit(this, getIntent());
        SingularHelper.saveFCMDeviceToken();

        setContentView(getLayoutId());

        // The extra defaults to false, so the language-based transition is applied unless the
        // launching intent sets it to true.
        if (!getIntent().getBooleanExtra("wf_flip_anim", false)) {
            ltrAndRtlAnimation();
        }

        setTargetedOrientation();

        // MainLaunchActivity and its subclasses keep their own status bar colour; every other
        // activity gets the blue one.
        if ((this instanceof MainLaunchActivity) == false) {
            setStatusBarColor(getResources().getColor(R.color.sq_status_bar_blue));
        }

        //init cutover android approach from here
        SouqCutOverHelper.souqCutOverBaseInitialize(this);
    }


    private void setTargetedOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onPause() {
        // Removes any pending popUpRunnable from the application handler so it does not fire while
        // paused; both the handler and the runnable must be non-null.
        if (((SQApplication) SQApplication.getSqApplicationContext()).handler != null) {
            if (AppUtil.popUpRunnable != null) {
                ((SQApplication) SQApplication.getSqApplicationContext()).handler.removeCallbacks(AppUtil.popUpRunnable);
            }
        }
        super.onPause();

        // Paired with OmnitureHelper.startActivity in onResume.
        OmnitureHelper.stopActivity();
        // Called from both onPause and onResume, so a new listener is registered on each call.
        appBoyInitialize();
    }

    @Override
    public void onResume() {
        // Same "ar"/"en" rule as in onCreate, reapplied on every resume before super.onResume.
        String lang = Utility.getLanguage(this);
        if (lang.equalsIgnoreCase("ar") || lang.equalsIgnoreCase("en")) {
            Utility.updateLocale(this, lang);
        }


        super.onResume();

        OmnitureHelper.startActivity(this);

        appBoyInitialize();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and nulls the View fields of the concrete subclass instance.
        cleanUp(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the hardware menu key; every other key goes to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Unlike onBackPressed, this skips the in-app flag, child stacks, listeners and special
     * screens, and returns false only when there is no fragment manager.
     */
    public boolean onNavigationIconClick(boolean fromNavigationview) {
        boolean isConsumed = false;
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) {
            boolean isRootFragment = fragmentManager.getBackStackEntryCount() <= 1;
            if (isRootFragment) {
                finishUnrootActivity();
            } else {
                fragmentManager.popBackStack();
            }
            isConsumed = true;
        }
        return isConsumed;
    }

    public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
        this.onBackPressedListener = onBackPressedListener;
    }

    public void setStatusBarColor(int color) {
        // Below API 21 this does nothing. The translucent flag is cleared and the system bar
        // background flag added because setStatusBarColor has no effect without them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    private void openHomepage() {
        // Same launcher call as the root relaunch in finishUnrootActivity, here with a fixed page
        // name.
        LaunchUtil.openSouqActivity(this, null, "ThankYou:Page", true);
    }

    /**
     * This is used to get current language(Local).
     */
    private String getLanguage(Context context) {

        // Uses the application context's default locale rather than the stored language that
        // onCreate reads.
        Context appContext = context.getApplicationContext();
        return Utility.getDefaultLocale(appContext);
    }

    /**
     * this is used to set the animation based on the language from left to right and right to left
     */
    private void ltrAndRtlAnimation() {

        String lang = getLanguage(getApplicationContext());
        // "ar" gets the slide-from-left pair; every other language gets the open and close pair.
        if (lang.equalsIgnoreCase("ar")) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else {
            overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        }

    }

    /**
     * Shorthand that targets the fragment currently on top of the back stack.
     */
    public void updateCartBadge(Context context) {
        BaseSouqFragment baseSouqFragment = getCurrentFragmentInStack();
        updateCartBadge(context, baseSouqFragment);
    }


    /**
     * this method used to update cart items count
     *
     * @param context         appcontext
     * @param baseSouqFragment currentFragment
     */
    public void updateCartBadge(Context context, BaseSouqFragment baseSouqFragment) {
        int count = 0;
        CartManager cartManager = CartManager.getInstance();
        // The count is read on every call, even when no fragment exists to show it.
        count = cartManager.getCartCount(context);

        if (baseSouqFragment != null) {
            baseSouqFragment.setCartBadge(count, baseSouqFragment);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clears everything super just saved, fragment state included, so a recreated activity
        // receives an empty bundle in onCreate.
        outState.clear();
    }

    /**
     * Forwards the first permission result to the fragment that requested it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {
        // An empty result array, which the platform delivers when a request is cancelled, is only
        // logged.
        if (grantResults.length > 0) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager != null) {
                List<Fragment> fragmentList = fragmentManager.getFragments();
                if (fragmentList != null) {
                    for (Fragment fragment : fragmentList) {
                        if (fragment != null && fragment instanceof BaseSouqFragment) {
                            BaseSouqFragment baseSouqFragment = (BaseSouqFragment) fragment;
                            // A fragment claims the request by returning a non-empty string; the
                            // break stops at the first fragment that claims it.
                            String status = baseSouqFragment.isPermissionGrantRequested(requestCode);
                            if (!TextUtils.isEmpty(status)) {

                                // Only the first permission's result is considered, so for a
                                // request with several permissions the first entry decides.
                                int grantResult = grantResults[0];
                                String msg = (grantResult == PackageManager.PERMISSION_GRANTED) ? " GRANTED." : " NOT GRANTED.";

                                SouqLog.d(permissions[0] + " with request: " + requestCode + msg);

                                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                                    baseSouqFragment.actOnPermissionGrant(requestCode);

                                } else if (grantResult == -1) {
                                    baseSouqFragment.actOnPermissionDeny(requestCode);
                                }

                                break;
                            }
                        }
                    }
                }
            }
        } else {
            String permission = ((permissions != null && permissions.length > 0) ? permissions[0] : "No Request");
            SouqLog.e(permission + " with request: " + requestCode + " not granted.");
        }

        // Called after the handling in both branches.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }


    @Override
    public void onRedirectionMap(Map<String, String> responseMap) {
        // A missing "redirect" key passes null on to handleRedirection.
        String redirectionValue = responseMap.get("redirect");
        AppUtil.handleRedirection(this, redirectionValue, null);
    }

    /**
     * Call this method from onResume and onPause to handle the functionality
     * to display Inapp notification for Appboy
     */
    private void appBoyInitialize(){
        // The anonymous listener keeps a reference to this activity; a new one is created on every
        // call.
        SouqAnalyticsTracker.registerInAppMessageManager(this,new SouqInAppMessageManager.InAppMessageListener() {
            @Override
            public void inAppMessageShowing(boolean isShowing) {
                // Writes the static flag that onBackPressed checks in every activity.
                isInAppMessageVisible = isShowing;
            }

            @Override
            public void onInAppClickAction() {
                // A tap on the message body opens the news feed activity with both campaign extras
                // set.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.putExtra("isNewsFeed", true);
                intent.putExtra("appBoyCampaign", true);
                intent.setClass(BaseContentActivity.this, AppboyNewsFeedActivity.class);
                startActivity(intent);
            }

            @Override
            public void onInAppMsgButtonClickAction(String uri) {
                // The button's URI becomes the intent data, and the intent is routed to
                // MainLaunchActivity with the same extras.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                intent.putExtra("isNewsFeed", true);
                intent.putExtra("appBoyCampaign", true);
                intent.setClass(BaseContentActivity.this, MainLaunchActivity.class);
                startActivity(intent);
            }

        });
    }
}
