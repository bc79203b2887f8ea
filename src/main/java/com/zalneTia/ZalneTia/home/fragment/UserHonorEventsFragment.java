/*
 * Shows one member's contest pictures in a vertical pull-to-refresh list that loads page by page.
 * onActivityCreated finds the views, sends the first request, and installs refresh and load-more
 * callbacks that each wait two seconds. Load-more is refused once startPage would pass totalPage.
 * initData turns GetHonorData's success flag into a handler message, and the handler rebuilds the
 * list, announces appended rows, shows an end-of-list toast or handles failure. Rows are read from
 * the static EventsPictureList, and the shared Config.IsRefresh flag with startPage decides
 * whether a reply is treated as an append.
 */
package com.zalneTia.ZalneTia.home.fragment;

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
import com.zalneTia.ZalneTia.home.child.MemberHomePage;
import com.zalneTia.ZalneTia.home.child.PictureInformation;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.home.utils.SpaceItemDecoration;
import com.zalneTia.ZalneTia.mine.data.honor.GetHonorData;
import com.zalneTia.ZalneTia.my_honor.adapter.MyHonorVertrialAdapter;
import com.zalneTia.ZalneTia.utils.Config;

import java.util.ArrayList;

public class UserHonorEventsFragment extends Fragment{
    private PullToRefreshLayout RefreshLayout;
    /**
     * Stays null until setView first sees a non-empty list. Message 1 tests for that.
     */
    private MyHonorVertrialAdapter adapter;
    private RecyclerView recycler;
    /**
     * startPage counts from 1. It is compared with totalPage both in load-more and in message 1,
     * where it picks the range of new rows.
     */
    private int pageSize = 10,startPage = 1;
    /**
     * Static list that the adapter is built on and the click handler indexes. It outlives any one
     * fragment instance.
     */
    public static ArrayList<ImageFile> EventsPictureList = new ArrayList<>();
    // 总记录条数 总页数
    public static int totalRecord,totalPage;
    private TextView Nodetails;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflates with no parent, so the root's layout parameters are not resolved against the
        // container.
        return inflater.inflate(R.layout.layout_fragment_honor_events2,null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run before initRefresh, because the load-more callback uses recycler and
        // the handler uses Nodetails.
        initView();
        initRefresh();
    }

    private void initRefresh() {
        // Found through the activity, so this id must already be in the activity's hierarchy at
        // this point.
        RefreshLayout = (PullToRefreshLayout)getActivity(). findViewById(R.id.my_honor_events_tablayout2);
        RefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Refresh leaves the flag untouched. With startPage at 1 the callback
                        // still chooses message 0.
                        startPage = 1;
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
                        // totalPage is read here but never set in this class. Past the last page
                        // no request is sent, a toast shows and startPage steps back.
                        if(startPage > totalPage){
                            startPage--;
                            handler.sendEmptyMessage(2);
                        }else {
                            // This shared static flag sends the reply to message 1. Message 1
                            // clears it, or message 3 when the request fails.
                            Config.IsRefresh = true;
                            // Nested scrolling stays off until message 1, or message 3 after a
                            // failure, turns it back on.
                            recycler.setNestedScrollingEnabled(false);
                            initData();
                        }
                        // Runs on both branches, so the load-more indicator stops even when no
                        // request was sent. It does not wait for the reply.
                        RefreshLayout.finishLoadMore();
                    }
                },2000);
            }
        });
    }

    // 请求文件
    private void initData(){
        // 请求参数
        String url = "http://"+Config.ServerAddress+":8080/sunnet_flb/app/doc/selectContestdoc";
        /**
         * memberid    某一用户的ID
         */
        String Condents = "pageSize="+pageSize+"&"
                +"startPage="+startPage+"&"
                +"memberid="+MemberHomePage.UserID;
        // Sends the page query and url through GetHonorData, with 10 and -1 passed as given. Only
        // a success flag comes back to this class.
        GetHonorData honor = new GetHonorData(10, getActivity(),
                url, Condents, -1);
        honor.setGetEventsRequestCodeListener2(new GetHonorData.OnGetEventsCodeListener2() {
            @Override
            public void onGetCode(boolean b) {
                if(b){
                    // Example: a load-more that moved startPage to 2 and set the flag sends 1. The
                    // first page or a refresh at startPage 1 sends 0.
                    if(Config.IsRefresh && startPage>1){
                        handler.sendEmptyMessage(1);
                    }else{
                        handler.sendEmptyMessage(0);
                    }
                }else{
                    // First page, refresh and load-more failures all send 3. The handler tells
                    // them apart by the flag and startPage.
                    handler.sendEmptyMessage(3);
                }
            }
        });

    }

    private void initView(){
        Nodetails = getActivity().findViewById(R.id.user_honor_events_no_details);
        recycler = getActivity().findViewById(R.id.events_recyclerview2);
        WrapContentLinearLayoutManager ms = new WrapContentLinearLayoutManager(getActivity());
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(ms);
        // initView runs once per onActivityCreated, so the spacing decoration is added once each
        // time.
        recycler.addItemDecoration(new SpaceItemDecoration(0,0,20,0));
        // The first page is requested before the pull listeners exist.
        initData();

    }
    private void setView(){
        // An empty list shows only the empty-state text and leaves any adapter already attached.
        if(EventsPictureList.size() == 0){
            Nodetails.setVisibility(View.VISIBLE);
        }else {
            Nodetails.setVisibility(View.GONE);
            // Each call attaches a new adapter, so a refresh redraws every row from
            // EventsPictureList.
            adapter = new MyHonorVertrialAdapter(EventsPictureList,getActivity());
            recycler.setAdapter(adapter);
            adapter.setOnItemClickListener(new MyHonorVertrialAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(getActivity(), PictureInformation.class);
                    // The entry at the tapped position is read when the tap happens. ImageFile
                    // must be Serializable or Parcelable for this putExtra overload.
                    intent.putExtra("image",EventsPictureList.get(position));
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Bound to the looper of the thread that creates the fragment. The request callback and the
     * end-of-list check both reach the views only through it.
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
                    if(adapter == null){
                        setView();
                    }else if(startPage == totalPage){
                        for (int i = pageSize*(totalPage-1); i < EventsPictureList.size(); i++) {
                            adapter.notifyItemInserted(i);
                        }
                    }else {
                        // On an earlier page the last pageSize rows are treated as new. Example:
                        // 20 rows gives positions 10..19.
                        for (int i = EventsPictureList.size() - pageSize; i < EventsPictureList.size(); i++) {
                            adapter.notifyItemInserted(i);
                        }
                    }
                    recycler.setNestedScrollingEnabled(true);
                    Config.IsRefresh = false;
                    break;
                case 2:
                    // getActivity returns null once the fragment is detached, and the delayed
                    // load-more can still post this message then.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(),"已经加载完毕啦",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3:
                    // Only a failed load-more steps startPage back, so the next pull asks for the
                    // same page again. Example: startPage 3 fails and returns to 2.
                    if(Config.IsRefresh && startPage>1){
                        startPage--;
                        recycler.setNestedScrollingEnabled(true);
                        Config.IsRefresh = false;
                    }
                    // The empty-state text shows on every failure, even when earlier rows are
                    // still listed.
                    Nodetails.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
}
