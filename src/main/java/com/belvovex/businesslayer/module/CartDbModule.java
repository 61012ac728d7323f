/*
 * Reads, writes and converts the local shopping-cart data held in two tables: SHOPING_CART for
 * units and BUNDLE for bundles. The two are linked by ID_BUNDLE, and "0" marks a unit outside any
 * bundle. Static helpers each run one filtered query, existence check, update or delete, and many
 * of them skip rows whose quantity is 0. Instance methods map cursors to Cart and Bundles objects
 * and build Cart objects from products and from v1 and v3 cart responses. A server sync runs
 * through saveGetCartResponse or saveGetCartV3Response: clear the tables, store a changed session
 * id, parse the response, then upsert each row with an existence check followed by update or save.
 */
package com.belvovex.businesslayer.module;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.GetCartResponseObject;
import com.belvovex.apimanager.response.Product.ImportFeedDeposit;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.freeshipping.FreeShipping;
import com.belvovex.apimanager.response.getcart.Attributes;
import com.belvovex.apimanager.response.getcart.Item;
import com.belvovex.apimanager.response.getcart.LabelAndValue;
import com.belvovex.apimanager.response.getcart.Unit;
import com.belvovex.apimanager.response.getcart.cartV3.BundleUnits;
import com.belvovex.apimanager.response.getcart.cartV3.CartUnits;
import com.belvovex.apimanager.response.getcart.cartV3.UnitsMeta;
import com.belvovex.apimanager.response.listsubresponse.ProductOfferWarranty;
import com.belvovex.businesslayer.utils.Utility;
import com.belvovex.dbmanager.model.Bundles;
import com.belvovex.dbmanager.model.Cart;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Instance methods read no fields, so an object from newInstance or from new serves every caller
 * the same way.
 */
public class CartDbModule {

    public String promotionApi = "PROMOTIONS";
    public String addBundleToCart = "AddBundleToCart";

    /**
     * Returns the unit ids of standalone cart rows (ID_BUNDLE "0") that have a non-zero quantity
     * and no chosen warranty; standalone rows with a warranty are listed by getCartWarrantyList
     * instead.
     */
    public static ArrayList<String> getCartList() {

        ArrayList<String> cartLis = new ArrayList<>();

        Cursor cursor = null;
        try {

            // A row counts as having no warranty when SELECTED_ID_WARRANTY holds the text "0", an
            // empty string or the text "null". A true SQL NULL fails all three equality tests, so
            // such a row is left out.
            String whereClause = "ITEM_QUANTITY!=? AND ID_BUNDLE=? AND ( SELECTED_ID_WARRANTY=? OR SELECTED_ID_WARRANTY=? OR SELECTED_ID_WARRANTY=? )";

            cursor = new Cart().select(false, new String[]{"ID_UNIT", "ITEM_QUANTITY", "SELECTED_ID_WARRANTY", "ID_BUNDLE"}, whereClause, new String[]{"0", "0", "0", "", "null"},
                    null, // groupBy
                    null, // having
                    null, // orderBy
                    null); // limit
            // A null cursor gives an empty list rather than null, so callers can iterate the
            // result without a check.
            if (cursor == null) {
                return cartLis;
            }
            if (cursor.getCount() > 0) {

                while (cursor.moveToNext()) {

                    String unitID = cursor.getString(cursor.getColumnIndex("ID_UNIT"));

                    // Each matching row adds its unit id, so a unit stored in two qualifying rows
                    // appears twice in the list.
                    cartLis.add(unitID);
                }
            }

        } catch (Exception E) {

        } finally {
            // The catch above swallows any failure, so the method then returns whatever ids were
            // read before it; this block closes the cursor on both paths.
            if (null != cursor) {
                cursor.close();
            }
        }

        return cartLis;
    }


