/*
 * Turns the one-line JSON reply of the query requests into a list of PersonObj. PariseAttention
 * checks the reply's code and its result array, then hands each chosen entry to one of three
 * builders picked by type: 1 reward, 2 fans, 3 attention. Each builder copies known keys into a
 * fresh PersonObj, writing a default where a key is absent. Each also uses IsMine to choose
 * between two sets of relationship keys. One shared instance is reached through getInstance, and
 * it keeps no state between calls.
 */
package com.zalneTia.ZalneTia.mine.data.my_infor_search;

import com.zalneTia.ZalneTia.mine.obj.PersonObj;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PariseMineData {
    /**
     * Created on first use by getInstance and reused afterwards.
     */
    private static PariseMineData pariseJson;

    /**
     * Private, so instances come only from getInstance.
     */
    private PariseMineData() {
    }

    public static PariseMineData getInstance() {
        if (pariseJson == null) {
            pariseJson = new PariseMineData();
        }
        return pariseJson;
    }

    /**
     * Expects an object shaped like {"code":"200","result":[...]}. The result is null when code is
     * not "200", when result is empty, or when the text is not valid JSON or lacks either key; for
     * example, {"code":"500"} gives null. A type other than 1, 2 or 3 yields an empty, non-null
     * list when result has entries; type 4 with three entries returns size 0.
     */
    public ArrayList<PersonObj> PariseAttention(String JsonData, int type, String IsMine) {
        ArrayList<PersonObj> list = new ArrayList<>();
        if (list.size() != 0) {
            list.clear();
        }

        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            // getString throws JSONException when code is missing, and the catch below turns that
            // into null.
            if (jsonObject.getString("code").equals("200")) {
                // A missing result key or a non-array value also throws and ends in null.
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                if (jsonArray.length() > 0) {
                    for (int i = 1; i < jsonArray.length(); i++) {
                        // Reuses jsonObject for the current entry, since the outer object is no
                        // longer needed once result has been read.
                        jsonObject = jsonArray.getJSONObject(i);
                        if (type == 2) {
                            // A builder that hits a JSONException returns null, and that null is
                            // added to the list as an entry.
                            list.add(getFansePerson(jsonObject, IsMine));
                        } else if (type == 3) {
                            list.add(getAttentionPerson(jsonObject, IsMine));
                        } else if (type == 1) {
                            list.add(getRewardPerson(jsonObject, IsMine));
                        }
                    }

                } else {
                    list = null;
                }
            } else {
                list = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            list = null;
        }

        return list;
    }

    /**
     * Builds a fan entry. headimg, introduction, levelid, levelname, memberid and usersname map to
     * the same-named fields, and circlememberid fills Id. A missing key becomes an empty string,
     * except where noted below.
     */
    private PersonObj getFansePerson(JSONObject obj, String IsMine) {
        PersonObj personObj = new PersonObj();
        try {
            if (obj.has("headimg")) {
                personObj.setHeadimg(obj.getString("headimg"));
            } else {
                personObj.setHeadimg("");
            }
            if (obj.has("introduction")) {
                personObj.setIntroduction(obj.getString("introduction"));
            } else {
                personObj.setIntroduction("");
            }
            if (obj.has("levelid")) {
                personObj.setLevelid(obj.getString("levelid"));
            } else {
                personObj.setLevelid("");
            }
            // IsMine "0" reads isfriends and isfriendto; any other value, such as "1", reads
            // bf_isfriends and f_isfriendto.
            if (IsMine.equals("0")) {
                if (obj.has("isfriends")) {
                    personObj.setIsFrends(obj.getString("isfriends"));
                } else {
                    personObj.setIsFrends("");
                }
                if (obj.has("isfriendto")) {
                    personObj.setIsFrendsTo(obj.getString("isfriendto"));
                } else {
                    personObj.setIsFrendsTo("");
                }
            } else {
                if (obj.has("bf_isfriends")) {
                    personObj.setIsFrends(obj.getString("bf_isfriends"));
                } else {
                    personObj.setIsFrends("");
                }
                if (obj.has("f_isfriendto")) {
                    personObj.setIsFrendsTo(obj.getString("f_isfriendto"));
                } else {
                    // Only this branch defaults to "no": with IsMine "1", an entry
                    // {"memberid":"7"} gives Memberid "7", IsFrendsTo "no" and empty strings
                    // elsewhere.
                    personObj.setIsFrendsTo("no");
                }
            }

            if (obj.has("levelname")) {
                personObj.setLevelname(obj.getString("levelname"));
            } else {
                personObj.setLevelname("");
            }
            if (obj.has("memberid")) {
                personObj.setMemberid(obj.getString("memberid"));
            } else {
                personObj.setMemberid("");
            }
            if (obj.has("usersname")) {
                personObj.setUsersname(obj.getString("usersname"));
            } else {
                personObj.setUsersname("");
            }
            if (obj.has("circlememberid")) {
                personObj.setId(obj.getString("circlememberid"));
            } else {
                personObj.setId("");
            }
            return personObj;
        } catch (JSONException e) {
            // A JSONException from any getString discards the partly filled object, and the null
            // returned here becomes a null list entry.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a reward entry from the same plain keys as getFansePerson, but Id comes from id
     * rather than circlememberid. Missing keys become empty strings, except the "friend to" value,
     * which defaults to "no" in both IsMine branches.
     */
    private PersonObj getRewardPerson(JSONObject obj, String IsMine) {
        PersonObj personObj = new PersonObj();
        try {
            if (obj.has("headimg")) {
                personObj.setHeadimg(obj.getString("headimg"));
            } else {
                personObj.setHeadimg("");
            }
            if (obj.has("introduction")) {
                personObj.setIntroduction(obj.getString("introduction"));
            } else {
                personObj.setIntroduction("");
            }
            if (obj.has("levelid")) {
                personObj.setLevelid(obj.getString("levelid"));
            } else {
                personObj.setLevelid("");
            }
            if (obj.has("levelname")) {
                personObj.setLevelname(obj.getString("levelname"));
            } else {
                personObj.setLevelname("");
            }
            // IsMine "0" reads isfriends and isfriendto; any other value reads my_isfriends and
            // my_isfriendto.
            if (IsMine.equals("0")) {
                if (obj.has("isfriends")) {
                    personObj.setIsFrends(obj.getString("isfriends"));
                } else {
                    personObj.setIsFrends("");
                }
                if (obj.has("isfriendto")) {
                    personObj.setIsFrendsTo(obj.getString("isfriendto"));
                } else {
                    personObj.setIsFrendsTo("no");
                }
            } else {

                // Both branches set the same two fields, so reading my_isfriendto before
                // my_isfriends changes nothing.
                if (obj.has("my_isfriendto")) {
                    personObj.setIsFrendsTo(obj.getString("my_isfriendto"));
                } else {
                    personObj.setIsFrendsTo("no");
                }
                if (obj.has("my_isfriends")) {
                    personObj.setIsFrends(obj.getString("my_isfriends"));
                } else {
                    personObj.setIsFrends("");
                }
            }
            if (obj.has("memberid")) {
                personObj.setMemberid(obj.getString("memberid"));
            } else {
                personObj.setMemberid("");
            }
            if (obj.has("usersname")) {
                personObj.setUsersname(obj.getString("usersname"));
            } else {
                personObj.setUsersname("");
            }
            if (obj.has("id")) {
                personObj.setId(obj.getString("id"));
            } else {
                personObj.setId("");
            }

            return personObj;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds an attention entry from circle-prefixed keys: circleheadimg, circleintroduction,
     * circlelevelid, circlelevelname and circleusersname. Here circlememberid fills Memberid and
     * memberid fills Id, the reverse of getFansePerson. Every missing key, including both
     * relationship keys in either branch, becomes an empty string.
     */
    private PersonObj getAttentionPerson(JSONObject obj, String IsMine) {
        PersonObj personObj = new PersonObj();
        try {
            if (obj.has("circleheadimg")) {
                personObj.setHeadimg(obj.getString("circleheadimg"));
            } else {
                personObj.setHeadimg("");
            }
            if (obj.has("circleintroduction")) {
                personObj.setIntroduction(obj.getString("circleintroduction"));
            } else {
                personObj.setIntroduction("");
            }

            // IsMine "0" reads isfriends and isfriendto; any other value reads gz_isfriends and
            // gz_isfriendto.
            if (IsMine.equals("0")) {
                if (obj.has("isfriends")) {
                    personObj.setIsFrends(obj.getString("isfriends"));
                } else {
                    personObj.setIsFrends("");
                }
                if (obj.has("isfriendto")) {
                    personObj.setIsFrendsTo(obj.getString("isfriendto"));
                } else {
                    personObj.setIsFrendsTo("");
                }
            } else {
                if (obj.has("gz_isfriends")) {
                    personObj.setIsFrends(obj.getString("gz_isfriends"));
                } else {
                    personObj.setIsFrends("");
                }
                if (obj.has("gz_isfriendto")) {
                    personObj.setIsFrendsTo(obj.getString("gz_isfriendto"));
                } else {
                    personObj.setIsFrendsTo("");
                }
            }

            if (obj.has("circlelevelid")) {
                personObj.setLevelid(obj.getString("circlelevelid"));
            } else {
                personObj.setLevelid("");
            }
            if (obj.has("circlelevelname")) {
                personObj.setLevelname(obj.getString("circlelevelname"));
            } else {
                personObj.setLevelname("");
            }

            // Memberid comes from circlememberid here, so code comparing members across types must
            // allow for the differing source keys.
            if (obj.has("circlememberid")) {
                personObj.setMemberid(obj.getString("circlememberid"));
            } else {
                personObj.setMemberid("");
            }
            if (obj.has("circleusersname")) {
                personObj.setUsersname(obj.getString("circleusersname"));
            } else {
                personObj.setUsersname("");
            }
            if (obj.has("memberid")) {
                personObj.setId(obj.getString("memberid"));
            } else {
                personObj.setId("");
            }

            return personObj;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
