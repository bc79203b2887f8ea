/*
 * Serializable holder for twenty string fields describing one picture entry: titles, author, theme
 * and contest names, several ids, counts, flags, status and edit details. There is no explicit
 * constructor, so every field stays null until its setter runs. Every value, counts and flags
 * included, is kept as a String, so callers must parse numbers and handle null themselves.
 * Serializable lets whole instances travel through Java serialization.
 */
package com.zalneTia.ZalneTia.events.object;

import java.io.Serializable;

public class EventsPictureOBJ implements Serializable{
    /**
     * The accessors below follow a different order from these fields; each getter and setter pair
     * reads or writes exactly one field with no conversion.
     */
    private String EditUser;
    /**
     * Counts are held as text. For example, "12" must go through Integer.parseInt before
     * arithmetic, and that call throws on null or non-numeric text.
     */
    private String FilePariseCount;
    /**
     * Flags are text too; their allowed values are decided by whoever fills the object, and
     * nothing here constrains them.
     */
    private String IsGetAward;
    private String ContestFdId;
    private String AuditStatus;
    private String DocTitle;
    private String AwardFdId;
    private String FilePath;
    private String FileID;
    private String FileCommentsCount;
    private String LevelName;
    private String MemberId;
    /**
     * Time is kept as text with no format enforced or parsed here.
     */
    private String EditTime;
    private String IsShortListed;
    private String ContestName;
    private String AwardName;
    private String DocFdId;
    private String ContestThemeId;
    private String AutherName;
    private String ThemeName;

    public String getThemeName() {
        return ThemeName;
    }

    public void setThemeName(String themeName) {
        ThemeName = themeName;
    }

    public String getAutherName() {
        return AutherName;
    }

    public void setAutherName(String autherName) {
        AutherName = autherName;
    }

    public String getContestThemeId() {
        return ContestThemeId;
    }

    public void setContestThemeId(String contestThemeId) {
        ContestThemeId = contestThemeId;
    }

    public String getAwardName() {
        return AwardName;
    }

    public void setAwardName(String awardName) {
        AwardName = awardName;
    }

    public String getDocFdId() {
        return DocFdId;
    }

    public void setDocFdId(String docFdId) {
        DocFdId = docFdId;
    }

    public String getEditTime() {
        return EditTime;
    }

    public void setEditTime(String editTime) {
        EditTime = editTime;
    }

    public String getIsShortListed() {
        return IsShortListed;
    }

    public void setIsShortListed(String isShortListed) {
        IsShortListed = isShortListed;
    }

    public String getContestName() {
        return ContestName;
    }

    public void setContestName(String contestName) {
        ContestName = contestName;
    }

    public String getFilePariseCount() {
        return FilePariseCount;
    }

    public void setFilePariseCount(String filePariseCount) {
        FilePariseCount = filePariseCount;
    }

    public String getEditUser() {
        return EditUser;
    }

    public void setEditUser(String editUser) {
        EditUser = editUser;
    }

    public String getIsGetAward() {
        return IsGetAward;
    }

    public void setIsGetAward(String isGetAward) {
        IsGetAward = isGetAward;
    }

    public String getContestFdId() {
        return ContestFdId;
    }

    public void setContestFdId(String contestFdId) {
        ContestFdId = contestFdId;
    }

    public String getAuditStatus() {
        return AuditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        AuditStatus = auditStatus;
    }

    public String getDocTitle() {
        return DocTitle;
    }

    public void setDocTitle(String docTitle) {
        DocTitle = docTitle;
    }

    public String getAwardFdId() {
        return AwardFdId;
    }

    public void setAwardFdId(String awardFdId) {
        AwardFdId = awardFdId;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String filePath) {
        FilePath = filePath;
    }

    public String getFileID() {
        return FileID;
    }

    public void setFileID(String fileID) {
        FileID = fileID;
    }

    public String getFileCommentsCount() {
        return FileCommentsCount;
    }

    public void setFileCommentsCount(String fileCommentsCount) {
        FileCommentsCount = fileCommentsCount;
    }

    public String getLevelName() {
        return LevelName;
    }

    public void setLevelName(String levelName) {
        LevelName = levelName;
    }

    public String getMemberId() {
        return MemberId;
    }

    public void setMemberId(String memberId) {
        MemberId = memberId;
    }
}
