/*
 * Shows an album's pictures as a swipeable full-screen pager with a bottom bar of share, edit,
 * move, delete and set-cover actions, each applied to the picture currently in view. onCreate
 * reads the Intent extras before building the toolbar, bottom bar and pager, because each of those
 * steps reads Images, ID or CurrentPostion. CurrentImage and CurrentPostion are shared state. The
 * pager's scroll callback keeps them in step, and server responses can replace CurrentImage just
 * before a popup opens. Network listeners post to a Handler, which then opens the details popup
 * (PopupWindows) or the edit form (PopupWindows2); PopupWindows3 is the album picker used for
 * moving a picture.
 */
package com.zalneTia.ZalneTia.mine.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jaeger.library.StatusBarUtil;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.base.BaseActivity;
import com.zalneTia.ZalneTia.events.object.AlbumObj;
import com.zalneTia.ZalneTia.home.child.PictureInformation;
import com.zalneTia.ZalneTia.home.custom.SharePopupWindow;
import com.zalneTia.ZalneTia.home.festival_data.GetAdData;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.home.obj.TabTitle;
import com.zalneTia.ZalneTia.home.utils.SpaceItemDecoration;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.mine.adapter.AlbumPopupWindowAdapter;
import com.zalneTia.ZalneTia.mine.obj.AlbumCoverInfor;
import com.zalneTia.ZalneTia.mine.utils.AlbumViewBottomUtils;
import com.zalneTia.ZalneTia.upload.data.UpLoadGetData;
import com.zalneTia.ZalneTia.utils.AppManager;
import com.zalneTia.ZalneTia.utils.Config;
import com.zalneTia.ZalneTia.utils.DensityUtil;
import com.zalneTia.ZalneTia.utils.PictureConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener so a single onClick serves every bottom-bar item, telling them
 * apart by view id.
 */
