/*
 * Shows a paged list of people tied to one member, loaded from one of two server list endpoints
 * chosen by the intent's "type" extra, with pull-to-refresh and load-more. getdata builds the
 * query and hands it to MineConnectServer. Its listener fills the shared list and posts a code to
 * the handler, which builds or updates the RecyclerView. The shared Config.IsRefresh flag marks a
 * load-more request: when set, results are appended to the list; when clear, they replace it.
 * Tapping a row opens that member's home page, and tapping its attention control sends an
 * UpdateUserInfor request and then reloads the list.
 */
package com.zalneTia.ZalneTia.mine.views;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.base.BaseActivity;
import com.zalneTia.ZalneTia.discover.obj.WrapContentLinearLayoutManager;
import com.zalneTia.ZalneTia.home.child.MemberHomePage;
import com.zalneTia.ZalneTia.home.utils.SpaceItemDecoration;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.mine.adapter.MinePersonListVertrialAdapter;
import com.zalneTia.ZalneTia.mine.data.my_infor_search.MineConnectServer;
import com.zalneTia.ZalneTia.mine.obj.PersonObj;
import com.zalneTia.ZalneTia.utils.Config;
import com.zalneTia.ZalneTia.utils.UpdateUserInfor;

import java.util.ArrayList;

public class MyFanseListActivity  extends BaseActivity
{
    private PullToRefreshLayout RefreshLayout;

    private CurToolBar toolBar;
    /**
     * Member whose list is shown; every query sends it, under a key that depends on type.
     */
    private String UserID;
    /**
     * "0" selects queries that never carry the current user's id; any other value adds that id
     * when Config.HasLogin is true.
     */
    private String IsMine;
    private String title;
    private String type;

    /**
     * Paging state: startPage is 1-based, reset to 1 by refresh, raised by load-more and stepped
     * back when a load-more page comes back empty.
     */
    private int pageSize = 10;
    private int startPage = 1;

    private RecyclerView recyclerView;

    private MinePersonListVertrialAdapter adapter;

    /**
     * Single list owned by this screen and handed to each adapter; its contents are replaced on
     * normal loads and appended to on load-more, but the object itself is kept so the adapter's
     * reference stays valid.
     */
    private ArrayList<PersonObj> list = new ArrayList<>();
    /**
     * Created by showDialog on an attention click and dismissed either by handler code 3 or at the
     * end of setRecycler.
     */
    public ProgressDialog dialog;

