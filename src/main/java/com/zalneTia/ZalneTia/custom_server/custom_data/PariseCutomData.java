/*
 * Turns the server's JSON replies into model lists: templates, drafts, the result of a draft
 * deletion, and festival covers. Each public method first requires the top-level "code" to equal
 * "200" and then reads "result". Any other code, or a JSONException, gives a null list, or "" from
 * the delete parser. The private helpers copy one item's fields and use "" when a key is absent,
 * or "0" for the money fields. Paging counts go to this singleton's fields for templates. For
 * drafts they go to static fields on one of four activities, chosen by mode and TYPE and skipped
 * while Config.IsRefresh is set. Draft and festival arrays keep paging data in element 0 and items
 * from index 1.
 */
package com.zalneTia.ZalneTia.custom_server.custom_data;

import android.util.Log;

import com.zalneTia.ZalneTia.custom_server.album_child.view.AlbumDraftActivity;
import com.zalneTia.ZalneTia.custom_server.album_child.view.AlbumProductActivity;
import com.zalneTia.ZalneTia.custom_server.card_child.CardDraftActivity;
import com.zalneTia.ZalneTia.custom_server.card_child.CardProductActivity;
import com.zalneTia.ZalneTia.custom_server.custom.FestivalCoverOBJ;
import com.zalneTia.ZalneTia.custom_server.obj.DraftOBJ;
import com.zalneTia.ZalneTia.custom_server.obj.ServerOBJ;
import com.zalneTia.ZalneTia.utils.Config;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless except for the template paging counts, so one shared instance serves every caller.
 */
public class PariseCutomData {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static PariseCutomData pariseJson;
    /**
     * Overwritten by each successful PariseModeldata call, so these counts always describe the
     * most recent template reply parsed by any caller.
     */
    public int totalPage;
    public int totalRecord;

    private PariseCutomData() {
    }
    /**
     * Returns the same instance on every call and constructs it only when none exists yet.
     */
    public static  PariseCutomData getInstance(){
        if(pariseJson==null){
            pariseJson=new PariseCutomData();
        }
        return pariseJson;
    }

    /**
     * 解析模板数据
     */
    public ArrayList<ServerOBJ> PariseModeldata(String JsonData) {
        // Stays empty, not null, when "resultList" has no elements. It is replaced by null on a
        // non-200 code or a parse error, so callers must check for null before use.
        ArrayList<ServerOBJ> ModelList = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(JsonData);

            // A reply without "code" makes getString throw JSONException, which the catch below
            // turns into a null result.
            if (jsonObject.getString("code").equals("200")) {
                jsonObject=jsonObject.getJSONObject("result");
                JSONObject jsonObjectPage=jsonObject.getJSONObject("pageBean");
                // Both counts arrive as strings inside "pageBean". A non-numeric value throws
                // NumberFormatException, which is not a JSONException, so it reaches the caller
                // instead of the catch.
                totalPage= Integer.parseInt(jsonObjectPage.getString("totalPage"));
                totalRecord= Integer.parseInt( jsonObjectPage.getString("totalRecord"));

                JSONArray Array = jsonObject.getJSONArray("resultList");

                if (Array.length()>0){

                    for (int i = 0; i < Array.length(); i++) {

                        // The variable is reused for each array element because the outer reply
                        // object is no longer needed once "resultList" has been read.
                        jsonObject = Array.getJSONObject(i);

                        ServerOBJ Model=new ServerOBJ();
                        // getModelData fills Model in place and swallows its own JSONException, so
                        // a malformed item is still added with whatever fields were set before the
                        // failure.
                        getModelData(Model,jsonObject);

                        ModelList.add(Model);
                    }
                }

            } else {
                jsonObject.getString("message");
                ModelList = null;

            }
        } catch (JSONException e) {
            e.printStackTrace();
            ModelList = null;

        }

