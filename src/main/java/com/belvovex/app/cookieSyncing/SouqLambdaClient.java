package com.belvovex.app.cookieSyncing;

import com.amazonaws.mobileconnectors.apigateway.ApiRequest;
import com.amazonaws.mobileconnectors.apigateway.ApiResponse;
import com.amazonaws.mobileconnectors.apigateway.annotation.Operation;
import com.amazonaws.mobileconnectors.apigateway.annotation.Parameter;
import com.amazonaws.mobileconnectors.apigateway.annotation.Service;
import com.belvovex.app.cookieSyncing.model.RegisterCustomerInput;
import com.belvovex.app.cookieSyncing.model.ServiceOutput;

/**
 * A REST client for the API Gateway endpoint.
 */
@Service(endpoint = "https://lambda-gateway.example/beta")
public interface SouqLambdaClient {

    /**
     * Declares an OPTIONS request on the same path as registerCustomerIDPost. It sends no body and
     * returns nothing, so any content in the response is dropped.
     */
    @Operation(method = "OPTIONS", path = "/RegisterCustomerID")
    void registerCustomerIDOptions();

    /**
     * Registers the customer.
     * 
     * @param identityContext
     * @return ServiceOutput
     */
    @Operation(method = "POST", path = "/RegisterCustomerID")
    ServiceOutput registerCustomerIDPost(RegisterCustomerInput body, @Parameter(name = "x-atv-identity-context", location = "header") String identityContext);

    /**
     * Generic invoker to invoke any API Gateway endpoint.
     *
     * @param request
     * @return ApiResponse
     */
    ApiResponse execute(ApiRequest request);

}
