/*
 * Lists the units of a cart bundle vertically, one row each with image, title, a struck-through
 * comparison price, the final price and a quantity badge. setData casts the list to CartUnits; the
 * first call builds the adapter and layout manager through init, and later calls only refresh it.
 * Each price in a row is a unit price multiplied by the quantity, which is taken as at least 1.
 * Tapping a row passes that unit's product id and unit id to the registered listener.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.response.getcart.cartV3.CartUnits;
import com.belvovex.apimanager.response.getcart.cartV3.UnitsMeta;
import com.belvovex.app.R;
import com.belvovex.app.mobileutils.ImageUtil;
import com.belvovex.businesslayer.utils.Utility;

import java.util.List;

public class BundleListRecycler extends GenericRecyclerView {

    /**
     * Null until setData; getData returns it without substituting an empty list.
     */
    public List<CartUnits> bundleUnits;
    public Context mContext;
    public BundleAdapter adapter;
    public NonIdenBundleListListener nonIdenBundleListListener;

    public BundleListRecycler(Context context) {
        super(context);
        this.mContext = context;
    }

    public BundleListRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public BundleListRecycler(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    @Override
    public List getData() {
        return bundleUnits;
    }

    @Override
    public void setData(List data) {
        // Unchecked cast: elements that are not CartUnits fail with ClassCastException only when
        // their row is bound.
        bundleUnits = (List<CartUnits>) data;
        // Only the first call reaches init; later calls keep the adapter and layout manager and
        // trigger a full rebind.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            init();
        }
    }

    @Override
    public void init() {
        // Each call creates and attaches a new adapter, so calling init directly discards the
        // previous one.
        adapter = new BundleAdapter();
        setAdapter(adapter);
        setLayoutManager();
    }

    public void setLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        setLayoutManager(linearLayoutManager);

    }

    public void setNonIdenItemListener(NonIdenBundleListListener listListener) {
        this.nonIdenBundleListListener = listListener;
    }


    public interface NonIdenBundleListListener {
        void bundleListCallBack(String idProduct, String idUnit);
    }

    public class BundleAdapter extends RecyclerView.Adapter {

        /**
         * Private, so rows are only ever built by the enclosing list.
         */
        private BundleAdapter() {
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.non_iden_bundle_row_layout, parent, false);
            return new BundleItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
            // onCreateViewHolder always returns BundleItemViewHolder, so this check passes for
            // every row it creates.
            if (holder instanceof BundleItemViewHolder) {
                BundleItemViewHolder bundleItemViewHolder = (BundleItemViewHolder) holder;
                CartUnits cartUnits = bundleUnits.get(i);
                if (cartUnits != null) {
                    UnitsMeta unitsMeta = cartUnits.getUnitsMeta();
                    if (unitsMeta != null) {
                        String image = unitsMeta.getImage();
                        String title = unitsMeta.getTitle();
                        // A quantity of 0 or below is treated as 1, so a unit priced 50 with qty 0
                        // shows 50, not 0.
                        int qty = unitsMeta.getQty() > 0 ? unitsMeta.getQty() : 1;
                        // Scaled by quantity: a marketing price of 50 with qty 3 gives 150.
                        double marketingPrice = unitsMeta.getMarketingPrice() * qty;
                        double offerPrice = unitsMeta.getOfferPrice() * qty;
                        double discountedPrice = 0.0;
                        // A positive server-side discounted price is a unit price and is scaled
                        // by quantity like the others. Otherwise the discount is subtracted from
                        // the scaled offer price with its sign ignored, so 100 and -10 give 90. If
                        // neither applies, the price stays 0.
                        if (unitsMeta.getOffer_price_discounted() > 0) {
                            discountedPrice = unitsMeta.getOffer_price_discounted() * qty;
                        } else if (offerPrice > 0) {
                            discountedPrice = offerPrice - Math.abs(unitsMeta.getOffer_discount());
                        }

                        // Each of the three prices is formatted independently; the comparisons
                        // below use the raw numbers, not these strings.
                        String lined_price = Utility.getFormattedPriceString(mContext, marketingPrice);
                        String discount = Utility.getFormattedPriceString(mContext, offerPrice);
                        String original_price = Utility.getFormattedPriceString(mContext, discountedPrice);

                        // Title and price are always written, so an empty value clears the view's
                        // current text.
                        bundleItemViewHolder.product_name.setText(title);
                        ImageUtil.getInstance().loadImage(ImageUtil.getInstance().getRequestManager(BundleListRecycler.this), image, bundleItemViewHolder.product_image);
                        // Strike-through prefers the offer price, then the marketing price,
                        // whichever exceeds the final price. With marketing 150, offer 120 and
                        // final 90 it shows 120; with offer 90 and final 90 it falls back to 150;
                        // with both at or below 90 it is blank.
                        if (!TextUtils.isEmpty(discount) && offerPrice > discountedPrice) {
                            bundleItemViewHolder.tv_lined_price.setText(discount);
                        } else if (!TextUtils.isEmpty(lined_price) && marketingPrice > discountedPrice) {
                            bundleItemViewHolder.tv_lined_price.setText(lined_price);
                        } else {
                            bundleItemViewHolder.tv_lined_price.setText("");
                        }

                        bundleItemViewHolder.product_price.setText(original_price);
                        // Quantity 3 shows the badge "x3"; a single unit hides it, and the view is
                        // reset either way because holders are reused.
                        if (qty > 1) {
                            bundleItemViewHolder.bundle_count.setVisibility(View.VISIBLE);
                            String quantity = "x" + qty;
                            bundleItemViewHolder.bundle_count.setText(quantity);
                        } else {
                            bundleItemViewHolder.bundle_count.setVisibility(View.GONE);
                        }
                    } else {
                        // Without metadata the text fields and badge are cleared so a reused row
                        // does not show the previous unit's values.
                        bundleItemViewHolder.product_name.setText("");
                        bundleItemViewHolder.product_price.setText("");
                        bundleItemViewHolder.tv_lined_price.setText("");
                        bundleItemViewHolder.bundle_count.setVisibility(View.GONE);
                    }

                    // Replaced on every bind and captures this bind's metadata; a tap does nothing
                    // when that metadata is null or no listener is set.
                    bundleItemViewHolder.bundleListParent.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (nonIdenBundleListListener != null && unitsMeta != null) {
                                nonIdenBundleListListener.bundleListCallBack(unitsMeta.getIdProduct(), unitsMeta.getIdUnit());
                            }
                        }
                    });
                }
            }

        }

        @Override
        public int getItemCount() {

            // Reads the list directly, so setData must have supplied a non-null list before the
            // adapter is asked for its count.
            return bundleUnits.size();
        }
    }

    public class BundleItemViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout bundleListParent;
        public ImageView product_image;
        public TextView product_name, product_price, tv_lined_price, bundle_count;

        public BundleItemViewHolder(@NonNull View itemView) {
            super(itemView);
            initialize(itemView);
        }

        private void initialize(View itemView) {

            product_image = (ImageView) itemView.findViewById(R.id.product_image);
            product_name = (TextView) itemView.findViewById(R.id.product_name);
            product_price = (TextView) itemView.findViewById(R.id.product_price);
            tv_lined_price = (TextView) itemView.findViewById(R.id.tv_lined_price);
            bundle_count = (TextView) itemView.findViewById(R.id.bundle_count);
            bundleListParent = (RelativeLayout) itemView.findViewById(R.id.bundleListParent);
            // The strike-through flag is added once per holder, so every price written to this
            // view later is drawn struck through.
            tv_lined_price.setPaintFlags(tv_lined_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
