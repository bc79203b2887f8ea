/*
 * Holds twelve String fields for one custom album result, stored and returned as-is by the
 * constructors and accessors, with no checks or conversion.
 */
package com.zalneTia.ZalneTia.custom_server.album_child.model;

import java.io.Serializable;

// 定制相册结果详情
public class CustomResultModelOBJ implements Serializable {

    /**
     * No serialVersionUID is declared, so Java derives one from the class shape, and adding,
     * removing or renaming a field changes it for previously serialized data.
     */
    private String fd_fdId;
    private String fd_id;
    private String usersname;
    private String fd_name;
    private String fd_url;
    private String docName;
    private String fd_filmfirstpic;
    private String docDec;
    private String fd_albumvard;
    private String fd_ispay;
    private String memberid;
    private String docPath;

    /**
     * This constructor leaves every field null until the setters fill them.
     */
    public CustomResultModelOBJ() {
    }

    /**
     * The arguments follow the field declaration order. Since all twelve are Strings, passing two
     * of them in the wrong order still compiles and silently stores the values in the wrong
     * fields.
     */
    public CustomResultModelOBJ(String fd_fdId, String fd_id, String usersname, String fd_name, String fd_url, String docName, String fd_filmfirstpic, String docDec, String fd_albumvard, String fd_ispay, String memberid, String docPath) {
        this.fd_fdId = fd_fdId;
        this.fd_id = fd_id;
        this.usersname = usersname;
        this.fd_name = fd_name;
        this.fd_url = fd_url;
        this.docName = docName;
        this.fd_filmfirstpic = fd_filmfirstpic;
        this.docDec = docDec;
        this.fd_albumvard = fd_albumvard;
        this.fd_ispay = fd_ispay;
        this.memberid = memberid;
        this.docPath = docPath;
    }

    /**
     * Each getter returns the stored reference unchanged, which may be null when the no-argument
     * constructor was used and the matching setter was never called.
     */
    public String getFd_fdId() {
        return fd_fdId;
    }

    /**
     * Each setter overwrites the field directly, accepting null or empty values without
     * validation.
     */
    public void setFd_fdId(String fd_fdId) {
        this.fd_fdId = fd_fdId;
    }

    public String getFd_id() {
        return fd_id;
    }

    public void setFd_id(String fd_id) {
        this.fd_id = fd_id;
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

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getFd_filmfirstpic() {
        return fd_filmfirstpic;
    }

    public void setFd_filmfirstpic(String fd_filmfirstpic) {
        this.fd_filmfirstpic = fd_filmfirstpic;
    }

    public String getDocDec() {
        return docDec;
    }

    public void setDocDec(String docDec) {
        this.docDec = docDec;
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

    public String getDocPath() {
        return docPath;
    }

    public void setDocPath(String docPath) {
        this.docPath = docPath;
    }
}
