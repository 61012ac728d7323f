/*
 * Provides the shared shell for screens hosted in a navigation-drawer layout: onCreate installs a
 * NavigationDrawerFragment into the drawer container, registers a drawer listener and binds two
 * home-screen banners. Back presses and the toolbar navigation icon run through one chain: close
 * an open drawer, pop a child or activity back stack, or finish. Subclasses decide through
 * isFinishActivity when leaving should relaunch the home activity or ask for exit confirmation
 * with dialog code 2001. Lifecycle callbacks drive analytics sessions, in-app messages and a
 * cached script download. The address-update banner and the KYC banner appear only when the launch
 * intent carries isHome and the current fragment is one of three home-type fragments, and the
 * static isAppInBackground flag is read and cleared while the KYC banner is built.
 */
package com.belvovex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.response.KycNeededHome;
import com.belvovex.app.R;
import com.belvovex.app.customview.dialog.SouqDialog;
import com.belvovex.app.fragment.accounts.LoginFragment;
import com.belvovex.app.fragment.address.ListAddressFragment;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.common.NavigationDrawerFragment;
import com.belvovex.app.fragment.deals.CurationHomeFragment;
import com.belvovex.app.fragment.fashion.FashionCategoryFragment;
import com.belvovex.app.fragment.home.HomeScreenFragment;
import com.belvovex.app.fragment.mshopMap.VerifySouqAccountFragment;
import com.belvovex.app.fragment.orders.RateYourExpThankYouFragment;
import com.belvovex.app.fragment.orders.RateYourExperienceFragment;
import com.belvovex.app.fragment.walletwithdrawn.WithdrawnThankyouFragment;
import com.belvovex.app.manager.SplashManager;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.DownloadJavaScript;
import com.belvovex.app.mobileutils.LaunchUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.analyticsRefactor.News.NewsUtil;
import com.belvovex.businesslayer.analyticsRefactor.tracker.SouqAnalyticsTracker;
import com.belvovex.businesslayer.utils.AnalyticsTracker;
import com.belvovex.businesslayer.utils.Constants;
import com.belvovex.businesslayer.utils.GTM.GTMUtils;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.businesslayer.utils.Util;
import com.belvovex.businesslayer.utils.Utility;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base activity. This activity holds the
 * navigation drawer fragment
 */
public abstract class BaseSouqActivity extends BaseContentActivity implements SouqDialog.SouqDialogEventListener{
    /**
     * Views of the address-update banner and the KYC banner, bound in initFlashPopUpView and
     * initView; walletPopUp and kycDocumentView return early when their container is null, as
     * findViewById gives when the layout lacks it.
     */
    public RelativeLayout rlWalletPopUp,kyc_home_rl;
    public AppCompatTextView msgPopUpWallet,title_kyc_tv,msg_kyc_tv;
    public ImageView ivWalletCancel,kyc_cancel_tv;
    /**
     * A single listener instance, so the object added in initNavDrawer is the same one removed in
     * onDestroy.
     */
    public SouqDrawerEventListener souqDrawerEventListener = new SouqDrawerEventListener();
    /**
     * Static, so it is shared by every instance of every subclass; kycDocumentView asks
     * SplashManager for fresh KYC data when it is true and then resets it to false.
     */
    public static boolean isAppInBackground=false;

    @Override
    public int getLayoutId() {
        // Layout that holds drawerLayout, drawerContainer and the wallet and KYC banner views
        // looked up during onCreate.
        return R.layout.activity_with_drawer_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initNavDrawer commits the drawer fragment and registers the drawer listener; initView
        // and initFlashPopUpView only bind banner views and their cancel buttons, so their
        // relative order does not matter.
        super.onCreate(savedInstanceState);
        initNavDrawer();
        initView();
        initFlashPopUpView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void initNavDrawer() {
        // These public fields are assigned here, and later users such as closeDrawer,
        // setStatusBarBackgroundColor and onDestroy null-check them.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        drawerContainer = (FrameLayout) findViewById(R.id.drawerContainer);
        // The drawer fragment is added only when both views exist; replace keeps a single
        // NavigationDrawerFragment in the container, and because the transaction is not added to
        // the back stack, back presses never remove it.
        if (drawerLayout != null && drawerContainer != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_NONE);
            ft.replace(R.id.drawerContainer, NavigationDrawerFragment.newInstance());
            ft.commit();
        }

        // If drawerLayout is null, addDrawerListener throws and the exception is swallowed, so an
        // activity whose layout has no drawer simply gets no listener.
        try {
            if (null == souqDrawerEventListener) {
                souqDrawerEventListener = new SouqDrawerEventListener();
            }
            drawerLayout.addDrawerListener(souqDrawerEventListener);
        } catch (Exception ie) {}
    }

