/*
 * Describes one item to place in a customer's wishlist: the item, the target list, its position
 * and a comment.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

public class AddtoWishlistRequestObject extends BaseRequestLegacyObject {

    public String comment;
    public Integer id_customer;
    public Integer id_customer_list;
    /**
     * The item id is a primitive long, so it reads 0 until set and can never be null. The Integer
     * fields around it stay null until their setters run.
     */
    public long id_item;
    /**
     * Stored as given with no range check, so a negative or out-of-range position is accepted
     * here.
     */
    public Integer position_in_list;

    public String getComment() {
        return comment;
    }

    public Integer getId_customer() {
        return id_customer;
    }

    public Integer getId_customer_list() {
        return id_customer_list;
    }

    public long getId_item() {
        return id_item;
    }

    public Integer getPosition_in_list() {
        return position_in_list;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setId_customer(Integer id_customer) {
        this.id_customer = id_customer;
    }

    public void setId_customer_list(Integer id_customer_list) {
        this.id_customer_list = id_customer_list;
    }

    public void setId_item(long id_item) {
        this.id_item = id_item;
    }

    public void setPosition_in_list(Integer position_in_list) {
        this.position_in_list = position_in_list;
    }
}
