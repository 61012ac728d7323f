/*
 * Review form: a recycler view holds the header built from the arguments, the reason list and the
 * submit callback. On a fresh view it sets the header and empty data, registers this fragment as
 * the submit listener and requests the reasons for the product (REVIEW_REASON); that response
 * fills the recycler. doSubmit checks the input and sends the rating (REVIEW_RATING). On success 1
 * it pushes RateYourExpThankYouFragment with the title, comments, rating and deep-link flag; any
 * other value shows the error details. A back press on this page scans the back stack to choose
 * between popping to the thank-you page and popping to AllOrdersFragment.
 */
package com.belvovex.app.fragment.orders;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.ProductReviewRateResponseObject;
import com.belvovex.apimanager.response.ProductReviewReasonsResponseObject;
import com.belvovex.app.R;
import com.belvovex.app.customview.dialog.SouqDialog;
import com.belvovex.app.customview.recyclerview.RateYourExpRecyclerView;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.module.OrderModule;

import java.util.HashMap;
import java.util.List;

/**
 * check list fragment for rating
 */

public class RateYourExperienceFragment extends BaseSouqFragment implements RateYourExpRecyclerView.SubmitCallBackListener{
    /**
     * Argument keys shared with the pages that open this form and with the thank-you page; callers
     * write the star value under "rating_star".
     */
    public static final String ID_ORDER="idOrder";
    public static final String PRODUCT_TITLE="productTitle";
    public static final String PRODUCT_ID="productId";
    public static final String PRODUCT_IMAGE="imPath";
    public static final String RATING_STAR="rating_star";
    public static final String RATING_REASON="rating_reasong";
    public static final String RATING_VALUE="rating_value";
    public static final String REVIEW_COMMENTS="review_comments";
    public RateYourExpRecyclerView rateYourExpRecyclerView;
    /**
     * Request tags that tell the reasons response and the rating response apart in the callbacks.
     */
    public final static int REVIEW_REASON=520,REVIEW_RATING=1032;
    /**
     * Saved at submit time so the success response can pass it on to the thank-you page.
     */
    public int ratingValue;
    /**
     * Saved together with ratingValue for the same reason.
     */
    public String reviewComments;

    public static RateYourExperienceFragment getInstance(Bundle bundle){
        RateYourExperienceFragment rateYourExperienceFragment=new RateYourExperienceFragment();
        rateYourExperienceFragment.setArguments(bundle);
        return rateYourExperienceFragment;
    }

    @Override
    public String getPageName() {
        return "Review Item Page";
    }

    @Override
    public String getScreenName() {
        return "review_item_page";
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    @Override
    public void onNetworkConnected() {

    }

    @Override
    public int getToolbarMenu() {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (fragmentView == null) {
            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.rate_your_exp_recycler_layout, container, false);
        } else {
            isFreshFragment = false;
        }
        return fragmentView;
    }

    @Override
    public void onError(Object tag, SQException e) {
        super.onError(tag,e);
        // The loader is hidden after a failure of either request.
        hideLoader();
    }

    @Override
    public void onComplete(Object tag, BaseResponseObject responseObject) {
        super.onComplete(tag, responseObject);
        if(responseObject instanceof ProductReviewReasonsResponseObject){
            // The raw list from the response goes straight to the recycler, which replaces the
            // empty data set at view creation.
            List reasonsList=((ProductReviewReasonsResponseObject)responseObject).getReasonsList();
            rateYourExpRecyclerView.setData(reasonsList);
        }else if(responseObject instanceof ProductReviewRateResponseObject) {
            ProductReviewRateResponseObject productReviewRateResponseObject=(ProductReviewRateResponseObject)responseObject;
            // A success value of 1 means the review was saved; any other value shows the server's
            // error details, and the user stays on the form.
            if(1==productReviewRateResponseObject.getSuccess()){
                Bundle bundle = getArguments();
                // Relies on arguments being present at this point.
                String productTitle = bundle.getString(PRODUCT_TITLE);
                boolean isFromDeeplink = bundle.getBoolean("is_from_deeplink",false);
                Bundle bundleReview=new Bundle();
                bundleReview.putString(PRODUCT_TITLE,(TextUtils.isEmpty(productTitle)?"":productTitle));
                bundleReview.putString(REVIEW_COMMENTS,reviewComments);
                bundleReview.putInt(RATING_VALUE,ratingValue);
                bundleReview.putBoolean("is_from_deeplink",isFromDeeplink);

                BaseSouqFragment fragment = RateYourExpThankYouFragment.getInstance(bundleReview);
                addToBackStack(activity,fragment,true);

            }else{
                showDialogForError(productReviewRateResponseObject.getErrorDetails());
            }
        }
        // Runs after either response type, so the loader shown at submit is always hidden.
        hideLoader();
    }

