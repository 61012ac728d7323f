/*
 * Sends the four KYC document calls: fetch saved documents, link a document to an address, add a
 * document, and update one. Every method follows the same pattern. It fills a request object and
 * wraps it into a service description with its response class, service class, URLSerializer and
 * JsonParser. It then gets a ServiceBase for that description from the shared SqApiManager, builds
 * a RequestIdentifier with the "noPolicy" string, and passes everything to performApiCall. The
 * result reaches the caller's OnBusinessResponseHandler, not a return value.
 */
package com.belvovex.businesslayer.module;

import android.content.Context;

import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.params.SQServiceDescription;
import com.belvovex.apimanager.parser.JsonParser;
import com.belvovex.apimanager.request.KYCAddDocumentRequestObject;
import com.belvovex.apimanager.request.KYCDocumentsMappedWithAddressRequestObject;
import com.belvovex.apimanager.request.KYCSavedDocumentRequestObject;
import com.belvovex.apimanager.request.KYCUpdateDocumentRequestObject;
import com.belvovex.apimanager.response.KYCAddDocumentResponseObject;
import com.belvovex.apimanager.response.KYCDocumentsMappedWithAddressResponseObject;
import com.belvovex.apimanager.response.KYCSavedResponseObject;
import com.belvovex.apimanager.response.KYCUpdateDocumentResponseObject;
import com.belvovex.apimanager.serializer.URLSerializer;
import com.belvovex.apimanager.serviceclass.ServiceBase;
import com.belvovex.apimanager.services.GetKycSavedDocumentsService;
import com.belvovex.apimanager.services.KycAddDocumentService;
import com.belvovex.apimanager.services.KycMappedWithAddressService;
import com.belvovex.apimanager.services.KycUpdateDocumentService;

import java.net.URLEncoder;
import com.belvovex.businesslayer.cache.RequestIdentifier;

public class KycModule extends BaseModule {
    public static final int REQUEST_ID_GET_SAVED_DOCUMENTS = 1;
    public static final int REQUEST_ID_MAPPED_ADDRESS_WITH_DOCUMENT = 2;
    public static final int REQUEST_ID_ADD_DOCUMENT = 3;
    public static final int REQUEST_ID_UPDATE_DOCUMENT = 4;

    /**
     * This  method is used to get saved KYC documents data
     *
     * @param activity
     * @param referenceTag
     * @param handler
     */
    public void getSavedKYC(Context activity, Object referenceTag, OnBusinessResponseHandler handler) {
        // No setter is called, so the saved-documents call is sent with a fresh, empty request
        // object.
        KYCSavedDocumentRequestObject request = new KYCSavedDocumentRequestObject();
        SQServiceDescription serviceDescription = getServiceDescription(request, KYCSavedResponseObject.class,
                GetKycSavedDocumentsService.class, URLSerializer.class, JsonParser.class);
        // Unlike IdentityModule and LanguageCountryModule, which call getSharedInstance() with no
        // argument, this module passes the Context each time.
        ServiceBase serviceBase = SqApiManager.getSharedInstance(activity).getServiceBase(serviceDescription);
        // The policy string here is "noPolicy", while LanguageCountryModule passes "etag" for its
        // call.
        RequestIdentifier identifier = getIdentifier(referenceTag, serviceDescription, handler, "noPolicy");

        // This module itself is passed as the last argument, alongside the handler already stored
        // in the identifier.
        performApiCall(activity, identifier, serviceBase, this);
    }

    /**
     * This method is used to map kyc document to a saved address
     *
     * @param activity
     * @param referenceTag
     * @param id_document
     * @param id_address
     * @param handler
     */
    public void mappedKycWithAddress(Context activity, Object referenceTag, String id_document, String id_address, OnBusinessResponseHandler handler) {
        KYCDocumentsMappedWithAddressRequestObject request = new KYCDocumentsMappedWithAddressRequestObject();
        // Both ids are passed through as the given strings, with no check for null or empty
        // values.
        request.setId_document(id_document);
        request.setId_address(id_address);
        SQServiceDescription serviceDescription = getServiceDescription(request, KYCDocumentsMappedWithAddressResponseObject.class,
                KycMappedWithAddressService.class, URLSerializer.class, JsonParser.class);
        ServiceBase serviceBase = SqApiManager.getSharedInstance(activity).getServiceBase(serviceDescription);
        RequestIdentifier identifier = getIdentifier(referenceTag, serviceDescription, handler, "noPolicy");

        performApiCall(activity, identifier, serviceBase, this);
    }

    /**
     * This method is used to add kyc document details
     *
     * @param activity
     * @param referenceTag
     * @param id_address
     * @param back_image
     * @param front_image
     * @param holder_name
     * @param national_id
     * @param handler
     */
    public void addKycDocument(Context activity, Object referenceTag, String id_address, String back_image, String front_image, String holder_name, String national_id, OnBusinessResponseHandler handler) {
        KYCAddDocumentRequestObject request = new KYCAddDocumentRequestObject();
        request.setId_address(id_address);
        request.setBack_image(back_image);
        request.setFront_image(front_image);
        // The holder name is URL-encoded as UTF-8 before it goes on the request, so "Ana Lopez"
        // becomes "Ana+Lopez". If encoding throws, for example on a null name, the trace is
        // printed, holder_name is never set, and the call still goes out.
        try {
            request.setHolder_name(URLEncoder.encode(holder_name, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The rest of the fields are set whether or not the name encoding above succeeded.
        request.setNational_id(national_id);
        SQServiceDescription serviceDescription = getServiceDescription(request, KYCAddDocumentResponseObject.class,
                KycAddDocumentService.class, URLSerializer.class, JsonParser.class);
        ServiceBase serviceBase = SqApiManager.getSharedInstance(activity).getServiceBase(serviceDescription);
        RequestIdentifier identifier = getIdentifier(referenceTag, serviceDescription, handler, "noPolicy");

        // Nothing is returned. The caller learns the outcome only through the handler tied to
        // referenceTag.
        performApiCall(activity, identifier, serviceBase, this);
    }

    /**
     * This method is used to update kyc document details.
     *
     * @param activity
     * @param referenceTag
     * @param id_address
     * @param back_image
     * @param front_image
     * @param holder_name
     * @param national_id
     * @param id_document
     * @param handler
     */
    public void updateKycDocument(Context activity, Object referenceTag, String id_address, String back_image, String front_image, String holder_name, String national_id, String id_document, OnBusinessResponseHandler handler) {
        KYCUpdateDocumentRequestObject request = new KYCUpdateDocumentRequestObject();
        request.setId_address(id_address);
        request.setBack_image(back_image);
        request.setFront_image(front_image);
        // Unlike addKycDocument, the holder name is set exactly as given, without URLEncoder.
        request.setHolder_name(holder_name);
        request.setNational_id(national_id);
        // Besides the fields that addKycDocument sends, the update request also carries the
        // document id.
        request.setId_document(id_document);
        SQServiceDescription serviceDescription = getServiceDescription(request, KYCUpdateDocumentResponseObject.class,
                KycUpdateDocumentService.class, URLSerializer.class, JsonParser.class);
        ServiceBase serviceBase = SqApiManager.getSharedInstance(activity).getServiceBase(serviceDescription);
        RequestIdentifier identifier = getIdentifier(referenceTag, serviceDescription, handler, "noPolicy");

        performApiCall(activity, identifier, serviceBase, this);
    }
}
