/*
 * Shows one video's detail screen: it plays the video passed in through the launching intent,
 * shows its size, description, category, tags, author and star level, and lets the user follow the
 * author, like, collect, reward, share, and post or delete comments. Network work runs through
 * GetPicData, PostData, UpdateUserInfor and check_comments_data. Their listener callbacks only
 * send numbered messages to one Handler, and that handler makes every resulting view change.
 * onCreate must read the VideoBean first, because each later init step reads it, and the views
 * that handler cases touch are assigned in initView and initBottom. Several fields are public
 * static (the adapter lists, the follow flag, the comment counter, the count views and the
 * progress dialog), so they are shared by every instance of this screen and reachable from other
 * classes.
 */
package com.zalneTia.ZalneTia.home.child;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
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
import com.zalneTia.ZalneTia.guide.utile.GetUserInfor;
import com.zalneTia.ZalneTia.home.adapter.CommentsAdapter;
import com.zalneTia.ZalneTia.home.adapter.PicInforAvatarRecyPriseAdapter;
import com.zalneTia.ZalneTia.home.adapter.PicInforAvatarRecyRewardAdapter;
import com.zalneTia.ZalneTia.home.child.check_data.check_comments_data;
import com.zalneTia.ZalneTia.home.custom.MyPopupWindow;
import com.zalneTia.ZalneTia.home.custom.SharePopupWindow;
import com.zalneTia.ZalneTia.home.obj.CommentsObj;
import com.zalneTia.ZalneTia.home.obj.PictureTagObject;
import com.zalneTia.ZalneTia.home.obj.PrisePersonOBJ;
import com.zalneTia.ZalneTia.home.obj.VideoBean;
import com.zalneTia.ZalneTia.home.picture_data.GetPicData;
import com.zalneTia.ZalneTia.home.utils.SpaceItemDecoration;
import com.zalneTia.ZalneTia.m_purse.obj.RewardOBJ;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.utils.AppManager;
import com.zalneTia.ZalneTia.utils.Config;
import com.zalneTia.ZalneTia.utils.UpdateUserInfor;
import com.zalneTia.ZalneTia.utils.post2server.PostData;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;

/**
 * The video shown comes only from the launching intent's "video" extra and is never reloaded here,
 * so the counts parsed from it reflect the moment the screen opened.
 */
public class VideoDetailsActivity extends BaseActivity {

    private CurToolBar toolBar;

    private JCVideoPlayerStandard jcVideoPlayerStandard;

    /**
     * Size, description, category and tag labels; initView fills the first three directly, and
     * handler case 10 fills the tag label once tags arrive.
     */
    private TextView TextPictureSize,Descriable,Classicafical,VideoTag;

    /**
     * Deserialized in getInforOBJ; every init method and most click handlers dereference it, so it
     * must be set before any of them runs.
     */
    private VideoBean video;

    /**
     * Replaced wholesale by the list the tag callback in initView delivers, then read by handler
     * case 10.
     */
    private ArrayList<PictureTagObject> tags = new ArrayList<PictureTagObject>();

    private ImageView AutherAvatar;

    private TextView AutherNickName,RewardCount;

    /**
     * Five level stars; initView makes the first N visible for a level N from 1 to 5.
     */
    private ImageView Start1,Start2,Start3,Start4,Start5;

    private ImageView AttentionPlus;

    private TextView AttentionText;

    private LinearLayout AttentionButton;

    private LinearLayout RewardButton;

    private ImageView More1,More2;

    private RecyclerView MyRewardRecyclerView,MyPraiseRecyclerView;//打赏/点赞

    /**
     * These static lists are only read in this class: they are bound to adapters and indexed by
     * clicked positions. Nothing here writes to them, so their contents must already be loaded
     * when handler cases 8, 9 and 0 bind them.
     */
    public static ArrayList<PrisePersonOBJ> PriseList = new ArrayList<PrisePersonOBJ>();

    public static ArrayList<RewardOBJ> RewardList = new ArrayList<RewardOBJ>();

    private RecyclerView CommentsRecycler;

    /**
     * Progress dialog shown while a comment is submitted; handler case 1, the submit failure
     * callback and onDestroy each dismiss it, and onDestroy also clears the reference.
     */
    public static ProgressDialog dialog;

    public static ArrayList<CommentsObj> CommentsList = new ArrayList<>();

