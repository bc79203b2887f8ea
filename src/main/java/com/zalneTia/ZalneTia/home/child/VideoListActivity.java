/*
 * Shows a paged, pull-to-refresh list of videos and opens a detail screen for a tapped item. Pages
 * are fetched through GetHomeData; its callback posts a code to a main-thread Handler, which
 * either rebuilds the adapter or notifies only the newly appended rows. The list and the page
 * totals are static, so they are shared between every instance of this screen and persist after it
 * closes. Config.IsRefresh is shared state: loadMore sets it before a request, and the handler
 * clears it once that append ends. Paging state (startPage) lives in the activity and is reset by
 * a refresh.
 */
package com.zalneTia.ZalneTia.home.child;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.base.BaseActivity;
import com.zalneTia.ZalneTia.discover.obj.WrapContentLinearLayoutManager;
import com.zalneTia.ZalneTia.home.adapter.VideoListAdapter;
import com.zalneTia.ZalneTia.home.home_data.GetHomeData;
import com.zalneTia.ZalneTia.home.obj.VideoBean;
import com.zalneTia.ZalneTia.home.utils.SpaceItemDecoration;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.utils.AppManager;
import com.zalneTia.ZalneTia.utils.Config;

import java.util.ArrayList;

public class VideoListActivity extends BaseActivity{
    private CurToolBar toolBar;
    /**
     * Backs the adapter directly; row positions from the adapter index into this same list.
     */
    public static ArrayList<VideoBean> VideoList= new ArrayList<>();
    private RecyclerView recyclerView;
    private VideoListAdapter adapter;
    private PullToRefreshLayout RefreshLayout;
    private int pageSize = 10;
    /**
     * One-based page number sent with each request; loadMore raises it, a refresh resets it to 1,
     * and message 4 lowers it again.
     */
    private int startPage = 1;
    /**
     * Compared with startPage in loadMore to decide whether any page is left to fetch.
     */
    public static int totalPage = 0;
    public static int totalRecord = 0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        AppManager.getInstance().addActivity(this);
        // Toolbar first, then the recycler, which also starts the first fetch, then the refresh
        // listeners.
        initToolbar();
        initRecycler();
        initRefresh();
    }

    private void initToolbar(){
        toolBar = (CurToolBar) findViewById(R.id.video_list_my_toolbar);
        toolBar.getTextViewTitle().setVisibility(View.VISIBLE);
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.app_basic));
    }

    private void initRecycler() {
        recyclerView = (RecyclerView) findViewById(R.id.video_list_recy);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        layoutManager.setOrientation(WrapContentLinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, 0, 20, 0));
        // The first fetch starts here. The adapter exists only after message 1 arrives; message 2
        // builds it when no full load came first.
        getdata();
    }

    private void getdata(){
        String str = "hellolist";
        String url = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/doc/list";
        // Example body for page 2: "str=hellolist&createdate=<current
        // millis>&pageSize=10&startPage=2&filetype=1".
        String Condents = "str=" + str + "&createdate=" + System.currentTimeMillis() + "&pageSize=" + pageSize + "&startPage=" + startPage+"&filetype=1";
        GetHomeData getHomeData = new GetHomeData(this,url,Condents);
        final boolean append = Config.IsRefresh;
        getHomeData.setGetVideoListDataRequestCodeListener(new GetHomeData.OnGetVideoListDataCodeListener() {
            @Override
            public void onGetCode(boolean b) {
                // Config.IsRefresh, read when the request is made, is set only by loadMore, so it
                // separates an append (message 2) from a full load that rebuilds the adapter
                // (message 1). Pull-to-refresh takes the full-load path.
                if (b){
                    if (append) {
                        handler.sendEmptyMessage(2);
                    }else {
                        handler.sendEmptyMessage(1);
                    }
                } else if (append) {
                    // A failed full load posts nothing, so the list keeps whatever it already
                    // showed.
                    handler.sendEmptyMessage(4);
                }
            }
        });
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    // Full load: a new adapter replaces the old one, so no per-item notify is
                    // needed.
                    setRecycler();
                    break;
                case 2:
                    // notify only the items of the page just appended
                    if(adapter == null){
                        setRecycler();
                    }else if(startPage == totalPage){
                        // Last page may be short: with pageSize 10, totalPage 3 and 25 videos,
                        // rows 20 to 24 are notified.
                        for (int i = pageSize * (totalPage-1); i < VideoList.size(); i++) {
                            adapter.notifyItemInserted(i);
                        }
                    }else {
                        // A full middle page: with 20 videos after page 2 arrives, rows 10 to 19
                        // are notified.
                        for (int i = VideoList.size() - pageSize; i < VideoList.size(); i++) {
                            adapter.notifyItemInserted(i);
                        }
                    }
                    recyclerView.setNestedScrollingEnabled(true);
                    // Clearing the flag here lets the next refresh or first load take the
                    // full-rebuild path.
                    Config.IsRefresh =false;
                    break;
                case 3:
                    // Posted by loadMore when startPage passes totalPage; no request is made in
                    // that case.
                    Toast.makeText(VideoListActivity.this,"已经加载完毕啦",Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    // the appended page did not arrive; step back so it is requested again
                    startPage = startPage - 1;
                    recyclerView.setNestedScrollingEnabled(true);
                    Config.IsRefresh = false;
                    break;
            }
        }
    };

    /**
     * Each call builds a fresh adapter over the shared static list and re-registers the click
     * listener.
     */
    private void setRecycler(){
        adapter = new VideoListAdapter(VideoList,this);
        recyclerView.setAdapter(adapter);
        // The listener is set through a static method, so it is cleared in onDestroy to drop this
        // activity's reference.
        VideoListAdapter.setOnItemClickListener(new VideoListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(VideoListActivity.this,VideoDetailsActivity.class);
                // Passes the tapped VideoBean itself as the "video" extra to the detail screen.
                intent.putExtra("video",VideoList.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VideoListAdapter.setOnItemClickListener(null);
    }

    private void initRefresh(){
        RefreshLayout = (PullToRefreshLayout) findViewById(R.id.video_list_refresh);
        RefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Waits two seconds before resetting paging and reloading page 1.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startPage = 1;
                        // Cleared before getdata so the response is handled as a full load
                        // (message 1).
                        Config.IsRefresh = false;
                        getdata();
                        // Ends the spinner right after the request is started, not when its data
                        // arrives.
                        RefreshLayout.finishRefresh();
                    }
                }, 2000);
            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // startPage is incremented even past the end. It then stays above
                        // totalPage, so later attempts also show the "loaded" message until a
                        // refresh resets it. totalPage is static, so before the first response it
                        // may still hold an earlier visit's count.
                        startPage = startPage+1;
                        if (startPage>totalPage){
                            handler.sendEmptyMessage(3);
                        }else {
                            Config.IsRefresh = true;
                            // Nested scrolling stays off while an append is pending; messages 2
                            // and 4 turn it back on.
                            recyclerView.setNestedScrollingEnabled(false);
                            getdata();
                        }
                        // Called on both paths, so the load-more spinner also stops when nothing
                        // was requested.
                        RefreshLayout.finishLoadMore();
                    }
                }, 2000);
            }
        });
    }
}
