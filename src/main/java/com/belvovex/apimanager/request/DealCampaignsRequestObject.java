/*
 * Holds paging values (page, show) and filter values (status, group), all set by plain setters.
 * page and show are boxed Integers, so they stay null until set rather than defaulting to a
 * number.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestV1Object;

/**
 * Page of deal campaigns of one group and status.
 */
public class DealCampaignsRequestObject extends BaseRequestV1Object {

    public Integer page;
    public Integer show;
    public String status;
    public String group;

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setShow(Integer show) {
        this.show = show;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
