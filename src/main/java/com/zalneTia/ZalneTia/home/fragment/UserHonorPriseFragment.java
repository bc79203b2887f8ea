/*
 * Shows one member's paged list of works in a pull-to-refresh RecyclerView, with a notice when
 * nothing is there. When the activity is ready, initView sets up the list and sends the first page
 * request, and initRefresh makes pull-down reload page 1 and pull-up ask for the next page.
 * initData builds a query from pageSize, startPage and MemberHomePage.UserID and passes it to
 * GetHonorData, whose callback only posts a message code. The handler then either rebuilds the
 * adapter over the static PriseList or announces appended rows. The shared static Config.IsRefresh
 * marks a pull-up in progress, so a success on a page above 1 counts as an append.
 */
package com.zalneTia.ZalneTia.home.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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

public class UserHonorPriseFragment extends Fragment {

    private MyHonorVertrialAdapter adapter;
    private RecyclerView recycler;
    private TextView Nodetails;
    /**
     * Rows per page, sent with each request; the handler also uses it to find where appended rows
     * start.
     */
    private int pageSize=10;
    /**
     * 1-based page of the latest request; pull-down sets it to 1 and pull-up adds 1.
     */
    private int startPage=1;
    /**
     * The list is public and static, so it outlives each fragment instance; this class reads it
     * but never adds rows to it.
     */
    public static ArrayList<ImageFile> PriseList=new ArrayList<ImageFile>();
    /**
     * Limits pull-up; this class reads it but never assigns it, so while it holds 0 a pull-up from
     * page 1 reaches startPage 2 > 0 and only shows the toast.
     */
    public static int totalPage = 0;
    public static int totalRecord = 0; //总记录数量
    private PullToRefreshLayout RefreshLayout;   //刷新控件

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_fragment_honor_prise2,null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initView and initRefresh look up views through getActivity(), so they run once the
        // fragment's view is part of the activity; initView also sends the first request before
        // any refresh listener exists.
        super.onActivityCreated(savedInstanceState);
        initView();
        initRefresh();
    }

    //初始化刷新控件及监听
    private void initRefresh() {
        RefreshLayout= (PullToRefreshLayout) getActivity().findViewById(R.id.my_honor_prise_tablayout2);
        RefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // The reload runs 2000 ms after the gesture, and finishRefresh is called as soon
                // as initData returns, not when the reply arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // IsRefresh is left alone here, so a success on page 1 goes to message 0
                        // and the whole list is shown again.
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

                        // Example: with totalPage 3 and startPage now 4, no request is sent and
                        // only the end-of-list toast appears.
                        if(startPage>totalPage){
                            handler.sendEmptyMessage(2);
                        }else{
                            // Set before the request so that the callback treats the success as an
                            // append and sends message 1.
                            Config.IsRefresh=true;
                            // Nested scrolling stays off while the page loads; message 1 or 3
                            // turns it back on.
                            recycler.setNestedScrollingEnabled(false);
                            initData();
                        }
                        RefreshLayout.finishLoadMore();
                    }
                }, 2000);
            }
        });
    }

    //请求当前页的点赞作品数据
    private void initData() {
        String url="http://"+ Config.ServerAddress+":8080/sunnet_flb/app/doc/selectTypeId";
        // The millisecond timestamp makes the query string different on every call, even for the
        // same page.
        String Condents="pageSize="+pageSize+"&startPage="+startPage+"&memberid="+ MemberHomePage.UserID+
                "&filetypeid=2"+"&createdate="+(System.currentTimeMillis())+"&str=hellolist" ;
        // The result comes back only through the listener set below; the other constructor
        // arguments are passed unchanged.
        GetHonorData honor=new GetHonorData(7,getActivity(),url,Condents,-1);
        honor.setGetPriseRequestCodeListener2(new GetHonorData.OnGetPriseCodeListener2() {
            @Override
            public void onGetCode(boolean TorF) {
                // The callback only posts codes, so all view work runs on the handler's thread,
                // whatever thread calls onGetCode.
                if(TorF)
                {
                    // The first load and pull-down use page 1 and take message 0; only a pull-up
                    // has IsRefresh set and startPage of at least 2.
                    if(Config.IsRefresh && startPage>1)
                    {
                        handler.sendEmptyMessage(1);
                    }else
                    {
                        handler.sendEmptyMessage(0);
                    }
                }else
                {
                    // A failed request shows the empty notice and clears the load-more state;
                    // rows already shown remain.
                    handler.sendEmptyMessage(3);
                }
            }
        });
    }

    private void initView(){
        Nodetails = (TextView) getActivity().findViewById(R.id.user_honor_prise_no_details);
        recycler = (RecyclerView) getActivity().findViewById(R.id.prise_recyclerview2);
        WrapContentLinearLayoutManager ms = new WrapContentLinearLayoutManager(getActivity());
        ms.setOrientation(ms.VERTICAL);
        recycler.setLayoutManager(ms);
        recycler.addItemDecoration(new SpaceItemDecoration(0, 0, 20, 0));
        // The first page request goes out as soon as the list is set up.
        initData();
    }

    //对点赞数据列表进行处理
    private void setView(){
        // An empty list only shows the notice; any earlier adapter stays attached.
        if(PriseList.size() == 0)
        {
            Nodetails.setVisibility(View.VISIBLE);
        }else {
            Nodetails.setVisibility(View.GONE);
            // The adapter exists only once a non-empty list arrives; message 1 builds it here when
            // no earlier message 0 found data.
            adapter = new MyHonorVertrialAdapter(PriseList, getActivity());
            recycler.setAdapter(adapter);

            //Item点击监听，跳转到图片详情
            adapter.setOnItemClickListener(new MyHonorVertrialAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position)
                {
                    Intent intent = new Intent(getActivity(),PictureInformation.class);
                    // position indexes the same static list the adapter was built on, and putExtra
                    // accepts an ImageFile only as Parcelable or Serializable.
                    intent.putExtra("image",PriseList.get(position));
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * With no Looper given, the handler posts to the thread that builds the fragment. Codes: 0
     * full display, 1 append, 2 no more pages, 3 failure.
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
                        // On the last page, new rows start after totalPage-1 full pages. With
                        // pageSize 10, totalPage 3 and 25 rows, rows 20 to 24 are announced.
                        for (int i = pageSize*(totalPage-1); i < PriseList.size(); i++) {
                            adapter.notifyItemInserted(i);
                        }
                    }else
                    {
                        // On a middle page a full page was added, so with 20 rows, rows 10 to 19
                        // are announced.
                        for (int i = PriseList.size()-pageSize; i < PriseList.size(); i++) {
                            adapter.notifyItemInserted(i);
                        }
                    }
                    // Ends the pull-up started in loadMore, so a later page-1 success takes
                    // message 0 again.
                    recycler.setNestedScrollingEnabled(true);
                    Config.IsRefresh = false;
                    break;
                case 2:
                    // The toast comes after a 2000 ms delay, and by then the fragment may have
                    // left its activity.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(),"已经加载完毕啦",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3:
                    Nodetails.setVisibility(View.VISIBLE);
                    // Only a failed pull-up moves the page back, so the next pull-up asks for the
                    // same page again.
                    if (Config.IsRefresh && startPage > 1) {
                        startPage = startPage - 1;
                        recycler.setNestedScrollingEnabled(true);
                        Config.IsRefresh = false;
                    }
                    break;
            }
        }
    };
}
