/*
 * Carries a document upload on a legacy base request: its type, the required type, the address it
 * belongs to, its size and its content, all as strings.
 */
package com.belvovex.apimanager.request;

import com.belvovex.apimanager.models.baserequestmodel.BaseRequestLegacyObject;

public class CBTUploadDocRequest extends BaseRequestLegacyObject{

    public String document_type;
    public String required_document_type;
    public String id_customer_address;
    /**
     * The size is a String, not a number, and nothing checks that it matches the length of
     * document_content.
     */
    public String document_size;
    public String document_content;
    /**
     * Declared here so that the getLanguage and setLanguage overrides below read and write this
     * class's own field.
     */
    public String language;
    public String getDocument_type() {
        return document_type;
    }

    public void setDocument_type(String document_type) {
        this.document_type = document_type;
    }

    public String getRequired_document_type() {
        return required_document_type;
    }

    public void setRequired_document_type(String required_document_type) {
        this.required_document_type = required_document_type;
    }

    public String getId_customer_address() {
        return id_customer_address;
    }

    public void setId_customer_address(String id_customer_address) {
        this.id_customer_address = id_customer_address;
    }

    public String getDocument_size() {
        return document_size;
    }

    public void setDocument_size(String document_size) {
        this.document_size = document_size;
    }

    public String getDocument_content() {
        return document_content;
    }

    public void setDocument_content(String document_content) {
        this.document_content = document_content;
    }

    /**
     * Because this overrides an inherited method, code holding the base type gets this class's
     * language field, not the base implementation's result.
     */
    @Override
    public String getLanguage() {
        return language;
    }

    @Override
    public void setLanguage(String language) {
        this.language = language;
    }
}
