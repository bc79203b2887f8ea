/*
 * Shows one comment, passed in the intent under "comments", with its replies in a list, and lets a
 * logged-in user post a reply or delete a reply. Network helpers report back through callbacks,
 * and those callbacks send codes to a Handler that does the UI work: 0 posted, 1 deleted, 2
 * allowed to comment, 3 commenting suspended, 4 post failed. The intent's "type" chooses the
 * backend: 2 uses the film-festival endpoints through FestivalBottomData, and any other value uses
 * GetPicData and PostData. For 0 and 1, the handler also moves the comment count shown on
 * PictureInformation or VideoDetailsActivity. onCreate must run getCommentsInfor before initView
 * and initCommentsRecycler, because both read Comments and SonComments.
 */
package com.zalneTia.ZalneTia.home.child;

import android.app.ProgressDialog;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jaeger.library.StatusBarUtil;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.base.BaseActivity;
import com.zalneTia.ZalneTia.home.adapter.CommentsDetailsAdapter;
import com.zalneTia.ZalneTia.home.child.check_data.check_comments_data;
import com.zalneTia.ZalneTia.home.child.festival_bottom_data.FestivalBottomData;
import com.zalneTia.ZalneTia.home.obj.CommentsObj;
import com.zalneTia.ZalneTia.home.picture_data.GetPicData;
import com.zalneTia.ZalneTia.home.utils.SpaceItemDecoration;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.utils.AppManager;
import com.zalneTia.ZalneTia.utils.Config;
import com.zalneTia.ZalneTia.utils.post2server.PostData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CommentsDetailsAcitvity extends BaseActivity {
    private CurToolBar toolBar;
    private LinearLayout CommentLayout;
    private LinearLayout BottomLayout;
    private TextView CommentsReport;
    private TextView Cancle;
    private TextView SendText;
    private EditText CommentText;
    private RecyclerView SonCommentsRecycler;
    private CommentsDetailsAdapter DetailsAdapter;

    private ImageView CommentsAutherAvatarIMG;
    private TextView CommentorsName;
    private TextView CommentsContext;
    private TextView CommentsTime;
    private boolean IsCommentAuther;
    private String CurrentID;
    private String DocID;
    private TextView Comment;
    /**
     * Static so the handler and onDestroy can reach the progress dialog shown while a reply is
     * being sent.
     */
    public static ProgressDialog dialog;

    private CommentsObj Comments;
    private ArrayList<CommentsObj> SonComments = new ArrayList<>();

    /**
     * Filled from the intent. It stays -1 when the extra is absent, which takes the non-festival
     * paths but changes no count on another screen.
     */
    private int type = -1;

    public InputMethodManager mInputMethodManager;
    /**
     * Carries the reply created on the festival path from the network callback to handler case 0,
     * which appends it to the list.
     */
    public static CommentsObj coments;
    /**
     * Created without an explicit Looper, so it runs on the thread that built the activity. That
     * lets background callbacks hand all view changes to this one place.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Appends the entry held in the static coments field. The festival path fills
                    // that field just before it sends 0.
                    SonComments.add(coments);
                    DetailsAdapter.notifyDataSetChanged();
                    Toast.makeText(CommentsDetailsAcitvity.this,"发表成功",Toast.LENGTH_LONG).show();
                    if (type == 0){
                        // Shows the incremented count first and then stores it, so the other
                        // screen's CommCount and its text stay one apart from zero.
                        PictureInformation.CommentsCount.setText(""+(PictureInformation.CommCount+1));
                        PictureInformation.CommCount = PictureInformation.CommCount+1;
                    }else if (type == 1) {
                        VideoDetailsActivity.CommentsCount.setText(""+(VideoDetailsActivity.CommCount+1));
                        VideoDetailsActivity.CommCount = VideoDetailsActivity.CommCount+1;
                    }
                    break;
                case 1:
                    Toast.makeText(CommentsDetailsAcitvity.this,"删除成功",Toast.LENGTH_SHORT).show();
                    // The delete callback has already removed the item from SonComments, so this
                    // refresh only redraws the shorter list.
                    DetailsAdapter.notifyDataSetChanged();
                    if (type == 0){
                        PictureInformation.CommentsCount.setText(""+(PictureInformation.CommCount-1));
                        PictureInformation.CommCount = PictureInformation.CommCount-1;
                    }else if (type == 1) {
                        VideoDetailsActivity.CommentsCount.setText(""+(VideoDetailsActivity.CommCount-1));
                        VideoDetailsActivity.CommCount = VideoDetailsActivity.CommCount-1;
                    }
                    break;
                case 2:
                    // A logged-in user replying to the top comment targets its author: CurrentID
                    // becomes the top commenter's ID and IsCommentAuther is true. The bottom bar
                    // is swapped for the input row and focus moves to the text field.
                    if (Config.HasLogin) {
                        IsCommentAuther = true;
                        CurrentID = Comments.getCommentorsID();
                        BottomLayout.setVisibility(View.GONE);
                        CommentLayout.setVisibility(View.VISIBLE);
                        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        CommentText.setFocusable(true);
                        CommentText.setFocusableInTouchMode(true);
                        CommentText.requestFocus();
                    }else {
                        Toast.makeText(CommentsDetailsAcitvity.this, "请先登录账号", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3:
                    Toast.makeText(CommentsDetailsAcitvity.this,"系统升级中，暂停评论，请稍后再试!",Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    Toast.makeText(CommentsDetailsAcitvity.this,"发表失败",Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commments_details);
        AppManager.getInstance().addActivity(this);
        initToolbar();
        getCommentsInfor();
        initView();
        initCommentsRecycler();
        initBottom();
    }

    @Override
    protected void onDestroy() {
        // The adapter's listeners are static, so they are cleared here so that no static field
        // keeps a reference to this destroyed activity.
        CommentsDetailsAdapter.setOnItemClickListener(null);
        CommentsDetailsAdapter.setOnItemDeleteClickListener(null);
        // The static dialog is dismissed and nulled so that a dialog still showing is not left
        // attached to a finished window.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

    private void initCommentsRecycler(){
       SonCommentsRecycler = (RecyclerView)findViewById(R.id.son_comments_recycler);
        LinearLayoutManager ms = new LinearLayoutManager(CommentsDetailsAcitvity.this);
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        SonCommentsRecycler.setLayoutManager(ms);
        SpaceItemDecoration decoration = new SpaceItemDecoration(0,5,5,0);
        SonCommentsRecycler.addItemDecoration(decoration);
        // The adapter gets the same SonComments list, so adding to or removing from it and then
        // calling notifyDataSetChanged updates what is shown. The third argument is the top
        // comment's author ID.
        DetailsAdapter = new CommentsDetailsAdapter(SonComments,CommentsDetailsAcitvity.this,Comments.getCommentorsID());
        SonCommentsRecycler.setAdapter(DetailsAdapter);
        CommentsDetailsAdapter.setOnItemClickListener(new CommentsDetailsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                if (Config.HasLogin){
                    // Tapping a reply targets that reply's author instead of the top comment's
                    // author, so IsCommentAuther becomes false.
                    CurrentID = SonComments.get(position).getCommentorsID();
                    IsCommentAuther = false;
                    BottomLayout.setVisibility(View.GONE);
                    CommentLayout.setVisibility(View.VISIBLE);
                    mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                }else {
                    Toast.makeText(CommentsDetailsAcitvity.this,"请先登录账号",Toast.LENGTH_SHORT).show();
                }

            }
        });
        CommentsDetailsAdapter.setOnItemDeleteClickListener(new CommentsDetailsAdapter.OnItemDeleteClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Picks the delete route by type. 2 sends "ids=<reply id>" to the festival delete
                // endpoint through FestivalBottomData code 6, and any other type uses GetPicData
                // code 3. Both remove the reply by the position captured at tap time.
                if (type != 2){
                    GetPicData delete = new GetPicData(3,CommentsDetailsAcitvity.this,SonComments.get(position).getID());
                    delete.setGetDeleteSonCommentsRequestCodeListener(new GetPicData.OnGetDeleteSonCommentsCodeListener() {
                        @Override
                        public void onGetCode(boolean b) {
                            if (b){
                                Log.d("1233245", "PariseDeleteCommentsPictureData: ----------刷新页面------");
                                // Removes the reply only when the server reports success. On
                                // false, nothing changes and no message is sent.
                                SonComments.remove(position);
                                handler.sendEmptyMessage(1);
                            }
                        }
                    });
                }else {
                    String url = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/filmfestivalvipcomment/delete";
                    String Condents = "ids="+SonComments.get(position).getID();
                    FestivalBottomData deleteComments = new FestivalBottomData(6,
                            CommentsDetailsAcitvity.this,
                            url,Condents, 3);
                    deleteComments.setDeleteCopmmentsRequestCodeListener(new FestivalBottomData.OnDeleteCopmmentsCodeListener() {
                        @Override
                        public void onGetCode(boolean b) {
                            if (b) {
                                SonComments.remove(position);
                                handler.sendEmptyMessage(1);
                            }
                        }
                    });
                }

            }
        });
    }

    private void initView() {
        CommentsAutherAvatarIMG = (ImageView)findViewById(R.id.act_commentators_avatar_circle);
        CommentorsName = (TextView)findViewById(R.id.act_commentators_nick_name_tv);
        CommentsContext = (TextView)findViewById(R.id.act_commentators_comment_context_tv);
        CommentsTime = (TextView)findViewById(R.id.act_commentators_comment_time);
        CommentsReport = (TextView)findViewById(R.id.act_commentators_report);

        Glide.with(this)
                .load(Comments.getCommentorsAvatalUrl())
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(CommentsAutherAvatarIMG);
        CommentorsName.setText(Comments.getCommentorsNickName());
        CommentsContext.setText(Comments.getCommentorsContext());
        long CurrentTime = System.currentTimeMillis();
        // The stored time is parsed as epoch milliseconds so it can be subtracted from
        // currentTimeMillis, and text that is not a number throws here.
        long CommentTime = Long.parseLong(Comments.getCommentorsTime());
        // Elapsed seconds pick the unit. For example, a difference of 7,200,000 ms is 7200 s,
        // which falls in [3600, 86400), so 7200/3600 gives "2小时前". A timestamp in the future gives
        // a negative value and lands in the seconds branch.
        long time = (CurrentTime-CommentTime)/1000;
        if (time>=60 && time <3600) {
            time = time/60;
            CommentsTime.setText(time + "分钟前");
        }else if (time >= 3600 && time < 86400 ){
            time = time/3600;
            CommentsTime.setText(time+"小时前");
        }else if (time >= 86400){
            time = time/86400;
            CommentsTime.setText(time+"天前");
        }else if (time < 60){
            CommentsTime.setText(time+"秒前");
        }else {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            Date date = new Date(CommentTime);
            String str = df.format(date);
            CommentsTime.setText(str);
        }

        CommentsReport.setText("举报");
        CommentsReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report action only shows a toast here and sends nothing.
                Toast.makeText(CommentsDetailsAcitvity.this,"点击了举报",Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getCommentsInfor() {
        // A missing "comments" extra leaves Comments null, and the next line then throws.
        Comments = (CommentsObj) getIntent().getSerializableExtra("comments");
        DocID = getIntent().getStringExtra("docid");
        // Replaces the empty starting list with the comment's own reply list, so adding and
        // deleting here change that object's list.
        SonComments = Comments.getCommentsList();
        type = getIntent().getIntExtra("type",-1);
    }

    private void initToolbar() {
        toolBar = (CurToolBar)findViewById(R.id.act_commentators_my_toolbar);
        toolBar.getTextViewTitle().setVisibility(View.VISIBLE);
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.app_basic));
    }

    /**
     * Returns an empty string for null and otherwise form-encodes the value in UTF-8. For example,
     * "a b&c" becomes "a+b%26c". UTF-8 is always available, so the checked exception is rethrown
     * unchecked.
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private void initBottom(){
        CommentLayout = (LinearLayout)findViewById(R.id.comments_details_comments_layout);
        BottomLayout = (LinearLayout)findViewById(R.id.comments_details_bottom_layout);
        Comment = (TextView)findViewById(R.id.comments_details_bottom_comments);
        Comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the input opens, the server is asked whether commenting is open. true
                // sends 2 to open the input, and false sends 3 to show the suspension notice.
                check_comments_data check = new check_comments_data(CommentsDetailsAcitvity.this);
                check.setGetCommentsRequestCodeListener(new check_comments_data.OnGetCommentsCodeListener() {
                    @Override
                    public void onGetCode(boolean b) {
                        if (b){
                            handler.sendEmptyMessage(2);
                        }else {
                            handler.sendEmptyMessage(3);
                        }
                    }
                });
                // The thread starts only after the listener is registered, so the result cannot
                // arrive before anyone is listening.
                check.thread1.start();

            }
        });
        Cancle = (TextView)findViewById(R.id.comments_details_dialog_comment_cancle);
        SendText = (TextView)findViewById(R.id.comments_details_dialog_comment_send);
        CommentText = (EditText)findViewById(R.id.comments_details_dialog_comment_content);
        Cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel puts the bottom bar back and hides the keyboard if one was requested. The
                // typed text is kept.
                CommentLayout.setVisibility(View.GONE);
                BottomLayout.setVisibility(View.VISIBLE);
                if (mInputMethodManager!=null) {
                    mInputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
            }
        });
        SendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exactly empty field is rejected, so text made of spaces is still sent.
                if (!CommentText.getText().toString().equals("")) {
                    // The dialog cannot be cancelled by the user. It closes through handler case 0
                    // or 4, or in onDestroy.
                    dialog = new ProgressDialog(CommentsDetailsAcitvity.this);
                    dialog.setMessage("提交中，请稍后...");
                    dialog.setCancelable(false);
                    dialog.show();
                    CommentLayout.setVisibility(View.GONE);
                    BottomLayout.setVisibility(View.VISIBLE);
                    if (mInputMethodManager != null) {
                        mInputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }
                    if (type != 2) {
                        PostData postData;
                        if (IsCommentAuther) {
                            // Sends the document ID, reply text, user token, top comment ID and
                            // target author ID. The boolean result becomes message 0 or 4.
                            postData = new PostData(CommentsDetailsAcitvity.this, DocID, CommentText.getText().toString()
                                    , Config.userInfor.getUserTokenID(), Comments.getID(), CurrentID);
                        } else {
                            postData = new PostData(CommentsDetailsAcitvity.this, DocID, CommentText.getText().toString()
                                    , Config.userInfor.getUserTokenID(), Comments.getID(), CurrentID);
                        }
                        postData.setGetSunCommentsRequestCodeListener(new PostData.OnGetSunCommentsCodeListener() {
                            @Override
                            public void onGetCode(boolean b) {
                                if (b) {
                                    handler.sendEmptyMessage(0);
                                } else {
                                    handler.sendEmptyMessage(4);
                                }
                            }
                        });
                    }else {
                        String url = "http://"+Config.ServerAddress+":8080/sunnet_flb/app/filmfestivalvipcomment/save";
                        // Builds a form body in which each value is URL-encoded, so characters
                        // like & or = in the comment cannot break the parameters.
                        String Condents = "vipid="+encodeParam(DocID)+"&comments="+encodeParam(CommentText.getText().toString())+
                                "&member_id="+encodeParam(Config.userInfor.getUserTokenID())+"&fd_c_member_id="
                                +encodeParam(CurrentID)+"&fd_doccomment_id="+encodeParam(Comments.getID());
                        FestivalBottomData data = new FestivalBottomData(7,CommentsDetailsAcitvity.this,url,Condents,3);
                        data.setSonCommentsRequestCodeListener(new FestivalBottomData.OnSonCommentsCodeListener() {
                            @Override
                            public void onGetCode(CommentsObj obj) {
                                // A non-null result is the created reply, and it is stored in
                                // coments before message 0 so the handler can append it. null
                                // means the post failed.
                                if (obj != null) {
                                    coments = obj;
                                    handler.sendEmptyMessage(0);
                                } else {
                                    handler.sendEmptyMessage(4);
                                }
                            }
                        });
                    }
                }else {
                    Toast.makeText(CommentsDetailsAcitvity.this,"输入内容为空",Toast.LENGTH_LONG).show();
                }
            }
        });
    }


}
