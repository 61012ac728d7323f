/*
 * Mutable holder pairing a Widget with the View that shows it and an integer position. The
 * accessors read and write the public fields directly with no checks, so either reference may be
 * null and position stays 0 until set.
 */
package com.belvovex.app.mobileutils;

import android.view.View;

import com.belvovex.apimanager.response.homewidget.Widget;

public class HomeSectionReference {
    public Widget sectionWidget;
    public View parentView;
    public int position;

    public View getParentView() {
        return parentView;
    }

    public int getPosition() {
        return position;
    }

    public Widget getSectionWidget() {
        return sectionWidget;
    }

    public void setParentView(View parentView) {
        this.parentView = parentView;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSectionWidget(Widget sectionWidget) {
        this.sectionWidget = sectionWidget;
    }
}
