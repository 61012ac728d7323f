/*
 * Represents one bundle row of the BUNDLE table and is Serializable so the object can be passed
 * around whole. The nested interface holds the column names, the full CREATE statements and ALTER
 * statements that add the three free-shipping columns. getContentValue flattens the fields,
 * including the optional FreeShipping object, into one ContentValues that BaseDBModal's save and
 * update write under getTableName. The cart list travels with the object but is never written to
 * the table, and the id field is set only by callers.
 */
package com.belvovex.dbmanager.model;

import android.content.ContentValues;

import com.belvovex.apimanager.response.freeshipping.FreeShipping;

import java.io.Serializable;
import java.util.List;

/**
 * Table description an also the object representation for each of the bundle
 *
 */
public class Bundles extends BaseDBModal  implements Serializable
{
    /**
     * contains all the keys which act as column name for the bundle table
     */
    public interface VirtualBundle extends DBInterfaceCommon
    {
        String bundleTable                  =   "BUNDLE";
        String id                           =   "_id";
        String idBundle                     =   "ID_BUNDLE";
        String title                        =   "TITLE";
        String type                         =   "TYPE";
        String price                        =   "PRICE";
        /**
         * Holds priceFormatted, not a discount; the discount field goes to DISCOUNT.
         */
        String priceFormatted               =   "PRICE_DISCOUNT";
        String textFreeShipping             =   "FREE_SHIPPING_TEXT";
        String htmlFreeShipping             =   "FREE_SHIPPING_HTML";
        String TNCFreeShipping              =   "FREE_SHIPPING_TNC";
        String discount                     =   "DISCOUNT";
        String image                        =   "IMAGE";
        String isFbs                        =   "IS_FBS";
        String qtyForCart               =   "QTY_CART";
        String isFinallySynced              =   "IS_FINALLY_SYNCED";
        /**
         * Declares _id INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns increasing ids that
         * are not reused after deletes, and gives ID_BUNDLE and IS_FINALLY_SYNCED a default of 0
         * for inserts that omit them.
         */
        String bundleTableStatement         =          CREATE_TABLE + bundleTable + OPENBRACES + id + " INTEGER PRIMARY KEY AUTOINCREMENT" +
                                                                        COMMA + idBundle + " TEXT DEFAULT 0" + COMMA + title + " TEXT"+ COMMA +
                                                                        type + " TEXT"+ COMMA + price + " TEXT"+ COMMA +
                                                                        priceFormatted + " TEXT" + COMMA +
                                                                        textFreeShipping + " TEXT" + COMMA +
                                                                        htmlFreeShipping + " TEXT" + COMMA +
                                                                        TNCFreeShipping + " TEXT" + COMMA +
                                                                        discount + " TEXT" + COMMA + image + " Text" +COMMA + isFbs + " INTEGER"+
                                                                        COMMA + qtyForCart + " INTEGER" + COMMA + isFinallySynced + " INTEGER" + " DEFAULT 0" + CLOSEBRACES;

        /**
         * These three ALTER statements add the free-shipping columns to a BUNDLE table made
         * without them; run against a table created by the statements here, which already list
         * those columns, SQLite rejects them as duplicate columns.
         */
        String addFreeShippingText               =   ALTER_TABLE + bundleTable + " ADD COLUMN " + textFreeShipping + " TEXT";
        String addFreeShippingHTML               =   ALTER_TABLE + bundleTable + " ADD COLUMN " + htmlFreeShipping + " TEXT";
        String addFreeShippingTNC                =   ALTER_TABLE + bundleTable + " ADD COLUMN " + TNCFreeShipping + " TEXT";



        String bundleTableStatementIfNotExist   =   CREATE_TABLE_IfNOTEXIST + bundleTable + OPENBRACES + id + " INTEGER PRIMARY KEY AUTOINCREMENT" +
                                                                        COMMA + idBundle + " TEXT DEFAULT 0" + COMMA + title + " TEXT"+ COMMA +
                                                                        type + " TEXT"+ COMMA + price + " TEXT"+ COMMA +
                                                                        priceFormatted + " TEXT" + COMMA +
                                                                        textFreeShipping + " TEXT" + COMMA +
                                                                        htmlFreeShipping + " TEXT" + COMMA +
                                                                        TNCFreeShipping + " TEXT" + COMMA +
                                                                        discount + " TEXT" + COMMA + image + " Text" +COMMA + isFbs + " INTEGER" +
                                                                        COMMA + qtyForCart + " INTEGER" + COMMA + isFinallySynced + " INTEGER" + " DEFAULT 0" + CLOSEBRACES;

    }

