/*
 * A full-screen pager that shows a list of ImageItems one per page, loading each source image with
 * Glide, and titles the toolbar with the current page and the total. The list and starting index
 * come from the image_list and current_img_position extras; a missing list gives an empty pager
 * and a blank title.
 */
package com.zalneTia.ZalneTia.upload.views;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.base.BaseActivity;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.upload.obj.ImageItem;
import com.zalneTia.ZalneTia.utils.AppManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏左右滑动预览已选择的图片
 */
public class ShowPicture extends BaseActivity {

    private CurToolBar toolBar;
    private ViewPager mViewPager;
    private List<ImageItem> mDataList;
    private int mCurrentPosition;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_picture);
        AppManager.getInstance().addActivity(this);
        // Unchecked cast: the sender must put a serializable List of ImageItem under image_list.
        mDataList = (List<ImageItem>) getIntent().getSerializableExtra("image_list");
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        // Defaults to the first page.
        mCurrentPosition = getIntent().getIntExtra("current_img_position", 0);
        initToolbar();
        initView();
    }

    private void initToolbar() {
        toolBar = (CurToolBar) findViewById(R.id.show_picture_my_toolbar);
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowPicture.this.finish();
            }
        });
        // Made visible because showIndex writes the position into it.
        toolBar.getTextViewTitle().setVisibility(View.VISIBLE);
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.show_picture_viewpager);
        mViewPager.setAdapter(new PicturePagerAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // An out-of-range start index is ignored and the pager stays on page 0.
        if (mCurrentPosition >= 0 && mCurrentPosition < mDataList.size()) {
            mViewPager.setCurrentItem(mCurrentPosition);
        }
        // Set once here, since no page change fires when the pager stays on its first page.
        showIndex(mViewPager.getCurrentItem());
    }

    //标题显示 当前/总数
    private void showIndex(int position) {
        if (mDataList.size() == 0) {
            toolBar.getTextViewTitle().setText("");
        } else {
            // For example, position 2 of 5 shows 3/5.
            toolBar.getTextViewTitle().setText((position + 1) + "/" + mDataList.size());
        }
    }

    class PicturePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new ImageView per page, which the pager adds and removes as the page enters and
            // leaves its range.
            ImageView imageView = new ImageView(ShowPicture.this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Loads from the original path, not the thumbnail, scaled to fit inside the view.
            Glide.with(ShowPicture.this).load(mDataList.get(position).ImageSourcePath).fitCenter().into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added.
            container.removeView((View) object);
        }
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.app_basic), 0);
    }
}
