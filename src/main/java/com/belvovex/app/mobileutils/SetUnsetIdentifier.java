/*
 * Plain holder for a selection string, a selected plan position and a request id, with getters and
 * setters that do no checks.
 */
package com.belvovex.app.mobileutils;

public class SetUnsetIdentifier {
    /**
     * The fields are public too, so they can be read and written without the accessors.
     */
    public String selection;
    public int selectedPlanPosition;
    public int requestId;

    public int getRequestId() {
        return requestId;
    }

    public int getSelectedPlanPosition() {
        return selectedPlanPosition;
    }

    public String getSelection() {
        return selection;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public void setSelectedPlanPosition(int selectedPlanPosition) {
        this.selectedPlanPosition = selectedPlanPosition;
    }

    public void setSelection(String selection) {
        this.selection = selection;
    }
}
