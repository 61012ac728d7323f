/*
 * Drives the app under Robolectric through the services reached from the account page and checks
 * what each one visibly produces: a wallet withdrawal to a newly added bank account, VAT
 * registration, communication switches, the personalisation centre's lists, feedback, the help and
 * terms web pages, the rate and share intents, the thank-you page's rate prompt and call button,
 * and the debug API URL screen. Every test reaches its screen by simulated taps. The private
 * helpers carry the path between screens: accountPage opens the side menu's account row, next
 * builds whichever activity the previous one started, and waitFor idles the main looper until a
 * condition holds or fails after ten seconds. Dialogs are found by scanning every window root
 * through windows(), because a dialog's views are not under the activity's decor view.
 */
package com.belvovex.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.response.personalisedcenter.BrowseHistoryResponseObject;
import com.belvovex.app.AppHarness;
import com.belvovex.app.R;
import com.belvovex.app.activity.AppUrlSetting;
import com.belvovex.app.activity.DealsCurationActivity;
import com.belvovex.app.activity.MainLaunchActivity;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.appratepopup.AppRateDialogFragment;
import com.belvovex.app.fragment.home.HomeScreenFragment;
import com.belvovex.app.fragment.paymentoption.ThankYouFragment;
import com.belvovex.app.fragment.personalizationcenter.BrowseHistoryFragment;
import com.belvovex.app.fragment.products.ProductListFragment;
import com.belvovex.app.fragment.vip.VipPageFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import apistandin.ApiStandIn;

/** Wallet withdrawal, VAT, communication preferences, personalisation centre, feedback, help and web pages, rate and share, API-URL setting. */
@RunWith(RobolectricTestRunner.class)
public class ServicesJobsTest {

    /**
     * JUnit runs this after every test, including failed ones, so the harness's settle step always
     * follows a test.
     */
    @After
    public void settle() {
        AppHarness.settle();
    }

    // ---- the jobs ----

    @Test
    public void withdrawsTheWalletBalanceToANewBankAccount() {
        // A withdrawal needs a signed-in customer, so the test starts on that customer's account
        // page.
        FragmentActivity account = signedInAccountPage();
        AppHarness.click(account, R.id.tvWithdrawClick);
        // No account yet: the bank form opens; the user picks bank and nationality, then types.
        waitFor(() -> account.findViewById(R.id.spinner_bank) != null && ((Spinner) account.findViewById(R.id.spinner_bank)).getCount() > 1);
        ((Spinner) account.findViewById(R.id.spinner_bank)).setSelection(1);
        ((Spinner) account.findViewById(R.id.spinner_nationality)).setSelection(1);
        // Lets work queued by the two spinner selections run before the text fields are filled.
        AppHarness.idle();
        type(account, R.id.tv_addwalletholder, "Demo Shopper");
        type(account, R.id.tv_addwalletbranchname, "Marina");
        type(account, R.id.tv_wallet_addaccountnumber, "0123456789");
        // An IBAN that doesn't match the form's format is refused on the field; the account is not added.
        type(account, R.id.et_countryIdentifierValue, "GB29NWBK60161331926819");
        // The first submit uses the IBAN whose format the form refuses.
        AppHarness.click(account, R.id.btn_wallet_addaccount);
        // getError may return null, and String.valueOf turns that into "null", so a missing error
        // fails this equality with a readable message rather than a NullPointerException.
        assertEquals(account.getString(R.string.entervalidiban), String.valueOf(((EditText) AppHarness.view(account, R.id.et_countryIdentifierValue)).getError()));
        // Replaces the refused IBAN in the same field with one in the accepted format before
        // submitting again.
        type(account, R.id.et_countryIdentifierValue, "AE070331234567890123456");
        AppHarness.click(account, R.id.btn_wallet_addaccount);
        // text returns an empty string for a missing view, so this waits until the added account's
        // bank name has actually been filled in.
        waitFor(() -> text(account, R.id.tvBankName).length() > 0);
        assertEquals("Emirates Union Bank", text(account, R.id.tvBankName));
        // The shown balance keeps its currency suffix, and it is captured so that the confirmation
        // can be compared against the exact string.
        String balance = text(account, R.id.tvWalletWithdrawAmount);
        // A balance that already read 0.00 would make the later 0.00 remaining check prove
        // nothing, so a non-zero balance is a precondition here.
        assertTrue(balance, balance.endsWith(" AED") && !balance.startsWith("0.00"));

        AppHarness.click(account, R.id.btn_amount_withdraw);
        // android.R.id.button1 is the positive button of an AlertDialog; it confirms the
        // withdrawal in the dialog titled with that string.
        tapDialogButton(account.getString(R.string.withdraw_final_dialog_title), android.R.id.button1);
        waitFor(() -> account.findViewById(R.id.tvAmountTransferred) != null && account.findViewById(R.id.tvAmountTransferred).isShown());
        // The transferred line must contain the whole captured balance, meaning the full amount
        // was withdrawn, which is why the remaining amount must be zero.
        assertTrue(text(account, R.id.tvAmountTransferred), text(account, R.id.tvAmountTransferred).contains(balance));
        assertTrue(text(account, R.id.tvAmountRemaining), text(account, R.id.tvAmountRemaining).contains("0.00 AED"));
    }

