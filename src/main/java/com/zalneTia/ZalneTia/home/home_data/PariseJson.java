/*
 * Turns server JSON responses into model objects for the home screen and the video list, and
 * writes the results into static lists held by FragmentHomePage and VideoListActivity instead of
 * returning them. Each public Parise method reads the envelope's code. On "200" it fills its
 * target list and returns "200"; on any other code it returns the envelope's message. A JSON error
 * is printed and becomes null or "", depending on the method. The per-item helpers getImage,
 * getEventObj, getVideo and getFestivalList copy one JSON object key by key into a bean, storing a
 * fixed default for each missing key. For the picture, video and festival lists, element 0 of the
 * result array is a paging header and items start at index 1, so a "200" return signals that the
 * target list is updated (for the picture grid, once the posted task has run).
 */
package com.zalneTia.ZalneTia.home.home_data;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zalneTia.ZalneTia.home.FragmentHomePage;
import com.zalneTia.ZalneTia.home.child.VideoListActivity;
import com.zalneTia.ZalneTia.home.obj.CarousePicture;
import com.zalneTia.ZalneTia.home.obj.EventsObject;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.home.obj.PersonFestivalObj;
import com.zalneTia.ZalneTia.home.obj.PictureTagObject;
import com.zalneTia.ZalneTia.home.obj.TabTitle;
import com.zalneTia.ZalneTia.home.obj.VideoBean;
import com.zalneTia.ZalneTia.utils.Config;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no parsed results itself: every parse writes into another class's static list, and the
 * String return value only reports whether that write happened.
 */
public class PariseJson {

    /**
     * Created lazily by getInstance on the first call and kept in this static field afterwards.
     */
    private static PariseJson pariseJson;
    /**
     * Passed to getVideo only by PariseHomePageVideoPictureList; getVideo gives each video a
     * fresh list of its own.
     */
    private ArrayList<PictureTagObject> VideoTaglist = new ArrayList<>();
    /**
     * Passed to getVideo only by PariseVideoListPictureList, which then builds each bean's tags in
     * a new list of its own.
     */
    private ArrayList<PictureTagObject> VideoTaglist1 = new ArrayList<>();

    /**
     * Private, so instances come only from getInstance.
     */
    private PariseJson() {
    }

    /**
     * Returns the single shared instance, building it on the first call; later calls get the same
     * object back.
     */
    public static PariseJson getInstance() {
        if (pariseJson == null) {
            pariseJson = new PariseJson();
        }
        return pariseJson;
    }

