/*
 * Fills a RecyclerView with one row per ServerReturnEventsOBJ: the user's name, the title wrapped
 * in 《》 brackets, a square 42dp avatar, up to five level stars and a follow label that depends on
 * login state and the isfriendto value. A tap on the avatar goes to the OnItemAvatarClickListener
 * the caller set. A tap on the follow label, when logged in, sends a request through
 * UpdateUserInfor, and a successful answer is posted to the handler with the row position. The
 * handler flips that entry's isfriendto in the shared list and calls notifyItemChanged, so
 * onBindViewHolder redraws the label from the updated data.
 */
package com.zalneTia.ZalneTia.events.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.events.object.ServerReturnEventsOBJ;
import com.zalneTia.ZalneTia.utils.Config;
import com.zalneTia.ZalneTia.utils.DensityUtil;
import com.zalneTia.ZalneTia.utils.PictureConfig;
import com.zalneTia.ZalneTia.utils.UpdateUserInfor;

import java.util.ArrayList;
import java.util.List;

public class EventsPeopleListAdpater extends RecyclerView.Adapter<EventsPeopleListAdpater.ViewHolder> {

    /**
     * Stored as passed, not copied, so the handler's setIsfriendto writes land in the caller's
     * list, and getItemCount reads its size on every call.
     */
    private List<ServerReturnEventsOBJ> listFestivalOBJ;
    private Context context;
    private Activity activity;
    private int CurrentPosition;
    public ViewHolder holder;

