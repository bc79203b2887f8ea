/*
 * Parses server JSON for the popularity screen and writes the results directly into
 * PopularityActivity's static TitleTabList and PictureList. The screen reads those lists after a
 * call returns "200". Both picture-list entry points share parisePictureList, which hands each
 * item's field mapping to CompetitivePariseJson.getImage. The object holds no state of its own and
 * is reached through the lazily created getInstance.
 */
package com.zalneTia.ZalneTia.home.getpopularitydata;

import android.util.Log;

import com.zalneTia.ZalneTia.home.child.PopularityActivity;
import com.zalneTia.ZalneTia.home.competitive_data.CompetitivePariseJson;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.home.obj.PictureTagObject;
import com.zalneTia.ZalneTia.home.obj.TabTitle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 人气界面的Json解析，结果写入 PopularityActivity 的静态集合。
 * 成功返回 "200"，否则返回服务器的 message（Json 错误时返回 ""）。
 */
public class PopularityPariseJson {

    private static PopularityPariseJson pariseJson;

    private PopularityPariseJson() {
    }

    /**
     * Created on first use. The object holds no fields, so every caller shares the same stateless
     * instance.
     */
    public static PopularityPariseJson getInstance() {
        if (pariseJson == null) {
            pariseJson = new PopularityPariseJson();
        }
        return pariseJson;
    }

    /**
     * 解析人气活动标签列表
     */
    public String ParisePopularityActivityTitleData(String JsonData) {
        String resultCode = "";
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            // If "code" is missing, getString throws JSONException, which lands in the catch block
            // and leaves the "" result.
            if (jsonObject.getString("code").equals("200")) {
                JSONArray jsonArray = jsonObject.getJSONObject("result").getJSONArray("resultList");
                // A new list replaces the old one when it is null or non-empty, so an empty
                // existing list is reused. Anything still holding the old non-empty list no longer
                // sees updates.
                if (PopularityActivity.TitleTabList == null || PopularityActivity.TitleTabList.size() != 0)
                    PopularityActivity.TitleTabList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    // Entries whose typeName is exactly "玩视频" are left out of the tabs.
                    if (!object.getString("typeName").equals("玩视频"))
                        PopularityActivity.TitleTabList.add(new TabTitle(object.getString("typeName"), object.getString("id")));
                }
                resultCode = "200";
            } else {
                resultCode = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            // If parsing fails partway through, the tabs added before the failure stay in the
            // list.
            e.printStackTrace();
        }
        return resultCode;
    }

    /**
     * 解析人气活动的图片列表（首次加载）
     */
    public String ParisePopularityPullPictureList(String JsonData) {
        return parisePictureList(JsonData);
    }

    /**
     * 解析人气Tab内部图片列表（切换Tab）
     */
    public String ParisePopularityTabPictureList(String JsonData) {
        return parisePictureList(JsonData);
    }

    //第0项是分页信息，图片从第1项开始；集合原地清空，适配器持有同一个集合
    private String parisePictureList(String JsonData) {
        String resultCode = "";
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            // The list is cleared only for a "200" response. An error code leaves the previous
            // pictures in place.
            if (jsonObject.getString("code").equals("200")) {
                if (PopularityActivity.PictureList == null)
                    PopularityActivity.PictureList = new ArrayList<>();
                PopularityActivity.PictureList.clear();
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                // For example, a result array of length 5 yields 4 ImageFile entries. An array of
                // length 0 or 1 leaves the list empty.
                for (int i = 1; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    ImageFile imageFile = new ImageFile();
                    // Each item gets a fresh, empty PictureTagObject list. Whatever getImage puts
                    // into that list is not kept here.
                    CompetitivePariseJson.getInstance().getImage(imageFile, object, new ArrayList<PictureTagObject>());
                    PopularityActivity.PictureList.add(imageFile);
                }
                resultCode = "200";
            } else {
                resultCode = jsonObject.getString("message");
            }
        } catch (JSONException e) {
            Log.d("123456", "ParisePopularityPictureList: ---------" + e);
            e.printStackTrace();
        }
        return resultCode;
    }
}
