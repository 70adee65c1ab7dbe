/*
 * Shows one user in a like list, with avatar, nickname and the time of the like, and opens that
 * user's page on tap. bind reads a CommentUserWrapper. A missing user leaves the avatar and name
 * as they were and makes taps do nothing. An empty time hides the time line. A tap also sends a
 * click report built from the current CommentNodeReport values and the user's id.
 */
package com.obtara.module.claw.audiofeed.viewholder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.service.base.UserBase;
import com.obtara.module.claw.R;
import com.obtara.module.claw.audiofeed.bean.CommentUserWrapper;
import com.obtara.module.claw.audiofeed.play.FeedVideoPlayer;
import com.obtara.module.claw.audiofeed.utils.CachedStrings;
import com.obtara.module.claw.found.util.CommentNodeReport;
import com.obtara.module.claw.personal.fragment.PersonalMainFragment;

import java.util.HashMap;

public class LikeViewHolder extends RecyclerView.ViewHolder {

    private ImageView avatorIv;
    private TextView nameTv;
    private TextView timeTv;

    public LikeViewHolder(@NonNull View itemView) {
        super(itemView);
        avatorIv = itemView.findViewById(R.id.avatorIv);
        nameTv = itemView.findViewById(R.id.nameTv);
        timeTv = itemView.findViewById(R.id.timeTv);
    }

    public static LikeViewHolder create(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.claw_home_comment_item_like, parent, false);
        return new LikeViewHolder(itemView);
    }

    public void bind(CommentUserWrapper wrapper) {
        UserBase userBase = wrapper.getUserBase();
        if(userBase != null) {
            // The avatar is loaded as a circle at TINY size.
            ImageManager.loadCircleImage(avatorIv.getContext(), userBase.getHeadphoto(), avatorIv,ImageManager.ImageType.TINY, R.drawable.public_oval_gray_eee);
            nameTv.setText(userBase.getNickname());
        }

        // The time line is hidden for an empty or null time and shown again otherwise, so a
        // recycled row never keeps a stale visibility.
        if(TextUtils.isEmpty(wrapper.getAddTime())){
            timeTv.setVisibility(View.GONE);
        }else{
            timeTv.setVisibility(View.VISIBLE);
            timeTv.setText(wrapper.getAddTime());
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check runs at tap time against the userBase captured in bind.
                if (userBase == null) {
                    return;
                }
                Bundle data = new Bundle();
                data.putString("key_user_id", userBase.getUserid());
                // The source label uses the player's source when the secondary cached value is
                // empty, and the primary value otherwise, each followed by the same fixed suffix.
                if("".equals(CachedStrings.getInstance().getSecondaryValue())){
                    PersonalMainFragment.showPersonalPage(itemView.getContext(), data, "" + FeedVideoPlayer.getInstance().getSource() + "_\u4e92\u52a8\u5217\u8868\u5934\u50cf");

                }else{
                    PersonalMainFragment.showPersonalPage(itemView.getContext(),data, "" + CachedStrings.getInstance().getPrimaryValue() + "_\u4e92\u52a8\u5217\u8868\u5934\u50cf");
                }

                //点赞列表
                ActionNodeReport.reportClick("", "",
                        new HashMap<String, Object>() {{
                            put("", CommentNodeReport.Companion.getInstance().getCommentId());
                            put("page_type", CommentNodeReport.Companion.getInstance().getContent());
                            put("workid", CommentNodeReport.Companion.getInstance().getReason());
                            put("puserid", wrapper.getUserBase().getUserid());
                        }}
                );
            }
        });
    }
}
