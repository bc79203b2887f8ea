package com.zalneTia.ZalneTia.events.object;

/*
 * 相册：ID、相册名、所属用户ID
 */
public class AlbumObj {
    private String ID;
    private String AlbumName;
    private String MemberId;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getAlbumName() {
        return AlbumName;
    }

    public void setAlbumName(String albumName) {
        AlbumName = albumName;
    }

    public void setMemberId(String memberId) {
        MemberId = memberId;
    }
}
