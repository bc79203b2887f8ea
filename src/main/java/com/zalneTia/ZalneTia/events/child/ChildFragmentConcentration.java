/*
 * Shows a paged, pull-to-refresh list of events (request type "0") in a RecyclerView, with no
 * follow-up request per event. Each page request reports success or failure. The main-looper
 * handler then builds the adapter for a full load, notifies appended rows for a load-more, or
 * rolls back a failed load-more. The static listConcent, totalPage and totalRecord are read here
 * but never written by this class. Config.IsRefresh marks a load-more from its start until rows
 * are notified or rolled back, and row buttons need Config.HasLogin before they broadcast the
 * event ID.
 */
package com.zalneTia.ZalneTia.events.child;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import com.zalneTia.ZalneTia.events.adapter.ConcentReclAdapter;
import com.zalneTia.ZalneTia.events.event_data.GetEventsActData;
import com.zalneTia.ZalneTia.home.obj.EventsObject;
import com.zalneTia.ZalneTia.home.utils.SpaceItemDecoration;
import com.zalneTia.ZalneTia.utils.Config;

import java.util.ArrayList;
import java.util.List;

public class ChildFragmentConcentration extends Fragment {

    public static int totalPage = 0;
    public static int totalRecord = 0;
    /**
     * Rows shown by the adapter; its size drives the empty-state text and the insert range of
     * message 1.
     */
    public static List<EventsObject> listConcent = new ArrayList<>();
    private PullToRefreshLayout RefreshLayout;
    private int pageSize = 10;
    private int startPage = 1;
    private TextView Nodetails;
    private RecyclerView MyRecyclerView;
    ConcentReclAdapter ConcentAdapter;
    /**
     * The handler is bound to the main looper, so handleMessage, which touches views, always runs
     * on the UI thread. Codes: 0 builds the adapter, 1 notifies rows appended by loadMore, 2
     * reports there are no more pages, 3 rolls back a failed loadMore.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Looper.myLooper();
            switch (msg.what) {
                case 0: {
                    setView();
                }
                break;
                case 1:
                    // On the last page only the remainder is new: with pageSize 10, totalPage 2
                    // and 14 rows, positions 10 to 13 are notified. Otherwise the last pageSize
                    // rows are notified.
                    if (startPage == totalPage) {
                        for (int i = (pageSize * (totalPage - 1)); i < listConcent.size(); i++) {
                            ConcentAdapter.notifyItemInserted(i);
                        }
                    } else {
                        for (int i = listConcent.size() - pageSize; i < listConcent.size(); i++) {
                            ConcentAdapter.notifyItemInserted(i);
                        }
                    }
                    MyRecyclerView.setNestedScrollingEnabled(true);
                    Config.IsRefresh = false;
                    break;
                case 2:
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "已经加载完毕啦", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3:
                    // Steps startPage back so the next loadMore asks for the same page again; a
                    // failed page 3 leaves startPage at 2.
                    startPage = startPage - 1;
                    MyRecyclerView.setNestedScrollingEnabled(true);
                    Config.IsRefresh = false;
                    break;
            }
        }
    };

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_event_concent, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initRefresh();
        initView();
    }

    private void initdata() {
        // Success picks message 1 or 0 depending on IsRefresh. A failure outside a load-more posts
        // nothing, so the current list and empty-state view stay as they are.
        GetEventsActData getEventsActData = new GetEventsActData(0, getActivity(), "0", pageSize, startPage);
        getEventsActData.setGetEventsDataRequestCodeListener(new GetEventsActData.OnGetEventsDataCodeListener() {
            @Override
            public void onGetCode(boolean b) {
                if (b) {
                    if (Config.IsRefresh) {
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                } else if (Config.IsRefresh) {
                    handler.sendEmptyMessage(3);
                }
            }
        });
    }

    private void initRefresh() {
        RefreshLayout = (PullToRefreshLayout) getActivity().findViewById(R.id.connection_refresh);
        RefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After a 2000 ms delay, restarts from page 1. finishRefresh runs once
                        // initdata returns, independent of the result callback.
                        startPage = 1;
                        initdata();
                        RefreshLayout.finishRefresh();
                    }
                }, 2000);
            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Past totalPage, startPage stays advanced and only the no-more-pages
                        // toast appears. Otherwise the flag and frozen scrolling route the result
                        // to message 1 or 3.
                        startPage = startPage + 1;
                        if (startPage > totalPage) {
                            handler.sendEmptyMessage(2);
                        } else {
                            Config.IsRefresh = true;
                            MyRecyclerView.setNestedScrollingEnabled(false);
                            initdata();
                        }
                        RefreshLayout.finishLoadMore();
                    }
                }, 2000);
            }
        });
    }

    /**
     * Views come from the activity, which is why this runs from onActivityCreated; the first page
     * request follows the layout setup.
     */
    private void initView() {
        Nodetails = (TextView) getActivity().findViewById(R.id.events_connection_no_details);
        MyRecyclerView = (RecyclerView) getActivity().findViewById(R.id.events_concent_recycler_view);
        LinearLayoutManager ms = new LinearLayoutManager(getActivity());
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        MyRecyclerView.setLayoutManager(ms);
        MyRecyclerView.addItemDecoration(new SpaceItemDecoration(0, 5, 5, 0));
        initdata();
    }

    /**
     * A new adapter is built on each full load. With an empty list only the no-details text is
     * shown, and a previously set adapter remains.
     */
    private void setView() {
        if (listConcent.size() == 0) {
            Nodetails.setVisibility(View.VISIBLE);
        } else {
            Nodetails.setVisibility(View.GONE);
            ConcentAdapter = new ConcentReclAdapter(listConcent, getActivity(), false);
            // Listeners are set through static setters, so they apply at class level. A button
            // click needs a logged-in user; otherwise a toast asks the user to log in.
            ConcentReclAdapter.setOnClickListener(new ConcentReclAdapter.OnClickListener() {
                @Override
                public void onClick(View view, int position) {
                    if (Config.HasLogin) {
                        UpdateUI3(listConcent.get(position).getID());
                    } else {
                        Toast.makeText(getActivity(), "请先登录您的账号", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            ConcentReclAdapter.setOnItemClickListener(new ConcentReclAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The position indexes listConcent, the same list the adapter was built over,
                    // and that event is passed to the detail activity.
                    EventsObject obj = listConcent.get(position);
                    Intent intent = new Intent(getActivity(), ConnectrationEventsInfor.class);
                    intent.putExtra("events", obj);
                    startActivity(intent);
                }
            });
            MyRecyclerView.setAdapter(ConcentAdapter);
        }
    }

    /**
     * Broadcasts the event ID under this action and message; any receiver registered for the
     * action handles it, and nothing is returned or awaited.
     */
    private void UpdateUI3(String CurrentEventsID) {
        Intent intent = new Intent();
        intent.setAction("Upload_From_Infor");
        intent.putExtra("Message", "show_upload_from_infor");
        intent.putExtra("EventsID", CurrentEventsID);
        getActivity().sendBroadcast(intent);
    }

    /**
     * Same broadcast shape as UpdateUI3, with a different action and message.
     */
    private void UpdateUI2(String CurrentEventsID) {
        Intent intent = new Intent();
        intent.setAction("SetEvents");
        intent.putExtra("Message", "Update_Events");
        intent.putExtra("EventsID", CurrentEventsID);
        getActivity().sendBroadcast(intent);
    }
}
