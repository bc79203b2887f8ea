/*
 * Shows a paged, pull-to-refresh list of the user's friend circle and sends a follow request for
 * the member on a tapped row. onActivityCreated calls initView, which sets up the RecyclerView and
 * starts the first initData load; the network callback then posts a code to handler, which either
 * builds a new adapter or notifies only the appended rows. Pull-down and pull-up each wait 2000
 * ms, then reset or advance startPage and load again. The static list, totalPage and the shared
 * Config.IsRefresh flag link these steps: loadMore sets the flag so the callback picks the
 * incremental path, and handler clears it.
 */
package com.zalneTia.ZalneTia.friend_moment.fragment;

import android.app.ProgressDialog;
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
import com.zalneTia.ZalneTia.friend_moment.adapter.FriendListVertrialAdapter;
import com.zalneTia.ZalneTia.friend_moment.moment_data.GetMyFriendsData;
import com.zalneTia.ZalneTia.friend_moment.obj.FriendsObj;
import com.zalneTia.ZalneTia.home.utils.SpaceItemDecoration;
import com.zalneTia.ZalneTia.utils.Config;
import com.zalneTia.ZalneTia.utils.UpdateUserInfor;

import java.util.ArrayList;

public class FriendsFragment extends Fragment {
    private RecyclerView recyclerView;
    private FriendListVertrialAdapter adapter;
    /**
     * Static, so the values outlive this fragment instance; this class only reads totalPage and
     * never assigns either field.
     */
    public static int totalRecord = 0;
    public static int totalPage = 0;
    /**
     * Static list that the adapter displays; refresh clears it, and the insert notifications in
     * handler assume each loaded page has been appended to it.
     */
    public static ArrayList<FriendsObj> FriendsList = new ArrayList<>();
    /**
     * Holds only the most recent dialog from showDialog, so each dismiss below closes that one.
     */
    public ProgressDialog dialog;
    private int pageSize = 20;
    /**
     * One-based page number sent with the next request; loadMore raises it and refresh resets it
     * to 1.
     */
    private int startPage = 1;
    private PullToRefreshLayout RefreshLayout;

