/*
 * Shows the attribute groups of one product from the VIP page cache in a full-size recycler list.
 * Callers build the arguments with params, and onCreate copies them into vipProductIndex and
 * vipDataKey, which onActivityCreated needs later to look up the product. onCreateView inflates
 * the layout only the first time and marks that with isFreshFragment. onActivityCreated fills the
 * list only on that fresh pass, so a reused view keeps its rows.
 */
package com.belvovex.app.fragment.vip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.listsubresponse.Values;
import com.belvovex.app.R;
import com.belvovex.app.cache.VipHelper;
import com.belvovex.app.customview.recyclerview.SpecFullRecyclerView;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.businesslayer.module.BaseModule;

import java.util.ArrayList;
import java.util.List;

/**
 * <h>SpecificationFragment</h>
 * <p>
 * Parent fragment for displaying specification of vip product.
 * </p>
 */
public class SpecificationFragment extends BaseSouqFragment implements BaseModule.OnBusinessResponseHandler {

    public SpecFullRecyclerView specFullRecyclerView;
    public int vipProductIndex; // Index to manage current loading Item
    public String vipDataKey; // cache key of the vip page data

    public SpecificationFragment() {
    }

    public static SpecificationFragment newInstance(Bundle params) {
        SpecificationFragment fragment = new SpecificationFragment();
        fragment.setArguments(params);
        return fragment;
    }

    /**
     * The two keys written here must match the ones read back in onCreate; imageIndex ends up in
     * vipProductIndex.
     */
    public static Bundle params(int imageIndex, String vipDataKey) {
        Bundle params = new Bundle();
        params.putInt("vipProductIndexInCache", imageIndex);
        params.putString("vipPageDataCacheKey", vipDataKey);
        return params;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A view reused from fragmentView already holds its rows, so the list is only filled after
        // a fresh inflation.
        if (isFreshFragment) {
            ArrayList<Values> mSpecifationList = getProductSpecToInflate();
            specFullRecyclerView.setData((List) mSpecifationList);
        }
    }

    /**
     * Resolves the product in two cache lookups: the cached product at vipProductIndex, then its
     * toString as the key into the full VIP data. When no product is cached at that index, the key
     * "singleItemVip" is used instead. If the second lookup finds nothing, the result is an empty
     * list.
     */
    private ArrayList<Values> getProductSpecToInflate() {



        //This is the Product at vipProductIndex and is the Product Currently LoadedOnActivity
        String productKey;
        Product productVipData;
        Product mProduct = VipHelper.getInstance(vipDataKey).getCacheProduct(vipProductIndex);
        productKey = mProduct  == null ? "singleItemVip" : mProduct.toString();
        // get the current Product that is displaying
        Product currentVisibleProduct = VipHelper.getInstance(vipDataKey).getProductVipData(productKey);

        return getProductSpecAll(currentVisibleProduct);

    }

    /**
     * A null product yields a new empty list; otherwise the result is whatever
     * getAttributes_groups returns.
     */
    private ArrayList<Values> getProductSpecAll(Product product) {
        ArrayList<Values> valuesArrayList = new ArrayList<>();
        if (product != null) {
            valuesArrayList=product.getAttributes_groups();
        }
        return valuesArrayList;
    }

    @Override
    public int getToolbarMenu() {
        return 0;
    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    @Override
    public String getPageName() {
        return SpecificationFragment.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getResources().getString(R.string.specification_vip));
        setNavigationIcon(R.drawable.ic_arrow_back_white);
        Bundle params = getArguments();
        if (null != params) {
            // A missing index falls back to 0; with no arguments at all, the index stays 0 and the
            // key stays null.
            vipProductIndex = params.getInt("vipProductIndexInCache", 0);
            vipDataKey = params.getString("vipPageDataCacheKey");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fragmentView outlives view destruction, so going back to this screen returns the same
        // view without inflating it again.
        if (fragmentView == null) {
            isFreshFragment = true;
            fragmentView = inflater.inflate(R.layout.specification_vip_layout, container, false);
            specFullRecyclerView = fragmentView.findViewById(R.id.recyclerViewSpecFull);
        } else {
            isFreshFragment = false;
        }
        return fragmentView;
    }

    @Override
    public void onComplete(Object tag, BaseResponseObject responseObject) {
        super.onComplete(tag, responseObject);
    }


    @Override
    public void onNetworkConnected() {

    }

    @Override
    public String getScreenName() {
        return null;
    }

}
