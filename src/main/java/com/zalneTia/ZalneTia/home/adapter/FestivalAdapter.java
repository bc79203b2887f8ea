/*
 * Shows PersonFestivalObj items as image cards with a title and an @author line in a RecyclerView.
 * Each bind hides the comment and like counts and their icons, and loads the image with Glide at a
 * height derived from 160 dp. It also sets a tap handler that reports the image and position to a
 * static listener shared by all instances. The last bound holder is kept in a static field that
 * every instance writes.
 */
package com.zalneTia.ZalneTia.home.adapter;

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
import com.zalneTia.ZalneTia.home.obj.PersonFestivalObj;
import com.zalneTia.ZalneTia.utils.DensityUtil;
import com.zalneTia.ZalneTia.utils.PictureConfig;

import java.util.List;

public class FestivalAdapter extends RecyclerView.Adapter<FestivalAdapter.ViewHolder> {

    private List<PersonFestivalObj> listFestival ;
    private Context context;
    /**
     * Static, so it holds whichever holder any FestivalAdapter bound most recently.
     */
    public static ViewHolder  holder;

    /**
     * Replaces the one listener shared by every instance.
     */
    public static void setOnItemClickListener(FestivalAdapter.OnItemClickListener mOnItemClickLitener) {
        FestivalAdapter.mOnItemClickListener = mOnItemClickLitener;
    }
    // Interface 事件传递通知
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public static FestivalAdapter.OnItemClickListener mOnItemClickListener;

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView Comments ;
        TextView Like;
        TextView PictureTitle;
        TextView PictureAuther;
        public ImageView imageView;
        public ImageView imageComments;
        public ImageView imagePrise;
        public ImageView imageViewPlay;
        RelativeLayout  InformationRL;
        public ViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.grade_item_net_img1);
            imageComments = (ImageView) itemView.findViewById(R.id.image_comments);
            imagePrise = (ImageView) itemView.findViewById(R.id.like_comments);
            Comments = (TextView) itemView.findViewById(R.id.grade_item_net_img_comments_count1);
            Like = (TextView) itemView.findViewById(R.id.grade_item_net_img_like_count1);
            PictureTitle = (TextView) itemView.findViewById(R.id.grade_item_net_img_mame1);
            PictureAuther=(TextView) itemView.findViewById(R.id.grade_item_net_img_auther);
            InformationRL = (RelativeLayout) itemView.findViewById(R.id.grade_item_net_img_rl1);
            imageViewPlay=(ImageView)itemView.findViewById(R.id.hoime_page_item_play_button_img);
            ButterKnife.bind(this, itemView);
            itemView.setTag(this);
        }
    }

    /**
     * Keeps the caller's list itself, so later changes to it show once the adapter is notified.
     */
    public FestivalAdapter(List<PersonFestivalObj> listFestival, Context context) {
        this.listFestival = listFestival;
        this.context = context;
    }

    @Override
    public FestivalAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_home_page_video_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final FestivalAdapter.ViewHolder holder, final  int position) {
        // Height fills the row and width follows the loaded image; it is set again on every bind
        // so reused rows get the same sizing.
        ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.imageView.setLayoutParams(params);
        FestivalAdapter.holder=holder;
        final PersonFestivalObj  OBJ = listFestival.get(position);
        holder.PictureTitle.setText(OBJ.getDocTiTle());
        holder.PictureAuther.setText("@"+OBJ.getUserName());
        // The counts and their icons are hidden on every bind, and nothing in this adapter shows
        // them again, so these cards never display them.
        holder.Comments.setVisibility(View.GONE);
        holder.Like.setVisibility(View.GONE);
        holder.imageComments.setVisibility(View.GONE);
        holder.imagePrise.setVisibility(View.GONE);

        // 160 dp in pixels for this screen; PictureConfig.setPictureHeight turns it into the
        // suffix appended to the file path, and Glide caches the transformed result on disk.
        int height= DensityUtil.dip2px(context,160);

        Glide.with(context)
                .load(OBJ.getFilePath()+ PictureConfig.setPictureHeight(height))
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(holder.imageView);


        // 如果设置了监听器，则进行监听
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener!=null){
                // Passes the image view and the position captured at bind time; with no listener
                // set the tap does nothing.
                mOnItemClickListener.onItemClick(holder.imageView,position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return listFestival.size();
    }
}
