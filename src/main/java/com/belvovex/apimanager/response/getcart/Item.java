/*
 * Describes one cart item as a numeric id, an Attributes bean and a connection_attributes string,
 * each with plain accessors. id_item is a primitive int, so it reads 0 when never set.
 */
package com.belvovex.apimanager.response.getcart;

public class Item {

    public Attributes attributes;
    public String connection_attributes;
    public int id_item;

    public Attributes getAttributes() {
        return attributes;
    }

    public String getConnection_attributes() {
        return connection_attributes;
    }

    public int getId_item() {
        return id_item;
    }

    public void setAttributes(Attributes attributes) {
        this.attributes = attributes;
    }

    public void setConnection_attributes(String connection_attributes) {
        this.connection_attributes = connection_attributes;
    }

    public void setId_item(int id_item) {
        this.id_item = id_item;
    }
}
