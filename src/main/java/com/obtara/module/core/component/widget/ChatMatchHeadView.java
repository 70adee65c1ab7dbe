/*
 * Shows four overlapping round avatars in a row and, once a photo list is set, cycles through it.
 * The avatars sit at four fixed horizontal offsets, and the last offset is hidden. Each run()
 * fades out the avatar at the first offset, slides the others one offset left and fades the hidden
 * one in, then posts itself again 3 seconds after the set ends. The avatar that faded out is
 * reloaded with the next photo and parked at the hidden offset, so the row advances by one photo
 * per cycle. setHeadphotos resets the row and schedules the first run.
 */
package com.obtara.module.core.component.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.core.R;

import java.util.List;

/**
 * 底部匹配头像
 */

public class ChatMatchHeadView extends FrameLayout implements Runnable {

    /**
     * Holds the set for the cycle that is running or paused. It is null before the first run and
     * right after setHeadphotos cancels it.
     */
    private AnimatorSet animatorSet;
    /**
     * Index of the next photo to load into the recycled avatar. It starts at 4 because
     * setHeadphotos fills the four avatars from indexes 0 to 3. With six photos, the cycles load
     * 4, then 5, then wrap to 0.
     */
    private int currentIndex = 4;
    private ImageView avatar1;
    private ImageView avatar2;
    private ImageView avatar3;
    private ImageView avatar4;
    /**
     * Avatar positions as translationX values of 0, 20, 40 and 60 dp. Each avatar is 34 dp wide,
     * so neighbours overlap by 14 dp. run() finds each avatar's role by comparing its translationX
     * to these values exactly, and every translation animation ends on one of them.
     */
    int slotOffset0 = UiUtils.dpToPx(0);
    int slotOffset1 = UiUtils.dpToPx(17 + 3);
    int slotOffset2 = UiUtils.dpToPx(17 + 3 + 20);
    int slotOffset3 = UiUtils.dpToPx(17 + 3 + 20 + 20);//隐藏的位置
    /**
     * Photo URLs to cycle through. Only setHeadphotos sets this, and only with a non-empty list;
     * run() and the fade-out listener read it.
     */
    public List<String> headphotos;
    private FrameLayout container;

    public ChatMatchHeadView(@NonNull Context context) {
        this(context, null);
    }

