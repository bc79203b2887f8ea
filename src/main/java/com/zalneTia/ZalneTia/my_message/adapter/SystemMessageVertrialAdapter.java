/*
 * Binds a list of SystemInfor records to rows that reuse the social message layout, so the same
 * view ids are looked up. Each row shows a fixed system label, the message text and its edit time
 * to the second. Tapping a row opens SystemMessageTextActvity and hands it the record plus a
 * one-line summary string built during binding.
 */
package com.zalneTia.ZalneTia.my_message.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.my_message.obj.SystemInfor;
import com.zalneTia.ZalneTia.my_message.views.SystemMessageTextActvity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SystemMessageVertrialAdapter extends RecyclerView.Adapter<SystemMessageVertrialAdapter.ViewHolder>{

    private Context context;
    private ArrayList<SystemInfor> listReview;
    public static int count = 0;

    public SystemMessageVertrialAdapter(ArrayList<SystemInfor> listReview, Context context){
        this.context=context;
        this.listReview = listReview;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same row layout as the social adapter; FileName is looked up in the holder but
        // never set here, so it shows whatever the layout defines.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_social_message_item, parent,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final SystemInfor infor = listReview.get(position);


        holder.UserName.setText("系统消息:");


        holder.MessageType.setText(infor.getMessageinfo());


        String time = infor.getEdittime();

        // edittime must be epoch milliseconds in decimal; any other text makes parseLong throw
        // NumberFormatException during binding.
        long lTime = Long.parseLong(time);

        String formate ="yyyy-MM-dd HH:mm:ss";

        holder.MessageTime.setText(transferLongToDate(formate, lTime));

        // The summary joins the fixed label, the message text, five spaces and the same formatted
        // time shown in the row, so the two always match.
        final String TextInfor = "系统消息:"+infor.getMessageinfo()+"     "+transferLongToDate(formate, lTime);


        holder.MessageItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The record goes in under "infor", so SystemInfor must be Serializable or
                // Parcelable for this putExtra overload to compile; the activity is started from
                // the context given to the constructor.
                Intent intent = new Intent(context, SystemMessageTextActvity.class);
                intent.putExtra("infor",infor);
                intent.putExtra("message",TextInfor);
                context. startActivity(intent);
            }
        });
    }

    /**
     * Same conversion as the social adapter's helper: epoch milliseconds in the default time zone,
     * e.g. 1000 with "yyyy-MM-dd HH:mm:ss" gives "1970-01-01 00:00:01" in UTC.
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


        public ViewHolder(View itemView) {
            super(itemView);

            MessageItem = (RelativeLayout) itemView.findViewById(R.id.item_linear_message);

            UserName = (TextView)itemView. findViewById(R.id.comments_name);

            MessageType = (TextView)itemView. findViewById(R.id.infotype_text);

            FileName = (TextView)itemView. findViewById(R.id.filename_text);

            MessageTime = (TextView)itemView. findViewById(R.id.comments_time);

            ButterKnife.bind(this, itemView);

            itemView.setTag(this);

        }
    }


}
