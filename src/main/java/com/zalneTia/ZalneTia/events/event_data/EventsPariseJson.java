/*
 * Parses the server's JSON replies for the event, search and award screens and stores the results
 * in static lists and maps that live on other screen classes, such as
 * ChildFragmentConcentration.listConcent, SearchActivity.HotWords and
 * ChildFragmentClosed.ListRecl. Each public Parise method first empties its target list, then
 * reads "code". On "200" it walks the returned rows, turns each into a model object through one of
 * the mapper methods at the end of the class, and appends it. The methods return "200", the
 * server's "message", or null or "" when parsing fails or finds no rows. Several methods keep a
 * list's old contents when Config.IsRefresh is true, so callers set that flag before calling. The
 * instance field EventsPictureList carries state between calls of PariseEventsPictureList.
 */
package com.zalneTia.ZalneTia.events.event_data;

import android.util.Log;

import com.zalneTia.ZalneTia.events.child.ChildFragmentClosed;
import com.zalneTia.ZalneTia.events.child.ChildFragmentConcentration;
import com.zalneTia.ZalneTia.events.child.ChildFragmentReview;
import com.zalneTia.ZalneTia.events.child.ConnectrationEventsInfor;
import com.zalneTia.ZalneTia.events.child.EventsPictureMore;
import com.zalneTia.ZalneTia.events.child.ReviewEventsInfor;
import com.zalneTia.ZalneTia.events.child.SearchActivity;
import com.zalneTia.ZalneTia.events.object.EventsPictureOBJ;
import com.zalneTia.ZalneTia.events.object.ReviewReclOBJ;
import com.zalneTia.ZalneTia.events.object.ServerReturnEventsOBJ;
import com.zalneTia.ZalneTia.home.obj.EventsObject;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.home.obj.PictureTagObject;
import com.zalneTia.ZalneTia.utils.Config;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless apart from EventsPictureList, so every caller that goes through getInstance shares
 * that one buffer.
 */
public class EventsPariseJson {
    /**
     * Holds the single instance created lazily by getInstance; it stays null until the first call.
     */
    private static EventsPariseJson pariseJson;
    private EventsPariseJson() {
    }

    /**
     * Creates the instance on the first call and hands back that same object on every later call.
     * The check has no locking.
     */
    public static EventsPariseJson getInstance() {
        if (pariseJson == null) {
            pariseJson = new EventsPariseJson();
        }
        return pariseJson;
    }

