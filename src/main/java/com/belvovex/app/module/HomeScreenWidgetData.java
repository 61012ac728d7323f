package com.belvovex.app.module;

import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.homewidget.Widget;

/**
 * A home widget together with the response that was fetched for it, handed to the home list
 * as one update.
 */
public class HomeScreenWidgetData {

    public Widget widget;

    public BaseResponseObject responseObject;

    public Widget getWidget() {
        return widget;
    }

    public void setWidget(Widget widget) {
        this.widget = widget;
    }

    public BaseResponseObject getResponseObject() {
        return responseObject;
    }

    public void setResponseObject(BaseResponseObject responseObject) {
        this.responseObject = responseObject;
    }
}
