/*
 * Holds state shared across the process by the push code: the user's id and a flat map of settings
 * taken from a JSON config string. The bridge fills both, and the push handler and credentials
 * provider read them; nothing here synchronizes access.
 */
package com.sybenix.common;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppData {
    private final static AppData instance = new AppData();

    private String sybenixId;
    private Map<String, String> config;

    private AppData(){

    }

    public static AppData getInstance(){
        return instance;
    }

    public String getSybenixId() {
        return sybenixId;
    }

    public void setSybenixId(String sybenixId) {
        this.sybenixId = sybenixId;
    }

    public Map<String, String> getConfig() {
        return config;
    }

    /**
     * Parses the JSON and copies eight values into a new map: three top-level keys, two from the
     * nested "sns" object and three from "cognito". If the string isn't valid JSON, the previous
     * map (or null) stays in place. If a later key is missing or of the wrong type, the new map
     * keeps only the keys put before it. In both cases the error is only logged.
     */
    public void setConfig(String config) {
        try {
            JSONObject jsonObject = new JSONObject(config);
            this.config = new HashMap<>();
            this.config.put("appToken", jsonObject.get("appToken").toString());
            this.config.put("authHeader", jsonObject.get("authHeader").toString());
            this.config.put("pushNotificationsUrl", jsonObject.get("pushNotificationsUrl").toString());
            this.config.put("snsTopicArn", ((JSONObject)jsonObject.get("sns")).get("snsTopicArn").toString());
            this.config.put("platformApplicationArn", ((JSONObject)jsonObject.get("sns")).get("platformApplicationArn").toString());
            this.config.put("awsIdentityPoolId", ((JSONObject)jsonObject.get("cognito")).get("awsIdentityPoolId").toString());
            this.config.put("awsIdentityPoolRegion", ((JSONObject)jsonObject.get("cognito")).get("awsIdentityPoolRegion").toString());
            this.config.put("sybenixCognitoAuthUrl", ((JSONObject)jsonObject.get("cognito")).get("sybenixCognitoAuthUrl").toString());
        } catch (Exception e) {
            Log.e("", "Error converting config", e);
        }
    }
}
