/*
 * Shows the album section as three tiles: drafts, albums and album making. Each tile gets a fixed
 * image and caption, and a tap opens the matching album activity with type "1". The tile for
 * making an album also passes the title "选择模板" and "AlbumFragment" as FromClass.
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
import com.zalneTia.ZalneTia.custom_server.album_child.view.AlbumDraftActivity;
import com.zalneTia.ZalneTia.custom_server.album_child.view.AlbumProductActivity;
import com.zalneTia.ZalneTia.custom_server.album_child.view.AlbumTemplateActivity;

public class AlbumFragment extends Fragment {

    private ImageView DraftFengMianImage,FestivalFengMianImage,JoinFestivalFengMianImage,PreviewFengMianImage;;
    private TextView DraftFengMianName,FestivalFengMianName,JoinFestivalFengMianName,PreviewFengMianName;;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null root and returned, and the framework adds it to the
        // container.
        return inflater.inflate(R.layout.layout_custom_fragment_all3, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up in initView because it runs after onCreateView has supplied the
        // layout that holds these ids.
        initView();
    }

    private void initView() {
        // Lookups go through the hosting activity's view hierarchy, using the three_-prefixed ids
        // of this section's layout.
        DraftFengMianImage = (ImageView) getActivity().findViewById(R.id.three_fengmian_image2);
        FestivalFengMianImage = (ImageView) getActivity().findViewById(R.id.three_fengmian_image3);
        JoinFestivalFengMianImage = (ImageView) getActivity().findViewById(R.id.three_fengmian_image4);
        DraftFengMianImage.setImageResource(R.drawable.album2);
        FestivalFengMianImage.setImageResource(R.drawable.album3);
        JoinFestivalFengMianImage.setImageResource(R.drawable.album4);

        DraftFengMianName = (TextView) getActivity().findViewById(R.id.three_fengmian_name2);
        FestivalFengMianName = (TextView) getActivity().findViewById(R.id.three_fengmian_name3);
        JoinFestivalFengMianName = (TextView) getActivity().findViewById(R.id.three_fengmian_name4);
        DraftFengMianName.setText("草稿箱");
        FestivalFengMianName.setText("相册");
        JoinFestivalFengMianName.setText("制作相册");

        DraftFengMianImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(),AlbumDraftActivity.class);
                // Both album screens here receive type "1", while HKFragment sends "0" to its card
                // screens.
                intent.putExtra("type","1");
                startActivity(intent);
            }
        });
        FestivalFengMianImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(),AlbumProductActivity.class);
                intent.putExtra("type","1");
                startActivity(intent);
            }
        });
        JoinFestivalFengMianImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent2 = new Intent(getActivity(), AlbumTemplateActivity.class);
                intent2.putExtra("type", "1");
                intent2.putExtra("Title", "选择模板");
                // FromClass tells the template screen which section opened it, as a plain
                // class-name string.
                intent2.putExtra("FromClass", "AlbumFragment");
                startActivity(intent2);
            }
        });
    }
}
