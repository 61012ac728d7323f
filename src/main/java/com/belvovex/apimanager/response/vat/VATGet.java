package com.belvovex.apimanager.response.vat;

/**
 * Plain holder for a VAT number and registration date. Both stay null until set, and the date is
 * kept as an unparsed string.
 */
public class VATGet {

    public String vat_number;
    public String vat_reg_date;

    /**
     * @return Retourne le numero fiscal
     */
    public String getVat_number() {
        return vat_number;
    }

    /**
     * @return Retourne la date d'enregistrement fiscal
     */
    public String getVat_reg_date() {
        return vat_reg_date;
    }

    /**
     * Definit le numéro fiscal
     * @param vat_number
     */
    public void setVat_number(String vat_number) {
        this.vat_number = vat_number;
    }

    /**
     * Definit la date d'enregistrement fiscal
     * @param vat_reg_date
     */
    public void setVat_reg_date(String vat_reg_date) {
        this.vat_reg_date = vat_reg_date;
    }
}
