/*
 * Holds scope name strings and joins all of them into one comma-separated scope string. The
 * constants are instance fields rather than static ones, so a LoginScopes object must be created
 * to call build or to read them.
 */
package com.belvovex.businesslayer.utils;

public class LoginScopes {
    /**
     * Each value is the token build emits, and several differ from their field names: SCOPE_ORDER
     * gives orders and INSTALLMENT gives installments. To change the output, edit the value, not
     * the name.
     */
    public final String SCOPE_CUSTOMER_READ = "customer_read";
    public final String SCOPE_CUSTOMER_UPDATE = "customer_update";
    public final String SCOPE_CUSTOMER_PROFILE = "customer_profile";
    public final String SCOPE_CUSTOMER_DEMOGRAPHICS = "customer_demographics";
    public final String SCOPE_CUSTOMER_CONTACT_DETAILS = "customer_contact_details";
    public final String SCOPE_CUSTOMER_ADVANCED_UPDATE = "customer_advanced_update";
    public final String SCOPE_ADDRESS_MANAGEMENT = "address_management";
    public final String SCOPE_X_AUTH = "XAuth";
    public final String SCOPE_LOGOUT = "logout";
    public final String SCOPE_CART_MANAGEMENT = "cart_management";
    public final String SCOPE_DISCOVERY = "discovery";
    public final String SCOPE_PRODUCTS_RECOMMENDATIONS = "products_recommendations";
    /**
     * This token contains a dot and mixed case, as XAuth above has mixed case; build copies both
     * unchanged.
     */
    public final String SCOPE_OAUTH_2 = "OAuth2.0";
    public final String SCOPE_CUSTOMER_CREATE = "customer_create";
    public final String SCOPE_PRODUCT_REVIEWS = "product_reviews";
    public final String SCOPE_HOME_PAGE = "home_page";
    public final String SCOPE_DEALS_DISCOVERY = "deals_discovery";
    public final String SCOPE_BRANDED_STORES = "branded_stores";
    public final String SCOPE_TRACKING = "tracking";
    public final String SCOPE_SPONSORED = "sponsored";
    public final String SCOPE_PROMOTIONS = "promotions";
    public final String SCOPE_OFFLINE_ACCESS = "offline_access";
    public final String SCOPE_ORDER = "orders";
    public final String SCOPE_CANCELLATION = "cancellation";
    /**
     * These five names lack the SCOPE_ prefix, but build includes them like the rest.
     */
    public final String CPC = "cpc";
    public final String SHIPPING = "shipping";
    public final String CRM = "crm";
    public final String PAYMENT = "payment";
    public final String INSTALLMENT = "installments";
    public final String SCOPE_FINANCE = "finance";


    /**
     * Concatenates all 30 fields, each exactly once, in a fixed order that differs from the
     * declaration order: the result begins address_management,customer_profile,customer_read and
     * ends installments,finance. Commas carry no spaces and there is no trailing comma, because
     * each comma is appended before its token and the first token has none.
     */
    public String build() {

        StringBuilder scope = new StringBuilder();
        // A new field appears in the result only if it is also appended here, with its leading
        // comma.
        scope.append(SCOPE_ADDRESS_MANAGEMENT)
                .append(",").append(SCOPE_CUSTOMER_PROFILE)
                .append(",").append(SCOPE_CUSTOMER_READ)
                .append(",").append(SCOPE_CUSTOMER_UPDATE)
                .append(",").append(SCOPE_CUSTOMER_DEMOGRAPHICS)
                .append(",").append(SCOPE_X_AUTH)
                .append(",").append(SCOPE_CUSTOMER_ADVANCED_UPDATE)
                .append(",").append(SCOPE_LOGOUT)
                .append(",").append(SCOPE_CUSTOMER_CONTACT_DETAILS)
                .append(",").append(SCOPE_CART_MANAGEMENT)
                .append(",").append(SCOPE_DISCOVERY)
                .append(",").append(SCOPE_PRODUCTS_RECOMMENDATIONS)
                .append(",").append(SCOPE_OAUTH_2)
                .append(",").append(SCOPE_CUSTOMER_CREATE)
                .append(",").append(SCOPE_PRODUCT_REVIEWS)
                .append(",").append(SCOPE_HOME_PAGE)
                .append(",").append(SCOPE_DEALS_DISCOVERY)
                .append(",").append(SCOPE_BRANDED_STORES)
                .append(",").append(SCOPE_TRACKING)
                .append(",").append(SCOPE_SPONSORED)
                .append(",").append(SCOPE_PROMOTIONS)
                .append(",").append(SCOPE_OFFLINE_ACCESS)
                .append(",").append(SCOPE_ORDER)
                .append(",").append(SCOPE_CANCELLATION)
                .append(",").append(CPC)
                .append(",").append(SHIPPING)
                .append(",").append(CRM)
                .append(",").append(PAYMENT)
                .append(",").append(INSTALLMENT)
                .append(",").append(SCOPE_FINANCE);



        // Builds a new string on each call; the fields never change, so every call returns the
        // same text.
        return scope.toString();
    }

}
