/*
 * Holds the two facet groups of a list response, general facets and product-specific facets, as
 * public lists with getters and setters.
 */
package com.belvovex.apimanager.response.listsubresponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization of an instance succeeds only if the elements in both lists are themselves
 * serializable.
 */
public class Facets implements Serializable{

        public ArrayList<General_Facets> general_facets;
        public ArrayList<Product_Specific_Facets> product_specific_facets;

        public ArrayList<General_Facets> getGeneral_facets() {
        return general_facets;
    }

        public ArrayList<Product_Specific_Facets> getProduct_specific_facets() {
        return product_specific_facets;
    }

        public void setGeneral_facets(ArrayList<General_Facets> general_facets) {
        this.general_facets = general_facets;
    }

        public void setProduct_specific_facets(ArrayList<Product_Specific_Facets> product_specific_facets) {
        this.product_specific_facets = product_specific_facets;
    }


}
