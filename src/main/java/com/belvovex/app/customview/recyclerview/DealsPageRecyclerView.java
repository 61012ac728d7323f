/*
 * Shows the product cards of one deals section, pulling the count and each product on demand from
 * the DealsDataProvider singleton keyed by the section id, so the view keeps no product list of
 * its own. initAdapter builds the adapter. setSectionId and setProductClickListener can be called
 * before or after it, because the adapter reads both fields at bind or click time. Each bind sets
 * the title, image, wishlist and cart icons, sold-out state, prices, discount, shipping label and
 * deal badge. Taps on the card, the icons and the buy button go to the ProductClickListener.
 */
package com.belvovex.app.customview.recyclerview;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.belvovex.core.preferences.CurationPrefs;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.app.R;
import com.belvovex.app.cache.cart.CartCache;
import com.belvovex.app.cache.wishlist.WishlistCache;
import com.belvovex.app.data.DealsDataProvider;
import com.belvovex.app.mobileutils.AppLogger;
import com.belvovex.app.mobileutils.AppSettings;
import com.belvovex.app.mobileutils.DrawableHelper;
import com.belvovex.app.mobileutils.SQApplication;

import java.util.ArrayList;
import java.util.List;

public class DealsPageRecyclerView extends BaseRecyclerView {

    private DealsAdapter adapter;
    private Context context;
    /**
     * Key for every DealsDataProvider lookup in the adapter. It is read on each count, bind and
     * click, so a new value takes effect after the next notifyDataChanged without a new adapter.
     */
    private String sectionId = null;


    public DealsPageRecyclerView(Context context) {
        super(context);
        this.context = context;
    }

