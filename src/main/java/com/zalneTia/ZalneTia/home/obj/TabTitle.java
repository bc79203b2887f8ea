/*
 * Pairs a tab's display name with a group identifier as a small serializable value with one
 * constructor and a getter and setter per field.
 */
package com.zalneTia.ZalneTia.home.obj;

import java.io.Serializable;

public class TabTitle implements Serializable {
    private String TitleName;
    private String TitleGroupId;


    /**
     * The only constructor requires both values and checks neither, so null is stored as is.
     */
    public TabTitle(String titleName, String titleGroupId) {
        TitleName = titleName;
        TitleGroupId = titleGroupId;
    }

    public String getTitleName() {
        return TitleName;
    }

    public void setTitleName(String titleName) {
        TitleName = titleName;
    }

    public String getTitleGroupId() {
        return TitleGroupId;
    }

    public void setTitleGroupId(String titleGroupId) {
        TitleGroupId = titleGroupId;
    }
}
