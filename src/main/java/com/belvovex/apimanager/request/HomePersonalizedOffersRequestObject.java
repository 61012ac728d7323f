/*
 * Holds paging values and the offer ids as one string. setOffersIds stores that string unchanged,
 * so any joining or separator format is up to the caller.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseProductRequestV1Object;

/**
 * Page of the personalised offers with the given offer ids.
 */
public class HomePersonalizedOffersRequestObject extends BaseProductRequestV1Object {

    public Integer show;
    public Integer page;
    public String offers_ids;

    public void setShow(Integer show) {
        this.show = show;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setOffersIds(String offers_ids) {
        this.offers_ids = offers_ids;
    }
}
