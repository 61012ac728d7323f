/*
 * Lets the user pick several units of one order and cancel them in a single request. The order
 * arrives in the arguments built by params, and only units not yet cancelled or returned whose
 * shipment has no AWB are listed. The list reports the selection through onButtonUpdate, and the
 * Cancel button turns it into a CancelOrderUnit held in cancelOrderUnitGlobal. A confirm dialog
 * gates the request, which onOkClicked sends with this fragment as callback. On success,
 * onComplete narrows the list to the cancelled units, marks them cancelled in the order object and
 * notifies onCancelOrderUpdateListener.
 */
package com.belvovex.app.fragment.orders;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.CancelOrderResponseObject;
import com.belvovex.apimanager.response.trackorder.Orders;
import com.belvovex.apimanager.response.trackorder.Shipments;
import com.belvovex.apimanager.response.trackorder.Units;
import com.belvovex.app.R;
import com.belvovex.app.customview.dialog.SouqDialog;
import com.belvovex.app.customview.recyclerview.SelfCancelRecyclerView;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.mobileutils.MobileConstants;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.module.OrderModule;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderSelfCancelMultiItemFragment extends BaseSouqFragment implements SouqDialog.SouqDialogEventListener, SelfCancelRecyclerView.CancelListener {

    public static final String ORDER = "ORDER";
    public static final String ORDER_ID = "ORDER_ID";
    public static final String TIME = "TIME";
    public SelfCancelRecyclerView selfCancelRecyclerView;
    public Button btnCancel;
    public Orders order;
    /**
     * Last selection reported by the list; read when the Cancel button is pressed.
     */
    public ArrayList<String> unitIdList;
    /**
     * Pending request between showing the confirm dialog and pressing OK; cleared after sending or
     * when the dialog is cancelled, so a later OK does nothing.
     */
    public CancelOrderUnit cancelOrderUnitGlobal;
    public OnCancelOrderUpdateListener onCancelOrderUpdateListener;

    /**
     * Expects the Bundle built by params; the listed units are read from its ORDER entry.
     */
    public static OrderSelfCancelMultiItemFragment newInstance(Bundle param) {
        OrderSelfCancelMultiItemFragment fragment = new OrderSelfCancelMultiItemFragment();
        fragment.setArguments(param);
        return fragment;
    }


    @Override
    public void onNetworkConnected() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setNavigationIcon(R.drawable.ic_arrow_back_white);
        setToolbarTitle(activity.getString(R.string.title_allorder));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (fragmentView == null) {
            // Tells onActivityCreated whether to wire views and load data; a reused view keeps its
            // earlier state and is not reloaded.
            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.order_cacel_layout, container, false);
        } else {
            isFreshFragment = false;
        }

        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isFreshFragment) {
            selfCancelRecyclerView = (SelfCancelRecyclerView) getView().findViewById(R.id.selfCancelRecyclerView);
            btnCancel = (Button) getView().findViewById(R.id.cancelButton);

            String orderId = null;
            String time = null;

            if (getArguments() != null) {
                // order is kept for updateOrderOnCancelSuccess, while getNonAWBItemsFromOrder
                // reads the order from the arguments again.
                order = (Orders) getArguments().getSerializable(ORDER);
                orderId = getArguments().getString(ORDER_ID);
                time = getArguments().getString(TIME);
            }

            selfCancelRecyclerView.setData(getNonAWBItemsFromOrder());
            selfCancelRecyclerView.selfCancelOrderDetails(orderId, time);
            selfCancelRecyclerView.setOnCancelCallBackListener(this);
            btnCancelListener();
        }
    }


    private void btnCancelListener() {

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is ignored while nothing is selected.
                if (unitIdList != null && unitIdList.size() > 0)
                    cancelCallBackMethod(unitIdList);

            }
        });
    }

    private void cancelOrder(CancelOrderUnit unit) {
        this.cancelOrderUnitGlobal = unit;
        // Only shows the dialog, with MobileConstants.ID_CANCEL_ORDER as request code; the request
        // is sent from onOkClicked once the user confirms.
        String msg = getResources().getString(R.string.cancel_order_multiitem);
        SouqDialog.newInstance().showWithOkCancelButton(this, msg, MobileConstants.ID_CANCEL_ORDER);
    }

    @Override
    public void onOkClicked(int requestCode) {
        if (cancelOrderUnitGlobal != null) {
            showLoader();
            String orderId = cancelOrderUnitGlobal.getOrderID();
            String token = SqApiManager.getSharedInstance().getValueFromConstantDict("access_token");
            // Sends the order ID, unit IDs and id_bundle with the access token. id_bundle is null
            // for units built by createCancelOrderUnit. Results come back to onComplete or
            // onError.
            OrderModule.getInstance().cancelOrderByIdUnits(null, cancelOrderUnitGlobal, activity, orderId, cancelOrderUnitGlobal.getUnitID(), cancelOrderUnitGlobal.getId_bundle(), token, this);
            // Cleared right after sending so a second OK cannot repeat the request.
            cancelOrderUnitGlobal = null;

        }
    }


    @Override
    public void onComplete(Object tag, BaseResponseObject obj) {
        super.onComplete(tag, obj);
        if (obj instanceof CancelOrderResponseObject) {
            CancelOrderResponseObject cancelOrderResponseObject = (CancelOrderResponseObject) obj;
            if (cancelOrderResponseObject.isSuccess()) {
                selfCancelRecyclerView.uiUpdateOnResponse(true);
                btnCancel.setVisibility(View.GONE);

                ArrayList<String> cancelledUnitIDs = cancelOrderResponseObject.getCancelledUnitIDs();
                // Runs before updateOrderOnCancelSuccess changes unit statuses, so the lookup
                // works on the statuses the list was built from.
                selfCancelRecyclerView.setData(getCancelledUnit(cancelledUnitIDs));
                updateOrderOnCancelSuccess(cancelledUnitIDs);

                if (onCancelOrderUpdateListener != null)
                    onCancelOrderUpdateListener.onCancelOrderUpdate("cancel", null, cancelledUnitIDs);

                // Tracking sits in its own try, so a failure there is only logged and the message
                // and loader handling below still run.
                try {
                    HashMap<String, Object> trackingMap = super.getTrackingBaseMap();
                    trackingMap.put("ordercanceled", "1");

                    trackPageLoad(activity.getSupportFragmentManager(), this, trackingMap, false);
                } catch (Exception e) {
                    SouqLog.d("Error in cancel order tracking - CancelMultiItem", e);
                }
            }
            // The server message is shown whether or not the cancel succeeded.
            String message = cancelOrderResponseObject.getMessage();
            if (message != null && !TextUtils.isEmpty(message)) {
                SouqDialog.newInstance().showWithOkButton(this, message);
            }

        }
        // Runs for every response, including ones that are not a cancel response.
        hideLoader();
    }


    @Override
    public void onError(Object tag, SQException ex) {
        super.onError(tag, ex);
        hideLoader();
    }

    private void updateOrderOnCancelSuccess(ArrayList<String> cancelledUnitIDs) {
        // Changes the Units objects inside order in place, matching IDs exactly through contains.
        // For example, IDs ["11","12"] against units 11, 12 and 13 mark the first two Canceled,
        // with unit status cancelled and blank descriptions, and leave 13 unchanged.
        if (order != null && cancelledUnitIDs != null && cancelledUnitIDs.size() > 0) {
            ArrayList<Units> units = order.getUnits();
            if (units != null && units.size() > 0) {
                for (Units orderUnit : units) {
                    if (cancelledUnitIDs.contains(orderUnit.getId_order_unit())) {
                        orderUnit.setShipment_status("Canceled");
                        orderUnit.setShipment_status_description("");
                        orderUnit.setShipment_status_message_key("SHIPMENT_STATUS_CANCELED");
                        orderUnit.setShipment_status_description_message_key("");
                        orderUnit.setUnit_status("cancelled");
                    }
                }
            }
        }
    }

    /**
     * True when the unit status equals any of the four listed values, ignoring case: "Returned"
     * gives true, "shipped" gives false.
     */
    private boolean checkCancelledCondition(Units orderUnits) {
        String[] array = {"cancelled", "returned", "return_issued", "received"};
        String status = orderUnits.getUnit_status();
        for (String ap : array) {
            if (status.equalsIgnoreCase(ap)) {
                return true;
            }
        }

        return false;

    }

    // Units that are not cancelled/returned and whose shipment has no AWB yet
    private ArrayList<Units> getNonAWBItemsFromOrder() {
        Bundle bundle = this.getArguments();
        Orders order = (Orders) bundle.getSerializable(ORDER);
        ArrayList<Units> orderUnits = order.getUnits();
        HashMap<String, Shipments> shipments = order.getShipmentMap();
        ArrayList<Units> units = new ArrayList<>();

        for (Units unit : orderUnits) {
            Shipments shipment = shipments.get(unit.getId_shipment());
            // Units whose shipment ID has no entry in the shipment map are left out.
            if (shipment != null) {
                boolean checkStatus = checkCancelledCondition(unit);
                String awbNumber = shipment.getTrackingDetails().getAWB();
                if (!checkStatus) {
                    // An AWB counts as missing when it is null or empty, or when it contains the
                    // text "null", such as "null" itself; those units stay cancellable.
                    if (TextUtils.isEmpty(awbNumber) || awbNumber.contains("null")) {
                        units.add(unit);
                    }
                }
            }

        }

        return units;
    }

    /**
     * Enables the button only for a non-empty list and picks the plural label above one item.
     * Three IDs give cancel_selected_items, one gives cancel_selected_item, and an empty list
     * disables the button with the singular label.
     */
    private void btnCancelVisibility(ArrayList<String> unitList, Button btnCancel) {
        this.unitIdList = unitList;
        boolean enabled = unitList != null && unitList.size() > 0;
        btnCancel.setEnabled(enabled);
        btnCancel.setClickable(enabled);
        if (unitList.size() > 1)
            btnCancel.setText(R.string.cancel_selected_items);
        else
            btnCancel.setText(R.string.cancel_selected_item);
    }

    @Override
    public String getPageName() {
        return OrderSelfCancelMultiItemFragment.class.getSimpleName();
    }

    @Override
    public String getScreenName() {
        return "orderselfcancelmutiitemfragment";
    }

    @Override
    public int getToolbarMenu() {
        return 0;
    }

    /**
     * Called by the list whenever the selection changes.
     */
    @Override
    public void onButtonUpdate(ArrayList<String> unitList) {
        btnCancelVisibility(unitList, btnCancel);
    }

    @Override
    public void cancelCallBackMethod(ArrayList<String> unitIds) {

        String orderId = getArguments() != null ? getArguments().getString(ORDER_ID) : null;
        CancelOrderUnit unit = createCancelOrderUnit(orderId, unitIds);
        cancelOrder(unit);
    }

    /**
     * Dialog cancel drops the pending request; position is not read.
     */
    @Override
    public void onCancelClicked(int position) {
        cancelOrderUnitGlobal = null;
    }

    private CancelOrderUnit createCancelOrderUnit(String orderId, ArrayList<String> unitIds) {
        CancelOrderUnit unit = new CancelOrderUnit();
        unit.setOrderID(orderId);
        unit.setUnitID(unitIds);
        return unit;
    }

    /**
     * Returns the listed units whose ID matches a cancelled ID, ignoring case, in the order of
     * cancelledUnitIDs. A repeated ID adds its unit again, and an ID with no listed unit adds
     * nothing.
     */
    private ArrayList<Units> getCancelledUnit(ArrayList<String> cancelledUnitIDs) {
        ArrayList<Units> units = new ArrayList<>();
        ArrayList<Units> allUnits = getNonAWBItemsFromOrder();

        for (String s : cancelledUnitIDs) {
            for (Units u : allUnits) {
                if (u.getId_order_unit().equalsIgnoreCase(s)) {
                    units.add(u);
                }
            }
        }

        return units;
    }

    /**
     * Builds the arguments this fragment reads: the order itself, its ID as a string and its
     * formatted timestamp.
     */
    public static Bundle params(Orders order) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ORDER, order);
        bundle.putString(ORDER_ID, String.valueOf(order.getId_order()));
        bundle.putString(TIME, order.getOrder_timestamp_formatted());
        return bundle;
    }

    /**
     * Removes this fragment from the back stack by its page name.
     */
    @Override
    public void callMainOrderPageCallBack() {
        BaseSouqFragment.removeFragmentFromStack(activity, getPageName());
    }

    public void setOnCancelOrderUpdateListener(OnCancelOrderUpdateListener onCancelOrderUpdateListener) {
        this.onCancelOrderUpdateListener = onCancelOrderUpdateListener;
    }
    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

}