    /**
     * context serves Glide, dp conversion, toasts and UpdateUserInfor; activity is only handed on
     * to UpdateUserInfor when the follow label is tapped.
     */
    public EventsPeopleListAdpater(ArrayList<ServerReturnEventsOBJ> listFestivalOBJ, Context context, Activity activity) {
        this.listFestivalOBJ = listFestivalOBJ;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_festival_people_list_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }
    /**
     * Looks up each child view once per inflated row, so binding only sets values; the holder is
     * also stored as the row view's tag.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView AutherName;
        private TextView Introduction;
        private TextView FestivalName;
        private TextView Attention;
        private ImageView Start1,Start2,Start3,Start4,Start5,AvatarIamge;

        public ViewHolder(View itemView) {
            super(itemView);
            Start1 = (ImageView) itemView.findViewById(R.id.festival_person_yellow_star1);
            Start2 = (ImageView) itemView.findViewById(R.id.festival_person_yellow_star2);
            Start3 = (ImageView) itemView.findViewById(R.id.festival_person_yellow_star3);
            Start4 = (ImageView) itemView.findViewById(R.id.festival_person_yellow_star4);
            Start5 = (ImageView) itemView.findViewById(R.id.festival_person_yellow_star5);
            AutherName = (TextView) itemView.findViewById(R.id.festival_person_name_text);
            Introduction = (TextView) itemView.findViewById(R.id.festival_person_note_text);
            FestivalName = (TextView) itemView.findViewById(R.id.festival_title_text);
            Attention = (TextView) itemView.findViewById(R.id.attention_text);
            AvatarIamge = (ImageView) itemView.findViewById(R.id.festival_people_list_item_avatar_img);
            ButterKnife.bind(this, itemView);
            itemView.setTag(this);

        }
    }

    /**
     * Both listeners stay null until their set methods are called; the click handlers check for
     * null, so a tap before then does nothing.
     */
    public EventsPeopleListAdpater.OnItemAvatarClickListener mOnItemAvatarClickListener;
    public EventsPeopleListAdpater.OnItemAttentionClickListener mOnItemAttentionClickListener;
    public interface OnItemAvatarClickListener {
        void onItemClick(View view, int position);
    }
    public void setOnItemAvatarClickListener(EventsPeopleListAdpater.OnItemAvatarClickListener mOnItemAvatarClickLitener){
        this.mOnItemAvatarClickListener = mOnItemAvatarClickLitener;
    }
    public interface OnItemAttentionClickListener {
        void onItemClick(View view, int position);
    }
    public void setOnItemAttentionClickListener(EventsPeopleListAdpater.OnItemAttentionClickListener mOnItemAttentionClickLitener){
        this.mOnItemAttentionClickListener = mOnItemAttentionClickLitener;
    }
    @Override
    public void onBindViewHolder(final EventsPeopleListAdpater.ViewHolder holder, final int position) {
        // The field always holds whichever row was bound most recently by this adapter.
        this.holder = holder;
        final ServerReturnEventsOBJ OBJ = listFestivalOBJ.get(position);
        // Without login the label is always the follow label, whatever isfriendto says. When
        // logged in, getIsfriendto must not be null or equals throws NullPointerException, and
        // only the exact text "yes" shows the unfollow label.
        if (Config.HasLogin){
            if (OBJ.getIsfriendto().equals("yes")){
                holder.Attention.setText("取消关注");
            }else {
                holder.Attention.setText("关注");
            }
        }else {
            holder.Attention.setText("关注");
        }
        // levelname must be numeric text, or parseInt throws NumberFormatException here. Only
        // levels 1 to 5 reveal stars, from Start1 upward; level 3 shows Start1 to Start3. Any
        // other number shows no star. Every star is hidden first, then the level's stars are shown.
        int level = Integer.parseInt(OBJ.getLevelname());
        holder.Start1.setVisibility(View.INVISIBLE);
        holder.Start2.setVisibility(View.INVISIBLE);
        holder.Start3.setVisibility(View.INVISIBLE);
        holder.Start4.setVisibility(View.INVISIBLE);
        holder.Start5.setVisibility(View.INVISIBLE);
        if (level==1){
            holder.Start1.setVisibility(View.VISIBLE);
        }else if(level == 2){
            holder.Start1.setVisibility(View.VISIBLE);
            holder.Start2.setVisibility(View.VISIBLE);
        }else if(level ==3){
            holder.Start1.setVisibility(View.VISIBLE);
            holder.Start2.setVisibility(View.VISIBLE);
            holder.Start3.setVisibility(View.VISIBLE);
        }else if(level ==4){
            holder.Start1.setVisibility(View.VISIBLE);
            holder.Start2.setVisibility(View.VISIBLE);
            holder.Start3.setVisibility(View.VISIBLE);
            holder.Start4.setVisibility(View.VISIBLE);
        }else if(level ==5){
            holder.Start1.setVisibility(View.VISIBLE);
            holder.Start2.setVisibility(View.VISIBLE);
            holder.Start3.setVisibility(View.VISIBLE);
            holder.Start4.setVisibility(View.VISIBLE);
            holder.Start5.setVisibility(View.VISIBLE);
        }
        holder.AutherName.setText(OBJ.getUsersname());
        holder.FestivalName.setText("《"+OBJ.getDoctitle()+"》");
        // The same pixel value is used for width and height, so the PictureConfig.setWH suffix
        // asks for a square image. R.mipmap.demo shows until loading ends, and RESULT disk caching
        // keeps the resized image rather than the source.
        int weith = DensityUtil.dip2px(context,42);
        int heigh = weith;
        Glide.with(context).load(OBJ.getHeadimg() + PictureConfig.setWH( weith , heigh))
                .fitCenter()
                .placeholder(R.mipmap.demo)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(holder.AvatarIamge);
        //条目的点击事件
        holder.AvatarIamge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //通过setOnItemAvatarClickListener设置点击事件触发时执行的方法
                if (mOnItemAvatarClickListener != null) {
                    // position is the value captured when this row was bound; it is not read again
                    // at tap time.
                    mOnItemAvatarClickListener.onItemClick(holder.AvatarIamge, position);
                }
            }
        });
        holder.Attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login is checked at tap time, not bind time, so a user who logs in after the row
                // was drawn can follow without a rebind.
                if (Config.HasLogin){
                    // Cases 5 and 6 of the handler act on the position carried in the message.
                    CurrentPosition = position;
                    // A new UpdateUserInfor is created for each tap, and MemberID names the user
                    // whose follow state is changed.
                    final String MemberID = listFestivalOBJ.get(position).getMemberid();
                    UpdateUserInfor attention = new UpdateUserInfor(context,activity);
                    attention.attention(MemberID);
                    attention.setGetRequestCodeListener(new UpdateUserInfor.OnGetCodeListener() {
                        @Override
                        public void onGetCode(boolean ev) {
                            //设置成功，则更改界面状态：
                            if (ev){
                                // isfriendto is read when the answer arrives. "yes" means the
                                // request removed the follow, so message 5 stores "no"; any other
                                // value sends message 6, which stores "yes". Going through the
                                // handler moves the list change and the redraw onto the handler's
                                // thread.
                                if (listFestivalOBJ.get(position).getIsfriendto().equals("yes")){
                                    handler.obtainMessage(5, position, 0).sendToTarget();
                                }else{
                                    handler.obtainMessage(6, position, 0).sendToTarget();
                                }
                            }
                        }
                    });
                }else {
                    Toast.makeText(context, "请先登录账号", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    /**
     * The no-argument Handler constructor binds it to the Looper of the thread that built the
     * adapter, normally the main thread, where views may be changed. msg.arg1 carries the list
     * position.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 5:
                    listFestivalOBJ.get(msg.arg1).setIsfriendto("no");
                    // Rebinds only that row, which picks the label from the new isfriendto value.
                    notifyItemChanged(msg.arg1);
                    Toast.makeText(context, "取消关注成功", Toast.LENGTH_SHORT).show();
                    break;
                case 6:
                    listFestivalOBJ.get(msg.arg1).setIsfriendto("yes");
                    notifyItemChanged(msg.arg1);
                    Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    Toast.makeText(context, "请先登录账号", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };
    @Override
    public int getItemCount() {
        return listFestivalOBJ.size();
    }
}
