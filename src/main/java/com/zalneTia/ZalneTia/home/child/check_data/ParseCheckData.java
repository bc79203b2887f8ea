/*
 * Turns the JSON replies of two server checks into on/off flags: one says whether comment review
 * is open and the other whether uploads are open. Both methods take the same path through the
 * reply: first "code", then the first element of the "result" array, then one string field in that
 * element. Both are reached through one lazily created instance that holds no state.
 */
package com.zalneTia.ZalneTia.home.child.check_data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseCheckData {

    private static ParseCheckData parseData;

    private ParseCheckData() {
    }

    /**
     * Returns the single instance, building it on the first call.
     */
    public static ParseCheckData getInstance() {
        if (parseData == null) {
            parseData = new ParseCheckData();
        }
        return parseData;
    }

    /**
     *
     * 评论审核信息返回
     *
     * */
    public boolean PariseCheckComments(String JsonData) {
        // A "code" other than "200" or an empty "result" array gives true, and only an "isaudit"
        // value of "0" gives false. A JSONException, such as a missing field, leaves the value
        // false.
        boolean IsOpenCommitComments = false;
        try {
            JSONObject object = new JSONObject(JsonData);
            if (object.getString("code").equals("200")) {
                JSONArray jsonArray = object.getJSONArray("result");
                if (jsonArray.length() > 0) {
                    JSONObject obj = jsonArray.getJSONObject(0);
                    if (obj.getString("isaudit").equals("0")) {
                        IsOpenCommitComments = false;
                    } else {
                        IsOpenCommitComments = true;
                    }
                } else {
                    IsOpenCommitComments = true;
                }
            } else {
                IsOpenCommitComments = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return IsOpenCommitComments;
    }


    /**
     *
     * 上传信息审核信息返回
     *
     * */
    public boolean PariseCheckUpload(String JsonData) {
        // Follows the same rules using "isupload", except that a JSONException also yields true,
        // so a reply that cannot be parsed opens uploads while the comment check stays closed.
        boolean IsOpenCommitImage = false;
        try {
            JSONObject object = new JSONObject(JsonData);
            if (object.getString("code").equals("200")) {
                JSONArray jsonArray = object.getJSONArray("result");
                if (jsonArray.length() > 0) {
                    JSONObject obj = jsonArray.getJSONObject(0);
                    if (obj.getString("isupload").equals("0")) {
                        IsOpenCommitImage = false;
                    } else {
                        IsOpenCommitImage = true;
                    }
                } else {
                    IsOpenCommitImage = true;
                }
            } else {
                IsOpenCommitImage = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            IsOpenCommitImage = true;
        }
        return IsOpenCommitImage;
    }

}
