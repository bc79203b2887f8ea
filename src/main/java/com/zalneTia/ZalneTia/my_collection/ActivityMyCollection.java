/*
 * Shows the signed-in user's collected items as a paged vertical list with pull-to-refresh and
 * load-more. onCreate wires the toolbar, the list view and the refresh callbacks, and requests
 * page 1. Each request reports only a success flag, which is turned into a Handler message so the
 * list is rebuilt, extended with inserted rows, or the page step rolled back on the main thread.
 * The item list and the page totals are public static fields that nothing in this class writes,
 * and Config.IsRefresh marks a load-more as in flight between the request and the handler.
 */
package com.zalneTia.ZalneTia.my_collection;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.base.BaseActivity;
import com.zalneTia.ZalneTia.discover.obj.WrapContentLinearLayoutManager;
import com.zalneTia.ZalneTia.home.child.PictureInformation;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.home.utils.SpaceItemDecoration;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.mine.adapter.AlbumVertrialAdapter;
import com.zalneTia.ZalneTia.mine.data.honor.GetHonorData;
import com.zalneTia.ZalneTia.utils.AppManager;
import com.zalneTia.ZalneTia.utils.Config;

import java.util.ArrayList;

public class ActivityMyCollection extends BaseActivity {
    private CurToolBar toolBar;//工具条

    private PullToRefreshLayout RefreshLayout;//刷新控件
    private RecyclerView recyclerView;//列表控件
    private AlbumVertrialAdapter adapter;

    private TextView Nodetails;//没有数据时

    /**
     * Shared static list read by setRecycler and by the click listener; a clicked position indexes
     * straight into it.
     */
    public static ArrayList<ImageFile> CollectionList = new ArrayList<>();

    /**
     * Also sets the row range that message 1 reports as inserted.
     */
    private int pageSize = 10;
    /**
     * One-based page number; load-more moves it forward and a failed load-more moves it back.
     */
    private int startPage = 1;

    public static int totalRecord = 0;
    /**
     * Load-more compares the next page with this; with totalPage 3, startPage 3 becomes 4, so
     * message 2 shows the all-loaded toast and no request is made.
     */
    public static int totalPage = 0;

