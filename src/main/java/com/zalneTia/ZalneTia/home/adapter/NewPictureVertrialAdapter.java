/*
 * Binds ImageFile items into thumbnail rows of the discover layout. Items of type "1" load their
 * phone thumbnail path and show a play icon; other items load their file path and hide it. The
 * counts are written into their views, and several of those views are then hidden. Each bind
 * starts a GetDiscoverData query for the item's id. Its answer is posted through a Handler and
 * shows or hides the PriseCup icon, but only if the holder has not been bound again since. A
 * per-adapter sequence number stored in the icon's tag makes that check. Picture taps go to one
 * static listener shared by every instance.
 */
package com.zalneTia.ZalneTia.home.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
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

public class NewPictureVertrialAdapter extends RecyclerView.Adapter<NewPictureVertrialAdapter.ViewHolder> {
    /**
     * The empty list here is replaced by the caller's list in the constructor.
     */
    private List<ImageFile> listReview = new ArrayList<>();
    private Context context;
    private ViewHolder holder;
    /**
     * Counts binds across all holders of this adapter; each bind takes a strictly larger number,
     * and only equality with the tag matters, so the values never need resetting.
     */
    private int bindSeq = 0;
    /**
     * Static, so one listener is shared by every instance of this adapter; while it is null, taps
     * are ignored.
     */
    public static OnItemClickListener mOnItemClickListener;
    public static int count = 0;

    public NewPictureVertrialAdapter(List<ImageFile> listReview, Context context) {
        this.context = context;
        if (this.listReview.size() != 0) {
            this.listReview.clear();
        }
        // The caller's list is kept by reference, not copied.
        this.listReview = listReview;
    }

