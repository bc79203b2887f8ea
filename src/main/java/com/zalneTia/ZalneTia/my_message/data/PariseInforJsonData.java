/*
 * Parses JSON server replies for the message and reward screens, either refilling static lists
 * owned by those screens or building a fresh list for the caller. Each parse method first reads
 * "code". A value of "200" means success: the entries are mapped into objects, and most methods
 * return "200". Other codes return the reply's "message" text, and a JSONException returns "" or
 * null. Callers read the target static lists only after a method returns "200". A list is cleared
 * before it is refilled, so an exception partway through leaves it holding only the entries added
 * up to that point.
 */
package com.zalneTia.ZalneTia.my_message.data;

import android.util.Log;

import com.zalneTia.ZalneTia.m_purse.frgament.MyRewardIn;
import com.zalneTia.ZalneTia.m_purse.frgament.MyRewardOut;
import com.zalneTia.ZalneTia.m_purse.obj.MoneyCastRecordOBJ;
import com.zalneTia.ZalneTia.m_purse.obj.RewardOBJ;
import com.zalneTia.ZalneTia.my_message.obj.SocialInfor;
import com.zalneTia.ZalneTia.my_message.obj.SystemInfor;
import com.zalneTia.ZalneTia.my_message.views.ActivityMyMessage;
import com.zalneTia.ZalneTia.utils.Config;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PariseInforJsonData {
    /**
     * Single shared instance, created on the first getInstance call and reused afterwards.
     */
    private static PariseInforJsonData pariseJson;
    private PariseInforJsonData(){

    }
    public static PariseInforJsonData getInstance(){
        if (pariseJson == null){
            pariseJson = new PariseInforJsonData();
        }
        return pariseJson;
    }
    /**
     * Replaces ActivityMyMessage.Social with the entries of result.resultList and returns "200". A
     * non-200 code returns the "message" text. If "code" or "message" is absent, getString throws
     * and the method falls through to "". An empty resultList still returns "200" and leaves the
     * list empty.
     */
    public String PariseSocialList(String JsonData){
        String code = "";
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            code = jsonObject.getString("code");
            if (code.equals("200")) {
                // The list is replaced rather than appended, so after each successful call it
                // mirrors exactly one reply.
                if (ActivityMyMessage.Social.size() != 0) {
                    ActivityMyMessage.Social.clear();
                }
                JSONObject j_result = jsonObject.getJSONObject("result");
                JSONArray j_resultList = j_result.getJSONArray("resultList");
                for (int i = 0; i < j_resultList.length(); i++) {
                    // jsonObject now points at the current array element, not the whole reply;
                    // nothing after the loop reads the reply again.
                    jsonObject = j_resultList.getJSONObject(i);
                    SocialInfor infor = new SocialInfor();
                    // Absent keys become "" so every field holds a string. Present non-string
                    // values are converted by getString, for example a numeric id of 42 becomes
                    // "42".
                    if (jsonObject.has("memberId")) {
                        infor.setMemberId(jsonObject.getString("memberId"));
                    } else {
                        infor.setMemberId("");
                    }
                    if (jsonObject.has("adddate")) {
                        infor.setAdddate(jsonObject.getString("adddate"));
                    } else {
                        infor.setAdddate("");
                    }
                    if (jsonObject.has("docid")) {
                        infor.setDocid(jsonObject.getString("docid"));
                    } else {
                        infor.setDocid("");
                    }
                    if (jsonObject.has("id")) {
                        infor.setId(jsonObject.getString("id"));
                    } else {
                        infor.setId("");
                    }
                    if (jsonObject.has("docname")) {
                        infor.setDocname(jsonObject.getString("docname"));
                    } else {
                        infor.setDocname("");
                    }
                    if (jsonObject.has("infotype")) {
                        infor.setInfotype(jsonObject.getString("infotype"));
                    } else {
                        infor.setInfotype("");
                    }
                    if (jsonObject.has("usersname")) {
                        infor.setUsersname(jsonObject.getString("usersname"));
                    } else {
                        infor.setUsersname("");
                    }

                    ActivityMyMessage.Social.add(infor);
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


    /**
     * Unlike the social parser, every field here is required. A missing key throws JSONException,
     * returns "", and leaves systemInfors with only the entries added before the failing element.
     */
    public String PariseSystemList(String JsonData){
        String code = "";
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            code = jsonObject.getString("code");
            if (code.equals("200")) {
                if (ActivityMyMessage.systemInfors.size() != 0) {
                    ActivityMyMessage.systemInfors.clear();
                }
                JSONObject j_result = jsonObject.getJSONObject("result");
                JSONArray j_resultList = j_result.getJSONArray("resultList");
                // An empty resultList returns "" even though systemInfors has already been
                // cleared, so the caller sees the same result as a parse error.
                if (j_resultList.length() > 0) {
                    for (int i = 0; i < j_resultList.length(); i++) {
                        jsonObject = j_resultList.getJSONObject(i);
                        SystemInfor infor = new SystemInfor();
                        infor.setMobilenumber(jsonObject.getString("mobilenumber"));
                        infor.setMessagetype(jsonObject.getString("messagetype"));
                        infor.setFdUserName(jsonObject.getString("fdUserName"));
                        infor.setMessageinfo(jsonObject.getString("messageinfo"));
                        infor.setId(jsonObject.getString("id"));
                        infor.setEdittime(jsonObject.getString("edittime"));
                        infor.setMemberid(jsonObject.getString("memberid"));
                        ActivityMyMessage.systemInfors.add(infor);
                    }
                    return "200";
                } else {
                    return "";
                }
            } else {
                return jsonObject.getString("message");
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";


    }

    /**
     * Reads a flat "result" array whose element 0 holds paging totals and whose later elements are
     * reward records. Type 0 targets MyRewardOut and type 1 targets MyRewardIn. Any other type
     * parses the records but stores none of them, and still returns "200".
     */
    public String PariseReward(String JsonData,int type){
        String code = "";
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            code = jsonObject.getString("code");
            if (code.equals("200")) {
                JSONArray result = jsonObject.getJSONArray("result");
                // At least one record is required beyond the paging element. A result of length 3
                // gives one paging object plus two records. A length of 1 returns "" and leaves
                // the lists and totals unchanged.
                if (result.length() > 1) {
                    // first element carries the paging info
                    JSONObject jsonObjectPage = result.getJSONObject(0);
                    // When Config.IsRefresh is false, the target list is cleared and its totals
                    // are reset from the paging element. When it is true, records are appended to
                    // the existing list and the totals are kept.
                    if (Config.IsRefresh == false) {
                        if (type == 0) {
                            if (MyRewardOut.rewardOBJs.size() != 0) {
                                MyRewardOut.rewardOBJs.clear();
                            }
                            // A non-numeric totalPage makes Integer.parseInt throw
                            // NumberFormatException. The JSONException handler below does not
                            // catch it, so it propagates to the caller.
                            MyRewardOut.totalPage = Integer.parseInt(jsonObjectPage.getString("totalPage"));
                            MyRewardOut.totalRecord = Integer.parseInt(jsonObjectPage.getString("totalRecord"));
                        }else if (type == 1){
                            if (MyRewardIn.rewardList.size() != 0) {
                                MyRewardIn.rewardList.clear();
                            }
                            MyRewardIn.totalPage = Integer.parseInt(jsonObjectPage.getString("totalPage"));
                            MyRewardIn.totalRecord = Integer.parseInt(jsonObjectPage.getString("totalRecord"));
                        }

                    }

                    // Starts at 1 to skip the paging element at index 0.
                    for (int j = 1; j < result.length(); j++) {
                        jsonObject = result.getJSONObject(j);
                        RewardOBJ infor = new RewardOBJ();
                        // Reply keys are renamed on the way in: payusersname feeds usersname,
                        // docmemberid feeds doc_member_id, and paymemberid feeds memberid.
                        if (jsonObject.has("payusersname")) {
                            infor.setUsersname(jsonObject.getString("payusersname"));
                        } else {
                            infor.setUsersname("");
                        }
                        if (jsonObject.has("docmemberid")) {
                            infor.setDoc_member_id(jsonObject.getString("docmemberid"));
                        } else {
                            infor.setDoc_member_id("");
                        }
                        if (jsonObject.has("headimg")) {
                            infor.setHeadimg(jsonObject.getString("headimg"));
                        } else {
                            infor.setHeadimg("");
                        }
                        if (jsonObject.has("filepath")) {
                            infor.setFilepath(jsonObject.getString("filepath"));
                        } else {
                            infor.setFilepath("");
                        }
                        if (jsonObject.has("addtime")) {
                            infor.setAddtime(jsonObject.getString("addtime"));
                        } else {
                            infor.setAddtime("");
                        }
                        if (jsonObject.has("docid")) {
                            infor.setDocid(jsonObject.getString("docid"));
                        } else {
                            infor.setDocid("");
                        }
                        if (jsonObject.has("doc_member_headimg")) {
                            infor.setDoc_member_headimg(jsonObject.getString("doc_member_headimg"));
                        } else {
                            infor.setDoc_member_headimg("");
                        }
                        if (jsonObject.has("id")) {
                            infor.setId(jsonObject.getString("id"));
                        } else {
                            infor.setId("");
                        }
                        if (jsonObject.has("doctitle")) {
                            infor.setDoctitle(jsonObject.getString("doctitle"));
                        } else {
                            infor.setDoctitle("");
                        }
                        if (jsonObject.has("docmembername")) {
                            infor.setDoc_member_name(jsonObject.getString("docmembername"));
                        } else {
                            infor.setDoc_member_name("");
                        }
                        if (jsonObject.has("payamount")) {
                            infor.setPayamount(jsonObject.getString("payamount"));
                        } else {
                            infor.setPayamount("");
                        }
                        if (jsonObject.has("infotype")) {
                            infor.setInfotype(jsonObject.getString("infotype"));
                        } else {
                            infor.setInfotype("");
                        }
                        if (jsonObject.has("paymemberid")) {
                            infor.setMemberid(jsonObject.getString("paymemberid"));
                        } else {
                            infor.setMemberid("");
                        }

                        // Each record is appended to the list chosen by type, matching the list
                        // cleared above.
                        if (type == 0){
                            MyRewardOut.rewardOBJs.add(infor);
                        }else if (type == 1){
                            MyRewardIn.rewardList.add(infor);
                        }
                    }
                    return "200";
                } else {
                    return "";
                }
            } else {
                return jsonObject.getString("message");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * Only checks the status code. It returns "200" on success and "" for any other code or a
     * parse error, without passing on the server message.
     */
    public String PariseTxian(String JsonData){
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            String code2 = jsonObject.getString("code");
            if (code2.equals("200")){
                return "200";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns a new list instead of filling a shared one. The result is null when the code is not
     * 200, when resultList is empty, or on a JSON error. Elements that getRecord cannot map are
     * skipped, so the list may hold fewer entries than the array.
     */
    public ArrayList<MoneyCastRecordOBJ> PariseRecord(String JsonData){
        ArrayList<MoneyCastRecordOBJ> records = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            String code = jsonObject.getString("code");
            if (code.equals("200")) {


                JSONObject j_result = jsonObject.getJSONObject("result");
                JSONArray j_resultList = j_result.getJSONArray("resultList");
                if (j_resultList.length() > 0) {
                    for (int i = 0; i < j_resultList.length(); i++) {
                        jsonObject = j_resultList.getJSONObject(i);
                        MoneyCastRecordOBJ record = getRecord(jsonObject);
                        if (record != null) {
                            records.add(record);
                        }
                    }
                } else {
                    records = null;
                }

            } else {
                // The message is read but discarded. If the key is missing, getString throws and
                // the catch below also yields null.
                jsonObject.getString("message");
                records = null;
            }
        } catch (JSONException e) {
            // Logs the exception at debug level before returning null.
            Log.d("1236547", "PariseRecord: ----------------" + e);
            e.printStackTrace();
            return null;
        }
        return records;
    }

    /**
     * Maps one record element, defaulting absent keys to "". It returns null on JSONException, and
     * PariseRecord then leaves that element out.
     */
    private MoneyCastRecordOBJ getRecord(JSONObject jsonObject){
        MoneyCastRecordOBJ record = new MoneyCastRecordOBJ();
        try {
            if (jsonObject.has("usersname")){
                record.setUsersname(jsonObject.getString("usersname"));
            }else {
                record.setUsersname("");
            }
            if (jsonObject.has("amount")){
                record.setAmount(jsonObject.getString("amount"));
            }else {
                record.setAmount("");
            }
            if (jsonObject.has("withdrawalstate")){
                record.setWithdrawalstate(jsonObject.getString("withdrawalstate"));
            }else {
                // An absent withdrawal state defaults to "1" rather than "".
                record.setWithdrawalstate("1");
            }
            if (jsonObject.has("operationType")){
                record.setOperationType(jsonObject.getString("operationType"));
            }else {
                record.setOperationType("");
            }
            if (jsonObject.has("id")){
                record.setId(jsonObject.getString("id"));
            }else {
                record.setId("");
            }
            if (jsonObject.has("overage")){
                record.setOverage(jsonObject.getString("overage"));
            }else {
                record.setOverage("");
            }
            if (jsonObject.has("operationTime")){
                record.setOperationTime(jsonObject.getString("operationTime"));
            }else {
                record.setOperationTime("");
            }
            if (jsonObject.has("memberid")){
                record.setMemberid(jsonObject.getString("memberid"));
            }else {
                record.setMemberid("");
            }
            return  record;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
