/*
 * Renders one order's detail screen as a vertical RecyclerView. The rows are a document-upload
 * card or an empty placeholder, an order summary card, a title row, and then one card per key of
 * the order's shipment map. setOrderData stores the order, copies the map's keys into listObj and
 * builds a fresh adapter, whose positions 3 and up index into that key list. Each shipment card
 * looks up its plain and bundle units by key, picks one representative unit by status priority to
 * drive its status text, tracker and buttons, and fills an inner container with one row per group
 * of like units plus a block per bundle. Actions that leave the view go out through
 * OnOrderDetailClickListener, and cancel or return taps carry a CancelOrderUnit built when the tap
 * happens.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.response.trackorder.BundleUnit;
import com.belvovex.apimanager.response.trackorder.Orders;
import com.belvovex.apimanager.response.trackorder.Shipments;
import com.belvovex.apimanager.response.trackorder.Units;
import com.belvovex.app.R;
import com.belvovex.app.fragment.orders.CancelOrderUnit;
import com.belvovex.app.mobileutils.FirebaseUtil;
import com.belvovex.app.mobileutils.ImageUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SpannableStringTruss;
import com.belvovex.businesslayer.utils.ShipmentStatus;
import com.belvovex.businesslayer.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The view is its own click listener for the document card's upload button and preview text, and
 * its own item-selected listener for the document type spinner. Both routes read orders when they
 * fire, so an order must have been set through setOrderData first.
 */
