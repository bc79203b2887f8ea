/*
 * Binds a list of SocialInfor records to rows of layout_social_message_item for a RecyclerView.
 * onCreateViewHolder inflates a row, and the ViewHolder looks up its views once. onBindViewHolder
 * then fills, for each position, the user label, a fixed text chosen by the info type code, the
 * document name and a formatted time. Taps on any row go to one static OnItemClickListener shared
 * by every instance of the adapter, so it must be set through setOnItemClickListener before taps
 * can be reported.
 */
package com.zalneTia.ZalneTia.my_message.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.my_message.obj.SocialInfor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SocialMessageVertrialAdapter extends RecyclerView.Adapter<SocialMessageVertrialAdapter.ViewHolder>{

    private Context context;
    private ArrayList<SocialInfor> listReview;
    public static int count = 0;

    /**
     * Static, so one listener serves all instances and the last setOnItemClickListener call wins;
     * while it is null, taps do nothing.
     */
    public static OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public static void setOnItemClickListener(OnItemClickListener mOnItemClickLitener) {
        mOnItemClickListener = mOnItemClickLitener;
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so changes the caller makes
     * appear once it notifies the adapter.
     */
    public SocialMessageVertrialAdapter(ArrayList<SocialInfor> listReview, Context context){
        this.context=context;
        this.listReview = listReview;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_social_message_item, parent,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        SocialInfor infor = listReview.get(position);

        // An empty user name shows the fixed guest label; any other name gets an "@" prefix, so
        // "abc" shows as "@abc". equals is called on the name itself, so a null name throws here.
        if(infor.getUsersname().equals("")){
            holder.UserName.setText("@游客");
        }else{
            holder.UserName.setText("@"+infor.getUsersname());
        }


        // Only the type codes "1" to "9" set a text. Any other code clears MessageType.
        if(infor.getInfotype().equals("1")){
            holder.MessageType.setText("关注了你");
        }else if(infor.getInfotype().equals("2")){
            holder.MessageType.setText("收藏了你的作品");
        }else if(infor.getInfotype().equals("3")){
            holder.MessageType.setText("打赏了你的作品");
        }else if(infor.getInfotype().equals("4")){
            holder.MessageType.setText("赞了你的作品");
        }else if(infor.getInfotype().equals("5")){
            holder.MessageType.setText("评论了你的文件");
        }else if(infor.getInfotype().equals("6")){
            holder.MessageType.setText("评论了你");
        }else if(infor.getInfotype().equals("7")){
            holder.MessageType.setText("评论了你的影展");
        }else if(infor.getInfotype().equals("8")){
            holder.MessageType.setText("点赞了你的影展");
        }else if(infor.getInfotype().equals("9")){
            holder.MessageType.setText("打赏了你的影展");
        }else{
            holder.MessageType.setText("");
        }
        


        // Type "1" rows hide the file name; every other code, unknown ones included, shows docname
        // wrapped in the book-title marks.
        if(infor.getInfotype().equals("1")){
            holder.FileName.setVisibility(View.GONE);
        }else{
            // a recycled holder may still have the file name hidden
            holder.FileName.setVisibility(View.VISIBLE);
            holder.FileName.setText("《"+infor.getDocname()+"》");
        }

        // LookText is hidden on every row, whatever the type.
        holder.LookText.setVisibility(View.GONE);


        String time = infor.getAdddate();

        // adddate must be a decimal count of milliseconds since the epoch; an empty or non-numeric
        // value makes parseLong throw NumberFormatException and the bind fails.
        long lTime = Long.parseLong(time);

        String formate ="yyyy-MM-dd HH:mm";

        holder.MessageTime.setText(transferLongToDate(formate, lTime));

        // A new click listener is set on each bind, replacing the one from the holder's previous
        // item, and it reports the position this holder was bound with.
        holder.MessageItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.MessageItem, position);
                }
            }});
    }

    /**
     * Formats epoch milliseconds with the given pattern in the device's default time zone; for
     * example 0 with "yyyy-MM-dd HH:mm" gives "1970-01-01 00:00" when that zone is UTC. A new
     * SimpleDateFormat is built on each call, and a null millSec throws when it is unboxed.
     */
    public static String transferLongToDate(String dateFormat, Long millSec) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date date = new Date(millSec);
        return sdf.format(date);
    }

    @Override
    public int getItemCount() {

        return listReview.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView UserName;

        private TextView MessageType;

        private TextView FileName;

        private TextView MessageTime;

        private RelativeLayout MessageItem;

        private TextView LookText;

        /**
         * Looks each view up by id in the inflated row, then calls ButterKnife.bind and tags the
         * row with this holder, so code that holds only the row View can get the holder back.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            MessageItem = (RelativeLayout) itemView.findViewById(R.id.item_linear_message);

            UserName = (TextView)itemView. findViewById(R.id.comments_name);

            MessageType = (TextView)itemView. findViewById(R.id.infotype_text);

            FileName = (TextView)itemView. findViewById(R.id.filename_text);

            MessageTime = (TextView)itemView. findViewById(R.id.comments_time);

            LookText = (TextView)itemView. findViewById(R.id.look_text);

            ButterKnife.bind(this, itemView);

            itemView.setTag(this);

        }
    }


}
