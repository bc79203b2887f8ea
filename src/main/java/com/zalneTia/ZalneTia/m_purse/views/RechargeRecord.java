/*
 * Lists the user's transaction records page by page in a RecyclerView, with pull-to-refresh and
 * load-more. getdata requests one page for the current startPage and pageSize. Its callback either
 * replaces RecordList or appends to it, depending on the shared Config.IsRefresh flag, then posts
 * a Handler message. The Handler builds the adapter, reports inserted rows, or rolls the page
 * back. The pull layout's refresh resets to page 1, and load-more advances the page and sets
 * Config.IsRefresh before fetching.
 */
package com.zalneTia.ZalneTia.m_purse.views;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jaeger.library.StatusBarUtil;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.base.BaseActivity;
import com.zalneTia.ZalneTia.discover.obj.WrapContentLinearLayoutManager;
import com.zalneTia.ZalneTia.home.utils.SpaceItemDecoration;
import com.zalneTia.ZalneTia.m_purse.adapter.NewRecordMessageVertrialAdapter;
import com.zalneTia.ZalneTia.m_purse.obj.MoneyCastRecordOBJ;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.my_message.data.GetInforData;
import com.zalneTia.ZalneTia.utils.AppManager;
import com.zalneTia.ZalneTia.utils.Config;

import java.util.ArrayList;

public class RechargeRecord extends BaseActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rechargerecord);
        AppManager.getInstance().addActivity(this);
        initToolBar();
        initView();
        initRefresh();
    }

    private CurToolBar toolBar;

    private PullToRefreshLayout RefreshLayout;

    private NewRecordMessageVertrialAdapter adapter;

    private RecyclerView recyclerView;

    /**
     * The page number is 1-based. load-more advances it, refresh resets it to 1, and an empty
     * load-more result steps it back.
     */
    private int pageSize = 10;

    private int startPage = 1;

    private ArrayList<MoneyCastRecordOBJ> RecordList = new ArrayList<>();

    /**
     * Message 0 means the list was replaced, so the adapter is rebuilt. Message 1 means rows were
     * appended, with arg1 giving how many. Message 2 means a load-more call returned nothing.
     * Results pass through here so list and adapter changes run on the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    initRecycler();
                    break;
                case 1:
                    if (adapter == null) {
                        initRecycler();
                    } else {
                        // Only the new tail is reported: if RecordList grew from 10 to 20 with
                        // arg1 = 10, items 10 through 19 are inserted.
                        for (int i = RecordList.size() - msg.arg1; i < RecordList.size(); i++) {
                            adapter.notifyItemInserted(i);
                        }
                    }
                    // Undoes loadMore's scroll lock and leaves append mode, so the next plain
                    // fetch replaces the list.
                    recyclerView.setNestedScrollingEnabled(true);
                    Config.IsRefresh = false;
                    break;
                case 2:
                    // The requested page held no records, so the next load-more asks for the same
                    // page again.
                    startPage = startPage - 1;
                    recyclerView.setNestedScrollingEnabled(true);
                    Config.IsRefresh = false;
                    break;
            }
        }
    };

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.rechargerecord_recycler);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, 0, 0, 0));
        // The first page is fetched while the screen is built; the adapter is created only when
        // the result arrives.
        getdata();
    }


    private void getdata() {
        String url = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/memberconsumption/list";
        // Form-style query for the current user's records, sent with the current pageSize and
        // currentPage.
        String Condents = "memberid.id=" + Config.userInfor.getUserTokenID() + "&pageSize=" + pageSize + "&currentPage=" + startPage;
        GetInforData getInforData = new GetInforData(5, this, url, Condents);
        getInforData.setGetRecordRequestCodeListener(new GetInforData.OnGetRecordCodeListener() {
            @Override
            public void onGetCode(ArrayList<MoneyCastRecordOBJ> list) {
                if (list != null) {
                    // Config.IsRefresh means load-more mode, where results are appended. Otherwise
                    // the result replaces the list.
                    if (Config.IsRefresh) {
                        RecordList.addAll(list);
                        handler.obtainMessage(1, list.size(), 0).sendToTarget();
                    } else {
                        if (RecordList.size() != 0) {
                            RecordList.clear();
                        }
                        // RecordList now points to a different list object, which is why message 0
                        // builds a new adapter on it rather than notifying the old one.
                        RecordList = list;
                        handler.sendEmptyMessage(0);
                    }
                } else if (Config.IsRefresh) {
                    handler.sendEmptyMessage(2);
                }
            }
        });
    }

    private void initRecycler() {
        adapter = new NewRecordMessageVertrialAdapter(RecordList, this);
        recyclerView.setAdapter(adapter);
        // The listener is registered statically on the adapter class. It is kept in itemClick so
        // onDestroy can check it is still the registered one before clearing it.
        NewRecordMessageVertrialAdapter.setOnItemClickListener(itemClick = new NewRecordMessageVertrialAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
    }

    /** The click listener this screen set; a screen opened later may have set its own. */
    private NewRecordMessageVertrialAdapter.OnItemClickListener itemClick;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static listener only if no other screen has replaced it since.
        if (NewRecordMessageVertrialAdapter.mOnItemClickListener == itemClick) {
            NewRecordMessageVertrialAdapter.setOnItemClickListener(null);
        }
    }

    private void initToolBar() {
        toolBar = (CurToolBar) findViewById(R.id.rechargerecordmy_toolbar);
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolBar.getTextViewTitle().setVisibility(View.VISIBLE);
        toolBar.getTextViewTitle().setText("交易记录");
    }

    private void initRefresh() {
        RefreshLayout = (PullToRefreshLayout) findViewById(R.id.rechargerecord_tablayout);
        RefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // The fetch starts after a two-second delay. startPage is reset to 1 while
                // IsRefresh stays false, so the result replaces the list.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        startPage = 1;
                        getdata();
                        RefreshLayout.finishRefresh();
                    }
                }, 2000);
            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        startPage = startPage + 1;
                        // The flag must be set before getdata so the callback appends. Nested
                        // scrolling stays off until the Handler gets the result.
                        Config.IsRefresh = true;
                        recyclerView.setNestedScrollingEnabled(false);
                        getdata();
                        RefreshLayout.finishLoadMore();
                    }
                }, 2000);
            }
        });
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.app_basic), 0);
    }
}
