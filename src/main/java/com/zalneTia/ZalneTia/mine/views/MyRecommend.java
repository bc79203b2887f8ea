/*
 * Shows the pictures recommended within one contest in a two-column staggered grid, paged from the
 * server with pull-to-refresh and load-more. onCreate reads the contest from the launching Intent,
 * then builds the toolbar and views, requests the first page and wires the refresh control. The
 * contest must be read first because the toolbar title and every request use it. GetUserData
 * reports back through a boolean callback, which becomes a numbered message, and the handler then
 * creates the adapter or announces inserted rows. The picture list and page totals are public
 * static fields that this class only reads, never writes.
 */
package com.zalneTia.ZalneTia.mine.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.base.BaseActivity;
import com.zalneTia.ZalneTia.home.adapter.NewPictureVertrialAdapter;
import com.zalneTia.ZalneTia.home.child.PictureInformation;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.home.obj.VideoBean;
import com.zalneTia.ZalneTia.home.utils.SpaceItemDecoration;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.mine.data.userinfor.GetUserData;
import com.zalneTia.ZalneTia.mine.obj.MyRecommendContestListOBJ;
import com.zalneTia.ZalneTia.utils.AppManager;
import com.zalneTia.ZalneTia.utils.Config;

import java.util.ArrayList;

public class MyRecommend extends BaseActivity {
    /**
     * Shared list that the grid adapter and the click listener index into; this class reads its
     * size and items but never adds to it.
     */
    public static ArrayList<ImageFile> listPic = new ArrayList<>();//图片list
    public static ArrayList<VideoBean> listVideo = new ArrayList<>();//视频
    /**
     * Compared with startPage to detect the last page, both in the handler and in load-more.
     */
    public static int totalPage = 0;//图片总页码
    public static int totalRecord = 0;//图片记录条数
    private CurToolBar toolBar;//自定义标题栏
    /**
     * Contest passed in by the Intent; its id goes into every request and its name becomes the
     * title.
     */
    private MyRecommendContestListOBJ Contest;

    private RecyclerView myRecyclerView;
    private NewPictureVertrialAdapter oap;
    private PullToRefreshLayout RefreshLayout;

    /**
     * 1-based page number sent as currentPage; load-more raises it, refresh resets it to 1, and a
     * failed load-more lowers it again.
     */
    private int startPage = 1;
    private int pageSize = 10;

    private TextView NoDetailText;//为空提示

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_recommend);
        AppManager.getInstance().addActivity(this);

        // Must run before initToolBar and getData, because both dereference Contest.
        getContestData();
        initToolBar();
        initView();

        getData();
        initRefresh();
    }

    /**
     * 获得传递的赛事数据
     */
    private void getContestData() {
        Contest = (MyRecommendContestListOBJ) getIntent().getSerializableExtra("Contest");
    }

    /**
     * 初始化视图
     */
    private void initView() {
        NoDetailText = (TextView) findViewById(R.id.my_recommend_no_details_text);
        myRecyclerView = (RecyclerView) findViewById(R.id.my_recommend_recyclerview);
        myRecyclerView.addItemDecoration(new SpaceItemDecoration(0, 4, 20, 4));
    }

    /**
     * 设置图片视图
     */
    private void setView() {
        Log.d("123654789", "setView: ----------" + listPic.size());
        // A new adapter is built on each call, so a first load or refresh replaces what the grid
        // showed instead of appending to it.
        oap = new NewPictureVertrialAdapter(listPic, this);
        // The listener is set through a static method on the adapter class, not on oap; the click
        // position indexes the same listPic the adapter displays.
        NewPictureVertrialAdapter.setOnItemClickListener(new NewPictureVertrialAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(MyRecommend.this, PictureInformation.class);
                intent.putExtra("image", listPic.get(position));
                startActivity(intent);
            }
        });
        myRecyclerView.setHasFixedSize(true);
        myRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        myRecyclerView.setAdapter(oap);
        oap.notifyDataSetChanged();
    }


    /**
     * Message codes: 0 means the first page is ready, 1 a load-more page is ready, 2 there are no
     * more pages, 3 the request failed. Routing the callback through this Handler runs the view
     * work on the thread that created the activity.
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
                        for (int i = pageSize * (totalPage - 1); i < listPic.size(); i++) {
                            oap.notifyItemInserted(i);
                        }
                    } else {
                        for (int i = listPic.size() - pageSize; i < listPic.size(); i++) {
                            oap.notifyItemInserted(i);
                        }
                    }
                    // Clears the load-more flag so the next callback counts as a first load, and
                    // restores the nested scrolling that load-more turned off.
                    Config.IsRefresh = false;
                    myRecyclerView.setNestedScrollingEnabled(true);
                    break;
                case 2:
                    Toast.makeText(MyRecommend.this, "已经加载完毕啦", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    // A failed load-more undoes its page increment, so the next pull asks for the
                    // same page again.
                    if (Config.IsRefresh) {
                        startPage--;
                        Config.IsRefresh = false;
                        myRecyclerView.setNestedScrollingEnabled(true);
                    }
                    // totalRecord of 0 means nothing was ever listed, so the empty hint is shown;
                    // otherwise the failure is reported as the end of the list.
                    if (totalRecord == 0)//无数据
                    {
                        NoDetailText.setVisibility(View.VISIBLE);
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
        String url = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/tb_groupdocgood/list ";
        String Condents = "member_id=" + Config.userInfor.getUserTokenID() + "&pageSize=" + pageSize + "&currentPage=" + startPage + "&contest_id=" + Contest.getContest_id();
        GetUserData getdata = new GetUserData(2, MyRecommend.this, url, Condents);
        getdata.setGetRecommendRequestCodeListener(new GetUserData.OnGetRecommendCodeListener() {
            @Override
            public void onGetCode(boolean b) {
                // true means data arrived; Config.IsRefresh separates a load-more (message 1) from
                // a first load or refresh (message 0).
                if (b) {
                    if (Config.IsRefresh) {
                        handler.sendEmptyMessage(1);
                    } else {
                        Log.d("45455656", "onGetCode: ----------------" + listPic.size());
                        handler.sendEmptyMessage(0);
                    }
                } else {
                    handler.sendEmptyMessage(3);
                }
            }
        });
    }

    /**
     * 初始化标题栏
     */
    private void initToolBar() {
        toolBar = (CurToolBar) findViewById(R.id.my_recommend_my_toolbar);
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyRecommend.this.finish();
            }
        });
        toolBar.getTextViewTitle().setVisibility(View.VISIBLE);
        toolBar.getTextViewTitle().setText(Contest.getContestName());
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
                // Waits 2000 ms, then resets to page 1 and requests again; finishRefresh runs as
                // soon as getData returns.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startPage = 1;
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
                        // The page is advanced before the check, so with totalPage 3 a pull while
                        // on page 3 makes it 4 and only shows the end toast.
                        startPage++;
                        if (startPage > totalPage) {
                            handler.sendEmptyMessage(2);
                        } else {
                            // Sets the shared flag that the callback and the handler read to treat
                            // the result as an appended page; nested scrolling stays off until the
                            // handler turns it back on.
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
