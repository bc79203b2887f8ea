/*
 * Wraps two server calls for the current user. SearchUserInfor asks ConntectData for the member
 * record and, on success, broadcasts UpdateUserInfor through activity. attention sends a follow or
 * unfollow request through GetPicData and reports success to the listener set with
 * setGetRequestCodeListener. Failures are not passed on to either caller.
 */
package com.zalneTia.ZalneTia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalneTia.ZalneTia.home.picture_data.GetPicData;
import com.zalneTia.ZalneTia.my_setting.data.ConntectData;

public class UpdateUserInfor {

    public Activity activity;
    public Context context;

    /**
     * url and Condents are computed when each instance is created, so later changes to
     * Config.ServerAddress or the user's token ID do not reach an existing instance.
     */
    public String url = "http://" + Config.ServerAddress+":8080/sunnet_flb/app/member/list";

    public String Condents = "id=" + Config.userInfor.getUserTokenID();

    public UpdateUserInfor(Context context) {
        this.context = context;
    }

    public UpdateUserInfor(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    // ----------------------------------------- 用户关注---------------------------------------------
    /**
     * 关注/取关结果回调
     **/

    public interface OnGetCodeListener {
        void onGetCode(boolean success);
    }

    //-----------------------------------------------更新用户信息-----------------------------------
    /**
     * 请求更新用户信息
     */
    public void SearchUserInfor() {
        Log.d("123654", "SearchUserInfor: -----------------开始更新用户的信息" );
        // activity is set only by the two-argument constructor and is used in the success
        // callback, so this method needs an instance built with that constructor.
        ConntectData getdata = new ConntectData(context, url, Condents, "AnyOne");
        getdata.setGetSearchUserInforRequestCodeListener(new ConntectData.OnGetSearchUserInforCodeListener() {
            @Override
            public void onGetCode(boolean success) {
                if (success) {
                    Intent intent = new Intent();
                    intent.setAction("UpdateUserInfor");
                    intent.putExtra("Message","Start");
                    activity.sendBroadcast(intent);

                    Log.d("123654", "onGetCode: ---------------------通知个页面更新用户数据---" );

                }
            }
        });
    }
    //-----------------------------------------------更新用户信息-----------------------------------

    public OnGetCodeListener MyGetCodeListener;

    /**
     * 关注/取关请求接口
     *
     * @param ID
     */
    public void attention(String ID) {
        // MyGetCodeListener is read when the callback fires, not here, so it may be set after this
        // call as long as that happens before the callback runs.
        GetPicData attention = new GetPicData(4, context, ID);
        attention.setGetAttentionRequestCodeListener(new GetPicData.OnGetAttentionCodeListener() {
            @Override
            public void onGetCode(boolean success) {
                if (success) {
                    if (MyGetCodeListener != null) {
                        MyGetCodeListener.onGetCode(true);
                    }
                }
            }
        });
    }

    /**
     * 请求关注/取关接口监听
     */
    public void setGetRequestCodeListener(OnGetCodeListener GetRequestCodeListener) {
        this.MyGetCodeListener = GetRequestCodeListener;
    }


}
