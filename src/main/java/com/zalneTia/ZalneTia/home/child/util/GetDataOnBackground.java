/*
 * Builds the RecyclerView adapter for the image list on an AsyncTask worker thread and publishes
 * it through the static ContestFragment.oap field. It then broadcasts the setAdapter action with
 * extra Adapter=Start so the screen can pick the adapter up. The arguments passed to execute are
 * not read; the list comes from the constructor.
 */
package com.zalneTia.ZalneTia.home.child.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zalneTia.ZalneTia.discover.adapter.DiscoverVertrialAdapter;
import com.zalneTia.ZalneTia.home.child.competitive.ContestFragment;
import com.zalneTia.ZalneTia.home.obj.ImageFile;

import java.util.ArrayList;

/****
 * 在后台用图片列表创建适配器并交给ContestFragment，然后发送广播通知界面设置适配器
 ****/
public class GetDataOnBackground extends AsyncTask<ArrayList<ImageFile>, Void, Void>
{
    private DiscoverVertrialAdapter adapter;
    private ArrayList<ImageFile> list;
    private Context context;
    private RecyclerView recyclerView;
    private String ID;
    private int type;
    /**
     * Sends the broadcast from the worker thread. It carries no adapter, only the action and a
     * marker extra.
     */
    private void UpdateUI()
    {
        Intent intent = new Intent();
        intent.setAction("setAdapter");
        intent.putExtra("Adapter","Start");
        Log.d("8955151", "UpdateUI: -----------------发广播");
        context.sendBroadcast(intent);
    }

    public GetDataOnBackground(DiscoverVertrialAdapter adapter,ArrayList<ImageFile> list,RecyclerView recyclerView,Context context)
    {
        this.adapter = adapter;
        this.list = list;
        this.recyclerView = recyclerView;
        this.context = context;
        Log.d("8955151", "GetDataOnBackground: ---------------"+list.size());
    }

    @Override
    protected Void doInBackground(ArrayList<ImageFile>... arrayLists) {
        Log.d("8955151", "GetDataOnBackground: ---------------后台执行操作");
        // Replaces the adapter given to the constructor with a new one built from list.
        adapter = new DiscoverVertrialAdapter(list, context);
        DiscoverVertrialAdapter.setOnItemClickListener(new DiscoverVertrialAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Toast.makeText(context,"点击了第"+position+"张图",Toast.LENGTH_SHORT).show();
            }
        });
        // Set before UpdateUI so that a receiver of the broadcast reads the new adapter from oap.
        ContestFragment.oap = adapter;
        UpdateUI();
        return null;
    }
}
