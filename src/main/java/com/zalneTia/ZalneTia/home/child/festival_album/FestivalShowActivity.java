/*
 * Shows one film-festival entry: it reads the entry id and a fallback title from the launching
 * Intent, fetches the entry's pictures, then builds the picture list, the author header, the
 * praise and reward avatar strips and a bottom bar for commenting, praising and sharing. Most
 * network listeners here do not touch views themselves; they post a numbered message to one
 * Handler, whose switch drives the screen's updates. The first picture item serves as the entry
 * record, and its title, author, counts, member id and file path feed the header, bottom bar and
 * share popup. initView, and through it initBottom, runs only after a non-empty picture list has
 * arrived.
 */
package com.zalneTia.ZalneTia.home.child.festival_album;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.base.BaseActivity;
import com.zalneTia.ZalneTia.discover.obj.WrapContentLinearLayoutManager;
import com.zalneTia.ZalneTia.guide.utile.GetUserInfor;
import com.zalneTia.ZalneTia.home.PictureDetailedActivity;
import com.zalneTia.ZalneTia.home.adapter.FestivalPictureShowAdapter;
import com.zalneTia.ZalneTia.home.adapter.PicInforAvatarRecyPriseAdapter;
import com.zalneTia.ZalneTia.home.adapter.PicInforAvatarRecyRewardAdapter;
import com.zalneTia.ZalneTia.home.child.ImageFilePriseRewardList;
import com.zalneTia.ZalneTia.home.child.MemberHomePage;
import com.zalneTia.ZalneTia.home.child.check_data.check_comments_data;
import com.zalneTia.ZalneTia.home.child.festival_album.albumdata.FestivalGetAlbumData;
import com.zalneTia.ZalneTia.home.child.festival_album.obj.FestivalPicObj;
import com.zalneTia.ZalneTia.home.child.festival_bottom_data.FestivalBottomData;
import com.zalneTia.ZalneTia.home.custom.MyPopupWindow;
import com.zalneTia.ZalneTia.home.custom.SharePopupWindow;
import com.zalneTia.ZalneTia.home.festival_data.GetAdData;
import com.zalneTia.ZalneTia.home.obj.CommentsObj;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.home.obj.PrisePersonOBJ;
import com.zalneTia.ZalneTia.home.utils.SpaceItemDecoration;
import com.zalneTia.ZalneTia.m_purse.obj.RewardOBJ;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.utils.Config;
import com.zalneTia.ZalneTia.utils.DensityUtil;
import com.zalneTia.ZalneTia.utils.PictureConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class FestivalShowActivity extends BaseActivity {


    private CurToolBar toolBar;
    private RecyclerView recycler;
    private FestivalPictureShowAdapter adapter;
    /**
     * Entry id taken from the Intent; it is the key sent with every request this screen makes and
     * passed on to the comments, praise-list, reward and share screens.
     */
    private String Festival_VipID;
    public static CommentsObj comment;
    public InputMethodManager mInputMethodManager;
    /**
     * Static, so it outlives any one instance; it is created on each comment send, dismissed by
     * the send-result messages and released in onDestroy.
     */
    public static ProgressDialog dialog;
    private LinearLayout CommentLayout;
    private LinearLayout BottomLayout;
    private TextView Cancle;
    private TextView SendText;
    private EditText CommentText;
    private TextView Comment;
    private TextView CommentCount;
    private TextView PriseCount;
    private ImageView CommentsIcon;
    private ImageView PriseIcon;
    private LinearLayout CommentLL;
    private LinearLayout PriseLL;
    private TextView AutherName;
    private ImageView ShareIcon;
    private TextView AutherProfel;
    private LinearLayout RewardLinear;
    private RecyclerView RewardRecycler;
    private ImageView RewardMore;
    private String TitleNote;
    private String FestivalAutherName;
    private TextView RewardCount;
    private RecyclerView PriseRecycler;
    private ImageView PriseMore;
    private String Title;
    /**
     * Per-instance flag set on the first praise tap; it starts false each time the screen opens,
     * and later taps only get a toast.
     */
    private boolean HasPrise;
    private LinearLayout ConnectionLL;
    private ImageView ConnectionIcon;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters: the Intent extras must be read before initToolbar uses Title, and the
        // toolbar must exist before the picture fetch can reach initView, which overwrites its
        // title.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_festival_show);
        getFestivalData();
        initToolbar();
        getFestivalInfor();
    }

    @Override
    protected void onDestroy() {
        // The dialog field is static, so dismissing it and clearing the reference keeps the shared
        // field from holding a window tied to this destroyed activity.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

    private void initToolbar() {
        toolBar = (CurToolBar) findViewById(R.id.festival_show_my_toolbar);
        toolBar.getTextViewTitle().setVisibility(View.VISIBLE);
        // Title here comes from the Intent and is only a placeholder until initView replaces it
        // with the first picture's doc title.
        toolBar.getTextViewTitle().setText(Title);
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void getFestivalData() {
        // Title, Festival_Note and AutherName may be absent, leaving nulls; only Title is shown
        // before the server data arrives, and initView replaces all three.
        Title=getIntent().getStringExtra("Title");
        Festival_VipID = getIntent().getStringExtra("Festival_VipID");
        TitleNote=getIntent().getStringExtra("Festival_Note");
        FestivalAutherName=getIntent().getStringExtra("AutherName");
    }
    /**
     * Replaced wholesale by the fetch listener rather than filled in place; the adapter, click
     * handlers and counters all read from whatever list this field holds when they run.
     */
    public ArrayList<FestivalPicObj> FestivalPicList = new ArrayList<FestivalPicObj>();

    private void getFestivalInfor() {
        String url = "http://" + Config.ServerAddress
                + ":8080/sunnet_flb/app/film_festival/list";
        // Only the entry id is sent; the server's list for that vip_id becomes the picture list.
        String Condents="vip_id="+Festival_VipID;
        FestivalGetAlbumData getPic=new FestivalGetAlbumData(4,FestivalShowActivity.this, url, Condents);
        getPic.setGetSearchFestivalPicRequestCodeListener(new FestivalGetAlbumData.OnGetSearchFestivalPicCodeListener() {
            @Override
            public void onGetCode(ArrayList<FestivalPicObj> list) {
                // A null or empty result is ignored, so initView is never reached with an empty
                // list, which matters because it and initBottom read element 0 unconditionally.
                if (list != null && !list.isEmpty()) {
                    if(FestivalPicList!=null) {
                        FestivalPicList.clear();
                    }
                    // The old list is cleared and then the reference is swapped for the new one,
                    // so any earlier holder of the old list ends up with an empty list.
                    FestivalPicList = list;
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }
    /**
     * Created during activity construction on the main thread, so it is bound to the main looper,
     * and listener callbacks that post here get their view work done on the UI thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Fires once per successful picture fetch and builds the whole content area and
                // bottom bar.
                case 0:
                    initView();
                    break;
                case 1:
                    Toast.makeText(FestivalShowActivity.this,"评论成功",Toast.LENGTH_SHORT).show();
                    // A null check, because the dialog is shared and may already have been
                    // released by onDestroy.
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                    break;
                case 2:
                    Toast.makeText(FestivalShowActivity.this, "评论失败,稍后再试", Toast.LENGTH_SHORT).show();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;
                case 3:
                    // Result of the comment-permission check: a logged-in user gets the input row
                    // and a focused EditText, while a guest gets only a login toast.
                    if (Config.HasLogin) {

                        BottomLayout.setVisibility(View.GONE);
                        CommentLayout.setVisibility(View.VISIBLE);
                        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        // Toggling the soft keyboard here pairs with the hideSoftInputFromWindow
                        // calls in the cancel and send handlers; mInputMethodManager is only
                        // assigned on this path.
                        mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        CommentText.setFocusable(true);
                        CommentText.setFocusableInTouchMode(true);
                        CommentText.requestFocus();
                    } else {
                        Toast.makeText(FestivalShowActivity.this, "请先登录账号", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 4:
                    Toast.makeText(FestivalShowActivity.this, "系统升级中，暂停评论，请稍后再试!", Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    // Optimistic praise: the icon and count change before the server replies. For
                    // example a stored count of "12" is parsed, becomes 13, and is written both to
                    // the label and back into item 0 so later reads see 13. The stored count must
                    // be decimal integer text for parseInt.
                    PriseIcon.setImageResource(R.drawable.like2);
                    int countPrise=Integer.parseInt(FestivalPicList.get(0).getFilegoodcount());
                    countPrise=countPrise+1;
                    PriseCount.setText(countPrise+"");
                    FestivalPicList.get(0).setFilegoodcount(countPrise+"");
                    break;
                case 6:
                    Toast.makeText(FestivalShowActivity.this, "你已经点过赞了", Toast.LENGTH_SHORT).show();
                    break;
                case 7:
                    Toast.makeText(FestivalShowActivity.this, "点赞成功", Toast.LENGTH_SHORT).show();
                    break;
                case 8:
                    // Posted by SearchPrisePerson once the praise list has replaced
                    // PrisePersonList.
                    setRecyclerPrise();
                    break;
                case 9:
                    // Posted by SearchRewardPerson once the reward list has replaced
                    // RewardPersonList.
                    setRewardRecycler();
                    break;

            }
        }
    };
    private void setRewardRecycler() {
        // Horizontal row of reward avatars; taps open that member's home page using the same list
        // that backs the adapter.
        LinearLayoutManager ms1 = new LinearLayoutManager(this);
        ms1.setOrientation(LinearLayoutManager.HORIZONTAL);
        RewardRecycler.setLayoutManager(ms1);
        SpaceItemDecoration item1 = new SpaceItemDecoration(0, 5, 5, 0);
        RewardRecycler.addItemDecoration(item1);

        PicInforAvatarRecyRewardAdapter adapter1 = new PicInforAvatarRecyRewardAdapter(RewardPersonList, FestivalShowActivity.this);
        RewardRecycler.setAdapter(adapter1);
        PicInforAvatarRecyRewardAdapter.setOnItemClickListener(new PicInforAvatarRecyRewardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(FestivalShowActivity.this, MemberHomePage.class);
                intent.putExtra("UserID", RewardPersonList.get(position).getMemberid());
                intent.putExtra("Name", RewardPersonList.get(position).getUsersname());
                startActivity(intent);
            }
        });
        // The count shows the size of the list returned, so with four entries the label reads
        // "(4)".
        RewardCount.setText("(" + RewardPersonList.size() + ")");
        // The "more" arrow appears only past three entries, for example with four, and opens the
        // full list screen with the entry id and type "3".
        if (RewardPersonList.size() > 3) {
            RewardMore.setVisibility(View.VISIBLE);
            RewardMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(FestivalShowActivity.this, ImageFilePriseRewardList.class);
                    intent.putExtra("Title", "打赏的人");
                    intent.putExtra("ImageFileID", Festival_VipID);
                    intent.putExtra("Type", "3");
                    startActivity(intent);
                }
            });
        }
    }

    private void setRecyclerPrise() {
        // Same horizontal avatar strip as the reward row, built on PrisePersonList; unlike the
        // reward row it sets no count label.
        LinearLayoutManager ms2 = new LinearLayoutManager(this);
        ms2.setOrientation(LinearLayoutManager.HORIZONTAL);
        PriseRecycler.setLayoutManager(ms2);
        SpaceItemDecoration item2 = new SpaceItemDecoration(0, 5, 5, 0);
        PriseRecycler.addItemDecoration(item2);
        PicInforAvatarRecyPriseAdapter adapter2 = new PicInforAvatarRecyPriseAdapter(PrisePersonList, FestivalShowActivity.this);
        PriseRecycler.setAdapter(adapter2);
        PicInforAvatarRecyPriseAdapter.setOnItemClickListener(new PicInforAvatarRecyPriseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(FestivalShowActivity.this, MemberHomePage.class);
                intent.putExtra("UserID", PrisePersonList.get(position).getMemberid());
                intent.putExtra("Name", PrisePersonList.get(position).getUsersname());
                startActivity(intent);
            }
        });
        // As with rewards, the arrow shows only above three people and opens the full list with
        // type "2".
        if (PrisePersonList.size() > 3) {
            PriseMore.setVisibility(View.VISIBLE);
            PriseMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(FestivalShowActivity.this, ImageFilePriseRewardList.class);
                    intent.putExtra("Title", "点赞的人");
                    intent.putExtra("ImageFileID", Festival_VipID);
                    intent.putExtra("Type", "2");
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Both lists are swapped for the server's lists by the search methods before their strips are
     * built, so the adapters receive the lists held at build time.
     */
    private ArrayList<PrisePersonOBJ> PrisePersonList = new ArrayList<PrisePersonOBJ>();
    private ArrayList<RewardOBJ> RewardPersonList = new ArrayList<RewardOBJ>();

    private void initView() {
        recycler = (RecyclerView) findViewById(R.id.festival_recycler);
        AutherName = (TextView) findViewById(R.id.festival_auther_name);
        AutherProfel = (TextView) findViewById(R.id.festival_auther_profel);
        RewardCount = (TextView) findViewById(R.id.festival_reward_count);
        // The first picture item overrides the Intent-supplied title, note and author name, so the
        // header reflects server data.
        Title=FestivalPicList.get(0).getDoctitle();
        TitleNote=FestivalPicList.get(0).getTitelnote();
        FestivalAutherName=FestivalPicList.get(0).getUsersname();
        toolBar.getTextViewTitle().setText(FestivalPicList.get(0).getDoctitle());
        AutherName.setText(FestivalAutherName);
        TitleNote = FestivalPicList.get(0).getTitelnote();
        // The note is prefixed with eight spaces, which indents its first line in the profile
        // text.
        AutherProfel.setText("        " + TitleNote);
        WrapContentLinearLayoutManager ms = new WrapContentLinearLayoutManager(this);
        // Auto-measure lets the wrapping layout manager size the list by its content.
        ms.setAutoMeasureEnabled(true);
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(ms);
        SpaceItemDecoration item = new SpaceItemDecoration(0, 0, 10, 0);
        recycler.addItemDecoration(item);
        adapter = new FestivalPictureShowAdapter(FestivalPicList, this);
        recycler.setAdapter(adapter);
        FestivalPictureShowAdapter.setOnItemClickListener(new FestivalPictureShowAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A picture tap fetches that document's full record; only a non-null result opens
                // the detail screen, and a null result does nothing.
                String pictureID = FestivalPicList.get(position).getDoc_fdId();
                String url2 = "http://" + Config.ServerAddress
                        + ":8080/sunnet_flb/app/doc/list";
                // The current time in milliseconds is sent as createdate, so the query string
                // differs on every tap.
                String Condents2 = "docid=" + pictureID + "&createdate="
                        + System.currentTimeMillis()
                        + "&pageSize=10&startPage=1&str=hellolist";
                GetAdData getdata = new GetAdData(7, FestivalShowActivity.this, url2, Condents2);
                getdata.setGetPicInforRequestCodeListener2(new GetAdData.OnGetPicInforCodeListener2() {
                    @Override
                    public void onGetCode(ImageFile imageFile) {
                        if (imageFile != null) {
                            Intent intent = new Intent(FestivalShowActivity.this, PictureDetailedActivity.class);
                            intent.putExtra("image", imageFile);
                            intent.putExtra("Title", imageFile.getFileTitle());
                            startActivity(intent);
                        }
                    }
                });
            }
        });
        RewardRecycler = (RecyclerView) findViewById(R.id.recyclerView_festival_reward);
        PriseRecycler = (RecyclerView) findViewById(R.id.recyclerView_festival_praise);
        RewardMore = (ImageView) findViewById(R.id.festival_reward_more);
        PriseMore = (ImageView) findViewById(R.id.festival_praise_more);
        RewardLinear = (LinearLayout) findViewById(R.id.festival_reward);
        RewardLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the first item's member id equals the logged-in user's token id, the viewer
                // is the author, who gets a toast instead of the reward popup.
                if (FestivalPicList.get(0).getMember_id().equals(Config.userInfor.getUserTokenID())) {
                    Toast.makeText(FestivalShowActivity.this, "不能打赏自己", Toast.LENGTH_SHORT).show();
                } else {
                    MyPopupWindow pop = new MyPopupWindow(0, FestivalShowActivity.this, FestivalShowActivity.this, Config.userInfor, Festival_VipID);
                    pop.showAtLocation(RewardRecycler, Gravity.CENTER, 0, 0);
                }
            }
        });
        // Both searches run only after the picture list is known, and each builds its strip later
        // through handler messages 8 and 9.
        SearchPrisePerson();
        SearchRewardPerson();
        initBottom();
    }

    private void SearchRewardPerson() {
        String url = "http://" + Config.ServerAddress
                + ":8080/sunnet_flb/app/filmfestivalvippay/listuser";
        String Condents;
        // A logged-in user's id is added as my_memberid_id; guests send only the entry id and
        // paging values (page 1, size 10).
        if (Config.HasLogin) {
            Condents = "vipid=" + Festival_VipID + "&my_memberid_id=" + Config.userInfor.getUserTokenID()
                    + "&pageSize=10&startPage=1";
        } else {
            Condents = "vipid=" + Festival_VipID
                    + "&pageSize=10&startPage=1";
        }
        FestivalBottomData Searchreward = new FestivalBottomData(1, FestivalShowActivity.this, url, Condents, 0);
        Searchreward.setGetRewardRequestCodeListener(new FestivalBottomData.OnGetRewardCodeListener() {
            @Override
            public void onGetCode(ArrayList<RewardOBJ> RewardReward) {
                // A null result leaves the strip unbuilt; an empty but non-null list still posts
                // 9, and the strip then shows "(0)".
                if (RewardReward != null) {
                    if (RewardPersonList.size() != 0) {
                        RewardPersonList.clear();
                    }
                    RewardPersonList = RewardReward;
                    handler.sendEmptyMessage(9);
                }
            }
        });
    }

    private void SearchPrisePerson() {
        String url = "http://" + Config.ServerAddress
                + ":8080/sunnet_flb/app/filmfestivalvipgood/list";
        String Condents;
        // Same paging as the reward query, but the user id parameter here is named memberid_id.
        if (Config.HasLogin) {
            Condents = "vipid=" + Festival_VipID + "&memberid_id=" + Config.userInfor.getUserTokenID()
                    + "&pageSize=10&startPage=1";
        } else {
            Condents = "vipid=" + Festival_VipID
                    + "&pageSize=10&startPage=1";
        }
        FestivalBottomData Searchprise = new FestivalBottomData(0, FestivalShowActivity.this, url, Condents, 0);
        Searchprise.setGetPriseRequestCodeListener(new FestivalBottomData.OnGetPriseCodeListener() {
            @Override
            public void onGetCode(ArrayList<PrisePersonOBJ> list) {
                // As with rewards, only a null result is dropped, and any non-null list, even an
                // empty one, triggers building the praise strip.
                if (list != null) {
                    if (PrisePersonList.size() != 0) {
                        PrisePersonList.clear();
                    }
                    PrisePersonList = list;
                    handler.sendEmptyMessage(8);
                }
            }
        });
    }

    @Override
    protected void setStatusBar() {
        // The transparent call runs first and setColor then applies the app's base color to the
        // status bar.
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.app_basic));
    }

    private void initBottom() {
        CommentLayout = (LinearLayout) findViewById(R.id.festival_comments_layout1);
        BottomLayout = (LinearLayout) findViewById(R.id.festival_bottom_layout1);
        Cancle = (TextView) findViewById(R.id.festival_dialog_comment_cancle1);
        SendText = (TextView) findViewById(R.id.festival_dialog_comment_send1);
        CommentText = (EditText) findViewById(R.id.festival_dialog_comment_content1);
        Cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommentLayout.setVisibility(View.GONE);
                BottomLayout.setVisibility(View.VISIBLE);
                if (mInputMethodManager != null) {
                    mInputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
            }
        });
        SendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field gets a toast and sends nothing; whitespace-only text still counts
                // as content.
                if (!CommentText.getText().toString().equals("")) {
                    // The shared progress dialog is non-cancelable and stays up until message 1 or
                    // 2 dismisses it, or until onDestroy releases it.
                    dialog=new ProgressDialog(FestivalShowActivity.this);
                    dialog.setMessage("提交中，请稍后...");
                    dialog.setCancelable(false);
                    dialog.show();
                    CommentLayout.setVisibility(View.GONE);
                    BottomLayout.setVisibility(View.VISIBLE);
                    if (mInputMethodManager != null) {
                        mInputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }
                    //提交评论
                    String url = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/filmfestivalvipcomment/save";
                    // Only the comment text is URL-encoded, because it is free user input. For
                    // example "a b&c" becomes "a+b%26c", so the ampersand cannot split the form
                    // into a new parameter.
                    String Condents = "vipid=" + Festival_VipID + "&comments=" + encodeParam(CommentText.getText().toString()) + "&member_id=" + Config.userInfor.getUserTokenID();
                    FestivalBottomData data = new FestivalBottomData(5, FestivalShowActivity.this, url, Condents, 0);
                    data.setCommentsRequestCodeListener(new FestivalBottomData.OnCommentsCodeListener() {
                        @Override
                        public void onGetCode(boolean b) {
                            // The boolean result maps to message 1 for success or 2 for failure,
                            // and each dismisses the dialog and shows a toast.
                            if (b) {
                                handler.sendEmptyMessage(1);
                            } else {
                                handler.sendEmptyMessage(2);
                            }
                        }
                    });
                }else{
                    Toast.makeText(FestivalShowActivity.this,"输入内容为空",Toast.LENGTH_LONG).show();
                }
            }
        });
        Comment = (TextView) findViewById(R.id.festival_bottom_comments);
        CommentCount = (TextView) findViewById(R.id.festival_bottom_comments_count);
        PriseCount = (TextView) findViewById(R.id.festival_bottom_prise_count);
        // Both counters show the server's text as it arrives on the first item; the praise count
        // is later parsed and incremented in case 5.
        CommentCount.setText(FestivalPicList.get(0).getFilecommentscount());
        PriseCount.setText(FestivalPicList.get(0).getFilegoodcount());
        Comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The listener is attached before thread1 is started, so the callback is already
                // in place when the check finishes. A true result posts 3, which opens the comment
                // input, and a false result posts 4, a toast.
                check_comments_data check = new check_comments_data(FestivalShowActivity.this);
                check.setGetCommentsRequestCodeListener(new check_comments_data.OnGetCommentsCodeListener() {
                    @Override
                    public void onGetCode(boolean b) {
                        if (b) {
                            handler.sendEmptyMessage(3);
                        } else {
                            handler.sendEmptyMessage(4);
                        }
                    }
                });
                check.thread1.start();
            }
        });
        CommentsIcon = (ImageView) findViewById(R.id.festival_bottom_comments_icn);
        PriseIcon = (ImageView) findViewById(R.id.festival_bottom_prise_icn);
        CommentLL = (LinearLayout) findViewById(R.id.festival_Commments_ll2);
        PriseLL = (LinearLayout) findViewById(R.id.festival_Prise_ll2);
        ShareIcon=(ImageView) findViewById(R.id.festival_bottom_share);
        CommentLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the full comments screen for this entry and passes the author's member id
                // from the first item.
                Intent intent = new Intent(FestivalShowActivity.this, FestivalCommentsActivity.class);
                intent.putExtra("vip_id", Festival_VipID);
                intent.putExtra("memberid", FestivalPicList.get(0).getMember_id());
                startActivity(intent);
            }
        });
        PriseLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (HasPrise == false) {
                    String UserID;
                    // A guest can also praise, identified by a device id instead of a user token.
                    if (Config.HasLogin) {
                        UserID = Config.userInfor.getUserTokenID();
                    } else {
                        UserID = getDeviceID();
                    }
                    // The local count goes up and the flag is set before the request is made, so
                    // fast repeat taps hit the else branch. A failed request posts nothing, and
                    // the optimistic count stays.
                    handler.sendEmptyMessage(5);
                    HasPrise = true;
                    String url = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/filmfestivalvipgood/save";
                    // The praise-save request names its user field memberid.id, unlike the list
                    // query's memberid_id.
                    String Condents = "vipid=" + Festival_VipID + "&memberid.id=" + UserID;
                    FestivalBottomData data = new FestivalBottomData(3, FestivalShowActivity.this, url, Condents, 0);
                    data.setPriseRequestCodeListener(new FestivalBottomData.OnPriseCodeListener() {
                        @Override
                        public void onGetCode(boolean b) {
                            if (b) {
                                handler.sendEmptyMessage(7);
                            }
                        }
                    });
                } else {
                    handler.sendEmptyMessage(6);
                }
            }
        });
        ShareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing requires login, and guests get only a toast.
                if(Config.HasLogin) {
                    String url="http://share.example/pc/exhibitionAll.jsp?id="+Festival_VipID;
                    int weith;
                    int height;
                    // The thumbnail is a square 48dp box converted to pixels; both sides use this
                    // value when PictureConfig.setWH is appended to the first item's file path.
                    weith=DensityUtil.dip2px(FestivalShowActivity.this,48);
                    height=weith;
                    // The popup gets the entry id, author name, title, share link, author member
                    // id and thumbnail URL, all from the first picture item apart from the id and
                    // link.
                    SharePopupWindow pop=new SharePopupWindow(0,FestivalShowActivity.this,FestivalShowActivity.this,Festival_VipID,
                            FestivalPicList.get(0).getUsersname(), url,FestivalPicList.get(0).getDoctitle(),"分享精彩内容",url,FestivalPicList.get(0).getMember_id(),
                            FestivalPicList.get(0).getFilepath()+ PictureConfig.setWH(weith,height));
                    pop.showAtLocation(ShareIcon, Gravity.CENTER, 0, 0);
                }else{
                    Toast.makeText(FestivalShowActivity.this,"请先登录账号",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    private static String encodeParam(String value) {
        try {
            // Every Java platform must support UTF-8, so the checked exception cannot occur in
            // practice and is rethrown unchecked rather than passed to callers.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
    private String getDeviceID(){
        // Used only for guest praises, so an anonymous like is still tied to an identifier.
        return GetUserInfor.getDeviceID(this);
    }
}
