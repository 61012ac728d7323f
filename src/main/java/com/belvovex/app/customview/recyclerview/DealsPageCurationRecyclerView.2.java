package com.belvovex.app.customview.recyclerview;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import com.belvovex.app.R;
import com.belvovex.app.customview.flowlayout.FlowLayout;
import com.belvovex.app.customview.numberpickerview.NumberPickerView;
import com.belvovex.app.module.curation.DealCurationBaseRow;
import com.belvovex.businesslayer.utils.Utility;

import java.util.ArrayList;

/**
 * Hosts the deals curation rows. The public pageType, title, subType and screenName start null and
 * are read by collection carousel holders at creation time. Context must be set before an adapter
 * is created.
 */
public class DealsPageCurationRecyclerView extends RecyclerView {

	/**
	 * Must be set before the first CollectionsCarousalViewHolder is constructed. Holders built
	 * earlier receive null.
	 */
	public String pageType = null;
	public String title = null;
	public String subType = null;
	public String screenName = null;
	public Context context;

	public static class AdvertisementBannerViewHolder extends RecyclerView.ViewHolder {
		public ImageView advertisementBannerImageView = null;
		/**
		 * A plain int that defaults to 0 and is never set by the constructor. It holds whatever
		 * the binder last stored, not RecyclerView's current adapter position.
		 */
		public int position;

		public AdvertisementBannerViewHolder(final View itemView) {
			super(itemView);
			this.advertisementBannerImageView = (ImageView) itemView.findViewById(R.id.NetworkImageView_AdvertisementBannerImage);
		}

	}

	public static class FloatingTagsViewHolder extends RecyclerView.ViewHolder {
		public FlowLayout flowLayout = null;
		public TextView campaignNameTextView = null;
		public int position;

		public FloatingTagsViewHolder(final View itemView) {
			super(itemView);
			this.flowLayout = (FlowLayout) itemView.findViewById(R.id.FlowLayout_FloatingTags);
			this.campaignNameTextView = (TextView) itemView.findViewById(R.id.TextView_FloatingText_CampaignNameText);
		}

	}

	public static class SortViewHolder extends RecyclerView.ViewHolder {
		public TextView showingResultTextView = null;
		public ImageView sortImageView = null;
		public ImageView listImageView = null;
		public ImageView gridImageView = null;
		public int position;

		public SortViewHolder(final View itemView) {
			super(itemView);
			this.sortImageView = (ImageView) itemView.findViewById(R.id.ImageView_SortList);
			this.listImageView = (ImageView) itemView.findViewById(R.id.ImageView_ViewListMode);
			this.gridImageView = (ImageView) itemView.findViewById(R.id.ImageView_ViewGridMode);
			this.showingResultTextView = (TextView) itemView.findViewById(R.id.TextView_ShowingResults);
		}

	}

	/**
	 * Adds nothing to UnitViewHolder. The separate type only tells grid holders apart from list
	 * holders.
	 */
	public static class UnitGridViewHolder extends UnitViewHolder {

		public UnitGridViewHolder(final View itemView, final int viewType) {
			super(itemView, viewType);
		}

	}

	public static class UnitListViewHolder extends UnitViewHolder {

		public UnitListViewHolder(final View itemView, final int viewType) {
			super(itemView, viewType);
		}

	}

	/**
	 * Shared by the grid and list unit layouts. findViewById returns null for an id the inflated
	 * layout lacks, and a cast of null succeeds, so any of these fields can be null. Check a field
	 * before using it.
	 */
	public static class UnitViewHolder extends RecyclerView.ViewHolder {

