/*
 * Shows one event that is still collecting entries: its name, date range, award rows and three
 * horizontal picture strips. onCreate must run getEvent before initView and initSecondPart, since
 * both read events and EventsID taken from the intent. initSecondPart starts a chain of three
 * requests, TYPE 1, 2 and 3, each started from the previous one's callback whether it succeeded or
 * not. After the third, message 1 attaches adapters over the static NewestList,
 * ExpertRecommendList and PopularProductionList. The more icons open full lists, and the join
 * button acts only when Config.HasLogin is set.
 */
package com.zalneTia.ZalneTia.events.child;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.base.BaseActivity;
import com.zalneTia.ZalneTia.events.adapter.AwardReclAdapter;
import com.zalneTia.ZalneTia.events.adapter.ProductionReclAdapter;
import com.zalneTia.ZalneTia.events.event_data.GetEventsActData;
import com.zalneTia.ZalneTia.home.child.PictureInformation;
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

/*
* 征集赛事详情
* */

public class ConnectrationEventsInfor extends BaseActivity
{
    private CurToolBar toolBar;
    private TextView EventsTitleContext;
    private TextView EventsStartEndTime;
    private RecyclerView AwardItemRecy;
    private TextView DetailedRules;
    private TextView JoinEvents;
    public static ArrayList<String> ItemList = new ArrayList<>();

    private String EventsID;
    private int pageSize = 10;
    private int startPage = 1;
    /**
     * Built once when the activity object is created, from the server address in Config at that
     * moment.
     */
    private String RecommendUrl = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/contest/selectGid";
    /**
     * Counts the strip requests; it starts at 1 and only getRecyData's callback advances it.
     */
    private int TYPE = 1;
    private EventsObject events;

    private ImageView More1;
    private ImageView More2;
    private ImageView More3;
    private RecyclerView NewestProductionRecy;
    private RecyclerView ExpertsRecommendRecy;
    private RecyclerView PopularityProductionRecy;
    /**
     * Recreated empty in initSecondPart before the requests start; setRecyclers builds adapters
     * over them and clicks read from them by position.
     */
    public static ArrayList<ImageFile> NewestList;
    public static ArrayList<ImageFile> ExpertRecommendList;
    public static ArrayList<ImageFile> PopularProductionList;

    /**
     * Request callbacks post here so adapters are set on the handler's looper thread.
     */
    private android.os.Handler handler = new android.os.Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 0:
                    initAwardItemRecy();
                    break;

