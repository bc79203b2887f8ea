/*
 * Shows a swipeable set of pictures and videos passed in through the intent, with a bottom bar to
 * comment on, praise, collect and share the picture on the current page. onCreate builds the
 * toolbar, status bar, bottom bar and pager, and the pager's scroll listener keeps CurrentPostion,
 * CurrentimageFile, HasPrise, HasCollection and the bar counts in step with the page on screen.
 * Click handlers start requests through PostData, check_comments_data and GetAdData, and their
 * callbacks post integer codes to handler. handler changes counts in ImageList, mirrors them into
 * the static list of the screen named by the "activity" extra, and redraws the bar.
 */
package com.zalneTia.ZalneTia.home.child;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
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
import com.zalneTia.ZalneTia.discover.FragmentDiscover;
import com.zalneTia.ZalneTia.guide.utile.GetUserInfor;
import com.zalneTia.ZalneTia.home.FragmentHomePage;
import com.zalneTia.ZalneTia.home.child.check_data.check_comments_data;
import com.zalneTia.ZalneTia.home.custom.SharePopupWindow;
import com.zalneTia.ZalneTia.home.festival_data.GetAdData;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.home.obj.PictureTagObject;
import com.zalneTia.ZalneTia.home.obj.VideoBean;
import com.zalneTia.ZalneTia.home.utils.MyViewPager;
import com.zalneTia.ZalneTia.home.utils.PictureInformationOBJ;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.mine.views.MyNewPicture;
import com.zalneTia.ZalneTia.my_collection.ActivityMyCollection;
import com.zalneTia.ZalneTia.my_honor.fragment.MyHonorCollectionFragment;
import com.zalneTia.ZalneTia.my_honor.fragment.MyHonorEventsFragment;
import com.zalneTia.ZalneTia.my_honor.fragment.MyHonorPriseFragment;
import com.zalneTia.ZalneTia.my_honor.fragment.MyHonorRewardFragment;
import com.zalneTia.ZalneTia.utils.AppManager;
import com.zalneTia.ZalneTia.utils.Config;
import com.zalneTia.ZalneTia.utils.DensityUtil;
import com.zalneTia.ZalneTia.utils.PictureConfig;
import com.zalneTia.ZalneTia.utils.post2server.PostData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The adapter and the handler read this activity's fields directly, so ImageList and
 * CurrentPostion must be set before either runs.
 */