		/**
		 * Defaults to 0 until the binder assigns it. After items are inserted or removed it can
		 * disagree with getAdapterPosition().
		 */
		public int position;
		public TextView soldOutTextView = null;
		public TextView inStockTextView = null;
		public CardView cvCard =null ;
		public ProgressBar progressBar = null;
		public ImageView itemImage = null;
		public ImageView badgeImage = null;
		public AppCompatTextView itemHeader = null;
		public TextView itemPrice = null;
		public TextView itemCutoffPrice = null;
		public AppCompatButton actionBuyNow = null;
		public TextView itemDiscount = null;
		public ImageView actionImageAddToWishList = null;
		public ImageView actionImageAddToCart = null;
		public TextView txtSoldOutView = null ;
		public LinearLayout productBuyLayout=null;
		public TextView shippingCountryPrice = null;
		public TextView sellingPoints = null;
		public CardView itemParent = null;
		public FrameLayout addToWishListRelativeLayout = null;
		public FrameLayout addToCartRelativeLayout = null;
		public RelativeLayout cartLayout = null;
		public RatingBar productRatingView = null;
		public RelativeLayout ratingRelativeLayout = null;
		public TextView ratingCountTextView = null;
		public TextView bundleText = null;
		public NumberPickerView numberPickerView = null;
		public AppCompatTextView tvFreeShippingCuration;
		public AppCompatTextView tvWaffarPromoInlineCuration;
        public ImageView agsBadeImageView = null;
		public LinearLayout couponCodeLL = null;
		public LinearLayout couponTextLL = null;
		public AppCompatTextView coupon_code_tv = null;
		public AppCompatTextView coupon_discount_tv = null;


