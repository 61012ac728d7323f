/*
 * Adds a refresh token and a job id, through public fields with matching getters and setters, to
 * the fields inherited from BaseResponseObject.
 */
package com.belvovex.app.mobileutils;

import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

public class LoggedInUser extends BaseResponseObject {
    public String refreshToken;
    public int jobId;

    public int getJobId() {
        return jobId;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