                case 1:
                    setRecyclers();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connectration_infor);
        AppManager.getInstance().addActivity(this);
        iniToolbar();
        getEvent();
        initView();
        initSecondPart();
    }

    private void initSecondPart()
    {

        More1 = (ImageView)findViewById(R.id.newest_recycle_more);
        More2 = (ImageView)findViewById(R.id.experts_recommend_recycle_more);
        More3 = (ImageView)findViewById(R.id.popularity_production_recycle_more);

        More1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each more icon opens EventsPictureMore with a title and the TYPE number that
                // matches the num value its strip was loaded with: 1 newest, 2 expert picks, 3
                // popular.
                Intent intent=new Intent(ConnectrationEventsInfor.this,EventsPictureMore.class);
                intent.putExtra("title","最新作品");
                intent.putExtra("TYPE",1);
                intent.putExtra("EventsID",EventsID);
                startActivity(intent);
            }
        });

        More2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(ConnectrationEventsInfor.this,EventsPictureMore.class);
                intent.putExtra("title","专家推荐");
                intent.putExtra("TYPE",2);
                intent.putExtra("EventsID",EventsID);

                startActivity(intent);
            }
        });


        More3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(ConnectrationEventsInfor.this,EventsPictureMore.class);
                intent.putExtra("title","人气作品");
                intent.putExtra("TYPE",3);
                intent.putExtra("EventsID",EventsID);
                startActivity(intent);
            }
        });

        NewestProductionRecy = (RecyclerView)findViewById(R.id.newest_recycle);
        ExpertsRecommendRecy = (RecyclerView)findViewById(R.id.experts_recommend_recycle);
        PopularityProductionRecy = (RecyclerView)findViewById(R.id.popularity_production_recycle);

        // Fresh empty lists replace any left over from an earlier screen before the requests
        // start.
        NewestList = new ArrayList<>();
        ExpertRecommendList = new ArrayList<>();
        PopularProductionList = new ArrayList<>();

        LinearLayoutManager ms1 = new LinearLayoutManager(this,RecyclerView.HORIZONTAL,false);
        NewestProductionRecy.setLayoutManager(ms1);
        NewestProductionRecy.addItemDecoration(new SpaceItemDecoration(0,5,5,0));

        LinearLayoutManager ms2 = new LinearLayoutManager(this,RecyclerView.HORIZONTAL,false);
        ExpertsRecommendRecy.setLayoutManager(ms2);
        ExpertsRecommendRecy.addItemDecoration(new SpaceItemDecoration(0,5,5,0));

        LinearLayoutManager ms3 = new LinearLayoutManager(this,RecyclerView.HORIZONTAL,false);
        PopularityProductionRecy.setLayoutManager(ms3);
        PopularityProductionRecy.addItemDecoration(new SpaceItemDecoration(0,5,5,0));


        // Starts with TYPE 1; the rest of the chain runs from getRecyData's callback.
        getRecyData(TYPE);
    }

    private void getRecyData(final int type)
    {
        // Example for type 2 with startPage 1 and pageSize 10: startPage=1&pageSize=10&conid=
        // followed by the event id, then &num=2.
        String Conditions = "startPage="+startPage+"&pageSize="+pageSize+"&conid="+EventsID+"&num="+type;
        GetEventsActData data = new GetEventsActData(0,this,RecommendUrl,Conditions,type);
        data.setGetEventsAllDataRequestCodeListener(new GetEventsActData.OnGetEventsAllDataCodeListener()
        {
            @Override
            public void onGetCode(boolean b)
            {
                // Advances regardless of b, so a failed strip still lets the chain go on; after
                // types 1 to 3 TYPE reaches 4 and message 1 sets all three adapters.
                TYPE++;
                if(TYPE<4)
                {
                    getRecyData(TYPE);
                }else
                {
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    private void getEvent()
    {
        Intent intent = getIntent();
        events = (EventsObject) intent.getSerializableExtra("events");
        // A launch without an events extra fails here with a NullPointerException.
        EventsID = events.getID();
        events.getContestAwardInfo();
    }

    private void initView()
    {
        EventsTitleContext = (TextView) findViewById(R.id.connectration_events_name);
        EventsStartEndTime = (TextView) findViewById(R.id.connectration_events_start_time);

        EventsTitleContext.setText("【征集中】"+events.getContestName());
        // Both times are parsed as millisecond counts from strings; a non-numeric value throws
        // NumberFormatException here.
        EventsStartEndTime.setText(transferLongToDate(Long.parseLong(events.getContestStartTime())) + "--" + transferLongToDate(Long.parseLong(events.getContestEndTime())));

        AwardItemRecy = (RecyclerView)findViewById(R.id.events_award_item_recy);
        LinearLayoutManager ms = new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        AwardItemRecy.setLayoutManager(ms);
        AwardItemRecy.addItemDecoration(new SpaceItemDecoration(0,5,5,0));
        // Builds the award list right away from the event already read, without a request.
        initAwardItemRecy();

        DetailedRules = (TextView)findViewById(R.id.events_rules_detailed);
        JoinEvents = (TextView)findViewById(R.id.join_events);

        DetailedRules.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(ConnectrationEventsInfor.this,UserAgreementActivity.class);
                intent.putExtra("Url", events.getContestInfo());
                intent.putExtra("Title", "赛事详情");
                startActivity(intent);
            }
        });

        JoinEvents.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Logged in: broadcasts the event id and closes this screen; otherwise only a
                // toast is shown and the screen stays open.
                if(Config.HasLogin)
                {
                    UpdateUI2(EventsID);
                    finish();
                }else
                {
                    Toast.makeText(ConnectrationEventsInfor.this,"您还未登录账号！",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void UpdateUI2(String CurrentEventsID)
    {
        //  调用动态广播
        Intent intent = new Intent();
        // Any dynamically registered receiver for the action Upload_From_Infor gets the message
        // tag and the event id.
        intent.setAction("Upload_From_Infor");
        intent.putExtra("Message","show_upload_from_infor");
        intent.putExtra("EventsID",CurrentEventsID);
        sendBroadcast(intent);
    }

    public String transferLongToDate(Long millSec)
    {
        // Formats in the default time zone, then rebuilds the yyyy-MM-dd result with Chinese unit
        // characters: parts A, B and C become A年B月C日, so month and day keep their leading zeros.
        String dateFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date date = new Date(millSec);
        String date2 = sdf.format(date);
        String[] arr = date2.split("-");
        date2 = arr[0] + "年" + arr[1] + "月" + arr[2] + "日";
        return date2;
    }

    private void iniToolbar() //为toolbar设置初始化值与点击监听
    {
        toolBar = (CurToolBar) findViewById(R.id.events_connectration_infor_my_toolbar);
        // The toolbar menu icon only closes the activity.
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

    }




    private ArrayList<String> AwaredContext = new ArrayList<>();

    private void getAwardItemContext(String ID)
    {

    }

    private void setRecyclers()
    {
        // One adapter per strip, each over its own static list; the click handlers index those
        // same lists, so a position maps to the picture shown at that spot.
        ProductionReclAdapter adapter1 = new ProductionReclAdapter(NewestList,this);
        ProductionReclAdapter adapter2 = new ProductionReclAdapter(ExpertRecommendList,this);
        ProductionReclAdapter adapter3 = new ProductionReclAdapter(PopularProductionList,this);

        NewestProductionRecy.setAdapter(adapter1);
        adapter1.setOnClickListener(new ProductionReclAdapter.OnClickListener()
        {
            @Override
            public void onClick(View view, int position)
            {
                Intent intent = new Intent(ConnectrationEventsInfor.this,PictureInformation.class);
                intent.putExtra("image",NewestList.get(position));
                startActivity(intent);
            }
        });

        ExpertsRecommendRecy.setAdapter(adapter2);
        adapter2.setOnClickListener(new ProductionReclAdapter.OnClickListener()
        {
            @Override
            public void onClick(View view, int position)
            {
                Intent intent = new Intent(ConnectrationEventsInfor.this,PictureInformation.class);
                intent.putExtra("image",ExpertRecommendList.get(position));
                startActivity(intent);
            }
        });

        PopularityProductionRecy.setAdapter(adapter3);
        adapter3.setOnClickListener(new ProductionReclAdapter.OnClickListener()
        {
            @Override
            public void onClick(View view, int position)
            {
                Intent intent = new Intent(ConnectrationEventsInfor.this,PictureInformation.class);
                intent.putExtra("image",PopularProductionList.get(position));
                startActivity(intent);
            }
        });


    }

    private void initAwardItemRecy()
    {
        // Award rows come from one string split on the literal pipe character; the backslashes are
        // needed because split takes a regular expression. Example: "a|b|c" gives three rows, and
        // an empty string gives one empty row. Rows are appended to AwaredContext, which this
        // method does not clear.
        String Context = events.getContestAwardInfo();
        String[] arr = Context.split("\\|");
        for(int i = 0;i<arr.length;i++)
        {
            AwaredContext.add(arr[i]);
        }
        AwardReclAdapter adapter = new AwardReclAdapter(AwaredContext, this);
        AwardItemRecy.setAdapter(adapter);
    }

    @Override
    protected void setStatusBar()
    {
        // Makes the status bar transparent first, then tints it with the app_basic color.
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.app_basic));
    }
}
