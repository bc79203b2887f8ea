/*
 * A RecyclerView adapter for festival covers that shows a title, an image and an optional delete
 * button, using the same item layout as the other template lists. It keeps a reference to the
 * caller's list, and each item's isShowDelete flag decides whether its delete button appears. Both
 * listeners are static, so one registration serves every instance, and both receive the position
 * captured at bind time.
 */
package com.zalneTia.ZalneTia.custom_server.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.custom_server.custom.FestivalCoverOBJ;

import java.util.ArrayList;

/**
 *  封面列表的Adapter
 */

public class FestivalCoverAdapter extends RecyclerView.Adapter<FestivalCoverAdapter.ViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's list, so changes to that list
     * show after the adapter is notified.
     */
    private ArrayList<FestivalCoverOBJ> serverList = new ArrayList<FestivalCoverOBJ>();
    private Context context;
    /**
     * Both listener fields are static and shared by every instance; a later setter call replaces
     * the earlier listener everywhere.
     */
    public static FestivalCoverAdapter.OnItemClickListener mOnItemClickListener;
    public static OnItemDeleteClickListener mOnItemDeleteClickListener;

    public FestivalCoverAdapter(ArrayList<FestivalCoverOBJ> serverList, Context context) {
        this.serverList = serverList;
        this.context = context;
    }

    public static void setOnItemClickListener(FestivalCoverAdapter.OnItemClickListener mOnItemClickLitener) {
        mOnItemClickListener = mOnItemClickLitener;
    }

    public static void setOnItemDeleteClickListener(FestivalCoverAdapter.OnItemDeleteClickListener mOnItemDeleteClickLitener) {
        mOnItemDeleteClickListener = mOnItemDeleteClickLitener;
    }

    @Override
    public FestivalCoverAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_custom_muban_item, parent, false);
        final FestivalCoverAdapter.ViewHolder holder = new FestivalCoverAdapter.ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final FestivalCoverAdapter.ViewHolder holder, final int position) {
        FestivalCoverOBJ serverOBJ = serverList.get(position);
        holder.AlbumName.setText(serverOBJ.getTitel());  //模板名称

        String path = serverOBJ.getFilepath().toString();  //获取图片地址
        //判断是否显示删除按钮
        if (serverOBJ.isShowDelete()){
            holder.DeleteImage.setVisibility(View.VISIBLE);
        }else {
            holder.DeleteImage.setVisibility(View.GONE);
        }

        //加载图片
        Glide.with(context)
                .load(path)
                .fitCenter()
                .thumbnail(0.5f)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.AlbumCoverImage);
        //Item显示的图片的点击事件
        holder.AlbumCoverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.AlbumCoverImage, position);
                }
            }
        });

        //删除按钮点击事件
        holder.DeleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemDeleteClickListener != null) {
                    // The listener receives the button view and the position captured when the row
                    // was bound.
                    mOnItemDeleteClickListener.onItemClick(holder.DeleteImage, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return serverList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView AlbumCoverImage;
        TextView AlbumName;
        ImageView DeleteImage;  //删除按钮

        /**
         * The views are looked up by id from the shared item layout, and the holder is stored as
         * the item view's tag.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            AlbumCoverImage = (ImageView) itemView.findViewById(R.id.layout_custom_muban_item_img);
            AlbumName = (TextView) itemView.findViewById(R.id.layout_custom_muban_item_text);
            DeleteImage = (ImageView) itemView.findViewById(R.id.layout_custom_muban_item_delete_img); //显示删除按钮

            ButterKnife.bind(this, itemView);
            itemView.setTag(this);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * The method is named onItemClick like the cover listener's, but it is reached only from the
     * delete button.
     */
    public interface OnItemDeleteClickListener {
        void onItemClick(View view, int position);
    }
}