    /**
     * Kind of list last requested (1 to 3), passed to both MineConnectServer and the adapter; if
     * type matches none of "1" to "3", it keeps its previous value.
     */
    int TYPE = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fans_list);

        // Must run first, because initToolBar reads title and the first getdata call in initView
        // reads all four extras.
        getTitleData();
        initToolBar();
        initView();
        initRefresh();
    }

    private void getTitleData()
    {
        UserID = getIntent().getStringExtra("UserID");
        IsMine = getIntent().getStringExtra("IsMine");
        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
    }

    private void initToolBar()
    {
        toolBar = findViewById(R.id.my_fans_my_toolbar);
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        toolBar.getTextViewTitle().setVisibility(View.VISIBLE);
        toolBar.getTextViewTitle().setText(title);
    }

    private void initRefresh()
    {
        RefreshLayout = findViewById(R.id.my_fans_tablayout);
        RefreshLayout.setRefreshListener(new BaseRefreshListener()
        {
            @Override
            public void refresh()
            {
                // After a 2000 ms delay, goes back to page 1 and reloads; Config.IsRefresh is not
                // set here, so results from this request replace the list.
                new Handler().postDelayed(new Runnable()
                {
                    public void run()
                    {

                        startPage = 1;
                        getdata();

                        // Called right after getdata returns rather than from the result listener,
                        // so the refresh header closes whether or not data has arrived.
                        RefreshLayout.finishRefresh();
                    }
                }, 2000);
            }

            @Override
            public void loadMore()
            {
                new Handler().postDelayed(new Runnable()
                {
                    public void run()
                    {
                        // Requests the next page; setting Config.IsRefresh makes the listener
                        // append, and nested scrolling stays off until handler code 1 or 5 turns
                        // it back on.
                        startPage = startPage + 1;
                        Config.IsRefresh = true;
                        recyclerView.setNestedScrollingEnabled(false);
                        getdata();

                        RefreshLayout.finishLoadMore();
                    }
                }, 2000);
            }
        });

    }

    private void initView()
    {
        recyclerView = (RecyclerView) findViewById(R.id.my_fans_recycler);
        WrapContentLinearLayoutManager ms = new WrapContentLinearLayoutManager(this);
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(ms);

        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(0, 5, 5, 0);
        recyclerView.addItemDecoration(spaceItemDecoration);

        // Initial load of page 1, made as soon as the RecyclerView is set up.
        getdata();
    }

    private void getdata()
    {
        String url = "";
        String Condents = "";


        // The IsMine "0" branch and the not-logged-in branch build the same three queries. For
        // example, type "2", UserID "7" and page 1 give
        // "circlememberid.id=7&pageSize=10&startPage=1".
        if (IsMine.equals("0"))
        {
            if (type.equals("1"))
            {
                url = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/tb_docpay/listmember";
                Condents = "memberid_id=" + UserID + "&pageSize=" + pageSize + "&startPage=" + startPage;
                TYPE = 1;
            }
            else if (type.equals("2"))
            {
                url = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/friendscircle/list";
                Condents = "circlememberid.id=" + UserID + "&pageSize=" + pageSize + "&startPage=" + startPage;
                TYPE = 2;
            }
            else if (type.equals("3"))
            {
                url = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/friendscircle/list";
                Condents = "memberid.id=" + UserID + "&pageSize=" + pageSize + "&startPage=" + startPage;
                TYPE = 3;
            }
        }
        else
        {
            // Logged-in queries append the user's token id under a per-type key: my_memberid_id
            // for type 1, memberid_id for type 2, and mycirclememberid_id for type 3.
            if (Config.HasLogin)
            {
                if (type.equals("1"))
                {
                    url = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/tb_docpay/listmember";
                    Condents = "memberid_id=" + UserID + "&pageSize=" + pageSize + "&startPage=" + startPage
                            + "&my_memberid_id=" + Config.userInfor.getUserTokenID();
                    TYPE = 1;
                }
                else if (type.equals("2"))
                {
                    url = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/friendscircle/list";
                    Condents = "circlememberid.id=" + UserID + "&pageSize=" + pageSize + "&startPage=" + startPage
                            + "&memberid_id=" + Config.userInfor.getUserTokenID();
                    TYPE = 2;
                }
                else if (type.equals("3"))
                {
                    url = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/friendscircle/list";
                    Condents = "memberid.id=" + UserID + "&pageSize=" + pageSize + "&startPage=" + startPage
                            + "&mycirclememberid_id=" + Config.userInfor.getUserTokenID();
                    TYPE = 3;
                }
            }
            else
            {
                if (type.equals("1"))
                {
                    url = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/tb_docpay/listmember";
                    Condents = "memberid_id=" + UserID + "&pageSize=" + pageSize + "&startPage=" + startPage;
                    TYPE = 1;
                }
                else if (type.equals("2"))
                {
                    url = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/friendscircle/list";
                    Condents = "circlememberid.id=" + UserID + "&pageSize=" + pageSize + "&startPage=" + startPage;
                    TYPE = 2;
                }
                else if (type.equals("3"))
                {
                    url = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/friendscircle/list";
                    Condents = "memberid.id=" + UserID + "&pageSize=" + pageSize + "&startPage=" + startPage;
                    TYPE = 3;
                }
            }
        }


        MineConnectServer connectServer = new MineConnectServer(this, this, url, Condents, TYPE, IsMine);

        connectServer.setGetQuareFansRequestCodeListener(new MineConnectServer.OnGetQuareFansCodeListener()
        {
            @Override
            public void onGetCode(ArrayList<PersonObj> OBJList)
            {
                // A null list is the no-data case, which handler code 5 handles.
                if (OBJList != null)
                {
                    if (Config.IsRefresh)
                    {
                        // Load-more: the new page is appended after the rows already shown.
                        list.addAll(OBJList);

                        handler.sendEmptyMessage(1);
                    }
                    else
                    {
                        // Normal load or refresh: the old rows are cleared before adding, so page
                        // 1 is never shown twice.
                        if (list.size() != 0)
                        {
                            list.clear();
                        }
                        list.addAll(OBJList);

                        handler.sendEmptyMessage(0);
                    }
                }
                else
                {
                    handler.sendEmptyMessage(5);
                }

            }
        });
    }

    /**
     * Runs list updates on the main thread. Codes: 0 builds the adapter, 1 follows a load-more, 2
     * sends an attention request, 3 closes the dialog after a failed attention request, 4 reloads
     * after a successful one, and 5 handles no data.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 0:
                    setRecycler();
                    break;
                case 1:
                    // The adapter is still null when the first result to arrive came from a
                    // load-more.
                    if (adapter == null)
                    {
                        setRecycler();
                    }
                    else
                    {
                        adapter.notifyDataSetChanged();
                    }
                    // Undoes the load-more setup: scrolling is turned back on and the flag is
                    // cleared, so the next result replaces the list.
                    recyclerView.setNestedScrollingEnabled(true);
                    Config.IsRefresh = false;
                    break;
                case 2:
                    // Member id put here by the attention click in setRecycler.
                    String MemberID = (String) msg.obj;

                    UpdateUserInfor attention = new UpdateUserInfor(MyFanseListActivity.this, MyFanseListActivity.this);
                    attention.attention(MemberID);
                    attention.setGetRequestCodeListener(new UpdateUserInfor.OnGetCodeListener()
                    {
                        @Override
                        public void onGetCode(boolean b)
                        {
                            if (b)
                            {
                                handler.sendEmptyMessage(4);
                            }
                            else
                            {
                                handler.sendEmptyMessage(3);
                            }
                        }
                    });
                    break;
                case 3:
                    dialog.dismiss();
                    break;
                case 4:
                    // Reloads the current page; when it comes back as a normal non-null result,
                    // code 0 leads to setRecycler, which closes the dialog.
                    getdata();
                    break;
                case 5:
                    if (Config.IsRefresh)
                    {
                        // An empty load-more page steps startPage back, so the next load-more asks
                        // for the same page again.
                        startPage = startPage - 1;
                        recyclerView.setNestedScrollingEnabled(true);
                        Config.IsRefresh = false;
                    }
                    Toast.makeText(MyFanseListActivity.this, "暂时还没有数据哦", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };


    /**
     * Builds a fresh adapter on the shared list each time it is called, wires both click
     * listeners, and closes any open progress dialog.
     */
    private void setRecycler()
    {

        adapter = new MinePersonListVertrialAdapter(list, this, TYPE, MyFanseListActivity.this, IsMine);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MinePersonListVertrialAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {

                Intent intent = new Intent(MyFanseListActivity.this, MemberHomePage.class);
                // Type "1" rows identify the member with getId; types "2" and "3" use getMemberid.
                if (type.equals("1"))
                {
                    intent.putExtra("UserID", list.get(position).getId());
                }
                else
                {
                    intent.putExtra("UserID", list.get(position).getMemberid());
                }
                intent.putExtra("Name", list.get(position).getUsersname());
                startActivity(intent);

            }
        });

        adapter.setOnItemAttentionClickListener(new MinePersonListVertrialAdapter.OnItemAttentionClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                // The blocking dialog stays up until handler code 3 or the reload that follows
                // code 4.
                showDialog();

                Message message = new Message();
                // The attention request always uses getMemberid, whatever the list type.
                message.obj = list.get(position).getMemberid();
                message.what = 2;
                handler.sendMessage(message);

            }
        });


        adapter.notifyDataSetChanged();


        if (dialog != null)
        {
            dialog.dismiss();
        }

    }


    @Override
    protected void setStatusBar()
    {
        StatusBarUtil.setTransparent(this);
        // Applies the app's base color with alpha 0.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.app_basic), 0);
    }


    /**
     * Replaces the dialog field each time; setCancelable(false) keeps the user from dismissing it.
     */
    private void showDialog()
    {
        dialog = new ProgressDialog(this);
        dialog.setMessage("执行中...");
        dialog.setCancelable(false);
        dialog.show();
    }
}
