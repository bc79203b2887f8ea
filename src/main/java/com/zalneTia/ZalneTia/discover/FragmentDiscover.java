/*
 * Shows a paged vertical list under four tabs, loading pages through GetDiscoverData and drawing
 * from the static lists listPic and listVideo. onActivityCreated sets up the toolbar by login
 * state, builds the list and tabs, requests page 1 of tab 0, then wires pull-to-refresh. Tab
 * switches and refresh restart at page 1, while load-more advances startPage and sets
 * Config.IsRefresh. Each result returns through onGetCode as a handler message: 0 rebuilds the
 * adapter, 1 notifies appended rows, 2 reports the end, 3 undoes a failed load-more.
 */
package com.zalneTia.ZalneTia.discover;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.discover.adapter.DiscoverVertrialAdapter;
import com.zalneTia.ZalneTia.discover.discover_data.GetDiscoverData;
import com.zalneTia.ZalneTia.discover.obj.WrapContentLinearLayoutManager;
import com.zalneTia.ZalneTia.events.child.SearchActivity;
import com.zalneTia.ZalneTia.home.child.PictureInformation;
import com.zalneTia.ZalneTia.home.child.VideoDetailsActivity;
import com.zalneTia.ZalneTia.home.custom.MyHomePageTabLayout4;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.home.obj.TabTitle;
import com.zalneTia.ZalneTia.home.obj.VideoBean;
import com.zalneTia.ZalneTia.home.utils.SpaceItemDecoration;
import com.zalneTia.ZalneTia.login.view.LoginActivity;
import com.zalneTia.ZalneTia.main.MainActivity;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.register.views.RegisterActivity;
import com.zalneTia.ZalneTia.utils.Config;

import java.util.ArrayList;

/**
 * 发现界面
 */
public class FragmentDiscover extends Fragment {

    /**
     * Static, so it outlives this fragment instance. The adapter is built over it, and item clicks
     * index into it and into listVideo by the same position.
     */
    public static ArrayList<ImageFile> listPic = new ArrayList<>();

    private ArrayList<String> TabTitleList = new ArrayList<>(); // Tablayout

    private CurToolBar toolBar;
    private ImageView ToolbarSearchImg;   // 工具栏搜索图片按钮
    private RelativeLayout ToolbarSearch;   // 工具栏搜索
    public static ArrayList<VideoBean> listVideo = new ArrayList<>();
    public static ArrayList<TabTitle> DiscoverTitle = new ArrayList<>();  // 标题
    private PullToRefreshLayout RefreshLayout;
    private DiscoverVertrialAdapter oap;
    /**
     * One-based page counter. Tab selection and refresh reset it to 1, loadMore raises it before
     * requesting, and message 3 lowers it again when that request fails.
     */
    private int startPage = 1;
    private int pageSize = 10;
    /**
     * Nothing in this class assigns it. loadMore compares the next page against it, so while it is
     * 0 every load-more turns startPage into 2 and ends in message 2.
     */
    public static int totalPage = 0;
    public static int totalRecord = 0;

