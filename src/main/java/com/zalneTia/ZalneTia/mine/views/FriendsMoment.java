/*
 * Shows a paged list of friends' posted images and videos and opens a detail screen for the tapped
 * one. Each fetch from initData sends startPage and pageSize; on success it posts message 0 to
 * build the list from the static MomentsList or, when Config.IsRefresh was set by loadMore,
 * message 1 to announce only the newly appended rows. Pull-to-refresh resets startPage to 1 and
 * fetches again; load-more advances startPage, shows a notice once past totalPage, and message 3
 * steps the page back when that load fails. Config.IsRefresh and nested scrolling are switched
 * before a load-more fetch and restored by message 1 or 3.
 */
package com.zalneTia.ZalneTia.mine.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.base.BaseActivity;
import com.zalneTia.ZalneTia.discover.obj.WrapContentLinearLayoutManager;
import com.zalneTia.ZalneTia.friend_moment.adapter.FriendMomentsVertrialAdapter;
import com.zalneTia.ZalneTia.friend_moment.moment_data.GetMyFriendsData;
import com.zalneTia.ZalneTia.home.child.PictureInformation;
import com.zalneTia.ZalneTia.home.child.VideoDetailsActivity;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.home.obj.VideoBean;
import com.zalneTia.ZalneTia.home.utils.SpaceItemDecoration;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.utils.Config;

import java.util.ArrayList;

/**
 * 该类用来表示我的好友动态的动态界面
 */
