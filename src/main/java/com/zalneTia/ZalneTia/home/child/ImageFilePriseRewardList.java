/*
 * Shows a paged, pull-to-refresh list of member rows for one item, choosing one of four server
 * lists by the "Type" intent extra. onCreate reads the extras, sets up the toolbar and refresh
 * layout, then initView attaches a layout manager and calls initdata for page 1. initdata builds a
 * query from the item ID, page size, current page and, when logged in, the member token, and hands
 * it to GetRPData or FestivalBottomData, whose callbacks post messages to the handler. The handler
 * either binds a new adapter or notifies inserted rows. The rows live in static lists shared with
 * the adapter, and Config.IsRefresh marks whether a result belongs to a load-more.
 */
package com.zalneTia.ZalneTia.home.child;

import android.content.Intent;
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
import com.zalneTia.ZalneTia.home.adapter.PRVertrialAdapter;
import com.zalneTia.ZalneTia.home.child.festival_bottom_data.FestivalBottomData;
import com.zalneTia.ZalneTia.home.child.reward_prise_data.GetRPData;
import com.zalneTia.ZalneTia.home.obj.PrisePersonOBJ;
import com.zalneTia.ZalneTia.home.utils.SpaceItemDecoration;
import com.zalneTia.ZalneTia.m_purse.obj.RewardOBJ;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.utils.AppManager;
import com.zalneTia.ZalneTia.utils.Config;

import java.util.ArrayList;

public class ImageFilePriseRewardList extends BaseActivity {

    /**
     * Sent with every request and also used by the handler to work out which adapter positions
     * were just inserted; for example, with 20 per page the third page starts at position 40.
     */
    private int pageSize = 20;
    /**
     * 1-based page of the latest request: loadMore raises it before fetching, a failed load-more
     * (message 2) lowers it again, and a pull refresh resets it to 1.
     */
    private int startPage = 1;

    /**
     * Filled from intent extras before anything else runs; Type is compared with "0" to "3" in
     * initdata and setView, so it must not be null.
     */
    private String Title, ImageFileID, Type;
    /**
     * Static totals read by the handler and by loadMore; while totalPage is still 0, loadMore
     * never treats the list as finished.
     */
    public static int totalPage = 0, totalRecord = 0;
    /**
     * Public and static, so code outside this activity can fill it; the adapter is built on this
     * same list instance, so rows added later only need notifyItemInserted calls, not a new
     * adapter.
     */
    public static ArrayList<PrisePersonOBJ> PriseList = new ArrayList<>();
    /**
     * RewardList backs Types "1" and "3", and PriseList backs Types "0" and "2".
     */
    public static ArrayList<RewardOBJ> RewardList = new ArrayList<>();

    private PRVertrialAdapter adapter;
    private CurToolBar toolBar;
    private PullToRefreshLayout RefreshLayout;
    private RecyclerView recyclerView;

