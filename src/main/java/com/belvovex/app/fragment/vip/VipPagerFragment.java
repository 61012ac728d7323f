package com.belvovex.app.fragment.vip;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.app.R;
import com.belvovex.app.cache.VipHelper;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.mobileutils.FirebaseUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.ShareUtil;
import com.belvovex.businesslayer.utils.PreferenceHandler;

import java.util.Map;
import java.util.Random;

/**
 * <h>VIP Pager Screen</h>
 *
 * <p>
 *     Hosts the VIP page by putting that into each Pager of a Viewpager
 *     And Setting up that viewpager as Parent page of VIP PAge
 * </p>
 */

public class VipPagerFragment extends BaseSouqFragment implements ViewPager.OnPageChangeListener {

    /**
     * The index of the Vip Product within the cached list of the products to be showed on the VIP page.
     */
    public static final String VIP_FOR_POSITION = "vipForPosition";

    /**
     * The root product to be shown on this Vip screen
     */
    public static final String VIP_PRODUCT_ID = "vipProductId";

    /**
     * Vip data Product Cache Key
     */
    public static final String VIP_DATA_KEY = "vipPageDataKey";

    /**
     * Vip Launch Click Source
     */
    public static final String VIP_CLICK_SOURCE = "vipLaunchClickSource";

    /**
     * Index to manage current loading Item
     */
    public int vipProductIndex = Integer.MIN_VALUE;

    /**
     * cache key of the vip page data
     */
    public String dataKey;

    /**
     * Random ID assigned to the pager, used to find it again when sharing
     */
    public int pagerId;

    public Map<String,String> trackingMap;

    public Bundle extraDeeplinkData;
    
    public long productId;

    public String pageLaunchClickSource;
    public Bundle bundleApptimize;
    public String bundleId;
    public String offerId;