public class FriendsMoment extends BaseActivity {
    private RecyclerView recyclerView;
    private CurToolBar toolBar;
    private FriendMomentsVertrialAdapter adapter;//动态列表适配器
    /**
     * Static and shared: the adapter, the notify ranges in message 1 and the click handler all
     * index into this list.
     */
    public static ArrayList<ImageFile> MomentsList = new ArrayList<ImageFile>();//加载的动态
    private int pageSize = 10;//每页的数量
    private int startPage = 1;//开始页数
    /**
     * Compared with startPage to decide whether more pages exist and how many rows the last page
     * added.
     */
    public static int totalPage = 0;//最后的页数
    public static int totalRecord = 0;//总数量
    private PullToRefreshLayout RefreshLayout;
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://数据加载成功
                    initView();
                    break;
                case 1:
                    // On the last page only the leftover rows are announced: with pageSize 10,
                    // totalPage 3 and 25 items, positions 20 to 24 are inserted. Otherwise the
                    // last full page is announced, e.g. 20 items gives 10 to 19.
                    if (startPage == totalPage) {
                        for (int i = pageSize * (totalPage - 1); i < MomentsList.size(); i++) {
                            adapter.notifyItemInserted(i);
                        }
                    } else {
                        for (int i = MomentsList.size() - pageSize; i < MomentsList.size(); i++) {
                            adapter.notifyItemInserted(i);
                        }
                    }
                    Config.IsRefresh = false;
                    // Nested scrolling was turned off in loadMore while the page loaded. It is
                    // turned back on here once the rows are in, or by message 3 on a failure.
                    recyclerView.setNestedScrollingEnabled(true);
                    break;
                case 2:
                    Toast.makeText(FriendsMoment.this, "已经加载完毕啦", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    // Undoes the increment made in loadMore so the same page is requested on the
                    // next attempt.
                    startPage = startPage - 1;
                    recyclerView.setNestedScrollingEnabled(true);
                    Config.IsRefresh = false;
                    break;
            }
        }

        ;
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friends_moment_add);
        initToolBar();
        // recyclerView and adapter are only created when message 0 arrives after this first fetch
        // succeeds.
        initData();
        initRefresh();
    }
    //初始化刷新页面
    private void initRefresh() {
        RefreshLayout = (PullToRefreshLayout) findViewById(R.id.fiend_moment_add_tablayout);
        RefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // After a 2000 ms delay startPage goes back to 1 and data is fetched again;
                // Config.IsRefresh stays false, so success rebuilds the whole view through message
                // 0.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        startPage = 1;
                        initData();
                        // Runs right after the request is started, so the refresh spinner stops
                        // before the new data arrives.
                        RefreshLayout.finishRefresh();
                    }

                }, 2000);
            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Incremented before the check: with totalPage 3 and startPage 3, it
                        // becomes 4, exceeds 3 and only the "already loaded" notice is shown.
                        startPage++;
                        if (startPage > totalPage) {
                            handler.sendEmptyMessage(2);
                        } else {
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
    /**
     * 刷新数据，重新获取一次数据
     */
    private void initData() {
        String path = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/doc/selectfrienddoc";
        // startPage picks which page of pageSize items the server returns.
        String Condents = "memberid=" + Config.userInfor.getUserTokenID() + "&pageSize=" + pageSize+"&startPage="+startPage;
        final GetMyFriendsData getMoments = new GetMyFriendsData(2, this, path, Condents);
        getMoments.setGetFriendMomentsRequestCodeListener(new GetMyFriendsData.OnGetFriendMomentsCodeListener() {
            @Override
            public void onGetCode(boolean Code) {
                if (Code) {
                    // Config.IsRefresh is only true during a load-more, so a success then appends
                    // rows; any other success rebuilds the list.
                    if (Config.IsRefresh){
                        handler.sendEmptyMessage(1);
                    }else {
                        handler.sendEmptyMessage(0);
                    }
                } else if (Config.IsRefresh) {
                    handler.sendEmptyMessage(3);
                }
            }
        });
    }

    /**
     * 加载完数据，显示界面
     */
    private void initView() {
        // A new adapter is built each time message 0 arrives, so a pull-to-refresh replaces the
        // old one.
        adapter = new FriendMomentsVertrialAdapter(MomentsList, this);
        recyclerView = (RecyclerView) findViewById(R.id.fiend_moment_add_recycler);
        WrapContentLinearLayoutManager ms = new WrapContentLinearLayoutManager(this);//这是自定义的wrapcontentlinearlayoutmanager
        // The staggered grid constant has the same value as the linear vertical orientation, so
        // the list scrolls vertically.
        ms.setOrientation(StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(ms);
        int space = 0;
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(space, space, 20, 0);
        // initView runs again on every refresh, and this check keeps item spacing from being added
        // more than once.
        if (recyclerView.getItemDecorationCount() == 0)
            recyclerView.addItemDecoration(spaceItemDecoration);//添加Item间隔
        recyclerView.setAdapter(adapter);
        // The listener is set through a static method on the adapter class rather than on this
        // adapter instance.
        FriendMomentsVertrialAdapter.setOnItemClickListener(new FriendMomentsVertrialAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                ImageFile CurrentimageFile = MomentsList.get(position);
                // File type "1" is a video: its fields are copied into a VideoBean for the video
                // detail screen, and anything else opens the picture screen with the ImageFile
                // itself.
                if (CurrentimageFile.getFileType().equals("1")) {
                    VideoBean videoBean = new VideoBean();
                    videoBean.setFileType(CurrentimageFile.getFileType());
                    videoBean.setTags(CurrentimageFile.getList());
                    videoBean.setAvatarUrl(CurrentimageFile.getHeadimg());
                    videoBean.setFileDescribe(CurrentimageFile.getFileDescribe());
                    videoBean.setFileScore(CurrentimageFile.getFileScore());
                    videoBean.setIsParticipating(CurrentimageFile.getIsParticiPating());
                    // Boutique, portrait and forward count have no source in ImageFile, so fixed
                    // empty or zero values are sent.
                    videoBean.setIsboutique("");
                    videoBean.setIsPortrait("");
                    videoBean.setFilePayCount(CurrentimageFile.getFileRewardCount());
                    videoBean.setFilePath(CurrentimageFile.getFilePath());
                    videoBean.setIsPublic(CurrentimageFile.getIsPublic());
                    videoBean.setPhotoAlbum(CurrentimageFile.getPhotoAlbumId());
                    videoBean.setID(CurrentimageFile.getId());
                    videoBean.setForWarCount("0");
                    videoBean.setDocStatus(CurrentimageFile.getDocStatus());
                    videoBean.setPhoneThumbnailPathUrl(CurrentimageFile.getPhonethumbnailpathimg());
                    videoBean.setPhotoAlbumName(CurrentimageFile.getFileTypeName());
                    videoBean.setFilePariseCount(CurrentimageFile.getFilePraiseCount());
                    videoBean.setFileTypeId(CurrentimageFile.getFileTypeId());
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
                    Intent intent = new Intent(FriendsMoment.this, VideoDetailsActivity.class);
                    intent.putExtra("video", videoBean);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(FriendsMoment.this, PictureInformation.class);
                    intent.putExtra("image", MomentsList.get(position));
                    startActivity(intent);
                }
            }
        });
    }

    //初始化标题栏
    private void initToolBar() {
        toolBar = (CurToolBar) findViewById(R.id.fiend_moment_add_my_toolbar);
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {//标题栏点击事件
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolBar.getTextViewTitle().setVisibility(View.VISIBLE);
        toolBar.getTextViewTitle().setText("好友动态");
    }
    //设置状态栏颜色
    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
        // Same transparent-then-tinted status bar, using the library's default alpha.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.app_basic));
    }
}
