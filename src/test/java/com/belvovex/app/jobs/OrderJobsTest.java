/*
 * Robolectric tests that drive the order screens the way a user would, from sign-in through
 * listing, filtering, order detail, tracking, cancelling, returning, customs document uploads, ID
 * requests and product ratings. Each test calls signInToOrders, then moves between screens with
 * helpers that find the resumed fragment on top, scroll a RecyclerView row into view and poll with
 * idleUntil until an asynchronous response has been bound. Order data lives outside the activity
 * and can carry over from one test to the next, so some waits accept data an earlier test left
 * behind. The package-visible helpers screen, itemButton, pick and answerDialog can be reused by
 * other tests in the package.
 */
package com.belvovex.app.jobs;

import static com.belvovex.app.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovex.apimanager.response.trackorder.Orders;
import com.belvovex.app.R;
import com.belvovex.app.activity.CBTDocUploadService;
import com.belvovex.app.fragment.accounts.LoginFragment;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.kyc.KycFragment;
import com.belvovex.app.fragment.kyc.KycThankYouFragment;
import com.belvovex.app.fragment.orders.AllOrderFilterFragment;
import com.belvovex.app.fragment.orders.AllOrdersFragment;
import com.belvovex.app.fragment.orders.CancelAnItemFragment;
import com.belvovex.app.fragment.orders.ImageChooserFragment;
import com.belvovex.app.fragment.orders.OrderDetailFragment;
import com.belvovex.app.fragment.orders.RateYourExpThankYouFragment;
import com.belvovex.app.fragment.orders.RateYourExperienceFragment;
import com.belvovex.app.fragment.orders.SelfReturnFragment;
import com.belvovex.app.fragment.orders.TrackDetailWebFragment;
import com.belvovex.app.fragment.orders.YourReviewsListFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Each test starts at the launcher, signs the stand-in's demo customer in
 * through the drawer's "track my orders" and its login screen, and works on one of the demo
 * customer's orders (the stand-in seeds them: 30001004 not shipped, 30001003 delivered,
 * 30001002 a shipped customs order, 30001001 a delivered order of 200 days ago needing an ID).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    /**
     * Calls the harness's settle after every test, the same step several tests call mid-flow to
     * let pending reloads and row rebuilds finish before going on.
     */
    @After
    public void settle() {
        com.belvovex.app.AppHarness.settle();
    }

    @Test
    public void ordersListNewestFirstAndFilterByPeriod() {
        // Returns the activity that is showing a non-empty orders list, so the four seeded orders
        // are already loaded.
        FragmentActivity activity = signInToOrders();
        AllOrdersFragment orders = findFragment(activity, AllOrdersFragment.class);
        List<Orders> all = orders(orders);
        assertTrue(ids(all).containsAll(java.util.Arrays.asList(30001004L, 30001003L, 30001002L, 30001001L)));
        for (int i = 1; i < all.size(); i++) {
            // Adjacent timestamps are compared with compareTo, so equal times pass; for orders
            // placed in the sequence 30001001, 30001002, 30001003, 30001004, the list must read
            // 30001004 first and 30001001 last.
            assertTrue("newest first", all.get(i - 1).getOrder_timestamp().compareTo(all.get(i).getOrder_timestamp()) >= 0);
        }

        clickView(orders.getView().findViewById(R.id.orderFilterFloatingButton));
        AllOrderFilterFragment filter = screen(activity, AllOrderFilterFragment.class);
        findText(filter.getView(), "Last 3 months");
        // The filter label appears in more than one view, so only the view with the option id and
        // that exact text is tapped.
        for (View option : all(filter.getView())) {
            if (option.getId() == R.id.orderListFilterItem && "Last 3 months".contentEquals(((TextView) option).getText())) {
                clickView(option);
            }
        }
        clickView(filter.getView().findViewById(R.id.buttonOrderFilterApply));
        // Of the seeded orders, only 30001001 is older than three months (200 days), so after the
        // filter is applied the list must hold exactly one order fewer than before.
        assertTrue(idleUntil(() -> orders(orders).size() == all.size() - 1, 8000));
        assertFalse(ids(orders(orders)).contains(30001001L));
        // The applied period is also echoed on the list screen, not only inside the filter page.
        assertTrue(texts(orders.getView()).stream().anyMatch(t -> t.contains("Last 3 months")));
    }

    @Test
    public void orderDetailShowsUnitsAddressPaymentAndTracks() {
        FragmentActivity activity = signInToOrders();
        OrderDetailFragment detail = openOrder(activity, 30001003L);
        RecyclerView rows = detail.shipmentDetailRecyclerView;
        // Position 1 is a section that shows its content only after textViewShowHide is tapped, so
        // it is scrolled into view, idled until laid out, and then expanded.
        rows.scrollToPosition(1);
        idle();
        clickView(rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.textViewShowHide));
        List<String> shown = texts(rows.findViewHolderForAdapterPosition(1).itemView);
        // The expanded section's texts are pooled with the first shipment row's texts, so the
        // checks do not depend on which of the two rows shows a given field.
        shown.addAll(texts(shipmentRow(detail)));
        assertTrue(shown.toString(), shown.contains("Orbit Buds Wireless Earphones"));
        assertTrue(shown.contains("Kestrel Studio Headphones"));
        assertTrue(shown.contains("Demo Shopper"));
        assertTrue(shown.contains("Credit Card"));
        assertTrue(shown.contains("BX30001003"));

        clickView(shipmentRow(detail).findViewById(R.id.textViewShipmentTrack));
        TrackDetailWebFragment track = screen(activity, TrackDetailWebFragment.class);
        WebView web = track.getView().findViewById(R.id.webViewTrackDetail);
        // The tracking page must load a URL built from the shipment's tracking number, the same
        // BX30001003 value shown in the detail rows.
        assertEquals("https://tracking.carrier.example/track?awb=BX30001003", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void cancelTwoUnitsOfAnItem() {
        FragmentActivity activity = signInToOrders();
        OrderDetailFragment detail = openOrder(activity, 30001004L);
        // itemButton also checks the button's label, which proves that an order that has not
        // shipped offers cancelling rather than returning.
        clickView(itemButton(detail, "Nuvo X2 Smartphone 128GB", R.id.btnCancelOrder, activity.getString(R.string.cancel_this_item)));

        CancelAnItemFragment cancel = screen(activity, CancelAnItemFragment.class);
        Spinner reasons = cancel.getView().findViewById(R.id.cancelReasonsSpinner);
        // The reasons arrive through a request, and a count of 5 means the list has been filled.
        assertTrue(idleUntil(() -> reasons.getCount() == 5, 8000));
        pick(reasons, "I changed my mind");
        pick(cancel.getView().findViewById(R.id.selectQuantitySpinner), "2");
        clickView(cancel.getView().findViewById(R.id.completeCancellation));
        // Confirming the cancellation opens a dialog, and its positive button sends the request.
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(idleUntil(() -> cancel.getView().findViewById(R.id.successView).isShown(), 8000));
        // Only the result stays: the form (pickers and confirm) is hidden with its card.
        assertEquals(activity.getString(R.string.cancel_ticket_confrm_msg), ((TextView) cancel.getView().findViewById(R.id.thankYouMsg)).getText().toString());
        assertFalse(reasons.isShown() || cancel.getView().findViewById(R.id.selectQuantitySpinner).isShown()
                || cancel.getView().findViewById(R.id.completeCancellation).isShown());

        clickView(cancel.getView().findViewById(R.id.backToOrder));
        // A new detail screen reloads the order, so the cancelled state comes from fresh data
        // rather than from the screen that sent the request.
        OrderDetailFragment again = reopen(activity, 30001004L);
        assertTrue(idleUntil(() -> activity.getString(R.string.cancelled).equals(itemText(again, "Nuvo X2 Smartphone 128GB", R.id.textViewShipItemCancelled)), 8000));
        // Cancelling one item leaves the order's other item still open for cancellation.
        assertTrue(itemButton(again, "Luma Non-Stick Pan 28cm", R.id.btnCancelOrder, activity.getString(R.string.cancel_this_item)).isShown());
    }

    @Test
    public void returnADeliveredItem() {
        FragmentActivity activity = signInToOrders();
        OrderDetailFragment detail = openOrder(activity, 30001003L);
        // For the delivered order 30001003, the same btnCancelOrder button reads as a return
        // button, and itemButton checks that label.
        clickView(itemButton(detail, "Orbit Buds Wireless Earphones", R.id.btnCancelOrder, activity.getString(R.string.return_this_item)));

        SelfReturnFragment selfReturn = screen(activity, SelfReturnFragment.class);
        Spinner reasons = selfReturn.getView().findViewById(R.id.selfReasonsSpinner);
        // Return reasons are a separate list of four, also loaded through a request.
        assertTrue(idleUntil(() -> reasons.getCount() == 4, 8000));
        // The item being returned is named exactly once, both on the form and later on the success
        // view, so the result does not repeat the title.
        assertEquals(1, shownTimes(selfReturn.getView(), "Orbit Buds Wireless Earphones"));
        pick(reasons, "The item is damaged");
        ((TextView) selfReturn.getView().findViewById(R.id.etReturnComment)).setText("The left bud is silent");
        clickView(selfReturn.getView().findViewById(R.id.completeCancellation));
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(idleUntil(() -> selfReturn.getView().findViewById(R.id.successView).isShown(), 8000));
        // The status text comes back from the request, and it must report that the return was
        // requested.
        String status = ((TextView) selfReturn.getView().findViewById(R.id.status)).getText().toString();
        assertTrue(status, status.contains("Return requested"));
        assertEquals(1, shownTimes(selfReturn.getView(), "Orbit Buds Wireless Earphones"));
        assertFalse(reasons.isShown() || selfReturn.getView().findViewById(R.id.selectQuantitySpinner).isShown()
                || selfReturn.getView().findViewById(R.id.completeCancellation).isShown());

        clickView(selfReturn.getView().findViewById(R.id.backToOrder));
        OrderDetailFragment again = reopen(activity, 30001003L);
        // After the reload, the returned item's status field reads the returned label.
        assertTrue(idleUntil(() -> activity.getString(R.string.returned).equals(itemText(again, "Orbit Buds Wireless Earphones", R.id.textViewShipItemCancelled)), 8000));
    }

    @Test
    public void uploadCustomsDocumentsFromTheCameraAndTheGallery() throws Exception {
        FragmentActivity activity = signInToOrders();
        // The camera photo is written under external storage, so the app is given write permission
        // before the upload flow starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OrderDetailFragment detail = openOrder(activity, 30001002L);
        RecyclerView rows = detail.getView().findViewById(R.id.recyclerViewShipmentDetail);
        // The document types come by a second request after the order; the row is bound again once they are in.
        assertTrue(idleUntil(() -> detail.order.getShipments().getDocumentConfig().getRequiredDocumentList() != null
                && !rows.hasPendingAdapterUpdates() && !rows.isAnimating() && documentRow(rows) != null
                && activity.getString(R.string.order_missing_document).contentEquals(((TextView) documentRow(rows).findViewById(R.id.docHeader)).getText()), 8000));
        // Opening the upload form selects Passport as the default document type once the types
        // have arrived.
        clickView(documentRow(rows).findViewById(R.id.uploadDocButton));
        assertTrue(idleUntil(() -> "Passport".equals(((Spinner) documentRow(rows).findViewById(R.id.docTypeSpinner)).getSelectedItem()), 5000));
        clickView(documentRow(rows).findViewById(R.id.fileUploadButton));
        // Choosing the camera makes the app start a capture activity for a result, and Robolectric
        // records that intent instead of running it.
        clickView(screen(activity, ImageChooserFragment.class).getView().findViewById(R.id.cameraLayout));

        // The camera app writes its photo where the app asked and answers OK.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The app's output URI has a path that starts with "/external/", and dropping that prefix
        // maps it to a file under the external storage directory, where the photo is placed.
        java.io.File photo = new java.io.File(android.os.Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length()));
        photo.getParentFile().mkdirs();
        java.nio.file.Files.write(photo.toPath(), png(40));
        // A RESULT_OK answer with an empty intent acts like a camera that has already saved its
        // photo at the requested location.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // Runs the upload service that the app asked for, then waits until its progress dialog has
        // closed.
        upload();
        assertTrue(idleUntil(() -> documentRow(rows) != null
                && activity.getString(R.string.document_uploaded_and_moderation).contentEquals(((TextView) documentRow(rows).findViewById(R.id.docHeader)).getText()), 10000));

        // Then a driving licence instead, picked from the gallery: it answers the photo's place in the media store.
        com.belvovex.app.AppHarness.settle(); // the order is read again after the upload, and its rows are built again
        pick(documentRow(rows).findViewById(R.id.docTypeSpinner), "Driving licence");
        clickView(documentRow(rows).findViewById(R.id.fileUploadButton));
        clickView(screen(activity, ImageChooserFragment.class).getView().findViewById(R.id.galleryLayout));
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        android.content.ContentValues media = new android.content.ContentValues();
        media.put(MediaStore.Images.Media.DISPLAY_NAME, "licence.png");
        // Inserting into the gallery intent's media URI creates a media row, and its DATA column
        // gives the file path where the picked image must be stored.
        Uri picked = activity.getContentResolver().insert(gallery.getData(), media);
        byte[] licence = png(60);
        String chosen;
        try (android.database.Cursor place = activity.getContentResolver().query(picked, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            place.moveToFirst();
            // The file name is kept so the row can later be checked for the name of the chosen
            // file.
            java.io.File file = new java.io.File(place.getString(0));
            chosen = file.getName();
            file.getParentFile().mkdirs();
            // The licence is 60 pixels wide and the passport 40, so their bytes differ and the
            // preview check further down can tell which document the server kept.
            java.nio.file.Files.write(file.toPath(), licence);
        }
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        // The row names the file just chosen while it goes up.
        assertTrue(idleUntil(() -> documentRow(rows) != null
                && chosen.contentEquals(((TextView) documentRow(rows).findViewById(R.id.tvNoFileChosenTxt)).getText()), 5000));
        upload();

        // Reopened, the order shows the type sent, and its preview opens the document.
        OrderDetailFragment again = reopen(activity, 30001002L);
        RecyclerView rowsAgain = again.getView().findViewById(R.id.recyclerViewShipmentDetail);
        assertTrue(idleUntil(() -> documentRow(rowsAgain) != null
                && activity.getString(R.string.document_uploaded_and_moderation).contentEquals(((TextView) documentRow(rowsAgain).findViewById(R.id.docHeader)).getText()), 8000));
        com.belvovex.app.AppHarness.settle(); // the reopened order's rows are built again as its requests come in
        // Expanding the form again shows the document type that was saved last, which must be the
        // driving licence and not the passport default.
        clickView(documentRow(rowsAgain).findViewById(R.id.uploadDocButton));
        // the document types come by a request
        assertTrue(idleUntil(() -> "Driving licence".equals(((Spinner) documentRow(rowsAgain).findViewById(R.id.docTypeSpinner)).getSelectedItem()), 5000));
        clickView(documentRow(rowsAgain).findViewById(R.id.tvPreview));
        String shown = shadowOf((WebView) screen(activity, com.belvovex.app.fragment.accounts.PreviewBrowserFragment.class).getView().findViewById(R.id.termsandconditionWebview)).getLastLoadedUrl();
        // The preview URL is opened and read in full, and its bytes must match the licence PNG
        // exactly, so the preview serves the file that was uploaded last.
        try (java.io.InputStream in = new java.net.URL(shown).openStream()) {
            assertArrayEquals(licence, in.readAllBytes());
        }
    }

    @Test
    public void aSecondUploadStartedWhileTheFirstRunsReportsToItsOwnCaller() throws Exception {
        FragmentActivity activity = signInToOrders();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OrderDetailFragment detail = openOrder(activity, 30001002L);
        RecyclerView rows = detail.getView().findViewById(R.id.recyclerViewShipmentDetail);
        // (the order may hold a document already sent by another test: a new one can still go up)
        assertTrue(idleUntil(() -> detail.order.getShipments().getDocumentConfig().getRequiredDocumentList() != null
                && !rows.hasPendingAdapterUpdates() && !rows.isAnimating() && documentRow(rows) != null, 8000));
        com.belvovex.app.AppHarness.settle(); // the document types come by a second request, and the row is bound again
        clickView(documentRow(rows).findViewById(R.id.uploadDocButton));
        assertTrue(idleUntil(() -> ((Spinner) documentRow(rows).findViewById(R.id.docTypeSpinner)).getSelectedItem() != null, 5000));
        clickView(documentRow(rows).findViewById(R.id.fileUploadButton));
        clickView(screen(activity, ImageChooserFragment.class).getView().findViewById(R.id.galleryLayout));
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        android.content.ContentValues media = new android.content.ContentValues();
        media.put(MediaStore.Images.Media.DISPLAY_NAME, "first.png");
        Uri picked = activity.getContentResolver().insert(gallery.getData(), media);
        java.io.File photo;
        try (android.database.Cursor place = activity.getContentResolver().query(picked, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            place.moveToFirst();
            photo = new java.io.File(place.getString(0));
        }
        photo.getParentFile().mkdirs();
        java.nio.file.Files.write(photo.toPath(), png(40));
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        // The intent that the page itself started is captured rather than run, so the test can
        // start it together with a second intent.
        Intent first = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();

        // While the page's photo goes up, the service is started again for another caller's photo.
        // Each caller hears of its own file, and the service stops itself only after both.
        java.io.File other = new java.io.File(photo.getParentFile(), "second.png");
        java.nio.file.Files.write(other.toPath(), png(50));
        List<String> heard = new ArrayList<>();
        // The service is built from the page's intent and is not started until both commands are
        // queued.
        org.robolectric.android.controller.ServiceController<CBTDocUploadService> service = Robolectric.buildService(CBTDocUploadService.class, first);
        // The page's own receiver is kept and wrapped, so each report is recorded and then
        // forwarded, which keeps the page's row updating.
        android.os.ResultReceiver page = first.getParcelableExtra(CBTDocUploadService.TAG_STATUS_CALLBACK);
        first.putExtra(CBTDocUploadService.TAG_STATUS_CALLBACK, new android.os.ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int code, android.os.Bundle data) {
                // Each entry records whether the service had already stopped itself when the
                // report arrived, and both entries must read false.
                heard.add("page " + data.getString("filePath") + " stopped " + shadowOf(service.get()).isStoppedBySelf());
                page.send(code, data);
            }
        });
        // The second intent copies the first and replaces only the file path and the receiver, so
        // it acts as a different caller uploading to the same order.
        Intent second = new Intent(first).putExtra(CBTDocUploadService.TAG_FILE_URI, other.getPath())
                .putExtra(CBTDocUploadService.TAG_STATUS_CALLBACK, new android.os.ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int code, android.os.Bundle data) {
                        heard.add("other " + data.getString("filePath") + " stopped " + shadowOf(service.get()).isStoppedBySelf());
                    }
                });
        // Start ids 1 and 2 reach the service one after the other before the looper idles, so the
        // second command arrives while the first upload is still pending.
        service.create().startCommand(0, 1).withIntent(second).startCommand(0, 2);
        assertTrue(idleUntil(() -> heard.size() == 2, 10000));
        // Each receiver must hear its own file path, and the page hears the path that was in its
        // original intent.
        assertTrue(heard.toString(), heard.containsAll(java.util.Arrays.asList("page " + first.getStringExtra(CBTDocUploadService.TAG_FILE_URI) + " stopped false",
                "other " + other.getPath() + " stopped false")));
        // The service stops itself only after both callers have been answered.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // The page's row still reaches the uploaded state through the forwarded report.
        assertTrue(idleUntil(() -> documentRow(rows) != null
                && activity.getString(R.string.document_uploaded_and_moderation).contentEquals(((TextView) documentRow(rows).findViewById(R.id.docHeader)).getText()), 10000));
    }

    @Test
    public void addKycDocumentFromOrderDetail() {
        FragmentActivity activity = signInToOrders();
        OrderDetailFragment detail = openOrder(activity, 30001001L);
        View kycMessage = detail.getView().findViewById(R.id.kyc_msg_rl);
        // Order 30001001 needs an ID, so the detail page shows the ID message once the order has
        // loaded.
        assertTrue(idleUntil(kycMessage::isShown, 5000));
        TextView link = detail.getView().findViewById(R.id.id_proof_required_tv);
        // The link is a span inside the message text, so the first clickable span's onClick is
        // called, as a tap on the link would call it.
        ClickableSpan[] spans = ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class);
        spans[0].onClick(link);
        idle();

        KycFragment kyc = screen(activity, KycFragment.class);
        // The form is ready for input once the new-information option is checked, and that happens
        // after its data has loaded.
        assertTrue(idleUntil(() -> ((android.widget.CompoundButton) kyc.getView().findViewById(R.id.radioButtonNewInformation)).isChecked(), 8000));
        ((TextView) kyc.getView().findViewById(R.id.edtNationalIdNumber)).setText("7841987123");
        ((TextView) kyc.getView().findViewById(R.id.edtIdHolderName)).setText("Demo Shopper");
        clickView(kyc.getView().findViewById(R.id.btnSaveChanged));
        assertTrue(idleUntil(() -> findFragment(activity, KycThankYouFragment.class) != null, 8000));

        // The thank-you page closes itself after a moment; the order then no longer asks for an ID.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        // With the ID sent, the detail screen resumes and no longer shows the ID message.
        assertTrue(idleUntil(() -> findFragment(activity, KycFragment.class) == null && detail.isResumed() && !kycMessage.isShown(), 8000));
    }

    @Test
    public void rateAPurchasedProductThenSeeTheNextToRate() {
        FragmentActivity activity = signInToOrders();
        AllOrdersFragment orders = findFragment(activity, AllOrdersFragment.class);
        // Setting a rating on an order row's stars opens the rating page, with no separate button
        // press.
        stars(orderRow(orders, 30001003L), "Kestrel Studio Headphones").setRating(5);
        idle();

        View form = rateForm(activity);
        ((TextView) form.findViewById(R.id.etWriteReview)).setText("Lids fit + it's great & clean");
        clickView(form.findViewById(R.id.btnSubmit));

        assertTrue(idleUntil(() -> findFragment(activity, RateYourExpThankYouFragment.class) != null, 8000));
        RateYourExpThankYouFragment thanks = screen(activity, RateYourExpThankYouFragment.class);
        assertEquals("Lids fit + it's great & clean", ((TextView) thanks.getView().findViewById(R.id.txtReviewMsg)).getText().toString());
        // What is left to rate comes next: a delivered product of the customer's that is not rated yet.
        TextView next = thanks.getView().findViewById(R.id.txtNextItemTitle);
        // The next product to rate arrives through a later request, so the test waits for a
        // non-empty title.
        assertTrue(idleUntil(() -> next.isShown() && next.length() > 0, 8000));
        // Which unrated product comes next is not fixed, so any of the three delivered, unrated
        // products is accepted.
        assertTrue(next.getText().toString(), java.util.Arrays.asList("Luma Cookware Set 7 Pieces", "Nuvo Sport Earphones", "Orbit Buds Wireless Earphones").contains(next.getText().toString()));

        // With more left to rate, "rate other products" lists them all, the next one first.
        View others = thanks.getView().findViewById(R.id.txtRateOtherProduct);
        assertTrue(idleUntil(others::isShown, 8000));
        clickView(others);
        YourReviewsListFragment reviews = screen(activity, YourReviewsListFragment.class);
        List<String> titles = new ArrayList<>();
        for (Object product : reviews.nextProRecycler.getData()) {
            titles.add(((com.belvovex.apimanager.response.rateexperience.RateExpNextProduct) product).getProductTitle());
        }
        // The list must hold more than one product, start with the product offered as next, and
        // leave out the product just rated.
        assertTrue(titles.toString(), titles.size() > 1 && titles.get(0).equals(next.getText().toString()) && !titles.contains("Kestrel Studio Headphones"));
        assertNotNull(findText(reviews.getView(), titles.get(0)));

        // Touching its stars again in the orders list shows the comment as it was written.
        trackMyOrders(activity);
        AllOrdersFragment again = screen(activity, AllOrdersFragment.class);
        assertTrue(idleUntil(() -> ids(orders(again)).contains(30001003L), 8000));
        stars(orderRow(again, 30001003L), "Kestrel Studio Headphones").setRating(4);
        idle();
        // Rating the same item again reopens the form with the stored comment already filled in.
        assertEquals("Lids fit + it's great & clean", ((TextView) rateForm(activity).findViewById(R.id.etWriteReview)).getText().toString());
    }

    @Test
    public void rulesTheJobsRestOn() {
        FragmentActivity activity = signInToOrders();
        // A reason that needs customer care: the app can't cancel, the customer asks customer care.
        OrderDetailFragment detail = openOrder(activity, 30001004L);
        clickView(itemButton(detail, "Luma Non-Stick Pan 28cm", R.id.btnCancelOrder, activity.getString(R.string.cancel_this_item)));
        CancelAnItemFragment cancel = screen(activity, CancelAnItemFragment.class);
        Spinner reasons = cancel.getView().findViewById(R.id.cancelReasonsSpinner);
        assertTrue(idleUntil(() -> reasons.getCount() == 5, 8000));
        // Confirm stays disabled until a reason is picked.
        assertFalse(cancel.getView().findViewById(R.id.completeCancellation).isEnabled());
        pick(reasons, "I ordered the wrong item");
        clickView(cancel.getView().findViewById(R.id.completeCancellation));
        // This reason cannot be handled in the app, so the failure view is shown at once and no
        // confirmation dialog appears.
        assertTrue(cancel.getView().findViewById(R.id.unSuccessView).isShown());
        // Contacting customer care from the failure view counts as a request and leads to the
        // success view.
        clickView(cancel.getView().findViewById(R.id.contactUsParent));
        assertTrue(idleUntil(() -> cancel.getView().findViewById(R.id.successView).isShown(), 8000));
        clickView(cancel.getView().findViewById(R.id.backToOrder));

        // Goes back from the order detail to the orders list that is underneath it.
        activity.onBackPressed();
        idle();

        // Two stars need a reason: without one the rating is not sent.
        AllOrdersFragment orders = findFragment(activity, AllOrdersFragment.class);
        stars(orderRow(orders, 30001001L), "Nuvo Sport Earphones").setRating(2);
        idle();
        clickView(rateForm(activity).findViewById(R.id.btnSubmit));
        // A two-star rating with no reason is refused by a dialog that shows the reason prompt.
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        assertEquals(activity.getString(R.string.please_select_appropriate_reason), ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        // The condition is never true, so this is a fixed half-second wait that gives a wrongly
        // sent rating time to reach the thank-you page.
        idleUntil(() -> false, 500);
        assertNull(findFragment(activity, RateYourExpThankYouFragment.class));
    }

    // ---- how a user gets there ----

    /** Launcher → home → drawer "track my orders" → login with the demo customer → the orders list. */
    private static FragmentActivity signInToOrders() {
        // Opening "track my orders" while signed out leads to the login screen, which is filled in
        // next.
        FragmentActivity home = launchToHome();
        trackMyOrders(home);
        ((TextView) view(home, R.id.et_username)).setText("demo@example.com");
        ((TextView) view(home, R.id.et_password)).setText("demo1234");
        click(home, R.id.btn_login);
        // Sign-in is complete only when the session reports that the user is logged in and the
        // login fragment has gone.
        assertTrue("signed in", idleUntil(() -> BaseSouqFragment.isLoggedIn() && findFragment(home, LoginFragment.class) == null, 10000));
        FragmentActivity current = home;
        // If signing in started another activity within a second, the flow continues there and
        // opens "track my orders" again in that activity.
        Activity next = startNext(home, 1000);
        if (next != null) {
            current = (FragmentActivity) next;
            trackMyOrders(current);
        }
        FragmentActivity activity = current;
        // A list with at least one order shows that the orders request has been answered.
        assertTrue("orders shown", idleUntil(() -> findFragment(activity, AllOrdersFragment.class) != null
                && orders(findFragment(activity, AllOrdersFragment.class)).size() > 0, 10000));
        return activity;
    }

    /** The screen (fragment) of that class on top, once it is on screen. */
    static <T extends Fragment> T screen(FragmentActivity activity, Class<T> cls) {
        // Waits up to eight seconds and fails with the class name if no such screen appears.
        assertTrue(cls.getSimpleName() + " shown", idleUntil(() -> top(activity, cls) != null, 8000));
        return top(activity, cls);
    }

    /**
     * Returns the last resumed fragment of the class that has a view, in the fragment manager's
     * order, or null when there is none; screen and reopen use this to tell which screen is on
     * top.
     */
    private static <T extends Fragment> T top(FragmentActivity activity, Class<T> cls) {
        T found = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(fragment) && fragment.isResumed() && fragment.getView() != null) {
                found = cls.cast(fragment);
            }
        }
        return found;
    }

    /** Back from the order to the list, and the order opened again. */
    private static OrderDetailFragment reopen(FragmentActivity activity, long orderId) {
        // The detail must be on top before going back, or the back press would leave a different
        // screen.
        assertTrue(idleUntil(() -> top(activity, OrderDetailFragment.class) != null, 5000));
        activity.onBackPressed();
        // Waits until the list is back on top and the old detail has gone, then opens the order as
        // a new screen.
        assertTrue(idleUntil(() -> top(activity, OrderDetailFragment.class) == null && top(activity, AllOrdersFragment.class) != null, 5000));
        return openOrder(activity, orderId);
    }

    /** The side menu's "Track my orders" row; the menu then slides shut. */
    private static void trackMyOrders(FragmentActivity activity) {
        RecyclerView drawer = (RecyclerView) view(activity, R.id.leftDrawerParentView);
        // The menu's categories come by a request and push its foot down: the user opens it once they are in.
        assertTrue(idleUntil(() -> drawer.getAdapter() != null && drawer.getAdapter().getItemCount() > 3, 5000));
        // Uses the account tests' helper to tap the drawer row.
        AccountJobsTest.drawerRow(activity, R.id.rlTrackMyOrder);
    }

    /**
     * Copies the list adapter's data into typed orders, and returns an empty list while the
     * recycler or its data is still null, so waits can poll it before the list exists.
     */
    private static List<Orders> orders(AllOrdersFragment fragment) {
        List<Orders> orders = new ArrayList<>();
        if (fragment.allOrdersRecyclerView != null && fragment.allOrdersRecyclerView.getData() != null) {
            for (Object item : fragment.allOrdersRecyclerView.getData()) {
                orders.add((Orders) item);
            }
        }
        return orders;
    }

    /** The foot of the rating page (review text and submit), scrolled into view once the reasons are in. */
    private static View rateForm(FragmentActivity activity) {
        RateYourExperienceFragment rate = screen(activity, RateYourExperienceFragment.class);
        RecyclerView form = rate.getView().findViewById(R.id.ratingRecycler);
        // A one-element array holds the found view, because the lambda cannot assign a local
        // variable.
        View[] foot = new View[1];
        // Waits a fixed half second first, so the page's reasons can arrive before its last row is
        // looked for.
        idleUntil(() -> false, 500);
        assertTrue(idleUntil(() -> {
            if (form.getAdapter() == null) {
                return false;
            }
            // Each poll scrolls to the current last adapter position, because rows can still be
            // added while the page loads.
            int last = form.getAdapter().getItemCount() - 1;
            form.scrollToPosition(last);
            RecyclerView.ViewHolder holder = form.findViewHolderForAdapterPosition(last);
            foot[0] = holder == null ? null : holder.itemView;
            // The last row counts as the form only once it contains the submit button.
            return foot[0] != null && foot[0].findViewById(R.id.btnSubmit) != null;
        }, 5000));
        return foot[0];
    }

    /** The rating bar of the item showing that title in an order row. */
    private static RatingBar stars(View row, String title) {
        for (View view : all(row)) {
            if (view.getId() == R.id.tvTitleShipmentDetail && title.contentEquals(((TextView) view).getText())) {
                // The rating bar is looked up under the title's parent, so it must share that
                // parent with the title.
                return ((View) view.getParent()).findViewById(R.id.ratingBar);
            }
        }
        // Fails with the row's texts so that a wrong title is easy to see.
        throw new AssertionError("no " + title + " in " + texts(row));
    }

    private static List<Long> ids(List<Orders> orders) {
        List<Long> ids = new ArrayList<>();
        orders.forEach(order -> ids.add(order.getId_order()));
        return ids;
    }

    /** The order's row in the list, scrolled into view. */
    private static View orderRow(AllOrdersFragment fragment, long orderId) {
        // Adds one because adapter position 0 comes before the orders; for example, the third
        // order in the data is at position 3. An id that is missing gives indexOf -1 and position
        // 0, which is why openOrder waits for the id first.
        int position = ids(orders(fragment)).indexOf(orderId) + 1;
        RecyclerView list = fragment.allOrdersRecyclerView;
        list.scrollToPosition(position);
        // the row is there once the list has laid it out (after a reload, on a later pass)
        assertTrue(idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 5000));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the order in the list and waits for its detail. */
    private static OrderDetailFragment openOrder(FragmentActivity activity, long orderId) {
        AllOrdersFragment list = screen(activity, AllOrdersFragment.class);
        assertTrue(idleUntil(() -> ids(orders(list)).contains(orderId), 8000));
        // Tapping the row's detail area opens the order.
        clickView(orderRow(list, orderId).findViewById(R.id.rlViewAllOrderDetails));
        OrderDetailFragment detail = screen(activity, OrderDetailFragment.class);
        // The wait checks the loaded order's id, so a detail screen left over from another order
        // cannot pass, and it also waits for the shipment rows to be built.
        assertTrue(idleUntil(() -> detail.order != null && detail.order.getId_order() == orderId && shipmentRow(detail) != null, 8000));
        return detail;
    }

    /** The first shipment row of the order detail, scrolled into view. */
    private static View shipmentRow(OrderDetailFragment detail) {
        RecyclerView rows = detail.shipmentDetailRecyclerView;
        // The first shipment row is at adapter position 3, so fewer than four items means the
        // shipments are not bound yet, and null is returned; openOrder uses this as a readiness
        // check.
        if (rows.getAdapter() == null || rows.getAdapter().getItemCount() < 4) {
            return null;
        }
        rows.scrollToPosition(3);
        idle();
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(3);
        return holder == null ? null : holder.itemView;
    }

    /** The customs-document row (the first) of the order detail, scrolled into view. */
    private static View documentRow(RecyclerView rows) {
        rows.scrollToPosition(0);
        idle();
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(0);
        // Returns null while position 0 is not laid out, so callers can poll it after each
        // rebuild.
        return holder == null ? null : holder.itemView;
    }

    /** The item row of the shipment showing that product title. */
    private static View itemRow(OrderDetailFragment detail, String title) {
        View shipment = shipmentRow(detail);
        // Returns null if no item in the shipment shows the title.
        for (View view : all(shipment)) {
            if (view.getId() == R.id.tvTitleShipmentDetail && title.contentEquals(((TextView) view).getText())) {
                View row = view;
                // Walks up from the title to the first ancestor that holds the item's action
                // button, which gives the whole item row.
                while (row.findViewById(R.id.btnCancelOrder) == null) {
                    row = (View) row.getParent();
                }
                return row;
            }
        }
        return null;
    }

    private static String itemText(OrderDetailFragment detail, String title, int id) {
        View row = itemRow(detail, title);
        TextView text = row == null ? null : row.findViewById(id);
        // Returns null when the row or field is missing or hidden, so waits compare it by calling
        // equals on the expected string.
        return text == null || !text.isShown() ? null : text.getText().toString();
    }

    static View itemButton(OrderDetailFragment detail, String title, int id, String label) {
        TextView button = itemRow(detail, title).findViewById(id);
        // The same button id serves both cancel and return, so the label shows which action the
        // item currently offers.
        assertEquals(label, button.getText().toString());
        return button;
    }

    /** How many shown texts under root read so. */
    private static long shownTimes(View root, String text) {
        // Counts only visible TextViews whose text matches exactly, so hidden copies or partial
        // matches are not counted.
        return all(root).stream().filter(v -> v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())).count();
    }

    /** Picks the spinner entry showing that text, as a user does. */
    static void pick(Spinner spinner, String text) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // Entries are compared by their string form, so an item list of numbers can be matched
            // with text such as "2".
            if (text.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                spinner.setSelection(i);
                // Idles so that the spinner's selection listener runs before the next step.
                idle();
                return;
            }
        }
        fail("no " + text + " in the spinner");
    }

    /** A photo of that width, as PNG. */
    private static byte[] png(int width) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // A blank RGB image 30 pixels high, whose width sets the file's size and bytes, so images
        // of different widths give different files.
        ImageIO.write(new BufferedImage(width, 30, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** Android starts the upload service the order asked for; the user waits while its progress shows. */
    private static void upload() {
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CBTDocUploadService.class.getName(), upload.getComponent().getClassName());
        // Robolectric only records started services, so the recorded intent is turned into a
        // running service here.
        Robolectric.buildService(CBTDocUploadService.class, upload).create().startCommand(0, 1);
        // The latest dialog is the upload's progress dialog, and its closing marks the end of the
        // upload.
        assertTrue(idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
        com.belvovex.app.AppHarness.settle(); // and the stand-in has kept it
    }

    /** Taps a button of the dialog on screen. */
    static void answerDialog(int which) {
        // Idles first so a dialog opened by the last tap is showing before the latest dialog is
        // read.
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        // The dialog is an androidx AlertDialog, whose getButton returns the button to tap for the
        // given which value.
        clickView(((AlertDialog) dialog).getButton(which));
    }
}
