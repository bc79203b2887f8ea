/*
 * Binds PersonObj entries into rows with an avatar, a name, a follow label and one to five stars,
 * using follow rules chosen by TYPE 1, 2 or 3. The label is worked out at bind time from the
 * IsFrendsTo and IsFrends strings and Config.HasLogin. Tapping the label sends
 * UpdateUserInfor.attention for that member. A true result rewrites those two strings on the same
 * PersonObj and posts code 0 to handler, whose notifyItemChanged reruns onBindViewHolder so the
 * new label is read from the changed object. Logged-out taps post code 1 and self-follow taps post
 * code 2 instead, and avatar taps go out through mOnItemClickListener.
 */
package com.zalneTia.ZalneTia.mine.adapter;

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
import com.zalneTia.ZalneTia.mine.obj.PersonObj;
import com.zalneTia.ZalneTia.utils.Config;
import com.zalneTia.ZalneTia.utils.DensityUtil;
import com.zalneTia.ZalneTia.utils.PictureConfig;
import com.zalneTia.ZalneTia.utils.UpdateUserInfor;

import java.util.ArrayList;

/**
 * 我的粉丝和，我的关注列表 数据显示
 */
public class MinePersonListVertrialAdapter extends RecyclerView.Adapter<MinePersonListVertrialAdapter.ViewHolder> {

    /**
     * Receives avatar taps with the bound row position; while it is null, avatar taps do nothing.
     */
    public OnItemClickListener mOnItemClickListener;
    public OnItemAttentionClickListener mOnItemAttentionClickListener;
    /**
     * Row of the most recent follow-button click.
     */
    private int CurrentPostion = 0;

    private Context context;
    private ViewHolder holder;
    private Activity activity;
    /**
     * The caller's list, kept by reference: the row count and row data are read from it directly,
     * and successful follow taps change its PersonObj entries in place, so the caller sees those
     * changes too.
     */
    private ArrayList<PersonObj> listReview;
    //传人的类型
    private int TYPE;
    private String IsMine;
    public static int index = 0;


    /**
     * @param listReview 传人赋值的数据
     * @param context    上下文
     * @param Type       列表类型
     * @param activity
     * @param IsMine
     */
    public MinePersonListVertrialAdapter(ArrayList<PersonObj> listReview, Context context, int Type, Activity activity, String IsMine) {
        // Nothing is copied; the adapter keeps the passed list and context. Type must be 1, 2 or 3
        // for the label and the tap to be handled: with any other value, a logged-in bind sets no
        // label text and a logged-in tap only records CurrentPostion.
        this.context = context;
        this.listReview = listReview;
        this.TYPE = Type;
        this.IsMine = IsMine;
        this.activity = activity;
    }

    //点击结果传出去
    public void setOnItemClickListener(OnItemClickListener mOnItemClickLitener) {
        //对外接口方法
        this.mOnItemClickListener = mOnItemClickLitener;
    }

    public void setOnItemAttentionClickListener(OnItemAttentionClickListener mOnItemAttentionClickLitener) {
        //对外接口方法
        this.mOnItemAttentionClickListener = mOnItemAttentionClickLitener;
    }


    /**
     * attachToRoot is false because RecyclerView adds the row itself; passing parent still lets
     * the layout's own size attributes resolve against it.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //用于View加载 解析控制
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_my_person_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    //ViewHolder划分出去 定位函数
    public class ViewHolder extends RecyclerView.ViewHolder {//独立一个holder
        public TextView
                FriendsName,//显示人名称
                AttentionText;
        public ImageView
                Start1,
                Start2,
                Start3,
                Start4,
                Start5,
                AvaterImage;//显示图片头像
        public RelativeLayout ItemRela;


        /**
         * 在Holder里面控制ui界面的组合
         * ButterKnife.bind是用来免findViewById的第三方插件工具实现自动findViewById()的
         *
         * @param itemView
         */
        public ViewHolder(View itemView) {
            super(itemView);
            FriendsName = (TextView) itemView.findViewById(R.id.my_person_nick_name);
            AvaterImage = (ImageView) itemView.findViewById(R.id.my_person_avater_img);
            ItemRela = (RelativeLayout) itemView.findViewById(R.id.my_person_relative_item);
            AttentionText = (TextView) itemView.findViewById(R.id.attention_button_text);

            Start1 = (ImageView) itemView.findViewById(R.id.my_person_yellow_star1);
            Start2 = (ImageView) itemView.findViewById(R.id.my_person_yellow_star2);
            Start3 = (ImageView) itemView.findViewById(R.id.my_person_yellow_star3);
            Start4 = (ImageView) itemView.findViewById(R.id.my_person_yellow_star4);
            Start5 = (ImageView) itemView.findViewById(R.id.my_person_yellow_star5);

            ButterKnife.bind(this, itemView);
            // Tagging the item view with its holder lets code that has only the view get the
            // holder back.
            itemView.setTag(this);
        }

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        this.holder = holder;
        // Obj is final so the click callbacks below can change this exact entry after the request
        // returns.
        final PersonObj Obj = listReview.get(position);

