/*
 * Places two singer heads for a PK round from a PkBaseInfo snapshot. The first time each one can
 * be measured, bindInfo records the window x of three name frames (centre, left and right) and
 * uses them as fixed slots. It then stops any running animations and acts on the sing type: in
 * solo mode it hides the second head, and in PK mode it places that head and reorders the singer
 * list so index 0 is the next singer. With needAnim, startSwapAnimation moves the heads instead of
 * placing them at once. The head views keep user ids in tags for onClick, and the wave and singing
 * views keep the next singer's id so that startAnimations plays only for that singer.
 */
package com.obtara.module.room.mvp.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.ImageManager.ImageManager.ImageType;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.common.service.room.bean.room.PKSingerInfo;
import com.obtara.module.room.R;
import com.obtara.module.room.mvp.model.StringHolder;
import com.obtara.module.room.websocket.model.PkBaseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the current PK singer's head in the centre and the other singer's head beside it. When the
 * next singer changes, the two heads swap with an animation. Tapping a head posts that user's id
 * on the event bus.
 */
public class PkSingViewerView extends RelativeLayout implements View.OnClickListener {
    private FrameLayout singerNameFl;
    private FrameLayout nextSingerNameFl;
    private FrameLayout otherSingerNameFl;
    private FrameLayout singerHeadFl;
    private FrameLayout nextSingerHeadFl;
    private ImageView singerHeadIv;
    private ImageView nextSingerHeadIv;
    private ImageView singerHeadFrameIv;
    private ImageView nextSingerHeadFrameIv;
    private TextView singerNameTv;
    private TextView nextSingerNameTv;
    private TextView otherSingerNameTv;
    private AppCompatImageView singerAnimView;
    private AppCompatImageView waveView;

    /**
     * Target scales at the end of a swap: the incoming head grows to 2x and the outgoing head
     * shrinks to half size.
     */
    private float nextSingerScale = 2.0f;
    private float singerScale = 0.5f;

    /**
     * Window x positions of the centre, left and right slots, filled by bindInfo; 0 means the slot
     * has not been measured yet.
     */
    private int centerX;
    private int leftX;
    private int rightX;

    public PkSingViewerView(Context context) {
        this(context, null);
    }

