/*
 * Holds one photo entry for the home list, mostly as strings, together with its tag list and three
 * booleans for local state. Instances come either from the empty constructor plus setters or from
 * the long positional constructor. That constructor fills thirty-one string fields and the tag
 * list but leaves ten fields at their defaults. No method derives, validates or converts any
 * value: counts, sizes and flags must be parsed by the caller, and setting one field never updates
 * a related one.
 */
package com.zalneTia.ZalneTia.home.obj;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页主页列表的实体类
 *   FatherViewID -父视图ID
	 FileType  -图片类型
	 headimg - 头像	
     AutherName - 摄手自定义名

	 MemberID - 会员ID
	 IsDouble - 是否双赛制
	 FileDescribe - 照片描述
	 Storageformat - 照片格式
	 FileScore - 照片得分
	 IsParticiPating - 是否参赛
	 FileRewardCount - 照片打赏数
	 DeviceNumber - 设备参数
	 FilePath - FTP路径
	 IsPublic - 是否公开
	 PhotoAlbumId - 相册名称ID
	 id - 实体id
	 FileReprintCount -转发数
	 DocStatus  - 照片ID
	 Uploadtime - 上传时间 
	 FilePraiseCount - 点赞数
	 FileTypeName - 照片类型名称
	 FileTitle - 照片标题
	 FileBrowseCount - 浏览数
	 FileShootingTime - 拍摄时间
	 IsDelete -是否删除
	 FileCommentsCount -评论数
	 FileCollectionCount -收藏数
	 FileWidht - 照片宽度
	 FileHeight - 照片高度
	 FileLenth - 照片大小 
	 IsPrise -是否被当前用户点赞
	 IsCollection -是否被当前用户收藏
	 IsCompetitivePicture -是否为投稿图片
	 Photoalbumname - 相册名称
	 list -摄影数据
 */
public class ImageFile  implements Serializable {
	
	/**
	 * Not set by the long constructor, like createdate and phonethumbnailpathimg; these stay null
	 * until their setters run.
	 */
	private String FileTypeId;      //文件类型实体类ID
	private String createdate;//文件创建时间
	private String phonethumbnailpathimg;//缩略图路径
	private String FatherViewID;
	private String FileType;
	private String headimg;
	private String AutherName;
	private String LevelName; //摄手等级
	private String MemberID;
	private String IsDouble;
	private String FileDescribe;
	private String Storageformat;
	private String FileScore;
	/**
	 * Held as text like every flag here, so checks must compare strings; null means the value was
	 * never set, not false.
	 */
	private String IsParticiPating; //是否参赛
	private String FileRewardCount;
	private String DeviceNumber; //设备参数
	/**
	 * FilePath and phonethumbnailpathimg are separate strings; setting one does not fill the
	 * other, so any fallback between them is up to the caller.
	 */
	private String FilePath;
	private String IsPublic;//是否公开
	private String PhotoAlbumId;
	private String id;
	private String FileReprintCount; //转发数量
	private String DocStatus;
	private String Uploadtime;
	/**
	 * The count is text and is not touched by setPriseLocal; to show one more like, a caller
	 * parses for example "12" to 12 and stores "13" through setFilePraiseCount.
	 */
	private String FilePraiseCount;//点赞数
	private String FileTypeName;
	private String FileTitle;
	private String FileBrowseCount;
	private String FileShootingTime;
	private String IsDelete;
	private String FileCommentsCount;
	private String FileCollectionCount;//得到收藏数
	/**
	 * Width, height and size are strings; an aspect ratio needs both parsed first, so "800" and
	 * "600" give 800/600, about 1.33, while a null or non-numeric value makes Integer.parseInt
	 * throw.
	 */
	private String FileWidht;
	private String FileHeight;
	private String FileLenth;
	/**
	 * These string flags are filled only through setters and are independent of IsPriseLocal, so
	 * updating one leaves the other unchanged.
	 */
	private String IsPrise; // 是否被点赞
	private String IsCollection;    // 是否被收藏
	private String IsCompetitivePicture; // 该图片是否参赛
	/**
	 * Stored by reference from the constructor or setList; it may be null or empty, so loops over
	 * getList must guard against both.
	 */
	private ArrayList<PictureTagObject> list;    //文件标签存储的list集合(有可能会存在标签为空的情况)
	private String Photoalbumname;    // 相册名称
	/**
	 * These three booleans start false under both constructors; their accessors drop the Is
	 * prefix, so the bean properties are priseLocal, showSelect and select.
	 */
	private boolean IsPriseLocal;  // 本地是否已点赞(用于点赞事件本地刷新UI)
	private boolean IsShowSelect; //是否显示选择图片的框(用于选择图片使用)
	private boolean select; //是否选中了图片(用于选择图片用)
	
	
	
		
	

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	/**
	 * Reads the local liked flag, which changes only through setPriseLocal and is independent of
	 * the IsPrise string.
	 */
	public boolean isPriseLocal() {
		return IsPriseLocal;
	}

