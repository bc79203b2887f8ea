/*
 * Lists the rewards the current user has paid out, page by page, and routes a tapped entry to a
 * picture, video or festival screen. Network results come back through GetInforData and GetAdData
 * listeners, which only post message codes to handler; the handler then builds or updates the
 * adapter, starts an activity or shows a toast. startPage and the static totalPage drive paging,
 * and Config.IsRefresh, set by loadMore, tells the data callback whether to append rows or rebuild
 * the list. Setup runs in onActivityCreated: the list and its first request come first, then the
 * pull-to-refresh listener.
 */
package com.zalneTia.ZalneTia.m_purse.frgament;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.discover.obj.WrapContentLinearLayoutManager;
import com.zalneTia.ZalneTia.home.child.PictureInformation;
import com.zalneTia.ZalneTia.home.child.VideoDetailsActivity;
import com.zalneTia.ZalneTia.home.child.festival_album.FestivalShowActivity;
import com.zalneTia.ZalneTia.home.festival_data.GetAdData;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.home.obj.VideoBean;
import com.zalneTia.ZalneTia.home.utils.SpaceItemDecoration;
import com.zalneTia.ZalneTia.m_purse.adapter.RewardMessageVertrialAdapter;
import com.zalneTia.ZalneTia.m_purse.obj.RewardOBJ;
import com.zalneTia.ZalneTia.my_message.data.GetInforData;
import com.zalneTia.ZalneTia.utils.Config;

import java.util.ArrayList;

/**
 * 打赏支出的fragment
 */

public class MyRewardOut extends Fragment {
    private RecyclerView recyclerView;
    private RewardMessageVertrialAdapter adapter;
    private VideoBean videoBean;

    private ImageFile CurrentImage;

    /**
     * rewardOBJs, totalPage and totalRecord are public static and are never assigned here after
     * initialisation; the handler and loadMore read them once a request reports success.
     */
    public static ArrayList<RewardOBJ> rewardOBJs=new ArrayList<>();
    public static int totalPage=0;
    public static int totalRecord=0;
    /**
     * 15 rows are requested per page; the handler also uses this size to find which rows a
     * load-more added.
     */
    private int pageSize=15;
    /**
     * 1-based number of the page to request; refresh resets it and loadMore moves it forward.
     */
    private int  startPage=1;

    private PullToRefreshLayout  RefreshLayout;

