/*
 * Keeps the app's cart consistent across a local database reached through CartDbModule, three
 * static in-memory id caches and, for logged-in users, server requests sent through CartApiModule.
 * Public entry points check isCartUpdateAllowed first. They then either write local rows directly
 * or mark the product optimistically, notify observers and send a request. The answer comes back
 * to onComplete or onError, which confirms the change in the local rows or rolls the state back.
 * Plain items are keyed by offer id, warranty items by "offerId,warrantyId" and bundles by bundle
 * id, and a bundle id of "0" means a plain item everywhere.
 */
package com.belvovex.app.manager.cart;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.belvovex.apimanager.exception.BusinessError;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.AuthVerificationCodeResponseObject;
import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.UpdateProductQuantityResponseObject;
import com.belvovex.apimanager.response.getcart.cartV3.BundleUnits;
import com.belvovex.apimanager.response.getcart.cartV3.CartUnits;
import com.belvovex.apimanager.response.listsubresponse.ProductOfferWarranty;
import com.belvovex.apimanager.utils.ApiManagerUtils;
import com.belvovex.app.R;
import com.belvovex.app.activity.BaseContentActivity;
import com.belvovex.app.activity.BaseSouqActivity;
import com.belvovex.app.customview.dialog.SouqDialog;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.manager.PersistedCacheManager;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SokratiHelper;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.analytics.OmnitureHelper;
import com.belvovex.businesslayer.analytics.tracker.GtmTrackerObject;
import com.belvovex.businesslayer.analyticsRefactor.TrackObject;
import com.belvovex.businesslayer.analyticsRefactor.tracker.SouqAnalyticsTracker;
import com.belvovex.businesslayer.cart.BundleObserver;
import com.belvovex.businesslayer.cart.CartObserver;
import com.belvovex.businesslayer.cart.CartUiObserver;
import com.belvovex.businesslayer.cart.CartUiWarrantyObserver;
import com.belvovex.businesslayer.cart.CartWarrantyObserver;
import com.belvovex.businesslayer.module.BaseModule;
import com.belvovex.businesslayer.module.CartApiModule;
import com.belvovex.businesslayer.module.CartDbModule;
import com.belvovex.businesslayer.utils.AnalyticsTracker;
import com.belvovex.businesslayer.utils.GTM.GTMUtils;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.businesslayer.utils.SingularHelper;
import com.belvovex.businesslayer.utils.Utility;
import com.belvovex.dbmanager.model.Bundles;
import com.belvovex.dbmanager.model.Cart;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements OnBusinessResponseHandler so that it can pass itself as the callback of every
 * CartApiModule call it makes. The request object handed to the API call comes back as the first
 * argument of onComplete or onError, and its type and id select the branch that handles the
 * answer. Most paths end by casting the given Context to BaseContentActivity to refresh the badge,
 * so callers must pass such an activity.
 */
public class CartManager implements BaseModule.OnBusinessResponseHandler {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance
     * to another thread.
     */
    public static volatile CartManager instance;
    /**
     * Offer ids of plain cart rows, filled from the database by loadCartList and changed in place
     * by the add and remove helpers. The field is static, so every CartManager instance shares it,
     * and each constructor call replaces it with a fresh database read.
     */
    public static ArrayList<String> cartCache = new ArrayList<>();
    /**
     * Keys built as offer id plus "," plus warranty id, for example "123,7".
     * checkIfItemExistsInCartWarrantyCache and removeItemWithDifferentWarrantiesFromWarrantyCache
     * split them on the comma, so every key must contain exactly that separator.
     */
    public static ArrayList<String> cartWarrantyCache = new ArrayList<>();
    /**
     * Bundle ids currently in the cart. It is replaced by loadBundleList at the start of
     * onComplete and onError and when notifySyncedBundle finds no synced bundles. addBundle adds
     * to it, while updateBundles, updateBundleQuantity and removeFromBundle remove from it.
     */
    public static ArrayList<String> bundleCache = new ArrayList<>();
    /**
     * The five observer lists are guarded by the instance lock, the same one the register,
     * unregister and notify methods take. An observer must not register or unregister from inside
     * its own callback, because the notify loop is still iterating the list on that thread.
     */
    public ArrayList<CartObserver> cartObservers = new ArrayList<>();
    public ArrayList<CartWarrantyObserver> cartWarrantyObservers = new ArrayList<>();
    public ArrayList<CartUiObserver> cartUiObservers = new ArrayList<>();
    public ArrayList<CartUiWarrantyObserver> cartUiWarrantyObservers = new ArrayList<>();
    public ArrayList<BundleObserver> bundleObservers = new ArrayList<>();
    /**
     * Request ids stored in AddRemoveCartRequestObject.id and compared in onComplete and onError
     * to choose the branch that handles the answer.
     */
    public static final int ADD_TO_CART_REQUEST_ID = 101;
    public static final int ADD_TO_CART_WARRANTY_REQUEST_ID = 102;
    public static final int REMOVE_FROM_CART_REQUEST_ID = 103;
    public static final int REMOVE_FROM_CART_WARRANTY_REQUEST_ID = 104;
    public static final int UPDATE_QUANTITY_ID = 105;
    /**
     * Passed as the limit argument of removeSingleItemFromCart when a bundle is removed from the
     * server cart.
     */
    public static final int CART_LIMIT = 100;
    public static final int VIEW_ALPHA_OPAQUE_VALUE = 255;
    public static final int VIEW_ALPHA_TRANSPARENT_VALUE = 100;
    /**
     * Holds the last Cart model built by callSingleAddToCart, callSingleRemoveFromCart or the
     * warranty variants. getCartTittle reads it to prefix error lines with an item title. It stays
     * null until one of those calls has run.
     */
    public Cart cart;

    /**
     * Lazily creates the shared instance. The second null check inside the lock stops two threads
     * that both saw null from each building one.
     */
    public static CartManager getInstance() {
        if (instance == null) {
            synchronized (CartManager.class) {
                if (instance == null) {
                    instance = new CartManager();
                }
            }
        }
        return instance;
    }

    /**
     * Fills all three static caches from the database. Because the constructor is public, a direct
     * new CartManager() also reloads the caches that the singleton uses.
     */
    public CartManager() {
        CartManager.loadCartList();
        CartManager.loadCartWarrantyList();
        CartManager.loadBundleList();
    }

    /**
     * Replaces the list object, so any reference kept to the old cartCache no longer sees later
     * changes.
     */
    public static void loadCartList() {
        //get cart offer ids from db and store them in cartCache
        cartCache = CartDbModule.newInstance().getCartList();
    }

    public static void loadBundleList() {
        //get bundle ids from db and store them in bundleCache
        bundleCache = CartDbModule.newInstance().getBundleIds();
    }

    /**
     * Counts rows straight from the database rather than from the caches. The total is plain rows
     * plus warranty rows plus bundle ids, plus the stored "cartCount" preference when it is not
     * the -1 default. For example, 2 plain rows, 1 warranty row, a preference of 3 and 1 bundle
     * give 7. The same cart with no stored preference gives 4.
     */
    public int getCartCount(Context context) {
        int totalCartSize = 0;
        int cartBadgeCount = PreferenceHandler.getInteger(context, "cartCount", -1);

        int cartItemCount = CartDbModule.newInstance().getCartList().size();

        totalCartSize += cartItemCount;

        // add warranty items to cart item
        int cartItemWarrantyCount = CartDbModule.newInstance().getCartWarrantyList().size();

        totalCartSize += cartItemWarrantyCount;

        if (cartBadgeCount != -1) {
            totalCartSize += cartBadgeCount;
        }
        int bundle_count = CartDbModule.newInstance().getBundleIds().size();

        return totalCartSize + bundle_count;
    }

    public static void loadCartWarrantyList() {
        cartWarrantyCache = CartDbModule.newInstance().getCartWarrantyList();
    }

    /**
     * Answers from cartCache only, without touching the database, so it is only as current as the
     * last load or in-place change.
     */
    public boolean getCart(String offer_id) {
        return cartCache.contains(offer_id);
    }

    /**
     * Bundle id "0" is never reported as present because it marks a plain item. A null id throws
     * here.
     */
    public boolean getBundle(String bundle_id) {
        if (bundle_id.equalsIgnoreCase("0")) {
            return false;
        } else if (bundleCache.contains(bundle_id)) {
            return true;
        }
        return false;
    }

    /**
     * Builds the same "offer,warranty" key the add paths store. For example, offer "123" with
     * warranty "7" is looked up as "123,7".
     */
    public boolean getCartWarranty(String offer_id, String selectedIdWarranty) {
        String key = offer_id + "," + selectedIdWarranty;
        return cartWarrantyCache.contains(key);
    }

    /**
     * Returns an empty string unless the stored cart model has this unit id and a title. Needs the
     * cart field set beforehand, because it is dereferenced without a null check.
     */
    public String getCartTittle(long productId) {
        String tittle = "";
        if (cart.getIdUnit() == productId) {
            if (cart.getTittleItem() != null) {
                tittle = cart.getTittleItem();
            }
        }
        return tittle;
    }

    /**
     * Writes to the local database only and sends no server request. A product whose bundle units
     * carry a bundle id other than "0" is added through addBundle with toBeSynced false, and
     * anything else through the plain addToCart overload. When isCartUpdateAllowed refuses, a
     * dialog is shown and false is returned without any write.
     */
    public boolean addToCart(final Context context, final Product product, String pageName) {
        if (isCartUpdateAllowed(context)) {
            BundleUnits bundle = product.getBundleUnits();
            if (bundle != null && !"0".equalsIgnoreCase(bundle.getIdBundle())) {
                addBundle(context, product, pageName, true, null, false);
                AnalyticsTracker.bundleAddCartTrackAction(pageName, bundle);
                // Tracked after the write, so getCartCount already includes the row just added.
                SingularHelper.trackAddedToCartEvents(context, "Add to Cart Event", pageName, product, getInstance().getCartCount(context));
            } else {
                addToCart(context, product, pageName, true, null);
                SingularHelper.trackAddedToCartEvents(context, "Add to Cart Event", pageName, product, getInstance().getCartCount(context));
            }
            return true;
        } else {
            // A logged-in user whose country changed lands here. Only the dialog is shown, and
            // nothing in the cart or the observers changes.
            new AlertDialog.Builder(context).setMessage(context.getResources().getString(R.string.located_outside_country_cart)).
                    setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
            return false;
        }
    }

    /**
     * Chooses the bundle path from product.getIdBundle(), not from the bundle units the plain
     * addToCart checks. The Singular event is sent after either write, so its count includes the
     * new entry.
     */
    public boolean addToCartWarranty(final Context context, final Product product, String pageName, String selectedIdWarranty, ArrayList<ProductOfferWarranty> unitOfferWarrantyList) {
        if (isCartUpdateAllowed(context)) {
            if (!"0".equalsIgnoreCase(product.getIdBundle())) {
                addBundle(context, product, pageName, true, null, false);
            } else {
                addToCartWarranty(context, product, pageName, true, selectedIdWarranty, unitOfferWarrantyList);
            }
            SingularHelper.trackAddedToCartEvents(context, "Add to Cart Event", pageName, product, getInstance().getCartCount(context));
            return true;
        } else {
            new AlertDialog.Builder(context).setMessage(context.getResources().getString(R.string.located_outside_country_cart)).
                    setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
            return false;
        }
    }

    /**
     * Forwards with a null source, which later reaches the analytics calls unchanged.
     */
    public void cartAddRemove(final Context context, final Product product, final String pageName) {
        /*
         * Adds or removes the given product from the cart without a source.
         */
        cartAddRemove(context, product, pageName, null);
    }

    /**
     * Logged-in users go through addRemoveToCartInPLace, which usually asks the server first.
     * Guests toggle the local row at once through addRemoveToCartLocally.
     */
    public void cartAddRemove(final Context context, final Product product, final String pageName, final String source) {
        /*
         * Adds or removes the given product from the cart, on the server when the user is logged in, otherwise locally.
         */
        if (isCartUpdateAllowed(context)) {
            if (Utility.isUserLoggedIn(context)) {
                addRemoveToCartInPLace(context, product, pageName, source);
            } else {
                addRemoveToCartLocally(context, product, pageName, source);
            }
        } else {
            new AlertDialog.Builder(context).setMessage(context.getResources().getString(R.string.located_outside_country_cart)).
                    setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
        }
    }

    /**
     * For a logged-in user the product is marked before the server answers: a plain item gets cart
     * state 3 and a bundle gets bundle state 1, and observers are told at once. The request's
     * answer then reaches the UpdateQuantityRequestObject branch of onComplete or onError. Guests
     * skip the server and get updateQuantityLocally with isSyncedWithServer false, so their rows
     * carry IsFinallySync 0.
     */
    public void cartAddRemoveWithQuantity(final Context context, final Product product, final String pageName, Integer newQuantity, Integer oldQuantity) {
        if (isCartUpdateAllowed(context)) {
            if (Utility.isUserLoggedIn(context)) {
                String bundleId = product.getIdBundle();
                if ("0".equalsIgnoreCase(bundleId)) {
                    product.setCartState((byte) 3);
                    // Long.parseLong throws on an empty or non-numeric offer id, so this path
                    // requires a numeric offer id.
                    notifyCartObserver(Long.parseLong(product.getOffer_id()), (byte) 3, true, newQuantity);
                    callUpdateQuantity(context, product, newQuantity, oldQuantity, bundleId, null, null);
                } else {
                    // A bundle id other than "0" requires getBundleUnits() to be non-null, since
                    // it is dereferenced here.
                    product.getBundleUnits().setBundleState((byte) 1);
                    notifyBundleObserver(bundleId, (byte) 1);
                    callBundleUpdateQuantity(context, product, newQuantity, oldQuantity, bundleId, null);
                }
            } else {
                updateQuantityLocally(context, product, pageName, newQuantity, oldQuantity, null, false, null);
            }
        } else {
            new AlertDialog.Builder(context).setMessage(context.getResources().getString(R.string.located_outside_country_cart)).
                    setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
        }
    }

