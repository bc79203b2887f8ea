/*
 * Shows the user's collected pictures as a paged, pull-to-refresh list, using
 * MyHonorVertrialAdapter over the static CollectionList. initView sets up the RecyclerView and
 * requests page 1. Pulling down resets to page 1 and reloads; pulling up asks for the next page.
 * GetHonorData's success or failure becomes a Handler message: 0 rebuilds the adapter, 1 announces
 * appended rows, 2 reports there is nothing more, and 3 handles failure. Config.IsRefresh,
 * together with startPage, tells a load-more answer apart from a first load or a refresh.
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
 * explain：个人荣誉——收藏图片
 */

public class MyHonorCollectionFragment extends Fragment {

    private RecyclerView recycler;
    private PullToRefreshLayout RefreshLayout;
    /**
     * Static, so its contents outlive this fragment. This class never fills it; setView and the
     * Handler read whatever it holds when a message arrives.
     */
    public static ArrayList<ImageFile> CollectionList = new ArrayList<>();
    private MyHonorVertrialAdapter adapter;
    /**
     * Only read in this class, never assigned here. While it stays 0, every pull-up ends in
     * message 2 without sending a request.
     */
    public static int totalPage = 0;
    public static int totalRecord = 0;
    /**
     * Sent with each request, and also used in message 1 to work out which indices were appended.
     */
    private int pageSize = 10;
    /**
     * The 1-based page to request. A pull-down resets it to 1, a pull-up raises it, and a failed
     * load-more lowers it again.
     */
    private int startPage = 1;
    private TextView Nodetails;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. The views are found later through the activity, so they can
        // only be reached once attached, which is why setup waits for onActivityCreated.
        View view = inflater.inflate(R.layout.layout_fragment_honor_collection, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first: it assigns recycler and Nodetails, which the refresh callbacks
        // and the Handler use, and it sends the first request.
        initView();
        initRefresh();
    }

    private void initRefresh() {
        RefreshLayout = (PullToRefreshLayout) getActivity().findViewById(R.id.my_honor_collection_tablayout);
        RefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Both gestures wait 2 seconds before acting. finishRefresh runs as soon as the
                // request has been started, not when it answers.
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
                        // Example: with totalPage 3 and startPage 3, the increment gives 4, which
                        // exceeds 3, so no request is sent and message 2 shows the toast.
                        if (startPage > totalPage) {
                            handler.sendEmptyMessage(2);
                        } else {
                            // Global flag that routes the next success to case 1, the append path.
                            // Case 1 clears it and turns nested scrolling back on, or case 3 when
                            // the request fails.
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
        String url = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/doc/selectTypeId";
        // The query carries the page size, page number, the member's token id and filetypeid=3; it
        // expects Config.userInfor to be set already.
        String Condents = "pageSize=" + pageSize + "&startPage=" + startPage + "&memberid=" + Config.userInfor.getUserTokenID() + "&filetypeid=3";
        GetHonorData collection = new GetHonorData(1, getActivity(), url, Condents);
        collection.setGetCollectionRequestCodeListener(new GetHonorData.OnGetCollectionCodeListener() {
            @Override
            public void onGetCode(boolean flag) {
                Log.d("tagdev20170905", "onGetCode: -----------------------" + flag);
                if (flag) {
                    // A success counts as a load-more only when the flag is set and the page is
                    // past 1. Any other success, including a refresh, goes to 0 and rebuilds the
                    // whole list.
                    if (Config.IsRefresh && startPage > 1) {
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                } else {
                    handler.sendEmptyMessage(3);
                }
            }
        });
    }

    private void initView() {
        Nodetails = (TextView) getActivity().findViewById(R.id.my_honor_connection_no_details);
        recycler = (RecyclerView) getActivity().findViewById(R.id.collection_recyclerview);
        WrapContentLinearLayoutManager ms = new WrapContentLinearLayoutManager(getActivity());
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(ms);
        recycler.addItemDecoration(new SpaceItemDecoration(0, 0, 20, 0));
        initData();
    }

    /**
     * An empty list shows the placeholder and leaves any earlier adapter in place. Otherwise the
     * placeholder is hidden and a fresh adapter and tap listener are installed, so each first load
     * or refresh redraws from the list as it stands.
     */
    private void setView() {
        Log.d("tagdev20170905", "setView: ------------" + CollectionList.size());
        if (CollectionList.size() == 0) {
            Nodetails.setVisibility(View.VISIBLE);
        } else {
            Nodetails.setVisibility(View.GONE);
            adapter = new MyHonorVertrialAdapter(CollectionList, getActivity());
            recycler.setAdapter(adapter);
            adapter.setOnItemClickListener(new MyHonorVertrialAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(getActivity(), PictureInformation.class);
                    // The static list is read at tap time, and the chosen item is passed to
                    // PictureInformation as the "image" extra.
                    intent.putExtra("image", CollectionList.get(position));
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
                    // With no adapter yet (the first page was empty), there is nothing to insert
                    // into, so the full view is built instead.
                    if (adapter == null) {
                        setView();
                    } else if (startPage == totalPage) {
                        for (int i = pageSize * (totalPage - 1); i < CollectionList.size(); i++) {
                            adapter.notifyItemInserted(i);
                        }
                    } else {
                        for (int i = CollectionList.size() - pageSize; i < CollectionList.size(); i++) {
                            adapter.notifyItemInserted(i);
                        }
                    }
                    recycler.setNestedScrollingEnabled(true);
                    Config.IsRefresh = false;
                    break;
                case 2:
                    // The message comes from a 2-second delayed runnable, and by then the fragment
                    // may no longer have an activity.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "已经加载完毕啦", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3:
                    // A failed load-more undoes the page increment, so the next pull-up asks for
                    // the same page again. A failed first load or refresh redraws any existing
                    // rows from the list. Both paths then show the placeholder.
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
