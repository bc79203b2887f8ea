/*
 * Lists search results as cards showing author, comment and praise counts, category, title and a
 * square thumbnail. A file type of "1" marks a video: its thumbnail comes from the phone thumbnail
 * path, and a tap copies the ImageFile's fields into a new VideoBean and opens
 * VideoDetailsActivity with it under "video". Any other type loads the file path itself, and a tap
 * opens PictureInformation with the ImageFile. Both thumbnail URLs get a width and height suffix
 * built from 90 dp.
 */
package com.zalneTia.ZalneTia.events.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.home.child.PictureInformation;
import com.zalneTia.ZalneTia.home.child.VideoDetailsActivity;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.home.obj.VideoBean;
import com.zalneTia.ZalneTia.utils.DensityUtil;
import com.zalneTia.ZalneTia.utils.PictureConfig;

import java.util.ArrayList;

public class SearchReclAdapter extends RecyclerView.Adapter<SearchReclAdapter.ViewHolder> {
    /**
     * The constructor stores the caller's list reference, so later changes the caller makes show
     * up here after a notify call; the initial empty list is replaced.
     */
    private ArrayList<ImageFile> ImageItemContextList = new ArrayList<>();
    private Context context;
    /**
     * Static, so one listener is shared by all instances of this adapter.
     */
    public static OnItemClickListener mOnItemClickListener;
    public SearchReclAdapter(ArrayList<ImageFile> ImageItemContextList, Context context){
        this.ImageItemContextList = ImageItemContextList;
        this.context = context;

    }
    public static void setOnItemClickListener(OnItemClickListener mOnItemClickLitener) {
        mOnItemClickListener = mOnItemClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_search_item, parent, false);
        SearchReclAdapter.ViewHolder holder = new SearchReclAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final SearchReclAdapter.ViewHolder holder, final int position) {
        final ImageFile ImageItem = ImageItemContextList.get(position);

        holder.ImageAuther.setText(ImageItem.getAutherName());
        holder.ImageCommentsCounts.setText(ImageItem.getFileCommentsCount());
        holder.ImagePriseCount.setText(ImageItem.getFilePraiseCount());
        holder.ImageClassification.setText(ImageItem.getFileTypeName());
        holder.ImageTitle.setText(ImageItem.getFileTitle());

        // 90 dp converted to pixels; width is set equal to height, so the URL requests a square
        // image.
        int height = DensityUtil.dip2px(context, 90);
        int weight = height;
        // CENTER is the view's scale type, while the fitCenter call below scales the decoded
        // bitmap itself.
        holder.ImageThumbnail.setScaleType(ImageView.ScaleType.CENTER);
        String url ;
        // getFileType must be non-null, since it is logged and compared with equals.
        Log.d("1245682", "onBindViewHolder: ------------" + ImageItem.getFileType());
        // 视频使用缩略图地址
        if (ImageItem.getFileType().equals("1")){
            url = ImageItem.getPhonethumbnailpathimg();
            Log.d("1245682", "onBindViewHolder: ------------" + ImageItem.getPhonethumbnailpathimg());
        }else {
            url = ImageItem.getFilePath();
        }
        // thumbnail(0.5f) shows a half-size load first, SOURCE caches the original data on disk,
        // and both callbacks return false so Glide keeps its default handling of success and
        // failure.
        Glide.with(context).load(url+PictureConfig.setWH(weight, height)).fitCenter().thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                return false;
            }
        }).into(holder.ImageThumbnail);



        // The whole card is the tap target, not just the thumbnail.
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file type is checked again at tap time to pick the destination activity.
                if (ImageItem.getFileType().equals("1")){
                    // The VideoBean is filled field by field from the ImageFile; fields with no
                    // source here get fixed values: empty strings for isboutique and isPortrait
                    // and "0" for the forward count.
                    VideoBean videoBean = new VideoBean();
                    videoBean.setFileType(ImageItem.getFileType());
                    videoBean.setTags(ImageItem.getList());
                    videoBean.setAvatarUrl(ImageItem.getHeadimg());
                    videoBean.setFileDescribe(ImageItem.getFileDescribe());
                    videoBean.setFileScore(ImageItem.getFileScore());
                    videoBean.setIsParticipating(ImageItem.getIsParticiPating());
                    videoBean.setIsboutique("");
                    videoBean.setIsPortrait("");
                    videoBean.setFilePayCount(ImageItem.getFileRewardCount());
                    videoBean.setFilePath(ImageItem.getFilePath());
                    videoBean.setIsPublic(ImageItem.getIsPublic());
                    // The album id fills the photo album, and the file type name is used below for
                    // both the album name and the type name.
                    videoBean.setPhotoAlbum(ImageItem.getPhotoAlbumId());
                    videoBean.setID(ImageItem.getId());
                    videoBean.setForWarCount("0");
                    videoBean.setDocStatus(ImageItem.getDocStatus());
                    videoBean.setPhoneThumbnailPathUrl(ImageItem.getPhonethumbnailpathimg());
                    videoBean.setPhotoAlbumName(ImageItem.getFileTypeName());
                    videoBean.setFilePariseCount(ImageItem.getFilePraiseCount());
                    videoBean.setFileTypeId(ImageItem.getFileTypeId());
                    // Level name is used both here and for setLevelName below.
                    videoBean.setLevelId(ImageItem.getLevelName());
                    videoBean.setFileConnectionCount(ImageItem.getFileCollectionCount());
                    videoBean.setUserName(ImageItem.getAutherName());
                    videoBean.setIsDouble(ImageItem.getIsDouble());
                    videoBean.setTypeName(ImageItem.getFileTypeName());
                    videoBean.setFileLenth(ImageItem.getFileLenth());
                    videoBean.setLevelName(ImageItem.getLevelName());
                    videoBean.setDocTitle(ImageItem.getFileTitle());
                    // The browse count from the search result becomes the view count.
                    videoBean.setFileViewCount(ImageItem.getFileBrowseCount());
                    videoBean.setFileHeight(ImageItem.getFileHeight());
                    videoBean.setFileWidht(ImageItem.getFileWidht());
                    videoBean.setIsDelete(ImageItem.getIsDelete());
                    videoBean.setFileCommentsCount(ImageItem.getFileCommentsCount());
                    videoBean.setMemberId(ImageItem.getMemberID());
                    videoBean.setIsPrise(ImageItem.getIsPrise());
                    videoBean.setIsCollection(ImageItem.getIsCollection());
                    // The context starts the activity directly.
                    Intent intent = new Intent(context, VideoDetailsActivity.class);
                    intent.putExtra("video", videoBean);
                     context.startActivity(intent);

                }else {
                    // The list is read at the bind-time position rather than through ImageItem;
                    // both give the same object unless the list changes without a rebind.
                    Intent intent = new Intent(context, PictureInformation.class);
                    Bundle bundle = new Bundle();
                    // The ImageFile travels as Serializable under the "image" key, the same key
                    // used when opening PictureInformation elsewhere.
                    bundle.putSerializable("image", ImageItemContextList.get(position));
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return ImageItemContextList.size();
    }

    /**
     * Views of one search card, looked up by id when the card is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ImageThumbnail;
        private TextView ImageAuther;
        private TextView ImageTitle;
        private TextView ImageClassification;
        private TextView ImagePriseCount;
        private TextView ImageCommentsCounts;
        private RelativeLayout relativeLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            // The RelativeLayout is the card's clickable root.
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.search_item_rela);
            ImageThumbnail = (ImageView) itemView.findViewById(R.id.search_item_image);

            ImageTitle = (TextView) itemView.findViewById(R.id.search_item_title);

            ImageClassification = (TextView) itemView.findViewById(R.id.search_item_classification);

            ImagePriseCount = (TextView) itemView.findViewById(R.id.search_item_prise_count);

            ImageCommentsCounts = (TextView) itemView.findViewById(R.id.search_item_comments_count);

            ImageAuther = (TextView) itemView.findViewById(R.id.search_item_image_auther);
            ButterKnife.bind(this, itemView);
            itemView.setTag(this);

        }
    }

    /**
     * Receives the view and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
