/*
 * Parses the start-page ad response through a lazily created single instance. On code "200" it
 * takes only the first element of result.resultList and copies note, imgurl, ispublic and linkurl
 * into a new StartImage, using "" for any missing key. It then appends that StartImage to the
 * static SplashActivity.images list and returns "200". For any other code it returns the message
 * field, and any JSON error returns null.
 */
package com.zalneTia.ZalneTia.guide.data;

import com.zalneTia.ZalneTia.guide.obj.StartImage;
import com.zalneTia.ZalneTia.guide.view.SplashActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    private static JsonUtils pariseJson;//自身类
    private JsonUtils(){//构造方法
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static JsonUtils getInstance() {
        if (pariseJson == null) {
            pariseJson = new JsonUtils();
        }
        return pariseJson;
    }
    //解析json数据，只取第一张启动图
    public String PariseStartPageAdImage(String JsonData)
    {
        String ResultMsg="";
        try {
            JSONObject ResultObj=new JSONObject(JsonData);
            String code=ResultObj.getString("code");
            if(code.equals("200"))
            {
                JSONArray ImageArray=ResultObj.getJSONObject("result").getJSONArray("resultList");
                StartImage mStartImage = new StartImage();
                // An empty resultList still returns "200" but adds nothing, so callers must check
                // the list size; SplashActivity does this before opening the ad screen.
                if(ImageArray.length()>0)
                {
                    JSONObject jbImages=ImageArray.getJSONObject(0);
                    if(jbImages.has("note"))
                    {
                        mStartImage.setNote(jbImages.getString("note"));
                    }
                    else
                    {
                        mStartImage.setNote("");
                    }
                    if(jbImages.has("imgurl"))
                    {
                        mStartImage.setUrl(jbImages.getString("imgurl"));
                    }
                    else
                    {
                        mStartImage.setUrl("");
                    }
                    if(jbImages.has("ispublic"))
                    {
                        mStartImage.setIsPublic(jbImages.getString("ispublic"));
                    }
                    else
                    {
                        mStartImage.setIsPublic("");
                    }

                    if(jbImages.has("linkurl"))
                    {
                        mStartImage.setJumpLink(jbImages.getString("linkurl"));
                    }
                    else
                    {
                        mStartImage.setJumpLink("");
                    }


                    // Appends rather than replaces, so two successful parses leave two entries,
                    // while AdAcitvity always reads index 0.
                    SplashActivity.images.add(mStartImage);
                }
                ResultMsg="200";
            }
            else
                ResultMsg=ResultObj.getString("message");

        } catch (JSONException e) {
            e.printStackTrace();
            // Null covers every JSON problem, including missing code, result or resultList keys.
            return null;
        }
        return ResultMsg;
    }

}
