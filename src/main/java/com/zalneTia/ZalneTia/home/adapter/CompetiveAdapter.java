/*
 * Shows a list of ImageFile items as image rows with like and comment counts in a RecyclerView.
 * onCreateViewHolder inflates each row into a OneViewHolder, and onBindViewHolder hands the item
 * at that position to the holder's setData. setData fills the texts, loads the image with Glide
 * and wires the tap. replaceAll swaps the contents in place and redraws. The click listener is
 * static, so one listener set through setOnItemClickListener serves every instance of this
 * adapter.
 */
package com.zalneTia.ZalneTia.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.utils.DensityUtil;
import com.zalneTia.ZalneTia.utils.PictureConfig;

import java.util.ArrayList;
import java.util.List;

public class CompetiveAdapter extends RecyclerView.Adapter<CompetiveAdapter.OneViewHolder> {
    private LayoutInflater inflater;
    /**
     * Holds the very list passed to the constructor, so replaceAll and the caller's list change
     * together.
     */
    private ArrayList<ImageFile>  listPic;
    private List<String>  listPic1;
    private Context context;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    public static CompetiveAdapter.OnItemClickListener mOnItemClickListener;

    /**
     * Static, so the last listener set here replaces any earlier one for all CompetiveAdapter
     * instances.
     */
    public static void setOnItemClickListener(CompetiveAdapter.OnItemClickListener mOnItemClickLitener) {
        CompetiveAdapter.mOnItemClickListener = mOnItemClickLitener;
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
        /**
         * Does nothing here; OneViewHolder overrides it, and onBindViewHolder calls it with the
         * item and its position.
         */
        void setData(Object data, int postion) {

        }
    }

    class OneViewHolder extends BaseViewHolder {

        ImageView imageView ;
        TextView Comments ;
        TextView Like;
        RelativeLayout  InformationRL;

        public OneViewHolder(View view) {
            super(view);
            imageView = (ImageView) itemView.findViewById(R.id.grade_item_net_img2);
            Comments = (TextView) itemView.findViewById(R.id.grade_item_net_img_comments_count2);
            Like = (TextView) itemView.findViewById(R.id.grade_item_net_img_like_count2);
            InformationRL = (RelativeLayout) itemView.findViewById(R.id.grade_item_net_img_rl2);

            // Width follows the loaded image and height fills the row, so the row height from the
            // layout decides the image size.
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            imageView.setLayoutParams(params);
            ButterKnife.bind(this, itemView);
            itemView.setTag(this);

        }

        @Override
        void setData(final Object data, final int postion) {

            // A null item leaves the reused row as it was, with the texts, image and click handler
            // from its earlier bind.
            if (data != null) {
                ImageFile pic=(ImageFile)data;

                Like.setText(pic.getFilePraiseCount());

                Comments.setText(pic.getFileCommentsCount());
                String path=pic.getFilePath();
                // 160 dp is converted to pixels for this screen, and the suffix
                // PictureConfig.setPictureHeight builds from it is appended to the path.
                int height = DensityUtil.dip2px(context,160);
                Glide.with(itemView.getContext())
                        .load(path+ PictureConfig.setPictureHeight(height))
                        .fitCenter()
                        .crossFade()
                        .into(imageView);



                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(imageView, postion);
                        }
                    }
                });
            }
        }
    }

    public CompetiveAdapter(ArrayList<ImageFile>  listPic, Context context) {
        this.listPic = listPic;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public CompetiveAdapter.OneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_grade_item2, parent, false);
        CompetiveAdapter.OneViewHolder holder = new CompetiveAdapter.OneViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(CompetiveAdapter.OneViewHolder holder, int position) {
        holder.setData(listPic.get(position), position);
    }

    public void replaceAll(ArrayList<ImageFile> list) {
        // A null or empty argument leaves the adapter empty; if the argument is this same list,
        // clearing empties it first, so nothing is added back.
        listPic.clear();

        if (list != null && list.size() > 0) {
            listPic.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return listPic.size();
    }

}
