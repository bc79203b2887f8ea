/*
 * Lists the signed-in member's documents of file type 5 in a paged, vertical RecyclerView with
 * pull-to-refresh. Setup runs in onActivityCreated: initView prepares the list and requests page
 * 1, then initRefresh attaches pull-down reload and pull-up paging. Every request made by initData
 * answers through a listener, which posts a code to handler; handler then rebuilds the adapter,
 * announces appended rows, shows a toast, or rolls back a failed page. The static RewardList and
 * totals are shared state, as is the Config.IsRefresh flag that tells an append apart from a
 * reload.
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

public class MyHonorRewardFragment extends Fragment {
    /*
     * 我的荣誉 奖励Fragment
     */
    private RecyclerView recycler;
    private MyHonorVertrialAdapter adapter;
    /**
     * Static and public, so it lives beyond one fragment instance. The adapter and the item click
     * handler both read this exact list.
     */
    public static ArrayList<ImageFile> RewardList = new ArrayList<>();
    private TextView Nodetails;
    private PullToRefreshLayout RefreshLayout;
    private int pageSize = 10;
    /**
     * One-based page number in each request. Pulling down sets it to 1, pulling up adds one, and a
     * failed append subtracts one.
     */
    private int startPage=1;
    /**
     * Read by loadMore but never assigned in this class. At 0, the first pull-up to page 2 already
     * exceeds it.
     */
    public static int totalPage=0;
    public static int totalRecord=0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_fragment_honor_reward,null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here because the views are looked up through the activity. The first page is
        // requested before the pull listeners exist.
        initView();
        initRefresh();
    }

    private void initRefresh() {
        RefreshLayout=(PullToRefreshLayout)getActivity().findViewById(R.id.my_honor_reward_tablayout);
        RefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // The reload is delayed two seconds, and finishRefresh closes the indicator right
                // after the request starts rather than when it completes.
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
                        // Example with totalPage 4: a pull-up from page 4 makes it 5, which
                        // exceeds the total, so no request is sent and handler shows the finished
                        // toast.
                        startPage = startPage + 1;
                        if (startPage > totalPage) {
                            handler.sendEmptyMessage(2);
                        } else {
                            // Marks the request as an append so the callback reports it as message
                            // 1. Nested scrolling is off until message 1 or 3 re-enables it.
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
        String url="http://"+Config.ServerAddress+":8080/sunnet_flb/app/doc/selectTypeId";
        String Condents="pageSize="+pageSize+"&startPage="+startPage+"&memberid="+Config.userInfor.getUserTokenID()+"&filetypeid=5";
        // Results arrive through the reward listener set next rather than a return value. The
        // listener forwards them to handler so the view work runs on its looper.
        GetHonorData honor=new GetHonorData(2,getActivity(),url,Condents);
        honor.setGetRewardRequestCodeListener(new GetHonorData.OnGetRewardCodeListener() {
            @Override
            public void onGetCode(boolean result) {
                if(result){
                    // An append needs both the shared flag and a page above 1; otherwise the
                    // result is treated as a full load and goes to message 0.
                    if (Config.IsRefresh && startPage > 1) {
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(0);
                    }

                }else {
                    handler.sendEmptyMessage(3);
                }
            }
        });
    }

    /**
     * Bound to the looper of the thread constructing the fragment. Code 0 means redraw, 1 append,
     * 2 nothing more to load, 3 failure.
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
                    // No adapter yet, for example after an empty first page, so a full redraw is
                    // done instead of inserts.
                    if (adapter == null) {
                        setView();
                    } else if (startPage == totalPage) {
                        // Last page: with pageSize 10 and totalPage 2, inserts are announced from
                        // index 10, so a list of 13 notifies 10, 11 and 12.
                        for (int i = pageSize * (totalPage - 1); i < RewardList.size(); i++) {
                            adapter.notifyItemInserted(i);
                        }
                    } else {
                        // A middle page is taken as full: a list of 30 announces indices 20
                        // through 29.
                        for (int i = RewardList.size() - pageSize; i < RewardList.size(); i++) {
                            adapter.notifyItemInserted(i);
                        }
                    }
                    recycler.setNestedScrollingEnabled(true);
                    Config.IsRefresh=false;
                    break;
                case 2:
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "已经加载完毕啦", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3:
                    // Undoes the page increment from loadMore, so the same page is asked for on
                    // the next pull-up, and re-enables nested scrolling.
                    if (Config.IsRefresh && startPage > 1) {
                        startPage--;
                        recycler.setNestedScrollingEnabled(true);
                        Config.IsRefresh = false;
                    } else if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // Shown after any failure, whether or not older items remain visible.
                    Nodetails.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    private void initView() {
        Nodetails=(TextView)getActivity().findViewById(R.id.my_honor_reward_no_details) ;
        recycler=(RecyclerView)getActivity().findViewById(R.id.reward_recyclerview) ;
        WrapContentLinearLayoutManager layoutManager=new WrapContentLinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        recycler.addItemDecoration(new SpaceItemDecoration(0,0,20,0));
        initData();
    }

    private void setView() {
        if(RewardList.size()==0){
            Nodetails.setVisibility(View.VISIBLE);
        }else {
            Nodetails.setVisibility(View.GONE);
            // Rebuilds the adapter on each call, so reloads replace the whole displayed list.
            adapter=new MyHonorVertrialAdapter(RewardList,getActivity());
            recycler.setAdapter(adapter);
            adapter.setOnItemClickListener(new MyHonorVertrialAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent=new Intent(getActivity(), PictureInformation.class);
                    // Opens PictureInformation with the tapped ImageFile under the key "image".
                    intent.putExtra("image",RewardList.get(position));
                    startActivity(intent);
                }
            });
        }
    }
}
