/*
 * Header that shows a singer's avatar and name, or a hint text when there is no avatar URL, along
 * with a follow button. The layout is inflated into this view in the constructor and its children
 * are looked up once. Callers then feed it through setUserId, bindSinger and updateFollowButton,
 * and can call showFollowedAnimation to fade the follow area out. An avatar tap opens the user's
 * page through ClawService and then tells the FollowSingerListener. A follow-button tap only
 * reaches the listener, which is left to carry out the follow.
 */
package com.obtara.module.play.topic.widget;

import android.content.Context;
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
import com.obtara.common.service.claw.service.ClawService;
import com.obtara.module.play.R;

public class TopicUserHeadView extends RelativeLayout implements View.OnClickListener {
    private ImageView singerHeadView;
    private FrameLayout headContainer;
    private FrameLayout followContainer;
    private ImageButton followButton;
    private FollowSingerListener followListener;
    private TextView nameText;
    private TextView hintText;
    /**
     * Kept from the constructor for inflating the layout, loading the avatar and opening the user
     * page.
     */
    private Context context;
    /**
     * Id put in the user-page bundle and passed to onHeadClick; null until setUserId is called.
     */
    private String userId;

    public TopicUserHeadView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public TopicUserHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout's views as children, so the
        // findViewById calls below can find them.
        inflater.inflate(R.layout.play_topic_user_head_view, this);
        singerHeadView = (ImageView) findViewById(R.id.playsing_feed_singer_head_iv);
        followContainer = (FrameLayout) findViewById(R.id.playsing_feed_follow_fl);
        followButton = (ImageButton) findViewById(R.id.playsing_feed_follow_ib);
        nameText = (TextView) findViewById(R.id.playsing_feed_singer_name_tv);
        hintText = (TextView) findViewById(R.id.playsing_feed_singer_hint_tv);
        headContainer = (FrameLayout) findViewById(R.id.playsing_head_fl);

        followButton.setOnClickListener(this);
        singerHeadView.setOnClickListener(v -> {
            // The service is resolved through ARouter on every tap and gets the user id under
            // key_user_id; the listener is told only after the page is requested.
            ClawService userService = (ClawService) ARouter.getInstance().build("/claw/service/main").navigation();
            Bundle userInfoBundle = new Bundle();
            userInfoBundle.putString("key_user_id", userId);
            userService.openFragmentPage(context, userInfoBundle);
            if (followListener != null) {
                followListener.onHeadClick(userId);
            }
        });
        nameText.setOnClickListener(v -> {

        });
    }

    @Override
    public void onClick(View v) {
        // This view is also set as the follow container's listener, but only clicks whose id is
        // the follow button's are passed to the listener.
        if (v.getId() == R.id.playsing_feed_follow_ib) {
            if (followListener != null) {
                followListener.onFollowClick();
            }
        }
    }

    public void setFollowSingerListener(FollowSingerListener followListener) {
        this.followListener = followListener;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 设置歌手头像和名字
     *
     * @param singerName  歌手名字
     * @param imageUrl    头像地址，为空时显示 hintResId
     * @param hintResId   id应该传 R.string.xx 这样的
     */
    public void bindSinger(String singerName, String imageUrl, int hintResId) {
        // With a URL, the avatar, follow area and name show and the hint is gone. With an empty or
        // null URL, the name, avatar and follow area become INVISIBLE, so they keep their space,
        // and the hint from hintResId shows instead.
        if (!TextUtils.isEmpty(imageUrl)) {
            headContainer.setVisibility(View.VISIBLE);
            followContainer.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.GONE);
            nameText.setVisibility(View.VISIBLE);
            nameText.setText(singerName);
            // The gray oval drawable is passed as the placeholder while the small-size image
            // loads.
            ImageManager.loadImage(context, imageUrl, singerHeadView, ImageManager.ImageType.SMALL, R.drawable.public_oval_gray_eee);
        } else {
            nameText.setVisibility(View.INVISIBLE);
            hintText.setVisibility(View.VISIBLE);
            headContainer.setVisibility(View.INVISIBLE);
            followContainer.setVisibility(View.INVISIBLE);
            hintText.setText(hintResId);
        }
    }

    /**
     * 刷新关注按钮
     *
     * @param isMySelfSinging 是否自己唱歌
     * @param isFollow        是否已经关注
     * @param singerId        歌手Id，为空时不显示关注按钮
     */
    public void updateFollowButton(boolean isMySelfSinging, boolean isFollow, String singerId) {
        // Any one condition hides the follow area: singing yourself, already following, or having
        // no singer id. Otherwise the icon is reset to the unfollowed image, undoing what
        // showFollowedAnimation set.
        if (isMySelfSinging || isFollow || TextUtils.isEmpty(singerId)) {
            followContainer.setVisibility(View.INVISIBLE);
            followContainer.setOnClickListener(null);
        } else {
            followContainer.setVisibility(View.VISIBLE);
            followButton.setImageResource(R.drawable.playsing_feed_follow);
            followContainer.setOnClickListener(this);
        }
    }

    public void showFollowedAnimation() {
        // Switches to the followed icon and clears the container's click listener before fading
        // the container from opaque to clear over 1000 ms.
        followButton.setImageResource(R.drawable.playsing_feed_followed);
        followContainer.setOnClickListener(null);
        AlphaAnimation followedAnimation = new AlphaAnimation(1f, 0f);
        followedAnimation.setDuration(1000);
        followContainer.startAnimation(followedAnimation);
        followedAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The AlphaAnimation only changes how the view is drawn, so the view is set
                // INVISIBLE at the end to keep it hidden after the fade.
                followContainer.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Callbacks for the host: onFollowClick for the follow button, and onHeadClick with the
     * current user id after an avatar tap.
     */
    public interface FollowSingerListener {
        void onFollowClick();

        void onHeadClick(String userId);
    }
}
