/*
 * Shows a short two-stage animation announcing that the logged-in user and another user like each
 * other, then closes itself. onCreateView inflates the layout and initView binds the views.
 * initDate reads the logged-in user from LoginService and the other user from the fragment
 * arguments, fills in avatars, ring colors and the caption, starts the animation and records in
 * SharedPreferences that this pair has been shown. The first stage's end listener schedules hiding
 * the background and starting the second stage, whose end dismisses the dialog; onStart sizes the
 * window and onStop dismisses it.
 */
package com.obtara.module.im.message.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.BaseDialogFragment;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.im.R;

public class LikeEachOtherAnimationDialogFragment extends BaseDialogFragment {
    private RelativeLayout lickEachOtherLayout;
    private FrameLayout animationFl;
    private ImageView loveBackground;
    private FrameLayout selfHeadFl;
    private View selfHeadView;
    private ImageView selfHead;
    private FrameLayout otherHeadFl;
    private View otherHeadView;
    private ImageView otherHead;
    private TextView textWenAn;
    /**
     * Gender codes start at 2, which the ring color treats the same as 1. initDate replaces
     * selfGender with the login user's gender, and replaces otherGender with the argument when one
     * is given.
     */
    private int selfGender = 2;
    private int otherGender = 2;
    private String otherHeadPhoto;

