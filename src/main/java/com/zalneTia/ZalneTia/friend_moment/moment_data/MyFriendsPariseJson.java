/*
 * Turns the server's JSON replies into ImageFile and FriendsObj objects kept in static lists of
 * MomentsFragment, FriendsMoment and FriendsFragment, along with the page totals those screens
 * read. A reply is an object with a "code"; when it is "200", its "result" array holds the totals
 * in element 0 and one record in each later element. Unless Config.IsRefresh is true, the target
 * list is cleared before parsing, so with IsRefresh true new records are appended to those already
 * there. getImage and getFriends copy each record key by key and put a default in place of any key
 * the record lacks. The two Parise methods return "200" on success, the server's "message" for any
 * other code, and "" when a JSONException stops parsing.
 */
package com.zalneTia.ZalneTia.friend_moment.moment_data;

import android.util.Log;

import com.zalneTia.ZalneTia.friend_moment.fragment.FriendsFragment;
import com.zalneTia.ZalneTia.friend_moment.fragment.MomentsFragment;
import com.zalneTia.ZalneTia.friend_moment.obj.FriendsObj;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.home.obj.PictureTagObject;
import com.zalneTia.ZalneTia.mine.views.FriendsMoment;
import com.zalneTia.ZalneTia.utils.Config;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFriendsPariseJson {
    private MyFriendsPariseJson(){};
    private static MyFriendsPariseJson pariseJson;
    /**
     * Creates the instance on the first call and returns that same one on every later call.
     */
    public static MyFriendsPariseJson getInstance(){
        if (pariseJson == null){
            pariseJson = new MyFriendsPariseJson();
        }
        return pariseJson;
    }
    private ArrayList<PictureTagObject> Taglist=new ArrayList<>();
    /**
     * Example: page "1", IsRefresh false, reply
     * {"code":"200","result":[{"totalPage":"3","totalRecord":"25"},{…},{…}]}. This clears
     * FriendsMoment.MomentsList, sets totalPage 3 and totalRecord 25, adds two ImageFiles and
     * returns "200". With page "0" the same reply fills MomentsFragment instead.
     */
    public String PariseMyFriendMoments(String JsonData,String page){
        String Code = "";
        // Clearing happens before the reply is read. With IsRefresh false, a failed or non-200
        // reply therefore leaves the list empty rather than keeping the old records.
        if(!Config.IsRefresh){
            if(page.equals("0")){
                if(MomentsFragment.MomentsList.size()>0){
                    MomentsFragment.MomentsList.clear();
                }
            }else{
                if(FriendsMoment.MomentsList.size()>0){
                    FriendsMoment.MomentsList.clear();
                }
            }
        }
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            // A reply with no "code" key throws JSONException here, so the method returns "".
            if(jsonObject.getString("code").equals("200")){
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                // An empty result array throws JSONException here, so "" is returned with the list
                // already cleared when IsRefresh is false.
                JSONObject jsonObjectPage = jsonArray.getJSONObject(0);
                if(page.equals("0")){
                    // The totals arrive as strings. A non-numeric one throws
                    // NumberFormatException, which the catch below does not handle, so it reaches
                    // the caller.
                    MomentsFragment.totalPage = Integer.parseInt(jsonObjectPage.getString("totalPage"));
                    MomentsFragment.totalRecord = Integer.parseInt(jsonObjectPage.getString("totalRecord"));
                }else{
                    FriendsMoment.totalPage = Integer.parseInt(jsonObjectPage.getString("totalPage"));
                    FriendsMoment.totalRecord = Integer.parseInt(jsonObjectPage.getString("totalRecord"));
                }
                // Starts at 1 because element 0 holds only the totals. A result array with just
                // that element adds no records but still returns "200".
                for (int i=1;i<jsonArray.length();i++){
                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                    ImageFile IMGFile = new ImageFile();
                    getImage(IMGFile, jsonObject2,Taglist);
                    if(page.equals("0")){
                        MomentsFragment.MomentsList.add(IMGFile);
                    }else{
                        FriendsMoment.MomentsList.add(IMGFile);
                    }
                }
                // Reached only after every record is added. If an element is not an object, the
                // JSONException leaves the records added so far in the list and the method returns
                // "".
                Code = "200";
            }else{
                Code = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Code;
    }
    /**
     * Same reply shape, clearing rule and return values as PariseMyFriendMoments. It always fills
     * FriendsFragment.FriendsList and its totals, with one FriendsObj per record.
     */
    public String PariseMyFriendList(String JsonData ){
        String Code = "";
        if(!Config.IsRefresh){
            if(FriendsFragment.FriendsList.size()>0){
                FriendsFragment.FriendsList.clear();
            }
        }
        Log.d("45200200", "onBindViewHolder: ---------------1---------"+JsonData);
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            if(jsonObject.getString("code").equals("200")){
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                // Element 0 must be an object holding both totals; otherwise parsing stops before
                // any friend is added.
                JSONObject jsonObjectPage = jsonArray.getJSONObject(0);
                FriendsFragment.totalPage = Integer.parseInt(jsonObjectPage.getString("totalPage"));
                FriendsFragment.totalRecord = Integer.parseInt(jsonObjectPage.getString("totalRecord"));
                for (int i=1;i<jsonArray.length();i++){
                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                    FriendsObj OBJ = new FriendsObj();
                    getFriends(OBJ,jsonObject2);
                    // Friends are appended in reply order, after any entries kept because
                    // IsRefresh was true.
                    FriendsFragment.FriendsList.add(OBJ);
                }
                Code = "200";
            }else{
                Code = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Code;
    }
    /**
     * A missing key gives "" for text fields and "0" for count fields; memberiddz and memberidsc
     * default to "-1" and levelid to "1". All steps share one try, so a JSONException stops the
     * copy at that field and skips the later setters, including setList. The caller still adds the
     * partly filled object to its list.
     */
    public void getImage(ImageFile ImgFile, JSONObject jsonObject2, ArrayList<PictureTagObject>TAGList) {
            ImgFile.setPriseLocal(false);
            if(TAGList.size()!=0){
                Log.d("1236549444", "getImage: ----------------------------清0了");
            }
            // each image gets its own tag list
            TAGList=new ArrayList<>();
        try {
            if(jsonObject2.has("id")){
                ImgFile.setId(jsonObject2.getString("id"));
            }else{
                ImgFile.setId("");
            }
            if(jsonObject2.has("fid")){
                ImgFile.setFatherViewID(jsonObject2.getString("fid"));
            }else{
                ImgFile.setFatherViewID("");
            }
            if(jsonObject2.has("filetype")){
                ImgFile.setFileType(jsonObject2.getString("filetype"));
            }else{
                ImgFile.setFileType("");
            }
            if(jsonObject2.has("filetypeid")){
                ImgFile.setFileTypeId(jsonObject2.getString("filetypeid"));
            }else{
                ImgFile.setFileTypeId("");
            }
            if(jsonObject2.has("headimg")){
                ImgFile.setHeadimg(jsonObject2.getString("headimg"));
            }else{
                ImgFile.setHeadimg("");
            }
            if(jsonObject2.has("photoalbumname")){
                ImgFile.setPhotoalbumname(jsonObject2.getString("photoalbumname"));
            }else{
                ImgFile.setPhotoalbumname("");
            }
            // Unlike most keys, a missing memberiddz, like memberidsc below, gives "-1" rather
            // than "" or "0".
            if(jsonObject2.has("memberiddz")){
                ImgFile.setIsPrise(jsonObject2.getString("memberiddz"));
            }else{
                ImgFile.setIsPrise("-1");
            }
            if(jsonObject2.has("memberidsc")){
                ImgFile.setIsCollection(jsonObject2.getString("memberidsc"));
            }else{
                ImgFile.setIsCollection("-1");
            }
            if(jsonObject2.has("usersname")){
                ImgFile.setAutherName(jsonObject2.getString("usersname"));
            }else{
                ImgFile.setAutherName("");
            }
            // An empty levelid is replaced too: "levelid":"" first sets "" and then "1", the same
            // result as a missing key.
            if(jsonObject2.has("levelid")){
                ImgFile.setLevelName(jsonObject2.getString("levelid"));
                if(jsonObject2.getString("levelid").equals("")){
                    ImgFile.setLevelName("1");
                }
            }else{
                ImgFile.setLevelName("1");
            }
            if(jsonObject2.has("memberid")){
                ImgFile.setMemberID(jsonObject2.getString("memberid"));

            }else{
                ImgFile.setMemberID("");
            }
            if(jsonObject2.has("isdouble")){
                ImgFile.setIsDouble(jsonObject2.getString("isdouble"));
            }else{
                ImgFile.setIsDouble("");
            }
            if(jsonObject2.has("filedescribe")){
                ImgFile.setFileDescribe(jsonObject2.getString("filedescribe"));
            }else{
                ImgFile.setFileDescribe("");
            }
            if(jsonObject2.has("storageformat")){
                ImgFile.setStorageformat(jsonObject2.getString("storageformat"));
            }else{
                ImgFile.setStorageformat("");
            }
            if(jsonObject2.has("filescore")){
                ImgFile.setFileScore(jsonObject2.getString("filescore"));
            }else{
                ImgFile.setFileScore("");
            }
            // Here, and for filepaycount, filegoodcount, iwidht, iheight and filelength, an empty
            // value is replaced by "0", just as a missing key is.
            if(jsonObject2.has("isparticipating")){
                ImgFile.setIsParticiPating(jsonObject2.getString("isparticipating"));
                if(jsonObject2.getString("isparticipating").equals("")){
                    ImgFile.setIsParticiPating("0");
                }
            }else{
                ImgFile.setIsParticiPating("0");
            }
            if(jsonObject2.has("filepaycount")){
                ImgFile.setFileRewardCount(jsonObject2.getString("filepaycount"));
                if(jsonObject2.getString("filepaycount").equals("")){
                    ImgFile.setFileRewardCount("0");
                }
            }else{
                ImgFile.setFileRewardCount("0");
            }
            if(jsonObject2.has("devicenumber")){
                ImgFile.setDeviceNumber(jsonObject2.getString("devicenumber"));
            }else{
                ImgFile.setDeviceNumber("");
            }
            if(jsonObject2.has("filepath")){
                ImgFile.setFilePath(jsonObject2.getString("filepath"));
            }else{
                ImgFile.setFilePath("");
            }
            if(jsonObject2.has("ispublic")){
                ImgFile.setIsPublic(jsonObject2.getString("ispublic"));
            }else{
                ImgFile.setIsPublic("");
            }
            if(jsonObject2.has("photoalbumid")){
                ImgFile.setPhotoAlbumId(jsonObject2.getString("photoalbumid"));
            }else{
                ImgFile.setPhotoAlbumId("");
            }
            // Like docstatus, fileviewcount, filekeepcount, isboutique and filecommentscount, only
            // a missing key becomes "0"; an empty value is kept as given.
            if(jsonObject2.has("actityforwarcount")){
                ImgFile.setFileReprintCount(jsonObject2.getString("actityforwarcount"));
            }else{
                ImgFile.setFileReprintCount("0");
            }
            if(jsonObject2.has("docstatus")){
                ImgFile.setDocStatus(jsonObject2.getString("docstatus"));
            }else{
                ImgFile.setDocStatus("0");
            }
            if(jsonObject2.has("uploadtime")){
                ImgFile.setUploadtime(jsonObject2.getString("uploadtime"));
            }else{
                ImgFile.setUploadtime("");
            }
            if(jsonObject2.has("filegoodcount")){
                ImgFile.setFilePraiseCount(jsonObject2.getString("filegoodcount"));
                if(jsonObject2.getString("filegoodcount").equals("")){
                    ImgFile.setFilePraiseCount("0");
                }
            }else{
                ImgFile.setFilePraiseCount("0");
            }
            if(jsonObject2.has("typeName")){
                ImgFile.setFileTypeName(jsonObject2.getString("typeName"));
            }else{
                ImgFile.setFileTypeName("");
            }
            if(jsonObject2.has("doctitle")){
                ImgFile.setFileTitle(jsonObject2.getString("doctitle"));
            }else{
                ImgFile.setFileTitle("");
            }
            if(jsonObject2.has("fileviewcount")){
                ImgFile.setFileBrowseCount(jsonObject2.getString("fileviewcount"));
            }else{
                ImgFile.setFileBrowseCount("0");
            }
            if(jsonObject2.has("phonethumbnailpathimg")){
                ImgFile.setPhonethumbnailpathimg(jsonObject2.getString("phonethumbnailpathimg"));
                if(jsonObject2.getString("phonethumbnailpathimg").equals("")){
                    ImgFile.setPhonethumbnailpathimg("");
                }
            }else{
                ImgFile.setPhonethumbnailpathimg("");
            }
            if(jsonObject2.has("shootingtime")){
                ImgFile.setFileShootingTime(jsonObject2.getString("shootingtime"));
            }else{
                ImgFile.setFileShootingTime("");
            }
            if(jsonObject2.has("isdelete")){
                ImgFile.setIsDelete(jsonObject2.getString("isdelete"));
            }else{
                ImgFile.setIsDelete("");
            }
            if(jsonObject2.has("filekeepcount")){
                ImgFile.setFileCollectionCount(jsonObject2.getString("filekeepcount"));
            }else{
                ImgFile.setFileCollectionCount("0");
            }
            if(jsonObject2.has("isboutique")){
                ImgFile.setIsCompetitivePicture(jsonObject2.getString("isboutique"));
            }else{
                ImgFile.setIsCompetitivePicture("0");
            }
            if(jsonObject2.has("filecommentscount")){
                ImgFile.setFileCommentsCount(jsonObject2.getString("filecommentscount"));
            }else{
                ImgFile.setFileCommentsCount("0");
            }
            if(jsonObject2.has("iwidht")){
                ImgFile.setFileWidht(jsonObject2.getString("iwidht"));
                if(jsonObject2.getString("iwidht").equals("")){
                    ImgFile.setFileWidht("0");
                }
            }else{
                ImgFile.setFileWidht("0");
            }
            if(jsonObject2.has("iheight")){
                ImgFile.setFileHeight(jsonObject2.getString("iheight"));
                if(jsonObject2.getString("iheight").equals("")){
                    ImgFile.setFileHeight("0");
                }
            }else{
                ImgFile.setFileHeight("0");
            }
            if(jsonObject2.has("filelength")){
                ImgFile.setFileLenth(jsonObject2.getString("filelength"));
                if(jsonObject2.getString("filelength").equals("")){
                    ImgFile.setFileLenth("0");
                }
            }else{
                ImgFile.setFileLenth("0");
            }
            // Both selection flags start false for every parsed item.
            ImgFile.setSelect(false);
            ImgFile.setShowSelect(false);
            // A missing listdoc key and an empty array both give the image an empty tag list.
            if(jsonObject2.has("listdoc")){
                JSONArray jsonArray2=jsonObject2.getJSONArray("listdoc");
                if(jsonArray2.length()==0){
                    ImgFile.setList(TAGList);
                }else {
                    for(int i2=0;i2<jsonArray2.length();i2++){
                        JSONObject json=jsonArray2.getJSONObject(i2);
                        // Each tag needs name, labelid, docid and id. If one is missing, the
                        // JSONException skips setList, so tags added before it are not attached to
                        // the image.
                        TAGList.add(new PictureTagObject(json.getString("name"),json.getString("labelid"),json.getString("docid"),json.getString("id")));
                        Log.d("singletag", "getImage: ------------------------"+json.getString("name")+"--------------------------------"+jsonObject2.getString("id"));
                    }
                    ImgFile.setList(TAGList);
                }
            }else {
                ImgFile.setList(TAGList);
            }

        }catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Copies fifteen keys and puts "" in any key that is absent; present values, even empty ones,
     * are kept as given. The caller adds the object even if a JSONException stops the copy
     * partway.
     */
    public void getFriends(FriendsObj OBJ,JSONObject jsonObject){
        try {
            if(jsonObject.has("usersname")){
                OBJ.setUsersname(jsonObject.getString("usersname"));
            }else{
                OBJ.setUsersname("");
            }
            if(jsonObject.has("headimg")){
                OBJ.setHeadimg(jsonObject.getString("headimg"));
            }else{
                OBJ.setHeadimg("");
            }
            if(jsonObject.has("circleusersname")){
                OBJ.setCircleusersname(jsonObject.getString("circleusersname"));
            }else{
                OBJ.setCircleusersname("");
            }
            if(jsonObject.has("circleintroduction")){
                OBJ.setCircleintroduction(jsonObject.getString("circleintroduction"));
            }else{
                OBJ.setCircleintroduction("");
            }
            if(jsonObject.has("circlelevelid")){
                OBJ.setCirclelevelid(jsonObject.getString("circlelevelid"));
            }else{
                OBJ.setCirclelevelid("");
            }
            if(jsonObject.has("circlememberid")){
                OBJ.setCirclememberid(jsonObject.getString("circlememberid"));
            }else{
                OBJ.setCirclememberid("");
            }
            if(jsonObject.has("circleheadimg")){
                OBJ.setCircleheadimg(jsonObject.getString("circleheadimg"));
            }else{
                OBJ.setCircleheadimg("");
            }
            if(jsonObject.has("addtime")){
                OBJ.setAddtime(jsonObject.getString("addtime"));
            }else{
                OBJ.setAddtime("");
            }
            if(jsonObject.has("levelid")){
                OBJ.setLevelid(jsonObject.getString("levelid"));
            }else{
                OBJ.setLevelid("");
            }
            if(jsonObject.has("isfriends")){
                OBJ.setIsfriends(jsonObject.getString("isfriends"));
            }else{
                OBJ.setIsfriends("");
            }
            if(jsonObject.has("circlelevelname")){
                OBJ.setCirclelevelname(jsonObject.getString("circlelevelname"));
            }else{
                OBJ.setCirclelevelname("");
            }
            if(jsonObject.has("id")){
                OBJ.setId(jsonObject.getString("id"));
            }else{
                OBJ.setId("");
            }
            if(jsonObject.has("levelname")){
                OBJ.setLevelname(jsonObject.getString("levelname"));
            }else{
                OBJ.setLevelname("");
            }
            if(jsonObject.has("introduction")){
                OBJ.setIntroduction(jsonObject.getString("introduction"));
            }else{
                OBJ.setIntroduction("");
            }
            if(jsonObject.has("memberid")){
                OBJ.setMemberid(jsonObject.getString("memberid"));
            }else{
                OBJ.setMemberid("");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
