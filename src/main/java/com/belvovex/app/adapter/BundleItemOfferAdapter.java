/*
 * Lists the items of a bundle offer in a RecyclerView, each row showing a quantity badge and a
 * title and sending the item's numeric id to an optional click listener. The adapter holds either
 * one Product or a list of CartUnits, never both, because each setData overload clears the other
 * source before refreshing. With a product set it shows one row with quantity 1, with units one
 * row per unit, and with neither no rows.
 */
package com.belvovex.app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.getcart.cartV3.CartUnits;
import com.belvovex.app.R;
import com.belvovex.app.mobileutils.SQApplication;

import java.util.List;

public class BundleItemOfferAdapter extends RecyclerView.Adapter<BundleItemOfferAdapter.ItemOfferViewHolder> {

    /**
     * Only one of mUnits and mProduct is used at a time; mProduct takes priority in
     * onBindViewHolder and getItemCount.
     */
    public List<CartUnits> mUnits;
    public Product mProduct;
    public interface OnItemClickListener {
        void onItemClick(long productId);
    }

    // Define the listener of the interface type
    public OnItemClickListener listener;

    public class ItemOfferViewHolder extends RecyclerView.ViewHolder {
        public View mainView;
        public TextView offerItemCount;
        public TextView itemTitle;

        public ItemOfferViewHolder(View itemView) {
            super(itemView);
            this.mainView = itemView;
            offerItemCount = (TextView) itemView.findViewById(R.id.offer_item_count);
            itemTitle = (TextView) itemView.findViewById(R.id.item_title);
        }
    }

    @Override
    public ItemOfferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bundle_offer_item,parent,false);
        return new ItemOfferViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemOfferViewHolder holder, int position) {
        // Product mode always shows a badge of 1 regardless of position, matching the single row
        // from getItemCount.
        if (mProduct != null) {
            holder.offerItemCount.setText(SQApplication.getSqApplicationContext().getString(R.string.offer_item_circle, 1));
            String label =!TextUtils.isEmpty(mProduct.getLabel())? mProduct.getLabel():"";
            holder.itemTitle.setText(label);
            // An id that is null or not a whole number becomes Long.MIN_VALUE, and that value is
            // still passed to the listener.
            long itemId=tryParseLong(mProduct.getIdItem());
            holder.mainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(itemId);
                    }
                }
            });
        } else if (mUnits != null) {
            CartUnits units = mUnits.get(position);
            holder.offerItemCount.setText(SQApplication.getSqApplicationContext().getString(R.string.offer_item_circle, units.getQty()));
            // Rows are recycled, so a unit without meta must clear the title and click handler
            // left by an earlier binding.
            if(units.getUnitsMeta()!=null){
                String title =!TextUtils.isEmpty(units.getUnitsMeta().getTitle())? units.getUnitsMeta().getTitle():"";
                holder.itemTitle.setText(title);
                long itemId=tryParseLong(units.getUnitsMeta().getIdProduct());
                holder.mainView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onItemClick(itemId);
                        }
                    }
                });

            }else{
                holder.itemTitle.setText("");
                holder.mainView.setOnClickListener(null);
            }
        }

    }

    @Override
    public int getItemCount() {
        // Product mode wins over units and gives exactly one row.
        if (mProduct != null)
            return 1;
        else if (mUnits != null)
            return mUnits.size();
        return 0;
    }

    /**
     * mProduct must be cleared first; otherwise a previously set product would keep hiding these
     * units.
     */
    public void setData(List<CartUnits> units) {
        this.mProduct = null;
        this.mUnits = units;
        notifyDataSetChanged();
    }

    public void setData(Product product) {
        this.mUnits = null;
        this.mProduct = product;
        notifyDataSetChanged();
    }

    // Setter for listener
    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns Long.MIN_VALUE instead of throwing for null, empty or non-numeric text or for values
     * outside the long range, e.g. "12a" gives Long.MIN_VALUE and "42" gives 42.
     */
    public static long tryParseLong(String someText) {
        try {
            return Long.parseLong(someText);
        } catch (NumberFormatException ex) {
            return Long.MIN_VALUE;
        }
    }
}
