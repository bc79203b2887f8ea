/*
 * A RecyclerView adapter that shows each draft with its name and cover image and an optional
 * delete button. It keeps a reference to the caller's list, so the caller can flip an item's
 * isDelete or isEdit and rebind to change what a row shows. Cover taps go to one static listener
 * shared by every instance, and delete taps go to a per-instance listener. Both get the bound
 * position.
 */
package com.zalneTia.ZalneTia.custom_server.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.custom_server.obj.DraftOBJ;

import java.util.ArrayList;

/**
 * 草稿箱列表的Adapter
 */

public class DraftObjRecyAdapter extends RecyclerView.Adapter<DraftObjRecyAdapter.ViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's list, without copying it.
     */
    private ArrayList<DraftOBJ> serverList = new ArrayList<DraftOBJ>();
    private Context context;
    /**
     * The field is static, so setting it from any screen replaces the cover listener for every
     * instance of this adapter.
     */
    public static DraftObjRecyAdapter.OnItemClickListener mOnItemClickListener;
    public DraftObjRecyAdapter.OnItemDelectListener mOnItemDelectListener;

    public DraftObjRecyAdapter(ArrayList<DraftOBJ> serverList, Context context) {
        this.serverList = serverList;
        this.context = context;
    }
    public static void setOnItemClickListener(DraftObjRecyAdapter.OnItemClickListener mOnItemClickLitener) {
        mOnItemClickListener = mOnItemClickLitener;
    }

    public void setOnItemDelectListener(DraftObjRecyAdapter.OnItemDelectListener mOnItemDelectLitener) {
        mOnItemDelectListener = mOnItemDelectLitener;
    }

    @Override
    public DraftObjRecyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_custom_muban_item, parent, false);
        final DraftObjRecyAdapter.ViewHolder holder = new DraftObjRecyAdapter.ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final DraftObjRecyAdapter.ViewHolder holder, final int position) {

        // The position must be valid for serverList, which getItemCount guarantees during a normal
        // bind.
        DraftOBJ serverOBJ = serverList.get(position);
        holder.AlbumName.setText(serverOBJ.getDocName());  //模板名称

        String path = serverOBJ.getFd_filmfirstpic().toString();  //获取图片地址

        //显示删除按钮，编辑图片显示
        if (serverOBJ.isDelete()){
            holder.IsShowDelete.setVisibility(View.VISIBLE);
            holder.IsShowDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        if (mOnItemDelectListener != null) {
                            // The position passed is the one captured when this row was bound.
                            mOnItemDelectListener.onItemClick(view,position);
                        }
                }
            });
        }else {
            holder.IsShowDelete.setVisibility(View.GONE);
        }

        //显示相对布局的边框效果
        if (serverOBJ.isEdit()){
            // A bordered background marks an item in edit mode, and resource 0 clears it so a
            // recycled row loses an earlier border.
            holder.relativeLayout.setBackgroundResource(R.drawable.bg_album_rela_bg);
        }else {
            holder.relativeLayout.setBackgroundResource(0);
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
    }

    @Override
    public int getItemCount() {
        return serverList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView AlbumCoverImage;
        TextView AlbumName;
        ImageView IsShowDelete;  //删除按钮
        RelativeLayout relativeLayout; //相对布局

        /**
         * The views are looked up directly by id. The holder is also stored as the view's tag, so
         * code holding the item view can get it back.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.my_item_custom_muban_relate);
            AlbumCoverImage = (ImageView) itemView.findViewById(R.id.layout_custom_muban_item_img);
            IsShowDelete = (ImageView) itemView.findViewById(R.id.layout_custom_muban_item_delete_img);
            AlbumName = (TextView) itemView.findViewById(R.id.layout_custom_muban_item_text);
            ButterKnife.bind(this, itemView);
            itemView.setTag(this);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    /**
     * The method is named onItemClick like the cover listener's, but it fires only from the delete
     * button.
     */
    public interface OnItemDelectListener{  //删除按钮点击监听
        void onItemClick(View view, int position);
    }
}
