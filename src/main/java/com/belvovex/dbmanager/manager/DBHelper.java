/*
 * Owns the app's SQLite database through a single process-wide helper. For a new database it
 * builds every table; for an older one it upgrades the schema in steps. onUpgrade tests oldVersion
 * against each threshold in turn, so a database several versions behind runs every later step in
 * source order. Schema statements go through execSafeSQL, which drops failures so one bad
 * statement does not stop the rest. Upgrades from below version 6 also copy rows out of two
 * separate database files and move login data into secured preferences.
 */
package com.belvovex.dbmanager.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.utils.secured.SecuredSharedPreferences;
import com.belvovex.dbmanager.BuildConfig;
import com.belvovex.dbmanager.model.Account.UserAccount;
import com.belvovex.dbmanager.model.Bundles.VirtualBundle;
import com.belvovex.dbmanager.model.Cart;
import com.belvovex.dbmanager.model.Cart.CartUniversal;
import com.belvovex.dbmanager.utils.WFManagerExecutor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * Set once by getDBInstance(Context) and null until then; the no-argument getter and DBAdapter
     * read it directly.
     */
    public static DBHelper dbHelper;
    public Context context;

    public DBHelper(Context context) {
        // Name and version come from BuildConfig, and the version given here decides which
        // onUpgrade branches run when an older file is opened.
        super(context, BuildConfig.DATABASE_NAME, null, BuildConfig.DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Synchronized so two first callers cannot build two helpers; only the first caller's context
     * is kept, and later contexts are ignored.
     */
    public static synchronized DBHelper getDBInstance(Context context) {
        if (dbHelper == null) {
            dbHelper = new DBHelper(context);
        }
        return dbHelper;
    }

    /**
     * Not synchronized and never creates the helper, so it returns null before
     * getDBInstance(Context) has been called.
     */
    public static DBHelper getDBInstance() {
        return dbHelper;
    }

    /**
     * Runs only for a brand-new database, and onUpgrade does not run after it, so these statements
     * must already produce the latest schema.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // creating table
        db.execSQL("CREATE TABLE RECENT_SEARCH(_id INTEGER PRIMARY KEY AUTOINCREMENT ,RECENT_SEARCH_TEXT TEXT)");
        db.execSQL("CREATE TABLE RECENTLY_VIEWED_TABLE(ID_UNIT INTEGER(12) PRIMARY KEY ,ID_ITEM INTEGER(10),IMAGEURL TEXT,MARKET_PRICE_FORMATTED TEXT,MARKET_PRICE INTEGER,PRICE_FORMATTED TEXT,PRICE INTEGER,SELLER_NAME TEXT,QUANTITY INTEGER,NAME TEXT,DESCRIPTION TEXT,"
                + "ITEM_COUNTRY TEXT,TIME_VISITED TIMESTAMP,language TEXT)");

        db.execSQL("CREATE TABLE  WISHLIST_SYNC(ID_GROUP INTEGER(10),"
                + "ITEM_LIST_ENTRY INTEGER(10),"
                + "GROUP_NAME TEXT,"
                + "ID_ITEM INTEGER(10),ITEM_TITLE TEXT,"
                + "MARKETING_PRICE INTEGER(10),"
                + "MARKETING_PRICE_FORMATTED TEXT,"
                + "STARTING_PRICE INTEGER(10),"
                + "STARTING_PRICE_FORMATTED TEXT ,"
                + "ID_UNIT INTEGER(10),RATING INTEGER(10),IMAGE_URI TEXT,DATE_INSERTED TEXT,COMMENT TEXT,POSITION_IN_LIST INTEGER,ID_TYPE_ITEM INTEGER(10),ITEM_LINK TEXT,TITLE_TYPE_ITEM TEXT,ADD_REMOVE_STATUS INTEGER,SYNC_STATUS INTEGER,STATUS INTEGER)");

        db.execSQL("CREATE TABLE  WISHLIST_GROUP(ID_WISHLIST INTEGER(10),WISHLIST_NAME TEXT,WISHLIST_DESCRIPTION TEXT,WISHLIST_PRIVACY TEXT,SYNC_STATUS INTEGER,STATUS INTEGER)");

        db.execSQL(Cart.CartUniversal.cartTableStatement);
        db.execSQL(UserAccount.accountTableStatement);
        db.execSQL(VirtualBundle.bundleTableStatement);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each block tests oldVersion only, so a version-12 file runs the <13 block and every one
        // after it in order. The <=9, <=10 and <=11 tests are the same as <10, <11 and <12.
        if (oldVersion < 6) {
            execSafeSQL(db, "CREATE TABLE IF NOT EXISTS RECENT_SEARCH(_id INTEGER PRIMARY KEY AUTOINCREMENT ,"
                    + "RECENT_SEARCH_TEXT TEXT)");
            execSafeSQL(db, "CREATE TABLE IF NOT EXISTS  WISHLIST_SYNC(ID_GROUP INTEGER(10)," +
                    "ITEM_LIST_ENTRY INTEGER(10)," +
                    "GROUP_NAME TEXT," +
                    "ID_ITEM INTEGER(10)," +
                    "ITEM_TITLE TEXT,"
                    + "MARKETING_PRICE INTEGER(10),"
                    + "MARKETING_PRICE_FORMATTED TEXT,"
                    + "STARTING_PRICE INTEGER(10),"
                    + "STARTING_PRICE_FORMATTED TEXT ,"
                    + "ID_UNIT INTEGER(10)," +
                    "RATING INTEGER(10)," +
                    "IMAGE_URI TEXT," +
                    "DATE_INSERTED TEXT," +
                    "COMMENT TEXT," +
                    "POSITION_IN_LIST INTEGER," +
                    "ID_TYPE_ITEM INTEGER(10)," +
                    "ITEM_LINK TEXT," +
                    "TITLE_TYPE_ITEM TEXT," +
                    "ADD_REMOVE_STATUS INTEGER," +
                    "SYNC_STATUS INTEGER," +
                    "STATUS INTEGER)");

            execSafeSQL(db, "CREATE TABLE IF NOT EXISTS  WISHLIST_GROUP(ID_WISHLIST INTEGER(10),"
                    + "WISHLIST_NAME TEXT,"
                    + "WISHLIST_DESCRIPTION TEXT,"
                    + "WISHLIST_PRIVACY TEXT,"
                    + "SYNC_STATUS INTEGER,"
                    + "STATUS INTEGER)");

            execSafeSQL(db,UserAccount.accountTableStatementIfNotExist);
            execSafeSQL(db,CartUniversal.addPromotionTitleText);
            execSafeSQL(db,CartUniversal.addPromotionMessage);
            execSafeSQL(db,CartUniversal.addPromotionDiscount);
            execSafeSQL(db,CartUniversal.addPromotionRestriction);
            execSafeSQL(db,CartUniversal.addPromotionItemCount);
            execSafeSQL(db,CartUniversal.addStartingPrice);
            execSafeSQL(db,CartUniversal.addMarkettingPrice);
            execSafeSQL(db,CartUniversal.addSeller);
            execSafeSQL(db,CartUniversal.addSellerNote);
            execSafeSQL(db,CartUniversal.addItemColor);
            execSafeSQL(db,CartUniversal.addItemAttributes);

            // SQLiteOpenHelper runs onUpgrade inside a transaction, and SQLite refuses ATTACH
            // inside one. So the open transaction is committed and ended first, and a new one
            // begins after attaching, leaving the helper's own endTransaction one to close.
            try {
                db.setTransactionSuccessful();
                db.endTransaction();

                // The concatenation turns the returned File into its path string, which is then
                // placed inside a quoted SQL literal.
                String wishlistPath=context.getDatabasePath("Wishlist.sqlite")+"";
                execSafeSQL(db, "ATTACH DATABASE '" + wishlistPath + "' AS wishlist;");
                execSafeSQL(db, "ATTACH DATABASE '" + context.getDatabasePath("RecentSearch.sqlite") + "' AS recentSearch;");
                db.beginTransaction();

                // SELECT * copies by column position, so the source table needs the same column
                // order; if it is missing, the failure is swallowed and nothing is copied.
                execSafeSQL(db, "INSERT INTO WISHLIST_SYNC SELECT * FROM wishlist.WISHLIST_SYNC");
                execSafeSQL(db, "INSERT INTO WISHLIST_GROUP SELECT * FROM wishlist.WISHLIST_GROUP");
                execSafeSQL(db, "INSERT INTO RECENT_SEARCH SELECT * FROM recentSearch.RECENT_SEARCH");

                // Runs inside the reopened transaction, but its preference writes commit at once
                // and are not rolled back if the upgrade later fails.
                migrateLoggedInUser();
            }catch (SQLException e){
                printLog(e);
            }
        }

        SharedPreferences prefs = context.getSharedPreferences("souq_prefs", Context.MODE_PRIVATE);
        try {
            // True only when coming from below 7 and reset to false on every other upgrade, so 5
            // to 19 gives true and 12 to 19 gives false.
            if (oldVersion < 7) {
                prefs.edit().putBoolean("should_register_appboy_token", true).commit();
            } else {
                prefs.edit().putBoolean("should_register_appboy_token", false).commit();
            }
        } catch (Exception e) {
            printLog(e);
        }

        if (oldVersion < 8) {
            execSafeSQL(db,CartUniversal.addCurrentIdWarranty);
            execSafeSQL(db,CartUniversal.addSelectedIdWarranty);
            execSafeSQL(db,CartUniversal.addUnitOfferWarrantyList);
            execSafeSQL(db,CartUniversal.addOldQuantity);
            execSafeSQL(db,CartUniversal.addQuantityChanged);
            execSafeSQL(db,CartUniversal.addWarrantyPlanChanged);
        }

        if (oldVersion <= 8 && newVersion > 8) {
            try {
                // The first call takes the opened souq_prefs object and the second takes the
                // Constants file by name; if the first throws, the second is skipped.
                SecuredSharedPreferences.migrateOldPrefToSecurePref(context,prefs);
                // constants migration
                SecuredSharedPreferences.migrateOldPrefToSecurePref(context, "Constants");
            } catch (Exception e) {
                printLog(e);
            }
        }

        if (oldVersion <= 9) {
            execSafeSQL(db, CartUniversal.addIsGoldItem);
        }

        if (oldVersion <= 10) {
            execSafeSQL(db, CartUniversal.addEan);
            execSafeSQL(db, CartUniversal.addBrandEn);
        }

        if (oldVersion <= 11) {
            execSafeSQL(db,CartUniversal.addFreeShippingText);
            execSafeSQL(db,CartUniversal.addFreeShippingHTML);
            execSafeSQL(db,CartUniversal.addFreeShippingTNC);
        }

        if (oldVersion < 13) {
            execSafeSQL(db, CartUniversal.addIdBundle);
            execSafeSQL(db,VirtualBundle.bundleTableStatementIfNotExist);
        }
        if (oldVersion < 14) {
            execSafeSQL(db,CartUniversal.addSellerDisplayName);
            execSafeSQL(db,CartUniversal.addIsAgs);
        }
        if (oldVersion < 15) {
            // getAllColumnNames returns an empty list when its query fails, so then every contains
            // test is false and each add statement is still attempted.
            List<String> bundleTableColumns = getAllColumnNames(db, "BUNDLE");
            List<String> shoppingTableColumns = getAllColumnNames(db, "SHOPING_CART");
            if (!bundleTableColumns.contains("FREE_SHIPPING_TEXT")) {
                execSafeSQL(db,VirtualBundle.addFreeShippingText);
            }
            if (!bundleTableColumns.contains("FREE_SHIPPING_HTML")) {
                execSafeSQL(db,VirtualBundle.addFreeShippingHTML);
            }
            if (!bundleTableColumns.contains("FREE_SHIPPING_TNC")) {
                execSafeSQL(db,VirtualBundle.addFreeShippingTNC);
            }
            if (!shoppingTableColumns.contains("OFFER_DISCOUNT_BUNDLE")) {
                execSafeSQL(db,CartUniversal.addOfferDiscountBundle);
            }
            if (!shoppingTableColumns.contains("OFFER_PRICE_DISCOUNTED_BUNDLE")) {
                execSafeSQL(db,CartUniversal.addOfferPriceDiscountedBundle);
            }
        }
        if (oldVersion < 16) {
            execSafeSQL(db, CartUniversal.addPriceIfd);
            execSafeSQL(db, CartUniversal.addIfdValue);
            execSafeSQL(db, CartUniversal.addIfdFormattedValue);
            execSafeSQL(db, CartUniversal.addIfdMessage);
            execSafeSQL(db, CartUniversal.addIfdReadMoreMessage);
            execSafeSQL(db, CartUniversal.addIfdReadMoreTitle);
        }

        if (oldVersion < 17) {
            execSafeSQL(db, CartUniversal.addKindleText);
            execSafeSQL(db, CartUniversal.addKindleTextHtml);
        }

        if (oldVersion < 18) {
            new WFManagerExecutor(context).execute();
        }

        if (oldVersion < 19) {
            execSafeSQL(db, CartUniversal.addMinOrderQty);
        }
    }

    /**
     * The body is empty, so every exception passed here is discarded.
     */
    private void printLog(Exception e) {
    }

    private void execSafeSQL(SQLiteDatabase db, String query) {
        try {
            db.execSQL(query);
        } catch (Exception e) {
            printLog(e);
        }
    }

    private List<String> getAllColumnNames(SQLiteDatabase db,String table) {
        List<String> columnsList = new ArrayList<>();
        try {
            // LIMIT 0 returns no rows, yet the cursor still reports the column names; a missing
            // table throws and leaves the empty list.
            Cursor c = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
            columnsList = Arrays.asList(c.getColumnNames());
            c.close();
        } catch (Exception e) {
            printLog(e);
        }
        return columnsList;
    }

    /**
     * Maps lowercase region codes to ids: ae 1, kw 2, eg 3, sa 4. Any other code, including an
     * uppercase one, yields an empty string, and a null region throws NullPointerException.
     */
    public static String getCountryCode(String region) {
        String regionId = "";
        switch (region) {
            case "ae":
                regionId = "1";
                break;
            case "kw":
                regionId = "2";
                break;
            case "eg":
                regionId = "3";
                break;
            case "sa":
                regionId = "4";
                break;
        }
        return regionId;
    }

    /**
     * Copies legacy login fields into the secured souq_prefs store only when the old preferences
     * mark the user as logged in. Session, country and language are then handed to the API manager
     * either way.
     */
    public void migrateLoggedInUser(){

        //migrating loggedin user

        SharedPreferences oldPrefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        boolean isLoggedIn = oldPrefs.getBoolean("IS_LOGGED_IN", false);
        SecuredSharedPreferences securedPrefs = SecuredSharedPreferences.getSharedPrefs(context, "souq_prefs");
        // Each put commits separately, so an interruption can leave only some fields copied. Keys
        // are renamed (USER_NAME becomes firstname), and a missing pending_order_count becomes 0.
        if (securedPrefs != null && isLoggedIn) {
            securedPrefs.edit().putBoolean("IS_LOGGED_IN", oldPrefs.getBoolean("IS_LOGGED_IN", false)).commit();
            securedPrefs.edit().putString("id_customer", oldPrefs.getString("USER_CUSTOMER_ID", "")).commit();
            securedPrefs.edit().putString("firstname", oldPrefs.getString("USER_NAME", "")).commit();
            securedPrefs.edit().putString("password", oldPrefs.getString("USER_PASSWORD", "")).commit();
            securedPrefs.edit().putString("pseudonym", oldPrefs.getString("USER_ID_PSEUDONYM", "")).commit();
            securedPrefs.edit().putString("id_session", oldPrefs.getString("SESSION_ID", "")).commit();
            securedPrefs.edit().putString("lastname", oldPrefs.getString("LAST_NAME", "")).commit();
            securedPrefs.edit().putString("date_of_birth", oldPrefs.getString("DOB", "")).commit();
            securedPrefs.edit().putString("gender", oldPrefs.getString("GENDER", "")).commit();
            securedPrefs.edit().putString("email", oldPrefs.getString("USER_EMAIL_ID", "")).commit();
            // The stored country value goes through getCountryCode, so anything other than ae, kw,
            // eg or sa is saved as an empty string.
            securedPrefs.edit().putString("id_country", getCountryCode(oldPrefs.getString("USER_COUNTRY_NAME", ""))).commit();
            securedPrefs.edit().putString("order", oldPrefs.getString("pending_order_count", "0")).commit();
            securedPrefs.edit().putString("app_country", oldPrefs.getString("Selected_Country", "")).commit();
            securedPrefs.edit().putString("app_language", oldPrefs.getString("language", "")).commit();
            securedPrefs.edit().putString("Domain", oldPrefs.getString("Domain", "")).commit();
        }

        // Built even for logged-out users, with empty strings for keys the old preferences lack.
        HashMap<String,String> constantDict = new HashMap<>();
        constantDict.put("id_session",oldPrefs.getString("SESSION_ID", ""));
        constantDict.put("country",oldPrefs.getString("Selected_Country", ""));
        constantDict.put("language",oldPrefs.getString("language", ""));

        SqApiManager.getSharedInstance().setConstantDict(constantDict);

        // Set whenever the secured store opened, whether or not a user was migrated.
        if (securedPrefs != null) {
            securedPrefs.edit().putBoolean("should_init_api_on_db_upgrade", true).commit();
        }
    }

}
