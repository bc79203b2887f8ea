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
 * 赛事奖项列表，每行一条奖项说明
 */
public class AwardReclAdapter extends RecyclerView.Adapter<AwardReclAdapter.ViewHolder> {

    private ArrayList<String> AwardList;
    private Context context;

    public AwardReclAdapter(ArrayList<String> AwardList, Context context) {
        this.AwardList = AwardList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_events_award_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.AwardText.setText(AwardList.get(position));
    }

    @Override
    public int getItemCount() {
        return AwardList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView AwardText;

        public ViewHolder(View itemView) {
            super(itemView);
            AwardText = (TextView) itemView.findViewById(R.id.events_award_item_text);
        }
    }
}
