/*
 * Lists one member's works returned for the query filetypeid=5 in a pull-to-refresh RecyclerView
 * backed by the static RewardList. After the activity is ready, initView sets up the list and
 * fetches page 1, and initRefresh makes pull-down reload page 1 and pull-up fetch the next page.
 * initData hands a pageSize/startPage/member query to GetHonorData; its callback only posts a code
 * to the handler. The handler builds the adapter, announces appended rows, shows the end toast, or
 * shows the empty notice. The shared Config.IsRefresh flag and startPage decide whether a success
 * is a full display or an append.
 */
package com.zalneTia.ZalneTia.home.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
import com.zalneTia.ZalneTia.home.child.MemberHomePage;
import com.zalneTia.ZalneTia.home.child.PictureInformation;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.home.utils.SpaceItemDecoration;
import com.zalneTia.ZalneTia.mine.data.honor.GetHonorData;
import com.zalneTia.ZalneTia.my_honor.adapter.MyHonorVertrialAdapter;
import com.zalneTia.ZalneTia.utils.Config;

import java.util.ArrayList;

/*
    该数据为打赏作品列表
 */

public class UserHonorRewardFragment extends Fragment {

    private RecyclerView recycler;
    private TextView Nodetails;
    /**
     * Page size for the query; the append path also uses it to compute the first new row.
     */
    private int pageSize=10;
    /**
     * 1-based page number, reset by pull-down and advanced by pull-up.
     */
    private int startPage=1;
    /**
     * Static and public, so the rows outlive this fragment instance; nothing in this class adds to
     * it.
     */
    public static ArrayList<ImageFile> RewardList=new ArrayList<ImageFile>();
    private MyHonorVertrialAdapter adapter;
    /**
     * Read only here to stop pull-ups; at its start value 0, a pull-up from page 1 gives 2 > 0, so
     * only the toast shows.
     */
    public static int totalPage = 0;
    public static int totalRecord = 0; //总记录数量
    private PullToRefreshLayout RefreshLayout;   //刷新控件

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_fragment_honor_reward2,null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Both setup steps find views through getActivity(), so they wait until the fragment's
        // view is in the activity; the first request starts inside initView.
        super.onActivityCreated(savedInstanceState);
        initView();
        initRefresh();
    }

    //初始化刷新控件及监听
    private void initRefresh() {
        RefreshLayout= (PullToRefreshLayout) getActivity().findViewById(R.id.my_honor_reward_tablayout2);
        RefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // The reload is delayed by 2000 ms, and the refresh spinner closes right after the
                // request is sent.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // startPage 1 makes the success go to message 0, which rebuilds the
                        // adapter over the whole list.
                        startPage=1;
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
                        startPage=startPage+1;

                        // Example: with totalPage 2, a pull-up from page 2 sets startPage to 3 >
                        // 2, so no request is sent and only the toast shows.
                        if(startPage>totalPage){
                            handler.sendEmptyMessage(2);
                        }else{
                            // The flag must be set before initData so that the callback sends the
                            // append code 1.
                            Config.IsRefresh=true;
                            // Scrolling inside the list is paused until the handler answers with
                            // message 1 or 3.
                            recycler.setNestedScrollingEnabled(false);
                            initData();
                        }
                        RefreshLayout.finishLoadMore();
                    }
                }, 2000);
            }
        });
    }

    //请求当前页的打赏作品数据
    private void initData() {
        String url="http://"+ Config.ServerAddress+":8080/sunnet_flb/app/doc/selectTypeId";
        // The query has no timestamp field, so repeated requests for the same page send an
        // identical string.
        String Condents="pageSize="+pageSize+"&startPage="+startPage+"&memberid="+MemberHomePage.UserID+"&filetypeid=5";
        // Results come back through the reward listener set just below; the constructor arguments
        // are passed unchanged.
        GetHonorData honor=new GetHonorData(9,getActivity(),url,Condents,-1);
        honor.setGetRewardRequestCodeListener2(new GetHonorData.OnGetRewardCodeListener2() {
            @Override
            public void onGetCode(boolean TorF) {
                // TorF is the request outcome; only message codes are posted, so view changes
                // happen on the handler's thread.
                if(TorF)
                {
                    // A pull-up has both the flag set and a page above 1; the first load and
                    // pull-down use page 1 and take message 0.
                    if(Config.IsRefresh && startPage>1)
                    {
                        handler.sendEmptyMessage(1);
                    }else
                    {
                        handler.sendEmptyMessage(0);
                    }
                }else
                {
                    handler.sendEmptyMessage(3);
                }
            }
        });
    }

    private void initView(){
        Nodetails = (TextView) getActivity().findViewById(R.id.user_honor_reward_no_details);
        recycler = (RecyclerView) getActivity().findViewById(R.id.reward_recyclerview2);
        WrapContentLinearLayoutManager ms = new WrapContentLinearLayoutManager(getActivity());
        ms.setOrientation(ms.VERTICAL);
        recycler.setLayoutManager(ms);
        recycler.addItemDecoration(new SpaceItemDecoration(0, 0, 20, 0));
        // The first request is sent as soon as the layout manager and spacing are set.
        initData();
    }

    //对打赏数据列表进行处理
    private void setView(){
        if(RewardList.size() == 0)
        {
            // The empty case is logged under a fixed debug tag before the notice is shown.
            Log.d("555622522", "setView: -----------------------没有数据");
            Nodetails.setVisibility(View.VISIBLE);
        }else {
            Nodetails.setVisibility(View.GONE);
            // The adapter is built only for a non-empty list; the append path builds it here when
            // no earlier message 0 brought data.
            adapter = new MyHonorVertrialAdapter(RewardList,getActivity());
            recycler.setAdapter(adapter);

            //Item点击监听，跳转到图片详情
            adapter.setOnItemClickListener(new MyHonorVertrialAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position)
                {
                    Intent intent = new Intent(getActivity(),PictureInformation.class);
                    // The click position indexes RewardList itself, the list the adapter shows,
                    // and the item travels under the "image" key.
                    intent.putExtra("image",RewardList.get(position));
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * A Handler built with no Looper is bound to the thread that creates the fragment. Codes: 0
     * full display, 1 append, 2 end reached, 3 failure.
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
                    if(adapter==null)
                    {
                        setView();
                    }else if(startPage==totalPage)
                    {
                        // The last page may be short. With pageSize 10, totalPage 2 and 14 rows,
                        // the loop announces rows 10 to 13.
                        for (int i = pageSize*(totalPage-1); i < RewardList.size(); i++) {
                            adapter.notifyItemInserted(i);
                        }
                    }else
                    {
                        // Any other page is assumed full, so with 30 rows, rows 20 to 29 are
                        // announced.
                        for (int i = RewardList.size()-pageSize; i < RewardList.size(); i++) {
                            adapter.notifyItemInserted(i);
                        }
                    }
                    recycler.setNestedScrollingEnabled(true);
                    // Clearing the shared flag ends the pull-up, so the next page-1 success is a
                    // full display.
                    Config.IsRefresh = false;
                    break;
                case 2:
                    // The toast is skipped if the fragment has left its activity during the 2000
                    // ms delay.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(),"已经加载完毕啦",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3:
                    // For any page above 1 this restores scrolling and clears the shared flag;
                    // startPage keeps its value here.
                    if(startPage>1)
                    {
                        recycler.setNestedScrollingEnabled(true);
                        Config.IsRefresh = false;
                    }
                    Nodetails.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
}
