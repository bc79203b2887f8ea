/*
 * Mutable holder for profile header data. The counters are strings that default to "0" and the
 * background list starts empty, so a new object can be displayed before any setter runs; the name,
 * avatar and signature stay null until set.
 */
package com.zalneTia.ZalneTia.mine.obj;

import java.util.ArrayList;

/**
 * 个人主页头部信息：名字、头像、背景图、签名、人气/打赏/粉丝/关注数
 */
public class UserInformation {
    private String UserName;
    private String UserAvatarUrl;
    private ArrayList<String> BackgroundUrls = new ArrayList<>();
    private String UserSignature;
    private boolean Specialist;          // 是否专家
    private String UserPopularity = "0"; // 人气
    private String UserReward = "0";     // 打赏
    private String UserFans = "0";       // 粉丝
    private String UserAttention = "0";  // 关注

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserAvatarUrl() {
        return UserAvatarUrl;
    }

    public void setUserAvatarUrl(String userAvatarUrl) {
        UserAvatarUrl = userAvatarUrl;
    }

    /**
     * Returns the stored list itself, so adding to or clearing the result changes this object.
     */
    public ArrayList<String> getBackgroundUrls() {
        return BackgroundUrls;
    }

    /**
     * Keeps the given reference; passing null makes getBackgroundUrls return null as well.
     */
    public void setBackgroundUrls(ArrayList<String> backgroundUrls) {
        BackgroundUrls = backgroundUrls;
    }

    /**
     * UserSignature and Specialist can be set but have no getters here.
     */
    public void setUserSignature(String userSignature) {
        UserSignature = userSignature;
    }

    public void setSpecialist(boolean specialist) {
        Specialist = specialist;
    }

    public String getUserPopularity() {
        return UserPopularity;
    }

    public void setUserPopularity(String userPopularity) {
        UserPopularity = userPopularity;
    }

    public String getUserReward() {
        return UserReward;
    }

    public void setUserReward(String userReward) {
        UserReward = userReward;
    }

    public String getUserFans() {
        return UserFans;
    }

    public void setUserFans(String userFans) {
        UserFans = userFans;
    }

    public String getUserAttention() {
        return UserAttention;
    }

    public void setUserAttention(String userAttention) {
        UserAttention = userAttention;
    }
}