    private CommentsAdapter commentAdapter;

    /**
     * Follow state: cases 7 and 11 set it true and case 13 sets it false; the follow button
     * callback reads it to choose which UI message to send after a toggle.
     */
    public static boolean IsAttention;

    /**
     * Both are looked up in initView. BottomCommentsCount uses the same view id as CommentCount in
     * initBottom, so the two fields point at the same view.
     */
    public static TextView BottomCommentsCount,CommentsCount;//底部的评论数

    /**
     * Running comment total, seeded from the bean in initView. Case 1 adds one and case 4
     * subtracts one, so a bean count of "12" shows 13 after a successful post.
     */
    public  static int CommCount = 0;

    private TextView SendText,Cancle;

    private LinearLayout CommentLayout;

    private LinearLayout BottomLayout;//底部布局

    private EditText CommentText;

    private TextView Comment,CommentCount,PriseCount,CollectionCount;

    /**
     * Assigned only when the comment panel opens (Comment click or case 15); cancel and send check
     * it for null before hiding the keyboard.
     */
    public InputMethodManager mInputMethodManager;

    // 评论，，收藏，，图标
    private ImageView CommentsIcon,PriseIcon,ConnectionIcon,ShareIcon;

    // 底部评论，，收藏，， 按钮区域
    private LinearLayout CommentLL,PriseLL,ConnectionLL;
    /**
     * Blocks a second like request: it is set true before the request goes out and reset only if
     * the server reports failure, so a successful like stays locked for the life of this instance.
     */
    private boolean HasPrise;

