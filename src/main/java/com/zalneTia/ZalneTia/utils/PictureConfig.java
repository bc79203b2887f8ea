/*
 * Builds image-resize query strings to append to image URLs, e.g. setWH(200, 100) gives
 * ?x-oss-process=image/resize,m_fixed,h_100,w_200, with height written before width.
 */
package com.zalneTia.ZalneTia.utils;

public class PictureConfig {
    //首页缩略图
    public static String PictureSet = "?x-oss-process=image/resize,h_240";

    //首页广告图
    public static String HomePageAdSet = "?x-oss-process=image/resize,w_750";

    /**
     * 根据输入高度生成图片处理字符串
     */
    public static String setPictureHeight(int height){
        // No range check, so zero or negative heights go straight into the string.
        return "?x-oss-process=image/resize,h_" + height ;

    }

    /**
     * 根据输入宽度生成图片处理字符串
     */
    public static String setPictureWith(int weith){
        return "?x-oss-process=image/resize,w_" + weith;

    }

    /**
     * 根据输入宽高生成固定尺寸的图片处理字符串
     */
    public static String setWH(int w, int h){
        return "?x-oss-process=image/resize,m_fixed,h_" + h + ",w_" +w;

    }
}