    public int         id;
    /**
     * Written into the TEXT column PRICE, where SQLite's text affinity stores the number as text,
     * so 12.5 comes back as the string "12.5".
     */
    public double      price;
    public int         isFbs;
    public String      idBundle;
    public String      title;
    public String      priceFormatted;
    public String      type;
    public String      image;
    public String      discount;
    public int         qtyForCart;
    /**
     * Persisted under IS_FINALLY_SYNCED; 0 matches that column's default.
     */
    public int         isFinallySnyc;
    /**
     * Serializing a Bundles also serializes this and the cart list, which succeeds only if
     * FreeShipping and Cart are serializable or the fields are null.
     */
    public FreeShipping freeShipping;
    public List<Cart>  cart;

    /**
     * Seeds idBundle with "0" and title with an empty string so a fresh bundle writes those values
     * instead of nulls.
     */
    public Bundles()
    {
        setIdBundle("0");
        setTitle("");
    }

    public List<Cart> getCart() {
        return cart;
    }

    @Override
    public ContentValues getContentValue()
    {
        ContentValues values=new ContentValues();
        values.put(VirtualBundle.idBundle,getIdBundle());
        values.put(VirtualBundle.title,getTitle());
        values.put(VirtualBundle.type,getType());
        values.put(VirtualBundle.price,getPrice());
        values.put(VirtualBundle.priceFormatted,getPriceFormatted());
        values.put(VirtualBundle.discount,getDiscount());
        values.put(VirtualBundle.image,getImage());
        values.put(VirtualBundle.isFbs, isFbs());
        values.put(VirtualBundle.qtyForCart, getQtyForCart());
        values.put(VirtualBundle.isFinallySynced, getIsFinallySnyc());
        // With no FreeShipping the three free-shipping keys are left out: an insert then stores
        // null in them, while an update through BaseDBModal leaves their current values untouched.
        if(getFreeShipping() != null)
        {
            values.put(VirtualBundle.textFreeShipping, getFreeShipping().getText());
            values.put(VirtualBundle.htmlFreeShipping, getFreeShipping().getHtml());
            values.put(VirtualBundle.TNCFreeShipping, getFreeShipping().getTncLink());
        }
        return values;
    }

    public String getDiscount() {
        return discount;
    }
    public FreeShipping getFreeShipping() {
        return freeShipping;
    }

    public int getId() {
        return id;
    }

    public String getIdBundle() {
        return idBundle;
    }

    public String getImage() {
        return image;
    }

    public int getIsFinallySnyc() {
        return isFinallySnyc;
    }

    public double getPrice() {
        return price;
    }

    public String getPriceFormatted() {
        return priceFormatted;
    }

    public int getQtyForCart() {
        return qtyForCart;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the flag as an int, stored in the INTEGER column IS_FBS.
     */
    public int isFbs()
    {
        return isFbs;
    }

    /**
     * Case-insensitive match, so "iden" or "Iden" counts as identical; a null type makes both
     * checks false, and no type makes both true.
     */
    public boolean isIdenticalBundle()
    {
        return "IDEN".equalsIgnoreCase(getType());
    }

    public boolean isNonIdenticalBundle()
    {
        return "NON-IDEN".equalsIgnoreCase(getType());
    }

    public void setCart(List<Cart> cart) {
        this.cart = cart;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setFbs(int fbs)
    {
        isFbs = fbs;
    }

    public void setFreeShipping(FreeShipping freeShipping) {
        this.freeShipping = freeShipping;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdBundle(String idBundle) {
        this.idBundle = idBundle;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsFinallySnyc(int isFinallySnyc) {
        this.isFinallySnyc = isFinallySnyc;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPriceFormatted(String priceFormatted) {
        this.priceFormatted = priceFormatted;
    }

    public void setQtyForCart(int qtyForCart) {
        this.qtyForCart = qtyForCart;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String getTableName() {
        return VirtualBundle.bundleTable;
    }
}
