/*
 * Builds and fills rows of the visitors list. bindData shows the visitor's avatar and nickname,
 * the last visit time and the visit count. It also makes the avatar open that visitor's personal
 * page and report the click.
 */
package com.obtara.module.claw.personal.holder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.time.TimeUtils;
import com.obtara.module.claw.R;
import com.obtara.module.claw.personal.fragment.PersonalMainFragment;
import com.obtara.module.claw.personal.model.VisitorModel;

public class VisitorsViewHolder extends RecyclerView.ViewHolder {
    private ImageView mImgHeadPhoto;
    private TextView mTextName;
    private TextView mTextTime;
    private TextView mTextCount;

    public VisitorsViewHolder(@NonNull View itemView) {
        super(itemView);
        mImgHeadPhoto = itemView.findViewById(R.id.img_head_photo);
        mTextName = itemView.findViewById(R.id.text_name);
        mTextTime = itemView.findViewById(R.id.text_time);
        mTextCount = itemView.findViewById(R.id.text_count);
    }

    public static VisitorsViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.claw_item_visitors, parent, false);
        return new VisitorsViewHolder(view);
    }

    public void bindData(RecyclerView.ViewHolder holder, VisitorModel data) {
        if (data == null) return;

        // The last argument is a gray oval drawable used as the placeholder image.
        ImageManager.loadImage(itemView.getContext(), data.getUserBase().getHeadphoto(), mImgHeadPhoto, ImageManager.ImageType.TINY, R.drawable.public_oval_gray_eee);
        mTextName.setText(data.getUserBase().getNickname());

        //访问时间
        mTextTime.setText("最近访问 " + TimeUtils.formatDateMinute(data.getVisitTime().longValue()));

        //访问次数
        if(data.getVisitCount() > 99) {
            // Counts are capped for display: a count of 150 shows "99+次", while 42 shows "42次".
            mTextCount.setText("99+次");

        } else {
            mTextCount.setText(data.getVisitCount()+"次");

        }

        // A new listener is set on every bind and captures this row's data, so a recycled row
        // opens the visitor it currently shows.
        mImgHeadPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle params = new Bundle();
                // PersonalMainFragment reads the target user id under "key_user_id".
                params.putString("key_user_id", data.getUserBase().getUserid());
                PersonalMainFragment.showPersonalPage(v.getContext(), params);
                // Reports the avatar click with the visited user's id under "puserid".
                ActionNodeReport.reportClick("谁看过我页", "头像", MapUtil.toMultiMap(MapUtil.KV.of("puserid", data.getUserBase().getUserid())));
            }
        });
    }
}
