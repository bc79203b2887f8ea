/*
 * Shows the user's festival drafts in a two-column grid with pull-to-refresh, load-more paging, an
 * edit mode that reveals delete buttons, and per-item deletion. getdata sends pageSize and
 * startPage to GetCustomData. Its callback either appends to CoverList or replaces it, depending
 * on the shared static Config.IsRefresh flag, which loadMore sets. The callback then posts a
 * message, and the handler rebuilds the adapter or notifies it. Handler cases 1 and 3 clear
 * Config.IsRefresh again and re-enable nested scrolling. A delete removes the item only after the
 * server confirms it, then rebuilds the view.
 */
package com.zalneTia.ZalneTia.custom_server.festival_child;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.zalneTia.ZalneTia.home.child.festival_album.FestivalPreviewShowActivity;
import com.zalneTia.ZalneTia.home.child.festival_bottom_data.FestivalBottomData;
import com.zalneTia.ZalneTia.home.utils.SpaceItemDecoration;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.utils.Config;

import java.util.ArrayList;

/**
 * 电影节草稿箱
 */

public class FestivalDraftActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private PullToRefreshLayout RefreshLayout;
    private CurToolBar toolBar;
    private FestivalCoverAdapter adapter;
    private TextView Nodetails;
    /**
     * startPage counts from 1. Refresh resets it to 1 and loadMore advances it by one, giving 10
     * drafts per request.
     */
    private int pageSize = 10;
    private int startPage = 1;
    /**
     * Edit mode flag, toggled by the toolbar's right-hand text.
     */
    private boolean IsEdit;
    /**
     * Replaced by reference when a non-append reply arrives. setView builds the adapter on
     * whatever list this field holds at that moment.
     */
    private ArrayList<FestivalCoverOBJ> CoverList=new ArrayList<>();
    /**
     * Built once, when the field is initialised, from Config.ServerAddress.
     */
    private String path = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/film_festival_doc_mycaogao/list";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_festival_custom_draft);
        initToolBar();
        initRecycler();
        initRefresh();
    }

    private void initRefresh() {
        RefreshLayout = findViewById(R.id.festival_draft_tablayout);
        RefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // After 2000 ms the page resets to 1. Config.IsRefresh is not set here, so the
                // reply replaces the list instead of appending to it.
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
                        // Sets Config.IsRefresh so the callback appends this page. Nested
                        // scrolling stays off until the handler's case 1 or case 3 turns it back
                        // on.
                        startPage++;
                        Config.IsRefresh = true;
                        recyclerView.setNestedScrollingEnabled(false);
                        getdata();
                        RefreshLayout.finishLoadMore();
                    }
                }, 2000);
            }
        });
    }

    private void initToolBar() {
        toolBar = findViewById(R.id.festival_custom_draft_my_toolbar);
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolBar.getTextViewTitle().setText("我的草稿");
        toolBar.getTextViewTitle().setVisibility(View.VISIBLE);
        toolBar.getTextRegister().setText("管理");
        toolBar.getTextRegister().setVisibility(View.VISIBLE);
        toolBar.getTextRegister().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches every cover's delete flag and then calls setView, which builds a new
                // adapter so the delete buttons appear or disappear.
                if (IsEdit) {
                    IsEdit = false;
                    toolBar.getTextRegister().setText("管理");
                    for (int i = 0; i < CoverList.size(); i++) {
                        CoverList.get(i).setShowDelete(false);
                    }
                    setView();
                } else {
                    IsEdit = true;
                    toolBar.getTextRegister().setText("退出");
                    for (int i = 0; i < CoverList.size(); i++) {
                        CoverList.get(i).setShowDelete(true);
                    }
                    setView();

                }
            }
        });
    }

    private void initRecycler() {

        Nodetails = findViewById(R.id.festival_custom_draft_no_details);
        recyclerView = findViewById(R.id.festival_custom_draft_my_recycler);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The first data request is sent as soon as the grid is configured, before the refresh
        // listener is attached.
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, 5, 5, 0));
        getdata();
    }

    private void getdata() {
        // Example query for the first page: pageSize=10&startPage=1&memberid=<token>&ispayto=0.
        String Conditions = "pageSize=" + pageSize + "&startPage=" + startPage + "&memberid=" + Config.userInfor.getUserTokenID() + "&ispayto=" + 0;

        GetCustomData get = new GetCustomData(1, this, path, Conditions);
        get.setGetProductionFestivalRequestCodeListener(new GetCustomData.OnGetProductionFestivalCodeListener() {
            @Override
            public void onGetCode(ArrayList<FestivalCoverOBJ> list) {
                // A null list goes to case 3, which shows the empty notice but leaves CoverList as
                // it was.
                if (list != null) {

                        if (Config.IsRefresh) {
                            CoverList.addAll(list);
                            handler.sendEmptyMessage(1);

                        } else {
                            // The old list is emptied before this field points at the new one.
                            // Handler case 0 then builds a fresh adapter on the new list.
                            if (CoverList.size() != 0) {
                                CoverList.clear();
                            }
                            CoverList = list;
                            handler.sendEmptyMessage(0);
                        }

                } else {
                    handler.sendEmptyMessage(3);
                }
            }
        });

    }

    /**
     * When the list is empty, the existing adapter is only notified and the empty notice is shown.
     * Otherwise a new adapter is created on every call, and both click listeners are registered
     * again through FestivalCoverAdapter's static setters.
     */
    private void setView() {
        if (CoverList.size() == 0) {
            Log.d("1234554665", "setView: --------------------wei0");
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            Nodetails.setVisibility(View.VISIBLE);
        } else {
            Log.d("1234554665", "setView: --------------------buwei0");

            Nodetails.setVisibility(View.GONE);
            adapter = new FestivalCoverAdapter(CoverList, this);
            recyclerView.setAdapter(adapter);
            FestivalCoverAdapter.setOnItemClickListener(new FestivalCoverAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, final int position) {
                    Intent intent = new Intent(FestivalDraftActivity.this, FestivalPreviewShowActivity.class);
                    // The preview receives the title, vip id and author of the clicked draft.
                    // "IsPreview" names this activity as the caller, and the note is passed empty.
                    intent.putExtra("Title", CoverList.get(position).getTitel());
                    intent.putExtra("Festival_VipID", CoverList.get(position).getVip_id());
                    intent.putExtra("AutherName", CoverList.get(position).getUsersname());
                    intent.putExtra("Festival_Note", "");
                    intent.putExtra("IsPreview", "FestivalDraftActivity");
                    startActivity(intent);
                }
            });
            FestivalCoverAdapter.setOnItemDeleteClickListener(new FestivalCoverAdapter.OnItemDeleteClickListener() {
                @Override
                public void onItemClick(View view, final int position) {
                    // The draft is deleted by its vip id, sent as the "ids" parameter.
                    String url = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/film_festivalvip/delete";
                    String Condents = "ids=" + CoverList.get(position).getVip_id();
                    FestivalBottomData delete = new FestivalBottomData(8, FestivalDraftActivity.this, url, Condents, 1);
                    delete.setDeleteDraftFestivalRequestCodeListener(new FestivalBottomData.OnDeleteDraftFestivalCodeListener() {
                        @Override
                        public void onGetCode(boolean deleted) {
                            // The list changes only after the server confirms the delete. Message
                            // 2 then rebuilds the adapter on the shortened list. The position is
                            // the one captured when the delete button was clicked.
                            if (deleted) {
                                CoverList.remove(position);
                                handler.sendEmptyMessage(2);
                            }
                        }
                    });

                }
            });

        }
    }
    /**
     * Created without a looper argument, so it uses the looper of the thread that creates the
     * activity. Message 0 replaces the view, 1 appends a loaded page, 2 follows a delete, and 3
     * handles a null reply.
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
                    // An append with no adapter yet, for example when the first page came back
                    // empty, needs a full setView instead of a notify.
                    if (adapter == null) {
                        setView();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // Clears the shared flag so the next reply replaces the list unless loadMore
                    // sets the flag again.
                    Config.IsRefresh = false;
                    recyclerView.setNestedScrollingEnabled(true);
                    break;
                case 2:
                    setView();
                    break;
                case 3:
                    // A failed page also has to clear the flag and restore scrolling, or the next
                    // refresh would be treated as an append.
                    Config.IsRefresh = false;
                    recyclerView.setNestedScrollingEnabled(true);
                    Nodetails.setVisibility(View.VISIBLE);

                    break;
            }
        }

    };
    @Override
    protected void setStatusBar() {
        // Makes the status bar transparent first, then tints it with app_basic at alpha 0.
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColor(this, this.getResources().getColor(R.color.app_basic), 0);
    }
}
