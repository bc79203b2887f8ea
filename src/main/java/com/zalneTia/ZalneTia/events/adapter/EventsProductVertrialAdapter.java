/*
 * Shows one picture card per ServerReturnEventsOBJ: an image 420dp wide loaded by Glide, the
 * title, and like and comment counts. The author, browse, collection and reward fields and the
 * play icon are filled or left alone but hidden. Image taps go to the OnItemClickListener the
 * caller set. Each bind also starts a GetDiscoverData request for the item's id. Its true or false
 * answer is posted to the handler together with the holder and position, and the handler shows or
 * hides PriseCup on that holder only if it is still bound to the same position.
 */
package com.zalneTia.ZalneTia.events.adapter;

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
import com.zalneTia.ZalneTia.events.object.ServerReturnEventsOBJ;
import com.zalneTia.ZalneTia.home.utils.ImageLoader;
import com.zalneTia.ZalneTia.utils.DensityUtil;
import com.zalneTia.ZalneTia.utils.PictureConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: RecyclerView的适配器,展示图片
 */
public class EventsProductVertrialAdapter extends RecyclerView.Adapter<EventsProductVertrialAdapter.ViewHolder> {
    /**
     * Holds the most recently bound row. The handler changes PriseCup on the row carried by each
     * message.
     */
    private ViewHolder holder;
    /**
     * Kept by reference, not copied; each bind reads the entry at its position, and getItemCount
     * reads the size live.
     */
    private List<ServerReturnEventsOBJ> listReview;
    private Context context;
    private ImageLoader imageLoader;
    public EventsProductVertrialAdapter(ArrayList<ServerReturnEventsOBJ> listReview, Context context) {
        this.context = context;
        this.listReview = listReview;
        imageLoader = new ImageLoader();
    }
    // 自己定义的数据适配接口
    public OnItemClickListener mOnItemClickListener;
    /**
     * Receives the image view and the bind-time position. If setOnItemClickListener was never
     * called, the field is null and taps do nothing.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    public void setOnItemClickListener(OnItemClickListener mOnItemClickLitener){
        this.mOnItemClickListener = mOnItemClickLitener;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_discover_recl_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        this.holder = holder;
        // Every bind resets the image to wrap_content in both directions with FIT_CENTER, so each
        // row starts from the same sizing whichever holder is reused.
        ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.imageView.setLayoutParams(params);
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ServerReturnEventsOBJ netPictureObj = listReview.get(position);
        holder.PictureCommmentsCount.setText(netPictureObj.getFilecommentscount());
        holder.PictureLikeCount.setText(netPictureObj.getFilegoodcount());
        holder.PictureAuther.setText("@"+netPictureObj.getUsersname());
        // These values are still set and then hidden with GONE, which also frees their space in
        // the layout. LinearPrise and LinearComments are not touched here, so the like and comment
        // counts keep their layout visibility.
        holder.PictureAuther.setVisibility(View.GONE);
        holder.PictureBrowseCount.setText(netPictureObj.getFileviewcount());
        holder.PictureBrowseCount.setVisibility(View.GONE);
        holder.LinearBrowse.setVisibility(View.GONE);
        holder.PictureCollectionCount.setText(netPictureObj.getFilekeepcount());
        holder.PictureCollectionCount.setVisibility(View.GONE);
        holder.LinearCollection.setVisibility(View.GONE);
        holder.PictureRewardCount.setText(netPictureObj.getFilepaycount());
        holder.PictureRewardCount.setVisibility(View.GONE);
        holder.LinearReward.setVisibility(View.GONE);
        holder.PictureTitle.setText(netPictureObj.getDoctitle());
        // The width is 420dp in pixels, and the suffix from PictureConfig.setPictureWith is
        // appended to the file path. dontAnimate skips Glide's fade so a reused row swaps images
        // at once, and RESULT disk caching keeps the resized image.
        int weith = DensityUtil.dip2px(context,420);
        Glide.with(context).load(netPictureObj.getFilepath()+ PictureConfig.setPictureWith( weith))
                .fitCenter()
                .dontAnimate()
                .placeholder(R.mipmap.demo)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(holder.imageView);
        holder.ImagePlay.setVisibility(View.GONE);
        //条目的点击事件
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //通过setOnItemClickListener设置点击事件触发时执行的方法
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.imageView, position);
                }
            }
        });
        // Each bind starts a new request, so scrolling back to a row asks again. The holder and
        // position both go into the message so the handler can tell whether the holder has since
        // been reused.
        String picId = netPictureObj.getId();
        GetDiscoverData getPicInfot = new GetDiscoverData(3,context,picId);
        getPicInfot.setGetPicEventsInforRequestCodeListener(new GetDiscoverData.OnGetPicEventsInforCodeListener() {
            @Override
            public void onGetCode(boolean ev) {
                if (ev){
                    handler.obtainMessage(0, position, 0, holder).sendToTarget();
                }
                else {
                    handler.obtainMessage(1, position, 0, holder).sendToTarget();
                }

            }
        });
        holder.ItemRela.setVisibility(View.VISIBLE);
    }

    /**
     * Created with the no-argument constructor, so it runs on the Looper of the thread that built
     * the adapter. A holder that was rebound elsewhere, or that has left the adapter
     * (getAdapterPosition returns NO_POSITION, -1), fails the check and the stale answer is
     * dropped. For example, a request made at position 2 whose holder is later reused for position
     * 7 arrives with arg1 2 while getAdapterPosition is 7, so PriseCup is left alone.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ViewHolder row = (ViewHolder) msg.obj;
            if (row == null || row.getAdapterPosition() != msg.arg1) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // A true answer (what 0) shows the cup; a false one (what 1) uses INVISIBLE
                    // rather than GONE, which keeps the cup's space so the row does not shift when
                    // the answer arrives.
                    row.PriseCup.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    row.PriseCup.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    };

    @Override
    public int getItemCount() {
        return listReview.size();
    }

    /**
     * Finds every child view once per inflated row. Only LinearBrowse, LinearCollection and
     * LinearReward among the private LinearLayout groups are changed by onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView PriseCup;
        public TextView PictureTitle;
        public TextView PictureAuther;
        public TextView PictureLikeCount;
        public TextView PictureCommmentsCount;
        public TextView PictureBrowseCount;
        public TextView PictureCollectionCount;
        public TextView PictureRewardCount;
        public ImageView ImagePlay;
        public RelativeLayout ItemRela;
        private LinearLayout LinearBrowse;
        private LinearLayout LinearPrise;
        private LinearLayout LinearComments;
        private LinearLayout LinearCollection;
        private LinearLayout LinearReward;

        public ViewHolder(View itemView) {
            super(itemView);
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
            itemView.setTag(this);

        }
    }
    public static int count = 0;
}
