/*
 * Plain holder for three KYC document strings (identity document, holder name and national ID),
 * each a public field with a getter and a setter.
 */
package com.belvovex.apimanager.response.kyc;

public class KYCDocuments {

    /**
     * The fields are public, so code can change them directly without going through the setters.
     */
    public String id_document;
    public String holder_name;
    public String national_id;


            public String getHolder_name() {
        return holder_name;
    }

    public String getId_document() {
        return id_document;
    }

    public String getNational_id() {
        return national_id;
    }

    public void setHolder_name(String holder_name) {
        this.holder_name = holder_name;
    }

    public void setId_document(String id_document) {
        this.id_document = id_document;
    }

    public void setNational_id(String national_id) {
        this.national_id = national_id;
    }


}
