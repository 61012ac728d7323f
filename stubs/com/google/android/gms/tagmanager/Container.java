// Stand-in for Google Tag Manager's Container: the container's JSON read from the bundled raw resource, plus the registered function-call callbacks.
package com.google.android.gms.tagmanager;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class Container {

    public interface FunctionCallMacroCallback {
        Object getValue(String functionName, Map<String, Object> parameters);
    }

    public interface FunctionCallTagCallback {
        void execute(String tagName, Map<String, Object> parameters);
    }

    private final String containerId;
    private final JSONObject resource;
    private final Map<String, FunctionCallMacroCallback> macroCallbacks = new HashMap<>();
    private final Map<String, FunctionCallTagCallback> tagCallbacks = new HashMap<>();

    private Container(String containerId, JSONObject resource) {
        this.containerId = containerId;
        this.resource = resource;
    }

    /** Returns null when the resource is missing or is not JSON. */
    static Container fromResource(Context context, String containerId, int resourceId) {
        try (InputStream in = context.getResources().openRawResource(resourceId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new Container(containerId, new JSONObject(out.toString("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Both registrations only store the callback, replacing any earlier one of the same name;
     * nothing here ever calls them, whereas Tag Manager runs them when the container fires the
     * named macro or tag.
     */
    public void registerFunctionCallMacroCallback(String macroName, FunctionCallMacroCallback callback) {
        macroCallbacks.put(macroName, callback);
    }

    public void registerFunctionCallTagCallback(String tagName, FunctionCallTagCallback callback) {
        tagCallbacks.put(tagName, callback);
    }
}
