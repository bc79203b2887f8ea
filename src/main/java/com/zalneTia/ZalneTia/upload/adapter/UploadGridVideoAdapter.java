package com.zalneTia.ZalneTia.upload.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.upload.obj.VideoBeanOBJ;
import com.zalneTia.ZalneTia.upload.utils.VideoConfig;

import java.util.ArrayList;
import java.util.List;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

/**
 * Grid of chosen videos plus a trailing "add" cell, which is dropped once MAX_VIDEO_SIZE videos
 * are present.
 */
public class UploadGridVideoAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private Context context;
    //原始集合
    private ArrayList<VideoBeanOBJ> list;

    //删除按钮的点击事件
    public interface OnDeleteClickListener {
        void onClick(View view, int position);
    }
    /**
     * The listener is static, so every instance shares it; setting it from one adapter replaces it
     * for all of them.
     */
    public static OnDeleteClickListener mOnDeleteClickListener;
    public static void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        mOnDeleteClickListener = onDeleteClickListener;
    }

    public UploadGridVideoAdapter(Context mContext, ArrayList<VideoBeanOBJ> getlist) {
        context = mContext;
        list = getlist;
        Log.d("123654789", "UploadGridVideoAdapter: -----------"+list.size());

        layoutInflater = LayoutInflater.from(context);

        //1.当收回activity时，清空当前集合
        //2.当此apter 刷新时候，清空当前集合
        if (VideoConfig.VideoProgressList.size() != 0)
        {
            // getView puts each cell's views at its video's index, so entries left by a previous
            // adapter for a longer list would stay behind.
            VideoConfig.VideoProgressList.clear();
        }

        if (VideoConfig.ChoseVideoListDelete.size()!=0)
        {
            VideoConfig.ChoseVideoListDelete.clear();
        }
    }




    @Override
    public int getCount() {

        int count=0;

        // For example, no videos gives 1 cell (just "add"), three videos below the limit give 4,
        // and exactly MAX_VIDEO_SIZE videos give MAX_VIDEO_SIZE cells with no "add" cell.
        if (list.size() == 0) {
            count = 1;
        } else if (list.size() == VideoConfig.MAX_VIDEO_SIZE) {
            count = VideoConfig.MAX_VIDEO_SIZE;
        }else{
            count = list.size() + 1;
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        Object object = null;

        // Position p returns element p, as getView shows it; the "add" cell at size returns null.
        if ((list.size() != 0 && list.size() == VideoConfig.MAX_VIDEO_SIZE)) {

            object = list.get(position);
        } else if ((list.size() != 0 && (position >= 0 && position < list.size()))) {
            object = list.get(position);

        } else {

            object = null;
        }
        return object;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, final ViewGroup viewGroup) {
        View item = view;

        // Every call inflates and binds a fresh view, so no cell keeps the thumbnail or delete
        // position of a video it showed before.
        if (true) {

            item = layoutInflater.inflate(R.layout.layout_upload_grid_view_item, null);


            final ViewHolder viewHolder = new ViewHolder();

            viewHolder.Delete = (ImageView) item.findViewById(R.id.upload_item_grid_image_delete);
            viewHolder.ImagePic=item.findViewById(R.id.upload_item_grid_image);
            viewHolder.progressBar=item.findViewById(R.id.upload_gridview_item_progress);

            // This is the "add" cell when the list is empty or i equals list.size(), which is the
            // cell after the last video.
            if (isShowAddItem(i)) {
                viewHolder.ImagePic.setImageResource(R.drawable.upload_btn_add_pic);
                viewHolder.ImagePic.setBackgroundResource(R.color.bg_gray);
            } else {

                //获取当前位置对应的数据源
                VideoBeanOBJ ThisVideoBean = list.get(i);

                Log.d("478389u", "getView: -------当前为集合的第几个元素------------"+i);
                viewHolder.ImagePic.setImageBitmap(ThisVideoBean.getBitmap());

                // Each binding registers its progress bar and delete button at index i, replacing
                // the views of an earlier cell for that video that the grid no longer shows.
                //当前添加size 不大于数据的size那么应该现实 进度条和删除图片
                if (i < list.size()) {
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    viewHolder.Delete.setVisibility(View.VISIBLE);
                    putAt(VideoConfig.VideoProgressList, i, viewHolder.progressBar, viewGroup);
                    putAt(VideoConfig.ChoseVideoListDelete, i, viewHolder.Delete, viewGroup);
                }

                viewHolder.Delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnDeleteClickListener != null) {
                            // Reports the position i captured when this cell was first inflated.
                            mOnDeleteClickListener.onClick(viewHolder.Delete, i);
                        }
                    }
                });
            }

            item.setTag(viewHolder);


        } else {

            ViewHolder tag = (ViewHolder) item.getTag();
        }


        return item;
    }

    static <T extends View> void putAt(List<T> target, int index, T value, ViewGroup parent) {
        while (target.size() <= index) {
            target.add(null);
        }
        // A cell the grid still shows keeps its place: measuring binds cells that are never shown.
        if (target.get(index) == null || target.get(index).getParent().getParent() != parent) {
            target.set(index, value);
        }
    }

    //判断是否需要添加ITEM，直接返回一个boolean值即可，true：显示添加item，false：显示视频
    private boolean isShowAddItem(int i) {
        Log.d("123654789", "isShowAddItem: ---------调用一次此方法");
        boolean show = true;
        if (list.size() == 0) {
            Log.d("123654789", "isShowAddItem: -------------true");
        } else if (list.size() == i) {
            Log.d("123654789", "isShowAddItem: -------------" + i);
        } else {

            show = false;
        }
        return show;
    }

    class ViewHolder {

        ImageView ImagePic;//视频显示缩略图
        ImageView Delete;
        ZzHorizontalProgressBar progressBar;//视频进度条
    }
}