    /**
     * Rebuilds FragmentHomePage.CarouseList from result.resultList. Returns "200" on success, the
     * server message for any other code, and null when the text is not valid JSON or a required
     * key (code, result, resultList, isshow, or message on the error path) is missing.
     */
    public String PariseCarousePictureData(String JsonData) {
        Log.d("1231321", "PariseCarousePictureData: ---------------" + JsonData);

        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            String code = jsonObject.getString("code");
            if (code.equals("200")) {
                JSONObject jsonResult = jsonObject.getJSONObject("result");
                JSONArray jsonArray = jsonResult.getJSONArray("resultList");
                // Cleared only after code 200 is confirmed and before the loop, so an error
                // response keeps the previous slides and a repeated success does not duplicate
                // them.
                if (FragmentHomePage.CarouseList.size() > 0) {
                    FragmentHomePage.CarouseList.clear();
                }

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);

                    // isshow is required: an entry without it throws, which ends the loop and
                    // returns null with only the earlier entries added. For three entries where
                    // the second lacks isshow, the list ends up holding only the first entry, and
                    // only if that one had isshow "1".
                    if (object.getString("isshow").equals("1")) {
                        // imgurl, link and title are optional and default to "", so a shown entry
                        // is never dropped for lacking them.
                        String imgurl = "";
                        if (object.has("imgurl")) {
                            imgurl = object.getString("imgurl");
                        }
                        String link = "";
                        if (object.has("link")) {
                            link = object.getString("link");
                        }
                        String title = "";
                        if (object.has("title")) {
                            title = object.getString("title");
                        }
                        // Entries whose isshow is anything other than "1" are skipped, so the list
                        // can be shorter than resultList.
                        FragmentHomePage.CarouseList.add(new CarousePicture(imgurl, link, title));
                    }
                }
                return "200";
            } else {
                return jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException; callers see null here, which is distinct from both
        // "200" and a server message.
        return null;
    }

    /**
     * Rebuilds FragmentHomePage.TableCompetitiveTile as TabTitle(typeName, id) pairs from
     * result.resultList. Returns follow the same "200" / message / null pattern as
     * PariseCarousePictureData.
     */
    public String PariseHomePageCompetitiveTitleData(String JsonData) {
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            String code = jsonObject.getString("code");
            if (code.equals("200")) {
                JSONObject jsonResult = jsonObject.getJSONObject("result");
                JSONArray jsonArray = jsonResult.getJSONArray("resultList");

                // Cleared only on code 200 and before the loop, so an error response keeps the
                // previous tabs.
                if (FragmentHomePage.TableCompetitiveTile.size() > 0) {
                    Log.d("822036952", "PariseHomePageCompetitiveTitleData: -------TableCompetitiveTile-----------清0");
                    FragmentHomePage.TableCompetitiveTile.clear();
                }

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    // Entries whose typeName equals this literal get no tab. typeName and id are
                    // both required; a missing one throws after the list was cleared, so only the
                    // titles parsed before that entry remain and the method returns null.
                    if (!object.getString("typeName").equals("玩视频")) {
                        FragmentHomePage.TableCompetitiveTile.add(new TabTitle(object.getString("typeName"), object.getString("id")));
                    }
                }
                Log.d("822036952", "PariseHomePageCompetitiveTitleData: -------TableCompetitiveTile.size()-----------" + FragmentHomePage.TableCompetitiveTile.size());

                return "200";
            } else {
                return jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Parses the home grid's picture page. Entries from index 1 of result go through getImage and
     * then replace FragmentHomePage.listPic. Returns "200" on success, the server message
     * otherwise, and "" (not null) when the JSON fails.
     */
    public String PariseHomePageCompetitivePictureList(String JsonData) {
        try {
            Log.d("1236549444", "PariseHomePageCompetitivePictureList: ------------------" + JsonData);
            JSONObject jsonObject = new JSONObject(JsonData);
            String code = jsonObject.getString("code");
            if (code.equals("200")) {
                // Replaced only after code "200" is confirmed, so an error response keeps the old
                // pictures. The list is the home grid's own, so it changes on the main thread,
                // ahead of the refresh message the caller sends next.
                final ArrayList<ImageFile> pictures = new ArrayList<>();
                // Here result is an array, not the object with a resultList that the carousel,
                // title and event responses use.
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                // Entry 0 holds paging info; items start at index 1
                if (jsonArray.length() > 1) {
                    // With only the paging entry (length 1) or an empty array the loop is skipped,
                    // and the posted task still clears the grid, leaving it empty.
                    for (int i = 1; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        // getImage catches its own JSON errors, so a malformed item still yields
                        // an ImageFile holding the fields read before the failure, and it is added
                        // like any other.
                        ImageFile imageFile = getImage(jsonObject1);
                        pictures.add(imageFile);
                    }
                }
                // The task captures this call's own pictures list, so a later parse builds a
                // separate list and cannot alter a swap that is already queued.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        FragmentHomePage.listPic.clear();
                        FragmentHomePage.listPic.addAll(pictures);
                    }
                });
                return "200";
            } else {
                return jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A parse failure here returns "" rather than the null used by the carousel, title and
        // event parsers.
        return "";
    }


    /**
     * Maps one picture JSON object to a new ImageFile. Each key is read only when present;
     * otherwise a default is stored: "" for text and ids, "0" for counts, sizes and flags such as
     * isparticipating, "-1" for the like and collection markers, and "1" for the level. A
     * JSONException is caught inside, so the object is still returned, possibly only partly
     * filled.
     */
    public ImageFile getImage(JSONObject jsonObject1) {
        ImageFile imageFile = new ImageFile();
        // The local like flag starts false for every parsed item; nothing in the response sets it.
        imageFile.setPriseLocal(false);
        // Filled only from listdoc; when listdoc is absent or empty, this empty list becomes the
        // tag list.
        ArrayList<PictureTagObject> taglist = new ArrayList<PictureTagObject>();
        try {
            if (jsonObject1.has("id")) {
                imageFile.setId(jsonObject1.getString("id"));
            } else {
                imageFile.setId("");
            }
            if (jsonObject1.has("fid")) {
                imageFile.setFatherViewID(jsonObject1.getString("fid"));
            } else {
                imageFile.setFatherViewID("");
            }
            if (jsonObject1.has("filetype")) {
                imageFile.setFileType(jsonObject1.getString("filetype"));
            } else {
                imageFile.setFileType("");
            }
            if (jsonObject1.has("filetypeid")) {
                imageFile.setFileTypeId(jsonObject1.getString("filetypeid"));
            } else {
                imageFile.setFileTypeId("");
            }
            if (jsonObject1.has("headimg")) {
                imageFile.setHeadimg(jsonObject1.getString("headimg"));
            } else {
                imageFile.setHeadimg("");
            }

            if (jsonObject1.has("photoalbumname")) {
                imageFile.setPhotoalbumname(jsonObject1.getString("photoalbumname"));
            } else {
                imageFile.setPhotoalbumname("");
            }

            // When the key is absent, "-1" is stored instead of the "" or "0" defaults used
            // elsewhere; memberidsc below follows the same rule.
            if (jsonObject1.has("memberiddz")) {

                imageFile.setIsPrise(jsonObject1.getString("memberiddz"));
                Log.d("night_2017", "getImage: -------------------------++++" + jsonObject1.getString("memberiddz"));
            } else {
                imageFile.setIsPrise("-1");
            }

            if (jsonObject1.has("memberidsc")) {
                imageFile.setIsCollection(jsonObject1.getString("memberidsc"));
                Log.d("night_2017", "getImage: -------------------------+++" + jsonObject1.getString("memberidsc"));
            } else {
                imageFile.setIsCollection("-1");
            }
            if (jsonObject1.has("usersname")) {
                imageFile.setAutherName(jsonObject1.getString("usersname"));
            } else {
                imageFile.setAutherName("");
            }
            // Missing and empty levelid both end as "1". For example, {"levelid":""} first stores
            // "" and is then overwritten with "1", while {"levelid":"3"} keeps "3".
            if (jsonObject1.has("levelid")) {
                imageFile.setLevelName(jsonObject1.getString("levelid"));
                if (jsonObject1.getString("levelid").equals("")) {
                    imageFile.setLevelName("1");
                }
            } else {
                imageFile.setLevelName("1");
            }
            if (jsonObject1.has("memberid")) {
                imageFile.setMemberID(jsonObject1.getString("memberid"));
            } else {
                imageFile.setMemberID("");
            }
            if (jsonObject1.has("isdouble")) {
                imageFile.setIsDouble(jsonObject1.getString("isdouble"));
            } else {
                imageFile.setIsDouble("");
            }
            if (jsonObject1.has("filedescribe")) {
                imageFile.setFileDescribe(jsonObject1.getString("filedescribe"));
            } else {
                imageFile.setFileDescribe("");
            }
            if (jsonObject1.has("storageformat")) {
                imageFile.setStorageformat(jsonObject1.getString("storageformat"));
            } else {
                imageFile.setStorageformat("");
            }
            if (jsonObject1.has("filescore")) {
                imageFile.setFileScore(jsonObject1.getString("filescore"));
            } else {
                imageFile.setFileScore("");
            }
            // Same present-but-empty rule as levelid, with "0" as the fallback. filepaycount,
            // filegoodcount, iwidht, iheight and filelength work the same way. Other count keys
            // such as fileviewcount fall back to "0" only when missing and keep an empty string as
            // sent.
            if (jsonObject1.has("isparticipating")) {
                imageFile.setIsParticiPating(jsonObject1.getString("isparticipating"));
                if (jsonObject1.getString("isparticipating").equals("")) {
                    imageFile.setIsParticiPating("0");
                }
            } else {
                imageFile.setIsParticiPating("0");
            }
            if (jsonObject1.has("filepaycount")) {
                imageFile.setFileRewardCount(jsonObject1.getString("filepaycount"));
                if (jsonObject1.getString("filepaycount").equals("")) {
                    imageFile.setFileRewardCount("0");
                }
            } else {
                imageFile.setFileRewardCount("0");
            }
            if (jsonObject1.has("devicenumber")) {
                imageFile.setDeviceNumber(jsonObject1.getString("devicenumber"));
            } else {
                imageFile.setDeviceNumber("");
            }
            if (jsonObject1.has("filepath")) {
                imageFile.setFilePath(jsonObject1.getString("filepath"));
            } else {
                imageFile.setFilePath("");
            }
            if (jsonObject1.has("ispublic")) {
                imageFile.setIsPublic(jsonObject1.getString("ispublic"));
            } else {
                imageFile.setIsPublic("");
            }
            if (jsonObject1.has("photoalbumid")) {
                imageFile.setPhotoAlbumId(jsonObject1.getString("photoalbumid"));
            } else {
                imageFile.setPhotoAlbumId("");
            }
            if (jsonObject1.has("actityforwarcount")) {
                imageFile.setFileReprintCount(jsonObject1.getString("actityforwarcount"));
            } else {
                imageFile.setFileReprintCount("0");
            }
            if (jsonObject1.has("docstatus")) {
                imageFile.setDocStatus(jsonObject1.getString("docstatus"));
            } else {
                imageFile.setDocStatus("0");
            }
            if (jsonObject1.has("uploadtime")) {
                imageFile.setUploadtime(jsonObject1.getString("uploadtime"));
            } else {
                imageFile.setUploadtime("");
            }
            // Unlike the numeric fields, an empty thumbnail path stays "", the same value stored
            // when the key is missing.
            if (jsonObject1.has("phonethumbnailpathimg")) {
                imageFile.setPhonethumbnailpathimg(jsonObject1.getString("phonethumbnailpathimg"));
                if (jsonObject1.getString("phonethumbnailpathimg").equals("")) {
                    imageFile.setPhonethumbnailpathimg("");
                }
            } else {
                imageFile.setPhonethumbnailpathimg("");
            }



            if (jsonObject1.has("filegoodcount")) {
                imageFile.setFilePraiseCount(jsonObject1.getString("filegoodcount"));
                if (jsonObject1.getString("filegoodcount").equals("")) {
                    imageFile.setFilePraiseCount("0");
                }
            } else {
                imageFile.setFilePraiseCount("0");
            }
            if (jsonObject1.has("typeName")) {
                imageFile.setFileTypeName(jsonObject1.getString("typeName"));
            } else {
                imageFile.setFileTypeName("");
            }
            if (jsonObject1.has("doctitle")) {
                imageFile.setFileTitle(jsonObject1.getString("doctitle"));
            } else {
                imageFile.setFileTitle("");
            }
            if (jsonObject1.has("fileviewcount")) {
                imageFile.setFileBrowseCount(jsonObject1.getString("fileviewcount"));
            } else {
                imageFile.setFileBrowseCount("0");
            }
            if (jsonObject1.has("shootingtime")) {
                imageFile.setFileShootingTime(jsonObject1.getString("shootingtime"));
            } else {
                imageFile.setFileShootingTime("");
            }
            if (jsonObject1.has("isdelete")) {
                imageFile.setIsDelete(jsonObject1.getString("isdelete"));
            } else {
                imageFile.setIsDelete("");
            }
            if (jsonObject1.has("filekeepcount")) {
                imageFile.setFileCollectionCount(jsonObject1.getString("filekeepcount"));
            } else {
                imageFile.setFileCollectionCount("0");
            }

            if (jsonObject1.has("isboutique")) {
                imageFile.setIsCompetitivePicture(jsonObject1.getString("isboutique"));
            } else {
                imageFile.setIsCompetitivePicture("0");
            }


            if (jsonObject1.has("filecommentscount")) {
                imageFile.setFileCommentsCount(jsonObject1.getString("filecommentscount"));
            } else {
                imageFile.setFileCommentsCount("0");
            }
            // iwidht is the key spelling this response uses. For example,
            // {"iwidht":"","iheight":"480"} gives a width of "0" and a height of "480".
            if (jsonObject1.has("iwidht")) {
                imageFile.setFileWidht(jsonObject1.getString("iwidht"));
                if (jsonObject1.getString("iwidht").equals("")) {
                    imageFile.setFileWidht("0");
                }
            } else {
                imageFile.setFileWidht("0");
            }
            if (jsonObject1.has("iheight")) {
                imageFile.setFileHeight(jsonObject1.getString("iheight"));
                if (jsonObject1.getString("iheight").equals("")) {
                    imageFile.setFileHeight("0");
                }
            } else {
                imageFile.setFileHeight("0");
            }

            if (jsonObject1.has("filelength")) {
                imageFile.setFileLenth(jsonObject1.getString("filelength"));
                if (jsonObject1.getString("filelength").equals("")) {
                    imageFile.setFileLenth("0");
                }
            } else {
                imageFile.setFileLenth("0");
            }
            // Both selection flags start false for every parsed item, whatever the server sends.
            imageFile.setSelect(false);
            imageFile.setShowSelect(false);
            // Each tag needs name, labelid, docid and id, and the log call also reads the
            // picture's own id. A missing key throws, which skips setList, so the ImageFile keeps
            // its default list while the fields set above stay in place.
            if (jsonObject1.has("listdoc")) {
                JSONArray jsonArray1 = jsonObject1.getJSONArray("listdoc");
                if (jsonArray1.length() == 0) {
                    imageFile.setList(taglist);
                } else {
                    for (int j = 0; j < jsonArray1.length(); j++) {

                        JSONObject jsonObject3 = jsonArray1.getJSONObject(j);
                        taglist.add(new PictureTagObject(jsonObject3.getString("name"), jsonObject3.getString("labelid"), jsonObject3.getString("docid"), jsonObject3.getString("id")));
                        Log.d("singletag","getImage: ------------------------" + jsonObject3.getString("name") +"--------------------------------"+jsonObject1.getString("id"));
                    }
                    imageFile.setList(taglist);
                }


            } else {
                imageFile.setList(taglist);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return imageFile;
    }


    /**
     * Appends an EventsObject for each entry of result.resultList to
     * FragmentHomePage.eventsObjectList without clearing it first, so entries from an earlier
     * successful call stay ahead of the new ones. Returns "200", the server message, or null on a
     * JSON error.
     */
    public String PariseEventsList(String JsonData) {
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            String code = jsonObject.getString("code");
            if (code.equals("200")) {
                JSONObject jsonResult = jsonObject.getJSONObject("result");
                JSONArray jsonArray = jsonResult.getJSONArray("resultList");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    EventsObject eventsObject = new EventsObject();
                    // getEventObj fills the fresh object in place and catches its own errors, so
                    // every entry is appended even when some of its fields failed to read.
                    getEventObj(jsonObject1, eventsObject);
                    FragmentHomePage.eventsObjectList.add(eventsObject);
                }
                return "200";
            } else {
                return jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies event keys into the given object. Missing ids, image URLs, flags, scores, name and
     * start time default to "". Missing contestname, contestinfo, contestendtime, contestthemeid,
     * conteststatus and contestawardinfo default to "0".
     */
    private void getEventObj(JSONObject jsonObject1, EventsObject eventsObject) {
        try {
            if (jsonObject1.has("id")) {
                eventsObject.setID(jsonObject1.getString("id"));
            } else {
                eventsObject.setID("");
            }
            if (jsonObject1.has("contesttypeid")) {
                eventsObject.setContestTypeId(jsonObject1.getString("contesttypeid"));
            } else {
                eventsObject.setContestTypeId("");
            }
            if (jsonObject1.has("contestname")) {
                eventsObject.setContestName(jsonObject1.getString("contestname"));
            } else {
                eventsObject.setContestName("0");
            }
            if (jsonObject1.has("contestinfo")) {

                eventsObject.setContestInfo(jsonObject1.getString("contestinfo"));

            } else {
                eventsObject.setContestInfo("0");
            }

            if (jsonObject1.has("conteststarttime")) {

                eventsObject.setContestStartTime(jsonObject1.getString("conteststarttime"));

            } else {
                eventsObject.setContestStartTime("");
            }


            // Start and end times fall back differently: a missing start gives "", while a missing
            // end gives "0".
            if (jsonObject1.has("contestendtime")) {
                eventsObject.setContestEndTime(jsonObject1.getString("contestendtime"));

            } else {
                eventsObject.setContestEndTime("0");
            }
            if (jsonObject1.has("contestthemeid")) {
                eventsObject.setContestThemeId(jsonObject1.getString("contestthemeid"));
            } else {
                eventsObject.setContestThemeId("0");
            }
            if (jsonObject1.has("ispublichome")) {
                eventsObject.setIsPublicHome(jsonObject1.getString("ispublichome"));
            } else {
                eventsObject.setIsPublicHome("");
            }
            if (jsonObject1.has("isrelease")) {
                eventsObject.setIsRelease(jsonObject1.getString("isrelease"));
            } else {
                eventsObject.setIsRelease("");
            }
            if (jsonObject1.has("isaudit")) {
                eventsObject.setIsAudit(jsonObject1.getString("isaudit"));
            } else {
                eventsObject.setIsAudit("");
            }
            if (jsonObject1.has("conteststatus")) {
                eventsObject.setContestStatus(jsonObject1.getString("conteststatus"));
            } else {
                eventsObject.setContestStatus("0");
            }
            if (jsonObject1.has("contestawardinfo")) {
                eventsObject.setContestAwardInfo(jsonObject1.getString("contestawardinfo"));
            } else {
                eventsObject.setContestAwardInfo("0");
            }
            if (jsonObject1.has("contestminimg")) {
                eventsObject.setContestMinImg(jsonObject1.getString("contestminimg"));
            } else {
                eventsObject.setContestMinImg("");
            }
            if (jsonObject1.has("contestmaximg")) {
                eventsObject.setContestMaxImg(jsonObject1.getString("contestmaximg"));
            } else {
                eventsObject.setContestMaxImg("");
            }
            if (jsonObject1.has("isdouble")) {
                eventsObject.setIsDouble(jsonObject1.getString("isdouble"));
            } else {
                eventsObject.setIsDouble("");
            }
            if (jsonObject1.has("goodscore")) {
                eventsObject.setGoodScore(jsonObject1.getString("goodscore"));
            } else {
                eventsObject.setGoodScore("");
            }
            if (jsonObject1.has("expertsgoodscore")) {
                eventsObject.setExpertsGoodScore(jsonObject1.getString("expertsgoodscore"));
            } else {
                eventsObject.setExpertsGoodScore("");
            }
            if (jsonObject1.has("name")) {
                eventsObject.setName(jsonObject1.getString("name"));
            } else {
                eventsObject.setName("");
            }

        } catch (JSONException e) {
            // A failure stops the copy part way, leaving later fields at whatever the new
            // EventsObject held; the caller still appends it.
            e.printStackTrace();
        }
    }


    /**
     * Clears FragmentHomePage.VideoList and refills it from entries 1 onward of result, each
     * parsed by getVideo. Unlike the picture grid, the list is changed directly on the calling
     * thread. Returns "200", the server message, or "" on a JSON error.
     */
    public String PariseHomePageVideoPictureList(String JsonData) {
        Log.d("8415123112", "PariseHomePageVideoPictureList: -----------------------------" + JsonData);
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            String code = jsonObject.getString("code");
            if (code.equals("200")) {
                // Cleared only after code 200 is known, so an error response keeps the previous
                // videos.
                if (FragmentHomePage.VideoList.size() != 0) {
                    FragmentHomePage.VideoList.clear();
                }

                JSONArray jsonArray = jsonObject.getJSONArray("result");
                if (jsonArray.length() > 1) {
                    for (int i = 1; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        VideoBean videoBean = new VideoBean();
                        getVideo(videoBean, jsonObject1, VideoTaglist);
                        FragmentHomePage.VideoList.add(videoBean);
                    }
                }
                return "200";
            } else {
                return jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Parses one page for the video list screen into VideoListActivity.VideoList and stores its
     * paging totals. When Config.IsRefresh is false the list is emptied first; when it is true the
     * new page is appended after the items already there. Returns "200", the server message, or ""
     * on a JSON error.
     */
    public String PariseVideoListPictureList(String JsonData) {

        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            String code = jsonObject.getString("code");
            if (code.equals("200")) {
                if (!Config.IsRefresh) {
                    if (VideoListActivity.VideoList.size() != 0) {
                        VideoListActivity.VideoList.clear();
                    }
                }
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                // Entry 0 must exist and carry totalPage and totalRecord as numeric text. An empty
                // result array throws JSONException and returns "", while non-numeric text throws
                // NumberFormatException, which the catch below does not cover and so reaches the
                // caller. In both cases the list may already have been cleared.
                JSONObject object = jsonArray.getJSONObject(0);
                VideoListActivity.totalPage = Integer.parseInt(object.getString("totalPage"));
                VideoListActivity.totalRecord = Integer.parseInt(object.getString("totalRecord"));
                // For example, a result of three entries is one header plus two items, so two
                // VideoBeans are added and the totals come from the header.
                if (jsonArray.length() > 1) {
                    for (int i = 1; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        VideoBean videoBean = new VideoBean();
                        getVideo(videoBean, jsonObject1, VideoTaglist1);
                        VideoListActivity.VideoList.add(videoBean);
                    }
                }
                return "200";
            } else {
                return jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * This method gives the bean a fresh tag list of its own; the list passed in is left as it is.
     */
    public void getVideo(VideoBean videoBean, JSONObject jsonObject1, ArrayList<PictureTagObject> taglist) {
        taglist = new ArrayList<>();
        try {
            // Unlike getImage, missing keys here default to "" almost everywhere, including counts
            // and sizes; filescore is the only key with a "0" fallback. Values that are present
            // but empty are stored as sent.
            if (jsonObject1.has("fid")) {
                videoBean.setFid(jsonObject1.getString("fid"));
            } else {
                videoBean.setFid("");
            }
            if (jsonObject1.has("filetype")) {
                videoBean.setFileType(jsonObject1.getString("filetype"));
            } else {
                videoBean.setFileType("");
            }
            if (jsonObject1.has("listdoc")) {
                // Each tag key is optional here and defaults to "", so one incomplete tag does not
                // stop the rest from parsing. For example, {"name":"a"} yields a tag named "a"
                // with empty label, doc and id. An empty listdoc stores the new empty list, the
                // same as a missing one.
                JSONArray jsonArray = jsonObject1.getJSONArray("listdoc");
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jb = jsonArray.getJSONObject(j);
                    String LabelId = "";
                    if (jb.has("labelid")) {
                        LabelId = jb.getString("labelid");
                    }
                    String DocID = "";
                    if (jb.has("docid")) {
                        DocID = jb.getString("docid");
                    }
                    String Name = "";
                    if (jb.has("name")) {
                        Name = jb.getString("name");
                    }
                    String ID = "";
                    if (jb.has("id")) {
                        ID = jb.getString("id");
                    }
                    taglist.add(new PictureTagObject(Name, LabelId, DocID, ID));
                }
                videoBean.setTags(taglist);
            } else {
                videoBean.setTags(taglist);
            }


            if (jsonObject1.has("headimg")) {
                videoBean.setAvatarUrl(jsonObject1.getString("headimg"));
            } else {
                videoBean.setAvatarUrl("");
            }

            if (jsonObject1.has("filedescribe")) {
                videoBean.setFileDescribe(jsonObject1.getString("filedescribe"));
            } else {
                videoBean.setFileDescribe("");
            }
            if (jsonObject1.has("filescore")) {
                videoBean.setFileScore(jsonObject1.getString("filescore"));
            } else {
                videoBean.setFileScore("0");
            }
            if (jsonObject1.has("isparticipating")) {
                videoBean.setIsParticipating(jsonObject1.getString("isparticipating"));
            } else {
                videoBean.setIsParticipating("");
            }
            if (jsonObject1.has("isboutique")) {
                videoBean.setIsboutique(jsonObject1.getString("isboutique"));
            } else {
                videoBean.setIsboutique("");
            }
            if (jsonObject1.has("isportrait")) {
                videoBean.setIsPortrait(jsonObject1.getString("isportrait"));
            } else {
                videoBean.setIsPortrait("");
            }
            if (jsonObject1.has("filepaycount")) {
                videoBean.setFilePayCount(jsonObject1.getString("filepaycount"));
            } else {
                videoBean.setFilePayCount("");
            }
            if (jsonObject1.has("filepath")) {
                videoBean.setFilePath(jsonObject1.getString("filepath"));
            } else {
                videoBean.setFilePath("");
            }
            if (jsonObject1.has("ispublic")) {
                videoBean.setIsPublic(jsonObject1.getString("ispublic"));
            } else {
                videoBean.setIsPublic("");
            }
            if (jsonObject1.has("photoalbumid")) {
                videoBean.setPhotoAlbum(jsonObject1.getString("photoalbumid"));
            } else {
                videoBean.setPhotoAlbum("");
            }
            if (jsonObject1.has("id")) {
                videoBean.setID(jsonObject1.getString("id"));
            } else {
                videoBean.setID("");
            }
            if (jsonObject1.has("actityforwarcount")) {
                videoBean.setForWarCount(jsonObject1.getString("actityforwarcount"));
            } else {
                videoBean.setForWarCount("");
            }
            if (jsonObject1.has("docstatus")) {
                videoBean.setDocStatus(jsonObject1.getString("docstatus"));
            } else {
                videoBean.setDocStatus("");
            }
            if (jsonObject1.has("phonethumbnailpathimg")) {
                videoBean.setPhoneThumbnailPathUrl(jsonObject1.getString("phonethumbnailpathimg"));
            } else {
                videoBean.setPhoneThumbnailPathUrl("");
            }
            if (jsonObject1.has("photoalbumname")) {
                videoBean.setPhotoAlbumName(jsonObject1.getString("photoalbumname"));
            } else {
                videoBean.setPhotoAlbumName("");
            }
            if (jsonObject1.has("filegoodcount")) {
                videoBean.setFilePariseCount(jsonObject1.getString("filegoodcount"));
            } else {
                videoBean.setFilePariseCount("");
            }
            if (jsonObject1.has("filetypeid")) {
                videoBean.setFileTypeId(jsonObject1.getString("filetypeid"));
            } else {
                videoBean.setFileTypeId("");
            }
            if (jsonObject1.has("levelid")) {
                videoBean.setLevelId(jsonObject1.getString("levelid"));
            } else {
                videoBean.setLevelId("");
            }
            if (jsonObject1.has("filekeepcount")) {
                videoBean.setFileConnectionCount(jsonObject1.getString("filekeepcount"));
            } else {
                videoBean.setFileConnectionCount("");
            }
            if (jsonObject1.has("usersname")) {
                videoBean.setUserName(jsonObject1.getString("usersname"));
            } else {
                videoBean.setUserName("");
            }

            if (jsonObject1.has("isdouble")) {
                videoBean.setIsDouble(jsonObject1.getString("isdouble"));
            } else {
                videoBean.setIsDouble("");
            }

            if (jsonObject1.has("typeName")) {
                videoBean.setTypeName(jsonObject1.getString("typeName"));
            } else {
                videoBean.setTypeName("");
            }
            if (jsonObject1.has("filelength")) {
                videoBean.setFileLenth(jsonObject1.getString("filelength"));
            } else {
                videoBean.setFileLenth("");
            }
            // levelname and levelid are separate keys stored in separate fields, and both default
            // to "" when missing.
            if (jsonObject1.has("levelname")) {
                videoBean.setLevelName(jsonObject1.getString("levelname"));
            } else {
                videoBean.setLevelName("");
            }
            if (jsonObject1.has("doctitle")) {
                videoBean.setDocTitle(jsonObject1.getString("doctitle"));
            } else {
                videoBean.setDocTitle("");
            }
            if (jsonObject1.has("fileviewcount")) {
                videoBean.setFileViewCount(jsonObject1.getString("fileviewcount"));
            } else {
                videoBean.setFileViewCount("");
            }
            if (jsonObject1.has("iheight")) {
                videoBean.setFileHeight(jsonObject1.getString("iheight"));
            } else {
                videoBean.setFileHeight("");
            }
            if (jsonObject1.has("isdelete")) {
                videoBean.setIsDelete(jsonObject1.getString("isdelete"));
            } else {
                videoBean.setIsDelete("");
            }
            if (jsonObject1.has("filecommentscount")) {
                videoBean.setFileCommentsCount(jsonObject1.getString("filecommentscount"));
            } else {
                videoBean.setFileCommentsCount("");
            }
            if (jsonObject1.has("iwidht")) {
                videoBean.setFileWidht(jsonObject1.getString("iwidht"));
            } else {
                videoBean.setFileWidht("");
            }
            if (jsonObject1.has("memberid")) {
                videoBean.setMemberId(jsonObject1.getString("memberid"));
            } else {
                videoBean.setMemberId("");
            }

        } catch (JSONException e) {
            // A failure, such as listdoc not being an array, stops reading and leaves the
            // remaining fields unset; the caller still adds the bean to its list.
            Log.d("123456", "getImage: -----------------" + e);
            e.printStackTrace();
        }
    }

    /**
     * Replaces FragmentHomePage.PersonFestivalList with the entries from index 1 of result, each
     * filled by getFestivalList. Returns "200", the server message, or "" on a JSON error.
     */
    public String ParisePersonFestivalList(String JsonData) {
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            String code = jsonObject.getString("code");
            if (code.equals("200")) {
                // Cleared only on code 200, so an error response keeps the previous entries.
                if (FragmentHomePage.PersonFestivalList.size() != 0) {
                    FragmentHomePage.PersonFestivalList.clear();
                }
                JSONArray jsonArray = jsonObject.getJSONArray("result");

                // A result holding only the paging entry leaves the list cleared and empty.
                if (jsonArray.length() > 1) {
                    for (int i = 1; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        PersonFestivalObj personFestivalObj = new PersonFestivalObj();
                        getFestivalList(personFestivalObj, jsonObject1);
                        FragmentHomePage.PersonFestivalList.add(personFestivalObj);
                    }
                }
                return "200";
            } else {
                return jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads keys that the picture and video objects do not use (member_id, doc_fdId, titel,
     * titelnote, vip_id). Missing keys give "", except levelname, which gives "1".
     */
    private void getFestivalList(PersonFestivalObj personFestivalObj, JSONObject jsonObject1) {
        try {
            if (jsonObject1.has("usersname")) {
                personFestivalObj.setUserName(jsonObject1.getString("usersname"));
            } else {
                personFestivalObj.setUserName("");
            }
            if (jsonObject1.has("member_id")) {
                personFestivalObj.setMemberID(jsonObject1.getString("member_id"));
            } else {
                personFestivalObj.setMemberID("");
            }
            if (jsonObject1.has("doc_fdId")) {
                personFestivalObj.setDocId(jsonObject1.getString("doc_fdId"));
            } else {
                personFestivalObj.setDocId("");
            }
            if (jsonObject1.has("titelnote")) {
                personFestivalObj.setTitelnote(jsonObject1.getString("titelnote"));
            } else {
                personFestivalObj.setTitelnote("");
            }
            if (jsonObject1.has("filepath")) {
                personFestivalObj.setFilePath(jsonObject1.getString("filepath"));
            } else {
                personFestivalObj.setFilePath("");
            }
            if (jsonObject1.has("headimg")) {
                personFestivalObj.setHeadImage(jsonObject1.getString("headimg"));
            } else {
                personFestivalObj.setHeadImage("");
            }
            if (jsonObject1.has("vip_id")) {
                personFestivalObj.setVip_Id(jsonObject1.getString("vip_id"));
            } else {
                personFestivalObj.setVip_Id("");
            }
            if (jsonObject1.has("levelname")) {
                personFestivalObj.setLevelName(jsonObject1.getString("levelname"));
            } else {
                personFestivalObj.setLevelName("1");
            }
            if (jsonObject1.has("titel")) {
                personFestivalObj.setDocTiTle(jsonObject1.getString("titel"));
            } else {
                personFestivalObj.setDocTiTle("");
            }

        } catch (JSONException e) {
            // A failure stops the copy part way; the caller still adds the partly filled object to
            // the list.
            Log.d("123456", "getImage: -----------------" + e);
            e.printStackTrace();
        }
    }
}
