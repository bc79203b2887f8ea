/*
 * Parses the JSON responses of the discover screen and writes the results directly into static
 * lists and counters on FragmentDiscover instead of returning them. Each Parise* entry point reads
 * the top-level "code" string. On "200" it fills the shared state. On any other code it returns
 * the response's "message", and on a JSONException it returns null or "". Entries are mapped into
 * ImageFile either by getImage, for responses whose member and type fields are nested objects, or
 * by getVideoThemults, for flat entries; getVideo also builds a VideoBean for each video entry.
 * Whether the pull parsers replace or append to the lists depends on Config.IsRefresh, so that
 * flag must be set before the call.
 */
package com.zalneTia.ZalneTia.discover.discover_data;

import android.util.Log;

import com.zalneTia.ZalneTia.discover.FragmentDiscover;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.home.obj.PictureTagObject;
import com.zalneTia.ZalneTia.home.obj.TabTitle;
import com.zalneTia.ZalneTia.home.obj.VideoBean;
import com.zalneTia.ZalneTia.utils.Config;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现界面相关数据json解析工具
 */

public class DiscoverPariseJson {

    /**
     * Lazily created single instance handed out by getInstance; the constructor is private, so
     * callers can only reach the parser through this field.
     */
    private static DiscoverPariseJson pariseJson;
    // 图片标签列表
    private ArrayList<PictureTagObject> DiscoverTabPicTaglist = new ArrayList<>();
    private ArrayList<PictureTagObject> DiscoverPullVideoTaglist = new ArrayList<>();
    private DiscoverPariseJson() {
    }
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static DiscoverPariseJson getInstance() {
        if (pariseJson == null) {
            pariseJson = new DiscoverPariseJson();
        }
        return pariseJson;
    }
    /**
     * Parses the discover tab list, turning each element of "result" into a TabTitle built from
     * its "typeName" and "id" and storing it in FragmentDiscover.DiscoverTitle. Example:
     * {"code":"200","result":[{"typeName":"A","id":"3"}]} leaves exactly one title ("A", "3") and
     * returns "200".
     */
    public String PariseDiscoverData(String JsonData) {
        String code = "";
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            // getString throws JSONException when "code" is missing, so a response without it goes
            // to the catch and this method returns null.
            code = jsonObject.getString("code");
            if (code.equals("200")) {
                JSONObject JsonResult = new JSONObject(JsonData);
                JSONArray resultArray = JsonResult.getJSONArray("result");
                // The titles are cleared before the loop starts. If element i fails to parse, the
                // list keeps only elements 0 to i-1 while the method returns null.
                if (FragmentDiscover.DiscoverTitle.size() > 0) {
                    FragmentDiscover.DiscoverTitle.clear();
                }
                // Titles are appended in array order, so the tabs follow the order the server
                // sends.
                for (int i = 0; i < resultArray.length(); i++) {
                    JSONObject js = resultArray.getJSONObject(i);
                    // Both keys are required for every element; a missing "typeName" or "id"
                    // throws and abandons the remaining elements.
                    TabTitle tabTitle = new TabTitle(js.getString("typeName"), js.getString("id"));
                    FragmentDiscover.DiscoverTitle.add(tabTitle);
                }
                code = "200";
            }else {
                // For any other code the server's "message" replaces the code as the return value,
                // so callers detect success only by comparing with "200". A missing "message" also
                // lands in the catch.
                code = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            // Parse failures here return null, while the list parsers below return an empty
            // string.
            code = null;
            e.printStackTrace();
        }
        return code;
    }
    //发现界面 推荐图片列表接口
    public String PariseDiscoverTabPictureList(String JsonData) {
        String code = "";
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            code = jsonObject.getString("code");
            if (code.equals("200")) {
                // A non-empty list is replaced by a new ArrayList rather than cleared, so code
                // still holding the old list object keeps seeing the old items. An empty list is
                // reused as it is.
                if (FragmentDiscover.listPic.size() != 0) {
                    FragmentDiscover.listPic = new ArrayList<>();
                }
                JSONArray resultArray = jsonObject.getJSONArray("result");
                for (int i = 0; i < resultArray.length(); i++) {
                    JSONObject js = resultArray.getJSONObject(i);
                    ImageFile image = new ImageFile();
                    // getImage catches its own JSONExceptions, so a malformed entry is still added
                    // here, carrying only the fields set before the failure.
                    getImage(image, js);
                    FragmentDiscover.listPic.add(image);
                }
                code = "200";
            }else {
                code = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            // A parse failure returns "", which callers cannot tell apart from an empty message by
            // type alone.
            code = "";
            e.printStackTrace();
        }
        return code;
    }
    //下拉刷新 --图片列表
    public String PariseDiscoverPullPictureList(String JsonData) {
        Log.d("12365478", "PariseDiscoverPullPictureList: ----------------------" +JsonData);
        String code = "";
        // When Config.IsRefresh is false, the list is cleared before the response is parsed, so a
        // non-200 or malformed response leaves it empty. When it is true, the new entries are
        // appended after those already loaded.
        if(!Config.IsRefresh &&FragmentDiscover.listPic.size()>0){
            FragmentDiscover.listPic.clear();
        }
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            code = jsonObject.getString("code");
            if(code.equals("200")){

                JSONObject resultObject = jsonObject.getJSONObject("result");
                JSONObject pageBeanObject = resultObject.getJSONObject("pageBean");
                // The page counters arrive as strings and go through Integer.parseInt. A
                // non-numeric value throws NumberFormatException, which is not a JSONException, so
                // it propagates to the caller.
                FragmentDiscover.totalPage =Integer.parseInt(pageBeanObject.getString("totalPage"));
                FragmentDiscover.totalRecord =Integer.parseInt(pageBeanObject.getString("totalRecord"));
                // The counters are stored before the entry array is read. A response missing
                // "resultList" therefore still updates totalPage and totalRecord, and then returns
                // "".
                JSONArray resultArray = resultObject.getJSONArray("resultList");
                for (int i = 0; i < resultArray.length(); i++) {
                    JSONObject js = resultArray.getJSONObject(i);
                    ImageFile image = new ImageFile();
                    getImage(image, js);
                    // Entries are appended in server order after any entries kept from earlier
                    // pages.
                    FragmentDiscover.listPic.add(image);
                }
                code = "200";
            }else {
                code = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            code = "";
        }
        return code;
    }
    //下拉刷新 --视频列表
    public String PariseDiscoverPullVideoList(String JsonData) {
        String code = "";
        // With Config.IsRefresh false, both lists are emptied before parsing so they describe the
        // same set of pages. With it true, both are appended to.
        if(!Config.IsRefresh) {
            if (FragmentDiscover.listPic.size() > 0) {
                FragmentDiscover.listPic.clear();
            }
            if (FragmentDiscover.listVideo.size() > 0) {
                FragmentDiscover.listVideo.clear();
            }
        }
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            code = jsonObject.getString("code");
            if(code.equals("200")){
                JSONArray resultArray = jsonObject.getJSONArray("result");
                // getJSONObject(0) throws on an empty "result", so a response without the paging
                // element returns "" and adds nothing.
                JSONObject pageBeanObject = resultArray.getJSONObject(0);
                // As in the picture variant, a non-numeric counter raises NumberFormatException,
                // which escapes this method.
                FragmentDiscover.totalPage =Integer.parseInt(pageBeanObject.getString("totalPage"));
                FragmentDiscover.totalRecord =Integer.parseInt(pageBeanObject.getString("totalRecord"));
                // The loop starts at 1 to skip the paging element. Every entry goes into listPic,
                // but only entries with filetype "1" also go into listVideo, so the two lists have
                // different indexes. Example: entries a (type 1), b (type 0) and c (type 1) give
                // listPic [a, b, c] and listVideo [a, c].
                for (int i = 1; i < resultArray.length(); i++) {
                    JSONObject js = resultArray.getJSONObject(i);
                    ImageFile image = new ImageFile();
                    // getVideoThemults reads the flat layout this response uses, not the nested
                    // layout that getImage expects.
                    getVideoThemults(image,js);
                    String filetype = image.getFileType();
                    // A missing "filetype" was stored as "", which is not "1", so such an entry
                    // appears only in listPic.
                    if (filetype.equals("1")){
                        VideoBean videoBean = new VideoBean();
                        // Each video gets its own tag list, which getVideo fills and stores on
                        // that VideoBean.
                        ArrayList<PictureTagObject> VideoTaglist = new ArrayList<PictureTagObject>();
                        getVideo(videoBean,js,VideoTaglist);
                        FragmentDiscover.listVideo.add(videoBean);
                    }
                    FragmentDiscover.listPic.add(image);
                }
                code = "200";
            }else {
                code = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            code = "";
        }
        return code;
    }

