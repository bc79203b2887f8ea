/*
 * Turns JSON reply strings about album files, personal albums and storage capacity plans into
 * model objects, and writes them into static lists and counters held by AlbumViewAcitvity and
 * MyCloudBase instead of returning them. Each public Parise method reads the top-level "code"
 * field. When it equals "200", the method fills its target and returns "200"; otherwise it returns
 * the "message" field, and a JSONException ends in an empty-string return. PariseAlbumPictureList
 * calls getImage for every file record and also getVideo for records whose filetype is "1", so one
 * record can end up in both lists. The shared collections keep whatever the most recent parse left
 * in them, including partial results after an error.
 */
package com.zalneTia.ZalneTia.mine.data.albumdata;

import android.util.Log;

import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.home.obj.PictureTagObject;
import com.zalneTia.ZalneTia.home.obj.VideoBean;
import com.zalneTia.ZalneTia.mine.obj.AlbumCoverInfor;
import com.zalneTia.ZalneTia.mine.views.AlbumViewAcitvity;
import com.zalneTia.ZalneTia.mine.views.MyCloudBase;
import com.zalneTia.ZalneTia.mine.views.UpdateCapacityObj;
import com.zalneTia.ZalneTia.utils.Config;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no per-call state of its own: every method works on its arguments and on static fields of
 * other classes, so one instance serves all callers.
 */
public class PariseJsonData {
    /**
     * Created lazily by getInstance and stays null until the first call.
     */
    private static PariseJsonData pariseJson;

    /**
     * Returns the one shared parser, creating it on the first call and handing back that same
     * object on every later call.
     */
    public static PariseJsonData getInstance() {
        if (pariseJson == null) {
            pariseJson = new PariseJsonData();
        }
        return pariseJson;
    }

    /**
     * Private, so getInstance is the only way to get an object.
     */
    private PariseJsonData() {

    }

    /**
     * Parses one page of album files. On a "200" code it sets AlbumViewAcitvity.totalPage and
     * totalRecord and appends one ImageFile per file record to ImageList, plus a VideoBean to
     * VideoList for records of type "1". It returns "200" on success, the server message for any
     * other code, and "" when the text is not valid JSON or a required field such as code or
     * result is missing.
     */
    public String PariseAlbumPictureList(String JsonData) {
        // When Config.IsRefresh is false both lists start empty, so the page replaces what was
        // held. When it is true the new records are appended after the existing ones. Clearing
        // runs before any parsing, so a failed parse in the false case still leaves both lists
        // empty.
        if(!Config.IsRefresh){
            if(AlbumViewAcitvity.VideoList.size()!=0){
                AlbumViewAcitvity.VideoList.clear();
            }
            if (AlbumViewAcitvity.ImageList.size() != 0) {
                AlbumViewAcitvity.ImageList.clear();
            }
        }
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            // getString throws when code is absent; the catch then makes the method return "".
            String resultStr = jsonObject.getString("code");
            if (resultStr.equals("200")) {
                // getJSONArray throws when result is missing or is not an array, which also ends
                // in "". A result with zero or one entries skips the block below, so no files are
                // added and totalPage and totalRecord keep their earlier values, yet "200" is
                // still returned.
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                // the first entry holds the paging info, the rest are files
                if (jsonArray.length() > 1) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                    // Both paging values are read as strings and converted. A non-numeric or empty
                    // value makes Integer.parseInt throw NumberFormatException, which the
                    // JSONException catch below does not handle, so it reaches the caller.
                    AlbumViewAcitvity.totalPage = Integer.parseInt(jsonObject1.getString("totalPage"));
                    AlbumViewAcitvity.totalRecord = Integer.parseInt(jsonObject1.getString("totalRecord"));
                    // Starts at 1 to skip the paging entry: a result of length 4 gives entries 1,
                    // 2 and 3, that is three ImageFile objects.
                    for (int i = 1; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        ImageFile image = new ImageFile();
                        // A fresh empty tag list is passed for each record, so no two images share
                        // a tag list.
                        getImage(image, jsonObject2, new ArrayList<PictureTagObject>());
                        // Records whose filetype is "1" are parsed a second time into a VideoBean
                        // with its own tag list. The ImageFile is still added below in every case,
                        // so ImageList holds all records and VideoList only the type "1" ones, in
                        // the same relative order.
                        if(image.getFileType().equals("1")){
                            VideoBean videoBean=new VideoBean();
                            ArrayList<PictureTagObject> VideoTaglist=new ArrayList<>();
                            getVideo(videoBean,jsonObject2,VideoTaglist);
                            AlbumViewAcitvity.VideoList.add(videoBean);
                        }
                        AlbumViewAcitvity.ImageList.add(image);
                    }

                }
                // Returned even when the page held no file records.
                return "200";

            } else {
                // Any code other than "200" returns the message text unchanged. If message is also
                // missing, getString throws and the method returns "" instead.
                resultStr = jsonObject.getString("message");
                return resultStr;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException was caught and printed.
        return "";
    }

