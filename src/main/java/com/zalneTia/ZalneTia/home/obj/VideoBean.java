/*
 * Describes one media item and its uploader: file path and thumbnail, title, description, type,
 * dimensions, owner id, name and level, album, status flags, and counters for likes, views,
 * comments, payments and forwards, plus a list of tags. It is a serializable bean with a getter
 * and setter for each of its 36 fields and no logic beyond that. Every field except the tag list
 * is a String, including counts, dimensions and yes/no flags, so any parsing or comparison happens
 * in callers.
 */
package com.zalneTia.ZalneTia.home.obj;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No constructor is declared, so the implicit no-argument one applies and every field, the tag
 * list included, is null until set. The same serialVersionUID rule applies: field changes alter
 * the derived serial identity.
 */
public class VideoBean implements Serializable {

    private String ID;
    private String AvatarUrl;
    private String FilePath;
    private String UserName;
    private String FileType;
    private String Fid;
    /**
     * Flags such as IsParticipating, IsPublic, IsDouble, IsPrise, IsCollection, IsDelete,
     * IsPortrait and Isboutique are stored verbatim. This class neither restricts their values nor
     * derives one from another.
     */
    private String IsParticipating;
    private String IsPublic;
    private String IsDouble;
    private String DocStatus;
    /**
     * Counters are text too, so raising a like count from "12" to "13" takes Integer.parseInt on
     * this value, an add and a set back. That parse throws NumberFormatException on null or
     * non-numeric text.
     */
    private String FilePariseCount;
    private String DocTitle;
    private String IsPrise;
    private String FileConnectionCount;
    private String IsCollection;
    private String FileDescribe;
    private String TypeName;
    private String FileScore;
    private String LevelName;
    private String PhotoAlbumName;
    private String IsDelete;
    private String MemberId;
    private String FileViewCount;
    private String ForWarCount;
    /**
     * IsPortrait is independent of FileWidht and FileHeight; nothing here checks that it agrees
     * with them, for example with a width of "1080" and a height of "1920".
     */
    private String IsPortrait;
    private String FileLenth;
    private String FileWidht;
    private String FileHeight;
    private String PhotoAlbum;
    private String FileCommentsCount;
    private String FilePayCount;
    private String Isboutique;
    private String PhoneThumbnailPathUrl;
    private String LevelId;
    private String FileTypeId;
    /**
     * The tag list has no initializer, so it stays null until setTags is called.
     */
    private ArrayList<PictureTagObject> Tags;

    /**
     * Setting IsPrise does not change FilePariseCount, so callers that toggle a like must update
     * both.
     */
    public String getIsPrise() {
        return IsPrise;
    }

    public void setIsPrise(String isPrise) {
        IsPrise = isPrise;
    }

    public String getIsCollection() {
        return IsCollection;
    }

    public void setIsCollection(String isCollection) {
        IsCollection = isCollection;
    }

    public String getFid() {
        return Fid;
    }

    public void setFid(String fid) {
        Fid = fid;
    }

    public String getFileType() {
        return FileType;
    }

