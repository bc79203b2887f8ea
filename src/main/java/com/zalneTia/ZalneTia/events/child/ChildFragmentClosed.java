/*
 * Shows a paged, pull-to-refresh list of closed events (request type "2"), where each row carries
 * a horizontal strip of pictures. A successful page request posts message 0. The handler then
 * walks EventsList one event at a time and requests that event's pictures. When the last one
 * reports success, it posts 1 to build the adapter, or 2 during a load-more to announce the
 * appended rows. The static ListRecl, EventsList, totalPage and totalRecord are read here but
 * never written by this class. The shared Config.IsRefresh flag marks a load-more from its start
 * until rows are notified or the chain fails.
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
import android.util.Log;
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
import com.zalneTia.ZalneTia.events.object.ReviewReclOBJ;
import com.zalneTia.ZalneTia.home.child.PictureInformation;
import com.zalneTia.ZalneTia.home.festival_data.GetAdData;
import com.zalneTia.ZalneTia.home.obj.EventsObject;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.home.utils.SpaceItemDecoration;
import com.zalneTia.ZalneTia.utils.Config;

import java.util.ArrayList;
import java.util.HashMap;

public class ChildFragmentClosed extends Fragment {
    /**
     * Row data for the vertical list. Its size decides whether the empty-state text shows and
     * which positions message 2 reports as inserted.
     */
    public static HashMap<String, ReviewReclOBJ> ListRecl = new HashMap<>();
    /**
     * Events of the current list, indexed by the same positions as the close-click callback and
     * walked in order by picEventIndex.
     */
    public static ArrayList<EventsObject> EventsList = new ArrayList<>();

    /**
     * Page count compared with startPage to stop load-more and to choose the insert range in
     * message 2.
     */
    public static int totalPage = 0;
    public static int totalRecord = 0;
    private ImageFile CurrentImage;

    private PullToRefreshLayout RefreshLayout;
    private RecyclerView myRecyclerView;
    private TextView Nodetails;
    private int pageSize = 10;
    private int startPage = 1;
    ReviewReclAdapter reviewReclAdapter;
    /**
     * Built without a Looper argument, so it runs on the looper of the thread that constructs the
     * fragment. Codes: 0 starts the picture chain, 1 builds the adapter, 2 notifies appended rows,
     * 3 reports no more pages, 4 opens the picture detail.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    getSingleEventsPicIfor(EventsList);
                    break;
                case 1:
                    setView();
                    break;
                case 2:
                    // On the last page only the remainder is new: with pageSize 10, totalPage 3
                    // and 23 rows, positions 20 to 22 are notified. Otherwise a full page was
                    // added, so with 20 rows positions 10 to 19 are notified.
                    if (startPage == totalPage) {
                        for (int i = (pageSize * (totalPage - 1)); i < ListRecl.size(); i++) {
                            reviewReclAdapter.notifyItemInserted(i);
                        }
                    } else {
                        for (int i = ListRecl.size() - pageSize; i < ListRecl.size(); i++) {
                            reviewReclAdapter.notifyItemInserted(i);
                        }
                    }
                    // Re-enables the scrolling that loadMore froze and clears the flag, so the
                    // next full load ends in setView again.
                    myRecyclerView.setNestedScrollingEnabled(true);
                    Config.IsRefresh = false;
                    break;
                case 3:
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "已经加载完毕啦", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 4:
                    // CurrentImage was stored by the picture-info callback just before this
                    // message was sent.
                    Intent intent = new Intent(getActivity(), PictureInformation.class);
                    intent.putExtra("image", CurrentImage);
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_event_closed, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Views are looked up through the activity rather than the inflated view, so this setup
        // waits until the fragment's layout is attached to the activity.
        super.onActivityCreated(savedInstanceState);
        initRefresh();
        initView();
    }

    private void initRefresh() {
        RefreshLayout = (PullToRefreshLayout) getActivity().findViewById(R.id.close_refresh);
        RefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // After a 2000 ms delay, resets to page 1 and the first event, then reloads.
                // finishRefresh runs as soon as initData returns, not from its result callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        picEventIndex = 0;
                        startPage = 1;
                        initData();
                        RefreshLayout.finishRefresh();
                    }
                }, 2000);
            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // startPage is advanced before the check and keeps that value whether the
                        // page is past totalPage or the request fails. For example, with totalPage
                        // 2 and startPage 2 it becomes 3 and only message 3 is sent.
                        startPage = startPage + 1;
                        picEventIndex = 0;
                        if (startPage > totalPage) {
                            handler.sendEmptyMessage(3);
                        } else {
                            // Scrolling is frozen and IsRefresh is set so that the picture chain
                            // ends with message 2 instead of rebuilding the adapter.
                            myRecyclerView.setNestedScrollingEnabled(false);
                            Config.IsRefresh = true;
                            initData();
                        }

                        RefreshLayout.finishLoadMore();
                    }
                }, 2000);
            }
        });
    }

    private void initView() {
        myRecyclerView = (RecyclerView) getActivity().findViewById(R.id.events_closed_recycler_view);
        Nodetails = (TextView) getActivity().findViewById(R.id.events_closed_no_details);
        LinearLayoutManager ms = new LinearLayoutManager(getActivity());
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        myRecyclerView.setLayoutManager(ms);
        myRecyclerView.addItemDecoration(new SpaceItemDecoration(0, 5, 5, 0));
        initData();
    }


    private void initData() {
        // Requests page startPage with pageSize rows; success hands control to message 0.
        GetEventsActData getEventsActData = new GetEventsActData(2, getActivity(), "2", pageSize, startPage);
        getEventsActData.setGetEventsClosedDataRequestCodeListener(new GetEventsActData.OnGetEventsClosedDataCodeListener() {
            @Override
            public void onGetCode(boolean b) {
                // On false the list stays as it was, and a pending load-more state is cleared.
                if (b) {
                    handler.sendEmptyMessage(0);
                } else {
                    endLoadMoreWithoutRows();
                }
            }
        });

    }

    /**
     * Posted to the handler so it runs on the handler's thread. It acts only when a load-more is
     * pending, and it leaves startPage at its advanced value.
     */
    private void endLoadMoreWithoutRows() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (Config.IsRefresh) {
                    myRecyclerView.setNestedScrollingEnabled(true);
                    Config.IsRefresh = false;
                }
            }
        });
    }

    /**
     * Each call builds a new adapter over the static map. With an empty map only the no-details
     * text is shown, and any adapter already set stays in place.
     */
    private void setView() {
        if (ListRecl.size() == 0) {
            Nodetails.setVisibility(View.VISIBLE);
        } else {
            Nodetails.setVisibility(View.GONE);
            reviewReclAdapter = new ReviewReclAdapter(ListRecl, getActivity(), "3", 1);
            // Both listeners are registered through static setters on the adapter classes, so they
            // are not tied to this adapter instance. A row click opens the event detail with page
            // "3" and the EventsObject at that position.
            ReviewReclAdapter.setOnCloseClickListener(new ReviewReclAdapter.OnCloseClickListener() {
                @Override
                public void onClick(View view, int position) {
                    EventsObject obj = EventsList.get(position);
                    Intent intent = new Intent(getActivity(), ReviewEventsInfor.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("page", "3");
                    bundle.putSerializable("events", obj);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            ReviewReclHorizontalAdapter.setOnItemClickListener2(new ReviewReclHorizontalAdapter.OnItemClickListener2() {
                @Override
                public void onItemClick(View view, int position, int EventsPostion) {
                    // EventsPostion indexes the map's values in their iteration order, and
                    // position picks a picture within that row.
                    ArrayList<ReviewReclOBJ> list = new ArrayList<>(ListRecl.values());
                    String ID = list.get(EventsPostion).getPictureList().get(position).getDocFdId();
                    // The query carries the picture's doc id and the current time in milliseconds,
                    // with a fixed first page of 10.
                    String url = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/doc/list";
                    String Condents = "docid=" + ID + "&createdate=" + System.currentTimeMillis()
                            + "&pageSize=10&startPage=1&str=hellolist";
                    GetAdData getdata = new GetAdData(7, getActivity(), url, Condents);
                    getdata.setGetPicInforRequestCodeListener2(new GetAdData.OnGetPicInforCodeListener2() {
                        @Override
                        public void onGetCode(ImageFile imageFile) {
                            // A null result does nothing. Otherwise the image is kept for message
                            // 4, which opens the detail screen.
                            if (imageFile != null) {
                                CurrentImage = imageFile;
                                handler.sendEmptyMessage(4);
                            }
                        }
                    });
                }
            });
            myRecyclerView.setAdapter(reviewReclAdapter);

        }

    }

    /**
     * Index of the event whose pictures are requested next. It is set to 0 before every page
     * request and advanced only on success.
     */
    int picEventIndex = 0;

    /**
     * Precondition: 0 <= picEventIndex < EventsList.size(), so the list must not be empty. The next event is
     * requested only after the previous one reports success. A false result ends the chain without
     * posting message 1 or 2.
     */
    private void getSingleEventsPicIfor(final ArrayList<EventsObject> EventsList) {
        String ID = EventsList.get(picEventIndex).getID();
        Log.d("1232582222222", "getSingleEventsPicIfor:--------------------" + " " + EventsList.get(picEventIndex).getContestName());
        GetEventsActData getSingleEventPic = new GetEventsActData(getActivity(), ID, EventsList.get(picEventIndex), true);
        getSingleEventPic.setGetEventsClosedPicFinishDataRequestCodeListener(new GetEventsActData.OnGetEventsClosedPicFinishDataCodeListener() {
            @Override
            public void onGetCode(boolean b) {
                if (b) {
                    // Both branches advance the index the same way and differ only in the last
                    // message: 2 for a load-more, 1 for a full load. With three events, indices 0,
                    // 1 and 2 are requested in turn, and the third success sends the message.
                    if (Config.IsRefresh) {
                        picEventIndex++;
                        if (picEventIndex < EventsList.size()) {
                            getSingleEventsPicIfor(EventsList);
                        } else {
                            handler.sendEmptyMessage(2);
                        }
                    } else {
                        picEventIndex++;
                        if (picEventIndex < EventsList.size()) {
                            getSingleEventsPicIfor(EventsList);
                        } else {
                            handler.sendEmptyMessage(1);
                        }
                    }
                } else {
                    endLoadMoreWithoutRows();
                }
            }
        });

    }


}