    /**
     * This function is being called to handle add/remove warranty from cart operations, and it Update registered observers based on the given product information.
     * Cart updates are not allowed while a logged in user is in a country other than his default country.
     *
     * @param context                 This is the context of activity through which we can fetch shared preferences values
     * @param product                 This is the object that contains information about the unit and bundle with warranty
     *                                information such as selected warranty, warranty price, warranty plan type, warranty is extended or not and cart state.
     * @param pageName                This is name of the page in which you hit this method.
     * @param selectedIdWarranty      This is the warranty plan that you selected for this cart item.
     * @param unitOfferWarrantyList   This is the list of warranty plans for this cart item.
     */
    public void cartWarrantyAddRemove(final Context context, final Product product, final String pageName, String selectedIdWarranty, ArrayList<ProductOfferWarranty> unitOfferWarrantyList) {
        if (isCartUpdateAllowed(context)) {
            if (Utility.isUserLoggedIn(context)) {
                addRemoveToCartWarrantyInPLace(context, product, pageName, selectedIdWarranty, unitOfferWarrantyList);
            } else {
                addRemoveToCartWarrantyLocally(context, product, pageName, selectedIdWarranty, unitOfferWarrantyList);
            }
        } else {
            SouqDialog.newInstance().showWithOkButton(context, R.string.located_outside_country_cart);
        }
    }

