/*
 * Holds one record of plain string fields, each with its own getter and setter, and does no
 * validation or conversion. Every value, including ids, times and flags, stays as text and is null
 * until set. Each circle-prefixed field is stored separately from its unprefixed namesake
 * (usersname and circleusersname, headimg and circleheadimg, levelid and circlelevelid, memberid
 * and circlememberid), so setting one never changes the other.
 */
package com.zalneTia.ZalneTia.friend_moment.obj;

import java.io.Serializable;

/**
 * Implements Serializable without declaring a serialVersionUID, so the JVM derives one from the
 * class shape; adding, removing or renaming a field changes it, and instances serialized earlier
 * can then no longer be read back.
 */
public class FriendsObj implements Serializable {
    private String id;
    private String introduction;
    private String circlelevelid;
    private String headimg;
    private String usersname;
    private String circleintroduction;
    private String circlelevelname;
    /**
     * Kept as the raw string supplied; nothing here parses or formats it as a time.
     */
    private String addtime;
    public String getUsersname() {
        return usersname;
    }

    public void setUsersname(String usersname) {
        this.usersname = usersname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getCircleusersname() {
        return circleusersname;
    }

    public void setCircleusersname(String circleusersname) {
        this.circleusersname = circleusersname;
    }

    public String getCircleintroduction() {
        return circleintroduction;
    }

    public void setCircleintroduction(String circleintroduction) {
        this.circleintroduction = circleintroduction;
    }

    public String getCirclelevelid() {
        return circlelevelid;
    }

    public void setCirclelevelid(String circlelevelid) {
        this.circlelevelid = circlelevelid;
    }

    public String getCirclememberid() {
        return circlememberid;
    }

    public void setCirclememberid(String circlememberid) {
        this.circlememberid = circlememberid;
    }

    public String getCircleheadimg() {
        return circleheadimg;
    }

    public void setCircleheadimg(String circleheadimg) {
        this.circleheadimg = circleheadimg;
    }

    /**
     * These fields are declared after the accessors that use them; where a field sits in the class
     * body has no effect on behaviour.
     */
    private String circleusersname;
    private String circlememberid;
    private String circleheadimg;

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getLevelid() {
        return levelid;
    }

    public void setLevelid(String levelid) {
        this.levelid = levelid;
    }

    private String levelid;
    /**
     * Stored as a String rather than a boolean, so whatever text the producer supplies is kept
     * unchanged, and null means it was never set.
     */
    private String isfriends;

    public String getIsfriends() {
        return isfriends;
    }

    public void setIsfriends(String isfriends) {
        this.isfriends = isfriends;
    }

    public String getCirclelevelname() {
        return circlelevelname;
    }

    public void setCirclelevelname(String circlelevelname) {
        this.circlelevelname = circlelevelname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLevelname() {
        return levelname;
    }

    public void setLevelname(String levelname) {
        this.levelname = levelname;
    }

    private String levelname;

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    private String memberid;

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }
}
