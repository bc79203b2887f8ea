/*
 * Turns JSON response strings into reward, like and comment objects through one lazily created
 * shared instance. Each public method parses the text, checks that the top-level "code" equals
 * "200" and then reads the "result" array. The list methods treat element 0 as a paging header and
 * build one object from each later element. They copy page totals into static fields of other
 * classes. Failure paths return null or an empty string rather than throwing a JSONException.
 */
package com.zalneTia.ZalneTia.home.child.festival_bottom_data;

import com.zalneTia.ZalneTia.home.child.ImageFilePriseRewardList;
import com.zalneTia.ZalneTia.home.child.festival_album.FestivalCommentsActivity;
import com.zalneTia.ZalneTia.home.obj.CommentsObj;
import com.zalneTia.ZalneTia.home.obj.PrisePersonOBJ;
import com.zalneTia.ZalneTia.m_purse.obj.RewardOBJ;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PariseFestivalBottomJson {

  /**
   * Private, so getInstance is the only way to get an instance.
   */
  private PariseFestivalBottomJson() {

  }

  /**
   * Stays null until the first getInstance call, then holds the one instance that every later call
   * returns.
   */
  private static PariseFestivalBottomJson pariseJson;

  public static PariseFestivalBottomJson getInstance() {
    // Created on first use only; later calls skip this branch and return the same object.
    if (pariseJson == null) {
      pariseJson = new PariseFestivalBottomJson();
    }
    return pariseJson;
  }

  // 获取当前打赏人信息
  public ArrayList<RewardOBJ> PariseReward(String JsonData, int type) {
    // Each failure branch below replaces this list with null, so the method returns either null or
    // a list with at least one record, never an empty list.
    ArrayList<RewardOBJ> RewardList = new ArrayList<RewardOBJ>();
    try {
      JSONObject jsonObject = new JSONObject(JsonData);
      String code = jsonObject.getString("code");
      if (code.equals("200")) {
        JSONArray jsonArray = jsonObject.getJSONArray("result");
        // Only type 4 reads the paging header. Other types still start the loop at index 1, so
        // element 0 is never parsed as a record.
        if (type == 4) {
          JSONObject jsonObjectPage = jsonArray.getJSONObject(0);
          // Writes shared static state that the list screen reads. For a header of
          // {"totalPage":"3","totalRecord":"25"} this stores 3 and 25. A non-numeric value throws
          // NumberFormatException, which the JSONException handler does not catch, so it reaches
          // the caller.
          ImageFilePriseRewardList.totalPage = Integer.parseInt(jsonObjectPage.getString("totalPage"));
          ImageFilePriseRewardList.totalRecord =
              Integer.parseInt(jsonObjectPage.getString("totalRecord"));
        }
        // Element 0 is the header, so a length of 1 means no records. The totals above may already
        // have been updated even though null is returned. A length of 4 yields three records, from
        // indexes 1 to 3.
        if (jsonArray.length() > 1) {
          for (int i = 1; i < jsonArray.length(); i++) {
            // Reuses the variable for the current record; the top-level object is not read again
            // after this point.
            jsonObject = jsonArray.getJSONObject(i);
            RewardOBJ infor = new RewardOBJ();
            // Each of these keys is read with getString and no presence check. A single record
            // that lacks one throws, and the catch then discards every record parsed so far and
            // returns null. The "vip..." keys fill the doc-named setters.
            infor.setUsersname(jsonObject.getString("usersname"));
            infor.setDoc_member_id(jsonObject.getString("vip_member_id"));
            infor.setHeadimg(jsonObject.getString("headimg"));
            infor.setAddtime(jsonObject.getString("addtime"));
            infor.setDocid(jsonObject.getString("vipid"));
            infor.setDoc_member_headimg(jsonObject.getString("vip_member_headimg"));
            infor.setId(jsonObject.getString("id"));
            infor.setDoctitle(jsonObject.getString("viptitle"));
            infor.setDoc_member_name(jsonObject.getString("vip_member_name"));
            infor.setPayamount(jsonObject.getString("payamount"));
            infor.setMemberid(jsonObject.getString("memberid"));
            // Read as "Levelname" with a capital L, unlike the lowercase "levelname" that
            // getPrisePersonInfor reads.
            infor.setLevelName(jsonObject.getString("Levelname"));
            // Only the two friend flags are optional here. They default to "2" and "no", the same
            // defaults getPrisePersonInfor uses.
            if (jsonObject.has("isfriends")) {
              infor.setIsFriends(jsonObject.getString("isfriends"));
            } else {
              infor.setIsFriends("2");
            }
            if (jsonObject.has("isfriendto")) {
              infor.setIsFriendsTo(jsonObject.getString("isfriendto"));
            } else {
              infor.setIsFriendsTo("no");
            }
            RewardList.add(infor);
          }
        } else {
          RewardList = null;
        }
      } else {
        String message = jsonObject.getString("message");
        RewardList = null;
      }
    } catch (JSONException e) {
      e.printStackTrace();
      // Malformed JSON, a missing "code" or "result", or a bad header all end here with a null
      // result.
      RewardList = null;
    }
    return RewardList;
  }

  // 获取当前点赞人信息
  public ArrayList<PrisePersonOBJ> ParisePrise(String JsonData, int type) {
    // Same contract as PariseReward: null or a non-empty list. Type 4 also updates the shared page
    // totals.
    ArrayList<PrisePersonOBJ> PriseList = new ArrayList<PrisePersonOBJ>();
    try {
      JSONObject jsonObject = new JSONObject(JsonData);
      String code = jsonObject.getString("code");
      if (code.equals("200")) {
        JSONArray jsonArray = jsonObject.getJSONArray("result");
        if (type == 4) {
          JSONObject jsonObjectPage = jsonArray.getJSONObject(0);
          ImageFilePriseRewardList.totalPage = Integer.parseInt(jsonObjectPage.getString("totalPage"));
          ImageFilePriseRewardList.totalRecord =
              Integer.parseInt(jsonObjectPage.getString("totalRecord"));
        }
        // Records start at index 1, after the header. A result holding only the header returns
        // null.
        if (jsonArray.length() > 1) {
          for (int i = 1; i < jsonArray.length(); i++) {
            jsonObject = jsonArray.getJSONObject(i);
            PrisePersonOBJ obj = new PrisePersonOBJ();
            // Fills obj in place. Because that helper catches its own exceptions, a faulty record
            // is still added here, possibly with only some fields set. It does not abort the list.
            getPrisePersonInfor(jsonObject, obj);
            PriseList.add(obj);
          }
        } else {
          PriseList = null;
        }
      } else {
        String message = jsonObject.getString("message");
        PriseList = null;
      }
    } catch (JSONException e) {
      e.printStackTrace();
      PriseList = null;
    }
    return PriseList;
  }

  // 打赏&点赞评论
  public String PariseRewardPriseComments(String JsonData) {
    // Returns "200" only when the response code is exactly "200". A different code, a missing code
    // or unparsable text all give "".
    String result = "";
    try {
      JSONObject jsonObject = new JSONObject(JsonData);
      String code = jsonObject.getString("code");
      if (code.equals("200")) {
        result = "200";
      } else {
        result = "";
      }
    } catch (JSONException e) {
      e.printStackTrace();
      result = "";
    }
    return result;
  }

  // 获取点赞人通用代码
  private void getPrisePersonInfor(JSONObject jsonObject, PrisePersonOBJ obj) {
    // Every key is checked with has before it is read, so a missing key gives a default instead of
    // an exception. Text fields default to "". Ids, counts and filepath default to "0", levelname
    // to "1", and the friend flags to "2" and "no". If a read still throws, the fields set before
    // it are kept and the rest keep whatever the new object started with.
    try {
      if (jsonObject.has("usersname")) {
        obj.setUsersname(jsonObject.getString("usersname"));
      } else {
        obj.setUsersname("");
      }
      if (jsonObject.has("headimg")) {
        obj.setHeadimg(jsonObject.getString("headimg"));
      } else {
        obj.setHeadimg("");
      }
      if (jsonObject.has("filepath")) {
        obj.setFilepath(jsonObject.getString("filepath"));
      } else {
        obj.setFilepath("0");
      }
      if (jsonObject.has("docid")) {
        obj.setDocid(jsonObject.getString("docid"));
      } else {
        obj.setDocid("0");
      }
      if (jsonObject.has("todaytime")) {
        obj.setTodaytime(jsonObject.getString("todaytime"));
      } else {
        obj.setTodaytime("");
      }
      if (jsonObject.has("goodcound")) {
        obj.setGoodcound(jsonObject.getString("goodcound"));
      } else {
        obj.setGoodcound("0");
      }
      if (jsonObject.has("id")) {
        obj.setId(jsonObject.getString("id"));
      } else {
        obj.setId("0");
      }
      if (jsonObject.has("doctitle")) {
        obj.setDoctitle(jsonObject.getString("doctitle"));
      } else {
        obj.setDoctitle("");
      }
      if (jsonObject.has("memberid")) {
        obj.setMemberid(jsonObject.getString("memberid"));
      } else {
        obj.setMemberid("");
      }

      // Lowercase "levelname", unlike the "Levelname" key that PariseReward reads.
      if (jsonObject.has("levelname")) {
        obj.setLevelName(jsonObject.getString("levelname"));
      } else {
        obj.setLevelName("1");
      }
      if (jsonObject.has("isfriends")) {
        obj.setIsFriends(jsonObject.getString("isfriends"));
      } else {
        obj.setIsFriends("2");
      }
      if (jsonObject.has("isfriendto")) {
        obj.setIsFriendsTo(jsonObject.getString("isfriendto"));
      } else {
        obj.setIsFriendsTo("no");
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  // 获取专辑 & 二级评论
  public CommentsObj PariseSonCommentsData(String JsonData) {
    // Builds a single comment from element 0 of the result, with no paging header skipped. It
    // returns null on an empty result, a non-200 code or a parse error.
    CommentsObj obj = null;
    try {
      JSONObject jsonObject = new JSONObject(JsonData);
      String code = jsonObject.getString("code");
      if (code.equals("200")) {
        JSONArray jsonArray = jsonObject.getJSONArray("result");
        if (jsonArray.length() > 0) {
          jsonObject = jsonArray.getJSONObject(0);
          obj = new CommentsObj();
          if (jsonObject.has("usersname")) {
            // A missing key and an empty string map to the same default. For the text fields that
            // default is "", so the inner check makes no difference. For time, id and memberid the
            // default is "0".
            if (!jsonObject.getString("usersname").equals("")) {
              obj.setCommentorsNickName(jsonObject.getString("usersname"));
            } else {
              obj.setCommentorsNickName("");
            }
          } else {
            obj.setCommentorsNickName("");
          }
          if (jsonObject.has("comments")) {
            if (!jsonObject.getString("comments").equals("")) {
              obj.setCommentorsContext(jsonObject.getString("comments"));
            } else {
              obj.setCommentorsContext("");
            }
          } else {
            obj.setCommentorsContext("");
          }

          if (jsonObject.has("headimg")) {
            if (!jsonObject.getString("headimg").equals("")) {
              obj.setCommentorsAvatalUrl(jsonObject.getString("headimg"));
            } else {
              obj.setCommentorsAvatalUrl("");
            }
          } else {
            obj.setCommentorsAvatalUrl("");
          }

          if (jsonObject.has("fd_c_usersname")) {
            if (!jsonObject.getString("fd_c_usersname").equals("")) {
              obj.setComments_fc_Name(jsonObject.getString("fd_c_usersname"));
            } else {
              obj.setComments_fc_Name("");
            }
          } else {
            obj.setComments_fc_Name("");
          }

          // An absent or empty time becomes "0", not "".
          if (jsonObject.has("comment_time")) {
            if (!jsonObject.getString("comment_time").equals("")) {
              obj.setCommentorsTime(jsonObject.getString("comment_time"));
            } else {
              obj.setCommentorsTime("0");
            }
          } else {
            obj.setCommentorsTime("0");
          }

          if (jsonObject.has("id")) {
            if (!jsonObject.getString("id").equals("")) {
              obj.setID(jsonObject.getString("id"));
            } else {
              obj.setID("0");
            }
          } else {
            obj.setID("0");
          }
          if (jsonObject.has("memberid")) {
            if (!jsonObject.getString("memberid").equals("")) {
              obj.setCommentorsID(jsonObject.getString("memberid"));
            } else {
              obj.setCommentorsID("0");
            }
          } else {
            obj.setCommentorsID("0");
          }
          // The comment gets an empty child list here and not the reply list that
          // PariseCommentsFestivalData builds.
          ArrayList<CommentsObj> listc = new ArrayList<CommentsObj>();
          obj.setCommentsList(listc);
        } else {
          obj = null;
        }
      } else {
        String message = jsonObject.getString("message");
        obj = null;
      }
    } catch (JSONException e) {
      e.printStackTrace();
      obj = null;
    }
    return obj;
  }

  // 获取专辑评论
  public ArrayList<CommentsObj> PariseCommentsFestivalData(String JsonData) {
    // Returns null or a non-empty list of top-level comments, each carrying its replies.
    ArrayList<CommentsObj> list = new ArrayList<CommentsObj>();
    try {
      JSONObject jsonObject = new JSONObject(JsonData);
      String code = jsonObject.getString("code");
      if (code.equals("200")) {
        JSONArray jsonArray = jsonObject.getJSONArray("result");
        // The page total is stored only when there is at least one comment. A result holding only
        // the header leaves FestivalCommentsActivity.totalPage unchanged and returns null. This
        // differs from the other list methods, which store totals before checking the length.
        if (jsonArray.length() > 1) {
          JSONObject OneObject = jsonArray.getJSONObject(0);
          // Only totalPage is read from the header; no record total is stored here. For
          // {"totalPage":"2"} the static becomes 2.
          FestivalCommentsActivity.totalPage = Integer.parseInt(OneObject.getString("totalPage"));
          for (int i = 1; i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.getJSONObject(i);
            CommentsObj cobj = new CommentsObj();
            if (obj.has("usersname")) {
              if (!obj.getString("usersname").equals("")) {
                cobj.setCommentorsNickName(obj.getString("usersname"));
              } else {
                cobj.setCommentorsNickName("");
              }
            } else {
              cobj.setCommentorsNickName("");
            }
            if (obj.has("comment_time")) {
              if (!obj.getString("comment_time").equals("")) {
                cobj.setCommentorsTime(obj.getString("comment_time"));
              } else {
                cobj.setCommentorsTime("0");
              }
            } else {
              cobj.setCommentorsTime("0");
            }
            if (obj.has("headimg")) {
              if (!obj.getString("headimg").equals("")) {
                cobj.setCommentorsAvatalUrl(obj.getString("headimg"));
              } else {
                cobj.setCommentorsAvatalUrl("");
              }
            } else {
              cobj.setCommentorsAvatalUrl("");
            }
            if (obj.has("comments")) {
              if (!obj.getString("comments").equals("")) {
                cobj.setCommentorsContext(obj.getString("comments"));
              } else {
                cobj.setCommentorsContext("");
              }
            } else {
              cobj.setCommentorsContext("");
            }
            // Here an absent or empty memberid becomes "", while PariseSonCommentsData and the
            // replies below default it to "0".
            if (obj.has("memberid")) {
              if (!obj.getString("memberid").equals("")) {
                cobj.setCommentorsID(obj.getString("memberid"));
              } else {
                cobj.setCommentorsID("");
              }
            } else {
              cobj.setCommentorsID("");
            }

            if (obj.has("id")) {
              if (!obj.getString("id").equals("")) {
                cobj.setID(obj.getString("id"));
              } else {
                cobj.setID("0");
              }
            } else {
              cobj.setID("0");
            }

            if (obj.has("fd_c_usersname")) {
              if (!obj.getString("fd_c_usersname").equals("")) {
                cobj.setComments_fc_Name(obj.getString("fd_c_usersname"));
              } else {
                cobj.setComments_fc_Name("");
              }
            } else {
              cobj.setComments_fc_Name("");
            }

            // Replies sit in the record's "listdoc" array. Their name, text, avatar, time and
            // member id use the fid_/fd_-prefixed keys, while "id" and "fd_c_usersname" keep the
            // same names as the top level.
            if (obj.has("listdoc")) {
              JSONArray jsa = obj.getJSONArray("listdoc");
              // A present but empty "listdoc" goes to the else branch and yields an empty list,
              // just as a missing one does.
              if (jsa.length() > 0) {
                ArrayList<CommentsObj> listS = new ArrayList<CommentsObj>();
                // Replies keep the order of the array. Each one is given its own empty child list,
                // so the structure goes no deeper than two levels.
                for (int j = 0; j < jsa.length(); j++) {
                  JSONObject jsonobject1 = jsa.getJSONObject(j);
                  CommentsObj cobj2 = new CommentsObj();
                  // Each reply field has the same missing-or-empty fallback as the top level: ""
                  // for text, "0" for time, id and member id.
                  if (jsonobject1.has("fid_usersname")) {
                    if (!jsonobject1.getString("fid_usersname").equals("")) {
                      cobj2.setCommentorsNickName(jsonobject1.getString("fid_usersname"));
                    } else {
                      cobj2.setCommentorsNickName("");
                    }
                  } else {
                    cobj2.setCommentorsNickName("");
                  }
                  if (jsonobject1.has("fd_comment")) {
                    if (!jsonobject1.getString("fd_comment").equals("")) {
                      cobj2.setCommentorsContext(jsonobject1.getString("fd_comment"));
                    } else {
                      cobj2.setCommentorsContext("");
                    }
                  } else {
                    cobj2.setCommentorsContext("");
                  }
                  if (jsonobject1.has("fid_headimg")) {
                    if (!jsonobject1.getString("fid_headimg").equals("")) {
                      cobj2.setCommentorsAvatalUrl(jsonobject1.getString("fid_headimg"));
                    } else {
                      cobj2.setCommentorsAvatalUrl("");
                    }
                  } else {
                    cobj2.setCommentorsAvatalUrl("");
                  }
                  if (jsonobject1.has("fd_c_usersname")) {
                    if (!jsonobject1.getString("fd_c_usersname").equals("")) {
                      cobj2.setComments_fc_Name(jsonobject1.getString("fd_c_usersname"));
                    } else {
                      cobj2.setComments_fc_Name("");
                    }
                  } else {
                    cobj2.setComments_fc_Name("");
                  }
                  if (jsonobject1.has("fd_comment_time")) {
                    if (!jsonobject1.getString("fd_comment_time").equals("")) {
                      cobj2.setCommentorsTime(jsonobject1.getString("fd_comment_time"));
                    } else {
                      cobj2.setCommentorsTime("0");
                    }
                  } else {
                    cobj2.setCommentorsTime("0");
                  }
                  if (jsonobject1.has("id")) {
                    if (!jsonobject1.getString("id").equals("")) {
                      cobj2.setID(jsonobject1.getString("id"));
                    } else {
                      cobj2.setID("0");
                    }
                  } else {
                    cobj2.setID("0");
                  }
                  if (jsonobject1.has("fid_member_id")) {
                    if (!jsonobject1.getString("fid_member_id").equals("")) {
                      cobj2.setCommentorsID(jsonobject1.getString("fid_member_id"));
                    } else {
                      cobj2.setCommentorsID("0");
                    }
                  } else {
                    cobj2.setCommentorsID("0");
                  }
                  ArrayList<CommentsObj> listc = new ArrayList<CommentsObj>();
                  cobj2.setCommentsList(listc);
                  listS.add(cobj2);
                }
                // Gives the comment the list of replies parsed from its "listdoc".
                cobj.setCommentsList(listS);
              } else {
                // An empty "listdoc" still yields a fresh empty list, so every top-level comment
                // ends up with a non-null child list.
                ArrayList<CommentsObj> listb = new ArrayList<CommentsObj>();
                cobj.setCommentsList(listb);
              }
            } else {
              // Same outcome when "listdoc" is absent altogether.
              ArrayList<CommentsObj> lista = new ArrayList<CommentsObj>();
              cobj.setCommentsList(lista);
            }
            list.add(cobj);
          }
        } else {
          list = null;
        }
      } else {
        // Any code other than "200" yields null. A missing "message" throws and also reaches the
        // catch, which gives null too.
        String message = jsonObject.getString("message");
        list = null;
      }
    } catch (JSONException e) {
      // A malformed reply, such as a non-object entry in "listdoc", throws here and discards the
      // whole list built so far, top-level comments included.
      e.printStackTrace();
      list = null;
    }
    return list;
  }
}
