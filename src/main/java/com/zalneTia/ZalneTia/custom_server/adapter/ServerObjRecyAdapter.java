/*
 * A RecyclerView adapter for service templates that shows each template's name, cover image and
 * price in the shared item layout. It keeps a reference to the caller's list and reads each
 * ServerOBJ at bind time. The price reads free for "0" and otherwise shows the amount with a
 * K-coin suffix. Cover taps go to one static listener shared by every instance of the adapter.
 */
package com.zalneTia.ZalneTia.custom_server.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.custom_server.obj.ServerOBJ;

import java.util.ArrayList;

/**
 * 服务模板列表的Adapter
 */

public class ServerObjRecyAdapter extends RecyclerView.Adapter<ServerObjRecyAdapter.ViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's list, without copying it.
     */
    private ArrayList<ServerOBJ> serverList = new ArrayList<ServerOBJ>();
    private Context context;
    /**
     * The field is static, so the listener set last applies to every ServerObjRecyAdapter.
     */
    public static ServerObjRecyAdapter.OnItemClickListener mOnItemClickListener;

    public ServerObjRecyAdapter(ArrayList<ServerOBJ> serverList, Context context) {
        this.serverList = serverList;
        this.context = context;
    }

    public static void setOnItemClickListener(ServerObjRecyAdapter.OnItemClickListener mOnItemClickLitener) {
        mOnItemClickListener = mOnItemClickLitener;
    }

    @Override
    public ServerObjRecyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_custom_muban_item, parent, false);
        final ServerObjRecyAdapter.ViewHolder holder = new ServerObjRecyAdapter.ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ServerObjRecyAdapter.ViewHolder holder, final int position) {
        // The position indexes straight into serverList, whose size is what getItemCount reports.
        ServerOBJ serverOBJ = serverList.get(position);
        holder.AlbumName.setText(serverOBJ.getFd_name());  //模板名称

        Log.d("7856232323", "onBindViewHolder: -----------------------" + serverOBJ.getFd_urlimg().toString() + "------------" + serverOBJ.getFd_name());

        String path = serverOBJ.getFd_urlimg().toString();  //获取图片地址

        // Only the exact string "0" counts as free; for example "5" shows as "5K币" and "0.0" would
        // show as "0.0K币".
        if (serverOBJ.getFd_paymoney().equals("0")){ //判断是否显示free
            holder.PayMoney.setText("免费");
        }else {
            holder.PayMoney.setText(serverOBJ.getFd_paymoney()+"K币");  //设置显示的金额
        }
        //加载图片
        Glide.with(context)
                .load(path)
                .fitCenter()
                .thumbnail(0.5f)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.AlbumCoverImage);
        //Item显示的图片的点击事件
        holder.AlbumCoverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // The position passed is the one captured when this row was bound.
                    mOnItemClickListener.onItemClick(holder.AlbumCoverImage, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return serverList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView AlbumCoverImage;
        TextView AlbumName;
        TextView PayMoney;  //显示费用

        public ViewHolder(View itemView) {
            super(itemView);
            AlbumCoverImage = (ImageView) itemView.findViewById(R.id.layout_custom_muban_item_img);
            AlbumName = (TextView) itemView.findViewById(R.id.layout_custom_muban_item_text);
            // This adapter reads the price view from the shared layout instead of the delete
            // button the other adapters use.
            PayMoney = (TextView)itemView.findViewById(R.id.layout_custom_muban_item_money);

            ButterKnife.bind(this, itemView);
            itemView.setTag(this);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
