/*
 * Fills a RecyclerView list of users, either from PrisePersonOBJ records or from RewardOBJ
 * records, chosen by which constructor built the adapter. Each row shows an avatar loaded through
 * Glide, a name, a follow label derived from two string flags, and one to five stars derived from
 * a numeric level. Tapping the follow label sends a follow request through UpdateUserInfor. On
 * success the record's flags are flipped in place and a message to the adapter's Handler redraws
 * that single row. Login and self-follow checks also report back through the same Handler as
 * toasts, and avatar or row taps go to a static listener shared by all instances.
 */
package com.zalneTia.ZalneTia.home.adapter;

import android.app.Activity;
import android.content.Context;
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
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.home.obj.PrisePersonOBJ;
import com.zalneTia.ZalneTia.m_purse.obj.RewardOBJ;
import com.zalneTia.ZalneTia.utils.Config;
import com.zalneTia.ZalneTia.utils.DensityUtil;
import com.zalneTia.ZalneTia.utils.PictureConfig;
import com.zalneTia.ZalneTia.utils.UpdateUserInfor;

import java.util.ArrayList;

public class PRVertrialAdapter extends RecyclerView.Adapter<PRVertrialAdapter.ViewHolder> {

    /**
     * Used for Glide loads, dp-to-pixel conversion, toasts and the UpdateUserInfor request object.
     */
    private Context context;
    /**
     * Passed only to UpdateUserInfor when a follow request is made.
     */
    private Activity activity;
    /**
     * Row whose follow state changed most recently. Message 0 carries its own row in arg1 and
     * redraws that row.
     */
    private int CurrentPostion = 0;
    /**
     * Only the list matching the mode is assigned and the other stays null. getItemCount and
     * onBindViewHolder read only the list that this instance was given.
     */
    private ArrayList<PrisePersonOBJ> PriseList;
    private ArrayList<RewardOBJ> RewardList;
    /**
     * Overwritten with the most recently bound holder on each bind.
     */
    private ViewHolder holder;
    /**
     * Static, so every instance shares it, and the most recent constructor decides its value.
     */
    public static int type = -1;  //0为点赞  1为打赏

    /**
     * Like mode: only PriseList is set, so every bind and count goes through the PrisePersonOBJ
     * branch.
     */
    public PRVertrialAdapter(ArrayList<PrisePersonOBJ> listReview, Context context, Activity activity) {
        this.context = context;
        this.PriseList = listReview;
        this.activity = activity;
        type = 0;
    }

