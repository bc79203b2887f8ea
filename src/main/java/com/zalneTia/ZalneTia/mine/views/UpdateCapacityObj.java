/*
 * Plain data holder for one cloud storage expansion plan. All three values are kept as strings, so
 * the caller must parse the price or size before doing any arithmetic, and a new instance holds
 * null in each field.
 */
package com.zalneTia.ZalneTia.mine.views;

/**
 * 云库扩容套餐：ID、价格、容量(GB)
 */
public class UpdateCapacityObj {
    private String ID;
    private String Money;
    private String SpaceSize;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getMoney() {
        return Money;
    }

    public void setMoney(String money) {
        Money = money;
    }

    public String getSpaceSize() {
        return SpaceSize;
    }

    public void setSpaceSize(String spaceSize) {
        SpaceSize = spaceSize;
    }
}
