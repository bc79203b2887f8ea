/*
 * Shows the current user's pictures (filetypeid 1) in a vertical, paged list with pull-to-refresh
 * and load-more. initData sends the query through GetHonorData, whose listener reports only
 * success or failure. The handler then builds or updates an adapter over the static NewList, and
 * the static totalPage caps load-more. As on the fans list, the shared Config.IsRefresh flag marks
 * a load-more request and is cleared once the handler has updated the list. Row clicks go through
 * a static adapter listener, which onDestroy removes only if this screen still owns it.
 */
package com.zalneTia.ZalneTia.mine.views;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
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

public class MyNewPicture extends BaseActivity
{
    private PullToRefreshLayout RefreshLayout;

    private RecyclerView recyclerView;
    private CurToolBar toolBar;

    private int pageSize = 10;
    private int startPage = 1;

    /**
     * Static, so its contents outlive this screen; the adapter, item clicks and the
     * notifyItemInserted ranges all read it.
     */
    public static ArrayList<ImageFile> NewList = new ArrayList<>();
    private AlbumVertrialAdapter adapter;

    /**
     * Built once when the activity is created, using Config.ServerAddress as it is at that moment.
     */
    private String url = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/doc/selectTypeId";

    /**
     * Static paging totals; totalPage bounds load-more and picks the insert range in handler code
     * 1.
     */
    public static int totalRecord = 0;
    public static int totalPage =0;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_new_picture);
        AppManager.getInstance().addActivity(this);

        initToolBar();
        initView();
        initRefresh();


    }

    private void initRefresh()
    {
        RefreshLayout = findViewById(R.id.my_new_picture_tablayout);
        RefreshLayout.setRefreshListener(new BaseRefreshListener()
        {
            @Override
            public void refresh()
            {
                new Handler().postDelayed(new Runnable()
                {
                    public void run()
                    {
                        startPage = 1;
                        initData();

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
                        startPage = startPage + 1;

                        // Example: with totalPage 3 and startPage already 3, startPage becomes 4,
                        // which is greater than 3, so a toast is shown and no request is sent.
                        // startPage keeps rising on each further load-more until a refresh resets
                        // it to 1.
                        if (startPage > totalPage)
                        {
                            handler.sendEmptyMessage(2);
                        }
                        else
                        {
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

    private void initData()
    {
        // For page 1 this gives "memberid=<token id>&pageSize=10&startPage=1&filetypeid=1".
        String Conditions = "memberid=" + Config.userInfor.getUserTokenID() + "&pageSize=" + pageSize + "&startPage=" + startPage + "&filetypeid=1";

        Log.d("125445", "initData: ------------------------" + Conditions);

        GetHonorData honor = new GetHonorData(5, this, url, Conditions);
        honor.setGetNewPictureRequestCodeListener(new GetHonorData.OnGetNewPictureCodeListener()
        {
            @Override
            public void onGetCode(boolean b)
            {
                // A failed normal load posts nothing; a failed load-more posts code 3 so the page
                // number is stepped back.
                if (b)
                {
                    if (Config.IsRefresh)
                    {
                        handler.sendEmptyMessage(1);
                    }
                    else
                    {
                        handler.sendEmptyMessage(0);
                    }

                }
                else if (Config.IsRefresh)
                {
                    handler.sendEmptyMessage(3);
                }
            }
        });

    }

    private void initView()
    {
        recyclerView = (RecyclerView) findViewById(R.id.my_new_picture_recycler);
        WrapContentLinearLayoutManager ms = new WrapContentLinearLayoutManager(this);
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(ms);

        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(0, 0, 20, 0);
        recyclerView.addItemDecoration(spaceItemDecoration);

        initData();
    }

    private void initToolBar()
    {
        toolBar = findViewById(R.id.my_new_picture_my_toolbar);
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    /** The click listener this screen set; a screen opened later may have set its own. */
    private AlbumVertrialAdapter.OnItemClickListener itemClick;

    @Override
    protected void onDestroy()
    {
        // Clears the static listener only when it is still this screen's, so a listener set by a
        // newer screen is not removed.
        if (AlbumVertrialAdapter.mOnItemClickListener == itemClick)
        {
            AlbumVertrialAdapter.setOnItemClickListener(null);
        }
        super.onDestroy();
    }

    @Override
    protected void setStatusBar()
    {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.app_basic));
    }


    private void setRecycler()
    {
        adapter = new AlbumVertrialAdapter(NewList, MyNewPicture.this, "");
        recyclerView.setAdapter(adapter);

        // Stored in itemClick so onDestroy can tell whether the static slot still holds this
        // screen's listener.
        AlbumVertrialAdapter.setOnItemClickListener(itemClick = new AlbumVertrialAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                Intent intent = new Intent(MyNewPicture.this, PictureInformation.class);
                intent.putExtra("image", NewList.get(position));
                startActivity(intent);
            }
        });
    }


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
                    else if (startPage == totalPage)
                    {
                        for (int i = pageSize * (totalPage-1); i < NewList.size(); i++)
                        {
                            adapter.notifyItemInserted(i);
                        }
                    }
                    else
                    {
                        // Full middle page: the last pageSize rows are new. For example, 20 rows
                        // notify positions 10 to 19.
                        for (int i = NewList.size() - pageSize; i < NewList.size(); i++)
                        {
                            adapter.notifyItemInserted(i);
                        }
                    }
                    recyclerView.setNestedScrollingEnabled(true);
                    Config.IsRefresh = false;
                    break;
                case 2:
                    Toast.makeText(MyNewPicture.this,"已经加载完毕啦",Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    // Steps back the page counted by a failed load-more and turns scrolling back
                    // on.
                    startPage = startPage - 1;
                    recyclerView.setNestedScrollingEnabled(true);
                    Config.IsRefresh = false;
                    break;
            }
        }
    };
}
