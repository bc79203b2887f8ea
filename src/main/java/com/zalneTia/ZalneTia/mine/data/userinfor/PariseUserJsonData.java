/*
 * Parses the server's JSON responses for the member profile and the "my recommend" picture and
 * contest lists. Callers get the single instance through getInstance. Each parse method first
 * requires "code" to read "200" and otherwise reads "message". Results go into static state owned
 * by other classes: MemberHomePage.userInfor, MyRecommend.listPic, listVideo and its paging
 * totals, and MyRecommendList's paging totals. getContestImage and getImage turn one JSON entry
 * into an ImageFile, filling defaults for keys that are absent.
 */
package com.zalneTia.ZalneTia.mine.data.userinfor;

import android.util.Log;

import com.zalneTia.ZalneTia.home.child.MemberHomePage;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.home.obj.PictureTagObject;
import com.zalneTia.ZalneTia.mine.obj.MyRecommendContestListOBJ;
import com.zalneTia.ZalneTia.mine.views.MyRecommend;
import com.zalneTia.ZalneTia.mine.views.MyRecommendList;
import com.zalneTia.ZalneTia.utils.Config;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PariseUserJsonData {
	
	/**
	 * The shared instance; it stays null until the first getInstance call creates it.
	 */
	private static PariseUserJsonData pariseJson;
	
	/**
	 * Private, so instances come only through getInstance.
	 */
	private PariseUserJsonData() {
	}
	
	/**
	 * The first call creates the instance, and every later call returns that same object.
	 */
	public static PariseUserJsonData getInstance() {
		if (pariseJson == null) {
			pariseJson = new PariseUserJsonData();
		}
		return pariseJson;
	}
	
	//解析会员个人信息数据
	public String PariseMmberData(String JsonData) {
		// msg stays "" if a JSONException escapes: malformed text, a missing key, or an empty
		// resultList. Callers therefore see "200" for success, the server message for a non-200
		// code, and "" for a parse failure.
		String msg = "";
		try {
			JSONObject jsonObject = new JSONObject(JsonData);
			String code = jsonObject.getString("code");
			// The code is compared as a string, so only the exact text "200" counts as success.
			if (code.equals("200")) {
				JSONObject json2 = jsonObject.getJSONObject("result");
				JSONArray array = json2.getJSONArray("resultList");
				// Only the first profile in resultList is read. With an empty array,
				// getJSONObject(0) throws, and the method returns "".
				JSONObject json = array.getJSONObject(0);
				// The setters write straight into the shared MemberHomePage.userInfor one field at
				// a time. If a later key such as "address" is missing, the exception stops the
				// sequence. userInfor is then left with the earlier fields updated and the rest
				// unchanged. A non-numeric gender or levelintegral throws NumberFormatException,
				// which this catch does not handle.
				MemberHomePage.userInfor.setUserNickName(json.getString("usersname"));//昵称
				MemberHomePage.userInfor.setUserState(json.getString("status"));//状态（0表示冻结）
				MemberHomePage.userInfor.setUserBandingPhone(json.getString("mobilenumber"));//绑定的手机号码
				MemberHomePage.userInfor.setUserGender(Integer.parseInt(json.getString("gender")));//性别（0-男 1-女）
				MemberHomePage.userInfor.setUserLevelIntegral(Integer.parseInt(json.getString("levelintegral")));//当前等级积分
				MemberHomePage.userInfor.setUserTokenID(json.getString("id"));//我的tokenID
				MemberHomePage.userInfor.setUserAvatarUrl(json.getString("headimg"));//我的头像imgUrl
				MemberHomePage.userInfor.setUserBirthday(json.getString("birthday"));//生日
				MemberHomePage.userInfor.setUserAddress(json.getString("address"));//地址
				MemberHomePage.userInfor.setUserBalance(json.getString("wallet"));//余额
				MemberHomePage.userInfor.setUserRemainingCapacity(json.getString("remainingcapacity"));//剩余容量
				MemberHomePage.userInfor.setUserGroup(json.getString("groupid"));//所在的组id
				MemberHomePage.userInfor.setUserNotes(json.getString("notes"));//备注
				MemberHomePage.userInfor.setUserWechat(json.getString("weixinnumber"));//微信账号
				MemberHomePage.userInfor.setUserWeibo(json.getString("weibonumber"));//微博账号
				// An empty levelid defaults to level 1 instead of reaching parseInt. For example,
				// "" gives 1 and "3" gives 3.
				if (json.getString("levelid").equals("")){
					MemberHomePage.userInfor.setUserLevel(1);//等级id（其实就是等级符号）
				}else {
					MemberHomePage.userInfor.setUserLevel(Integer.parseInt(json.getString("levelid")));//等级id（其实就是等级符号）
				}
				MemberHomePage.userInfor.setUserRealName(json.getString("realname"));//真实姓名
				MemberHomePage.userInfor.setUserCapacity(json.getString("capacity"));//总容量
				MemberHomePage.userInfor.setUserQQ(json.getString("qqnumber"));//QQ
				MemberHomePage.userInfor.setUserMood(json.getString("introduction"));//心情
				MemberHomePage.userInfor.setUserEmail(json.getString("email"));//邮箱
				MemberHomePage.userInfor.setUserAliPay(json.getString("alipayname"));//支付宝账号名称
				MemberHomePage.userInfor.setUserHomeBackgroundUrl_1(json.getString("backgroundimgoneimg"));//第一张背景图imeUrl
				MemberHomePage.userInfor.setUserHomeBackgroundUrl_2(json.getString("backgroundtwoimg"));//第二张背景图imeUrl
				MemberHomePage.userInfor.setUserHomeBackgroundUrl_3(json.getString("backgroundthreeimg"));//第三张背景图imeUrl
				msg = "200";
			} else {
				// Non-200 responses hand the server's message back to the caller unchanged.
				msg = jsonObject.getString("message");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}
	
	
	/**============================================
	 * 我的推荐图片列表
	 * ==============================================
	 */
	public String PariseRecommendPictureList(String JsonData) {
		// Logs the raw response body before any parsing.
		Log.d("12365478", "PariseDiscoverPullPictureList: ----------------------" + JsonData);
		//如果是下拉刷新，Config.IsRefresh=true，这时不去清空列表数据
		if (!Config.IsRefresh) {
			if (MyRecommend.listPic.size() > 0) {
				MyRecommend.listPic.clear();
			}
			if (MyRecommend.listVideo.size() > 0) {
				MyRecommend.listVideo.clear();
			}
		}
		String msg = "";
		try {
			JSONObject jsonObject = new JSONObject(JsonData);
			String code = jsonObject.getString("code");
			if (code.equals("200")) {
				JSONObject object = jsonObject.getJSONObject("result");
				JSONObject Pageobj = object.getJSONObject("pageBean");
				// The paging totals are stored on MyRecommend for the caller's paging. Either
				// value must be an integer string, or parseInt throws outside the JSONException
				// catch.
				MyRecommend.totalPage = Integer.parseInt(Pageobj.getString("totalPage"));
				MyRecommend.totalRecord = Integer.parseInt(Pageobj.getString("totalRecord"));
				JSONArray array = object.getJSONArray("resultList");
				if (array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject json = array.getJSONObject(i);
						// Entries are built with getContestImage, which reads the contest key set
						// (doc_fdId, member_usersname and so on), not getImage's keys. Each parsed
						// entry is appended to whatever listPic already holds, so a refresh call
						// adds to the list.
						MyRecommend.listPic.add(getContestImage(json));
					}
					Log.d("123654789", "PariseRecommendPictureList: ---------------" + MyRecommend.listPic.size());
					msg = "200";
				} else {
					// An empty resultList returns "". This is the same value a JSONException
					// produces, but the paging totals have already been updated.
					msg = "";
				}
			} else {
				msg = jsonObject.getString("message");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}
	/**============================================
	 * 我的推荐赛事列表
	 * ==============================================
	 */
	public ArrayList<MyRecommendContestListOBJ> PariseRecommendContestList(String JsonData) {
		ArrayList<MyRecommendContestListOBJ> list = new ArrayList<>();
		try {
			JSONObject jsonObject = new JSONObject(JsonData);
			String code = jsonObject.getString("code");
			if (code.equals("200")) {
				JSONObject object = jsonObject.getJSONObject("result");
				JSONObject Pageobj = object.getJSONObject("pageBean");
				// These paging totals go to MyRecommendList, separate from the ones MyRecommend
				// keeps for pictures.
				MyRecommendList.totalPage = Integer.parseInt(Pageobj.getString("totalPage"));
				MyRecommendList.totalRecord = Integer.parseInt(Pageobj.getString("totalRecord"));
				JSONArray array = object.getJSONArray("resultList");
				if (array.length() > 0) {
					//遍历所有赛事信息
					for (int i = 0; i < array.length(); i++) {
						JSONObject json = array.getJSONObject(i);
						String contestName = json.getString("contestName");
						String contestStartTime = json.getString("contestStartTime");
						String contestStatus = json.getString("contestStatus");
						String contest_id = json.getString("contest_id");
						String doccount = json.getString("doccount");
						// The constructor takes status, name, doccount, start time and id, in that
						// order. This differs from the order the values are read above.
						list.add(new MyRecommendContestListOBJ(contestStatus,contestName,
								doccount,contestStartTime,contest_id));
					}
				} else {
					list = null;
				}
			} else {
				// The message is read but not returned. If "message" itself is absent, the
				// exception lands in the catch below, which also sets null.
				jsonObject.getString("message");
				list = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}
	/**
	 * Maps one general document entry to an ImageFile, defaulting each absent key. Text fields
	 * default to "". Counters default to "0". The praise and collection states default to "-1".
	 * storageformat defaults to ".jpg". A JSONException returns null instead of a partial image.
	 * Failure points include the nested filetypeid object and a tag in listdoc that lacks a
	 * required key.
	 */
	public ImageFile getImage(JSONObject json) {
		ImageFile image = new ImageFile();
		image.setPriseLocal(false);
		// This list is always attached to the image. It stays empty when listdoc is absent or has
		// no entries.
		ArrayList<PictureTagObject> taglist = new ArrayList<>();
		
		try {
			//当前照片/视频id
			if (json.has("docid")) {
				image.setId(json.getString("docid"));
			} else {
				image.setId("");
			}
			//照片所属视图id
			if (json.has("fid")) {
				image.setFatherViewID(json.getString("fid"));
			} else {
				image.setFatherViewID("");
			}
			//文件类型id (0:图片 1:视频 2:音频 3:其他)
			if (json.has("filetype")) {
				image.setFileType(json.getString("filetype"));
			} else {
				image.setFileType("");
			}
			//照片类型id
			if (json.has("filetypeid")) {
				// filetypeid must be a nested object carrying its own "filetypeid" key. A plain
				// value here makes getJSONObject throw, and the whole image comes back null.
				JSONObject type = json.getJSONObject("filetypeid");
				image.setFileTypeId(type.getString("filetypeid"));
			} else {
				image.setFileTypeId("");
			}
			//当前点赞状态（会员非-1，浏览时匿名id为-1）
			if (json.has("memberiddz")) {
				// The raw member id or "-1" is stored as is. Callers tell the two cases apart by
				// comparing with "-1".
				image.setIsPrise(json.getString("memberiddz"));
				Log.d("night_2017", "getImage: -------------------------++++" + json.getString("memberiddz"));
			} else {
				image.setIsPrise("-1");
			}
			//发布照片/视频的会员昵称
			if (json.has("usersname")) {
				image.setAutherName(json.getString("usersname"));
			} else {
				image.setAutherName("");
			}
			//照片所有者是否处于收藏状态(会员非-1，浏览时匿名id为-1)
			if (json.has("memberidsc")) {
				image.setIsCollection(json.getString("memberidsc"));
				Log.d("night_2017", "getImage: -------------------------+++" + json.getString("memberidsc"));
			} else {
				image.setIsCollection("-1");
			}
			//同一天浏览当前照片相同的会员ID（会员非-1，浏览时匿名id为-1）
			if (json.has("isdouble")) {
				image.setIsDouble(json.getString("isdouble"));
			} else {
				image.setIsDouble("");
			}
			//所属相册名称
			if (json.has("photoalbumname")) {
				image.setPhotoalbumname(json.getString("photoalbumname"));
			} else {
				image.setPhotoalbumname("");
			}
			//发布照片/视频的会员等级符号
			if (json.has("levelname")) {
				image.setLevelName(json.getString("levelname"));
			} else {
				image.setLevelName("");
			}
			//发布照片/视频的会员id
			if (json.has("memberid")) {
				image.setMemberID(json.getString("memberid"));
			} else {
				image.setMemberID("");
			}
			//发布照片/视频的会员头像Url
			if (json.has("headimg")) {
				image.setHeadimg(json.getString("headimg"));
			} else {
				image.setHeadimg("");
			}
			//照片描述
			if (json.has("filedescribe")) {
				image.setFileDescribe(json.getString("filedescribe"));
			} else {
				image.setFileDescribe("");
			}
			//照片存储后缀名，默认为.jpg
			if (json.has("storageformat")) {
				image.setStorageformat(json.getString("storageformat"));
			} else {
				image.setStorageformat(".jpg");
			}
			//评分
			if (json.has("filescore")) {
				image.setFileScore(json.getString("filescore"));
			} else {
				image.setFileScore("");
			}
			//是否参与赛事（0 否 1 是）
			if (json.has("isparticipating")) {
				image.setIsParticiPating(json.getString("isparticipating"));
				// An empty string is overwritten with "0", so this field ends as "0" or "1". For
				// example, "" gives "0" and "1" stays "1". The reward count, praise count, width,
				// height and length use the same two-step pattern.
				if (json.getString("isparticipating").equals("")) {
					image.setIsParticiPating("0");
				}
			} else {
				image.setIsParticiPating("0");
			}
			//打赏次数
			if (json.has("filepaycount")) {
				image.setFileRewardCount(json.getString("filepaycount"));
				if (json.getString("filepaycount").equals("")) {
					image.setFileRewardCount("0");
				}
			} else {
				image.setFileRewardCount("0");
			}
			//拍照设备
			if (json.has("devicenumber")) {
				image.setDeviceNumber(json.getString("devicenumber"));
			} else {
				image.setDeviceNumber("");
			}
			// The file path has no default other than "".
			if (json.has("filepath")) {
				image.setFilePath(json.getString("filepath"));
			} else {
				image.setFilePath("");
			}
			//文件可见度：0 私密 1公开
			if (json.has("ispublic")) {
				image.setIsPublic(json.getString("ispublic"));
			} else {
				image.setIsPublic("");
			}
			//照片所属相册id
			if (json.has("photoalbumid")) {
				image.setPhotoAlbumId(json.getString("photoalbumid"));
			} else {
				image.setPhotoAlbumId("");
			}
			//转载次数
			if (json.has("actityforwarcount")) {
				image.setFileReprintCount(json.getString("actityforwarcount"));
			} else {
				image.setFileReprintCount("0");
			}
			//照片状态：1 审核中 0 通过
			if (json.has("docstatus")) {
				image.setDocStatus(json.getString("docstatus"));
			} else {
				image.setDocStatus("0");
			}
			//上传时间
			if (json.has("uploadtime")) {
				image.setUploadtime(json.getString("uploadtime"));
			} else {
				image.setUploadtime("");
			}
			//点赞次数
			if (json.has("filegoodcount")) {
				image.setFilePraiseCount(json.getString("filegoodcount"));
				if (json.getString("filegoodcount").equals("")) {
					image.setFilePraiseCount("0");
				}
			} else {
				image.setFilePraiseCount("0");
			}
			//所属相册类型
			if (json.has("typeName")) {
				image.setFileTypeName(json.getString("typeName"));
			} else {
				image.setFileTypeName("");
			}
			//相片标题
			if (json.has("doctitle")) {
				image.setFileTitle(json.getString("doctitle"));
			} else {
				image.setFileTitle("");
			}
			//文件浏览次数
			if (json.has("fileviewcount")) {
				image.setFileBrowseCount(json.getString("fileviewcount"));
			} else {
				image.setFileBrowseCount("0");
			}
			
			if (json.has("phonethumbnailpathimg")) {
				image.setPhonethumbnailpathimg(json.getString("phonethumbnailpathimg"));
				if (json.getString("phonethumbnailpathimg").equals("")) {
					image.setPhonethumbnailpathimg("");
				}
			} else {
				image.setPhonethumbnailpathimg("");
			}
			//拍摄时间
			if (json.has("shootingtime")) {
				image.setFileShootingTime(json.getString("shootingtime"));
			} else {
				image.setFileShootingTime("");
			}
			//是否删除，1是0否
			if (json.has("isdelete")) {
				image.setIsDelete(json.getString("isdelete"));
			} else {
				image.setIsDelete("");
			}
			//收藏次数
			if (json.has("filekeepcount")) {
				image.setFileCollectionCount(json.getString("filekeepcount"));
			} else {
				image.setFileCollectionCount("0");
			}
			//是否是精选照片
			if (json.has("isboutique")) {
				image.setIsCompetitivePicture(json.getString("isboutique"));
			} else {
				image.setIsCompetitivePicture("0");
			}
			//评论个数
			if (json.has("filecommentscount")) {
				image.setFileCommentsCount(json.getString("filecommentscount"));
			} else {
				image.setFileCommentsCount("0");
			}
			//照片宽度
			if (json.has("iwidht")) {
				// The key is read as "iwidht", so it must match the server's spelling exactly.
				image.setFileWidht(json.getString("iwidht"));
				if (json.getString("iwidht").equals("")) {
					image.setFileWidht("0");
				}
			} else {
				image.setFileWidht("0");
			}
			//照片高度
			if (json.has("iheight")) {
				image.setFileHeight(json.getString("iheight"));
				if (json.getString("iheight").equals("")) {
					image.setFileHeight("0");
				}
			} else {
				image.setFileHeight("0");
			}
			//文件大小
			if (json.has("filelength")) {
				image.setFileLenth(json.getString("filelength"));
				if (json.getString("filelength").equals("")) {
					image.setFileLenth("0");
				}
			} else {
				image.setFileLenth("0");
			}
			//以下是本地使用的标签
			//是否是选中状态
			image.setSelect(false);
			//是否显示选择按钮
			image.setShowSelect(false);
			//获取图片的标签集合
			if (json.has("listdoc")) {
				// Each tag must have name, labelid, docid and id. The log line reads the outer
				// object's "id" only if present. If any tag key is missing, the whole image becomes null.
				JSONArray array = json.getJSONArray("listdoc");
				// An empty array and an absent listdoc both produce the same empty tag list.
				if (array.length() == 0) {
					image.setList(taglist);
				} else {
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						PictureTagObject tagObject = new PictureTagObject(obj.getString("name"), obj.getString("labelid"),
								obj.getString("docid"), obj.getString("id"));
						taglist.add(tagObject);
						Log.d("singletag", "getImage: ------------------------" + obj.getString("name") + "--------------------------------"
								+ json.optString("id"));
					}
					image.setList(taglist);
				}
			} else {
				image.setList(taglist);
			}
			// On success the image is returned with the local selection flags set to false. Every
			// field above holds either a server value or its default.
			return image;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/*
	 赛事图片数据解析
	 */
	public ImageFile getContestImage(JSONObject json) {
		ImageFile image = new ImageFile();
		image.setPriseLocal(false);
		ArrayList<PictureTagObject> taglist = new ArrayList<>();
		try {
			//当前照片/视频id
			if (json.has("doc_fdId")) {
				image.setId(json.getString("doc_fdId"));
			} else {
				image.setId("");
			}
			//照片所属视图id
			if (json.has("id")) {
				// In this key set, the entry's own "id" becomes the father view id, while doc_fdId
				// supplies the image id.
				image.setFatherViewID(json.getString("id"));
			} else {
				image.setFatherViewID("");
			}
			//发表类型名称（即所属主题名称）
			if (json.has("themename")) {
				// The theme name and theme id fill the same fileTypeName and fileTypeId fields
				// that getImage uses for album type.
				image.setFileTypeName(json.getString("themename"));
			} else {
				image.setFileTypeName("");
			}
			//发表类型id（即所属主题id）
			if (json.has("contesttheme_id")) {
				image.setFileTypeId(json.getString("contesttheme_id"));
			} else {
				image.setFileTypeId("");
			}
			//文件类型id (0:图片 1:视频 2:音频 3:其他)
			image.setFileType("0");
			//发布作品的会员id
			if (json.has("member_fdId")) {
				image.setMemberID(json.getString("member_fdId"));
			} else {
				image.setMemberID("");
			}
			//文件路径
			if (json.has("doc_filepath")) {
				image.setFilePath(json.getString("doc_filepath"));
			} else {
				image.setFilePath("");
			}
			//相片标题
			if (json.has("doc_doctitle")) {
				image.setFileTitle(json.getString("doc_doctitle"));
			} else {
				image.setFileTitle("");
			}
			//文件可见度：0 私密 1公开
			if (json.has("doc_ispublic")) {
				image.setIsPublic(json.getString("doc_ispublic"));
			} else {
				image.setIsPublic("");
			}
			//发布照片/视频的会员昵称
			if (json.has("member_usersname")) {
				image.setAutherName(json.getString("member_usersname"));
			} else {
				image.setAutherName("");
			}
			//点赞次数
			if (json.has("doc_filegoodcount")) {
				// Unlike getImage, an empty praise or comment count is kept as "" and not replaced
				// by "0". Only a missing key gets "0".
				image.setFilePraiseCount(json.getString("doc_filegoodcount"));
			} else {
				image.setFilePraiseCount("0");
			}
			//评论个数
			if (json.has("doc_filecommentscount")) {
				image.setFileCommentsCount(json.getString("doc_filecommentscount"));
			} else {
				image.setFileCommentsCount("0");
			}
			return image;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
}
