package com.zalneTia.ZalneTia.custom_server.custom;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/*
 * 数据刷新时 RecyclerView 报 "Inconsistency detected" 的越界异常，在此捕获
 */
public class WrapContentGradeManager extends GridLayoutManager {

    public WrapContentGradeManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