	public void setPriseLocal(boolean isPriseLocal) {
		IsPriseLocal = isPriseLocal;
	}

	/**
	 * Explicit because declaring the long constructor removes the implicit one; here every field
	 * starts null or false.
	 */
	public ImageFile(){
		
	}
	
	/**
	 * All arguments but the last are Strings in a fixed order matching the field declarations from
	 * FatherViewID to FileLenth, so swapping two still compiles and stores values in the wrong
	 * fields.
	 */
	public ImageFile(String fatherViewID, String fileType, String headimg,
			String autherName, String levelName, String memberID,
			String isDouble, String fileDescribe, String storageformat,
			String fileScore, String isParticiPating, String fileRewardCount,
			String deviceNumber, String filePath, String isPublic,
			String photoAlbumId, String id, String fileReprintCount,
			String docStatus, String uploadtime, String filePraiseCount,
			String fileTypeName, String fileTitle, String fileBrowseCount,
			String fileShootingTime, String isDelete, String fileCommentsCount,
			String fileCollectionCount, String fileWidht, String fileHeight,
			String fileLenth,ArrayList<PictureTagObject> list) {
		super();
		FatherViewID = fatherViewID;
		FileType = fileType;
		this.headimg = headimg;
		AutherName = autherName;
		this.LevelName = levelName;
		MemberID = memberID;
		IsDouble = isDouble;
		FileDescribe = fileDescribe;
		Storageformat = storageformat;
		FileScore = fileScore;
		IsParticiPating = isParticiPating;
		FileRewardCount = fileRewardCount;
		DeviceNumber = deviceNumber;
		FilePath = filePath;
		IsPublic = isPublic;
		PhotoAlbumId = photoAlbumId;
		this.id = id;
		FileReprintCount = fileReprintCount;
		DocStatus = docStatus;
		Uploadtime = uploadtime;
		FilePraiseCount = filePraiseCount;
		FileTypeName = fileTypeName;
		FileTitle = fileTitle;
		FileBrowseCount = fileBrowseCount;
		FileShootingTime = fileShootingTime;
		IsDelete = isDelete;
		FileCommentsCount = fileCommentsCount;
		FileCollectionCount = fileCollectionCount;
		FileWidht = fileWidht;
		FileHeight = fileHeight;
		FileLenth = fileLenth;
		// The tag list is kept as passed, not copied, so the caller and this object share it.
		this.list = list;
	}

	

	
	public String getHeadimg() {
		return headimg;
	}
	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}
	public String getAutherName() {
		return AutherName;
	}
	public void setAutherName(String autherName) {
		AutherName = autherName;
	}	
	public String getLevelName() {
		return LevelName;
	}

	public void setLevelName(String levelName) {
		this.LevelName = levelName;
	}

	public String getMemberID() {
		return MemberID;
	}

	public void setMemberID(String memberID) {
		MemberID = memberID;
	}

	public String getFatherViewID() {
		return FatherViewID;
	}
	public void setFatherViewID(String fatherViewID) {
		FatherViewID = fatherViewID;
	}
	public String getFileType() {
		return FileType;
	}
	public void setFileType(String fileType) {
		FileType = fileType;
	}
	public String getIsDouble() {
		return IsDouble;
	}
	public void setIsDouble(String isDouble) {
		IsDouble = isDouble;
	}
	public String getFileDescribe() {
		return FileDescribe;
	}
	public void setFileDescribe(String fileDescribe) {
		FileDescribe = fileDescribe;
	}
	public String getStorageformat() {
		return Storageformat;
	}
	public void setStorageformat(String storageformat) {
		Storageformat = storageformat;
	}
	public String getFileScore() {
		return FileScore;
	}
	public void setFileScore(String fileScore) {
		FileScore = fileScore;
	}
	public String getIsParticiPating() {
		return IsParticiPating;
	}
	public void setIsParticiPating(String isParticiPating) {
		IsParticiPating = isParticiPating;
	}
	public String getFileRewardCount() {
		return FileRewardCount;
	}
	public void setFileRewardCount(String fileRewardCount) {
		FileRewardCount = fileRewardCount;
	}
	public String getDeviceNumber() {
		return DeviceNumber;
	}
	public void setDeviceNumber(String deviceNumber) {
		DeviceNumber = deviceNumber;
	}
	public String getFilePath() {
		return FilePath;
	}
	public void setFilePath(String filePath) {
		FilePath = filePath;
	}
	public String getIsPublic() {
		return IsPublic;
	}
	public void setIsPublic(String isPublic) {
		IsPublic = isPublic;
	}
	public String getPhotoAlbumId() {
		return PhotoAlbumId;
	}
	public void setPhotoAlbumId(String photoAlbumId) {
		PhotoAlbumId = photoAlbumId;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getFileReprintCount() {
		return FileReprintCount;
	}
	public void setFileReprintCount(String fileReprintCount) {
		FileReprintCount = fileReprintCount;
	}
	
	public String getDocStatus() {
		return DocStatus;
	}
	public void setDocStatus(String docStatus) {
		DocStatus = docStatus;
	}
	public String getUploadtime() {
		return Uploadtime;
	}
	public void setUploadtime(String uploadtime) {
		Uploadtime = uploadtime;
	}
	public String getFilePraiseCount() {
		return FilePraiseCount;
	}
	public void setFilePraiseCount(String filePraiseCount) {
		FilePraiseCount = filePraiseCount;
	}
	public String getFileTypeName() {
		return FileTypeName;
	}
	public void setFileTypeName(String fileTypeName) {
		FileTypeName = fileTypeName;
	}
	public String getFileTitle() {
		return FileTitle;
	}
	public void setFileTitle(String fileTitle) {
		FileTitle = fileTitle;
	}
	public String getFileBrowseCount() {
		return FileBrowseCount;
	}
	public void setFileBrowseCount(String fileBrowseCount) {
		FileBrowseCount = fileBrowseCount;
	}
	public String getFileShootingTime() {
		return FileShootingTime;
	}
	public void setFileShootingTime(String fileShootingTime) {
		FileShootingTime = fileShootingTime;
	}
	public String getIsDelete() {
		return IsDelete;
	}
	public void setIsDelete(String isDelete) {
		IsDelete = isDelete;
	}
	public String getFileCommentsCount() {
		return FileCommentsCount;
	}
	public void setFileCommentsCount(String fileCommentsCount) {
		FileCommentsCount = fileCommentsCount;
	}
	public String getFileCollectionCount() {
		return FileCollectionCount;
	}
	public void setFileCollectionCount(String fileCollectionCount) {
		FileCollectionCount = fileCollectionCount;
	}
	public String getFileWidht() {
		return FileWidht;
	}
	public void setFileWidht(String fileWidht) {
		FileWidht = fileWidht;
	}
	public String getFileHeight() {
		return FileHeight;
	}
	public void setFileHeight(String fileHeight) {
		FileHeight = fileHeight;
	}
	public String getFileLenth() {
		return FileLenth;
	}
	public void setFileLenth(String fileLenth) {
		FileLenth = fileLenth;
	}
	

	public String getIsCompetitivePicture() {
		return IsCompetitivePicture;
	}

	public void setIsCompetitivePicture(String isCompetitivePicture) {
		IsCompetitivePicture = isCompetitivePicture;
	}

	/**
	 * Returns the stored list itself, so changes made through it change this object's tags.
	 */
	public ArrayList<PictureTagObject> getList() {
		return list;
	}

	public void setList(ArrayList<PictureTagObject> list) {
		this.list = list;
	}
	

	public String getPhonethumbnailpathimg() {
		return phonethumbnailpathimg;
	}

	public void setPhonethumbnailpathimg(String phonethumbnailpathimg) {
		this.phonethumbnailpathimg = phonethumbnailpathimg;
	}

	/**
	 * select and IsShowSelect are separate; setShowSelect(false) hides nothing by itself and does
	 * not clear select.
	 */
	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public boolean isShowSelect() {
		return IsShowSelect;
	}

	public void setShowSelect(boolean isShowSelect) {
		IsShowSelect = isShowSelect;
	}

	public String getFileTypeId() {
		return FileTypeId;
	}

	public void setFileTypeId(String fileTypeId) {
		FileTypeId = fileTypeId;
	}

	/**
	 * Returns the flag as stored, which is null unless setIsPrise has run, since neither
	 * constructor sets it.
	 */
	public String getIsPrise() {
		return IsPrise;
	}

	public void setIsPrise(String isPrise) {
		IsPrise = isPrise;
	}

	public String getIsCollection() {
		return IsCollection;
	}

	public void setIsCollection(String isCollection) {
		IsCollection = isCollection;
	}

	/**
	 * Distinct from PhotoAlbumId; each has its own setter and neither is derived from the other.
	 */
	public String getPhotoalbumname() {
		return Photoalbumname;
	}

	public void setPhotoalbumname(String photoalbumname) {
		Photoalbumname = photoalbumname;
	}	
	

	

	
}
