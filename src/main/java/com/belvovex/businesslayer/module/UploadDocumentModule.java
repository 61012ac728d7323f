/*
 * Sends three requests about documents tied to a customer address: fetching the CBT document
 * configuration, uploading a required document, and reading back an address's uploaded document.
 * Each fills a request object, builds a service description, gets a ServiceBase from the shared
 * SqApiManager, wraps the caller's sentAs tag and handler, and calls performApiCall. The
 * configuration call uses URLSerializer with JsonParser. The upload and fetch calls use the legacy
 * serializer and parser and add the language from SqApiManager's constant dictionary.
 */
package com.belvovex.businesslayer.module;

import android.content.Context;
import android.text.TextUtils;

import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.params.SQServiceDescription;
import com.belvovex.apimanager.parser.JsonParser;
import com.belvovex.apimanager.parser.LegacyJsonParser;
import com.belvovex.apimanager.request.CBTDocConfigRequestObject;
import com.belvovex.apimanager.request.CBTUploadDocRequest;
import com.belvovex.apimanager.request.GetUploadDocumentRequestObject;
import com.belvovex.apimanager.response.cbtuploaddoc.CBTDocConfigsResponseObject;
import com.belvovex.apimanager.response.cbtuploaddoc.CBTUploadDocResponse;
import com.belvovex.apimanager.response.getuploaddocument.GetUploadDocumentResponseObject;
import com.belvovex.apimanager.serializer.LegacyParamSerializer;
import com.belvovex.apimanager.serializer.URLSerializer;
import com.belvovex.apimanager.serviceclass.ServiceBase;
import com.belvovex.apimanager.services.CBTUploadDocConfigNewService;
import com.belvovex.apimanager.services.CBTUploadDocService;
import com.belvovex.apimanager.services.GetUploadDocumentService;
import com.belvovex.apimanager.utils.ApiManagerUtils;
import com.belvovex.businesslayer.utils.Utility;

import java.util.HashMap;
import com.belvovex.businesslayer.cache.RequestIdentifier;

public class UploadDocumentModule extends BaseModule {
    public void requiredCBTDocumentConfig(Object sentAs, Context context, OnBusinessResponseHandler handler) {
        CBTDocConfigRequestObject object = new CBTDocConfigRequestObject();
        String ship_to = ApiManagerUtils.getShipToCountryArgs();
        // Unlike the category requests, an empty or null ship-to value does not become null here;
        // it falls back to Utility.getCountry(context).
        object.setShip_to(TextUtils.isEmpty(ship_to) ? Utility.getCountry(context) : ship_to);
        SQServiceDescription description = getServiceDescription(object, CBTDocConfigsResponseObject.class, CBTUploadDocConfigNewService.class, URLSerializer.class, JsonParser.class);
        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(description);
        RequestIdentifier id = getIdentifier(sentAs, description, handler, "noPolicy");
        performApiCall(context, id, serviceBase, this);
    }

    /**
     * cbtData must be non-null. The four keys read are idCustomerAddress, cbtDocumentType,
     * cbtDocumentSize and cbtDocumentContent, and a missing key makes HashMap.get return null,
     * which goes straight into the request because no check is done here.
     */
    public void uploadRequiredCBTDocument(Object sentAs, Context context, HashMap<String, String> cbtData, OnBusinessResponseHandler handler) {
        CBTUploadDocRequest request = new CBTUploadDocRequest();
        request.setId_customer_address(cbtData.get("idCustomerAddress"));
        request.setRequired_document_type(cbtData.get("cbtDocumentType"));
        request.setDocument_size(cbtData.get("cbtDocumentSize"));
        request.setDocument_content(cbtData.get("cbtDocumentContent"));
        // The MIME type is fixed, so whatever cbtDocumentContent holds is labelled as JPEG.
        request.setDocument_type("image/jpeg");
        // The language is read at call time from the shared constant dictionary, so it follows
        // whatever value is set there when the upload is built.
        request.setLanguage(SqApiManager.getSharedInstance().getValueFromConstantDict("language"));
        SQServiceDescription description = getServiceDescription(request, CBTUploadDocResponse.class, CBTUploadDocService.class, LegacyParamSerializer.class, LegacyJsonParser.class);
        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(description);
        RequestIdentifier id = getIdentifier(sentAs, description, handler, "noPolicy");
        performApiCall(context, id, serviceBase, this);
    }

    /**
     * Looks up by address id alone; idCustomerAddress is not checked, so null or "" is set on the
     * request as given.
     */
    public void getUploadDocument(Object sentAs, Context context, String idCustomerAddress, OnBusinessResponseHandler handler) {
        GetUploadDocumentRequestObject request = new GetUploadDocumentRequestObject();
        request.setId_customer_address(idCustomerAddress);
        request.setLanguage(SqApiManager.getSharedInstance().getValueFromConstantDict("language"));
        SQServiceDescription description = getServiceDescription(request, GetUploadDocumentResponseObject.class, GetUploadDocumentService.class, LegacyParamSerializer.class, LegacyJsonParser.class);
        ServiceBase serviceBase = SqApiManager.getSharedInstance().getServiceBase(description);
        RequestIdentifier id = getIdentifier(sentAs, description, handler, "noPolicy");
        performApiCall(context, id, serviceBase, this);

    }
}
