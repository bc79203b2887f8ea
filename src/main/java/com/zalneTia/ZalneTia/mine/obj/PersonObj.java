/*
 * Mutable bean for one person row, filled field by field through setters. Every field is a string,
 * including the ids and both follow flags, and each stays null until set.
 */
package com.zalneTia.ZalneTia.mine.obj;

/**
 * 粉丝/关注/打赏人列表项
 */
public class PersonObj {
    private String id;
    private String introduction;
    private String headimg;
    private String usersname;
    private String levelid;
    private String levelname;
    private String memberid;
    private String IsFrends;      // 互相关注 "1"，单向 "0"
    private String IsFrendsTo;    // 我是否关注了对方 "yes"/"no"

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * introduction and levelid have setters but no getters here.
     */
    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getUsersname() {
        return usersname;
    }

    public void setUsersname(String usersname) {
        this.usersname = usersname;
    }

    public void setLevelid(String levelid) {
        this.levelid = levelid;
    }

    public String getLevelname() {
        return levelname;
    }

    public void setLevelname(String levelname) {
        this.levelname = levelname;
    }

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    /**
     * Returns null when never set, so compare with "1".equals(...) rather than calling equals on
     * the result.
     */
    public String getIsFrends() {
        return IsFrends;
    }

    public void setIsFrends(String isFrends) {
        IsFrends = isFrends;
    }

    public String getIsFrendsTo() {
        return IsFrendsTo;
    }

    public void setIsFrendsTo(String isFrendsTo) {
        IsFrendsTo = isFrendsTo;
    }
}