    @Test
    public void savesTheVatNumberAndShowsItOnReopening() {
        FragmentActivity account = signedInAccountPage();
        AppHarness.click(account, R.id.ll_VATAccount);
        // The VAT form counts as ready once its update button is shown.
        waitFor(() -> shown(account, R.id.btn_updateVAT));
        type(account, R.id.et_vat_register_no, "100123456700003");
        // One touch on the date opens the picker.
        AppHarness.click(account, R.id.spinner_vat_date);
        // The date picker opens in its own dialog window, so dialogWith scans every window for the
        // one holding a DatePicker.
        View picker = dialogWith(DatePicker.class);
        ((DatePicker) AppHarness.all(picker).stream().filter(v -> v instanceof DatePicker).findFirst().get()).updateDate(2024, 0, 15);
        // The picker dialog's positive button writes the chosen date back to the form.
        AppHarness.clickView(picker.findViewById(android.R.id.button1));
        // The field shows the picked date as two-digit day, two-digit month and four-digit year,
        // separated by slashes.
        assertEquals("15/01/2024", text(account, R.id.spinner_vat_date));
        AppHarness.click(account, R.id.btn_updateVAT);
        // The saved message comes in a dialog; tapping its positive button returns to the account
        // list.
        tapDialogButton(account.getString(R.string.VAT_REGISTRATION_ADDED_SUCCESS_MESSAGE), android.R.id.button1);
        waitFor(() -> shown(account, R.id.ll_VATAccount));
        AppHarness.click(account, R.id.ll_VATAccount);
        // On reopening, the saved number arrives after the form is shown, so the wait also
        // requires the field to be non-empty.
        waitFor(() -> shown(account, R.id.btn_updateVAT) && text(account, R.id.et_vat_register_no).length() > 0);
        assertEquals("100123456700003", text(account, R.id.et_vat_register_no));
        assertEquals("15/01/2024", text(account, R.id.spinner_vat_date));
    }

    @Test
    public void switchesOnACommunicationChannelAndFindsItOnReopening() {
        FragmentActivity account = signedInAccountPage();
        AppHarness.click(account, R.id.llCommunicationPreference);
        // The channel categories load after the screen opens; the test waits until the category
        // row exists before tapping it.
        waitFor(() -> AppHarness.findText(account.getWindow().getDecorView(), "Deals and offers") != null);
        AppHarness.clickText(account.getWindow().getDecorView(), "Deals and offers");
        waitFor(() -> channelSwitch(account, "SMS") != null);
        // These two checks pin the starting state: if SMS were already on, the tap below would
        // turn it off and the reopening check would fail.
        assertTrue(channelSwitch(account, "E-mail").isChecked());
        assertTrue(!channelSwitch(account, "SMS").isChecked());
        AppHarness.clickView(channelSwitch(account, "SMS"));
        // Runs the work queued by the tap.
        AppHarness.idle();
        // The condition never holds, so idleUntil spends its whole 1.5 second budget idling and
        // returns false, which is ignored; this gives the save time to finish before leaving the
        // screen.
        AppHarness.idleUntil(() -> false, 1500);
        // Back returns to the category list, and the row is then opened again so the switch is
        // rebuilt from saved state.
        account.onBackPressed();
        AppHarness.idle();
        AppHarness.clickText(account.getWindow().getDecorView(), "Deals and offers");
        // Passing needs the rebuilt SMS switch to be on; waitFor fails the test if it isn't within
        // the timeout.
        waitFor(() -> channelSwitch(account, "SMS") != null && channelSwitch(account, "SMS").isChecked());
    }

