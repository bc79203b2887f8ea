/*
 * Shows the paged comment list for one festival VIP entry, whose id comes from the launching
 * intent, and lets the user post and delete comments. Each network reply from FestivalBottomData
 * or check_comments_data is turned into a numbered message for the handler field, and the handler
 * makes all list and view changes. Pull-to-refresh resets startPage to 1 and replaces
 * CommentsList. Load-more raises startPage and sets the shared Config.IsRefresh flag so that the
 * reply is appended, and the static totalPage limits how far it can go. onCreate must read the
 * intent before initView starts the first query, because that query uses FestivalVIP_id.
 */
package com.zalneTia.ZalneTia.home.child.festival_album;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.base.BaseActivity;
import com.zalneTia.ZalneTia.home.adapter.CommentsAdapter;
import com.zalneTia.ZalneTia.home.child.check_data.check_comments_data;
import com.zalneTia.ZalneTia.home.child.festival_bottom_data.FestivalBottomData;
import com.zalneTia.ZalneTia.home.obj.CommentsObj;
import com.zalneTia.ZalneTia.home.utils.SpaceItemDecoration;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.utils.Config;

import java.util.ArrayList;

/**
 * 电影节评论界面
 */
public class FestivalCommentsActivity extends BaseActivity {
    /**
     * Sent with each list request. Handler case 0 also uses it to work out which rows were just
     * appended.
     */
    private int pageSize = 10;
    private int startPage = 1;
    /**
     * Upper bound for load-more. At its default of 1, the first load-more moves startPage to 2 and
     * only shows the "loaded" toast.
     */
    public static int totalPage=1;
    private RecyclerView CommentsRecycler;
    /**
     * Backing list for the adapter. Case 1 swaps in a new list object, so the adapter is rebuilt
     * there rather than notified.
     */
    public ArrayList<CommentsObj> CommentsList = new ArrayList<>();
    private PullToRefreshLayout RefreshLayout;
    private CommentsAdapter commentAdapter;
    /**
     * Static progress dialog shown while a comment is being saved. It is dismissed by handler
     * cases 6 and 7, or by onDestroy.
     */
    public static ProgressDialog dialog;
    private LinearLayout CommentLayout,BottomLayout;
    private TextView HaveNoMessage,SendText,Cancle,Comment;
    private EditText CommentText;
    private CurToolBar toolBar;
    public static CommentsObj coments;
    public InputMethodManager mInputMethodManager;
    String FestivalVIP_id,AutherMemberID;//AutherMemberID为发布者的会员Id
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_festival_comments);
        getFestivalID();
        initToolbar();
        initView();
        initRefresh();
        initBottom();
    }
    private void getFestivalID() {
        // getStringExtra returns null for a missing extra, and the null would then be concatenated
        // as "null" into the request strings.
        FestivalVIP_id = getIntent().getStringExtra("vip_id");
        AutherMemberID=getIntent().getStringExtra("memberid");
    }
    private void initView() {
        CommentsRecycler = (RecyclerView) findViewById(R.id.festival_comments_recycle);
        HaveNoMessage = (TextView) findViewById(R.id.have_no_message);
        LinearLayoutManager ms = new LinearLayoutManager(this);
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        CommentsRecycler.setLayoutManager(ms);
        CommentsRecycler.addItemDecoration(new SpaceItemDecoration(0, 5, 5, 0));
        SearchFestivalComments();
    }
    //搜索电影节的评论
    private void SearchFestivalComments() {
        String url = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/filmfestivalvipcomment/list";
        // Built from the current field values, so callers must set startPage before calling this
        // method.
        String Condents = "vipid.id=" + FestivalVIP_id + "&pageSize=" + pageSize + "&startPage=" + startPage;
        FestivalBottomData SearchComments = new FestivalBottomData(2, FestivalCommentsActivity.this, url, Condents, 2);
        SearchComments.setGetCommentsRequestCodeListener(new FestivalBottomData.OnGetCommentsCodeListener() {
            @Override
            public void onGetCode(ArrayList<CommentsObj> list) {
                Log.d("12365478", "onGetCode: -------------------" + (list == null));
                // A null list is treated as "no data" and goes to case 9. Config.IsRefresh is true
                // only during load-more: the page is then appended here and case 0 only notifies
                // the adapter. Otherwise case 1 replaces the whole list.
                if (list != null) {
                    if (Config.IsRefresh) {
                        CommentsList.addAll(list);
                        handler.sendEmptyMessage(0);
                    } else {
                        Log.d("12365478", "onGetCode: ---------------------执行非刷新");
                        handler.obtainMessage(1, list).sendToTarget();
                    }
                } else {
                    handler.sendEmptyMessage(9);
                }
            }
        });
    }
    private void initToolbar() {
        toolBar = (CurToolBar) findViewById(R.id.festival_show_comments_my_toolbar);
        toolBar.getTextViewTitle().setVisibility(View.VISIBLE);
        toolBar.getTextViewTitle().setText("全部评论");
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    private void setCommentsRecycler() {
        // The adapter is constructed with the CommentsList object that exists at this moment, so
        // it must be rebuilt whenever that reference changes.
        commentAdapter = new CommentsAdapter(2, CommentsList, FestivalCommentsActivity.this,AutherMemberID,FestivalVIP_id);
        CommentsRecycler.setAdapter(commentAdapter);
        //adapter点击监听
        commentAdapter.setOnItemDeleteClickListener(new CommentsAdapter.OnItemDeleteClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String url="http://" + Config.ServerAddress + ":8080/sunnet_flb/app/filmfestivalvipcomment/delete";
                // The position is used as an index into CommentsList, so the adapter's rows must
                // match this list's order.
                String Condents="ids="+CommentsList.get(position).getID();
                FestivalBottomData deleteComments=new FestivalBottomData(6,FestivalCommentsActivity.this,url,Condents,2);
                deleteComments.setDeleteCopmmentsRequestCodeListener(new FestivalBottomData.OnDeleteCopmmentsCodeListener() {
                    @Override
                    public void onGetCode(boolean b) {
                        // On success, case 5 reloads from page 1. On failure, case 8 only shows a
                        // toast and leaves the list as it is.
                        if (b){
                            handler.sendEmptyMessage(5);
                        }else {
                            handler.sendEmptyMessage(8);
                        }
                    }
                });
            }
        });
    }
    private void initRefresh() {
        RefreshLayout=(PullToRefreshLayout) findViewById(R.id.festival_show_comments_refresh);
        RefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Both gestures wait 2000 ms before acting. finishRefresh runs straight after the
                // request is started, not when its reply arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Config.IsRefresh is not touched here, so it is normally false and the
                        // reply replaces the list through case 1.
                        startPage = 1;
                        SearchFestivalComments();
                        RefreshLayout.finishRefresh();
                    }
                }, 2000);
            }
            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: with startPage 1 and totalPage 1, startPage becomes 2, which
                        // exceeds totalPage, so only message 4 is sent and no request is made.
                        startPage = startPage + 1;
                        if (startPage>totalPage){
                            handler.sendEmptyMessage(4);
                        }else {
                            Config.IsRefresh = true;
                            // Nested scrolling stays off while the page loads. Case 0 or case 9
                            // turns it back on.
                            CommentsRecycler.setNestedScrollingEnabled(false);
                            SearchFestivalComments();
                        }
                        RefreshLayout.finishLoadMore();
                    }
                }, 2000);
            }
        });
    }
    //设置状态栏颜色
    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColor(FestivalCommentsActivity.this, getResources().getColor(R.color.app_basic));
    }
    @Override
    protected void onDestroy() {
        // The field is static, so it is cleared here to stop it holding this activity's dialog
        // after destruction.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }
    /**
     * The handler is created while the activity is constructed on the main thread, so
     * handleMessage runs there whatever thread the reply callbacks use.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    // Case 0 only notifies about rows already appended in onGetCode. On the first
                    // page no adapter exists yet, so one is built.
                    if (commentAdapter == null) {
                        setCommentsRecycler();
                    } else if (startPage == totalPage) {
                        // Example for the last page: pageSize 10, totalPage 3 and 25 items give
                        // notifications for indexes 20 to 24.
                        for (int i = pageSize * (totalPage - 1); i < CommentsList.size(); i++) {
                            commentAdapter.notifyItemInserted(i);
                        }
                    } else {
                        // Assumes a full page was added. Example: 20 items give notifications for
                        // indexes 10 to 19.
                        for (int i = CommentsList.size() - pageSize; i < CommentsList.size(); i++) {
                            commentAdapter.notifyItemInserted(i);
                        }
                    }
                    CommentsRecycler.setNestedScrollingEnabled(true);
                    Config.IsRefresh = false;
                    break;
                case 1:
                    // The old list is emptied before the field is pointed at the new one from
                    // msg.obj. The adapter is then rebuilt because it still holds the old object.
                    if (CommentsList.size() != 0) {
                        CommentsList.clear();
                    }
                    CommentsList = (ArrayList<CommentsObj>) msg.obj;
                    HaveNoMessage.setVisibility(View.GONE);
                    setCommentsRecycler();
                    break;
                case 3:
                    Toast.makeText(FestivalCommentsActivity.this, "系统升级中，暂停评论，请稍后再试!", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    // Reached when check_comments_data allows commenting. The bottom bar is
                    // swapped for the input row and the keyboard is toggled. mInputMethodManager
                    // is first set here, which is why the cancel and send listeners check it for
                    // null.
                    if (Config.HasLogin) {
                        BottomLayout.setVisibility(View.GONE);
                        CommentLayout.setVisibility(View.VISIBLE);
                        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        CommentText.setFocusable(true);
                        CommentText.setFocusableInTouchMode(true);
                        CommentText.requestFocus();
                    } else {
                        Toast.makeText(FestivalCommentsActivity.this, "请先登录账号", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 4:
                    Toast.makeText(FestivalCommentsActivity.this, "已经加载完毕啦", Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    // notifyDataSetChanged runs before the reload reply arrives. The reloaded page
                    // lands later through case 1.
                    startPage = 1;
                    SearchFestivalComments();
                    commentAdapter.notifyDataSetChanged();
                    break;
                case 6:
                    Toast.makeText(FestivalCommentsActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                    startPage = 1;
                    // Reloads page 1 so the new comment shows up, then closes the progress dialog.
                    // The empty-state text is also hidden, since a comment now exists.
                    SearchFestivalComments();
                    if (dialog!=null){
                        dialog.dismiss();
                    }
                    HaveNoMessage.setVisibility(View.GONE);
                    break;
                case 7:
                    if (dialog!=null){
                        dialog.dismiss();
                    }
                    Toast.makeText(FestivalCommentsActivity.this, "评论失败,稍后再试", Toast.LENGTH_SHORT).show();
                    break;
                case 8:
                    Toast.makeText(FestivalCommentsActivity.this, "操作失败,稍后再试", Toast.LENGTH_SHORT).show();
                    break;
                case 9:
                    // During load-more, an empty or failed page undoes the startPage increment and
                    // keeps the list as it is. Only a normal load or refresh clears the list and
                    // shows the empty-state text.
                    if (Config.IsRefresh) {
                        Config.IsRefresh = false;
                        CommentsRecycler.setNestedScrollingEnabled(true);
                        startPage = startPage - 1;
                        break;
                    }
                    CommentsList.clear();
                    if (commentAdapter != null) commentAdapter.notifyDataSetChanged();
                    HaveNoMessage.setText("暂时还没有数据哦");
                    HaveNoMessage.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
    private void initBottom() {
        CommentLayout = (LinearLayout) findViewById(R.id.festival_show_comments_details_comments_layout);
        BottomLayout = (LinearLayout) findViewById(R.id.festival_show_comments_details_bottom_layout);
        Comment = (TextView) findViewById(R.id.festival_show_comments_details_bottom_comments);
        //评论
        Comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result decides between message 2, which opens the input row, and message 3,
                // which shows the "commenting paused" toast. The listener is attached before
                // thread1 is started.
                check_comments_data check = new check_comments_data(FestivalCommentsActivity.this);
                check.setGetCommentsRequestCodeListener(new check_comments_data.OnGetCommentsCodeListener() {
                    @Override
                    public void onGetCode(boolean b) {
                        if (b) {
                            handler.sendEmptyMessage(2);
                        } else {
                            handler.sendEmptyMessage(3);
                        }
                    }
                });
                check.thread1.start();
            }
        });
        Cancle = (TextView) findViewById(R.id.festival_show_comments_details_dialog_comment_cancle);
        SendText = (TextView) findViewById(R.id.festival_show_comments_details_dialog_comment_send);
        CommentText = (EditText) findViewById(R.id.festival_show_comments_details_dialog_comment_content);
        //取消发布
        Cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restores the bottom bar and hides the keyboard but keeps the typed text in
                // CommentText.
                CommentLayout.setVisibility(View.GONE);
                BottomLayout.setVisibility(View.VISIBLE);
                if (mInputMethodManager != null) {
                    mInputMethodManager.hideSoftInputFromWindow(FestivalCommentsActivity.this.getWindow().getDecorView().getWindowToken(), 0); //隐藏键盘
                }
            }
        });
        SendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the exact empty string is rejected, so text made only of spaces is still
                // sent.
                if (!CommentText.getText().toString().equals("")) {
                    // The dialog cannot be cancelled, so it stays until case 6, case 7 or
                    // onDestroy dismisses it.
                    dialog = new ProgressDialog(FestivalCommentsActivity.this);
                    dialog.setMessage("提交中，请稍后...");
                    dialog.setCancelable(false);
                    dialog.show();
                    CommentLayout.setVisibility(View.GONE);
                    BottomLayout.setVisibility(View.VISIBLE);
                    if (mInputMethodManager != null) {
                        mInputMethodManager.hideSoftInputFromWindow(FestivalCommentsActivity.this.getWindow().getDecorView().getWindowToken(), 0); //隐藏键盘
                    }
                    //发送评论
                    String url = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/filmfestivalvipcomment/save";
                    // Uri.encode keeps characters such as & and = in the comment from splitting
                    // this query string. The member id is taken from the logged-in user in
                    // Config.userInfor.
                    String Condents = "vipid=" + FestivalVIP_id + "&comments=" + Uri.encode(CommentText.getText().toString())+ "&member_id=" + Config.userInfor.getUserTokenID();
                    FestivalBottomData data = new FestivalBottomData(5, FestivalCommentsActivity.this, url, Condents, 2);
                    data.setCommentsRequestCodeListener(new FestivalBottomData.OnCommentsCodeListener() {
                        @Override
                        public void onGetCode(boolean b) {
                            if (b) {
                                handler.sendEmptyMessage(6);
                            } else {
                                handler.sendEmptyMessage(7);
                            }
                        }
                    });
                } else {
                    Toast.makeText(FestivalCommentsActivity.this, "输入内容为空", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
