/*
 * Lists cart items vertically, one row per Cart entry, showing title, quantity, attributes,
 * seller, image and a price that accounts for any promotion. setData stores the list and runs
 * init. Each call to init builds a fresh vertical layout manager and a new ProductAdapter holding
 * that list. The adapter marks every holder non-recyclable and fills it only on its first bind,
 * guarded by the holder's isCreated flag. After that first bind, a row's content stays fixed.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.app.R;
import com.belvovex.app.mobileutils.ImageUtil;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.utils.Utility;
import com.belvovex.dbmanager.model.Cart;

import java.util.List;

/**
 * This RecyclerView contains a list of Items , including the text view of List Item, Item Price, quantity of Item and
 * Item Image.
 */
public class ItemDetailRecyclerView extends GenericRecyclerView {

    public Context mContext;

    public List<Cart> itemList;

    /**
     * Prefix for the adapter's log messages.
     */
    public final String TAG = "ItemDetailRecyclerView";

    public ItemDetailRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public ItemDetailRecyclerView(Context context) {
        super(context);
        this.mContext = context;
    }

    public ItemDetailRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    @Override
    public List getData() {
        return itemList;
    }

    @Override
    public void init() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext.getApplicationContext(), RecyclerView.VERTICAL, false);
        setLayoutManager(linearLayoutManager);
        // The new adapter captures itemList as it is at this moment. Replacing itemList later
        // without calling setData leaves the adapter showing the old list.
        ProductAdapter adapter = new ProductAdapter(itemList);
        setAdapter(adapter);
    }

    @Override
    public void setData(List data) {
        this.itemList = data;
        // Every call rebuilds both the layout manager and the adapter, so the whole list is
        // redrawn from scratch.
        init();
    }

    public class ProductAdapter extends RecyclerView.Adapter {
        public List<Cart> contentlist;

        public ProductAdapter(List<Cart> list) {
            this.contentlist = list;
        }

        public int getItemCount() {
            // Counts the list handed to the constructor, not the outer itemList field.
            return contentlist.size();
        }

        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            Cart item = contentlist.get(position);
            ProductViewHolder viewHolder = (ProductViewHolder) holder;
            // With recycling off, each holder stays bound to one position. Together with
            // isCreated, this makes the fill below run once per holder, and later bind calls for
            // that holder change nothing.
            viewHolder.setIsRecyclable(false);
            if (!viewHolder.isCreated) {
                // A non-null promotion title switches the price to the discounted line total. For
                // example, starting price 100, quantity 2 and discount 10 give 200 minus 20 = 180
                // as the price, and 20 in the offer text.
                if (item.getPromotionTittle() != null) {
                    double itemPrice = Utility.getUnFormattedPrice(item.getStarting_ItemPrice());
                    double discountValue = item.getPromotionDiscount();
                    double itemPriceValue = itemPrice * item.getItemQuantity();
                    double totalPromoPrice = discountValue * item.getItemQuantity();
                    double finalValue = itemPriceValue - totalPromoPrice;
                    viewHolder.item_price.setText(Utility.getFormattedPriceStringAfterDecimal(mContext.getApplicationContext(), finalValue));
                    viewHolder.rl_promotional_layout.setVisibility(View.VISIBLE);
                    viewHolder.offer_text.setVisibility(View.VISIBLE);
                    String promoDiscount = Utility.getFormattedPriceString(mContext.getApplicationContext(), item.getPromotionDiscount() * item.getItemQuantity());
                    viewHolder.offer_text.setText(mContext.getString(R.string.promotional_discount) + " : " + promoDiscount);
                } else {
                    viewHolder.rl_promotional_layout.setVisibility(View.GONE);
                    viewHolder.offer_text.setVisibility(View.GONE);
                    // Without a promotion, the starting price string is shown as given and is not
                    // multiplied by quantity.
                    viewHolder.item_price.setText(item.getStarting_ItemPrice());
                }
                viewHolder.item_tittle.setText(item.getTittleItem());
                viewHolder.item_qautity.setText(String.valueOf(item.getItemQuantity()));

                viewHolder.color.setText(item.getItemAttributes());
                viewHolder.storage.setText(item.getItemAttributes());
                viewHolder.seller_name.setText(item.getSeller());

                // Load the image.
                String imgPath = Utility.getImageRevisedPath(item.getImgUrl(), "L");
                SouqLog.i(TAG + " : Productadapter for position - " + position + " : " + imgPath);
                ImageUtil instance = ImageUtil.getInstance();
                // The request manager is obtained for this view and handed, with the path and the
                // row's image view, to ImageUtil.
                instance.loadImage(instance.getRequestManager(ItemDetailRecyclerView.this), imgPath, viewHolder.img);
                // Marks the holder as filled so that later bind calls skip all the work above.
                viewHolder.isCreated = true;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.order_summary_product_layout, parent, false);
            return new ProductViewHolder(view);
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
            SouqLog.i("View recycled");
        }
    }

    /**
     * ViewHolder for Recycler
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {

        public TextView item_tittle, item_price, item_qautity, item_delevery_time, offer_text, seller_name, shipping_services, saller_notes, color, storage;

        public RelativeLayout rl_promotional_layout, sellerLayout, seller_notes_layout;

        public ImageView img;

        /**
         * False until the first bind fills the row; onBindViewHolder reads and sets it.
         */
        public boolean isCreated;

        /**
         * A view which include all the items of ViewHolder.
         * 
         * @param view type View
         */
        public ProductViewHolder(View view) {
            super(view);
            isCreated = false;
            initialize(view);
        }

        public void initialize(View view) {
            item_tittle = (TextView) view.findViewById(R.id.item_title_tv);
            item_price = (TextView) view.findViewById(R.id.item_price);
            item_qautity = (TextView) view.findViewById(R.id.item_quantity_tv);
            rl_promotional_layout = (RelativeLayout) view.findViewById(R.id.rl_promotional_layout);
            offer_text = (TextView) view.findViewById(R.id.offer_text);

            img = (ImageView) view.findViewById(R.id.item_image_im);
            sellerLayout = (RelativeLayout) view.findViewById(R.id.sellerLayout);
            seller_name = (TextView) view.findViewById(R.id.seller_name);
            color = (TextView) view.findViewById(R.id.color);
            storage = (TextView) view.findViewById(R.id.storage);
        }
    }

}
