/*
 * Drag-and-swipe callbacks that FestivalAddPicRecyAdapter implements: move between two holders,
 * dismiss one, and mark when a drag starts and ends.
 */
package com.zalneTia.ZalneTia.home.child.festival_album.adapter;

import android.support.v7.widget.RecyclerView;

public interface ItemTouchHelperAdapter {

    void onItemMove(RecyclerView.ViewHolder src, RecyclerView.ViewHolder target);
    void onItemDissmiss(RecyclerView.ViewHolder src);
//    拖动的时候调用
    void onItemSelect(RecyclerView.ViewHolder viewHolder);
//    停止拖动或者位置改变的时候调用
    void onItemClear(RecyclerView.ViewHolder viewHolder);
}
