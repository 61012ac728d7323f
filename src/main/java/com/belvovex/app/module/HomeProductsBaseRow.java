package com.belvovex.app.module;

import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.homewidget.Widget;

import java.util.List;

/**
 * Payload of a home products carousel row: the widget that asked for the products and the
 * products it got back.
 */
public class HomeProductsBaseRow {

    public Widget widget;

    public List<Product> productsList;

    public Widget getWidget() {
        return widget;
    }

    public void setWidget(Widget widget) {
        this.widget = widget;
    }

    public List<Product> getProductsList() {
        return productsList;
    }

    public void setProductsList(List<Product> productsList) {
        this.productsList = productsList;
    }
}
