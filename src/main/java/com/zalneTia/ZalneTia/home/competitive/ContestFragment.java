/*
 * Shows one competition tab's pictures in a vertical list and loads them only once the tab has
 * been visible and its view exists. newInstance stores the tab id in the arguments, and onCreate
 * reads it back into TabId. Data is requested by initData, called from onActivityCreated or
 * setUserVisibleHint, whichever runs second. On success, message 0 goes to the handler, which
 * builds the RecyclerView and adapter over the static PictureList that CompetitivePariseJson
 * fills. PictureList and oap are static, so every instance of this fragment shares one list and
 * one adapter field.
 */
package com.zalneTia.ZalneTia.home.competitive;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.discover.adapter.DiscoverVertrialAdapter;
import com.zalneTia.ZalneTia.discover.obj.WrapContentLinearLayoutManager;
import com.zalneTia.ZalneTia.home.getcompetitivedata.CompetitivePariseJson;
import com.zalneTia.ZalneTia.home.getcompetitivedata.GetCompetitiveActData;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.home.utils.SpaceItemDecoration;
import com.zalneTia.ZalneTia.url.Params;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;

public class ContestFragment extends Fragment {
    /**
     * Null until initRecycleView runs; each later call replaces it for all fragment instances.
     */
    public static DiscoverVertrialAdapter oap;
    /**
     * Written by CompetitivePariseJson.PariseCompetitiveTabPictureList, which assigns a new list
     * when this one is not empty.
     */
    public static ArrayList<ImageFile> PictureList = new ArrayList<>();
    private static final String List_TAG = "PictureList";
    private static final String Tab_ID = "id";
    private String TabId;
    /**
     * Holds the attached activity from onAttach until onDetach sets it back to null.
     */
    private static Activity Myactivity;
    /**
     * Becomes true the first time the tab is reported visible.
     */
    private boolean IsShow;
    private RecyclerView recyclerview;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment, so
     * callback work sent here runs on that thread, not the caller's.
     */
    private Handler handler  =  new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://初始化适配器
                    initRecycleView();
                    break;
                case 1://刷新适配器
                    // Needs initRecycleView to have run first, because oap is null before then.
                    oap.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Putting the id in the arguments Bundle lets the framework hand it back to onCreate when it
     * recreates the fragment.
     */
    public static ContestFragment newInstance(String ID){
        ContestFragment  cf = new ContestFragment();
        Bundle  bundle = new Bundle();
        bundle.putString(Tab_ID,ID);
        cf.setArguments(bundle);
        return cf;
    }

    @Override
    public void onAttach(Activity activity) {
        Myactivity = activity;
        super.onAttach(activity);
        Log.d("415263", "onAttach: ------------------------1");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Myactivity = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only non-null when the fragment was built through newInstance; a
        // Bundle without the key leaves TabId null.
        TabId = getArguments().getString(Tab_ID);
        Log.d("415263", "onAttach: ------------------------2");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("415263", "onAttach: ------------------------3");
        return inflater.inflate(R.layout.layout_fragment_competitive,null);
    }
    /**
     * Sets all four margins on the passed params object itself before applying it, so the caller's
     * params are changed too.
     */
    private void initTextView(FrameLayout Parent,int Margin,FrameLayout.LayoutParams params){
        TextView  textView = new TextView(getActivity());
        params.setMargins(Margin,Margin,Margin,Margin);
        textView.setLayoutParams(params);
        textView.setTextColor(getActivity().getResources().getColor(R.color.app_basic));
        textView.setTextSize(28);
        textView.setText(TabId);
        Parent.addView(textView);
    }

    /**
     * recyclerview must already be assigned by initData. Each call adds one more
     * SpaceItemDecoration, so repeated calls stack the spacing.
     */
    private void initRecycleView() {
        //设置单列纵向布局
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.addItemDecoration(new SpaceItemDecoration(0,5,5,0));
        //打印图片路径
            for(int i= 0; i<PictureList.size(); i++){
                Log.d("123654", "initRecycleView: -----------------------------"+PictureList.get(i).getFilePath());
                if (i == PictureList.size()-1){
                    Log.d("123654", "initRecycleView: -----------------------------------\r\n");
                }
            }

        oap = new DiscoverVertrialAdapter(PictureList, getActivity());
         //设置条目点击监听
        DiscoverVertrialAdapter.setOnItemClickListener(new DiscoverVertrialAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Toast.makeText(getActivity(),"点击了第"+position+"张图",Toast.LENGTH_SHORT).show();
            }
        });
        recyclerview.setAdapter(oap);
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("415263", "onAttach: ------------------------4");
        // Here data loads only when the visibility hint arrived before this callback; a later hint
        // loads it in setUserVisibleHint. IsShow is never set back to false.
        if (IsShow){
            initData();
        }
    }

    private void initData() {
        Log.d("415263", "initData:---------------- "+TabId);
        // The RecyclerView is looked up in this fragment's own view, so it must be there by
        // the time onActivityCreated runs.
        recyclerview = (RecyclerView) getView().findViewById(R.id.competitive_fragment_recyclerview);
        //请求当前Tab的数据，获取成功后初始化RecycleView
        GetCompetitiveActData  getdata = new GetCompetitiveActData(2,getActivity(),TabId);
        getdata.setGetCompetitiveActivityTabDataRequestCodeListener(new GetCompetitiveActData.OnGetCompetitiveActivityTabDataCodeListener() {
            @Override
            public void onGetCode(boolean Code) {
                // Only a true code builds the list; on false nothing further happens and no retry
                // follows.
                if (Code){
                    Log.d("yxq123", "onGetCode: -------------获取到图片对象的集合了，此时集合的长度是："+PictureList.size());
                    // The listener does not build the list itself; it hands that work to the
                    // handler's thread.
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser){
            Log.d("415263", "onAttach: ------------------------5");
            // getView() is null before onCreateView returns. In that case IsShow still becomes
            // true below, so onActivityCreated loads the data later.
            if (!IsShow && getView() != null){
                initData();
            }
            IsShow =true;
            Log.d("415263", "onAttach: ------------------------"+TabId);
        }else {
            Log.d("415263", "onAttach: ------------------------"+TabId);
        }
        Log.d("415263", "setUserVisibleHint: -----------------------"+IsShow);
        // The superclass is told about the hint only after the loading decision has been made.
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Builds the query string from the tab id, the current time in milliseconds, a page size of 10
     * and start page 1. For TabId "7" at time 1000 it gives
     * "filetypeid=7&str=hellolist&createdate=1000&pageSize=10&startPage=1".
     */
    private void getRemoteMessageByType() {
        String Result = "filetypeid="+TabId+"&str=hellolist&createdate="+System.currentTimeMillis()+"&pageSize=10&startPage=1";
        //网络请求数据
        try {
            OkHttpManager.getInstance().getAsy(Params.CompetitivePath+"?"+Result, new com.squareup.okhttp.Callback() {
                @Override
                public void onResponse(Response response) throws IOException {
                    if (response.isSuccessful()){
                        // The parser returns "200" only when the reply's code is "200", after it
                        // has refilled PictureList; any other result leaves the adapter unbuilt.
                        if (CompetitivePariseJson.getInstance().PariseCompetitiveTabPictureList(response.body().string()).equals("200")){
                            //解析网络数据（Json数据、、、Data模型）
                            handler.sendEmptyMessage(0);
                        }
                    }
                }

                // Network failures are dropped here, so the list stays as it was.
                @Override
                public void onFailure(Request request, IOException e) {
                
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
