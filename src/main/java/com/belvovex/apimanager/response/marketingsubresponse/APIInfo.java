/*
 * Carries several identifier strings, a url, the fields q and t, and a list of A as a serializable
 * holder with no logic. Getters return the stored references and setters replace them, so the list
 * from getaArrayList is shared with this object.
 */
package com.belvovex.apimanager.response.marketingsubresponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape, and
 * adding or renaming a field changes it.
 */
public class APIInfo implements Serializable{
    public  String id_category;
    public  String id_child;
    public  String id_item;
    public String id_parent;
    public  String id_unit;
    public  String q;
    public  String t;
    public  String url;
    /**
     * Null until setaArrayList is called or the field is written directly.
     */
    public  ArrayList<A> aArrayList;



    public String getId_category() {
        return id_category;
    }

    public String getId_child() {
        return id_child;
    }

    public String getId_item() {
        return id_item;
    }

    public String getId_parent() {
        return id_parent;
    }

    public String getId_unit() {
        return id_unit;
    }

    public String getQ() {
        return q;
    }

    public String getT() {
        return t;
    }

    public String getUrl() {
        return url;
    }

    public ArrayList<A> getaArrayList() {
        return aArrayList;
    }

    public void setId_category(String id_category) {
        this.id_category = id_category;
    }

    public void setId_child(String id_child) {
        this.id_child = id_child;
    }

    public void setId_item(String id_item) {
        this.id_item = id_item;
    }

    public void setId_parent(String id_parent) {
        this.id_parent = id_parent;
    }

    public void setId_unit(String id_unit) {
        this.id_unit = id_unit;
    }

    public void setQ(String q) {
        this.q = q;
    }

    public void setT(String t) {
        this.t = t;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setaArrayList(ArrayList<A> aArrayList) {
        this.aArrayList = aArrayList;
    }

}
