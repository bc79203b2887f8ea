/*
 * Lists storage capacity options in a RecyclerView, each row showing a size with "GB" appended and
 * a price taken from an UpdateCapacityObj. Tapping a row reports its position to a single static
 * listener shared by all instances of this adapter, and that listener maps the position back to an
 * entry in Capacitys.
 */
package com.zalneTia.ZalneTia.mine.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.mine.views.UpdateCapacityObj;

import java.util.ArrayList;

public class CapatpacePopupWindowAdapter extends RecyclerView.Adapter<CapatpacePopupWindowAdapter.ViewHolder>{

    /**
     * Public and held by reference as passed to the constructor, so changes the caller makes show
     * up on screen only once the adapter is notified.
     */
    public ArrayList<UpdateCapacityObj> Capacitys;

    //点击事件的监听器
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

    }
    /**
     * Static setter, so the listener stays set across adapter instances until it is replaced;
     * while it is null, row taps have no effect.
     */
    public static void setOnItemClickListener(OnItemClickListener mOnItemClickLitener) {
        mOnItemClickListener = mOnItemClickLitener;
    }
    public static OnItemClickListener mOnItemClickListener;

    public CapatpacePopupWindowAdapter(ArrayList<UpdateCapacityObj> Capacitys) {
        this.Capacitys = Capacitys;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_catapace_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A size of 50, for example, displays as "50GB"; the money value is shown as returned.
        holder.CapateSize.setText(Capacitys.get(position).getSpaceSize()+"GB");
        holder.CapateMoney.setText(Capacitys.get(position).getMoney());
        //如果设置了点击事件监听器就设置监听
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            // The position captured at bind time is what the listener receives.
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(holder.relativeLayout, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return Capacitys.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout relativeLayout;
        private TextView CapateSize;
        private TextView CapateMoney;

        public ViewHolder(View itemView) {
            super(itemView);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.capate_style_rela);
            CapateSize = (TextView) itemView.findViewById(R.id.capate_size);
            CapateMoney = (TextView) itemView.findViewById(R.id.capate_cast);
            ButterKnife.bind(this,itemView);
            itemView.setTag(this);
        }
    }
}
