/*
 * Binds a list of ImageFile items into production cards, each showing the file title, praise
 * count, score and a picture loaded by Glide at a height of 160dp. onCreateViewHolder inflates the
 * card, and the ViewHolder caches its child views once. onBindViewHolder fills those views from
 * the list entry at the given position. A tap on the picture goes to the OnClickListener the
 * caller set, along with the position captured at bind time.
 */
package com.zalneTia.ZalneTia.events.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.utils.DensityUtil;
import com.zalneTia.ZalneTia.utils.PictureConfig;

import java.util.ArrayList;

public class ProductionReclAdapter extends RecyclerView.Adapter<ProductionReclAdapter.ViewHolder> {
    //RecyclerView的适配器接收的是一个集合
    private ArrayList<ImageFile> EventsProductionList;
    /**
     * Used only for the dp-to-pixel conversion and for Glide.with during binding.
     */
    private Context context;

    /**
     * The list is kept by reference, so changes the caller makes reach the adapter, and
     * getItemCount reads its size on each call; rows redraw only after a RecyclerView notify call.
     */
    public ProductionReclAdapter(ArrayList<ImageFile> EventsProductionList, Context context) {
        this.EventsProductionList = EventsProductionList;
        this.context = context;
    }

    //创建一个ViewHolder类
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ProductionImage;
        private TextView EventsProductionName;
        private TextView AutherName;
        private TextView EventsProductionPriseCount;
        private TextView EventsProductionScore;

        /**
         * Each child view is looked up once per inflated card, and the holder is stored as the
         * card's tag.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ProductionImage = (ImageView) itemView.findViewById(R.id.events_production_item_img);
            EventsProductionName = (TextView) itemView.findViewById(R.id.events_production_item_img_mame);
            AutherName = (TextView) itemView.findViewById(R.id.events_production_item_auther_mame);
            EventsProductionPriseCount = (TextView) itemView.findViewById(R.id.events_production_item_like_count);
            EventsProductionScore = (TextView) itemView.findViewById(R.id.events_production_item_comments_count);
            ButterKnife.bind(this, itemView);
            itemView.setTag(this);

        }
    }

    /**
     * Stays null until setOnClickListener is called; the tap handler checks for null, so earlier
     * taps are ignored.
     */
    public OnClickListener mOnClickListener;
    public interface OnClickListener {
        void onClick(View view, int position);
    }
    public void setOnClickListener(OnClickListener onClickListener){
        this.mOnClickListener = onClickListener;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_events_production_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        //给holder中子控件赋值
        ImageFile EventsProduction = EventsProductionList.get(position);
        holder.EventsProductionName.setText(EventsProduction.getFileTitle());
        holder.EventsProductionPriseCount.setText(EventsProduction.getFilePraiseCount());
        holder.EventsProductionScore.setText(EventsProduction.getFileScore());
        //加载图片，
        int height = DensityUtil.dip2px(context,160);
        Glide.with(context).load(EventsProduction.getFilePath()+ PictureConfig.setPictureHeight( height))
                .into(holder.ProductionImage);

        //条目的点击事件
        holder.ProductionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //通过setOnClickListener设置点击事件触发时执行的方法
                if (mOnClickListener != null) {
                    // position is the value captured when this card was bound, not read again at
                    // tap time.
                    mOnClickListener.onClick(holder.ProductionImage, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return EventsProductionList.size();
    }
}