    /**
     * Reward mode. Both list parameters erase to ArrayList, so the extra int parameter is what
     * lets this overload coexist with the other constructor; its value is not read here.
     */
    public PRVertrialAdapter(ArrayList<RewardOBJ> listReview, Context context, Activity activity, int viewType) {
        this.context = context;
        this.RewardList = listReview;
        this.activity = activity;
        type = 1;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Static, so a listener set through any instance applies to every instance; each click handler
     * checks it for null, so clearing it turns taps into no-ops.
     */
    public static OnItemClickListener mOnItemClickListener;

    public static void setOnItemClickListener(OnItemClickListener mOnItemClickLitener) {
        mOnItemClickListener = mOnItemClickLitener;
    }

    /**
     * Looks up the name, follow label, avatar, row layout and the five star views once per
     * inflated row, and tags the row view with its holder so code holding the view can get back to
     * it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView FriendsName, UnAttention;
        public ImageView AvaterImage, Start1, Start2, Start3, Start4, Start5;
        public RelativeLayout ItemRela;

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
     * Both modes share one row layout, so viewType is not consulted.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_my_friends_friends_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        this.holder = holder;
        // A non-null PriseList selects like mode; otherwise RewardList must be set, which holds
        // for instances built by the reward constructor.
        if (PriseList != null) {
            final PrisePersonOBJ obj = PriseList.get(position);
            //对图片的宽高进行自定义
            int weith = DensityUtil.dip2px(context, 48);
            int height = weith;
            // The avatar URL is the record's head image plus a size suffix built from the same
            // pixel value for width and height, so a square image is requested; the placeholder
            // shows until it loads, and RESULT caches the transformed image on disk.
            Glide.with(context).load(obj.getHeadimg() + PictureConfig.setWH(weith, height))
                    .fitCenter()
                    .placeholder(R.mipmap.demo)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(holder.AvaterImage);
            Log.d("12365478", "onBindViewHolder: ------------" + obj.getUsersname());
            holder.FriendsName.setText(obj.getUsersname());
            holder.UnAttention.setVisibility(View.VISIBLE);
            // A record marked "yes" in isFriendsTo shows one of two followed labels, chosen by
            // isFriends "0" or "1"; any record not marked "yes" shows the plain follow label. A
            // null isFriendsTo throws NullPointerException here.
            if (obj.getIsFriendsTo().equals("yes")) {
                if (obj.getIsFriends().equals("0")) {
                    holder.UnAttention.setText("已关注");
                } else if (obj.getIsFriends().equals("1")) {
                    holder.UnAttention.setText("互相关注");
                }
            } else {
                holder.UnAttention.setText("关注");
            }

            // A level name that is not a plain integer makes parseInt throw NumberFormatException,
            // so the row is not bound.
            int level = Integer.parseInt(obj.getLevelName());
            // Stars 2 to 5 are hidden first because holders are recycled and would otherwise keep
            // the stars of the row they showed before.
            holder.Start2.setVisibility(View.GONE);
            holder.Start3.setVisibility(View.GONE);
            holder.Start4.setVisibility(View.GONE);
            holder.Start5.setVisibility(View.GONE);

            // Star 1 is shown for every level, including 0, negatives and values above 5 via the
            // else branch; level 3, for example, shows stars 1 to 3 and leaves 4 and 5 hidden.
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

            // In like mode only the avatar reacts to taps; the listener receives the row layout,
            // not the avatar, along with the position captured when this row was bound.
            holder.AvaterImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(holder.ItemRela, position);
                    }
                }
            });

            holder.UnAttention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged-out users get message 1 and tapping one's own entry gets message 2;
                    // only other users' member ids reach the follow request.
                    if (Config.HasLogin) {
                        if (!obj.getMemberid().equals(Config.userInfor.getUserTokenID())) {
                            // A new request object is made per tap; its callback reports success
                            // as a boolean and does nothing when it is false, so the label stays
                            // as it was.
                            UpdateUserInfor attention = new UpdateUserInfor(context, activity);
                            attention.attention(obj.getMemberid());
                            attention.setGetRequestCodeListener(new UpdateUserInfor.OnGetCodeListener() {
                                @Override
                                public void onGetCode(boolean flag) {
                                    if (flag) {
                                        // On success the cached flags are toggled to mirror the
                                        // new state: "yes" becomes "no", and "no" becomes "yes"
                                        // with isFriends reset to "0", so the redraw shows the
                                        // first followed label rather than the mutual one.
                                        if (obj.getIsFriendsTo().equals("yes")) {
                                            obj.setIsFriendsTo("no");
                                            CurrentPostion = position;
                                            // The row is redrawn through the Handler instead of
                                            // directly, so notifyItemChanged runs on the thread
                                            // that created the adapter whatever thread the
                                            // callback arrives on; arg1 carries the bind-time
                                            // position.
                                            handler.obtainMessage(0, position, 0).sendToTarget();
                                        } else {
                                            obj.setIsFriendsTo("yes");
                                            obj.setIsFriends("0");
                                            CurrentPostion = position;
                                            handler.obtainMessage(0, position, 0).sendToTarget();
                                        }
                                    }
                                }
                            });
                        } else {
                            handler.sendEmptyMessage(2);
                        }
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                }
            });

        } else {
            // Reward mode repeats the like-mode binding with two differences: an isFriends value
            // of "2" under "yes" also gets the plain follow label, and the whole row, not only the
            // avatar, forwards taps to the listener.
            final RewardOBJ obj = RewardList.get(position);
            //对图片的宽高进行自定义
            int weith = DensityUtil.dip2px(context, 48);
            int height = weith;
            Glide.with(context).load(obj.getHeadimg() + PictureConfig.setWH(weith, height))
                    .fitCenter()
                    .placeholder(R.mipmap.demo)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(holder.AvaterImage);
            Log.d("12365478", "onBindViewHolder: ------------" + obj.getUsersname());
            holder.FriendsName.setText(obj.getUsersname());
            holder.UnAttention.setVisibility(View.VISIBLE);
            if (obj.getIsFriendsTo().equals("yes")) {
                if (obj.getIsFriends().equals("0")) {
                    holder.UnAttention.setText("已关注");
                } else if (obj.getIsFriends().equals("1")) {
                    holder.UnAttention.setText("互相关注");
                } else if (obj.getIsFriends().equals("2")) {
                    holder.UnAttention.setText("关注");
                }
            } else {
                holder.UnAttention.setText("关注");
            }
            // Row taps and avatar taps both report the row layout and the bind-time position, so
            // the listener cannot tell which was touched.
            holder.ItemRela.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(holder.ItemRela, position);
                    }
                }
            });
            //根据等级展示黄色星星
            int level = Integer.parseInt(obj.getLevelName());
            holder.Start2.setVisibility(View.GONE);
            holder.Start3.setVisibility(View.GONE);
            holder.Start4.setVisibility(View.GONE);
            holder.Start5.setVisibility(View.GONE);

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

            holder.AvaterImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(holder.ItemRela, position);
                    }
                }
            });

            // Same login, self-follow and toggle rules as the like-mode follow label, applied to
            // the RewardOBJ record.
            holder.UnAttention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Config.HasLogin) {
                        if (!obj.getMemberid().equals(Config.userInfor.getUserTokenID())) {
                            UpdateUserInfor attention = new UpdateUserInfor(context, activity);
                            attention.attention(obj.getMemberid());
                            attention.setGetRequestCodeListener(new UpdateUserInfor.OnGetCodeListener() {
                                @Override
                                public void onGetCode(boolean flag) {
                                    if (flag) {
                                        if (obj.getIsFriendsTo().equals("yes")) {
                                            obj.setIsFriendsTo("no");
                                            CurrentPostion = position;
                                            handler.obtainMessage(0, position, 0).sendToTarget();
                                        } else {
                                            obj.setIsFriendsTo("yes");
                                            obj.setIsFriends("0");
                                            CurrentPostion = position;
                                            handler.obtainMessage(0, position, 0).sendToTarget();
                                        }
                                    }
                                }
                            });
                        } else {
                            handler.sendEmptyMessage(2);
                        }
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                }
            });
        }
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the adapter; all follow feedback is funnelled through here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:  //刷新关注列表信息
                    // Redraws only the single row carried in arg1.
                    notifyItemChanged(msg.arg1);
                    break;
                // Sent when a follow tap happens while Config.HasLogin is false.
                case 1:
                    Toast.makeText(context, "你还没有登录哦", Toast.LENGTH_SHORT).show();
                    break;
                // Sent when the tapped record's member id equals the logged-in user's token id.
                case 2:
                    Toast.makeText(context, "不能关注自己哦", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int getItemCount() {
        //管理记录条数
        int size = 0;
        // Reads the list this instance was given; the other list is null in this instance.
        if (PriseList != null) {
            size = PriseList.size();
        } else {
            size = RewardList.size();
        }
        return size;
    }
}
