package com.zalneTia.ZalneTia.events.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalneTia.ZalneTia.R;

import java.util.ArrayList;

/*
 * 搜索历史列表，点击某条记录通过静态监听回传位置
 */
public class HistoryRecyclerAdapter extends RecyclerView.Adapter<HistoryRecyclerAdapter.ViewHolder> {

    private ArrayList<String> historyList;
    private Context context;

    //静态监听，所有实例共用
    public static OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    public static void setOnClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public HistoryRecyclerAdapter(ArrayList<String> historyList, Context context) {
        this.historyList = historyList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_search_history_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.HistoryText.setText(historyList.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return historyList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView HistoryText;

        public ViewHolder(View itemView) {
            super(itemView);
            HistoryText = (TextView) itemView.findViewById(R.id.search_history_item_text);
        }
    }
}
