/*
 * Shows a paged, two-column staggered grid of images for one event, with pull-to-refresh and
 * load-more at the bottom. onCreate reads the intent extras first, because the toolbar title and
 * the request query depend on them, then builds the toolbar, issues the first page request and
 * wires the refresh layout. Each request reports success or failure through a callback, which
 * posts a numbered message to the main-thread handler; the handler either builds the adapter or
 * notifies rows appended to the shared static image list. The flag Config.IsRefresh marks a
 * request as load-more, and the handler clears it once the result is handled.
 */
package com.zalneTia.ZalneTia.events.child;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.base.BaseActivity;
import com.zalneTia.ZalneTia.events.adapter.EventsMoreVertrialAdapter;
import com.zalneTia.ZalneTia.events.event_data.GetEventsActData;
import com.zalneTia.ZalneTia.home.child.PictureInformation;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.home.utils.SpaceItemDecoration;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.utils.Config;

import java.util.ArrayList;

public class EventsPictureMore extends BaseActivity {
    private CurToolBar toolBar;
    private String title;
    private RecyclerView myRecyclerView;
    private PullToRefreshLayout RefreshLayout;
    private EventsMoreVertrialAdapter oap;
    /**
     * Static list that is handed to the adapter; the handler's insert notifications assume each
     * new page is appended at its end.
     */
    public static ArrayList<ImageFile> images =new ArrayList<>();
    /**
     * One-based page number sent with every request; load-more raises it before asking, and a
     * failed load-more lowers it again.
     */
    private int startPage = 1;
    private int pageSize = 20;
    public static int totalPage = 0;
    public static int totalRecord = 0;
    private TextView Nodetails;
    private int Type;
    private String EventsID;
    /**
     * Message codes: 0 is a plain successful load, 1 a successful load-more, 2 a load-more past
     * the last page, 3 a failed load-more.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    setView();
                    break;
                case 1:
                    // A load-more can succeed before any adapter exists, for example when the
                    // first page was empty, so the grid is built from scratch here.
                    if(oap == null){
                        setView();
                    }else if(startPage == totalPage){
                        // On the last page only the leftover rows are announced: with pageSize 20,
                        // totalPage 3 and 47 images, positions 40 to 46 are notified.
                        for (int i = pageSize*(totalPage-1); i < images.size() ; i++) {
                            oap.notifyItemInserted(i);
                        }
                    }else{
                        // On other pages exactly one full page is announced: with 60 images,
                        // positions 40 to 59.
                        for (int i = images.size()-pageSize; i < images.size() ; i++) {
                            oap.notifyItemInserted(i);
                        }
                    }
                    // Clearing the flag makes the next plain request go through message 0, and
                    // scrolling is re-enabled after load-more turned it off.
                    Config.IsRefresh = false;
                    myRecyclerView.setNestedScrollingEnabled(true);
                    break;
                case 2:
                    Toast.makeText(EventsPictureMore.this,"已经加载完毕啦",Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    // Steps back to the last page that loaded, so the next load-more asks for the
                    // same page again.
                    startPage = startPage-1;
                    Config.IsRefresh = false;
                    myRecyclerView.setNestedScrollingEnabled(true);
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events_picture_more);
        getData();
        initToolBar();
        initView();
        initRefresh();
    }
    private void initView(){
        Nodetails = (TextView) findViewById(R.id.events_more_no_details);
        myRecyclerView = (RecyclerView)findViewById(R.id.events_picture_more_recyclerview);
        // Adds spacing around each grid cell.
        myRecyclerView.addItemDecoration(new SpaceItemDecoration(0,4,20,4));
        initPictureData();
    }
    private void initPictureData(){
        // Builds the plain HTTP request URL from the configured server address and the fixed port
        // 8080.
        String RecommendUrl = "http://"+Config.ServerAddress+":8080/sunnet_flb/app/contest/selectGid";
        // The query carries the paging values, the event id and the TYPE extra.
        String Conditions = "startPage="+startPage+"&pageSize="+pageSize+"&conid="+EventsID+"&num="+Type;
        GetEventsActData data = new GetEventsActData(1,EventsPictureMore.this,RecommendUrl,Conditions,Type);
        data.setGetEventsAllDataRequestCodeListener(new GetEventsActData.OnGetEventsAllDataCodeListener() {
            @Override
            public void onGetCode(boolean requestcode) {
                // A false code leaves the view as it was; a failed load-more only resets its state.
                if(requestcode){
                    if(Config.IsRefresh){
                        handler.sendEmptyMessage(1);
                    }else{
                        handler.sendEmptyMessage(0);
                    }

                }else if(Config.IsRefresh){
                    handler.sendEmptyMessage(3);
                }
            }
        });
    }
    private void getData(){
        title = getIntent().getStringExtra("title");
        Type = getIntent().getIntExtra("TYPE",0);
        EventsID = getIntent().getStringExtra("EventsID");
        startPage=1;

    }
    private void initToolBar(){
        toolBar = (CurToolBar) findViewById(R.id.events_picture_more_my_toolbar);
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventsPictureMore.this.finish();
            }
        });
        toolBar.getTextViewTitle().setVisibility(View.VISIBLE);
        toolBar.getTextViewTitle().setText(title);
    }
    private void initRefresh() {
        RefreshLayout = (PullToRefreshLayout)findViewById(R.id.events_picture_more_refresh);

        RefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // The 2-second delay keeps the refresh header on screen before the first page is
                // requested again from startPage 1.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        startPage = 1;
                        Log.d("12544412555", "run: ----------------------下拉刷新");
                        initPictureData();
                        RefreshLayout.finishRefresh();
                    }
                }, 2000);
            }

            @Override
            public void loadMore() {
                //        加载更多
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        startPage = startPage+1;
                        // With totalPage 3 and startPage 3, the value becomes 4, which is above 3,
                        // so no request is sent and only the toast is shown.
                        if(startPage > totalPage){
                            handler.sendEmptyMessage(2);
                        }else{
                            // The flag is set before the request so the callback routes its result
                            // to the load-more branch.
                            Config.IsRefresh = true;
                            myRecyclerView.setNestedScrollingEnabled(false);
                            initPictureData();
                        }
                        // The footer is closed right away, whether or not a request was sent.
                        RefreshLayout.finishLoadMore();
                    }
                }, 2000);
            }
        });
    }
    private void setView(){
        // With no images only the placeholder text is shown, and any adapter already set is left
        // in place.
        if(images.size() == 0 ){
            Nodetails.setVisibility(View.VISIBLE);
        }else{
            Nodetails.setVisibility(View.GONE);
            // Each call builds a new adapter over the same static list, replacing the one on the
            // RecyclerView.
            oap = new EventsMoreVertrialAdapter(images,this);
            myRecyclerView.setAdapter(oap);
            myRecyclerView.setHasFixedSize(true);
            /***
             * 重要一行代码，设置StaggeredGridLayoutManager验证数为2
             */
            myRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
            // The listener is stored on the adapter class itself, so it is also kept in itemClick
            // for the check in onDestroy.
            EventsMoreVertrialAdapter.setOnItemClickListener(itemClick = new EventsMoreVertrialAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(EventsPictureMore.this, PictureInformation.class);
                    // The clicked ImageFile is passed as an extra to the detail screen.
                    intent.putExtra("image", images.get(position));
                    startActivity(intent);
                }
            });
        }

    }
    /** The click listener this screen set; a screen opened later may have set its own. */
    private EventsMoreVertrialAdapter.OnItemClickListener itemClick;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared listener only while it is still this screen's own.
        if (EventsMoreVertrialAdapter.mOnItemClickListener == itemClick) {
            EventsMoreVertrialAdapter.setOnItemClickListener(null);
        }
    }
    @Override
    protected void setStatusBar() {

        StatusBarUtil.setTransparent(this);

        // setColor runs after setTransparent, so the app color is the one applied last.
        StatusBarUtil.setColor(this,getResources().getColor(R.color.app_basic));

    }

}
