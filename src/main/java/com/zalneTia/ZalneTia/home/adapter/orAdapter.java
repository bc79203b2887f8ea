/*
 * Binds a list of ImageFile entries into grid items showing a title, praise count, comment count
 * and a picture loaded with Glide. Each picture's address is its file path with the suffix
 * PictureConfig.PictureSet appended. Clicks on the picture go to one static listener shared by
 * every instance of this adapter, and it receives the tapped ImageView and the position it was
 * bound at. The adapter keeps the caller's list by reference, so getItemCount reports that list's
 * size at the moment it is asked.
 */
package com.zalneTia.ZalneTia.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.utils.PictureConfig;

import java.util.List;

public class orAdapter extends RecyclerView.Adapter<orAdapter.ViewHolder> {

    private List<ImageFile> listPic;
    private List<String> listPic1;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Static, so a listener set by one screen applies to every orAdapter until it is replaced or
     * set to null.
     */
    public static OnItemClickListener mOnItemClickListener;
    public static void setOnItemClickListener(OnItemClickListener mOnItemClickLitener) {
        orAdapter.mOnItemClickListener = mOnItemClickLitener;
    }

    public orAdapter(List<ImageFile> listPic, Context context){
        this.listPic = listPic;
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The constructor reads the list's size, so a null list fails here rather than on first
        // bind.
        Log.d("85632", "orAdapter: ------------"+listPic.size());
    }

    @Override
    public orAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.layout_grade_item, parent, false);
        orAdapter.ViewHolder holder = new ViewHolder(view);
        return holder;

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Layout params are set again on every bind because recycled holders may come back with
        // other sizes: the image fills the item's height and its width follows the loaded picture.
        ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
        params.height=android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        params.width=android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.imageView.setLayoutParams(params);
        final ImageFile pic = listPic.get(position);

        holder.PictureTitle.setText(pic.getFileTitle());
        holder.Like.setText(pic.getFilePraiseCount());
        holder.Comments.setText(pic.getFileCommentsCount());
        String path = pic.getFilePath();
        // RESULT makes Glide cache the resized image on disk, so a rebound item can reuse it
        // without reloading the full file.
        Glide.with(context)
                .load(path + PictureConfig.PictureSet)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(holder.imageView);
        Log.d("856320", "onBindViewHolder: --------------------设置完一张图" + path);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, not bind time, so a listener set after
                // binding still receives clicks and a null one makes taps do nothing.
                if (mOnItemClickListener != null) {
                    // The position is the one captured when this holder was bound. If items shift
                    // without a rebind, the reported index can differ from the item's current
                    // place.
                    mOnItemClickListener.onItemClick(holder.imageView, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return listPic.size();
    }

 /**
  * Scales the stored width to a height of 160 with integer maths, keeping the aspect ratio. For
  * example, 800 by 600 gives 800*160/600 = 213. A height of "0" throws ArithmeticException, and
  * non-numeric text throws NumberFormatException.
  */
 private int getWidth(ImageFile image){
        String width = image.getFileWidht();
        String Height = image.getFileHeight();
        int w = Integer.parseInt(width);
        int h = Integer.parseInt(Height);
        int imagewidth = w * 160/h;
        return imagewidth;
 }

    public class ViewHolder extends RecyclerView.ViewHolder{

        ImageView imageView;
        TextView Like;
        TextView Comments;
        TextView PictureTitle;
        RelativeLayout InformationRL;

        /**
         * Looks up each view by id, then runs ButterKnife.bind. It tags the item view with this
         * holder so code that has only the view can get the holder back.
         */
        public ViewHolder(View itemView){
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.grade_item_net_img);
            Comments = (TextView)itemView.findViewById(R.id.grade_item_net_img_comments_count);
            Like = (TextView)itemView.findViewById(R.id.grade_item_net_img_like_count);
            PictureTitle = (TextView)itemView.findViewById(R.id.grade_item_net_img_mame);
            InformationRL = (RelativeLayout)itemView.findViewById(R.id.grade_item_net_img_rl);
            ButterKnife.bind(this,itemView);
            itemView.setTag(this);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
