/*
 * Mutable record for one social notification: who acted, on which document, what kind of
 * interaction it was and when. Every value is a plain string that starts out null, and nothing is
 * validated.
 */
package com.zalneTia.ZalneTia.my_message.obj;

/**
 * 社交消息(关注、收藏、打赏、点赞、评论等)
 */
public class SocialInfor {
    private String id;
    private String memberId;
    private String usersname;
    private String docid;
    private String docname;
    /**
     * infotype tells the kinds of interaction apart, but this class does not check its value, so
     * any string is accepted.
     */
    private String infotype;
    /**
     * adddate is kept as text; no date parsing or format check happens here.
     */
    private String adddate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getUsersname() {
        return usersname;
    }

    public void setUsersname(String usersname) {
        this.usersname = usersname;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getDocname() {
        return docname;
    }

    public void setDocname(String docname) {
        this.docname = docname;
    }

    public String getInfotype() {
        return infotype;
    }

    public void setInfotype(String infotype) {
        this.infotype = infotype;
    }

    public String getAdddate() {
        return adddate;
    }

    public void setAdddate(String adddate) {
        this.adddate = adddate;
    }
}
