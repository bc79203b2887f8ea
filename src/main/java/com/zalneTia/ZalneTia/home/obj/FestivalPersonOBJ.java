/*
 * Holds one photographer entry for a festival listing, with all ten fields as strings and only the
 * implicit no-argument constructor, so each starts null until its setter runs.
 */
package com.zalneTia.ZalneTia.home.obj;

import java.io.Serializable;

/**
 * 节日摄影师
 *  getAvatarUrl - 摄手头像
 *  getFestivalAutherName -摄影师名称
 *  getAutherIntroduction - 个人介绍
 *  getFestivalName - 节日名称?
 *  getAttention - 关注数
 *  getAutherMemberId - 摄影师ID
 *  getStartTime -开始时间
 *  getLevelName -摄手等级 
 *  getTimeLenght -开始时间到审批的时间  		
 */
public class FestivalPersonOBJ implements Serializable{

	
	private String AvatarUrl;
	private String FestivalAutherName;
	private String AutherIntroduction;
	private String FestivalName;
	/**
	 * Attention is a count held as text; to add one, parse for example "41" to 41 and store "42"
	 * back through setAttention.
	 */
	private String Attention;
	/**
	 * Kept apart from ID below and never synced with it, so code that needs one identifier must
	 * know which field the data source filled.
	 */
	private String AutherMemberId;
	private String StartTime;
	private String LevelName;
	/**
	 * Stored as given, not computed from StartTime; changing StartTime leaves TimeLenght as it
	 * was.
	 */
	private String TimeLenght;
	private String ID;  //会员ID
	
	public String getAvatarUrl() {
		return AvatarUrl;
	}
	public void setAvatarUrl(String avatarUrl) {
		AvatarUrl = avatarUrl;
	}
	public String getFestivalAutherName() {
		return FestivalAutherName;
	}
	public void setFestivalAutherName(String festivalAutherName) {
		FestivalAutherName = festivalAutherName;
	}
	public String getAutherIntroduction() {
		return AutherIntroduction;
	}
	public void setAutherIntroduction(String autherIntroduction) {
		AutherIntroduction = autherIntroduction;
	}
	public String getFestivalName() {
		return FestivalName;
	}
	public void setFestivalName(String festivalName) {
		FestivalName = festivalName;
	}
	public String getAttention() {
		return Attention;
	}
	public void setAttention(String attention) {
		Attention = attention;
	}
	public String getAutherMemberId() {
		return AutherMemberId;
	}
	public void setAutherMemberId(String autherMemberId) {
		AutherMemberId = autherMemberId;
	}
	public String getStartTime() {
		return StartTime;
	}
	public void setStartTime(String startTime) {
		StartTime = startTime;
	}
	public String getLevelName() {
		return LevelName;
	}
	public void setLevelName(String levelName) {
		LevelName = levelName;
	}
	public String getTimeLenght() {
		return TimeLenght;
	}
	public void setTimeLenght(String timeLenght) {
		TimeLenght = timeLenght;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	
	
	
	
	
}
