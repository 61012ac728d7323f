/*
 * Shows a list of orders as a vertical list whose first row is an optional title and whose other
 * rows each stand for one order. Each order row is rebuilt on every bind: one sub-view is inflated
 * per shipment that has units or bundles. Each sub-view gets a three-step tracker driven by the
 * highest-ranked unit status, the AWB and dates, and one item row per unit group. With the bundle
 * flag on, bundles also get a header with their own item rows. setData stores the list and calls
 * init, which makes the inflater, a fresh adapter and the layout manager, so data must be set
 * before anything is bound. Taps and rating changes go to the registered OnAllOrderClickListener.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.belvovex.businesslayer.utils.ShipmentStatus;
import com.belvovex.businesslayer.utils.Util;
import com.belvovex.businesslayer.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements the GenericRecyclerView contract through init, getData and setData; all drawing
 * happens inside the inner adapter and the private helpers further down.
 */
public class AllOrdersRecyclerView extends GenericRecyclerView {

    /**
     * Read each time the title row is bound; a non-empty value is appended after the subheader
     * string, and an empty or null value hides the title unless the app cut-over flag is on.
     */
    public String titleText;
    /**
     * Used for the inflater, the rating label strings, the status colors and the language check,
     * so every constructor stores it.
     */
    public Context mContext;
    /**
     * Created in init; every inflate call in the adapter and helpers goes through it, so init must
     * have run before any row is bound.
     */
    public LayoutInflater mLayoutInflater;
    /**
     * Holds the list reference given to setData; each element at data index i is cast to Orders
     * when adapter position i + 1 is bound.
     */
    public List<Object> objectList;
    /**
     * May be null; the order-click and track-click handlers check for null before forwarding.
     */
    public OnAllOrderClickListener onAllOrderClickListener;

    /**
     * All three constructors pass their arguments to the superclass and keep the context for later
     * lookups.
     */
    public AllOrdersRecyclerView(Context context) {
        super(context);
        mContext = context;
    }

    public AllOrdersRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public AllOrdersRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * Runs again on every setData, replacing the adapter instead of notifying the old one, so all
     * view holders are recreated for the new list.
     */
    @Override
    public void init() {
        mLayoutInflater = LayoutInflater.from(mContext);
        setAdapter(new AllOrdersAdapter());
        setLayoutManager();
    }

    /**
     * Returns null until setData has been called; getItemCount treats null the same as an empty
     * list.
     */
    @Override
    public List<Object> getData() {
        return objectList;
    }

    /**
     * Takes a raw List whose elements must be Orders; the list is stored as is and init then
     * builds a new adapter over it.
     */
    @Override
    public void setData(List dataList) {
        objectList = dataList;
        init();
    }

