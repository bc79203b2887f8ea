/*
 * Pairs one uploaded image item with a profile text; the two-argument constructor is the only one,
 * so both are supplied at creation.
 */
package com.zalneTia.ZalneTia.home.obj;

import com.zalneTia.ZalneTia.upload.obj.ImageItem;

import java.io.Serializable;

/**
 * FestivalPicture
 *  getImageItem -图片
 *  getProfile -简介
 */
public class FestivalPictureObj implements Serializable{

	/**
	 * As a non-transient field it is serialized with this object, so ImageItem must be
	 * Serializable too.
	 */
	private ImageItem imageItem; //图片实体
	private String Profile;
	
	
	public FestivalPictureObj(ImageItem imageItem, String profile) {
		super();
		this.imageItem = imageItem;
		Profile = profile;
	}
	public ImageItem getImageItem() {
		return imageItem;
	}
	public void setImageItem(ImageItem imageItem) {
		this.imageItem = imageItem;
	}
	public String getProfile() {
		return Profile;
	}
	public void setProfile(String profile) {
		Profile = profile;
	}
	
	
}
