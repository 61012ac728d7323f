package com.belvovex.app.jobs;

import static com.belvovex.app.AppHarness.click;
import static com.belvovex.app.AppHarness.findFragment;
import static com.belvovex.app.AppHarness.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.app.AppHarness;
import com.belvovex.app.R;
import com.belvovex.app.activity.DealsCurationActivity;
import com.belvovex.app.activity.HomeActivity;
import com.belvovex.app.activity.MainLaunchActivity;
import com.belvovex.app.customview.recyclerview.ProductListingView;
import com.belvovex.app.customview.search_view.SearchAdapter;
import com.belvovex.app.customview.search_view.SearchItem;
import com.belvovex.app.fragment.deals.CurationCampaignFragment;
import com.belvovex.app.fragment.deals.CurationHomeFragment;
import com.belvovex.app.fragment.home.AllCategoryFragment;
import com.belvovex.app.mobileutils.DeepLinkUtil;
import com.belvovex.app.fragment.home.SubAllCategoryFragment;
import com.belvovex.app.fragment.products.BottomSheetFragment;
import com.belvovex.app.fragment.products.ProductListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Jobs 8-15: search, listings with sort/filter/paging, categories, deals, fashion, brand store, seller page. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {

    @Test
    public void searchShowsSuggestionsAndRecentSearchesAndListsMatches() {
        HomeActivity home = AppHarness.launchToHome();

        Dialog dialog = openSearch(home);
        EditText field = dialog.findViewById(R.id.editText_search_input);
        field.setText("pho");
        assertTrue(idleUntil(() -> suggestions(dialog).contains("Mobile Phones"), 10000));
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        ProductListFragment list = waitForListing(home);
        assertEquals(10, products(list).size());
        for (Product product : products(list)) {
            assertTrue(product.getLabel(), (product.getLabel() + product.getCategoryName()).toLowerCase().contains("pho"));
        }

        Dialog before = ShadowDialog.getLatestDialog();
        click(home, R.id.et_search_title);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != before && again.isShowing());
        again.findViewById(R.id.imageView_search_clear).performClick();
        assertTrue(idleUntil(() -> suggestions(again).contains("pho"), 5000));
    }

    @Test
    public void listingSortsFiltersByBrandAndPages() {
        HomeActivity home = AppHarness.launchToHome();
        ProductListFragment list = search(home, "on");
        assertEquals(10, products(list).size());

        // paging: scrolling towards the end loads page 2 (11 matches, 10 a page)
        ProductListingView recycler = list.getView().findViewById(R.id.productListRecyclerView);
        frames();
        recycler.scrollBy(0, 2000);
        recycler.smoothScrollBy(0, 2000);
        frames();
        assertTrue(idleUntil(() -> products(list).size() == 11, 10000));

        // sort: price low to high
        click(home, R.id.btnSortExt);
        BottomSheetFragment sort = waitFor(home, BottomSheetFragment.class);
        AppHarness.clickText(sort.getView(), "Price: low to high");
        assertTrue(idleUntil(() -> !products(list).isEmpty() && "Orbit Phone Case".equals(products(list).get(0).getLabel()), 10000));
        List<Product> sorted = products(list);
        for (int i = 1; i < sorted.size(); i++) {
            assertTrue(sorted.get(i - 1).getOffer_price() <= sorted.get(i).getOffer_price());
        }

        // filter: the guided "Brand" cell opens the brand sheet; ticking Nuvo narrows the list
        AppHarness.clickText(list.getView().findViewById(R.id.hsvGR), "Brand");
        BottomSheetFragment brands = waitFor(home, BottomSheetFragment.class);
        AppHarness.clickText(brands.getView(), "Nuvo");
        boolean narrowed = idleUntil(() -> products(list).size() == 4, 10000);
        assertTrue(String.valueOf(labelsOf(list)), narrowed);
        for (Product product : products(list)) {
            assertTrue(product.getLabel(), product.getLabel().startsWith("Nuvo"));
        }
    }

    @Test
    public void categoriesLeadToSubCategoriesAndAListing() {
        AppHarness.launchToHome();
        // the shop's link to all categories, opened from outside while the app runs
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(DeepLinkUtil.DEEPLINK_SOUQ_URL + DeepLinkUtil.ALL_CATEGORIES));
        link.setClass(RuntimeEnvironment.getApplication(), MainLaunchActivity.class);
        HomeActivity home = (HomeActivity) AppHarness.toHome(AppHarness.launch(link));

        AllCategoryFragment all = waitFor(home, AllCategoryFragment.class);
        assertTrue(idleUntil(() -> AppHarness.findText(all.getView(), "Electronics") != null, 10000));
        AppHarness.clickText(all.getView(), "Electronics");

        SubAllCategoryFragment sub = waitFor(home, SubAllCategoryFragment.class);
        assertTrue(idleUntil(() -> AppHarness.findText(sub.getView(), "Laptops") != null, 10000));
        AppHarness.clickText(sub.getView(), "Laptops");

        ProductListFragment list = waitForListing(home);
        assertEquals(4, products(list).size());
        for (Product product : products(list)) {
            assertEquals("Laptops", product.getCategoryName());
        }
    }

    @Test
    public void dealsShowCampaignsAndACampaignsItems() {
        AppHarness.launchToHome();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(DeepLinkUtil.DEEPLINK_SOUQ_URL + DeepLinkUtil.CURATION));
        link.setClass(RuntimeEnvironment.getApplication(), MainLaunchActivity.class);
        FragmentActivity deals = (FragmentActivity) AppHarness.toHome(AppHarness.launch(link));
        assertTrue(String.valueOf(deals), deals instanceof DealsCurationActivity);
        CurationHomeFragment curation = waitFor(deals, CurationHomeFragment.class);
        boolean shown = idleUntil(() -> { frames(); return AppHarness.findText(curation.getView(), "Home week") != null; }, 10000);
        assertTrue(shown);
        AppHarness.clickText(curation.getView(), "Home week");
        CurationCampaignFragment campaign = waitFor(deals, CurationCampaignFragment.class);
        // campaign 2's first item, and its count, as the campaign page shows them
        assertTrue(idleUntil(() -> { frames(); return AppHarness.findText(campaign.getView(), "Luma Non-Stick Pan 28cm") != null; }, 10000));
        assertTrue(AppHarness.texts(campaign.getView()).toString(), AppHarness.texts(campaign.getView()).toString().contains(": 5"));
    }

    @Test
    public void emptySearchIsNotSubmitted() {
        HomeActivity home = AppHarness.launchToHome();
        Dialog dialog = openSearch(home);
        EditText field = dialog.findViewById(R.id.editText_search_input);
        field.setText("   ");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHarness.idle();
        assertTrue(dialog.isShowing());
        assertNull(findFragment(home, ProductListFragment.class));
    }

    // ---- helpers ----

    private static Dialog openSearch(HomeActivity home) {
        Dialog before = ShadowDialog.getLatestDialog();
        idleUntil(() -> home.findViewById(R.id.search_home) != null, 10000);
        click(home, R.id.search_home);
        idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing(), 3000);
        return ShadowDialog.getLatestDialog();
    }

    /** Lets a few frames pass (layout, scrolling), as the screen does between touches. */
    private static void frames() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static ProductListFragment search(HomeActivity home, String query) {
        Dialog dialog = openSearch(home);
        EditText field = dialog.findViewById(R.id.editText_search_input);
        field.setText(query);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return waitForListing(home);
    }

    private static <T extends androidx.fragment.app.Fragment> T waitFor(FragmentActivity home, Class<T> cls) {
        idleUntil(() -> findFragment(home, cls) != null && findFragment(home, cls).getView() != null, 5000);
        T fragment = findFragment(home, cls);
        assertNotNull(cls.getSimpleName(), fragment);
        return fragment;
    }

    private static List<String> suggestions(Dialog dialog) {
        RecyclerView recycler = dialog.findViewById(R.id.recyclerView_search_suggestions);
        List<String> texts = new ArrayList<>();
        if (recycler.getAdapter() != null) {
            for (Object item : ((SearchAdapter) recycler.getAdapter()).getResultList()) {
                texts.add(((SearchItem) item).get_text().toString());
            }
        }
        return texts;
    }

    private static ProductListFragment waitForListing(HomeActivity home) {
        idleUntil(() -> {
            ProductListFragment f = findFragment(home, ProductListFragment.class);
            return f != null && f.getView() != null && !products(f).isEmpty();
        }, 10000);
        ProductListFragment list = findFragment(home, ProductListFragment.class);
        assertNotNull(list);
        return list;
    }

    private static List<Product> products(ProductListFragment list) {
        ProductListingView view = list.getView().findViewById(R.id.productListRecyclerView);
        return view.getProducts();
    }

    private static List<String> labelsOf(ProductListFragment list) {
        List<String> labels = new ArrayList<>();
        for (Product product : products(list)) {
            labels.add(product.getLabel());
        }
        return labels;
    }
}
