/*
 * Holds one row pairing a user with a liked video: the user's id, name, level and avatar, then the
 * video's id, title, thumbnail path, time and like count, plus two friendship flags. It is a plain
 * mutable serializable bean with a getter and setter per field and no logic, so every value is
 * stored and returned exactly as given.
 */
package com.zalneTia.ZalneTia.home.obj;

import java.io.Serializable;

/**
 * No constructor is declared, so the implicit no-argument one is used and every field starts as
 * null until its setter runs.
 */
public class PrisePersonOBJ implements Serializable {

    private String memberid;    //用户ID
    private String usersname;   //用户名
    private String LevelName;   //级别

    private String id;
    private String doctitle;    //视频名称
    private String headimg; //用户头像
    private String filepath; //点赞视频的缩略图
    private String docid; //点赞视频的ID
    private String todaytime; //点赞视频的时间
    /**
     * The like count is kept as text, so any arithmetic needs the caller to parse it and to handle
     * null or non-numeric values itself.
     */
    private String goodcound;//点赞视频的数量
    /**
     * Both friendship flags are plain strings stored verbatim, and no set of values is enforced
     * here. Readers must compare them against whatever encoding the producer uses, and setting one
     * does not change the other.
     */
    private String IsFriends; //是否是好友
    private String IsFriendsTo;

    public String getIsFriendsTo() {
        return IsFriendsTo;
    }

    public void setIsFriendsTo(String isFriendsTo) {
        IsFriendsTo = isFriendsTo;
    }

    public String getLevelName() {
        return LevelName;
    }

    public void setLevelName(String levelName) {
        LevelName = levelName;
    }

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

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getTodaytime() {
        return todaytime;
    }

    public void setTodaytime(String todaytime) {
        this.todaytime = todaytime;
    }

    public String getGoodcound() {
        return goodcound;
    }

    public void setGoodcound(String goodcound) {
        this.goodcound = goodcound;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDoctitle() {
        return doctitle;
    }

    public void setDoctitle(String doctitle) {
        this.doctitle = doctitle;
    }

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getIsFriends() {
        return IsFriends;
    }

    public void setIsFriends(String isFriends) {
        IsFriends = isFriends;
    }
}
