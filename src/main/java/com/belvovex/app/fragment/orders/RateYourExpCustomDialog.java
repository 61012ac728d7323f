/*
 * Shows one product from a serializable list passed in the arguments and turns the user's star tap
 * into a move to the rating form. onCreateView inflates and binds the views once; onViewCreated
 * then, only for a freshly inflated view, reads the deep-link flag, stores the current time in
 * seconds under "RATE_TIMESTAMP" when not from a deep link, and fills the view from the
 * "nxtProList" argument. A rating above zero made by the user builds a bundle for
 * RateYourExperienceFragment, pushes it, resets the bar and dismisses. The static shown flag is
 * set in show and cleared in onDismiss, so all instances share it.
 */
package com.belvovex.app.fragment.orders;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;

import com.belvovex.apimanager.response.rateexperience.RateExpNextProduct;
import com.belvovex.apimanager.response.rateexperience.RateExpNextProductList;
import com.belvovex.app.R;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.mobileutils.ImageUtil;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.utils.PreferenceHandler;

import java.util.Calendar;
import java.util.List;

/**
 * Dialog asking the user to rate the next product
 */

public class RateYourExpCustomDialog extends BaseSouqFragment implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {
    /**
     * Static, so there is one flag for the whole process: true after show returns, false after any
     * dismissal.
     */
    public static boolean shown;
    public RatingBar ratingBar;
    public AppCompatTextView txtProductTitle;
    public ImageView ivProduct;
    /**
     * Set only by fillView; while it is null, onRatingChanged does nothing.
     */
    public RateExpNextProduct rateExpNextProduct;
    /**
     * Read from the arguments in onViewCreated and forwarded to the rating form under
     * IS_FROM_DEEPLINK.
     */
    public boolean isFromDeeplink;
    public static final String IS_FROM_DEEPLINK="is_from_deeplink";

    /**
     * Only the first product of the list is shown and rated, with its first XL image URL (none
     * when that image list is empty).
     */
    private void fillView(List<RateExpNextProduct> nextProductList){
        // The caller has already checked that the list holds at least one element.
        rateExpNextProduct=nextProductList.get(0);

        txtProductTitle.setText(rateExpNextProduct.getProductTitle());

        String imgUrl = rateExpNextProduct.getImage().getXL().isEmpty() ? null : rateExpNextProduct.getImage().getXL().get(0);

        ImageUtil imageUtil=ImageUtil.getInstance();
        imageUtil.loadImage(imageUtil.getRequestManager(this),imgUrl, ivProduct);

        // The listener is attached only after a product is bound, so without data the bar never
        // navigates.
        ratingBar.setOnRatingBarChangeListener(this);
    }

    /**
     * Expects "nxtProList" holding a RateExpNextProductList and, optionally, the IS_FROM_DEEPLINK
     * boolean.
     */
    public static RateYourExpCustomDialog getInstance(Bundle inputBundle){
        RateYourExpCustomDialog exp=new RateYourExpCustomDialog();
        exp.setArguments(inputBundle);
        return exp;
    }

    private void initView(View viewToFillData) {
        txtProductTitle = viewToFillData.findViewById(R.id.txtProductTitle);

        AppCompatTextView txtCancel = viewToFillData.findViewById(R.id.txtCancel);
        txtCancel.setOnClickListener(this);

        ratingBar=viewToFillData.findViewById(R.id.ratingBar);
        ivProduct = viewToFillData.findViewById(R.id.ivProduct);
    }

    /**
     * Makes no request: it only fills the view when the list exists and is non-empty, otherwise
     * the layout defaults stay and the bar gets no listener.
     */
    private void isApiRequestRequired(Bundle nextProductBundle) {
        RateExpNextProductList rateExpNextProductList= (RateExpNextProductList) nextProductBundle.getSerializable("nxtProList");

        if(rateExpNextProductList==null||rateExpNextProductList.getNextProductList()==null)
            return;

        List<RateExpNextProduct> nextProductList=rateExpNextProductList.getNextProductList();

        if(nextProductList!=null&&nextProductList.size()>0){
            fillView(nextProductList);
        }
    }

    @Override
    public String getPageName() {
        return RateYourExpCustomDialog.class.getSimpleName();
    }

    @Override
    public String getScreenName() {
        return null;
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

    /**
     * Only the cancel text closes the dialog; onDismiss then clears shown.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.txtCancel) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept across view recreation, and isFreshFragment tells onViewCreated whether
        // to bind and fill again.
        if (fragmentView == null) {
            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.rate_your_exp_custom_dialog_layout, container, false);

            final Dialog dialog = getDialog();
            // The title feature is removed only when a dialog window exists.
            if (dialog != null)
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

            initView(fragmentView);

        } else {
            isFreshFragment = false;
        }

        return fragmentView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        shown=false;
        super.onDismiss(dialog);
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        try {

            // The fromUser check ignores programmatic changes such as the reset below, and rating
            // > 0 ignores a cleared bar. For example, tapping the fourth star gives 4.0 and
            // "rating_star" 4, while 3.5 is truncated to 3.
            if(rateExpNextProduct!=null&&rating>0&&fromUser) {
                String imgUrl = rateExpNextProduct.getImage().getXL().isEmpty() ? null : rateExpNextProduct.getImage().getXL().get(0);
                String productId = rateExpNextProduct.getProductId();
                String idOrder = rateExpNextProduct.getOrderId();
                String productTitle=rateExpNextProduct.getProductTitle();

                Bundle bundle =new Bundle();
                bundle.putString("imPath",imgUrl);
                bundle.putString("productTitle",productTitle);
                bundle.putString("productId",productId);
                bundle.putString("idOrder",idOrder);
                bundle.putInt("rating_star", (int) rating);
                bundle.putBoolean(IS_FROM_DEEPLINK,isFromDeeplink);

                BaseSouqFragment rateFragment = RateYourExperienceFragment.getInstance(bundle);
                addToBackStack(activity,rateFragment,true);
                // Reset so the bar shows empty if this view is shown again.
                ratingBar.setRating(0f);
                dismiss();

            }
        }catch (Exception e){
            // Any failure while building or pushing the form is logged, and the dialog stays open.
            SouqLog.e("RateYourExpCustomDialog onRatingChanged",e);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only for a new view, so the timestamp write and the fill happen once per inflation.
        if (isFreshFragment) {
            final Bundle bundle = getArguments();
            if (bundle != null) {
                isFromDeeplink=bundle.getBoolean(IS_FROM_DEEPLINK);
                if(!isFromDeeplink) {
                    // Seconds since the epoch; RateYourExpThankYouFragment writes 0 here after a
                    // submission that is not from a deep link.
                    PreferenceHandler.putLongValue(activity, "RATE_TIMESTAMP", Calendar.getInstance().getTimeInMillis() / 1000);
                }
                isApiRequestRequired(bundle);
            }
        }
    }

    /**
     * shown is set after super.show, so callers can check it to avoid a second show.
     */
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        shown=true;
    }

}
