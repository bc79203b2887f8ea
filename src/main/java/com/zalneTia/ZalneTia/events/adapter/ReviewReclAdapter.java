/*
 * Renders a vertical list of review groups, each with a title, a details text and a nested
 * horizontal RecyclerView of pictures driven by ReviewReclHorizontalAdapter. The constructor
 * copies the values of the supplied map and stores them in reverse, and bound positions index into
 * that reversed list. The page string decides which static listener, if any, receives taps on the
 * details text. The type value is passed unchanged to every nested adapter, where it picks the
 * picture-click listener. A Handler message with what 0 and a String ID starts a document lookup
 * that opens PictureInformation when an ImageFile comes back.
 */
package com.zalneTia.ZalneTia.events.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.events.object.EventsPictureOBJ;
import com.zalneTia.ZalneTia.events.object.ReviewReclOBJ;
import com.zalneTia.ZalneTia.home.child.PictureInformation;
import com.zalneTia.ZalneTia.home.festival_data.GetAdData;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.home.utils.SpaceItemDecoration;
import com.zalneTia.ZalneTia.utils.Config;

import java.util.ArrayList;
import java.util.HashMap;

public class ReviewReclAdapter extends RecyclerView.Adapter<ReviewReclAdapter.ViewHolder> {

    /**
     * Display order of the groups; every position handed to listeners is an index into this list,
     * not into the source map.
     */
    private ArrayList<ReviewReclOBJ> listReviewRec2 = new ArrayList<>();
    private Context context;
    private String page;
    /**
     * Forwarded to each nested ReviewReclHorizontalAdapter so picture taps reach the matching
     * listener there.
     */
    private int type = -1;
    /**
     * Static, so one listener is shared by every instance of this adapter, and each set call
     * replaces the previous one.
     */
    public static OnClickListener mOnClickListener;
    public static OnCloseClickListener mOnCloseClickListener;

    public ReviewReclAdapter(HashMap<String, ReviewReclOBJ> listReviewRecl, Context context, String page, int type) {
        // HashMap.values() has no defined order, so the reversal reverses whatever order the map
        // iterates in; if it iterates A, B, C, the list shows C, B, A.
        ArrayList<ReviewReclOBJ> list = new ArrayList<ReviewReclOBJ>(listReviewRecl.values());
        // 倒序存放
        for (int i = list.size() - 1; i >= 0; i--) {
            listReviewRec2.add(list.get(i));
        }

        for (int i = 0; i < list.size(); i++) {
            Log.d("1232582222222", "ReviewReclAdapter: ----------------------" + list.get(i).getReclTitle());
        }
        this.context = context;
        this.page = page;
        this.type = type;
    }

    public static void setOnClickListener(OnClickListener MOnClickListener) {
        mOnClickListener = MOnClickListener;
    }

    public static void setOnCloseClickListener(OnCloseClickListener MOnCloseClickListener) {
        mOnCloseClickListener = MOnCloseClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_events_review_vertical_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ReviewReclOBJ reviewReclOBJ = listReviewRec2.get(position);
        holder.ReclTitle.setText(reviewReclOBJ.getReclTitle());
        holder.ReclDetails.setText(reviewReclOBJ.getReclDetails());
        // page must be non-null. "2" routes detail taps to mOnClickListener, "3" to
        // mOnCloseClickListener, and any other value attaches no click listener.
        if (page.equals("2")) {
            holder.ReclDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnClickListener != null) {
                        // position is the one captured at bind time, the index in the reversed
                        // list.
                        mOnClickListener.onClick(holder.ReclDetails, position);
                    }
                }
            });
        } else if (page.equals("3")) {
            holder.ReclDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnCloseClickListener != null) {
                        mOnCloseClickListener.onClick(holder.ReclDetails, position);
                    }

                }
            });
        }
        // A fresh horizontal layout manager is set on every bind, replacing the one a recycled
        // holder already carried.
        LinearLayoutManager ms = new LinearLayoutManager(context);
        ms.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.Recl.setLayoutManager(ms);
        // addItemDecoration stacks decorations, so without this flag each rebind of a recycled
        // holder would add another spacing and widen the gaps.
        if (!holder.reclDecorated) {
            SpaceItemDecoration decoration = new SpaceItemDecoration(0, 5, 5, 0);
            holder.Recl.addItemDecoration(decoration);
            holder.reclDecorated = true;
        }
        // The picture list must be non-null, because its size is read for the log before the
        // nested adapter is built.
        final ArrayList<EventsPictureOBJ> piclist = reviewReclOBJ.getPictureList();
        Log.d("845513223", "onBindViewHolder: ------onBindViewHolder---------" + piclist.size() + "-----------" + position);
        // The group's position is passed along so a picture tap can report which group it belongs
        // to.
        ReviewReclHorizontalAdapter reviewReclHorizontalAdapter = new ReviewReclHorizontalAdapter(piclist, context, position, type);
        holder.Recl.setAdapter(reviewReclHorizontalAdapter);
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates the
     * adapter, so that thread must have one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 0 is handled, and msg.obj must then be a String document ID; any other
            // what is ignored.
            switch (msg.what) {
                case 0:
                    String ID = (String) msg.obj;
                    SearchImageFile(ID);
                    break;
            }
        }
    };

    /**
     * 查找ImageFile
     */
    private void SearchImageFile(String ID) {
        String url2 = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/doc/list";
        // Form-style parameters ask for the first page of ten items, with the current time in
        // milliseconds as createdate.
        String Condents = "docid=" + ID + "&createdate=" + System.currentTimeMillis() + "&pageSize=10&startPage=1&str=hellolist";
        GetAdData getdata = new GetAdData(7, context, url2, Condents);
        // The lookup reports its result through this callback rather than by a return value.
        getdata.setGetPicInforRequestCodeListener2(new GetAdData.OnGetPicInforCodeListener2() {
            @Override
            public void onGetCode(ImageFile imageFile) {
                // A null result opens nothing.
                if (imageFile != null) {
                    Intent intent = new Intent(context, PictureInformation.class);
                    intent.putExtra("image", imageFile);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return listReviewRec2.size();
    }

    /**
     * Holds the three views of one group row, found by id when the row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView ReclTitle;
        private TextView ReclDetails;
        private RecyclerView Recl;
        /**
         * False on a new holder and set true after its first decoration, so each holder is
         * decorated once.
         */
        private boolean reclDecorated;

        public ViewHolder(View itemView) {
            super(itemView);

            ReclTitle = (TextView) itemView.findViewById(R.id.events_review_vertical_item_title);

            ReclDetails = (TextView) itemView.findViewById(R.id.review_vertical_title_details);

            Recl = (RecyclerView) itemView.findViewById(R.id.events_review_horizontal_recycler_view);
            ButterKnife.bind(this, itemView);
            itemView.setTag(this);
        }
    }

    /**
     * Same signature as OnCloseClickListener; which of the two fires depends only on the page
     * string.
     */
    public interface OnClickListener {
        void onClick(View view, int position);
    }

    public interface OnCloseClickListener {
        void onClick(View view, int position);
    }
}
