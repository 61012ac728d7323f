/*
 * Drives the app's browsing screens end to end under Robolectric. Each test launches the app to
 * its home activity, or opens a deep link while the app runs, then touches views, types into
 * search dialogs and waits until fragments and lists show exact expected counts, labels and texts.
 * The shared helpers do the common steps: they open the search dialog, wait for a fragment class
 * to appear with a view, read a listing's products and build deep-link intents aimed at the launch
 * activity. Timing rests on idleUntil, which polls a condition up to a timeout in milliseconds,
 * and on frames(), which advances the main looper so layout and scrolling run between touches.
 */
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
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.curation.CurationCampaignData;
import com.belvovex.apimanager.response.curation.CurationDeepLinkData;
import com.belvovex.app.AppHarness;
import com.belvovex.app.R;
import com.belvovex.app.activity.DealsCurationActivity;
import com.belvovex.app.activity.FashionActivity;
import com.belvovex.app.activity.HomeActivity;
import com.belvovex.app.activity.MainLaunchActivity;
import com.belvovex.app.customview.recyclerview.DealsPageCurationRecyclerView;
import com.belvovex.app.customview.recyclerview.FashionItemsRecyclerView;
import com.belvovex.app.customview.recyclerview.FashionProductListingView;
import com.belvovex.app.customview.recyclerview.FeatureBrandRecyclerView;
import com.belvovex.app.customview.recyclerview.HomeIconsCarousalRecyclerView;
import com.belvovex.app.customview.recyclerview.HomeScreenRecyclerView;
import com.belvovex.app.customview.recyclerview.ProductListingView;
import com.belvovex.app.customview.search_view.SearchAdapter;
import com.belvovex.app.customview.search_view.SearchItem;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.brandstores.BrandStoreFragmentMain;
import com.belvovex.app.fragment.deals.CurationCampaignFragment;
import com.belvovex.app.fragment.deals.CurationFilterFragment;
import com.belvovex.app.fragment.deals.CurationSortFragment;
import com.belvovex.app.fragment.deals.CurationHomeFragment;
import com.belvovex.app.fragment.dodfashion.FashionCampaignItemsFragment;
import com.belvovex.app.fragment.dodfashion.FashionCampaignsFragment;
import com.belvovex.app.fragment.fashion.FashionCategoryFragment;
import com.belvovex.app.fragment.fashion.FashionHomeFragment;
import com.belvovex.app.fragment.fashion.FashionItemsFragment;
import com.belvovex.app.fragment.home.AllBrandsFragment;
import com.belvovex.app.fragment.home.AllCategoryFragment;
import com.belvovex.app.fragment.home.SubCategoryFragment;
import com.belvovex.app.mobileutils.DeepLinkUtil;
import com.belvovex.app.fragment.home.SubAllCategoryFragment;
import com.belvovex.app.fragment.products.BottomSheetFragment;
import com.belvovex.app.fragment.products.FilterListFragment;
import com.belvovex.app.fragment.products.ProductListFragment;
import com.belvovex.app.fragment.vip.SellerDetailsPagerFragment;
import com.belvovex.app.fragment.vip.SellerListingsFragment;
import com.belvovex.app.fragment.vip.SellerRatingAndReviewsFragment;
import com.belvovex.app.module.curation.DealCurationBaseRow;
import com.belvovex.app.module.curation.DealCurationSectionType;

