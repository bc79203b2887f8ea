/*
 * Holds the descriptive data shown for one picture: title, address, size details, description,
 * tag, category, contest name and theme, award text, author name, avatar and level, the people who
 * rewarded or praised it, and whether it is already praised. It is a plain bean with a getter and
 * setter per field and no logic. It implements Serializable, and its two lists hold RewardPerson
 * and PraisePerson, which are Serializable too, so a whole instance can be written with standard
 * Java serialization.
 */
package com.zalneTia.ZalneTia.home.utils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure. Adding, removing
 * or renaming fields changes it and breaks reading instances serialized before the change.
 */
public class PictureInformationOBJ implements Serializable {
    //图片标题、
    private String PictureTitle;
    //图片url
    private String PicUrl;
    //图片尺寸信息
    private String PicSize;
    //图片存储大小
    private String PicStoreSize;
    //图片描述
    private String PicDescription;
    //图片标签
    private String PicTag;
    //图片分类
    private String PicCategory;
    //图片大赛名称
    private String PicEventName;
    //图片主题
    private String PicEventTheme;
    //图片获奖信息
    private String PicPrize;
    //图片作者
    private String PicAuther;
    //图片作者头像
    private String AutherAvatar;
    //图片作者等级
    private int AutherLevel;
    //被打赏数组
    private ArrayList<RewardPerson> RewardPersonList;
    //点赞人员数组
    private ArrayList<PraisePerson> PraisePersonList;
    //此图片是否已经点赞
    private boolean IsGetPrise;

    /**
     * Leaves every field at its default: null for strings and lists, 0 for the level and false for
     * the praised flag.
     */
    public PictureInformationOBJ() {
    }

    /**
     * Sets every field except PictureTitle, which stays null until setPictureTitle is called.
     */
    public PictureInformationOBJ(String picUrl, String picSize, String picStoreSize,
                                 String picDescription, String picTag, String picCategory,
                                 String picEventName, String picEventTheme, String picPrize,
                                 String picAuther, String autherAvatar, int autherLevel,
                                 ArrayList<RewardPerson> rewardPersonList, ArrayList<PraisePerson> praisePersonList,
                                 boolean isGetPrise) {
        PicUrl = picUrl;
        PicSize = picSize;
        PicStoreSize = picStoreSize;
        PicDescription = picDescription;
        PicTag = picTag;
        PicCategory = picCategory;
        PicEventName = picEventName;
        PicEventTheme = picEventTheme;
        PicPrize = picPrize;
        PicAuther = picAuther;
        AutherAvatar = autherAvatar;
        AutherLevel = autherLevel;
        // Both lists are stored by reference, so later changes the caller makes to them show
        // through this object.
        RewardPersonList = rewardPersonList;
        PraisePersonList = praisePersonList;
        IsGetPrise = isGetPrise;
    }

    public String getPictureTitle() {
        return PictureTitle;
    }

    public void setPictureTitle(String pictureTitle) {
        PictureTitle = pictureTitle;
    }

    /**
     * Reads IsGetPrise, the flag for whether this picture has already been praised. Its bean
     * property name is getPrise.
     */
    public boolean isGetPrise() {
        return IsGetPrise;
    }

    public void setGetPrise(boolean getPrise) {
        IsGetPrise = getPrise;
    }

    public String getAutherAvatar() {
        return AutherAvatar;
    }

    public void setAutherAvatar(String autherAvatar) {
        AutherAvatar = autherAvatar;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
    }

    public String getPicSize() {
        return PicSize;
    }

    public void setPicSize(String picSize) {
        PicSize = picSize;
    }

    public String getPicStoreSize() {
        return PicStoreSize;
    }

    public void setPicStoreSize(String picStoreSize) {
        PicStoreSize = picStoreSize;
    }

    public String getPicDescription() {
        return PicDescription;
    }

    public void setPicDescription(String picDescription) {
        PicDescription = picDescription;
    }

    public String getPicTag() {
        return PicTag;
    }

    public void setPicTag(String picTag) {
        PicTag = picTag;
    }

    public String getPicCategory() {
        return PicCategory;
    }

    public void setPicCategory(String picCategory) {
        PicCategory = picCategory;
    }

    public String getPicEventName() {
        return PicEventName;
    }

    public void setPicEventName(String picEventName) {
        PicEventName = picEventName;
    }

    public String getPicEventTheme() {
        return PicEventTheme;
    }

    public void setPicEventTheme(String picEventTheme) {
        PicEventTheme = picEventTheme;
    }

    public String getPicPrize() {
        return PicPrize;
    }

    public void setPicPrize(String picPrize) {
        PicPrize = picPrize;
    }

    public String getPicAuther() {
        return PicAuther;
    }

    public void setPicAuther(String picAuther) {
        PicAuther = picAuther;
    }

    public int getAutherLevel() {
        return AutherLevel;
    }

    public void setAutherLevel(int autherLevel) {
        AutherLevel = autherLevel;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it changes this object. It is null
     * unless set by the full constructor or the setter.
     */
    public ArrayList<RewardPerson> getRewardPersonList() {
        return RewardPersonList;
    }

    public void setRewardPersonList(ArrayList<RewardPerson> rewardPersonList) {
        RewardPersonList = rewardPersonList;
    }

    /**
     * Returns the stored praise list itself. It may be null when only the no-argument constructor
     * was used.
     */
    public ArrayList<PraisePerson> getPraisePersonList() {
        return PraisePersonList;
    }

    public void setPraisePersonList(ArrayList<PraisePerson> praisePersonList) {
        PraisePersonList = praisePersonList;
    }


}
