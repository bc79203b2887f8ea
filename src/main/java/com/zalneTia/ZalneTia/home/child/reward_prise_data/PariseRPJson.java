/*
 * Parses the JSON replies of the reward and prise requests into the shared lists and paging fields
 * of ImageFilePriseRewardList, and returns a status string for the caller. Both parsers expect an
 * object with code. On code 200 they also expect an array result whose element 0 holds the paging
 * totals and whose later elements are rows. When Config.IsRefresh is false the list is emptied
 * first, so a new page replaces the rows; when it is true, rows are appended. A single shared
 * instance comes from getInstance.
 */
package com.zalneTia.ZalneTia.home.child.reward_prise_data;

import com.zalneTia.ZalneTia.home.child.ImageFilePriseRewardList;
import com.zalneTia.ZalneTia.home.obj.PrisePersonOBJ;
import com.zalneTia.ZalneTia.m_purse.obj.RewardOBJ;
import com.zalneTia.ZalneTia.utils.Config;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PariseRPJson {
    private static PariseRPJson pariseJson;

    private PariseRPJson() {
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static PariseRPJson getInstance() {
        if (pariseJson == null) {
            pariseJson = new PariseRPJson();
        }
        return pariseJson;
    }

    public String PariseReward(String JsonData) {
        JSONObject jsonObject;
        // Stays empty when code is 200 but the array has only the paging element, so the caller
        // treats that as a failure.
        String result = "";
        int kept = ImageFilePriseRewardList.RewardList.size();
        try {
            jsonObject = new JSONObject(JsonData);
            if (jsonObject.getString("code").equals("200")) {
                if(!Config.IsRefresh&&ImageFilePriseRewardList.RewardList.size()!=0)
                {
                    ImageFilePriseRewardList.RewardList.clear();
                }
                // Taken again after the clear, so the rollback in the catch removes only rows
                // added from this reply. An error after the clear leaves the list empty rather
                // than restoring the cleared rows.
                kept = ImageFilePriseRewardList.RewardList.size();
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                // Element 0 carries the paging totals, as in the prise reply.
                ImageFilePriseRewardList.totalPage = Integer.parseInt(jsonArray.getJSONObject(0).getString("totalPage"));
                if (jsonArray.length() > 1) {
                    for (int i = 1; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        RewardOBJ infor = new RewardOBJ();
                        // getString throws when a key is missing, which stops the loop. The
                        // rows of this reply already added are then taken out again.
                        infor.setUsersname(jsonObject.getString("usersname"));
                        infor.setDoc_member_id(jsonObject.getString("doc_member_id"));
                        infor.setHeadimg(jsonObject.getString("headimg"));
                        infor.setFilepath(jsonObject.getString("filepath"));
                        infor.setAddtime(jsonObject.getString("addtime"));
                        infor.setDocid(jsonObject.getString("docid"));
                        infor.setDoc_member_headimg(jsonObject.getString("doc_member_headimg"));
                        infor.setId(jsonObject.getString("id"));
                        infor.setDoctitle(jsonObject.getString("doctitle"));
                        infor.setDoc_member_name(jsonObject.getString("doc_member_name"));
                        infor.setPayamount(jsonObject.getString("payamount"));
                        infor.setMemberid(jsonObject.getString("memberid"));
                        // The reward reply uses the key Levelname, while the prise parser reads
                        // levelname.
                        infor.setLevelName(jsonObject.getString("Levelname"));
                        // The two friendship keys are optional: a missing isfriendto becomes no
                        // and a missing isfriends becomes 0.
                        if (jsonObject.has("isfriendto"))
                            infor.setIsFriendsTo(jsonObject.getString("isfriendto"));
                        else
                            infor.setIsFriendsTo("no");

                        if (jsonObject.has("isfriends"))
                            infor.setIsFriends(jsonObject.getString("isfriends"));
                        else
                            infor.setIsFriends("0");

                        ImageFilePriseRewardList.RewardList.add(infor);
                    }
                    result = "200";
                }


            } else {
                // A non-200 code returns the server's message, which the reward caller shows as a
                // toast.
                result = jsonObject.getString("message");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            ImageFilePriseRewardList.RewardList.subList(kept, ImageFilePriseRewardList.RewardList.size()).clear();
        }

        return result;
    }

    public String ParisePrise(String JsonData) {
        JSONObject jsonObject;
        // Starts null and stays null when a JSONException is thrown. The caller compares with
        // "200".equals, which tolerates null.
        String result = null;
        try {
            jsonObject = new JSONObject(JsonData);
            if (jsonObject.getString("code").equals("200")) {
                if(!Config.IsRefresh&&ImageFilePriseRewardList.PriseList.size()!=0)
                {
                    ImageFilePriseRewardList.PriseList.clear();
                }
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                JSONObject jsonObjectPage = jsonArray.getJSONObject(0);
                ImageFilePriseRewardList.totalPage = Integer.parseInt(jsonObjectPage.getString("totalPage"));
                // Only the prise reply also sets totalRecord.
                ImageFilePriseRewardList.totalRecord = Integer.parseInt(jsonObjectPage.getString("totalRecord"));
                if (jsonArray.length() > 1) {
                    for (int i = 1; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        PrisePersonOBJ obj = new PrisePersonOBJ();
                        // Missing keys get defaults instead of throwing, so a row fails only when
                        // the element is not an object.
                        getPrisePersonInfor(jsonObject, obj);
                        ImageFilePriseRewardList.PriseList.add(obj);
                    }
                    result = "200";
                } else {
                    // A reply with just the paging element returns an empty string, and the caller
                    // reports false.
                    result = "";
                }
            } else {
                result = jsonObject.getString("message");
            }

        } catch (JSONException e) {
            // There is no rollback here, so rows added before the error stay in PriseList.
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Copies each known key of one row into obj, using has so that a missing key takes a default.
     * Names, image, time, title and member id default to empty text. filepath, docid, goodcound,
     * id and isfriends default to 0, levelname to 1, and isfriendto to no.
     */
    private void getPrisePersonInfor(JSONObject jsonObject, PrisePersonOBJ obj) {
        try {
            if (jsonObject.has("usersname"))
                obj.setUsersname(jsonObject.getString("usersname"));
            else
                obj.setUsersname("");

            if (jsonObject.has("headimg"))
                obj.setHeadimg(jsonObject.getString("headimg"));
            else
                obj.setHeadimg("");

            if (jsonObject.has("filepath"))
                obj.setFilepath(jsonObject.getString("filepath"));
            else
                obj.setFilepath("0");

            if (jsonObject.has("docid"))
                obj.setDocid(jsonObject.getString("docid"));
            else
                obj.setDocid("0");

            if (jsonObject.has("todaytime"))
                obj.setTodaytime(jsonObject.getString("todaytime"));
            else
                obj.setTodaytime("");

            if (jsonObject.has("goodcound"))
                obj.setGoodcound(jsonObject.getString("goodcound"));
            else
                obj.setGoodcound("0");

            if (jsonObject.has("id"))
                obj.setId(jsonObject.getString("id"));
            else
                obj.setId("0");

            if (jsonObject.has("doctitle"))
                obj.setDoctitle(jsonObject.getString("doctitle"));
            else
                obj.setDoctitle("");

            if (jsonObject.has("memberid"))
                obj.setMemberid(jsonObject.getString("memberid"));
            else
                obj.setMemberid("");

            if (jsonObject.has("levelname"))
                obj.setLevelName(jsonObject.getString("levelname"));
            else
                obj.setLevelName("1");

            if (jsonObject.has("isfriendto"))
                obj.setIsFriendsTo(jsonObject.getString("isfriendto"));
            else
                obj.setIsFriendsTo("no");

            if (jsonObject.has("isfriends"))
                obj.setIsFriends(jsonObject.getString("isfriends"));
            else
                obj.setIsFriends("0");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
