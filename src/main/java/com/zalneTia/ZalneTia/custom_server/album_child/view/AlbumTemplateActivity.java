/*
 * Shows a two-column grid of album items, fetched page by page from a server list endpoint and
 * filtered by the "type" extra. onCreate reads the extras, builds the toolbar and grid, asks for
 * the first page, wires pull-to-refresh and load-more, and registers a receiver that can close the
 * screen. Each result arrives through the GetCustomData callback, which posts to handler: what 0
 * builds the adapter, 1 announces appended rows, 2 shows the end-of-list toast and 3 rolls the
 * page back. The shared static Config.IsRefresh flag tells a load-more result apart from a first
 * or refreshed page.
 */
package com.zalneTia.ZalneTia.custom_server.album_child.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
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
import com.zalneTia.ZalneTia.custom_server.CustomConfig;
import com.zalneTia.ZalneTia.custom_server.adapter.ServerObjRecyAdapter;
import com.zalneTia.ZalneTia.custom_server.custom.WrapContentGradeManager;
import com.zalneTia.ZalneTia.custom_server.custom_data.GetCustomData;
import com.zalneTia.ZalneTia.custom_server.obj.ServerOBJ;
import com.zalneTia.ZalneTia.home.utils.SpaceItemDecoration;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.utils.AppManager;
import com.zalneTia.ZalneTia.utils.Config;

import java.util.ArrayList;

