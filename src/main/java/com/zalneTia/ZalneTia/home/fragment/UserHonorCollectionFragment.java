/*
 * Shows one member's collected pictures as a vertical pull-to-refresh list that loads page by
 * page. onActivityCreated finds the views and sends the first request, then installs refresh and
 * load-more callbacks that each wait two seconds before asking again. initData turns
 * GetHonorData's success flag into a message for the handler: 0 rebuilds the list view, 1
 * announces appended rows, and 3 handles failure. The rows are read from the static
 * CollectionList. The shared Config.IsRefresh flag, together with startPage, decides whether a
 * reply counts as a first page or as an append.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

public class UserHonorCollectionFragment extends Fragment {
    private PullToRefreshLayout RefreshLayout;
    private TextView Nodetails;
    /**
     * Static, so it outlives any one fragment instance. setView builds the adapter on it, and the
     * click handler indexes it.
     */
    public static ArrayList<ImageFile> CollectionList = new ArrayList<>();
    // 总记录条数 总页数
    public static int totalRecord,totalPage;
    private RecyclerView recycler;
    /**
     * startPage counts from 1. Refresh resets it to 1, load-more adds one, and a failed load-more
     * in message 3 takes that step back.
     */
    private int pageSize = 10,startPage = 1;
    // List size when the last load-more started; rows from here on are the appended ones.
    private int loadMoreStart = 0;
    /**
     * Stays null until setView first sees a non-empty list. Message 1 uses this to choose between
     * building the view and announcing inserts.
     */
    private MyHonorVertrialAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflates with no parent, so the root's layout parameters are not resolved against the
        // container.
        return inflater.inflate(R.layout.layout_fragment_honor_collection2,null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must come first. It sets recycler and Nodetails, which the handler and the
        // load-more callback use, and it already sends the first request.
        initView();
        initRefresh();
    }

    private void initRefresh() {
        // Looked up through the activity rather than the fragment's own view, so this id must
        // already be in the activity's hierarchy when onActivityCreated runs.
        RefreshLayout = (PullToRefreshLayout)getActivity(). findViewById(R.id.my_honor_collection_tablayout2);
        RefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // The delayed runnable calls finishRefresh as soon as initData returns, without
                // waiting for the listener's answer.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Refresh does not clear Config.IsRefresh. With startPage at 1 the
                        // callback still picks message 0, because its test also needs startPage
                        // above 1.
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
                        loadMoreStart = CollectionList.size();
                        // This shared static flag routes the reply to message 1 (append). Message 1
                        // clears it, and message 3 clears it after a failed load-more.
                        Config.IsRefresh = true;
                        // Nested scrolling stays off until message 1, or message 3 after a failed
                        // load-more, turns it back on.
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
        String url = "http://"+Config.ServerAddress+":8080/sunnet_flb/app/doc/selectTypeId";
        /**
         * memberid    某一用户的ID
         * filetypeid  类型 收集==3
         */
        String Condents = "pageSize="+pageSize+"&"
                +"startPage="+startPage+"&"
                +"memberid="+MemberHomePage.UserID+"&"
                +"filetypeid=3";
        // Sends the page query and url through GetHonorData, with 8 and -1 passed as given. Only a
        // success flag comes back to this class.
        GetHonorData collection = new GetHonorData(8, getActivity(),
                url, Condents, -1);
        collection.setGetCollectionRequestCodeListener2(new GetHonorData.OnGetCollectionCodeListener2() {
            @Override
            public void onGetCode(boolean b) {
                if(b){
                    // Example: a load-more that set the flag and moved startPage to 3 sends 1 on
                    // success. A refresh at startPage 1 sends 0 even if the flag is still set.
                    if(Config.IsRefresh && startPage>1){
                        handler.sendEmptyMessage(1);
                    }else{
                        handler.sendEmptyMessage(0);
                    }
                }else{
                    // Failure is reported the same way for the first page, refresh and load-more.
                    // Message 3 tells them apart by the flag and startPage.
                    handler.sendEmptyMessage(3);
                }
            }
        });

    }

    private void initView(){
        Nodetails = getActivity().findViewById(R.id.user_honor_connection_no_details);
        recycler = getActivity().findViewById(R.id.collection_recyclerview2);
        // Only the vertical orientation is set on this manager here.
        WrapContentLinearLayoutManager ms = new WrapContentLinearLayoutManager(getActivity());
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(ms);
        // initView runs once per onActivityCreated, so the spacing decoration is added once each
        // time.
        recycler.addItemDecoration(new SpaceItemDecoration(0,0,20,0));
        // The first page is requested before initRefresh installs the pull listeners.
        initData();

    }
    private void setView(){
        // An empty list only shows the empty-state text and leaves any adapter already attached.
        if(CollectionList.size() == 0){
            Log.d("555622522", "setView: -----------------------没有数据");
            Nodetails.setVisibility(View.VISIBLE);
        }else {
            Nodetails.setVisibility(View.GONE);
            // Each call attaches a new adapter, so a refresh redraws the whole list from
            // CollectionList.
            adapter = new MyHonorVertrialAdapter(CollectionList,getActivity());
            recycler.setAdapter(adapter);
            adapter.setOnItemClickListener(new MyHonorVertrialAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(getActivity(), PictureInformation.class);
                    // ImageFile must be Serializable or Parcelable for this putExtra overload to
                    // compile.
                    intent.putExtra("image",CollectionList.get(position));
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * The no-argument constructor binds the handler to the looper of the thread that creates the
     * fragment. All view changes coming from the request callback pass through it.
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
                    // Announces the positions added since the load-more started as new. With 10
                    // items before and 20 after this is 10..19.
                    if (adapter == null) {
                        // An append that arrives before any non-empty page has no adapter to
                        // notify, so the view is built from scratch.
                        setView();
                    } else {
                        for (int i = loadMoreStart; i < CollectionList.size(); i++) {
                            adapter.notifyItemInserted(i);
                        }
                    }
                    recycler.setNestedScrollingEnabled(true);
                    Config.IsRefresh = false;
                    break;
                case 3:
                    // Only a failed load-more is rolled back, so the next load-more asks for the
                    // same page again. Example: startPage 2 fails and returns to 1.
                    if(Config.IsRefresh && startPage>1){
                        startPage --;
                        recycler.setNestedScrollingEnabled(true);
                        Config.IsRefresh = false;
                    }
                    // The empty-state text shows on any failure, even while earlier rows are still
                    // listed.
                    Nodetails.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
}