public class AlbumPictureSingleShow extends BaseActivity implements View.OnClickListener {
    private CurToolBar toolBar;
    private ViewPager MyViewPager;
    private MyViewPagerAdapter adapter;
    private List<Map<String, Object>> data;
    /**
     * Index into Images. It is first parsed from the "postion" Intent extra and then updated on
     * every scroll callback; the toolbar title and the edit form's title and description read
     * Images at this index.
     */
    private int CurrentPostion;
    private ArrayList<ImageFile> Images = new ArrayList<>();
    private LinearLayout BottomLinear,ShareLinear,EditLinear,MoveLinear,DeleteLinear,CoverLinear;
    private String ID;
    /**
     * Starts as the Intent's picture at CurrentPostion. The info and edit requests may replace it
     * with a server-fetched ImageFile, so its content can differ from the entry in Images at the
     * same index.
     */
    private ImageFile CurrentImage = new ImageFile();
    /**
     * True only while the details popup opened by handler message 1 is showing. The info button
     * and the popup's close icon reset it, so the next press of the info button fetches again
     * instead of dismissing.
     */
    private boolean IsShowInfor;
    /**
     * Holds the details popup last shown, so that a second press of the info button can dismiss
     * it.
     */
    PopupWindows pop;
    private String IsPublic = "0";
    /**
     * Measured size of the move popup's content. PopupWindows3's constructor fills these in, and
     * onClick reads them right after construction to place the popup above the Move button.
     */
    private int height;
    private int width;
    /**
     * Message 0 opens the edit form and message 1 opens the details popup. Both are centred in the
     * window, using ShareLinear only as the anchor view for showAtLocation.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    new PopupWindows2(AlbumPictureSingleShow.this,AlbumPictureSingleShow.this).showAtLocation(ShareLinear, Gravity.CENTER, 0,0);
                    break;
                case 1:
                    pop = new PopupWindows(AlbumPictureSingleShow.this,CurrentImage);
                    pop.showAtLocation(ShareLinear, Gravity.CENTER, 0,0);
                    IsShowInfor = true;
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * Album picked in the move popup; movePicture reads its ID as the move target.
     */
    AlbumCoverInfor MoveClickAlbum = new AlbumCoverInfor();
    /**
     * Rows of the move popup: a built-in entry with ID "1" followed by the user's albums. The list
     * is emptied and refilled each time a PopupWindows3 is built.
     */
    private ArrayList<AlbumCoverInfor> AlbunList = new ArrayList<>();
    RecyclerView recycler2;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The order of the next calls matters. getData() must run first, because initToolBar reads
        // Images.get(CurrentPostion), initBottomBar reads ID and initViewPager reads both Images
        // and CurrentPostion.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_single_show);
        AppManager.getInstance().addActivity(this);
        getData();
        initToolBar();
        initBottomBar();
        initViewPager();

    }

    /**
     * Builds one page per picture in Images, hands them to MyViewPagerAdapter and opens the pager
     * on the picture that was tapped.
     */
    private void initViewPager() {
        MyViewPager = (ViewPager) findViewById(R.id.album_picture_single_show_viewpager);
        data = getData(Images);
        adapter = new MyViewPagerAdapter(data, this);
        MyViewPager.setAdapter(adapter);
        MyViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // ViewPager reports the page at the left edge of the screen. Dragging from page 3
                // toward page 4 keeps reporting 3 until the swipe settles, at which point it
                // reports 4 with offset 0. CurrentImage, the toolbar title and IsPublic therefore
                // follow that left-edge page during a drag.
                CurrentImage = Images.get(position);
                CurrentPostion = position;

                IsPublic = CurrentImage.getIsPublic();
                toolBar.getTextViewTitle().setText(Images.get(CurrentPostion).getFileTitle());
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Called after setAdapter, because the pager can only move to a position once it knows the
        // page count.
        MyViewPager.setCurrentItem(CurrentPostion);
    }

    /**
     * Finds the bottom-bar items and routes their clicks to onClick. Only the cover item's
     * visibility depends on the album ID.
     */
    private void initBottomBar() {
        BottomLinear = (LinearLayout) findViewById(R.id.bottom_edit_linear);
        ShareLinear = (LinearLayout) findViewById(R.id.bottom_share_ll);
        EditLinear = (LinearLayout) findViewById(R.id.bottom_edit_ll);
        MoveLinear = (LinearLayout) findViewById(R.id.bottom_move_ll);
        DeleteLinear = (LinearLayout) findViewById(R.id.bottom_delete_ll);
        CoverLinear = (LinearLayout) findViewById(R.id.bottom_cover_ll);
        CoverLinear.setOnClickListener(this);
        // The cover option is hidden for the albums with the IDs A to F
        if (ID.equals("A")|ID.equals("B")|ID.equals("C")|ID.equals("D")|ID.equals("E")|ID.equals("F")){
            CoverLinear.setVisibility(View.GONE);
        }else{
            CoverLinear.setVisibility(View.VISIBLE);
        }
        ShareLinear.setOnClickListener(this);
        EditLinear.setOnClickListener(this);
        MoveLinear.setOnClickListener(this);
        DeleteLinear.setOnClickListener(this);
    }

    /**
     * Requires three Intent extras: "ImageList" (a serializable ArrayList of ImageFile), "ID", and
     * "postion" as a decimal string. Integer.parseInt throws on a non-numeric position, and
     * Images.get throws if the index is outside the list.
     */
    private void getData() {
        Images = (ArrayList<ImageFile>) getIntent().getSerializableExtra("ImageList");
        ID = getIntent().getStringExtra("ID");
        String strPosition = getIntent().getStringExtra("postion");
        CurrentPostion =Integer.parseInt(strPosition);
        CurrentImage = Images.get(CurrentPostion);
    }

    /**
     * The menu icon closes the activity. The search icon is swapped for an info icon that toggles
     * the picture details popup.
     */
    private void initToolBar() {
        toolBar = (CurToolBar) findViewById(R.id.album_picture_single_show_my_toolbar);
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumPictureSingleShow.this.finish();
            }
        });
        toolBar.setCurToolBarBackGround(R.color.deep_black);
        toolBar.getTextViewTitle().setText(Images.get(CurrentPostion).getFileTitle());
        toolBar.getTextViewTitle().setVisibility(View.VISIBLE);
        toolBar.getImageViewSearch().setImageResource(R.drawable.info);
        toolBar.setImageViewSearchOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the server for the current picture's details. The request sends the picture
                // id as docid, the current time in milliseconds as createdate, first-page paging
                // values and the user's token as memid. GetAdData is created with code 7. A
                // non-null reply replaces CurrentImage and posts message 1; a null reply shows
                // nothing and leaves IsShowInfor false.
                if (!IsShowInfor){
                    String url2 = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/doc/listpublicno";
                    String Condents = "docid=" + CurrentImage.getId()+ "&createdate=" + System.currentTimeMillis() + "&pageSize=10&startPage=1&str=hellolist&memid=" + Config.userInfor.getUserTokenID();
                    GetAdData getdata = new GetAdData(7, AlbumPictureSingleShow.this, url2, Condents);
                    getdata.setGetPicInforRequestCodeListener2(new GetAdData.OnGetPicInforCodeListener2() {
                        @Override
                        public void onGetCode(ImageFile imageFile) {
                            if (imageFile != null){
                                CurrentImage = imageFile;
                                handler.sendEmptyMessage(1);
                            }
                        }
                    });
                }else{
                    // pop is only assigned by handler message 1, which also sets IsShowInfor, so a
                    // true flag means pop refers to the popup on screen.
                    pop.dismiss();
                    IsShowInfor = false;
                }
            }
        });

    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.deep_black));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bottom_share_ll:
                // The share page address carries the picture id. The local SharePopupWindow named
                // pop hides the pop field, so sharing never affects the info-button toggle.
                String url = "http://photo-share.example/pc/lastpic.jsp?id=" + CurrentImage.getId();
                SharePopupWindow pop = new SharePopupWindow(this,AlbumPictureSingleShow.this,CurrentImage.getId(),CurrentImage.getAutherName(),url,CurrentImage.getFileTitle(),
                        "分享精彩内容",CurrentImage.getFilePath(),CurrentImage.getMemberID()
                );
                pop.showAtLocation(ShareLinear, Gravity.CENTER, 0,0);
                break;
            case R.id.bottom_edit_ll:
                // Fetches fresh details with the same request as the info button. On a non-null
                // reply, handler message 0 opens the edit form with the fetched data in
                // CurrentImage.
                if (CurrentImage.getIsParticiPating().equals("0")){
                    String url2 = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/doc/listpublicno";
                    String Condents = "docid=" + CurrentImage.getId()+ "&createdate=" + System.currentTimeMillis() + "&pageSize=10&startPage=1&str=hellolist&memid=" + Config.userInfor.getUserTokenID();
                    GetAdData getdata = new GetAdData(7, this, url2, Condents);
                    getdata.setGetPicInforRequestCodeListener2(new GetAdData.OnGetPicInforCodeListener2() {
                        @Override
                        public void onGetCode(ImageFile imageFile) {
                            if (imageFile != null){
                                CurrentImage = imageFile;
                                handler.sendEmptyMessage(0);
                            }
                        }
                    });
                }else{
                    Toast.makeText(this, "参赛图片不可进行此项操作", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.bottom_move_ll:
                if (CurrentImage.getIsParticiPating().equals("0")){
                    // getLocationOnScreen gives the Move button's top-left corner. The popup is
                    // shifted left by half its width and up by its height plus 30 px. Example:
                    // button at (300, 1700) and popup measured at 400×500 gives a popup at (100,
                    // 1170).
                    int[] location = new int[2];
                    MoveLinear.getLocationOnScreen(location);
                    PopupWindows3 pop2 = new PopupWindows3(AlbumPictureSingleShow.this);
                    pop2.showAtLocation(MoveLinear,Gravity.NO_GRAVITY, location[0]-width/2,location[1]-height-30);
                }else{
                    Toast.makeText(this, "参赛图片不可进行此项操作", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.bottom_delete_ll:
                if (CurrentImage.getIsParticiPating().equals("0")){
                    // Deletes only the current picture, wrapped in a one-element list, and passes
                    // "1" as the second argument to NotRecycleBinDeleteOrRestart.
                    AlbumViewBottomUtils utils2 = new AlbumViewBottomUtils(this, this);
                    utils2.showdialog("正在操作...");
                    ArrayList<ImageFile> image = new ArrayList<ImageFile>();
                    image.add(CurrentImage);
                    utils2.NotRecycleBinDeleteOrRestart(image, "1");
                }else{
                    Toast.makeText(this, "参赛图片不可进行此项操作", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.bottom_cover_ll:
                // Asks the server to make the current picture the cover of the album it belongs
                // to, using that album's id and the picture id.
                AlbumViewBottomUtils utils2 = new AlbumViewBottomUtils(this, this);
                utils2.showdialog("正在操作...");
                String AlbumID = CurrentImage.getPhotoAlbumId();
                String ImageFileID = CurrentImage.getId();
                utils2.SetAlbumCover(AlbumID,ImageFileID);
                break;
        }
    }

    /**
     * Runs from the move popup's item click once MoveClickAlbum is set. It moves only the current
     * picture to the chosen album's ID, with a progress dialog shown while AlbumViewBottomUtils
     * works.
     */
    private void movePicture() {
        ArrayList<ImageFile> selectImages = new ArrayList<ImageFile>();
        selectImages.add(CurrentImage);
        if (selectImages.size() != 0){
            AlbumViewBottomUtils utils2 = new AlbumViewBottomUtils(this,this);
            utils2.showdialog("正在操作...");
            utils2.MoveImage(selectImages,MoveClickAlbum.getID());
        }
    }

    /**
     * Shares its name with the no-argument Intent reader and is told apart by its parameter. It
     * builds one map per picture, holding the file path under "url" and a new ImageView under
     * "view", in list order. Because the views are created once up front, the adapter adds and
     * removes the same object for a given position. An empty list gives a pager with no pages.
     */
    public List<Map<String, Object>> getData(ArrayList<ImageFile> imageLists) {
        List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < imageLists.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("url", imageLists.get(i).getFilePath());
            map.put("view", new ImageView(this));
            mData.add(map);
        }
        return mData;
    }

    /**
     * Pages are the ImageViews prebuilt in getData(ArrayList); the adapter loads images into them
     * and attaches or detaches them as pages come and go.
     */
    class MyViewPagerAdapter extends PagerAdapter {
        List<Map<String, Object>> viewLists;
        Context context;

        public MyViewPagerAdapter(List<Map<String, Object>> lists, Context context) {
            this.viewLists = lists;
            this.context = context;
        }

        @Override
        public int getCount() {
            return viewLists.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself, so plain reference equality is enough
            // to match a page to its view.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view. It stays in the map and is attached again if the page is
            // instantiated later.
            ImageView imageView = (ImageView) viewLists.get(position).get("view");
            container.removeView(imageView);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = (ImageView) viewLists.get(position).get("view");
            // The screen width caps the view's width. Separately, the image is requested at 420 dp
            // converted to pixels, so on a density of 3 the width passed to
            // PictureConfig.setPictureWith is 1260.
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            imageView.setMaxWidth(width);
            int weith = DensityUtil.dip2px(context, 420);
            // fitCenter scales the whole picture into the view. thumbnail(0.5f) shows a half-size
            // load first, and DiskCacheStrategy.RESULT keeps the transformed result on disk.
            Glide.with(context)
                    .load(viewLists.get(position).get("url").toString()+ PictureConfig.setPictureWith(weith))
                    .fitCenter()
                    .thumbnail(0.5f)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(imageView);
            container.addView(imageView, 0);
            // The touch listener is set again on every instantiate, replacing the previous one on
            // the reused view.
            onTouchViewPager(imageView, position);
            return viewLists.get(position).get("view");
        }

        /**
         * Treats a quick tap as a request to open PictureInformation for the picture currently in
         * view.
         */
        public void onTouchViewPager(View view, final int position) {
            view.setOnTouchListener(new View.OnTouchListener() {
                private long downTime;
                private int downX;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downX = (int) event.getX();
                            downTime = System.currentTimeMillis();
                            break;
                        case MotionEvent.ACTION_UP:
                            // A short tap without much horizontal movement opens the picture details
                            if ((System.currentTimeMillis() - downTime < 500) && (Math.abs(downX - event.getX())) < 30) {
                                Intent intent = new Intent(AlbumPictureSingleShow.this, PictureInformation.class);
                                intent.putExtra("image",CurrentImage);
                                startActivity(intent);
                            }
                            break;
                    }
                    // Returning true claims the gesture from ACTION_DOWN onward, so the matching
                    // ACTION_UP is delivered here.
                    return true;
                }
            });
        }
    }

    /**
     * Album picker for moving the current picture: a full-width, focusable popup that closes on an
     * outside touch and lists AlbunList in a vertical RecyclerView.
     */
    public class PopupWindows3 extends PopupWindow {
        public PopupWindows3(Context mContext) {
            // Clears AlbunList before refilling it, so repeated Move presses do not stack
            // duplicate rows.
            if (AlbunList.size()!=0){
                AlbunList.clear();
            }
            View view = View.inflate(mContext,R.layout.layout_album_move_pic_item_popupwindow, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.popupwindwows_item_move_rela);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.push_bottom_in_2));
            this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            ColorDrawable cd = new ColorDrawable(Color.parseColor("#fafafa"));
            this.setBackgroundDrawable(cd);
            this.setContentView(view);
            this.update();
            recycler2 = (RecyclerView)view.findViewById(R.id.popupwindow_move_pic_recycler);
            LinearLayoutManager ms = new LinearLayoutManager(AlbumPictureSingleShow.this,LinearLayoutManager.VERTICAL,false);
            recycler2.setLayoutManager(ms);
            recycler2.addItemDecoration(new SpaceItemDecoration(0,5,5,0));
            // Adds the built-in first row, with ID "1" and the user's token as member ID, ahead of
            // the albums held in MyCloudBase.PersonAlbum.
            AlbumCoverInfor album1 = new AlbumCoverInfor();
            album1.setAlbumName("全部");
            album1.setID("1");
            album1.setMemberID(Config.userInfor.getUserTokenID());
            AlbunList.add(album1);
            AlbunList.addAll(MyCloudBase.PersonAlbum);
            AlbumPopupWindowAdapter adapter = new AlbumPopupWindowAdapter(AlbunList);
            recycler2.setAdapter(adapter);
            // The listener is registered through a static method on AlbumPopupWindowAdapter rather
            // than on the instance just created. A click records the chosen album, starts the move
            // and closes the popup.
            AlbumPopupWindowAdapter.setOnItemClickListener(new AlbumPopupWindowAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    MoveClickAlbum = AlbunList.get(position);
                    movePicture();
                    dismiss();
                }
            });
            // A measure spec of 0 is UNSPECIFIED, so the content reports its natural size. onClick
            // needs that size in height and width to place the popup above the Move button.
            view.measure(0,0);
            height = view.getMeasuredHeight();
            width = view.getMeasuredWidth();
            TextView Cancle = (TextView) view.findViewById(R.id.popupwindow_move_pic_text_cancle);
            Cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Read-only details popup showing title, category, album, description and tags. Its
     * CurrentImage parameter hides the outer field, so it shows whatever picture the caller passed
     * in.
     */
    public class PopupWindows extends PopupWindow {
        public PopupWindows(Context mContext, ImageFile CurrentImage) {
            View view = View.inflate(mContext, R.layout.layout_album_picture_infor_show, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.fade_ins));
            this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            ColorDrawable cd = new ColorDrawable(Color.parseColor("#fafafa"));
            this.setBackgroundDrawable(cd);
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            this.setContentView(view);
            this.update();
            LLTitle = (LinearLayout)view.findViewById(R.id.popupwindow_linear_title);
            LLClassifical = (LinearLayout) view.findViewById(R.id.popupwindow_linear_classifical);
            LLCloud = (LinearLayout)view.findViewById(R.id.popupwindow_linear_cloud);
            LLDiscrable = (LinearLayout)view.findViewById(R.id.popupwindow_linear_discreable);
            LLTag = (LinearLayout)view.findViewById(R.id.popupwindow_linear_tags);
            DissImage = (ImageView)view.findViewById(R.id.close_popupwindow);
            TextViewTitle = (TextView) view.findViewById(R.id.popupwindow_title) ;
            TextViewClassifical = (TextView) view.findViewById(R.id.popupwindow_classifical);
            TextViewCloud = (TextView) view.findViewById(R.id.popupwindow_cloud);
            TextViewDiscrable = (TextView) view.findViewById(R.id.popupwindow_discreable);
            TextViewTag = (TextView) view.findViewById(R.id.popupwindow_tags);
            DissImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Resets the outer flag before closing, so the info button's next press
                    // fetches and shows the details again.
                    IsShowInfor = false;
                    dismiss();
                }
            });
            TextViewTitle.setText(CurrentImage.getFileTitle());
            TextViewClassifical.setText(CurrentImage.getFileTypeName());
            // Pictures where getIsParticiPating() is "1" have their album row hidden; for the
            // others, the album name is shown.
            if (CurrentImage.getIsParticiPating().equals("1")) {
                LLCloud.setVisibility(View.GONE);
            } else {
                TextViewCloud.setText(CurrentImage.getPhotoalbumname());
            }
            TextViewDiscrable.setText(CurrentImage.getFileDescribe());
                        String tags = "";
            // Joins the tag texts with commas and no trailing comma: tags "a", "b", "c" give
            // "a,b,c". An empty tag list gives an empty string.
            for (int i = 0; i < CurrentImage.getList().size(); i++) {
                Log.d("12365485225", "PopupWindows: -----------------" + CurrentImage.getList().get(i).getTagContext());
                if (i != CurrentImage.getList().size()-1){
                    tags = tags + CurrentImage.getList().get(i).getTagContext()+",";
                }else{
                    tags = tags + CurrentImage.getList().get(i).getTagContext();
                }

            }
            Log.d("12365485225", "PopupWindows: -----------------" + tags);
            TextViewTag.setText(tags);
        }

        LinearLayout LLTitle,LLClassifical,LLCloud,LLDiscrable,LLTag;
        ImageView DissImage;
        TextView TextViewTitle,TextViewClassifical,TextViewCloud,TextViewDiscrable,TextViewTag;
    }

    /**
     * Edit form for the current picture, with title, description, tags, category and album
     * spinners, and a public/private radio group. Save sends the values through
     * AlbumViewBottomUtils.UpdateImage.
     */
    public class PopupWindows2 extends PopupWindow {
        /**
         * Public flag sent on save. It starts empty and is set to "1" or "0" by the radio
         * listener.
         */
        String Ispublic= "";
        Context context;
        Activity mActivity;
        public PopupWindows2(Context mContext, Activity activity) {
            View view = View.inflate(mContext, R.layout.layout_edit_picture_popupwindow, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.fade_ins));
            this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            ColorDrawable cd = new ColorDrawable(Color.parseColor("#fafafa"));
            this.setBackgroundDrawable(cd);
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            this.setContentView(view);
            this.update();
            context = mContext;
            mActivity = activity;
            // Title and description are prefilled from the Intent's list entry at CurrentPostion.
            // The radio group, tags and spinner preselection read CurrentImage, the copy just
            // fetched from the server.
            ImageFile image = Images.get(CurrentPostion);
            DeleteImage = (ImageView)view.findViewById(R.id.delete_img);
            TitleInput = (EditText) view.findViewById(R.id.title_editext);
            TitleInput.setText(image.getFileTitle());
            DiscriableInput = (EditText) view.findViewById(R.id.discreable_editext);
            DiscriableInput.setText(image.getFileDescribe());
            TagsInput = (EditText) view.findViewById(R.id.discreable_tages);
            SpinnerClassification = (Spinner) view.findViewById(R.id.classifical_spinner);
            SpinnerCloud = (Spinner) view.findViewById(R.id.cloud_spinner);
            group = (RadioGroup)view.findViewById(R.id.album_to_events_radio_group);
            // The listener is registered before the check() call below. Because no button is
            // checked at first, that call fires the listener, so Ispublic starts as "1" or "0" and
            // not empty.
            group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, @IdRes int CheckID) {
                    switch (CheckID){
                        case R.id.album_to_events_radio_yes:
                            Ispublic = "1";
                            break;
                        case R.id.album_to_events_radio_no:
                            Ispublic = "0";
                            break;
                    }
                }
            });
            if (CurrentImage.getIsPublic().equals("1")){
                group.check(R.id.album_to_events_radio_yes);
            }else{
                group.check(R.id.album_to_events_radio_no);
            }
            // Both spinner loads are asynchronous. Their results reach this popup's own handler,
            // which fills the spinners later.
            LoadDataForSpinner3();
            LoadDataForSpinner2();
                        String tags = "";
            for (int i = 0; i < CurrentImage.getList().size(); i++) {
                Log.d("12365485225", "PopupWindows2: ----------编辑-----------" + CurrentImage.getList().get(i).getTagContext());
                if (i != CurrentImage.getList().size()-1){
                    tags = tags + CurrentImage.getList().get(i).getTagContext()+",";
                }else{
                    tags = tags + CurrentImage.getList().get(i).getTagContext();
                }

            }
            Log.d("12365485225", "PopupWindows2: ---------------------" + tags);
            TagsInput.setText(tags);
            TextViewSave = (TextView)view.findViewById(R.id.text_save);
            TextViewSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty title shows a toast and leaves the form open. Otherwise the tag ids
                    // are joined with commas the same way as the tag texts.
                    if (!TitleInput.getText().toString().equals("")){
                        String labelid = "";
                        for (int i = 0; i < CurrentImage.getList().size(); i++) {
                            if (i != CurrentImage.getList().size()-1){
                                labelid = labelid + CurrentImage.getList().get(i).getId()+",";
                            }else{
                                labelid = labelid + CurrentImage.getList().get(i).getId();
                            }
                        }
                        AlbumViewBottomUtils utils2 = new AlbumViewBottomUtils(AlbumPictureSingleShow.this, AlbumPictureSingleShow.this);
                        utils2.showdialog("正在操作...");
                        // If a spinner's list has not arrived yet, the picture's own category id
                        // or album id is sent instead. For example, with AlbumList still empty,
                        // CurrentImage.getPhotoAlbumId() is used whatever the spinner shows.
                        utils2.UpdateImage(CurrentImage, TitleInput.getText().toString(), TagsInput.getText().toString(), DiscriableInput.getText().toString(),
                                Ispublic, ClassificalOBJS.size() == 0 ? CurrentImage.getFileTypeId() : ClassificalOBJS.get(ClassificationSelectPostion).getTitleGroupId(),
                                AlbumList.size() == 0 ? CurrentImage.getPhotoAlbumId() : AlbumList.get(AlbumNameSelectionPostion).getID(),labelid,CurrentImage.getUploadtime());
                        // Closes at once, without waiting for the update request to finish.
                        dismiss();
                    }else{
                        Toast.makeText(AlbumPictureSingleShow.this, "请输入标题", Toast.LENGTH_SHORT).show();
                    }



                }
            });
            DeleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

        }

        /**
         * UpLoadGetData with code 1 fetches the user's albums. A non-null reply replaces AlbumList
         * and posts message 1 to this popup's handler; a null reply leaves the album spinner
         * empty.
         */
        private void LoadDataForSpinner3() {
            if (AlbumList.size()!=0){
                AlbumList.clear();
            }
            UpLoadGetData getData = new UpLoadGetData(1,context,"");
            getData.setGetAlbumRequestCodeListener(new UpLoadGetData.OnGetAlbumDataCodeListener() {
                @Override
                public void onGetCode(ArrayList<AlbumObj> list) {
                    if (list != null){
                        if (AlbumList.size()!=0){
                            AlbumList.clear();
                        }
                        AlbumList = list;
                        handler.sendEmptyMessage(1);
                    }
                }
            });
        }

        /**
         * UpLoadGetData with code 0 fetches the categories. A non-null reply replaces
         * ClassificalOBJS and posts message 0 to this popup's handler.
         */
        private void LoadDataForSpinner2() {
            UpLoadGetData getData = new UpLoadGetData(0,context,"");
            getData.setGetListRequestCodeListener(new UpLoadGetData.OnGetListDataCodeListener() {
                @Override
                public void onGetCode(ArrayList<TabTitle> Titles) {
                    if (Titles != null){
                        if (ClassificalOBJS.size()!=0){
                            ClassificalOBJS.clear();
                        }
                        ClassificalOBJS = Titles;
                        handler.sendEmptyMessage(0);
                    }
                }
            });
        }

        ArrayList<AlbumObj> AlbumList = new ArrayList<>();
        ArrayList<TabTitle> ClassificalOBJS = new ArrayList<>();
        Spinner SpinnerClassification,SpinnerCloud;
        TextView TextViewSave;
        EditText TitleInput,DiscriableInput,TagsInput;
        ImageView DeleteImage;
        RadioGroup group;

        /**
         * Spinner indices read on save. Both start at 0 and are updated by the spinners' selection
         * listeners.
         */
        int AlbumNameSelectionPostion = 0;
        int ClassificationSelectPostion = 0;
        /**
         * A separate handler from the activity's, so message numbers mean different things here: 0
         * fills the category spinner and 1 fills the album spinner.
         */
        private Handler handler = new Handler(){

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 0:
                        initloadDataForSpinner2();
                        break;
                    case 1:
                        initloadDataForSpinner3();
                        break;
                }
            }
        };

        /**
         * Lists album names in AlbumList order and preselects the one equal to the picture's album
         * name. If several match, the last one wins; if none match, the spinner stays on its first
         * entry.
         */
        private void initloadDataForSpinner3() {

            ArrayList<String> AlbumNames= new ArrayList<>();
            for (int i =0;i<AlbumList.size();i++){
                AlbumNames.add(AlbumList.get(i).getAlbumName());
            }
            ArrayAdapter<String> myAdapter = new ArrayAdapter<>(context, R.layout.spinner_display_style, R.id.textViewSpinner, AlbumNames);
            myAdapter.setDropDownViewResource(R.layout.spinner_dropdown_style);
            SpinnerCloud.setAdapter(myAdapter);
            for (int i = 0; i<AlbumNames.size();i++){
                if (CurrentImage.getPhotoalbumname().equals(AlbumNames.get(i))){
                    SpinnerCloud.setSelection(i);
                }
            }
            SpinnerCloud.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    AlbumNameSelectionPostion = i;
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }

        /**
         * Lists category names in ClassificalOBJS order and preselects the one equal to the
         * picture's category name. If several match, the last one wins.
         */
        private void initloadDataForSpinner2() {

            ArrayList<String> TitleNames= new ArrayList<>();
            for (int i =0;i<ClassificalOBJS.size();i++){
                TitleNames.add(ClassificalOBJS.get(i).getTitleName());
            }
            ArrayAdapter<String> myAdapter = new ArrayAdapter<>(context, R.layout.spinner_display_style, R.id.textViewSpinner, TitleNames);
            myAdapter.setDropDownViewResource(R.layout.spinner_dropdown_style);
            SpinnerClassification.setAdapter(myAdapter);
            for (int i =0;i<ClassificalOBJS.size();i++) {
                if (CurrentImage.getFileTypeName().equals(ClassificalOBJS.get(i).getTitleName())){
                    SpinnerClassification.setSelection(i);
                }
            }
            SpinnerClassification.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    ClassificationSelectPostion = i;
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }
}
