/*
 * Builds the rows of a list from a list of MessageObj. Each row shows the item's list text, and
 * only the first two positions also show a message icon and count. Row views are recycled, and
 * each one carries its ViewHolder in its tag, so child views are looked up once per inflated row.
 * The adapter keeps a reference to the list it is given and reads it on every call.
 */
package com.zalneTia.ZalneTia.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.main.obj.MessageObj;

import java.util.ArrayList;

public class HeaderListAdapter extends BaseAdapter {
    private ArrayList<MessageObj> Mylist;
    private LayoutInflater layoutInflater;
    /**
     * A single holder field is reused across getView calls and always refers to the row that was
     * handled last.
     */
    private ViewHolder holder;


    public HeaderListAdapter(ArrayList<MessageObj> MyList, Context context) {
        this.Mylist=MyList;
        this.layoutInflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return Mylist.size();
    }

    @Override
    public Object getItem(int position) {
        return Mylist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int index=position;
        // A new row view is inflated only when there is none to reuse; row content is filled in
        // for every position.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.home_page_nav_list_item, null);
            holder = new ViewHolder();
            holder.ListText =(TextView)convertView.findViewById(R.id.home_page_nav_list_item_text);
            holder.MessageIMG=(ImageView)convertView.findViewById(R.id.home_page_nav_list_message_img);
            holder.MessageText=(TextView)convertView.findViewById(R.id.home_page_nav_list_item_message_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

            // Both branches set visibility because a recycled view keeps its earlier state. For
            // example, a view first used for position 0 and reused for position 5 must have its
            // icon and count hidden again.
            if(index<2) {
                holder.MessageIMG.setVisibility(View.VISIBLE);
                holder.MessageText.setVisibility(View.VISIBLE);
                holder.MessageIMG.setImageResource(Mylist.get(index).getMessageImageID());
                holder.MessageText.setText(Mylist.get(index).getMessageCount());
            }else {
                holder.MessageIMG.setVisibility(View.INVISIBLE);
                holder.MessageText.setVisibility(View.INVISIBLE);
            }

            holder.ListText.setText(Mylist.get(index).getListText());



        return convertView;
    }

    /**
     * Caches the three child views of a row so that reuse skips findViewById.
     */
    class ViewHolder {

    TextView ListText;
    TextView MessageText;
    ImageView MessageIMG;
    }
}
