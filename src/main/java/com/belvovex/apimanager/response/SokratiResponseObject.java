/*
 * Parses nothing: getResponseModel ignores the response map and returns the instance it is called
 * on, with its fields unchanged.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;

import java.util.HashMap;

public class SokratiResponseObject extends BaseResponseObject
{
    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> responseHashmap, BaseResponseObject requestBaseModel) throws SQException
    {
        return this;
    }
}
