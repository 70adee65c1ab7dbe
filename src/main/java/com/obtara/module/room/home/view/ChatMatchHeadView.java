/*
 * Shows three overlapping avatars from a list of groups and rotates them. On each step the right
 * one slides to the centre and grows, the centre one slides left and shrinks, and the left one
 * gets the next group's avatar and jumps to the right. setHeadphotos loads the first three
 * entries, resets every view to its slot and posts run after six seconds. run builds one
 * AnimatorSet from where the views currently sit, and that set's end listener posts run again, so
 * the cycle repeats until stop, stopAnimation or detaching removes it. A shared index walks the
 * list cyclically, and action1 is told which entry reached the centre.
 */
package com.obtara.module.room.home.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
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

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.DeviceUtils2;
import com.obtara.module.room.R;
import com.obtara.module.room.home.model.RoomGroupInfo;

import java.util.List;

import rx.functions.Action1;

/**
 * 三个群组头像轮播：左、中、右循环切换
 */
public class ChatMatchHeadView extends FrameLayout implements Runnable {

    /**
     * Passed to every PatchProxy.proxy call below. When a call reports isSupported, the method
     * returns at once (or returns the proxied result) and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the three avatar views. run tells them apart only by their current translationX.
     */
    private FrameLayout container;
    private ImageView imageLeft;
    private ImageView imageMiddle;
    private ImageView imageRight;
    /**
     * The last list position handed out by getImageIndex. -1 means none yet, so the next call
     * returns 0.
     */
    private int index = -1;
    /**
     * The set for the current or last step. It is set to null after the cancels in setHeadphotos
     * and stop.
     */
    private AnimatorSet animatorSet;

    /**
     * The three slot positions in px. run compares translationX against them exactly. Each view is
     * 50dp wide, so the middle view spans 25 to 75dp and overlaps both of its neighbours.
     */
    int leftOffset = DeviceUtils2.dpIntToPx(0);
    int middleOffset = DeviceUtils2.dpIntToPx(25);
    int rightOffset = DeviceUtils2.dpIntToPx(45);

    /**
     * Receives the list index of the group that has just become the centre avatar.
     */
    private Action1<Integer> action1;
    /**
     * Public, but run and getImageIndex read it on every step. setHeadphotos replaces it and
     * resets the index.
     */
    public List<RoomGroupInfo> headPhotos;

    public ChatMatchHeadView(@NonNull Context context) {
        this(context, null);
    }