    /**
     * Static, so it holds one listener for the whole process. Setting it through any instance
     * replaces the previous listener.
     */
    public static OnGetEventsReviewPictureDataCodeListener MyGetEventsReviewPictureDataCodeListener;
    public interface OnGetEventsReviewPictureDataCodeListener {
        void onGetCode(ArrayList<EventsPictureOBJ> obj);
    }
    /**
     * Stores the listener in the static field above. Passing null clears it.
     */
    public void setGetEventsReviewPictureDataRequestCodeListener(OnGetEventsReviewPictureDataCodeListener listener) {
        MyGetEventsReviewPictureDataCodeListener = listener;
    }
    //连接中的信息
    public String PariseEventsList(String JsonData) {
        // Starts at null, so a reply that cannot be parsed, or one that lacks "code" or "message",
        // returns null.
        String code = null;
        // With Config.IsRefresh true, the new rows are appended after the ones already in
        // listConcent. Otherwise the list is rebuilt from this reply alone.
        if (!Config.IsRefresh) {
            ChildFragmentConcentration.listConcent.clear();
        }
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            // getString coerces a numeric JSON code to its text, so both 200 and "200" match here.
            // A reply with no "code" key throws, and the catch returns null.
            if (jsonObject.getString("code").equals("200")) {
                JSONObject obj= jsonObject.getJSONObject("result");
                // Requires result.resultList. If either key is missing, the call throws before any
                // row is added.
                JSONArray jsonArray= obj.getJSONArray("resultList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                    EventsObject object = new EventsObject();
                    // getEventObj fills the fresh object in place. A missing key gets a default
                    // value instead of aborting the row.
                    getEventObj( jsonObject2 , object);
                    ChildFragmentConcentration.listConcent.add(object);
                }
                // Set only after every row has been added. An exception inside the loop leaves the
                // earlier rows in the list but returns null.
                code = "200";
            } else {
                code = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }

    //热词
    public String PariseHotWords(String JsonData) {
        // Replaces the hot-word list on every call, whatever Config.IsRefresh says. The list is
        // emptied before the reply is checked, so a failed reply leaves it empty.
        String code = null;
        if (SearchActivity.HotWords.size()!=0) {
            SearchActivity.HotWords.clear();
        }
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            if (jsonObject.getString("code").equals("200")) {
                JSONObject obj= jsonObject.getJSONObject("result");
                JSONArray jsonArray= obj.getJSONArray("resultList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                    // Each row must carry "fdSearchterm". A row without it throws, which ends the
                    // loop and makes the method return null with only the earlier words kept.
                    String words = jsonObject2.getString("fdSearchterm");
                    SearchActivity.HotWords.add(words);
                }
                code = "200";
            } else {
                code = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }
    //保存热词
    public String PariseSaveWords(String JsonData) {
        // Only "code" and "message" are read here; no rows are parsed. SearchActivity.HotWords is
        // emptied before parsing on every call, so after this method returns that list is empty
        // whatever the reply says.
        String code = null;
        if (SearchActivity.HotWords.size()!=0) {
            SearchActivity.HotWords.clear();
        }
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            if (jsonObject.getString("code").equals("200")) {
                code = "200";
            } else {
                code = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }


    /**
     * Working buffer filled by PariseEventsPictureList. After each successful call it is replaced
     * with a new list, so the list handed to ReviewReclOBJ is no longer reached through this
     * field.
     */
    ArrayList<EventsPictureOBJ> EventsPictureList = new ArrayList<>();
    //赛事画面主页面返回信息
    public String PariseEventsReturn(String JsonData,int WhatList) {
        // Stays null when the reply cannot be parsed or lacks a required key such as "pageBean".
        String code=null;
        // Logs the whole raw reply under the same tag and label that PariseEventsRecommend uses.
        Log.d("8556223","PariseEventsRecommend: ---------------------"+JsonData);
        // The chosen list is emptied here before parsing unless Config.IsRefresh is true.
        // WhatList 0 targets ShortListEvents and 1 targets AwardListEvents. Any other value parses
        // the rows but stores none.
        if (WhatList==0) {
            if (!Config.IsRefresh && ReviewEventsInfor.ShortListEvents.size()!=0) {
                ReviewEventsInfor.ShortListEvents.clear();
            }
        } else if (WhatList == 1) {
            if (!Config.IsRefresh && ReviewEventsInfor.AwardListEvents.size()!=0) {
                ReviewEventsInfor.AwardListEvents.clear();
            }
        }
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            if (jsonObject.getString("code").equals("200")) {
                JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                JSONArray jsonArray = jsonObject1.getJSONArray("resultList");
                // Paging data sits in result.pageBean. Without it, getJSONObject throws before any
                // row is stored, and the method returns null.
                JSONObject pageOBJ = jsonObject1.getJSONObject("pageBean");
                if (WhatList == 0) {
                    if (!Config.IsRefresh && ReviewEventsInfor.ShortListEvents.size() != 0) {
                        ReviewEventsInfor.ShortListEvents.clear();
                    }
                    // totalPage and totalRecord are single static fields shared by both lists, so
                    // the last call wins. For example, a WhatList 1 call overwrites the counts set
                    // by an earlier WhatList 0 call.
                    ReviewEventsInfor.totalPage = pageOBJ.getInt("totalPage");
                    ReviewEventsInfor.totalRecord = pageOBJ.getInt("totalRecord");
                } else if (WhatList == 1) {
                    if (!Config.IsRefresh && ReviewEventsInfor.AwardListEvents.size() != 0) {
                        ReviewEventsInfor.AwardListEvents.clear();
                    }
                    ReviewEventsInfor.totalPage = pageOBJ.getInt("totalPage");
                    ReviewEventsInfor.totalRecord = pageOBJ.getInt("totalRecord");
                }

                // An empty resultList still ends with code "200" here, unlike
                // PariseEventsList(String, boolean), which returns "" in that case.
                if (jsonArray.length() <= 0) {
                } else {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        // WhatList is passed on because getEventsObj reads a different friend key
                        // for list 0 than for the others.
                        ServerReturnEventsOBJ EventsObj = getEventsObj((obj), WhatList);
                        if (WhatList == 0) {
                            ReviewEventsInfor.ShortListEvents.add(EventsObj);
                        } else if (WhatList == 1) {
                            ReviewEventsInfor.AwardListEvents.add(EventsObj);
                        }
                    }
                }
                code = "200";
            } else {
                code = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }

    //获取服务器给定的赛事图片 case 1、2、3  Page页面信息    如: Connectration
    public String PariseEventsRecommend(String JsonData,int what,String Page) {
        // Page must be non-null, because Page.equals is called on it. A Page value other than the
        // two handled ones parses the reply but stores no images.
        String code=null;
        Log.d("8556223","PariseEventsRecommend: ---------------------"+JsonData);
        if (Page.equals("Connectration")) {
            // The three Connectration lists are cleared on every call, whatever Config.IsRefresh
            // says. Only the EventsPictureMore branch below checks that flag.
            if (what==1) {
                if (ConnectrationEventsInfor.NewestList.size()!=0) {
                    ConnectrationEventsInfor.NewestList.clear();
                }
            } else if (what == 2) {
                if (ConnectrationEventsInfor.ExpertRecommendList.size()!=0) {
                    ConnectrationEventsInfor.ExpertRecommendList.clear();
                }
            } else if (what == 3) {
                if (ConnectrationEventsInfor.PopularProductionList.size()!=0) {
                    ConnectrationEventsInfor.PopularProductionList.clear();
                }
            }
        } else if (Page.equals("EventsPictureMore")) {
            if (!Config.IsRefresh && EventsPictureMore.images.size()!=0) {
                EventsPictureMore.images.clear();
            }
        }
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            if (jsonObject.getString("code").equals("200")) {
                // Here "result" is an array, not an object holding resultList as in the other
                // methods.
                JSONArray jsonArray =  jsonObject.getJSONArray("result");
                // Element 0 holds the paging data. An empty array makes getJSONObject(0) throw,
                // which returns null after the target list has already been cleared.
                JSONObject ResultPort = jsonArray.getJSONObject(0);

                // The counts arrive as strings and are parsed, so "3" becomes 3. A non-numeric
                // value throws NumberFormatException, which the JSONException catch does not
                // handle, so it reaches the caller. These fields on EventsPictureMore are written
                // even when Page is "Connectration".
                EventsPictureMore.totalPage = Integer.parseInt(ResultPort.getString("totalPage"));
                EventsPictureMore.totalRecord = Integer.parseInt(ResultPort.getString("totalRecord"));

                // Starts at 1 to skip the paging object. An array of 4 elements yields 3 images.
                for (int i=1;i<jsonArray.length();i++) {
                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                    // Uses the single-argument getImage, which builds a new ImageFile and its tag
                    // list from "listdoc".
                    ImageFile file = getImage(jsonObject2);
                    if (Page.equals("Connectration")) {
                        if (what==1) {
                            ConnectrationEventsInfor.NewestList.add(file);
                        } else if (what == 2) {
                            ConnectrationEventsInfor.ExpertRecommendList.add(file);
                        } else if (what == 3) {
                            ConnectrationEventsInfor.PopularProductionList.add(file);
                        }
                    } else if (Page.equals("EventsPictureMore")) {
                        EventsPictureMore.images.add(file);
                    }
                }
                code = "200";
            } else {
                code = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }

    //Closed和Review--event信息
    public String PariseEventsList(String JsonData,boolean IsClosed) {
        // Returns "200" when rows were added, "" when resultList is empty, the server message for
        // any other code, and null when parsing fails.
        String code=null;
        // IsClosed picks the target: true fills ChildFragmentClosed.EventsList and false fills
        // ChildFragmentReview.EventsList. Either list keeps its old rows when Config.IsRefresh is
        // true.
        if (IsClosed) {
            if (!Config.IsRefresh && ChildFragmentClosed.EventsList.size() != 0) {
                ChildFragmentClosed.EventsList.clear();
            }
        } else {
            if (!Config.IsRefresh && ChildFragmentReview.EventsList.size() != 0) {
                ChildFragmentReview.EventsList.clear();
            }
        }
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            if (jsonObject.getString("code").equals("200")) {
                JSONObject obj= jsonObject.getJSONObject("result");
                JSONArray jsonArray= obj.getJSONArray("resultList");
                if (jsonArray.length() <= 0) {
                    // The empty string lets callers tell "no rows" apart from a filled page. Note
                    // that the target list may already have been cleared above.
                    code = "";
                } else {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        EventsObject object = new EventsObject();
                        getEventObj( jsonObject2 ,object);
                        if (IsClosed) {
                            ChildFragmentClosed.EventsList.add(object);
                            // Logs every name in the list after each add. With 3 rows this writes
                            // 1 + 2 + 3 = 6 log lines.
                            for (int j = 0;j<ChildFragmentClosed.EventsList.size();j++) {
                                Log.d("1232582222222","PariseEventsList: --------------"+ChildFragmentClosed.EventsList.get(j).getContestName());
                            }
                        } else {
                            ChildFragmentReview.EventsList.add(object);
                        }
                    }
                    code = "200";
                }
            } else {
                code = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }


    //获取到event下的详细信息,参赛图片
    public String PariseEventsPictureList(String JsonData, EventsObject eventsObject, boolean IsClosed,String ClassID) {
        // Starts as "" rather than null, so a reply that cannot be parsed returns "" here.
        String code = "";
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            if (jsonObject.getString("code").equals("200")) {
                // The buffer is cleared only on a "200" reply, before this reply's rows are added.
                if (EventsPictureList.size() != 0) {
                    EventsPictureList.clear();
                }
                JSONObject obj = jsonObject.getJSONObject("result");
                JSONArray jsonArray = obj.getJSONArray("resultList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                    EventsPictureOBJ object = new EventsPictureOBJ();
                    // Fills the EventsPictureOBJ in place from the row's keys, with defaults for
                    // missing ones.
                    getImage(object, jsonObject2);
                    EventsPictureList.add(object);
                }
                // eventsObject must be non-null, because its contest name is read. Map.put
                // replaces any earlier entry under the same ClassID, so repeating a class
                // overwrites its section.
                if (IsClosed) {
                    Log.d("1232582222222","PariseEventsPictureList: ---------------------------------------------"+eventsObject.getContestName());
                    ChildFragmentClosed.ListRecl.put(ClassID,new ReviewReclOBJ(eventsObject.getContestName() + "——获奖作品","详情",EventsPictureList));
                } else {
                    ChildFragmentReview.ListRecl.put(ClassID,new ReviewReclOBJ(eventsObject.getContestName() + "——入围作品","详情",EventsPictureList));
                }
                // Gives the field a new list, so the next call's clear() and adds do not act on
                // the list just passed into ReviewReclOBJ through this field.
                EventsPictureList = new ArrayList<>();
                code = "200";
            }  else {
                code=jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }

    //获取奖品项
    public String PariseEventsAwardItem(String JsonData,String page) {
        // page "1" fills ConnectrationEventsInfor.ItemList and "2" fills
        // ReviewEventsInfor.ItemList. "3" or any other value parses the response but stores
        // nothing. Returns "200" on success, the server message on any other code, or null when
        // the JSON cannot be parsed.
        String code = null;
        // page must be non-null. The chosen ItemList is cleared on every call, with no
        // Config.IsRefresh check.
        if (page.equals("1")) {
            if (ConnectrationEventsInfor.ItemList.size()!=0 ) {
                ConnectrationEventsInfor.ItemList.clear();
            }
        } else if (page.equals("2")) {
            if (ReviewEventsInfor.ItemList.size()!=0) {
                ReviewEventsInfor.ItemList.clear();
            }
        } else if (page.equals("3")) {

        }
        try {
            JSONObject object = new JSONObject(JsonData);
            if (object.getString("code").equals("200")) {
                JSONObject obj = object.getJSONObject("result");
                JSONArray array = obj.getJSONArray("resultList");
                if (array.length() <= 0) {

                } else {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object2= array.getJSONObject(i);
                        // Both "awardname" and "contestawardinfo" are required. A row missing
                        // either throws, ends the loop, and makes the method return null, keeping
                        // only the earlier rows.
                        String AwardName = object2.getString("awardname");
                        String ContestAwardInfo = object2.getString("contestawardinfo");
                        // The pipe is escaped because split takes a regex, where a bare "|" means
                        // alternation. For example, "A|B|C" gives three parts, "A|B|" gives two
                        // because trailing empty parts are dropped, and "" gives one empty part.
                        String [] AwardInfor = ContestAwardInfo.split("\\|");

                        if (page.equals("1")) {
                            // Each award adds its name first and then each of its info parts, so
                            // the list is flat. For example, name "Gold" with info "A|B" adds
                            // "Gold", "A", "B".
                            ConnectrationEventsInfor.ItemList.add(AwardName);
                            for (int j=0;j<AwardInfor.length;j++) {
                            ConnectrationEventsInfor.ItemList.add(AwardInfor[j]);
                            }
                        }  else if (page.equals("2")) {
                            ReviewEventsInfor.ItemList.add(AwardName);
                            for (int j=0;j<AwardInfor.length;j++) {
                                ReviewEventsInfor.ItemList.add(AwardInfor[j]);
                            }
                        } else if (page.equals("3")) {

                        }
                    }
                }
                // Reached even when resultList is empty, so an empty reply still returns "200"
                // here.
                code = "200";
            } else {
                code = object.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }

    //搜索
    public String PariseSearchAll(String JsonData) {
        // Returns "200" with rows, "" for an empty resultList, the message for other codes, and
        // null on a parse failure.
        String code=null;

        // Search results are replaced on every call. They are cleared before the reply is checked,
        // so a failed search leaves the list empty.
        if (SearchActivity.SearchImageFileList.size()!=0) {
            SearchActivity.SearchImageFileList.clear();
        }
        try {
            JSONObject object = new JSONObject(JsonData);
            if (object.getString("code").equals("200")) {
                JSONObject obj = object.getJSONObject("result");
                JSONArray array = obj.getJSONArray("resultList");
                if (array.length()<=0) {
                    code = "";
                } else {
                    for (int i=0;i<array.length();i++) {
                        JSONObject jsonObject2 = array.getJSONObject(i);
                        ImageFile object2 = new ImageFile();
                        // A new tag list for each row keeps rows from sharing one list.
                        ArrayList<PictureTagObject> taglist = new ArrayList<>();
                        // The three-argument getImage fills object2 in place and attaches exactly
                        // one tag to it.
                        getImage(object2, jsonObject2,taglist);
                        SearchActivity.SearchImageFileList.add(object2);
                    }
                    code = "200";
                }
            }  else {
                code=object.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }


    /**
     * Copies contest fields from a row into the caller's object. A missing key gets "" or "0",
     * depending on the field. If a getString call throws, the fields after it stay unset, but the
     * caller still adds the object.
     */
    private void getEventObj( JSONObject jsonObject2 ,EventsObject object){
        try {
            if(jsonObject2.has("id")){
                object.setID(jsonObject2.getString("id"));
            }else{
                object.setID("");
            }
            if(jsonObject2.has("contesttypeid")){
                // getString returns the text form of numeric JSON values, so numeric ids are
                // stored as strings.
                object.setContestTypeId(jsonObject2.getString("contesttypeid"));
            }else{
                object.setContestTypeId("");
            }
            if(jsonObject2.has("contestname")){
                object.setContestName(jsonObject2.getString("contestname"));
            }else{
                // A missing name becomes "0", not "" as for the id. The closed-list logging in
                // PariseEventsList prints this value.
                object.setContestName("0");
            }
            if(jsonObject2.has("contestinfo")){
                object.setContestInfo(jsonObject2.getString("contestinfo"));
            }else{
                object.setContestInfo("0");
            }
            if(jsonObject2.has("conteststarttime")){
                object.setContestStartTime(jsonObject2.getString("conteststarttime"));
            }else{
                object.setContestStartTime("");
            }
            if(jsonObject2.has("contestendtime")){
                object.setContestEndTime(jsonObject2.getString("contestendtime"));
            }else{
                object.setContestEndTime("0");
            }
            if(jsonObject2.has("contestthemeid")){
                object.setContestThemeId(jsonObject2.getString("contestthemeid"));
            }else{
                object.setContestThemeId("0");
            }
            if(jsonObject2.has("ispublichome")){
                object.setIsPublicHome(jsonObject2.getString("ispublichome"));
            }else{
                object.setIsPublicHome("");
            }
            if(jsonObject2.has("isrelease")){
                object.setIsRelease(jsonObject2.getString("isrelease"));
            }else{
                object.setIsRelease("");
            }
            if(jsonObject2.has("isaudit")){
                object.setIsAudit(jsonObject2.getString("isaudit"));
            }else{
                object.setIsAudit("");
            }
            if(jsonObject2.has("conteststatus")){
                object.setContestStatus(jsonObject2.getString("conteststatus"));
            }else{
                // A missing status defaults to "0", as do contestinfo, contestendtime,
                // contestthemeid and contestawardinfo above.
                object.setContestStatus("0");
            }
            if(jsonObject2.has("contestawardinfo")){
                object.setContestAwardInfo(jsonObject2.getString("contestawardinfo"));
            }else{
                object.setContestAwardInfo("0");
            }
            if(jsonObject2.has("contestminimg")){
                object.setContestMinImg(jsonObject2.getString("contestminimg"));
            }else{
                object.setContestMinImg("");
            }
            if(jsonObject2.has("contestmaximg")){
                object.setContestMaxImg(jsonObject2.getString("contestmaximg"));
            }else{
                object.setContestMaxImg("");
            }
            if(jsonObject2.has("isdouble")){
                object.setIsDouble(jsonObject2.getString("isdouble"));
            }else{
                object.setIsDouble("");
            }
            if(jsonObject2.has("goodscore")){
                object.setGoodScore(jsonObject2.getString("goodscore"));
            }else{
                object.setGoodScore("");
            }
            if(jsonObject2.has("expertsgoodscore")){
                object.setExpertsGoodScore(jsonObject2.getString("expertsgoodscore"));
            }else{
                object.setExpertsGoodScore("");
            }
            // "name" is stored separately from "contestname", so a row can carry both.
            if(jsonObject2.has("name")){
                object.setName(jsonObject2.getString("name"));
            }else{
                object.setName("");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps an entry row onto an EventsPictureOBJ in place. Count-like fields default to "0" and
     * the other fields to "". An exception partway leaves the later fields unset.
     */
    public void getImage(EventsPictureOBJ object2,JSONObject jsonObject2){
        try {
            if(jsonObject2.has("themename")){
                object2.setThemeName(jsonObject2.getString("themename"));
            }else{
                object2.setThemeName("");
            }

            // The uploader's "usersname" goes into AutherName.
            if(jsonObject2.has("usersname")){
                object2.setAutherName(jsonObject2.getString("usersname"));
            }else{
                object2.setAutherName("");
            }

            if(jsonObject2.has("contesttheme_id")){
                object2.setContestThemeId(jsonObject2.getString("contesttheme_id"));
            }else{
                object2.setContestThemeId("");
            }

            if(jsonObject2.has("award_name")){
                object2.setAwardName(jsonObject2.getString("award_name"));
            }else{
                object2.setAwardName("");
            }

            if(jsonObject2.has("doc_fdId")){
                object2.setDocFdId(jsonObject2.getString("doc_fdId"));
            }else{
                object2.setDocFdId("");
            }

            if(jsonObject2.has("edit_time")){
                object2.setEditTime(jsonObject2.getString("edit_time"));
            }else{
                object2.setEditTime("");
            }

            if(jsonObject2.has("is_shortlisted")){
                object2.setIsShortListed(jsonObject2.getString("is_shortlisted"));
            }else{
                object2.setIsShortListed("");
            }

            if(jsonObject2.has("contest_name")){
                object2.setContestName(jsonObject2.getString("contest_name"));
            }else{
                object2.setContestName("");
            }

            if(jsonObject2.has("filegoodcount")){
                // "filegoodcount" is stored through setFilePariseCount, defaulting to "0" when
                // absent.
                object2.setFilePariseCount(jsonObject2.getString("filegoodcount"));
            }else{
                object2.setFilePariseCount("0");
            }

            if(jsonObject2.has("edit_user")){
                object2.setEditUser(jsonObject2.getString("edit_user"));
            }else{
                object2.setEditUser("");
            }

            if(jsonObject2.has("is_get_award")){
                object2.setIsGetAward(jsonObject2.getString("is_get_award"));
            }else{
                object2.setIsGetAward("");
            }

            if(jsonObject2.has("contest_fdId")){
                object2.setContestFdId(jsonObject2.getString("contest_fdId"));
            }else{
                object2.setContestFdId("");
            }

            if(jsonObject2.has("audit_status")){
                object2.setAuditStatus(jsonObject2.getString("audit_status"));
            }else{
                object2.setAuditStatus("");
            }

            if(jsonObject2.has("doctitle")){
                object2.setDocTitle(jsonObject2.getString("doctitle"));
            }else{
                object2.setDocTitle("");
            }
            if(jsonObject2.has("award_fdId")){
                object2.setAwardFdId(jsonObject2.getString("award_fdId"));
            }else{
                object2.setAwardFdId("");
            }

            if(jsonObject2.has("filepath")){
                object2.setFilePath(jsonObject2.getString("filepath"));
            }else{
                object2.setFilePath("");
            }

            if(jsonObject2.has("id")){
                // The row's "id" becomes FileID, the key callers use for the picture itself.
                object2.setFileID(jsonObject2.getString("id"));
            }else{
                object2.setFileID("");
            }

            if(jsonObject2.has("filecommentscount")){
                object2.setFileCommentsCount(jsonObject2.getString("filecommentscount"));
            }else{
                object2.setFileCommentsCount("0");
            }

            if(jsonObject2.has("levelname")){
                object2.setLevelName(jsonObject2.getString("levelname"));
            }else{
                // Defaults to "0" here, whereas the ImageFile mappers default their level to "1".
                object2.setLevelName("0");
            }

            if(jsonObject2.has("memberid")){
                object2.setMemberId(jsonObject2.getString("memberid"));
            }else{
                object2.setMemberId("");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills imageFile in place from a search row and ends by attaching a tag list that holds one
     * tag.
     */
    public void getImage(ImageFile imageFile, JSONObject jsonObject2, ArrayList<PictureTagObject> taglist){
        // Reassigning the parameter only changes the local reference. The caller's list is left as
        // it was, and the tag is added to the new list, which setList then receives.
        // PariseSearchAll passes an empty list, so this branch is not taken there.
        if(taglist.size()!=0){

            taglist = new ArrayList<>();
        }

        try {
            if (jsonObject2.has("id")) {
                imageFile.setId(jsonObject2.getString("id"));
            } else {
                imageFile.setId("");
            }

            if (jsonObject2.has("fid")) {
                imageFile.setFatherViewID(jsonObject2.getString("fid"));
            } else {
                imageFile.setFatherViewID("");
            }
            if (jsonObject2.has("filetype")) {
                imageFile.setFileType(jsonObject2.getString("filetype"));
            } else {
                imageFile.setFileType("");
            }

            if (jsonObject2.has("filetypeid")) {
                imageFile.setFileTypeId(jsonObject2.getString("filetypeid"));
            } else {
                imageFile.setFileTypeId("");
            }

            if (jsonObject2.has("headimg")) {
                imageFile.setHeadimg(jsonObject2.getString("headimg"));
            } else {
                imageFile.setHeadimg("");
            }


            if (jsonObject2.has("usersname")) {
                imageFile.setAutherName(jsonObject2.getString("usersname"));
            } else {
                imageFile.setAutherName("");
            }

            // Both a missing "levelid" and an empty one end as level "1". For example,
            // {"levelid":""} is first stored as "" and then overwritten with "1".
            if (jsonObject2.has("levelid")) {
                imageFile.setLevelName(jsonObject2.getString("levelid"));
                if(jsonObject2.getString("levelid").equals("")){

                    imageFile.setLevelName("1");
                }
            } else {

                imageFile.setLevelName("1");

            }

            if (jsonObject2.has("memberid")) {
                imageFile.setMemberID(jsonObject2.getString("memberid"));
            } else {
                imageFile.setMemberID("");
            }
            if (jsonObject2.has("isdouble")) {
                imageFile.setIsDouble(jsonObject2.getString("isdouble"));
            } else {
                imageFile.setIsDouble("");
            }

            if (jsonObject2.has("phonethumbnailpathimg")) {
                imageFile.setPhonethumbnailpathimg(jsonObject2.getString("phonethumbnailpathimg"));
                if(jsonObject2.getString("phonethumbnailpathimg").equals("")){

                    imageFile.setPhonethumbnailpathimg("");
                }
            } else {

                imageFile.setPhonethumbnailpathimg("");

            }

            if (jsonObject2.has("filedescribe")) {
                imageFile.setFileDescribe(jsonObject2.getString("filedescribe"));
            } else {
                imageFile.setFileDescribe("");
            }

            if(jsonObject2.has("storageformat")){
                imageFile.setStorageformat(jsonObject2.getString("storageformat"));
            }else{
                imageFile.setStorageformat("");
            }

            if (jsonObject2.has("filescore")) {
                imageFile.setFileScore(jsonObject2.getString("filescore"));
            } else {
                imageFile.setFileScore("");
            }
            // Empty or missing values become "0", so later numeric use of the participation flag
            // sees a digit, never "".
            if (jsonObject2.has("isparticipating")) {
                imageFile.setIsParticiPating(jsonObject2.getString("isparticipating"));
                if(jsonObject2.getString("isparticipating").equals("")){
                    imageFile.setIsParticiPating("0");
                }
            } else {
                imageFile.setIsParticiPating("0");
            }
            // "filepaycount" is stored as the reward count, and "" or absence becomes "0".
            if (jsonObject2.has("filepaycount")) {
                imageFile.setFileRewardCount(jsonObject2.getString("filepaycount"));
                if(jsonObject2.getString("filepaycount").equals("")){
                    imageFile.setFileRewardCount("0");
                }
            } else {
                imageFile.setFileRewardCount("0");
            }

            if (jsonObject2.has("devicenumber")) {
                imageFile.setDeviceNumber(jsonObject2.getString("devicenumber"));
            } else {
                imageFile.setDeviceNumber("");
            }

            if (jsonObject2.has("filepath")) {
                imageFile.setFilePath(jsonObject2.getString("filepath"));
            } else {
                imageFile.setFilePath("");
            }
            if (jsonObject2.has("ispublic")) {
                imageFile.setIsPublic(jsonObject2.getString("ispublic"));
            } else {
                imageFile.setIsPublic("");
            }
            if (jsonObject2.has("photoalbumid")) {
                imageFile.setPhotoAlbumId(jsonObject2.getString("photoalbumid"));
            } else {
                imageFile.setPhotoAlbumId("");
            }

            // "actityforwarcount" is read with this exact spelling, defaulting to "0".
            if(jsonObject2.has("actityforwarcount")){
                imageFile.setFileReprintCount(jsonObject2.getString("actityforwarcount"));
            }else{
                imageFile.setFileReprintCount("0");
            }

            if (jsonObject2.has("docstatus")) {
                imageFile.setDocStatus(jsonObject2.getString("docstatus"));
            } else {

                imageFile.setDocStatus("0");
            }
            if (jsonObject2.has("uploadtime")) {
                imageFile.setUploadtime(jsonObject2.getString("uploadtime"));
            } else {
                imageFile.setUploadtime("");
            }
            if (jsonObject2.has("filegoodcount")) {

                imageFile.setFilePraiseCount(jsonObject2.getString("filegoodcount"));
                if(jsonObject2.getString("filegoodcount").equals("")){

                    imageFile.setFilePraiseCount("0");
                }

            } else {
                imageFile.setFilePraiseCount("0");
            }


            // This mapper reads "type_name". The single-argument getImage reads "typeName"
            // instead.
            if (jsonObject2.has("type_name")) {
                imageFile.setFileTypeName(jsonObject2.getString("type_name"));
            } else {
                imageFile.setFileTypeName("");
            }
            if (jsonObject2.has("doctitle")) {
                imageFile.setFileTitle(jsonObject2.getString("doctitle"));
            } else {
                imageFile.setFileTitle("");
            }
            if (jsonObject2.has("fileviewcount")) {
                imageFile.setFileBrowseCount(jsonObject2.getString("fileviewcount"));
            } else {
                imageFile.setFileBrowseCount("0");
            }
            if (jsonObject2.has("shootingtime")) {
                imageFile.setFileShootingTime(jsonObject2.getString("shootingtime"));
            } else {
                imageFile.setFileShootingTime("");
            }
            if (jsonObject2.has("isdelete")) {
                imageFile.setIsDelete(jsonObject2.getString("isdelete"));
            } else {
                imageFile.setIsDelete("");
            }
            if (jsonObject2.has("filekeepcount")) {
                imageFile.setFileCollectionCount(jsonObject2.getString("filekeepcount"));
            } else {
                imageFile.setFileCollectionCount("0");
            }

            if (jsonObject2.has("isboutique")) {
                imageFile.setIsCompetitivePicture(jsonObject2.getString("isboutique"));
            } else {
                imageFile.setIsCompetitivePicture("0");
            }
            if (jsonObject2.has("filecommentscount")) {
                imageFile.setFileCommentsCount(jsonObject2.getString("filecommentscount"));
            } else {
                imageFile.setFileCommentsCount("0");
            }

            // Width, height and length all turn an empty or missing value into "0". The key
            // "iwidht" is read with this exact spelling.
            if (jsonObject2.has("iwidht")) {
                imageFile.setFileWidht(jsonObject2.getString("iwidht"));
                if(jsonObject2.getString("iwidht").equals("")){
                    imageFile.setFileWidht("0");
                }
            } else {
                imageFile.setFileWidht("0");

            }

            if (jsonObject2.has("iheight")) {
                imageFile.setFileHeight(jsonObject2.getString("iheight"));
                if(jsonObject2.getString("iheight").equals("")){
                    imageFile.setFileHeight("0");
                }
            } else {
                imageFile.setFileHeight("0");

            }
            if (jsonObject2.has("filelength")) {
                imageFile.setFileLenth(jsonObject2.getString("filelength"));
                if(jsonObject2.getString("filelength").equals("")){
                    imageFile.setFileLenth("0");
                }
            } else {
                imageFile.setFileLenth("0");

            }
            // Every parsed file starts unselected, with its selection marker hidden.
            imageFile.setSelect(false);
            imageFile.setShowSelect(false);

            // The key is "Labelname" with a capital L. A row always gets exactly one tag: the
            // label text when present, otherwise a tag with four empty strings.
            if (jsonObject2.has("Labelname")) {
                taglist.add(new PictureTagObject(jsonObject2.getString("Labelname"),"","",""));

            } else {
                taglist.add(new PictureTagObject("","","",""));
            }
            imageFile.setList(taglist);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and returns a new ImageFile from a row, never null. If a getString call throws, the
     * object comes back with only the fields set before the failure.
     */
    public ImageFile getImage(JSONObject object) {
        ImageFile imageFile = new ImageFile();
        ArrayList<PictureTagObject> taglist = new ArrayList<>();
        try {
            if (object.has("id")) {
                imageFile.setId(object.getString("id"));
            } else {
                imageFile.setId("");
            }
            if (object.has("fid")) {
                imageFile.setFatherViewID(object.getString("fid"));
            } else {
                imageFile.setFatherViewID("");
            }

            if (object.has("filetype")) {
                imageFile.setFileType(object.getString("filetype"));
            } else {
                imageFile.setFileType("");
            }

            if (object.has("filetypeid")) {
                imageFile.setFileTypeId(object.getString("filetypeid"));
            } else {
                imageFile.setFileTypeId("");
            }

            if (object.has("headimg")) {
                imageFile.setHeadimg(object.getString("headimg"));
            } else {
                imageFile.setHeadimg("");
            }

            // "photoalbumname" is read only by this mapper, not by the three-argument one.
            if (object.has("photoalbumname")) {
                imageFile.setPhotoalbumname(object.getString("photoalbumname"));
            } else {
                imageFile.setPhotoalbumname("");
            }

            // "memberiddz" is copied into IsPrise as given. Its absence is marked "-1", which
            // keeps it distinct from any value the server sends.
            if (object.has("memberiddz")) {
                imageFile.setIsPrise(object.getString("memberiddz"));
                Log.d("night_2017", "getImage: -------------------------++++"+object.getString("memberiddz"));
            } else {

                imageFile.setIsPrise("-1");
            }

            // "memberidsc" feeds IsCollection the same way, with "-1" when the key is absent.
            if (object.has("memberidsc")) {
                imageFile.setIsCollection(object.getString("memberidsc"));
                Log.d("night_2017", "getImage: -------------------------+++"+object.getString("memberidsc"));
            } else {

                imageFile.setIsCollection("-1");
            }

            if (object.has("usersname")) {
                imageFile.setAutherName(object.getString("usersname"));
            } else {
                imageFile.setAutherName("");
            }

            if (object.has("levelid")) {
                imageFile.setLevelName(object.getString("levelid"));
                if(object.getString("levelid").equals("")){

                    imageFile.setLevelName("1");
                }
            } else {

                imageFile.setLevelName("1");

            }

            if (object.has("memberid")) {
                imageFile.setMemberID(object.getString("memberid"));
            } else {
                imageFile.setMemberID("");
            }
            if (object.has("isdouble")) {
                imageFile.setIsDouble(object.getString("isdouble"));
            } else {
                imageFile.setIsDouble("");
            }
            if (object.has("filedescribe")) {
                imageFile.setFileDescribe(object.getString("filedescribe"));
            } else {
                imageFile.setFileDescribe("");
            }

            if(object.has("storageformat")){
                imageFile.setStorageformat(object.getString("storageformat"));
            }else{
                imageFile.setStorageformat("");
            }

            if (object.has("filescore")) {
                imageFile.setFileScore(object.getString("filescore"));
            } else {
                imageFile.setFileScore("");
            }
            if (object.has("isparticipating")) {
                imageFile.setIsParticiPating(object.getString("isparticipating"));
                if(object.getString("isparticipating").equals("")){
                    imageFile.setIsParticiPating("0");
                }
            } else {
                imageFile.setIsParticiPating("0");
            }
            if (object.has("filepaycount")) {
                imageFile.setFileRewardCount(object.getString("filepaycount"));
                if(object.getString("filepaycount").equals("")){
                    imageFile.setFileRewardCount("0");
                }
            } else {
                imageFile.setFileRewardCount("0");
            }

            if (object.has("devicenumber")) {
                imageFile.setDeviceNumber(object.getString("devicenumber"));
            } else {
                imageFile.setDeviceNumber("");
            }

            if (object.has("filepath")) {
                imageFile.setFilePath(object.getString("filepath"));
            } else {
                imageFile.setFilePath("");
            }
            if (object.has("ispublic")) {
                imageFile.setIsPublic(object.getString("ispublic"));
            } else {
                imageFile.setIsPublic("");
            }
            if (object.has("photoalbumid")) {
                imageFile.setPhotoAlbumId(object.getString("photoalbumid"));
            } else {
                imageFile.setPhotoAlbumId("");
            }

            if(object.has("actityforwarcount")){
                imageFile.setFileReprintCount(object.getString("actityforwarcount"));
            }else{
                imageFile.setFileReprintCount("0");
            }

            if (object.has("docstatus")) {
                imageFile.setDocStatus(object.getString("docstatus"));
            } else {

                imageFile.setDocStatus("0");
            }
            if (object.has("uploadtime")) {
                imageFile.setUploadtime(object.getString("uploadtime"));
            } else {
                imageFile.setUploadtime("");
            }

            if (object.has("phonethumbnailpathimg")) {
                imageFile.setPhonethumbnailpathimg(object.getString("phonethumbnailpathimg"));
                if(object.getString("phonethumbnailpathimg").equals("")){

                    // This only rewrites an empty thumbnail path to "" again, so the stored value
                    // matches what was read.
                    imageFile.setPhonethumbnailpathimg("");
                }
            } else {

                imageFile.setPhonethumbnailpathimg("");
            }


            if (object.has("filegoodcount")) {

                imageFile.setFilePraiseCount(object.getString("filegoodcount"));
                if(object.getString("filegoodcount").equals("")){

                    imageFile.setFilePraiseCount("0");
                }

            } else {
                imageFile.setFilePraiseCount("0");
            }


            // Reads "typeName" in camel case here, unlike the "type_name" key in the search
            // mapper.
            if (object.has("typeName")) {
                imageFile.setFileTypeName(object.getString("typeName"));
            } else {
                imageFile.setFileTypeName("");
            }
            if (object.has("doctitle")) {
                imageFile.setFileTitle(object.getString("doctitle"));
            } else {
                imageFile.setFileTitle("");
            }
            if (object.has("fileviewcount")) {
                imageFile.setFileBrowseCount(object.getString("fileviewcount"));
            } else {
                imageFile.setFileBrowseCount("0");
            }
            if (object.has("shootingtime")) {
                imageFile.setFileShootingTime(object.getString("shootingtime"));
            } else {
                imageFile.setFileShootingTime("");
            }
            if (object.has("isdelete")) {
                imageFile.setIsDelete(object.getString("isdelete"));
            } else {
                imageFile.setIsDelete("");
            }
            if (object.has("filekeepcount")) {
                imageFile.setFileCollectionCount(object.getString("filekeepcount"));
            } else {
                imageFile.setFileCollectionCount("0");
            }

            if (object.has("isboutique")) {
                imageFile.setIsCompetitivePicture(object.getString("isboutique"));
            } else {
                imageFile.setIsCompetitivePicture("0");
            }
            if (object.has("filecommentscount")) {
                imageFile.setFileCommentsCount(object.getString("filecommentscount"));
            } else {
                imageFile.setFileCommentsCount("0");
            }

            if (object.has("iwidht")) {
                imageFile.setFileWidht(object.getString("iwidht"));
                if(object.getString("iwidht").equals("")){
                    imageFile.setFileWidht("0");
                }
            } else {
                imageFile.setFileWidht("0");

            }

            if (object.has("iheight")) {
                imageFile.setFileHeight(object.getString("iheight"));
                if(object.getString("iheight").equals("")){
                    imageFile.setFileHeight("0");
                }
            } else {
                imageFile.setFileHeight("0");

            }
            if (object.has("filelength")) {
                imageFile.setFileLenth(object.getString("filelength"));
                if(object.getString("filelength").equals("")){
                    imageFile.setFileLenth("0");
                }
            } else {
                imageFile.setFileLenth("0");
            }
            imageFile.setSelect(false);
            imageFile.setShowSelect(false);

            // Tags come from the "listdoc" array. When it is absent or empty, the file gets an
            // empty tag list.
            if (object.has("listdoc")) {
                JSONArray array2 = object.getJSONArray("listdoc");

                if (array2.length() == 0) {

                    imageFile.setList(taglist);
                } else {
                    for (int j = 0; j < array2.length(); j++) {

                        JSONObject js = array2.getJSONObject(j);
                        // Each tag element needs "name", "labelid", "docid" and "id". If any is
                        // missing, getString throws, and setList below is skipped, so none of this
                        // row's tags are attached.
                        taglist.add(new PictureTagObject(js.getString("name"), js.getString("labelid"), js.getString("docid"), js.getString("id")));
                        Log.d("singletag", "getImage: ------------------------"+js.getString("name")+"--------------------------------"+object.getString("id"));
                    }
                    // Set after the loop, so the file receives every tag from listdoc in array
                    // order.
                    imageFile.setList(taglist);
                }
            } else {

                imageFile.setList(taglist);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return imageFile;
    }


    /**
     * Maps a row onto a new ServerReturnEventsOBJ for the short or award list. Counts default to
     * "0" and other fields to "". The object is returned even when a getString call throws partway
     * through.
     */
    public ServerReturnEventsOBJ getEventsObj(JSONObject js,int WhatList) {
        ServerReturnEventsOBJ OBJ = new ServerReturnEventsOBJ();
        try {
            if (js.has("themename")) {
                OBJ.setThemename(js.getString("themename"));
            } else {
                OBJ.setThemename("");
            }

            if (js.has("usersname")) {
                OBJ.setUsersname(js.getString("usersname"));
            } else {
                OBJ.setUsersname("");
            }

            if (js.has("contesttheme_id")) {
                OBJ.setContesttheme_id(js.getString("contesttheme_id"));
            } else {
                OBJ.setContesttheme_id("");
            }

            if (js.has("doc_fdId")) {
                OBJ.setDoc_fdId(js.getString("doc_fdId"));
            } else {
                OBJ.setDoc_fdId("");
            }

            if (js.has("headimg")) {
                OBJ.setHeadimg(js.getString("headimg"));
            } else {
                OBJ.setHeadimg("");
            }

            if (js.has("is_shortlisted")) {
                OBJ.setIs_shortlisted(js.getString("is_shortlisted"));
            } else {
                OBJ.setIs_shortlisted("");
            }

            if (js.has("filedescribe")) {
                OBJ.setFiledescribe(js.getString("filedescribe"));
            } else {
                OBJ.setFiledescribe("");
            }

            if (js.has("contest_name")) {
                OBJ.setContest_name(js.getString("contest_name"));
            } else {
                OBJ.setContest_name("");
            }

            if (js.has("contest_fdId")) {
                OBJ.setContest_fdId(js.getString("contest_fdId"));
            } else {
                OBJ.setContest_fdId("");
            }

            if (js.has("audit_status")) {
                OBJ.setAudit_status(js.getString("audit_status"));
            } else {
                OBJ.setAudit_status("");
            }

            if (js.has("award_fdId")) {
                OBJ.setAward_fdId(js.getString("award_fdId"));
            } else {
                OBJ.setAward_fdId("");
            }

            if (js.has("filepath")) {
                OBJ.setFilepath(js.getString("filepath"));
            } else {
                OBJ.setFilepath("");
            }

            if (js.has("id")) {
                OBJ.setId(js.getString("id"));
            } else {
                OBJ.setId("");
            }
            if (js.has("levelname")) {
                OBJ.setLevelname(js.getString("levelname"));
            } else {
                OBJ.setLevelname("");
            }
            if (js.has("award_name")) {
                OBJ.setAward_name(js.getString("award_name"));
            } else {
                OBJ.setAward_name("");
            }
            // List 0 takes the friend flag from "rw_isfriendto". Any other WhatList value, not
            // just 1, reads "isfriendto".
            if (WhatList == 0) {
                if (js.has("rw_isfriendto")) {
                    OBJ.setIsfriendto(js.getString("rw_isfriendto"));
                } else {
                    OBJ.setIsfriendto("");
                }
            } else {
                if (js.has("isfriendto")) {
                    OBJ.setIsfriendto(js.getString("isfriendto"));
                } else {
                    OBJ.setIsfriendto("");
                }
            }
            if (js.has("edit_time")) {
                OBJ.setEdit_time(js.getString("edit_time"));
            } else {
                OBJ.setEdit_time("");
            }

            if (js.has("filegoodcount")) {
                OBJ.setFilegoodcount(js.getString("filegoodcount"));
            } else {
                OBJ.setFilegoodcount("0");
            }

            if (js.has("edit_user")) {
                OBJ.setEdit_user(js.getString("edit_user"));
            } else {
                OBJ.setEdit_user("");
            }

            if (js.has("is_get_award")) {
                OBJ.setIs_get_award(js.getString("is_get_award"));
            } else {
                OBJ.setIs_get_award("");
            }

            // "label" is kept as one string here, while the ImageFile mappers build
            // PictureTagObject lists.
            if (js.has("label")) {
                OBJ.setLabel(js.getString("label"));
            } else {
                OBJ.setLabel("");
            }

            if (js.has("doctitle")) {
                OBJ.setDoctitle(js.getString("doctitle"));
            } else {
                OBJ.setDoctitle("");
            }

            if (js.has("contesttypeid")) {
                OBJ.setContesttypeid(js.getString("contesttypeid"));
            } else {
                OBJ.setContesttypeid("");
            }

            // Missing height and width default to "" here, not "0" as in the ImageFile mappers, so
            // callers that parse them as numbers must handle "".
            if (js.has("iheight")) {
                OBJ.setIheight(js.getString("iheight"));
            } else {
                OBJ.setIheight("");
            }

            if (js.has("filecommentscount")) {
                OBJ.setFilecommentscount(js.getString("filecommentscount"));
            } else {
                OBJ.setFilecommentscount("0");
            }

            if (js.has("iwidht")) {
                OBJ.setIwidht(js.getString("iwidht"));
            } else {
                OBJ.setIwidht("");
            }

            if (js.has("memberid")) {
                OBJ.setMemberid(js.getString("memberid"));
            } else {
                OBJ.setMemberid("");
            }

            // Missing pay, view and keep counts default to "0", matching the comment and good
            // counts above.
            if (js.has("filepaycount")) {
                OBJ.setFilepaycount(js.getString("filepaycount"));
            } else {
                OBJ.setFilepaycount("0");
            }
            if (js.has("fileviewcount")) {
                OBJ.setFileviewcount(js.getString("fileviewcount"));
            } else {
                OBJ.setFileviewcount("0");
            }
            if (js.has("filekeepcount")) {
                OBJ.setFilekeepcount(js.getString("filekeepcount"));
            } else {
                OBJ.setFilekeepcount("0");
            }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Always returns the object it built, filled as far as parsing got.
            return OBJ;
    }
}
