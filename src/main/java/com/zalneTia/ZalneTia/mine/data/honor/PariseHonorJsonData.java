/*
 * Turns server JSON responses about pictures into ImageFile objects and writes them, with paging
 * totals, straight into static lists and fields of several fragments and activities.
 * ParisePictureList picks the target from type and ismy and reads totalPage and totalRecord. It
 * then clears that list for a fresh load or keeps it for appending when Config.IsRefresh is set,
 * and passes each JSON item to getImage, which fills one ImageFile with defaults for missing keys.
 * ParisePicEventsInforList reads only an is_get_award flag from a similar response. Both report
 * back through a returned string: "200", the server's message, or an empty or null value when
 * parsing fails.
 */
package com.zalneTia.ZalneTia.mine.data.honor;

import android.util.Log;

import com.zalneTia.ZalneTia.home.fragment.UserHonorCollectionFragment;
import com.zalneTia.ZalneTia.home.fragment.UserHonorEventsFragment;
import com.zalneTia.ZalneTia.home.fragment.UserHonorPriseFragment;
import com.zalneTia.ZalneTia.home.fragment.UserHonorRewardFragment;
import com.zalneTia.ZalneTia.home.fragment.UserNewPictureFragment;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.home.obj.PictureTagObject;
import com.zalneTia.ZalneTia.mine.views.MyNewPicture;
import com.zalneTia.ZalneTia.my_collection.ActivityMyCollection;
import com.zalneTia.ZalneTia.my_honor.fragment.MyHonorCollectionFragment;
import com.zalneTia.ZalneTia.my_honor.fragment.MyHonorEventsFragment;
import com.zalneTia.ZalneTia.my_honor.fragment.MyHonorPriseFragment;
import com.zalneTia.ZalneTia.my_honor.fragment.MyHonorRewardFragment;
import com.zalneTia.ZalneTia.utils.Config;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no picture data of its own between calls; every parsed result is written into static
 * members of the screen classes, so callers read those members after a call returns.
 */
