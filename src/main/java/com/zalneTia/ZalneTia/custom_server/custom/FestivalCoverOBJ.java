/*
 * Holds one item of the list that GetCustomData hands to its festival listener: nine String fields
 * and one boolean flag, each with a plain getter and setter. No accessor checks its input or
 * derives a value. Because the class is Serializable, an object can be written out whole; every
 * field is a String or a boolean, and both of those serialize.
 */
package com.zalneTia.ZalneTia.custom_server.custom;

import java.io.Serializable;

public class FestivalCoverOBJ implements Serializable {
    public boolean isShowDelete() {
        return IsShowDelete;
    }

    public void setShowDelete(boolean showDelete) {
        IsShowDelete = showDelete;
    }

    /**
     * Defaults to false. Its accessors drop the leading "Is", so bean-style introspection sees a
     * property named showDelete, not isShowDelete.
     */
    private boolean IsShowDelete;
    private String member_id;
    private String usersname;
    private String titel;
    private String doc_fdId;

    private String filepath;
    private String iheight;
    private String vip_id;
    private String id;
    /**
     * Held as a String, like iheight and iwidht. Compared as text, "10" sorts before "9", so parse
     * the value before ordering by it.
     */
    private String sort;

    private String iwidht;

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

    public String getTitel() {
        return titel;
    }

    public void setTitel(String titel) {
        this.titel = titel;
    }

    public String getDoc_fdId() {
        return doc_fdId;
    }

    public void setDoc_fdId(String doc_fdId) {
        this.doc_fdId = doc_fdId;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getIheight() {
        return iheight;
    }

    public void setIheight(String iheight) {
        this.iheight = iheight;
    }

    public String getVip_id() {
        return vip_id;
    }

    public void setVip_id(String vip_id) {
        this.vip_id = vip_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getIwidht() {
        return iwidht;
    }

    public void setIwidht(String iwidht) {
        this.iwidht = iwidht;
    }
}
