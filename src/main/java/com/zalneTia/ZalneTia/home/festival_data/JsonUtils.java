/*
 * Parses JSON responses from the server into image, video, start-page and festival model objects,
 * then either returns the parsed object or stores it in static fields and lists of the activity
 * classes. Each public parse method first reads "code". When it equals "200" it walks "result" and
 * fills objects through the helpers getImage, getVideo, getFestivalList and getFestivalPerson,
 * which copy each key as a string or use a default when the key is absent. Otherwise the method
 * usually returns the server's "message" text. The static lists FestivalActivity.images,
 * PersonFestivaList and PersonList are shared state, and Config.IsRefresh decides whether the two
 * festival lists are cleared before new items are added. Callers reach these methods through
 * getInstance.
 */
package com.zalneTia.ZalneTia.home.festival_data;

import android.util.Log;

import com.zalneTia.ZalneTia.events.child.ReviewEventsInfor;
import com.zalneTia.ZalneTia.events.util.GetPictureByDocID;
import com.zalneTia.ZalneTia.guide.obj.StartImage;
import com.zalneTia.ZalneTia.home.child.SinglePictureShowActivity;
import com.zalneTia.ZalneTia.home.child.festival_album.FestivalActivity;
import com.zalneTia.ZalneTia.home.child.festival_album.FestivalPreviewShowActivity;
import com.zalneTia.ZalneTia.home.obj.FestivalPersonOBJ;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.home.obj.PersonFestivalObj;
import com.zalneTia.ZalneTia.home.obj.PictureTagObject;
import com.zalneTia.ZalneTia.home.obj.VideoBean;
import com.zalneTia.ZalneTia.utils.Config;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json 数据解析
 */
public class JsonUtils {
    /**
     * Single shared instance. The two tag lists below are passed to getImage and getVideo, which
     * give each image or video a fresh list of their own.
     */
    private static JsonUtils pariseJson;
    private ArrayList<PictureTagObject> Taglist = new ArrayList<>();//图片标签对象
    private ArrayList<PictureTagObject> VideoTaglist = new ArrayList<>();//视频标签对象

