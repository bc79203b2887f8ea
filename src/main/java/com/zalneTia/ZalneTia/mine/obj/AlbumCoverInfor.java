/*
 * Plain holder for one album's fields, with no logic. The six-argument constructor fills
 * everything except CreateTime and Edite, which stay null and false.
 */
package com.zalneTia.ZalneTia.mine.obj;

/**
 * 相册封面信息：系统相册(A-F)与用户自建相册共用
 */
public class AlbumCoverInfor {
    private String ID;              // 相册ID
    private boolean Person;         // 是否为用户自建相册
    /**
     * Stored as text, so callers must parse it before doing any arithmetic.
     */
    private String PhotoCount;      // 照片数量
    private String AlbumName;       // 相册名
    private String AlbumCoverPIC;   // 封面图片地址
    private String MemberID;        // 所属用户ID
    private String CreateTime;      // 创建时间
    /**
     * Starts false from either constructor and changes only through setEdite.
     */
    private boolean Edite;          // 管理模式下是否被选中

    public AlbumCoverInfor() {
    }

    public AlbumCoverInfor(String ID, boolean person, String photoCount, String albumName, String albumCoverPIC, String memberID) {
        this.ID = ID;
        this.Person = person;
        this.PhotoCount = photoCount;
        this.AlbumName = albumName;
        this.AlbumCoverPIC = albumCoverPIC;
        this.MemberID = memberID;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    /**
     * Person, MemberID and CreateTime have setters but no getters, so this class never hands them
     * back.
     */
    public void setPerson(boolean person) {
        Person = person;
    }

    public String getPhotoCount() {
        return PhotoCount;
    }

    public void setPhotoCount(String photoCount) {
        PhotoCount = photoCount;
    }

    public String getAlbumName() {
        return AlbumName;
    }

    public void setAlbumName(String albumName) {
        AlbumName = albumName;
    }

    public String getAlbumCoverPIC() {
        return AlbumCoverPIC;
    }

    public void setAlbumCoverPIC(String albumCoverPIC) {
        AlbumCoverPIC = albumCoverPIC;
    }

    public void setMemberID(String memberID) {
        MemberID = memberID;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public boolean isEdite() {
        return Edite;
    }

    public void setEdite(boolean edite) {
        Edite = edite;
    }
}
