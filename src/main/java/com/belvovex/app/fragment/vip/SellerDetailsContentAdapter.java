/*
 * Supplies a two-page pager for a seller: page 0 lists the seller's products and page 1 shows the
 * seller's ratings and reviews. Callers set the seller info, in-place cart flag, search
 * parameters, search listener and preselected review tab through the setters before the pager
 * creates its pages, because getItem reads those fields only when it builds a page.
 * instantiateItem records each page fragment by position so that getRegisteredFragment can return
 * it later.
 */
package com.belvovex.app.fragment.vip;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.belvovex.apimanager.response.listsubresponse.SellerInfo;
import com.belvovex.app.R;
import com.belvovex.app.module.interfaces.SearchTextListener;
import com.belvovex.businesslayer.model.request.ProductSearchParam;

public class SellerDetailsContentAdapter extends FragmentStatePagerAdapter {

    public static final String SELECTED_TAB_INDEX = "SELECTED_TAB_INDEX";
    /**
     * Keyed by page position and filled in instantiateItem; an entry is replaced whenever its
     * position is built again.
     */
    public final SparseArray<Fragment> registeredFragments = new SparseArray<>();

    public Context context;
    public SellerInfo sellerInfo;
    public boolean inPlaceCart;
    public int indexOfPreSelectedTab = 0;
    public SearchTextListener searchTextListener;
    public ProductSearchParam productSearchParam;

    public SellerDetailsContentAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    private SellerInfo getSellerInfo() {
        return sellerInfo;
    }

    private boolean isInPlaceCart() {
        return inPlaceCart;
    }

    @Override
    public int getCount() {
        // Fixed at two, so the pager never asks getItem for a position that would reach the null
        // return.
        return 2;
    }

    @Override
    public Fragment getItem(int position) {

        if (position == 0) {
            return SellerListingsFragment.newInstance(SellerListingsFragment.params(getSellerInfo(), isInPlaceCart(), productSearchParam), searchTextListener);

        } else if (position == 1) {
            // indexOfPreSelectedTab stays 0 when its setter is not called.
            return SellerRatingAndReviewsFragment.newInstance(SellerRatingAndReviewsFragment.params(getSellerInfo(), indexOfPreSelectedTab));
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Any position other than 0 gets the reviews title.
        if (position == 0) {
            return context.getString(R.string.more_from_seller);

        } else {
            return context.getString(R.string.review_ratings);
        }
    }

    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }

    @Nullable
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The base class may hand back a fragment restored from saved state without calling
        // getItem, so recording here also catches restored pages.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    public void setSellerInfo(SellerInfo sellerInfo) {
        this.sellerInfo = sellerInfo;
    }

    public void setInPlaceCart(boolean inPlaceCart) {
        this.inPlaceCart = inPlaceCart;
    }

    public void setIndexOfPreSelectedTab(int indexOfPreSelectedTab) {
        this.indexOfPreSelectedTab = indexOfPreSelectedTab;
    }

    public void setSearchTextListener(SearchTextListener searchTextListener) {
        this.searchTextListener = searchTextListener;
    }

    public void setProductSearchParam(ProductSearchParam productSearchParam) {
        this.productSearchParam = productSearchParam;
    }
}
