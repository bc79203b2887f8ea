/*
 * Static slots that screens use to share selection state: the chosen photos, the chosen template
 * and the draft. The list starts empty and the two models start null.
 */
package com.zalneTia.ZalneTia.custom_server;

import com.zalneTia.ZalneTia.custom_server.obj.DraftOBJ;
import com.zalneTia.ZalneTia.custom_server.obj.ServerOBJ;
import com.zalneTia.ZalneTia.home.obj.ImageFile;

import java.util.ArrayList;

//自定义设置的Config类
public class CustomConfig {

    public static ArrayList<ImageFile> CheckList = new ArrayList<>();  //选中的照片
    public static ServerOBJ CustomModel; //选中的模板
    public static DraftOBJ DraftModel;//草稿箱对象模板
}
