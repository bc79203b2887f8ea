/*
 * Shows one competition tab's image list in a RecyclerView and loads it only once the tab is first
 * visible. setUserVisibleHint and onActivityCreated together decide when initData runs: whichever
 * of them happens once the tab is visible and has a view starts the load. initData asks
 * GetCompetitiveActData for the tab's data and, on success, posts message 0 to the handler, which
 * builds the adapter from the static PictureList.
 */
package com.zalneTia.ZalneTia.home.child.competitive;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.discover.adapter.DiscoverVertrialAdapter;
import com.zalneTia.ZalneTia.discover.obj.WrapContentLinearLayoutManager;
import com.zalneTia.ZalneTia.home.competitive_data.GetCompetitiveActData;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.home.utils.SpaceItemDecoration;

import java.util.ArrayList;

public class ContestFragment extends Fragment {

    private static Activity Myactivity;
    private String TabId;
    private boolean IsShow;
    private static final String Tab_ID = "id";
    private static final String List_TAG = "PictureList";
    private RecyclerView recyclerview;
    /**
     * Static list shared by every ContestFragment; the adapter takes a copy of it when it is
     * built.
     */
    public static ArrayList<ImageFile> PictureList = new ArrayList<>();
    public static DiscoverVertrialAdapter oap;

    /**
     * Stores the tab id in the arguments bundle, which Android keeps across fragment recreation,
     * so onCreate can read it back into TabId.
     */
    public static ContestFragment newInstance(String ID) {
        ContestFragment contestFragment = new ContestFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Tab_ID, ID);
        contestFragment.setArguments(bundle);
        return contestFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        // The field is static, so the most recently attached instance overwrites it for all the
        // others.
        Myactivity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        Myactivity = null;
        super.onDetach();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TabId = getArguments().getString(Tab_ID);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without a parent, so the layout params of the XML root are not resolved against
        // a container.
        return inflater.inflate(R.layout.layout_fragment_competitive, null);
    }

    private void initTextView(FrameLayout f1, int margin, FrameLayout.LayoutParams params) {
        TextView textView = new TextView(getActivity());
        params.setMargins(margin, margin, margin, margin);
        textView.setLayoutParams(params);
        textView.setTextColor(getActivity().getResources().getColor(R.color.app_basic));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        textView.setText(TabId);
        f1.addView(textView);
    }

    private void initRecycleView() {
        WrapContentLinearLayoutManager ms = new WrapContentLinearLayoutManager(getActivity());
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(ms);
        recyclerview.addItemDecoration(new SpaceItemDecoration(0, 5, 5, 0));

        for (int i = 0; i < PictureList.size(); i++) {
            if (i == (PictureList.size() - 1)) {
            }
        }

        // PictureList is static and refilled by the next tab's load, so each tab shows its own copy
        oap = new DiscoverVertrialAdapter(new ArrayList<>(PictureList), getActivity());
        // The click listener is set through a static method on the adapter class, not on oap.
        DiscoverVertrialAdapter.setOnItemClickListener(new DiscoverVertrialAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Toast.makeText(getActivity(), "点击了第" + position + "张图", Toast.LENGTH_SHORT).show();
            }
        });
        recyclerview.setAdapter(oap);
    }

    /**
     * Bound to the looper of the thread that creates the fragment, which lets the load callback
     * hand UI work to that thread; message 0 builds the list and message 1 refreshes the existing
     * adapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    initRecycleView();
                    break;
                case 1:
                    oap.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers the case where the tab was marked visible before its view existed; otherwise
        // setUserVisibleHint starts the load.
        if (IsShow) {
            initData();
        }
    }

    private void initData() {
        recyclerview = (RecyclerView) getView().findViewById(R.id.competitive_fragment_recyclerview);
        GetCompetitiveActData getdata = new GetCompetitiveActData(2, getActivity(), TabId);
        getdata.setGetCompetitiveActivityTabDataRequestCodeListener(new GetCompetitiveActData.OnGetCompetitiveActivityTabDataCodeListener() {
            @Override
            public void onGetCode(boolean b) {
                // Only a true result triggers the list build; on false the RecyclerView is left
                // without an adapter.
                if (b) {
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // IsShow is set on the first visible hint and never reset, so later visible hints do not
        // reload. A hint that arrives before the view exists only sets the flag and leaves the
        // load to onActivityCreated.
        if (isVisibleToUser) {
            if (!IsShow && getView() != null) {
                initData();
            }
            IsShow = true;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
