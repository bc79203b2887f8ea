/*
 * Parses the server's member-statistics JSON and copies four counters into a shared user-info
 * object, then returns a status string. getInstance creates one instance on first use and returns
 * it after that. The two parse methods differ only in their target: PariseUserInfor writes to
 * FragmentMine.infor and PariseUserInfor2 writes to MemberHomePage.infor, so that object must
 * exist before the call. Each returns "200" on success, the reply's message when its code differs,
 * and an empty string when the text cannot be parsed.
 */
package com.zalneTia.ZalneTia.mine.data;

import com.zalneTia.ZalneTia.home.child.MemberHomePage;
import com.zalneTia.ZalneTia.mine.FragmentMine;

import org.json.JSONException;
import org.json.JSONObject;

public class JseonDataUtil {

    private JseonDataUtil() {
    }

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static JseonDataUtil pariseJson;

    public static JseonDataUtil getInstance() {
        if (pariseJson == null) {
            pariseJson = new JseonDataUtil();
        }
        return pariseJson;
    }


    public String PariseUserInfor(String JsonData) {
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            // Counters are written only when the code is "200", compared as a string. A reply with
            // no code field throws, and the method ends with the empty-string result.
            if (jsonObject.getString("code").equals("200")) {
                JSONObject jsonObject_result = jsonObject.getJSONObject("result");
                // Each counter falls back to "0" when its key is absent. For example, a result of
                // {"memberidcount":"12"} sets fans to "12" and sets popularity, reward and
                // attention to "0".
                if (jsonObject_result.has("fileviewcount")) {
                    FragmentMine.infor.setUserPopularity(jsonObject_result.getString("fileviewcount"));
                } else {
                    FragmentMine.infor.setUserPopularity("0");
                }
                if (jsonObject_result.has("memberidcount")) {
                    FragmentMine.infor.setUserFans(jsonObject_result.getString("memberidcount"));
                } else {
                    FragmentMine.infor.setUserFans("0");
                }
                if (jsonObject_result.has("memberCount")) {
                    FragmentMine.infor.setUserReward(jsonObject_result.getString("memberCount"));
                } else {
                    FragmentMine.infor.setUserReward("0");
                }
                if (jsonObject_result.has("circlememberidcount")) {
                    FragmentMine.infor.setUserAttention(jsonObject_result.getString("circlememberidcount"));
                } else {
                    FragmentMine.infor.setUserAttention("0");
                }
                return "200";
            } else {
                return jsonObject.getString("message");
            }

        } catch (JSONException e) {
            // Parse errors are only printed. The method then returns "", which callers comparing
            // against "200" treat as a failure.
            e.printStackTrace();
        }
        return "";
    }  public String PariseUserInfor2(String JsonData) {
        // Uses the same parsing and fallbacks as PariseUserInfor, but writes the four values to
        // MemberHomePage.infor.
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            if (jsonObject.getString("code").equals("200")) {
                JSONObject jsonObject_result = jsonObject.getJSONObject("result");
                if (jsonObject_result.has("fileviewcount")) {
                    MemberHomePage.infor.setUserPopularity(jsonObject_result.getString("fileviewcount"));
                } else {
                    MemberHomePage.infor.setUserPopularity("0");
                }
                if (jsonObject_result.has("memberidcount")) {
                    MemberHomePage.infor.setUserFans(jsonObject_result.getString("memberidcount"));
                } else {
                    MemberHomePage.infor.setUserFans("0");
                }
                if (jsonObject_result.has("memberCount")) {
                    MemberHomePage.infor.setUserReward(jsonObject_result.getString("memberCount"));
                } else {
                    MemberHomePage.infor.setUserReward("0");
                }
                if (jsonObject_result.has("circlememberidcount")) {
                    MemberHomePage.infor.setUserAttention(jsonObject_result.getString("circlememberidcount"));
                } else {
                    MemberHomePage.infor.setUserAttention("0");
                }
                return "200";
            } else {
                return jsonObject.getString("message");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
