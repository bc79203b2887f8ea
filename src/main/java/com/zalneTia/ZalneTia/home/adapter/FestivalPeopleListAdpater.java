/*
 * Lists festival people in a RecyclerView. Each row shows the author name, festival name, avatar,
 * a row of stars from the level, and a follow text chosen from the item's attention code. A follow
 * tap calls UpdateUserInfor, flips the code in the item, stores the tapped position in a field and
 * posts a message. The Handler then redraws that one row, which binds again and takes its text
 * from the new code. Taps while logged out post a message that shows a toast instead. The three
 * listener fields are static and shared by all instances.
 */
package com.zalneTia.ZalneTia.home.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.zalneTia.ZalneTia.home.child.MemberHomePage;
import com.zalneTia.ZalneTia.home.obj.FestivalPersonOBJ;
import com.zalneTia.ZalneTia.utils.Config;
import com.zalneTia.ZalneTia.utils.UpdateUserInfor;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for festival people. Tapping the avatar opens MemberHomePage, the attention text toggles
 * the follow on the server and the local follow code, and a title tap goes to the title listener.
 */
public class FestivalPeopleListAdpater  extends RecyclerView.Adapter<FestivalPeopleListAdpater.ViewHolder> {


    private List<FestivalPersonOBJ> listFestivalOBJ ;
    private Context context;
    /**
     * Overwritten on each bind with the holder bound last.
     */
    public ViewHolder  holder;
    /**
     * Set on bind from the attention code: true for "0" or "1", false for other codes, and left as
     * it was when logged out or when the author is the user.
     */
    boolean IsAttention;
    /**
     * Written by a follow tap just before the message is sent and read by the Handler when the
     * message runs; taps on two rows before it runs both redraw the later one.
     */
    private int CurrentPostion = 0;


    // Interface 事件传递通知

    // ======  头像点击监听    ==== //
    public interface OnItemAvatarClickListener {
        void onItemClick(View view, int position);
    }
    public static OnItemAvatarClickListener mOnItemAvatarClickListener;
    /**
     * Each setter here replaces a static field, so one listener of each kind serves every
     * instance.
     */
    public static void setOnItemAvatarClickListener(FestivalPeopleListAdpater.OnItemAvatarClickListener mOnItemAvatarClickLitener) {
        FestivalPeopleListAdpater.mOnItemAvatarClickListener = mOnItemAvatarClickLitener;
    }

    // ======  关注点击监听    ==== //
    public interface  OnItemAttentionClickListener{
        void  onItemClick(View view ,int position);
    }
    public  static  OnItemAttentionClickListener mOnItemAttentionClickListener;
        public static  void setOnItemAttentionClickListener (FestivalPeopleListAdpater.OnItemAttentionClickListener mOnItemAttentionClickLitener ){
        FestivalPeopleListAdpater.mOnItemAttentionClickListener =mOnItemAttentionClickLitener;
    }

    // =====  节日标题点击监听
    public  interface OnItemFestivalTitleClickListener{
        void onItemClick(View view ,int position);
    }
    public  static  OnItemFestivalTitleClickListener mOnItemFestivalTitleClickListener;
    public  static  void  setOnItemFestivalTitleClickListener(FestivalPeopleListAdpater.OnItemFestivalTitleClickListener mOnItemFestivalTitleClickLitener){
        FestivalPeopleListAdpater.mOnItemFestivalTitleClickListener  =mOnItemFestivalTitleClickLitener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView AvatarIamge ;
        private TextView FestivalName;
        private TextView AutherName;
        private TextView Introduction;
        private TextView Attention;
        private ImageView Start1;
        private ImageView Start2;
        private ImageView Start3;
        private ImageView Start4;
        private ImageView Start5;

        public ViewHolder(View itemView) {
            super(itemView);
            AutherName =(TextView) itemView.findViewById(R.id.festival_person_name_text);
            Introduction=(TextView) itemView.findViewById(R.id.festival_person_note_text);
            FestivalName=(TextView) itemView.findViewById(R.id.festival_title_text);
            Attention=(TextView) itemView.findViewById(R.id.attention_text);
            AvatarIamge=(ImageView) itemView.findViewById(R.id.festival_people_list_item_avatar_img);
            Start1=(ImageView) itemView.findViewById(R.id.festival_person_yellow_star1);
            Start2=(ImageView) itemView.findViewById(R.id.festival_person_yellow_star2);
            Start3=(ImageView) itemView.findViewById(R.id.festival_person_yellow_star3);
            Start4=(ImageView) itemView.findViewById(R.id.festival_person_yellow_star4);
            Start5=(ImageView) itemView.findViewById(R.id.festival_person_yellow_star5);
            ButterKnife.bind(this, itemView);
            itemView.setTag(this);
        }
    }

    /**
     * Keeps the caller's list itself, so follow taps change the caller's objects too.
     */
    public FestivalPeopleListAdpater(ArrayList<FestivalPersonOBJ> listFestivalOBJ, Context context) {
        this.listFestivalOBJ = listFestivalOBJ;
        this.context = context;
    }

