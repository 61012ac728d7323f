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
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.app.AppHarness;
import com.belvovex.app.R;
import com.belvovex.app.activity.CheckoutActivity;
import com.belvovex.app.activity.HomeActivity;
import com.belvovex.app.fragment.cart.CartFragment;
import com.belvovex.app.fragment.orders.OrderDetailFragment;
import com.belvovex.app.fragment.ordersummary.OrderSummaryFragment;
import com.belvovex.app.fragment.paymentoption.ThankYouFragment;
import com.belvovex.app.fragment.products.ProductListFragment;
import com.belvovex.app.fragment.vip.AddCardDialog;
import com.belvovex.app.fragment.vip.AllOfferFragment;
import com.belvovex.app.fragment.vip.AllReviewFragment;
import com.belvovex.app.fragment.vip.BundlePromotionFragment;
import com.belvovex.app.fragment.vip.DescriptionFragment;
import com.belvovex.app.fragment.vip.MoreByUserFragment;
import com.belvovex.app.fragment.vip.ProductVariationPickerFragment;
import com.belvovex.app.fragment.vip.ReportAbuseFragment;
import com.belvovex.app.fragment.vip.ReportAbuseThankYouFragment;
import com.belvovex.app.fragment.vip.VipFullItemImageFragment;
import com.belvovex.app.fragment.vip.VipPageFragment;
import com.belvovex.app.fragment.vip.WarrantyPlansFragment;
import com.belvovex.app.fragment.vip.WriteReviewFragment;
import com.belvovex.app.mobileutils.FirebaseUtil;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The product page and what it opens (all offers, reviews, report abuse, warranty, bundles, one-click buy). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ProductJobsTest {

    @After
    public void settle() {
        AppHarness.settle();
    }

    /** This area's own demo customer (others' tests don't read or change its state). */
    private static final String EMAIL = "rami@example.com";
    private static final String PASSWORD = "rami1234";
    /** Its customer in the pilot country of one-click buy. */
    private static final String PILOT_EMAIL = "huda@example.com";
    private static final String PILOT_PASSWORD = "huda1234";
    private static final String REVIEW = "Gives a warm, even light across the whole room and the switch feels solid. Assembly took five minutes.";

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

        // "More from seller" lists the seller's other products; back returns to the page
        assertTrue(idleUntil(() -> page.getView().findViewById(R.id.tvVipMoreBySeller).isShown(), 10000));
        clickText(page.getView(), home.getString(R.string.more_from_seller));
        RecyclerView more = waitFor(home, MoreByUserFragment.class).getView().findViewById(R.id.productListRecyclerView);
        assertTrue(idleUntil(() -> more.getAdapter() != null && more.getChildCount() > 0, 10000));
        assertNotNull(texts(more).toString(), AppHarness.scrollToText(more, "Kestrel Phone Mini"));
        // the cart is empty: no tile counts any of them in it
        assertTrue(texts(more).toString(), texts(more).stream().noneMatch(shown -> shown.endsWith(home.getString(R.string.in_cart))));
        home.onBackPressed();
        assertTrue(idleUntil(() -> findFragment(home, MoreByUserFragment.class) == null && page.isVisible(), 5000));

        // the description opens on a page of its own, titled as the product's description attribute
        click(home, R.id.tvVipDescription);
        DescriptionFragment description = waitFor(home, DescriptionFragment.class);
        assertTrue(texts(description.getView()).toString(), texts(description.getView()).contains("Description"));
        WebView html = description.getView().findViewById(R.id.descriptionWebview);
        assertNotNull(shadowOf(html).getLastLoadDataWithBaseURL());
        assertTrue(shadowOf(html).getLastLoadDataWithBaseURL().data.contains("Orbit Lite Phone 32GB from Orbit"));
        home.onBackPressed();
        assertTrue(idleUntil(() -> findFragment(home, DescriptionFragment.class) == null && page.isVisible(), 5000));

        // "also bought" (the seller's) and "also viewed" (same type) tiles show their items' prices, and no ship-to price
        assertTiles(page.getView().findViewById(R.id.vipAlsoBoughtRecycler), "Kestrel Phone Mini", "699.00 AED");
        assertTiles(page.getView().findViewById(R.id.vipAlsoViewedRecycler), "Nuvo X1 Smartphone 64GB", "899.00 AED");

        // the other storage size loads that product into the page
        clickText(page.getView().findViewById(R.id.llVipVariations), "256GB");
        assertTrue(idleUntil(() -> "Orbit Pro Phone 256GB".equals(text(page, R.id.tvVipTitle)), 10000));
        assertEquals("2,199.00 AED", text(page, R.id.tvVipPrice));
        assertEquals("Gadget Hub", text(page, R.id.tvVipSeller));

        // on this second variant's page, the picker (the shown one first) takes the first variant
        clickText(page.getView().findViewById(R.id.llVipVariations), "Storage: 256GB");
        ProductVariationPickerFragment picker = waitFor(home, ProductVariationPickerFragment.class);
        RecyclerView choices = picker.getView().findViewById(R.id.varietyPickerRecycleView);
        assertTrue(idleUntil(() -> findText(choices, "32GB") != null, 5000));
        clickText(choices, "32GB");
        assertTrue(idleUntil(() -> findFragment(home, ProductVariationPickerFragment.class) == null
                && "Orbit Lite Phone 32GB".equals(text(page, R.id.tvVipTitle)), 10000));
        assertEquals("499.00 AED", text(page, R.id.tvVipPrice));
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
        // a touch opens the reasons; the third is touched where it shows
        AppHarness.clickView(reasons);
        List<View> windows = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(home.getWindowManager())).getViews();
        android.widget.ListView shown = AppHarness.find(windows.get(windows.size() - 1), android.widget.ListView.class);
        assertTrue(idleUntil(() -> shown.getChildCount() > 2, 5000));
        AppHarness.touch(shown.getChildAt(2));
        assertTrue(idleUntil(() -> report.getView().findViewById(R.id.btnReportAbuse).isEnabled(), 5000));
        // a malformed email is refused with a message, and nothing is left loading
        EditText email = report.getView().findViewById(R.id.etReportAbuseEmail);
        email.setText("rami@");
        Dialog before = ShadowDialog.getLatestDialog();
        click(home, R.id.btnReportAbuse);
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing(), 5000));
        AppHarness.clickView(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue("the loader still shows", idleUntil(() -> !home.findViewById(R.id.loadProgress).isShown(), 2000));
        email.setText("");
        click(home, R.id.btnReportAbuse);
        ReportAbuseThankYouFragment thanks = waitFor(home, ReportAbuseThankYouFragment.class);
        assertTrue(texts(thanks.getView()).contains("Thank you for your report. We will look into it."));
    }

    @Test
    public void reviewsShowOnThePageAndOpenTheReviewsPager() {
        // in Kuwait: the page shows the price in dinars with their 3 decimals
        HomeActivity home = (HomeActivity) AppHarness.launchToHomeIn("Kuwait");
        VipPageFragment page = openProduct(home, "orbit lite", "Orbit Lite Phone 32GB");
        assertEquals("41.710 KWD", text(page, R.id.tvVipPrice));
        assertTrue(idleUntil(() -> "Review ratings (3)".equals(text(page, R.id.tvVipReviews)), 10000));
        // the newest review shows on the page
        assertNotNull(findText(page.getView().findViewById(R.id.vipReviewRecycler), "Does the job."));

        click(home, R.id.tvVipReviews);
        waitFor(home, AllReviewFragment.class);
    }

    @Test
    public void writeAReviewAsksToLogInRefusesNoRatingAndShowsOnReloadAndInTheRating() {
        HomeActivity home = AppHarness.launchToHome();
        VipPageFragment page = openProduct(home, "floor lamp", "Luma Floor Lamp");
        assertTrue(idleUntil(() -> page.getView().findViewById(R.id.tvVipReviews).isShown(), 10000));
        click(home, R.id.tvVipReviews);
        AllReviewFragment reviews = waitFor(home, AllReviewFragment.class);
        RecyclerView rows = reviews.getView().findViewById(R.id.container_sell);
        // the header and the product's one review
        assertTrue(idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2 && rows.getChildCount() == 2, 10000));

        // logged out, the "write review" button asks to log in first; then the form opens
        AppHarness.clickView(reviews.getView().findViewById(R.id.add_review_float_btn));
        assertTrue(idleUntil(() -> home.findViewById(R.id.et_username) != null && home.findViewById(R.id.et_username).isShown(), 5000));
        ((EditText) home.findViewById(R.id.et_username)).setText(EMAIL);
        ((EditText) home.findViewById(R.id.et_password)).setText(PASSWORD);
        click(home, R.id.btn_login);
        WriteReviewFragment form = waitFor(home, WriteReviewFragment.class);

        // no rating: the "tap a star" line turns red and nothing is sent
        ((EditText) form.getView().findViewById(R.id.review_title)).setText("Bright and steady");
        ((EditText) form.getView().findViewById(R.id.review_min)).setText(REVIEW);
        click(home, R.id.btn_submit);
        TextView tapMsg = form.getView().findViewById(R.id.tapMsg);
        assertEquals(home.getColor(R.color.discount_background_color), tapMsg.getCurrentTextColor());

        ((RatingBar) form.getView().findViewById(R.id.ratingBar)).setRating(4);
        click(home, R.id.btn_submit);
        assertTrue(idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000));
        AppHarness.clickView(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(idleUntil(() -> findFragment(home, WriteReviewFragment.class) == null, 5000));

        // back on the product page, the reviews load again with the new one first
        home.onBackPressed();
        assertTrue(idleUntil(() -> findFragment(home, AllReviewFragment.class) == null && page.isVisible(), 5000));
        click(home, R.id.tvVipReviews);
        AllReviewFragment reloaded = waitFor(home, AllReviewFragment.class);
        RecyclerView newRows = reloaded.getView().findViewById(R.id.container_sell);
        assertTrue(idleUntil(() -> newRows.getAdapter() != null && newRows.getAdapter().getItemCount() == 3 && newRows.getChildCount() == 3, 10000));
        assertNotNull(texts(newRows).toString(), findText(newRows.getChildAt(1), REVIEW));

        // opened again, the product's rating line counts it with the review it had (5 and 4 stars)
        VipPageFragment again = openProduct(AppHarness.launchToHome(), "floor lamp", "Luma Floor Lamp");
        assertTrue(text(again, R.id.tvVipRating), idleUntil(() -> "4.5 (2)".equals(text(again, R.id.tvVipRating)), 10000));
    }

    @Test
    public void aWarrantyPlanPickedInTheCartIsAddedToTheLineAndTotal() {
        HomeActivity home = AppHarness.launchToHome();
        VipPageFragment page = openProduct(home, "orbit lite", "Orbit Lite Phone 32GB");
        // with the default plan (no extra warranty) chosen, add to cart turns to "in cart"
        click(home, R.id.btnVipAddToCart);
        assertTrue(idleUntil(() -> home.getString(R.string.in_cart).equals(text(page, R.id.btnVipAddToCart)), 5000));
        // a plan picked in the page's plans list shows on the page once back
        click(home, R.id.tvVipWarrantyPlans);
        RecyclerView pagePlans = waitFor(home, WarrantyPlansFragment.class).getView().findViewById(R.id.recyclerViewWarrantyPlan);
        assertTrue(idleUntil(() -> findText(pagePlans, "1 year extra warranty") != null, 5000));
        AppHarness.touch(((View) findText(pagePlans, "1 year extra warranty").getParent()).findViewById(R.id.b_warrantyPlanSelectButton));
        home.onBackPressed();
        assertTrue(idleUntil(() -> findFragment(home, WarrantyPlansFragment.class) == null
                && findText(page.getView().findViewById(R.id.vipWarrantyRecycler), "1 year extra warranty") != null, 5000));

        // back home, a search's tiles count it once in the cart and none of the other products
        home.onBackPressed();
        home.onBackPressed();
        ProductListFragment list = search(home, "orbit", "Orbit Pro Phone 256GB");
        List<String> shown = texts(list.getView());
        assertEquals(shown.toString(), 1, shown.stream().filter(tile -> tile.endsWith(home.getString(R.string.in_cart))).count());
        assertTrue(shown.toString(), texts((View) findText(list.getView(), "Orbit Lite Phone 32GB").getParent().getParent()).contains("1 " + home.getString(R.string.in_cart)));

        CheckoutActivity checkout = openCart(home);
        RecyclerView lines = (RecyclerView) AppHarness.view(checkout, R.id.cartRecyclerView);
        assertTrue(idleUntil(() -> lines.getAdapter() != null && lines.getAdapter().getItemCount() == 1 && lines.getChildCount() > 0, 10000));
        assertEquals(499.00, amount(checkout, R.id.total_price), 0.001);
        // the cart loaded (its loader gone), the line's warranty row
        AppHarness.settle();
        AppHarness.clickView(lines.getChildAt(0).findViewById(R.id.ll_cartItemWarrantyDetails));
        WarrantyPlansFragment plans = waitFor(checkout, WarrantyPlansFragment.class);
        RecyclerView planRows = plans.getView().findViewById(R.id.recyclerViewWarrantyPlan);
        assertTrue(idleUntil(() -> findText(planRows, "1 year extra warranty") != null, 5000));
        // the plan's "select" button
        AppHarness.touch(((View) findText(planRows, "1 year extra warranty").getParent()).findViewById(R.id.b_warrantyPlanSelectButton));
        checkout.onBackPressed();

        // the line names the plan and its fee (6% of 499), and the total includes it
        assertTrue(idleUntil(() -> findFragment(checkout, WarrantyPlansFragment.class) == null && lines.getChildCount() > 0
                && findText(lines.getChildAt(0), "1 year extra warranty") != null, 10000));
        assertNotNull(texts(lines).toString(), findText(lines.getChildAt(0), "29.94 AED"));
        assertTrue(idleUntil(() -> Math.abs(amount(checkout, R.id.total_price) - 528.94) < 0.001, 5000));

        // logged in at checkout (a customer of its own), the customer's cart keeps the plan, and the order summary's total has it
        AppHarness.click(checkout, R.id.btn_checkout);
        assertTrue(idleUntil(() -> checkout.getWindow().getDecorView().findViewById(R.id.et_username) != null, 5000));
        ((TextView) AppHarness.view(checkout, R.id.et_username)).setText("warda@example.com");
        ((TextView) AppHarness.view(checkout, R.id.et_password)).setText("warda1234");
        AppHarness.click(checkout, R.id.btn_login);
        assertTrue(idleUntil(() -> findFragment(checkout, CartFragment.class) != null && findFragment(checkout, CartFragment.class).islogin, 15000));
        AppHarness.settle();
        assertNotNull(texts(lines).toString(), findText(lines, "1 year extra warranty"));
        AppHarness.click(checkout, R.id.btn_checkout);
        assertTrue(idleUntil(() -> findFragment(checkout, OrderSummaryFragment.class) != null
                && ((TextView) AppHarness.view(checkout, R.id.tvGrandTotal)).length() > 0, 15000));
        assertEquals(528.94, amount(checkout, R.id.tvGrandTotal), 0.001);

        // paid cash on delivery: charged with the plan (and the method's 10 AED), and the order's detail has it in its unit and total
        assertTrue(idleUntil(() -> checkout.findViewById(R.id.btnMakePayment).hasOnClickListeners(), 10000));
        AppHarness.click(checkout, R.id.btnMakePayment);
        assertTrue(idleUntil(() -> checkout.findViewById(R.id.container_payment) instanceof RecyclerView
                && ((RecyclerView) checkout.findViewById(R.id.container_payment)).getChildCount() > 0, 10000));
        AppHarness.scrollToText(checkout.findViewById(R.id.container_payment), "Cash on Delivery");
        clickText(checkout.findViewById(R.id.container_payment), "Cash on Delivery");
        assertTrue(idleUntil(() -> checkout.findViewById(R.id.btn_confirm_order) != null && checkout.findViewById(R.id.btn_confirm_order).isShown(), 10000));
        AppHarness.click(checkout, R.id.btn_confirm_order);
        ThankYouFragment thanks = waitFor(checkout, ThankYouFragment.class);
        assertEquals("538.94 AED", text(thanks, R.id.amount));
        AppHarness.clickView(thanks.getView().findViewById(R.id.relThankuTrackOrder));
        assertTrue(idleUntil(() -> findFragment(checkout, OrderDetailFragment.class) != null && findFragment(checkout, OrderDetailFragment.class).getView() != null
                && findFragment(checkout, OrderDetailFragment.class).getView().findViewById(R.id.textViewOrderDetailGrandTotal) != null, 10000));
        View detail = findFragment(checkout, OrderDetailFragment.class).getView();
        assertEquals("538.94 AED", ((TextView) detail.findViewById(R.id.textViewOrderDetailGrandTotal)).getText().toString());
        assertNotNull(texts(detail).toString(), findText(detail, "1 year extra warranty"));
    }

    @Test
    public void inKuwaitAWarrantyPlanGoesIntoTheCartTotalInDinars() {
        HomeActivity home = (HomeActivity) AppHarness.launchToHomeIn("Kuwait");
        VipPageFragment page = openProduct(home, "orbit air", "Orbit Air 13 Laptop");
        // 3499 AED is 292.500 KWD; its 1-year plan (5%) 14.630 KWD, picked in the page's plans list
        assertTrue(idleUntil(() -> page.getView().findViewById(R.id.tvVipWarrantyPlans).isShown(), 10000));
        click(home, R.id.tvVipWarrantyPlans);
        RecyclerView plans = waitFor(home, WarrantyPlansFragment.class).getView().findViewById(R.id.recyclerViewWarrantyPlan);
        assertTrue(idleUntil(() -> findText(plans, "1 year extra warranty") != null, 5000));
        assertTrue(texts(plans).toString(), texts((View) findText(plans, "1 year extra warranty").getParent()).contains("14.630 KWD"));
        AppHarness.touch(((View) findText(plans, "1 year extra warranty").getParent()).findViewById(R.id.b_warrantyPlanSelectButton));
        home.onBackPressed();
        assertTrue(idleUntil(() -> findFragment(home, WarrantyPlansFragment.class) == null
                && findText(page.getView().findViewById(R.id.vipWarrantyRecycler), "1 year extra warranty") != null, 5000));
        click(home, R.id.btnVipAddToCart);
        assertTrue(idleUntil(() -> home.getString(R.string.in_cart).equals(text(page, R.id.btnVipAddToCart)), 5000));

        // the cart's total is the item and the plan
        CheckoutActivity checkout = openCart(home);
        RecyclerView lines = (RecyclerView) AppHarness.view(checkout, R.id.cartRecyclerView);
        assertTrue(idleUntil(() -> lines.getChildCount() > 0 && findText(lines.getChildAt(0), "14.630 KWD") != null, 10000));
        assertTrue(idleUntil(() -> "307.130 KWD".equals(((TextView) AppHarness.view(checkout, R.id.total_price)).getText().toString()), 5000));
    }

    @Test
    public void oneClickBuyInThePilotCountryLogsInAndPlacesTheOrderWithTheSavedCard() {
        HomeActivity home = launchInPilotCountry();
        // any customer of the pilot country with an address and a card on file
        android.app.AlertDialog buy = oneClickBuyAfterLogIn(home, "omar.sa@example.com", "omar1234");
        View content = buy.getWindow().getDecorView();
        List<String> shown = texts(content);
        assertTrue(shown.toString(), shown.contains("Omar Haddad\n5 Olaya Street, Riyadh") && shown.contains("Ending in: 5556")
                && shown.contains("509.53 SAR"));

        // the saved card's security code, then "buy now": the stand-in places the order
        AppHarness.find(content, EditText.class).setText("123");
        AppHarness.clickView(buy.getButton(DialogInterface.BUTTON_POSITIVE));
        ThankYouFragment thanks = waitFor(home, ThankYouFragment.class);
        assertTrue(idleUntil(() -> String.valueOf(text(thanks, R.id.order_id)).matches("\\d+"), 5000));
        assertTrue(texts(thanks.getView()).toString(), texts(thanks.getView()).contains("509.53 SAR"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void oneClickBuyWithANewCardTakesItsDetailsInTheAddCardDialog() {
        HomeActivity home = launchInPilotCountry();
        // a line already in the cart, which the one-click order leaves there
        VipPageFragment lamp = openProduct(home, "floor lamp", "Luma Floor Lamp");
        click(home, R.id.btnVipAddToCart);
        assertTrue(idleUntil(() -> home.getString(R.string.in_cart).equals(text(lamp, R.id.btnVipAddToCart)), 5000));
        home.onBackPressed();
        home.onBackPressed();
        android.app.AlertDialog buy = oneClickBuyAfterLogIn(home, PILOT_EMAIL, PILOT_PASSWORD);
        String total = texts(buy.getWindow().getDecorView()).stream().filter(text -> text.endsWith(" SAR")).findFirst().get();
        // the add-card dialog shows the total with its decimals; the card provider refuses a number that fails its check
        AddCardDialog card = addCard(home, buy, "4111111111111112");
        assertEquals(total, text(card, R.id.txt_item_price));
        // the whole number reads on one line
        assertEquals(1, ((EditText) card.getView().findViewById(R.id.edt_card_no)).getLineCount());
        // each of its four fields says what it takes
        assertEquals(java.util.Arrays.asList("Name on card", "Card number", "Expiry date", "CVV"), java.util.stream.Stream.of(R.id.edt_name_on_card,
                R.id.edt_card_no, R.id.edt_expiry, R.id.edt_cvv).map(id -> String.valueOf(((EditText) card.getView().findViewById(id)).getHint())).collect(java.util.stream.Collectors.toList()));
        AppHarness.clickView(card.getView().findViewById(R.id.btnPay));
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() && findText(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), "You have provided wrong credit card information.") != null, 10000));
        AccountJobsTest.confirm();

        // a good number with "Save this card" ticked: the order is placed and "View order" opens it with its item at the price paid
        click(home, R.id.btnVipOcc);
        assertTrue(idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != buy && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000));
        AddCardDialog again = addCard(home, ShadowAlertDialog.getLatestAlertDialog(), "4111111111111111");
        androidx.appcompat.widget.SwitchCompat save = again.getView().findViewById(R.id.id_useridview_switch);
        if (!save.isChecked()) {
            AppHarness.touch(save);
        }
        AppHarness.clickView(again.getView().findViewById(R.id.btnPay));
        ThankYouFragment thanks = waitFor(home, ThankYouFragment.class);
        assertTrue(idleUntil(() -> String.valueOf(text(thanks, R.id.order_id)).matches("\\d+"), 10000));
        String orderId = text(thanks, R.id.order_id);
        assertTrue(texts(thanks.getView()).toString(), findText(thanks.getView(), "Orbit Lite Phone 32GB") != null && findText(thanks.getView(), "Luma Floor Lamp") == null);
        assertEquals("Luma Floor Lamp", com.belvovex.businesslayer.module.CartDbModule.newInstance().getCartItemList().get(0).getTittleItem());
        AppHarness.clickView(thanks.getView().findViewById(R.id.relThankuTrackOrder));
        assertTrue(idleUntil(() -> findFragment(home, OrderDetailFragment.class) != null && texts(findFragment(home, OrderDetailFragment.class).getView())
                .containsAll(java.util.Arrays.asList(orderId, "Orbit Lite Phone 32GB", total)), 10000));

        // the card is kept: the next one-click buy offers it
        HomeActivity later = (HomeActivity) AppHarness.toHome(AppHarness.launch(AppHarness.launcherIntent()));
        // after an order the app may first ask for a rating: "Remind later"
        if (idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Remind later") != null, 5000)) {
            clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Remind later");
        }
        VipPageFragment page = openProduct(later, "orbit lite", "Orbit Lite Phone 32GB");
        assertTrue(idleUntil(() -> page.getView().findViewById(R.id.btnVipOcc).isShown(), 5000));
        android.app.AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(later, R.id.btnVipOcc);
        assertTrue(idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("Ending in: 1111"), 10000));
    }

    /** Picks "Add a new card" in the one-click dialog and fills the add-card dialog with that number, an expiry, a security code and a name. */
    private static AddCardDialog addCard(HomeActivity home, android.app.AlertDialog buy, String cardNumber) {
        Spinner methods = AppHarness.find(buy.getWindow().getDecorView(), Spinner.class);
        methods.setSelection(methods.getAdapter().getCount() - 1);
        AppHarness.idle();
        AppHarness.clickView(buy.getButton(DialogInterface.BUTTON_POSITIVE));
        AddCardDialog card = waitFor(home, AddCardDialog.class);
        View form = card.getView();
        // typed digit by digit, as the field groups them
        EditText number = form.findViewById(R.id.edt_card_no);
        for (char digit : cardNumber.toCharArray()) {
            number.append(String.valueOf(digit));
        }
        // the number complete, the month/year picker opens
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() instanceof android.app.DatePickerDialog && ShadowDialog.getLatestDialog().isShowing(), 5000));
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2030, 7, 1);
        AppHarness.clickView(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        AppHarness.idle();
        ((EditText) form.findViewById(R.id.edt_cvv)).setText("321");
        ((EditText) form.findViewById(R.id.edt_name_on_card)).setText("Huda Aziz");
        return card;
    }

    @Test
    public void aBundleFromTheProductPageAddsItsItemsToTheCart() {
        HomeActivity home = launchInPilotCountry();
        BundlePromotionFragment bundles = openBundles(home);
        // the single item first, then the bundle: swipe to it and pick it
        RecyclerView choices = bundles.getView().findViewById(R.id.bundleSectionRecycler);
        AppHarness.clickView(bundleTile(choices, 1).findViewById(R.id.rlv_bundle_item));
        TextView add = bundles.getView().findViewById(R.id.button_add_to_cart);
        assertEquals(home.getString(R.string.add_bundle_to_cart), add.getText().toString());
        AppHarness.clickView(add);

        // the cart opens with the bundle, once, holding its two items
        CheckoutActivity checkout = (CheckoutActivity) AppHarness.startNext(home, 5000);
        assertNotNull(checkout);
        waitFor(checkout, CartFragment.class);
        RecyclerView lines = (RecyclerView) AppHarness.view(checkout, R.id.cartRecyclerView);
        assertTrue(idleUntil(() -> lines.getAdapter() != null && lines.getAdapter().getItemCount() == 1 && lines.getChildCount() > 0, 10000));
        List<String> shown = texts(lines.getChildAt(0));
        assertTrue(shown.toString(), shown.contains("Phone and case") && shown.contains("Kestrel Phone Mini") && shown.contains("Orbit Phone Case"));
        // its price is the items' 743.36 SAR less the saving shown, and so is the cart's total
        assertTrue(shown.toString(), shown.contains("669.02 SAR") && shown.contains(home.getString(R.string.yousaved) + " 74.34 SAR"));
        assertTrue(idleUntil(() -> Math.abs(amount(checkout, R.id.total_price) - 669.02) < 0.001, 5000));
        // + on the bundle's row counts two bundles at once, as the total does; - takes it back
        AppHarness.settle();
        AppHarness.clickView(lines.getChildAt(0).findViewById(R.id.cart_nonident_card).findViewById(R.id.add_qty));
        assertTrue(texts(lines).toString(), "2".contentEquals(((TextView) lines.getChildAt(0).findViewById(R.id.cart_nonident_card).findViewById(R.id.tv_quantity)).getText())
                && Math.abs(amount(checkout, R.id.total_price) - 1338.04) < 0.001);
        AppHarness.settle();
        AppHarness.clickView(lines.getChildAt(0).findViewById(R.id.cart_nonident_card).findViewById(R.id.sub_qty));

        // logged in at checkout, the customer's cart holds the bundle at that price, and so does the order summary
        AppHarness.click(checkout, R.id.btn_checkout);
        assertTrue(idleUntil(() -> checkout.getWindow().getDecorView().findViewById(R.id.et_username) != null, 5000));
        ((TextView) AppHarness.view(checkout, R.id.et_username)).setText(PILOT_EMAIL);
        ((TextView) AppHarness.view(checkout, R.id.et_password)).setText(PILOT_PASSWORD);
        AppHarness.click(checkout, R.id.btn_login);
        assertTrue(texts(lines).toString(), idleUntil(() -> findFragment(checkout, CartFragment.class) != null && findFragment(checkout, CartFragment.class).islogin
                && findText(lines, "669.02 SAR") != null, 15000));
        assertEquals(669.02, amount(checkout, R.id.total_price), 0.001);
        AppHarness.click(checkout, R.id.btn_checkout);
        assertTrue(idleUntil(() -> findFragment(checkout, OrderSummaryFragment.class) != null
                && ((TextView) AppHarness.view(checkout, R.id.tvGrandTotal)).length() > 0, 15000));
        assertEquals(669.02, amount(checkout, R.id.tvTotalPrice), 0.001);

        // paid cash on delivery: the payment screen asks the summary's total and the method's fee (10 AED), and the thank-you page shows what was charged
        double summary = amount(checkout, R.id.tvGrandTotal);
        assertTrue(idleUntil(() -> checkout.findViewById(R.id.btnMakePayment).hasOnClickListeners(), 10000));
        AppHarness.click(checkout, R.id.btnMakePayment);
        assertTrue(idleUntil(() -> checkout.findViewById(R.id.container_payment) instanceof RecyclerView
                && ((RecyclerView) checkout.findViewById(R.id.container_payment)).getChildCount() > 0, 10000));
        RecyclerView methods = checkout.findViewById(R.id.container_payment);
        assertNotNull(texts(methods).toString(), AppHarness.scrollToText(methods, "Cash on Delivery"));
        clickText(methods, "Cash on Delivery");
        assertTrue(idleUntil(() -> checkout.findViewById(R.id.btn_confirm_order) != null && checkout.findViewById(R.id.btn_confirm_order).isShown(), 10000));
        String toPay = ((TextView) AppHarness.view(checkout, R.id.grand_total_tv)).getText().toString();
        assertEquals(summary + 10.21, amount(checkout, R.id.grand_total_tv), 0.001);
        AppHarness.click(checkout, R.id.btn_confirm_order);
        ThankYouFragment thanks = waitFor(checkout, ThankYouFragment.class);
        assertEquals(toPay, text(thanks, R.id.amount));

        // the order's detail: the bundle's saving on its own line, no coupon line, and the total charged
        AppHarness.clickView(thanks.getView().findViewById(R.id.relThankuTrackOrder));
        assertTrue(idleUntil(() -> findFragment(checkout, OrderDetailFragment.class) != null && findFragment(checkout, OrderDetailFragment.class).getView() != null
                && findFragment(checkout, OrderDetailFragment.class).getView().findViewById(R.id.textViewOrderDetailGrandTotal) != null, 10000));
        View detail = findFragment(checkout, OrderDetailFragment.class).getView();
        assertEquals(toPay, ((TextView) detail.findViewById(R.id.textViewOrderDetailGrandTotal)).getText().toString());
        AppHarness.clickView(detail.findViewById(R.id.textViewShowHide));
        assertTrue(detail.findViewById(R.id.textViewOrderDetailTotalDiscount).isShown());
        assertEquals("-74.34 SAR", ((TextView) detail.findViewById(R.id.textViewOrderDetailTotalDiscount)).getText().toString());
        assertTrue(!detail.findViewById(R.id.linearLayout_couponDiscount).isShown());
    }

    // ---- helpers ----

    /** Home → search box → the listing of the query → tap the product → its page, once loaded. */
    static VipPageFragment openProduct(HomeActivity home, String query, String label) {
        ProductListFragment list = search(home, query, label);
        // the product's card (its ll_parent) takes the tap
        AppHarness.clickView(((View) findText(list.getView(), label).getParent()).findViewById(R.id.ll_parent));
        VipPageFragment page = waitFor(home, VipPageFragment.class);
        assertTrue(texts(page.getView()).toString(), idleUntil(() -> label.equals(text(page, R.id.tvVipTitle))
                && page.getCurrentProduct() != null, 10000));
        return page;
    }

    /** Home → search box → the listing of the query, once it shows the product labelled so. */
    private static ProductListFragment search(HomeActivity home, String query, String label) {
        Dialog before = ShadowDialog.getLatestDialog();
        idleUntil(() -> home.findViewById(R.id.search_home) != null, 10000);
        click(home, R.id.search_home);
        idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing(), 3000);
        EditText field = ShadowDialog.getLatestDialog().findViewById(R.id.editText_search_input);
        field.setText(query);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ProductListFragment list = waitFor(home, ProductListFragment.class);
        assertTrue(texts(list.getView()).toString(), idleUntil(() -> findText(list.getView(), label) != null, 10000));
        return list;
    }

    /** From the launcher, picking the pilot country of one-click buy (Remote Config switches it on there) at first run. */
    private static HomeActivity launchInPilotCountry() {
        HomeActivity home = (HomeActivity) AppHarness.launchToHomeIn("Saudi Arabia");
        assertTrue(idleUntil(() -> FirebaseUtil.isOCCEnable(), 10000));
        return home;
    }

    /** A product's "buy now" while logged out: log in as a customer of the pilot country; eligibility answers with the address, payment methods and total. */
    private static android.app.AlertDialog oneClickBuyAfterLogIn(HomeActivity home, String email, String password) {
        VipPageFragment page = openProduct(home, "orbit lite", "Orbit Lite Phone 32GB");
        assertTrue(idleUntil(() -> page.getView().findViewById(R.id.btnVipOcc).isShown(), 5000));
        click(home, R.id.btnVipOcc);
        assertTrue(idleUntil(() -> home.findViewById(R.id.et_username) != null && home.findViewById(R.id.et_username).isShown(), 5000));
        ((EditText) home.findViewById(R.id.et_username)).setText(email);
        ((EditText) home.findViewById(R.id.et_password)).setText(password);
        click(home, R.id.btn_login);
        assertTrue(idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The first tile of a product page's section, once loaded: its item, price and no "~" ship-to price. */
    private static void assertTiles(RecyclerView tiles, String label, String price) {
        assertTrue(idleUntil(() -> tiles.getChildCount() > 0 && findText(tiles.getChildAt(0), label) != null, 10000));
        List<String> tile = texts(tiles.getChildAt(0));
        assertTrue(tile.toString(), tile.contains(price) && tile.stream().noneMatch(text -> text.startsWith("~")));
    }

    /** Taps the toolbar's cart item and follows to the cart page. */
    private static CheckoutActivity openCart(HomeActivity home) {
        AppHarness.clickMenuItem(home, R.id.action_cart);
        CheckoutActivity checkout = (CheckoutActivity) AppHarness.startNext(home, 5000);
        waitFor(checkout, CartFragment.class);
        return checkout;
    }

    /** The number in a shown price such as "2,199.00 AED". */
    private static double amount(android.app.Activity activity, int id) {
        return Double.parseDouble(((TextView) AppHarness.view(activity, id)).getText().toString().replaceAll("[^0-9.]", ""));
    }

    private static <T extends Fragment> T waitFor(androidx.fragment.app.FragmentActivity home, Class<T> cls) {
        idleUntil(() -> findFragment(home, cls) != null && findFragment(home, cls).getView() != null, 10000);
        T fragment = findFragment(home, cls);
        assertNotNull(cls.getSimpleName(), fragment);
        return fragment;
    }

    private static String text(Fragment fragment, int id) {
        View view = fragment.getView().findViewById(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    @Test
    public void aBundleTilesCartButtonTakesThatBundleOutOfTheCart() {
        HomeActivity home = launchInPilotCountry();
        BundlePromotionFragment bundles = openBundles(home);
        RecyclerView choices = bundles.getView().findViewById(R.id.bundleSectionRecycler);
        // the bundle picked, its tile's cart button puts it in the cart
        AppHarness.clickView(bundleTile(choices, 1).findViewById(R.id.rlv_bundle_item));
        AppHarness.clickView(bundleTile(choices, 1).findViewById(R.id.image_bundle_add_cart));
        com.belvovex.businesslayer.module.CartDbModule cart = com.belvovex.businesslayer.module.CartDbModule.newInstance();
        assertTrue(cart.getBundleIds().toString(), idleUntil(() -> cart.getBundleIds().contains("9105"), 5000));
        // the single item picked, the bundle tile's cart button takes the bundle out and adds nothing
        AppHarness.clickView(bundleTile(choices, 0).findViewById(R.id.rlv_bundle_item));
        AppHarness.clickView(bundleTile(choices, 1).findViewById(R.id.image_bundle_add_cart));
        assertTrue("bundles in the cart: " + cart.getBundleIds(), idleUntil(() -> !cart.getBundleIds().contains("9105"), 5000));
        assertEquals(0, cart.getCartItemList().size());
        // closed, the popup no longer follows the cart
        home.onBackPressed();
        assertTrue(idleUntil(() -> findFragment(home, BundlePromotionFragment.class) == null, 5000));
        assertTrue(!com.belvovex.app.manager.cart.CartManager.getInstance().cartObservers.contains(bundles));
    }

    /** The Kestrel Phone Mini's bundle offer opened (bundles are on in the pilot country), its two choices listed. */
    private static BundlePromotionFragment openBundles(HomeActivity home) {
        VipPageFragment page = openProduct(home, "kestrel phone", "Kestrel Phone Mini");
        assertTrue(idleUntil(() -> page.getView().findViewById(R.id.tvVipBundleOffer).isShown(), 5000));
        click(home, R.id.tvVipBundleOffer);
        BundlePromotionFragment bundles = waitFor(home, BundlePromotionFragment.class);
        RecyclerView choices = bundles.getView().findViewById(R.id.bundleSectionRecycler);
        assertTrue(idleUntil(() -> choices.getAdapter() != null && choices.getAdapter().getItemCount() == 2, 10000));
        return bundles;
    }

    /** The tile at that position of the bundle list, scrolled into view. */
    private static View bundleTile(RecyclerView choices, int position) {
        choices.scrollToPosition(position);
        idleUntil(() -> choices.findViewHolderForAdapterPosition(position) != null, 5000);
        return choices.findViewHolderForAdapterPosition(position).itemView;
    }
}
