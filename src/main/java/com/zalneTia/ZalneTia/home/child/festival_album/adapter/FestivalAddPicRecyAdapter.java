/*
 * Shows a list of ImageFile pictures in a RecyclerView. Each picture is a 120dp thumbnail with a
 * delete button and an editable description, and one extra cell after the pictures opens
 * FestivalPersonAlbumActivity to add more. An optional header and footer wrap these rows. Typing,
 * deleting and the drag callbacks from ItemTouchHelperAdapter change the constructor's list in
 * place, so the caller reads the result from its own list. The handlers turn an adapter position
 * into a list index by subtracting one. onBindViewHolder subtracts one only when a header is set.
 */
package com.zalneTia.ZalneTia.home.child.festival_album.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.home.child.festival_album.FestivalPersonAlbumActivity;
import com.zalneTia.ZalneTia.home.child.festival_album.JoinFestivalActivity;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.utils.DensityUtil;
import com.zalneTia.ZalneTia.utils.PictureConfig;

import java.util.ArrayList;
import java.util.Collections;

public class FestivalAddPicRecyAdapter extends RecyclerView.Adapter<FestivalAddPicRecyAdapter.MyViewHolder> implements ItemTouchHelperAdapter {

    private Context mContext;
    /**
     * This is the caller's list itself, not a copy, because the constructor only assigns the
     * reference.
     */
    private ArrayList<ImageFile> picListCloud;
    private RecyclerView mRecyclerView;
    /**
     * These view-type codes come from getItemViewType and are checked in onCreateViewHolder.
     */
    private int TYPE_NORMAL = 1000;
    private int TYPE_HEADER = 1001;
    private int TYPE_FOOTER = 1002;
    /**
     * Each is set at most once, by addHeaderView or addFooterView. While non-null, it adds a row
     * at position 0 or at the last position.
     */
    private View VIEW_HEADER;
    private View VIEW_FOOTER;
    private RecyclerView.LayoutManager mlayoutManager;
    private boolean IsStop;

