/*
 * Serializable data holder for nine string fields, each with a plain getter and setter and no
 * logic between them. Values are stored and returned exactly as set, with null allowed everywhere.
 */
package com.zalneTia.ZalneTia.custom_server.obj;

import java.io.Serializable;

public class ServerOBJ implements Serializable {
    private String fd_fdId;
    private String fd_name;
    private String fd_userid;
    private String fd_number;
    private String fd_usertime;
    private String fd_type;
    private String fd_urlimg;
    /**
     * Stored as text, so callers do any numeric parsing themselves and a malformed amount is not
     * rejected here.
     */
    private String fd_paymoney;
    /**
     * Unlike the boolean edit flag in DraftOBJ, this flag is a String, so its meaning rests on
     * whatever text the caller stores.
     */
    private String fd_isedit;

    /**
     * Accessors are not in field order, but each one only reads or writes its own field, so order
     * has no effect.
     */
    public String getFd_paymoney() {
        return fd_paymoney;
    }

    public void setFd_paymoney(String fd_paymoney) {
        this.fd_paymoney = fd_paymoney;
    }

    public String getFd_fdId() {
        return fd_fdId;
    }

    public void setFd_fdId(String fd_fdId) {
        this.fd_fdId = fd_fdId;
    }

    public String getFd_name() {
        return fd_name;
    }

    public void setFd_name(String fd_name) {
        this.fd_name = fd_name;
    }

    public String getFd_userid() {
        return fd_userid;
    }

    public void setFd_userid(String fd_userid) {
        this.fd_userid = fd_userid;
    }

    public String getFd_number() {
        return fd_number;
    }

    public void setFd_number(String fd_number) {
        this.fd_number = fd_number;
    }

    public String getFd_usertime() {
        return fd_usertime;
    }

    public void setFd_usertime(String fd_usertime) {
        this.fd_usertime = fd_usertime;
    }

    public String getFd_type() {
        return fd_type;
    }

    public void setFd_type(String fd_type) {
        this.fd_type = fd_type;
    }

    public String getFd_urlimg() {
        return fd_urlimg;
    }

    public void setFd_urlimg(String fd_urlimg) {
        this.fd_urlimg = fd_urlimg;
    }

    public String getFd_isedit() {
        return fd_isedit;
    }

    public void setFd_isedit(String fd_isedit) {
        this.fd_isedit = fd_isedit;
    }
}
