/*
 * Parses server JSON replies for the competition screens and writes the results into static lists
 * that belong to other classes. A single lazily created instance does the parsing. Each Parise
 * method reads the top-level "code". On "200" it fills its target list and returns "200"; on any
 * other code it returns the reply's "message". Tab titles go to CompetitiveActivity.TitleTabList.
 * Tab pictures go to ContestFragment.PictureList. Pull pictures go to
 * CompetitiveActivity.PictureList together with page totals. getImage turns one JSON object into
 * an ImageFile, field by field, using a default for each missing key.
 */
package com.zalneTia.ZalneTia.home.getcompetitivedata;

import android.util.Log;

import com.zalneTia.ZalneTia.home.child.CompetitiveActivity;
import com.zalneTia.ZalneTia.home.competitive.ContestFragment;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.home.obj.PictureTagObject;
import com.zalneTia.ZalneTia.home.obj.TabTitle;
import com.zalneTia.ZalneTia.utils.Config;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 竞赛Tab数据解析类
 */

public class CompetitivePariseJson {
    /**
     * Tag lists handed to getImage: Taglist for tab pictures, TagPulllist for pull pictures.
     * getImage gives each image a fresh list of its own.
     */
    private ArrayList<PictureTagObject> Taglist = new ArrayList<>();
    private ArrayList<PictureTagObject> TagPulllist = new ArrayList<>();
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static CompetitivePariseJson  cpj;
    private CompetitivePariseJson(){
    }
    public static CompetitivePariseJson getInstance(){
        if (cpj == null){
            cpj = new CompetitivePariseJson();
        }
        return cpj;
    }

