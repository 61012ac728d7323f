/*
 * Shows the units of one order as a vertical list so the user can tick units to cancel, with a
 * header row for the order number and delivery text and a footer row. setData builds a fresh
 * layout manager and SelfCancelAdapter. The adapter reads listObject, orderId, deliveredOn,
 * uiUpdateStatus and unitIdList straight from the enclosing view on each bind. Ticked unit ids
 * collect in unitIdList and are reported through CancelListener. After uiUpdateOnResponse(true),
 * every row rebinds in update mode: checkboxes hide, the first item title changes and the footer
 * shows a link back to the order page, so setData must run before that call.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.response.trackorder.Units;
import com.belvovex.app.R;
import com.belvovex.app.mobileutils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class SelfCancelRecyclerView extends GenericRecyclerView {
    public Context mContext;
    public LayoutInflater mLayoutInflater;
    /**
     * Raw list whose entries are cast to Units when an item row binds; entry i is drawn at adapter
     * position i + 1, just after the header.
     */
    public List listObject;
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_BOTTOM = 2;
    public CancelListener cancelListener;
    /**
     * Header values are read only at bind time, so set them through selfCancelOrderDetails before
     * setData, or they appear only on a later rebind.
     */
    public String orderId = null;
    public String deliveredOn = null;
    /**
     * False means selection mode with checkboxes; true means the cancel response has arrived,
     * which switches titles, checkboxes and footer through uiUpdateOnResponse.
     */
    public boolean uiUpdateStatus;
    /**
     * Ids of ticked units are kept across rebinds so recycled checkboxes can restore their state.
     * The same list object is passed to every listener call.
     */
    public ArrayList<String> unitIdList = new ArrayList<>();

    public SelfCancelRecyclerView(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * onButtonUpdate receives the current selection after each tick and whenever the footer binds
     * in selection mode. callMainOrderPageCallBack fires from the footer link in update mode.
     */
    public interface CancelListener {
        void cancelCallBackMethod(ArrayList<String> unitList);

        void callMainOrderPageCallBack();

        void onButtonUpdate(ArrayList<String> unitList);
    }

    @Override
    public List<Object> getData() {
        return listObject;
    }


    /**
     * Stores the header texts without rebinding; the header shows them on its next bind.
     */
    public void selfCancelOrderDetails(String orderId, String deliveredOn) {
        this.orderId = orderId;
        this.deliveredOn = deliveredOn;
    }

    @Override
    public void init() {
        mLayoutInflater = LayoutInflater.from(mContext);
        setLayoutManager();
        setAdapter(new SelfCancelAdapter());
    }

    public void setLayoutManager() {
        setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Replaces the list and calls init, which installs a new layout manager and adapter each time
     * rather than notifying the old adapter.
     */
    @Override
    public void setData(List listObject) {
        this.listObject = listObject;
        init();
    }

    public class SelfCancelAdapter extends RecyclerView.Adapter {

        private SelfCancelAdapter() {
        }

        @Override
        public int getItemCount() {

            // One header and one footer wrap the units. For example, 3 units give 5 rows: header
            // 0, units 1 to 3, footer 4. A null or empty list gives 0 rows, so neither header nor
            // footer appears.
            int footerHolderCount = 1;
            int headHolderCount = 1;
            return getData() != null && getData().size() > 0 ?
                    footerHolderCount + headHolderCount + getData().size() : 0;
        }

        @Override
        public int getItemViewType(int position) {

            // Position is compared against TYPE_HEADER, whose value is 0, so the first row is the
            // header.
            if (position == TYPE_HEADER)
                return TYPE_HEADER;

            // The footer sits just past the last unit, at size + 1.
            if (position == getData().size() + 1)
                return TYPE_BOTTOM;

            return TYPE_ITEM;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof SelfCancelViewHolder) {
                SelfCancelViewHolder selfCancelViewHolder = (SelfCancelViewHolder) holder;
                if (selfCancelViewHolder.viewAdd == TYPE_ITEM) {
                    // Subtracting one skips the header, so position 1 reads unit 0. The unit's
                    // image list must hold at least one URL, since the first entry is taken
                    // without a check.
                    final Units units = (Units) listObject.get(position - 1);
                    String title = units.getTitle();
                    String imageUrl = units.getImages().get(0);
                    String seller = units.getSeller();
                    // Only the first unit row shows the section title, and its text depends on the
                    // mode.
                    if (position == 1) {
                        selfCancelViewHolder.productHeaderTitle.setVisibility(View.VISIBLE);
                        if (uiUpdateStatus)
                            selfCancelViewHolder.productHeaderTitle.setText(R.string.update_header_title);
                        else
                            selfCancelViewHolder.productHeaderTitle.setText(R.string.self_cancel_header_title);

                    } else
                        selfCancelViewHolder.productHeaderTitle.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(title))
                        selfCancelViewHolder.productTittle.setText(title);
                    if (!TextUtils.isEmpty(seller))
                        selfCancelViewHolder.sellerName.setText(seller);
                    // Loads the first image into the row through the shared ImageUtil instance,
                    // using a request manager obtained for this view.
                    ImageUtil imageUtil = ImageUtil.getInstance();
                    imageUtil.loadImage(imageUtil.getRequestManager(SelfCancelRecyclerView.this), imageUrl, selfCancelViewHolder.productImage);
                    if (uiUpdateStatus)
                        selfCancelViewHolder.productCheckBox.setVisibility(View.GONE);
                    else {
                        selfCancelViewHolder.productCheckBox.setVisibility(View.VISIBLE);
                        // The old listener is detached before the checked state is set; otherwise
                        // a recycled holder's listener for another unit would fire and add or
                        // remove the wrong id.
                        selfCancelViewHolder.productCheckBox.setOnCheckedChangeListener(null);
                        // The checked state comes from unitIdList, not from the view, so a row
                        // scrolled away and back keeps its tick.
                        selfCancelViewHolder.productCheckBox.setChecked(unitIdList.contains(units.getId_order_unit()));
                        selfCancelViewHolder.productCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                // Each toggle adds or removes this unit's id, then pushes the
                                // whole list to the host through onButtonUpdate.
                                if (isChecked)
                                    unitIdList.add(units.getId_order_unit());
                                else
                                    unitIdList.remove(units.getId_order_unit());
                                if (cancelListener != null) {
                                    cancelListener.onButtonUpdate(unitIdList);
                                }
                            }
                        });
                    }
                } else if (selfCancelViewHolder.viewAdd == TYPE_HEADER) {
                    // Empty or null values leave whatever text the header layout already holds.
                    if (!TextUtils.isEmpty(orderId))
                        selfCancelViewHolder.orderNo.setText(orderId);
                    if (!TextUtils.isEmpty(deliveredOn))
                        selfCancelViewHolder.deliveredOn.setText(deliveredOn);
                } else if (selfCancelViewHolder.viewAdd == TYPE_BOTTOM) {
                    // In update mode the footer shows the back link; its click calls
                    // cancelListener directly, so a listener must be set before this mode is used.
                    if (uiUpdateStatus) {
                        selfCancelViewHolder.returnOrderPage.setVisibility(View.VISIBLE);

                        selfCancelViewHolder.returnOrderPage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                cancelListener.callMainOrderPageCallBack();
                            }
                        });
                    } else {
                        // In selection mode, binding the footer reports the current selection,
                        // which gives the host a state before any tick happens.
                        if (cancelListener != null) {
                            cancelListener.onButtonUpdate(unitIdList);
                        }
                        selfCancelViewHolder.returnOrderPage.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public SelfCancelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each view type gets its own layout, and the type is also passed to the holder so it
            // knows which child views to look up.
            if (viewType == TYPE_ITEM) {
                View view = mLayoutInflater.inflate(R.layout.order_cancel_item_layout, parent, false);
                return new SelfCancelViewHolder(view, viewType);
            } else if (viewType == TYPE_HEADER) {
                View view = mLayoutInflater.inflate(R.layout.order_cancel_header_layout, parent, false);
                return new SelfCancelViewHolder(view, viewType);
            } else if (viewType == TYPE_BOTTOM) {
                View view = mLayoutInflater.inflate(R.layout.order_cancel_button_layout, parent, false);
                return new SelfCancelViewHolder(view, viewType);
            }
            return null;
        }

    }

    /**
     * One holder class serves all three row types; only the fields for its own type are filled,
     * and the rest stay null.
     */
    public static class SelfCancelViewHolder extends RecyclerView.ViewHolder {

        public TextView productHeaderTitle;
        public TextView productTittle;
        public TextView sellerName;
        public CheckBox productCheckBox;
        public TextView orderNo;
        public TextView deliveredOn;
        public ImageView productImage;
        public TextView returnOrderPage;
        /**
         * The row type is recorded at creation, and onBindViewHolder checks it instead of asking
         * getItemViewType again.
         */
        public int viewAdd;

        public SelfCancelViewHolder(View itemView, int viewType) {
            super(itemView);
            initialize(itemView, viewType);
        }

        /**
         * Any type other than item or bottom is treated as the header.
         */
        private void initialize(View itemView, int viewType) {
            if (viewType == TYPE_ITEM) {
                productHeaderTitle = itemView.findViewById(R.id.productHeaderTitle);
                productTittle = itemView.findViewById(R.id.productTittle);
                sellerName = itemView.findViewById(R.id.sellerName);
                productCheckBox = itemView.findViewById(R.id.productCheckBox);
                productImage = itemView.findViewById(R.id.productImage);
                viewAdd = TYPE_ITEM;
            } else if (viewType == TYPE_BOTTOM) {
                returnOrderPage = itemView.findViewById(R.id.returnOrderPage);
                viewAdd = TYPE_BOTTOM;
            } else {
                orderNo = itemView.findViewById(R.id.orderNo);
                deliveredOn = itemView.findViewById(R.id.deliveredOn);
                viewAdd = TYPE_HEADER;
            }
        }
    }

    public void setOnCancelCallBackListener(CancelListener listener) {
        this.cancelListener = listener;
    }

    /**
     * Sets the mode and rebinds every row; getAdapter() returns the adapter only after setData has
     * run init, so this call must follow setData.
     */
    public void uiUpdateOnResponse(boolean status) {
        this.uiUpdateStatus = status;
        getAdapter().notifyDataSetChanged();
    }

    public SelfCancelRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public SelfCancelRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }
}
