package com.obtara.module.claw.audiofeed.view.floatview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.common.service.core.model.StatusResult;
import com.obtara.common.service.im.service.MessageService;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.claw.R;
import com.obtara.module.claw.audiofeed.presenter.ImMatchPresenter;

import io.reactivex.functions.Action;

import rx.functions.Action1;

/**
 * Floating match prompt. It slides in, counts down from 10 seconds, and refuses the match if
 * nothing is tapped. It is its own Runnable, so each tick reposts this view.
 */
public class MatchPopView extends FrameLayout implements View.OnClickListener, Runnable {

    private LinearLayout deleteLayout;

    private TextView timeTv;

    private ImageView headIv;

    private TextView chatTv;
    private LinearLayout container;
    private ImMatchPresenter presenter;
    private StatusResult chatMatchEvent;
    private Action closeAction;
    private int countdown;

    int hiddenY = UiUtils.dpToPx(-getHeight());
    /**
     * Resting offset of the container, 30dp converted to pixels.
     */
    int shownY = UiUtils.dpToPx(30);

    public MatchPopView(@NonNull Context context) {
        this(context, null);
    }

    public MatchPopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatchPopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        presenter = new ImMatchPresenter(this);
        View contentView = inflate(getContext(), R.layout.claw_match_pop_view, this);
        container = contentView.findViewById(R.id.im_match_pop_view);
        headIv = contentView.findViewById(R.id.head_other);
        timeTv = contentView.findViewById(R.id.im_match_pop_view_time);
        chatTv = contentView.findViewById(R.id.chat_quick);
        deleteLayout = contentView.findViewById(R.id.chat_delete);
        headIv.setOnClickListener(this);
        chatTv.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
    }

    /**
     * Sends the match message as the logged-in user and closes at once, without waiting for the
     * send callback.
     */
    public void accept() {
        LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        MessageService msgService = (MessageService) ARouter.getInstance().build("/im/service/IMService").navigation();
        msgService.sendMessage(loginService.getUserId(), chatMatchEvent.getMessage(), new Action1() {
            @Override
            public void call(Object o) {
            }
        });
        close();
    }

    /**
     * Errors from the close action are printed and swallowed, so the countdown is still stopped. A
     * zero countdown makes isCountingDown() false, so the manager will not re-attach this view.
     */
    public void close() {
        if (closeAction != null) {
            try {
                closeAction.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        removeCallbacks(this);
        countdown = 0;
        presenter.onDestroy();
    }

    public void show() {
        // Drops any pending tick so showing again never runs two countdowns side by side.
        removeCallbacks(this);
        // Slide-in is posted rather than run directly, so callers can set the event and countdown
        // right after show().
        post(new Runnable() {
            @Override
            public void run() {
                slideIn();
            }
        });
    }

    /**
     * The manager uses this to carry a running prompt over to a new layout when auto show is off.
     */
    public boolean isCountingDown() {
        return countdown > 0;
    }


    public void slideIn() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(container, "translationY", hiddenY, shownY);
        animator.setDuration(500L);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // start the countdown once the view has slid in
                post(MatchPopView.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Quick chat accepts through the presenter. The delete button only closes and does not
        // refuse; refuse is sent only when the countdown runs out.
        if (id == R.id.chat_quick) {
            presenter.matchAccept(chatMatchEvent.getMessage());
            ActionNodeReport.reportClick("匹配提醒条", "立即聊天");
        } else if (id == R.id.chat_delete) {
            close();
        }
    }

    @Override
    public void run() {
        // The first tick runs when the slide-in ends and shows 9. Ticks follow every second, so 0
        // shows about 9 s later and close plus refuse happen about 10 s after the slide-in.
        if (countdown > 0) {
            countdown--;
            if (timeTv != null) {
                timeTv.setText(countdown + "s");
            }
            postDelayed(this, 1000L);
        } else {
            close();
            presenter.refuse(chatMatchEvent.getMessage());
        }
    }

    /**
     * Resets the countdown to 10 on every new event. User info is only loaded for a non-null
     * event.
     */
    public void setChatMatchEvent(StatusResult chatMatchEvent) {
        this.chatMatchEvent = chatMatchEvent;
        if (chatMatchEvent != null) {
            presenter.loadUserInfo(chatMatchEvent.getMessage());
        }
        countdown = 10;
        if (timeTv != null) {
            timeTv.setText(countdown + "s");
        }
    }

    public void setCloseAction(Action closeAction) {
        this.closeAction = closeAction;
    }

    public void setHead(UserInfo userInfo) {
        // A null user or blank photo leaves the current head image untouched.
        if (userInfo != null) {
            String logoImg = userInfo.getHeadphoto();
            if (!StringUtils.isBlank(logoImg)) {
                ImageManager.loadCircleImage(getContext(), logoImg, headIv, ImageManager.ImageType.SMALL);
            }
        }
    }
}
