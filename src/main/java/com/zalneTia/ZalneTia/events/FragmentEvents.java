/*
 * Builds an events screen made of a toolbar, a three-tab strip and three child fragments that
 * share one frame. onActivityCreated sets up the toolbar according to the login state, then builds
 * the tabs, then shows the first child. The three child fields are shared state that setDefault
 * and the tab listener both fill lazily. Before adding or showing the chosen child, they hide
 * every child that already exists, so only one child is visible in the frame at a time. Each child
 * is added with a fixed tag, which lets ones already held by the child fragment manager be found
 * again instead of being added twice.
 */
package com.zalneTia.ZalneTia.events;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.events.child.ChildFragmentClosed;
import com.zalneTia.ZalneTia.events.child.ChildFragmentConcentration;
import com.zalneTia.ZalneTia.events.child.ChildFragmentReview;
import com.zalneTia.ZalneTia.events.child.SearchActivity;
import com.zalneTia.ZalneTia.events.custom.MyTabLayout;
import com.zalneTia.ZalneTia.login.view.LoginActivity;
import com.zalneTia.ZalneTia.main.MainActivity;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.register.views.RegisterActivity;
import com.zalneTia.ZalneTia.utils.Config;

public class FragmentEvents extends Fragment{

    private CurToolBar toolBar;

    private MyTabLayout EventTab;
    private ChildFragmentConcentration Concentration;
    private ChildFragmentReview Review;
    private ChildFragmentClosed Closed;

    /**
     * Creates each child on first use and keeps it in a field, so a null field means that child
     * has not been added yet.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means no parent layout params are applied to the layout's
        // root view.
        return inflater.inflate(R.layout.layout_events,null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //初始Toolbar
        toolBar= (CurToolBar) getActivity().findViewById(R.id.events_my_toolbar);

        // Config.HasLogin is read only here, so the toolbar's buttons match the login state at the
        // time this callback runs.
        if(!Config.HasLogin){

            // When logged out, every icon is hidden, which leaves only the login and register
            // texts clickable.
            toolBar.hideImageViewMenu();
            toolBar.hideImageViewSearch();
            toolBar.hideImageViewMessage();
            toolBar.hideImageViewLogo();

            toolBar.setTextLoginOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The login and register handlers both store the host activity in the static
                    // MainActivity.mainactivity before starting their screen.
                    MainActivity.mainactivity=getActivity();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            });

            toolBar.setTextRegisterOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity.mainactivity=getActivity();
                    startActivity(new Intent(getActivity(), RegisterActivity.class));
                }
            });
        }else{
            // When logged in, the text buttons and the message icon are hidden, which leaves the
            // menu and search icons active.
            toolBar.hideTextViewRegister();
            toolBar.hideTextViewLogin();
            toolBar.hideImageViewMessage();

            toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Relies on the static MainActivity.HomePageRight drawer being set by the time
                    // of the click, and opens it from the left edge.
                    MainActivity.HomePageRight.openDrawer(Gravity.LEFT);
                }
            });

            toolBar.setImageViewSearchOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    startActivity(new Intent(getActivity(), SearchActivity.class));

                }
            });
        }

        //初始化Tablayout
         initTablayout();

         // The tab listener is attached only after the tabs are added, so the first tab's initial
         // selection is not handled by it; setDefault shows the first child explicitly instead.
         setDefault();

    }

    //显示默认Fragment
    private void setDefault() {

        // The child fragment manager is used so that the children belong to this fragment rather
        // than to the activity.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // The tag lookup runs only while Concentration is still null, so later calls skip it and
        // never hide the other children again.
        if (Concentration == null) {
            // Children restored with the activity are found by tag and hidden before the first is shown.
            Concentration = (ChildFragmentConcentration) fm.findFragmentByTag("concentration");
            Review = (ChildFragmentReview) fm.findFragmentByTag("review");
            Closed = (ChildFragmentClosed) fm.findFragmentByTag("closed");
            initFragment(transaction);
        }
        // Suppose a Review child was restored while Concentration was not: the lookup finds Review
        // and hides it, and then a new Concentration is added with the tag "concentration".
        if (Concentration == null) {
            Concentration = new ChildFragmentConcentration();
            transaction.add(R.id.event_child_frame_layout, Concentration, "concentration");
        } else {
            transaction.show(Concentration);
        }

        // Adds, shows and hides all go through one transaction, so the visible child changes in a
        // single commit.
        transaction.commit();
    }

    //初始Tablayout
    private void initTablayout() {

        // Like the toolbar, the tab layout is looked up in the activity's view hierarchy, not in
        // this fragment's own view.
        EventTab=(MyTabLayout) getActivity().findViewById(R.id.homepage_event_tablayout);

        // The order in which tabs are added fixes their positions, 0, 1 and 2, which the listener
        // maps to Concentration, Review and Closed.
        EventTab.addTab(EventTab.newTab().setText(getActivity().getResources().getString(R.string.Concentration)));
        EventTab.addTab(EventTab.newTab().setText(getActivity().getResources().getString(R.string.review)));
        EventTab.addTab(EventTab.newTab().setText(getActivity().getResources().getString(R.string.closed)));
        // The first color is for unselected tab text and the second is for the selected tab.
        EventTab.setTabTextColors(
                getResources().getColor(R.color.text_color),
                getResources().getColor(R.color.app_basic));
        EventTab.setSelectedTabIndicatorColor(getActivity().getResources().getColor(R.color.app_basic));

        EventTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {


                int position = EventTab.getSelectedTabPosition();

                FragmentManager fm = getChildFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();

                // Hides every existing child first, so that after this step only the child chosen
                // below becomes visible.
                initFragment(transaction);

                if (position == 0) {
                    if (Concentration == null) {
                        Concentration = new ChildFragmentConcentration();
                        transaction.add(R.id.event_child_frame_layout, Concentration, "concentration");
                    } else {
                        transaction.show(Concentration);
                        // Showing a hidden fragment does not run its lifecycle callbacks, so
                        // onResume is called directly each time an existing child's tab is
                        // selected again.
                        Concentration.onResume();
                    }
                } else if (position == 1) {
                    if (Review == null) {
                        Review = new ChildFragmentReview();
                        transaction.add(R.id.event_child_frame_layout, Review, "review");
                    } else {
                        transaction.show(Review);
                        Review.onResume();
                    }
                } else if (position == 2) {
                    if (Closed == null) {
                        Closed = new ChildFragmentClosed();
                        transaction.add(R.id.event_child_frame_layout, Closed, "closed");
                    } else {
                        transaction.show(Closed);
                        Closed.onResume();
                    }
                }

                transaction.commit();
            }

            // Unselect and reselect do nothing, so tapping the current tab again leaves the child
            // as it is.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    //隐藏Fragment
    private void initFragment(FragmentTransaction transaction) {
        // Only adds hide operations to the caller's transaction and does not commit it. Children
        // whose field is still null are skipped.
        if (Concentration != null) {
            transaction.hide(Concentration);
        }

        if (Review != null) {
            transaction.hide(Review);
        }

        if (Closed != null) {
            transaction.hide(Closed);
        }
    }
}
