/*
 * Lists past events a page at a time, with pull-to-refresh and load-more. initData asks for one
 * page. On success the handler walks EventsList through getSingleEventsPicIfor, making one picture
 * request per event in order. Only after the last request does it either build the adapter
 * (message 1) or announce the new rows (message 2). Config.IsRefresh decides between those two
 * outcomes and, on failure, whether the page number is rolled back; nested scrolling is off while
 * a load-more runs and back on when it ends. The static EventsList, ListRecl and totalPage are
 * read here but never assigned in this file.
 */
package com.zalneTia.ZalneTia.events.child;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.events.adapter.ReviewReclAdapter;
import com.zalneTia.ZalneTia.events.adapter.ReviewReclHorizontalAdapter;
import com.zalneTia.ZalneTia.events.event_data.GetEventsActData;
import com.zalneTia.ZalneTia.events.object.EventsPictureOBJ;
import com.zalneTia.ZalneTia.events.object.ReviewReclOBJ;
import com.zalneTia.ZalneTia.home.child.PictureInformation;
import com.zalneTia.ZalneTia.home.festival_data.GetAdData;
import com.zalneTia.ZalneTia.home.obj.EventsObject;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.home.utils.SpaceItemDecoration;
import com.zalneTia.ZalneTia.utils.Config;

import java.util.ArrayList;
import java.util.HashMap;

public class ChildFragmentReview extends Fragment      //回顾往期赛事Fragment
{
    private RecyclerView myRecyclerView;
    private TextView Nodetails;
    private PullToRefreshLayout RefreshLayout;
    /**
     * Row clicks use their adapter position to index this list directly, so it must line up with
     * the rows the adapter shows.
     */
    public static ArrayList<EventsObject> EventsList = new ArrayList<>();
    private int pageSize = 10;
    /**
     * 1-based page number sent with each request; load-more raises it before requesting and
     * message 5 lowers it again when that request fails.
     */
    private int startPage = 1;
    public static int totalPage = 0;
    public static int totalRecord = 0;
    public static HashMap<String, ReviewReclOBJ> ListRecl = new HashMap<>();
    /**
     * Holds the picture returned by the last picture click until message 4 hands it to
     * PictureInformation.
     */
    private ImageFile CurrentImage;
    ReviewReclAdapter reviewReclAdapter;


    /**
     * Request callbacks only post message codes here; the view work runs on the looper of the
     * thread that created the fragment, in the order the codes arrive.
     */
    private android.os.Handler handler = new android.os.Handler() //结果处理
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                // Starts or continues the picture chain at index picEventIndex, which must be below
                // EventsList.size().
                case 0:  //循环请求赛事的图片信息
                    getSingleEventsPicIfor(EventsList);
                    break;

                case 1:   //初始化adapter

                    setView();
                    break;


                case 2:   //只更新图片集

                    // Works out which adapter positions are new. On the last page the new rows
                    // start at pageSize*(totalPage-1): with pageSize 10, totalPage 3 and 25
                    // entries, positions 20 to 24 are notified. Otherwise a full page is assumed:
                    // with 20 entries, positions 10 to 19.
                    if(startPage == totalPage)  //当为最后一页时
                    {
                        for (int N = pageSize*(totalPage-1) ; N < ListRecl.size(); N++)
                        {
                            reviewReclAdapter.notifyItemInserted(N);
                        }
                    } else
                        {
                            for (int N = (ListRecl.size() - pageSize); N < ListRecl.size(); N++)
                            {
                                reviewReclAdapter.notifyItemInserted(N);
                            }
                        }

                    // Ends the load-more state set in loadMore, so later picture chains take the
                    // rebuild path again.
                    myRecyclerView.setNestedScrollingEnabled(true);
                    Config.IsRefresh = false;
                    break;

