/*
 * Binds ImageFile items into cards showing a title, a score, a like count and an image. Most other
 * counters are filled in but then hidden. Items of type "1" load a thumbnail path and show a play
 * icon; other types load the file path. Both add a width suffix built by PictureConfig. On every
 * bind, a GetDiscoverData callback reports whether the picture is in an event, and the result is
 * posted to a Handler that shows or hides a cup icon on that holder. The holder's tag drops
 * results for holders that have since been rebound.
 */
package com.zalneTia.ZalneTia.events.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.util.ArrayList;
import java.util.List;

public class EventsMoreVertrialAdapter extends RecyclerView.Adapter<EventsMoreVertrialAdapter.ViewHolder> {

    private Context context;
    public static int selectedIndex = 0;
    private List<ImageFile> listReview = new ArrayList<>();
    /**
     * Overwritten on every bind, so it holds the most recently bound holder.
     */
    private EventsMoreVertrialAdapter.ViewHolder holder;

    public EventsMoreVertrialAdapter(List<ImageFile> listReview, Context context) {
        this.context = context;
        if (this.listReview.size() != 0) {
            this.listReview.clear();
        }
        // The caller's list is kept by reference from this point on.
        this.listReview = listReview;
    }


    /**
     * Static, so every instance shares one item click listener and each set replaces the previous
     * one.
     */
    public static OnItemClickListener mOnItemClickListener;