    @Test
    public void personalisationCentreShowsWhatTheCustomerBoughtBefore() {
        FragmentActivity account = signedInAccountPage();
        // Opens the personalisation centre's menu of sections.
        AppHarness.click(account, R.id.yoursParentLayout);
        AppHarness.clickText(account.getWindow().getDecorView(), account.getString(R.string.buy_it_again));
        // list returns null while the recycler is missing or hidden, so each repeated call guards
        // the next one in the chain.
        waitFor(() -> list(account, R.id.browseHistoryRecycler) != null && list(account, R.id.browseHistoryRecycler).getAdapter() != null
                && list(account, R.id.browseHistoryRecycler).getAdapter().getItemCount() > 0);
        // A heading, then at least the seven products of the demo customer's four seeded orders (other runs may add orders).
        assertTrue(list(account, R.id.browseHistoryRecycler).getAdapter().getItemCount() >= 8);
        // scrollToText scrolls the list until a row with that text is bound, or returns null if
        // none is.
        assertNotNull(AppHarness.scrollToText(list(account, R.id.browseHistoryRecycler), "Nuvo X2 Smartphone 128GB"));
        // With products listed, the empty state's "Buy now" is not shown.
        assertTrue(!shown(account, R.id.btnBuyNow));
        // The demo customer viewed no product: price drops and recommendations come empty, and their empty panel holds "Daily deals", which opens the deals.
        for (int[] screen : new int[][] {{R.string.price_drop, R.id.browseHistoryRecycler}, {R.string.recommendations, R.id.pcRecommendationRecycler}}) {
            // Each round goes back from the previous section to the centre's menu before opening
            // the next one: first price drops, then recommendations.
            account.onBackPressed();
            AppHarness.idle();
            AppHarness.clickText(account.getWindow().getDecorView(), account.getString(screen[0]));
            // An empty section hides its recycler with GONE rather than showing an empty list.
            waitFor(() -> account.findViewById(screen[1]) != null && account.findViewById(screen[1]).getVisibility() == View.GONE);
            // The empty panel is looked up under the recycler's parent, as the sibling with id
            // rlMsgParent.
            TextView deals = AppHarness.findText(((View) account.findViewById(screen[1]).getParent()).findViewById(R.id.rlMsgParent), "Daily deals");
            assertNotNull(deals);
            AppHarness.clickView(deals);
            // peekNextStartedActivity waits without consuming the intent; getNextStartedActivity
            // then consumes it, so the second round only sees the start its own tap caused.
            waitFor(() -> shadowOf(account).peekNextStartedActivity() != null);
            assertEquals(DealsCurationActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void personalisationCentreFollowsTheProductsTheCustomerViewed() {
        // Signs in as the viewing customer and opens one product page, which feeds the history
        // checked below.
        FragmentActivity home = viewerOnTheOrbitLite();

        // The account page is reached from the home activity left on the product's page.
        FragmentActivity mine = accountPage(home);
        AppHarness.click(mine, R.id.yoursParentLayout);
        AppHarness.clickText(mine.getWindow().getDecorView(), mine.getString(R.string.browse_history));
        waitFor(() -> list(mine, R.id.browseHistoryRecycler) != null && AppHarness.findText(list(mine, R.id.browseHistoryRecycler), "Orbit Lite Phone 32GB") != null);
        // With products listed, the empty history's "Start browsing" is not shown.
        assertTrue(!shown(mine, R.id.btnBrowse));
        // The filter left unpicked, Done keeps the list's own heading.
        AppHarness.click(mine, R.id.browseHistoryFilterButton);
        // The filter is open once its Done button is shown.
        waitFor(() -> shown(mine, R.id.btnDone));
        // Done is tapped with no choice made.
        AppHarness.click(mine, R.id.btnDone);
        waitFor(() -> list(mine, R.id.browseHistoryRecycler) != null);
        // texts collects every text in the list's rows, heading included.
        List<String> heading = AppHarness.texts(list(mine, R.id.browseHistoryRecycler));
        // With no choice, the heading must still be the list's own title; a "null" text would mean
        // an unset label was shown.
        assertTrue(heading.toString(), heading.contains(mine.getString(R.string.browse_history)) && !heading.contains("null"));
        // The filter: "Last 30 days", then Done; the list's header shows the choice.
        AppHarness.click(mine, R.id.browseHistoryFilterButton);
        waitFor(() -> shown(mine, R.id.btnDone));
        // Picks the thirty-day range before confirming.
        AppHarness.clickText(mine.getWindow().getDecorView(), "Last 30 days");
        AppHarness.click(mine, R.id.btnDone);
        // The header must then show the chosen range.
        waitFor(() -> list(mine, R.id.browseHistoryRecycler) != null && AppHarness.findText(list(mine, R.id.browseHistoryRecycler), "30 Days") != null);
        mine.onBackPressed();
        AppHarness.idle();
        // Its price (499) is under its list price (549): a price drop.
        AppHarness.clickText(mine.getWindow().getDecorView(), mine.getString(R.string.price_drop));
        // The product viewed earlier must be listed under price drops.
        waitFor(() -> list(mine, R.id.browseHistoryRecycler) != null && AppHarness.findText(list(mine, R.id.browseHistoryRecycler), "Orbit Lite Phone 32GB") != null);
        // With price drops listed, the empty state's "Daily deals" is not shown.
        assertTrue(!shown(mine, R.id.btnDailyDeals));
        mine.onBackPressed();
        AppHarness.idle();
        // Recommended: other phones, not the one viewed.
        AppHarness.clickText(mine.getWindow().getDecorView(), mine.getString(R.string.recommendations));
        // The recommendations list must hold another phone of the same range.
        waitFor(() -> list(mine, R.id.pcRecommendationRecycler) != null && AppHarness.scrollToText(list(mine, R.id.pcRecommendationRecycler), "Nuvo X1 Smartphone 64GB") != null);
        // scrollToText goes through the whole list, so null here means no row names the viewed
        // phone.
        assertEquals(null, AppHarness.scrollToText(list(mine, R.id.pcRecommendationRecycler), "Orbit Lite Phone 32GB"));
        assertTrue(!shown(mine, R.id.btnDailyDeals));
    }

    /** A later page of the browse history that comes back empty, or fails, leaves the rows already listed. */
    @Test
    public void anEmptyLaterPageOfTheBrowseHistoryKeepsItsRows() {
        // Uses the viewing customer so that the history already has a row.
        FragmentActivity mine = accountPage(viewerOnTheOrbitLite());
        AppHarness.click(mine, R.id.yoursParentLayout);
        AppHarness.clickText(mine.getWindow().getDecorView(), mine.getString(R.string.browse_history));
        waitFor(() -> list(mine, R.id.browseHistoryRecycler) != null && AppHarness.findText(list(mine, R.id.browseHistoryRecycler), "Orbit Lite Phone 32GB") != null);
        // The fragment is reached directly so responses can be fed to it without the network.
        BrowseHistoryFragment history = AppHarness.findFragment(mine, BrowseHistoryFragment.class);
        // Setting currentPage to 1 makes the fragment treat the next response as a page after the
        // first, not as the first.
        history.currentPage = 1;
        // An empty response object is handed to onComplete with the history request's id, as the
        // network callback would.
        history.onComplete(BrowseHistoryFragment.REQUEST_ID_BROWSE_HISTORY, new BrowseHistoryResponseObject());
        AppHarness.idle();
        // The recycler stays shown and the empty state's button stays hidden, so the earlier rows
        // were kept.
        assertTrue(shown(mine, R.id.browseHistoryRecycler));
        assertTrue(!shown(mine, R.id.btnBrowse));
        // nor does a later page that fails
        history.currentPage = 1;
        // The failure path gets the same request id and the same page number, and must also keep
        // the rows.
        history.onError(BrowseHistoryFragment.REQUEST_ID_BROWSE_HISTORY, new SQException("no answer"));
        AppHarness.idle();
        assertTrue(shown(mine, R.id.browseHistoryRecycler));
        assertTrue(!shown(mine, R.id.btnBrowse));
    }

    @Test
    public void sendsAppFeedback() {
        FragmentActivity account = signedInAccountPage();
        AppHarness.click(account, R.id.llLeaveFeedback);
        waitFor(() -> shown(account, R.id.btn_feedback_submit));
        // All five rating bars get four stars, since feedback is refused unless every one is
        // rated.
        for (int id : new int[]{R.id.rating_overall_exp, R.id.rating_products, R.id.rating_purchases, R.id.rating_product_info, R.id.rating_look_and_feel}) {
            ((RatingBar) AppHarness.view(account, id)).setRating(4);
        }
        AppHarness.click(account, R.id.btn_feedback_submit);
        // The feedback is sent only if the success dialog appears; tapping its positive button
        // dismisses it.
        tapDialogButton(account.getString(R.string.feedback_success_message), android.R.id.button1);
    }

    @Test
    public void helpCentreTermsAndPrivacyOpenTheirWebPages() {
        FragmentActivity account = accountPage(AppHarness.launchToHome());
        // Opens the help centre, which shows a WebView.
        AppHarness.click(account, R.id.llHelpCenter);
        waitFor(() -> shown(account, R.id.contactWebView));
        // Robolectric's WebView shadow records the last URL passed to loadUrl; no page is fetched.
        String help = shadowOf((WebView) AppHarness.view(account, R.id.contactWebView)).getLastLoadedUrl();
        // The help page must be loaded over HTTPS from a help_center.php path.
        assertTrue(help, help.startsWith("https://") && help.contains("/help_center.php"));
        account.onBackPressed();
        AppHarness.idle();
        // Terms are opened from the same account page after going back from help.
        AppHarness.click(account, R.id.tv_terms);
        waitFor(() -> shown(account, R.id.termsandconditionWebview));
        String terms = shadowOf((WebView) AppHarness.view(account, R.id.termsandconditionWebview)).getLastLoadedUrl();
        assertTrue(terms, terms.contains("/terms-and-conditions/c/"));
    }

    @Test
    public void rateUsOpensTheStoreAndShareSendsTheAppLink() {
        FragmentActivity account = accountPage(AppHarness.launchToHome());
        // Rate us starts the store's details view straight away, so the started intent is read
        // without waiting.
        AppHarness.click(account, R.id.llRateUs);
        Intent rate = shadowOf(account).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The store link is built from the app's own package name.
        assertEquals("market://details?id=" + account.getPackageName(), rate.getDataString());
        // A messaging app that takes shared text is installed.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        // Registers an activity that answers a plain-text send, so the package manager can resolve
        // the share intent in this test environment.
        ResolveInfo messenger = new ResolveInfo();
        messenger.activityInfo = new ActivityInfo();
        messenger.activityInfo.packageName = "org.example.messenger";
        messenger.activityInfo.name = "Share";
        shadowOf(account.getPackageManager()).addResolveInfoForIntent(send, messenger);
        // Tapping share must start a send intent.
        AppHarness.click(account, R.id.llShareWithFriends);
        Intent share = shadowOf(account).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must end with the app's store web page for this package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=" + account.getPackageName()));
    }

    @Test
    public void anOrdersThankYouPageAsksToRateTheAppAndCallsCustomerService() {
        // The order is placed from the product page that viewerOnTheOrbitLite leaves open.
        FragmentActivity home = viewerOnTheOrbitLite();
        // The order is placed; a moment later the thank-you page asks to rate the app (the A/B popup flag is off).
        FragmentActivity checkout = orderOnCashOnDelivery(home);
        // orderOnCashOnDelivery returns only once this dialog fragment is showing, so it is never
        // null here.
        AppRateDialogFragment rate = AppHarness.findFragment(checkout, AppRateDialogFragment.class);
        // Remind later closes the prompt, and the wait below checks that the fragment is removed.
        AppHarness.clickView(rate.getView().findViewById(R.id.remindLater));
        waitFor(() -> AppHarness.findFragment(checkout, AppRateDialogFragment.class) == null);

        // "Call us" shows the hours and dials customer service.
        AppHarness.clickView(AppHarness.findFragment(checkout, ThankYouFragment.class).getView().findViewById(R.id.call_us));
        // Call us first shows the calling hours in a dialog; its positive button goes on to dial.
        tapDialogButton(checkout.getString(R.string.call_timing_uae), android.R.id.button1);
        Intent call = shadowOf(checkout).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        // The dial intent is a VIEW on a tel: URI built from the number resource.
        assertEquals("tel:" + checkout.getString(R.string.call_number_uae), call.getDataString());
    }

    @Test
    public void theRatePromptPutAsideWithBackAsksAgainAfterTheNextOrder() {
        FragmentActivity home = viewerOnTheOrbitLite();
        // The first order ends with the rate prompt showing.
        FragmentActivity first = orderOnCashOnDelivery(home);
        // Back closes the prompt without an answer.
        AppHarness.findFragment(first, AppRateDialogFragment.class).getDialog().onBackPressed();
        waitFor(() -> AppHarness.findFragment(first, AppRateDialogFragment.class) == null);

        // The same item ordered again from its page: the next thank-you page asks once more.
        FragmentActivity second = orderOnCashOnDelivery(home);
        // The second order must bring back the full prompt with its rate button.
        AppRateDialogFragment rate = AppHarness.findFragment(second, AppRateDialogFragment.class);
        assertNotNull(rate.getView().findViewById(R.id.rateSouq));
        AppHarness.clickView(rate.getView().findViewById(R.id.remindLater));
        waitFor(() -> AppHarness.findFragment(second, AppRateDialogFragment.class) == null);
    }

    /** On the product's page: into the cart, checkout, cash on delivery; returns the checkout once the thank-you page asks to rate the app. */
    private static FragmentActivity orderOnCashOnDelivery(FragmentActivity home) {
        // Adds the open product to the cart from its page.
        AppHarness.click(home, R.id.btnVipAddToCart);
        // Waits until the local cart store holds an item before opening the cart.
        waitFor(() -> com.belvovex.businesslayer.module.CartDbModule.newInstance().getCartItemList().size() > 0);
        // The cart is a toolbar menu action, so it is tapped as a menu item.
        AppHarness.clickMenuItem(home, R.id.action_cart);
        // The cart is a separate activity that next builds from the started intent.
        FragmentActivity checkout = (FragmentActivity) next(home);
        waitFor(() -> shown(checkout, R.id.btn_checkout));
        AppHarness.click(checkout, R.id.btn_checkout);
        // Waiting for the click listener as well as the button keeps the tap from landing on a
        // button shown before its handler is attached.
        waitFor(() -> shown(checkout, R.id.btnMakePayment) && checkout.findViewById(R.id.btnMakePayment).hasOnClickListeners());
        AppHarness.click(checkout, R.id.btnMakePayment);
        // The payment methods are a list; cash on delivery is scrolled into view before it is
        // tapped.
        waitFor(() -> list(checkout, R.id.container_payment) != null && AppHarness.scrollToText(list(checkout, R.id.container_payment), "Cash on Delivery") != null);
        AppHarness.clickText(list(checkout, R.id.container_payment), "Cash on Delivery");
        waitFor(() -> shown(checkout, R.id.btn_confirm_order));
        AppHarness.click(checkout, R.id.btn_confirm_order);
        // The order is placed once the thank-you fragment exists.
        waitFor(() -> AppHarness.findFragment(checkout, ThankYouFragment.class) != null);
        // The prompt counts only when its dialog is actually showing, not just when the fragment
        // is added.
        waitFor(() -> AppHarness.findFragment(checkout, AppRateDialogFragment.class) != null
                && AppHarness.findFragment(checkout, AppRateDialogFragment.class).getDialog().isShowing());
        return checkout;
    }

    @Test
    public void theHiddenUrlSettingPointsTheAppAtAnotherApiServer() throws Exception {
        // Starts the app normally first, so the settings screen runs inside an app that has
        // already been launched.
        AppHarness.launchToHome();
        // Starts a second API server; the URL typed below is built from the port it reports.
        ApiStandIn other = ApiStandIn.start(0);
        // The server is stopped in finally, so a failing assertion does not leave it running.
        try {
            String url = "http://127.0.0.1:" + other.getPort() + "/v1/";
            // The search field's debug entry opens the screen this way.
            Intent open = new Intent(RuntimeEnvironment.getApplication(), AppUrlSetting.class).putExtra("isDebugSession", true);
            // setup drives the activity through create, start and resume so its views can be used.
            Activity setting = Robolectric.buildActivity(AppUrlSetting.class, open).setup().get();
            // The field takes the full base URL, ending with a slash.
            type(setting, R.id.et_api_v1_base_url, url);
            AppHarness.click(setting, R.id.btn_save_app_url);
            // Saving starts a restart intent marked with the screen's own action.
            Intent restart = shadowOf(setting).getNextStartedActivity();
            assertEquals(AppUrlSetting.ACTION_APP_URL, restart.getAction());
            // The launcher activity is rebuilt from that intent and driven to the home screen.
            Activity home = AppHarness.toHome(Robolectric.buildActivity(MainLaunchActivity.class, restart).setup().get());
            assertNotNull(AppHarness.findFragment((FragmentActivity) home, HomeScreenFragment.class));
            // The API manager's v1 base URL now holds the typed URL, so later requests go to the
            // second server.
            assertEquals(url, SqApiManager.getSharedInstance().getValueFromConstantDict("v1baseURL"));
        } finally {
            // Stopping the second server here keeps its port and threads from outliving the test.
            other.stop();
        }
    }

    // ---- the rules the forms hold ----

    @Test
    public void refusesAnUnratedFeedbackAndAVatNumberOutOfRule() {
        // Both refusals are checked from one signed-in account page.
        FragmentActivity account = signedInAccountPage();
        // Feedback needs all five ratings: a toast says so and nothing is sent.
        AppHarness.click(account, R.id.llLeaveFeedback);
        waitFor(() -> shown(account, R.id.btn_feedback_submit));
        // With no ratings given, submitting only shows a toast.
        AppHarness.click(account, R.id.btn_feedback_submit);
        // ShadowToast records the latest toast's text, so the message can be compared without
        // waiting.
        assertEquals(account.getString(R.string.giveallratings), ShadowToast.getTextOfLatestToast());
        // Back leaves the feedback form for the account list.
        account.onBackPressed();
        AppHarness.idle();
        // A VAT number must fit the country's rule (15 digits in the UAE).
        AppHarness.click(account, R.id.ll_VATAccount);
        waitFor(() -> shown(account, R.id.btn_updateVAT));
        // Five digits break the UAE rule of fifteen.
        type(account, R.id.et_vat_register_no, "12345");
        AppHarness.click(account, R.id.spinner_vat_date);
        // The picker's preset date is confirmed unchanged, so only the number is out of rule.
        AppHarness.clickView(dialogWith(DatePicker.class).findViewById(android.R.id.button1));
        AppHarness.click(account, R.id.btn_updateVAT);
        // The refusal comes as a dialog; the test fails unless it appears, and its positive button
        // closes it.
        tapDialogButton(account.getString(R.string.ENTER_VALID_REGISTRATION_TEXT), android.R.id.button1);
    }

    // ---- helpers ----

    /** From the launcher: home, the side menu's "My account", sign in there with the demo customer (the app goes home), and "My account" again. */
    private static FragmentActivity signedInAccountPage() {
        // Opens the account page while still signed out.
        FragmentActivity account = accountPage(AppHarness.launchToHome());
        // This row opens the login screen inside the account activity.
        AppHarness.click(account, R.id.login_souq);
        signIn(account);
        // After signing in the app starts home, which next builds; the account page is then opened
        // again from there.
        return accountPage((FragmentActivity) next(account));
    }

    /** A customer of the stand-in that only this class signs in (what it views and orders is its own). */
    private static final String VIEWER = "yusra@example.com";
    private static final String VIEWER_PASSWORD = "yusra1234";

    /** On the app's login screen: the demo customer's e-mail and password, then "log in". */
    private static void signIn(FragmentActivity activity) {
        // Signs in as the shared demo customer.
        signIn(activity, "demo@example.com", "demo1234");
    }

    private static void signIn(FragmentActivity activity, String email, String password) {
        // The login form may appear after the tap, so the wait comes before typing.
        waitFor(() -> activity.findViewById(R.id.et_username) != null);
        type(activity, R.id.et_username, email);
        type(activity, R.id.et_password, password);
        AppHarness.click(activity, R.id.btn_login);
        // isLoggedIn is polled because the sign-in answer arrives asynchronously.
        assertTrue("signed in", AppHarness.idleUntil(BaseSouqFragment::isLoggedIn, 10000));
    }

    /** On home: searches, taps the product in the results and waits for its page. */
    /** The viewing customer signs in from the account page and opens the Orbit Lite's page; returns home. */
    private static FragmentActivity viewerOnTheOrbitLite() {
        // The viewer signs in from the account page, just as signedInAccountPage does for the demo
        // customer.
        FragmentActivity account = accountPage(AppHarness.launchToHome());
        AppHarness.click(account, R.id.login_souq);
        signIn(account, VIEWER, VIEWER_PASSWORD);
        // Signing in starts home, which becomes the activity where the product is viewed.
        FragmentActivity home = (FragmentActivity) next(account);
        // Searches for the phone and opens its page, which records the view against this customer.
        viewProduct(home, "orbit lite", "Orbit Lite Phone 32GB");
        return home;
    }

    private static void viewProduct(FragmentActivity home, String query, String label) {
        // The latest dialog is recorded first, so the wait below can tell the newly opened search
        // dialog from any older one.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        waitFor(() -> home.findViewById(R.id.search_home) != null);
        AppHarness.click(home, R.id.search_home);
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        EditText field = ShadowDialog.getLatestDialog().findViewById(R.id.editText_search_input);
        field.setText(query);
        // Simulates the keyboard's search key, which submits the query rather than just listing
        // suggestions.
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> AppHarness.findFragment(home, ProductListFragment.class) != null
                && AppHarness.findText(AppHarness.findFragment(home, ProductListFragment.class).getView(), label) != null);
        // The row's text sits inside a card; its ll_parent child is the view that takes the tap.
        View card = (View) AppHarness.findText(AppHarness.findFragment(home, ProductListFragment.class).getView(), label).getParent();
        AppHarness.clickView(card.findViewById(R.id.ll_parent));
        // The product page counts as open only once it has its product.
        waitFor(() -> AppHarness.findFragment(home, VipPageFragment.class) != null && AppHarness.findFragment(home, VipPageFragment.class).getCurrentProduct() != null);
    }

    /** Opens the side menu, scrolls to its foot and taps "My account". */
    private static FragmentActivity accountPage(FragmentActivity from) {
        // openDrawer opens the side menu from whichever activity is passed in.
        AccountJobsTest.openDrawer(from);
        // The menu's rows are rebuilt as its requests come in, so the settle step comes before the
        // rows are searched.
        AppHarness.settle(); // the menu's rows are built again as its requests come in
        RecyclerView menu = (RecyclerView) AppHarness.view(from, R.id.leftDrawerParentView);
        // The menu may still grow (signed in): scroll to its foot until the row is there.
        waitFor(() -> {
            // Scrolls to the last row on every poll, because the item count can grow between
            // polls.
            menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);
            return menu.findViewById(R.id.rlMyAccount) != null;
        });
        // The account row is tapped by id once it is bound.
        AppHarness.click(from, R.id.rlMyAccount);
        // Waits for the menu to close before building the started activity.
        AccountJobsTest.drawClosed(from);
        FragmentActivity account = (FragmentActivity) next(from);
        // The account page is ready once its section list is shown.
        waitFor(() -> account.findViewById(R.id.section_list_account) != null && account.findViewById(R.id.section_list_account).isShown());
        return account;
    }

    /** The activity {@code from} starts, built in from's task (not its root, as on a device). */
    @SuppressWarnings("unchecked")
    private static Activity next(Activity from) {
        // peekNextStartedActivity leaves the intent in place; the next line consumes it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The activity class is taken from the intent's component and built with that same
            // intent.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
            // This has to be set before setup, so the activity sees itself as not being the task
            // root from its first lifecycle call.
            shadowOf(controller.get()).setIsTaskRoot(false);
            Activity activity = controller.setup().get();
            // Runs work posted during setup before the activity is handed back.
            AppHarness.idle();
            return activity;
        } catch (ClassNotFoundException e) {
            // Wraps the checked exception, so a component class that cannot be found fails the
            // test.
            throw new IllegalStateException(e);
        }
    }

