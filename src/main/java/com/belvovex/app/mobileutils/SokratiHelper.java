/*
 * Turns product and cart data into SokratiProduct records and passes them to SokratiModule
 * tracking requests, each tagged with a fixed event name. Every public method first checks
 * FirebaseUtil.isSponsoredActive() and does nothing when it returns false. Single-product events
 * fill a record straight from the method arguments. Cart-based events convert each Cart through
 * getSokratiProductFromCartList. The response handler is passed to SokratiModule unchanged.
 */
package com.belvovex.app.mobileutils;

import android.content.Context;

import com.belvovex.apimanager.models.SokratiProduct;
import com.belvovex.businesslayer.module.BaseModule.OnBusinessResponseHandler;
import com.belvovex.businesslayer.module.SokratiModule;
import com.belvovex.dbmanager.model.Cart;

import java.util.ArrayList;
import java.util.List;

public class SokratiHelper {


    /**
     * Public and set lazily; getInstance is the only place in this class that creates it.
     */
    public static SokratiHelper instance;

    /**
     * @return instance of sokrati helper class as Singleton
     */
    public synchronized static SokratiHelper getInstance() {
        // The method is synchronized, so concurrent first calls create only one instance.
        if (instance == null) {
            instance = new SokratiHelper();
        }
        return instance;
    }

    /**
     * @param products is the list of products from cart.
     * @return the list of sokrati product
     */
    private ArrayList<SokratiProduct> getSokratiProductFromCartList(List<Cart> products) {
        ArrayList<SokratiProduct> sokratiProducts = new ArrayList<>();
        // products must be non-null, or the loop throws. Numeric cart fields become strings
        // through String.valueOf, so a quantity of 2 becomes "2". The cart's image URL is stored
        // as skuUrl, while productImageUrl and productCategory stay unset.
        for (Cart product : products) {
            SokratiProduct bundleProduct = new SokratiProduct();
            bundleProduct.setEan(product.getEan());
            bundleProduct.setItem_id(String.valueOf(product.getIdItem()));
            bundleProduct.setProductPrices(String.valueOf(product.getStartingPrice()));
            bundleProduct.setQuantity(String.valueOf(product.getItemQuantity()));
            bundleProduct.setSeller_id(product.getSellerId());
            bundleProduct.setUnit_id(String.valueOf(product.getIdUnit()));
            bundleProduct.setProductName(product.getTittleItem());
            bundleProduct.setSkuUrl(product.getImgUrl());
            sokratiProducts.add(bundleProduct);
        }
        return sokratiProducts;
    }

    /**
     * Sends an add to cart tracking event when sponsored products are active.
     */
    public void logAddToCart(Context context, String ean, String unitId, String itemId,
            String sellerId, String productPrices, String productName, String skuUrl,
            String productImageUrl, String quantity, String productCategory,
            OnBusinessResponseHandler onBusinessResponseHandler) {
        // Sends the event under the name "viewproduct", the same name logVIP uses, through
        // trackingRequestAddToCart. Every field is passed through as given.
        if (FirebaseUtil.isSponsoredActive()) {
            SokratiProduct sokratiProduct = new SokratiProduct();
            sokratiProduct.setEan(ean);
            sokratiProduct.setUnit_id(unitId);
            sokratiProduct.setItem_id(itemId);
            sokratiProduct.setSeller_id(sellerId);
            sokratiProduct.setProductPrices(productPrices);
            sokratiProduct.setProductName(productName);
            sokratiProduct.setSkuUrl(skuUrl);
            sokratiProduct.setProductImageUrl(productImageUrl);
            sokratiProduct.setQuantity(quantity);
            sokratiProduct.setProductCategory(productCategory);
            SokratiModule.getInstance()
                    .trackingRequestAddToCart(context, "viewproduct",
                            sokratiProduct, onBusinessResponseHandler);
        }

    }

    /**
     * @param orderId  is the order number of the product for which sale was made.
     * @param amount   is the total sale price for particular order
     * @param currency in which payment was made.
     * @param products is the list of products for particular order
     */

    public void logSalesComplete(Context context, String orderId, String amount, String currency,
            List<Cart> products, OnBusinessResponseHandler onBusinessResponseHandler) {
        if (FirebaseUtil.isSponsoredActive()) {
            // There is no null or empty check here, unlike in trackOrderSummary. A null products
            // list throws, and an empty list still sends a sale with no products.
            ArrayList<SokratiProduct> sokratiProducts = getSokratiProductFromCartList(products);
            SokratiModule.getInstance()
                    .trackingRequestThankYou(context, "funnel_salecomplete",
                            orderId, amount, currency, sokratiProducts, onBusinessResponseHandler);
        }
    }

    /**
     * Sends a view product tracking event when sponsored products are active.
     */
    public void logVIP(Context context, String ean, String unitId, String itemId, String
            sellerId,
            String productPrices, String productName, String skuUrl, String productImageUrl,
            int quantity, String productCategory, OnBusinessResponseHandler onBusinessResponseHandler) {
        if (FirebaseUtil.isSponsoredActive()) {
            SokratiProduct sokratiProduct = new SokratiProduct();
            sokratiProduct.setEan(ean);
            sokratiProduct.setUnit_id(unitId);
            sokratiProduct.setItem_id(itemId);
            sokratiProduct.setSeller_id(sellerId);
            sokratiProduct.setProductPrices(productPrices);
            sokratiProduct.setProductName(productName);
            sokratiProduct.setSkuUrl(skuUrl);
            sokratiProduct.setProductImageUrl(productImageUrl);
            // Here quantity arrives as an int, unlike in logAddToCart, and is converted to its
            // decimal string.
            sokratiProduct.setQuantity(String.valueOf(quantity));
            sokratiProduct.setProductCategory(productCategory);
            SokratiModule.getInstance()
                    .trackingRequestViewProduct(context, "viewproduct",
                            sokratiProduct, onBusinessResponseHandler);
        }
    }

    /**
     * Track order summary product for Sokrati
     */
    public void trackOrderSummary(Context context, List<Cart> products, String totalPrice,
            OnBusinessResponseHandler onBusinessResponseHandler) {
        if (FirebaseUtil.isSponsoredActive()) {
            // A null or empty cart sends nothing. The count sent is the number of cart rows, not
            // the summed quantities: two rows with quantities 3 and 1 report "2".
            if (products != null && products.size() > 0) {
                ArrayList<SokratiProduct> sokratiProducts = getSokratiProductFromCartList(products);
                SokratiModule.getInstance()
                        .trackingRequestOS(context, "funnel_checkout",
                                totalPrice, String.valueOf(products.size()), sokratiProducts,
                                onBusinessResponseHandler);
            }
        }
    }

    /**
     * Tracking Cart Products for Sokrati
     */
    public void trackCartProduct(Context context, List<Cart> products, String totalPrice,
            OnBusinessResponseHandler onBusinessResponseHandler) {
        if (FirebaseUtil.isSponsoredActive()) {
            // products must be non-null. An empty list is still sent, with a count of "0".
            ArrayList<SokratiProduct> sokratiProducts = getSokratiProductFromCartList(products);
            SokratiModule.getInstance()
                    .trackingRequestCart(context, "funnel_viewcart", totalPrice,
                            String.valueOf(products.size()), sokratiProducts, onBusinessResponseHandler);
        }
    }
}