    /**
     * Copies one file record into image key by key, giving every field a value even when its key
     * is absent. Text fields default to "". Counts and several flags, and also createdate, default
     * to "0", and levelid defaults to "1". Tag entries from listdoc are appended to taglist1,
     * which then becomes the image's tag list.
     */
    public void getImage(ImageFile image, JSONObject jsonObject2, ArrayList<PictureTagObject> taglist1) {
        // A non-empty list from the caller is swapped for a new empty one, so tags from an earlier
        // record are never mixed into this image and the caller's list is not modified.
        if (taglist1.size() != 0) {
            taglist1 = new ArrayList<>();
        }
        // Set before the try, so this flag holds even if parsing stops at a bad key.
        image.setPriseLocal(false);
        try {
            if (jsonObject2.has("createdate")) {
                image.setCreatedate(jsonObject2.getString("createdate"));
            } else {
                image.setCreatedate("0");
            }
            if (jsonObject2.has("id")) {
                image.setId(jsonObject2.getString("id"));
            } else {
                image.setId("");
            }
            if (jsonObject2.has("fid")) {
                image.setFatherViewID(jsonObject2.getString("fid"));
            } else {
                image.setFatherViewID("");
            }
            if (jsonObject2.has("filetype")) {
                image.setFileType(jsonObject2.getString("filetype"));
            } else {
                image.setFileType("");
            }
            if (jsonObject2.has("filetypeid")) {
                image.setFileTypeId(jsonObject2.getString("filetypeid"));
            } else {
                image.setFileTypeId("");
            }
            if (jsonObject2.has("photoalbumname")) {
                image.setPhotoalbumname(jsonObject2.getString("photoalbumname"));
            } else {
                image.setPhotoalbumname("");
            }
            if (jsonObject2.has("headimg")) {
                image.setHeadimg(jsonObject2.getString("headimg"));
            } else {
                image.setHeadimg("");
            }
            if (jsonObject2.has("usersname")) {
                image.setAutherName(jsonObject2.getString("usersname"));
            } else {
                image.setAutherName("");
            }
            // An empty levelid is treated like a missing one: {"levelid":""} ends with level name
            // "1", while {"levelid":"3"} keeps "3".
            if (jsonObject2.has("levelid")) {
                image.setLevelName(jsonObject2.getString("levelid"));
                if (jsonObject2.getString("levelid").equals("")) {
                    image.setLevelName("1");
                }
            } else {
                image.setLevelName("1");
            }

            // An empty thumbnail path stays empty; unlike the counters below, it has no non-empty
            // fallback.
            if (jsonObject2.has("phonethumbnailpathimg")) {
                image.setPhonethumbnailpathimg(jsonObject2.getString("phonethumbnailpathimg"));
                if (jsonObject2.getString("phonethumbnailpathimg").equals("")) {
                    image.setPhonethumbnailpathimg("");
                }
            } else {
                image.setPhonethumbnailpathimg("");
            }
            if (jsonObject2.has("memberid")) {
                image.setMemberID(jsonObject2.getString("memberid"));
            } else {
                image.setMemberID("");
            }
            if (jsonObject2.has("isdouble")) {
                image.setIsDouble(jsonObject2.getString("isdouble"));
            } else {
                image.setIsDouble("");
            }
            if (jsonObject2.has("filedescribe")) {
                image.setFileDescribe(jsonObject2.getString("filedescribe"));
            } else {
                image.setFileDescribe("");
            }
            if (jsonObject2.has("storageformat")) {
                image.setStorageformat(jsonObject2.getString("storageformat"));
            } else {
                image.setStorageformat("");
            }
            if (jsonObject2.has("filescore")) {
                image.setFileScore(jsonObject2.getString("filescore"));
            } else {
                image.setFileScore("");
            }
            // isparticipating, filepaycount and filegoodcount treat an empty string the same as a
            // missing key and fall back to "0", so this method never leaves these fields empty.
            if (jsonObject2.has("isparticipating")) {
                image.setIsParticiPating(jsonObject2.getString("isparticipating"));
                if (jsonObject2.getString("isparticipating").equals("")) {
                    image.setIsParticiPating("0");
                }
            } else {
                image.setIsParticiPating("0");
            }
            if (jsonObject2.has("filepaycount")) {
                image.setFileRewardCount(jsonObject2.getString("filepaycount"));
                if (jsonObject2.getString("filepaycount").equals("")) {
                    image.setFileRewardCount("0");
                }
            } else {
                image.setFileRewardCount("0");
            }
            if (jsonObject2.has("devicenumber")) {
                image.setDeviceNumber(jsonObject2.getString("devicenumber"));
            } else {
                image.setDeviceNumber("");
            }
            if (jsonObject2.has("filepath")) {
                image.setFilePath(jsonObject2.getString("filepath"));
            } else {
                image.setFilePath("");
            }
            if (jsonObject2.has("ispublic")) {
                image.setIsPublic(jsonObject2.getString("ispublic"));
            } else {
                image.setIsPublic("");
            }

            if (jsonObject2.has("photoalbumid")) {
                image.setPhotoAlbumId(jsonObject2.getString("photoalbumid"));
            } else {
                image.setPhotoAlbumId("");
            }
            // The key actityforwarcount is matched exactly as written and stored as the reprint
            // count; a missing key gives "0".
            if (jsonObject2.has("actityforwarcount")) {
                image.setFileReprintCount(jsonObject2.getString("actityforwarcount"));
            } else {
                image.setFileReprintCount("0");
            }
            // docstatus, fileviewcount, filekeepcount, isboutique and filecommentscount default to
            // "0" when missing, but an empty string present in the record is stored as it is.
            if (jsonObject2.has("docstatus")) {
                image.setDocStatus(jsonObject2.getString("docstatus"));
            } else {
                image.setDocStatus("0");
            }
            if (jsonObject2.has("uploadtime")) {
                image.setUploadtime(jsonObject2.getString("uploadtime"));
            } else {
                image.setUploadtime("");
            }
            if (jsonObject2.has("filegoodcount")) {
                image.setFilePraiseCount(jsonObject2.getString("filegoodcount"));
                if (jsonObject2.getString("filegoodcount").equals("")) {
                    image.setFilePraiseCount("0");
                }
            } else {
                image.setFilePraiseCount("0");
            }
            if (jsonObject2.has("typeName")) {
                image.setFileTypeName(jsonObject2.getString("typeName"));
            } else {
                image.setFileTypeName("");
            }
            if (jsonObject2.has("doctitle")) {
                image.setFileTitle(jsonObject2.getString("doctitle"));
            } else {
                image.setFileTitle("");
            }
            if (jsonObject2.has("fileviewcount")) {
                image.setFileBrowseCount(jsonObject2.getString("fileviewcount"));
            } else {
                image.setFileBrowseCount("0");
            }
            if (jsonObject2.has("shootingtime")) {
                image.setFileShootingTime(jsonObject2.getString("shootingtime"));
            } else {
                image.setFileShootingTime("");
            }
            if (jsonObject2.has("isdelete")) {
                image.setIsDelete(jsonObject2.getString("isdelete"));
            } else {
                image.setIsDelete("");
            }
            if (jsonObject2.has("filekeepcount")) {
                image.setFileCollectionCount(jsonObject2.getString("filekeepcount"));
            } else {
                image.setFileCollectionCount("0");
            }
            if (jsonObject2.has("isboutique")) {
                image.setIsCompetitivePicture(jsonObject2.getString("isboutique"));
            } else {
                image.setIsCompetitivePicture("0");
            }
            if (jsonObject2.has("filecommentscount")) {
                image.setFileCommentsCount(jsonObject2.getString("filecommentscount"));
            } else {
                image.setFileCommentsCount("0");
            }
            // Width, height and length follow the same empty-to-"0" rule. The key iwidht must be
            // matched exactly as written; any other spelling would make every width read as "0".
            if (jsonObject2.has("iwidht")) {
                image.setFileWidht(jsonObject2.getString("iwidht"));
                if (jsonObject2.getString("iwidht").equals("")) {
                    image.setFileWidht("0");
                }
            } else {
                image.setFileWidht("0");
            }
            if (jsonObject2.has("iheight")) {
                image.setFileHeight(jsonObject2.getString("iheight"));
                if (jsonObject2.getString("iheight").equals("")) {
                    image.setFileHeight("0");
                }
            } else {
                image.setFileHeight("0");
            }
            if (jsonObject2.has("filelength")) {
                image.setFileLenth(jsonObject2.getString("filelength"));
                if (jsonObject2.getString("filelength").equals("")) {
                    image.setFileLenth("0");
                }
            } else {
                image.setFileLenth("0");
            }
            // Both selection flags are reset, so every freshly parsed file starts with them false.
            image.setSelect(false);
            image.setShowSelect(false);

            // A missing or empty listdoc still assigns taglist1, so the image ends with an empty
            // list instead of whatever it held before.
            if (jsonObject2.has("listdoc")) {
                JSONArray jsonArray2 = jsonObject2.getJSONArray("listdoc");
                if (jsonArray2.length() == 0) {
                    image.setList(taglist1);
                } else {
                    for (int j = 0; j < jsonArray2.length(); j++) {
                        JSONObject jsonObject3 = jsonArray2.getJSONObject(j);
                        // Each tag entry needs name, labelid, docid and id. If any is missing,
                        // getString throws and the catch below ends parsing of this record before
                        // setList runs, though the fields set above are kept. Arguments go in the
                        // order name, label id, doc id, id.
                        taglist1.add(new PictureTagObject(jsonObject3.getString("name"), jsonObject3.getString("labelid"), jsonObject3.getString("docid"), jsonObject3.getString("id")));
                    }
                    image.setList(taglist1);
                }
            } else {
                image.setList(taglist1);
            }

        } catch (JSONException e) {
            // Logged and not rethrown, so the caller receives the image with every field set
            // before the failing key.
            Log.d("41257", "getImage: ---------------------" + e);
            e.printStackTrace();
        }
    }
    /**
     * Copies the same record into a VideoBean with its own defaults. Almost every missing field
     * becomes "", only filescore falls back to "0", and empty strings are stored as they are,
     * unlike the empty-to-"0" handling in getImage. Tags go into the caller's taglist1, which is
     * then set on the bean.
     */
    public void getVideo(VideoBean videoBean, JSONObject jsonObject2, ArrayList<PictureTagObject> taglist1) {
        try {
            if (jsonObject2.has("fid")) {
                videoBean.setFid(jsonObject2.getString("fid"));
            } else {
                videoBean.setFid("");
            }
            if (jsonObject2.has("filetype")) {
                videoBean.setFileType(jsonObject2.getString("filetype"));
            } else {
                videoBean.setFileType("");
            }
            // Tags are read more loosely than in getImage: labelid, docid, name and id each
            // default to "" when absent, so a partial tag entry still becomes a PictureTagObject
            // instead of stopping the parse.
            if (jsonObject2.has("listdoc")) {
                JSONArray jsonArray2 = jsonObject2.getJSONArray("listdoc");
                for (int j = 0; j < jsonArray2.length(); j++) {
                    JSONObject jsonObject3 = jsonArray2.getJSONObject(j);
                    String LabelId,DocID,Name,ID;
                    if (jsonObject3.has("labelid")) {
                        LabelId=jsonObject3.getString("labelid");
                    } else {
                        LabelId="";
                    }
                    if (jsonObject3.has("docid")) {
                        DocID=jsonObject3.getString("docid");
                    } else {
                        DocID="";
                    }
                    if (jsonObject3.has("name")){
                        Name=jsonObject3.getString("name");
                    }else {
                        Name="";
                    }
                    if (jsonObject3.has("id")){
                        ID=jsonObject3.getString("id");
                    }else {
                        ID="";
                    }
                    // Arguments use the same order as in getImage: name, label id, doc id, id.
                    taglist1.add(new PictureTagObject(Name, LabelId, DocID, ID));
                }
                // Entries are appended to the caller's list without clearing it, so a non-empty
                // list passed in would keep its earlier tags. PariseAlbumPictureList passes a new
                // list for each record.
                videoBean.setTags(taglist1);
            } else {
                videoBean.setTags(taglist1);
            }
            if (jsonObject2.has("headimg")) {
                videoBean.setAvatarUrl(jsonObject2.getString("headimg"));
            } else {
                videoBean.setAvatarUrl("");
            }
            if (jsonObject2.has("filedescribe")) {
                videoBean.setFileDescribe(jsonObject2.getString("filedescribe"));
            } else {
                videoBean.setFileDescribe("");
            }
            if (jsonObject2.has("filescore")) {
                videoBean.setFileScore(jsonObject2.getString("filescore"));
            } else {
                // filescore is the one field here whose missing value becomes "0" instead of "".
                videoBean.setFileScore("0");
            }
            if (jsonObject2.has("isparticipating")) {
                videoBean.setIsParticipating(jsonObject2.getString("isparticipating"));
            } else {
                videoBean.setIsParticipating("");
            }
            if (jsonObject2.has("isboutique")) {
                videoBean.setIsboutique(jsonObject2.getString("isboutique"));
            } else {
                videoBean.setIsboutique("");
            }
            if (jsonObject2.has("isportrait")) {
                videoBean.setIsPortrait(jsonObject2.getString("isportrait"));
            } else {
                videoBean.setIsPortrait("");
            }
            if (jsonObject2.has("filepaycount")) {
                videoBean.setFilePayCount(jsonObject2.getString("filepaycount"));
            } else {
                videoBean.setFilePayCount("");
            }
            if (jsonObject2.has("filepath")) {
                videoBean.setFilePath(jsonObject2.getString("filepath"));
            } else {
                videoBean.setFilePath("");
            }
            if (jsonObject2.has("ispublic")) {
                videoBean.setIsPublic(jsonObject2.getString("ispublic"));
            } else {
                videoBean.setIsPublic("");
            }
            if (jsonObject2.has("photoalbumid")) {
                videoBean.setPhotoAlbum(jsonObject2.getString("photoalbumid"));
            } else {
                videoBean.setPhotoAlbum("");
            }
            if (jsonObject2.has("id")) {
                videoBean.setID(jsonObject2.getString("id"));
            } else {
                videoBean.setID("");
            }
            if (jsonObject2.has("actityforwarcount")) {
                videoBean.setForWarCount(jsonObject2.getString("actityforwarcount"));
            } else {
                videoBean.setForWarCount("");
            }
            if (jsonObject2.has("docstatus")) {
                videoBean.setDocStatus(jsonObject2.getString("docstatus"));
            } else {
                videoBean.setDocStatus("");
            }
            if (jsonObject2.has("phonethumbnailpathimg")) {
                videoBean.setPhoneThumbnailPathUrl(jsonObject2.getString("phonethumbnailpathimg"));
            } else {
                videoBean.setPhoneThumbnailPathUrl("");
            }
            if (jsonObject2.has("photoalbumname")) {
                videoBean.setPhotoAlbumName(jsonObject2.getString("photoalbumname"));
            } else {
                videoBean.setPhotoAlbumName("");
            }
            if (jsonObject2.has("filegoodcount")) {
                videoBean.setFilePariseCount(jsonObject2.getString("filegoodcount"));
            } else {
                videoBean.setFilePariseCount("");
            }
            if (jsonObject2.has("filetypeid")) {
                videoBean.setFileTypeId(jsonObject2.getString("filetypeid"));
            } else {
                videoBean.setFileTypeId("");
            }
            if (jsonObject2.has("levelid")) {
                videoBean.setLevelId(jsonObject2.getString("levelid"));
            } else {
                videoBean.setLevelId("");
            }
            if (jsonObject2.has("filekeepcount")) {
                videoBean.setFileConnectionCount(jsonObject2.getString("filekeepcount"));
            } else {
                videoBean.setFileConnectionCount("");
            }
            if (jsonObject2.has("usersname")) {
                videoBean.setUserName(jsonObject2.getString("usersname"));
            } else {
                videoBean.setUserName("");
            }
            if (jsonObject2.has("isdouble")) {
                videoBean.setIsDouble(jsonObject2.getString("isdouble"));
            } else {
                videoBean.setIsDouble("");
            }
            if (jsonObject2.has("typeName")) {
                videoBean.setTypeName(jsonObject2.getString("typeName"));
            } else {
                videoBean.setTypeName("");
            }
            if (jsonObject2.has("filelength")) {
                videoBean.setFileLenth(jsonObject2.getString("filelength"));
            } else {
                videoBean.setFileLenth("");
            }
            // levelname is a separate key from levelid. Both are read into the bean, and each
            // defaults to "" on its own.
            if (jsonObject2.has("levelname")) {
                videoBean.setLevelName(jsonObject2.getString("levelname"));
            } else {
                videoBean.setLevelName("");
            }
            if (jsonObject2.has("doctitle")) {
                videoBean.setDocTitle(jsonObject2.getString("doctitle"));
            } else {
                videoBean.setDocTitle("");
            }
            if (jsonObject2.has("fileviewcount")) {
                videoBean.setFileViewCount(jsonObject2.getString("fileviewcount"));
            } else {
                videoBean.setFileViewCount("");
            }
            if (jsonObject2.has("iheight")) {
                videoBean.setFileHeight(jsonObject2.getString("iheight"));
            } else {
                videoBean.setFileHeight("");
            }
            if (jsonObject2.has("isdelete")) {
                videoBean.setIsDelete(jsonObject2.getString("isdelete"));
            } else {
                videoBean.setIsDelete("");
            }
            if (jsonObject2.has("filecommentscount")) {
                videoBean.setFileCommentsCount(jsonObject2.getString("filecommentscount"));
            } else {
                videoBean.setFileCommentsCount("");
            }
            if (jsonObject2.has("iwidht")) {
                videoBean.setFileWidht(jsonObject2.getString("iwidht"));
            } else {
                videoBean.setFileWidht("");
            }
            if (jsonObject2.has("memberid")) {
                videoBean.setMemberId(jsonObject2.getString("memberid"));
            } else {
                videoBean.setMemberId("");
            }
        } catch (JSONException e) {
            // Same handling as in getImage: the error is logged and not rethrown, and fields set
            // before the failing key are kept.
            Log.d("123456", "getImage: -----------------" + e);
            e.printStackTrace();
        }
    }

