/*
 * Runs the coupon entry and removal dialogs and keeps the coupon held in the shared CartDiscount
 * instance up to date. showCouponDialog and showRemoveCouponDialog each build a new dialog and
 * bind its buttons and text field to this object. onClick serves the buttons of both layouts. An
 * apply click only passes the typed text to the listener through onDialogApplyClicked.
 * handleCouponResponse turns an apply response into a Coupon, stores it in CartDiscount and
 * reports COUPON_SUCCESS. A remove click reports COUPON_REMOVE_REQUEST, and
 * handleCouponRemoveResponse clears the stored coupon and reports success or failure. The text
 * watcher enables apply only while the field holds text.
 */
package com.belvovex.app.fragment.ordersummary;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.ApplyCouponResponseObject;
import com.belvovex.apimanager.response.RemoveCouponResponseObject;
import com.belvovex.apimanager.response.getcart.cartdiscount.Coupon;
import com.belvovex.app.R;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.businesslayer.cart.cartdiscount.CartDiscount;
import com.belvovex.businesslayer.utils.Utility;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Class that handles coupon requests and actions.
 * In case any common UI update is required, please add it here
 */
public class CouponHandler implements View.OnClickListener, TextWatcher {

    /**
     * Result codes passed to the listener. COUPON_REMOVE_REQUEST marks a user's request to remove
     * the coupon rather than the result of a removal.
     */
    public final byte COUPON_SUCCESS = 0;
    public final byte COUPON_FAILURE = 1;
    public final byte COUPON_REMOVE_REQUEST = 100;

    /**
     * These views are rebound each time a dialog is shown, so they always refer to the most
     * recently built dialog.
     */
    public TextView btn_cancel, btn_apply, btn_remove;
    public EditText couponText;
    public Coupon coupon;
    public Dialog couponDialog;
    public Activity activity;
    /**
     * The field text at the last apply click. It is recorded only when a listener is set.
     */
    public String lastCouponText;
    public CouponActionListener couponActionListener;

    public interface CouponActionListener {
        void applyCouponCallback(byte success);

        void onDialogApplyClicked(String text);

        void removeCouponCallback(byte requestCode);

    }

    public CouponHandler(Activity activity) {
        this.activity = activity;
    }

    public void setCouponActionListener(CouponActionListener couponActionListener) {
        this.couponActionListener = couponActionListener;
    }

    /**
     * Reads the coupon value from CartDiscount, not from the coupon field. It returns 0 when there
     * is no coupon or the value is empty. For example, "12.5" gives 12.5, and a non-numeric value
     * makes Double.parseDouble throw NumberFormatException.
     */
    public double getCouponDiscount() {
        double couponDiscount = 0;
        Coupon coupon = CartDiscount.getInstance().getCoupon();
        if (coupon != null) {
            String couponValue = coupon.getCouponValue();
            if (!TextUtils.isEmpty(couponValue))
                couponDiscount = Double.parseDouble(couponValue);
        }

        return couponDiscount;
    }

    /*
    * Handles coupon response
    * */
    public void handleCouponResponse(BaseResponseObject baseResponseObject, String text) {
        // The cast requires an ApplyCouponResponseObject. The formatted value is the number with
        // the base-country string appended directly after it, with no separator.
        ApplyCouponResponseObject applyCouponResponseObject = (ApplyCouponResponseObject) baseResponseObject;
        coupon = new Coupon();
        coupon.setCouponCode(text);
        coupon.setCouponValue(String.valueOf(applyCouponResponseObject.getCoupon_value()));
        coupon.setCouponValueFormatted(applyCouponResponseObject.getCoupon_value() + Utility.getBaseCountry(activity));
        applyCoupon(coupon);
    }

    /*
        * Handles coupon remove response
        * */
    public void handleCouponRemoveResponse(BaseResponseObject baseResponseObject) {
        // With no listener, nothing happens, and the stored coupon is not cleared either. Success
        // means getSuccess() equals 1.
        if (couponActionListener != null) {
            RemoveCouponResponseObject removeCouponResponseObject = (RemoveCouponResponseObject) baseResponseObject;
            if ((removeCouponResponseObject).getSuccess().intValue() == 1) {

                Coupon coupon = CartDiscount.getInstance().getCoupon();
                if (coupon != null) {
                    // Clears the coupon in place instead of removing it. getCouponDiscount then
                    // parses "0" as 0.0, and the empty code makes the dialogs treat the cart as
                    // having no coupon.
                    coupon.setCouponValue("0");
                    coupon.setCouponCode("");
                    coupon.setCouponValueFormatted("");
                }
                couponActionListener.removeCouponCallback(COUPON_SUCCESS);
            } else {
                couponActionListener.removeCouponCallback(COUPON_FAILURE);
            }
        }
    }

    /*
    * Dismisses coupon dialog
    * */
    public void dismissDialog() {
        if (couponDialog != null)
            couponDialog.dismiss();
    }

    /*
    * Applies the coupon to order summary page
    * */
    private void applyCoupon(Coupon coupon) {
        CartDiscount.getInstance().setCoupon(coupon);
        dismissDialog();
        if (couponActionListener != null) {
            couponActionListener.applyCouponCallback(COUPON_SUCCESS);
        }
        // Uses the application context, so the toast does not depend on the dialog's activity
        // still being shown.
        Toast.makeText(SQApplication.getSqApplicationContext(), R.string.coupon_applied, Toast.LENGTH_LONG).show();
    }

