/*
 * Collects five star ratings, requires each to be at least one whole star, and submits them
 * through LoginModule. onCreateView inflates the layout once, and init binds the rating bars and
 * the submit button. onClick reads the bars into a map keyed by rating name, checks it with
 * validateFeedbackPost, and then either sends the request or shows a toast. The response shows a
 * dialog tagged ID_LEAVE_FEEDBACK, and pressing OK on that dialog removes the screen through
 * onOkClicked.
 */
package com.belvovex.app.fragment.accounts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.LeaveFeedbackResponseObject;
import com.belvovex.app.R;
import com.belvovex.app.customview.dialog.SouqDialog;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.MobileConstants;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.module.LoginModule;

import java.util.HashMap;

public class LeaveFeedbackFragment extends BaseSouqFragment implements View.OnClickListener,
        SouqDialog.SouqDialogEventListener {

    public static LeaveFeedbackFragment newInstance() {
        return new LeaveFeedbackFragment();
    }

    public RatingBar ratingOverAllExp;
    public RatingBar ratingEasinessProduct;
    public RatingBar ratingEasinessPurchases;
    public RatingBar ratingLookAndFeel;
    public RatingBar ratingProductInfo;

    @Override
    public String getPageName() {
        return "More:Feedback";
    }

    @Override
    public int getToolbarMenu() {
        return 0;
    }

    @Override
    public void onNetworkConnected() {

    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    @Override
    public String getScreenName() {
        return "more_feedback";
    }

    /**
     * Campaign data is added only while an activity is attached; any exception is logged, and the
     * base map from the superclass is still returned.
     */
    @Override
    public HashMap<String, Object> getTrackingBaseMap() {
        HashMap<String, Object> trackingDataMap = super.getTrackingBaseMap();
        try {
            if (activity != null) {
                trackingDataMap = AppUtil.getCampaignData(null, trackingDataMap);
            }
        } catch (Exception e) {
            SouqLog.e("Error in tracking on Leave feedback page", e);
        }
        return trackingDataMap;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationIcon(R.drawable.ic_clear_white);
        setToolbarTitle(getResources().getString(R.string.feedback));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.feedback_layout, container, false);
            init(fragmentView);
        }
        return fragmentView;
    }


    private void init(View connectedView) {
        ratingOverAllExp = connectedView.findViewById(R.id.rating_overall_exp);
        ratingEasinessProduct = connectedView.findViewById(R.id.rating_products);
        ratingEasinessPurchases = connectedView.findViewById(R.id.rating_purchases);
        ratingProductInfo = connectedView.findViewById(R.id.rating_product_info);
        ratingLookAndFeel = connectedView.findViewById(R.id.rating_look_and_feel);
        Button submitBtn = connectedView.findViewById(R.id.btn_feedback_submit);
        submitBtn.setOnClickListener(this);
    }





    /**
     * The loader is hidden first, and the error is marked as not handled before the superclass
     * receives it.
     */
    @Override
    public void onError(Object tag, SQException error) {
        hideLoader();
        error.setIsHandeled(false);
        super.onError(tag, error);
    }

    /**
     * The superclass is not called here. Any LeaveFeedbackResponseObject counts as success,
     * whatever it contains; other response types only hide the loader.
     */
    @Override
    public void onComplete(Object tag, BaseResponseObject obj) {
        hideLoader();
        if (obj != null && obj instanceof LeaveFeedbackResponseObject) {
            SouqDialog.newInstance().showWithOkButton(this, R.string.feedback_success_message, MobileConstants.ID_LEAVE_FEEDBACK);
        }
    }

    /**
     * Only the OK press from the dialog tagged ID_LEAVE_FEEDBACK closes the page; other request
     * ids are ignored.
     */
    @Override
    public void onOkClicked(int requestId) {
        if (requestId == MobileConstants.ID_LEAVE_FEEDBACK) {
            BaseSouqFragment.removeFragmentFromStack(activity, getPageName());
        }
    }

    @Override
    public void onCancelClicked(int requestId) {

    }


    /**
     * Returns 0 when all five ratings are non-zero, otherwise the giveallratings string id; every
     * branch gives the same message, so the order only decides which check fires. The keys must
     * match those put in onClick, since a missing key would unbox null and throw.
     */
    private int validateFeedbackPost(HashMap<String, Integer> dataMap) {
        int resId = 0;
        if (dataMap.get("overallExpRating") == 0) {
            resId = R.string.giveallratings;
        } else if (dataMap.get("productEasinessRating") == 0) {
            resId = R.string.giveallratings;
        } else if (dataMap.get("purchaseEasinessRating") == 0) {
            resId = R.string.giveallratings;
        } else if (dataMap.get("productInfoRating") == 0) {
            resId = R.string.giveallratings;
        } else if (dataMap.get("lookAndFeelRating") == 0) {
            resId = R.string.giveallratings;
        }
        return resId;

    }

    @Override
    public void onClick(View connectedView) {

        int overAllExp;
        int easinessProduct;
        int easinessPurchases;
        int productInfo;
        int lookAndFeel;
        // The cast drops fractions: 0.5 stars becomes 0 and fails validation, and 4.5 becomes 4 in
        // the request.
        overAllExp = (int) ratingOverAllExp.getRating();
        easinessProduct = (int) ratingEasinessProduct.getRating();
        easinessPurchases = (int) ratingEasinessPurchases.getRating();
        productInfo = (int) ratingProductInfo.getRating();
        lookAndFeel = (int) ratingLookAndFeel.getRating();

        // The same map is validated and then sent as the request payload, so its key names are
        // what the request carries.
        HashMap<String, Integer> dataMap = new HashMap<>();
        dataMap.put("overallExpRating", overAllExp);
        dataMap.put("productEasinessRating", easinessProduct);
        dataMap.put("purchaseEasinessRating", easinessPurchases);
        dataMap.put("productInfoRating", productInfo);
        dataMap.put("lookAndFeelRating", lookAndFeel);
        int validationResult = validateFeedbackPost(dataMap);

        if (validationResult == 0) {
            LoginModule loginModule = new LoginModule();
            loginModule.leaveFeedbackMethod(activity, 0, dataMap, this);
            showLoader();
        } else {
            // Here validationResult is a string resource id, so Toast.makeText looks the text up
            // from resources.
            Toast.makeText(activity, validationResult, Toast.LENGTH_LONG).show();

        }
    }
}
