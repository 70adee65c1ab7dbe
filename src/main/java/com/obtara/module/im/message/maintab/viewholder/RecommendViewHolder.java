/*
 * Binds one recommended-user row in the message tab: avatar, nickname, fan count, a follow button,
 * an optional reason label and an online dot. create inflates the row layout and the constructor
 * caches its views, then onBindViewHolder fills them from RecommendContentItem.users and sets the
 * click handlers. The bound user is kept in mUser, which the follow handler and showPersonPage
 * read when a click fires. The list position and the item are captured at bind time and sent with
 * each click report. updateFollowBtn turns an integer follow state into the button's icon, text,
 * color and background, both at bind and after a successful follow.
 */
package com.obtara.module.im.message.maintab.viewholder;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.obtara.common.res.recommend.model.RecommendUserInfo;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.common.service.claw.service.ClawService;
import com.obtara.module.core.component.architecture.paging.BaseViewHolder;
import com.obtara.module.core.biz.follow.FollowManager;
import com.obtara.module.im.R;
import com.obtara.module.im.message.maintab.entity.RecommendContentItem;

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
     * User of the currently bound item, replaced on every bind and read by the click handlers when
     * they fire. It becomes null when the item has no user info, and in that case the handlers
     * that read it are removed.
     */
    private UserInfo mUser;
    private ImageView onlineStateIv;

    public RecommendViewHolder(View itemView) {
        super(itemView);
        mImgHeadPhoto = itemView.findViewById(R.id.img_head_photo);
        mTextName = itemView.findViewById(R.id.text_name);
        mTextFans = itemView.findViewById(R.id.text_fans);
        mLayoutReason = itemView.findViewById(R.id.layout_reason);
        mBtnFollow = itemView.findViewById(R.id.btn_follow);
        onlineStateIv = itemView.findViewById(R.id.onlineStateIv);
    }

    /**
     * attachToRoot is false: parent only supplies layout parameters, and the view is not added to
     * it here.
     */
    public static RecommendViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.public_im_holder_recommend, parent, false);
        return new RecommendViewHolder(view);
    }

    /**
     * Opens the user's page through the ClawService found at the router path, passing the user id
     * under key_user_id. It then reports an avatar click with the given line and reason type. It
     * needs mUser to be non-null, and bind only sets the listeners that call it when that holds.
     */
    private void showPersonPage(int line, String reasonType) {
        ClawService service = (ClawService) ARouter.getInstance().build("/claw/service/main").navigation();
        Bundle bundle = new Bundle();
        bundle.putString("key_user_id", mUser.getUserid());
        service.openFragmentPage(itemView.getContext(), bundle);

        Map<String, Object> params = new HashMap<>();
        params.put("puserid", mUser.getUserid());
        params.put("line", line);
        params.put("reason_type", reasonType);
        ActionNodeReport.reportClick("消息tab_聊天tab_为你推荐", "头像", params);

    }

    /**
     * States 0 and 2 both show the follow label with an add icon. 1 shows followed and 3 shows
     * mutual follow, both without an icon. Any other value leaves the button as it was. Bind
     * passes only 0 or 1, and the follow callback passes 1.
     */
    private void updateFollowBtn(TextView textView, int state) {
        switch (state) {
            case 0:
            case 2:
                Drawable drawable = ResourceUtils.getDrawable(R.drawable.icon_add_black_recommend);
                // setCompoundDrawables draws with the drawable's current bounds, not its intrinsic
                // size, so the bounds are set to its minimum width and height first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textView.setCompoundDrawables(drawable, null, null, null);
                textView.setText(ResourceUtils.getResources().getString(R.string.im_follow));
                textView.setTextColor(ResourceUtils.getResources().getColor(R.color.public_base_color_1_dark));
                textView.setBackgroundResource(R.drawable.follow_btn_gray);
                break;

            case 1:
                // Removes any add icon left from an earlier state or from a reused row.
                textView.setCompoundDrawables(null, null, null, null);
                textView.setText(ResourceUtils.getString(com.obtara.module.core.R.string.followed));
                textView.setTextColor(ResourceUtils.getResources().getColor(R.color.public_base_color_4_dark));
                textView.setBackgroundResource(R.drawable.follow_btn_gray);
                break;

            case 3:
                textView.setCompoundDrawables(null, null, null, null);
                textView.setText(ResourceUtils.getString(com.obtara.module.core.R.string.followed_each_other));
                textView.setTextColor(ResourceUtils.getResources().getColor(R.color.public_base_color_4_dark));
                textView.setBackgroundResource(R.drawable.follow_btn_gray);
                break;
        }
    }

    @Override
    public void onBindViewHolder(final RecommendContentItem item, final int position) {
        // With no item or no users entry the method returns at once, so the views keep whatever
        // the previous bind left in them.
        if (item == null || item.users == null) {
            return;
        }

        mUser = item.users.getUserInfo();
        if (mUser != null) {
            ImageManager.loadImage(mImgHeadPhoto.getContext(), mUser.getHeadphoto(), mImgHeadPhoto, ImageManager.ImageType.TINY, R.drawable.default_avatar);
            mTextName.setText(mUser.getNickname());
            mTextFans.setText(ResourceUtils.getFormattedString(R.string.im_fans, mUser.getFanNums()));
            // The fan text is always filled in but only shown when the user's statistics flag
            // allows it.
            if (mUser.isShowPersonalStatistic()) {
                mTextFans.setVisibility(View.VISIBLE);
            } else {
                mTextFans.setVisibility(View.GONE);
            }

            // The initial state comes from FollowManager's local check, not from the item.
            if (FollowManager.getInstance().isFollowing(mUser.getUserid())) {
                updateFollowBtn(mBtnFollow, 1);
            } else {
                updateFollowBtn(mBtnFollow, 0);
            }

            mBtnFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click only follows. When the user is already followed it does nothing, so
                    // there is no unfollow here. The check is repeated at click time because the
                    // state may have changed since bind.
                    if (!FollowManager.getInstance().isFollowing(mUser.getUserid())) {
                        FollowManager.getInstance().follow(mUser.getUserid()).subscribe(new Subscriber<Object>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // On failure only the error message is shown; the button keeps its
                                // current state.
                                SnackbarUtils.showMessage(mBtnFollow.getContext(), e.getMessage());
                            }

                            @Override
                            public void onNext(Object o) {
                                // The button switches to followed and the click is reported only
                                // after the follow succeeds. The avatar report, by contrast, is
                                // sent each time the page is opened.
                                updateFollowBtn(mBtnFollow, 1);

                                Map<String, Object> params = new HashMap<>();
                                params.put("puserid", mUser.getUserid());
                                params.put("line", position);
                                params.put("reason_type", item.users.getReasonType());
                                ActionNodeReport.reportClick("消息tab_聊天tab_为你推荐", "关注", params);
                            }
                        });
                    }
                }
            });

            // The avatar and the name open the same page with the same report values.
            mImgHeadPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPersonPage(position, item.users.getReasonType());
                }
            });

            mTextName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPersonPage(position, item.users.getReasonType());
                }
            });
        } else {
            // Handlers are cleared so that a reused row with no user info cannot act on a previous
            // user.
            mBtnFollow.setOnClickListener(null);
            mImgHeadPhoto.setOnClickListener(null);
            mTextName.setOnClickListener(null);
        }

        // Cleared on every bind because the holder is reused; without this, labels from earlier
        // items would pile up. The label and the online dot below are set even when user info is
        // missing.
        mLayoutReason.removeAllViews();
        String strReason = item.users.getReason();
        if (!TextUtils.isEmpty(strReason)) {
            TextView reasonTv = new TextView(itemView.getContext());
            reasonTv.setText(strReason);
            // setTextSize with a bare float is in sp. The padding is 4dp on the sides, 1dp on top
            // and 2dp at the bottom, and the label stays on one line, cut with an ellipsis at the
            // end.
            reasonTv.setTextSize(10);
            reasonTv.setBackground(ResourceUtils.getDrawable(R.drawable.public_msg_recommend_fans_bg));
            reasonTv.setTextColor(ResourceUtils.getColor(R.color.public_base_color_1_dark));
            reasonTv.setPadding(UiUtils.dpToPx(4), UiUtils.dpToPx(1), UiUtils.dpToPx(4), UiUtils.dpToPx(2));
            reasonTv.setSingleLine();
            reasonTv.setEllipsize(TextUtils.TruncateAt.END);
            mLayoutReason.addView(reasonTv);
        }

        // The online dot follows the item's online flag and is removed from layout when the user
        // is offline.
        if (item.users.isOnline()) {
            onlineStateIv.setVisibility(View.VISIBLE);
        } else {
            onlineStateIv.setVisibility(View.GONE);
        }
    }
}
