/*
 * Runs the screen for cancelling one order item, a bundle, or a whole AGS shipment. onCreateView
 * inflates the layout once, and initializeView reads the "cancelOrder" argument to choose between
 * a multi-item list and a single product with a quantity spinner. A fresh fragment then asks
 * OrderModule for cancellation reasons. Every server reply comes back to onComplete, which acts on
 * the type of the response. A valid reason leads to a confirmation dialog, and onOkClicked turns
 * the chosen quantity into unit ids and sends the cancel request. Fields such as reasonId,
 * bundleType, bundleOf, allCancelOrReturnUnits and orderUnitIdArrayList are filled during setup or
 * selection and read later when the requests are built.
 */
package com.belvovex.app.fragment.orders;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.CancelOrderResponseObject;
import com.belvovex.apimanager.response.cancellationreasons.CancelReasonsData;
import com.belvovex.apimanager.response.cancellationreasons.CancellationReasonResponseObject;
import com.belvovex.apimanager.response.cancellationreasons.CancellationTicketResponseObject;
import com.belvovex.apimanager.response.trackorder.CancelNonIdentImageBundle;
import com.belvovex.apimanager.response.trackorder.Units;
import com.belvovex.app.R;
import com.belvovex.app.customview.dialog.SouqDialog;
import com.belvovex.app.customview.recyclerview.AgsCancellationRecyclerView;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.mobileutils.AppPreferenceUtil;
import com.belvovex.app.mobileutils.ImageUtil;
import com.belvovex.app.mobileutils.MobileConstants;
import com.belvovex.app.mobileutils.OrderBundleUtils;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.module.OrderModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener, reason-spinner listener and dialog listener, so the view id or
 * dialog request code decides which branch runs.
 */
public class CancelAnItemFragment extends BaseSouqFragment implements View.OnClickListener, SouqDialog.SouqDialogEventListener, AdapterView.OnItemSelectedListener {
    public AppCompatButton completeCancellation;
    public CardView itemCancelView, successView, unSuccessView;
    public Spinner cancelReasonsSpinner, selectQuantitySpinner;
    public CancelOrderUnit cancelOrderUnit;
    /**
     * pageName is reassigned at each stage (reasons, success, failure, ticket success), and
     * getPageName returns its current value, so each trackPageLoad call reports the stage the
     * screen is in at that moment.
     */
    public String reasonId, pageName = CancelAnItemFragment.class.getSimpleName(), bundleType;
    public AppCompatTextView thankYouMsg;
    /**
     * Passed to the update listener after a successful cancel so the receiver can tell a
     * cancellation from other updates.
     */
    public static final String cancelKey = "cancel";
    public OnCancelOrderUpdateListener onCancelOrderUpdateListener;
    /**
     * Holds the bundle ids when the unit has any, otherwise its unit ids; the contact-us ticket
     * request sends this list.
     */
    public ArrayList<String> orderUnitIdArrayList;
    /**
     * Units per bundle, read from the argument; initializeView divides the unit count by it to get
     * how many bundles can be picked.
     */
    public int bundleOf;
    /**
     * Only filled in the bundle branch of initializeView and stays null otherwise;
     * getUnitFromBundleId picks order-unit ids from it.
     */
    public ArrayList<Units> allCancelOrReturnUnits = null;
    /**
     * idItem and count carry the previous item id and its running quantity between loop steps of
     * getItemQuantityData.
     */
    public String idItem = null;
    public int count = 1;

    @Override
    public int getToolbarMenu() {
        return 0;
    }

    @Override
    public String getPageName() {
        return pageName;
    }

