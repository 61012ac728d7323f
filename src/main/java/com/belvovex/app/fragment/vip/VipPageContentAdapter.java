/*
 * Supplies one VipPageFragment per product in the cached list for a VIP data key, inside a
 * state-saving fragment pager. setDataKey must be called before the pager asks for pages, because
 * getCount and getItem both look up the cache through getDataKey. The other setters fill fields
 * that getItem copies into each page's arguments. getCount re-reads the cache on each call and
 * notifies when the list has grown. saveState drops the saved per-page states.
 */
package com.belvovex.app.fragment.vip;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.app.cache.VipHelper;

import java.util.ArrayList;

/**
 * VipPageContentAdapter.
 * <p/>
 *      Holds the products to be loaded into Product Page.
 */
public class VipPageContentAdapter extends FragmentStatePagerAdapter {

    public String dataKey; // cache key of the vip page data
    /**
     * Last known product count; getCount compares against it to notice that the cached list
     * changed.
     */
    public int size;

    /**
     * Bundle for Apptimize.
     */
    public Bundle bundleApptimize;
    /**
     * Product id used when no cached product exists for a position.
     */
    public long vipProductId;

    public String pageLaunchClickSource;
    public String bundleId;
    public String offerId;

    public VipPageContentAdapter(FragmentManager manager) {
        super(manager);
    }

    public String getDataKey() {
        return dataKey;
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
        ArrayList<Product> products = VipHelper.getInstance(dataKey).getProductListCache();
        // With no cached list there is still one page, built from the fallback vipProductId.
        size = (null != products) ? products.size() : 1;
    }

    public long getVipProductId() {
        return vipProductId;
    }

    public void setVipProductId(long vipProductId) {
        this.vipProductId = vipProductId;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    @Override
    public int getCount() {
        ArrayList<Product> products = VipHelper.getInstance(getDataKey()).getProductListCache();
        int size = (null == products) ? 1 : products.size();
        // The stored count is updated only when the cache holds more than one product and the size
        // differs. For example, stored 1 and cache 5 gives size 5 and a notify; a cache of 0 or 1
        // leaves the stored value alone.
        if (size > 1 && size != this.size) {
            this.size = products.size();
            notifyDataSetChanged();
        }
        return size;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle params = null;
        try {
            // The page's product id comes from the cached product at this position, parsed from
            // getIdItem, or from vipProductId when nothing is cached there.
            Product product = VipHelper.getInstance(getDataKey()).getCacheProduct(position);
            long productId = 0;
            if (null != product) {
                productId = Long.parseLong(product.getIdItem());
            } else {
                productId = getVipProductId();
            }
            params = VipPageFragment.params(position, this.getDataKey(), productId, getPageLaunchClickSource());

            params.putString("cartbundleId", getBundleId());
            // The offer id key is added only when non-empty, so a page can treat a missing key as
            // no offer.
            if (!TextUtils.isEmpty(getOfferId())) {
                params.putString("vipofferId", getOfferId());
            }
            params.putBundle("bundleApptimize", getApptimizeBundle());
        } catch (Exception e) {
            notifyDataSetChanged();
        }
        return VipPageFragment.newInstance(params);
    }

    public Bundle getApptimizeBundle() {
        return bundleApptimize;
    }

    public void setApptimizeBundle(Bundle bundleApptimize) {
        this.bundleApptimize = bundleApptimize;
    }

    public String getPageLaunchClickSource() {
        return pageLaunchClickSource;
    }

    public void setPageLaunchClickSource(String pageLaunchClickSource) {
        this.pageLaunchClickSource = pageLaunchClickSource;
    }

    public String getBundleId() {
        return bundleId;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    @Override
    public Parcelable saveState() {
        // With the states array null, restoreState has no per-page saved state to hand back, so a
        // page later recreated through getItem starts without it.
        Bundle bundle = (Bundle) super.saveState();
        if (bundle != null) {
            // Never maintain any states from the base class, just null it out
            bundle.putParcelableArray("states", null);
        }
        return bundle;
    }
}
