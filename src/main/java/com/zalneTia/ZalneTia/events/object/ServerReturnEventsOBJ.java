/*
 * Serializable holder for thirty string fields of one picture record, named in a lowercase,
 * underscore style. They cover ids, contest and theme names, the author's name, a head image,
 * size, description, label, audit and award status, and view, keep, pay, good and comment counts.
 * There is no explicit constructor, so each field is null until its setter runs, and each getter
 * returns the field exactly as stored. Numbers and flags are Strings too, so parsing and null
 * checks fall to the caller.
 */
package com.zalneTia.ZalneTia.events.object;

import java.io.Serializable;

public class ServerReturnEventsOBJ implements Serializable {
    private String audit_status;
    private String memberid;
    private String award_name;
    private String contest_fdId;
    private String is_shortlisted;
    private String edit_user;
    private String contesttypeid;
    /**
     * Several distinct ids sit side by side (id, memberid, contest_fdId, award_fdId, doc_fdId,
     * contesttheme_id, contesttypeid). Each accessor returns only its own field, so callers must
     * pick the right one.
     */
    private String id;
    private String filepath;
    private String levelname;
    private String award_fdId;
    /**
     * Size is split across iheight and iwidht. The width accessors use the same spelling,
     * getIwidht and setIwidht, so code reading the width must call exactly those.
     */
    private String iheight;
    private String filecommentscount;
    private String doctitle;
    private String iwidht;
    private String doc_fdId;
    private String contest_name;
    /**
     * Award and shortlist flags are text; their values are set by whoever fills the object, and
     * nothing here checks them.
     */
    private String is_get_award;
    private String filedescribe;
    private String label;
    private String headimg;
    /**
     * Edit time is kept as text with no format enforced or parsed here.
     */
    private String edit_time;
    private String contesttheme_id;
    /**
     * These counts are text, for example "0". Parse them before comparing, because string order
     * puts "10" before "9".
     */
    private String fileviewcount;
    private String filekeepcount;
    private String filepaycount;
    private String filegoodcount;
    private String themename;
    private String usersname;
    /**
     * Holds whatever text it is given; no values are checked or restricted here.
     */
    private String isfriendto;

    /**
     * The accessor pairs below follow a different order from the fields; each pair reads or writes
     * exactly one field with no conversion.
     */
    public String getIsfriendto() {
        return isfriendto;
    }

    public void setIsfriendto(String isfriendto) {
        this.isfriendto = isfriendto;
    }

    public String getThemename() {
        return themename;
    }

    public void setThemename(String themename) {
        this.themename = themename;
    }

    public String getUsersname() {
        return usersname;
    }

    public void setUsersname(String usersname) {
        this.usersname = usersname;
    }

    public String getContesttheme_id() {
        return contesttheme_id;
    }

    public void setContesttheme_id(String contesttheme_id) {
        this.contesttheme_id = contesttheme_id;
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

    public String getIs_shortlisted() {
        return is_shortlisted;
    }

    public void setIs_shortlisted(String is_shortlisted) {
        this.is_shortlisted = is_shortlisted;
    }

    public String getFiledescribe() {
        return filedescribe;
    }

    public void setFiledescribe(String filedescribe) {
        this.filedescribe = filedescribe;
    }

    public String getContest_name() {
        return contest_name;
    }

    public void setContest_name(String contest_name) {
        this.contest_name = contest_name;
    }

    public String getContest_fdId() {
        return contest_fdId;
    }

    public void setContest_fdId(String contest_fdId) {
        this.contest_fdId = contest_fdId;
    }

    public String getAudit_status() {
        return audit_status;
    }

    public void setAudit_status(String audit_status) {
        this.audit_status = audit_status;
    }

    public String getAward_fdId() {
        return award_fdId;
    }

    public void setAward_fdId(String award_fdId) {
        this.award_fdId = award_fdId;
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

    public String getLevelname() {
        return levelname;
    }

    public void setLevelname(String levelname) {
        this.levelname = levelname;
    }

    public String getAward_name() {
        return award_name;
    }

    public void setAward_name(String award_name) {
        this.award_name = award_name;
    }

    public String getEdit_time() {
        return edit_time;
    }

    public void setEdit_time(String edit_time) {
        this.edit_time = edit_time;
    }

    public String getFilegoodcount() {
        return filegoodcount;
    }

    public void setFilegoodcount(String filegoodcount) {
        this.filegoodcount = filegoodcount;
    }

    public String getEdit_user() {
        return edit_user;
    }

    public void setEdit_user(String edit_user) {
        this.edit_user = edit_user;
    }

    public String getIs_get_award() {
        return is_get_award;
    }

    public void setIs_get_award(String is_get_award) {
        this.is_get_award = is_get_award;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDoctitle() {
        return doctitle;
    }

    public void setDoctitle(String doctitle) {
        this.doctitle = doctitle;
    }

    public String getContesttypeid() {
        return contesttypeid;
    }

    public void setContesttypeid(String contesttypeid) {
        this.contesttypeid = contesttypeid;
    }

    public String getIheight() {
        return iheight;
    }

    public void setIheight(String iheight) {
        this.iheight = iheight;
    }

    public String getFilecommentscount() {
        return filecommentscount;
    }

    public void setFilecommentscount(String filecommentscount) {
        this.filecommentscount = filecommentscount;
    }

    public String getIwidht() {
        return iwidht;
    }

    public void setIwidht(String iwidht) {
        this.iwidht = iwidht;
    }

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getFileviewcount() {
        return fileviewcount;
    }

    public void setFileviewcount(String fileviewcount) {
        this.fileviewcount = fileviewcount;
    }

    public String getFilekeepcount() {
        return filekeepcount;
    }

    public void setFilekeepcount(String filekeepcount) {
        this.filekeepcount = filekeepcount;
    }

    public String getFilepaycount() {
        return filepaycount;
    }

    public void setFilepaycount(String filepaycount) {
        this.filepaycount = filepaycount;
    }
}
