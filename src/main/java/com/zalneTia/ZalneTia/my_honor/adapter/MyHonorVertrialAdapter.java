/*
 * Binds a list of ImageFile items to card rows that show a picture, its title, author, five counts
 * and a prize-cup icon. onCreateViewHolder inflates a row, and ViewHolder looks up its views once.
 * onBindViewHolder fills those views, loads the image with Glide and sends a per-row GetHonorData
 * request whose yes/no answer decides whether the cup shows. That answer is forwarded to the
 * adapter's Handler along with a bind sequence number, and the Handler applies it only if the row
 * still carries that number. Taps on the image go to the one OnItemClickListener set on the
 * adapter.
 */
package com.zalneTia.ZalneTia.my_honor.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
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
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.home.utils.ImageLoader;
import com.zalneTia.ZalneTia.mine.data.honor.GetHonorData;
import com.zalneTia.ZalneTia.utils.Config;
import com.zalneTia.ZalneTia.utils.DensityUtil;
import com.zalneTia.ZalneTia.utils.PictureConfig;

import java.util.List;

/**
 * explain：个人荣誉列表适配器
 */

public class MyHonorVertrialAdapter extends RecyclerView.Adapter<MyHonorVertrialAdapter.ViewHolder> {

    /**
     * Backing list, kept by reference. getItemCount and onBindViewHolder read it live, so the
     * owner can append to it and then announce the insertions.
     */
    private List<ImageFile> listReview;
    private Context context;
    public static int itemIndex = 0;
    /**
     * Raised on every bind. Each bind's value tags that row's cup, so answers that belong to an
     * older bind of the same row can be recognised and dropped.
     */
    private int bindSeq = 0;
    private ImageLoader imageLoader;
    /**
     * Each list's own listener, set by its fragment's setView, so a tap answers the list it is in.
     */
    public OnItemClickListener mOnItemClickListener;

    /**
     * Replaces any earlier listener. With none set, taps on the image do nothing.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickLitener) {
        mOnItemClickListener = mOnItemClickLitener;
    }

    /**
     * position is the adapter position captured when the tapped row was last bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

    }


    /**
     * The context is used for Glide loads, the dip-to-pixel conversion and the GetHonorData
     * requests.
     */
    public MyHonorVertrialAdapter(List<ImageFile> listReview, Context context) {
        this.context = context;
        this.listReview = listReview;
        imageLoader = new ImageLoader();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout params, but the row is not attached (attachToRoot false),
        // because RecyclerView attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_discover_recl_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    // msg.obj carries the holder whose prize cup is to be updated
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Stale-answer guard: arg1 is the sequence sent with the request, and the cup's tag is
            // the sequence of the row's latest bind. Example: a row bound as 5 is recycled and
            // rebound as 7 before the answer for 5 returns; 5 does not equal 7, so that answer is
            // ignored and cannot show the earlier item's cup.
            if (!Integer.valueOf(msg.arg1).equals(((ViewHolder) msg.obj).PriseCup.getTag())) {
                return;
            }
            // what 0 shows the cup and 1 hides it; any other code changes nothing.
            switch (msg.what) {
                case 0:
                    ((ViewHolder) msg.obj).PriseCup.setVisibility(View.VISIBLE);
                    break;

                case 1:
                    ((ViewHolder) msg.obj).PriseCup.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    };

    /**
     * Views are found by id once per holder, so each bind only sets values. The holder also stores
     * itself as the item view's tag.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout ItemRela;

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
            ItemRela= (RelativeLayout) itemView.findViewById(R.id.discover_item_rela);
            ButterKnife.bind(this, itemView);
            itemView.setTag(this);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The image box is reset to full width and content height on every bind, and FIT_CENTER
        // keeps the picture's aspect ratio inside it.
        ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.imageView.setLayoutParams(params);
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        final ImageFile netPictureObj = listReview.get(position);
        holder.PictureCommmentsCount.setText(netPictureObj.getFileCommentsCount());
        holder.PictureLikeCount.setText(netPictureObj.getFilePraiseCount());
        holder.PictureAuther.setText(netPictureObj.getAutherName());
        holder.PictureBrowseCount.setText(netPictureObj.getFileBrowseCount());
        holder.PictureCollectionCount.setText(netPictureObj.getFileCollectionCount());
        holder.PictureRewardCount.setText(netPictureObj.getFileRewardCount());
        holder.PictureTitle.setText(netPictureObj.getFileTitle());
        // 320dp converted to pixels for this screen's density. PictureConfig.setPictureWith turns
        // that width into a suffix appended to the image URL.
        int weith = DensityUtil.dip2px(context, 320);

        // Type "1" loads the thumbnail path and shows the play overlay. Any other type loads the
        // file path and removes the overlay with GONE. Both branches set the overlay, so a
        // recycled row never keeps the previous item's state. getFileType is expected to be
        // non-null here.
        if (netPictureObj.getFileType().equals("1")) {
            Glide.with(context).load(netPictureObj.getPhonethumbnailpathimg()+ PictureConfig.setPictureWith(weith)).fitCenter().dontAnimate().placeholder(R.mipmap.demo).diskCacheStrategy(DiskCacheStrategy
                    .RESULT).into(holder.imageView);
            holder.ImagePlay.setVisibility(View.VISIBLE);
        } else {
            Glide.with(context).load(netPictureObj.getFilePath()+ PictureConfig.setPictureWith(weith)).fitCenter().dontAnimate().placeholder(R.mipmap.demo).diskCacheStrategy(DiskCacheStrategy
                    .RESULT).into(holder.imageView);
            holder.ImagePlay.setVisibility(View.GONE);
        }
        // The listener captures the bind-time position, so it is replaced on every bind to keep
        // taps pointing at the current item.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.imageView, position);
                }
            }
        });

        // The cup is tagged with this bind's sequence and hidden until the request answers, so a
        // recycled row does not show the old item's cup in the meantime.
        final int seq = ++bindSeq;
        holder.PriseCup.setTag(seq);
        holder.PriseCup.setVisibility(View.INVISIBLE);
        String picId = netPictureObj.getId();
        String PicEventsInforPath = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/doccontest/list";
        String data = "doc_id.id=" + picId;
        // One request per bind, keyed by the item's id, so scrolling back to a row sends it again.
        // The flag picks message 0 or 1, which carries seq as arg1 and the holder as obj.
        GetHonorData getPicInfot = new GetHonorData(6, context, PicEventsInforPath, data);
        getPicInfot.setGetPicEventsInforRequestCodeListener(new GetHonorData.OnGetPicEventsInforCodeListener() {
            @Override
            public void onGetCode(boolean flag) {
                if (flag) {
                    handler.obtainMessage(0, seq, 0, holder).sendToTarget();
                } else {
                    handler.obtainMessage(1, seq, 0, holder).sendToTarget();
                }
            }
        });
        // The row container is set visible on every bind, whatever its earlier state.
        holder.ItemRela.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return listReview.size();
    }

}
