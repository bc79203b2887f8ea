/*
 * Shows one picture's details screen: the picture, its author, event and tag information,
 * comments, praise and reward avatars, and a bottom bar for commenting, praising, collecting and
 * sharing. The screen starts from the ImageFile passed in the Intent, asks the server for a fresh
 * copy, and builds the views only once that copy arrives. Every network callback posts a numbered
 * message to one Handler, which does the view work. Lists, counts and flags the callbacks and the
 * handler both use are held in static fields. The handler's message numbers tie the requests to
 * their view updates.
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
import android.view.ViewGroup;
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
import com.zalneTia.ZalneTia.home.PictureDetailedActivity;
import com.zalneTia.ZalneTia.home.adapter.CommentsAdapter;
import com.zalneTia.ZalneTia.home.adapter.PicInforAdapter;
import com.zalneTia.ZalneTia.home.adapter.PicInforAvatarRecyPriseAdapter;
import com.zalneTia.ZalneTia.home.adapter.PicInforAvatarRecyRewardAdapter;
import com.zalneTia.ZalneTia.home.child.check_data.check_comments_data;
import com.zalneTia.ZalneTia.home.custom.MyPopupWindow;
import com.zalneTia.ZalneTia.home.custom.SharePopupWindow;
import com.zalneTia.ZalneTia.home.festival_data.GetAdData;
import com.zalneTia.ZalneTia.home.obj.CommentsObj;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.home.obj.PictureTagObject;
import com.zalneTia.ZalneTia.home.obj.PrisePersonOBJ;
import com.zalneTia.ZalneTia.home.picture_data.GetPicData;
import com.zalneTia.ZalneTia.home.utils.InformationOBJ;
import com.zalneTia.ZalneTia.home.utils.SpaceItemDecoration;
import com.zalneTia.ZalneTia.m_purse.obj.RewardOBJ;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.utils.AppManager;
import com.zalneTia.ZalneTia.utils.Config;
import com.zalneTia.ZalneTia.utils.DensityUtil;
import com.zalneTia.ZalneTia.utils.PictureConfig;
import com.zalneTia.ZalneTia.utils.UpdateUserInfor;
import com.zalneTia.ZalneTia.utils.post2server.PostData;

import java.util.ArrayList;
import java.util.List;

public class PictureInformation extends BaseActivity {

    private CurToolBar toolBar;
    private TextView Cancle, SendText, Comment, CommentCount, PriseCount, CollectionCount;
    private EditText CommentText;
    private RecyclerView CommentsRecycler;
    private PicInforAdapter InforAdapter;
    private List<InformationOBJ> list;
    private RecyclerView MyRecyclerView, MyPraiseRecyclerView, MyRewardRecyclerView;
    private ImageView AutherAvatar, PriseCup, AttentionPlus, More1, More2, Start1, Start2, Start3, Start4, Start5;
    private ImageView CurrentPicture, CommentsIcon, PriseIcon, ConnectionIcon, ShareIcon;
    private TextView AutherNickName, TextPictureSize, AttentionText, RewardCount;
    private LinearLayout RewardButton, CommentLL, PriseLL, ConnectionLL, CommentLayout, BottomLayout, AttentionButton;
    /**
     * Bound in initView and changed only by handler cases 1 and 4, so it stays null until message
     * 16 has been handled.
     */
    public static TextView CommentsCount;
    /**
     * Created on each comment send; dismissed by handler case 1, by a failed post, or in
     * onDestroy. Being static, it can outlive the activity that created it.
     */
    public static ProgressDialog dialog;
    /**
     * The adapters in cases 0, 8 and 9 are built on these static lists. This class never adds to
     * them, so they show whatever they hold when those messages arrive; only tags is reassigned
     * here, by the tag callback.
     */
    public static ArrayList<PrisePersonOBJ> PriseList = new ArrayList<>();
    public static ArrayList<RewardOBJ> RewardList = new ArrayList<>();
    public static ArrayList<CommentsObj> CommentsList = new ArrayList<>();
    public static ArrayList<PictureTagObject> tags = new ArrayList<>();
    private CommentsAdapter commentAdapter;
    /**
     * Read by handler case 5. The failed-event-request branch sets them to empty strings so case 5
     * can compare AwardName with "".
     */
    public static String EnentName, EventThemeName, AwardName;
    /**
     * Seeded from the server copy's comment count in initView, then raised by one in case 1 and
     * lowered by one in case 4, so the label moves without a refetch.
     */
    public static int CommCount = 0;
    /**
     * Read by case 11 to draw the follow button and flipped by case 7 after each successful follow
     * call.
     */
    public static boolean IsAttention = false;
    /**
     * First the Serializable Intent extra, then replaced by the server copy in getInforOBJ.
     * Everything after message 16 uses the server copy.
     */
    private ImageFile image;
    public InputMethodManager mInputMethodManager;
    public static CommentsObj comment;
    /**
     * Per-instance guard against a second praise request. It is set before the request is sent and
     * cleared only when the request fails.
     */
    private boolean HasPrise;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout must be set before getInforOBJ and initToolbar. getInforOBJ only starts the
        // fetch; the rest of the views are built later, in handler case 16.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_information);
        AppManager.getInstance().addActivity(this);
        getInforOBJ();
        initToolbar();
    }

    @Override
    protected void onDestroy() {
        // Clears the static dialog so a progress dialog still showing is closed and the static
        // field no longer refers to this activity's window.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

    //更新浏览计数
    private void AddViewCount() {
        // Reports one view of this picture to the server. No listener is attached, so the result
        // is ignored.
        String url="http://"+Config.ServerAddress+":8080/sunnet_flb/app/tb_doc/updatecount";
        String Condents="docid="+image.getId();
        new GetPicData(0,this,url,Condents);
    }

    private void initComments() {
        //留言列表
        boolean firstInit = CommentsRecycler == null;
        CommentsRecycler = (RecyclerView)findViewById(R.id.pic_infor_comments_recycle);
        LinearLayoutManager ms = new LinearLayoutManager(this);
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        CommentsRecycler.setLayoutManager(ms);
        if (firstInit) {
            CommentsRecycler.addItemDecoration(new SpaceItemDecoration(0, 5, 5, 0));
        }
        // Starts the comment request for this picture. On success, message 0 builds a new
        // CommentsAdapter on CommentsList; on failure, the old list stays on screen.
        GetPicData getPicData = new GetPicData(0,this,image.getId(),0);
        getPicData.setGetCommentsRequestCodeListener(new GetPicData.OnGetCommentsCodeListener() {
            @Override
            public void onGetCode(boolean b) {
                if(b){
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    private void initToolbar() {
        toolBar = (CurToolBar)findViewById(R.id.picture_infor_my_toolbar);
        toolBar.getTextViewTitle().setVisibility(View.VISIBLE);
        // Runs before the server copy arrives, so the title comes from the Intent's ImageFile.
        toolBar.getTextViewTitle().setText(image.getFileTitle());
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initView() {
        //图片的尺寸和大小
        TextPictureSize = (TextView)findViewById(R.id.picture_size);
        PriseCup = (ImageView)findViewById(R.id.picture_Information_prise);
        CurrentPicture = (ImageView)findViewById(R.id.picture_Information_CurrentPictureMAX);
        // Integer division drops the remainder. For example, a length of "250000" bytes shows as
        // 244Kb. A non-numeric length makes parseInt throw.
        TextPictureSize.setText("尺寸："+image.getFileWidht()+"*"+image.getFileHeight()+"    大小："+Integer.parseInt(image.getFileLenth())/1024+"Kb");
        ViewGroup.LayoutParams layoutParams = CurrentPicture.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        CurrentPicture.setLayoutParams(layoutParams);
        // The comment count is a numeric string. parseInt throws if it is empty or not a number.
        CommCount = Integer.parseInt(image.getFileCommentsCount());
        String IsJoinEvens = image.getIsParticiPating();

        // Converts 320dp to pixels for the current screen density, for example 960px at density
        // 3.0. The result is passed to PictureConfig.setPictureWith to build the suffix on the
        // image URL.
        int weith = DensityUtil.dip2px(this,320.0F);
        Glide.with(this).load(image.getFilePath()+ PictureConfig.setPictureWith(weith)).diskCacheStrategy(DiskCacheStrategy.RESULT).into(CurrentPicture);
        // Opens the full-screen viewer with the whole ImageFile, not just its path.
        CurrentPicture.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent=new Intent(PictureInformation.this,PictureDetailedActivity.class);
                intent.putExtra("image",image);
                intent.putExtra("Title",image.getFileTitle());
                startActivity(intent);
            }
        });

        MyRecyclerView = (RecyclerView)findViewById(R.id.picture_infor_recycle);
        LinearLayoutManager ms = new LinearLayoutManager(this);
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        MyRecyclerView.setLayoutManager(ms);
        //间距
        MyRecyclerView.addItemDecoration(new SpaceItemDecoration(0, 5, 5, 0));
        list = new ArrayList<>();
        // "1" marks a picture entered in an event. Only then are event, theme and award names
        // requested; message 5 adds them as rows, while message 6 adds only the description and
        // category.
        if (IsJoinEvens.equals("1")) {
            GetPicData getPicData = new GetPicData(0, this, image.getId());
            getPicData.setGetRequestCodeListener(new GetPicData.OnGetCodeListener() {
                @Override
                public void onGetCode(boolean b) {
                    // A failed request shows the picture without event names.
                    if (!b) {
                        AwardName = "";
                        EnentName = "";
                        EventThemeName = "";
                    }
                    handler.sendEmptyMessage(5);
                }
            });
        } else {
            // For a picture outside any event, no request is made and the two-row path runs at
            // once.
            handler.sendEmptyMessage(6);
        }
        //作者头像
        AutherAvatar = (ImageView)findViewById(R.id.auther_avatar);
        Glide.with(this).load(image.getHeadimg()).error(R.mipmap.ic_launcher).diskCacheStrategy(DiskCacheStrategy.RESULT).into(AutherAvatar);
        AutherAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(PictureInformation.this,MemberHomePage.class);
                intent.putExtra("UserID",image.getMemberID());
                intent.putExtra("Name",image.getAutherName());
                startActivity(intent);
            }
        });
        //作者昵称
        AutherNickName = (TextView)findViewById(R.id.auther_nick_name);
        AutherNickName.setText(image.getAutherName());
        AttentionPlus = (ImageView)findViewById(R.id.add_image);
        RewardCount = (TextView)findViewById(R.id.pic_infor_reward_count);
        Start1 = (ImageView)findViewById(R.id.pic_infor_auther_yellow_star1);
        Start2 = (ImageView)findViewById(R.id.pic_infor_auther_yellow_star2);
        Start3 = (ImageView)findViewById(R.id.pic_infor_auther_yellow_star3);
        Start4 = (ImageView)findViewById(R.id.pic_infor_auther_yellow_star4);
        Start5 = (ImageView)findViewById(R.id.pic_infor_auther_yellow_star5);
        //作者等级
        int level = Integer.parseInt(image.getLevelName());
        if (level == 1) {
            Start1.setVisibility(View.VISIBLE);
        } else if (level == 2) {
            Start1.setVisibility(View.VISIBLE);
            Start2.setVisibility(View.VISIBLE);
        } else if (level == 3) {
            Start1.setVisibility(View.VISIBLE);
            Start2.setVisibility(View.VISIBLE);
            Start3.setVisibility(View.VISIBLE);
        } else if (level == 4) {
            Start1.setVisibility(View.VISIBLE);
            Start2.setVisibility(View.VISIBLE);
            Start3.setVisibility(View.VISIBLE);
            Start4.setVisibility(View.VISIBLE);
        } else if (level == 5) {
            Start1.setVisibility(View.VISIBLE);
            Start2.setVisibility(View.VISIBLE);
            Start3.setVisibility(View.VISIBLE);
            Start4.setVisibility(View.VISIBLE);
            Start5.setVisibility(View.VISIBLE);
        }
        //是否关注作者
        AttentionText = (TextView)findViewById(R.id.attention_text);
        AttentionButton = (LinearLayout)findViewById(R.id.pic_infor_attention);
        AttentionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Following needs a login and a different user. A successful call sends message 7,
                // which flips the button between follow and followed.
                if (Config.HasLogin) {
                    if (image.getMemberID().equals(Config.userInfor.getUserTokenID())) {
                        Toast.makeText(PictureInformation.this, "不能关注自己", Toast.LENGTH_SHORT).show();
                    } else {
                        UpdateUserInfor attention = new UpdateUserInfor(PictureInformation.this, PictureInformation.this);
                        attention.attention(image.getMemberID());
                        attention.setGetRequestCodeListener(new UpdateUserInfor.OnGetCodeListener() {
                            @Override
                            public void onGetCode(boolean b) {
                                if (b) {
                                    handler.sendEmptyMessage(7);
                                }
                            }
                        });
                    }
                } else {
                    Toast.makeText(PictureInformation.this, "请先登录账号", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // A logged-in user viewing their own picture sees no follow button. Otherwise the server
        // is asked whether they already follow the author, and message 11 draws the answer. A
        // logged-out user always sees "关注".
        if (Config.HasLogin) {
            if (Config.userInfor.getUserTokenID().equals(image.getMemberID())) {
                AttentionButton.setVisibility(View.GONE);
            } else {
                SearchHasAttention();
            }
        } else {
            AttentionText.setText("关注");
        }

        More1 = (ImageView)findViewById(R.id.pic_infor_reward_more);
        More2 = (ImageView)findViewById(R.id.pic_infor_praise_more);
        // Both counts come from the server copy as strings. Only the "more" buttons depend on
        // them; the avatar rows are filled by the requests below.
        int rewardCount = Integer.parseInt(image.getFileRewardCount());
        int praiseCount = Integer.parseInt(image.getFilePraiseCount());
        // The more button appears only when there are more than three entries, so a count of 3
        // shows none. Type "1" opens the reward list, and the praise branch below uses Type "0".
        if (rewardCount > 3) {
            More1.setVisibility(View.VISIBLE);
            More1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(PictureInformation.this,ImageFilePriseRewardList.class);
                    intent.putExtra("Title","打赏的人");
                    intent.putExtra("ImageFileID",image.getId());
                    intent.putExtra("Type","1");
                    startActivity(intent);
                }
            });
        }
        if (praiseCount > 3) {
            More2.setVisibility(View.VISIBLE);
            More2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(PictureInformation.this,ImageFilePriseRewardList.class);
                    intent.putExtra("Title","点赞的人");
                    intent.putExtra("ImageFileID",image.getId());
                    intent.putExtra("Type","0");
                    startActivity(intent);
                }
            });
        }
        // Two requests run at once: type 1 for praise avatars and type 2 for reward avatars. Each
        // success posts its own message (8 or 9), so the two rows can appear in either order.
        GetPicData prise = new GetPicData(1,this,image.getId(),0);
        prise.setGetPriseRequestCodeListener(new GetPicData.OnGetPriseCodeListener() {
            @Override
            public void onGetCode(boolean b) {
                if(b){
                    handler.sendEmptyMessage(8);
                }
            }
        });
        GetPicData reward = new GetPicData(2,this,image.getId(),0);
        reward.setGetRewardRequestCodeListener(new GetPicData.OnGetRewardCodeListener() {
            @Override
            public void onGetCode(boolean b) {
                if(b){
                    handler.sendEmptyMessage(9);
                }
            }
        });
        RewardButton = (LinearLayout)findViewById(R.id.picture_reward);
        RewardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reward popup needs the logged-in user's info and this picture's id.
                if (Config.HasLogin) {
                    MyPopupWindow window = new MyPopupWindow(1, PictureInformation.this, PictureInformation.this,
                            Config.userInfor,image.getId());
                    window.showAtLocation(RewardButton, Gravity.CENTER, 0, 0);
                } else {
                    Toast.makeText(PictureInformation.this, "请先登录账号", Toast.LENGTH_SHORT).show();
                }
            }
        });

        CommentsCount = (TextView)findViewById(R.id.picture_infor_pic_infor_comments_count);
        // Starts the comment label from CommCount. Cases 1 and 4 later change it by one.
        CommentsCount.setText(CommCount + "");
    }

    private void initRewardRecycle() {
        MyRewardRecyclerView = (RecyclerView)findViewById(R.id.recyclerView_pic_infor_reward);
        LinearLayoutManager ms1 = new LinearLayoutManager(this);
        ms1.setOrientation(LinearLayoutManager.HORIZONTAL);
        MyRewardRecyclerView.setLayoutManager(ms1);
        //间距
        MyRewardRecyclerView.addItemDecoration(new SpaceItemDecoration(0, 5, 5, 0));
        // The item click listener is set through a static method on the adapter class, so it is
        // shared by every reward adapter, not only the one just created.
        MyRewardRecyclerView.setAdapter(new PicInforAvatarRecyRewardAdapter(RewardList,this));
        PicInforAvatarRecyRewardAdapter.setOnItemClickListener(new PicInforAvatarRecyRewardAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(View view, int position) {
                Intent intent=new Intent(PictureInformation.this,MemberHomePage.class);
                intent.putExtra("UserID",RewardList.get(position).getMemberid());
                intent.putExtra("Name",RewardList.get(position).getUsersname());
                startActivity(intent);
            }
        });
        // Shows the size of the fetched reward list in parentheses, for example "(3)". It may
        // differ from the count in the picture record used for the more button.
        RewardCount.setText("(" + RewardList.size() + ")");
    }

    private void SearchHasAttention() {
        String url="http://"+ Config.ServerAddress+":8080/sunnet_flb/app/friendscircle/list";
        // Asks for the first page, of up to 10 rows, of follow links between this author and the
        // current user. Message 11 then reads IsAttention as it stands when the message is
        // handled.
        String Condents="circlememberid.id="+image.getMemberID()+"&memberid.id="+Config.userInfor.getUserTokenID()+"&startPage=1&pageSize=10";
        GetPicData getPicData = new GetPicData(1, this,url,Condents);
        getPicData.setGetIsAttentionRequestCodeListener(new GetPicData.OnGetIsAttentionCodeListener() {
            @Override
            public void onGetCode(boolean b) {
                if(b){
                    handler.sendEmptyMessage(11);
                }
            }
        });
    }

    private void initPriseRecycle() {
        //用户头像点赞
        MyPraiseRecyclerView = (RecyclerView)findViewById(R.id.recyclerView_pic_infor_praise);
        LinearLayoutManager ms2 = new LinearLayoutManager(this);
        ms2.setOrientation(LinearLayoutManager.HORIZONTAL);
        MyPraiseRecyclerView.setLayoutManager(ms2);
        //间距
        MyPraiseRecyclerView.addItemDecoration(new SpaceItemDecoration(0, 5, 5, 0));
        MyPraiseRecyclerView.setAdapter(new PicInforAvatarRecyPriseAdapter(PriseList,this));
        PicInforAvatarRecyPriseAdapter.setOnItemClickListener(new PicInforAvatarRecyPriseAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(View view, int position) {
                Intent intent=new Intent(PictureInformation.this,MemberHomePage.class);
                intent.putExtra("UserID",PriseList.get(position).getMemberid());
                intent.putExtra("Name",PriseList.get(position).getUsersname());
                startActivity(intent);
            }
        });
    }

    /**
     * Created during construction on the activity's thread, so every message runs there. This lets
     * callbacks from background requests touch views safely through sendEmptyMessage.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    setCommentsRecycler();
                    break;
                case 1:
                    // A comment was posted: the progress dialog closes, the comments are fetched
                    // again (ending in message 0), and the label rises by one.
                    if (dialog != null) dialog.dismiss();
                    initComments();
                    CommentsCount.setText((++CommCount) + "");
                    break;
                case 2:
                    PriseIcon.setImageResource(R.drawable.like2);
                    // Praise succeeded: the icon switches and the stored count string goes up by
                    // one. Writing it back to image keeps the model in step with the label, for
                    // example "7" becomes "8".
                    int prise1 = Integer.parseInt(image.getFilePraiseCount());
                    prise1++;
                    Log.d("45456456546", "handleMessage: " + prise1);
                    PriseCount.setText(prise1 + "");
                    image.setFilePraiseCount(prise1+"");

                    break;
                case 3:
                    ConnectionIcon.setImageResource(R.drawable.collection2);
                    // Collection succeeded: same pattern as praise, on the collection count. A
                    // toast confirms it.
                    int connection = Integer.parseInt(image.getFileCollectionCount());
                    connection++;
                    CollectionCount.setText(connection + "");
                    image.setFileCollectionCount(connection+"");
                    Toast.makeText(PictureInformation.this, "收藏成功", Toast.LENGTH_LONG).show();
                    break;
                case 4:
                    // A comment was deleted: the label drops by one and the comments are fetched
                    // again. notifyDataSetChanged redraws the current adapter until message 0
                    // replaces it.
                    CommentsCount.setText((--CommCount) + "");
                    initComments();
                    commentAdapter.notifyDataSetChanged();
                    break;
                case 5:
                    // Event path. The award cup shows only when AwardName is non-empty. Five rows
                    // are queued, and the list is attached to the recycler only later, in case 10.
                    if (AwardName.equals("")) {
                        PriseCup.setVisibility(View.GONE);
                    } else {
                        PriseCup.setVisibility(View.VISIBLE);
                    }
                    list.add(new InformationOBJ("作品描述:", image.getFileDescribe()));
                    list.add(new InformationOBJ("作品分类:", image.getFileTypeName()));
                    list.add(new InformationOBJ("赛事:", EnentName));
                    list.add(new InformationOBJ("主题:", EventThemeName));
                    list.add(new InformationOBJ("奖项:", AwardName));
                    // Requests the picture's tags. A null result posts nothing, so the information
                    // list never gets an adapter.
                    GetPicData getTag = new GetPicData(7,PictureInformation.this,image.getId());
                    getTag.setGetTagRequestCodeListener(new GetPicData.OnGetTagCodeListener() {
                        @Override
                        public void onGetCode(ArrayList<PictureTagObject> tagArrayList) {
                            if(tagArrayList!=null){
                                tags=tagArrayList;
                                handler.sendEmptyMessage(10);
                            }
                        }
                    });
                    break;
                case 6:
                    // INVISIBLE keeps the cup's space in the layout, unlike GONE in case 5.
                    PriseCup.setVisibility(View.INVISIBLE);
                    list.add(new InformationOBJ("作品描述:", image.getFileDescribe()));
                    list.add(new InformationOBJ("作品分类:", image.getFileTypeName()));
                    GetPicData getTag2 = new GetPicData(7,PictureInformation.this,image.getId());
                    getTag2.setGetTagRequestCodeListener(new GetPicData.OnGetTagCodeListener() {
                        @Override
                        public void onGetCode(ArrayList<PictureTagObject> tagArrayList) {
                            if(tagArrayList!=null){
                                tags=tagArrayList;
                                handler.sendEmptyMessage(10);
                            }
                        }
                    });
                    break;
                case 7:
                    // Flips both the flag and the button. The same follow call is used for
                    // following and unfollowing, so the server result only says it succeeded.
                    if (!IsAttention) {
                        IsAttention = true;
                        AttentionPlus.setVisibility(View.GONE);
                        AttentionText.setText("已关注");
                    } else {
                        IsAttention = false;
                        AttentionPlus.setVisibility(View.VISIBLE);
                        AttentionText.setText("关注");
                    }
                    break;
                case 8:
                    initPriseRecycle();
                    break;
                case 9:
                    initRewardRecycle();
                    break;
                case 10:
                    // Joins the tag texts, each followed by three spaces; tags "sea" and "sky"
                    // give "sea   sky   ". An empty list adds a tag row with an empty value. This
                    // row is always last, after the rows from case 5 or 6.
                    String tag = "";
                    if(tags.size()>0){
                        for (int i=0;i<tags.size();i++){
                            tag+=tags.get(i).getTagContext()+"   ";
                        }
                    }
                    list.add(new InformationOBJ("标签:", tag));
                    InforAdapter = new PicInforAdapter(list,PictureInformation.this);
                    MyRecyclerView.setAdapter(InforAdapter);
                    break;
                case 11:
                    // Redraws the follow button from IsAttention without changing it.
                    if (IsAttention) {
                        AttentionPlus.setVisibility(View.GONE);
                        AttentionText.setText("已关注");
                    } else {
                        AttentionPlus.setVisibility(View.VISIBLE);
                        AttentionText.setText("关注");
                    }
                    break;
                case 12:
                    RewardCount.setText("(0)");
                    break;
                case 13:
                    Toast.makeText(PictureInformation.this, "你已经点过赞了", Toast.LENGTH_SHORT).show();
                    break;
                case 14:
                    // Opens the comment input only for a logged-in user. Case 14 follows a
                    // successful comment check; case 15 tells the user commenting is paused.
                    if (Config.HasLogin) {
                        BottomLayout.setVisibility(View.GONE);
                        CommentLayout.setVisibility(View.VISIBLE);
                        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);         //打开软键盘（获取焦点但是需要手动打开软键盘）
                        // toggleSoftInput shows the keyboard when it is hidden. Focus is then
                        // moved to the text field so typing goes there.
                        mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        CommentText.setFocusable(true);
                        CommentText.setFocusableInTouchMode(true);
                        CommentText.requestFocus();
                    } else {
                        Toast.makeText(PictureInformation.this, "请先登录账号", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 15:
                    Toast.makeText(PictureInformation.this, "系统升级中，暂停评论，请稍后再试!", Toast.LENGTH_SHORT).show();
                    break;
                case 16:
                    // Runs once the server copy has replaced image. initView must run before
                    // initComments, because it binds CommentsCount, which cases 1 and 4 use.
                    // initBottom binds the icons and layouts that cases 2, 3, 14 and 17 use.
                    initView();
                    initComments();
                    initBottom();
                    AddViewCount();
                    break;
                case 17:
                    // Collection was removed: the icon reverts and the stored count goes down by
                    // one.
                    ConnectionIcon.setImageResource(R.drawable.collection);
                    int connection2 = Integer.parseInt(image.getFileCollectionCount());
                    connection2--;
                    CollectionCount.setText(connection2 + "");
                    image.setFileCollectionCount(connection2+"");
                    break;
            }
        }
    };

    private void getInforOBJ() {
        image = (ImageFile) getIntent().getSerializableExtra("image");
        String Url;
        // An IsPublic value of "0" uses a separate list endpoint. Any other value uses the general
        // one.
        if(image.getIsPublic().equals("0")){
            Url = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/doc/listpublicno";
        }else{
            Url = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/doc/list";
        }
        // Asks for the first page of up to 10 rows for this docid. The current time in
        // milliseconds is sent as createdate.
        String Condents = "docid="+image.getId()+"&createdate="+ System.currentTimeMillis()+"&pageSize=10&startPage=1&str=hellolist";
        GetAdData getdata = new GetAdData(7, this, Url,Condents);
        getdata.setGetPicInforRequestCodeListener2(new GetAdData.OnGetPicInforCodeListener2() {
            @Override
            public void onGetCode(ImageFile imageFile) {
                // A null result posts nothing, so the screen keeps only the layout and toolbar.
                if (imageFile != null) {
                    image = imageFile;
                    handler.sendEmptyMessage(16);

                }
            }
        });

    }

    private void setCommentsRecycler() {
        // A new adapter is built on each call, so each comment reload replaces the previous one.
        // The author's id and the picture id are passed to the adapter with the list.
        commentAdapter = new CommentsAdapter(0,CommentsList, this,image.getMemberID(),image.getId());
        CommentsRecycler.setAdapter(commentAdapter);
        commentAdapter.setOnItemDeleteClickListener(new CommentsAdapter.OnItemDeleteClickListener(){
            @Override
            public void onItemClick(View view, int position) {
                // The comment to delete is found by its adapter position in CommentsList. Success
                // posts message 4, which reloads the list.
                GetPicData deleteMain = new GetPicData(2,PictureInformation.this,CommentsList.get(position).getID());
                deleteMain.setGetDeleteMainCommentsRequestCodeListener(new GetPicData.OnGetDeleteMainCommentsCodeListener() {
                    @Override
                    public void onGetCode(boolean b) {
                        if(b){
                            handler.sendEmptyMessage(4);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void setStatusBar() {
        // Makes the status bar transparent and then gives it the app's base color.
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.app_basic));
    }

    private void initBottom() {
        CommentLayout = (LinearLayout)findViewById(R.id.picture_infor_comments_layout);
        BottomLayout = (LinearLayout)findViewById(R.id.picture_infor_bottom_layout);
        Cancle = (TextView)findViewById(R.id.picture_infor_dialog_comment_cancle);
        SendText = (TextView)findViewById(R.id.picture_infor_dialog_comment_send);
        CommentText = (EditText)findViewById(R.id.picture_infor_dialog_comment_content);

        Cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommentLayout.setVisibility(View.GONE);
                BottomLayout.setVisibility(View.VISIBLE);
                // mInputMethodManager is set only after the comment input has been opened, so it
                // can be null here.
                if (mInputMethodManager != null) {
                    mInputMethodManager.hideSoftInputFromWindow(PictureInformation.this.getWindow().getDecorView().getWindowToken(), 0);
                }
            }
        });
        SendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the exact empty string is rejected. Text made only of spaces is still sent.
                if (!CommentText.getText().toString().equals("")) {
                    // Not cancelable, so it stays until case 1 or the failure branch dismisses it,
                    // or the activity is destroyed.
                    dialog = new ProgressDialog(PictureInformation.this);
                    dialog.setMessage("提交中，请稍后...");
                    dialog.setCancelable(false);
                    dialog.show();
                    CommentLayout.setVisibility(View.GONE);
                    BottomLayout.setVisibility(View.VISIBLE);
                    if (mInputMethodManager != null) {
                        mInputMethodManager.hideSoftInputFromWindow(PictureInformation.this.getWindow().getDecorView().getWindowToken(), 0);
                    }
                    // Type 0 posts a comment as the logged-in user. The send button is reached
                    // only after the login check that opened the input.
                    PostData postData = new PostData(0, PictureInformation.this, image.getId(), CommentText.getText().toString(), Config.userInfor.getUserTokenID());
                    postData.setGetCommentsRequestCodeListener(new PostData.OnGetCommentsCodeListener() {
                        @Override
                        public void onGetCode(boolean b) {
                            if (b) {
                                handler.sendEmptyMessage(1);
                            } else {
                                if (dialog != null) dialog.dismiss();
                            }
                        }
                    });
                } else {
                    Toast.makeText(PictureInformation.this, "输入内容为空", Toast.LENGTH_LONG).show();
                }
            }
        });
        Comment = (TextView)findViewById(R.id.picture_infor_single_picture_bottom_comments);
        CommentCount = (TextView)findViewById(R.id.picture_infor_single_picture_bottom_comments_count);
        PriseCount = (TextView)findViewById(R.id.picture_infor_single_picture_bottom_like_count);
        CollectionCount = (TextView)findViewById(R.id.picture_infor_single_picture_bottom_collection_count);

        // The bottom counts show the server copy's strings as they are. Cases 2, 3 and 17 update
        // them later.
        CommentCount.setText(image.getFileCommentsCount());
        PriseCount.setText(image.getFilePraiseCount());
        CollectionCount.setText(image.getFileCollectionCount());

        Comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before opening the input, asks whether commenting is currently allowed. The
                // answer goes to message 14 or 15 because it may arrive off the UI thread.
                check_comments_data check = new check_comments_data(PictureInformation.this);
                check.setGetCommentsRequestCodeListener(new check_comments_data.OnGetCommentsCodeListener() {
                    @Override
                    public void onGetCode(boolean b) {
                        if (b) {
                            handler.sendEmptyMessage(14);
                        } else {
                            handler.sendEmptyMessage(15);
                        }
                    }
                });
                // The listener is set before thread1 is started, so it is in place before the
                // check runs.
                check.thread1.start();

            }
        });
        CommentsIcon = (ImageView)findViewById(R.id.picture_infor_single_picture_bottom_comments_icn);
        PriseIcon = (ImageView)findViewById(R.id.picture_infor_single_picture_bottom_prise_icn);
        ConnectionIcon = (ImageView)findViewById(R.id.picture_infor_single_picture_bottom_connection_icn);
        CommentLL = (LinearLayout)findViewById(R.id.picture_infor_Commments_ll);
        PriseLL = (LinearLayout)findViewById(R.id.picture_infor_Prise_ll);
        ConnectionLL = (LinearLayout)findViewById(R.id.picture_infor_Connection_ll);
        ShareIcon = (ImageView)findViewById(R.id.picture_infor_single_picture_bottom_share);
        CommentLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the comment input straight away, without the check the comment text label
                // runs.
                if (Config.HasLogin) {
                    BottomLayout.setVisibility(View.GONE);
                    CommentLayout.setVisibility(View.VISIBLE);
                    mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);         //打开软键盘（获取焦点但是需要手动打开软键盘）
                    mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    CommentText.setFocusable(true);
                    CommentText.setFocusableInTouchMode(true);
                    CommentText.requestFocus();
                } else {
                    Toast.makeText(PictureInformation.this, "请先登录账号", Toast.LENGTH_SHORT).show();
                }
            }
        });

        PriseLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-out users can also praise. Their device id is sent in place of a user id.
                if(!HasPrise) {
                    String UserID;
                    if (Config.HasLogin == true) {
                        UserID = Config.userInfor.getUserTokenID();
                    } else {
                        UserID = getDeviceID();
                    }
                    // Set before the request, so taps while it is pending get message 13 instead
                    // of sending a second praise.
                    HasPrise = true;
                    PostData postData = new PostData(1,PictureInformation.this,image.getId(),"", UserID);
                    postData.setGetPriseRequestCodeListener(new PostData.OnGetPriseCodeListener() {
                        @Override
                        public void onGetCode(boolean b) {
                            if (b) {
                                handler.sendEmptyMessage(2);
                            } else {
                                HasPrise = false;
                            }
                        }
                    });
                } else {
                    handler.sendEmptyMessage(13);
                }
            }
        });
        ConnectionLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Config.HasLogin) {
                    // Type 2 posts a collection for the logged-in user. Two listeners are
                    // registered: the collect listener, whose success posts message 3, and the
                    // cancel listener below.
                    PostData postData = new PostData(2,PictureInformation.this,image.getId(),"", Config.userInfor.getUserTokenID());
                    postData.setGetConnectionRequestCodeListener(new PostData.OnGetConnectionCodeListener() {
                        @Override
                        public void onGetCode(boolean b) {
                            if(b){
                                handler.sendEmptyMessage(3);
                            }
                        }
                    });
                    // A false result from the cancel listener posts message 17, which lowers the
                    // collection count.
                    postData.setGetCancleConnectionRequestCodeListener(new PostData.OnGetCancleConnectionCodeListener() {
                        @Override
                        public void onGetCode(boolean b) {
                            if(!b){
                                handler.sendEmptyMessage(17);
                            }
                        }
                    });
                } else {
                    Toast.makeText(PictureInformation.this, "请先登录账号", Toast.LENGTH_SHORT).show();
                }
            }
        });
        ShareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Config.HasLogin) {
                // Builds the share link from the picture id. Sharing is offered only to logged-in
                // users.
                String url="http://pictures.example/pc/lastpic.jsp?id="+image.getId();
                SharePopupWindow pop = new SharePopupWindow(PictureInformation.this,PictureInformation.this,image.getId(),
                        image.getAutherName(),url,image.getFileTitle(),
                        "分享精彩内容",image.getFilePath(),image.getMemberID());
                pop.showAtLocation(ShareIcon, Gravity.CENTER, 0, 0);
                } else {
                    Toast.makeText(PictureInformation.this, "请先登录账号", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private String getDeviceID() {
        // Used as the praise identity when no user is logged in.
        return GetUserInfor.getDeviceID(this);
    }
}
