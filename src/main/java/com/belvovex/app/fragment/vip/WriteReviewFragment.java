/*
 * Shows a form for writing a product review, checks the input and posts it to the server. The
 * product comes from the page cache named in the arguments bundle. The form values go into a
 * string map that is handed to VipPageModule with this fragment as the callback. A loader covers
 * the request; a successful reply or an error hides it and shows a dialog whose OK button removes
 * the page from the stack.
 */
package com.belvovex.app.fragment.vip;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.SubmitReviewResponseObject;
import com.belvovex.app.R;
import com.belvovex.app.cache.VipHelper;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.businesslayer.module.VipPageModule;
import com.belvovex.businesslayer.utils.Utility;

import java.util.HashMap;

/**
 * Writing review page
 */
public class WriteReviewFragment extends BaseSouqFragment {
    /**
     * View references bound once by init; they are null until onCreateView has run.
     */
    public Button    btnSubmit;
    public EditText  reviewTitle;
    public EditText  advantages;
    public EditText  disadvantages;
    public EditText  reviewMinChar;
    public RatingBar ratingBar;
    /**
     * Its state is sent as the recommended value, yes or no.
     */
    public CheckBox  recommend;
    /**
     * Prompt to tap the rating bar; its colour turns to the warning colour when no rating is
     * given.
     */
    public TextView  tapMsg;

    public WriteReviewFragment() {
    }

    public static WriteReviewFragment newInstance(Bundle bundle) {
        WriteReviewFragment writeReviewFragment = new WriteReviewFragment();

        writeReviewFragment.setArguments(bundle);
        return writeReviewFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, binding and the submit listener happen once; later calls return the kept view
        // unchanged.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.write_review_layout, container, false);
            init(fragmentView);
            btnSubmit.setOnClickListener(submitClickRating);
        }
        return fragmentView;
    }

    private void init(View fragmentView) {
        this.btnSubmit = (Button) fragmentView.findViewById(R.id.btn_submit);
        this.reviewTitle = (EditText) fragmentView.findViewById(R.id.review_title);
        this.advantages = (EditText) fragmentView.findViewById(R.id.advantages);
        this.disadvantages = (EditText) fragmentView.findViewById(R.id.disadvantages);
        this.reviewMinChar = (EditText) fragmentView.findViewById(R.id.review_min);
        this.ratingBar = (RatingBar) fragmentView.findViewById(R.id.ratingBar);
        this.recommend = (CheckBox) fragmentView.findViewById(R.id.terms_n_codition_check);
        this.tapMsg = (TextView) fragmentView.findViewById(R.id.tapMsg);
    }

    @Override
    public String getPageName() {
        return WriteReviewFragment.class.getSimpleName();
    }

    @Override
    public String getScreenName() {
        return "writereviewfragment";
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationIcon(R.drawable.ic_clear_white);
        setToolbarTitle(getString(R.string.write_review));
    }

    /**
     * Reads the cached product at the stored index, then looks up a single-product entry keyed by
     * that product's toString, or by "singleItemVip" when none was found. A hit replaces the first
     * result. Without arguments it returns null.
     */
    private Product getCurrentVipData() {
        Bundle bundle = this.getArguments();
        Product product = null;
        if (bundle != null) {
            String vipDataCacheKey = bundle.getString("vipPageDataCacheKey");
            int productInCache = bundle.getInt("vipProductIndexInCache");
            product = VipHelper.getInstance(vipDataCacheKey).getCacheProduct(productInCache);
            String singleProductKey = (product == null) ? "singleItemVip" : product.toString();
            Product singleProduct = VipHelper.getInstance(vipDataCacheKey).getProductVipData(singleProductKey);
            if (singleProduct != null)
                product = singleProduct;
        }
        return product;
    }

    public final View.OnClickListener submitClickRating = new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {

                                                            submitReview();

                                                        }
                                                    };

    /**
     * post review on to server
     */
    private void submitReview() {
        Product vipProductData = getCurrentVipData();
        if (vipProductData != null) {
            // The rating is truncated, so 3.5 stars becomes 3 and 0.5 becomes 0, which counts as
            // no rating.
            int rating = (int) ratingBar.getRating();
            String productId = vipProductData.getIdItem();
            String customerId = String.valueOf(Utility.getCustomerId(activity));
            String title = reviewTitle.getText().toString();
            String advantedges = advantages.getText().toString();
            String disadvantages_str = disadvantages.getText().toString();
            String reviewMessage = reviewMinChar.getText().toString();

            // Checks run in order and only the first failing field is marked. A missing rating
            // hides a missing title until the next submit.
            if (rating == 0) {
                tapMsg.setTextColor(getResources().getColor(R.color.discount_background_color));
                tapMsg.requestFocus();
            } else if (title.isEmpty()) {
                reviewTitle.setError(getResources().getString(R.string.title_enter_review));
                reviewTitle.requestFocus();
            } else if (reviewMessage.length() < 100) {
                reviewMinChar.setError(getResources().getString(R.string.min_charcters_review));
                reviewMinChar.requestFocus();
            } else {
                // Resets the prompt colour that a previous zero rating may have changed.
                tapMsg.setTextColor(getResources().getColor(R.color.rating_bar_blank));
                // call service to post review
                VipPageModule vpModule = new VipPageModule();
                boolean recommendFlag = recommend.isChecked();
                String check = "";
                // The check box state is sent as the text yes or no.
                check= (recommendFlag == true)?"yes":"no";
                HashMap<String, String> reviewData = new HashMap<String, String>();
                reviewData.put("productId", productId);
                reviewData.put("customerId", customerId);
                reviewData.put("title", title);
                reviewData.put("reviewAdvantage", advantedges);
                reviewData.put("reviewDisadvantage", disadvantages_str);
                reviewData.put("rating", String.valueOf(rating));
                reviewData.put("reviewDetails", reviewMessage);
                reviewData.put("recommended", check);



                // Request tag 0 with this fragment as callback; the reply arrives in onComplete or
                // onError.
                vpModule.postReviewRating(0, activity, reviewData, this);
                // The loader stays up until one of those callbacks hides it.
                showLoader();

            }

        }

    }

    @Override
    public void onComplete(Object requestTag, BaseResponseObject baseResponseObject) {
        super.onComplete(requestTag, baseResponseObject);
        hideLoader();
        if (baseResponseObject instanceof SubmitReviewResponseObject) {
            SubmitReviewResponseObject reviewResponseObject = (SubmitReviewResponseObject) baseResponseObject;
            // Any other success value only hides the loader; no message is shown and the page
            // stays open.
            if (reviewResponseObject.getSuccess() == 1) {
                showDialog(reviewResponseObject.getMessage());



            }


        }

    }

    @Override
    public void onError(Object requestTag, SQException ex) {
        super.onError(requestTag, ex);
        hideLoader();
        // Any error shows its details and, through the dialog, closes the page.
        showDialog(ex.getErrorDetails());

    }

    private void showDialog(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);

        // add a button
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // getPageName is the simple class name, and it identifies this fragment in the
                // stack.
                removeFragmentFromStack(activity, getPageName());
            }
        });
        // create and show the alert dialog
        AlertDialog dialog = builder.create();
        dialog.show();

    }

}