    /**
     * Codes: 0 creates the adapter, 1 announces appended rows, 2 opens video details, 3 opens
     * picture details, 4 fetches the video for the current document, 5 shows the end-of-list
     * toast.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    initRecycler();
                    break;
                case 1:
                    // A load-more result that arrives before any adapter exists falls back to
                    // building one over the full list.
                    if (adapter==null){
                        initRecycler();
                    }else if (startPage==totalPage){
                        // On the final page only the remainder is new: totalPage 2 with 22 items
                        // announces rows 15 to 21.
                        for ( int i=pageSize*(totalPage-1);i<rewardOBJs.size();i++){
                            adapter.notifyItemInserted(i);
                        }
                    }else {
                        // A full page adds exactly pageSize rows at the end: growing from 30 to 45
                        // items announces rows 30 to 44.
                        for (int i=rewardOBJs.size()-pageSize; i<rewardOBJs.size() ; i++) {
                            adapter.notifyItemInserted(i);
                        }
                    }
                    // Restores the scrolling and the flag that loadMore changed, so later
                    // successful callbacks rebuild the adapter by default.
                    recyclerView.setNestedScrollingEnabled(true);
                    Config.IsRefresh=false;
                    break;
                case 2:
                    Intent intent2=new Intent(getActivity(), VideoDetailsActivity.class);
                    intent2.putExtra("video",videoBean);
                    startActivity(intent2);
                    break;
                case 3:
                    Intent intent=new Intent(getActivity(),PictureInformation.class);
                    intent.putExtra("image",CurrentImage);
                    startActivity(intent);
                    break;
                case 4:
                    // For non-picture documents a second request is needed before the video screen
                    // can open.
                    SearchVideoBean();

                    break;
                case 5:
                    // The toast is posted after a delay and the fragment may have left its
                    // activity, so a null activity is skipped.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(),"已经加载完毕啦",Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // No parent is given here; the views inside are reached through the activity in
        // onActivityCreated.
        return inflater.inflate(R.layout.layout_framgemnt_my_reward_out,null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initRefresh();
    }

    @Override
    public void onDestroyView() {
        // The item listener is static on the adapter class, so clearing it releases this fragment
        // once its view is gone.
        RewardMessageVertrialAdapter.setOnItemClickListener(null);
        super.onDestroyView();
    }

    private void initView() {
        // The view is found through the activity, which only works after this fragment's layout is
        // attached.
        recyclerView= (RecyclerView) getActivity().findViewById(R.id.fragment_my_reward_out_recycler);
        WrapContentLinearLayoutManager ms=new WrapContentLinearLayoutManager(getContext());
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(ms);
        recyclerView.addItemDecoration(new SpaceItemDecoration(0,5,5,0));
        getData();
    }

    private void getData() {
        String url="http://"+Config.ServerAddress+":8080/sunnet_flb/app/tb_docpay/list";
        // This query uses the key memberid, and GetInforData is built with type 2 and reports back
        // through the reward-out listener.
        String Condents="memberid="+Config.userInfor.getUserTokenID()+"&pageSize="+pageSize+"&startPage="+startPage;
        GetInforData getInforData=new GetInforData(2,getActivity(),url,Condents);
        getInforData.setGetRewardOutRequestCodeListener(new GetInforData.OnGetRewardOutCodeListener() {
            @Override
            public void onGetCode(boolean b) {
                // A false result restores the IsRefresh flag and the scrolling state that loadMore
                // changed.
                if (b){
                    // IsRefresh is true only for a load-more request, which appends with message
                    // 1; a first load or a refresh sends 0 and replaces the adapter.
                    if (Config.IsRefresh){
                        handler.sendEmptyMessage(1);
                    }else {
                        handler.sendEmptyMessage(0);
                    }
                }else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.setNestedScrollingEnabled(true);
                            Config.IsRefresh=false;
                        }
                    });
                }
            }
        });



    }

    private void SearchVideoBean() {
        // Relies on CurrentImage having been set by the tap callback that sent message 4.
        String DocId=CurrentImage.getId();
        String url="http://"+Config.ServerAddress+":8080/sunnet_flb/app/doc/list";
        // Asks for the first page of up to 10 records for the document, with the current time in
        // milliseconds as createdate.
        String Condents="docid="+DocId+"&createdate="+System.currentTimeMillis()+"&pageSize="+10+"&startPage="+1+
                "&str="+"hellolist";
        GetAdData getdata=new GetAdData(8,getActivity(),url,Condents);
        getdata.setGetPicInforRequestCodeListener3(new GetAdData.OnGetPicInforCodeListener3() {
            @Override
            public void onGetCode(VideoBean video) {
                // Nothing is sent on a null result, so no screen opens.
                if (video!=null){
                    videoBean=video;
                    handler.sendEmptyMessage(2);
                }
            }
        });

    }


    private void initRecycler() {
        // Each call makes a new adapter over the static list, so a refresh shows the full current
        // list from the top.
        adapter = new RewardMessageVertrialAdapter(rewardOBJs,getActivity(),0);

        recyclerView.setAdapter(adapter);

        RewardMessageVertrialAdapter.setOnItemClickListener(new RewardMessageVertrialAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // infotype "1" means a document that must be fetched by docid; other types go
                // straight to FestivalShowActivity.
                if (rewardOBJs.get(position).getInfotype().equals("1")){
                    String DocId=rewardOBJs.get(position).getDocid();
                    String url="http://"+Config.ServerAddress+":8080/sunnet_flb/app/doc/list";
                    String Condents="docid="+DocId+"&createdate="+System.currentTimeMillis()+"&pageSize="+10+"&startPage="+1+
                            "&str="+"hellolist";
                    GetAdData getdata=new GetAdData(7,getActivity(),url,Condents);
                    getdata.setGetPicInforRequestCodeListener2(new GetAdData.OnGetPicInforCodeListener2() {
                        @Override
                        public void onGetCode(ImageFile image) {
                            if (image!=null){
                                CurrentImage=image;
                                // fileType "0" opens the picture screen; anything else needs the
                                // video lookup through message 4.
                                if (image.getFileType().equals("0")){
                                    handler.sendEmptyMessage(3);
                                }else {
                                    handler.sendEmptyMessage(4);
                                }
                            }
                        }
                    });

                }else {
                    // The docid is passed as Festival_VipID, with the other extras left empty.
                    String ID=rewardOBJs.get(position).getDocid();
                    Intent intent=new Intent(getActivity(), FestivalShowActivity.class);
                    intent.putExtra("Title","");
                    intent.putExtra("Festival_VipID",ID);
                    intent.putExtra("AutherName","");
                    intent.putExtra("Festival_Note","");
                    startActivity(intent);
                }
            }
        });
    }


    private void initRefresh() {
        RefreshLayout= (PullToRefreshLayout) getActivity().findViewById(R.id.reward_out_refresh);
        RefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Waits two seconds, then reloads page 1; finishRefresh follows the request start
                // rather than its result.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startPage=1;
                        getData();
                        RefreshLayout.finishRefresh();
                    }
                }, 2000);
            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: with totalPage 3, pulls move startPage to 2 and 3 and load
                        // them; the next pull makes it 4 and only shows the toast, and later pulls
                        // keep it past the end until a refresh.
                        startPage=startPage+1;
                        if (startPage>totalPage){
                            handler.sendEmptyMessage(5);
                        }else {
                            // Set before getData so the callback appends; the failure path and
                            // message 1 both turn scrolling back on.
                            Config.IsRefresh=true;
                            recyclerView.setNestedScrollingEnabled(false);
                            getData();
                        }
                        // The spinner is closed on both branches, including when no request was
                        // made.
                        RefreshLayout.finishLoadMore();
                    }
                }, 2000);
            }
        });
    }


}