    /**
     * Inserts a warranty row only when no row exists for this offer, warranty and bundle;
     * otherwise it leaves the database and cache as they are. Any exception is printed and
     * swallowed, so the analytics and badge refresh below still run after a failed save.
     * toBeSynced reaches the database model, and updateQuantityLocally passes its
     * isSyncedWithServer value through it.
     */
    private void addToCartWarranty(final Context context, Product product, String pageName, boolean isAddToCartClicked, final String selectedIdWarranty, ArrayList<ProductOfferWarranty> unitOfferWarrantyList, boolean toBeSynced) {
        try {
            if (!CartDbModule.isItemWithWarrantyAvailable(product.getOffer_id(), selectedIdWarranty, product.getIdBundle())) {

                CartDbModule
                        .newInstance()
                        .getCartItemWithWarrantyDBModel(context, product, selectedIdWarranty, unitOfferWarrantyList, toBeSynced)
                        .save();

                // Keeps the cache in step with the row just saved, using the same key format as
                // getCartWarranty.
                cartWarrantyCache.add(product.getOffer_id() + "," + selectedIdWarranty);

                logSokratiForAddInCart(context, product);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isAddToCartClicked) {
            AnalyticsTracker.trackEventAction("BuyNow", pageName);
            AnalyticsTracker.eventTracking(context, "BuyNowClicked", pageName, "Yes", product.getLabel(), product);
        }

        ((BaseContentActivity) context).updateCartBadge(context);
    }

    /**
     * Builds the warranty row model and zeroes it with isSyncedWithServer false. For quantity 0
     * that leads updateCartItemWithWarrantyQuantity to delete the row. The cache key is then
     * dropped. An empty item list, when no model is returned, makes the update a no-op.
     */
    public void removeFromCartWarranty(Context context, Product product, String selectedIdWarranty, ArrayList<ProductOfferWarranty> unitOfferWarrantyList) {

        Cart cart = CartDbModule
                .newInstance()
                .getCartItemWithWarrantyDBModel(context, product, selectedIdWarranty, unitOfferWarrantyList);

        List<Cart> itemList = new ArrayList<Cart>();
        if (cart != null) {
            itemList.add(cart);
        }
        updateCartItemWithWarrantyQuantity(itemList, 0, 0, false);

        String key = product.getOffer_id() + "," + selectedIdWarranty;
        if (cartWarrantyCache.contains(key)) {
            cartWarrantyCache.remove(key);
        }

        ((BaseContentActivity) context).updateCartBadge(context);
    }

    /**
     * Unlike the four-argument overload, this keeps the row.
     * updateCartItemWithWarrantyQuantityWithNoSync stores quantity 0 with IsFinallySync 1 instead
     * of deleting it. onComplete uses it after the server confirms a warranty removal.
     */
    public void removeFromCartWarranty(Context context, Product product, String selectedIdWarranty, ArrayList<ProductOfferWarranty> unitOfferWarrantyList, boolean isSyncedWithServer) {

        Cart cart = CartDbModule
                .newInstance()
                .getCartItemWithWarrantyDBModel(context, product, selectedIdWarranty, unitOfferWarrantyList, isSyncedWithServer);

        List<Cart> itemList = new ArrayList<Cart>();
        if (cart != null) {
            itemList.add(cart);
        }
        updateCartItemWithWarrantyQuantityWithNoSync(itemList, 0, 0);

        String key = product.getOffer_id() + "," + selectedIdWarranty;
        if (cartWarrantyCache.contains(key)) {
            cartWarrantyCache.remove(key);
        }

        ((BaseContentActivity) context).updateCartBadge(context);
    }

    /**
     * Toggles the local cart without any server call. A plain item that is present is removed and
     * reported as state 2, and an absent one is added and reported as state 1. Bundles toggle the
     * same way through addBundle and removeFromBundle. It serves guests, logged-in users whose row
     * was never synced, and the session-expired fallback in onError.
     */
    private void addRemoveToCartLocally(Context context, Product product, String pageName, String source) {
        if ("0".equalsIgnoreCase(product.getIdBundle())) {
            if (!CartDbModule.isItemAvailable(product.getOffer_id(), product.getIdBundle())) {
                addToCart(context, product, pageName, false);
                product.setCartState((byte) 1);
                String offer_id = product.getOffer_id();
                // An empty offer id is reported as 0 instead of being parsed, which avoids a
                // NumberFormatException in the notification.
                long idProduct = 0;
                if (!TextUtils.isEmpty(offer_id)) {
                    idProduct = Long.parseLong(offer_id);
                }
                notifyCartObserver(idProduct, (byte) 1, null);
                cartAddEventTracking(product, pageName, source, context);
            } else {
                removeFromCart(context, product);
                product.setCartState((byte) 2);
                notifyCartObserver(Long.parseLong(product.getOffer_id()), (byte) 2, null);
                cartRemoveEventTracking(product, pageName, source, context);
            }
        } else {
            boolean isBundleExist = CartDbModule.newInstance().isBundleAvailable(product.getIdBundle());
            BundleUnits unit = product.getBundleUnits();
            if (!isBundleExist) {
                // Passes toBeSynced false, so the bundle row and each of its unit rows get
                // IsFinallySync 0.
                addBundle(context, product, "", false, "", false);
                unit.setBundleState((byte) 1);
                notifyBundleObserver(unit.getIdBundle(), (byte) 1);
                cartAddEventTracking(product, pageName, source, context);
                AnalyticsTracker.bundleAddCartTrackAction(pageName, unit);
            } else {
                removeFromBundle(context, product, false);
                unit.setBundleState((byte) 2);
                notifyBundleObserver(unit.getIdBundle(), (byte) 2);
                cartRemoveEventTracking(product, pageName, source, context);
            }
        }
    }

    /**
     * Decides between a server request and a purely local change. A plain row with IsFinallySync 0
     * has never been confirmed by the server, so it is toggled locally, which for a present row
     * means removal. Any other present row is marked state 2 and removed on the server. An absent
     * item is marked state 3 and added on the server. Bundles follow the same rule, using the
     * bundle row's sync flag.
     */
    private void addRemoveToCartInPLace(Context context, Product product, String pageName, String source) {
        if ("0".equalsIgnoreCase(product.getIdBundle())) {
            if (CartDbModule.isItemAvailable(product.getOffer_id(), product.getIdBundle())) {
                Cart cartItem = CartDbModule.newInstance().getCartItem(product.getIdItem(), product.getIdBundle());
                // A missing row object also takes the server-removal path, because only a row with
                // IsFinallySync 0 is handled locally.
                if (cartItem != null && cartItem.getIsFinallySync() == 0) {
                    addRemoveToCartLocally(context, product, pageName, source);
                } else {
                    product.setCartState((byte) 2);
                    notifyCartObserver(Long.parseLong(product.getOffer_id()), (byte) 2, null);
                    callSingleRemoveFromCart(context, product, pageName, source);
                }
            } else {
                product.setCartState((byte) 3);
                notifyCartObserver(Long.parseLong(product.getOffer_id()), (byte) 3, null);
                callSingleAddToCart(context, product, pageName, source);
            }
        } else {
            boolean isBundleExist = CartDbModule.newInstance().isBundleAvailable(product.getIdBundle());
            BundleUnits unit = product.getBundleUnits();

            if (isBundleExist) {

                // An unsynced bundle is removed locally only, because the server has no copy of
                // it.
                Bundles bundle = CartDbModule.newInstance().
                        getBundleDBModel(product.getBundleUnits());
                if (bundle != null && bundle.getIsFinallySnyc() == 0) {
                    removeFromBundle(context, product, false);
                } else {
                    unit.setBundleState((byte) 2);
                    callSingleRemoveFromCart(context, product, pageName, source);
                }
                // The removed state is set and announced in both branches before any server
                // answer. onComplete or onError later restores state 1 if the server refuses.
                unit.setBundleState((byte) 2);
                notifyBundleObserver(unit.getIdBundle(), (byte) 2);
            } else {
                // Optimistic add: observers see the bundle as added while the request is in
                // flight.
                unit.setBundleState((byte) 1);
                notifyBundleObserver(unit.getIdBundle(), (byte) 1);
                callSingleAddToCart(context, product, pageName, source);
                AnalyticsTracker.bundleAddCartTrackAction(pageName, unit);
            }
        }
    }

    /**
     * Both plain-item branches mark the product with cart state 3 before the request. The boolean
     * passed to the warranty observers differs, true for removal and false for addition. The
     * bundle branch reads bundleUnit.getIdBundle(), so bundled products must carry bundle units.
     */
    private void addRemoveToCartWarrantyInPLace(Context context, Product product, String pageName, String selectedIdWarranty, ArrayList<ProductOfferWarranty> unitOfferWarrantyList) {
        /*
         * This function is being called to Add Remove Cart Warranty and it Update registered observers based on the given product information.
         */
        BundleUnits bundleUnit = product.getBundleUnits();

        if ("0".equalsIgnoreCase(product.getIdBundle())) {
            if (CartDbModule.isItemWithWarrantyAvailable(product.getOffer_id(), selectedIdWarranty, product.getIdBundle())) {
                product.setCartState((byte) 3);
                notifyCartWarrantyObserver(Long.parseLong(product.getOffer_id()), (byte) 3, selectedIdWarranty, true);
                notifyBundleObserver(product.getIdBundle(), (byte) 1);
                callSingleRemoveFromCartWarranty(context, product, pageName, selectedIdWarranty, unitOfferWarrantyList);
            } else {
                product.setCartState((byte) 3);
                notifyCartWarrantyObserver(Long.parseLong(product.getOffer_id()), (byte) 3, selectedIdWarranty, false);
                callSingleAddToCartWarranty(context, product, pageName, selectedIdWarranty, unitOfferWarrantyList);
            }
        } else {
            boolean isBundleExist = CartDbModule.newInstance().isBundleAvailable(bundleUnit.getIdBundle());
            if (isBundleExist) {
                bundleUnit.setBundleState((byte) 2);
                notifyBundleObserver(product.getIdBundle(), (byte) 2);
                callSingleRemoveFromCartWarranty(context, product, pageName, selectedIdWarranty, unitOfferWarrantyList);
            } else {
                bundleUnit.setBundleState((byte) 1);
                notifyBundleObserver(product.getIdBundle(), (byte) 1);
                callSingleAddToCartWarranty(context, product, pageName, selectedIdWarranty, unitOfferWarrantyList);
            }
        }
    }

    /**
     * Presence of a plain item is tested with isItemAvailable on offer and bundle id, the same
     * test plain items use, not the warranty-specific one. Any row for this offer therefore sends
     * it down the removal path. Removal uses the deleting overload of removeFromCartWarranty, and
     * addition stores a row built without a sync flag.
     */
    private void addRemoveToCartWarrantyLocally(Context context, Product product, String pageName, String selectedIdWarranty, ArrayList<ProductOfferWarranty> unitOfferWarrantyList) {
        /*
         * This function is being called to Add Remove Cart Warranty and it Update registered observers based on the given product information.
         */
        if ("0".equalsIgnoreCase(product.getIdBundle())) {
            if (CartDbModule.isItemAvailable(product.getOffer_id(), product.getIdBundle())) {
                removeFromCartWarranty(context, product, selectedIdWarranty, unitOfferWarrantyList);
                product.setCartState((byte) 2);
                notifyCartWarrantyObserver(Long.parseLong(product.getOffer_id()), (byte) 2, selectedIdWarranty, true);
                AnalyticsTracker.cartTrackRemoveEventAction(pageName);
                AnalyticsTracker.cartRemoveEventTracking(context.getApplicationContext(), pageName, product.getLabel(), product);
            } else {
                // Sent before the warranty row is written, so the count it carries does not yet
                // include this entry.
                SingularHelper.trackAddedToCartEvents(context, "Add to Cart Event", pageName, product, CartManager.getInstance().getCartCount(context));
                addToCartWarranty(context, product, pageName, false, selectedIdWarranty, unitOfferWarrantyList);
                product.setCartState((byte) 1);
                notifyCartWarrantyObserver(Long.parseLong(product.getOffer_id()), (byte) 1, selectedIdWarranty, true);
                AnalyticsTracker.cartTrackAddEventAction(pageName);
                AnalyticsTracker.cartAddEventTracking(context.getApplicationContext(), pageName, product.getLabel(), product, CartDbModule.newInstance().getCartList().size());
            }
        } else {
            boolean isBundleExist = CartDbModule.newInstance().isBundleAvailable(product.getIdBundle());
            BundleUnits unit = product.getBundleUnits();
            if (!isBundleExist) {
                addBundle(context, product, "", false, "", false);
                unit.setBundleState((byte) 1);
                cartAddEventTracking(product, pageName, null, context);
                notifyBundleObserver(unit.getIdBundle(), (byte) 1);
            } else {
                removeFromBundle(context, product, false);
                unit.setBundleState((byte) 2);
                notifyBundleObserver(unit.getIdBundle(), (byte) 2);
            }
        }
    }

    /**
     * Does nothing when the bundle row already exists. Otherwise it sets the sync flag on the
     * bundle units, saves the bundle row, then writes each unit's Cart row, updating it when a row
     * for that unit and bundle exists and inserting it when not. The bundle joins bundleCache and
     * observers receive state 1 even when the unit list is empty. Exceptions are printed and
     * swallowed, which also skips the badge refresh.
     */
    private void addBundle(Context context, Product product, String pageName, boolean isAddToCartClicked, String source, boolean toBeSynced) {
        /*
         * This function is being called to Add Bundle in the cart (local database)
         */
        try {
            if (!CartDbModule.newInstance().isBundleAvailable(product.getIdBundle())) {
                BundleUnits unit = null;
                if (product != null) {
                    unit = product.getBundleUnits();
                }
                if (unit != null) {
                    ArrayList<CartUnits> unitList;
                    unit.setIsFinallySync(toBeSynced ? 1 : 0);
                    Bundles bundle = CartDbModule.newInstance()
                            .getBundleDBModel(unit);
                    bundle.save();

                    unitList = unit.getUnits();
                    if (unitList != null && unitList.size() > 0) {

                        List<Cart> carts = CartDbModule.newInstance()
                                .getCartDBModel(bundle.getIdBundle(), unitList);
                        // For example, toBeSynced true marks every unit row with IsFinallySync 1,
                        // matching the bundle row set just above.
                        int SYNC = toBeSynced ? 1 : 0;
                        for (Cart cart : carts) {
                            cart.setIsFinallySync(SYNC);
                            if (CartDbModule.isItemAvailable(String.valueOf(cart.getIdUnit()), cart.getId_bundle())) {
                                CartDbModule.updateCartItem(String.valueOf(cart.getIdUnit()), cart);
                            } else {
                                cart.save();
                            }
                        }
                    }
                    // Done after all unit rows are written, so observers reacting to state 1 find
                    // the bundle's units in the database.
                    bundleCache.add(bundle.getIdBundle());
                    notifyBundleObserver(bundle.getIdBundle(), (byte) 1);
                }
                ((BaseContentActivity) context).updateCartBadge(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showErrorDialog(Context context, String error) {
        /*
         * This function is being called to show error dialog if any of add to cart, remove from cart, update cart or add warranty service encounter any issue.
         */
        if (!TextUtils.isEmpty(error)) {
            // Trimmed so that the trailing "\n" left by getErrorMessage does not show in the
            // dialog. Contexts that are not a BaseContentActivity, or have no window, get no
            // dialog at all.
            error = error.trim();
            if (context instanceof BaseContentActivity) {
                BaseContentActivity baseContentActivity = (BaseContentActivity) context;
                if (baseContentActivity != null && baseContentActivity.getWindow() != null) {
                    new AlertDialog.Builder(context)
                            .setMessage(error)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
            }
        }
    }


    /**
     * Forwards with a null source.
     */
    private void addToCart(Context context, Product product, String pageName, boolean isAddToCartClicked) {
        /*
         * This function is being called to Add this product in the cart (local database).
         */
        addToCart(context, product, pageName, isAddToCartClicked, null);
    }

    /**
     * Writes the plain row only when none exists for this offer and bundle, adds the offer id to
     * cartCache and, for a bundled product, also calls addBundle. The analytics events and the
     * badge refresh after the try block run even when the item was already present. A repeated
     * call is therefore tracked again without any write.
     */
    private void addToCart(Context context, Product product, String pageName, boolean isAddToCartClicked, String source) {
        /*
         * This function is being called to Add this product in the cart (local database).
         */
        try {
            if (!CartDbModule.isItemAvailable(product.getOffer_id(), product.getIdBundle())) {

                Cart cart = CartDbModule
                        .newInstance()
                        .getDBModel(context, product);

                // The model's unit id is checked separately from the offer id. If a row already
                // exists for that unit and bundle it is updated in place, so no second row is
                // inserted for it.
                if (CartDbModule.isItemAvailable(String.valueOf(cart.getIdUnit()), cart.getId_bundle())) {
                    CartDbModule.updateCartItem(String.valueOf(cart.getIdUnit()), cart);
                } else {
                    cart.save();
                }
                cartCache.add(product.getOffer_id());
                logSokratiForAddInCart(context, product);
                if (!product.getIdBundle().equalsIgnoreCase("0")) {
                    addBundle(context, product, pageName, isAddToCartClicked, source, false);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only a direct tap sends the BuyNow events. The GTM add event below is sent on every
        // call.
        if (isAddToCartClicked) {
            AnalyticsTracker.eventTracking(context, "BuyNowClicked", pageName, "Yes", product.getLabel(), product, source);
            TrackObject trackObject = new TrackObject();
            trackObject.setEventName("BuyNow");
            trackObject.setPageName(pageName);
            trackObject.setProduct(product);
            SouqAnalyticsTracker.trackAddToCart(context, trackObject);
        }

        if (product.isAgs()) {
            AnalyticsTracker.agsAddCartTrackAction(pageName);
        }

        trackAddToCart(context, product, pageName);

        ((BaseContentActivity) context).updateCartBadge(context);
    }

    /**
     * Builds the row with an explicit quantity and sets IsFinallySync from isSyncedWithServer, 1
     * for server-confirmed writes and 0 otherwise. isItemAvailableForUpdate chooses between update
     * and insert. The offer id is appended to cartCache without a presence check.
     */
    private void addToCartLocallyWithQuantity(Context context, Product product, Integer quantity, boolean isSyncedWithServer) {
        /*
         * This function is being called to Add this product in the cart (local database)
         */
        try {
            Cart cart = CartDbModule
                    .newInstance()
                    .getDBModel(context, product, quantity);

            if (isSyncedWithServer) {
                cart.setIsFinallySync(1);
            } else {
                cart.setIsFinallySync(0);
            }
            if (CartDbModule.isItemAvailableForUpdate(String.valueOf(cart.getIdUnit()), cart.getId_bundle())) {
                CartDbModule.updateCartItem(String.valueOf(cart.getIdUnit()), cart);
            } else {
                cart.save();
            }
            cartCache.add(product.getOffer_id());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * isSyncedWithServer true deletes the row through updateQuantity at quantity 0. False keeps
     * the row at quantity 0 with IsFinallySync 1 through updateQuantityWithoutSyncing. onComplete
     * calls this with false after the server has confirmed the removal.
     */
    public void removeFromCart(Context context, Product product, boolean isSyncedWithServer) {
        /*
         * This function is being called to remove this product from the cart (local database).
         */
        Cart cart = CartDbModule
                .newInstance()
                .getDBModel(context, product, isSyncedWithServer);

        List<Cart> itemList = new ArrayList<Cart>();
        itemList.add(cart);
        if (isSyncedWithServer) {
            updateQuantity(itemList, 0, 0, false, false);
        } else {
            updateQuantityWithoutSyncing(itemList, 0, 0);
        }
        if (cartCache.contains(product.getOffer_id())) {
            cartCache.remove(product.getOffer_id());
        }

        trackRemoveFromCart(context, product);

        ((BaseContentActivity) context).updateCartBadge(context);
    }

    /**
     * Always deletes the plain row, since updateQuantity at quantity 0 without ignoreQuantityZero
     * deletes. For a bundled product it also sets the bundle quantity to 0 through updateBundles,
     * which drops the id from bundleCache and announces state 2.
     */
    public void removeFromCart(Context context, Product product) {
        /*
         * This function is being called to remove this product from the cart (local database) and reset its bundle if it has one.
         */
        Cart cart = CartDbModule
                .newInstance()
                .getDBModel(context, product);

        List<Cart> itemList = new ArrayList<Cart>();
        itemList.add(cart);
        updateQuantity(itemList, 0, 0, false, false);
        if (cartCache.contains(product.getOffer_id())) {
            cartCache.remove(product.getOffer_id());
        }

        String bundleId = product.getIdBundle();
        if (!bundleId.equalsIgnoreCase("0")) {
            // A fresh Bundles object carrying only the id is enough, because updateBundleItem
            // locates the row by bundle id.
            Bundles bundle = new Bundles();
            bundle.setIdBundle(bundleId);
            updateBundles(bundle, 0, false);
        }

        trackRemoveFromCart(context, product);

        ((BaseContentActivity) context).updateCartBadge(context);
    }

    /**
     * Forwards with a null source.
     */
    private void addToCart(Context context, Product product, String pageName, boolean isAddToCartClicked, boolean toBeSynced) {
        addToCart(context, product, pageName, isAddToCartClicked, null, toBeSynced);
    }

    /**
     * Used by onComplete with toBeSynced true, so rows written after a server confirmation carry
     * IsFinallySync 1. A plain item is inserted only when absent. A bundled product goes to
     * addBundle, passing isAddToCartClicked as true regardless of this method's flag. As in the
     * other addToCart overloads, analytics and the badge refresh run even when nothing new is
     * written.
     */
    private void addToCart(Context context, Product product, String pageName, boolean isAddToCartClicked, String source, boolean toBeSynced) {
        /*
         * This function is being called to Add this product in the cart (local database) given if this product is need to be server synced.
         */
        try {
            if ("0".equalsIgnoreCase(product.getIdBundle())) {
                if (!CartDbModule.isItemAvailable(product.getOffer_id(), product.getIdBundle())) {

                    CartDbModule
                            .newInstance()
                            .getDBModel(context, product, toBeSynced)
                            .save();

                    cartCache.add(product.getOffer_id());

                    logSokratiForAddInCart(context, product);
                }
            } else {
                if (!CartDbModule.newInstance().isBundleAvailable(product.getIdBundle())) {
                    addBundle(context, product, pageName, true, null, toBeSynced);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isAddToCartClicked) {
            AnalyticsTracker.eventTracking(context, "BuyNowClicked", pageName, "Yes", product.getLabel(), product, source);
            TrackObject trackObject = new TrackObject();
            trackObject.setEventName("BuyNow");
            trackObject.setPageName(pageName);
            trackObject.setProduct(product);

            SouqAnalyticsTracker.trackAddToCart(context, trackObject);
        }

        if (product.isAgs()) {
            AnalyticsTracker.agsAddCartTrackAction(pageName);
        }

        trackAddToCart(context, product, pageName);

        ((BaseContentActivity) context).updateCartBadge(context);


    }

    /**
     * Same flow as the seven-argument overload, but the database model is built without a sync
     * flag.
     */
    private void addToCartWarranty(Context context, Product product, String pageName, boolean isAddToCartClicked, String selectedIdWarranty, ArrayList<ProductOfferWarranty> unitOfferWarrantyList) {
        /*
         * This function is being called to Add this product warranty in the cart (local database).
         */
        try {
            if (!CartDbModule.isItemWithWarrantyAvailable(product.getOffer_id(), selectedIdWarranty, product.getIdBundle())) {


                CartDbModule
                        .newInstance()
                        .getCartItemWithWarrantyDBModel(context, product, selectedIdWarranty, unitOfferWarrantyList)
                        .save();

                cartWarrantyCache.add(product.getOffer_id() + "," + selectedIdWarranty);

                logSokratiForAddInCart(context, product);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isAddToCartClicked) {
            AnalyticsTracker.trackEventAction("BuyNow", pageName);
            AnalyticsTracker.eventTracking(context, "BuyNowClicked", pageName, "Yes", product.getLabel(), product);
        }

        ((BaseContentActivity) context).updateCartBadge(context);
    }

    /**
     * Wraps the single product in a list for GtmTrackerObject. Failures are printed and swallowed
     * so tracking cannot interrupt a cart change.
     */
    private void trackAddToCart(Context context, Product product, String pageName) {
        /*
         * This function is being called to push data to GTM for add to cart product.
         */
        try {
            ArrayList<Product> list = new ArrayList<>();
            list.add(product);
            GtmTrackerObject gtm = new GtmTrackerObject();
            gtm.setProductList(list);
            gtm.setPageName(pageName);
            GTMUtils.getInstance().trackAddToCart(context, gtm);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the add event, no page name is set on this tracker object.
     */
    private void trackRemoveFromCart(Context context, Product product) {
        /*
         * This function is being called to push data to GTM for remove from cart product.
         */
        try {
            ArrayList<Product> list = new ArrayList<>();
            list.add(product);
            GtmTrackerObject gtm = new GtmTrackerObject();
            gtm.setProductList(list);
            GTMUtils.getInstance().trackRemoveFromCart(context, gtm);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void logSokratiForAddInCart(Context context, Product product) {
        /*
         * This function is being called to log and notify Sokrati Service about the add in cart product.
         */
        try {
            // Only the first EAN is sent. An empty large-image list or any other failure lands in
            // the catch and is only logged, so the cart change is unaffected.
            String ean = product.getEan() != null ? product.getEan().get(0) : null;
            String productId = String.valueOf(product.getOffer_id());
            String simpleSku = String.valueOf(product.getIdItem());
            String sellerCode = product.getSellerId();
            String currentPrice = String.valueOf(product.getOffer_price());
            if (context instanceof BaseSouqActivity) {
                ((BaseSouqActivity) context).getCurrentFragmentInStack();
            }
            // Sends at least 1. For example, a product quantity of 0 sends "1" and a quantity of 3
            // sends "3".
            int quantity = 1;
            if (quantity <= product.getQuantity()) {
                quantity = product.getQuantity();
            }
            SokratiHelper.getInstance().logAddToCart(context, ean, productId, simpleSku, sellerCode, currentPrice,
                    product.getLabel(), product.getLink(), product.getLargeImages().get(0), String.valueOf(quantity), product.getCategoryName(), null);
        } catch (Exception e) {
            SouqLog.e("error in sokrati add to cart", e);
        }
    }


    /**
     * Compares the part before the comma of every cached key with offerId and returns true on any
     * match. For example, the key "55,2" matches offer "55" but not "5".
     */
    public boolean checkIfItemExistsInCartWarrantyCache(String offerId) {

        boolean result = false;

        for (String entry : cartWarrantyCache) {

            String[] entrySplit = entry.split(",");

            String cachedOfferId = entrySplit[0];

            if (cachedOfferId.equals(offerId)) {
                result = true;
            }
        }

        return result;

    }

    /**
     * For every cached key, of any offer, it builds this product's warranty model with that key's
     * warranty id and zeroes it. Because the update flag is false, each such row is deleted. Only
     * keys whose offer part equals this product's offer leave the cache. Observers are then told
     * through the plain cart observers, not the warranty ones, that the item is out.
     */
    public void removeItemWithDifferentWarrantiesFromWarrantyCache(Context context, Product product) {

        ArrayList<String> keysToRemove = new ArrayList<String>();

        for (String entry : cartWarrantyCache) {

            String[] entrySplit = entry.split(",");

            String cachedOfferId = entrySplit[0];
            // Reading index 1 requires every key to hold the comma separator. A key without one
            // throws ArrayIndexOutOfBoundsException here.
            String warrantyId = entrySplit[1];

            // Get the item of this product with the cached warranty id
            Cart cart = CartDbModule
                    .newInstance()
                    .getCartItemWithWarrantyDBModel(context, product, warrantyId, null);

            List<Cart> itemList = new ArrayList<Cart>();
            if (cart != null) {
                itemList.add(cart);
            }

            // Remove quantity
            updateCartItemWithWarrantyQuantity(itemList, 0, 0, false);

            if (cachedOfferId.equals(product.getOffer_id())) {
                keysToRemove.add(entry);
            }
        }

        // Remove map entries from cartWarrantyCache

        for (String keyEntry : keysToRemove) {
            cartWarrantyCache.remove(keyEntry);
        }

        // Notify observers that the item is removed from the cart

        product.setCartState((byte) 2);
        notifyCartObserver(Long.parseLong(product.getOffer_id()), (byte) 2, null);

        ((BaseContentActivity) context).updateCartBadge(context);

    }

    /**
     * The Singular event is sent only when the product quantity is exactly 1. The super-category
     * lookup is skipped when the product type id is empty or "0". Otherwise slot 0 of the returned
     * array fills the category group and slot 1 the super category, each replaced by "NA" when
     * empty. The array must therefore have at least two entries.
     */
    private void cartAddEventTracking(Product product, String pageName, String source, Context context) {
        /*
         * We place the code of cart add to cart tracking here.
         */
        AnalyticsTracker.cartAddEventTracking(context.getApplicationContext(), pageName, product.getLabel(), product, CartDbModule.newInstance().getCartList().size(), source);

        if (product.getQuantity() == 1) {     // Adding for Singular (call when only product add into cart for 1st time)
            SingularHelper.trackAddedToCartEvents(context, "Add to Cart Event", pageName, product, CartManager.getInstance().getCartCount(context));
        }

        TrackObject trackObject = new TrackObject();
        trackObject.setPageName(pageName);
        trackObject.setProduct(product);
        trackObject.setEventName("AddtoCart");
        if (!TextUtils.isEmpty(product.getProduct_type_id()) && !product.getProduct_type_id().equalsIgnoreCase("0")) {
            String[] supercategories = PersistedCacheManager.getInstance().getSuperCategory(product.getProduct_type_id());
            if (TextUtils.isEmpty(supercategories[0])) {
                trackObject.setCategory_group("NA");
            } else {
                trackObject.setCategory_group(supercategories[0]);
            }
            if (TextUtils.isEmpty(supercategories[1])) {
                trackObject.setSuperCategory("NA");
            } else {
                trackObject.setSuperCategory(supercategories[1]);
            }
        }
        SouqAnalyticsTracker.trackAddToCart(context, trackObject);
    }

    /**
     * Sends the remove event to both AnalyticsTracker and SouqAnalyticsTracker. No event name is
     * set on the tracker object, unlike the add path's "AddtoCart".
     */
    private void cartRemoveEventTracking(Product product, String pageName, String source, Context context) {
        /*
         * We place the code of cart remove to cart tracking here.
         */
        AnalyticsTracker.cartRemoveEventTracking(context.getApplicationContext(), pageName, product.getLabel(), product, source);
        TrackObject trackObject = new TrackObject();
        trackObject.setPageName(pageName);
        trackObject.setProduct(product);
        SouqAnalyticsTracker.trackRemoveFromCart(context, trackObject);
    }

    /**
     * Only the element at index is touched. The first change stores the pre-change quantity as
     * oldQuantity. For example, a row at 2 changed to 3 keeps 2, and a later change to 5 still
     * keeps 2 once the quantity-changed flag is 1 on the object. IsFinallySync becomes 1 only when
     * the write is server-confirmed, ignoreQuantityZero is false and qty is above 0. A qty of 0
     * deletes the row unless ignoreQuantityZero keeps it.
     */
    public void updateQuantity(List<Cart> cartList, int index, int qty, boolean isSyncedWithServer, boolean ignoreQuantityZero) {
        /*
         * Updates the quantity of the cart item at the given index in the local database, deleting it when the quantity becomes zero.
         */


        if (cartList.size() == 0) {
            return;
        }

        Cart cartObject = cartList.get(index);

        // Save old quantity only if not changed before
        if (cartObject.isQuantityChanged() == 0) {
            cartObject.setOldQuantity(cartObject.getItemQuantity());
        }

        cartObject.setItemQuantity(qty);

        if (isSyncedWithServer && !ignoreQuantityZero) {
            if (qty > 0) {
                cartObject.setIsFinallySync(1);
            } else {
                cartObject.setIsFinallySync(0);
            }

        } else {
            cartObject.setIsFinallySync(0);
        }

        cartObject.setIsInLocalCart(1);

        cartObject.setQuantityChanged(1);

        if (ignoreQuantityZero || qty != 0) {
            CartDbModule.updateCartItem(String.valueOf(cartObject.getIdUnit()), cartObject);
        } else {
            CartDbModule.delete(cartObject);
        }
    }

    /**
     * An empty list returns without effect, and index must be valid for a non-empty one.
     */
    public void updateQuantityWithoutSyncing(List<Cart> cartList, int index, int qty) {
        // Updates the quantity without deleting the item, regardless of its quantity.
        if (cartList.size() == 0) {
            return;
        }

        Cart cartObject = cartList.get(index);

        // Save old quantity only if not changed before
        if (cartObject.isQuantityChanged() == 0) {
            cartObject.setOldQuantity(cartObject.getItemQuantity());
        }

        cartObject.setItemQuantity(qty);

        // Marked as synced so the item is left out of the global cart sync.
        cartObject.setIsFinallySync(1);

        cartObject.setIsInLocalCart(1);

        cartObject.setQuantityChanged(1);

        CartDbModule.updateCartItem(String.valueOf(cartObject.getIdUnit()), cartObject);

    }

    /**
     * After the quantity change the current warranty is set to the selected one, and the row is
     * marked unsynced. At qty 0 the row is deleted unless isSyncedWithServer is true, in which
     * case it is updated with quantity 0. Rows are matched by unit id and selected warranty id.
     */
    public void updateCartItemWithWarrantyQuantity(List<Cart> cartList, int index, int qty, boolean isSyncedWithServer) {

        if (cartList.size() == 0) {
            return;
        }

        Cart cartObject = cartList.get(index);

        // Save old quantity only if not changed before
        if (cartObject.isQuantityChanged() == 0) {
            cartObject.setOldQuantity(cartObject.getItemQuantity());
        }

        cartObject.setItemQuantity(qty);

        // Set current warranty as the selected warranty
        cartObject.setCurrentIdWarranty(cartObject.getSelectedIdWarranty());

        cartObject.setIsFinallySync(0);

        cartObject.setIsInLocalCart(1);

        cartObject.setQuantityChanged(1);

        if (isSyncedWithServer || qty != 0) {
            CartDbModule.updateCartWarrantyItem(String.valueOf(cartObject.getIdUnit()),
                    cartObject, cartObject.getSelectedIdWarranty());
        } else {
            CartDbModule.deleteWarrantyItem(cartObject);
        }

    }

    /**
     * Never deletes, even at quantity 0, and marks the row IsFinallySync 1. Used when the server
     * has already removed the item.
     */
    public void updateCartItemWithWarrantyQuantityWithNoSync(List<Cart> cartList, int index, int qty) {

        if (cartList.size() == 0) {
            return;
        }

        Cart cartObject = cartList.get(index);

        // Save old quantity only if not changed before
        if (cartObject.isQuantityChanged() == 0) {
            cartObject.setOldQuantity(cartObject.getItemQuantity());
        }

        cartObject.setItemQuantity(qty);

        // Set current warranty as the selected warranty
        cartObject.setCurrentIdWarranty(cartObject.getSelectedIdWarranty());

        // THE PRODUCT SHOULD NOT BE INCLUDED IN THE GLOBAL CART SYNC
        cartObject.setIsFinallySync(1);

        cartObject.setIsInLocalCart(1);

        cartObject.setQuantityChanged(1);

        CartDbModule.updateCartWarrantyItem(String.valueOf(cartObject.getIdUnit()),
                cartObject, cartObject.getSelectedIdWarranty());

    }

    /**
     * Sets only the current warranty id and marks the row unsynced and local. The row is located
     * by unit id together with the selected warranty id, not the new current one.
     */
    public void updateCurrentWarrantyIdForCartItemWithWarranty(List<Cart> cartList, int index, String warrantyId) {

        if (cartList.size() == 0) {
            return;
        }

        Cart cartObject = cartList.get(index);

        cartObject.setCurrentIdWarranty(warrantyId);

        cartObject.setIsFinallySync(0);

        cartObject.setIsInLocalCart(1);

        CartDbModule.updateCurrentWarrantyIdForCartItemWithWarranty(String.valueOf(cartObject.getIdUnit()),
                cartObject, cartObject.getSelectedIdWarranty());

    }

    /**
     * Returns without writing for a null cart or plan, or when the plan is unchanged. The stored
     * cart must have a non-null selected warranty for the comparison. The previously selected plan
     * becomes the current one and the new plan becomes selected. For example, going from "A" to
     * "B" leaves current "A" and selected "B", and the row is found by "A".
     */
    public void updateCartItemWarrantyPlan(Cart cart, String selectedIdWarranty) {

        if (cart == null || selectedIdWarranty == null) {
            return;
        }

        // if there's no change in warranty id then don't update db
        if (cart.getSelectedIdWarranty().equals(selectedIdWarranty)) {
            return;
        }

        //assign selected warranty plan id as current warranty plan id
        cart.setCurrentIdWarranty(cart.getSelectedIdWarranty());

        cart.setSelectedIdWarranty(selectedIdWarranty);

        cart.setIsFinallySync(0);

        cart.setIsInLocalCart(1);

        cart.setWarrantyPlanChanged(1);

        //update UnitWarranty item for selected id warranty
        CartDbModule.updateSelectedWarrantyIdForCartItemWithWarranty(String.valueOf(cart.getIdUnit()),
                cart, cart.getCurrentIdWarranty());
    }

    /**
     * Stores the quantity-changed flag as 1 or 0, so the next quantity update saves a fresh
     * oldQuantity only after it is reset to 0. The row is marked unsynced.
     */
    public void updateCartItemQuantityChangedState(List<Cart> cartList, int index, boolean changed) {

        if (cartList.size() == 0) {
            return;
        }

        Cart cartObject = cartList.get(index);

        cartObject.setQuantityChanged(changed ? 1 : 0);

        cartObject.setIsFinallySync(0);

        cartObject.setIsInLocalCart(1);

        CartDbModule.updateCartWarrantyItem(String.valueOf(cartObject.getIdUnit()),
                cartObject, cartObject.getSelectedIdWarranty());

    }

    /**
     * Stores the plan-changed flag as 1 or 0 and marks the row unsynced and local.
     */
    public void updateCartItemWarrantyPlanChangedState(List<Cart> cartList, int index, boolean changed) {

        if (cartList.size() == 0) {
            return;
        }

        Cart cartObject = cartList.get(index);

        cartObject.setWarrantyPlanChanged(changed ? 1 : 0);

        cartObject.setIsFinallySync(0);

        cartObject.setIsInLocalCart(1);

        CartDbModule.updateCartWarrantyItem(String.valueOf(cartObject.getIdUnit()),
                cartObject, cartObject.getSelectedIdWarranty());

    }

    /**
     * Updates the bundle row and never deletes it. A qty of 0 additionally removes the id from
     * bundleCache and reports state 2, so getBundle turns false while the row stays.
     */
    public void updateBundles(Bundles bundle, int qty, boolean isSyncedWithServer) {
        bundle.setQtyForCart(qty);
        if (isSyncedWithServer) {
            bundle.setIsFinallySnyc(1);
        } else {
            bundle.setIsFinallySnyc(0);
        }
        CartDbModule.updateBundleItem(bundle.getIdBundle(), bundle);
        if (qty == 0) {
            bundleCache.remove(bundle.getIdBundle());
            notifyBundleObserver(bundle.getIdBundle(), (byte) 2);
        }
    }

    /**
     * Scales by the ratio of new to stored bundle quantity. For example, going from 2 to 3 gives
     * 1.5, so a unit row of 2 becomes 3 and a row of 1 becomes Math.round(1.5) = 2. The bundle
     * needs a stored quantity above zero, because with zero the ratio is not a finite number. At
     * qty 0 every unit row is kept at quantity 0 and the bundle leaves bundleCache.
     */
    public void updateBundleQuantity(List<Cart> cartList, int index, int qty) {

        if (cartList.size() == 0) {
            return;
        }

        Bundles bundle = cartList.get(index).getBundle();
        double orignalQty = bundle.getQtyForCart();
        double currentQty = qty;
        double percentageOfQunatity = currentQty / orignalQty;

        bundle.setQtyForCart(qty);
        bundle.setIsFinallySnyc(0);
        CartDbModule.updateBundleItem(bundle.getIdBundle(), bundle);
        // the bundle's row in the list counts as its units do (a non-identical bundle's row counts bundles)
        cartList.get(index).setItemQuantity((int) Math.round(percentageOfQunatity * cartList.get(index).getItemQuantity()));

        List<Cart> carts = bundle.getCart();

        if (carts != null && carts.size() > 0) {
            for (Cart cart : carts) {
                double newQty = percentageOfQunatity * cart.getItemQuantity();
                cart.setItemQuantity((int) Math.round(newQty));
                CartDbModule.updateCartItem(String.valueOf(cart.getIdUnit()), cart);
            }
        }
        if (qty == 0) {
            bundleCache.remove(bundle.getIdBundle());
            notifyBundleObserver(bundle.getIdBundle(), (byte) 2);
        }
    }

    /**
     * Deletes the bundle row and every Cart row of that bundle, drops the id from bundleCache,
     * announces state 2 and refreshes the badge. isSyncedWithServer does not change the outcome.
     */
    public void removeFromBundle(Context context, Product product, boolean isSyncedWithServer) {
        BundleUnits unit = product.getBundleUnits();
        Bundles bundle = CartDbModule.newInstance().
                getBundleDBModel(unit);
        bundle.setQtyForCart(0);
        bundle.setIsFinallySnyc(0);
        CartDbModule.delete(bundle);
        removeCartFromBundle(bundle);
        bundleCache.remove(bundle.getIdBundle());
        notifyBundleObserver(bundle.getIdBundle(), (byte) 2);
        ((BaseContentActivity) context).updateCartBadge(context);
    }

    /**
     * Zeroes and deletes each unit row stored under the bundle id. Failures are swallowed, so a
     * partial deletion is possible without any signal to the caller.
     */
    public static void removeCartFromBundle(Bundles bundle) {
        try {
            List<Cart> carts = CartDbModule.newInstance().getCartUnits(bundle.getIdBundle());
            for (Cart cart : carts) {
                cart.setItemQuantity(0);
                CartDbModule.delete(cart);
            }
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * A null on either side counts as not greater, so callers track the change as a decrease.
     */
    private boolean isNewQuantityGreaterThanOldQuantity(Integer oldQuantity, Integer qunatity) {
        if (qunatity != null && oldQuantity != null)
            return qunatity > oldQuantity;
        else return false;
    }

    /**
     * Applies a quantity change to the local database and chooses the analytics from the change. A
     * null or 0 quantity removes, an absent item is added, and otherwise a greater new quantity
     * counts as an increase and anything else as a decrease. Callers pass isSyncedWithServer true
     * after server success and false for guests or an expired session. A server refusal calls it
     * with the two quantities swapped to restore the previous value.
     */
    private void updateQuantityLocally(final Context context, final Product product, final String pageName, Integer newQunatity, Integer oldQuantity, String selectedIdWarranty, boolean isSyncedWithServer, ArrayList<ProductOfferWarranty> unitOfferWarrantyList) {
        if ("0".equalsIgnoreCase(product.getIdBundle())) {
            // An empty warranty id or "0" means the plain-item path, the same rule
            // callUpdateQuantity applies before attaching a warranty.
            if (TextUtils.isEmpty(selectedIdWarranty) || "0".equals(selectedIdWarranty)) {
                if (CartDbModule.isItemAvailableForUpdate(product.getOffer_id(), product.getIdBundle())) {

                    if (newQunatity == null || newQunatity == 0) {
                        removeFromCart(context, product);
                        product.setCartState((byte) 2);
                        product.setOldQuantity(oldQuantity);
                        notifyCartObserver(Long.parseLong(product.getOffer_id()), (byte) 2, true, newQunatity);
                        cartRemoveEventTracking(product, pageName, null, context);
                        removeInPlaceToCarTracking(pageName);

                    } else {
                        Cart cart = CartDbModule
                                .newInstance()
                                .getDBModel(context, product);

                        List<Cart> itemList = new ArrayList<Cart>();
                        itemList.add(cart);
                        if (isNewQuantityGreaterThanOldQuantity(oldQuantity, newQunatity)) {
                            updateInPlaceToCarTracking(pageName);
                            cartAddEventTracking(product, pageName, null, context);
                        } else {
                            removeInPlaceToCarTracking(pageName);
                            cartRemoveEventTracking(product, pageName, null, context);
                        }
                        // newQunatity is above 0 here, so updateQuantity updates the row and never
                        // deletes it.
                        updateQuantity(itemList, 0, newQunatity, isSyncedWithServer, false);
                        String offer_id = product.getOffer_id();
                        long idProduct = 0;
                        if (!TextUtils.isEmpty(offer_id)) {
                            idProduct = Long.parseLong(offer_id);
                        }
                        product.setOldQuantity(oldQuantity);
                        notifyCartObserver(idProduct, (byte) 1, true, newQunatity);
                        // Warranty observers are also notified in the plain path, with the empty
                        // or "0" warranty id passed through.
                        notifyCartWarrantyObserver(idProduct, (byte) 1, selectedIdWarranty, true);
                    }
                } else {
                    addToCartLocallyWithQuantity(context, product, newQunatity, isSyncedWithServer);
                    product.setCartState((byte) 1);
                    String idOffer = product.getOffer_id();
                    product.setOldQuantity(oldQuantity);
                    notifyCartObserver(TextUtils.isEmpty(idOffer) ? 0 : Long.parseLong(idOffer), (byte) 1, true, newQunatity);
                    cartAddEventTracking(product, pageName, null, context);
                    addInPlaceToCarTracking(pageName);
                }
            } else {
                if (CartDbModule.isItemWithWarrantyAvailable(product.getOffer_id(), selectedIdWarranty, product.getIdBundle())) {
                    if (newQunatity == null || newQunatity == 0) {
                        removeFromCartWarranty(context, product, selectedIdWarranty, unitOfferWarrantyList);
                        product.setCartState((byte) 2);
                        product.setOldQuantity(oldQuantity);
                        notifyCartObserver(Long.parseLong(product.getOffer_id()), (byte) 2, true, newQunatity);
                        notifyCartWarrantyObserver(Long.parseLong(product.getOffer_id()), (byte) 2, selectedIdWarranty, true);
                        cartRemoveEventTracking(product, pageName, null, context);
                        removeInPlaceToCarTracking(pageName);
                    } else {
                        // The quantity change is written through the plain-item model and
                        // updateQuantity, keyed by unit id, even in the warranty branch.
                        Cart cart = CartDbModule
                                .newInstance()
                                .getDBModel(context, product);

                        List<Cart> itemList = new ArrayList<Cart>();
                        itemList.add(cart);
                        if (isNewQuantityGreaterThanOldQuantity(oldQuantity, newQunatity)) {
                            updateInPlaceToCarTracking(pageName);
                            cartAddEventTracking(product, pageName, null, context);
                        } else {
                            removeInPlaceToCarTracking(pageName);
                            cartRemoveEventTracking(product, pageName, null, context);
                        }
                        updateQuantity(itemList, 0, newQunatity, isSyncedWithServer, false);
                        String offer_id = product.getOffer_id();
                        long idProduct = 0;
                        if (!TextUtils.isEmpty(offer_id)) {
                            idProduct = Long.parseLong(offer_id);
                        }
                        product.setOldQuantity(oldQuantity);
                        notifyCartObserver(idProduct, (byte) 1, true, newQunatity);
                        notifyCartWarrantyObserver(idProduct, (byte) 1, selectedIdWarranty, true);
                    }
                } else {
                    // The row is built with a null page name and a null warranty list, and
                    // isSyncedWithServer decides its sync flag.
                    addToCartWarranty(context, product, null, false, selectedIdWarranty, null, isSyncedWithServer);
                    product.setCartState((byte) 1);
                    String offer_id = product.getOffer_id();
                    product.setOldQuantity(oldQuantity);
                    long idProduct = 0;
                    if (!TextUtils.isEmpty(offer_id)) {
                        idProduct = Long.parseLong(offer_id);
                    }
                    notifyCartObserver(idProduct, (byte) 1, true, newQunatity);
                    notifyCartWarrantyObserver(idProduct, (byte) 1, selectedIdWarranty, true);
                    cartAddEventTracking(product, pageName, null, context);
                    addInPlaceToCarTracking(pageName);
                }
            }
        } else {
            boolean isBundleExist = CartDbModule.newInstance().isBundleAvailable(product.getIdBundle());
            BundleUnits unit = product.getBundleUnits();

            if (isBundleExist) {

                if (newQunatity == null || newQunatity == 0) {
                    removeFromBundle(context, product, false);
                    unit.setBundleState((byte) 2);
                    notifyBundleObserver(product.getIdBundle(), (byte) 2);
                    cartRemoveEventTracking(product, pageName, null, context);
                    removeInPlaceToCarTracking(pageName);

                } else {
                    Bundles bundle = CartDbModule
                            .newInstance()
                            .getBundleDBModel(product.getBundleUnits());
                    if (isNewQuantityGreaterThanOldQuantity(oldQuantity, newQunatity)) {
                        updateInPlaceToCarTracking(pageName);
                        cartAddEventTracking(product, pageName, null, context);
                    } else {
                        removeInPlaceToCarTracking(pageName);
                        cartRemoveEventTracking(product, pageName, null, context);
                    }
                    // Only the bundle row's quantity changes here. The unit rows keep their
                    // quantities, unlike updateBundleQuantity which scales them.
                    updateBundles(bundle, newQunatity, isSyncedWithServer);
                    notifyBundleObserver(product.getIdBundle(), (byte) 1);
                }
            } else {
                // A bundle not yet stored is added with its units' own quantities; newQunatity is
                // not applied.
                addBundle(context, product, "", false, "", false);
                unit.setBundleState((byte) 1);
                notifyBundleObserver(product.getIdBundle(), (byte) 1);
                cartAddEventTracking(product, pageName, null, context);
                addInPlaceToCarTracking(pageName);
            }
        }
        ((BaseContentActivity) context).updateCartBadge(context);
    }

    /**
     * Place the code of cart in place tracking here.
     *
     * @param pageName This is the page name which may correspond to in place cart tracking.
     */
    private void addInPlaceToCarTracking(String pageName) {
        // Context data for an in-place add, sent to OmnitureHelper under the given page name.
        HashMap<String, Object> contextData = new HashMap<String, Object>();
        contextData.put("scadd", "Yes");
        contextData.put("inplacescadd", "Yes");

        OmnitureHelper.trackAction(pageName, contextData);
    }

    /**
     * Place the code of cart update in place tracking here.
     *
     * @param pageName This is the page name which may correspond to in place cart update tracking.
     */
    private void updateInPlaceToCarTracking(String pageName) {
        // Same add flag as an in-place add, with "incrscadd" marking a quantity increase.
        HashMap<String, Object> contextData = new HashMap<String, Object>();
        contextData.put("scadd", "Yes");
        contextData.put("incrscadd", "Yes");

        OmnitureHelper.trackAction(pageName, contextData);
    }

    /**
     * Place the code of cart remove in place tracking here.
     *
     * @param pageName This is the page name which may correspond to in place cart remove tracking.
     */
    private void removeInPlaceToCarTracking(String pageName) {
        // Marks a removal or decrease, sent under the given page name.
        HashMap<String, Object> contextData = new HashMap<String, Object>();
        contextData.put("scremove", "Yes");
        contextData.put("decscadd", "Yes");

        OmnitureHelper.trackAction(pageName, contextData);
    }

    /**
     * Registers an observer for cart warranty updates. An observer that is already registered is not added again.
     */
    public synchronized void registerCartWarrantyObserver(CartWarrantyObserver observer) {

        // Null and already-registered observers are ignored, so registering twice still gives one
        // callback per notification.
        if (observer != null && !cartWarrantyObservers.contains(observer)) {
            cartWarrantyObservers.add(observer);
        }
    }

    public synchronized void registerObserver(CartObserver cartObserver) {
        // Same null and duplicate rule as the warranty observer registration.
        if (cartObserver != null && !cartObservers.contains(cartObserver)) {
            cartObservers.add(cartObserver);
        }
    }

    public synchronized void registerUiObserver(CartUiObserver observer) {
        // Same null and duplicate rule as the other registrations.
        if (observer != null && !cartUiObservers.contains(observer))
            cartUiObservers.add(observer);
    }

    public synchronized void registerUiWarrantyObserver(CartUiWarrantyObserver observer) {
        // Same null and duplicate rule as the other registrations.
        if (observer != null && !cartUiWarrantyObservers.contains(observer))
            cartUiWarrantyObservers.add(observer);
    }

    public synchronized void registerBundleObserver(BundleObserver bundleObserver) {
        // Same null and duplicate rule as the other registrations.
        if (bundleObserver != null && !bundleObservers.contains(bundleObserver)) {
            bundleObservers.add(bundleObserver);
        }
    }

    public synchronized void unregisterCartWarrantyObserver(CartWarrantyObserver warrantyObserver) {
        // Removing an observer that was never registered leaves the list unchanged.
        cartWarrantyObservers.remove(warrantyObserver);
    }

    public synchronized void unregisterObserver(CartObserver observer) {
        // Removing an observer that was never registered leaves the list unchanged.
        cartObservers.remove(observer);
    }

    public synchronized void unregisterUiObserver(CartUiObserver observer) {
        // Removing an observer that was never registered leaves the list unchanged.
        cartUiObservers.remove(observer);
    }

    public synchronized void unregisterUiWarrantyObserver(CartUiWarrantyObserver observer) {
        // Removing an observer that was never registered leaves the list unchanged.
        cartUiWarrantyObservers.remove(observer);
    }

    public synchronized void unregisterBundleObserver(BundleObserver observer) {
        // Removing an observer that was never registered leaves the list unchanged.
        bundleObservers.remove(observer);
    }

    public synchronized void notifyCartObserver(long offerId, byte cartState, Integer quantity) {
        // Called while holding the instance lock, so a register call from another thread waits
        // until this loop ends.
        for (CartObserver cartObserver : cartObservers) {
            cartObserver.onCartUpdate(offerId, cartState, quantity);
        }
    }

    public synchronized void notifyCartObserver(long offerId, byte cartState, boolean isUiUpdate, Integer quantity) {

        for (CartObserver cartObserver : cartObservers) {
            cartObserver.onCartUpdate(offerId, cartState, quantity);
        }

        // UI observers receive only the offer id and state, not the quantity, and only when
        // isUiUpdate is set.
        if (isUiUpdate) {
            for (CartUiObserver uiObserver : cartUiObservers) {
                uiObserver.onUserCartUpdate(offerId, cartState);
            }
        }
    }

    /**
     * This function is being called to notify cart warranty observer based on cart warranty updates in the application.
     */
    public synchronized void notifyCartWarrantyObserver(long offerId, byte cartState, String selectedIdWarranty) {
        // Warranty observers only. UI warranty observers are reached through the overload with
        // isUiUpdate.
        for (CartWarrantyObserver cartWarrantyObserver : cartWarrantyObservers) {
            cartWarrantyObserver.onCartWarrantyUpdate(offerId, cartState, selectedIdWarranty);
        }
    }

    public synchronized void notifyCartWarrantyObserver(long offerId, byte cartState, String selectedIdWarranty, boolean isUiUpdate) {

        for (CartWarrantyObserver cartWarrantyObserver : cartWarrantyObservers) {
            cartWarrantyObserver.onCartWarrantyUpdate(offerId, cartState, selectedIdWarranty);
        }

        // UI warranty observers are notified only when isUiUpdate is set, after the plain warranty
        // observers.
        if (isUiUpdate) {
            for (CartUiWarrantyObserver cartUiWarrantyObserver : cartUiWarrantyObservers) {
                cartUiWarrantyObserver.onUserCartWarrantyUpdate(offerId, cartState, selectedIdWarranty);
            }
        }

    }

    public synchronized void notifyBundleObserver(String bundleId, byte cartState) {
        // Called while holding the instance lock, like the other notify methods.
        for (BundleObserver bundleObserver : bundleObservers) {
            bundleObserver.onBundleUpdated(bundleId, cartState);
        }
    }

    public void notifySyncedBundle() {
        // Synced bundles still in the cache are reported as added, the others as removed
        ArrayList<String> syncedBundleIds = CartDbModule.newInstance().getSyncedBundleIds();
        // With no synced ids, every cached bundle is reported as removed and the cache is then
        // reloaded from the database. The reload comes after the loop, so the list being iterated
        // is not replaced mid-loop.
        if (syncedBundleIds != null && syncedBundleIds.size() > 0) {
            for (String bundleId : syncedBundleIds) {
                if (bundleCache.contains(bundleId)) {
                    notifyBundleObserver(bundleId, (byte) 1);
                } else {
                    notifyBundleObserver(bundleId, (byte) 2);
                }
            }
        } else {
            for (String bundleId : bundleCache) {
                notifyBundleObserver(bundleId, (byte) 2);
            }
            loadBundleList();
        }
    }

    /**
     * bundleCache is reloaded from the database before any branch runs, so checks made while
     * handling this answer see the stored bundles. Add and remove answers either commit the change
     * locally as server-confirmed or undo the optimistic state, then show and track any error
     * text. Bundle errors in the answer remove the product's bundle afterwards. Quantity answers
     * are replayed through updateQuantityLocally.
     */
    @Override
    public void onComplete(Object object, Request request, BaseResponseObject baseResponseObject) {
        String warrantyResponseErrorString = "";
        loadBundleList();

        if (object instanceof AddRemoveCartRequestObject) {

            Product product = null;
            String pageName = null;
            String source = null;
            Context context = null;
            String selectedIdWarranty = null;
            ArrayList<ProductOfferWarranty> unitOfferWarrantyList = null;
            AddRemoveCartRequestObject result = (AddRemoveCartRequestObject) object;
            product = result.getProduct();
            context = result.getContext();
            pageName = result.getPageName();
            source = result.getSource();
            selectedIdWarranty = result.getSelectedIdWarranty();
            unitOfferWarrantyList = result.getUnitOfferWarrantyList();
            // Add and remove requests must be answered with an AuthVerificationCodeResponseObject,
            // otherwise this cast throws.
            AuthVerificationCodeResponseObject authVerificationCodeResponseObject = (AuthVerificationCodeResponseObject) baseResponseObject;
            BundleUnits unit = product.getBundleUnits();


            if (result.getId() == ADD_TO_CART_REQUEST_ID) {

                if (authVerificationCodeResponseObject.getSuccess() == 1) {

                    if ("0".equalsIgnoreCase(product.getIdBundle())) {
                        // toBeSynced true marks the new row with IsFinallySync 1, because the
                        // server already holds it.
                        addToCart(context, product, pageName, false, true);
                        product.setCartState((byte) 1);
                        String offer_id = product.getOffer_id();
                        long idProduct = 0;
                        if (!TextUtils.isEmpty(offer_id)) {
                            idProduct = Long.parseLong(offer_id);
                        }
                        notifyCartObserver(idProduct, (byte) 1, null);
                        cartAddEventTracking(product, pageName, source, context);
                    } else {
                        addBundle(context, product, "", false, "", true);
                        unit.setBundleState((byte) 1);
                        notifyBundleObserver(unit.getIdBundle(), (byte) 1);
                    }
                } else {
                    // A refused add is undone: observers see state 2 again and no row is written.
                    product.setCartState((byte) 2);
                    String offer_id = product.getOffer_id();
                    long idProduct = 0;
                    if (!TextUtils.isEmpty(offer_id)) {
                        idProduct = Long.parseLong(offer_id);
                    }
                    notifyCartObserver(idProduct, (byte) 2, null);
                }
                // Unit errors come first, then bundle errors, each line ending in "\n". For
                // example, unit errors {"123": "Out of stock"} with no bundle errors give the
                // title of unit 123, when the stored cart is unit 123, followed by "Out of
                // stock\n". Empty text makes showErrorDialog skip the dialog.
                String errorText = (TextUtils.isEmpty(warrantyResponseErrorString) ? "" : warrantyResponseErrorString) + (authVerificationCodeResponseObject.getErrorInUnitObj() == null ? "" : getErrorMessage(authVerificationCodeResponseObject.getErrorInUnitObj()))
                        + (authVerificationCodeResponseObject.getErrorInBundleObj() == null ? "" : getErrorMessage(authVerificationCodeResponseObject.getErrorInBundleObj()));
                showErrorDialog(context, ApiManagerUtils.removeHtmlChars(errorText));
                // Called on success too. setErrorTracking records only when it finds a non-empty
                // message.
                setTracking(request, errorText);

            } else if (result.getId() == REMOVE_FROM_CART_REQUEST_ID) {
                if (authVerificationCodeResponseObject.getSuccess() == 1) {
                    if ("0".equalsIgnoreCase(product.getIdBundle())) {
                        // Passes false, so the row stays at quantity 0 with IsFinallySync 1
                        // instead of being deleted.
                        removeFromCart(context, product, false);
                        product.setCartState((byte) 2);
                        notifyCartObserver(Long.parseLong(product.getOffer_id()), (byte) 2, null);
                    } else {
                        removeFromBundle(context, product, false);
                        unit.setBundleState((byte) 2);
                        notifyBundleObserver(unit.getIdBundle(), (byte) 2);
                    }
                    cartRemoveEventTracking(product, pageName, source, context);
                } else {
                    // A refused removal restores state 1 for a plain item, or bundle state 1 for a
                    // bundle.
                    if ("0".equalsIgnoreCase(product.getIdBundle())) {
                        product.setCartState((byte) 1);
                        String offer_id = product.getOffer_id();
                        long idProduct = 0;
                        if (!TextUtils.isEmpty(offer_id)) {
                            idProduct = Long.parseLong(offer_id);
                        }
                        notifyCartObserver(idProduct, (byte) 1, null);
                    } else {
                        unit.setBundleState((byte) 1);
                        notifyBundleObserver(unit.getIdBundle(), (byte) 1);
                    }
                }
                String errorText = (TextUtils.isEmpty(warrantyResponseErrorString) ? "" : warrantyResponseErrorString) + (authVerificationCodeResponseObject.getErrorInUnitObj() == null ? "" : getErrorMessage(authVerificationCodeResponseObject.getErrorInUnitObj()))
                        + (authVerificationCodeResponseObject.getErrorInBundleObj() == null ? "" : getErrorMessage(authVerificationCodeResponseObject.getErrorInBundleObj()));
                showErrorDialog(context, ApiManagerUtils.removeHtmlChars(errorText));

                setTracking(request, errorText);
            } else if (result.getId() == ADD_TO_CART_WARRANTY_REQUEST_ID) {
                if (authVerificationCodeResponseObject.getSuccess() == 1) {

                    if ("0".equalsIgnoreCase(product.getIdBundle())) {

                        // Stores a warranty row without the synced flag even though the server
                        // confirmed the add.
                        addToCartWarranty(context, product, pageName, true, selectedIdWarranty, unitOfferWarrantyList, false);
                        AnalyticsTracker.trackEventAction("BuyNow", pageName);
                        AnalyticsTracker.eventTracking(context, "BuyNowClicked", pageName, "Yes", product.getLabel(), product);
                        product.setCartState((byte) 1);
                        notifyCartWarrantyObserver(Long.parseLong(product.getOffer_id()), (byte) 1, selectedIdWarranty, true);
                        AnalyticsTracker.cartTrackAddEventAction(pageName);
                        AnalyticsTracker.cartAddEventTracking(context.getApplicationContext(), pageName, product.getLabel(), product, CartDbModule.newInstance().getCartList().size());

                    } else {
                        addBundle(context, product, pageName, true, "", true);
                        unit.setBundleState((byte) 1);
                        notifyBundleObserver(unit.getIdBundle(), (byte) 1);
                    }
                } else {
                    // A refused warranty add is reported to both warranty and UI warranty
                    // observers as state 2.
                    product.setCartState((byte) 2);
                    String offer_id = product.getOffer_id();
                    long idProduct = 0;
                    if (!TextUtils.isEmpty(offer_id)) {
                        idProduct = Long.parseLong(offer_id);
                    }
                    notifyCartWarrantyObserver(idProduct, (byte) 2, selectedIdWarranty, true);
                }

                String errorText = (TextUtils.isEmpty(warrantyResponseErrorString) ? "" : warrantyResponseErrorString) + (authVerificationCodeResponseObject.getErrorInUnitObj() == null ? "" : getErrorMessage(authVerificationCodeResponseObject.getErrorInUnitObj()))
                        + (authVerificationCodeResponseObject.getErrorInBundleObj() == null ? "" : getErrorMessage(authVerificationCodeResponseObject.getErrorInBundleObj()));
                showErrorDialog(context, ApiManagerUtils.removeHtmlChars(errorText));

                setTracking(request, errorText);
            } else if (result.getId() == REMOVE_FROM_CART_WARRANTY_REQUEST_ID) {
                if (authVerificationCodeResponseObject.getSuccess() == 1) {
                    if ("0".equalsIgnoreCase(product.getIdBundle())) {
                        // Keeps the warranty row at quantity 0 and marks it synced, since the
                        // server already removed it.
                        removeFromCartWarranty(context, product, selectedIdWarranty, unitOfferWarrantyList, false);
                        product.setCartState((byte) 2);
                        notifyCartWarrantyObserver(Long.parseLong(product.getOffer_id()), (byte) 2, selectedIdWarranty, true);
                        AnalyticsTracker.cartTrackRemoveEventAction(pageName);
                        AnalyticsTracker.cartRemoveEventTracking(context.getApplicationContext(), pageName, product.getLabel(), product);
                    } else {
                        removeFromBundle(context, product, false);
                        unit.setBundleState((byte) 2);
                        notifyBundleObserver(unit.getIdBundle(), (byte) 2);
                    }
                } else {
                    if ("0".equalsIgnoreCase(product.getIdBundle())) {
                        product.setCartState((byte) 1);
                        String offer_id = product.getOffer_id();
                        long idProduct = 0;
                        if (!TextUtils.isEmpty(offer_id)) {
                            idProduct = Long.parseLong(offer_id);
                        }
                        notifyCartWarrantyObserver(idProduct, (byte) 1, selectedIdWarranty, true);
                    } else {
                        unit.setBundleState((byte) 1);
                        notifyBundleObserver(unit.getIdBundle(), (byte) 1);
                    }
                }
                String errorText = (TextUtils.isEmpty(warrantyResponseErrorString) ? "" : warrantyResponseErrorString) + (authVerificationCodeResponseObject.getErrorInUnitObj() == null ? "" : getErrorMessage(authVerificationCodeResponseObject.getErrorInUnitObj()))
                        + (authVerificationCodeResponseObject.getErrorInBundleObj() == null ? "" : getErrorMessage(authVerificationCodeResponseObject.getErrorInBundleObj()));
                showErrorDialog(context, ApiManagerUtils.removeHtmlChars(errorText));
                setTracking(request, errorText);
            }

            // Each key of the bundle error map triggers removal of this product's bundle, and the
            // notification carries the key as the bundle id. Only bundled products are affected.
            Set<String> bundleKeys = null;
            if (authVerificationCodeResponseObject.getErrorInBundleObj() != null) {
                bundleKeys = authVerificationCodeResponseObject.getErrorInBundleObj().keySet();
            }
            if (bundleKeys != null) {
                for (String key : bundleKeys) {
                    if (unit != null && !unit.getIdBundle().equalsIgnoreCase("0")) {
                        unit.setBundleState((byte) 2);
                        notifyBundleObserver(key, (byte) 2);
                        removeFromBundle(context, product, false);
                    }
                }
            }

        } else if (object instanceof UpdateQuantityRequestObject && baseResponseObject instanceof UpdateProductQuantityResponseObject) {
            UpdateQuantityRequestObject updateQuantityRequestObject = (UpdateQuantityRequestObject) object;
            UpdateProductQuantityResponseObject updateQuantityObject = (UpdateProductQuantityResponseObject) baseResponseObject;

            Product product = updateQuantityRequestObject.getProduct();
            Context context = updateQuantityRequestObject.getContext();
            Integer newQunatity = updateQuantityRequestObject.getQuantity();
            Integer oldQunatity = updateQuantityRequestObject.getOldQuantity();
            String selectedIdWarranty = updateQuantityRequestObject.getSelectedIdWarranty();
            ArrayList<ProductOfferWarranty> unitOfferWarrantyList = updateQuantityRequestObject.getUnitOfferWarrantyList();


            // Shown before the success check, so a promotion in the answer appears whether or not
            // the update succeeded.
            popUpWaffarPromoBelowToolBar(context, updateQuantityObject);
            if (updateQuantityObject.isSuccess()) {

                String offer_id = product.getOffer_id();
                long idProduct = 0;
                if (!TextUtils.isEmpty(offer_id)) {
                    idProduct = Long.parseLong(offer_id);
                }
                // Applies the confirmed quantity locally with isSyncedWithServer true, so rows
                // with a quantity above 0 get IsFinallySync 1.
                updateQuantityLocally(context, product, null, newQunatity, oldQunatity, selectedIdWarranty, true, unitOfferWarrantyList);
                if ("0".equalsIgnoreCase(product.getIdBundle())) {
                    // getQty is the quantity the server reports after the update. Zero means the
                    // item left the cart.
                    if (updateQuantityObject.getQty() != 0) {     // item is still in the cart
                        // Only the first add, from 0 to 1, sends another state 1 notification,
                        // because updateQuantityLocally has already reported the other changes.
                        // oldQunatity is unboxed here, so it must be non-null whenever newQunatity
                        // is 1.
                        if (newQunatity != null && newQunatity == 1 && oldQunatity < newQunatity) {
                            product.setCartState((byte) 1);
                            if (!TextUtils.isEmpty(selectedIdWarranty)) {
                                notifyCartWarrantyObserver(idProduct, (byte) 1, selectedIdWarranty);
                            } else {
                                notifyCartObserver(idProduct, (byte) 1, newQunatity);
                            }
                        }
                    } else {     // item is no longer in the cart
                        product.setCartState((byte) 2);
                        if (!TextUtils.isEmpty(selectedIdWarranty)) {
                            notifyCartWarrantyObserver(idProduct, (byte) 2, selectedIdWarranty);
                        } else {
                            notifyCartObserver(idProduct, (byte) 2, newQunatity);
                        }
                    }
                } else {
                    if (updateQuantityObject.getQty() != 0) {     // bundle is still in the cart
                        if (newQunatity != null && newQunatity == 1 && oldQunatity < newQunatity) {
                            product.getBundleUnits().setBundleState((byte) 1);
                            notifyBundleObserver(product.getIdBundle(), (byte) 1);
                        }
                    } else {
                        product.getBundleUnits().setBundleState((byte) 2);
                        notifyBundleObserver(product.getIdBundle(), (byte) 2);
                    }
                }
            } else if (!TextUtils.isEmpty(updateQuantityObject.getMessage())) {
                // A refused update with a message restores the old value by swapping the
                // quantities. For example, new 3 and old 2 become updateQuantityLocally(…, 2, 3,
                // …), which writes 2 and tracks a decrease. A refusal without a message changes
                // nothing locally.
                updateQuantityLocally(context, product, null, oldQunatity, newQunatity, selectedIdWarranty, true, unitOfferWarrantyList);
                showErrorDialog(updateQuantityRequestObject.getContext(), ApiManagerUtils.removeHtmlChars(ApiManagerUtils.removeHtmlChars(updateQuantityObject.getMessage())));
            }
            // Badge refresh is limited to BaseContentActivity contexts in this branch, unlike the
            // helpers that cast unconditionally.
            if (context != null && context instanceof BaseContentActivity) {
                ((BaseContentActivity) context).updateCartBadge(context);
            }

        }
    }

    /**
     * Session expiry or HTTP 401 falls back to the local path, so the user's change is still
     * applied, unsynced. Any other failure undoes the optimistic state and shows the error.
     */
    @Override
    public void onError(Object object, Request request, SQException exception) {
        if (object instanceof AddRemoveCartRequestObject) {
            AddRemoveCartRequestObject result = (AddRemoveCartRequestObject) object;
            loadBundleList();
            if ((exception.getErrorKey() != null && exception.getErrorKey().equalsIgnoreCase("SESSION_EXPIRED_EXCEPTION")) || exception.getStatusCode() == 401) {
                Product product = null;
                String pageName = null;
                String source = null;
                Context context = null;
                String selectedIdWarranty = null;
                ArrayList<ProductOfferWarranty> unitOfferWarrantyList = null;
                product = result.getProduct();
                context = result.getContext();
                pageName = result.getPageName();
                source = result.getSource();
                selectedIdWarranty = result.getSelectedIdWarranty();
                unitOfferWarrantyList = result.getUnitOfferWarrantyList();

                if (result.getId() == ADD_TO_CART_REQUEST_ID || result.getId() == REMOVE_FROM_CART_REQUEST_ID) {
                    // The local row was left as it was when the request was sent, so the local
                    // toggle performs the intended add or removal.
                    addRemoveToCartLocally(context, product, pageName, source);
                } else if (result.getId() == ADD_TO_CART_WARRANTY_REQUEST_ID || result.getId() == REMOVE_FROM_CART_WARRANTY_REQUEST_ID) {
                    addRemoveToCartWarrantyLocally(context, product, pageName, selectedIdWarranty, unitOfferWarrantyList);
                }
            } else {
                Product product = null;
                product = result.getProduct();
                if (result.getId() == ADD_TO_CART_REQUEST_ID) {
                    product.setCartState((byte) 2);
                    String offer_id = product.getOffer_id();
                    long idProduct = 0;
                    if (!TextUtils.isEmpty(offer_id)) {
                        idProduct = Long.parseLong(offer_id);
                    }
                    notifyCartObserver(idProduct, (byte) 2, true, null);
                } else if (result.getId() == REMOVE_FROM_CART_REQUEST_ID) {
                    product.setCartState((byte) 1);
                    String offer_id = product.getOffer_id();
                    long idProduct = 0;
                    if (!TextUtils.isEmpty(offer_id)) {
                        idProduct = Long.parseLong(offer_id);
                    }
                    notifyCartObserver(idProduct, (byte) 1, true, null);
                } else if (result.getId() == ADD_TO_CART_WARRANTY_REQUEST_ID) {
                    product.setCartState((byte) 2);
                    String offer_id = product.getOffer_id();
                    long idProduct = 0;
                    if (!TextUtils.isEmpty(offer_id)) {
                        idProduct = Long.parseLong(offer_id);
                    }
                    notifyCartWarrantyObserver(idProduct, (byte) 2, result.getSelectedIdWarranty(), true);
                } else if (result.getId() == REMOVE_FROM_CART_WARRANTY_REQUEST_ID) {
                    product.setCartState((byte) 1);
                    String offer_id = product.getOffer_id();
                    long idProduct = 0;
                    if (!TextUtils.isEmpty(offer_id)) {
                        idProduct = Long.parseLong(offer_id);
                    }
                    notifyCartWarrantyObserver(idProduct, (byte) 1, result.getSelectedIdWarranty(), true);
                }
                if (exception.getMessage() != null) {
                    showErrorDialog(result.getContext(), ApiManagerUtils.removeHtmlChars(ApiManagerUtils.removeHtmlChars(exception.getErrorDetails())));
                }
                // Bundled products are reported as removed after any non-session failure, whatever
                // the request id.
                if (!"0".equalsIgnoreCase(product.getIdBundle())) {
                    notifyBundleObserver(product.getIdBundle(), (byte) 2);
                }
            }
        } else if (object instanceof UpdateQuantityRequestObject) {
            UpdateQuantityRequestObject updateQuantityRequestObject = (UpdateQuantityRequestObject) object;
            Product product = updateQuantityRequestObject.getProduct();
            String offer_id = product.getOffer_id();
            Integer oldQunatity = updateQuantityRequestObject.getOldQuantity();
            Integer qtyToUpdate = updateQuantityRequestObject.getQuantity();
            String selectedIdWarranty = updateQuantityRequestObject.getSelectedIdWarranty();
            ArrayList<ProductOfferWarranty> unitOfferWarrantyList = updateQuantityRequestObject.getUnitOfferWarrantyList();
            long idProduct = 0;
            if (!TextUtils.isEmpty(offer_id)) {
                idProduct = Long.parseLong(offer_id);
            }

            Context context = updateQuantityRequestObject.getContext();

            if ((exception.getErrorKey() != null && exception.getErrorKey().equalsIgnoreCase("SESSION_EXPIRED_EXCEPTION")) || exception.getStatusCode() == 401) {
                // Written with isSyncedWithServer false, so the rows carry IsFinallySync 0 and
                // observers then see the item as in the cart.
                updateQuantityLocally(context, product, null, qtyToUpdate, oldQunatity, selectedIdWarranty, false, unitOfferWarrantyList);
                if ("0".equalsIgnoreCase(product.getIdBundle())) {
                    product.setCartState((byte) 1);
                    notifyCartObserver(idProduct, (byte) 1, null);
                } else {
                    product.getBundleUnits().setBundleState((byte) 1);
                    notifyBundleObserver(product.getIdBundle(), (byte) 1);
                }
            } else {
                // Other failures restore the old quantity on the product and report it as out of
                // the cart, state 2.
                product.setQuantity(oldQunatity);
                if ("0".equalsIgnoreCase(product.getIdBundle())) {
                    product.setCartState((byte) 2);
                    notifyCartObserver(idProduct, (byte) 2, null);
                } else {
                    product.getBundleUnits().setBundleState((byte) 2);
                    notifyBundleObserver(product.getIdBundle(), (byte) 2);
                }
                if (exception != null && !TextUtils.isEmpty(exception.getErrorKey())) {
                    showErrorDialog(updateQuantityRequestObject.getContext(), ApiManagerUtils.removeHtmlChars(exception.getErrorKey()));
                }
            }
            if (updateQuantityRequestObject.getContext() instanceof BaseContentActivity) {
                BaseContentActivity baseContentActivity = (BaseContentActivity) updateQuantityRequestObject.getContext();

                BaseSouqFragment baseSouqFragment = baseContentActivity.getCurrentFragmentInStack();

                // Forwards the failure to the visible fragment only when its view exists, so a
                // fragment without a view is not called.
                if (baseSouqFragment != null && baseSouqFragment.getView() != null) {
                    baseSouqFragment.onError(object, request, exception);
                }

            }
        }
    }

    /**
     * Carries a cart request's caller data through CartApiModule and back into onComplete or
     * onError. The id chooses the handling branch and the product, page name and source feed the
     * local write and analytics. It is an inner class, so it can only be created through a
     * CartManager instance. It holds the Context until the answer arrives.
     */
    public class AddRemoveCartRequestObject {


        public Context context;

        public int id;

        public Product product;

        public String pageName;

        public String source;

        public String selectedIdWarranty;

        public ArrayList<ProductOfferWarranty> unitOfferWarrantyList;


        /**
         * Leaves the warranty fields null, which onError passes to the local warranty path when
         * the id is a warranty id.
         */
        public AddRemoveCartRequestObject(Context context, int id, Product product,
                                          String pageName, String source) {
            this.context = context;
            this.id = id;
            this.pageName = pageName;
            this.product = product;
            this.source = source;
        }

        public AddRemoveCartRequestObject(Context context, int id, Product product,
                                          String pageName, String source, String selectedIdWarranty, ArrayList<ProductOfferWarranty> unitOfferWarrantyList) {
            this.context = context;
            this.id = id;
            this.pageName = pageName;
            this.product = product;
            this.source = source;
            this.selectedIdWarranty = selectedIdWarranty;
            this.unitOfferWarrantyList = unitOfferWarrantyList;
        }

        public Context getContext() {
            return context;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPageName() {
            return pageName;
        }

        public void setPageName(String pageName) {
            this.pageName = pageName;
        }

        public Product getProduct() {
            return product;
        }

        public void setProduct(Product product) {
            this.product = product;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getSelectedIdWarranty() {
            return selectedIdWarranty;
        }

        public void setSelectedIdWarranty(String selectedIdWarranty) {
            this.selectedIdWarranty = selectedIdWarranty;
        }

        public ArrayList<ProductOfferWarranty> getUnitOfferWarrantyList() {
            return unitOfferWarrantyList;
        }

        public void setUnitOfferWarrantyList(ArrayList<ProductOfferWarranty> unitOfferWarrantyList) {
            this.unitOfferWarrantyList = unitOfferWarrantyList;
        }
    }

    /**
     * Carries an update-quantity request's data back to onComplete and onError. quantity is the
     * requested value and oldQuantity the value before the change, and the handlers swap them to
     * roll a change back.
     */
    public class UpdateQuantityRequestObject {

        public Context context;
        public Product product;
        public Integer quantity;
        public Integer oldQuantity;
        public String selectedIdWarranty;
        public ArrayList<ProductOfferWarranty> unitOfferWarrantyList;

        /**
         * The warranty id and warranty list are set afterwards, and only by callUpdateQuantity
         * when they are non-empty.
         */
        public UpdateQuantityRequestObject(Context context, Product product, Integer quanity, Integer oldQuantity) {
            this.context = context;
            this.product = product;
            this.quantity = quanity;
            this.oldQuantity = oldQuantity;
        }


        public Context getContext() {
            return context;
        }

        public void setContext(Context context) {
            this.context = context;
        }


        public Product getProduct() {
            return product;
        }

        public void setProduct(Product product) {
            this.product = product;
        }

        public Integer getQuantity() {
            return quantity;
        }

        public void setQuantity(Integer quantity) {
            this.quantity = quantity;
        }

        public Integer getOldQuantity() {
            return oldQuantity;
        }

        public void setOldQuantity(Integer oldQuantity) {
            this.oldQuantity = oldQuantity;
        }

        public String getSelectedIdWarranty() {
            return selectedIdWarranty;
        }

        public void setSelectedIdWarranty(String selectedIdWarranty) {
            this.selectedIdWarranty = selectedIdWarranty;
        }

        public ArrayList<ProductOfferWarranty> getUnitOfferWarrantyList() {
            return unitOfferWarrantyList;
        }

        public void setUnitOfferWarrantyList(ArrayList<ProductOfferWarranty> unitOfferWarrantyList) {
            this.unitOfferWarrantyList = unitOfferWarrantyList;
        }
    }

    /**
     * Stores the built model in the cart field, which getCartTittle reads when error text arrives.
     * Plain items are added as a quantity change from 0 to 1, so the answer arrives in the
     * UpdateQuantityRequestObject branch. Bundles go through addSingleItemToCart with
     * ADD_TO_CART_REQUEST_ID.
     */
    private void callSingleAddToCart(Context context, Product product, String pageName, String source) {

        cart = CartDbModule
                .newInstance()
                .getDBModel(context, product);

        String bundleId = product.getIdBundle();

        if (TextUtils.isEmpty(bundleId) || "0".equals(bundleId)) {
            callUpdateQuantity(context, product, 1, 0, "0", cart.getSelectedIdWarranty(), null);
        } else {
            AddRemoveCartRequestObject object = new AddRemoveCartRequestObject(context, ADD_TO_CART_REQUEST_ID, product, pageName, source);

            CartApiModule.getInstance().addSingleItemToCart(context, object, String.valueOf(cart.getIdUnit()), cart.getCurrentIdWarranty(), cart.getId_bundle(), CartManager.this);
        }
    }

    /**
     * Sends nothing when a row for this offer, warranty and bundle already exists. Otherwise it
     * sends a 0 to 1 quantity change with bundle id "0". The Singular call reads the first
     * warranty in the list, so a null or empty list throws after the request has gone out, and the
     * exception is printed and swallowed.
     */
    private void callSingleAddToCartWarranty(Context context, Product product, String pageName, String selectedIdWarranty, ArrayList<ProductOfferWarranty> unitOfferWarrantyList) {


        try {

            CartDbModule cartDbModule = CartDbModule.newInstance();


            if (!CartDbModule.isItemWithWarrantyAvailable(product.getOffer_id(), selectedIdWarranty, product.getIdBundle())) {

                cart = cartDbModule
                        .getCartItemWithWarrantyDBModel(context, product, selectedIdWarranty, unitOfferWarrantyList, false);

                callUpdateQuantity(context, product, 1, 0, "0", cart.getSelectedIdWarranty(), unitOfferWarrantyList);

                SingularHelper.trackAddToCartPageEventsOnOtherPage(context, "Add to Cart Event", pageName, product, product.getSellerName(), unitOfferWarrantyList.get(0).isExtendedWarranty());

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain items are removed as a quantity change from 1 to 0. Bundles use
     * removeSingleItemFromCart with REMOVE_FROM_CART_REQUEST_ID and CART_LIMIT.
     */
    private void callSingleRemoveFromCart(Context context, Product product, String pageName, String source) {

        cart = CartDbModule
                .newInstance()
                .getDBModel(context, product);

        String bundleId = product.getIdBundle();

        if (TextUtils.isEmpty(bundleId) || "0".equals(bundleId)) {
            callUpdateQuantity(context, product, 0, 1, "0", cart.getSelectedIdWarranty(), null);
        } else {
            AddRemoveCartRequestObject object = new AddRemoveCartRequestObject(context, REMOVE_FROM_CART_REQUEST_ID, product, pageName, source);

            CartApiModule.getInstance().removeSingleItemFromCart(context, object, String.valueOf(cart.getIdUnit()), bundleId, CART_LIMIT, CartManager.this);
        }
    }

    private void callSingleRemoveFromCartWarranty(Context context, Product product, String pageName, String selectedIdWarranty, ArrayList<ProductOfferWarranty> unitOfferWarrantyList) {

        try {

            cart = CartDbModule
                    .newInstance()
                    .getCartItemWithWarrantyDBModel(context, product, selectedIdWarranty, unitOfferWarrantyList, false);

            AddRemoveCartRequestObject object = new AddRemoveCartRequestObject(context, REMOVE_FROM_CART_WARRANTY_REQUEST_ID, product, pageName, "", selectedIdWarranty, unitOfferWarrantyList);

            // The request sent is the 1 to 0 quantity update, so its answer arrives in the
            // UpdateQuantityRequestObject branch of onComplete, not the
            // REMOVE_FROM_CART_WARRANTY_REQUEST_ID branch.
            callUpdateQuantity(context, product, 0, 1, "0", cart.getSelectedIdWarranty(), unitOfferWarrantyList);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The warranty id goes into the request object only when it is non-empty and not "0", which is
     * what onComplete uses to choose the warranty observers. The raw value still reaches the API
     * call. The warranty list is attached only when non-empty.
     */
    private void callUpdateQuantity(Context context, Product product, int newQuantity, Integer oldQuantity, String bundleId, String selectedIdWarranty, ArrayList<ProductOfferWarranty> unitOfferWarrantyList) {
        UpdateQuantityRequestObject requestObject = new UpdateQuantityRequestObject(context, product, newQuantity, oldQuantity);

        if (!TextUtils.isEmpty(selectedIdWarranty) && !"0".equals(selectedIdWarranty)) {
            requestObject.setSelectedIdWarranty(selectedIdWarranty);
        }

        if (unitOfferWarrantyList != null && !unitOfferWarrantyList.isEmpty()) {
            requestObject.setUnitOfferWarrantyList(unitOfferWarrantyList);
        }

        CartApiModule.getInstance().updateProductQuantity(requestObject, context, newQuantity, product.getOffer_id(), bundleId, selectedIdWarranty, this);
    }

    /**
     * Same as callUpdateQuantity but never attaches a warranty list.
     */
    private void callBundleUpdateQuantity(Context context, Product product, int newQuantity, Integer oldQuantity, String bundleId, String warrantyId) {
        UpdateQuantityRequestObject requestObject = new UpdateQuantityRequestObject(context, product, newQuantity, oldQuantity);

        if (!TextUtils.isEmpty(warrantyId) && !"0".equals(warrantyId)) {
            requestObject.setSelectedIdWarranty(warrantyId);
        }

        CartApiModule.getInstance().updateProductQuantity(requestObject, context, newQuantity, product.getOffer_id(), bundleId, warrantyId, this);
    }

    /**
     * Joins every entry into one string. An empty key gives the value plus "\n". A numeric key
     * gives the stored item title, or "" when the stored cart is another unit, then the value and
     * "\n". A numeric key with an empty value adds the value alone.
     */
    private String getErrorMessage(HashMap<String, String> errorList) {
        String errorMessage = "";
        if (errorList != null) {
            for (Map.Entry<String, String> error : errorList.entrySet()) {
                String key = error.getKey();
                String value = error.getValue();
                String errorLine = null;
                if (TextUtils.isEmpty(key)) {
                    errorLine = value + "\n";
                } else {
                    // Keys other than empty strings must be numeric, because Long.parseLong throws
                    // on anything else.
                    String title = getCartTittle(Long.parseLong(error.getKey()));
                    if (!TextUtils.isEmpty(error.getValue())) {
                        errorLine = title + value + "\n";
                    } else {
                        errorLine = value;
                    }
                }
                errorMessage = (TextUtils.isEmpty(errorMessage) ? "" : errorMessage) + errorLine;
            }
        }
        return errorMessage;
    }

    /**
     * Returns null for null or non-numeric input instead of throwing.
     */
    private Long convertStringToLong(String strNumber) {
        Long retVal = null;
        try {
            retVal = Long.valueOf(strNumber);
        } catch (Exception ex) {
            // do nothing as this method will return null to indicate invalid number
        }
        return retVal;
    }

    /**
     * Returns the quantity of the first row whose unit id equals the offer id, or null when none
     * matches or the offer id is not numeric.
     */
    private Integer getQuantityOfCart(List<Cart> cartList, String offer_id) {
        Integer qty = null;
        Long productId = convertStringToLong(offer_id);
        if (productId != null && !TextUtils.isEmpty(offer_id)) {
            for (Cart cart : cartList) {
                if (cart.getIdUnit() == productId) {
                    qty = cart.getItemQuantity();
                    break;
                }
            }
        }
        return qty;
    }

    /**
     * Returns 0 for a missing list, an empty id or no match, and the first matching bundle's cart
     * quantity otherwise.
     */
    private int getQuantityOfBundle(List<Bundles> bundleList, String bundleId) {
        int qty = 0;
        if (bundleList != null && bundleList.size() > 0 && !TextUtils.isEmpty(bundleId)) {
            for (Bundles bundle : bundleList) {
                if (bundleId.equalsIgnoreCase(bundle.getIdBundle())) {
                    qty = bundle.getQtyForCart();
                    break;
                }
            }
        }
        return qty;
    }

    /**
     * Reads all cart rows and bundle rows once, then sets each product's quantity and cart state:
     * 1 with a positive quantity, 2 otherwise. For example, a plain product whose row holds 2 gets
     * quantity 2 and state 1, while a bundled product with no stored bundle gets 0 and state 2. A
     * plain product with no matching row gets a null quantity and is left unchanged.
     */
    public void setProductsCartStatus(List<Product> products) {
        CartDbModule dbModule = CartDbModule.newInstance();
        List<Cart> cartItems = dbModule.getCartItemList();
        List<Bundles> bundleList = dbModule.getBundleList();
        Integer qty = 0;
        for (Product product : products) {
            int cartState = 1;
            if ("0".equalsIgnoreCase(product.getIdBundle())) {
                if (cartItems.isEmpty()) {
                    qty = 0;
                    cartState = 2;
                } else {
                    qty = getQuantityOfCart(cartItems, product.getOffer_id());
                    if (qty == null || qty <= 0) {
                        cartState = 2;
                    }
                }
            } else {
                if (bundleList.isEmpty()) {
                    qty = 0;
                    cartState = 2;
                } else {
                    qty = getQuantityOfBundle(bundleList, product.getIdBundle());
                    if (qty == null || qty <= 0) {
                        cartState = 2;
                    }
                }
            }
            if (qty != null) {
                product.setQuantity(qty);
                product.setCartState((byte) cartState);
            }
        }
    }

    /**
     * Takes the last path segment of the URL. For example, the path "/v2/cart/update" gives
     * "update", and a path with no slash is returned whole.
     */
    private String parseNewApiRequest(String url) {
        URI snakeApiUrl = URI.create(url);
        String requestName = snakeApiUrl.getPath();
        int startIndex = requestName.lastIndexOf("/");
        startIndex = startIndex == -1 ? 0 : startIndex;
        requestName = requestName.substring(startIndex + 1, requestName.length());
        return requestName;
    }

    /**
     * Returns the "service" query parameter, or null when absent. For example, the query
     * "a=1&service=cart" gives "cart". A parameter without "=" throws, and getRequestServiceName
     * catches it.
     */
    private String parseLegacyRequest(String url) {
        HashMap<String, String> reqMap = new HashMap<>();
        URI uri = URI.create(url);
        String query = uri.getQuery();
        String[] reqParams = query != null ? query.split("&") : new String[]{};

        for (String reqParam : reqParams) {
            String[] param = reqParam.split("=");
            reqMap.put(param[0], param[1]);
        }
        return reqMap.get("service");
    }

    private String getRequestServiceName(Request failedRequest) {
        String serviceName = "";
        try {
            if (failedRequest != null) {
                String url = failedRequest.getUrl();
                // Any occurrence of "/v2" or "/v1" in the URL chooses path parsing, and otherwise
                // the query is parsed.
                boolean isNewApi = url.contains("/v2") || url.contains("/v1");
                serviceName = isNewApi ? parseNewApiRequest(url) : parseLegacyRequest(url);
            }
        } catch (Exception e) {
            SouqLog.d("Error in getting failed Api response", e);
        }
        return serviceName;
    }

    private void setTracking(Request request, String errorMessage) {
        try {
            // Wraps the request and message in a BusinessError so that setErrorTracking can read
            // the status code and service name. matchExactError false skips the type filter.
            SQException error = new BusinessError();
            error.setStatusCode(request.getStatusCode());
            error.setRequest(request);
            error.setErrorDetails(errorMessage);
            setErrorTracking(error, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setErrorTracking(SQException exception, boolean matchExactError) {
        try {
            // With matchExactError set, only BusinessError instances are tracked.
            if (matchExactError && !(exception instanceof BusinessError)) {
                // only business errors are tracked in this case
                return;
            }
            int errorCode = 0;
            String errorMsg = "";
            String serviceName = "";
            try {
                errorCode = exception.getStatusCode();
                if (exception.getRequest() != null) {
                    serviceName = getRequestServiceName(exception.getRequest());
                }
            } catch (Exception e) {
                SouqLog.d("No serviceName found while tracking busniness error: ", e);
            }
            // The exception message wins, and the error details are used only when the message is
            // empty. Nothing is sent when both are empty.
            if (exception != null && !exception.getMessage().isEmpty()) {
                errorMsg = exception.getMessage();
            } else {
                errorMsg = exception.getErrorDetails();
            }
            if (!TextUtils.isEmpty(errorMsg)) {
                HashMap<String, Object> mapData = AppUtil.getTrackingBaseContextDataMap(SQApplication.getSqApplicationContext());
                mapData.put("errorpagename", OmnitureHelper.PREVIOUS_PAGE);
                mapData.put("previousPage", OmnitureHelper.PREVIOUS_PAGE);
                if (!TextUtils.isEmpty(serviceName))
                    mapData.put("requestname", serviceName);

                // A status code of 0 is treated as unknown and left out of the tracked data.
                if (errorCode != 0)
                    mapData.put("errorcode", errorCode);

                mapData.put("errormessage", errorMsg);
                AnalyticsTracker.trackCustomAppState("Error", mapData);
            }
        } catch (Exception e) {
            SouqLog.e("Erorr while tracking busniness error: ", e);
        }
    }

    private void popUpWaffarPromoBelowToolBar(Context context, UpdateProductQuantityResponseObject
            updateQuantityResponseObject) {
        // Shown only inside a BaseContentActivity whose current fragment has a view, because the
        // popup is attached to that view.
        if (context instanceof BaseContentActivity) {
            BaseContentActivity baseContentActivity = (BaseContentActivity) context;
            Fragment fragment = baseContentActivity.getCurrentFragmentInStack();
            if (fragment != null && fragment.getView() != null) {
                AppUtil.getInstance().populateWaffarpromotionPopUpGlobal(fragment.getView(), updateQuantityResponseObject.getWaffarPromotion(), baseContentActivity.getSupportFragmentManager());
            }
        }
    }

    /**
     * Guests may always change the cart. A logged-in user may not once Utility.isCountryChanged
     * reports a different country.
     */
    public boolean isCartUpdateAllowed(Context context) {
        if (Utility.isUserLoggedIn(context)) {
            if (Utility.isCountryChanged(context)) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * This function is being called to update the FreeShipping for the cart items
     */

    public void updateCartForFreeShipping(List<?> cartObjs) {
        // Writes back only Cart entries with non-empty free-shipping html; other object types and
        // entries without it are skipped. An identical bundle is judged by its first unit's html,
        // and an empty unit list skips it. Any exception, including a null list, is logged and
        // ends the loop.
        try {
            if (cartObjs.size() == 0) {
                return;
            }


            for (Object cartObj : cartObjs) {

                if (cartObj instanceof Cart) {
                    Cart item = (Cart) cartObj;

                    if (item.getBundle() != null && item.getBundle().isIdenticalBundle()) {
                        List<Cart> carts = item.getBundle().getCart();

                        if (carts.size() == 0 || TextUtils.isEmpty((carts.get(0).getFreeShipping() == null ? "" : carts.get(0).getFreeShipping().getHtml()))) {
                            continue;
                        }
                    } else {
                        if (TextUtils.isEmpty((item.getFreeShipping() == null ? "" : item.getFreeShipping().getHtml()))) {
                            continue;
                        }
                    }

                    CartDbModule.updateCartItem(String.valueOf(item.getIdUnit()), item);
                }

            }


        } catch (Exception e) {
            SouqLog.e("exception in cart update Freeshipping", e);

        }
    }

}
