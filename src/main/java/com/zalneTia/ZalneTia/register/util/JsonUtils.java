/*
 * Turns the JSON text of server replies for the account screens into short status strings, and for
 * successful login, register and member replies copies the user record into the shared
 * Config.userInfor object. Each parser builds a JSONObject, reads the top-level "code", and
 * returns "200" on success, "500:" or "504:" plus the server message for known failures, or "" for
 * anything else, including malformed JSON or a missing key. ParsRegisterCodeData parses the same
 * text twice by delegating to ParsRegisterMemberJsonData, so callers only need to check for "200".
 */
package com.zalneTia.ZalneTia.register.util;

import android.util.Log;

import com.zalneTia.ZalneTia.utils.Config;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    /**
     * Returns the raw "code" value of a verification-code reply, or "" when the text is not valid
     * JSON or has no "code" key.
     */
    public static String ParsVerificationCodeData(String JsonData) {
        String resultStr = "";
        try {

            JSONObject jsonObject = new JSONObject(JsonData);
            // getString also converts a numeric code, so a reply of {"code":200} yields the string
            // "200".
            resultStr = jsonObject.getString("code");


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultStr;
    }

    /**
     * Gives "200" only when the reply's code is "200" and the member parse that follows also
     * succeeds; any other code is passed through unchanged, for example "500" stays "500", and a
     * JSON failure gives "".
     */
    public static String ParsRegisterCodeData(String JsonData) {
        String resultStr = "";
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(JsonData);
            resultStr = jsonObject.getString("code");
            Log.d("1245682", "ParsRegisterCodeData: -------------------------" + resultStr);

            if (resultStr.equals("200")) {


                // The member parse fills Config.userInfor as a side effect, so a successful
                // registration leaves the user's profile loaded; if that parse fails, the "200" is
                // dropped so the caller does not treat the account as ready.
                if (!"200".equals(ParsRegisterMemberJsonData(JsonData))) {
                    resultStr = "";
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Clears any code already read so a half-parsed reply is never reported as a success.
            resultStr = "";
        }

        return resultStr;
    }

    /**
     * Reads the "result" object of a register reply into Config.userInfor and returns "200",
     * returns "500:" plus "message" for code "500", and returns "" for other codes or JSON errors.
     */
    public static String ParsRegisterMemberJsonData(String JsonData) {

        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            String resultStr = jsonObject.getString("code");
            if (resultStr.equals("200")) {

                // Setters run one at a time, so if a later key is missing the JSONException leaves
                // the earlier fields already overwritten while the method still returns "".
                JSONObject jsonObject1 = jsonObject.getJSONObject("result");

                Config.userInfor.setUserNickName(jsonObject1.getString("usersname"));
                Config.userInfor.setUserState(jsonObject1.getString("status"));
                Config.userInfor.setUserBandingPhone(jsonObject1.getString("mobilenumber"));
                // Gender and level integral arrive as text and are converted with
                // Integer.parseInt, so they must be decimal integers such as "0" or "120".
                Config.userInfor.setUserGender(Integer.parseInt(jsonObject1.getString("gender")));
                Config.userInfor.setUserLevelIntegral(Integer.parseInt(jsonObject1.getString("levelintegral")));
                Config.userInfor.setUserTokenID(jsonObject1.getString("id"));
                Config.userInfor.setUserAvatarUrl(jsonObject1.getString("headimg"));

                Config.userInfor.setUserBirthday(jsonObject1.getString("birthday"));
                Config.userInfor.setUserAddress(jsonObject1.getString("address"));
                Config.userInfor.setUserBalance(jsonObject1.getString("wallet"));
                Config.userInfor.setUserRemainingCapacity(jsonObject1.getString("remainingcapacity"));
                Config.userInfor.setUserGroup(jsonObject1.getString("groupid"));
                Config.userInfor.setUserNotes(jsonObject1.getString("notes"));
                Config.userInfor.setUserWechat(jsonObject1.getString("weixinnumber"));
                Config.userInfor.setUserWeibo(jsonObject1.getString("weibonumber"));

                // An empty "levelid" defaults the level to 1; otherwise the text is parsed, so "3"
                // gives level 3.
                if (jsonObject1.getString("levelid").equals("")) {
                    Config.userInfor.setUserLevel(1);
                } else {
                    Config.userInfor.setUserLevel(Integer.parseInt(jsonObject1.getString("levelid")));
                }


                Config.userInfor.setUserRealName(jsonObject1.getString("realname"));
                Config.userInfor.setUserCapacity(jsonObject1.getString("capacity"));
                Config.userInfor.setUserQQ(jsonObject1.getString("qqnumber"));
                Config.userInfor.setUserMood(jsonObject1.getString("introduction"));
                Config.userInfor.setUserEmail(jsonObject1.getString("email"));
                Config.userInfor.setUserAliPay(jsonObject1.getString("alipayname"));
                Config.userInfor.setUserHomeBackgroundUrl_1(jsonObject1.getString("backgroundimgoneimg"));
                Config.userInfor.setUserHomeBackgroundUrl_2(jsonObject1.getString("backgroundtwoimg"));
                Config.userInfor.setUserHomeBackgroundUrl_3(jsonObject1.getString("backgroundthreeimg"));


                return "200";
            } else if (resultStr.equals("500")) {
                // Example: {"code":"500","message":"exists"} returns "500:exists", and the caller
                // can split on the first colon to get the message.
                String message = jsonObject.getString("message");
                return "500:" + message;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached for JSON errors and for any code other than "200" or "500", such as "404".
        return "";
    }

    /**
     * Handles a login reply: on "200" it loads only the six identity fields (nickname, status,
     * phone, gender, level integral, id) into Config.userInfor, on "504" it returns "504:" plus
     * the message, and otherwise it returns "".
     */
    public static String ParsLoginCodeData(String JsonData) {

        try {
            JSONObject jsonObject = new JSONObject(JsonData);

            String resultStr = jsonObject.getString("code");
            Log.d("86532", "ParsLoginCodeData: ----------------" + resultStr.equals("200"));
            if (resultStr.equals("200")) {
                Log.d("86532", "ParsLoginCodeData: ----------------进入");
                String result = jsonObject.getString("result");
                // "result" is read as text and parsed again; getString returns the JSON text of a
                // nested object, so this works whether the server sends an object or a
                // JSON-encoded string.
                JSONObject jsonObject2 = new JSONObject(result);
                Config.userInfor.setUserNickName(jsonObject2.getString("usersname"));
                Config.userInfor.setUserState(jsonObject2.getString("status"));
                Config.userInfor.setUserBandingPhone(jsonObject2.getString("mobilenumber"));
                Config.userInfor.setUserGender(Integer.parseInt(jsonObject2.getString("gender")));
                Config.userInfor.setUserLevelIntegral(Integer.parseInt(jsonObject2.getString("levelintegral")));
                Config.userInfor.setUserTokenID(jsonObject2.getString("id"));
                return "200";

            } else if (resultStr.equals("504")) {
                // Example: {"code":"504","message":"wrong"} returns "504:wrong".
                String message = jsonObject.getString("message");
                return "504:" + message;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Same status mapping as the login parser, but reads no user data: "200", "504:" plus the
     * message, or "".
     */
    public static String ParsSendMessageData(String JsonData) {

        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            String resultStr = jsonObject.getString("code");
            if (resultStr.equals("200")) {

                return "200";
            } else if (resultStr.equals("504")) {
                String message = jsonObject.getString("message");
                return "504:" + message;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }


    /**
     * Like ParsRegisterMemberJsonData, but the user record is the first element of
     * result.resultList; an empty list makes getJSONObject(0) throw JSONException, so the method
     * returns "" without changing Config.userInfor.
     */
    public static String ParsMemberJsonData(String JsonData) {

        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            String resultStr = jsonObject.getString("code");
            if (resultStr.equals("200")) {

                JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                JSONArray jsonArray = jsonObject1.getJSONArray("resultList");
                // Only index 0 is read; any further entries in the list are ignored.
                JSONObject data = jsonArray.getJSONObject(0);
                Config.userInfor.setUserNickName(data.getString("usersname"));
                Config.userInfor.setUserState(data.getString("status"));
                Config.userInfor.setUserBandingPhone(data.getString("mobilenumber"));
                Config.userInfor.setUserGender(Integer.parseInt(data.getString("gender")));
                Config.userInfor.setUserLevelIntegral(Integer.parseInt(data.getString("levelintegral")));
                Config.userInfor.setUserTokenID(data.getString("id"));
                Config.userInfor.setUserAvatarUrl(data.getString("headimg"));

                Config.userInfor.setUserBirthday(data.getString("birthday"));
                Config.userInfor.setUserAddress(data.getString("address"));
                Config.userInfor.setUserBalance(data.getString("wallet"));
                Config.userInfor.setUserRemainingCapacity(data.getString("remainingcapacity"));
                Config.userInfor.setUserGroup(data.getString("groupid"));
                Config.userInfor.setUserNotes(data.getString("notes"));
                Config.userInfor.setUserWechat(data.getString("weixinnumber"));
                Config.userInfor.setUserWeibo(data.getString("weibonumber"));

                if (data.getString("levelid").equals("")) {
                    Config.userInfor.setUserLevel(1);
                } else {
                    Config.userInfor.setUserLevel(Integer.parseInt(data.getString("levelid")));
                }


                Config.userInfor.setUserRealName(data.getString("realname"));
                Config.userInfor.setUserCapacity(data.getString("capacity"));
                Config.userInfor.setUserQQ(data.getString("qqnumber"));
                Config.userInfor.setUserMood(data.getString("introduction"));
                Config.userInfor.setUserEmail(data.getString("email"));
                Config.userInfor.setUserAliPay(data.getString("alipayname"));
                Config.userInfor.setUserHomeBackgroundUrl_1(data.getString("backgroundimgoneimg"));
                Config.userInfor.setUserHomeBackgroundUrl_2(data.getString("backgroundtwoimg"));
                Config.userInfor.setUserHomeBackgroundUrl_3(data.getString("backgroundthreeimg"));


                return "200";
            } else if (resultStr.equals("500")) {
                String message = jsonObject.getString("message");
                return "500:" + message;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the raw "code" of a password-reset reply, or "" when the text cannot be parsed or
     * lacks "code".
     */
    public static String ParsResetPassWord(String JsonData) {

        String resultStr = "";
        try {

            JSONObject jsonObject = new JSONObject(JsonData);
            resultStr = jsonObject.getString("code");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultStr;
    }

}