    public void setFileType(String fileType) {
        FileType = fileType;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from the result changes
     * this bean's tags. On a bean whose tags were never set it returns null, and calling add on
     * that throws NullPointerException.
     */
    public ArrayList<PictureTagObject> getTags() {
        return Tags;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here too.
     */
    public void setTags(ArrayList<PictureTagObject> tags) {
        Tags = tags;
    }

    public String getAvatarUrl() {
        return AvatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        AvatarUrl = avatarUrl;
    }

    public String getFileDescribe() {
        return FileDescribe;
    }

    public void setFileDescribe(String fileDescribe) {
        FileDescribe = fileDescribe;
    }

    public String getFileScore() {
        return FileScore;
    }

    public void setFileScore(String fileScore) {
        FileScore = fileScore;
    }

    public String getIsParticipating() {
        return IsParticipating;
    }

    public void setIsParticipating(String isParticipating) {
        IsParticipating = isParticipating;
    }

    public String getIsboutique() {
        return Isboutique;
    }

    public void setIsboutique(String isboutique) {
        Isboutique = isboutique;
    }

    public String getFilePayCount() {
        return FilePayCount;
    }

    public void setFilePayCount(String filePayCount) {
        FilePayCount = filePayCount;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String filePath) {
        FilePath = filePath;
    }

    public String getIsPublic() {
        return IsPublic;
    }

    public void setIsPublic(String isPublic) {
        IsPublic = isPublic;
    }

    public String getPhotoAlbum() {
        return PhotoAlbum;
    }

    public void setPhotoAlbum(String photoAlbum) {
        PhotoAlbum = photoAlbum;
    }

    public String getID() {
        return ID;
    }

    /**
     * Assigns through this because the parameter has the same name as the field; without it the
     * assignment would only rewrite the parameter.
     */
    public void setID(String ID) {
        this.ID = ID;
    }

    public String getForWarCount() {
        return ForWarCount;
    }

    public void setForWarCount(String forWarCount) {
        ForWarCount = forWarCount;
    }

    public String getDocStatus() {
        return DocStatus;
    }

    public void setDocStatus(String docStatus) {
        DocStatus = docStatus;
    }

    public String getPhoneThumbnailPathUrl() {
        return PhoneThumbnailPathUrl;
    }

    public void setPhoneThumbnailPathUrl(String phoneThumbnailPathUrl) {
        PhoneThumbnailPathUrl = phoneThumbnailPathUrl;
    }

    public String getPhotoAlbumName() {
        return PhotoAlbumName;
    }

    public void setPhotoAlbumName(String photoAlbumName) {
        PhotoAlbumName = photoAlbumName;
    }

    public String getFilePariseCount() {
        return FilePariseCount;
    }

    public void setFilePariseCount(String filePariseCount) {
        FilePariseCount = filePariseCount;
    }

    public String getFileTypeId() {
        return FileTypeId;
    }

    public void setFileTypeId(String fileTypeId) {
        FileTypeId = fileTypeId;
    }

    public String getLevelId() {
        return LevelId;
    }

    public void setLevelId(String levelId) {
        LevelId = levelId;
    }

    public String getFileConnectionCount() {
        return FileConnectionCount;
    }

    public void setFileConnectionCount(String fileConnectionCount) {
        FileConnectionCount = fileConnectionCount;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getIsDouble() {
        return IsDouble;
    }

    public void setIsDouble(String isDouble) {
        IsDouble = isDouble;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public String getFileLenth() {
        return FileLenth;
    }

    public void setFileLenth(String fileLenth) {
        FileLenth = fileLenth;
    }

    public String getLevelName() {
        return LevelName;
    }

    public void setLevelName(String levelName) {
        LevelName = levelName;
    }

    public String getDocTitle() {
        return DocTitle;
    }

    public void setDocTitle(String docTitle) {
        DocTitle = docTitle;
    }

    public String getFileViewCount() {
        return FileViewCount;
    }

    public void setFileViewCount(String fileViewCount) {
        FileViewCount = fileViewCount;
    }

    public String getFileHeight() {
        return FileHeight;
    }

    public void setFileHeight(String fileHeight) {
        FileHeight = fileHeight;
    }

    public String getFileWidht() {
        return FileWidht;
    }

    public void setFileWidht(String fileWidht) {
        FileWidht = fileWidht;
    }

    public String getIsDelete() {
        return IsDelete;
    }

    public void setIsDelete(String isDelete) {
        IsDelete = isDelete;
    }

    public String getFileCommentsCount() {
        return FileCommentsCount;
    }

    public void setFileCommentsCount(String fileCommentsCount) {
        FileCommentsCount = fileCommentsCount;
    }

    public String getMemberId() {
        return MemberId;
    }

    /**
     * MemberId is set independently of UserName, AvatarUrl and LevelName, so nothing here keeps
     * the owner fields describing the same member.
     */
    public void setMemberId(String memberId) {
        MemberId = memberId;
    }

    public String getIsPortrait() {
        return IsPortrait;
    }

    public void setIsPortrait(String isPortrait) {
        IsPortrait = isPortrait;
    }
}
