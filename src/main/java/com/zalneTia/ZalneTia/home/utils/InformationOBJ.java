/*
 * Holds one title and information string pair. Both values are set once in the constructor with no
 * setters, so a row cannot change after it is created.
 */
package com.zalneTia.ZalneTia.home.utils;

/**
 * 图片信息列表的一行：标题 + 内容
 */
public class InformationOBJ {

    private String title;
    private String information;

    public InformationOBJ(String title, String information) {
        this.title = title;
        this.information = information;
    }

    public String getTitle() {
        return title;
    }

    public String getInformation() {
        return information;
    }
}