    @Override
    public void doSubmit(int rating,HashMap<Integer,String> reason,String reviewComments) {
        // Checks run in order: no star prompts for a rating, then 1 to 3 stars with an empty
        // reason map prompts for a reason, while a null map passes. For example, 2 stars with no
        // reason is blocked, and 4 stars with reasons is sent with the reasons cleared.
        if(rating<=0){
            SouqDialog.newInstance().showWithOkButton(activity,getString(R.string.fill_rating));
            return;
        }
        if(rating<=3&&reason!=null&&reason.size()==0){
            SouqDialog.newInstance().showWithOkButton(activity,getString(R.string.please_select_appropriate_reason));
            return;
        }
        this.ratingValue = rating;
        this.reviewComments = reviewComments;

        Bundle bundle = getArguments();
        String accessToken = SqApiManager.getSharedInstance().getValueFromConstantDict("access_token");
        String orderId = bundle.getString(ID_ORDER);
        // Ratings above 3 are sent without reasons.
        if(rating>3&&reason!=null)
            reason.clear();
        showLoader();
        String productId="";
        if(bundle!=null)
        productId=bundle.getString(PRODUCT_ID);
        OrderModule.getInstance().getReviewRating(REVIEW_RATING, activity, accessToken,productId,orderId,reason,rating,reviewComments, this);
        // The keyboard is hidden after the request is started.
        AppUtil.hideKeyBoard(activity,rateYourExpRecyclerView);
    }

    private void tracking(){

        try {
            HashMap<String,Object> curTrackingMap =  AppUtil.getTrackingBaseContextDataMap(activity);
            trackPageLoad(activity.getSupportFragmentManager(),this,curTrackingMap,false);
        }catch (Exception e){
            SouqLog.e(RateYourExperienceFragment.class.getName()+" tracking()", e);
        }
    }

    /**
     * Consumes back only for this page, and notifyOrderListFragment chooses what to pop; DEFAULT
     * or an exception gives false.
     */
    public boolean handleBackPress(BaseSouqFragment frg){

        try {
            String frgName = frg.getPageName();

            if(frgName!= null && frgName.equalsIgnoreCase(getPageName())){

                PageAction pageAction =    notifyOrderListFragment();
                switch (pageAction){

                    case THANKYOU:
                        /*
                        * Review your experience , thank you page , remove this if present
                        * Writing review thank you again and again click our aim is to close the current page
                        * */
                        String pageNameOrder = new RateYourExpThankYouFragment().getPageName();
                        BaseSouqFragment.removeFragmentFromStack(activity,pageNameOrder,0);
                        return true;

                    case ALLORDER:
                        /*Going back after  review your experience , thank you page,
                        * our aim is to close all the reviews page and go back to 'AllOrdersFragment'*/
                        String thankYouPage = new AllOrdersFragment().getPageName();
                        BaseSouqFragment.removeFragmentFromStack(activity,thankYouPage,0);
                        return true;

                    case DEFAULT:
                    default:
                        return false;

                }
            }
        }catch(Exception e){
            SouqLog.e("RateYourExpFragment handleBackPress()", e);
        }
        return false;
    }

    public enum PageAction{
        DEFAULT,
        ALLORDER,
        THANKYOU
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.rate_your_experience));
        setNavigationIcon(R.drawable.ic_clear_white);
    }

    /**
     * Walks indices 0 upward. The first AllOrdersFragment found while the result is still DEFAULT
     * is notified and sets ALLORDER, and any RateYourExpThankYouFragment sets THANKYOU, which
     * overrides ALLORDER. For example, [AllOrders, ThankYou, ReviewItem] notifies AllOrders and
     * returns THANKYOU; [ThankYou, AllOrders] returns THANKYOU without notifying; with neither
     * page present it returns DEFAULT.
     */
    private PageAction notifyOrderListFragment() {
        PageAction pageAction = PageAction.DEFAULT;
        FragmentManager stack = activity.getSupportFragmentManager();
        int backStackEntryCount = stack.getBackStackEntryCount();
        for (int i = 0; i < backStackEntryCount; i++) {
            BaseSouqFragment botFrg = activity.getFragmentAtPosition(stack, i);
            if (botFrg != null && botFrg instanceof AllOrdersFragment
                    && pageAction == PageAction.DEFAULT) {
                pageAction = PageAction.ALLORDER;
                AllOrdersFragment allOrdersFragment = (AllOrdersFragment) botFrg;
                allOrdersFragment.callbackRateThankYou();
            }
            if (botFrg != null && botFrg instanceof RateYourExpThankYouFragment){
                pageAction = PageAction.THANKYOU;
            }
        }

        return pageAction;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only for a new view; the recycler is looked up on the view that was just created.
        if(isFreshFragment){
            View containerView=getView();
            if(containerView!=null) {
                rateYourExpRecyclerView = containerView.findViewById(R.id.ratingRecycler);

                Bundle bundle = getArguments();
                if(bundle!=null){
                    rateYourExpRecyclerView.setHeaderData(bundle);
                    // Starts with no reasons until the reasons response arrives in onComplete.
                    rateYourExpRecyclerView.setData(null);
                    rateYourExpRecyclerView.setSubmitCallBackListener(this);
                    String productId = bundle.getString(PRODUCT_ID);
                    OrderModule.getInstance().getReviewReasonsByProductId(REVIEW_REASON,activity,productId,this);
                }


            }

            // Page-load tracking runs once per new view.
            tracking();
        }

    }
}
