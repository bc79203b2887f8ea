/*
 * Shows the greeting-card section as three tiles: drafts, my cards and card making. Each tile gets
 * a fixed image and caption, and a tap opens the matching card activity with type "0". The
 * card-making tile also passes the title "选择模板" and "HKFragment" as FromClass.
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
import com.zalneTia.ZalneTia.custom_server.card_child.CardDraftActivity;
import com.zalneTia.ZalneTia.custom_server.card_child.CardProductActivity;
import com.zalneTia.ZalneTia.custom_server.card_child.CardTemplateActivity;

public class HKFragment extends Fragment {

    private ImageView DraftFengMianImage,FestivalFengMianImage,JoinFestivalFengMianImage,PreviewFengMianImage;;
    private TextView DraftFengMianName,FestivalFengMianName,JoinFestivalFengMianName,PreviewFengMianName;;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root and returned; this section uses layout_custom_fragment_all2
        // and its two_-prefixed ids.
        return inflater.inflate(R.layout.layout_custom_fragment_all2, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs after onCreateView has supplied the layout, so the lookups through the
        // hosting activity can reach this fragment's views.
        initView();
    }

    private void initView() {
        DraftFengMianImage = (ImageView) getActivity().findViewById(R.id.two_fengmian_image2);
        FestivalFengMianImage = (ImageView) getActivity().findViewById(R.id.two_fengmian_image3);
        JoinFestivalFengMianImage = (ImageView) getActivity().findViewById(R.id.two_fengmian_image4);
        DraftFengMianImage.setImageResource(R.drawable.card2);
        FestivalFengMianImage.setImageResource(R.drawable.card3);
        JoinFestivalFengMianImage.setImageResource(R.drawable.card4);

        DraftFengMianName = (TextView) getActivity().findViewById(R.id.two_fengmian_name2);
        FestivalFengMianName = (TextView) getActivity().findViewById(R.id.two_fengmian_name3);
        JoinFestivalFengMianName = (TextView) getActivity().findViewById(R.id.two_fengmian_name4);
        DraftFengMianName.setText("草稿箱");
        FestivalFengMianName.setText("我的贺卡");
        JoinFestivalFengMianName.setText("制作贺卡");

        DraftFengMianImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CardDraftActivity.class);
                // Every card screen opened here receives type "0", while AlbumFragment sends "1"
                // to its album screens.
                intent.putExtra("type", "0");
                startActivity(intent);
            }
        });

        FestivalFengMianImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CardProductActivity.class);
                intent.putExtra("type", "0");
                startActivity(intent);
            }
        });
        JoinFestivalFengMianImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent2 = new Intent(getActivity(), CardTemplateActivity.class);
                intent2.putExtra("type", "0");
                intent2.putExtra("Title", "选择模板");
                // FromClass names this fragment so the template screen can tell which section
                // opened it.
                intent2.putExtra("FromClass", "HKFragment");
                startActivity(intent2);
            }
        });
    }
}
