/*
 * Holds one festival picture record as plain String properties, with a getter and a setter for
 * each and no other logic. Every field, the counts included, is a String, so callers parse numbers
 * themselves. A field stays null until its setter runs. Implementing Serializable lets whole
 * instances be passed wherever Java serialization is used, such as Intent extras.
 */
package com.zalneTia.ZalneTia.home.child.festival_album.obj;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding, removing or
 * renaming a field makes previously serialized forms unreadable.
 */
public class FestivalPicObj implements Serializable {
    private String titelnote;
    private String filepath;
    private String headimg;
    /**
     * The count fields (fileviewcount, filecommentscount, filekeepcount, filegoodcount,
     * filepaycount) hold text; nothing checks that it is numeric, so an empty or non-numeric value
     * passes through unchanged.
     */
    private String fileviewcount;
    private String usersname;
    private String filecommentscount;
    private String filekeepcount;
    private String levelname;
    private String vip_id;
    private String member_id;
    private String filedescribe;
    private String filegoodcount;
    private String filepaycount;
    /**
     * sort is text as well; if two values are compared as strings, "10" comes before "9" unless
     * the caller parses them first.
     */
    private String sort;
    private String id;
    private String doc_fdId;
    private String doctitle;

    public String getTitelnote() {
        return titelnote;
    }

    /**
     * Setters store the argument as given, with no trimming, copying or null check, and the
     * getters return that same reference.
     */
    public void setTitelnote(String titelnote) {
        this.titelnote = titelnote;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getUsersname() {
        return usersname;
    }

    public void setUsersname(String usersname) {
        this.usersname = usersname;
    }

    public String getDoc_fdId() {
        return doc_fdId;
    }

    public void setDoc_fdId(String doc_fdId) {
        this.doc_fdId = doc_fdId;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getFilegoodcount() {
        return filegoodcount;
    }

    public void setFilegoodcount(String filegoodcount) {
        this.filegoodcount = filegoodcount;
    }

    public String getVip_id() {
        return vip_id;
    }

    public void setVip_id(String vip_id) {
        this.vip_id = vip_id;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }


    public String getDoctitle() {
        return doctitle;
    }

    public void setDoctitle(String doctitle) {
        this.doctitle = doctitle;
    }


    public String getFilepaycount() {
        return filepaycount;
    }

    public void setFilepaycount(String filepaycount) {
        this.filepaycount = filepaycount;
    }

    public String getFileviewcount() {
        return fileviewcount;
    }

    public void setFileviewcount(String fileviewcount) {
        this.fileviewcount = fileviewcount;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFilecommentscount() {
        return filecommentscount;
    }

    public void setFilecommentscount(String filecommentscount) {
        this.filecommentscount = filecommentscount;
    }

    public String getLevelname() {
        return levelname;
    }

    public void setLevelname(String levelname) {
        this.levelname = levelname;
    }

    public String getFilekeepcount() {
        return filekeepcount;
    }

    public void setFilekeepcount(String filekeepcount) {
        this.filekeepcount = filekeepcount;
    }

    public String getFiledescribe() {
        return filedescribe;
    }

    public void setFiledescribe(String filedescribe) {
        this.filedescribe = filedescribe;
    }


}