    public static void setOnItemClickListener(OnItemClickListener mOnItemClickLitener) {
        mOnItemClickListener = mOnItemClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_discover_recl_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        //每次Bindview都把当前对象赋值给Holder
        this.holder = holder;
        //设置ImageView自适应显示配置
        ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
        // Full width, wrap-content height and FIT_CENTER together let the image scale to the card
        // width while its height follows the picture's aspect ratio.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.imageView.setLayoutParams(params);
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        final ImageFile netPictureObj = listReview.get(position);

        // The comment icon is hidden, and its count view is reused to show the score prefixed with
        // 得分.
        holder.CommentsIMG.setVisibility(View.GONE);
        holder.PictureCommmentsCount.setText("得分  " + netPictureObj.getFileScore());

        holder.PictureLikeCount.setText(netPictureObj.getFilePraiseCount());

        holder.PictureAuther.setText("@" + netPictureObj.getAutherName());
        // The author, browse, collection and reward texts are set but their views are hidden, so
        // only the title, score, likes and image remain visible.
        holder.PictureAuther.setVisibility(View.GONE);

        holder.PictureBrowseCount.setText(netPictureObj.getFileBrowseCount());
        holder.PictureBrowseCount.setVisibility(View.GONE);
        holder.LinearBrowse.setVisibility(View.GONE);

        holder.PictureCollectionCount.setText("得分  " + netPictureObj.getFileScore());
        holder.CollectionIMG.setVisibility(View.GONE);
        holder.PictureCollectionCount.setVisibility(View.GONE);
        holder.LinearCollection.setVisibility(View.GONE);

        holder.PictureRewardCount.setText(netPictureObj.getFileRewardCount());
        holder.PictureRewardCount.setVisibility(View.GONE);
        holder.LinearReward.setVisibility(View.GONE);

        holder.PictureTitle.setText(netPictureObj.getFileTitle());
        //图片宽度：320dp换算为像素
        int weith = DensityUtil.dip2px(context, 320.0F);

        // getFileType must not be null here, because equals is called on it. Any type other than
        // "1" goes to the file-path branch.
        if (netPictureObj.getFileType().equals("1")) {
            // For type "1", loads the thumbnail path with the width suffix and shows R.mipmap.demo
            // until the image arrives. dontAnimate skips Glide's cross-fade.
            Glide.with(context).load(netPictureObj.getPhonethumbnailpathimg()+PictureConfig.setPictureWith(weith)).fitCenter().dontAnimate().placeholder(R.mipmap.demo).diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.imageView);
            holder.ImagePlay.setVisibility(View.VISIBLE);
        } else {
            Log.d("12544412555", "onBindViewHolder: ------------------"+netPictureObj.getFilePath());
            Glide.with(context).load(netPictureObj.getFilePath()+PictureConfig.setPictureWith(weith)).fitCenter().dontAnimate().placeholder(R.mipmap.demo).diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.imageView);
            holder.ImagePlay.setVisibility(View.GONE);
        }

        // Reports the tap with the position captured when this holder was bound.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.imageView, position);
                }
            }
        });

        //查询图片是否参赛，结果交给handler更新奖杯显示
        final String picId=netPictureObj.getId();
        // Hides the cup while keeping its space, and tags the holder with this picture's id object
        // so that the callback can check the holder still shows this picture.
        holder.PriseCup.setVisibility(View.INVISIBLE);
        holder.PriseCup.setTag(picId);
        // A new GetDiscoverData is created on every bind, so rebinding the same item after
        // scrolling sets up another callback.
        GetDiscoverData getPicInfot = new GetDiscoverData(3,context,picId);

        getPicInfot.setGetPicEventsInforRequestCodeListener(new GetDiscoverData.OnGetPicEventsInforCodeListener() {
            @Override
            public void onGetCode(boolean RecEvents) {
                // Compares by reference against the exact String stored in the tag. If a holder
                // was bound to picture A and then rebound to B before A's answer arrived, the tag
                // is B's id and A's result is dropped; a rebind with an equal but different String
                // also drops it.
                if (holder.PriseCup.getTag() != picId) {
                    return;
                }

                // The result is posted to the handler instead of changing the view here, so the
                // cup is updated on the handler's looper thread.
                if (RecEvents){
                    handler.obtainMessage(0, holder).sendToTarget();
                }else{
                    handler.obtainMessage(1, holder).sendToTarget();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return listReview.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        private ImageView CommentsIMG;

        private ImageView CollectionIMG;

        private LinearLayout LinearBrowse;
        private LinearLayout LinearPrise;
        private LinearLayout LinearComments;
        private LinearLayout LinearCollection;
        private LinearLayout LinearReward;

        public TextView PictureTitle;
        public TextView PictureAuther;
        public TextView PictureLikeCount;
        public TextView PictureCommmentsCount;
        public TextView PictureBrowseCount;
        public TextView PictureCollectionCount;
        public TextView PictureRewardCount;
        public ImageView imageView;
        public ImageView PriseCup;
        public ImageView ImagePlay;

        public RelativeLayout ItemRela;

        public ViewHolder(View itemView) {
            super(itemView);

            CommentsIMG = (ImageView) itemView.findViewById(R.id.comments_img);
            CollectionIMG = (ImageView) itemView.findViewById(R.id.collection_img);
            LinearBrowse = (LinearLayout) itemView.findViewById(R.id.linear_broese);
            LinearPrise = (LinearLayout) itemView.findViewById(R.id.linear_prise);
            LinearComments = (LinearLayout) itemView.findViewById(R.id.linear_comments);
            LinearCollection = (LinearLayout) itemView.findViewById(R.id.linear_collection);
            LinearReward = (LinearLayout) itemView.findViewById(R.id.linear_reward);
            PictureTitle = (TextView) itemView.findViewById(R.id.item_discover_review_item_img_title);
            PictureAuther = (TextView) itemView.findViewById(R.id.item_discover_review_item_img_auther);
            PictureLikeCount = (TextView) itemView.findViewById(R.id.item_discover_review_item_img_like_count);
            PictureCommmentsCount = (TextView) itemView.findViewById(R.id.item_discover_review_item_img_comments_count);
            PictureBrowseCount = (TextView) itemView.findViewById(R.id.item_discover_review_item_img_browse_count);
            PictureCollectionCount = (TextView) itemView.findViewById(R.id.item_discover_review_item_img_collection_count);
            PictureRewardCount = (TextView) itemView.findViewById(R.id.item_discover_review_item_img_reward_count);
            imageView = (ImageView) itemView.findViewById(R.id.item_discover_review_item_img);
            PriseCup = (ImageView) itemView.findViewById(R.id.item_discover_review_item_img_is_add_event);
            ImagePlay=(ImageView) itemView.findViewById(R.id.item_discover_review_item_img_play);
            ItemRela = (RelativeLayout) itemView.findViewById(R.id.discover_item_rela);
            ButterKnife.bind(this, itemView);
            itemView.setTag(this);
        }
    }

    //根据参赛查询结果显示或隐藏奖杯
    private Handler handler = new Handler() {
        // Created with the no-argument constructor, so it runs on the looper of the thread that
        // built the adapter. A what of 0 shows the cup and 1 hides it; any other value changes
        // nothing.
        @Override
        public void handleMessage(final android.os.Message msg) {
            super.handleMessage(msg);
            // msg.obj is the holder posted by the callback; the tag is not checked again here.
            ViewHolder target = (ViewHolder) msg.obj;
            switch (msg.what) {
                case 0://显示奖杯
                    target.PriseCup.setVisibility(View.VISIBLE);
                    break;
                case 1://隐藏奖杯
                    target.PriseCup.setVisibility(View.INVISIBLE);
                default:
                    break;
            }
        }
    };

    /**
     * Receives the tapped image view and its adapter position.
     */
    static public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }
}