    /**
     * Private so that the only way to get an instance is getInstance, and the two tag-list fields
     * exist once.
     */
    private JsonUtils() {
    }

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static JsonUtils getInstance() {
        if (pariseJson == null) {
            pariseJson = new JsonUtils();
        }
        return pariseJson;
    }
    /**
     * 解析启动页广告位图片
     *
     * @param JsonData
     */
    public String PariseStartPageAdImage(String JsonData) {
        // The return value has four outcomes. It is "200" when an image was appended, the server
        // message when code is not "200", and null when the JSON cannot be parsed or a required
        // key is missing. It stays "" when code is "200" but resultList is empty, e.g.
        // {"code":"200","result":{"resultList":[]}} returns "" and adds nothing.
        String code = "";
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            String requesCode = jsonObject.getString("code");
            if (requesCode.equals("200")) {//请求成功
                jsonObject = jsonObject.getJSONObject("result");
                JSONArray jsonArray = jsonObject.getJSONArray("resultList");
                StartImage image = new StartImage();
                if (jsonArray.length() > 0) {
                    // Only the first entry of resultList is read; any further entries are ignored.
                    JSONObject jb = jsonArray.getJSONObject(0);
                    // Each of the four optional keys falls back to "" when absent, so the
                    // StartImage setters always receive a string.
                    if (jb.has("note")) {
                        image.setNote(jb.getString("note"));
                    } else {
                        image.setNote("");
                    }
                    if (jb.has("imgurl")) {
                        image.setUrl(jb.getString("imgurl"));
                    } else {
                        image.setUrl("");
                    }
                    if (jb.has("ispublic")) {
                        image.setIsPublic(jb.getString("ispublic"));
                    } else {
                        image.setIsPublic("");
                    }
                    if (jb.has("linkurl")) {
                        image.setJumpLink(jb.getString("linkurl"));
                    } else {
                        image.setJumpLink("");
                    }
                    // The image is appended, not set, so each successful call adds one more entry
                    // to the shared static list.
                    FestivalActivity.images.add(image);
                    code = "200";
                }
            } else {
                // In this branch jsonObject still refers to the top-level response, because it is
                // reassigned to "result" only inside the success branch.
                code = jsonObject.getString("message");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return code;
    }
    /**
     * 解析 我要举报 接口返回的数据
     *
     * @param JsonData
     */
    public String PariseReport(String JsonData) {
        // Returns "200" on success and the server's message on other codes. It returns null when
        // the body is not valid JSON or lacks "code", or lacks "message" on a non-200 code.
        String Code = "";
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            String requesCode = jsonObject.getString("code");
            if (requesCode.equals("200")) {
                Code = "200";
            } else {
                Code = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Code = null;
        }
        return Code;
    }
    /**
     * 解析 获取图片 的 详细信息 的数据
     *
     * @param JsonData
     * @param type 解析结果写入的位置：
     *                         1  GetPictureByDocID.image
     *                         3  ReviewEventsInfor.CurrentImage
     *                         4  SinglePictureShowActivity.CurrentimageFile
     *                         5  FestivalPreviewShowActivity.CurrentClickImage
     */
    public String ParisePictureInfor(String JsonData, int type) {
        // Returns "200" when the image was parsed and the server message on other codes. It
        // returns "" when parsing throws, so a caller cannot tell a parse failure from an empty
        // message.
        String message = "";
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            String code = jsonObject.getString("code");
            if (code.equals("200")) {//获取单张图片成功
                JSONArray imageResultArray = jsonObject.getJSONArray("result");
                // The image is read from index 1 of the result array; index 0 is skipped. An array
                // with fewer than two elements throws, and the method then returns "".
                jsonObject = imageResultArray.getJSONObject(1);
                ImageFile image = new ImageFile();
                // getImage gives the image a fresh tag list, not the shared Taglist field.
                getImage(image, jsonObject, Taglist);//解析单张图片
                // Only types 1, 3, 4 and 5 store the parsed image. Type 0, type 2 or any other
                // value parses the image and still returns "200", but the image is discarded: with
                // type 2 no switch case matches.
                if (type != 0) {
                    switch (type) {
                        case 1:
                            GetPictureByDocID.image = image;
                            break;
                        case 3:
                            ReviewEventsInfor.CurrentImage = image;
                            break;
                        case 4://点击某张图片可以看到较大的图
                            SinglePictureShowActivity.CurrentimageFile = image;
                            break;
                        case 5:
                            FestivalPreviewShowActivity.CurrentClickImage = image;//预览某张大图
                            break;
                    }
                }
                message = "200";
            } else {
                message = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }
    /**
     * 解析 获取图片 的 详细信息 的数据2
     *
     * @param JsonData
     */
    public ImageFile ParisePictureInfor2(String JsonData) {
        // Returns the parsed ImageFile, or null when code is not "200" or the JSON cannot be
        // parsed, e.g. {"code":"500","message":"x"} gives null.
        ImageFile image = null;
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            String code = jsonObject.getString("code");
            if (code.equals("200")) {//获取单张图片成功
                JSONArray imageResultArray = jsonObject.getJSONArray("result");
                // Like ParisePictureInfor, the image comes from index 1 of "result"; a shorter
                // array throws and null is returned.
                jsonObject = imageResultArray.getJSONObject(1);
                image = new ImageFile();
                getImage(image, jsonObject, Taglist);//解析单张图片
            } else {
                jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return image;
    }
    /**
     * 解析 获取视频 的 详细信息 的数据3
     *
     * @param JsonData
     */
    public VideoBean PariseVideoInfor3(String JsonData) {
        // Returns a filled VideoBean when code is "200", otherwise null; no message is read on
        // failure. A parse failure also yields null.
        VideoBean videoBean = null;
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            String code = jsonObject.getString("code");
            if (code.equals("200")) {//获取视频成功
                JSONArray imageResultArray = jsonObject.getJSONArray("result");
                // The video entry is taken from index 1 of "result", the same layout as the
                // picture responses.
                jsonObject = imageResultArray.getJSONObject(1);
                videoBean = new VideoBean();
                // getVideo gives the video a fresh tag list, not the shared VideoTaglist field.
                getVideo(videoBean, jsonObject, VideoTaglist);//解析视频
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return videoBean;
    }
    //解析视频实体类
    public void getVideo(VideoBean videoBean, JSONObject jsonObject2, ArrayList<PictureTagObject> taglist) {
        taglist = new ArrayList<>();
        try {
            // Every field is copied with getString and falls back to "" when absent, except
            // filescore, which falls back to "0". A getString failure jumps to the catch, so the
            // setters after it are never called for this bean.
            if (jsonObject2.has("fid")) videoBean.setFid(jsonObject2.getString("fid"));//父级ID
            else videoBean.setFid("");

            if (jsonObject2.has("filetype")) videoBean.setFileType(jsonObject2.getString("filetype"));
            else videoBean.setFileType("");

            if (jsonObject2.has("listdoc")) {//标签
                JSONArray jsonTag = jsonObject2.getJSONArray("listdoc");
                for (int i = 0; i < jsonTag.length(); i++) {
                    JSONObject object = jsonTag.getJSONObject(i);
                    // Unlike getImage, each tag key here is optional and becomes "" when missing,
                    // so one incomplete tag does not abort parsing.
                    String labelid=object.has("labelid")?object.getString("labelid"):"";
                    String docid=object.has("docid")?object.getString("docid"):"";
                    String name=object.has("name")?object.getString("name"):"";
                    String ID=object.has("id")?object.getString("id"):"";
                    PictureTagObject tag = new PictureTagObject(name, labelid,docid ,ID);
                    taglist.add(tag);
                }
                // The bean receives its own list with these tags. When listdoc is absent it
                // receives that list empty.
                videoBean.setTags(taglist);
            } else {
                videoBean.setTags(taglist);
            }

            if (jsonObject2.has("headimg")) videoBean.setAvatarUrl(jsonObject2.getString("headimg"));//头像地址
            else videoBean.setAvatarUrl("");

            if (jsonObject2.has("filedescribe")) videoBean.setFileDescribe(jsonObject2.getString("filedescribe"));//视频描述
            else videoBean.setFileDescribe("");

            // The score is the one video field whose default is "0" instead of "".
            if (jsonObject2.has("filescore")) videoBean.setFileScore(jsonObject2.getString("filescore"));
            else videoBean.setFileScore("0");

            if (jsonObject2.has("isparticipating")) videoBean.setIsParticipating(jsonObject2.getString("isparticipating"));
            else videoBean.setIsParticipating("");

            if (jsonObject2.has("isboutique")) videoBean.setIsboutique(jsonObject2.getString("isboutique"));
            else videoBean.setIsboutique("");

            if (jsonObject2.has("isportrait")) videoBean.setIsPortrait(jsonObject2.getString("isportrait"));//是否是人物视频
            else videoBean.setIsPortrait("");

            if (jsonObject2.has("filepaycount")) videoBean.setFilePayCount(jsonObject2.getString("filepaycount"));
            else videoBean.setFilePayCount("");

            if (jsonObject2.has("filepath")) videoBean.setFilePath(jsonObject2.getString("filepath"));//视频播放地址
            else videoBean.setFilePath("");

            if (jsonObject2.has("ispublic")) videoBean.setIsPublic(jsonObject2.getString("ispublic"));//设置是否公有
            else videoBean.setIsPublic("");

            if (jsonObject2.has("photoalbumid")) videoBean.setPhotoAlbum(jsonObject2.getString("photoalbumid"));//相册id
            else videoBean.setPhotoAlbum("");

            if (jsonObject2.has("id")) videoBean.setID(jsonObject2.getString("id"));//视频id
            else videoBean.setID("");

            if (jsonObject2.has("actityforwarcount")) videoBean.setForWarCount(jsonObject2.getString("actityforwarcount"));
            else videoBean.setForWarCount("");

            if (jsonObject2.has("docstatus")) videoBean.setDocStatus(jsonObject2.getString("docstatus"));//状态
            else videoBean.setDocStatus("");

            if (jsonObject2.has("phonethumbnailpathimg")) videoBean.setPhoneThumbnailPathUrl(jsonObject2.getString("phonethumbnailpathimg"));//手机端缩略图地址
            else videoBean.setPhoneThumbnailPathUrl("");

            if (jsonObject2.has("photoalbumname")) videoBean.setPhotoAlbumName(jsonObject2.getString("photoalbumname"));//相册名称
            else videoBean.setPhotoAlbumName("");

            if (jsonObject2.has("filegoodcount")) videoBean.setFilePariseCount(jsonObject2.getString("filegoodcount"));//视频赞的数量
            else videoBean.setFilePariseCount("");

            if (jsonObject2.has("filetypeid")) videoBean.setFileTypeId(jsonObject2.getString("filetypeid"));
            else videoBean.setFileTypeId("");

            if (jsonObject2.has("levelid")) videoBean.setLevelId(jsonObject2.getString("levelid"));
            else videoBean.setLevelId("");

            if (jsonObject2.has("filekeepcount")) videoBean.setFileConnectionCount(jsonObject2.getString("filekeepcount"));
            else videoBean.setFileConnectionCount("");

            if (jsonObject2.has("usersname")) videoBean.setUserName(jsonObject2.getString("usersname"));//作者名字
            else videoBean.setUserName("");

            if (jsonObject2.has("isdouble")) videoBean.setIsDouble(jsonObject2.getString("isdouble"));
            else videoBean.setIsDouble("");

            if (jsonObject2.has("typeName")) videoBean.setTypeName(jsonObject2.getString("typeName"));
            else videoBean.setTypeName("");

            if (jsonObject2.has("filelength")) videoBean.setFileLenth(jsonObject2.getString("filelength"));//视频时长
            else videoBean.setFileLenth("");

            // levelname falls back to "" here, while the festival helpers below fall back to "1".
            if (jsonObject2.has("levelname")) {//作者等级
                videoBean.setLevelName(jsonObject2.getString("levelname"));
            } else {
                videoBean.setLevelName("");
            }

            if (jsonObject2.has("doctitle")) videoBean.setDocTitle(jsonObject2.getString("doctitle"));//视频标题
            else videoBean.setDocTitle("");

            if (jsonObject2.has("fileviewcount")) videoBean.setFileViewCount(jsonObject2.getString("fileviewcount"));//文件的浏览量
            else videoBean.setFileViewCount("");

            if (jsonObject2.has("iheight")) videoBean.setFileHeight(jsonObject2.getString("iheight"));
            else videoBean.setFileHeight("");

            if (jsonObject2.has("isdelete")) videoBean.setIsDelete(jsonObject2.getString("isdelete"));
            else videoBean.setIsDelete("");

            if (jsonObject2.has("filecommentscount")) videoBean.setFileCommentsCount(jsonObject2.getString("filecommentscount"));//文件评论数量
            else videoBean.setFileCommentsCount("");

            if (jsonObject2.has("iwidht")) videoBean.setFileWidht(jsonObject2.getString("iwidht"));
            else videoBean.setFileWidht("");

            if (jsonObject2.has("memberid")) videoBean.setMemberId(jsonObject2.getString("memberid"));//作者的id
            else videoBean.setMemberId("");

        } catch (JSONException e) {
            // After the log and stack trace, the bean is left partly filled, and the caller still
            // receives it.
            Log.d("123456", "getImage: -----------------" + e);
            e.printStackTrace();
        }
    }
    /**
     * 解析 个人活动列表 的 数据
     *
     * @param JsonData
     */
    public String ParisePersonFestivalList(String JsonData) {
        // Returns "200" on success and the server message on other codes. It returns "" when
        // parsing throws; any items added before the failure stay in the list.
        String message = "";
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            String code = jsonObject.getString("code");
            if (code.equals("200")) {//请求成功
                int i = 0;
                // When Config.IsRefresh is false, the old list is cleared so the response replaces
                // it; when true, the new items are appended after the existing ones.
                if (!Config.IsRefresh) {
                    if (FestivalActivity.PersonFestivaList.size() != 0) {//个人活动列表不为空
                        FestivalActivity.PersonFestivaList.clear();//清空list
                    }
                }
                JSONArray jsonarray = jsonObject.getJSONArray("result");
                // Index 0 of "result" is skipped and the items start at index 1. With 3 elements,
                // two objects are built from indices 1 and 2; with 1 element none are added, but
                // "200" is still returned.
                if (jsonarray.length() > 1) {
                    for (i = 1; i < jsonarray.length(); i++) {//从1开始
                        JSONObject jsonObject2 = jsonarray.getJSONObject(i);
                        PersonFestivalObj personFestivalObj = new PersonFestivalObj();
                        getFestivalList(personFestivalObj, jsonObject2);//解析json对象
                        FestivalActivity.PersonFestivaList.add(personFestivalObj);
                    }
                }
                message = "200";
            } else {
                message = jsonObject.getString("message");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * 解析活动人物的数据
     *
     * @param JsonData
     */
    public String PariseFestivalPersonList(String JsonData) {
        Log.d("night_2017", "PariseFestivalPersonList: ----------------------" + JsonData);
        String message = "";
        // The list is cleared before the body is parsed, so when IsRefresh is false even a
        // malformed response leaves PersonList empty.
        if (!Config.IsRefresh) {
            if (FestivalActivity.PersonList.size() != 0) {//活动人物列表不为空
                FestivalActivity.PersonList.clear();//清空list
            }
        }
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            String code = jsonObject.getString("code");
            if (code.equals("200")) {//请求成功
                JSONArray jsonarray;
                // The response shape depends on login state. When logged in, "result" is an array
                // whose items start at index 1. When logged out, items are in result.resultList
                // starting at index 0.
                if (Config.HasLogin) {
                    jsonarray = jsonObject.getJSONArray("result");
                } else {
                    jsonarray = jsonObject.getJSONObject("result").getJSONArray("resultList");
                }
                int i = 0;
                if (Config.HasLogin) {//已登录时从1开始
                    i = 1;
                }
                // Examples: logged in with a 4-element "result" adds 3 persons; logged out with a
                // 4-element resultList adds 4.
                for (; i < jsonarray.length(); i++) {
                    JSONObject jsonObject2 = jsonarray.getJSONObject(i);
                    FestivalPersonOBJ festivalPersonOBJ = new FestivalPersonOBJ();
                    getFestivalPerson(festivalPersonOBJ, jsonObject2);//解析json对象
                    Log.d("night_2017", "PariseFestivalPersonList: ---------------------"+festivalPersonOBJ.getAutherMemberId());
                    // Items are appended one by one. A JSONException partway through leaves the
                    // earlier items in PersonList and the method returns "".
                    FestivalActivity.PersonList.add(festivalPersonOBJ);
                }
                message = "200";
            } else {
                message = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }


    //解析个人活动列表项
    private void getFestivalList(PersonFestivalObj personFestivalObj, JSONObject jsonObject2) {
        try {
            // Copies nine keys. A missing key becomes "", except levelname, which becomes "1".
            if (jsonObject2.has("usersname")) personFestivalObj.setUserName(jsonObject2.getString("usersname"));
            else personFestivalObj.setUserName("");

            if (jsonObject2.has("member_id")) personFestivalObj.setMemberID(jsonObject2.getString("member_id"));
            else personFestivalObj.setMemberID("");

            if (jsonObject2.has("doc_fdId")) personFestivalObj.setDocId(jsonObject2.getString("doc_fdId"));
            else personFestivalObj.setDocId("");

            if (jsonObject2.has("titelnote")) personFestivalObj.setTitelnote(jsonObject2.getString("titelnote"));
            else personFestivalObj.setTitelnote("");

            if (jsonObject2.has("filepath")) personFestivalObj.setFilePath(jsonObject2.getString("filepath"));
            else personFestivalObj.setFilePath("");

            if (jsonObject2.has("headimg")) personFestivalObj.setHeadImage(jsonObject2.getString("headimg"));
            else personFestivalObj.setHeadImage("");

            if (jsonObject2.has("vip_id")) personFestivalObj.setVip_Id(jsonObject2.getString("vip_id"));
            else personFestivalObj.setVip_Id("");

            if (jsonObject2.has("levelname")) {
                personFestivalObj.setLevelName(jsonObject2.getString("levelname"));
            } else {
                // A missing level defaults to "1" rather than "", the same default
                // getFestivalPerson uses.
                personFestivalObj.setLevelName("1");
            }

            if (jsonObject2.has("titel")) personFestivalObj.setDocTiTle(jsonObject2.getString("titel"));
            else personFestivalObj.setDocTiTle("");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //解析活动人物
    private void getFestivalPerson(FestivalPersonOBJ festivalPersonOBJ, JSONObject jsonObject2) {
        try {
            // Missing keys default to "", except time_length and isfriends, which default to "0",
            // and levelname, which defaults to "1".
            if (jsonObject2.has("usersname")) festivalPersonOBJ.setFestivalAutherName(jsonObject2.getString("usersname"));
            else festivalPersonOBJ.setFestivalAutherName("");

            if (jsonObject2.has("time_length")) festivalPersonOBJ.setTimeLenght(jsonObject2.getString("time_length"));
            else festivalPersonOBJ.setTimeLenght("0");

            if (jsonObject2.has("titel")) festivalPersonOBJ.setFestivalName(jsonObject2.getString("titel"));
            else festivalPersonOBJ.setFestivalName("");

            if (jsonObject2.has("headimg")) festivalPersonOBJ.setAvatarUrl(jsonObject2.getString("headimg"));
            else festivalPersonOBJ.setAvatarUrl("");

            // The author's id comes from "member_fdId", not "memberid" as in getImage and
            // getVideo.
            if (jsonObject2.has("member_fdId")) festivalPersonOBJ.setAutherMemberId(jsonObject2.getString("member_fdId"));
            else festivalPersonOBJ.setAutherMemberId("");

            if (jsonObject2.has("titelnote")) festivalPersonOBJ.setAutherIntroduction(jsonObject2.getString("titelnote"));
            else festivalPersonOBJ.setAutherIntroduction("");

            if (jsonObject2.has("levelname")) {
                festivalPersonOBJ.setLevelName(jsonObject2.getString("levelname"));
            } else {
                festivalPersonOBJ.setLevelName("1");
            }
            // The "isfriends" value is stored as the attention flag, defaulting to "0" when
            // absent.
            if (jsonObject2.has("isfriends")) festivalPersonOBJ.setAttention(jsonObject2.getString("isfriends"));
            else festivalPersonOBJ.setAttention("0");

            if (jsonObject2.has("open_time")) festivalPersonOBJ.setStartTime(jsonObject2.getString("open_time"));
            else festivalPersonOBJ.setStartTime("");

            if (jsonObject2.has("id")) festivalPersonOBJ.setID(jsonObject2.getString("id"));
            else festivalPersonOBJ.setID("");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //解析图片实体类
    public void getImage(ImageFile image, JSONObject jsonObject2, ArrayList<PictureTagObject> taglist) {
        // This only rebinds the local parameter and leaves the caller's list unchanged: every
        // image gets its own fresh list.
        taglist = new ArrayList<>();//换用新的标签对象list
        try {
            // createdate defaults to "0" rather than "" when absent.
            if (jsonObject2.has("createdate")) image.setCreatedate(jsonObject2.getString("createdate"));
            else image.setCreatedate("0");

            if (jsonObject2.has("id")) image.setId(jsonObject2.getString("id"));//图片ID
            else image.setId("");

            if (jsonObject2.has("fid")) image.setFatherViewID(jsonObject2.getString("fid"));//父的ID【fid】
            else image.setFatherViewID("");

            if (jsonObject2.has("filetype")) image.setFileType(jsonObject2.getString("filetype"));
            else image.setFileType("");

            if (jsonObject2.has("filetypeid")) image.setFileTypeId(jsonObject2.getString("filetypeid"));
            else image.setFileTypeId("");

            if (jsonObject2.has("headimg")) image.setHeadimg(jsonObject2.getString("headimg"));//头像
            else image.setHeadimg("");

            if (jsonObject2.has("photoalbumname")) image.setPhotoalbumname(jsonObject2.getString("photoalbumname"));
            else image.setPhotoalbumname("");

            if (jsonObject2.has("usersname")) image.setAutherName(jsonObject2.getString("usersname"));
            else image.setAutherName("");

            // The level is taken from "levelid" and normalised: an absent key or an empty string
            // both give "1", e.g. "" becomes "1" and "3" stays "3".
            if (jsonObject2.has("levelid")) {
                image.setLevelName(jsonObject2.getString("levelid"));
                if (jsonObject2.getString("levelid").equals("")) {
                    image.setLevelName("1");//默认
                }
            } else {
                image.setLevelName("1");//默认
            }

            if (jsonObject2.has("memberid")) image.setMemberID(jsonObject2.getString("memberid"));//用户id
            else image.setMemberID("");

            if (jsonObject2.has("isdouble")) image.setIsDouble(jsonObject2.getString("isdouble"));
            else image.setIsDouble("");

            if (jsonObject2.has("filedescribe")) image.setFileDescribe(jsonObject2.getString("filedescribe"));//图片描述
            else image.setFileDescribe("");

            if (jsonObject2.has("storageformat")) image.setStorageformat(jsonObject2.getString("storageformat"));
            else image.setStorageformat("");

            if (jsonObject2.has("filescore")) image.setFileScore(jsonObject2.getString("filescore"));
            else image.setFileScore("");

            // The same absent-or-empty rule gives "0" for isparticipating, and below for
            // filepaycount, filegoodcount, iwidht, iheight and filelength. A present "" becomes
            // "0" rather than staying empty.
            if (jsonObject2.has("isparticipating")) {
                image.setIsParticiPating(jsonObject2.getString("isparticipating"));
                if (jsonObject2.getString("isparticipating").equals("")) {
                    image.setIsParticiPating("0");//默认
                }
            } else {
                image.setIsParticiPating("0");//默认
            }

            if (jsonObject2.has("filepaycount")) {
                image.setFileRewardCount(jsonObject2.getString("filepaycount"));
                if (jsonObject2.getString("filepaycount").equals("")) {
                    image.setFileRewardCount("0");//默认
                }
            } else {
                image.setFileRewardCount("0");//默认
            }

            if (jsonObject2.has("devicenumber")) image.setDeviceNumber(jsonObject2.getString("devicenumber"));
            else image.setDeviceNumber("");

            if (jsonObject2.has("filepath")) image.setFilePath(jsonObject2.getString("filepath"));//图片路径
            else image.setFilePath("");

            if (jsonObject2.has("ispublic")) image.setIsPublic(jsonObject2.getString("ispublic"));
            else image.setIsPublic("");

            if (jsonObject2.has("photoalbumid")) image.setPhotoAlbumId(jsonObject2.getString("photoalbumid"));
            else image.setPhotoAlbumId("");

            // For this field, and for fileviewcount and filekeepcount, only an absent key gives
            // "0". A present empty string is stored unchanged.
            if (jsonObject2.has("actityforwarcount")) {
                image.setFileReprintCount(jsonObject2.getString("actityforwarcount"));
            } else {
                image.setFileReprintCount("0");//默认
            }
            // Besides the counters, docstatus, isboutique and filecommentscount also default to
            // "0"; the remaining text fields default to "".
            if (jsonObject2.has("docstatus")) image.setDocStatus(jsonObject2.getString("docstatus"));//状态
            else image.setDocStatus("0");

            if (jsonObject2.has("uploadtime")) image.setUploadtime(jsonObject2.getString("uploadtime"));
            else image.setUploadtime("");

            if (jsonObject2.has("filegoodcount")) {
                image.setFilePraiseCount(jsonObject2.getString("filegoodcount"));
                if (jsonObject2.getString("filegoodcount").equals("")) {
                    image.setFilePraiseCount("0");//默认
                }
            } else {
                image.setFilePraiseCount("0");//默认
            }

            if (jsonObject2.has("typeName")) image.setFileTypeName(jsonObject2.getString("typeName"));//类型名称
            else image.setFileTypeName("");

            if (jsonObject2.has("doctitle")) image.setFileTitle(jsonObject2.getString("doctitle"));//文件标题
            else image.setFileTitle("");

            if (jsonObject2.has("fileviewcount")) {
                image.setFileBrowseCount(jsonObject2.getString("fileviewcount"));
            } else {
                image.setFileBrowseCount("0");//默认
            }

            if (jsonObject2.has("shootingtime")) image.setFileShootingTime(jsonObject2.getString("shootingtime"));//图片拍摄时间
            else image.setFileShootingTime("");

            if (jsonObject2.has("isdelete")) image.setIsDelete(jsonObject2.getString("isdelete"));
            else image.setIsDelete("");

            if (jsonObject2.has("filekeepcount")) {
                image.setFileCollectionCount(jsonObject2.getString("filekeepcount"));
            } else {
                image.setFileCollectionCount("0");//默认
            }

            if (jsonObject2.has("isboutique")) image.setIsCompetitivePicture(jsonObject2.getString("isboutique"));
            else image.setIsCompetitivePicture("0");

            if (jsonObject2.has("filecommentscount")) image.setFileCommentsCount(jsonObject2.getString("filecommentscount"));
            else image.setFileCommentsCount("0");

            if (jsonObject2.has("iwidht")) {
                image.setFileWidht(jsonObject2.getString("iwidht"));
                if (jsonObject2.getString("iwidht").equals("")) {
                    image.setFileWidht("0");//默认
                }
            } else {
                image.setFileWidht("0");//默认
            }

            if (jsonObject2.has("iheight")) {
                image.setFileHeight(jsonObject2.getString("iheight"));
                if (jsonObject2.getString("iheight").equals("")) {
                    image.setFileHeight("0");//默认
                }
            } else {
                image.setFileHeight("0");//默认
            }

            if (jsonObject2.has("filelength")) {//文件时长
                image.setFileLenth(jsonObject2.getString("filelength"));
                if (jsonObject2.getString("filelength").equals("")) {
                    image.setFileLenth("0");//默认
                }
            } else {
                image.setFileLenth("0");//默认
            }

            // Both selection flags start false, so every freshly parsed image begins unselected
            // and with its selection marker hidden.
            image.setSelect(false);
            image.setShowSelect(false);

            // Tags are handled last, so every other field is already set if a tag fails to parse.
            if (jsonObject2.has("listdoc")) {//标签
                JSONArray jsonTag = jsonObject2.getJSONArray("listdoc");
                if (jsonTag.length() == 0) {
                    image.setList(taglist);//显示空集合
                } else {
                    // Each tag reads name, labelid, docid and id with getString. A tag missing any
                    // of them throws, and control goes to the catch without reaching setList for
                    // this image.
                    for (int j = 0; j < jsonTag.length(); j++) {
                        JSONObject tagObject = jsonTag.getJSONObject(j);
                        PictureTagObject tag = new PictureTagObject(tagObject.getString("name"), tagObject.getString("labelid"), tagObject.getString("docid"), tagObject.getString("id"));
                        taglist.add(tag);
                        // Logs each tag name together with the id of the image it belongs to.
                        Log.d("singletag", "getImage: ------------------------" + tagObject.getString("name") + "--------------------------------" + jsonObject2.getString("id"));
                    }
                    image.setList(taglist);
                }
            } else {
                // An image with no "listdoc" key receives the same empty list as one whose
                // "listdoc" array is empty.
                image.setList(taglist);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
