/*
 * Binds a list of AlbumCoverInfor to rows that show only the album name, and forwards a tap on a
 * row's RelativeLayout to the static listener with that row's position. The list is kept by
 * reference, so the caller's later edits to it show up once the adapter is notified.
 */
package com.zalneTia.ZalneTia.mine.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.mine.obj.AlbumCoverInfor;

import java.util.ArrayList;

/**
 * "移动到相册"弹窗中的相册列表，点击一行返回其位置
 */
public class AlbumPopupWindowAdapter extends RecyclerView.Adapter<AlbumPopupWindowAdapter.ViewHolder> {

    /**
     * Public and shared with the caller; getItemCount reads its size, so it must not be null.
     */
    public ArrayList<AlbumCoverInfor> Albums;

    //点击事件的监听器
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * 静态监听，所有实例共用最后设置的一个
     */
    public static void setOnItemClickListener(OnItemClickListener mOnItemClickLitener) {
        mOnItemClickListener = mOnItemClickLitener;
    }

    public static OnItemClickListener mOnItemClickListener;

    public AlbumPopupWindowAdapter(ArrayList<AlbumCoverInfor> Albums) {
        this.Albums = Albums;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_album_popupwindow_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Rows show the album name only; the cover, count and other fields of AlbumCoverInfor are
        // not bound here.
        holder.AlbumName.setText(Albums.get(position).getAlbumName());
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, taps are ignored.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.relativeLayout, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return Albums.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout relativeLayout;
        private TextView AlbumName;

        public ViewHolder(View itemView) {
            super(itemView);
            // Both ids must exist in layout_album_popupwindow_item, otherwise the fields stay null
            // and setText in onBindViewHolder fails.
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.album_popupwindow_item_rela);
            AlbumName = (TextView) itemView.findViewById(R.id.album_popupwindow_item_name);
        }
    }
}
