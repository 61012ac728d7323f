package com.belvovex.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.belvovex.app.AppHarness;
import com.belvovex.app.R;
import com.belvovex.app.mobileutils.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 36-44: log in, register, passwords, log out, My Account, profile, addresses, wishlists. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private static final String EMAIL = "demo@example.com";
    private static final String PASSWORD = "demo1234";

    @Test
    public void logInFromTheDrawerShowsTheNameInTheDrawer() {
        Activity home = logIn(AppHarness.launchToHome(), EMAIL, PASSWORD);
        assertTrue(AppUtil.isLoggedInUser());
        openDrawer(home);
        assertEquals("Demo", text(home, R.id.txtUserName));
        assertEquals(EMAIL, text(home, R.id.txtEmailId));
    }

    @Test
    public void logInRefusesWrongPasswordAndEmptyFields() {
        Activity home = AppHarness.launchToHome();
        AppHarness.click(home, R.id.txtEmailId);
        submitLogin(home, EMAIL, "wrong-password");
        assertEquals("The e-mail address or password you entered is incorrect.", dialogMessage(home));
        assertFalse(AppUtil.isLoggedInUser());

        submitLogin(home, "", "");
        assertEquals(home.getString(R.string.please_enter_user_id), dialogMessage(home));
        submitLogin(home, EMAIL, "");
        assertEquals(home.getString(R.string.please_enter_password), dialogMessage(home));
        assertFalse(AppUtil.isLoggedInUser());
    }

    @Test
    public void logOutFromTheToolbarMenu() {
        Activity home = logIn(AppHarness.launchToHome(), EMAIL, PASSWORD);
        ShadowDialog.reset();
        AppHarness.clickMenuItem(home, R.id.action_signout);
        confirm();
        AppHarness.idleUntil(() -> !AppUtil.isLoggedInUser(), 10000);
        assertFalse(AppUtil.isLoggedInUser());
        openDrawer(home);
        assertEquals(home.getString(R.string.login_register), text(home, R.id.txtEmailId));
    }

    @Test
    public void myAccountShowsTheCustomerAndOpensItsRows() {
        Activity home = logIn(AppHarness.launchToHome(), EMAIL, PASSWORD);
        drawerRow(home, R.id.rlMyAccount);
        Activity account = AppHarness.startNext(home, 5000);
        assertTrue(account instanceof com.belvovex.app.activity.AccountPageActivity);
        AppHarness.idleUntil(() -> "Demo Shopper".equals(text(account, R.id.tv_accountpage_username)), 5000);
        assertEquals("Demo Shopper", text(account, R.id.tv_accountpage_username));
        assertEquals(EMAIL, text(account, R.id.tv_accountpage_useremail));
    }

    @Test
    public void registerANewAccountLogsItIn() {
        Activity home = AppHarness.launchToHome();
        AppHarness.click(home, R.id.txtEmailId);
        AppHarness.click(home, R.id.tvSignup);
        fillRegistration(home, "Rana", "Haddad", "rana@example.com", "secret99");
        Activity next = AppHarness.startNext(home, 10000);
        assertNotNull("no screen after registration", next);
        assertTrue(AppUtil.isLoggedInUser());
        openDrawer(next);
        assertEquals("Rana", text(next, R.id.txtUserName));
        assertEquals("rana@example.com", text(next, R.id.txtEmailId));
    }

    @Test
    public void registerRefusesATakenEmailAndForgotPasswordAnUnknownOne() {
        Activity home = AppHarness.launchToHome();
        AppHarness.click(home, R.id.txtEmailId);
        AppHarness.click(home, R.id.tvSignup);
        fillRegistration(home, "Demo", "Again", EMAIL, "secret99");
        assertEquals("An account with this e-mail address already exists.", dialogMessage(home));
        assertFalse(AppUtil.isLoggedInUser());

        home.onBackPressed();
        AppHarness.idle();
        AppHarness.click(home, R.id.tv_forgotpswd);
        askForReset(home, "nobody@example.com");
        assertEquals("No account is registered with this e-mail address.", dialogMessage(home));
    }

    @Test
    public void forgotPasswordSendsTheResetRequest() {
        Activity home = AppHarness.launchToHome();
        AppHarness.click(home, R.id.txtEmailId);
        AppHarness.click(home, R.id.tv_forgotpswd);
        askForReset(home, EMAIL);
        assertEquals(home.getString(R.string.toast_to_forgetpassword), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addressBookMakesAnAddressDefaultAndDeletesAnother() {
        Activity home = logIn(AppHarness.launchToHome(), "layla@example.com", "layla1234");
        drawerRow(home, R.id.rlMyAccount);
        Activity account = AppHarness.startNext(home, 5000);
        AppHarness.click(account, R.id.llMyAddress);
        androidx.recyclerview.widget.RecyclerView list = AppHarness.findFragment((androidx.fragment.app.FragmentActivity) account,
                com.belvovex.app.fragment.address.ListAddressFragment.class).getView().findViewById(R.id.addressbookview);
        AppHarness.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2 && list.getChildCount() >= 2, 10000);
        assertEquals("7 Creek Road", streetOfRow(list, 0));

        ShadowDialog.reset();
        AppHarness.clickView(list.getChildAt(1).findViewById(R.id.ib_favorite));
        confirm();
        AppHarness.idleUntil(() -> "30 Corniche Street".equals(streetOfRow(list, 0)), 10000);
        assertEquals("30 Corniche Street", streetOfRow(list, 0));

        ShadowDialog.reset();
        AppHarness.clickView(list.getChildAt(1).findViewById(R.id.ibDelete));
        confirm();
        AppHarness.idleUntil(() -> list.getAdapter().getItemCount() == 1, 10000);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("30 Corniche Street", streetOfRow(list, 0));
    }

    @Test
    public void editProfileChangesNameAndBirthDate() {
        Activity home = logIn(AppHarness.launchToHome(), "layla@example.com", "layla1234");
        drawerRow(home, R.id.rlMyAccount);
        Activity account = AppHarness.startNext(home, 5000);
        AppHarness.click(account, R.id.ll_userinfo);
        ((TextView) AppHarness.view(account, R.id.et_editfn)).setText("Leila");
        ((TextView) AppHarness.view(account, R.id.et_editln)).setText("Haddad");
        ShadowDialog.reset();
        AppHarness.click(account, R.id.spinner_dob);
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, 4, 15);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.idle();
        assertEquals("15-05-1990", text(account, R.id.spinner_dob));

        ShadowToast.reset();
        AppHarness.click(account, R.id.btn_updateprofile);
        AppHarness.idleUntil(() -> ShadowToast.getLatestToast() != null, 10000);
        assertEquals(account.getString(R.string.edit_updated_msg), ShadowToast.getTextOfLatestToast());
        AppHarness.idleUntil(() -> "Leila Haddad".equals(text(account, R.id.tv_accountpage_username)), 3000);
        assertEquals("Leila Haddad", text(account, R.id.tv_accountpage_username));
    }

    @Test
    public void heartAProductPutsItInTheWishlist() {
        Activity home = logIn(AppHarness.launchToHome(), EMAIL, PASSWORD);
        AppHarness.idleUntil(() -> firstHeart(home) != null, 8000);
        android.view.View heart = firstHeart(home);
        android.view.View item = (android.view.View) heart.getParent();
        while (item.findViewById(R.id.tv_item_tittle) == null) {
            item = (android.view.View) item.getParent();
        }
        String label = ((TextView) item.findViewById(R.id.tv_item_tittle)).getText().toString();
        AppHarness.clickView(heart);
        AppHarness.idleUntil(() -> com.belvovex.app.manager.wishlist.WishListManager.getInstance().getWishListSize() == 1, 10000);

        drawerRow(home, R.id.rlMyWishlist);
        AppHarness.idleUntil(() -> AppHarness.findText(home.getWindow().getDecorView(), label) != null, 10000);
        assertNotNull(label + " not in the wishlist", AppHarness.findText(home.getWindow().getDecorView(), label));
    }

    static android.view.View firstHeart(Activity activity) {
        for (android.view.View v : AppHarness.all(activity.getWindow().getDecorView())) {
            if (v.getId() == R.id.ib_add_to_wishlist && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    // ---- steps a user takes ----

    /** From home: the drawer's "log in" line, the login form, then the home the app opens after login. */
    static Activity logIn(Activity home, String email, String password) {
        AppHarness.click(home, R.id.txtEmailId);
        submitLogin(home, email, password);
        Activity next = AppHarness.startNext(home, 10000);
        assertNotNull("no screen after login", next);
        return next;
    }

    /** Opens the side menu, as a swipe or the menu button does. */
    static void openDrawer(Activity home) {
        ((androidx.drawerlayout.widget.DrawerLayout) AppHarness.view(home, R.id.drawerLayout)).openDrawer(android.view.Gravity.START, false);
        AppHarness.idle();
    }

    /** Scrolls the drawer's list to its end (the footer rows) and taps the row with that id. */
    static void drawerRow(Activity home, int id) {
        openDrawer(home);
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) AppHarness.view(home, R.id.leftDrawerParentView);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppHarness.idleUntil(() -> list.findViewById(id) != null, 3000);
        AppHarness.clickView(list.findViewById(id));
    }

    static void fillRegistration(Activity activity, String first, String last, String email, String password) {
        ShadowDialog.reset();
        ((TextView) AppHarness.view(activity, R.id.first_name)).setText(first);
        ((TextView) AppHarness.view(activity, R.id.last_name)).setText(last);
        ((TextView) AppHarness.view(activity, R.id.email_address)).setText(email);
        ((TextView) AppHarness.view(activity, R.id.password)).setText(password);
        AppHarness.click(activity, R.id.btn_register);
        AppHarness.idleUntil(() -> ShadowDialog.getLatestDialog() != null || shadowOf(activity).peekNextStartedActivity() != null, 10000);
    }

    static void askForReset(Activity activity, String email) {
        ShadowDialog.reset();
        ShadowToast.reset();
        ((TextView) AppHarness.view(activity, R.id.et_email)).setText(email);
        AppHarness.click(activity, R.id.btn_send_instruction);
        AppHarness.idleUntil(() -> ShadowDialog.getLatestDialog() != null || ShadowToast.getLatestToast() != null, 10000);
    }

    static String streetOfRow(androidx.recyclerview.widget.RecyclerView list, int row) {
        android.view.View child = list.getChildAt(row);
        return child == null ? null : ((TextView) child.findViewById(R.id.person_address)).getText().toString().split("\n")[0].split(",")[0];
    }

    /** Taps "yes" on the confirmation dialog on screen. */
    static void confirm() {
        AppHarness.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 3000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppHarness.clickView(dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
    }

    static void submitLogin(Activity activity, String email, String password) {
        ShadowDialog.reset();
        ((TextView) AppHarness.view(activity, R.id.et_username)).setText(email);
        ((TextView) AppHarness.view(activity, R.id.et_password)).setText(password);
        AppHarness.click(activity, R.id.btn_login);
        AppHarness.idleUntil(() -> ShadowDialog.getLatestDialog() != null || shadowOf(activity).peekNextStartedActivity() != null, 10000);
    }

    static String text(Activity activity, int id) {
        return ((TextView) AppHarness.view(activity, id)).getText().toString();
    }

    /** The message of the dialog on screen; closes it. */
    static String dialogMessage(Activity activity) {
        AppHarness.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.dismiss();
        AppHarness.idle();
        return message;
    }
}
