/*
 * Shows a vertical list of products for the user to rate, each row with an image, a title and a
 * rating bar. setData stores the list, and init builds a fresh inflater, adapter and vertical
 * LinearLayoutManager on every call. When a row's rating is set above zero, the product's first XL
 * image, title, product id, order id and whole-number rating go to the YourReviewCallback if one
 * is set. The bar is then reset to zero.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.response.rateexperience.RateExpNextProduct;
import com.belvovex.app.R;
import com.belvovex.app.mobileutils.ImageUtil;

import java.util.List;

public class YourReviewRecyclerView extends GenericRecyclerView {
    /**
     * Elements must be RateExpNextProduct. The list must be non-null once an adapter is attached,
     * since getItemCount reads its size without a check.
     */
    public List<Object> objectList;
    public Context mContext;
    /**
     * Created in init before the adapter is attached, so it is set whenever onCreateViewHolder
     * inflates a row.
     */
    public LayoutInflater layoutInflator;
    public YourReviewCallback yourReviewCallback;

    public YourReviewRecyclerView(Context context) {
        super(context);
        mContext = context;
    }

    public YourReviewRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public YourReviewRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    public void setData(List dataList) {
        objectList = dataList;
        init();
    }

    /**
     * Private no-argument overload that builds a vertical, non-reversed LinearLayoutManager and
     * passes it to RecyclerView.setLayoutManager.
     */
    private void setLayoutManager() {
        LinearLayoutManager linearLayout = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        this.setLayoutManager(linearLayout);
    }

    @Override
    public List getData() {
        return objectList;
    }

    @Override
    public void init() {
        layoutInflator = LayoutInflater.from(mContext);
        // A new adapter replaces any previous one on every call, so the rows rebind from the
        // current objectList without a separate notify.
        YourReviewAdapter adapter = new YourReviewAdapter();
        this.setAdapter(adapter);
        setLayoutManager();
    }

    public class YourReviewAdapter extends Adapter {

        private YourReviewAdapter() {
        }

        @Override
        public int getItemCount() {
            return objectList.size();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = layoutInflator.inflate(R.layout.rate_your_exp_product_row_layout, viewGroup, false);
            return new NextProViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            NextProViewHolder nextProViewHolder = (NextProViewHolder) viewHolder;
            // Every element must be a RateExpNextProduct, else the cast throws. An empty XL image
            // list gives no image URL.
            RateExpNextProduct rateExpNextProduct = (RateExpNextProduct) objectList.get(i);
            final String imageStrToShow = rateExpNextProduct.getImage().getXL().isEmpty() ? null : rateExpNextProduct.getImage().getXL().get(0);
            final String productTitleToShow = rateExpNextProduct.getProductTitle();
            nextProViewHolder.cardViewNextItem.setVisibility(View.VISIBLE);

            ImageUtil.getInstance().loadImage(ImageUtil.getInstance().getRequestManager(YourReviewRecyclerView.this), imageStrToShow, nextProViewHolder.imgViewToShow);
            nextProViewHolder.txtNextItemTitle.setText(TextUtils.isEmpty(productTitleToShow) ? "" : productTitleToShow);

            // The listener is replaced on every bind, so a recycled bar reports the product of its
            // current row.
            nextProViewHolder.ratingBarNextItem.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // setRating(0) below fires this listener again with 0, which this check
                    // ignores, so each rating is reported once.
                    if (rating > 0) {
                        // Values are read from the bound product when the rating changes, not
                        // reused from those taken at bind time.
                        final String imageStr = rateExpNextProduct.getImage().getXL().isEmpty() ? null : rateExpNextProduct.getImage().getXL().get(0);
                        final String productTitle = rateExpNextProduct.getProductTitle();
                        final String productId = rateExpNextProduct.getProductId();
                        final String orderId = rateExpNextProduct.getOrderId();

                        if (getYourReviewCallback() != null) {
                            // The cast drops the fraction, so a rating of 3.5 is sent as 3.
                            getYourReviewCallback().onRatingBarClick(imageStr, productTitle, productId, orderId, (int) rating);
                        }
                        // Reset so the row can be rated again
                        ratingBar.setRating(0);
                    }
                }
            });
        }
    }

    public static class NextProViewHolder extends ViewHolder {
        public CardView cardViewNextItem;
        public ImageView imgViewToShow;
        public AppCompatTextView txtNextItemTitle;
        public RatingBar ratingBarNextItem;

        public NextProViewHolder(View nextProItemView) {
            super(nextProItemView);
            // Views are looked up once per inflated row here, so binding does no lookups.
            cardViewNextItem = nextProItemView.findViewById(R.id.cardViewNextItem);
            imgViewToShow = nextProItemView.findViewById(R.id.imgViewToShow);
            txtNextItemTitle = nextProItemView.findViewById(R.id.txtNextItemTitle);
            ratingBarNextItem = nextProItemView.findViewById(R.id.ratingBarNextItem);
        }
    }

    public YourReviewCallback getYourReviewCallback() {
        return yourReviewCallback;
    }

    public void setYourReviewCallback(YourReviewCallback yourReviewCallback) {
        this.yourReviewCallback = yourReviewCallback;
    }

    /**
     * Receives the image URL, which is null when the product has no XL image.
     */
    public interface YourReviewCallback {
        void onRatingBarClick(String imageUrl, String productTitle, String productId, String orderId, int rating);
    }
}