		/**
		 * Private, but the nested UnitGridViewHolder and UnitListViewHolder can still call it
		 * because they share the top-level class. Moving either subclass out of this file would
		 * break that access.
		 */
		private UnitViewHolder(final View itemView, final int viewType) {
			super(itemView);

			this.cvCard = (CardView) itemView.findViewById(R.id.cvCard);
			this.progressBar = (ProgressBar) itemView.findViewById(R.id.progress_soldOutCompletion);
			this.itemImage = (ImageView) itemView.findViewById(R.id.niv_list_image);
			this.badgeImage = (ImageView) itemView.findViewById(R.id.niv_badge_image);
			this.itemHeader = (AppCompatTextView) itemView.findViewById(R.id.tv_item_tittle);
			this.itemPrice = (TextView) itemView.findViewById(R.id.tv_starting_price);
			this.itemCutoffPrice = (TextView) itemView.findViewById(R.id.tv_lined_price);
			this.actionBuyNow = (AppCompatButton) itemView.findViewById(R.id.bt_buy_now);
			this.itemDiscount = (TextView) itemView.findViewById(R.id.discount_text);
			this.actionImageAddToWishList = (ImageView) itemView.findViewById(R.id.iv_add_to_wishlist);
			this.actionImageAddToCart = (ImageView) itemView.findViewById(R.id.iv_add_to_cart);
			this.txtSoldOutView = (TextView) itemView.findViewById(R.id.txt_sold_out);
			this.productBuyLayout = (LinearLayout) itemView.findViewById(R.id.ll_buy_now);
			this.shippingCountryPrice = (TextView) itemView.findViewById(R.id.shippingCountryPrice);
			this.sellingPoints = (TextView) itemView.findViewById(R.id.SellingPoints);
			this.soldOutTextView = (TextView) itemView.findViewById(R.id.tv_sold_percentage);
			// Same id as cvCard, so itemParent and cvCard always refer to the same view.
			this.itemParent = (CardView) itemView.findViewById(R.id.cvCard);
			this.addToWishListRelativeLayout = (FrameLayout) itemView.findViewById(R.id.rl_add_to_wish_list);
			this.addToCartRelativeLayout = (FrameLayout) itemView.findViewById(R.id.rl_add_to_cart);
			this.cartLayout = (RelativeLayout) itemView.findViewById(R.id.rl_cart_layout);
			this.productRatingView = (RatingBar) itemView.findViewById(R.id.ratingBar);
			this.ratingCountTextView = (TextView) itemView.findViewById(R.id.rating_text_view);
			this.ratingRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.rating_relative_layout);
			this.bundleText = (TextView) itemView.findViewById(R.id.bundle_text);
			this.numberPickerView = (NumberPickerView) itemView.findViewById(R.id.NumberPickerView);
			this.tvFreeShippingCuration = (AppCompatTextView) itemView.findViewById(R.id.tvFreeShippingCuration);
			this.tvWaffarPromoInlineCuration = (AppCompatTextView) itemView.findViewById(R.id.tvWaffarPromoInlineCuration);
            this.agsBadeImageView = (ImageView) itemView.findViewById(R.id.ivAgsBadge);
			this.inStockTextView = (TextView) itemView.findViewById(R.id.InStock_TextView);
			this.couponCodeLL = (LinearLayout) itemView.findViewById(R.id.couponCodeLL);
			this.couponTextLL = (LinearLayout) itemView.findViewById(R.id.couponTextLL);
			this.coupon_code_tv = (AppCompatTextView) itemView.findViewById(R.id.coupon_code_tv);
			this.coupon_discount_tv = (AppCompatTextView) itemView.findViewById(R.id.coupon_discount_tv);

		}

	}

	public static class CampaignCountDownViewHolder extends RecyclerView.ViewHolder {
		public TextView campaignTextView = null;
		public ImageView campaignImageView = null;
		public int position;

		public CampaignCountDownViewHolder(final View itemView) {
			super(itemView);
			this.campaignTextView = (TextView) itemView.findViewById(R.id.TextView_Campaign_Countdown);
			this.campaignImageView = (ImageView) itemView.findViewById(R.id.ImageView_CountDown);
		}

	}

	public static class TagsCarousalViewHolder extends RecyclerView.ViewHolder {
		public CurationTagsCarousalRecyclerView tagsCarousalRecyclerView = null;
		public int position;

		public TagsCarousalViewHolder(final View itemView) {
			super(itemView);
			this.tagsCarousalRecyclerView = (CurationTagsCarousalRecyclerView) itemView.findViewById(R.id.TagsCarousal_RecyclerView);
		}

	}

	public static class SingleTagViewHolder extends RecyclerView.ViewHolder {
		public CardView mainLayout = null;
		public TextView tagTitle = null;
		public ImageView tagNetworkImageView = null;
		public int position;

		public SingleTagViewHolder(final View itemView) {
			super(itemView);
			// The cast, not the id name, sets the required type: the view with this id must be a
			// CardView. The same holds for the RelativeLayout and FrameLayout casts on similar ids
			// below.
			this.mainLayout = (CardView) itemView.findViewById(R.id.LinearLayout_SingleTag_MainLayout);
			this.tagTitle = (TextView) itemView.findViewById(R.id.TextView_SingleTag_Label);
			this.tagNetworkImageView = (ImageView) itemView.findViewById(R.id.NetworkImageView_SingleTag_Image);
		}

	}

	public static class TagRowViewHolder extends RecyclerView.ViewHolder {
		public RelativeLayout mainLayout = null;
		public TextView tagTitle = null;
		public int position;

		public TagRowViewHolder(final View itemView) {
			super(itemView);
			this.mainLayout = (RelativeLayout) itemView.findViewById(R.id.LinearLayout_Tag_MainLayout);
			this.tagTitle = (TextView) itemView.findViewById(R.id.TextView_Tag_Title);
		}

	}

	/**
	 * Inner, not static, because the constructor reads the enclosing view's fields. It can only be
	 * created through a DealsPageCurationRecyclerView instance.
	 */
	public class CollectionsCarousalViewHolder extends RecyclerView.ViewHolder {
		public CollectionCarousalRecyclerView collectionCarousalRecyclerView = null;
		public int position;

		public CollectionsCarousalViewHolder(final View itemView) {
			super(itemView);
			this.collectionCarousalRecyclerView = (CollectionCarousalRecyclerView) itemView.findViewById(R.id.CollectionCarousal_RecyclerView);
			// Runs once, when the holder is built, so the outer pageType, subType, title and
			// screenName must already be set by then. Strings are immutable, so reassigning those
			// fields later does not reach holders that already exist. Note that title is passed
			// third and subType second, unlike the declaration order.
			this.collectionCarousalRecyclerView.setPageAndSubType(DealsPageCurationRecyclerView.this.pageType, DealsPageCurationRecyclerView.this.subType, DealsPageCurationRecyclerView.this.title, DealsPageCurationRecyclerView.this.screenName);
		}

	}

	public static class FeaturedIUnitsCarousalViewHolder extends RecyclerView.ViewHolder {
		public SellProductRecyclerView horizontalSectionRecyclerView = null;
		public int position;
		public TextView campaignNameTextView = null;
		public TextView viewMoreTextView = null;

		public FeaturedIUnitsCarousalViewHolder(final View itemView) {
			super(itemView);
			// The cast requires the view with this id to be a SellProductRecyclerView or a
			// subclass.
			this.horizontalSectionRecyclerView = (SellProductRecyclerView) itemView.findViewById(R.id.Units_RecyclerView);
			this.campaignNameTextView = (TextView) itemView.findViewById(R.id.TextView_FeaturedUnitsCarousal_CampaignNameText);
			this.viewMoreTextView = (TextView) itemView.findViewById(R.id.TextView_FeaturedUnitsCarousal_ViewMoreText);
		}

	}

	public static class FeaturedIUnitsGridViewHolder extends RecyclerView.ViewHolder {
		public ImageView unitNetworkImageView1 = null;
		public ImageView unitNetworkImageView2 = null;
		public ImageView unitNetworkImageView3 = null;
		public TextView unitTitle1 = null;
		public TextView unitTitle2 = null;
		public TextView unitTitle3 = null;
		public TextView campaignNameTextView = null;
		public TextView viewMoreTextView = null;
		public int position;

		public FeaturedIUnitsGridViewHolder(final View itemView) {
			super(itemView);
			this.unitNetworkImageView1 = (ImageView) itemView.findViewById(R.id.NetworkImageView_FeaturedUnitsGrid_Image1);
			this.unitNetworkImageView2 = (ImageView) itemView.findViewById(R.id.NetworkImageView_FeaturedUnitsGrid_Image2);
			this.unitNetworkImageView3 = (ImageView) itemView.findViewById(R.id.NetworkImageView_FeaturedUnitsGrid_Image3);
			// These ids are cast to TextView, so the layout must use TextViews for them despite
			// the id prefix.
			this.unitTitle1 = (TextView) itemView.findViewById(R.id.NetworkImageView_FeaturedUnitsGrid_Label1);
			this.unitTitle2 = (TextView) itemView.findViewById(R.id.NetworkImageView_FeaturedUnitsGrid_Label2);
			this.unitTitle3 = (TextView) itemView.findViewById(R.id.NetworkImageView_FeaturedUnitsGrid_Label3);
			this.campaignNameTextView = (TextView) itemView.findViewById(R.id.TextView_FeaturedUnitsGrid_CampaignNameText);
			this.viewMoreTextView = (TextView) itemView.findViewById(R.id.TextView_FeaturedUnitsGrid_ViewMoreText);
		}

	}

	public static class FeaturedTagsGridViewHolder extends RecyclerView.ViewHolder {
		public ImageView tagNetworkImageView1 = null;
		public ImageView tagNetworkImageView2 = null;
		public ImageView tagNetworkImageView3 = null;
		public TextView tagTitle1 = null;
		public TextView tagTitle2 = null;
		public TextView tagTitle3 = null;
		public TextView campaignNameTextView = null;
		public TextView viewMoreTextView = null;
		public int position;

		public FeaturedTagsGridViewHolder(final View itemView) {
			super(itemView);
			this.tagNetworkImageView1 = (ImageView) itemView.findViewById(R.id.NetworkImageView_FeaturedTagsGrid_Image1);
			this.tagNetworkImageView2 = (ImageView) itemView.findViewById(R.id.NetworkImageView_FeaturedTagsGrid_Image2);
			this.tagNetworkImageView3 = (ImageView) itemView.findViewById(R.id.NetworkImageView_FeaturedTagsGrid_Image3);
			this.tagTitle1 = (TextView) itemView.findViewById(R.id.TextView_FeaturedTagsGrid_Label1);
			this.tagTitle2 = (TextView) itemView.findViewById(R.id.TextView_FeaturedTagsGrid_Label2);
			this.tagTitle3 = (TextView) itemView.findViewById(R.id.TextView_FeaturedTagsGrid_Label3);
			this.campaignNameTextView = (TextView) itemView.findViewById(R.id.TextView_FeaturedTagsGrid_CampaignNameText);
			this.viewMoreTextView = (TextView) itemView.findViewById(R.id.TextView_FeaturedTagsGrid_ViewMoreText);
		}

	}

	/**
	 * Has no position field, so the binder cannot store an index on this holder.
	 */
	public static class ProductsGridViewHolder extends RecyclerView.ViewHolder {
		public ImageView productImage = null;
		public TextView productPrice = null;
		public TextView productPriceStrike = null;
		public TextView campaignName = null;
		public TextView viewMore = null;
		public RelativeLayout productGridMainLayout = null;
		public FrameLayout rlCampaignName = null;

		public ProductsGridViewHolder(final View itemView) {
			super(itemView);
			this.productGridMainLayout = (RelativeLayout) itemView.findViewById(R.id.LinearLayout_Products_Grid_MainLayout);
			this.productImage = (ImageView) itemView.findViewById(R.id.NetworkImageView_Products_Grid_Image);
			this.productPrice = (TextView) itemView.findViewById(R.id.TextView_Price_Label);
			this.productPriceStrike = (TextView) itemView.findViewById(R.id.TextView_Price_Strike_Label);
			this.campaignName = (TextView) itemView.findViewById(R.id.TextView_CampaignNameText);
			this.viewMore = (TextView) itemView.findViewById(R.id.TextView_ViewMoreText);
			this.rlCampaignName = (FrameLayout) itemView.findViewById(R.id.rl_campaign_name);
		}

	}

	public static class CampaignGridViewHolder extends RecyclerView.ViewHolder {
		public ImageView imageView = null;
		public TextView titleTextView = null;
		public FrameLayout mainLayout = null;
		public int position;

		public CampaignGridViewHolder(final View itemView) {
			super(itemView);
			this.imageView = (ImageView) itemView.findViewById(R.id.NetworkImageView_CampaignGrid_Image);
			this.titleTextView = (TextView) itemView.findViewById(R.id.TextView_CampaignGrid_Label);
			this.mainLayout = (FrameLayout) itemView.findViewById(R.id.LinearLayout_CampaignGrid_MainLayout);
		}

	}

	public static class WideCampaignViewHolder extends RecyclerView.ViewHolder {
		public ImageView campaignNetworkImageView = null;
		public TextView campaignTitleTextView = null;
		public CardView mainLayout = null;

		public int position;

		public WideCampaignViewHolder(final View itemView) {
			super(itemView);
			this.campaignNetworkImageView = (ImageView) itemView.findViewById(R.id.NetworkImageView_Campaign_Image);
			this.campaignTitleTextView = (TextView) itemView.findViewById(R.id.TextView_Campaign_Title);
			this.mainLayout = (CardView) itemView.findViewById(R.id.LinearLayout_SmallCampaign_MainLayout);
		}

	}
	/**
	 * Looks up the same ids, with the same view types, as WideCampaignViewHolder. Any layout
	 * inflated for either holder must declare those ids with these classes, or the casts throw
	 * ClassCastException.
	 */
	public static class SmallCampaignViewHolder extends RecyclerView.ViewHolder {
		public ImageView campaignNetworkImageView = null;
		public TextView campaignTitleTextView = null;
		public CardView mainLayout = null;
		public int position;

		public SmallCampaignViewHolder(final View itemView) {
			super(itemView);
			this.campaignNetworkImageView = (ImageView) itemView.findViewById(R.id.NetworkImageView_Campaign_Image);
			this.campaignTitleTextView = (TextView) itemView.findViewById(R.id.TextView_Campaign_Title);
			this.mainLayout = (CardView) itemView.findViewById(R.id.LinearLayout_SmallCampaign_MainLayout);
		}
	}

	public static class BigCampaignViewHolder extends RecyclerView.ViewHolder {
		public FrameLayout mainLayout = null;
		public ImageView campaignNetworkImageView = null;
		public TextView campaignTitleTextView = null;
		public TextView campaignCountdownTextView = null;
		public RelativeLayout campaignCountdownRelativeLayout = null;
		public int position;
		/**
		 * Starts null and is never created here. A CountDownTimer keeps ticking until cancel() or
		 * until it finishes, so a timer left on a recycled holder outlives its old binding.
		 */
		public CountDownTimer bigCampaignCountDownTimer = null;

		public BigCampaignViewHolder(final View itemView) {
			super(itemView);
			this.mainLayout = (FrameLayout) itemView.findViewById(R.id.LinearLayout_BigCampaign_MainLayout);
			// Shares the campaign image and title ids with the small and wide campaign holders.
			// The countdown views are looked up only here.
			this.campaignNetworkImageView = (ImageView) itemView.findViewById(R.id.NetworkImageView_Campaign_Image);
			this.campaignTitleTextView = (TextView) itemView.findViewById(R.id.TextView_Campaign_Title);
			this.campaignCountdownTextView = (TextView) itemView.findViewById(R.id.TextView_Campaign_Countdown);
			this.campaignCountdownRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.RelativeLayout_Campaign_Countdown);
		}

	}

	/**
	 * Inner, like CollectionsCarousalViewHolder, so each instance holds a reference to the
	 * enclosing view. It has no position field, unlike most holders here.
	 */
	public class RecIconCarousalViewHolder extends RecyclerView.ViewHolder {
		public TextView viewAllBtn = null;
		public HomeRecIconsCarousalRecyclerView recIconCarousalRecyclerView = null;
		public FrameLayout rlRecIconsSectionHeader = null;
		public TextView sectionTitleView = null;

		public RecIconCarousalViewHolder(final View itemView) {
			super(itemView);
			this.rlRecIconsSectionHeader = (FrameLayout) itemView.findViewById(R.id.rlRecIconsSectionHeader);
			this.recIconCarousalRecyclerView = (HomeRecIconsCarousalRecyclerView) itemView.findViewById(R.id.container_deal);
			this.sectionTitleView = (TextView) itemView.findViewById(R.id.tv_title);
			viewAllBtn = (TextView) itemView.findViewById(R.id.tv_viewall);
		}

	}

	/**
	 * Inner, so it can reach the enclosing view's context. An instance needs an enclosing
	 * DealsPageCurationRecyclerView.
	 */
	public class DealsCurationRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		public ArrayList<DealCurationBaseRow> dealCurationBaseRows;
		/**
		 * Field initializers run before the constructor body, so context must be assigned before
		 * the adapter is created. The two sizes are computed once here and do not follow later
		 * changes to context.
		 */
		public int eightDpInPixels = Utility.convertDpToPixels(DealsPageCurationRecyclerView.this.context, 8);
		public int fourDpInPixels = Utility.convertDpToPixels(DealsPageCurationRecyclerView.this.context, 4);

		/**
		 * Boxed so that null can mean "not set". Unboxing it while it is null throws
		 * NullPointerException.
		 */
		public Integer firstGridProductIndex = null;

		public DealsCurationRecyclerViewAdapter(final ArrayList<DealCurationBaseRow> dealCurationBaseRows) {
			super();
			// Keeps the caller's list by reference, not a copy. Changes made through either
			// reference are seen by the adapter, and RecyclerView needs a notify call after any
			// such change.
			this.dealCurationBaseRows = dealCurationBaseRows;
		}



	}
}
