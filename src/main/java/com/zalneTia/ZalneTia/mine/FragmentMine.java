/*
 * Builds the user's own profile screen: a toolbar with message and settings buttons, background
 * images that rotate on a timer, four counters that open a list screen, and a vertical feature
 * menu. onActivityCreated wires the toolbar, then initView starts a user-info request and builds
 * the menu, and then a broadcast receiver is registered. When the request succeeds, handler runs
 * initUserInforView, which fills the counters, builds the pager pages and starts rotation.
 * Rotation loops through runnableTask and handler2, and touching a page pauses and restarts it.
 * onDestroyView unregisters the receiver and clears handler2.
 */
package com.zalneTia.ZalneTia.mine;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.custom_server.ActivityCustomServer;
import com.zalneTia.ZalneTia.friend_moment.ActivityFriendMoment;
import com.zalneTia.ZalneTia.home.utils.SpaceItemDecoration;
import com.zalneTia.ZalneTia.m_purse.views.ActivityMyPurse;
import com.zalneTia.ZalneTia.mine.adapter.MineReclAdapter;
import com.zalneTia.ZalneTia.mine.data.SearchUserInfor;
import com.zalneTia.ZalneTia.mine.obj.ItemObject;
import com.zalneTia.ZalneTia.mine.obj.UserInformation;
import com.zalneTia.ZalneTia.mine.views.MyCloudBase;
import com.zalneTia.ZalneTia.mine.views.MyFanseListActivity;
import com.zalneTia.ZalneTia.mine.views.MyRecommendList;
import com.zalneTia.ZalneTia.my_collection.ActivityMyCollection;
import com.zalneTia.ZalneTia.my_honor.ActivityMyHonor;
import com.zalneTia.ZalneTia.my_message.views.ActivityMyMessage;
import com.zalneTia.ZalneTia.my_setting.views.ActivityMySetting;
import com.zalneTia.ZalneTia.utils.Config;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentMine extends Fragment {

    private RecyclerView MyRecyclerView;
    private SpaceItemDecoration spaceDecoration;
    // 背景轮播数据
    private List<Map<String, Object>> data=new ArrayList<>();
    /**
     * Index of the page the pager should show; RunnableTask advances it and handler2 applies it,
     * and it is kept when the pager's adapter is rebuilt.
     */
    private int Currentitem=0;
    /** 定时任务 */
    private RunnableTask runnableTask=new RunnableTask();
    // 广播接受者
    MyReceiver receiver;
    private TextView TopUserNickName;
    private ImageView MessageImage;   // 消息按钮
    private ImageView SettingImage;   // 设置按钮
    private ImageView AvaterImage;    // 头像
    private ViewPager BackgroundViewPager;    // 背景ViewPager
    private ArrayList<ItemObject> list;
    /**
     * Static, so every instance of this fragment writes the same object; initUserInforView copies
     * name, backgrounds, avatar, specialist flag and signature into it from Config.userInfor.
     */
    public static UserInformation infor=new UserInformation();
    /**
     * Formats capacities with at least one integer digit and exactly two decimals, for example
     * 3.456 becomes "3.46" and 0.5 becomes "0.50".
     */
    private DecimalFormat df = new DecimalFormat("######0.00");
    // 用户信息控件
    private TextView UserPopularity,UserReward,UserFans,UserAttention;
    private ViewPagerAdapter myViewPagerAdapter;
    private LinearLayout RewardLin,FansLin,AttentionLin ;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the views are later found through getActivity(), so this
        // layout must already be in the activity's view hierarchy when onActivityCreated runs.
        return inflater.inflate(R.layout.layout_mine,null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initToolBar and initView look views up through the activity, so they need the layout
        // attached first; register comes last, after the first setup is done.
        super.onActivityCreated(savedInstanceState);
        initToolBar();
        initView();
        register();
    }

    @Override
    public void onDestroyView() {
        // Pairs with register; clearing handler2 keeps a queued page switch from touching the
        // pager once the view is gone.
        getActivity().unregisterReceiver(receiver);
        handler2.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    private void initToolBar(){
        TopUserNickName=(TextView)getActivity().findViewById(R.id.mine_member_avtaver_nick_name);
        MessageImage=(ImageView)getActivity().findViewById(R.id.msg_img);
        SettingImage=(ImageView)getActivity().findViewById(R.id.setting_img);
        AvaterImage=(ImageView)getActivity().findViewById(R.id.mine_member_avtaver_img);

        // The avatar is loaded from Config.userInfor once, here; initUserInforView does not reload
        // it into this view.
        Glide.with(getActivity()).load(Config.userInfor.getUserAvatarUrl()).into(AvaterImage);
        TopUserNickName.setText("我的");

        MessageImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 跳转到我的消息界面
                startActivity(new Intent(getActivity(), ActivityMyMessage.class));
            }
        });
        SettingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 跳转到我的设置界面
                startActivity(new Intent(getActivity(), ActivityMySetting.class));
            }
        });
    }

    private void initView(){
        // 获取控件
        BackgroundViewPager=(ViewPager)getActivity().findViewById(R.id.mine_bacground_viewpager);
        UserPopularity=(TextView)getActivity().findViewById(R.id.mine_bg_Popularity_counts);
        UserReward=(TextView)getActivity().findViewById(R.id.mine_bg_Reward_counts);
        UserFans=(TextView)getActivity().findViewById(R.id.mine_bg_Fans_counts);
        UserAttention=(TextView)getActivity().findViewById(R.id.mine_bg_Attention_counts);

        RewardLin=(LinearLayout)getActivity().findViewById(R.id.reward_person_linear);
        FansLin=(LinearLayout)getActivity().findViewById(R.id.fans_list_linear);
        AttentionLin=(LinearLayout)getActivity().findViewById(R.id.attention_list_linaer);

        // 打赏
        RewardLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three counters open the same list screen, told apart by "type": "1" for the
                // reward list, "2" for fans and "3" for followed users; "IsMine" is "0" in each
                // and the ID is the current user's token ID.
                Intent intent=new Intent(getActivity(), MyFanseListActivity.class);
                intent.putExtra("title","我的赏客");
                intent.putExtra("type","1");
                intent.putExtra("IsMine","0");
                intent.putExtra("UserID",Config.userInfor.getUserTokenID());
                startActivity(intent);
            }
        });
        // 关注
        AttentionLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), MyFanseListActivity.class);
                intent.putExtra("title","我的关注");
                intent.putExtra("type","3");
                intent.putExtra("IsMine","0");
                intent.putExtra("UserID",Config.userInfor.getUserTokenID());
                startActivity(intent);
            }
        });
        // 粉丝
        FansLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), MyFanseListActivity.class);
                intent.putExtra("title","我的粉丝");
                intent.putExtra("type","2");
                intent.putExtra("IsMine","0");
                intent.putExtra("UserID",Config.userInfor.getUserTokenID());
                startActivity(intent);
            }
        });

        // initUserData only starts the request, so the counters and background stay as laid out
        // until its success reaches handler; initRecl runs at once and does not wait for that
        // data.
        initUserData();
        initRecl();
    }


    private void register(){
        IntentFilter filter=new IntentFilter();
        // receiver keeps only the newest instance, and onDestroyView unregisters that one, so
        // register is meant to run once per view creation.
        receiver=new MyReceiver();
        // Broadcasts on this action act on their string extra "Message"; see MyReceiver.
        filter.addAction("UpdateUserInfor");
        getActivity().registerReceiver(receiver,filter);
    }

    private void initRecl() {
        MyRecyclerView = (RecyclerView) getActivity().findViewById(R.id.mine_recl);
        // 设置布局管理器
        LinearLayoutManager ms = new LinearLayoutManager(getActivity());
        // 设置为竖直方向
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        MyRecyclerView.setLayoutManager(ms);
        // initView, and so initRecl, runs again on each "Start" broadcast; removing the old
        // decoration first keeps the spacing from being added again on every rebuild.
        if(spaceDecoration!=null){
            MyRecyclerView.removeItemDecoration(spaceDecoration);
        }
        spaceDecoration=new SpaceItemDecoration(0,5, 5, 0);
        MyRecyclerView.addItemDecoration(spaceDecoration);
        // The list is rebuilt from scratch, and its order must match the position switch below:
        // cloud, customer service, collection, friend moments, honor, purse, then recommend only
        // when Config.UserSpecialist is true.
        list = new ArrayList<>();
        // Both capacities are strings parsed with Double.parseDouble, which throws on non-numeric
        // text or null and would stop the menu from being built. Example: remaining "12.5" and
        // total "20" give "可用：12.50GB/总共：20.00GB".
        list.add( new ItemObject(getActivity().getResources().getString(R.string.MyCloud),
                "可用："+df.format(Double.parseDouble(Config.userInfor.getUserRemainingCapacity()))+"GB/总共："+
                        df.format(Double.parseDouble(Config.userInfor.getUserCapacity()))+"GB"));
        list.add( new ItemObject(getActivity().getResources().getString(R.string.custom_service), ""));
        list.add( new ItemObject(getActivity().getResources().getString(R.string.my_collection), ""));
        list.add( new ItemObject("好友动态", ""));
        list.add( new ItemObject(getActivity().getResources().getString(R.string.my_honor), ""));
        list.add( new ItemObject(getActivity().getResources().getString(R.string.my_purse), ""));
        if(Config.UserSpecialist){
            list.add( new ItemObject(getActivity().getResources().getString(R.string.my_recommend), ""));
        }

        MineReclAdapter adapter=new MineReclAdapter(list,getActivity());
        // Set onClickListener
        MineReclAdapter.setOnClickListener(new MineReclAdapter.OnClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Each position maps to the item added at that index above; position 6 exists only
                // when the recommend item was added, and any other value falls to default and does
                // nothing.
                switch (position){
                    case 0: // my cloud
                        // 跳转到我的云界面
                        Intent intent=new Intent(getActivity(), MyCloudBase.class);
                        startActivity(intent);
                        break;
                    case 1: // 客服
                        getActivity().startActivity(new Intent(getActivity(), ActivityCustomServer.class));

                        break;
                    case 2:// 我的收藏
                        getActivity().startActivity(new Intent(getActivity(), ActivityMyCollection.class));
                        break;
                    case 3:// 朋友动态
                        // 跳转到朋友动态界面
                        getActivity().startActivity(new Intent(getActivity(), ActivityFriendMoment.class));
                        break;
                    case 4:// 我的荣誉
                        getActivity().startActivity(new Intent(getActivity(), ActivityMyHonor.class));
                        break;
                    case 5:// 我的钱包
                        getActivity().startActivity(new Intent(getActivity(), ActivityMyPurse.class));
                        break;
                    case 6:// 我的推荐
                        getActivity().startActivity(new Intent(getActivity(), MyRecommendList.class));

                        break;
                    default:

                        break;
                }

            }
        });
        MyRecyclerView.setAdapter(adapter);
    }

    private void initUserData() {
        // Asks with kind 0 for the current user's token ID; the listener reports only a success
        // flag, and on false nothing on screen changes. Views are changed through handler, not
        // here.
        new SearchUserInfor(0,getActivity(),Config.userInfor.getUserTokenID())
                .setGetRequestCodeListener(new SearchUserInfor.OnGetCodeListener() {
                    @Override
                    public void onGetCode(boolean b) {
                        if(b){
                            handler.sendEmptyMessage(0);
                        }
                    }
                });
    }

    /**
     * Built with the Looper of the thread that created the fragment, so message 0 runs
     * initUserInforView there; any other what value is ignored.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    // 更新用户图片信息
                    initUserInforView();
                    break;
                default:

                    break;
            }
        }
    };

    private void initUserInforView(){
        // Always exactly three URLs, one per background slot, with the same default image used for
        // any slot that is an empty string; a null slot would throw on equals.
        ArrayList<String> BackgroundUrls=new ArrayList<>();
        if(!Config.userInfor.getUserHomeBackgroundUrl_1().equals("")){
            BackgroundUrls.add(Config.userInfor.getUserHomeBackgroundUrl_1());
        }else{
            BackgroundUrls.add("http://images.example/startmember.jpg");
        }
        if(!Config.userInfor.getUserHomeBackgroundUrl_2().equals("")){
            BackgroundUrls.add(Config.userInfor.getUserHomeBackgroundUrl_2());
        }else{
            BackgroundUrls.add("http://images.example/startmember.jpg");
        }
        if(!Config.userInfor.getUserHomeBackgroundUrl_3().equals("")){
            BackgroundUrls.add(Config.userInfor.getUserHomeBackgroundUrl_3());
        }else{
            BackgroundUrls.add("http://images.example/startmember.jpg");
        }
        infor.setUserName(Config.userInfor.getUserNickName());
        infor.setBackgroundUrls(BackgroundUrls);
        infor.setUserAvatarUrl(Config.userInfor.getUserAvatarUrl());
        infor.setSpecialist(Config.UserSpecialist);
        infor.setUserSignature(Config.userInfor.getUserMood());

        // 初始化控件
        UserPopularity.setText(infor.getUserPopularity());
        UserReward.setText(infor.getUserReward());
        UserFans.setText(infor.getUserFans());
        UserAttention.setText(infor.getUserAttention());

        ArrayList<String> imageLists=infor.getBackgroundUrls();
        data=getData(imageLists);
        // The first call creates and attaches the adapter; later calls attach a new one over the new list, so the
        // pages show the new images.
        if(myViewPagerAdapter==null){
            // 初始化ViewPager
            myViewPagerAdapter=new ViewPagerAdapter(data,getActivity());
            BackgroundViewPager.setAdapter(myViewPagerAdapter);
            // Only the first adapter is moved to Currentitem here; a replacement adapter is not,
            // and the next timer tick sets its page.
            BackgroundViewPager.setCurrentItem(Currentitem);
        }else{
            BackgroundViewPager.setAdapter(myViewPagerAdapter=new ViewPagerAdapter(data,getActivity()));
        }
        // starroll cancels any queued tick before scheduling, so repeated refreshes still leave
        // one rotation timer.
        starroll();
    }


    /**
     * 填充适配器
     * @param imageLists
     * @return
     */
    public List<Map<String,Object>> getData(ArrayList<String> imageLists){
        // Each URL gets its own new ImageView, which the pager adapter reuses for that position
        // whenever the page is created; an empty list gives an empty pager.
        List<Map<String,Object>> mData=new ArrayList<Map<String,Object>>();
        for (int x=0;x<imageLists.size();x++){
            Map<String,Object> map=new HashMap<String,Object>();
            map.put("url",imageLists.get(x));
            map.put("view",new ImageView(getActivity()));
            mData.add(map);
        }
        return mData;
    }

    // 延时切换背景图片
    private void starroll(){
        //通过Handler延时执行runnableTask
        handler2.removeCallbacks(runnableTask);
        // Removing runnableTask before posting keeps only one copy of it queued, however often
        // starroll is called from refreshes, ticks or touches; each tick waits 3000 ms.
        handler2.postDelayed(runnableTask,3000);
    }

    /**
     * Runs on handler2's thread after the delay; it only moves the index and sends an empty
     * message, and handler2 then shows the page and schedules the next tick. With an empty data
     * list the index stays at 0.
     */
    class RunnableTask implements Runnable {
        @Override
        public void run() {
            // The index advances while it is below size-1, so with three images it runs 0, 1, 2
            // and then resets to 0.
            if(Currentitem<(data.size()-1)){
                Currentitem++;
            }else{
                Currentitem=0;
            }
            handler2.obtainMessage().sendToTarget();
        }
    }

    //ViewPager循环滚动Handler
    private Handler handler2=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Any message reaching handler2 changes the page, whatever its what value.
            BackgroundViewPager.setCurrentItem(Currentitem);
            starroll();
        }
    };

    /**
     * ViewPager适配器
     *
     */
    class ViewPagerAdapter extends PagerAdapter {
        /**
         * Holds the maps from getData; each page object is the stored ImageView itself, which is
         * why isViewFromObject compares by identity.
         */
        List<Map<String,Object>> viewLists;
        Context context;

        public ViewPagerAdapter(List<Map<String,Object>> lists,Context context){
            this.viewLists=lists;
            this.context=context;
        }
        @Override
        public int getCount() {
            return viewLists.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view==object;
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            // The position's own ImageView is removed so it has no parent when the page is created
            // again; adding a view that still has a parent throws.
            ImageView imageView=(ImageView)viewLists.get(position).get("view");
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.removeView(imageView);
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // Screen width in pixels from the default display caps the image's width.
            int MAXwidth=wm.getDefaultDisplay().getWidth();

            ImageView imageView=(ImageView)viewLists.get(position).get("view");
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setMaxWidth(MAXwidth);

            Log.d("451332231", "instantiateItem: ------------------"+viewLists.get(position).get("url").toString());

            // Glide loads the URL with a center crop, no animation and the launcher icon on error;
            // RESULT caches the transformed image on disk, so returning to a page skips the
            // transform.
            Glide.with(context).load(viewLists.get(position).get("url").toString())
                    .error(R.mipmap.ic_launcher).centerCrop().dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
            // The touch listener is set again on every instantiation and replaces any earlier one
            // on the same view.
            onTouchViewPager(imageView,position);

            view.addView(imageView,0);
            // Returns the same ImageView that was added, so isViewFromObject matches it.
            return viewLists.get(position).get("view");
        }

        public void onTouchViewPager(View view, final int position){
            // downX and downTime live in each listener, so every page keeps its own press state;
            // returning true for every event consumes the whole touch.
            view.setOnTouchListener(new View.OnTouchListener() {
                private int downX;
                private long downTime;
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch(event.getAction()){
                        // Rotation stays paused from the press until ACTION_UP or ACTION_CANCEL
                        // calls starroll again.
                        case MotionEvent.ACTION_DOWN:  //按下
                            //移除所有消息
                            handler2.removeCallbacksAndMessages(null);
                            downX=(int)event.getX();
                            downTime=System.currentTimeMillis();
                            break;
                        case MotionEvent.ACTION_UP://手指抬起
                            //如果当前手指抬起时间与按下时间小于500(毫秒)，且移动的距离小于30（像素） 这两个条件 认为是一次点击
                            long upTime=System.currentTimeMillis();
                            if((upTime-downTime<500)&&Math.abs(downX-event.getX())<30){
                            }
                            // Releasing always restarts rotation with a full 3000 ms delay,
                            // whether or not the press counted as a tap.
                            starroll();
                            break;
                        case MotionEvent.ACTION_CANCEL://拖动翻页时ViewPager接管触摸
                            // A swipe ends here instead of in ACTION_UP, so without this restart
                            // rotation would stay paused after a drag.
                            starroll();
                            break;
                        default:
                            break;
                    }
                    return true;
                }


            });
        }
    }

    public class MyReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "Message" extra, or any value other than "Start", is ignored; "Start"
            // rebuilds the views and refetches user data.
            if("Start".equals(intent.getStringExtra("Message"))){
                // initView runs again in full: it finds the views, sets new click listeners, sends
                // a new user-info request and rebuilds the menu; the toolbar setup and receiver
                // registration are not repeated.
                initView();
            }
        }
    }
}
