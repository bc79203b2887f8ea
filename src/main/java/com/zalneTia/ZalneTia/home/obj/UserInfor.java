/*
 * Carries a user's profile in memory, including avatar, nickname, mood text, balance, contact and
 * social accounts, level data, storage figures, group, three home background URLs and notes. An
 * instance comes from one of two constructors: a short one for the four header values, or a long
 * one that fills every field. After that, any field can be read or replaced through its getter and
 * setter. Nothing is validated, converted or derived here; the class only stores what callers give
 * it.
 */
package com.zalneTia.ZalneTia.home.obj;

import java.io.Serializable;

/**
 * Implementing Serializable with no declared serialVersionUID means the runtime derives one from
 * the class shape, so adding, removing or renaming a field makes previously serialized instances
 * unreadable.
 */
public class UserInfor implements Serializable {

    /*
    第一构造函数形参列表依次为：1.头像，2.用户名，3.签名，4.余额
    第二构造函数参为全部字段
     */
        private String UserAvatarUrl;
        private String UserNickName;
        private String UserMood;
        private String UserBalance;
        private String UserBandingPhone;
        /**
         * Gender, level and level integral are the only int fields. Under the short constructor
         * they default to 0 rather than null, so a 0 read back cannot tell an unset value from an
         * explicit zero.
         */
        private int UserGender;
        private int UserLevel;
        private int UserLevelIntegral;
        private String UserTokenID;
        private String UserState;
        private String UserRealName;
        private String UserEmail;
        private String UserAddress;
        private String UserQQ;
        private String UserWechat;
        private String UserWeibo;
        private String UserAliPay;
        private String UserBirthday;
        /**
         * Both capacity figures are strings, and nothing here keeps remaining at or below total.
         * To get used space, a caller must parse both: for total "100" and remaining "40", used is
         * 100 - 40 = 60.
         */
        private String UserRemainingCapacity;//剩余空间
        private String UserCapacity;//总空间
        private String UserGroup;
        /**
         * The three background URLs are separate fields, not a list, so changing the number of
         * slots means changing the fields, the long constructor and the accessors together.
         */
        private String UserHomeBackgroundUrl_1;
        private String UserHomeBackgroundUrl_2;
        private String UserHomeBackgroundUrl_3;
        private String UserNotes;//备注


    /**
     * Sets only avatar, nickname, mood and balance, in that order. The other twenty-one fields
     * keep their defaults until set: null for strings and 0 for the three ints.
     */
    public UserInfor(String avatarUrl, String userNickName, String userMood, String userBalance) {
        UserAvatarUrl = avatarUrl;
        UserNickName = userNickName;
        UserMood = userMood;
        UserBalance = userBalance;
    }

    /**
     * Takes all twenty-five fields positionally in declaration order, with the three ints at
     * positions six to eight. The other twenty-two parameters are Strings, so two of them passed
     * in swapped positions still compile and end up stored under each other's fields.
     */
    public UserInfor(String userAvatarUrl, String userNickName, String userMood, String userBalance, String userBandingPhone, int userGender, int userLevel, int userLevelIntegral, String userTokenID, String userState, String userRealName, String userEmail, String userAddress, String userQQ, String userWechat, String userWeibo, String userAliPay, String userBirthday, String userRemainingCapacity, String userCapacity, String userGroup, String userHomeBackgroundUrl_1, String userHomeBackgroundUrl_2, String userHomeBackgroundUrl_3, String userNotes) {
        UserAvatarUrl = userAvatarUrl;
        UserNickName = userNickName;
        UserMood = userMood;
        UserBalance = userBalance;
        UserBandingPhone = userBandingPhone;
        UserGender = userGender;
        UserLevel = userLevel;
        UserLevelIntegral = userLevelIntegral;
        UserTokenID = userTokenID;
        UserState = userState;
        UserRealName = userRealName;
        UserEmail = userEmail;
        UserAddress = userAddress;
        UserQQ = userQQ;
        UserWechat = userWechat;
        UserWeibo = userWeibo;
        UserAliPay = userAliPay;
        UserBirthday = userBirthday;
        UserRemainingCapacity = userRemainingCapacity;
        UserCapacity = userCapacity;
        UserGroup = userGroup;
        UserHomeBackgroundUrl_1 = userHomeBackgroundUrl_1;
        UserHomeBackgroundUrl_2 = userHomeBackgroundUrl_2;
        UserHomeBackgroundUrl_3 = userHomeBackgroundUrl_3;
        UserNotes = userNotes;
    }

    public String getUserNotes() {
        return UserNotes;
    }