        // The avatar is requested square, at 48dp converted to pixels, with the
        // PictureConfig.setWH size suffix appended to the head image URL; if dip2px gives 96 for
        // 48dp, both sides are 96.
        int weith = DensityUtil.dip2px(context, 48);
        int height = weith;
        String url = Obj.getHeadimg() + PictureConfig.setWH(weith, height);

        // The demo placeholder shows until the image arrives, and DiskCacheStrategy.RESULT keeps
        // the resized result on disk, where a rebind after notifyItemChanged can reuse it.
        Glide.with(context)
                .load(url)
                .fitCenter()
                .placeholder(R.mipmap.demo)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(holder.AvaterImage);

        holder.FriendsName.setText(Obj.getUsersname());
        // equals is called on the getter results, so a null IsFrendsTo or IsFrends makes the bind
        // throw NullPointerException.
        if (Config.HasLogin) {

            // TYPE 1: IsFrendsTo "yes" with IsFrends "0" shows unfollow, "yes" with any other
            // IsFrends shows mutual follow, and anything but "yes" shows follow.
            if (TYPE == 1) {
                if (Obj.getIsFrendsTo().equals("yes")) {//是否关注了该成员

                    if (Obj.getIsFrends().equals("0")) {
                        holder.AttentionText.setText("取消关注");
                    } else {
                        holder.AttentionText.setText("互相关注");
                    }

                } else {
                    holder.AttentionText.setText("关注");
                }
            } else if (TYPE == 2) {
                // TYPE 2: IsFrendsTo "no", or IsFrends "0", shows follow; anything else shows
                // mutual follow.
                if (Obj.getIsFrendsTo().equals("no")) {
                    holder.AttentionText.setText("关注");
                } else {
                    if (Obj.getIsFrends().equals("0")) {//是否关注了该成员
                        holder.AttentionText.setText("关注");
                    } else {
                        holder.AttentionText.setText("互相关注");
                    }
                }
            } else if (TYPE == 3) {
                // TYPE 3: IsFrendsTo "no" shows follow. Otherwise IsFrends "0" shows unfollow, "1"
                // shows mutual follow, and any other value shows follow, such as the "3" or ""
                // that the tap code writes.
                if (Obj.getIsFrendsTo().equals("no")) {
                    holder.AttentionText.setText("关注");
                } else {
                    if (Obj.getIsFrends().equals("0")) {//是否关注了该成员
                        holder.AttentionText.setText("取消关注");
                    } else if (Obj.getIsFrends().equals("1")) {
                        holder.AttentionText.setText("互相关注");
                    } else {
                        holder.AttentionText.setText("关注");
                    }
                }
            }
        } else {
            // While logged out, every list type shows the plain follow label.
            holder.AttentionText.setText("关注");
        }



        /*关注按钮*/
        holder.AttentionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each bind installs a new listener that holds this bind's position and Obj. The
                // position is recorded before the login check, so logged-out taps update it too.
                CurrentPostion = position;

