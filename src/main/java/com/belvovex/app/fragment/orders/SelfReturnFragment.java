/*
 * Runs the screen for returning one ordered item or bundle. onCreateView inflates the layout once,
 * and initializeView fills it from the "cancelOrder" argument. onActivityCreated then requests the
 * return reasons, and onComplete places them in the reason spinner. Picking a reason enables the
 * submit button, which opens a yes/no dialog; its OK callback builds the unit id list and the
 * reason string and sends the return ticket. The ticket reply swaps the form for a success card,
 * shows the status and reports the returned unit ids through OnCancelOrderUpdateListener. The
 * reason and ticket calls both pass this fragment as the callback, so each reply lands in
 * onComplete or onError.
 */
package com.belvovex.app.fragment.orders;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.selfreturn.NonReturnableRestrictedItem;
import com.belvovex.apimanager.response.selfreturn.ReturnedUnits;
import com.belvovex.apimanager.response.selfreturn.SelfReturnReasonData;
import com.belvovex.apimanager.response.selfreturn.SelfReturnResponseObject;
import com.belvovex.apimanager.response.selfreturn.SelfReturnTicketResponseObject;
import com.belvovex.apimanager.response.trackorder.Units;
import com.belvovex.app.R;
import com.belvovex.app.customview.SimpleSpanBuilder;
import com.belvovex.app.customview.dialog.SouqDialog;
import com.belvovex.app.fragment.accounts.BrowserFragment;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.common.PopUpWebViewDialog;
import com.belvovex.app.fragment.vip.VipPageFragment;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.ImageUtil;
import com.belvovex.app.mobileutils.MobileConstants;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SouqLinkMovementMethod;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.module.OrderModule;
import com.belvovex.businesslayer.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class SelfReturnFragment extends BaseSouqFragment implements View.OnClickListener, SouqDialog.SouqDialogEventListener, AdapterView.OnItemSelectedListener {

    /**
     * Action string passed to the update listener when the first returned unit reports success.
     */
    public static final String returnKey = "return";
    /**
     * Action string passed to the update listener when the first returned unit reports failure.
     */
    public static final String disableReturnKey = "disable_return";
    /**
     * Used as the tracking page name and as the tag of the reason request. It starts as the class
     * name, becomes "ReturnReasonsSelection" on the first activity creation and "ReturnSuccess"
     * once a ticket succeeds.
     */
    public String pageName = SelfReturnFragment.class.getSimpleName();
    /**
     * Copied from the argument unit in initializeView. When true, the bundle layout is skipped and
     * the units are picked from the plain unit id list.
     */
    public boolean isNonIdentReturn = false;

    public CardView itemCancelView;
    public CardView successView;
    public Spinner selfReasonsSpinner;
    public Spinner selectQuantitySpinner;
    public AppCompatButton completeReturn;
    public AppCompatTextView thankYouMsg;
    public AppCompatTextView status;
    public AppCompatTextView statusUnSuccess;
    public CancelOrderUnit cancelOrderUnit;
    public LinearLayout llselectReasonForReturn;

    /**
     * Collects the order unit id of each successful ticket reply and is handed whole to the update
     * listener. Being final and initialised here, it is never null.
     */
    public final ArrayList<String> cancelOrderUnitIdList = new ArrayList<>();
    public OnCancelOrderUpdateListener onCancelOrderUpdateListener;

    /**
     * Id of the chosen reason. It is set when a real reason is picked in the spinner, set again on
     * OK, and sent to the update listener.
     */
    public String reasonId;
    public RelativeLayout rlEligibleToReturnPolicy;
    public AppCompatEditText etReturnComment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.return_an_item));
        setNavigationIcon(R.drawable.ic_arrow_back_white);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view re-creation, so the layout is built and filled
        // only once. isFreshFragment tells onActivityCreated whether to track the page and load
        // the reasons again.
        if (fragmentView == null) {
            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.return_an_item_layout, container, false);
            initializeView(fragmentView);
        } else {
            isFreshFragment = false;
        }
        return fragmentView;
    }

    @Override
    public String getPageName() {
        return pageName;
    }

    /**
     * Binds the views and fills both the form card and the success card from the parcelable unit.
     * It also decides between the bundle and single quantity modes and between the restricted
     * panel and the reason picker. Without arguments, only the bindings and click listeners are
     * set.
     */
    private void initializeView(View view) {
        itemCancelView = view.findViewById(R.id.itemCancelView);
        successView = view.findViewById(R.id.successView);
        completeReturn = view.findViewById(R.id.completeCancellation);
        Button backToOrder = view.findViewById(R.id.backToOrder);
        thankYouMsg = view.findViewById(R.id.thankYouMsg);
        status = view.findViewById(R.id.status);
        statusUnSuccess = view.findViewById(R.id.statusUnSuccess);
        // The policy sentence is built before the argument check, so it shows even when there are
        // no arguments.
        handledReturnPolicyLink(view);


        completeReturn.setOnClickListener(this);
        backToOrder.setOnClickListener(this);

        ImageView productImage = view.findViewById(R.id.productImage);
        ImageView successProductImage = view.findViewById(R.id.successProductImage);
        TextView itemTitle = view.findViewById(R.id.itemTitle);
        TextView successItemTitle = view.findViewById(R.id.successItemTitle);

        TextView successBundleTitle = view.findViewById(R.id.tvSuccessBundleTitle);
        TextView bundleTitle = view.findViewById(R.id.tvBundleTitle);

        TextView sellerName = view.findViewById(R.id.sellerName);
        TextView successSellerName = view.findViewById(R.id.successSellerName);
        TextView quantityItem = view.findViewById(R.id.quantityItem);
        TextView itemPrice = view.findViewById(R.id.itemPrice);
        TextView bunbleCount = view.findViewById(R.id.bundle_count);
        TextView tv_cancel_header = view.findViewById(R.id.tv_cancel_header);
        etReturnComment = view.findViewById(R.id.etReturnComment);

        selfReasonsSpinner = view.findViewById(R.id.selfReasonsSpinner);
        TextView tvSelectQty = view.findViewById(R.id.tvSelectQty);
        rlEligibleToReturnPolicy = view.findViewById(R.id.rlEligibleToReturnPolicy);
        llselectReasonForReturn = view.findViewById(R.id.llSelectReasonForReturn);
        View emptyViewLine = view.findViewById(R.id.emptyViewLine);

        selectQuantitySpinner = view.findViewById(R.id.selectQuantitySpinner);
        selfReasonsSpinner.setOnItemSelectedListener(this);

        if (getArguments() != null) {
            cancelOrderUnit = getArguments().getParcelable("cancelOrder");
            // Default quantity label; it is overwritten below once a unit count is known.
            quantityItem.setText("1");
            String url = cancelOrderUnit.getImgPath();
            isNonIdentReturn = cancelOrderUnit.isNonIdentReturn();
            tvSelectQty.setVisibility(View.VISIBLE);
            selectQuantitySpinner.setVisibility(View.VISIBLE);
            selectQuantitySpinner.setOnItemSelectedListener(this);

            String bundelTitle = cancelOrderUnit.getBundleTitle();
            // Bundle mode applies only when a bundle title is present and the return is not
            // non-identical. A non-identical return with a bundle title is handled like single
            // items.
            if ((!TextUtils.isEmpty(bundelTitle)) && !isNonIdentReturn) {
                bundleTitle.setVisibility(View.VISIBLE);
                bundleTitle.setText(bundelTitle);
                successBundleTitle.setVisibility(View.VISIBLE);
                successBundleTitle.setText(bundelTitle);
                tv_cancel_header.setText(SQApplication.getSqApplicationContext().getString(R.string.header_bundle_txt_return));
                setToolbarTitle(getString(R.string.return_an_bundle));
                try {
                    if (cancelOrderUnit.getAllCancelOrReturnUnits() != null && cancelOrderUnit.getAllCancelOrReturnUnits().size() > 0) {
                        int bundleOf = cancelOrderUnit.getBundleOf();
                        // Whole bundles are counted by integer division. For example, 7 units with
                        // bundleOf 3 give 2, so the spinner offers 1 and 2. Fewer units than one
                        // bundle would give 0, which is raised to 1 so at least one choice exists.
                        int quantity = cancelOrderUnit.getAllCancelOrReturnUnits().size() / bundleOf;
                        if (quantity == 0) {
                            quantity = 1;
                        }
                        setSelectQuantitySpinner(quantity);
                        quantityItem.setText("" + quantity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // single item or non-identical return
            } else {
                try {
                    if (cancelOrderUnit.getUnitID() != null && cancelOrderUnit.getUnitID().size() > 0) {
                        // In single or non-identical mode, each unit id counts as one returnable
                        // unit. For example, 3 ids offer quantities 1 to 3.
                        int quantity = cancelOrderUnit.getUnitID().size();
                        setSelectQuantitySpinner(quantity);
                        quantityItem.setText("" + quantity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            bunbleCount.setVisibility(View.GONE);
            ImageUtil imageUtil = ImageUtil.getInstance();
            imageUtil.loadImageWithPlaceHolder(imageUtil.getRequestManager(this), url, productImage, R.drawable.placeholdernew);
            imageUtil.loadImageWithPlaceHolder(imageUtil.getRequestManager(this), url, successProductImage, R.drawable.placeholdernew);
            itemTitle.setText(cancelOrderUnit.getItemName());
            successItemTitle.setText(cancelOrderUnit.getItemName());
            sellerName.setText(cancelOrderUnit.getSellerName());
            successSellerName.setText(cancelOrderUnit.getSellerName());
            itemPrice.setText(cancelOrderUnit.getPrice());

            // Restricted items hide the reason picker and show the non-returnable panel instead.
            // onActivityCreated also skips the reason request for them.
            if (cancelOrderUnit.isRestrictedItem()) {
                llselectReasonForReturn.setVisibility(View.GONE);
                rlEligibleToReturnPolicy.setVisibility(View.VISIBLE);
                emptyViewLine.setVisibility(View.VISIBLE);
                populateRestrictedView(cancelOrderUnit, view);
            } else {
                llselectReasonForReturn.setVisibility(View.VISIBLE);
                rlEligibleToReturnPolicy.setVisibility(View.GONE);
                emptyViewLine.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    @Override
    public String getScreenName() {
        return "selfreturnfragment";
    }

    @Override
    public int getToolbarMenu() {
        return 0;
    }

    // Restricted item  view setup
    private void populateRestrictedView(CancelOrderUnit cancelOrderUnit, View view) {
        NonReturnableRestrictedItem nonReturnableRestrictedItem = cancelOrderUnit.getNonReturnableRestrictedItem();
        String title = nonReturnableRestrictedItem.getTitle();
        String returnPolicyTxt = nonReturnableRestrictedItem.getReturnPolicyLabel();
        String returnPolicyLink = nonReturnableRestrictedItem.getReturnPolicyLink();
        String nontReturnableMessage = nonReturnableRestrictedItem.getContactUsHtml();

        AppCompatTextView title_warnning = view.findViewById(R.id.title_warnning);
        AppCompatTextView bodyContactUs = view.findViewById(R.id.body_nonreturn_conntact_us);
        AppCompatButton returnPolicy = view.findViewById(R.id.return_policy);

        title_warnning.setText(title);
        bodyContactUs.setText(Html.fromHtml(nontReturnableMessage));
        returnPolicy.setText(returnPolicyTxt);
        returnPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPolicyLink(returnPolicyLink);
            }
        });
        bodyContactUs.setLinksClickable(true);
        bodyContactUs.setMovementMethod(SouqLinkMovementMethod.getInstance());
        // The cast holds because the text was just set from Html.fromHtml, which yields a spanned
        // result.
        AppUtil.removeUnderlines((Spannable) bodyContactUs.getText());
        SouqLinkMovementMethod.linkifyHtml(bodyContactUs).setOnLinkClickListener(new SouqLinkMovementMethod.OnLinkClickListener() {
            @Override
            public boolean onClick(TextView textView, String url) {
                openPopupBrowser(url);
                return true;
            }
        });

    }

    /**
     * Submitting first asks for confirmation. The dialog reports back through onOkClicked with
     * MobileConstants.ID_RETURN_REASON, and that callback sends the ticket.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.completeCancellation: {
                String message = SQApplication.getSqApplicationContext().getString(R.string.return_order_item);
                SouqDialog.newInstance().showWithYesNoButton(this, message, MobileConstants.ID_RETURN_REASON, "");
            }
            break;
            case R.id.backToOrder: {
                // Leaves the screen by removing this fragment's back-stack entry, which is named
                // after the class.
                removeFragmentFromStack(activity, SelfReturnFragment.class.getSimpleName());
            }
            break;
        }
    }

    /**
     * Builds the quantity labels 1 to size as strings. For example, size 3 gives "1", "2", "3",
     * and size 0 gives an empty list. onOkClicked parses the chosen label back into an int.
     */
    private ArrayList<String> getQuantityArray(int size) {
        ArrayList<String> results = new ArrayList<String>(size);
        for (int i = 0; i < size; i++) {
            results.add(String.valueOf(i + 1));
        }
        return results;
    }

    @Override
    public void onComplete(Object tag, BaseResponseObject response) {
        super.onComplete(tag, response);
        hideLoader();
        // Both network replies arrive here, and their response types tell them apart. The loader
        // is hidden first in every case, including unsuccessful replies.
        if (response instanceof SelfReturnResponseObject) {
            SelfReturnResponseObject selfReturnResponseObject = (SelfReturnResponseObject) response;
            if (selfReturnResponseObject.isSuccess()) {
                ArrayList<SelfReturnReasonData> list = selfReturnResponseObject.getSelfReturnReasonDataArrayList();
                SelfReturnReasonData selfReturnReasonData = new SelfReturnReasonData();
                selfReturnReasonData.setLabel(SQApplication.getSqApplicationContext().getString(R.string.select_reason));
                // A placeholder without an id is put at position 0, so the spinner starts on
                // "select reason". onItemSelected keeps the submit button disabled while it is
                // shown.
                list.add(0, selfReturnReasonData);
                ArrayAdapter<SelfReturnReasonData> reasonAapter = new ArrayAdapter<SelfReturnReasonData>(activity, android.R.layout.simple_spinner_item, list);
                reasonAapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                selfReasonsSpinner.setAdapter(reasonAapter);

            }
        } else if (response instanceof SelfReturnTicketResponseObject) {
            SelfReturnTicketResponseObject selfReturnTicketResponseObject = (SelfReturnTicketResponseObject) response;
            if (selfReturnTicketResponseObject.isSuccess()) {
                ArrayList<ReturnedUnits> itemList = selfReturnTicketResponseObject.getReturnedUnitsArrayList();
                if (itemList != null && itemList.size() > 0) {
                    // Only the first returned unit is read for the status, the shown id and the
                    // callback action.
                    boolean isReturnSuccess = itemList.get(0).isReturnSuccess();
                    String unitID = itemList.get(0).getOrderUnitId();
                    cancelOrderUnitIdList.add(unitID);
                    itemCancelView.setVisibility(View.GONE);
                    successView.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(cancelOrderUnit.getBundleTitle())) {
                        thankYouMsg.setText(SQApplication.getSqApplicationContext().getString(R.string.return_confrm_msg_bundle));
                    } else {
                        thankYouMsg.setText(SQApplication.getSqApplicationContext().getString(R.string.return_confrm_msg));
                    }

                    // The page name is switched before tracking, so the success view is logged
                    // under its own name.
                    pageName = "ReturnSuccess";
                    statusMessage(itemList);
                    trackPageLoad(activity.getSupportFragmentManager(), this, getTrackingBaseMap(), true);
                    // Listeners learn whether the item was returned or whether returning should be
                    // disabled.
                    if (isReturnSuccess) {
                        handleCallBackForSelfReturn(returnKey);
                    } else {
                        handleCallBackForSelfReturn(disableReturnKey);
                    }

                    try {
                        // A second, non-initial page event carries an extra "orderreturn" flag.
                        // Tracking failures are logged and do not affect the success view already
                        // shown.
                        HashMap<String, Object> map = super.getTrackingBaseMap();
                        map.put("orderreturn", "1");
                        trackPageLoad(activity.getSupportFragmentManager(), this, map, false);
                    } catch (Exception e) {
                        SouqLog.d("Error in Self Return order - OderDetails", e);
                    }
                }
            }
        }
    }

    /**
     * Runs only for the return confirmation dialog. It collects the unit ids to return and builds
     * a matching comma-separated reason string, with one copy of reasonId per unit, then sends the
     * ticket with the trimmed comment and the stored access token.
     */
    @Override
    public void onOkClicked(int requestCode) {
        if (requestCode == MobileConstants.ID_RETURN_REASON) {
            // The reason is read from the spinner's current selection rather than from the field,
            // so it matches what is on screen when OK is pressed.
            reasonId = ((SelfReturnReasonData) selfReasonsSpinner.getSelectedItem()).getId();
            if (cancelOrderUnit != null) {
                showLoader();
                String accessToken = SqApiManager.getSharedInstance().getValueFromConstantDict("access_token");
                String etComment = etReturnComment.getText().toString().trim();
                ArrayList<String> unitID = cancelOrderUnit.getUnitID();
                ArrayList<String> id_bundle = cancelOrderUnit.getId_bundle();
                // The quantity labels are the strings built by getQuantityArray, so parsing gives
                // the chosen count from 1 upward.
                int selectedQty = Integer.parseInt((String) selectQuantitySpinner.getSelectedItem());
                StringBuilder returnerasonBuilder = new StringBuilder();
                ArrayList<String> selectedOrderUnitIds = new ArrayList<>();

                // for bundle case
                if (id_bundle != null && id_bundle.size() > 0) {

                    // get all bundle OrderID and returnableIds
                    if (!isNonIdentReturn) {
                        ArrayList<Units> allUnits = cancelOrderUnit.getAllCancelOrReturnUnits();
                        if (allUnits != null && allUnits.size() > 0) {
                            for (int i = 0; i < allUnits.size(); i++) {
                                // In an identical bundle, each chosen quantity stands for bundleOf
                                // units. For example, bundleOf 2 with quantity 3 gives endIndex 6,
                                // so units 0 to 5 are sent with "r,r,r,r,r,r". A comma is added
                                // only before the last index, so there is no trailing separator.
                                int endIndex = cancelOrderUnit.getBundleOf() * selectedQty;
                                if (i < endIndex) {
                                    returnerasonBuilder.append(reasonId);
                                    selectedOrderUnitIds.add(allUnits.get(i).getId_order_unit());
                                    if (i < endIndex - 1)
                                        returnerasonBuilder.append(",");
                                }
                            }
                        }
                        // for non-identical return item
                    } else {
                        if (unitID != null && unitID.size() > 0) {
                            for (int i = 0; i < unitID.size(); i++) {
                                // Only the first selectedQty unit ids are taken. For example, 4
                                // ids with quantity 2 send the first two and the reasons "r,r".
                                if (i < selectedQty) {
                                    returnerasonBuilder.append(reasonId);
                                    selectedOrderUnitIds.add(unitID.get(i));
                                    if (i < selectedQty - 1)
                                        returnerasonBuilder.append(",");
                                }
                            }
                        }
                    }

                    // single item return build
                } else {
                    if (unitID != null && unitID.size() > 0) {
                        for (int i = 0; i < unitID.size(); i++) {
                            if (i < selectedQty) {
                                returnerasonBuilder.append(reasonId);
                                selectedOrderUnitIds.add(unitID.get(i));
                                if (i < selectedQty - 1)
                                    returnerasonBuilder.append(",");
                            }
                        }
                    }
                }

                // The full bundle id list is sent unchanged in every branch. The reply comes back
                // to onComplete as a SelfReturnTicketResponseObject.
                OrderModule.getInstance().selfReturnTicketModule("returnTicket", selectedOrderUnitIds, cancelOrderUnit.getId_bundle(), returnerasonBuilder.toString(), etComment, activity, accessToken, this);
            }
        }
    }

    @Override
    public void onCancelClicked(int requestCode) {

    }

    @Override
    public void onError(Object tag, SQException error) {
        super.onError(tag, error);
        hideLoader();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Tracking and the reason request run only when the view was just inflated, so a
        // re-created view keeps its loaded spinner.
        if (isFreshFragment) {
            pageName = "ReturnReasonsSelection";
            trackPageLoad(activity.getSupportFragmentManager(), this, getTrackingBaseMap(), true);
            // load the return reasons unless the item is restricted
            if (cancelOrderUnit == null || !cancelOrderUnit.isRestrictedItem()) {
                showLoader();
                OrderModule.getInstance().selfReturnModule(getPageName(), activity, this);
            }
        }
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int viewId = ((Spinner) parent).getId();
        switch (viewId) {
            case R.id.selfReasonsSpinner:
                String selectedItem = parent.getSelectedItem().toString();
                // Recognises the placeholder by comparing the item's string form with the "select
                // reason" text, which keeps submission disabled until a real reason is chosen.
                if (selectedItem.equalsIgnoreCase(getString(R.string.select_reason))) {
                    completeReturn.setEnabled(false);
                } else {
                    completeReturn.setEnabled(true);
                    reasonId = ((SelfReturnReasonData) selfReasonsSpinner.getSelectedItem()).getId();
                }
                break;

        }
    }

    /**
     * Writes the status line as the status label plus the return status of the first unit, shown
     * in bold. Success is coloured green and hides the failure note; failure is coloured red and
     * fills the failure note with policy and contact links.
     */
    private void statusMessage(ArrayList<ReturnedUnits> itemList) {
        ReturnedUnits returnedUnits = itemList.get(0);
        String message = returnedUnits.getReturnStatus();
        SimpleSpanBuilder sb = new SimpleSpanBuilder();
        sb.append(SQApplication.getSqApplicationContext().getString(R.string.status_msg)).append(" ");

        if (returnedUnits.isReturnSuccess()) {
            sb.append(message, new StyleSpan(Typeface.BOLD), new ForegroundColorSpan(ContextCompat.getColor(SQApplication.getSqApplicationContext(), R.color.return_success_green)));
            statusUnSuccess.setVisibility(View.GONE);
        } else {
            sb.append(message, new StyleSpan(Typeface.BOLD), new ForegroundColorSpan(Color.RED));
            statusUnSuccess.setVisibility(View.VISIBLE);
            unSuccessMessage();
        }

        status.setText(sb.build());
    }

    private void unSuccessMessage() {

        // The wording depends on whether the item carries a bundle title, as in the thank-you
        // text.
        String item = !TextUtils.isEmpty(cancelOrderUnit.getBundleTitle())
                ? SQApplication.getSqApplicationContext().getString(R.string.status_unsuccess_bundle)
                : SQApplication.getSqApplicationContext().getString(R.string.status_unsuccess);
        String rPolicyLabel = SQApplication.getSqApplicationContext().getString(R.string.return_policy);
        String contactUS = SQApplication.getSqApplicationContext().getString(R.string.cus_support);
        String contactUsTxt = SQApplication.getSqApplicationContext().getString(R.string.status_unsuccess_contact);
        String lang = Utility.getLanguage(SQApplication.getSqApplicationContext());
        String country = Utility.getCountry(SQApplication.getSqApplicationContext());
        // The policy and help links are localised by putting the country and language codes into
        // the path.
        String rPolicyLink = "https://www.store.example/" + country + "-" + lang + "/return-policy/c/";
        String returnPolicyURL = "<a href=\"" + rPolicyLink + "\">" + rPolicyLabel + "</a>";
        String contactUsLink = "https://www.store.example/" + country + "-" + lang + "/help_center.php";
        String contactUsURL = "<a href=\"" + contactUsLink + "\">" + contactUS + "</a>";
        String va = item + "  " + returnPolicyURL + " " + contactUsTxt + " " + contactUsURL + ".";
        statusUnSuccess.setText(Html.fromHtml(va));
        statusUnSuccess.setLinksClickable(true);
        statusUnSuccess.setMovementMethod(SouqLinkMovementMethod.getInstance());
        AppUtil.removeUnderlines((Spannable) statusUnSuccess.getText());

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /* Functionality for setting the Quantity below the main value based on returnable items, to arange in spinner */
    private void setSelectQuantitySpinner(int quantity) {
        ArrayList<String> quantityList = getQuantityArray(quantity);
        ArrayAdapter<String> reasonAapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, quantityList);
        reasonAapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        selectQuantitySpinner.setAdapter(reasonAapter);
    }

    @Override
    public void onNetworkConnected() {

    }

    /**
     * Shows the general return-policy sentence with a link built from the app's country and
     * language. It is shown for every item, restricted or not.
     */
    private void handledReturnPolicyLink(View view) {
        AppCompatTextView txtPolicy = view.findViewById(R.id.txtPolicy);
        String returnTxt = SQApplication.getSqApplicationContext().getString(R.string.return_policy_terms_condition);
        String returnTxtLink = SQApplication.getSqApplicationContext().getString(R.string.return_policy);
        String lang = Utility.getLanguage(SQApplication.getSqApplicationContext());
        String country = Utility.getCountry(SQApplication.getSqApplicationContext());
        String rpLink = "https://www.store.example/" + country + "-" + lang + "/return-policy/c/";
        String returnPolicyLinkFull = "<a href=\"" + rpLink + "\">" + returnTxtLink + "</a>";
        String desc = returnTxt + "  " + returnPolicyLinkFull + " .";
        txtPolicy.setText(Html.fromHtml(desc));
        txtPolicy.setLinksClickable(true);
        txtPolicy.setMovementMethod(SouqLinkMovementMethod.getInstance());
        AppUtil.removeUnderlines((Spannable) txtPolicy.getText());
    }

    // Listener for update order list
    public void setOnCancelOrderUpdateListener(OnCancelOrderUpdateListener onCancelOrderUpdateListener) {
        this.onCancelOrderUpdateListener = onCancelOrderUpdateListener;
    }

    /**
     * Reports the collected unit ids with the current reason. Nothing happens when no listener is
     * set.
     */
    private void handleCallBackForSelfReturn(String action) {
        if (onCancelOrderUpdateListener != null && cancelOrderUnitIdList != null) {
            onCancelOrderUpdateListener.onCancelOrderUpdate(action, reasonId, cancelOrderUnitIdList);
        }
    }

    /**
     * Opens the restricted item's policy link as a full fragment on the back stack, titled with
     * the return policy label.
     */
    private void openPolicyLink(String url) {
        BrowserFragment browserFragment = BrowserFragment.newInstance(BrowserFragment.params(activity.getString(R.string.return_policy), url));

        addToBackStack(activity
                , browserFragment
                , slideAnimationFromTop()
                , slideAnimationFromBottom()
        );
    }

    /**
     * Shows a contact-us web view dialog over this screen. Its fragment-manager tag reuses the
     * VipPageFragment class name.
     */
    private void openPopupBrowser(String url) {
        PopUpWebViewDialog fragment = PopUpWebViewDialog.newInstance(
                PopUpWebViewDialog.params(activity.getString(R.string.contact_us), url));
        fragment.show(activity.getSupportFragmentManager(), VipPageFragment.class.getSimpleName());
    }
}
