/*
 * Shows the signed-in customer's orders as a paged list and lets the user open, track, rate,
 * cancel and filter them, with a wallet-withdrawal prompt added. fetchAllOrders sends a request
 * through OrderModule with this fragment as callback. onComplete and onError route each reply by
 * its call-type code: ORDER_FIRST_CALL replaces the list and ORDER_PAGE_CALL appends to it. The
 * inner scroll listener shares loading, previousTotal, currentPage and totalPageCount with the
 * response handlers to decide when the next page is requested. Cancelling takes two steps:
 * cancelOrder stores a pending unit and opens a confirm dialog, then onOkClicked sends it and
 * clears it, and a successful reply patches the listed units in place.
 */
package com.belvovex.app.fragment.orders;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belvovex.apimanager.exception.BusinessError;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.CancelOrderResponseObject;
import com.belvovex.apimanager.response.CustomerResponseNewObject;
import com.belvovex.apimanager.response.TrackOrderResponseObject;
import com.belvovex.apimanager.response.trackorder.BundleUnit;
import com.belvovex.apimanager.response.trackorder.Orders;
import com.belvovex.apimanager.response.trackorder.TrackOrderNewResponseObject;
import com.belvovex.apimanager.response.trackorder.Units;
import com.belvovex.app.R;
import com.belvovex.app.activity.CheckoutActivity;
import com.belvovex.app.activity.FashionActivity;
import com.belvovex.app.customview.dialog.SearchDialog;
import com.belvovex.app.customview.dialog.SouqDialog;
import com.belvovex.app.customview.recyclerview.AllOrdersRecyclerView;
import com.belvovex.app.fragment.accounts.SocialLoginFragment;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.FirebaseUtil;
import com.belvovex.app.mobileutils.LoginSessionData;
import com.belvovex.app.mobileutils.MobileConstants;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.analytics.OmnitureHelper;
import com.belvovex.businesslayer.module.OrderModule;
import com.belvovex.businesslayer.utils.GAUtility;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.businesslayer.utils.SingularHelper;
import com.belvovex.businesslayer.utils.Util;
import com.belvovex.businesslayer.utils.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AllOrdersFragment extends BaseSouqFragment implements AllOrdersRecyclerView.OnAllOrderClickListener, SouqDialog.SouqDialogEventListener, OnCancelOrderUpdateListener, View.OnClickListener, SocialLoginFragment.OnLoginCallBackListener {

    /**
     * Call-type code for a request that replaces the list from page 1; onComplete and onError
     * compare against it to reset paging, set totalPageCount and show or hide the empty screen.
     */
    public static final int ORDER_FIRST_CALL = 4001;
    /**
     * Argument key; when present, launchOrderDetail copies all received arguments into the detail
     * screen instead of building fresh params.
     */
    public static final String IS_TRACK_ORDER = "IS_TRACK_ORDER";
    /**
     * Call-type code for a next-page request from the scroll listener; its orders are appended,
     * and on error currentPage is stepped back.
     */
    public static final int ORDER_PAGE_CALL = 4002;
    public AllOrdersRecyclerView allOrdersRecyclerView;
    /**
     * Unit awaiting the user's cancel confirmation; set by cancelOrder and cleared by either
     * dialog button, so an OK with no pending unit sends nothing.
     */
    public CancelOrderUnit cancelOrderUnitGlobal;
    /**
     * Theme code handed to SearchDialog; chosen in onCreate from the host activity type.
     */
    public int searchTheme;
    public FloatingActionButton orderFilterFloatingButton;
    /**
     * Index of the chosen filter, -1 until onFilterApplied sets one; passed into the filter
     * screen's params when it is opened.
     */
    public int selectedFilterIndex = -1;
    /**
     * True while a page request is outstanding; the scroll listener clears it only once the item
     * count grows past previousTotal, and onError also clears it, so a second page is not
     * requested before the first has added rows or failed.
     */
    public boolean loading = true;
    /**
     * Item count recorded when the last page arrived; reset to 0 on each first-page load so the
     * next growth is detected.
     */
    public int previousTotal = 0;
    /**
     * 1-based page last requested; the scroll listener raises it before asking, and onError lowers
     * it again for a failed page call.
     */
    public int currentPage = 1;
    /**
     * Page count from the first-page response; 0 when the server sends an empty value, which stops
     * all further paging.
     */
    public int totalPageCount = 0;
    /**
     * Filled by onCancelOrderUpdate and passed as the first argument of cancelOrderByIdUnits in
     * onOkClicked; null until that callback has run.
     */
    public String reasonId;
    /**
     * Set when any filter is applied and not reset in this class; keeps the filter button visible
     * when a filtered first page comes back empty.
     */
    public boolean isFilerApllied = false;
    /**
     * Extra arguments passed to every detail screen opened from the list; carries the self-cancel
     * flag for legacy responses and is empty for new ones.
     */
    public Bundle bundleForOrderList;
    /**
     * Filter values from onFilterApplied: element 0 is sent as unit status and element 1 as time
     * spent, on first-page and later-page requests alike.
     */
    public String[] appliedFilters;
    public RelativeLayout viewAmountWithdraw;
    public TextView tvWithDraw, tvMsg;
    public static final String ORDER_PAGE_CUSTOMER_INFO = "ORDER_CUSTOMER_INFO";
    /**
     * Becomes true only after a valid customer-info response, which stops further customer-info
     * requests after later order responses.
     */
    public boolean isCustomerInfoFirstCall = false;

    /**
     * Returns a new instance for this fragment.
     */
    public static AllOrdersFragment newInstance() {
        return new AllOrdersFragment();
    }

    /**
     * A null bundle leaves arguments unset, so matchedOrderId finds no ORDERID and no order detail
     * opens on its own.
     */
    public static AllOrdersFragment newInstance(Bundle bundle) {
        AllOrdersFragment fragment = new AllOrdersFragment();
        if(bundle!=null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public int getToolbarMenu() {
        // Cut-over mode wins over the CBT check; otherwise CBT countries get 0 instead of a menu
        // resource.
        if (Util.isAppCutOverON()) {
            return R.menu.menu_accountpage;
        } else {
            return Util.isCbtCountryAvailable() ? 0 : R.menu.home_page_withoutsearch;
        }
    }

    @Override
    public void onNetworkConnected() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In CBT or cut-over mode the screen shows a back arrow in place of the hamburger menu.
        if (Util.isCbtCountryAvailable() || Util.isAppCutOverON()) {
            setNavigationIcon(R.drawable.ic_arrow_back_white);
            setShowHamburgerMenu(false);
        } else {
            setShowHamburgerMenu(true);
        }
        setToolbarTitle(Util.isAppCutOverON() ? getResources().getString(R.string.my_account) : getResources().getString(R.string.title_allorder));
        // 5003 when hosted in FashionActivity, else 5001; the value is only used by
        // SearchDialog.createDialog in onMenuItemClick.
        searchTheme = 5001;
        if (activity != null && activity instanceof FashionActivity) {
            searchTheme = 5003;
        }
        SingularHelper.trackBasicEventsData(activity, "Page View Event", getArguments(), getPageName(), isLoggedIn());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is reused when the view is recreated; isFreshFragment tells
        // onActivityCreated whether it must wire listeners and load page 1, so a reused view keeps
        // its list without a new request.
        if (fragmentView == null) {
            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.fragment_all_order_layout, container, false);
            tvWithDraw = fragmentView.findViewById(R.id.tvWithdrawClick);
            tvMsg = fragmentView.findViewById(R.id.tv_pending_amount_Why);
            tvMsg.setOnClickListener(this);
            tvWithDraw.setOnClickListener(this);
            // Wallet views are set up from stored data now and set up again after a valid
            // customer-info response.
            if (Util.isAppCutOverON() || FirebaseUtil.isWalletMigrationInfoShown()) {
                createWalletVisibility();
            }
        } else {
            isFreshFragment = false;
        }
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setup runs once per inflated view; a second run would add another scroll listener and
        // reload page 1.
        if (isFreshFragment) {
            allOrdersRecyclerView = (AllOrdersRecyclerView) fragmentView.findViewById(R.id.recyclerViewAllOrders);
            orderFilterFloatingButton = (FloatingActionButton) fragmentView.findViewById(R.id.orderFilterFloatingButton);
            allOrdersRecyclerView.setOnAllOrderClickListener(this);
            allOrdersRecyclerView.addOnScrollListener(new AllOrderScrollListener());
            currentPage = 1;
            fetchAllOrders(ORDER_FIRST_CALL, 1);
        }
    }


    private void doLogin(int index) {
        openLoginFragment(index, true, this);
    }

    /**
     * Returns true when no reminder timestamp is stored (default -1) or at least seven whole days
     * have passed since it. toDays truncates, so 6 days 23 hours gives 6 and returns false, while
     * exactly 7 days gives 7 and returns true.
     */
    private boolean checkSevenDaysAfterRemindMeClick() {
        long oldTimeStamp = -1;
        oldTimeStamp = PreferenceHandler.getLongValue(SQApplication.getSqApplicationContext(), "last_timestamp_remindmelater", oldTimeStamp);
        if (oldTimeStamp == -1) {
            return true;
        } else {
            long endTime = Calendar.getInstance().getTimeInMillis();
            long diff = endTime - oldTimeStamp;
            long diffInDays = TimeUnit.MILLISECONDS.toDays(diff);
            return diffInDays > 6 ? true : false;
        }

    }

    private void fetchAllOrders(int orderCallType, int page) {
        fetchAllOrders(orderCallType, page, null, null);
    }

    /**
     * Picks the request by the new-orders flag: the customer id for the new API, which also takes
     * the filters and bundle flag, or the pseudonym for the old one, which ignores unitStatus and
     * timeSpent. With no identifier stored no request is made; a first call then shows the empty
     * screen, a page call only hides the loader.
     */
    private void fetchAllOrders(int orderCallType, int page, String unitStatus, String timeSpent) {
        showLoader();
        // The button is hidden while a first page loads and is shown again by
        // initOrderFilterButton once the response is handled.
        if (orderCallType == ORDER_FIRST_CALL && orderFilterFloatingButton != null) {
            orderFilterFloatingButton.hide();
        }
        if (FirebaseUtil.isNewOrdersOn()) {
            String customerId = PreferenceHandler.getCustomerId(SQApplication.getSqApplicationContext());
            if (TextUtils.isEmpty(customerId)) {
                showEmptyScreen(orderCallType, true);
                hideLoader();
            } else {
                OrderModule.getInstance().getAllOrdersNew(orderCallType, SQApplication.getSqApplicationContext(), customerId, page,
                        unitStatus, timeSpent, FirebaseUtil.isBundleActive(), this);
            }
        } else {
            String pseudonym = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "pseudonym", "");
            if (TextUtils.isEmpty(pseudonym)) {
                showEmptyScreen(orderCallType, true);
                hideLoader();
            } else {
                OrderModule.getInstance().getAllOrders(orderCallType, SQApplication.getSqApplicationContext(), pseudonym, page, this);
            }
        }

    }

    @Override
    public void onComplete(Object callType, BaseResponseObject response) {
        super.onComplete(callType, response);
        // Non-Integer call types map to MIN_VALUE, which matches neither ORDER_FIRST_CALL nor
        // ORDER_PAGE_CALL.
        int requestType = Integer.MIN_VALUE;
        if (callType instanceof Integer) {
            requestType = (Integer) callType;
        }
        // Responses that arrive after the view is gone or the fragment is detached are dropped,
        // since every branch below touches views, resources or dialogs.
        if (getView() != null && isActivityLive() && isAdded()) {
            if (response instanceof TrackOrderResponseObject || response instanceof TrackOrderNewResponseObject) {
                trackOrderResponseHandled(requestType, response);
                // Customer info is requested after each order response until one yields a valid
                // session; its CustomerResponseNewObject is recognised by type in the last branch.
                if ((Util.isAppCutOverON() || FirebaseUtil.isWalletMigrationInfoShown()) && !isCustomerInfoFirstCall) {
                    getCustomerInfo();
                }
                hideLoader();
            } else if (response instanceof CancelOrderResponseObject) {
                CancelOrderResponseObject cancelOrderResponseObject = (CancelOrderResponseObject) response;
                if (cancelOrderResponseObject.isSuccess()) {
                    // Marks the cancelled units in the loaded list instead of reloading every
                    // page.
                    refreshAllOrders("cancel", cancelOrderResponseObject.getCancelledUnitIDs());
                    SouqDialog.newInstance().showWithOkButton(this, getString(R.string.cancel_order_dialog));
                    // A tracking failure is only logged, so it cannot stop the loader from being
                    // hidden below.
                    try {
                        HashMap<String, Object> hashMap = super.getTrackingBaseMap();
                        hashMap.put("ordercanceled", "1");
                        trackPageLoad(activity.getSupportFragmentManager(), this, hashMap, false);
                    } catch (Exception e) {
                        SouqLog.d("Error in cancel order tracking - AllOrder", e);
                    }
                } else {
                    // An empty failure message shows no dialog; the loader is still hidden.
                    String message = cancelOrderResponseObject.getMessage();
                    if (!TextUtils.isEmpty(message)) {
                        SouqDialog.newInstance().showWithOkButton(this, message);
                    }
                }
                hideLoader();
            } else if (response != null && response instanceof CustomerResponseNewObject) {
                // The session is stored and wallet views refreshed only for a valid response, but
                // the reminder check below runs whenever the migration flag is on.
                LoginSessionData sessionData = new LoginSessionData();
                sessionData = AppUtil.getInstance().getLoginData(sessionData, response);
                if (AppUtil.getInstance().isLoginValidResponse(sessionData)) {
                    AppUtil.getInstance().saveUserInfoPreference(sessionData);
                    createWalletVisibility();
                    isCustomerInfoFirstCall = true;
                }
                if (FirebaseUtil.isWalletMigrationInfoShown()) {
                    if (checkSevenDaysAfterRemindMeClick()) {
                        showWithdrawDialog();
                    }
                }
            }
        }
    }

    private void getCustomerInfo() {
        AppUtil.getInstance().getCustomerInfo(ORDER_PAGE_CUSTOMER_INFO, getActivity(), this);
    }

    /**
     * Delegates to AppUtil with the root view and both wallet text views; tvWithDraw and tvMsg
     * must already be bound, which onCreateView does before its own call.
     */
    private void createWalletVisibility() {
        AppUtil.getInstance().createWalletVisibility(fragmentView, tvWithDraw, tvMsg);
    }

    /**
     * Filtering exists only for the new orders API, so with the flag off the button stays hidden.
     */
    private void initOrderFilterButton() {
        if (FirebaseUtil.isNewOrdersOn()) {
            orderFilterFloatingButton.show();
            orderFilterFloatingButton.setOnClickListener(this);
        } else {
            orderFilterFloatingButton.hide();
        }
    }

    /**
     * Both response types give an orders list and a page string; only the legacy type supplies the
     * self-cancel flag. A first call with orders resets paging, shows the list and may open a
     * deep-linked order; a page call appends to the existing list. A first call with no orders
     * shows the empty screen, and an empty page call changes nothing.
     */
    private void trackOrderResponseHandled(int callType, BaseResponseObject response) {
        ArrayList<Orders> ordersList;
        String pageNumberge;
        if (response != null && response instanceof TrackOrderResponseObject) {
            TrackOrderResponseObject trackOrderResponseObject = (TrackOrderResponseObject) response;
            ordersList = trackOrderResponseObject.getOrders();
            bundleForOrderList = bundleForOrderDetail(trackOrderResponseObject);
            pageNumberge = trackOrderResponseObject.getPages();
        } else {
            // Anything that is not the legacy type is cast to the new type; onComplete calls this
            // only for one of the two.
            TrackOrderNewResponseObject trackOrderResponseObject = (TrackOrderNewResponseObject) response;
            ordersList = trackOrderResponseObject.getOrders();
            bundleForOrderList = new Bundle();
            pageNumberge = trackOrderResponseObject.getPages();
        }
        if (ordersList != null && ordersList.size() > 0) {
            if (ORDER_FIRST_CALL == callType) {

                // Only the first page sets the total; for example pages "3" lets the scroll
                // listener request pages 2 and 3, and an empty string gives 0.
                totalPageCount = TextUtils.isEmpty(pageNumberge) ? 0 : Integer.parseInt(pageNumberge);
            }
            int startPosition = 0;
            int size = 0;
            if (callType == ORDER_FIRST_CALL) {
                showEmptyScreen(callType, false);
                allOrdersRecyclerView.setData(ordersList);
                // Resetting loading to true and previousTotal to 0 makes the scroll listener first
                // see the new item count before it may page again.
                loading = true;
                previousTotal = 0;
                launchOrderDetail(ordersList);
            } else {
                // The new orders are added to the existing data list and the adapter is told of an
                // inserted range; with no adapter yet the page becomes the whole data set.
                RecyclerView.Adapter adapter = allOrdersRecyclerView != null ? allOrdersRecyclerView.getAdapter() : null;
                if (adapter != null) {
                    List<Object> data = allOrdersRecyclerView.getData();
                    if (data != null) {
                        startPosition = data.size() + 1;
                        data.addAll(ordersList);
                        size = ordersList.size();
                    }
                    adapter.notifyItemRangeInserted(startPosition, size);
                } else {
                    allOrdersRecyclerView.setData(ordersList);
                }
            }
            // Re-evaluated after every non-empty response, which undoes the hide done at the start
            // of a first-page load.
            initOrderFilterButton();

        } else if (callType == ORDER_FIRST_CALL) {
            showEmptyScreen(callType, true);
            // With no filter an empty list hides the button; with a filter the button stays so the
            // user can change it.
            if (!isFilerApllied) {
                orderFilterFloatingButton.hide();
            } else {
                initOrderFilterButton();
            }

        }
    }

    /**
     * Opens the detail screen for the order named by the ORDERID argument when it is in the first
     * page; it is called only for first-page results.
     */
    private void launchOrderDetail(ArrayList<Orders> ordersList) {
        String matchedOrderId = matchedOrderId(ordersList);
        if (!TextUtils.isEmpty(matchedOrderId)) {
            Bundle receivedArgs = getArguments();
            Bundle param;
            if (receivedArgs != null && receivedArgs.containsKey(IS_TRACK_ORDER)) {
                // The copy keeps the track-order flag and all other arguments and only adds the
                // matched id.
                param = new Bundle(receivedArgs);
                param.putString("ORDERID", matchedOrderId);
            } else {
                param = OrderDetailFragment.params(matchedOrderId);
            }
            OrderDetailFragment orderDetailFragment = OrderDetailFragment.newInstance(param);
            addToBackStack(activity, orderDetailFragment, true);
            // The listener makes a cancellation on the detail screen call onCancelOrderUpdate,
            // which reloads page 1.
            orderDetailFragment.setOnCancelOrderUpdateListener(this);
        }
    }

    private void sessionExpireMethod() {

    }

    /**
     * Compares the string form of each order id with the ORDERID argument, ignoring case, and
     * returns the first match; returns null when the argument is absent or no order matches.
     */
    private String matchedOrderId(ArrayList<Orders> ordersList) {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("ORDERID")) {
            String receivedOrderId = bundle.getString("ORDERID");
            String currentOrder;
            for (int i = 0; i < ordersList.size(); i++) {
                currentOrder = String.valueOf(ordersList.get(i).getId_order());
                if (!TextUtils.isEmpty(currentOrder) && currentOrder.equalsIgnoreCase(receivedOrderId)) {
                    return currentOrder;
                }
            }
        }
        return null;
    }

    /**
     * Carries the legacy response's self-cancel flag under enable_self_cancel into every detail
     * screen opened from the list.
     */
    private Bundle bundleForOrderDetail(TrackOrderResponseObject orders) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("enable_self_cancel", orders.hasSelfCancellation());
        return bundle;
    }

    /**
     * Only a BusinessError is marked handled and, on a first call, becomes the empty screen with
     * error tracking and a refreshed filter button. For every error loading is cleared, and a
     * failed page call rolls currentPage back by one, never below 1, so the next scroll trigger
     * asks for the same page again; super.onError runs last, after the handled flag is set.
     */
    @Override
    public void onError(Object callType, SQException exception) {
        if (exception != null && exception instanceof BusinessError) {
            int requestType = Integer.MIN_VALUE;
            if (callType instanceof Integer) {
                requestType = (Integer) callType;
            }
            exception.setIsHandeled(true);
            if (requestType == ORDER_FIRST_CALL) {
                showEmptyScreen(requestType, true);
                setErrorTracking(exception, true);
                initOrderFilterButton();
            }
        }
        loading = false;
        if (callType instanceof Integer && (Integer) callType == ORDER_PAGE_CALL) {
            currentPage = currentPage > 1 ? --currentPage : currentPage;
        }
        hideLoader();
        super.onError(callType, exception);
    }

    /**
     * The empty view shows only for a first call with isShow true; every other combination shows
     * the list, so a page call never blanks it.
     */
    private void showEmptyScreen(int callType, boolean isShow) {
        boolean isFirstOrder = (ORDER_FIRST_CALL == callType);
        if (getView() != null && fragmentView != null) {
            fragmentView.findViewById(R.id.relEmptyOrders).setVisibility((isShow && isFirstOrder) ? View.VISIBLE : View.GONE);
        }
        if (allOrdersRecyclerView != null)
            allOrdersRecyclerView.setVisibility((isShow && isFirstOrder) ? View.GONE : View.VISIBLE);

    }

    /**
     * Returns true for every item, including those passed on to the base class.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                SearchDialog searchDialog = new SearchDialog(activity);
                searchDialog.createDialog(this, "", 6002, searchTheme);
                searchDialog.show();
                break;
            case R.id.action_cart:
                // The cart screen receives this page's name as previousPage.
                Intent cartIntent = new Intent(activity, CheckoutActivity.class);
                cartIntent.putExtra("previousPage", getPageName());
                startActivity(cartIntent);
                break;
            default:
                super.onMenuItemClick(item);
        }
        return true;
    }

    @Override
    public void onOrderClick(View v, Orders orders, int orderPosition) {
        // The detail screen gets the order together with bundleForOrderList from the latest
        // response.
        OrderDetailFragment orderDetailFragment = OrderDetailFragment.newInstance(OrderDetailFragment.params(orders, bundleForOrderList));
        addToBackStack(activity, orderDetailFragment, true);
        orderDetailFragment.setOnCancelOrderUpdateListener(this);
    }

    @Override
    public void onTrackShipmentClick(View v, String trackingNumber, int orderPosition) {
        TrackDetailWebFragment trackDetailWebFragment = TrackDetailWebFragment.newInstance(TrackDetailWebFragment.params(trackingNumber));
        addToBackStack(activity, trackDetailWebFragment, true);
    }

    @Override
    public void onCancelOrderClick(View v, Orders orders, CancelOrderUnit orderUnit) {
        // Orders with several units go to a screen for choosing units; a single-unit order goes
        // straight to the confirm dialog for its one unit.
        if (orders.getUnits().size() > 1) {
            OrderSelfCancelMultiItemFragment orderSelfCancelMultiItemFragment = OrderSelfCancelMultiItemFragment.newInstance(OrderSelfCancelMultiItemFragment.params(orders));
            addToBackStack(activity, orderSelfCancelMultiItemFragment, true, true);
            orderSelfCancelMultiItemFragment.setOnCancelOrderUpdateListener(this);
        } else {
            cancelOrder(createCancelOrderUnit(orders));
        }

    }

    @Override
    public void onRatingBarClick(String imgUrl, Units orderUnit, long orderId, int positionRating) {
        // Packs the unit's title, item id, previous review text and rate reasons, the order id and
        // the tapped star position into the arguments of the rating screen.
        Bundle mBundle = new Bundle();
        mBundle.putString("imPath", imgUrl);
        mBundle.putString("productTitle", orderUnit.getTitle());
        mBundle.putString("productId", orderUnit.getId_item());
        mBundle.putString("idOrder", String.valueOf(orderId));
        mBundle.putInt("rating_star", positionRating);
        mBundle.putString("review_comments", orderUnit.getItem_review());
        mBundle.putIntegerArrayList("rating_reasong", orderUnit.getItem_rate_reasons());
        RateYourExperienceFragment rateYourExperienceFragment = RateYourExperienceFragment.getInstance(mBundle);
        addToBackStack(activity, rateYourExperienceFragment, true);
    }

    /**
     * Saves the unit for onOkClicked and asks for confirmation using
     * MobileConstants.ID_CANCEL_ORDER as request code; nothing is sent until OK is pressed.
     */
    private void cancelOrder(CancelOrderUnit orderUnit) {
        cancelOrderUnitGlobal = orderUnit;
        String title = orderUnit.getItemName();
        String message = getResources().getString(R.string.cancel_order_item, title);
        SouqDialog.newInstance().showWithOkCancelButton(this, message, MobileConstants.ID_CANCEL_ORDER);
    }

    @NonNull
    private CancelOrderUnit createCancelOrderUnit(Orders orders) {
        Units unit = orders.getUnits().get(0);
        CancelOrderUnit orderUnit = new CancelOrderUnit();
        orderUnit.setItemName(unit.getTitle());
        orderUnit.setOrderID(String.valueOf(orders.getId_order()));
        ArrayList<String> unitIds = new ArrayList<>();
        unitIds.add(unit.getId_order_unit());
        orderUnit.setUnitID(unitIds);
        orderUnit.setShipmentID(unit.getId_shipment());
        return orderUnit;
    }

    @Override
    public void onOkClicked(int requestCode) {
        // 11005 is the request code used for the withdrawal alert in showWithdrawDialog; every
        // other code takes the cancel-confirmation path.
        if (requestCode == 11005) {
            trackPopUpAlertButtonEvents("event49", getPageName(), getTrackingBaseMap());
            GAUtility.trackGACampaignForCustomOnClickEvents(SQApplication.getSqApplicationContext(), getPageName(), "walletWithDrawClicked", "wallet_withdraw");
            // Recording the time before leaving starts the seven-day pause checked by
            // checkSevenDaysAfterRemindMeClick.
            addCurrentTimeStamp();
            openWithDrawPage();
        } else {
            if (cancelOrderUnitGlobal != null) {
                showLoader();
                String orderId = cancelOrderUnitGlobal.getOrderID();
                String access_token = SqApiManager.getSharedInstance().getValueFromConstantDict("access_token");
                // The pending unit is cleared right after sending, so a later OK from any other
                // dialog cannot send the cancellation again.
                OrderModule.getInstance().cancelOrderByIdUnits(reasonId, cancelOrderUnitGlobal, activity, orderId, cancelOrderUnitGlobal.getUnitID(), cancelOrderUnitGlobal.getId_bundle(), access_token, this);
                cancelOrderUnitGlobal = null;
            }
        }
    }

    private void addCurrentTimeStamp() {
        long currentTimeStamp = Calendar.getInstance().getTimeInMillis();
        PreferenceHandler.putLongValue(SQApplication.getSqApplicationContext(), "last_timestamp_remindmelater", currentTimeStamp);
    }

    @Override
    public void onCancelClicked(int requestCode) {
        // Remind me later on the withdrawal alert also records the time, starting the same
        // seven-day pause; for the cancel confirmation it drops the pending unit.
        if (requestCode == 11005) {
            trackPopUpAlertButtonEvents("event50", getPageName(), getTrackingBaseMap());
            GAUtility.trackGACampaignForCustomOnClickEvents(SQApplication.getSqApplicationContext(), getPageName(), "walletRemindMeLaterClicked", "wallet_withdraw");
            addCurrentTimeStamp();
        } else {
            cancelOrderUnitGlobal = null;
        }
    }

    @Override
    public void onCancelOrderUpdate(String unitID, String orderId, ArrayList<String> bundleids) {
        this.reasonId = orderId;
        currentPage = 1;
        fetchAllOrders(ORDER_FIRST_CALL, 1);
    }

    /**
     * Empties the list and notifies the adapter before reloading, so stale rows disappear while
     * page 1 loads.
     */
    public void callbackRateThankYou() {

        if (allOrdersRecyclerView != null) {
            allOrdersRecyclerView.getData().clear();
            RecyclerView.Adapter adapter = allOrdersRecyclerView.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        currentPage = 1;
        fetchAllOrders(ORDER_FIRST_CALL, 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.orderFilterFloatingButton:
                sessionExpireMethod();
                AllOrderFilterFragment orderFilterFragment = AllOrderFilterFragment.newInstance(AllOrderFilterFragment.params(selectedFilterIndex));
                // Registers this fragment as target with request code 1 before the filter screen
                // is pushed.
                orderFilterFragment.setTargetFragment(this, 1);
                addToBackStack(activity, orderFilterFragment, true, false);
                break;
            case R.id.tvWithdrawClick:
                OmnitureHelper.trackEventAction("withdrawal clicked", null);
                openWithDrawPage();
                break;
            case R.id.tv_pending_amount_Why:
                showWhyDialog();
                break;
        }
    }

    private void showWhyDialog() {
        // The text comes from preferences; with none stored the tap does nothing.
        String msg = PreferenceHandler.getString(activity, "pending_amount_msg", null);
        if (!TextUtils.isEmpty(msg)) {
            SouqDialog.newInstance().showWithOkButton(this, msg);
        }

    }

    private void openWithDrawPage() {
        // Logged-out users are sent to login first; onLoginSuccess then reloads orders rather than
        // opening the withdrawal page.
        if (isLoggedIn()) {
            AppUtil.getInstance().openWithDrawPage(activity);
        } else {
            doLogin(3);
        }
    }

    /**
     * unitId must hold at least two entries: [0] unit status and [1] time spent. They stay in
     * appliedFilters so later page requests keep the same filter.
     */
    public void onFilterApplied(int filterIndex, String filterText, String[] unitId) {
        isFilerApllied = true;
        selectedFilterIndex = filterIndex;
        appliedFilters = unitId;
        if (allOrdersRecyclerView != null) {
            allOrdersRecyclerView.setTitleText(filterText);
        }
        currentPage = 1;
        fetchAllOrders(ORDER_FIRST_CALL, 1, appliedFilters[0], appliedFilters[1]);
    }

    private void showWithdrawDialog() {
        // The alert needs the wallet flag set, a logged-in user and a stored balance of at least 1
        // once formatting is stripped; for example an amount that parses to 0.5 shows nothing.
        int walletIsActiveForUser = PreferenceHandler.getBoolean(SQApplication.getSqApplicationContext(), "is_wallet_active", false) && isLoggedIn() ? 1 : 0;
        String withdrawalAmount = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "wallet_withdraw_formatted", "");
        if (!TextUtils.isEmpty(withdrawalAmount)) {
            String finalAmount = Utility.getUnFormattedPriceString(withdrawalAmount);
            String finalAmountWithoutCurrency = Utility.getUnFormattedPriceStringWithoutCurrency(withdrawalAmount);
            int enoughBalance = (Double.parseDouble(finalAmount) >= 1) ? 1 : 0;
            if (walletIsActiveForUser == 1 && enoughBalance == 1) {
                trackingPopUpImpression("eVar87", "Wallet_Withdraw", getTrackingBaseMap());
                GAUtility.trackGACampaignForCustomPagesImpressionHavingScreenEvent(SQApplication.getSqApplicationContext(), "Wallet_Withdraw", "walletPopupAppeared");
                // The message shows the amount without its currency.
                String message = String.format(activity.getResources().getString(R.string.msg_wallet_withdrawal_alert), finalAmountWithoutCurrency);
                String title = activity.getResources().getString(R.string.title_wallet_withdrawal_alert);
                SouqDialog.newInstance().showWithdrawAlert(this, message, 11005, title);
            }
        }
    }

    @Override
    public byte getDeepLinkPageId() {
        return 29;
    }

    /**
     * Adds campaign data from the fragment arguments to the base tracking map; the dialog handlers
     * above use this overridden map.
     */
    @Override
    public HashMap<String, Object> getTrackingBaseMap() {
        HashMap<String, Object> baseData = super.getTrackingBaseMap();
        Bundle bundle = this.getArguments();
        baseData = AppUtil.getCampaignData(bundle, baseData);
        return baseData;
    }

    @Override
    public String getPageName() {
        return "More:TrackMyOrders";
    }

    @Override
    public String getScreenName() {
        return "more_trackmyorders";
    }

    public void implementAutoLogin(Request request) {
        // Shows the loader and hands the given request to OrderModule for auto-login.
        showLoader();
        OrderModule.getInstance().autoLoginApiRequest(activity, request);
    }

    @Override
    public void onSuccessLogin() {
    }

    @Override
    public void onErrorLogin() {
    }

    @Override
    public void onLoginSuccess() {
        currentPage = 1;
        fetchAllOrders(ORDER_FIRST_CALL, 1);
    }

    /**
     * Requests the next page when the user scrolls near the end, using the shared paging fields;
     * it runs on scroll-state changes, not on every scrolled pixel.
     */
    public class AllOrderScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int visibleItemCount = recyclerView.getChildCount();
            int totalItemCount = linearLayoutManager.getItemCount();
            // The look-ahead is half the item count, capped at 20; for example 30 items give 15
            // and 60 items give 20.
            int halfItemCount = (totalItemCount / 2);
            halfItemCount = (halfItemCount >= 20) ? 20 : halfItemCount;

            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();

            // While a request is outstanding, wait for the count to exceed previousTotal before
            // another page may be requested.
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                }
            } else if ((totalItemCount - visibleItemCount) <= (firstVisibleItemPosition + halfItemCount)) {

                // Trigger example: 30 items, 5 on screen, first visible at 10 and a look-ahead of
                // 15 give 25 <= 25, so the next page is requested.
                currentPage++;
                // currentPage is raised before this check, so past totalPageCount each later
                // trigger only raises it again and logs.
                if (currentPage <= totalPageCount) {
                    // End has been reached
                    showLoader();
                    String unitStatus = null;
                    String timeSpent = null;
                    // Active filters are repeated on every page request so pages match the first
                    // one.
                    if (appliedFilters != null) {
                        unitStatus = appliedFilters[0];
                        timeSpent = appliedFilters[1];
                    }

                    fetchAllOrders(ORDER_PAGE_CALL, currentPage, unitStatus, timeSpent);
                    // Set only after the request goes out, so the next scroll event waits for the
                    // new rows.
                    loading = true;
                    SouqLog.d("Call for ALL_ORDER next page - " + currentPage);
                } else {
                    SouqLog.d("Call for ALL_ORDER illegal page - " + currentPage + "/" + totalPageCount);
                }
            }
            super.onScrollStateChanged(recyclerView, newState);
        }
    }

    /**
     * Updates units in the loaded orders in place, both plain units and units inside bundles, then
     * redraws the whole list. "return" marks a unit returned and not returnable, "cancel" marks it
     * cancelled, and any other action changes nothing; with no cancelled ids or no list nothing
     * happens.
     */
    private void refreshAllOrders(String cancelAction, ArrayList<String> cancelledUnitIDs) {
        if (cancelledUnitIDs != null && cancelledUnitIDs.size() > 0 && allOrdersRecyclerView != null) {
            showLoader();
            List<Object> data = allOrdersRecyclerView.getData();
            if (data != null && data.size() > 0) {
                for (Object object : data) {
                    if (object != null && object instanceof Orders) {
                        Orders orders = (Orders) object;
                        ArrayList<Units> units = orders.getUnits();
                        ArrayList<BundleUnit> bundleUnit = orders.getBundleUnit();
                        if (units != null && units.size() > 0) {
                            for (Units unit : units) {
                                // Ids are matched by exact string equality against the ids in the
                                // cancel response.
                                if (cancelledUnitIDs.contains(unit.getId_order_unit())) {
                                    if (cancelAction.equals("return")) {
                                        unit.setShipment_status("Returned");
                                        unit.setShipment_status_description("");
                                        unit.setShipment_status_message_key("SHIPMENT_STATUS_RETURNED");
                                        unit.setShipment_status_description_message_key("");
                                        unit.setUnit_status("Returned");
                                        unit.setEligibleToReturn(false);
                                    } else if (cancelAction.equals("cancel")) {
                                        unit.setShipment_status("Canceled");
                                        unit.setShipment_status_description("");
                                        unit.setShipment_status_message_key("SHIPMENT_STATUS_CANCELED");
                                        unit.setShipment_status_description_message_key("");
                                        unit.setUnit_status("cancelled");
                                    }
                                }
                            }
                        }
                        if (bundleUnit != null && bundleUnit.size() > 0) {
                            // Bundle units get the same status changes as plain units, so a
                            // cancelled item shows its new status wherever it is listed.
                            for (BundleUnit unit : bundleUnit) {
                                for (Units units1 : unit.getUnits()) {
                                    if (cancelledUnitIDs.contains(units1.getId_order_unit())) {
                                        if (cancelAction.equals("return")) {
                                            units1.setShipment_status("Returned");
                                            units1.setShipment_status_description("");
                                            units1.setShipment_status_message_key("SHIPMENT_STATUS_RETURNED");
                                            units1.setShipment_status_description_message_key("");
                                            units1.setUnit_status("Returned");
                                            units1.setEligibleToReturn(false);
                                        } else if (cancelAction.equals("cancel")) {
                                            units1.setShipment_status("Canceled");
                                            units1.setShipment_status_description("");
                                            units1.setShipment_status_message_key("SHIPMENT_STATUS_CANCELED");
                                            units1.setShipment_status_description_message_key("");
                                            units1.setUnit_status("cancelled");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }
            allOrdersRecyclerView.getAdapter().notifyDataSetChanged();
            hideLoader();

        }
    }
}
