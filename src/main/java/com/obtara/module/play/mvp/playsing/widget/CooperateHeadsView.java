/*
 * Shows up to three avatar slots for a group performance, a looping sound animation, a caption
 * naming the partners and a follow button. initViews inflates the layout and caches the child
 * views. setHeadViewData fills slots by user count, starts the animation, writes the caption and
 * makes the first avatar open that user's page through the ARouter service. updateFollowButton and
 * onFollowed control the follow frame, whose clicks go to the registered OnFollowSingerListener.
 * setHeadViewData writes the caption to whichever TextView partnerTv refers to at that moment, and
 * showPartnerText swaps that reference for a new view.
 */
package com.obtara.module.play.mvp.playsing.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.common.service.claw.service.ClawService;
import com.obtara.module.play.R;

import java.util.List;

/**
 * @Description 团唱演出的头像区域
 **/
public class CooperateHeadsView extends RelativeLayout implements View.OnClickListener {
    /**
     * Kept for inflating, loading images and opening the profile page.
     */
    private Context context;
    private FrameLayout firstHeadFl;
    private ImageView firstHeadIv;
    private FrameLayout secondHeadFl;
    private ImageView secondHeadIv;
    private FrameLayout thirdHeadFl;
    private ImageView thirdHeadIv;
    private ImageView feedSoundIv;
    private AnimationDrawable headAnimation;
    private TextView partnerTv;
    private RelativeLayout singerInfoRl;
    private ImageButton followButton;
    private OnFollowSingerListener followListener;
    private FrameLayout followFl;
    private FrameLayout headsFl;

    /**
     * Both constructors inflate the same layout; only the attrs argument differs.
     */
    public CooperateHeadsView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public CooperateHeadsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with this as root, so the layout's children attach directly to this view.
        inflater.inflate(R.layout.playsing_cooperate_heads_view, this);
        firstHeadFl = (FrameLayout) findViewById(R.id.cooperate_heads_first_fl);
        secondHeadFl = (FrameLayout) findViewById(R.id.cooperate_heads_second_fl);
        thirdHeadFl = (FrameLayout) findViewById(R.id.cooperate_heads_third_fl);

        firstHeadIv = (ImageView) findViewById(R.id.cooperate_head_first_iv);
        secondHeadIv = (ImageView) findViewById(R.id.cooperate_head_second_iv);
        thirdHeadIv = (ImageView) findViewById(R.id.cooperate_head_third_iv);

        feedSoundIv = (ImageView) findViewById(R.id.playsing_feed_sound_iv);
        // The sound icon is drawn 20% larger in both directions.
        feedSoundIv.setScaleX(1.2f);
        feedSoundIv.setScaleY(1.2f);

        partnerTv = (TextView) findViewById(R.id.playsing_partner_tv);

        followButton = (ImageButton) findViewById(R.id.playsing_feed_follow_ib);
        followFl = (FrameLayout) findViewById(R.id.playsing_feed_follow_fl);

