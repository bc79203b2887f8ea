/*
 * Holds one festival record for the personal center as nine string fields with only the implicit
 * no-argument constructor, so every field is null until set.
 */
package com.zalneTia.ZalneTia.home.obj;

import java.io.Serializable;

/**
 * 个人中心节日记录的实体类
      MemberID; //会员ID
	  UserName; //会员名称
	  DocId;	//问题Id
	  DocTiTle;	//问题
	  FilePath;	//问题答案的内容
	  Vip_Id;  //问题答案图片id GUID
	  HeadImage;  //用户头像
	  LevelName;  //摄手等级	
	  titelnote;
 */
public class PersonFestivalObj  implements Serializable{

    private String MemberID;  //会员的ID
	private String UserName;
	private String DocId;
	private String DocTiTle;
	/**
	 * FilePath and Vip_Id are stored separately; setting one leaves the other unchanged, and
	 * neither is checked against DocId.
	 */
	private String FilePath;
	private String Vip_Id;
	/**
	 * HeadImage and LevelName are kept exactly as given; an empty string and null stay distinct,
	 * so display code must test for both.
	 */
	private String HeadImage;
	private String LevelName;
	/**
	 * titelnote is the only field with a lowercase name, and its accessors follow it, giving the
	 * bean property titelnote.
	 */
	private String titelnote;
	
	public String getMemberID() {
		return MemberID;
	}
	public void setMemberID(String memberID) {
		MemberID = memberID;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getDocId() {
		return DocId;
	}
	public void setDocId(String docId) {
		DocId = docId;
	}
	public String getDocTiTle() {
		return DocTiTle;
	}
	public void setDocTiTle(String docTiTle) {
		DocTiTle = docTiTle;
	}
	public String getFilePath() {
		return FilePath;
	}
	public void setFilePath(String filePath) {
		FilePath = filePath;
	}
	public String getVip_Id() {
		return Vip_Id;
	}
	public void setVip_Id(String vip_Id) {
		Vip_Id = vip_Id;
	}
	public String getHeadImage() {
		return HeadImage;
	}
	public void setHeadImage(String headImage) {
		HeadImage = headImage;
	}
	public String getLevelName() {
		return LevelName;
	}
	public void setLevelName(String levelName) {
		LevelName = levelName;
	}
	public String getTitelnote() {
		return titelnote;
	}
	public void setTitelnote(String titelnote) {
		this.titelnote = titelnote;
	}
	
	
}
