/*
 * Serializable holder for one category entry as read from a response, with two int fields and
 * eight string fields, each readable and writable through public access or through its getter and
 * setter.
 */
package com.belvovex.apimanager.response.categories;

import java.io.Serializable;

/**
 * Holds only int and String fields, so default Java serialization covers the whole object.
 */
public class Categories implements Serializable
{

    /**
     * Stays 0 until set, since int fields default to 0, so a caller cannot tell an unset id from
     * an id of 0.
     */
    public int category_id;

    /**
     * String fields are null until set.
     */
    public String category_name;

    public String cms_ident;

    public String cms_name;

    public String home_img;

    /**
     * Also defaults to 0 when never set.
     */
    public int id_type_item;

    public String img;

    public String item_img;

    public String link;

    public String logo_brand;

    /**
     * Getters and setters do no checks, so a null string passes straight through.
     */
    public int getCategory_id ()
    {
        return category_id;
    }

    public String getCategory_name ()
    {
        return category_name;
    }

    public String getCms_ident ()
    {
        return cms_ident;
    }

    public String getCms_name ()
    {
        return cms_name;
    }

    public String getHome_img ()
    {
        return home_img;
    }

    public int getId_type_item ()
    {
        return id_type_item;
    }

    public String getImg ()
    {
        return img;
    }

    public String getItem_img ()
    {
        return item_img;
    }

    public String getLink ()
    {
        return link;
    }

    public String getLogo_brand ()
    {
        return logo_brand;
    }

    public void setCategory_id (int category_id)
    {
        this.category_id = category_id;
    }

    public void setCategory_name (String category_name)
    {
        this.category_name = category_name;
    }

    public void setCms_ident (String cms_ident)
    {
        this.cms_ident = cms_ident;
    }

    public void setCms_name (String cms_name)
    {
        this.cms_name = cms_name;
    }

    public void setHome_img (String home_img)
    {
        this.home_img = home_img;
    }

    public void setId_type_item (int id_type_item)
    {
        this.id_type_item = id_type_item;
    }

    public void setImg (String img)
    {
        this.img = img;
    }

    public void setItem_img (String item_img)
    {
        this.item_img = item_img;
    }

    public void setLink (String link)
    {
        this.link = link;
    }

    public void setLogo_brand (String logo_brand)
    {
        this.logo_brand = logo_brand;
    }
}
