/*
 * Plain holder for a program code and an HTML promotion text, with getters and setters and no
 * parsing of its own.
 */
package com.belvovex.apimanager.response;

public class EstimatedDeliverySouqProgram {


    public String promotionTextHtml;
    public String programCode;



    public String getProgramCode() {
        return programCode;
    }

    public String getPromotionTextHtml() {
        return promotionTextHtml;
    }

    public void setProgramCode(String programCode) {
        this.programCode = programCode;
    }

    public void setPromotionTextHtml(String promotionTextHtml) {
        this.promotionTextHtml = promotionTextHtml;
    }
}
