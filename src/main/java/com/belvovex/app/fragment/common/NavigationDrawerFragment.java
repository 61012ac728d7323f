/*
 * Side navigation drawer. It inflates a NavDrawerRecyclerView once and fills it with a placeholder
 * list. It then requests the side menu categories and shows them once they arrive. It turns the
 * list's login, row, header and bottom-item callbacks into navigation. Results come back through
 * onComplete and onError, matched by DRAWER_CAT_REQ_ID, and a logout response refreshes the list
 * and closes the drawer after a delay. From onCreate to onDestroy it observes NewsUtil and pushes
 * the unread news count into the list.
 */
package com.belvovex.app.fragment.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.LogoutResponseObject;
import com.belvovex.apimanager.response.SideMenuNewResponseObject;
import com.belvovex.apimanager.response.homemarketingbulk.BulkItem;
import com.belvovex.apimanager.response.wfresponse.WFNavInfo;
import com.belvovex.app.R;
import com.belvovex.app.activity.AccountPageActivity;
import com.belvovex.app.activity.AppboyNewsFeedActivity;
import com.belvovex.app.activity.BaseSouqActivity;
import com.belvovex.app.customview.recyclerview.NavDrawerRecyclerView;
import com.belvovex.app.fragment.accounts.SocialLoginFragment;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.orders.AllOrdersFragment;
import com.belvovex.app.fragment.wishlist.WishListFragment;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.BundleUtil;
import com.belvovex.app.mobileutils.LaunchUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.analyticsRefactor.News.NewsListener;
import com.belvovex.businesslayer.analyticsRefactor.News.NewsUtil;
import com.belvovex.businesslayer.module.HomeModule;
import com.belvovex.businesslayer.utils.AnalyticsTracker;
import com.belvovex.businesslayer.utils.GTM.GTMUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class NavigationDrawerFragment extends BaseSouqFragment implements NavDrawerRecyclerView.OnNavDrawerLoginClickListener,
        NavDrawerRecyclerView.OnNavDrawerRowClickListener, NavDrawerRecyclerView.OnNavDrawerHeaderClickListener,
        NavDrawerRecyclerView.OnBottomItemsClickListener, SocialLoginFragment.OnLoginCallBackListener, NewsListener {

    /**
     * Request id passed with the side menu call and matched in the callbacks. onError casts any
     * non-null request id to Integer before comparing, so requests reported to this fragment must
     * use Integer ids.
     */
    public static final int DRAWER_CAT_REQ_ID = 201;

    /**
     * Assigned only in onCreateView when the view is first inflated. onStart, onViewCreated and
     * the click and response callbacks use it without a null check.
     */
    public NavDrawerRecyclerView mDrawerList;

    public static NavigationDrawerFragment newInstance() {
        return new NavigationDrawerFragment();
    }

    /**
     * The result arrives in onComplete or onError under DRAWER_CAT_REQ_ID. If starting the call
     * throws, the exception is logged and the placeholder list set in onViewCreated stays.
     */
    private void callDrawerCategoriesApi() {
        try {
            new HomeModule().getSideMenuNewApi(activity,this, DRAWER_CAT_REQ_ID);
        } catch (Exception e) {
            SouqLog.e("Error in calling category api in Navigation drawer",e);
        }

    }

    /**
     * Only a BaseSouqActivity host is asked to close its drawer; any other host is left alone.
     */
    private void closeDrawer() {
        if (activity instanceof BaseSouqActivity) {
            ((BaseSouqActivity) activity).closeDrawerOnItemClick();
        }
    }

    /**
     * Posts closeDrawer 500 ms later on the Handler of the calling thread's looper. Because of
     * this, each click handler can launch its target right away and the drawer closes afterwards.
     */
    private void closeDrawerHandler() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                closeDrawer();
            }
        }, 500);
    }

    /**
     * Passes this fragment as the login listener, so onSuccessLogin and onErrorLogin receive the
     * outcome.
     */
    private void doLogin(int requestCode) {
        openLoginFragment(requestCode, true, this);
    }

    private NavDrawerRecyclerView getDrawerRecyclerView() {
        return mDrawerList;
    }

    /**
     * Redirects through AppUtil, with this fragment's page name as the source.
     */
    private void handleDeepLink(String deepLink) {
        AppUtil.handleRedirection(activity, deepLink, getPageName());
    }

    /**
     * Builds an explicit ACTION_VIEW intent from the application context but starts it through the
     * host activity, so it opens in the current task.
     */
    private void openNewsFeed() {
        closeDrawerHandler();
        Intent newsIntent = new Intent(Intent.ACTION_VIEW);
        newsIntent.setClass(SQApplication.getSqApplicationContext(), AppboyNewsFeedActivity.class);
        activity.startActivity(newsIntent);

    }

    /**
     * Null is passed to the view as is, and onViewCreated and onError use that to show the
     * placeholder. Exceptions thrown by setData are logged and swallowed.
     */
    private void setFragmentData(ArrayList<BulkItem> dataList) {
        try {
            mDrawerList.setData(dataList);
        } catch (Exception e) {
            SouqLog.e("Fatal exception during fragment view init for NavigationDrawer",e);
        }

    }

    public NavDrawerRecyclerView getRecyclerView() {
        return mDrawerList;
    }

    /**
     * @param savedInstanceState reference to get the values from previous instance
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The base class gets an empty Bundle instead of null only when this fragment just
        // inflated its view and there is no saved state; in every other case the real state is
        // forwarded, even when it is null.
        super.onActivityCreated(isFreshFragment && (savedInstanceState == null) ? new Bundle() : savedInstanceState);
        
    }

    /**
     * Routes a finished request by response type. A side menu result with the matching id is
     * filtered and shown. A logout result refreshes the list's view holders and closes the drawer
     * one second later, whatever its request id.
     */
    @Override
    public void onComplete(Object requestID, BaseResponseObject response) {
        super.onComplete(requestID, response);
        if (response instanceof SideMenuNewResponseObject) {
            if (requestID != null) {
                if ((Integer) requestID == DRAWER_CAT_REQ_ID) {
                    SideMenuNewResponseObject sideMenuNewResponseObject = (SideMenuNewResponseObject) response;
                    ArrayList<BulkItem> bulkItemArrayList = sideMenuNewResponseObject.getCategories();
                    // A response without categories becomes an empty list, so neither the filter
                    // loop nor setData sees null.
                    if (bulkItemArrayList == null) {
                        bulkItemArrayList = new ArrayList<>();
                    }

                    // Filtering depends on the content of the home navigation info; when that info
                    // is null, every category is kept.
                    WFNavInfo info = LaunchUtil.getWFNavInfo("home");
                    if(info!=null) {
                        String portalTab = info.getContent();
                        Iterator<BulkItem> iterator = bulkItemArrayList.iterator();

                        while (iterator.hasNext()) {
                            BulkItem child = iterator.next();
                            Uri uri = Uri.parse(child.getDeepLink());
                            String pathSegment = uri.getLastPathSegment();
                            // With portal tab kDeals, an item whose deep link ends in the segment
                            // curation and has no query string is removed, while the same path
                            // with a query stays. With kFashion, an item whose last segment is
                            // souqfashion is removed. The break ends the loop after the first
                            // removal, so each response loses at most one item.
                            if ("kDeals".equals(portalTab) && "curation".equals(pathSegment)) {
                                String query = uri.getQuery();
                                if (TextUtils.isEmpty(query)) {
                                    iterator.remove();
                                    break;
                                }
                            } else if ("kFashion".equals(portalTab)) {
                                if ("souqfashion".equals(pathSegment)) {
                                    iterator.remove();
                                    break;
                                }
                            }
                        }
                    }

                    setFragmentData(bulkItemArrayList);
                }

            }

        } else if (response instanceof LogoutResponseObject) {
            // Refreshes view holder visibility in the list before the delayed close.
            getDrawerRecyclerView().getViewHolderVisibility();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeDrawer();
                }
            }, 1000);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers on the application-scoped NewsUtil, and onDestroy unregisters. Count updates
        // can therefore arrive before the view exists or after it is destroyed.
        NewsUtil.getInstance(SQApplication.getSqApplicationContext()).registerObserver(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused when the view is recreated. isFreshFragment records
        // whether this call inflated it, and onViewCreated and onActivityCreated branch on it.
        // Listeners are attached only once, together with the first inflation.
        if (fragmentView == null) {
            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
            mDrawerList = (NavDrawerRecyclerView)fragmentView.findViewById(R.id.leftDrawerParentView);
            mDrawerList.setOnNavDrawerLoginClickListener(this);
            mDrawerList.setOnNavDrawerRowClickListener(this);
            mDrawerList.setOnNavDrawerHeaderClickListener(this);
            mDrawerList.setOnBottomItemsClickListener(this);

        } else {
            isFreshFragment = false;
        }
        return fragmentView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        NewsUtil.getInstance(SQApplication.getSqApplicationContext()).unRegisterObserver(this);
    }

    @Override
    public void onError(Object requestID, SQException error) {
        super.onError(requestID, error);
        // When the side menu request fails, the placeholder is set only if the list is still
        // empty, so categories from an earlier success stay visible.
        if (requestID != null)
            if ((Integer) requestID == DRAWER_CAT_REQ_ID) {
                int size = getDrawerRecyclerView().getData().size();
                if (size == 0) {
                    setFragmentData(null);
                }
            }
    }

    /**
     * Schedules the drawer close, then opens the home screen with BundleUtil's home bundle.
     */
    @Override
    public void onHomeClick() {
        closeDrawerHandler();
        LaunchUtil.openSouqActivity(activity, new BundleUtil().getHomeBundle(), getPageName(), false);
    }

    /**
     * Opens login with request code -1 and records a signinclicked engagement event for this page.
     */
    @Override
    public void onLoginClickOnDrawer() {
        closeDrawerHandler();
        openLoginFragment(-1, true, this);
        AnalyticsTracker.userEngagementByClick(getPageName(),"signinclicked");
    }

    /**
     * The account entry and the profile image both open AccountPageActivity with no extras.
     */
    @Override
    public void onMyAccountClick() {
        closeDrawerHandler();
        LaunchUtil.startTargetActivity(activity, AccountPageActivity.class, null, getPageName(), false);

    }

    @Override
    public void onMyWishlistClick() {
        closeDrawerHandler();
        WishListFragment.launchWishlistFragment(activity);
    }

    @Override
    public void onNewsFeedClick() {
        openNewsFeed();
    }

    @Override
    public void onProfileImageClick() {
        closeDrawerHandler();
        LaunchUtil.startTargetActivity(activity, AccountPageActivity.class, null, getPageName(), false);

    }

    /**
     * Schedules the close, follows the item's deep link, then tracks the item when it has a view
     * model. Its display name is sent as categoryname, and its position is sent one-based: the
     * third row, position 2, is reported as 3. A tracking failure is printed and does not undo the
     * navigation.
     */
    @Override
    public void onRowClickOnDrawer(View view, BulkItem modelObject, int postItion) {
        closeDrawerHandler();
        handleDeepLink(modelObject.getDeepLink());
        if (modelObject.getViewModel() != null) {
            try {
                String pageName = modelObject.getViewModel().getDisplayName();
                HashMap<String, Object> map = AppUtil.getTrackingBaseContextDataMap(activity);
                map.put("categoryname", pageName);
                AnalyticsTracker.productByKeyValue(getPageName(), map);
                GTMUtils.getInstance().leftNavClickExpression(SQApplication.getSqApplicationContext(),pageName,String.valueOf(postItion+1));
            }
            catch(Exception exe) {
                exe.printStackTrace();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes only when adapter position 0 has a bound view holder, so nothing runs before
        // the list has laid out its first row.
        if (mDrawerList.findViewHolderForAdapterPosition(0) != null) {
            getDrawerRecyclerView().getViewHolderVisibility();
        }
    }


    /**
     * Refreshes the options menu and the first row if it is bound. If the fragment is still
     * attached, it then updates the cart badge and reopens the host screen with this fragment's
     * arguments, passing true where onHomeClick passes false.
     */
    @Override
    public void onSuccessLogin() {
        invalidateOptionMenu();
        if (getDrawerRecyclerView().findViewHolderForAdapterPosition(0) != null) {
            getDrawerRecyclerView().getViewHolderVisibility();
        }
        if (activity != null && isAdded()) {
            activity.updateCartBadge(activity);
            Bundle args = getArguments();
            LaunchUtil.openSouqActivity(activity,args,getPageName(),true);
        }
    }

    /**
     * Logged-in users go to all orders on the back stack; anyone else gets login with request code
     * 1 instead.
     */
    @Override
    public void onTrackMyOrderClick() {
        closeDrawerHandler();
        if (BaseSouqFragment.isLoggedIn()) {
            AllOrdersFragment allOrdersFragment = AllOrdersFragment.newInstance();
            addToBackStack(activity, allOrdersFragment, true);
        } else {
            doLogin(1);
        }

    }

    /**
     * Called by the NewsUtil observer and from setUserVisibleHint. The null check covers updates
     * that arrive before onCreateView has set mDrawerList.
     */
    @Override
    public void onUnreadNewsCountUpdate(int unreadNewsCount) {
        if(mDrawerList != null) {
            mDrawerList.setAppboyNewsFeedCount(unreadNewsCount);
        }
    }

    /**
     * Only a freshly inflated view shows the placeholder, when the list is empty, and requests
     * categories. A reused view keeps its data and sends no request.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isFreshFragment) {
            if(getDrawerRecyclerView().getData().size() == 0) {
                setFragmentData(null);
            }
            callDrawerCategoriesApi();
        }
    }


    @Override
    public byte getDeepLinkPageId() {
        return -3;
    }

    /**
     * Source name passed to redirects, launches and analytics events throughout this fragment.
     */
    @Override
    public String getPageName() {
        return "Side Menu Page";
    }

    @Override
    public String getScreenName() {
        return "side_menu_page";
    }

    @Override
    public int getToolbarMenu() {
        return 0;
    }

    /**
     * Login failure leaves the drawer unchanged.
     */
    @Override
    public void onErrorLogin() {

    }

    @Override
    public void onNetworkConnected() {

    }

    /**
     * Refreshes the unread news feed count when the fragment becomes visible to the user.
     *
     * @param isVisibleToUser whether the fragment is now visible to the user
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            // Reads the current count directly from NewsUtil instead of waiting for the next
            // observer callback.
            onUnreadNewsCountUpdate(NewsUtil.getInstance(SQApplication.getSqApplicationContext()).getUnReadNewsCount());
        }
    }
}
