package com.belvovex.app.jobs;

import static com.belvovex.app.AppHarness.all;
import static com.belvovex.app.AppHarness.clickView;
import static com.belvovex.app.AppHarness.findFragment;
import static com.belvovex.app.AppHarness.idleUntil;
import static com.belvovex.app.AppHarness.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.app.AppHarness;
import com.belvovex.app.R;
import com.belvovex.app.activity.CheckoutActivity;
import com.belvovex.app.activity.HomeActivity;
import com.belvovex.app.fragment.address.AddAddressFromOSFragment;
import com.belvovex.app.fragment.address.SelectShipmentFragment;
import com.belvovex.app.fragment.cart.CartFragment;
import com.belvovex.app.fragment.ordersummary.OrderSummaryFragment;
import com.belvovex.app.fragment.ordersummary.StationsFragment;
import com.belvovex.app.fragment.products.ProductListFragment;
import com.belvovex.app.fragment.vip.MoreByUserFragment;
import com.belvovex.app.fragment.vip.VipPageFragment;
import com.belvovex.app.manager.cart.CartManager;
import com.belvovex.businesslayer.module.CartDbModule;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Add to cart / change quantity / remove, the cart page, order summary, coupon. */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {

    @After
    public void settle() {
        AppHarness.settle();
    }

    /** This area's own customer (the stand-in's state is shared by every test class in the JVM). */
    private static final String EMAIL = "noor@example.com";
    private static final String PASSWORD = "noor1234";

    /** A fresh install has an empty cart: the app's database helper and cart caches are static and outlive an earlier test in this JVM. */
    @Before
    public void emptyLocalCart() {
        CartDbModule.newInstance().clearCart();
        CartManager.cartCache.clear();
        CartManager.cartWarrantyCache.clear();
    }

    @Test
    public void addTwoFromHomeThenRaiseOneAndRemoveTheOtherInTheCart() {
        HomeActivity home = AppHarness.launchToHome();
        assertTrue(idleUntil(() -> scrollDown(home) && addButtons(home).size() >= 2, 15000));
        AppHarness.settle(); // the home list is built again as its requests come in
        List<View> buttons = addButtons(home);
        clickView(buttons.get(0));
        clickView(buttons.get(1));
        idleUntil(() -> "2".equals(badge(home)), 3000);
        assertEquals("2", badge(home));
        // Logged out, the lines live in the local database.
        assertEquals(2, CartDbModule.newInstance().getCartItemList().size());

        CheckoutActivity checkout = openCart(home);
        assertTrue(idleUntil(() -> lineCount(checkout) == 2, 10000));
        double first = price(line(checkout, 0));
        double second = price(line(checkout, 1));
        assertEquals(first + second, shownTotal(checkout), 0.01);

        clickView(line(checkout, 0).findViewById(R.id.add_qty));
        // as a user, the second tap once the first one shows
        assertTrue(idleUntil(() -> "2".equals(quantity(line(checkout, 0))), 5000));
        AppHarness.settle(); // and once the cart's reload (its loader takes the touch) is in
        clickView(line(checkout, 0).findViewById(R.id.add_qty));
        assertTrue(idleUntil(() -> "3".equals(quantity(line(checkout, 0))), 5000));
        assertTrue(idleUntil(() -> Math.abs(shownTotal(checkout) - (3 * first + second)) < 0.01, 5000));

        // The cart ignores "edit" while its loader shows, and a tick made before its reload is in is
        // lost: as a user would, edit, tick the other line and delete until that line is gone.
        assertTrue(idleUntil(() -> {
            if (!hasMenuItem(checkout, R.id.action_delete)) {
                AppHarness.clickMenuItem(checkout, R.id.action_edit);
                return false;
            }
            android.widget.CompoundButton box = line(checkout, 1).findViewById(R.id.item_checked);
            if (!box.isChecked()) {
                clickView(box);
                return false;
            }
            AppHarness.clickMenuItem(checkout, R.id.action_delete);
            return idleUntil(() -> lineCount(checkout) == 1, 3000);
        }, 15000));
        assertEquals("3", quantity(line(checkout, 0)));
        assertEquals(3 * first, shownTotal(checkout), 0.01);
        assertEquals(1, CartDbModule.newInstance().getCartItemList().size());
    }

    @Test
    public void anItemAddedOnItsPageCountsInTheSellersOtherProducts() {
        HomeActivity home = AppHarness.launchToHome();
        // searched for, the product's card opens its page
        AppHarness.click(home, R.id.search_home);
        android.widget.EditText field = ShadowDialog.getLatestDialog().findViewById(R.id.editText_search_input);
        field.setText("orbit lite");
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertTrue(idleUntil(() -> findFragment(home, ProductListFragment.class) != null
                && AppHarness.findText(findFragment(home, ProductListFragment.class).getView(), "Orbit Lite Phone 32GB") != null, 10000));
        AppHarness.settle(); // the listing is built again as its requests come in
        clickView(((View) AppHarness.findText(findFragment(home, ProductListFragment.class).getView(), "Orbit Lite Phone 32GB").getParent()).findViewById(R.id.ll_parent));
        // among the seller's other products, Kestrel's tile opens its page, where it goes into the cart
        RecyclerView more = moreFromSeller(home, "Orbit Lite Phone 32GB");
        clickView(((View) AppHarness.scrollToText(more, "Kestrel Phone Mini").getParent()).findViewById(R.id.ll_parent));
        assertTrue(idleUntil(() -> page(home, "Kestrel Phone Mini") != null, 10000));
        AppHarness.settle();
        clickView(page(home, "Kestrel Phone Mini").getView().findViewById(R.id.btnVipAddToCart));
        // back among them, its tile counts it in the cart, and so does the seller's list on another product's page
        home.onBackPressed();
        assertTrue(idleUntil(() -> inCart(more, "Kestrel Phone Mini"), 5000));
        clickView(((View) AppHarness.scrollToText(more, "Orbit Air 13 Laptop").getParent()).findViewById(R.id.ll_parent));
        assertTrue(inCart(moreFromSeller(home, "Orbit Air 13 Laptop"), "Kestrel Phone Mini"));
    }

    /** On the product page of that title: touches "More from seller" and returns its tiles once shown. */
    private static RecyclerView moreFromSeller(HomeActivity home, String title) {
        assertTrue(idleUntil(() -> page(home, title) != null && page(home, title).getView().findViewById(R.id.tvVipMoreBySeller).isShown(), 10000));
        AppHarness.clickText(page(home, title).getView(), home.getString(R.string.more_from_seller));
        assertTrue(idleUntil(() -> findFragment(home, MoreByUserFragment.class) != null && findFragment(home, MoreByUserFragment.class).getView() != null
                && ((RecyclerView) findFragment(home, MoreByUserFragment.class).getView().findViewById(R.id.productListRecyclerView)).getChildCount() > 0, 10000));
        return findFragment(home, MoreByUserFragment.class).getView().findViewById(R.id.productListRecyclerView);
    }

    /** The product page on screen, once it shows the product of that title. */
    private static VipPageFragment page(HomeActivity home, String title) {
        VipPageFragment page = findFragment(home, VipPageFragment.class);
        return page != null && page.getView() != null && page.getCurrentProduct() != null
                && title.contentEquals(((TextView) page.getView().findViewById(R.id.tvVipTitle)).getText()) ? page : null;
    }

    /** Whether the product's tile shows one of it in the cart. */
    private static boolean inCart(RecyclerView tiles, String label) {
        View shown = AppHarness.scrollToText(tiles, label);
        return shown != null && texts(tiles.findContainingItemView(shown)).contains("1 " + tiles.getContext().getString(R.string.in_cart));
    }

    @Test
    public void anEmptyCartShowsItsEmptyStateAndItsShopDealsLinkOpensTheDeals() {
        HomeActivity home = AppHarness.launchToHome();
        CheckoutActivity checkout = openCart(home);
        assertTrue(idleUntil(() -> AppHarness.view(checkout, R.id.ll_emptycart).isShown(), 10000));
        assertEquals(0, lineCount(checkout));
        AppHarness.click(checkout, R.id.btn_exploreDeals);
        assertTrue(AppHarness.startNext(checkout, 5000) instanceof com.belvovex.app.activity.DealsCurationActivity);
    }

    @Test
    public void checkoutLogsInThenShowsOrderSummaryWithTheDefaultAddress() {
        CheckoutActivity checkout = toOrderSummary();
        assertTrue(text(checkout, R.id.tvPersonName).startsWith("Noor"));
        assertTrue(text(checkout, R.id.tvPersonAddress), text(checkout, R.id.tvPersonAddress).contains("21 Jumeirah Road"));
        // The stand-in's shipping services for the cart, standard (free over 200 AED) chosen; the totals follow.
        assertTrue(idleUntil(() -> text(checkout, R.id.tvGrandTotal).length() > 0, 5000));
        assertTrue(AppHarness.findText(checkout.getWindow().getDecorView(), "Express delivery") != null);
        assertEquals(checkout.getString(R.string.free_shipping), text(checkout, R.id.tvTotalShipment));
        assertEquals(amount(text(checkout, R.id.tvTotalPrice)), amount(text(checkout, R.id.tvGrandTotal)), 0.01);
        assertTrue(AppHarness.view(checkout, R.id.btnMakePayment).isEnabled());
    }

    @Test
    public void aCouponLowersTheOrderTotalAWrongOneIsRefusedAndRemovingItRestoresTheTotal() {
        CheckoutActivity checkout = toOrderSummary();
        assertTrue(idleUntil(() -> text(checkout, R.id.tvGrandTotal).length() > 0, 5000));
        double before = amount(text(checkout, R.id.tvGrandTotal));

        enterCoupon(checkout, "NOPE10");
        assertTrue(idleUntil(() -> dialogTexts().contains("The coupon code NOPE10 is not valid."), 5000));
        clickView(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        assertEquals(before, amount(text(checkout, R.id.tvGrandTotal)), 0.01);

        enterCoupon(checkout, "SAVE10");
        assertTrue(idleUntil(() -> AppHarness.view(checkout, R.id.tvTotalDiscount).isShown(), 5000));
        double discount = amount(text(checkout, R.id.tvTotalDiscount));
        assertTrue(discount > 0);
        assertEquals("SAVE10", text(checkout, R.id.tvCouponeCode));
        assertEquals(before - discount, amount(text(checkout, R.id.tvGrandTotal)), 0.01);

        // The app scrolls down to the totals.
        still(checkout, findFragment(checkout, OrderSummaryFragment.class).getView().findViewById(R.id.scrollView));
        AppHarness.click(checkout, R.id.btnChangeRemove);
        clickView(ShadowDialog.getLatestDialog().findViewById(R.id.btn_remove_coupon));
        assertTrue(idleUntil(() -> !AppHarness.view(checkout, R.id.tvTotalDiscount).isShown(), 5000));
        assertEquals(before, amount(text(checkout, R.id.tvGrandTotal)), 0.01);
    }

    @Test
    public void changeTheDeliveryAddressOnTheOrderSummary() {
        CheckoutActivity checkout = toOrderSummary();
        AppHarness.click(checkout, R.id.tvChangeAddress);
        assertTrue(idleUntil(() -> findFragment(checkout, SelectShipmentFragment.class) != null, 5000));
        RecyclerView list = findFragment(checkout, SelectShipmentFragment.class).getView().findViewById(R.id.addressbookview);
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getChildCount() == 2, 10000));
        View other = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).toString().contains("8 Hamdan Street")) {
                other = list.getChildAt(i);
            }
        }
        clickView(other);
        assertTrue(idleUntil(() -> findFragment(checkout, SelectShipmentFragment.class) == null
                && text(checkout, R.id.tvPersonAddress).contains("8 Hamdan Street"), 10000));
        assertTrue(idleUntil(() -> text(checkout, R.id.tvGrandTotal).length() > 0, 10000));
    }

    @Test
    public void withoutAnAddressCheckoutAsksForOneRefusesAnEmptyBuildingAndNamesTheKuwaitiAreaChosen() {
        CheckoutActivity checkout = checkoutAs(AppHarness.launchToHomeIn("Kuwait"), "hala@example.com", "hala1234");
        assertTrue(idleUntil(() -> findFragment(checkout, AddAddressFromOSFragment.class) != null, 15000));
        android.widget.AutoCompleteTextView city = (android.widget.AutoCompleteTextView) AppHarness.view(checkout, R.id.city_spinner_autocomplete);
        // The country's phone format (its code shows) and city list (the field shows it when touched) are loaded.
        assertTrue(idleUntil(() -> "+965".equals(text(checkout, R.id.isd_code)) && city.getAdapter() != null
                && ((com.belvovex.app.fragment.address.AutoCompleteAdapter<?>) city.getAdapter()).addressFieldList.size() == 3, 10000));
        ((TextView) AppHarness.view(checkout, R.id.etFirstName)).setText("Hala");
        ((TextView) AppHarness.view(checkout, R.id.etSecondName)).setText("Mansour");
        ((TextView) AppHarness.view(checkout, R.id.etStreetName)).setText("3 Corniche Road");
        ((TextView) AppHarness.view(checkout, R.id.etMobileNumber)).setText("50111223");
        ((TextView) AppHarness.view(checkout, R.id.etBlockNo)).setText("4");
        ((TextView) AppHarness.view(checkout, R.id.etAvenue)).setText("1");
        ((android.widget.Spinner) AppHarness.view(checkout, R.id.location_spinner)).setSelection(1);
        AppHarness.click(checkout, R.id.btn_actionbutton);
        assertEquals(checkout.getString(R.string.please_enter_building), ((TextView) AppHarness.view(checkout, R.id.etBuildingName)).getError());

        ((TextView) AppHarness.view(checkout, R.id.etBuildingName)).setText("7");
        AccountJobsTest.pickCity(city, "Hawalli");
        // The city's areas are fetched before a save can pass: the form checks the city against the list it fetched them for.
        AddAddressFromOSFragment form = findFragment(checkout, AddAddressFromOSFragment.class);
        assertTrue(idleUntil(() -> form.selectedCityForRegion != null && form.regionSpinnerAutocomplete.isShown(), 5000));
        AccountJobsTest.pickCity(form.regionSpinnerAutocomplete, "Jabriya");
        // A touch on a list field scrolls the form up to it.
        still(checkout, form.scrollView);
        AppHarness.click(checkout, R.id.btn_actionbutton);
        assertTrue(form.isSavingAddress);
        assertTrue(idleUntil(() -> findFragment(checkout, AddAddressFromOSFragment.class) == null
                && text(checkout, R.id.tvPersonAddress).contains("3 Corniche Road"), 20000));
        assertTrue(text(checkout, R.id.tvPersonAddress), text(checkout, R.id.tvPersonAddress).contains("Jabriya, Hawalli"));
    }

    @Test
    public void pickupListsTheStationsOfTheAddressCityAndTheChosenOneGoesWithTheOrder() {
        // The user lets the app use the location (the station screen asks for it).
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        CheckoutActivity checkout = toOrderSummary();
        AppHarness.click(checkout, R.id.rbPickup);
        assertTrue(idleUntil(() -> findFragment(checkout, StationsFragment.class) != null, 5000));
        android.widget.Spinner cities = (android.widget.Spinner) AppHarness.view(checkout, R.id.city_spinner);
        android.widget.Spinner stations = (android.widget.Spinner) AppHarness.view(checkout, R.id.pickup_location_spinner);
        // The address's city, Dubai, with its two stations after the "select" row.
        assertTrue(idleUntil(() -> stations.getAdapter() != null && stations.getAdapter().getCount() == 3, 10000));
        assertEquals(2, cities.getAdapter().getCount());
        assertEquals("Dubai", cities.getSelectedItem());
        assertEquals("Al Quoz Pickup Point", stations.getAdapter().getItem(1));

        // The user touches the list open and a station's row: the map shows its detail; its Select button confirms it.
        StationsFragment screen = findFragment(checkout, StationsFragment.class);
        clickView(stations);
        clickView(popupRow("Deira City Centre Lockers"));
        assertTrue(idleUntil(() -> screen.stationDetailLayout.isShown() && "Deira City Centre Lockers".equals(text(checkout, R.id.tvLabel)), 5000));
        AppHarness.settle();
        AppHarness.click(checkout, R.id.btnSelectAddr);
        AppHarness.settle();
        assertTrue(idleUntil(() -> findFragment(checkout, StationsFragment.class) == null
                && "Deira City Centre Lockers".equals(text(checkout, R.id.tvStationLabel)) && AppHarness.view(checkout, R.id.tvStationLabel).isShown(), 10000));

        // Paid on delivery, the order's detail ships to that station, and its pickup icon shows it.
        AppHarness.click(checkout, R.id.btnMakePayment);
        assertTrue(idleUntil(() -> AppHarness.findText(checkout.getWindow().getDecorView(), "Cash on Delivery") != null, 10000));
        AppHarness.clickText(checkout.getWindow().getDecorView(), "Cash on Delivery");
        assertTrue(idleUntil(() -> checkout.findViewById(R.id.btn_confirm_order) != null && checkout.findViewById(R.id.btn_confirm_order).isShown(), 5000));
        AppHarness.click(checkout, R.id.btn_confirm_order);
        assertTrue(idleUntil(() -> checkout.findViewById(R.id.relThankuTrackOrder) != null && checkout.findViewById(R.id.relThankuTrackOrder).isShown(), 10000));
        AppHarness.click(checkout, R.id.relThankuTrackOrder);
        assertTrue(texts(checkout.getWindow().getDecorView()).toString(), idleUntil(() -> findFragment(checkout, com.belvovex.app.fragment.orders.OrderDetailFragment.class) != null
                && texts(checkout.getWindow().getDecorView()).toString().contains(checkout.getString(R.string.Ships_to_pickup_location)), 10000));
        AppHarness.click(checkout, R.id.ivViewPickupLocation);
        assertTrue(idleUntil(() -> findFragment(checkout, StationsFragment.class) != null
                && findFragment(checkout, StationsFragment.class).stationDetailLayout.isShown()
                && "Deira City Centre Lockers".equals(text(checkout, R.id.tvLabel)), 5000));
    }

    /** The row showing that text in the list popup on screen (a spinner's list, touched open). */
    private static View popupRow(String text) {
        for (View root : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            View row = AppHarness.findText(root, text);
            if (row != null && root.getClass().getName().contains("Popup")) {
                return row;
            }
        }
        throw new AssertionError("no \"" + text + "\" in a popup");
    }

    /** Draws the window until the scroll view stops: the app's smooth scrolls move as the window draws, and a touch during one only stops it. */
    private static void still(Activity activity, View scroll) {
        int[] last = {-1};
        assertTrue(AppHarness.drawUntil(activity, () -> {
            boolean still = scroll.getScrollY() == last[0];
            last[0] = scroll.getScrollY();
            return still;
        }, 5000));
    }

    /** On the order summary: the coupon row's link, the code typed into its dialog, apply. */
    static void enterCoupon(Activity checkout, String code) {
        AppHarness.click(checkout, R.id.btnChangeRemove);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_verifyText)).setText(code);
        clickView(dialog.findViewById(R.id.btn_apply));
    }

    /** The texts of the dialog on top, if one shows. */
    private static List<String> dialogTexts() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? new ArrayList<>() : texts(dialog.getWindow().getDecorView());
    }

    /** From the start: a product into the cart, the cart's checkout, the login it asks for, then the order summary. */
    private static CheckoutActivity toOrderSummary() {
        CheckoutActivity checkout = checkoutAs(AppHarness.launchToHome(), EMAIL, PASSWORD);
        assertTrue(idleUntil(() -> findFragment(checkout, OrderSummaryFragment.class) != null
                && text(checkout, R.id.tvPersonName).length() > 0, 15000));
        return checkout;
    }

    /** From home: a product into the cart, the cart's checkout, the login it asks for as this customer, checkout again. */
    private static CheckoutActivity checkoutAs(Activity home, String email, String password) {
        AppHarness.settle(); // the home's widgets are in: their lists aren't laid out anew under the finger
        assertTrue(idleUntil(() -> scrollDown(home) && addButtons(home).size() >= 1, 15000));
        clickView(addButtons(home).get(0));
        CheckoutActivity checkout = openCart(home);
        assertTrue(idleUntil(() -> lineCount(checkout) == 1, 10000));
        AppHarness.click(checkout, R.id.btn_checkout);
        assertTrue(idleUntil(() -> checkout.getWindow().getDecorView().findViewById(R.id.et_username) != null, 5000));
        ((TextView) AppHarness.view(checkout, R.id.et_username)).setText(email);
        ((TextView) AppHarness.view(checkout, R.id.et_password)).setText(password);
        AppHarness.click(checkout, R.id.btn_login);
        // Back on the cart, now holding the customer's cart. The cart keeps the pending checkout only
        // for a sign-in SDK account (CartFragment.onSuccessLogin/onStop); after an e-mail login the
        // user taps Checkout again.
        // (The customer's own cart may already hold lines from an earlier visit: they are merged in.)
        assertTrue(idleUntil(() -> findFragment(checkout, CartFragment.class) != null && findFragment(checkout, CartFragment.class).islogin
                && lineCount(checkout) >= 1, 15000));
        AppHarness.click(checkout, R.id.btn_checkout);
        return checkout;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) AppHarness.view(activity, id)).getText().toString();
    }

    // ---- helpers ----

    /** The cart buttons on screen, one per product (a product shown in two widgets counts once). */
    private static List<View> addButtons(android.app.Activity activity) {
        List<View> buttons = new ArrayList<>();
        List<String> products = new ArrayList<>();
        for (View view : all(activity.getWindow().getDecorView())) {
            if (view.getId() == R.id.ib_add_to_cart && view.isShown() && view.isEnabled() && !products.contains(productOf(view))) {
                products.add(productOf(view));
                buttons.add(view);
            }
        }
        return buttons;
    }

    /** The texts of the list item that holds a view (its product's name and prices). */
    private static String productOf(View view) {
        View item = view;
        while (item.getParent() instanceof View && !(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        return texts(item).toString();
    }

    /** Scrolls the page (its vertical lists) a little further down, as a user's swipe does. */
    private static boolean scrollDown(android.app.Activity activity) {
        for (View view : all(activity.getWindow().getDecorView())) {
            if (view instanceof RecyclerView && view.isShown() && view.canScrollVertically(1)) {
                ((RecyclerView) view).scrollBy(0, 300);
            }
        }
        return true;
    }

    /** Taps the toolbar's cart icon and follows to the cart page. */
    private static CheckoutActivity openCart(android.app.Activity from) {
        View count = null;
        for (View view : all(from.getWindow().getDecorView())) {
            if (view.getId() == R.id.actionbar_notifcation_textview) {
                count = view;
            }
        }
        clickView((View) count.getParent());
        CheckoutActivity checkout = (CheckoutActivity) AppHarness.startNext(from, 5000);
        idleUntil(() -> findFragment(checkout, CartFragment.class) != null, 5000);
        return checkout;
    }

    private static RecyclerView cartList(android.app.Activity activity) {
        return (RecyclerView) AppHarness.view(activity, R.id.cartRecyclerView);
    }

    private static int lineCount(android.app.Activity activity) {
        RecyclerView list = cartList(activity);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The cart row at a position, scrolled into view. */
    private static View line(android.app.Activity activity, int position) {
        RecyclerView list = cartList(activity);
        for (int i = 0; i < 20 && list.findViewHolderForAdapterPosition(position) == null; i++) {
            list.scrollToPosition(position);
            frames();
        }
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder.itemView;
    }

    /** Lets the display draw a few frames (layout passes run on frame callbacks). */
    private static void frames() {
        for (int i = 0; i < 5; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    private static String quantity(View line) {
        return ((TextView) line.findViewById(R.id.tv_quantity)).getText().toString();
    }

    private static double price(View line) {
        return amount(((TextView) line.findViewById(R.id.tv_starting_price)).getText().toString());
    }

    private static double shownTotal(android.app.Activity activity) {
        return amount(((TextView) AppHarness.view(activity, R.id.total_price)).getText().toString());
    }

    /** The number in a shown price such as "2,199.00 AED". */
    private static double amount(String text) {
        return Double.parseDouble(text.replaceAll("[^0-9.]", ""));
    }

    private static String badge(android.app.Activity activity) {
        for (View view : all(activity.getWindow().getDecorView())) {
            if (view.getId() == R.id.actionbar_notifcation_textview && view.isShown()) {
                return ((TextView) view).getText().toString();
            }
        }
        return null;
    }

    private static boolean hasMenuItem(Activity activity, int itemId) {
        for (View view : AppHarness.all(activity.getWindow().getDecorView())) {
            if (view instanceof androidx.appcompat.widget.Toolbar && ((androidx.appcompat.widget.Toolbar) view).getMenu().findItem(itemId) != null) {
                return true;
            }
        }
        return false;
    }
}
