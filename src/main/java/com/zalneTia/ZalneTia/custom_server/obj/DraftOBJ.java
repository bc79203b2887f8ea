/*
 * Plain serializable data holder with two boolean flags and twelve string fields, each reachable
 * through a getter and setter pair. No method validates, converts or derives anything, so every
 * value comes back exactly as it was last set, null included.
 */
package com.zalneTia.ZalneTia.custom_server.obj;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape, and
 * adding, removing or retyping a field changes it.
 */
public class DraftOBJ implements Serializable {
    /**
     * Both boolean flags start as false until a setter runs. Their accessors are isEdit/setEdit
     * and isDelete/setDelete, so by JavaBeans naming the properties are "edit" and "delete", not
     * the capitalized field names.
     */
    private boolean IsEdit;
    private boolean IsDelete;
    private String docName;
    private String docDec;
    private String docPath;
    /**
     * Kept as a String rather than a number, so no parsing or rounding happens here and any text,
     * including an empty string, is stored unchanged.
     */
    private String fd_money;
    private String fd_fdId;
    private String usersname;
    private String fd_name;
    private String fd_url;
    private String fd_filmfirstpic;
    private String fd_albumvard;
    private String fd_ispay;
    private String memberid;

    public boolean isEdit() {
        return IsEdit;
    }

    /**
     * Like every setter in this class, it stores the argument as given, with no null check and no
     * trimming.
     */
    public void setEdit(boolean edit) {
        IsEdit = edit;
    }

    public boolean isDelete() {
        return IsDelete;
    }

    public void setDelete(boolean delete) {
        IsDelete = delete;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getDocDec() {
        return docDec;
    }

    public void setDocDec(String docDec) {
        this.docDec = docDec;
    }

    public String getDocPath() {
        return docPath;
    }

    public void setDocPath(String docPath) {
        this.docPath = docPath;
    }

    public String getFd_money() {
        return fd_money;
    }

    public void setFd_money(String fd_money) {
        this.fd_money = fd_money;
    }

    public String getFd_fdId() {
        return fd_fdId;
    }

    public void setFd_fdId(String fd_fdId) {
        this.fd_fdId = fd_fdId;
    }

    public String getUsersname() {
        return usersname;
    }

    public void setUsersname(String usersname) {
        this.usersname = usersname;
    }

    public String getFd_name() {
        return fd_name;
    }

    public void setFd_name(String fd_name) {
        this.fd_name = fd_name;
    }

    public String getFd_url() {
        return fd_url;
    }

    public void setFd_url(String fd_url) {
        this.fd_url = fd_url;
    }

    public String getFd_filmfirstpic() {
        return fd_filmfirstpic;
    }

    public void setFd_filmfirstpic(String fd_filmfirstpic) {
        this.fd_filmfirstpic = fd_filmfirstpic;
    }

    public String getFd_albumvard() {
        return fd_albumvard;
    }

    public void setFd_albumvard(String fd_albumvard) {
        this.fd_albumvard = fd_albumvard;
    }

    public String getFd_ispay() {
        return fd_ispay;
    }

    public void setFd_ispay(String fd_ispay) {
        this.fd_ispay = fd_ispay;
    }

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

}
