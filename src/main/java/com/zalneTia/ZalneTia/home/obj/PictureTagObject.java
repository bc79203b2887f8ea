/*
 * Stores one tag attached to a picture as four strings, built either all at once or empty and then
 * filled by setters.
 */
package com.zalneTia.ZalneTia.home.obj;

import java.io.Serializable;

/**
 * 图片标签的存储类
 */
public class PictureTagObject implements Serializable {
    
	private String TagContext;       //标签内容
	private String TagLabelid;       //标签对应的GUID
	private String FilePictureID;    //图片对应的GUID
	private String id;          //标签TagsId
	
	
	/**
	 * All arguments are Strings in the order content, tag id, picture id, own id, so a swap
	 * compiles but stores the wrong values.
	 */
	public PictureTagObject(String TagContext, String TagLabelid,
			String FilePictureID,String id) {
		this.TagContext = TagContext;
		this.TagLabelid = TagLabelid;
		this.FilePictureID = FilePictureID;
		this.id = id;
	}
	
	/**
	 * Needed because the four-argument constructor removes the implicit one; all fields start
	 * null.
	 */
	public PictureTagObject(){
		
	}
	
	public String getTagContext() {
		return TagContext;
	}
	public void setTagContext(String tagContext) {
		TagContext = tagContext;
	}
	public String getTagLabelid() {
		return TagLabelid;
	}
	public void setTagLabelid(String tagLabelid) {
		TagLabelid = tagLabelid;
	}
	public String getFilePictureID() {
		return FilePictureID;
	}
	public void setFilePictureID(String filePictureID) {
		FilePictureID = filePictureID;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

   
}
