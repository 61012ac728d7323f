// Stand-in for NewRelic's JSONArrayInstrumentation (the agent is not served): the un-instrumented call.
package com.newrelic.agent.android.instrumentation;

import org.json.JSONArray;

public class JSONArrayInstrumentation {

    public static String toString(JSONArray jsonArray) {
        return jsonArray.toString();
    }
}
