/*
 * Binds the replies under one comment into rows, each text prefixed with 回复: and the replied-to
 * name, which is coloured and tappable through TextClick. A 楼主 tag marks replies by MemberID, and
 * a delete button appears only on the current user's replies. Delete and reply taps are forwarded
 * to two static listeners, so one pair of listeners serves every instance and the last one set
 * wins. Unlike CommentsAdapter, the current time is read again on every bind.
 */
package com.zalneTia.ZalneTia.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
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
import com.zalneTia.ZalneTia.home.obj.CommentsObj;
import com.zalneTia.ZalneTia.utils.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CommentsDetailsAdapter extends RecyclerView.Adapter<CommentsDetailsAdapter.ViewHolder> {
    /**
     * Replaced in the constructor by the caller's list, which is used directly.
     */
    private ArrayList<CommentsObj> CommentsList = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    private String MemberID;
    /**
     * Refreshed at the start of each bind, so a rebind updates the shown age.
     */
    private long CurrentTime;

    public CommentsDetailsAdapter(ArrayList<CommentsObj> AllHistoricalDatas, Context context, String MemberID) {
        this.CommentsList = AllHistoricalDatas;
        this.context = context;
        this.MemberID = MemberID;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Static: the static setter stores it and the reply button of every instance reads it. It
     * stays set until replaced.
     */
    public static OnItemClickListener mOnItemClickListener;

    //声明自定义的接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    //定义方法并传给外面的使用者
    public static void setOnItemClickListener(OnItemClickListener mOnItemClickLitener) {
        // With no listener set, reply taps do nothing.
        mOnItemClickListener = mOnItemClickLitener;
    }

    /**
     * Static like the reply listener, shared by every instance, with the last one set winning.
     */
    public static OnItemDeleteClickListener mOnItemDeleteClickListener;

    //声明自定义的接口
    public interface OnItemDeleteClickListener {
        void onItemClick(View view, int position);
    }

    //定义方法并传给外面的使用者
    public static void setOnItemDeleteClickListener(OnItemDeleteClickListener mOnItemDeleteClickLitener) {
        mOnItemDeleteClickListener = mOnItemDeleteClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_all_comments_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    //初始化数据
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        CurrentTime= System.currentTimeMillis();
        final CommentsObj obj = CommentsList.get(position);

        Glide.with(context).load(obj.getCommentorsAvatalUrl()).fitCenter().diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.AvatarimageView);
        holder.CommentorsNickName.setText(obj.getCommentorsNickName());
        // getCommentorsID must be non-null, since equals is called on it here and for the delete
        // check.
        if (obj.getCommentorsID().equals(MemberID)) {
            holder.CommentorsAuther.setText("楼主");
            holder.CommentorsAuther.setVisibility(View.VISIBLE);
        } else {
            holder.CommentorsAuther.setVisibility(View.GONE);
        }
        //是否显示删除
        if(obj.getCommentorsID().equals(Config.userInfor.getUserTokenID())){
            holder.CommentsDelete.setVisibility(View.VISIBLE);
        } else {
            holder.CommentsDelete.setVisibility(View.GONE);
        }

        // e.g. reply-to name A and content hi give 回复:A hi.
        String text = "回复:" + obj.getComments_fc_Name() + " " + obj.getCommentorsContext();

        String replyPrefix="回复:" + obj.getComments_fc_Name() + " " ;

        // text always starts with replyPrefix, so fstart is 0. For "回复:A " fend is 5, and the span
        // covers the prefix including its trailing space.
        int fstart = text.indexOf(replyPrefix);
        int fend = fstart + replyPrefix.length();
        //设置部分点击

        SpannableStringBuilder style = new SpannableStringBuilder(text);//关键点，一定要使用SpannableStringBuilder

        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
        holder.CommentsContext.setMovementMethod(LinkMovementMethod.getInstance());
        //设置添加的样式为连接类型。这里使用的是自定义类型，可以监听点击
        style.setSpan(new TextClick(obj.getComments_fc_Name()),fstart,fend, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//文字点击

        // setText gets the builder, so the span survives. EXCLUSIVE_EXCLUSIVE keeps text inserted
        // at either edge outside the clickable range.
        holder.CommentsContext.setText(style);


        long CommentTime =Long.parseLong(obj.getCommentorsTime());
        // Same buckets as CommentsAdapter, e.g. 90,000 s is at least a day and shows 1天前 · .
        // getCommentorsTime must parse as a long.
        long time =(CurrentTime-CommentTime)/1000;
        if (time>=60&&time<3600){
            time=time/60;
            holder.CommentsTime.setText(time+"分钟前 · ");
        }else if(time>=3600&&time<(3600*24)){
            time=time/3600;
            holder.CommentsTime.setText(time+"小时前 · ");
        }else if(time>=(3600*24)){
            time=time/(3600*24);
            holder.CommentsTime.setText(time+"天前 · ");
        }else if(time<60){
            holder.CommentsTime.setText(time+"秒前 · ");
        }else {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            Date date = new Date(CommentTime);
            String dateText = df.format(date);
            holder.CommentsTime.setText(dateText+" · ");
        }
        // The reply button text is fixed and carries no count here.
        holder.CommentsComment.setText("回复");

        holder.AvatarimageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MemberHomePage.class);
                intent.putExtra("UserID", obj.getCommentorsID());
                intent.putExtra("Name",obj.getCommentorsNickName());
                context.startActivity(intent);
            }
        });
        holder.CommentorsNickName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MemberHomePage.class);
                intent.putExtra("UserID", obj.getCommentorsID());
                intent.putExtra("Name",obj.getCommentorsNickName());
                context.startActivity(intent);
            }
        });

        // Attached on every row, but it can only be tapped where the button was made visible
        // above.
        holder.CommentsDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemDeleteClickListener != null) {
                    mOnItemDeleteClickListener.onItemClick(holder.CommentsDelete,position);
                }
            }
        });

        holder.CommentsComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Passes the text view rather than the tapped reply button, plus the bind-time
                    // position.
                    mOnItemClickListener.onItemClick(holder.CommentsContext, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return CommentsList.size();
    }

    /**
     * Clickable span over the reply prefix that holds the replied-to name it shows when tapped.
     */
    public class TextClick extends ClickableSpan {
        private String ClickName;

        public TextClick(String ClickName){
            this.ClickName=ClickName;
        }

        @Override
        public void onClick(View view) {
            // Only shows a toast naming the replied-to user; it does not open a page.
            Toast.makeText(context, "点击了"+ClickName, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void updateDrawState(TextPaint ds) {  //重写该方法实现自定义span显示效果
            // Not calling super skips ClickableSpan's default link colour and underline, so only
            // the blue_text colour is applied.
            ds.setColor(context.getResources().getColor(R.color.blue_text));  //自定义span颜色
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView AvatarimageView;
        TextView CommentorsNickName;
        TextView CommentorsAuther;
        TextView CommentsContext;
        TextView CommentsTime;
        TextView CommentsComment;
        TextView CommentsDelete;


        public ViewHolder(View itemView) {
            super(itemView);

            AvatarimageView = (ImageView) itemView.findViewById(R.id.item_all_commentators_avatar_circle);
            CommentorsNickName = (TextView) itemView.findViewById(R.id.item_all_commentators_nick_name_tv);
            CommentorsAuther = (TextView) itemView.findViewById(R.id.item_all_commentators_mark_auther_tv);
            CommentsContext = (TextView) itemView.findViewById(R.id.item_all_commentators_comment_context_tv);
            CommentsTime = (TextView) itemView.findViewById(R.id.item_all_commentators_comment_time);
            CommentsComment = (TextView) itemView.findViewById(R.id.item_all_commentators_comment_comments);
            CommentsDelete=(TextView) itemView.findViewById(R.id.item_all_commentators_delete_tv);

            ButterKnife.bind(this, itemView);
            // The tag lets code holding only the row view get back to its holder.
            itemView.setTag(this);
        }
    }
}
