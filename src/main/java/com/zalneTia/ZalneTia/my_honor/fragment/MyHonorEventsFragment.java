/*
 * Shows the user's contest pictures as a paged, pull-to-refresh list over the static
 * EventsPictureList, built with MyHonorVertrialAdapter. The first request goes out from initView.
 * A pull-down resets to page 1 and reloads; a pull-up requests the following page unless the page
 * count is already reached. Each GetHonorData answer becomes a Handler message that rebuilds the
 * list, announces appended rows, reports the end of the list or handles a failure. Paging state
 * lives in startPage here and in the static Config.IsRefresh flag, which the collection fragment
 * also sets and clears.
 */
package com.zalneTia.ZalneTia.my_honor.fragment;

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
import com.zalneTia.ZalneTia.discover.obj.WrapContentLinearLayoutManager;
import com.zalneTia.ZalneTia.home.child.PictureInformation;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.home.utils.SpaceItemDecoration;
import com.zalneTia.ZalneTia.mine.data.honor.GetHonorData;
import com.zalneTia.ZalneTia.my_honor.adapter.MyHonorVertrialAdapter;
import com.zalneTia.ZalneTia.utils.Config;

import java.util.ArrayList;

/**
 * explain：个人荣誉——比赛图片
 */

public class MyHonorEventsFragment extends Fragment {

    private RecyclerView recycler;
    private PullToRefreshLayout RefreshLayout;
    /**
     * Static and not filled in this class. The adapter and the Handler read whatever it holds when
     * a success message is handled.
     */
    public static ArrayList<ImageFile> EventsPictureList = new ArrayList<>();
    private MyHonorVertrialAdapter adapter;
    /**
     * Only read here. Until something sets it above 0, every pull-up stops at message 2.
     */
    public static int totalPage = 0;
    public static int totalRecord = 0;
    /**
     * Used both as the request's page size and to locate appended rows in message 1.
     */
    private int pageSize = 10;
    private int startPage = 1;
    private TextView Nodetails;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; views are looked up through the activity once it exists.
        View view = inflater.inflate(R.layout.layout_fragment_honor_events, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // recycler and Nodetails are assigned in initView, and the refresh callbacks below use
        // them, so this order must hold.
        initView();
        initRefresh();
    }

    private void initRefresh() {
        RefreshLayout = (PullToRefreshLayout) getActivity().findViewById(R.id.my_honor_events_tablayout);
        RefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // After 2 seconds, the page goes back to 1 and message 0 rebuilds the adapter. The
                // spinner is closed as soon as the request starts.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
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
                        startPage += 1;
                        // Example: totalPage 2, startPage 2 → 3 > 2, so only the "all loaded"
                        // toast appears and no request is made.
                        if (startPage > totalPage) {
                            handler.sendEmptyMessage(2);
                        } else {
                            // Marks the coming success as an append and stops nested scrolling
                            // until message 1 or 3 clears the flag and turns it back on.
                            Config.IsRefresh = true;
                            recycler.setNestedScrollingEnabled(false);
                            initData();
                        }
                        RefreshLayout.finishLoadMore();
                    }
                }, 2000);
            }
        });
    }

    private void initData() {
        String url = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/doc/selectContestdoc";
        // Unlike the collection query, there is no file type filter: only page size, page number
        // and the member's token id. Config.userInfor must already be set.
        String Condents = "pageSize=" + pageSize + "&startPage=" + startPage + "&memberid=" + Config.userInfor.getUserTokenID();
        GetHonorData honor = new GetHonorData(3, getActivity(), url, Condents);
        honor.setGetEventsRequestCodeListener(new GetHonorData.OnGetEventsCodeListener() {
            @Override
            public void onGetCode(boolean flag) {
                if (flag) {
                    // Only a flagged answer for a page past 1 appends. A first load or refresh
                    // goes to 0.
                    if (Config.IsRefresh && startPage > 1) {
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                } else {
                    Log.d("tagdev20170905", "onGetCode: -------------" + flag);
                    handler.sendEmptyMessage(3);
                }
            }
        });
    }

    private void initView() {
        Nodetails = (TextView) getActivity().findViewById(R.id.my_honor_events_no_details);
        recycler = (RecyclerView) getActivity().findViewById(R.id.events_recyclerview);
        WrapContentLinearLayoutManager ms = new WrapContentLinearLayoutManager(getActivity());
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(ms);
        recycler.addItemDecoration(new SpaceItemDecoration(0, 0, 20, 0));
        initData();
    }

    private void setView() {
        // With no items, only the placeholder changes, and any previous adapter stays attached.
        // Otherwise a new adapter replaces the old one, along with its tap listener.
        if (EventsPictureList.size() == 0) {
            Nodetails.setVisibility(View.VISIBLE);
        } else {
            Nodetails.setVisibility(View.GONE);
            adapter = new MyHonorVertrialAdapter(EventsPictureList, getActivity());
            recycler.setAdapter(adapter);
            adapter.setOnItemClickListener(new MyHonorVertrialAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(getActivity(), PictureInformation.class);
                    // Looks up the tapped item in the static list at tap time and passes it under
                    // the "image" key.
                    intent.putExtra("image", EventsPictureList.get(position));
                    startActivity(intent);
                }
            });
        }
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    setView();
                    break;

                case 1:
                    // When the first page was empty no adapter exists yet, so setView builds the
                    // whole list rather than announcing inserts.
                    if (adapter == null) {
                        setView();
                    } else if (startPage == totalPage) {
                        for (int i = pageSize * (totalPage - 1); i < EventsPictureList.size(); i++) {
                            adapter.notifyItemInserted(i);
                        }
                    } else {
                        for (int i = EventsPictureList.size() - pageSize; i < EventsPictureList.size(); i++) {
                            adapter.notifyItemInserted(i);
                        }
                    }
                    recycler.setNestedScrollingEnabled(true);
                    Config.IsRefresh = false;
                    break;
                case 2:
                    // The message is sent after a delay, so the fragment may already be detached
                    // when it is handled.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "已经加载完毕啦", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3:
                    // Failure reveals the placeholder and leaves existing rows as they are; a
                    // failed load-more also steps its page back.
                    if (Config.IsRefresh && startPage > 1) {
                        startPage--;
                        recycler.setNestedScrollingEnabled(true);
                        Config.IsRefresh = false;
                    } else if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    Nodetails.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
}