    /**
     * 1 while PriseList is in use and 0 while RewardList is; set in initdata and read by the
     * handler to pick which list's size drives the insert notifications.
     */
    private int CurrentType = 0;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prise_reward_list);
        // Registers this activity with the app-wide AppManager.
        AppManager.getInstance().addActivity(this);

        // Must run first: the toolbar title uses Title, and initView ends in initdata, which needs
        // Type and ImageFileID.
        getIntentData();
        initToolBar();
        initRefresh();
        initView();
    }

    /**
     * 初始化 view
     */
    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.prise_reward_list_recycler);
        WrapContentLinearLayoutManager ms = new WrapContentLinearLayoutManager(this);
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(ms);
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, 5, 5, 0));
        // Loads page 1 only after the RecyclerView has its layout manager, because message 0 calls
        // setView, which binds an adapter to it.
        initdata();
    }

    /**
     * 处理数据加载结果：0 首次显示，1 加载更多后通知插入，2 加载更多失败后退回页码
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
                    // A load-more result can arrive before any adapter exists, for instance when
                    // the first page failed and sent no message; the whole list is then bound as
                    // on a first load.
                    if (adapter == null) {
                        setView();
                    } else if (startPage == totalPage) {
                        if (CurrentType == 1) {
                            for (int i = pageSize * (totalPage - 1); i < PriseList.size(); i++) {
                                adapter.notifyItemInserted(i);
                            }
                        } else {
                            for (int i = pageSize * (totalPage - 1); i < RewardList.size(); i++) {
                                adapter.notifyItemInserted(i);
                            }
                        }
                    } else {
                        // On earlier pages a full page is taken to have been added, so only the
                        // last pageSize positions are notified; e.g. 40 rows notifies positions 20
                        // to 39.
                        if (CurrentType == 1) {
                            for (int i = PriseList.size() - pageSize; i < PriseList.size(); i++) {
                                adapter.notifyItemInserted(i);
                            }
                        } else {
                            for (int i = RewardList.size() - pageSize; i < RewardList.size(); i++) {
                                adapter.notifyItemInserted(i);
                            }
                        }
                    }
                    // Clearing IsRefresh here means a later result counts as a first load unless
                    // loadMore sets the flag again.
                    recyclerView.setNestedScrollingEnabled(true);
                    Config.IsRefresh = false;
                    break;
                case 2:
                    // Undoes the increment made in loadMore, so the next load-more asks for the
                    // same page again.
                    startPage--;
                    Config.IsRefresh = false;
                    break;
            }
        }
    };

    /**
     * Builds the request for the current Type and startPage and registers a callback that routes
     * the outcome to the handler; pull refresh and load-more both just call it again with changed
     * paging state.
     */
    private void initdata() {
        int listType = 0;
        String path = "", Condents = "";
        if (Type.equals("0")) {
            listType = 0;
            CurrentType = 1;
            // The query key is docid.id here, plain docid for Type "1" and vipid for Types "2" and
            // "3"; the member token is appended only when logged in, the only case in which
            // userInfor is read.
            path = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/docgood/list";
            //docid.id=文档ID&pageSize=20&startPage=1&memberid_id=会员id
            if (Config.HasLogin)
                Condents = "docid.id=" + ImageFileID + "&pageSize=" + pageSize + "&startPage=" + startPage + "&memberid_id=" + Config.userInfor.getUserTokenID();
            else Condents = "docid.id=" + ImageFileID + "&pageSize=" + pageSize + "&startPage=" + startPage;
            GetRPData getdata = new GetRPData(listType, ImageFilePriseRewardList.this, path, Condents);
            getdata.setGetPriseRequestCodeListener(new GetRPData.OnGetPriseCodeListener() {
                @Override
                public void onGetCode(boolean success) {
                    // A failed first page sends no message; a failed load-more steps back (message 2).
                    if (success) {
                        // IsRefresh separates a load-more result (message 1, insert notifications)
                        // from a first or refreshed page (message 0, new adapter).
                        if (Config.IsRefresh) handler.sendEmptyMessage(1);
                        else handler.sendEmptyMessage(0);
                    } else if (Config.IsRefresh) {
                        handler.sendEmptyMessage(2);
                    }
                }
            });
        } else if (Type.equals("1")) {
            listType = 1;
            CurrentType = 0;
            path = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/tb_docpay/listuser";
            if (Config.HasLogin)
                Condents = "docid=" + ImageFileID + "&pageSize=" + pageSize + "&startPage=" + startPage + "&memberid_id=" + Config.userInfor.getUserTokenID();
            else Condents = "docid=" + ImageFileID + "&pageSize=" + pageSize + "&startPage=" + startPage;
            GetRPData getdata = new GetRPData(listType, ImageFilePriseRewardList.this, path, Condents);
            getdata.setGetRewardRequestCodeListener(new GetRPData.OnGetRewardCodeListener() {
                @Override
                public void onGetCode(boolean success) {
                    // Same routing as the prise branch above, through the reward listener instead.
                    if (success) {
                        if (Config.IsRefresh) handler.sendEmptyMessage(1);
                        else handler.sendEmptyMessage(0);
                    } else if (Config.IsRefresh) {
                        handler.sendEmptyMessage(2);
                    }
                }
            });
        } else if (Type.equals("2")) {
            CurrentType=1;
            path = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/filmfestivalvipgood/list";
            if (Config.HasLogin)
                Condents = "vipid=" + ImageFileID + "&memberid_id=" + Config.userInfor.getUserTokenID() + "&pageSize=" + pageSize + "&startPage=" + startPage;
            else Condents = "vipid=" + ImageFileID + "&pageSize=" + pageSize + "&startPage=" + startPage;
            // Here the loader hands the page to the callback, so, unlike the GetRPData branches,
            // this code copies the rows into the static list itself.
            FestivalBottomData Searchprise = new FestivalBottomData(0, ImageFilePriseRewardList.this, path, Condents, 4);
            Searchprise.setGetPriseRequestCodeListener(new FestivalBottomData.OnGetPriseCodeListener() {
                @Override
                public void onGetCode(ArrayList<PrisePersonOBJ> TopPrise) {
                    if (TopPrise != null) {
                        // The callback's page replaces the static list's contents, or is added to
                        // them on a load-more, so an adapter already bound to it sees every row.
                        if (TopPrise != PriseList) {
                            if (!Config.IsRefresh) PriseList.clear();
                            PriseList.addAll(TopPrise);
                        }
                        if (Config.IsRefresh) handler.sendEmptyMessage(1);
                        else handler.sendEmptyMessage(0);
                    } else if (Config.IsRefresh) {
                        handler.sendEmptyMessage(2);
                    }
                }
            });
        } else if (Type.equals("3")) {
            CurrentType=0;
            // Mirrors Type "2" for the reward list, keeping its request path in the local url.
            String url = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/filmfestivalvippay/listuser";
            if (Config.HasLogin)
                Condents = "vipid=" + ImageFileID + "&memberid_id=" + Config.userInfor.getUserTokenID() + "&pageSize=" + pageSize + "&startPage=" + startPage;
            else Condents = "vipid=" + ImageFileID + "&pageSize=" + pageSize + "&startPage=" + startPage;
            FestivalBottomData Searchreward = new FestivalBottomData(1, ImageFilePriseRewardList.this, url, Condents, 4);
            Searchreward.setGetRewardRequestCodeListener(new FestivalBottomData.OnGetRewardCodeListener() {
                @Override
                public void onGetCode(ArrayList<RewardOBJ> RewardReward) {
                    if (RewardReward != null) {
                        // Same identity check as the prise branch: on a first load the list is
                        // cleared before copying, and on a load-more the page is appended.
                        if (RewardReward != RewardList) {
                            if (!Config.IsRefresh) RewardList.clear();
                            RewardList.addAll(RewardReward);
                        }
                        if (Config.IsRefresh) handler.sendEmptyMessage(1);
                        else handler.sendEmptyMessage(0);
                    } else if (Config.IsRefresh) {
                        handler.sendEmptyMessage(2);
                    }
                }
            });
        }
    }

    /**
     * 获取 Intent 传递来的数据
     */
    private void getIntentData() {
        Title = getIntent().getStringExtra("Title");
        ImageFileID = getIntent().getStringExtra("ImageFileID");
        // getStringExtra returns null for any extra the starting intent did not set.
        Type = getIntent().getStringExtra("Type");
    }

    /**
     * 初始化刷新
     */
    private void initRefresh() {
        RefreshLayout = (PullToRefreshLayout) findViewById(R.id.prise_reward_list_tablayout);
        RefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Waits 2000 ms before restarting the list from page 1.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A pull refresh restarts at page 1 and clears IsRefresh, so the
                        // result goes through message 0 and a new adapter.
                        startPage = 1;
                        Config.IsRefresh = false;
                        initdata();
                        RefreshLayout.finishRefresh();
                    }
                }, 2000);
            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Stops once the last known page has been fetched; e.g. totalPage 3 and
                        // startPage 3 returns without a request, while totalPage 0 always lets the
                        // request through.
                        if (totalPage > 0 && startPage >= totalPage) {
                            RefreshLayout.finishLoadMore();
                            return;
                        }
                        startPage++;
                        // Set before initdata so the callback sends message 1 and the new page is
                        // appended instead of replacing the list.
                        Config.IsRefresh = true;
                        initdata();
                        RefreshLayout.finishLoadMore();
                    }
                }, 2000);
            }
        });
    }

    /**
     * 初始化 ToolBar
     */
    private void initToolBar() {
        toolBar = (CurToolBar) findViewById(R.id.prise_reward_list_my_toolbar);
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's menu icon closes this screen.
                finish();
            }
        });
        toolBar.getTextViewTitle().setVisibility(View.VISIBLE);
        toolBar.getTextViewTitle().setText(Title);
    }

    /**
     * Builds a fresh adapter over the static list for the current Type and replaces any previous
     * one, so every row is redrawn; it runs for the first page, after a pull refresh and for a
     * load-more that found no adapter.
     */
    private void setView() {
        if (Type.equals("0")) {
            adapter = new PRVertrialAdapter(PriseList, this, ImageFilePriseRewardList.this);
            recyclerView.setAdapter(adapter);
            // The click listener is set through a static method of the adapter class, so each
            // setView call replaces it; it opens MemberHomePage with the tapped row's member ID
            // and name.
            PRVertrialAdapter.setOnItemClickListener(new PRVertrialAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(ImageFilePriseRewardList.this, MemberHomePage.class);
                    intent.putExtra("UserID", PriseList.get(position).getMemberid());
                    intent.putExtra("Name", PriseList.get(position).getUsersname());
                    startActivity(intent);
                }
            });
        } else if (Type.equals("1")) {
            // The reward branches pass an extra -1 argument to the adapter constructor, unlike the
            // prise branches.
            adapter = new PRVertrialAdapter(RewardList, this, ImageFilePriseRewardList.this, -1);
            recyclerView.setAdapter(adapter);
            PRVertrialAdapter.setOnItemClickListener(new PRVertrialAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(ImageFilePriseRewardList.this, MemberHomePage.class);
                    intent.putExtra("UserID", RewardList.get(position).getMemberid());
                    intent.putExtra("Name", RewardList.get(position).getUsersname());
                    startActivity(intent);
                }
            });
        } else if (Type.equals("2")) {
            adapter = new PRVertrialAdapter(PriseList, this, ImageFilePriseRewardList.this);
            recyclerView.setAdapter(adapter);
            PRVertrialAdapter.setOnItemClickListener(new PRVertrialAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(ImageFilePriseRewardList.this, MemberHomePage.class);
                    intent.putExtra("UserID", PriseList.get(position).getMemberid());
                    intent.putExtra("Name", PriseList.get(position).getUsersname());
                    startActivity(intent);
                }
            });
        } else if (Type.equals("3")) {
            adapter = new PRVertrialAdapter(RewardList, this, ImageFilePriseRewardList.this, -1);
            recyclerView.setAdapter(adapter);
            PRVertrialAdapter.setOnItemClickListener(new PRVertrialAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(ImageFilePriseRewardList.this, MemberHomePage.class);
                    intent.putExtra("UserID", RewardList.get(position).getMemberid());
                    intent.putExtra("Name", RewardList.get(position).getUsersname());
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void setStatusBar() {
        // Overrides BaseActivity's status bar setup: first made transparent, then tinted with the
        // app_basic colour.
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.app_basic));
    }
}
