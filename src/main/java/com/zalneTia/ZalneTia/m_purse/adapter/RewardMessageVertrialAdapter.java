/*
 * Lists reward records as RecyclerView rows of layout_social_message_item, worded as rewards sent
 * or received according to the type given at construction. onBindViewHolder builds the sentence
 * from the record's names, title and pay amount, and formats its epoch milliseconds through
 * transferLongToDate. The same type decides which of two static listeners a row click reaches;
 * both listeners are class-wide, so every instance shares them.
 */
package com.zalneTia.ZalneTia.m_purse.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.m_purse.obj.RewardOBJ;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RewardMessageVertrialAdapter extends RecyclerView.Adapter<RewardMessageVertrialAdapter.ViewHolder> {

    private Context context;
    private ArrayList<RewardOBJ> listReview;
    public static OnItemClickListener mOnItemClickListener;
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public static void setOnItemClickListener(OnItemClickListener mOnItemClickLitener) {
        mOnItemClickListener = mOnItemClickLitener;
    }
    /**
     * Fixed for the adapter's lifetime; it chooses both the wording in onBindViewHolder and the
     * listener that a click goes to.
     */
    private int type;   //  区别  0： 发出的打赏    1： 收到的打赏
    /**
     * Reached by clicks in any adapter whose type is not 0; like the first listener, it is shared
     * by all instances.
     */
    public static OnItemClickListener2 mOnItemClickListener2;
    public interface OnItemClickListener2 {
        void onItemClick(View view, int position);
    }

    public static void setOnItemClickListener2(OnItemClickListener2 mOnItemClickLitener2) {
        mOnItemClickListener2 = mOnItemClickLitener2;
    }


    /**
     * The list is kept by reference, not copied; type should be 0 or 1 to get wording.
     */
    public RewardMessageVertrialAdapter(ArrayList<RewardOBJ> listReview, Context context,int type) {
        this.context = context;
        this.listReview = listReview;
        this.type = type;
    }

    public static int counter = 0;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_social_message_item, parent, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        RewardOBJ infor = listReview.get(position);

        // Type 0 makes "我" the subject and names the document owner as the target, while type 1
        // names the rewarder. With title "A" and amount "5", FileName shows 《A》， and LookText
        // shows 赏金5元.
        if(type == 0) {
            holder.UserName.setText("我");
            holder.MessageType.setText("打赏了  @" + infor.getDoc_member_name() + "  的");
            holder.FileName.setText("《" + infor.getDoctitle() + "》，");
            holder.LookText.setText("赏金"+infor.getPayamount()+"元");
            // The color is set on each bind for both types, so recycled rows keep the same amount
            // color.
            holder.LookText.setTextColor(Color.parseColor("#ec541d"));
        }else if(type == 1){
            holder.UserName.setText("@" + infor.getUsersname());
            holder.MessageType.setText("打赏了我的");
            holder.FileName.setText("《" + infor.getDoctitle() + "》，");
            holder.LookText.setText("赏金"+infor.getPayamount()+"元");
            holder.LookText.setTextColor(Color.parseColor("#ec541d"));
        }

        String time = infor.getAddtime();
        // The time must be epoch milliseconds as digits; anything else makes parseLong throw
        // NumberFormatException.
        long lTime = Long.parseLong(time);
        // Minute precision, with no seconds, unlike the money-record list.
        String formate = "yyyy-MM-dd HH:mm";
        holder.MessageTime.setText(transferLongToDate(formate, lTime));

        holder.MessageItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 goes to the first listener and any other type to the second; each is
                // null-checked, so a listener that was never set makes the click do nothing.
                if(type == 0) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(holder.MessageItem, position);
                    }
                }else{
                    if (mOnItemClickListener2 != null) {
                        mOnItemClickListener2.onItemClick(holder.MessageItem, position);
                    }
                }
            }
        });

    }

    //格式化时间
    public static String transferLongToDate(String dateFormat, Long millSec) {
        // Uses the default locale and time zone, with a new formatter on each call.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date date = new Date(millSec);
        return sdf.format(date);
    }

    @Override
    public int getItemCount() {
        // The row count is the list size, so an empty list shows nothing.
        return listReview.size();

    }

    /**
     * Finds the six row views once per inflated row, for reuse by every later bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout MessageItem;
        private TextView UserName;
        private TextView MessageType;
        private TextView FileName;
        private TextView MessageTime;
        private TextView LookText;

        public ViewHolder(View itemView) {
            super(itemView);
            MessageItem = (RelativeLayout) itemView.findViewById(R.id.item_linear_message);
            UserName = (TextView) itemView.findViewById(R.id.comments_name);
            MessageType = (TextView) itemView.findViewById(R.id.infotype_text);
            FileName = (TextView) itemView.findViewById(R.id.filename_text);
            MessageTime = (TextView) itemView.findViewById(R.id.comments_time);
            LookText = (TextView) itemView.findViewById(R.id.look_text);
            ButterKnife.bind(this, itemView);
            itemView.setTag(this);    //给整个item设置tag，让其可以获取整个ViewHolder对象
        }
    }
}