    /*
        * Opens coupon dialog and displays coupon, and pre-fills coupon text if exists.
        * */
    public void showCouponDialog() {

        // A new dialog is built on every call, and the previous reference is overwritten.
        couponDialog = new Dialog(activity);
        couponDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        couponDialog.setContentView(R.layout.order_summary_dialog_layout);

        btn_apply = (TextView) couponDialog.findViewById(R.id.btn_apply);
        btn_cancel = (TextView) couponDialog.findViewById(R.id.btn_cancel);
        btn_remove = (TextView) couponDialog.findViewById(R.id.btn_remove);
        couponText = (EditText) couponDialog.findViewById(R.id.et_verifyText);
        couponText.addTextChangedListener(this);
        btn_apply.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_remove.setOnClickListener(this);
        couponDialog.show();

        // getCouponCode() must be non-null here, because isEmpty is called on it.
        if (CartDiscount.getInstance() != null && CartDiscount.getInstance().getCoupon() != null
                && !CartDiscount.getInstance().getCoupon().getCouponCode().isEmpty()) {
            couponText.setText(CartDiscount.getInstance().getCoupon().getCouponCode());
            btn_remove.setVisibility(View.VISIBLE);
            // This must come after setText. setText fires onTextChanged, which enables apply
            // because the text is non-empty, so disabling it earlier would be undone.
            btn_apply.setTextColor(activity.getResources().getColor(R.color.disable));
            btn_apply.setEnabled(false);
        } else {
            btn_remove.setVisibility(View.INVISIBLE);
            // The delay gives the dialog's window time to appear before the keyboard is requested
            // for the field.
            showKeyboardWithDelay(500);
        }
    }

    /*
        * Opens the change/remove coupon dialog.
        * */
    public void showRemoveCouponDialog() {
        couponDialog = new Dialog(activity);
        Window window = couponDialog.getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        couponDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        couponDialog.setContentView(R.layout.dialog_order_summary_change_remove);

        btn_apply = (TextView) couponDialog.findViewById(R.id.btn_apply_coupon);
        btn_cancel = (TextView) couponDialog.findViewById(R.id.btn_cancel_coupon);
        btn_remove = (TextView) couponDialog.findViewById(R.id.btn_remove_coupon);
        couponText = (EditText) couponDialog.findViewById(R.id.et_dialog_verifyText);
        couponText.addTextChangedListener(this);
        btn_apply.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_remove.setOnClickListener(this);
        couponDialog.show();

        // This dialog does not pre-fill the code. With an existing coupon, apply starts disabled
        // and becomes enabled only once the user types.
        if (CartDiscount.getInstance() != null && CartDiscount.getInstance().getCoupon() != null
                && !CartDiscount.getInstance().getCoupon().getCouponCode().isEmpty()) {
            btn_remove.setVisibility(View.VISIBLE);
            btn_apply.setEnabled(false);
            btn_apply.setAlpha(.5f);
            btn_apply.setFocusable(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_apply:
            case R.id.btn_apply_coupon:
                // Both layouts' IDs share each branch, so either dialog variant behaves the same
                // way.
                Utility.hideSystemKeyboard(couponText);

                // The dialog is dismissed before the listener is called. The field's text is read
                // afterwards and is still available from the view.
                dismissDialog();
                if (couponActionListener != null) {
                    lastCouponText = couponText.getText().toString();
                    couponActionListener.onDialogApplyClicked(couponText.getText().toString());
                }
                break;
            case R.id.btn_cancel:
            case R.id.btn_cancel_coupon:
                Utility.hideSystemKeyboard(couponText);
                couponDialog.dismiss();
                break;
            case R.id.btn_remove:
            case R.id.btn_remove_coupon:
                Utility.hideSoftKeyboard(activity);
                couponDialog.dismiss();
                // Only reports the request to the listener. The actual removal result arrives
                // later through handleCouponRemoveResponse.
                couponActionListener.removeCouponCallback(COUPON_REMOVE_REQUEST);
                break;
        }
    }

    private void showKeyboardWithDelay(long delay) {
        // TimerTask runs once on the timer's own thread, and the timer cancels itself after that
        // single run.
        final Timer buttonTimer = new Timer();
        buttonTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                AppUtil.showKeyBoard(SQApplication.getSqApplicationContext(), couponText);
                buttonTimer.cancel();
            }
        }, delay);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // The text colour changes only for the first layout's button; the change/remove layout
        // shows the enabled state through alpha alone.
        if (charSequence.length() != 0) {
            if (btn_apply.getId() == R.id.btn_apply) {
                btn_apply.setTextColor(activity.getResources().getColor(R.color.seller_note));
            }
            btn_apply.setEnabled(true);
            btn_apply.setAlpha(1f);
            btn_apply.setFocusable(true);
        } else {
            if (btn_apply.getId() == R.id.btn_apply) {
                btn_apply.setTextColor(activity.getResources().getColor(R.color.disable));
            }
            btn_apply.setEnabled(false);
            btn_apply.setAlpha(.5f);
            btn_apply.setFocusable(false);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

}
