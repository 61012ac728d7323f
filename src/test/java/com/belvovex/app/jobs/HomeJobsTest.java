package com.belvovex.app.jobs;

import static com.belvovex.app.AppHarness.setSystemConfig;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.belvovex.app.AppHarness;
import com.belvovex.app.R;
import com.belvovex.app.activity.AccountPageActivity;
import com.belvovex.app.activity.AppboyNewsFeedActivity;
import com.belvovex.app.activity.HomeActivity;
import com.belvovex.app.fragment.appboy.AppBoyMainFragment;
import com.belvovex.app.fragment.dialog.ForceUpdateActivityDialog;
import com.belvovex.app.fragment.souqcutover.SouqCutOverActivity;
import com.belvovex.app.fragment.souqcutover.SouqCutOverHomeFragment;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.app.customview.recyclerview.HomeScreenRecyclerView;
import com.belvovex.app.fragment.home.SubCategoryFragment;
import com.belvovex.app.fragment.products.ProductListFragment;
import com.belvovex.app.fragment.vip.VipPagerFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Change country, cut-over, upgrade prompt, open from a link, browse the home
 * page, the side drawer, the news feed and the store links.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @After
    public void settle() {
        AppHarness.settle();
    }

    /** Tapping a product of a home carousel opens its product page; a visitor's views show in "Recently viewed"; a carousel's "View all" opens its listing, also back from a banner's landing and the Fashion landing. */
    @Test
    public void homeProductTapOpensProductPage() {
        HomeActivity home = AppHarness.launchToHome();
        HomeScreenRecyclerView list = AppHarness.find(home.getWindow().getDecorView(), HomeScreenRecyclerView.class);
        assertTrue(AppHarness.idleUntil(() -> AppHarness.scrollToText(list, "Orbit Lite Phone 32GB") != null, 10000));
        AppHarness.clickText(list, "Orbit Lite Phone 32GB");
        assertTrue(AppHarness.idleUntil(() -> AppHarness.findFragment(home, VipPagerFragment.class) != null
                && AppHarness.texts(home.findViewById(R.id.container1)).contains("Specifications"), 10000));
        assertTrue(AppHarness.texts(home.findViewById(R.id.container1)).contains("499.00 AED"));
        // Back on home, a second product; on the next start home's "Recently viewed" shows both to this visitor.
        home.onBackPressed();
        assertTrue(AppHarness.idleUntil(() -> AppHarness.findFragment(home, VipPagerFragment.class) == null, 5000));
        AppHarness.settle();
        assertTrue(AppHarness.idleUntil(() -> AppHarness.scrollToText(list, "Nuvo X1 Smartphone 64GB") != null, 10000));
        AppHarness.clickText(list, "Nuvo X1 Smartphone 64GB");
        assertTrue(AppHarness.idleUntil(() -> AppHarness.findFragment(home, VipPagerFragment.class) != null
                && AppHarness.texts(home.findViewById(R.id.container1)).contains("899.00 AED"), 10000));
        AppHarness.settle();
        // the next start is from a banner's link ("Phones week"): its landing, then back to home
        HomeActivity again = (HomeActivity) AppHarness.toHome(AppHarness.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("souq://mobile/category?categoryId=1&categoryName=Electronics"))));
        assertTrue(AppHarness.idleUntil(() -> AppHarness.findFragment(again, SubCategoryFragment.class) != null, 10000));
        again.onBackPressed();
        HomeScreenRecyclerView next = AppHarness.find(again.getWindow().getDecorView(), HomeScreenRecyclerView.class);
        assertTrue(AppHarness.idleUntil(() -> recentlyViewed(next)
                .containsAll(java.util.Arrays.asList("Orbit Lite Phone 32GB", "Nuvo X1 Smartphone 64GB")), 10000));
        // beside "Recently viewed" its "Clear all" shows
        View clearAll = ((View) AppHarness.scrollToText(next, "Recently viewed").getParent()).findViewById(R.id.tv_viewall);
        assertTrue(clearAll.isShown() && AppHarness.texts(clearAll).contains(again.getString(R.string.clearall)));
        // back from the Fashion landing too, "View all" shows beside "Deals of the day" and "Top phones"
        assertTrue(AppHarness.idleUntil(() -> AppHarness.scrollToText(next, "Shop by category") != null, 5000));
        androidx.recyclerview.widget.RecyclerView icons = AppHarness.find(next, com.belvovex.app.customview.recyclerview.HomeIconsCarousalRecyclerView.class);
        AppHarness.clickView(((View) AppHarness.scrollToText(icons, "Fashion").getParent()).findViewById(R.id.iv_category_unit));
        assertTrue(AppHarness.idleUntil(() -> AppHarness.findFragment(again, SubCategoryFragment.class) != null, 10000));
        again.onBackPressed();
        AppHarness.idleUntil(() -> false, 1000);
        AppHarness.settle();
        for (String row : new String[] {"Deals of the day", "Top phones"}) {
            assertNotNull(row, AppHarness.findText((View) AppHarness.scrollToText(next, row).getParent(), "View all"));
        }
        // "View all" beside "Top phones", touched, lists the phones
        View viewAll = ((View) AppHarness.scrollToText(next, "Top phones").getParent()).findViewById(R.id.tv_viewall);
        assertTrue(viewAll.getWidth() > 0);
        AppHarness.clickView(viewAll);
        assertTrue(AppHarness.idleUntil(() -> AppHarness.findFragment(again, ProductListFragment.class) != null
                && AppHarness.texts(AppHarness.findFragment(again, ProductListFragment.class).getView()).contains("10 results"), 10000));
    }

    /** The sign-in banner's "Sign in" opens the log-in form. */
    @Test
    public void loginBannerOpensTheLogIn() {
        HomeActivity home = AppHarness.launchToHome();
        HomeScreenRecyclerView list = AppHarness.find(home.getWindow().getDecorView(), HomeScreenRecyclerView.class);
        AppHarness.settle();
        assertTrue(AppHarness.idleUntil(() -> AppHarness.scrollToText(list, "Sign in to see your orders") != null, 10000));
        AppHarness.clickText(list, "Sign in");
        assertTrue("no log-in form", AppHarness.idleUntil(() -> AccountJobsTest.form(home, com.belvovex.app.fragment.accounts.LoginFragment.class) != null, 5000));
    }

    /** A cold start from one of the app's own links lands on the linked product's page; a push's web address opens in the app. */
    @Test
    public void linkOpensItsScreen() {
        Activity next = AppHarness.toHome(AppHarness.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("souq://mobile/item/101"))));
        assertTrue(next instanceof HomeActivity);
        assertTrue(AppHarness.idleUntil(() -> AppHarness.findFragment((HomeActivity) next, VipPagerFragment.class) != null
                && AppHarness.texts(next.findViewById(R.id.container1)).contains("Nuvo X1 Smartphone 64GB"), 10000));
        // a link to a product the shop doesn't have: its page says so
        AppHarness.toHome(AppHarness.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("souq://mobile/item/77777"))));
        assertTrue(AppHarness.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppHarness.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "No product 77777") != null, 10000));
        // a push with a web address opens it in the app, its own query and all
        String page = "https://www.belvovex.com/help?topic=returns&lang=en";
        Intent push = new Intent(RuntimeEnvironment.getApplication(), com.belvovex.app.activity.MainLaunchActivity.class).putExtra("uri", page);
        Activity web = AppHarness.toHome(AppHarness.launch(push));
        assertTrue(AppHarness.idleUntil(() -> web.findViewById(R.id.termsandconditionWebview) != null
                && shadowOf((android.webkit.WebView) web.findViewById(R.id.termsandconditionWebview)).getLastLoadedUrl() != null, 10000));
        assertEquals(page, shadowOf((android.webkit.WebView) web.findViewById(R.id.termsandconditionWebview)).getLastLoadedUrl());
        // so does one on the shop's bare domain
        String bare = "https://belvovex.com/help?topic=returns&lang=en";
        Activity bareWeb = AppHarness.toHome(AppHarness.launch(new Intent(push).putExtra("uri", bare)));
        assertTrue("the bare domain's page did not open", AppHarness.idleUntil(() -> bareWeb.findViewById(R.id.termsandconditionWebview) != null
                && shadowOf((android.webkit.WebView) bareWeb.findViewById(R.id.termsandconditionWebview)).getLastLoadedUrl() != null, 10000));
        assertEquals(bare, shadowOf((android.webkit.WebView) bareWeb.findViewById(R.id.termsandconditionWebview)).getLastLoadedUrl());
    }

    /** The hamburger opens the drawer with the stand-in's side menu; a category row opens its category's page with its products. */
    @Test
    public void drawerRowOpensItsScreen() {
        HomeActivity home = AppHarness.launchToHome();
        Toolbar toolbar = AppHarness.find(home.findViewById(R.id.container1), Toolbar.class);
        AppHarness.clickView(AppHarness.find(toolbar, ImageButton.class));
        assertTrue(AppHarness.drawUntil(home, () -> home.drawerLayout.isDrawerOpen(Gravity.START), 5000));
        View drawer = home.findViewById(R.id.drawerContainer);
        androidx.recyclerview.widget.RecyclerView rows = home.findViewById(R.id.leftDrawerParentView);
        assertTrue(AppHarness.texts(drawer).toString(), AppHarness.idleUntil(() -> AppHarness.scrollToText(rows, "Electronics") != null, 5000));
        AppHarness.touch(AppHarness.findText(drawer, "Electronics"));
        assertTrue(AppHarness.drawUntil(home, () -> !home.drawerLayout.isDrawerOpen(Gravity.START)
                && AppHarness.findFragment(home, SubCategoryFragment.class) != null, 10000));
        SubCategoryFragment category = AppHarness.findFragment(home, SubCategoryFragment.class);
        assertTrue(AppHarness.texts(category.getView()).toString(), AppHarness.drawUntil(home,
                () -> AppHarness.texts(category.getView()).containsAll(java.util.Arrays.asList("Electronics", "Nuvo X1 Smartphone 64GB")), 10000));
    }

    /** My Account, "Country and language", another country: home restarts in that country, which the pick then ticks. */
    @Test
    public void countryChangeRestartsHomeInThatCountry() {
        HomeActivity home = AppHarness.launchToHome();
        Activity account = drawerFooterRow(home, R.id.rlMyAccount);
        assertTrue(account instanceof AccountPageActivity);
        AppHarness.clickText(account.getWindow().getDecorView(), "Country and language");
        assertTrue(AppHarness.idleUntil(() -> AppHarness.localePick((FragmentActivity) account) != null, 5000));
        ShadowDialog.reset();
        AppHarness.pickLocale((FragmentActivity) account, "Kuwait");
        confirmDialog();
        Activity next = AppHarness.startNext(account, 10000);
        assertTrue(String.valueOf(next), next instanceof HomeActivity);
        assertEquals("kw", PreferenceHandler.getString(RuntimeEnvironment.getApplication(), "app_country", null));
        HomeScreenRecyclerView list = AppHarness.find(next.getWindow().getDecorView(), HomeScreenRecyclerView.class);
        assertTrue(AppHarness.idleUntil(() -> AppHarness.scrollToText(list, "Orbit Lite Phone 32GB") != null, 10000));
        assertTrue(AppHarness.texts(list).toString(), AppHarness.texts(list).stream().anyMatch(t -> t.contains("KWD")));
        // Opened again, the pick ticks the stored country, and Apply untouched keeps it.
        Activity again = drawerFooterRow(next, R.id.rlMyAccount);
        AppHarness.clickText(again.getWindow().getDecorView(), "Country and language");
        assertTrue(AppHarness.idleUntil(() -> AppHarness.localePick((FragmentActivity) again) != null
                && AppHarness.findText(AppHarness.localePick((FragmentActivity) again).getView(), "Kuwait") != null, 5000));
        View pick = AppHarness.localePick((FragmentActivity) again).getView();
        assertTrue(((View) AppHarness.findText(pick, "Kuwait").getParent()).findViewById(R.id.langCountryCheck).isShown());
        assertFalse(((View) AppHarness.findText(pick, "United Arab Emirates").getParent()).findViewById(R.id.langCountryCheck).isShown());
        ShadowDialog.reset();
        AppHarness.clickMenuItem(again, R.id.action_apply);
        assertTrue(AppHarness.startNext(again, 10000) instanceof HomeActivity);
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals("kw", PreferenceHandler.getString(RuntimeEnvironment.getApplication(), "app_country", null));
    }

    /** With the cut-over on for the chosen country the cut-over page shows; its button opens the other app's store page. */
    @Test
    public void cutOverPageShowsAndOpensTheStore() {
        try {
            Activity page = cutOverPage();
            assertNotNull(AppHarness.findFragment((FragmentActivity) page, SouqCutOverHomeFragment.class));
            // the messages' texts, not their keys' words
            java.util.List<String> shown = AppHarness.texts(page.getWindow().getDecorView());
            assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("We have moved to a new app", "Need help?", "Get the app")));
            AppHarness.click(page, R.id.downloadButton);
            Intent store = shadowOf(page).getNextStartedActivity();
            assertNotNull(store);
            assertTrue(String.valueOf(store), store.getDataString().contains("amazon.mShop.android.shopping"));
            // Its account link opens My Account.
            AppHarness.touch(AppHarness.view(page, R.id.txtAccount));
            assertTrue(AppHarness.idleUntil(() -> AppHarness.findFragment((FragmentActivity) page, com.belvovex.app.fragment.accounts.AccountPageFragment.class) != null, 5000));
        } finally {
            setSystemConfig("CUT_OVER_COUNTRIES", "\"\"");
        }
    }

    /** The cut-over page, brought back by a link to My Account, opens My Account from the link's extras. */
    @Test
    public void cutOverPageFollowsTheLinkThatBringsItBack() {
        try {
            SouqCutOverActivity page = cutOverPage();
            Intent link = new Intent(page, SouqCutOverActivity.class);
            link.putExtra("externalsource", true);
            link.putExtra("previousPage", "Home");
            link.putExtra("pageId", com.belvovex.app.mobileutils.DeepLinkUtil.PAGE_TYPE_ACCOUNT);
            page.onNewIntent(link);
            assertTrue(AppHarness.idleUntil(() -> AppHarness.findFragment(page, com.belvovex.app.fragment.accounts.AccountPageFragment.class) != null, 5000));
        } finally {
            setSystemConfig("CUT_OVER_COUNTRIES", "\"\"");
        }
    }

    /** The drawer's news feed opens the feed page (the push stand-in holds no cards); the feed's drawer offers the row again once another page shows. */
    @Test
    public void newsFeedOpensFromTheDrawer() {
        HomeActivity home = AppHarness.launchToHome();
        Activity feed = drawerFooterRow(home, R.id.rlNewsFeed);
        assertTrue(String.valueOf(feed), feed instanceof AppboyNewsFeedActivity);
        assertFalse(feed.isFinishing());
        assertNotNull(AppHarness.findFragment((FragmentActivity) feed, AppBoyMainFragment.class));
        assertTrue(AppHarness.texts(feed.getWindow().getDecorView()).contains("News feed"));
        // The feed's own drawer leaves its row out; a category opened from that drawer brings it back.
        androidx.drawerlayout.widget.DrawerLayout drawer = (androidx.drawerlayout.widget.DrawerLayout) AppHarness.view(feed, R.id.drawerLayout);
        androidx.recyclerview.widget.RecyclerView rows = (androidx.recyclerview.widget.RecyclerView) AppHarness.view(feed, R.id.leftDrawerParentView);
        drawer.openDrawer(Gravity.START, false);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        assertTrue(AppHarness.idleUntil(() -> rows.findViewById(R.id.rlMyAccount) != null && !rows.findViewById(R.id.rlNewsFeed).isShown(), 3000));
        assertTrue(AppHarness.idleUntil(() -> AppHarness.scrollToText(rows, "Electronics") != null, 5000));
        AppHarness.touch(AppHarness.findText(rows, "Electronics"));
        assertTrue(AppHarness.drawUntil(feed, () -> !drawer.isDrawerOpen(Gravity.START)
                && AppHarness.findFragment((FragmentActivity) feed, SubCategoryFragment.class) != null, 10000));
        drawer.openDrawer(Gravity.START, false);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        assertTrue(AppHarness.idleUntil(() -> rows.findViewById(R.id.rlNewsFeed) != null && rows.findViewById(R.id.rlNewsFeed).isShown(), 3000));
    }

    /** The app-store link opens the store page of the shopping app by intent. */
    @Test
    public void appStoreLinkOpensTheStore() {
        Activity next = AppHarness.toHome(AppHarness.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("souq://mobile/app-store"))));
        assertTrue(next instanceof HomeActivity);
        Intent store = waitForStart(null, 10000);
        assertNotNull(store);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(String.valueOf(store), store.getDataString().startsWith("market://details?id=") && store.getDataString().contains("amazon.mShop.android.shopping"));
    }

    /**
     * A bulk config asking for an upgrade on log-in shows the prompt when the log-in opens
     * (on launch it shows only if the config comes after the splash); an optional one is put off.
     */
    @Test
    public void optionalUpgradePromptCanBeDismissed() {
        reportTopActivity();
        // log-in names two configs (the higher version wins); foreground names none that exists
        setSystemConfig("MOBILE_VERSION_CONFIG", "{\"configs\": [{\"config_id\": \"v9\", \"version\": \"9.10.0\", \"update_priority\": 1,"
                + " \"check_period\": 0, \"remind_period\": 1, \"title\": {\"en\": \"Version 9 is here\"}, \"message\": {\"en\": \"Faster checkout\"}},"
                + " {\"config_id\": \"v92\", \"version\": \"9.2.0\", \"update_priority\": 1, \"check_period\": 0, \"remind_period\": 1, \"title\": {\"en\": \"Version 9.2\"}}],"
                + " \"relation\": [{\"event\": \"launch\", \"configs\": [\"v9\"]}, {\"event\": \"login\", \"configs\": [\"v92\", \"v9\"]},"
                + " {\"event\": \"foreground\", \"configs\": [\"v8\"]}]}");
        try {
            HomeActivity home = AppHarness.launchToHome();
            assertTrue(AppHarness.idleUntil(() -> PreferenceHandler.getString(home, "c_event_upgrade_app_config", "").contains("login"), 10000));
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
            AccountJobsTest.openLogIn(home);
            Intent prompt = waitForStart(ForceUpdateActivityDialog.class, 5000);
            assertNotNull("no upgrade prompt", prompt);
            Activity dialog = AppHarness.startActivity(prompt, false);
            assertEquals("Version 9 is here", ((android.widget.TextView) AppHarness.view(dialog, R.id.txtTitle)).getText().toString());
            // Its three choices show their words; the event type that asked for it does not show.
            View screen = dialog.getWindow().getDecorView();
            java.util.List<String> shown = AppHarness.texts(screen);
            assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList(dialog.getString(R.string.upgrade),
                    dialog.getString(R.string.remind_me_later), dialog.getString(R.string.ignore))) && !shown.contains("login"));
            AppHarness.clickText(screen, dialog.getString(R.string.remind_me_later));
            assertTrue(dialog.isFinishing());
            assertFalse(home.isFinishing());
        } finally {
            setSystemConfig("MOBILE_VERSION_CONFIG", null);
        }
    }

    /** Opens the drawer, taps a footer row and builds the activity it starts. */
    /** The cut-over turned on for the chosen country, a new start shows the cut-over page; the caller turns it off again. */
    private static SouqCutOverActivity cutOverPage() {
        AppHarness.launchToHome();
        setSystemConfig("CUT_OVER_COUNTRIES", "\"ae\"");
        AppHarness.launch();
        Intent cutOver = waitForStart(SouqCutOverActivity.class, 15000);
        assertNotNull("no cut-over page", cutOver);
        return (SouqCutOverActivity) AppHarness.startActivity(cutOver);
    }

    private static Activity drawerFooterRow(Activity home, int id) {
        // the drawer's categories come in first, as a user sees them, so the footer stays put
        AppHarness.settle();
        ((androidx.drawerlayout.widget.DrawerLayout) AppHarness.view(home, R.id.drawerLayout)).openDrawer(Gravity.START, false);
        AppHarness.idle();
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) AppHarness.view(home, R.id.leftDrawerParentView);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(AppHarness.idleUntil(() -> list.findViewById(id) != null, 3000));
        AppHarness.clickView(list.findViewById(id));
        return AppHarness.startNext(home, 5000);
    }

    /** The texts of home's "Recently viewed" row, scrolled to; none while the row isn't there. */
    private static java.util.List<String> recentlyViewed(HomeScreenRecyclerView list) {
        View view = AppHarness.scrollToText(list, "Recently viewed");
        while (view != null && view.getParent() != list) {
            view = (View) view.getParent();
        }
        return AppHarness.texts(view);
    }

    /** Taps OK on the alert on screen. */
    private static void confirmDialog() {
        assertTrue(AppHarness.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 3000));
        AppHarness.clickView(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
    }

    /** Waits for a started activity of that class (any, for null) and returns its intent, skipping others. */
    private static Intent waitForStart(Class<?> cls, long timeoutMs) {
        Intent[] found = new Intent[1];
        AppHarness.idleUntil(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (cls == null ? i.getComponent() == null : i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        }, timeoutMs);
        return found[0];
    }

    /** As the device does: the task's top activity is the one last resumed (Robolectric reports no tasks). */
    private static void reportTopActivity() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.app.ActivityManager.RecentTaskInfo info = new android.app.ActivityManager.RecentTaskInfo();
        android.app.ActivityManager.AppTask task = org.robolectric.shadows.ShadowAppTask.newInstance();
        ((org.robolectric.shadows.ShadowAppTask) org.robolectric.shadow.api.Shadow.extract(task)).setTaskInfo(info);
        shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE)).setAppTasks(java.util.Collections.singletonList(task));
        app.registerActivityLifecycleCallbacks(new android.app.Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityResumed(Activity activity) { info.topActivity = activity.getComponentName(); }
            @Override public void onActivityCreated(Activity activity, android.os.Bundle state) { }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, android.os.Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }
}
