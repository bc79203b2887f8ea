/*
 * Turns one-line JSON replies into results for GetCustomModelData, through a single lazily created
 * instance that keeps no other state. Each method first requires the reply's "code" to equal
 * "200". PariseMakeCustom then copies the fields of the "result" object into a new
 * CustomResultModelOBJ, and returns null on any other outcome. The other three methods share one
 * contract: they return "200" on success, the reply's "message" otherwise, and "" when the text
 * cannot be parsed or lacks the key they need.
 */
package com.zalneTia.ZalneTia.custom_server.custom_data;

import com.zalneTia.ZalneTia.custom_server.album_child.model.CustomResultModelOBJ;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomModelPariseJson {
    private static CustomModelPariseJson pariseJson;
    private CustomModelPariseJson(){

    }
    public static CustomModelPariseJson getInstance(){
        // Created on first use. The object holds nothing beyond this reference, so one instance
        // serves every caller.
        if (pariseJson == null){
            pariseJson = new CustomModelPariseJson();
        }
        return pariseJson;
    }

    /**
     * 制作自定义卡片
     * @param JsonData
     * @return
     */
    public CustomResultModelOBJ PariseMakeCustom(String JsonData){
        CustomResultModelOBJ OBJ = new CustomResultModelOBJ();

        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            if (jsonObject.getString("code").equals("200")){
                jsonObject = jsonObject.getJSONObject("result");
                // Every key is read with getString, which throws when the key is absent. One
                // missing field therefore jumps to the catch block, and the method returns null
                // rather than a partly filled object.
                OBJ.setFd_fdId(jsonObject.getString("fd_fdId"));
                OBJ.setFd_id(jsonObject.getString("fd_id"));
                OBJ.setUsersname(jsonObject.getString("usersname"));
                OBJ.setFd_name(jsonObject.getString("fd_name"));
                OBJ.setFd_url(jsonObject.getString("fd_url"));
                OBJ.setDocName(jsonObject.getString("docName"));
                OBJ.setFd_filmfirstpic(jsonObject.getString("fd_filmfirstpic"));
                OBJ.setDocDec(jsonObject.getString("docDec"));
                OBJ.setFd_albumvard(jsonObject.getString("fd_albumvard"));
                OBJ.setFd_ispay(jsonObject.getString("fd_ispay"));
                OBJ.setMemberid(jsonObject.getString("memberid"));
                OBJ.setDocPath(jsonObject.getString("docPath"));

            }
            else {
                OBJ = null;
                jsonObject.getString("message");
            }
        } catch (JSONException e) {
            OBJ = null;
            e.printStackTrace();

        }
        return OBJ;
    }

    /**
     * 付款
     * @param JsonData
     * @return
     */
    public String ParisePay(String JsonData){
         // Stays "" if the text is not JSON or lacks "code". A caller comparing the result with
         // "200" then sees a failure with an empty message.
         String result ="";
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            if (jsonObject.getString("code").equals("200")){
                     result = "200";
            }
            else {
                result = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 保存草稿
     * @param JsonData
     * @return
     */
    public String PariseSaveDraft(String JsonData){
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            if (jsonObject.getString("code").equals("200")) {
                result = "200";
            } else {

                result = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Same contract as ParisePay and PariseSaveDraft. GetCustomModelData also calls it after
     * PariseMakeCustom returns null, only to pull out the message for its toast.
     */
    public String PariseUpdate(String JsonData){
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            if (jsonObject.getString("code").equals("200")) {
                result = "200";
            } else {

                result = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
