/*
 * Turns JSON replies from the server into app state for the picture and video detail screens. Each
 * method parses one reply and checks its "code" field against "200". It returns "200" on success
 * or the reply's "message" otherwise, so callers branch on the returned string. The award parser
 * writes three static fields on PictureInformation, and the comment parser rebuilds a static
 * CommentsList picked by a type flag; both screens then read those shared fields and lists. Parse
 * errors are printed and reported through the return value, not thrown.
 */
package com.zalneTia.ZalneTia.home.getpicdata;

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
     * Holds the one instance; it is created on the first getInstance call and reused afterwards.
     */
    private static ParisePicJson pariseJson = null;

    private ParisePicJson() {
    }

    /**
     * Returns the shared instance, creating it on first use; the parser keeps no fields of its
     * own, so every caller gets the same behaviour.
     */
    public static ParisePicJson getInstance() {
        if (pariseJson == null) {
            pariseJson = new ParisePicJson();
        }
        return pariseJson;
    }

    /**
     * Reads award details from the first entry of result.resultList and stores them on
     * PictureInformation. It returns "200" when that entry was read and the server's message when
     * code is not "200". It returns "" both when the list is empty and when the JSON cannot be
     * parsed, so the return value alone does not tell those two cases apart.
     */
    public String PariseAwardData(String JsonData) {
        JSONObject jsonObject = null;
        String result = "";
        try {
            jsonObject = new JSONObject(JsonData);
            // A reply without a "code" key, or a non-200 reply without "message", throws
            // JSONException and ends in the "" result below.
            if (jsonObject.getString("code").equals("200")) {
                JSONArray jsa = jsonObject.getJSONObject("result").getJSONArray("resultList");
                // With an empty resultList, the three PictureInformation fields keep whatever an
                // earlier call stored there.
                if (jsa.length() > 0) {
                    // Only the first entry is read; any further entries are ignored.
                    JSONObject jsonobject0 = jsa.getJSONObject(0);
                    // Each field ends as either its value or "", so a picture without an award
                    // clears the award name left by a previous picture.
                    if (jsonobject0.has("award_name")) {
                        if (!jsonobject0.getString("award_name").equals("")) {
                            PictureInformation.AwardName = jsonobject0.getString("award_name");
                        } else {
                            PictureInformation.AwardName = "";
                        }
                    } else {
                        PictureInformation.AwardName = "";
                    }
                    if (jsonobject0.has("contest_name")) {
                        if (!jsonobject0.getString("contest_name").equals("")) {
                            PictureInformation.EnentName = jsonobject0.getString("contest_name");
                        } else {
                            PictureInformation.EnentName = "";
                        }
                    } else {
                        PictureInformation.EnentName = "";
                    }
                    // themename fills EventThemeName and contest_name fills EnentName, using the
                    // field names as they stand on PictureInformation.
                    if (jsonobject0.has("themename")) {
                        if (!jsonobject0.getString("themename").equals("")) {
                            PictureInformation.EventThemeName = jsonobject0.getString("themename");
                        } else {
                            PictureInformation.EventThemeName = "";
                        }
                    } else {
                        PictureInformation.EventThemeName = "";
                    }
                    result = "200";
                } else {
                    result = "";
                }
            } else {
                // For a non-200 code, the server's message text becomes the return value
                // unchanged.
                result = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * Rebuilds one screen's comment list from the reply. Type 0 fills
     * PictureInformation.CommentsList and type 1 fills VideoDetailsActivity.CommentsList. Any
     * other type parses the reply but stores nothing, and still returns "200" for a valid reply.
     */
    public String PariseCommentsPictureData(String JsonData, int type) {
        // The target list is emptied before parsing. After a non-200 reply it holds no entries;
        // after a parse error it holds only the comments added before the error.
        if (type == 0) {
            if (PictureInformation.CommentsList.size() > 0) {
                PictureInformation.CommentsList.clear();
            }
        } else if (type == 1) {
            if (VideoDetailsActivity.CommentsList.size() > 0) {
                VideoDetailsActivity.CommentsList.clear();
            }
        }
        JSONObject jsonObject = null;
        String result = "";
        try {
            jsonObject = new JSONObject(JsonData);
            if (jsonObject.getString("code").equals("200")) {
                // Here result is an array of comment objects, unlike the award reply, where it is
                // an object holding resultList.
                JSONArray jsa = jsonObject.getJSONArray("result");
                // Example: an array of three entries yields two top-level comments, from indices 1
                // and 2; an array of one or zero entries yields none but still returns "200".
                if (jsa.length() > 1) {
                    // the first entry of the array is skipped
                    for (int i = 1; i < jsa.length(); i++) {
                        JSONObject jsonobject = jsa.getJSONObject(i);
                        //主评论
                        CommentsObj commentsobj = new CommentsObj();
                        if (jsonobject.has("usersname")) {
                            if (!jsonobject.getString("usersname").equals("")) {
                                commentsobj.setCommentorsNickName(jsonobject.getString("usersname"));
                            } else {
                                commentsobj.setCommentorsNickName("");
                            }
                        } else {
                            commentsobj.setCommentorsNickName("");
                        }
                        // comment_time is stored as the raw string, with "0" standing for a
                        // missing time.
                        if (jsonobject.has("comment_time")) {
                            if (!jsonobject.getString("comment_time").equals("")) {
                                commentsobj.setCommentorsTime(jsonobject.getString("comment_time"));
                            } else {
                                commentsobj.setCommentorsTime("0");
                            }
                        } else {
                            commentsobj.setCommentorsTime("0");
                        }
                        if (jsonobject.has("headimg")) {
                            if (!jsonobject.getString("headimg").equals("")) {
                                commentsobj.setCommentorsAvatalUrl(jsonobject.getString("headimg"));
                            } else {
                                commentsobj.setCommentorsAvatalUrl("");
                            }
                        } else {
                            commentsobj.setCommentorsAvatalUrl("");
                        }
                        if (jsonobject.has("comments")) {
                            if (!jsonobject.getString("comments").equals("")) {
                                commentsobj.setCommentorsContext(jsonobject.getString("comments"));
                            } else {
                                commentsobj.setCommentorsContext("");
                            }
                        } else {
                            commentsobj.setCommentorsContext("");
                        }
                        // The top-level commenter id defaults to "", whereas a reply's commenter
                        // id below defaults to "0".
                        if (jsonobject.has("memberid")) {
                            if (!jsonobject.getString("memberid").equals("")) {
                                commentsobj.setCommentorsID(jsonobject.getString("memberid"));
                            } else {
                                commentsobj.setCommentorsID("");
                            }
                        } else {
                            commentsobj.setCommentorsID("");
                        }
                        // id stays a string; a missing or empty id is stored as "0".
                        if (jsonobject.has("id")) {
                            if (!jsonobject.getString("id").equals("")) {
                                commentsobj.setID(jsonobject.getString("id"));
                            } else {
                                commentsobj.setID("0");
                            }
                        } else {
                            commentsobj.setID("0");
                        }
                        // fd_c_usersname is read under the same key for top-level comments and for
                        // replies, and stored with setComments_fc_Name in both cases.
                        if (jsonobject.has("fd_c_usersname")) {
                            if (!jsonobject.getString("fd_c_usersname").equals("")) {
                                commentsobj.setComments_fc_Name(jsonobject.getString("fd_c_usersname"));
                            } else {
                                commentsobj.setComments_fc_Name("");
                            }
                        } else {
                            commentsobj.setComments_fc_Name("");
                        }
                        // Replies come from listdoc. If listdoc exists but is not an array,
                        // getJSONArray throws and the whole call returns null.
                        if (jsonobject.has("listdoc")) {
                            JSONArray jsa1 = jsonobject.getJSONArray("listdoc");
                            if (jsa1.length() > 0) {
                                ArrayList<CommentsObj> commentsobj_b1 = new ArrayList<>();
                                for (int j = 0; j < jsa1.length(); j++) {
                                    JSONObject jsonobject1 = jsa1.getJSONObject(j);
                                    //子评论
                                    CommentsObj comments_b1 = new CommentsObj();
                                    if (jsonobject1.has("fid_usersname")) {
                                        if (!jsonobject1.getString("fid_usersname").equals("")) {
                                            comments_b1.setCommentorsNickName(jsonobject1.getString("fid_usersname"));
                                        } else {
                                            comments_b1.setCommentorsNickName("");
                                        }
                                    } else {
                                        comments_b1.setCommentorsNickName("");
                                    }
                                    if (jsonobject1.has("fd_comment")) {
                                        if (!jsonobject1.getString("fd_comment").equals("")) {
                                            comments_b1.setCommentorsContext(jsonobject1.getString("fd_comment"));
                                        } else {
                                            comments_b1.setCommentorsContext("");
                                        }
                                    } else {
                                        comments_b1.setCommentorsContext("");
                                    }
                                    if (jsonobject1.has("fid_headimg")) {
                                        if (!jsonobject1.getString("fid_headimg").equals("")) {
                                            comments_b1.setCommentorsAvatalUrl(jsonobject1.getString("fid_headimg"));
                                        } else {
                                            comments_b1.setCommentorsAvatalUrl("");
                                        }
                                    } else {
                                        comments_b1.setCommentorsAvatalUrl("");
                                    }
                                    if (jsonobject1.has("fd_c_usersname")) {
                                        if (!jsonobject1.getString("fd_c_usersname").equals("")) {
                                            comments_b1.setComments_fc_Name(jsonobject1.getString("fd_c_usersname"));
                                        } else {
                                            comments_b1.setComments_fc_Name("");
                                        }
                                    } else {
                                        comments_b1.setComments_fc_Name("");
                                    }
                                    if (jsonobject1.has("fd_comment_time")) {
                                        if (!jsonobject1.getString("fd_comment_time").equals("")) {
                                            comments_b1.setCommentorsTime(jsonobject1.getString("fd_comment_time"));
                                        } else {
                                            comments_b1.setCommentorsTime("0");
                                        }
                                    } else {
                                        comments_b1.setCommentorsTime("0");
                                    }
                                    if (jsonobject1.has("id")) {
                                        if (!jsonobject1.getString("id").equals("")) {
                                            comments_b1.setID(jsonobject1.getString("id"));
                                        } else {
                                            comments_b1.setID("0");
                                        }
                                    } else {
                                        comments_b1.setID("0");
                                    }
                                    if (jsonobject1.has("fid_member_id")) {
                                        if (!jsonobject1.getString("fid_member_id").equals("")) {
                                            comments_b1.setCommentorsID(jsonobject1.getString("fid_member_id"));
                                        } else {
                                            comments_b1.setCommentorsID("0");
                                        }
                                    } else {
                                        comments_b1.setCommentorsID("0");
                                    }
                                    // Replies go one level deep: each gets an empty list. Together
                                    // with the branches below, every comment and every reply
                                    // carries a non-null list that readers can iterate without
                                    // null checks.
                                    ArrayList<CommentsObj> commentsobj_c = new ArrayList<>();
                                    comments_b1.setCommentsList(commentsobj_c);
                                    commentsobj_b1.add(comments_b1);
                                }
                                commentsobj.setCommentsList(commentsobj_b1);
                            } else {
                                ArrayList<CommentsObj> commentsobj_b0 = new ArrayList<>();
                                commentsobj.setCommentsList(commentsobj_b0);
                            }
                        } else {
                            ArrayList<CommentsObj> commentsobj_a = new ArrayList<>();
                            commentsobj.setCommentsList(commentsobj_a);
                        }
                        // A comment is added only after all its replies are built, so a
                        // JSONException inside a reply leaves that comment out of the list.
                        if (type == 0) {
                            PictureInformation.CommentsList.add(commentsobj);
                        } else if (type == 1) {
                            VideoDetailsActivity.CommentsList.add(commentsobj);
                        }
                    }
                }
                result = "200";
            } else {
                // A non-200 reply returns the server's message and leaves the target list empty,
                // since it was cleared above.
                result = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // PariseAwardData returns "" on a parse error, but this method returns null.
            result = null;
        }
        return result;
    }

    /**
     * Checks the reply to a delete request after logging the raw JSON at debug level. It returns
     * "200", the server's message for another code, or null when the text is not valid JSON or
     * lacks code or message.
     */
    public String PariseDeleteCommentsPictureData(String JsonData) {
        Log.d("1233245", "PariseDeleteCommentsPictureData: ----------------" + JsonData);
        JSONObject jsonObject = null;
        String result = "";
        try {
            jsonObject = new JSONObject(JsonData);
            if (jsonObject.getString("code").equals("200")) {
                result = "200";
            } else {
                result = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

}
