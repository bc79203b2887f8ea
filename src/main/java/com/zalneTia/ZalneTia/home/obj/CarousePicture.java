/*
 * Holds one home-page carousel picture as three strings (image location, jump target and caption),
 * all set at construction and replaceable through setters.
 */
package com.zalneTia.ZalneTia.home.obj;

import java.io.Serializable;

/**
 * 首页图片播放的实体类
 * 
 */
public class CarousePicture implements Serializable{
	
	private String UrlServerPath;    //服务器地址
	private String UrlJumpPath;   //跳转地址
	private String PictureTitle;    //图片显示信息
	
	
	/**
	 * This is the only constructor, so every instance needs all three values up front, and nothing
	 * here checks them for null or empty.
	 */
	public CarousePicture(String urlServerPath, String urlJumpPath,
			String pictureTitle) {
		UrlServerPath = urlServerPath;
		UrlJumpPath = urlJumpPath;
		PictureTitle = pictureTitle;
	}
	
	public String getUrlServerPath() {
		return UrlServerPath;
	}
	public void setUrlServerPath(String urlServerPath) {
		UrlServerPath = urlServerPath;
	}
	public String getUrlJumpPath() {
		return UrlJumpPath;
	}
	public void setUrlJumpPath(String urlJumpPath) {
		UrlJumpPath = urlJumpPath;
	}
	public String getPictureTitle() {
		return PictureTitle;
	}
	public void setPictureTitle(String pictureTitle) {
		PictureTitle = pictureTitle;
	}
	
	

}
