/*
 * Shows the detail screen of a contest that is either under review or finished, chosen by the
 * "page" extra: "2" selects shortlisted entries, and any other value selects award winners.
 * onCreate reads the intent, fills the header and award items, then builds two tabs over two
 * RecyclerViews and fetches the first page of entries. Each fetch reports through a listener that
 * posts a code to the handler. The handler either builds both adapters over the same static list
 * or announces appended rows. Pull-down and load-more reuse the same fetch, and the shared
 * Config.IsRefresh flag tells the handler whether a reply should append rows or rebuild the
 * adapters.
 */
package com.zalneTia.ZalneTia.events.child;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.base.BaseActivity;
import com.zalneTia.ZalneTia.events.adapter.AwardReclAdapter;
import com.zalneTia.ZalneTia.events.adapter.EventsPeopleListAdpater;
import com.zalneTia.ZalneTia.events.adapter.EventsProductVertrialAdapter;
import com.zalneTia.ZalneTia.events.event_data.GetEventsActData;
import com.zalneTia.ZalneTia.events.object.ServerReturnEventsOBJ;
import com.zalneTia.ZalneTia.home.child.MemberHomePage;
import com.zalneTia.ZalneTia.home.child.PictureInformation;
import com.zalneTia.ZalneTia.home.custom.MyHomePageTabLayout2;
import com.zalneTia.ZalneTia.home.festival_data.GetAdData;
import com.zalneTia.ZalneTia.home.obj.EventsObject;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.home.utils.SpaceItemDecoration;
import com.zalneTia.ZalneTia.login.view.UserAgreementActivity;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.utils.AppManager;
import com.zalneTia.ZalneTia.utils.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ReviewEventsInfor extends BaseActivity {
    private CurToolBar toolBar;

    private TextView EventsTitleContext;
    private TextView EventsStartEndTime;
    private RecyclerView AwardItemRecy;
    private PullToRefreshLayout RefreshLayout;
    private MyHomePageTabLayout2 table;
    /**
     * Award item texts read only by initAwardItemRecy when message 0 arrives, replacing the
     * adapter built from AwaredContext.
     */
    public static ArrayList<String> ItemList = new ArrayList<String>();
    //总页数
    public static int totalPage = 0;
    //入围作品数
    public static int totalRecord = 0;
    /**
     * Recy1 shows works and Recy2 shows the name list; both are always fed the same list, so a
     * position means the same entry in each, and the tabs keep just one of them visible.
     */
    private RecyclerView Recy1, Recy2;
    private TextView DetailedRules;
    /**
     * Sent with every list request; startPage is 1-based, reset to 1 by pull-down, raised by
     * load-more and lowered again by message 6 when that load fails.
     */
    private int pageSize = 5;
    private int startPage = 1;

    private EventsPeopleListAdpater peopleListAdpater;
    private EventsProductVertrialAdapter productVertrialAdapter;

    //入围人数列表
    public static ArrayList<ServerReturnEventsOBJ> ShortListEvents = new ArrayList<ServerReturnEventsOBJ>();
    //获奖人数列表
    public static ArrayList<ServerReturnEventsOBJ> AwardListEvents = new ArrayList<ServerReturnEventsOBJ>();


    private EventsObject events;
    /**
     * Every mode branch calls page.equals, so the intent must carry a "page" extra or those calls
     * throw.
     */
    private String page;
    /**
     * Filled once from the contest's award info by getAwardItemContext and shown in AwardItemRecy.
     */
    private ArrayList<String> AwaredContext = new ArrayList<String>();
    private String EventsID;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_events_infor);
        AppManager.getInstance().addActivity(this);
        // Order matters: getEvent must run before initView and initSecondPart because both read
        // page and events, and initSecondPart must run before initRefresh because load-more
        // touches Recy1 and Recy2.
        iniToolbar();
        getEvent();
        initView();
        initSecondPart();
        initRefresh();
    }

    private void initRefresh() {
        RefreshLayout = (PullToRefreshLayout) findViewById(R.id.review_events_refresh);
        RefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Both actions wait 2000 ms on the main thread, and the spinner is closed right
                // after the request starts rather than when its reply arrives.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Pull-down leaves Config.IsRefresh untouched, so a successful reply sends
                        // 1 or 2 and rebuilds both adapters from the first page; a failed reply
                        // sends nothing.
                        startPage = 1;
                        if (page.equals("2")) {
                            getShortLsit();
                        } else {
                            getAwardList();
                        }
                        RefreshLayout.finishRefresh();
                    }
                }, 2000);
            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Load-more sets IsRefresh so the reply is treated as an append (3 or 4)
                        // or a rollback (6); for example, startPage 2 becomes 3, and a failure
                        // brings it back to 2.
                        startPage = startPage + 1;
                        // Nested scrolling stays off until the handler finishes the append or
                        // rollback and turns it back on.
                        Recy1.setNestedScrollingEnabled(false);
                        Recy2.setNestedScrollingEnabled(false);
                        Config.IsRefresh = true;
                        if (page.equals("2")) {
                            getShortLsit();
                        } else {
                            getAwardList();
                        }

                        RefreshLayout.finishLoadMore();
                    }
                }, 2000);
            }
        });
    }

    private void initSecondPart() {
        // Each RecyclerView gets its own LinearLayoutManager, since one layout manager can only be
        // attached to a single RecyclerView.
        LinearLayoutManager ms = new LinearLayoutManager(this);
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        LinearLayoutManager ms1 = new LinearLayoutManager(this);
        ms1.setOrientation(LinearLayoutManager.VERTICAL);
        Recy1 = (RecyclerView) findViewById(R.id.review_events_recy1);
        Recy1.addItemDecoration(new SpaceItemDecoration(0, 10, 20, 0));
        Recy2 = (RecyclerView) findViewById(R.id.review_events_recy2);
        Recy2.addItemDecoration(new SpaceItemDecoration(0, 10, 20, 0));
        Recy1.setLayoutManager(ms);
        Recy2.setLayoutManager(ms1);


        table = (MyHomePageTabLayout2) findViewById(R.id.review_events_toolbar);
        table.setTabTextColors(getResources().getColor(R.color.text_color), getResources().getColor(R.color.app_basic));
        table.setSelectedTabIndicatorColor(getResources().getColor(R.color.app_basic));
        // Tab labels depend on the mode; in both modes position 0 is the works tab and position 1
        // is the name-list tab.
        if (page.equals("2")) {
            table.addTab(table.newTab().setText("入围作品"));
            table.addTab(table.newTab().setText("入围名单"));

        } else {
            table.addTab(table.newTab().setText("获奖作品"));
            table.addTab(table.newTab().setText("获奖名单"));
        }

        // Selecting position 0 shows Recy1 and hides Recy2; any other position does the reverse.
        table.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                if (position == 0) {
                    //作品
                    Recy1.setVisibility(View.VISIBLE);
                    Recy2.setVisibility(View.GONE);
                } else {
                    //名单
                    Recy2.setVisibility(View.VISIBLE);
                    Recy1.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The listener is added after the tabs, so it never fires for the first tab, which is why
        // visibility is set here by hand to match tab 0.
        if (page.equals("2")) {
            getShortLsit();
            Recy1.setVisibility(View.VISIBLE);
            Recy2.setVisibility(View.GONE);
        } else {
            getAwardList();
            Recy1.setVisibility(View.VISIBLE);
            Recy2.setVisibility(View.GONE);

        }
    }

    /**
     * Queries entries with is_shortlisted=1, adds the member id only when logged in, and passes
     * type 0. A success posts 4 while appending and 1 otherwise; a failure posts 6 only while
     * appending.
     */
    private void getShortLsit() {
        String url = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/doccontest/list";
        String Condents;
        if (Config.HasLogin) {
            Condents = "contest_id.id=" + EventsID + "&is_shortlisted=1" + "&memberid.id=" + Config.userInfor.getUserTokenID() + "&startPage=" + startPage + "&pageSize=" + pageSize;
        } else {
            Condents = "contest_id.id=" + EventsID + "&is_shortlisted=1" + "&startPage=" + startPage + "&pageSize=" + pageSize;
        }

        GetEventsActData getEventsActData = new GetEventsActData(this, url, Condents, 0, true);
        getEventsActData.setGetFinalistsProductDataRequestCodeListener(new GetEventsActData.OnGetFinalistsProductDataCodeListener() {

            @Override
            public void onGetCode(boolean b) {
                if (b) {
                    if (Config.IsRefresh) {
                        handler.sendEmptyMessage(4);
                    } else {
                        handler.sendEmptyMessage(1);

                    }
                } else if (Config.IsRefresh) {
                    handler.sendEmptyMessage(6);
                }
            }
        });
    }

    /**
     * Same query as getShortLsit but with is_get_award=1 and type 1; a success posts 3 while
     * appending and 2 otherwise, and a failure posts 6 only while appending.
     */
    private void getAwardList() {
        String url = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/doccontest/list";
        String Condents;
        if (Config.HasLogin) {
            Condents = "contest_id.id=" + EventsID + "&is_get_award=1" + "&memberid.id=" + Config.userInfor.getUserTokenID() + "&startPage=" + startPage + "&pageSize=" + pageSize;
        } else {
            Condents = "contest_id.id=" + EventsID + "&is_get_award=1" + "&startPage=" + startPage + "&pageSize=" + pageSize;
        }

        GetEventsActData getEventsActData = new GetEventsActData(this, url, Condents, 1, true);
        getEventsActData.setGetAwardProductDataRequestCodeListener(new GetEventsActData.OnGetAwardProductDataCodeListener() {

            @Override
            public void onGetCode(boolean b) {
                if (b) {
                    if (Config.IsRefresh) {
                        handler.sendEmptyMessage(3);
                    } else {
                        handler.sendEmptyMessage(2);
                    }

                } else if (Config.IsRefresh) {
                    handler.sendEmptyMessage(6);
                }
            }
        });

    }

    private void iniToolbar() {
        toolBar = (CurToolBar) findViewById(R.id.events_review_infor_my_toolbar);
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Reads the serialized contest under "events" and the mode under "page"; missing extras throw
     * here because the bundle and events are used without checks.
     */
    private void getEvent() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        events = (EventsObject) bundle.getSerializable("events");
        EventsID = events.getID();
        page = bundle.getString("page");

    }

    private void initView() {
        EventsTitleContext = (TextView) findViewById(R.id.review_events_name);
        EventsStartEndTime = (TextView) findViewById(R.id.review_events_start_time);
        if (page.equals("2")) {
            EventsTitleContext.setText("【评审中】" + events.getContestName());
        } else {
            EventsTitleContext.setText("【已结束】" + events.getContestName());
        }
        // Start and end times arrive as strings of epoch milliseconds; a non-numeric value makes
        // Long.parseLong throw NumberFormatException.
        EventsStartEndTime.setText(transferLongToDate(Long.parseLong(events.getContestStartTime())) + "--" + transferLongToDate(Long.parseLong(events.getContestEndTime())));
        AwardItemRecy = (RecyclerView) findViewById(R.id.review_events_award_item_recy);
        LinearLayoutManager ms = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        AwardItemRecy.setLayoutManager(ms);
        AwardItemRecy.addItemDecoration(new SpaceItemDecoration(0, 0, 20, 0));
        // Must come after AwardItemRecy is bound and given its layout manager, because
        // getAwardItemContext sets the adapter on it directly.
        getAwardItemContext();
        DetailedRules = (TextView) findViewById(R.id.review_events_rules_detailed);
        DetailedRules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //详细规则
                Intent intent = new Intent(ReviewEventsInfor.this, UserAgreementActivity.class);
                // Opens the rules page by passing the contest info string as the "Url" extra to
                // UserAgreementActivity.
                intent.putExtra("Url", events.getContestInfo());
                intent.putExtra("Title", "赛事详情");
                startActivity(intent);
            }
        });
    }

    /**
     * Broadcasts the "Upload_From_Infor" action carrying a fixed message and the given contest id,
     * so any receiver registered for that action gets it.
     */
    private void UpdateUI2(String CurrentEventsID) {
        Intent intent = new Intent();
        intent.setAction("Upload_From_Infor");
        intent.putExtra("Message", "show_upload_from_infor");
        intent.putExtra("EventsID", CurrentEventsID);
        sendBroadcast(intent);
    }

    /**
     * Formats with the device's default time zone and locale, building a new SimpleDateFormat on
     * each call, with the pattern year-month-day then 24-hour time.
     */
    public String transferLongToDate(Long millSec) {
        String dateFormat = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date date = new Date(millSec);
        return sdf.format(date);
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.app_basic));
    }

    private void getAwardItemContext() {
        // split takes a regex, so the pipe is escaped: "A|B|C" gives three items, text with no
        // pipe gives one item, and trailing empty pieces are dropped.
        String[] arr = events.getContestAwardInfo().split("\\|");
        for (int i = 0; i < arr.length; i++) {
            AwaredContext.add(arr[i]);
        }
        AwardReclAdapter adapter = new AwardReclAdapter(AwaredContext, this);
        AwardItemRecy.setAdapter(adapter);
    }

    public static ImageFile CurrentImage = new ImageFile();
    /**
     * Runs on the main thread. Code 0 swaps in the award items, 1 and 2 build the shortlist or
     * award adapters, 3 and 4 announce appended rows, 5 shows a toast, and 6 undoes a failed
     * load-more.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    initAwardItemRecy();
                    break;
                case 1:
                    setRecy1();
                    break;
                case 2:
                    setRecy2();
                    break;
                case 3:
                    // If no adapter exists yet, a full build is done instead. On the last page,
                    // rows are announced from the first index of that page: with pageSize 5 and
                    // totalPage 3 this starts at 10, so 12 items notify 10 and 11. On an earlier
                    // page the last pageSize rows are announced, so 10 items notify 5 to 9.
                    if (productVertrialAdapter == null) {
                        setRecy2();
                    } else if (startPage == totalPage) {
                        for (int i = pageSize * (totalPage - 1); i < AwardListEvents.size(); i++) {
                            productVertrialAdapter.notifyItemInserted(i);
                            peopleListAdpater.notifyItemInserted(i);
                        }
                    } else if (startPage < totalPage) {
                        for (int i = AwardListEvents.size() - pageSize; i < AwardListEvents.size(); i++) {
                            productVertrialAdapter.notifyItemInserted(i);
                            peopleListAdpater.notifyItemInserted(i);
                        }
                    }


                    // Clears IsRefresh so the next plain fetch or pull-down is treated as a
                    // rebuild again.
                    Recy1.setNestedScrollingEnabled(true);
                    Recy2.setNestedScrollingEnabled(true);
                    Config.IsRefresh = false;
                    break;
                case 4:
                    // Mirror of case 3 for ShortListEvents; with pageSize 5, a middle page that
                    // leaves 15 items announces rows 10 to 14 in both adapters.
                    if (productVertrialAdapter == null) {
                        setRecy1();
                    } else if (startPage == totalPage) {
                        for (int i = pageSize * (totalPage - 1); i < ShortListEvents.size(); i++) {
                            peopleListAdpater.notifyItemInserted(i);
                            productVertrialAdapter.notifyItemInserted(i);
                        }
                    } else if (startPage < totalPage) {
                        for (int i = ShortListEvents.size() - pageSize; i < ShortListEvents.size(); i++) {
                            peopleListAdpater.notifyItemInserted(i);
                            productVertrialAdapter.notifyItemInserted(i);
                        }
                    }


                    Recy1.setNestedScrollingEnabled(true);
                    Recy2.setNestedScrollingEnabled(true);
                    Config.IsRefresh = false;
                    break;
                case 5:
                    Toast.makeText(ReviewEventsInfor.this, "关注成功", Toast.LENGTH_LONG).show();
                    break;
                case 6:
                    // Rolls back the increment made by loadMore, so the next load-more asks for
                    // the same page again.
                    startPage = startPage - 1;
                    Recy1.setNestedScrollingEnabled(true);
                    Recy2.setNestedScrollingEnabled(true);
                    Config.IsRefresh = false;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Binds both adapters to AwardListEvents. A click on a work requests that document's detail
     * and, on success, opens PictureInformation with whatever CurrentImage holds. A click on an
     * avatar opens MemberHomePage with that entry's member id and name.
     */
    private void setRecy2() {
        productVertrialAdapter = new EventsProductVertrialAdapter(AwardListEvents, this);
        peopleListAdpater = new EventsPeopleListAdpater(AwardListEvents, this, this);
        Recy1.setAdapter(productVertrialAdapter);
        Recy2.setAdapter(peopleListAdpater);
        productVertrialAdapter.setOnItemClickListener(new EventsProductVertrialAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                String ID = AwardListEvents.get(position).getDoc_fdId();
                //参赛商品详情
                String url = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/doc/list";
                // The detail request always asks for the first page of 10, with the current time
                // in milliseconds as createdate.
                String Condents = "docid=" + ID + "&createdate=" + System.currentTimeMillis() + "&pageSize=" + 10 + "&startPage=" + 1 + "&str=hellolist";
                GetAdData getdata = new GetAdData(4, ReviewEventsInfor.this, url, Condents);
                getdata.setGetPicInforRequestCodeListener(new GetAdData.OnGetPicInforCodeListener() {
                    @Override
                    public void onGetCode(boolean b) {
                        if (b) {
                            Intent intent = new Intent(ReviewEventsInfor.this, PictureInformation.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("image", CurrentImage);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                });
            }
        });
        peopleListAdpater.setOnItemAvatarClickListener(new EventsPeopleListAdpater.OnItemAvatarClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position comes from the people adapter, which is built over the same list, so it
                // indexes AwardListEvents directly.
                String MemberID = AwardListEvents.get(position).getMemberid();
                Intent intent = new Intent(ReviewEventsInfor.this, MemberHomePage.class);
                intent.putExtra("UserID", MemberID);
                intent.putExtra("Name", AwardListEvents.get(position).getUsersname());
                startActivity(intent);
            }
        });
    }

    /**
     * Same wiring as setRecy2 but over ShortListEvents, used in the shortlisted mode and by
     * messages 1 and 4.
     */
    private void setRecy1() {
        productVertrialAdapter = new EventsProductVertrialAdapter(ShortListEvents, this);
        peopleListAdpater = new EventsPeopleListAdpater(ShortListEvents, this, this);
        Recy1.setAdapter(productVertrialAdapter);
        Recy2.setAdapter(peopleListAdpater);
        productVertrialAdapter.setOnItemClickListener(new EventsProductVertrialAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position from the works adapter indexes ShortListEvents, since both adapters
                // share that list.
                String ID = ShortListEvents.get(position).getDoc_fdId();
                //参赛商品详情
                String url = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/doc/list";
                String Condents = "docid=" + ID + "&createdate=" + System.currentTimeMillis() + "&pageSize=" + 10 + "&startPage=" + 1 + "&str=hellolist";
                GetAdData getdata = new GetAdData(4, ReviewEventsInfor.this, url, Condents);
                getdata.setGetPicInforRequestCodeListener(new GetAdData.OnGetPicInforCodeListener() {
                    @Override
                    public void onGetCode(boolean b) {
                        if (b) {
                            Intent intent = new Intent(ReviewEventsInfor.this, PictureInformation.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("image", CurrentImage);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                });
            }
        });
        peopleListAdpater.setOnItemAvatarClickListener(new EventsPeopleListAdpater.OnItemAvatarClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads the member id and name from the same entry the tapped avatar row was built
                // from.
                String MemberID = ShortListEvents.get(position).getMemberid();
                Intent intent = new Intent(ReviewEventsInfor.this, MemberHomePage.class);
                intent.putExtra("UserID", MemberID);
                intent.putExtra("Name", ShortListEvents.get(position).getUsersname());
                startActivity(intent);
            }
        });
    }

    /**
     * Replaces the award-item adapter with one over the static ItemList; the handler calls this
     * only for message 0.
     */
    private void initAwardItemRecy() {
        AwardReclAdapter adapter = new AwardReclAdapter(ItemList, this);
        AwardItemRecy.setAdapter(adapter);
    }
}