public class PariseHonorJsonData {
    /**
     * Passed to getImage on each item, but getImage replaces its parameter with a new list, so
     * this field itself stays empty.
     */
    private ArrayList<PictureTagObject> Taglist=new ArrayList<>();
    /**
     * Lazily created by getInstance; it is never reset, so once created the same object is reused
     * for the life of the process.
     */
    private static PariseHonorJsonData pariseJson;
    private PariseHonorJsonData() {
    }
    public static PariseHonorJsonData getInstance() {
        if (pariseJson == null) {
            pariseJson = new PariseHonorJsonData();
        }
        return pariseJson;
    }
    /**
     * Parses one page of pictures and stores it in the screen list chosen by type and ismy.
     * Example: code "200", ismy 0, type 1, IsRefresh false, pageBean totalPage "3", totalRecord
     * "25", and a resultList of two items. PriseList is cleared, totalPage becomes 3, totalRecord
     * 25, two ImageFiles are added, and "200" is returned. A non-numeric totalPage makes
     * Integer.parseInt throw NumberFormatException, which the JSONException handler below does not
     * catch, so it reaches the caller.
     */
    public String ParisePictureList(String JsonData,int type,int ismy){
        // Starts empty so that a JSONException thrown before the code is read still yields "".
        String result="";
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            // The code is read as a string, so the comparison below is against the text "200", not
            // a number.
            result = jsonObject.getString("code");
            JSONArray array =null;
            JSONObject resultObject = null;
            // Any other code skips all list updates and returns the response's "message" instead.
            if (result.equals("200")) {
                // For type 4 the "result" value is itself an array. It carries paging data in its
                // first element and pictures after it, so both ismy branches read it directly. All
                // other types nest the page under result.pageBean and result.resultList.
                if (ismy==1&&type==4){
                    array = jsonObject.getJSONArray("result");
                }else  if (ismy==0&&type==4){
                    array = jsonObject.getJSONArray("result");
                }else {
                    // jsonObject is reassigned to the inner "result" object here, so the later
                    // getJSONArray("resultList") calls read from it rather than from the outer
                    // response.
                    jsonObject = jsonObject.getJSONObject("result");
                    resultObject = jsonObject.getJSONObject("pageBean");
                }
                // A false flag means a fresh load: each branch empties its target list before the
                // new page is added. With the flag set, the else branch only updates the totals
                // and new items are appended after the existing ones.
                if (!Config.IsRefresh){
                    // ismy 0 routes to the MyHonor fragments, ActivityMyCollection and
                    // MyNewPicture. Any other value routes to the UserHonor fragments and
                    // UserNewPictureFragment, which have no type 5 target.
                    if (ismy==0){
                        if (type == 1) {
                            // The size check only skips clearing an already empty list; clearing
                            // unconditionally would give the same result.
                            if (MyHonorPriseFragment.PriseList.size() != 0) {
                                MyHonorPriseFragment.PriseList.clear();
                            }
                            // totalPage and totalRecord arrive as strings and are parsed to int
                            // before being stored on the screen class.
                            MyHonorPriseFragment.totalPage = Integer.parseInt(resultObject.getString("totalPage"));
                            MyHonorPriseFragment.totalRecord = Integer.parseInt(resultObject.getString("totalRecord"));
                            array = jsonObject.getJSONArray("resultList");
                        } else if (type == 2) {
                            if (MyHonorCollectionFragment.CollectionList.size() != 0) {
                                MyHonorCollectionFragment.CollectionList.clear();
                            }
                            Log.d("tagyxq20170905", "ParisePictureList: -----1111111--------");
                            MyHonorCollectionFragment.totalPage = Integer.parseInt(resultObject.getString("totalPage"));
                            MyHonorCollectionFragment.totalRecord = Integer.parseInt(resultObject.getString("totalRecord"));
                            array = jsonObject.getJSONArray("resultList");
                        } else if (type == 3) {
                            if (MyHonorRewardFragment.RewardList.size() != 0) {
                                MyHonorRewardFragment.RewardList.clear();
                            }
                            MyHonorRewardFragment.totalPage = Integer.parseInt(resultObject.getString("totalPage"));
                            MyHonorRewardFragment.totalRecord = Integer.parseInt(resultObject.getString("totalRecord"));
                            array = jsonObject.getJSONArray("resultList");
                        } else if (type == 4) {
                            if (MyHonorEventsFragment.EventsPictureList.size() != 0) {
                                MyHonorEventsFragment.EventsPictureList.clear();
                            }
                            // resultObject is taken from the array read above, because type 4 has
                            // no pageBean; array keeps pointing at the full array so the loop can
                            // skip element 0.
                            resultObject = array.getJSONObject(0);
                            MyHonorEventsFragment.totalPage = Integer.parseInt(resultObject.getString("totalPage"));
                            MyHonorEventsFragment.totalRecord = Integer.parseInt(resultObject.getString("totalRecord"));
                            Log.d("tagyxq20170905", "ParisePictureList: ---------------------444444");
                        }else if (type == 5) {
                            if (ActivityMyCollection.CollectionList.size() != 0) {
                                ActivityMyCollection.CollectionList.clear();
                            }
                            ActivityMyCollection.totalPage = Integer.parseInt(resultObject.getString("totalPage"));
                            ActivityMyCollection.totalRecord = Integer.parseInt(resultObject.getString("totalRecord"));
                            array = jsonObject.getJSONArray("resultList");
                        } else if (type == 6) {
                            if (MyNewPicture.NewList.size() != 0) {
                                MyNewPicture.NewList.clear();
                            }
                            MyNewPicture.totalPage = Integer.parseInt(resultObject.getString("totalPage"));
                            MyNewPicture.totalRecord = Integer.parseInt(resultObject.getString("totalRecord"));
                            array = jsonObject.getJSONArray("resultList");
                        }
                    }else {
                        // Mirrors the ismy 0 branch above for the UserHonor targets. Types 1, 2, 3
                        // and 6 read the pageBean, and type 4 again reads paging from the first
                        // array element.
                        if (type == 1) {
                            if (UserHonorPriseFragment.PriseList.size() != 0) {
                                UserHonorPriseFragment.PriseList.clear();
                            }
                            UserHonorPriseFragment.totalPage = Integer.parseInt(resultObject.getString("totalPage"));
                            UserHonorPriseFragment.totalRecord = Integer.parseInt(resultObject.getString("totalRecord"));
                            array = jsonObject.getJSONArray("resultList");
                        }else if (type == 2) {
                            if (UserHonorCollectionFragment.CollectionList.size() != 0) {
                                UserHonorCollectionFragment.CollectionList.clear();
                            }
                            UserHonorCollectionFragment.totalPage = Integer.parseInt(resultObject.getString("totalPage"));
                            UserHonorCollectionFragment.totalRecord = Integer.parseInt(resultObject.getString("totalRecord"));
                            array = jsonObject.getJSONArray("resultList");
                        }else if (type == 3) {
                            if (UserHonorRewardFragment.RewardList.size() != 0) {
                                UserHonorRewardFragment.RewardList.clear();
                            }
                            UserHonorRewardFragment.totalPage = Integer.parseInt(resultObject.getString("totalPage"));
                            UserHonorRewardFragment.totalRecord = Integer.parseInt(resultObject.getString("totalRecord"));
                            array = jsonObject.getJSONArray("resultList");
                        }else if (type == 4) {
                            if (UserHonorEventsFragment.EventsPictureList.size() != 0) {
                                UserHonorEventsFragment.EventsPictureList.clear();
                            }
                            // Reads the same first element twice, once per total, without storing
                            // it in resultObject as the ismy 0 branch does.
                            UserHonorEventsFragment.totalPage = Integer.parseInt(array.getJSONObject(0).getString("totalPage"));
                            UserHonorEventsFragment.totalRecord =Integer.parseInt(array.getJSONObject(0).getString("totalRecord"));
                        }else if (type == 6) {
                            if (UserNewPictureFragment.NewList.size() != 0) {
                                UserNewPictureFragment.NewList.clear();
                            }
                            UserNewPictureFragment.totalPage = Integer.parseInt(resultObject.getString("totalPage"));
                            UserNewPictureFragment.totalRecord = Integer.parseInt(resultObject.getString("totalRecord"));
                            array = jsonObject.getJSONArray("resultList");
                        }
                    }
                }else {
                    // Refresh path: the same totals are overwritten with the latest page's values,
                    // but no list is cleared, so the items added below extend what is already
                    // shown.
                    if (ismy==0){
                        if (type == 1) {
                            MyHonorPriseFragment.totalPage = Integer.parseInt(resultObject.getString("totalPage"));
                            MyHonorPriseFragment.totalRecord = Integer.parseInt(resultObject.getString("totalRecord"));
                            array = jsonObject.getJSONArray("resultList");
                        } else if (type == 2) {
                            Log.d("tagyxq20170905", "ParisePictureList: -----1111111--------");
                            MyHonorCollectionFragment.totalPage = Integer.parseInt(resultObject.getString("totalPage"));
                            MyHonorCollectionFragment.totalRecord = Integer.parseInt(resultObject.getString("totalRecord"));
                            array = jsonObject.getJSONArray("resultList");
                        } else if (type == 3) {
                            MyHonorRewardFragment.totalPage = Integer.parseInt(resultObject.getString("totalPage"));
                            MyHonorRewardFragment.totalRecord = Integer.parseInt(resultObject.getString("totalRecord"));
                            array = jsonObject.getJSONArray("resultList");
                        } else if (type == 4) {
                            // As in the fresh-load branch, the paging object for type 4 is element
                            // 0 of the result array.
                            resultObject = array.getJSONObject(0);
                            MyHonorEventsFragment.totalPage = Integer.parseInt(resultObject.getString("totalPage"));
                            MyHonorEventsFragment.totalRecord = Integer.parseInt(resultObject.getString("totalRecord"));
                            Log.d("tagyxq20170905", "ParisePictureList: ---------------------444444");
                        }else if (type == 5) {
                            ActivityMyCollection.totalPage = Integer.parseInt(resultObject.getString("totalPage"));
                            ActivityMyCollection.totalRecord = Integer.parseInt(resultObject.getString("totalRecord"));
                            array = jsonObject.getJSONArray("resultList");
                        } else if (type == 6) {
                            MyNewPicture.totalPage = Integer.parseInt(resultObject.getString("totalPage"));
                            MyNewPicture.totalRecord = Integer.parseInt(resultObject.getString("totalRecord"));
                            array = jsonObject.getJSONArray("resultList");
                        }
                    }else {
                        if (type == 1) {
                            UserHonorPriseFragment.totalPage = Integer.parseInt(resultObject.getString("totalPage"));
                            UserHonorPriseFragment.totalRecord = Integer.parseInt(resultObject.getString("totalRecord"));
                            array = jsonObject.getJSONArray("resultList");
                        }else if (type == 2) {
                            UserHonorCollectionFragment.totalPage = Integer.parseInt(resultObject.getString("totalPage"));
                            UserHonorCollectionFragment.totalRecord = Integer.parseInt(resultObject.getString("totalRecord"));
                            array = jsonObject.getJSONArray("resultList");
                        }else if (type == 3) {
                            UserHonorRewardFragment.totalPage = Integer.parseInt(resultObject.getString("totalPage"));
                            UserHonorRewardFragment.totalRecord = Integer.parseInt(resultObject.getString("totalRecord"));
                            array = jsonObject.getJSONArray("resultList");
                        }else if (type == 4) {
                            // Same paging read as the fresh-load type 4 branch for the UserHonor
                            // events list.
                            UserHonorEventsFragment.totalPage = Integer.parseInt(array.getJSONObject(0).getString("totalPage"));
                            UserHonorEventsFragment.totalRecord =Integer.parseInt(array.getJSONObject(0).getString("totalRecord"));
                        }else if (type == 6) {
                            UserNewPictureFragment.totalPage = Integer.parseInt(resultObject.getString("totalPage"));
                            UserNewPictureFragment.totalRecord = Integer.parseInt(resultObject.getString("totalRecord"));
                            array = jsonObject.getJSONArray("resultList");
                        }
                    }
                }
                // For events the first array element holds the paging info, so pictures start at index 1
                int firstIndex = 0;
                // The two checks together cover every ismy value, so any type 4 response starts at
                // index 1 whichever screen it targets.
                if (ismy!=0&&type==4){
                    firstIndex=1;
                }
                if (ismy==0&&type==4){
                    firstIndex=1;
                }
                // The length check counts the paging element too. Example: a type 4 array holding
                // only its paging object has length 1, so the call returns "200" while adding no
                // pictures.
                if (array.length() > 0) {
                    for (int i = firstIndex; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        ImageFile imagefile = new ImageFile();
                       getImage(imagefile,item,Taglist,type);
                        // The target list is chosen again per item with the same type and ismy
                        // mapping as above, so a type with no matching branch parses items and
                        // then drops them.
                        if (ismy==0){
                            if (type == 1) {
                                MyHonorPriseFragment.PriseList.add(imagefile);
                            } else if (type == 2) {
                                Log.d("tagyxq20170905", "ParisePictureList: -----222222222--------");
                                MyHonorCollectionFragment.CollectionList.add(imagefile);
                            }else if (type == 3){
                                MyHonorRewardFragment.RewardList.add(imagefile);
                            }else if (type == 4) {
                                MyHonorEventsFragment.EventsPictureList.add(imagefile);
                            }else if (type == 5) {
                                ActivityMyCollection.CollectionList.add(imagefile);
                            }else if (type == 6) {
                                MyNewPicture.NewList.add(imagefile);
                            }
                        }else {
                            if (type == 1) {
                                UserHonorPriseFragment.PriseList.add(imagefile);
                            }else if (type == 2) {
                                UserHonorCollectionFragment.CollectionList.add(imagefile);
                            }else if (type == 3){
                                UserHonorRewardFragment.RewardList.add(imagefile);
                            }else if (type == 4) {
                                UserHonorEventsFragment.EventsPictureList.add(imagefile);
                            }else if (type == 6) {
                                UserNewPictureFragment.NewList.add(imagefile);
                            }
                        }
                    }
                    // result already holds "200" from the code check; it is set again so this path
                    // returns exactly "200".
                    result = "200";
                } else {
                    // An empty array returns "" rather than "200", so callers can tell an empty
                    // page from a filled one.
                    result = "";
                }
            } else {
                // For a non-200 code the server's message text is returned; if "message" is
                // missing, the JSONException sends the result to "" below.
                result = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            // Any JSON error, including a missing code, result, pageBean or resultList key, ends
            // here. Items already added by the loop before the failure stay in their list.
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * Returns the is_get_award value from the first entry of result.resultList. It returns "0"
     * when that key is absent or the list is empty, the server message for a non-200 code, and
     * null on any JSON error.
     */
    public String ParisePicEventsInforList(String JsonData){
        String result = null;
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            result = jsonObject.getString("code");
            JSONArray resultList = null;
            JSONObject result1 = null;
            // Unlike ParisePictureList, this path always expects result to be an object containing
            // resultList, with no pageBean or type 4 array form.
            if (result.equals("200")) {
                result1 = jsonObject.getJSONObject("result");

                // Only element 0 is read below; any later entries in resultList are ignored.
                resultList = result1.getJSONArray("resultList");
                if (resultList.length() > 0) {
                        JSONObject resultObject = resultList.getJSONObject(0);
                // has() is checked on a fresh getJSONObject(0) call that returns the same object
                // as resultObject, so the flag read below comes from that element.
                if (resultList.getJSONObject(0).has("is_get_award")) {
                    result = resultObject.getString("is_get_award");
                }else {
                    result = "0";
                }

                } else {
                    // An empty resultList is treated the same as a missing flag and reported as
                    // "0".
                    result = "0";
                }
            } else {
                // A missing "message" key throws here and turns the result into null.
                result = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Failure is signalled with null here, not "" as in ParisePictureList, so callers of
            // the two methods must check for different values.
            result = null;
        }
        return result;
    }

    /**
     * Copies one picture's fields from jsonObject2 into imagefile. Missing keys fall back to "" for
     * text, "0" for counts and sizes, "-1" for memberiddz and memberidsc, and "1" for levelid. On
     * a JSONException every later field is left unset by this method.
     */
    public void getImage(ImageFile imagefile, JSONObject jsonObject2, ArrayList<PictureTagObject> taglist, int type) {
        // Every picture gets its own fresh list, so no two pictures share tags. The reassignment is
        // local and never changes the Taglist field passed in.
        taglist = new ArrayList<>();
        // Cleared at the start of every parse so a reused ImageFile never keeps a local praise
        // state from an earlier item.
        imagefile.setPriseLocal(false);
        try {
            // Type 5 items carry the picture id under "docid" instead of "id"; the author name
            // further down switches keys the same way.
            if (type==5){
                if (jsonObject2.has("docid")) {
                    imagefile.setId(jsonObject2.getString("docid"));
                } else {
                    imagefile.setId("");
                }
            }else {
                if (jsonObject2.has("id")) {
                    imagefile.setId(jsonObject2.getString("id"));
                } else {
                    imagefile.setId("");
                }
            }

            if (jsonObject2.has("fid")) {
                imagefile.setFatherViewID(jsonObject2.getString("fid"));
            } else {
                imagefile.setFatherViewID("");
            }
            if (jsonObject2.has("filetype")) {
                imagefile.setFileType(jsonObject2.getString("filetype"));
            } else {
                imagefile.setFileType("");
            }
            if (jsonObject2.has("filetypeid")) {
                imagefile.setFileTypeId(jsonObject2.getString("filetypeid"));
            } else {
                imagefile.setFileTypeId("");
            }
            if (jsonObject2.has("headimg")) {
                imagefile.setHeadimg(jsonObject2.getString("headimg"));
            } else {
                imagefile.setHeadimg("");
            }
            if (jsonObject2.has("photoalbumname")) {
                imagefile.setPhotoalbumname(jsonObject2.getString("photoalbumname"));
            } else {
                imagefile.setPhotoalbumname("");
            }
            // The praise and collection markers are stored as the raw strings sent; "-1" marks a
            // key that was absent, which callers can tell apart from any value the server sends.
            if (jsonObject2.has("memberiddz")) {
                imagefile.setIsPrise(jsonObject2.getString("memberiddz"));
                Log.d("night_2017", "getImage: -------------------------++++" + jsonObject2.getString("memberiddz"));
            } else {
                imagefile.setIsPrise("-1");
            }
            if (jsonObject2.has("memberidsc")) {
                imagefile.setIsCollection(jsonObject2.getString("memberidsc"));
                Log.d("night_2017", "getImage: -------------------------+++" + jsonObject2.getString("memberidsc"));
            } else {
                imagefile.setIsCollection("-1");
            }
            // For type 5 the author comes from "docid_membername", for all other types from
            // "usersname"; a missing key gives "".
            if (type==5){
                if (jsonObject2.has("docid_membername")) {
                    imagefile.setAutherName(jsonObject2.getString("docid_membername"));
                } else {
                    imagefile.setAutherName("");
                }
            }else {
                if (jsonObject2.has("usersname")) {
                    imagefile.setAutherName(jsonObject2.getString("usersname"));
                } else {
                    imagefile.setAutherName("");
                }
            }

            // A present but empty levelid is first stored and then replaced with "1", so the level
            // name is never left as an empty string.
            if (jsonObject2.has("levelid")) {
                imagefile.setLevelName(jsonObject2.getString("levelid"));
                if (jsonObject2.getString("levelid").equals("")){
                    imagefile.setLevelName("1");
                }
            } else {
                imagefile.setLevelName("1");
            }
            if (jsonObject2.has("phonethumbnailpathimg")) {
                imagefile.setPhonethumbnailpathimg(jsonObject2.getString("phonethumbnailpathimg"));
                if (jsonObject2.getString("phonethumbnailpathimg").equals("")){
                    imagefile.setPhonethumbnailpathimg("");
                }
            } else {
                imagefile.setPhonethumbnailpathimg("");
            }
            if (jsonObject2.has("memberid")) {
                imagefile.setMemberID(jsonObject2.getString("memberid"));
            } else {
                imagefile.setMemberID("");
            }
            if (jsonObject2.has("isdouble")) {
                imagefile.setIsDouble(jsonObject2.getString("isdouble"));
            } else {
                imagefile.setIsDouble("");
            }
            if (jsonObject2.has("filedescribe")) {
                imagefile.setFileDescribe(jsonObject2.getString("filedescribe"));
            } else {
                imagefile.setFileDescribe("");
            }
            if (jsonObject2.has("storageformat")) {
                imagefile.setStorageformat(jsonObject2.getString("storageformat"));
            } else {
                imagefile.setStorageformat("");
            }
            if (jsonObject2.has("filescore")) {
                imagefile.setFileScore(jsonObject2.getString("filescore"));
            } else {
                imagefile.setFileScore("");
            }
            // Like the width, height, length, praise and reward counts, an empty participation
            // value is stored as "0" rather than "".
            if (jsonObject2.has("isparticipating")) {
                imagefile.setIsParticiPating(jsonObject2.getString("isparticipating"));
                if (jsonObject2.getString("isparticipating").equals("")){
                    imagefile.setIsParticiPating("0");
                }
            } else {
                imagefile.setIsParticiPating("0");
            }
            if (jsonObject2.has("filepaycount")) {
                imagefile.setFileRewardCount(jsonObject2.getString("filepaycount"));
                if (jsonObject2.getString("filepaycount").equals("")){
                    imagefile.setFileRewardCount("0");
                }
            } else {
                imagefile.setFileRewardCount("0");
            }
            if (jsonObject2.has("devicenumber")) {
                imagefile.setDeviceNumber(jsonObject2.getString("devicenumber"));
            } else {
                imagefile.setDeviceNumber("");
            }
            if (jsonObject2.has("filepath")) {
                imagefile.setFilePath(jsonObject2.getString("filepath"));
            } else {
                imagefile.setFilePath("");
            }
            if (jsonObject2.has("ispublic")) {
                imagefile.setIsPublic(jsonObject2.getString("ispublic"));
            } else {
                imagefile.setIsPublic("");
            }
            if (jsonObject2.has("photoalbumid")) {
                imagefile.setPhotoAlbumId(jsonObject2.getString("photoalbumid"));
            } else {
                imagefile.setPhotoAlbumId("");
            }
            // Counts read without an empty check, such as this one and the browse, collection and
            // comment counts, keep an empty string if the server sends one; only a missing key
            // gives "0".
            if (jsonObject2.has("actityforwarcount")) {
                imagefile.setFileReprintCount(jsonObject2.getString("actityforwarcount"));
            } else {
                imagefile.setFileReprintCount("0");
            }
            if (jsonObject2.has("docstatus")) {
                imagefile.setDocStatus(jsonObject2.getString("docstatus"));
            } else {
                imagefile.setDocStatus("0");
            }
            if (jsonObject2.has("uploadtime")) {
                imagefile.setUploadtime(jsonObject2.getString("uploadtime"));
            } else {
                imagefile.setUploadtime("");
            }
            if (jsonObject2.has("filegoodcount")) {
                imagefile.setFilePraiseCount(jsonObject2.getString("filegoodcount"));
                if (jsonObject2.getString("filegoodcount").equals("")){
                    imagefile.setFilePraiseCount("0");
                }
            } else {
                imagefile.setFilePraiseCount("0");
            }
            if (jsonObject2.has("typeName")) {
                imagefile.setFileTypeName(jsonObject2.getString("typeName"));
            } else {
                imagefile.setFileTypeName("");
            }
            if (jsonObject2.has("doctitle")) {
                imagefile.setFileTitle(jsonObject2.getString("doctitle"));
            } else {
                imagefile.setFileTitle("");
            }
            if (jsonObject2.has("fileviewcount")) {
                imagefile.setFileBrowseCount(jsonObject2.getString("fileviewcount"));
            } else {
                imagefile.setFileBrowseCount("0");
            }
            if (jsonObject2.has("shootingtime")) {
                imagefile.setFileShootingTime(jsonObject2.getString("shootingtime"));
            } else {
                imagefile.setFileShootingTime("");
            }
            if (jsonObject2.has("isdelete")) {
                imagefile.setIsDelete(jsonObject2.getString("isdelete"));
            } else {
                imagefile.setIsDelete("");
            }
            if (jsonObject2.has("filekeepcount")) {
                imagefile.setFileCollectionCount(jsonObject2.getString("filekeepcount"));
            } else {
                imagefile.setFileCollectionCount("0");
            }
            if (jsonObject2.has("isboutique")) {
                imagefile.setIsCompetitivePicture(jsonObject2.getString("isboutique"));
            } else {
                imagefile.setIsCompetitivePicture("0");
            }
            if (jsonObject2.has("filecommentscount")) {
                imagefile.setFileCommentsCount(jsonObject2.getString("filecommentscount"));
            } else {
                imagefile.setFileCommentsCount("0");
            }
            // Width, height and length are kept as strings; the "0" fallback lets callers parse
            // them as numbers when the key is missing or empty.
            if (jsonObject2.has("iwidht")) {
                imagefile.setFileWidht(jsonObject2.getString("iwidht"));
                if (jsonObject2.getString("iwidht").equals("")){
                    imagefile.setFileWidht("0");
                }
            } else {
                imagefile.setFileWidht("0");
            }
            if (jsonObject2.has("iheight")) {
                imagefile.setFileHeight(jsonObject2.getString("iheight"));
                if (jsonObject2.getString("iheight").equals("")){
                    imagefile.setFileHeight("0");
                }
            } else {
                imagefile.setFileHeight("0");
            }
            if (jsonObject2.has("filelength")) {
                imagefile.setFileLenth(jsonObject2.getString("filelength"));
                if (jsonObject2.getString("filelength").equals("")){
                    imagefile.setFileLenth("0");
                }
            } else {
                imagefile.setFileLenth("0");
            }
            // Both selection flags are reset for every parsed item, so a new ImageFile always
            // starts unselected with its selector hidden.
            imagefile.setSelect(false);
            imagefile.setShowSelect(false);
            // Whether listdoc is missing or empty, the picture ends up with an empty tag list
            // rather than no list.
            if (jsonObject2.has("listdoc")) {
                JSONArray tag = jsonObject2.getJSONArray("listdoc");
                // An empty listdoc stores the fresh empty list, the same result as a missing key.
                if (tag.length() == 0) {
                    imagefile.setList(taglist);
                } else {
                    for (int s = 0; s < tag.length(); s++) {
                        JSONObject Tagjson = tag.getJSONObject(s);
                        // Each tag needs name, labelid, docid and id; if any is missing, getString
                        // throws and the loop stops before setList, so tags already built are
                        // dropped and the picture's list is not set.
                        PictureTagObject pictureTagObject = new PictureTagObject(
                                Tagjson.getString("name"), Tagjson.getString("labelid"), Tagjson.getString("docid"), Tagjson.getString("id"));
                        taglist.add(pictureTagObject);
                        Log.d("singletag", "getImage: ------------------------" + Tagjson.getString("name") + "--------------------------------" + jsonObject2.optString("id"));
                    }
                    // The list is attached only after all tags parse, so a picture never holds a
                    // partly built tag list from this method.
                    imagefile.setList(taglist);
                }
            } else {
                imagefile.setList(taglist);
            }
        } catch (JSONException e) {
            // The exception is only printed, not rethrown. ParisePictureList still adds the
            // ImageFile, with every field set before the failing key filled and the rest left as
            // they were.
            e.printStackTrace();
        }
    }
}
