package com.belvovex.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.app.AppHarness;
import com.belvovex.app.R;
import com.belvovex.app.activity.HomeActivity;
import com.belvovex.app.fragment.address.SelectShipmentFragment;
import com.belvovex.app.fragment.orders.OrderDetailFragment;
import com.belvovex.app.fragment.paymentoption.MobileNumberVerificationDialog;
import com.belvovex.app.fragment.paymentoption.SavedCCDialog;
import com.belvovex.app.fragment.paymentoption.ThankYouFragment;
import com.belvovex.app.fragment.paymentoption.paymentBrowser.CashUWebView;
import com.belvovex.app.fragment.paymentoption.paymentBrowser.CreditCardWebView;
import com.belvovex.app.fragment.paymentoption.paymentBrowser.PayEasyWebView;
import com.belvovex.app.fragment.paymentoption.paymentBrowser.PayPalWebView;
import com.belvovex.app.fragment.vip.VipPageFragment;
import com.belvovex.businesslayer.module.CartDbModule;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import apistandin.Phones;

/** Choose a payment method, cash on delivery (with phone verification), card (saved card, instalments), the web gateways (PayPal, CashU, PayEasy) and their return, wallet, Qitaf, ValU, the thank-you page. */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {

    @After
    public void settle() {
        AppHarness.settle();
    }

    private static final String EMAIL = "payer@example.com";
    private static final String PASSWORD = "payer1234";

    @Test
    public void cashOnDeliveryPlacesTheOrderAndTheThankYouPageOpensIt() {
        FragmentActivity checkout = toPaymentOptions(AppHarness.launchToHome(), 1);
        assertTrue(methods(checkout).containsAll(java.util.Arrays.asList("Credit / Debit Card", "Cash on Delivery", "Wallet", "PayPal")));

        pick(checkout, "Cash on Delivery");
        String toPay = text(checkout, R.id.grand_total_tv);
        AppHarness.click(checkout, R.id.btn_confirm_order);
        ThankYouFragment thanks = thankYou(checkout);
        String orderId = text(thanks.getView(), R.id.order_id);
        assertTrue(orderId, orderId.matches("\\d+"));
        assertEquals(toPay, text(thanks.getView(), R.id.amount));
        assertEquals(0, CartDbModule.newInstance().getCartItemList().size());

        AppHarness.clickView(thanks.getView().findViewById(R.id.relThankuTrackOrder));
        assertTrue(AppHarness.idleUntil(() -> AppHarness.findFragment(checkout, OrderDetailFragment.class) != null
                && AppHarness.texts(checkout.getWindow().getDecorView()).toString().contains(orderId), 10000));
    }

    @Test
    public void aCardCashOnDeliveryAndPayPalChargeWhatTheOrderSummaryShowedForExpressToASecondAddress() throws Exception {
        // a card: the summary's total
        FragmentActivity checkout = orderSummary(logIn(AppHarness.launchToHome(), EMAIL, PASSWORD), 1);
        String summary = expressToTheSecondAddress(checkout, true);
        toPayment(checkout);
        pick(checkout, "Credit / Debit Card");
        ((TextView) AppHarness.view(checkout, R.id.edt_card_no)).setText("5555555555554444");
        nameCodeAndExpiry(checkout, "Sami Karim");
        AppHarness.click(checkout, R.id.btnPay);
        ThankYouFragment thanks = thankYou(checkout);
        assertEquals(summary, text(thanks.getView(), R.id.amount));
        String detail = orderDetail(checkout, thanks);
        assertTrue(detail, detail.contains(summary) && detail.contains("35.00 AED") && detail.contains("Abu Dhabi") && detail.contains("1 day"));

        // cash on delivery: the summary's total and the method's fee
        checkout = orderSummary(AppHarness.toHome(AppHarness.launch(AppHarness.launcherIntent())), 1);
        summary = expressToTheSecondAddress(checkout, false);
        toPayment(checkout);
        pick(checkout, "Cash on Delivery");
        String toPay = text(checkout, R.id.grand_total_tv);
        assertEquals(amount(summary) + 10, amount(toPay), 0.001);
        AppHarness.click(checkout, R.id.btn_confirm_order);
        thanks = thankYou(checkout);
        assertEquals(toPay, text(thanks.getView(), R.id.amount));
        detail = orderDetail(checkout, thanks);
        assertTrue(detail, detail.contains(toPay) && detail.contains("35.00 AED") && detail.contains("Abu Dhabi") && detail.contains("Cash on Delivery(10.00 AED)"));

        // PayPal: its gateway is asked for the summary's total
        FragmentActivity paypal = orderSummary(AppHarness.toHome(AppHarness.launch(AppHarness.launcherIntent())), 1);
        String paypalSummary = expressToTheSecondAddress(paypal, false);
        toPayment(paypal);
        pick(paypal, "PayPal");
        assertTrue(AppHarness.idleUntil(() -> AppHarness.findFragment(paypal, PayPalWebView.class) != null, 10000));
        WebView page = (WebView) AppHarness.all(AppHarness.findFragment(paypal, PayPalWebView.class).getView()).stream()
                .filter(v -> v instanceof WebView).findFirst().get();
        android.net.Uri loaded = android.net.Uri.parse(Shadows.shadowOf(page).getLastLoadedUrl());
        assertEquals(Math.round(amount(paypalSummary) * 100), Long.parseLong(loaded.getQueryParameter("amount")));
        navigate(page, loaded.getQueryParameter("ACCEPTURL"));
        detail = orderDetail(paypal, thankYou(paypal));
        assertTrue(detail, detail.contains(paypalSummary) && detail.contains("35.00 AED") && detail.contains("Abu Dhabi") && detail.contains("PayPal"));
    }

    @Test
    public void cashOnDeliveryVerifiesAnUnverifiedPhoneRefusingAWrongCode() {
        FragmentActivity checkout = toPaymentOptions(AppHarness.launchToHomeIn("Egypt"), "tarek.eg@example.com", "tarek1234", 1);
        pick(checkout, "Cash on Delivery");
        AppHarness.click(checkout, R.id.btn_confirm_order);
        assertTrue(AppHarness.idleUntil(() -> AppHarness.findFragment(checkout, MobileNumberVerificationDialog.class) != null, 5000));
        View verify = AppHarness.findFragment(checkout, MobileNumberVerificationDialog.class).getView();
        String before = String.valueOf(Phones.lastMessage("201023456789"));
        AppHarness.clickView(verify.findViewById(R.id.MobileVerification_SendVerificationSMS_TextView));
        assertTrue(AppHarness.idleUntil(() -> !before.equals(String.valueOf(Phones.lastMessage("201023456789"))), 10000));
        String code = Phones.lastMessage("201023456789").replaceAll("\\D", "");
        // the app has the send's answer once it shows the boxes for the code
        assertTrue(AppHarness.idleUntil(() -> verify.findViewById(R.id.MobileVerification_VerifyCode_RelativeLayout).isShown(), 10000));

        typePins(verify, code.equals("0000") ? "1111" : "0000");
        assertTrue(AppHarness.idleUntil(() -> "The code you entered is not correct.".equals(text(verify, R.id.MobileVerification_Error_TextView)), 10000));
        typePins(verify, code);
        assertTrue(text(thankYou(checkout).getView(), R.id.order_id).matches("\\d+"));
    }

    @Test
    public void walletPaysACartItsBalanceCovers() {
        // a customer whose balance covers any one product of home, whichever is added first
        FragmentActivity checkout = toPaymentOptions(AppHarness.launchToHome(), "saver@example.com", "saver1234", 1);
        pick(checkout, "Wallet");
        AppHarness.click(checkout, R.id.btn_pay_secure);
        assertTrue(text(thankYou(checkout).getView(), R.id.order_id).matches("\\d+"));
    }

    @Test
    public void aWalletShortOfTheTotalIsRefusedAndCashOnDeliveryTakesOver() {
        FragmentActivity checkout = toPaymentOptions(AppHarness.launchToHome(), 2);
        pick(checkout, "Wallet");
        ShadowDialog.reset();
        AppHarness.click(checkout, R.id.btn_pay_secure);
        assertEquals("Your wallet balance is not enough for this order.", dialogMessage());

        checkout.onBackPressed();
        AppHarness.idle();
        pick(checkout, "Cash on Delivery");
        AppHarness.click(checkout, R.id.btn_confirm_order);
        assertTrue(text(thankYou(checkout).getView(), R.id.order_id).matches("\\d+"));
    }

    @Test
    public void qitafRefusesAWrongCodeAndPaysWithTheTextedOne() {
        FragmentActivity checkout = toPaymentOptions(AppHarness.launchToHomeIn("Saudi Arabia"), "omar.sa@example.com", "omar1234", 1);
        pick(checkout, "Qitaf Points");
        ((TextView) AppHarness.view(checkout, R.id.et_mobileNumber)).setText("501234567");
        ShadowDialog.reset();
        AppHarness.click(checkout, R.id.btn_resend_otp);
        assertEquals("A code was sent to 0501234567.", dialogMessage());
        String code = Phones.lastMessage("966501234567").replaceAll("\\D", "");

        ((TextView) AppHarness.view(checkout, R.id.et_otp)).setText(code.equals("0000") ? "1111" : "0000");
        AppHarness.click(checkout, R.id.btn_send_verification_code);
        assertEquals("The code you entered is not correct.", dialogMessage());

        ((TextView) AppHarness.view(checkout, R.id.et_otp)).setText(code);
        AppHarness.click(checkout, R.id.btn_send_verification_code);
        assertTrue(text(thankYou(checkout).getView(), R.id.order_id).matches("\\d+"));
    }

    @Test
    public void valuRefusesAWrongCodeAndPaysOnAPlanWithTheTextedOne() {
        // a phone and two earphones: their "10% off when you buy 2 or more" comes off the cart, the summary and what is charged (34,296.67 − 525.62 EGP)
        Activity home = logIn(AppHarness.launchToHomeIn("Egypt"), "mona.eg@example.com", "mona1234");
        addFromHome(home, "Orbit Pro Phone");
        VipPageFragment buds = ProductJobsTest.openProduct((HomeActivity) home, "orbit buds", "Orbit Buds Wireless Earphones");
        AppHarness.settle();
        int added = CartDbModule.newInstance().getCartItemList().size();
        AppHarness.clickView(buds.getView().findViewById(R.id.btnVipAddToCart));
        assertTrue(AppHarness.idleUntil(() -> CartDbModule.newInstance().getCartItemList().size() > added, 10000));
        FragmentActivity checkout = cart(home, 0);
        AppHarness.settle(); // the cart's lines are in
        RecyclerView lines = checkout.findViewById(R.id.cartRecyclerView);
        AppHarness.clickView(lines.findContainingItemView(AppHarness.scrollToText(lines, "Orbit Buds Wireless Earphones")).findViewById(R.id.add_qty));
        assertTrue(AppHarness.idleUntil(() -> "33,771.05 EGP".equals(text(checkout, R.id.total_price)), 10000));
        checkOut(checkout);
        assertEquals("33,771.05 EGP", text(checkout, R.id.tvGrandTotal));
        toPayment(checkout);
        String before = String.valueOf(Phones.lastMessage("201012345678"));
        pick(checkout, "ValU Installments");
        assertTrue(AppHarness.idleUntil(() -> !before.equals(String.valueOf(Phones.lastMessage("201012345678"))), 10000));
        String code = Phones.lastMessage("201012345678").replaceAll("\\D", "");
        ShadowDialog.reset();
        typePins(checkout.getWindow().getDecorView(), code.substring(0, 5) + (code.endsWith("0") ? "1" : "0"));
        assertEquals("The code you entered is not correct.", dialogMessage());

        String wrong = Phones.lastMessage("201012345678");
        AppHarness.click(checkout, R.id.otpResend);
        assertTrue(AppHarness.idleUntil(() -> Phones.lastMessage("201012345678") != wrong, 10000));
        typePins(checkout.getWindow().getDecorView(), Phones.lastMessage("201012345678").replaceAll("\\D", ""));
        assertTrue(AppHarness.idleUntil(() -> shown(checkout, R.id.afterOTP), 10000));
        // the 12-month plan, chosen by touching its words
        AppHarness.clickView(AppHarness.scrollToText((RecyclerView) AppHarness.view(checkout, R.id.recycler_view_installment), "12 months"));
        assertEquals("(3,039.39 EGP x 12 months)", text(checkout, R.id.installmentPrice)); // 33,771.05 EGP and 8% over 12 months
        AppHarness.click(checkout, R.id.checkbox_tnc_valu);
        AppHarness.click(checkout, R.id.btnPlaceOrder);
        String detail = orderDetail(checkout, thankYou(checkout));
        assertTrue(detail, detail.contains("33,771.05 EGP"));
    }

    @Test
    public void cardFormRefusesAShortNumberAndTheCardPaysTheOrder() {
        // a customer that no payment test follows: the card saved here stays on file; the wallet's 152 AED pay part of the order
        FragmentActivity checkout = toPaymentOptions(AppHarness.launchToHome(), "rami@example.com", "rami1234", 1);
        String whole = text(checkout, R.id.order_total_tv);
        pick(checkout, "Credit / Debit Card");
        ((TextView) AppHarness.view(checkout, R.id.edt_card_no)).setText("41111");
        nameCodeAndExpiry(checkout, "Rami Aziz");
        AppHarness.click(checkout, R.id.btnPay);
        assertEquals(checkout.getString(R.string.error_msg_card_no),
                String.valueOf(((TextInputLayout) AppHarness.view(checkout, R.id.cardno_til)).getError()));

        // an expired month is refused, and still once the picker is opened again and cancelled
        ((TextView) AppHarness.view(checkout, R.id.edt_card_no)).setText("4111111111111111");
        AppHarness.click(checkout, R.id.edt_expiry);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getDatePicker().updateDate(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 1, 4, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.click(checkout, R.id.btnPay);
        assertEquals(checkout.getString(R.string.error_expiry), String.valueOf(((TextView) AppHarness.view(checkout, R.id.edt_expiry)).getError()));
        AppHarness.click(checkout, R.id.edt_expiry);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHarness.click(checkout, R.id.btnPay);
        AppHarness.settle();
        assertNull("the expired card went on to pay", AppHarness.findFragment(checkout, CreditCardWebView.class));
        nameCodeAndExpiry(checkout, "Rami Aziz");

        // "Save this card" ticked: the next payment offers the card on file
        ((TextView) AppHarness.view(checkout, R.id.edt_card_no)).setText("4111111111111111");
        AppHarness.click(checkout, R.id.id_useridview_switch);
        AppHarness.click(checkout, R.id.btnPay);
        assertTrue(text(thankYou(checkout).getView(), R.id.order_id).matches("\\d+"));
        String detail = orderDetail(checkout, thankYou(checkout));
        FragmentActivity next = checkout(AppHarness.toHome(AppHarness.launch(AppHarness.launcherIntent())), 1);
        assertEquals("****1111", text(next, R.id.lastFourDigit));
        // the card paid the rest: the order at its whole total, the wallet then empty (the next payment shows no part of it)
        assertTrue(detail, detail.contains(whole) && !shown(next, R.id.partial_payment_parent_layout));
    }

    @Test
    public void aCardOfAnInstalmentBankPaysOnTheChosenPlan() {
        FragmentActivity checkout = toPaymentOptions(AppHarness.launchToHomeIn("Saudi Arabia"), "salem.sa@example.com", "salem1234", 1);
        pick(checkout, "Credit / Debit Card");
        TextView number = (TextView) AppHarness.view(checkout, R.id.edt_card_no);
        for (char digit : "411111".toCharArray()) {
            number.append(String.valueOf(digit));
        }
        assertTrue(AppHarness.idleUntil(() -> checkout.findViewById(R.id.recyclerview_installment) != null
                && AppHarness.scrollToText((RecyclerView) checkout.findViewById(R.id.recyclerview_installment), "12 months") != null, 10000));
        View plan = (View) AppHarness.findText(AppHarness.view(checkout, R.id.recyclerview_installment), "12 months").getParent();
        AppHarness.clickView(plan.findViewById(R.id.rlv_installment_unit));
        assertTrue(AppHarness.idleUntil(() -> shown(checkout, R.id.installmentPrice) && text(checkout, R.id.installmentPrice).contains("12"), 10000));

        number.append("1111111111");
        nameCodeAndExpiry(checkout, "Salem Qahtani");
        AppHarness.click(checkout, R.id.btnPay);
        assertTrue(text(thankYou(checkout).getView(), R.id.order_id).matches("\\d+"));
    }

    /** Fills the card form's name, security code and an expiry three years on, through its date picker. */
    private static void nameCodeAndExpiry(FragmentActivity checkout, String name) {
        ((TextView) AppHarness.view(checkout, R.id.edt_name_on_card)).setText(name);
        ((TextView) AppHarness.view(checkout, R.id.edt_cvv)).setText("123");
        AppHarness.click(checkout, R.id.edt_expiry);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getDatePicker().updateDate(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 3, 4, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.idle();
    }

    @Test
    public void theSavedCardPaysWithItsSecurityCode() {
        // the laptop ships from abroad: the customs fees are to be accepted
        Activity home = logIn(AppHarness.launchToHome(), "cardholder@example.com", "card1234");
        addFromHome(home, "Nuvo Book 14 Laptop");
        FragmentActivity summary = orderSummary(home, 0);
        String fee = text(summary, R.id.tvTotalIfd);
        FragmentActivity checkout = toPayment(summary);
        assertEquals("****4444", text(checkout, R.id.lastFourDigit));
        AppHarness.click(checkout, R.id.savedCCCard);
        assertTrue(AppHarness.idleUntil(() -> AppHarness.findFragment(checkout, SavedCCDialog.class) != null, 5000));
        View dialog = AppHarness.findFragment(checkout, SavedCCDialog.class).getView();
        assertTrue(text(dialog, R.id.tvPayExtra).contains(fee));
        View box = dialog.findViewById(R.id.chkPayExtra);
        // fees accepted, two digits of three: Pay is offered only disabled
        AppHarness.clickView(box);
        ((TextView) dialog.findViewById(R.id.cvv1)).setText("7");
        ((TextView) dialog.findViewById(R.id.cvv2)).setText("7");
        AppHarness.idle();
        assertTrue(!dialog.findViewById(R.id.btn_pay).isShown() && dialog.findViewById(R.id.disableButton).isShown());
        // the whole code, fees not accepted: still disabled
        AppHarness.clickView(box);
        ((TextView) dialog.findViewById(R.id.cvv3)).setText("7");
        AppHarness.idle();
        assertTrue(!dialog.findViewById(R.id.btn_pay).isShown() && dialog.findViewById(R.id.disableButton).isShown());
        AppHarness.clickView(box);
        AppHarness.clickView(dialog.findViewById(R.id.btn_pay));
        assertTrue(text(thankYou(checkout).getView(), R.id.order_id).matches("\\d+"));
    }

    @Test
    public void payPalOpensItsGatewayPageAndItsReturnEndsOnTheThankYouPage() throws Exception {
        FragmentActivity checkout = toPaymentOptions(AppHarness.launchToHome(), 1);
        pick(checkout, "PayPal");
        assertTrue(AppHarness.idleUntil(() -> AppHarness.findFragment(checkout, PayPalWebView.class) != null, 10000));
        WebView page = (WebView) AppHarness.all(AppHarness.findFragment(checkout, PayPalWebView.class).getView()).stream()
                .filter(v -> v instanceof WebView).findFirst().get();
        String loaded = Shadows.shadowOf(page).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("https://paypal.gateway.example/pay?") && loaded.contains("ACCEPTURL="));

        // The gateway (an outside host) goes on to another of its pages: the shop's session stays with the shop.
        Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://paypal.gateway.example/approve");
        assertFalse("the gateway got the shop's session", String.valueOf(Shadows.shadowOf(page).getLastAdditionalHttpHeaders()).contains("PHPSESSID"));

        // It approves and sends the browser to its ACCEPTURL, at the shop, which gets the session.
        String accept = android.net.Uri.parse(loaded).getQueryParameter("ACCEPTURL");
        navigate(page, accept);
        assertTrue("the shop did not get its session", String.valueOf(Shadows.shadowOf(page).getLastAdditionalHttpHeaders()).contains("PHPSESSID"));
        assertTrue(text(thankYou(checkout).getView(), R.id.order_id).matches("\\d+"));
    }

    @Test
    @Config(shadows = PostingWebView.class)
    public void cashUAndPayEasyPostToTheirGatewayAndTheirReturnEndsOnTheThankYouPage() throws Exception {
        FragmentActivity checkout = toPaymentOptions(AppHarness.launchToHomeIn("Egypt"), "hany.eg@example.com", "hany1234", 1);
        assertTrue(methods(checkout).containsAll(java.util.Arrays.asList("CashU", "Bank card (MIGS)", "PayEasy")));

        // CashU: the app fetches the gateway's return itself and shows the page it gets, which links back to the app.
        // The wallet's 152 AED pay part of the order: CashU is asked the rest shown.
        String rest = text(checkout, R.id.total_amount_payble_tv);
        String whole = text(checkout, R.id.order_total_tv);
        pick(checkout, "CashU");
        WebView cashU = gatewayPage(checkout, CashUWebView.class);
        navigate(cashU, postedReturn(cashU, "cashu_registeredusers.gateway.example"));
        String asked = android.net.Uri.parse("?" + ((PostingWebView) org.robolectric.shadow.api.Shadow.extract(cashU)).postedForm).getQueryParameter("amount");
        assertTrue(AppHarness.idleUntil(() -> Shadows.shadowOf(cashU).getLastLoadDataWithBaseURL() != null, 10000));
        pageFinished(cashU, "about:blank", Shadows.shadowOf(cashU).getLastLoadDataWithBaseURL().data);
        assertTrue(text(thankYou(checkout).getView(), R.id.order_id).matches("\\d+"));
        String detail = orderDetail(checkout, thankYou(checkout));

        // PayEasy: its return page, shown in the browser, holds the order.
        FragmentActivity again = checkout(AppHarness.toHome(AppHarness.launch(AppHarness.launcherIntent())), 1);
        // the order at its whole total, the wallet then empty (this payment shows no part of it)
        assertTrue(asked + " " + detail, Math.round(amount(rest) * 100) == Long.parseLong(asked) && detail.contains(whole) && !shown(again, R.id.partial_payment_parent_layout));
        pick(again, "PayEasy");
        WebView payEasy = gatewayPage(again, PayEasyWebView.class);
        String accept = postedReturn(payEasy, "payeasy.gateway.example");
        pageFinished(payEasy, accept, navigate(payEasy, accept));
        assertTrue(text(thankYou(again).getView(), R.id.order_id).matches("\\d+"));
    }

    @Test
    @Config(shadows = PostingWebView.class)
    public void aCancelAtKnetShowsWhyAndASecondTryPays() throws Exception {
        // FLAT25's 25 AED come off in dinars
        FragmentActivity checkout = orderSummary(logIn(AppHarness.launchToHomeIn("Kuwait"), "fahad.kw@example.com", "fahad1234"), 1);
        CartJobsTest.enterCoupon(checkout, "FLAT25");
        assertTrue(AppHarness.idleUntil(() -> shown(checkout, R.id.tvTotalDiscount), 5000));
        assertEquals("2.090 KWD", text(checkout, R.id.tvTotalDiscount));
        String summary = text(checkout, R.id.tvGrandTotal);
        toPayment(checkout);
        pick(checkout, "KNET");
        WebView knet = gatewayPage(checkout, CashUWebView.class);
        postedReturn(knet, "knet.gateway.example");
        ShadowDialog.reset();
        navigate(knet, android.net.Uri.parse("?" + ((PostingWebView) org.robolectric.shadow.api.Shadow.extract(knet)).postedForm).getQueryParameter("CANCELURL"));
        assertTrue(AppHarness.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
        android.app.AlertDialog failed = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You cancelled the payment. Nothing was charged.", ((TextView) failed.findViewById(android.R.id.message)).getText().toString());
        AppHarness.clickView(failed.getButton(DialogInterface.BUTTON_POSITIVE));

        // its OK leads back to the payment methods, where KNET pays
        assertTrue(AppHarness.idleUntil(() -> AppHarness.findFragment(checkout, CashUWebView.class) == null, 5000));
        pick(checkout, "KNET");
        WebView again = gatewayPage(checkout, CashUWebView.class);
        navigate(again, postedReturn(again, "knet.gateway.example"));
        assertTrue(AppHarness.idleUntil(() -> Shadows.shadowOf(again).getLastLoadDataWithBaseURL() != null, 10000));
        pageFinished(again, "about:blank", Shadows.shadowOf(again).getLastLoadDataWithBaseURL().data);
        assertTrue(text(thankYou(checkout).getView(), R.id.order_id).matches("\\d+"));
        assertEquals(summary, text(thankYou(checkout).getView(), R.id.amount));

        // the order used the coupon up: the next order summary has none
        FragmentActivity next = orderSummary(AppHarness.toHome(AppHarness.launch(AppHarness.launcherIntent())), 1);
        assertEquals(next.getString(R.string.have_coupon), text(next, R.id.tvCouponeCode));
    }

    // ---- steps a user takes ----

    /**
     * What the WebView's engine does on a navigation: asks the page's client; a URL the client
     * loads itself is fetched (with the headers it gave) and a redirect is followed the same way.
     * Returns the page it ends on (null if the client took the URL over).
     */
    private static String navigate(WebView page, String url) throws java.io.IOException {
        android.webkit.WebViewClient client = Shadows.shadowOf(page).getWebViewClient();
        String body = null;
        while (url != null && client.shouldOverrideUrlLoading(page, url) && url.equals(Shadows.shadowOf(page).getLastLoadedUrl())) {
            java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            connection.setInstanceFollowRedirects(false);
            Shadows.shadowOf(page).getLastAdditionalHttpHeaders().forEach(connection::setRequestProperty);
            if (connection.getResponseCode() / 100 == 3) {
                url = connection.getHeaderField("Location");
            } else {
                try (java.util.Scanner in = new java.util.Scanner(connection.getInputStream(), "UTF-8")) {
                    body = in.useDelimiter("\\A").hasNext() ? in.next() : "";
                }
                url = null;
            }
            connection.disconnect();
        }
        AppHarness.idle();
        return body;
    }

    /**
     * The engine has shown a page (text, as the stand-in answers): tells the client, and runs the
     * script the client then loads, which hands the page's inner HTML to the "jsinterface" bridge.
     */
    private static void pageFinished(WebView page, String url, String text) throws ReflectiveOperationException {
        Shadows.shadowOf(page).getWebViewClient().onPageFinished(page, url);
        if (String.valueOf(Shadows.shadowOf(page).getLastLoadedUrl()).startsWith("javascript:window.jsinterface.callback(")) {
            String html = "<head></head><body>" + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</body>";
            Object bridge = Shadows.shadowOf(page).getJavascriptInterface("jsinterface");
            bridge.getClass().getMethod("callback", String.class).invoke(bridge, html);
        }
        AppHarness.idle();
    }

    /** The engine's side of a form post: keeps the address and the form posted to it. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        String postedUrl;
        String postedForm;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedForm = new String(postData, java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** The web page the gateway screen of that class shows. */
    private static WebView gatewayPage(FragmentActivity checkout, Class<? extends Fragment> screen) {
        assertTrue(AppHarness.idleUntil(() -> AppHarness.findFragment(checkout, screen) != null, 10000));
        return (WebView) AppHarness.all(AppHarness.findFragment(checkout, screen).getView()).stream()
                .filter(v -> v instanceof WebView).findFirst().get();
    }

    /** The gateway's return address in the form posted to its page (the gateway at that host). */
    private static String postedReturn(WebView page, String gatewayHost) {
        PostingWebView engine = (PostingWebView) org.robolectric.shadow.api.Shadow.extract(page);
        assertTrue(String.valueOf(engine.postedUrl), String.valueOf(engine.postedUrl).startsWith("https://" + gatewayHost + "/pay"));
        return android.net.Uri.parse("?" + engine.postedForm).getQueryParameter("ACCEPTURL");
    }

    /**
     * From home: logs in with the demo customer, adds that many products from the home page to the
     * cart, opens the cart, checks out and goes on from the order summary to the payment methods.
     */
    private static FragmentActivity toPaymentOptions(Activity start, int products) {
        return toPaymentOptions(start, EMAIL, PASSWORD, products);
    }

    private static FragmentActivity toPaymentOptions(Activity start, String email, String password, int products) {
        return checkout(logIn(start, email, password), products);
    }

    private static Activity logIn(Activity start, String email, String password) {
        AccountJobsTest.openLogIn(start);
        ((TextView) AppHarness.view(start, R.id.et_username)).setText(email);
        ((TextView) AppHarness.view(start, R.id.et_password)).setText(password);
        AppHarness.click(start, R.id.btn_login);
        Activity home = AppHarness.startNext(start, 10000);
        assertNotNull("not logged in", home);
        return home;
    }

    /**
     * On the order summary: "change" the address, add a new one there the first time (in Abu
     * Dhabi, without a street, which the UAE's address rules leave optional; its phone verified as
     * the app asks), pick it, choose Express for each shipment and return the summary's total.
     */
    private static String expressToTheSecondAddress(FragmentActivity checkout, boolean add) {
        AppHarness.click(checkout, R.id.tvChangeAddress);
        assertTrue(AppHarness.idleUntil(() -> AppHarness.findFragment(checkout, SelectShipmentFragment.class) != null, 5000));
        RecyclerView list = AppHarness.findFragment(checkout, SelectShipmentFragment.class).getView().findViewById(R.id.addressbookview);
        AppHarness.idleUntil(() -> list.getAdapter() != null && list.getChildCount() >= 1, 10000);
        if (add) {
            AppHarness.click(checkout, R.id.ib_add_address);
            android.widget.AutoCompleteTextView city = (android.widget.AutoCompleteTextView) AppHarness.view(checkout, R.id.city_spinner_autocomplete);
            AppHarness.idleUntil(() -> city.getAdapter() != null && city.getAdapter().getCount() > 0, 10000);
            ((TextView) AppHarness.view(checkout, R.id.etFirstName)).setText("Sami");
            ((TextView) AppHarness.view(checkout, R.id.etSecondName)).setText("Karim");
            ((TextView) AppHarness.view(checkout, R.id.etBuildingName)).setText("Tower 21");
            ((TextView) AppHarness.view(checkout, R.id.etMobileNumber)).setText("502223344");
            ((android.widget.Spinner) AppHarness.view(checkout, R.id.location_spinner)).setSelection(1);
            AccountJobsTest.pickCity(city, "Abu Dhabi");
            AppHarness.click(checkout, R.id.btn_actionbutton);
            assertTrue(AppHarness.drawUntil(checkout, () -> AccountJobsTest.addressForm(checkout) == null, 10000));
            // saved, the app asks to verify its phone
            assertTrue(AppHarness.idleUntil(() -> AppHarness.findFragment(checkout, MobileNumberVerificationDialog.class) != null, 5000));
            View verify = AppHarness.findFragment(checkout, MobileNumberVerificationDialog.class).getView();
            AppHarness.clickView(verify.findViewById(R.id.MobileVerification_SendVerificationSMS_TextView));
            assertTrue(AppHarness.idleUntil(() -> verify.findViewById(R.id.MobileVerification_VerifyCode_RelativeLayout).isShown(), 10000));
            typePins(verify, Phones.lastMessage("971502223344").replaceAll("\\D", ""));
            assertTrue(AppHarness.idleUntil(() -> !verify.isShown(), 10000));
            AppHarness.settle(); // the address list reloads
        }
        assertTrue(AppHarness.drawUntil(checkout, () -> rowIn(list, "Abu Dhabi") != null && rowIn(list, "Abu Dhabi").isShown(), 10000));
        AppHarness.clickView(rowIn(list, "Abu Dhabi"));
        assertTrue(AppHarness.idleUntil(() -> shown(checkout, R.id.btnMakePayment) && AppHarness.texts(checkout.getWindow().getDecorView()).toString().contains("Abu Dhabi")
                && AppHarness.findText(checkout.getWindow().getDecorView(), "Express delivery") != null, 10000));
        // each shipment's Express radio (a pick rebuilds the shipments)
        for (android.widget.RadioButton express = expressRadio(checkout); express != null; express = expressRadio(checkout)) {
            express.performClick();
            AppHarness.idle();
        }
        AppHarness.idleUntil(() -> shown(checkout, R.id.btnMakePayment) && checkout.findViewById(R.id.btnMakePayment).hasOnClickListeners(), 10000);
        return text(checkout, R.id.tvGrandTotal);
    }

    /** A shipment's Express radio not picked yet. */
    private static android.widget.RadioButton expressRadio(Activity checkout) {
        for (View row : AppHarness.all(checkout.getWindow().getDecorView())) {
            if (row.getId() == R.id.tvShipmentServiceName && row.isShown() && ((TextView) row).getText().toString().startsWith("Express")) {
                android.widget.RadioButton radio = ((View) row.getParent().getParent()).findViewById(R.id.radioButtonShipmentType);
                if (!radio.isChecked()) {
                    return radio;
                }
            }
        }
        return null;
    }

    /** The address book row that names that city. */
    private static View rowIn(RecyclerView list, String city) {
        for (int at = 0; list.getAdapter() != null && at < list.getAdapter().getItemCount(); at++) {
            if (list.findViewHolderForAdapterPosition(at) == null) {
                list.scrollToPosition(at);
                AppHarness.idle();
            }
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(at);
            if (row != null && text(row.itemView, R.id.person_address).contains(city)) {
                return row.itemView;
            }
        }
        return null;
    }

    /** From the thank-you page to the order's detail: what it shows. */
    private static String orderDetail(FragmentActivity checkout, ThankYouFragment thanks) {
        String orderId = text(thanks.getView(), R.id.order_id);
        AppHarness.clickView(thanks.getView().findViewById(R.id.relThankuTrackOrder));
        assertTrue(AppHarness.idleUntil(() -> AppHarness.findFragment(checkout, OrderDetailFragment.class) != null
                && AppHarness.texts(checkout.getWindow().getDecorView()).toString().contains(orderId), 10000));
        return AppHarness.texts(AppHarness.findFragment(checkout, OrderDetailFragment.class).getView()).toString();
    }

    /** The number of a shown amount such as "1,234.50 AED". */
    private static double amount(String shown) {
        return Double.parseDouble(shown.replaceAll("[^0-9.]", ""));
    }

    /** From home (logged in): adds that many products to the cart, checks out and goes on to the payment methods. */
    private static FragmentActivity checkout(Activity home, int products) {
        return toPayment(orderSummary(home, products));
    }

    /** From home (logged in): adds that many products to the cart and checks out, to the order summary. */
    private static FragmentActivity orderSummary(Activity home, int products) {
        return checkOut(cart(home, products));
    }

    /** From home (logged in): adds that many products to the cart and opens the cart. */
    private static FragmentActivity cart(Activity home, int products) {
        List<String> added = new ArrayList<>();
        for (int i = 0; i < products; i++) {
            // the home page settled (its sections loaded), a button not added yet
            assertTrue(AppHarness.idleUntil(() -> scrollDown(home) && addButton(home, added) != null, 15000));
            AppHarness.settle();
            assertTrue(AppHarness.idleUntil(() -> addButton(home, added) != null, 5000));
            View button = addButton(home, added);
            added.add(productOf(button));
            int lines = CartDbModule.newInstance().getCartItemList().size();
            AppHarness.clickView(button);
            // the app keeps a line once the shop has taken the add
            assertTrue(AppHarness.idleUntil(() -> CartDbModule.newInstance().getCartItemList().size() > lines, 10000));
        }
        AppHarness.clickMenuItem(home, R.id.action_cart);
        FragmentActivity checkout = (FragmentActivity) AppHarness.startNext(home, 5000);
        AppHarness.idleUntil(() -> checkout.findViewById(R.id.btn_checkout) != null && checkout.findViewById(R.id.btn_checkout).isShown(), 5000);
        return checkout;
    }

    /** From the cart: checks out, to the order summary. */
    private static FragmentActivity checkOut(FragmentActivity checkout) {
        AppHarness.click(checkout, R.id.btn_checkout);
        AppHarness.idleUntil(() -> shown(checkout, R.id.btnMakePayment) && checkout.findViewById(R.id.btnMakePayment).hasOnClickListeners(), 10000);
        return checkout;
    }

    /** From home (logged in): adds the product of that name, scrolling down to it, to the cart. */
    private static void addFromHome(Activity home, String name) {
        java.util.function.Supplier<View> add = () -> AppHarness.all(home.getWindow().getDecorView()).stream()
                .filter(v -> v.getId() == R.id.ib_add_to_cart && v.isShown() && productOf(v).contains(name)).findFirst().orElse(null);
        assertTrue(AppHarness.idleUntil(() -> scrollDown(home) && add.get() != null, 15000));
        AppHarness.settle(); // the home list is built again as its requests come in
        assertTrue(AppHarness.idleUntil(() -> scrollDown(home) && add.get() != null, 10000));
        int lines = CartDbModule.newInstance().getCartItemList().size();
        AppHarness.clickView(add.get());
        assertTrue(AppHarness.idleUntil(() -> CartDbModule.newInstance().getCartItemList().size() > lines, 10000));
    }

    /** From the order summary on to the payment methods. */
    private static FragmentActivity toPayment(FragmentActivity checkout) {
        AppHarness.click(checkout, R.id.btnMakePayment);
        assertTrue("no payment methods", AppHarness.idleUntil(() -> {
            RecyclerView list = checkout.findViewById(R.id.container_payment);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        }, 10000));
        return checkout;
    }

    /** Types a code into the pin boxes, one digit each (emptying them first, last box first). */
    static void typePins(View root, String code) {
        int[] boxes = {R.id.edittext_field_1, R.id.edittext_field_2, R.id.edittext_field_3, R.id.edittext_field_4, R.id.edittext_field_5, R.id.edittext_field_6};
        for (int i = code.length() - 1; i >= 0; i--) {
            ((TextView) root.findViewById(boxes[i])).setText("");
        }
        for (int i = 0; i < code.length(); i++) {
            ((TextView) root.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        AppHarness.idle();
    }

    /** The names of the payment methods listed, scrolling through the list. */
    private static List<String> methods(FragmentActivity checkout) {
        RecyclerView list = checkout.findViewById(R.id.container_payment);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppHarness.idle();
            for (String text : AppHarness.texts(list)) {
                if (!names.contains(text)) {
                    names.add(text);
                }
            }
        }
        return names;
    }

    /** Taps the payment method with that name and waits for its screen. */
    private static void pick(FragmentActivity checkout, String name) {
        RecyclerView list = checkout.findViewById(R.id.container_payment);
        for (int i = 0; i < list.getAdapter().getItemCount() && AppHarness.findText(list, name) == null; i++) {
            list.scrollToPosition(i);
            AppHarness.idle();
        }
        Fragment before = top(checkout);
        AppHarness.clickText(list, name);
        AppHarness.idleUntil(() -> top(checkout) != before, 5000);
    }

    private static ThankYouFragment thankYou(FragmentActivity checkout) {
        assertTrue("no thank-you page", AppHarness.idleUntil(() -> AppHarness.findFragment(checkout, ThankYouFragment.class) != null, 10000));
        return AppHarness.findFragment(checkout, ThankYouFragment.class);
    }

    private static Fragment top(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }

    /** A shown add-to-cart button of a product not added yet. */
    private static View addButton(Activity activity, List<String> added) {
        for (View view : AppHarness.all(activity.getWindow().getDecorView())) {
            if (view.getId() == R.id.ib_add_to_cart && view.isShown() && view.isEnabled() && !added.contains(productOf(view))) {
                return view;
            }
        }
        return null;
    }

    private static String productOf(View view) {
        View item = view;
        while (item.getParent() instanceof View && !(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        return AppHarness.texts(item).toString();
    }

    private static boolean scrollDown(Activity activity) {
        for (View view : AppHarness.all(activity.getWindow().getDecorView())) {
            if (view instanceof RecyclerView && view.isShown() && view.canScrollVertically(1)) {
                ((RecyclerView) view).scrollBy(0, 300);
            }
        }
        return true;
    }

    private static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) AppHarness.view(activity, id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The message of the dialog that comes up; closes it. */
    private static String dialogMessage() {
        AppHarness.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.dismiss();
        AppHarness.idle();
        return message;
    }

    @Test
    public void aProductShippedFromAbroadShowsAndChargesItsImportFeeFromTheOrderSummaryToTheOrderDetail() throws Exception {
        // the laptop of home's "Picked for you" ships from abroad, the cookware set of "Offers for you" doesn't
        Activity home = logIn(AppHarness.launchToHome(), EMAIL, PASSWORD);
        addFromHome(home, "Nuvo Book 14 Laptop");
        addFromHome(home, "Luma Cookware Set 7 Pieces");

        // the order summary adds the fee row into its (free-shipping) total; its icon tells what the fee is
        FragmentActivity checkout = orderSummary(home, 0);
        assertTrue(shown(checkout, R.id.rlIfdLayout));
        String fee = text(checkout, R.id.tvTotalIfd);
        String summary = text(checkout, R.id.tvGrandTotal);
        assertEquals(amount(text(checkout, R.id.tvTotalPrice)) + amount(fee), amount(summary), 0.001);
        ShadowDialog.reset();
        AppHarness.click(checkout, R.id.ivIfd);
        String message = "Products shipped from abroad pay import fees";
        assertTrue(dialogMessage().startsWith(message));

        // the methods name the documents that customs ask for; cash on delivery shows the fee and charges it with the method's fee
        toPayment(checkout);
        assertTrue(text(checkout, R.id.tvReqiredDocMessage).contains("Driving licence"));
        pick(checkout, "Cash on Delivery");
        View cod = AppHarness.findFragment(checkout, com.belvovex.app.fragment.paymentoption.CodFragment.class).getView();
        assertEquals(fee, text(cod, R.id.tvTotalIfd));
        String toPay = text(cod, R.id.grand_total_tv);
        assertEquals(amount(summary) + 10, amount(toPay), 0.001);
        AppHarness.clickView(cod.findViewById(R.id.btn_confirm_order));
        ThankYouFragment thanks = thankYou(checkout);
        assertEquals(toPay, text(thanks.getView(), R.id.amount));
        assertTrue(thanks.getView().findViewById(R.id.docUploadMsg).isShown() && text(thanks.getView(), R.id.docUploadMsg).equals(checkout.getString(R.string.txt_ty_upload_doc_msg)));

        // the order detail: the shipment's fee and the total, the document asked for; its details add the order's fee, whose icon opens its page
        String detail = orderDetail(checkout, thanks);
        assertTrue(detail, detail.contains(toPay));
        View order = AppHarness.findFragment(checkout, OrderDetailFragment.class).getView();
        assertTrue(AppHarness.idleUntil(() -> AppHarness.texts(order).toString().contains(checkout.getString(R.string.order_missing_document)), 8000));
        AppHarness.settle(); // the rows are built again once the document types are in
        RecyclerView rows = order.findViewById(R.id.recyclerViewShipmentDetail);
        assertNotNull(AppHarness.scrollToText(rows, fee)); // the shipment's row, below the document's
        rows.scrollToPosition(0);
        AppHarness.idle();
        AppHarness.clickView(order.findViewById(R.id.textViewShowHide));
        assertEquals(fee, text(order, R.id.tvLandingFees));
        AppHarness.clickView(order.findViewById(R.id.rlIfdLayout).findViewById(R.id.ivIfd));
        assertTrue(AppHarness.idleUntil(() -> AppHarness.findFragment(checkout, com.belvovex.app.fragment.common.CMSWebViewPage.class) != null, 5000));
        WebView page = AppHarness.findFragment(checkout, com.belvovex.app.fragment.common.CMSWebViewPage.class).getView().findViewById(R.id.Page_WebView);
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(Shadows.shadowOf(page).getLastLoadedUrl()).openStream(), "UTF-8")) {
            assertTrue(in.useDelimiter("\\A").next().contains(message));
        }

        // the laptop cancelled ("Cancel this item"), the order detail drops its fee: the cookware set and cash on delivery's fee are left
        checkout.onBackPressed();
        OrderDetailFragment placed = OrderJobsTest.screen(checkout, OrderDetailFragment.class);
        AppHarness.clickView(OrderJobsTest.itemButton(placed, "Nuvo Book 14 Laptop", R.id.btnCancelOrder, checkout.getString(R.string.cancel_this_item)));
        View cancel = OrderJobsTest.screen(checkout, com.belvovex.app.fragment.orders.CancelAnItemFragment.class).getView();
        android.widget.Spinner reasons = cancel.findViewById(R.id.cancelReasonsSpinner);
        assertTrue(AppHarness.idleUntil(() -> reasons.getCount() == 5, 8000));
        OrderJobsTest.pick(reasons, "I changed my mind");
        AppHarness.clickView(cancel.findViewById(R.id.completeCancellation));
        OrderJobsTest.answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppHarness.idleUntil(() -> cancel.findViewById(R.id.successView).isShown(), 8000));
        AppHarness.clickView(cancel.findViewById(R.id.backToOrder));
        assertTrue(AppHarness.idleUntil(() -> AppHarness.findText(AppHarness.findFragment(checkout, OrderDetailFragment.class).getView(), "359.00 AED") != null, 8000));
        assertNull(AppHarness.scrollToText(AppHarness.findFragment(checkout, OrderDetailFragment.class).getView().findViewById(R.id.recyclerViewShipmentDetail), fee));
    }
}
