/*
 * Holds one entry of the upload-document address_fields array, one CommonRequiredDocument per form
 * field. GetUploadDocumentResponseObject.getUploadMethod creates each instance. It calls a setter
 * only when the matching key (id_customer_address, required_document_type, document_type,
 * document_size or document_content) appears in the entry's "@value" object, so any field whose
 * key was absent stays null.
 */
package com.belvovex.apimanager.response.getuploaddocument;

public class AddressFields {
    public CommonRequiredDocument idCustomerAddress;
    public CommonRequiredDocument requiredDocumentType;
    public CommonRequiredDocument documentType;
    public CommonRequiredDocument documentSize;
    public CommonRequiredDocument documentContent;

    /**
     * Returns null when the entry had no document_content key, so callers must check before
     * reading it.
     */
    public CommonRequiredDocument getDocumentContent() {
        return documentContent;
    }


    public CommonRequiredDocument getDocumentSize() {
        return documentSize;
    }


    public CommonRequiredDocument getDocumentType() {
        return documentType;
    }


    public CommonRequiredDocument getIdCustomerAddress() {
        return idCustomerAddress;
    }


    public CommonRequiredDocument getRequiredDocumentType() {
        return requiredDocumentType;
    }


    public void setDocumentContent(CommonRequiredDocument documentContent) {
        this.documentContent = documentContent;
    }


    public void setDocumentSize(CommonRequiredDocument documentSize) {
        this.documentSize = documentSize;
    }


    public void setDocumentType(CommonRequiredDocument documentType) {
        this.documentType = documentType;
    }


    public void setIdCustomerAddress(CommonRequiredDocument idCustomerAddress) {
        this.idCustomerAddress = idCustomerAddress;
    }


    public void setRequiredDocumentType(CommonRequiredDocument requiredDocumentType) {
        this.requiredDocumentType = requiredDocumentType;
    }


}
