/*
 * Shows one HTML attribute of a cached product in a WebView. onCreate reads the cache index and
 * cache key from the arguments, and onCreateView inflates the layout once and fills the WebView.
 * getProductToInflate fetches the product data from VipHelper using those two values.
 * getProductAttribute then picks the attribute named by the "type" argument from the "general"
 * group, sets the toolbar title to its label and adds a width before each image source before the
 * HTML is loaded.
 */
package com.belvovex.app.fragment.vip;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.listsubresponse.Values;
import com.belvovex.app.R;
import com.belvovex.app.cache.VipHelper;
import com.belvovex.app.fragment.base.BaseSouqFragment;

import java.util.List;

public class DescriptionFragment extends BaseSouqFragment {

    /**
     * Position of the product in the VipHelper cache; stays 0 when the fragment has no arguments.
     */
    public int vipProductIndex;
    /**
     * Key that selects the VipHelper instance; stays null when the fragment has no arguments.
     */
    public String vipDataKey;

    @Override
    public String getPageName() {
        return DescriptionFragment.class.getSimpleName();
    }

    @Override
    public int getToolbarMenu() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationIcon(R.drawable.ic_arrow_back_white);
        Bundle bundle = getArguments();
        if (bundle != null) {
            vipProductIndex = bundle.getInt("vipProductIndexInCache", 0);
            vipDataKey = bundle.getString("vipPageDataCacheKey");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and returned again on later calls, so the WebView is filled
        // only on the first inflate.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.description_vip_layout, container, false);
            WebView webView = (WebView) fragmentView.findViewById(R.id.descriptionWebview);
            webViewHandleHtmlCode(webView);
        }
        return fragmentView;
    }

    @Override
    public void onNetworkConnected() {

    }

    @Override
    public byte getDeepLinkPageId() {
        return 0;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    private void webViewHandleHtmlCode(WebView webView) {
        // Requires arguments holding a "type" string; a null or empty result leaves the WebView
        // unloaded.
        String html = getProductToInflate(getArguments().getString("type"));

        if (!TextUtils.isEmpty(html)) {
            webView.getSettings().setJavaScriptEnabled(true);
            // The HTML is handed over as UTF-8 text/html data rather than fetched from a URL.
            webView.loadDataWithBaseURL("", html, "text/html", "utf-8", "");
            webView.getSettings().setBuiltInZoomControls(false);
            webView.getSettings().setDisplayZoomControls(false);
            webView.setHorizontalScrollBarEnabled(false);
        }
    }

    private String getProductToInflate(String type) {
        // Key for product details page data
        String key = "";

        // The product at the cached index only decides the lookup key: when none is cached the
        // fixed key "singleItemVip" is used, otherwise the product's toString().
        Product venueValue = VipHelper.getInstance(vipDataKey).getCacheProduct(vipProductIndex);

        if (venueValue == null) {
            key = "singleItemVip";
        } else {
            key = venueValue.toString();
        }
        // Returns null when nothing is stored under the key, and the caller treats that like empty
        // HTML.
        Product productvalue = VipHelper.getInstance(vipDataKey).getProductVipData(key);
        if (productvalue != null)
            return getProductAttribute(productvalue, type);
        return null;
    }

    private String getProductAttribute(Product product, String type) {
        // Scans only groups named "general" (in any case) for an attribute whose name equals type
        // exactly; returns "" when none matches.
        List<Values> attributesGroups = product.getAttributes_groups();

        int location = 0;
        StringBuilder desc = null;
        int count = 0;
        for (Values valueGroup : attributesGroups) {
            if (valueGroup.getName().equalsIgnoreCase("general")) {
                List<Values> attributeList = valueGroup.getAttributes();

                for (Values value : attributeList) {
                    if (value.getName().equals(type)) {
                        setToolbarTitle(value.getLabel());
                        String html_code = value.getValue();
                        String html_text = html_code;
                        // insert width="100%" before every "src" in the Html,
                        // shifting by the text already inserted
                        desc = new StringBuilder(html_text);
                        // Example: with "src" at 5 and 20 in html_text, the first insert goes in
                        // at 0*12+5 = 5 and the second at 1*12+20 = 32. The search starts at index
                        // 1, and the final pass that finds nothing still increments count.
                        while (location != -1) {
                            location = html_text.indexOf("src", location + 1);
                            if (location != -1) {
                                desc.insert(12 * count + location, "width=\"100%\"");
                            }
                            count++;
                        }
                        // Stops at the first matching attribute in this group.
                        break;
                    }
                }
            }
        }
        return (desc != null) ? desc.toString() : "";
    }

    public static DescriptionFragment newInstance(Bundle params) {
        DescriptionFragment fragment = new DescriptionFragment();
        fragment.setArguments(params);
        return fragment;
    }

    /**
     * These keys must match the ones read in onCreate and webViewHandleHtmlCode.
     */
    public static Bundle params(int vipPosition, String key, String type) {
        Bundle params = new Bundle();
        params.putInt("vipProductIndexInCache", vipPosition);
        params.putString("vipPageDataCacheKey", key);
        params.putString("type", type);
        return params;
    }
}
