/*
 * Shows a paged, pull-to-refresh feed of friends' posts and opens a video or picture detail screen
 * for a tapped item. onActivityCreated sets up the RecyclerView, starts the first load, then
 * registers the refresh listeners; each load's callback posts a code to handler, which builds a
 * new adapter for a first or reset load and notifies only the appended rows during load-more.
 * Config.IsRefresh, set in loadMore and cleared by handler, tells the callback which path to take,
 * and a failed load-more moves startPage back by one so the same page is requested again. Unlike
 * the friends list, no progress dialog is shown.
 */
package com.zalneTia.ZalneTia.friend_moment.fragment;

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
import com.zalneTia.ZalneTia.friend_moment.adapter.FriendMomentsVertrialAdapter;
import com.zalneTia.ZalneTia.friend_moment.moment_data.GetMyFriendsData;
import com.zalneTia.ZalneTia.home.child.PictureInformation;
import com.zalneTia.ZalneTia.home.child.VideoDetailsActivity;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.home.obj.VideoBean;
import com.zalneTia.ZalneTia.home.utils.SpaceItemDecoration;
import com.zalneTia.ZalneTia.utils.Config;

import java.util.ArrayList;

public class MomentsFragment extends Fragment {
    /**
     * Static page totals; this class only reads totalPage and never assigns either field.
     */
    public static int totalRecord = 0;
    public static int totalPage = 0;
    private RecyclerView recyclerView;
    private FriendMomentsVertrialAdapter adapter;
    /**
     * Static list that the adapter displays; the insert notifications assume each loaded page has
     * been appended to it.
     */
    public static ArrayList<ImageFile> MomentsList = new ArrayList<>();
    private PullToRefreshLayout RefreshLayout;
    private int pageSize = 20;
    /**
     * One-based page number sent with the next request; loadMore raises it, refresh resets it to
     * 1, and code 3 moves it back.
     */
    private int startPage = 1;
    /**
     * Message codes: 0 rebuilds the adapter, 1 notifies appended rows, 2 reports the end of the
     * data, and 3 undoes a failed load-more.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    // initView builds the adapter here; recyclerView itself comes from initRecy,
                    // which has already run.
                    initView();
                    break;
                case 1:
                    // Notify only the rows appended by the page just loaded
                    if (adapter == null) {
                        initView();
                    } else if (startPage == totalPage) {
                        // The last page may be short: with pageSize 20, totalPage 2 and 33 items,
                        // i runs from 20 to 32, thirteen rows.
                        for (int i = pageSize * (totalPage - 1); i < MomentsList.size(); i++) {
                            adapter.notifyItemInserted(i);
                        }
                    } else {
                        // A full page is assumed: at 60 items, rows 40 to 59 are notified.
                        for (int i = MomentsList.size() - pageSize; i < MomentsList.size(); i++) {
                            adapter.notifyItemInserted(i);
                        }
                    }
                    // Cleared so a later refresh, whose callback reads this flag, takes the
                    // full-rebuild path.
                    Config.IsRefresh = false;
                    recyclerView.setNestedScrollingEnabled(true);
                    break;
                case 2:
                    // This message can arrive after the fragment is detached, when there is no
                    // context for the toast.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(),"已经加载完毕啦",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3:
                    // Only sent when a load-more fails, so the next pull-up asks for the same page
                    // again.
                    startPage = startPage - 1;
                    recyclerView.setNestedScrollingEnabled(true);
                    Config.IsRefresh = false;
                    break;
            }
        }
    };
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null root means no parent layout params are applied to the root view.
        return inflater.inflate(R.layout.layout_my_friend_moment_moments,null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initRecy assigns recyclerView before initData, whose callback ends in
        // handler code that uses it.
        initRecy();
        initData();
        initRefresh();
    }

    private void initRecy() {
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.my_friends_moments_recycler);
        WrapContentLinearLayoutManager ms = new WrapContentLinearLayoutManager(getActivity());
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(ms);
        // Only the third spacing argument is non-zero here, unlike the friends list.
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, 0, 20, 0));
    }

    private void initRefresh() {
        RefreshLayout = (PullToRefreshLayout) getActivity().findViewById(R.id.my_fiend_moment_tablayout);
        RefreshLayout.setRefreshListener(
                new BaseRefreshListener() {
                    @Override
                    public void refresh() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Without the loadMore flag, the callback posts 0 and the adapter
                                // is rebuilt from the list.
                                startPage = 1;
                                initData();
                                // Called right after the request starts, before its response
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
                                // Advanced before the check; code 3 moves it back if the request
                                // fails.
                                startPage++;
                                if (startPage > totalPage) {
                                    handler.sendEmptyMessage(2);
                                } else {
                                    // Set before the request so the callback chooses code 1, and
                                    // nested scrolling stays off until handler turns it back on.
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
        String path = "http://"+ Config.ServerAddress+":8080/sunnet_flb/app/doc/selectfrienddoc";
        // Token id, pageSize and startPage are read when the request is built, so the page loaded
        // is set by startPage at call time.
        String Condents = "memberid="+ Config.userInfor.getUserTokenID()+"&pageSize="+pageSize+"&startPage="+ startPage;
        // Uses the moments listener setter, unlike the friends list.
        GetMyFriendsData getMoments = new GetMyFriendsData(0,getActivity(),path,Condents);
        getMoments.setGetFriendMomentsRequestCodeListener(new GetMyFriendsData.OnGetFriendMomentsCodeListener() {
            @Override
            public void onGetCode(boolean SuccessCode) {
                if (SuccessCode){
                    if (Config.IsRefresh) {
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                } else if (Config.IsRefresh) {
                    handler.sendEmptyMessage(3);
                }
            }
        });
    }
    private void initView() {
        // A new adapter is made on each call, which resets the scroll position.
        adapter = new FriendMomentsVertrialAdapter(MomentsList, getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new FriendMomentsVertrialAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ImageFile CurrentimageFile = MomentsList.get(position);
                // A file type of "1" opens the video screen; any other value opens the picture
                // screen.
                if (CurrentimageFile.getFileType().equals("1")) {
                    // The video screen takes a VideoBean, so fields are copied one by one from the
                    // tapped item.
                    VideoBean videoBean = new VideoBean();
                    videoBean.setFileType(CurrentimageFile.getFileType());
                    videoBean.setTags(CurrentimageFile.getList());
                    videoBean.setAvatarUrl(CurrentimageFile.getHeadimg());
                    videoBean.setFileDescribe(CurrentimageFile.getFileDescribe());
                    videoBean.setFileScore(CurrentimageFile.getFileScore());
                    videoBean.setIsParticipating(CurrentimageFile.getIsParticiPating());
                    // These two fields are set to empty strings rather than copied.
                    videoBean.setIsboutique("");
                    videoBean.setIsPortrait("");
                    videoBean.setFilePayCount(CurrentimageFile.getFileRewardCount());
                    videoBean.setFilePath(CurrentimageFile.getFilePath());
                    videoBean.setIsPublic(CurrentimageFile.getIsPublic());
                    videoBean.setPhotoAlbum(CurrentimageFile.getPhotoAlbumId());
                    videoBean.setID(CurrentimageFile.getId());
                    // The forward count is always "0", since no value is copied from the item.
                    videoBean.setForWarCount("0");
                    videoBean.setDocStatus(CurrentimageFile.getDocStatus());
                    videoBean.setPhoneThumbnailPathUrl(CurrentimageFile.getPhonethumbnailpathimg());
                    videoBean.setPhotoAlbumName(CurrentimageFile.getFileTypeName());
                    videoBean.setFilePariseCount(CurrentimageFile.getFilePraiseCount());
                    videoBean.setFileTypeId(CurrentimageFile.getFileTypeId());
                    // Both setLevelId here and setLevelName below receive getLevelName.
                    videoBean.setLevelId(CurrentimageFile.getLevelName());
                    videoBean.setFileConnectionCount(CurrentimageFile.getFileCollectionCount());
                    videoBean.setUserName(CurrentimageFile.getAutherName());
                    videoBean.setIsDouble(CurrentimageFile.getIsDouble());
                    videoBean.setTypeName(CurrentimageFile.getFileTypeName());
                    videoBean.setFileLenth(CurrentimageFile.getFileLenth());
                    videoBean.setLevelName(CurrentimageFile.getLevelName());
                    videoBean.setDocTitle(CurrentimageFile.getFileTitle());
                    videoBean.setFileViewCount(CurrentimageFile.getFileBrowseCount());
                    videoBean.setFileHeight(CurrentimageFile.getFileHeight());
                    videoBean.setFileWidht(CurrentimageFile.getFileWidht());
                    videoBean.setIsDelete(CurrentimageFile.getIsDelete());
                    videoBean.setFileCommentsCount(CurrentimageFile.getFileCommentsCount());
                    videoBean.setMemberId(CurrentimageFile.getMemberID());
                    videoBean.setIsPrise(CurrentimageFile.getIsPrise());
                    videoBean.setIsCollection(CurrentimageFile.getIsCollection());
                    Intent intent = new Intent(getActivity(), VideoDetailsActivity.class);
                    // The bean goes in the intent under the key "video", the key the receiving
                    // screen reads.
                    intent.putExtra("video", videoBean);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), PictureInformation.class);
                    // The picture path passes the ImageFile itself under the key "image", with no
                    // conversion.
                    intent.putExtra("image", MomentsList.get(position));
                    getActivity().startActivity(intent);
                }
            }
        });
    }

}
