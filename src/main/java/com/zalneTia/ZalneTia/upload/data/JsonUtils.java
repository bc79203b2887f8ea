/*
 * Turns the server's JSON response strings into app objects for the upload screens. Each parser
 * first checks that the top-level "code" is "200" and only then reads the entries under "result".
 * List parsers return the objects, or null on a non-200 code or bad JSON. Status parsers return
 * "200", the server's "message", or null. The two event parsers do not return their objects; they
 * fill static lists on FragmentUpload or AlbumToEvents, picked by type, so callers read those
 * lists once they get "200".
 */
package com.zalneTia.ZalneTia.upload.data;

import android.util.Log;

import com.zalneTia.ZalneTia.events.object.AlbumObj;
import com.zalneTia.ZalneTia.events.object.EventsThemeObj;
import com.zalneTia.ZalneTia.home.obj.EventsObject;
import com.zalneTia.ZalneTia.home.obj.TabTitle;
import com.zalneTia.ZalneTia.mine.views.AlbumToEvents;
import com.zalneTia.ZalneTia.upload.views.FragmentUpload;
import com.zalneTia.ZalneTia.utils.Config;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json解析
 */
public class JsonUtils {

    /**
     * The one shared instance. getInstance creates it on the first call and returns the same
     * object after that.
     */
    private  static JsonUtils pariseJson;

    /**
     * Private, so the only way to get an instance is getInstance.
     */
    private JsonUtils() {}

    public static JsonUtils getInstance() {
        if (pariseJson == null) {
            pariseJson = new JsonUtils();

        }
        return pariseJson;
    }

    /**
     * Builds one TabTitle per resultList entry from typeName and id, in that order. A 200 response
     * with an empty array gives an empty list, not null. For example,
     * {"code":"200","result":{"resultList":[{"typeName":"A","id":"3"}]}} gives one
     * TabTitle("A","3"). A missing key throws, and the catch turns the result into null.
     */
    public ArrayList<TabTitle> PariseList(String result){
        ArrayList<TabTitle> item = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(result);
            String code = json.getString("code");
            if(code.equals("200")){
                JSONObject allData = json.getJSONObject("result");
                JSONArray data = allData.getJSONArray("resultList");
                for (int i = 0;i < data.length();i++ ){
                    JSONObject dataObj = data.getJSONObject(i);
                    TabTitle mItem = new TabTitle(dataObj.getString("typeName"),dataObj.getString("id"));
                    item.add(mItem);
                }
            }else{
                // The message is read but not returned. If the key is missing, the JSONException
                // is caught below, and the result is still null.
                String message = json.getString("message");
                item = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            item = null;
        }
        return item;

    }