    /**
     * The no-arg Handler binds to the looper of the thread constructing the activity, which is the
     * main thread, so each case below may touch views. Callbacks elsewhere in the class only send
     * these message codes, which makes the numbers the contract between them.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0://加载一级评论
                    // Comments have loaded; a new adapter is bound over CommentsList.
                    setCommentsRecycler();
                    break;
                case 1://提交评论成功
                    // A comment was posted: the submit dialog closes, comments are fetched again,
                    // and both count labels show the incremented counter.
                    if (dialog != null) dialog.dismiss();
                    initComments();
                    CommCount++;
                    BottomCommentsCount.setText(""+CommCount);
                    CommentsCount.setText(""+CommCount);
                    break;
                case 2://点赞成功
                    PriseIcon.setImageResource(R.drawable.like2);
                    // The new count is derived from the bean, not from the label text: a bean like
                    // count of "5" shows 6. parseInt throws if the string is not numeric.
                    int count2 = Integer.parseInt(video.getFilePariseCount());//点赞数
                    count2++;
                    PriseCount.setText(""+(count2));
                    break;
                case 3://收藏成功
                    ConnectionIcon.setImageResource(R.drawable.collection2);
                    // Same derivation as likes: a bean collection count of "9" shows 10, and the
                    // toast confirms the collection.
                    int count3 = Integer.parseInt(video.getFileConnectionCount());//收藏数
                    count3++;
                    CollectionCount.setText(""+(count3));
                    Toast.makeText(VideoDetailsActivity.this,"收藏成功",Toast.LENGTH_LONG).show();
                    break;
                case 4://评论删除成功
                    Toast.makeText(VideoDetailsActivity.this,"删除成功",Toast.LENGTH_SHORT).show();
                    // The counter is decremented before comments are reloaded.
                    // notifyDataSetChanged refreshes the adapter that is already bound, and case 0
                    // later swaps in a new adapter when the fresh list arrives.
                    CommCount--;
                    BottomCommentsCount.setText(""+ CommCount);
                    CommentsCount.setText(""+CommCount);
                    initComments();
                    commentAdapter.notifyDataSetChanged();
                    break;
                case 7:
                    IsAttention = true;
                    Toast.makeText(VideoDetailsActivity.this,"关注成功",Toast.LENGTH_SHORT).show();
                    AttentionPlus.setVisibility(View.GONE);
                    AttentionText.setText("已关注");
                    break;
                case 8://初始化点赞列表
                    initPriseRecycle();
                    break;
                case 9://初始化打赏列表
                    initRewardRecycle();
                    break;
                case 10://获取标签
                    // With an empty tag list the label is set to the empty string.
                    String tag = "";
                    for (int i = 0;i < tags.size();i++){
                        tag = tags.get(i).getTagContext();
                    }
                    VideoTag.setText(tag);
                    break;
                case 11:
                    // Sent by the follow callback after a follow succeeds, and by
                    // SearchHasAttention when a relationship already exists.
                    AttentionPlus.setVisibility(View.GONE);
                    AttentionText.setText("已关注");
                    IsAttention = true;
                break;
                case 12:
                    RewardCount.setText("(0)");
                    break;
                case 13://取消关注
                    // Shows the plus icon and plain label again; reached after an unfollow
                    // succeeds or when the lookup finds no relationship.
                    AttentionPlus.setVisibility(View.VISIBLE);
                    AttentionText.setText("关注");
                    IsAttention = false;
                    break;
                case 14:
                    Toast.makeText(VideoDetailsActivity.this,"你已经点过赞啦",Toast.LENGTH_SHORT).show();
                    break;
                // Reached only after check_comments_data reports that commenting is open; login is
                // still required, as on the direct Comment click path in initBottom.
                case 15:if (Config.HasLogin){
                    BottomLayout.setVisibility(View.GONE);
                    CommentLayout.setVisibility(View.VISIBLE);
                    mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // 第二个参数为隐藏标志
                    mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);

                    CommentText.setFocusable(true);
                    CommentText.setFocusableInTouchMode(true);
                    //请求获得焦点
                    CommentText.requestFocus();
                }else{
                    Toast.makeText(VideoDetailsActivity.this,"请先登录账号",Toast.LENGTH_SHORT).show();
                }
                    break;
                case 16:
                    Toast.makeText(VideoDetailsActivity.this,"系统升级中，暂停评论，请稍后再试!",Toast.LENGTH_SHORT).show();
                    break;
                default:break;
            }
        }
    };
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_details);


        // Registers this screen with the shared AppManager activity registry.
        AppManager.getInstance().addActivity(this);
        // getInforOBJ must run first because every later step reads video. Handler cases that
        // touch views assume initView and initBottom have already assigned those views.
        getInforOBJ();
        initToolbar();
        initVideoPlayer();
        initView();
        initComments();
        initBottom();
        // Reports one view of this video to the server on each creation of the screen.
        AddViewCount();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Stops and releases the player when leaving with back; onPause does the same whenever the
        // screen goes to the background.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy because Android reports a leaked window
        // for a dialog still showing when its activity is destroyed; clearing the static reference
        // stops it holding this activity.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

    private void initVideoPlayer(){
        // Any exception during setup, such as a bad path or a missing view, shows a playback error
        // toast and closes the screen.
        try{
            jcVideoPlayerStandard = (JCVideoPlayerStandard) findViewById(R.id.video_details_controller1);
            Log.d("8526955", "initVideoPlayer: ----------"+video.getFilePath());
            jcVideoPlayerStandard.setUp(video.getFilePath(),
                    video.getDocTitle());
            // 获取屏幕管理器
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            // The display width in pixels becomes the thumbnail's maximum width, and FIT_XY
            // stretches the cover image to the view without keeping its aspect ratio.
            int width =wm.getDefaultDisplay().getWidth();
            jcVideoPlayerStandard.ivThumb.setMaxWidth(width);
            jcVideoPlayerStandard.ivThumb.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(this).load(video.getPhoneThumbnailPathUrl()).dontAnimate().crossFade().into(jcVideoPlayerStandard.ivThumb);
            jcVideoPlayerStandard.prepareVideo();
        }catch (Exception e){
            Toast.makeText(this,"播放错误",Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    private void AddViewCount(){
        // Sends docid=<video ID> to the updatecount endpoint through GetPicData mode 0; no
        // listener is attached, so the outcome is ignored.
        String url = "http://"+Config.ServerAddress +":8080/sunnet_flb/app/tb_doc/updatecount";
        String Condents = "docid="+video.getID();
        new GetPicData(0,this,url,Condents);
    }

    private void initComments(){
        // Computed before the lookup, so it is true only on the first call. This keeps the spacing
        // decoration from being added again when cases 1 and 4 reload comments, which would stack
        // extra spacing.
        boolean firstInit = CommentsRecycler == null;
        CommentsRecycler = (RecyclerView) findViewById(R.id.video_details_comments_recycle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        CommentsRecycler.setLayoutManager(layoutManager);
        if (firstInit) {
            CommentsRecycler.addItemDecoration(new SpaceItemDecoration(0,5,5,0));
        }
        // Requests page 1 of comments for this video; success posts case 0 to bind the adapter,
        // and a false result leaves the list as it was.
        GetPicData getPicData = new GetPicData(0,this,video.getID(),1);
        getPicData.setGetCommentsRequestCodeListener(new GetPicData.OnGetCommentsCodeListener() {
            @Override
            public void onGetCode(boolean returnCode) {
                if (returnCode){
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    private void initToolbar(){
        toolBar = (CurToolBar) findViewById(R.id.video_details_my_toolbar);
        toolBar.getTextViewTitle().setVisibility(View.VISIBLE);
        toolBar.getTextViewTitle().setText(video.getDocTitle());

        // The toolbar's menu image acts as a back control and just finishes the activity.
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initView(){
        TextPictureSize = (TextView) findViewById(R.id.video_details_size);

        // The file length is parsed as an int and divided by 1024 with integer division, so
        // "2048000" shows 2000Kb and anything under 1024 bytes shows 0Kb.
        TextPictureSize.setText("尺寸："+video.getFileWidht()+"*"+video.getFileHeight()+
                "    大小："+Integer.parseInt(video.getFileLenth())/1024+"Kb");

        // Seeds the static comment counter from the bean; a non-numeric count throws here.
        CommCount = Integer.parseInt(video.getFileCommentsCount());

        Descriable = (TextView) findViewById(R.id.video_details_text_descriable_text);
        Classicafical = (TextView) findViewById(R.id.video_details_text_classifical_text);
        VideoTag = (TextView) findViewById(R.id.video_details_text_tag_text);
        Descriable.setText(video.getFileDescribe());
        Classicafical.setText(video.getTypeName());
        // Tag request in GetPicData mode 7; a null list leaves tags untouched, and then no message
        // is sent.
        GetPicData getTag = new GetPicData(7, this, video.getID());
        getTag.setGetTagRequestCodeListener(new GetPicData.OnGetTagCodeListener() {
            @Override
            public void onGetCode(ArrayList<PictureTagObject> tagList) {
                if (tagList != null){
                    tags = tagList;
                    handler.sendEmptyMessage(10);
                }
            }
        });
        AutherAvatar = (ImageView) findViewById(R.id.video_details_auther_avatar);
        // The author avatar falls back to the launcher icon on load error; RESULT caches the
        // transformed image on disk.
        Glide.with(this).load(video.getAvatarUrl()).error(R.mipmap.ic_launcher).diskCacheStrategy(DiskCacheStrategy.RESULT).into(AutherAvatar);
        // Tapping the avatar opens MemberHomePage with the author's ID and name.
        AutherAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VideoDetailsActivity.this, MemberHomePage.class);
                intent.putExtra("UserID", video.getMemberId());
                intent.putExtra("Name", video.getUserName());
                startActivity(intent);
            }
        });
        AutherNickName = (TextView) findViewById(R.id.video_details_auther_nick_name);
        AutherNickName.setText(video.getUserName());

        RewardCount = (TextView) findViewById(R.id.video_details_reward_count);

        Start1 = (ImageView) findViewById(R.id.video_details_auther_yellow_star1);
        Start2 = (ImageView) findViewById(R.id.video_details_auther_yellow_star2);
        Start3 = (ImageView) findViewById(R.id.video_details_auther_yellow_star3);
        Start4 = (ImageView) findViewById(R.id.video_details_auther_yellow_star4);
        Start5 = (ImageView) findViewById(R.id.video_details_auther_yellow_star5);

        // The level string is parsed and the first N stars are shown, so level 3 shows Start1 to
        // Start3. Values outside 1 to 5 make no star visible here.
        int level = Integer.parseInt(video.getLevelName());
        if (level == 1){
            Start1.setVisibility(View.VISIBLE);
        }else if (level == 2){
            Start1.setVisibility(View.VISIBLE);
            Start2.setVisibility(View.VISIBLE);
        }else if (level == 3){
            Start1.setVisibility(View.VISIBLE);
            Start2.setVisibility(View.VISIBLE);
            Start3.setVisibility(View.VISIBLE);
        }else if (level == 4){
            Start1.setVisibility(View.VISIBLE);
            Start2.setVisibility(View.VISIBLE);
            Start3.setVisibility(View.VISIBLE);
            Start4.setVisibility(View.VISIBLE);
        }else if (level == 5){
            Start1.setVisibility(View.VISIBLE);
            Start2.setVisibility(View.VISIBLE);
            Start3.setVisibility(View.VISIBLE);
            Start4.setVisibility(View.VISIBLE);
            Start5.setVisibility(View.VISIBLE);
        }

        AttentionPlus = (ImageView) findViewById(R.id.attention_plus_img);
        AttentionText = (TextView) findViewById(R.id.video_details_attention_text);
        AttentionButton = (LinearLayout) findViewById(R.id.video_details_attention);
        // One attention() call serves both follow and unfollow. On success, IsAttention decides
        // the UI: true (was following) sends 13 and false sends 11. A false result changes
        // nothing; logged-out users get a toast.
        AttentionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Config.HasLogin) {
                    UpdateUserInfor attention = new UpdateUserInfor(VideoDetailsActivity.this, VideoDetailsActivity.this);
                    attention.attention(video.getMemberId());
                    attention.setGetRequestCodeListener(new UpdateUserInfor.OnGetCodeListener() {
                        @Override
                        public void onGetCode(boolean b) {
                            if (b){
                                if (IsAttention) { //取消关注
                                    handler.sendEmptyMessage(13);
                                } else {//成功关注
                                    handler.sendEmptyMessage(11);
                                }
                            }
                        }
                    });
                } else {
                    Toast.makeText(VideoDetailsActivity.this, "请先登录账号", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // When logged in, the viewer's token ID is compared with the author's member ID. If they
        // are equal, it is the viewer's own video and the follow button is hidden; otherwise
        // SearchHasAttention looks up the current relationship. Logged-out users see the plain
        // label.
        if (Config.HasLogin){//先判断是否自身
            if (Config.userInfor.getUserTokenID().equals(video.getMemberId())){
                //隐藏关注按钮
                AttentionButton.setVisibility(View.GONE);
            }else{
                SearchHasAttention();
            }
        }else{
            AttentionText.setText("关注");
        }


        More1 = (ImageView) findViewById(R.id.video_details_reward_more);
        More2 = (ImageView) findViewById(R.id.video_details_praise_more);
        // A "more" arrow appears only above ten, so a count of 11 shows it and 10 does not. Type
        // "1" opens the reward list and "0" opens the like list in ImageFilePriseRewardList.
        int count = Integer.parseInt(video.getFilePayCount());//实际打赏数量
        int count2 = Integer.parseInt(video.getFilePariseCount());//实际点赞数量
        if (count > 10){
            More1.setVisibility(View.VISIBLE);
            More1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(VideoDetailsActivity.this, ImageFilePriseRewardList.class);
                    intent.putExtra("Title", "打赏的人");
                    intent.putExtra("ImageFileID", video.getID());
                    intent.putExtra("Type", "1");
                    startActivity(intent);
                }
            });
        }
        if (count2 > 10){
            More2.setVisibility(View.VISIBLE);
            More2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(VideoDetailsActivity.this, ImageFilePriseRewardList.class);
                    intent.putExtra("Title", "点赞的人");
                    intent.putExtra("ImageFileID", video.getID());
                    intent.putExtra("Type", "0");
                    startActivity(intent);
                }
            });
        }

        // Loads page 1 of likes (mode 1) and rewards (mode 2); each success posts case 8 or 9,
        // which binds an adapter over the matching static list.
        GetPicData prise = new GetPicData(1,this,video.getID(),1);//加载点赞列表
        prise.setGetPriseRequestCodeListener(new GetPicData.OnGetPriseCodeListener() {
            @Override
            public void onGetCode(boolean returnCode) {
                if (returnCode){
                    handler.sendEmptyMessage(8);
                }
            }
        });
        GetPicData reward = new GetPicData(2,this,video.getID(),1);//加载打赏列表
        reward.setGetRewardRequestCodeListener(new GetPicData.OnGetRewardCodeListener() {
            @Override
            public void onGetCode(boolean returnCode) {
                if (returnCode){
                    handler.sendEmptyMessage(9);
                }
            }
        });

        // 点击打赏
        RewardButton = (LinearLayout) findViewById(R.id.video_details_picture_reward);
        RewardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Config.HasLogin){
                    // Opens reward popup mode 1, centred on the button, with the current user's
                    // info and the video ID; rewarding requires login.
                    MyPopupWindow reward = new MyPopupWindow(1,VideoDetailsActivity.this, VideoDetailsActivity.this, Config.userInfor,video.getID());

                    reward.showAtLocation(RewardButton, Gravity.CENTER, 0, 0);
                }else {
                    Toast.makeText(VideoDetailsActivity.this,"请先登录账号",Toast.LENGTH_SHORT).show();
                }

            }
        });

        BottomCommentsCount = (TextView) findViewById(R.id.video_details_bottom_comments_count);
        CommentsCount = (TextView) findViewById(R.id.video_details_comments_count);
        // Shows the bean's raw count string; later updates come from CommCount.
        CommentsCount.setText(""+video.getFileCommentsCount());
    }


    // 初始化打赏
    private void initRewardRecycle(){
        // Horizontal strip of reward avatars bound over the static RewardList.
        MyRewardRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_video_details_reward);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        MyRewardRecyclerView.setLayoutManager(layoutManager);
        MyRewardRecyclerView.addItemDecoration(new SpaceItemDecoration(0,5,5,0));
        MyRewardRecyclerView.setAdapter(new PicInforAvatarRecyRewardAdapter(RewardList,this));

        // The click listener is registered through a static setter on the adapter class; the
        // clicked position indexes RewardList to open that member's home page.
        PicInforAvatarRecyRewardAdapter.setOnItemClickListener(new PicInforAvatarRecyRewardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int positon) {
                Intent intent = new Intent(VideoDetailsActivity.this, MemberHomePage.class);
                intent.putExtra("UserID", RewardList.get(positon).getMemberid());
                intent.putExtra("Name", RewardList.get(positon).getUsersname());
                startActivity(intent);
            }
        });
        // Shows the number of entries loaded, e.g. "(3)", rather than the bean's pay count.
        RewardCount.setText("("+RewardList.size()+")");

    }

    private  void SearchHasAttention(){
        // Queries the friends-circle list filtered by the author's ID and the viewer's ID, first
        // page of ten. A true result posts 11 (shown as followed) and false posts 13.
        String url = "http://" + Config.ServerAddress +":8080/sunnet_flb/app/friendscircle/list";
        String Condents = "circlememberid.id=" + video.getMemberId() + "&memberid.id=" + Config.userInfor.getUserTokenID() +
                "&startPage=1&pageSize=10";
        GetPicData getPicData = new GetPicData(1,this,url,Condents);
        getPicData.setGetIsAttentionRequestCodeListener(new GetPicData.OnGetIsAttentionCodeListener() {
            @Override
            public void onGetCode(boolean returnCode) {
                if (returnCode){
                    handler.sendEmptyMessage(11);
                }else{
                    handler.sendEmptyMessage(13);
                }
            }
        });
    }


    /**
     * Horizontal strip of like avatars, built the same way as the reward strip but without
     * updating any count label.
     */
    private void initPriseRecycle(){

        MyPraiseRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_video_details_praise);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        MyPraiseRecyclerView.setLayoutManager(layoutManager1);
        MyPraiseRecyclerView.addItemDecoration(new SpaceItemDecoration(0,5,5,0));
        MyPraiseRecyclerView.setAdapter(new PicInforAvatarRecyPriseAdapter(PriseList,this));

