/*
 * Holds one link configuration entry. Only istype, link_url and title have getters. id, remark,
 * edit_time and edit_user can be set but cannot be read back through this class.
 */
package com.zalneTia.ZalneTia.home.child.festival_album.obj;

/**
 * 跳转链接配置：按 istype 选出一条，在网页中打开 link_url，标题为 title
 */
public class SkipUrlObj {

    private String id;
    /**
     * Kept as text, so callers compare it as a string rather than a number.
     */
    private String istype;
    private String link_url;
    private String title;
    private String remark;
    private String edit_time;
    private String edit_user;

    public String getIstype() {
        return istype;
    }

    public void setIstype(String istype) {
        this.istype = istype;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setEdit_time(String edit_time) {
        this.edit_time = edit_time;
    }

    public void setEdit_user(String edit_user) {
        this.edit_user = edit_user;
    }
}