    /**
     * Built once when the activity is constructed, so a later change to Config.ServerAddress does
     * not reach this screen.
     */
    private String url = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/dockeep/list";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        AppManager.getInstance().addActivity(this);
        initToolBar();
        initView();
        initData();
        // The first page is already requested here, before the refresh view is looked up and its
        // listeners exist.
        initRefresh();

    }

    private void initRefresh() {
        RefreshLayout = (PullToRefreshLayout) findViewById(R.id.my_collection_tablayout);
        RefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Both callbacks wait 2000 ms before acting, and they close their indicator right
                // after starting the request, not when the data arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resets to page 1 without touching Config.IsRefresh, so unless a
                        // load-more left it true, success arrives as message 0 and the list is
                        // rebuilt from scratch.
                        startPage = 1;
                        initData();
                        RefreshLayout.finishRefresh();
                    }
                }, 2000);
            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startPage = startPage + 1;
                        if (startPage > totalPage) {
                            handler.sendEmptyMessage(2);
                        } else {
                            // The flag sends a success down the insert path of message 1; nested
                            // scrolling stays off until message 1 or 3 turns it back on.
                            Config.IsRefresh = true;
                            recyclerView.setNestedScrollingEnabled(false);
                            initData();
                        }
                        RefreshLayout.finishLoadMore();
                    }
                }, 2000);
            }
        });
    }

    private void initData() {
        // The user token id is sent twice, as memberid.id and memid; for page 2 the page part
        // reads "pageSize=10&currentPage=2".
        String Conditions = "memberid.id=" + Config.userInfor.getUserTokenID() + "&pageSize=" + pageSize + "&currentPage=" + startPage + "&memid=" + Config.userInfor.getUserTokenID();
        GetHonorData honor = new GetHonorData(4, this, url, Conditions);
        // The boolean passed to this listener is the only result this screen acts on.
        honor.setGetMyCollectionRequestCodeListener(new GetHonorData.OnGetMyCollectionCodeListener() {
            @Override
            public void onGetCode(boolean code) {
                // On a false result message 3 undoes a load-more, or shows the list as it is.
                if (code) {
                    if (Config.IsRefresh) {
                        // Messages keep all view work on the handler's thread: 0 rebuilds, 1
                        // appends rows, 2 shows the end-of-list toast, 3 handles failure.
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                } else {
                    handler.sendEmptyMessage(3);
                }
            }
        });
    }

    private void initView() {
        Nodetails = (TextView) findViewById(R.id.my_connection_no_details);
        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_collection);
        WrapContentLinearLayoutManager ms = new WrapContentLinearLayoutManager(this);
        ms.setOrientation(StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(ms);
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, 0, 20, 0));
    }

    private void initToolBar() {
        toolBar = (CurToolBar) findViewById(R.id.my_collection_my_toolbar);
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
        StatusBarUtil.setColor(this, getResources().getColor(R.color.app_basic), 0);
    }

    private void setRecycler() {
        // With an empty list the placeholder shows and any existing adapter is refreshed so old
        // rows go; no adapter is made if the first load is empty.
        if (CollectionList.size() == 0) {
            Nodetails.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            Nodetails.setVisibility(View.GONE);

            // Every non-empty load builds a new adapter and sets the static click listener again,
            // which is why that listener is kept in itemClick.
            adapter = new AlbumVertrialAdapter(CollectionList, ActivityMyCollection.this, "");
            recyclerView.setAdapter(adapter);
            AlbumVertrialAdapter.setOnItemClickListener(itemClick = new AlbumVertrialAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(ActivityMyCollection.this, PictureInformation.class);
                    // The position is used directly as an index into CollectionList, the same list
                    // handed to the adapter.
                    intent.putExtra("image", CollectionList.get(position));
                    startActivity(intent);
                }
            });
        }
    }

    /** The click listener this screen set; a screen opened later may have set its own. */
    private AlbumVertrialAdapter.OnItemClickListener itemClick;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter's listener is static and would keep a reference to this destroyed activity;
        // the identity check clears it only when it is still the one set here.
        if (AlbumVertrialAdapter.mOnItemClickListener == itemClick) {
            AlbumVertrialAdapter.setOnItemClickListener(null);
        }
    }

    /**
     * Built on the main thread along with the activity, so it uses the main looper and
     * handleMessage runs there, whatever thread the request listener is called on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    setRecycler();
                    break;
                case 1:
                    // A load-more that lands while no adapter exists yet, because the earlier list
                    // was empty, builds the list instead.
                    if(adapter == null){
                        setRecycler();
                    }else if(startPage == totalPage){
                        for(int i = (pageSize *(totalPage-1));i<CollectionList.size();i++){
                            adapter.notifyItemInserted(i);
                        }
                    }else{
                        // Any other page reports the final pageSize rows, for example indexes 10
                        // to 19 once page 2 brings the list to 20 items.
                        for (int i = CollectionList.size() - pageSize; i < CollectionList.size(); i++) {
                            adapter.notifyItemInserted(i);
                        }
                    }
                    recyclerView.setNestedScrollingEnabled(true);
                    Config.IsRefresh = false;
                    break;
                case 2:
                    Toast.makeText(ActivityMyCollection.this, "已经加载完毕啦", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    if (Config.IsRefresh) {
                        // Stepping back, for example from 3 to 2, makes the next load-more ask for
                        // the same page again.
                        startPage = startPage - 1;
                        recyclerView.setNestedScrollingEnabled(true);
                        Config.IsRefresh = false;
                    } else {
                        setRecycler();
                    }
                    break;
            }
        }
    };
}
