/*
 * Carries one contest or event record for the home page, with every field kept as a String,
 * including dates, counts and yes/no flags. The class has only the implicit no-argument
 * constructor, so each field starts null and is filled through its setter. No method here checks,
 * converts or derives any value.
 */
package com.zalneTia.ZalneTia.home.obj;

import java.io.Serializable;

/**
 * @category 首页活动东西
 * 
 */
public class EventsObject implements Serializable {


	private String ID;
	private String ContestTypeId;
	private String ContestName;
	private String ContestInfo;
	/**
	 * Start and end times are plain strings, so ordering or range checks need the caller to parse
	 * them; comparing them as text orders them by characters, not by time.
	 */
	private String ContestStartTime;
	private String ContestEndTime;
	private String ContestThemeId;
	/**
	 * These flags and IsDouble below are strings too, so a test against an expected value must
	 * compare text, not booleans, and null means the setter was never called.
	 */
	private String IsPublicHome;
	private String IsRelease;
	private String IsAudit;
	private String ContestStatus;
	private String ContestAwardInfo;
	private String ContestMinImg;
	private String ContestMaxImg;
	private String IsDouble;//是否是双赛制
	/**
	 * Vote thresholds arrive as text; a caller comparing a count against GoodScore must parse both
	 * first, since as strings "9" sorts after "10".
	 */
	private String GoodScore;//进入人气投票的票数
	private String ExpertsGoodScore;//专家点赞的数
	/**
	 * Separate from ContestName; no setter copies one into the other.
	 */
	private String name;
	
	
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getContestTypeId() {
		return ContestTypeId;
	}
	public void setContestTypeId(String contestTypeId) {
		ContestTypeId = contestTypeId;
	}
	public String getContestName() {
		return ContestName;
	}
	public void setContestName(String contestName) {
		ContestName = contestName;
	}
	public String getContestInfo() {
		return ContestInfo;
	}
	public void setContestInfo(String contestInfo) {
		ContestInfo = contestInfo;
	}
	public String getContestStartTime() {
		return ContestStartTime;
	}
	public void setContestStartTime(String contestStartTime) {
		ContestStartTime = contestStartTime;
	}
	public String getContestEndTime() {
		return ContestEndTime;
	}
	public void setContestEndTime(String contestEndTime) {
		ContestEndTime = contestEndTime;
	}
	public String getContestThemeId() {
		return ContestThemeId;
	}
	public void setContestThemeId(String contestThemeId) {
		ContestThemeId = contestThemeId;
	}
	public String getIsPublicHome() {
		return IsPublicHome;
	}
	public void setIsPublicHome(String isPublicHome) {
		IsPublicHome = isPublicHome;
	}
	public String getIsRelease() {
		return IsRelease;
	}
	public void setIsRelease(String isRelease) {
		IsRelease = isRelease;
	}
	public String getIsAudit() {
		return IsAudit;
	}
	public void setIsAudit(String isAudit) {
		IsAudit = isAudit;
	}
	public String getContestStatus() {
		return ContestStatus;
	}
	public void setContestStatus(String contestStatus) {
		ContestStatus = contestStatus;
	}
	public String getContestAwardInfo() {
		return ContestAwardInfo;
	}
	public void setContestAwardInfo(String contestAwardInfo) {
		ContestAwardInfo = contestAwardInfo;
	}
	public String getContestMinImg() {
		return ContestMinImg;
	}
	public void setContestMinImg(String contestMinImg) {
		ContestMinImg = contestMinImg;
	}
	public String getContestMaxImg() {
		return ContestMaxImg;
	}
	public void setContestMaxImg(String contestMaxImg) {
		ContestMaxImg = contestMaxImg;
	}
	public String getIsDouble() {
		return IsDouble;
	}
	public void setIsDouble(String isDouble) {
		IsDouble = isDouble;
	}
	public String getGoodScore() {
		return GoodScore;
	}
	public void setGoodScore(String goodScore) {
		GoodScore = goodScore;
	}
	public String getExpertsGoodScore() {
		return ExpertsGoodScore;
	}
	public void setExpertsGoodScore(String expertsGoodScore) {
		ExpertsGoodScore = expertsGoodScore;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	
}
