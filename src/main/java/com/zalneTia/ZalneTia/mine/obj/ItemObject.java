/*
 * Immutable pair of a title and a capacity text, both fixed at construction and exposed only
 * through getters.
 */
package com.zalneTia.ZalneTia.mine.obj;

/**
 * "我的"页面列表项：标题 + 云库容量文字
 */
public class ItemObject {
    private String ItemTitle;
    private String ClouldCapacity;

    public ItemObject(String itemTitle, String clouldCapacity) {
        this.ItemTitle = itemTitle;
        this.ClouldCapacity = clouldCapacity;
    }

    public String getItemTitle() {
        return ItemTitle;
    }

    public String getClouldCapacity() {
        return ClouldCapacity;
    }
}
