/*
 * Binds a vertical list of picture cards, each showing an image, title, author and counts from an
 * ImageFile, plus a selection checkmark and an event badge. A full bind fills every field and
 * starts a GetDiscoverData lookup for the picture, whose callback posts a message to the handler,
 * which then shows or hides the badge. A bind with payloads only changes the checkmark. The list
 * and both click listeners are static, so every instance of the adapter shares them and the most
 * recent constructor call or setter decides their value.
 */
package com.zalneTia.ZalneTia.mine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.Pair;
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
import com.zalneTia.ZalneTia.discover.discover_data.GetDiscoverData;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.utils.DensityUtil;
import com.zalneTia.ZalneTia.utils.PictureConfig;

import java.util.List;

public class AlbumVertrialAdapter extends RecyclerView.Adapter<AlbumVertrialAdapter.ViewHolder> {
    private Context context;
    /**
     * Static, so each new adapter overwrites it, and getItemCount and both bind methods read the
     * latest list for every instance.
     */
    public static List<ImageFile> listReview;
    private ViewHolder holder;
    public static int index = 0;
    /**
     * Compared with "D" on every full bind to decide whether the play icon shows, so it must not
     * be null.
     */
    private String ID;

    /**
     * Message 0 shows the event badge and 1 hides it, on the holder carried in the message while
     * it still shows the same picture.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any message whose obj is not a Pair of holder and picture id is ignored.
            if (!(msg.obj instanceof Pair)) {
                return;
            }
            Pair<ViewHolder, String> target = (Pair<ViewHolder, String>) msg.obj;
            ViewHolder holder = target.first;
            // At bind time the badge tag was set to the same picId object that is carried in the
            // message. If the holder has since been rebound to another picture, its tag is a
            // different String object, so a late answer is dropped and cannot mark the wrong card.
            // The comparison is by reference.
            if (holder.PriseCup.getTag() != target.second) {
                return;
            }
            switch (msg.what){
                case 0:
                    holder.PriseCup.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    holder.PriseCup.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    //点击事件的监听器
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    public static void setOnItemClickListener(OnItemClickListener mOnItemClickLitener) {
        mOnItemClickListener = mOnItemClickLitener;
    }
    /**
     * Static, so one listener serves all adapters; while it is null, taps on the image do nothing.
     */
    public static OnItemClickListener mOnItemClickListener;

    //勾选图片事件的监听器
    public interface OnItemSelectImageClickListener {
        void onItemClick(View view, int position);
    }
    public static void setOnItemSelectImageClickListener(OnItemSelectImageClickListener mOnItemSelectImageClickLitener) {
        mOnItemSelectImageClickListener = mOnItemSelectImageClickLitener;
    }
    public static OnItemSelectImageClickListener mOnItemSelectImageClickListener;

