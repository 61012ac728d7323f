/*
 * Holds the fixed bucket name, its region, and the Cognito identity pool settings for the KYC
 * feature.
 */
package com.belvovex.app.fragment.kyc;

public class KycConstants {

    public static final String BUCKET_NAME = "mobile-cognito-test";
    public static final String BUCKET_REGION = "eu-west-1";
    public static final String COGNITO_POOL_ID = "YOUR_COGNITO_POOL_ID";
    public static final String COGNITO_POOL_REGION = "eu-west-1";

}
