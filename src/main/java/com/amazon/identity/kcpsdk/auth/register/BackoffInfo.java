/*
 * Wraps the JSON body that describes a backoff and returns that same reference from getJson.
 */
package com.amazon.identity.kcpsdk.auth.register;

import org.json.JSONObject;

public class BackoffInfo {

    public final JSONObject json;

    public BackoffInfo(JSONObject jSONObject) {
        json = jSONObject;
    }

    public JSONObject getJson() {
        return json;
    }

}
