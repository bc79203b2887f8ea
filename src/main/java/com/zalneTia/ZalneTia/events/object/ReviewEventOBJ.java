/*
 * Holder for one picture card's title, author, image URL, praise count and comment count, all
 * plain strings set together by the constructor. The counts stay text, so a value such as "12"
 * needs parsing before arithmetic. Unlike the neighbouring holders, it does not implement
 * Serializable.
 */
package com.zalneTia.ZalneTia.events.object;

public class ReviewEventOBJ {

    private String PictureTitle;
    private String PictureAuther;
    private String PictureUrl;
    private String PicturePraiseCount;
    private String PictureCommentCount;

    /**
     * Argument order matches the field order. Because all five parameters are Strings, swapping
     * two of them still compiles.
     */
    public ReviewEventOBJ(String pictureTitle, String pictureAuther, String pictureUrl, String picturePraiseCount, String pictureCommentCount)
    {
        this.PictureTitle = pictureTitle;
        this.PictureAuther = pictureAuther;
        this.PictureUrl = pictureUrl;
        this.PicturePraiseCount = picturePraiseCount;
        this.PictureCommentCount = pictureCommentCount;
    }

    public String getPictureTitle() {
        return PictureTitle;
    }

    public void setPictureTitle(String pictureTitle) {
        PictureTitle = pictureTitle;
    }

    public String getPictureAuther() {
        return PictureAuther;
    }

    public void setPictureAuther(String pictureAuther) {
        PictureAuther = pictureAuther;
    }

    public String getPictureUrl() {
        return PictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        PictureUrl = pictureUrl;
    }

    public String getPicturePraiseCount() {
        return PicturePraiseCount;
    }

    public void setPicturePraiseCount(String picturePraiseCount) {
        PicturePraiseCount = picturePraiseCount;
    }

    public String getPictureCommentCount() {
        return PictureCommentCount;
    }

    public void setPictureCommentCount(String pictureCommentCount) {
        PictureCommentCount = pictureCommentCount;
    }
}
