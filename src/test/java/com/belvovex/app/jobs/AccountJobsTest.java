/*
 * Drives the app's account screens through Robolectric the way a user would. Each test launches to
 * home with AppHarness, usually logs in through the side menu's form, then taps views, confirms
 * dialogs and polls with idleUntil until the app's asynchronous requests have settled, and only
 * then asserts on texts, counts and colours. The static helpers lower down are the shared steps:
 * logging in, opening drawer rows, filling forms, picking a city and reading dialogs. They have
 * package access, so other classes in this package can call them. Many helpers reset ShadowDialog
 * or ShadowToast before they act, so that getLatestDialog or the latest toast reflects only that
 * step. Login state is read through AppUtil, and wishlist state through the WishListManager
 * singleton.
 */
package com.belvovex.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.belvovex.app.AppHarness;
import com.belvovex.app.R;
import com.belvovex.app.mobileutils.AppUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in, register, passwords, log out, My Account, profile, addresses, wishlists. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * JUnit runs this after every test, including a failed one, so AppHarness.settle gets a turn
     * before the next test launches the app again.
     */
    @After
    public void settle() {
        AppHarness.settle();
    }

    /**
     * The account most tests log in with. The names asserted in the drawer and on My Account
     * belong to this account.
     */
    private static final String EMAIL = "demo@example.com";
    private static final String PASSWORD = "demo1234";

    @Test
    public void logInFromTheDrawerShowsTheNameInTheDrawer() {
        // logIn returns the activity started after a successful login, not the home it was given.
        // Every later step must use the returned screen.
        Activity home = logIn(AppHarness.launchToHome(), EMAIL, PASSWORD);
        // AppUtil.isLoggedInUser is global app state, so checking it right after the next screen
        // starts shows that the login itself succeeded.
        assertTrue(AppUtil.isLoggedInUser());
        openDrawer(home);
        // The drawer header shows only the first name. My Account, tested below, shows the full
        // name.
        assertEquals("Demo", text(home, R.id.txtUserName));
        assertEquals(EMAIL, text(home, R.id.txtEmailId));
    }

    @Test
    public void logInRefusesWrongPasswordAndEmptyFields() {
        // The wrong password is refused with a dialog. dialogMessage waits for that dialog, reads
        // its message and dismisses it, so the next submit can raise a fresh one.
        Activity home = AppHarness.launchToHome();
        openLogIn(home);
        submitLogin(home, EMAIL, "wrong-password");
        assertEquals("The e-mail address or password you entered is incorrect.", dialogMessage(home));
        assertFalse(AppUtil.isLoggedInUser());

        // With both fields empty the user-id message appears, and with only the password empty the
        // password message appears, so the user id is checked first.
        submitLogin(home, "", "");
        assertEquals(home.getString(R.string.please_enter_user_id), dialogMessage(home));
        submitLogin(home, EMAIL, "");
        assertEquals(home.getString(R.string.please_enter_password), dialogMessage(home));
        assertFalse(AppUtil.isLoggedInUser());

        // The form's back arrow closes it.
        AppHarness.touch(form(home, com.belvovex.app.fragment.accounts.LoginFragment.class).findViewById(R.id.ivBackArrow));
        // idleUntil returns whether its condition came true before the time ran out. Wrapping it
        // in assertTrue fails the test if the login fragment is still found after 3000 ms.
        assertTrue(AppHarness.idleUntil(() -> form(home, com.belvovex.app.fragment.accounts.LoginFragment.class) == null, 3000));
    }

    @Test
    public void logOutFromTheToolbarMenu() {
        Activity home = logIn(AppHarness.launchToHome(), EMAIL, PASSWORD);
        // Reset before the menu tap, so confirm waits for the sign-out confirmation and not for a
        // dialog recorded earlier.
        ShadowDialog.reset();
        AppHarness.clickMenuItem(home, R.id.action_signout);
        confirm();
        // Sign-out finishes asynchronously. The wait polls login state for up to 10000 ms, and the
        // assert after it fails if the state never changed.
        AppHarness.idleUntil(() -> !AppUtil.isLoggedInUser(), 10000);
        assertFalse(AppUtil.isLoggedInUser());
        openDrawer(home);
        // Once logged out, the drawer's e-mail line shows the log-in/register label instead of an
        // address.
        assertEquals(home.getString(R.string.login_register), text(home, R.id.txtEmailId));
    }

    @Test
    public void myAccountShowsTheCustomerAndOpensItsRows() {
        Activity home = logIn(AppHarness.launchToHome(), EMAIL, PASSWORD);
        // drawerRow taps the footer row and waits for the drawer to close. startNext then waits up
        // to 5000 ms for the activity that the tap started.
        drawerRow(home, R.id.rlMyAccount);
        Activity account = AppHarness.startNext(home, 5000);
        assertTrue(account instanceof com.belvovex.app.activity.AccountPageActivity);
        // The full name arrives only after the account screen's request returns, so it is polled
        // before the assertion reads it.
        AppHarness.idleUntil(() -> "Demo Shopper".equals(text(account, R.id.tv_accountpage_username)), 5000);
        assertEquals("Demo Shopper", text(account, R.id.tv_accountpage_username));
        assertEquals(EMAIL, text(account, R.id.tv_accountpage_useremail));
        // Part of the wallet is pending: its link tells why.
        ShadowDialog.reset();
        // Tapping the pending amount's "why" link raises a dialog. Because ShadowDialog was reset
        // just before, dialogMessage reads this dialog and no older one.
        AppHarness.click(account, R.id.tv_pending_amount_Why);
        assertEquals("150.00 AED from a returned item joins your balance once the item has been checked.", dialogMessage(account));
    }

    @Test
    public void myAccountWishlistCountClearsWhenItsLastItemIsRemoved() {
        Activity home = logIn(AppHarness.launchToHome(), EMAIL, PASSWORD);
        // The first call only brings a heart into view. The home list is rebuilt as its requests
        // finish, so the heart is looked up a second time after settle, because the first view may
        // no longer be attached.
        scrollToHeart(home);
        AppHarness.settle(); // the home list is built again as its requests come in
        AppHarness.clickView(scrollToHeart(home));
        // The wishlist size lives in the WishListManager singleton, so the count can be waited on
        // from the test without reading any screen.
        AppHarness.idleUntil(() -> com.belvovex.app.manager.wishlist.WishListManager.getInstance().getWishListSize() == 1, 10000);
        drawerRow(home, R.id.rlMyAccount);
        Activity account = AppHarness.startNext(home, 5000);
        // The account page shows the wishlist count in brackets, "(1)" for one item.
        assertTrue(AppHarness.idleUntil(() -> "(1)".equals(text(account, R.id.tv_mywishlist)), 5000));

        // The account's wishlist row, then the product's remove button.
        AppHarness.click(account, R.id.llWishList);
        // The screen's pages are filled from the manager's sync. The wait therefore needs both the
        // fragment and a cleared isSyncInProgress flag.
        AppHarness.idleUntil(() -> AppHarness.findFragment((androidx.fragment.app.FragmentActivity) account, com.belvovex.app.fragment.wishlist.WishListFragment.class) != null
                && !com.belvovex.app.manager.wishlist.WishListManager.getInstance().isSyncInProgress, 10000);
        com.belvovex.app.fragment.wishlist.WishListFragment wishlist = AppHarness.findFragment((androidx.fragment.app.FragmentActivity) account, com.belvovex.app.fragment.wishlist.WishListFragment.class);
        // The remove button sits on the pager's MobileWishListFragment page. page() returns null
        // until that page is attached, so both the page and its button are polled.
        AppHarness.idleUntil(() -> page(wishlist, com.belvovex.app.fragment.wishlist.MobileWishListFragment.class) != null
                && page(wishlist, com.belvovex.app.fragment.wishlist.MobileWishListFragment.class).findViewById(R.id.bt_wl_remove) != null, 10000);
        ShadowDialog.reset();
        AppHarness.touch(page(wishlist, com.belvovex.app.fragment.wishlist.MobileWishListFragment.class).findViewById(R.id.bt_wl_remove));
        confirm();
        // Removing the only item should bring the manager's size down to zero. The wait gives the
        // remove request up to 8000 ms.
        AppHarness.idleUntil(() -> com.belvovex.app.manager.wishlist.WishListManager.getInstance().getWishListSize() == 0, 8000);
        assertEquals(0, com.belvovex.app.manager.wishlist.WishListManager.getInstance().getWishListSize());

        // Back on the account page, the count is gone.
        account.onBackPressed();
        // onBackPressed pops the wishlist screen. idle lets the account page refresh before its
        // count is read.
        AppHarness.idle();
        // With no items left, the count line is empty rather than showing "(0)".
        assertEquals("", text(account, R.id.tv_mywishlist));
    }

    @Test
    public void registerANewAccountLogsItIn() {
        // Starts logged out, because registering needs the log-in form that the drawer opens.
        Activity home = AppHarness.launchToHome();
        openLogIn(home);
        loginLink(home, R.string.auth_overlapp_register_button);
        // The terms text links the terms of use and the privacy policy; the terms open in the browser page.
        TextView terms = (TextView) AppHarness.view(home, R.id.terms_and_condition);
        // linkSpans returns the spans sorted by start, so links[0] is the first link in reading
        // order, the terms of use.
        android.text.style.ClickableSpan[] links = linkSpans(terms);
        assertEquals(java.util.Arrays.asList("Terms of use", "Privacy policy"),
                java.util.Arrays.stream(links).map(link -> linkText(terms, link)).collect(java.util.stream.Collectors.toList()));
        // onClick is called on the span directly, with the text view as the widget, as a tap on
        // that stretch of text would.
        links[0].onClick(terms);
        AppHarness.idleUntil(() -> AppHarness.findFragment((androidx.fragment.app.FragmentActivity) home,
                com.belvovex.app.fragment.accounts.BrowserFragment.class) != null, 3000);
        assertNotNull("no terms page", AppHarness.findFragment((androidx.fragment.app.FragmentActivity) home,
                com.belvovex.app.fragment.accounts.BrowserFragment.class));
        // Back closes the browser page and returns to the registration form, which
        // fillRegistration then fills in.
        home.onBackPressed();
        AppHarness.idle();
        fillRegistration(home, "Rana", "Haddad", "rana@example.com", "secret99");
        // A successful registration starts a new activity. fillRegistration has already waited for
        // it, and startNext returns it.
        Activity next = AppHarness.startNext(home, 10000);
        assertNotNull("no screen after registration", next);
        // Registration alone leaves the customer logged in; no separate log-in step runs.
        assertTrue(AppUtil.isLoggedInUser());
        openDrawer(next);
        assertEquals("Rana", text(next, R.id.txtUserName));
        assertEquals("rana@example.com", text(next, R.id.txtEmailId));
    }

    @Test
    public void registerRefusesATakenEmailAndForgotPasswordAnUnknownOne() {
        Activity home = AppHarness.launchToHome();
        openLogIn(home);
        loginLink(home, R.string.auth_overlapp_register_button);
        // Registering with the address of an existing account must be refused with a dialog and
        // leave the customer logged out.
        fillRegistration(home, "Demo", "Again", EMAIL, "secret99");
        assertEquals("An account with this e-mail address already exists.", dialogMessage(home));
        assertFalse(AppUtil.isLoggedInUser());

        // Each form's back arrow leads back to the log-in form.
        AppHarness.clickView(form(home, com.belvovex.app.fragment.accounts.RegisterPageFragment.class).findViewById(R.id.ivBackArrow));
        // The registration fragment must be gone before loginLink runs, because loginLink looks
        // for the link only inside the log-in fragment's view.
        assertTrue(AppHarness.idleUntil(() -> form(home, com.belvovex.app.fragment.accounts.RegisterPageFragment.class) == null, 3000));
        loginLink(home, R.string.forget_pwd);
        // An address with no account behind it should get a refusal dialog rather than the success
        // toast.
        askForReset(home, "nobody@example.com");
        assertEquals("No account is registered with this e-mail address.", dialogMessage(home));
        AppHarness.touch(resetForm(home).getView().findViewById(R.id.ivBackArrow));
        // Closing the reset form leaves the log-in form underneath it, which the next line checks.
        assertTrue(AppHarness.idleUntil(() -> resetForm(home) == null, 3000));
        assertNotNull(form(home, com.belvovex.app.fragment.accounts.LoginFragment.class));
    }

    @Test
    public void forgotPasswordSendsTheResetRequest() {
        Activity home = AppHarness.launchToHome();
        openLogIn(home);
        loginLink(home, R.string.forget_pwd);
        askForReset(home, EMAIL);
        // A reset request that is accepted shows a toast, not a dialog. askForReset waits for
        // either one.
        assertEquals(home.getString(R.string.toast_to_forgetpassword), ShadowToast.getTextOfLatestToast());
    }

    /** Logs the customer in from home and opens the address book from My Account. */
    private static Activity addressBookOf(String email, String password) {
        // Each step waits inside its helper, so the returned account screen already has the
        // address book open.
        Activity home = logIn(AppHarness.launchToHome(), email, password);
        drawerRow(home, R.id.rlMyAccount);
        Activity account = AppHarness.startNext(home, 5000);
        AppHarness.click(account, R.id.llMyAddress);
        return account;
    }

    /**
     * Needs the address book to be open: the result of findFragment is used without a null check,
     * so a missing ListAddressFragment throws a NullPointerException.
     */
    private static androidx.recyclerview.widget.RecyclerView addressList(Activity account) {
        return AppHarness.findFragment((androidx.fragment.app.FragmentActivity) account,
                com.belvovex.app.fragment.address.ListAddressFragment.class).getView().findViewById(R.id.addressbookview);
    }

    @Test
    public void addressBookMakesAnAddressDefaultAndDeletesAnother() {
        // This customer starts with at least two addresses. The first row's street is recorded as
        // the default before anything changes.
        Activity account = addressBookOf("layla@example.com", "layla1234");
        androidx.recyclerview.widget.RecyclerView list = addressList(account);
        // The wait counts both adapter items and laid-out children, because streetOfRow reads
        // children by index and not by adapter position.
        AppHarness.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2 && list.getChildCount() >= 2, 10000);
        assertEquals("7 Creek Road", streetOfRow(list, 0));

        ShadowDialog.reset();
        // Tapping the second row's favourite button and confirming makes it the default. After the
        // reload it moves to row 0.
        AppHarness.clickView(list.getChildAt(1).findViewById(R.id.ib_favorite));
        confirm();
        // The reload is asynchronous, so row 0 is polled until it shows the new default's street.
        AppHarness.idleUntil(() -> "30 Corniche Street".equals(streetOfRow(list, 0)), 10000);
        assertEquals("30 Corniche Street", streetOfRow(list, 0));

        ShadowDialog.reset();
        // After the reorder, the second row holds the former default. Deleting it should leave one
        // row, the new default.
        AppHarness.clickView(list.getChildAt(1).findViewById(R.id.ibDelete));
        confirm();
        AppHarness.idleUntil(() -> list.getAdapter().getItemCount() == 1, 10000);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("30 Corniche Street", streetOfRow(list, 0));
    }

    @Test
    public void aLinkToAddAnAddressOpensTheFormOnceAndTheSavedAddressIsListed() {
        logIn(AppHarness.launchToHome(), "nadia@example.com", "nadia1234");
        // The link is DeepLinkUtil's base URL followed by its address path and action=add.
        android.content.Intent link = new android.content.Intent(android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse(com.belvovex.app.mobileutils.DeepLinkUtil.DEEPLINK_SOUQ_URL + com.belvovex.app.mobileutils.DeepLinkUtil.ADDRESS + "?action=add"));
        // setClass sends the intent to MainLaunchActivity explicitly, so the launch does not
        // depend on resolving the intent.
        link.setClass(org.robolectric.RuntimeEnvironment.getApplication(), com.belvovex.app.activity.MainLaunchActivity.class);
        // launch(link) starts with the deep link and toHome follows the start-up screens. The
        // address form should then open on its own.
        Activity screen = AppHarness.toHome(AppHarness.launch(link));
        assertTrue("no address form", AppHarness.idleUntil(() -> addressForm(screen) != null, 10000));
        androidx.recyclerview.widget.RecyclerView list = addressList(screen);
        // The count is taken before saving, so the final assert shows that exactly one row was
        // added.
        int before = list.getAdapter().getItemCount();
        android.widget.AutoCompleteTextView city = (android.widget.AutoCompleteTextView) AppHarness.view(screen, R.id.city_spinner_autocomplete);
        // The city list loads asynchronously. pickCity searches the adapter, so the wait lasts
        // until it holds the four entries these tests expect.
        AppHarness.idleUntil(() -> city.getAdapter() != null && city.getAdapter().getCount() == 4, 10000);
        ((TextView) AppHarness.view(screen, R.id.etFirstName)).setText("Nadia");
        ((TextView) AppHarness.view(screen, R.id.etSecondName)).setText("Saleh");
        ((TextView) AppHarness.view(screen, R.id.etStreetName)).setText("3 Pearl Street");
        ((TextView) AppHarness.view(screen, R.id.etBuildingName)).setText("4");
        ((TextView) AppHarness.view(screen, R.id.etMobileNumber)).setText("503334455");
        ((android.widget.Spinner) AppHarness.view(screen, R.id.location_spinner)).setSelection(1);
        // pickCity also waits until no progress bar is shown, so the city's follow-up request has
        // finished before the form is submitted.
        pickCity(city, "Dubai");
        // The form's action button saves the address.
        AppHarness.click(screen, R.id.btn_actionbutton);
        // Saved, the list is read again and shows it; the form doesn't come back.
        assertTrue("address form still or again shown", AppHarness.idleUntil(() -> addressForm(screen) == null && rowWithStreet(list, "3 Pearl Street") != null, 10000));
        // After settle the form is checked again, so a form that opened a second time from the
        // same link would fail the test.
        AppHarness.settle();
        assertNull(addressForm(screen));
        // Exactly one new row means the link's add action saved a single address.
        assertEquals(before + 1, list.getAdapter().getItemCount());
    }

    @Test
    public void addAnAddressWithACityFromTheListThenEditIt() {
        // Unlike the deep-link test, this one reaches the address book from My Account.
        Activity account = addressBookOf("nadia@example.com", "nadia1234");
        androidx.recyclerview.widget.RecyclerView list = addressList(account);
        AppHarness.idleUntil(() -> list.getAdapter() != null && list.getChildCount() >= 1, 10000);
        // The count before adding is the baseline for both the add and the later edit.
        int before = list.getAdapter().getItemCount();

        // The add button opens the empty address form.
        AppHarness.click(account, R.id.ib_add_address);
        android.widget.AutoCompleteTextView city = (android.widget.AutoCompleteTextView) AppHarness.view(account, R.id.city_spinner_autocomplete);
        // Besides the four cities, the wait needs the dialling-code label to read +971 before any
        // field is filled.
        AppHarness.idleUntil(() -> city.getAdapter() != null && city.getAdapter().getCount() == 4
                && "+971".equals(text(account, R.id.isd_code)), 10000);
        // Each field the customer fills in says what it is for.
        for (int id : new int[] {R.id.etFirstName, R.id.etStreetName, R.id.etBuildingName, R.id.etFloorNumber, R.id.etAppartment,
                R.id.etNearestLandM, R.id.etMobileNumber, R.id.etLandlineNumber, R.id.etShippingNote}) {
            // textInputLayout walks up from the field to its labelled box. The assertion message
            // is the field's resource entry name, so a failure names the field.
            com.google.android.material.textfield.TextInputLayout field = textInputLayout(AppHarness.view(account, id));
            // A field passes only if its box exists, is shown and has a hint that is not empty.
            assertTrue(account.getResources().getResourceEntryName(id), field != null && field.isShown() && field.getHint().length() > 0);
        }
        ((TextView) AppHarness.view(account, R.id.etFirstName)).setText("Nadia");
        ((TextView) AppHarness.view(account, R.id.etSecondName)).setText("Saleh");
        ((TextView) AppHarness.view(account, R.id.etStreetName)).setText("8 Falcon Road");
        // 50 971 4499: the number holds the dialling code's digits again
        ((TextView) AppHarness.view(account, R.id.etMobileNumber)).setText("509714499");
        ((android.widget.Spinner) AppHarness.view(account, R.id.location_spinner)).setSelection(1);
        // The first submit has no building number yet. The form must then set that field's error
        // and stay open.
        AppHarness.click(account, R.id.btn_actionbutton);
        // TextView.getError returns a CharSequence, so assertEquals needs the resource string to
        // match it as an equal object.
        assertEquals(account.getString(R.string.please_enter_building), ((TextView) AppHarness.view(account, R.id.etBuildingName)).getError());
        ((TextView) AppHarness.view(account, R.id.etBuildingName)).setText("12");
        // Only after the building is filled is a city picked, and then the form is submitted
        // again.
        pickCity(city, "Abu Dhabi");
        AppHarness.click(account, R.id.btn_actionbutton);
        // The wait needs both the form to close and the list to grow by one.
        AppHarness.idleUntil(() -> addressForm(account) == null && list.getAdapter().getItemCount() == before + 1, 10000);
        android.view.View added = rowWithStreet(list, "8 Falcon Road");
        assertNotNull("new address not listed", added);
        // The row's address text includes the chosen city.
        assertTrue(((TextView) added.findViewById(R.id.person_address)).getText().toString().contains("Abu Dhabi"));
        // its new number, shown as unverified, is verified by the texted code; editing the address below doesn't ask again
        int unverified = account.getResources().getColor(R.color.discount_background_color);
        // A new number that has not been verified is drawn in this colour.
        assertEquals(unverified, ((TextView) added.findViewById(R.id.mob_no)).getCurrentTextColor());
        androidx.fragment.app.FragmentActivity screen = (androidx.fragment.app.FragmentActivity) account;
        Class<com.belvovex.app.fragment.paymentoption.MobileNumberVerificationDialog> asks = com.belvovex.app.fragment.paymentoption.MobileNumberVerificationDialog.class;
        // The verification dialog opens by itself after the save, with no tap from the test.
        assertTrue(AppHarness.idleUntil(() -> AppHarness.findFragment(screen, asks) != null, 5000));
        android.view.View verify = AppHarness.findFragment(screen, asks).getView();
        assertEquals("509714499", ((TextView) verify.findViewById(R.id.AddressPhoneNumber_TextView)).getText().toString());
        // String.valueOf turns a missing message into the text "null". The later wait can then
        // spot any new message by comparing strings, even when there was none before.
        String sent = String.valueOf(apistandin.Phones.lastMessage("971509714499"));
        AppHarness.clickView(verify.findViewById(R.id.MobileVerification_SendVerificationSMS_TextView));
        // The wait needs both a new message and the code-entry section to be shown, since the pins
        // are typed into that section.
        assertTrue(AppHarness.idleUntil(() -> !sent.equals(String.valueOf(apistandin.Phones.lastMessage("971509714499")))
                && verify.findViewById(R.id.MobileVerification_VerifyCode_RelativeLayout).isShown(), 10000));
        // Stripping every non-digit from the new message leaves the code that is typed into the
        // pin boxes.
        PaymentJobsTest.typePins(verify, apistandin.Phones.lastMessage("971509714499").replaceAll("\\D", ""));
        // Verifying closes the dialog. After the list reloads, the row's number no longer uses the
        // unverified colour.
        assertTrue(AppHarness.idleUntil(() -> AppHarness.findFragment(screen, asks) == null && rowWithStreet(list, "8 Falcon Road") != null
                && ((TextView) rowWithStreet(list, "8 Falcon Road").findViewById(R.id.mob_no)).getCurrentTextColor() != unverified, 10000));
        AppHarness.settle(); // the list may be read once more: touch the row it then shows
        // The row is looked up again because a reload may have replaced the view found before.
        added = rowWithStreet(list, "8 Falcon Road");

        // Tapping the row opens the edit form for that address.
        AppHarness.clickView(added);
        // The city field is looked up inside the form fragment's view rather than the whole
        // window.
        android.widget.AutoCompleteTextView editCity = addressForm(account).getView().findViewById(R.id.city_spinner_autocomplete);
        // The form is filled in, its dialling code shown and its city chosen from the city list.
        AppHarness.idleUntil(() -> "8 Falcon Road".equals(text(account, R.id.etStreetName)) && "509714499".equals(text(account, R.id.etMobileNumber))
                && editCity.getAdapter().getCount() == 4 && "Abu Dhabi".equals(editCity.getText().toString()) && loaded(account.getWindow().getDecorView()), 5000);
        // The number is shown without the dialling code, just as it was typed.
        assertEquals("509714499", text(account, R.id.etMobileNumber));
        ((TextView) AppHarness.view(account, R.id.etStreetName)).setText("9 Falcon Road");
        // Saving the changed street sends the edit.
        AppHarness.click(account, R.id.btn_actionbutton);
        AppHarness.idleUntil(() -> addressForm(account) == null && rowWithStreet(list, "9 Falcon Road") != null, 10000);
        assertNotNull("edited address not listed", rowWithStreet(list, "9 Falcon Road"));
        // The count stays at before + 1, so the edit replaced the address instead of adding
        // another.
        assertEquals(before + 1, list.getAdapter().getItemCount());
        // The number did not change, so no verification dialog is found.
        assertEquals(null, AppHarness.findFragment(screen, asks));
    }

    @Test
    public void editProfileChangesNameAndBirthDate() {
        Activity home = logIn(AppHarness.launchToHome(), "layla@example.com", "layla1234");
        drawerRow(home, R.id.rlMyAccount);
        Activity account = AppHarness.startNext(home, 5000);
        // The user-info row opens the profile edit form.
        AppHarness.click(account, R.id.ll_userinfo);
        // The reset-password row opens the reset form, which sends the request and closes.
        AppHarness.clickText(AppHarness.view(account, R.id.rel_resetpswd), account.getString(R.string.reset_password));
        // The reset form opens above the profile, and askForReset uses it there.
        askForReset(account, "layla@example.com");
        assertEquals(account.getString(R.string.toast_to_forgetpassword), ShadowToast.getTextOfLatestToast());
        // The reset form closes itself once the request is sent.
        AppHarness.idleUntil(() -> resetForm(account) == null, 5000);
        ((TextView) AppHarness.view(account, R.id.et_editfn)).setText("Leila");
        ((TextView) AppHarness.view(account, R.id.et_editln)).setText("مطر & Co");
        // Reset first, so getLatestDialog returns the date picker and not an older dialog.
        ShadowDialog.reset();
        // The first touch on the birth date opens the picker.
        AppHarness.touch(AppHarness.view(account, R.id.spinner_dob));
        // The picker is a platform DatePickerDialog, taken from ShadowDialog after the touch.
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        assertNotNull("no date picker", picker);
        // no birth date given yet: the profile's 1970-01-01 is shown as the screen reads it
        assertEquals(1970, picker.getDatePicker().getYear());
        // DatePicker months count from zero, so index 4 is shown as 05 in the field.
        picker.updateDate(1990, 4, 15);
        AppHarness.clickView(picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        AppHarness.idle();
        // The field shows the chosen date as day, month and year separated by dashes.
        assertEquals("15-05-1990", text(account, R.id.spinner_dob));

        // Reset, so the wait below sees only the toast from the update.
        ShadowToast.reset();
        // The update button sends the changed profile. A toast confirms it.
        AppHarness.click(account, R.id.btn_updateprofile);
        AppHarness.idleUntil(() -> ShadowToast.getLatestToast() != null, 10000);
        assertEquals(account.getString(R.string.edit_updated_msg), ShadowToast.getTextOfLatestToast());
        // The account page shows the new full name once its data is read again.
        AppHarness.idleUntil(() -> "Leila مطر & Co".equals(text(account, R.id.tv_accountpage_username)), 3000);
        assertEquals("Leila مطر & Co", text(account, R.id.tv_accountpage_username));

        // After a new log-in My Account shows the name as the stand-in stored it.
        account.onBackPressed();
        // logInAgain signs out and back in, so the name shown afterwards comes from the new
        // login's data and not from the edited screen.
        Activity again = logInAgain(home, "layla@example.com", "layla1234");
        drawerRow(again, R.id.rlMyAccount);
        Activity shown = AppHarness.startNext(again, 5000);
        AppHarness.idleUntil(() -> "Leila مطر & Co".equals(text(shown, R.id.tv_accountpage_username)), 5000);
        // The Arabic text and the ampersand must both survive the round trip.
        assertEquals("Leila مطر & Co", text(shown, R.id.tv_accountpage_username));
    }

    @Test
    public void heartAProductThenMoveItToANewListRemoveItAndDeleteTheList() {
        // Logs in as a customer whose wishlist starts empty. The wait after the heart tap expects
        // a size of one.
        Activity home = logIn(AppHarness.launchToHome(), "nadia@example.com", "nadia1234");
        scrollToHeart(home);
        AppHarness.settle(); // the home list is built again as its requests come in
        android.view.View heart = scrollToHeart(home);
        // The product's title is taken from the heart's row so it can be found again in the
        // wishlist.
        String label = ((TextView) row(heart).findViewById(R.id.tv_item_tittle)).getText().toString();
        AppHarness.clickView(heart);
        // Waits until the manager counts the hearted product before the lists are made.
        AppHarness.idleUntil(() -> com.belvovex.app.manager.wishlist.WishListManager.getInstance().getWishListSize() == 1, 10000);

        // The lists tab: a private list, and a public one (Private ticked, then Public).
        android.view.View made = listsTab(openWishlist(home));
        // createList taps each choice in order. The shared list ticks Private and then Public, so
        // the last tap decides its privacy.
        createList(made, "Gifts", R.id.radioPrivate);
        createList(made, "Shared", R.id.radioPrivate, R.id.radioPublic);
        createList(made, "هدايا العيد", R.id.radioPrivate);
        // Back closes the wishlist screen before it is opened again from the drawer.
        home.onBackPressed();

        // Opened again, the screen shows the lists as the stand-in stored them.
        com.belvovex.app.fragment.wishlist.WishListFragment wishlist = openWishlist(home);
        // The first page lists the wishlist's products, where the hearted one must appear.
        android.view.View mobile = page(wishlist, com.belvovex.app.fragment.wishlist.MobileWishListFragment.class);
        AppHarness.idleUntil(() -> AppHarness.findText(mobile, label) != null, 10000);
        assertNotNull(label + " not in the wishlist", AppHarness.findText(mobile, label));
        android.view.View lists = listsTab(wishlist);
        // A private list's row shows "hidden" as its privacy.
        assertEquals("hidden", privacy(lists, "Gifts"));
        assertEquals("public", privacy(lists, "Shared"));

        // Renamed from its menu, then made private.
        ShadowDialog.reset();
        // Entry 0 of the list menu opens the rename dialog, which is then the latest dialog.
        listMenu(lists, "Shared", 0);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((TextView) rename.findViewById(R.id.et_rename)).setText("Family");
        AppHarness.touch(rename.findViewById(R.id.ok_btn));
        AppHarness.idleUntil(() -> AppHarness.findText(lists, "Family") != null, 8000);
        // Entry 1 switches privacy, so the public list becomes hidden.
        listMenu(lists, "Family", 1);
        AppHarness.idleUntil(() -> "hidden".equals(privacy(lists, "Family")), 8000);
        assertEquals("hidden", privacy(lists, "Family"));

        // Back on the first tab: move the product into Gifts.
        wishlist.mPager.setCurrentItem(0, false);
        AppHarness.idle();
        ShadowDialog.reset();
        // The move button on the products page opens a dialog that lists the wishlist's lists.
        AppHarness.touch(mobile.findViewById(R.id.bt_wl_move));
        androidx.recyclerview.widget.RecyclerView targets = ShadowDialog.getLatestDialog().findViewById(R.id.my_recycler_view);
        AppHarness.idleUntil(() -> AppHarness.findText(targets, "Gifts") != null, 3000);
        // The tap goes to the whole row of the target list, not only its text.
        AppHarness.touch(row(AppHarness.findText(targets, "Gifts")));
        wishlist.mPager.setCurrentItem(1, false);
        // The list's item count is read on the lists tab, so the pager goes back to page 1 first.
        AppHarness.idleUntil(() -> "1 items".equals(((TextView) row(AppHarness.findText(lists, "Gifts")).findViewById(R.id.tv_item_count)).getText().toString()), 8000);
        assertEquals("1 items", ((TextView) row(AppHarness.findText(lists, "Gifts")).findViewById(R.id.tv_item_count)).getText().toString());

        // Open the list and remove the product from it.
        AppHarness.touch(row(AppHarness.findText(lists, "Gifts")));
        AppHarness.idleUntil(() -> AppHarness.findText(lists, label) != null, 5000);
        ShadowDialog.reset();
        AppHarness.touch(lists.findViewById(R.id.bt_wl_remove));
        confirm();
        AppHarness.idleUntil(() -> AppHarness.findText(lists, label) == null, 8000);
        assertNull(label + " still listed", AppHarness.findText(lists, label));
        // The manager still counted the product while it sat in the list, so removing it leaves
        // zero.
        assertEquals(0, com.belvovex.app.manager.wishlist.WishListManager.getInstance().getWishListSize());

        // Back to the lists: delete it from its menu.
        home.onBackPressed();
        AppHarness.idleUntil(() -> AppHarness.findText(lists, "Gifts") != null, 3000);
        ShadowDialog.reset();
        // Entry 2 deletes the list once the confirmation is accepted.
        listMenu(lists, "Gifts", 2);
        confirm();
        AppHarness.idleUntil(() -> AppHarness.findText(lists, "Gifts") == null, 8000);
        assertNull("the list is still shown", AppHarness.findText(lists, "Gifts"));

        // Opened again: the stand-in keeps the new name and privacy, and no Gifts.
        home.onBackPressed();
        // Opening the screen again reads the lists anew, so the privacy and the deletion are
        // checked as they were stored.
        android.view.View stored = listsTab(openWishlist(home));
        assertEquals("hidden", privacy(stored, "Family"));
        assertNull("the list is still stored", AppHarness.findText(stored, "Gifts"));

        // After a new log-in the app reads the Arabic list back with its name and description.
        home.onBackPressed();
        // After logging in again, the groups are checked in WishListDbModule and not on screen.
        openWishlist(logInAgain(home, "nadia@example.com", "nadia1234"));
        // orElse(null) makes a missing list fail the equality assert instead of throwing.
        assertEquals("description", com.belvovex.businesslayer.module.WishListDbModule.getGroupList().stream()
                .filter(group -> "هدايا العيد".equals(group.getGroupWishlistName())).map(group -> group.getGroupWishlistDescription()).findFirst().orElse(null));
    }

    /** From home: the drawer's wishlist row; returns the screen once the app has read the lists from the stand-in. */
    static com.belvovex.app.fragment.wishlist.WishListFragment openWishlist(Activity home) {
        // drawerRow starts the drawer closing. The next wait draws the window until it is no
        // longer open.
        drawerRow(home, R.id.rlMyWishlist);
        androidx.drawerlayout.widget.DrawerLayout drawer = (androidx.drawerlayout.widget.DrawerLayout) AppHarness.view(home, R.id.drawerLayout);
        AppHarness.drawUntil(home, () -> !drawer.isDrawerOpen(android.view.Gravity.START), 3000);
        // The lists are read by the manager's sync, so the method returns only once the sync flag
        // has cleared, or after 10000 ms.
        AppHarness.idleUntil(() -> !com.belvovex.app.manager.wishlist.WishListManager.getInstance().isSyncInProgress, 10000);
        // Can return null if no WishListFragment is found. Callers use the result without a check.
        return AppHarness.findFragment((androidx.fragment.app.FragmentActivity) home, com.belvovex.app.fragment.wishlist.WishListFragment.class);
    }

    /** The wishlist screen's second tab, the lists. */
    static android.view.View listsTab(com.belvovex.app.fragment.wishlist.WishListFragment wishlist) {
        // Page 1 holds the lists. idle lets that page attach before page() looks for it.
        wishlist.mPager.setCurrentItem(1, false);
        AppHarness.idle();
        return page(wishlist, com.belvovex.app.fragment.wishlist.CustomWishlistFragment.class);
    }

    /** The screen's page of that class (the pages join the activity's fragments, where a closed screen's stay). */
    static android.view.View page(com.belvovex.app.fragment.wishlist.WishListFragment wishlist, Class<?> cls) {
        // Fragments of wishlist screens that were closed stay in the activity's manager. A match
        // must also have its view directly inside this screen's pager.
        for (androidx.fragment.app.Fragment fragment : wishlist.getActivity().getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(fragment) && fragment.getView() != null && fragment.getView().getParent() == wishlist.mPager) {
                return fragment.getView();
            }
        }
        // Returns null while the page is not yet attached. Callers poll for this or fail on it.
        return null;
    }

    /** On the lists tab: the new-list button, a name, the privacy choices touched in turn, OK. */
    static void createList(android.view.View lists, String name, int... choices) {
        // Reset, so getLatestDialog returns the create dialog that the button opens.
        ShadowDialog.reset();
        AppHarness.touch(lists.findViewById(R.id.ib_create_group));
        Dialog create = ShadowDialog.getLatestDialog();
        ((TextView) create.findViewById(R.id.et_wishlist_name)).setText(name);
        for (int choice : choices) {
            // Each radio button is touched in the order given. Later choices override earlier
            // ones.
            AppHarness.touch(create.findViewById(choice));
        }
        AppHarness.touch(create.findViewById(R.id.ok_btn));
        // Waits up to 8000 ms for the new name but asserts nothing. A caller sees a failure only
        // in its own later checks.
        AppHarness.idleUntil(() -> AppHarness.findText(lists, name) != null, 8000);
    }

    /** Touches a list's menu button, then the menu's entry (0 rename, 1 privacy, 2 delete). */
    static void listMenu(android.view.View lists, String name, int entry) {
        // The row is found by its name's text. Its more button then opens a popup window.
        AppHarness.touch(row(AppHarness.findText(lists, name)).findViewById(R.id.im_more));
        // The popup is taken as the latest popup window recorded by the shadow application.
        android.widget.PopupWindow menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.widget.ListView entries = menu.getContentView().findViewById(R.id.popup_listView);
        // Entries are picked by child index, so the menu's rows must already be laid out.
        AppHarness.touch(entries.getChildAt(entry));
        // The list takes a tap as an item click once its pressed state has shown.
        AppHarness.idleUntil(() -> !menu.isShowing(), 2000);
    }

    /** The privacy that a list's row shows, or null when no row shows that name. */
    static String privacy(android.view.View lists, String name) {
        // findText gives the first matching text view, so names must be unique among the rows.
        TextView shown = AppHarness.findText(lists, name);
        return shown == null ? null : ((TextView) row(shown).findViewById(R.id.tv_privacy)).getText().toString();
    }

    /** The list row a view is in. */
    static android.view.View row(android.view.View view) {
        // Climbs parents until the next one is a RecyclerView. A view outside any list would reach
        // the window root, where the cast fails.
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (android.view.View) view.getParent();
        }
        return view;
    }

    /** Scrolls home down until a product's heart shows. */
    static android.view.View scrollToHeart(Activity home) {
        // The first RecyclerView found in the home fragment's view is the page that gets scrolled.
        androidx.recyclerview.widget.RecyclerView page = AppHarness.find(
                AppHarness.findFragment((androidx.fragment.app.FragmentActivity) home, com.belvovex.app.fragment.home.HomeScreenFragment.class).getView(),
                androidx.recyclerview.widget.RecyclerView.class);
        // Each poll scrolls by 200 px only while no heart is shown, then checks again. After 10000
        // ms without a heart the method returns null.
        AppHarness.idleUntil(() -> {
            if (firstHeart(home) == null) {
                page.scrollBy(0, 200);
            }
            return firstHeart(home) != null;
        }, 10000);
        return firstHeart(home);
    }

    /**
     * Returns the first shown add-to-wishlist button in the order AppHarness.all yields views.
     * isShown skips buttons inside hidden parents.
     */
    static android.view.View firstHeart(Activity activity) {
        for (android.view.View v : AppHarness.all(activity.getWindow().getDecorView())) {
            if (v.getId() == R.id.ib_add_to_wishlist && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    // ---- steps a user takes ----

    /** From home: logs out from the toolbar's menu, then logs that customer in again. */
    static Activity logInAgain(Activity home, String email, String password) {
        // Reset, so confirm answers the sign-out confirmation.
        ShadowDialog.reset();
        AppHarness.clickMenuItem(home, R.id.action_signout);
        confirm();
        // Signing out finishes asynchronously, so the wait comes before the log-in line is used
        // again.
        AppHarness.idleUntil(() -> !AppUtil.isLoggedInUser(), 10000);
        // the side menu was left scrolled to its footer rows: back up to its log-in line
        openDrawer(home);
        ((androidx.recyclerview.widget.RecyclerView) AppHarness.view(home, R.id.leftDrawerParentView)).scrollToPosition(0);
        // The log-in line is back in view, so logIn can tap it in the same activity.
        return logIn(home, email, password);
    }

    /** From home: the drawer's "log in" line, the login form, then the home the app opens after login. */
    static Activity logIn(Activity home, String email, String password) {
        // The form opens over the given screen, and the login then starts a new one.
        openLogIn(home);
        submitLogin(home, email, password);
        Activity next = AppHarness.startNext(home, 10000);
        // The next screen is asserted here, so callers can use it without a check.
        assertNotNull("no screen after login", next);
        return next;
    }

    /** The side menu's "Sign in or register" line: opens the log-in form. */
    static void openLogIn(Activity home) {
        // The log-in line is in the drawer's header, so the drawer must be open first.
        openDrawer(home);
        AppHarness.settle(); // the menu's rows are built again as its requests come in
        // Tapping the e-mail line while logged out opens the log-in form.
        AppHarness.click(home, R.id.txtEmailId);
        // The drawer must slide away before the form takes taps. Otherwise its scrim would catch
        // them.
        drawClosed(home);
        // The form is a LoginFragment. The assert fails if it is not found within 5000 ms.
        assertTrue("no log-in form", AppHarness.idleUntil(() -> form(home, com.belvovex.app.fragment.accounts.LoginFragment.class) != null, 5000));
    }

    /** Draws the window until the side menu has slid away: its scrim goes only then. */
    static void drawClosed(Activity home) {
        // drawUntil draws the window until the drawer is no longer visible, for up to 3000 ms.
        androidx.drawerlayout.widget.DrawerLayout drawer = (androidx.drawerlayout.widget.DrawerLayout) AppHarness.view(home, R.id.drawerLayout);
        AppHarness.drawUntil(home, () -> !drawer.isDrawerVisible(android.view.Gravity.START), 3000);
        // One more draw with no condition and no wait lets the scrim catch up with the drawer.
        AppHarness.drawUntil(home, () -> true, 0); // the scrim follows the menu on the next draw
    }

    /** Opens the side menu, as a swipe or the menu button does. */
    static void openDrawer(Activity home) {
        ((androidx.drawerlayout.widget.DrawerLayout) AppHarness.view(home, R.id.drawerLayout)).openDrawer(android.view.Gravity.START, false);
        // openDrawer is called without animation, and idle lets the drawer's views settle.
        AppHarness.idle();
    }

    /** Scrolls the drawer's list to its end (the footer rows) and taps the row with that id. */
    static void drawerRow(Activity home, int id) {
        // The rows are built again as requests return, hence the settle before they are searched.
        openDrawer(home);
        AppHarness.settle(); // the menu's rows are built again as its requests come in
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) AppHarness.view(home, R.id.leftDrawerParentView);
        // Scrolling to the last item binds the footer rows, so findViewById can reach the row with
        // that id.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // The wait allows for the scroll's layout pass before the row is tapped.
        AppHarness.idleUntil(() -> list.findViewById(id) != null, 3000);
        AppHarness.clickView(list.findViewById(id));
        // The drawer is closed before the caller looks for the screen the row opened.
        drawClosed(home);
    }

    static void fillRegistration(Activity activity, String first, String last, String email, String password) {
        // Reset, so the wait below notices only a dialog raised by this submit.
        ShadowDialog.reset();
        ((TextView) AppHarness.view(activity, R.id.first_name)).setText(first);
        ((TextView) AppHarness.view(activity, R.id.last_name)).setText(last);
        ((TextView) AppHarness.view(activity, R.id.email_address)).setText(email);
        ((TextView) AppHarness.view(activity, R.id.password)).setText(password);
        AppHarness.click(activity, R.id.btn_register);
        // Either a refusal dialog or a started activity ends the wait. peekNextStartedActivity
        // does not take the intent, so startNext can still find it.
        AppHarness.idleUntil(() -> ShadowDialog.getLatestDialog() != null || shadowOf(activity).peekNextStartedActivity() != null, 10000);
    }

    /** On the log-in form: taps the link showing that text. */
    static void loginLink(Activity activity, int text) {
        // The link is searched only inside the log-in fragment's view, matched by the resource
        // text.
        AppHarness.clickText(AppHarness.findFragment((androidx.fragment.app.FragmentActivity) activity,
                com.belvovex.app.fragment.accounts.LoginFragment.class).getView(), activity.getString(text));
    }

    /** The links of a text, in reading order. */
    static android.text.style.ClickableSpan[] linkSpans(TextView view) {
        // The cast requires the text to be Spanned, as it is when it holds links.
        android.text.Spanned text = (android.text.Spanned) view.getText();
        android.text.style.ClickableSpan[] spans = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        // Sorting by span start puts index 0 at the leftmost link.
        java.util.Arrays.sort(spans, java.util.Comparator.comparingInt(text::getSpanStart));
        return spans;
    }

    static String linkText(TextView view, Object span) {
        android.text.Spanned text = (android.text.Spanned) view.getText();
        // Returns the characters each span covers, for example the words of the terms link.
        return text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
    }

    /** The view of the form (fragment) of that class on screen, or null. */
    static android.view.View form(Activity activity, Class<? extends androidx.fragment.app.Fragment> cls) {
        // Returns null both when no fragment is found and when the fragment has no view.
        androidx.fragment.app.Fragment form = AppHarness.findFragment((androidx.fragment.app.FragmentActivity) activity, cls);
        return form == null ? null : form.getView();
    }

    static androidx.fragment.app.Fragment resetForm(Activity activity) {
        // Returns the reset-password fragment, or null when it is gone. Callers poll for null to
        // see that it closed.
        return AppHarness.findFragment((androidx.fragment.app.FragmentActivity) activity, com.belvovex.app.fragment.accounts.ForgetPasswordFragment.class);
    }

    /** On the reset form (above the screen that opened it): the e-mail, then send. */
    static void askForReset(Activity activity, String email) {
        ShadowDialog.reset();
        ShadowToast.reset();
        // Needs the reset form to be open: resetForm's result is used without a check.
        android.view.View form = resetForm(activity).getView();
        ((TextView) form.findViewById(R.id.et_email)).setText(email);
        AppHarness.clickView(form.findViewById(R.id.btn_send_instruction));
        // Either a refusal dialog or the success toast ends the wait, which is why both were
        // reset.
        AppHarness.idleUntil(() -> ShadowDialog.getLatestDialog() != null || ShadowToast.getLatestToast() != null, 10000);
    }

    static String streetOfRow(androidx.recyclerview.widget.RecyclerView list, int row) {
        android.view.View child = list.getChildAt(row);
        // Gives the first line up to its first comma. For the text "X, Y" followed by a second
        // line "Z", it returns "X". Returns null when no child is laid out at that index.
        return child == null ? null : ((TextView) child.findViewById(R.id.person_address)).getText().toString().split("\n")[0].split(",")[0];
    }

    /** Touches the field's list (cities, areas) open and taps the row with that name at its place. */
    static void pickCity(android.widget.AutoCompleteTextView field, String name) {
        // One timestamp for both events makes a tap with no duration at point (1,1) inside the
        // field.
        long now = android.os.SystemClock.uptimeMillis();
        // The screen in front has the window's focus, as on a device.
        ((org.robolectric.shadows.ShadowViewRootImpl) org.robolectric.shadow.api.Shadow.extract(field.getRootView().getViewRootImpl())).callWindowFocusChanged(true);
        // Down and up dispatched directly open the field's dropdown.
        field.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        field.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        AppHarness.idle();
        // The dropdown is the latest ListPopupWindow recorded by the shadow application.
        android.widget.ListPopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        assertTrue("no list", popup != null && popup.isShowing());
        // Each item is turned into its display string by the adapter's filter before it is
        // compared. If nothing matches, nothing is clicked and only the loader wait runs.
        for (int i = 0; i < field.getAdapter().getCount(); i++) {
            if (name.contentEquals(((android.widget.Filterable) field.getAdapter()).getFilter().convertResultToString(field.getAdapter().getItem(i)))) {
                // setSelection scrolls the popup so the row can be laid out before it is clicked.
                popup.setSelection(i); // scrolled to, as a user does
                android.widget.ListView rows = popup.getListView();
                final int row = i;
                AppHarness.idleUntil(() -> rows.getFirstVisiblePosition() <= row && row <= rows.getLastVisiblePosition(), 2000);
                // Children cover only the visible rows, so the child index is the position minus
                // the first visible position.
                AppHarness.clickView(rows.getChildAt(i - rows.getFirstVisiblePosition()));
                // The row shows pressed for a moment, then takes the click, which closes the list.
                assertTrue("row not taken", AppHarness.idleUntil(() -> !popup.isShowing(), 2000));
                // Stops at the first match, since the popup has closed.
                break;
            }
        }
        // The city's areas are asked for while the screen's loader shows.
        AppHarness.idleUntil(() -> loaded(field.getRootView()), 5000);
    }

    /** No loader on screen. */
    static boolean loaded(android.view.View root) {
        // Any shown ProgressBar counts as a loader, whichever screen holds it.
        return AppHarness.all(root).stream().noneMatch(v -> v instanceof android.widget.ProgressBar && v.isShown());
    }

    /** The labelled box a text field stands in, or null. */
    static com.google.android.material.textfield.TextInputLayout textInputLayout(android.view.View field) {
        // Walks up while the parent is a View, and stops at the window root.
        for (android.view.View v = field; v != null; v = v.getParent() instanceof android.view.View ? (android.view.View) v.getParent() : null) {
            if (v instanceof com.google.android.material.textfield.TextInputLayout) {
                return (com.google.android.material.textfield.TextInputLayout) v;
            }
        }
        return null;
    }

    static androidx.fragment.app.Fragment addressForm(Activity activity) {
        // Returns null when the form is closed. Several waits poll for that.
        return AppHarness.findFragment((androidx.fragment.app.FragmentActivity) activity, com.belvovex.app.fragment.address.BaseAddressFragment.class);
    }

    static android.view.View rowWithStreet(androidx.recyclerview.widget.RecyclerView list, String street) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Compares with equals, so the street must match the row's first segment exactly.
            if (street.equals(streetOfRow(list, i))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps "yes" on the confirmation dialog on screen. */
    static void confirm() {
        // Waits up to 3000 ms but does not assert. Callers reset ShadowDialog first, so the dialog
        // found is the expected one.
        AppHarness.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 3000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Handles both AppCompat and platform alert dialogs. Any other dialog type fails the cast.
        AppHarness.clickView(dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
    }

    static void submitLogin(Activity activity, String email, String password) {
        // Reset, so the wait below ignores dialogs raised before this submit.
        ShadowDialog.reset();
        ((TextView) AppHarness.view(activity, R.id.et_username)).setText(email);
        ((TextView) AppHarness.view(activity, R.id.et_password)).setText(password);
        // A moment passes before the tap: the form's scroll back to the typed field ends (else the scroll view takes the touch).
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        AppHarness.click(activity, R.id.btn_login);
        // Either a dialog or a started activity ends the wait. logIn then asserts that an activity
        // started.
        AppHarness.idleUntil(() -> ShadowDialog.getLatestDialog() != null || shadowOf(activity).peekNextStartedActivity() != null, 10000);
    }

    static String text(Activity activity, int id) {
        // Fails the cast if the view with that id is not a TextView.
        return ((TextView) AppHarness.view(activity, id)).getText().toString();
    }

    /** The message of the dialog on screen; closes it. */
    static String dialogMessage(Activity activity) {
        // The wait requires the dialog to be showing, so a dialog already dismissed is not read
        // again.
        AppHarness.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        // Reads the platform message view that alert dialogs use for their message.
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // Dismissing the dialog lets a later submit on the same form raise its own dialog.
        dialog.dismiss();
        AppHarness.idle();
        return message;
    }
}
