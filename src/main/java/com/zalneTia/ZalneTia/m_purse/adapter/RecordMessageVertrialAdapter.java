/*
 * Shows recharge records as rows of layout_my_purse_record_item in a RecyclerView. Each bind
 * copies the record's time and amount strings unchanged and sets a fixed payee text. It turns the
 * payment-way code and the trade-status string into display labels, and sends row clicks to one
 * static listener shared by all instances.
 */
package com.zalneTia.ZalneTia.m_purse.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.m_purse.obj.RechargeRecordOBJ;

import java.util.ArrayList;

public class RecordMessageVertrialAdapter extends RecyclerView.Adapter<RecordMessageVertrialAdapter.ViewHolder> {

    private Context context;
    private ArrayList<RechargeRecordOBJ> listReview;
    /**
     * Class-wide, so the last listener set applies to every instance; null makes clicks do
     * nothing.
     */
    public static OnItemClickListener mOnItemClickListener;
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public static void setOnItemClickListener(OnItemClickListener mOnItemClickLitener) {
        mOnItemClickListener = mOnItemClickLitener;
    }
    private int type;


    public RecordMessageVertrialAdapter(ArrayList<RechargeRecordOBJ> listReview, Context context) {
        this.context = context;
        this.listReview = listReview;
    }

    public static int counter = 0;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_my_purse_record_item, parent, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        RechargeRecordOBJ infor = listReview.get(position);

        // The time string is shown as received, with no parsing or formatting, unlike the two
        // adapters that convert epoch milliseconds.
        holder.RecordTime.setText(infor.getRechargetime());

        // The amount is shown as given, with no sign or unit added.
        holder.PayMoney.setText(infor.getRramount());

        holder.AcceptPerson.setText("示范商号");

        // getWay must be non-null: "0" and "1" map to the two payment labels, and any other code,
        // including empty, maps to the fallback label.
        if(infor.getWay().equals("0")){
            holder.PayWay.setText("支付宝支付");
        }else if(infor.getWay().equals("1")){
            holder.PayWay.setText("微信支付");
        }else{
            holder.PayWay.setText("其他");
        }

        // An exact, case-sensitive match; any status other than the two known values, including
        // empty, shows the failure label. getRrstatus must be non-null.
        if(infor.getRrstatus().equals("TRADE_SUCCESS")){
            holder.TransactionState.setText("交易成功");
        }else if(infor.getRrstatus().equals("WAIT_CONFIRM")){
            holder.TransactionState.setText("订单待确认");
        }else {
            holder.TransactionState.setText("交易失败");
        }


        // Replaced on every bind of a recycled holder; the click reports the position captured at
        // this bind.
        holder.ListItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.ListItem, position);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count equals the list size; the list must be non-null.
        return listReview.size();

    }

    /**
     * Finds the five text views and the row container once, when the row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout ListItem;
        private TextView RecordTime;
        private TextView PayMoney;
        private TextView AcceptPerson;
        private TextView PayWay;
        private TextView TransactionState;

        public ViewHolder(View itemView) {
            super(itemView);
            ListItem = (RelativeLayout) itemView.findViewById(R.id.record_list_rela);
            RecordTime = (TextView) itemView.findViewById(R.id.record_time);
            PayMoney = (TextView) itemView.findViewById(R.id.rmb_money_count_text);
            AcceptPerson = (TextView) itemView.findViewById(R.id.accept_person_text);
            PayWay = (TextView) itemView.findViewById(R.id.pay_style_text);
            TransactionState = (TextView) itemView.findViewById(R.id.transaction_status);
            ButterKnife.bind(this, itemView);
            itemView.setTag(this);    //给整个item设置tag，让其可以获取整个ViewHolder对象
        }
    }
}
