/*
 * Lists contest entries fetched for the current member in a vertical list, pages through them from
 * the server, and opens MyRecommend for a tapped entry. onCreate sets up the toolbar and the list,
 * requests page 1 and wires pull-to-refresh and load-more. Each result arrives through
 * GetUserData's list callback, which updates ContestList and sends a numbered message to the
 * handler; the handler builds the adapter or announces new rows. Unlike MyRecommend, this class
 * owns its list: a first load replaces it and load-more appends to it. totalPage and totalRecord
 * are static and are only read here.
 */
package com.zalneTia.ZalneTia.mine.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.base.BaseActivity;
import com.zalneTia.ZalneTia.discover.obj.WrapContentLinearLayoutManager;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.mine.adapter.MyRecommendContestReclAdapter;
import com.zalneTia.ZalneTia.mine.data.userinfor.GetUserData;
import com.zalneTia.ZalneTia.mine.obj.MyRecommendContestListOBJ;
import com.zalneTia.ZalneTia.utils.Config;

import java.util.ArrayList;

public class MyRecommendList extends BaseActivity {
    /**
     * Compared with startPage to end load-more and to place the last page's rows.
     */
    public static int totalPage = 0;//总页码
    public static int totalRecord = 0;//记录条数
    private RecyclerView myRecyclerView;
    private CurToolBar toolBar;
    private TextView NoDetails;
    /**
     * Sent as startPage in the query; load-more raises it, refresh resets it, and a failed
     * load-more lowers it.
     */
    private int startPage = 1;
    private int pageSize = 10;
    private PullToRefreshLayout RefreshLayout;
    private MyRecommendContestReclAdapter oap;

    /**
     * A first-page result replaces this list and load-more appends to it; the adapter and the
     * click listener use whatever list the field holds at the time they run.
     */
    private ArrayList<MyRecommendContestListOBJ> ContestList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_myrecommend_list);

        initToolBar();
        initView();

        getData();//数据获取
        initRefresh();
    }

    /**
     * 初始化控件等内容
     */
    private void initView() {
        NoDetails = (TextView) findViewById(R.id.my_recommend_contest_no_detail_text);
        myRecyclerView = (RecyclerView) findViewById(R.id.my_recommend_list_recyclerview);
        WrapContentLinearLayoutManager ms = new WrapContentLinearLayoutManager(this);
        ms.setOrientation(WrapContentLinearLayoutManager.VERTICAL);
        myRecyclerView.setLayoutManager(ms);
    }

    /**
     * Message codes: 0 means the first page is ready, 1 a load-more page is ready, 2 there are no
     * more pages, 3 the request failed or returned nothing.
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
                    if (oap == null) {
                        setView();
                    } else if (startPage == totalPage) {
                        for (int i = pageSize * (totalPage - 1); i < ContestList.size(); i++) {
                            oap.notifyItemInserted(i);
                        }
                    } else {
                        for (int i = ContestList.size() - pageSize; i < ContestList.size(); i++) {
                            oap.notifyItemInserted(i);
                        }
                    }
                    Config.IsRefresh = false;
                    myRecyclerView.setNestedScrollingEnabled(true);
                    break;
                case 2:
                    Toast.makeText(MyRecommendList.this, "已经加载完毕啦", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    // A failed load-more steps the page back and clears the flag, so the next pull
                    // retries the same page.
                    if (Config.IsRefresh) {
                        startPage--;
                        Config.IsRefresh = false;
                        myRecyclerView.setNestedScrollingEnabled(true);
                    }
                    // No records at all shows the empty hint; otherwise the failure is shown as
                    // the end of the list.
                    if (totalRecord == 0)//无数据
                    {
                        NoDetails.setVisibility(View.VISIBLE);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                    break;
            }
        }
    };

    /**
     * 获取后台数据
     */
    private void getData() {
        String url = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/tb_groupdocgood/listgroupcontest ";
        // The query names differ from MyRecommend's, with memberid and startPage instead of
        // member_id and currentPage.
        String Condents = "memberid=" + Config.userInfor.getUserTokenID() + "&pageSize=" + pageSize + "&startPage=" + startPage;
        GetUserData getdata = new GetUserData(1, MyRecommendList.this, url, Condents);
        getdata.setGetRecommendContestListListener(new GetUserData.OnGetRecommendContestListListener() {
            @Override
            public void onGetCode(ArrayList<MyRecommendContestListOBJ> list) {
                // null marks a failed or empty request and leads to message 3.
                if (list != null) {
                    Log.d("123654789", "onGetCode: --------------" + list.size());
                    // Load-more appends so that the handler only has to announce the new rows;
                    // otherwise the returned list replaces ContestList and message 0 builds a new
                    // adapter over it.
                    if (Config.IsRefresh) {
                        ContestList.addAll(list);
                        handler.sendEmptyMessage(1);
                    } else {
                        ContestList = list;
                        handler.sendEmptyMessage(0);
                    }
                } else {
                    handler.sendEmptyMessage(3);
                }
            }
        });
    }

    /**
     * 设置视图
     */
    private void setView() {
        // The adapter takes the current ContestList, so it must be rebuilt whenever the field is
        // given a new list.
        oap = new MyRecommendContestReclAdapter(ContestList, this);
        myRecyclerView.setAdapter(oap);
        // The listener is set statically on the adapter class; the position indexes ContestList,
        // which has to be the same list the adapter shows.
        MyRecommendContestReclAdapter.setOnClickListener(new MyRecommendContestReclAdapter.OnClickListener() {
            @Override
            public void onClick(View view, int position) {
                MyRecommendContestListOBJ obj = ContestList.get(position);
                // Passes the tapped entry as the Serializable extra "Contest", which MyRecommend
                // reads in getContestData.
                Intent intent = new Intent(MyRecommendList.this, MyRecommend.class);
                intent.putExtra("Contest", obj);
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化标题栏
     */
    private void initToolBar() {
        toolBar = (CurToolBar) findViewById(R.id.my_recommend_list_my_toolbar);
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyRecommendList.this.finish();
            }
        });
        toolBar.getTextViewTitle().setVisibility(View.VISIBLE);
        toolBar.getTextViewTitle().setText("我的推荐");
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.app_basic));
    }

    /**
     * 初始化刷新控件
     */
    private void initRefresh() {
        RefreshLayout = (PullToRefreshLayout) findViewById(R.id.my_recommend_refresh);
        RefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startPage = 1;
                        // Cleared before the request so old rows do not stay in the list; because
                        // the flag is not set here, the callback takes the replace path anyway.
                        ContestList.clear();
                        getData();
                        RefreshLayout.finishRefresh();
                    }
                }, 2000);
            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is advanced before the check, so a pull while on the last page
                        // only shows the end toast and never sends a request.
                        startPage++;
                        if (startPage > totalPage) {
                            handler.sendEmptyMessage(2);
                        } else {
                            Config.IsRefresh = true;
                            myRecyclerView.setNestedScrollingEnabled(false);
                            getData();
                        }
                        RefreshLayout.finishLoadMore();
                    }
                }, 2000);
            }
        });
    }
}
