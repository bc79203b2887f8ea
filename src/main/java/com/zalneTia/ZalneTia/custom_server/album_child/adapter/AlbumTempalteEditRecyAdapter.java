/*
 * Shows an editable grid or list of album template slots, with an optional single header view at
 * adapter position 0 and an optional single footer view at the last position, so list indices
 * shift by one when a header exists. Each item row loads the template picture from its URL with
 * Glide, and shows either the user's chosen image file or an add-picture icon. Drag callbacks swap
 * list entries, scale a row while it is held and reset it afterwards. Once attached to a
 * GridLayoutManager, the header and footer rows are made to span the full width.
 */
package com.zalneTia.ZalneTia.custom_server.album_child.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.custom_server.album_child.model.AlbumTemplateItemOBJ;
import com.zalneTia.ZalneTia.home.child.festival_album.adapter.ItemTouchHelperAdapter;

import java.util.ArrayList;
import java.util.Collections;

// 自定义相册模板item编辑
public class AlbumTempalteEditRecyAdapter extends RecyclerView.Adapter<AlbumTempalteEditRecyAdapter.MyViewHolder> implements ItemTouchHelperAdapter {

    /**
     * This is the same list object the caller passed in, so swaps and removals made here are
     * visible to the caller.
     */
    private ArrayList<AlbumTemplateItemOBJ> ItemList;

    private Context mContext;
    private int CurrentPostion;

    /**
     * This is captured in onAttachedToRecyclerView; until then ifGridLayoutManager does nothing.
     */
    private RecyclerView mRecyclerView;

    /**
     * These view types are returned by getItemViewType and checked again in onCreateViewHolder to
     * pick the view.
     */
    private int TYPE_NORMAL = 1000;   // 正常的条目
    private int TYPE_HEADER = 1001;   // 头部View的条目类型
    private int TYPE_FOOTER = 1002;   // 底部View的条目类型

    /**
     * A non-null value means the header or footer is present, and each one adds one to
     * getItemCount.
     */
    private View VIEW_HEADER;  //头部View对象
    private View VIEW_FOOTER;  //底部View对象

    private boolean IsStop;