    /**
     * Vertical, not reversed; replaced with a new manager each time init runs.
     */
    private void setLayoutManager() {
        setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Kept until replaced; the click and rating handlers read this field when the event fires, not
     * when the row is bound.
     */
    public void setOnAllOrderClickListener(OnAllOrderClickListener onAllOrderClickListener) {
        this.onAllOrderClickListener = onAllOrderClickListener;
    }

    /**
     * Uses two view types: 0 for the single title row at adapter position 0, and 1 for each order
     * row after it.
     */
    public class AllOrdersAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Any view type other than 0 gets the shipment container layout, whose children are
            // added later in onBindViewHolder.
            if (viewType == 0) {
                View view = mLayoutInflater.inflate(R.layout.all_order_title, parent, false);
                return new AllOrderTitleViewHolder(view);
            } else {
                View view = mLayoutInflater.inflate(R.layout.shipment_row_layout, parent, false);
                return new AllOrdersViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int listPosition) {

            if (holder instanceof AllOrderTitleViewHolder) {

                AllOrderTitleViewHolder allOrderTitleViewHolder = (AllOrderTitleViewHolder) holder;

                // Starts empty, so the title text stays empty when titleText is empty and the
                // cut-over flag is off; for titleText "X" the text is the subheader string, a
                // space, then X.
                String allText = "";
                if (!TextUtils.isEmpty(titleText))
                    allText = SQApplication.getSqApplicationContext().getString(R.string.title_subheader_allorder) + " " + titleText;

                // The cut-over case overrides the subheader text with a fixed orders title in bold
                // black; a non-empty titleText just shows the built text; otherwise the view is
                // gone.
                if (TextUtils.isEmpty(titleText) && Util.isAppCutOverON()) {
                    allText = SQApplication.getSqApplicationContext().getString(R.string.title_allorder_orders);
                    allOrderTitleViewHolder.allOrderTitleView.setTextColor(Color.BLACK);
                    allOrderTitleViewHolder.allOrderTitleView.setTypeface(allOrderTitleViewHolder.allOrderTitleView.getTypeface(), Typeface.BOLD);
                    allOrderTitleViewHolder.allOrderTitleView.setVisibility(View.VISIBLE);
                } else if (!TextUtils.isEmpty(titleText)) {
                    allOrderTitleViewHolder.allOrderTitleView.setVisibility(View.VISIBLE);
                } else {
                    allOrderTitleViewHolder.allOrderTitleView.setVisibility(View.GONE);
                }
                allOrderTitleViewHolder.allOrderTitleView.setText(allText);

            } else if (holder instanceof AllOrdersViewHolder) {
                // Adapter position 0 is the title row, so position 1 maps to data index 0; this
                // data index is also what the click callbacks report.
                final int position = listPosition - 1;
                AllOrdersViewHolder ordersViewHolder = (AllOrdersViewHolder) holder;
                // Throws ClassCastException if an element of the list given to setData is not an
                // Orders.
                final Orders orders = (Orders) getData().get(position);
                HashMap<String, Shipments> shipmentMap = orders.getShipmentMap();
                // The holder may be recycled from another order, so old shipment sub-views are
                // removed before new ones are added.
                ordersViewHolder.shipment_parent.removeAllViews();

                // The shipment map is a HashMap, so shipments appear in hash order rather than the
                // order the server sent them.
                for (Map.Entry<String, Shipments> entry : shipmentMap.entrySet()) {
                    String key = entry.getKey();
                    Shipments shipment = orders.getShipmentMap().get(key);
                    ArrayList<Units> unitsList = new ArrayList<>();
                    // Forward units for the shipment key win; return units are used only when no
                    // forward entry exists and the shipment is flagged as a return (is_return 1);
                    // otherwise the list stays empty.
                    if (orders.getMapUnits().containsKey(key)) {
                        unitsList = orders.getMapUnits().get(key);
                    } else if (shipment.getIs_return() == 1) {
                        if (orders.getMapReturnUnits().containsKey(key)) {
                            unitsList = orders.getMapReturnUnits().get(key);
                        }
                    }
                    ArrayList<BundleUnit> bundleArrayList = new ArrayList<>();

                    // Bundles are picked the same way: forward bundles first, return bundles only
                    // for a return shipment without forward bundles.
                    if (orders.getMapBundleUnits().containsKey(key)) {
                        bundleArrayList = orders.getMapBundleUnits().get(key);
                    } else if (shipment.getIs_return() == 1) {
                        if (orders.getReturnMapBundleUnits().containsKey(key)) {
                            bundleArrayList = orders.getReturnMapBundleUnits().get(key);
                        }
                    }
                    // A shipment with neither units nor bundles gets no sub-view at all, so an
                    // order row can end up empty.
                    if ((unitsList != null && unitsList.size() > 0) || (bundleArrayList != null && bundleArrayList.size() > 0)) {
                        View view = mLayoutInflater.inflate(R.layout.all_order_rate_your_exp__row_layout, ordersViewHolder.shipment_parent, false);
                        final AllOrdersShipmentViewHolder shipmentViewHolder = new AllOrdersShipmentViewHolder(view);
                        // Add Units
                        ArrayList<Units> allGrandTotalUnits = new ArrayList<>();
                        if (unitsList != null && unitsList.size() > 0) {
                            allGrandTotalUnits.addAll(unitsList);
                        }
                        // Units inside every bundle are flattened into the same list, so bundle
                        // items also compete for the shipment's representative status.
                        if (bundleArrayList != null && bundleArrayList.size() > 0) {
                            for (BundleUnit bundleUnit : bundleArrayList) {
                                ArrayList<Units> bundleUnitsList = bundleUnit.getUnits();
                                if (bundleUnitsList != null && bundleUnitsList.size() > 0) {
                                    allGrandTotalUnits.addAll(bundleUnitsList);
                                }
                            }
                        }
                        // The representative unit drives the tracker and status key; the first
                        // unit is the fallback when the ranking picks none.
                        Units basicUnit = getShipmentStatus(allGrandTotalUnits);
                        // With units empty and every bundle empty, basicUnit stays null and the
                        // AWB text keeps its layout default.
                        if (basicUnit == null && allGrandTotalUnits.size() > 0) {
                            basicUnit = allGrandTotalUnits.get(0);
                        }
                        if (basicUnit != null && allGrandTotalUnits.size() > 0) {
                            // " - " is shown when the shipment has no tracking details or its AWB
                            // is null or empty.
                            String awb = " - ";
                            if (shipment.getTrackingDetails() != null) {
                                awb = shipment.getTrackingDetails().getAWB();
                                if (TextUtils.isEmpty(awb)) {
                                    awb = " - ";
                                }
                            }
                            shipmentViewHolder.textViewOrderNo.setText(awb);
                        }

                        // Captured for addItemsToShipment, which hides status labels and groups by
                        // return status keys when it is 1.
                        final int is_return = entry.getValue().getIs_return();
                        if (shipment != null) {
                            // The track link is shown only for a non-empty tracking URL; the tap
                            // passes that URL and the order's data index.
                            final String trackingUrl = shipment.getTrackingDetails() != null
                                    ? shipment.getTrackingDetails().getTracking_url() : null;
                            if (null != trackingUrl && !trackingUrl.isEmpty()) {
                                shipmentViewHolder.tvTitleTrack.setVisibility(View.VISIBLE);
                                shipmentViewHolder.tvTitleTrack.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (onAllOrderClickListener != null) {
                                            onAllOrderClickListener.onTrackShipmentClick(view, trackingUrl, position);
                                        }
                                    }
                                });
                            } else {
                                shipmentViewHolder.tvTitleTrack.setVisibility(View.GONE);
                            }
                            // The service time is inserted into the expected-delivery format
                            // string as is.
                            shipmentViewHolder.expectedDeliveryDate.setText(SQApplication.getSqApplicationContext()
                                    .getString(R.string.expected_delivery, shipment.getService_time()));
                        }

                        //Order Date
                        shipmentViewHolder.textViewOrderDate.setText(orders.getOrder_timestamp_formatted());
                        // Handle Order Click
                        shipmentViewHolder.rlViewAllOrderDetails.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (onAllOrderClickListener != null) {
                                    // Passes the whole Orders object and its data index, not the
                                    // shipment key, so the receiver cannot tell which shipment
                                    // sub-view was tapped.
                                    onAllOrderClickListener.onOrderClick(view, orders, position);
                                }
                            }
                        });

                        // Shipment Status
                        String return_shipment_status_message_key = "";
                        // Return shipments take the representative unit's return status key and
                        // other shipments its forward key, even though the representative was
                        // ranked by forward key.
                        if (null != shipment && shipment.getIs_return() == 1) {
                            if (null != basicUnit) {
                                return_shipment_status_message_key = basicUnit.getReturn_shipment_status_message_key();
                            }

                        } else {
                            if (null != basicUnit) {
                                return_shipment_status_message_key = basicUnit.getShipment_status_message_key();
                            }

                        }
                        // A null key is turned into "" before it reaches the tracker.
                        if (TextUtils.isEmpty(return_shipment_status_message_key)) {
                            return_shipment_status_message_key = "";
                        }

                        // Tracker first, then the item rows, then the sub-view is attached; the
                        // sub-view is new each bind, so any status not handled leaves layout
                        // defaults.
                        showTrackOrder(shipmentViewHolder, return_shipment_status_message_key);
                        addItemsToShipment(unitsList, bundleArrayList, shipmentViewHolder, orders, is_return);

                        ordersViewHolder.shipment_parent.addView(view);

                    }
                }
            }
        }

        /**
         * True only for "returned", "return_issued" or "returned_to_origin", ignoring case; null
         * or empty yields false.
         */
        private boolean checkCReturnedCondition(String unit_status) {
            boolean result = false;
            if (!TextUtils.isEmpty(unit_status)) {
                if ("returned".equalsIgnoreCase(unit_status) || "return_issued".equalsIgnoreCase(unit_status) || "returned_to_origin".equalsIgnoreCase(unit_status)) {
                    result = true;
                }
            }

            return result;
        }

        // Fetching Units for Shipment Status (Primary unit): the unit with the highest ranked status wins
        private Units getShipmentStatus(ArrayList<Units> allGrandTotalUnits) {
            // Each status has a rank: Cancelled 1, ReadyForPickup and Initiated 10, NotShipped 20,
            // Ready 30, Shipped 40, Despatched 50, OutForDelivery 60, Delivered 70, Refused 80,
            // ReturnRequested 90, Returned 100. A unit replaces the current pick only with a
            // strictly higher rank, so ties keep the earliest unit. Example: Shipped (40), then
            // Delivered (70) replaces it, then Cancelled (1) is skipped, so Delivered is returned.
            // An empty list returns null.
            int shipmentStatusId = 0;
            Units basicUnit = null;
            for (Units unit : allGrandTotalUnits) {
                switch (ShipmentStatus.getEnumConstant(unit.getShipment_status_message_key())) {
                    case ReturnRequested:
                        if (shipmentStatusId >= 90) {
                            break;
                        }
                        basicUnit = unit;
                        shipmentStatusId = 90;
                        break;
                    case ReadyForPickup:
                        if (shipmentStatusId >= 10) {
                            break;
                        }
                        basicUnit = unit;
                        shipmentStatusId = 10;
                        break;
                    case Ready:
                        if (shipmentStatusId >= 30) {
                            break;
                        }
                        basicUnit = unit;
                        shipmentStatusId = 30;
                        break;
                    case Initiated:
                        if (shipmentStatusId >= 10) {
                            break;
                        }
                        basicUnit = unit;
                        shipmentStatusId = 10;
                        break;
                    case NotShipped:
                        if (shipmentStatusId >= 20) {
                            break;
                        }
                        basicUnit = unit;
                        shipmentStatusId = 20;
                        break;
                    case Despatched:
                        if (shipmentStatusId >= 50) {
                            break;
                        }
                        basicUnit = unit;
                        shipmentStatusId = 50;
                        break;
                    case Shipped:
                        if (shipmentStatusId >= 40) {
                            break;
                        }
                        basicUnit = unit;
                        shipmentStatusId = 40;
                        break;
                    case OutForDelivery:
                        if (shipmentStatusId >= 60) {
                            break;
                        }
                        basicUnit = unit;
                        shipmentStatusId = 60;
                        break;
                    case Returned:
                        if (shipmentStatusId >= 100) {
                            break;
                        }
                        basicUnit = unit;
                        shipmentStatusId = 100;
                        break;
                    case Refused:
                        if (shipmentStatusId >= 80) {
                            break;
                        }
                        basicUnit = unit;
                        shipmentStatusId = 80;
                        break;
                    case Delivered:
                        if (shipmentStatusId >= 70) {
                            break;
                        }
                        basicUnit = unit;
                        shipmentStatusId = 70;
                        break;
                    case Cancelled:
                        if (shipmentStatusId >= 1) {
                            break;
                        }
                        basicUnit = unit;
                        shipmentStatusId = 1;
                        break;
                    // Units whose key matches no case are taken only while nothing ranked has been
                    // seen, so the last such unit before the first ranked one is kept, and any
                    // ranked unit later replaces it.
                    default:
                        if (shipmentStatusId == 0) {
                            basicUnit = unit;
                        }
                        break;
                }
            }
            return basicUnit;
        }

        // Position 0 holds the title row
        @Override
        public int getItemViewType(int position) {
            // Every position after 0 is type 1, which onCreateViewHolder maps to the shipment
            // container.
            return position > 0 ? 1 : 0;
        }

        @Override
        public int getItemCount() {
            // One extra slot for the title row; null or empty data gives 0, so the title is not
            // shown either.
            return (getData() != null && getData().size() > 0) ? getData().size() + 1 : 0;
        }
    }

    // All Order Shipment Holder
    public static class AllOrdersViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds one child view per shipment; onBindViewHolder clears and refills it on every bind.
         */
        public LinearLayout shipment_parent;

        public AllOrdersViewHolder(View itemView) {
            super(itemView);
            initialize(itemView);
        }

        private void initialize(View view) {
            shipment_parent = (LinearLayout) view.findViewById(R.id.shipment_parent);
        }
    }

    /**
     * Built directly in onBindViewHolder around each inflated shipment sub-view to hold its view
     * references; RecyclerView never recycles it.
     */
    public static class AllOrdersShipmentViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rlViewAllOrderDetails;
        public TextView textViewOrderNo, expectedDeliveryDate, textViewOrderDate, textViewProcessTOShipped, textViewShippedToDelivered, tvTitleTrack;
        public ImageView ivInProcess, ivShipped, ivDelivered;
        public TextView tvInProcessing, tvShipped, tvDelivered;
        public LinearLayout bundle_parent;

        public AllOrdersShipmentViewHolder(View itemView) {
            super(itemView);
            initialize(itemView);
        }


        /**
         * Several fields use different resource ids, e.g. textViewProcessTOShipped is
         * textViewInProcessToShip and ivInProcess is imgViewInProcessing; the casts throw if the
         * layout's view types differ.
         */
        private void initialize(View view) {
            rlViewAllOrderDetails = (RelativeLayout) view.findViewById(R.id.rlViewAllOrderDetails);
            textViewOrderNo = (TextView) view.findViewById(R.id.textViewOrderNo);
            textViewOrderDate = (TextView) view.findViewById(R.id.textViewOrderDate);
            expectedDeliveryDate = (TextView) view.findViewById(R.id.expectedDeliveryDate);
            tvTitleTrack = (TextView) view.findViewById(R.id.tvTitleTrack);
            textViewProcessTOShipped = (TextView) view.findViewById(R.id.textViewInProcessToShip);
            textViewShippedToDelivered = (TextView) view.findViewById(R.id.textViewShippedToDelivered);
            ivInProcess = (ImageView) view.findViewById(R.id.imgViewInProcessing);
            ivShipped = (ImageView) view.findViewById(R.id.imgViewShipped);
            ivDelivered = (ImageView) view.findViewById(R.id.imgViewDelivered);
            tvInProcessing = (TextView) view.findViewById(R.id.tvInProcessing);
            tvDelivered = (TextView) view.findViewById(R.id.tvDelivered);
            tvShipped = (TextView) view.findViewById(R.id.tvShipped);
            bundle_parent = (LinearLayout) view.findViewById(R.id.bundle_parent);
        }
    }


    /**
     * Fills the shipment's bundle_parent in two passes: plain unit rows first, then, when the
     * bundle flag is on, one header per bundle with its own child rows. Plain units are grouped by
     * id_unit, then by status key (return key when is_return is 1), so each row shows the first
     * unit of one (id_unit, status) pair. Example: three units with id_unit A, two at key k1 and
     * one at k2, give two rows for A.
     */
    private void addItemsToShipment(List<Units> unitList,
                                    ArrayList<BundleUnit> bundleUnits,
                                    AllOrdersShipmentViewHolder holder,
                                    final Orders orders,
                                    int is_return) {
        holder.bundle_parent.removeAllViews();

        List<Units> unitListFinal;

        // With the bundle feature off, bundle contents are shown as ordinary items. They are
        // appended to a copy of the list passed in, and then reduced to one unit per
        // id_order_unit.
        if (!com.belvovex.app.mobileutils.FirebaseUtil.isBundleActive() && bundleUnits != null && bundleUnits.size() > 0) {
            // Copying keeps the caller's list, which may be the order's own map entry, from
            // gaining the bundle units.
            unitList = unitList == null ? new ArrayList<Units>() : new ArrayList<Units>(unitList);
            for (BundleUnit bundleUnit : bundleUnits) {
                unitList.addAll(bundleUnit.getUnits());
            }
            // Keeps one unit per id_order_unit, so a unit present both loose and inside a bundle
            // is shown once.
            unitListFinal = getRemoveDuplicateUnits(unitList);
        } else {
            unitListFinal = unitList;
        }

        // Grouping by id_unit comes first; HashMap ordering means rows are not in server order.
        Map<String, ArrayList<Units>> map = getUnitIdMap(unitListFinal);
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, ArrayList<Units>> entry : map.entrySet()) {
                ArrayList<Units> units = entry.getValue();
                // The status split uses the return status key for return shipments, so a return
                // shipment gets one row per return state of each id_unit.
                Map<String, ArrayList<Units>> shipmentMap = getUnitShipmentMap(units, is_return);
                if (shipmentMap != null && shipmentMap.size() > 0) {
                    for (Map.Entry<String, ArrayList<Units>> shipmentEntry : shipmentMap.entrySet()) {
                        ArrayList<Units> shipmentUnits = shipmentEntry.getValue();
                        // Units here already share one id_unit, so this map has exactly one entry
                        // and yields one row per status group.
                        Map<String, ArrayList<Units>> mergedUnitShipmentMap = getUnitMergedShipmentMap(shipmentUnits);
                        if (mergedUnitShipmentMap != null && mergedUnitShipmentMap.size() > 0) {
                            for (Map.Entry<String, ArrayList<Units>> unitEntry : mergedUnitShipmentMap.entrySet()) {
                                ArrayList<Units> mergedUnits = unitEntry.getValue();
                                // Only the first unit of a merged group is displayed; the others
                                // with the same id_unit and status add no extra row.
                                final Units unit = mergedUnits.get(0);
                                // Inflate Item Row
                                View shipmentItem = mLayoutInflater.inflate(R.layout.rate_your_exp_all_order_layout, holder.bundle_parent, false);
                                final ImageView imgViewToShow = (ImageView) shipmentItem.findViewById(R.id.imgViewToShow);
                                final RatingBar ratingBar = (RatingBar) shipmentItem.findViewById(R.id.ratingBar);
                                TextView tvTitleShipmentDetail = (TextView) shipmentItem.findViewById(R.id.tvTitleShipmentDetail);
                                AppCompatTextView txtDelivered = (AppCompatTextView) shipmentItem.findViewById(R.id.txtDelivered);
                                AppCompatTextView txtHeader = (AppCompatTextView) shipmentItem.findViewById(R.id.txtRateHeader);
                                RelativeLayout rateParentView = (RelativeLayout) shipmentItem.findViewById(R.id.rateParentView);
                                final AppCompatTextView txtStarRate = (AppCompatTextView) shipmentItem.findViewById(R.id.txtStarRate);
                                TextView txtStatus = (AppCompatTextView) shipmentItem.findViewById(R.id.txtStatus);
                                View viewEmpty = shipmentItem.findViewById(R.id.viewEmpty);
                                // Plain rows show the spacer view; bundle child rows hide it.
                                viewEmpty.setVisibility(View.VISIBLE);

                                final String shipmentStatus = unit.getShipment_status();
                                final String shipmentStatusMessageKey = unit.getShipment_status_message_key();
                                List<String> images = unit.getImages();
                                // Requires at least one image per unit; the first image path is
                                // rewritten to its "XL" variant.
                                final String imgPath = Utility.getImageRevisedPath(images.get(0), "XL");
                                String productName = unit.getTitle();
                                final long orderId = orders.getId_order();
                                ImageUtil imageUtil = ImageUtil.getInstance();
                                imageUtil.loadImage(imageUtil.getRequestManager(this), imgPath, imgViewToShow);
                                tvTitleShipmentDetail.setText(productName);

                                showOrderStatus(txtDelivered, shipmentStatusMessageKey, shipmentStatus);
                                // The rating block appears only for a reviewable unit with the
                                // rate-experience flag on; txtStarRate is made visible first so
                                // setRatingText can hide it again for a rating of 0.
                                if (unit.isCanWriteReview() && com.belvovex.app.mobileutils.FirebaseUtil.isRateExperienceActive()) {
                                    ratingBar.setVisibility(View.VISIBLE);
                                    txtHeader.setVisibility(View.VISIBLE);
                                    int rating = unit.getItem_rate();
                                    ratingBar.setRating(rating);
                                    txtStarRate.setVisibility(View.VISIBLE);
                                    setRatingText(txtStarRate, rating);

                                } else {
                                    txtStarRate.setVisibility(View.GONE);
                                    ratingBar.setVisibility(View.GONE);
                                    txtHeader.setVisibility(View.GONE);
                                }
                                // Must come after showOrderStatus, which may have made
                                // txtDelivered visible, so return shipments end with both status
                                // labels hidden.
                                if (is_return == 1) {
                                    txtStatus.setVisibility(View.GONE);
                                    txtDelivered.setVisibility(View.GONE);
                                }

                                // Runs after the rating decision so the CBT-country or cut-over
                                // case hides the whole rating area whatever was chosen above.
                                if (Util.isCbtCountryAvailable() || Util.isAppCutOverON()) {
                                    rateParentView.setVisibility(View.GONE);
                                    txtHeader.setVisibility(View.GONE);
                                }
                                // Attached after setRating, so setting the stored rating during
                                // bind does not fire the callback.
                                ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                                    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                                        if (rating > 0) {
                                            // The rating is rounded up before being passed, e.g.
                                            // 3.5 becomes 4; zero ratings are not forwarded.
                                            onAllOrderClickListener.onRatingBarClick(imgPath, unit, orderId, (int) Math.ceil((double) rating));
                                            ratingBar.setStepSize(1);
                                        }
                                    }
                                });
                                holder.bundle_parent.addView(shipmentItem);
                            }
                        }
                    }
                }
            }
        }

        // Add bundle to shipment view
        if (bundleUnits != null && bundleUnits.size() > 0) {
            for (BundleUnit bundleUnit : bundleUnits) {
                // With the flag off these bundles were already merged into the plain rows above,
                // so nothing more is drawn for them.
                if (com.belvovex.app.mobileutils.FirebaseUtil.isBundleActive()) {
                    // Groups the bundle's units by status key; a bundle with no units yields an
                    // empty map and gets no header.
                    Map<String, ArrayList<Units>> bundleUnitMap = getBundleUnitMap(bundleUnit, is_return);
                    if (bundleUnitMap != null && bundleUnitMap.size() > 0) {
                        String bundle_type = bundleUnit.getBundle_type();
                        int count = 0;
                        int perBundles = 0;
                        List<Units> shipmenrtBundleUnits = bundleUnit.getUnits();
                        if (shipmenrtBundleUnits != null && shipmenrtBundleUnits.size() > 0)
                            count = shipmenrtBundleUnits.size();

                        int original_quantity = bundleUnit.getOriginal_quantity();
                        if (original_quantity < 1)
                            original_quantity = 1;
                        if (count > 0)
                            perBundles = count / original_quantity;

                        perBundles = perBundles == 0 ? 1 : perBundles;
                        float bundleLength = count - getTotalCancelReturnUnitsCount(shipmenrtBundleUnits);
                        bundleLength = bundleLength / (float) perBundles;

                        // Inflate Item Row
                        final View shipmentItem = mLayoutInflater.inflate(R.layout.rate_your_exp_all_order_layout_bundle, holder.bundle_parent, false);
                        final RelativeLayout budleRv = (RelativeLayout) shipmentItem.findViewById(R.id.budleRv);
                        final TextView tvTitleShipmentDetail = (TextView) shipmentItem.findViewById(R.id.tvBundleTitle);
                        final AppCompatTextView txtDelivered = (AppCompatTextView) shipmentItem.findViewById(R.id.txtBundleDelivered);
                        final TextView txtStatus = (AppCompatTextView) shipmentItem.findViewById(R.id.txtBundleStatus);
                        budleRv.setVisibility(View.VISIBLE);
                        tvTitleShipmentDetail.setText(bundleUnit.getBundle_title());

                        LinearLayout ll_parent = (LinearLayout) shipmentItem.findViewById(R.id.ll_parent);
                        ll_parent.removeAllViews();
                        // The header is attached at once; its child rows are added to ll_parent
                        // below.
                        holder.bundle_parent.addView(shipmentItem);

                        Map<String, ArrayList<Units>> mergedUnitShipmentMap;
                        ArrayList<Units> mergedUnits;

                        // One child row per (status key, id_unit) pair inside the bundle, showing
                        // that pair's first unit.
                        for (Map.Entry<String, ArrayList<Units>> entryB : bundleUnitMap.entrySet()) {
                            ArrayList<Units> units = entryB.getValue();
                            mergedUnitShipmentMap = getUnitMergedShipmentMap(units);
                            for (Map.Entry<String, ArrayList<Units>> mergedUnitEntryB : mergedUnitShipmentMap.entrySet()) {
                                mergedUnits = mergedUnitEntryB.getValue();
                                // A bundle with an empty or null type keeps its header but gets no
                                // child rows.
                                if (!TextUtils.isEmpty(bundle_type)) {
                                    Units finalUnit = mergedUnits.get(0);
                                    int mergedUnitsSize = mergedUnits.size();
                                    int itemsPerBundle = 0;
                                    if (bundleLength != 0) {
                                        itemsPerBundle = (int) (mergedUnitsSize / bundleLength);
                                    }

                                    // Inflate Item Row
                                    View shipmentItemB = mLayoutInflater.inflate(R.layout.rate_your_exp_all_order_layout, ll_parent, false);
                                    ImageView imgViewToShowB = (ImageView) shipmentItemB.findViewById(R.id.imgViewToShow);
                                    RatingBar ratingBarB = (RatingBar) shipmentItemB.findViewById(R.id.ratingBar);
                                    TextView tvTitleShipmentDetailB = (TextView) shipmentItemB.findViewById(R.id.tvTitleShipmentDetail);
                                    AppCompatTextView txtDeliveredB = (AppCompatTextView) shipmentItemB.findViewById(R.id.txtDelivered);
                                    AppCompatTextView txtHeaderB = (AppCompatTextView) shipmentItemB.findViewById(R.id.txtRateHeader);
                                    RelativeLayout rateParentViewB = (RelativeLayout) shipmentItemB.findViewById(R.id.rateParentView);
                                    final AppCompatTextView txtStarRateB = (AppCompatTextView) shipmentItemB.findViewById(R.id.txtStarRate);
                                    TextView bundleCountB = (TextView) shipmentItemB.findViewById(R.id.bundle_count);
                                    TextView txtStatusB = (AppCompatTextView) shipmentItemB.findViewById(R.id.txtStatus);
                                    View viewEmptyB = shipmentItemB.findViewById(R.id.viewEmpty);

                                    final String imgPathB = Utility.getImageRevisedPath(finalUnit.getImages().get(0), "XL");
                                    // Child rows inside a bundle hide the spacer that plain rows
                                    // show.
                                    viewEmptyB.setVisibility(View.GONE);
                                    String shipment_status = finalUnit.getShipment_status();
                                    String shipment_status_message_key = finalUnit.getShipment_status_message_key();
                                    // For return shipments both the child's labels and the
                                    // header's labels are hidden. Otherwise both are shown and
                                    // filled from this child, so the header ends up showing the
                                    // status of the last child processed.
                                    if (is_return == 1) {
                                        txtStatusB.setVisibility(View.GONE);
                                        txtDeliveredB.setVisibility(View.GONE);
                                        txtDelivered.setVisibility(View.GONE);
                                        txtStatus.setVisibility(View.GONE);
                                    } else {
                                        txtDeliveredB.setVisibility(View.VISIBLE);
                                        txtStatusB.setVisibility(View.VISIBLE);
                                        txtDelivered.setVisibility(View.VISIBLE);
                                        txtStatus.setVisibility(View.VISIBLE);
                                        showOrderStatus(txtDeliveredB, shipment_status_message_key, shipment_status);
                                        showOrderStatus(txtDelivered, finalUnit.getShipment_status_message_key(), finalUnit.getShipment_status());
                                    }
                                    bundleCountB.setVisibility(View.GONE);

                                    String productName = finalUnit.getTitle();
                                    final long orderId = orders.getId_order();
                                    ImageUtil imageUtil = ImageUtil.getInstance();
                                    // Image loading mirrors the plain rows, using the first
                                    // image's "XL" path, so each bundle unit also needs at least
                                    // one image.
                                    imageUtil.loadImage(imageUtil.getRequestManager(this), imgPathB, imgViewToShowB);
                                    tvTitleShipmentDetailB.setText(productName);
                                    if (finalUnit.isCanWriteReview() && com.belvovex.app.mobileutils.FirebaseUtil.isRateExperienceActive()) {
                                        ratingBarB.setVisibility(View.VISIBLE);
                                        txtHeaderB.setVisibility(View.VISIBLE);
                                        int rating = finalUnit.getItem_rate();
                                        ratingBarB.setRating(rating);
                                        txtStarRateB.setVisibility(View.VISIBLE);
                                        setRatingText(txtStarRateB, rating);
                                    } else {
                                        txtStarRateB.setVisibility(View.GONE);
                                        ratingBarB.setVisibility(View.GONE);
                                        txtHeaderB.setVisibility(View.GONE);
                                    }
                                    if (Util.isCbtCountryAvailable() || Util.isAppCutOverON()) {
                                        rateParentViewB.setVisibility(View.GONE);
                                        txtHeaderB.setVisibility(View.GONE);
                                    }
                                    // Same rule as the plain rows: attached after setRating,
                                    // rating rounded up, zero ignored.
                                    ratingBarB.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                                        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                                            if (rating > 0) {
                                                onAllOrderClickListener.onRatingBarClick(imgPathB, finalUnit, orderId, (int) Math.ceil((double) rating));
                                                ratingBar.setStepSize(1);
                                            }
                                        }
                                    });
                                    ll_parent.addView(shipmentItemB);
                                }
                            }
                        }
                    }
                }
            }
        }


    }


    /**
     * Bundle units are grouped with the same status-key rule as plain units.
     */
    private Map<String, ArrayList<Units>> getBundleUnitMap(BundleUnit bundleUnit, int is_return) {
        List<Units> units = bundleUnit.getUnits();
        return getUnitShipmentMap(units, is_return);
    }

    /**
     * Groups units by status key, using the return key when is_return is 1. Example: keys k1, k2,
     * k1 give {k1: [u0, u2], k2: [u1]}. A null or empty list gives an empty map, and a null key is
     * stored like any other HashMap key.
     */
    private Map<String, ArrayList<Units>> getUnitShipmentMap(List<Units> unitsList, int is_return) {
        Map<String, ArrayList<Units>> map = new HashMap<>();
        ArrayList<Units> unitArrayList;
        if (unitsList != null && unitsList.size() > 0) {
            String shipment_status_message_key;
            for (int i = 0; i < unitsList.size(); i++) {
                Units unit = unitsList.get(i);

                if (is_return == 1) {
                    shipment_status_message_key = unit.getReturn_shipment_status_message_key();
                } else {
                    shipment_status_message_key = unit.getShipment_status_message_key();
                }

                unitArrayList = map.get(shipment_status_message_key);
                if (unitArrayList == null) {
                    unitArrayList = new ArrayList<>();
                }
                // Both branches end with the unit in the list under its key; the else branch only
                // runs for the first unit, when the map is still empty.
                if (map.size() > 0) {
                    unitArrayList.add(unit);
                    map.put(shipment_status_message_key, unitArrayList);
                } else {
                    ArrayList<Units> mArrayList = new ArrayList<>();
                    mArrayList.add(unit);
                    map.put(shipment_status_message_key, mArrayList);
                }
            }
        }
        return map;
    }

    /**
     * Same grouping as getUnitShipmentMap but keyed by id_unit; a null or empty list gives an
     * empty map.
     */
    private Map<String, ArrayList<Units>> getUnitMergedShipmentMap(ArrayList<Units> units) {
        ArrayList<Units> unitArrayList;
        Map<String, ArrayList<Units>> map = new HashMap<>();
        if (units != null && units.size() > 0) {
            for (int i = 0; i < units.size(); i++) {
                Units unit = units.get(i);
                String id_unit = unit.getId_unit();
                unitArrayList = map.get(id_unit);
                if (unitArrayList == null) {
                    unitArrayList = new ArrayList<>();
                }
                if (map.size() > 0) {
                    unitArrayList.add(unit);
                    map.put(id_unit, unitArrayList);
                } else {
                    ArrayList<Units> mArrayList = new ArrayList<>();
                    mArrayList.add(unit);
                    map.put(id_unit, mArrayList);
                }
            }
        }
        return map;
    }

    /**
     * Keeps the first unit seen for each id_order_unit and drops later ones. Example: a (id 1), b
     * (id 2), c (id 1) give a and b. Output order follows HashMap iteration, and null or empty
     * input gives an empty list.
     */
    private List<Units> getRemoveDuplicateUnits(List<Units> units) {
        List<Units> unitList;
        Map<String, ArrayList<Units>> map = new HashMap<>();
        ArrayList<Units> unitArrayList;
        if (units != null && units.size() > 0) {
            for (int i = 0; i < units.size(); i++) {
                Units unit = units.get(i);
                String id_order_unit = unit.getId_order_unit();
                unitArrayList = map.get(id_order_unit);
                if (unitArrayList == null) {
                    unitArrayList = new ArrayList<>();
                }
                // The containsKey check is what drops repeats, so each key's list holds a single
                // unit.
                if (map.size() > 0) {
                    if (!map.containsKey(id_order_unit)) {
                        unitArrayList.add(unit);
                        map.put(id_order_unit, unitArrayList);
                    }
                } else {
                    ArrayList<Units> mArrayList = new ArrayList<>();
                    mArrayList.add(unit);
                    map.put(id_order_unit, mArrayList);
                }
            }
        }
        // Flattens the one-unit lists back into a plain list.
        unitList = new ArrayList<>();
        if (map.size() > 0) {
            for (Map.Entry<String, ArrayList<Units>> entry : map.entrySet()) {
                unitArrayList = entry.getValue();
                if (unitArrayList != null && unitArrayList.size() > 0) {
                    unitList.addAll(unitArrayList);
                }
            }
        }
        return unitList;
    }

    /**
     * Scans bundles in order and returns the first unit whose forward key is not
     * SHIPMENT_STATUS_CANCELED, ignoring case; each unit must have a non-null key.
     */
    private Units getBundleUnitFromNotAllItemCancelled(ArrayList<BundleUnit> bundles) {
        for (BundleUnit bundleUnit : bundles) {
            List<Units> units = bundleUnit.getUnits();
            Iterator<Units> unitsIterator = units.iterator();
            while (unitsIterator.hasNext()) {
                Units unit = unitsIterator.next();
                String shipment_status_message_key = unit.getShipment_status_message_key();
                if (shipment_status_message_key.equalsIgnoreCase("SHIPMENT_STATUS_CANCELED")) {
                } else {
                    return unit;
                }
            }
        }
        // When every unit is cancelled, the first unit of the first bundle is returned, so bundles
        // and that bundle's units must be non-empty.
        return bundles.get(0).getUnits().get(0);
    }

    /**
     * Returns null when bundles is null or empty, or when no unit has the forward key
     * SHIPMENT_STATUS_RETURNED, ignoring case.
     */
    private Units getUnitAllReturnedBundleItem(ArrayList<BundleUnit> bundles) {
        int position = -1;
        int bundlePos = -1;
        if (bundles != null && bundles.size() > 0) {
            for (BundleUnit bundleUnit : bundles) {
                ArrayList<Units> units = bundleUnit.getUnits();
                bundlePos = bundles.indexOf(bundleUnit);
                for (int i = 0; i < units.size(); i++) {
                    Units unit = units.get(i);
                    String shipment_status_message_key = unit.getShipment_status_message_key();
                    if (shipment_status_message_key.equalsIgnoreCase("SHIPMENT_STATUS_RETURNED")) {
                        position = i;
                        break;
                    }
                }
            }
        }
        if (position != -1 && bundlePos != -1) {
            List<Units> units = bundles.get(bundlePos).getUnits();
            return units.get(position);
        }
        return null;
    }

    /**
     * Returns the first unit whose forward key is SHIPMENT_STATUS_RETURNED, ignoring case, or null
     * for a null or empty list or no match.
     */
    private Units getUnitAllReturnedItem(ArrayList<Units> units) {
        int position = -1;
        if (units != null && units.size() > 0) {
            for (int i = 0; i < units.size(); i++) {
                Units unit = units.get(i);
                String shipment_status_message_key = unit.getShipment_status_message_key();
                if (shipment_status_message_key.equalsIgnoreCase("SHIPMENT_STATUS_RETURNED")) {
                    position = i;
                    break;
                }
            }
        }
        if (position != -1) {
            return units.get(position);
        }
        return null;
    }

    /**
     * Gives the forward status key of the unit chosen by getUnitFromNotAllItemCancelled.
     */
    private String checkForNotAllItemCancelled(ArrayList<Units> units) {
        return getUnitFromNotAllItemCancelled(units).getShipment_status_message_key();
    }

    /**
     * Returns the first unit not keyed SHIPMENT_STATUS_CANCELED; when all are cancelled it returns
     * the first unit, so the list must be non-empty.
     */
    private Units getUnitFromNotAllItemCancelled(ArrayList<Units> units) {
        for (Units unit : units) {
            String shipment_status_message_key = unit.getShipment_status_message_key();
            if (shipment_status_message_key.equalsIgnoreCase("SHIPMENT_STATUS_CANCELED")) {
            } else {
                return unit;
            }
        }
        return units.get(0);
    }

    /**
     * Groups by id_unit like getUnitMergedShipmentMap but accepts any List; it forms the first
     * grouping level in addItemsToShipment.
     */
    private Map<String, ArrayList<Units>> getUnitIdMap(List<Units> unitsList) {
        Map<String, ArrayList<Units>> map = new HashMap<>();
        ArrayList<Units> unitArrayList;
        if (unitsList != null && unitsList.size() > 0) {
            for (int i = 0; i < unitsList.size(); i++) {
                Units unit = unitsList.get(i);
                String id_unit = unit.getId_unit();
                unitArrayList = map.get(id_unit);
                if (unitArrayList == null) {
                    unitArrayList = new ArrayList<>();
                }
                if (map.size() > 0) {
                    unitArrayList.add(unit);
                    map.put(id_unit, unitArrayList);
                } else {
                    ArrayList<Units> mArrayList = new ArrayList<>();
                    mArrayList.add(unit);
                    map.put(id_unit, mArrayList);
                }
            }
        }
        return map;
    }

    /**
     * Counts each unit at most once. A unit counts when its unit_status is cancelled, returned,
     * return_issued or returned_to_origin, ignoring case, or when its forward key is exactly
     * CANCELED_FAILED, with case mattering. Example: cancelled, delivered, RETURNED give 2. Null
     * or empty input gives 0.
     */
    private int getTotalCancelReturnUnitsCount(List<Units> units) {
        int count = 0;
        if (units != null && units.size() > 0) {
            for (Units unit : units) {
                String unit_status = unit.getUnit_status();
                String shipment_status_message_key = unit.getShipment_status_message_key();
                if ((!TextUtils.isEmpty(unit_status) && "cancelled".equalsIgnoreCase(unit_status)) || "returned".equalsIgnoreCase(unit_status)
                        || "return_issued".equalsIgnoreCase(unit_status) || "returned_to_origin".equalsIgnoreCase(unit_status)
                        || (!TextUtils.isEmpty(shipment_status_message_key) && "CANCELED_FAILED".equals(shipment_status_message_key))) {
                    count++;
                }
            }
        }
        return count;
    }


    /**
     * Maps star ratings 1 to 5 to their label strings; any other value, including 0 for not yet
     * rated, hides the label.
     */
    private void setRatingText(AppCompatTextView txtStarRate, int rating) {
        switch (rating) {
            case 1:
                txtStarRate.setText(mContext.getString(R.string.i_hate_it));
                break;
            case 2:
                txtStarRate.setText(mContext.getString(R.string.i_dont_like));
                break;
            case 3:
                txtStarRate.setText(mContext.getString(R.string.its_okay));
                break;
            case 4:
                txtStarRate.setText(mContext.getString(R.string.i_like_it));
                break;
            case 5:
                txtStarRate.setText(mContext.getString(R.string.i_love_it));
                break;
            default:
                txtStarRate.setVisibility(View.GONE);
                break;
        }
    }


    // Order status
    private void showOrderStatus(AppCompatTextView txtDelivered, String shipment_status_message_key, String shipment_status) {
        // Colors the status label by key. Submitted cancel requests are grey; rejected cancel
        // requests and Cancelled are red; Returned is orange with its own icon; ReturnRequested
        // and ReadyForPickup change nothing. Every other handled key, Refused included, is green.
        switch (ShipmentStatus.getEnumConstant(shipment_status_message_key)) {
            case CancelRequestSubmitted:
                setTextDrawableForLanguage(txtDelivered, R.color.greyLine, shipment_status, R.drawable.rate_your_exp_deactive_status);
                break;
            case CancelRequestRejected:
                setTextDrawableForLanguage(txtDelivered, R.color.redLine, shipment_status, R.drawable.rate_your_exp_cancelled_status);
                break;
            // These two keys, and any key with no case, leave the label as inflated.
            case ReturnRequested:
                break;
            case ReadyForPickup:
                break;
            case Ready:
                setTextDrawableForLanguage(txtDelivered, R.color.greenLine, shipment_status, R.drawable.rate_your_exp_active_status);
                break;
            case Initiated:
                setTextDrawableForLanguage(txtDelivered, R.color.greenLine, shipment_status, R.drawable.rate_your_exp_active_status);
                break;
            case NotShipped:
                setTextDrawableForLanguage(txtDelivered, R.color.greenLine, shipment_status, R.drawable.rate_your_exp_active_status);
                break;
            case Despatched:
                setTextDrawableForLanguage(txtDelivered, R.color.greenLine, shipment_status, R.drawable.rate_your_exp_active_status);
                break;
            case Shipped:
                setTextDrawableForLanguage(txtDelivered, R.color.greenLine, shipment_status, R.drawable.rate_your_exp_active_status);
                break;
            case OutForDelivery:
                setTextDrawableForLanguage(txtDelivered, R.color.greenLine, shipment_status, R.drawable.rate_your_exp_active_status);
                break;
            case Returned:
                setTextDrawableForLanguage(txtDelivered, R.color.orange, shipment_status, R.drawable.returned_status_drawable);
                break;
            case Refused:
                setTextDrawableForLanguage(txtDelivered, R.color.greenLine, shipment_status, R.drawable.rate_your_exp_active_status);
                break;
            case Delivered:
                setTextDrawableForLanguage(txtDelivered, R.color.greenLine, shipment_status, R.drawable.rate_your_exp_active_status);
                break;
            case Cancelled:
                setTextDrawableForLanguage(txtDelivered, R.color.redLine, shipment_status, R.drawable.rate_your_exp_cancelled_status);
                break;
        }
    }

    /**
     * Makes the label visible, shows the raw shipment_status text and applies the color resource
     * before placing the icon.
     */
    private void setTextDrawableForLanguage(AppCompatTextView txtDelivered, int textColor, String shipment_status, int drawableId) {
        txtDelivered.setVisibility(View.VISIBLE);
        txtDelivered.setText(shipment_status);
        txtDelivered.setTextColor(ContextCompat.getColor(mContext, textColor));
        // The compound drawable slots are absolute left and right, so Arabic puts the icon on the
        // left, the end of right-to-left text, and every other language puts it on the right.
        if (Utility.getLanguage(mContext).equalsIgnoreCase("ar")) {
            txtDelivered.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
        } else {
            txtDelivered.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
        }

    }

    // Update Shipment Process
    private void showTrackOrder(AllOrdersShipmentViewHolder holderBig, String shipment_status_message_key) {
        // Sets the two connector lines and three step icons. Initiated, NotShipped and Despatched
        // light only the first icon; Ready also greens the first line; Shipped and OutForDelivery
        // green two icons; Delivered greens all. Returned and Refused end in red, and Cancelled
        // turns the first icon red. Cancel-request, ReturnRequested, ReadyForPickup and unmatched
        // keys leave layout defaults.
        switch (ShipmentStatus.getEnumConstant(shipment_status_message_key)) {
            case CancelRequestSubmitted:
                break;
            case CancelRequestRejected:
                break;
            case ReturnRequested:
                break;
            case ReadyForPickup:
                break;
            // Unlike the other pre-shipping states, Ready colors the first connector green.
            case Ready:
                holderBig.textViewProcessTOShipped.setBackgroundResource(R.color.greenLine);
                holderBig.textViewShippedToDelivered.setBackgroundResource(R.color.greyLine);
                holderBig.ivInProcess.setImageResource(R.drawable.tracking_green);
                holderBig.ivShipped.setImageResource(R.drawable.tracking_disable);
                holderBig.ivDelivered.setImageResource(R.drawable.tracking_disable);
                shipmentProcessUpdateNormal(holderBig);
                break;
            case Initiated:
                holderBig.textViewProcessTOShipped.setBackgroundResource(R.color.greyLine);
                holderBig.textViewShippedToDelivered.setBackgroundResource(R.color.greyLine);
                holderBig.ivInProcess.setImageResource(R.drawable.tracking_green);
                holderBig.ivShipped.setImageResource(R.drawable.tracking_disable);
                holderBig.ivDelivered.setImageResource(R.drawable.tracking_disable);
                shipmentProcessUpdateNormal(holderBig);
                break;
            case NotShipped:
                holderBig.textViewProcessTOShipped.setBackgroundResource(R.color.greyLine);
                holderBig.textViewShippedToDelivered.setBackgroundResource(R.color.greyLine);
                holderBig.ivInProcess.setImageResource(R.drawable.tracking_green);
                holderBig.ivShipped.setImageResource(R.drawable.tracking_disable);
                holderBig.ivDelivered.setImageResource(R.drawable.tracking_disable);
                shipmentProcessUpdateNormal(holderBig);
                break;
            case Despatched:
                holderBig.textViewProcessTOShipped.setBackgroundResource(R.color.greyLine);
                holderBig.textViewShippedToDelivered.setBackgroundResource(R.color.greyLine);
                holderBig.ivInProcess.setImageResource(R.drawable.tracking_green);
                holderBig.ivShipped.setImageResource(R.drawable.tracking_disable);
                holderBig.ivDelivered.setImageResource(R.drawable.tracking_disable);
                shipmentProcessUpdateNormal(holderBig);
                break;
            case Shipped:
                holderBig.textViewProcessTOShipped.setBackgroundResource(R.color.greenLine);
                holderBig.textViewShippedToDelivered.setBackgroundResource(R.color.greyLine);
                holderBig.ivInProcess.setImageResource(R.drawable.tracking_green);
                holderBig.ivShipped.setImageResource(R.drawable.tracking_green);
                holderBig.ivDelivered.setImageResource(R.drawable.tracking_disable);
                shipmentProcessUpdateNormal(holderBig);
                break;
            case OutForDelivery:
                holderBig.textViewProcessTOShipped.setBackgroundResource(R.color.greenLine);
                holderBig.textViewShippedToDelivered.setBackgroundResource(R.color.greyLine);
                holderBig.ivInProcess.setImageResource(R.drawable.tracking_green);
                holderBig.ivShipped.setImageResource(R.drawable.tracking_green);
                holderBig.ivDelivered.setImageResource(R.drawable.tracking_disable);
                shipmentProcessUpdateNormal(holderBig);
                break;
            // Returned also relabels the steps so the middle reads delivered and the last reads
            // returned.
            case Returned:
                holderBig.textViewProcessTOShipped.setBackgroundResource(R.color.greenLine);
                holderBig.textViewShippedToDelivered.setBackgroundResource(R.color.redLine);
                holderBig.ivInProcess.setImageResource(R.drawable.tracking_green);
                holderBig.ivShipped.setImageResource(R.drawable.tracking_green);
                holderBig.ivDelivered.setImageResource(R.drawable.tracking_red);
                shipmentProcessUpdateForReturn(holderBig);
                break;
            // Same colors as Returned but with the normal step labels.
            case Refused:
                holderBig.textViewProcessTOShipped.setBackgroundResource(R.color.greenLine);
                holderBig.textViewShippedToDelivered.setBackgroundResource(R.color.redLine);
                holderBig.ivInProcess.setImageResource(R.drawable.tracking_green);
                holderBig.ivShipped.setImageResource(R.drawable.tracking_green);
                holderBig.ivDelivered.setImageResource(R.drawable.tracking_red);
                shipmentProcessUpdateNormal(holderBig);
                break;
            case Delivered:
                holderBig.textViewProcessTOShipped.setBackgroundResource(R.color.greenLine);
                holderBig.textViewShippedToDelivered.setBackgroundResource(R.color.greenLine);
                holderBig.ivInProcess.setImageResource(R.drawable.tracking_green);
                holderBig.ivShipped.setImageResource(R.drawable.tracking_green);
                holderBig.ivDelivered.setImageResource(R.drawable.tracking_green);
                shipmentProcessUpdateNormal(holderBig);
                break;
            // Cancelled blanks the last two labels and renames the first step to cancelled.
            case Cancelled:
                holderBig.textViewProcessTOShipped.setBackgroundResource(R.color.greyLine);
                holderBig.textViewShippedToDelivered.setBackgroundResource(R.color.greyLine);
                holderBig.ivInProcess.setImageResource(R.drawable.tracking_red);
                holderBig.ivShipped.setImageResource(R.drawable.tracking_disable);
                holderBig.ivDelivered.setImageResource(R.drawable.tracking_disable);
                shipmentProcessUpdateForCancel(holderBig);
                break;
        }
    }

    /**
     * Default step labels: in processing, shipped, delivered.
     */
    private void shipmentProcessUpdateNormal(AllOrdersShipmentViewHolder holderBig) {
        holderBig.tvInProcessing.setText(getResources().getString(R.string.inprocessing));
        holderBig.tvShipped.setText(getResources().getString(R.string.shipped));
        holderBig.tvDelivered.setText(getResources().getString(R.string.delivered));
    }

    /**
     * Return labels: in processing, delivered, returned, matching the red last step.
     */
    private void shipmentProcessUpdateForReturn(AllOrdersShipmentViewHolder holderBig) {
        holderBig.tvInProcessing.setText(getResources().getString(R.string.inprocessing));
        holderBig.tvShipped.setText(getResources().getString(R.string.delivered));
        holderBig.tvDelivered.setText(getResources().getString(R.string.returned));
    }

    /**
     * Only the first step is labelled; the other two are cleared.
     */
    private void shipmentProcessUpdateForCancel(AllOrdersShipmentViewHolder holderBig) {
        holderBig.tvInProcessing.setText(getResources().getString(R.string.cancelled));
        holderBig.tvShipped.setText("");
        holderBig.tvDelivered.setText("");
    }

    //All Order Title Holder
    public static class AllOrderTitleViewHolder extends RecyclerView.ViewHolder {

        /**
         * The single text view of the title row; its text, style and visibility are set in
         * onBindViewHolder.
         */
        public TextView allOrderTitleView;

        public AllOrderTitleViewHolder(View itemView) {
            super(itemView);
            init(itemView);
        }

        private void init(View view) {
            allOrderTitleView = (TextView) view.findViewById(R.id.allOrderTitleView);
        }
    }

    /**
     * Callback for the list's user actions; every method runs on the thread that delivers the view
     * event.
     */
    public interface OnAllOrderClickListener {
        /**
         * Fired from a shipment header tap with the whole order and its data index, i.e. adapter
         * position minus one.
         */
        void onOrderClick(View itemView, Orders orders, int position);

        void onCancelOrderClick(View v, Orders orders, CancelOrderUnit cancelOrderUnit);

        /**
         * Receives the unit's "XL" image path, the unit, its order id and the star count rounded
         * up to a whole number.
         */
        void onRatingBarClick(String imagePath, Units unit, long orderId, int rating);

        /**
         * Fired only for shipments with a non-empty tracking URL, passing that URL and the order's
         * data index.
         */
        void onTrackShipmentClick(View tvTitleTrack, String trackingUrl, int position);
    }

    /**
     * Does not rebind by itself; the new title appears the next time position 0 is bound, for
     * example after setData builds a new adapter.
     */
    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

}