    public AlbumVertrialAdapter(List<ImageFile> listReview, Context context, String ID) {
        this.context = context;
        this.listReview = listReview;
        this.ID = ID;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_album_picture_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // This is the holder bound most recently.
        this.holder = holder;
        // Width fills the parent and height wraps content, so each card's height follows the
        // loaded picture after FIT_CENTER scales it to the width.
        ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
        /**
         *  根据图片的高度设置ImageView的宽高度
         */
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.imageView.setLayoutParams(params);
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        ImageFile netPictureObj = listReview.get(position);
        holder.PictureCommmentsCount.setText(netPictureObj.getFileCommentsCount());
        holder.PictureLikeCount.setText(netPictureObj.getFilePraiseCount());
        holder.PictureAuther.setText("@"+netPictureObj.getAutherName());
        holder.PictureBrowseCount.setText(netPictureObj.getFileBrowseCount());
        holder.PictureCollectionCount.setText(netPictureObj.getFileCollectionCount());
        holder.PictureRewardCount.setText(netPictureObj.getFileRewardCount());
        holder.PictureTitle.setText(netPictureObj.getFileTitle());

        //勾选
        if (netPictureObj.isSelect()){
            holder.imageSelectState.setImageDrawable(context.getResources().getDrawable(R.drawable.select_green));
        }else {
            holder.imageSelectState.setImageDrawable(context.getResources().getDrawable(R.drawable.select_white));
        }

        if (netPictureObj.isShowSelect()) {
            holder.imageSelectState.setVisibility(View.VISIBLE);
        }else {
            holder.imageSelectState.setVisibility(View.INVISIBLE);
        }

        //勾选
        holder.imageSelectState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemSelectImageClickListener != null) {
                    mOnItemSelectImageClickListener.onItemClick(holder.imageSelectState, position);
                }
            }
        });

        // 420 dp is converted with DensityUtil, and the result is passed to
        // PictureConfig.setPictureWith to build the width suffix of the image URL.
        int weith = DensityUtil.dip2px(context,420);

        // File type "1" loads the thumbnail path; every other type loads the file path itself,
        // with the same Glide options.
        if (netPictureObj.getFileType().equals("1")){
            Log.d("1236549444", "onBindViewHolder: ---------------------" + netPictureObj.getFileTitle());
            Glide.with(context).load(netPictureObj.getPhonethumbnailpathimg().toString() + PictureConfig.setPictureWith(weith)).fitCenter().dontAnimate()
                    .placeholder(R.mipmap.demo).thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.imageView);
        }else {
            Glide.with(context).load(netPictureObj.getFilePath().toString() + PictureConfig.setPictureWith(weith)).fitCenter().dontAnimate()
                    .placeholder(R.mipmap.demo).thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.imageView);
        }

        //如果设置了点击事件监听器就设置监听
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(holder.imageView,position);
                }
            }
        });

        /**
         *  判断图片是否参加活动
         */
        final String picId = netPictureObj.getId();
        // The badge is hidden and tagged with the new id before the lookup starts, so a recycled
        // card does not show the previous picture's badge while it waits.
        holder.PriseCup.setVisibility(View.INVISIBLE);
        holder.PriseCup.setTag(picId);
        // A new lookup is created on every full bind, so a picture that scrolls back into view is
        // looked up again.
        GetDiscoverData getPicInfot = new GetDiscoverData(3, context, picId);
        getPicInfot.setGetPicEventsInforRequestCodeListener(new GetDiscoverData.OnGetPicEventsInforCodeListener() {
            @Override
            public void onGetCode(boolean addEvents) {
                if (addEvents){
                    // Posting to the handler runs the visibility change on the looper of the
                    // thread that created the adapter: what 0 shows the badge and what 1 hides it.
                    handler.obtainMessage(0, new Pair<>(holder, picId)).sendToTarget();
                }else {
                    handler.obtainMessage(1, new Pair<>(holder, picId)).sendToTarget();
                }
            }
        });

        // The whole item area is made visible on every full bind.
        holder.ItemRela.setVisibility(View.VISIBLE);

        if (ID.equals("D")){
            holder.playImage.setVisibility(View.VISIBLE);

        }else {
            holder.playImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // Empty payloads mean a full rebind; otherwise only the first payload is read, and it is
        // cast to String.
        if (payloads.isEmpty()){
            onBindViewHolder(holder,position);
        }else {
            String str = (String) payloads.get(0);
            // "show" and "hide" both reset the checkmark to white and then make it visible or
            // invisible, without touching the item's isSelect.
            if (str.equals("show")){
                holder.imageSelectState.setImageResource(R.drawable.select_white);
                holder.imageSelectState.setVisibility(View.VISIBLE);

            }else if (str.equals("hide")) {
                holder.imageSelectState.setImageResource(R.drawable.select_white);
                holder.imageSelectState.setVisibility(View.INVISIBLE);
            }else{
                // Any other payload toggles the item's isSelect in the model and draws the
                // matching icon. For example, a selected item becomes unselected and white, so a
                // later full bind draws the same state.
                ImageFile image = listReview.get(position);
                if (image.isSelect()){
                    image.setSelect(false);
                    holder.imageSelectState.setImageResource(R.drawable.select_white);
                }else{
                    /**
                     *  用户选择的照片
                     */
                    image.setSelect(true);
                    holder.imageSelectState.setImageResource(R.drawable.select_green);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return listReview.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private ImageView PriseCup;
        private TextView PictureTitle;            //照片标题
        private TextView PictureAuther;           //照片作者
        private TextView PictureLikeCount;        //照片点赞数量
        private TextView PictureCommmentsCount;   //照片评论数量
        private TextView PictureBrowseCount;      //照片浏览数量
        private TextView PictureCollectionCount;  //照片收藏数量
        private TextView PictureRewardCount;      //照片打赏数量
        private RelativeLayout ItemRela;
        private ImageView playImage;
        private ImageView imageSelectState;     //能否选中

        public ViewHolder(View itemView) {
            super(itemView);
            PictureTitle = (TextView)itemView.findViewById(R.id.item_album_review_item_img_title);                 //照片标题
            PictureAuther = (TextView) itemView.findViewById(R.id.item_album_review_item_img_auther);
            PictureLikeCount = (TextView) itemView.findViewById(R.id.item_album_review_item_img_like_count);
            PictureCommmentsCount = (TextView) itemView.findViewById(R.id.item_album_review_item_img_comments_count);
            PictureBrowseCount = (TextView) itemView.findViewById(R.id.item_album_review_item_img_browse_count);
            PictureCollectionCount = (TextView) itemView.findViewById(R.id.item_album_review_item_img_collection_count);
            PictureRewardCount = (TextView) itemView.findViewById(R.id.item_album_review_item_img_reward_count);
            imageView = (ImageView) itemView.findViewById(R.id.item_album_review_item_img);
            PriseCup = (ImageView) itemView.findViewById(R.id.item_album_review_item_img_is_add_event);
            playImage =(ImageView) itemView.findViewById(R.id.video_play);
            ItemRela = (RelativeLayout) itemView.findViewById(R.id.item_album_item_rela);
            imageSelectState = (ImageView) itemView.findViewById(R.id.item_album_select_img);            //能否选中

            ButterKnife.bind(this,itemView);
            itemView.setTag(this);
        }
    }

}
