/*
 * Shows a festival screen with a top ad image and two tabbed lists, productions and people, each
 * loaded page by page through GetAdData requests. Each request's listener posts a message code to
 * the handler, and the handler builds or updates the views on the activity's looper. The adapters
 * and click handlers use the static lists, and SetAdImage reads images. On startup the production
 * list loads first, and its first fill then requests the people list. The static flag
 * Config.IsRefresh decides whether a successful result builds a new adapter (codes 1 and 2) or
 * notifies the existing one (codes 3 and 4).
 */
package com.zalneTia.ZalneTia.home.child.festival_album;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jaeger.library.StatusBarUtil;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.base.BaseActivity;
import com.zalneTia.ZalneTia.guide.obj.StartImage;
import com.zalneTia.ZalneTia.home.adapter.FestivalPeopleListAdpater;
import com.zalneTia.ZalneTia.home.adapter.FestivalProductionAdapter;
import com.zalneTia.ZalneTia.home.custom.MyHomePageTabLayout2;
import com.zalneTia.ZalneTia.home.festival_data.GetAdData;
import com.zalneTia.ZalneTia.home.obj.FestivalPersonOBJ;
import com.zalneTia.ZalneTia.home.obj.PersonFestivalObj;
import com.zalneTia.ZalneTia.home.utils.SpaceItemDecoration;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.utils.AppManager;
import com.zalneTia.ZalneTia.utils.Config;
import com.zalneTia.ZalneTia.utils.UpdateUserInfor;

import java.util.ArrayList;

public class FestivalActivity extends BaseActivity {
    private ImageView TopAdImageView;
    private MyHomePageTabLayout2 table;
    private RecyclerView recyclerViewPL, recyclerViewPD;
    /**
     * Static, so these lists outlive any one activity instance. The adapters are built over these
     * same lists, and the item clicks index into them by adapter position.
     */
    public static ArrayList<StartImage> images = new ArrayList<>();//AD图片
    public static ArrayList<PersonFestivalObj> PersonFestivaList = new ArrayList<>();
    public static ArrayList<FestivalPersonOBJ> PersonList = new ArrayList<>();
    public FestivalProductionAdapter oap;
    private PullToRefreshLayout RefreshLayout;
    /**
     * Every request asks for pageSize items. startPage pages the production list and
     * peopleStartPage the people list. Both start at 1 and move independently.
     */
    private int pageSize = 10;
    private int startPage = 1;
    private int peopleStartPage = 1;
    public ProgressDialog dialog;
    private FestivalPeopleListAdpater adapter2;
    private boolean IsShowPeopleList;
    private CurToolBar toolBar;