                if (Config.HasLogin) {
                    if (TYPE == 1) {
                        // TYPE 1 identifies the member by getId, while TYPE 2 and 3 use
                        // getMemberid.
                        final String CiledMemberId = Obj.getId();

                        // Tapping one's own row posts code 2 for a toast and sends no request.
                        if (!CiledMemberId.equals(Config.userInfor.getUserTokenID())) {
                            UpdateUserInfor attention = new UpdateUserInfor(context, activity);
                            attention.attention(CiledMemberId);
                            // The listener is set after attention is called, so a result is
                            // handled only if UpdateUserInfor reports it after that call returns.
                            attention.setGetRequestCodeListener(new UpdateUserInfor.OnGetCodeListener() {
                                @Override
                                public void onGetCode(boolean b) {

                                    Log.d("12235456", "onGetCode: --------1-----------" + b);
                                    // A false result leaves Obj and the row as they were.
                                    if (b) {
                                        // TYPE 1 toggle: "no" becomes "yes" with IsFrends "0",
                                        // which binds as unfollow. Any other IsFrendsTo becomes
                                        // "no", which binds as follow, and IsFrends is kept. For
                                        // example, a row showing mutual follow ("yes", "1") goes
                                        // to ("no", "1") and shows follow.
                                        if (Obj.getIsFrendsTo().equals("no")) {
                                            Obj.setIsFrendsTo("yes");
                                            Obj.setIsFrends("0");
                                        } else {
                                            Obj.setIsFrendsTo("no");
                                        }
                                        // The row index travels in arg1, so the handler redraws
                                        // only this row.
                                        handler.obtainMessage(0, position, 0).sendToTarget();
                                    }

                                }
                            });

                        } else {
                            handler.sendEmptyMessage(2);
                        }

                    } else if (TYPE == 2) {
                        final String CiledMemberId = Obj.getMemberid();
                        if (!CiledMemberId.equals(Config.userInfor.getUserTokenID())) {
                            UpdateUserInfor attention = new UpdateUserInfor(context, activity);
                            attention.attention(CiledMemberId);
                            attention.setGetRequestCodeListener(new UpdateUserInfor.OnGetCodeListener() {
                                @Override
                                public void onGetCode(boolean b) {
                                    Log.d("12235456", "onGetCode: --------2-----------" + b);
                                    if (b) {
                                        // TYPE 2 toggle: an IsFrends other than "1" becomes "1",
                                        // which binds as mutual follow, and "1" becomes "0", which
                                        // binds as follow. IsFrendsTo is set to "yes" in both
                                        // cases.
                                        if (!Obj.getIsFrends().equals("1")) {
                                            Obj.setIsFrends("1");
                                            Obj.setIsFrendsTo("yes");
                                            Log.d("12235456", "onGetCode: --------2-----------1");
                                        } else {
                                            Obj.setIsFrends("0");
                                            Obj.setIsFrendsTo("yes");
                                            Log.d("12235456", "onGetCode: --------2-----------2");
                                        }
                                        handler.obtainMessage(0, position, 0).sendToTarget();
                                    }

                                }
                            });
                        } else {
                            handler.sendEmptyMessage(2);
                        }
                    } else if (TYPE == 3) {
                        // Unlike TYPE 1 and 2, this branch makes no check against the user's own
                        // ID, so it never posts code 2.
                        final String CiledMemberId = Obj.getMemberid();

                        UpdateUserInfor attention = new UpdateUserInfor(context, activity);
                        attention.attention(CiledMemberId);
                        attention.setGetRequestCodeListener(new UpdateUserInfor.OnGetCodeListener() {
                            @Override
                            public void onGetCode(boolean b) {
                                Log.d("12235456", "onGetCode: --------3-----------" + b);
                                if (b) {
                                    // TYPE 3 toggle: IsFrends "0" or "1" becomes ("3", "no"),
                                    // which binds as follow, and "3" or "" becomes ("0", "yes"),
                                    // which binds as unfollow; any other IsFrends is left as it
                                    // is. Traced: mutual ("yes", "1") taps to ("no", "3") showing
                                    // follow, then taps to ("yes", "0") showing unfollow.
                                    if (Obj.getIsFrends().equals("0")) {
                                        Obj.setIsFrends("3");
                                        Obj.setIsFrendsTo("no");
                                        Log.d("12235456", "onGetCode: --------3-----------1");
                                    } else if (Obj.getIsFrends().equals("1")) {
                                        Obj.setIsFrends("3");
                                        Obj.setIsFrendsTo("no");
                                        Log.d("12235456", "onGetCode: --------3-----------2");
                                    } else {
                                        if (Obj.getIsFrends().equals("3")) {
                                            Obj.setIsFrends("0");
                                            Obj.setIsFrendsTo("yes");
                                            Log.d("12235456", "onGetCode: --------3-----------3");
                                        } else if (Obj.getIsFrends().equals("")) {
                                            Obj.setIsFrends("0");
                                            Obj.setIsFrendsTo("yes");
                                            Log.d("12235456", "onGetCode: --------3-----------4");
                                        }

                                    }
                                    // Posted after any true result, including one that left the
                                    // strings unchanged.
                                    handler.obtainMessage(0, position, 0).sendToTarget();
                                }

                            }
                        });

                    }

                } else {
                    // While logged out, code 1 shows the login toast and no request is sent.
                    handler.sendEmptyMessage(1);
                }
            }
        });
        //显示多少颗星星
        int level = Integer.parseInt(Obj.getLevelname());
        // Stars 2 to 5 are hidden first because a recycled row may still show them from an earlier
        // bind, and Start1 is shown for every level. Levels 1 to 5 show that many stars, and any
        // other number, such as 0 or 7, shows one. A non-numeric level name makes parseInt above
        // throw NumberFormatException before any star is set.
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


        // Passes the avatar view and the position captured at bind time.
        holder.AvaterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.AvaterImage, position);
                }


            }
        });
    }


    /**
     * Created with no Looper argument, so it runs on the thread that built the adapter. Codes: 0
     * redraws the row in arg1, 1 shows the login toast, 2 shows the self-follow toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes other than 0, 1 and 2 match no case and do nothing.
            switch (msg.what) {
                case 0:
                    // Rebinding reruns onBindViewHolder for that row, which reads the strings the
                    // callback changed and picks the new label.
                    notifyItemChanged(msg.arg1);
                    break;
                case 1:
                    Toast.makeText(context, "请先登陆你的账号", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(context, "不能关注自己哦", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };


    @Override
    public int getItemCount() {
        return listReview.size();
    }


    /**
     * 创建一个回调接口
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);//点击事件

    }

    public interface OnItemAttentionClickListener {
        void onItemClick(View view, int position);//点击事件
    }


}
