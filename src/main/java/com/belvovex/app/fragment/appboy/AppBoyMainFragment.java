/*
 * Shows the Appboy news feed screen inside the app's base fragment, set up by an "isNewsFeedWF"
 * argument that is read in onCreate. That flag picks one of two toolbar setups: a hamburger, a
 * logo, a toolbar menu and a visible header search, or a back arrow with a plain title and the
 * header search hidden. The view is inflated once and then kept. onStart marks a feed refresh only
 * when onCreateView has just inflated the view, and onResume performs that refresh once and clears
 * the mark.
 */
package com.belvovex.app.fragment.appboy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.appboy.ui.inappmessage.AppboyInAppMessageManager;
import com.belvovex.app.R;
import com.belvovex.app.customview.dialog.SearchDialog;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.mobileutils.LaunchUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.businesslayer.analyticsRefactor.tracker.AppboyTracker;
import com.belvovex.businesslayer.analyticsRefactor.tracker.SouqAnalyticsTracker;
import com.belvovex.businesslayer.utils.SingularHelper;

public class AppBoyMainFragment extends BaseSouqFragment implements View.OnClickListener {
    public static final String APPBOY_PAGE_NAME = "NewsFeedPage";
    /**
     * Set in onCreate from the arguments; it is false when there are no arguments or the key is
     * absent.
     */
    public boolean isNewsFeedNew;
    /**
     * Set in onStart and cleared in onResume, so the feed refresh runs once for each freshly
     * inflated view.
     */
    public boolean mRefreshData;

    public static AppBoyMainFragment newInstance(Bundle args) {
        AppBoyMainFragment pageFragment = new AppBoyMainFragment();
        // With null args the fragment has no arguments, so it later takes the back-arrow layout
        // and deep-link id 13.
        if (args != null) pageFragment.setArguments(args);
        return pageFragment;
    }

    @Override
    public byte getDeepLinkPageId() {
        Bundle bundle = getArguments();
        Class wfHome = LaunchUtil.getWFActivity("home");
        // Returns 1 only when all four checks pass: the arguments exist, they hold a byte
        // "pageId", that byte equals 1, and the host activity is exactly the class LaunchUtil
        // returns for "home". Any other case, including null arguments, yields 13.
        if (bundle != null && bundle.containsKey("pageId") && bundle.getByte("pageId") == 1 && activity.getClass() == wfHome) {
            return 1;
        }
        return 13;
    }

    @Override
    public int getToolbarMenu() {
        if (isNewsFeedNew)
            return R.menu.home_page_withoutsearch;
        else
            return 0;
    }

    @Override
    public void onClick(View v) {

        int i = v.getId();
        if (i == R.id.search_home) {
            SearchDialog searchDialog = new SearchDialog(activity);
            // Passes this fragment as the dialog's callback, with an empty starting query and the
            // two fixed codes.
            searchDialog.createDialog(this, "", 6001, 5002);
            searchDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // onCreateView reads this value to set the header search visibility, so it has to be set
        // here before the view is built.
        isNewsFeedNew = bundle != null && bundle.getBoolean("isNewsFeedWF");
        setShowHamburgerMenu(isNewsFeedNew);
        setShowLogo(isNewsFeedNew);
        if (!isNewsFeedNew) {
            setToolbarTitle(getString(R.string.news_feed));
            setNavigationIcon(R.drawable.ic_arrow_back_white);
        }
        SingularHelper.trackBasicEventsData(activity, "Page View Event", getArguments(), getPageName(), isLoggedIn());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A view kept from an earlier pass is returned as is, with isFreshFragment false, so
        // onStart does not schedule another feed refresh.
        if (fragmentView == null) {

            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.fragment_appboy, container, false);
            View homeSearchMenuItemView = fragmentView.findViewById(R.id.home_header_search);
            fragmentView.findViewById(R.id.search_home).setOnClickListener(this);
            if (isNewsFeedNew) {
                homeSearchMenuItemView.setVisibility(View.VISIBLE);
            } else {
                homeSearchMenuItemView.setVisibility(View.GONE);
            }
        } else {
            isFreshFragment = false;
        }
        return fragmentView;
    }

    @Override
    public void onNetworkConnected() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the registration that onResume makes for the same activity.
        AppboyInAppMessageManager.getInstance().unregisterInAppMessageManager(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppboyInAppMessageManager.getInstance().registerInAppMessageManager(activity);
        if (mRefreshData) {
            AppboyTracker.getInstance().getAppboyinstance(SQApplication.getSqApplicationContext()).requestFeedRefreshFromCache();
            SouqAnalyticsTracker.refreshAppboyFeedCard(activity);
            mRefreshData = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // If getAppboyinstance returns null, mRefreshData stays false and onResume attempts no
        // refresh.
        if (isFreshFragment && AppboyTracker.getInstance().getAppboyinstance(activity) != null) {
            mRefreshData = true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        AppboyTracker.getInstance().getAppboyinstance(SQApplication.getSqApplicationContext()).closeSession(activity);
    }

    /**
     * Returns the given bundle unchanged.
     */
    public static Bundle params(Bundle bundle) {
        return bundle;
    }

    @Override
    public String getPageName() {
        return APPBOY_PAGE_NAME;
    }

    @Override
    public String getScreenName() {
        return "newsfeedpage";
    }
}
