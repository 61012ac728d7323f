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
import com.belvovex.app.fragment.cart.CartFragment;
import com.belvovex.app.fragment.ordersummary.OrderSummaryFragment;
import com.belvovex.app.manager.cart.CartManager;
import com.belvovex.businesslayer.module.CartDbModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Jobs 23-26: add to cart / change quantity / remove, the cart page, order summary, coupon. */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {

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
        clickView(line(checkout, 0).findViewById(R.id.add_qty));
        assertTrue(idleUntil(() -> "3".equals(quantity(line(checkout, 0))), 5000));
        assertTrue(idleUntil(() -> Math.abs(shownTotal(checkout) - (3 * first + second)) < 0.01, 5000));

        // The cart ignores "edit" while its loader shows: tap it again until the delete item appears.
        assertTrue(idleUntil(() -> {
            if (!hasMenuItem(checkout, R.id.action_delete)) {
                AppHarness.clickMenuItem(checkout, R.id.action_edit);
            }
            return hasMenuItem(checkout, R.id.action_delete);
        }, 8000));
        clickView(line(checkout, 1).findViewById(R.id.item_checked));
        AppHarness.clickMenuItem(checkout, R.id.action_delete);
        assertTrue(idleUntil(() -> lineCount(checkout) == 1, 5000));
        assertEquals("3", quantity(line(checkout, 0)));
        assertEquals(3 * first, shownTotal(checkout), 0.01);
        assertEquals(1, CartDbModule.newInstance().getCartItemList().size());
    }

    @Test
    public void checkoutLogsInThenShowsOrderSummaryWithTheDefaultAddress() {
        CheckoutActivity checkout = toOrderSummary();
        OrderSummaryFragment summary = findFragment(checkout, OrderSummaryFragment.class);
        assertTrue(text(checkout, R.id.tvPersonName).startsWith("Demo"));
        assertTrue(text(checkout, R.id.tvPersonAddress), text(checkout, R.id.tvPersonAddress).contains("12 Palm Street"));
        assertTrue(summary.isAdded());
    }

    /** From the start: a product into the cart, the cart's checkout, the login it asks for, then the order summary. */
    private static CheckoutActivity toOrderSummary() {
        HomeActivity home = AppHarness.launchToHome();
        assertTrue(idleUntil(() -> scrollDown(home) && addButtons(home).size() >= 1, 15000));
        clickView(addButtons(home).get(0));
        CheckoutActivity checkout = openCart(home);
        assertTrue(idleUntil(() -> lineCount(checkout) == 1, 10000));
        AppHarness.click(checkout, R.id.btn_checkout);
        assertTrue(idleUntil(() -> checkout.getWindow().getDecorView().findViewById(R.id.et_username) != null, 5000));
        ((TextView) AppHarness.view(checkout, R.id.et_username)).setText("demo@example.com");
        ((TextView) AppHarness.view(checkout, R.id.et_password)).setText("demo1234");
        AppHarness.click(checkout, R.id.btn_login);
        // Back on the cart, now holding the customer's cart; checkout goes on to the order summary.
        assertTrue(idleUntil(() -> findFragment(checkout, CartFragment.class) != null && findFragment(checkout, CartFragment.class).islogin
                && lineCount(checkout) == 1, 10000));
        AppHarness.click(checkout, R.id.btn_checkout);
        assertTrue(idleUntil(() -> findFragment(checkout, OrderSummaryFragment.class) != null
                && text(checkout, R.id.tvPersonName).length() > 0, 15000));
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
