/*
 * Binds one recommended user into a list row: avatar, nickname, fan count, a single reason tag, an
 * online indicator and a follow button. create inflates the row. onBindViewHolder fills it from
 * RecommendContentItem.users and, when user info is present, installs click listeners. These
 * either follow the user through FollowManager or open their profile through the ClawService
 * resolved by ARouter. updateFollowBtn is the one place that styles the button, at bind time and
 * after a follow succeeds. Opening the profile and a successful follow both send the same click
 * report with user id, row position and reason type.
 */
package com.obtara.module.claw.notice.recommend.viewholder;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.common.service.claw.service.ClawService;
import com.obtara.module.claw.R;
import com.obtara.module.claw.notice.recommend.entity.RecommendContentItem;
import com.obtara.module.core.biz.follow.FollowManager;
import com.obtara.module.core.component.architecture.paging.BaseViewHolder;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class RecommendViewHolder extends BaseViewHolder<RecommendContentItem> {

    private ImageView mImgHeadPhoto;
    private TextView mTextName;
    private TextView mTextFans;
    private LinearLayout mLayoutReason;
    private TextView mBtnFollow;
    /**
     * User from the most recent bind. The click listeners and the follow callback read this field
     * when they run rather than a copy taken at bind time.
     */
    private UserInfo mUser;
    private View onlineStateIv;

    public RecommendViewHolder(View itemView) {
        super(itemView);
        mImgHeadPhoto = itemView.findViewById(R.id.img_head_photo);
        mTextName = itemView.findViewById(R.id.text_name);
        mTextFans = itemView.findViewById(R.id.text_fans);
        mLayoutReason = itemView.findViewById(R.id.layout_reason);
        mBtnFollow = itemView.findViewById(R.id.btn_follow);
        onlineStateIv = itemView.findViewById(R.id.onlineStateIv);
    }

    public static RecommendViewHolder create(ViewGroup parent) {
        return new RecommendViewHolder(LayoutInflater.from(parent.getContext())
            .inflate(R.layout.public_im_holder_recommend, parent, false));
    }

    /**
     * Passes mUser's id under key_user_id to the ClawService resolved from the ARouter path to
     * open the profile page. It then reports the click with puserid, the row position as line, and
     * the given reason type.
     */
    private void showPersonPage(int position,String reasonType) {
        ClawService clawService = (ClawService)ARouter.getInstance().build("/claw/service/main").navigation();
        Bundle bundle = new Bundle();
        bundle.putString("key_user_id", mUser.getUserid());
        clawService.openFragmentPage(itemView.getContext(), bundle);
        Map<String, Object> argumentMap = new HashMap<>();
        argumentMap.put("puserid", mUser.getUserid());
        argumentMap.put("line", position);
        argumentMap.put("reason_type", reasonType);
        ActionNodeReport.reportClick("消息tab_通知tab_为你推荐", "", argumentMap);
    }

    // status: 0 or 2 not followed, 1 followed, 3 followed each other
    private void updateFollowBtn(TextView followBtn, int status) {
        Drawable differenceDrawable;
        switch (status) {
            case 0:
            case 2:
                differenceDrawable = ResourceUtils.getDrawable3(R.drawable.icon_add_black_recommend);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first; without this the add icon would have empty bounds.
                differenceDrawable.setBounds(0, 0, differenceDrawable.getMinimumWidth(), differenceDrawable.getMinimumHeight());
                followBtn.setCompoundDrawables(differenceDrawable, null, null, null);
                followBtn.setText(ResourceUtils.getResources3().getString(R.string.claw_follow));
                followBtn.setTextColor(ResourceUtils.getResources3().getColor(R.color.public_base_color_1_dark));
                followBtn.setBackgroundResource(R.drawable.follow_btn_gray);
                break;
            case 1:
                // Clearing the drawables matters on a recycled row whose button last showed the
                // add icon.
                followBtn.setCompoundDrawables(null, null, null, null);
                followBtn.setText(ResourceUtils.getString3(com.obtara.module.core.R.string.followed));
                followBtn.setTextColor(ResourceUtils.getResources3().getColor(R.color.public_base_color_4_dark));
                followBtn.setBackgroundResource(R.drawable.follow_btn_gray);
                break;
            case 3:
                followBtn.setCompoundDrawables(null, null, null, null);
                followBtn.setText(ResourceUtils.getString3(com.obtara.module.core.R.string.followed_each_other));
                followBtn.setTextColor(ResourceUtils.getResources3().getColor(R.color.public_base_color_4_dark));
                followBtn.setBackgroundResource(R.drawable.follow_btn_gray);
                break;
            // Any other status leaves the button exactly as it was.
            default:
                break;
        }
    }

    @Override
    public void onBindViewHolder(RecommendContentItem item, int position) {
        if (item == null)
            return;

        RecommendContentItem baseItem = item;
        if (baseItem == null)
            return;

        // Everything except the reason tag and online indicator needs user info. With none, the
        // else branch removes all three listeners so a recycled row cannot act on an earlier user.
        mUser = baseItem.users.getUserInfo();
        if (mUser != null) {
            ImageManager.loadCircleImage(mImgHeadPhoto.getContext(), mUser.getHeadphoto(), mImgHeadPhoto, ImageManager.ImageType.TINY);
            mTextName.setText(mUser.getNickname());
            mTextFans.setText(ResourceUtils.getFormattedString(R.string.claw_fans_num, mUser.getFanNums()));

            // Visibility is set both ways because the row may be recycled from one whose user had
            // the opposite setting.
            if (!mUser.isShowPersonalStatistic()) {
                mTextFans.setVisibility(View.GONE);
            } else {
                mTextFans.setVisibility(View.VISIBLE);
            }

            // The button starts as followed (1) or not followed (0) from FollowManager's state;
            // statuses 2 and 3 are never chosen here.
            if (FollowManager.getInstance().isFollowing(mUser.getUserid())) {
                updateFollowBtn(mBtnFollow, 1);
            } else {
                updateFollowBtn(mBtnFollow, 0);
            }

            mBtnFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click only does something when the user is not yet followed; clicking an
                    // already-followed button has no effect.
                    if (!FollowManager.getInstance().isFollowing(mUser.getUserid())) {
                        FollowManager.getInstance().follow(mUser.getUserid())
                            .subscribe(new Subscriber() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable throwable) {

                                    // A failed follow leaves the button unchanged and shows the
                                    // error's message.
                                    SnackbarUtils.showFailure(mBtnFollow.getContext(), throwable.getMessage());
                                }

                                @Override
                                public void onNext(Object o) {
                                    // Each emitted item restyles the button as followed and sends
                                    // the report; position and item are the ones captured at bind
                                    // time.
                                    updateFollowBtn(mBtnFollow, 1);
                                    Map<String, Object> argumentMap = new HashMap<>();
                                    argumentMap.put("puserid", mUser.getUserid());
                                    argumentMap.put("line", position);
                                    argumentMap.put("reason_type", item.users.getReasonType());
                                    ActionNodeReport.reportClick("消息tab_通知tab_为你推荐", "", argumentMap);

                                }
                            });
                    }
                }
            });

            // Avatar and nickname open the same profile page, with the bind-time position and
            // reason type.
            mImgHeadPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPersonPage(position,item.users.getReasonType());
                }
            });

            mTextName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPersonPage(position,item.users.getReasonType());
                }
            });
        } else {
            mBtnFollow.setOnClickListener(null);
            mImgHeadPhoto.setOnClickListener(null);
            mTextName.setOnClickListener(null);
        }

        // Old tags are removed first because the row is reused; without this, each bind would
        // append another reason view. At most one tag is added, and only for a non-empty reason.
        mLayoutReason.removeAllViews();
        String reason = item.users.getReason();
        if (!TextUtils.isEmpty(reason)) {
            TextView textReason = new TextView(itemView.getContext());
            textReason.setText(reason);
            // setTextSize(float) uses sp, so the tag is 10sp. Padding is 4dp left and right, 1dp
            // top and 2dp bottom, converted to pixels.
            textReason.setTextSize(10);
            textReason.setBackground(ResourceUtils.getDrawable3(R.drawable.public_msg_recommend_fans_bg));
            textReason.setTextColor(ResourceUtils.getColor3(R.color.public_base_color_1_dark));
            textReason.setPadding(UiUtils.dpToPx(4), UiUtils.dpToPx(1), UiUtils.dpToPx(4), UiUtils.dpToPx(2));
            // A single line with a trailing ellipsis keeps a long reason from wrapping inside the
            // row.
            textReason.setSingleLine();
            textReason.setEllipsize(TextUtils.TruncateAt.END);
            mLayoutReason.addView(textReason);
        }

        // Set both ways so a recycled row does not keep the previous user's online state.
        if (item.users.isOnline()) {
            onlineStateIv.setVisibility(View.VISIBLE);
        } else {
            onlineStateIv.setVisibility(View.GONE);
        }
    }
}
