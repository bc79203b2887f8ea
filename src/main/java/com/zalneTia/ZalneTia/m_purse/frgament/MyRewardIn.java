/*
 * Shows the current user's reward income one page at a time in a RecyclerView and opens the
 * matching content when an entry is tapped. initView sets up the list and sends the first request
 * through GetInforData. The request's callback posts a code to handler, which builds the adapter
 * on a first load and announces appended rows after a load-more. Pull-to-refresh resets to page 1,
 * while load-more advances startPage and sets the shared Config.IsRefresh flag so the callback
 * knows which message to send. Taps resolve through GetAdData requests that end in further handler
 * messages.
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

//打赏收入的fragment

public class MyRewardIn extends Fragment {
    private RecyclerView recyclerView;
    private RewardMessageVertrialAdapter adapter;
    private VideoBean videoBean;

    private ImageFile CurrentImage;

    /**
     * rewardList, totalPage and totalRecord are public static, and this class never writes them
     * beyond their initial values; the handler and loadMore read them after getData's callback
     * reports success.
     */
    public static ArrayList<RewardOBJ> rewardList=new ArrayList<>();
    public static int totalPage=0;
    public static int totalRecord=0;
    /**
     * pageSize is sent with every request and is also used to locate the rows a new page added.
     */
    private int pageSize=15;
    /**
     * startPage is the 1-based page requested next; refresh sets it back to 1 and loadMore
     * increments it before comparing it with totalPage.
     */
    private int  startPage=1;
    private PullToRefreshLayout  RefreshLayout;
    /**
     * Message codes: 0 builds a fresh adapter, 1 announces rows added by a load-more, 2 opens
     * video details, 3 opens picture details, 4 looks up the video for the current document, 5
     * shows the end-of-list toast.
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
                    // If a load-more finishes before any adapter exists, a new adapter shows the
                    // whole list instead of announcing single rows.
                    if (adapter==null){
                        initRecycler();
                    }else if (startPage==totalPage){
                        // The last page can be short, so its rows start at pageSize*(totalPage-1):
                        // with totalPage 3 and 37 items, rows 30 to 36 are announced.
                        for ( int i=pageSize*(totalPage-1);i<rewardList.size();i++){
                            adapter.notifyItemInserted(i);
                        }
                    }else {
                        // Pages before the last are full, so the newest pageSize rows are the new
                        // ones: a list grown from 15 to 30 items announces rows 15 to 29.
                        for (int i=rewardList.size()-pageSize; i<rewardList.size();i++){
                            adapter.notifyItemInserted(i);
                        }
                    }
                    // Undoes what loadMore set before its request, so the next successful callback
                    // rebuilds the adapter unless another load-more sets the flag again.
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
                    // A tapped document whose file type is not "0" needs a second request for its
                    // VideoBean; case 2 opens the details screen once it arrives.
                    SearchVideoBean();

                    break;
                case 5:
                    // The toast comes after a two second delay, and the fragment may be detached
                    // by then, when getActivity() returns null.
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
        // The layout is inflated without a parent; its views are found later through the activity
        // in onActivityCreated.
        return inflater.inflate(R.layout.layout_framgemnt_my_reward_in,null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs first because it assigns recyclerView, which the data callback and the
        // refresh callbacks use.
        initView();
        initRefresh();
    }

    private void initView() {
        // The lookup goes through the activity's view tree, which only finds this view once the
        // fragment's layout is attached, hence the call from onActivityCreated.
        recyclerView= (RecyclerView) getActivity().findViewById(R.id.fragment_my_reward_in_recycler);
        WrapContentLinearLayoutManager ms=new WrapContentLinearLayoutManager(getContext());
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(ms);
        recyclerView.addItemDecoration(new SpaceItemDecoration(0,5,5,0));
        getData();
    }

    private void getData() {
        String url="http://"+ Config.ServerAddress+":8080/sunnet_flb/app/tb_docpay/list";
        // For the second page this gives "memberid_id=<token>&pageSize=15&startPage=2"; the
        // listener below learns only whether the request succeeded.
        String Condents="memberid_id="+ Config.userInfor.getUserTokenID()+"&pageSize="+pageSize+"&startPage="+startPage;
        GetInforData getInforData=new GetInforData(3,getActivity(),url,Condents);
        getInforData.setGetRewardInRequestCodeListener(new GetInforData.OnGetRewardInCodeListener() {
            @Override
            public void onGetCode(boolean b) {
                // On a false result no list message is sent. After a failed load-more, nested
                // scrolling is turned back on and IsRefresh is cleared.
                if (b){
                    // IsRefresh true means loadMore started this request, so rows are appended
                    // with message 1; otherwise it is a first load or a refresh and message 0
                    // rebuilds the adapter.
                    if (Config.IsRefresh){
                        handler.sendEmptyMessage(1);
                    }else {
                        handler.sendEmptyMessage(0);
                    }
                }else if (Config.IsRefresh){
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
        // CurrentImage is the record fetched on tap, so this only runs through message 4 after
        // that record is set.
        String DocId=CurrentImage.getId();
        String url="http://"+ Config.ServerAddress+":8080/sunnet_flb/app/doc/list";
        String Condents="docid="+ DocId+"&createdate="+ System.currentTimeMillis()+"&pageSize="+10+"&startPage="+1+
                "&str="+"hellolist";
        GetAdData getdata=new GetAdData(8,getActivity(),url,Condents);
        getdata.setGetPicInforRequestCodeListener3(new GetAdData.OnGetPicInforCodeListener3() {
            @Override
            public void onGetCode(VideoBean video) {
                // A null result sends no message, so the tap leaves the screen as it is.
                if (video!=null){
                    videoBean=video;
                    handler.sendEmptyMessage(2);
                }
            }
        });

    }


    private void initRecycler() {
        adapter= new RewardMessageVertrialAdapter(rewardList,getActivity(),1);
        recyclerView.setAdapter(adapter);
        // The listener is static on the adapter class and keeps a reference to this fragment until
        // onDestroy clears it.
        RewardMessageVertrialAdapter.setOnItemClickListener2(new RewardMessageVertrialAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                // Entries with infotype "1" are documents looked up by docid; any other type opens
                // FestivalShowActivity with the docid as Festival_VipID and empty title, author
                // and note.
                if (rewardList.get(position).getInfotype().equals("1")){
                    String DocId=rewardList.get(position).getDocid();
                    String url="http://"+ Config.ServerAddress+":8080/sunnet_flb/app/doc/list";
                    String Condents="docid="+ DocId+"&createdate="+ System.currentTimeMillis()+"&pageSize="+10+"&startPage="+1+
                            "&str="+"hellolist";
                    GetAdData getdata=new GetAdData(7,getActivity(),url,Condents);
                    getdata.setGetPicInforRequestCodeListener2(new GetAdData.OnGetPicInforCodeListener2() {
                        @Override
                        public void onGetCode(ImageFile image) {
                            if (image!=null){
                                CurrentImage=image;
                                // fileType "0" opens the picture screen directly; any other value
                                // goes through SearchVideoBean first.
                                if (image.getFileType().equals("0")){
                                    handler.sendEmptyMessage(3);
                                }else {
                                    handler.sendEmptyMessage(4);
                                }
                            }


                        }
                    });

                }else {
                    String ID=rewardList.get(position).getDocid();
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



    @Override
    public void onDestroy() {
        // Dropping the static listener releases its reference to this fragment.
        RewardMessageVertrialAdapter.setOnItemClickListener2(null);
        super.onDestroy();
    }

    private void initRefresh() {
        RefreshLayout= (PullToRefreshLayout) getActivity().findViewById(R.id.reward_in_refresh);
        RefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                //refresh data here
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With IsRefresh false, the callback for this page-1 request sends message
                        // 0 and the adapter is rebuilt over the whole list.
                        startPage=1;
                        getData();
                        // finishRefresh runs as soon as the request is started, not when its
                        // result arrives.
                        RefreshLayout.finishRefresh();
                    }
                }, 2000);
            }

            @Override
            public void loadMore() {
                //load more data here
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // startPage stays advanced past the end, so each further pull shows the
                        // end notice again until a refresh resets it to 1. totalPage is static, so
                        // before any data it may still hold an earlier visit's count.
                        startPage=startPage+1;
                        if (startPage>totalPage){
                            handler.sendEmptyMessage(5);
                        }else {
                            // Set before getData so the callback sends message 1; scrolling stays
                            // disabled until the handler or the failure path enables it again.
                            Config.IsRefresh=true;
                            recyclerView.setNestedScrollingEnabled(false);
                            getData();
                        }
                        // The load-more spinner is closed whether or not a request was started.
                        RefreshLayout.finishLoadMore();
                    }
                }, 2000);
            }
        });
    }


}