    /**
     * Reads result.resultList into TabTitle objects holding typeName and id. An entry whose
     * typeName equals the fixed string is skipped, so three entries with one match add two titles.
     * On a JSONException, result is never set and the method returns null.
     */
    public String PariseCompetitiveActivityTitleData(String JsonData){
        String result = null;

        Log.d("121513213", "PariseCompetitiveActivityTitleData: ----------------"+JsonData);
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            if ((jsonObject.getString("code")).equals("200")){
                //解析Data部分到列表
                JSONArray jsonArray = jsonObject.getJSONObject("result").getJSONArray("resultList");
                // A non-empty list is replaced with a new one rather than cleared, so code holding
                // the old reference keeps the old titles.
                if ( CompetitiveActivity.TitleTabList.size()!=0) CompetitiveActivity.TitleTabList =new ArrayList<>();
                for (int i = 0;i<jsonArray.length();i++){
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    if ( jsonObject1.getString("typeName").equals("玩视频")  )  continue;
                    CompetitiveActivity.TitleTabList.add(new TabTitle(jsonObject1.getString("typeName"),jsonObject1.getString("id")));
                }
                result = "200";
            }else {
                // On a non-200 code the title list is left untouched.
                result = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Starts at index 1, so a result array of 11 objects yields 10 images, and an array of 0 or 1
     * objects yields none. A JSONException partway through leaves the images parsed so far in the
     * list and returns "". The Taglist argument is not filled, because getImage swaps in its own
     * list.
     */
    public String PariseCompetitiveTabPictureList(String JsonData){
        String result = null;
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            if ((jsonObject.getString("code")).equals("200")){
                // A new list is assigned instead of calling clear(), so a reference taken earlier,
                // such as the one passed to the fragment's adapter constructor, is not emptied.
                if (ContestFragment.PictureList.size()!=0) ContestFragment.PictureList = new ArrayList<>();
                //解析Data部分到列表
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                //第一个Json子对象单独处理（页码相关数据）
                for (int i = 1; i<jsonArray.length(); i++){
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    ImageFile image = new ImageFile();
                    getImage(image, jsonObject1,Taglist);
                    ContestFragment.PictureList.add(image);
                }
                result = "200";
            }else {
                result = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            Log.d("123456", "ParisePictureList: ---------"+e);
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * When Config.IsRefresh is true, the new images are appended after the existing ones;
     * otherwise the list is cleared in place first. Unlike the tab method, clear() changes the
     * same list object that other holders see.
     */
    public String PariseCompetitivePullPictureList(String JsonData) {
        String result = null;
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            if ((jsonObject.getString("code")).equals("200")){
                if (!Config.IsRefresh&& CompetitiveActivity.PictureList.size()!=0) CompetitiveActivity.PictureList.clear();
                   //解析Data部分到列表
                   JSONArray jsonArray = jsonObject.getJSONArray("result");
                   //第一个Json子对象单独处理（页码相关数据）
                   JSONObject jsonObjectPage = jsonArray.getJSONObject(0);
                   // parseInt throws NumberFormatException on a non-numeric value. The
                   // JSONException catch does not handle it, so it reaches the caller after the
                   // list may already have been cleared.
                   CompetitiveActivity.totalPage = Integer.parseInt(jsonObjectPage.getString("totalPage"));
                   CompetitiveActivity.totalRecord = Integer.parseInt(jsonObjectPage.getString("totalRecord"));
                   for (int i = 1; i<jsonArray.length(); i++){
                       JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                       ImageFile image = new ImageFile();
                       // Index 0 was read above as page data, so images start at index 1, the same
                       // as in the tab method.
                       getImage(image, jsonObject1,TagPulllist);
                       CompetitiveActivity.PictureList.add(image);
                   }
                   result = "200";
            }else {
                result = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // An empty result array fails at getJSONObject(0) and ends here, after the list may
            // already have been cleared.
            result = "";
        }
        return result;
    }

    /**
     * Copies each key that is present as a string. A missing key gets a default: "" for text, "0"
     * for counts and flags, "-1" for the praise and collection markers, and "1" for the level. A
     * JSONException is caught at the end, so fields set before the error keep their values, later
     * ones are skipped, and the caller still adds the image.
     */
    public void getImage(ImageFile image, JSONObject jsonObject1,ArrayList<PictureTagObject> taglist) {
        // Assigning to the parameter drops the caller's list, so each image gets a list of its own
        // and the caller's field is never written.
        taglist = new ArrayList<>();

        image.setPriseLocal(false);
        try {
            if (jsonObject1.has("id")){
                image.setId(jsonObject1.getString("id"));
            }else {
                image.setId("");
            }

            if (jsonObject1.has("fid")){
                image.setFatherViewID(jsonObject1.getString("fid"));
            }else {
                image.setFatherViewID("");
            }

            if (jsonObject1.has("filetype")){
                image.setFileType(jsonObject1.getString("filetype"));
            }else {
                image.setFileType("");
            }

            if (jsonObject1.has("filetypeid"))  {
                image.setFileTypeId(jsonObject1.getString("filetypeid"));
            }else {
                image.setFileTypeId("");
            }

            if (jsonObject1.has("headimg")){
                image.setHeadimg(jsonObject1.getString("headimg"));
            }else {
                image.setHeadimg("");
            }

            if (jsonObject1.has("photoalbumname")){
                image.setPhotoalbumname(jsonObject1.getString("photoalbumname"));
            }else {
                image.setPhotoalbumname("");
            }

            // memberiddz feeds setIsPrise; when it is absent, "-1" is used.
            if (jsonObject1.has("memberiddz")){
                image.setIsPrise(jsonObject1.getString("memberiddz"));
                Log.d("night_2017", "getImage: -------------------------++++"+jsonObject1.getString("memberiddz"));
            }else {
                image.setIsPrise("-1");
            }

            if (jsonObject1.has("memberidsc")){
                image.setIsCollection(jsonObject1.getString("memberidsc"));
                Log.d("night_2017", "getImage: -------------------------+++"+jsonObject1.getString("memberidsc"));
            }else {
                image.setIsCollection("-1");
            }

            if (jsonObject1.has("usersname")){
                image.setAutherName(jsonObject1.getString("usersname"));
            }else {
                image.setAutherName("");
            }

            // Both an empty levelid and a missing one become "1", while "3" stays "3".
            if (jsonObject1.has("levelid")){
                image.setLevelName(jsonObject1.getString("levelid"));
                if (jsonObject1.getString("levelid").equals(""))  image.setLevelName("1");
            }else {
                image.setLevelName("1");
            }

            if (jsonObject1.has("memberid")){
                image.setMemberID(jsonObject1.getString("memberid"));
            }else {
                image.setMemberID("");
            }

            if (jsonObject1.has("isdouble")){
                image.setIsDouble( jsonObject1.getString("isdouble"));
            }else {
                image.setIsDouble("");
            }

            if (jsonObject1.has("filedescribe")){
                image.setFileDescribe(jsonObject1.getString("filedescribe"));
            }else {
                image.setFileDescribe("");
            }

            if (jsonObject1.has("storageformat")){
                image.setStorageformat(jsonObject1.getString("storageformat"));
            }else {
               image.setStorageformat("");
            }

            if (jsonObject1.has("filescore")){
                image.setFileScore(jsonObject1.getString("filescore"));
            }else {
                image.setFileScore("");
            }

            // An empty or missing isparticipating becomes "0".
            if (jsonObject1.has("isparticipating")){
                image.setIsParticiPating( jsonObject1.getString("isparticipating"));
                if (jsonObject1.getString("isparticipating").equals(""))  image.setIsParticiPating("0");
            }else {
                image.setIsParticiPating("0");
            }

            if (jsonObject1.has("filepaycount")){
                image.setFileRewardCount( jsonObject1.getString("filepaycount"));
                if (jsonObject1.getString("filepaycount").equals(""))  image.setFileRewardCount("0");
            }else {
                image.setFileRewardCount("0");
            }

            if (jsonObject1.has("devicenumber")){
                image.setDeviceNumber(jsonObject1.getString("devicenumber"));
            }else {
                image.setDeviceNumber("");
            }

            if (jsonObject1.has("filepath")){
                image.setFilePath(jsonObject1.getString("filepath"));
            }else {
                image.setFilePath("");
            }

            if (jsonObject1.has("ispublic")){
                image.setIsPublic(jsonObject1.getString("ispublic"));
            }else {
                image.setIsPublic("");
            }

            if (jsonObject1.has("photoalbumid")){
                image.setPhotoAlbumId(jsonObject1.getString("photoalbumid"));
            }else {
               image.setPhotoAlbumId("");
            }

            // Only a missing key becomes "0" here; an empty string is kept as it is, unlike
            // filepaycount and filegoodcount.
            if (jsonObject1.has("actityforwarcount")){
                image.setFileReprintCount( jsonObject1.getString("actityforwarcount"));
            }else {
                image.setFileReprintCount("0");
            }

            if (jsonObject1.has("docstatus")){
                image.setDocStatus( jsonObject1.getString("docstatus"));
            }else {
                image.setDocStatus("0");
            }

            if (jsonObject1.has("uploadtime")){
                image.setUploadtime(jsonObject1.getString("uploadtime"));
            }else {
                image.setUploadtime("");
            }

            if (jsonObject1.has("filegoodcount")){
                image.setFilePraiseCount( jsonObject1.getString("filegoodcount"));
                if (jsonObject1.getString("filegoodcount").equals(""))  image.setFilePraiseCount("0");
            }else {
                image.setFilePraiseCount("0");
            }

            if (jsonObject1.has("typeName")){
                image.setFileTypeName(jsonObject1.getString("typeName"));
            }else {
               image.setFileTypeName("");
            }

            if (jsonObject1.has("doctitle")){
                image.setFileTitle(jsonObject1.getString("doctitle"));
            }else {
               image.setFileTitle("");
            }

            if (jsonObject1.has("fileviewcount")){
                image.setFileBrowseCount( jsonObject1.getString("fileviewcount"));
            }else {
                image.setFileBrowseCount("0");
            }

            if (jsonObject1.has("shootingtime")){
                image.setFileShootingTime(jsonObject1.getString("shootingtime"));
            }else {
                image.setFileShootingTime("");
            }

            if (jsonObject1.has("isdelete")){
                image.setIsDelete( jsonObject1.getString("isdelete"));
            }else {
                image.setIsDelete("");
            }

            if (jsonObject1.has("filekeepcount")){
                image.setFileCollectionCount( jsonObject1.getString("filekeepcount"));
            }else {
                image.setFileCollectionCount("0");
            }

            if (jsonObject1.has("isboutique")){
                image.setIsCompetitivePicture( jsonObject1.getString("isboutique"));
            }else {
                image.setIsCompetitivePicture("0");
            }

            // Only the raw value is copied here; the second iheight block further down runs later
            // and decides the final value.
            if (jsonObject1.has("iheight")){
                image.setFileHeight( jsonObject1.getString("iheight"));
            }else {
              image.setFileHeight("0");
            }

            if (jsonObject1.has("iwidht")){
                image.setFileWidht( jsonObject1.getString("iwidht"));
            }else {
                image.setFileWidht("0");
            }

            if (jsonObject1.has("filecommentscount")){
                image.setFileCommentsCount( jsonObject1.getString("filecommentscount"));
            }else {
                image.setFileCommentsCount("0");
            }

            // Repeats the width mapping but also turns "" into "0". Because it runs last, an empty
            // iwidht ends as "0", even though the earlier block stored "".
            if (jsonObject1.has("iwidht")){
                image.setFileWidht(jsonObject1.getString("iwidht"));
                if (jsonObject1.getString("iwidht").equals(""))  image.setFileWidht("0");
            }else {
                image.setFileWidht("0");
            }

            // Runs after the first iheight block, so an empty iheight ends as "0".
            if (jsonObject1.has("iheight")){
                image.setFileHeight(jsonObject1.getString("iheight"));
                if (jsonObject1.getString("iheight").equals(""))  image.setFileHeight("0");
            }else {
                image.setFileHeight("0");
            }

            if (jsonObject1.has("filelength")){
                image.setFileLenth(jsonObject1.getString("filelength"));
                if (jsonObject1.getString("filelength").equals(""))  image.setFileLenth("0");
            }else {
                image.setFileLenth("0");
            }

            // Empty and missing values both end as an empty string.
            if (jsonObject1.has("phonethumbnailpathimg")){
                image.setPhonethumbnailpathimg(jsonObject1.getString("phonethumbnailpathimg"));
                if (jsonObject1.getString("phonethumbnailpathimg").equals(""))  image.setPhonethumbnailpathimg("");
            }else {
                image.setPhonethumbnailpathimg("");
            }

            // Every parsed image starts unselected, with its selection mark hidden.
            image.setSelect(false);
            image.setShowSelect(false);

            // A missing or empty listdoc still gives the image an empty tag list.
            if (jsonObject1.has("listdoc")){
                JSONArray jsonArray2 = jsonObject1.getJSONArray("listdoc");
                if (jsonArray2.length() == 0){
                    image.setList(taglist);//集合的长度为0.直接赋值
                }else {
                    for (int i = 0; i < jsonArray2.length(); i++){
                        JSONObject jsonObject2 = jsonArray2.getJSONObject(i);
                        // Each tag needs name, labelid, docid and id. If any of them is missing,
                        // getString throws before setList runs, so the tags collected so far are
                        // not attached to the image.
                        taglist.add(new PictureTagObject(jsonObject2.getString("name"),jsonObject2.getString("labelid"),jsonObject2.getString("docid"),jsonObject2.getString("id")));
                        Log.d("singletag", "getImage: ------------------------"+jsonObject2.getString("name")+"--------------------------------"+jsonObject1.getString("id"));
                    }
                    image.setList(taglist);//添加全部标签后赋值
                }
            }else {
                image.setList(taglist);  //返回数据中没有listdoc
            }
        } catch (JSONException e) {

            // The exception is only printed; the partly filled image still goes back to the
            // caller.
            e.printStackTrace();
        }
    }
}