    public static void setOnItemClickListener(OnItemClickListener mOnItemClickLitener) {
        mOnItemClickListener = mOnItemClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_discover_recl_item, parent, false);
        final ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    /**
     * Created with no Looper argument, so it uses the looper of the thread that builds the
     * adapter; every PriseCup change therefore runs on that thread, whatever thread the query
     * reply comes on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // the message carries the holder whose event request answered
            ViewHolder target = (ViewHolder) msg.obj;
            // The tag holds the boxed sequence number from the latest bind. Example: a holder
            // bound with 5 starts a query and is rebound with 8 before the reply; the reply
            // carries 5, the tag is 8, and the reply is dropped.
            if (!Integer.valueOf(msg.arg1).equals(target.PriseCup.getTag())) {
                return;
            }
            // what 0 means the item takes part in an event and 1 means it does not; any other
            // value leaves the icon unchanged.
            switch (msg.what) {
                case 0:
                    target.PriseCup.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    // INVISIBLE rather than GONE keeps the icon's space, so the row layout does
                    // not shift when a reply arrives.
                    target.PriseCup.setVisibility(View.INVISIBLE);
                    break;

            }
        }
    };

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        this.holder = holder;
        final ImageFile netPictureObj = listReview.get(position);
        // Reset on each bind so a recycled view always fills the row width, with a height that
        // follows the loaded picture.
        final ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.imageView.setLayoutParams(params);
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        holder.PictureCommmentsCount.setText(netPictureObj.getFileCommentsCount());
        holder.PictureLikeCount.setText(netPictureObj.getFilePraiseCount());

        holder.PictureAuther.setText("@" + netPictureObj.getAutherName());
        // Each text is set before its view is hidden, so the view holds the current item's value
        // if it is shown later.
        holder.PictureAuther.setVisibility(View.GONE);
        holder.PictureBrowseCount.setText(netPictureObj.getFileBrowseCount());
        holder.PictureBrowseCount.setVisibility(View.GONE);
        holder.LinearBrowse.setVisibility(View.GONE);
        holder.PictureCollectionCount.setText(netPictureObj.getFileCollectionCount());
        holder.PictureCollectionCount.setVisibility(View.GONE);
        holder.LinearCollection.setVisibility(View.GONE);
        holder.PictureRewardCount.setText(netPictureObj.getFileRewardCount());
        holder.PictureRewardCount.setVisibility(View.GONE);

        holder.LinearReward.setVisibility(View.GONE);
        holder.PictureTitle.setText(netPictureObj.getFileTitle());
        holder.PictureTitle.setVisibility(View.GONE);

        // A 320 dp width in pixels; setPictureWith turns it into the suffix appended to the image
        // path.
        int weith = DensityUtil.dip2px(context, 320);

        // equals is called on the type, so a null file type throws here. Both branches set
        // ImagePlay, so a recycled row never keeps the previous item's play icon.
        if (netPictureObj.getFileType().equals("1")) {
            Glide.with(context).
                    load(netPictureObj.getPhonethumbnailpathimg() +
                            PictureConfig.setPictureWith(weith)).
                    fitCenter().
                    dontAnimate().
                    placeholder(R.mipmap.demo).
                    diskCacheStrategy(DiskCacheStrategy.RESULT).
                    into(holder.imageView);

            holder.ImagePlay.setVisibility(View.VISIBLE);
        } else {
            Glide.with(context).
                    load(netPictureObj.getFilePath() +
                            PictureConfig.setPictureWith(weith)).
                    fitCenter().
                    dontAnimate().
                    placeholder(R.mipmap.demo).
                    diskCacheStrategy(DiskCacheStrategy.RESULT).
                    into(holder.imageView);
            holder.ImagePlay.setVisibility(View.GONE);
        }

        // The listener reports the position captured at this bind and is replaced each time the
        // view is rebound.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.imageView, position);
                }
            }
        });
        // A new GetDiscoverData request starts on every bind, including re-binds of the same row.
        // The reply carries this holder and a bind sequence number; it is applied only if the
        // holder has not been bound again since. PriseCup is hidden until that reply arrives.
        final int seq = ++bindSeq;
        // The tag must be written before the query starts, because the reply is compared against
        // it.
        holder.PriseCup.setTag(seq);
        holder.PriseCup.setVisibility(View.INVISIBLE);
        // The query is keyed only by the item id, so two binds of the same row start two separate
        // queries.
        String picId = netPictureObj.getId();
        GetDiscoverData getPicInfot = new GetDiscoverData(3, context, picId);
        getPicInfot.setGetPicEventsInforRequestCodeListener(new GetDiscoverData.OnGetPicEventsInforCodeListener() {
            @Override
            public void onGetCode(boolean isEvent) {
                if (isEvent) {
                    handler.sendMessage(handler.obtainMessage(0, seq, 0, holder));
                } else {
                    handler.sendMessage(handler.obtainMessage(1, seq, 0, holder));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return listReview.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Views are looked up once per holder. Several are public so code outside the adapter can
     * reach them through the holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        private ImageView CommentsIMG;
        public TextView PictureTitle;
        public TextView PictureAuther;
        public TextView PictureLikeCount;
        public TextView PictureCommmentsCount;
        public TextView PictureBrowseCount;
        public TextView PictureCollectionCount;
        public TextView PictureRewardCount;
        public ImageView ImagePlay;
        private LinearLayout LinearBrowse;
        private LinearLayout LinearPrise;
        private LinearLayout LinearComments;
        private LinearLayout LinearCollection;
        private LinearLayout LinearReward;
        public RelativeLayout ItemRela;
        public ImageView PriseCup;

        public ViewHolder(View itemView) {
            super(itemView);
            CommentsIMG = (ImageView) itemView.findViewById(R.id.comments_img);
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
            ImagePlay = (ImageView) itemView.findViewById(R.id.item_discover_review_item_img_play);
            ItemRela = (RelativeLayout) itemView.findViewById(R.id.discover_item_rela);
            ButterKnife.bind(this, itemView);
            // Lets code that has only the row view get this holder back through getTag.
            itemView.setTag(this);
        }
    }
}
