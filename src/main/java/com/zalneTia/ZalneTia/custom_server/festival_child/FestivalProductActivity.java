/*
 * Lists the signed-in member's festival productions in a two-column grid, with pull-to-refresh and
 * paged load-more. getdata sends pageSize, startPage, the member's token id and ispayto=1 to the
 * list endpoint through GetCustomData. Its callback either replaces CoverList or appends to it,
 * depending on the shared static Config.IsRefresh flag, then posts a message to handler. On the
 * main thread, handler either rebuilds the adapter in setView, announces the appended rows, or
 * rolls back a failed page. startPage, CoverList, adapter and Config.IsRefresh are shared between
 * the refresh listener, the callback and handler. Tapping an item opens FestivalShowActivity with
 * that item's title, vip id and author name.
 */
package com.zalneTia.ZalneTia.custom_server.festival_child;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.base.BaseActivity;
import com.zalneTia.ZalneTia.custom_server.adapter.FestivalCoverAdapter;
import com.zalneTia.ZalneTia.custom_server.custom.FestivalCoverOBJ;
import com.zalneTia.ZalneTia.custom_server.custom_data.GetCustomData;
import com.zalneTia.ZalneTia.home.child.festival_album.FestivalShowActivity;
import com.zalneTia.ZalneTia.home.utils.SpaceItemDecoration;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.utils.Config;

import java.util.ArrayList;

/**
 * 我的影展制作 Activity
 */
public class FestivalProductActivity extends BaseActivity {

    private CurToolBar toolBar;
    private TextView Nodetails;
    private RecyclerView recyclerView;
    private PullToRefreshLayout RefreshLayout;//下拉刷新控件
    /**
     * pageSize and startPage go into every request. startPage is 1-based: refresh resets it to 1,
     * load-more adds one, and handler case 2 takes that one back if the load fails.
     */
    private int pageSize = 10;//每页显示个数
    private int startPage = 1;//页数
    private FestivalCoverAdapter adapter;


