package com.belvovex.app.jobs;

import static com.belvovex.app.AppHarness.click;
import static com.belvovex.app.AppHarness.clickText;
import static com.belvovex.app.AppHarness.findFragment;
import static com.belvovex.app.AppHarness.findText;
import static com.belvovex.app.AppHarness.idleUntil;
import static com.belvovex.app.AppHarness.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.app.AppHarness;
import com.belvovex.app.R;
import com.belvovex.app.activity.HomeActivity;
import com.belvovex.app.fragment.products.ProductListFragment;
import com.belvovex.app.fragment.vip.AllOfferFragment;
import com.belvovex.app.fragment.vip.AllReviewFragment;
import com.belvovex.app.fragment.vip.ReportAbuseFragment;
import com.belvovex.app.fragment.vip.ReportAbuseThankYouFragment;
import com.belvovex.app.fragment.vip.VipFullItemImageFragment;
import com.belvovex.app.fragment.vip.VipPageFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 16-22: the product page and what it opens (all offers, reviews, report abuse, warranty, bundles, one-click buy). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ProductJobsTest {

    @Test
    public void productPageShowsTheProductItsGalleryAndLoadsAPickedVariant() {
        HomeActivity home = AppHarness.launchToHome();
        VipPageFragment page = openProduct(home, "orbit lite", "Orbit Lite Phone 32GB");

        assertEquals("499.00 AED", text(page, R.id.tvVipPrice));
        assertEquals("Bright Deals", text(page, R.id.tvVipSeller));

        // the photo opens the full-screen gallery; back returns to the page
        AppHarness.clickView(page.getView().findViewById(R.id.imgVipFull));
        VipFullItemImageFragment gallery = waitFor(home, VipFullItemImageFragment.class);
        home.onBackPressed();
        assertTrue(idleUntil(() -> findFragment(home, VipFullItemImageFragment.class) == null && page.isVisible(), 5000));

        // the other storage size loads that product into the page
        clickText(page.getView().findViewById(R.id.llVipVariations), "256GB");
        assertTrue(idleUntil(() -> "Orbit Pro Phone 256GB".equals(text(page, R.id.tvVipTitle)), 10000));
        assertEquals("2,199.00 AED", text(page, R.id.tvVipPrice));
        assertEquals("Gadget Hub", text(page, R.id.tvVipSeller));
    }

    @Test
    public void allOffersListTheProductsSellersCheapestFirst() {
        HomeActivity home = AppHarness.launchToHome();
        VipPageFragment page = openProduct(home, "nuvo x1", "Nuvo X1 Smartphone 64GB");
        assertEquals("All offers (3)", text(page, R.id.tvVipAllOffers));

        click(home, R.id.tvVipAllOffers);
        AllOfferFragment offers = waitFor(home, AllOfferFragment.class);
        RecyclerView rows = offers.getView().findViewById(R.id.recyclerViewAllOffer);
        // the other sellers' offers (the page's own one is left out)
        assertTrue(idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2 && rows.getChildCount() > 0, 10000));
        // the cheapest offer, another seller's, comes first
        List<String> first = texts(rows.getChildAt(0));
        assertTrue(first.toString(), first.contains("Bright Deals") && first.contains("879.00 AED"));
    }

    @Test
    public void reportAbuseSendsTheChosenReasonAndThanks() {
        HomeActivity home = AppHarness.launchToHome();
        VipPageFragment page = openProduct(home, "orbit lite", "Orbit Lite Phone 32GB");

        click(home, R.id.tvVipReportAbuse);
        ReportAbuseFragment report = waitFor(home, ReportAbuseFragment.class);
        Spinner reasons = report.getView().findViewById(R.id.listSelectTypeAbuse);
        assertTrue(idleUntil(() -> reasons.getAdapter() != null && reasons.getAdapter().getCount() > 2, 10000));
        reasons.setSelection(2);
        click(home, R.id.btnReportAbuse);
        ReportAbuseThankYouFragment thanks = waitFor(home, ReportAbuseThankYouFragment.class);
        assertTrue(texts(thanks.getView()).contains("Thank you for your report. We will look into it."));
    }

    @Test
    public void reviewsShowOnThePageAndOpenTheReviewsPager() {
        HomeActivity home = AppHarness.launchToHome();
        VipPageFragment page = openProduct(home, "orbit lite", "Orbit Lite Phone 32GB");
        assertTrue(idleUntil(() -> "Review ratings (3)".equals(text(page, R.id.tvVipReviews)), 10000));
        // the newest review shows on the page
        assertNotNull(findText(page.getView().findViewById(R.id.vipReviewRecycler), "Does the job."));

        click(home, R.id.tvVipReviews);
        waitFor(home, AllReviewFragment.class);
    }

    // ---- helpers ----

    /** Home → search box → the listing of the query → tap the product → its page, once loaded. */
    private static VipPageFragment openProduct(HomeActivity home, String query, String label) {
        Dialog before = ShadowDialog.getLatestDialog();
        idleUntil(() -> home.findViewById(R.id.search_home) != null, 10000);
        click(home, R.id.search_home);
        idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing(), 3000);
        EditText field = ShadowDialog.getLatestDialog().findViewById(R.id.editText_search_input);
        field.setText(query);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ProductListFragment list = waitFor(home, ProductListFragment.class);
        assertTrue(texts(list.getView()).toString(), idleUntil(() -> findText(list.getView(), label) != null, 10000));
        // the product's card (its ll_parent) takes the tap
        AppHarness.clickView(((View) findText(list.getView(), label).getParent()).findViewById(R.id.ll_parent));
        VipPageFragment page = waitFor(home, VipPageFragment.class);
        assertTrue(texts(page.getView()).toString(), idleUntil(() -> label.equals(text(page, R.id.tvVipTitle))
                && page.getCurrentProduct() != null, 10000));
        return page;
    }

    private static <T extends Fragment> T waitFor(HomeActivity home, Class<T> cls) {
        idleUntil(() -> findFragment(home, cls) != null && findFragment(home, cls).getView() != null, 10000);
        T fragment = findFragment(home, cls);
        assertNotNull(cls.getSimpleName(), fragment);
        return fragment;
    }

    private static String text(Fragment fragment, int id) {
        View view = fragment.getView().findViewById(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }
}
