/*
 * Turns JSON response strings into app model objects and either returns them or writes them into
 * static fields of the festival album screens. Each public Parise method first checks that the
 * top-level "code" value reads as "200". On success it returns "200", a single field value or a
 * list. On other codes it returns the server message, an empty string or null, depending on the
 * method. The two list parsers clear and refill static lists and counters on FestivalChosePicture
 * and FestivalPersonAlbumActivity, so those screens read their results from that shared state
 * after the call. getImage, getUrl and getFestivalPic each fill one object from one JSON entry,
 * substituting defaults for missing keys, and no JSONException leaves any method of this class.
 */
package com.zalneTia.ZalneTia.home.child.festival_album.albumdata;

import android.util.Log;

import com.zalneTia.ZalneTia.home.child.festival_album.FestivalChosePicture;
import com.zalneTia.ZalneTia.home.child.festival_album.FestivalPersonAlbumActivity;
import com.zalneTia.ZalneTia.home.child.festival_album.obj.FestivalPicObj;
import com.zalneTia.ZalneTia.home.child.festival_album.obj.SkipUrlObj;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.home.obj.PictureTagObject;
import com.zalneTia.ZalneTia.mine.obj.AlbumCoverInfor;
import com.zalneTia.ZalneTia.utils.Config;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FestivalPariseJsonData {

    private ArrayList<PictureTagObject> Taglist = new ArrayList<>();

    private static FestivalPariseJsonData pariseJson = null;

    /**
     * Creates the instance on the first call and hands back that same object on every later call;
     * the private constructor stops other classes from creating their own.
     */
    public static FestivalPariseJsonData getInstance() {
        if (pariseJson == null)
            pariseJson = new FestivalPariseJsonData();
        return pariseJson;
    }

    private FestivalPariseJsonData() {

    }

    /**
     * Parses a paged picture list into FestivalChosePicture.ImageList and its page counters. It
     * returns "200" on success, the server message on any other code, and an empty string when a
     * JSONException is caught.
     */
    public String PariseAlbumPictureList(String JsonData) {

        String ResultMessage = "";

        try {
            JSONObject object = new JSONObject(JsonData);

            // Any code other than the string "200" skips all list handling, so ImageList and the
            // page counters keep their previous contents.
            if (object.getString("code").equals("200")) {

                JSONObject ListJson;

                // When Config.IsRefresh is false the old pictures are discarded and replaced. When
                // it is true the parsed pictures are appended after the ones already held.
                if ((!Config.IsRefresh) && (FestivalChosePicture.ImageList.size() != 0))
                    FestivalChosePicture.ImageList.clear();

                JSONArray jsonArray = object.getJSONArray("result");

                // Element 0 of "result" is not a picture; it only carries the paging totals. An
                // empty "result" array makes this call throw, and the catch then returns an empty
                // string.
                ListJson = jsonArray.getJSONObject(0);

                // Integer.parseInt throws NumberFormatException on a non-numeric value. That is
                // not a JSONException, so it is not caught here and reaches the caller.
                FestivalChosePicture.totalPage = Integer.parseInt(ListJson.getString("totalPage").toString());

                FestivalChosePicture.totalRecord = Integer.parseInt(ListJson.getString("totalRecord").toString());

                if (jsonArray.length() >= 1) {

                    // Starts at 1 because index 0 holds the paging object. For example, a "result"
                    // array of length 4 yields three pictures, for i = 1, 2 and 3.
                    for (int i = 1; i < jsonArray.length(); i++) {
                        ListJson = jsonArray.getJSONObject(i);

                        ImageFile image = new ImageFile();

                        // getImage catches its own JSONException, so a half-filled ImageFile is
                        // still added to the list when one of its fields fails to parse.
                        getImage(image, ListJson, Taglist);
                        FestivalChosePicture.ImageList.add(image);

                    }

                }

                ResultMessage = "200";

            } else {

                ResultMessage = object.getString("message").toString();

            }

        } catch (JSONException ex) {

            // ResultMessage is still empty here, which is how callers can tell a parse failure
            // apart from a server message. Any pictures added before the failure stay in
            // ImageList.
            ex.printStackTrace();

        }

        return ResultMessage;

    }

    /**
     * 获取个人相册列表
     */
    public String PariseAlbumCloud(String JsonData) {
        // Returns "200" after refilling personAlbumList and AlbumCount, the server message for
        // other codes, or an empty string on a JSONException.
        String ResultMessage = "";
        try {

            AlbumCoverInfor object;
            JSONObject jsonStr = new JSONObject(JsonData);

            String code = jsonStr.getString("code");
            if (code.equals("200")) {
                if (FestivalPersonAlbumActivity.personAlbumList.size() != 0)
                    FestivalPersonAlbumActivity.personAlbumList.clear();
                // AlbumCount is set to null before it is rebuilt. If parsing throws before the new
                // array is assigned, it stays null, so readers must check for null.
                if (FestivalPersonAlbumActivity.AlbumCount != null && FestivalPersonAlbumActivity.AlbumCount.length > 0)
                    FestivalPersonAlbumActivity.AlbumCount = null;
                JSONObject OBJ = jsonStr.getJSONObject("result");
                int publicCount = 0;
                // Each counter defaults to 0 when its key is missing or holds an empty string. The
                // key names are matched exactly as written, so a response that spells a key
                // differently also leaves its counter at 0.
                if (OBJ.has("publicCount") && !OBJ.getString("publicCount").equals(""))
                    publicCount = Integer.parseInt(OBJ.getString("publicCount"));
                int matchCount = 0;
                if (OBJ.has("macthCount") && !OBJ.getString("macthCount").equals(""))
                    matchCount = Integer.parseInt(OBJ.getString("macthCount"));
                int allCount = 0;
                if (OBJ.has("allCount") && !OBJ.getString("allCount").equals(""))
                    allCount = Integer.parseInt(OBJ.getString("allCount"));
                //获取人像数量
                int portraitCount = 0;
                if (OBJ.has("portraitCount") && !OBJ.getString("portraitCount").equals(""))
                    portraitCount = Integer.parseInt(OBJ.getString("portraitCount"));
                //获取视频数量
                int videoCount = 0;
                if (OBJ.has("vdieoCount") && !OBJ.getString("vdieoCount").equals(""))
                    videoCount = Integer.parseInt(OBJ.getString("vdieoCount"));
                //获取已删除数量
                int deletedCount = 0;
                if (OBJ.has("deletCount") && !OBJ.getString("deletCount").equals(""))
                    deletedCount = Integer.parseInt(OBJ.getString("deletCount"));
                // The slot order is fixed: all, match, portrait, video, public, deleted. Screens
                // that read AlbumCount by index depend on this order.
                FestivalPersonAlbumActivity.AlbumCount = new int[]{allCount, matchCount, portraitCount, videoCount, publicCount, deletedCount};

                // OBJ now points at the "result" object; it is reused below for each album entry,
                // which is possible only because the array has already been taken from it.
                JSONArray jsonArray = OBJ.getJSONArray("resulList");
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {

                        OBJ = jsonArray.getJSONObject(i);
                        object = new AlbumCoverInfor();
                        String countStr;
                        // Every album field follows the same rule: the value is used only when the
                        // key is present and non-empty. Otherwise it falls back to "0", to "-1"
                        // for id, and to "" for filepath.
                        if (OBJ.has("countStr") && !OBJ.getString("countStr").equals(""))
                            countStr = OBJ.getString("countStr");
                        else countStr = "0";
                        String createtime;
                        if (OBJ.has("createtime") && !OBJ.getString("createtime").equals(""))
                            createtime = OBJ.getString("createtime");
                        else createtime = "0";
                        String photoalbumname;
                        if (OBJ.has("photoalbumname") && !OBJ.getString("photoalbumname").equals(""))
                            photoalbumname = OBJ.getString("photoalbumname");
                        else photoalbumname = "0";
                        String id;
                        if (OBJ.has("id") && !OBJ.getString("id").equals(""))
                            id = OBJ.getString("id");
                        else id = "-1";//相册编号 id
                        String filepath;
                        if (OBJ.has("filepath") && !OBJ.getString("filepath").equals(""))
                            filepath = OBJ.getString("filepath");
                        else filepath = "";
                        String memberid;
                        if (OBJ.has("memberid") && !OBJ.getString("memberid").equals(""))
                            memberid = OBJ.getString("memberid");
                        else memberid = "0";


                        object.setAlbumName(photoalbumname);
                        object.setCreateTime(createtime);
                        object.setID(id);
                        // Every album parsed here is marked as a person album and starts out of
                        // edit mode.
                        object.setPerson(true);
                        object.setPhotoCount(countStr);
                        object.setMemberID(memberid);
                        object.setEdite(false);
                        object.setAlbumCoverPIC(filepath);

                        // Albums are appended in the order the server lists them; the list was
                        // cleared above, so it ends up holding exactly this response's albums.
                        FestivalPersonAlbumActivity.personAlbumList.add(object);
                    }
                }

                ResultMessage = "200";

            } else ResultMessage = jsonStr.getString("message");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ResultMessage;
    }

    /**
     * Returns the "result" value as a string when the code is "200". On any other code, or on a
     * JSONException, it returns an empty string.
     */
    public String PariseSaveFestival(String jsonData) {

        String Result = "";

        try {

            // Logs the full raw response before parsing.
            Log.d("JsonData", "PariseNewAlbum: -------------------------" + jsonData);

            JSONObject json = new JSONObject(jsonData);

            // On other codes the message is read but not stored, so Result stays empty. A missing
            // "message" key throws and is caught, which also leaves it empty.
            if (json.getString("code").equals("200"))

                Result = json.getString("result").toString();

            else

                json.getString("message");

        } catch (JSONException ex) {

            ex.printStackTrace();

        }

        return Result;

    }

    /**
     * Reads "pay_money" from the first entry of result.resultList and ignores the other entries.
     */
    public String PariseSearchCast(String jsonData) {
        String Result = "";

        try {

            JSONObject json = new JSONObject(jsonData);

            if (json.getString("code").equals("200")) {

                JSONArray JA = json.getJSONObject("result").getJSONArray("resultList");

                // An empty resultList makes this call throw; the catch then leaves Result as an
                // empty string.
                JSONObject jsonObj = JA.getJSONObject(0);

                Result = jsonObj.getString("pay_money").toString();

            } else
                json.getString("message");

        } catch (JSONException ex) {

            ex.printStackTrace();

        }
        return Result;
    }

    /**
     * Returns "200" on success, the server message otherwise, or an empty string on a
     * JSONException. Only the code and message are read.
     */
    public String ParisePay(String jsonData) {

        String Result = "";

        Log.d("123654", "ParisePay: ----------------" + jsonData);

        try {

            JSONObject json = new JSONObject(jsonData);

            if (json.getString("code").equals("200")) {

                Result = "200";

            } else
                Result = json.getString("message").toString();

        } catch (JSONException ex) {

            ex.printStackTrace();

        }
        return Result;
    }

    /**
     * Returns a list of link entries, or null for a non-200 code, an empty "result" array or a
     * JSONException. Callers must check for null. A non-null list can still be empty when every
     * entry fails in getUrl.
     */
    public ArrayList<SkipUrlObj> PariseSkip(String jsonData) {

        ArrayList<SkipUrlObj> list = new ArrayList<>();

        try {

            JSONObject json = new JSONObject(jsonData);

            if (json.getString("code").equals("200")) {

                JSONArray JA = json.getJSONArray("result");

                Log.d("5562323", "PariseSkip: ----------------------" + JA.length());

                if (JA.length() > 0) {

                    for (int i = 0; i < JA.length(); i++) {

                        JSONObject jsonObj = JA.getJSONObject(i);

                        // getUrl returns null for an entry it could not parse, and such entries
                        // are dropped rather than ending the loop.
                        SkipUrlObj obj = getUrl(jsonObj);

                        Log.d("5562323", "PariseSkip: ----------------" + (obj == null));

                        if (obj != null)
                            list.add(obj);

                    }

                    Log.d("5562323", "PariseSkip: ----------------------" + list.size());

                } else
                    list = null;

            } else {
                json.getString("message");
                list = null;
            }

        } catch (JSONException ex) {

            ex.printStackTrace();

            // Discards any entries already collected, so the caller never receives a partial list
            // from this path.
            list = null;

        }

        return list;
    }

    /**
     * Builds one SkipUrlObj, using "" for each missing key. Any JSONException turns the whole
     * result into null, so the caller never sees a partly filled object.
     */
    private SkipUrlObj getUrl(JSONObject jsonObject) {

        SkipUrlObj obj = new SkipUrlObj();

        try {

            // All seven fields follow the same present-or-empty pattern; none of them is given a
            // non-empty default.
            if (jsonObject.has("istype"))

                obj.setIstype(jsonObject.getString("istype"));

            else

                obj.setIstype("");

            if (jsonObject.has("edit_time"))

                obj.setEdit_time(jsonObject.getString("edit_time"));

            else

                obj.setEdit_time("");

            if (jsonObject.has("edit_user"))

                obj.setEdit_user(jsonObject.getString("edit_user"));

            else

                obj.setEdit_user("");

            if (jsonObject.has("link_url"))

                obj.setLink_url(jsonObject.getString("link_url"));

            else

                obj.setLink_url("");

            if (jsonObject.has("remark"))

                obj.setRemark(jsonObject.getString("remark"));

            else

                obj.setRemark("");

            if (jsonObject.has("id"))

                obj.setId(jsonObject.getString("id"));

            else

                obj.setId("");

            if (jsonObject.has("title"))

                obj.setTitle(jsonObject.getString("title"));

            else

                obj.setTitle("");

        } catch (JSONException e) {

            Log.d("5562323", "getUrl: -------------------------" + e);

            e.printStackTrace();

            // Setting obj to null here is what lets PariseSkip tell a failed entry from a good
            // one.
            obj = null;

        }

        return obj;

    }

    /**
     * Parses result.resultList into FestivalPicObj entries. It returns null for a non-200 code, an
     * empty list or a JSONException, so an empty response cannot be told apart from an error.
     */
    public ArrayList<FestivalPicObj> PariseFestivalPic(String jsonData) {

        ArrayList<FestivalPicObj> List = new ArrayList<>();

        try {

            JSONObject json = new JSONObject(jsonData);

            if (json.getString("code").equals("200")) {

                JSONArray JA = json.getJSONObject("result").getJSONArray("resultList");

                if (JA.length() > 0) {

                    for (int i = 0; i < JA.length(); i++) {

                        FestivalPicObj obj = new FestivalPicObj();

                        // Reuses the json variable for each entry; the outer object is not read
                        // again after this point.
                        json = JA.getJSONObject(i);

                        // getFestivalPic catches its own errors, so an entry that fails midway is
                        // still added with the fields parsed before the failure.
                        getFestivalPic(json, obj);

                        List.add(obj);

                    }

                    Log.d("585622323", "PariseFestivalPic: ------------" + List.size());

                } else
                    List = null;

            } else {
                json.getString("message");
                List = null;
            }

        } catch (JSONException ex) {

            ex.printStackTrace();

            // Drops entries already parsed, so callers get either the full list or null.
            List = null;

        }

        return List;

    }

    /**
     * Fills the image from the JSON object, using default values for missing keys.
     */
    public void getImage(ImageFile image, JSONObject object2, ArrayList<PictureTagObject> taglist) {
        // Reassigning the parameter only changes the local reference; the caller's list object is
        // never replaced. Every image gets its own new list.
        taglist = new ArrayList<PictureTagObject>();

        // Set before the try block so it holds even when parsing fails on the first key.
        image.setPriseLocal(false);
        try {

            if (object2.has("id"))
                image.setId(object2.getString("id").toString());
            else image.setId("");

            if (object2.has("fid"))
                image.setFatherViewID(object2.getString("fid").toString());
            else image.setFatherViewID("");

            if (object2.has("filetype"))
                image.setFileType(object2.getString("filetype").toString());
            else image.setFileType("");

            if (object2.has("filetypeid"))
                image.setFileTypeId(object2.getString("filetypeid").toString());
            else image.setFileTypeId("");

            if (object2.has("headimg"))
                image.setHeadimg(object2.getString("headimg").toString());
            else image.setHeadimg("");

            if (object2.has("usersname"))
                image.setAutherName(object2.getString("usersname").toString());
            else image.setAutherName("");

            // Level defaults to "1", while most other missing values become "" or "0". An empty
            // string is first stored and then overwritten with "1".
            if (object2.has("levelid")) {
                image.setLevelName(object2.getString("levelid").toString());
                if (object2.getString("levelid").equals(""))
                    image.setLevelName("1");
            } else image.setLevelName("1");

            // Both a missing key and an empty value end up as an empty string, so the second check
            // changes nothing in the stored result.
            if (object2.has("phonethumbnailpathimg")) {
                image.setPhonethumbnailpathimg(object2.getString("phonethumbnailpathimg").toString());
                if (object2.getString("phonethumbnailpathimg").equals(""))
                    image.setPhonethumbnailpathimg("");
            } else
                image.setPhonethumbnailpathimg("");

            if (object2.has("memberid"))
                image.setMemberID(object2.getString("memberid").toString());
            else image.setMemberID("");

            if (object2.has("isdouble"))
                image.setIsDouble(object2.getString("isdouble").toString());
            else image.setIsDouble("");

            if (object2.has("filedescribe"))
                image.setFileDescribe(object2.getString("filedescribe").toString());
            else image.setFileDescribe("");

            if (object2.has("storageformat"))
                image.setStorageformat(object2.getString("storageformat").toString());
            else image.setStorageformat("");

            if (object2.has("filescore"))
                image.setFileScore(object2.getString("filescore").toString());
            else image.setFileScore("");

            // Participation, pay count, good count, width, height and length turn an empty string
            // into "0". Other count fields fall back to "0" only when the key is missing, so an
            // empty value passes through unchanged.
            if (object2.has("isparticipating")) {
                image.setIsParticiPating(object2.getString("isparticipating").toString());
                if (object2.getString("isparticipating").equals(""))
                    image.setIsParticiPating("0");
            } else image.setIsParticiPating("0");

            if (object2.has("filepaycount")) {
                image.setFileRewardCount(object2.getString("filepaycount").toString());
                if (object2.getString("filepaycount").equals(""))
                    image.setFileRewardCount("0");
            } else image.setFileRewardCount("0");

            if (object2.has("devicenumber"))
                image.setDeviceNumber(object2.getString("devicenumber").toString());
            else image.setDeviceNumber("");

            if (object2.has("filepath"))
                image.setFilePath(object2.getString("filepath").toString());
            else image.setFilePath("");

            if (object2.has("ispublic"))
                image.setIsPublic(object2.getString("ispublic").toString());
            else image.setIsPublic("");

            if (object2.has("photoalbumid"))
                image.setPhotoAlbumId(object2.getString("photoalbumid").toString());
            else image.setPhotoAlbumId("");

            // These defaults give "0" for counts and status when the key is absent, so code that
            // parses them as numbers sees 0 instead of an empty string.
            if (object2.has("actityforwarcount"))
                image.setFileReprintCount(object2.getString("actityforwarcount").toString());
            else image.setFileReprintCount("0");

            if (object2.has("docstatus"))
                image.setDocStatus(object2.getString("docstatus").toString());
            else image.setDocStatus("0");

            if (object2.has("uploadtime"))
                image.setUploadtime(object2.getString("uploadtime").toString());
            else image.setUploadtime("");

            if (object2.has("filegoodcount")) {
                image.setFilePraiseCount(object2.getString("filegoodcount").toString());
                if (object2.getString("filegoodcount").equals(""))
                    image.setFilePraiseCount("0");
            } else image.setFilePraiseCount("0");

            if (object2.has("typeName"))
                image.setFileTypeName(object2.getString("typeName").toString());
            else image.setFileTypeName("");

            if (object2.has("doctitle"))
                image.setFileTitle(object2.getString("doctitle").toString());
            else image.setFileTitle("");

            if (object2.has("fileviewcount"))
                image.setFileBrowseCount(object2.getString("fileviewcount").toString());
            else image.setFileBrowseCount("0");

            if (object2.has("shootingtime"))
                image.setFileShootingTime(object2.getString("shootingtime").toString());
            else image.setFileShootingTime("");

            if (object2.has("isdelete"))
                image.setIsDelete(object2.getString("isdelete").toString());
            else image.setIsDelete("");

            if (object2.has("filekeepcount"))
                image.setFileCollectionCount(object2.getString("filekeepcount").toString());
            else image.setFileCollectionCount("0");
            if (object2.has("isboutique"))
                image.setIsCompetitivePicture(object2.getString("isboutique").toString());
            else
                image.setIsCompetitivePicture("0");

            if (object2.has("filecommentscount"))
                image.setFileCommentsCount(object2.getString("filecommentscount").toString());
            else
                image.setFileCommentsCount("0");

            if (object2.has("iwidht")) {
                image.setFileWidht(object2.getString("iwidht").toString());
                if (object2.getString("iwidht").equals(""))
                    image.setFileWidht("0");
            } else image.setFileWidht("0");

            if (object2.has("iheight")) {
                image.setFileHeight(object2.getString("iheight").toString());
                if (object2.getString("iheight").equals(""))
                    image.setFileHeight("0");
            } else image.setFileHeight("0");

            if (object2.has("filelength")) {
                image.setFileLenth(object2.getString("filelength").toString());
                if (object2.getString("filelength").equals(""))
                    image.setFileLenth("0");
            } else image.setFileLenth("0");

            // Every parsed image starts unselected and with its selection marker hidden, whatever
            // state an earlier object had.
            image.setSelect(false);
            image.setShowSelect(false);
            // An absent or empty "listdoc" still gets an empty tag list, so getList is set for
            // these cases.
            if (object2.has("listdoc")) {
                JSONArray jsonArray2 = object2.getJSONArray("listdoc");
                if (jsonArray2.length() == 0)
                    image.setList(taglist);
                else {
                    for (int k = 0; k < jsonArray2.length(); k++) {
                        JSONObject json3 = jsonArray2.getJSONObject(k);

                        // Each tag entry must carry name, labelid, docid and id. If any of them is
                        // missing, the throw skips setList and the rest of the tags for this
                        // image.
                        PictureTagObject tagobject = new PictureTagObject(json3.getString("name").toString()
                                , json3.getString("labelid").toString(), json3.getString("docid").toString(), json3.getString("id").toString());
                        taglist.add(tagobject);

                    }
                    image.setList(taglist);
                }
            } else image.setList(taglist);
        } catch (JSONException e) {
            // Fields set before the failing key keep their values, and the ones after it are not
            // set; the image is still used by the caller.
            Log.d("41257", "getImage: ---------------------" + e);
            e.printStackTrace();
        }

    }

    /**
     * Copies one festival picture entry into image. Counts default to "0" and text fields to "".
     * On a JSONException the fields set before the failure remain, and the rest stay as the object
     * had them.
     */
    public void getFestivalPic(JSONObject object2, FestivalPicObj image) {

        try {

            if (object2.has("member_id"))

                image.setMember_id(object2.getString("member_id").toString());

            else image.setMember_id("");

            if (object2.has("usersname"))

                image.setUsersname(object2.getString("usersname").toString());

            else image.setUsersname("");

            if (object2.has("doc_fdId"))

                image.setDoc_fdId(object2.getString("doc_fdId").toString());

            else image.setDoc_fdId("");

            if (object2.has("headimg"))

                image.setHeadimg(object2.getString("headimg").toString());

            else image.setHeadimg("");

            if (object2.has("titelnote"))

                image.setTitelnote(object2.getString("titelnote").toString());

            else image.setTitelnote("");

            if (object2.has("filedescribe"))

                image.setFiledescribe(object2.getString("filedescribe").toString());

            else image.setFiledescribe("");

            // Several target fields take their values from differently named keys: vip_goodcount,
            // vip_paycount and vip_commentscount feed the good, pay and comment counts, and titel
            // feeds doctitle.
            if (object2.has("vip_goodcount"))

                image.setFilegoodcount(object2.getString("vip_goodcount").toString());

            else image.setFilegoodcount("0");

            if (object2.has("sort"))

                image.setSort(object2.getString("sort").toString());

            else image.setSort("");

            if (object2.has("titel"))

                image.setDoctitle(object2.getString("titel").toString());

            else image.setDoctitle("");

            if (object2.has("vip_paycount"))

                image.setFilepaycount(object2.getString("vip_paycount").toString());

            else image.setFilepaycount("0");

            if (object2.has("fileviewcount"))

                image.setFileviewcount(object2.getString("fileviewcount").toString());

            else image.setFileviewcount("0");

            if (object2.has("filepath"))

                image.setFilepath(object2.getString("filepath").toString());

            else image.setFilepath("");

            if (object2.has("id"))

                image.setId(object2.getString("id").toString());

            else image.setId("");

            if (object2.has("vip_commentscount"))

                image.setFilecommentscount(object2.getString("vip_commentscount").toString());

            else image.setFilecommentscount("0");

            if (object2.has("levelname"))

                image.setLevelname(object2.getString("levelname").toString());

            else image.setLevelname("");

            if (object2.has("filekeepcount"))

                image.setFilekeepcount(object2.getString("filekeepcount").toString());

            else image.setFilekeepcount("0");

        } catch (JSONException e) {

            e.printStackTrace();

        }

    }

}
