/*
 * Models one earning entry that links a document, its buyer and its publisher, as a serializable
 * bean of sixteen String fields with plain getters and setters. Buyer data (memberid, usersname)
 * and publisher data (doc_member_id, doc_member_name, doc_member_headimg) sit side by side, so one
 * object can fill a row showing both parties. Values are stored exactly as set, with no parsing or
 * checks, so unset fields read back as null.
 */
package com.zalneTia.ZalneTia.m_purse.obj;

import java.io.Serializable;

public class RewardOBJ implements Serializable {
    private String docid; // 文档的id
    private String doctitle; // 文档的标题
    private String filepath; // 文档地址
    private String addtime; // 结算时间
    /**
     * payamount is text like every other field, so summing entries needs explicit parsing by the
     * caller.
     */
    private String payamount; // 金额
    private String memberid; // 购买人id
    private String doc_member_id; // 文档发布者的id
    private String headimg; // 头像图片
    private String doc_member_name; // 文档的发布者名称
    private String doc_member_headimg; // 文档发布者的头像路径
    private String usersname; // 购买者的名字
    /**
     * LevelName, IsFriends and IsFriendsTo start with a capital letter, so their setters assign
     * the field directly without this; the lower-case parameter names keep them from shadowing the
     * fields.
     */
    private String LevelName; // 用户的等级级别
    /**
     * id keys the earning entry itself and is separate from docid, so entries for the same
     * document can share docid while differing in id.
     */
    private String id; // 收益的主键id
    private String infotype; // 上传文档的类型
    private String IsFriends; // 是否为好友
    /**
     * IsFriendsTo has its own getter and setter and is not derived from IsFriends, so each must be
     * set separately.
     */
    private String IsFriendsTo;

    public String getInfotype() {
        return infotype;
    }

    public void setInfotype(String infotype) {
        this.infotype = infotype;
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

    public String getDoc_member_id() {
        return doc_member_id;
    }

    public void setDoc_member_id(String doc_member_id) {
        this.doc_member_id = doc_member_id;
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

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getDoc_member_headimg() {
        return doc_member_headimg;
    }

    public void setDoc_member_headimg(String doc_member_headimg) {
        this.doc_member_headimg = doc_member_headimg;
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

    public String getDoc_member_name() {
        return doc_member_name;
    }

    public void setDoc_member_name(String doc_member_name) {
        this.doc_member_name = doc_member_name;
    }

    public String getPayamount() {
        return payamount;
    }

    public void setPayamount(String payamount) {
        this.payamount = payamount;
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

    public String getIsFriendsTo() {
        return IsFriendsTo;
    }

    public void setIsFriendsTo(String isFriendsTo) {
        IsFriendsTo = isFriendsTo;
    }
}
