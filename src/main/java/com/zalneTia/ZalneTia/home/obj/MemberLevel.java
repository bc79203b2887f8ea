/*
 * Holds one photographer level with its id, name and experience bounds, all as strings set through
 * the only constructor.
 */
package com.zalneTia.ZalneTia.home.obj;

import java.io.Serializable;

/**
 * 摄手等级实体类
 *
 */
public class MemberLevel  implements Serializable{

	private String Id;//摄手等级ID
	private String LevelName; //摄手等级名
	private String MaxEXP;//最大经验
	private String MinEXP;//最小经验
	
	
	
	/**
	 * Takes the maximum before the minimum, so new MemberLevel("1", name, "100", "0") stores
	 * MaxEXP "100" and MinEXP "0"; nothing checks that the minimum is not above the maximum.
	 */
	public MemberLevel(String id, String levelName, String mEXP,
			String mINEXP) {
		super();
		Id = id;
		LevelName = levelName;
		MaxEXP = mEXP;
		MinEXP = mINEXP;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getLevelName() {
		return LevelName;
	}
	public void setLevelName(String levelName) {
		LevelName = levelName;
	}
	public String getMaxEXP() {
		return MaxEXP;
	}
	public void setMaxEXP(String mEXP) {
		MaxEXP = mEXP;
	}
	public String getMinEXP() {
		return MinEXP;
	}
	public void setMinEXP(String mINEXP) {
		MinEXP = mINEXP;
	}
	
	
	
	
	
}
