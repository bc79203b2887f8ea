/*
 * Serializable record for one system message, so it can travel as an intent extra. Only the
 * message text and edit time have getters; id, member id, phone number, user name and type can
 * only be set.
 */
package com.zalneTia.ZalneTia.my_message.obj;

import java.io.Serializable;

/**
 * 系统消息
 */
public class SystemInfor implements Serializable {
    private String id;
    private String memberid;
    private String mobilenumber;
    private String fdUserName;
    private String messagetype;
    /**
     * messageinfo is the text SystemMessageTextActvity shows when no prebuilt "message" string is
     * passed to it.
     */
    private String messageinfo;
    private String edittime;

    public void setId(String id) {
        this.id = id;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public void setMobilenumber(String mobilenumber) {
        this.mobilenumber = mobilenumber;
    }

    public void setFdUserName(String fdUserName) {
        this.fdUserName = fdUserName;
    }

    public void setMessagetype(String messagetype) {
        this.messagetype = messagetype;
    }

    public String getMessageinfo() {
        return messageinfo;
    }

    public void setMessageinfo(String messageinfo) {
        this.messageinfo = messageinfo;
    }

    public String getEdittime() {
        return edittime;
    }

    public void setEdittime(String edittime) {
        this.edittime = edittime;
    }
}
