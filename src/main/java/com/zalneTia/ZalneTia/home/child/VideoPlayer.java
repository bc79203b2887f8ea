/*
 * Shows a horizontally swiped gallery of video thumbnails passed in through the launching Intent,
 * with a bottom bar for commenting on, liking, collecting and sharing the video on the current
 * page. onCreate reads the list and the start index first, then sets up the bottom bar and
 * toolbar, and builds the pager last, because the pager's scroll listener rewrites those same
 * views. CurrentVideo and CurrentPostion are the shared state: the page listener moves them, and
 * every bottom-bar action and the thumbnail tap read them. Server requests go through PostData,
 * and their results become messages for one Handler, which updates counts, icons and toasts and
 * writes the new values back into the VideoBean.
 */
package com.zalneTia.ZalneTia.home.child;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.zalneTia.ZalneTia.home.custom.SharePopupWindow;
import com.zalneTia.ZalneTia.home.obj.VideoBean;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.utils.AppManager;
import com.zalneTia.ZalneTia.utils.Config;
import com.zalneTia.ZalneTia.utils.DensityUtil;
import com.zalneTia.ZalneTia.utils.PictureConfig;
import com.zalneTia.ZalneTia.utils.post2server.PostData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VideoPlayer extends BaseActivity {
    private ViewPager VideoViewPager;
    private MyViewPagerAdapter MyAdapter;
    private CurToolBar toolBar;
    private LinearLayout CommentLayout, BottomLayout;
    private EditText CommentText;
    private TextView Cancle, SendText;
    private ProgressDialog dialog;
    private TextView Comment, CommentCount, PriseCount, CollectionCount;
    private ImageView CommentsIcon, PriseIcon, ConnectionIcon, ShareIcon;
    private LinearLayout CommentLL, PriseLL, ConnectionLL;
    /**
     * Fetched only when the comment panel opens, so it stays null until then; both paths that
     * close the panel check for that.
     */
    public InputMethodManager mInputMethodManager;
    private VideoBean CurrentVideo;
    /**
     * Whether the current video counts as liked; this decides between sending a like and showing
     * the already-liked toast.
     */
    private boolean HasPrise;
    /**
     * Index into videoList of the page being shown; it starts from the Intent extra and the page
     * listener changes it.
     */
    private int CurrentPostion;
    /**
     * Videos handed in by the caller and replaced wholesale in getDatas; pager pages map to it
     * index for index.
     */
    private ArrayList<VideoBean> videoList = new ArrayList<VideoBean>();
    /**
     * One entry per page, holding the thumbnail URL under "url" and that page's ImageView under
     * "view"; rebuilt in initView.
     */
    private ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        AppManager.getInstance().addActivity(this);
        // Order matters: getDatas sets CurrentVideo, which initBottom and initToolbar read, and
        // initView comes last because its page listener writes to the count views and toolbar set
        // up before it.
        getDatas();
        initBottom();
        initToolbar();
        initView();
    }

    private void initView() {
        VideoViewPager = (ViewPager) findViewById(R.id.video_view_pager);
        list = getData();
        MyAdapter = new MyViewPagerAdapter(list, this);
        VideoViewPager.setAdapter(MyAdapter);
        // Opens on the page the caller chose; the bottom bar and title were already filled from
        // that same video.
        VideoViewPager.setCurrentItem(CurrentPostion);
        VideoViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                CurrentPostion = position;
                CurrentVideo = videoList.get(position);
                // The like flag follows the page: only a video liked here is marked "1".
                HasPrise = "1".equals(CurrentVideo.getIsPrise());
                CommentCount.setText(CurrentVideo.getFileCommentsCount());
                PriseCount.setText(CurrentVideo.getFilePariseCount());
                CollectionCount.setText(CurrentVideo.getFileConnectionCount());
                toolBar.getTextViewTitle().setText(CurrentVideo.getDocTitle());
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void getDatas() {
        // Expects a serializable ArrayList of VideoBean under "PictureList"; CurrentPosition
        // defaults to 0 and must be a valid index, since get throws otherwise. Example: a list of
        // 5 with CurrentPosition 3 makes the fourth video current.
        videoList = (ArrayList<VideoBean>) getIntent().getSerializableExtra("PictureList");
        CurrentPostion = getIntent().getIntExtra("CurrentPosition", 0);
        CurrentVideo = videoList.get(CurrentPostion);
    }

    /**
     * Builds the pager's page data in the same order as videoList, so one page position indexes
     * both. Each entry gets its own ImageView, created once and reused by the adapter every time
     * that page is added again.
     */
    public ArrayList<Map<String, Object>> getData() {
        ArrayList<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < videoList.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("url", videoList.get(i).getPhoneThumbnailPathUrl());
            map.put("view", new ImageView(this));
            mData.add(map);
        }
        return mData;
    }

    private void initToolbar() {
        toolBar = (CurToolBar) findViewById(R.id.video_player_my_toolbar);
        toolBar.setCurToolBarBackGround(R.color.deep_black);
        toolBar.getTextViewTitle().setText(CurrentVideo.getDocTitle());
        toolBar.getTextViewTitle().setTextColor(getResources().getColor(R.color.white));
        toolBar.getTextViewTitle().setVisibility(View.VISIBLE);
        // The toolbar's menu image acts as a back button here and only closes the activity.
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.black));
    }

    private void initBottom() {
        CommentLayout = (LinearLayout) findViewById(R.id.video_player_comments_layout);
        BottomLayout = (LinearLayout) findViewById(R.id.video_player_bottom_layout);
        Cancle = (TextView) findViewById(R.id.video_player_dialog_comment_cancle);
        SendText = (TextView) findViewById(R.id.video_player_dialog_comment_send);
        CommentText = (EditText) findViewById(R.id.video_player_dialog_comment_content);
        // Closing the comment panel brings back the bottom bar; the keyboard is hidden only if the
        // manager was fetched when the panel opened.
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
                // Empty input is rejected with a toast and nothing is sent; text made only of
                // spaces passes this check.
                if (!CommentText.getText().toString().equals("")) {
                    dialog = new ProgressDialog(VideoPlayer.this);
                    dialog.setMessage("提交中，请稍后...");
                    // The dialog cannot be dismissed by the user. Message 0 or a refusal closes it.
                    dialog.setCancelable(false);
                    dialog.show();
                    CommentLayout.setVisibility(View.GONE);
                    BottomLayout.setVisibility(View.VISIBLE);
                    if (mInputMethodManager != null) {
                        mInputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }
                    // The comment is tied to the current video's ID and the logged-in user's
                    // token, so Config.userInfor must be set; the panel opens only when
                    // Config.HasLogin is true.
                    PostData postData = new PostData(0, VideoPlayer.this, CurrentVideo.getID(), CommentText.getText().toString(), Config.userInfor.getUserTokenID());
                    postData.setGetCommentsRequestCodeListener(new PostData.OnGetCommentsCodeListener() {
                        @Override
                        public void onGetCode(boolean b) {
                            // Success goes through the handler, which dismisses the dialog and
                            // raises the count; failure only closes the dialog, with no toast.
                            if (b) {
                                handler.sendEmptyMessage(0);
                            } else if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
                } else {
                    Toast.makeText(VideoPlayer.this, "输入内容为空", Toast.LENGTH_LONG).show();
                }
            }
        });

        Comment = (TextView) findViewById(R.id.video_player_bottom_comments);
        CommentCount = (TextView) findViewById(R.id.video_player_bottom_comments_count);
        PriseCount = (TextView) findViewById(R.id.video_player_bottom_like_count);
        CollectionCount = (TextView) findViewById(R.id.video_player_bottom_collection_count);
        // Initial counts come from the starting video; later pages overwrite them in the scroll
        // listener.
        CommentCount.setText(CurrentVideo.getFileCommentsCount());
        PriseCount.setText(CurrentVideo.getFilePariseCount());
        CollectionCount.setText(CurrentVideo.getFileConnectionCount());
        Comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a logged-in user gets the comment panel: it replaces the bottom bar, the
                // keyboard is raised and focus moves into the text box.
                if (Config.HasLogin) {
                    BottomLayout.setVisibility(View.GONE);
                    CommentLayout.setVisibility(View.VISIBLE);
                    mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // Toggling shows the keyboard when it is hidden.
                    mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    CommentText.setFocusable(true);
                    CommentText.setFocusableInTouchMode(true);
                    CommentText.requestFocus();
                } else {
                    Toast.makeText(VideoPlayer.this, "请先登录账号", Toast.LENGTH_SHORT).show();
                }
            }
        });
        CommentsIcon = (ImageView) findViewById(R.id.video_player_bottom_comments_icn);
        PriseIcon = (ImageView) findViewById(R.id.video_player_bottom_prise_icn);
        ConnectionIcon = (ImageView) findViewById(R.id.video_player_bottom_connection_icn);

        CommentLL = (LinearLayout) findViewById(R.id.video_player_Commments_ll);
        PriseLL = (LinearLayout) findViewById(R.id.video_player_Prise_ll);
        ConnectionLL = (LinearLayout) findViewById(R.id.video_player_Connection_ll);
        ShareIcon = (ImageView) findViewById(R.id.video_player_bottom_share);
        // Same behavior as tapping the comment text, applied to the whole comment area.
        CommentLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Config.HasLogin) {
                    BottomLayout.setVisibility(View.GONE);
                    CommentLayout.setVisibility(View.VISIBLE);
                    mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    CommentText.setFocusable(true);
                    CommentText.setFocusableInTouchMode(true);
                    CommentText.requestFocus();
                } else {
                    Toast.makeText(VideoPlayer.this, "请先登录账号", Toast.LENGTH_SHORT).show();
                }
            }
        });
        PriseLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!HasPrise) {
                    // The like is shown at once, before the server answers. HasPrise turns true
                    // on a confirmed success (or on paging back to a video liked here), so until
                    // then another tap sends and counts again.
                    handler.sendEmptyMessage(1);
                    // Likes work without login: a logged-in user is identified by token, anyone
                    // else by the device's ANDROID_ID.
                    String UserID;
                    if (Config.HasLogin) {
                        UserID = Config.userInfor.getUserTokenID();
                    }else {
                        UserID = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                    }
                    PostData postData = new PostData(1, VideoPlayer.this, CurrentVideo.getID(), "", UserID);
                    postData.setGetPriseRequestCodeListener(new PostData.OnGetPriseCodeListener() {
                        @Override
                        public void onGetCode(boolean b) {
                            if (b) {
                                HasPrise = true;
                            }
                        }
                    });
                } else {
                    // Already liked: only a toast is shown and no request is sent.
                    handler.sendEmptyMessage(4);
                }
            }
        });
        ConnectionLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Collecting needs login. Two listeners are registered, one for a confirmed add
                // (message 2) and one for a confirmed removal (message 3); which one fires is
                // decided inside PostData.
                if (Config.HasLogin) {
                    PostData postData = new PostData(2, VideoPlayer.this, CurrentVideo.getID(), "", Config.userInfor.getUserTokenID());
                    postData.setGetConnectionRequestCodeListener(new PostData.OnGetConnectionCodeListener() {
                        @Override
                        public void onGetCode(boolean b) {
                            if (b) {
                                handler.sendEmptyMessage(2);
                            }
                        }
                    });
                    postData.setGetCancleConnectionRequestCodeListener(new PostData.OnGetCancleConnectionCodeListener() {
                        @Override
                        public void onGetCode(boolean b) {
                            if (b) {
                                handler.sendEmptyMessage(3);
                            }
                        }
                    });
                } else {
                    Toast.makeText(VideoPlayer.this, "请先登录账号", Toast.LENGTH_SHORT).show();
                }

            }
        });
        ShareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share link carries the current video's ID; the popup also receives its
                // author, title, thumbnail and member ID.
                String url = "http://share.example/pc/playVidoe.jsp?id=" + CurrentVideo.getID();
                SharePopupWindow pop = new SharePopupWindow(VideoPlayer.this, VideoPlayer.this, CurrentVideo.getID(), CurrentVideo.getUserName(), url, CurrentVideo.getDocTitle(), "分享精彩内容", CurrentVideo.getPhoneThumbnailPathUrl(), CurrentVideo.getMemberId());
                // Centered in the window; ShareIcon only supplies the window token used for
                // placement.
                pop.showAtLocation(ShareIcon, Gravity.CENTER, 0, 0);
            }
        });
    }

    /**
     * Bound to the thread that built the activity, the main thread, so the PostData callbacks hand
     * their UI changes over as messages. Message codes: 0 comment sent, 1 like, 2 collected, 3
     * collection removed, 4 already liked.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    dialog.dismiss();
                    // Counts are stored as strings and parsed each time, so they must hold decimal
                    // integers. The new value is written back to the VideoBean so that paging away
                    // and back still shows it. Example: "12" becomes 13 in both the bean and the
                    // label.
                    int CommmentsCount = Integer.parseInt(CurrentVideo.getFileCommentsCount());
                    CommmentsCount = CommmentsCount + 1;
                    CurrentVideo.setFileCommentsCount("" + CommmentsCount);
                    CommentCount.setText("" + CommmentsCount);
                    Toast.makeText(VideoPlayer.this, "发表成功", Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    PriseIcon.setImageResource(R.drawable.like2);
                    int priseCount = Integer.parseInt(CurrentVideo.getFilePariseCount());
                    // Marking the bean "1" lets the page listener restore HasPrise when the user
                    // returns to this video.
                    CurrentVideo.setIsPrise("1");
                    priseCount = priseCount + 1;
                    CurrentVideo.setFilePariseCount("" + priseCount);
                    PriseCount.setText("" + priseCount);
                    Toast.makeText(VideoPlayer.this, "点赞成功", Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    ConnectionIcon.setImageResource(R.drawable.collection2);
                    int connectionCount = Integer.parseInt(CurrentVideo.getFileConnectionCount());
                    // The bean's collection flag is set to "1" together with the count increase.
                    CurrentVideo.setIsCollection("1");
                    connectionCount = connectionCount + 1;
                    CurrentVideo.setFileConnectionCount("" + connectionCount);
                    CollectionCount.setText("" + connectionCount);
                    Toast.makeText(VideoPlayer.this, "收藏成功", Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    ConnectionIcon.setImageResource(R.drawable.collection);
                    int connectionCount2 = Integer.parseInt(CurrentVideo.getFileConnectionCount());
                    // Removal clears the flag to an empty string and takes one off the count, so
                    // "4" becomes 3.
                    CurrentVideo.setIsCollection("");
                    connectionCount2 = connectionCount2 - 1;
                    CurrentVideo.setFileConnectionCount("" + connectionCount2);
                    CollectionCount.setText("" + connectionCount2);
                    Toast.makeText(VideoPlayer.this, "取消收藏", Toast.LENGTH_LONG).show();
                    break;
                case 4:
                    Toast.makeText(VideoPlayer.this, "你已经点过赞啦", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    /**
     * Serves one ImageView per video from the prepared list; the view itself is the page key,
     * which is why isViewFromObject compares identity.
     */
    class MyViewPagerAdapter extends PagerAdapter {

        ArrayList<Map<String, Object>> viewLists;

        Context context;

        public MyViewPagerAdapter(ArrayList<Map<String, Object>> lists, Context context) {
            super();
            this.viewLists = lists;
            this.context = context;

        }

        @Override
        public int getCount() {
            return viewLists.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object)

        {
            // Removes the stored view from the pager but keeps it in the map, so the same
            // ImageView is added back when the page is recreated.
            ImageView imageView = (ImageView) viewLists.get(position).get("view");
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view.removeView(imageView);

        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {

            ImageView imageView = (ImageView) viewLists.get(position).get("view");
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            // Screen width caps the image width; the size appended to the URL is the pixel value
            // that DensityUtil.dip2px gives for 320.
            int width = wm.getDefaultDisplay().getWidth();
            imageView.setMaxWidth(width);
            int weith = DensityUtil.dip2px(context, 320f);
            // Glide loads the thumbnail again each time the page is instantiated;
            // DiskCacheStrategy.RESULT keeps the transformed image on disk, so a revisit can be
            // served from there.
            Glide.with(context)
                    .load(viewLists.get(position).get("url").toString() + PictureConfig.setPictureWith(weith))
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(imageView);
            // Index 0 puts the page first among the pager's children; the object returned is this
            // same ImageView, which matches isViewFromObject.
            view.addView(imageView, 0);
            onTouchViewPager(imageView, position);
            return viewLists.get(position).get("view");

        }

        /**
         * Treats a quick, short touch as a tap that opens the details screen. Example: down at
         * x=100 and up at x=120 after 200 ms gives a distance of 20, under 30, so it opens; up at
         * x=140, or after 600 ms, does nothing.
         */
        public void onTouchViewPager(View view, final int position) {
            view.setOnTouchListener(new View.OnTouchListener() {
                private int downX;
                private long downTime;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downX = (int) event.getX();
                            downTime = System.currentTimeMillis();
                            break;
                        case MotionEvent.ACTION_UP:
                            long nowTime = System.currentTimeMillis();
                            float upX = event.getX();
                            if (nowTime - downTime < 500) { // 检测滑动的时间及距离，判断是点击，还是滑动
                                float distance = upX - downX;
                                if (Math.abs(distance) < 30) {
                                    Intent intent = new Intent(VideoPlayer.this, VideoDetailsActivity.class);
                                    // Uses CurrentPostion rather than the position this listener
                                    // was built with, so it sends whichever video the scroll
                                    // listener last made current.
                                    intent.putExtra("video", videoList.get(CurrentPostion));
                                    startActivity(intent);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    // Returning true claims the gesture from ACTION_DOWN onward, which is what
                    // lets this listener receive the matching ACTION_UP.
                    return true;
                }
            });
        }

    }
}
