/*
 * Drives the checkout order-summary screen: it requests shipping options for the current address,
 * groups the cart's offers into shipments by shared shipping service, draws each shipment with its
 * items and selectable services, and computes the totals before handing off to payment. Responses
 * arrive through onComplete and onError, keyed by the request tags 105 (shipping), 104 (checkout),
 * 102 (apply coupon) and 103 (remove coupon). A shared counter of requests in flight decides when
 * the loaders hide. Standard and pickup delivery each keep their own response and shipment list,
 * and helpers choose between them by whether rbPickup is checked. The chosen address is persisted
 * under "OrderObj" and re-read on each shipping request, so it must be written there before
 * requestShipments runs.
 */
package com.belvovex.app.fragment.ordersummary;

import android.Manifest;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.CheckOutResponseObject;
import com.belvovex.apimanager.response.NewOrderSummaryShippingResponse;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.addressgetalladdress.Address;
import com.belvovex.apimanager.response.addressgetalladdress.InformationMessageAddress;
import com.belvovex.apimanager.response.getcart.cartdiscount.Coupon;
import com.belvovex.apimanager.response.listsubresponse.ProductOfferWarranty;
import com.belvovex.apimanager.response.newordersummaryshipping.KycDetails;
import com.belvovex.apimanager.response.newordersummaryshipping.NewShippingError;
import com.belvovex.apimanager.response.newordersummaryshipping.Offer;
import com.belvovex.apimanager.response.newordersummaryshipping.Offers;
import com.belvovex.apimanager.response.newordersummaryshipping.Pickup;
import com.belvovex.apimanager.response.newordersummaryshipping.Services;
import com.belvovex.apimanager.response.newordersummaryshipping.Shipment;
import com.belvovex.apimanager.response.newordersummaryshipping.ShipmentError;
import com.belvovex.apimanager.response.newordersummaryshipping.ShippingServices;
import com.belvovex.apimanager.response.ordersummarygetshipping.CheckoutAlert;
import com.belvovex.apimanager.response.ordersummarygetshipping.Station;
import com.belvovex.apimanager.response.promotions.Promotions;
import com.belvovex.apimanager.response.promotions.WaffarTransaction;
import com.belvovex.apimanager.response.vat.VatItem;
import com.belvovex.apimanager.utils.ApiManagerUtils;
import com.belvovex.app.R;
import com.belvovex.app.customview.dialog.SouqDialog;
import com.belvovex.app.customview.recyclerview.CartInnerNonIdentRecyclerView;
import com.belvovex.app.customview.scrollview.OrderSummaryScrollView;
import com.belvovex.app.fragment.accounts.SocialLoginFragment;
import com.belvovex.app.fragment.address.AddAddressFromOSFragment;
import com.belvovex.app.fragment.address.EditAddressFragment;
import com.belvovex.app.fragment.address.SelectShipmentFragment;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.cart.CartFragment;
import com.belvovex.app.fragment.kyc.KycFragment;
import com.belvovex.app.fragment.paymentoption.PaymentOptionFragment;
import com.belvovex.app.manager.PersistedCacheManager;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.CartPromotions;
import com.belvovex.app.mobileutils.ImageUtil;
import com.belvovex.app.mobileutils.MobileConstants;
import com.belvovex.app.mobileutils.OrderShipment;
import com.belvovex.app.mobileutils.OrderShipmentInfo;
import com.belvovex.app.mobileutils.OrderShippingServices;
import com.belvovex.app.mobileutils.RuntimePermissionHelper;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SokratiHelper;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.app.mobileutils.TextUtility;
import com.belvovex.app.mobileutils.TrackingDataSingleton;
import com.belvovex.businesslayer.analytics.tracker.GtmTrackerObject;
import com.belvovex.businesslayer.analyticsRefactor.TrackObject;
import com.belvovex.businesslayer.analyticsRefactor.tracker.SouqAnalyticsTracker;
import com.belvovex.businesslayer.cart.cartdiscount.CartDiscount;
import com.belvovex.businesslayer.module.CartDbModule;
import com.belvovex.businesslayer.module.OrderSummaryModule;
import com.belvovex.businesslayer.utils.AnalyticsTracker;
import com.belvovex.businesslayer.utils.GTM.GTMUtils;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.businesslayer.utils.SingularHelper;
import com.belvovex.businesslayer.utils.Utility;
import com.belvovex.dbmanager.model.Bundles;
import com.belvovex.dbmanager.model.Cart;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Listens to its own widgets, the scroll view and the coupon handler, and to the address, login,
 * shipment-selection, KYC and dialog screens it opens, so results from those screens come back
 * through the overridden callbacks below.
 */
