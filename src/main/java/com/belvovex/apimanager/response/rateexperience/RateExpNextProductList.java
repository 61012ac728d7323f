/*
 * Serializable wrapper around a list of RateExpNextProduct entries; serializing it also serializes
 * every element in the list.
 */
package com.belvovex.apimanager.response.rateexperience;

import java.io.Serializable;
import java.util.List;

public class RateExpNextProductList implements Serializable
{
    public List<RateExpNextProduct> nextProductList;

    public List<RateExpNextProduct> getNextProductList()
    {
        return nextProductList;
    }

    public void setNextProductList(List<RateExpNextProduct> nextProductList)
    {
        this.nextProductList = nextProductList;
    }
}