    /**
     * All list and ad updates arrive as message codes here, so view work runs on the looper the
     * activity was created on. Codes: 0 ad loaded, 8 ad failed, 1 and 2 first fill of each list, 3
     * and 4 load-more results, 5 follow request, 6 people list reload, 7 dialog close, 9 and 10
     * failed load-more of each list.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Codes are not in numeric order below; each case is matched by value, so the order of
            // cases has no effect.
            switch (msg.what) {
                case 0:
                    // SetAdImage reads images.get(0), so code 0 is sent only on a successful ad
                    // request.
                    SetAdImage();
                    break;
                case 1:
                    SetFestivalProduction();
                    // Pull-down turned nested scrolling off before the request; a first fill turns
                    // it back on.
                    recyclerViewPD.setNestedScrollingEnabled(true);
                    break;
                case 2:
                    SetFestivalPeopleList();
                    recyclerViewPL.setNestedScrollingEnabled(true);
                    break;
                // Load-more path: notifies the adapter built by case 1, or builds it if case 1
                // has not run. Clearing IsRefresh sends the next non-load-more fetch back through
                // case 1.
                case 3:
                    if (oap == null) {
                        SetFestivalProduction();
                    } else {
                        oap.notifyDataSetChanged();
                    }
                    // Nested scrolling was turned off when load-more started and is turned back on
                    // here, or in case 9 if the request fails.
                    recyclerViewPD.setNestedScrollingEnabled(true);
                    Config.IsRefresh = false;
                    break;
                // People-list counterpart of case 3, for adapter2 from case 2.
                case 4:
                    if (adapter2 == null) {
                        SetFestivalPeopleList();
                    } else {
                        adapter2.notifyDataSetChanged();
                    }
                    recyclerViewPL.setNestedScrollingEnabled(true);
                    Config.IsRefresh = false;
                    break;

                // The follow request reports back through its listener. Success reloads the people
                // list with the current people page; failure only closes the dialog.
                case 5://联网更新关注
                    // Case 5 expects msg.obj to be the member ID as a String; any other object
                    // makes this cast throw.
                    String MemberID = (String) msg.obj;
                    final UpdateUserInfor attention = new UpdateUserInfor(FestivalActivity.this, FestivalActivity.this);
                    attention.attention(MemberID);
                    attention.setGetRequestCodeListener(new UpdateUserInfor.OnGetCodeListener() {
                        @Override
                        public void onGetCode(boolean IsUpdateSuccess) {
                            if (IsUpdateSuccess) {
                                Log.d("123654789", "onGetCode: --------------------更新UI");
                                // Code 6 refetches the people list at the current peopleStartPage.
                                // With IsRefresh false the result returns as code 2, which
                                // rebuilds adapter2 and dismisses the dialog if there is one.
                                handler.sendEmptyMessage(6);
                            } else {
                                handler.sendEmptyMessage(7);
                            }
                        }
                    });
                    break;
                case 6:
                    getFestivalPersonList();
                    break;
                case 7:
                    dialog.dismiss();
                    break;
                case 9:
                    // Undoes the increment made by loadMore, so the next load-more asks for the
                    // same page again. For example, startPage 3 becomes 4 for the request, and a
                    // failure brings it back to 3.
                    startPage--;
                    recyclerViewPD.setNestedScrollingEnabled(true);
                    Config.IsRefresh = false;
                    break;
                case 10:
                    // People-list counterpart of case 9, rolling back peopleStartPage.
                    peopleStartPage--;
                    recyclerViewPL.setNestedScrollingEnabled(true);
                    Config.IsRefresh = false;
                    break;
                // When the ad request fails, no image is loaded here, but the ad view still opens
                // JoinFestivalActivity for a logged-in user. The extra here is "HomePage", while
                // the success path in SetAdImage passes "FestivalActivity".
                case 8:
                    TopAdImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Config.HasLogin) {
                                Intent intent = new Intent(FestivalActivity.this, JoinFestivalActivity.class);
                                intent.putExtra("activity", "HomePage");
                                startActivity(intent);
                            } else {
                                Toast.makeText(FestivalActivity.this, "请先登录或注册账号！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_festival);

        // Registers this activity with the app-wide AppManager, which keeps a reference to it.
        AppManager.getInstance().addActivity(this);
        initToolbar();//初始化toolbar
        // The ad view is looked up before its request is made, so case 0 or 8 finds it assigned.
        // initTab runs before initRefresh because the refresh callbacks read the selected tab.
        initTopAdImage();
        initTab();
        initRecy();
        initRefresh();
    }

    private void initRefresh() {
        RefreshLayout = findViewById(R.id.festival_refresh);
        RefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // The request starts after a 2000 ms delay. finishRefresh is called as soon as the
                // request is started, not when its result arrives.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // A pull-down always resets the people page, but resets the production
                        // page only on tab 0. IsRefresh is left unchanged here, so after a
                        // load-more has finished the result comes back as code 1 or 2 and replaces
                        // the adapter.
                        peopleStartPage = 1;
                        if (table.getSelectedTabPosition() == 0) {
                            // On tab 0 the reload goes through case 1, which calls
                            // SetFestivalProduction, which then requests the people list again
                            // from page 1.
                            startPage = 1;
                            recyclerViewPD.setNestedScrollingEnabled(false);
                            getFestivalProduction();
                        } else {
                            recyclerViewPL.setNestedScrollingEnabled(false);
                            getFestivalPersonList();
                        }
                        RefreshLayout.finishRefresh();
                    }
                }, 2000);

            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Each tab advances its own page counter.
                        // Routes the coming result to case 3 or 4 so the existing adapter is
                        // notified.
                        Config.IsRefresh = true;
                        // Tab position 0 is the production tab and 1 is the people tab, matching
                        // the order in which initTab adds them.
                        if (table.getSelectedTabPosition() == 0) {
                            startPage++;
                            recyclerViewPD.setNestedScrollingEnabled(false);
                            getFestivalProduction();
                        } else {
                            peopleStartPage++;
                            recyclerViewPL.setNestedScrollingEnabled(false);
                            getFestivalPersonList();
                        }
                        // As with pull-down, finishLoadMore runs before the response arrives. The
                        // list updates later through code 3/4 or 9/10.
                        RefreshLayout.finishLoadMore();
                    }
                }, 2000);

            }
        });
    }

    private void initRecy() {
        recyclerViewPD = findViewById(R.id.festival_recy_production);
        recyclerViewPL = findViewById(R.id.festival_recy_people_list);

        // Each RecyclerView gets its own LinearLayoutManager, because a layout manager can be
        // attached to only one RecyclerView at a time.
        LinearLayoutManager layoutManagerPD = new LinearLayoutManager(this);
        layoutManagerPD.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewPD.setLayoutManager(layoutManagerPD);
        recyclerViewPD.addItemDecoration(new SpaceItemDecoration(0, 0, 20, 0));

        LinearLayoutManager layoutManagerPL = new LinearLayoutManager(this);
        layoutManagerPL.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewPL.setLayoutManager(layoutManagerPL);
        recyclerViewPL.addItemDecoration(new SpaceItemDecoration(0, 0, 5, 0));

        // Starts the startup chain: production result, then code 1, then SetFestivalProduction,
        // then the people-list request.
        getFestivalProduction();

    }

    private void initTab() {
        table = findViewById(R.id.festival_tablayout);
        // Adding order fixes the tab positions that onTabSelected and the refresh callbacks test:
        // 0 is productions, 1 is people.
        table.addTab(table.newTab().setText("影展列表"));
        table.addTab(table.newTab().setText("办展人"));
        table.setTabTextColors(getResources().getColor(R.color.text_color), getResources().getColor(R.color.app_basic));
        table.setSelectedTabIndicatorColor(getResources().getColor(R.color.app_basic));
        table.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switches which list is visible. Only the visible list's data is refreshed or
                // paged by the pull-to-refresh callbacks.
                int ItemPostion = tab.getPosition();
                if (ItemPostion == 0) {
                    recyclerViewPD.setVisibility(View.VISIBLE);
                    recyclerViewPL.setVisibility(View.GONE);

                } else {
                    recyclerViewPD.setVisibility(View.GONE);
                    recyclerViewPL.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initToolbar() {
        toolBar=findViewById(R.id.festival_my_toolbar);
        toolBar.getTextViewTitle().setVisibility(View.VISIBLE);
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's menu image serves as a back button and closes this screen.
                finish();
            }
        });
    }

    private void initTopAdImage() {
        TopAdImageView = findViewById(R.id.festival_ad_img);
        // Request type 0 is the ad. It is given pageSize and the value startPage holds at this
        // point, which is 1 during onCreate.
        GetAdData getdata = new GetAdData(0, this, "2", pageSize, startPage);
        getdata.setGetRequestCodeListener(new GetAdData.OnGetCodeListener() {
            @Override
            public void onGetCode(boolean IsGetSuccess) {
                if (IsGetSuccess) {
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(8);
                }
            }
        });
    }

    /**
     * 刷新影展大图
     */
    private void SetFestivalProduction() {
        //设置adapter
        oap = new FestivalProductionAdapter(PersonFestivaList, FestivalActivity.this);
        // Each first fill or pull-down replaces any earlier production adapter with a new one over
        // PersonFestivaList.
        recyclerViewPD.setAdapter(oap);
        // The click listener is set through a static method on the adapter class, so it is
        // registered on the class rather than on oap alone.
        FestivalProductionAdapter.setOnItemClickListener(new FestivalProductionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes PersonFestivaList directly, so it must match the adapter's
                // current view of the list.
                String ID = PersonFestivaList.get(position).getVip_Id();
                Intent intent = new Intent(FestivalActivity.this, FestivalShowActivity.class);
                intent.putExtra("Title", PersonFestivaList.get(position).getDocTiTle());
                intent.putExtra("Festival_VipID", ID);
                intent.putExtra("AutherName", PersonFestivaList.get(position).getUserName());
                intent.putExtra("Festival_Note", PersonFestivaList.get(position).getTitelnote());
                intent.putExtra("IsPreview", "FestivalActivity");
                startActivity(intent);
            }
        });
        // The people list is requested only after the production adapter is in place, which chains
        // the two startup loads.
        getFestivalPersonList();
    }

    private void SetFestivalPeopleList() {
        // Builds a new people adapter over PersonList on every first fill and on reload after a
        // follow (code 6 then 2).
        adapter2 = new FestivalPeopleListAdpater(PersonList, FestivalActivity.this);
        recyclerViewPL.setAdapter(adapter2);
        FestivalPeopleListAdpater.setOnItemFestivalTitleClickListener(new FestivalPeopleListAdpater.OnItemFestivalTitleClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(FestivalActivity.this, FestivalShowActivity.class);
                // position indexes PersonList. The same FestivalShowActivity extras are built from
                // people-list fields instead of production fields.
                intent.putExtra("Title", PersonList.get(position).getFestivalName());
                intent.putExtra("Festival_VipID", PersonList.get(position).getID());
                intent.putExtra("AutherName", PersonList.get(position).getFestivalAutherName());
                intent.putExtra("Festival_Note",PersonList.get(position).getAutherIntroduction());
                intent.putExtra("IsPreview","FestivalActivity");
                startActivity(intent);
            }
        });
        // The dialog may never have been created, so it is checked for null before being
        // dismissed.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void showDialog() {
        // A new dialog replaces the field each time. It is not cancelable, so it stays up until
        // case 7 or SetFestivalPeopleList dismisses it.
        dialog = new ProgressDialog(this);
        dialog.setMessage("执行中...");
        dialog.setCancelable(false);
        dialog.show();
    }


    private void SetAdImage() {
        // Loads the first ad image into the top view, showing R.mipmap.demo until it arrives.
        // RESULT caches the transformed image on disk rather than the source.
        Glide.with(this)
                .load(images.get(0).getUrl())
                .fitCenter()
                .placeholder(R.mipmap.demo)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(TopAdImageView);
        TopAdImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Config.HasLogin) {
                    Intent intent = new Intent(FestivalActivity.this, JoinFestivalActivity.class);
                    intent.putExtra("activity", "FestivalActivity");
                    startActivity(intent);
                } else {
                    Toast.makeText(FestivalActivity.this, "请先登录或注册账号！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void setStatusBar() {
        // The bar is made transparent first and then given the app colour; the later call sets the
        // final look.
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.app_basic));
    }

    /**
     * 获取EOP大图
     */
    private void getFestivalProduction() {
        Log.d("123654", "getFestivalProduction: -------------------");
        // Request type 1 is the production list, 2 the people list. A failed load-more is rolled
        // back through case 9 or 10; a failed pull-down leaves nested scrolling off.
        GetAdData getdata = new GetAdData(1, this, "", pageSize, startPage);
        getdata.setGetFestivalProductionRequestCodeListener(new GetAdData.OnGetFestivalProductionCodeListener() {
            @Override
            public void onGetCode(boolean IsGetSuccess) {
                // IsRefresh is shared static state. Load-more sets it to true, and cases 3, 4, 9
                // and 10 clear it after handling the result.
                if (IsGetSuccess) {
                    if (Config.IsRefresh)//刷新
                        handler.sendEmptyMessage(3);
                    else
                        handler.sendEmptyMessage(1);
                } else if (Config.IsRefresh) {
                    handler.sendEmptyMessage(9);
                }
            }
        });
    }

    private void getFestivalPersonList() {
        // Request type 2 uses the people page counter, not startPage.
        GetAdData getdata = new GetAdData(2, this, "", pageSize, peopleStartPage);
        getdata.setGetFestivalPersonListRequestCodeListener(new GetAdData.OnGetFestivalPersonListCodeListener() {
            @Override
            public void onGetCode(boolean IsGetSuccess) {
                if (IsGetSuccess) {
                    // Same routing as the production list: 4 notifies adapter2, 2 builds it, and
                    // 10 rolls back a failed load-more.
                    if (Config.IsRefresh)//刷新
                        handler.sendEmptyMessage(4);
                    else
                        handler.sendEmptyMessage(2);
                } else if (Config.IsRefresh) {
                    handler.sendEmptyMessage(10);
                }
            }
        });
    }
}