        return ModelList;
    }

    /**
     * 解析草稿箱数据
     * 第一个元素是分页信息，其余为草稿
     */
    public ArrayList<DraftOBJ> PariseDraftdata(String JsonData,int mode,String TYPE) {
        // The whole raw reply is written to the debug log together with the mode.
        Log.d("1234554665", "PariseDraftdata: --------"+mode+"-------------"+JsonData);
        ArrayList<DraftOBJ> ModelList = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(JsonData);

            if (jsonObject.getString("code").equals("200")) {
                JSONArray Array = jsonObject.getJSONArray("result");

                // Element 0 carries the paging counts rather than a draft. An empty "result" array
                // makes this throw JSONException, so the method returns null.
                JSONObject jsonObjectPage=Array.getJSONObject(0);

                // While Config.IsRefresh is set, the counts from the first page are kept and not
                // overwritten by later pages.
                if (!Config.IsRefresh){

                // mode 1 with TYPE "1" updates AlbumDraftActivity and with "0" updates
                // CardDraftActivity. mode 2 with the same TYPE values updates AlbumProductActivity
                // and CardProductActivity. Any other mode or TYPE writes no counts but still
                // parses the drafts.
                if (mode==1){
                    if (TYPE.equals("1")){
                        AlbumDraftActivity.totalPage= Integer.parseInt(jsonObjectPage.getString("totalPage"));
                        AlbumDraftActivity.totalRecord= Integer.parseInt( jsonObjectPage.getString("totalRecord"));
                    }else if (TYPE.equals("0")){
                        CardDraftActivity.totalPage= Integer.parseInt(jsonObjectPage.getString("totalPage"));
                        CardDraftActivity.totalRecord= Integer.parseInt( jsonObjectPage.getString("totalRecord"));
                    }

                }else if (mode==2){
                    if (TYPE.equals("1")){
                        AlbumProductActivity.totalPage= Integer.parseInt(jsonObjectPage.getString("totalPage"));
                        AlbumProductActivity.totalRecord= Integer.parseInt( jsonObjectPage.getString("totalRecord"));

                    }else if (TYPE.equals("0")){
                        CardProductActivity.totalPage= Integer.parseInt(jsonObjectPage.getString("totalPage"));
                        CardProductActivity.totalRecord= Integer.parseInt( jsonObjectPage.getString("totalRecord"));
                    }


                } }

                // Drafts start at index 1. A reply of only the paging element gives an empty list,
                // not null, unlike the festival parser below.
                if (Array.length()>1){

                    for (int i = 1; i < Array.length(); i++) {

                        jsonObject = Array.getJSONObject(i);


                        DraftOBJ Model=new DraftOBJ();
                        getDraftData(Model,jsonObject);

                        ModelList.add(Model);
                    }
                }

            } else {
                jsonObject.getString("message");
                ModelList = null;

            }
        } catch (JSONException e) {
            e.printStackTrace();
            ModelList = null;

        }

        return ModelList;
    }

    /**
     * 解析删除草稿箱数据
     */
    public String PariseDeleteDraft(String JsonData) {
        // Callers get "200" on success and "" on any other code or a parse failure.
        String code = "";

        try {
            JSONObject jsonObject = new JSONObject(JsonData);

            if (jsonObject.getString("code").equals("200")) {

                code="200";

            } else {
                jsonObject.getString("message");
                code = "";

            }
        } catch (JSONException e) {
            e.printStackTrace();
            code = "";

        }

        return code;
    }

    /**
     * 解析我的电影节数据，第一个元素之后为封面数据
     */
    public ArrayList<FestivalCoverOBJ> PariseFestivalMinedata(String JsonData) {
        ArrayList<FestivalCoverOBJ> ModelList = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(JsonData);

            if (jsonObject.getString("code").equals("200")) {

                JSONArray Array = jsonObject.getJSONArray("result");

               // Element 0 is skipped without being read, and only later elements are parsed as
               // covers. An array of length 0 or 1 gives null, so an empty result looks the same
               // as a failure to the caller.
               if (Array.length()>1){
                   for (int i = 1; i < Array.length(); i++) {

                       jsonObject = Array.getJSONObject(i);
                       ModelList.add(getCover(jsonObject));
                   }
               }else{
                   ModelList = null;
               }


            } else {
                jsonObject.getString("message");
                ModelList = null;

            }
        } catch (JSONException e) {
            e.printStackTrace();
            ModelList = null;

        }

        return ModelList;
    }

    /**
     * 获取电影节返回的数据
     */
    private FestivalCoverOBJ getCover(JSONObject jsonObject) {
        // Each key is copied as a string when present and set to "" when absent. A JSONException
        // partway through leaves the remaining fields unset, but the object is still returned.
        FestivalCoverOBJ festivalCoverOBJ = new FestivalCoverOBJ();
        try {
            if (jsonObject.has("member_id")) {
                festivalCoverOBJ.setMember_id(jsonObject.getString("member_id"));
            } else {
                festivalCoverOBJ.setMember_id("");
            }
            if (jsonObject.has("usersname")) {
                festivalCoverOBJ.setUsersname(jsonObject.getString("usersname"));
            } else {
                festivalCoverOBJ.setUsersname("");
            }
            if (jsonObject.has("titel")) {
                festivalCoverOBJ.setTitel(jsonObject.getString("titel"));
            } else {
                festivalCoverOBJ.setTitel("");
            }
            if (jsonObject.has("doc_fdId")) {
                festivalCoverOBJ.setDoc_fdId(jsonObject.getString("doc_fdId"));
            } else {
                festivalCoverOBJ.setDoc_fdId("");
            }
            if (jsonObject.has("filepath")) {
                festivalCoverOBJ.setFilepath(jsonObject.getString("filepath"));
            } else {
                festivalCoverOBJ.setFilepath("");
            }
            if (jsonObject.has("iheight")) {
                festivalCoverOBJ.setIheight(jsonObject.getString("iheight"));
            } else {
                festivalCoverOBJ.setIheight("");
            }
            if (jsonObject.has("vip_id")) {
                festivalCoverOBJ.setVip_id(jsonObject.getString("vip_id"));
            } else {
                festivalCoverOBJ.setVip_id("");
            }
            if (jsonObject.has("id")) {
                festivalCoverOBJ.setId(jsonObject.getString("id"));
            } else {
                festivalCoverOBJ.setId("");
            }
            if (jsonObject.has("sort")) {
                festivalCoverOBJ.setSort(jsonObject.getString("sort"));
            } else {
                festivalCoverOBJ.setSort("");
            }
            if (jsonObject.has("iwidht")) {
                festivalCoverOBJ.setIwidht(jsonObject.getString("iwidht"));
            } else {
                festivalCoverOBJ.setIwidht("");
            }
            // New covers start with the delete control hidden, so an edit mode must set this again
            // for every item.
            festivalCoverOBJ.setShowDelete(false);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return festivalCoverOBJ;
    }



    /**
     * 获取模板返回的数据
     */
    private void getModelData(ServerOBJ Model,JSONObject jsonObject) {
        // Fills the given Model in place, and each missing key becomes "".
        try {
            if (jsonObject.has("fd_fdId")) {
                Model.setFd_fdId(jsonObject.getString("fd_fdId"));
            } else {
                Model.setFd_fdId("");
            }
            if (jsonObject.has("fd_name")) {
                Model.setFd_name(jsonObject.getString("fd_name"));
            } else {
                Model.setFd_name("");
            }
            if (jsonObject.has("fd_userid")) {
                Model.setFd_userid(jsonObject.getString("fd_userid"));
            } else {
                Model.setFd_userid("");
            }
            if (jsonObject.has("fd_number")) {
                Model.setFd_number(jsonObject.getString("fd_number"));
            } else {
                Model.setFd_number("");
            }

            // The key is "pay_money" but it is stored through setFd_paymoney. A missing price
            // becomes "0", not "", so the value can still be read as a number.
            if (jsonObject.has("pay_money")) {
                Model.setFd_paymoney(jsonObject.getString("pay_money"));
            }else {
                Model.setFd_paymoney("0");
            }

            if (jsonObject.has("fd_usertime")) {
                Model.setFd_usertime(jsonObject.getString("fd_usertime"));
            } else {
                Model.setFd_usertime("");
            }
            if (jsonObject.has("fd_type")) {
                Model.setFd_type(jsonObject.getString("fd_type"));
            } else {
                Model.setFd_type("");
            }
            if (jsonObject.has("fd_urlimg")) {
                Model.setFd_urlimg(jsonObject.getString("fd_urlimg"));
            } else {
                Model.setFd_urlimg("");
            }

            if (jsonObject.has("fd_isedit")) {
                Model.setFd_isedit(jsonObject.getString("fd_isedit"));
            } else {
                Model.setFd_isedit("");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取草稿返回的数据
     */
    private void getDraftData(DraftOBJ draftOBJ,JSONObject jsonObject) {
        // Fills the given draft in place, using "" for missing keys and "0" for a missing
        // "fd_money".
        try {
            if (jsonObject.has("fd_fdId")) {
                draftOBJ.setFd_fdId(jsonObject.getString("fd_fdId"));
            } else {
                draftOBJ.setFd_fdId("");
            }
            if (jsonObject.has("usersname")) {
                draftOBJ.setUsersname(jsonObject.getString("usersname"));
            } else {
                draftOBJ.setUsersname("");
            }

            if (jsonObject.has("fd_name")) {
                draftOBJ.setFd_name(jsonObject.getString("fd_name"));

            }else {
                draftOBJ.setFd_name("");
            }


            if (jsonObject.has("fd_url")) {
                draftOBJ.setFd_url(jsonObject.getString("fd_url"));
            } else {
                draftOBJ.setFd_url("");
            }

            if (jsonObject.has("fd_money")) {
                draftOBJ.setFd_money(jsonObject.getString("fd_money"));
            } else {
                draftOBJ.setFd_money("0");
            }
            // The JSON key uses camel case ("fd_filmFirstPic"), while the setter is all lower
            // case.
            if (jsonObject.has("fd_filmFirstPic")) {
                draftOBJ.setFd_filmfirstpic(jsonObject.getString("fd_filmFirstPic"));
            } else {
                draftOBJ.setFd_filmfirstpic("");
            }
            if (jsonObject.has("fd_albumvard")) {
                draftOBJ.setFd_albumvard(jsonObject.getString("fd_albumvard"));
            } else {
                draftOBJ.setFd_albumvard("");
            }
            if (jsonObject.has("fd_ispay")) {
                draftOBJ.setFd_ispay(jsonObject.getString("fd_ispay"));
            } else {
                draftOBJ.setFd_ispay("");
            }
            if (jsonObject.has("memberid")) {
                draftOBJ.setMemberid(jsonObject.getString("memberid"));
            } else {
                draftOBJ.setMemberid("");
            }
            if (jsonObject.has("docName")) {
                draftOBJ.setDocName(jsonObject.getString("docName"));
            } else {
                draftOBJ.setDocName("");
            }
            if (jsonObject.has("docDec")) {
                draftOBJ.setDocDec(jsonObject.getString("docDec"));
            } else {
                draftOBJ.setDocDec("");
            }
            if (jsonObject.has("docPath")) {
                draftOBJ.setDocPath(jsonObject.getString("docPath"));
            } else {
                draftOBJ.setDocPath("");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


}
