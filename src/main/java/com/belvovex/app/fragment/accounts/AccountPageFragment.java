/*
 * Drives the account screen. It inflates a fixed layout once, shows or hides sections depending on
 * Util.isCbtCountryAvailable(), and fills the header from the name and email in preferences and a
 * profile picture held by AccountDbModule. Taps reach onClick either by view id or by a numeric
 * tag on the section rows; each row pushes another fragment onto the back stack, or starts login
 * with a request code when the user is logged out. Customer-info requests started in onResume and
 * from the user-info row come back through onComplete, which saves the user data and may then open
 * the profile editor or the security page. A wishlist observer, registered between onStart and
 * onStop, keeps the wishlist counter current.
 */
package com.belvovex.app.fragment.accounts;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.MultipleAccountManager;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.CustomerResponseNewObject;
import com.belvovex.apimanager.response.LoginResponseNewObject;
import com.belvovex.apimanager.response.LoginResponseObject;
import com.belvovex.apimanager.response.LogoutResponseObject;
import com.belvovex.app.R;
import com.belvovex.app.customview.dialog.SouqDialog;
import com.belvovex.app.fragment.address.ListAddressFragment;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.common.LocalePreferenceFragment;
import com.belvovex.app.fragment.cpc.ChannelSettingFragment;
import com.belvovex.app.fragment.mshopMap.AccountSecurityFragment;
import com.belvovex.app.fragment.orders.AllOrdersFragment;
import com.belvovex.app.fragment.personalizationcenter.YoursPCFragment;
import com.belvovex.app.fragment.wishlist.WishListFragment;
import com.belvovex.app.manager.SplashManager;
import com.belvovex.app.manager.wishlist.WishListManager;
import com.belvovex.app.manager.wishlist.WishListObserver;
import com.belvovex.app.mobileutils.AppPreferenceUtil;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.FirebaseUtil;
import com.belvovex.app.mobileutils.MobileConstants;
import com.belvovex.app.mobileutils.RuntimePermissionHelper;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.ShareUtil;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.analytics.OmnitureHelper;
import com.belvovex.businesslayer.analyticsRefactor.TrackObject;
import com.belvovex.businesslayer.analyticsRefactor.tracker.SouqAnalyticsTracker;
import com.belvovex.businesslayer.module.AccountDbModule;
import com.belvovex.businesslayer.utils.Constants;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.businesslayer.utils.SingularHelper;
import com.belvovex.businesslayer.utils.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Besides the account page itself, this class is the callback target for social login, the Yours
 * center login, profile editing, SouqDialog buttons and wishlist changes. It inherits the login
 * flow, the session data and the fragmentView/isFreshFragment fields from its parent.
 */