    /**
     * Combined with the login user id to form the SharedPreferences key, as in 123&456.
     */
    private String otherId;
    private LoginService mLoginService;
    private String otherName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calling setStyle here, before the dialog is built, is what makes the no-title style and
        // the theme take effect.
        setStyle(STYLE_NO_TITLE, R.style.Im_Lick_Each_Orther_DataSheet);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View RootView = inflater.inflate(R.layout.activity_lick_each_other_animation, container, true);
        // initView must run before initDate, which uses every bound view.
        initView(RootView);
        initDate();
        return RootView;
    }

    private void initView(View RootView) {
        lickEachOtherLayout = (RelativeLayout) RootView.findViewById(R.id.lick_each_other_layout);
        animationFl = (FrameLayout) RootView.findViewById(R.id.animation_fl);
        loveBackground = (ImageView) RootView.findViewById(R.id.love_background);
        selfHeadFl = (FrameLayout) RootView.findViewById(R.id.self_head_fl);
        selfHeadView = RootView.findViewById(R.id.self_head_view);
        selfHead = (ImageView) RootView.findViewById(R.id.self_head);
        otherHeadFl = (FrameLayout) RootView.findViewById(R.id.other_head_fl);
        otherHeadView = RootView.findViewById(R.id.other_head_view);
        otherHead = (ImageView) RootView.findViewById(R.id.other_head);
        textWenAn = (TextView) RootView.findViewById(R.id.text_wen_an);
    }

    private void initDate() {
        // Looks up the login service by its router path. The lines below dereference
        // getLoginResult().getUser() directly, so a logged-in user is required.
        mLoginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        selfGender = mLoginService.getLoginResult().getUser().getGender();
        ImageManager.loadObject(loveBackground.getContext(), R.drawable.chat_like_eachother, loveBackground);
        loveBackground.setVisibility(View.VISIBLE);

        // With no arguments, otherId, otherHeadPhoto and otherName stay null and otherGender stays
        // 2.
        if (getArguments() != null) {
            otherId = getArguments().getString("otherId");
            otherGender = getArguments().getInt("otherGender", 2);
            otherHeadPhoto = getArguments().getString("otherHeadPhoto");
            otherName = getArguments().getString("otherName");
        }

        // Gender 0 gets the red ring; 1 and every other value get green, so a missing gender (2)
        // shows green.
        if (selfGender == 0) {
            selfHeadView.setBackground(ResourceUtils.getDrawable(R.drawable.el_corner_red_full));
        } else if (selfGender == 1) {
            selfHeadView.setBackground(ResourceUtils.getDrawable(R.drawable.el_corner_green_full));
        } else {
            selfHeadView.setBackground(ResourceUtils.getDrawable(R.drawable.el_corner_green_full));
        }

        if (otherGender == 0) {
            otherHeadView.setBackground(ResourceUtils.getDrawable(R.drawable.el_corner_red_full));
        } else if (otherGender == 1) {
            otherHeadView.setBackground(ResourceUtils.getDrawable(R.drawable.el_corner_green_full));
        } else {
            otherHeadView.setBackground(ResourceUtils.getDrawable(R.drawable.el_corner_green_full));
        }

        ImageManager.loadCircleImage(selfHead.getContext(), mLoginService.getLoginResult().getUser().getHeadphoto(), selfHead, ImageManager.ImageType.TINY, R.drawable.public_oval_gray_eee);
        ImageManager.loadCircleImage(otherHead.getContext(), otherHeadPhoto, otherHead, ImageManager.ImageType.TINY, R.drawable.public_oval_gray_eee);
        // A null otherName is rendered as the text null by string concatenation.
        textWenAn.setText("你和" + otherName + "互相喜欢了对方");
        // runAnimation only starts the first stage and returns, so the shown flag below is saved
        // right away, not after the animation ends.
        runAnimation();
        saveEachOtherLickShow(mLoginService.getUserId()+"&"+otherId);
    }


    /**
     * Kept as fields so the first stage's listener can start the second; both are built anew on
     * each runAnimation call.
     */
    AnimatorSet setStart;
    AnimatorSet setEnd;

    private void runAnimation() {
        //定义第一阶段动画
        ObjectAnimator selfHeadFlSX = ObjectAnimator.ofFloat(selfHeadFl, "scaleX", new float[]{
                0, 1.1f, 1f
        });
        ObjectAnimator selfHeadFlSY = ObjectAnimator.ofFloat(selfHeadFl, "scaleY", new float[]{
                0, 1.1f, 1f
        });
        ObjectAnimator otherHeadFlSX = ObjectAnimator.ofFloat(otherHeadFl, "scaleX", new float[]{
                0, 1.1f, 1f
        });
        ObjectAnimator otherHeadFlSY = ObjectAnimator.ofFloat(otherHeadFl, "scaleY", new float[]{
                0, 1.1f, 1f
        });
        ObjectAnimator selfHeadFlA = ObjectAnimator.ofFloat(selfHeadFl, "alpha", new float[]{
                0f, 1f
        });
        ObjectAnimator otherHeadFlA = ObjectAnimator.ofFloat(otherHeadFl, "alpha", new float[]{
                0f, 1f
        });
        ObjectAnimator textWenAnA = ObjectAnimator.ofFloat(textWenAn, "alpha", new float[]{
                0f, 1f
        });
        // Stage one: both avatars scale from 0 to 1.1 and back to 1 while they and the caption
        // fade in, all together over 600 ms, since setDuration applies to every child.
        setStart = new AnimatorSet();
        setStart.play(selfHeadFlSX).with(selfHeadFlSY).with(otherHeadFlSX).with(otherHeadFlSY)
                .with(textWenAnA).with(selfHeadFlA).with(otherHeadFlA);
        setStart.setDuration(600);

        //定义第二阶段动画
        ObjectAnimator textWenAnA1 = ObjectAnimator.ofFloat(textWenAn, "alpha", new float[]{
                1f, 0
        });
        // The whole layout jumps to 0.8 alpha as stage two begins and fades to 0, along with the
        // caption and both avatars, over 400 ms.
        ObjectAnimator lickEachOtherLayoutA = ObjectAnimator.ofFloat(lickEachOtherLayout, "alpha", new float[]{
                0.8f, 0
        });
        ObjectAnimator selfHeadFlA1 = ObjectAnimator.ofFloat(selfHeadFl, "alpha", new float[]{
                1f, 0
        });
        ObjectAnimator otherHeadFlA1 = ObjectAnimator.ofFloat(otherHeadFl, "alpha", new float[]{
                1f, 0
        });
        setEnd = new AnimatorSet();
        setEnd.play(lickEachOtherLayoutA).with(textWenAnA1).with(selfHeadFlA1).with(otherHeadFlA1);
        setEnd.setDuration(400);

        // Both delays count from the end of stage one. The heart background hides 1.1 s into the
        // run, stage two starts at 2.6 s and ends at 3.0 s, and the dialog is dismissed then.
        setStart.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //延迟2秒执行第二阶段动画
                CommonUtils.postToMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loveBackground.setVisibility(View.INVISIBLE);
                    }
                },500);
                CommonUtils.postToMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The end listener is attached just before setEnd starts, so dismiss runs
                        // once stage two completes.
                        setEnd.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                //两阶段动画都执行完毕后，消失弹窗
                                dismiss();
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        setEnd.start();
                    }
                }, 2000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        setStart.start();
    }

    /**
     * Stores true under the given key in the private eachOtherLickShow preferences file; an entry
     * already there for the same pair is simply overwritten.
     */
    private void saveEachOtherLickShow(String id){
        // commit writes synchronously on the calling thread, so the flag is persisted before the
        // method returns.
        SharedPreferences sp = getContext().getSharedPreferences("eachOtherLickShow", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(id, true);
        editor.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Window setup only runs when a dialog exists.
        if (dialog != null) {
            // Status bar color can only be set on API 21 and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getDialog().getWindow().setStatusBarColor(ResourceUtils.getColor(R.color.public_color_transparent));
            }

            Window curWindow = getDialog().getWindow();
            WindowManager.LayoutParams params = curWindow.getAttributes();
            params.gravity = Gravity.CENTER;
            // The window is fixed at 300 by 200 dp, converted to pixels for the current density,
            // and centered.
            params.width = UiUtils.dpToPx(getContext(), 300f);
            params.height = UiUtils.dpToPx(getContext(), 200f);
            curWindow.setLayout(params.width, params.height);
            // Tapping outside closes the dialog before the animation ends.
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissing on stop means that leaving the screen closes the dialog, so it is not shown
        // again when the screen returns.
        this.dismiss();
    }

}
