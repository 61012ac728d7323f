/*
 * Holds the map from cache key to CachePolicy that CacheManager reads. The shared instance loads
 * this map once, on the first getInstance call. It uses the server.policy.json file saved by
 * CacheManager when that file can be read, and otherwise the cache.policy.json asset. Home widget
 * responses later merge new entries in through updatePolicies. The Context passed to later
 * getInstance calls is ignored.
 */
package com.belvovex.businesslayer.cache;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PolicyManager {

    public static volatile PolicyManager instance;

    public static PolicyManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PolicyManager.class) {
                if (instance == null) {
                    instance = new PolicyManager(context);
                }
            }
        }
        return instance;
    }

    public HashMap<String, CachePolicy> policies;

    /**
     * A directly constructed instance loads its own map, separate from the one getInstance
     * returns.
     */
    public PolicyManager(Context context) {
        init(context);
    }

    private void init(Context context) {

        //check for server policy
        HashMap<String, CachePolicy> serverPolicy = CacheManager.getInstance().readServerPolicy(context);

        if(serverPolicy != null){ //server policy exist.
            initPolicyFromServer(serverPolicy);
        } else {
            initPolicyFromAsset(context);
        }
    }

    /**
     * Each top-level key of the asset JSON becomes a policy; a missing policy field gives -1,
     * which getFromCache treats as call-the-API, and a missing expiry gives 0. If the asset cannot
     * be read, policies stays null and getPolicy returns null for every key.
     */
    private void initPolicyFromAsset(Context context) {
        JSONObject policy = getJsonFromAsset(context);
        if (policy != null) {
            policies = new HashMap<String, CachePolicy>();

            Iterator<?> keys = policy.keys();

            while (keys.hasNext()) {
                String key = (String) keys.next();

                JSONObject value = policy.optJSONObject(key);
                CachePolicy cachePolicy = new CachePolicy();
                cachePolicy.setPolicy(value.optInt("policy", -1));
                cachePolicy.setExpiry(value.optLong("expiry", 0));

                policies.put(key, cachePolicy);
            }
        }
    }

    private void initPolicyFromServer(HashMap<String, CachePolicy> serverPolicy) {

        // Copies the entries into a new map instead of keeping the deserialized one.
        policies = new HashMap<String, CachePolicy>();
        policies.putAll(serverPolicy);
    }

    public CachePolicy getPolicy(String key) {
        CachePolicy policy = null;
        if(policies != null){
            policy = policies.get(key);
        }

        return policy;
    }

    /**
     * Creates the map if loading found none, and lets incoming entries replace existing ones with
     * the same key; a null argument changes nothing.
     */
    public void updatePolicies(HashMap<String,CachePolicy> widgetListPolicy) {
        if(widgetListPolicy != null) {
            if(policies == null)
                policies = new HashMap<String, CachePolicy>();
            policies.putAll(widgetListPolicy);
        }
    }

    private JSONObject getJsonFromAsset(Context context) {

        try {
            // The asset is decoded as UTF-8 and parsed as a JSON object; any read or parse failure
            // is printed and gives null.
            InputStream is = context.getAssets().open("cache.policy.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String json = new String(buffer, "UTF-8");
            return new JSONObject(json);
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the live map, not a copy, so CacheManager saves exactly the entries getPolicy reads.
     */
    public HashMap<String, CachePolicy> getPolicyMap() {
        return policies;
    }
}