public class AlbumTemplateActivity extends BaseActivity {
    private CurToolBar toolBar;
    private RecyclerView recyclerView;
    private TextView Nodetails;
    private ServerObjRecyAdapter adapter;
    /**
     * Static, so it is shared by every instance; it is replaced by a first or refreshed page and
     * appended to by load-more, and adapter positions index into it.
     */
    public static ArrayList<ServerOBJ> serverList = new ArrayList<>();
    private PullToRefreshLayout RefreshLayout;
    /**
     * startPage is the 1-based page sent as currentPage; loadMore raises it before requesting, and
     * handler case 3 lowers it again.
     */
    private int pageSize = 10, startPage = 1;
    /**
     * Copied from every non-null response; loadMore compares startPage against TotalPage to decide
     * whether another page exists.
     */
    public static int TotalPage = 0, TotalRecord = 0;
    private String Title;
    private String FromClass = "";
    private String path = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/tb_albumcard/list";
    private MyReceiver receiver;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template);
        AppManager.getInstance().addActivity(this);
        // Must run before initToolBar, which reads Title, and before SearchView, which reads type.
        getTitleData();
        initToolBar();
        initRecycler();
        SearchView(type);
        initRefresh();
        register();
    }

    private void register() {
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        // Only this action is received, and onReceive also requires the "Message" extra to equal
        // "Close" before finishing.
        filter.addAction("Close_AlbumTemplateActivity");
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreate, so each created instance unregisters
        // exactly its own receiver.
        unregisterReceiver(receiver);
    }

    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("Close".equals(intent.getStringExtra("Message"))) {
                AlbumTemplateActivity.this.finish();
            }
        }
    }

    /**
     * Each item's folder name is appended to this base to build its thumbnail address and its
     * index page address.
     */
    private String ImageUrlTitle = "http://" + Config.ServerAddress + ":8080/sunnet_flb/upload/";

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.app_basic), 0);
    }

    private void initToolBar() {
        toolBar = findViewById(R.id.template_my_toolbar);
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolBar.getTextViewTitle().setText(Title);
        toolBar.getTextViewTitle().setVisibility(View.VISIBLE);
    }

    private void getTitleData() {
        FromClass = getIntent().getStringExtra("FromClass");
        // A missing or empty FromClass falls back to "TemplateActivity", and that value is
        // forwarded to AlbumTemplateShow on item click.
        if (FromClass == null || FromClass.equals("")) {
            FromClass = "TemplateActivity";
        }
        Title = getIntent().getStringExtra("Title");
        type = getIntent().getStringExtra("type");
    }

    private void initRecycler() {
        recyclerView = findViewById(R.id.template_my_recycler);
        Nodetails = findViewById(R.id.custom_template_no_details);
        // The second argument sets two columns per row.
        WrapContentGradeManager ms = new WrapContentGradeManager(this, 2);
        ms.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(ms);
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, 5, 5, 0));
    }

    private void SearchView(final String filetype) {
        // For example type "a", pageSize 10 and startPage 2 give
        // "fd_type=a&pageSize=10&currentPage=2".
        String Conditions = "fd_type=" + filetype + "&pageSize=" + pageSize + "&currentPage=" + startPage;
        GetCustomData get = new GetCustomData(0, this, path, Conditions, filetype);
        get.setGetRequestCodeListener(new GetCustomData.OnGetCodeListener() {
            @Override
            public void onGetCode(ArrayList<ServerOBJ> list, int totalPage, int totalRecord) {
                // A null list on a load-more sends 3 so the page counter is undone; a null list
                // otherwise leaves the grid untouched.
                if (list != null) {
                    TotalPage = totalPage;
                    TotalRecord = totalRecord;
                    // IsRefresh is false for the first load and for pull-to-refresh, so the whole
                    // list is replaced rather than appended to.
                    if (!Config.IsRefresh) {
                        if (serverList.size() != 0) {
                            serverList.clear();
                        }
                        Log.d("1122333", "filetype: ------------------" + filetype);
                        // A new Message has what 0, so handler runs case 0 and builds the grid for
                        // this filetype.
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("type", filetype);
                        message.setData(bundle);

                        serverList = list;
                        handler.sendMessage(message);
                    } else {
                        for (int i = 0; i < list.size(); i++) {
                            // Addresses are filled in here because setRecycler, which does it for
                            // the first page, is not rerun for appended pages.
                            list.get(i).setFd_urlimg(ImageUrlTitle + "/" + list.get(i).getFd_name() + "/images/1.jpg");
                        }
                        serverList.addAll(list);
                        handler.sendEmptyMessage(1);
                    }
                } else if (Config.IsRefresh) {
                    handler.sendEmptyMessage(3);
                }
            }
        });
    }

    /**
     * Created without a Looper while the activity is being built, so messages are handled on the
     * main thread, where views may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    String type = msg.getData().getString("type");
                    Log.d("1122333", "handleMessage: ------------------" + type);

                    setRecycler(type);
                    break;

                case 1:

                    // adapter is still null if the first page came back empty, because setRecycler
                    // creates one only for a non-empty list.
                    if (adapter == null) {
                        setRecycler(AlbumTemplateActivity.this.type);
                    } else if (startPage == TotalPage) {
                        // On the last page only the leftover rows are new; with pageSize 10,
                        // TotalPage 3 and 23 items, positions 20, 21 and 22 are announced.
                        for (int i = pageSize * (TotalPage - 1); i < serverList.size(); i++) {
                            adapter.notifyItemInserted(i);
                        }
                    } else {
                        // A full page added the last pageSize rows; with 30 items, positions 20 to
                        // 29 are announced.
                        for (int i = serverList.size() - pageSize; i < serverList.size(); i++) {
                            adapter.notifyItemInserted(i);
                        }
                    }
                    recyclerView.setNestedScrollingEnabled(true);
                    // Clearing the flag makes the next result count as a first page again unless
                    // loadMore sets it anew.
                    Config.IsRefresh = false;
                    break;

                case 2:
                    Toast.makeText(AlbumTemplateActivity.this, "已经加载完毕啦", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    // Undoes the increment made by loadMore, so retrying asks for the same page
                    // again.
                    startPage--;
                    Config.IsRefresh = false;
                    recyclerView.setNestedScrollingEnabled(true);
                    break;
            }
        }
    };

    private void setRecycler(String type) {
        // An empty list only shows the no-details view and keeps any earlier adapter; otherwise a
        // fresh adapter is built over serverList.
        if (serverList.size() == 0) {
            Nodetails.setVisibility(View.VISIBLE);
        } else {
            Nodetails.setVisibility(View.GONE);
            /*添加地址*/
            for (int i = 0; i < serverList.size(); i++) {
                serverList.get(i).setFd_urlimg(ImageUrlTitle + "/" + serverList.get(i).getFd_name() + "/images/1.jpg");
            }

            /*配置RecyclerView*/
            adapter = new ServerObjRecyAdapter(serverList, this);
            recyclerView.setAdapter(adapter);
            ServerObjRecyAdapter.setOnItemClickListener(new ServerObjRecyAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // For an item named "a" this gives ImageUrlTitle followed by "a/index.html".
                    String url = ImageUrlTitle + serverList.get(position).getFd_name() + "/index.html";
                    Log.d("5236541", "onItemClick: ---------------------" + url);
                    ServerOBJ obj = serverList.get(position);
                    // The album's index page goes as its own extra, so the item (which
                    // CustomConfig.CustomModel also holds) keeps its thumbnail address.
                    CustomConfig.CustomModel = serverList.get(position);
                    Intent intent = new Intent(AlbumTemplateActivity.this, AlbumTemplateShow.class);
                    intent.putExtra("ServerOBJ", obj);
                    intent.putExtra("Url", url);
                    intent.putExtra("FromClass", FromClass);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 初始化RefreshLayout
     */
    private void initRefresh() {
        RefreshLayout = findViewById(R.id.template_tablayout);
        RefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Refresh waits 2000 ms, then reloads from page 1; IsRefresh is normally
                        // false here, so the result replaces the list.
                        startPage = 1;
                        SearchView(type);
                        RefreshLayout.finishRefresh();
                    }
                }, 2000);
            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startPage++;
                        // With TotalPage 3 and startPage already 3, the increment gives 4, which
                        // is past the end, so only the toast is shown and no request is made.
                        if (startPage > TotalPage) {
                            handler.sendEmptyMessage(2);
                        } else {
                            Config.IsRefresh = true;
                            // Nested scrolling stays off while the page loads and is turned back
                            // on by handler cases 1 and 3.
                            recyclerView.setNestedScrollingEnabled(false);
                            SearchView(type);
                        }
                        // The load-more spinner is closed as soon as SearchView returns, not when
                        // the page's data arrives.
                        RefreshLayout.finishLoadMore();
                    }
                }, 2000);
            }
        });
    }
}