    private static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        // isShown is true only when the view and all its ancestors are visible and it is attached
        // to a window.
        return view != null && view.isShown();
    }

    private static RecyclerView list(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Returns null for a missing view, a view of another type, or a hidden recycler, so
        // callers can test for null.
        return view instanceof RecyclerView && view.isShown() ? (RecyclerView) view : null;
    }

    /** The switch in the channel row titled so, or null. */
    private static SwitchCompat channelSwitch(Activity activity, String title) {
        TextView row = AppHarness.findText(activity.getWindow().getDecorView(), title);
        // The switch is looked up under the title's parent, so it must be a sibling of the title
        // within the same row.
        return row == null ? null : ((View) row.getParent()).findViewById(R.id.recommend_set_button);
    }

    /** Waits for a dialog window holding a view of that class and returns the window. */
    private static View dialogWith(Class<? extends View> cls) {
        // A one-element array lets the lambda store the window it finds.
        View[] found = new View[1];
        waitFor(() -> {
            for (View window : windows()) {
                for (View view : AppHarness.all(window)) {
                    // The loop does not stop at the first match; windows come oldest first, so the
                    // newest matching window is the one kept.
                    if (cls.isInstance(view) && view.isShown()) {
                        found[0] = window;
                    }
                }
            }
            // An empty or unmatched scan returns false, and waitFor then idles and tries again.
            return found[0] != null;
        });
        return found[0];
    }

    private static void waitFor(BooleanSupplier condition) {
        // Ten seconds is the budget for every wait that goes through this helper; a timeout fails
        // the test with the message "timed out".
        assertTrue("timed out", AppHarness.idleUntil(condition, 10000));
    }

    /**
     * Sets the text directly; no key events are sent.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) AppHarness.view(activity, id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Returns an empty string when the view is missing or isn't a TextView, so callers can
        // wait on length without checking for null.
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }

    /** The app's windows, the activities' and the dialogs', oldest first. */
    @SuppressWarnings("unchecked")
    private static List<View> windows() {
        try {
            // WindowManagerGlobal is a hidden framework class, so it is reached by reflection.
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            // mViews holds the root view of every window added through the window manager, dialogs
            // included.
            java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
            views.setAccessible(true);
            // The list is copied, so windows opened or closed later do not change what callers
            // iterate over.
            return new ArrayList<>((List<View>) views.get(global));
        } catch (ReflectiveOperationException e) {
            // Any reflection failure becomes an unchecked exception and fails the test.
            throw new IllegalStateException(e);
        }
    }

    /** Waits for a dialog window showing that text and taps its button. */
    private static void tapDialogButton(String text, int buttonId) {
        // Holds the button found by the lambda.
        View[] found = new View[1];
        waitFor(() -> {
            for (View window : windows()) {
                View button = window.findViewById(buttonId);
                // Both the text and the button must be in the same window, so a button of another
                // dialog is not tapped.
                if (button != null && button.isShown() && AppHarness.findText(window, text) != null) {
                    found[0] = button;
                }
            }
            return found[0] != null;
        });
        // The newest window matching both is tapped, since later matches overwrite earlier ones.
        AppHarness.clickView(found[0]);
    }
}
