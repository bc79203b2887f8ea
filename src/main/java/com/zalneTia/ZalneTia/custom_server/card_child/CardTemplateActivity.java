/*
 * Shows greeting card templates of one type in a two-column grid, loaded page by page from the
 * server's album card list. onCreate reads the intent extras, builds the toolbar and grid,
 * requests page one, then sets up pull-to-refresh and a close broadcast. Each reply reaches
 * SearchView's callback, which either replaces the shared list (first load or pull refresh) or
 * appends to it (load more, marked by Config.IsRefresh). The callback then posts to the handler,
 * which builds a new adapter or announces inserted rows. Tapping a card opens CardTemplateShow
 * with that item.
 */
package com.zalneTia.ZalneTia.custom_server.card_child;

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

public class CardTemplateActivity extends BaseActivity {
    private CurToolBar toolBar;              //头部
    private RecyclerView recyclerView;           //列表控件
    public int TotalPage = 0;                    //总页数
    public int TotalRecord = 0;                       //总记录、
    private String type;                    //跳转时传入的type
    private PullToRefreshLayout RefreshLayout;
    private int pageSize = 10;
    private int startPage = 1;
    /**
     * Static, so every instance of this activity shares it; it holds all pages loaded so far and
     * is the list the adapter is built on.
     */
    public static ArrayList<ServerOBJ> serverList=new ArrayList<>();
    private ServerObjRecyAdapter adapter;
    private String FromClass = "";  //判断从哪里跳转过来的
    private MyReceiver receiver;
    private TextView Nodetails;
    private String Title;
    private String path = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/tb_albumcard/list";
    /**
     * Message codes: 0 is a fresh first page, 1 an appended page, 2 no more pages, 3 a load-more
     * reply that carried no list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // SearchView sends a plain Message, whose what defaults to 0; this local type
                    // shadows the field.
                    String type = msg.getData().getString("type");
                    setRecycler(type);
                    break;
                case 1:
                    // No adapter exists if the first reply was empty, so the appended data needs a
                    // full build instead of insert notices.
                    if (adapter == null) {
                        setRecycler(CardTemplateActivity.this.type);
                    } else if (startPage == TotalPage) {
                        // The last page may be short, so notices start at that page's first index:
                        // with pageSize 10, TotalPage 3 and 23 items, positions 20 to 22 are
                        // announced.
                        for (int i = pageSize * (TotalPage - 1); i < serverList.size(); i++)
                        {
                            adapter.notifyItemInserted(i);
                        }
                    } else {
                        // For a full page, the last pageSize positions are the new ones: 20 items
                        // gives positions 10 to 19.
                        for (int i = serverList.size() - pageSize; i < serverList.size(); i++) {
                            adapter.notifyItemInserted(i);
                        }
                    }
                    // Undoes what loadMore set before its request, and leaves append mode so the
                    // next reply replaces the list again.
                    recyclerView.setNestedScrollingEnabled(true);
                    Config.IsRefresh = false;
                    break;
                case 2:
                    Toast.makeText(CardTemplateActivity.this, "已经加载完毕啦", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    // The page counter steps back, so the next load-more asks for the same page
                    // again.
                    startPage--;
                    Config.IsRefresh = false;
                    recyclerView.setNestedScrollingEnabled(true);
                    break;
            }
        }
    };
    /**
     * Each item's thumbnail and page live under a folder named after its fd_name below this base
     * address.
     */
    private String ImageUrlTitle="http://" + Config.ServerAddress + ":8080/sunnet_flb/upload/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template);
        AppManager.getInstance().addActivity(this);
        getTitleData();
        initToolBar();
        initRecycler();
        // Requests page one; the reply is handled by the callback that SearchView installs.
        SearchView(type);
        initRefresh();
        register();
    }
    /**
     * Any sender can close this screen by broadcasting Close_CardTemplateActivity with the Message
     * extra "Close"; the receiver is removed in onDestroy.
     */
    private   void register(){
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("Close_CardTemplateActivity");
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    private void initToolBar() {
        /**
         *设置toolBar
         */
        toolBar = (CurToolBar) findViewById(R.id.template_my_toolbar);
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardTemplateActivity.this.finish();
            }
        });
        toolBar.getTextViewTitle().setText("贺卡模板");
        toolBar.getTextViewTitle().setVisibility(View.VISIBLE);
    }

    private void getTitleData() {
        FromClass = getIntent().getStringExtra("FromClass");
        // The default is passed on to CardTemplateShow when a card is tapped.
        if (FromClass == null || FromClass.equals("")) {
            FromClass = "TemplateActivity";
        }
        Title = getIntent().getStringExtra("Title");
        type = getIntent().getStringExtra("type");

    }

    private void initRecycler() {
        recyclerView = (RecyclerView) findViewById(R.id.template_my_recycler);
        Nodetails=(TextView) findViewById(R.id.custom_template_no_details);
        /**
         * 设置layoutManager
         */
        WrapContentGradeManager gridManager = new WrapContentGradeManager(this, 2);
        gridManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridManager);
        /**
         *给item添加间距
         */
        recyclerView.addItemDecoration(new SpaceItemDecoration(0,5,5,0));
    }
    /**
     * 获取Service数据
     *
     * @param filetype
     */
    private void SearchView(String filetype) {
        // With type x and the first page this gives fd_type=x&pageSize=10&currentPage=1.
        String Conditions = "fd_type=" + filetype +
                "&pageSize=" + pageSize + "&currentPage=" + startPage;
        GetCustomData get = new GetCustomData(0, CardTemplateActivity.this, path, Conditions, filetype);
        get.setGetRequestCodeListener(new GetCustomData.OnGetCodeListener() {
            @Override
            public void onGetCode(ArrayList<ServerOBJ> list, int totalPage, int totalRecord) {
                // A null list is acted on only in append mode; a null reply to a first load or
                // refresh changes nothing.
                if (list != null) {
                    Log.d("5236541", "onGetCode: -----------------------" + totalPage+"------------------"+totalRecord);
                    TotalPage = totalPage;
                    TotalRecord=totalRecord;
                    // When the global flag is false, the reply is a first or refreshed page and
                    // replaces the list.
                    if (!Config.IsRefresh) {
                        if(serverList.size()!=0)
                        {
                            serverList.clear();
                        }
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("type", filetype);
                        message.setData(bundle);
                        // The old list is emptied before the reference is swapped; thumbnail URLs
                        // for these items are filled in later by setRecycler.
                        serverList = list;
                        handler.sendMessage(message);
                    } else {
                        // Appended items get their thumbnail URLs here, because setRecycler does
                        // not run for them.
                        for(int i=0;i<list.size();i++)
                        {
                            list.get(i).setFd_urlimg(ImageUrlTitle+"/"+list.get(i).getFd_name()+"/images/1.jpg");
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
     * 给列表添加数据
     *
     * @param type
     */
    private void setRecycler(String type) {
        // On an empty list only the placeholder text is shown; any existing adapter is left in
        // place.
        if(serverList.size()==0)
        {
            Nodetails.setVisibility(View.VISIBLE);
        }else
        {
            Nodetails.setVisibility(View.GONE);
            for(int i=0;i<serverList.size();i++)
            {
                serverList.get(i).setFd_urlimg(ImageUrlTitle+"/"+serverList.get(i).getFd_name()+"/images/1.jpg");
            }
            adapter = new ServerObjRecyAdapter(serverList, CardTemplateActivity.this);
            recyclerView.setAdapter(adapter);
            // The listener is registered through a static method on the adapter class, not on this
            // adapter instance.
            ServerObjRecyAdapter.setOnItemClickListener(new ServerObjRecyAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                // For an item named a, this is the base address followed by a/index.html.
                String url=ImageUrlTitle+serverList.get(position).getFd_name()+"/index.html";
                    ServerOBJ obj=serverList.get(position);
                    // The chosen item is also put in the shared CustomConfig.CustomModel, as well
                    // as in the intent.
                    CustomConfig.CustomModel = serverList.get(position);
                    Intent intent = new Intent(CardTemplateActivity.this, CardTemplateShow.class);
                    intent.putExtra("ServerOBJ", obj);
                    // The page address goes apart, so the item keeps its thumbnail address
                    intent.putExtra("Url", url);
                    intent.putExtra("FromClass", FromClass);
                    startActivity(intent);
                }
            });
        }

    }

    private void initRefresh() {
        RefreshLayout = (PullToRefreshLayout) findViewById(R.id.template_tablayout);
        RefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Both actions wait 2000 ms before acting; finishRefresh is called right after
                // SearchView returns.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Pull refresh resets to page one and leaves Config.IsRefresh untouched,
                        // so its reply takes the replace path.
                        startPage = 1;
                        SearchView(type);
                        RefreshLayout.finishRefresh();
                    }
                }, 2000);
            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        startPage += 1;
                        Log.d("5236541", "run: --------------" + startPage + "--------" + TotalPage);
                        // TotalPage is 0 until the first reply arrives, so a load-more before then
                        // shows the end toast; on this path the counter is not stepped back.
                        if (startPage > TotalPage) {
                            handler.sendEmptyMessage(2);
                        } else {
                            // The flag has to be set before the request so the callback appends;
                            // nested scrolling stays off until handler case 1 or 3 turns it back
                            // on.
                            Config.IsRefresh = true;
                            recyclerView.setNestedScrollingEnabled(false);
                            SearchView(type);
                        }
                        RefreshLayout.finishLoadMore();

                    }
                }, 2000);
            }
        });
    }

    @Override
    protected void setStatusBar() {
        // The bar is made transparent first, then given the app colour with alpha 0.
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.app_basic), 0);
    }

    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The constant comes first, so a missing extra simply does nothing.
            if ("Close".equals(intent.getStringExtra("Message"))) {
                CardTemplateActivity.this.finish();
            }
        }
    }
}
