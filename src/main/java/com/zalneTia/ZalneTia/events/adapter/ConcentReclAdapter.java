/*
 * Binds a list of EventsObject into cards, each with a name, a large image loaded through Glide, a
 * join label and an optional state label. Tapping the image reports onItemClick and tapping the
 * join label reports OnClickListener.onClick, both with the position captured at bind time. The
 * two listeners are static fields set through static setters, so every instance shares them and
 * each set replaces the previous one.
 */
package com.zalneTia.ZalneTia.events.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.home.obj.EventsObject;

import java.util.List;

public class ConcentReclAdapter extends RecyclerView.Adapter<ConcentReclAdapter.ViewHolder> {

    private List<EventsObject> listConcent;
    private Context context;
    /**
     * Decides whether the state label is shown; it is set once in the constructor.
     */
    private boolean IsHomePage;

    /**
     * These are static and checked only at click time, so a listener set after binding still
     * receives clicks.
     */
    public static ConcentReclAdapter.OnItemClickListener mOnItemClickListener;
    public static ConcentReclAdapter.OnClickListener mOnClickListener;

    public static void setOnItemClickListener(ConcentReclAdapter.OnItemClickListener mOnItemClickLitener) {
        mOnItemClickListener = mOnItemClickLitener;
    }

    public static void setOnClickListener(ConcentReclAdapter.OnClickListener MOnClickListener) {
        mOnClickListener = MOnClickListener;
    }

    /**
     * The list is kept by reference, so item count and binding follow later changes made to the
     * same list.
     */
    public ConcentReclAdapter(List<EventsObject> listConcent, Context context, boolean IsHomePage) {
        this.context = context;
        this.listConcent = listConcent;

        this.IsHomePage=IsHomePage;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_events_concent_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        // Looks up the screen width on every bind and uses it as the image's maximum width.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        int MAXwidth = wm.getDefaultDisplay().getWidth();
        //设置ImageView最大宽度为屏幕宽度
        holder.imageView.setMaxWidth(MAXwidth);
        //设置ImageView最大高度为200像素
        holder.imageView.setMaxHeight(200);

        EventsObject concentEventOBJ=listConcent.get(position);

        // GONE rather than INVISIBLE, so outside the home page the state label takes no space in
        // the card.
        if (IsHomePage){
            holder.EventsState.setVisibility(View.VISIBLE);
        }else{
            holder.EventsState.setVisibility(View.GONE);
        }
        //初始化ImageView，TextView

        holder.JoinEvents.setText("我要参赛");
        holder.EvevtsText.setText(concentEventOBJ.getContestName());
        // DiskCacheStrategy.RESULT makes Glide cache the fitted result on disk rather than the
        // source image.
        Glide.with(context).load(concentEventOBJ.getContestMaxImg()).fitCenter().diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.imageView);



        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // When no listener is registered, the click is ignored.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.imageView, position);
                }
            }
        });

        holder.JoinEvents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mOnClickListener!=null){
                    mOnClickListener.onClick(holder.JoinEvents,position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return listConcent.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView EventsState;
        ImageView imageView;
        TextView EvevtsText;
        TextView JoinEvents;

        /**
         * Views are found by id before ButterKnife.bind runs, and the holder is stored as the item
         * view's tag.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            EventsState=(TextView)itemView.findViewById(R.id.events_state);
            imageView = (ImageView) itemView.findViewById(R.id.events_concent_rec_item_img);
            EvevtsText = (TextView) itemView.findViewById(R.id.events_concent_rec_item_text);
            JoinEvents = (TextView) itemView.findViewById(R.id.events_concent_rec_item_join);
            ButterKnife.bind(this, itemView);
            itemView.setTag(this);
        }
    }

    /**
     * Receives the tapped image view and its adapter position.
     */
    static public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

    /**
     * Receives the join label and its adapter position.
     */
    static public interface OnClickListener{
        void onClick(View view, int pos);
    }
}