    /**
     * Get the VipPagerFragment fragment
     * @param args Arguments needed by this Fragment
     * @return the Vip Pager Fragment instance
     */
    public static VipPagerFragment newInstance(Bundle args) {
        VipPagerFragment fragment = new VipPagerFragment();
        fragment.setIsSingleInstance(false);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Construct the parameters for Invoking this Fragment
     * @param vipIndex current view pager index
     * @param dataKey  cache key of the vip page data
     * @param vipProductId vipProductId
     * @param pageLaunchClickSource source that launched the page
     * @return The params  bundle
     */
    public static Bundle params(int vipIndex, String dataKey,long vipProductId, String pageLaunchClickSource) {
        Bundle bundle = new Bundle();
        bundle.putInt(VIP_FOR_POSITION, vipIndex);
        bundle.putLong(VIP_PRODUCT_ID, vipProductId);
        bundle.putString(VIP_DATA_KEY, dataKey);
        bundle.putString(VIP_CLICK_SOURCE, pageLaunchClickSource);
        return bundle;
    }

    @Override
    public String getPageName() {
        return "productView";
    }

    @Override
    public String getPageNameForDCM() {
        return "ProductViewPager";
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public int getToolbarMenu() {
        return R.menu.action_vip;
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be read here, since dataKey, productId and the other fields are used when
        // the pager is built in onActivityCreated.
        getVipPagerBundleData();
        /**Disable Burger Menu and show back icon  **/
        setShowHamburgerMenu(false);
        setNavigationIcon(R.drawable.ic_arrow_back_white);
        // Feature flags are read once per fragment creation and passed through the adapter to
        // every page.
        bundleApptimize = callApptimizeVariables();


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == fragmentView) {
            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.fragment_vip_pager_screen, container, false);
        } else {
            isFreshFragment = false;
        }
        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The pager is wired up only for a newly inflated view. A reused view keeps its adapter
        // and listener, so the listener is not added twice.
        if (isFreshFragment) {
            View view = getView();
            if (null != view) {
                // A random non-negative id, within [0, Integer.MAX_VALUE), is given to the pager
                // so shareWithFriends can find it again with findViewById. Each instance gets its
                // own id, which is kept across recreation so restored pages find their container.
                pagerId = (null != savedInstanceState && savedInstanceState.containsKey("vipPagerId"))
                        ? savedInstanceState.getInt("vipPagerId")
                        : (new Random()).nextInt(Integer.MAX_VALUE);
                final ViewPager vipPager = view.findViewById(R.id.vipScreenParentPager);
                VipPageContentAdapter vipPageContentAdapter = new VipPageContentAdapter(getChildFragmentManager());
                // The adapter is fully configured before it is attached, so the first pages it
                // builds see the data key, product id, source, bundle, offer and flags.
                vipPageContentAdapter.setDataKey(dataKey);
                vipPageContentAdapter.setVipProductId(productId);
                vipPageContentAdapter.setPageLaunchClickSource(pageLaunchClickSource);
                vipPageContentAdapter.setBundleId(bundleId);
                if( !TextUtils.isEmpty(offerId)) {
                    vipPageContentAdapter.setOfferId(offerId);
                }
                vipPageContentAdapter.setApptimizeBundle(bundleApptimize);
                vipPager.setAdapter(vipPageContentAdapter);
                vipPager.setId(pagerId);
                // vipProductIndex comes from the arguments and defaults to 0. ViewPager clamps an
                // out-of-range index into the valid page range.
                vipPager.setCurrentItem(vipProductIndex);
                vipPageContentAdapter.notifyDataSetChanged();
                // The title for the first page is set by hand because the page-change listener is
                // only added below. It does not see this initial selection.
                Product currentProduct = getVisibleProduct(vipPager.getCurrentItem());
                if (null != currentProduct)
                    changeTitle(currentProduct.getLabel());

                vipPager.addOnPageChangeListener(this);

                measurePageLoad(vipPager);
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("vipPagerId", pagerId);
    }

    /**
     * Extracts the bundle data and stores in these global vars
     */
    private void getVipPagerBundleData(){

        Bundle bundle = getArguments();
        if (null != bundle) {

            // The index defaults to 0. offerId is assigned only when the key exists, otherwise it
            // stays null.
            vipProductIndex = bundle.getInt(VIP_FOR_POSITION,0);
            dataKey = bundle.getString(VIP_DATA_KEY);
            productId = bundle.getLong(VIP_PRODUCT_ID);
            pageLaunchClickSource = bundle.getString(VIP_CLICK_SOURCE);
            // "cartbundleId" and "vipofferId" are the same keys the adapter puts into each page's
            // arguments.
            bundleId = bundle.getString("cartbundleId");
            if(bundle.containsKey("vipofferId")){
                offerId =bundle.getString("vipofferId") ;
            }
        }
    }

    @Override
    public void onNetworkConnected() {
    }

    /**
     * {@link ViewPager.OnPageChangeListener#onPageScrolled(int, float, int)}
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * {@link ViewPager.OnPageChangeListener#onPageScrollStateChanged(int)}
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * {@link ViewPager.OnPageChangeListener#onPageSelected(int)}
     */
    @Override
    public void onPageSelected(int position) {
        // Keeps the toolbar title matched to the page the user has swiped to.
        Product currentProduct = getVisibleProduct(position);
        if (null != currentProduct)
            changeTitle(currentProduct.getLabel());
    }

    /**
     * gets the product that is currently being visible
     * against given pager
     *
     * @return Product against this viewPager
     */
    private Product getVisibleProduct(int pagerPosition) {
        Product product;
        Product mProduct = VipHelper.getInstance(dataKey).getCacheProduct(pagerPosition);
        String productKey = (mProduct == null) ? "singleItemVip" : mProduct.toString();
        Product currentVisibleProduct = VipHelper.getInstance(dataKey).getProductVipData(productKey);
        if (currentVisibleProduct != null) {
            product = currentVisibleProduct;
        } else {
            product = mProduct;
        }
        return product;

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_vip_share:
                shareWithFriends();
                return true;
        }
        return super.onMenuItemClick(item);
    }

    /**
     * Shares the current loaded product on vip with friends via all available implicit sharing apps
     */
    private void shareWithFriends() {

        View view = getView();    // root view of this fragment, holding the pager
        if (null == view) return;

        // Uses the random id assigned in onActivityCreated. The pager id is not fixed once a page
        // is created.
        ViewPager vipPager = (ViewPager) view.findViewById(pagerId);
        // Looks up the image in the page currently shown by the pager.
        Object currentPage = vipPager.getAdapter().instantiateItem(vipPager, vipPager.getCurrentItem());
        View pageView = (currentPage instanceof Fragment) ? ((Fragment) currentPage).getView() : null;
        ImageView imageView = (ImageView) (null != pageView ? pageView : view).findViewById(R.id.imgVipFull);

        Product currentProduct = getVisibleProduct(vipPager.getCurrentItem());
        if (null != currentProduct) {
            String productName = currentProduct.getLabel();
            String productPrice = currentProduct.getOffer_price_formatted();

            ShareUtil shareUtil = new ShareUtil(activity);
            String link = shareUtil.getProductUrl(currentProduct.getLink(), currentProduct.getLabel(), currentProduct.getIdItem());
            // The hashtag suffix comes from the stored "app_country" preference and is empty when
            // that is not set.
            String hashtag = "@souq" + PreferenceHandler.getString(SQApplication.getSqApplicationContext(), "app_country", "");
            String message = activity.getResources().getString(R.string.share_vip, productName, productPrice, hashtag, link);
            Bitmap bmpToshare = shareUtil.getBitmap(imageView);
            // The image path stays null when no bitmap could be taken from the image view.
            String imgPath = null;
            if (bmpToshare != null) {
                imgPath = shareUtil.saveImage(bmpToshare);
            }
            shareUtil.createShareIntent(message, imgPath, "");

        }
    }

    public Bundle getExtraDeeplinkData() {
        return extraDeeplinkData;
    }

    public void setExtraDeeplinkData(Bundle extraDeeplinkData) {
        this.extraDeeplinkData = extraDeeplinkData;
    }

    @Override
    public void onDestroy() {
        // The cache for this data key is cleared on destroy only when the helper says it should be
        // pruned.
        if(VipHelper.getInstance(dataKey).isShouldPruneCache())
            VipHelper.getInstance(dataKey).clearCache(dataKey);

        super.onDestroy();
    }

    public Map<String, String> getTrackingMap() {
        return trackingMap;
    }

    public void setTrackingMap(Map<String, String> trackingMap) {
        this.trackingMap = trackingMap;
    }

    /**
     * Builds a {@link Bundle} of feature flags read from {@link FirebaseUtil}
     * that is passed on to the VIP pages.
     */
    private Bundle callApptimizeVariables() {
        Bundle bundleApptimize = new Bundle();
        bundleApptimize.putBoolean("isBundleActiveOnApptimize", FirebaseUtil.isBundleActive());
        bundleApptimize.putBoolean("isFreeShippingOnApptimize", FirebaseUtil.isFreeShippingOn());
        bundleApptimize.putBoolean("isIfdInclusiveOnApptimize", FirebaseUtil.isIfdInclusive());
        bundleApptimize.putBoolean("isSponsoredActiveOnApptimize", FirebaseUtil.isSponsoredActive());
        bundleApptimize.putBoolean("isShowCodConfirmationDialogONApptimize", FirebaseUtil.isShowCodConfirmationDialog());
        bundleApptimize.putBoolean("isOccOnApptimize", FirebaseUtil.isOCCEnable());
        bundleApptimize.putBoolean("isOfferLimitOnApptimize", FirebaseUtil.isOfferLimitOn());
        return bundleApptimize;

    }
}