    /**
     * Backs the adapter. Load-more appends to it in place; the first load and a refresh replace it
     * with the list the server returned.
     */
    private ArrayList<FestivalCoverOBJ> CoverList = new ArrayList<>();
    /**
     * Built by a field initializer when the activity object is created, so it uses the value
     * Config.ServerAddress has at that moment.
     */
    private String path = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/film_festival_doc_my/list";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_festival_custom_product);
        initToolBar();
        // initRecycler sends the first request, so the recycler view and the empty-state text are
        // looked up before any callback can reach setView.
        initRecycler();
        initRefresh(); //初始化刷新控件
    }

    private void initRefresh() {
        RefreshLayout = (PullToRefreshLayout) findViewById(R.id.festival_product_tablayout);
        RefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                //刷新操作
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Config.IsRefresh is not set here, so the callback replaces CoverList
                        // instead of appending. finishRefresh is called right after getdata
                        // returns, whenever the callback itself runs.
                        startPage = 1;
                        getdata();
                        RefreshLayout.finishRefresh();
                    }
                }, 2000);
            }

            @Override
            public void loadMore() {
                //加载更多操作
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The next page number plus the shared flag make the callback append
                        // instead of replace. Handler case 1 or 2 clears the flag again.
                        startPage++;
                        Config.IsRefresh = true;
                        // Nested scrolling stays off until handler case 1 turns it back on after
                        // the new items are announced, or case 2 does so after a failed load.
                        recyclerView.setNestedScrollingEnabled(false);
                        getdata();
                        RefreshLayout.finishLoadMore();
                    }
                }, 2000);
            }
        });
    }

    private void initToolBar() {
        toolBar = (CurToolBar) findViewById(R.id.festival_custom_product_my_toolbar);
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolBar.getTextViewTitle().setText("我的影展");
        toolBar.getTextViewTitle().setVisibility(View.VISIBLE);
    }

    /**
     * 初始化recycler
     */
    private void initRecycler() {
        Nodetails = (TextView) findViewById(R.id.festival_custom_product_no_details);
        recyclerView = (RecyclerView) findViewById(R.id.festival_custom_product_my_recycler);
        // Two spans with vertical orientation: items fill rows of two and the grid scrolls
        // downward.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, 5, 5, 0));
        // The first request goes out with startPage 1.
        getdata();
    }

    private void getdata() {
        //接口
        String Conditions = "pageSize=" + pageSize + "&startPage=" + startPage + "&memberid=" + Config.userInfor.getUserTokenID() + "&ispayto=1";
        GetCustomData get = new GetCustomData(1, this, path, Conditions);
        get.setGetProductionFestivalRequestCodeListener(new GetCustomData.OnGetProductionFestivalCodeListener() {
            @Override
            public void onGetCode(ArrayList<FestivalCoverOBJ> list) {
                // A null list shows the empty-state text. CoverList is left as it was and handler
                // case 2 undoes a pending load-more.
                if (list != null) {
                    if (Config.IsRefresh) {
                        CoverList.addAll(list);
                        // arg1 carries the number of rows just added. For example, with 10 items
                        // already shown and 4 returned, the size becomes 14 and handler announces
                        // positions 10 to 13.
                        handler.sendMessage(handler.obtainMessage(1, list.size(), 0));
                    } else {
                        if (CoverList.size() != 0) {
                            // The old list object stays with the current adapter untouched. The
                            // returned list then becomes CoverList and is handed to the next
                            // adapter.
                            CoverList = new ArrayList<>();
                        }
                        CoverList = list;
                        // Message 0 makes setView build a new adapter around the replacement list.
                        handler.sendEmptyMessage(0);
                    }
                } else {handler.sendEmptyMessage(2);}
            }
        });
    }

    /**
     * Created with no looper argument while the activity is constructed on the main thread, so
     * every message is handled there, whichever thread the data callback runs on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    setView();
                    break;
                case 1:
                    // Announces only the positions just appended, whose count is in arg1. With no
                    // adapter yet, setView creates one.
                    if (adapter == null) {
                        setView();
                    } else {
                        // The loop starts at size minus arg1 and stops before size, covering
                        // exactly the new tail of CoverList.
                        for (int i = CoverList.size() - msg.arg1; i < CoverList.size(); i++) {
                            adapter.notifyItemInserted(i);
                        }
                    }
                    // Clearing the flag makes the next refresh result replace the list instead of
                    // appending to it.
                    Config.IsRefresh = false;
                    recyclerView.setNestedScrollingEnabled(true);
                    break;
                case 2:
                    // Only a pending load-more is undone. For example, a failed request for page 3
                    // puts startPage back to 2, so the next load-more asks for page 3 again.
                    if (Config.IsRefresh) {
                        startPage--;
                        Config.IsRefresh = false;
                        recyclerView.setNestedScrollingEnabled(true);
                    }
                  // Runs on every failed or null result, including when items from earlier pages
                  // are still listed.
                  Nodetails.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * 配置视图
     */
    private void setView() {
        // With an empty list only the empty-state text changes, and any adapter already set stays
        // on the recycler.
        if (CoverList.size() == 0) {
            Nodetails.setVisibility(View.VISIBLE);
        } else {
            Nodetails.setVisibility(View.GONE);
            // A new adapter is made on every call and wraps CoverList itself, so later addAll
            // calls in the callback are reflected through the notifyItemInserted calls in handler
            // case 1.
            adapter = new FestivalCoverAdapter(CoverList, this);
            recyclerView.setAdapter(adapter);

            // The listener is registered through a static method on the adapter class, not on the
            // adapter instance just created.
            FestivalCoverAdapter.setOnItemClickListener(new FestivalCoverAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent=new Intent(FestivalProductActivity.this,FestivalShowActivity.class);
                    // position indexes CoverList as it is at click time, so rows appended by
                    // load-more resolve to their own entries.
                    intent.putExtra("Title",CoverList.get(position).getTitel());
                    intent.putExtra("Festival_VipID",CoverList.get(position).getVip_id());
                    intent.putExtra("AutherName",CoverList.get(position).getUsersname());
                    intent.putExtra("Festival_Note","");
                    intent.putExtra("IsPreview","FestivalProductActivity");//表明身份
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
        // Sets the status bar to the app_basic color with alpha 0.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.app_basic), 0);
    }
}