    /**
     * Parses the album overview into six per-category counts in MyCloudBase.AlbumCount and one
     * AlbumCoverInfor per personal album in MyCloudBase.PersonAlbum, rebuilding that list each
     * time. Returns "200", the server message, or "" after a JSONException.
     */
    public String PariseAlbumCloud(String JsonData) {
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            String resultStr = jsonObject.getString("code");
            if (resultStr.equals("200")) {
                // An existing non-empty count array is replaced with six zeros before parsing. The
                // final array is built again further down, once all counts are read.
                if (MyCloudBase.AlbumCount != null && MyCloudBase.AlbumCount.length > 0) {
                    MyCloudBase.AlbumCount = new int[6];
                }
                // Cleared before result is read, so if result or resulList is missing, the list
                // stays empty and the method returns "".
                if (MyCloudBase.PersonAlbum.size() != 0) {
                    MyCloudBase.PersonAlbum.clear();
                }
                jsonObject = jsonObject.getJSONObject("result");
                int PublicPhotoCoun = 0,
                        MacthPhotoCount = 0,
                        AllCountPhoto = 0,
                        PortraitCount = 0,
                        VideoCount = 0,
                        DeletCount = 0;
                // Each count stays 0 when its key is missing or empty. A non-numeric value throws
                // NumberFormatException, which the JSONException catch does not handle.
                if (jsonObject.has("publicCount") && !jsonObject.getString("publicCount").equals("")) {
                    PublicPhotoCoun = Integer.parseInt(jsonObject.getString("publicCount"));
                }
                if (jsonObject.has("macthCount") && !jsonObject.getString("macthCount").equals("")) {
                    MacthPhotoCount = Integer.parseInt(jsonObject.getString("macthCount"));
                }
                if (jsonObject.has("allCount") && !jsonObject.getString("allCount").equals("")) {
                    AllCountPhoto = Integer.parseInt(jsonObject.getString("allCount"));
                }
                if (jsonObject.has("portraitCount") && !jsonObject.getString("portraitCount").equals("")) {
                    PortraitCount = Integer.parseInt(jsonObject.getString("portraitCount"));
                }
                // Keys are matched exactly as written, including vdieoCount and macthCount.
                if (jsonObject.has("vdieoCount") && !jsonObject.getString("vdieoCount").equals("")) {
                    VideoCount = Integer.parseInt(jsonObject.getString("vdieoCount"));
                }
                if (jsonObject.has("deletCount") && !jsonObject.getString("deletCount").equals("")) {
                    DeletCount = Integer.parseInt(jsonObject.getString("deletCount"));
                }
                // Index order is all, match, portrait, video, public, deleted. For example
                // {"allCount":"12","vdieoCount":"3"} yields {12, 0, 0, 3, 0, 0}.
                MyCloudBase.AlbumCount = new int[]{AllCountPhoto, MacthPhotoCount, PortraitCount, VideoCount, PublicPhotoCoun, DeletCount};
                // Read only after the counts are stored. A missing resulList therefore leaves the
                // new counts in place, but the method returns "" with PersonAlbum empty.
                JSONArray jsonArray = jsonObject.getJSONArray("resulList");
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        AlbumCoverInfor album = new AlbumCoverInfor();
                        // Defaults apply when a key is missing or empty: album name "0", id "-1",
                        // count, create time and member id "0", and cover path "".
                        String photoCount = "0", createTime = "0", albumName = "0", id = "-1", filepath = "", memberid = "0";
                        if (obj.has("countStr") && !obj.getString("countStr").equals("")) {
                            photoCount = obj.getString("countStr");
                        }
                        if (obj.has("createtime") && !obj.getString("createtime").equals("")) {
                            createTime = obj.getString("createtime");
                        }
                        if (obj.has("photoalbumname") && !obj.getString("photoalbumname").equals("")) {
                            albumName = obj.getString("photoalbumname");
                        }
                        if (obj.has("id") && !obj.getString("id").equals("")) {
                            id = obj.getString("id");
                        }
                        if (obj.has("filepath") && !obj.getString("filepath").equals("")) {
                            filepath = obj.getString("filepath");
                        }
                        if (obj.has("memberid") && !obj.getString("memberid").equals("")) {
                            memberid = obj.getString("memberid");
                        }
                        album.setAlbumName(albumName);
                        album.setCreateTime(createTime);
                        album.setID(id);
                        // Every album parsed here is marked personal and not in edit mode, and its
                        // filepath becomes the cover picture.
                        album.setPerson(true);
                        album.setPhotoCount(photoCount);
                        album.setMemberID(memberid);
                        album.setEdite(false);
                        album.setAlbumCoverPIC(filepath);
                        Log.d("night_2017_9.7", "PariseAlbumCloud: -------------------------------------" + photoCount + "----------" + albumName);
                        MyCloudBase.PersonAlbum.add(album);

                    }
                }
                return "200";
            } else {
                // jsonObject is still the top-level object here, because it is replaced with
                // result only in the success branch.
                resultStr = jsonObject.getString("message");
                return resultStr;
            }
        } catch (JSONException e) {
            // Logged and printed; the method then falls through to return "".
            Log.d("1236549444", "PariseAlbumPictureList: -------JSONException-------------" + e);
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Parses the reply for one newly created album and appends it to the end of
     * MyCloudBase.PersonAlbum without clearing the list. It uses the same defaults as
     * PariseAlbumCloud but leaves the cover picture and edit flag unset.
     */
    public String PariseNewAlbum(String JsonData) {
        try {
            Log.d("JsonData", "PariseNewAlbum: -------------------------" + JsonData);
            JSONObject jsonObject = new JSONObject(JsonData);
            String resultStr = jsonObject.getString("code");
            if (resultStr.equals("200")) {
                // Here result is a single album object, not a list.
                jsonObject = jsonObject.getJSONObject("result");
                AlbumCoverInfor NewAlbum = new AlbumCoverInfor();
                String photoCount = "0", createTime = "0", albumName = "0", id = "-1", memberid = "0";
                if (jsonObject.has("countStr") && !jsonObject.getString("countStr").equals("")) {
                    photoCount = jsonObject.getString("countStr");
                }
                if (jsonObject.has("createtime") && !jsonObject.getString("createtime").equals("")) {
                    createTime = jsonObject.getString("createtime");
                }
                if (jsonObject.has("photoalbumname") && !jsonObject.getString("photoalbumname").equals("")) {
                    albumName = jsonObject.getString("photoalbumname");
                }
                if (jsonObject.has("id") && !jsonObject.getString("id").equals("")) {
                    id = jsonObject.getString("id");
                }
                if (jsonObject.has("memberid") && !jsonObject.getString("memberid").equals("")) {
                    memberid = jsonObject.getString("memberid");
                }
                NewAlbum.setAlbumName(albumName);
                NewAlbum.setCreateTime(createTime);
                NewAlbum.setID(id);
                NewAlbum.setPerson(true);
                NewAlbum.setPhotoCount(photoCount);
                NewAlbum.setMemberID(memberid);

                Log.d("JsonData", "PariseNewAlbum: -----------------------------------" + MyCloudBase.PersonAlbum.size());
                // Appended each time, so handling the same reply twice adds the album twice.
                MyCloudBase.PersonAlbum.add(NewAlbum);
                return "200";
            } else {
                // The top-level message is returned for any code other than "200"; a missing
                // message ends in "".
                resultStr = jsonObject.getString("message");
                return resultStr;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Rebuilds MyCloudBase.Capacitys from result.resultList: each entry becomes an
     * UpdateCapacityObj holding id, charges as the money value and spacesize.
     */
    public String PariseSearchUpdateCapacity(String jsonResult) {
        // Cleared before parsing starts, so after a failure the list holds only the entries parsed
        // before the error, or none.
        if (MyCloudBase.Capacitys.size() != 0) {
            MyCloudBase.Capacitys.clear();
        }
        try {
            JSONObject jsonObject1 = new JSONObject(jsonResult);
            String resultStr1 = jsonObject1.getString("code");
            if (resultStr1.equals("200")) {
                jsonObject1 = jsonObject1.getJSONObject("result");
                JSONArray jsonArray1 = jsonObject1.getJSONArray("resultList");
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject2 = jsonArray1.getJSONObject(i);
                    UpdateCapacityObj U_Obj = new UpdateCapacityObj();
                    // All three keys are required. A missing one throws, ends the loop, and the
                    // method returns "" with the entries parsed so far left in Capacitys.
                    U_Obj.setID(jsonObject2.getString("id"));
                    U_Obj.setMoney(jsonObject2.getString("charges"));
                    U_Obj.setSpaceSize(jsonObject2.getString("spacesize"));
                    MyCloudBase.Capacitys.add(U_Obj);
                }
                return "200";
            } else {
                resultStr1 = jsonObject1.getString("message");
                return resultStr1;
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return "";
    }

    /**
     * Only checks whether the reply's code is "200"; no result data is read or stored, and nothing
     * shared is changed.
     */
    public String PariseUpdateCapacity(String jsonResult) {
        try {
            JSONObject jsonObject1 = new JSONObject(jsonResult);
            String resultStr = jsonObject1.getString("code");
            if (resultStr.equals("200")) {
                return "200";
            } else {
                // For a non-"200" code the message text is returned, or "" if message is absent.
                resultStr = jsonObject1.getString("message");
                return resultStr;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

}
