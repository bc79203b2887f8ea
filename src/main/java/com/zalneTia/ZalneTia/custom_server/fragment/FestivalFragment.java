/*
 * Shows the festival section as four tiles: sample preview, drafts, personal festivals and hosting
 * a festival. Each tile gets a fixed image and caption, and a tap opens the matching activity. The
 * preview tile opens UserAgreementActivity with a fixed URL and title, so that screen shows the
 * page instead of the user agreement. The personal-festival tile opens FestivalProductActivity
 * with no extras. The hosting tile opens JoinFestivalActivity with "HomePage" as its activity
 * extra.
 */
package com.zalneTia.ZalneTia.custom_server.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.custom_server.festival_child.FestivalDraftActivity;
import com.zalneTia.ZalneTia.custom_server.festival_child.FestivalProductActivity;
import com.zalneTia.ZalneTia.home.child.festival_album.JoinFestivalActivity;
import com.zalneTia.ZalneTia.login.view.UserAgreementActivity;

public class FestivalFragment extends Fragment {
    private ImageView DraftFengMianImage,FestivalFengMianImage,JoinFestivalFengMianImage,PreviewFengMianImage;;
    private TextView DraftFengMianName,FestivalFengMianName,JoinFestivalFengMianName,PreviewFengMianName;;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root and returned; this section's ids live in
        // layout_custom_fragment_all.
        return inflater.inflate(R.layout.layout_custom_fragment_all, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has supplied the layout, so the activity-level lookups in
        // initView can find this fragment's ids.
        initView();
    }

    private void initView() {
        // Unlike the album and card sections, all four tiles here are bound, including the preview
        // tile.
        PreviewFengMianImage = (ImageView) getActivity().findViewById(R.id.fengmian_image);
        DraftFengMianImage = (ImageView) getActivity().findViewById(R.id.fengmian_image2);
        FestivalFengMianImage = (ImageView) getActivity().findViewById(R.id.fengmian_image3);
        JoinFestivalFengMianImage = (ImageView) getActivity().findViewById(R.id.fengmian_image4);

        PreviewFengMianImage.setImageResource(R.drawable.exhibition1);
        DraftFengMianImage.setImageResource(R.drawable.exhibition2);
        FestivalFengMianImage.setImageResource(R.drawable.exhibition3);
        JoinFestivalFengMianImage.setImageResource(R.drawable.exhibition4);

        PreviewFengMianName = (TextView) getActivity().findViewById(R.id.fengmian_name);
        DraftFengMianName = (TextView) getActivity().findViewById(R.id.fengmian_name2);
        FestivalFengMianName = (TextView) getActivity().findViewById(R.id.fengmian_name3);
        JoinFestivalFengMianName = (TextView) getActivity().findViewById(R.id.fengmian_name4);

        PreviewFengMianName.setText("样本预览");
        DraftFengMianName.setText("草稿箱");
        FestivalFengMianName.setText("个人影展");
        JoinFestivalFengMianName.setText("我要办展");

        PreviewFengMianImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(),UserAgreementActivity.class);
                // The page address and title travel as the "Url" and "Title" extras, which the
                // receiving activity reads to decide what to load.
                intent.putExtra("Url","http://sample-gallery.example/exhibitionAll.jsp");
                intent.putExtra("Title","样本预览");
                startActivity(intent);
            }
        });
        DraftFengMianImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The draft and personal-festival screens are opened without extras. They get the
                // member from elsewhere, such as Config.userInfor in FestivalProductActivity.
                Intent intent = new Intent(getActivity(), FestivalDraftActivity.class);
                startActivity(intent);
            }
        });
        FestivalFengMianImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), FestivalProductActivity.class);
                startActivity(intent);
            }
        });
        JoinFestivalFengMianImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent2 = new Intent(getActivity(), JoinFestivalActivity.class);
                // Sends "HomePage" as the caller marker, although the screen is opened from this
                // fragment.
                intent2.putExtra("activity", "HomePage");
                startActivity(intent2);
            }
        });
    }
}