    public PkSingViewerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PkSingViewerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }


    /**
     * Cancels the swap animator and stops the frame animations once the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimations();
    }

    /**
     * Puts the current head on the centre slot and the other head on the left slot (true) or the
     * right slot (false).
     */
    private void layoutSingers(boolean isNextAnim) {
        singerHeadFl.setX(centerX);
        if (isNextAnim) {
            nextSingerHeadFl.setX(leftX);
        } else {
            nextSingerHeadFl.setX(rightX);
        }
    }

    private void initViews() {
        inflate(getContext(), R.layout.pk_sing_viewer_view, this);
        waveView = findViewById(R.id.pk_sing_viewer_wave_view);
        singerAnimView = findViewById(R.id.pk_sing_viewer_singer_anim_view);

        singerHeadFl = findViewById(R.id.pk_sing_viewer_singer_head_fl);
        singerHeadIv = findViewById(R.id.pk_sing_viewer_singer_head_iv);
        singerHeadFrameIv = findViewById(R.id.pk_sing_viewer_singer_head_frame_iv);
        singerNameTv = findViewById(R.id.pk_sing_viewer_singer_name_tv);
        singerNameFl = findViewById(R.id.pk_sing_viewer_singer_name_fl);
        singerHeadIv.setOnClickListener(this);

        nextSingerHeadFl = findViewById(R.id.pk_sing_viewer_next_singer_head_fl);
        nextSingerHeadIv = findViewById(R.id.pk_sing_viewer_next_singer_head_iv);
        nextSingerHeadFrameIv = findViewById(R.id.pk_sing_viewer_next_singer_head_frame_iv);
        nextSingerNameTv = findViewById(R.id.pk_sing_viewer_next_singer_name_tv);
        nextSingerNameFl = findViewById(R.id.pk_sing_viewer_next_singer_name_fl);
        nextSingerHeadIv.setOnClickListener(this);

        otherSingerNameTv = findViewById(R.id.pk_sing_viewer_other_singer_name_tv);
        otherSingerNameFl = findViewById(R.id.pk_sing_viewer_other_singer_name_fl);
    }

    public void bindInfo(PkBaseInfo pkBaseInfo) {
        bindInfo(pkBaseInfo, false);
    }

    /**
     * needAnim chooses between animating the swap and jumping straight to the final layout; the
     * one-argument overload never animates.
     */
    public void bindInfo(PkBaseInfo pkBaseInfo, boolean needAnim) {
        Log.i("PkSingViewerView", Log.getStackTraceString(new Throwable()));
        List<PKSingerInfo> singerlist = pkBaseInfo.getSingerlist();
        if (ValidationUtils.isNotEmptyCollection(singerlist)) {
            Log.i("PkSingViewerView", "user1 name:" + pkBaseInfo.getSingerlist().get(0).getUserinfo().getNickname() + "  userId:" + pkBaseInfo.getSingerlist().get(0).getUserinfo().getUserid());
            if (singerlist.size() >= 2) {
                Log.i("PkSingViewerView", "user2 name:" + pkBaseInfo.getSingerlist().get(1).getUserinfo().getNickname() + "  userId:" + pkBaseInfo.getSingerlist().get(1).getUserinfo().getUserid());
            }
        } else {
            Log.e("PkSingViewerView", "数据异常，list 空了");
        }

        Log.i("PkSingViewerView", "NextSinger:" + pkBaseInfo.getNextsinger());


        // A slot is recorded only while it is still 0. A call made before layout, when
        // getLocationInWindow gives 0, is therefore retried on the next bind. Once a slot is set,
        // for example centerX = 300, later binds keep 300 even if the view moves.
        int[] location = new int[2];
        singerNameFl.getLocationInWindow(location);
        if (centerX == 0) {
            centerX = location[0];
        }

        int[] location1 = new int[2];
        otherSingerNameFl.getLocationInWindow(location1);
        if (leftX == 0) {
            leftX = location1[0];
        }

        int[] location2 = new int[2];
        nextSingerNameFl.getLocationInWindow(location2);
        if (rightX == 0) {
            rightX = location2[0];
        }

        Log.i("clm_gg", "centerX = " + centerX + "; leftX = " + leftX + "; rightX = " + rightX);

        // Stops anything still running so that a pending swap cannot overwrite the positions and
        // scales set below.
        stopAnimations();

        boolean swapping = false;
        singerNameTv.setMaxWidth(ArmsUtils.getDimens(getContext(), R.dimen.room_pk_viewer_singer_name_width));

        // Solo mode shows only the centre head; the second head and both side names are hidden.
        if (pkBaseInfo.getSingtype() == PkBaseInfo.SING_TYPE_SOLO) {
            layoutSingers(false);
            applyPadding(false);
            nextSingerHeadFl.setVisibility(View.INVISIBLE);
            nextSingerNameTv.setVisibility(View.INVISIBLE);
            otherSingerNameTv.setVisibility(View.INVISIBLE);

        } else if (pkBaseInfo.getSingtype() == PkBaseInfo.SING_TYPE_PK) {
            // PK mode reads index 1, so it needs at least two singers and a non-null next singer
            // id. When the next singer is second in the list, the list on pkBaseInfo is replaced
            // by its reverse, e.g. [A, B] with next = B becomes [B, A]. Index 0 is then the next
            // singer for the code below and for the caller.
            if (pkBaseInfo.getNextsinger().equals(pkBaseInfo.getSingerlist().get(1).getUserinfo().getUserid())) {
                List<PKSingerInfo> temList = new ArrayList<>();
                for (int i = pkBaseInfo.getSingerlist().size() - 1; i >= 0; i--) {
                    temList.add(pkBaseInfo.getSingerlist().get(i));
                }
                pkBaseInfo.setSingerlist(temList);
                if (needAnim) {
                    startSwapAnimation();
                    swapping = true;
                    // While a swap animates, no head images are reloaded: the existing head views
                    // are moved and only the name texts change.
                    otherSingerNameTv.setText(pkBaseInfo.getSingerlist().get(1).getUserinfo().getNickname());
                    singerNameTv.setText(pkBaseInfo.getSingerlist().get(0).getUserinfo().getNickname());
                } else {
                    // Without animation, the previous singer (now index 1) is drawn in the second
                    // head on the left slot, with the name in the left label.
                    layoutSingers(true);
                    applyPadding(false);
                    PKSingerInfo singerInfo = pkBaseInfo.getSingerlist().get(1);
                    ImageManager.loadCircleImage(getContext(), singerInfo.getUserinfo().getHeadphoto(), nextSingerHeadIv, ImageType.MEDIUM, R.drawable.pk_nobody_sing_default_headphoto);
                    ImageManager.loadCircleImage(getContext(), singerInfo.getUserinfo().getHeadPhotoFrame(), nextSingerHeadFrameIv, ImageType.MEDIUM);
                    nextSingerHeadIv.setTag(R.id.room_pk_viewer_head, singerInfo.getUserinfo().getUserid());
                    otherSingerNameTv.setText(singerInfo.getUserinfo().getNickname());
                    otherSingerNameTv.setVisibility(View.VISIBLE);
                    nextSingerNameTv.setVisibility(View.INVISIBLE);
                    nextSingerHeadFl.setVisibility(View.VISIBLE);
                }

            } else {
                // The next singer is already first, so the second singer's head sits on the right
                // slot with the name in the right label.
                layoutSingers(false);
                applyPadding(false);
                PKSingerInfo singerInfo = pkBaseInfo.getSingerlist().get(1);
                ImageManager.loadCircleImage(getContext(), singerInfo.getUserinfo().getHeadphoto(), nextSingerHeadIv, ImageType.MEDIUM, R.drawable.pk_nobody_sing_default_headphoto);
                ImageManager.loadCircleImage(getContext(), singerInfo.getUserinfo().getHeadPhotoFrame(), nextSingerHeadFrameIv, ImageType.MEDIUM);
                nextSingerHeadFl.setVisibility(View.VISIBLE);
                nextSingerHeadIv.setTag(R.id.room_pk_viewer_head, singerInfo.getUserinfo().getUserid());
                nextSingerNameTv.setText(singerInfo.getUserinfo().getNickname());
                nextSingerNameTv.setVisibility(View.VISIBLE);
                nextSingerHeadIv.setVisibility(View.VISIBLE);
                otherSingerNameTv.setVisibility(View.INVISIBLE);
            }
        }

        // The centre head is loaded from index 0 unless a swap is animating.
        if (!swapping) {
            PKSingerInfo singerInfo = pkBaseInfo.getSingerlist().get(0);
            ImageManager.loadCircleImage(getContext(), singerInfo.getUserinfo().getHeadphoto(), singerHeadIv, ImageType.MEDIUM, R.drawable.pk_nobody_sing_default_headphoto);
            ImageManager.loadCircleImage(getContext(), singerInfo.getUserinfo().getHeadPhotoFrame(), singerHeadFrameIv, ImageType.MEDIUM);
            singerHeadIv.setTag(R.id.room_pk_viewer_head, singerInfo.getUserinfo().getUserid());
            singerNameTv.setText(singerInfo.getUserinfo().getNickname());
        }
        // startAnimations compares against these tags, so they must be set before it is called.
        waveView.setTag(pkBaseInfo.getNextsinger());
        singerAnimView.setTag(pkBaseInfo.getNextsinger());
    }

    /**
     * Undoes a swap: both heads return to normal scale and default padding, the second head goes
     * back to the right slot and the side names are hidden.
     */
    public void resetViews() {
        nextSingerNameTv.setVisibility(View.INVISIBLE);
        otherSingerNameTv.setVisibility(INVISIBLE);
        applyPadding(false);
        nextSingerHeadFl.setScaleX(1.0f);
        nextSingerHeadFl.setScaleY(1.0f);
        singerHeadFl.setScaleX(1.0f);
        singerHeadFl.setScaleY(1.0f);

        layoutSingers(false);
    }

    /**
     * With large set, the second head gets 1 dp padding instead of 2 dp; this is applied after a
     * swap, when that head is scaled up. The centre head always gets 2 dp.
     */
    private void applyPadding(boolean large) {
        Context context = getContext();
        int nextSingerPadding;
        if (large) {
            nextSingerPadding = ArmsUtils.dip2px(context, 1f);
        } else {
            nextSingerPadding = ArmsUtils.dip2px(context, 2f);
        }

        int singerPadding = ArmsUtils.dip2px(getContext(), 2f);
        singerHeadIv.setPadding(singerPadding, singerPadding, singerPadding, singerPadding);
        nextSingerHeadIv.setPadding(nextSingerPadding, nextSingerPadding, nextSingerPadding, nextSingerPadding);
    }

    AnimatorSet animatorSet;

    /**
     * Over 500 ms, percent runs from 0 to 1. The current head moves from centerX to leftX and
     * shrinks to 0.5, while the other head moves from rightX to centerX and grows to 2.0. At
     * percent 0.5 the scales are 0.75 and 1.5, and with centerX 300 and leftX 100 the current head
     * sits at x 200. Pivot x 0 makes both heads scale from their left edge.
     */
    private void startSwapAnimation() {
        animatorSet = new AnimatorSet();

        singerHeadFl.setPivotX(0);
        nextSingerHeadFl.setPivotX(0);
        ValueAnimator swapAnim = ValueAnimator.ofFloat(0f, 1f)
                .setDuration(500);
        swapAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percent = (float) animation.getAnimatedValue();

                nextSingerHeadFl.setScaleX(1.0f - ((1.0f - nextSingerScale) * percent));
                nextSingerHeadFl.setScaleY(1.0f - ((1.0f - nextSingerScale) * percent));

                singerHeadFl.setScaleX(1.0f - ((1.0f - singerScale) * percent));
                singerHeadFl.setScaleY(1.0f - ((1.0f - singerScale) * percent));

                singerHeadFl.setX(centerX - ((centerX - leftX) * percent));
                nextSingerHeadFl.setX(rightX - ((rightX - centerX) * percent));


            }
        });

        // The names are hidden while the heads move. At the end the centre and left labels show,
        // the right label stays hidden, and the second head gets the smaller padding.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                singerNameTv.setVisibility(View.INVISIBLE);
                nextSingerNameTv.setVisibility(View.INVISIBLE);
                otherSingerNameTv.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                singerNameTv.setVisibility(View.VISIBLE);
                otherSingerNameTv.setVisibility(View.VISIBLE);
                nextSingerNameTv.setVisibility(INVISIBLE);
                applyPadding(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.play(swapAnim);
        animatorSet.start();
    }

    /**
     * Starts the singing and wave frame animations only when feedUserId equals the next singer id
     * that bindInfo stored in their tags; a drawable that is already running is left alone.
     */
    public void startAnimations(String feedUserId) {
        if (singerAnimView != null && singerAnimView.getTag().toString().equals(feedUserId)) {
            Drawable drawable = singerAnimView.getBackground();
            if (drawable instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                if (!animationDrawable.isRunning()) {
                    animationDrawable.start();
                }
            }
        }
        if (waveView != null && waveView.getTag().toString().equals(feedUserId)) {
            Drawable drawable = waveView.getBackground();
            if (drawable instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                if (!animationDrawable.isRunning()) {
                    animationDrawable.start();
                }
            }
        }
    }

    /**
     * Cancelling a swap that has started also runs its end listener, so the names become visible
     * and the large padding is applied even when a swap is cut short.
     */
    public void stopAnimations() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }

        if (waveView != null) {
            Drawable drawable = waveView.getBackground();
            if (drawable != null && drawable instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
            }
        }
        if (singerAnimView != null) {
            Drawable singerDrawable = singerAnimView.getBackground();
            if (singerDrawable != null && singerDrawable instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) singerDrawable;
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
            }

        }
    }

    /**
     * Only the two head image views use this listener; the id comes from the tag set when that
     * head was loaded.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pk_sing_viewer_singer_head_iv || v.getId() == R.id.pk_sing_viewer_next_singer_head_iv) {
            String userId = (String) v.getTag(R.id.room_pk_viewer_head);
            FlowableEventBus.getInstance().post(new StringHolder(userId));
        }
    }
}
