/*
 * Mutable record tying one product section to its list position, a visibility flag, the recycler
 * view that shows it, the widget describing it and its product list. The fields are public and
 * also reachable through getters and setters.
 */
package com.belvovex.app.mobileutils;

import com.belvovex.apimanager.response.Product.Product;
import com.belvovex.apimanager.response.homewidget.Widget;
import com.belvovex.app.customview.recyclerview.GenericRecyclerView;

import java.util.List;

public class ProductSectionReference {
    public int position;
    public boolean isVisible;
    /**
     * Holding the view here keeps it reachable for as long as this object is.
     */
    public GenericRecyclerView recyclerView;
    public Widget sectionWidget;
    public List<Product> sectionData;

    public int getPosition() {
        return position;
    }

    public GenericRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public List<Product> getSectionData() {
        return sectionData;
    }

    public Widget getSectionWidget() {
        return sectionWidget;
    }

    public boolean isVisible() {
        return isVisible;
    }

    /**
     * Named setIsVisible to pair with the isVisible getter; it writes the same public field.
     */
    public void setIsVisible(boolean visible) {
        isVisible = visible;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRecyclerView(GenericRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setSectionData(List<Product> sectionData) {
        this.sectionData = sectionData;
    }

    public void setSectionWidget(Widget sectionWidget) {
        this.sectionWidget = sectionWidget;
    }
}