import com.github.amlcurran.showcaseview.ShowcaseView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Search, listings with sort/filter/paging, categories, deals, fashion, brand store, seller page. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {

    /**
     * JUnit runs this after every test, whether the test passed or failed, so AppHarness.settle
     * runs between tests as well as at the explicit calls inside some of them.
     */
    @After
    public void settle() {
        AppHarness.settle();
    }

    /**
     * Three typed letters must bring the "Mobile Phones" suggestion. Submitting must list ten
     * products, each matching "pho" in its label or category. Reopening search and clearing the
     * field must then show the earlier query among the suggestions.
     */
    @Test
    public void searchShowsSuggestionsAndRecentSearchesAndListsMatches() {
        HomeActivity home = AppHarness.launchToHome();

        Dialog dialog = openSearch(home);
        EditText field = dialog.findViewById(R.id.editText_search_input);
        field.setText("pho");
        // The suggestions helper returns an empty list until the dialog's list has an adapter, so
        // the wait stays false until results are bound or ten seconds pass.
        assertTrue(idleUntil(() -> suggestions(dialog).contains("Mobile Phones"), 10000));
        // This stands in for the keyboard's search key; the dialog's editor-action listener
        // decides whether to submit.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        ProductListFragment list = waitForListing(home);
        // Ten is one full page of results; the paging test below relies on the same page size.
        assertEquals(10, products(list).size());
        for (Product product : products(list)) {
            // The label and the category name are joined and lowercased so that a match in either
            // passes. The label is the failure message, so a failing product is named.
            assertTrue(product.getLabel(), (product.getLabel() + product.getCategoryName()).toLowerCase().contains("pho"));
        }

        // The dialog shown before the click is kept so the identity check below proves that the
        // click opened a new dialog rather than finding the first search's one.
        Dialog before = ShadowDialog.getLatestDialog();
        click(home, R.id.et_search_title);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != before && again.isShowing());
        AppHarness.clickView(again.findViewById(R.id.imageView_search_clear));
        // The clear button empties the input, and the list must then hold the text submitted
        // earlier in this test.
        assertTrue(idleUntil(() -> suggestions(again).contains("pho"), 5000));
    }

    /**
     * Covers one listing of the query "on", with eleven matches, through paging, the grid/list
     * toggle, sorting by price, brand filters combined by OR, and a reset back to the original
     * first page.
     */
    @Test
    public void listingSortsFiltersByBrandAndPages() {
        HomeActivity home = AppHarness.launchToHome();
        ProductListFragment list = search(home, "on");
        assertEquals(10, products(list).size());

        // paging: scrolling towards the end loads page 2 (11 matches, 10 a page)
        ProductListingView recycler = list.getView().findViewById(R.id.productListRecyclerView);
        // Frames run first so the recycler has laid out its rows; otherwise there is nothing to
        // scroll.
        frames();
        // A jump and then a smooth scroll, each followed by frames, move the list well past its
        // end so its scroll handling asks for the next page.
        recycler.scrollBy(0, 2000);
        recycler.smoothScrollBy(0, 2000);
        frames();
        // 11 = the 10 products of page one plus the single product of page two.
        assertTrue(idleUntil(() -> products(list).size() == 11, 10000));
        // switching between grid and list keeps the second page
        String first = products(list).get(0).getLabel();
        // The list is scrolled back to the top before toggling the layout, and the count must stay
        // at 11, so the toggle does not drop the appended page.
        recycler.scrollToPosition(0);
        frames();
        click(home, R.id.toggleButtonGridOrList);
        assertEquals(11, products(list).size());

        // sort: price low to high
        click(home, R.id.btnSortExt);
        // waitFor returns only a fragment whose view exists, so findViewById on the sheet is safe
        // to call right away.
        BottomSheetFragment sort = waitFor(home, BottomSheetFragment.class);
        // This checks that the sheet's title is laid out fully on screen, not merely attached.
        assertInWindow(sort.getView().findViewById(R.id.tv_label));
        AppHarness.clickText(sort.getView(), "Price: low to high");
        // The emptiness guard keeps get(0) from throwing while the re-sorted list is still loading
        // between polls.
        assertTrue(idleUntil(() -> !products(list).isEmpty() && "Orbit Phone Case".equals(products(list).get(0).getLabel()), 10000));
        List<Product> sorted = products(list);
        // Each neighbouring pair must be non-decreasing in offer price; a list of zero or one
        // products passes trivially.
        for (int i = 1; i < sorted.size(); i++) {
            assertTrue(sorted.get(i - 1).getOffer_price() <= sorted.get(i).getOffer_price());
        }

        // filter: the guided "Brand" cell opens the brand sheet; ticking Nuvo narrows the list
        AppHarness.clickText(list.getView().findViewById(R.id.hsvGR), "Brand");
        BottomSheetFragment brands = waitFor(home, BottomSheetFragment.class);
        assertInWindow(brands.getView().findViewById(R.id.tv_label));
        AppHarness.clickText(brands.getView(), "Nuvo");
        // The result is kept separate so the failure message can print the labels actually shown.
        boolean narrowed = idleUntil(() -> products(list).size() == 4, 10000);
        assertTrue(String.valueOf(labelsOf(list)), narrowed);
        // Kestrel ticked too: the four of Nuvo and the two of Kestrel
        AppHarness.clickText(brands.getView(), "Kestrel");
        // Brands ticked together widen the list: 4 Nuvo plus 2 Kestrel gives 6.
        boolean both = idleUntil(() -> products(list).size() == 6, 10000);
        assertTrue(String.valueOf(labelsOf(list)), both);
        AppHarness.clickView(brands.getView().findViewById(R.id.btn_done));
        // Done must remove the sheet fragment entirely within five seconds.
        assertTrue(idleUntil(() -> findFragment(home, BottomSheetFragment.class) == null, 5000));
        for (Product product : products(list)) {
            // The pattern needs the brand name, then a space, then anything, so each remaining
            // label must start with one of the two ticked brands.
            assertTrue(product.getLabel(), product.getLabel().matches("(Nuvo|Kestrel) .*"));
        }

        // the filter screen's "Reset all" brings back the first page as first shown, unsorted
        click(home, R.id.btnFilterExt);
        waitFor(home, FilterListFragment.class);
        // "Reset all" is a menu item of the activity, so it is clicked through the harness's menu
        // helper rather than found as a view.
        AppHarness.clickMenuItem(home, R.id.txt_reset_all);
        // Success needs both ten products, a single first page again, and the saved first label at
        // the top, so the earlier price sort was dropped too.
        assertTrue(String.valueOf(labelsOf(list)), idleUntil(() -> products(list).size() == 10 && first.equals(products(list).get(0).getLabel()), 10000));
    }

    @Test
    public void filterScreensPriceRangeNarrowsTheListAndRefusesAnEmptyRange() {
        // Uses the same eleven-match "on" listing as the test above and works inside the filter
        // screen's price group.
        HomeActivity home = AppHarness.launchToHome();
        ProductListFragment list = search(home, "on");
        click(home, R.id.btnFilterExt);
        FilterListFragment filter = waitFor(home, FilterListFragment.class);
        ExpandableListView groups = filter.getView().findViewById(R.id.expanded_main_filter);
        // Tapping the group header expands it so that the min and max fields exist.
        tapRow(groups, "Price");

        // a range whose top is not above its bottom is refused where it is typed
        typePriceRange(filter.getView(), "500", "100");
        assertTrue(filter.getView().findViewById(R.id.validation_textview).isShown());

        // A valid range is applied from the keyboard's done key alone, before Done is pressed;
        // three products must remain.
        typePriceRange(filter.getView(), "100", "500");
        // of the 11 matches, the three priced 100 to 500
        assertTrue(idleUntil(() -> products(list).size() == 3, 10000));
        // After Done closes the filter screen, the count must still be 3, so closing the screen
        // does not undo the range.
        AppHarness.clickView(filter.getView().findViewById(R.id.btn_done));
        boolean closed = idleUntil(() -> findFragment(home, FilterListFragment.class) == null && products(list).size() == 3, 10000);
        assertTrue(String.valueOf(labelsOf(list)), closed);
        for (Product product : products(list)) {
            // Both bounds are inclusive: a product priced exactly 100 or 500 passes.
            assertTrue(product.getLabel(), product.getOffer_price() >= 100 && product.getOffer_price() <= 500);
        }

        // a range typed, then left for another group, is applied by "Done": the five priced 100 to 1000
        click(home, R.id.btnFilterExt);
        FilterListFragment again = waitFor(home, FilterListFragment.class);
        ExpandableListView rows = again.getView().findViewById(R.id.expanded_main_filter);
        tapRow(rows, "Price");
        ((EditText) again.getView().findViewById(R.id.et_min_value)).setText("100");
        ((EditText) again.getView().findViewById(R.id.et_max_value)).setText("1000");
        // Moving to the Category group leaves the typed values unconfirmed in their fields.
        tapRow(rows, "Category");
        AppHarness.clickView(again.getView().findViewById(R.id.btn_done));
        // 5 products priced from 100 to 1000, against 3 for the narrower range above.
        assertTrue(String.valueOf(labelsOf(list)), idleUntil(() -> products(list).size() == 5, 10000));
    }

    @Test
    public void categoriesLeadToSubCategoriesAndAListing() {
        // The app is launched first so the link below arrives while it already runs.
        AppHarness.launchToHome();
        // the shop's link to all categories, opened from outside while the app runs
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(DeepLinkUtil.DEEPLINK_SOUQ_URL + DeepLinkUtil.ALL_CATEGORIES));
        // setClass makes the intent explicit, aimed at the launch activity, which then routes it
        // by its URI path.
        link.setClass(RuntimeEnvironment.getApplication(), MainLaunchActivity.class);
        // The cast fails with ClassCastException if the link's routing settles on anything other
        // than the home activity.
        HomeActivity home = (HomeActivity) AppHarness.toHome(AppHarness.launch(link));

        AllCategoryFragment all = waitFor(home, AllCategoryFragment.class);
        // The category list loads asynchronously, so the wait is for its text rather than for the
        // fragment.
        assertTrue(idleUntil(() -> AppHarness.findText(all.getView(), "Electronics") != null, 10000));
        AppHarness.clickText(all.getView(), "Electronics");

        SubAllCategoryFragment sub = waitFor(home, SubAllCategoryFragment.class);
        assertTrue(idleUntil(() -> AppHarness.findText(sub.getView(), "Laptops") != null, 10000));
        AppHarness.clickText(sub.getView(), "Laptops");

        ProductListFragment list = waitForListing(home);
        // Four laptops, each of which must carry exactly that category name.
        assertEquals(4, products(list).size());
        for (Product product : products(list)) {
            assertEquals("Laptops", product.getCategoryName());
        }
    }

    @Test
    public void aHomeCategoryIconOpensTheLandingPageWhoseViewAllListsItsBrands() {
        // Goes from the home screen's category carousel to a category landing page and then to its
        // list of all brands.
        HomeActivity home = AppHarness.launchToHome();
        // The home screen's list is found by type anywhere in the window's view tree.
        HomeScreenRecyclerView rows = AppHarness.find(home.getWindow().getDecorView(), HomeScreenRecyclerView.class);
        // scrollToText scrolls the list until the text is on screen, returning null while it is
        // not found, so the wait retries until the home rows have loaded.
        assertTrue(idleUntil(() -> AppHarness.scrollToText(rows, "Shop by category") != null, 10000));
        // the category icons, swiped along to the books
        RecyclerView icons = AppHarness.find(rows, HomeIconsCarousalRecyclerView.class);
        assertNotNull(AppHarness.scrollToText(icons, "Books"));
        // The text's parent is the icon's cell; its image is what takes the click.
        AppHarness.clickView(((View) AppHarness.findText(icons, "Books").getParent()).findViewById(R.id.iv_category_unit));

        // the category's sub-category, its best sellers and its seven featured brands
        SubCategoryFragment landing = waitFor(home, SubCategoryFragment.class);
        // Frames run inside each poll so the landing page lays out its rows between checks. The
        // brand list may still be missing, so it is null-checked before its data is read.
        boolean shown = idleUntil(() -> {
            frames();
            List<String> texts = AppHarness.texts(landing.getView());
            FeatureBrandRecyclerView brands = landing.getView().findViewById(R.id.container_feature_brand);
            return texts.contains("Books") && texts.contains("Pagefold Cooking at Home") && brands != null && brands.getData().size() == 7;
        }, 10000);
        assertTrue(AppHarness.texts(landing.getView()).toString(), shown);
        // The "view all" link sits beside the featured brand list, so it is found from that list's
        // parent.
        AppHarness.clickView(((View) landing.getView().findViewById(R.id.container_feature_brand).getParent()).findViewById(R.id.tv_viewall));

        // all seven brands of books
        AllBrandsFragment all = waitFor(home, AllBrandsFragment.class);
        RecyclerView list = all.getView().findViewById(R.id.container_sell);
        // The list of all brands must hold the same seven as the landing page's featured row.
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 7, 5000));
        assertNotNull(AppHarness.scrollToText(list, "Paper Kite"));
    }

    @Test
    public void dealsShowCampaignsAndACampaignsItems() {
        AppHarness.launchToHome();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(DeepLinkUtil.DEEPLINK_SOUQ_URL + DeepLinkUtil.CURATION));
        link.setClass(RuntimeEnvironment.getApplication(), MainLaunchActivity.class);
        FragmentActivity deals = (FragmentActivity) AppHarness.toHome(AppHarness.launch(link));
        // The activity itself is the failure message, so a wrong screen is named when this fails.
        assertTrue(String.valueOf(deals), deals instanceof DealsCurationActivity);
        CurationHomeFragment curation = waitFor(deals, CurationHomeFragment.class);
        // Frames run in each poll because the curation rows appear only after layout.
        boolean shown = idleUntil(() -> { frames(); return AppHarness.findText(curation.getView(), "Home week") != null; }, 10000);
        assertTrue(shown);
        AppHarness.clickText(curation.getView(), "Home week");
        CurationCampaignFragment campaign = waitFor(deals, CurationCampaignFragment.class);
        // campaign 2's first item, and its count, as the campaign page shows them
        assertTrue(idleUntil(() -> { frames(); return AppHarness.findText(campaign.getView(), "Luma Non-Stick Pan 28cm") != null; }, 10000));
        // The joined texts are searched as one string, so "5 items" may appear inside a longer
        // text.
        assertTrue(AppHarness.texts(campaign.getView()).toString(), AppHarness.texts(campaign.getView()).toString().contains("5 items"));

        // sorted dearest first
        AppHarness.clickView(campaign.getView().findViewById(R.id.ImageView_SortList));
        // The sort sheet is awaited and clicked in one step; its option is matched by text.
        AppHarness.clickText(waitFor(deals, CurationSortFragment.class).getView(), "Price: high to low");
        assertTrue(idleUntil(() -> { frames(); return AppHarness.findText(campaign.getView(), "Luma Cookware Set 7 Pieces") != null; }, 10000));
        // narrowed to 100-300 AED: the floor lamp and the kettle
        AppHarness.clickView(campaign.getView().findViewById(R.id.dealFloatingFilterButton));
        CurationFilterFragment filter = waitFor(deals, CurationFilterFragment.class);
        // The deals filter screen has the same expandable list and price fields as the product
        // filter, so the same helpers drive it.
        tapRow(filter.getView().findViewById(R.id.expanded_main_filter), "Price");
        typePriceRange(filter.getView(), "100", "300");
        AppHarness.clickView(filter.getView().findViewById(R.id.btn_done));
        // The view null check keeps the poll from failing if the campaign page has no view at that
        // moment.
        boolean narrowed = idleUntil(() -> { frames(); return campaign.getView() != null && AppHarness.findText(campaign.getView(), "Luma Floor Lamp") != null; }, 10000);
        assertTrue(narrowed);
        // "2 items": only the floor lamp and the kettle fall in 100–300.
        assertTrue(AppHarness.texts(campaign.getView()).toString(), AppHarness.texts(campaign.getView()).toString().contains("2 items"));
    }

    @Test
    public void dealsLinksOpenTheirCampaignTagAndCollection() {
        AppHarness.launchToHome();
        // campaign 3, Tech week: its four items
        CurationCampaignFragment campaign = waitFor(openDeals("?campaign_id=3"), CurationCampaignFragment.class);
        assertTrue(idleUntil(() -> { frames(); return AppHarness.findText(campaign.getView(), "Nuvo X2 Smartphone 128GB") != null; }, 10000));
        // Unlike the substring check of the test above, contains here is on the list of texts, so
        // one text must be exactly "4 items".
        assertTrue(AppHarness.texts(campaign.getView()).toString(), AppHarness.texts(campaign.getView()).contains("4 items"));

        // its tag 313, the headphones: two of them
        CurationCampaignFragment tag = waitFor(openDeals("?campaign_id=3&tag_id=313"), CurationCampaignFragment.class);
        assertTrue(idleUntil(() -> { frames(); return AppHarness.findText(tag.getView(), "Kestrel Studio Headphones") != null; }, 10000));
        // The tag link narrows the campaign to its two headphones.
        assertTrue(AppHarness.texts(tag.getView()).toString(), AppHarness.texts(tag.getView()).contains("2 items"));

        // collection 3, This week: the campaigns Home week and Tech week
        CurationHomeFragment collection = waitFor(openDeals("?collection_id=3"), CurationHomeFragment.class);
        assertTrue(idleUntil(() -> { frames(); return AppHarness.findText(collection.getView(), "Tech week") != null; }, 10000));
        assertNotNull(AppHarness.findText(collection.getView(), "Home week"));
        // A collection lists only its own campaigns, so a campaign outside it must be absent.
        assertNull(AppHarness.findText(collection.getView(), "Deals of the day"));
    }

    @Test
    public void aCollectionLinkGivingOnlyItsIdShowsTheCollectionsTitle() {
        AppHarness.launchToHome();
        // An empty query opens the deals home without a campaign or collection.
        FragmentActivity deals = openDeals("");
        CurationHomeFragment home = waitFor(deals, CurationHomeFragment.class);
        // a deals banner's link to collection 3, This week, carries only its id
        CurationDeepLinkData banner = new CurationDeepLinkData();
        banner.setDeepLinkType("curation");
        banner.setCollectionId("3");
        home.onAdvertisementBannerClick(banner, "Deals", "Deals");
        // The title is read from the last page of that class, which the click must open with the
        // collection's own title.
        assertTrue(idleUntil(() -> "This week".equals(titleOfLast(deals, CurationHomeFragment.class)), 10000));
    }

    @Test
    public void aCampaignPageHasNoRowForAnOfferItDoesNotList() {
        // A campaign page's adapter must answer -1 for an offer id that none of its rows carries.
        DealsPageCurationRecyclerView rows = campaignRows();
        assertEquals(-1, rows.getAdapter().getRealProductPositionByOfferId("999999"));
    }

    @Test
    public void aCampaignPageClearedAndGivenItsRowsAgainShowsThem() {
        DealsPageCurationRecyclerView rows = campaignRows();
        // The rows are copied into a new list so what is handed back to setData is not the
        // adapter's own list object.
        ArrayList<DealCurationBaseRow> again = new ArrayList<>(rows.getAdapter().dealCurationBaseRows);
        rows.clearData();
        rows.setData(again);
        // After clearing and refilling, the campaign's first item must be drawn again within five
        // seconds.
        assertTrue(idleUntil(() -> { frames(); return AppHarness.findText(rows, "Nuvo X2 Smartphone 128GB") != null; }, 5000));
    }

    @Test
    public void aCountdownRowShownAgainAndAgainKeepsOneTimer() {
        DealsPageCurationRecyclerView rows = campaignRows();
        // a countdown to the campaign's end, an hour away, on top of the page; bound six times
        rows.setItemAnimator(null);
        // 3600000 ms is one hour, so the countdown cannot end during the test.
        rows.getAdapter().dealCurationBaseRows.add(0, countdownRow(3600000));
        rows.getAdapter().notifyItemInserted(0);
        rows.scrollToPosition(0);
        frames();
        // The Timer thread count after the first bind is the baseline.
        int timers = timerThreads();
        // Five more change notifications, each followed by frames, rebind the row; with the insert
        // that makes six binds.
        for (int i = 0; i < 5; i++) {
            rows.getAdapter().notifyItemChanged(0);
            frames();
        }
        // Repeated binds must not leave more Timer threads than the first bind did.
        assertTrue(idleUntil(() -> timerThreads() <= timers, 3000));
        rows.setTimersCanceled(true); // as the page does when it closes
        // The result is not asserted; this only gives the cancelled timers time to end.
        idleUntil(() -> timerThreads() < timers, 3000);
    }

    @Test
    public void anEndedCountdownRowLeavesTheListAfterRowsWereAddedAboveIt() {
        // The countdown row's position changes after it was bound, and its end must still remove
        // the right row.
        DealsPageCurationRecyclerView rows = campaignRows();
        List<DealCurationBaseRow> list = rows.getAdapter().dealCurationBaseRows;
        // a countdown ending in 1.5 s on top of the page, then a row put above it
        DealCurationBaseRow countdown = countdownRow(1500);
        list.add(0, countdown);
        rows.getAdapter().notifyItemInserted(0);
        rows.scrollToPosition(0);
        frames();
        // A negative delay puts the end in the past, but the countdown is switched off, so this
        // row is a plain campaign row.
        DealCurationBaseRow above = countdownRow(-1);
        ((CurationCampaignData) above.getDataObject()).setShowCountdown(false);
        // Inserting at 0 moves the countdown from index 0 to 1, so its removal must use its
        // current position, not the one it was bound at.
        list.add(0, above);
        rows.getAdapter().notifyItemInserted(0);
        frames();
        // Frames run in each poll so the timer's end can reach the list while the test waits.
        assertTrue(idleUntil(() -> { frames(); return !list.contains(countdown); }, 5000));
        assertTrue(list.contains(above));
        frames();
        // No visible holder may still be bound to the removed row; holders in removal report
        // NO_POSITION and are skipped.
        for (int i = 0; i < rows.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = rows.getChildViewHolder(rows.getChildAt(i));
            assertTrue(holder.getAdapterPosition() == RecyclerView.NO_POSITION || list.get(holder.getAdapterPosition()) != countdown);
        }
    }

    @Test
    public void viewMoreOfATagsGridOpensItsCampaignAfterItsCellShowedARowWithout() {
        AppHarness.launchToHome();
        FragmentActivity deals = openDeals("");
        CurationHomeFragment home = waitFor(deals, CurationHomeFragment.class);
        DealsPageCurationRecyclerView rows = home.getView().findViewById(R.id.dealsPageRecyclerView);
        // tagsGrid returns -1 until the rows include the grid, so the wait also covers slow
        // loading.
        assertTrue(idleUntil(() -> { frames(); return rows.getAdapter() != null && tagsGrid(rows) >= 0; }, 10000));
        int at = tagsGrid(rows);
        DealCurationBaseRow row = rows.getAdapter().dealCurationBaseRows.get(at);
        // its cell shows the row first without "view more", then with it
        rows.setItemAnimator(null);
        rows.scrollToPosition(at);
        row.setViewMoreLabel(false);
        rows.getAdapter().notifyItemChanged(at);
        frames();
        row.setViewMoreLabel(true);
        rows.getAdapter().notifyItemChanged(at);
        frames();
        // The holder is found by adapter position after the frames above, and its own "view more"
        // text is clicked.
        AppHarness.clickView(rows.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.TextView_FeaturedTagsGrid_ViewMoreText));
        assertNotNull(waitFor(deals, CurationCampaignFragment.class));
    }

    @Test
    public void fashionStoreLeadsFromACollectionToACampaignsItems() {
        HomeActivity start = AppHarness.launchToHome();
        ((androidx.drawerlayout.widget.DrawerLayout) AppHarness.view(start, R.id.drawerLayout)).openDrawer(android.view.Gravity.START, false);
        RecyclerView menu = (RecyclerView) AppHarness.view(start, R.id.leftDrawerParentView);
        // The drawer list is scrolled until the entry exists, because its rows may be off screen.
        assertTrue(idleUntil(() -> AppHarness.scrollToText(menu, "Fashion store") != null, 5000));
        AppHarness.clickText(menu, "Fashion store");
        // The menu entry starts a new activity; startNext waits up to ten seconds for it.
        FragmentActivity fashion = (FragmentActivity) AppHarness.startNext(start, 10000);
        assertTrue(String.valueOf(fashion), fashion instanceof FashionActivity);
        FashionHomeFragment home = waitFor(fashion, FashionHomeFragment.class);
        assertTrue(idleUntil(() -> AppHarness.findText(home.getView(), "Sneakers") != null, 10000));

        // the store's search lists its sneakers; back returns to the store
        searchFrom(home.getView().findViewById(R.id.search_home), "sneakers");
        FashionProductListingView found = waitFor(fashion, FashionItemsFragment.class).getView().findViewById(R.id.fashionProductListRecyclerView);
        // Three sneakers, each of whose labels must end in "Sneakers".
        assertTrue(idleUntil(() -> found.getData() != null && found.getData().size() == 3, 10000));
        for (Object item : found.getData()) {
            assertTrue(((Product) item).getLabel(), ((Product) item).getLabel().endsWith("Sneakers"));
        }
        fashion.onBackPressed();
        // After back, the search results fragment must be gone and the store's home view shown
        // again.
        assertTrue(idleUntil(() -> findFragment(fashion, FashionItemsFragment.class) == null && home.getView().isShown(), 5000));
        AppHarness.clickText(home.getView(), "Sneakers");

        FashionCategoryFragment category = waitFor(fashion, FashionCategoryFragment.class);
        // the first visit's tip over the collection picker: its button puts it away
        assertTrue(idleUntil(() -> AppHarness.find(category.getView().getRootView(), ShowcaseView.class) != null, 5000));
        // The ShowcaseView is found in the whole window, since it overlays the page; the button
        // inside it is clicked to put it away.
        AppHarness.clickView(AppHarness.find(AppHarness.find(category.getView().getRootView(), ShowcaseView.class), Button.class));
        assertTrue(idleUntil(() -> AppHarness.findText(category.getView(), "STRIDE SNEAKERS") != null, 10000));
        // The campaign banner is the text's parent; its image takes the click.
        View banner = (View) AppHarness.findText(category.getView(), "STRIDE SNEAKERS").getParent();
        AppHarness.clickView(banner.findViewById(R.id.NetworkImageView_FashionCampaignRow_Image));

        FashionItemsFragment items = waitFor(fashion, FashionItemsFragment.class);
        FashionProductListingView list = items.getView().findViewById(R.id.fashionProductListRecyclerView);
        // the brand's three sneakers
        assertTrue(idleUntil(() -> list.getData() != null && list.getData().size() == 3, 10000));
        for (Object item : list.getData()) {
            assertTrue(((Product) item).getLabel(), ((Product) item).getLabel().matches("Stride .* Sneakers"));
        }

        // a collection picked on the page stays after the user leaves the app and comes back
        fashion.onBackPressed();
        assertTrue(idleUntil(() -> findFragment(fashion, FashionItemsFragment.class) == null && category.getView().isShown(), 5000));
        ((Spinner) category.getView().findViewById(R.id.spCollections)).setSelection(1);
        assertTrue(idleUntil(() -> { frames(); return AppHarness.findText(category.getView(), "ORBIT WATCHES") != null; }, 10000));
        android.app.Instrumentation system = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // The activity is paused, stopped, restarted, started and resumed in the order the
        // platform uses when the user leaves and returns.
        system.callActivityOnPause(fashion);
        system.callActivityOnStop(fashion);
        system.callActivityOnRestart(fashion);
        system.callActivityOnStart(fashion);
        system.callActivityOnResume(fashion);
        AppHarness.settle();
        frames();
        // Only the picked collection's banner may show after returning; the first collection's
        // must be gone.
        assertNull(AppHarness.findText(category.getView(), "STRIDE SNEAKERS"));
        assertNotNull(AppHarness.findText(category.getView(), "ORBIT WATCHES"));
    }

    @Test
    public void aCampaignsItemsSortByPriceAndNarrowToAPriceRange() {
        AppHarness.launchToHome();
        FragmentActivity fashion = (FragmentActivity) AppHarness.toHome(AppHarness.launch(link(DeepLinkUtil.SOUQ_FASHION)));
        FashionHomeFragment home = waitFor(fashion, FashionHomeFragment.class);
        assertTrue(idleUntil(() -> AppHarness.findText(home.getView(), "STRIDE SNEAKERS") != null, 10000));
        View banner = (View) AppHarness.findText(home.getView(), "STRIDE SNEAKERS").getParent();
        AppHarness.clickView(banner.findViewById(R.id.NetworkImageView_FashionCampaignRow_Image));
        FashionItemsFragment items = waitFor(fashion, FashionItemsFragment.class);
        FashionProductListingView list = items.getView().findViewById(R.id.fashionProductListRecyclerView);
        // The wait also needs the sort button, because it may appear after the items.
        assertTrue(idleUntil(() -> list.getData() != null && list.getData().size() == 3 && items.getView().findViewById(R.id.ibSort) != null, 10000));

        AppHarness.clickView(items.getView().findViewById(R.id.ibSort));
        CurationSortFragment sort = waitFor(fashion, CurationSortFragment.class);
        AppHarness.clickText(sort.getView(), "Price: high to low");
        // Price high to low puts Trail first and Court last of the three.
        assertTrue(idleUntil(() -> list.getData().size() == 3 && "Stride Trail Sneakers".equals(((Product) list.getData().get(0)).getLabel()), 10000));
        assertEquals("Stride Court Sneakers", ((Product) list.getData().get(2)).getLabel());

        AppHarness.clickView(items.getView().findViewById(R.id.filterFloatingButton));
        FilterListFragment filter = waitFor(fashion, FilterListFragment.class);
        tapRow(filter.getView().findViewById(R.id.expanded_main_filter), "Price");
        // The range 200 to 300 drops the cheapest sneaker.
        typePriceRange(filter.getView(), "200", "300");
        // 279 and 229, still dearest first
        assertTrue(idleUntil(() -> list.getData() != null && list.getData().size() == 2, 10000));
        // Filtering keeps the earlier sort: Trail at 279 comes before Runner at 229.
        assertEquals("Stride Trail Sneakers", ((Product) list.getData().get(0)).getLabel());
        assertEquals("Stride Runner Sneakers", ((Product) list.getData().get(1)).getLabel());
    }

    @Test
    public void brandLinkOpensTheBrandsStoreWithItsProducts() {
        HomeActivity home = openStore("Stride");
        BrandStoreFragmentMain store = waitFor(home, BrandStoreFragmentMain.class);
        RecyclerView widgets = store.getView().findViewById(R.id.brand_page);
        // the store's banner, then a carousel for each kind of product the brand makes
        assertTrue(idleUntil(() -> widgets.getAdapter() != null && widgets.getAdapter().getItemCount() == 3, 10000));
        assertNotNull(AppHarness.scrollToText(widgets, "Stride Runner Sneakers"));
        assertNotNull(AppHarness.scrollToText(widgets, "Watches"));
        assertNotNull(AppHarness.scrollToText(widgets, "Stride Sport Watch"));
        // the watches carousel's "View all", touched, lists the brand's watches
        AppHarness.settle();
        View viewAll = ((View) AppHarness.scrollToText(widgets, "Watches").getParent()).findViewById(R.id.tv_viewall);
        // A width above zero shows the link is laid out, so the click reaches a visible view.
        assertTrue(viewAll.getWidth() > 0);
        AppHarness.clickView(viewAll);
        // The listing must hold exactly that one watch, in a list of labels compared element by
        // element.
        assertEquals(java.util.Arrays.asList("Stride Sport Watch"), labelsOf(waitForListing(home)));
    }

    @Test
    public void anUnknownBrandStoreSaysItIsNotFound() {
        // openStore lowercases the seller, so "Nowhere" goes into the link as seller=nowhere and
        // the dialog names the store in lower case.
        HomeActivity home = openStore("Nowhere");
        waitFor(home, BrandStoreFragmentMain.class);
        // The newest dialog must be showing and contain the message in its own window.
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppHarness.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "The store nowhere was not found.") != null, 10000));
    }

    @Test
    public void aSearchInABrandStoreOpensTheSellerPageWithListingsAndReviews() {
        HomeActivity home = openStore("Stride");
        BrandStoreFragmentMain store = waitFor(home, BrandStoreFragmentMain.class);
        // a brand's own store is searchable
        assertTrue(idleUntil(() -> store.getView().findViewById(R.id.llSearch).isShown(), 10000));
        searchFrom(store.getView().findViewById(R.id.search_home), "sneakers");

        // The seller page's pager and its listings tab are both awaited; the listings view is
        // reused after the later search.
        SellerDetailsPagerFragment seller = waitFor(home, SellerDetailsPagerFragment.class);
        SellerListingsFragment listings = waitFor(home, SellerListingsFragment.class);
        ProductListingView items = listings.getView().findViewById(R.id.productListRecyclerView);
        assertTrue(idleUntil(() -> items.getProducts() != null && items.getProducts().size() == 3, 10000));
        for (Product product : items.getProducts()) {
            assertTrue(product.getLabel(), product.getLabel().matches("Stride .* Sneakers"));
        }

        // The tab is found by its text inside the tab strip.
        AppHarness.clickText(seller.getView().findViewById(R.id.tabs), "Review ratings");
        SellerRatingAndReviewsFragment reviews = waitFor(home, SellerRatingAndReviewsFragment.class);
        RecyclerView feedback = reviews.getView().findViewById(R.id.recyclerViewSellerFeedback);
        // the reviews of the brand's four products
        assertTrue(idleUntil(() -> AppHarness.findText(feedback, "Seller total rating: 8") != null, 10000));
        assertNotNull(AppHarness.scrollToText(feedback, "Arrived quickly, well packed."));
        // The joined texts are the failure message, so the dates actually shown are printed.
        assertNotNull(AppHarness.texts(feedback).toString(), AppHarness.scrollToText(feedback, "Rated on 01 January 2026"));

        // the page's own search field opens its search on one touch; the store's watch is found
        AppHarness.settle();
        searchFrom(seller.getView().findViewById(R.id.et_search_title), "watch");
        // The same listing view now shows only the store's one watch.
        assertTrue(idleUntil(() -> items.getProducts() != null && items.getProducts().size() == 1, 10000));
        assertEquals("Stride Sport Watch", items.getProducts().get(0).getLabel());
    }

    @Test
    public void dealOfTheDayLinkListsTheCampaignsAndOpensOnesItems() {
        // The deal-of-the-day link, with its type set to fashion, lists the running campaigns; one
        // banner then opens that campaign's items.
        AppHarness.launchToHome();
        HomeActivity home = (HomeActivity) AppHarness.toHome(AppHarness.launch(link(DeepLinkUtil.DEAL_CAMPAIGN + "?type=fashion")));
        FashionCampaignsFragment campaigns = waitFor(home, FashionCampaignsFragment.class);
        RecyclerView list = campaigns.getView().findViewById(R.id.fashionCampaignRecyclerView);
        // the four running campaigns (the first as the page's header)
        assertTrue(idleUntil(() -> list.getAdapter() != null && AppHarness.findText(list, "Orbit Watches") != null, 10000));
        // Four campaigns, the first shown as the header but counted by the adapter like the
        // others.
        assertEquals(4, list.getAdapter().getItemCount());
        // The banner image is reached from the campaign name's parent cell.
        AppHarness.clickView(((View) AppHarness.findText(list, "Orbit Watches").getParent()).findViewById(R.id.fas_banner));

        FashionCampaignItemsFragment items = waitFor(home, FashionCampaignItemsFragment.class);
        FashionItemsRecyclerView products = items.getView().findViewById(R.id.fashionListRecyclerView);
        assertTrue(idleUntil(() -> products.getData().size() == 1, 10000));
        assertEquals("Orbit Smart Watch", ((Product) products.getData().get(0)).getLabel());
    }

    @Test
    public void emptySearchIsNotSubmitted() {
        // a signed-in customer who viewed a lamp and a book
        HomeActivity home = (HomeActivity) AccountJobsTest.logIn(AppHarness.launchToHome(), "zaid@example.com", "zaid1234");
        viewProduct(home, "desk lamp", "Luma Desk Lamp LED");
        viewProduct(home, "stars and maps", "Pagefold Stars and Maps");
        Dialog dialog = openSearch(home);
        EditText field = dialog.findViewById(R.id.editText_search_input);
        // A query of only spaces must leave the dialog open and create no listing fragment.
        field.setText("   ");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Idling runs whatever the editor action posted before the two checks below.
        AppHarness.idle();
        assertTrue(dialog.isShowing());
        assertNull(findFragment(home, ProductListFragment.class));

        // a word that matches nothing: the no-result screen with the word, products recommended for the customer and the trending products
        field.setText("xylophone");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The no-result case still opens a listing fragment; its view holds the no-result panel.
        assertTrue(idleUntil(() -> findFragment(home, ProductListFragment.class) != null
                && findFragment(home, ProductListFragment.class).getView() != null, 5000));
        View empty = findFragment(home, ProductListFragment.class).getView();
        // The panel must be shown and contain the quoted word and both product sections.
        assertTrue(idleUntil(() -> empty.findViewById(R.id.rel_searchCart).isShown()
                && AppHarness.findText(empty.findViewById(R.id.rel_searchCart), "\"xylophone\"") != null
                && AppHarness.findText(empty.findViewById(R.id.rel_searchCart), "Recommended for you") != null
                && AppHarness.findText(empty.findViewById(R.id.rel_searchCart), "Trending now") != null, 10000));
    }

    // ---- helpers ----

    /** Fails unless the view shows wholly inside its window. */
    private static void assertInWindow(View view) {
        // Window coordinates are filled into at; index 1 is the top edge.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Example: a top at 1700 with a height of 120 ends at 1820, past a root of 1800, so the
        // check fails; a height of 0 fails as well.
        assertTrue(String.valueOf(view), view.isShown() && view.getHeight() > 0 && at[1] >= 0 && at[1] + view.getHeight() <= view.getRootView().getHeight());
    }

    /** Types a price range into a filter screen's fields and confirms it from the keyboard. */
    private static void typePriceRange(View filter, String min, String max) {
        ((EditText) filter.findViewById(R.id.et_min_value)).setText(min);
        // Only the max field gets the done action, so confirming the range depends on that field's
        // listener.
        EditText top = filter.findViewById(R.id.et_max_value);
        top.setText(max);
        top.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /** Taps the row of an expandable list that shows the text (a group's header), as a user does. */
    private static void tapRow(ExpandableListView list, String text) {
        // The row must exist before the click, or clickText would have nothing to find.
        assertTrue(idleUntil(() -> AppHarness.findText(list, text) != null, 5000));
        AppHarness.clickText(list, text);
        idleUntil(() -> false, 200); // the list answers a tap once its pressed state has shown
    }

    /** Opens a store's page from the shop's brand link, while the app runs. */
    private static HomeActivity openStore(String name) {
        // The app is launched first so the brand link below arrives while it runs.
        AppHarness.launchToHome();
        // Example: "Stride" gives the query "?seller=stride&display_name=Stride".
        return (HomeActivity) AppHarness.toHome(AppHarness.launch(link(DeepLinkUtil.BRAND + "?seller=" + name.toLowerCase() + "&display_name=" + name)));
    }

    /** Opens a deals link (curation with the query given) while the app runs: the deals screen. */
    private static FragmentActivity openDeals(String query) {
        // The cast and the check below make a wrong destination fail with the activity named.
        FragmentActivity deals = (FragmentActivity) AppHarness.toHome(AppHarness.launch(link(DeepLinkUtil.CURATION + query)));
        assertTrue(String.valueOf(deals), deals instanceof DealsCurationActivity);
        return deals;
    }

    /** The toolbar title of the page of that class opened last, or null. */
    private static String titleOfLast(FragmentActivity activity, Class<? extends BaseSouqFragment> cls) {
        // Fragments come in the manager's order, and each match replaces the last, so the one kept
        // is the last match.
        BaseSouqFragment last = null;
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            last = cls.isInstance(fragment) ? (BaseSouqFragment) fragment : last;
        }
        // A missing page, toolbar or title each give null instead of an exception.
        return last == null || last.getToolbar() == null || last.getToolbar().getTitle() == null ? null : last.getToolbar().getTitle().toString();
    }

    /** Opens campaign 3, Tech week, from its deals link; returns its rows once its items show. */
    private static DealsPageCurationRecyclerView campaignRows() {
        // Every caller starts the app anew, then opens campaign 3 from its link.
        AppHarness.launchToHome();
        CurationCampaignFragment campaign = waitFor(openDeals("?campaign_id=3"), CurationCampaignFragment.class);
        // Returns only after the campaign's first item is drawn, so the rows are bound when
        // callers change them.
        assertTrue(idleUntil(() -> { frames(); return AppHarness.findText(campaign.getView(), "Nuvo X2 Smartphone 128GB") != null; }, 10000));
        return campaign.getView().findViewById(R.id.dealsPageRecyclerView);
    }

    /** A countdown row for a campaign that ends that many milliseconds from now. */
    private static DealCurationBaseRow countdownRow(long endsIn) {
        // Countdown is switched on here; callers may turn it off afterwards.
        CurationCampaignData campaign = new CurationCampaignData();
        campaign.setShowCountdown(true);
        Calendar end = Calendar.getInstance();
        // The end is relative to the clock at creation, so a negative value gives an end already
        // past.
        end.setTimeInMillis(System.currentTimeMillis() + endsIn);
        campaign.setEndsAtCalendar(end);
        DealCurationBaseRow row = new DealCurationBaseRow();
        // The section type decides how the adapter draws the row.
        row.setDealCurationSectionType(DealCurationSectionType.CAMPAIGN_COUNTDOWN_SECTION);
        row.setDataObject(campaign);
        return row;
    }

    /** The running java.util.Timer threads. */
    private static int timerThreads() {
        int count = 0;
        // Every live thread is checked, not only the app's.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its threads "Timer-" followed by a number unless a name is
            // given.
            count += thread.getName().startsWith("Timer-") ? 1 : 0;
        }
        return count;
    }

    /** The index of the deals page's featured tags grid row, or -1. */
    private static int tagsGrid(DealsPageCurationRecyclerView rows) {
        List<DealCurationBaseRow> list = rows.getAdapter().dealCurationBaseRows;
        // A null list gives -1, as no grid does.
        for (int i = 0; list != null && i < list.size(); i++) {
            // The first grid row wins when there are more than one.
            if (list.get(i).getDealCurationSectionType() == DealCurationSectionType.FEATURED_TAGS_GRID_SECTION) {
                return i;
            }
        }
        return -1;
    }

    /** The shop's link to a page of the app, as another app or a notification opens it. */
    private static Intent link(String path) {
        // The path is appended to the deep-link base URL.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(DeepLinkUtil.DEEPLINK_SOUQ_URL + path));
        // The intent is explicit, so it reaches the launch activity, which routes it by its URI.
        link.setClass(RuntimeEnvironment.getApplication(), MainLaunchActivity.class);
        return link;
    }

    private static Dialog openSearch(HomeActivity home) {
        // The current dialog is kept to tell a new one from it.
        Dialog before = ShadowDialog.getLatestDialog();
        // The search field may appear only after the home screen has loaded.
        idleUntil(() -> home.findViewById(R.id.search_home) != null, 10000);
        click(home, R.id.search_home);
        // The result of the wait is not checked; callers then use the dialog that is latest.
        idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing(), 3000);
        return ShadowDialog.getLatestDialog();
    }

    /** Lets a few frames pass (layout, scrolling), as the screen does between touches. */
    private static void frames() {
        // Ten steps of 20 ms advance the main looper by 200 ms in all.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static ProductListFragment search(HomeActivity home, String query) {
        // The query is submitted from the search dialog's keyboard action, as a user does.
        Dialog dialog = openSearch(home);
        EditText field = dialog.findViewById(R.id.editText_search_input);
        field.setText(query);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Returns once a listing with at least one product exists.
        return waitForListing(home);
    }

    /** Searches, opens the product's page from the listing and goes back home. */
    private static void viewProduct(HomeActivity home, String query, String label) {
        // ProductJobsTest's helper searches and opens the product's page.
        ProductJobsTest.openProduct(home, query, label);
        // The first back leaves the product page, the second the listing.
        home.onBackPressed();
        home.onBackPressed();
    }

    private static <T extends androidx.fragment.app.Fragment> T waitFor(FragmentActivity home, Class<T> cls) {
        // The wait is five seconds; the result is then asserted with the class's simple name as
        // the message.
        idleUntil(() -> findFragment(home, cls) != null && findFragment(home, cls).getView() != null, 5000);
        T fragment = findFragment(home, cls);
        assertNotNull(cls.getSimpleName(), fragment);
        return fragment;
    }

    private static List<String> suggestions(Dialog dialog) {
        // The suggestions are read from the search adapter's result list.
        RecyclerView recycler = dialog.findViewById(R.id.recyclerView_search_suggestions);
        List<String> texts = new ArrayList<>();
        // Without an adapter, the result is an empty list.
        if (recycler.getAdapter() != null) {
            for (Object item : ((SearchAdapter) recycler.getAdapter()).getResultList()) {
                // Each item's text is turned into a String so callers can compare it with String
                // literals.
                texts.add(((SearchItem) item).get_text().toString());
            }
        }
        return texts;
    }

    private static ProductListFragment waitForListing(HomeActivity home) {
        // The wait needs a view and at least one product, so an empty result times out and ends in
        // a null assertion or a later failure.
        idleUntil(() -> {
            ProductListFragment f = findFragment(home, ProductListFragment.class);
            return f != null && f.getView() != null && !products(f).isEmpty();
        }, 10000);
        // The fragment is looked up again after the wait, since the lambda's copy cannot be
        // returned.
        ProductListFragment list = findFragment(home, ProductListFragment.class);
        assertNotNull(list);
        return list;
    }

    private static List<Product> products(ProductListFragment list) {
        // The products are read from the listing's recycler view, so they are what the list holds
        // now.
        ProductListingView view = list.getView().findViewById(R.id.productListRecyclerView);
        return view.getProducts();
    }

    private static List<String> labelsOf(ProductListFragment list) {
        // The labels keep the listing's order, so failure messages show the order too.
        List<String> labels = new ArrayList<>();
        for (Product product : products(list)) {
            labels.add(product.getLabel());
        }
        return labels;
    }

    /** Touches a store's search field once: its search dialog opens, and the query is submitted there. */
    private static void searchFrom(View search, String query) {
        // The current dialog is kept so the check below proves the single click opened a new one.
        Dialog before = ShadowDialog.getLatestDialog();
        AppHarness.clickView(search);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // One touch must open a shown dialog, not merely focus the field.
        assertTrue(dialog != before && dialog.isShowing());
        EditText field = dialog.findViewById(R.id.editText_search_input);
        field.setText(query);
        // The keyboard's search action submits the query inside that dialog.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }
}
