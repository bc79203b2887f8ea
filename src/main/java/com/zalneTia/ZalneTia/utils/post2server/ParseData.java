/*
 * Parses the server's JSON replies. Each reply carries a "code" string, where "200" means success;
 * otherwise every parser except the tag parser returns the reply's "message" text. Several parsers
 * do not hand their data back. Instead they write into static fields and lists of
 * PictureInformation, VideoDetailsActivity and CommentsDetailsAcitvity, so callers read the parsed
 * data from there after the call returns. The "result" array is indexed in a fixed way: the
 * comment parser reads element 0, the attention and tag parsers read element 1, and the like and
 * reward list parsers skip element 0 and read from element 1 on. A JSONException usually ends in a
 * null return, but PariseReward returns "".
 */
package com.zalneTia.ZalneTia.utils.post2server;

import android.util.Log;

import com.zalneTia.ZalneTia.home.child.CommentsDetailsAcitvity;
import com.zalneTia.ZalneTia.home.child.PictureInformation;
import com.zalneTia.ZalneTia.home.child.VideoDetailsActivity;
import com.zalneTia.ZalneTia.home.obj.CommentsObj;
import com.zalneTia.ZalneTia.home.obj.PictureTagObject;
import com.zalneTia.ZalneTia.home.obj.PrisePersonOBJ;
import com.zalneTia.ZalneTia.m_purse.obj.RewardOBJ;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseData {

    /**
     * Shared instance, created on the first getInstance call and reused afterwards.
     */
    private static ParseData parseData = null;

    /**
     * Lazily creates the single instance the first time it is asked for, then returns that same
     * object on every later call.
     */
    public static ParseData getInstance() {
        if(parseData == null){
            parseData = new ParseData();
        }
        return parseData;
    }

    /*防止外部通过new的方式创建对象*/
    private ParseData(){};



    /**
     * 解析评论
     * @return
     */
    public String Parisedata(String JsonData, boolean IsSonComments) {
        // Returns "200" when code is "200", even if "result" is empty, in which case no comment is
        // stored. Returns the message for any other code. Returns null after a JSONException,
        // which includes a reply with no "code" key.
        JSONArray results = null;
        String Res = null;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(JsonData);
            if (jsonObject.getString("code").equals("200")) {
                 /*解析result*/
                results = jsonObject.getJSONArray("result");
                if (results.length() > 0) {
                    // Only the first element of "result" is parsed; any further elements are
                    // ignored.
                    jsonObject = results.getJSONObject(0);


                    // Each field below follows the same rule. A missing key or an empty string
                    // gives a default: "" for nickname, content, avatar and reply name, and "0"
                    // for time, comment id and member id. Otherwise the server string is stored.
                    CommentsObj cobj2 = new CommentsObj();
                    /*评论者的昵称*/
                    if (jsonObject.has("fid_usersname")) {
                        if (!jsonObject.getString("fid_usersname").equals(""))
                            cobj2.setCommentorsNickName(jsonObject.getString("fid_usersname"));
                        else
                            cobj2.setCommentorsNickName("");
                    } else {
                        cobj2.setCommentorsNickName("");
                    }

                    /*评论内容*/
                    if (jsonObject.has("fd_comment")) {
                        if (!jsonObject.getString("fd_comment").equals(""))
                            cobj2.setCommentorsContext(jsonObject.getString("fd_comment"));
                        else
                            cobj2.setCommentorsContext("");
                    } else {
                        cobj2.setCommentorsContext("");
                    }

                    /*评论者头像地址*/
                    if (jsonObject.has("fid_headimg")) {
                        if (!jsonObject.getString("fid_headimg").equals(""))
                            cobj2.setCommentorsAvatalUrl(jsonObject.getString("fid_headimg"));
                        else
                            cobj2.setCommentorsAvatalUrl("");
                    } else {
                        cobj2.setCommentorsAvatalUrl("");
                    }

                    /*评论的评论者（楼中楼）*/
                    if (jsonObject.has("fd_c_usersname")) {
                        if (!jsonObject.getString("fd_c_usersname").equals(""))
                            cobj2.setComments_fc_Name(jsonObject.getString("fd_c_usersname"));
                        else
                            cobj2.setComments_fc_Name("");
                    } else {
                        cobj2.setComments_fc_Name("");
                    }

                    /*评论时间*/
                    if (jsonObject.has("fd_comment_time")) {
                        if (!jsonObject.getString("fd_comment_time").equals(""))
                            cobj2.setCommentorsTime(jsonObject.getString("fd_comment_time"));
                        else
                            cobj2.setCommentorsTime("0");
                    } else {
                        cobj2.setCommentorsTime("0");
                    }


                    /*评论id*/
                    if (jsonObject.has("id")) {
                        if (!jsonObject.getString("id").equals(""))
                            cobj2.setID(jsonObject.getString("id"));
                        else
                            cobj2.setID("0");
                    } else {
                        cobj2.setID("0");
                    }

                    /*评论用户id*/
                    if (jsonObject.has("fid_member_id")) {
                        if (!jsonObject.getString("fid_member_id").equals(""))
                            cobj2.setCommentorsID(jsonObject.getString("fid_member_id"));
                        else
                            cobj2.setCommentorsID("0");
                    } else {
                        cobj2.setCommentorsID("0");
                    }

                    /*评论下的评论*/
                    ArrayList<CommentsObj> listc = new ArrayList<>();
                    // The nested reply list always starts empty here; nothing in this reply fills
                    // it.
                    cobj2.setCommentsList(listc);
                    // PostSunComments passes true, so a reply lands in
                    // CommentsDetailsAcitvity.coments. PostComments passes false, so a top-level
                    // comment lands in PictureInformation.comment. A later call overwrites the
                    // earlier value.
                    if (IsSonComments) {
                        CommentsDetailsAcitvity.coments = cobj2;
                    } else {
                        PictureInformation.comment = cobj2;
                    }
                }


                Res = "200";

            } else {
               Res = jsonObject.getString("message");
            }

            return Res;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException; null tells the caller the reply could not be parsed.
        return null;
    }


    /**
     * 解析评论2
     * @return
     */
    public String Parisedata2(String JsonData) {
        // Checks only the status and touches no shared state. Returns "200" on success, the
        // message for other codes, and null when the JSON is invalid or "code" or "message" is
        // missing.
        String Res = null;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(JsonData);
            if (jsonObject.getString("code").equals("200")) {
                Res = "200";
            } else {
                Res = jsonObject.getString("message");
            }

            return Res;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * 解析收藏结果
     * @param JsonData
     * @return
     */
    public String Parisedata3(String JsonData) {
        // Code "201" is tested before "200" and returned unchanged. PostConnnection treats "201"
        // as collected and "200" as not collected. Example: {"code":"201"} gives "201",
        // {"code":"200"} gives "200", and {"code":"500","message":"m"} gives "m".
        String Res = null;
        JSONObject jsonObject;
        try {
            Log.d("night_2017", "Parisedata2: ------------------------------" + JsonData);
            jsonObject = new JSONObject(JsonData);
            String resultStr = jsonObject.getString("code");

            if (resultStr.equals("201")) {
                //唯有 201 标示是收藏
               return  "201";
            }

            if (resultStr.equals("200")) {
                Res = "200";
            } else {
                Res = jsonObject.getString("message");
            }

            return  Res;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 解析点赞列表
     * @return
     */
    public String Parisedata4(String JsonData, int type) {
        // type 0 fills PictureInformation.PriseList and type 1 fills
        // VideoDetailsActivity.PriseList. Any other type clears nothing and stores nothing, but
        // still returns "200" for a good reply with entries.
        JSONArray results = null;
        String Res = null;
        JSONObject jsonObject;

        // The chosen list is cleared before parsing starts. An error reply or a parse failure
        // therefore leaves it empty rather than holding the previous likes.
        if (type == 0) {
            if (PictureInformation.PriseList.size() != 0) {
                PictureInformation.PriseList.clear();
            }
        } else if (type == 1) {
            if (VideoDetailsActivity.PriseList.size() != 0) {
                VideoDetailsActivity.PriseList.clear();
            }
        }

        try {
            Log.d("4121221455", "Parisedata2: --------------dianzan----------------" + JsonData);
            jsonObject = new JSONObject(JsonData);
            if (jsonObject.getString("code").equals("200")) {
                results = jsonObject.getJSONArray("result");
                // Element 0 is skipped, so a "result" of length 1 means no likes and returns "".
                // Example: a length of 3 adds the entries at indexes 1 and 2.
                if (results.length() > 1) {
                    for (int i = 1; i < results.length(); i ++) {
                        jsonObject = results.getJSONObject(i);
                        PrisePersonOBJ prisePersonOBJ = new PrisePersonOBJ();
                        // getPrisePersonInfor catches its own JSONException, so the object is
                        // added even if filling it stopped partway. A non-object element, however,
                        // throws from getJSONObject into the outer catch. That leaves the list
                        // partly filled and returns null.
                        getPrisePersonInfor(jsonObject, prisePersonOBJ);
                        if (type == 0) {
                            PictureInformation.PriseList.add(prisePersonOBJ);
                        } else if (type == 1) {
                            VideoDetailsActivity.PriseList.add(prisePersonOBJ);
                        }
                    }

                    Res = "200";
                } else {
                    //没有点赞
                    Res = "";
                }
            } else {
                Res = jsonObject.getString("message");

            }


            return Res;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * 解析用户是否关注单拍主
     * @param JsonData
     * @return
     */
    public String PariseIsAttention(String JsonData) {
        // Sets PictureInformation.IsAttention from "isfriends" in result[1]. The flag is true only
        // when isfriends is 0 or 1, and false in every other path, including the JSONException
        // path.
        JSONArray results = null;
        String Res = null;
        JSONObject jsonObject;
        try {
            Log.d("112233232", "Parisedata2: ------------------------------" + JsonData);
            jsonObject = new JSONObject(JsonData);
            if (jsonObject.getString("code").equals("200")) {
                results = jsonObject.getJSONArray("result");
                if (results.length() > 1) {
                    // getInt throws if "isfriends" is missing or not numeric, which goes to the
                    // catch path: the flag is set to false and null is returned.
                    jsonObject = results.getJSONObject(1);

                    /*isfriends 为 1 或 0 时视为已关注*/
                    String Isattention = "" + jsonObject.getInt("isfriends");
                    if (Isattention.equals("1")) {
                        PictureInformation.IsAttention = true;
                        Res = "200";
                    } else if(Isattention.equals("0")) {
                        PictureInformation.IsAttention = true;
                        Res = "200";
                    } else {
                        // For any other isfriends value Res stays null, so the caller gets null,
                        // the same as for an unparseable reply.
                        PictureInformation.IsAttention = false;
                    }
                } else {
                    //请求失败
                    PictureInformation.IsAttention = false;
                    // Fewer than two elements in "result" returns "", with the flag false.
                    Res = "";
                }
            } else {
                Res = jsonObject.getString("message");
                PictureInformation.IsAttention = false;
            }

            return  Res;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PictureInformation.IsAttention = false;
        return null;


    }





    /**
     * Copies each known key into the like entry. Present values are stored as they are, even when
     * empty, unlike the comment parser. Absent keys get defaults: "" for name, avatar, time, title
     * and member id, "0" for filepath, docid, goodcound and id, and "1" for level.
     */
    private void getPrisePersonInfor(JSONObject jsonObject, PrisePersonOBJ prisePersonOBJ) {
        try {
            if (jsonObject.has("usersname")) {
                prisePersonOBJ.setUsersname(jsonObject.getString("usersname"));
            } else {
                prisePersonOBJ.setUsersname("");
            }

            if (jsonObject.has("headimg")) {
                prisePersonOBJ.setHeadimg(jsonObject.getString("headimg"));
            } else {
                prisePersonOBJ.setHeadimg("");
            }

            if (jsonObject.has("filepath")) {
                prisePersonOBJ.setFilepath(jsonObject.getString("filepath"));
            } else {
                prisePersonOBJ.setFilepath("0");
            }

            if (jsonObject.has("docid")) {
                prisePersonOBJ.setDocid(jsonObject.getString("docid"));
            } else {
                prisePersonOBJ.setDocid("0");
            }

            if (jsonObject.has("todaytime")) {
                prisePersonOBJ.setTodaytime(jsonObject.getString("todaytime"));
            } else {
                prisePersonOBJ.setTodaytime("");
            }

            if (jsonObject.has("goodcound")) {
                prisePersonOBJ.setGoodcound(jsonObject.getString("goodcound"));
            } else {
                prisePersonOBJ.setGoodcound("0");
            }

            if (jsonObject.has("id")) {
                prisePersonOBJ.setId(jsonObject.getString("id"));
            } else {
                prisePersonOBJ.setId("0");
            }

            if (jsonObject.has("doctitle")) {
                prisePersonOBJ.setDoctitle(jsonObject.getString("doctitle"));
            } else {
                prisePersonOBJ.setDoctitle("");
            }

            if (jsonObject.has("memberid")) {
                prisePersonOBJ.setMemberid(jsonObject.getString("memberid"));
            } else {
                prisePersonOBJ.setMemberid("");
            }

            // The key is looked up with a capital L as "Levelname".
            if (jsonObject.has("Levelname")) {
                prisePersonOBJ.setLevelName(jsonObject.getString("Levelname"));
            } else {
                prisePersonOBJ.setLevelName("1");
            }

        } catch (JSONException e) {
            // The exception is swallowed here, so the caller keeps an object whose fields are set
            // only up to the key that failed.
            e.printStackTrace();
        }
    }



    /**
     * 解析单拍标签
     * @param JsonData
     */
    public ArrayList<PictureTagObject> PariseTageata(String JsonData) {
        // Builds the tag list from the "listdoc" array inside result[1]. Each tag needs all four
        // keys (docid, id, name, labelid); one missing key throws and the whole call returns null,
        // discarding the tags already read. An empty "listdoc" gives an empty list.
        JSONArray results = null;
        ArrayList<PictureTagObject> TagList = new ArrayList<>();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(JsonData);
            if (jsonObject.getString("code").equals("200")) {
                results = jsonObject.getJSONArray("result");
                // Throws, and so returns null, when "result" has fewer than two elements.
                jsonObject = results.getJSONObject(1);
                if (jsonObject.has("listdoc")) {
                    JSONArray array = jsonObject.getJSONArray("listdoc");

                    for (int i = 0; i < array.length(); i ++) {
                        jsonObject = array.getJSONObject(i);
                        PictureTagObject Taj = new PictureTagObject();

                        Taj.setFilePictureID(jsonObject.getString("docid"));
                        Taj.setId(jsonObject.getString("id"));
                        Taj.setTagContext(jsonObject.getString("name"));
                        Taj.setTagLabelid(jsonObject.getString("labelid"));
                        TagList.add(Taj);
                    }
                } else {
                    return null;
                }


            } else {
                // Error replies yield null here, not the message the other parsers return.
                String  messgae = jsonObject.getString("message");
                return  null;
            }

            return TagList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * 解析打赏列表
     * @param jsonData
     * @param type 0--- 图片
     */
    public String PariseReward(String jsonData, int type) {
        // type 0 targets PictureInformation.RewardList and type 1 targets
        // VideoDetailsActivity.RewardList. Every entry needs all thirteen keys, and a missing one
        // throws.
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            // Clearing happens only after the code is "200". A well-formed error reply returns its
            // message and leaves the old list intact.
            if (jsonObject.getString("code").equals("200")) {
                /*清空列表*/
                if (type == 0) {
                    if (PictureInformation.RewardList.size() != 0) {
                        PictureInformation.RewardList.clear();
                    }
                } else if (type == 1) {
                    if (VideoDetailsActivity.RewardList.size() != 0) {
                        VideoDetailsActivity.RewardList.clear();
                    }
                }


                JSONArray jsonArray = jsonObject.getJSONArray("result");
                // As with likes, element 0 is skipped. A "result" of length 0 or 1 returns "".
                if (jsonArray.length() > 1) {
                    for (int i = 1; i < jsonArray.length(); i ++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        RewardOBJ rewardOBJ = new RewardOBJ();
                        rewardOBJ.setUsersname(jsonObject.getString("usersname"));
                        rewardOBJ.setDoc_member_id(jsonObject.getString("doc_member_id"));
                        rewardOBJ.setHeadimg(jsonObject.getString("headimg"));
                        rewardOBJ.setFilepath(jsonObject.getString("filepath"));
                        rewardOBJ.setAddtime(jsonObject.getString("addtime"));
                        rewardOBJ.setDocid(jsonObject.getString("docid"));
                        rewardOBJ.setDoc_member_headimg(jsonObject.getString("doc_member_headimg"));
                        rewardOBJ.setId(jsonObject.getString("id"));
                        rewardOBJ.setDoctitle(jsonObject.getString("doctitle"));
                        rewardOBJ.setDoc_member_name(jsonObject.getString("doc_member_name"));
                        rewardOBJ.setPayamount(jsonObject.getString("payamount"));
                        rewardOBJ.setMemberid(jsonObject.getString("memberid"));
                        rewardOBJ.setLevelName(jsonObject.getString("Levelname"));

                        if (type == 0) {
                            PictureInformation.RewardList.add(rewardOBJ);
                        } else if (type == 1) {
                            VideoDetailsActivity.RewardList.add(rewardOBJ);
                        }
                    }

                    return  "200";
                } else {
                    return  "";
                }
            } else {
                return jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            /*解析失败时不保留部分数据*/
            if (type == 0) {
                PictureInformation.RewardList.clear();
            } else if (type == 1) {
                VideoDetailsActivity.RewardList.clear();
            }
        }
        // Reached only after the catch, so "" means both "no rewards" and "parse failure" to the
        // caller.
        return "";
    }



}
