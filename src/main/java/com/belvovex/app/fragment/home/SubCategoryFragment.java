/*
 * Builds a category landing screen out of stacked sections and keeps its best-seller row in step
 * with cart and wish-list changes. On first view creation it inflates the layout once, fills the
 * parent LinearLayout with six empty vertical placeholders tagged 0 to 5, and starts a
 * category-data request, plus a marketing-box request when a CMS name was passed. Every response
 * arrives in onComplete and is routed by its runtime type: category data leads to a best-seller
 * request and builds the featured-brand and explore-more sections, best-seller or product-list
 * data builds the best-seller row, and marketing data builds a banner carousel. Each section
 * replaces the placeholder at a fixed index, so a repeated response swaps that section instead of
 * stacking a second copy. Cart and wish-list observers registered in onCreate and removed in
 * onDestroy update product states in the last bound best-seller recycler.
 */
package com.belvovex.app.fragment.home;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.BestSellerResponseObject;
import com.belvovex.apimanager.response.CategoriesWithFeatureBrandResponseObject;
import com.belvovex.apimanager.response.ListResponseObject;
import com.belvovex.apimanager.response.MarketingResponseObject;
import com.belvovex.apimanager.response.NewCategoriesWithFeatureBrandResponseObject;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.categorieswithfeaturebrand.FeaturedBrands;
import com.belvovex.apimanager.response.categorieswithfeaturebrand.SubCategories;
import com.belvovex.apimanager.response.marketingsubresponse.A;
import com.belvovex.apimanager.response.marketingsubresponse.MarketingBox;
import com.belvovex.app.R;
import com.belvovex.app.activity.DealsCurationActivity;
import com.belvovex.app.activity.FashionActivity;
import com.belvovex.app.cache.VipHelper;
import com.belvovex.app.customview.dialog.SearchDialog;
import com.belvovex.app.customview.recyclerview.ExploreMoreRecyclerView;
import com.belvovex.app.customview.recyclerview.FeatureBrandRecyclerView;
import com.belvovex.app.customview.recyclerview.GenericRecyclerView;
import com.belvovex.app.customview.recyclerview.SellProductRecyclerView;
import com.belvovex.app.customview.viewpager.BannerCarousalViewPager;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.products.ProductListFragment;
import com.belvovex.app.manager.cart.CartManager;
import com.belvovex.app.manager.wishlist.WishListManager;
import com.belvovex.app.manager.wishlist.WishListObserver;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.BundleUtil;
import com.belvovex.app.mobileutils.FirebaseUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.ShareUtil;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.analytics.OmnitureHelper;
import com.belvovex.businesslayer.analytics.tracker.GtmTrackerObject;
import com.belvovex.businesslayer.analyticsRefactor.TrackObject;
import com.belvovex.businesslayer.analyticsRefactor.tracker.SouqAnalyticsTracker;
import com.belvovex.businesslayer.cart.CartObserver;
import com.belvovex.businesslayer.cart.CartWarrantyObserver;
import com.belvovex.businesslayer.model.request.ProductSearchParam;
import com.belvovex.businesslayer.module.SubHomeModule;
import com.belvovex.businesslayer.utils.AnalyticsTracker;
import com.belvovex.businesslayer.utils.GTM.GTMUtils;
import com.belvovex.businesslayer.utils.PreferenceHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubCategoryFragment extends BaseSouqFragment
		implements SellProductRecyclerView.OnSellProductListener, ExploreMoreRecyclerView.OnExploreMoreListener,
		FeatureBrandRecyclerView.OnFeatureBrandClickListener, BannerCarousalViewPager.OnMarketingBoxListener,
		CartObserver, CartWarrantyObserver, WishListObserver, View.OnClickListener {

	/**
	 * Tag passed with the CMS best-seller request; onError compares the callback tag with it to
	 * decide whether to fall back to the type-id based best-seller query.
	 */
	public static final int BEST_SELLER_CONSTANT = 4001;
	/**
	 * Child indexes in fragmentViewParent where each section replaces its placeholder; init
	 * creates indexes 0 to 5, so these must stay in that range, and indexes 0 and 5 are not filled
	 * by this class.
	 */
	public static final int MARKETING_BOX_SECTION = 1;
	public static final int BEST_SELLER_SECTION = 2;
	public static final int FEATURED_BRAND_SECTION = 3;
	public static final int EXPLORE_MORE_SECTION = 4;
	/**
	 * Inflated once and kept, so later onCreateView calls return the same view without running
	 * init or the data requests again.
	 */
	public View fragmentView;
	public LayoutInflater mLayoutInflater;
	/**
	 * Sub-categories from the latest category response; their type ids become typeIdType and the
	 * list feeds the explore-more section.
	 */
	public ArrayList<SubCategories> subCategoryList;
	/**
	 * Raw list from the category response, cast to FeaturedBrands elements when the brand section
	 * builds its view-all labels.
	 */
	public ArrayList featureBrandList;
	public LinearLayout fragmentViewParent;
	public String title;
	/**
	 * Comma-joined sub-category type ids built in setCategories, for example ids 12 and 40 give
	 * "12,40"; it stays null until category data arrives, so the fallback best-seller query and
	 * the best-seller view-all only see real ids after that.
	 */
	public String typeIdType = null;
	/**
	 * The best-seller recycler last bound or last clicked; changeCartState and changeState search
	 * only its data, so updates for products that are not in it change nothing on screen.
	 */
	public SellProductRecyclerView genericRecyclerView;
	/**
	 * Theme code handed to SearchDialog; init overwrites it according to the host activity type.
	 */
	public int theme = 5002;
	/**
	 * Remote-config flags read once in onCreate and passed on to best-seller requests and to the
	 * recycler.
	 */
	public boolean isBundleActiveOnApptimize;
	public boolean isFreeShippingOnApptimize;
	public boolean isIfdInclusiveOnApptimize;

	/**
	 * Argument bundle read by onCreate, onCreateView, setCategories and the tracking code, so its
	 * keys must match those getters: cat_id selects the category request, cat_cmsname enables the
	 * marketing request and cat_cmsid chooses the CMS best-seller request over the type-id
	 * fallback.
	 */
	public static Bundle params(String title, int id, String cms_name, String cms_id) {
		Bundle bundle = new Bundle();
		bundle.putString("cat_title", title);
		bundle.putInt("cat_id", id);
		bundle.putString("cat_cmsname", cms_name);
		bundle.putString("cat_cmsid", cms_id);

		return bundle;
	}

	/**
	 * Attaches the arguments from params and passes false to the base fragment's
	 * setIsSingleInstance; creating the fragment without this bundle leaves getArguments null for
	 * onCreate.
	 */
	public static SubCategoryFragment newInstance(Bundle bundle) {
		SubCategoryFragment fragment = new SubCategoryFragment();
		fragment.setArguments(bundle);
		fragment.setIsSingleInstance(false);
		return fragment;
	}

	@Override
	public HashMap<String, Object> getTrackingBaseMap() {
		HashMap<String, Object> map = super.getTrackingBaseMap();
		try {
			map.put("categoryname", title);
			Bundle bundle = getArguments();
			map = AppUtil.getCampaignData(bundle, map);
		} catch (Exception e) {
			SouqLog.d("Error during getTrackingBaseMap for SubCategoryFragment", e);
		}
		return map;
	}

	@Override
	public byte getDeepLinkPageId() {
		return 7;
	}

	@Override
	public int getToolbarMenu() {
		return R.menu.home_page_withoutsearch;
	}

	@Override
	public void onNetworkConnected() {

	}

	/**
	 * Gets the layout inflater used to inflate the section views
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for the section builders, which inflate into fragmentViewParent when responses
		// arrive, well after onCreateView's own inflater has been used.
		mLayoutInflater = (LayoutInflater) activity.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before any request starts because callApiForData, setCategories and
		// fetchBestSellerAlternative pass these flags on.
		callApptimizeVariables();
		setShowHamburgerMenu(true);

		// getArguments must be non-null here; without the bundle from params this line throws a
		// NullPointerException.
		title = getArguments().getString("cat_title");
		setToolbarTitle(title);

		// subscribe to wish list observer for updates
		WishListManager.getInstance().registerObserver(this);
		// subscribe to cart observer for updates
		CartManager.getInstance().registerObserver(this);
		// subscribe to cart warranty observer for updates
		CartManager.getInstance().registerCartWarrantyObserver(this);

		// Tracking is wrapped so an exception from the page-view or category tracking is logged
		// and does not stop fragment creation.
		try

		{
			AnalyticsTracker.trackCategoryPageView(activity, title,
					getArguments().getInt("cat_id"), getPageName(), getArguments(),
					BaseSouqFragment.isLoggedIn());
			categoryTracking();
		} catch (Exception e) {
			SouqLog.e("Error in tracking page view", e);
		}
	}

	/**
	 * Used to inflate the layout of section views
	 */
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The null check makes inflation, init and the initial requests happen once per fragment
		// instance; when the fragment comes back from the back stack, the earlier view with its
		// filled sections is reused.
		if (null == fragmentView) {
			fragmentView = inflater.inflate(R.layout.fragment_sub_category_layout, container, false);
			init(fragmentView);
			// The category response drives the best-seller request and the brand and explore-more
			// sections, so it is requested first.
			callApiForData(getArguments().getInt("cat_id"));
			String cms_name = getArguments().getString("cat_cmsname");
			// The marketing carousel is requested only when a non-empty CMS name was passed in the
			// arguments.
			if (!TextUtils.isEmpty(cms_name)) {
				SubHomeModule mod = new SubHomeModule();
				mod.getAllDataForMarketingBox(2, activity, this, cms_name);
			}
		}

		return fragmentView;
	}

	/**
	 * Copies the flags into primitive fields, so remote value changes after onCreate do not reach
	 * this instance.
	 */
	private void callApptimizeVariables() {
		isBundleActiveOnApptimize = FirebaseUtil.isBundleActive();
		isFreeShippingOnApptimize = FirebaseUtil.isFreeShippingOn();
		isIfdInclusiveOnApptimize = FirebaseUtil.isIfdInclusive();

	}

	/**
	 * Colours the search bar and picks the theme code by host activity type, routes clicks on the
	 * search field to onClick, and then creates the section placeholders.
	 */
	private void init(View view) {
		FrameLayout searchParent = (FrameLayout) view.findViewById(R.id.search_home_parent);
		if (activity instanceof FashionActivity) {
			searchParent.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_fashion_main));
			theme = 5004;
		} else {
			searchParent.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_souq_theme_blue));
			theme = 5002;

		}

		EditText searchEditText = (EditText) view.findViewById(R.id.search_home);
		searchEditText.setOnClickListener(this);

		fragmentViewParent = (LinearLayout) view.findViewById(R.id.parent_layout);
		fragmentViewParent.setOrientation(LinearLayout.VERTICAL);
		// placeholder containers, one per section index
		for (int i = 0; i <= 5; i++) {
			// Each builder removes and re-adds the child at its fixed index, so these placeholders
			// must exist before any response is handled; removing a missing index would fail.
			LinearLayout inflatedView = new LinearLayout(activity);
			inflatedView.setOrientation(LinearLayout.VERTICAL);
			inflatedView.setTag(i);
			fragmentViewParent.addView(inflatedView, i, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
	}

	private void callApiForData(int catId) {
		// The loader shown here is hidden again in onComplete or onError.
		showLoader();
		SubHomeModule mod = new SubHomeModule();
		mod.getNewFeatureData(catId, activity, this, -1);
	}

	@Override
	public void onShareCardClick(View view, Product product, int position) {
		// Captures the card view as a bitmap and saves it when one is produced; otherwise path
		// stays null and is passed as is to the share intent together with the text.
		ShareUtil shareUtil = new ShareUtil(activity);
		Bitmap bitmap = shareUtil.getBitmap(view);
		String path = null;
		if (bitmap != null) {
			path = shareUtil.saveImage(bitmap);
		}
		String productUrl = shareUtil.getProductUrl(product.getLink(), product.getLabel(), product.getIdItem());
		// Country code from preferences with an empty default, appended to "@souq", so a stored
		// value "xx" gives "@souqxx" and no stored value gives "@souq".
		String country = "@souq" + PreferenceHandler.getString(
				SQApplication.getSqApplicationContext(), "app_country", "");
		String message = activity.getResources().getString(R.string.share_vip, product.getLabel(),
				product.getOffer_price_formatted(), country, productUrl);
		shareUtil.createShareIntent(message, path, "");
	}

	@Override
	public void onWishListClick(SellProductRecyclerView recyclerView, View view, Product product, int position) {
		// Stored so that later wish-list callbacks through changeState update this same row.
		genericRecyclerView = recyclerView;
		WishListManager.getInstance().addToWishList(product, getPageName(),
				"BestSellers");

		// Refreshes the row right after the wish-list request is made.
		recyclerView.notifyDataSet();

	}

	@Override
	public void onAddCartClick(View view, GenericRecyclerView genericRecyclerView, Product product, int position) {
		// Stored so that cart callbacks through changeCartState update the row that was clicked.
		this.genericRecyclerView = (SellProductRecyclerView) genericRecyclerView;
		// When the offer sits in the warranty cache, it is removed from there instead of being
		// toggled through cartAddRemove.
		if (CartManager.getInstance().checkIfItemExistsInCartWarrantyCache(product.getOffer_id())) {
			CartManager.getInstance().removeItemWithDifferentWarrantiesFromWarrantyCache(getContext(), product);
		} else {
			CartManager.getInstance().cartAddRemove(activity, product, getPageName());
		}
	}

	@Override
	public void onMarketingBoxClick(View view, MarketingBox marketingBox, int position) {
		// Routes by box type, ignoring case, over search, deals, item and unit; any other type
		// opens nothing but is still tracked by the event at the end.
		ProductSearchParam productSearchParam = new ProductSearchParam();
		String stringType = marketingBox.getType();

		if ("search".equalsIgnoreCase(stringType)) {
			productSearchParam.setSearchTerm(marketingBox.getApiInfo().getQ());
			productSearchParam.setType(marketingBox.getApiInfo().getT());

			HashMap<String, String> hashMap = new HashMap<>();
			// Each attribute becomes key "attribute_filter_" plus its id, with its name's pipes
			// turned into commas and then URL-encoded; id 9 with name "Red|Blue" gives key
			// "attribute_filter_9" and value "Red%2CBlue".
			if (marketingBox.getApiInfo().getaArrayList() != null) {
				for (int i = 0; i < marketingBox.getApiInfo().getaArrayList().size(); i++) {
					hashMap.put("attribute_filter_" + ((A) marketingBox.getApiInfo().getaArrayList().get(i)).getId(),
							URLEncoder.encode(((A) marketingBox.getApiInfo().getaArrayList().get(i)).getName()
									.replaceAll("\\|", ",")));
					productSearchParam.setAttribute(hashMap);
				}
			}
			// The detail-page helper key is derived from the search parameter's string form; this
			// category title and page name go with it to the product list.
			Bundle params = ProductListFragment.params(productSearchParam, "", VipHelper.getVipHelperKey(productSearchParam.toString()),
					title, getPageName());
			ProductListFragment prdFragment = new ProductListFragment();
			prdFragment.setArguments(params);
			addToBackStack(activity, prdFragment, true);

		} else if ("deals".equalsIgnoreCase(stringType)) {
			// The parent id becomes campaign_id in the curation bundle that is handed to
			// DealsCurationActivity.
			String campaignId = marketingBox.getApiInfo().getId_parent();
			HashMap<String, String> idMap = new HashMap<>();
			idMap.put("campaign_id", String.valueOf(campaignId));
			BundleUtil bundleUtil = new BundleUtil();
			Bundle curationBundle = bundleUtil.getCurationBundle(idMap);
			Intent intent = new Intent(activity, DealsCurationActivity.class);
			intent.putExtras(curationBundle);
			activity.startActivity(intent);

		} else if ("item".equalsIgnoreCase(stringType)) {
			// The detail page opens only when api info and an item id are present; the id is
			// parsed with Long.parseLong, so it must be numeric.
			if (marketingBox.getApiInfo() != null && !TextUtils.isEmpty(marketingBox.getApiInfo().getId_item())) {
				// Key built from the class simple name, so every detail launch from this class
				// uses the same key.
				String vipHelperKey = VipHelper.getVipHelperKey(SubCategoryFragment.class.getSimpleName());
				VipHelper.getInstance(vipHelperKey).launchVipPage(activity, vipHelperKey,
						Long.parseLong(marketingBox.getApiInfo().getId_item()), "cmbox", null);
			}

		} else if ("unit".equalsIgnoreCase(stringType)) {
			// Same as the item branch, but launches with the unit id.
			if (marketingBox.getApiInfo() != null && !TextUtils.isEmpty(marketingBox.getApiInfo().getId_unit())) {
				String vipHelperKey = VipHelper.getVipHelperKey(SubCategoryFragment.class.getSimpleName());
				VipHelper.getInstance(vipHelperKey).launchVipPage(activity, vipHelperKey,
						Long.parseLong(marketingBox.getApiInfo().getId_unit()), "cmbox", null);
			}
		}

		// Sent for every marketing box click, whatever its type and whether or not a screen was
		// opened.
		HashMap<String, Object> event = AppUtil.getTrackingBaseContextDataMap(activity);
		event.put("cmboxclicked", "Yes");
		AnalyticsTracker.productByKeyValue(getPageName(), event);

	}

	@Override
	public void onExploreMoreClick(SubCategories subCategories, int position) {
		// Opens a product list filtered by the sub-category's type id, using its name as title and
		// previous page and "Product Type" as navigation label; nothing happens once the fragment
		// has no activity.
		int id_type_item = subCategories.getId_type_item();
		Activity parentActivity = activity;
		if (parentActivity != null) {
			ProductSearchParam productSearchParam = new ProductSearchParam();
			productSearchParam.setType(String.valueOf(id_type_item));
			HashMap<String, Object> event = AppUtil.getTrackingBaseContextDataMap(activity);
			event.put("subcategoryname1", subCategories.getSub_category_name());
			AnalyticsTracker.productByKeyValue(getPageName(), event);
			AnalyticsTracker.trackCategoryPageClick(activity, productSearchParam.getType());
			String cat_title = subCategories.getSub_category_name();
			String navigation = "Product Type";
			productSearchParam.setPreviousPage(cat_title);
			Bundle params = ProductListFragment.params(productSearchParam,navigation, VipHelper.getVipHelperKey(productSearchParam.toString()), cat_title, "");
			ProductListFragment prdFragment = new ProductListFragment();
			prdFragment.setArguments(params);
			addToBackStack(activity, prdFragment, true);
		}
	}

	@Override
	public void onFeatureClick(View view, FeaturedBrands featuredBrands, int position) {
		ProductSearchParam productSearchParam = new ProductSearchParam();

		productSearchParam.setSearchTerm(featuredBrands.getQ());
		// Type ids are joined with commas, for example [3, 7] gives "3,7".
		if (featuredBrands.gettArraylist().size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < featuredBrands.gettArraylist().size(); i++) {
				sb.append(featuredBrands.gettArraylist().get(i).toString());
				if (i != featuredBrands.gettArraylist().size() - 1) {
					sb.append(",");
				}
			}
			productSearchParam.setType(sb.toString());
		}

		// Only the single attribute under the extra parameters becomes a filter; the name is UTF-8
		// encoded and stays an empty string if encoding throws.
		if (featuredBrands.getExtraParameters().getA() != null) {
			HashMap<String, String> hashMap = new HashMap<>();
			String encodedName = "";
			try {
				encodedName = URLEncoder.encode(featuredBrands.getExtraParameters().getA().getName(), "UTF-8");
			} catch (UnsupportedEncodingException e) {

			}
			hashMap.put("attribute_filter_" + featuredBrands.getExtraParameters().getA().getId(),
					encodedName);
			productSearchParam.setAttribute(hashMap);
		}

		HashMap<String, Object> event = AppUtil.getTrackingBaseContextDataMap(activity);
		event.put("featuredbrandname", featuredBrands.getLabel());
		AnalyticsTracker.productByKeyValue(getPageName(), event);
		productSearchParam.setPreviousPage(featuredBrands.getLabel());
		// The brand label serves as both previous page and title, with "Brand" as the navigation
		// label.
		Bundle params = ProductListFragment.params(productSearchParam, "Brand", VipHelper.getVipHelperKey(productSearchParam.toString())
				, featuredBrands.getLabel(), getPageName());
		ProductListFragment prdFragment = new ProductListFragment();
		prdFragment.setArguments(params);
		addToBackStack(activity, prdFragment, true);
	}

	@Override
	public void onSellProductClick(View view, ArrayList<Product> products, Product product, int position) {

		OmnitureHelper instance = OmnitureHelper.getInstance();
		// Finding-method map with "browse" and two empty values, passed to the detail-page launch
		// together with the whole product list and the clicked position.
		Map<String, String> omntrVars = instance.getFindingMethodMap(
				"browse",
				"",
				"");

		String vipHelperKey = VipHelper.getVipHelperKey(SubCategoryFragment.class.getSimpleName());
		VipHelper.getInstance(vipHelperKey).launchVipPage(activity, products, vipHelperKey, position,
				"", omntrVars);

		// GTM click event tagged "Browse" with the category title taken from the arguments.
		GTMUtils.getInstance().trackSubCategoryProductsClick(SQApplication.getSqApplicationContext(), product, "Browse",
				getArguments().getString("cat_title"));
	}

	private void createFeatureBrandSection(final ArrayList featureBrandList) {
		// Runs only for a non-empty list; any exception while building is logged and leaves the
		// placeholder in place.
		if (featureBrandList != null && featureBrandList.size() > 0) {
			try {
				final LinearLayout sectionLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.layout_featurebrand,
						fragmentViewParent, false);
				TextView tvTitle = (TextView) sectionLayout.findViewById(R.id.tv_title);
				final TextView tvViewAll = (TextView) sectionLayout.findViewById(R.id.tv_viewall);
				tvViewAll.setVisibility(View.VISIBLE);
				tvTitle.setText(R.string.features_brands);

				final FeatureBrandRecyclerView featureBrands = (FeatureBrandRecyclerView) sectionLayout
						.findViewById(R.id.container_feature_brand);
				featureBrands.setFeatureBrandListener(this);
				featureBrands.setNestedScrollingEnabled(false);

				// Remove followed by add at the same index swaps the placeholder or a previous
				// brand section while every other section keeps its index.
				fragmentViewParent.removeViewAt(FEATURED_BRAND_SECTION);
				fragmentViewParent.addView(sectionLayout, FEATURED_BRAND_SECTION,
						new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.MATCH_PARENT));

				featureBrands.setPageName(getPageName());
				featureBrands.setScreenName(getScreenName());
				featureBrands.setData(featureBrandList);
				// View all shows only above six brands: seven brands keep it visible with a click
				// handler, while six or fewer hide it.
				if (featureBrands.getData().size() > 6) {
					// Labels are collected once at build time and captured by the click listener
					// with the full list for AllBrandsFragment.
					final ArrayList<String> brandLabels = new ArrayList();
					for (FeaturedBrands featuredBrands : (ArrayList<FeaturedBrands>) featureBrandList) {
						brandLabels.add(featuredBrands.getLabel());
					}
					tvViewAll.setVisibility(View.VISIBLE);
					tvViewAll.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if (brandLabels != null && brandLabels.size() > 0) {
								AllBrandsFragment allBrandsFragment = AllBrandsFragment.newInstance(
										AllBrandsFragment.params(brandLabels, featureBrandList));
								addToBackStack(activity, allBrandsFragment, true);
								final HashMap<String, Object> event = AppUtil.getTrackingBaseContextDataMap(activity);
								event.put("userengagement",
										"FeaturedBrandViewAllClciked");
								event.put("subcategoryname", getPageName());
								AnalyticsTracker.productByKeyValue(getPageName(), event);
							}
						}
					});
				} else {
					tvViewAll.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				SouqLog.e("Error while inflating feature brand section", e);
			}
		}
	}

	private void createExploreMoreSection(final ArrayList subcatList) {
		// Runs only for a non-empty list; view-all stays hidden for this section and any build
		// exception is logged.
		if (subcatList != null && subcatList.size() > 0) {
			try {
				final LinearLayout sectionLayout = (LinearLayout) mLayoutInflater
						.inflate(R.layout.layout_exploremore, fragmentViewParent, false);
				TextView tvTitle = (TextView) sectionLayout.findViewById(R.id.tv_title);
				TextView tvViewAll = (TextView) sectionLayout.findViewById(R.id.tv_viewall);
				tvViewAll.setVisibility(View.GONE);
				tvTitle.setText(R.string.explore_more);

				final ExploreMoreRecyclerView exploreMoreContainer = (ExploreMoreRecyclerView) sectionLayout
						.findViewById(R.id.container_explore);
				exploreMoreContainer.setNestedScrollingEnabled(false);
				exploreMoreContainer.setOnExploreMoreListener(this);


				/*****
				 * Remove previous data if any
				 ******/
				fragmentViewParent.removeViewAt(EXPLORE_MORE_SECTION);
				fragmentViewParent.addView(sectionLayout, EXPLORE_MORE_SECTION,
						new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.MATCH_PARENT));

				exploreMoreContainer.setAdapterData(subcatList);
			} catch (Exception e) {
				SouqLog.e("Error while inflating explore more section", e);
			}
		}
	}


	@Override
	public void onError(Object tag, SQException error) {
		// Hides the loader, marks the error handled and, for the CMS best-seller tag with known
		// type ids, switches to the type-id query; a tag that is not an Integer throws inside the
		// try, is logged and skips the fallback, and the base handler runs in every case.
		hideLoader();
		try {
			error.setIsHandeled(true);
			if (BEST_SELLER_CONSTANT == (Integer) tag) {
				if (typeIdType != null) {
					fetchBestSellerAlternative(typeIdType);

				}
			}
		} catch (Exception e) {
			SouqLog.d("Error calling sub cat section api", e);
		}
		super.onError(tag, error);
	}

	@Override
	public void onComplete(Object tag, BaseResponseObject response) {
		// The base handler runs before routing; hideLoader is reached only when routing finishes
		// without an exception.
		super.onComplete(tag, response);
		try {
			onApiCallCompletion(response);
			hideLoader();
		} catch (Exception e) {
			SouqLog.e("Exception while using response data for section adapter", e);

		}
	}

	/**
	 * Called when api call is completed and response is received
	 * <p>
	 * Based on api called, this method will update response in necessary
	 * section
	 *
	 * @param baseResponseObject
	 */
	private void onApiCallCompletion(BaseResponseObject baseResponseObject) {
		/*******
		 * Get data for basic sub-category layout(sub-categories,
		 * Featured-Brands)
		 ********/
		if (baseResponseObject instanceof CategoriesWithFeatureBrandResponseObject) {
			// The older response type also renames the toolbar from the category name when it is
			// non-empty.
			CategoriesWithFeatureBrandResponseObject categoriesWithFeatures = (CategoriesWithFeatureBrandResponseObject) baseResponseObject;
			subCategoryList = categoriesWithFeatures.getSubCategories();
			featureBrandList = categoriesWithFeatures.getFeaturedBrands();
			String name = categoriesWithFeatures.getCategoryName();

			/*****
			 * Update and inflate different sections with receieved data
			 *****/

			setCategories();
			if (!TextUtils.isEmpty(name)) {
				checkForToolBarTittle(name);
			}
		}

		// Separate from the first check; the new-format category response sets the same two lists
		// but leaves the title alone.
		if (baseResponseObject instanceof NewCategoriesWithFeatureBrandResponseObject) {
			NewCategoriesWithFeatureBrandResponseObject categoriesWithFeatureBrand = (NewCategoriesWithFeatureBrandResponseObject) baseResponseObject;
			subCategoryList = categoriesWithFeatureBrand.getSubCategories();
			featureBrandList = categoriesWithFeatureBrand.getFeaturedBrandsList();
			setCategories();

		} else if (baseResponseObject instanceof BestSellerResponseObject) {
			BestSellerResponseObject bestSellerResponseObject = (BestSellerResponseObject) baseResponseObject;
			final ArrayList<Product> bestSellerList = bestSellerResponseObject.getBestSellerProduct();
			// An empty or missing CMS best-seller list falls back to the type-id query when type
			// ids are known.
			if (bestSellerList != null && bestSellerList.size() > 0) {
				setSellBoxInSections(bestSellerList, false);
			} else {
				if (!TextUtils.isEmpty(typeIdType)) {
					fetchBestSellerAlternative(typeIdType);
				}
			}

		} else if (baseResponseObject instanceof MarketingResponseObject) {
			MarketingResponseObject marketingResponseObject = (MarketingResponseObject) baseResponseObject;
			setMarketingBoxInSections(marketingResponseObject.getMarketingBoxes());
		} else if (baseResponseObject instanceof ListResponseObject) {
			// Products from a list response fill the same best-seller row with view-all going to
			// the product list.
			ListResponseObject responseObject = (ListResponseObject) baseResponseObject;
			setSellBoxInSections(responseObject.getProducts(), false);
		}
	}

	private void checkForToolBarTittle(String name) {
		if (!TextUtils.isEmpty(name)) {
			// The toolbar is initialised again after the title change so the new title is applied.
			setToolbarTitle(name);
			initializeToolBar();
		}
	}

	private void setMarketingBoxInSections(ArrayList marketingBoxes) {
		// Builds the carousel at index 1 only for a non-empty list; a build exception is printed
		// and leaves the placeholder.
		if (marketingBoxes != null && marketingBoxes.size() > 0) {
			try {
				FrameLayout sectionLayout = (FrameLayout) mLayoutInflater
						.inflate(R.layout.layout_banner_carousal, fragmentViewParent, false);
				BannerCarousalViewPager marketingContainer = (BannerCarousalViewPager) sectionLayout
						.findViewById(R.id.viewpager_marketingbox);

				marketingContainer.setPageName(getPageName());
				marketingContainer.setScreenName(getScreenName());
				marketingContainer.setOnMarketingBoxListener(this);

				fragmentViewParent.removeViewAt(MARKETING_BOX_SECTION);
				fragmentViewParent.addView(sectionLayout, MARKETING_BOX_SECTION,
						new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.MATCH_PARENT));

				marketingContainer.setMarketingBoxData(marketingBoxes);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void setSellBoxInSections(final ArrayList<Product> listProduct, final boolean showAll) {
		// showAll picks the view-all target: true opens AllBestSellerFragment with this list,
		// false opens a product list for typeIdType; both calls in this class pass false.
		if (listProduct != null && listProduct.size() > 0) {
			final RelativeLayout sectionLayout = (RelativeLayout) mLayoutInflater
					.inflate(R.layout.product_horizontal_widget_item, fragmentViewParent, false);

			// Reassigned on every build, so cart and wish-list callbacks target the newest
			// best-seller row.
			genericRecyclerView = (SellProductRecyclerView) sectionLayout.findViewById(R.id.container_sell);
			genericRecyclerView.setonSellProductClickListener(this);
			TextView tvTitle = (TextView) sectionLayout.findViewById(R.id.tv_title);
			TextView tvViewall = (TextView) sectionLayout.findViewById(R.id.tv_viewall);
			tvViewall.setVisibility(View.VISIBLE);
			tvViewall.setText(R.string.viewall);

			tvTitle.setVisibility(View.VISIBLE);
			tvTitle.setText(R.string.best_sellers);
			tvViewall.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (showAll) {
						AllBestSellerFragment allBestSellerFragment = AllBestSellerFragment.newInstance(
								AllBestSellerFragment.params(listProduct));
						addToBackStack(activity, allBestSellerFragment, true);
					} else {
						ProductSearchParam productSearchParam = new ProductSearchParam();
						productSearchParam.setType(typeIdType);
						productSearchParam.setPreviousPage(activity.getString(R.string.best_sellers));
						Bundle params = ProductListFragment.params(productSearchParam, "",
								VipHelper.getVipHelperKey(productSearchParam.toString()), title, ""
								);

						ProductListFragment productListFragment = new ProductListFragment();
						productListFragment.setArguments(params);
						addToBackStack(activity, productListFragment, true);
					}
					HashMap<String, Object> event = AppUtil.getTrackingBaseContextDataMap(activity);
					event.put("userengagement",
							"BestSellersViewAllClicked");
					AnalyticsTracker.productByKeyValue(getPageName(), event);
				}

			});
			// Swaps the best-seller placeholder or the previous row at index 2.
			fragmentViewParent.removeViewAt(BEST_SELLER_SECTION);
			fragmentViewParent.addView(sectionLayout, BEST_SELLER_SECTION,
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT));

			genericRecyclerView.setData((List) listProduct);
			genericRecyclerView.setBundleActiveOnApptimize(isBundleActiveOnApptimize);
			genericRecyclerView.setScreenName(getScreenName());

			/**** GTM impression tracking ****/
			GtmTrackerObject gtmObject = new GtmTrackerObject();
			gtmObject.setProductList(listProduct);
			gtmObject.setListType("Android | Category Page | Category Page | CMS | Best Seller | Grid");
			gtmObject.setListTypeName("CMS");
			gtmObject.setLabelName("Best Seller");
			gtmObject.setPageName(getArguments().getString("cat_title"));
			gtmObject.setPosition(0);
			gtmObject.setPageType("Category Page");
			gtmObject.setSubType("Category Page");
			gtmObject.setScreenName(getScreenName());

			GTMUtils.getInstance().trackSubCategoryProductsImpression(SQApplication.getSqApplicationContext(),
					gtmObject);
		}
	}

	@Override
	public void onCartUpdate(long productOfferId, byte status, Integer quantity) {
		switch (status) {

			case 1:
				changeCartState(productOfferId, (byte) 1);
				break;

			case 2:
				changeCartState(productOfferId, (byte) 2);
				break;
			case 3:
				changeCartState(productOfferId, (byte) 3);
				break;

		}
	}

	@Override
	public void onCartWarrantyUpdate(long productId, byte status, String error) {
		switch (status) {
			case 1:
				changeCartState(productId, (byte) 1);
				break;

			case 2:
				changeCartState(productId, (byte) 2);
				break;
			case 3:
				changeCartState(productId, (byte) 3);
				break;
		}
	}

	@Override
	public void onStateUpdate(long productId, byte status) {
		switch (status) {
			case 1:
			case 2:
			case 3:
			case 7:
				changeState(productId, status);
				break;

			case 5:
				changeState(productId, (byte) 3);
				break;
		}
	}

	private void changeCartState(long itemId, byte status) {
		// Finds the first product whose offer id, parsed as a long, equals itemId, so offer id
		// "1234" matches 1234; products with an empty offer id are skipped, and the whole row is
		// refreshed only when a match was found.
		if (genericRecyclerView != null) {
			boolean stateChanged = false;
			List<Product> products = (List<Product>) genericRecyclerView.getData();
			for (Product product : products) {
				if (!TextUtils.isEmpty(product.getOffer_id()) && Long.parseLong(product.getOffer_id()) == itemId) {
					product.setCartState(status);
					stateChanged = true;
					break;
				}

			}
			if (stateChanged) {
				genericRecyclerView.notifyDataSet();
			}
		}
	}


	/**
	 * Used to change wishlist or cart states at view pageData level
	 *
	 * @param itemId
	 * @param status
	 */
	private void changeState(long itemId, byte status) {
		// Matches by item id text ignoring case and counts the position so only that item is
		// refreshed; a match on the third product gives position 2.
		if (genericRecyclerView != null) {
			boolean stateChanged = false;
			RecyclerView.Adapter adapter;
			int position = 0;
			List<Product> products = (List<Product>) genericRecyclerView.getData();
			for (Product product : products) {
				if (product.getIdItem().equalsIgnoreCase(String.valueOf(itemId))) {
					product.setWishListState(status);
					stateChanged = true;
					break;
				}
				position++;
			}
			if (stateChanged) {
				adapter = genericRecyclerView.getAdapter();
				if (null != adapter) {
					adapter.notifyItemChanged(position);
				}

			}
		}
	}

	/**
	 * Builds typeIdType, requests best sellers from the CMS when a CMS id was passed or else
	 * through the type-id query, then builds the brand and explore-more sections, which skip empty
	 * lists themselves.
	 */
	private void setCategories() {
		/**** Get the sub category in Comma Separated String (CSS) ****/
		if (subCategoryList != null && subCategoryList.size() > 0) {


			StringBuilder sb = new StringBuilder();
			for (SubCategories subCategory : subCategoryList) {
				Integer id_type_item = subCategory.getId_type_item();

				/**** comma separated string we need ****/
				if (sb.length() != 0) {
					// A comma goes before every id except the first, so ids 5, 8 and 13 give
					// "5,8,13".
					sb.append(",");
				}
				sb.append(id_type_item);

			}
			typeIdType = sb.toString();

			String catCmsID = getArguments().getString("cat_cmsid");
			if (!TextUtils.isEmpty(catCmsID)) {
				SubHomeModule mod = new SubHomeModule();
				mod.getBestSeller(BEST_SELLER_CONSTANT, activity, this, catCmsID, isIfdInclusiveOnApptimize);
			} else {
				if (!TextUtils.isEmpty(typeIdType)) {
					fetchBestSellerAlternative(typeIdType);
				}
			}
		}

		createFeatureBrandSection(featureBrandList);
		createExploreMoreSection(subCategoryList);
	}

	private void fetchBestSellerAlternative(String typeIds) {
		// The tag 4 differs from BEST_SELLER_CONSTANT, so an error on this request does not
		// trigger another fallback in onError.
		showLoader();
		ProductSearchParam param = new ProductSearchParam();
		param.setType(typeIds);
		final SubHomeModule subHomeModule = new SubHomeModule();
		subHomeModule.getBestsellerAlternative(4, activity, param, isBundleActiveOnApptimize, isFreeShippingOnApptimize,
				isIfdInclusiveOnApptimize, this);
	}

	@Override
	public void onDestroy() {
		/**** Unsubscribe to all observers *****/

		// unsubscribe to wish list observer for updates
		WishListManager.getInstance().unRegisterObserver(this);
		// unsubscribe to cart observer for updates
		CartManager.getInstance().unregisterObserver(this);
		// unsubscribe to cart warranty observer for updates
		CartManager.getInstance().unregisterCartWarrantyObserver(this);

		// The three observers registered in onCreate are removed before the base teardown runs.
		super.onDestroy();
	}

	private void categoryTracking() {
		if (getArguments() != null) {
			// Tracks the title, or the category id as text when the title is empty, for example id
			// 42 gives "42".
			String id = !TextUtils.isEmpty(title) ? title
					: String.valueOf(getArguments().getInt("cat_id"));

			TrackObject obj = new TrackObject();
			obj.setCategoryName(id);
			SouqAnalyticsTracker.trackCategoryClick(activity, obj);
		}
	}

	@Override
	public String getPageName() {
		// Fixed page name passed as the source for every wish-list, cart and analytics call made
		// here.
		return "Category Page";
	}

	@Override
	public void onClick(View view) {
		// Only the search field is handled: it opens a SearchDialog for this fragment with empty
		// text, code 6001 and the theme picked in init.
		switch (view.getId()) {
			case R.id.search_home:
				SearchDialog searchDialog = new SearchDialog(activity);
				searchDialog.createDialog(this, "", 6001, theme);
				searchDialog.show();
				break;
		}
	}

	@Override
	public String getScreenName() {
		return "category_page";
	}
}