    /**
     * 视频处理方法
     */
    public void getVideoThemults(ImageFile image, JSONObject js) {
        // A new tag list per call keeps the ImageFile objects from sharing tag lists.
        ArrayList<PictureTagObject> taglist = new ArrayList<PictureTagObject>();
        try {
            // Every field follows the same pattern: read the key when present, otherwise store a
            // default, so an absent key never throws.
            if (js.has("id")) {
                image.setId(js.getString("id"));
            } else {
                image.setId("");
            }
            if (js.has("fid")) {
                image.setFatherViewID(js.getString("fid"));
            } else {
                image.setFatherViewID("");
            }
            if (js.has("filetype")) {
                image.setFileType(js.getString("filetype"));
            } else {
                image.setFileType("");
            }
            if (js.has("filetypeid")) {
                image.setFileTypeId(js.getString("filetypeid"));
            } else {
                image.setFileTypeId("");
            }


            if (js.has("headimg")) {
                image.setHeadimg(js.getString("headimg"));
            } else {
                image.setHeadimg("");
            }

            if (js.has("memberiddz")) {
                // An absent "memberiddz" gives "-1", which keeps a missing value separate from
                // anything the server sends.
                image.setIsPrise(js.getString("memberiddz"));
                Log.d("night_2017", "getImage: -------------------------++++" +
                        js.getString("memberiddz"));
            } else {
                image.setIsPrise("-1");
            }

            // "memberidsc" uses the same "-1" default as "memberiddz".
            if (js.has("memberidsc")) {
                image.setIsCollection(js.getString("memberidsc"));
                Log.d("night_2017", "getImage: -------------------------+++" +
                        js.getString("memberidsc"));
            } else {
                image.setIsCollection("-1");
            }

            if (js.has("usersname")) {
                image.setAutherName(js.getString("usersname"));
            } else {
                image.setAutherName("");
            }
            if (js.has("levelid")) {
                // An empty level string is overwritten with "1", so the level reads "1" whether
                // the key is missing or blank.
                image.setLevelName(js.getString("levelid"));
                if (js.getString("levelid").equals("")){
                    image.setLevelName("1");
                }
            } else {
                image.setLevelName("1");
            }
            if (js.has("memberid")) {
                image.setMemberID(js.getString("memberid"));
            } else {
                image.setMemberID("");
            }
            if (js.has("isdouble")) {
                image.setIsDouble(js.getString("isdouble"));
            } else {
                image.setIsDouble("");
            }
            if (js.has("filedescribe")) {
                image.setFileDescribe(js.getString("filedescribe"));
            } else {
                image.setFileDescribe("");
            }

            if (js.has("storageformat")) {
                image.setStorageformat(js.getString("storageformat"));
            } else {
                image.setStorageformat("");
            }
            if (js.has("filescore")) {
                image.setFileScore(js.getString("filescore"));
            } else {
                image.setFileScore("");
            }
            // Both an empty and a missing "isparticipating" end up as "0".
            if (js.has("isparticipating")) {
                image.setIsParticiPating(js.getString("isparticipating"));
                if (js.getString("isparticipating").equals("")){
                    image.setIsParticiPating("0");
                }
            } else {
                image.setIsParticiPating("0");
            }
            // The pay count is normalized to "0" when the key is missing or the string is empty.
            if (js.has("filepaycount")) {
                image.setFileRewardCount(js.getString("filepaycount"));
                if (js.getString("filepaycount").equals("")){
                    image.setFileRewardCount("0");
                }
            } else {
                image.setFileRewardCount("0");
            }
            if (js.has("devicenumber")) {
                image.setDeviceNumber(js.getString("devicenumber"));
            } else {
                image.setDeviceNumber("");
            }
            if (js.has("filepath")) {
                image.setFilePath(js.getString("filepath"));
            } else {
                image.setFilePath("");
            }
            if (js.has("ispublic")) {
                image.setIsPublic(js.getString("ispublic"));
            } else {
                image.setIsPublic("");
            }
            if (js.has("photoalbumid")) {
                image.setPhotoAlbumId(js.getString("photoalbumid"));
            } else {
                image.setPhotoAlbumId("");
            }
            // From here on, missing counts default to "0" rather than the "" used for most text
            // fields.
            if (js.has("actityforwarcount")) {
                image.setFileReprintCount(js.getString("actityforwarcount"));
            } else {
                image.setFileReprintCount("0");
            }
            if (js.has("docstatus")) {
                image.setDocStatus(js.getString("docstatus"));
            } else {
                image.setDocStatus("0");
            }
            if (js.has("uploadtime")) {
                image.setUploadtime(js.getString("uploadtime"));
            } else {
                image.setUploadtime("");
            }
            if (js.has("filegoodcount")) {
                image.setFilePraiseCount(js.getString("filegoodcount"));
                if (js.getString("filegoodcount").equals("")){
                    image.setFilePraiseCount("0");
                }
            } else {
                image.setFilePraiseCount("0");
            }
            if (js.has("typeName")) {
                image.setFileTypeName(js.getString("typeName"));
            } else {
                image.setFileTypeName("");
            }
            if (js.has("doctitle")) {
                image.setFileTitle(js.getString("doctitle"));
            } else {
                image.setFileTitle("");
            }
            if (js.has("fileviewcount")) {
                image.setFileBrowseCount(js.getString("fileviewcount"));
            } else {
                image.setFileBrowseCount("0");
            }
            if (js.has("shootingtime")) {
                image.setFileShootingTime(js.getString("shootingtime"));
            } else {
                image.setFileShootingTime("");
            }
            if (js.has("isdelete")) {
                image.setIsDelete(js.getString("isdelete"));
            } else {
                image.setIsDelete("");
            }
            if (js.has("filekeepcount")) {
                image.setFileCollectionCount(js.getString("filekeepcount"));
            } else {
                image.setFileCollectionCount("0");
            }
            if (js.has("isboutique")) {
                image.setIsCompetitivePicture(js.getString("isboutique"));
            } else {
                image.setIsCompetitivePicture("0");
            }
            if (js.has("filecommentscount")) {
                image.setFileCommentsCount(js.getString("filecommentscount"));
            } else {
                image.setFileCommentsCount("0");
            }
            // Width, height and length become "0" when missing or empty, so an empty string is
            // never stored for them.
            if (js.has("iwidht")) {
                image.setFileWidht(js.getString("iwidht"));
                if (js.getString("iwidht").equals("")){
                    image.setFileWidht("0");
                }
            } else {
                image.setFileWidht("0");
            }

            if (js.has("iheight")) {
                image.setFileHeight(js.getString("iheight"));
                if (js.getString("iheight").equals("")){
                    image.setFileHeight("0");
                }
            } else {
                image.setFileHeight("0");
            }

            if (js.has("filelength")) {
                image.setFileLenth(js.getString("filelength"));
                if (js.getString("filelength").equals("")){
                    image.setFileLenth("0");
                }
            } else {
                image.setFileLenth("0");
            }
            // Missing and empty thumbnail paths both end up as "".
            if (js.has("phonethumbnailpathimg")) {
                image.setPhonethumbnailpathimg(js.getString("phonethumbnailpathimg"));
                if (js.getString("phonethumbnailpathimg").equals("")) {
                    image.setPhonethumbnailpathimg("");
                }
            } else {
                image.setPhonethumbnailpathimg("");
            }

            // Both selection flags start false for each parsed entry.
            image.setSelect(false);
            image.setShowSelect(false);
            // setList is reached in every branch that completes. The list is empty when "listdoc"
            // is missing or empty.
            if (js.has("listdoc")) {
                JSONArray arr2 = js.getJSONArray("listdoc");
                if (arr2.length() == 0) {
                    image.setList(taglist);
                } else {
                    for (int j = 0; j < arr2.length(); j++) {
                        JSONObject js2 = arr2.getJSONObject(j);
                        // Each tag needs "name", "labelid", "docid" and "id". One missing key
                        // throws, which ends the loop and skips setList, so the image keeps
                        // whatever list it held before.
                        taglist.add(new PictureTagObject(js2.getString("name"),
                                js2.getString("labelid"), js2.getString("docid"),
                                js2.getString("id")));
                        Log.d("singletag", "getImage: ------------------------" +
                                js2.getString("name") + "--------------------------------" +
                                js.getString("id"));
                    }
                    image.setList(taglist);
                }

            } else {
                image.setList(taglist);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //活动详情数据解析
    public String ParisePicEventsInforList(String JsonData) {
        String code = "";
        // Starts as "0", so that is the answer unless a first entry with the key is found.
        String  isGet = "0";
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            code = jsonObject.getString("code");
            if(code.equals("200")){
                JSONObject result = jsonObject.getJSONObject("result");
                JSONArray resultArray = result.getJSONArray("resultList");
                // An empty list and a first entry without the key both yield "0". Entries after
                // the first are ignored.
                if (resultArray.length()>0){
                    JSONObject js = resultArray.getJSONObject(0);
                    if (js.has("is_get_award")){
                        isGet = js.getString("is_get_award");
                    }else {
                        isGet = "0";
                    }
                }else {
                    isGet = "0";
                }
                // On success the return value is the award flag. On a non-200 code it is the
                // server message, and on a parse failure it is null, so callers must tell these
                // apart by content.
                code = isGet;
            }else {
                code = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A missing "result" or "resultList" on a 200 response also throws and lands here.
            code = null;
        }
        return code;
    }

    /**
     * Fills an ImageFile from an entry in the nested layout. "filetypeid" is an object holding
     * "id", and "memberid" is an object holding "headimg", "usersname", "id" and a "levelid"
     * object with "levelname". Defaults match getVideoThemults, except that a missing
     * "storageformat" becomes ".jpg". JSONExceptions are caught and logged, leaving the later
     * fields unset.
     */
    public void getImage(ImageFile image, JSONObject js) {
        // The local praise flag is cleared first, before any step that could throw, so it is reset
        // even for a malformed entry.
        image.setPriseLocal(false);
        ArrayList<PictureTagObject> taglist = new ArrayList<PictureTagObject>();
        try {
            if (js.has("id")) {
                image.setId(js.getString("id"));
            } else {
                image.setId("");
            }
            if (js.has("fid")) {
                image.setFatherViewID(js.getString("fid"));
            } else {
                image.setFatherViewID("");
            }
            if (js.has("filetype")) {
                image.setFileType(js.getString("filetype"));
            } else {
                image.setFileType("");
            }
            if (js.has("filetypeid")) {
                // getJSONObject throws if "filetypeid" is a plain string, as in the flat layout.
                // That ends parsing of this entry before any later field is set.
                JSONObject idObject = js.getJSONObject("filetypeid");
                image.setFileTypeId(idObject.getString("id"));
            } else {
                image.setFileTypeId("");
            }
            if (js.has("memberid")) {
                // When "memberid" is absent, this whole block is skipped. Avatar, author, level,
                // member id and album name are then not written at all and keep whatever the
                // ImageFile already held.
                JSONObject memberObject = js.getJSONObject("memberid");
                if (memberObject.has("headimg")) {
                    image.setHeadimg(memberObject.getString("headimg"));
                } else {
                    image.setHeadimg("");
                }

                // The album name is read only inside the member block, so it depends on "memberid"
                // being present even though it is a top-level key.
                if (js.has("photoalbumname")) {
                    image.setPhotoalbumname(js.getString("photoalbumname"));
                } else {
                    image.setPhotoalbumname("");
                }
                if (memberObject.has("usersname")) {
                    image.setAutherName(memberObject.getString("usersname"));
                } else {
                    image.setAutherName("");
                }
                if (memberObject.has("levelid")) {
                    // A "levelid" object lacking "levelname" throws here, which also skips the
                    // member id and every field after it.
                    JSONObject levelObject = memberObject.getJSONObject("levelid");
                    image.setLevelName(levelObject.getString("levelname"));
                   // An empty "levelname" is replaced by "1", the same value a missing "levelid"
                   // gives.
                   if (levelObject.getString("levelname").equals("")){
                       image.setLevelName("1");
                   }
                } else {
                    image.setLevelName("1");
                }
                if (memberObject.has("id")) {
                    image.setMemberID(memberObject.getString("id"));
                } else {
                    image.setMemberID("");
                }
            }
            // The per-member markers use the same "-1" defaults as in getVideoThemults.
            if (js.has("memberiddz")) {
                image.setIsPrise(js.getString("memberiddz"));
                Log.d("night_2017", "getImage: -------------------------++++" +
                        js.getString("memberiddz"));
            } else {
                image.setIsPrise("-1");
            }

            if (js.has("memberidsc")) {
                image.setIsCollection(js.getString("memberidsc"));
                Log.d("night_2017", "getImage: -------------------------+++" +
                        js.getString("memberidsc"));
            } else {
                image.setIsCollection("-1");
            }



            if (js.has("isdouble")) {
                image.setIsDouble(js.getString("isdouble"));
            } else {
                image.setIsDouble("");
            }
            if (js.has("filedescribe")) {
                image.setFileDescribe(js.getString("filedescribe"));
            } else {
                image.setFileDescribe("");
            }

            if (js.has("storageformat")) {
                image.setStorageformat(js.getString("storageformat"));
            } else {
                // The ".jpg" default differs from the "" that getVideoThemults stores for a
                // missing format.
                image.setStorageformat(".jpg");
            }
            if (js.has("filescore")) {
                image.setFileScore(js.getString("filescore"));
            } else {
                image.setFileScore("");
            }
            if (js.has("isparticipating")) {
                image.setIsParticiPating(js.getString("isparticipating"));
                if (js.getString("isparticipating").equals("")){
                    image.setIsParticiPating("0");
                }
            } else {
                image.setIsParticiPating("0");
            }
            if (js.has("filepaycount")) {
                image.setFileRewardCount(js.getString("filepaycount"));
                if (js.getString("filepaycount").equals("")){
                    image.setFileRewardCount("0");
                }
            } else {
                image.setFileRewardCount("0");
            }
            if (js.has("devicenumber")) {
                image.setDeviceNumber(js.getString("devicenumber"));
            } else {
                image.setDeviceNumber("");
            }
            if (js.has("filepath")) {
                image.setFilePath(js.getString("filepath"));
            } else {
                image.setFilePath("");
            }
            if (js.has("ispublic")) {
                image.setIsPublic(js.getString("ispublic"));
            } else {
                image.setIsPublic("");
            }
            if (js.has("photoalbumid")) {
                image.setPhotoAlbumId(js.getString("photoalbumid"));
            } else {
                image.setPhotoAlbumId("");
            }
            if (js.has("actityforwarcount")) {
                image.setFileReprintCount(js.getString("actityforwarcount"));
            } else {
                image.setFileReprintCount("0");
            }
            if (js.has("docstatus")) {
                image.setDocStatus(js.getString("docstatus"));
            } else {
                image.setDocStatus("0");
            }
            if (js.has("uploadtime")) {
                image.setUploadtime(js.getString("uploadtime"));
            } else {
                image.setUploadtime("");
            }
            // The praise count is normalized to "0" when it is missing or empty.
            if (js.has("filegoodcount")) {
                image.setFilePraiseCount(js.getString("filegoodcount"));
                if (js.getString("filegoodcount").equals("")){
                    image.setFilePraiseCount("0");
                }
            } else {
                image.setFilePraiseCount("0");
            }
            if (js.has("typeName")) {
                image.setFileTypeName(js.getString("typeName"));
            } else {
                image.setFileTypeName("");
            }
            if (js.has("doctitle")) {
                image.setFileTitle(js.getString("doctitle"));
            } else {
                image.setFileTitle("");
            }
            if (js.has("fileviewcount")) {
                image.setFileBrowseCount(js.getString("fileviewcount"));
            } else {
                image.setFileBrowseCount("0");
            }

            if (js.has("phonethumbnailpathimg")) {
                image.setPhonethumbnailpathimg(js.getString("phonethumbnailpathimg"));
                if (js.getString("phonethumbnailpathimg").equals("")) {
                    image.setPhonethumbnailpathimg("");
                }
            } else {
                image.setPhonethumbnailpathimg("");
            }

            if (js.has("shootingtime")) {
                image.setFileShootingTime(js.getString("shootingtime"));
            } else {
                image.setFileShootingTime("");
            }
            if (js.has("isdelete")) {
                image.setIsDelete(js.getString("isdelete"));
            } else {
                image.setIsDelete("");
            }
            if (js.has("filekeepcount")) {
                image.setFileCollectionCount(js.getString("filekeepcount"));
            } else {
                image.setFileCollectionCount("0");
            }
            if (js.has("isboutique")) {
                image.setIsCompetitivePicture(js.getString("isboutique"));
            } else {
                image.setIsCompetitivePicture("0");
            }
            if (js.has("filecommentscount")) {
                image.setFileCommentsCount(js.getString("filecommentscount"));
            } else {
                image.setFileCommentsCount("0");
            }
            // The size fields are normalized to "0" exactly as in getVideoThemults.
            if (js.has("iwidht")) {
                image.setFileWidht(js.getString("iwidht"));
                if (js.getString("iwidht").equals("")){
                    image.setFileWidht("0");
                }
            } else {
                image.setFileWidht("0");
            }

            if (js.has("iheight")) {
                image.setFileHeight(js.getString("iheight"));
                if (js.getString("iheight").equals("")){
                    image.setFileHeight("0");
                }
            } else {
                image.setFileHeight("0");
            }

            if (js.has("filelength")) {
                image.setFileLenth(js.getString("filelength"));
                if (js.getString("filelength").equals("")){
                    image.setFileLenth("0");
                }
            } else {
                image.setFileLenth("0");
            }
            image.setSelect(false);
            image.setShowSelect(false);

            // The tag rules match getVideoThemults: all four keys are required per tag, and a
            // failure skips setList.
            if (js.has("listdoc")) {
                JSONArray arr2 = js.getJSONArray("listdoc");
                if (arr2.length() == 0) {
                    image.setList(taglist);
                } else {
                    for (int j = 0; j < arr2.length(); j++) {
                        JSONObject js2 = arr2.getJSONObject(j);
                        taglist.add(new PictureTagObject(js2.getString("name"),
                                js2.getString("labelid"), js2.getString("docid"),
                                js2.getString("id")));
                        Log.d("singletag", "getImage: ------------------------" +
                                js2.getString("name") + "--------------------------------" +
                                js.getString("id"));
                    }
                    image.setList(taglist);
                }
            } else {
                image.setList(taglist);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * Fills a VideoBean from a flat entry and appends its tags to the caller's list, which is then
     * stored on the bean as that same object. Unlike the ImageFile parsers, a tag missing one of
     * its four keys gets "" for that key instead of aborting. Most missing fields default to ""
     * rather than "0", with "filescore" as the one exception.
     */
    public void getVideo(VideoBean videoBean, JSONObject js,
                         ArrayList<PictureTagObject> taglist) {
        try {
            if (js.has("fid")) {
                videoBean.setFid(js.getString("fid"));
            } else {
                videoBean.setFid("");
            }
            if (js.has("filetype")) {
                videoBean.setFileType(js.getString("filetype"));
            } else {
                videoBean.setFileType("");
            }

            // The list passed in is appended to, not cleared, so any tags already in it stay ahead
            // of the new ones.
            if (js.has("listdoc")) {
                JSONArray listdoc = js.getJSONArray("listdoc");
                for (int i = 0; i < listdoc.length(); i++) {
                    JSONObject jb = listdoc.getJSONObject(i);

                    // Each tag key is checked individually, so a partial tag object still produces
                    // a PictureTagObject with blanks.
                    String labelid = jb.has("labelid") ? jb.getString("labelid") : "";
                    String docid = jb.has("docid") ? jb.getString("docid") : "";
                    String name = jb.has("name") ? jb.getString("name") : "";
                    String id = jb.has("id") ? jb.getString("id") : "";
                    taglist.add(new PictureTagObject(name, labelid, docid, id));
                }
                // Both branches store the caller's list object, which stays empty when "listdoc"
                // is absent.
                videoBean.setTags(taglist);
            } else {
                videoBean.setTags(taglist);
            }
            if (js.has("headimg")) {
                videoBean.setAvatarUrl(js.getString("headimg"));
            } else {
                videoBean.setAvatarUrl("");
            }
            if (js.has("filedescribe")) {
                videoBean.setFileDescribe(js.getString("filedescribe"));
            } else {
                videoBean.setFileDescribe("");
            }
            if (js.has("filescore")) {
                videoBean.setFileScore(js.getString("filescore"));
            } else {
                // "filescore" is the only field here that defaults to "0" instead of "".
                videoBean.setFileScore("0");
            }
            if (js.has("isparticipating")) {
                videoBean.setIsParticipating(js.getString("isparticipating"));
            } else {
                videoBean.setIsParticipating("");
            }
            if (js.has("isboutique")) {
                videoBean.setIsboutique(js.getString("isboutique"));
            } else {
                videoBean.setIsboutique("");
            }
            if (js.has("isportrait")) {
                videoBean.setIsPortrait(js.getString("isportrait"));
            } else {
                videoBean.setIsPortrait("");
            }
            if (js.has("filepaycount")) {
                videoBean.setFilePayCount(js.getString("filepaycount"));
            } else {
                videoBean.setFilePayCount("");
            }
            if (js.has("filepath")) {
                videoBean.setFilePath(js.getString("filepath"));
            } else {
                videoBean.setFilePath("");
            }
            if (js.has("ispublic")) {
                videoBean.setIsPublic(js.getString("ispublic"));
            } else {
                videoBean.setIsPublic("");
            }
            if (js.has("photoalbumid")) {
                videoBean.setPhotoAlbum(js.getString("photoalbumid"));
            } else {
                videoBean.setPhotoAlbum("");
            }
            if (js.has("id")) {
                videoBean.setID(js.getString("id"));
            } else {
                videoBean.setID("");
            }
            if (js.has("actityforwarcount")) {
                videoBean.setForWarCount(js.getString("actityforwarcount"));
            } else {
                videoBean.setForWarCount("");
            }
            if (js.has("docstatus")) {
                videoBean.setDocStatus(js.getString("docstatus"));
            } else {
                videoBean.setDocStatus("");
            }
            // The thumbnail path is stored as given, with no normalization of an empty string.
            if (js.has("phonethumbnailpathimg")) {
                videoBean.setPhoneThumbnailPathUrl(js.getString("phonethumbnailpathimg"));
            } else {
                videoBean.setPhoneThumbnailPathUrl("");
            }
            if (js.has("photoalbumname")) {
                videoBean.setPhotoAlbumName(js.getString("photoalbumname"));
            } else {
                videoBean.setPhotoAlbumName("");
            }
            if (js.has("filegoodcount")) {
                videoBean.setFilePariseCount(js.getString("filegoodcount"));
            } else {
                videoBean.setFilePariseCount("");
            }
            // "filetypeid" is read as a plain string, matching the flat layout used by
            // getVideoThemults.
            if (js.has("filetypeid")) {
                videoBean.setFileTypeId(js.getString("filetypeid"));
            } else {
                videoBean.setFileTypeId("");
            }
            if (js.has("levelid")) {
                // "levelid" is kept exactly as received, without the "1" fallback the ImageFile
                // parsers apply.
                videoBean.setLevelId(js.getString("levelid"));
            } else {
                videoBean.setLevelId("");
            }
            if (js.has("filekeepcount")) {
                videoBean.setFileConnectionCount(js.getString("filekeepcount"));
            } else {
                videoBean.setFileConnectionCount("");
            }
            if (js.has("usersname")) {
                videoBean.setUserName(js.getString("usersname"));
            } else {
                videoBean.setUserName("");
            }
            if (js.has("isdouble")) {
                videoBean.setIsDouble(js.getString("isdouble"));
            } else {
                videoBean.setIsDouble("");
            }
            if (js.has("typeName")) {
                videoBean.setTypeName(js.getString("typeName"));
            } else {
                videoBean.setTypeName("");
            }
            if (js.has("filelength")) {
                videoBean.setFileLenth(js.getString("filelength"));
            } else {
                videoBean.setFileLenth("");
            }
            if (js.has("levelname")) {
                videoBean.setLevelName(js.getString("levelname"));
            } else {
                videoBean.setLevelName("");
            }
            if (js.has("doctitle")) {
                videoBean.setDocTitle(js.getString("doctitle"));
            } else {
                videoBean.setDocTitle("");
            }
            if (js.has("fileviewcount")) {
                videoBean.setFileViewCount(js.getString("fileviewcount"));
            } else {
                videoBean.setFileViewCount("");
            }
            if (js.has("iheight")) {
                videoBean.setFileHeight(js.getString("iheight"));
            } else {
                videoBean.setFileHeight("");
            }
            if (js.has("isdelete")) {
                videoBean.setIsDelete(js.getString("isdelete"));
            } else {
                videoBean.setIsDelete("");
            }
            if (js.has("filecommentscount")) {
                videoBean.setFileCommentsCount(js.getString("filecommentscount"));
            } else {
                videoBean.setFileCommentsCount("");
            }
            if (js.has("iwidht")) {
                videoBean.setFileWidht(js.getString("iwidht"));
            } else {
                videoBean.setFileWidht("");
            }
            // "memberid" is read as a plain string here, whereas getImage treats the same key as a
            // nested object.
            if (js.has("memberid")) {
                videoBean.setMemberId(js.getString("memberid"));
            } else {
                videoBean.setMemberId("");
            }
        } catch (JSONException e) {
            // A failure is logged and stops the remaining fields from being filled. The caller
            // still adds the partly filled bean to listVideo.
            Log.d("123456", "getImage: -----------------" + e);
            e.printStackTrace();
        }
    }

}