    public DealsPageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
    }

    public DealsPageRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }


    @Override
    public List<Object> getData() {
        // Returns null because the products stay in DealsDataProvider; callers of getData must
        // handle null for this view.
        return null;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    /**
     * Callbacks for taps on a card, its wishlist icon, its cart icon and its buy button; each
     * receives the Product bound to the tapped row.
     */
    public interface ProductClickListener {
        void onItemClick(View view, ArrayList<Product> products, Product model, int position);

        void onWishListClick(Product model);

        void onCartClick(Product model);

        void onBuyClick(Product model);
    }

    private ProductClickListener productClickListener;

    public void setProductClickListener(ProductClickListener productClickListener) {
        this.productClickListener = productClickListener;
    }

    /**
     * Does nothing until initAdapter has created the adapter.
     */
    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * AppSettings is refreshed before the adapter exists, since each bind reads
     * AppSettings.addToCartEnabled to label the buy button. Each call replaces the adapter, so all
     * rows are bound again from DealsDataProvider.
     */
    public void initAdapter() {
        AppSettings.getInstance().refresh();
        adapter = new DealsAdapter(context);
        setAdapter(adapter);
    }

    private class DealsAdapter extends RecyclerView.Adapter {
        private Context context;

        public DealsAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            // Row count comes straight from DealsDataProvider for the current section, so the
            // positions later passed to getProduct stay within that count.
            return DealsDataProvider.getInstance().getProductCount(getSectionId());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            ProductViewHolder mViewHolder = null;
            // Any exception while inflating or looking up the views is logged, and null is
            // returned in place of a holder.
            try {
                view = LayoutInflater.from(context).inflate(R.layout.product_grid_item_layout, parent, false);
                mViewHolder = new ProductViewHolder(view);
                mViewHolder.itemParent = (RelativeLayout) view.findViewById(R.id.item_parent);
                mViewHolder.image = (NetworkImageView) view.findViewById(R.id.niv_list_image);
                mViewHolder.title = (TextView) view.findViewById(R.id.tv_item_tittle);
                mViewHolder.startingPrice = (TextView) view.findViewById(R.id.tv_starting_price);
                mViewHolder.linedPrice = (TextView) view.findViewById(R.id.tv_lined_price);
                mViewHolder.buyNowButton = (AppCompatButton) view.findViewById(R.id.bt_buy_now);
                mViewHolder.discountText = (TextView) view.findViewById(R.id.discount_text);
                mViewHolder.wishlistIcon = (ImageView) view.findViewById(R.id.iv_add_to_wishlist);
                mViewHolder.cartIcon = (ImageView) view.findViewById(R.id.iv_add_to_cart);
                mViewHolder.wowDealText = (TextView) view.findViewById(R.id.wowDealSectionParent);
                mViewHolder.soldOutText = (TextView) view.findViewById(R.id.txt_sold_out);
                mViewHolder.buyNowLayout = (LinearLayout) view.findViewById(R.id.ll_buy_now);
                mViewHolder.shippingCountryPrice = (TextView) view.findViewById(R.id.shippingCountryPrice);
            } catch (Exception e) {
                AppLogger.logException("Exception while inflating Deals Page in View Pager", e);
                mViewHolder = null;
            }
            return mViewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // The product is looked up by section and position on every bind. Its first image URL
            // is used, so each product needs at least one image entry.
            final Product product = DealsDataProvider.getInstance().getProduct(getSectionId(), position);
            final ProductViewHolder viewHolder = (ProductViewHolder) holder;
            viewHolder.title.setText(product.getTitle());
            viewHolder.image.setImageUrl((String) product.getImages().get(0), ((SQApplication) context.getApplicationContext()).getImageLoader());
            // explicit states 1-3 win; otherwise fall back to the locally cached wishlist
            switch (product.getWishlistState()) {
                case 1:
                    viewHolder.wishlistIcon.setImageResource(R.drawable.ic_wishlist);
                    break;
                case 2:
                    viewHolder.wishlistIcon.setImageResource(R.drawable.red_heart);
                    break;
                case 3:
                    viewHolder.wishlistIcon.setImageResource(R.drawable.ic_wishlist_outline);
                    break;
                default:
                    // With no explicit state, the heart is red only if the wishlist cache holds
                    // this product. The lookup uses the id parsed as a long, so ids must be
                    // numeric strings.
                    if (WishlistCache.getInstance().getItem(Long.parseLong(product.getId())) != null) {
                        viewHolder.wishlistIcon.setImageResource(R.drawable.red_heart);
                    } else {
                        viewHolder.wishlistIcon.setImageResource(R.drawable.ic_wishlist_outline);
                    }
                    break;
            }

            // explicit states 1-3 win; otherwise fall back to the locally cached cart
            switch (product.getCartState()) {
                case 1:
                    viewHolder.cartIcon.setImageResource(R.drawable.ic_shopping_cart_green);
                    setImageAlphaCompat(255, viewHolder.cartIcon);
                    viewHolder.cartIcon.setEnabled(true);
                    break;
                case 2:
                    viewHolder.cartIcon.setImageResource(R.drawable.ic_cart_outline);
                    setImageAlphaCompat(255, viewHolder.cartIcon);
                    viewHolder.cartIcon.setEnabled(true);
                    break;
                // State 3 dims the icon to alpha 100 of 255 and disables it, so taps on it do not
                // reach the click listener.
                case 3:
                    viewHolder.cartIcon.setImageResource(R.drawable.ic_cart_outline);
                    setImageAlphaCompat(100, viewHolder.cartIcon);
                    viewHolder.cartIcon.setEnabled(false);
                    break;
                default:
                    // Alpha and enabled are reset here because holders are recycled; a row last
                    // bound in state 3 would otherwise stay dimmed and disabled.
                    setImageAlphaCompat(255, viewHolder.cartIcon);
                    viewHolder.cartIcon.setEnabled(true);
                    // The product counts as in the cart if its offer id is either in the cart or
                    // among the pending offers.
                    if (CartCache.getInstance().containsOffer(product.getOfferId()) || CartCache.getInstance().containsPendingOffer(product.getOfferId())) {
                        viewHolder.cartIcon.setImageResource(R.drawable.ic_shopping_cart_green);
                    } else {
                        viewHolder.cartIcon.setImageResource(R.drawable.ic_cart_outline);
                    }
                    break;
            }

            // The click hands over the image view, the whole product list of the section, and the
            // position captured at bind time.
            viewHolder.itemParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (productClickListener != null) {
                        productClickListener.onItemClick(viewHolder.image, DealsDataProvider.getInstance().getProducts(getSectionId()), product, position);
                    }
                }
            });
            // Only the label follows the add-to-cart switch; both labels lead to onBuyClick.
            if (AppSettings.addToCartEnabled) {
                viewHolder.buyNowButton.setText(R.string.add_to_cart);
            } else {
                viewHolder.buyNowButton.setText(R.string.buy_now);
            }
            viewHolder.buyNowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (productClickListener != null) {
                        productClickListener.onBuyClick(product);
                    }
                }
            });
            // A price of 0 or a missing offer id marks the product sold out. The prices become
            // INVISIBLE so they keep their space, while the buy row is removed with GONE.
            if (product.getPrice() == 0 || TextUtils.isEmpty(product.getOfferId())) {
                viewHolder.soldOutText.setVisibility(View.VISIBLE);
                viewHolder.startingPrice.setVisibility(View.INVISIBLE);
                viewHolder.linedPrice.setVisibility(View.INVISIBLE);
                viewHolder.buyNowLayout.setVisibility(View.GONE);
            } else {
                viewHolder.soldOutText.setVisibility(View.GONE);
                viewHolder.startingPrice.setVisibility(View.VISIBLE);
                viewHolder.linedPrice.setVisibility(View.VISIBLE);
                viewHolder.buyNowLayout.setVisibility(View.VISIBLE);
            }
            // An empty discount counts as 0; any other value must parse as a long.
            long discount = 0;
            if (!TextUtils.isEmpty(product.getDiscount()))
                discount = Long.parseLong(product.getDiscount());
            // Only a discount from 1 to 99 is shown: "25" produces the discount text built from
            // 25, while 0 or 100 hides it. This runs after the sold-out branch, so it sets the
            // final visibility of the struck-through price.
            final boolean visible = discount > 0 && discount < 100;
            viewHolder.startingPrice.setText(product.getFormattedPrice());
            viewHolder.linedPrice.setText(product.getFormattedMarketPrice());
            // The strike-through flag is ORed in, so the other paint flags already on the view are
            // kept.
            viewHolder.linedPrice.setPaintFlags(viewHolder.linedPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            if (visible) {
                viewHolder.discountText.setVisibility(View.VISIBLE);
                viewHolder.discountText.setText(context.getString(R.string.price_discount_off, String.valueOf(discount)));
                viewHolder.linedPrice.setVisibility(View.VISIBLE);
            } else {
                viewHolder.discountText.setVisibility(View.INVISIBLE);
                viewHolder.linedPrice.setVisibility(View.INVISIBLE);
            }
            bindShippingInfo(viewHolder.shippingCountryPrice, product.getPrice(), viewHolder.startingPrice);
            if (product.getWowDeal()==1) {
                String wowDealString = context.getString(R.string.wow_deals);
                SpannableString wowDeal = new SpannableString(wowDealString);
                // Bold runs from the first line break to the end of the string, so the wow_deals
                // text needs a line break; without one, indexOf returns -1.
                int starIndex = wowDealString.indexOf("\n");
                wowDeal.setSpan(new StyleSpan(Typeface.BOLD),starIndex, wowDealString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.wowDealText.setText(wowDeal);
                viewHolder.wowDealText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.wowDealText.setVisibility(View.GONE);
            }
            viewHolder.wishlistIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (productClickListener != null) {
                        productClickListener.onWishListClick(product);
                    }
                }
            });
            viewHolder.cartIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    productClickListener.onCartClick(product);
                }
            });
            viewHolder.buyNowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    productClickListener.onBuyClick(product);
                }
            });
        }

        /**
         * Reads the stored shipping country. With none set, the price keeps the sort_text color
         * and the label is hidden. Otherwise the price turns blue and the label shows the passed
         * amount, formatted by DrawableHelper. The bind passes the product price as that amount.
         */
        private void bindShippingInfo(TextView shippingCountryPrice, double freeShippingLimit, TextView startingPrice) {
            String shippingCountry = CurationPrefs.getString(context, "appShippingCountry", "");
            int priceTextColor = TextUtils.isEmpty(shippingCountry) ? R.color.sort_text : R.color.blue_color;
            startingPrice.setTextColor(getResources().getColor(priceTextColor));
            if (TextUtils.isEmpty(shippingCountry)) {
                shippingCountryPrice.setVisibility(View.GONE);
            } else {
                shippingCountryPrice.setText(DrawableHelper.formatPrice(freeShippingLimit));
                shippingCountryPrice.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fields are filled by onCreateViewHolder, not by the constructor, so a holder is only usable
     * once that method has returned it.
     */
    private static class ProductViewHolder extends RecyclerView.ViewHolder {

        public TextView shippingCountryPrice;
        public LinearLayout buyNowLayout;
        public TextView soldOutText;
        public RelativeLayout itemParent;
        public NetworkImageView image;
        public TextView title;
        public TextView startingPrice;
        public TextView linedPrice;
        public AppCompatButton buyNowButton;
        public TextView discountText;
        public ImageView wishlistIcon;
        public ImageView cartIcon;
        public TextView wowDealText;

        public ProductViewHolder(View itemView) {
            super(itemView);

        }

    }

    /**
     * ImageView.setImageAlpha exists from Jelly Bean on; earlier versions fall back to
     * setAlpha(int). Both take a value from 0 to 255.
     */
    private void setImageAlphaCompat(int alpha,  ImageView dest) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            dest.setAlpha(alpha);
        } else {
            dest.setImageAlpha(alpha);
        }
    }
}
