/*
 * Binds ImageFile items into discover cards in a RecyclerView, showing the title, author, counts
 * and a thumbnail, with a play icon for one file type. Each bind also builds a GetDiscoverData
 * lookup for the item's id. Its answer comes back through a callback that posts a message carrying
 * the holder to a Handler, which then shows or hides the cup icon. The cup's tag holds the id
 * bound last, so late answers for a reused row are dropped. The item click listener is static and
 * shared by every instance.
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

public class DiscoverVertrialAdapterII extends RecyclerView.Adapter<DiscoverVertrialAdapterII .ViewHolder> {
    /**
     * The starting empty list is dropped in the constructor; after that this field is the caller's
     * list itself.
     */
    private List<ImageFile> listReview=new ArrayList();
    private Context context;
    public static int count=0;
    private ViewHolder holder;
    // Interface 事件传递通知
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    public static OnItemClickListener mOnItemClickListener;
    /**
     * Static: setting it replaces the listener for all instances, and it stays set after an
     * adapter is gone.
     */
    public static void setOnItemClickListener(OnItemClickListener mOnItemClickLitener) {
        mOnItemClickListener = mOnItemClickLitener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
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
            PictureTitle = (TextView) itemView.findViewById(R.id.item_discover_review_item_img_title);
            PictureAuther = (TextView) itemView.findViewById(R.id.item_discover_review_item_img_auther);
            PictureLikeCount = (TextView) itemView.findViewById(R.id.item_discover_review_item_img_like_count);
            PictureCommmentsCount = (TextView) itemView.findViewById(R.id.item_discover_review_item_img_comments_count);
            PictureBrowseCount=(TextView) itemView.findViewById(R.id.item_discover_review_item_img_browse_count);
            PictureCollectionCount=(TextView)itemView.findViewById(R.id.item_discover_review_item_img_collection_count);
            PictureRewardCount=(TextView)itemView.findViewById(R.id.item_discover_review_item_img_reward_count);
            imageView = (ImageView) itemView.findViewById(R.id.item_discover_review_item_img);
            PriseCup=(ImageView) itemView.findViewById(R.id.item_discover_review_item_img_is_add_event);
            ImagePlay=(ImageView) itemView.findViewById(R.id.item_discover_review_item_img_play);
            ItemRela=(RelativeLayout) itemView.findViewById(R.id.discover_item_rela);
            ButterKnife.bind(this, itemView);
            itemView.setTag(this);
        }
    }

    public DiscoverVertrialAdapterII(List<ImageFile> listReview, Context context) {
        this.context =context;
        if (this.listReview.size()!=0){
            this.listReview.clear();
        }
        this.listReview=listReview;
    }

    @Override
    public DiscoverVertrialAdapterII.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_discover_recl_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // This field holds the holder bound most recently. The handler below updates the cup icon
        // of the holder passed with each message.
        this.holder=holder;
        // Set again on every bind with CENTER_CROP, so whatever size a reused row had before is
        // overwritten.
        ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.imageView.setLayoutParams(params);
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageFile netPictureObj = listReview.get(position);
        holder.PictureCommmentsCount.setText(netPictureObj.getFileCommentsCount());
        holder.PictureLikeCount.setText(netPictureObj.getFilePraiseCount());
        holder.PictureAuther.setText("@"+netPictureObj.getAutherName());
        holder.PictureAuther.setVisibility(View.VISIBLE);
        holder.PictureBrowseCount.setText(netPictureObj.getFileBrowseCount());
        holder.PictureCollectionCount.setText(netPictureObj.getFileCollectionCount());
        holder.PictureRewardCount.setText(netPictureObj.getFileRewardCount());
        holder.PictureTitle.setText(netPictureObj.getFileTitle());
        // 160 dp in pixels for this screen; PictureConfig.setPictureWith builds the suffix from it
        // that is appended to the image path.
        int weith=DensityUtil.dip2px(context,160);

        // Type "1" loads the thumbnail path and shows the play icon; any other type loads the file
        // path and hides it, so a reused row never keeps the wrong icon. A null type throws here.
        if (netPictureObj.getFileType().equals("1")){
            Glide.with(context)
                            .load(netPictureObj.getPhonethumbnailpathimg()+PictureConfig.setPictureWith(weith))
                            .centerCrop()
                            .placeholder(R.mipmap.demo)
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .into(holder.imageView);
            holder.ImagePlay.setVisibility(View.VISIBLE);
        }else {
            Glide.with(context)
                    .load(netPictureObj.getFilePath()+PictureConfig.setPictureWith(weith))
                    .centerCrop()
                    .placeholder(R.mipmap.demo)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(holder.imageView);
            holder.ImagePlay.setVisibility(View.GONE);
        }


        // 如果设置了监听器，则进行监听
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener!=null){
                // Reports the position captured at bind time.
                mOnItemClickListener.onItemClick(holder.imageView,position);
                }
            }
        });

        final String picId=netPictureObj.getId();
        // Tagging the cup with this id lets the lookup callback tell whether the row still shows
        // this item.
        holder.PriseCup.setTag(picId);
        // A new lookup is built on every bind, so scrolling back to a row asks again.
        GetDiscoverData getPicInfot=new GetDiscoverData(3,context,picId);
        getPicInfot.setGetPicEventsInforRequestCodeListener(new GetDiscoverData.OnGetPicEventsInforCodeListener() {
            @Override
            public void onGetCode(boolean code) {
                // The test compares references, so it passes only while the tag is the very String
                // set in this bind; once the holder is rebound its tag is a new id object and the
                // answer is dropped.
                if (holder.PriseCup.getTag()!=picId) {
                    return;
                }
                if (code==true) {
                    // The view change goes through the Handler, so it runs on the thread whose
                    // looper the Handler was built with rather than inside this callback.
                    handler.obtainMessage(0, holder).sendToTarget();
                }else {
                    handler.obtainMessage(1, holder).sendToTarget();
                }
            }
        });
        holder.ItemRela.setVisibility(View.VISIBLE);
    }


    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that creates the
     * adapter. Message 0 shows the cup, 1 makes it invisible while keeping its space in the
     * layout, and any other code does nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ViewHolder target = (ViewHolder) msg.obj;
            switch (msg.what){
                case 0:
                    target.PriseCup.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    target.PriseCup.setVisibility(View.INVISIBLE);
                    break;
            }

        }
    };

    @Override
    public int getItemCount() {
        return listReview.size();
    }

}
