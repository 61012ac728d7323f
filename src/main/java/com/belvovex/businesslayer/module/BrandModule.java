/*
 * Requests brand page data: the widgets for a brand by name, and the marketing box for a brand id.
 * Both set JSON format, use URL serialization and JSON parsing, and pass noPolicy as the cache
 * key. They go through the request-building path of BaseModule.performApiCall, and results reach
 * the handler under the caller's requestId.
 */
package com.belvovex.businesslayer.module;

import android.content.Context;

import com.belvovex.apimanager.manager.SqApiManager;
import com.belvovex.apimanager.params.SQServiceDescription;
import com.belvovex.apimanager.parser.JsonParser;
import com.belvovex.apimanager.request.BrandWidgetRequestObject;
import com.belvovex.apimanager.request.MarketingBoxNewRequestObject;
import com.belvovex.apimanager.response.brandpagebulk.homemarketingbulk.BrandPageWidgetsResponseObject;
import com.belvovex.apimanager.response.trackorder.MarketingBrandResponseObject;
import com.belvovex.apimanager.serializer.URLSerializer;
import com.belvovex.apimanager.serviceclass.ServiceBase;
import com.belvovex.apimanager.services.BrandWidgetNewService;
import com.belvovex.apimanager.services.MarketingBoxNewService;

public class BrandModule extends BaseModule {

    public void getBrandWidget(int requestId, Context context, String brandName , boolean isInclusiveCall, OnBusinessResponseHandler handler){
            BrandWidgetRequestObject brandWidgetRequestObject = new BrandWidgetRequestObject();
            brandWidgetRequestObject.setFormat("json");
            brandWidgetRequestObject.setBrandName(brandName);
            // The inclusive flag is set to 1 only for inclusive calls; otherwise it keeps the
            // request object's default.
            if (isInclusiveCall)
                brandWidgetRequestObject.setInclusive_ifd(1);
            SQServiceDescription description = getServiceDescription(brandWidgetRequestObject, BrandPageWidgetsResponseObject.class, BrandWidgetNewService.class, URLSerializer.class, JsonParser.class);
            SqApiManager apiManager = SqApiManager.getSharedInstance();
            ServiceBase  serviceBase = apiManager.getServiceBase(description);
            // The int requestId is boxed to Integer when it is stored as the identifier's id, so
            // handlers receive an Integer.
            performApiCall(context, getIdentifier(requestId, description, handler, "noPolicy"), serviceBase, this);
    }

    public void getMarketingBoxData(Object requestId, Context context , String brandSource , OnBusinessResponseHandler handler){
        MarketingBoxNewRequestObject marketingBoxNewRequestObject = new MarketingBoxNewRequestObject();
        // The brandSource argument is passed as the brand id.
        marketingBoxNewRequestObject.setBrandId(brandSource);
        marketingBoxNewRequestObject.setFormat("json");
        SQServiceDescription description = getServiceDescription(marketingBoxNewRequestObject, MarketingBrandResponseObject.class, MarketingBoxNewService.class, URLSerializer.class, JsonParser.class);
        SqApiManager apiManager = SqApiManager.getSharedInstance();
        ServiceBase  serviceBase = apiManager.getServiceBase(description);
        performApiCall(context, getIdentifier(requestId, description, handler, "noPolicy"), serviceBase, this);
    }

}
