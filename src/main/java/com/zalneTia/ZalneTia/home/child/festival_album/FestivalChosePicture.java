/*
 * Lets the user pick images from a paged, two-column staggered list and hands the picks to
 * whichever screen opened it. The launching intent supplies a title, an album filter id and a
 * caller name. The id becomes a query string; FestivalGetAlbumData fetches a page, and its
 * callback posts a message to handler that either builds the list or announces newly appended
 * rows. Taps add or remove images in CheckedImages, keyed by file path, under a cap set by the
 * caller; the toolbar's 选择 button copies them into the caller's static image list, sends
 * broadcasts and finishes. Pull-to-refresh restarts at page 1, and load-more advances currentPage
 * until it passes totalPage.
 */
package com.zalneTia.ZalneTia.home.child.festival_album;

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
import com.zalneTia.ZalneTia.custom_server.CustomConfig;
import com.zalneTia.ZalneTia.custom_server.album_child.view.AlbumDraftEditActivity;
import com.zalneTia.ZalneTia.custom_server.album_child.view.AlbumTemplateEditActivity;
import com.zalneTia.ZalneTia.custom_server.card_child.CardDraftEditActivity;
import com.zalneTia.ZalneTia.custom_server.card_child.CardTemplateEditActivity;
import com.zalneTia.ZalneTia.home.child.festival_album.adapter.FestivalAlbumVertrialAdapter;
import com.zalneTia.ZalneTia.home.child.festival_album.albumdata.FestivalGetAlbumData;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.home.utils.SpaceItemDecoration;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.mine.utils.AlbumSearchUrl;
import com.zalneTia.ZalneTia.my_setting.views.PersonDoc;
import com.zalneTia.ZalneTia.utils.AppManager;
import com.zalneTia.ZalneTia.utils.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 从相册中选择图片，并交给打开本页面的界面
 */
public class FestivalChosePicture extends BaseActivity {

    // data
    public static ArrayList<ImageFile> ImageList = new ArrayList<>();
    /**
     * These static fields, like ImageList above, belong to the class rather than to one screen, so
     * every instance and any other class see the same values.
     */
    public static int totalRecord =0;
    /**
     * One-based page number sent as startPage; refresh resets it to 1 and load-more increments it.
     */
    private int currentPage = 1;
    /**
     * Used both as the query's pageSize and, in handler case 3, to work out which rows were just
     * appended.
     */
    private final int pageSize = 10;
    /**
     * Load-more stops once currentPage exceeds this; case 3 also uses it to detect a possibly
     * short last page.
     */
    public static int totalPage = 0;
    private long time = System.currentTimeMillis();
    private CurToolBar toolBar;
    private String Title;
    /**
     * Album filter from the "id" extra: "A" adds no filter, "B" to "F" add one flag each, and any
     * other value is sent as photoalbumId.
     */
    private String ID;
    private FestivalAlbumVertrialAdapter adapter;
    private String SearchConditions;
    private PullToRefreshLayout RefreshLayout;
    /**
     * Caller name from the "activity" extra; it decides how many images may be chosen and which
     * static list receives them. equals is called on it, so it must not be null.
     */
    private String FromClass;

    // InitView
    private RecyclerView recyclerView;