    @Override
    public String getScreenName() {
        return "cancelanitemfragment";
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isFreshFragment) {
            // Set before tracking so this page load is recorded under the reasons-selection stage;
            // the reasons reply arrives in onComplete.
            pageName = "CancellationReasonsSelection";
            trackPageLoad(activity.getSupportFragmentManager(), this, getTrackingBaseMap(), true);
            showLoader();
            OrderModule.getInstance().cancelAnItemModule(getPageName(), activity, this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.cancel_an_item));
        setNavigationIcon(R.drawable.ic_arrow_back_white);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached in fragmentView, and isFreshFragment tells onActivityCreated
        // whether setup work still has to run.
        if (fragmentView == null) {
            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.cancel_an_item_layout, container, false);
            initializeView(fragmentView);
        } else {
            isFreshFragment = false;
        }

        return fragmentView;
    }

    private void initializeView(View view) {
        AgsCancellationRecyclerView cancellationRecyclerView = view.findViewById(R.id.agsCancellationRecyclerView);
        itemCancelView = view.findViewById(R.id.itemCancelView);
        RelativeLayout singleProductParent = view.findViewById(R.id.singleProductParent);
        successView = view.findViewById(R.id.successView);
        unSuccessView = view.findViewById(R.id.unSuccessView);
        completeCancellation = view.findViewById(R.id.completeCancellation);
        AppCompatButton backToOrder = view.findViewById(R.id.backToOrder);
        RelativeLayout callUsParent = view.findViewById(R.id.callUsParent);
        RelativeLayout contactUsParent = view.findViewById(R.id.contactUsParent);
        thankYouMsg = view.findViewById(R.id.thankYouMsg);
        TextView callUsOn = view.findViewById(R.id.callUsOn);
        String[] callTimingsAndNumber = AppPreferenceUtil.getCallTimingsAndNumber();
        // Element 1 of the stored call settings is shown here and used later in the tel: URI,
        // while element 0 is the text of the call dialog.
        callUsOn.setText(getString(R.string.call_us_on) + "\n" + callTimingsAndNumber[1]);
        completeCancellation.setOnClickListener(this);
        backToOrder.setOnClickListener(this);
        callUsParent.setOnClickListener(this);
        contactUsParent.setOnClickListener(this);
        ImageView ivProductImage = view.findViewById(R.id.productImage);
        TextView itemName = view.findViewById(R.id.itemTitle);
        TextView bundleTitle = view.findViewById(R.id.tvBundleTitle);
        TextView sellerName = view.findViewById(R.id.sellerName);
        TextView quantity = view.findViewById(R.id.quantityItem);
        TextView itemPrice = view.findViewById(R.id.itemPrice);
        TextView bundleCount = view.findViewById(R.id.bundle_count);
        AppCompatTextView tvCancelHeader = view.findViewById(R.id.tv_cancel_header);
        cancelReasonsSpinner = view.findViewById(R.id.cancelReasonsSpinner);
        cancelReasonsSpinner.setOnItemSelectedListener(this);
        AppCompatTextView tvSelectQty = view.findViewById(R.id.tvSelectQty);
        selectQuantitySpinner = view.findViewById(R.id.selectQuantitySpinner);

        // Setup expects the arguments to carry a CancelOrderUnit under "cancelOrder"; every later
        // step reads cancelOrderUnit.
        if (getArguments() != null) {
            cancelOrderUnit = getArguments().getParcelable("cancelOrder");
            // AGS shipments show a list of every unit in the shipment and no quantity choice,
            // because the whole shipment is cancelled at once.
            if (cancelOrderUnit.isAgs()) {
                setToolbarTitle(getString(R.string.cancel_shipment_header));
                tvCancelHeader.setText(SQApplication.getSqApplicationContext().getString(R.string.header_txt_cancel_shipment));
                singleProductParent.setVisibility(View.GONE);
                tvSelectQty.setVisibility(View.GONE);
                selectQuantitySpinner.setVisibility(View.GONE);
                cancellationRecyclerView.setVisibility(View.VISIBLE);
                ArrayList<Units> list = cancelOrderUnit.getAgsCancellationUnitsArrayList();
                // Repeated items are merged into one row whose quantity is set by
                // getItemQuantityData before the list reaches the recycler view.
                List productMainList = getItemQuantityData(list);
                cancellationRecyclerView.setData(productMainList);
            } else {
                singleProductParent.setVisibility(View.VISIBLE);
                tvSelectQty.setVisibility(View.VISIBLE);
                selectQuantitySpinner.setVisibility(View.VISIBLE);
                cancellationRecyclerView.setVisibility(View.GONE);
                String imageUrl = cancelOrderUnit.getImgPath();

                String bundleTitleStr = cancelOrderUnit.getBundleTitle();

                // A bundle title switches the texts and toolbar to the bundle wording; without one
                // the item wording set earlier stays.
                if (!TextUtils.isEmpty(bundleTitleStr)) {
                    bundleTitle.setVisibility(View.VISIBLE);
                    bundleTitle.setText(bundleTitleStr);
                    tvCancelHeader.setText(SQApplication.getSqApplicationContext().getString(R.string.header_bundle_txt_cancel));
                    setToolbarTitle(getString(R.string.cancel_an_boundle));
                }

                bundleCount.setVisibility(View.GONE);

                bundleType = cancelOrderUnit.getBundleType();

                // A NON-IDEN bundle shows the bundle price and a composite image built from its
                // image list; every other unit shows its own name, price and image URL with a
                // placeholder.
                if (!TextUtils.isEmpty(bundleType) && "NON-IDEN".equalsIgnoreCase(bundleType)) {
                    itemName.setVisibility(View.GONE);
                    itemPrice.setText(cancelOrderUnit.getBundle_price_formatted());
                    setImageForNonIdent(ivProductImage, cancelOrderUnit);
                } else {
                    itemName.setVisibility(View.VISIBLE);
                    itemName.setText(cancelOrderUnit.getItemName());
                    itemPrice.setText(cancelOrderUnit.getPrice());
                    ImageUtil imageUtil = ImageUtil.getInstance();
                    imageUtil.loadImageWithPlaceHolder(imageUtil.getRequestManager(this), imageUrl, ivProductImage, R.drawable.placeholdernew);
                }


                ArrayList<String> quantityArray;
                // For bundles the options count whole bundles. Example: 6 units with bundleOf 3
                // gives 2 options; bundleOf 1 gives 6; 2 units with bundleOf 3 gives 0, which is
                // raised to 1 so the spinner is never empty.
                if (!TextUtils.isEmpty(bundleType)) {

                    bundleOf = cancelOrderUnit.getBundleOf();
                    allCancelOrReturnUnits = cancelOrderUnit.getAllCancelOrReturnUnits();
                    int total_quantity = 0;
                    if (bundleOf != 1) {
                        total_quantity = allCancelOrReturnUnits.size() / bundleOf;
                    } else {
                        total_quantity = allCancelOrReturnUnits.size();
                    }
                    if (total_quantity == 0) {
                        total_quantity = 1;
                    }
                    quantityArray = getQuantityArray(total_quantity);
                } else {
                    // Without a bundle type there is one option per unit id, so 3 unit ids give
                    // the options "1", "2" and "3".
                    quantityArray = getQuantityArray(cancelOrderUnit.getUnitID().size());
                }

                if (quantityArray != null && quantityArray.size() > 0) {
                    setSelectQuantitySpinner(quantityArray);
                    // The quantity label shows the option count, which is also the largest
                    // quantity the user can pick.
                    quantity.setText(String.valueOf(quantityArray.size()));
                }
                sellerName.setText(cancelOrderUnit.getSellerName());
                //for bundle quantity
                if (cancelOrderUnit.getId_bundle() != null && cancelOrderUnit.getId_bundle().size() > 0) {
                    orderUnitIdArrayList = cancelOrderUnit.getId_bundle();
                } else {
                    orderUnitIdArrayList = cancelOrderUnit.getUnitID();
                }
            }
        }
    }

    /**
     * Builds the bundle image only when the image list has entries; otherwise the image view keeps
     * whatever the layout gives it.
     */
    private void setImageForNonIdent(ImageView ivProductImage, CancelOrderUnit cancelOrderUnit) {
        ArrayList<String> unitsData = cancelOrderUnit.getImgList();
        if (unitsData != null && unitsData.size() > 0) {
            CancelNonIdentImageBundle bundledItems = new CancelNonIdentImageBundle();
            bundledItems.setImageList(unitsData);
            OrderBundleUtils.downloadAndCreateBundleImage(this, bundledItems, new OrderBundleUtils.BundleImageCreationCallback() {
                @Override
                public void onImageCreationFinished(Bitmap bitmap) {
                    // The callback sets the finished bitmap on the view captured from the
                    // enclosing call.
                    ivProductImage.setImageBitmap(bitmap);
                }
            });
        }
    }

    @Override
    public void onError(Object request, SQException exception) {
        super.onError(request, exception);
        hideLoader();
    }

    @Override
    public void onComplete(Object request, BaseResponseObject baseResponse) {
        super.onComplete(request, baseResponse);
        hideLoader();
        if (baseResponse instanceof CancellationReasonResponseObject) {
            CancellationReasonResponseObject cancellationReasonResponseObject = (CancellationReasonResponseObject) baseResponse;
            if (cancellationReasonResponseObject.isSuccess()) {
                ArrayList<CancelReasonsData> reasonsDataArrayList = cancellationReasonResponseObject.getCancelReasonsDataArrayList();
                // A hint entry is put at index 0 so the spinner starts on "select reason";
                // onItemSelected keeps the button disabled while that entry is shown.
                CancelReasonsData hintData = new CancelReasonsData();
                hintData.setLabel(SQApplication.getSqApplicationContext().getString(R.string.select_reason));
                reasonsDataArrayList.add(0, hintData);
                ArrayAdapter<CancelReasonsData> arrayAdapter = new ArrayAdapter<CancelReasonsData>(activity, android.R.layout.simple_spinner_item, reasonsDataArrayList);
                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                cancelReasonsSpinner.setAdapter(arrayAdapter);
            }
        } else if (baseResponse instanceof CancelOrderResponseObject) {
            CancelOrderResponseObject cancelResponseObject = (CancelOrderResponseObject) baseResponse;
            // On success the form is swapped for the success card, with AGS wording where it
            // applies, and the stage is tracked as CancellationSuccess.
            if (cancelResponseObject.isSuccess()) {
                ArrayList<String> cancelledUnitIDs = cancelResponseObject.getCancelledUnitIDs();
                itemCancelView.setVisibility(View.GONE);
                successView.setVisibility(View.VISIBLE);
                if (cancelOrderUnit.isAgs())
                    thankYouMsg.setText(SQApplication.getSqApplicationContext().getString(R.string.cancel_ticket_confrm_msg_ags));
                else
                    thankYouMsg.setText(SQApplication.getSqApplicationContext().getString(R.string.cancel_ticket_confrm_msg));
                unSuccessView.setVisibility(View.GONE);
                pageName = "CancellationSuccess";
                trackPageLoad(activity.getSupportFragmentManager(), this, getTrackingBaseMap(), true);
                // The listener is told only when one has been set and the server returned the
                // cancelled ids; it receives the key, the reason and those ids.
                if (onCancelOrderUpdateListener != null && cancelledUnitIDs != null) {
                    onCancelOrderUpdateListener.onCancelOrderUpdate(cancelKey, reasonId, cancelledUnitIDs);
                }

                // This second tracking call with the ordercanceled flag is wrapped in try/catch so
                // a tracking failure cannot undo the success screen that is already shown.
                try {
                    HashMap<String, Object> trackingMap = super.getTrackingBaseMap();
                    trackingMap.put("ordercanceled", "1");
                    trackPageLoad(activity.getSupportFragmentManager(), this, trackingMap, false);
                } catch (Exception e) {
                    SouqLog.d("Error in cancel order tracking - OderDetails", e);
                }
            } else {
                // On a rejected cancel the form stays visible so the user can try again; a dialog
                // appears only if the server sent a message.
                itemCancelView.setVisibility(View.VISIBLE);
                successView.setVisibility(View.GONE);
                unSuccessView.setVisibility(View.GONE);
                String errorMessage = cancelResponseObject.getMessage();
                if (!TextUtils.isEmpty(errorMessage)) {
                    SouqDialog.newInstance().showWithOkButton(this, errorMessage);
                }
            }
        } else if (baseResponse instanceof CancellationTicketResponseObject) {
            CancellationTicketResponseObject ticketResponseObject = (CancellationTicketResponseObject) baseResponse;
            // The success card appears only when both the request and the ticket itself succeeded;
            // any other result leaves the screen unchanged.
            if (ticketResponseObject.isSuccess()) {
                if (ticketResponseObject.isTicketSuccess()) {
                    pageName = "CancellationTicketSuccess";
                    trackPageLoad(activity.getSupportFragmentManager(), this, getTrackingBaseMap(), true);
                    itemCancelView.setVisibility(View.GONE);
                    unSuccessView.setVisibility(View.GONE);
                    successView.setVisibility(View.VISIBLE);
                    thankYouMsg.setText(SQApplication.getSqApplicationContext().getString(R.string.cancel_confrm_msg));
                }
            }
        }
    }

    @Override
    public void onOkClicked(int requestCode) {
        String[] callTimingsAndNumber;
        switch (requestCode) {
            case MobileConstants.ID_CANCEL_REASON:
                // The reason is read again from the spinner at confirm time, so the request uses
                // the reason shown when OK was pressed.
                reasonId = ((CancelReasonsData) cancelReasonsSpinner.getSelectedItem()).getIdStatusReason();
                if (cancelOrderUnit != null) {
                    showLoader();
                    String orderId = cancelOrderUnit.getOrderID();
                    SqApiManager apiManager = SqApiManager.getSharedInstance();
                    String authToken = apiManager.getValueFromConstantDict("access_token");
                    ArrayList<String> unitsCancelledId;
                    // For AGS, if either unit list is non-empty, the full AGS unit id list is
                    // sent. Any other unit is limited to the quantity picked in the spinner.
                    if (cancelOrderUnit.isAgs() && ((cancelOrderUnit.getUnitID() != null && !cancelOrderUnit.getUnitID().isEmpty())
                            || (cancelOrderUnit.getUnitIDAGS() != null && !cancelOrderUnit.getUnitIDAGS().isEmpty()))) {
                        unitsCancelledId = cancelOrderUnit.getUnitIDAGS();
                    } else {
                        // Spinner entries are the strings "1" to "n" from getQuantityArray, so
                        // they parse straight to the picked count.
                        int selectedQuantity = Integer.parseInt((String) selectQuantitySpinner.getSelectedItem());
                        if (!TextUtils.isEmpty(bundleType)) {
                            unitsCancelledId = getUnitFromBundleId(selectedQuantity);
                        } else {
                            unitsCancelledId = selectedUnits(selectedQuantity);
                        }
                    }
                    // The reply to this request comes back to onComplete as a
                    // CancelOrderResponseObject.
                    OrderModule.getInstance().cancelOrderByIdUnits(reasonId, cancelOrderUnit, activity, orderId, unitsCancelledId, cancelOrderUnit.getId_bundle(), authToken, this);
                }
                break;
            case MobileConstants.ID_CANCEL_CALL:
                callTimingsAndNumber = AppPreferenceUtil.getCallTimingsAndNumber();
                try {
                    // Opens a tel: URI with the stored number; if no activity can take it, a
                    // dialog shows the number so the user can dial it by hand.
                    Intent callIntent = new Intent(Intent.ACTION_VIEW);
                    callIntent.setData(Uri.parse("tel:" + callTimingsAndNumber[1]));
                    startActivity(callIntent);
                } catch (Exception ex) {
                    SouqDialog.newInstance().showWithOkButton(this, String.format(SQApplication.getSqApplicationContext().getString(R.string.calling_msg), callTimingsAndNumber[1]));
                    SouqLog.e("CancelAnItemFragment call intent", ex);
                }
                break;
        }
    }

    @Override
    public void onCancelClicked(int requestCode) {

    }

    @Override
    public void onClick(View v) {
        String[] callTimingsAndNumber;
        switch (v.getId()) {
            case R.id.completeCancellation:
                // The selected item is null while the reasons have not loaded, so the click does
                // nothing.
                if (cancelReasonsSpinner.getSelectedItem() == null) {
                    break;
                }
                // An enabled reason opens a confirmation whose OK goes to onOkClicked with
                // ID_CANCEL_REASON. A disabled reason shows the unsuccessful card with the call
                // and contact options and is tracked as CancellationFailure.
                if (((CancelReasonsData) cancelReasonsSpinner.getSelectedItem()).isEnable()) {
                    String itemName = cancelOrderUnit.getItemName();
                    String cancelMsg = SQApplication.getSqApplicationContext().getString(R.string.cancel_order_item, itemName);
                    if (cancelOrderUnit.isAgs()) {
                        cancelMsg = SQApplication.getSqApplicationContext().getString(R.string.cancel_this_shipment);
                    }
                    SouqDialog.newInstance().showWithOkCancelButton(this, cancelMsg, MobileConstants.ID_CANCEL_REASON);
                } else {
                    itemCancelView.setVisibility(View.GONE);
                    successView.setVisibility(View.GONE);
                    unSuccessView.setVisibility(View.VISIBLE);
                    pageName = "CancellationFailure";
                    trackPageLoad(activity.getSupportFragmentManager(), this, getTrackingBaseMap(), true);
                }

                break;
            case R.id.backToOrder:
                removeFragmentFromStack(activity, CancelAnItemFragment.class.getSimpleName());
                break;
            // Raises a support ticket for the held unit or bundle ids with the current reason; the
            // reply is handled in the ticket branch of onComplete.
            case R.id.contactUsParent:
                showLoader();
                SqApiManager apiManager = SqApiManager.getSharedInstance();
                String authToken = apiManager.getValueFromConstantDict("access_token");
                OrderModule.getInstance().cancelTicketModule("cancelTicket", orderUnitIdArrayList, reasonId, activity, authToken, this);
                break;
            case R.id.callUsParent:
                callTimingsAndNumber = AppPreferenceUtil.getCallTimingsAndNumber();
                // Element 0 of the call settings is the dialog text; confirming it goes to
                // onOkClicked with ID_CANCEL_CALL.
                SouqDialog.newInstance().showWithCallCancelButton(this, callTimingsAndNumber[0], MobileConstants.ID_CANCEL_CALL);
                break;
        }
    }

    private void setSelectQuantitySpinner(ArrayList<String> quantityString) {
        ArrayAdapter dataAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, quantityString);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        selectQuantitySpinner.setAdapter(dataAdapter);
    }

    /**
     * Returns the labels "1" to totalQuantity in order; a total of 0 gives an empty list, which
     * the caller skips.
     */
    private ArrayList<String> getQuantityArray(int totalQuantity) {
        ArrayList<String> quantities = new ArrayList<>(totalQuantity);
        for (int i = 0; i < totalQuantity; i++) {
            quantities.add(String.valueOf(i + 1));
        }
        return quantities;
    }

    /**
     * Takes the first i unit ids in stored order. Example: ids [a, b, c] with i = 2 gives [a, b];
     * an i larger than the list gives all of them.
     */
    private ArrayList<String> selectedUnits(int i) {
        ArrayList selectedUnitIds = new ArrayList<>();
        ArrayList<String> unitID = cancelOrderUnit.getUnitID();
        int counter = 0;
        int unitCount = unitID.size();
        while (counter < unitCount) {
            if (counter < i) {
                selectedUnitIds.add(unitID.get(counter));
            } else {
                break;
            }
            counter++;
        }
        return selectedUnitIds;
    }

    /**
     * Groups the bundle's units by unit id, and for each group asks for group size times i order
     * units, where i is the number of bundles picked. The result holds id_order_unit values taken
     * from allCancelOrReturnUnits.
     */
    private ArrayList<String> getUnitFromBundleId(int i) {
        ArrayList<Units> unitsArrayList;
        ArrayList<String> returnableIds = new ArrayList<>();
        Map<String, ArrayList<Units>> unitMergedShipmentMap = getUnitMergedShipmentMap(cancelOrderUnit.getAnBundleCancelOrReturnUnits());
        for (Map.Entry<String, ArrayList<Units>> entry : unitMergedShipmentMap.entrySet()) {
            unitsArrayList = entry.getValue();
            int bundleWiseReturnQuantity = (unitsArrayList.size()) * i;
            if (allCancelOrReturnUnits != null && allCancelOrReturnUnits.size() > 0) {
                int returnableUnitsSize = allCancelOrReturnUnits.size();
                // This local count is a separate variable from the count field used by
                // getItemQuantityData.
                int count = 0;
                for (int j = 0; j < returnableUnitsSize; j++) {
                    String returnUnitId1 = unitsArrayList.get(0).getId_unit();
                    String returnUnitId2 = allCancelOrReturnUnits.get(j).getId_unit();
                    // Entries with an empty unit id on either side are skipped and count toward
                    // nothing.
                    if (!TextUtils.isEmpty(returnUnitId1) && !TextUtils.isEmpty(returnUnitId2)) {
                        // With one unit per bundle, entries are taken by position: the first
                        // bundleWiseReturnQuantity entries are added, whatever their unit id.
                        if (bundleOf == 1) {
                            if (j < bundleWiseReturnQuantity) {
                                returnableIds.add(allCancelOrReturnUnits.get(j).getId_order_unit());
                            }
                        } else if (returnUnitId1.equalsIgnoreCase(returnUnitId2)) {
                            if (count < bundleWiseReturnQuantity) {
                                returnableIds.add(allCancelOrReturnUnits.get(j).getId_order_unit());
                                count++;
                            }
                        }
                    }
                }
            }
        }
        return returnableIds;
    }

    /**
     * Maps each unit id to its units in input order; a null or empty input gives an empty map.
     * Because this is a HashMap, getUnitFromBundleId visits the groups in no set order.
     */
    private Map<String, ArrayList<Units>> getUnitMergedShipmentMap(ArrayList<Units> units) {
        Map<String, ArrayList<Units>> mergedUnitList = new HashMap<>();
        if (units != null && units.size() > 0) {
            for (int i = 0; i < units.size(); i++) {
                Units mainUnit = units.get(i);
                String unit_ID = mainUnit.getId_unit();
                ArrayList<Units> oldMergedList = mergedUnitList.get(unit_ID);
                if (oldMergedList == null) {
                    oldMergedList = new ArrayList<>();
                }
                // Both branches end the same way: the unit is appended to its group's list, and
                // the very first unit always starts a new list.
                if (mergedUnitList.size() > 0) {
                    oldMergedList.add(mainUnit);
                    mergedUnitList.put(unit_ID, oldMergedList);
                } else {
                    ArrayList<Units> mergedList = new ArrayList<>();
                    mergedList.add(mainUnit);
                    mergedUnitList.put(unit_ID, mergedList);
                }
            }
        }
        return mergedUnitList;
    }

    @Override
    public void onNetworkConnected() {

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (adapterView.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.select_reason))) {
            completeCancellation.setEnabled(false);
        } else {
            completeCancellation.setEnabled(true);
            // reasonId is kept here so the contact-us ticket can send it without going through the
            // confirmation dialog.
            reasonId = ((CancelReasonsData) cancelReasonsSpinner.getSelectedItem()).getIdStatusReason();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * The listener must be set before the cancel reply arrives, or onComplete skips the
     * notification.
     */
    public void setOnCancelOrderUpdateListener(OnCancelOrderUpdateListener onCancelOrderUpdateListener) {
        this.onCancelOrderUpdateListener = onCancelOrderUpdateListener;
    }

    /**
     * Folds runs of consecutive units that share an item id into one entry whose quantity is the
     * length of the run. Example: [A, A, B] keeps the second A with quantity 2, then B.
     */
    private List getItemQuantityData(ArrayList<Units> items) {
        // Create a map and key will be id and value will be item object
        Map<String, Units> itemMap = new LinkedHashMap<>();
        for (int i = 0; i < items.size(); i++) {
            Units currentItem = items.get(i);
            // A non-empty idItem equal to the current id means the run goes on; any other id
            // resets count to 1 and leaves that unit's quantity untouched.
            if (!TextUtils.isEmpty(idItem) && idItem.equals(currentItem.getId_item())) {
                int tempQuality;

                idItem = currentItem.getId_item();
                // The pre-increment stores the run length so far, so the second A in a run gets 2
                // and the third gets 3.
                tempQuality = ++count;
                currentItem.setQuantity(tempQuality);


            } else {
                idItem = currentItem.getId_item();
                count = 1;
            }

            // Putting an existing key again replaces the value but keeps its first position, so
            // the last unit of each id, carrying the run count, stays in first-seen order.
            itemMap.put(items.get(i).getId_item(), items.get(i));
        }
        return new ArrayList<>(itemMap.values());
    }
}