    /**
     * Funnels callback results into UI work by message code; codes 0 to 5 are handled here.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Full rebuild, used for the first load, a refresh and the reload after a follow.
                case 0:
                    setView();
                    break;
                // msg.obj carries the member id from the tapped row; success reloads through code
                // 2, and failure only closes the dialog through code 3.
                case 1:
                    String MemberID = (String) msg.obj;
                    UpdateUserInfor attention = new UpdateUserInfor(getActivity(),getActivity());
                    attention.attention(MemberID);
                    attention.setGetRequestCodeListener(new UpdateUserInfor.OnGetCodeListener() {
                        @Override
                        public void onGetCode(boolean RequestBoolean) {
                            if (RequestBoolean){
                                handler.sendEmptyMessage(2);
                            }else
                                handler.sendEmptyMessage(3);
                        }
                    });
                    break;
                // The reload runs with Config.IsRefresh false, so its callback posts 0 and the
                // adapter is rebuilt.
                case 2:
                    initData();
                    break;
                // Failure path: the list is left as it was and only the dialog is closed.
                case 3:
                    if (dialog!=null)
                    dialog.dismiss();
                    break;
                case 4:
                    // Notify only the rows appended by the page just loaded
                    if (adapter == null) {
                        setView();
                    } else if (startPage == totalPage) {
                        // On the last page the row count may be short: with pageSize 20, totalPage
                        // 3 and 47 items, i runs from 40 to 46, seven rows.
                        for (int i = pageSize * (totalPage - 1); i < FriendsList.size(); i++) {
                            adapter.notifyItemInserted(i);
                        }
                    } else {
                        // A full page is assumed: after page 2 the list has 40 items, so rows 20
                        // to 39 are notified.
                        for (int i = FriendsList.size() - pageSize; i < FriendsList.size(); i++) {
                            adapter.notifyItemInserted(i);
                        }
                    }
                    // Undoes the changes loadMore made before the request, so the next pull-down
                    // takes the full-rebuild path.
                    recyclerView.setNestedScrollingEnabled(true);
                    Config.IsRefresh = false;
                    if (dialog!=null)
                    dialog.dismiss();
                    break;
                // Reached when loadMore has pushed startPage past totalPage; no request is made.
                case 5:
                    Toast.makeText(getActivity(),"已经加载完毕啦",Toast.LENGTH_SHORT).show();
                    if (dialog!=null)
                    dialog.dismiss();
                    break;
            }
        }
    };
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null root means no parent layout params are applied to the root view.
        return inflater.inflate(R.layout.layout_my_friend_moment_friends,null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first because it assigns recyclerView, which every handler branch
        // uses.
        initView();
        initRefresh();
    }

    private void initRefresh() {
        // Views are looked up through the activity, which needs the fragment view to be attached
        // by this point.
        RefreshLayout = (PullToRefreshLayout) getActivity().findViewById(R.id.my_fiend_fiends_tablayout);
        RefreshLayout.setRefreshListener(
                new BaseRefreshListener() {
                    @Override
                    public void refresh() {
                        // The 2000 ms delay runs before any work; the getActivity check skips it
                        // if the fragment was detached in the meantime.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() == null) return;
                                FriendsList.clear();
                                startPage = 1;
                                showDialog();
                                initData();
                                // Called as soon as the request is started, not when its response
                                // arrives.
                                RefreshLayout.finishRefresh();
                            }
                        }, 2000);
                    }

                    @Override
                    public void loadMore() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() == null) return;
                                showDialog();
                                // startPage is advanced before the check, so it stays past
                                // totalPage once the end is reached.
                                startPage++;
                                if (startPage > totalPage) {
                                    handler.sendEmptyMessage(5);
                                } else {
                                    // Tells the callback in initData to post 4 for an incremental
                                    // update instead of 0 for a rebuild.
                                    Config.IsRefresh = true;
                                    recyclerView.setNestedScrollingEnabled(false);
                                    initData();
                                }
                                RefreshLayout.finishLoadMore();
                            }
                        }, 2000);
                    }
                });
    }

    private void initData() {
        String path = "http://"+ Config.ServerAddress+":8080/sunnet_flb/app/friendscircle/list";
        // Query string carries the user's token id plus pageSize and startPage, so the page loaded
        // is set by startPage at call time.
        String Condents = "memberid.id="+Config.userInfor.getUserTokenID()+"&pageSize="+pageSize+"&startPage="+ startPage;
        GetMyFriendsData getList = new GetMyFriendsData(1,getActivity(),path,Condents);
        getList.setGetFriendListRequestCodeListener(new GetMyFriendsData.OnGetFriendListCodeListener() {
            @Override
            public void onGetCode(boolean SuccessCode) {
                if (SuccessCode) {
                    // Chooses between the incremental update (4) and the full rebuild (0) using
                    // the shared flag.
                    if (Config.IsRefresh) {
                        handler.sendEmptyMessage(4);
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                } else {
                    handler.sendEmptyMessage(3);
                }
            }
        });
    }
    private void initView() {
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.my_friends_friend_recycler);
        WrapContentLinearLayoutManager ms = new WrapContentLinearLayoutManager(getActivity());
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(ms);
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, 5, 5, 0));
        // The first load runs without a dialog; code 0 later calls setView, which checks dialog
        // for null.
        initData();
    }

    private void setView() {
        // A new adapter is made on every call, so scroll position and any earlier insert
        // notifications are discarded.
        adapter = new FriendListVertrialAdapter(FriendsList, getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new FriendListVertrialAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                showDialog();
                Message message = new Message();
                message.what = 1;
                // position indexes the static list, so it must match what the adapter is showing.
                message.obj = FriendsList.get(position).getCirclememberid();
                handler.sendMessage(message);
            }
        });
        if (dialog!=null)
        dialog.dismiss();
    }

    private void showDialog() {
        // Not cancelable, so the user waits until one of the handler branches dismisses it.
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("执行中...");
        dialog.setCancelable(false);
        dialog.show();
    }
}