    public ChatMatchHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the three views are created and added exactly once.
     */
    public ChatMatchHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25782, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflating with this as the root attaches the layout to this view. The layout must
        // contain containerFl, or the addView calls below fail.
        View rootView = View.inflate(getContext(), R.layout.room_group_head, this);
        container = (FrameLayout) rootView.findViewById(R.id.containerFl);
        imageLeft = new ImageView(getContext());
        setupImage(imageLeft, leftOffset);
        imageMiddle = new ImageView(getContext());
        setupImage(imageMiddle, middleOffset);
        imageRight = new ImageView(getContext());
        setupImage(imageRight, rightOffset);
    }


    /**
     * Places the view at its slot and gives it a white background drawable. The 1.5dp padding
     * leaves that background visible as a border around the avatar.
     */
    private void setupImage(ImageView imageView, int transX){
        if (PatchProxy.proxy(new Object[]{imageView, new Integer(transX)}, this, changeQuickRedirect, false, 25783, new Class[]{ImageView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int padding = (int)DeviceUtils2.dpFloatToPx(getContext(), 1.5f);
        imageView.setTranslationX(transX);
        imageView.setBackground(getResources().getDrawable(R.drawable.el_corner_white_full));
        imageView.setPadding(padding, padding, padding, padding);
        container.addView(imageView, getImageLayoutParams());
    }


    /**
     * The gravity has no horizontal part, so all views start at the container's left edge and take
     * their horizontal place only from translationX.
     */
    public FrameLayout.LayoutParams getImageLayoutParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25784, new Class[0], FrameLayout.LayoutParams.class);
        if (result.isSupported) {
            return (FrameLayout.LayoutParams) result.result;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DeviceUtils2.dpIntToPx(50), DeviceUtils2.dpIntToPx(50));
        params.gravity = Gravity.CENTER_VERTICAL;
        return params;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25785, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With no views or an empty list, nothing is built and nothing is posted again, so the
        // rotation stays idle until setHeadphotos restarts it.
        if (container.getChildCount() > 0 && CommonUtils.isNotEmpty(headPhotos)) {
            ObjectAnimator moveToLeftOa = null;
            ObjectAnimator moveToRightOa = null;
            ObjectAnimator moveToMiddleOa = null;
            ObjectAnimator appearOa = null;
            ObjectAnimator fadeOa = null;
            ObjectAnimator scaleSmallOa = null;
            ObjectAnimator scaleSmallOa2 = null;
            ObjectAnimator scaleBigOa = null;
            ObjectAnimator scaleBigOa2 = null;
            // Sorts the children by slot. A view caught between slots matches none of the three.
            for (int i = 0; i < container.getChildCount(); i++) {
                View childView = container.getChildAt(i);
                if (childView.getTranslationX() == leftOffset) {  // 执行动画一
                    // 移到右边，透明
                    moveToRightOa = ObjectAnimator.ofFloat(childView, "alpha", new float[]{0.5f, 0.5f});
                    // The alpha animation holds 0.5 only to time the step. When it ends, the view
                    // is already small and faded like the right slot, so it can take the next
                    // avatar and jump there without a visible change.
                    moveToRightOa.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 25792, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // Example: after setHeadphotos on five groups the index is 2, so the
                            // first step loads entry 3, the next loads 4, and the one after wraps
                            // to 0.
                            int imageIndex = getImageIndex();
                            ImageManager.loadImage(getContext(), headPhotos.get(imageIndex).getGroup().getAvatar(), (ImageView)childView,
                                    ImageManager.ImageType.SMALL, R.drawable.public_oval_gray_eee);
                            childView.setTranslationX(rightOffset);
                            // Records which entry this view now shows, so that action1 can report
                            // it when the view reaches the centre two steps later.
                            childView.setTag(R.id.room_tag_id, imageIndex);
                        }
                    });
                } else if (childView.getTranslationX() == middleOffset) { // 执行动画二
                    // 移到左边
                    moveToLeftOa = ObjectAnimator.ofFloat(childView, "translationX", new float[]{childView.getTranslationX(), leftOffset});
                    // 透明
                    fadeOa = ObjectAnimator.ofFloat(childView, "alpha", new float[]{1f, 0.5f});
                    // 缩小
                    scaleSmallOa = ObjectAnimator.ofFloat(childView, "scaleX", new float[]{1f, 0.72f});
                    // Shrinks the view to 0.72 and fades it to 0.5, the same state setHeadphotos
                    // gives the left slot.
                    scaleSmallOa2 = ObjectAnimator.ofFloat(childView, "scaleY", new float[]{1f, 0.72f});
                } else if (childView.getTranslationX() == rightOffset) { // 执行动画三
                    // 移到中间
                    moveToMiddleOa = ObjectAnimator.ofFloat(childView, "translationX", new float[]{childView.getTranslationX(), middleOffset});
                    // 透明度恢复
                    appearOa = ObjectAnimator.ofFloat(childView, "alpha", new float[]{0.5f, 1f});
                    // 放大
                    scaleBigOa = ObjectAnimator.ofFloat(childView, "scaleX", new float[]{0.72f, 1f});
                    // Restores full size and opacity, the state of the centre slot.
                    scaleBigOa2 = ObjectAnimator.ofFloat(childView, "scaleY", new float[]{0.72f, 1f});
                    moveToMiddleOa.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 25793, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // Drawn above both neighbours from the start of the move, because the
                            // views overlap.
                            childView.bringToFront();
                        }
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 25794, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // Example: with five groups, setHeadphotos tags the right view 2, so
                            // the first step ends with action1 called with 2.
                            if (childView.getTag(R.id.room_tag_id) != null) {
                                int action1Index = (int) childView.getTag(R.id.room_tag_id);
                                if (getAction1() != null) {
                                    getAction1().call(action1Index);
                                }
                            }
                        }
                    });
                }
            }
            // All nine exist only when exactly one view sits at each slot. Otherwise nothing plays
            // and run is not posted again, so the rotation halts until setHeadphotos resets the
            // positions.
            if (moveToLeftOa != null && moveToRightOa != null && moveToMiddleOa != null
                    && appearOa != null && fadeOa != null
                    && scaleSmallOa != null && scaleSmallOa2 != null
                    && scaleBigOa != null && scaleBigOa2 != null) {
                // play().with() starts all nine together, and each uses its default duration.
                animatorSet = new AnimatorSet();
                animatorSet.play(moveToLeftOa)
                        .with(moveToRightOa)
                        .with(moveToMiddleOa)
                        .with(appearOa)
                        .with(fadeOa)
                        .with(scaleSmallOa)
                        .with(scaleSmallOa2)
                        .with(scaleBigOa)
                        .with(scaleBigOa2);
                // One step takes this 500 ms delay, then the animations, then the 6000 ms wait
                // posted at the end.
                animatorSet.setStartDelay(500);
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 25795, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Posting from the end listener is what chains the steps.
                        postDelayed(ChatMatchHeadView.this, 6000);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                if (CommonUtils.isNull(animatorSet)) {
                    return;
                }
                animatorSet.start();
            }
        }
    }


    /**
     * Pre-increment with wrap. A list of three yields 0, 1, 2, 0 and so on, and a list of one
     * always yields 0. headPhotos must already be set, because its size is read.
     */
    private int getImageIndex() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25789, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (++index >= headPhotos.size()) {
            index = 0;
        }
        return index;
    }

    /**
     * Ignored while a step is animating, so views are not reset mid-move. Otherwise it re-applies
     * the current list, which restarts from entry 0.
     */
    public void refreshHeadPhotos() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25787, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (animatorSet != null && animatorSet.isRunning()) {
            return;
        }
        setHeadphotos(headPhotos);
    }

    /**
     * Restarts the rotation from the first head photo (a step every 6 s); nothing happens while
     * no list has been set yet.
     */
    public void start() {
        if (headPhotos != null) {
            refreshHeadPhotos();
        }
    }

    /** Stops the rotation: drops the queued step and cancels a running one. */
    public void stop() {
        // Cancelling runs the end listeners, which queue the next step: drop it afterwards.
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        removeCallbacks(this);
    }

    //更新当前显示头像的位置
    public void setAction1(Action1<Integer> action1) {
        // The callback is invoked from setHeadphotos and at the end of each centre move.
        this.action1 = action1;
    }

    public Action1<Integer> getAction1() {
        return action1;
    }

    /**
     * This is the index last placed on the right, not the centred one. After setHeadphotos on five
     * groups it returns 2 while entry 1 is in the centre.
     */
    public int getIndex() {
        return index;
    }

    public void setHeadphotos(List<RoomGroupInfo> headPhotos){
        if (PatchProxy.proxy(new Object[]{headPhotos}, this, changeQuickRedirect, false, 25788, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // The view is made visible even when the list is empty.
        setVisibility(View.VISIBLE);
        // An empty list only loads the placeholder into all three views. The stored list, the
        // index, any running set and any posted run are left as they were.
        if (CommonUtils.isEmptyCollection(headPhotos)){
            ImageManager.loadImage(getContext(), "", imageLeft, ImageManager.ImageType.SMALL, R.drawable.public_oval_gray_eee);
            ImageManager.loadImage(getContext(), "", imageMiddle, ImageManager.ImageType.SMALL, R.drawable.public_oval_gray_eee);
            ImageManager.loadImage(getContext(), "", imageRight, ImageManager.ImageType.SMALL, R.drawable.public_oval_gray_eee);
            return;
        }
        // The cancel must run before the loads and resets below. Cancelling runs the animators'
        // end listeners, which move views, swap avatars and advance the index.
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        this.headPhotos = headPhotos;
        // After this reset, the next three calls yield 0, 1 and 2. A list of two yields 0, 1 and 0
        // instead.
        index = -1;
        // 初始化
        ImageManager.loadImage(getContext(), headPhotos.get(getImageIndex()).getGroup().getAvatar(), imageLeft, ImageManager.ImageType.SMALL, R.drawable.public_oval_gray_eee);
        int imageIndex = getImageIndex(); //显示第2个
        if (getAction1() != null) {
            getAction1().call(imageIndex);
        }
        imageLeft.setTag(R.id.room_tag_id, imageIndex);
        ImageManager.loadImage(getContext(), headPhotos.get(imageIndex).getGroup().getAvatar(), imageMiddle, ImageManager.ImageType.SMALL, R.drawable.public_oval_gray_eee);
        int imageIndex1 = getImageIndex(); //显示第3个
        ImageManager.loadImage(getContext(), headPhotos.get(imageIndex1).getGroup().getAvatar(), imageRight, ImageManager.ImageType.SMALL, R.drawable.public_oval_gray_eee);
        imageRight.setTag(R.id.room_tag_id, imageIndex1);
        // Puts each view back into the exact slot state that run's comparisons and animation start
        // values expect.
        imageLeft.setTranslationX(leftOffset);
        imageLeft.setAlpha(0.5f);
        imageLeft.setScaleY(0.72f);
        imageLeft.setScaleX(0.72f);
        imageMiddle.setTranslationX(middleOffset);
        imageMiddle.setAlpha(1f);
        // Brings the centre avatar to the front so it is drawn over its overlapping neighbours.
        imageMiddle.bringToFront();
        imageMiddle.setScaleX(1f);
        imageMiddle.setScaleY(1f);
        imageRight.setTranslationX(rightOffset);
        imageRight.setAlpha(0.5f);
        imageRight.setScaleY(0.72f);
        imageRight.setScaleX(0.72f);
        // Removing the callback first keeps repeated calls, or the run posted by the cancel above,
        // from leaving two chains running.
        removeCallbacks(this);
        postDelayed(this, 6000);
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25790, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        // Stops the posted run from firing again after the view has left the window.
        stopAnimation();
    }


    /**
     * Unlike stop, this cancels only a set that reports it is running, and it keeps the
     * animatorSet reference. Removing the callback afterwards still drops any run posted by the
     * cancel.
     */
    public void stopAnimation(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25786, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        removeCallbacks(this);
    }
}