public class OrderSummaryFragment extends BaseSouqFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, CouponHandler.CouponActionListener,
        OrderSummaryScrollView.ScrollEventListener, EditAddressFragment.EditAddressListener, SocialLoginFragment.OnLoginCallBackListener,
        AddAddressFromOSFragment.AddressCallback, SelectShipmentFragment.AddressSelectedListener, KycFragment.kycAddUpdate, SouqDialog.SouqDialogEventListener {

    /**
     * Shipping-service id that, together with the service code "2dy", makes a service row show its
     * new label in populateShipmentServicesType.
     */
    public static final int SHIPPING_SERVICE_ID_SOUQNOW = 2;

    /**
     * Passed to trackCheckoutSteps to select the pickup delivery step; any other value there
     * tracks the standard delivery step.
     */
    public static final int SHIPPING_SERVICE_ID_PICKUP = 7;
    public static final String KEY_CHECKOUT = "CHECKOUT";

    /**
     * Created in onCreate with this fragment as its action listener; its dialogs lead to
     * onDialogApplyClicked and the coupon callbacks, and its coupon discount takes part in the
     * grand total.
     */
    public CouponHandler couponHandler;
    public OrderSummaryModule orderSummaryModule;

    /**
     * Cart rows loaded in onCreate, with item-level promotions inserted and bundle rows appended;
     * read by the price calculations and by the per-shipment item grouping.
     */
    public List<Cart> cartContentList;
    /**
     * Flattened copy of cartContentList in which each bundle row is replaced by its member carts;
     * used for tracking only.
     */
    public List<Cart> cartTrackingList;

    /**
     * Sum of the selected service rates over all shipments; reset to zero and rebuilt on every
     * populateItemDetailsView pass, then added to grandTotal and sent to payment.
     */
    public double totalShippingRate;
    public RelativeLayout rlStandardDeliveryDelivery;
    public FrameLayout rlWarrantyLayout;
    public RelativeLayout rlIfdLayout;
    public FrameLayout rlTotalDiscount;
    public FrameLayout rlTotalWaffarDiscount;
    public TextView tvTotalWaffarDiscount;
    public TextView tvTotalWaffarDiscountLabel;
    public RelativeLayout rlPickupDelivery, rlBottomLayout, rlPriceParentLayout;
    public CardView rlCouponLayout;

    public LinearLayout lvOrderItemsDetail, llStationDetail;
    public RadioButton rbStandard, rbPickup;
    public TextView tvPersonName, tvPersonAddress, tvMobileNumber, tvTotalPrice, tvGrandTotal, tvStationLabel, tvStationAddress, tvTotalShipment, shippingCountryPrice;
    public TextView tvTotalIfd;

    public TextView tvCouponeCode;
    public TextView btnCouponChangeRemove;
    public TextView tvTotalWarranty;
    public View viewSeparator, viewDeliveryOptionSeparator, bundlePromotionParentSeparator;
    public TextView tvStationMobile, tvStationWorkingHours, tvTotalDiscount;
    public Button btnMakePayment;
    public CardView addressCv;
    public ImageView enterCouponImg;
    public LinearLayout parentOrderLevelPromo;

    public RelativeLayout rlAddressLayout;
    public AppUtil appUtil;
    /**
     * Set once item rows have been drawn; a successful login requests shipping again only while
     * this is still false, and an address change clears it.
     */
    public boolean isItemDetailsFilled = false;
    public TextView tvNoStandardMesg;
    public TextView headerAlert;
    public RelativeLayout kyc_msg_rl, kyc_update_rl;
    public TextView msg_address;

    public CartFragment.CartCallBack cartCallBack;
    public final String pageName = "Order Summary";
    /**
     * Action id of the dialog shown for a failed shipping request; acknowledging it makes
     * onOkClicked close this screen.
     */
    public static final int SHIPPING_ERROR_DLG_ID = 5;

    /**
     * Sum of landing fees of the selected services on AGS shipments; shown in the IFD row and
     * added to grandTotal after conversion by Utility.getPriceWithoutMultiplier.
     */
    public double totalIfd;
    /**
     * Title and message of the IFD dialog, taken from the standard shipping response; also passed
     * on to the payment screen.
     */
    public String ifdDlgTitle;
    public CharSequence ifdDlgMsg;

    public AppCompatTextView id_name_tv, id_proof_required_tv;
    public AppCompatTextView add_id_proof_tv;

    public final int selectedOptionIndex = 0;

    /**
     * Payable amount recomputed by updatePriceFields; passed to payment and tracking, and used by
     * updateDiscountFields when computing promotion discounts.
     */
    public double grandTotal;
    /**
     * Address used for shipping and checkout requests; requestShipments replaces it with the copy
     * stored under "OrderObj", so code that changes it persists it there first.
     */
    public Address defaultAddress;
    public CardView cardViewBtnMakePay;
    public TextView vatLabelTextView;
    public LinearLayout linLayAddressUpdate;

    /**
     * Latest shipping response received while standard was checked; most helpers read it whenever
     * pickup is not checked or no pickup response exists.
     */
    public NewOrderSummaryShippingResponse newOrderSummaryGetShipingResponseObject;

    /**
     * Latest shipping response received while pickup was checked; kept apart so switching back to
     * standard still has its own data.
     */
    public NewOrderSummaryShippingResponse newOrderSummaryGetPickupResponseObject;
    /**
     * Pickup station chosen in the stations screen; while it is null, choosing pickup opens the
     * station picker instead of showing pickup shipments.
     */
    public Station selectedStation;
    /**
     * Service codes of the latest and the previous choice made in a shipment's radio rows;
     * getOrderShipment groups offers by these before the server's selection, so the user's choice
     * survives regrouping.
     */
    public String currentServiceCode = "", lastServiceCode = "";

    /**
     * Offers of the unit address being grouped in getOrderShipment; the grouping helpers mark
     * entries as matched while assigning them to groups.
     */
    public ArrayList<Offer> nonMatchedOfferList;

    /**
     * Groups built for the unit address being processed; recreated per address in getOrderShipment
     * and filled by getOrderShipmentInfo.
     */
    public ArrayList<OrderShipmentInfo> orderShipmentInfoArrayList;

    /**
     * Shipments built from the standard response; the list used for drawing, pricing and checkout
     * while standard is checked.
     */
    public ArrayList<OrderShipment> orderStandardShipmentArrayList;

    /**
     * Shipments built from the pickup response; used in place of the standard list while pickup is
     * checked.
     */
    public ArrayList<OrderShipment> orderPickupShipmentArrayList;

    /**
     * Number of requests in flight: each request increments it, each onComplete and most onError
     * paths decrement it without going below zero, and the loaders hide once it reaches zero.
     */
    public int counter = 0;

    /**
     * True when any standard shipment uses an AGS service; it hides the coupon menu and card,
     * enables the IFD row, and is sent with each shipping request.
     */
    public boolean isMixedOrAgs = false;

    public static OrderSummaryFragment getInstance() {
        return new OrderSummaryFragment();
    }

    /**
     * Called by the shipment selection screen. A different address is written to "OrderObj" before
     * requestShipments, because that method reloads defaultAddress from the file; the station and
     * the filled flag are cleared so the new response is drawn from scratch. An equal address only
     * refreshes the displayed fields.
     */
    @Override
    public void onAddressSelected(Address address) {
        // Nothing to update when no address was chosen
       if(address == null)
           return;

        if (!defaultAddress.equals(address)) {
            SouqLog.i("address is changed from select shipment screen, requesting for shipment(s) again");

            defaultAddress = address;
            Utility.serializeObject(SQApplication.getSqApplicationContext(), defaultAddress, "OrderObj");
            resetValuesForShipment();
            requestShipments(0, 0, 0);
        }

        defaultAddress = address;
        updateAddressFields();
    }

    private void resetValuesForShipment() {
        selectedStation = null;
        isItemDetailsFilled = false;
    }


    /**
     * Appends " (" + ships_from text + " " + full country name + ")" to the service label when the
     * appShippingCountry preference is set; with no preference the label stays as it is.
     */
    private void addShipsFromText(final TextView tvShipmentServiceName) {
        String appShippingCountry = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "appShippingCountry", null);

        if (!TextUtils.isEmpty(appShippingCountry)) {
            String fullCountry = Utility.getFullCountryName(activity, appShippingCountry);
            String shipsFrom = getResString(R.string.ships_from) + " " + fullCountry;
            String shippingAddText = " (" + shipsFrom + ")";
            tvShipmentServiceName.setText(tvShipmentServiceName.getText().toString() + shippingAddText);
        }
    }

    @Override
    public byte getDeepLinkPageId() {
        return 4;
    }

    /**
     * Ignored until the first standard response has arrived. Standard refreshes the address from
     * "OrderObj" or the response and shows the standard shipments, or the no-standard banner when
     * there are none. Pickup clears standard, then opens the station picker when no station is
     * chosen, or shows the pickup shipments when the pickup response (or the standard one if no
     * pickup response exists) reports pickup available.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (newOrderSummaryGetShipingResponseObject == null) {
            return;
        }

        int id = buttonView.getId();
        if (id == R.id.rbStandard) {

            updateDefaultAddress(newOrderSummaryGetShipingResponseObject);
            ArrayList<OrderShipment> orderShipments = orderStandardShipmentArrayList;
            if (isChecked) {
                if (orderShipments == null || orderShipments.size() == 0) {
                    showStandardOnlyBanner();
                    return;
                }
                populateStanderdShipment();

            }


        } else if (id == R.id.rbPickup) {
            if (isChecked) {
                rbStandard.setChecked(false);
                if (selectedStation == null) {
                    // open station fragment
                    checkPermAndOpenStationFragment();
                } else {
                    Pickup pickup;
                    if (newOrderSummaryGetPickupResponseObject != null) {
                        pickup = newOrderSummaryGetPickupResponseObject.getPickup();

                        updateDefaultAddress(newOrderSummaryGetPickupResponseObject);
                    } else {
                        pickup = newOrderSummaryGetShipingResponseObject.getPickup();

                        updateDefaultAddress(newOrderSummaryGetShipingResponseObject);
                    }

                    if (pickup != null && pickup.isPickupAvailable()) {
                        populateItemDetailsView(orderPickupShipmentArrayList);

                        showPickupAddressColumn();
                        hideStandardAddressColumn();

                        trackCheckoutSteps(SHIPPING_SERVICE_ID_PICKUP);
                    } else {
                        // Pickup is not available for the current data, so the screen reverts to
                        // standard delivery.
                        rbStandard.setChecked(true);
                        populateStanderdShipment();
                    }
                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnChangeRemove:
                if (couponHandler != null) {
                    couponHandler.showRemoveCouponDialog();
                }
                break;
            // The checkout request is sent first; the payment tracking then reads the current
            // totals and shipment selection.
            case R.id.btnMakePayment:
                makePayment();
                trackingPayment();
                break;

            case R.id.ivIfd:
                SouqDialog.newInstance().showOrderSummaryIfdDialog(this, ifdDlgMsg, ifdDlgTitle, MobileConstants.ID_ORDER_SUMMARY_IFD_DISCLAIMER);
                break;

            case R.id.tvChangeAddress:
                selectShipment();
                break;

            case R.id.rlAddressLayout:
                openEditAddressPage(defaultAddress);
                break;

            case R.id.linLayAddressUpdate:
                trackShouldUpdateAddressClicked();
                openEditAddressPage(defaultAddress);
                break;

            // Tapping the pickup label with no station chosen checks pickup, which runs
            // onCheckedChanged and opens the station picker, but only when pickup is available.
            case R.id.tvPickupShipTo:
                if (selectedStation == null) {
                    Pickup pickup;
                    if (rbPickup.isChecked() && newOrderSummaryGetPickupResponseObject != null) {
                        pickup = newOrderSummaryGetPickupResponseObject.getPickup();
                    } else {
                        pickup = newOrderSummaryGetShipingResponseObject.getPickup();
                    }

                    if (pickup != null && pickup.isPickupAvailable()) {
                        rbStandard.setChecked(false);
                        rbPickup.setChecked(true);
                    }
                }
                break;

            case R.id.tvSelectDifferentPickup:
                if (selectedStation != null) {
                    // open station fragment
                    checkPermAndOpenStationFragment();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Dispatches responses by the Integer request tag passed as object; after the switch every
     * such tag, handled or not, decrements the in-flight counter.
     */
    @Override
    public void onComplete(Object object, BaseResponseObject baseResponseObject) {
        super.onComplete(object, baseResponseObject);
        if (object != null && object instanceof Integer) {
            int callback = (Integer) object;
            switch (callback) {
                case 105:
                    // Which radio is checked when the response arrives decides whether it is
                    // stored as the pickup or the standard response.
                    if (rbPickup.isChecked()) {
                        newOrderSummaryGetPickupResponseObject = (NewOrderSummaryShippingResponse) baseResponseObject;

                        if (newOrderSummaryGetPickupResponseObject != null) {
                            if (newOrderSummaryGetPickupResponseObject.getAddresses() != null) {
                                // An address already held is kept; the response's address is
                                // adopted only when none is set.
                                if (defaultAddress == null) {
                                    defaultAddress = newOrderSummaryGetPickupResponseObject.getAddresses();
                                }
                                UpdateAddressAndMaessage();
                            } else {
                                if (defaultAddress != null) {
                                    UpdateAddressAndMaessage();
                                } else {
                                    // No address from the response or in memory: loading stops and
                                    // the add-address screen opens.
                                    finishPageLoad();
                                    openAddAddressFromOSFragment();
                                }
                            }
                            // getOrderShipment reads the pickup response here because pickup is
                            // checked and that response now exists.
                            orderPickupShipmentArrayList = getOrderShipment();
                            populateOrderSummaryView(orderPickupShipmentArrayList);

                        } else if (newOrderSummaryGetShipingResponseObject != null) {
                            rbStandard.setChecked(true);
                            populateOrderSummaryView(orderStandardShipmentArrayList);
                        } else {
                            finishPageLoad();
                            hidePriceAndCouponLayout();
                        }

                        showKYCView(newOrderSummaryGetPickupResponseObject);

                    } else {


                        newOrderSummaryGetShipingResponseObject = (NewOrderSummaryShippingResponse) baseResponseObject;


                        if (newOrderSummaryGetShipingResponseObject != null && newOrderSummaryGetShipingResponseObject.getAddresses() != null) {

                            // Replace the current address only when the response refers to the same address
                            if (defaultAddress == null) {
                                defaultAddress = newOrderSummaryGetShipingResponseObject.getAddresses();
                            } else {
                                if (defaultAddress.getId_customer_address() == newOrderSummaryGetShipingResponseObject.getAddresses().getId_customer_address()) {
                                    defaultAddress = newOrderSummaryGetShipingResponseObject.getAddresses();
                                }
                            }
                            //Updating address fields
                            UpdateAddressAndMaessage();
                        } else if (newOrderSummaryGetShipingResponseObject != null) {
                            if (defaultAddress != null) {
                                UpdateAddressAndMaessage();
                            } else {
                                finishPageLoad();
                                openAddAddressFromOSFragment();
                            }
                        }

                        // Offers are regrouped into shipments from the new response; an empty
                        // result means nothing in the cart can be shipped to this address, which
                        // shows the empty-items dialog.
                        if (newOrderSummaryGetShipingResponseObject != null) {
                            orderStandardShipmentArrayList = getOrderShipment();
                            if (orderStandardShipmentArrayList != null && orderStandardShipmentArrayList.size() > 0) {
                                // The AGS flag and IFD total are set before drawing because
                                // updatePriceFields and the coupon card read them.
                                isMixedOrAgs = isMixedOrAgsOrder(orderStandardShipmentArrayList);
                                totalIfd = calculateTotalIfd(orderStandardShipmentArrayList);
                                AnalyticsTracker.ifdOrderSummaryTrackAction(SQApplication.getSqApplicationContext(), getPageName(), totalIfd);

                                ifdDlgTitle = newOrderSummaryGetShipingResponseObject.getIfdTitle();

                                // No text parts give an empty message, a single part is used as it
                                // is, and two or more parts are turned into a bullet list.
                                ArrayList<String> texts = TextUtility.splitText(newOrderSummaryGetShipingResponseObject.getIfdMsg());
                                if (texts.size() == 0) {
                                    ifdDlgMsg = "";
                                } else if (texts.size() == 1) {
                                    ifdDlgMsg = texts.get(0);
                                } else {
                                    ifdDlgMsg = TextUtility.getTextInBullets(texts, 1);
                                }

                                populateOrderSummaryView(orderStandardShipmentArrayList);
                                showVatSection(newOrderSummaryGetShipingResponseObject.getVatItem());

                            } else {
                                finishPageLoad();
                                openDialogForEmptyItemCase();
                            }

                        } else {
                            finishPageLoad();
                            hidePriceAndCouponLayout();
                        }

                        showKYCView(newOrderSummaryGetShipingResponseObject);
                    }

                    // The checkout alert comes from whichever response just arrived, pickup or
                    // standard.
                    if (baseResponseObject != null) {
                        NewOrderSummaryShippingResponse baseResponse = (NewOrderSummaryShippingResponse) baseResponseObject;
                        showCheckoutAlert(baseResponse.getCheckoutAlert());
                    }

                    SingularHelper.trackPageViewOrderSummaryEvents(activity, "Order Summary", getPageName(),
                            cartTrackingList, grandTotal, BaseSouqFragment.isLoggedIn());
                    break;

                case 104:
                    // Only the literal status "success" goes on to payment; any other status shows
                    // a toast while the fragment is attached.
                    CheckOutResponseObject checkOutShipmentResponseObject = (CheckOutResponseObject) baseResponseObject;
                    //If the checkout call is a success
                    if (checkOutShipmentResponseObject.getStatus().equals("success")) {
                        String phoneNumber = "";
                        if (defaultAddress != null && defaultAddress.getPhone() != null)
                            phoneNumber = defaultAddress.getPhone();

                        PreferenceHandler.putString(SQApplication.getSqApplicationContext(), "shipmentFee", String.valueOf(totalShippingRate));

                        // Discount passed to payment: the coupon discount when positive, otherwise
                        // the price-level, item-promotion and bundle-level discounts added
                        // together, the first and last computed against grandTotal. Example: no
                        // coupon, price-level 5, item promotions 3 and bundle-level 0 give 8.
                        double couponValue = appUtil.getCouponDiscount();
                        if (couponValue <= 0) {
                            couponValue = appUtil.getPriceLevelDiscount(activity, grandTotal) + Utility.getPromoDiscount(cartContentList) + appUtil.getBundleLevelDiscount(activity, grandTotal);
                        }
                        PaymentOptionFragment paymentOptionFragment = PaymentOptionFragment.getInstance(PaymentOptionFragment.getArguments(grandTotal, phoneNumber, defaultAddress,
                                checkOutShipmentResponseObject.isShowMobileVerification(), checkOutShipmentResponseObject.getAddressPhoneNumbersList(),
                                isMixedOrAgs, Utility.getCartTotalPrice(cartContentList, false), Utility.getCartTotalWarrantyPrice(activity, cartContentList),
                                Utility.cartContainsAnItemWithWarranty(cartContentList), totalShippingRate, Utility.getPriceWithoutMultiplier(SQApplication.getSqApplicationContext(), totalIfd), couponValue, ifdDlgTitle, ifdDlgMsg));


                        // Errors from the payment screen come back here: an unverified mobile
                        // number opens the error dialog, a max-quantity fraud error is forwarded
                        // to the cart callback and closes this screen, and other keys are ignored.
                        paymentOptionFragment.setOrderSummaryCallBack(new OrderSummaryCallBack() {

                            @Override
                            public void onErrorDetect(Object request, SQException sqException, String errorkey) {
                                try {
                                    String errorTag = sqException.getErrorKey();
                                    if ("MOBILE_UNVERIFIED".equalsIgnoreCase(errorTag)) {
                                        showDialogForError(sqException.getErrorDetails(), true, errorTag, sqException, errorkey);
                                    }else if ("FRAUD_PURCHASED_MAX_QTY".equalsIgnoreCase(errorTag)) {
                                        handleMaxQuantity(request, sqException);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        finishPageLoad();
                        BaseSouqFragment.addToBackStack(activity, paymentOptionFragment, true, true);
                    } else {
                        if (isAdded()) {
                            Toast.makeText(SQApplication.getSqApplicationContext(), "Problem in CheckoutUseAddress", Toast.LENGTH_LONG).show();
                        }
                    }
                    break;

                // Coupon apply and remove responses are handed to the coupon handler; for apply it
                // also gets the coupon text it sent last.
                case 102:
                    if (couponHandler != null)
                        couponHandler.handleCouponResponse(baseResponseObject, couponHandler.lastCouponText);
                    break;

                case 103:
                    if (couponHandler != null)
                        couponHandler.handleCouponRemoveResponse(baseResponseObject);
                    break;
            }
            // Clamped at zero; once no request remains the loaders are hidden.
            counter = counter > 0 ? counter - 1 : counter;
            if (counter == 0) {
                hideLoader();
                hideBlockingLoader();
            }


        }
    }

    /**
     * Prepares the data that does not depend on the view: the cart with item-level promotions
     * applied and bundle rows appended, the flattened tracking list, the coupon handler and the
     * module that sends requests. The service-code memory is cleared so grouping starts from the
     * server's selection.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getResString(R.string.ordersummary));
        setNavigationIcon(R.drawable.ic_arrow_back_white);

        appUtil = AppUtil.getInstance();

        cartContentList = CartDbModule.newInstance().getCartItemList();
        cartContentList = appUtil.insertItemLevelPromotionToCart(activity, cartContentList);

        List<Cart> bundleList = appUtil.getCartBundleItem();
        if (bundleList != null && bundleList.size() > 0) {
            cartContentList.addAll(bundleList);
        }
        // Flatten bundles into a single list for tracking
        cartTrackingList = getCartsListForTracking(cartContentList);
        couponHandler = new CouponHandler(activity);
        couponHandler.setCouponActionListener(this);
        orderSummaryModule = new OrderSummaryModule();
        currentServiceCode = "";
        lastServiceCode = "";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated and wired only on the first call; later calls, such as when
        // coming back from a pushed screen, reuse fragmentView and do not repeat the shipping
        // request.
        if (null == fragmentView) {
            fragmentView = inflater.inflate(R.layout.order_summary_layout, container, false);

            showProgress();
            OrderSummaryScrollView scrollView = (OrderSummaryScrollView) fragmentView.findViewById(R.id.scrollView);
            viewSeparator = (View) fragmentView.findViewById(R.id.viewSepratorLine);
            viewDeliveryOptionSeparator = (View) fragmentView.findViewById(R.id.viewSeprator);
            rlStandardDeliveryDelivery = (RelativeLayout) fragmentView.findViewById(R.id.rlStandardDeliveryDelivery);

            llStationDetail = (LinearLayout) fragmentView.findViewById(R.id.rlStationDetail);

            rlAddressLayout = (RelativeLayout) fragmentView.findViewById(R.id.rlAddressLayout);

            rlPickupDelivery = (RelativeLayout) fragmentView.findViewById(R.id.rlPickupDelivery);

            rlWarrantyLayout = (FrameLayout) fragmentView.findViewById(R.id.rlWarrantyLayout);

            rlIfdLayout = (RelativeLayout) fragmentView.findViewById(R.id.rlIfdLayout);

            rlTotalDiscount = (FrameLayout) fragmentView.findViewById(R.id.rlTotalDiscount);

            rlTotalWaffarDiscount = (FrameLayout) fragmentView.findViewById(R.id.rlTotalWaffarDiscount);
            tvTotalWaffarDiscount = (TextView) fragmentView.findViewById(R.id.tvTotalWaffarDiscount);
            tvTotalWaffarDiscountLabel = (TextView) fragmentView.findViewById(R.id.tvTotalWaffarDiscountLabel);

            rlCouponLayout = (CardView) fragmentView.findViewById(R.id.rlCouponLayout);
            rlPriceParentLayout = (RelativeLayout) fragmentView.findViewById(R.id.rlPriceParentLayout);
            rlBottomLayout = (RelativeLayout) fragmentView.findViewById(R.id.bottomLayout);

            lvOrderItemsDetail = (LinearLayout) fragmentView.findViewById(R.id.lvOrderItemsDetail);
            rbStandard = (RadioButton) fragmentView.findViewById(R.id.rbStandard);
            rbPickup = (RadioButton) fragmentView.findViewById(R.id.rbPickup);
            tvPersonName = (TextView) fragmentView.findViewById(R.id.tvPersonName);
            tvPersonAddress = (TextView) fragmentView.findViewById(R.id.tvPersonAddress);
            tvMobileNumber = (TextView) fragmentView.findViewById(R.id.tvMobileNumber);

            tvStationWorkingHours = (TextView) fragmentView.findViewById(R.id.tvStationWorkingHours);
            TextView tvChangeAddress = (TextView) fragmentView.findViewById(R.id.tvChangeAddress);

            id_proof_required_tv = (AppCompatTextView) fragmentView.findViewById(R.id.id_proof_required_tv);
            add_id_proof_tv = (AppCompatTextView) fragmentView.findViewById(R.id.add_id_proof_tv);
            kyc_msg_rl = (RelativeLayout) fragmentView.findViewById(R.id.kyc_msg_rl);
            kyc_update_rl = (RelativeLayout) fragmentView.findViewById(R.id.kyc_update_rl);
            id_name_tv = (AppCompatTextView) fragmentView.findViewById(R.id.id_name_tv);

            AppCompatTextView update_tv = (AppCompatTextView) fragmentView.findViewById(R.id.update_tv);


            TextView tvPickupShipTo = (TextView) fragmentView.findViewById(R.id.tvPickupShipTo);
            tvCouponeCode = (TextView) fragmentView.findViewById(R.id.tvCouponeCode);
            btnCouponChangeRemove = (TextView) fragmentView.findViewById(R.id.btnChangeRemove);


            tvTotalPrice = (TextView) fragmentView.findViewById(R.id.tvTotalPrice);

            tvTotalWarranty = (TextView) fragmentView.findViewById(R.id.tvOrderSummaryTotalWarrantyValue);

            tvTotalShipment = (TextView) fragmentView.findViewById(R.id.tvTotalShipment);

            tvTotalIfd = (TextView) fragmentView.findViewById(R.id.tvTotalIfd);

            tvTotalDiscount = (TextView) fragmentView.findViewById(R.id.tvTotalDiscount);

            tvGrandTotal = (TextView) fragmentView.findViewById(R.id.tvGrandTotal);

            shippingCountryPrice = (TextView) fragmentView.findViewById(R.id.shippingCountryPrice);

            tvStationLabel = (TextView) fragmentView.findViewById(R.id.tvStationLabel);
            tvStationAddress = (TextView) fragmentView.findViewById(R.id.tvStationAddress);
            tvStationMobile = (TextView) fragmentView.findViewById(R.id.tvStationMobile);

            TextView tvSelectDifferentPickup = (TextView) fragmentView.findViewById(R.id.tvSelectDifferentPickup);

            tvNoStandardMesg = (TextView) fragmentView.findViewById(R.id.tvNoStandardMesg);

            headerAlert = (TextView) fragmentView.findViewById(R.id.tvCheckoutAlertMsg);

            addressCv = (CardView) fragmentView.findViewById(R.id.addressCv);

            enterCouponImg = (ImageView) fragmentView.findViewById(R.id.enterCouponImg);

            tvPersonName = (TextView) fragmentView.findViewById(R.id.tvPersonName);
            tvPersonAddress = (TextView) fragmentView.findViewById(R.id.tvPersonAddress);
            tvMobileNumber = (TextView) fragmentView.findViewById(R.id.tvMobileNumber);

            parentOrderLevelPromo = (LinearLayout) fragmentView.findViewById(R.id.parent_orderlevel_promotion);
            bundlePromotionParentSeparator = fragmentView.findViewById(R.id.view_bundle_promotion_parent_separator_order_summary);

            btnMakePayment = (Button) fragmentView.findViewById(R.id.btnMakePayment);
            btnMakePayment.setText(getString(R.string.make_payment).toUpperCase());
            cardViewBtnMakePay = (CardView) fragmentView.findViewById(R.id.cardViewBtnMakePay);
            ImageView ivIfd = (ImageView) fragmentView.findViewById(R.id.ivIfd);

            vatLabelTextView = (TextView) fragmentView.findViewById(R.id.VatLabel_TextView);

            linLayAddressUpdate = (LinearLayout) fragmentView.findViewById(R.id.linLayAddressUpdate);
            msg_address = (TextView) fragmentView.findViewById(R.id.msg_address);

            ivIfd.setOnClickListener(this);

            scrollView.setSmoothScrollingEnabled(true);
            scrollView.setEventListener(this);

            tvChangeAddress.setOnClickListener(this);
            rlAddressLayout.setOnClickListener(this);
            btnCouponChangeRemove.setOnClickListener(this);
            tvSelectDifferentPickup.setOnClickListener(this);
            tvPickupShipTo.setOnClickListener(this);
            linLayAddressUpdate.setOnClickListener(this);
            // The shipping request goes out before the radios are set up; its response is handled
            // later in onComplete.
            requestShipments(0, 0, 0);
            // The initial radio state is set before the listeners are attached, so it does not run
            // onCheckedChanged.
            rbStandard.setChecked(true);
            rbPickup.setChecked(false);
            rbStandard.setOnCheckedChangeListener(this);
            rbPickup.setOnCheckedChangeListener(this);

            showStandardAddressColumn();
            hidePickupAddressColumn();

            updateCartWaffarDiscountPaymentRow();
        }

        return fragmentView;
    }

    /**
     * Sends shipping request 105. defaultAddress is first replaced by the copy stored under
     * "OrderObj", so an address chosen in memory must be serialized before this call. idCity,
     * serviceId and idStation are 0 for a plain request and carry the station's data after a
     * pickup station is chosen.
     */
    private void requestShipments(int idCity, int serviceId, int idStation) {
        showProgress();
        counter++;
        defaultAddress = (Address) Utility.deserializeObject(SQApplication.getSqApplicationContext(), "OrderObj");
        //Api request for order summary details
        orderSummaryModule.requestNewShipping(activity.getApplicationContext(), 105, defaultAddress, this, idCity, serviceId, idStation, isMixedOrAgs);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.itemCoupon) {
            // Offer removal when a coupon is already applied
            double couponApplied = appUtil.getCouponDiscount();
            if (couponHandler != null) {
                if (couponApplied > 0) {
                    couponHandler.showRemoveCouponDialog();
                } else {
                    couponHandler.showCouponDialog();
                }
            }
        }

        return super.onMenuItemClick(item);
    }

    /**
     * Handles failures by request tag. For shipping, a missing-addresses error is marked handled
     * and opens the add-address screen; any other shipping error deletes the stored "OrderObj"
     * address and shows a dialog whose OK closes this screen. A max-quantity fraud error from any
     * request hides the loaders, goes to handleMaxQuantity and returns without touching the
     * counter or calling the base handler.
     */
    @Override
    public void onError(Object object, SQException exception) {
        finishPageLoad();
        boolean displayError = false;
        if (object != null) {
            int callback = (Integer) object;

            switch (callback) {
                case 105:
                    if ("CUSTOMER_HAS_NO_ADDRESSES".equalsIgnoreCase(exception.getErrorKey())) {
                        exception.setIsHandeled(true);
                        finishPageLoad();
                        openAddAddressFromOSFragment();
                    } else {
                        SQApplication.getSqApplicationContext().deleteFile("OrderObj");
                        SouqDialog.newInstance().showWithOkButton(this, exception.getErrorDetails(), SHIPPING_ERROR_DLG_ID);
                        displayError = true;
                    }
                    break;

                case 102:
                    if (couponHandler != null)
                        couponHandler.dismissDialog();
                    break;
            }
        }

        try{
            String errorTag = exception.getErrorKey();
            if ("FRAUD_PURCHASED_MAX_QTY".equalsIgnoreCase(errorTag)) {
                hideLoader();
                hideBlockingLoader();
                handleMaxQuantity(object, exception);
                return;
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        counter = counter > 0 ? counter - 1 : counter;
        if (counter == 0) {
            hideLoader();
            hideBlockingLoader();
        }
        // displayError is true only when this method has already shown its own dialog, and it is
        // passed to the base handler with the exception.
        super.onError(object, exception, displayError);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the coupon and discount rows whenever a coupon with a non-empty code is
        // stored, such as on return from another screen.
        if (null != CartDiscount.getInstance() && null != CartDiscount.getInstance().getCoupon()
                && !CartDiscount.getInstance().getCoupon().getCouponCode().isEmpty()) {
            updateDiscountFields();
        }
    }

    /**
     * While scrolling, the separator above the bottom bar takes the appear color; onBottomReached
     * switches it to white. reInitView finds the view first if the field is still null.
     */
    @Override
    public void onScroll() {
        reInitView();
        if (viewSeparator != null)
            viewSeparator.setBackgroundColor(ContextCompat.getColor(SQApplication.getSqApplicationContext(), R.color.appear));
    }

    @Override
    public void onBottomReached() {
        reInitView();
        if (viewSeparator != null)
            viewSeparator.setBackgroundColor(ContextCompat.getColor(SQApplication.getSqApplicationContext(), R.color.white));
    }

    /**
     * getView() can be null when the view is gone; the exception is caught and the field keeps its
     * current value.
     */
    private void reInitView() {
        try{
            viewSeparator = viewSeparator == null ? getView().findViewById(R.id.viewSepratorLine) : viewSeparator;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A login that happens before any item rows were drawn requests shipping again; otherwise
     * nothing is reloaded.
     */
    @Override
    public void onSuccessLogin() {
        if (!isItemDetailsFilled) {
            requestShipments(0, 0, 0);
        }
    }

    @Override
    public void onErrorLogin() {
    }

    @Override
    public void onFail() {

    }

    @Override
    public void onNetworkConnected() {
    }

    @Override
    public int getToolbarMenu() {
        if (isMixedOrAgs) {
            //don't show coupon option if mixed /ags orders
            return 0;
        }
        return R.menu.order_summary_menu;
    }


    /**
     * Returns this page's name for the station location request code; actOnPermissionGrant retries
     * opening the stations screen for that same code once the permission is granted.
     */
    @Override
    public String isPermissionGrantRequested(int requestCode) {
        if (requestCode == RuntimePermissionHelper.FINE_LOCATION_OS_STATION) {
            return getPageName();
        }
        return super.isPermissionGrantRequested(requestCode);
    }

    @Override
    public void actOnPermissionGrant(int requestCode) {
        if (requestCode == RuntimePermissionHelper.FINE_LOCATION_OS_STATION) {
            checkPermAndOpenStationFragment();
        }
    }

    private void calculateSouqGoldSavings(int goldDiscount) {
        ArrayList<OrderShipment> orderShipments = rbPickup.isChecked() ? orderPickupShipmentArrayList : orderStandardShipmentArrayList;
        if (orderShipments != null && orderShipments.size() > 0) {
            for (OrderShipment orderShipment : orderShipments) {
                ShippingServices services = orderShipment.getOrderShipmentServices().getShippingMap().get(orderShipment.getSelectedShippingCode());
                if (services != null) {
                    services.getGoldShippingDiscount();
                }
            }
        }
    }

    /**
     * Opens the stations screen only when fine location is granted; otherwise it asks for it with
     * the station request code, and the grant comes back through actOnPermissionGrant to this
     * method.
     */
    private void checkPermAndOpenStationFragment() {
        //Runtime permission check for location
        if (RuntimePermissionHelper.newInstance().checkForPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            finishPageLoad();
            openStationFragment();
        } else {
            RuntimePermissionHelper runtimePermissionHelper = RuntimePermissionHelper.newInstance();
            runtimePermissionHelper.requestForPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION, RuntimePermissionHelper.FINE_LOCATION_OS_STATION);
        }
    }


    /**
     * Shows the alert text with the server's colors. A color is applied only when validateColor
     * accepts it, so a missing or unprefixed color keeps the layout's default. A null alert or
     * empty text hides the banner.
     */
    private void showCheckoutAlert(CheckoutAlert checkoutAlert) {

        if (checkoutAlert == null || TextUtils.isEmpty(checkoutAlert.getText())) {
            showHideAlertBanner(View.GONE);
            return;
        }

        headerAlert.setText(checkoutAlert.getText());
        String textColor = checkoutAlert.getTextColor();

        String backgroundColor = checkoutAlert.getBackgroundColor();

        if (validateColor(textColor)) {
            headerAlert.setTextColor(Color.parseColor(textColor));
        }

        if (validateColor(backgroundColor)) {
            headerAlert.setBackgroundColor(Color.parseColor(backgroundColor));
        }

        showHideAlertBanner(View.VISIBLE);
    }

    /**
     * Accepts a string that isValidStringValue accepts and that starts with "#", such as
     * "#FF0000"; a color name such as "red" is rejected even though Color.parseColor understands
     * it.
     */
    private boolean validateColor(String color) {
        boolean isValid = false;
        if (ApiManagerUtils.isValidStringValue(color)) {
            if (color.startsWith("#")) {
                isValid = true;
            }
        }
        return isValid;
    }

    /**
     * The alert becomes visible only while the no-standard banner is hidden and the alert has
     * text; otherwise it is set to GONE whatever visibility was asked, so the alert and that
     * banner are never shown together.
     */
    private void showHideAlertBanner(int visibility) {
        String alerttext = headerAlert.getText().toString();
        if (tvNoStandardMesg.getVisibility() == View.GONE && ApiManagerUtils.isValidStringValue(alerttext)) {
            headerAlert.setVisibility(visibility);
        } else {
            headerAlert.setVisibility(View.GONE);
        }
    }

    /**
     * OK on this dialog pops the back stack through onOkClicked.
     */
    private void openDialogForEmptyItemCase() {
        String message = activity.getResources().getString(R.string.no_shipment_message);
        SouqDialog.newInstance().showWithOkButton(this, message, MobileConstants.ID_ORDER_SUMMARY_EMPTY);
    }

    /**
     * Shows the pickup option row and, once a station is chosen, fills in the station details; the
     * station block is visible only while pickup is checked. An exception while reading the pickup
     * data is logged and skips the rest of the update.
     */
    private void populatePickupServiceColumn(Pickup pickup) {
        if (pickup != null) {
            try {

                viewDeliveryOptionSeparator.setVisibility(View.VISIBLE);
                rlPickupDelivery.setVisibility(View.VISIBLE);

                String shippingRateStr = pickup.getShippingRate();
                if (!shippingRateStr.equalsIgnoreCase("FREE_SHIPPING") && !shippingRateStr.equalsIgnoreCase("Free Shipping")) {
                    double shippingRate = Double.parseDouble(pickup.getShippingRate());
                    Utility.getFormattedPriceString(activity.getApplicationContext(), shippingRate);
                }

                if (selectedStation != null) {
                    if (rbPickup.isChecked()) {
                        showPickupAddressColumn();
                    } else {
                        hidePickupAddressColumn();
                    }
                    tvStationLabel.setText(selectedStation.getLabel());
                    tvStationAddress.setText(selectedStation.getAddress());
                    tvStationMobile.setText(selectedStation.getTelephone());
                    String workingHours = selectedStation.getWorkingHours();
                    if (TextUtils.isEmpty(workingHours)) {
                        tvStationWorkingHours.setVisibility(View.GONE);
                    } else {
                        tvStationWorkingHours.setText(workingHours);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only ever makes the standard delivery row visible; a null or empty list leaves its
     * visibility as it was.
     */
    private void populateServiceColumn(ArrayList<OrderShipment> orderShipmentArrayList) {
        if (null != orderShipmentArrayList && orderShipmentArrayList.size()>0) {
            rlStandardDeliveryDelivery.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the selectable services for one shipment group. For each unit id in the group it
     * scans the response's service entries with the same unit address and unit, and keeps the
     * shipping services whose code is among the group's services. Each code is kept once, from the
     * first unit that offers it, and the LinkedHashMap keeps that first-seen order, which becomes
     * the order of the radio rows. Example: if U1 {std, exp} is visited before U2 {std}, the map
     * holds std then exp, both taken from U1.
     */
    private OrderShippingServices getShippingServices(String idUnitAddress, OrderShipmentInfo orderShipmentInfo) {

        OrderShippingServices orderShippingServices = null;
        ArrayList<Services> orderServices = null;

        if (rbPickup.isChecked() && newOrderSummaryGetPickupResponseObject != null) {
            orderServices = newOrderSummaryGetPickupResponseObject.getServices();
        } else {
            orderServices = newOrderSummaryGetShipingResponseObject.getServices();
        }

        Set<String> idUnitSet = orderShipmentInfo.getUnitIds();
        Set<String> uniqueServices = new HashSet<>();
        HashMap<String, ShippingServices> shippingMap = new LinkedHashMap<>();
        for (String idUnit : idUnitSet) {
            for (int index = 0; index < orderServices.size(); index++) {
                Services serviceItem = orderServices.get(index);
                if (serviceItem.getIdUnitAddress().equalsIgnoreCase(idUnitAddress) &&
                        serviceItem.getIdUnit().equalsIgnoreCase(idUnit)) {

                    orderShippingServices = new OrderShippingServices();
                    Set<String> availableServices = orderShipmentInfo.getServices();
                    ArrayList<ShippingServices> shippingList = serviceItem.getShippingServices();
                    ArrayList<ShippingServices> matchedShippings = new ArrayList<>();
                    for (ShippingServices shippingObj : shippingList) {

                        String serviceCode = shippingObj.getServiceCode();
                        if (availableServices.contains(serviceCode) && !uniqueServices.contains(serviceCode)) {
                            matchedShippings.add(shippingObj);
                            uniqueServices.add(shippingObj.getServiceCode());
                        }
                    }
                    for (ShippingServices shippingObj : matchedShippings) {
                        shippingMap.put(shippingObj.getServiceCode(), shippingObj);
                    }
                }
            }
        }
        orderShippingServices.setShippingMap(shippingMap);

        return orderShippingServices;
    }

    /**
     * Turns the active response into the shipment list shown on screen. One error shipment per
     * server shipment error comes first, and its offers are marked matched so regular grouping
     * skips them. Then, for each server shipment (unit address), offers are grouped by the user's
     * current service code, then the previous one, then the server-selected code, and finally
     * again and again by the code shared by most remaining offers. Each group becomes one
     * OrderShipment with its selectable services; null is returned when the response has no
     * shipments.
     */
    private ArrayList<OrderShipment> getOrderShipment() {
        OrderShipment orderShipment;

        ArrayList<Offers> orderServicesOffers = null;
        ArrayList<ShipmentError> shipmentErrors = null;
        List<Shipment> orderShipments = null;
        ArrayList<OrderShipment> shipmentWithErrors = null;

        // Pickup data is used only when pickup is checked and a pickup response exists; otherwise
        // the standard response is read.
        if (rbPickup.isChecked() && newOrderSummaryGetPickupResponseObject != null) {
            orderServicesOffers = newOrderSummaryGetPickupResponseObject.getUnits();
            orderShipments = newOrderSummaryGetPickupResponseObject.getShipments();

            shipmentErrors = newOrderSummaryGetPickupResponseObject.getNewShippingError().getShipmentErrors();
        } else if(newOrderSummaryGetShipingResponseObject != null){
            orderServicesOffers = newOrderSummaryGetShipingResponseObject.getUnits();
            orderShipments = newOrderSummaryGetShipingResponseObject.getShipments();
            shipmentErrors = newOrderSummaryGetShipingResponseObject.getNewShippingError().getShipmentErrors();
        }

        // Matched flags live on the response's Offer objects and persist between calls, so they
        // are cleared before every regrouping.
        setOfferTodefault(orderServicesOffers);

        if (null != shipmentErrors && shipmentErrors.size() > 0) {
            shipmentWithErrors = new ArrayList<>();
            for (int i = 0; i < shipmentErrors.size(); i++) {
                ShipmentError shipmentError = shipmentErrors.get(i);
                orderShipment = new OrderShipment();
                // Error shipments are numbered "-1", "-2" and so on in the order of the errors.
                orderShipment.setShipmentId(Integer.toString(-(i + 1)));
                orderShipment.setSelectedShippingCode("ERR");
                OrderShipmentInfo shipmentInfo = new OrderShipmentInfo();
                shipmentInfo.setSelectedCode("ERR");
                shipmentInfo.setUnitIds(new HashSet<>(shipmentError.getOffers()));
                orderShipment.setOrderShipmentInfo(shipmentInfo);

                OrderShippingServices orderShippingServices = new OrderShippingServices();
                ShippingServices services = new ShippingServices();
                // The error message is carried in the smart delivery time of a placeholder service
                // stored under the key "ERR"; populateShipmentServicesType reads it from there.
                services.setSmartDeliveryTime(shipmentError.getMessage());
                HashMap<String, ShippingServices> shippingServicesHashMap = new HashMap<>();
                shippingServicesHashMap.put("ERR", services);
                orderShippingServices.setShippingMap(shippingServicesHashMap);
                orderShipment.setOrderShipmentServices(orderShippingServices);
                matchErrorOffers(orderServicesOffers, shipmentError.getOffers());

                shipmentWithErrors.add(orderShipment);
            }
        }
        ArrayList<OrderShipment> orderShipmentArrayList =null;
        if (null != orderShipments && orderShipments.size() > 0) {
            orderShipmentArrayList = new ArrayList<>();
            if(shipmentWithErrors != null)
                orderShipmentArrayList.addAll(shipmentWithErrors);

            for (int shipmentIndex = 0; shipmentIndex < orderShipments.size(); shipmentIndex++) {
                orderShipmentInfoArrayList = new ArrayList<>();
                nonMatchedOfferList = new ArrayList<>();
                String idUnitAddress = orderShipments.get(shipmentIndex).getIdUnitAddress();
                // When several offer entries share this unit address, the last one wins.
                for (int offerIndex = 0; offerIndex < orderServicesOffers.size(); offerIndex++) {
                    Offers offers = orderServicesOffers.get(offerIndex);
                    if (idUnitAddress.equalsIgnoreCase(offers.getIdUnitAddress())) {
                        nonMatchedOfferList = offers.getUnits();
                    }
                }
                // The order of these calls sets the grouping priority: offers supporting the
                // latest choice are grouped first, so a service picked in one shipment pulls in
                // every other offer of the address that can use it.
                if (!TextUtils.isEmpty(currentServiceCode))
                    getOrderShipmentInfo(idUnitAddress, currentServiceCode);

                if (!TextUtils.isEmpty(lastServiceCode)) {
                    getOrderShipmentInfo(idUnitAddress, lastServiceCode);
                }

                String serviceCode = getSelectedShippingCode(idUnitAddress);
                if (!TextUtils.isEmpty(serviceCode)) {
                    getOrderShipmentInfo(idUnitAddress, serviceCode);
                }
                // Group the remaining offers by their most common service
                while (isOrderShipmentNonMatched()) {
                    String comparedServiceCode = getComparedServiceCode();
                    // An empty code means the remaining offers list no services at all; those
                    // offers can never be matched, so the loop stops here.
                    if (TextUtils.isEmpty(comparedServiceCode)) {
                        break;
                    }
                    getOrderShipmentInfo(idUnitAddress, comparedServiceCode);
                }

                // One shipment per group, each using the unit address as its shipment id.
                for (OrderShipmentInfo shipmentInfo : orderShipmentInfoArrayList) {
                    orderShipment = new OrderShipment();
                    orderShipment.setShipmentId(idUnitAddress);
                    orderShipment.setSelectedShippingCode(shipmentInfo.getSelectedCode());
                    orderShipment.setOrderShipmentInfo(shipmentInfo);
                    orderShipment.setOrderShipmentServices(getShippingServices(idUnitAddress, orderShipment.getOrderShipmentInfo()));
                    orderShipment.setSelectedShippingCode(shipmentInfo.getSelectedCode());
                    orderShipmentArrayList.add(orderShipment);
                }
            }
        }

        return orderShipmentArrayList;
    }

    /**
     * Marks each offer whose id appears in a shipment error as matched, across all unit addresses,
     * so getOrderShipmentInfo will not put it in a regular shipment.
     */
    private void matchErrorOffers(ArrayList<Offers> orderServicesOffers, ArrayList<String> offers) {
        for (int offerPos = 0; offerPos < orderServicesOffers.size(); offerPos++) {
            ArrayList<Offer> offerArrayList = orderServicesOffers.get(offerPos).getUnits();
            for (int i = 0; i < offerArrayList.size(); i++) {
                Offer offer = offerArrayList.get(i);
                if (offers.contains(offer.getId())) {
                    offer.setMatched(true);
                }
            }
        }
    }

    /**
     * Collects every unmatched offer of the current unit address that supports serviceCode, marks
     * them matched and records a group whose services are the union of those offers' services, in
     * first-seen order, with serviceCode selected. Example: A {std, exp} and B {std} with "std"
     * give units {A, B} and services [std, exp]. When no offer qualifies no group is added, so a
     * code nobody supports has no effect.
     */
    private void getOrderShipmentInfo(String idUnitAddress, String serviceCode) {

        Set<String> offerIds = new HashSet<>();
        Set<String> services = new LinkedHashSet<>();
        OrderShipmentInfo orderShipmentInfo = new OrderShipmentInfo();
        for (int i = 0; i < nonMatchedOfferList.size(); i++) {
            Offer offer = nonMatchedOfferList.get(i);
            if (!offer.isMatched() && offer.getServices().contains(serviceCode)) {
                offerIds.add(offer.getIdUnit());
                services.addAll(offer.getServices());
                offer.setMatched(true);
            }
        }

        if (offerIds.size() > 0 && services.size() > 0) {
            orderShipmentInfo.setServices(services);
            orderShipmentInfo.setUnitIds(offerIds);
            orderShipmentInfo.setSelectedCode(serviceCode);

            orderShipmentInfoArrayList.add(orderShipmentInfo);
        }
    }

    /**
     * Counts, over the unmatched offers, how many list each service code, and returns the code
     * with the highest count, or an empty string when none lists any code. Ties keep the first
     * code met in HashMap iteration order, which is not defined. Example: A {std, exp} and B {exp}
     * give std 1 and exp 2, so "exp" is returned.
     */
    private String getComparedServiceCode() {
        HashMap<String, Integer> hashMap = new HashMap<>();
        for (Offer offer : nonMatchedOfferList) {
            if (!offer.isMatched()) {
                for (String serviceCode : offer.getServices()) {
                    if (hashMap.containsKey(serviceCode)) {
                        int count = hashMap.get(serviceCode);
                        hashMap.put(serviceCode, count + 1);
                    } else {
                        hashMap.put(serviceCode, 1);
                    }
                }
            }
        }

        String requiredCode = "";
        if (hashMap.size() > 0) {
            Set<String> keys = hashMap.keySet();
            int maxCount = 0;
            for (String code : keys) {
                int count = hashMap.get(code);
                if (count > maxCount) {
                    maxCount = count;
                    requiredCode = code;
                }
            }
        }
        return requiredCode;
    }

    private void setOfferTodefault(ArrayList<Offers> orderServicesOffers) {
        if (null != orderServicesOffers && orderServicesOffers.size() > 0) {
            for (Offers offers : orderServicesOffers) {
                for (Offer offer : offers.getUnits()) {
                    offer.setMatched(false);
                }
            }
        }
    }

    /**
     * Returns the code of the first service flagged as selected in the entries for this unit
     * address, or null when none is flagged; the break leaves only the inner loop, so a later
     * entry for the same address with a selection overrides an earlier one.
     */
    private String getSelectedShippingCode(String idUnitAddress) {
        ArrayList<Services> orderServices = null;
        if (rbPickup.isChecked() && newOrderSummaryGetPickupResponseObject != null) {
            orderServices = newOrderSummaryGetPickupResponseObject.getServices();
        } else {
            orderServices = newOrderSummaryGetShipingResponseObject.getServices();
        }
        String serviceCode = null;
        for (Services services : orderServices) {
            if (idUnitAddress.equalsIgnoreCase(services.getIdUnitAddress())) {
                for (ShippingServices shippingServices : services.getShippingServices()) {
                    if (shippingServices.isSelected()) {
                        serviceCode = shippingServices.getServiceCode();
                        break;
                    }
                }
            }
        }
        return serviceCode;
    }

    /**
     * Opens the address chooser with this fragment as listener; the choice comes back through
     * onAddressSelected.
     */
    private void selectShipment() {
        Bundle bundle = SelectShipmentFragment.params(defaultAddress);
        SelectShipmentFragment fragment = SelectShipmentFragment.newInstance(bundle);
        fragment.setAddressSelectedListener(this);
        finishPageLoad();
        BaseSouqFragment.addToBackStack(activity, fragment,true,true);
    }

    /**
     * The address is passed under "bundle_data"; a saved edit comes back through onEdit.
     */
    private void openEditAddressPage(Address defaultAddress) {
        EditAddressFragment editAddressFragment = new EditAddressFragment();
        Bundle args = new Bundle();
        args.putSerializable("bundle_data", defaultAddress);

        editAddressFragment.setArguments(args);

        editAddressFragment.setEditAddressListener(this);

        finishPageLoad();
        BaseSouqFragment.addToBackStack(activity, editAddressFragment,true,true);
    }

    /**
     * Sends checkout request 104 with the selected service of each unit, the address id (0 when
     * there is no address), the chosen station and the pickup flag. Nothing is sent while the
     * active shipment list is null, that is before a shipping response has been grouped.
     */
    private void makePayment() {
        boolean isPickup;
        ArrayList<OrderShipment> orderShipmentArrayList;
        if (rbPickup.isChecked()) {
            isPickup = true;
            orderShipmentArrayList = orderPickupShipmentArrayList;
        } else {
            isPickup = false;
            orderShipmentArrayList = orderStandardShipmentArrayList;
        }

        if (orderShipmentArrayList != null) {
            int addressId = 0;
            if (defaultAddress != null) {
                addressId = defaultAddress.getId_customer_address();
            }
            showProgress();
            counter++;
            String shippingServiceForCheckout = getShippingServiceForCheckout();
            orderSummaryModule.requestCheckoutAddress(SQApplication.getSqApplicationContext(), 104, shippingServiceForCheckout,
                    0, this, String.valueOf(addressId), selectedStation, isPickup);
        }
    }

    // Builds "unitId,serviceId" pairs joined by "###"
    private String getShippingServiceForCheckout() {
        String shippingServiceId = "";
        ArrayList<OrderShipment> orderShipments = rbPickup.isChecked() ? orderPickupShipmentArrayList : orderStandardShipmentArrayList;
        for (OrderShipment orderShipment : orderShipments) {
            OrderShipmentInfo serviceShipmentInfo = orderShipment.getOrderShipmentInfo();
            ShippingServices shippingServices = orderShipment.getOrderShipmentServices().getShippingMap().get(orderShipment.getSelectedShippingCode());
            for (String unitId : serviceShipmentInfo.getUnitIds()) {
                shippingServiceId += unitId + "," + shippingServices.getShippingServiceId();
                shippingServiceId += "###";
            }
        }

        // Cuts the trailing "###". Example: one shipment with units 11 and 12 and selected service
        // id 3 builds "11,3###12,3###", which becomes "11,3###12,3". An empty result stays empty.
        // Unit ids come from a HashSet, so their order within a shipment is not fixed.
        if (shippingServiceId.length() > 3) {
            shippingServiceId = shippingServiceId.substring(0, shippingServiceId.length() - 3);
        }
        return shippingServiceId;
    }

    private boolean isOrderShipmentNonMatched() {
        for (Offer offer : nonMatchedOfferList) {
            if (!offer.isMatched()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds one row per selectable service of a shipment, or a single error row for an "ERR"
     * shipment. The radio button and the choose hint appear only when there are two or more
     * services, with the hint on the first row only. Checking a row stores its code as the current
     * choice, regroups all offers with getOrderShipment and redraws every shipment, so one choice
     * can reshape other shipments.
     */
    private void populateShipmentServicesType(ViewGroup containerShipment, LayoutInflater activityInflator, LinearLayout containerShipmentsServices, OrderShipment orderShipment, int index) {
        ShippingServices shippingServices = null;
        HashMap<String, ShippingServices> shippingMapHashMap = orderShipment.getOrderShipmentServices().getShippingMap();
        String selectedShippingCode = orderShipment.getSelectedShippingCode();
        if ("ERR".equals(selectedShippingCode)) {
            shippingServices = shippingMapHashMap.get("ERR");

            View serviceLayout = activityInflator.inflate(R.layout.error_shipment_service_layout, containerShipment, false);
            containerShipmentsServices.addView(serviceLayout);

            TextView tvShipmentError = (TextView) serviceLayout.findViewById(R.id.tvShipmentVia);

            // Falls back to the generic cart-error text when the error carried no message; the
            // text is rendered as HTML.
            String smartDeliveryTime = shippingServices.getSmartDeliveryTime() != null ? shippingServices.getSmartDeliveryTime() : tvShipmentError.getContext().getString(R.string.error_in_cart);
            tvShipmentError.setText(Html.fromHtml(smartDeliveryTime.trim()));
        } else {

            Iterator<String> iterator = shippingMapHashMap.keySet().iterator();

            int layoutPosition = 0;
            while (iterator.hasNext()) {
                shippingServices = shippingMapHashMap.get(iterator.next());

                View serviceLayout = activityInflator.inflate(R.layout.shipment_service_layout, containerShipment, false);
                containerShipmentsServices.addView(serviceLayout);

                TextView chooseTv = (TextView) serviceLayout.findViewById(R.id.chooseAShippingService);
                TextView tvShipmentServiceName = (TextView) serviceLayout.findViewById(R.id.tvShipmentServiceName);
                TextView tvNewLabel = (TextView) serviceLayout.findViewById(R.id.tvNewLabel);
                TextView tvShipmentVia = (TextView) serviceLayout.findViewById(R.id.tvShipmentVia);
                TextView tvShippingFee = (TextView) serviceLayout.findViewById(R.id.tvShippingFee);
                RadioButton radioButtonShipmentType = (RadioButton) serviceLayout.findViewById(R.id.radioButtonShipmentType);
                TextView tvPaymentTypeMsg = (TextView) serviceLayout.findViewById(R.id.tvPaymentTypeMsg);

                // The new label shows for the service id equal to the first class constant, or for
                // the service code "2dy".
                if (Integer.parseInt(shippingServices.getShippingServiceId()) == SHIPPING_SERVICE_ID_SOUQNOW || "2dy".equalsIgnoreCase(shippingServices.getServiceCode())) {
                    tvNewLabel.setVisibility(View.VISIBLE);
                } else {
                    tvNewLabel.setVisibility(View.GONE);
                }

                tvShipmentVia.setText(Html.fromHtml(shippingServices.getSmartDeliveryTime().trim()));
                setShippingRate(tvShippingFee, shippingServices.getShippingRate());
                tvShipmentServiceName.setText(shippingServices.getLabel().trim());
                addShipsFromText(tvShipmentServiceName);

                if (shippingMapHashMap.size() == 1) {
                    radioButtonShipmentType.setVisibility(View.GONE);
                    chooseTv.setVisibility(View.GONE);
                } else {
                    radioButtonShipmentType.setVisibility(View.VISIBLE);
                    if (layoutPosition == 0) {
                        chooseTv.setVisibility(View.VISIBLE);
                    } else {
                        chooseTv.setVisibility(View.GONE);
                    }
                }

                // The selected service gets its radio checked and the highlighted fee background.
                if (shippingServices.getServiceCode().equalsIgnoreCase(orderShipment.getSelectedShippingCode())) {
                    radioButtonShipmentType.setChecked(true);
                    tvShippingFee.setBackgroundResource(R.drawable.itemdetail_shippingrate_bg);
                } else {
                    radioButtonShipmentType.setChecked(false);
                    tvShippingFee.setBackgroundResource(R.drawable.itemdetail_shippingrate_white_bg);
                }
                // Services for which isHasCod is false show their payment message.
                if (shippingServices.isHasCod()) {
                    tvPaymentTypeMsg.setVisibility(View.GONE);
                } else {
                    tvPaymentTypeMsg.setVisibility(View.VISIBLE);
                    tvPaymentTypeMsg.setText(shippingServices.getPaymentMsg());
                }
                // The tag carries the service code to the listener below.
                radioButtonShipmentType.setTag(shippingServices.getServiceCode());
                radioButtonShipmentType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b) {
                            RadioButton rb = (RadioButton) compoundButton.findViewById(R.id.radioButtonShipmentType);
                            String serviceCode = (String) rb.getTag();
                            // The previous choice is kept so getOrderShipment can still use it for
                            // offers that the new choice does not cover.
                            lastServiceCode = currentServiceCode;
                            currentServiceCode = serviceCode;
                            if (rbPickup.isChecked()) {
                                orderPickupShipmentArrayList = getOrderShipment();
                                populateItemDetailsView(orderPickupShipmentArrayList);
                            } else {
                                orderStandardShipmentArrayList = getOrderShipment();
                                totalIfd = calculateTotalIfd(orderStandardShipmentArrayList);

                                AnalyticsTracker.ifdOrderSummaryTrackAction(SQApplication.getSqApplicationContext(), getPageName(), totalIfd);
                                populateItemDetailsView(orderStandardShipmentArrayList);
                            }
                        }
                        radioButtonShipmentType.setChecked(b);
                    }
                });

                layoutPosition++;
            }
        }

    }

    /**
     * Builds "code|time|rate" for each shipment's selected service, joined by ";". Example: two
     * shipments give "std|t1|r1;exp|t2|r2". Shipments without services are skipped, and a null
     * list gives "".
     */
    private String getSelectedServicesTrackingData(ArrayList<OrderShipment> orderShipments) {
        if (orderShipments == null) {
            return "";
        }
        String shippingServices = "";
        for (OrderShipment orderShipment : orderShipments) {
            if (orderShipment == null || orderShipment.getOrderShipmentServices() == null
                    || orderShipment.getOrderShipmentServices().getShippingMap() == null ||
                    orderShipment.getOrderShipmentServices().getShippingMap().size() == 0) {
                continue;
            }
            ShippingServices services = orderShipment.getOrderShipmentServices().getShippingMap().
                    get(orderShipment.getSelectedShippingCode());
            shippingServices += ";" + services.getServiceCode() + "|" + services.getSmartDeliveryTime() + "|" + services.getShippingRateFormatted();
        }
        if (shippingServices.startsWith(";"))
            shippingServices = shippingServices.substring(1);

        return shippingServices;
    }

    /**
     * Sums the landing fees of the selected service of AGS shipments only. Example: an AGS
     * shipment with fee 12 and a non-AGS one with fee 5 give 12; a null list gives 0.
     */
    private double calculateTotalIfd(ArrayList<OrderShipment> orderShipments) {
        if (orderShipments == null) {
            return 0;
        }
        double ifd = 0;
        for (OrderShipment orderShipment : orderShipments) {
            if (!isAgsShipment(orderShipment)) {
                continue;
            }
            if (orderShipment == null || orderShipment.getOrderShipmentServices() == null
                    || orderShipment.getOrderShipmentServices().getShippingMap() == null
                    || orderShipment.getOrderShipmentServices().getShippingMap().size() == 0) {
                continue;
            }
            ShippingServices services = orderShipment.getOrderShipmentServices().getShippingMap().get(orderShipment.getSelectedShippingCode());
            ifd += services.getLandingFees();
        }
        return ifd;
    }


    /**
     * Judges a shipment by the AGS flag of the first service in its map; missing or empty service
     * data counts as non-AGS.
     */
    private boolean isAgsShipment(OrderShipment orderShipment) {
        if (orderShipment == null || orderShipment.getOrderShipmentServices() == null
                || orderShipment.getOrderShipmentServices().getShippingMap() == null
                || orderShipment.getOrderShipmentServices().getShippingMap().size() == 0) {
            return false;
        }
        ArrayList<ShippingServices> flattenedServices = new ArrayList<>(orderShipment.getOrderShipmentServices()
                .getShippingMap().values());
        ShippingServices shippingServices = flattenedServices.iterator().next();
        return shippingServices.isAgs();
    }

    private boolean isMixedOrAgsOrder(ArrayList<OrderShipment> orderShipments) {
        if (orderShipments == null) {
            return false;
        }
        for (OrderShipment orderShipment : orderShipments) {
            if (isAgsShipment(orderShipment)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A zero or negative cost shows the free-shipping text; otherwise the cost is formatted with
     * the app's decimal format and followed by the base-country text.
     */
    private void setShippingRate(final TextView tvService, final double mShippingCost) {
        if (mShippingCost <= 0) {
            tvService.setText(getResString(R.string.free_shipping));
        } else {
            DecimalFormat decimalFormat = Utility.getDecimalFormat(SQApplication.getSqApplicationContext());
            String price = decimalFormat.format(mShippingCost);
            price = price + " " + Utility.getBaseCountry(SQApplication.getSqApplicationContext());
            tvService.setText(price);
        }
    }

    /**
     * Draws the address card, the pickup option and the shipments, then measures page load. A
     * general shipping error with no per-shipment errors shows an error dialog when it has a
     * message and stops here, leaving the previous content; with per-shipment errors the error
     * shipments are drawn along with the rest.
     */
    private void populateOrderSummaryView(final ArrayList<OrderShipment> orderShipmentNew) {
        NewShippingError newShippingError = getShippingError();
        // A general error without per-shipment errors stops the page here
        if(newShippingError.isHasError()){
            ArrayList<ShipmentError> shipmentErrors = newShippingError.getShipmentErrors();
            if(shipmentErrors == null || shipmentErrors.size() <= 0){
                String errorMessage = newShippingError.getMessage();
                if (!TextUtils.isEmpty(errorMessage)) {
                    SouqLog.w("populateOrderSummaryView has shipping error : " + errorMessage);
                    showDialogForError(errorMessage, true);
                }
                return;
            }
        }
        addressCv.setVisibility(View.VISIBLE);
        Pickup pickup = null;
        if (rbPickup.isChecked() && newOrderSummaryGetPickupResponseObject != null) {
            pickup = newOrderSummaryGetPickupResponseObject.getPickup();
            showPickupAddressColumn();
        } else {
            pickup = newOrderSummaryGetShipingResponseObject.getPickup();
            showStandardAddressColumn();
            populateServiceColumn(orderShipmentNew);
        }

        pickUpAddressVisibility(pickup);

        populateItemDetailsView(orderShipmentNew);

        measurePageLoad(getView());
    }

    /**
     * Pickup is offered only when the data says it is available; otherwise the pickup radio, row
     * and station details are hidden.
     */
    private void pickUpAddressVisibility(Pickup pickup) {
        if (pickup != null && pickup.isPickupAvailable()) {
            rbPickup.setVisibility(View.VISIBLE);
            rlPickupDelivery.setVisibility(View.VISIBLE);
            populatePickupServiceColumn(pickup);
        } else {
            rbPickup.setVisibility(View.GONE);
            rlPickupDelivery.setVisibility(View.GONE);
            hidePickupAddressColumn();
        }
    }

    private NewShippingError getShippingError() {
        if (rbPickup.isChecked() && newOrderSummaryGetPickupResponseObject != null) {
            return newOrderSummaryGetPickupResponseObject.getNewShippingError();
        } else {
            return newOrderSummaryGetShipingResponseObject.getNewShippingError();
        }
    }

    /**
     * Builds one card for a non-identical bundle: its title, formatted price and a nested list of
     * its member carts in order-summary mode. The quantity shows the bundle's cart quantity, or 1
     * when that is zero or negative.
     */
    private View getItemDetailViewForBundleNonIdent(final Bundles bundles, List nonIdentBundleList) {
        //add layout row_cart_nonident_viewholder data to recyclerView and tittle
        final View rowView = activity.getLayoutInflater().inflate(R.layout.row_cart_nonident_viewholder, null, false);
        CartInnerNonIdentRecyclerView cartRecyclerView = (CartInnerNonIdentRecyclerView) rowView.findViewById(R.id.recylcerViewCartNonIdent);
        LinearLayout nonIndentTotalLayout = (LinearLayout) rowView.findViewById(R.id.cart_nonident_card);


        TextView tv_nonidentBundleTitle = (TextView) rowView.findViewById(R.id.nonident_bundle_count_Title);
        TextView tv_total_price = (TextView) rowView.findViewById(R.id.tvTotalPriceNonIdent);
        TextView tv_saved_price = (TextView) rowView.findViewById(R.id.tvSavedPriceNonIdent);
        RelativeLayout qty_layout = (RelativeLayout) nonIndentTotalLayout.findViewById(R.id.rl_qty_nonident_os);
        TextView tv_quantity = (TextView) rowView.findViewById(R.id.item_quantity_tvos);
        RelativeLayout quantityLayoutParent = (RelativeLayout) nonIndentTotalLayout.findViewById(R.id.quatity_layout_parent);
        tv_saved_price.setVisibility(View.GONE);
        quantityLayoutParent.setVisibility(View.GONE);
        nonIndentTotalLayout.setVisibility(View.VISIBLE);
        qty_layout.setVisibility(View.VISIBLE);
        tv_total_price.setTextColor(SQApplication.getSqApplicationContext().getResources().getColor(R.color.black));


        cartRecyclerView.setNonIndentData(bundles, nonIdentBundleList, false);
        cartRecyclerView.setInOrderSummary(true);



        tv_nonidentBundleTitle.setText(bundles.getTitle());


        String text = bundles.getPriceFormatted();
        tv_total_price.setText(text);
        tv_quantity.setText("" + ((bundles.getQtyForCart() > 0) ? bundles.getQtyForCart() : 1));


        return rowView;
    }

    /**
     * Builds one product row. Without an active coupon, item-level promotions are walked in order:
     * a "payment" promotion keeps the starting price, while the first promotion of another type
     * shows the struck-through original price, the saving and the reduced price, then ends the
     * loop. Example: starting price 100 and unit discount 15 show 85. With a coupon, or without
     * promotions, the plain price is shown.
     */
    private View getItemDetailView(Bundles bundles, final Cart cartItem) {
        final View rowView = activity.getLayoutInflater().inflate(R.layout.order_summary_product_layout, null, false);

        TextView tv_tittle = (TextView) rowView.findViewById(R.id.item_title_tv);
        TextView tv_price = (TextView) rowView.findViewById(R.id.item_price);
        TextView tv_shippingCountryPrice = (TextView) rowView.findViewById(R.id.shippingCountryPrice);
        TextView tv_quantity = (TextView) rowView.findViewById(R.id.item_quantity_tv);
        TextView hiphen = (TextView) rowView.findViewById(R.id.hiphen);
        ImageView iv_productImageView = (ImageView) rowView.findViewById(R.id.item_image_im);
        TextView tv_sellerId = (TextView) rowView.findViewById(R.id.seller_name);
        TextView tv_color = (TextView) rowView.findViewById(R.id.color);
        TextView tv_storage = (TextView) rowView.findViewById(R.id.storage);
        TextView tv_marketing_price = (TextView) rowView.findViewById(R.id.tv_marketing_price);
        TextView tv_showdiscount = (TextView) rowView.findViewById(R.id.tv_showdiscount);
        TextView tv_nonidentBundleTitle = (TextView) rowView.findViewById(R.id.ident_bundle_Title);
        TextView tv_quantity_bundle = (TextView) rowView.findViewById(R.id.bundle_count_ident);

        RelativeLayout ll_orderSummaryItemWarrantyDetails = (RelativeLayout) rowView.findViewById(R.id.ll_orderSummaryItemWarrantyDetails);
        View rlProductListRowHorizontalLine = rowView.findViewById(R.id.orderSummaryItemWarrantyRowSeparator);
        TextView tv_orderSummaryItemWarrantyDetailsTitle = (TextView) rowView.findViewById(R.id.tv_orderSummaryItemWarrantyDetailsTitle);
        TextView tv_orderSummaryItemWarrantyDetailsDescription = (TextView) rowView.findViewById(R.id.tv_orderSummaryItemWarrantyDetailsDescription);
        double couponApplied = appUtil.getCouponDiscount();

        if (cartItem.getItemLevelPromotion() != null && cartItem.getItemLevelPromotion().size() > 0 && !(couponApplied > 0)) {
            for (int i = 0; i < cartItem.getItemLevelPromotion().size(); i++) {
                Promotions itemLevelPromotion = cartItem.getItemLevelPromotion().get(i);
                if (itemLevelPromotion.getType().equalsIgnoreCase("payment")) {
                    String strPrice = cartItem.getStarting_ItemPrice();

                    tv_price.setText(strPrice);
                    showCBTPrice(tv_shippingCountryPrice,cartItem.getStartingPrice(),tv_price);
                } else {
                    tv_marketing_price.setVisibility(View.VISIBLE);
                    tv_showdiscount.setVisibility(View.VISIBLE);
                    double totalDiscount = appUtil.getUnitDiscountTotal(activity, itemLevelPromotion);

                    tv_showdiscount.setText(appUtil.getDecoratedString(getResString(R.string.you_save), new String[]{"TOTAL"},
                            new String[]{Utility.getFormattedPriceStringAfterDecimal(activity, totalDiscount)}, new String[]{"#00c973"}));

                    double reducedPrice = cartItem.getStartingPrice() - totalDiscount;

                    tv_price.setText(Utility.getFormattedPriceStringAfterDecimal(activity, reducedPrice));
                    tv_marketing_price.setPaintFlags(tv_marketing_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    tv_marketing_price.setText(String.valueOf(cartItem.getStarting_ItemPrice()));
                    showCBTPrice(tv_shippingCountryPrice,reducedPrice,tv_price);
                    break;
                }
            }
        } else {
            tv_marketing_price.setVisibility(View.GONE);
            tv_showdiscount.setVisibility(View.GONE);
            tv_price.setText(cartItem.getStarting_ItemPrice());
            showCBTPrice(tv_shippingCountryPrice,cartItem.getStartingPrice(),tv_price);
        }

        if (bundles != null && !TextUtils.isEmpty(bundles.getTitle())) {
            tv_nonidentBundleTitle.setVisibility(View.VISIBLE);
            tv_nonidentBundleTitle.setText(bundles.getTitle());
        } else {
            tv_nonidentBundleTitle.setVisibility(View.GONE);
        }

        // Identical bundles show the bundle size as quantity and the number of bundles as
        // multiplier: 6 items in bundles of 2 show "2" and "x3", and the price becomes the bundle
        // price. Non-identical bundle members keep the quantity text from the layout.
        if (bundles != null) {
            tv_quantity_bundle.setVisibility(View.VISIBLE);
            if (bundles.isIdenticalBundle()) {
                tv_quantity.setText(String.valueOf(bundles.getQtyForCart()));
                int qty = cartItem.getItemQuantity() / bundles.getQtyForCart();
                tv_quantity_bundle.setText("x" + qty);
                tv_price.setText(bundles.getPriceFormatted());
            }

        } else {
            tv_quantity.setText(String.valueOf(cartItem.getItemQuantity()));
            tv_quantity_bundle.setVisibility(View.GONE);
        }
        tv_tittle.setText(cartItem.getTittleItem());
        if (cartItem.getItemAttributes() != null) {
            tv_color.setVisibility(View.VISIBLE);
            tv_color.setText(cartItem.getItemAttributes());
        }
        if (cartItem.getItemAttributes() != null) {
            hiphen.setVisibility(View.VISIBLE);
            tv_storage.setVisibility(View.VISIBLE);
            tv_storage.setText(cartItem.getItemAttributes());
        }
        // Prefers the seller display name and falls back to the seller field; with neither the
        // layout's text stays.
        String sellerName = null;
        if (!TextUtils.isEmpty(cartItem.getSellerDisplayName())) {
            sellerName = cartItem.getSellerDisplayName();
        } else {
            sellerName = cartItem.getSeller();
        }

        if (!TextUtils.isEmpty(sellerName)) {
            tv_sellerId.setText(sellerName);
        }

        String imageURL = cartItem.getImgUrl();

        ImageUtil imageUtil = ImageUtil.getInstance();
        imageUtil.loadImage(imageUtil.getRequestManager(this), imageURL, iv_productImageView);

        // Looks up the selected warranty among those offered; a fee of zero shows the free text.
        if (cartItem.cartItemHasWarranty()) {
            String idWarranty = cartItem.getSelectedIdWarranty();
            for (ProductOfferWarranty warranty : cartItem.getUnitOfferWarrantyList()) {
                if (warranty.getIdWarranty().equals(idWarranty)) {
                    tv_orderSummaryItemWarrantyDetailsTitle.setText(warranty.getLabel());
                    if (warranty.getFee() == 0) {
                        tv_orderSummaryItemWarrantyDetailsDescription.setText(getResString(R.string.free));
                    } else {
                        tv_orderSummaryItemWarrantyDetailsDescription.setText(warranty.getFeeFormatted());
                    }
                }
            }
            ll_orderSummaryItemWarrantyDetails.setVisibility(View.VISIBLE);
            rlProductListRowHorizontalLine.setVisibility(View.VISIBLE);
        } else {
            ll_orderSummaryItemWarrantyDetails.setVisibility(View.GONE);
            rlProductListRowHorizontalLine.setVisibility(View.GONE);
        }


        return rowView;

    }

    /**
     * Redraws all shipments: for each one a heading, its service rows and the cart items whose
     * unit id belongs to it, split into plain items, identical bundles and non-identical bundles.
     * It rebuilds totalShippingRate from each selected service and then refreshes the prices. The
     * pay button is disabled first and enabled again only when the list is non-empty and has no
     * error shipment. An exception is logged and can leave the screen partly drawn.
     */
    private void populateItemDetailsView(ArrayList<OrderShipment> orderShipments) {
        //Reset total shipping rate everytime shipment service changes.
        totalShippingRate = 0;
        try {
            if (orderShipments == null || getActivity() == null) {
                SouqLog.w("Shipment service is null or getactivity is null. Returning... ");
                return;
            }

            disableCountinueToPayment();
            lvOrderItemsDetail.removeAllViews();
            LayoutInflater activityInflator = activity.getLayoutInflater();
            LinearLayout containerShipment;

            int shipmentNumber = 0;
            boolean itemAddedToCart;
            boolean isErrShipment = false;
            // Adding Each Shipment Services
            for (int index = 0; index < orderShipments.size(); index++) {
                OrderShipment orderShipment = orderShipments.get(index);
                itemAddedToCart = false;
                containerShipment = (LinearLayout) activityInflator.inflate(R.layout.ordersummaryshipmentview, lvOrderItemsDetail, false);
                TextView shipmentHeading = (TextView) containerShipment.findViewById(R.id.tvShipmentHeading);
                LinearLayout containerShipmentsServices = (LinearLayout) containerShipment.findViewById(R.id.container_shipments);
                // Error shipments get no heading and do not advance the number, so with [ERR, A,
                // B] the headings of A and B are numbered 1 and 2.
                if ("ERR".equals(orderShipment.getSelectedShippingCode())) {
                    shipmentHeading.setVisibility(View.GONE);
                    isErrShipment = true;
                } else {
                    // Adding Shipment heading info
                    shipmentNumber++;
                    ShippingServices headingServices = orderShipment.getOrderShipmentServices().getShippingMap().values().iterator().next();
                    String textShipmentHeading = getResString(R.string.Shipment) + " " + shipmentNumber + " (" + headingServices.getShipmentTitle() + ")";

                    // The bold span covers the shipment word plus two characters: the space and
                    // the first digit of the number.
                    shipmentHeading.setText(Utility.makeTextBold(textShipmentHeading, 0, (getResString(R.string.Shipment).length() + 2))); // bold shipment word
                }
                populateShipmentServicesType(containerShipment, activityInflator, containerShipmentsServices, orderShipment, 0);
                ShippingServices services = orderShipment.getOrderShipmentServices().getShippingMap().get(orderShipment.getSelectedShippingCode());
                totalShippingRate += services.getShippingRate();
                LinearLayout linearLayoutForCartItem = (LinearLayout) containerShipment.findViewById(R.id.llShipmentGroupLayout);
                HashMap<String, ArrayList<Cart>> bundleNonIdentCartItem = new HashMap<>();
                HashMap<String, Cart> bundleIdentCartItem = new HashMap<>();
                ArrayList<Cart> simpleBundleItem = new ArrayList<>();
                List<Cart> cartList = new ArrayList<Cart>();
                // cartContentList already holds the bundle rows; the member carts of each bundle
                // are appended so their unit ids can match a shipment.
                cartList.addAll(cartContentList);// Use to merge all cart items with items under NonIdentical

                List<Cart> identicalBundle = appUtil.getCartBundleItem();

                if (identicalBundle != null && identicalBundle.size() > 0) {

                    for (int z = 0; z < identicalBundle.size(); z++) {
                        Cart bundleNonIdent = identicalBundle.get(z);

                        if (bundleNonIdent.getBundle()!= null && bundleNonIdent.getBundle().getCart()!=null && bundleNonIdent.getBundle().getCart().size() > 0) {
                            cartList.addAll(bundleNonIdent.getBundle().getCart());
                        }

                    }

                }


                for (Cart cartItem : cartList) {


                    if (cartItem == null) {
                        continue;
                    }
                    if (orderShipment.getOrderShipmentInfo().getUnitIds().contains(String.valueOf(cartItem.getIdUnit()))) {
                        String idBundle = cartItem.getId_bundle();
                        // An empty or "0" bundle id marks a plain item.
                        if (TextUtils.isEmpty(idBundle) || idBundle.equalsIgnoreCase("0")) {
                            simpleBundleItem.add(cartItem);
                        } else {
                            List<Bundles> cartItemBundles = CartDbModule.newInstance().getBundleListByBundleId(idBundle);

                            Bundles cartItemBundle = cartItemBundles.get(0);
                            if (cartItemBundle.isNonIdenticalBundle()) {
                                //to handle for bundle nonIdentical view
                                if (bundleNonIdentCartItem.containsKey(idBundle)) {
                                    ArrayList<Cart> subCart = bundleNonIdentCartItem.get(idBundle);
                                    // Only member carts are collected; a cart that carries a
                                    // bundle object is left out.
                                    if(cartItem.getBundle()== null) {
                                        subCart.add(cartItem);
                                        bundleNonIdentCartItem.put(idBundle, subCart);
                                    }

                                } else {
                                    if(cartItem.getBundle()== null) {
                                        ArrayList<Cart> subCartList = new ArrayList<>();
                                        subCartList.add(cartItem);
                                        bundleNonIdentCartItem.put(idBundle, subCartList);
                                    }
                                }

                            } else {
                                // Only one cart is kept per identical bundle id; a later cart with
                                // the same id replaces the earlier one.
                                bundleIdentCartItem.put(idBundle, cartItem);
                            }

                        }
                        itemAddedToCart = true;

                    }
                }

                if (itemAddedToCart && simpleBundleItem.size() > 0) {
                    for (Cart simpleCartItem : simpleBundleItem) {
                        linearLayoutForCartItem.addView(getItemDetailView(null, simpleCartItem));
                    }
                }
                if (itemAddedToCart && bundleIdentCartItem.size() > 0) {
                    Set<String> itemSet = bundleIdentCartItem.keySet();
                    Iterator<String> iterator = itemSet.iterator();

                    while (iterator.hasNext()) {
                        String idBundleIdent = iterator.next();

                        Cart cartItemIdent = bundleIdentCartItem.get(idBundleIdent);
                        List<Bundles> bundlesListIdent = CartDbModule.newInstance().getBundleListByBundleId(idBundleIdent);
                        // get respective bundle object for ident cart item
                        Bundles bundleIdent = bundlesListIdent.size() > 0 ? bundlesListIdent.get(0) : null;
                        linearLayoutForCartItem.addView(getItemDetailView(bundleIdent, cartItemIdent));

                    }

                }

                if (itemAddedToCart && bundleNonIdentCartItem.size() > 0) {
                    Set<String> itemSet = bundleNonIdentCartItem.keySet();
                    Iterator<String> iterator = itemSet.iterator();
                    while (iterator.hasNext()) {

                        String idBundleNonIdent = iterator.next();
                        List<Cart> cartItemNonIdent = bundleNonIdentCartItem.get(idBundleNonIdent);
                        // get the bundle product for non-ident bundle list
                        List<Bundles> bundlesListNonIdent = CartDbModule.newInstance().getBundleListByBundleId(idBundleNonIdent);
                        if (bundlesListNonIdent.size() > 0) {
                            linearLayoutForCartItem.addView(getItemDetailViewForBundleNonIdent(bundlesListNonIdent.get(0), cartItemNonIdent));
                        }


                    }

                }

                // A shipment that holds none of the cart's items is not drawn.
                if (itemAddedToCart) {
                    lvOrderItemsDetail.addView(containerShipment);
                }

            }
            isItemDetailsFilled = true;

            updatePriceFields();

            // No shipments hide the prices and show the no-standard banner; an error shipment
            // shows the cart-error banner and leaves payment disabled.
            if (orderShipments.size() == 0) {
                SouqLog.w("shipment service size is zero, letting it as standard and no shipment in standard. Returning... ");
                hidePriceAndCouponLayout();
            } else if (isErrShipment) {
                showErrorInCartBanner();
            } else {
                hideBanner();
                enableCountinueToPayment();
                btnMakePayment.setOnClickListener(this);
            }
            SokratiHelper.getInstance().trackOrderSummary(SQApplication.getSqApplicationContext(), cartTrackingList, String.valueOf(grandTotal), null);
        }catch (Exception e){
            SouqLog.e("Exception in Order Summary shipment item detail case", e);
        }
    }

    /**
     * Shares the no-standard banner view with showStandardOnlyBanner; making it visible keeps the
     * checkout alert hidden through showHideAlertBanner.
     */
    private void showErrorInCartBanner() {
        SouqLog.i("Showing banner for unavailable standard service on this address");
        tvNoStandardMesg.setVisibility(View.VISIBLE);
        tvNoStandardMesg.setText(R.string.error_in_cart);
        showHideAlertBanner(View.GONE);
    }

    private void showStandardOnlyBanner() {
        SouqLog.i("Showing banner for unavailable standard service on this address");
        tvNoStandardMesg.setVisibility(View.VISIBLE);
        tvNoStandardMesg.setText(R.string.standard_not_avail);
        showHideAlertBanner(View.GONE);
    }

    /**
     * INVISIBLE keeps the space of these layouts; the coupon card is left alone for AGS orders,
     * which never show it.
     */
    private void hidePriceAndCouponLayout() {
        rlBottomLayout.setVisibility(View.INVISIBLE);
        rlPriceParentLayout.setVisibility(View.INVISIBLE);
        if (!isMixedOrAgs)
            rlCouponLayout.setVisibility(View.INVISIBLE);
        viewSeparator.setVisibility(View.INVISIBLE);
        showStandardOnlyBanner();
    }

    private void hideBanner() {
        SouqLog.i("Hiding banner for unavailable standard service on this address");
        tvNoStandardMesg.setVisibility(View.GONE);
    }

    /**
     * Shows the standard shipments with the home address instead of the station block, and tracks
     * the standard delivery step.
     */
    private void populateStanderdShipment() {
        rbPickup.setChecked(false);
        populateItemDetailsView(orderStandardShipmentArrayList);
        showStandardAddressColumn();
        hidePickupAddressColumn();
        trackAnalytics();
    }

    /**
     * Opens the station list with an empty station list, the current station id (0 when none) and
     * the address's id, city and governorate. Choosing a station shows its details, requests
     * shipping again with its city and id, and redraws; backing out when no station was ever
     * chosen restores standard delivery.
     */
    private void openStationFragment() {
        ArrayList<Station> stations = new ArrayList<Station>();

        int stationId = 0;
        if (selectedStation != null) {
            stationId = Integer.parseInt(selectedStation.getIdStation());
        }

        String selectedAddressId = "";
        String selectedAddressString = "";
        String governorateId = "";

        if (defaultAddress != null) {
            selectedAddressId = String.valueOf(defaultAddress.getId_customer_address());
            selectedAddressString = defaultAddress.getCity();
            governorateId = defaultAddress.getGovernorateId();
        }

        Bundle args = StationsFragment.getArguments(selectedAddressId, selectedAddressString, governorateId, stations, stationId, StationsFragment.SCREEN_TYPE_LIST_MODE);
        StationsFragment stationsFragment = StationsFragment.getInstance(args);

        stationsFragment.setStationSelectedListener(new StationsFragment.StationSelectedListener() {


            @Override
            public void onStationSelected(Station station) {
                selectedStation = station;
                hideStandardAddressColumn();

                showPickupAddressColumn();
                tvStationLabel.setText(station.getLabel());
                tvStationAddress.setText(station.getAddress());
                tvStationMobile.setText(station.getTelephone());

                String workingHours = station.getWorkingHours();

                if (TextUtils.isEmpty(workingHours)) {
                    tvStationWorkingHours.setVisibility(View.GONE);
                } else {
                    tvStationWorkingHours.setText(workingHours);
                }
                // The new response is handled later in onComplete; the redraw right after uses the
                // standard shipments already held.
                requestShipments(station.getIdCity(), 1, Integer.parseInt(station.getIdStation()));
                populateItemDetailsView(orderStandardShipmentArrayList);
            }

            @Override
            public void onNothingSelected() {
                if (selectedStation == null) {
                    if (activity != null && isAdded() && rbStandard != null && rbPickup != null) {
                        rbStandard.setChecked(true);
                        rbPickup.setChecked(false);
                        showStandardAddressColumn();
                        hidePickupAddressColumn();
                    }
                }
            }
        });

        BaseSouqFragment.addToBackStack(activity, stationsFragment,true,true);
    }

    private void showStandardAddressColumn() {
        rlAddressLayout.setVisibility(View.VISIBLE);
    }

    private void hideStandardAddressColumn() {
        rlAddressLayout.setVisibility(View.GONE);
    }

    /**
     * Children are shown as well as the container; hidePickupAddressColumn hides both the same
     * way.
     */
    private void showPickupAddressColumn() {
        llStationDetail.setVisibility(View.VISIBLE);
        for (int index = 0; index < llStationDetail.getChildCount(); index++)
            llStationDetail.getChildAt(index).setVisibility(View.VISIBLE);
    }

    private void hidePickupAddressColumn() {
        llStationDetail.setVisibility(View.GONE);
        for (int index = 0; index < llStationDetail.getChildCount(); index++)
            llStationDetail.getChildAt(index).setVisibility(View.GONE);
    }

    /**
     * Payment is allowed with full alpha and the green card color; disableCountinueToPayment
     * blocks it with half alpha and grey.
     */
    private void enableCountinueToPayment() {
        btnMakePayment.setEnabled(true);
        btnMakePayment.setClickable(true);
        cardViewBtnMakePay.setAlpha(1.0f);
        cardViewBtnMakePay.setMaxCardElevation(2);
        cardViewBtnMakePay.setCardBackgroundColor(getResources().getColor(R.color.greenLine));
    }

    private void disableCountinueToPayment() {
        btnMakePayment.setEnabled(false);
        btnMakePayment.setClickable(false);
        cardViewBtnMakePay.setAlpha(.5f);
        cardViewBtnMakePay.setCardBackgroundColor(getResources().getColor(R.color.greyLine));
    }

    private void trackAnalytics() {
        HashMap<String, Object> contextData = AppUtil.getTrackingBaseContextDataMap(activity);
        contextData.put("userengagement", "standarddelivery");
        AnalyticsTracker.productByKeyValue(getPageName(), contextData);
        trackCheckoutSteps(0);
    }

    /**
     * Nothing is tracked when the cart product list is null.
     */
    private void trackCheckoutSteps(final int ShipingServiceId) {
        List<Product> cartTrackingProductList = Utility.getCartItems();

        if (cartTrackingProductList != null) {
            GtmTrackerObject gtmTrackerObject = new GtmTrackerObject();
            gtmTrackerObject.setProductList(cartTrackingProductList);
            if (ShipingServiceId == SHIPPING_SERVICE_ID_PICKUP)
                GTMUtils.getInstance().trackCheckoutSteps(SQApplication.getSqApplicationContext(), gtmTrackerObject, GTMUtils.StepConstants.stepDeliveryPickup);
            else
                GTMUtils.getInstance().trackCheckoutSteps(SQApplication.getSqApplicationContext(), gtmTrackerObject, GTMUtils.StepConstants.stepDeliveryStandard);
        }
    }

    /**
     * Called by the coupon handler, where 0 means success. Success recomputes the prices, redraws
     * the active shipment list, scrolls to the bottom and records the coupon; every call,
     * successful or not, sends a coupon event with its outcome.
     */
    @Override
    public void applyCouponCallback(byte couponApplied) {
        Coupon coupon = CartDiscount.getInstance().getCoupon();
        String couponVal = "";
        String couponName = "";
        if (null != coupon) {
            couponName = coupon.getCouponCode();
        }
        if (coupon != null) {
            couponVal = coupon.getCouponValueFormatted();
        }
        // 0 is the success status reported by the coupon handler
        boolean isCouponApplied = couponApplied == 0;
        if (isCouponApplied) {
            updatePriceFields();
            if (rbPickup.isChecked()) {
                populateOrderSummaryView(orderPickupShipmentArrayList);
            } else {
                populateOrderSummaryView(orderStandardShipmentArrayList);
            }

            // Posted so the scroll runs after the redraw work queued above.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    OrderSummaryScrollView scrollView = (OrderSummaryScrollView) getView().findViewById(R.id.scrollView);
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });

            HashMap<String, Object> contextData = AppUtil.getTrackingBaseContextDataMap(activity);
            contextData.put("CouponName", couponName);
            contextData.put("CouponValue", couponVal);
            contextData.put("CouponAppliedStatus", "successfully");
            AnalyticsTracker.productByKeyValue(getPageName(), contextData);

            appBoyTrackingAppliedCoupon();
        }
        SingularHelper.trackCouponEvents(activity, "coupon_page", getPageName(), couponVal, isCouponApplied, couponName);

    }

    /**
     * Status 0 means the coupon was removed, and the screen is refreshed as after applying one;
     * statuses other than 0 and 100 do nothing.
     */
    @Override
    public void removeCouponCallback(byte couponRemovedStatus) {
        boolean isCouponRemoved = couponRemovedStatus == 0;

        if (isCouponRemoved) {
            updatePriceFields();
            if (rbPickup.isChecked()) {
                populateOrderSummaryView(orderPickupShipmentArrayList);
            } else {
                populateOrderSummaryView(orderStandardShipmentArrayList);
            }
        } else if (couponRemovedStatus == 100) {
            // Status 100 requests the removal from the server
            showProgress();
            counter++;
            orderSummaryModule.requestRemoveCoupon(SQApplication.getSqApplicationContext(), 103, OrderSummaryFragment.this);
        }
    }

    /**
     * Chooses which discount the summary shows. A coupon larger than the Waffar discount shows the
     * coupon amount, its code and the change/remove action. Otherwise the stored coupon is
     * cleared; if any order, item or bundle promotions exist, their combined discount is shown
     * when positive and the order-level promotion rows are rebuilt, and with no promotions the
     * discount row is hidden. Example: coupon 20 against Waffar 15 shows the coupon; coupon 10
     * against Waffar 15 drops it.
     */
    private void updateDiscountFields() {
        AppUtil appUtil = AppUtil.getInstance();
        if (!isMixedOrAgs)
            rlCouponLayout.setVisibility(View.VISIBLE);
        double couponDiscount = appUtil.getCouponDiscount();
        double waffarDiscount = getWaffarDiscount();

        if ((couponDiscount > 0) && (couponDiscount > waffarDiscount)) {
            DecimalFormat decimalFormat = Utility.getDecimalFormat(SQApplication.getSqApplicationContext());
            rlTotalDiscount.setVisibility(View.VISIBLE);
            String formattedDiscount = decimalFormat.format(couponDiscount);
            formattedDiscount = formattedDiscount + " " + Utility.getBaseCountry(activity);
            tvTotalDiscount.setText(formattedDiscount);
            tvCouponeCode.setText(CartDiscount.getInstance().getCoupon().getCouponCode());
            updateForRemoveCoupon();
            updateForWaffarDiscountLabel(true);
            SingularHelper.trackCouponEvents(activity,"coupon_page",
                    getPageName(),CartDiscount.getInstance().getCoupon().getCouponValueFormatted(),
                    true,CartDiscount.getInstance().getCoupon().getCouponCode());

        } else if ((null != CartPromotions.getInstance().getOrder_level() && CartPromotions.getInstance().getOrder_level().size() > 0)
                || (null != CartPromotions.getInstance().getItem_level() && CartPromotions.getInstance().getItem_level().size() > 0)
                || (null != CartPromotions.getInstance().getBundle_level() && CartPromotions.getInstance().getBundle_level().size() > 0)) {
            CartDiscount.getInstance().setCoupon(null);
            updateForApplyCoupon();
            double promotionDiscount = appUtil.getPriceLevelDiscount(activity, grandTotal) + Utility.getPromoDiscount(cartContentList) + appUtil.getBundleLevelDiscount(activity, grandTotal);
            if (promotionDiscount > 0) {
                rlTotalDiscount.setVisibility(View.VISIBLE);
                tvTotalDiscount.setText(Utility.getFormattedPriceStringAfterDecimal(activity, promotionDiscount));
            } else {
                rlTotalDiscount.setVisibility(View.GONE);
            }
            updateForWaffarDiscountLabel(false);
            // Order-level promotions are evaluated against grandTotal with the price-level
            // discount added back.
            double priceLevelAmount = grandTotal + appUtil.getPriceLevelDiscount(activity, grandTotal);
            appUtil.showOrderLevelPromotion(activity, parentOrderLevelPromo, priceLevelAmount, 1, false);

            // The separator shows only when order-level promotion rows were added and bundle-level
            // promotions also exist.
            if (parentOrderLevelPromo.getChildCount() > 0 && null != CartPromotions.getInstance().getBundle_level() && CartPromotions.getInstance().getBundle_level().size() > 0) {
                bundlePromotionParentSeparator.setVisibility(View.VISIBLE);
            } else {
                bundlePromotionParentSeparator.setVisibility(View.GONE);
            }
        } else {
            CartDiscount.getInstance().setCoupon(null);
            updateForApplyCoupon();
            rlTotalDiscount.setVisibility(View.GONE);
            updateForWaffarDiscountLabel(false);

        }
    }

    /**
     * Resets the coupon card to its enter-coupon state and rebinds the action to the apply dialog;
     * like the remove variant it clears the order-level promotion rows, which updateDiscountFields
     * fills again in the promotions case.
     */
    private void updateForApplyCoupon() {
        tvCouponeCode.setText(getResString(R.string.have_coupon));
        enterCouponImg.setImageDrawable(ContextCompat.getDrawable(SQApplication.getSqApplicationContext(), R.drawable.ic_coupon_black));
        btnCouponChangeRemove.setText(getResString(R.string.enter_here));
        btnCouponChangeRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (couponHandler != null)
                    couponHandler.showCouponDialog();
            }
        });
        parentOrderLevelPromo.removeAllViews();
    }

    /**
     * Switches the coupon card to the applied state, showing the code and binding the action to
     * the remove dialog.
     */
    private void updateForRemoveCoupon() {
        tvCouponeCode.setText(CartDiscount.getInstance().getCoupon().getCouponCode());
        btnCouponChangeRemove.setText(getResString(R.string.changeremove));
        enterCouponImg.setImageDrawable(ContextCompat.getDrawable(SQApplication.getSqApplicationContext(), R.drawable.ic_check_circle_black_24dp));
        btnCouponChangeRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (couponHandler != null)
                    couponHandler.showRemoveCouponDialog();
            }
        });
        parentOrderLevelPromo.removeAllViews();

    }

    /**
     * Sends apply-coupon request 102; its response goes through onComplete to the coupon handler
     * along with the last coupon text.
     */
    @Override
    public void onDialogApplyClicked(String couponText) {
        counter++;
        showProgress();
        orderSummaryModule.requestApplyCoupon(SQApplication.getSqApplicationContext(), 102, couponText, this);
    }

    @Override
    public void onNoAction() {
        BaseSouqFragment.removeFragmentFromStack(activity, getPageName());
    }

    /**
     * OK on the empty-items dialog pops the back stack at once; OK on the shipping-error dialog
     * closes this screen.
     */
    @Override
    public void onOkClicked(int ActionId) {

        if (ActionId == MobileConstants.ID_ORDER_SUMMARY_EMPTY) {
            activity.getSupportFragmentManager().popBackStackImmediate();
        } else if (ActionId == SHIPPING_ERROR_DLG_ID) {
            closeOrderSummaryFragment();
        }

    }

    @Override
    public void onCancelClicked(int ActionId) {
    }

    /**
     * Returns the Waffar discount only while its transaction is marked visible, otherwise 0, in
     * which case any positive coupon wins.
     */
    private double getWaffarDiscount() {
        double discount = 0;
        WaffarTransaction waffarTransaction = CartPromotions.getInstance().getWaffarTransaction();

        if (null != waffarTransaction && waffarTransaction.shouldWaffarTransactionVisible()) {
            discount = waffarTransaction.getWaffarDiscount();
        }

        return discount;
    }

    /**
     * Fills the Waffar row with the label as "- <label>" and the formatted amount; whether the row
     * shows is decided in updateForWaffarDiscountLabel.
     */
    private void updateCartWaffarDiscountPaymentRow() {
        WaffarTransaction waffarTransaction = CartPromotions.getInstance().getWaffarTransaction();

        if (waffarTransaction != null) {
            String waffarDiscountLabel = String.format("- %s", waffarTransaction.getWaffarDiscountLabel());
            String waffarDiscount = waffarTransaction.getWaffarDiscountFormatted();

            if (waffarTransaction.shouldWaffarTransactionVisible()) {
                tvTotalWaffarDiscountLabel.setText(waffarDiscountLabel);
                tvTotalWaffarDiscount.setText(waffarDiscount);
            }
        }
    }

    /**
     * Shows the Waffar row only when Waffar beats the coupon and no coupon was used in this pass.
     * Example: Waffar 15, coupon 10 and isOneUtilized false show it; Waffar 15 and coupon 20 hide
     * it.
     */
    private void updateForWaffarDiscountLabel(boolean isOneUtilized) {
        double couponDiscount = couponHandler.getCouponDiscount();
        double waffarDiscount = (double) getWaffarDiscount();

        boolean shouldWaffarDiscountRowVisible = (waffarDiscount > couponDiscount) && !isOneUtilized;

        if (shouldWaffarDiscountRowVisible) {
            rlTotalWaffarDiscount.setVisibility(View.VISIBLE);
        } else {
            rlTotalWaffarDiscount.setVisibility(View.GONE);
        }
    }

    /**
     * Recomputes grandTotal and all price rows from the cart, warranty, totalShippingRate and
     * totalIfd, so it must run after populateItemDetailsView has rebuilt the shipping total. Only
     * the larger of coupon and Waffar applies. Example with both cart totals 100, warranty 10,
     * shipping 5 and no IFD: coupon 20 against Waffar 15 gives 100 + 10 + 5 - 20 = 95, while
     * coupon 10 against Waffar 15 clears the coupon and gives 115 minus the price-level,
     * bundle-level and Waffar discounts. It ends with updateDiscountFields, which reads the new
     * grandTotal.
     */
    private void updatePriceFields() {

        rlBottomLayout.setVisibility(View.VISIBLE);
        viewSeparator.setVisibility(View.VISIBLE);
        rlPriceParentLayout.setVisibility(View.VISIBLE);

        double totalWarrantyPrice = Utility.getCartTotalWarrantyPrice(activity, cartContentList);

        grandTotal = 0;
        DecimalFormat decimalFormat = Utility.getDecimalFormat(SQApplication.getSqApplicationContext());

        // Zero shipping shows the free-shipping text instead of an amount.
        if (totalShippingRate > 0) {
            String formattedShipRate = decimalFormat.format(totalShippingRate);
            formattedShipRate = formattedShipRate + " " + Utility.getBaseCountry(activity);
            tvTotalShipment.setText(formattedShipRate);
        } else {
            tvTotalShipment.setText(getResString(R.string.free_shipping));
        }

        // The IFD row appears only for AGS orders with a non-zero IFD total.
        if (isMixedOrAgs && totalIfd != 0) {
            rlIfdLayout.setVisibility(View.VISIBLE);
            double formattedIfd = Utility.getPriceWithoutMultiplier(SQApplication.getSqApplicationContext(), totalIfd);
            tvTotalIfd.setText(Utility.getFormattedPrice(SQApplication.getSqApplicationContext(), formattedIfd));
        } else {
            rlIfdLayout.setVisibility(View.GONE);
        }

        if (Utility.cartContainsAnItemWithWarranty(cartContentList)) {
            rlWarrantyLayout.setVisibility(View.VISIBLE);
            if (totalWarrantyPrice == 0) {
                tvTotalWarranty.setText(getResString(R.string.free));
            } else {
                String formattedPrice = decimalFormat.format(totalWarrantyPrice);
                formattedPrice = formattedPrice + " " + Utility.getBaseCountry(activity);
                tvTotalWarranty.setText(formattedPrice);
            }
        } else {
            rlWarrantyLayout.setVisibility(View.GONE);
        }

        double couponDiscount = couponHandler.getCouponDiscount();
        double waffarDiscount = getWaffarDiscount();

        if ((couponDiscount > 0) && (couponDiscount > waffarDiscount)) {
            grandTotal = Utility.getCartTotalPrice(cartContentList, false);
            grandTotal += totalWarrantyPrice;
            grandTotal += totalShippingRate;

            final double ifdInRequiredMultiplier = Utility.getPriceWithoutMultiplier(SQApplication.getSqApplicationContext(), totalIfd);
            grandTotal += ifdInRequiredMultiplier;

            //Subtracting the total discount from the total cart price.
            grandTotal -= couponDiscount;
        } else {
            // The coupon is dropped from the shared discount state when it is not the larger
            // discount, so later reads in this class see no coupon.
            CartDiscount.getInstance().setCoupon(null);
            double actualPriceWithoutDiscount = Utility.getCartTotalPrice(cartContentList, true);
            grandTotal += totalWarrantyPrice;
            grandTotal += actualPriceWithoutDiscount;
            grandTotal += totalShippingRate;

            final double ifdInRequiredMultiplier = Utility.getPriceWithoutMultiplier(SQApplication.getSqApplicationContext(), totalIfd);
            grandTotal += ifdInRequiredMultiplier;

            //Subtracting the promotion and waffar discounts from the total cart price.
            grandTotal -= appUtil.getPriceLevelDiscount(activity, actualPriceWithoutDiscount) + appUtil.getBundleLevelDiscount(activity, actualPriceWithoutDiscount) + waffarDiscount;
        }

        double totalPrice = Utility.getCartTotalPrice(cartContentList, false);
        String price = decimalFormat.format(totalPrice);
        price = price + " " + Utility.getBaseCountry(activity);
        tvTotalPrice.setText(price);

        tvGrandTotal.setText(Utility.getFormattedPrice(SQApplication.getSqApplicationContext(), grandTotal));
        showCBTPrice(shippingCountryPrice,grandTotal,tvGrandTotal);
        updateDiscountFields();
    }

    /**
     * With a non-empty appShippingCountry preference the main price turns blue and a price
     * converted by AppUtil.convertIntoCBTCurrency is shown beside it; without it the extra price
     * is hidden and the normal color is used.
     */
    private void showCBTPrice(TextView tvCbtPrice, double price, TextView tvPrice) {
        String appShippingCountry = PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "appShippingCountry", "");
        int colorRes = TextUtils.isEmpty(appShippingCountry) ? R.color.sort_text : R.color.blue_color;
        tvPrice.setTextColor(ContextCompat.getColor(SQApplication.getSqApplicationContext(), colorRes));
        if (TextUtils.isEmpty(appShippingCountry)) {
            tvCbtPrice.setVisibility(View.GONE);
        } else {
            tvCbtPrice.setText(AppUtil.convertIntoCBTCurrency(price));
            tvCbtPrice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Also stores the address under "AddressObj" when nothing is stored there yet; a failure in
     * that step is ignored so the phone number is still filled in.
     */
    private void updateAddressFields() {
        if (defaultAddress != null) {
            tvPersonName.setText(defaultAddress.getFirstname());
            String personAddress = defaultAddress.toStringWithoutCountry();
            tvPersonAddress.setText(personAddress + ", " + AppUtil.getCountryString(defaultAddress.getCountry()));
            try{
                Address address = (Address) Utility.deserializeObject(activity, "AddressObj");
                if(address == null) {
                    Utility.serializeObject(SQApplication.getSqApplicationContext(), defaultAddress, "AddressObj");
                }
            }catch (Exception e){

            }

            tvMobileNumber.setText(defaultAddress.getPhone());
        } else {
            SouqLog.e("Error in filling address fields.");
        }
    }

    private void openAddAddress() {
        AddAddressFromOSFragment addAddressFragment = AddAddressFromOSFragment.getInstance();
        addAddressFragment.setToolbarTitle(SQApplication.getSqApplicationContext().getString(R.string.add_new_add));
        addAddressFragment.addAddressCallBack(this);
        finishPageLoad();
        BaseSouqFragment.addToBackStack(activity, addAddressFragment,true,true);
    }

    @Override
    public void onAddAddressScreenOpen() {
        GTMUtils.getInstance().trackCheckoutSteps(SQApplication.getSqApplicationContext(), null, GTMUtils.StepConstants.stepNewAddress);
    }

    /**
     * The new address becomes the default and is persisted before requestShipments, which reloads
     * it from "OrderObj".
     */
    @Override
    public void onAddressAdded(Address address) {
        //Resetting address
        ArrayList<Address> addresses = new ArrayList<>();
        addresses.add(address);
        saveAddress(addresses);

        //Updating address fields
        updateAddressFields();

        //request order summary details
        requestShipments(0, 0, 0);
    }

    /**
     * Picks the default address from the list and writes it to "OrderObj"; a pending address id in
     * preferences, when greater than 0, is then marked default in the list, after the file was
     * written.
     */
    private void saveAddress(ArrayList<Address> addresses) {
        defaultAddress = Utility.getDefaultAddressFromList(activity, addresses);
        //Saving edited address
        Utility.serializeObject(SQApplication.getSqApplicationContext(), defaultAddress, "OrderObj");

        int pendingAddressId = PreferenceHandler.getInteger(SQApplication.getSqApplicationContext(), "addressIdToSelect", 0);
        if (pendingAddressId > 0) {
            Utility.markDefaultFromPreference(addresses, pendingAddressId);
        }
    }

    /**
     * Also serves as the tag used when this screen is removed from the fragment stack.
     */
    @Override
    public String getPageName() {
        return pageName;
    }

    @Override
    public String getPageNameForDCM() {
        return "OrderSummaryPage";
    }

    /**
     * Shows the blocking loader after the given delay.
     *
     * @param delayMillis delay in milliseconds
     */
    private void showProgress(final long delayMillis) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showLoader();
                showBlockingLoader();
            }
        }, delayMillis);
    }

    /**
     * Posted rather than run at once, and shown only if a request is still counted when it runs;
     * callers increment counter in the same call, so the increment is in place by then and a
     * response that already arrived keeps the loader off.
     */
    private void showProgress() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (counter > 0) {
                    showLoader();
                    showBlockingLoader();
                }
            }
        });

    }

    /**
     * Adds the unit ids of the flattened cart joined by ";" under "&&products", the order-summary
     * flag, the AGS marker for AGS orders and campaign data; a failure while listing products only
     * skips that key.
     */
    @Override
    public HashMap<String, Object> getTrackingBaseMap() {
        HashMap<String, Object> map = super.getTrackingBaseMap();
        try {

            StringBuilder products = new StringBuilder();
            if (cartTrackingList != null && cartTrackingList.size() > 0) {
                for (int i = 0; i < cartTrackingList.size(); i++) {
                    Cart cart = cartTrackingList.get(i);

                    if (i != 0) {
                        products.append(";");
                    }
                    products.append(cart.getIdUnit());
                }
                map.put("&&products", products.toString());
            }


        } catch (Exception e) {
            SouqLog.e("Exception raised by getting omni analytics data");
        }
        map.put("ordersummary", "Yes");
        if (isMixedOrAgs)
            map.put("AGScheckouts", "AGScheckouts");
        map = AppUtil.getCampaignData(null, map);
        return map;
    }

    @Override
    public String getScreenName() {
        return "order_summary";
    }

    public void setCartCallBack(CartFragment.CartCallBack cartCallBack) {
        this.cartCallBack = cartCallBack;
    }

    /**
     * Forwards the max-quantity error to the cart's callback and then removes this screen; without
     * a callback nothing happens.
     */
    private void handleMaxQuantity(Object object, final SQException sqException) {
        if (cartCallBack != null) {
            try {
                cartCallBack.onErrorDetect(object, sqException);
                BaseSouqFragment.removeFragmentFromStack(activity, getPageName());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses back navigation when this screen is on top; otherwise removes it directly through its
     * page-name tag.
     */
    private void closeOrderSummaryFragment() {
        if (activity != null) {
            if (activity.getCurrentFragmentInStack() instanceof OrderSummaryFragment) {
                activity.onBackPressed();
            } else {
                FragmentManager fm = activity.getSupportFragmentManager();
                if (fm != null) {
                    Fragment fragment = fm.findFragmentByTag(getPageName());
                    if (fragment != null) {
                        fm.beginTransaction().remove(fragment).commit();
                    }
                }
            }
        }
    }

    /**
     * Sends an applied-coupon event with the coupon code, page, cart products and their category
     * data, only while a coupon with a non-empty code is applied.
     */
    private void appBoyTrackingAppliedCoupon() {
        if (AppUtil.getInstance().isCouponApplied()) {
            Coupon coupon = CartDiscount.getInstance().getCoupon();
            if (cartTrackingList != null && coupon != null && !TextUtils.isEmpty(coupon.getCouponCode())) {

                TrackObject trackObject = new TrackObject();
                trackObject.setCouponName(coupon.getCouponCode());
                trackObject.setPageName(getPageName());
                trackObject.setProductList((List) cartTrackingList);
                ArrayList<String> listOfAllTypeId = AppUtil.getListOfAllTypeId((List<Object>) (List) cartTrackingList);
                trackObject.setSuperCategory(PersistedCacheManager.getInstance().getSuperCategoryWithCSV(listOfAllTypeId));
                trackObject.setCategory_group(PersistedCacheManager.getInstance().getCategoryGroupWithCSV(listOfAllTypeId));
                SouqAnalyticsTracker.applyCoupon(SQApplication.getSqApplicationContext(), trackObject);
            }
        }

    }

    /**
     * Records the payment tap with coupon details, then stores the selected services' tracking
     * string in TrackingDataSingleton.
     */
    private void trackingPayment() {
        HashMap<String, Object> contextData = AppUtil.getTrackingBaseContextDataMap(activity);
        contextData.put("userengagement", "makepayment");
        AnalyticsTracker.productByKeyValue(getPageName(), contextData);

        String couponCost = "";
        String couponValue = "";
        boolean isCouponapplied = AppUtil.getInstance().isCouponApplied();
        Coupon coupon = CartDiscount.getInstance().getCoupon();
        if (null != coupon)
            couponValue = coupon.getCouponValueFormatted();
        if (coupon != null)
            couponCost = coupon.getCouponCode();
        SingularHelper.trackPaymentEventOnCheckout(activity, "Payment Event", getArguments(), getPageName(), cartTrackingList, grandTotal, BaseSouqFragment.isLoggedIn(), couponValue, isCouponapplied, couponCost);

        ArrayList<OrderShipment> orderShipmentArrayList = rbPickup.isChecked() ? orderPickupShipmentArrayList : orderStandardShipmentArrayList;
        TrackingDataSingleton.getInstance().setOrderSelectedShippingTrackingData(getSelectedServicesTrackingData(orderShipmentArrayList));

    }

    /**
     * @param cartContentList cart items, possibly holding bundles
     * @return : convert list of cart item to flat list if they are in bundle mode
     */
    private List<Cart> getCartsListForTracking(List<Cart> cartContentList) {
        List<Cart> modifiedCartList = new ArrayList<Cart>();
        if (cartContentList != null && cartContentList.size() > 0) {
            for (Cart cart : cartContentList) {

                // Example: [plain A, bundle B with members B1 and B2] becomes [A, B1, B2]; a
                // bundle without a member list adds nothing.
                Bundles bundle = cart.getBundle();
                if (bundle != null) {
                    List<Cart> cartList = bundle.getCart();
                    if (cartList != null) {
                        modifiedCartList.addAll(cartList);
                    }
                } else {
                    modifiedCartList.add(cart);
                }
            }
        }
        return modifiedCartList;
    }

    /**
     * A known holder name shows the update row with that name; otherwise the add-message row is
     * shown.
     */
    private void showKycUpdate(KycDetails kycDetails){
        String fullname = kycDetails.getHolderName();
        if(!TextUtils.isEmpty(fullname)){
            kyc_msg_rl.setVisibility(View.GONE);
            kyc_update_rl.setVisibility(View.VISIBLE);
            id_name_tv.setText(fullname);

        }else{
            kyc_msg_rl.setVisibility(View.VISIBLE);
            kyc_update_rl.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the KYC message with a clickable image at its end and binds the add button to open the
     * KYC screen for these details, with this fragment as its listener. Nothing changes when the
     * message is empty.
     */
    private void showAddKyc(final KycDetails kycDetails){
        String msg = kycDetails.getKycMessage();
        if(!TextUtils.isEmpty(msg)){
            kyc_update_rl.setVisibility(View.GONE);
            kyc_msg_rl.setVisibility(View.VISIBLE);
            SpannableStringBuilder spannableStringBuilder =  AppUtil.getInstance().addImageToEndOfText(activity,msg,id_proof_required_tv,R.drawable.ic_ifd_learn_more);
            AppUtil.getInstance().setClickOnSpanImage(activity, spannableStringBuilder,msg.length());

            id_proof_required_tv.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
            id_proof_required_tv.setMovementMethod(LinkMovementMethod.getInstance());
            add_id_proof_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    KycFragment kycFragment = KycFragment.getInstance(kycDetails);
                    kycFragment.setAddUpdateClickListner(OrderSummaryFragment.this);
                    finishPageLoad();
                    BaseSouqFragment.addToBackStack(activity, kycFragment,true,true);

                    try {
                        HashMap<String, Object> hashMapEvent = new HashMap<>();
                        hashMapEvent.put("kyc_add_id_clicked", "Yes");
                        AnalyticsTracker.trackEventAction(activity, "eventKYCClicked",
                                getPageName(), hashMapEvent);
                    } catch (Exception e) {
                        SouqLog.e("Error while Add kyc",e);
                    }

                }
            });

        }

    }

    private void showVatSection(VatItem vatItem) {
        if (vatItem != null && !TextUtils.isEmpty(vatItem.getVatMessage())) {
            vatLabelTextView.setVisibility(View.VISIBLE);
            vatLabelTextView.setText(vatItem.getVatMessage());
        }else{
            vatLabelTextView.setVisibility(View.GONE);
        }
    }

    private String getResString(int resId){
        return SQApplication.getSqApplicationContext().getString(resId);
    }

    /**
     * Prefers the address stored in "OrderObj" over the response's; the add-address screen opens
     * only when neither exists and no address is held.
     */
    private void updateDefaultAddress(NewOrderSummaryShippingResponse orderSummaryShipmentResponse) {
        Address address = (Address) Utility.deserializeObject(SQApplication.getSqApplicationContext(), "OrderObj");
        if (address == null) {
            address = orderSummaryShipmentResponse.getAddresses();
        }
        if (address != null) {
            defaultAddress = address;
            UpdateAddressAndMaessage();
        } else {
            if (defaultAddress == null) {
                finishPageLoad();
                openAddAddressFromOSFragment();
            }
        }

    }

    private void UpdateAddressAndMaessage() {
        //Updating address fields
        updateAddressFields();
        showMessageValue();
    }

    /**
     * For standard delivery with an address flagged for update, colors the name red, shows the
     * response's address message if any, blocks payment, outlines the delivery box in red and
     * tracks the state. Otherwise it restores the normal look and enables payment.
     */
    private void showMessageValue() {
        if (defaultAddress != null) {
            boolean shouldUpdateAddress = defaultAddress.isShould_be_updated();
            if (rbStandard.isChecked() && shouldUpdateAddress) {
                tvPersonName.setTextColor(ContextCompat.getColor(activity, R.color.redLine));
                InformationMessageAddress informationMessageAddress = newOrderSummaryGetShipingResponseObject.getInformationMessageAddress();
                if (informationMessageAddress != null) {
                    linLayAddressUpdate.setVisibility(View.VISIBLE);
                    msg_address.setText(informationMessageAddress.getAddressMessage());
                } else {
                    linLayAddressUpdate.setVisibility(View.GONE);
                }
                disableCountinueToPayment();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    rlStandardDeliveryDelivery.setBackground(getResources().getDrawable(R.drawable.rounded_red_os_box));
                else
                    rlStandardDeliveryDelivery.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_red_os_box));

                trackAppState();

            } else {
                tvPersonName.setTextColor(ContextCompat.getColor(activity, R.color.sort_text));
                linLayAddressUpdate.setVisibility(View.GONE);
                enableCountinueToPayment();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    rlStandardDeliveryDelivery.setBackground(null);
                else
                    rlStandardDeliveryDelivery.setBackgroundDrawable(null);
            }

        }
    }

    /**
     * KYC details come from the response, or from its address when the response has none. When KYC
     * is required, a known national id shows the update row and deletes the stored KYC file;
     * otherwise the add row is shown and the details, tagged with the current address id, are
     * serialized. Every call then tracks whether KYC appeared, together with a page load.
     */
    private void showKYCView(NewOrderSummaryShippingResponse newOrderSummaryGetShipingResponseObject) {
        String kycAppeared = "No";
        KycDetails kycDetails = null;
        if (newOrderSummaryGetShipingResponseObject != null) {
            kycDetails = newOrderSummaryGetShipingResponseObject.getKycDetails();
            if (kycDetails == null){
                if(newOrderSummaryGetShipingResponseObject.getAddresses() != null) {
                    kycDetails = newOrderSummaryGetShipingResponseObject.getAddresses().getKycDetails();
                }
            }
            if (kycDetails != null && kycDetails.isKycRequired()) {

                if(!TextUtils.isEmpty(kycDetails.getNationalId())){
                    showKycUpdate(kycDetails);
                    deleteKycFile();
                }else {
                    showAddKyc(kycDetails);
                    // store the kyc details with the address they belong to
                    String addId = String.valueOf(defaultAddress.getId_customer_address());

                    kycDetails.setAddressId(addId);

                    Utility.serializeKycObject(activity,kycDetails);
                }
                kycAppeared = "Yes";
            }else {
                hideKYCrow();
            }
        }

        try {
            HashMap<String, Object> hashMapEvent = super.getTrackingBaseMap();
            hashMapEvent.put(" kyc_appeard",kycAppeared);
            AnalyticsTracker.trackEventAction("eventKYCShown", getPageName(), hashMapEvent);
            trackPageLoad(activity.getSupportFragmentManager(), this, hashMapEvent, false);
        } catch (Exception e) {
            SouqLog.d("Error in cancel order summary tracking - OrderSummary", e);
        }

    }


    private void hideKYCrow(){
        kyc_update_rl.setVisibility(View.GONE);
        kyc_msg_rl.setVisibility(View.GONE);
        deleteKycFile();
    }

    private void deleteKycFile() {
        SQApplication.getSqApplicationContext().deleteFile("KycObjThank");
    }

    /**
     * Forces the in-flight counter to 0 and hides the loaders before leaving, so no loader stays
     * over the add-address screen.
     */
    private void openAddAddressFromOSFragment() {
        counter = 0;
        hideLoader();
        hideBlockingLoader();
        SouqLog.i("opening add address fragment");
        openAddAddress();
        GTMUtils.getInstance().trackCheckoutSteps(SQApplication.getSqApplicationContext(), null, GTMUtils.StepConstants.stepFreshNewAddress);
    }

    /**
     * Only a saved edit is applied: the address is persisted and shown, and shipping is requested
     * again for it.
     */
    @Override
    public void onEdit(boolean isEdited, Address address) {
        if (isEdited) {
            ArrayList<Address> addresses = new ArrayList<>();
            addresses.add(address);
            saveAddress(addresses);

            //Updating address fields
            updateAddressFields();
            hideLoader();
            hideBlockingLoader();
            //request order summary details
            requestShipments(0, 0, 0);
        }
    }

    /**
     * Logs a page load with eVar16 set to this page and sends an event for the update-address tap;
     * trackAppState logs the same page load without the event.
     */
    private void trackShouldUpdateAddressClicked(){
        try{
            HashMap<String, Object> map = getTrackingBaseMap();
            map.put("eVar16",getPageName());

            trackPageLoad(getPageName(),map);

            AnalyticsTracker.trackEventAction("event122", getPageName(), map);

        }catch (Exception e){
            SouqLog.d("Error in update order summary tracking - OrderSummary", e);
        }
    }

    private void trackAppState(){
        try{
            HashMap<String, Object> map = getTrackingBaseMap();
            map.put("eVar16",getPageName());

            trackPageLoad(getPageName(),map);
        }catch (Exception e){
            SouqLog.d("Error in update order summary tracking - OrderSummary", e);
        }
    }

    /**
     * Clears the station and the filled flag and requests shipping again, then refreshes the
     * address fields from defaultAddress, which requestShipments has just reloaded from
     * "OrderObj".
     */
    @Override
    public void onSuccessUpdateUi() {
        resetValuesForShipment();
        //request order summary details
        requestShipments(0, 0, 0);
        //Updating address fields
        updateAddressFields();
    }

    /**
     * Lets the caller preset the AGS flag, which the first shipping request sends; a non-empty
     * standard response then computes it again.
     */
    public void setMixedOrAgs(boolean mixedOrAgs) {
        isMixedOrAgs = mixedOrAgs;
    }

    /**
     * Implemented here for the payment screen, which reports errors back with the request, the
     * exception and the error key.
     */
    public interface OrderSummaryCallBack {
        void onErrorDetect(Object request, SQException sqException, String errorKey);
    }
}
