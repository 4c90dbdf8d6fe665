/*
 * Gathers event parameters into a caller-supplied JSONObject. The setters store the pieces, and
 * buildJson writes the action and each params entry into commonData, then hands the object to
 * BaseData for final wrapping when one is set. setCommonData and setParams have to be called
 * before buildJson, which dereferences both.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分发参数
 */
public class DistributionParams implements JsonParseInterface {
    /**
     * Each value is written as text through String.valueOf, so a null value becomes "null" and the
     * number 5 becomes "5".
     */
    private HashMap<String,Object> params;
    /*
     * 分发参数
     */
    private JSONObject commonData;
    /*
     * 区分业务参数
     */
    private String action;

    private BaseData baseData;

    public void setParams(HashMap<String,Object> params) {
        this.params = params;
    }

    public void setCommonData(JSONObject commonData) {
        this.commonData = commonData;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setBaseData(BaseData baseData) {
        this.baseData = baseData;
    }

    @Override
    public String getShortName() {
        return "DistributionParams";
    }

    @Override
    public String getDataType() {
        return null;
    }

    @Override
    public JSONObject buildJson() {
        // An empty or null action is skipped. A non-empty one is written first, so a params entry
        // with the key "action" replaces it.
        if ( !TextUtils.isEmpty(action)){
            try {
                // commonData is changed in place, so the caller's JSONObject also holds every
                // added key.
                commonData.put("action",action);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        for (Map.Entry<String, Object> stringObjectEntry : params.entrySet()) {
            try {
                commonData.put(stringObjectEntry.getKey(),String.valueOf(stringObjectEntry.getValue()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (baseData!=null){
            return baseData.buildJsonForThinkData(commonData);
        }
        return commonData;
    }

    @Override
    public void parseJson(JSONObject jsonObj) {

    }
}
