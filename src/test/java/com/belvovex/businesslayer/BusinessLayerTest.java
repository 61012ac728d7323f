/*
 * Each test calls a business-layer module the way the app does after
 * Utility.initApiManagerConstants has set the language and country, then waits on a SentRequest
 * handler. SentRequest records the outgoing Volley request and the handler's answer, either the
 * parsed BaseResponseObject or the SQException. Its await method pumps the Robolectric main looper
 * until a request is recorded. It then returns the request object held in the SouqRequest's
 * service description, so a test can check what was sent as well as what came back. The last two
 * tests check ProductSearchParam equality and cloning directly and make no call.
 */
package com.belvovex.businesslayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.toolbox.SouqRequest;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.request.GetUploadDocumentRequestObject;
import com.belvovex.apimanager.request.SponsoredProductRequest;
import com.belvovex.apimanager.response.CurrenciesResponseObject;
import com.belvovex.businesslayer.model.request.ProductSearchParam;
import com.belvovex.businesslayer.module.BaseModule;
import com.belvovex.businesslayer.module.CurrencyModule;
import com.belvovex.businesslayer.module.ProductListModule;
import com.belvovex.businesslayer.module.UploadDocumentModule;
import com.belvovex.businesslayer.utils.Utility;

import com.belvovex.app.AppHarness;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/** A module call, with the constants the app's start sets, reaches the API stand-in and hands the parsed answer to its handler. */
@RunWith(RobolectricTestRunner.class)
public class BusinessLayerTest {

    @BeforeClass
    public static void startStandIn() {
        // Runs once for the whole class; the three module tests rely on the answers it makes
        // available.
        AppHarness.startStandIn();
    }

    @Test
    public void currencyModuleHandsParsedCurrenciesToItsHandler() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // This has to happen before the module call, because the request takes its language and
        // country from these constants.
        Utility.initApiManagerConstants(context, "en", "ae", "");
        SentRequest sent = new SentRequest();
        new CurrencyModule().getCurrencies(1, context, sent);
        // await's return value is unused here; the test only needs the answer, which is stored
        // before the request is recorded.
        sent.await();
        Object result = sent.answer.get();
        // If the call failed, answer holds the SQException instead, and String.valueOf shows it in
        // the failure message.
        assertTrue(String.valueOf(result), result instanceof CurrenciesResponseObject);
        assertTrue(((CurrenciesResponseObject) result).getCurrencies().containsKey("AED"));
    }

    @Test
    public void sponsoredRequestCarriesTheValuesOfEveryAttributeFilter() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Utility.initApiManagerConstants(context, "en", "ae", "");
        ProductSearchParam search = new ProductSearchParam();
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put("attribute_filter_brand", "Nuvo");
        attributes.put("attribute_filter_color", "Red");
        search.setAttribute(attributes);
        SentRequest sent = new SentRequest();
        new ProductListModule().getSponsoredProductData(context, sent, 1, "Product", "SEARCH", "20", search, null);
        // the ad host's query leaves the lists out (the service trims them); the request object carries them
        SponsoredProductRequest request = (SponsoredProductRequest) sent.await();
        // Both attribute values, the brand "Nuvo" and the colour "Red", are expected in the single
        // brands list, whatever their keys are.
        assertTrue(String.valueOf(request.brands), request.brands.contains("Nuvo") && request.brands.contains("Red"));
    }

    @Test
    public void uploadedDocumentsAreAskedForTheGivenAddressInTheAppLanguage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Utility.initApiManagerConstants(context, "ar", "ae", "");
        SentRequest sent = new SentRequest();
        new UploadDocumentModule().getUploadDocument(1, context, "7001", sent);
        GetUploadDocumentRequestObject request = (GetUploadDocumentRequestObject) sent.await();
        assertEquals("7001", request.getId_customer_address());
        assertEquals("ar", request.getLanguage());
    }

    @Test
    public void searchParamsDifferingInAnyAttributeOrFilterAreNotEqual() {
        assertFalse(attributes("Nuvo", "Red").equals(attributes("Kestrel", "Red")));
        assertFalse(attributes("Nuvo", "Red").equals(attributes("Nuvo", "Blue")));
        // A null attribute value on one side and a real value on the other still counts as a
        // difference.
        assertFalse(attributes(null, "Red").equals(attributes("Nuvo", "Red")));
        // Values that differ only in letter case are expected to compare equal.
        assertTrue(attributes("Nuvo", "Red").equals(attributes("nuvo", "Red")));
        // no attributes on either side: a filter chosen on one of them still tells them apart
        ProductSearchParam filtered = new ProductSearchParam();
        filtered.setFilters(new HashMap<>());
        filtered.getFilters().put("brand", new ArrayList<>(Arrays.asList("Luma")));
        assertFalse(filtered.equals(new ProductSearchParam()));
        // as many filters, with other values
        ProductSearchParam luma = new ProductSearchParam();
        luma.setFilters(new HashMap<>());
        luma.getFilters().put("brand", new ArrayList<>(Arrays.asList("Luma")));
        ProductSearchParam kestrel = luma.clone();
        // The clone gets a fresh map, so putting "Kestrel" cannot reach luma's filters through a
        // shared map, whatever clone copies.
        kestrel.setFilters(new HashMap<>());
        kestrel.getFilters().put("brand", new ArrayList<>(Arrays.asList("Kestrel")));
        assertFalse(luma.equals(kestrel));
        // A clone with nothing changed must equal its source.
        assertTrue(luma.equals(luma.clone()));
    }

    @Test
    public void aClonedSearchKeepsItsAutoSelect() {
        ProductSearchParam search = new ProductSearchParam();
        search.setAutoSelect(1);
        assertEquals(1, search.clone().getAutoSelect());
    }

    /** A handler that keeps the request it is answered for and the answer: the parsed response or the error. */
    private static final class SentRequest implements BaseModule.OnBusinessResponseHandler {
        /**
         * Set after answer in both callbacks, so by the time await sees a request here, answer
         * already holds the result.
         */
        private final AtomicReference<Request> sent = new AtomicReference<>();
        final AtomicReference<Object> answer = new AtomicReference<>();

        @Override
        public void onComplete(Object requestId, Request request, BaseResponseObject response) {
            answer.set(response);
            sent.set(request);
        }

        @Override
        public void onError(Object requestId, Request request, SQException exception) {
            answer.set(exception);
            sent.set(request);
        }

        /** The request object that went out, once the answer came back. */
        Object await() throws InterruptedException {
            // Polls for up to 20 seconds. Each pass runs the tasks queued on the main looper, then
            // sleeps 10 ms so work on other threads can move on.
            for (long end = System.currentTimeMillis() + 20000; sent.get() == null && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // If the deadline passes with no callback, sent is still null and this line throws
            // NullPointerException, which fails the test. The cast expects every module request to
            // be a SouqRequest.
            return ((SouqRequest) sent.get()).mServiceDescription.getRequestObject();
        }
    }

    /** A search narrowed to a brand and a colour. */
    private static ProductSearchParam attributes(String brand, String color) {
        ProductSearchParam search = new ProductSearchParam();
        search.setAttribute(new HashMap<>());
        search.getAttribute().put("attribute_filter_brand", brand);
        search.getAttribute().put("attribute_filter_color", color);
        return search;
    }
}
