/*
 * Lets the user pick images from a list passed in the launching intent and merges the picks into
 * the shared ChosePictureList.ChosePicList. onCreate runs initDataList, which reads the extras and
 * reverses the list, then calls initToolbar and initView. initView builds the grid adapter and the
 * finish button before initListener wires them, so that order must hold. Grid taps toggle items in
 * selectedImgs within the availableSize limit and refuse paths already in the shared list.
 * Finishing moves the picks into the shared list, sets the static flags, broadcasts close and
 * refresh actions and closes the screen.
 */
package com.zalneTia.ZalneTia.upload.views;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.base.BaseActivity;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.upload.adapter.ImageGridAdapter;
import com.zalneTia.ZalneTia.upload.obj.ImageItem;
import com.zalneTia.ZalneTia.upload.utils.ChosePictureList;
import com.zalneTia.ZalneTia.upload.utils.ImageConfig;
import com.zalneTia.ZalneTia.utils.AppManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageChoose extends BaseActivity {



    /**
     * Static flags set on finish: FirtChoseNew when the shared list was empty and received at
     * least one image, ChoseNew when images were appended to a non-empty list, and ChoseNumber
     * with how many were added by that finish.
     */
    public static boolean FirtChoseNew = false;
    public static boolean ChoseNew = false;
    public static int ChoseNumber = 0;

    private List<ImageItem> mDataList = new ArrayList<>();

    private GridView mGridView;

    private String mBucketName;

    private HashMap<String, ImageItem> selectedImgs = new HashMap<String, ImageItem>();//selected images keyed by ImageID

    private int availableSize;//how many images may still be chosen

    private Button mFinishBtn;

    private ImageGridAdapter mAdapter;

    private TextView mBucketNameTv;
    private CurToolBar toolBar;
    private TextView cancelTv;




    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_choose);
        AppManager.getInstance().addActivity(this);


        initDataList();

    }

    private void initDataList() {
        // A missing extra leaves the field null, so it falls back to an empty list and the grid
        // shows nothing.
        mDataList = (List<ImageItem>) getIntent().getSerializableExtra("image_list");
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        // show the images in reverse order
        ArrayList<ImageItem> list2 = new ArrayList<>();
        // Copies back to front and then refills the same list, e.g. [A, B, C] becomes [C, B, A],
        // so mDataList stays the one list object used afterwards.
        for (int i = mDataList.size() - 1; i >= 0; i--) {
            list2.add(mDataList.get(i));
        }
        mDataList.clear();
        mDataList.addAll(list2);
        mBucketName = getIntent().getStringExtra("buck_name");
        if (TextUtils.isEmpty(mBucketName)) {
            // Fallback toolbar title, used when the extra is absent or empty.
            mBucketName = "\u8bf7\u9009\u62e9";
        }
        // Number of slots the caller allows; the default applies only when the extra is absent.
        availableSize = getIntent().getIntExtra("can_add_image_size", ImageConfig.MAX_IMAGE_SIZE);
        initToolbar();
        initView();
    }

    private void initView() {
        mGridView = (GridView) findViewById(R.id.upload_chose_image_gridview);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mAdapter = new ImageGridAdapter(this, mDataList);
        mGridView.setAdapter(mAdapter);

        mFinishBtn = (Button) findViewById(R.id.upload_chose_imagefinish_btn);
        // Shows the picks against the limit, e.g. the finish text followed by (0/8) when
        // availableSize is 8; the item listener rewrites it after each tap.
        mFinishBtn.setText(getResources().getString(R.string.finish) + "(" + selectedImgs.size() + "/" + availableSize + ")");
        mAdapter.notifyDataSetChanged();
        initListener();
    }

    private void initListener() {

        mFinishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Snapshot of the current picks; HashMap values have no set order, so the merged
                // order need not match the tap order.
                ArrayList<ImageItem> list = new ArrayList<ImageItem>(selectedImgs.values());

                // An empty shared list is replaced by this new list object rather than filled, and
                // FirtChoseNew is raised only if something was picked; otherwise the picks are
                // appended and ChoseNew is raised even when none were picked.
                if (ChosePictureList.ChosePicList.size() == 0) {
                    ChosePictureList.ChosePicList = list;
                    if (list.size() != 0) {
                        ChoseNumber = list.size();
                        FirtChoseNew = true;
                    }
                } else {
                    ChosePictureList.ChosePicList.addAll(list);
                    ChoseNew = true;
                    ChoseNumber = list.size();
                }

                // With a limit of 8 the check runs on the merged total: 6 already held plus 3 new
                // gives 9, so the toast appears and the screen stays open; 6 plus 2 gives 8, which
                // passes.
                if (ImageConfig.MAX_IMAGE_SIZE == 8) {
                    if (ChosePictureList.ChosePicList.size() <= 8) {
                        selectedImgs.clear();
                        UpdateUI();
                        UpdateUI2();
                        ImageChoose.this.finish();
                    } else {
                        Toast.makeText(ImageChoose.this, "\u53c2\u8d5b\u56fe\u7247\u5f20\u6570\u5e94\u5f53\u5c0f\u4e8e\u7b49\u4e8e8\u5f20", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.d("123655254", "onClick: ------------\u4e0d\u53c2\u8d5b\uff0c\u603b\u5171\u9009\u56fe------------" + ChosePictureList.ChosePicList.size());
                    selectedImgs.clear();
                    UpdateUI();
                    UpdateUI2();
                    ImageChoose.this.finish();

                }



            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem items = mDataList.get(position);
                // images larger than 20 MB cannot be chosen
                if (items.size <= 20971520) {
                    if (!items.isSelected) {
                        if (selectedImgs.size() >= availableSize) {
                            Toast.makeText(ImageChoose.this, getResources().getString(R.string.max_chose_size) + availableSize + getResources().getString(R.string.photo), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        boolean ImageRepeat = false;    //whether the image was already chosen before
                        // Compares by ImageSourcePath against images merged on earlier visits, not
                        // against selectedImgs, because an item already picked here takes the
                        // deselect branch instead.
                        for (int i = 0; i < ChosePictureList.ChosePicList.size(); i++) {
                            if (items.ImageSourcePath.equals(ChosePictureList.ChosePicList.get(i).ImageSourcePath)) {
                                ImageRepeat = true;
                                break;
                            }
                        }
                        if (ImageRepeat) {
                            Toast.makeText(ImageChoose.this, "\u5f53\u524d\u56fe\u7247\u5df2\u88ab\u9009\u62e9\uff0c\u8bf7\u52ff\u91cd\u590d\u9009\u62e9", Toast.LENGTH_SHORT).show();
                        } else {
                            items.isSelected = true;
                            // Keyed by ImageID, so two items with the same ID share one entry.
                            selectedImgs.put(items.ImageID, items);
                        }
                    } else {
                        items.isSelected = false;
                        selectedImgs.remove(items.ImageID);
                    }
                    // Refreshes the counter and the grid after every tap within the size limit,
                    // including a refused duplicate, but not after a refusal by the pick limit,
                    // which returns early.
                    mFinishBtn.setText(getResources().getString(R.string.finish) + "(" + selectedImgs.size() + "/" + availableSize + ")");
                    mAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(ImageChoose.this, "\u4e0d\u80fd\u9009\u62e9\u5927\u4e8e20MB\u7684\u56fe\u7247\u4e0a\u4f20", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private void initToolbar() {

        toolBar = (CurToolBar) findViewById(R.id.upload_chose_image_my_toolbar);
        // The toolbar menu icon closes the screen without touching the shared list or the static
        // flags.
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageChoose.this.finish();
            }
        });
        toolBar.getTextViewTitle().setText(mBucketName);

    }

    /**
     * Broadcasts that the image choosing screens should close.
     */
    private void UpdateUI() {
        Intent intent = new Intent();
        // Receivers match on the action string, so it must stay identical to the one they
        // register.
        intent.setAction("CloseAcitvity");
        intent.putExtra("Message", "Close");
        sendBroadcast(intent);
    }

    /**
     * Broadcasts that the upload screen should refresh.
     */
    private void UpdateUI2() {
        Intent intent = new Intent();
        intent.setAction("UpdateUploadUI");
        intent.putExtra("Message", "Start");
        sendBroadcast(intent);
    }

    /**
     * Broadcasts that the festival screen should refresh.
     */
    private void UpdateUI3() {
        Intent intent = new Intent();
        intent.setAction("UpdateFestivalUI");
        intent.putExtra("Message", "Start");
        sendBroadcast(intent);
    }

    /**
     * Makes the status bar transparent, then paints it with the app colour at alpha 0, so no dim
     * overlay is added.
     */
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.app_basic), 0);
    }

}
