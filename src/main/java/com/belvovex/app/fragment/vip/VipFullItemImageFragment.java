/*
 * Shows a full-screen image gallery: a zoomable pager of large images above a thumbnail strip,
 * with the two kept on the same position. Arguments come from params: two image URL lists, a start
 * position, and an optional VIP cache key and product key. onCreateView wires thumbnail taps to
 * the pager. onActivityCreated reads the arguments and builds a per-image unit-count list from the
 * cached bundle units. It gives both views the same data and listens for page changes so the strip
 * follows swipes.
 */
package com.belvovex.app.fragment.vip;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.getcart.cartV3.BundleUnits;
import com.belvovex.apimanager.response.getcart.cartV3.CartUnits;
import com.belvovex.app.R;
import com.belvovex.app.cache.VipHelper;
import com.belvovex.app.customview.recyclerview.GalleryRecyclerView;
import com.belvovex.app.customview.viewpager.ZoomImageViewPager;
import com.belvovex.app.fragment.base.BaseSouqFragment;

import java.util.ArrayList;
import java.util.List;

public class VipFullItemImageFragment extends BaseSouqFragment implements GalleryRecyclerView.OnGalleryClickListener {

    /**
     * Argument keys written by params and read back in onActivityCreated; note that the
     * small-image list is stored under "listImageLow".
     */
    public static final String ListImageBig = "listImageBig";
    public static final String ListImageSmall = "listImageLow";
    public static final String PosImage = "posImage";
    public static final String kVipKey = "vipKey";
    public static final String kProductKey = "productKey";
    public GalleryRecyclerView galleryRecyclerView;
    public ZoomImageViewPager zoomImageViewPager;
    /**
     * Quantity shown per image, rebuilt on every onActivityCreated; it stays empty when there are
     * no keys or no bundle units.
     */
    public List<Integer> unitCountData;
    /**
     * Image taken from the cached bundle units; it stays null when none are found.
     */
    public Bitmap bundleImage;


    public static VipFullItemImageFragment newInstance(Bundle params) {
        VipFullItemImageFragment vipFullItemImageFragment = new VipFullItemImageFragment();
        // A null argument is replaced with an empty Bundle so that getArguments in
        // onActivityCreated is never null. The lookups then give null lists and position 0.
        vipFullItemImageFragment.setArguments(params == null ? new Bundle() : params);

        return vipFullItemImageFragment;
    }

    public static Bundle params(ArrayList<String> listImageBig, ArrayList<String> listImageLow, int positon) {
        // Passes null for both cache keys, which makes onActivityCreated skip the bundle-unit
        // lookup entirely.
        return params(listImageBig, listImageLow, positon, null, null);
    }

    public static Bundle params(ArrayList<String> listImageBig, ArrayList<String> listImageLow, int position, String vipModuleKey, String productKey) {
        Bundle params = new Bundle();
        params.putStringArrayList(ListImageBig, listImageBig);
        params.putStringArrayList(ListImageSmall, listImageLow);
        params.putInt(PosImage, position);
        params.putString(kVipKey, vipModuleKey);
        params.putString(kProductKey, productKey);
        return params;
    }

    @Override
    public String getScreenName() {
        return null;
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
        return VipFullItemImageFragment.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationIcon(R.drawable.ic_clear_white);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_galleryrecyclerview, container, false);
        galleryRecyclerView = view.findViewById(R.id.recyclerViewGallery);
        galleryRecyclerView.setGalleryClickListener(this);
        zoomImageViewPager = view.findViewById(R.id.viewPagerZoomImage);
        return view;
    }


    /**
     * A thumbnail tap moves the pager, and the pager's page listener then marks the same position
     * in the strip.
     */
    @Override
    public void onGalleryClick(View view, int pos) {
        zoomImageViewPager.setCurrentItem(pos);
    }

    @Override
    public void onNetworkConnected() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        List<String> listImageBig = getArguments().getStringArrayList(ListImageBig);
        ArrayList<String> listImageSmall = getArguments().getStringArrayList(ListImageSmall);
        String vipKey = getArguments().getString(kVipKey);
        String productKey = getArguments().getString(kProductKey);
        //init identical Bundle Count Data
        unitCountData = new ArrayList<>();
        // Both keys are needed to find the cached bundle units; if either is missing, the counts
        // stay empty and bundleImage stays null.
        if (vipKey != null && productKey != null) {
            BundleUnits vipBundleUnits = VipHelper.getInstance(vipKey)
                    .getVipBundleUnits(productKey);
            if (vipBundleUnits != null) {
                bundleImage = vipBundleUnits.getNonIdentBundleImage();
                ArrayList<CartUnits> units = vipBundleUnits.getUnits();
                if (units != null && units.size() > 0) {
                    //Check Identical Bundle
                    if (vipBundleUnits.isIdenticalBundle()) {
                        // An identical bundle uses a single quantity from the first unit, repeated
                        // once per large image. For example, qty 2 with 3 images gives [2, 2, 2].
                        // If that unit has no meta, the list stays empty.
                        CartUnits cartUnits = units.get(0);
                        if (cartUnits.getUnitsMeta() != null) {
                            int unitCount = cartUnits.getUnitsMeta().getQty();
                            for (int i = 0; i < listImageBig.size(); i++) {
                                Integer count = new Integer(unitCount);
                                unitCountData.add(count);
                            }
                        }
                    } else {
                        // Otherwise each unit adds its own quantity, and units without meta are
                        // skipped, so the list can be shorter than units. For example, qty 1, no
                        // meta, qty 3 gives [1, 3].
                        for (CartUnits cartUnits : units) {
                            if (null != cartUnits.getUnitsMeta()) {
                                int unitCount = cartUnits.getUnitsMeta().getQty();
                                Integer count = new Integer(unitCount);
                                unitCountData.add(count);
                            }
                        }
                    }
                }
            }
        }
        // The start position is given to the strip as its selected item and then to the pager, so
        // both open on the same image.
        int position = getArguments().getInt(PosImage, 0);//Default to 0.
        //set gallery data
        zoomImageViewPager.setData(listImageBig, unitCountData, bundleImage);
        galleryRecyclerView.setGalleryData(listImageSmall, unitCountData, bundleImage, position);
        zoomImageViewPager.setCurrentItem(position);
        zoomImageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // Every settled page change marks the matching thumbnail, keeping the strip in step
            // with swipes.
            @Override
            public void onPageSelected(int position) {
                galleryRecyclerView.setSelectable(true, position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onComplete(Object tag, BaseResponseObject responseObject) {
        super.onComplete(tag, responseObject);
    }

    @Override
    public void onError(Object tag, SQException exception) {
        super.onError(tag, exception);
    }
}
