/*
 * Parses JSON reply strings from the server into static state held on PictureInformation and
 * VideoDetailsActivity, and returns "200" on success, the server's "message" when "code" is
 * anything else, and "" or null when the text cannot be parsed. Callers reach it through one
 * lazily created instance from getInstance. PariseAwardData copies three award fields from the
 * first entry of "result.resultList". PariseCommentsPictureData first empties the comment list
 * chosen by DataType and then refills it with top-level comments and their one level of replies.
 * PariseDeleteCommentsPictureData only checks the reply code.
 */
package com.zalneTia.ZalneTia.home.picture_data;

import android.util.Log;

import com.zalneTia.ZalneTia.home.child.PictureInformation;
import com.zalneTia.ZalneTia.home.child.VideoDetailsActivity;
import com.zalneTia.ZalneTia.home.obj.CommentsObj;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParisePicJson {
    /**
     * The one shared instance, created by the first getInstance call.
     */
    private static ParisePicJson pariseJson;

    /**
     * Private so that instances come only from getInstance.
     */
    private ParisePicJson() {
        
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ParisePicJson getInstance(){
        if (pariseJson == null){
            pariseJson = new ParisePicJson();
        }
        return pariseJson;
    }

    /**
     * Expects text shaped like {"code":"200","result":{"resultList":[{...}]}} and reads only
     * element 0 of resultList. It returns "200" after filling the fields, "" for an empty list,
     * the "message" value for any other code, and "" when the text is not JSON or a required key
     * is missing.
     */
    public String PariseAwardData(String JsonData){
        String mCode;
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            if(jsonObject.getString("code").equals("200")){
                JSONObject jsobj = jsonObject.getJSONObject("result");
                JSONArray jsa = jsobj.getJSONArray("resultList");
                // With an empty list the three static award fields are not touched, so they keep
                // whatever an earlier call stored.
                if (jsa.length() > 0){
                    JSONObject jsobj_1 = jsa.getJSONObject(0);
                    // Each of the three fields follows the same rule: a missing key and an empty
                    // string both store "", so after a "200" result none of them is left unset by
                    // this call.
                    if(jsobj_1.has("award_name")){
                        if(!jsobj_1.getString("award_name").equals("")){
                            PictureInformation.AwardName = jsobj_1.getString("award_name");
                        }else {
                            PictureInformation.AwardName = "";
                        } 
                    }else {
                        PictureInformation.AwardName = "";
                    }
                    // The "contest_name" key is stored in EnentName, and "themename" below is
                    // stored in EventThemeName.
                    if(jsobj_1.has("contest_name")){
                        if(!jsobj_1.getString("contest_name").equals("")){
                            PictureInformation.EnentName = jsobj_1.getString("contest_name");
                        }else {
                            PictureInformation.EnentName = "";
                        }
                    }else {
                        PictureInformation.EnentName = "";
                    }
                    if(jsobj_1.has("themename")){
                        if(!jsobj_1.getString("themename").equals("")){
                            PictureInformation.EventThemeName = jsobj_1.getString("themename");
                        }else {
                            PictureInformation.EventThemeName = "";
                        }
                    }else {
                        PictureInformation.EventThemeName = "";
                    }
                    mCode = "200";
                }else {
                    mCode = "";
                }
            }else {
                // A non-200 reply without a "message" key throws here and ends in the catch, which
                // returns "".
                mCode = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return mCode;
    }

    /**
     * DataType 0 fills PictureInformation.CommentsList and 1 fills
     * VideoDetailsActivity.CommentsList. Any other value fills nothing but can still return "200".
     * Returns "200", the server "message", or null on a JSONException.
     */
    public String PariseCommentsPictureData(String JsonData,int DataType){
        String mCode;
        if(DataType == 0){
            // The list is cleared before parsing starts. A malformed reply or a non-200 code
            // therefore leaves the chosen list empty instead of holding the previous comments.
            if(PictureInformation.CommentsList.size() > 0){
                PictureInformation.CommentsList.clear();
            }
        }else if(DataType == 1){
            if(VideoDetailsActivity.CommentsList.size() > 0){
                VideoDetailsActivity.CommentsList.clear();
            }
        }
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            if(jsonObject.getString("code").equals("200")){
                JSONArray jsa = jsonObject.getJSONArray("result");
                // The loop starts at index 1, so element 0 of "result" never becomes a comment. A
                // result with 3 elements adds 2 comments (indices 1 and 2). With 0 or 1 elements
                // nothing is added, yet "200" is still returned.
                if(jsa.length() > 1){
                    for (int i = 1; i < jsa.length(); i++){
                        JSONObject jsonObject1 = jsa.getJSONObject(i);
                        CommentsObj comments = new CommentsObj();
                        // For each top-level field, a missing key or empty text gives "". The
                        // exceptions are "comment_time" and "id", which fall back to "0".
                        if(jsonObject1.has("usersname")){
                            if(!jsonObject1.getString("usersname").equals("")){
                                comments.setCommentorsNickName(jsonObject1.getString("usersname"));
                            }else {
                                comments.setCommentorsNickName("");
                            }
                        }else {
                            comments.setCommentorsNickName("");
                        }
                        if(jsonObject1.has("comment_time")){
                            if(!jsonObject1.getString("comment_time").equals("")){
                                comments.setCommentorsTime(jsonObject1.getString("comment_time"));
                            }else {
                                comments.setCommentorsTime("0");
                            }
                        }else {
                            comments.setCommentorsTime("0");
                        }
                        if(jsonObject1.has("headimg")){
                            if(!jsonObject1.getString("headimg").equals("")){
                                comments.setCommentorsAvatalUrl(jsonObject1.getString("headimg"));
                            }else {
                                comments.setCommentorsAvatalUrl("");
                            }
                        }else {
                            comments.setCommentorsAvatalUrl("");
                        }

                        if(jsonObject1.has("comments")){
                            if(!jsonObject1.getString("comments").equals("")){
                                comments.setCommentorsContext(jsonObject1.getString("comments"));
                            }else {
                                comments.setCommentorsContext("");
                            }
                        }else {
                            comments.setCommentorsContext("");
                        }

                        // Top-level "memberid" defaults to "", whereas the reply's "fid_member_id"
                        // below defaults to "0".
                        if(jsonObject1.has("memberid")){
                            if(!jsonObject1.getString("memberid").equals("")){
                                comments.setCommentorsID(jsonObject1.getString("memberid"));
                            }else {
                                comments.setCommentorsID("");
                            }
                        }else {
                            comments.setCommentorsID("");
                        }

                        if(jsonObject1.has("id")){
                            if(!jsonObject1.getString("id").equals("")){
                                comments.setID(jsonObject1.getString("id"));
                            }else {
                                comments.setID("0");
                            }
                        }else {
                            comments.setID("0");
                        }
                        if(jsonObject1.has("fd_c_usersname")){
                            if(!jsonObject1.getString("fd_c_usersname").equals("")){
                                comments.setComments_fc_Name(jsonObject1.getString("fd_c_usersname"));
                            }else {
                                comments.setComments_fc_Name("");
                            }
                        }else {
                            comments.setComments_fc_Name("");
                        }

                        // "listdoc" holds the replies to this comment. Each reply gets its own
                        // empty list, so nesting stops at one level. A missing or empty listdoc
                        // gives the comment a fresh empty list rather than none. A listdoc that is
                        // not an array throws and aborts the whole parse.
                        if(jsonObject1.has("listdoc")){
                            JSONArray jsa1 = jsonObject1.getJSONArray("listdoc");
                            if(jsa1.length() > 0){
                                ArrayList<CommentsObj> comments2 = new ArrayList<>();
                                for (int j = 0; j < jsa1.length(); j++){
                                    JSONObject jsonobject1 = jsa1.getJSONObject(j);

                                    CommentsObj comments1 = new CommentsObj();
                                    // Reply keys use the "fid_" and "fd_" prefixes. Time, id and
                                    // member id fall back to "0", and the other fields fall back
                                    // to "".
                                    if(jsonobject1.has("fid_usersname")){
                                        if(!jsonobject1.getString("fid_usersname").equals("")){
                                            comments1.setCommentorsNickName(jsonobject1.getString("fid_usersname"));
                                        }else {
                                            comments1.setCommentorsNickName("");
                                        }
                                    }else {
                                        comments1.setCommentorsNickName("");
                                    }
                                    if(jsonobject1.has("fd_comment")){
                                        if(!jsonobject1.getString("fd_comment").equals("")){
                                            comments1.setCommentorsContext(jsonobject1.getString("fd_comment"));
                                        }else {
                                            comments1.setCommentorsContext("");
                                        }
                                    }else {
                                        comments1.setCommentorsContext("");
                                    }
                                    if(jsonobject1.has("fid_headimg")){
                                        if(!jsonobject1.getString("fid_headimg").equals("")){
                                            comments1.setCommentorsAvatalUrl(jsonobject1.getString("fid_headimg"));
                                        }else {
                                            comments1.setCommentorsAvatalUrl("");
                                        }
                                    }else {
                                        comments1.setCommentorsAvatalUrl("");
                                    }
                                    if(jsonobject1.has("fd_c_usersname")){
                                        if(!jsonobject1.getString("fd_c_usersname").equals("")){
                                            comments1.setComments_fc_Name(jsonobject1.getString("fd_c_usersname"));
                                        }else {
                                            comments1.setComments_fc_Name("");
                                        }
                                    }else {
                                        comments1.setComments_fc_Name("");
                                    }

                                    if(jsonobject1.has("fd_comment_time")){
                                        if(!jsonobject1.getString("fd_comment_time").equals("")){
                                            comments1.setCommentorsTime(jsonobject1.getString("fd_comment_time"));
                                        }else {
                                            comments1.setCommentorsTime("0");
                                        }
                                    }else {
                                        comments1.setCommentorsTime("0");
                                    }
                                    if(jsonobject1.has("id")){
                                        if(!jsonobject1.getString("id").equals("")){
                                            comments1.setID(jsonobject1.getString("id"));
                                        }else {
                                            comments1.setID("0");
                                        }
                                    }else {
                                        comments1.setID("0");
                                    }
                                    if(jsonobject1.has("fid_member_id")){
                                        if(!jsonobject1.getString("fid_member_id").equals("")){
                                            comments1.setCommentorsID(jsonobject1.getString("fid_member_id"));
                                        }else {
                                            comments1.setCommentorsID("0");
                                        }
                                    }else {
                                        comments1.setCommentorsID("0");
                                    }
                                    ArrayList<CommentsObj> list = new ArrayList<>();
                                    comments1.setCommentsList(list);
                                    comments2.add(comments1);
                                }
                                comments.setCommentsList(comments2);
                            }else {
                                ArrayList<CommentsObj> comments1 = new ArrayList<>();
                                comments.setCommentsList(comments1);
                            }
                        }else {
                            ArrayList<CommentsObj> comments1 = new ArrayList<>();
                            comments.setCommentsList(comments1);
                        }
                        // A comment is appended only after its replies are attached, so a failure
                        // inside listdoc drops that comment. Comments appended in earlier
                        // iterations stay in the list.
                        if(DataType == 0){
                            PictureInformation.CommentsList.add(comments);
                        }else if(DataType == 1){
                            VideoDetailsActivity.CommentsList.add(comments);
                        }
                    }
                }
                mCode = "200";
            }else {
                mCode = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return mCode;
    }

    /**
     * Logs the raw reply under a debug tag, then returns "200" for code 200, the "message" value
     * otherwise, or null when the text is not JSON or a key is missing.
     */
    public String PariseDeleteCommentsPictureData(String JsonData){
        String mCode;
        Log.d("1233245", "PariseDeleteCommentsPictureData: ----------------"+JsonData);
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            if(jsonObject.getString("code").equals("200")){
                mCode = "200";
            }else {
                mCode = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return mCode;
    }
}
