package com.belvovex.app.jobs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belvovex.app.AppHarness;
import com.belvovex.app.R;
import com.belvovex.app.activity.HomeActivity;
import com.belvovex.app.customview.recyclerview.HomeScreenRecyclerView;
import com.belvovex.app.fragment.accounts.LoginFragment;
import com.belvovex.app.fragment.home.SubCategoryFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * On a phone of 360 by 740 dp, the ways in within three touches of the start are followed by
 * touch (the search box, the side menu and a row in it, the cart, the sign-in banner), and on
 * each screen reached every shown control that the code uses has a size and lies in the window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    @After
    public void settle() {
        AppHarness.settle();
    }

    @Test
    public void theScreensNearTheStartShowEveryControlOnAPhone() {
        HomeActivity home = AppHarness.launchToHome();
        HomeScreenRecyclerView list = AppHarness.find(home.getWindow().getDecorView(), HomeScreenRecyclerView.class);
        assertTrue(AppHarness.idleUntil(() -> AppHarness.scrollToText(list, "Sign in to see your orders") != null, 10000));
        AppHarness.settle();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) { // home's rows, each scrolled to
            list.scrollToPosition(i);
            assertControlsUsable("home", list);
        }
        list.scrollToPosition(0);
        assertControlsUsable("home", home.getWindow().getDecorView());

        // the search box opens the search; typing lists suggestions; its back arrow closes it
        Dialog before = ShadowDialog.getLatestDialog();
        AppHarness.click(home, R.id.search_home);
        Dialog search = ShadowDialog.getLatestDialog();
        assertTrue("no search", search != before && search.isShowing());
        assertControlsUsable("search", search.getWindow().getDecorView());
        ((EditText) search.findViewById(R.id.editText_search_input)).setText("pho");
        assertTrue(AppHarness.idleUntil(() -> AppHarness.findText(search.getWindow().getDecorView(), "Orbit Lite Phone 32GB") != null, 10000));
        assertControlsUsable("search suggestions", search.getWindow().getDecorView());
        AppHarness.clickView(search.findViewById(R.id.imageView_search_back));
        assertTrue(AppHarness.idleUntil(() -> !search.isShowing(), 3000));

        // the toolbar's navigation button opens the side menu; a category row opens its page
        Toolbar toolbar = AppHarness.find(home.findViewById(R.id.container1), Toolbar.class);
        AppHarness.clickView(AppHarness.find(toolbar, ImageButton.class));
        assertTrue(AppHarness.drawUntil(home, () -> home.drawerLayout.isDrawerOpen(Gravity.START), 5000));
        RecyclerView rows = home.findViewById(R.id.leftDrawerParentView);
        assertTrue(AppHarness.idleUntil(() -> AppHarness.scrollToText(rows, "Electronics") != null, 5000));
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            assertControlsUsable("side menu", rows);
        }
        AppHarness.clickView(AppHarness.scrollToText(rows, "Electronics"));
        assertTrue(AppHarness.drawUntil(home, () -> !home.drawerLayout.isDrawerVisible(Gravity.START)
                && AppHarness.findFragment(home, SubCategoryFragment.class) != null, 10000));
        AppHarness.drawUntil(home, () -> true, 0); // the menu's scrim goes with the next frame
        AppHarness.settle();
        assertControlsUsable("category page", home.getWindow().getDecorView());
        home.onBackPressed();
        assertTrue(AppHarness.idleUntil(() -> AppHarness.findFragment(home, SubCategoryFragment.class) == null, 5000));

        // the toolbar's cart opens the cart
        AppHarness.click(home, R.id.action_cart);
        Activity cart = AppHarness.startNext(home, 5000);
        assertNotNull("no cart", cart);
        AppHarness.settle();
        assertControlsUsable("cart", cart.getWindow().getDecorView());
        cart.finish();

        // the sign-in banner's "Sign in" opens the log-in form
        AppHarness.scrollToText(list, "Sign in to see your orders");
        AppHarness.clickText(list, "Sign in");
        assertTrue("no log-in form", AppHarness.idleUntil(() -> AccountJobsTest.form(home, LoginFragment.class) != null, 5000));
        assertControlsUsable("log-in", home.getWindow().getDecorView());
    }

    /**
     * Every shown view under root that has an id and takes a touch or text (scrolled into view
     * first, as a user's swipe brings it) has a size and its centre lies in the window.
     */
    private static void assertControlsUsable(String screen, View root) {
        AppHarness.idleUntil(() -> true, 0);
        View window = root.getRootView();
        for (View view : AppHarness.all(root)) {
            if (!view.isShown() || view.getId() == View.NO_ID || !(view.isClickable() || view instanceof EditText)) {
                continue;
            }
            for (View page = view; page.getParent() instanceof View; page = (View) page.getParent()) {
                if (page.getParent() instanceof ViewPager) { // a swipe brings its page
                    ViewPager pager = (ViewPager) page.getParent();
                    pager.setCurrentItem(page.getLeft() / Math.max(1, pager.getWidth()), false);
                }
            }
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            AppHarness.idleUntil(() -> true, 0);
            if (!view.isShown()) {
                continue; // a list row that the scroll put back for reuse
            }
            int[] at = new int[2];
            view.getLocationInWindow(at);
            float x = at[0] + view.getWidth() / 2f;
            float y = at[1] + view.getHeight() / 2f;
            String name = screen + ": " + view.getResources().getResourceEntryName(view.getId()) + " at " + at[0] + "," + at[1]
                    + " " + view.getWidth() + "x" + view.getHeight() + " in " + window.getWidth() + "x" + window.getHeight();
            assertTrue(name + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
            assertTrue(name + " lies outside the window", x >= 0 && y >= 0 && x < window.getWidth() && y < window.getHeight());
        }
    }
}
