package com.zalneTia.ZalneTia.guide.obj;

/**
 * 启动页（广告）图片信息
 */
public class StartImage {
    private String Note;      //说明
    private String Url;       //图片地址
    private String IsPublic;  //是否公开
    private String JumpLink;  //点击跳转的链接

    public void setNote(String note) {
        Note = note;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public void setIsPublic(String isPublic) {
        IsPublic = isPublic;
    }

    public String getJumpLink() {
        return JumpLink;
    }

    public void setJumpLink(String jumpLink) {
        JumpLink = jumpLink;
    }
}