        PicInforAvatarRecyPriseAdapter.setOnItemClickListener(new PicInforAvatarRecyPriseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int positon) {
                Intent intent = new Intent(VideoDetailsActivity.this, MemberHomePage.class);
                intent.putExtra("UserID", PriseList.get(positon).getMemberid());
                intent.putExtra("Name", PriseList.get(positon).getUsersname());
                startActivity(intent);
            }
        });
    }

    //获取 来自列表的数据
    private void getInforOBJ() {
        Intent intent = getIntent();
        // Returns null if the extra is missing; later steps dereference the result without
        // checking.
        video = (VideoBean)intent.getSerializableExtra("video");
    }

    // 设置评论列表
    private void setCommentsRecycler(){

        // Comment adapter mode 1 also receives the author and video IDs. A delete click sends a
        // delete request for the comment's ID at that position, and success posts case 4.
        commentAdapter = new CommentsAdapter(1,CommentsList,this,video.getMemberId(),video.getID());
        CommentsRecycler.setAdapter(commentAdapter);

        commentAdapter.setOnItemDeleteClickListener(new CommentsAdapter.OnItemDeleteClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                GetPicData deleteMain = new GetPicData(2,VideoDetailsActivity.this,CommentsList.get(i).getID());
                deleteMain.setGetDeleteMainCommentsRequestCodeListener(new GetPicData.OnGetDeleteMainCommentsCodeListener() {
                    @Override
                    public void onGetCode(boolean returnCode) {
                        if (returnCode){
                            handler.sendEmptyMessage(4);
                        }
                    }
                });
            }
        });

    }

    @Override
    protected void setStatusBar() {
        // The status bar is made transparent first, then tinted with the app_basic colour.
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.app_basic));
    }

    private void initBottom(){
        CommentLayout = (LinearLayout) findViewById(R.id.video_details_comments_layout);
        BottomLayout = (LinearLayout) findViewById(R.id.video_details_bottom_layout);
        Cancle = (TextView) findViewById(R.id.video_details_dialog_comment_cancle);
        SendText = (TextView) findViewById(R.id.video_details_dialog_comment_send);
        CommentText = (EditText) findViewById(R.id.video_details_dialog_comment_content);
        // Cancel closes the comment panel, restores the bottom bar and hides the keyboard if the
        // panel's opener obtained the input manager.
        Cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommentLayout.setVisibility(View.GONE);
                BottomLayout.setVisibility(View.VISIBLE);
                // 隐藏输入法中
                if (mInputMethodManager != null) {
                    mInputMethodManager.hideSoftInputFromWindow(getWindow()
                            .getDecorView().getWindowToken(), 0);
                }
            }
        });
        SendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only exactly empty text is rejected, so whitespace-only input is sent. Before
                // the request, a non-cancelable dialog is shown, the panel closes and the keyboard
                // is hidden.
                if (!CommentText.getText().toString().equals("")){
                    dialog = new ProgressDialog(VideoDetailsActivity.this);
                    dialog.setMessage("提交中，请稍后...");
                    dialog.setCancelable(false);
                    dialog.show();
                    CommentLayout.setVisibility(View.GONE);
                    BottomLayout.setVisibility(View.VISIBLE);
                    // 隐藏输入法中
                    if (mInputMethodManager != null) {
                        mInputMethodManager.hideSoftInputFromWindow(getWindow()
                                .getDecorView().getWindowToken(), 0);
                    }
                    // PostData mode 0 sends the video ID, comment text and user token. Success
                    // posts case 1, which dismisses the dialog; failure dismisses it here. The
                    // panel opens only after a login check, which the token lookup depends on.
                    PostData postData = new PostData(0,VideoDetailsActivity.this,video.getID()
                                    ,CommentText.getText().toString(), Config.userInfor.getUserTokenID());
                    postData.setGetCommentsRequestCodeListener(new PostData.OnGetCommentsCodeListener() {
                        @Override
                        public void onGetCode(boolean returnCode) {
                            if (returnCode){
                                handler.sendEmptyMessage(1);
                            } else {
                                if (dialog != null) dialog.dismiss();
                            }
                        }
                    });

                }else{
                    Toast.makeText(VideoDetailsActivity.this,"输入内容为空",Toast.LENGTH_LONG).show();
                }
            }
        });

        Comment = (TextView) findViewById(R.id.video_details_bottom_comments);
        CommentCount = (TextView) findViewById(R.id.video_details_bottom_comments_count);
        PriseCount = (TextView) findViewById(R.id.video_details_bottom_like_count);
        CollectionCount = (TextView) findViewById(R.id.video_details_bottom_collection_count);

        // The bottom counters start from the bean's strings; cases 1 to 4 update them later.
        CommentCount.setText(video.getFileCommentsCount());
        PriseCount.setText(video.getFilePariseCount());
        CollectionCount.setText(video.getFileConnectionCount());

        // The Comment label opens the panel directly after a login check, without the availability
        // check that CommentLL runs first.
        Comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Config.HasLogin){//判断是否已经登录
                    BottomLayout.setVisibility(View.GONE);
                    CommentLayout.setVisibility(View.VISIBLE);
                    mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // 第二个参数为隐藏标志
                    mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);

                    CommentText.setFocusable(true);
                    CommentText.setFocusableInTouchMode(true);
                    //请求获得焦点
                    CommentText.requestFocus();
                }else{
                    Toast.makeText(VideoDetailsActivity.this,"请先登录账号",Toast.LENGTH_SHORT).show();
                }

            }
        });

        CommentsIcon = (ImageView) findViewById(R.id.video_details_bottom_comments_icn);
        PriseIcon = (ImageView) findViewById(R.id.video_details_bottom_prise_icn);
        ConnectionIcon = (ImageView) findViewById(R.id.video_details_bottom_connection_icn);
        CommentLL = (LinearLayout) findViewById(R.id.video_details_Commments_ll);
        PriseLL = (LinearLayout) findViewById(R.id.video_details_Prise_ll);
        ConnectionLL = (LinearLayout) findViewById(R.id.video_details_Connection_ll);
        ShareIcon = (ImageView) findViewById(R.id.video_details_bottom_share);



        CommentLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is attached before thread1 is started; isOK true posts case 15 to
                // open the panel, and false posts case 16 to show that commenting is paused.
                check_comments_data check = new check_comments_data(VideoDetailsActivity.this);
                check.setGetCommentsRequestCodeListener(new check_comments_data.OnGetCommentsCodeListener() {
                    @Override
                    public void onGetCode(boolean isOK) {
                        if (isOK){
                            handler.sendEmptyMessage(15);//显示评论框
                        }
                        else{
                            //系统升级中，暂停评论
                            handler.sendEmptyMessage(16);
                        }
                    }
                });
                check.thread1.start();

            }
        });
        PriseLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Liking does not require login; logged-out users are identified by device ID.
                // PostData mode 1 sends the like, and success posts case 2.
                if (!HasPrise) {
                    String UserID;
                    if (Config.HasLogin){//判断是否已经登录
                        UserID = Config.userInfor.getUserTokenID();
                    }else{
                        //如果未登录，使用设备ID
                        UserID = getDeviceID();
                    }
                    HasPrise = true;
                    PostData postData = new PostData(1,VideoDetailsActivity.this,video.getID()
                            ,"", UserID);
                    postData.setGetPriseRequestCodeListener(new PostData.OnGetPriseCodeListener() {
                        @Override
                        public void onGetCode(boolean returnCode) {
                            if (returnCode) {
                                handler.sendEmptyMessage(2);
                            } else {
                                HasPrise = false;
                            }
                        }
                    });

                }else{
                    handler.sendEmptyMessage(14);
                }
            }
        });
        ConnectionLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Config.HasLogin){//判断是否已经登录
                    // Collecting requires login and uses PostData mode 2. Success posts case 3;
                    // failure only logs, so the icon and count stay unchanged and the tap can be
                    // repeated.
                    PostData postData = new PostData(2,VideoDetailsActivity.this,video.getID()
                            ,"", Config.userInfor.getUserTokenID());
                    postData.setGetConnectionRequestCodeListener(new PostData.OnGetConnectionCodeListener() {
                        @Override
                        public void onGetCode(boolean returnCode) {
                            if (returnCode){
                                handler.sendEmptyMessage(3);
                            }else{
                                Log.d("1254566", "onGetCode: ----收藏---------返回false"  );
                            }
                        }
                    });
                }else{
                    Toast.makeText(VideoDetailsActivity.this,"请先登录账号",Toast.LENGTH_SHORT).show();
                }

            }
        });
        ShareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share link is built from the video ID. The popup receives the ID, author
                // name, link, title, a fixed caption, the thumbnail URL and the author's ID, and
                // is centred on the share icon.
                String url = "http://share.example/pc/playVidoe.jsp?id="+video.getID();
                SharePopupWindow pop = new SharePopupWindow(VideoDetailsActivity.this,VideoDetailsActivity.this,
                        video.getID(),video.getUserName(),url,video.getDocTitle(),"分享精彩内容",
                        video.getPhoneThumbnailPathUrl(),video.getMemberId());
                //在布局的中央显示分享弹窗
                pop.showAtLocation(ShareIcon, Gravity.CENTER,0,0);
            }
        });
    }



    /**
     * Delegates to GetUserInfor; used only as the like identity when no user is logged in.
     */
    private String getDeviceID(){
        return GetUserInfor.getDeviceID(this);
    }
}
