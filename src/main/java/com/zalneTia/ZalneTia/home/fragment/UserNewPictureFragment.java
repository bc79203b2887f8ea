/*
 * Shows a member's newest works, fetched with filetypeid=1, as a paged pull-to-refresh list backed
 * by the static NewList. initView sets up the RecyclerView and asks for page 1 once the activity
 * is ready, and initRefresh then makes pull-down reload page 1 and pull-up load the next page.
 * Each request goes through GetHonorData, and its callback posts a code to the handler, which
 * rebuilds the adapter, announces appended rows, shows the end toast or shows the empty notice.
 * Config.IsRefresh marks a pull-up in progress, and startPage is moved back when a pull-up goes
 * past the end or fails.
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

public class UserNewPictureFragment extends Fragment {

    private RecyclerView recycler;
    private TextView Nodetails;
    private MyHonorVertrialAdapter adapter;
    /**
     * Static list shared by every instance of this fragment; this class only reads it.
     */
    public static ArrayList<ImageFile> NewList=new ArrayList<ImageFile>();
    /**
     * Upper bound for pull-up; never assigned here, so at 0 every pull-up from page 1 stops at the
     * toast.
     */
    public static int totalPage = 0;
    public static int totalRecord = 0; //总记录数量
    private PullToRefreshLayout RefreshLayout;   //刷新控件
    private int pageSize=10;
    /**
     * 1-based page of the most recent request.
     */
    private int startPage=1;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_fragment_new_picture,null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Views are found through getActivity(), so setup waits until the fragment's view is in
        // the activity; initView sends the first request before the refresh listener is attached.
        super.onActivityCreated(savedInstanceState);
        initView();
        initRefresh();
    }

    //初始化刷新控件及监听
    private void initRefresh() {
        RefreshLayout= (PullToRefreshLayout) getActivity().findViewById(R.id.new_picture_tablayout2);
        RefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // After a 2000 ms delay the list reloads from page 1, and finishRefresh runs as
                // soon as the request is sent.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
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
                        if(startPage>totalPage){
                            // Moves back so that startPage still names the last loaded page.
                            // Example: totalPage 3, startPage 3 becomes 4, then 3 again, and only
                            // the toast shows.
                            startPage=startPage-1;
                            handler.sendEmptyMessage(2);
                        }else{
                            // The flag is set before initData so that the callback sends message 1
                            // and the new rows are appended.
                            Config.IsRefresh=true;
                            // Nested scrolling stays off until message 1 or 3 turns it back on.
                            recycler.setNestedScrollingEnabled(false);
                            initData();
                        }
                        RefreshLayout.finishLoadMore();
                    }
                }, 2000);
            }
        });
    }

    //请求当前页的最新作品数据
    private void initData() {
        String url="http://"+ Config.ServerAddress+":8080/sunnet_flb/app/doc/selectTypeId";
        // Page size, page number and member id form the query; GetHonorData sends it.
        String Condents="pageSize="+pageSize+"&startPage="+startPage+"&memberid="+MemberHomePage.UserID+"&filetypeid=1";
        // The outcome returns only through the new-picture listener set just below.
        GetHonorData honor=new GetHonorData(11,getActivity(),url,Condents,-1);
        honor.setGetNewPictureRequestCodeListener2(new GetHonorData.OnGetNewPictureCodeListener2() {
            @Override
            public void onGetCode(boolean TorF) {
                // The listener posts codes only, so all view updates run on the handler's thread.
                if(TorF)
                {
                    // Pull-down and the first load use page 1 and get message 0; only a pull-up,
                    // with the flag set and page 2 or more, gets message 1.
                    if(Config.IsRefresh && startPage>1)
                    {
                        handler.sendEmptyMessage(1);
                    }else
                    {
                        handler.sendEmptyMessage(0);
                    }
                }else
                {
                    // Failure shows the empty notice; rows already listed stay.
                    handler.sendEmptyMessage(3);
                }
            }
        });
    }
    //初始化recycleview
    private void initView(){
        Nodetails = (TextView) getActivity().findViewById(R.id.user_honor_picture_new_no_details);
        recycler = (RecyclerView) getActivity().findViewById(R.id.new_picture_recyclerview2);
        WrapContentLinearLayoutManager ms = new WrapContentLinearLayoutManager(getActivity());
        ms.setOrientation(ms.VERTICAL);
        recycler.setLayoutManager(ms);
        recycler.addItemDecoration(new SpaceItemDecoration(0, 0, 20, 0));
        // The first page is requested as soon as the list is set up.
        initData();
    }

    //对最新作品列表进行处理
    private void setView(){
        // With no rows, the notice appears and any earlier adapter remains.
        if(NewList.size() == 0)
        {
            Nodetails.setVisibility(View.VISIBLE);
        }else {
            Nodetails.setVisibility(View.GONE);
            // An adapter only exists after a non-empty reply; message 1 builds it here when no
            // prior message 0 brought data.
            adapter = new MyHonorVertrialAdapter(NewList,getActivity());
            recycler.setAdapter(adapter);

            //跳转到图片展示详情
            adapter.setOnItemClickListener(new MyHonorVertrialAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position)
                {
                    Intent intent = new Intent(getActivity(),PictureInformation.class);
                    // position is looked up in NewList, the same list the adapter was built on,
                    // and the chosen item is sent under "image".
                    intent.putExtra("image",NewList.get(position));
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Codes: 0 shows the whole list, 1 appends, 2 reports the end, 3 handles failure; the handler
     * runs on the thread that built the fragment.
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
                        // On the last page, new rows start at pageSize*(totalPage-1). With 10 per
                        // page, totalPage 4 and 33 rows, rows 30 to 32 are announced.
                        for (int i = pageSize*(totalPage-1); i < NewList.size(); i++) {
                            adapter.notifyItemInserted(i);
                        }
                    }else
                    {
                        // On any earlier page the last pageSize rows are new. For 20 rows that
                        // means 10 to 19.
                        for (int i = NewList.size()-pageSize; i < NewList.size(); i++) {
                            adapter.notifyItemInserted(i);
                        }
                    }
                    recycler.setNestedScrollingEnabled(true);
                    // Clearing the flag ends the pull-up, so a later page-1 success is a full
                    // display.
                    Config.IsRefresh = false;
                    break;
                case 2:
                    // The toast is shown only if the fragment is still attached after the delay.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(),"已经加载完毕啦",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3:
                    // Only a failed pull-up moves startPage back one, so the next pull-up retries
                    // that page.
                    if(Config.IsRefresh && startPage>1)
                    {
                        startPage=startPage-1;
                        recycler.setNestedScrollingEnabled(true);
                        Config.IsRefresh = false;
                    }
                    Nodetails.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
}
