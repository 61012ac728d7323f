// Stand-in for the AWS API Gateway client's ApiResponse (the maker's SDK: not taken from a registry): the result of a generated client's generic execute, which the app does not call.
package com.amazonaws.mobileconnectors.apigateway;

public class ApiResponse {
}
