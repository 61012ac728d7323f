/*
 * Reads the local recently-viewed table through RecentlyViewed, a BaseDBModal, using only static
 * helpers. getRecentlyViewedResultSet and getRecentlyViewedIdArrayCursor return a cursor, or null
 * if select throws, and leave closing it to the caller. getRecentlyViewedFromCursor and
 * getPrimaryIdArrayInRecentlyViewed consume those cursors and close them in finally blocks.
 * Exceptions are caught in every method, so callers get empty results, zero or false instead.
 */
package com.belvovex.businesslayer.module;

import android.database.Cursor;
import android.text.TextUtils;

import com.belvovex.dbmanager.model.BaseDBModal;
import com.belvovex.dbmanager.model.RecentlyViewed;

import java.util.ArrayList;

public class RecentlyViewedModule {

    /**
     * Returns item ids joined by commas, e.g. rows 12, 7 and 40 give "12,7,40". An empty table, a
     * null cursor or a failure before the first row all give "". Each id is read with getInt and
     * turned back into text.
     */
    public static String getPrimaryIdArrayInRecentlyViewed()
    {
        ArrayList<String> primaryids = new ArrayList<String>();
        Cursor cursor = null;

        cursor = getRecentlyViewedIdArrayCursor();

        try {
            // If reading fails mid-loop, the exception is swallowed and the ids collected so far
            // are still joined and returned.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    primaryids.add(String.valueOf(cursor.getInt(cursor.getColumnIndex("ID_ITEM"))));
                }
            }
        }catch(Exception e){}
        finally{
            if (cursor != null) {
                cursor.close();
            }
        }
        return TextUtils.join(",", primaryids);
    }

    /**
     * Counts rows with a SELECT * over the table; any exception is printed and 0 is returned.
     */
    public static int getRecentCount(){
        int count = 0;
        try {
            RecentlyViewed dbModal = new RecentlyViewed();
            count = dbModal.getRowCount("SELECT * FROM RECENTLY_VIEWED_TABLE");
        }catch (Exception e){
            e.printStackTrace();
        }
        return count;
    }


    /**
     * Builds one RecentlyViewed per row, newest first because the cursor is ordered by
     * TIME_VISITED descending. If a row fails, the rows already built are still returned and the
     * cursor is closed.
     */
    public static ArrayList<RecentlyViewed> getRecentlyViewedFromCursor() {
        ArrayList<RecentlyViewed> recentlyViewedArrayList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getRecentlyViewedResultSet();

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    RecentlyViewed recentlyViewed = new RecentlyViewed();
                    recentlyViewed.setIdUnit(cursor.getString(cursor.getColumnIndex("ID_UNIT")));
                    recentlyViewed.setIdItem(cursor.getString(cursor.getColumnIndex("ID_ITEM")));
                    recentlyViewed.setImageUrl(cursor.getString(cursor.getColumnIndex("IMAGEURL")));
                    recentlyViewed.setMsrpFormatted(cursor.getString(cursor.getColumnIndex("MARKET_PRICE_FORMATTED")));
                    recentlyViewed.setMsrp(cursor.getString(cursor.getColumnIndex("MARKET_PRICE")));
                    recentlyViewed.setStartingPriceFormatted(cursor.getString(cursor.getColumnIndex("PRICE_FORMATTED")));
                    recentlyViewed.setStartingPrice(cursor.getString(cursor.getColumnIndex("PRICE")));
                    recentlyViewed.setSellerName(cursor.getString(cursor.getColumnIndex("SELLER_NAME")));
                    recentlyViewed.setQuantity(cursor.getInt(cursor.getColumnIndex("QUANTITY")));
                    recentlyViewed.setItemTitle(cursor.getString(cursor.getColumnIndex("NAME")));
                    recentlyViewed.setDescription(cursor.getString(cursor.getColumnIndex("DESCRIPTION")));
                    recentlyViewed.setItemCountry(cursor.getString(cursor.getColumnIndex("ITEM_COUNTRY")));
                    recentlyViewed.setTimeVisited(cursor.getLong(cursor.getColumnIndex("TIME_VISITED")));

                    // The language column is optional. getColumnIndex returns -1 when it is
                    // missing, and then language is left unset.
                    if (cursor.getColumnIndex("language") != -1) {
                        recentlyViewed.setLanguage(cursor.getString(cursor.getColumnIndex("language")));
                    }
                    recentlyViewedArrayList.add(recentlyViewed);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return recentlyViewedArrayList;
    }

    /**
     * The caller owns the returned cursor and must close it; the method returns null when select
     * throws.
     */
    public static Cursor getRecentlyViewedResultSet() {
        Cursor cursor = null;
        BaseDBModal dbModal = new RecentlyViewed();

        try {
            cursor = dbModal.select(true, null,
                    null, null,
                    null, null, "TIME_VISITED DESC",
                    null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Selects only ID_ITEM with no ordering; the caller must close the cursor.
     */
    public static Cursor getRecentlyViewedIdArrayCursor() {
        Cursor cursor = null;
        BaseDBModal dbModal = new RecentlyViewed();
        try {
            cursor = dbModal.select(true, new String[]{"ID_ITEM"}, null, null, null, null, null, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Reports whether any row's column key equals value. The value is bound as a query argument,
     * but key is placed straight into the column list and selection, so it must be a real column
     * name. E.g. key "ID_ITEM" and value "123" query ID_ITEM=? with "123".
     */
    public static boolean isDuplicateExists(String value,String key) {
        BaseDBModal dbModal = new RecentlyViewed();
        Cursor cursor = null;
        try {
            cursor = dbModal.select(true, new String[]{key},
                    key + "=?",
                    new String[]{value},
                    null,null,null,null);

            // moveToFirst fails on an empty result, which falls through to the final return false.
            // The finally block still closes the cursor after the early returns.
            if(cursor != null && cursor.moveToFirst()){
                if(cursor.getCount() > 0) {
                    return true;
                }else{
                    return false;
                }
            }

        }catch(Exception e){
            return false;
        }finally{
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;

    }
}
