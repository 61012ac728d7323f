/*
 * Shows the cash-on-delivery checkout screen: an order summary filled from the bundle built by
 * getArguments, a mixed-cart disclaimer with a link read from preferences, and a wallet discount
 * row taken from CartPromotions. Pressing confirm runs mobile verification, and when it passes,
 * either at once or later through onActivityResult, confirmOrder asks CodModule to prepare the
 * payment method. onComplete chains the two replies: a CodResponseObject triggers the COD submit
 * request, and a CodPaymentSuccessResponseObject opens ThankYouFragment and hides the loader.
 * grandTotal, codFees and codFeesFormatted are read only when the view is first built, so the
 * setters must be called before that.
 */
package com.belvovex.app.fragment.paymentoption;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.addressgetalladdress.Address;
import com.belvovex.apimanager.response.promotions.WaffarTransaction;
import com.belvovex.apimanager.response.trackorder.CodPaymentSuccessResponseObject;
import com.belvovex.apimanager.response.trackorder.CodResponseObject;
import com.belvovex.app.R;
import com.belvovex.app.customview.dialog.SouqDialog;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.common.CMSWebViewPage;
import com.belvovex.app.manager.MobileVerificationManager;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.CartPromotions;
import com.belvovex.app.mobileutils.MobileConstants;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.app.module.enumerations.MobileVerificationSourceType;
import com.belvovex.businesslayer.module.CodModule;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.businesslayer.utils.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class CodFragment extends BaseSouqFragment implements View.OnClickListener {
    public Button btn_confirm_order;
    public TextView grand_total_tv;
    /**
     * Order total without the COD fee; onCreateView shows grandTotal + codFees once, when the view
     * is inflated.
     */
    public double grandTotal;
    public double codFees;
    /**
     * Fee text placed unchanged in the COD charges row by populatePriceBreakdownSection.
     */
    public String codFeesFormatted;
    /**
     * Read from "ADDRESS_KEY" in onCreate (null when there are no arguments) and handed to the
     * mobile verification check.
     */
    public Address address;
    /**
     * False when there are no arguments; onActivityResult sets it back to false after the
     * verification result arrives.
     */
    public boolean isMobileConfirmed;
    public static final String ADDRESS_PHONE_NUMBERS_KEY = "ADDRESS_PHONE_NUMBERS_KEY";
    public static final String IS_MOBILE_CONFIRMED = "IS_MOBILE_CONFIRMED_KEY";
    /**
     * Stays null unless the arguments carry a phone list.
     */
    public ArrayList<String> addressPhoneNumbersList;
    /**
     * Wallet discount row views, bound in populatePriceBreakdownSection;
     * updateCartWaffarDiscountPaymentRow and updateForWaffarDiscountLabel use them, so they must
     * run after that binding.
     */
    public RelativeLayout rlTotalWaffarDiscount;
    public TextView tvTotalWaffarDiscount;
    public TextView tvTotalWaffarDiscountLabel;

    /**
     * Empty constructor; getInstance attaches the arguments this fragment reads.
     */
    public CodFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the address, the confirmation flag and the phone list from the bundle built by
        // getArguments(...); with no bundle the address is null and the flag false.
        Bundle bundle = getArguments();
        address = (bundle != null) ? (Address) bundle.getSerializable("ADDRESS_KEY") : null;
        isMobileConfirmed = bundle != null && bundle.getBoolean(IS_MOBILE_CONFIRMED);
        if (bundle != null && bundle.getSerializable(ADDRESS_PHONE_NUMBERS_KEY) != null) {
            addressPhoneNumbersList = (ArrayList<String>) bundle.getSerializable(ADDRESS_PHONE_NUMBERS_KEY);
        }
        setNavigationIcon(R.drawable.ic_arrow_back_white);
        setToolbarTitle(getResources().getString(R.string.cod));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated and filled only once; later calls return the kept fragmentView,
        // so totals changed through the setters afterwards are not shown.
        if (fragmentView == null) {
            //Inflate the cash on delivery layout
            fragmentView = inflater.inflate(R.layout.cash_on_delivery_layout, container, false);
            grand_total_tv = fragmentView.findViewById(R.id.grand_total_tv);
            btn_confirm_order = fragmentView.findViewById(R.id.btn_confirm_order);
            // The fee is added to the total here, e.g. grandTotal 100 and codFees 5 show the
            // formatted price of 105.
            grand_total_tv.setText(Utility.getFormattedPrice(SQApplication.getSqApplicationContext(), grandTotal + codFees));
            btn_confirm_order.setOnClickListener(this);
            // set the text and handle URL click event.
            setDisclaimerText(fragmentView.findViewById(R.id.tvMixedCartDisclaimer));
            // Must run before the two waffar calls below, because it binds the wallet row views
            // they write to.
            populatePriceBreakdownSection(fragmentView);
            // Used only to ask whether a coupon is applied.
            AppUtil appUtil = new AppUtil();
            //Method call to fill total waffar discount row
            updateCartWaffarDiscountPaymentRow();

            //Method call to show total waffar discount row when no coupon is applied
            updateForWaffarDiscountLabel(appUtil.isCouponApplied());
        }
        return fragmentView;
    }

    /**
     * Yields the wallet discount only when a transaction exists and is marked visible, else 0,
     * which keeps the row hidden in updateForWaffarDiscountLabel.
     */
    private double getWaffarDiscount() {
        WaffarTransaction waffarTransaction = CartPromotions.getInstance().getWaffarTransaction();
        boolean isWaffarDiscountVisible = waffarTransaction != null && waffarTransaction.shouldWaffarTransactionVisible();
        return (isWaffarDiscountVisible) ? waffarTransaction.getWaffarDiscount() : 0d;
    }

    public double getGrandTotal() {
        return grandTotal;
    }

    /**
     * Has effect on the screen only when called before onCreateView first inflates the layout.
     */
    public void setGrandTotal(double grandTotal) {
        this.grandTotal = grandTotal;
    }

    public double getCodFees() {
        return codFees;
    }

    /**
     * Added to grandTotal in the displayed total, so set it before the view is created as well.
     */
    public void setCodFees(double codFees) {
        this.codFees = codFees;
    }

    public String getCodFeesFormatted() {
        return codFeesFormatted;
    }

    public void setCodFeesFormatted(String codFeesFormatted) {
        this.codFeesFormatted = codFeesFormatted;
    }

    @Override
    public void onClick(View v) {
        // Handles the confirm button and the IFD info icon, whose listener is set in
        // populatePriceBreakdownSection.
        switch (v.getId()) {
            case R.id.btn_confirm_order:
                // When the check returns false the order is not placed here; onActivityResult
                // calls confirmOrder later if the verification result carries ConfirmOrder set to
                // true.
                if (MobileVerificationManager.getInstance().isMobileNumberVerified(address, isMobileConfirmed, addressPhoneNumbersList, getActivity(), this, MobileVerificationSourceType.CHECKOUT_PAGE, null, "")) {
                    confirmOrder();
                }
                break;
            case R.id.ivIfd:
                Bundle bundle = getArguments();
                // The dialog opens only when both the title and the message stored by
                // getArguments(...) are non-empty; defaults are empty strings.
                String ifdDlgTitle = bundle.getString("IfdDlgTitleKey", "");
                CharSequence ifdDlgMsg = bundle.getCharSequence("IfdDlgMsgKey", "");
                if (!TextUtils.isEmpty(ifdDlgTitle) && !TextUtils.isEmpty(ifdDlgMsg)) {
                    SouqDialog.newInstance().showOrderSummaryIfdDialog(this, ifdDlgMsg, ifdDlgTitle, MobileConstants.ID_ORDER_SUMMARY_IFD_DISCLAIMER);
                }
                break;
            default:
                break;
        }
    }

    private void confirmOrder() {
        // Starts the prepare-payment request, whose CodResponseObject reply onComplete handles,
        // then sends a tracking event; any exception is printed and not rethrown.
        try {
            // The loader stays up across both requests and is hidden in onComplete on success or
            // in onError.
            showLoader(); //we need to show loader before calling another webservice i.e., prepare_payment_method
            String userId = String.valueOf(Utility.getCustomerId(activity));
            CodModule codModule = new CodModule();
            // Request id 0 is used; onComplete tells the replies apart by their class, not by this
            // id.
            codModule.preparePaymentMethod(0, getActivity(), userId, this);
            HashMap<String, Object> mapTrack = getMapTrack();
            mapTrack.put("userengagement", "CODConfirmOrderClicked");
            mapTrack.put("placeorder", "Yes");
            mapTrack.put("paymentmethod", "COD");
            Bundle bundle = getArguments();
            // This extra tracking key is added only for mixed carts, using the flag stored by
            // getArguments(...).
            if (bundle.getBoolean("IsMixedCartKey", false)) {
                mapTrack.put("event111", 1);
            }
            trackPageLoad(getPageName(), mapTrack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null replies and other response types are ignored, and the loader then stays shown until
     * onError or a later success.
     */
    @Override
    public void onComplete(Object requestId, BaseResponseObject object) {
        super.onComplete(requestId, object);
        if (object != null) {
            if (object instanceof CodResponseObject) {
                CodResponseObject codResponse = (CodResponseObject) object;
                CodModule codModule = new CodModule();
                // Passes the prepare reply on so the submit request can use it; its reply comes
                // back to this method as CodPaymentSuccessResponseObject.
                codModule.codSubmitUrlRequest(0, activity, "0", this, codResponse);
            } else if (object instanceof CodPaymentSuccessResponseObject) {
                CodPaymentSuccessResponseObject codPaymentSuccessResponseObject = (CodPaymentSuccessResponseObject) object;
                // The formatted amount is turned back into a plain price string before it reaches
                // ThankYouFragment, with "COD" as the payment method.
                ThankYouFragment fragment = ThankYouFragment.newInstance(ThankYouFragment.params(codPaymentSuccessResponseObject.getId_order(), Utility.getUnFormattedPriceString(codPaymentSuccessResponseObject.getAmount_format()), "COD"));
                // The thank-you page goes on the back stack first, then the loader started in
                // confirmOrder is hidden.
                addToBackStack(activity, fragment, true, true);
                hideLoader();
            }
        }
    }

    @Override
    public void onError(Object requestId, SQException sqException) {
        // Hides the loader for a failure of either the prepare or the submit request.
        super.onError(requestId, sqException);
        hideLoader();
    }

    @Override
    public void trackBackButtonClicked() {
        // Tracking errors are logged and swallowed so they never block leaving the screen.
        try {
            HashMap<String, Object> mapTrack = getMapTrack();
            mapTrack.put("userengagement", "pccodbackbuttonclicked");
            trackPageLoad(getPageName(), mapTrack);
        } catch (Exception e) {
            SouqLog.d("onBackPress track error with Cash on delivery", e);
        }
    }

    private HashMap<String, Object> getMapTrack() {
        // Builds a fresh map per event, seeded with the previous page, so events never share keys.
        HashMap<String, Object> mapTrack = new HashMap<>();
        mapTrack.put("previousPage", "Payment Options:Page");
        return mapTrack;
    }

    @Override
    public int getToolbarMenu() {
        return 0;
    }

    @Override
    public void onNetworkConnected() {

    }

    @Override
    public String getScreenName() {
        return "payment_cart_page";
    }

    @Override
    public String getPageName() {
        return "Payment:Cart:Page";
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    /**
     * method to get the instance of this class
     */
    public static CodFragment getInstance(Bundle bundle) {
        // Only way shown to attach the bundle from getArguments(...) that onCreate and the view
        // setup read.
        CodFragment codFragment = new CodFragment();
        codFragment.setArguments(bundle);
        return codFragment;
    }

    /**
     * method to add data to bundle
     */
    public static Bundle getArguments(Address address, boolean isMobileConfirmed, ArrayList<String> addressPhoneNumbersList, boolean isMixedCart, double subTotal,
                                      boolean hasWarranty, double warranty, double shipping, double idf, double cod, String ifdDlgTitle, CharSequence ifdDlgMsg) {
        // Every key written here is read back elsewhere: the address, flag and phones in onCreate,
        // the amounts in populatePriceBreakdownSection, the dialog texts in onClick, and the
        // mixed-cart flag in setDisclaimerText and confirmOrder, so key strings must match on both
        // sides.
        Bundle bundle = new Bundle();
        bundle.putSerializable("ADDRESS_KEY", address);
        bundle.putBoolean(IS_MOBILE_CONFIRMED, isMobileConfirmed);
        bundle.putSerializable(ADDRESS_PHONE_NUMBERS_KEY, addressPhoneNumbersList);
        bundle.putBoolean("IsMixedCartKey", isMixedCart);
        bundle.putDouble("SubTotalKey", subTotal);
        bundle.putBoolean("HasWarrantyKey", hasWarranty);
        bundle.putDouble("WarrantyKey", warranty);
        bundle.putDouble("ShippingKey", shipping);
        bundle.putDouble("IdfKey", idf);
        // Read back as cod in populatePriceBreakdownSection, where a non-zero value fills the
        // discount row.
        bundle.putDouble("CodKey", cod);
        bundle.putString("IfdDlgTitleKey", ifdDlgTitle);
        bundle.putCharSequence("IfdDlgMsgKey", ifdDlgMsg);
        return bundle;
    }

    /**
     * method to populate cart price breakdown fields
     */
    private void populatePriceBreakdownSection(View fragmentView) {
        TextView tvOrderSummaryTotalWarrantyValue;
        TextView tvTotalShipment;
        TextView tvTotalPrice;
        TextView tvCodCharges;
        TextView tvTotalDiscount;
        RelativeLayout rlTotalDiscount;
        RelativeLayout rlIfdLayout;
        TextView tvTotalIfd;
        RelativeLayout rlWarrantyLayout;
        ImageView ivIfd;

        // populate subtotal
        tvTotalPrice = fragmentView.findViewById(R.id.tvTotalPrice);

        // payment charges row
        tvCodCharges = fragmentView.findViewById(R.id.tvCodCharges);

        // cart items warranty row
        rlWarrantyLayout = fragmentView.findViewById(R.id.rlWarrantyLayout);
        tvOrderSummaryTotalWarrantyValue = fragmentView.findViewById(R.id.tvOrderSummaryTotalWarrantyValue);

        // cart items shipping charges row
        tvTotalShipment = fragmentView.findViewById(R.id.tvTotalShipment);

        // cart items ifd charges row
        rlIfdLayout = fragmentView.findViewById(R.id.rlIfdLayout);
        tvTotalIfd = fragmentView.findViewById(R.id.tvTotalIfd);
        ivIfd = fragmentView.findViewById(R.id.ivIfd);
        // Taps on the IFD icon go to onClick, which shows the dialog built from the stored title
        // and message.
        ivIfd.setOnClickListener(this);

        // discount row
        rlTotalDiscount = fragmentView.findViewById(R.id.rlTotalDiscount);
        tvTotalDiscount = fragmentView.findViewById(R.id.tvTotalDiscount);

        // waffar discount row
        rlTotalWaffarDiscount = fragmentView.findViewById(R.id.rlTotalWaffarDiscount);
        tvTotalWaffarDiscount = fragmentView.findViewById(R.id.tvTotalWaffarDiscount);
        tvTotalWaffarDiscountLabel = fragmentView.findViewById(R.id.tvTotalWaffarDiscountLabel);

        // Optional rows start hidden and are shown only when their value calls for it; the wallet
        // row is decided later by updateForWaffarDiscountLabel.
        rlWarrantyLayout.setVisibility(View.GONE); // make the warranty row gone initially
        rlIfdLayout.setVisibility(View.GONE);
        rlTotalDiscount.setVisibility(View.GONE);
        rlTotalWaffarDiscount.setVisibility(View.GONE);

        double subTotal;
        boolean hasWarranty;
        double warranty;
        double shipping;
        double idf;
        double cod;

        Bundle bundle = getArguments();
        // Missing keys fall back to 0 or false, which leaves the optional rows hidden and shows
        // shipping as free.
        subTotal = bundle.getDouble("SubTotalKey", 0d);
        hasWarranty = bundle.getBoolean("HasWarrantyKey", false);
        warranty = bundle.getDouble("WarrantyKey", 0d);
        shipping = bundle.getDouble("ShippingKey", 0d);
        idf = bundle.getDouble("IdfKey", 0d);
        cod = bundle.getDouble("CodKey", 0d);

        // Amounts are printed with this decimal format followed by the base country text, except
        // the IFD row, which uses getFormattedPrice.
        DecimalFormat df = Utility.getDecimalFormat(activity.getApplicationContext());
        tvTotalPrice.setText(df.format(subTotal) + " " + Utility.getBaseCountry(activity));
        tvCodCharges.setText(codFeesFormatted);
        // The warranty row appears only when hasWarranty is set; e.g. warranty 0 shows the free
        // label, while 12.5 shows the formatted amount.
        if (hasWarranty) {
            rlWarrantyLayout.setVisibility(View.VISIBLE);
            if (warranty == 0d) {
                tvOrderSummaryTotalWarrantyValue.setText(getString(R.string.free));
            } else {
                tvOrderSummaryTotalWarrantyValue.setText(df.format(warranty) + " " + Utility.getBaseCountry(activity));
            }
        }
        // Only a positive amount is printed; zero or a negative value shows the free shipping
        // label.
        if (shipping > 0d) {
            tvTotalShipment.setText(df.format(shipping) + " " + Utility.getBaseCountry(activity));
        } else {
            tvTotalShipment.setText(getString(R.string.free_shipping));
        }
        // The IFD and discount rows appear for any non-zero value, negative ones included.
        if (idf != 0d) {
            rlIfdLayout.setVisibility(View.VISIBLE);
            tvTotalIfd.setText(Utility.getFormattedPrice(SQApplication.getSqApplicationContext(), idf));
        }
        if (cod != 0d) {
            rlTotalDiscount.setVisibility(View.VISIBLE);
            tvTotalDiscount.setText(df.format(cod) + " " + Utility.getBaseCountry(activity));
        }
    }

    /**
     * Method helps to show URL in mix cart message
     */
    private void setDisclaimerText(TextView tvMixedCartDisclaimer) {
        // The view is shown only for a mixed cart with a non-empty message from preferences;
        // otherwise it is hidden.
        String disclaimerText = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "MixedCartDisclaimerMsgKey", "");
        boolean isMixedCart = getArguments().getBoolean("IsMixedCartKey", false);

        //setting the link url when mixed cart is applicable.
        if (isMixedCart && !TextUtils.isEmpty(disclaimerText)) {
            tvMixedCartDisclaimer.setVisibility(View.VISIBLE);
            String urlDisclaimerText = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "MixedCartDisclaimerUrlTextKey", "");
            final String linkTitle = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "MixedCartDisclaimerUrlTitleKey", "");
            final String linkUrl = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "MixedCartDisclaimerUrlKey", "");
            int startIndex = 0;
            SpannableString linkSpan = new SpannableString(disclaimerText);
            // A link is added only when link text and URL are both set and the text occurs in the
            // message; the last occurrence is linked, e.g. message "See terms here" with link text
            // "terms" spans indices 4 to 9.
            if (!TextUtils.isEmpty(urlDisclaimerText) && !TextUtils.isEmpty(linkUrl) && disclaimerText.contains(urlDisclaimerText)) {
                startIndex = disclaimerText.lastIndexOf(urlDisclaimerText);
                int endIndex = startIndex + urlDisclaimerText.length();
                //Adding Clickable Span for showing URL
                linkSpan.setSpan(new ClickableSpan() {
                    @Override
                    //Overriding ClickableSpan Class
                    public void onClick(View view) {
                        // Opens the URL in CMSWebViewPage with the stored title.
                        if (!TextUtils.isEmpty(linkUrl)) {

                            //Passing String URL
                            CMSWebViewPage cmsFooterPage = CMSWebViewPage.newInstance(CMSWebViewPage.params(linkUrl, linkTitle));
                            addToBackStack(activity, cmsFooterPage, true);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Keeps the default link styling except for the underline, which is
                        // removed below.
                        super.updateDrawState(ds);
                        // link is shown without underline
                        ds.setUnderlineText(false);
                    }

                }, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                //For Setting ForegroundColor
                linkSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.brand_page_footer_link)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvMixedCartDisclaimer.setText(linkSpan);
            // calling this makes the links clickable.
            tvMixedCartDisclaimer.setMovementMethod(LinkMovementMethod.getInstance());
            //When we click on the link it gives a highlighted color on whole screen. but with below code this issue if fixed.
            tvMixedCartDisclaimer.setHighlightColor(Color.TRANSPARENT);
        } else {
            //to hide mixcart disclaimer message
            tvMixedCartDisclaimer.setVisibility(View.GONE);
        }

    }

    /**
     * method to handle activityResults
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mobile number verification
        if (requestCode == MobileVerificationManager.MOBILE_CONFIRMATION_DIALOG_REQUEST_CODE) {
            isMobileConfirmed = false; // reset the check
            // Only a result whose extras hold ConfirmOrder true marks the address verified and
            // places the order; a null result or a false flag does nothing more.
            if (data != null && data.getExtras() != null && data.getExtras().getBoolean("ConfirmOrder", false)) {
                MobileVerificationManager.getInstance().setAddressIsVerified();
                confirmOrder();
            }
        }
    }

    /*Fills the waffar Discount(Cwallet) row in checkout payment footer */
    private void updateCartWaffarDiscountPaymentRow() {

        // Fills only the row texts; whether the row shows is decided by
        // updateForWaffarDiscountLabel, and nothing is written when there is no transaction or it
        // is not visible.
        String str = "";
        WaffarTransaction waffarTransaction = CartPromotions.getInstance().getWaffarTransaction();
        if (waffarTransaction != null) {
            // Prefixes the label with a minus, e.g. label "Wallet" becomes "- Wallet".
            str = String.format("- %s", waffarTransaction.getWaffarDiscountLabel());
            String waffarDiscount = waffarTransaction.getWaffarDiscountFormatted();
            boolean isWaffarDiscountVisible = waffarTransaction.shouldWaffarTransactionVisible();
            if (isWaffarDiscountVisible) {
                tvTotalWaffarDiscountLabel.setText(str);
                tvTotalWaffarDiscount.setText(waffarDiscount);
            }
        }
    }
    /***
     * Summary : Determines whether to show cWalletDiscount row in OrderSummary
     * The row is shown only when no coupon is applied and getWaffarDiscount() > 0
     **/
    private void updateForWaffarDiscountLabel(boolean isCouponApplied) {
        double cwalletDiscount = getWaffarDiscount();
        // E.g. no coupon and a discount of 10 show the row, while an applied coupon or a discount
        // of 0 hides it.
        int visibility = (!isCouponApplied && cwalletDiscount > 0) ? View.VISIBLE : View.GONE;
        rlTotalWaffarDiscount.setVisibility(visibility);
    }
}
