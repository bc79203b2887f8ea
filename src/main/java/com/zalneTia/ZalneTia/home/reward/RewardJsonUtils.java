/*
 * Lazily created singleton that reduces a server reply to "200" when its "code" is 200, to its
 * "message" otherwise, and to null when the text is not JSON or lacks those keys.
 */
package com.zalneTia.ZalneTia.home.reward;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardJsonUtils {
    private static RewardJsonUtils pariseJson;

    private RewardJsonUtils() {
    }

    public static RewardJsonUtils getInstance() {
        if (pariseJson == null) {
            pariseJson = new RewardJsonUtils();
        }
        return pariseJson;
    }

    public String PariseReward(String JsonData) {
        String mCode;
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            if (jsonObject.getString("code").equals("200")) {
                mCode = "200";
            } else {
                mCode = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return mCode;
    }
}
