/*
 * A header showing a singer's avatar, name, follow button and a looping sound animation. With no
 * avatar URL it shows one of three hint strings instead. Tapping the avatar opens a page through
 * an ARouter service with the user id and then notifies the listener. Tapping the follow area
 * notifies the listener too. updateFollowButton and showFollowedState control whether the follow
 * area is shown and clickable.
 */
package com.obtara.module.play.mvp.playsing.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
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
import com.obtara.common.service.claw.service.ClawService;
import com.obtara.module.play.R;

public class UserHeadView extends RelativeLayout implements View.OnClickListener {

    /** 关注按钮 */
    private ImageButton followButton;

    /** 用户头像 */
    private ImageView headImage;

    /** 声音动画图标*/
    private ImageView soundIcon;

    /** 名字 */
    private TextView nameText;

    /**
     * The running AnimationDrawable, or null when stopped.
     */
    private AnimationDrawable soundAnimation;

    /**
     * Resolved once, when the class is initialised.
     */
    private static final String[] hints = {
            ResourceUtils.getString3(R.string.playsing_singer_hint_1),
            ResourceUtils.getString3(R.string.playsing_singer_hint_2),
            ResourceUtils.getString3(R.string.playsing_singer_hint_3),
    };

    /** 头像、关注按钮布局*/
    private FrameLayout headContainer, followContainer;

    private TextView hintText;

    private String userId;

    private Context context;

    /**
     * Stops any earlier animation first, so only one is running. soundIcon's background must be an
     * AnimationDrawable or the cast throws. The animation loops with a 2320 ms exit fade.
     */
    public void startSoundAnimation() {
        stopSoundAnimation();
        soundIcon.setVisibility(View.VISIBLE);
        soundAnimation = (AnimationDrawable) soundIcon.getBackground();
        soundAnimation.setOneShot(false);
        soundAnimation.setExitFadeDuration(2320);
        soundAnimation.start();
    }

    /**
     * Clearing the field makes repeated calls no-ops.
     */
    public void stopSoundAnimation() {
        if (soundAnimation != null) {
            soundAnimation.stop();
            soundAnimation = null;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the follow area uses this handler, and it is set or removed by initView and
        // updateFollowButton.
        if (id == R.id.playsing_feed_follow_fl) {
            if (mFollowListener != null) {
                mFollowListener.onFollowClick();
            }
        }
    }

    private FollowListener mFollowListener;
    public void setFollowSingerListener(FollowListener followListener) {
        this.mFollowListener = followListener;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public UserHeadView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public UserHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView(){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates into this view, so the layout's views become its children.
        inflater.inflate(R.layout.playsing_user_head_view, UserHeadView.this);
        headImage = (ImageView) findViewById(R.id.playsing_feed_singer_head_iv);
        followContainer = (FrameLayout) findViewById(R.id.playsing_feed_follow_fl);
        followButton = (ImageButton) findViewById(R.id.playsing_feed_follow_ib);
        nameText = (TextView) findViewById(R.id.playsing_feed_singer_name_tv);
        soundIcon = (ImageView) findViewById(R.id.playsing_feed_sound_iv);
        hintText = (TextView) findViewById(R.id.playsing_feed_singer_hint_tv);
        soundIcon.setScaleX(1.2f);
        soundIcon.setScaleY(1.2f);
        headContainer = (FrameLayout) findViewById(R.id.playsing_head_fl);
        //action listeners
        followContainer.setOnClickListener(this);
        // Passes the current userId, which is null until setUserId is called, under key_user_id.
        // The listener is notified after the page is opened.
        headImage.setOnClickListener(view -> {
            ClawService clawService = (ClawService) ARouter.getInstance()
                    .build("/claw/service/main").navigation();
            Bundle bundle = new Bundle();
            bundle.putString("key_user_id", userId);
            clawService.openFragmentPage(context, bundle);
            if (mFollowListener != null) {
                mFollowListener.onHeadClick(userId);
            }
        });

        // Setting any click listener makes the name clickable, so taps on it are consumed here and
        // do not reach the parent.
        nameText.setOnClickListener(view -> {

        });
    }

    /**
     * random must be non-negative. A negative value gives a negative index and the array access
     * throws, while 7 selects the second hint.
     */
    public void setSingerInfo(String name, String headUrl, int random){
        if(!TextUtils.isEmpty(headUrl)) {
            headContainer.setVisibility(VISIBLE);
            // This shows the follow area unconditionally, so call updateFollowButton afterwards to
            // hide it for users who are already followed.
            followContainer.setVisibility(VISIBLE);
            hintText.setVisibility(GONE);
            nameText.setVisibility(VISIBLE);
            nameText.setText(name);
            ImageManager.loadCircleImage(context, headImage, headUrl, ImageManager.ImageType.SMALL, R.drawable.public_oval_gray_eee);
            soundIcon.setVisibility(VISIBLE);
            startSoundAnimation();
        } else {
            // INVISIBLE instead of GONE keeps the layout's space and positions.
            stopSoundAnimation();
            nameText.setVisibility(INVISIBLE);
            hintText.setVisibility(VISIBLE);
            soundIcon.setVisibility(INVISIBLE);
            headContainer.setVisibility(INVISIBLE);
            followContainer.setVisibility(INVISIBLE);
            hintText.setText(hints[random % 3]);
        }
    }

    public void updateFollowButton(boolean isFollowed, boolean isOwner, String singerId) {
        // The follow area is hidden and unclickable when the singer is already followed, is the
        // owner, or has no id. Otherwise the follow icon and click handler are restored.
        if (isFollowed || isOwner || TextUtils.isEmpty(singerId)) {
            followContainer.setVisibility(INVISIBLE);
            followContainer.setOnClickListener(null);
        } else {
            followContainer.setVisibility(VISIBLE);
            followButton.setImageResource(R.drawable.playsing_feed_follow);
            followContainer.setOnClickListener(this);
        }
    }

    /**
     * Removes the click handler so the tap cannot repeat, then fades the follow area out over one
     * second. The listener hides it at the end because the alpha returns to opaque once the
     * animation finishes.
     */
    public void showFollowedState() {
        followButton.setImageResource(R.drawable.playsing_feed_followed);
        followContainer.setOnClickListener(null);
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(1000);
        followContainer.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                followContainer.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void setSoundPlaying(boolean playing) {
        if (playing) {
            startSoundAnimation();
        } else {
            stopSoundAnimation();
        }
    }

    /**
     * onHeadClick receives the value of the userId field.
     */
    public interface FollowListener {
        void onFollowClick();

        /**
         * 头像被点击
         */
        void onHeadClick(String usderId);
    }
}
