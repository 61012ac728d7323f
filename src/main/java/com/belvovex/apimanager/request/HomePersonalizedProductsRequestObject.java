/*
 * Holds paging values, a free_shipping flag and the product ids as one string, each stored
 * unchanged by its setter. The caller decides the separator format of the ids and the flag's
 * numeric value, and unset fields stay null.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseProductRequestV1Object;

/**
 * Page of the personalised products with the given product ids.
 */
public class HomePersonalizedProductsRequestObject extends BaseProductRequestV1Object {

    public Integer show;
    public Integer page;
    public Integer free_shipping;
    public String products_ids;

    public void setShow(Integer show) {
        this.show = show;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setFree_shipping(Integer free_shipping) {
        this.free_shipping = free_shipping;
    }

    public void setProductsIds(String products_ids) {
        this.products_ids = products_ids;
    }
}