    /**
     * Returns one entry per standalone cart row that has a non-zero quantity and a selected
     * warranty other than "0", pairing each unit with its chosen plan.
     */
    public static ArrayList<String> getCartWarrantyList() {

        ArrayList<String> cartWarrantyList = new ArrayList<>();

        Cursor cursor = null;
        try {

            String whereClause = "ITEM_QUANTITY!=? AND SELECTED_ID_WARRANTY!=? AND ID_BUNDLE=?";

            // A null projection reads every column, which includes the two columns read below.
            cursor = new Cart().select(false, null, whereClause, new String[]{"0", "0", "0"},
                    null, // groupBy
                    null, // having
                    null, // orderBy
                    null); // limit
            if (cursor == null) {
                return cartWarrantyList;
            }
            if (cursor.getCount() > 0) {

                while (cursor.moveToNext()) {

                    String unitId = cursor.getString(cursor.getColumnIndex("ID_UNIT"));
                    String selectedWarrantyId = cursor.getString(cursor.getColumnIndex("SELECTED_ID_WARRANTY"));

                    // Packs both ids into one string joined by a comma: unit 1234 with warranty 7
                    // becomes "1234,7", and callers must split on the comma to get them back.
                    cartWarrantyList.add(unitId + "," + selectedWarrantyId);
                }
            }

        } catch (Exception E) {

        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return cartWarrantyList;
    }

    /**
     * True only when at least one row has this unit id, the given bundle id and a non-zero
     * quantity; zero-quantity rows and any query failure both give false.
     */
    public static boolean isItemAvailable(String itemId, String idBundle) {
        try {
            String whereClause = "ID_UNIT=? AND ITEM_QUANTITY!=? AND ID_BUNDLE=?";
            Cursor c = new Cart().select(false, new String[]{"ID_UNIT", "ITEM_QUANTITY", "ID_BUNDLE"}, whereClause, new String[]{itemId, "0", idBundle},
                    null, // groupBy
                    null, // having
                    null, // orderBy
                    null); // limit
            // The cursor is closed before returning on both the found and the not-found path.
            if (c != null && c.moveToFirst() && c.getCount() > 0) {
                c.close();
                return true;
            }
            if (null != c) {
                c.close();
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Same lookup as isItemAvailable without the quantity filter, so a row kept with quantity 0
     * still counts; delete(Cart) uses this check before deleting.
     */
    public static boolean isItemAvailableForUpdate(final String itemId, String idBundle) {
        try {

            String whereClause = "ID_UNIT=? AND ID_BUNDLE=?";
            Cursor c = new Cart().select(false, new String[]{"ID_UNIT", "ID_BUNDLE"}, whereClause, new String[]{itemId, idBundle},
                    null, // groupBy
                    null, // having
                    null, // orderBy
                    null); // limit
            if (c != null && c.moveToFirst() && c.getCount() > 0) {
                c.close();
                return true;
            }
            if (null != c) {
                c.close();
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Matches on unit, selected warranty and bundle together with a non-zero quantity, so the same
     * unit with a different warranty gives false; any failure also gives false.
     */
    public static boolean isItemWithWarrantyAvailable(String unitId, String selectedWarrantyId, String idBundle) {
        try {
            String whereClause = "ID_UNIT=? AND SELECTED_ID_WARRANTY=? AND ITEM_QUANTITY!=? AND ID_BUNDLE=?";
            Cursor cursor = new Cart().select(false, new String[]{"ID_UNIT", "ITEM_QUANTITY", "SELECTED_ID_WARRANTY", "ID_BUNDLE"}, whereClause, new String[]{unitId, selectedWarrantyId, "0", idBundle},
                    null, // groupBy
                    null, // having
                    null, // orderBy
                    null); // limit

            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
            if (null != cursor) {
                cursor.close();
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Plain factory; the static delete(Bundles) goes through it to reach the instance method
     * isBundleAvailable.
     */
    public static CartDbModule newInstance() {
        return new CartDbModule();
    }

    /**
     * Deletes every cart row for this unit whatever its bundle, warranty or quantity, unlike
     * delete(Cart), which limits the delete to one bundle.
     */
    public static void removeCartItem(String itemId) {

        Cart cart = new Cart();
        cart.delete("ID_UNIT=?", new String[]{itemId});
    }

    /**
     * Update Bundle Item
     */
    public static void updateBundleItem(String itemId, Bundles bundles) {


        // Writes the given bundle's values over rows with this bundle id, skipping rows whose
        // QTY_CART is 0; the first parameter is matched against ID_BUNDLE. isBundleAvailable
        // applies the same filter, so any row it reports is a row this updates.
        String whereClause = "ID_BUNDLE=? AND QTY_CART!=?";

        bundles.update(whereClause, new String[]{itemId, "0"});
    }

    /**
     * Overwrites the stored row for this unit and bundle with the values held in cart.
     */
    public static void updateCartItem(final String itemId, Cart cart) {

        String idBundle = cart.getId_bundle();

        // TextUtils.isEmpty covers both null and the empty string, so a unit with no bundle is
        // matched against the "0" that marks standalone rows; an id_bundle of null, for example,
        // updates the ID_BUNDLE "0" row.
        if (TextUtils.isEmpty(idBundle) || "0".equalsIgnoreCase(idBundle)) {

            idBundle = "0";

        }

        String whereClause = "ID_UNIT=? AND ITEM_QUANTITY!=? AND ID_BUNDLE=?";
        // Only rows with a non-zero quantity are written, so a zero-quantity row left in the table
        // is never updated here.
        cart.update(whereClause, new String[]{itemId, "0", idBundle});
    }

    /**
     * Updates the standalone row for this unit and warranty only while it is still unsynced
     * (IS_FINALLY_SYNC 0), whatever its quantity.
     */
    public static void updateCurrentWarrantyIdForCartItemWithWarranty(String itemId, Cart cart, String selectedWarrantyId) {

        // IS_FINALLY_SYNC is compared with a literal 0 inside the clause rather than through a
        // bound argument, which is why only three arguments follow.
        String whereClause = "ID_UNIT=? AND SELECTED_ID_WARRANTY=? AND IS_FINALLY_SYNC = 0 AND ID_BUNDLE=?";
        cart.update(whereClause, new String[]{itemId, selectedWarrantyId, "0"});
    }

    /**
     * Same target as updateCurrentWarrantyIdForCartItemWithWarranty, but filtered by non-zero
     * quantity instead of sync state; the bundle is always "0".
     */
    public static void updateSelectedWarrantyIdForCartItemWithWarranty(String itemId, Cart cart, String selectedWarrantyId) {

        String whereClause = "ID_UNIT=? AND SELECTED_ID_WARRANTY=? AND ITEM_QUANTITY!=? AND ID_BUNDLE=?";
        cart.update(whereClause, new String[]{itemId, selectedWarrantyId, "0", "0"});
    }

    /**
     * Updates the standalone row for this unit and warranty with no quantity or sync filter.
     */
    public static void updateCartWarrantyItem(String itemId, Cart cart, String selectedWarrantyId) {

        String whereClause = "ID_UNIT=? AND SELECTED_ID_WARRANTY=? AND ID_BUNDLE=?";
        cart.update(whereClause, new String[]{itemId, selectedWarrantyId, "0"});
    }

    /**
     * Deletes the rows matching the cart's unit, warranty and bundle and returns the delete's
     * result. It returns false without deleting when no such row has a non-zero quantity, and
     * false on any exception.
     */
    public static boolean deleteWarrantyItem(Cart cart) {

        boolean result = false;
        try {
            String itemId = String.valueOf(cart.getIdUnit());

            String selectedWarrantyId = cart.getSelectedIdWarranty();

            String idBundle = cart.getId_bundle();

            // The existence check requires a non-zero quantity but the delete below does not, so
            // once the check passes, zero-quantity rows with the same keys are removed too.
            if (CartDbModule.isItemWithWarrantyAvailable(itemId, selectedWarrantyId, idBundle)) {
                String whereClause = "ID_UNIT=? AND SELECTED_ID_WARRANTY=? AND ID_BUNDLE=?";
                result = cart.delete(whereClause, new String[]{itemId, selectedWarrantyId, idBundle});
            }

        } catch (Exception e) {
            e.getMessage();
        }
        return result;
    }

    /**
     * Deletes rows matching the cart's unit and bundle whatever their warranty or quantity;
     * returns false when none exist or on any exception.
     */
    public static boolean delete(Cart cart) {

        boolean result = false;
        try {
            String itemId = String.valueOf(cart.getIdUnit());

            String idBundle = cart.getId_bundle();

            // Uses the quantity-free check, so a zero-quantity row can still be deleted;
            // saveGetCartV3Response calls this for units that arrive with quantity 0.
            if (CartDbModule.isItemAvailableForUpdate(itemId, idBundle)) {
                String whereClause = "ID_UNIT=? AND ID_BUNDLE=?";
                result = cart.delete(whereClause, new String[]{itemId, idBundle});
            }

        } catch (Exception e) {
            e.getMessage();
        }
        return result;
    }

    /**
     * Removes every BUNDLE row with this bundle id and reports true once the statement runs. It
     * returns false when no row with that id has a non-zero QTY_CART, or when anything throws.
     */
    public static boolean delete(Bundles bundles) {
        try {
            if (newInstance().isBundleAvailable(bundles.getIdBundle())) {
                // The id is spliced into raw SQL, so DatabaseUtils.sqlEscapeString wraps it in
                // single quotes and doubles any quote inside; 12 becomes '12'. The delete itself
                // has no QTY_CART filter.
                bundles.executeSql("DELETE FROM BUNDLE WHERE ID_BUNDLE=" + DatabaseUtils.sqlEscapeString(bundles.getIdBundle()));
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Clear cart (All product removed)
     */
    public void clearCart() {
        // Empties only the cart table; bundle rows stay until deleteAllBundleRows runs, as
        // saveGetCartV3Response does.
        deleteAllCartRows();
    }

    /**
     * Removes all BUNDLE rows while member units in SHOPING_CART keep their ID_BUNDLE values;
     * saveGetCartV3Response calls this right after deleteAllCartRows.
     */
    public void deleteAllBundleRows() {

        Bundles bundles = new Bundles();
        bundles.clearAll();
    }

    /**
     * Returns standalone rows not yet sent to the server (IS_FINALLY_SYNC 0), including rows whose
     * quantity is 0.
     */
    public List<Cart> getAddCartItemList() {
        List<Cart> cartList = new ArrayList<>();
        Cart cart = new Cart();
        // SQLite treats == as =, so this is plain equality on both columns.
        String Query = "SELECT * FROM SHOPING_CART where IS_FINALLY_SYNC == 0 AND ID_BUNDLE == 0";
        final Cursor cur = cart.executeQuery(Query);
        // getCartItem does not close the cursor, which is why it is closed here after mapping.
        cartList = getCartItem(cur);
        if (null != cur) {
            cur.close();
        }
        return cartList;
    }

    /**
     * Removes every cart row, standalone and bundled alike.
     */
    public void deleteAllCartRows() {
        Cart cart = new Cart();
        cart.clearAll();
    }

    /**
     * Returns the ids of bundles in the cart, meaning a non-"0" id and a non-zero QTY_CART, in the
     * order the cursor returns them.
     */
    public ArrayList<String> getBundleIds() {

        ArrayList<String> bundleId = new ArrayList<>();

        Cursor cursor = null;
        try {

            Bundles bundles = new Bundles();
            String Query = "SELECT * FROM BUNDLE where ID_BUNDLE != 0 AND QTY_CART != 0";
            cursor = bundles.executeQuery(Query);

            if (cursor != null && cursor.getCount() > 0) {

                while (cursor.moveToNext()) {

                    String idBundle = cursor.getString(cursor.getColumnIndex("ID_BUNDLE"));
                    bundleId.add(idBundle);
                }
            }
            if (null != cursor) {
                cursor.close();
            }

        } catch (Exception E) {

        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return bundleId;
    }

    /**
     * Same as getBundleIds but only for bundles already confirmed by the server (IS_FINALLY_SYNCED
     * 1). The BUNDLE column is named IS_FINALLY_SYNCED, while the cart column is IS_FINALLY_SYNC.
     */
    public ArrayList<String> getSyncedBundleIds() {

        ArrayList<String> bundleId = new ArrayList<>();

        Cursor cursor = null;
        try {

            Bundles bundles = new Bundles();
            String Query = "SELECT * FROM BUNDLE where ID_BUNDLE != 0 AND QTY_CART != 0 AND IS_FINALLY_SYNCED = 1";
            cursor = bundles.executeQuery(Query);

            if (cursor != null && cursor.getCount() > 0) {

                while (cursor.moveToNext()) {

                    String idBundle = cursor.getString(cursor.getColumnIndex("ID_BUNDLE"));
                    bundleId.add(idBundle);
                }
            }
            if (null != cursor) {
                cursor.close();
            }

        } catch (Exception E) {

        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return bundleId;
    }

    /**
     * Gives the saving as a rounded whole percentage of the price before discount. A zero price
     * before discount gives 0 instead of dividing by zero.
     */
    public long calculateDiscount(double priceOfProductAfterDiscount, double priceOfProductBeforeDiscount) {
        // Calculation is done here in percentage
        double discount = 0.0;
        if (priceOfProductBeforeDiscount != 0.0) {
            // For example, 200 before and 150 after gives (200 - 150) / 200 * 100 = 25. A price
            // after discount above the price before gives a negative value, such as 100 and 120
            // giving -20.
            discount = ((priceOfProductBeforeDiscount - priceOfProductAfterDiscount) / priceOfProductBeforeDiscount) * 100;

        }
        // Math.round rounds half up: 3 before and 2 after gives 33.33 and returns 33, while 12.5
        // would return 13.
        return Math.round(discount);
    }

    /**
     * True when at least one BUNDLE row has this id and a non-zero QTY_CART; no row or any failure
     * gives false. The parameter is matched against ID_BUNDLE.
     */
    public boolean isBundleAvailable(String itemId) {

        try {
            String whereClause = "ID_BUNDLE=? AND QTY_CART!=?";
            Cursor c = new Bundles().select(false, new String[]{"ID_BUNDLE, QTY_CART"}, whereClause, new String[]{itemId, "0"},
                    null, // groupBy
                    null, // having
                    null, // orderBy
                    null); // limit
            if (c != null && c.moveToFirst() && c.getCount() > 0) {
                c.close();
                return true;
            }
            if (null != c) {
                c.close();
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Maps each row of the cursor to a Bundles object, starting from the first row whatever the
     * cursor's current position. A null, closed or empty cursor gives an empty list, and the
     * cursor is left open for the caller to close.
     */
    public List<Bundles> getBundle(Cursor cursor) {

        List<Bundles> bundlesList = new ArrayList<>();
        if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {

                    Bundles bundle = new Bundles();

                    int bundleId = cursor.getInt(cursor.getColumnIndex("_id"));
                    bundle.setId(bundleId);

                    bundle.setFbs(cursor.getInt(cursor.getColumnIndex("IS_FBS")));

                    String priceDiscount = cursor.getString(cursor.getColumnIndex("PRICE_DISCOUNT"));
                    // The PRICE_DISCOUNT column fills the bundle's formatted price, while PRICE
                    // below fills the numeric price.
                    bundle.setPriceFormatted(priceDiscount);

                    double price = cursor.getDouble(cursor.getColumnIndex("PRICE"));
                    bundle.setPrice(price);

                    int qtyInCart = cursor.getInt(cursor.getColumnIndex("QTY_CART"));
                    bundle.setQtyForCart(qtyInCart);


                    String type = cursor.getString(cursor.getColumnIndex("TYPE"));
                    bundle.setType(type);

                    String title = cursor.getString(cursor.getColumnIndex("TITLE"));
                    bundle.setTitle(title);

                    String discount = cursor.getString(cursor.getColumnIndex("DISCOUNT"));
                    bundle.setDiscount(discount);

                    String idBundle = cursor.getString(cursor.getColumnIndex("ID_BUNDLE"));
                    bundle.setIdBundle(idBundle);

                    String imageUrl = cursor.getString(cursor.getColumnIndex("IMAGE"));
                    bundle.setImage(imageUrl);

                    int isFinallySnyc = cursor.getInt(cursor.getColumnIndex("IS_FINALLY_SYNCED"));
                    bundle.setIsFinallySnyc(isFinallySnyc);

                    // The three free-shipping columns are rebuilt into a new FreeShipping object
                    // for each row, so each bundle gets its own instance.
                    FreeShipping freeShipping = new FreeShipping();
                    String freeShippingText = cursor.getString(cursor.getColumnIndex("FREE_SHIPPING_TEXT"));
                    freeShipping.setText(freeShippingText);
                    String freeShippingHtml = cursor.getString(cursor.getColumnIndex("FREE_SHIPPING_HTML"));
                    freeShipping.setHtml(freeShippingHtml);
                    String freeShippingTnc = cursor.getString(cursor.getColumnIndex("FREE_SHIPPING_TNC"));
                    freeShipping.setTncLink(freeShippingTnc);

                    bundle.setFreeShipping(freeShipping);

                    bundlesList.add(bundle);
                    // Advancing last keeps the isAfterLast test in the while condition as the
                    // loop's only exit.
                    cursor.moveToNext();
                }
            }
        }
        return bundlesList;
    }

    /**
     * Returns bundle rows not yet confirmed by the server, whatever their quantity or id.
     */
    public List<Bundles> getAddBundleItemList() {

        List<Bundles> bundleList = new ArrayList<>();
        Bundles bundles = new Bundles();

        // Under SQL rules NULL != 1 is not true, so a row whose IS_FINALLY_SYNCED is NULL is not
        // returned.
        String Query = "SELECT * FROM BUNDLE where IS_FINALLY_SYNCED != 1";

        Cursor cursor = bundles.executeQuery(Query);

        bundleList = getBundle(cursor);

        if (null != cursor) {
            cursor.close();
        }

        return bundleList;
    }

    /**
     * Returns full Bundles objects for the same rows whose ids getBundleIds returns.
     */
    public List<Bundles> getBundleList() {

        List<Bundles> bundleList = new ArrayList<>();
        Bundles bundles = new Bundles();

        String Query = "SELECT * FROM BUNDLE where ID_BUNDLE != 0 AND QTY_CART != 0";

        Cursor cursor = bundles.executeQuery(Query);

        bundleList = getBundle(cursor);

        if (null != cursor) {
            cursor.close();
        }

        return bundleList;
    }

    /**
     * Attaches to each unit the meta stored under its unit id, changing the units in place and
     * returning the same list. A unit with no entry in the map gets null meta, and null or empty
     * input is returned unchanged.
     */
    public ArrayList<CartUnits> getCartUnitWithMeta(HashMap<String, UnitsMeta> metaHashMap, ArrayList<CartUnits> productsItems) {

        if (productsItems != null && productsItems.size() > 0) {
            for (int i = 0; i < productsItems.size(); i++) {

                CartUnits cartUnits = productsItems.get(i);
                String idUnit = cartUnits.getIdUnit();
                UnitsMeta unitsMeta = metaHashMap.get(idUnit);
                cartUnits.setUnitsMeta(unitsMeta);
            }
        }
        return productsItems;
    }

    /**
     * For each unit of each bundle, takes the shared meta for its unit id, copies onto it the four
     * bundle offer values the unit already carries, then makes that meta the unit's own. Each
     * bundle unit must already have meta and an entry in the map. Null or empty input gives a new
     * empty list.
     */
    public ArrayList<BundleUnits> getBundleUnitWithMeta(HashMap<String, UnitsMeta> metaHashMap, ArrayList<BundleUnits> productsItems) {

        if (productsItems != null && productsItems.size() > 0) {
            for (int i = 0; i < productsItems.size(); i++) {

                BundleUnits bundleUnits = productsItems.get(i);


                ArrayList<CartUnits> units = bundleUnits.getUnits();

                for (int j = 0; j < units.size(); j++) {

                    CartUnits cartUnits = units.get(j);

                    String idUnit = cartUnits.getIdUnit();

                    UnitsMeta unitsMeta = metaHashMap.get(idUnit);

                    // The map's object is changed in place, so when the same unit id occurs in
                    // more than one bundle, every holder of that meta ends with the offer values
                    // copied last.
                    unitsMeta.setOffer_discount(cartUnits.getUnitsMeta().getOffer_discount());
                    unitsMeta.setOffer_discount_formatted(cartUnits.getUnitsMeta().getOffer_discount_formatted());
                    unitsMeta.setOffer_price_discounted(cartUnits.getUnitsMeta().getOffer_price_discounted());
                    unitsMeta.setOffer_price_discounted_formatted(cartUnits.getUnitsMeta().getOffer_price_discounted_formatted());

                    cartUnits.setUnitsMeta(unitsMeta);
                }
            }
        } else {
            productsItems = new ArrayList<>();
        }
        return productsItems;
    }

    /**
     * The whole loop runs inside one try. An exception on any unit, such as a non-numeric id
     * type, stops the loop and returns only the rows built before it. An empty id type gives 0. Null or empty
     * input gives an empty list.
     */
    public ArrayList<Cart> getCartFromCartUnit(Context context, ArrayList<CartUnits> productsItems) {

        ArrayList<Cart> cartItem = new ArrayList<>();
        try {

            if (productsItems != null) {
                if (productsItems.size() > 0) {

                    for (int i = 0; i < productsItems.size(); i++) {

                        Cart cart = new Cart();
                        CartUnits cartUnits = productsItems.get(i);

                        UnitsMeta unitsMeta = cartUnits.getUnitsMeta();

                        cart.setIdItem(Long.valueOf(unitsMeta.getIdItem()));

                        int id_type_item = TextUtils.isEmpty(unitsMeta.getIdTypeItem()) ? 0 : Integer.parseInt(unitsMeta.getIdTypeItem());
                        cart.setIdTypeItem(id_type_item);


                        cart.setIdUnit(Long.valueOf(cartUnits.getIdUnit()));

                        cart.setSellerId(unitsMeta.getIdSeller());

                        // A null title becomes "", and EAN and brand below also fall back to ""
                        // when null or empty.
                        String title = unitsMeta.getTitle() != null ? unitsMeta.getTitle() : "";
                        cart.setTittleItem(title);

                        int item_quantity = cartUnits.getQty();
                        cart.setItemQuantity(item_quantity);


                        String ean = !TextUtils.isEmpty(unitsMeta.getEan()) ? unitsMeta.getEan() : "";
                        String brand_en = !TextUtils.isEmpty(unitsMeta.getBrandEn()) ? unitsMeta.getBrandEn() : "";
                        id_type_item = TextUtils.isEmpty(unitsMeta.getIdTypeItem()) ? 0 : Integer.parseInt(unitsMeta.getIdTypeItem());

                        cart.setEan(ean);
                        cart.setBrandEn(brand_en);

                        if (cart.getIdTypeItem() >= 0) {
                            cart.setIdTypeItem(id_type_item);
                        }

                        // The offer price is copied both as the server's formatted text and as a
                        // number, while the marketing price is formatted locally through Utility
                        // with the context.
                        cart.setStarting_ItemPrice(unitsMeta.getOfferPriceFormatted());
                        String marketingPriceFormatted = Utility.getFormattedPriceString(context, Double.valueOf(unitsMeta.getMarketingPrice()));
                        cart.setMarketingItemPrice(marketingPriceFormatted);
                        cart.setStartingPrice(unitsMeta.getOfferPrice());
                        cart.setMarkettingPrice(unitsMeta.getMarketingPrice());

                        if (unitsMeta.getImage() != null) {
                            cart.setImgUrl(unitsMeta.getImage());
                        } else {
                            cart.setImgUrl("");
                        }

                        // These flags mark the row as coming from the server and already synced,
                        // the opposite of the rows getDBModel builds from a product.
                        cart.setIsInWishlist(0);
                        cart.setIsInLocalCart(0);
                        cart.setIsInServerCart(1);
                        cart.setIsFinallySync(1);
                        cart.setPromotionItemCount(0);

                        cart.setSeller(unitsMeta.getSeller());
                        cart.setSellerDisplayName(unitsMeta.getSellerDisplayName());
                        cart.setSellerNote(unitsMeta.getOfferNote());


                        // Set Color in attributes
                        if (unitsMeta.getColors() != null) {
                            cart.setItemColor(unitsMeta.getColors().getValue());
                        }

                        if (unitsMeta.getHard_disk_drive_capacity() != null) {
                            cart.setItemAttributes(unitsMeta.getHard_disk_drive_capacity().getValue());
                        }

                        // A missing warranty id becomes "0", the value getCartList accepts as no
                        // warranty and getCartWarrantyList excludes; the current warranty always
                        // starts at "0".
                        if (cartUnits.getSelectedWarrantyId() != null) {
                            cart.setSelectedIdWarranty(cartUnits.getSelectedWarrantyId());
                        } else {
                            cart.setSelectedIdWarranty("0");
                        }

                        cart.setCurrentIdWarranty("0");

                        if (unitsMeta.getWarranties() != null) {
                            cart.setUnitOfferWarrantyList(unitsMeta.getWarranties());
                        }

                        cart.setFreeShipping(unitsMeta.getFreeShipping());

                        int isAgs = unitsMeta.isAgs() ? 1 : 0;
                        cart.setIsAgs(isAgs);
                        // The bundle offer discount values are copied even for standalone units;
                        // for bundle units they are the values getBundleUnitWithMeta put on the
                        // meta.
                        cart.setOfferDiscountBundle(unitsMeta.getOffer_discount());
                        cart.setOfferPriceDiscountedBundle(unitsMeta.getOffer_price_discounted());

                        cart.setImportFeedDeposit(unitsMeta.getImportFeedDeposit());
                        cart.setPrice_ifd(unitsMeta.getPrice_ifd());
                        cart.setKindleText(unitsMeta.getKindleText());
                        cart.setKindleTextHtml(unitsMeta.getKindleTextHtml());
                        cart.setMinOrderQuantity(unitsMeta.getMinOrderQuantity());
                        // No bundle id is set here; saveBundleV3Response stamps it on each bundled
                        // unit after this returns.
                        cartItem.add(cart);
                    }   // end for loop
                }
            }
        } catch (Exception e) {
        }
        return cartItem;
    }

    /**
     * Returns the last matching row whose item id and bundle id match, or null when none does or
     * either argument is null. The match is on ID_ITEM, so several units of one item can match and
     * only one is returned.
     */
    public Cart getCartItem(String idItem, String idBundle) {

        Cart cart = null;

        if (idItem != null && idBundle != null) {

            List<Cart> cartList = new ArrayList<>();

            Cart cart1 = new Cart();

            String whereClause = "ID_ITEM=? AND ID_BUNDLE=?";

            // No orderBy is given, so which matching row comes last follows the order SQLite
            // returns.
            final Cursor cur = cart1.select(false, null, whereClause, new String[]{idItem, idBundle},
                    null, // groupBy
                    null, // having
                    null, // orderBy
                    null); // limit

            cartList = getCartItem(cur);


            if (null != cur) {
                cur.close();
            }

            if (cartList != null && !cartList.isEmpty()) {
                cart = cartList.get(cartList.size() - 1);
            }
        }

        return cart;
    }

    public List<Cart> getCartItemList() {
        List<Cart> cartList = new ArrayList<>();
        Cart cart = new Cart();
        // The filter is on ITEM_QUANTITY, not on sync state, so synced and unsynced standalone
        // rows are both returned.
        String Query = "SELECT * FROM SHOPING_CART where ITEM_QUANTITY != 0 AND ID_BUNDLE == 0";
        final Cursor cur = cart.executeQuery(Query);

        cartList = getCartItem(cur);
        if (null != cur) {
            cur.close();
        }
        return cartList;
    }

    /**
     * With an id, returns that bundle's rows with a non-zero QTY_CART, or an empty list when the
     * query gives no cursor. A null or empty id falls back to every bundle in the cart through
     * getBundleList.
     */
    public List<Bundles> getBundleListByBundleId(String bundleId) {

        if (!TextUtils.isEmpty(bundleId)) {

            List<Bundles> bundleList = new ArrayList<>();
            Bundles bundles = new Bundles();

            String whereClause = "ID_BUNDLE=? AND QTY_CART!=?";

            Cursor cursor = bundles.select(false, null, whereClause, new String[]{bundleId, "0"},
                    null, // groupBy
                    null, // having
                    null, // orderBy
                    null); // limit

            if (cursor != null) {

                bundleList = getBundle(cursor);

                cursor.close();
            }
            return bundleList;

        } else {

            return getBundleList();
        }
    }

    /**
     * Returns the member rows of one bundle that have a non-zero quantity; a null id or a null
     * cursor gives an empty list.
     */
    public List<Cart> getCartUnits(final String bundleId) {
        List<Cart> cartList = new ArrayList<>();
        if (bundleId == null) {
            return cartList;
        }
        final Cart cart = new Cart();
        final String whereClause = "ID_BUNDLE=? AND ITEM_QUANTITY!=?";
        final Cursor cur = cart.select(false, null, whereClause, new String[]{bundleId, "0"},
                null, // groupBy
                null, // having
                null, // orderBy
                null); // limit
        if (cur == null) {
            return cartList;
        }

        cartList = getCartItem(cur);
        cur.close();
        return cartList;

    }

    /**
     * Fetch cart items from Cursor
     */
    public List<Cart> getCartItem(final Cursor cartCur) {
        // Maps every row of the cursor to a Cart object starting from the first row, and a null or
        // empty cursor gives an empty list. The cursor stays open and ends after the last row, so
        // callers close it.
        List<Cart> cartArrayList = new ArrayList<>();
        if (cartCur != null) {
            if (cartCur.getCount() > 0) {
                if (cartCur.moveToFirst()) {
                    while (!cartCur.isAfterLast()) {
                        // Each row is read in its own try, and the move to the next row sits
                        // outside it, so a row that throws is dropped while the remaining rows are
                        // still read.
                        try {
                            Cart cartSingle = new Cart();
                            int cartId = cartCur.getInt(cartCur.getColumnIndex("_id"));
                            cartSingle.setCartId(cartId);

                            long idItem = cartCur.getLong(cartCur.getColumnIndex("ID_ITEM"));
                            cartSingle.setIdItem(idItem);

                            int idTypeItem = cartCur.getInt(cartCur.getColumnIndex("ID_TYPE_ITEM"));
                            cartSingle.setIdTypeItem(idTypeItem);

                            long idUnit = cartCur.getLong(cartCur.getColumnIndex("ID_UNIT"));
                            cartSingle.setIdUnit(idUnit);

                            String sellerId = cartCur.getString(cartCur.getColumnIndex("SELLER_ID"));
                            cartSingle.setSellerId(sellerId);

                            String item_tittle = cartCur.getString(cartCur.getColumnIndex("TITTLE_ITEM"));
                            cartSingle.setTittleItem(item_tittle);

                            int item_quantity = cartCur.getInt(cartCur.getColumnIndex("ITEM_QUANTITY"));
                            cartSingle.setItemQuantity(item_quantity);

                            int old_quantity = cartCur.getInt(cartCur.getColumnIndex("OLD_QUANTITY"));
                            cartSingle.setOldQuantity(old_quantity);

                            String startingPrice = cartCur.getString(cartCur.getColumnIndex("STARTING_ITEM_PRICE"));
                            cartSingle.setStarting_ItemPrice(startingPrice);

                            String mkt_price = cartCur.getString(cartCur.getColumnIndex("MARKETING_ITEM_PRICE"));
                            cartSingle.setMarketingItemPrice(mkt_price);

                            String img_url = cartCur.getString(cartCur.getColumnIndex("IMG_URL"));
                            cartSingle.setImgUrl(img_url);

                            int is_in_wishlist = cartCur.getInt(cartCur.getColumnIndex("IS_IN_WISHLIST"));
                            cartSingle.setIsInWishlist(is_in_wishlist);

                            int is_in_cart_local = cartCur.getInt(cartCur.getColumnIndex("IS_IN_LOCAL_CART"));
                            cartSingle.setIsInLocalCart(is_in_cart_local);

                            int is_in_cart_server = cartCur.getInt(cartCur.getColumnIndex("IS_IN_SERVER_CART"));
                            cartSingle.setIsInServerCart(is_in_cart_server);

                            int is_finally_sync = cartCur.getInt(cartCur.getColumnIndex("IS_FINALLY_SYNC"));
                            cartSingle.setIsFinallySync(is_finally_sync);


                            // The promotion and price columns are read only when PROMOTION_TITLE
                            // is present, since getColumnIndex returns -1 for a column the cursor
                            // lacks; without it those fields keep the Cart defaults.
                            if (cartCur.getColumnIndex("PROMOTION_TITLE") != -1) {

                                String promotion_title = cartCur.getString(cartCur.getColumnIndex("PROMOTION_TITLE"));
                                cartSingle.setPromotionTittle(promotion_title);

                                String promotion_message = cartCur.getString(cartCur.getColumnIndex("PROMOTION_MESSAGE"));
                                cartSingle.setPromotionMessage(promotion_message);

                                int promotion_discount = cartCur.getInt(cartCur.getColumnIndex("PROMOTION_DISCOUNT"));
                                cartSingle.setPromotionDiscount(promotion_discount);

                                String promotion_restiction = cartCur.getString(cartCur.getColumnIndex("PROMOTION_RESTRICTION"));
                                cartSingle.setPromotionRestriction(promotion_restiction);

                                int promotion_item_count = cartCur.getInt(cartCur.getColumnIndex("PROMOTION_ITEM_COUNT"));
                                cartSingle.setPromotionItemCount(promotion_item_count);

                                double starting_price = cartCur.getDouble(cartCur.getColumnIndex("STARTING_PRICE"));
                                cartSingle.setStartingPrice(starting_price);

                                double marketting_price = cartCur.getDouble(cartCur.getColumnIndex("MARKETTING_PRICE"));
                                cartSingle.setMarkettingPrice(marketting_price);
                            }
                            // Likewise, the seller and attribute columns are read only when SELLER
                            // is present in the cursor.
                            if (cartCur.getColumnIndex("SELLER") != -1) {
                                String seller = cartCur.getString(cartCur.getColumnIndex("SELLER"));
                                cartSingle.setSeller(seller);

                                String sellerDisplayName = cartCur.getString(cartCur.getColumnIndex("SELLER_DISPLAY_NAME"));
                                cartSingle.setSellerDisplayName(sellerDisplayName);

                                String sellerNote = cartCur.getString(cartCur.getColumnIndex("SELLER_NOTE"));
                                cartSingle.setSellerNote(sellerNote);

                                String itemcolor = cartCur.getString(cartCur.getColumnIndex("ITEM_COLOR"));
                                cartSingle.setItemColor(itemcolor);

                                String itemAttr = cartCur.getString(cartCur.getColumnIndex("ITEM_ATTRIBUTES"));
                                cartSingle.setItemAttributes(itemAttr);

                            }
                            String currentWarrantyId = cartCur.getString(cartCur.getColumnIndex("CURRENT_ID_WARRANTY"));
                            cartSingle.setCurrentIdWarranty(currentWarrantyId);

                            String selectedWarrantyId = cartCur.getString(cartCur.getColumnIndex("SELECTED_ID_WARRANTY"));
                            cartSingle.setSelectedIdWarranty(selectedWarrantyId);

                            String productOfferWarrantyListJsonString = cartCur.getString(cartCur.getColumnIndex("UNIT_OFFER_WARRANTY_LIST"));

                            Type listType = new TypeToken<ArrayList<ProductOfferWarranty>>() {
                            }.getType();
                            // The warranty list is stored as JSON text and parsed back with Gson
                            // into a list; a null column value gives a null list.
                            ArrayList<ProductOfferWarranty> productOfferWarrantyList = new Gson().fromJson(productOfferWarrantyListJsonString, listType);
                            cartSingle.setUnitOfferWarrantyList(productOfferWarrantyList);

                            int isQuantityChanged = cartCur.getInt(cartCur.getColumnIndex("QUANTITY_CHANGED"));
                            cartSingle.setQuantityChanged(isQuantityChanged);

                            int isWarrantyPlanChanged = cartCur.getInt(cartCur.getColumnIndex("WARRANTY_PLAN_CHANGED"));
                            cartSingle.setWarrantyPlanChanged(isWarrantyPlanChanged);

                            String brand_en = cartCur.getString(cartCur.getColumnIndex("BRAND_EN"));
                            cartSingle.setBrandEn(brand_en);

                            String ean = cartCur.getString(cartCur.getColumnIndex("EAN"));
                            cartSingle.setEan(ean);

                            String id_bundle = cartCur.getString(cartCur.getColumnIndex("ID_BUNDLE"));
                            cartSingle.setId_bundle(id_bundle);

                            int isAgs = cartCur.getInt(cartCur.getColumnIndex("IS_AGS"));
                            cartSingle.setIsAgs(isAgs);

                            double offerDiscount = cartCur.getDouble(cartCur.getColumnIndex("OFFER_DISCOUNT_BUNDLE"));
                            cartSingle.setOfferDiscountBundle(offerDiscount);

                            double offerPriceDiscounted = cartCur.getDouble(cartCur.getColumnIndex("OFFER_PRICE_DISCOUNTED_BUNDLE"));
                            cartSingle.setOfferPriceDiscountedBundle(offerPriceDiscounted);

                            // Kindle entities
                            String kindleText = cartCur.getString(cartCur.getColumnIndex("KINDLE_TEXT"));
                            cartSingle.setKindleText(kindleText);

                            String kindleTextHtml = cartCur.getString(cartCur.getColumnIndex("KINDLE_TEXT_HTML"));
                            cartSingle.setKindleTextHtml(kindleTextHtml);

                            FreeShipping freeShipping = new FreeShipping();
                            String freeShippingText = cartCur.getString(cartCur.getColumnIndex("FREE_SHIPPING_TEXT"));
                            freeShipping.setText(freeShippingText);

                            String freeShippingHtml = cartCur.getString(cartCur.getColumnIndex("FREE_SHIPPING_HTML"));
                            freeShipping.setHtml(freeShippingHtml);

                            String freeShippingTncLink = cartCur.getString(cartCur.getColumnIndex("FREE_SHIPPING_TNC"));
                            freeShipping.setTncLink(freeShippingTncLink);

                            cartSingle.setFreeShipping(freeShipping);

                            // The import-fee block has its own try, so a failure here leaves the
                            // deposit unset but the row is still kept.
                            try {
                                ImportFeedDeposit importFeedDeposit = new ImportFeedDeposit();

                                // IFD_VALUE is read as text and parsed through
                                // Utility.tryParseDouble rather than read with getDouble.
                                double ifdValue = Utility.tryParseDouble(cartCur.getString(cartCur.getColumnIndex("IFD_VALUE")));
                                importFeedDeposit.setValue(ifdValue);

                                String ifdFormattedValue = cartCur.getString(cartCur.getColumnIndex("IFD_Formatted_VALUE"));
                                importFeedDeposit.setFormattedValue(ifdFormattedValue);

                                String ifdMessage = cartCur.getString(cartCur.getColumnIndex("IFD_MESSAGE"));
                                importFeedDeposit.setMessage(ifdMessage);

                                String ifdReadMoreMessage = cartCur.getString(cartCur.getColumnIndex("IFD_READ_MORE_Message"));
                                importFeedDeposit.setReadMoreMessage(ifdReadMoreMessage);

                                String ifdReadMoreTitle = cartCur.getString(cartCur.getColumnIndex("IFD_READ_MORE_Title"));
                                importFeedDeposit.setReadMorePageTitle(ifdReadMoreTitle);

                                cartSingle.setImportFeedDeposit(importFeedDeposit);

                            } catch (Exception e) {

                            }

                            int priceIfd = cartCur.getInt(cartCur.getColumnIndex("PRICE_IFD"));
                            cartSingle.setPrice_ifd(priceIfd);

                            int minOrderQuantity = cartCur.getInt(cartCur.getColumnIndex("MIN_ORDER_QUANTITY"));
                            cartSingle.setMinOrderQuantity(minOrderQuantity);

                            // Only a row that got through every read above is added.
                            cartArrayList.add(cartSingle);

                        } catch (Exception e) {
                        }
                        cartCur.moveToNext();
                    }
                }
            }
        }
        return cartArrayList;
    }

    /**
     * Converts a v1 cart response into Cart rows, one per available unit, taking item details from
     * the response's items by item id. A null cart gives an empty list.
     */
    public ArrayList<Cart> parseCartResponse(Context context, GetCartResponseObject responseObject) {

        ArrayList<Cart> cartList = new ArrayList<>();
        com.belvovex.apimanager.response.getcart.Cart cart = responseObject.getCart();
        if (null != cart) {
            // Only units under available are read, and the chain has no null checks, so every
            // level must be present.
            ArrayList<Unit> unitArrayList = cart.getUnits().getAvailable().getUnit();
            for (int i = 0; i < unitArrayList.size(); i++) {
                Cart cartItem = new Cart();
                Unit unit = unitArrayList.get(i);
                String idItem = unit.getId_item();
                // The item is looked up with the unit's id_item converted to an Integer, so a
                // non-numeric id throws NumberFormatException.
                Item item = cart.getItems().getItem().get(Integer.valueOf(idItem));

                cartItem.setIdItem(Long.valueOf(idItem));

                cartItem.setIdUnit(Long.valueOf(unit.getId_unit()));

                cartItem.setSellerId(String.valueOf(unit.getId_seller()));

                Attributes attributes = item.getAttributes();

                LabelAndValue title_item = attributes != null ? attributes.getTitle_item() : null;
                if (title_item != null) {
                    String tittle = title_item.getValue();
                    cartItem.setTittleItem(tittle);
                } else {
                    cartItem.setTittleItem("");
                }

                int item_quantity = unit.getQuantity();
                cartItem.setItemQuantity(item_quantity);


                // EAN, brand and type are copied only when attributes exist; an empty EAN or brand
                // becomes "".
                if (attributes != null) {

                    String ean = !TextUtils.isEmpty(attributes.getEan()) ? attributes.getEan() : "";
                    String brand_en = !TextUtils.isEmpty(attributes.getBrandEn()) ? attributes.getBrandEn() : "";
                    int id_type_item = attributes.getId_type_item();

                    cartItem.setEan(ean);
                    cartItem.setBrandEn(brand_en);

                    if (cartItem.getIdTypeItem() >= 0) {
                        cartItem.setIdTypeItem(id_type_item);
                    }
                }


                cartItem.setStarting_ItemPrice(unit.getPrice_formatted());
                // The market price value is read twice: once formatted for display with the
                // context and once as a number.
                cartItem.setMarketingItemPrice(Utility.getFormattedPriceString(context, Double.valueOf(item.getAttributes().getMarket_price().getValue())));
                cartItem.setStartingPrice(Double.valueOf(unit.getPrice()));
                cartItem.setMarkettingPrice(Double.valueOf(item.getAttributes().getMarket_price().getValue()));

                if (item.getAttributes() != null && item.getAttributes().getMain_picture() != null) {
                    String img_url = item.getAttributes().getMain_picture().getValue();
                    cartItem.setImgUrl(img_url);
                } else {
                    cartItem.setImgUrl("");
                }

                cartItem.setIsInWishlist(0);
                cartItem.setIsInLocalCart(0);
                cartItem.setIsInServerCart(1);
                // Same server-and-synced flags as getCartFromCartUnit sets for v3 units.
                cartItem.setIsFinallySync(1);
                cartItem.setPromotionItemCount(0);
                cartItem.setSeller(unit.getSeller());

                cartItem.setSellerNote(unit.getOffer_note());
                // Set Color in attributes
                if (item.getAttributes().getColors() != null) {
                    cartItem.setItemColor(item.getAttributes().getColors().getValue());
                }
                if (item.getAttributes().getHard_disk_drive_capacity() != null) {
                    cartItem.setItemAttributes(item.getAttributes().getHard_disk_drive_capacity().getValue());
                }

                // A null warranty id becomes "0", as in getCartFromCartUnit.
                if (unit.getId_warranty() != null) {
                    cartItem.setSelectedIdWarranty(unit.getId_warranty());
                } else {
                    cartItem.setSelectedIdWarranty("0");
                }

                cartItem.setCurrentIdWarranty("0");

                if (unit.getUnit_offer_warranty_list() != null) {
                    cartItem.setUnitOfferWarrantyList(unit.getUnit_offer_warranty_list());
                }

                cartList.add(cartItem);
            }
        }
        return cartList;
    }

    /**
     * Converts a v3 cart response by first attaching each cart unit's meta from the response map,
     * then mapping the units to Cart rows. Bundled units are handled separately by
     * saveBundleV3Response, and a null cart gives an empty list.
     */
    public ArrayList<Cart> parseCartV3Response(Context context, GetCartResponseObject responseObject) {

        ArrayList<Cart> cartList = new ArrayList<>();
        com.belvovex.apimanager.response.getcart.Cart cart = responseObject.getCart();
        if (cart != null) {

            ArrayList<CartUnits> cartUnitsArrayList = cart.getCartUnits();

            HashMap<String, UnitsMeta> unitsMetaHashMap = cart.getUnitsMeta();

            // Set meta in cartUnits
            cartUnitsArrayList = getCartUnitWithMeta(unitsMetaHashMap, cartUnitsArrayList);

            cartList = getCartFromCartUnit(context, cartUnitsArrayList);

        }
        return cartList;
    }

    /**
     * getDBModel method to get db model from the server product response.
     */
    public Cart getDBModel(Context context, Product product) {
        // Passes null as an Integer quantity, which the next overload turns into 1. The cast is
        // needed because a bare null would match both the Integer and the Boolean overloads.
        return getDBModel(context, product, (Integer) null);

    }

    /**
     * Builds a Cart row for a product added on the device. It is marked as in the local cart, not
     * in the server cart and not yet synced, which is the IS_FINALLY_SYNC 0 state that
     * getAddCartItemList selects.
     */
    public Cart getDBModel(Context context, Product product, Integer quantity) {

        // Quantity falls back to 1 for null or anything below 1: null or 0 give 1, while 4 stays
        // 4.
        int qty = (quantity == null || quantity < 1) ? 1 : quantity;

        Cart cartItem = new Cart();
        if (product != null) {

            // product Id
            cartItem.setIdItem(Long.parseLong(String.valueOf(product.getIdItem())));

            // product type
            String productType = product.getProduct_type_id();
            if (productType != null && !productType.isEmpty()) {
                // A null or empty product type leaves the Cart default, while a non-numeric one
                // throws NumberFormatException.
                cartItem.setIdTypeItem(Integer.parseInt(productType));
            }


            cartItem.setIdUnit(Long.parseLong(product.getOffer_id()));

            // Product Title
            cartItem.setTittleItem(product.getLabel());

            // quantity
            cartItem.setItemQuantity(qty);

            cartItem.setStarting_ItemPrice(product.getOffer_price_formatted());
            cartItem.setMarketingItemPrice(product.getMsrp_formatted());
            cartItem.setStartingPrice(product.getOffer_price());
            cartItem.setMarkettingPrice(product.getMsrp());

            ArrayList<String> productImages = product.getLargeImages();

            // Uses the first large image, or "" when the list is null or empty.
            if (productImages != null && productImages.size() > 0) {
                cartItem.setImgUrl(productImages.get(0));
            } else {
                cartItem.setImgUrl("");
            }


            cartItem.setIsInWishlist(product.getWishListState());
            cartItem.setIsInLocalCart(1);
            cartItem.setIsInServerCart(0);
            cartItem.setIsFinallySync(0);

            if (product.getEan() != null && product.getEan().size() > 0) {
                cartItem.setEan(product.getEan().get(0));
            }
            cartItem.setPromotionItemCount(0);
            String sellerName = product.getSellerName();

            if (!TextUtils.isEmpty(sellerName)) {
                cartItem.setSeller(sellerName);
            }

            String sellerId = product.getSellerId();

            if (!TextUtils.isEmpty(sellerId)) {
                cartItem.setSellerId(sellerId);
            }
        }

        // With no product the selected warranty is "0"; otherwise the product's value is stored as
        // given.
        String selectedWarranty = product != null ? product.getSelectedWarranty() : "0";

        cartItem.setSelectedIdWarranty(selectedWarranty);
        cartItem.setCurrentIdWarranty("0");

        if (product != null) {
            String idBundle = product.getIdBundle();

            // The bundle id is stored as the product gives it, with no fallback to "0".
            cartItem.setId_bundle(idBundle);

            boolean isAgs = product.isAgs();

            cartItem.setIsAgs(isAgs ? 1 : 0);

            cartItem.setKindleText(product.getKindleText());
            cartItem.setKindleTextHtml(product.getKindleTextHtml());
        }

        return cartItem;
    }

    /**
     * Variant with a fixed quantity of 1 whose sync state comes from isPendingSync: true leaves
     * the row unsynced (0) and false marks it synced (1). A null flag throws on unboxing. The
     * warranty is always "0", and no bundle id or AGS flag is set.
     */
    public Cart getDBModel(Context context, Product product, Boolean isPendingSync) {

        Cart cartItem = new Cart();
        if (product != null) {

            cartItem.setIdItem(Long.parseLong(String.valueOf(product.getIdItem())));

            String productType = product.getProduct_type_id();
            if (productType != null && !productType.isEmpty()) {
                cartItem.setIdTypeItem(Integer.parseInt(productType));
            }

            cartItem.setIdUnit(Long.parseLong(product.getOffer_id()));

            cartItem.setTittleItem(product.getLabel());

            cartItem.setItemQuantity(1);

            cartItem.setStarting_ItemPrice(product.getOffer_price_formatted());
            cartItem.setMarketingItemPrice(product.getMsrp_formatted());
            cartItem.setStartingPrice(product.getOffer_price());
            cartItem.setMarkettingPrice(product.getMsrp());
            // Takes the first large image with no check, so the product must have at least one.
            cartItem.setImgUrl(product.getLargeImages().get(0));
            cartItem.setIsInWishlist(product.getWishListState());
            cartItem.setIsInLocalCart(1);
            cartItem.setIsInServerCart(0);

            if (isPendingSync) {
                cartItem.setIsFinallySync(0);
            } else {
                cartItem.setIsFinallySync(1);
            }

            cartItem.setPromotionItemCount(0);

            String sellerName = product.getSellerName();
            if (!TextUtils.isEmpty(sellerName)) {
                cartItem.setSeller(sellerName);
            }

            String sellerId = product.getSellerId();
            if (!TextUtils.isEmpty(sellerId)) {
                cartItem.setSellerId(sellerId);
            }
        }

        cartItem.setSelectedIdWarranty("0");
        cartItem.setCurrentIdWarranty("0");

        if (product != null) {
            cartItem.setKindleTextHtml(product.getKindleTextHtml());
            cartItem.setKindleText(product.getKindleText());
        }

        return cartItem;
    }

    /**
     * Builds a v3 CartUnits entry with its meta from a product. The product must have bundle
     * units, at least one large image and at least one EAN, since each is read without a check.
     */
    public CartUnits getCartUnitFromProduct(Product product) {

        CartUnits unit = new CartUnits();

        UnitsMeta meta = new UnitsMeta();
        unit.setIdUnit(product.getOffer_id());

        unit.setSelectedWarrantyId(product.getSelectedWarranty());
        // The unit's quantity comes from getQty, but the meta's quantity below comes from
        // getQtyForCart, and getCartDBModel reads the meta one.
        unit.setQty(product.getBundleUnits().getQty());

        meta.setIdUnit(product.getOffer_id());
        meta.setIdItem(product.getIdItem());
        // The item id fills both the item id and the product id; getCartDBModel reads the product
        // id as the row's item id.
        meta.setIdProduct(product.getIdItem());
        meta.setTitle(product.getLabel());
        meta.setQty(product.getBundleUnits().getQtyForCart());
        meta.setOfferPriceFormatted(product.getOffer_price_formatted());
        meta.setMarketingPriceFormatted(product.getMsrp_formatted());
        meta.setOfferPrice(product.getOffer_price());
        meta.setMarketingPrice(product.getMsrp());
        meta.setImage(product.getLargeImages().get(0));
        meta.setSeller(product.getSellerName());
        meta.setBrandEn(product.getBrand_en());
        meta.setEan(product.getEan().get(0));

        unit.setUnitsMeta(meta);

        return unit;
    }

    /**
     * Builds a cart item with the given warranty selection from the server product response.
     */
    public Cart getCartItemWithWarrantyDBModel(Context context, Product product, String selectedWarrantyId, ArrayList<ProductOfferWarranty> productOfferWarrantyList) {
        // Defaults to a pending sync, so the row is built as not yet synced.
        return getCartItemWithWarrantyDBModel(context, product, selectedWarrantyId, productOfferWarrantyList, true);

    }

    /**
     * Builds a local cart row for a product with a chosen warranty and the offered warranty list.
     * Unlike getDBModel, the quantity comes straight from the product with no lower bound, and the
     * first large image is read without a check.
     */
    public Cart getCartItemWithWarrantyDBModel(Context context, Product product, String selectedWarrantyId, ArrayList<ProductOfferWarranty> productOfferWarrantyList, Boolean isPendingSync) {

        Cart cartItem = new Cart();
        cartItem.setIdItem(Long.parseLong(String.valueOf(product.getIdItem())));

        String productType = product.getProduct_type_id();
        if (productType != null && !productType.isEmpty()) {
            cartItem.setIdTypeItem(Integer.parseInt(productType));
        }

        cartItem.setIdUnit(Long.parseLong(product.getOffer_id()));

        cartItem.setTittleItem(product.getLabel());

        cartItem.setItemQuantity(product.getQuantity());

        cartItem.setStarting_ItemPrice(product.getOffer_price_formatted());
        cartItem.setMarketingItemPrice(product.getMsrp_formatted());
        cartItem.setStartingPrice(product.getOffer_price());
        cartItem.setMarkettingPrice(product.getMsrp());
        cartItem.setImgUrl(product.getLargeImages().get(0));
        cartItem.setIsInWishlist(product.getWishListState());
        cartItem.setIsInLocalCart(1);

        cartItem.setIsInServerCart(0);

        // isPendingSync true gives IS_FINALLY_SYNC 0 and false gives 1; a null flag throws on
        // unboxing.
        if (isPendingSync) {

            cartItem.setIsFinallySync(0);

        } else {

            cartItem.setIsFinallySync(1);
        }

        cartItem.setPromotionItemCount(0);

        String sellerName = product.getSellerName();
        if (!TextUtils.isEmpty(sellerName)) {
            cartItem.setSeller(sellerName);
        }

        String sellerId = product.getSellerId();
        if (!TextUtils.isEmpty(sellerId)) {
            cartItem.setSellerId(sellerId);
        }

        // A null warranty id becomes "0", while a null offer list below leaves the Cart default.
        if (selectedWarrantyId != null) {
            cartItem.setSelectedIdWarranty(selectedWarrantyId);
        } else {
            cartItem.setSelectedIdWarranty("0");
        }

        cartItem.setCurrentIdWarranty("0");

        if (productOfferWarrantyList != null) {
            cartItem.setUnitOfferWarrantyList(productOfferWarrantyList);
        }

        if (!TextUtils.isEmpty(product.getBrand_en())) {
            cartItem.setBrandEn(product.getBrand_en());
        }

        ArrayList<String> ean = product.getEan();

        if (ean != null && ean.size() > 0) {
            cartItem.setEan(product.getEan().get(0));
        }

        String idBundle = product.getIdBundle();

        // The bundle id is stored as given, so a bundled product keeps its link to the bundle.
        cartItem.setId_bundle(idBundle);

        cartItem.setKindleText(product.getKindleText());
        cartItem.setKindleTextHtml(product.getKindleTextHtml());

        return cartItem;
    }

    /**
     * Turns the units of one bundle into local, unsynced Cart rows stamped with bundleId. It
     * returns null, not an empty list, for null or empty input, so callers must check. Each unit's
     * meta must be present, with numeric unit and product ids.
     */
    public ArrayList<Cart> getCartDBModel(final String bundleId, ArrayList<CartUnits> cartUnitsArrayList) {

        if (cartUnitsArrayList != null && cartUnitsArrayList.size() > 0) {

            ArrayList<Cart> cartList = new ArrayList<>();

            for (int i = 0; i < cartUnitsArrayList.size(); i++) {

                Cart cartItem = new Cart();

                CartUnits units = cartUnitsArrayList.get(i);

                UnitsMeta unitsMeta = units.getUnitsMeta();

                cartItem.setIdUnit(Long.parseLong(unitsMeta.getIdUnit()));

                cartItem.setIdItem(Long.parseLong(unitsMeta.getIdProduct()));

                cartItem.setTittleItem(unitsMeta.getTitle());

                // Quantity comes from the meta, which getCartUnitFromProduct fills from
                // getQtyForCart, not from the unit's own quantity.
                cartItem.setItemQuantity(unitsMeta.getQty());

                cartItem.setStarting_ItemPrice(unitsMeta.getOfferPriceFormatted());
                cartItem.setMarketingItemPrice(unitsMeta.getMarketingPriceFormatted());
                cartItem.setStartingPrice(unitsMeta.getOfferPrice());
                cartItem.setMarkettingPrice(unitsMeta.getMarketingPrice());
                cartItem.setImgUrl(unitsMeta.getImage());

                cartItem.setIsInLocalCart(1);
                cartItem.setIsInServerCart(0);
                cartItem.setIsFinallySync(0);

                cartItem.setPromotionItemCount(0);

                cartItem.setSelectedIdWarranty("0");
                cartItem.setCurrentIdWarranty("0");

                cartItem.setSeller(unitsMeta.getSeller());

                cartItem.setSellerDisplayName(unitsMeta.getSellerDisplayName());

                cartItem.setSellerNote(unitsMeta.getSellerNote());

                cartItem.setId_bundle(bundleId);

                String selectedWarrantyId = units.getSelectedWarrantyId();

                // Replaces the "0" set above with the unit's warranty id as given, with no null
                // fallback.
                cartItem.setSelectedIdWarranty(selectedWarrantyId);

                cartItem.setBrandEn(unitsMeta.getBrandEn());

                cartItem.setEan(unitsMeta.getEan());

                ArrayList<ProductOfferWarranty> warranties = unitsMeta.getWarranties();

                cartItem.setUnitOfferWarrantyList(warranties);

                cartItem.setIsAgs(unitsMeta.isAgs() ? 1 : 0);

                cartItem.setOfferDiscountBundle(unitsMeta.getOffer_discount());

                cartItem.setOfferPriceDiscountedBundle(unitsMeta.getOffer_price_discounted());

                // price ifd
                cartItem.setPrice_ifd(unitsMeta.getPrice_ifd());

                // importFeedDeposit
                cartItem.setImportFeedDeposit(unitsMeta.getImportFeedDeposit());

                // kindle entities

                cartItem.setKindleText(unitsMeta.getKindleText());
                cartItem.setKindleTextHtml(unitsMeta.getKindleTextHtml());

                cartList.add(cartItem);
            }

            return cartList;

        } else {

            return null;
        }


    }

    /**
     * Copies one v3 bundle into a Bundles row; null input gives null.
     */
    public Bundles getBundleDBModel(BundleUnits bundleUnits) {

        if (bundleUnits != null) {

            Bundles bundleItem = new Bundles();
            bundleItem.setId(bundleItem.getId());

            String idBundle = bundleUnits.getIdBundle();
            bundleItem.setIdBundle(idBundle);

            // The discount is stored as text through String.valueOf.
            String discount = String.valueOf(bundleUnits.getDiscount());
            bundleItem.setDiscount(discount);

            int isFbs = bundleUnits.isFbs() ? 1 : 0;
            bundleItem.setFbs(isFbs);

            String image = bundleUnits.getImage();
            bundleItem.setImage(image);

            // Price
            double price = bundleUnits.getPrice();
            bundleItem.setPrice(price);

            String formattedPrice = bundleUnits.getPriceFormatted();
            bundleItem.setPriceFormatted(formattedPrice);

            int qty = bundleUnits.getQty();
            bundleItem.setQtyForCart(qty);

            String title = bundleUnits.getTitle();
            bundleItem.setTitle(title);

            String type = bundleUnits.getType();
            bundleItem.setType(type);

            // The sync flag is copied from the response unit, and saveBundleV3Response then forces
            // it to 1.
            int isSynced = bundleUnits.getIsFinallySync();
            bundleItem.setIsFinallySnyc(isSynced);

            FreeShipping freeShipping = bundleUnits.getFreeShipping();
            bundleItem.setFreeShipping(freeShipping);

            return bundleItem;

        } else {

            return null;
        }
    }

    /**
     * Save the bundles of the cart response into the local DB
     */
    public ArrayList<Bundles> saveBundleV3Response(Context context, GetCartResponseObject responseObject) {

        ArrayList<Bundles> bundleList = new ArrayList<>();

        ArrayList<Cart> cartList = null;

        // The whole save runs inside one try, so an exception on any bundle stops that bundle's
        // remaining work and all later bundles, with no error reported.
        try {

            com.belvovex.apimanager.response.getcart.Cart cart = responseObject.getCart();

            if (cart != null) {

                ArrayList<BundleUnits> bundleUnitsArrayList = cart.getBundleUnits();

                HashMap<String, UnitsMeta> unitsMetaHashMap = cart.getUnitsMeta();

                // Set meta in cartUnits
                bundleUnitsArrayList = getBundleUnitWithMeta(unitsMetaHashMap, bundleUnitsArrayList);

                if (bundleUnitsArrayList != null && bundleUnitsArrayList.size() > 0) {

                    for (int i = 0; i < bundleUnitsArrayList.size(); i++) {

                        BundleUnits bundleUnits = bundleUnitsArrayList.get(i);

                        Bundles bundleItem = getBundleDBModel(bundleUnits);

                        //  Even if the item is not found on server
                        //  mark it synced
                        bundleItem.setIsFinallySnyc(1);

                        // Upsert of the bundle row: update when a row with this id and a non-zero
                        // QTY_CART exists, otherwise save.
                        if (isBundleAvailable(bundleItem.getIdBundle())) {
                            updateBundleItem(bundleItem.getIdBundle(), bundleItem);
                        } else {
                            bundleItem.save();
                        }

                        ArrayList<CartUnits> cartUnitsArrayList = bundleUnits.getUnits();

                        if (cartUnitsArrayList != null && cartUnitsArrayList.size() > 0) {

                            // Member units are converted with getCartFromCartUnit, which marks
                            // them as synced server rows.
                            cartList = getCartFromCartUnit(context, cartUnitsArrayList);

                            // save
                            for (Cart cartItem : cartList) {

                                String idBundle = bundleItem.getIdBundle();

                                // Stamps the bundle id so that the unit row is linked to this
                                // bundle and the check below looks within it.
                                cartItem.setId_bundle(idBundle);

                                // Upsert of the unit within its bundle, using the same check and
                                // update as standalone units.
                                if (isItemAvailable(String.valueOf(cartItem.getIdUnit()), cartItem.getId_bundle())) {
                                    updateCartItem(String.valueOf(cartItem.getIdUnit()), cartItem);
                                } else {
                                    cartItem.save();
                                }
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {

        }

        return bundleList;
    }


    /**
     * Replaces the local cart and bundles with a v3 response. The argument must be a
     * GetCartResponseObject, or the cast throws ClassCastException.
     */
    public void saveGetCartV3Response(Context context, BaseResponseObject bundleResponseObject) {

        GetCartResponseObject responseObject = (GetCartResponseObject) bundleResponseObject;

        // Both tables are emptied first, so rows missing from the response are gone afterwards.
        // Standalone units are saved next, and saveBundleV3Response adds bundles and their units
        // last.
        deleteAllCartRows();

        deleteAllBundleRows();
        // get session id
        String session_id = responseObject.getId_session();

        // store the session id if it changed
        saveIdSession(session_id);

        ArrayList<Cart> cartList = parseCartV3Response(context, responseObject);

        // save
        for (Cart cart : cartList) {

            // Update when a non-zero-quantity row for this unit and bundle is already stored,
            // otherwise insert.
            if (isItemAvailable(String.valueOf(cart.getIdUnit()), cart.getId_bundle())) {
                updateCartItem(String.valueOf(cart.getIdUnit()), cart);
            } else {

                // A unit that is not stored and arrives with quantity 0 goes through delete
                // instead of save, so no zero-quantity row is created here.
                if (cart.getItemQuantity() == 0) {

                    delete(cart);

                } else {
                    cart.save();
                }
            }
        }

        // save bundles
        saveBundleV3Response(context, responseObject);
    }

    /**
     * Stores the session id in SqApiManager's constant dictionary only when it is non-empty and
     * differs from the stored one, ignoring case. Stored "abc" and new "ABC" write nothing, and an
     * empty id keeps the old one.
     */
    public void saveIdSession(String session_id) {
        String idSession = SqApiManager.getSharedInstance().getValueFromConstantDict("id_session");
        if (!TextUtils.isEmpty(session_id) && !session_id.equalsIgnoreCase(idSession)) {
            HashMap<String, String> sessionMap = new HashMap<>();
            sessionMap.put("id_session", session_id);
            SqApiManager.getSharedInstance().setConstantDict(sessionMap);
        }
    }

    /**
     * Save Cart response into the local DB
     */
    public void saveGetCartResponse(Context context, BaseResponseObject bundleResponseObject) {
        // Replaces the local cart with a v1 response and leaves bundle rows untouched. The
        // argument must be a GetCartResponseObject, or the cast throws ClassCastException.
        GetCartResponseObject responseObject = (GetCartResponseObject) bundleResponseObject;
        //delete all cart items
        deleteAllCartRows();
        //get session id
        String session_id = responseObject.getId_session();
        // store the session id if it changed
        saveIdSession(session_id);
        ArrayList<Cart> arrayList = parseCartResponse(context, responseObject);
        //delete all cart items
        deleteAllCartRows();
        // save
        for (Cart cart : arrayList) {
            // Upsert each parsed row: update an existing non-zero-quantity row for the unit and
            // bundle, otherwise save.
            if (isItemAvailable(String.valueOf(cart.getIdUnit()), cart.getId_bundle())) {
                updateCartItem(String.valueOf(cart.getIdUnit()), cart);
            } else {
                cart.save();
            }
        }


    }
}
