/*
 * RecyclerView adapter that draws one row per FriendsObj: a square avatar loaded with Glide, the
 * friend's name, a follow-status label and one to five stars for the level. A click on the label
 * goes to the static OnItemClickListener. A click on the row opens MemberHomePage for that member.
 * The listener and itemIndex are static, so all instances share them. The Handler can reset the
 * label text of the most recently bound row.
 */
package com.zalneTia.ZalneTia.friend_moment.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.zalneTia.ZalneTia.friend_moment.obj.FriendsObj;
import com.zalneTia.ZalneTia.home.child.MemberHomePage;
import com.zalneTia.ZalneTia.utils.Config;
import com.zalneTia.ZalneTia.utils.DensityUtil;
import com.zalneTia.ZalneTia.utils.PictureConfig;

import java.util.ArrayList;

public class FriendListVertrialAdapter extends RecyclerView.Adapter<FriendListVertrialAdapter.ViewHolder> {
    private Context context;
    private ArrayList<FriendsObj> listReview;
    public static int itemIndex = 0;
    public static OnItemClickListener mOnItemClickListener;
    /**
     * This is the row bound last, not a row chosen per message. The handler writes to whatever
     * holder this points to when a message arrives.
     */
    private ViewHolder holder;
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the adapter. Message 0 sets the label back to "关注", and any other code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    holder.UnAttention.setText("关注");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Static, so this replaces the click listener for every instance of this adapter, not just
     * one.
     */
    public static void setOnItemClickListener(OnItemClickListener mOnItemClickLitener) {
        FriendListVertrialAdapter.mOnItemClickListener = mOnItemClickLitener;
    }

    public FriendListVertrialAdapter(ArrayList<FriendsObj> listReview, Context context) {
        this.context = context;
        this.listReview = listReview;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_my_friends_friends_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final FriendListVertrialAdapter.ViewHolder holder, final int position) {
        this.holder = holder;
        final FriendsObj Obj = listReview.get(position);
        // 48 dp is converted to pixels for the current screen. Width and height are equal, so the
        // requested avatar size is square.
        int weith = DensityUtil.dip2px(context, 48);
        int height = weith;
        Log.d("45200200", "onBindViewHolder: ------------------------5");
        // The avatar URL gets a size suffix from PictureConfig.setWH. R.mipmap.demo shows until
        // the load finishes. DiskCacheStrategy.RESULT caches the resized image, not the source.
        Glide.with(context).load(Obj.getCircleheadimg() + PictureConfig.setWH(weith, height)).fitCenter().placeholder(R.mipmap.demo).diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.AvaterImage);
        holder.FriendsName.setText(Obj.getCircleusersname());
        // The label is made visible again on every bind. A recycled holder may still have it GONE
        // from an earlier row that showed the current user.
        holder.UnAttention.setVisibility(View.VISIBLE);
        // The current user's own row hides the label. Otherwise an isfriends value of "1" shows
        // "互相关注" and any other value shows "已关注".
        if (Config.userInfor.getUserTokenID().equals(Obj.getCirclememberid())) {
            holder.UnAttention.setVisibility(View.GONE);
        } else if (Obj.getIsfriends().equals("1")) {
            holder.UnAttention.setText("互相关注");
        } else {
            holder.UnAttention.setText("已关注");
        }
        // The callback receives the row container ItemRela rather than the label itself, plus the
        // position captured when this row was bound.
        holder.UnAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.ItemRela, position);
                }
            }
        });
        // The member page gets the member id as "UserID" and the display name as "Name".
        holder.ItemRela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MemberHomePage.class);
                intent.putExtra("UserID", Obj.getCirclememberid());
                intent.putExtra("Name", Obj.getCircleusersname());
                context.startActivity(intent);
            }
        });
        // parseInt throws if the level name is not a number. Levels 1 to 5 show that many stars
        // and any other number shows one. Stars beyond the first are hidden before the level is applied.
        int level = Integer.parseInt(Obj.getCirclelevelname());
        holder.Start2.setVisibility(View.GONE);
        holder.Start3.setVisibility(View.GONE);
        holder.Start4.setVisibility(View.GONE);
        holder.Start5.setVisibility(View.GONE);
        // Example: level 3 shows Start1 to Start3 with Start4 and Start5 hidden. Level 0 or 7
        // falls to the last branch and shows only Start1.
        if (level == 1) {
            holder.Start1.setVisibility(View.VISIBLE);
        } else if (level == 2) {
            holder.Start1.setVisibility(View.VISIBLE);
            holder.Start2.setVisibility(View.VISIBLE);
        } else if (level == 3) {
            holder.Start1.setVisibility(View.VISIBLE);
            holder.Start2.setVisibility(View.VISIBLE);
            holder.Start3.setVisibility(View.VISIBLE);
        } else if (level == 4) {
            holder.Start1.setVisibility(View.VISIBLE);
            holder.Start2.setVisibility(View.VISIBLE);
            holder.Start3.setVisibility(View.VISIBLE);
            holder.Start4.setVisibility(View.VISIBLE);
        } else if (level == 5) {
            holder.Start1.setVisibility(View.VISIBLE);
            holder.Start2.setVisibility(View.VISIBLE);
            holder.Start3.setVisibility(View.VISIBLE);
            holder.Start4.setVisibility(View.VISIBLE);
            holder.Start5.setVisibility(View.VISIBLE);
        } else {
            holder.Start1.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor is kept by reference. Changes to it only appear here
        // once the adapter is notified.
        return listReview.size();
    }

    /**
     * Finds each view by id, then runs ButterKnife.bind. It also stores itself as the item view's
     * tag so code holding only the view can get the holder back.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView FriendsName;
        public RelativeLayout ItemRela;
        public TextView UnAttention;
        public ImageView AvaterImage;
        public ImageView Start1;
        public ImageView Start2;
        public ImageView Start3;
        public ImageView Start4;
        public ImageView Start5;

        public ViewHolder(View itemView) {
            super(itemView);
            FriendsName = (TextView) itemView.findViewById(R.id.my_friends_nick_name);
            UnAttention = (TextView) itemView.findViewById(R.id.cancle_attention);
            AvaterImage = (ImageView) itemView.findViewById(R.id.my_friends_avater_img);
            ItemRela = (RelativeLayout) itemView.findViewById(R.id.my_friends_relative_item);
            Start1 = (ImageView) itemView.findViewById(R.id.my_friends_yellow_star1);
            Start2 = (ImageView) itemView.findViewById(R.id.my_friends_yellow_star2);
            Start3 = (ImageView) itemView.findViewById(R.id.my_friends_yellow_star3);
            Start4 = (ImageView) itemView.findViewById(R.id.my_friends_yellow_star4);
            Start5 = (ImageView) itemView.findViewById(R.id.my_friends_yellow_star5);
            ButterKnife.bind(this, itemView);
            itemView.setTag(this);
        }
    }

    /**
     * Receives the clicked view and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

}