    @Override
    public FestivalPeopleListAdpater.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_festival_people_list_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final FestivalPeopleListAdpater.ViewHolder holder, final  int position) {
        this.holder=holder;
        final FestivalPersonOBJ  OBJ = listFestivalOBJ.get(position);
        // Shown again on every bind because a reused row may have been hidden for the user's own
        // item.
        holder.Attention.setVisibility(View.VISIBLE);
        if(Config.HasLogin) { // 是否登录
            // Config.userInfor must be set whenever HasLogin is true, since its token id is read
            // here; a null attention code would throw on the checks that follow.
            if (Config.userInfor.getUserTokenID().equals(OBJ.getAutherMemberId())) { // 如果作者是自己
                holder.Attention.setVisibility(View.GONE);
            } else if (OBJ.getAttention().equals("0")) { // 如果已经关注，
                    holder.Attention.setText("取消关注");
                    IsAttention=true;
            }else if (OBJ.getAttention().equals("1")){
                    holder.Attention.setText("互相关注");
                    IsAttention=true;
            }else {
                holder.Attention.setText("关注");
                IsAttention=false;
            }
        }else {
            // Logged out, every row shows 关注 whatever its code.
            holder.Attention.setText("关注");
        }
        holder.AutherName.setText(OBJ.getFestivalAutherName());
        holder.FestivalName.setText(OBJ.getFestivalName());
        holder.Introduction.setVisibility(View.GONE);
        // Glide shows the placeholder until the avatar loads, and it caches the fitted result on
        // disk.
        Glide.with(context)
                .load(OBJ.getAvatarUrl())
                .fitCenter()
                .placeholder(R.mipmap.demo)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(holder.AvatarIamge);

        // 点击头像打开作者主页
        holder.AvatarIamge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the author page with the author's member id as UserID and the author name
                // as Name.
                Intent intent=new Intent(context,MemberHomePage.class);
                intent.putExtra("UserID",OBJ.getAutherMemberId());
                intent.putExtra("Name",OBJ.getFestivalAutherName());
                context.startActivity(intent);
            }
        });

        // A non-numeric level throws NumberFormatException and stops the bind.
        int level=Integer.parseInt(OBJ.getLevelName());
        // All five stars are hidden first so a reused row does not keep stars from its last item.
        holder.Start1.setVisibility(View.GONE);
        holder.Start2.setVisibility(View.GONE);
        holder.Start3.setVisibility(View.GONE);
        holder.Start4.setVisibility(View.GONE);
        holder.Start5.setVisibility(View.GONE);
        // Levels 1 to 5 show that many stars from the left; for example, 3 shows Start1 to Start3.
        // 0, negatives and anything above 5 show one star.
        if (level==1){
            holder.Start1.setVisibility(View.VISIBLE);
        }else if (level==2){
            holder.Start1.setVisibility(View.VISIBLE);
            holder.Start2.setVisibility(View.VISIBLE);
        }else if (level==3){
            holder.Start1.setVisibility(View.VISIBLE);
            holder.Start2.setVisibility(View.VISIBLE);
            holder.Start3.setVisibility(View.VISIBLE);
        }else if (level==4){
            holder.Start1.setVisibility(View.VISIBLE);
            holder.Start2.setVisibility(View.VISIBLE);
            holder.Start3.setVisibility(View.VISIBLE);
            holder.Start4.setVisibility(View.VISIBLE);
        }else if (level==5){
            holder.Start1.setVisibility(View.VISIBLE);
            holder.Start2.setVisibility(View.VISIBLE);
            holder.Start3.setVisibility(View.VISIBLE);
            holder.Start4.setVisibility(View.VISIBLE);
            holder.Start5.setVisibility(View.VISIBLE);
        }else {
            holder.Start1.setVisibility(View.VISIBLE);
        }


        // When logged in, any code other than "2" becomes "2", and "2" becomes "0"; the row is
        // then redrawn. For example, "1" (互相关注) becomes "2" and redraws as 关注, and a second tap
        // gives "0", which redraws as 取消关注. The server's follow is toggled the same way.
        holder.Attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Config.HasLogin){
                    // Its result is not checked here; the local code flips on every tap.
                    new UpdateUserInfor(context).attention(OBJ.getAutherMemberId());
                    // Stored so the Handler knows which row to redraw.
                    CurrentPostion=position;
                    if (!OBJ.getAttention().equals("2")){
                        OBJ.setAttention("2");
                        // Both branches post the same message; the follow text is recomputed when
                        // the row binds again, not set here.
                        handler.sendEmptyMessage(0);

                    }else {
                        OBJ.setAttention("0");
                        handler.sendEmptyMessage(0);

                    }
                }else {
                    // Logged out, only the toast message is sent, and neither the server nor the
                    // item changes.
                    handler.sendEmptyMessage(1);
                }
            }
        });


        // 如果设置了监听器，则进行监听
        holder.FestivalName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemFestivalTitleClickListener!=null){
                    // Passes the title view and the position captured at bind time.
                    mOnItemFestivalTitleClickListener.onItemClick(holder.FestivalName,position);
                }
            }
        });

    }
    /**
     * Built with no arguments, so it runs on the looper of the thread that creates the adapter.
     * Message 0 redraws the stored row, 1 shows the not-logged-in toast, and other codes are
     * ignored.
     */
    private  Handler  handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    notifyItemChanged(CurrentPostion);
                    break;
                case 1:
                    Toast.makeText(context,"你还没有登录哦",Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    };
    @Override
    public int getItemCount() {
        return listFestivalOBJ.size();
    }


}
