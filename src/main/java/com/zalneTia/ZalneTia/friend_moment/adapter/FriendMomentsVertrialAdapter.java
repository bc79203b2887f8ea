/*
 * RecyclerView adapter that draws one row per ImageFile: its title, author, six counters and a
 * picture sized to the full row width. A file type of "1" loads the thumbnail and shows a play
 * icon, and other types load the file path without the icon. Each bind starts a GetDiscoverData
 * lookup (mode 3) for the picture id. Its true or false answer goes through the Handler as message
 * 0 or 1, carrying the holder, to show or hide PriseCup. Clicks on the image go to the static
 * OnItemClickListener, which every instance shares.
 */
package com.zalneTia.ZalneTia.friend_moment.adapter;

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
import com.zalneTia.ZalneTia.discover.discover_data.GetDiscoverData;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.utils.DensityUtil;
import com.zalneTia.ZalneTia.utils.PictureConfig;

import java.util.ArrayList;
import java.util.List;

public class FriendMomentsVertrialAdapter extends RecyclerView.Adapter<FriendMomentsVertrialAdapter.ViewHolder> {
    private Context context;
    private List<ImageFile> listReview;
    public static int itemIndex = 0;
    public static OnItemClickListener mOnItemClickListener;
    /**
     * The last row bound, kept on each bind. The handler does not use it because it takes the
     * holder from the message.
     */
    private ViewHolder holder;
    /**
     * Message 0 shows the cup and 1 hides it. Both act on the holder carried in the message, which
     * is the row that started the lookup.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ((ViewHolder) msg.obj).PriseCup.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    ((ViewHolder) msg.obj).PriseCup.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Static, so setting it replaces the click listener for every instance of this adapter.
     */
    public static void setOnItemClickListener(OnItemClickListener mOnItemClickLitener) {
        FriendMomentsVertrialAdapter.mOnItemClickListener = mOnItemClickLitener;
    }

    public FriendMomentsVertrialAdapter(ArrayList<ImageFile> listReview, Context context) {
        this.context = context;
        this.listReview = listReview;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_discover_recl_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final FriendMomentsVertrialAdapter.ViewHolder holder, final int position) {
        // Stored as the last bound row. The layout params below are reset on every bind because holders
        // are reused across positions.
        this.holder = holder;

        //得到要更改的那个params对象
        ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
//设置宽度
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
//设置高度
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
//将设置好的参数给控件
        holder.imageView.setLayoutParams(params);

        // FIT_CENTER scales the whole picture to fit inside the view with its aspect ratio kept.
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        final ImageFile netPictureObj = listReview.get(position);
        holder.PictureCommmentsCount.setText(netPictureObj.getFileCommentsCount());
        holder.PictureLikeCount.setText(netPictureObj.getFilePraiseCount());
        holder.PictureAuther.setText(netPictureObj.getAutherName());
        holder.PictureBrowseCount.setText(netPictureObj.getFileBrowseCount());
        holder.PictureCollectionCount.setText(netPictureObj.getFileCollectionCount());
        holder.PictureRewardCount.setText(netPictureObj.getFileRewardCount());

        holder.PictureTitle.setText(netPictureObj.getFileTitle());
        // 750 dp is converted to pixels and passed to PictureConfig.setPictureWith to build the
        // URL's width suffix.
        int weith = DensityUtil.dip2px(context, 750);
        // Both branches set ImagePlay, so a recycled holder never keeps the play icon from its
        // previous row.
        if (netPictureObj.getFileType().equals("1")) {
            Glide.with(context).load(netPictureObj.getPhonethumbnailpathimg() + PictureConfig.setPictureWith(weith)).fitCenter().dontAnimate().placeholder(R.mipmap.demo).diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.imageView);
            holder.ImagePlay.setVisibility(View.VISIBLE);
        } else {
            Glide.with(context).load(netPictureObj.getFilePath() + PictureConfig.setPictureWith(weith)).fitCenter().dontAnimate().placeholder(R.mipmap.demo).diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.imageView);
            holder.ImagePlay.setVisibility(View.GONE);
        }
        // The position is the one captured at bind time.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.imageView, position);
                }
            }
        });
        // A new lookup starts on every bind, including rebinds while scrolling. The answer is tied
        // to the holder object, not to a position, so when a holder is reused its cup shows
        // whichever of its requests answers last.
        String picId = netPictureObj.getId();
        GetDiscoverData getPicInfot = new GetDiscoverData(3, context, picId);
        getPicInfot.setGetPicEventsInforRequestCodeListener(new GetDiscoverData.OnGetPicEventsInforCodeListener() {
            @Override
            public void onGetCode(boolean Isget) {
                if (Isget) {
                    // Going through the handler makes the visibility change run on the handler's
                    // looper thread, whatever thread calls back.
                    handler.obtainMessage(0, holder).sendToTarget();
                } else {
                    handler.obtainMessage(1, holder).sendToTarget();
                }
            }
        });
        // ItemRela is made visible on every bind.
        holder.ItemRela.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return listReview.size();
    }

    /**
     * Holds the views of one row, found by id. It then runs ButterKnife.bind and tags the item
     * view with itself.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView PictureTitle;
        public ImageView imageView;
        public ImageView PriseCup;
        public ImageView ImagePlay;
        public TextView PictureAuther;
        public TextView PictureLikeCount;
        public TextView PictureCommmentsCount;
        public TextView PictureBrowseCount;
        public TextView PictureCollectionCount;
        public TextView PictureRewardCount;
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

    /**
     * Receives the clicked image view and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

}
