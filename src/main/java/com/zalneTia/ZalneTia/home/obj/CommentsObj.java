/*
 * Holds one comment as plain strings plus a list of child comments of the same type. A comment and
 * its replies therefore form a tree, and Java serialization of the top object writes the whole
 * tree with it.
 */
package com.zalneTia.ZalneTia.home.obj;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 评论的实体类
 *
 */
public class CommentsObj implements Serializable {
private String CommentorsAvatalUrl;      //评论者头像
private String CommentorsNickName;    //评论者昵称
private String CommentorsContext;   //评论内容
private String CommentorsTime;      //评论时间
private String CommentorsID;         //评论者id
private String Comments_fc_Name;   // 评论者名称
/**
 * Null until setCommentsList is called, because the class only has the implicit constructor and
 * nothing creates the list; readers must handle null as well as an empty list.
 */
private ArrayList<CommentsObj> CommentsList;  //二级评论集合
private String ID;   //评论实体ID
	 
public String getCommentorsAvatalUrl() {
	return CommentorsAvatalUrl;
}
public void setCommentorsAvatalUrl(String commentorsAvatalUrl) {
	CommentorsAvatalUrl = commentorsAvatalUrl;
}
public String getCommentorsNickName() {
	return CommentorsNickName;
}
public void setCommentorsNickName(String commentorsNickName) {
	CommentorsNickName = commentorsNickName;
}
public String getCommentorsContext() {
	return CommentorsContext;
}
public void setCommentorsContext(String commentorsContext) {
	CommentorsContext = commentorsContext;
}
public String getCommentorsTime() {
	return CommentorsTime;
}
public void setCommentorsTime(String commentorsTime) {
	CommentorsTime = commentorsTime;
}
public String getCommentorsID() {
	return CommentorsID;
}
public void setCommentorsID(String commentorsID) {
	CommentorsID = commentorsID;
}
public ArrayList<CommentsObj> getCommentsList() {
	return CommentsList;
}
/**
 * Stores the caller's list itself, not a copy, so later changes to that list show through
 * getCommentsList.
 */
public void setCommentsList(ArrayList<CommentsObj> commentsList) {
	CommentsList = commentsList;
}
public String getID() {
	return ID;
}
public void setID(String iD) {
	ID = iD;
}
public String getComments_fc_Name() {
	return Comments_fc_Name;
}
public void setComments_fc_Name(String comments_fc_Name) {
	Comments_fc_Name = comments_fc_Name;
}
	
}