    public ChatMatchHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatMatchHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHeadViews();
    }

    private void initHeadViews() {
        // Inflates the layout into this view and finds the container that holds the avatars; run()
        // walks only that container's children.
        View view = View.inflate(getContext(), R.layout.im_message_match_bottom_head, this);
        container = view.findViewById(R.id.containerFl);
        // The 1.3 dp padding leaves that much of the background drawable visible around each
        // image.
        int offValue = (int) UiUtils.dpToPxRaw(getContext(), 1.3f);

        avatar1 = new ImageView(getContext());
        avatar1.setTranslationX(slotOffset0);
        avatar1.setBackground(getResources().getDrawable(R.drawable.el_corner_white_full));
        avatar1.setPadding(offValue, offValue, offValue, offValue);
        container.addView(avatar1, getImageLayoutParams());

        avatar2 = new ImageView(getContext());
        avatar2.setTranslationX(slotOffset1);
        avatar2.setBackground(getResources().getDrawable(R.drawable.el_corner_white_full));
        avatar2.setPadding(offValue, offValue, offValue, offValue);
        container.addView(avatar2, getImageLayoutParams());

        avatar3 = new ImageView(getContext());
        avatar3.setTranslationX(slotOffset2);
        avatar3.setBackground(getResources().getDrawable(R.drawable.el_corner_white_full));
        avatar3.setPadding(offValue, offValue, offValue, offValue);
        container.addView(avatar3, getImageLayoutParams());

        avatar4 = new ImageView(getContext());
        avatar4.setTranslationX(slotOffset3);
        avatar4.setBackground(getResources().getDrawable(R.drawable.el_corner_white_full));
        avatar4.setPadding(offValue, offValue, offValue, offValue);
        // The fourth avatar starts at the hidden offset, fully transparent; the first cycle slides
        // it to the third offset and fades it in.
        avatar4.setAlpha(0);
        container.addView(avatar4, getImageLayoutParams());
    }

    public FrameLayout.LayoutParams getImageLayoutParams() {
        // Makes a 34 dp square, centred vertically; horizontal placement comes only from
        // translationX.
        int value = UiUtils.dpToPx(36 - 2);
        FrameLayout.LayoutParams paramsA = new FrameLayout.LayoutParams(value, value);
        paramsA.gravity = Gravity.CENTER_VERTICAL;
        return paramsA;
    }

    @Override
    public void run() {
        final int childCount = container.getChildCount();
        // With no children or no photos, this returns without animating or posting again, which
        // stops the loop.
        if (childCount <= 0 || !ValidationUtils.isNotEmptyCollection(headphotos)) {
            return;
        }

        ObjectAnimator alpha = null;
        ObjectAnimator move_slot1 = null;
        ObjectAnimator move_slot2 = null;
        ObjectAnimator move_slot3 = null;
        ObjectAnimator alpha_show = null;

        // Gives each child an animator by its current offset. The first offset fades out, the
        // second and third slide one offset left, and the hidden offset slides to the third and
        // fades in.
        for (int i = 0; i < childCount; i++) {
            final View childAt = container.getChildAt(i);
            if (childAt.getTranslationX() == slotOffset0) {
                alpha = ObjectAnimator.ofFloat(childAt, "alpha", 1f, 0f);
                alpha.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Runs once the fade-out ends, while the faded avatar is invisible: it
                        // gets the next photo and moves to the hidden offset.
                        if (headphotos == null) {
                            return;
                        }
                        // Wraps the index when the list is shorter than it; with two photos, the
                        // starting index 4 becomes 0.
                        if (currentIndex >= headphotos.size()) {
                            currentIndex = 0;
                        }
                        ImageManager.loadCircleImage(getContext(), headphotos.get(currentIndex),
                                (ImageView) childAt, ImageManager.ImageType.SMALL,
                                R.drawable.public_oval_gray_eee);

                        currentIndex++;
                        childAt.setTranslationX(slotOffset3);
                        // Puts the recycled avatar at the top of the drawing order. This matches
                        // the initial add order, in which each avatar to the right is drawn over
                        // its left neighbour.
                        childAt.bringToFront();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
            } else if (childAt.getTranslationX() == (slotOffset1)) {
                float progress0 = childAt.getTranslationX();
                move_slot1 = ObjectAnimator.ofFloat(childAt, "translationX", progress0, slotOffset0);
            } else if (childAt.getTranslationX() == (slotOffset2)) {
                float progress1 = childAt.getTranslationX();
                move_slot2 = ObjectAnimator.ofFloat(childAt, "translationX", progress1, slotOffset1);
            } else if (childAt.getTranslationX() == slotOffset3) {
                float progress2 = childAt.getTranslationX();
                move_slot3 = ObjectAnimator.ofFloat(childAt, "translationX", progress2, slotOffset2);
                alpha_show = ObjectAnimator.ofFloat(childAt, "alpha", 0f, 1f);
            }
        }
        animatorSet = new AnimatorSet();
        // All five animators start together and use the default duration.
        animatorSet.play(alpha).with(move_slot1).with(move_slot2).with(move_slot3).with(alpha_show);
        // The 500 ms delay plus the 3000 ms re-post below leave about 3.5 s between the end of one
        // cycle and the start of the next.
        animatorSet.setStartDelay(500);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Posting again from this end listener keeps the cycle going; cancel() also
                // reaches this listener.
                postDelayed(ChatMatchHeadView.this, 3000);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        if (ValidationUtils.isNull(animatorSet)) {
            return;
        }
        animatorSet.start();
    }


    /**
     * 设置需要飞出来的头像
     *
     * @param photos 头像列表
     */
    public void setHeadphotos(List<String> photos) {

        setVisibility(VISIBLE);
        // An empty list only loads the placeholder into the three visible avatars; headphotos and
        // any scheduled run are left as they are.
        if (ValidationUtils.isEmptyCollection(photos)) {
            ImageManager.loadCircleImage(getContext(), "", avatar1, ImageManager.ImageType.SMALL,
                    R.drawable.public_oval_gray_eee);
            ImageManager.loadCircleImage(getContext(), "", avatar2, ImageManager.ImageType.SMALL,
                    R.drawable.public_oval_gray_eee);
            ImageManager.loadCircleImage(getContext(), "", avatar3, ImageManager.ImageType.SMALL,
                    R.drawable.public_oval_gray_eee);
        } else {
            // A non-empty list is read at indexes 0 to 3, wrapping to the start if it holds fewer than four photos.
            headphotos = photos;
            ImageManager.loadCircleImage(getContext(), photos.get(0), avatar1, ImageManager.ImageType.SMALL,
                    R.drawable.public_oval_gray_eee);
            ImageManager.loadCircleImage(getContext(), photos.get(1 % photos.size()), avatar2, ImageManager.ImageType.SMALL,
                    R.drawable.public_oval_gray_eee);
            ImageManager.loadCircleImage(getContext(), photos.get(2 % photos.size()), avatar3, ImageManager.ImageType.SMALL,
                    R.drawable.public_oval_gray_eee);
            ImageManager.loadCircleImage(getContext(), photos.get(3 % photos.size()), avatar4, ImageManager.ImageType.SMALL,
                    R.drawable.public_oval_gray_eee);

            // Cancelling ends the running animators, which calls their end listeners: the fade-out
            // listener may move an avatar to the hidden offset, and the set's listener posts
            // another run. The position reset and removeCallbacks below come after the cancel, so
            // they undo both.
            if (animatorSet != null) {
                animatorSet.cancel();
                animatorSet = null;
            }
            avatar1.setTranslationX(slotOffset0);
            avatar2.setTranslationX(slotOffset1);
            avatar3.setTranslationX(slotOffset2);
            avatar4.setTranslationX(slotOffset3);

            //移除任务，防止重复
            removeCallbacks(this);
            //开始延时启动动画，设置3秒启动
            postDelayed(this, 3000);
        }
    }

    /**
     * This only pauses a set that is running. During the 3-second gap between cycles there is
     * nothing to pause, and the posted run still starts the next cycle.
     */
    public void pauseAnimation() {
        if (animatorSet == null) {
            return;
        }

        if (animatorSet.isRunning()) {
            animatorSet.pause();
        }
    }

    /**
     * Resumes only a paused set; otherwise does nothing.
     */
    public void resumeAnimation() {
        if (animatorSet == null) {
            return;
        }
        if (animatorSet.isPaused()) {
            animatorSet.resume();
        }
    }
}
