/*
 * After a successful review, shows the submitted title, comment and star value taken from the
 * arguments, then requests page 1 (size 10) of products still to be reviewed. onComplete puts the
 * first returned product in a card whose rating bar opens RateYourExperienceFragment. When more
 * than one product is returned, it also shows a link that opens YourReviewsListFragment with the
 * whole list. The action_bookmark menu item and a back press on this page both pop the stack to
 * AllOrdersFragment, then notify an existing one or push a new one. On fresh creation it also
 * resets "RATE_TIMESTAMP" to 0 unless the flow came from a deep link, and it removes the custom
 * dialog's page from the stack.
 */
package com.belvovex.app.fragment.orders;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;

import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.NextProductResponseObject;
import com.belvovex.apimanager.response.rateexperience.RateExpNextProduct;
import com.belvovex.apimanager.response.rateexperience.RateExpNextProductList;
import com.belvovex.app.R;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.ImageUtil;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.module.OrderModule;
import com.belvovex.businesslayer.utils.PreferenceHandler;

import java.util.HashMap;
import java.util.List;

/**
 * first page after rating
 */

public class RateYourExpThankYouFragment extends BaseSouqFragment implements View.OnClickListener{
    public AppCompatTextView txtReviewMsg,txtProductTitle,txtNextItemTitle,txtRateOtherProduct;
    public RatingBar ratingBarThankYou,ratingBarNextItem;
    public CardView cardViewNextItem;
    public ImageView imgViewToShow;
    /**
     * Holds the last next-product response and stays null until one arrives; onClick forwards it
     * as it is.
     */
    public RateExpNextProductList rateExpNextProductList;
    /**
     * Request tag that identifies the next-product call in the callbacks.
     */
    public final static int NEXT_PRODUCT_CALL=8001;

    public static RateYourExpThankYouFragment getInstance(Bundle inputBundle){
        RateYourExpThankYouFragment rateYourExpThankYouFragment=new RateYourExpThankYouFragment();
        rateYourExpThankYouFragment.setArguments(inputBundle);
        return rateYourExpThankYouFragment;
    }

    @Override
    public String getPageName() {
        return "Review Thank You Page";
    }

    @Override
    public String getScreenName() {
        return "review_thank_you_page";
    }

