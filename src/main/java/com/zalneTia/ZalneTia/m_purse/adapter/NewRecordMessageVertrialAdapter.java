/*
 * Binds a list of wallet money records into a RecyclerView, one layout_money_record_item row each.
 * onCreateViewHolder inflates a row, and the ViewHolder finds its six views once. onBindViewHolder
 * maps the record's operation code to a type label, an amount text and a flow label. It also
 * formats the record's millisecond timestamp through transferLongToDate and wires the row click to
 * the static listener.
 */
package com.zalneTia.ZalneTia.m_purse.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.m_purse.obj.MoneyCastRecordOBJ;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NewRecordMessageVertrialAdapter extends RecyclerView.Adapter<NewRecordMessageVertrialAdapter.ViewHolder> {

    private Context context;
    /**
     * Assigned by reference and not copied, so getItemCount and onBindViewHolder read the caller's
     * list directly; its size and order define the rows, and changes appear only once the caller
     * notifies the adapter.
     */
    private ArrayList<MoneyCastRecordOBJ> listReview;
    /**
     * Static, so the last listener set applies to every instance of this adapter; the screen that
     * set it clears it when it is destroyed.
     */
    public static OnItemClickListener mOnItemClickListener;
    /**
     * Receives the row's outer RelativeLayout and the position that was captured when the row was
     * bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Replaces the one class-wide listener; passing null makes row clicks do nothing, because
     * onClick checks for null.
     */
    public static void setOnItemClickListener(OnItemClickListener mOnItemClickLitener) {
        mOnItemClickListener = mOnItemClickLitener;
    }


    public NewRecordMessageVertrialAdapter(ArrayList<MoneyCastRecordOBJ> listReview, Context context) {
        this.context = context;
        this.listReview = listReview;
    }

    public static int counter = 0;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false, so the row gets the RecyclerView's
        // layout params while RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_money_record_item, parent, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        MoneyCastRecordOBJ infor = listReview.get(position);

        Log.d("1236547", "onBindViewHolder: ---------------------" + infor.getAmount() + "------------" + infor.getOperationType());
        // getOperationType must be non-null. The sign and the unit are added here, so the amount
        // is expected unsigned: "12.5" with code "0" shows as "+12.5元". Codes other than 0–3 and
        // 101–104 clear these texts.
        holder.AuditStatus.setVisibility(View.GONE);
        // AuditStatus is hidden just above because holders are recycled: only code 3 makes it
        // visible again, so a row reused from a withdrawal would otherwise keep its old audit
        // text.
        if (infor.getOperationType().equals("0")) {
            holder.RecordType.setText("收入");
            holder.MoneyNum.setText("+" + infor.getAmount() + "元");
            holder.RecordFlow.setText("充值");
        } else if (infor.getOperationType().equals("1")) {
            holder.RecordType.setText("支出");
            holder.MoneyNum.setText("-" + infor.getAmount() + "元");
            holder.RecordFlow.setText("");
        } else if (infor.getOperationType().equals("2")) {
            holder.RecordType.setText("收入");
            holder.MoneyNum.setText("+" + infor.getAmount() + "元");
            holder.RecordFlow.setText("收到打赏");
        } else if (infor.getOperationType().equals("3")) {
            holder.RecordType.setText("支出");
            holder.MoneyNum.setText("-" + infor.getAmount() + "元");
            holder.RecordFlow.setText("提现");
            // For code 3, getWithdrawalstate must be non-null: "0" shows the in-review text, and
            // any other value shows the completed text.
            if(infor.getWithdrawalstate().equals("0")) {
                holder.AuditStatus.setVisibility(View.VISIBLE);
                holder.AuditStatus.setText("（审核中）");
            }else{
                holder.AuditStatus.setVisibility(View.VISIBLE);
                holder.AuditStatus.setText("（已完成）");
            }
        } else if (infor.getOperationType().equals("101")) {
            holder.RecordType.setText("支出");
            holder.MoneyNum.setText("-" + infor.getAmount() + "元");
            holder.RecordFlow.setText("制作影展");
        } else if (infor.getOperationType().equals("102")) {
            holder.RecordType.setText("支出");
            holder.MoneyNum.setText("-" + infor.getAmount() + "元");
            holder.RecordFlow.setText("制作相册贺卡");
        } else if (infor.getOperationType().equals("103")) {
            holder.RecordType.setText("支出");
            holder.MoneyNum.setText("-" + infor.getAmount() + "元");
            holder.RecordFlow.setText("打赏他人");
        } else if (infor.getOperationType().equals("104")) {
            holder.RecordType.setText("支出");
            holder.MoneyNum.setText("-" + infor.getAmount() + "元");
            holder.RecordFlow.setText("扩容");
        } else {
            holder.RecordType.setText("");
            holder.MoneyNum.setText("");
            holder.RecordFlow.setText("");
        }
        String time = infor.getOperationTime();
        // The time must be a decimal string of epoch milliseconds; null or non-digit text makes
        // parseLong throw NumberFormatException, and the bind fails.
        long lTime = Long.parseLong(time);
        String formate = "yyyy-MM-dd HH:mm:ss";
        // The pattern gives a fixed 19-character text on a 24-hour clock, down to seconds.
        holder.RecordTime.setText(transferLongToDate(formate, lTime));

        // Each bind sets a new listener on the recycled view, replacing the old one, so a click
        // reports the position from the latest bind.
        holder.MessageItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.MessageItem, position);
                }

            }
        });

    }

    //格式化时间
    public static String transferLongToDate(String dateFormat, Long millSec) {
        // A new SimpleDateFormat is built on each call with the device's default locale and time
        // zone, so the same millis can show different clock times on devices in different zones.
        // The Long is unboxed when building the Date, so a null argument throws
        // NullPointerException.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date date = new Date(millSec);
        return sdf.format(date);
    }

    @Override
    public int getItemCount() {
        // The row count is the list size, so an empty list shows no rows; the list itself must be
        // non-null.
        return listReview.size();

    }

    /**
     * Caches each row's views at creation so that binding never searches the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout MessageItem;
        private TextView RecordType;
        private TextView MoneyNum;
        private TextView RecordFlow;
        private TextView AuditStatus;
        private TextView RecordTime;

        public ViewHolder(View itemView) {
            super(itemView);
            MessageItem = (RelativeLayout) itemView.findViewById(R.id.record_item);
            RecordType = (TextView) itemView.findViewById(R.id.record_type);
            MoneyNum = (TextView) itemView.findViewById(R.id.record_no);
            RecordFlow = (TextView) itemView.findViewById(R.id.record_flow);
            AuditStatus = (TextView) itemView.findViewById(R.id.audit_status);
            RecordTime = (TextView) itemView.findViewById(R.id.record_time);
            ButterKnife.bind(this, itemView);
            itemView.setTag(this);    //给整个item设置tag，让其可以获取整个ViewHolder对象
        }
    }
}