    // multi-choice
    private HashMap<String, ImageFile> CheckedImages = new HashMap<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_festival_chose_picture);
        AppManager.getInstance().addActivity(this);
        // Must run before initToolBar, which shows Title, and before setSearchConditions, which
        // reads ID.
        getdata();
        initToolBar();
        // Starts the first fetch; recyclerView stays null until its result reaches handler case 0.
        setSearchConditions();
        initRefresh();
    }

    private void initRefresh() {
        RefreshLayout = (PullToRefreshLayout)findViewById(R.id.festival_chose_picture_tablayout);
        RefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Both callbacks wait 2000 ms before acting.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // IsRefresh is not set here, so when it is false the result goes to case
                        // 0, which rebuilds the adapter instead of announcing inserts.
                        currentPage = 1;
                        setSearchConditions();
                        RefreshLayout.finishRefresh();
                    }
                }, 2000);
            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentPage = currentPage + 1;
                        // Example: with totalPage 3, a pull on page 3 makes currentPage 4, which
                        // is greater than 3, so only the "all loaded" toast shows and no request
                        // is sent.
                        if (currentPage > totalPage) {
                            handler.sendEmptyMessage(4);
                        } else {
                            // Marks the fetch as an append so its result goes to case 3; nested
                            // scrolling stays off until that result is handled.
                            Config.IsRefresh = true;
                            recyclerView.setNestedScrollingEnabled(false);
                            setSearchConditions();
                        }
                        // Ends the load-more spinner as soon as the fetch is started, not when its
                        // data arrives.
                        RefreshLayout.finishLoadMore();
                    }
                }, 2000);
            }
        });
    }

    private void initToolBar() {
        toolBar = (CurToolBar) findViewById(R.id.festival_chose_picture_my_toolbar);
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        toolBar.getTextViewTitle().setText(Title);
        toolBar.getTextViewTitle().setVisibility(View.VISIBLE);
        toolBar.getTextRegister().setText("选择");
        toolBar.getTextRegister().setVisibility(View.VISIBLE);
        toolBar.getTextRegister().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any FromClass value without a branch here, ShowMUBAN included, makes this button
                // do nothing.
                if(FromClass.equals("PersonDoc")) {
                    if(CheckedImages.size() !=0) {
                        // The PersonDoc list is replaced, while every other branch appends to its
                        // target list.
                        if(PersonDoc.CurrentImage.size()!=0) {
                            PersonDoc.CurrentImage.clear();
                        }
                        // HashMap iteration order is not tap order, so images reach the caller in
                        // hash order.
                        Iterator iter1 = CheckedImages.keySet().iterator();
                        while (iter1.hasNext()) {
                            Object key = iter1.next();
                            ImageFile val = CheckedImages.get(key);
                            PersonDoc.CurrentImage.add(val);
                        }
                        // The broadcasts are sent before finish so that the listening screens
                        // update while this one closes.
                        UpdateUI();
                        UpdateUI4();
                        finish();
                    }else {
                        Toast.makeText(FestivalChosePicture.this, "请选择要设置的图片", Toast.LENGTH_SHORT).show();
                    }
                }else if(FromClass.equals("JoinFestivalActivity")) {
                    if(CheckedImages.size() !=0) {
                        Iterator iter1 = CheckedImages.keySet().iterator();
                        while (iter1.hasNext()) {
                            Object key = iter1.next();
                            ImageFile val = CheckedImages.get(key);
                            // Adding at index size() appends to the end of picListCloud.
                            JoinFestivalActivity.picListCloud.add(JoinFestivalActivity.picListCloud.size(), val);
                        }
                        UpdateUI();
                        UpdateUI3();
                        finish();
                    }else {
                        Toast.makeText(FestivalChosePicture.this, "请选择要参展的图片", Toast.LENGTH_SHORT).show();
                    }
                }else if(FromClass.equals("AlbumTemplateEditActivity")) {
                    if(CheckedImages.size() !=0) {
                        Iterator iter1 = CheckedImages.keySet().iterator();
                        while (iter1.hasNext()) {
                            Object key = iter1.next();
                            ImageFile val = CheckedImages.get(key);
                            AlbumTemplateEditActivity.CurrentImage.add(val);
                        }
                        UpdateUI();
                        finish();
                    }else {
                        Toast.makeText(FestivalChosePicture.this, "请选择要设置的图片", Toast.LENGTH_SHORT).show();
                    }
                }else if(FromClass.equals("CardTemplateEditActivity")) {
                    if(CheckedImages.size() !=0) {
                        Iterator iter1 = CheckedImages.keySet().iterator();
                        while (iter1.hasNext()) {
                            Object key = iter1.next();
                            ImageFile val = CheckedImages.get(key);
                            CardTemplateEditActivity.CurrentImage.add(val);
                        }
                        UpdateUI();
                        finish();
                    }else {
                        Toast.makeText(FestivalChosePicture.this, "请选择要设置的图片", Toast.LENGTH_SHORT).show();
                    }
                }else if(FromClass.equals("AlbumDraftEditActivity")) {
                    if(CheckedImages.size() !=0) {
                        Iterator iter1 = CheckedImages.keySet().iterator();
                        while (iter1.hasNext()) {
                            Object key = iter1.next();
                            ImageFile val = CheckedImages.get(key);
                            AlbumDraftEditActivity.CurrentImage.add(val);
                        }
                        UpdateUI();
                        finish();
                    }else {
                        Toast.makeText(FestivalChosePicture.this, "请选择要设置的图片", Toast.LENGTH_SHORT).show();
                    }
                }else if(FromClass.equals("CardDraftEditActivity")) {
                    if(CheckedImages.size() !=0) {
                        Iterator iter1 = CheckedImages.keySet().iterator();
                        while (iter1.hasNext()) {
                            Object key = iter1.next();
                            ImageFile val = CheckedImages.get(key);
                            CardDraftEditActivity.CurrentImage.add(val);
                        }
                        UpdateUI();
                        finish();
                    }else {
                        Toast.makeText(FestivalChosePicture.this, "请选择要设置的图片", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


    /**
     * Sent after every successful pick: action CloseFestivalAlbumAcitvity with extra
     * Message=Close.
     */
    private void UpdateUI() {
        Intent intent = new Intent();
        intent.setAction("CloseFestivalAlbumAcitvity");
        intent.putExtra("Message","Close");
        sendBroadcast(intent);
    }

    /**
     * Sent after a JoinFestivalActivity pick and by handler case 1: action UpdateFestivalUI with
     * Message=Cloud.
     */
    private void UpdateUI3() {
        Intent intent = new Intent();
        intent.setAction("UpdateFestivalUI");
        intent.putExtra("Message","Cloud");
        sendBroadcast(intent);
    }

    /**
     * Sent only after a PersonDoc pick: action UpdatePersonDoc with Message=Start.
     */
    private void UpdateUI4() {
        Intent intent = new Intent();
        intent.setAction("UpdatePersonDoc");
        intent.putExtra("Message","Start");
        sendBroadcast(intent);
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
        // Applied after setTransparent, so the status bar ends up tinted with app_basic.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.app_basic));
    }

    /**
     * A missing extra yields null; ID and FromClass are later used with equals, so both extras are
     * required.
     */
    private void getdata() {
        Intent intent = getIntent();
        Title = intent.getStringExtra("title");
        ID = intent.getStringExtra("id");
        FromClass = intent.getStringExtra("activity");
    }

    /**
     * Example: ID "42" on page 2 gives
     * createdate=<time>&pageSize=10&startPage=2&memid=<token>&photoalbumId=42.
     */
    private void setConditions() {
        // time is read once per activity, so every page of this screen sends the same createdate.
        SearchConditions = "createdate="+time+"&pageSize="+pageSize+"&startPage="+currentPage+"&memid="+ Config.userInfor.getUserTokenID();
        if (!ID.equals("A")) {
            if(ID.equals("B")) {
                SearchConditions = SearchConditions + "&isparticipating=1";
            }else if(ID.equals("C")) {
                SearchConditions = SearchConditions + "&isportrait=1";
            }else if(ID.equals("D")) {
                SearchConditions = SearchConditions + "&filetype=1";
            }else if(ID.equals("E")) {
                SearchConditions = SearchConditions + "&ispublic=1";
            }else if(ID.equals("F")) {
                SearchConditions = SearchConditions + "&isdelete=1";
            }else {
                SearchConditions = SearchConditions + "&photoalbumId="+ID;
            }
        }
    }

    private void setSearchConditions() {
        // Rebuilt on every fetch so that the current value of currentPage is sent.
        setConditions();
        FestivalGetAlbumData albumData = new FestivalGetAlbumData(0,this, AlbumSearchUrl.AllAlbumPath,SearchConditions);
        albumData.setGetRequestCodeListener(new FestivalGetAlbumData.OnGetCodeListener() {
            @Override
            public void onGetCode(boolean AddCode) {
                // AddCode true means data came back; IsRefresh chooses between announcing appended
                // rows (3) and building the list (0).
                if (AddCode) {
                    if (Config.IsRefresh) {
                        handler.sendEmptyMessage(3);
                    }else {
                        handler.sendEmptyMessage(0);
                    }
                } else if (Config.IsRefresh) {
                    // A load-more that returns no data only re-enables scrolling and clears the
                    // flag, through handler so the view work runs on its thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.setNestedScrollingEnabled(true);
                            Config.IsRefresh = false;
                        }
                    });
                }
            }
        });
    }

    /**
     * Created on the main thread when the activity is constructed, so every message and posted
     * runnable runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    initRecyclerView();
                    break;
                // Cases 1 and 2 report a submit result; case 1 also sends UpdateFestivalUI and
                // closes the screen.
                case 1:
                    Toast.makeText(FestivalChosePicture.this, "提交成功", Toast.LENGTH_SHORT).show();
                    UpdateUI3();
                    finish();
                    break;
                case 2:
                    Toast.makeText(FestivalChosePicture.this, "提交失败，请检查后重试", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    // On the last page only the remainder is announced. Example: totalPage 3,
                    // pageSize 10 and 25 images notify rows 20 to 24.
                    if (currentPage == totalPage) {
                        for (int i= (totalPage-1)* pageSize;i<ImageList.size();i++) {
                            adapter.notifyItemInserted(i);
                        }
                    }else {
                        // On an earlier page a full page is assumed. Example: 20 images notify
                        // rows 10 to 19.
                        for (int i= ImageList.size()- pageSize;i<ImageList.size();i++) {
                            adapter.notifyItemInserted(i);
                        }
                    }
                    recyclerView.setNestedScrollingEnabled(true);
                    Config.IsRefresh = false;
                    break;
                case 4:
                    Toast.makeText(FestivalChosePicture.this, "已经加载完毕啦", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    private void initRecyclerView() {
        // Refresh rebuilds through this method, and the check stops spacing decorations from
        // stacking up on every rebuild.
        boolean firstBuild = recyclerView == null;
        recyclerView = (RecyclerView)findViewById(R.id.festival_chose_picture_recycler);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        if (firstBuild) {
            recyclerView.addItemDecoration(new SpaceItemDecoration(0,10,10,0));
        }

        // A new adapter is built over the shared static ImageList on each build.
        adapter = new FestivalAlbumVertrialAdapter(ImageList,this);
        recyclerView.setAdapter(adapter);

        // The listener is registered on the adapter class itself, so each rebuild replaces it.
        FestivalAlbumVertrialAdapter.setOnItemSelectImageClickListener(new FestivalAlbumVertrialAdapter.OnItemSelectImageClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The non-short-circuit | evaluates every equals call, but it gives the same true
                // or false as ||.
                if(FromClass.equals("PersonDoc")|FromClass.equals("AlbumTemplateEditActivity")|
                        FromClass.equals("CardTemplateEditActivity")|FromClass.equals("AlbumDraftEditActivity")|FromClass.equals("CardDraftEditActivity")) {
                    // These callers take a single image. A tap is acted on only while nothing is
                    // selected yet, or when it deselects the chosen image.
                    if (CheckedImages.size()<1 || FestivalAlbumVertrialAdapter.listReview.get(position).isSelect()) {
                        ImageFile image = FestivalAlbumVertrialAdapter.listReview.get(position);
                        if (image.isSelect()) {
                            CheckedImages.remove(ImageList.get(position).getFilePath());
                        } else {
                            CheckedImages.put(ImageList.get(position).getFilePath(), ImageList.get(position));
                        }
                        // Passing a payload asks the adapter for a partial rebind of that row
                        // instead of a full one.
                        adapter.notifyItemChanged(position, "1111");
                    }else {
                        Toast.makeText(FestivalChosePicture.this, "当前只能选择一张图片进行设置", Toast.LENGTH_SHORT).show();
                    }
                }else if(FromClass.equals("JoinFestivalActivity")) {
                    // This caller has no limit; each tap toggles the image in or out of
                    // CheckedImages.
                    ImageFile image = FestivalAlbumVertrialAdapter.listReview.get(position);
                    if (image.isSelect()) {
                        CheckedImages.remove(ImageList.get(position).getFilePath());
                    } else {
                        CheckedImages.put(ImageList.get(position).getFilePath(), ImageList.get(position));
                    }
                    adapter.notifyItemChanged(position, "1111");
                }else if(FromClass.equals("ShowMUBAN")) {
                    // The cap comes from the custom model's count; a non-numeric value makes
                    // parseInt throw NumberFormatException. Example: with a cap of 3 and 3 chosen,
                    // tapping a new image shows the limit toast, while tapping a chosen one still
                    // deselects it.
                    if (CheckedImages.size()< Integer.parseInt(CustomConfig.CustomModel.getFd_number())
                            || FestivalAlbumVertrialAdapter.listReview.get(position).isSelect()) {
                        ImageFile image = FestivalAlbumVertrialAdapter.listReview.get(position);
                        if (image.isSelect()) {
                            CheckedImages.remove(ImageList.get(position).getFilePath());
                        } else {
                            CheckedImages.put(ImageList.get(position).getFilePath(), ImageList.get(position));
                        }
                        adapter.notifyItemChanged(position, "1111");
                    }else {
                        Toast.makeText(FestivalChosePicture.this, "图片选择已达到上限", Toast.LENGTH_SHORT).show();
                    }
                    }
            }
        });
    }
}