    private RecyclerView myRecyclerView;
    private MyHomePageTabLayout4 DiscoverTablayout;
    private TextView Nodetails;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.layout_discover, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run before any refresh callback fires, because refresh, loadMore and the
        // handler read DiscoverTablayout and myRecyclerView, which initView assigns.
        initToolbar();
        initView();
        initRefresh();
    }

    private void initRefresh() {
        RefreshLayout = (PullToRefreshLayout) getActivity().findViewById(R.id.discover_refresh);
        // 设置下拉刷新、上拉加载更多监听
        RefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // The 2000 ms delay runs on the looper of the calling thread. The getActivity
                // check drops the work if the fragment was detached in the meantime.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        // Config.IsRefresh is not set here, so unless a load-more is still
                        // pending, the result goes to message 0 and the adapter is rebuilt from
                        // page 1.
                        startPage = 1;
                        takedata(DiscoverTablayout.getSelectedTabPosition());
                        // The spinner stops right after the request starts, not when its result
                        // arrives.
                        RefreshLayout.finishRefresh();
                    }
                }, 2000);
            }

            @Override
            public void loadMore() {
                // 上拉加载更多，判断已经加载完全，弹出toast提示
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        startPage = startPage + 1;
                        // Example: with totalPage 3 and startPage 3, the counter becomes 4, which
                        // is over 3, so only the toast is sent. startPage stays advanced until a
                        // refresh or tab switch resets it to 1.
                        if (startPage > totalPage) {
                            handler.sendEmptyMessage(2);
                        } else {
                            // This flag routes the result to message 1, which notifies inserts on
                            // the existing adapter instead of rebuilding it. Message 1 then clears
                            // the flag and turns nested scrolling back on. When onGetCode reports
                            // false, message 3 restores both and steps the page back.
                            Config.IsRefresh = true;
                            myRecyclerView.setNestedScrollingEnabled(false);
                            takedata(DiscoverTablayout.getSelectedTabPosition());
                        }
                        // As with refresh, the load-more indicator ends as soon as the request is
                        // issued or refused.
                        RefreshLayout.finishLoadMore();
                    }
                }, 2000);
            }
        });
    }

    private void initToolbar() {
        // 设置Toolbar
        toolBar = (CurToolBar) getActivity().findViewById(R.id.discover_my_toolbar);
        ToolbarSearchImg = (ImageView) getActivity().findViewById(R.id.discover_toolbar_search_img);
        ToolbarSearch = (RelativeLayout) getActivity().findViewById(R.id.discover_my_toolbar_search);
        // Config.HasLogin is read only when initToolbar runs, so this branch picks the toolbar
        // layout once per view creation.
        if (!Config.HasLogin) {
            toolBar.hideImageViewMessage();
            toolBar.hideImageViewMenu();
            toolBar.showTextViewLogin();
            toolBar.showTextViewRegister();
            ToolbarSearchImg.setImageResource(R.drawable.search);
            toolBar.setTextLoginOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity.mainactivity = getActivity();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            });
            toolBar.setTextRegisterOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity.mainactivity = getActivity();
                    startActivity(new Intent(getActivity(), RegisterActivity.class));
                }
            });
        } else {
            ToolbarSearchImg.setImageResource(R.drawable.search2);
            toolBar.hideTextViewRegister();
            toolBar.hideTextViewLogin();
            toolBar.showImageViewMenu();
            toolBar.hideImageViewMessage();
            // 设置菜单点击弹出框
            toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity.HomePageRight.openDrawer(Gravity.LEFT);
                }
            });
        }

        // 设置搜索按钮点击监听
        ToolbarSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });
    }

    private void initView() {
        Nodetails = (TextView) getActivity().findViewById(R.id.discover_no_details);
        myRecyclerView = (RecyclerView) getActivity().findViewById(R.id.discover_recyclerview);
        WrapContentLinearLayoutManager ms = new WrapContentLinearLayoutManager(getActivity());
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        myRecyclerView.setLayoutManager(ms);
        myRecyclerView.addItemDecoration(new SpaceItemDecoration(0, 0, 20, 0));
        // 0,人气," 1,点赞","2,收藏","3,视频"
        DiscoverTablayout = (MyHomePageTabLayout4) getActivity().findViewById(R.id.discover_tablayout);
        // 设置标签，条目，点击事件
        DiscoverTablayout.addTab(DiscoverTablayout.newTab().setText("人气"));
        DiscoverTablayout.addTab(DiscoverTablayout.newTab().setText("点赞"));
        DiscoverTablayout.addTab(DiscoverTablayout.newTab().setText("收藏"));
        DiscoverTablayout.addTab(DiscoverTablayout.newTab().setText("视频"));
        DiscoverTablayout.setTabTextColors(getResources().getColor(R.color.text_color), //未选择的颜色
                getResources().getColor(R.color.app_basic));//已选中的颜色
        DiscoverTablayout.setSelectedTabIndicatorColor(getActivity().getResources().getColor(R.color.app_basic));

        // The listener is attached after the tabs are added, so the selection that TabLayout makes
        // for the first added tab triggers no request. The initial load is the explicit call that
        // follows.
        DiscoverTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                startPage = 1;
                int position = tab.getPosition();
                takedata(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Tapping the tab that is already selected does nothing; only refresh reloads the
            // current tab.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

        });

        // 默认获取人气
        GetDiscoverData("4", startPage, pageSize, 0);
    }

    /**
     * 获取数据
     */
    private void takedata(int position) {
        // Example: tab 2 sends ("3", startPage, 10, 0), while tab 3 sends an empty id with
        // filetype 1. A position outside 0 to 3 sends nothing.
        if (position == 0) {  //人气
            GetDiscoverData("4", startPage, pageSize, 0);
        } else if (position == 1) { //点赞
            GetDiscoverData("2", startPage, pageSize, 0);
        } else if (position == 2) {  //收藏
            GetDiscoverData("3", startPage, pageSize, 0);
        } else if (position == 3) {
            GetDiscoverData("", startPage, pageSize, 1);
        }
    }

    /**
     * Each call creates a new GetDiscoverData for the given page and registers a listener. The
     * outcome reaches this class only through onGetCode.
     */
    private void GetDiscoverData(String id, int startPage, int pageSize, int filetype) {
        GetDiscoverData data = new GetDiscoverData(getActivity(), id, startPage, pageSize, filetype);
        data.setGetDiscoverInforDataRequestCodeListener(new GetDiscoverData.OnGetDiscoverPullInforCodeListener() {
            @Override
            public void onGetCode(boolean b) {
                // Routing: success with IsRefresh gives message 1, success without it gives
                // message 0, and failure with IsRefresh gives message 3. A failed first load or
                // refresh sends no message, leaving the list as it was.
                if (b) {
                    if (Config.IsRefresh) {
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                } else if (Config.IsRefresh) {
                    handler.sendEmptyMessage(3);
                }
            }
        });
    }

    /**
     * Built with the no-argument constructor during field initialization, so handleMessage runs on
     * the looper of the thread that created the fragment, whatever thread onGetCode ran on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Looper.myLooper();
            switch (msg.what) {
                // Full redraw used by the first load, tab switches and refresh.
                case 0:
                    setImage();
                    break;
                case 1:
                    // Worked example with pageSize 10. On the last page, totalPage 3 with 25 items
                    // notifies 20 to 24. On any other page, 20 items notify 10 to 19, so a full
                    // page is assumed to have been appended. Without an oap from an earlier
                    // message 0, setImage builds it.
                    if (oap == null) {
                        setImage();
                    } else if (startPage == FragmentDiscover.totalPage) {
                        for (int i = pageSize * (FragmentDiscover.totalPage - 1); i < FragmentDiscover.listPic.size(); i++) {
                            oap.notifyItemInserted(i);
                        }
                    } else {
                        for (int i = FragmentDiscover.listPic.size() - pageSize; i < FragmentDiscover.listPic.size(); i++) {
                            oap.notifyItemInserted(i);
                        }
                    }
                    Config.IsRefresh = false;
                    myRecyclerView.setNestedScrollingEnabled(true);
                    break;
                case 2:
                    Toast.makeText(getActivity(), "已经加载完毕啦", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    // Only a failed load-more rolls back. Example: startPage 3 fails, drops to 2,
                    // and the next loadMore asks for page 3 again.
                    if (Config.IsRefresh) {
                        Config.IsRefresh = false;
                        startPage = startPage - 1;
                        myRecyclerView.setNestedScrollingEnabled(true);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    // 设置图片
    public void setImage() {
        // When the list is empty, the placeholder text is shown and any existing adapter is only
        // notified, not replaced.
        if (listPic.size() == 0) {
            Nodetails.setVisibility(View.VISIBLE);
            if (oap != null) {
                oap.notifyDataSetChanged();
            }
        } else {
            Nodetails.setVisibility(View.GONE);
            // Every non-empty call builds a fresh adapter over listPic and swaps it into the
            // RecyclerView, replacing the previous one.
            oap = new DiscoverVertrialAdapter(listPic, getActivity());
            // The click listener is set through the adapter class rather than the instance, so one
            // listener serves whichever adapter is current, and each call replaces it.
            DiscoverVertrialAdapter.setOnItemClickListener(new DiscoverVertrialAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // A file type of "1" matches the filetype 1 requested by the video tab. Such
                    // rows read listVideo at the same position, so that list needs an entry at
                    // every such index.
                    if (listPic.get(position).getFileType().equals("1")) {
                        Intent in = new Intent(getActivity(), VideoDetailsActivity.class);
                        in.putExtra("video", listVideo.get(position));
                        startActivity(in);
                    } else {
                        Intent intent = new Intent(getActivity(), PictureInformation.class);
                        intent.putExtra("image", listPic.get(position));
                        startActivity(intent);
                    }
                }
            });
            myRecyclerView.setAdapter(oap);
        }
    }
}