public class AccountPageFragment extends AmazonLoginFragment
        implements
        SocialLoginFragment.OnLoginCallBackListener,
        View.OnClickListener,
        SouqDialog.SouqDialogEventListener,
        WishListObserver,
        YoursPCFragment.LoginSuccessListenerForYours,
        EditUserProfileFragment.ProfileEditActionListener{

    public static final String TAG = AccountPageFragment.class.getSimpleName();

    /**
     * These views are assigned only while onCreateView inflates the layout, so they are null
     * before then. Several methods check for null before touching them.
     */
    public TextView tvUserName,tvWishListCounter,tvUserEmail, tvWithDraw,tvMsg;
    public ImageView  ivUserImage;
    public AppCompatTextView tvUserAddressCount;

    public LinearLayout llYoursParent, llVatAccount;
    /**
     * Read from the SHOW_SUCCESS_DIALOG preference in onResume, and in onCreateView when arguments
     * exist. Within this class it is only logged.
     */
    public boolean showSuccessDialog;
    /**
     * Set by openSettingPage so that setUserData can also refresh the security page after the user
     * data changes.
     */
    public AccountSecurityFragment fragmentAccountSecurity;
    /**
     * Request code that sendLogcatMail passes to ActivityCompat.requestPermissions;
     * onRequestPermissionsResult matches it to continue with writeFile.
     */
    public static final int REQUEST_CODE_ASK_PERMISSIONS = 100;
    /**
     * Sent as the share text by sendIntentToGmailApp, and used as fallback content by
     * createFileWithContent when the title is empty.
     */
    public String emailBody = "Souq Adb Logs";
    /**
     * Absolute path of the file the camera is told to write. setImageUri sets it before the camera
     * starts, and setCapturedImage decodes from it afterwards, so it must still hold the same path
     * when the result arrives.
     */
    public String imgPath;
    /**
     * Decides whether the picker dialog offers the remove option. It is true while a real picture
     * is shown and false while the default drawable is shown.
     */
    public boolean isImageShown;
    /**
     * Created in onActivityCreated only on a fresh inflation. Background saves check it for null,
     * but setUserData uses it without a check, so it must exist before setUserData runs.
     */
    public AccountDbModule dbModuleAccount;
    /**
     * Assigned and closed inside createFileWithContent, and used nowhere else in this class.
     */
    public FileWriter writer;
    public static final String BUNDLE_DATA = "BUNDLE_DATA";

    public static AccountPageFragment newInstance() {
        return new AccountPageFragment();
    }

    @Override
    public boolean isShowWelcome() {
        return false;
    }

    @Override
    public int getToolbarMenu() {
        return R.menu.menu_accountpage;
    }

    /**
     * Sets up the toolbar before any view exists, then sends a page-view event with the fragment
     * arguments, page name and current login state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowHamburgerMenu(false);
        setNavigationIcon(R.drawable.ic_arrow_back_white);
        setToolbarTitle(getResources().getString(R.string.my_account));
        SingularHelper.trackBasicEventsData(activity, "Page View Event", getArguments(),getPageName(),
                BaseSouqFragment.isLoggedIn());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers on every start, since onStop unregisters on every stop.
        WishListManager.getInstance().registerObserver(this);
        // Recounts now, because wishlist changes made while the fragment was stopped reached no
        // observer.
        showWishListCounter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both flags are read again on every resume, since login state can change while another
        // page is on top.
        showSuccessDialog = PreferenceHandler.getBoolean(SQApplication.getSqApplicationContext(), Constants.SHOW_SUCCESS_DIALOG, false);
        isMapLoggedIn = PreferenceHandler.getBoolean(SQApplication.getSqApplicationContext(), Constants.IS_MAP_LOGGED_IN, false);
        // In CBT mode these calls are skipped. The Yours and VAT rows stay hidden from inflation,
        // and the address counter is left as it is.
        if(!Util.isCbtCountryAvailable()) {
            yoursVisibilityHandle();
            vatVisibilityHandle();
            showAddressCounter();
        }
        createVisibilityWithLogin();
        // Fetches basic customer info on every resume. getCustomerInfo does nothing when logged
        // out, and onComplete treats this tag as refresh-only and never navigates away.
        getCustomerInfo("CUSTOMER_INFO_BASIC");
    }

    /**
     * Chooses the logged-in header by whether a non-empty firstname preference exists, not by
     * asking the session. With a first name present the sign-up block is hidden and the blurred
     * header shows the name and email; otherwise the reverse.
     */
    private void createVisibilityWithLogin() {
        if(fragmentView != null) {
            RelativeLayout rel_blueimage = (RelativeLayout) fragmentView.findViewById(R.id.rel_accountpage_blurimage);
            RelativeLayout rel_singup = (RelativeLayout) fragmentView.findViewById(R.id.rel_accountpage_signup);
            // If any of the four views is missing, the header is left untouched, but the wallet
            // visibility below is still refreshed.
            if (rel_blueimage != null && rel_singup != null && tvUserName != null && tvUserEmail != null) {
                String firstName = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "firstname", null);
                String lastName = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "lastname", null);
                String userEmail = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "email", "");
                if (firstName != null && firstName.length() > 0) {
                    rel_singup.setVisibility(View.GONE);
                    rel_blueimage.setVisibility(View.VISIBLE);
                    tvUserName.setText(String.format("%s %s", firstName, lastName));
                    tvUserEmail.setText(userEmail);
                } else {
                    rel_singup.setVisibility(View.VISIBLE);
                    rel_blueimage.setVisibility(View.GONE);
                }
            }
            createWalletVisibility();
        }
    }

    private void createWalletVisibility() {
        AppUtil.getInstance().createWalletVisibility(fragmentView, tvWithDraw, tvMsg);
    }

    /**
     * Called by the social login fragment once login finishes; it refreshes the menu and the
     * header.
     */
    @Override
    public void loginCallBack() {
        loginVisibility();
    }

    /**
     * Called by YoursPCFragment after a login there. The VAT row is refreshed as well, unless CBT
     * mode is on.
     */
    @Override
    public void onSuccessLogin() {
        loginVisibility();
        if(!Util.isCbtCountryAvailable())
            vatVisibilityHandle();
    }

    @Override
    public void onErrorLogin(){

    }

    @Override
    public void onNetworkConnected() {

    }

    /**
     * The loader is hidden before the parent handles the error, so the spinner from
     * getCustomerInfo or writeFile does not stay on screen.
     */
    @Override
    public void onError(Object requestTag, SQException error) {
        hideLoader();
        super.onError(requestTag, error);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across back-stack trips. isFreshFragment records whether this
        // pass inflated it, and onActivityCreated does its one-time setup only when it is true.
        if (fragmentView == null) {
            // Marks this pass as the one that built the view, so onActivityCreated runs its
            // one-time setup only once per inflation.
            isFreshFragment = true;
            final View rootView = inflater.inflate(R.layout.fragment_accountpage, container, false);
            fragmentView = rootView;
            LinearLayout llMyOrder = rootView.findViewById(R.id.llMyOrder);
            LinearLayout llWishList = rootView.findViewById(R.id.llWishList);
            LinearLayout llMyAddress = rootView.findViewById(R.id.llMyAddress);
            LinearLayout llLocalePrefrences = rootView.findViewById(R.id.llCountryLangugae);
            LinearLayout llCommPrefrences = rootView.findViewById(R.id.llCommunicationPreference);
            LinearLayout llHelpCenter = rootView.findViewById(R.id.llHelpCenter);
            LinearLayout llShareWithFriends = rootView.findViewById(R.id.llShareWithFriends);
            LinearLayout llLeaveFeedback = rootView.findViewById(R.id.llLeaveFeedback);
            LinearLayout llRateUs = rootView.findViewById(R.id.llRateUs);
            llYoursParent = rootView.findViewById(R.id.yoursParentLayout);
            llVatAccount  = rootView.findViewById(R.id.ll_VATAccount);

            // The withdraw link and the pending-amount "why" text have no tag, so onClick routes
            // them by view id.
            tvWithDraw = ((TextView)fragmentView.findViewById(R.id.tvWithdrawClick));
            tvWithDraw.setOnClickListener(this);
            tvMsg = ((TextView)fragmentView.findViewById(R.id.tv_pending_amount_Why));
            tvMsg.setOnClickListener(this);

            // CBT mode leaves only orders, country and language, and help center visible. Every
            // other section row is hidden.
            if (Util.isCbtCountryAvailable()) {
                llMyOrder.setVisibility(View.VISIBLE);
                llWishList.setVisibility(View.GONE);
                llMyAddress.setVisibility(View.GONE);
                llLocalePrefrences.setVisibility(View.VISIBLE);
                llCommPrefrences.setVisibility(View.GONE);
                llHelpCenter.setVisibility(View.VISIBLE);
                llShareWithFriends.setVisibility(View.GONE);
                llLeaveFeedback.setVisibility(View.GONE);
                llRateUs.setVisibility(View.GONE);
                llYoursParent.setVisibility(View.GONE);
                llVatAccount.setVisibility(View.GONE);
            } else {
                llMyOrder.setVisibility(View.VISIBLE);
                llWishList.setVisibility(View.VISIBLE);
                llMyAddress.setVisibility(View.VISIBLE);
                llLocalePrefrences.setVisibility(View.VISIBLE);
                llCommPrefrences.setVisibility(View.VISIBLE);
                llHelpCenter.setVisibility(View.VISIBLE);
                llShareWithFriends.setVisibility(View.VISIBLE);
                llLeaveFeedback.setVisibility(View.VISIBLE);
                llRateUs.setVisibility(View.VISIBLE);
                llYoursParent.setVisibility(View.VISIBLE);
                llVatAccount.setVisibility(View.VISIBLE);
            }
            tvUserName = (TextView) rootView.findViewById(R.id.tv_accountpage_username);
            tvUserEmail = (TextView) rootView.findViewById(R.id.tv_accountpage_useremail);
            ivUserImage = (ImageView) rootView.findViewById(R.id.iv_useraccount);
            tvWishListCounter = (TextView)rootView.findViewById(R.id.tv_mywishlist);
            tvUserAddressCount = rootView.findViewById(R.id.myaddress_count_tv);
            // Hide these entries
            rootView.findViewById(R.id.tvSeperator).setVisibility(View.GONE);
            rootView.findViewById(R.id.tv_change_eng).setVisibility(View.GONE);
            rootView.findViewById(R.id.tv_get_logs).setVisibility(View.GONE);

            ivUserImage.setOnClickListener(this);
            rootView.findViewById(R.id.ll_userinfo).setOnClickListener(this);
            rootView.findViewById(R.id.tv_terms).setOnClickListener(this);
            rootView.findViewById(R.id.tv_privacy).setOnClickListener(this);
            rootView.findViewById(R.id.login_souq).setOnClickListener(this);
            // These two entries are hidden above, yet they still get the click listener, so
            // onClick keeps their id cases reachable if they are ever made visible.
            rootView.findViewById(R.id.tv_change_eng).setOnClickListener(this);
            rootView.findViewById(R.id.tv_get_logs).setOnClickListener(this);
            Bundle extras = getArguments();
            // Having any arguments only triggers a fresh read of the success-dialog preference;
            // their contents are not read here.
            if (extras != null) {
                showSuccessDialog = PreferenceHandler.getBoolean(SQApplication.getSqApplicationContext(), Constants.SHOW_SUCCESS_DIALOG, false);
                SouqLog.i(TAG  + ">>> DDDD Success Dialog "+ showSuccessDialog);
            }

            // Fills the wishlist counter as soon as tvWishListCounter exists.
            showWishListCounter();
        }else {
            // Reusing the kept view, so onActivityCreated skips listener setup, image loading and
            // scrolling.
            isFreshFragment = false;
        }
        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // One-time setup for a newly inflated view. The database module must be created before
        // setUserData, which reads from it on a background thread.
        if(isFreshFragment) {
            if (fragmentView != null) {
                addClickToView(fragmentView);
            }
            dbModuleAccount = new AccountDbModule();
            setUserData();
            updateVersionText();
            scrollToTop();
            if (fragmentView != null) {
                updateCountryImage(fragmentView);
            }
        }
    }

    private void updateCountryImage(View fragmentView) {
        ImageView iv_country_lang = (ImageView)fragmentView.findViewById(R.id.iv_country_lang);
        updateCountryLanguage(iv_country_lang);
    }

    /**
     * Invalidating the options menu lets the toolbar reflect the new login state; the header is
     * then rebuilt from preferences.
     */
    private void loginVisibility() {
        invalidateOptionMenu();
        createVisibilityWithLogin();
    }

    /**
     * Resets the account list to the top on each fresh inflation.
     */
    private void scrollToTop() {
        ScrollView scrollView = (ScrollView) fragmentView.findViewById(R.id.scrollViewAccount);
        scrollView.scrollTo(0, 0);
        scrollView.setSmoothScrollingEnabled(true);
    }

    /**
     * Every direct child of section_list_account gets this fragment as its click listener. onClick
     * tells them apart by tag, so each child needs a numeric tag; a non-numeric tag would make
     * Integer.parseInt throw there.
     */
    private void addClickToView(View fragmentView) {
        LinearLayout sectionList = (LinearLayout) fragmentView.findViewById(R.id.section_list_account);
        for (int i = 0; i < sectionList.getChildCount(); i++) {
            sectionList.getChildAt(i).setOnClickListener(this);
        }
    }

    /**
     * Shows the installed version name, or an empty string if the package lookup throws.
     */
    public void updateVersionText() {
        TextView tv_versionname = (TextView) fragmentView.findViewById(R.id.tv_versionname);
        String appVerName = "";
        try {
            String packageName = SQApplication.getSqApplicationContext().getPackageName();
            appVerName = SQApplication.getSqApplicationContext().getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            // ignore
        }
        tv_versionname.setText(appVerName);
    }

    /**
     * Opens the locale screen with LocalePreferenceFragment.params(1), slides it in from top and
     * bottom, and records the tab in analytics.
     */
    private void updateCountryAndLanguage() {
        LocalePreferenceFragment fragment = LocalePreferenceFragment.getInstance();
        fragment.setArguments(LocalePreferenceFragment.params(1));
        BaseSouqFragment.addToBackStack(activity, fragment, slideAnimationFromTop(), slideAnimationFromBottom());
        trackAppboyForMyAccount("country & language");
    }

    /**
     * Views without a tag are routed by id, and tagged views by their tag parsed as an integer.
     * Tags with no matching case, such as 6 or 12, do nothing.
     */
    @Override
    public void onClick(View v) {
        if(v.getTag() == null) {
            switch (v.getId()) {
                case R.id.login_souq:
                    doLoginWithoutAction();
                    break;
                case R.id.iv_useraccount:
                    clickToProImage();
                    break;
                case R.id.ll_userinfo:
                    // With no MAPAccountManager account and AUTH_PORTAL_STATUS not equal to 1, the
                    // editor opens directly. Otherwise full customer info is fetched with the
                    // "CUSTOMER_INFO" tag, and onComplete decides between the security page and
                    // the editor.
                    if (TextUtils.isEmpty(new MAPAccountManager(getActivity()).getAccount())
                    && PreferenceHandler.getInteger(activity, "AUTH_PORTAL_STATUS", 0) != 1 ) {
                        clickToEditPro();
                    }else{
                        showLoader();
                        getCustomerInfo("CUSTOMER_INFO");
                    }
                    break;
                case R.id.tvWithdrawClick:
                    OmnitureHelper.trackEventAction("withdrawal clicked",null);
                    openWithDrawPage();
                    break;

                case R.id.tv_privacy:
                    openPrivacy();
                    break;
                case R.id.tv_terms:
                    openTermsConditions();
                    break;

                case R.id.tv_pending_amount_Why:
                    showWhyDialog();
                    break;
                case R.id.tv_get_logs:
                    // Log collection runs on a new thread because running and reading logcat
                    // blocks until the process output ends.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            sendLogcatMail();
                        }
                    }).start();
                    break;
                default:

            }
        }else {
            switch (Integer.parseInt(String.valueOf(v.getTag()))) {
                case 1:
                    openOrderDetail();
                    break;
                case 2:
                    openWishList();
                    break;
                case 3:
                    openAddress();
                    break;
                case 10:
                    openCommunicationPreference();
                    break;
                case 4:
                    updateCountryAndLanguage();
                    break;
                case 5:
                    showContactUs();
                    break;

                case 7:
                    // Starts the share flow, then tracks it as the "More:Share" page load with
                    // this page as the previous page.
                    ShareUtil.shareWithFriends(activity);
                    HashMap<String, Object> partMap = getTrackingBaseMap();
                    partMap.put("previousPage", getPageName());
                    trackPageLoad("More:Share", partMap);
                    trackAppboyForMyAccount("Share with Friends");
                    break;
                case 8:
                    feedback();
                    break;
                case 9:
                    showRateUs();
                    break;
                case 11:
                    openYoursPersonalisedCenter();
                    break;
                case 13:
                    openVatRegistration();
                    break;
                default:
                    break;


            }
        }
    }

    /**
     * Logged-out users get login with request code 4 instead of the feedback screen. The analytics
     * event is sent in both cases.
     */
    private void feedback() {
        if (BaseSouqFragment.isLoggedIn()) {
            LeaveFeedbackFragment leaveFeedbackFragment = LeaveFeedbackFragment.newInstance();
            BaseSouqFragment.addToBackStack(activity, leaveFeedbackFragment, slideAnimationFromTop(), slideAnimationFromBottom());
        } else {
            doLogin(4);
        }
        trackAppboyForMyAccount("Leave Feedback");
    }

    private void showRateUs() {
        // The market: URI is tried first; if no activity handles it, the same package id opens on
        // the Play Store website. Tracking runs after either launch.
        final String packageName = activity.getPackageName(); // User app package name
        try {
            // Open the Google Play app if it is present on the device
            Intent rateUs = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            startActivity(rateUs);
        } catch (ActivityNotFoundException anfe) {
            // If Google play app not found, go to the Google play website
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
        HashMap<String, Object> partMap = getTrackingBaseMap();
        partMap.put("previousPage", getPageName());
        partMap = AppUtil.getCampaignData(null, partMap);
        trackPageLoad("More:Rateon AppStore", partMap);
        trackAppboyForMyAccount("Rate us on Play Store");
    }

    /**
     * Shows the stored pending-amount message with an OK button, and only when that message is
     * non-empty.
     */
    private void showWhyDialog() {
        String pendingMsg = PreferenceHandler.getString(activity, "pending_amount_msg", null);
        if (!TextUtils.isEmpty(pendingMsg))
            SouqDialog.newInstance().showWithOkButton(this, pendingMsg);
    }

    private void showContactUs() {
        try {
            String url = getContactUrl();
            if (!url.startsWith("https://")
                    && !url.startsWith("http://")) {
                url = "https://" + url;
            }
            ContactUsFragment contactusFragment = new ContactUsFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            contactusFragment.setArguments(bundle);
            BaseSouqFragment.addToBackStack(activity, contactusFragment, true);
            HashMap<String, Object> partMap = getTrackingBaseMap();
            partMap.put("previousPage", getPageName());
            trackPageLoad("More:HelpCenter", partMap);
            trackAppboyForMyAccount("help center");
        } catch (Exception ex) {
            SouqLog.e("Error", ex);
        }
    }

    /**
     * The privacy, terms and help-center URLs are all built by AppPreferenceUtil.getUrl from a
     * fixed path.
     */
    @NonNull
    private String getPrivacyUrl() {
        return AppPreferenceUtil.getUrl(SQApplication.getSqApplicationContext(), "/privacy-policy/c/");
    }

    @NonNull
    private String getTermsConditionUrl() {
        return AppPreferenceUtil.getUrl(SQApplication.getSqApplicationContext(), "/terms-and-conditions/c/");
    }
    @NonNull
    private String getContactUrl() {
        return AppPreferenceUtil.getUrl(SQApplication.getSqApplicationContext(), "/help_center.php");
    }


    /**
     * Without the storage permission it requests it with code 1003, and actOnPermissionGrant calls
     * this method again once it is granted. The chooser offers local-only GET_CONTENT, with
     * ACTION_PICK on external media as an extra option. The result code 101 goes to the activity,
     * because startActivityForResult is called on the activity.
     */
    private void loadImageFromGallery() {
        if (RuntimePermissionHelper.newInstance().checkForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Intent getIntent = new Intent(Intent.ACTION_GET_CONTENT);
            getIntent.setType("image/*");
            getIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

            Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pickIntent.setType("image/*");
            pickIntent.putExtra("return-data", true);

            Intent chooserIntent = Intent.createChooser(getIntent, activity.getString(R.string.select_picture));
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { pickIntent });
            activity.startActivityForResult(chooserIntent, 101);
        }else {
            RuntimePermissionHelper.newInstance().requestForPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1003);
        }
    }

    /**
     * The camera writes to the file made by setImageUri, which also records imgPath for
     * setCapturedImage. Result code 102 goes to the activity. Without the permission it requests
     * it with code 1001.
     */
    private void openCameraForImage() {
        if (RuntimePermissionHelper.newInstance().checkForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
            cameraIntent.putExtra("return-data", true);
            activity.startActivityForResult(cameraIntent, 102);
        }else {
            RuntimePermissionHelper.newInstance().requestForPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1001);
        }
    }

    /**
     * Repeats the action that was blocked once the permission arrives: 1001 goes back to the
     * camera and 1003 to the gallery.
     */
    @Override
    public void actOnPermissionGrant(int requestCode) {
        if (requestCode == 1001) {
            openCameraForImage();
        }else if (requestCode == 1003) {
            loadImageFromGallery();
        }
    }

    @Override
    public String isPermissionGrantRequested(int requestCode) {
        String pageName = getPageName();
        if (requestCode == 1001) {
            return pageName;
        }else if (requestCode == 1003) {
            return pageName;
        }
        return super.isPermissionGrantRequested(requestCode);
    }
    /**
     * Gallery is the positive button and camera the negative one. The neutral remove button is
     * added only while a real picture is shown.
     */
    private void ImagePickerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.picture_option);
        builder.setMessage(R.string.select_picture_mode);

        builder.setPositiveButton(R.string.gallery, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                loadImageFromGallery();
            }
        });

        builder.setNegativeButton(R.string.camera, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openCameraForImage();
            }
        });
        if(isImageShown) {
            builder.setNeutralButton(R.string.remove_image, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    removeImage();
                }
            });
        }
        builder.show();
    }

    /**
     * The default picture is shown at once, while the stored image is cleared on a background
     * thread by saving null for the current email. Nothing is saved when the email preference is
     * empty.
     */
    private void removeImage() {
        setDefaultImage();
        final String email = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "email", "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(dbModuleAccount != null && !TextUtils.isEmpty(email))
                    dbModuleAccount.saveImageToDB(email,null);
            }
        }).start();
        // Set here as well because setDefaultImage only resets the flag while the fragment is
        // attached.
        isImageShown = false;
    }

    /**
     * Builds a .png name from the current time in milliseconds under DCIM on external storage. It
     * returns a FileProvider content URI for that file and keeps its absolute path in imgPath.
     */
    private Uri setImageUri() {
        // Store image in dcim
        String fileName = "image" + new Date().getTime() + ".png";
        String dcim= Environment.getExternalStorageDirectory()+ "/DCIM/";
        File file = new File(dcim,fileName);
        Uri imgUri=FileProvider.getUriForFile(activity, "com.belvovex.app.provider", file);
        this.imgPath = file.getAbsolutePath();
        return imgUri;
    }

    private String getImagePath() {
        return imgPath;
    }

    private void clickToProImage() {
        ImagePickerDialog();
    }

    /**
     * The edit-success listener is attached only in CBT mode, so onEditSuccess reloads the header
     * only in that mode.
     */
    private void clickToEditPro() {
        EditUserProfileFragment editProfileFragment = EditUserProfileFragment.newInstance();
        if (Util.isCbtCountryAvailable()) {
            editProfileFragment.setEditSuccessListener(this);
        }
        BaseSouqFragment.addToBackStack(activity, editProfileFragment, slideAnimationFromTop(), slideAnimationFromBottom());
        trackAppboyForMyAccount("edit my profile");
    }

    /**
     * Each protected section passes its own login request code when logged out: 1 orders, 2
     * addresses, 3 withdraw, 4 feedback, 15 communication, 21 VAT, and -1 for the plain login
     * button.
     */
    private void openOrderDetail() {
        if (BaseSouqFragment.isLoggedIn()) {
            AllOrdersFragment ordersFragment = AllOrdersFragment.newInstance();
            BaseSouqFragment.addToBackStack(activity, ordersFragment, true);
        } else {
            doLogin(1);
        }
        trackAppboyForMyAccount("My orders");
    }

    private void openVatRegistration(){
        if (BaseSouqFragment.isLoggedIn()) {
            VatRegistrationFragment vatRegistrationFragment = VatRegistrationFragment.newInstance();
            BaseSouqFragment.addToBackStack(activity, vatRegistrationFragment, true);
        } else {
            doLogin(21);
        }
    }

    private void openWishList() {
        WishListFragment.launchWishlistFragment(activity);
        trackAppboyForMyAccount("My wishlist");
    }

    private void openAddress() {
        if (BaseSouqFragment.isLoggedIn()) {
            ListAddressFragment listAddressFragment = ListAddressFragment.getInstance();
            BaseSouqFragment.addToBackStack(activity, listAddressFragment, true);
        } else {
            doLogin(2);
        }
        trackAppboyForMyAccount("My address book");
    }

    private void openCommunicationPreference() {
        if (BaseSouqFragment.isLoggedIn()) {
            ChannelSettingFragment fragment = ChannelSettingFragment.newInstance();
            BaseSouqFragment.addToBackStack(activity, fragment, true);
        } else {
            doLogin(15);
        }
    }

    private void doLoginWithoutAction() {
        doLogin(-1);
    }

    /**
     * Opens the inherited login screen with this fragment as the listener and true as the second
     * argument, whatever the request code.
     */
    private void doLogin(int requestCode) {
        openLoginFragment(requestCode, true,this);
    }

    /**
     * Maps the given client id to this app's package in MultipleAccountManager before logging in
     * with the account name, so the mapping exists when login starts.
     */
    @Override
    public void performLogin(String accountName, String clientId) {
        MultipleAccountManager multipleAccountManager = new MultipleAccountManager(activity);
        MultipleAccountManager.PackageMappingType packageMappingType=new
                MultipleAccountManager.PackageMappingType(activity.getPackageName());
        multipleAccountManager.setAccountMappings(clientId, packageMappingType);
        loginWithAmazon(accountName);
    }

    private void openYoursPersonalisedCenter() {
        YoursPCFragment fragment = new YoursPCFragment();
        fragment.setListener(this);
        BaseSouqFragment.addToBackStack(activity,fragment,true);
    }
    /**
     * Runs on the worker thread started in onClick. When WRITE_EXTERNAL_STORAGE is not granted it
     * asks with REQUEST_CODE_ASK_PERMISSIONS, and onRequestPermissionsResult continues with
     * writeFile.
     */
    private void sendLogcatMail(){
        boolean permission = (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED);
        if (permission) {
            writeFile();
        } else {
            // Permission not granted? Then ask for permission and handle it in onRequestPermissionsResult()
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_CODE_ASK_PERMISSIONS);
        }
    }
    /**
     * Runs logcat for its last 20000 lines and appends each line with no separator. It writes the
     * text to myLogcat/logcat.txt on external storage, replacing any earlier file, then hands the
     * file to sendIntentToGmailApp. Any exception is only printed.
     */
    private void writeFile() {
        try{
            showLoader();
            String[] command = {"logcat","-t","20000"};
            Process process = Runtime.getRuntime().exec(command);

            if(process != null) {
                BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(process.getInputStream()));

                StringBuilder log = new StringBuilder();

                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    log.append(line);
                }
                String result = new String(log.toString());
                File sdCard = Environment.getExternalStorageDirectory();
                File dir = new File (sdCard.getAbsolutePath() + "/myLogcat");
                dir.mkdirs();
                File file = new File(dir, "logcat.txt");
                FileOutputStream fOut = new FileOutputStream(file);
                OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
                myOutWriter.write(result);
                myOutWriter.flush();
                myOutWriter.close();
                sendIntentToGmailApp(file);
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Shares the file through a content URI from the provider whose authority is the package name
     * plus ".provider", with read permission granted. The message/rfc822 type limits the chooser
     * to mail handlers, and the loader is hidden just before the chooser opens.
     */
    private  void sendIntentToGmailApp(File file) {
        if (file != null) {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Send Adb Logs File As Attachment");
            emailIntent.putExtra(Intent.EXTRA_TEXT, emailBody);
            Uri uri = FileProvider.getUriForFile(getActivity().getApplicationContext(), getActivity().getApplicationContext().getPackageName() + ".provider", file);
            emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
            emailIntent.setType("message/rfc822");
            hideLoader();
            startActivity(Intent.createChooser(emailIntent, "Souq Adb Logs"));
        }
    }

    /**
     * An empty or null title makes the content fall back to emailBody. The text is written to a
     * file named "fn" in the public Downloads folder, and a toast reports success or failure. The
     * File object is returned even when writing failed, so a non-null result does not prove the
     * file exists.
     */
    private File createFileWithContent(String title) {
        String data = TextUtils.isEmpty(title) ? emailBody : title;
        File file = null;
        try {
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "fn");
            writer = new FileWriter(file);
            writer.write(data);
            writer.close();
            Toast.makeText(getActivity().getApplicationContext(),
                    "Temporarily saved contents in " + file.getPath(),
                    Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(getActivity().getApplicationContext(),
                    "Unable create temp file. Check logcat for stackTrace",
                    Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        return file;
    }
    /**
     * Ends every line with "\n": a two-line file "a", "b" comes back as "a\nb\n". The reader is
     * closed in finally, even when reading throws.
     */
    public String readFile(String fileName) throws IOException {
        BufferedReader br = new BufferedReader(new FileReader(fileName));
        try {
            StringBuilder sb = new StringBuilder();
            String line = br.readLine();

            while (line != null) {
                sb.append(line);
                sb.append("\n");
                line = br.readLine();
            }
            return sb.toString();
        } finally {
            br.close();
        }
    }

    /**
     * Reads the count from SplashManager.kycAddressCount. A count above zero is shown as its
     * number, and zero or less hides the badge.
     */
    private void showAddressCounter() {
        int counter = SplashManager.kycAddressCount;
        if (counter > 0) {
            tvUserAddressCount.setVisibility(View.VISIBLE);
            tvUserAddressCount.setText(String.valueOf(counter));
        } else {
            tvUserAddressCount.setVisibility(View.GONE);
        }
    }

    /**
     * Unregisters before the parent's onStop, pairing with the registration in onStart so the
     * observer never outlives the started state.
     */
    @Override
    public void onStop() {
        WishListManager.getInstance().unRegisterObserver(this);
        super.onStop();
    }

    /**
     * Opens the terms page in BrowserFragment with its localized title; openPrivacy below does the
     * same for the privacy URL.
     */
    private void openTermsConditions() {
        BrowserFragment browserFragment = BrowserFragment.newInstance(BrowserFragment.params(activity.getString(R.string.termsandcondition), getTermsConditionUrl()));
        BaseSouqFragment.addToBackStack(activity, browserFragment, slideAnimationFromTop(), slideAnimationFromBottom());
    }

    private void openPrivacy() {
        BrowserFragment browserFragment = BrowserFragment.newInstance(BrowserFragment.params(activity.getString(R.string.privacypolicy), getPrivacyUrl()));
        BaseSouqFragment.addToBackStack(activity, browserFragment, slideAnimationFromTop(), slideAnimationFromBottom());

    }

    /**
     * Logged-in users go to the withdraw page through AppUtil; others get login with request code
     * 3.
     */
    private void openWithDrawPage() {
        if (BaseSouqFragment.isLoggedIn()) {
            AppUtil.getInstance().openWithDrawPage(activity);
        } else {
            doLogin(3);
        }
    }

    /**
     * Shows the Yours row only when FirebaseUtil reports personalization on. It needs fragmentView
     * because llYoursParent is only set during inflation.
     */
    private void yoursVisibilityHandle() {
        if (fragmentView != null) {
            if (FirebaseUtil.isPersonalizationOn())
                llYoursParent.setVisibility(View.VISIBLE);
            else
                llYoursParent.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the VAT row only when the vat_applicable preference is true; a missing preference
     * counts as false.
     */
    private void vatVisibilityHandle(){
        if (fragmentView != null) {
            if (PreferenceHandler.getBoolean(SQApplication.getSqApplicationContext(), "vat_applicable", false))
                llVatAccount.setVisibility(View.VISIBLE);
            else
                llVatAccount.setVisibility(View.GONE);
        }
    }

    /**
     * Any wishlist change triggers a full recount; the id and state are not used.
     */
    @Override
    public void onStateUpdate(long id, byte state) {
        showWishListCounter();
    }

    /**
     * Customer-info responses are merged into loginSessionData and saved if valid, then the wallet
     * is refreshed either way. Login and logout responses go to the parent, then the menu and
     * header are refreshed. Anything else, including null, goes only to the parent, and the loader
     * is hidden on every path.
     */
    @Override
    public void onComplete(Object requestTag, BaseResponseObject response) {
        if (response!=null && response instanceof CustomerResponseNewObject) {
            hideLoader();
            loginSessionData=AppUtil.getInstance().getLoginData(loginSessionData,response);
            if(AppUtil.getInstance().isLoginValidResponse(loginSessionData)){
                AppUtil.getInstance().saveUserInfoPreference(loginSessionData);
                // requestTag is cast to String, so customer-info requests must be tagged with a
                // String. "CUSTOMER_INFO_BASIC" from onResume only saves the data. "CUSTOMER_INFO"
                // from the user-info row opens the security page for a whitelisted user with a
                // MAPAccountManager account, and the profile editor otherwise.
                if (!((String)requestTag).equals("CUSTOMER_INFO_BASIC")) {
                    MAPAccountManager mapAccountManager = new MAPAccountManager(activity);
                    String actName = mapAccountManager.getAccount();
                    boolean isWhitelisted = PreferenceHandler.getBoolean(getActivity(), "WHITE_LISTED", false);
                    if (isWhitelisted && actName != null)
                        openSettingPage();
                    else
                        clickToEditPro();

                }
            }
            createWalletVisibility();
        } else if (response instanceof LogoutResponseObject
                || response instanceof LoginResponseObject
                ||response instanceof LoginResponseNewObject) {
            hideLoader();
            super.onComplete(requestTag,response);
            loginVisibility();
        } else {
            hideLoader();
            super.onComplete(requestTag,response);
        }
    }

    /**
     * Keeps the security fragment in a field so setUserData can refresh it later.
     */
    private void openSettingPage() {
        fragmentAccountSecurity = new AccountSecurityFragment();
        BaseSouqFragment.addToBackStack(getActivity(), fragmentAccountSecurity, false);
    }
    /**
     * Only logged-in users trigger a request. The loader shown here is hidden in onComplete or
     * onError, and the String tag is echoed back as requestTag.
     */
    private void getCustomerInfo(String isBasic) {
        if(BaseSouqFragment.isLoggedIn()) {
            showLoader();
            AppUtil.getInstance().getCustomerInfo(isBasic,getActivity(), this);
        }
    }

    /**
     * Reacts only to the account-page call dialog, dialing callInfo[1]. If starting the dial
     * fails, a dialog shows that number instead and the error is logged.
     */
    @Override
    public void onOkClicked(int reqId) {
        if (reqId == MobileConstants.ID_ACCOUNT_PAGE_CALL) {
            String[] callInfo = AppPreferenceUtil.getCallTimingsAndNumber();
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("tel:" + callInfo[1]));
                startActivity(intent);
            } catch (Exception e) {
                SouqDialog.newInstance().showWithOkButton(this, String.format(SQApplication.getSqApplicationContext().getString(R.string.calling_msg), callInfo[1]));
                SouqLog.e("Account page call intent", e);
            }
        }
    }

    @Override
    public void onCancelClicked(int reqId) {

    }


    /**
     * Decodes the camera file at inSampleSize 2 and RGB_565: a 4000x3000 photo becomes 2000x1500
     * at 2 bytes per pixel, about 6 MB instead of 48 MB. The result is shown and saved. If
     * decoding returns null, setImageData does nothing.
     */
    public void setCapturedImage() {
        String picturePath = getImagePath();
        BitmapFactory.Options options;
        options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap largeBitmap = BitmapFactory.decodeFile(picturePath, options);
        setImageData(largeBitmap, true);
    }

    /**
     * Only content whose resolved MIME type starts with "image" is decoded, and anything else
     * shows a format-error toast. It uses the same half-size RGB_565 decode as the camera path.
     * The stream is closed right after decoding, and an IOException from opening it goes to the
     * caller.
     */
    public void setSelectedImage(Uri selectedImage) throws IOException {
        InputStream imageStream = null;
        ContentResolver resolver = activity.getContentResolver();
        String type = resolver.getType(selectedImage);
        if (type != null && type.startsWith("image")) {
            imageStream = resolver.openInputStream(selectedImage);
            BitmapFactory.Options options;
            options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap largeBitmap = BitmapFactory.decodeStream(imageStream, null, options);
            if (imageStream != null) imageStream.close();
            setImageData(largeBitmap,true);
        } else {
            Toast.makeText(activity, R.string.show_format_error, Toast.LENGTH_SHORT).show();
        }
    }

    /*
    * When image is displayed show remove image option
    * */
    private void setImageData(final Bitmap userBitmap, final boolean shouldSave) {
        // Nothing happens unless the fragment is attached and the bitmap is non-null. The view
        // update is posted through a Handler on the calling thread's looper. Only pictures with
        // shouldSave true are written to the database on a worker thread and set isImageShown
        // true.
        if(getActivity() != null && isAdded() && userBitmap != null) {
            Handler handler = new Handler();
            handler.post(new Runnable() {
                public void run() {
                    if (ivUserImage != null)
                        ivUserImage.setImageBitmap(userBitmap);
                }
            });
            if (shouldSave) {
                final String email = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "email", "");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (dbModuleAccount != null && !TextUtils.isEmpty(email))
                            dbModuleAccount.saveImageToDB(email,userBitmap);

                    }
                }).start();
                isImageShown = true;
            }
        }
    }

    /**
     * Shows the bundled user drawable without saving it, so the stored picture is not overwritten
     * when the default is only a placeholder.
     */
    private void setDefaultImage() {
        if(getActivity() != null && isAdded()) {
            Bitmap accountBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_drawer_user);
            setImageData(accountBitmap, false);
            isImageShown = false;
        }
    }

    /**
     * The profile picture for the saved email is loaded on a worker thread and posted to the main
     * looper, where a null result falls back to the default image. The name and email text are set
     * at once from preferences, and an open security page is asked to refresh too.
     */
    public void setUserData() {
        final String email = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "email", "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap imageBitmap = dbModuleAccount.getProfileImage(email);
                Looper mainLooper = Looper.getMainLooper();
                Handler h = new Handler(mainLooper);
                h.post(new Runnable() {
                    public void run() {
                        if(imageBitmap == null) {
                            setDefaultImage();
                            isImageShown = false;
                        }else {
                            setImageData(imageBitmap,false);
                            isImageShown = true;
                        }

                    }
                });
            }
        }).start();

        String firstName = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "firstname", null);
        String lastName = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "lastname", null);
        tvUserName.setText(String.format("%s %s", firstName, lastName));
        tvUserEmail.setText(PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "email", ""));
        if (fragmentAccountSecurity != null) {
            fragmentAccountSecurity.setUserData();
        }
    }

    /**
     * Only the log-export request is handled here: a first result of granted continues to
     * writeFile, and anything else shows a denial toast. Other codes go to the parent.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission Granted
                    writeFile();
                } else {
                    // Permission Denied
                    Toast.makeText(getActivity(), "Permission Denied", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Inflates one row per field, inserted at position i and tagged with i as a string, so onClick
     * routes a row by its index. With three fields the tags are "0", "1" and "2", and only indexes
     * that match a case in onClick do anything. A resource entry of 0 shows the country flag. A
     * resource array shorter than fieldList throws inside the posted runnable, where the error is
     * caught and logged.
     */
    public void addView(int[] resource, List<String> fieldList) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout ll = (LinearLayout) fragmentView.findViewById(R.id.parent_layout);
        for (int i = 0; i < fieldList.size(); i++) {
            final RelativeLayout rl = (RelativeLayout) inflater.inflate(R.layout.row_accountpage, ll, false);
            ll.addView(rl, i, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            TextView tv = (TextView) rl.findViewById(R.id.tv_account_row);
            final ImageView ivAccountPageList = (ImageView) rl.findViewById(R.id.iv_account_row);
            RelativeLayout rowMenuAccount = (RelativeLayout) rl.findViewById(R.id.ll_rowmenuaccount);
            final int finalPosition = i;
            rowMenuAccount.setTag(String.valueOf(i));
            rowMenuAccount.setOnClickListener(AccountPageFragment.this);
            tv.setText(fieldList.get(i));

            ivAccountPageList.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if(resource[finalPosition] != 0) {
                            ivAccountPageList.setImageResource(resource[finalPosition]);
                        }else{
                            updateCountryLanguage(ivAccountPageList);
                        }
                    } catch (Exception e) {
                        SouqLog.e("exception in update country");
                    }
                }
            });
        }
    }

    private void showWishListCounter() {
        int counter = WishListManager.getInstance().getWishListSize();
        // Three items show as "(3)". The text is cleared when the count is zero.
        if (tvWishListCounter != null) {
            tvWishListCounter.setText(counter > 0 ? String.format("(%d)", counter) : "");
        }
    }

    /**
     * Fixed page id this fragment reports for deep linking.
     */
    @Override
    public byte getDeepLinkPageId() {
        return 2;
    }

    /**
     * Sends the tab name with the app_country and app_language preferences, both empty when unset,
     * to the my-account analytics tracker.
     */
    private void trackAppboyForMyAccount(String tabName) {
        TrackObject trackObject = new TrackObject();
        trackObject.setTabName(tabName);
        trackObject.setCountry(PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "app_country", ""));
        trackObject.setLanguage(PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "app_language", ""));
        SouqAnalyticsTracker.trackMyAccount(SQApplication.getSqApplicationContext(), trackObject);
    }

    /**
     * "More" is the page name used in tracking maps, the page-view event and the permission
     * request label.
     */
    @Override
    public String getPageName() {
        return "More";
    }

    @Override
    public String getScreenName() {
        return "more";
    }

    /**
     * Called by the profile editor after a save, only when the listener was attached in CBT mode,
     * to reload the name, email and picture.
     */
    @Override
    public void onEditSuccess() {
        setUserData();
    }

    /**
     * CBT mode always shows the international icon. Otherwise the stored country code, defaulting
     * to "ae", is matched without regard to case. A code that matches none of the listed countries
     * leaves the image as it was.
     */
    private void updateCountryLanguage(ImageView ivAccountPageList) {
        String countryCode = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "app_country", "ae");
        if (Util.isCbtCountryAvailable()) {
            ivAccountPageList.setImageResource(R.drawable.ic_international_shopping);
        } else if (countryCode != null && countryCode.equalsIgnoreCase("ae")) {
            ivAccountPageList.setImageResource(R.drawable.ic_select_ae);
        } else if (countryCode != null && countryCode.equalsIgnoreCase("eg")) {
            ivAccountPageList.setImageResource(R.drawable.ic_select_eg);
        } else if (countryCode != null && countryCode.equalsIgnoreCase("sa")) {
            ivAccountPageList.setImageResource(R.drawable.ic_select_sa);
        } else if (countryCode != null && countryCode.equalsIgnoreCase("kw")) {
            ivAccountPageList.setImageResource(R.drawable.ic_select_kw);
        } else if (countryCode != null && countryCode.equalsIgnoreCase("bh")) {
            ivAccountPageList.setImageResource(R.drawable.ic_select_bahrain);
        } else if (countryCode != null && countryCode.equalsIgnoreCase("om")) {
            ivAccountPageList.setImageResource(R.drawable.ic_select_oman);
        } else if (countryCode != null && countryCode.equalsIgnoreCase("qa")) {
            ivAccountPageList.setImageResource(R.drawable.ic_select_qatar);
        }
    }

}