                case 3:  //已经加载完毕
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(),"已经加载完毕啦",Toast.LENGTH_SHORT).show();
                    }
                    break;

                case 4: //查看图片信息
                    Intent intent = new Intent(getActivity(), PictureInformation.class);
                    intent.putExtra("image", CurrentImage);
                    startActivity(intent);
                    break;

                case 5: //请求失败，恢复状态
                    // Undoes the increment made in loadMore, so the next load-more asks for the
                    // same page again.
                    startPage = startPage - 1;
                    myRecyclerView.setNestedScrollingEnabled(true);
                    Config.IsRefresh = false;
                    break;

                default:
                    break;

            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)    //创建Fragment所添加布局界面
    {
        // Inflated without a parent; the views are later found through the activity rather than
        // through this returned view.
        return inflater.inflate(R.layout.layout_event_review, null);   //设置Fragment的布局界面
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) //绑定Fragment所添加布局界面
    {
        super.onActivityCreated(savedInstanceState);
        // Looks the views up in the activity, so this only works once the fragment's layout is
        // attached, which is why it happens here and not in onCreateView.
        myRecyclerView = (RecyclerView) getActivity().findViewById(R.id.events_review_recycler_view);
        Nodetails = (TextView) getActivity().findViewById(R.id.events_review_no_details);
        // initView already starts the first page load, before the refresh listener is set.
        initView();
        initRefresh();
    }

    private void initRefresh() //下拉刷新初始化
    {
        RefreshLayout = (PullToRefreshLayout) getActivity().findViewById(R.id.review_refresh);
        RefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() //刷新监听
            {
                // Both pull actions wait 2000 ms before doing any work.
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Restarts from page 1 and resets the picture cursor so the chain begins
                        // at the first event again.
                        startPage = 1;
                        picEventIndex = 0;
                        initData();
                        // Called right after initData is started; it does not wait for the data
                        // callback.
                        RefreshLayout.finishRefresh();
                    }

                }, 2000);
            }

            @Override
            public void loadMore()  //加载监听
            {
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {

                        // Example: with totalPage 2 and startPage 2, startPage becomes 3, which is
                        // past the end, so only the all-loaded toast is shown and no request is
                        // made.
                        startPage = startPage + 1;
                        picEventIndex = 0;

                        if (startPage > totalPage)
                        {
                            handler.sendEmptyMessage(3);
                        } else
                            {
                                // Marks append mode: the picture chain then ends with message 2
                                // and failures send message 5. Scrolling stays off until one of
                                // those runs.
                                Config.IsRefresh = true;
                                myRecyclerView.setNestedScrollingEnabled(false);
                                initData();
                            }


                        RefreshLayout.finishLoadMore();
                    }

                }, 2000);
            }
        });
    }


    private void initView() //初始化控件
    {
        LinearLayoutManager ms = new LinearLayoutManager(getActivity());
        ms.setOrientation(LinearLayoutManager.VERTICAL);    //设置方向
        myRecyclerView.setLayoutManager(ms);                //自定义布局
        myRecyclerView.addItemDecoration(new SpaceItemDecoration(0,5,5,0));//设置间隔
        initData();
    }

    private void initData() //初始化数据
    {
        // Requests page startPage with pageSize items. Only a true result continues; false leaves
        // the list as it is, and ends a load-more.
        GetEventsActData getEventsActData = new GetEventsActData(1,getActivity(),"1",pageSize,startPage);
        getEventsActData.setGetEventsReviewDataRequestCodeListener(new GetEventsActData.OnGetEventsReviewDataCodeListener()
        {
            @Override
            public void onGetCode(boolean b)
            {
                if(b)
                {
                    handler.sendEmptyMessage(0);
                } else if (Config.IsRefresh)
                {
                    handler.sendEmptyMessage(5);
                }

            }
        });
    }

    private void setView() //设置控件
    {
        // With no entries only the empty-state text is shown and no adapter is created.
        if(ListRecl.size() == 0)
        {
            Nodetails.setVisibility(View.VISIBLE);
        }else
            {

                Nodetails.setVisibility(View.GONE);
                // A new adapter is made on every message 1, so a pull-to-refresh replaces the
                // whole list rather than updating it.
                reviewReclAdapter = new ReviewReclAdapter(ListRecl, getActivity(),"2",0);

                //点击监听
                ReviewReclAdapter.setOnClickListener(new ReviewReclAdapter.OnClickListener()
                {
                    @Override
                    public void onClick(View view, int position)
                    {
                        // ReviewEventsInfor receives the clicked event and the page tag "2".
                        EventsObject obj = EventsList.get(position);
                        Intent intent = new Intent(getActivity(), ReviewEventsInfor.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("page","2");
                        bundle.putSerializable("events", obj);
                        intent.putExtras(bundle);

                        startActivity(intent);
                    }
                });
                myRecyclerView.setAdapter(reviewReclAdapter);

                //图片点击监听
                ReviewReclHorizontalAdapter.setOnItemClickListener(new ReviewReclHorizontalAdapter.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(View view, int position, int EventsPostion)
                    {
                        // Copies the map's values in its iteration order; EventsPostion then picks
                        // the event row and position picks the picture within it.
                        ArrayList<ReviewReclOBJ> list = new ArrayList<>(ListRecl.values());
                        ReviewReclOBJ obj = list.get(EventsPostion);
                        ArrayList<EventsPictureOBJ> picObj = obj.getPictureList();
                        String ID = picObj.get(position).getDocFdId();
                        String url = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/doc/list";
                        // Asks for the first page of up to 10 entries for that document;
                        // createdate carries the current time in milliseconds.
                        String Condents = "docid="+ID+"&createdate="+System.currentTimeMillis()+"&pageSize="+10+"&startPage="+1+"&str=hellolist";
                        GetAdData getdata = new GetAdData(7, getActivity(), url, Condents);
                        getdata.setGetPicInforRequestCodeListener2(new GetAdData.OnGetPicInforCodeListener2()
                        {
                            @Override
                            public void onGetCode(ImageFile imageFile)
                            {
                                // A null result is dropped, so nothing opens.
                                if (imageFile != null)
                                {
                                    CurrentImage = imageFile;
                                    handler.sendEmptyMessage(4);
                                }

                            }
                        });

                    }
                });

            }
    }

    /**
     * Shared cursor for the picture chain; refresh and load-more reset it to 0 before calling
     * initData, because each step reads and advances it.
     */
    int picEventIndex = 0;
    private void getSingleEventsPicIfor(final ArrayList<EventsObject> EventsList) //为单个实体类请求图片信息
    {

        // Each call requests pictures for a single event, and the next call is made only from this
        // request's success callback, so requests run one at a time. Example with 3 events:
        // indexes 0, 1 and 2 are requested in turn, then the index reaches 3 and the final message
        // is sent.
        String ID = EventsList.get(picEventIndex).getID();
        GetEventsActData getSingleEventPic = new GetEventsActData(getActivity(),ID, EventsList.get(picEventIndex),false);
        getSingleEventPic.setGetEventsReviewPicFinishDataRequestCodeListener(new GetEventsActData.OnGetEventsReviewPicFinishDataCodeListener()
        {
            @Override
            public void onGetCode(boolean b)
            {
                if(b)
                {
                  // Both branches advance picEventIndex and recurse the same way. They differ only in the
                  // final message: 2 appends, 1 rebuilds.
                  if(Config.IsRefresh == true)
                  {
                      picEventIndex++;
                      if(picEventIndex<EventsList.size())
                      {
                          getSingleEventsPicIfor(EventsList);
                      }else
                          {
                              handler.sendEmptyMessage(2);

                          }
                  }else
                      {picEventIndex++;
                          if(picEventIndex<EventsList.size())
                          {
                              getSingleEventsPicIfor(EventsList);
                          }else
                          {
                              handler.sendEmptyMessage(1);
                          }
                      }



                } else if (Config.IsRefresh)
                {
                    // A failed picture request stops the chain; only during load-more is the page
                    // rolled back, otherwise nothing is posted and no adapter is built.
                    handler.sendEmptyMessage(5);
                }
            }
        });
    }

}
