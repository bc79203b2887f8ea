/*
 * Pairs an ImageFile with a profile text. Both values are fixed at construction with no setters.
 * Serialising this object also requires the ImageFile instance to be serializable.
 */
package com.zalneTia.ZalneTia.home.obj;

import java.io.Serializable;

/**
 * 参加影展时从云端选择的图片
 *  getImage -图片
 *  getProfile -简介
 */
public class FestivalCloudImageItemOBJ implements Serializable {

    private ImageFile image; //图片实体
    private String Profile;

    public FestivalCloudImageItemOBJ(ImageFile image, String profile) {
        this.image = image;
        Profile = profile;
    }

    public ImageFile getImage() {
        return image;
    }

    public String getProfile() {
        return Profile;
    }
}
