/*
 * Lists ItemObject entries as rows with a title and an optional capacity text, and forwards row
 * taps with their position to a listener. The listener lives in a static field set through the
 * static setOnClickListener, so one registration serves every instance of this adapter until it is
 * replaced.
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
import com.zalneTia.ZalneTia.mine.obj.ItemObject;

import java.util.List;

public class MineReclAdapter extends RecyclerView.Adapter<MineReclAdapter.ViewHolder> {


    private List<ItemObject> listConcent;
    private Context context;
    //点击事件的回调接口
    public static OnClickListener mOnClickListener;

    public static void setOnClickListener(OnClickListener MOnClickListener) {
        mOnClickListener = MOnClickListener;
    }


    public MineReclAdapter(List<ItemObject> listConcent, Context context) {
        this.context = context;
        this.listConcent = listConcent;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_mine_list_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        //给数据赋值的
        TextView
                ItemTitle,
                CloudCapacity;
        RelativeLayout Item;


        public ViewHolder(View itemView) {
            super(itemView);
            ItemTitle = (TextView) itemView.findViewById(R.id.mine_item_title);
            CloudCapacity = (TextView) itemView.findViewById(R.id.mine_item_cloud_capacity);
            Item = (RelativeLayout) itemView.findViewById(R.id.mine_item);
            ButterKnife.bind(this, itemView);
            itemView.setTag(this);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        ItemObject ItemEventOBJ = listConcent.get(position);
        holder.ItemTitle.setText(ItemEventOBJ.getItemTitle());

        // The empty-string literal is the receiver of equals, so a null capacity does not throw
        // here and is treated as present. An empty value hides the view with INVISIBLE, which
        // keeps its space in the row where GONE would collapse it.
        if (!"".equals(ItemEventOBJ.getClouldCapacity())) {
            holder.CloudCapacity.setText(ItemEventOBJ.getClouldCapacity());
            holder.CloudCapacity.setVisibility(View.VISIBLE);
        } else {
            holder.CloudCapacity.setVisibility(View.INVISIBLE);
        }

        // The static listener is read at tap time, so a listener set after binding still receives
        // taps; while it is null, taps are ignored.
        holder.Item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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


    /**
     * 创建一个回调接口
     */
    public interface OnClickListener {
        void onClick(View view, int position);
    }

}
