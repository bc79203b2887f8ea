/*
 * A RecyclerView adapter that fills each card with an ImageFile's title, author, counts and a
 * Glide-loaded picture. For every bind it also starts a GetDiscoverData lookup for that picture's
 * id. The lookup's callback posts a message to this adapter's Handler carrying the holder and the
 * id. The Handler changes the cup icon only while the holder's cup tag still holds that id, so a
 * holder recycled for another row ignores late replies. Item clicks go to one static listener that
 * all instances share.
 */
package com.zalneTia.ZalneTia.discover.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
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

import java.util.ArrayList;
import java.util.List;

public class DiscoverVertrialAdapter extends RecyclerView.Adapter<DiscoverVertrialAdapter.ViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's list reference, so rows reflect
     * whatever that list holds when the view asks for them.
     */
    private List<ImageFile> listReview = new ArrayList<>();
    private Context context;
    /**
     * Static, so every adapter instance reports clicks to the listener set last through
     * setOnItemClickListener.
     */
    public static OnItemClickListener mOnItemClickListener;//点击事件
    public static int count = 0;
    /**
     * Overwritten on every bind, so it holds only the most recently bound holder.
     */
    private ViewHolder holder;
    public DiscoverVertrialAdapter(List<ImageFile> listReview, Context context) {
        this.context = context;
        if (this.listReview.size() != 0) {
            this.listReview.clear();
        }
        // The caller's list is kept by reference rather than copied.
        this.listReview = listReview;
    }

    public static void setOnItemClickListener(OnItemClickListener mOnItemClickLitener) {
        mOnItemClickListener = mOnItemClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_discover_recl_item, parent,
                false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /**
     * Created when the adapter is built, so its messages run on the thread that constructed the
     * adapter, which is where the cup icon is changed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only the Pair messages built in onBindViewHolder are handled; anything else is
            // dropped.
            if (!(msg.obj instanceof Pair)) {
                return;
            }
            Pair<ViewHolder, String> target = (Pair<ViewHolder, String>) msg.obj;
            ViewHolder holder = target.first;
            // Compares by reference with the id object that onBindViewHolder stored as the tag; if
            // the holder has since been rebound to another picture, its tag is a different object
            // and the reply is discarded.
            if (holder.PriseCup.getTag() != target.second) {
                return;
            }
            // what 0 comes from a true lookup result, meaning the picture is in an event; what 1
            // comes from false.
            switch (msg.what) {
                case 0:
                    //该图片已添加到赛事，显示奖杯
                    holder.PriseCup.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    //该图片未添加到赛事，隐藏奖杯
                    holder.PriseCup.setVisibility(View.INVISIBLE);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        this.holder = holder;
        // Width fills the cell and height wraps, so with FIT_CENTER each card's height follows the
        // loaded image's proportions.
        ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.imageView.setLayoutParams(params);
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageFile netPictureObj = listReview.get(position);
        holder.PictureCommmentsCount.setText(netPictureObj.getFileCommentsCount());
        holder.PictureLikeCount.setText(netPictureObj.getFilePraiseCount());
        holder.PictureAuther.setText("@" + netPictureObj.getAutherName());
        holder.PictureAuther.setVisibility(View.VISIBLE);
        holder.PictureBrowseCount.setText(netPictureObj.getFileBrowseCount());
        holder.PictureCollectionCount.setText(netPictureObj.getFileCollectionCount());
        holder.PictureRewardCount.setText(netPictureObj.getFileRewardCount());
        holder.PictureTitle.setText(netPictureObj.getFileTitle());
        // 320 dp converted to pixels by DensityUtil; PictureConfig.setPictureWith turns it into a
        // suffix appended to the image URL.
        int weith = DensityUtil.dip2px(context, 320.0F);
        // Type "1" loads the thumbnail path and shows the play icon; any other type loads the file
        // path and hides it. Both branches set the play icon's visibility so a recycled holder
        // never keeps the previous row's state.
        if (netPictureObj.getFileType().equals("1")) {
            Glide.with(context).load(netPictureObj.getPhonethumbnailpathimg() + PictureConfig.setPictureWith(weith)).fitCenter
                    ().dontAnimate().placeholder(R.mipmap.demo).diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.imageView);
            holder.ImagePlay.setVisibility(View.VISIBLE);
        } else {
            Glide.with(context).load(netPictureObj.getFilePath() + PictureConfig.setPictureWith(weith)).fitCenter().dontAnimate()
                    .placeholder(R.mipmap.demo).diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.imageView);
            holder.ImagePlay.setVisibility(View.GONE);
        }

        // The listener captures the position passed to this bind and reports it with the image
        // view.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.imageView, position);
                }
            }
        });

        final String picId = netPictureObj.getId();
        // The tag must be set before the lookup starts, because the Handler matches each reply
        // against it.
        holder.PriseCup.setTag(picId);
        // Type 3 makes the constructor start the picture-event lookup at once; the result arrives
        // through the listener set next.
        GetDiscoverData getPicInfot = new GetDiscoverData(3, context, picId);
        getPicInfot.setGetPicEventsInforRequestCodeListener(new GetDiscoverData.OnGetPicEventsInforCodeListener() {
            @Override
            public void onGetCode(boolean isSuccess) {
                if (isSuccess) {
                    // The reply is not applied here; it is posted to the Handler together with the
                    // id so that stale replies can be dropped there.
                    handler.obtainMessage(0, new Pair<>(holder, picId)).sendToTarget();
                } else {
                    handler.obtainMessage(1, new Pair<>(holder, picId)).sendToTarget();
                }
            }
        });
        holder.ItemRela.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return listReview.size();
    }

    //define interface
    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Finds each child view by id, then also runs ButterKnife.bind, and tags the item view with
     * this holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView PictureTitle, PictureAuther, PictureLikeCount, PictureCommmentsCount, PictureBrowseCount, PictureCollectionCount,
                PictureRewardCount;
        public ImageView imageView;
        public ImageView PriseCup;
        public ImageView ImagePlay;
        public RelativeLayout ItemRela;
        public ViewHolder(View itemView) {
            super(itemView);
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
            itemView.setTag(this);
        }

    }
}
