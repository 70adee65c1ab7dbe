/*
 * Shows a rotating row of small head photos. Three image views rest in fixed slots inside an
 * inflated container: left, middle, and a hidden right slot. Each cycle, the left view fades out,
 * the middle view slides left, and the right view slides into the middle while fading in. The
 * faded view then gets the next photo from headPhotos and waits in the right slot. setHeadphotos
 * loads the first photos, resets the slots and posts run after 3 s. run starts one AnimatorSet
 * whose end listener posts run again, so the cycle repeats until stopAnimation or a new
 * setHeadphotos cancels it.
 */
package com.obtara.module.im.message.view;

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
import com.obtara.module.im.R;

import java.util.List;

public class ChatMatchHeadView extends FrameLayout implements Runnable {

    private FrameLayout container;
    private ImageView headImage1, headImage2, headImage3;
    private AnimatorSet animatorSet;
    /**
     * Index of the photo loaded last. The value -1 means none yet, so the next getImageIndex call
     * returns 0.
     */
    private int imageIndex = -1;
    /**
     * setHeadphotos stores only a non-empty list here. run skips the cycle while this list is
     * empty.
     */
    public List<String> headPhotos;

    /**
     * Slot offsets used as translationX values. run finds a view's slot by exact equality with
     * these, so a view must rest exactly on one of them between cycles. Views are 34 dp wide, so
     * the middle slot at 20 dp overlaps the left slot by 14 dp.
     */
    int leftX = UiUtils.dpToPx(0);
    int midX = UiUtils.dpToPx(20);
    int rightX = UiUtils.dpToPx(60);

    public ChatMatchHeadView(@NonNull Context context) {
        this(context, null);
    }

    public ChatMatchHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatMatchHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * container must be found before addImageView adds to it. The third view starts fully
     * transparent because it waits in the right slot before fading in.
     */
    private void initViews() {
        View view = inflate(getContext(), R.layout.im_message_match_bottom_head, this);
        container = view.findViewById(R.id.containerFl);
        addImageView((headImage1 = new ImageView(getContext())), leftX);
        addImageView((headImage2 = new ImageView(getContext())), midX);
        addImageView((headImage3 = new ImageView(getContext())), rightX);
        headImage3.setAlpha(0);
    }

    /**
     * Places the view by translationX rather than margins, so run can animate the slot and compare
     * it later. The padding leaves a rim of the white background around the photo; the int cast
     * truncates the 1.3 dp rim to whole pixels.
     */
    private void addImageView(ImageView imageView, int marginLeft) {
        int texSize = (int) UiUtils.dpToPxRaw(getContext(), (float) 1.3);
        imageView.setTranslationX(marginLeft);
        imageView.setBackground(getResources().getDrawable(R.drawable.el_corner_white_full));
        imageView.setPadding(texSize, texSize, texSize, texSize);
        container.addView(imageView, getImageLayoutParams());
    }

    /**
     * Advances the index and wraps it. After a reset, three photos give 0, 1, 2, 0, while two
     * photos give 0, 1, 0, so the hidden right view starts with the first photo again.
     */
    private int getImageIndex() {
        imageIndex++;
        if (imageIndex >= headPhotos.size()) {
            imageIndex = 0;
        }
        return imageIndex;
    }

    /**
     * Reapplies the current list and restarts it from its first photo.
     */
    public void refreshHeadphotos() {
        setHeadphotos(headPhotos);
    }

    /**
     * Cancelling ends the set and fires its end listener, which posts run again. removeCallbacks
     * comes after the cancel so that this new post is dropped too.
     */
    public void stopAnimation() {
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        removeCallbacks(this);
    }