    /**
     * type 0 fills FragmentUpload.EventsList and type 1 fills AlbumToEvents.EventsList. Any other
     * value parses the response but stores nothing. The return value is a status, not the data.
     */
    public String PariseEventsList(String result,int type){
        if (type == 0){
            // A non-empty list is replaced by a new one, so entries from an earlier call are
            // dropped before the new ones are added. Code holding the old list reference keeps the
            // old contents.
            if (FragmentUpload.EventsList.size()!=0){
                FragmentUpload.EventsList = new ArrayList<>();
            }
        }else if (type == 1){
            if (AlbumToEvents.EventsList.size()!=0){
                AlbumToEvents.EventsList = new ArrayList<>();
            }
        }
        String flag = "";
        try {
            JSONObject json = new JSONObject(result);
            String code = json.getString("code");
            if(code.equals("200")){
                JSONObject allData = json.getJSONObject("result");
                JSONArray data = allData.getJSONArray("resultList");
                for (int i = 0;i < data.length();i++ ){
                    JSONObject dataObj = data.getJSONObject(i);
                    EventsObject mItem = new EventsObject();
                    // getEventObj catches its own JSONException. A bad entry is therefore still
                    // added, filled up to the failing key.
                    getEventObj(dataObj,mItem);
                    if (type == 0){
                        FragmentUpload.EventsList.add(mItem);
                    }else if (type == 1){
                        AlbumToEvents.EventsList.add(mItem);
                    }
                }
                // flag is set only after every entry is added. If a later entry fails, the list
                // keeps the entries added so far, and the method returns null.
                flag = "200";
            }else{
                flag = json.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            flag = null;
        }
        return flag;
    }

    /**
     * Copies each known key into the matching setter. Missing keys get a default: "0" for
     * contestname, contestinfo, contestendtime, contestthemeid, conteststatus and
     * contestawardinfo, and "" for the rest. For example, an entry with no "id" gets ID "" but an
     * entry with no "contestname" gets name "0". If getString throws, filling stops at that key
     * and later fields stay unset.
     */
    private void getEventObj(JSONObject dataObj,EventsObject mItem) {
        try {
            if (dataObj.has("id")){
                mItem.setID(dataObj.getString("id"));
            }else{
                mItem.setID("");
            }
            if (dataObj.has("contesttypeid")){
                mItem.setContestTypeId(dataObj.getString("contesttypeid"));
            }else{
                mItem.setContestTypeId("");
            }
            if (dataObj.has("contestname")){
                mItem.setContestName(dataObj.getString("contestname"));
            }else{
                mItem.setContestName("0");
            }
            if (dataObj.has("contestinfo")){
                mItem.setContestInfo(dataObj.getString("contestinfo"));
            }else{
                mItem.setContestInfo("0");
            }
            if (dataObj.has("conteststarttime")){
                mItem.setContestStartTime(dataObj.getString("conteststarttime"));
            }else{
                mItem.setContestStartTime("");
            }
            if (dataObj.has("contestendtime")){
                mItem.setContestEndTime(dataObj.getString("contestendtime"));
            }else{
                mItem.setContestEndTime("0");
            }
            if (dataObj.has("contestthemeid")){
                mItem.setContestThemeId(dataObj.getString("contestthemeid"));
            }else{
                mItem.setContestThemeId("0");
            }
            if (dataObj.has("ispublichome")){
                mItem.setIsPublicHome(dataObj.getString("ispublichome"));
            }else{
                mItem.setIsPublicHome("");
            }
            if (dataObj.has("isrelease")){
                mItem.setIsRelease(dataObj.getString("isrelease"));
            }else{
                mItem.setIsRelease("");
            }
            if (dataObj.has("isaudit")){
                mItem.setIsAudit(dataObj.getString("isaudit"));
            }else{
                mItem.setIsAudit("");
            }
            if (dataObj.has("conteststatus")){
                mItem.setContestStatus(dataObj.getString("conteststatus"));
            }else{
                mItem.setContestStatus("0");
            }
            if (dataObj.has("contestawardinfo")){
                mItem.setContestAwardInfo(dataObj.getString("contestawardinfo"));
            }else{
                mItem.setContestAwardInfo("0");
            }
            if (dataObj.has("contestminimg")){
                mItem.setContestMinImg(dataObj.getString("contestminimg"));
            }else{
                mItem.setContestMinImg("");
            }
            if (dataObj.has("contestmaximg")){
                mItem.setContestMaxImg(dataObj.getString("contestmaximg"));
            }else{
                mItem.setContestMaxImg("");
            }
            if (dataObj.has("isdouble")){
                mItem.setIsDouble(dataObj.getString("isdouble"));
            }else{
                mItem.setIsDouble("");
            }
            if (dataObj.has("goodscore")){
                mItem.setGoodScore(dataObj.getString("goodscore"));
            }else{
                mItem.setGoodScore("");
            }
            if (dataObj.has("expertsgoodscore")){
                mItem.setExpertsGoodScore(dataObj.getString("expertsgoodscore"));
            }else{
                mItem.setExpertsGoodScore("");
            }
            if (dataObj.has("name")){
                mItem.setName(dataObj.getString("name"));
            }else{
                mItem.setName("");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Checks only the status and reads no data. It returns "200", the server's message, or null
     * when the text is not valid JSON.
     */
    public String PariseUpload(String result){
        String flag = "";
        try {
            Log.d("12345532321231", "PariseUpload: ------------------"+result);
            JSONObject json = new JSONObject(result);
            String code = json.getString("code");
            if(code.equals("200")){
                flag = "200";
            }else{
                flag = json.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            flag = null;
        }
        return flag;
    }

    /**
     * Fills the static EventsThemes list of FragmentUpload (type 0) or AlbumToEvents (type 1).
     * Each entry must have contesttheme_id, themename and themenametype. If one is missing, the
     * method returns null and leaves the list partly filled.
     */
    public String PariseEventsClassification(String result,int type){
        Log.d("123698574", "PariseEventsClassification: ---------------------查询赛事主题返回结果是-----"+result);
        if (type == 0){
            // Like the events list, a non-empty list is replaced, not cleared, before the new
            // themes are added.
            if (FragmentUpload.EventsThemes.size()!=0){
            FragmentUpload.EventsThemes = new ArrayList<>();
            }
        }else if (type == 1){
            if (AlbumToEvents.EventsThemes.size()!=0){
                AlbumToEvents.EventsThemes = new ArrayList<>();
            }
        }
        String flag = "";
        try {
            JSONObject json = new JSONObject(result);
            String code = json.getString("code");
            if(code.equals("200")){
                JSONObject allData = json.getJSONObject("result");
                JSONArray data = allData.getJSONArray("resultList");
                // An empty resultList still ends in "200". A single placeholder theme with ID "-1"
                // is added, and no themenametype is set on it. This way the selected list is never
                // empty after a successful call.
                if (data.length() > 0){
                for (int i = 0;i < data.length();i++ ){
                    JSONObject dataObj = data.getJSONObject(i);
                    EventsThemeObj mItem = new EventsThemeObj();
                    mItem.setEventsThemeID(dataObj.getString("contesttheme_id"));
                    mItem.setEventsThemeName(dataObj.getString("themename"));
                    mItem.setThemenametype(dataObj.getString("themenametype"));
                    Log.d("123698574", "PariseEventsClassification: -------------"+dataObj.getString("themename"));
                    if (type == 0){
                        FragmentUpload.EventsThemes.add(mItem);
                    }else if (type == 1){
                        AlbumToEvents.EventsThemes.add(mItem);
                    }
                  }
                }else{
                    EventsThemeObj mItem = new EventsThemeObj();
                    mItem.setEventsThemeName("暂无主题");
                    mItem.setEventsThemeID("-1");
                    if (type == 0){
                        FragmentUpload.EventsThemes.add(mItem);
                    }else if (type == 1){
                        AlbumToEvents.EventsThemes.add(mItem);
                    }
                }
                // Logs the size of AlbumToEvents.EventsThemes whatever type was passed.
                Log.d("123698574", "PariseEventsClassification: --------赛事主题集合的size是-------------"+AlbumToEvents.EventsThemes.size());
                flag = "200";
            }else{
                flag = json.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            flag = null;
        }
        return flag;
    }

    /**
     * Reads albums from the "resulList" key, spelled as written here. On success it puts a made-up
     * entry at index 0, with ID "1" and the current user's token ID. For example, two albums from
     * the server give a list of size 3. Config.userInfor must be set before this runs.
     */
    public ArrayList<AlbumObj> PariseAlbum(String result) {
        ArrayList<AlbumObj> item = new ArrayList<>();
        Log.d("412121", "PariseAlbum: ---------------"+result);
        try {
            JSONObject json = new JSONObject(result);
            String code = json.getString("code");
            if (code.equals("200")){
                JSONObject allData = json.getJSONObject("result");
                JSONArray data = allData.getJSONArray("resulList");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject dataObj = data.getJSONObject(i);
                    AlbumObj mItem = new AlbumObj();
                    mItem.setMemberId(dataObj.getString("memberid"));
                    mItem.setAlbumName(dataObj.getString("photoalbumname"));
                    mItem.setID(dataObj.getString("id"));
                    item.add(mItem);
                }
                // This entry is built after the loop and inserted at index 0, so it comes before
                // all the server albums.
                AlbumObj mItem = new AlbumObj();
                mItem.setAlbumName("全部");
                mItem.setID("1");
                mItem.setMemberId(Config.userInfor.getUserTokenID());
                item.add(0,mItem);
            }else{
                String message = json.getString("message");
                item = null;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            item = null;
        }
        return item;
    }
}
