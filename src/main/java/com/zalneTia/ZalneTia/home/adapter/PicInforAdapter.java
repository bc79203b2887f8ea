/*
 * Binds a title and a text from each InformationOBJ into a two-line row, colouring the first five
 * rows by position and restoring the layout's own colours for the rest.
 */
package com.zalneTia.ZalneTia.home.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.home.utils.InformationOBJ;

import java.util.List;

public class PicInforAdapter extends RecyclerView.Adapter<PicInforAdapter.ViewHolder> {

    private List<InformationOBJ> listPicInfor;
    private Context context;

    /**
     * The list is kept by reference, so changes the caller makes to it show up after a notify
     * call.
     */
    public PicInforAdapter(List<InformationOBJ> listPicInfor, Context context) {
        this.listPicInfor = listPicInfor;
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView ItemTitle, ItemContent;
        /**
         * Captured from the freshly inflated views before any bind recolours them, so rows past
         * the fifth can go back to the layout's colours.
         */
        ColorStateList defaultTitleColors, defaultContentColors;

        public ViewHolder(View itemView) {
            super(itemView);
            ItemTitle = (TextView) itemView.findViewById(R.id.item_title_text);
            ItemContent = (TextView) itemView.findViewById(R.id.item_text_content);
            defaultTitleColors = ItemTitle.getTextColors();
            defaultContentColors = ItemContent.getTextColors();
            ButterKnife.bind(this, itemView);
            itemView.setTag(this);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_pic_infor_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Positions 2 to 4 get the app colour on the title and deep black on the text; both
        // comparisons are always evaluated by the non-short-circuit &, which gives the same result
        // here as &&.
        if ((position < 5 & position > 1)) {
            holder.ItemTitle.setTextColor(context.getResources().getColor(R.color.app_basic));
            holder.ItemContent.setTextColor(context.getResources().getColor(R.color.deep_black));
            // Text is set in every branch from the same list index, so only the colours differ
            // between cases.
            holder.ItemTitle.setText(listPicInfor.get(position).getTitle());
            holder.ItemContent.setText(listPicInfor.get(position).getInformation());
        } else if (position == 0) {
            holder.ItemTitle.setTextColor(context.getResources().getColor(R.color.text_color));
            holder.ItemContent.setTextColor(context.getResources().getColor(R.color.text_color));
            holder.ItemTitle.setText(listPicInfor.get(position).getTitle());
            holder.ItemContent.setText(listPicInfor.get(position).getInformation());
        } else if (position == 1) {
            holder.ItemTitle.setTextColor(context.getResources().getColor(R.color.deep_black));
            holder.ItemContent.setTextColor(context.getResources().getColor(R.color.deep_black));
            holder.ItemTitle.setText(listPicInfor.get(position).getTitle());
            holder.ItemContent.setText(listPicInfor.get(position).getInformation());
        } else {
            holder.ItemTitle.setTextColor(holder.defaultTitleColors);
            holder.ItemContent.setTextColor(holder.defaultContentColors);
            holder.ItemTitle.setText(listPicInfor.get(position).getTitle());
            holder.ItemContent.setText(listPicInfor.get(position).getInformation());
        }
    }

    @Override
    public int getItemCount() {
        //管理记录条数
        int size = listPicInfor.size();
        return size;
    }
}