public class ShipmentDetailRecyclerView extends GenericRecyclerView implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Context captured by each constructor; it is used for inflation, string lookups and the
     * spinner's ArrayAdapter.
     */
    public Context mContext;
    /**
     * The order being shown. Every bind and most click handlers read it, so it has to be set
     * before the adapter is created, which setOrderData guarantees by assigning it before calling
     * init.
     */
    public Orders orders;
    /**
     * Lower-case document status values matched against the lowercased status in the document
     * card's switch; an approved status is handled earlier, in getItemViewType, by swapping the
     * card for the empty placeholder.
     */
    public final String DOCUMENT_STATUS_MISSING = "missing";
    public final String DOCUMENT_STATUS_REJECTED = "rejected";
    public final String DOCUMENT_STATUS_PENDING = "pending";
    public final String DOCUMENT_STATUS_APPROVED = "approved";
    /**
     * Shipment map keys for the current order, in the key set's iteration order; adapter position
     * p of 3 or more shows the shipment stored under key p - 3.
     */
    public List listObj;
    /**
     * Null until setOrderData runs, then replaced by a new instance on every call to init.
     */
    public ShipmentDetailAdapter shipmentDetailAdapter = null;
    /**
     * Host callbacks, set through setOnAllOrderClickListener and reached from every row, button
     * and icon that hands an action out of this view.
     */
    public OnOrderDetailClickListener onOrderDetailClickListener;
    /**
     * Name of the file chosen for upload, set through setImageName. When it is non-empty, the
     * rejected and pending document cards open their upload section on bind and show this name
     * instead of the no-file text.
     */
    public String selectedFileName = null;
    /**
     * Gates self-cancel buttons on rows and bundles and is copied into every CancelOrderUnit as
     * showCancelButton; it starts true and setBundleForOrderList overwrites it.
     */
    public boolean isSelfCancelVisible = true;
    /**
     * Created in init; onCreateViewHolder and addItemsToShipment inflate through it, so no row can
     * be built before init has run.
     */
    public LayoutInflater mLayoutInflater;


    /**
     * Constructors only store the context; the inflater, adapter and layout manager come later
     * from init, which setOrderData calls.
     */
    public ShipmentDetailRecyclerView(Context context) {
        super(context);
        mContext = context;
    }

    public ShipmentDetailRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public ShipmentDetailRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * Returns listObj, or a new empty list when no order has been set, so getItemCount and the
     * shipment rows never see null.
     */
    @Override
    public List<Object> getData() {
        return listObj == null ? new ArrayList<Object>() : listObj;
    }

    @Override
    public void setData(List<Object> dataList) {

    }

    /**
     * Builds the inflater and a fresh adapter over the current listObj, then installs a vertical
     * LinearLayoutManager. Because setOrderData calls this for every new order, a new order
     * replaces the whole adapter instead of notifying the old one.
     */
    @Override
    public void init() {
        mLayoutInflater = LayoutInflater.from(mContext);
        shipmentDetailAdapter = new ShipmentDetailAdapter();
        setAdapter(shipmentDetailAdapter);
        setLayoutManager();
    }

    /**
     * Stores the chosen file name and asks the adapter to rebind positions 0 through
     * listObj.size() - 1, which includes the document card at position 0. With two shipment keys,
     * positions 0 and 1 are refreshed. Nothing is refreshed when there is no adapter, the name is
     * null, or the order has no shipments; the name is stored either way.
     */
    public void setImageName(String imageName) {
        selectedFileName = imageName;

        if (shipmentDetailAdapter != null && imageName != null && listObj != null && shipmentDetailAdapter != null && listObj.size() > 0 && shipmentDetailAdapter.getItemCount() > 0 && shipmentDetailAdapter.getItemCount() > listObj.size())
            shipmentDetailAdapter.notifyItemRangeChanged(0, listObj.size());
    }

    public void setOnAllOrderClickListener(OnOrderDetailClickListener onOrderClickListener) {
        this.onOrderDetailClickListener = onOrderClickListener;
    }

    /**
     * Private overload that hands the RecyclerView setter a vertical, non-reversed
     * LinearLayoutManager built on mContext.
     */
    private void setLayoutManager() {
        setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Entry point for new data: it stores the order, rebuilds listObj from the shipment map's keys
     * and then calls init. An empty map leaves listObj empty, so the adapter shows only the three
     * fixed rows. The map itself must be non-null, since keySet is called on it directly.
     */
    public void setOrderData(Orders ordersData) {
        orders = ordersData;
        // ArrayList.addAll copies the set in its iteration order, so the on-screen order of
        // shipment cards follows whatever map type the order supplies.
        Set<String> mapStatusTitles = ordersData.getShipmentMap().keySet();
        listObj = new ArrayList<>();
        if (mapStatusTitles != null && mapStatusTitles.size() > 0) {
            listObj.addAll(mapStatusTitles);
        }
        init();
    }

    /**
     * Reads enable_self_cancel from the host's arguments; Bundle.getBoolean returns false for a
     * missing key, so an absent flag hides self-cancel. Rows read the flag while binding, so it
     * should be set before setOrderData builds the adapter.
     */
    public void setBundleForOrderList(Bundle bundle) {
        isSelfCancelVisible = bundle.getBoolean("enable_self_cancel");
    }

    /**
     * Callbacks for every action this view passes to its host; the view itself only fills layouts
     * and toggles visibility.
     */
    public interface OnOrderDetailClickListener {
        /**
         * Called when a unit row, plain or inside a bundle block, is tapped, with the first unit
         * of that row's merged group.
         */
        void onOrderClick(View view, Units singleOrder);

        /**
         * Called by the shipment-level cancel button and by the per-row and bundle cancel or
         * return buttons, each time with a CancelOrderUnit built at the moment of the tap.
         */
        void onCancelOrderClick(View view, Orders order, CancelOrderUnit cancelOrder);

        /**
         * Called from the IFD icon on a shipment card and on the order summary card, with the
         * order's IFD URL and page title.
         */
        void onIfdIconClick(String ifdUrl, String pageTitle);

        /**
         * postion is the shipment's index in listObj, which is the adapter position minus 3, not
         * the adapter position itself.
         */
        void onTrackShipmentClick(View view, String shipUrl, int postion);

        /**
         * Fired through onClick by the document card's file upload button, after the upload
         * section has been opened.
         */
        void onFileUploadClick(View view, Orders orders);

        /**
         * Fired through onClick by the document card's preview text.
         */
        void onPreviewClick(View view, Orders orders);

        /**
         * Fired by the pickup location icon, which is shown only on shipments flagged as pickup.
         */
        void onTrackPickupClick(View view, Orders orders);
    }

    /**
     * Adapter with a fixed layout: position 0 is the document card or an empty placeholder, 1 the
     * order summary, 2 a title row, and each later position one shipment card.
     */
    public class ShipmentDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * View type ids returned by getItemViewType; VIEW_CBT_EMPTY keeps position 0 occupied by
         * an empty holder when no document card is needed, so the other positions never shift.
         */
        public final int VIEW_CBT = 1;
        public final int VIEW_ORDER_INFO = 2;
        public final int VIEW_TITLE = 3;
        public final int VIEW_ORDER_ITEM = 4;
        public final int VIEW_CBT_EMPTY = 5;

        @Override
        public int getItemCount() {
            // Three fixed rows plus one per shipment key; an order with two keys gives a count of
            // 5, and an order with none gives 3.
            return getData().size() + 3;
        }


        @Override
        public int getItemViewType(int position) {
            int viewType;
            // Only position 0 depends on data; positions 1 and 2 are fixed types and every later
            // position is a shipment card.
            if (position == 0) {
                // Any exception while reading the document config, such as a null shipments
                // object, falls back to the empty placeholder instead of breaking layout.
                try {
                    Shipments.DocumentConfig documentConfig = orders.getShipments().getDocumentConfig();
                    boolean isCbtOrder = documentConfig != null ? documentConfig.isCBT() : false;
                    boolean isDocumentRequired = documentConfig != null ? documentConfig.isDocumentRequired() : false;
                    String documentStatus = documentConfig != null ? documentConfig.getDocumentStatus() : "";
                    // The document card appears only when the order is CBT, a document is required
                    // and the status is not approved, compared ignoring case. CBT, required and
                    // pending gives VIEW_CBT; the same with APPROVED gives VIEW_CBT_EMPTY; a null
                    // config gives VIEW_CBT_EMPTY because isCbtOrder is false.
                    viewType = isCbtOrder && isDocumentRequired && !DOCUMENT_STATUS_APPROVED.equalsIgnoreCase(documentStatus) ? VIEW_CBT : VIEW_CBT_EMPTY;
                } catch (Exception e) {
                    viewType = VIEW_CBT_EMPTY;
                }
            } else if (position == 1) {
                viewType = VIEW_ORDER_INFO;
            } else if (position == 2) {
                viewType = VIEW_TITLE;
            } else
                viewType = VIEW_ORDER_ITEM;

            return viewType;
        }

        /**
         * Inflates one layout per view type; any type not matched by the earlier branches, which
         * in practice is VIEW_ORDER_ITEM, gets the shipment card layout.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            if (viewType == VIEW_CBT) {
                View view = mLayoutInflater.inflate(R.layout.order_missing_document_layout, viewGroup, false);
                return new DocumentUploadViewHolder(view);
            } else if (viewType == VIEW_CBT_EMPTY) {
                // An empty LinearLayout created in code, so nothing is inflated for the
                // placeholder row.
                LinearLayout ll = new LinearLayout(mContext);
                return new EmptyViewHolder(ll);
            } else if (viewType == VIEW_ORDER_INFO) {
                View view = mLayoutInflater.inflate(R.layout.row_orderdetail_transcationhead, viewGroup, false);
                return new OrderDetailTransactionViewHolder(view);
            } else if (viewType == VIEW_TITLE) {
                View view = mLayoutInflater.inflate(R.layout.row_orderdetail_shipment_title, viewGroup, false);
                return new OrderDetailShipmentTitleViewHolder(view);
            } else {
                View view = mLayoutInflater.inflate(R.layout.row_shipmentdetail, viewGroup, false);
                return new ShipmentDetailViewHolder(view);
            }
        }

        /**
         * Dispatches on the holder's class rather than the view type; the empty placeholder and
         * title holders match no branch and stay as created.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof DocumentUploadViewHolder) {

                // This branch is only reached when getItemViewType returned VIEW_CBT, which
                // requires a non-null config, so the config is read here without the null guards
                // used there.
                Shipments.DocumentConfig documentConfig = orders.getShipments().getDocumentConfig();
                DocumentUploadViewHolder documentUploadViewHolder = (DocumentUploadViewHolder) viewHolder;

                // Lowercasing lets statuses such as Rejected or PENDING match the lower-case
                // constants; any status other than missing, rejected or pending leaves the card's
                // views unchanged.
                String cbtOrderStatus = documentConfig.getDocumentStatus().toLowerCase();
                switch (cbtOrderStatus) {
                    case DOCUMENT_STATUS_MISSING:
                        populateMissingLayout(documentUploadViewHolder);
                        break;
                    case DOCUMENT_STATUS_REJECTED:
                        populateRejectedLayout(documentUploadViewHolder);
                        break;
                    case DOCUMENT_STATUS_PENDING:
                        populatePendingLayout(documentUploadViewHolder);
                        break;
                }

            } else if (viewHolder instanceof ShipmentDetailViewHolder) {
                // Shipment cards start at position 3, so position 3 reads listObj index 0;
                // titleIndex is also the index passed to onTrackShipmentClick.
                final int titleIndex = position - 3;
                final ShipmentDetailViewHolder detailViewHolder = (ShipmentDetailViewHolder) viewHolder;
                String titleName = (String) getData().get(titleIndex);
                // Shipment for this key; later lines read is_return, is_pickup, fees, provider and
                // tracking details from it, so the map must hold every key in listObj.
                Shipments shipments = orders.getShipmentMap().get(titleName);
                final ArrayList<Units> listUnits;
                ArrayList<Units> unitData = new ArrayList<>();
                // Forward units take precedence. Return units are used only when the key has no
                // forward units and the shipment is flagged is_return == 1; when neither map holds
                // the key, the list stays empty.
                if (orders.getMapUnits().containsKey(titleName)) {
                    unitData = orders.getMapUnits().get(titleName);
                } else if (shipments.getIs_return() == 1 && orders.getMapReturnUnits().containsKey(titleName)) {
                    unitData = orders.getMapReturnUnits().get(titleName);
                }
                listUnits = unitData;

                // Bundle units follow the same forward-then-return rule as the plain units above.
                ArrayList<BundleUnit> bundleUnitList = new ArrayList<>();
                if (orders.getMapBundleUnits().containsKey(titleName)) {
                    bundleUnitList = orders.getMapBundleUnits().get(titleName);
                } else if (shipments.getIs_return() == 1 && orders.getReturnMapBundleUnits().containsKey(titleName)) {
                    bundleUnitList = orders.getReturnMapBundleUnits().get(titleName);
                }

                // Plain units followed by every bundle's units form the pool from which the status
                // unit is picked; addItemsToShipment still receives the plain and bundle lists
                // separately.
                ArrayList<Units> listUnitWithBundleUnit = new ArrayList<>();
                if (listUnits != null && listUnits.size() > 0) {
                    listUnitWithBundleUnit.addAll(listUnits);
                }
                if (bundleUnitList != null && bundleUnitList.size() > 0) {
                    for (BundleUnit singleBundle : bundleUnitList) {
                        ArrayList<Units> allUnits = singleBundle.getUnits();
                        if (allUnits != null && allUnits.size() > 0) {
                            listUnitWithBundleUnit.addAll(allUnits);
                        }
                    }
                }

                // Highest-priority unit according to getShipmentStatus; if that returns null, the
                // first pooled unit is used instead, so a non-empty pool always yields a unit.
                Units unitStatusMessage = getShipmentStatus(listUnitWithBundleUnit);
                if (unitStatusMessage == null && listUnitWithBundleUnit.size() > 0) {
                    unitStatusMessage = listUnitWithBundleUnit.get(0);
                }
                // The status line shows the forward status text, replaced by the return status
                // text on return shipments; with an empty pool, the text view is left as it was.
                if (unitStatusMessage != null && listUnitWithBundleUnit.size() > 0) {
                    detailViewHolder.textViewShipmentStatusAbout.setText(unitStatusMessage.getShipment_status());
                    if (shipments.getIs_return() == 1) {
                        detailViewHolder.textViewShipmentStatusAbout.setText(unitStatusMessage.getReturn_shipment_status());
                    }
                }
                final Context context = getContext();
                // The title is built as two spans: a fixed shipment-details label in the
                // seller_note color, a space, and then a shipment-kind label in a fixed color
                // chosen by the branches below.
                SpannableStringTruss builder = new SpannableStringTruss();
                builder.pushSpan(new ForegroundColorSpan(ContextCompat.getColor(SQApplication.getSqApplicationContext(), R.color.seller_note)))
                        .append(context.getString(R.string.shipment_details))
                        .popSpan()
                        .append(" ");
                // From here on the code expects a non-null status unit, so every shipment key
                // needs at least one plain or bundle unit.
                final Units shipmentUnitStatus = unitStatusMessage;
                // Branch order decides the label: AGS and return, then AGS, then return, then
                // pickup, then the default. A return shipment that is also flagged pickup is
                // therefore labelled as a return.
                if (shipmentUnitStatus.isAGS() && shipments.getIs_return() == 1) {
                    //return shipments from AGS
                    builder.pushSpan(new ForegroundColorSpan(Color.parseColor("#FC504F")))
                            .append(context.getString(R.string.return_shipment))
                            .popSpan();
                } else if (shipmentUnitStatus.isAGS()) {
                    //ship order form AGS
                    builder.pushSpan(new ForegroundColorSpan(Color.parseColor("#007AFF")))
                            .append(context.getString(R.string.Ships_from_us))
                            .popSpan();
                } else if (shipments.getIs_return() == 1) {
                    //return shipments not from AGS
                    builder.pushSpan(new ForegroundColorSpan(Color.parseColor("#FC504F")))
                            .append(context.getString(R.string.return_shipment))
                            .popSpan();
                } else if (shipments.getIs_pickup() == 1) {
                    builder.pushSpan(new ForegroundColorSpan(Color.parseColor("#007AFF")))
                            .append(context.getString(R.string.Ships_to_pickup_location))
                            .popSpan();
                } else {
                    builder.pushSpan(new ForegroundColorSpan(Color.parseColor("#007AFF")))
                            .append(context.getString(R.string.Ships_to_my_location))
                            .popSpan();
                }
                // BufferType.SPANNABLE stores the text as a Spannable, so the color spans from the
                // builder stay attached.
                detailViewHolder.shipment_title.setText(builder.build(), TextView.BufferType.SPANNABLE);
                detailViewHolder.textViewDeliveryOption.setText(shipments.getService_time());
                // A blank fee or the literal string null, compared ignoring case, is replaced with
                // the localized free label; any other value is shown exactly as received.
                String shippingFees = shipments.getShipping_fees();
                if (TextUtils.isEmpty(shippingFees) || "null".equalsIgnoreCase(shippingFees)) {
                    shippingFees = getResources().getString(R.string.free);
                    detailViewHolder.textViewShipmentFee.setText(shippingFees);
                } else {
                    detailViewHolder.textViewShipmentFee.setText(shippingFees);
                }
                // The IFD block appears only for a nonzero shipment IFD total and then shows its
                // formatted form; a zero total hides it so a recycled card does not keep an old
                // value.
                if (shipments.getTotalShipmentIfd() != 0) {
                    detailViewHolder.llIfd.setVisibility(VISIBLE);
                    detailViewHolder.tvIfd.setText(shipments.getTotalShipmentIfdFormatted());
                } else {
                    detailViewHolder.llIfd.setVisibility(GONE);
                }

                detailViewHolder.textViewShipmentVia.setText(shipments.getService_provider());
                //Check available to tracking number
                if (isShipmentHasNotAWB(shipments)) {
                    // isShipmentHasNotAWB treats an empty AWB, or one containing the text null, as
                    // missing. The same test is passed into addItemsToShipment, where a missing
                    // AWB is what allows per-item cancel buttons.
                    detailViewHolder.textViewTrackingNumber.setText(getResources().getString(R.string.not_avb));
                } else
                    detailViewHolder.textViewTrackingNumber.setText(shipments.getTrackingDetails().getAWB());

                //Check available to serial number
                if (shipmentUnitStatus != null && !TextUtils.isEmpty(shipmentUnitStatus.getUnit_serial_number()) && !shipmentUnitStatus.getUnit_serial_number().contains("NO_VALUE")) {
                    // An empty serial number, or one containing NO_VALUE anywhere, is shown as the
                    // not-available label.
                    detailViewHolder.textViewSerialNumber.setText(shipmentUnitStatus.getUnit_serial_number());
                } else
                    detailViewHolder.textViewSerialNumber.setText(getResources().getString(R.string.not_avb));
                //show cancel units
                final String tvMessage = shipmentUnitStatus.getShipment_status_message_key();
                // The shipment-level cancel button is only for AGS shipments whose representative
                // status key is initiated or not shipped, compared ignoring case. The forward key
                // is checked even on return shipments.
                if (shipmentUnitStatus.isAGS() && ("SHIPMENT_STATUS_INITIATED".equalsIgnoreCase(tvMessage) || "SHIPMENT_STATUS_NOT_SHIPPED".equalsIgnoreCase(tvMessage))) {
                    detailViewHolder.btnCancelShipment.setVisibility(VISIBLE);
                    // The listener is replaced on each bind, so it captures this bind's unit list
                    // and status unit; the CancelOrderUnit is only built when the button is
                    // tapped.
                    detailViewHolder.btnCancelShipment.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The cancel payload is built from the plain unit list only, and that
                            // same list is attached as the AGS cancellation units.
                            CancelOrderUnit cancelOrder = createCancelOrderUnit(listUnits);
                            cancelOrder.setAgs(shipmentUnitStatus.isAGS());
                            cancelOrder.setAgsCancellationUnitsArrayList(listUnits);
                            onOrderDetailClickListener.onCancelOrderClick(detailViewHolder.btnCancelShipment, orders, cancelOrder);
                        }
                    });
                } else {
                    detailViewHolder.btnCancelShipment.setVisibility(GONE);
                }

                // Pickup shipments swap the tracking link for the pickup location icon. This block
                // must run before the tracking URL check below, which reads the icon's visibility
                // to decide whether the link may show.
                if (shipments.getIs_pickup() == 1) {
                    //pickup order
                    detailViewHolder.tvCustomerPickup.setVisibility(VISIBLE);
                    detailViewHolder.ivViewPickupLocation.setVisibility(VISIBLE);
                    detailViewHolder.textViewShipmentTrack.setVisibility(GONE);
                    detailViewHolder.ivViewPickupLocation.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onOrderDetailClickListener != null)
                                onOrderDetailClickListener.onTrackPickupClick(v, orders);
                        }
                    });
                } else {
                    detailViewHolder.tvCustomerPickup.setVisibility(GONE);
                    detailViewHolder.ivViewPickupLocation.setVisibility(GONE);
                    detailViewHolder.textViewShipmentTrack.setVisibility(VISIBLE);
                }
                // Rebuilds the card's inner unit and bundle rows from the lists gathered above; a
                // missing AWB and the return flag change which per-row buttons appear there.
                addItemsToShipment(listUnits, bundleUnitList, detailViewHolder.ll_non_bundle, isShipmentHasNotAWB(shipments), shipments.getIs_return());
                // A missing or empty tracking URL hides the link. A present URL shows the link
                // only when the pickup icon is not visible, so pickup shipments never show it. The
                // tracking details object must be non-null here.
                final String trackingUrl = shipments.getTrackingDetails().getTracking_url();
                if (trackingUrl == null || trackingUrl.isEmpty()) {
                    detailViewHolder.textViewShipmentTrack.setVisibility(GONE);
                } else {
                    if (detailViewHolder.ivViewPickupLocation.getVisibility() != VISIBLE) {
                        detailViewHolder.textViewShipmentTrack.setVisibility(VISIBLE);
                        detailViewHolder.textViewShipmentTrack.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (onOrderDetailClickListener != null)
                                    onOrderDetailClickListener.onTrackShipmentClick(v, trackingUrl, titleIndex);
                            }
                        });
                    }
                }

                // The tracker follows the return status key on return shipments and the forward
                // key otherwise, both taken from the representative unit.
                String revertOrderStatus = "";
                if (shipments != null && shipments.getIs_return() == 1) {
                    revertOrderStatus = unitStatusMessage != null ? unitStatusMessage.getReturn_shipment_status_message_key() : "";
                } else {
                    revertOrderStatus = unitStatusMessage != null ? unitStatusMessage.getShipment_status_message_key() : "";
                }
                String orderStatus = !TextUtils.isEmpty(revertOrderStatus) ? revertOrderStatus : "";
                showTrackOrder(detailViewHolder, orderStatus);
            } else if (viewHolder instanceof OrderDetailTransactionViewHolder) {
                // Fills the summary card from order-level fields; each optional line sets its own
                // visibility on every bind.
                OrderDetailTransactionViewHolder holderForTransaction = (OrderDetailTransactionViewHolder) viewHolder;
                holderForTransaction.textViewOrderId.setText(String.valueOf(orders.getId_order()));
                holderForTransaction.textViewGrandTotal.setText(String.valueOf(orders.getTotal_price()));
                // showCBTPrice recolors the grand total and, when the order has a total ship
                // price, shows it beside the total with a leading tilde.
                showCBTPrice(holderForTransaction.shippingCountryPrice, orders.getTotalShipPrice(), holderForTransaction.textViewGrandTotal);
                String vatMsg = orders.getVatMsg();
                if (!TextUtils.isEmpty(vatMsg)) {
                    holderForTransaction.tvVatMsg.setVisibility(VISIBLE);
                    holderForTransaction.tvVatMsg.setText(vatMsg);
                } else {
                    holderForTransaction.tvVatMsg.setVisibility(View.GONE);
                }
                holderForTransaction.textViewOrderDate.setText(String.valueOf(orders.getOrder_timestamp_formatted()));
                holderForTransaction.textViewSubTotal.setText(String.valueOf(orders.getSubtotal()));

                String shippingFees = orders.getShipping_fees();
                String totalDiscount = orders.getTotal_discount();
                String couponDiscount = orders.getCoupon_fees();

                // The shipping line shows only when the fee string is non-empty and
                // Utility.getUnFormattedPrice gives a value above zero; the formatted string
                // itself is what gets displayed.
                if (!TextUtils.isEmpty(shippingFees) && Utility.getUnFormattedPrice(shippingFees) > 0) {
                    holderForTransaction.llTotalShipping.setVisibility(View.VISIBLE);
                    holderForTransaction.textViewTotalShipping.setText(shippingFees);
                } else {
                    holderForTransaction.llTotalShipping.setVisibility(View.GONE);
                }

                String waffarFees = orders.getWaffarDiscount();
                String label = orders.getWaffar_label();
                // The waffar discount line also needs a non-empty label, because the label is
                // shown beside the amount.
                if (!TextUtils.isEmpty(waffarFees) && Utility.getUnFormattedPrice(waffarFees) > 0 && !TextUtils.isEmpty(label)) {
                    holderForTransaction.llwaffarDiscount.setVisibility(View.VISIBLE);
                    holderForTransaction.tvWaffarDiscount.setText(waffarFees);
                    holderForTransaction.tvWaffarDiscountLabel.setText(label);
                } else {
                    holderForTransaction.llwaffarDiscount.setVisibility(View.GONE);
                }

                // Landing fees show only when the order's amount is nonzero, using the
                // preformatted text.
                if (orders.getOrderLandingFees() != 0) {
                    holderForTransaction.rlIfdLayout.setVisibility(VISIBLE);
                    holderForTransaction.tvLandingFees.setText(orders.getOrderLandingFeesFormatted());
                } else {
                    holderForTransaction.rlIfdLayout.setVisibility(GONE);
                }
                // Warranty is a double: zero hides the line, and any other value is formatted with
                // Utility's decimal format followed by a space and Utility.getBaseCountry.
                double warrantyFees = orders.getWarranty_fees();
                if (warrantyFees == 0) {
                    holderForTransaction.llTotalWarranty.setVisibility(GONE);
                } else {
                    holderForTransaction.llTotalWarranty.setVisibility(View.VISIBLE);
                    String finalWarrantyFees = Utility.getDecimalFormat(getContext()).format(warrantyFees) + " " + Utility.getBaseCountry(getContext());
                    holderForTransaction.textViewTotalWarranty.setText(finalWarrantyFees);
                }

                // Both discounts pass the positive-amount check and are then shown with a leading
                // minus, so 10.00 is displayed as -10.00.
                if (!TextUtils.isEmpty(totalDiscount) && Utility.getUnFormattedPrice(totalDiscount) > 0) {
                    holderForTransaction.llTotalDiscount.setVisibility(View.VISIBLE);
                    totalDiscount = "-" + totalDiscount;
                    holderForTransaction.textViewTotalDiscount.setText(totalDiscount);
                } else {
                    holderForTransaction.llTotalDiscount.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(couponDiscount) && Utility.getUnFormattedPrice(couponDiscount) > 0) {
                    holderForTransaction.llCouponDiscount.setVisibility(View.VISIBLE);
                    couponDiscount = "-" + couponDiscount;
                    holderForTransaction.textViewCouponDiscount.setText(couponDiscount);
                } else {
                    holderForTransaction.llCouponDiscount.setVisibility(View.GONE);
                }

                // For COD payments, only the first character of additional_fees is inspected. A
                // fee of 5.00 shows the cash-on-delivery label with 5.00 in parentheses, while
                // 0.50 or a fee starting with a non-digit shows the plain payment method.
                if (!TextUtils.isEmpty(orders.getPayment_method()) && orders.getPayment_method().contains("COD") && !TextUtils.isEmpty(orders.getAdditional_fees()) && !orders.getAdditional_fees().equalsIgnoreCase("null")) {
                    char codAmount = orders.getAdditional_fees().charAt(0);
                    if (Character.isDigit(codAmount)) {
                        if (Integer.parseInt(String.valueOf(codAmount)) > 0) {
                            String fee = orders.getAdditional_fees();
                            holderForTransaction.textViewPayMod.setText("Cash on Delivery(" + fee + ")");
                        } else {
                            holderForTransaction.textViewPayMod.setText(orders.getPayment_method());
                        }
                    } else {
                        holderForTransaction.textViewPayMod.setText(orders.getPayment_method());
                    }
                } else {
                    holderForTransaction.textViewPayMod.setText(orders.getPayment_method());
                }
                // Address lines are skipped when the order has no address. When it has one,
                // getFullAddress and getPhone must return non-null values, and an empty full
                // address hides only that line.
                if (orders.getAddress() != null) {
                    holderForTransaction.textViewName.setText(String.valueOf(orders.getAddress().getFullName()));
                    if (!orders.getAddress().getFullAddress().isEmpty()) {
                        holderForTransaction.textViewAddr.setVisibility(View.VISIBLE);
                        holderForTransaction.textViewAddr.setText(String.valueOf(orders.getAddress().getFullAddress()));
                    } else {
                        holderForTransaction.textViewAddr.setVisibility(View.GONE);
                    }
                    holderForTransaction.textViewPhoneNumber.setText(String.valueOf(orders.getAddress().getPhone().getFullPhoneNumber()));
                }
                // The show/hide link toggles the detail section in place, switching its own text
                // between show_details and hide. Because the listener is set on every bind, it
                // acts on the current holder.
                holderForTransaction.textViewShowHide.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holderForTransaction.llShow.getVisibility() == VISIBLE) {
                            holderForTransaction.llShow.setVisibility(View.GONE);
                            holderForTransaction.textViewShowHide.setText(R.string.show_details);
                        } else {
                            holderForTransaction.llShow.setVisibility(VISIBLE);
                            holderForTransaction.textViewShowHide.setText(R.string.hide);
                        }
                    }
                });
            }
        }
    }

    /**
     * Opens the upload section of the document card. It fills the type spinner, sends the upload
     * button and preview text to onClick, shows the existing document's id when the config says
     * one is on file, and shows the chosen file name or the no-file text.
     */
    private void inflateUploadDocumentLayout(DocumentUploadViewHolder viewHolder) {
        viewHolder.relUploadLayout.setVisibility(VISIBLE);
        inflateDocumentSpinner(viewHolder.docTypeSpinner, orders.getShipments().getDocumentConfig());
        // With this view registered as the listener, onClick dispatches by view id to
        // onFileUploadClick or onPreviewClick.
        viewHolder.fileUploadButton.setOnClickListener(this);
        viewHolder.tvPreview.setOnClickListener(this);
        if (orders.getShipments().getDocumentConfig().isHasDocument()) {
            viewHolder.filePreviewLayout.setVisibility(View.VISIBLE);
            viewHolder.previewFileName.setText(orders.getShipments().getDocumentConfig().getIdDocument());
        } else {
            viewHolder.filePreviewLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(selectedFileName)) {
            viewHolder.tvNoFileChosenTxt.setText(selectedFileName);
        } else {
            viewHolder.tvNoFileChosenTxt.setText(mContext.getString(R.string.no_file_chosen));
        }
    }

    /**
     * Missing state: the card shows the red tracking icon, header and identification message, and
     * the upload section opens only when the button is tapped, even if a file name was already
     * chosen.
     */
    private void populateMissingLayout(final DocumentUploadViewHolder viewHolder) {
            viewHolder.imgCrossImage.setImageResource(R.drawable.tracking_red);
            viewHolder.tvDocHeader.setText(mContext.getString(R.string.order_missing_document));
            viewHolder.tvIdentificationMsg.setText(mContext.getString(R.string.copy_of_recipient_document));
            viewHolder.btnUploadDoc.setText(mContext.getString(R.string.upload_documents));
            viewHolder.btnUploadDoc.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    inflateUploadDocumentLayout(viewHolder);
                }
            });
    }

    /**
     * Rejected state hides the identification message and reopens the upload section on every bind
     * while a file name is set. The refresh from setImageName therefore shows the chosen file
     * without another tap.
     */
    private void populateRejectedLayout(final DocumentUploadViewHolder viewHolder) {
            viewHolder.imgCrossImage.setImageResource(R.drawable.tracking_red);
            viewHolder.tvDocHeader.setText(mContext.getString(R.string.documents_rejected));
            viewHolder.tvIdentificationMsg.setVisibility(View.GONE);
            viewHolder.btnUploadDoc.setText(mContext.getString(R.string.update_documents));
            viewHolder.btnUploadDoc.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    inflateUploadDocumentLayout(viewHolder);
                }
            });
            if (!TextUtils.isEmpty(selectedFileName)) {
                inflateUploadDocumentLayout(viewHolder);
            }
    }

    /**
     * Same flow as the rejected card, but with the tracking_green icon and the
     * uploaded-and-in-moderation header.
     */
    private void populatePendingLayout(final DocumentUploadViewHolder viewHolder) {
            viewHolder.imgCrossImage.setImageResource(R.drawable.tracking_green);
            viewHolder.tvDocHeader.setText(mContext.getString(R.string.document_uploaded_and_moderation));
            viewHolder.tvIdentificationMsg.setVisibility(View.GONE);
            viewHolder.btnUploadDoc.setText(mContext.getString(R.string.update_documents));
            viewHolder.btnUploadDoc.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    inflateUploadDocumentLayout(viewHolder);
                }
            });
            if (!TextUtils.isEmpty(selectedFileName)) {
                inflateUploadDocumentLayout(viewHolder);
            }
    }

    /**
     * Fills the spinner with each required document's type and selects the last document flagged
     * as selected, or index 0 when none is flagged. For types A, B and C with only B flagged,
     * index 1 is selected. An empty or null document list leaves the spinner untouched.
     */
    private void inflateDocumentSpinner(Spinner spinner, Shipments.DocumentConfig documentConfig) {
        if (spinner != null) {

            ArrayList<Shipments.RequiredDocument> documentsList = documentConfig.getRequiredDocumentList();
            ArrayList<String> docNameList = new ArrayList<>();
            int selectedIndex = 0;
            if (documentsList != null && documentsList.size() > 0) {
                for (int count = 0; count < documentsList.size(); count++) {
                    Shipments.RequiredDocument doc = documentsList.get(count);
                    docNameList.add(doc.getDocumentType());
                    if (doc.isSelected()) {
                        selectedIndex = count;
                    }
                }
                // Each entry is the document type string, shown with the support library's simple
                // dropdown item layout.
                ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, R.layout.support_simple_spinner_dropdown_item, docNameList);
                spinner.setAdapter(adapter);

                // The selection is set before this view is attached as listener; onItemSelected
                // later writes the user's choice back into the document list.
                spinner.setSelection(selectedIndex, true);
                spinner.setOnItemSelectedListener(this);
                // When no document was flagged, flagging the first one keeps the model matching
                // the spinner's default row; if document 0 was the flagged one, this just sets the
                // flag again.
                if (selectedIndex == 0) {
                    if (documentsList.size() > 0) {
                        Shipments.RequiredDocument requiredDocument = documentsList.get(selectedIndex);
                        requiredDocument.setSelected(true);
                    }
                }
            }
        }
    }


    /**
     * Rebuilds a shipment card's inner list. Plain rows are grouped from listUnits; then, when
     * bundles are active, one block per bundle holds that bundle's rows. hasNoAwb allows cancel on
     * unshipped items, and isReturn == 1 switches grouping to return status keys and hides the
     * status and return-window text.
     */
    private void addItemsToShipment(List<Units> listUnits, ArrayList<BundleUnit> bundleUnitList, final LinearLayout ll_parent, boolean hasNoAwb, int isReturn) {

        // Clearing first keeps rows from an earlier bind of this card from piling up, since this
        // method only adds views.
        ll_parent.removeAllViews();
        Resources resources = getResources();
        // With bundles inactive, bundle units are added to a copy of the plain list and duplicates
        // by id_order_unit are removed, so they render as ordinary rows; the caller's list is not
        // modified.
        if (!FirebaseUtil.isBundleActive() && bundleUnitList != null && bundleUnitList.size() > 0) {
            if (listUnits == null) {
                listUnits = new ArrayList<>();
            } else {
                listUnits = new ArrayList<>(listUnits);
            }
            for (BundleUnit singleBundle : bundleUnitList) {
                listUnits.addAll(singleBundle.getUnits());
            }
            listUnits = getRemoveDuplicateUnits(listUnits);
        }

        // Three grouping levels apply: by id_unit, then by status key, then by id_unit plus return
        // eligibility. Each final group becomes one row, its first unit supplying the details and
        // its size the quantity. Four units of one item, three shipped and one delivered, give two
        // rows of 3 and 1. Row order follows HashMap iteration.
        final Map<String, ArrayList<Units>> unitMap = getUnitIdMap(listUnits);
        if (unitMap != null && unitMap.size() > 0) {
            for (Map.Entry<String, ArrayList<Units>> unitEntry : unitMap.entrySet()) {

                ArrayList<Units> unitList = unitEntry.getValue();
                Map<String, ArrayList<Units>> shipmentStatusMap = getUnitShipmentMap(unitList, isReturn);

                if (shipmentStatusMap != null && shipmentStatusMap.size() > 0) {
                    for (Map.Entry<String, ArrayList<Units>> entry : shipmentStatusMap.entrySet()) {

                        ArrayList<Units> list = entry.getValue();
                        Map<String, ArrayList<Units>> unitMergedMap = getUnitMergedShipmentMap(list);
                        for (Map.Entry<String, ArrayList<Units>> entryNew : unitMergedMap.entrySet()) {
                            ArrayList<Units> unitArrayList = entryNew.getValue();
                            Units unit = unitArrayList.get(0);

                            final View itemView = mLayoutInflater.inflate(R.layout.row_shipmentdetailitem, ll_parent, false);
                            final Units finalUnit = unit;
                            // Tapping anywhere on the row reports the group's first unit, not the
                            // whole group.
                            itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (onOrderDetailClickListener != null)
                                        onOrderDetailClickListener.onOrderClick(itemView, finalUnit);
                                }
                            });

                            ImageView imgView_toShow = (ImageView) itemView.findViewById(R.id.imgViewToShow);
                            TextView tv_titleShipmentDetail = (TextView) itemView.findViewById(R.id.tvTitleShipmentDetail);
                            TextView tv_sellerName = (TextView) itemView.findViewById(R.id.textViewShipItemSellerName);
                            TextView tv_shipQ = (TextView) itemView.findViewById(R.id.textViewShipmentItemQ);
                            TextView tv_shipPrice = (TextView) itemView.findViewById(R.id.textViewShipItemPrice);
                            TextView tv_returnReason = (TextView) itemView.findViewById(R.id.textViewReturnReason);
                            ImageView ivInfo = (ImageView) itemView.findViewById(R.id.ivInfo);
                            final TextView textViewShipmentCancelled = (TextView) itemView.findViewById(R.id.textViewShipItemCancelled);
                            Button btnCancelOrder = (Button) itemView.findViewById(R.id.btnCancelOrder);
                            btnCancelOrder.setBackgroundResource(android.R.drawable.btn_default);
                            LinearLayout llShipmentItemQuantity = (LinearLayout) itemView.findViewById(R.id.llShipmentItemQuantity);
                            llShipmentItemQuantity.setVisibility(VISIBLE);
                            View viewEmpty = itemView.findViewById(R.id.viewEmpty);
                            viewEmpty.setVisibility(VISIBLE);
                            btnCancelOrder.setEnabled(true);
                            // Button text is chosen first: return for eligible delivered units;
                            // the unit's status text, greyed and disabled, for a CANCELED_REQUEST
                            // key; cancel otherwise. Visibility is decided further down.
                            if (unit.isEligibleToReturn() && "SHIPMENT_STATUS_DELIVERED".equalsIgnoreCase(unit.getShipment_status_message_key())) {
                                btnCancelOrder.setText(SQApplication.getSqApplicationContext().getString(R.string.return_this_item));
                            } else if (unit.getShipment_status_message_key().equals("CANCELED_REQUEST")) {
                                btnCancelOrder.setText(unit.getShipment_status());
                                btnCancelOrder.setTextColor(ContextCompat.getColor(mContext, R.color.color_occ_grey_text_color));
                                btnCancelOrder.setEnabled(false);
                            } else {
                                btnCancelOrder.setText(SQApplication.getSqApplicationContext().getString(R.string.cancel_this_item));
                            }
                            ll_parent.addView(itemView);

                            LinearLayout ll_shipmentDetailItemWarranty = (LinearLayout) itemView.findViewById(R.id.ll_shipmentDetailItemWarrantyDetails);
                            TextView tv_warrantyItemTitle = (TextView) itemView.findViewById(R.id.tv_orderShipmentItemWarrantyDetailsTitle);
                            // An empty warranty title hides the warranty block; otherwise the
                            // block shows that title.
                            String warrenty_title = unit.getWarranty_title();

                            if (TextUtils.isEmpty(warrenty_title)) {
                                ll_shipmentDetailItemWarranty.setVisibility(GONE);
                            } else {
                                ll_shipmentDetailItemWarranty.setVisibility(VISIBLE);
                                tv_warrantyItemTitle.setText(warrenty_title);
                            }

                            tv_titleShipmentDetail.setText(unit.getTitle());
                            tv_sellerName.setText(unit.getSeller());
                            // The quantity shown is the size of the merged group, not any quantity
                            // field on the unit.
                            tv_shipQ.setText(String.valueOf(unitArrayList.size()));
                            tv_shipPrice.setText(unit.getPrice());
                            // Only the first image is loaded, at the XL size key, with a
                            // placeholder shown while it loads.
                            String url = Utility.getImageRevisedPath(unit.getImages().get(0), "XL");
                            ImageUtil.getInstance().loadImageWithPlaceHolder(ImageUtil.getInstance().getRequestManager(this), url, imgView_toShow, R.drawable.placeholdernew);
                            String unitStatus = unit.getUnit_status();
                            String messageStatusKey = unit.getShipment_status_message_key();
                            // Status chain, first match wins. An eligible delivered unit gets the
                            // return button. A cancelled status or CANCELED_FAILED key gets a
                            // cancelled label, and a returned status gets a returned label. A
                            // confirmed delivered unit that is not eligible gets nothing.
                            // Otherwise cancel appears only with no AWB,
                            // checkOtherReturnedCondition false and self-cancel enabled.
                            if (unit.isEligibleToReturn() && "SHIPMENT_STATUS_DELIVERED".equalsIgnoreCase(messageStatusKey)) {
                                textViewShipmentCancelled.setVisibility(GONE);
                                buttonCancelVisibleHandle(unitArrayList, btnCancelOrder, messageStatusKey);
                            } else if (checkCancelledCondition(unitStatus) || "CANCELED_FAILED".equals(messageStatusKey)) {
                                btnCancelOrder.setVisibility(GONE);
                                textViewShipmentCancelled.setVisibility(VISIBLE);
                                textViewShipmentCancelled.setTextColor(ContextCompat.getColor(SQApplication.getSqApplicationContext(), R.color.redLine));
                                // CANCELED_FAILED shows the unit's own status text instead of the
                                // generic cancelled label.
                                String text = getResources().getString(R.string.cancelled);
                                if ("CANCELED_FAILED".equals(messageStatusKey)) {
                                    text = unit.getShipment_status();
                                }
                                textViewShipmentCancelled.setText(text);
                                // For Arabic, the status icon goes in the right compound drawable
                                // slot; for every other language it goes in the left slot.
                                if (Utility.getLanguage(mContext).equalsIgnoreCase("ar")) {
                                    textViewShipmentCancelled.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tracking_red, 0);
                                } else {
                                    textViewShipmentCancelled.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tracking_red, 0, 0, 0);
                                }
                            } else if (checkCReturnedCondition(unitStatus)) {
                                btnCancelOrder.setVisibility(GONE);
                                textViewShipmentCancelled.setVisibility(VISIBLE);
                                textViewShipmentCancelled.setText(getResources().getString(R.string.returned));
                                textViewShipmentCancelled.setTextColor(ContextCompat.getColor(SQApplication.getSqApplicationContext(), R.color.orange));
                                if (Utility.getLanguage(mContext).equalsIgnoreCase("ar")) {
                                    textViewShipmentCancelled.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_return_status, 0);
                                } else {
                                    textViewShipmentCancelled.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_return_status, 0, 0, 0);
                                }
                            } else if (!unit.isEligibleToReturn() && "SHIPMENT_STATUS_DELIVERED".equalsIgnoreCase(messageStatusKey) && unitStatus.equalsIgnoreCase("confirmed")) {
                                btnCancelOrder.setVisibility(GONE);
                                textViewShipmentCancelled.setVisibility(GONE);
                            } else {
                                if (hasNoAwb && !checkOtherReturnedCondition(unit)) {
                                    textViewShipmentCancelled.setVisibility(GONE);
                                    if (isSelfCancelVisible) {
                                        buttonCancelVisibleHandle(unitArrayList, btnCancelOrder, messageStatusKey);
                                    } else {
                                        btnCancelOrder.setVisibility(GONE);
                                    }
                                } else {
                                    btnCancelOrder.setVisibility(GONE);
                                    textViewShipmentCancelled.setVisibility(GONE);
                                }
                            }
                            // The return-window message takes the button's place: it shows only
                            // when the button ended up hidden and the unit carries such a message.
                            if (btnCancelOrder.getVisibility() == GONE && !TextUtils.isEmpty(unit.getReturnWindowMessage())) {
                                tv_returnReason.setVisibility(VISIBLE);
                                ivInfo.setVisibility(VISIBLE);
                                tv_returnReason.setText(unit.getReturnWindowMessage());
                            } else {
                                tv_returnReason.setVisibility(GONE);
                                ivInfo.setVisibility(GONE);
                            }
                            // Return shipments hide the status label, the return-window text and
                            // its icon, whatever the branches above decided.
                            if (isReturn == 1) {
                                textViewShipmentCancelled.setVisibility(GONE);
                                tv_returnReason.setVisibility(GONE);
                                ivInfo.setVisibility(GONE);
                            }
                            // This runs last, so for AGS units it overrides the button visibility
                            // chosen above. A CANCELED_REQUEST key shows the disabled status
                            // button, an eligible delivered unit shows the return button, and
                            // anything else hides the button.
                            if (unit.isAGS()) {
                                if (unit.getShipment_status_message_key().equals("CANCELED_REQUEST")) {
                                    btnCancelOrder.setVisibility(VISIBLE);
                                    btnCancelOrder.setText(unit.getShipment_status());
                                    btnCancelOrder.setTextColor(ContextCompat.getColor(mContext, R.color.color_occ_grey_text_color));
                                    btnCancelOrder.setEnabled(false);
                                } else if (unit.isEligibleToReturn() && "SHIPMENT_STATUS_DELIVERED".equalsIgnoreCase(messageStatusKey)) {
                                    btnCancelOrder.setVisibility(VISIBLE);
                                } else {
                                    btnCancelOrder.setVisibility(GONE);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Bundle blocks render only while bundles are active. Each bundle's units are grouped by
        // status key, and a bundle whose grouping comes out empty gets no block.
        if (bundleUnitList != null && bundleUnitList.size() > 0) {
            for (BundleUnit singleBundle : bundleUnitList) {
                if (FirebaseUtil.isBundleActive()) {
                    Map<String, ArrayList<Units>> unitMapBundle = getBundleUnitMap(singleBundle, isReturn);
                    if (unitMapBundle != null && unitMapBundle.size() > 0) {
                        ArrayList<Units> units = singleBundle.getUnits();
                        String bundleType = singleBundle.getBundle_type();

                        // A bundle counts as returned when its first unit has a return shipment
                        // id; an empty or null unit list leaves it false after the exception is
                        // printed.
                        boolean returned = false;
                        try {
                            Units singleUnit = units.get(0);
                            returned = !TextUtils.isEmpty(singleUnit.getReturn_shipment_id());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        int totalQty = units.size();

                            // bundleOf is the number of units per bundle: the total units divided
                            // by original_quantity, after raising original_quantity to at least 1.
                            // Six units with an original quantity of 2 give 3; an original
                            // quantity of 0 or 1 makes bundleOf equal to the unit count.
                            int originalQty = singleBundle.getOriginal_quantity();
                            originalQty = originalQty < 1 ? 1 : originalQty;
                            int bundleOf = 2;
                            if (originalQty > 1) {
                                bundleOf = totalQty / originalQty;
                            } else if (originalQty == 1) {
                                bundleOf = totalQty;
                            }

                        // A zero result, such as one unit with an original quantity of 2, falls
                        // back to 2, so later divisions by bundleOf never divide by zero.
                        bundleOf = bundleOf == 0 ? 2 : bundleOf;
                        // bundleQuantity counts the units not cancelled, returned, return issued,
                        // returned to origin or CANCELED_FAILED; it drives the ratio for active
                        // groups below.
                        int bundleQuantity = totalQty - getTotalCancelReturnUnitsCount(units);
                        // Set once the header cancel button has been shown for this bundle; later
                        // groups check it before hiding that button.
                        boolean shownCancelBundle = false;
                        // True when every unit's key is delivered, which also holds for an empty
                        // list; a fully delivered NON-IDEN bundle never offers the header cancel
                        // button.
                        boolean isAllItemDelivered = getIsAllDelivered(units);

                        final View budleItemLayout = mLayoutInflater.inflate(R.layout.row_shipmentdetailbundle, ll_parent, false);
                        final RelativeLayout budleRv = (RelativeLayout) budleItemLayout.findViewById(R.id.budleRv);
                        TextView tvBundleTitle = (TextView) budleItemLayout.findViewById(R.id.tvBundleTitle);
                        final AppCompatTextView txtBundleQuantity = (AppCompatTextView) budleItemLayout.findViewById(R.id.txtBundleQuantity);
                        AppCompatTextView txtBundlePrice = (AppCompatTextView) budleItemLayout.findViewById(R.id.txtBundlePrice);
                        Button btnBundleCancel = (Button) budleItemLayout.findViewById(R.id.btnBundleCancel);

                        // Only NON-IDEN bundles show the header with the bundle title, the
                        // original quantity and the bundle price. Other types hide the header and
                        // instead prefix each row's title with the bundle title.
                        if (!TextUtils.isEmpty(bundleType) && "NON-IDEN".equalsIgnoreCase(bundleType)) {
                            budleRv.setVisibility(VISIBLE);
                            tvBundleTitle.setText(singleBundle.getBundle_title());

                            String qTxt = resources.getString(R.string.quantity_shipment);
                            String quantity = qTxt + " " + singleBundle.getOriginal_quantity();

                            txtBundleQuantity.setText(quantity);
                            txtBundlePrice.setText(singleBundle.getBundle_price_formatted());

                        } else {
                            budleRv.setVisibility(GONE);
                        }

                        final LinearLayout ll_Bundleparent = (LinearLayout) budleItemLayout.findViewById(R.id.ll_parent);

                        ll_Bundleparent.removeAllViews();
                        ll_parent.addView(budleItemLayout);

                        // mappedUnits collects up to bundleOf active, undelivered units across
                        // this bundle's groups for bundle cancel, and idenMappedUnits does the
                        // same for delivered IDEN units. The two all-lists keep every unit visited
                        // along the way.
                        ArrayList<Units> mappedUnits = new ArrayList<>();

                        ArrayList<Units> idenMappedUnits = new ArrayList<>();

                        ArrayList<Units> allCancelOrReturnBundleUnits = new ArrayList<>();
                        ArrayList<Units> allIdenUnits = new ArrayList<>();

                        for (Map.Entry<String, ArrayList<Units>> unitEntry : unitMapBundle.entrySet()) {

                            ArrayList<Units> unitList = unitEntry.getValue();
                            Map<String, ArrayList<Units>> unitMergedMap = getUnitMergedShipmentMap(unitList);
                            for (Map.Entry<String, ArrayList<Units>> entryNew : unitMergedMap.entrySet()) {

                                final ArrayList<Units> unitArrayList = entryNew.getValue();
                                // A bundle with no type renders no rows, although its block has
                                // already been added to the card.
                                if (TextUtils.isEmpty(bundleType)) {
                                    continue;
                                }
                                final Units unit = unitArrayList.get(0);
                                String unitStatus = unit.getUnit_status();
                                String messageStatusKey = unit.getShipment_status_message_key();

                                int size = unitArrayList.size();
                                float ratio = 0;
                                int bundleItemSize = 0;
                                // bundleItemSize is how many units of this group make up one
                                // bundle. Inactive groups use integer division: size 3 with
                                // bundleOf 2 gives ratio 1 and size 3. Active groups divide
                                // bundleQuantity by bundleOf as floats: 4 active units with
                                // bundleOf 2 give ratio 2.0, so a group of 4 gives 2.
                                if ((checkCancelledCondition(unitStatus)) || "CANCELED_FAILED".equals(messageStatusKey) || checkCReturnedCondition(unitStatus)) {

                                    ratio = (size / bundleOf);
                                    if (ratio == 0) {
                                        bundleItemSize = 0;
                                    } else {
                                        bundleItemSize = (int) (size / ratio);
                                    }

                                } else {
                                    ratio = (float) bundleQuantity / bundleOf;
                                    if (ratio == 0) {
                                        bundleItemSize = 0;
                                    } else {
                                        bundleItemSize = (int) (size / ratio);
                                    }
                                }


                                // A zero size becomes 1, so each group contributes at least one
                                // unit.
                                bundleItemSize = bundleItemSize == 0 ? 1 : bundleItemSize;

                                if (!(checkCancelledCondition(unitStatus)) && !"CANCELED_FAILED".equals(messageStatusKey) && !checkCReturnedCondition(unitStatus)) {
                                    if (!("SHIPMENT_STATUS_DELIVERED".equalsIgnoreCase(messageStatusKey) || checkCancelledCondition(unitStatus) || "CANCELED_FAILED".equals(messageStatusKey) || checkCReturnedCondition(unitStatus))) {
                                        // From a group at least one bundle's worth in size, only
                                        // the first bundleItemSize units go to mappedUnits, and
                                        // never more than bundleOf in total; a smaller group is
                                        // taken whole. Every unit of the group goes to the
                                        // all-list.
                                        if (size >= bundleItemSize) {
                                            for (int i = 0; i < unitArrayList.size(); i++) {
                                                allCancelOrReturnBundleUnits.add(unitArrayList.get(i));
                                                boolean canWeContinue = mappedUnits.size() < bundleOf;
                                                if ((i < bundleItemSize) && canWeContinue) {
                                                    mappedUnits.add(unitArrayList.get(i));
                                                }
                                            }
                                        } else {
                                            mappedUnits.addAll(unitArrayList);
                                            allCancelOrReturnBundleUnits.addAll(unitArrayList);
                                        }
                                    }
                                    // Delivered units of IDEN bundles fill idenMappedUnits the
                                    // same way; the return button further down passes that list.
                                    if ("IDEN".equalsIgnoreCase(bundleType) && "SHIPMENT_STATUS_DELIVERED".equalsIgnoreCase(messageStatusKey)) {
                                        if (size >= bundleItemSize) {
                                            for (int i = 0; i < bundleItemSize; i++) {
                                                boolean canWeContinue = allIdenUnits.size() < bundleOf;
                                                allIdenUnits.add(unitArrayList.get(i));
                                                if ((i < bundleItemSize) && canWeContinue) {
                                                    idenMappedUnits.add(unitArrayList.get(i));
                                                }
                                            }
                                        } else {
                                            idenMappedUnits.addAll(unitArrayList);
                                            allIdenUnits.addAll(unitArrayList);
                                        }
                                    }
                                }



                                // One row per merged group, added to the bundle's inner container;
                                // tapping the row reports the group's first unit.
                                final View itemView = mLayoutInflater.inflate(R.layout.row_shipmentdetailitem, ll_Bundleparent, false);
                                final Units finalUnit = unit;
                                itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (onOrderDetailClickListener != null)
                                            onOrderDetailClickListener.onOrderClick(itemView, finalUnit);
                                    }
                                });

                                ImageView ivItem = (ImageView) itemView.findViewById(R.id.imgViewToShow);
                                TextView tvTitle = (TextView) itemView.findViewById(R.id.tvTitleShipmentDetail);
                                TextView tvSeller = (TextView) itemView.findViewById(R.id.textViewShipItemSellerName);
                                TextView tvQuantity = (TextView) itemView.findViewById(R.id.textViewShipmentItemQ);
                                TextView tvShipPrice = (TextView) itemView.findViewById(R.id.textViewShipItemPrice);
                                TextView bundel_count = (TextView) itemView.findViewById(R.id.bundle_count);
                                final TextView textViewShipItemCancelled = (TextView) itemView.findViewById(R.id.textViewShipItemCancelled);
                                Button btnCancelBundleOrUnit = (Button) itemView.findViewById(R.id.btnCancelOrder);
                                LinearLayout llShipmentItemQuantity = (LinearLayout) itemView.findViewById(R.id.llShipmentItemQuantity);
                                View viewEmpty = itemView.findViewById(R.id.viewEmpty);

                                TextView tv_returnReason = (TextView) itemView.findViewById(R.id.textViewReturnReason);
                                ImageView ivInfo = (ImageView) itemView.findViewById(R.id.ivInfo);

                                tvTitle.setText(unit.getTitle());
                                // Each row starts with the status label, spacer, count and row
                                // button hidden; the branches below turn on only what applies.
                                textViewShipItemCancelled.setVisibility(GONE);
                                viewEmpty.setVisibility(GONE);
                                llShipmentItemQuantity.setVisibility(VISIBLE);
                                tvQuantity.setVisibility(VISIBLE);
                                // NON-IDEN rows show the group size. Other types show a bundle
                                // count: for a returned bundle, all units divided by the original
                                // quantity; otherwise the group size divided by bundleOf, at least
                                // 1, so 6 units with bundleOf 3 show 2. A division by zero or a
                                // null list shows 1.
                                if ("NON-IDEN".equalsIgnoreCase(bundleType)) {
                                    tvQuantity.setText(String.valueOf(unitArrayList.size()));
                                } else {
                                    try {
                                        if (returned) {
                                            tvQuantity.setText(String.valueOf(units.size() / singleBundle.getOriginal_quantity()));
                                        } else {
                                            size=unitArrayList.size() / bundleOf;
                                            size=  size== 0 ? 1 : size;
                                            tvQuantity.setText(String.valueOf(size));
                                        }
                                    } catch (Exception e) {
                                        tvQuantity.setText("1");
                                        e.printStackTrace();
                                    }
                                }

                                bundel_count.setVisibility(GONE);
                                btnCancelBundleOrUnit.setVisibility(GONE);

                                ll_Bundleparent.addView(itemView);

                                // NON-IDEN bundles get the header cancel button once mappedUnits
                                // holds exactly bundleOf units and the bundle is not fully
                                // delivered. The button is given the mapped units, every visited
                                // unit and the unit's return status key.
                                if ("NON-IDEN".equalsIgnoreCase(bundleType)) {
                                    if (!isAllItemDelivered) {
                                        // Evaluated per group: before the header button is first
                                        // shown any group may try; afterwards only undelivered
                                        // groups with self-cancel enabled re-wire it with the
                                        // lists as they now stand.
                                        if (!shownCancelBundle || (isSelfCancelVisible && !"SHIPMENT_STATUS_DELIVERED".equalsIgnoreCase(messageStatusKey))) {
                                            if (bundleOf != 0 && mappedUnits.size() == bundleOf) {
                                                btnBundleCancel.setText(SQApplication.getSqApplicationContext().getString(R.string.cancel_this_bundle));
                                                btnBundleCancel.setVisibility(VISIBLE);
                                                String returnMessageStatus = unit.getReturn_shipment_status_message_key();
                                                buttonCancelVisibleHandleBundle(singleBundle, mappedUnits, allCancelOrReturnBundleUnits, btnBundleCancel, returnMessageStatus, bundleOf, false);
                                                shownCancelBundle = true;
                                            } else {
                                                btnBundleCancel.setVisibility(GONE);
                                            }
                                        }
                                    } else {
                                        btnBundleCancel.setVisibility(GONE);
                                    }
                                    // A delivered, return-eligible NON-IDEN row also gets its own
                                    // return-an-item button.
                                    if (unit.isEligibleToReturn() && "SHIPMENT_STATUS_DELIVERED".equalsIgnoreCase(messageStatusKey)) {
                                        btnCancelBundleOrUnit.setText(SQApplication.getSqApplicationContext().getString(R.string.return_an_item));
                                        btnCancelBundleOrUnit.setVisibility(VISIBLE);
                                    } else {
                                        btnCancelBundleOrUnit.setVisibility(View.GONE);
                                    }


                                } else {
                                    // Other types prefix the row title with the bundle title and a
                                    // colon, colored by Utility.changeTextColor over the prefix.
                                    // The row button reads return-a-bundle for eligible delivered
                                    // units, or cancel-this-bundle when self-cancel is on.
                                    String productTitle = singleBundle.getBundle_title() + " : ";
                                    CharSequence bundleTitle = Utility.changeTextColor(productTitle + unit.getTitle(), ContextCompat.getColor(SQApplication.getSqApplicationContext(), R.color.blue_color), 0, productTitle.length() - 1);
                                    tvTitle.setText(bundleTitle);
                                    if (unit.isEligibleToReturn() && "SHIPMENT_STATUS_DELIVERED".equalsIgnoreCase(messageStatusKey)) {
                                        btnCancelBundleOrUnit.setText(SQApplication.getSqApplicationContext().getString(R.string.return_an_bundle));
                                        btnCancelBundleOrUnit.setVisibility(VISIBLE);
                                    } else if (isSelfCancelVisible) {
                                        btnCancelBundleOrUnit.setText(SQApplication.getSqApplicationContext().getString(R.string.cancel_this_bundle));
                                        btnCancelBundleOrUnit.setVisibility(VISIBLE);
                                    } else {
                                        btnCancelBundleOrUnit.setVisibility(GONE);
                                    }
                                }


                                LinearLayout ll_shipmentDetailItemWarranty = (LinearLayout) itemView.findViewById(R.id.ll_shipmentDetailItemWarrantyDetails);
                                TextView tv_warrantyItemTitle = (TextView) itemView.findViewById(R.id.tv_orderShipmentItemWarrantyDetailsTitle);
                                // Only IDEN rows show a warranty block, and a null title hides it;
                                // all other bundle types hide it.
                                if ("IDEN".equalsIgnoreCase(bundleType)) {
                                    if (unit.getWarranty_title() == null) {
                                        ll_shipmentDetailItemWarranty.setVisibility(GONE);
                                    } else {
                                        ll_shipmentDetailItemWarranty.setVisibility(VISIBLE);
                                        tv_warrantyItemTitle.setText(unit.getWarranty_title());
                                    }
                                } else {
                                    ll_shipmentDetailItemWarranty.setVisibility(GONE);
                                }

                                tvSeller.setText(unit.getSeller());
                                tvShipPrice.setText(unit.getPrice());
                                // Image loading is wrapped, so a unit without images prints the
                                // exception and still keeps its row.
                                try {
                                    String url = Utility.getImageRevisedPath(unit.getImages().get(0), "XL");
                                    ImageUtil.getInstance().loadImageWithPlaceHolder(ImageUtil.getInstance().getRequestManager(this), url, ivItem, R.drawable.placeholdernew);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Second pass over the buttons, first match wins, following the
                                // plain-row chain but wiring bundle cancel and return payloads. A
                                // confirmed delivered unit that is not eligible hides both row
                                // controls; NON-IDEN rows that match no branch keep what was set
                                // above.
                                if (unit.isEligibleToReturn() && "SHIPMENT_STATUS_DELIVERED".equalsIgnoreCase(messageStatusKey)) {
                                    textViewShipItemCancelled.setVisibility(GONE);
                                    // The return payload prefers the return status key and falls
                                    // back to the forward key when that one is empty.
                                    messageStatusKey = unit.getReturn_shipment_status_message_key();
                                    messageStatusKey = TextUtils.isEmpty(messageStatusKey) ? unit.getShipment_status_message_key() : messageStatusKey;
                                    // IDEN returns send idenMappedUnits along with the row group.
                                    // NON-IDEN returns send only this group with the non-identical
                                    // return flag set, and hide the header button if it was never
                                    // shown.
                                    if ("IDEN".equalsIgnoreCase(bundleType)) {
                                        buttonCancelVisibleHandleBundle(singleBundle, idenMappedUnits, unitArrayList, btnCancelBundleOrUnit, messageStatusKey, bundleOf, false);
                                    } else {

                                        if (!shownCancelBundle) {
                                            btnBundleCancel.setVisibility(GONE);
                                        }
                                        buttonCancelVisibleHandleBundle(singleBundle, unitArrayList, null, btnCancelBundleOrUnit, messageStatusKey, bundleOf, true);
                                    }
                                } else if (checkCancelledCondition(unitStatus) || "CANCELED_FAILED".equals(messageStatusKey)) {
                                    // While the header button has not been shown, a delivered key
                                    // on a cancelled unit hides it; the same guard repeats in the
                                    // branches below.
                                    if (!shownCancelBundle && "SHIPMENT_STATUS_DELIVERED".equalsIgnoreCase(messageStatusKey)) {
                                        btnBundleCancel.setVisibility(GONE);
                                    }
                                    btnCancelBundleOrUnit.setVisibility(View.GONE);
                                    textViewShipItemCancelled.setVisibility(VISIBLE);
                                    textViewShipItemCancelled.setTextColor(ContextCompat.getColor(SQApplication.getSqApplicationContext(), R.color.redLine));
                                    String text = getResources().getString(R.string.cancelled);
                                    if ("CANCELED_FAILED".equals(messageStatusKey)) {
                                        text = unit.getShipment_status();
                                    }
                                    textViewShipItemCancelled.setText(text);
                                    if (Utility.getLanguage(mContext).equalsIgnoreCase("ar")) {
                                        textViewShipItemCancelled.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tracking_red, 0);
                                    } else {
                                        textViewShipItemCancelled.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tracking_red, 0, 0, 0);
                                    }
                                } else if (checkCReturnedCondition(unitStatus)) {
                                    if (!shownCancelBundle && "SHIPMENT_STATUS_DELIVERED".equalsIgnoreCase(messageStatusKey)) {
                                        btnBundleCancel.setVisibility(GONE);
                                    }
                                    btnCancelBundleOrUnit.setVisibility(GONE);
                                    textViewShipItemCancelled.setVisibility(VISIBLE);
                                    textViewShipItemCancelled.setText(getResources().getString(R.string.returned));
                                    textViewShipItemCancelled.setTextColor(ContextCompat.getColor(SQApplication.getSqApplicationContext(), R.color.orange));
                                    if (Utility.getLanguage(mContext).equalsIgnoreCase("ar")) {
                                        textViewShipItemCancelled.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_return_status, 0);
                                    } else {
                                        textViewShipItemCancelled.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_return_status, 0, 0, 0);
                                    }
                                } else if (!unit.isEligibleToReturn() && "SHIPMENT_STATUS_DELIVERED".equalsIgnoreCase(messageStatusKey) && unitStatus.equalsIgnoreCase("confirmed")) {
                                    if (!shownCancelBundle) {
                                        btnBundleCancel.setVisibility(GONE);
                                    }
                                    btnCancelBundleOrUnit.setVisibility(GONE);
                                    textViewShipItemCancelled.setVisibility(GONE);
                                } else if ("IDEN".equalsIgnoreCase(bundleType)) {
                                    if (hasNoAwb && !checkOtherReturnedCondition(unit)) {
                                        textViewShipItemCancelled.setVisibility(GONE);
                                        if (isSelfCancelVisible) {
                                            buttonCancelVisibleHandleBundle(singleBundle, mappedUnits, allCancelOrReturnBundleUnits, btnCancelBundleOrUnit, messageStatusKey, bundleOf, false);
                                        } else {
                                            if (!shownCancelBundle && "SHIPMENT_STATUS_DELIVERED".equalsIgnoreCase(messageStatusKey)) {
                                                btnBundleCancel.setVisibility(GONE);
                                            }
                                            btnCancelBundleOrUnit.setVisibility(GONE);
                                        }
                                    } else {
                                        if (!shownCancelBundle && "SHIPMENT_STATUS_DELIVERED".equalsIgnoreCase(messageStatusKey)) {
                                            btnBundleCancel.setVisibility(GONE);
                                        }
                                        btnCancelBundleOrUnit.setVisibility(GONE);
                                        textViewShipItemCancelled.setVisibility(GONE);
                                    }
                                }

                                // The same return-window and return-shipment rules as plain rows
                                // apply, judged by the row button's final visibility.
                                if (btnCancelBundleOrUnit.getVisibility() == GONE && !TextUtils.isEmpty(unit.getReturnWindowMessage())) {
                                    tv_returnReason.setVisibility(VISIBLE);
                                    ivInfo.setVisibility(VISIBLE);
                                    tv_returnReason.setText(unit.getReturnWindowMessage());
                                } else {
                                    tv_returnReason.setVisibility(GONE);
                                    ivInfo.setVisibility(GONE);
                                }
                                if (isReturn == 1) {
                                    textViewShipItemCancelled.setVisibility(GONE);
                                    tv_returnReason.setVisibility(GONE);
                                    ivInfo.setVisibility(GONE);
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * True for returned, return_issued or returned_to_origin, ignoring case; a null or empty
     * status is false.
     */
    private boolean checkCReturnedCondition(String unitStatus) {
        if (!TextUtils.isEmpty(unitStatus) && ("returned".equalsIgnoreCase(unitStatus) || "return_issued".equalsIgnoreCase(unitStatus) || "returned_to_origin".equalsIgnoreCase(unitStatus))) {
            return true;
        }
        return false;
    }

    /**
     * True only for cancelled, ignoring case; a null or empty status is false.
     */
    private boolean checkCancelledCondition(String unitStatus) {
        if (!TextUtils.isEmpty(unitStatus) && "cancelled".equalsIgnoreCase(unitStatus)) {
            return true;
        }
        return false;
    }

    /**
     * True for an AGS unit in confirmed state, or for any unit whose status is return_issued,
     * received, delivered or cancelled. Both callers offer cancel only when this is false and the
     * shipment has no AWB.
     */
    private boolean checkOtherReturnedCondition(Units unit) {
        String unitStatus = unit.getUnit_status();
        if (!TextUtils.isEmpty(unitStatus)) {
            if (unit.isAGS() && "confirmed".equalsIgnoreCase(unitStatus)) {
                return true;
            }
            String[] arryStatus = new String[]{"return_issued", "received", "delivered", "cancelled"};
            for (int i = 0; i < arryStatus.length; i++) {
                if (unitStatus.equalsIgnoreCase(arryStatus[i])) {
                    return true;

                }
            }
        }
        return false;
    }

    private String getColoredSpanned(String text, String color) {
        return "<font color=" + color + ">" + text + "</font>";
    }

    private Units getUnitFromNotAllItemCancelled(ArrayList<Units> listUnits) {

        for (Units unit : listUnits) {
            String messageKey = unit.getShipment_status_message_key();
            if (messageKey.equalsIgnoreCase("SHIPMENT_STATUS_CANCELED")) {
                continue;
            } else
                return unit;
        }

        return listUnits.get(0);
    }

    // Picks the unit whose shipment status has the highest priority; unknown statuses only count when nothing else was found
    private Units getShipmentStatus(ArrayList<Units> listUnits) {
        // Priorities run from 1 for Cancelled to 100 for Returned, and a unit wins only by beating
        // the current priority, so ties keep the earlier unit. Shipped, Delivered, Shipped yields
        // the Delivered unit, and Initiated and ReadyForPickup share 10. While the priority is 0,
        // each unknown unit replaces the previous one. An empty list returns null.
        int priority = 0;
        Units statusUnit = null;
        for (Units unit : listUnits) {
            ShipmentStatus key = ShipmentStatus.getEnumConstant(unit.getShipment_status_message_key());
            switch (key) {
                case NotShipped:
                    if (priority < 20) {
                        statusUnit = unit;
                        priority = 20;
                    }
                    break;
                case Delivered:
                    if (priority < 70) {
                        statusUnit = unit;
                        priority = 70;
                    }
                    break;
                case Shipped:
                    if (priority < 40) {
                        statusUnit = unit;
                        priority = 40;
                    }
                    break;
                case Initiated:
                    if (priority < 10) {
                        statusUnit = unit;
                        priority = 10;
                    }
                    break;
                case Cancelled:
                    if (priority < 1) {
                        statusUnit = unit;
                        priority = 1;
                    }
                    break;
                case Despatched:
                    if (priority < 50) {
                        statusUnit = unit;
                        priority = 50;
                    }
                    break;
                case Returned:
                    if (priority < 100) {
                        statusUnit = unit;
                        priority = 100;
                    }
                    break;
                case Refused:
                    if (priority < 80) {
                        statusUnit = unit;
                        priority = 80;
                    }
                    break;
                case OutForDelivery:
                    if (priority < 60) {
                        statusUnit = unit;
                        priority = 60;
                    }
                    break;
                case Ready:
                    if (priority < 30) {
                        statusUnit = unit;
                        priority = 30;
                    }
                    break;
                case ReadyForPickup:
                    if (priority < 10) {
                        statusUnit = unit;
                        priority = 10;
                    }
                    break;
                case ReturnRequested:
                    if (priority < 90) {
                        statusUnit = unit;
                        priority = 90;
                    }
                    break;
                default:
                    if (priority == 0) {
                        statusUnit = unit;
                    }
                    break;
            }
        }
        return statusUnit;
    }

    /**
     * Counts units whose status is cancelled, returned, return_issued or returned_to_origin,
     * ignoring case, or whose key is exactly CANCELED_FAILED; null or empty input gives 0.
     */
    private int getTotalCancelReturnUnitsCount(List<Units> listUnits) {
        int itemCount = 0;
        if (listUnits != null && listUnits.size() > 0) {
            for (Units unit : listUnits) {
                String unitStatus = unit.getUnit_status();
                String messageKey = unit.getShipment_status_message_key();
                if (!TextUtils.isEmpty(unitStatus) && "cancelled".equalsIgnoreCase(unitStatus) || "returned".equalsIgnoreCase(unitStatus) || "return_issued".equalsIgnoreCase(unitStatus) || "returned_to_origin".equalsIgnoreCase(unitStatus) || (!TextUtils.isEmpty(messageKey) && "CANCELED_FAILED".equals(messageKey))) {
                    itemCount++;
                }
            }
        }
        return itemCount;
    }

    /**
     * True when every unit's key equals the delivered key, ignoring case; a null or empty list
     * also returns true.
     */
    private boolean getIsAllDelivered(List<Units> listUnits) {
        if (listUnits != null && listUnits.size() > 0) {
            for (Units unit : listUnits) {
                String messageKey = unit.getShipment_status_message_key();
                if (!"SHIPMENT_STATUS_DELIVERED".equalsIgnoreCase(messageKey)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Groups units by id_unit, keeping input order within each group, so units a1, b1, a2 give a:
     * [a1, a2] and b: [b1]. A null id_unit forms its own group, which HashMap allows.
     */
    private Map<String, ArrayList<Units>> getUnitIdMap(List<Units> listUnits) {
        Map<String, ArrayList<Units>> distinctUinqeUnit = new HashMap<>();
        if (listUnits != null && listUnits.size() > 0) {
            for (int index = 0; index < listUnits.size(); index++) {
                Units unit = listUnits.get(index);
                String idUnit = unit.getId_unit();
                ArrayList<Units> singleUnit = distinctUinqeUnit.get(idUnit);
                if (singleUnit == null) {
                    singleUnit = new ArrayList<>();
                }
                if (distinctUinqeUnit.size() > 0) {
                    singleUnit.add(unit);
                    distinctUinqeUnit.put(idUnit, singleUnit);
                } else {
                    ArrayList<Units> newSingleUnit = new ArrayList<>();
                    newSingleUnit.add(unit);
                    distinctUinqeUnit.put(idUnit, newSingleUnit);
                }
            }
        }

        return distinctUinqeUnit;
    }


    /**
     * Groups one bundle's units by status key, using the return key when isReturn is 1.
     */
    private Map<String, ArrayList<Units>> getBundleUnitMap(BundleUnit bundleUnit, int isReturn) {
        List<Units> listUnits = bundleUnit.getUnits();
        return getUnitShipmentMap(listUnits, isReturn);
    }

    /**
     * Splits a group by id_unit plus return eligibility, joined into keys such as 12true and
     * 12false, so eligible and ineligible units of the same item become separate rows.
     */
    private Map<String, ArrayList<Units>> getUnitMergedShipmentMap(ArrayList<Units> singleCombinedUnit) {
        Map<String, ArrayList<Units>> singleCombinedUnitNew = new HashMap<>();
        if (singleCombinedUnit != null && singleCombinedUnit.size() > 0) {
            for (int index = 0; index < singleCombinedUnit.size(); index++) {
                Units unit = singleCombinedUnit.get(index);
                String idUnit = unit.getId_unit();
                boolean isReturnEligible = unit.isEligibleToReturn();
                ArrayList<Units> singlecombinedUnit = singleCombinedUnitNew.get(idUnit + isReturnEligible);
                if (singlecombinedUnit == null) {
                    singlecombinedUnit = new ArrayList<>();
                }
                if (singleCombinedUnitNew.size() > 0) {
                    singlecombinedUnit.add(unit);
                    singleCombinedUnitNew.put(idUnit + isReturnEligible, singlecombinedUnit);
                } else {
                    ArrayList<Units> newSingleUnit = new ArrayList<>();
                    newSingleUnit.add(unit);
                    singleCombinedUnitNew.put(idUnit + isReturnEligible, newSingleUnit);
                }
            }
        }
        return singleCombinedUnitNew;
    }

    /**
     * Keeps the first unit seen for each id_order_unit and drops the later ones; the output
     * follows HashMap iteration order, not input order.
     */
    private List<Units> getRemoveDuplicateUnits(List<Units> listUnits) {
        Map<String, ArrayList<Units>> removeDuplicateUnit = new HashMap<>();
        if (listUnits != null && listUnits.size() > 0) {
            for (int index = 0; index < listUnits.size(); index++) {
                Units unit = listUnits.get(index);
                String idUnit = unit.getId_order_unit();
                ArrayList<Units> singleUnit = removeDuplicateUnit.get(idUnit);
                if (singleUnit == null) {
                    singleUnit = new ArrayList<>();
                }
                if (removeDuplicateUnit.size() > 0) {
                    if (!removeDuplicateUnit.containsKey(idUnit)) {
                        singleUnit.add(unit);
                        removeDuplicateUnit.put(idUnit, singleUnit);
                    }
                } else {
                    ArrayList<Units> newSingleUnit = new ArrayList<>();
                    newSingleUnit.add(unit);
                    removeDuplicateUnit.put(idUnit, newSingleUnit);
                }
            }
        }
        List<Units> finalUnitList = new ArrayList<>();
        if (removeDuplicateUnit.size() > 0) {
            for (Map.Entry<String, ArrayList<Units>> unitEntry : removeDuplicateUnit.entrySet()) {
                ArrayList<Units> unitList = unitEntry.getValue();
                if (unitList != null && unitList.size() > 0) {
                    finalUnitList.addAll(unitList);
                }
            }
        }
        return finalUnitList;
    }

    /**
     * Groups units by forward status key, or by return status key when isReturn is 1; units with a
     * null key share one group, which HashMap permits.
     */
    private Map<String, ArrayList<Units>> getUnitShipmentMap(List<Units> listUnits, int isReturn) {
        Map<String, ArrayList<Units>> unitMap = new HashMap<>();
        if (listUnits != null && listUnits.size() > 0) {
            for (int index = 0; index < listUnits.size(); index++) {
                Units unit = listUnits.get(index);
                String strShipmentStatus = unit.getShipment_status_message_key();
                if (isReturn == 1) {
                    strShipmentStatus = unit.getReturn_shipment_status_message_key();
                }
                ArrayList<Units> latestUnit = unitMap.get(strShipmentStatus);
                if (latestUnit == null) {
                    latestUnit = new ArrayList<>();
                }
                if (unitMap.size() > 0) {
                    latestUnit.add(unit);
                    unitMap.put(strShipmentStatus, latestUnit);
                } else {
                    ArrayList<Units> newSingleUnit = new ArrayList<>();
                    newSingleUnit.add(unit);
                    unitMap.put(strShipmentStatus, newSingleUnit);
                }
            }
        }
        return unitMap;
    }

    /**
     * The AWB counts as missing when it is empty or contains the text null anywhere; the
     * shipment's tracking details must be non-null.
     */
    private boolean isShipmentHasNotAWB(Shipments shipments) {
        boolean notAvl = false;
        String awb = shipments.getTrackingDetails().getAWB();
        if (TextUtils.isEmpty(awb) || awb.contains("null")) {
            notAvl = true;
        }
        return notAvl;
    }

    /**
     * Maps a status key onto the three-step tracker of two connector lines and three icons, using
     * tracking_green for steps reached, tracking_disable for steps ahead and tracking_red for a
     * cancel, return or refusal end. NotShipped, Initiated and Despatched light only the first
     * step; Shipped and OutForDelivery light two; Delivered lights all three.
     */
    private void showTrackOrder(ShipmentDetailViewHolder detailViewHolder, String orderStatus) {
        ShipmentStatus key = ShipmentStatus.getEnumConstant(orderStatus);
        switch (key) {
            case NotShipped:
                detailViewHolder.textViewProcessTOShipped.setBackgroundResource(R.color.greyLine);
                detailViewHolder.textViewShippedToDelivered.setBackgroundResource(R.color.greyLine);
                detailViewHolder.ivInProcess.setImageResource(R.drawable.tracking_green);
                detailViewHolder.ivShipped.setImageResource(R.drawable.tracking_disable);
                detailViewHolder.ivDelivered.setImageResource(R.drawable.tracking_disable);

                shipmentProcessUpdateNormal(detailViewHolder);

                break;
            case Shipped:
                detailViewHolder.textViewProcessTOShipped.setBackgroundResource(R.color.greenLine);
                detailViewHolder.textViewShippedToDelivered.setBackgroundResource(R.color.greyLine);
                detailViewHolder.ivInProcess.setImageResource(R.drawable.tracking_green);
                detailViewHolder.ivShipped.setImageResource(R.drawable.tracking_green);
                detailViewHolder.ivDelivered.setImageResource(R.drawable.tracking_disable);

                shipmentProcessUpdateNormal(detailViewHolder);

                break;
            case Delivered:
                detailViewHolder.textViewProcessTOShipped.setBackgroundResource(R.color.greenLine);
                detailViewHolder.textViewShippedToDelivered.setBackgroundResource(R.color.greenLine);
                detailViewHolder.ivInProcess.setImageResource(R.drawable.tracking_green);
                detailViewHolder.ivShipped.setImageResource(R.drawable.tracking_green);
                detailViewHolder.ivDelivered.setImageResource(R.drawable.tracking_green);

                shipmentProcessUpdateNormal(detailViewHolder);

                break;
            case Cancelled:
                detailViewHolder.textViewProcessTOShipped.setBackgroundResource(R.color.greyLine);
                detailViewHolder.textViewShippedToDelivered.setBackgroundResource(R.color.greyLine);
                detailViewHolder.ivInProcess.setImageResource(R.drawable.tracking_red);
                detailViewHolder.ivShipped.setImageResource(R.drawable.tracking_disable);
                detailViewHolder.ivDelivered.setImageResource(R.drawable.tracking_disable);

                shipmentProcessUpdateForCancel(detailViewHolder);

                break;
            case Returned:
                detailViewHolder.textViewProcessTOShipped.setBackgroundResource(R.color.greenLine);
                detailViewHolder.textViewShippedToDelivered.setBackgroundResource(R.color.redLine);
                detailViewHolder.ivInProcess.setImageResource(R.drawable.tracking_green);
                detailViewHolder.ivShipped.setImageResource(R.drawable.tracking_green);
                detailViewHolder.ivDelivered.setImageResource(R.drawable.tracking_red);

                shipmentProcessUpdateForReturn(detailViewHolder);

                break;
            case Refused:
                detailViewHolder.textViewProcessTOShipped.setBackgroundResource(R.color.greenLine);
                detailViewHolder.textViewShippedToDelivered.setBackgroundResource(R.color.redLine);
                detailViewHolder.ivInProcess.setImageResource(R.drawable.tracking_green);
                detailViewHolder.ivShipped.setImageResource(R.drawable.tracking_green);
                detailViewHolder.ivDelivered.setImageResource(R.drawable.tracking_red);

                shipmentProcessUpdateNormal(detailViewHolder);

                break;
            case Initiated:
                detailViewHolder.textViewProcessTOShipped.setBackgroundResource(R.color.greyLine);
                detailViewHolder.textViewShippedToDelivered.setBackgroundResource(R.color.greyLine);
                detailViewHolder.ivInProcess.setImageResource(R.drawable.tracking_green);
                detailViewHolder.ivShipped.setImageResource(R.drawable.tracking_disable);
                detailViewHolder.ivDelivered.setImageResource(R.drawable.tracking_disable);

                shipmentProcessUpdateNormal(detailViewHolder);

                break;
            case Ready:
                detailViewHolder.textViewProcessTOShipped.setBackgroundResource(R.color.greenLine);
                detailViewHolder.textViewShippedToDelivered.setBackgroundResource(R.color.greyLine);
                detailViewHolder.ivInProcess.setImageResource(R.drawable.tracking_green);
                detailViewHolder.ivShipped.setImageResource(R.drawable.tracking_disable);
                detailViewHolder.ivDelivered.setImageResource(R.drawable.tracking_disable);

                shipmentProcessUpdateNormal(detailViewHolder);

                break;
            case Despatched:
                detailViewHolder.textViewProcessTOShipped.setBackgroundResource(R.color.greyLine);
                detailViewHolder.textViewShippedToDelivered.setBackgroundResource(R.color.greyLine);
                detailViewHolder.ivInProcess.setImageResource(R.drawable.tracking_green);
                detailViewHolder.ivShipped.setImageResource(R.drawable.tracking_disable);
                detailViewHolder.ivDelivered.setImageResource(R.drawable.tracking_disable);

                shipmentProcessUpdateNormal(detailViewHolder);

                break;
            case OutForDelivery:
                detailViewHolder.textViewProcessTOShipped.setBackgroundResource(R.color.greenLine);
                detailViewHolder.textViewShippedToDelivered.setBackgroundResource(R.color.greyLine);
                detailViewHolder.ivInProcess.setImageResource(R.drawable.tracking_green);
                detailViewHolder.ivShipped.setImageResource(R.drawable.tracking_green);
                detailViewHolder.ivDelivered.setImageResource(R.drawable.tracking_disable);

                shipmentProcessUpdateNormal(detailViewHolder);

                break;

            default:
                break;
        }
    }

    /**
     * Standard labels: in processing, shipped, delivered.
     */
    private void shipmentProcessUpdateNormal(ShipmentDetailViewHolder detailViewHolder) {
        detailViewHolder.tvInProcessing.setText(getResources().getString(R.string.inprocessing));
        detailViewHolder.tvShipped.setText(getResources().getString(R.string.shipped));
        detailViewHolder.tvDelivered.setText(getResources().getString(R.string.delivered));
    }

    /**
     * Return labels move delivered to the middle step and put returned on the last step.
     */
    private void shipmentProcessUpdateForReturn(ShipmentDetailViewHolder detailViewHolder) {
        detailViewHolder.tvInProcessing.setText(getResources().getString(R.string.inprocessing));
        detailViewHolder.tvShipped.setText(getResources().getString(R.string.delivered));
        detailViewHolder.tvDelivered.setText(getResources().getString(R.string.returned));
    }

    /**
     * Cancel labels name only the first step as cancelled and blank the other two.
     */
    private void shipmentProcessUpdateForCancel(ShipmentDetailViewHolder detailViewHolder) {
        detailViewHolder.tvInProcessing.setText(getResources().getString(R.string.cancelled));
        detailViewHolder.tvShipped.setText("");
        detailViewHolder.tvDelivered.setText("");
    }

    /**
     * Shows the button and wires it to build a CancelOrderUnit from the whole group when tapped,
     * tagged with the status key passed in; nothing happens if no listener is set.
     */
    private void buttonCancelVisibleHandle(final ArrayList<Units> unitDataList, final Button btnCancelOrder, final String shipingStatus) {
        btnCancelOrder.setVisibility(VISIBLE);
        btnCancelOrder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOrderDetailClickListener != null) {
                    CancelOrderUnit unit = createCancelOrderUnit(unitDataList);
                    unit.setShipingStatus(shipingStatus);
                    onOrderDetailClickListener.onCancelOrderClick(btnCancelOrder, orders, unit);
                }
            }
        });
    }

    /**
     * Bundle counterpart of buttonCancelVisibleHandle: the payload is built at tap time from the
     * bundle and the lists as they stand then, and isNonIDentReturn marks a NON-IDEN single-item
     * return.
     */
    private void buttonCancelVisibleHandleBundle(final BundleUnit bundleUnits, final ArrayList<Units> mapUnits, final ArrayList<Units> allUnitsForCancelOrReturn, final Button btnCancelOrder, final String statusShipment, final int bundelOf, final boolean isNonIDentReturn) {
        btnCancelOrder.setVisibility(VISIBLE);
        btnCancelOrder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOrderDetailClickListener != null) {
                    final CancelOrderUnit unit = createCancelOrderBundle(bundleUnits, mapUnits, allUnitsForCancelOrReturn, bundelOf, isNonIDentReturn);
                    unit.setShipingStatus(statusShipment);
                    onOrderDetailClickListener.onCancelOrderClick(btnCancelOrder, orders, unit);
                }
            }
        });
    }

    /**
     * Builds the cancel payload from the first unit's details, including its first image at the L
     * size key, and from every unit's id_order_unit. unitIDAGS holds only the ids whose key is
     * initiated or not shipped, so three units with two initiated give 3 and 2 ids.
     */
    @NonNull
    private CancelOrderUnit createCancelOrderUnit(ArrayList<Units> unitDataList) {
        Units unitData = unitDataList.get(0);
        CancelOrderUnit cancelOrder = new CancelOrderUnit();
        cancelOrder.setItemName(unitData.getTitle());
        cancelOrder.setQuantity(String.valueOf(unitData.getQuantity()));
        cancelOrder.setPrice(unitData.getPrice());
        cancelOrder.setSellerName(unitData.getSeller());
        cancelOrder.setImgPath(Utility.getImageRevisedPath(unitData.getImages().get(0), "L"));
        cancelOrder.setOrderID(String.valueOf(orders.getId_order()));
        ArrayList<String> unitID = new ArrayList<>();
        ArrayList<String> unitIDAGS = new ArrayList<>();
        if (unitData != null && unitDataList.size() > 0) {
            for (int i = 0; i < unitDataList.size(); i++) {
                unitID.add(unitDataList.get(i).getId_order_unit());
                String unitStauts = unitDataList.get(i).getShipment_status_message_key();
                if ("SHIPMENT_STATUS_INITIATED".equalsIgnoreCase(unitStauts) || "SHIPMENT_STATUS_NOT_SHIPPED".equalsIgnoreCase(unitStauts)) {
                    unitIDAGS.add(unitDataList.get(i).getId_order_unit());
                }
            }
        }

        cancelOrder.setUnitID(unitID);
        cancelOrder.setUnitIDAGS(unitIDAGS);
        cancelOrder.setShipmentID(unitData.getId_shipment());
        cancelOrder.setEligibleToReturn(unitData.isEligibleToReturn());
        cancelOrder.setRestrictedItem(unitData.isRestrictedItem());
        cancelOrder.setNonReturnableRestrictedItem(unitData.getNonReturnableRestrictedItem());
        cancelOrder.setShowCancelButton(isSelfCancelVisible);
        return cancelOrder;
    }

    /**
     * The quantity comes from the bundle's bundle_quantity; the price comes from the unit for
     * NON-IDEN and from the bundle otherwise. Images are deduplicated by each unit's first image,
     * and allCancelOrReturnUnits stays unset when null is passed, as in the NON-IDEN return path.
     */
    @NonNull
    private CancelOrderUnit createCancelOrderBundle(BundleUnit bundleUnit, ArrayList<Units> unitsListForCancelOrReturn, ArrayList<Units> allUnitsForCancelOrReturn, int bundleOf, boolean isNonIDentReturn) {

        final Units unit = unitsListForCancelOrReturn.get(0);
        final CancelOrderUnit cancelOrderUnit = new CancelOrderUnit();
        cancelOrderUnit.setItemName(unit.getTitle());
        cancelOrderUnit.setBundleTitle(bundleUnit.getBundle_title());
        cancelOrderUnit.setOriginalQuantity(String.valueOf(bundleUnit.getOriginal_quantity()));
        cancelOrderUnit.setQuantity(String.valueOf(bundleUnit.getBundle_quantity()));
        cancelOrderUnit.setAnBundleCancelOrReturnUnits(unitsListForCancelOrReturn);
        if (allUnitsForCancelOrReturn != null) {
            cancelOrderUnit.setAllCancelOrReturnUnits(allUnitsForCancelOrReturn);
        }
        cancelOrderUnit.setSellerName(unit.getSeller());
        cancelOrderUnit.setEligibleToReturn(unit.isEligibleToReturn());
        cancelOrderUnit.setShowCancelButton(isSelfCancelVisible);
        cancelOrderUnit.setBundleType(bundleUnit.getBundle_type());
        cancelOrderUnit.setBundle_price_formatted(bundleUnit.getBundle_price_formatted());
        try {
            cancelOrderUnit.setImgPath(Utility.getImageRevisedPath(unit.getImages().get(0), "XL"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        cancelOrderUnit.setBundleOf(bundleOf);
        cancelOrderUnit.setOrderID(String.valueOf(orders.getId_order()));
        ArrayList<String> idBundleList = new ArrayList<String>();
        idBundleList.add(bundleUnit.getId_bundle());
        ArrayList<String> unitsList = new ArrayList<String>();
        ArrayList<String> imageList = new ArrayList<>();

        if (unitsListForCancelOrReturn != null && unitsListForCancelOrReturn.size() > 0) {
            for (int i = 0; i < unitsListForCancelOrReturn.size(); i++) {
                unitsList.add(unitsListForCancelOrReturn.get(i).getId_order_unit());
                if (!imageList.contains(unitsListForCancelOrReturn.get(i).getImages().get(0))) {
                    imageList.add(unitsListForCancelOrReturn.get(i).getImages().get(0));
                }
            }
        }

        cancelOrderUnit.setImgList(imageList);
        cancelOrderUnit.setUnitID(unitsList);
        cancelOrderUnit.setId_bundle(idBundleList);
        cancelOrderUnit.setShipmentID(bundleUnit.getId_shipment());
        cancelOrderUnit.setNonIdentReturn(isNonIDentReturn);
        String bundlTyle = bundleUnit.getBundle_type();
        if (!TextUtils.isEmpty(bundlTyle) && "NON-IDEN".equalsIgnoreCase(bundlTyle)) {
            cancelOrderUnit.setPrice(unit.getPrice());
        } else
            cancelOrderUnit.setPrice(bundleUnit.getBundle_price_formatted());

        cancelOrderUnit.setRestrictedItem(unit.isRestrictedItem());
        cancelOrderUnit.setNonReturnableRestrictedItem(unit.getNonReturnableRestrictedItem());
        return cancelOrderUnit;
    }

    /**
     * An empty total ship price hides the extra price and colors the grand total with sort_text.
     * Otherwise the total turns blue_color and the price shows with a leading tilde, so 120
     * becomes ~120.
     */
    private void showCBTPrice(TextView cbtPriceTxt, String price, TextView textViewGrandTotal) {
        int colorId = TextUtils.isEmpty(price) ? R.color.sort_text : R.color.blue_color;
        textViewGrandTotal.setTextColor(getResources().getColor(colorId));
        if (TextUtils.isEmpty(price)) {
            cbtPriceTxt.setVisibility(GONE);
        } else {
            price = "~" + price;
            cbtPriceTxt.setText(price);
            cbtPriceTxt.setVisibility(VISIBLE);
        }
    }

    /**
     * Holder for the code-built empty LinearLayout used when position 0 needs no document card.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up the document card's views once when the holder is created; the upload section's
     * views are filled later by inflateUploadDocumentLayout.
     */
    public static class DocumentUploadViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout missingDocumentLayout;
        public ImageView imgCrossImage;
        public TextView tvDocHeader;
        public TextView tvPreview;
        public TextView tvNoFileChosenTxt;
        public TextView previewFileName;
        public TextView tvIdentificationMsg;
        public Button btnUploadDoc;
        public Spinner docTypeSpinner;
        public Button fileUploadButton;
        public RelativeLayout relUploadLayout;
        public RelativeLayout filePreviewLayout;

        public DocumentUploadViewHolder(View itemView) {
            super(itemView);
            initialize(itemView);
        }

        private void initialize(View itemView) {
            missingDocumentLayout = (RelativeLayout) itemView.findViewById(R.id.missingDocumentLayout);
            imgCrossImage = (ImageView) itemView.findViewById(R.id.crossImage);
            tvDocHeader = (TextView) itemView.findViewById(R.id.docHeader);
            tvPreview = (TextView) itemView.findViewById(R.id.tvPreview);
            tvNoFileChosenTxt = (TextView) itemView.findViewById(R.id.tvNoFileChosenTxt);
            previewFileName = (TextView) itemView.findViewById(R.id.previewFileName);
            tvIdentificationMsg = (TextView) itemView.findViewById(R.id.identificationMsg);
            btnUploadDoc = (Button) itemView.findViewById(R.id.uploadDocButton);
            relUploadLayout = (RelativeLayout) itemView.findViewById(R.id.relUploadLayout);
            filePreviewLayout = (RelativeLayout) itemView.findViewById(R.id.filePreviewLayout);

            docTypeSpinner = (Spinner) itemView.findViewById(R.id.docTypeSpinner);
            fileUploadButton = (Button) itemView.findViewById(R.id.fileUploadButton);


        }
    }

    /**
     * Holds no view references; the title row's content comes entirely from its layout.
     */
    public static class OrderDetailShipmentTitleViewHolder extends RecyclerView.ViewHolder {

        public OrderDetailShipmentTitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * An inner class, so its IFD icon listener can read the outer listener and order when the icon
     * is tapped.
     */
    public class ShipmentDetailViewHolder extends RecyclerView.ViewHolder {
        public TextView
                textViewShipmentTrack,
                shipment_title,
                textViewShipmentStatusAbout,
                textViewDeliveryOption,
                textViewShipmentFee,
                textViewShipmentVia,
                textViewTrackingNumber,
                textViewSerialNumber,
                tvCustomerPickup,
                tvInProcessing,
                tvShipped,
                tvDelivered,
                tvIfd;

        public ImageView ivInProcess, ivShipped, ivDelivered;
        public ImageView ivViewPickupLocation, ivIfd;
        public TextView textViewProcessTOShipped, textViewShippedToDelivered;

        public LinearLayout ll_non_bundle;
        public Button btnCancelShipment;
        public LinearLayout llIfd;

        public ShipmentDetailViewHolder(View itemView) {
            super(itemView);
            initialize(itemView);
        }

        private void initialize(View itemView) {

            /* User interface */
            textViewShipmentTrack = (TextView) itemView.findViewById(R.id.textViewShipmentTrack);
            ivViewPickupLocation = (ImageView) itemView.findViewById(R.id.ivViewPickupLocation);
            textViewShipmentStatusAbout = (TextView) itemView.findViewById(R.id.tvTitleShipMentStatusAbout);
            textViewDeliveryOption = (TextView) itemView.findViewById(R.id.tvDeliveryOption);
            textViewShipmentFee = (TextView) itemView.findViewById(R.id.tvFeeShipment);
            tvCustomerPickup = (TextView) itemView.findViewById(R.id.tvCustomerPickup);
            textViewShipmentVia = (TextView) itemView.findViewById(R.id.tvViaShipment);
            textViewTrackingNumber = (TextView) itemView.findViewById(R.id.tvTrackingNumber);
            textViewSerialNumber = (TextView) itemView.findViewById(R.id.tvSerialNumber);

            textViewProcessTOShipped = (TextView) itemView.findViewById(R.id.textViewInProcessToShip);
            textViewShippedToDelivered = (TextView) itemView.findViewById(R.id.textViewShippedToDelivered);

            ivInProcess = (ImageView) itemView.findViewById(R.id.imgViewInProcessing);
            ivShipped = (ImageView) itemView.findViewById(R.id.imgViewShipped);
            ivDelivered = (ImageView) itemView.findViewById(R.id.imgViewDelivered);

            ll_non_bundle = (LinearLayout) itemView.findViewById(R.id.ll_non_bundle);

            tvInProcessing = (TextView) itemView.findViewById(R.id.tvInProcessing);
            tvDelivered = (TextView) itemView.findViewById(R.id.tvDelivered);
            tvShipped = (TextView) itemView.findViewById(R.id.tvShipped);
            shipment_title = (TextView) itemView.findViewById(R.id.shipment_title);
            tvIfd = (TextView) itemView.findViewById(R.id.tvIfd);
            llIfd = (LinearLayout) itemView.findViewById(R.id.llIfd);
            ivIfd = (ImageView) itemView.findViewById(R.id.ivIfd);
            // Wired once per holder; the order's IFD URL and title are read at tap time rather
            // than at creation.
            ivIfd.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOrderDetailClickListener.onIfdIconClick(orders.getIfdUrl(), orders.getIfdPageTitle());
                }
            });
            btnCancelShipment = (Button) itemView.findViewById(R.id.btnCancelShipment);
            btnCancelShipment.setBackgroundResource(android.R.drawable.btn_default);
        }
    }

    /**
     * Handles only the document card's upload button and preview text, both registered in
     * inflateUploadDocumentLayout; clicks on other ids are ignored.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.fileUploadButton:
                if (onOrderDetailClickListener != null) {
                    onOrderDetailClickListener.onFileUploadClick(v, orders);
                }
                break;

            case R.id.tvPreview:
                if (onOrderDetailClickListener != null) {
                    onOrderDetailClickListener.onPreviewClick(v, orders);
                }
                break;
        }
    }

    /**
     * Marks only the chosen position as selected in the order's required document list, keeping a
     * single selection that matches the spinner.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ArrayList<Shipments.RequiredDocument> documentsList = orders.getShipments().getDocumentConfig().getRequiredDocumentList();
        if (documentsList != null && documentsList.size() > 0) {
            for (int count = 0; count < documentsList.size(); count++) {
                Shipments.RequiredDocument doc = documentsList.get(count);
                doc.setSelected(count == position);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Holds the summary card's views. The show/hide link, the optional fee and discount lines and
     * the IFD icon are toggled or wired by the adapter's summary branch.
     */
    public class OrderDetailTransactionViewHolder extends RecyclerView.ViewHolder {
        public TextView
                textViewOrderId,
                textViewGrandTotal,
                textViewOrderDate,
                textViewSubTotal,
                textViewTotalDiscount,
                textViewCouponDiscount,
                textViewTotalShipping,
                textViewTotalWarranty,
                textViewPayMod,
                textViewName,
                textViewAddr,
                textViewPhoneNumber,
                textViewShowHide,
                shippingCountryPrice, tvVatMsg,
                tvLandingFees, tvWaffarDiscountLabel;
        public TextView tvWaffarDiscount;
        public LinearLayout llShow, llTotalShipping,
                llTotalDiscount,
                llCouponDiscount,
                llTotalWarranty;
        public LinearLayout llwaffarDiscount;
        public RelativeLayout rlIfdLayout;
        public ImageView ivIfd;
        public OrderDetailTransactionViewHolder(View itemView) {
            super(itemView);
            initialize(itemView);
        }

        private void initialize(View itemView) {

        /* User interface */
            textViewOrderId = (TextView) itemView.findViewById(R.id.textViewOrderDetailOrderId);
            textViewGrandTotal = (TextView) itemView.findViewById(R.id.textViewOrderDetailGrandTotal);
            tvVatMsg = (TextView) itemView.findViewById(R.id.tv_vatMsg);
            textViewOrderDate = (TextView) itemView.findViewById(R.id.textViewOrderDetailOrderDate);
            textViewSubTotal = (TextView) itemView.findViewById(R.id.textViewOrderDetailSubTotal);
            textViewTotalShipping = (TextView) itemView.findViewById(R.id.textViewOrderDetailTotalShip);
            textViewTotalWarranty = (TextView) itemView.findViewById(R.id.textViewOrderDetailTotalWarranty);
            textViewTotalDiscount = (TextView) itemView.findViewById(R.id.textViewOrderDetailTotalDiscount);
            textViewCouponDiscount = (TextView) itemView.findViewById(R.id.textViewOrderDetailCouponDiscount);
            textViewPayMod = (TextView) itemView.findViewById(R.id.textViewOrderDetailPaymentMode);
            textViewName = (TextView) itemView.findViewById(R.id.textViewName);
            textViewAddr = (TextView) itemView.findViewById(R.id.textViewAddr);
            textViewPhoneNumber = (TextView) itemView.findViewById(R.id.textViewPhoneNo);
            textViewShowHide = (TextView) itemView.findViewById(R.id.textViewShowHide);
            llShow = (LinearLayout) itemView.findViewById(R.id.llOrderDetailTrans);
            llTotalShipping = (LinearLayout) itemView.findViewById(R.id.linearLayout_totalshipping);
            llTotalWarranty = (LinearLayout) itemView.findViewById(R.id.linearLayout_totalWarranty);
            llTotalDiscount = (LinearLayout) itemView.findViewById(R.id.linearLayout_totalDiscount);
            llCouponDiscount = (LinearLayout) itemView.findViewById(R.id.linearLayout_couponDiscount);
            shippingCountryPrice = (TextView) itemView.findViewById(R.id.shippingCountryPrice);
            rlIfdLayout = (RelativeLayout) itemView.findViewById(R.id.rlIfdLayout);
            tvLandingFees = (TextView) itemView.findViewById(R.id.tvLandingFees);
            ivIfd = (ImageView) itemView.findViewById(R.id.ivIfd);
            // Reads the order's IFD URL and page title at tap time, as the shipment card's icon
            // does.
            ivIfd.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOrderDetailClickListener.onIfdIconClick(orders.getIfdUrl(), orders.getIfdPageTitle());
                }
            });
            llwaffarDiscount = (LinearLayout) itemView.findViewById(R.id.linearLayout_waffarDiscount);
            tvWaffarDiscount = (TextView) itemView.findViewById(R.id.textViewOrderDetailWaffarDiscount);
            tvWaffarDiscountLabel = (TextView) itemView.findViewById(R.id.textViewOrderDetailWaffarDiscountLabel);
        }
    }

}