    public AlbumTempalteEditRecyAdapter(Context mContext, ArrayList<AlbumTemplateItemOBJ> mUpdateImageList) {

        this.mContext = mContext;
        this.ItemList = mUpdateImageList;
    }


    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {

        this.mOnItemClickListener = mOnItemClickListener;

    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

            }
        }
    };


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The header and footer each reuse their single stored view instead of inflating a new
        // one.
        if (viewType == TYPE_FOOTER) {
            return new MyViewHolder(VIEW_FOOTER);
        } else if (viewType == TYPE_HEADER) {
            return new MyViewHolder(VIEW_HEADER);
        }

        MyViewHolder holder = new MyViewHolder(getLayout(R.layout.layout_album_template_recy_item, parent));

        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {


        int Pos = position;

        if (isHeaderView(position)) {
            return;
        }
        if (isFooterView(position)) {
            return;
        }

        // With a header, adapter position 3 maps to list index 2.
        if (haveHeaderView()) {
            Pos = position - 1;
        }

        AlbumTemplateItemOBJ mTemplateItemOBJ = ItemList.get(Pos);

        Glide.with(mContext).load(mTemplateItemOBJ.getUrl()).fitCenter().dontAnimate().placeholder(R.mipmap.demo).diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.ModelImage);

        // An item with no chosen file shows the add-picture icon instead of a loaded image.
        if (mTemplateItemOBJ.getImageFile() != null) {
            Glide.with(mContext).load(mTemplateItemOBJ.
                    getImageFile().getFilePath()).fitCenter().dontAnimate().placeholder(R.mipmap.demo)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.UpdateImage);
        } else {
            holder.UpdateImage.setImageResource(R.drawable.upload_btn_add_pic);
        }

        // The listener receives the list index read from the holder's adapter position at click time.
        holder.UpdateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) return;
                int finalPosition = haveHeaderView() ? adapterPosition - 1 : adapterPosition;
                // No callback is made when the computed index equals the list size.
                if (finalPosition != ItemList.size()) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view, finalPosition);
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // For example, 4 items plus a header and a footer gives 6.
        int count = (ItemList == null ? 0 : ItemList.size());

        if (VIEW_FOOTER != null) {
            count++;
        }

        if (VIEW_HEADER != null) {
            count++;
        }
        return count;
    }

    @Override
    public void onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {

        Log.d("1122336544785", "onItemMove: -----------------------" + (srcHolder.getAdapterPosition()));
        // The move is ignored when the source adapter position equals the list size.
        if (srcHolder.getAdapterPosition() == ItemList.size()) return;
        // The offset turns adapter positions into list indices, and is added back when notifying
        // the RecyclerView.
        int offset = haveHeaderView() ? 1 : 0;
        int fromPosition = srcHolder.getAdapterPosition() - offset;//拖拽item的位置
        int toPosition = targetHolder.getAdapterPosition() - offset;//目标item的位置

        // Both indices must fall inside the list. Dragging onto the header gives -1, and dragging
        // onto the footer gives the list size, so neither case changes anything.
        if (fromPosition < ItemList.size() && toPosition < ItemList.size() && toPosition >= 0 && fromPosition >= 0) {
            notifyItemMoved(fromPosition + offset, toPosition + offset);
            Collections.swap(ItemList, fromPosition, toPosition);
        }

        // The enlarged scale from onItemSelect is reset after every move step.
        onItemClear(srcHolder);
    }

    @Override
    public void onItemDissmiss(RecyclerView.ViewHolder srcHolder) {
        // The list index is taken as adapter position minus one, and the removal is then reported
        // at that index plus one, which is the holder's adapter position.
        int pos = srcHolder.getAdapterPosition() - 1;
        ItemList.remove(pos);
        notifyItemRemoved(pos + 1);
    }


    @Override
    public void onItemSelect(RecyclerView.ViewHolder vh) {
        // Selection scaling is skipped when the adapter position minus one equals the list size;
        // with a header present, that row is the footer.
        if (vh.getAdapterPosition() - 1 == ItemList.size()) return;
        vh.itemView.setScaleX(1.2F);//拖拽选中时放大一点
        vh.itemView.setScaleY(1.2F);

    }

    @Override
    public void onItemClear(RecyclerView.ViewHolder vh) {
        // This restores the 1.2 scale set in onItemSelect.
        vh.itemView.setScaleX(1F);
        vh.itemView.setScaleY(1F);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView ModelImage;//模板图片、用于显示模板图片
        private ImageView UpdateImage;//上传图片、
        private RelativeLayout relativeLayout;


        public MyViewHolder(View itemView) {

            super(itemView);


            ModelImage = (ImageView) itemView.findViewById(R.id.album_template_edit_image_template);
            UpdateImage = (ImageView) itemView.findViewById(R.id.album_template_edit_image_update);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.album_template_rela);

        }
    }

    @Override
    public int getItemViewType(int position) {
        // The header is checked first, so position 0 is never reported as the footer while a
        // header exists.
        if (isHeaderView(position)) {
            return TYPE_HEADER;
        }
        if (isFooterView(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }


    /**
     * Because the field is static, all adapter instances share one listener, and setting it on any
     * instance replaces it for all of them.
     */
    static public OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {

        public void onItemClick(View view, int Postion);

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        try {

            // The field is assigned only while it is still null, so the first RecyclerView
            // attached stays stored. Any exception is printed rather than thrown.
            if (mRecyclerView == null && mRecyclerView != recyclerView) {
                mRecyclerView = recyclerView;
            }
            // The span lookup is installed here because the layout manager is only reachable once
            // a RecyclerView is known.
            ifGridLayoutManager();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 布局适配
     *
     * @param layoutId 布局ID
     * @return View
     */
    private View getLayout(int layoutId, ViewGroup parent) {

        return LayoutInflater.from(mContext).inflate(layoutId, parent, false);
    }

    /**
     * 添加头部
     *
     * @param headerView headerView
     */
    public void addHeaderView(View headerView) {
        // Only one header is allowed; a second call throws IllegalStateException.
        if (haveHeaderView()) {
            throw new IllegalStateException("hearview has already exists!");
        } else {
            //避免出现 宽度自适应
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            headerView.setLayoutParams(params);
            VIEW_HEADER = headerView;
            ifGridLayoutManager();
            // The header always occupies adapter position 0.
            notifyItemInserted(0);
        }
    }

    /**
     * 添加底部
     *
     * @param footerView footerView
     */
    public void addFooterView(View footerView) {
        // Only one footer is allowed; a second call throws IllegalStateException.
        if (haveFooterView()) {
            throw new IllegalStateException("footerView has already exists!");
        } else {
            //避免出现 宽度自适应
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            footerView.setLayoutParams(params);
            VIEW_FOOTER = footerView;
            ifGridLayoutManager();
            // getItemCount already counts the new footer, so count minus one is the footer's
            // position.
            notifyItemInserted(getItemCount() - 1);
        }
    }

    /**
     * RecyclerView 设置为GridLayoutManager时特殊处理
     */
    private void ifGridLayoutManager() {
        // Called before attachment, this returns at once; onAttachedToRecyclerView runs it again
        // later.
        if (mRecyclerView == null) return;
        final RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 3, the header and footer return 3 and every item
                    // returns 1.
                    return isHeaderView(position) || isFooterView(position) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    private boolean haveHeaderView() {
        return VIEW_HEADER != null;
    }

    public boolean haveFooterView() {
        return VIEW_FOOTER != null;
    }

    private boolean isHeaderView(int position) {
        return haveHeaderView() && position == 0;
    }

    private boolean isFooterView(int position) {
        // The footer is the last position; with a count of 6, that is position 5.
        return haveFooterView() && position == getItemCount() - 1;
    }
}