        headsFl = (FrameLayout) findViewById(R.id.cooperate_heads_view);
        singerInfoRl = (RelativeLayout) findViewById(R.id.playsing_singer_info_rl);
    }

    public void hideSoundIcon() {
        feedSoundIv.setVisibility(GONE);
    }

    public void showPartnerText() {
        // The inflated caption is hidden and the field is pointed at a new TextView. Calling this
        // twice adds a second view and leaves the first added one visible.
        partnerTv.setVisibility(GONE);
        partnerTv = new TextView(context);
        partnerTv.setTextColor(ResourceUtils.getColor3(R.color.public_white_alpha_60));
        partnerTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.dpToPx(12));
        partnerTv.setMaxLines(1);
        LayoutParams headFlParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        headFlParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        // The heads area is pinned to the parent's left edge; the new caption is placed right of
        // it by headsFl's id and centered vertically.
        headsFl.setLayoutParams(headFlParams);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.RIGHT_OF, headsFl.getId());
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        //TODO 是否对px dp转换
        params.leftMargin = (int) ResourceUtils.dpToPx(12);
        singerInfoRl.addView(partnerTv, params);
        this.requestLayout();
    }



    public void startSoundAnimation() {
        // Any earlier animation is stopped first. The background must be an AnimationDrawable or
        // the cast throws; it loops and uses a 2320 ms exit fade.
        stopSoundAnimation();
        feedSoundIv.setVisibility(View.VISIBLE);
        headAnimation = (AnimationDrawable) feedSoundIv.getBackground();
        headAnimation.setOneShot(false);
        headAnimation.setExitFadeDuration(2320);
        headAnimation.start();
    }

    public void stopSoundAnimation() {
        // The reference is cleared so a second stop does nothing.
        if (headAnimation != null) {
            headAnimation.stop();
            headAnimation = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the follow frame is handled; updateFollowButton registers this listener on it.
        if (v.getId() == R.id.playsing_feed_follow_fl) {
            if (followListener != null) {
                followListener.onFollowClick();
            }
        }
    }

    public void setFollowSingerListener(OnFollowSingerListener followSingerListener) {
        this.followListener = followSingerListener;
    }

    public void setHeadViewData(final List<UserInfo> users) {
        //限制只显示3个头像
        int count = users.size() > 3 ? 3 : users.size();
        switch (count) {
            case 1:
                String singerHeadPhoto = users.get(0).getHeadphoto();
                firstHeadFl.setVisibility(View.VISIBLE);
                ImageManager.loadCircleImage(context, firstHeadIv, singerHeadPhoto, ImageManager.ImageType.SMALL, R.drawable.public_oval_gray_eee);
                feedSoundIv.setVisibility(View.VISIBLE);
                startSoundAnimation();

                secondHeadFl.setVisibility(View.GONE);
                thirdHeadFl.setVisibility(View.GONE);
                break;
            case 2:
                String singerHeadPhoto0 = users.get(0).getHeadphoto();
                String singerHeadPhoto1 = users.get(1).getHeadphoto();
                firstHeadFl.setVisibility(View.VISIBLE);
                ImageManager.loadCircleImage(context, firstHeadIv, singerHeadPhoto0, ImageManager.ImageType.SMALL, R.drawable.public_oval_gray_eee);
                secondHeadFl.setVisibility(View.VISIBLE);
                ImageManager.loadCircleImage(context, secondHeadIv, singerHeadPhoto1, ImageManager.ImageType.SMALL, R.drawable.public_oval_gray_eee);
                feedSoundIv.setVisibility(View.VISIBLE);
                startSoundAnimation();

                thirdHeadFl.setVisibility(View.GONE);
                break;
            case 3:
                String singerHeadPhoto00 = users.get(0).getHeadphoto();
                String singerHeadPhoto11 = users.get(1).getHeadphoto();
                String singerHeadPhoto22 = users.get(2).getHeadphoto();
                firstHeadFl.setVisibility(View.VISIBLE);
                ImageManager.loadCircleImage(context, firstHeadIv, singerHeadPhoto00, ImageManager.ImageType.SMALL, R.drawable.public_oval_gray_eee);
                secondHeadFl.setVisibility(View.VISIBLE);
                ImageManager.loadCircleImage(context, secondHeadIv, singerHeadPhoto11, ImageManager.ImageType.SMALL, R.drawable.public_oval_gray_eee);
                thirdHeadFl.setVisibility(View.VISIBLE);
                ImageManager.loadCircleImage(context, thirdHeadIv, singerHeadPhoto22, ImageManager.ImageType.SMALL, R.drawable.public_oval_gray_eee);
                feedSoundIv.setVisibility(View.VISIBLE);
                startSoundAnimation();
                break;
            case 4:
                String singerHeadPhoto000 = users.get(0).getHeadphoto();
                String singerHeadPhoto111 = users.get(1).getHeadphoto();
                String singerHeadPhoto222 = users.get(2).getHeadphoto();
                String singerHeadPhoto333 = users.get(3).getHeadphoto();
                firstHeadFl.setVisibility(View.VISIBLE);
                ImageManager.loadCircleImage(context, firstHeadIv, singerHeadPhoto000, ImageManager.ImageType.SMALL, R.drawable.public_oval_gray_eee);
                secondHeadFl.setVisibility(View.VISIBLE);
                ImageManager.loadCircleImage(context, secondHeadIv, singerHeadPhoto111, ImageManager.ImageType.SMALL, R.drawable.public_oval_gray_eee);
                thirdHeadFl.setVisibility(View.VISIBLE);
                ImageManager.loadCircleImage(context, thirdHeadIv, singerHeadPhoto222, ImageManager.ImageType.SMALL, R.drawable.public_oval_gray_eee);
                feedSoundIv.setVisibility(View.VISIBLE);
                startSoundAnimation();
                break;
            case 5:
                String singerHeadPhoto0000 = users.get(0).getHeadphoto();
                String singerHeadPhoto1111 = users.get(1).getHeadphoto();
                String singerHeadPhoto2222 = users.get(2).getHeadphoto();
                String singerHeadPhoto3333 = users.get(3).getHeadphoto();
                String singerHeadPhoto4444 = users.get(4).getHeadphoto();
                firstHeadFl.setVisibility(View.VISIBLE);
                ImageManager.loadCircleImage(context, firstHeadIv, singerHeadPhoto0000, ImageManager.ImageType.SMALL, R.drawable.public_oval_gray_eee);
                secondHeadFl.setVisibility(View.VISIBLE);
                ImageManager.loadCircleImage(context, secondHeadIv, singerHeadPhoto1111, ImageManager.ImageType.SMALL, R.drawable.public_oval_gray_eee);
                thirdHeadFl.setVisibility(View.VISIBLE);
                ImageManager.loadCircleImage(context, thirdHeadIv, singerHeadPhoto2222, ImageManager.ImageType.SMALL, R.drawable.public_oval_gray_eee);
                feedSoundIv.setVisibility(View.VISIBLE);
                startSoundAnimation();
                break;
            default:
                break;

        }
        // Uses the full list size, not the capped count: 5 users show three avatars but the
        // caption says 5.
        partnerTv.setText(users.get(0).getNickname() + "等" + users.size() + "人合作");
        // Each click looks up ClawService by its ARouter path and opens the page with the first
        // user's id under "key_user_id". The handler holds on to the final users list.
        firstHeadFl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ClawService service = (ClawService)
                        ARouter.getInstance().build("/claw/service/main").navigation();
                Bundle data = new Bundle();
                data.putString("key_user_id", users.get(0).getUserid());
                service.openFragmentPage(context, data);
            }
        });
    }

    public void updateFollowButton(boolean isFollow, boolean followEnable, String targetUserId) {
        // Shown only when not followed, followEnable is false and the target id is non-empty. For
        // example, false, false and "u1" show the button; any other mix hides it and removes the
        // click.
        if (!isFollow && !followEnable && !TextUtils.isEmpty(targetUserId)) {
            followFl.setVisibility(View.VISIBLE);
            followButton.setImageResource(R.drawable.playsing_feed_follow);
            followFl.setOnClickListener(this);
        } else {
            followFl.setVisibility(View.GONE);
            followFl.setOnClickListener(null);
        }
    }

    public void onFollowed() {
        // The click is removed first, so the frame can't be tapped again while it fades.
        followButton.setImageResource(R.drawable.playsing_feed_followed);
        followFl.setOnClickListener(null);
        // The 1 second fade does not keep its end state, so onAnimationEnd sets GONE to stop the
        // frame from reappearing.
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(1000);
        followFl.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                followFl.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public interface OnFollowSingerListener {
        void onFollowClick();
    }

    /**
     * The sound icon, the caption and the follow frame are left as they are.
     */
    public void hideHeadViews() {
        firstHeadFl.setVisibility(View.GONE);
        secondHeadFl.setVisibility(View.GONE);
        thirdHeadFl.setVisibility(View.GONE);
    }
}
