/*
 * Shows the festivals one member took part in as a two-column pull-to-refresh grid that loads page
 * by page. Here the request callback hands back the page itself. A load-more appends it to the
 * static FestivalList and posts message 1 with the count. A first page or refresh swaps in the
 * returned list and posts message 0, and a null list posts message 3. Config.IsRefresh is the only
 * switch between append and replace, so refresh clears it and load-more sets it before requesting.
 * Tapping a cover opens FestivalShowActivity with fields of that entry.
 */
package com.zalneTia.ZalneTia.home.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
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
import com.zalneTia.ZalneTia.custom_server.adapter.FestivalCoverAdapter;
import com.zalneTia.ZalneTia.custom_server.custom.FestivalCoverOBJ;
import com.zalneTia.ZalneTia.home.child.MemberHomePage;
import com.zalneTia.ZalneTia.home.child.festival_album.FestivalShowActivity;
import com.zalneTia.ZalneTia.home.utils.SpaceItemDecoration;
import com.zalneTia.ZalneTia.mine.data.honor.GetHonorData;
import com.zalneTia.ZalneTia.utils.Config;

import java.util.ArrayList;

// 我参加的影展
public class UserHonorFestivalFragment extends Fragment {
    private PullToRefreshLayout RefreshLayout;
    /**
     * Static. A first page or refresh replaces the whole list object, while a load-more grows it
     * in place.
     */
    public static ArrayList<FestivalCoverOBJ> FestivalList = new ArrayList<>();
    // 总记录条数 总页数
    public static int totalRecord,totalPage;
    private RecyclerView recycler;
    /**
     * startPage counts from 1. Only a failed load-more in message 3 steps it back.
     */
    private int pageSize = 10,startPage = 1;
    /**
     * Stays null until setView first sees a non-empty list. Message 1 tests for that.
     */
    private FestivalCoverAdapter adapter;
    private TextView Nodetails;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates with no parent, so the root's layout parameters are not resolved against the
        // container.
        return inflater.inflate(R.layout.layout_fragment_honor_festival,null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run before initRefresh, because the load-more callback uses recycler,
        // which initView sets.
        initView();
        initRefresh();
    }
    private void initRefresh() {
        // Found through the activity, so this id must already be in the activity's hierarchy at
        // this point.
        RefreshLayout = (PullToRefreshLayout) getActivity(). findViewById(R.id.my_honor_festival_freshLayout);
        RefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startPage = 1;
                        // Clearing the flag sends the reply down the replace path, even if an
                        // earlier load-more left it set.
                        Config.IsRefresh = false;
                        // finishRefresh is called as soon as initData returns, without waiting for
                        // the listener's answer.
                        initData();
                        RefreshLayout.finishRefresh();
                    }
                },2000);
            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startPage ++;
                        // Must be set before initData so the callback appends. Message 1, or
                        // message 3 on failure, clears it.
                        Config.IsRefresh = true;
                        // Scrolling is turned back on in message 1, or in message 3 after a
                        // failure.
                        recycler.setNestedScrollingEnabled(false);
                        initData();
                        RefreshLayout.finishLoadMore();
                    }
                },2000);
            }
        });
    }

    // 请求文件
    private void initData(){
        // 请求参数
        String url = "http://"+Config.ServerAddress+":8080/sunnet_flb/app/film_festival_doc_my/list";
        /**
         * memberid    某一用户的ID
         * ispayto==1
         */
        String Condents = "pageSize="+pageSize+"&"
                +"startPage="+startPage+"&"
                +"memberid="+MemberHomePage.UserID+"&"
                +"ispayto=1";
        // Sends the page query and url through GetHonorData, with 12 and -1 passed as given.
        GetHonorData honor = new GetHonorData(12, getActivity(),
                url, Condents, -1);
        honor.setGetFestivalRequestCodeListener(new GetHonorData.OnGetFestivalCodeListener() {
            @Override
            public void onGetCode(ArrayList<FestivalCoverOBJ> list) {
                if(list != null ){
                    // Decided by the flag alone, not by startPage, so a set flag appends even on
                    // page 1.
                    if(Config.IsRefresh){
                       FestivalList.addAll(list);
                        // arg1 carries how many entries were just appended. arg2 is left at 0 and
                        // not read.
                        handler.obtainMessage(1, list.size(), 0).sendToTarget();
                    }else{
                        // This replaces the reference, not the contents. It must happen before
                        // message 0, because setView builds a new adapter on whatever
                        // FestivalList holds then.
                        FestivalList = list;
                        handler.sendEmptyMessage(0);
                    }
                }else {
                    // Only null counts as failure. An empty list goes through the success paths,
                    // and setView then shows the empty-state text.
                    handler.sendEmptyMessage(3);
                }
            }
        });

    }

    private void initView(){
        Nodetails = getActivity().findViewById(R.id.my_honor_festival_no_details);
        recycler = getActivity().findViewById(R.id.festival_recyclerview);
        // Two columns. Each cover takes one cell, filled row by row.
        GridLayoutManager ms = new GridLayoutManager(getActivity(),2);
        ms.setOrientation(GridLayoutManager.VERTICAL);
        recycler.setLayoutManager(ms);
        // initView runs once per onActivityCreated, so the decoration is added once each time.
        recycler.addItemDecoration(new SpaceItemDecoration(0,10,20,0));
        // The first page is requested before the pull listeners are installed.
        initData();

    }
    private void setView(){
        // An empty list shows the empty-state text and leaves any adapter already attached.
        if(FestivalList.size() == 0){
            Log.d("555622522", "setView: -----------------------没有数据");
            Nodetails.setVisibility(View.VISIBLE);
        }else {
            Nodetails.setVisibility(View.GONE);
            // Each call attaches a new adapter on the FestivalList object current at that moment.
            adapter = new FestivalCoverAdapter(FestivalList,getActivity());
            recycler.setAdapter(adapter);
            // Set on the adapter class, so the fragment that called setView last gets the clicks.
            // The position indexes FestivalList as it is at click time.
            FestivalCoverAdapter.setOnItemClickListener(new FestivalCoverAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(getActivity(), FestivalShowActivity.class);
                    // Title, vip id and author name come from the tapped entry. The note is always
                    // empty, and IsPreview is a fixed string.
                    intent.putExtra("Title",FestivalList.get(position).getTitel());
                    intent.putExtra("Festival_VipID",FestivalList.get(position).getVip_id());
                    intent.putExtra("AutherName",FestivalList.get(position).getUsersname());
                    intent.putExtra("Festival_Note","");
                    intent.putExtra("IsPreview","FestivalProductActivity");
                    startActivity(intent);
                }
            });
        }
    }

     /**
      * Bound to the looper of the thread that creates the fragment. All view changes from the
      * request callback pass through it.
      */
     private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    setView();
                    break;
                case 1:
                    // Treats the last arg1 positions as new, arg1 being the count just appended.
                    // With no adapter yet, setView builds one on the whole list.
                    if (adapter == null) {
                        setView();
                    } else {
                        // Example: 20 rows plus 7 appended gives 27 and positions 20..26. An empty
                        // page gives arg1 0 and no notifications.
                        for (int i = FestivalList.size()-msg.arg1; i < FestivalList.size(); i++) {
                            adapter.notifyItemInserted(i);
                        }
                    }
                    // Nested scrolling is re-enabled and the flag cleared whether the rows were
                    // announced or the view was rebuilt.
                    recycler.setNestedScrollingEnabled(true);
                    Config.IsRefresh = false;
                    break;
                case 2:
                    // getActivity returns null once the fragment is detached, so the toast is
                    // skipped then.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(),"已经加载完毕啦",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3:
                    // Only a failed load-more steps startPage back, so the next pull asks for that
                    // page again. A refresh arrives with the flag cleared and changes nothing
                    // here.
                    if(Config.IsRefresh && startPage>1){
                        startPage --;
                        recycler.setNestedScrollingEnabled(true);
                        Config.IsRefresh = false;
                    }
                    // The empty-state text shows on every failure, even while earlier covers are
                    // still in the grid.
                    Nodetails.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
}