    public FrameLayout.LayoutParams getImageLayoutParams() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(UiUtils.dpToPx(34), UiUtils.dpToPx(34));
        lp.gravity = Gravity.CENTER_VERTICAL;
        return lp;
    }

    @Override
    public void run() {
        // Needs at least one child and a non-empty list. Otherwise nothing is animated and no
        // further run is posted, which ends the cycle.
        if (container.getChildCount() > 0 && ValidationUtils.isNotEmptyCollection(headPhotos)) {
            ObjectAnimator middleUp = null;
            ObjectAnimator rightUpT = null;
            ObjectAnimator rightUpA = null;
            ObjectAnimator leftDown = null;
            for (int i = 0; i < container.getChildCount(); i++) {
                final View cv = container.getChildAt(i);
                // Each child is matched to a slot by its current offset. A view at none of the
                // three offsets gets no animator.
                if (cv.getTranslationX() == leftX) {
                    leftDown = ObjectAnimator.ofFloat(cv, "alpha", 1f, 0f);
                    leftDown.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // After fading out, the left view is recycled. It gets the next photo,
                            // jumps to the right slot while still transparent, and is raised above
                            // the others so it draws on top as it slides in.
                            ImageManager.loadImage(getContext(), headPhotos.get(getImageIndex()), (ImageView) cv, ImageManager.ImageType.SMALL, R.drawable.public_oval_gray_eee);
                            cv.setTranslationX(rightX);
                            cv.bringToFront();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                } else if (cv.getTranslationX() == midX) {
                    middleUp = ObjectAnimator.ofFloat(cv, "translationX", cv.getTranslationX(), leftX);
                } else if (cv.getTranslationX() == rightX) {
                    rightUpT = ObjectAnimator.ofFloat(cv, "translationX", cv.getTranslationX(), midX);
                    rightUpA = ObjectAnimator.ofFloat(cv, "alpha", 0f, 1f);
                }
            }
            animatorSet = new AnimatorSet();
            // All four animators run together after a 500 ms delay. The end listener then waits 3
            // s, so one cycle takes 3.5 s plus the animators' own duration.
            animatorSet.play(leftDown).with(middleUp).with(rightUpT).with(rightUpA);
            animatorSet.setStartDelay(500);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    postDelayed(ChatMatchHeadView.this, 3 * 1000);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animatorSet.start();
        }
    }

    /**
     * With an empty list, only the first two views are loaded with the gray placeholder resource
     * and the method returns. headPhotos, the slots and any scheduled run stay as they were.
     */
    public void setHeadphotos(List<String> headphotos) {
        setVisibility(VISIBLE);
        if (ValidationUtils.isEmptyCollection(headphotos)) {
            ImageManager.loadImage(getContext(), "", headImage1, ImageManager.ImageType.SMALL, R.drawable.public_oval_gray_eee);
            ImageManager.loadImage(getContext(), "", headImage2, ImageManager.ImageType.SMALL, R.drawable.public_oval_gray_eee);
            return;
        }
        this.headPhotos = headphotos;
        imageIndex = -1;
        // After the reset, these three calls load photos 0, 1 and 2, wrapping for shorter lists,
        // so run later continues from the next index.
        ImageManager.loadImage(getContext(), headphotos.get(getImageIndex()), headImage1, ImageManager.ImageType.SMALL, R.drawable.public_oval_gray_eee);
        ImageManager.loadImage(getContext(), headphotos.get(getImageIndex()), headImage2, ImageManager.ImageType.SMALL, R.drawable.public_oval_gray_eee);
        ImageManager.loadImage(getContext(), headphotos.get(getImageIndex()), headImage3, ImageManager.ImageType.SMALL, R.drawable.public_oval_gray_eee);
        // Cancelling runs the set's end listener, which posts run. The removeCallbacks below drops
        // that post before a fresh 3 s wait is scheduled, so only one cycle is pending.
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        // Restores the resting layout: left and middle opaque, right transparent. The right view
        // ends on top, then the middle view, matching the stacking that run keeps by raising each
        // recycled view.
        headImage1.setTranslationX(leftX);
        headImage1.setAlpha(1.0f);
        headImage2.setTranslationX(midX);
        headImage2.setAlpha(1.0f);
        headImage2.bringToFront();
        headImage3.setTranslationX(rightX);
        headImage3.setAlpha(0f);
        headImage3.bringToFront();
        removeCallbacks(this);
        postDelayed(this, 3 * 1000);
    }
}