    @Override
    public void onNetworkConnected() {

    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    @Override
    public int getToolbarMenu() {
        return R.menu.menu_editprofile;
    }

    private void init(View viewFill){
        ratingBarThankYou=viewFill.findViewById(R.id.ratingBarThankyou);
        txtProductTitle=viewFill.findViewById(R.id.txtProductTitle);
        txtReviewMsg=viewFill.findViewById(R.id.txtReviewMsg);
        cardViewNextItem=viewFill.findViewById(R.id.cardViewNextItem);
        // Hidden until a response brings at least one product.
        cardViewNextItem.setVisibility(View.GONE);
        imgViewToShow=viewFill.findViewById(R.id.imgViewToShow);
        txtNextItemTitle=viewFill.findViewById(R.id.txtNextItemTitle);
        ratingBarNextItem=viewFill.findViewById(R.id.ratingBarNextItem);
        txtRateOtherProduct=viewFill.findViewById(R.id.txtRateOtherProduct);
    }

    private void initListener(){
        txtRateOtherProduct.setOnClickListener(this);
    }

    @Override
    public boolean onMenuItemClick(final MenuItem item) {

        // The action_bookmark item pops the stack to AllOrdersFragment with flag 0, then notifies
        // that fragment or recreates it; super's result is still returned.
        if (item.getItemId() == R.id.action_bookmark) {
            BaseSouqFragment.removeFragmentFromStack(activity, new AllOrdersFragment().getPageName(), 0);
            notifyOrderListFragment();
        }
        return super.onMenuItemClick(item);
    }

    /**
     * Walks the back stack from index 0 upward, and the first AllOrdersFragment found gets
     * callbackRateThankYou, which ends the walk. If none is found, it removes the review-item page
     * and pushes a new AllOrdersFragment. It returns true on both paths, so handleBackPress always
     * consumes back for this page.
     */
    private boolean notifyOrderListFragment() {

        FragmentManager stack = activity.getSupportFragmentManager();
        int backStackEntryCount = stack.getBackStackEntryCount();
        for (int i = 0; i < backStackEntryCount; i++) {
            BaseSouqFragment botFrg = activity.getFragmentAtPosition(stack, i);
            if (botFrg != null && botFrg instanceof AllOrdersFragment) {
                AllOrdersFragment allOrdersFragment = (AllOrdersFragment) botFrg;
                allOrdersFragment.callbackRateThankYou();
            	return true;
            }
        }
    
        //at this point none of the fragments are showing order list so add one 
        BaseSouqFragment.removeFragmentFromStack(activity, new RateYourExperienceFragment().getPageName());
        AllOrdersFragment allOrdersFragment = AllOrdersFragment.newInstance();
        addToBackStack(activity, allOrdersFragment, true);

        return true;
    }

    /**
     * The access token is read at call time. The result comes back through onComplete or onError
     * tagged NEXT_PRODUCT_CALL, and this class only ever asks for page 1.
     */
    private void requestApi(int pageNo){

        String accessToken = SqApiManager.getSharedInstance().getValueFromConstantDict("access_token");
        int pageSize = 10;
        OrderModule.getInstance().getReviewNextProduct(NEXT_PRODUCT_CALL, activity, accessToken,pageNo,pageSize, this);

    }

    private void setNextProductView(final RateExpNextProduct rateExpNextProduct){
        cardViewNextItem.setVisibility(View.VISIBLE);

        // Only the first XL image is used; an empty XL list gives no image URL.
        String imgUrl = rateExpNextProduct.getImage().getXL().isEmpty() ? null : rateExpNextProduct.getImage().getXL().get(0);

        String productTitle = rateExpNextProduct.getProductTitle();
        ImageUtil imageUtil=ImageUtil.getInstance();
        imageUtil.loadImage(imageUtil.getRequestManager(this),imgUrl, imgViewToShow);
        txtNextItemTitle.setText((TextUtils.isEmpty(productTitle) ? "" : productTitle));

        // The listener holds on to this product. It does not check fromUser, so rating > 0 is what
        // ignores the reset below. The bundle carries no deep-link flag, so the next thank-you
        // page reads false and resets RATE_TIMESTAMP.
        ratingBarNextItem.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if(rating>0) {
                    String imgUrl = rateExpNextProduct.getImage().getXL().isEmpty() ? null : rateExpNextProduct.getImage().getXL().get(0);
                    String productTitle = rateExpNextProduct.getProductTitle();
                    String productId = rateExpNextProduct.getProductId();
                    String idOrder = rateExpNextProduct.getOrderId();

                    Bundle bundle =new Bundle();
                    bundle.putString("imPath",imgUrl);
                    bundle.putString("productTitle",productTitle);
                    bundle.putString("productId",productId);
                    bundle.putString("idOrder",idOrder);
                    bundle.putInt("rating_star", (int) rating);

                    BaseSouqFragment rateFragment = RateYourExperienceFragment.getInstance(bundle);
                    addToBackStack(activity,rateFragment,true);
                    // Setting 0 fires this listener again, but rating > 0 fails, so the form is
                    // not pushed a second time.
                    ratingBar.setRating(0f);
                }
            }
        });

    }

    /**
     * Tracking failures are logged so they cannot break the page.
     */
    private void tracking(){

        try {
            HashMap<String,Object> curTrackingMap =  AppUtil.getTrackingBaseContextDataMap(activity);
            trackPageLoad(activity.getSupportFragmentManager(),this,curTrackingMap,false);
        }catch (Exception e){
            SouqLog.e(RateYourExperienceFragment.class.getName()+" tracking()", e);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.rate_your_experience));
        setNavigationIcon(R.drawable.ic_done_white);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only for a new view; returning from the back stack neither refills the view nor repeats
        // the request.
        if (isFreshFragment) {

            Bundle bundle = getArguments();
            if (bundle != null) {
                // A missing key gives 0 stars.
                int ratingValue = bundle.getInt("rating_value");
                String review_comments = bundle.getString("review_comments");
                String productTitle = bundle.getString("productTitle");

                txtProductTitle.setText(productTitle);
                txtReviewMsg.setText((TextUtils.isEmpty(review_comments) ? "" : review_comments));
                ratingBarThankYou.setRating(ratingValue);

                requestApi(1);
                boolean isFromDeeplink = bundle.getBoolean("is_from_deeplink",false);
                if(!isFromDeeplink) {
                    // Clears the timestamp that RateYourExpCustomDialog stored when it was shown.
                    PreferenceHandler.putLongValue(activity, "RATE_TIMESTAMP", 0);
                }
            }

            tracking();
            // A throwaway dialog instance is made only to get its page name (its class's simple
            // name), which is then removed from the stack.
            if(activity!=null){
                RateYourExpCustomDialog rateYourExpCustomDialog=new RateYourExpCustomDialog();
                BaseSouqFragment.removeFragmentFromStack(activity,rateYourExpCustomDialog.getPageName());
            }

        }

    }

    /**
     * Returns true only when frag's page name matches this page's name, ignoring case; any other
     * page, or an exception, gives false so the caller handles back.
     */
    public  boolean handleBackPress(final BaseSouqFragment frag){
        try {
            String pageName=frag.getPageName();
            if(pageName!=null&&pageName.equalsIgnoreCase(getPageName())){
                //After clicking on write thank review again click then our aim is to close all the reviews page and go back to 'AllOrdersFragment'
                BaseSouqFragment.removeFragmentFromStack(activity,new AllOrdersFragment().getPageName(),0);
                return notifyOrderListFragment();
            }
        }catch(Exception e){
            SouqLog.e("RateYourExpThankYouFragment handleBackPress()", e);
        }
        return false;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (fragmentView == null) {
            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.rate_your_exp_thank_you_layout, container, false);
            init(fragmentView);
            initListener();
        } else {
            isFreshFragment = false;

        }

        return fragmentView;
    }

    @Override
    public void onError(Object tag, SQException e) {
        super.onError(tag,e);
    }

    @Override
    public void onComplete(Object tag, BaseResponseObject responseObject) {
        super.onComplete(tag,responseObject);

        // Only next-product responses are handled here; errors go to super alone, and the card
        // stays hidden.
        if (responseObject instanceof NextProductResponseObject) {
            rateExpNextProductList=((NextProductResponseObject)responseObject).getRateExpNextProductList();
            if(rateExpNextProductList!=null&&rateExpNextProductList.getNextProductList()!=null){
                List<RateExpNextProduct> nextProductList=rateExpNextProductList.getNextProductList();
                if(nextProductList!=null&&nextProductList.size()>0){
                    RateExpNextProduct rateExpNextProduct=nextProductList.get(0);
                    setNextProductView(rateExpNextProduct);
                    // For example, with 3 products the card shows the first one and the link
                    // appears; with 1 product only the card is shown.
                    if(nextProductList.size()>1)
                        txtRateOtherProduct.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    /**
     * The forwarded list is null if no next-product response has arrived yet.
     */
    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.txtRateOtherProduct){
            Bundle bundle=new Bundle();
            bundle.putSerializable("nxtProList",rateExpNextProductList);
            BaseSouqFragment fragment= YourReviewsListFragment.getInstance(bundle);
            addToBackStack(activity,fragment,true);
        }
    }


}
