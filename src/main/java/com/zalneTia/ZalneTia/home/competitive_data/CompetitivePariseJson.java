/*
 * Parses JSON responses from the server into shared static lists that the competition screens
 * read: tab titles into CompetitiveActivity.TitleTabList, tab pictures into
 * ContestFragment.PictureList, and paged pictures into CompetitiveActivity.PictureList along with
 * its page totals. Each parse method checks the top-level "code" field first. It returns "200" on
 * success and the server's "message" otherwise. For each picture entry, the parse methods call
 * getImage, which copies every known key into an ImageFile and fills a default for any key that is
 * absent.
 */
package com.zalneTia.ZalneTia.home.competitive_data;

import android.util.Log;

import com.zalneTia.ZalneTia.home.child.CompetitiveActivity;
import com.zalneTia.ZalneTia.home.child.competitive.ContestFragment;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.home.obj.PictureTagObject;
import com.zalneTia.ZalneTia.home.obj.TabTitle;
import com.zalneTia.ZalneTia.utils.Config;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompetitivePariseJson {
    /**
     * Passed to getImage as its tag-list argument, but getImage reassigns that parameter to a new
     * list on entry, so the shown calls never add anything to these two lists.
     */
    private ArrayList<PictureTagObject> Taglist = new ArrayList<>();
    private ArrayList<PictureTagObject> TagPulllist = new ArrayList<>();

    /**
     * Created on the first getInstance call and then returned to every caller, so all parse calls
     * go through this one object.
     */
    private static CompetitivePariseJson pariseJson;

    private CompetitivePariseJson() {
    }

    public static CompetitivePariseJson getInstance() {
        if (pariseJson == null) {
            pariseJson = new CompetitivePariseJson();
        }
        return pariseJson;
    }

    /**
     * 解析竞赛活动标签列表
     */
    public String PariseCompetitiveActivityTitleData(String JsonData) {
        Log.d("121513213", "PariseCompetitiveActivityTitleData: ----------------"+JsonData);
        // Result contract: "200" after the tabs are stored, the server's message when code is not
        // "200", and null when the JSON cannot be read or a key is missing.
        String resultCode = "";
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            if (jsonObject.getString("code").equals("200")) {
                JSONArray jsonArray = jsonObject.getJSONObject("result").getJSONArray("resultList");
                // A non-empty list is replaced by a new ArrayList rather than cleared, so any
                // reference taken from the old list keeps the old tabs; an empty list is reused as
                // it is.
                if (CompetitiveActivity.TitleTabList.size() != 0)
                    CompetitiveActivity.TitleTabList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    // Entries whose typeName equals the literal "玩视频" are left out; each other
                    // entry becomes a TabTitle of its typeName and id, in array order.
                    if(!object.getString("typeName").equals("玩视频"))
                    CompetitiveActivity.TitleTabList.add(new TabTitle(object.getString("typeName"), object.getString("id")));
                }
                resultCode = "200";
            } else {
                resultCode = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            resultCode = null;
        }
        return resultCode;
    }

    /**
     * 解析竞赛Tab内部图片列表
     */
    public String PariseCompetitiveTabPictureList(String JsonData) {
        // Unlike the title parser, a JSONException here leaves the initial "", so callers get ""
        // rather than null on unreadable input.
        String resultCode = "";
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            if (jsonObject.getString("code").equals("200")) {
                // Same replace-when-non-empty rule as the tab list: a non-empty list is swapped
                // for a new one rather than cleared.
                if (ContestFragment.PictureList.size() != 0)
                    ContestFragment.PictureList = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                // The loop starts at index 1, so element 0 of "result" never becomes an image; for
                // an array of 4 elements, only elements 1 to 3 are added, giving 3 pictures.
                for (int i =  1; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    ImageFile imageFile = new ImageFile();
                    getImage(imageFile, object, Taglist);
                    ContestFragment.PictureList.add(imageFile);
                }
                resultCode = "200";
            } else {
                resultCode = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            Log.d("123456", "ParisePictureList: ---------" + e);
            e.printStackTrace();
        }
        return resultCode;
    }

    /**
     * 解析竞赛Tab界面上来的图片列表
     */

    public String PariseCompetitivePullPictureList(String JsonData) {
        String resultCode = "";
        try {

            JSONObject jsonObject = new JSONObject(JsonData);
            if (jsonObject.getString("code").equals("200")) {
                // When Config.IsRefresh is false, the existing list is cleared in place before
                // filling; when it is true, the new page is appended after the pictures already
                // held.
                if (!Config.IsRefresh)
                    if (CompetitiveActivity.PictureList.size() != 0) {
                        CompetitiveActivity.PictureList.clear();
                    }
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                // Element 0 holds the paging totals as strings, not a picture; Integer.parseInt
                // throws NumberFormatException on a non-numeric value, and that exception is not a
                // JSONException, so it leaves this method.
                JSONObject ob = jsonArray.getJSONObject(0);
                CompetitiveActivity.totalPage = Integer.parseInt(ob.getString("totalPage"));
                CompetitiveActivity.totalRecord = Integer.parseInt(ob.getString("totalRecord"));
                // Pictures start at index 1 because element 0 carries the totals; a result array
                // of 11 elements yields 10 images.
                for (int i = 1; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    ImageFile imageFile = new ImageFile();
                    getImage(imageFile, object, TagPulllist);
                    CompetitiveActivity.PictureList.add(imageFile);
                }
                resultCode = "200";
            } else {
                resultCode = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultCode;
    }

    /**
     * Every field of imageFile gets a value. An absent key gives "" for text fields, "0" for
     * counts and sizes, "-1" for the praise and collection flags, and "1" for the level. A
     * JSONException stops the filling partway, leaving the later fields as they were, and is only
     * printed.
     */
    public void getImage(ImageFile imageFile, JSONObject object, ArrayList<PictureTagObject> Taglist) {
        // The reassignment means the caller's list is never modified: each image gets its own
        // fresh tag list, even when the same field is passed for every row.
        Taglist = new ArrayList<>();
        imageFile.setPriseLocal(false);
        try {
            if (object.has("id")) {
                imageFile.setId(object.getString("id"));
            } else {
                imageFile.setId("");
            }
            if (object.has("fid")) {
                imageFile.setFatherViewID(object.getString("fid"));
            } else {
                imageFile.setFatherViewID("");
            }
            if (object.has("filetype")) {
                imageFile.setFileType(object.getString("filetype"));
            } else {
                imageFile.setFileType("");
            }
            if (object.has("filetypeid")) {
                imageFile.setFileTypeId(object.getString("filetypeid"));
            } else {
                imageFile.setFileTypeId("");
            }
            if (object.has("headimg")) {
                imageFile.setHeadimg(object.getString("headimg"));
            } else {
                imageFile.setHeadimg("");
            }
            if (object.has("photoalbumname")) {
                imageFile.setPhotoalbumname(object.getString("photoalbumname"));
            } else {
                imageFile.setPhotoalbumname("");
            }
            // "-1" marks a missing memberiddz, which is kept apart from whatever value the server
            // sends when the key is present.
            if (object.has("memberiddz")) {
                imageFile.setIsPrise(object.getString("memberiddz"));
                Log.d("night_2017", "getImage: -------------------------++++" + object.getString("memberiddz"));
            } else {
                imageFile.setIsPrise("-1");
            }
            if (object.has("memberidsc")) {
                imageFile.setIsCollection(object.getString("memberidsc"));
                Log.d("night_2017", "getImage: -------------------------+++" + object.getString("memberidsc"));

            } else {
                imageFile.setIsCollection("-1");
            }
            if (object.has("usersname")) {
                imageFile.setAutherName(object.getString("usersname"));
            } else {
                imageFile.setAutherName("");
            }
            {if (object.has("levelid")) {
                imageFile.setLevelName(object.getString("levelid"));
                if (object.getString("levelid").equals(""))
                    imageFile.setLevelName("1");
            } else {
                imageFile.setLevelName("1");
            }}
            if (object.has("memberid")) {
                imageFile.setMemberID(object.getString("memberid"));
            } else {
                imageFile.setMemberID("");
            }
            if (object.has("isdouble")) {
                imageFile.setIsDouble(object.getString("isdouble"));
            } else {
                imageFile.setIsDouble("");
            }
            if (object.has("filedescribe")) {
                imageFile.setFileDescribe(object.getString("filedescribe"));
            } else {
                imageFile.setFileDescribe("");
            }
            if (object.has("storageformat")) {
                imageFile.setStorageformat(object.getString("storageformat"));
            } else {
                imageFile.setStorageformat("");
            }
            if (object.has("filescore")) {
                imageFile.setFileScore(object.getString("filescore"));
            } else {
                imageFile.setFileScore("");
            }
            // The same present-but-empty check is used here and for filepaycount and
            // filegoodcount: an empty string becomes "0" and so matches the missing-key default.
            if (object.has("isparticipating")) {
                imageFile.setIsParticiPating(object.getString("isparticipating"));
                if (object.getString("isparticipating").equals(""))
                    imageFile.setIsParticiPating("0");
            } else {
                imageFile.setIsParticiPating("0");
            }
            if (object.has("filepaycount")) {
                imageFile.setFileRewardCount(object.getString("filepaycount"));
                if (object.getString("filepaycount").equals(""))
                    imageFile.setFileRewardCount("0");
            } else {
                imageFile.setFileRewardCount("0");
            }
            if (object.has("devicenumber")) {
                imageFile.setDeviceNumber(object.getString("devicenumber"));
            } else {
                imageFile.setDeviceNumber("");
            }
            if (object.has("filepath")) {
                imageFile.setFilePath(object.getString("filepath"));
            } else {
                imageFile.setFilePath("");
            }
            if (object.has("ispublic")) {
                imageFile.setIsPublic(object.getString("ispublic"));
            } else {
                imageFile.setIsPublic("");
            }
            if (object.has("photoalbumid")) {
                imageFile.setPhotoAlbumId(object.getString("photoalbumid"));
            } else {
                imageFile.setPhotoAlbumId("");
            }
            // Only a missing key falls back to "0" here; a present but empty value is stored as
            // "", and the same holds for fileviewcount, filekeepcount and filecommentscount.
            if (object.has("actityforwarcount")) {
                imageFile.setFileReprintCount(object.getString("actityforwarcount"));
            } else {
                imageFile.setFileReprintCount("0");
            }
            if (object.has("docstatus")) {
                imageFile.setDocStatus(object.getString("docstatus"));
            } else {
                imageFile.setDocStatus("0");
            }
            if (object.has("uploadtime")) {
                imageFile.setUploadtime(object.getString("uploadtime"));
            } else {
                imageFile.setUploadtime("");
            }
            if (object.has("filegoodcount")) {
                imageFile.setFilePraiseCount(object.getString("filegoodcount"));
                if (object.getString("filegoodcount").equals(""))
                    imageFile.setFilePraiseCount("0");
            } else {
                imageFile.setFilePraiseCount("0");
            }
            if (object.has("typeName")) {
                imageFile.setFileTypeName(object.getString("typeName"));
            } else {
                imageFile.setFileTypeName("");
            }
            if (object.has("doctitle")) {
                imageFile.setFileTitle(object.getString("doctitle"));
            } else {
                imageFile.setFileTitle("");
            }
            if (object.has("fileviewcount")) {
                imageFile.setFileBrowseCount(object.getString("fileviewcount"));
            } else {
                imageFile.setFileBrowseCount("0");
            }
            if (object.has("shootingtime")) {
                imageFile.setFileShootingTime(object.getString("shootingtime"));
            } else {
                imageFile.setFileShootingTime("");
            }
            if (object.has("isdelete")) {
                imageFile.setIsDelete(object.getString("isdelete"));
            } else {
                imageFile.setIsDelete("");
            }
            if (object.has("filekeepcount")) {
                imageFile.setFileCollectionCount(object.getString("filekeepcount"));
            } else {
                imageFile.setFileCollectionCount("0");
            }
            if (object.has("isboutique")) {
                imageFile.setIsCompetitivePicture(object.getString("isboutique"));
            } else {
                imageFile.setIsCompetitivePicture("0");
            }
            if (object.has("iheight")) {
                imageFile.setFileHeight(object.getString("iheight"));
            } else {
                imageFile.setFileHeight("0");
            }
            if (object.has("iwidht")) {
                imageFile.setFileWidht(object.getString("iwidht"));
            } else {
                imageFile.setFileWidht("0");
            }
            if (object.has("filecommentscount")) {
                imageFile.setFileCommentsCount(object.getString("filecommentscount"));
            } else {
                imageFile.setFileCommentsCount("0");
            }
            // Width and height were already set above without an empty check; these later blocks
            // set them again and turn "" into "0", so the final values come from here. For
            // example, an iwidht of "" ends as "0".
            if (object.has("iwidht")) {
                imageFile.setFileWidht(object.getString("iwidht"));
                if (object.getString("iwidht").equals("")) {
                    imageFile.setFileWidht("0");
                }
            } else {
                imageFile.setFileWidht("0");
            }
            if (object.has("iheight")) {
                imageFile.setFileHeight(object.getString("iheight"));
                if (object.getString("iheight").equals("")) {
                    imageFile.setFileHeight("0");
                }
            } else {
                imageFile.setFileHeight("0");
            }
            if(object.has("filelength")){
                imageFile.setFileLenth(object.getString("filelength"));
                if (object.getString("filelength").equals("")) {
                    imageFile.setFileLenth("0");
                }
            }else {
                imageFile.setFileLenth("0");
            }
            // The inner check writes "" over an empty value, so the stored thumbnail path is
            // always exactly what was read, or "" when the key is absent.
            if (object.has("phonethumbnailpathimg")) {
                imageFile.setPhonethumbnailpathimg(object.getString("phonethumbnailpathimg"));
                if (object.getString("phonethumbnailpathimg").equals("")) {
                    imageFile.setPhonethumbnailpathimg("");
                }
            } else {
                imageFile.setPhonethumbnailpathimg("");
            }
            // Every parsed image starts with both selection flags off, whatever state the list
            // held before.
            imageFile.setSelect(false);
            imageFile.setShowSelect(false);
            // Each listdoc element must carry name, labelid, docid and id. A missing one throws
            // before setList runs, so that image keeps whatever list it had. An empty or absent
            // listdoc gives an empty tag list.
            if (object.has("listdoc")) {
                JSONArray jsonArray = object.getJSONArray("listdoc");
                if (jsonArray.length() == 0) {
                    imageFile.setList(Taglist);
                } else {
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject obj = jsonArray.getJSONObject(j);
                        Taglist.add(new PictureTagObject(obj.getString("name"), obj.getString("labelid"), obj.getString("docid"), obj.getString("id")));
                        Log.d("singletag", "getImage: ------------------------" + obj.getString("name") +
                                "--------------------------------" + object.getString("id"));
                    }
                    imageFile.setList(Taglist);
                }
            } else {
                imageFile.setList(Taglist);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
