/*
 * Holds app-wide mutable static state: login and permission flags, the current user, message
 * counts, network details and the server host.
 */
package com.zalneTia.ZalneTia.utils;

import android.app.Activity;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.home.obj.UserInfor;

/*
 * 预置的静态变量
 */

public class Config {

    public static boolean HasLogin = false;   //判断用户是否登录
    public static boolean IsRefresh = false;

    public static boolean HasNewMessage = false;
    public static boolean IsAllowadComments = false;

    public static boolean IsAllowadUpload = false;

    public static boolean UserSpecialist = false;

    /**
     * Built during class initialization from MyApplication's context, so Config must not be
     * touched before that context is available.
     */
    public static UserInfor userInfor = new UserInfor("","",
            MyApplication.getContext().getResources().getString(R.string.home_page_nav_signature),
            "","",0,0,0,"","","","","","","","","","","","","","","","","");  //初始化一个空用户

    public static int level = 1;

    public static int NewMessageCount = 0;

    public static String NetState = "";

    public static String IP = "";

    public static String Address = "";

    //手机信息
    public static String SystemStr = "Android";
    public static String Browser = "Android_APP";

    public static Activity activity;

    /**
     * Read from the server.address system property, falling back to the default host;
     * UpdateUserInfor builds its request URL from it.
     */
    public static String ServerAddress = System.getProperty("server.address", "server.example");

    public static int NextHistorySlot;   //搜索历史的下一个存储位置


}
