/*
 * Shows recommended-contest entries in a RecyclerView, one row per element of the list given to
 * the constructor. onCreateViewHolder inflates a row and the ViewHolder looks up its views once.
 * onBindViewHolder then fills them from the element at that position and sends row clicks to a
 * listener kept in a static field, so one listener set through setOnClickListener serves every
 * adapter instance.
 */
package com.zalneTia.ZalneTia.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.mine.obj.MyRecommendContestListOBJ;

import java.util.List;

public class MyRecommendContestReclAdapter extends RecyclerView.Adapter<MyRecommendContestReclAdapter.ViewHolder> {

    /**
     * The caller's own list is kept, not a copy, so getItemCount and binding read whatever it
     * holds at the time of each call.
     */
    private List<MyRecommendContestListOBJ> listConcent;
    private Context context;

    public MyRecommendContestReclAdapter(List<MyRecommendContestListOBJ> listConcent, Context context) {
        this.context = context;
        this.listConcent = listConcent;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_my_recommend_list_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        MyRecommendContestListOBJ ItemEventOBJ = listConcent.get(position);
        // The state string picks the bracketed label: "0", "1" and "2" each have their own text,
        // and any other value leaves the label as it was before.
        if (ItemEventOBJ.getState().equals("0")) {
            holder.ContestState.setText("【征集中】");
        } else if (ItemEventOBJ.getState().equals("1")) {
            holder.ContestState.setText("【评审中】");
        } else if (ItemEventOBJ.getState().equals("2")) {
            holder.ContestState.setText("【已结束】");
        }
        holder.ContestTitle.setText(ItemEventOBJ.getContestName());
        // The count is wrapped in parentheses, so a count of 5 shows as "(5)".
        holder.ContestCount.setText("(" + ItemEventOBJ.getRecommendCounts() + ")");

        holder.Item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes on the position captured when the row was bound; with no listener
                // registered, a tap does nothing.
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(holder.Item, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return listConcent.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView ContestState;
        TextView ContestTitle;
        TextView ContestCount;
        RelativeLayout Item;

        public ViewHolder(View itemView) {
            super(itemView);
            ContestState = (TextView) itemView.findViewById(R.id.my_recommend_list_recy_item_contest_state);
            ContestTitle = (TextView) itemView.findViewById(R.id.my_recommend_list_recy_item_contest_title);
            ContestCount = (TextView) itemView.findViewById(R.id.my_recommend_list_recy_item_contest_count);
            Item = (RelativeLayout) itemView.findViewById(R.id.my_recommend_contest_item);
            ButterKnife.bind(this, itemView);
            // Stores the holder on its row view so getTag() on that view returns it.
            itemView.setTag(this);
        }
    }

    //   item点击事件
    public interface OnClickListener {
        void onClick(View v, int position);
    }
    /**
     * Static, so each call to the setter replaces the listener for all adapter instances.
     */
    public static OnClickListener mOnClickListener;
    public static void setOnClickListener(OnClickListener OnClickListener) {
        mOnClickListener = OnClickListener;
    }
}