    public FrameLayout drawerContainer;
    public DrawerLayout drawerLayout;

    /**
     * No-op when the layout has no drawer.
     */
    public void setStatusBarBackgroundColor(int color) {
        if (drawerLayout != null) {
            drawerLayout.setStatusBarBackgroundColor(color);
        }
    }

    /**
     * Handles the toolbar navigation icon. When gravity is true it opens the drawer from the start
     * edge, records analytics and returns true. Otherwise it acts as a back step and returns false
     * on every path, popping the current fragment's child back stack first so nested screens
     * unwind before the activity stack.
     */
    @Override
    public boolean onNavigationIconClick(boolean gravity) {

        if (gravity) {
            drawerLayout.openDrawer(Gravity.START);
            AnalyticsTracker.userEngagementByClick("Side Menu Page", "TopLeftSideBar");
            GTMUtils.getInstance().leftNavOpenExpression(SQApplication.getSqApplicationContext());
            return true;
        }

        BaseSouqFragment fragment = getCurrentFragmentInStack();
        if (null != fragment) {
            FragmentManager currentFragmentManager = fragment.getChildFragmentManager();
            if ((null != currentFragmentManager)
                    && (currentFragmentManager.getBackStackEntryCount() > 0)) {
                currentFragmentManager.popBackStack();
                return false;
            }
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        if (null == fragmentManager) {
            return false;
        }
        int count = fragmentManager.getBackStackEntryCount();

        BaseSouqFragment currentFragment = getCurrentFragmentInStack();
        // Rating screens may consume the step through handleBackPress, and then nothing else
        // happens; WithdrawnThankyouFragment launches the activity and then still reaches the
        // pop-or-finish step below.
        if (null != currentFragment) {
            if (currentFragment instanceof RateYourExperienceFragment) {
                if (((RateYourExperienceFragment)currentFragment).handleBackPress(currentFragment)) {
                    return false;
                }
            } else if (currentFragment instanceof RateYourExpThankYouFragment) {
                if (((RateYourExpThankYouFragment)currentFragment).handleBackPress(currentFragment)) {
                    return false;
                }
            } else if(currentFragment instanceof WithdrawnThankyouFragment){
                LaunchUtil.openSouqActivity(currentFragment.activity,null,currentFragment.getPageName(),true);
            }
        }

        // Example: with 3 entries the top one is popped and 2 remain; with 1 entry the current
        // screen is the only one, so the activity finishes instead.
        if (count > 1) {
            try {
                fragmentManager.popBackStack();
            } catch (Exception e){}
        } else {
            finish();
        }
        return false;
    }

    /**
     * Returns the first fragment, in the support manager's list order, whose isVisible is true, or
     * null when none is; only top-level fragments are checked, not child fragments.
     */
    public Fragment getVisibleFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();

        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isVisible()) {
                    return fragment;
                }
            }
        }
        return null;
    }

    /**
     * Does nothing at all while an in-app message is shown. Otherwise, if the drawer was open it
     * is only closed and the navigation steps are skipped. After that, a logged-in user gets the
     * KYC and wallet banners re-evaluated, unless the exit dialog was just shown.
     */
    @Override
    public void onBackPressed() {

        if (isInAppMessageVisible) {
            return;
        }
        // Set only when the exit confirmation is shown, so kycView is skipped in that case.
        boolean isKycDoc=false;
        // closeDrawer returns true only when no drawer had to be closed.
        if(closeDrawer()){
            Fragment visibleFragment = getVisibleFragment();
            if (visibleFragment instanceof VerifySouqAccountFragment) {
                finish();
            }
            // A task root has no activity underneath to return to. A non-home activity whose
            // current or next fragment is an exit point therefore relaunches the home activity
            // with the flip transition. The home activity itself, on an exit-point fragment, asks
            // for confirmation with request code 2001, which onOkClicked handles.
            if (isTaskRoot()) {
                BaseSouqFragment currentFragment = getCurrentFragmentInStack();
                if (getClass() != LaunchUtil.getWFActivity("home") &&
                        (isFinishActivity(currentFragment) || isFinishActivity(getNextFragmentInStack()))) {
                    LaunchUtil.openSouqActivityForFlip(this, null, currentFragment.getPageName());
                } else if (isFinishActivity(currentFragment)) {
                    isKycDoc=true;
                SouqDialog.newInstance().showWithOkCancelButton(this, R.string.app_exit_confirm,
                        2001);
                } else {
                    super.onBackPressed();
                }
            }else{
                super.onBackPressed();
            }
        }

        if (PreferenceHandler.getBoolean(SQApplication.getSqApplicationContext(), Constants.IS_LOGGED_IN, false)&&!isKycDoc){
           kycView();
        }
    }

    /*
    * Whether going back from the given fragment should leave the activity; subclasses override this.
    * */
    public boolean isFinishActivity(BaseSouqFragment currentFragment) {
        // Because the base answer is false, onStart never relaunches home and onBackPressed never
        // shows the exit dialog unless a subclass returns true.
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls in handleLaunchIntent, walletPopUp
        // and kycDocumentView read the newest extras, such as isHome.
        setIntent(intent);
    }

    @Override
    public void onOkClicked(int requestCode) {
        // 2001 is the exit confirmation shown from onBackPressed; other codes are ignored.
        switch (requestCode) {
            case 2001:
                finish();
                break;
        }
    }

    /**
     * Cancelling the exit dialog leaves the activity as it is.
     */
    @Override
    public void onCancelClicked(int requestCode) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // In-app messages are refreshed here and unregistered in onPause, so they follow the
        // foreground period.
        SouqAnalyticsTracker.refreshInAppMessages(this);
        SouqAnalyticsTracker.refreshAppboyFeedCard(this);
        // The download starts only when AppUtil.isJavaScriptDownloadToday returns true and
        // index.html is not yet in the cache directory, so an existing cached file prevents a
        // repeat download.
        File f = new File(this.getCacheDir()+ "/index.html");
        if(AppUtil.isJavaScriptDownloadToday(this)&& !f.exists()){
            DownloadJavaScript downloadJavaScript=DownloadJavaScript.getInstance();
            downloadJavaScript.startAsynctask();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        SouqAnalyticsTracker.unRegisterInAppMessages(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The same flip as in onBackPressed: a non-home root activity whose current fragment is an
        // exit point relaunches the home activity as soon as it becomes visible.
        BaseSouqFragment currentFragment = getCurrentFragmentInStack();
        if (isTaskRoot() && isFinishActivity(currentFragment) && getClass() != LaunchUtil.getWFActivity("home")) {
            LaunchUtil.openSouqActivityForFlip(this, null, currentFragment.getPageName());
        }
        // Session start here pairs with trackEndSession in onStop.
        SouqAnalyticsTracker.trackStartSession(this);
        NewsUtil.getInstance(this).registerForBadgeUpdates();
    }

    @Override
    public void onStop() {
        super.onStop();
        SouqAnalyticsTracker.trackEndSession(this);
    }

    @Override
    public void onDestroy() {
        // The listener is removed before cleanUp and super.onDestroy, undoing the add in
        // initNavDrawer.
        if (drawerLayout != null) {
            drawerLayout.removeDrawerListener(souqDrawerEventListener);
        }
        cleanUp(this);
        super.onDestroy();
    }

    /**
     * Scans the support manager's top-level fragments for the drawer fragment added in
     * initNavDrawer; returns null if it is not attached yet.
     */
    public NavigationDrawerFragment getNavigationDrawerFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();

        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof NavigationDrawerFragment) {
                    return (NavigationDrawerFragment) fragment;
                }
            }
        }

        return null;
    }

    /**
     * Redirects only for intents whose extras contain externalsource or isNewsFeed, and only when
     * previousPage is non-empty and differs, ignoring case, from LoginFragment's page name. An
     * intent coming back from the login page is left alone.
     */
    public void handleLaunchIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        SouqLog.d("Notification debug - handleLaunchIntent: "+(null == bundle ? "NULL" : "NOT NULL"));
        if (bundle != null && (bundle.containsKey("externalsource")||bundle.containsKey("isNewsFeed"))) {
            String comingFromWhere = intent.getStringExtra("previousPage");
            // A throwaway LoginFragment is created only to read its page name.
            String currentFragment = new LoginFragment().getPageName();

            if(!TextUtils.isEmpty(comingFromWhere) && !TextUtils.isEmpty(currentFragment)) {
                if(!currentFragment.equalsIgnoreCase(comingFromWhere)) {
                    Map loginMap = (Map) bundle.getSerializable("loginData");
                    // The result of handleRedirection decides whether the activity may stay:
                    // false, combined with either country flag below, finishes it.
                    boolean canFinishActivity = AppUtil.handleRedirection(this, bundle);
                    // For a logged-in user with non-empty loginData, the map's redirect entry is
                    // followed as a second redirection.
                    if(PreferenceHandler.getBoolean(SQApplication.getSqApplicationContext(), Constants.IS_LOGGED_IN, false)) {
                        if(loginMap!=null && loginMap.size()>0)
                            AppUtil.handleRedirection(this,(String) loginMap.get("redirect"),null);
                    }
                    if (!canFinishActivity && (Util.isAppCutOverON() || Util.isCbtCountryAvailable())) {
                        finish();
                    }
                }
            }

        }
    }

    /**
     * Refreshes the drawer list and records a drawer page view each time the drawer opens; the
     * other callbacks do nothing.
     */
    public class SouqDrawerEventListener implements DrawerLayout.DrawerListener {

        @Override
        public void onDrawerStateChanged(int newState) {
        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            NavigationDrawerFragment fragment = getNavigationDrawerFragment();
            if (fragment != null) {
                RecyclerView drawerContainer = fragment.getRecyclerView();
                if (drawerContainer!= null && drawerContainer.getAdapter() != null) {
                    RecyclerView.Adapter adapter = drawerContainer.getAdapter();
                    // notifyDataSetChanged rebinds every row, so the list is redrawn on each
                    // opening.
                    adapter.notifyDataSetChanged();
                }
                fragment.trackPageLoad(getSupportFragmentManager(), fragment, fragment.getTrackingBaseMap(), true);
            }
        }

        @Override
        public void onDrawerClosed(View drawerView) {
        }
    }

    /**
     * Closes an open drawer and returns false. Returns true when nothing was open or the drawer
     * views are missing, so callers treat true as the signal to continue with normal handling.
     */
    private boolean closeDrawer() {
        DrawerLayout mDrawer = drawerLayout;
        if (mDrawer != null && drawerContainer != null && drawerLayout.isDrawerOpen(drawerContainer)) {
            drawerLayout.closeDrawer(Gravity.START);
            return false;
        }
        return true;
    }

    /**
     * Public entry for the same check, for example when a drawer item is clicked.
     */
    public boolean closeDrawerOnItemClick() {
        return closeDrawer();
    }

    /**
     * Binds the address-update banner. Its cancel button clears the app_start_popup preference,
     * which walletPopUp requires to be true, so the banner stays hidden until that preference is
     * set again.
     */
    private void initFlashPopUpView() {
        rlWalletPopUp = (RelativeLayout) findViewById(R.id.wallet_home_rl);
        ivWalletCancel = (ImageView) findViewById(R.id.wallet_cancel_tv);
        msgPopUpWallet = (AppCompatTextView) findViewById(R.id.msg_wallet_tv);

        if (ivWalletCancel != null) {
            ivWalletCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreferenceHandler.putBoolean(SQApplication.getSqApplicationContext(), "app_start_popup", false);
                    rlWalletPopUp.setVisibility(View.GONE);
                }
            });
        }
    }
    /**
     * Binds the KYC banner; its cancel button deletes the KycObj file from app storage and hides
     * the banner.
     */
    private void initView()
    {
        kyc_home_rl = (RelativeLayout) findViewById(R.id.kyc_homeRl);
        kyc_cancel_tv = (ImageView) findViewById(R.id.kyc_cancel_tv);
        title_kyc_tv = (AppCompatTextView) findViewById(R.id.title_kyc_tv);
        msg_kyc_tv = (AppCompatTextView) findViewById(R.id.msg_kyc_tv);

        if (kyc_cancel_tv != null) {
            kyc_cancel_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = SQApplication.getSqApplicationContext();
                    context.deleteFile("KycObj");
                    kyc_home_rl.setVisibility(View.GONE);
                }
            });
        }
    }
    /**
     * Shows the address-update banner only when all of these hold: the user is logged in, the
     * intent has isHome, app_start_popup is true, the current fragment is a home, fashion or
     * curation home fragment, should_address_update_flash is true and address_update_flash_msg is
     * non-empty. Most other combinations hide it. Exceptions are printed and leave the banner as
     * it was.
     */
    public void walletPopUp(){
        if(rlWalletPopUp==null){
            return;
        }
        try {
            Intent intent = getIntent();
            boolean isHome = false;
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null)
                    isHome = bundle.getBoolean("isHome");
            }
            boolean showAppStartPopup = PreferenceHandler.getBoolean(SQApplication.getSqApplicationContext(), "app_start_popup", false);
            if (BaseSouqFragment.isLoggedIn() && isHome && showAppStartPopup) {
                FragmentManager fm = getSupportFragmentManager();
                if (fm != null) {
                    BaseSouqFragment currentFragment = getCurrentFragmentInStack();
                    if ((currentFragment instanceof HomeScreenFragment) || (currentFragment instanceof FashionCategoryFragment) ||
                            (currentFragment instanceof CurationHomeFragment)) {
                        boolean should_update_address = PreferenceHandler.getBoolean(SQApplication.getSqApplicationContext(),
                                "should_address_update_flash", false);
                        String flash_msg = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "address_update_flash_msg", "");
                        if (!should_update_address || TextUtils.isEmpty(flash_msg)) {
                            rlWalletPopUp.setVisibility(View.GONE);
                            return;
                        }
                        rlWalletPopUp.setVisibility(View.VISIBLE);
                        final String pageName = currentFragment.getPageName();
                        // Example: flash_msg "Hello" (5 chars) and an update_address string "Fix"
                        // give message "Hello Fix" of 9 chars. The colour, 1.1x size, bold and
                        // click spans then cover indices 5 to 9, the space plus "Fix", while the
                        // heading stays plain.
                        String message = flash_msg + " " + getString(R.string.update_address);
                        int headingLength = flash_msg.length(); //to set different styles from this position
                        int messageLength = message.length();
                        final int fontColor = ContextCompat.getColor(SQApplication.getSqApplicationContext(), R.color.color_souq_theme_blue);
                        SpannableStringBuilder styledResults = new SpannableStringBuilder(message);
                        styledResults.setSpan(new ForegroundColorSpan(fontColor), headingLength, messageLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        styledResults.setSpan(new RelativeSizeSpan(1.1f), headingLength, messageLength, 0); //to enlarge part of text
                        styledResults.setSpan(new StyleSpan(Typeface.BOLD), headingLength, messageLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Tapping the styled part records the click, clears app_start_popup, opens
                        // the address list and hides the banner.
                        ClickableSpan clickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                trackShouldUpdateAddressClicked(pageName, currentFragment);
                                PreferenceHandler.putBoolean(SQApplication.getSqApplicationContext(), "app_start_popup", false);
                                openAddress();
                                rlWalletPopUp.setVisibility(View.GONE);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setUnderlineText(false); // set to false to remove underline
                                ds.setColor(fontColor);
                            }
                        };
                        msgPopUpWallet.setText(flash_msg);
                        styledResults.setSpan(clickableSpan, headingLength, messageLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        msgPopUpWallet.setText(styledResults, TextView.BufferType.SPANNABLE);
                        // LinkMovementMethod is needed for the ClickableSpan to receive taps; the
                        // transparent highlight removes the press highlight.
                        msgPopUpWallet.setMovementMethod(LinkMovementMethod.getInstance());
                        msgPopUpWallet.setHighlightColor(Color.TRANSPARENT);
                        // Re-registers the same close behaviour set up in initFlashPopUpView.
                        ivWalletCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PreferenceHandler.putBoolean(SQApplication.getSqApplicationContext(), "app_start_popup", false);
                                rlWalletPopUp.setVisibility(View.GONE);
                            }
                        });
                        // Records a page load each time the banner is shown.
                        trackAppState(pageName, currentFragment);
                    }
                    else
                        rlWalletPopUp.setVisibility(View.GONE);

                }

            } else {
                rlWalletPopUp.setVisibility(View.GONE);
            }

        }catch (Exception ignored){
            ignored.printStackTrace();
        }
    }
    /**
     * Pushes the address list only for a logged-in user; the span that calls this is built only
     * after walletPopUp's logged-in check passed.
     */
    private void openAddress()
    {
        if(BaseSouqFragment.isLoggedIn()) {
            ListAddressFragment listAddressFragment = ListAddressFragment.getInstance();
            BaseSouqFragment.addToBackStack(this, listAddressFragment,true);
        }
    }

    /**
     * Shows the KYC banner first, then the wallet banner; both can end up visible together.
     */
    public void kycView(){
        kycDocumentView();
        walletPopUp();
    }

    /**
     * Shows the KYC banner under the same isHome and home-type fragment conditions as walletPopUp,
     * but without login or preference checks. The stored KYC object must report a non-zero
     * document count and carry a message or a deeplink title.
     */
    public void kycDocumentView(){
        if(kyc_home_rl==null){
            return;
        }
        Intent intent = getIntent();
        boolean isHome = false;
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null)
                isHome = bundle.getBoolean("isHome");
        }
        if (isHome) {
            FragmentManager fm = getSupportFragmentManager();
            if (fm != null) {
                BaseSouqFragment currentFragment = getCurrentFragmentInStack();
                if ((currentFragment instanceof HomeScreenFragment) || (currentFragment instanceof FashionCategoryFragment) ||
                        (currentFragment instanceof CurationHomeFragment)) {
                    KycNeededHome kycNeededHome = Utility.deserializeKycObject(this);
                    if (kycNeededHome != null && kycNeededHome.getDocumentsNeeded()!=0) {
                        kyc_home_rl.setVisibility(View.VISIBLE);
                        // An empty click listener makes the banner clickable, so taps on its
                        // background are consumed there.
                        kyc_home_rl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });

                        String kycTitle=kycNeededHome.getTitle();
                        if(!android.text.TextUtils.isEmpty(kycTitle)){
                            title_kyc_tv.setText(kycTitle);
                        }

                        // headingLength stays 0 when there is no message, so the whole text is
                        // styled. For example, an empty message with deeplink title "Upload" gives
                        // " Upload", 7 chars, styled from 0 to 7. Message "Docs" with title
                        // "Upload" gives "Docs Upload", styled from 4 to 11.
                        String message ="";
                        int headingLength=0;
                        String flash_msg=kycNeededHome.getKycMessage();
                        if (!TextUtils.isEmpty(flash_msg)) {
                            msg_kyc_tv.setText(flash_msg);
                            message=flash_msg;
                            headingLength=flash_msg.length();
                        }

                        String replacer=kycNeededHome.getDeeplinkTitle();
                        if(!TextUtils.isEmpty(replacer)) {
                        message+=" "+replacer;
                        }
                        // With neither text the banner is hidden; the background refresh flag is
                        // still honoured before returning.
                        if(TextUtils.isEmpty(flash_msg)&&TextUtils.isEmpty(replacer)) {
                            if(isAppInBackground){
                                SplashManager.getInstance().getKycNeede(this);
                                isAppInBackground=false;
                            }
                            kyc_home_rl.setVisibility(View.GONE);
                            return;
                        }

                        int messageLength = message.length();
                        final int fontColor = ContextCompat.getColor(SQApplication.getSqApplicationContext(), R.color.seller_note);
                        SpannableStringBuilder styledResults = new SpannableStringBuilder(message);
                        styledResults.setSpan(new ForegroundColorSpan(fontColor), headingLength, messageLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        styledResults.setSpan(new RelativeSizeSpan(1.1f), headingLength, messageLength, 0); //to enlarge part of text
                        styledResults.setSpan(new StyleSpan(Typeface.BOLD), headingLength, messageLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // An empty deeplink falls back to the address list; otherwise the URL is
                        // opened through an ACTION_VIEW intent. Either way the stored KycObj file
                        // is deleted and the banner hidden.
                        final String deeplinkUrl =  kycNeededHome.getDeeplink_url();
                        ClickableSpan clickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                if(TextUtils.isEmpty(deeplinkUrl)){
                                    ListAddressFragment listAddressFragment = ListAddressFragment.getInstance();
                                    BaseSouqFragment.addToBackStack(BaseSouqActivity.this, listAddressFragment,true);

                                }else
                                {
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse(deeplinkUrl));
                                    i.putExtra("internal", true); // marks the link as opened from inside the app
                                    startActivity(i);
                                }

                                Context context = SQApplication.getSqApplicationContext();
                                context.deleteFile("KycObj");
                                kyc_home_rl.setVisibility(View.GONE);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setUnderlineText(false); // set to false to remove underline
                                ds.setColor(fontColor);
                            }
                        };


                        if(!TextUtils.isEmpty(flash_msg)|| !TextUtils.isEmpty(replacer)) {
                            styledResults.setSpan(clickableSpan, headingLength, messageLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        msg_kyc_tv.setText(styledResults, TextView.BufferType.SPANNABLE);
                        msg_kyc_tv.setMovementMethod(LinkMovementMethod.getInstance());
                        msg_kyc_tv.setHighlightColor(Color.TRANSPARENT);
                        }

                        // When isAppInBackground is set, fresh KYC data is requested through
                        // SplashManager and the flag is reset, so the request happens once each
                        // time the flag is set.
                        if(isAppInBackground){
                            SplashManager.getInstance().getKycNeede(this);
                            isAppInBackground=false;
                        }
                    }
                    else{
                        kyc_home_rl.setVisibility(View.GONE);
                        if(isAppInBackground){
                            SplashManager.getInstance().getKycNeede(this);
                            isAppInBackground=false;
                        }
                    }
                }else{
                    kyc_home_rl.setVisibility(View.GONE);
                }
            }
        } else {
            kyc_home_rl.setVisibility(View.GONE);
        }
    }

    /**
     * Adds eVar16 with the page name to the fragment's base tracking map and reports a page load;
     * failures are only logged.
     */
    private void trackAppState(String pageName, BaseSouqFragment currentFragment){
        try {
            HashMap<String, Object> map = currentFragment.getTrackingBaseMap();
            map.put("eVar16", pageName);
            currentFragment.trackPageLoad(pageName,map);
        } catch (Exception e) {
            SouqLog.d("Error in address update clicked - FlashMSG",e);
        }
    }

    /**
     * Reports the same page load as trackAppState, plus event122 with the same map for the banner
     * tap.
     */
    public void trackShouldUpdateAddressClicked(String pageName,BaseSouqFragment currentFragment) {
        try {
            HashMap<String, Object> map = currentFragment.getTrackingBaseMap();
            map.put("eVar16", pageName);
            currentFragment.trackPageLoad(pageName,map);
            AnalyticsTracker.trackEventAction("event122", pageName, map);
        } catch (Exception e) {
            SouqLog.d("Error in address update clicked - FlashMSG",e);
        }
    }
}