public class SinglePictureShowActivity extends Activity{
    /**
     * One map per page, built by getData, holding the image "url" and a reusable ImageView under
     * "view"; the adapter holds this same list.
     */
    private ArrayList<Map<String,Object>> list=new ArrayList<>();
    private MyViewPagerAdapter MyAdapter;
    private MyViewPager myViewPager;
    private CurToolBar toolBar;
    /**
     * Static and public, so it is shared beyond this instance. It tracks the picture on screen and
     * is what the share button and the tap-to-details path read, while the counters work through
     * ImageList.get(CurrentPostion).
     */
    public static ImageFile CurrentimageFile=new ImageFile();
    private TextView Cancle,SendText,Comment,CommentCount,PriseCount,CollectionCount;
    private ImageView CommentsIcon,PriseIcon,ConnectionIcon,ShareIcon;
    private LinearLayout CommentLayout,BottomLayout,CommentLL,PriseLL,ConnectionLL;
    /**
     * Index of the page on screen, starting from the "CurrentPosition" extra and updated in
     * onPageScrolled. The handler uses it to index both ImageList and the caller's static list, so
     * the two lists must hold the same pictures in the same order.
     */
    private int CurrentPostion;
    /**
     * Whether the current picture is already praised or collected. Both are recomputed from the
     * ImageFile on each scroll callback and changed by the click handlers and by handler cases 2
     * and 3.
     */
    private boolean HasPrise,HasCollection;
    /**
     * Stays null until the comment editor is first opened, which is why the hide calls check it.
     */
    public  InputMethodManager mInputMethodManager;
    public PictureInformationOBJ obj=new PictureInformationOBJ();
    private EditText CommentText;
    /**
     * Picture list from the "PictureList" extra. Its ImageFile objects are edited in place when
     * counts change, so later scroll callbacks show the new values.
     */
    private ArrayList<ImageFile> ImageList;
    /**
     * Name of the screen that opened this one, read from the "activity" extra. The handler
     * compares it with nine fixed names to pick which static list to update, and any other name
     * updates none.
     */
    private String FromActivity="";
    /**
     * Created on each send and dismissed either by handler case 0 or by the failure branch of the
     * comment callback.
     */
    private ProgressDialog dialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //弹出软键盘挤压activity
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_single_picture_show);
        AppManager.getInstance().addActivity(this);
        // Order matters: initViewPager's scroll listener writes to the toolbar title and to the
        // bottom TextViews and ImageViews. initToolbar and initBottom must run first, or the first
        // scroll callback would reach views that are still null.
        initToolbar();
        setStatusBar();
        initBottom();
        initViewPager();
    }

    /**
     * Finds the comment editor, the bottom bar and their buttons, and wires every click handler.
     * The editor (CommentLayout) and the bar (BottomLayout) take turns by visibility: opening the
     * editor hides the bar, and cancel and send swap them back.
     */
    private void initBottom() {
        CommentLayout= (LinearLayout) findViewById(R.id.comments_layout);
        BottomLayout= (LinearLayout) findViewById(R.id.bottom_layout);
        Cancle= (TextView) findViewById(R.id.dialog_comment_cancle);
        SendText= (TextView) findViewById(R.id.dialog_comment_send);
        CommentText= (EditText) findViewById(R.id.dialog_comment_content);
        //单击事件//
        Cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommentLayout.setVisibility(View.GONE);
                BottomLayout.setVisibility(View.VISIBLE);
                // mInputMethodManager is only assigned when the editor is opened, so cancelling
                // before that skips hiding the keyboard.
                if (mInputMethodManager != null) {
                    mInputMethodManager.hideSoftInputFromWindow(SinglePictureShowActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                }
            }
        });
        SendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exactly empty string is refused; text made only of spaces is still sent.
                if(!CommentText.getText().toString().equals("")){
                    // The dialog can't be cancelled, so the user waits for the server's answer;
                    // both outcomes of the callback dismiss it.
                    dialog=new ProgressDialog(SinglePictureShowActivity.this);
                    dialog.setMessage("提交中，请稍后...");
                    dialog.setCancelable(false);
                    dialog.show();
                    CommentLayout.setVisibility(View.GONE);
                    BottomLayout.setVisibility(View.VISIBLE);
                    if (mInputMethodManager != null) {
                        mInputMethodManager.hideSoftInputFromWindow(SinglePictureShowActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                    }
                    // Request type 0 carries the current picture's id, the typed text and the user
                    // token. Config.userInfor is read here without a login check, which holds
                    // because the editor only opens after a login check, in CommentLL's click or
                    // in handler case 5.
                    PostData postData=new PostData(0,SinglePictureShowActivity.this,ImageList.get(CurrentPostion).getId(),CommentText.getText().toString(),Config.userInfor.getUserTokenID());
                    postData.setGetCommentsRequestCodeListener(new PostData.OnGetCommentsCodeListener() {
                        @Override
                        public void onGetCode(boolean b) {
                            if(b) {
                               // Success goes through the handler, which dismisses the dialog and
                               // adds one to the comment count.
                               handler.sendEmptyMessage(0);
                            }else{
                               // On failure only the dialog closes; the editor is already hidden
                               // and nothing else changes.
                               dialog.dismiss();
                            }
                        }
                    });
                }else{
                    Toast.makeText(SinglePictureShowActivity.this,"输入内容为空",Toast.LENGTH_LONG).show();
                }
            }
        });
       Comment= (TextView) findViewById(R.id.single_picture_bottom_comments);
       CommentCount= (TextView) findViewById(R.id.single_picture_bottom_comments_count);
       PriseCount= (TextView) findViewById(R.id.single_picture_bottom_like_count);
       CollectionCount= (TextView) findViewById(R.id.single_picture_bottom_collection_count);
       // Asks check_comments_data whether commenting is open before showing the editor. true posts
       // code 5, which opens the editor if the user is logged in, and false posts code 6, which
       // only shows a toast.
       Comment.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               check_comments_data check=new check_comments_data(SinglePictureShowActivity.this);
               check.setGetCommentsRequestCodeListener(new check_comments_data.OnGetCommentsCodeListener() {
                   @Override
                   public void onGetCode(boolean b) {
                       if(b) {
                           handler.sendEmptyMessage(5);
                       }else{
                           handler.sendEmptyMessage(6);
                       }
                   }});
               // thread1 belongs to the check object; its result arrives through the listener set
               // above.
               check.thread1.start();
           }
       });
        CommentsIcon= (ImageView) findViewById(R.id.single_picture_bottom_comments_icn);
        PriseIcon= (ImageView) findViewById(R.id.single_picture_bottom_prise_icn);
        ConnectionIcon= (ImageView) findViewById(R.id.single_picture_bottom_connection_icn);
        CommentLL= (LinearLayout) findViewById(R.id.Commments_ll);
        PriseLL= (LinearLayout) findViewById(R.id.Prise_ll);
        ConnectionLL= (LinearLayout) findViewById(R.id.Connection_ll);
        ShareIcon= (ImageView) findViewById(R.id.single_picture_bottom_share);
       // Opens the editor directly, without the check that the Comment text goes through.
       // toggleSoftInput shows the keyboard, and the focus calls put the cursor in CommentText.
       CommentLL.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               if(Config.HasLogin) {
                   CommentLayout.setVisibility(View.VISIBLE);
                   BottomLayout.setVisibility(View.GONE);
                   mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                   mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                   CommentText.setFocusable(true);
                   CommentText.setFocusableInTouchMode(true);
                   CommentText.requestFocus();
               }else{
                   Toast.makeText(SinglePictureShowActivity.this,"请先登录账号",Toast.LENGTH_SHORT).show();
               }
           }
       });
       PriseLL.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
                   if(!HasPrise) {
                       // HasPrise is set before posting; the icon and count change only when the
                       // server takes the praise, and a refused one can be tried again.
                       PostData postData;
                       String UserID;
                       if(Config.HasLogin){
                           UserID=Config.userInfor.getUserTokenID();
                       }else{
                            // Without a login the device id stands in for the user, or the
                            // Android id where the device id cannot be read.
                            UserID=GetGUID();
                       }
                       HasPrise=true;
                       // Request type 1 sends an empty text with the chosen UserID, so a praise
                       // works with or without a login.
                       postData=new PostData(1,SinglePictureShowActivity.this,ImageList.get(CurrentPostion).getId(),"",UserID);
                       postData.setGetPriseRequestCodeListener(new PostData.OnGetPriseCodeListener() {
                           @Override
                           public void onGetCode(boolean b) {
                            Log.d("1245682", "onGetCode: --------------"+b);
                            if (b) {
                                handler.sendEmptyMessage(1);
                            } else {
                                HasPrise = false;
                            }
                           }
                       });
                   }else{
                       // Already praised: code 4 only shows a toast and no request is made.
                       handler.sendEmptyMessage(4);
                   }
           }
       });
       // Collect and uncollect share request type 2 with the same arguments. The display changes
       // first, through code 3 when already collected or code 2 otherwise. Both listeners are
       // empty, so the server's answer never changes what is shown.
       ConnectionLL.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               if(Config.HasLogin) {
                   if (HasCollection) {
                       handler.sendEmptyMessage(3);
                   }else{
                       handler.sendEmptyMessage(2);
                   }
                   PostData postData;
                       postData=new PostData(2,SinglePictureShowActivity.this,ImageList.get(CurrentPostion).getId(),"",Config.userInfor.getUserTokenID());
                       postData.setGetConnectionRequestCodeListener(new PostData.OnGetConnectionCodeListener() {
                           @Override
                           public void onGetCode(boolean b) {

                           }
                       });
                       postData.setGetCancleConnectionRequestCodeListener(new PostData.OnGetCancleConnectionCodeListener() {
                           @Override
                           public void onGetCode(boolean b) {

                           }
                       });
               }else{
                   Toast.makeText(SinglePictureShowActivity.this,"请先登录账号",Toast.LENGTH_SHORT).show();
               }

           }
       });
        // Sharing needs a login. The link is built from CurrentimageFile's id, and the popup gets
        // the author, title, path and member id of the same picture, centered over the share icon.
        ShareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Config.HasLogin) {
                    String url = "http://" + "gallery.example" + "/pc/lastpic.jsp" + "?id=" + CurrentimageFile.getId();
                    SharePopupWindow pop = new SharePopupWindow(SinglePictureShowActivity.this, SinglePictureShowActivity.this, CurrentimageFile.getId(), CurrentimageFile.getAutherName(), url, CurrentimageFile.getFileTitle(), "分享精彩内容", CurrentimageFile.getFilePath(),CurrentimageFile.getMemberID());
                    pop.showAtLocation(ShareIcon, Gravity.CENTER, 0, 0);
                }else{
                    Toast.makeText(SinglePictureShowActivity.this,"请先登录账号",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
    /**
     * Returns the id used for anonymous praise (see GetUserInfor.getDeviceID).
     */
    private String GetGUID(){
        return GetUserInfor.getDeviceID(this);
    }
    /**
     * The title view is made visible here but only filled in onPageScrolled; the menu image closes
     * the screen.
     */
    private void initToolbar() {
        toolBar= (CurToolBar) findViewById(R.id.single_picture_show_my_toolbar);
        toolBar.getTextViewTitle().setVisibility(View.VISIBLE);
        toolBar.setCurToolBarBackGround(R.color.deep_black);
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * Reads the three intent extras, builds the page maps, attaches the adapter and scroll
     * listener, then jumps to the starting page. "PictureList" must be present and
     * "CurrentPosition" (default 0) must be a valid index, since ImageList.get runs at once.
     */
    private void initViewPager() {

        myViewPager= (MyViewPager) findViewById(R.id.single_picture_my_viewpager);
        ImageList= (ArrayList<ImageFile>) getIntent().getSerializableExtra("PictureList");
        CurrentPostion=getIntent().getIntExtra("CurrentPosition",0);
        FromActivity=getIntent().getStringExtra("activity");
        // Set before any scroll callback, so the share and tap paths have the starting picture
        // from the start.
        CurrentimageFile=ImageList.get(CurrentPostion);
        Log.d("12365485225", "initViewPager: ------------"+CurrentimageFile.getFilePath());
        ArrayList<PictureTagObject> list2=ImageList.get(CurrentPostion).getList();
        for (int i=0;i<list2.size();i++){
            list2.get(i).getTagContext();
        }

        // getData returns one map per picture in the same order, so page index i and ImageList
        // index i are the same picture.
        list = getData(ImageList);
        MyAdapter =
         new MyViewPagerAdapter(list, this) ;
        myViewPager.setAdapter( MyAdapter) ;
        myViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // This runs on every scroll callback, not once per page, so HasPrise and
                // HasCollection are re-read from the ImageFile fields each time. The icons and
                // counts below are rebuilt from the same fields, which the handler updates.
                HasCollection=!((ImageList.get(position).getIsCollection().equals(""))|(ImageList.get(position).getIsCollection().equals("-1")));
                HasPrise=!((ImageList.get(position).getIsPrise().equals(""))|(ImageList.get(position).getIsPrise().equals("-1")));
                CurrentimageFile=ImageList.get(position);
                toolBar.getTextViewTitle().setText(ImageList.get(position).getFileTitle());
                CommentCount.setText(CurrentimageFile.getFileCommentsCount());
                PriseCount.setText(CurrentimageFile.getFilePraiseCount());
                CollectionCount.setText(CurrentimageFile.getFileCollectionCount());
                CommentsIcon.setImageResource(R.drawable.comments);
                // A flag of "" or "-1" means not set, and any other value means set. For example,
                // isCollection "-1" shows the plain collection icon and leaves HasCollection
                // false, while "1", as written by handler case 2, shows collection2 and makes it
                // true.
                if((CurrentimageFile.getIsCollection().equals(""))|(CurrentimageFile.getIsCollection().equals("-1"))) {
                    ConnectionIcon.setImageResource(R.drawable.collection);
                }else{
                    ConnectionIcon.setImageResource(R.drawable.collection2);
                }
                if((CurrentimageFile.getIsPrise().equals(""))|(CurrentimageFile.getIsPrise().equals("-1"))){
                    PriseIcon.setImageResource(R.drawable.like);
                }else{
                    PriseIcon.setImageResource(R.drawable.like2);
                }
                // Stored after the bar is redrawn; the click handlers and the handler all index
                // with it.
                CurrentPostion=position;
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The title and bottom bar are only filled by onPageScrolled, so they keep their layout
        // values until a scroll callback arrives for this page.
        myViewPager.setCurrentItem(CurrentPostion);

    }

    /**
     * Builds the page list from the ImageList field, one map per entry. For fileType "1", which
     * the tap path treats as a video, the "url" is the phone thumbnail path, and otherwise it is
     * the file path itself. Each map also gets its own new ImageView, which the adapter adds and
     * removes on every visit, so a page keeps one view for its whole life. With three pictures the
     * result holds three maps in ImageList order.
     */
    public ArrayList<Map<String, Object>> getData(ArrayList<ImageFile> imageLists){
        ArrayList<Map<String, Object>> mData = new ArrayList<Map<String,Object>>();
        int count = ImageList.size();
        for(int i = 0 ;i<count; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            if(ImageList.get(i).getFileType().equals("1")){
                map.put("url",ImageList.get(i).getPhonethumbnailpathimg());
            }else{
            map.put("url", ImageList.get(i).getFilePath());
            }
            map.put("view", new ImageView(this));
            mData.add(map);
        }
        return mData;
    }
    /**
     * Makes the status bar transparent through StatusBarUtil, then sets it to the black color
     * resource.
     */
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColor(this, SinglePictureShowActivity.this.getResources().getColor(R.color.black));
    }

    /**
     * Pager adapter over the maps from getData, where each page is its stored ImageView.
     * instantiateItem adds that view to the container and returns it as the page key, and
     * isViewFromObject compares by identity. destroyItem removes the same view, which stays in the
     * map for the next visit.
     */
    class MyViewPagerAdapter extends PagerAdapter {
        ArrayList<Map<String, Object>> viewLists;
        Context context;
        public MyViewPagerAdapter(ArrayList<Map<String, Object>> lists, Context context) {
            this.viewLists = lists;
            this.context = context;
        }
        @Override
        public int getCount() {
            return viewLists.size() ;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object ;
            //为固定写法，直接return view == object 即可
        }
        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            // The view is taken from the map, not from object; they are the same ImageView because
            // instantiateItem returned it.
            ImageView imageView = (ImageView) viewLists.get(position).get("view");
            imageView .setScaleType(ImageView.ScaleType.FIT_CENTER) ;
            view.removeView(imageView) ;
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            ImageView imageView = (ImageView) viewLists.get(position).get("view");
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            imageView.setMaxWidth(width);
            //不形变，最大显示宽度为width，glide通过加载不同大小的图片避免形变
            int weith= DensityUtil.dip2px(context,420);
            // Glide loads the page url with the suffix from PictureConfig.setPictureWith appended.
            // It centers the image to fit the view and keeps the transformed result in its disk
            // cache (DiskCacheStrategy.RESULT).
            Glide.with(context).load((viewLists.get(position).get("url")).toString()+ PictureConfig.setPictureWith(weith)).fitCenter().diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
            view.addView(imageView, 0);
            // setOnTouchListener replaces any earlier listener, so re-instantiating a page does
            // not stack listeners.
            onTouchViewPager(imageView,position);
            return viewLists.get(position).get("view");
        }
        /**
         * Turns a short, nearly still touch into a tap. ACTION_DOWN records x and the time; on
         * ACTION_UP the touch counts as a tap only if less than 500 ms passed and x moved less
         * than 30 pixels. For example, down at x=100 and up at x=120 after 300 ms is a tap. Up at
         * x=140 is not (40 ≥ 30), and neither is any touch held 500 ms or longer.
         */
        public void onTouchViewPager(View view,final int position){
            view.setOnTouchListener(new View.OnTouchListener() {
                private int downX;
                private long downTime;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downX = (int) event.getX();
                            downTime=System.currentTimeMillis();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            break;
                        case MotionEvent.ACTION_UP:
                                if((System.currentTimeMillis()-downTime)<500) {
                                    if(Math.abs(downX-event.getX())<30) {
                                        // A tap asks the server for this picture's details through
                                        // GetAdData request 5. The key=value pairs are the
                                        // document id, the current time in ms, a page size of 10
                                        // and start page 1.
                                        String ID=ImageList.get(position).getId();
                                        String url="http://"+Config.ServerAddress+":8080/sunnet_flb/app/doc/list";
                                        String Condents="docid="+ID+"&createdate="+System.currentTimeMillis()+"&pageSize="+ 10+"&startPage=1"+"&str=hellolist";
                                        GetAdData getdata = new GetAdData(5, SinglePictureShowActivity.this, url, Condents);
                                        getdata.setGetPicInforRequestCodeListener(new GetAdData.OnGetPicInforCodeListener() {
                                            @Override
                                            public void onGetCode(boolean b) {
                                                // The choice reads CurrentimageFile, which the
                                                // scroll listener keeps at the page on screen.
                                                // fileType "1" is copied field by field into a
                                                // VideoBean and opens VideoDetailsActivity; anything
                                                // else passes the ImageFile itself to
                                                // PictureInformation. A failed request opens
                                                // nothing.
                                                if(b){
                                                    if(CurrentimageFile.getFileType().equals("1")){
                                                        VideoBean videoBean=new VideoBean();
                                                        videoBean.setFileType(CurrentimageFile.getFileType());
                                                        videoBean.setTags(CurrentimageFile.getList());
                                                        videoBean.setAvatarUrl(CurrentimageFile.getHeadimg());
                                                        videoBean.setFileDescribe(CurrentimageFile.getFileDescribe());
                                                        videoBean.setFileScore(CurrentimageFile.getFileScore());
                                                        videoBean.setIsParticipating(CurrentimageFile.getIsParticiPating());
                                                        // These three are fixed values rather than copied
                                                        // ones: empty isboutique and isPortrait, and a
                                                        // forward count of "0".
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
                                                        Intent intent = new Intent(SinglePictureShowActivity.this, VideoDetailsActivity.class);
                                                        intent.putExtra("video",videoBean);
                                                        startActivity(intent);
                                                    }else{
                                                        Intent intent = new Intent(SinglePictureShowActivity.this, PictureInformation.class);
                                                        intent.putExtra("image", CurrentimageFile);
                                                        startActivity(intent);
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }
                            break;
                        default:
                            break;
                    }
                    return true;//返回true，down事件继续向下执行
                }
            });
        }
    }
    /**
     * Applies the UI changes for the codes posted by the click handlers and request callbacks. new
     * Handler() binds to the looper of the thread that constructs the activity, the main thread,
     * so every case can touch views. Codes: 0 comment sent, 1 praise accepted, 2 collect, 3
     * uncollect, 4 already praised, 5 open the editor, 6 commenting paused.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    dialog.dismiss();
                    // The count string must parse as an int, or parseInt throws. For example, "12"
                    // becomes 13, which is written back as "13" to ImageList, to the caller's list
                    // and to the bar.
                    int CommmentsCount=Integer.parseInt(ImageList.get(CurrentPostion).getFileCommentsCount());
                    CommmentsCount++;
                    ImageList.get(CurrentPostion).setFileCommentsCount(""+CommmentsCount);
                    // Mirrors the new count into the static list of the screen named by
                    // FromActivity, at the same index, so that screen shows it on return. An
                    // unlisted name updates only this screen. equals is called on FromActivity, so
                    // the "activity" extra must be present.
                    if(FromActivity.equals("FragmentHomePage")){
                        FragmentHomePage.listPic.get(CurrentPostion).setFileCommentsCount(""+CommmentsCount);
                    }else if(FromActivity.equals("FragmentDiscover")){
                        FragmentDiscover.listPic.get(CurrentPostion).setFileCommentsCount(""+CommmentsCount);
                    }else if(FromActivity.equals("CompetitiveActivity")){
                        CompetitiveActivity.PictureList.get(CurrentPostion).setFileCommentsCount(""+CommmentsCount);
                    }else if(FromActivity.equals("ActivityMyCollection")){
                        ActivityMyCollection.CollectionList.get(CurrentPostion).setFileCommentsCount(""+CommmentsCount);
                    }else if(FromActivity.equals("MyNewPicture")){
                        MyNewPicture.NewList.get(CurrentPostion).setFileCommentsCount(""+CommmentsCount);
                    }else if(FromActivity.equals("MyHonorEventsFragment")){
                        MyHonorEventsFragment.EventsPictureList.get(CurrentPostion).setFileCommentsCount(""+CommmentsCount);
                    }else if(FromActivity.equals("MyHonorPriseFragment")){
                        MyHonorPriseFragment.PriseList.get(CurrentPostion).setFileCommentsCount(""+CommmentsCount);
                    }else if(FromActivity.equals("MyHonorCollectionFragment")){
                        MyHonorCollectionFragment.CollectionList.get(CurrentPostion).setFileCommentsCount(""+CommmentsCount);
                    }else if(FromActivity.equals("MyHonorRewardFragment")){
                        MyHonorRewardFragment.RewardList.get(CurrentPostion).setFileCommentsCount(""+CommmentsCount);
                    }

                    CommentCount.setText(""+CommmentsCount);
                    break;
                case 1:
                    // Setting isPrise to "1" keeps HasPrise true when onPageScrolled recomputes it
                    // from the ImageFile. The count rises the same way as comments, e.g. "4" to
                    // "5".
                    PriseIcon.setImageResource(R.drawable.like2);
                    int priseCount=Integer.parseInt(ImageList.get(CurrentPostion).getFilePraiseCount());
                    ImageList.get(CurrentPostion).setIsPrise("1");
                    priseCount++;
                    ImageList.get(CurrentPostion).setFilePraiseCount(""+priseCount);
                    if(FromActivity.equals("FragmentHomePage")){
                        FragmentHomePage.listPic.get(CurrentPostion).setFilePraiseCount(""+priseCount);
                    }else if(FromActivity.equals("FragmentDiscover")){
                        FragmentDiscover.listPic.get(CurrentPostion).setFilePraiseCount(""+priseCount);
                    }else if(FromActivity.equals("CompetitiveActivity")){
                        CompetitiveActivity.PictureList.get(CurrentPostion).setFilePraiseCount(""+priseCount);
                    }else if(FromActivity.equals("ActivityMyCollection")){
                        ActivityMyCollection.CollectionList.get(CurrentPostion).setFilePraiseCount(""+priseCount);
                    }else if(FromActivity.equals("MyNewPicture")){
                        MyNewPicture.NewList.get(CurrentPostion).setFilePraiseCount(""+priseCount);
                    }else if(FromActivity.equals("MyHonorEventsFragment")){
                        MyHonorEventsFragment.EventsPictureList.get(CurrentPostion).setFilePraiseCount(""+priseCount);
                    }else if(FromActivity.equals("MyHonorPriseFragment")){
                        MyHonorPriseFragment.PriseList.get(CurrentPostion).setFilePraiseCount(""+priseCount);
                    }else if(FromActivity.equals("MyHonorCollectionFragment")){
                        MyHonorCollectionFragment.CollectionList.get(CurrentPostion).setFilePraiseCount(""+priseCount);
                    }else if(FromActivity.equals("MyHonorRewardFragment")){
                        MyHonorRewardFragment.RewardList.get(CurrentPostion).setFilePraiseCount(""+priseCount);
                    }
                    PriseCount.setText(""+priseCount);
                    break;
                case 2:
                    // Runs before the request in ConnectionLL's click, so the flag, icon and count
                    // change at once. isCollection "1" makes later scroll callbacks show the
                    // collected state; e.g. a count of "9" becomes "10".
                    HasCollection=true;
                    ConnectionIcon.setImageResource(R.drawable.collection2);
                    int connectionCount=Integer.parseInt(ImageList.get(CurrentPostion).getFileCollectionCount());
                    ImageList.get(CurrentPostion).setIsCollection("1");
                    connectionCount++;
                    ImageList.get(CurrentPostion).setFileCollectionCount(""+connectionCount);
                    if(FromActivity.equals("FragmentHomePage")){
                        FragmentHomePage.listPic.get(CurrentPostion).setFileCollectionCount(""+connectionCount);
                    }else if(FromActivity.equals("FragmentDiscover")){
                        FragmentDiscover.listPic.get(CurrentPostion).setFileCollectionCount(""+connectionCount);
                    }else if(FromActivity.equals("CompetitiveActivity")){
                        CompetitiveActivity.PictureList.get(CurrentPostion).setFileCollectionCount(""+connectionCount);
                    }else if(FromActivity.equals("ActivityMyCollection")){
                        ActivityMyCollection.CollectionList.get(CurrentPostion).setFileCollectionCount(""+connectionCount);
                    }else if(FromActivity.equals("MyNewPicture")){
                        MyNewPicture.NewList.get(CurrentPostion).setFileCollectionCount(""+connectionCount);
                    }else if(FromActivity.equals("MyHonorEventsFragment")){
                        MyHonorEventsFragment.EventsPictureList.get(CurrentPostion).setFileCollectionCount(""+connectionCount);
                    }else if(FromActivity.equals("MyHonorPriseFragment")){
                        MyHonorPriseFragment.PriseList.get(CurrentPostion).setFileCollectionCount(""+connectionCount);
                    }else if(FromActivity.equals("MyHonorCollectionFragment")){
                        MyHonorCollectionFragment.CollectionList.get(CurrentPostion).setFileCollectionCount(""+connectionCount);
                    }else if(FromActivity.equals("MyHonorRewardFragment")){
                        MyHonorRewardFragment.RewardList.get(CurrentPostion).setFileCollectionCount(""+connectionCount);
                    }
                    CollectionCount.setText(""+connectionCount);
                    Toast.makeText(SinglePictureShowActivity.this,"收藏成功",Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    // The reverse of case 2. isCollection "" reads as not collected on later
                    // scrolls, and the count drops by one, e.g. "10" to "9". ImageList gets the
                    // new count after the caller's list, which leaves the same values as case 2's
                    // order.
                    HasCollection=false;
                    ConnectionIcon.setImageResource(R.drawable.collection);
                    int connectionCount1=Integer.parseInt(ImageList.get(CurrentPostion).getFileCollectionCount());
                    ImageList.get(CurrentPostion).setIsCollection("");
                    connectionCount1--;
                    if(FromActivity.equals("FragmentHomePage")){
                        FragmentHomePage.listPic.get(CurrentPostion).setFileCollectionCount(""+connectionCount1);
                    }else if(FromActivity.equals("FragmentDiscover")){
                        FragmentDiscover.listPic.get(CurrentPostion).setFileCollectionCount(""+connectionCount1);
                    }else if(FromActivity.equals("CompetitiveActivity")){
                        CompetitiveActivity.PictureList.get(CurrentPostion).setFileCollectionCount(""+connectionCount1);
                    }else if(FromActivity.equals("ActivityMyCollection")){
                        ActivityMyCollection.CollectionList.get(CurrentPostion).setFileCollectionCount(""+connectionCount1);
                    }else if(FromActivity.equals("MyNewPicture")){
                        MyNewPicture.NewList.get(CurrentPostion).setFileCollectionCount(""+connectionCount1);
                    }else if(FromActivity.equals("MyHonorEventsFragment")){
                        MyHonorEventsFragment.EventsPictureList.get(CurrentPostion).setFileCollectionCount(""+connectionCount1);
                    }else if(FromActivity.equals("MyHonorPriseFragment")){
                        MyHonorPriseFragment.PriseList.get(CurrentPostion).setFileCollectionCount(""+connectionCount1);
                    }else if(FromActivity.equals("MyHonorCollectionFragment")){
                        MyHonorCollectionFragment.CollectionList.get(CurrentPostion).setFileCollectionCount(""+connectionCount1);
                    }else if(FromActivity.equals("MyHonorRewardFragment")){
                        MyHonorRewardFragment.RewardList.get(CurrentPostion).setFileCollectionCount(""+connectionCount1);
                    }
                    ImageList.get(CurrentPostion).setFileCollectionCount(""+connectionCount1);
                    CollectionCount.setText(""+connectionCount1);
                    Toast.makeText(SinglePictureShowActivity.this,"取消收藏",Toast.LENGTH_LONG).show();
                    break;
                case 4:
                    // Sent only from the praise click when HasPrise is already true; nothing else
                    // changes.
                    Toast.makeText(SinglePictureShowActivity.this, "你已经点过赞啦", Toast.LENGTH_LONG).show();
                    break;
                case 5:
                    // The login is checked here because code 5 comes from the Comment check, which
                    // does not need a login. The remaining steps match CommentLL's click.
                    if(Config.HasLogin) {
                        BottomLayout.setVisibility(View.GONE);
                        CommentLayout.setVisibility(View.VISIBLE);
                        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        CommentText.setFocusable(true);
                        CommentText.setFocusableInTouchMode(true);
                        CommentText.requestFocus();
                    }else{
                        Toast.makeText(SinglePictureShowActivity.this,"请先登录账号",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 6:
                    // Sent when check_comments_data answers false; the editor stays closed.
                    Toast.makeText(SinglePictureShowActivity.this,"系统升级中，暂停评论，请稍后再试!",Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };
}
