/*
 * Binds a list of comments into RecyclerView rows showing avatar, nickname, an author tag, text, a
 * relative time and a reply count. Rows written by the current user (Config.userInfor) get a
 * delete button that forwards to the listener set by setOnItemDeleteClickListener; the adapter
 * itself removes nothing. Tapping the avatar or name opens MemberHomePage for that commenter.
 * Tapping the text or the reply count opens CommentsDetailsAcitvity with the comment, docid and
 * type. Relative times are measured from the moment the adapter was constructed.
 */
package com.zalneTia.ZalneTia.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.home.child.CommentsDetailsAcitvity;
import com.zalneTia.ZalneTia.home.child.MemberHomePage;
import com.zalneTia.ZalneTia.home.obj.CommentsObj;
import com.zalneTia.ZalneTia.utils.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.ViewHolder> {
    /**
     * Replaced in the constructor by the caller's own list, so the caller's later changes appear
     * here after a notify call.
     */
    private ArrayList<CommentsObj> CommentsList= new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Captured once in the constructor, so rows bound later still measure age against construction
     * time.
     */
    private long CurrentTime;
    /**
     * Compared with each commenter's ID to decide which rows get the 作者 tag.
     */
    private String MemberID;
    private String docid;
    /**
     * Not read here except to pass through unchanged as the "type" extra to the detail screen.
     */
    private int type=-1;

    public CommentsAdapter(int type,ArrayList<CommentsObj> AllHistoricalDatas, Context context,String MemberID,String docid) {
        this.CommentsList = AllHistoricalDatas;
        this.context = context;
        this.MemberID=MemberID;
        this.docid = docid;
        this.type=type;
        CurrentTime= System.currentTimeMillis();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Each list's own listener, so a delete answers the screen whose list it is in.
     */
    public OnItemDeleteClickListener mOnItemDeleteClickListener;

    //声明自定义的接口
    public interface OnItemDeleteClickListener  {
        void onItemClick(View view, int position);
    }
    //定义方法并传给外面的使用者
    public void setOnItemDeleteClickListener(OnItemDeleteClickListener mOnItemDeleteClickLitener)  {
        // Replaces any earlier listener. With none set, delete taps do nothing.
        mOnItemDeleteClickListener = mOnItemDeleteClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_comments_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    //初始化数据
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The position this row was bound at is captured by every click handler below.
        final CommentsObj obj =CommentsList.get(position);

        Glide.with(context).load(obj.getCommentorsAvatalUrl()).fitCenter().diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.AvatarimageView);
        holder.CommentorsNickName.setText(obj.getCommentorsNickName());
        // getCommentorsID must be non-null, since equals is called on it here and for the delete
        // check.
        if(obj.getCommentorsID().equals(MemberID)){
            holder.CommentorsAuther.setText("作者");
            holder.CommentorsAuther.setVisibility(View.VISIBLE);
        }else {
            holder.CommentorsAuther.setVisibility(View.GONE);
        }

        holder.CommentsContext.setText(obj.getCommentorsContext());

        // Delete is shown only on the current user's own comments, and its listener is attached
        // only in this branch.
        if(obj.getCommentorsID().equals(Config.userInfor.getUserTokenID())){
            holder.CommentDelete.setVisibility(View.VISIBLE);
            holder.CommentDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemDeleteClickListener != null) {
                        // Passes the bind-time position, which the caller uses to index its own
                        // list.
                        mOnItemDeleteClickListener.onItemClick(holder.CommentDelete,position);
                    }
                }
            });
        }else {
            holder.CommentDelete.setVisibility(View.GONE);
        }


         //评论时间
        long CommentTime =Long.parseLong(obj.getCommentorsTime());
        // getCommentorsTime must be a numeric millisecond string, or the parse above throws. Ages
        // are whole seconds bucketed with truncating division, e.g. 5,400,000 ms is 5400 s, which
        // falls in the hour range and shows 1小时前 · .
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
            // Any age under 60 seconds, including a negative one, shows as seconds.
            holder.CommentsTime.setText(time+"秒前 · ");
        }else {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            Date date = new Date(CommentTime);
            String dateText = df.format(date);

            holder.CommentsTime.setText(dateText+" · ");
        }
        //评论回复数量
        if(obj.getCommentsList().size()>0){
            // e.g. three replies show 3回复, and an empty list shows just 回复. getCommentsList must
            // be non-null.
            holder.CommentsCommentCount.setText(obj.getCommentsList().size()+"回复");
        }else {
            holder.CommentsCommentCount.setText("回复");
        }

        // Avatar and nickname open the same member page with the same UserID and Name extras.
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
        holder.CommentsContext.setOnClickListener(new View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View v) {
                                                          // Sends the comment at the bind-time position in
                                                          // CommentsList, plus docid and type, to the detail
                                                          // screen.
                                                          Intent intent = new Intent(context, CommentsDetailsAcitvity.class);
                                                          intent.putExtra("comments", CommentsList.get(position));
                                                          intent.putExtra("docid", docid);
                                                          intent.putExtra("type", type);
                                                          context.startActivity(intent);
                                                      }
                                                  }
        );
        holder.CommentsCommentCount.setOnClickListener(new View.OnClickListener() {
                                                           @Override
                                                           public void onClick(View v) {
            // Same target and extras as tapping the comment text.
            Intent intent = new Intent(context, CommentsDetailsAcitvity.class);
            intent.putExtra("comments", CommentsList.get(position));
            intent.putExtra("docid", docid);
                                                               intent.putExtra("type", type);
                                                               context.startActivity(intent);
                                                           }
                                                       }
        );

    }




    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView AvatarimageView;
        TextView CommentorsNickName;
        TextView CommentorsAuther;
        TextView CommentsContext;
        TextView CommentsTime;
        TextView CommentsCommentCount;
        TextView CommentDelete;



        public ViewHolder(View itemView) {
            super(itemView);

            AvatarimageView = (ImageView) itemView.findViewById(R.id.item_commentators_avatar_circle);
            CommentorsNickName = (TextView) itemView.findViewById(R.id.item_commentators_nick_name_tv);
            CommentorsAuther=(TextView) itemView.findViewById(R.id.item_commentators_auther_tv);
            CommentsContext=(TextView) itemView.findViewById(R.id.item_commentators_comment_context_tv);
            CommentsTime=(TextView) itemView.findViewById(R.id.item_commentators_comment_time);
            CommentsCommentCount=(TextView) itemView.findViewById(R.id.item_commentators_comment_count);
            CommentDelete=(TextView) itemView.findViewById(R.id.item_commentators_delete_tv);


            ButterKnife.bind(this, itemView);
            // The tag lets code holding only the row view get back to its holder.
            itemView.setTag(this);
        }
    }
    @Override
    public int getItemCount() {
        // The count follows the shared list, so it changes as soon as the caller's list does.
        return  CommentsList.size();
    }
}