    public void setUserNotes(String userNotes) {
        UserNotes = userNotes;
    }

    public String getUserAvatarUrl() {
        return UserAvatarUrl;
    }

    public void setUserAvatarUrl(String userAvatarUrl) {
        UserAvatarUrl = userAvatarUrl;
    }

    public String getUserNickName() {
        return UserNickName;
    }

    public void setUserNickName(String userNickName) {
        UserNickName = userNickName;
    }

    public String getUserMood() {
        return UserMood;
    }

    public void setUserMood(String userMood) {
        UserMood = userMood;
    }

    public String getUserBalance() {
        return UserBalance;
    }

    public void setUserBalance(String userBalance) {
        UserBalance = userBalance;
    }

    public String getUserBandingPhone() {
        return UserBandingPhone;
    }

    public void setUserBandingPhone(String userBandingPhone) {
        UserBandingPhone = userBandingPhone;
    }

    public int getUserGender() {
        return UserGender;
    }

    public void setUserGender(int userGender) {
        UserGender = userGender;
    }

    public int getUserLevel() {
        return UserLevel;
    }

    /**
     * Does not touch UserLevelIntegral, so keeping level and level integral in step is up to the
     * caller.
     */
    public void setUserLevel(int userLevel) {
        UserLevel = userLevel;
    }

    public int getUserLevelIntegral() {
        return UserLevelIntegral;
    }

    public void setUserLevelIntegral(int userLevelIntegral) {
        UserLevelIntegral = userLevelIntegral;
    }

    public String getUserTokenID() {
        return UserTokenID;
    }

    /**
     * The token is held as an ordinary string field, so serializing the object carries it along
     * with the rest of the profile.
     */
    public void setUserTokenID(String userTokenID) {
        UserTokenID = userTokenID;
    }

    public String getUserState() {
        return UserState;
    }

    public void setUserState(String userState) {
        UserState = userState;
    }

    public String getUserRealName() {
        return UserRealName;
    }

    public void setUserRealName(String userRealName) {
        UserRealName = userRealName;
    }

    public String getUserEmail() {
        return UserEmail;
    }

    public void setUserEmail(String userEmail) {
        UserEmail = userEmail;
    }

    public String getUserAddress() {
        return UserAddress;
    }

    public void setUserAddress(String userAddress) {
        UserAddress = userAddress;
    }

    public String getUserQQ() {
        return UserQQ;
    }

    public void setUserQQ(String userQQ) {
        UserQQ = userQQ;
    }

    public String getUserWechat() {
        return UserWechat;
    }

    public void setUserWechat(String userWechat) {
        UserWechat = userWechat;
    }

    public String getUserWeibo() {
        return UserWeibo;
    }

    public void setUserWeibo(String userWeibo) {
        UserWeibo = userWeibo;
    }

    public String getUserAliPay() {
        return UserAliPay;
    }

    public void setUserAliPay(String userAliPay) {
        UserAliPay = userAliPay;
    }

    public String getUserBirthday() {
        return UserBirthday;
    }

    public void setUserBirthday(String userBirthday) {
        UserBirthday = userBirthday;
    }

    public String getUserRemainingCapacity() {
        return UserRemainingCapacity;
    }

    public void setUserRemainingCapacity(String userRemainingCapacity) {
        // Accepts any string, including one larger than the total capacity, since no comparison
        // with UserCapacity is made.
        UserRemainingCapacity = userRemainingCapacity;
    }

    public String getUserCapacity() {
        return UserCapacity;
    }

    public void setUserCapacity(String userCapacity) {
        UserCapacity = userCapacity;
    }

    public String getUserGroup() {
        return UserGroup;
    }

    public void setUserGroup(String userGroup) {
        UserGroup = userGroup;
    }

    public String getUserHomeBackgroundUrl_1() {
        return UserHomeBackgroundUrl_1;
    }

    public void setUserHomeBackgroundUrl_1(String userHomeBackgroundUrl_1) {
        UserHomeBackgroundUrl_1 = userHomeBackgroundUrl_1;
    }

    public String getUserHomeBackgroundUrl_2() {
        return UserHomeBackgroundUrl_2;
    }

    public void setUserHomeBackgroundUrl_2(String userHomeBackgroundUrl_2) {
        UserHomeBackgroundUrl_2 = userHomeBackgroundUrl_2;
    }

    public String getUserHomeBackgroundUrl_3() {
        return UserHomeBackgroundUrl_3;
    }

    public void setUserHomeBackgroundUrl_3(String userHomeBackgroundUrl_3) {
        UserHomeBackgroundUrl_3 = userHomeBackgroundUrl_3;
    }
}