    /**
     * objects must be non-null, because its size is logged before it is stored.
     */
    public FestivalAddPicRecyAdapter(Context context, ArrayList<ImageFile> objects, RecyclerView.LayoutManager layoutManager) {
        this.mContext = context;
        this.mlayoutManager = layoutManager;
        if (picListCloud != null) {
            picListCloud.clear();
        }
        Log.d("52326622223", "FestivalAddPicRecyAdapter: -------------" + objects.size());
        this.picListCloud = objects;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer reuse their one stored view instead of inflating, so each can back
        // only one holder. The normal type and any unknown type inflate the picture cell layout.
        if (viewType == TYPE_FOOTER)
            return new MyViewHolder(VIEW_FOOTER);
        else if (viewType == TYPE_HEADER)
            return new MyViewHolder(VIEW_HEADER);
        else if (viewType == TYPE_NORMAL)
            return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_join_festival_recy_item, parent, false));
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_join_festival_recy_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final FestivalAddPicRecyAdapter.MyViewHolder holder, int position) {
        // Header and footer rows have nothing to bind. For other rows, the header row is taken off
        // the position to get the list index.
        if (isHeaderView(position) || isFooterView(position)) {
            return;
        } else {
            if (haveHeaderView()) position--;
        }
        // The index one past the last picture is the add cell. Example: with 3 pictures and a
        // header, adapter position 4 becomes 3 here and shows the add button.
        if (position == picListCloud.size()) {
            Log.d("52326622223", "onBindViewHolder: -------upload_btn_add_pic------" + position);
            // This resets what a recycled picture cell may have set: background, image, delete
            // button and description text.
            holder.imageView.setBackgroundResource(0);
            holder.imageView.setImageResource(R.drawable.upload_btn_add_pic);
            holder.Delete.setVisibility(View.GONE);
            holder.ImageProfile.setText("");
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent fIntent = new Intent(mContext, FestivalPersonAlbumActivity.class);
                    fIntent.putExtra("activity", "JoinFestivalActivity");
                    mContext.startActivity(fIntent);
                    // Right after starting the album screen, this saves the size of
                    // JoinFestivalActivity's static list into its static PicSize.
                    JoinFestivalActivity.PicSize = JoinFestivalActivity.picListCloud.size();

                }
            });

        } else {
            // 120dp is converted to pixels and sent as both width and height by appending
            // PictureConfig.setWH to the file path.
            int weith = DensityUtil.dip2px(mContext, 120);
            int height = weith;
            final ImageFile image = picListCloud.get(position);
            // Only items whose delete flag is "0" get an image, a description and handlers here.
            if (image.getIsDelete().equals("0")) {
                Log.d("52326622223", "onBindViewHolder: -------------" + position + "-----------" + image.getFileDescribe());
                Glide.with(mContext).load(image.getFilePath().toString() + PictureConfig.setWH(weith, height)).fitCenter().thumbnail(0.5f).
                        diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.imageView);
                holder.Delete.setVisibility(View.VISIBLE);
                // The previous watcher is detached before setText, so setText does not fire it and
                // watchers do not pile up on a recycled EditText.
                if (holder.watcher != null) holder.ImageProfile.removeTextChangedListener(holder.watcher);
                holder.ImageProfile.setText(image.getFileDescribe());
                holder.watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Subtracts one from the live adapter position to get the list index, and
                        // skips the add cell's index. Example: adapter position 2 writes to list
                        // item 1. Each change stores the whole current text as the description.
                        if (holder.getAdapterPosition() - 1 != FestivalAddPicRecyAdapter.this.picListCloud.size()) {
                            FestivalAddPicRecyAdapter.this.picListCloud.get(holder.getAdapterPosition() - 1).setFileDescribe(holder.ImageProfile.getText().toString());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                holder.ImageProfile.addTextChangedListener(holder.watcher);

                holder.Delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The item is flagged "1" before removal, so the object keeps the mark
                        // after it leaves the list.
                        picListCloud.get(holder.getAdapterPosition() - 1).setIsDelete("1");
                        picListCloud.remove(holder.getAdapterPosition() - 1);
                        // notifyItemRemoved animates the removal. notifyDataSetChanged then
                        // rebinds every row so the add cell and indices match the shorter list.
                        notifyItemRemoved(holder.getAdapterPosition());
                        notifyDataSetChanged();
                    }
                });
            }
        }


    }

    @Override
    public int getItemCount() {
        // Counts one row per picture, plus the add cell, plus one each for header and footer.
        // Example: 3 pictures with header and footer gives 6 rows: header 0, pictures 1-3, add
        // cell 4, footer 5.
        int count = (picListCloud == null ? 1 : picListCloud.size() + 1);
        if (VIEW_FOOTER != null) {
            count++;
        }
        if (VIEW_HEADER != null) {
            count++;
        }
        return count;
    }

    @Override
    public void onItemMove(RecyclerView.ViewHolder src, RecyclerView.ViewHolder target) {
        // The add cell (list index equal to size) is not moved.
        if (src.getAdapterPosition() - 1 != picListCloud.size()) {
            int fromPosition = src.getAdapterPosition() - 1;
            int toPosition = target.getAdapterPosition() - 1;
            // Both indices must name real pictures, so dropping onto the header (-1), the add cell
            // (size) or the footer (size+1) changes nothing. Example: dragging row 2 onto row 3
            // swaps list items 1 and 2.
            if (fromPosition < picListCloud.size() && toPosition < picListCloud.size() && toPosition > -1 && fromPosition > -1) {
                notifyItemMoved(fromPosition + 1, toPosition + 1);
                Collections.swap(picListCloud, fromPosition, toPosition);
                Log.d("52326622223", "onItemMove: --------------------交换了数据位置" + fromPosition + "-------" + toPosition);
            }
            // Undoes the 1.2 scale from onItemSelect after every move attempt, including
            // out-of-range ones.
            onItemClear(src);
        }
    }


    @Override
    public void onItemDissmiss(RecyclerView.ViewHolder src) {
        // Uses the same minus-one mapping as the other handlers: it removes the list item and
        // notifies the row at the original adapter position.
        int position = src.getAdapterPosition() - 1;
        picListCloud.remove(position);
        notifyItemRemoved(position + 1);

    }


    //    拖动的时候调用
    @Override
    public void onItemSelect(RecyclerView.ViewHolder viewHolder) {
        // Enlarges the dragged row to 120%, but leaves the add cell at normal size.
        if (viewHolder.getAdapterPosition() - 1 != picListCloud.size()) {
            viewHolder.itemView.setScaleX(1.2f);
            viewHolder.itemView.setScaleY(1.2f);
        }
    }

    //    停止拖动或者位置改变的时候调用
    @Override
    public void onItemClear(RecyclerView.ViewHolder viewHolder) {
        viewHolder.itemView.setScaleX(1f);
        viewHolder.itemView.setScaleY(1f);
    }

    @Override
    public int getItemViewType(int position) {
        // Header is checked first, so position 0 is the header whenever one exists. The add cell
        // shares TYPE_NORMAL with the pictures.
        if (isHeaderView(position)) {
            return TYPE_HEADER;
        }
        if (isFooterView(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private EditText ImageProfile;
        private ImageView Delete;
        /**
         * Holds the current description listener so the next bind can detach it before attaching
         * its own.
         */
        private TextWatcher watcher;

        /**
         * Header and footer views may lack these ids, which leaves the fields null.
         * onBindViewHolder returns early for those rows.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.join_festival_item_img);
            Delete = (ImageView) itemView.findViewById(R.id.delete_current_festival);
            ImageProfile = (EditText) itemView.findViewById(R.id.join_festival_profile_context);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        try {
            // Only the first RecyclerView attached is kept; a later one does not replace it.
            if (mRecyclerView == null && mRecyclerView != recyclerView) {
                mRecyclerView = recyclerView;
            }
            // Applies the span rule now, because a header or footer added before attachment found
            // mRecyclerView null.
            ifGridLayoutManager();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View getLayout(int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, null);
    }

    public void addHeaderView(View view) {
        if (haveHeaderView()) {
            // Only one header is allowed; a second call throws instead of replacing it.
            throw new IllegalStateException("hearview has already exists!");
        } else {
            //避免出现宽度自适应
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            VIEW_HEADER = view;
            ifGridLayoutManager();
            // Row 0 is the new header, and every other row moves down by one.
            notifyItemInserted(0);
        }
    }

    /**
     * 添加底部View
     */
    public void addFooterView(View footerView) {
        if (haveFooterView()) {
            throw new IllegalStateException("footerView has already exists!");
        } else {
            //避免出现宽度自适应
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            footerView.setLayoutParams(params);
            VIEW_FOOTER = footerView;
            ifGridLayoutManager();
            // VIEW_FOOTER is already set, so getItemCount - 1 is the new footer row.
            notifyItemInserted(getItemCount() - 1);
        }
    }

    /**
     * Does nothing before a RecyclerView is stored. With a GridLayoutManager, header and footer
     * span every column and every other row takes one; the previous lookup is replaced, not
     * combined.
     */
    private void ifGridLayoutManager() {
        if (mRecyclerView == null) return;
        final RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = ((GridLayoutManager) layoutManager).getSpanSizeLookup();
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {
                    return (isHeaderView(position) || isFooterView(position)) ?
                            ((GridLayoutManager) layoutManager).getSpanCount() : 1;
                }
            });
        }
    }

    private boolean haveHeaderView() {
        return VIEW_HEADER != null;
    }

    /**
     * @return true if it owns footView, otherwise false
     */
    public boolean haveFooterView() {
        return VIEW_FOOTER != null;
    }

    /**
     * @param position position
     * @return true if this is the headerView, otherwise false
     */
    private boolean isHeaderView(int position) {
        return (haveHeaderView() && position == 0);
    }

    /**
     * @param position position
     * @return true if this is the footView, otherwise false
     */
    private boolean isFooterView(int position) {
        // Because it compares with getItemCount, the footer is always the last row, after the add
        // cell.
        return (haveFooterView() && position == getItemCount() - 1);
    }
}
