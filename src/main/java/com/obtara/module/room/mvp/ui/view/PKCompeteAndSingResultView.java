/*
 * Displays the result of a singing round in one of two panels. The solo panel shows one singer's
 * success, failure, give-up or compete win. The PK panel shows two players with heads, names,
 * scores and winner badges. switchLayout chooses the visible panel and runs first in every show
 * method and in reset. showPkPlayers and showPkResult fill the PK panel, and showPkResult also
 * records leftWon and rightWon, which playResultAnimation later reads to pick the winner or tie
 * animation. Animations are frame drawables started by playAnimation, some of them posted to the
 * main thread after 300 or 600 ms.
 */
package com.obtara.module.room.mvp.ui.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.room.bean.room.PKResultInfo;
import com.obtara.common.service.room.bean.room.PKScoreInfo;
import com.obtara.common.service.room.bean.room.PKSingerInfo;
import com.obtara.common.service.room.bean.room.RoomUserInfo;
import com.obtara.module.room.R;
import com.obtara.module.room.websocket.model.PkEndSingInfo;

import java.util.List;

public class PKCompeteAndSingResultView extends RelativeLayout {
    private View soloLayout; //唱歌和竞唱
    private View pkLayout;// pk

    private ImageView headImage;
    private TextView nicknameText;
    private ImageView resultImage;
    private LinearLayout resultLayout;
    private TextView scoreText;
    private TextView popularText;
    private TextView lifeText;
    private AppCompatImageView headFrameImage;

    // PK container
    private AppCompatImageView leftHeadFrame;
    private ImageView leftHead;
    private TextView leftName;
    private TextView leftScore;
    private AppCompatImageView rightHeadFrame;
    private ImageView rightHead;
    private TextView rightName;
    private TextView rightScore;
    private ImageView leftWinner;
    private ImageView rightWinner;
    private ImageView vsAnim;
    private ImageView tieImage;
    /**
     * Set by showPkResult by comparing the winner id with each singer's id. When both are false,
     * playResultAnimation treats the round as a tie.
     */
    private boolean leftWon;
    private boolean rightWon;

    public PKCompeteAndSingResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Solo success view: score "+1", popularity from pkScoreInfo.getPop(), and the life change
     * hidden. singerInfo, its user info and pkScoreInfo are dereferenced, so none of them may be
     * null.
     */
    public void showSuccess(PKSingerInfo singerInfo, PKScoreInfo pkScoreInfo) {
        switchLayout(false);
        loadUserHead(singerInfo.getUserinfo(), headImage, R.drawable.pk_nobody_sing_default_headphoto, headFrameImage);
        nicknameText.setVisibility(VISIBLE);
        nicknameText.setText(singerInfo.getUserinfo().getNickname());
        resultImage.setVisibility(VISIBLE);
        resultImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.pk_sing_success));
        lifeText.setVisibility(GONE);
        scoreText.setText("+1");
        scoreText.setVisibility(VISIBLE);
        popularText.setText(String.valueOf(pkScoreInfo.getPop()));
        popularText.setVisibility(VISIBLE);
        resultLayout.setVisibility(VISIBLE);
    }

    /**
     * Swaps the view that the show methods and reset write the result image into. Later updates go
     * to the supplied view instead of the inflated one.
     */
    public void setmResultIv(ImageView resultIv) {
        this.resultImage = resultIv;
    }

    private void initViews() {
        // Inflates into this RelativeLayout so both panels exist before any show call.
        inflate(getContext(), R.layout.pk_room_compete_and_sing_result_view, this);
        soloLayout = findViewById(R.id.pk_room_compete_solo_rl);
        pkLayout = findViewById(R.id.pk_room_compete_pk_rl);
        headImage = (ImageView) findViewById(R.id.pk_room_result_headphoto);
        nicknameText = (TextView) findViewById(R.id.pk_room_result_nickname);
        resultImage = (ImageView) findViewById(R.id.pk_room_result_result);
        resultLayout = (LinearLayout) findViewById(R.id.pk_room_result_ll);
        scoreText = (TextView) findViewById(R.id.pk_room_result_score);
        popularText = (TextView) findViewById(R.id.pk_room_result_popular);
        lifeText = (TextView) findViewById(R.id.pk_room_result_life);
        headFrameImage = findViewById(R.id.pk_room_result_headphoto_frame_iv);

        leftHeadFrame = findViewById(R.id.pk_left_head_frame_iv);
        leftHead = (ImageView) findViewById(R.id.pk_left_head_iv);
        leftName = (TextView) findViewById(R.id.pk_left_name_tv);
        leftScore = (TextView) findViewById(R.id.pk_left_score_tv);
        rightHeadFrame = findViewById(R.id.pk_right_head_frame_iv);
        rightHead = (ImageView) findViewById(R.id.pk_right_head_iv);
        rightName = (TextView) findViewById(R.id.pk_right_name_tv);
        rightScore = (TextView) findViewById(R.id.pk_right_score_tv);
        leftWinner = (ImageView) findViewById(R.id.pk_left_winner_iv);
        rightWinner = (ImageView) findViewById(R.id.pk_right_winner_iv);
        vsAnim = (ImageView) findViewById(R.id.pk_vs_anim);
        tieImage = findViewById(R.id.pk_result_center_tie);
    }

    /**
     * Give-up uses the same fields as failure, with a different image: life "-1", score hidden,
     * popularity shown.
     */
    public void showGiveUp(PKSingerInfo singerInfo, PKScoreInfo pkScoreInfo) {
        switchLayout(false);
        loadUserHead(singerInfo.getUserinfo(), headImage, R.drawable.pk_nobody_sing_default_headphoto, headFrameImage);
        nicknameText.setVisibility(VISIBLE);
        nicknameText.setText(singerInfo.getUserinfo().getNickname());
        resultImage.setVisibility(VISIBLE);
        resultImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.pk_give_up_sing));
        lifeText.setVisibility(VISIBLE);
        lifeText.setText("-1");
        popularText.setText(String.valueOf(pkScoreInfo.getPop()));
        popularText.setVisibility(VISIBLE);
        scoreText.setVisibility(GONE);
        resultLayout.setVisibility(VISIBLE);
    }


    private void playTieAnimation() {
        //平局时延迟600毫秒隐藏VS动画,然后播放平局动画
        CommonUtils.postToMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                //播放平局
                vsAnim.setVisibility(GONE);
                // playAnimation makes the tie image visible as well as starting its frames.
                playAnimation(tieImage);
            }
        }, 600);
    }

    /**
     * Loads the circular avatar, using the given resource as its placeholder. The frame view is
     * set INVISIBLE, keeping its space, when the user has no frame URL; otherwise the frame is
     * loaded and shown.
     */
    private void loadUserHead(RoomUserInfo userinfo, ImageView avatarIv, int headphoto, AppCompatImageView headFrameImage) {
        ImageManager.loadCircleImage(getContext(), userinfo.getHeadphoto(), avatarIv, ImageManager.ImageType.SMALL, headphoto);
        //没有头像框时隐藏
        if (TextUtils.isEmpty(userinfo.getHeadPhotoFrame())) {
            headFrameImage.setVisibility(View.INVISIBLE);
        } else {
            ImageManager.loadCircleImage(getContext(), userinfo.getHeadPhotoFrame(), headFrameImage, ImageManager.ImageType.MEDIUM);
            headFrameImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Puts the solo panel back to its empty state, with the default avatar and the "nobody sings"
     * image. The PK panel is only hidden; its fields keep their last values.
     */
    public void reset() {
        switchLayout(false);
        headImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.pk_nobody_sing_default_headphoto));
        headFrameImage.setVisibility(INVISIBLE);
        nicknameText.setVisibility(GONE);
        resultLayout.setVisibility(GONE);
        resultImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.pk_nobody_sing));
    }

    /**
     * Failure view: life "-1", score hidden, popularity from pkScoreInfo.
     */
    public void showFailed(PKSingerInfo singerInfo, PKScoreInfo pkScoreInfo) {
        switchLayout(false);
        loadUserHead(singerInfo.getUserinfo(), headImage, R.drawable.pk_nobody_sing_default_headphoto, headFrameImage);
        nicknameText.setVisibility(VISIBLE);
        nicknameText.setText(singerInfo.getUserinfo().getNickname());
        resultImage.setVisibility(VISIBLE);
        resultImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.pk_sing_failed));
        lifeText.setText("-1");
        lifeText.setVisibility(VISIBLE);
        scoreText.setVisibility(GONE);
        popularText.setText(String.valueOf(pkScoreInfo.getPop()));
        popularText.setVisibility(VISIBLE);
        resultLayout.setVisibility(VISIBLE);
    }

    /**
     * Compete win shows only the avatar, name and result image. The score row is hidden because no
     * points change here.
     */
    public void showCompeteSuccess(PKSingerInfo singerInfo) {
        switchLayout(false);
        nicknameText.setVisibility(VISIBLE);
        nicknameText.setText(singerInfo.getUserinfo().getNickname());
        loadUserHead(singerInfo.getUserinfo(), headImage, R.drawable.pk_nobody_sing_default_headphoto, headFrameImage);
        resultLayout.setVisibility(GONE);
        resultImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.pk_compete_song_success));

    }

    /**
     * Before the result, this expects at least two entries, with index 0 shown on the left and
     * index 1 on the right. Scores, badges, VS and tie images stay hidden until showPkResult and
     * playResultAnimation.
     */
    public void showPkPlayers(List<PKSingerInfo> pkSingerInfos) {
        switchLayout(true);
        RoomUserInfo infoPk1 = pkSingerInfos.get(0).getUserinfo();
        ImageManager.loadCircleImage(getContext(), infoPk1.getHeadphoto(), leftHead, ImageManager.ImageType.SMALL, R.drawable.pk_nobody_sing_default_headphoto);
        // An empty frame URL hides the frame but keeps its space, the same rule loadUserHead uses
        // for the solo panel.
        if (TextUtils.isEmpty(infoPk1.getHeadPhotoFrame())) {
            leftHeadFrame.setVisibility(INVISIBLE);
        } else {
            ImageManager.loadCircleImage(getContext(), infoPk1.getHeadPhotoFrame(), leftHeadFrame, ImageManager.ImageType.MEDIUM);
            leftHeadFrame.setVisibility(View.VISIBLE);
        }
        leftName.setText(infoPk1.getNickname());
        leftScore.setVisibility(GONE);
        leftWinner.setVisibility(GONE);
        RoomUserInfo infoPk2 = pkSingerInfos.get(1).getUserinfo();
        ImageManager.loadCircleImage(getContext(), infoPk2.getHeadphoto(), rightHead, ImageManager.ImageType.SMALL, R.drawable.pk_nobody_sing_default_headphoto);
        if (TextUtils.isEmpty(infoPk2.getHeadPhotoFrame())) {
            rightHeadFrame.setVisibility(INVISIBLE);
        } else {
            ImageManager.loadCircleImage(getContext(), infoPk2.getHeadPhotoFrame(), rightHeadFrame, ImageManager.ImageType.MEDIUM);
            rightHeadFrame.setVisibility(View.VISIBLE);
        }
        rightName.setText(infoPk2.getNickname());
        rightScore.setVisibility(GONE);
        rightWinner.setVisibility(GONE);
        vsAnim.setVisibility(GONE);
        tieImage.setVisibility(GONE);
    }

    /**
     * The 300 ms delay makes the winner badge appear after the VS animation has started.
     */
    private void playAnimationDelayed(ImageView imageView) {
        CommonUtils.postToMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                playAnimation(imageView);
            }
        }, 300);
    }

    /**
     * Exactly one of the two panels is visible after each call.
     */
    private void switchLayout(boolean pk) {
        soloLayout.setVisibility(pk ? GONE : VISIBLE);
        pkLayout.setVisibility(pk ? VISIBLE : GONE);
    }

    /**
     * Fills the PK panel from the end-of-PK data: singer 0 on the left, singer 1 on the right,
     * each score shown with the 分 suffix. TextUtils.equals tolerates nulls. For example, winner
     * "b" with singers "a" and "b" gives leftWon false and rightWon true.
     */
    public void showPkResult(PkEndSingInfo pkResultInfo) {
        PKResultInfo resultInfo = pkResultInfo.getPkresult();
        switchLayout(true);
        List<PKScoreInfo> scoreList = resultInfo.getScorelist();
        List<PKSingerInfo> singerList = pkResultInfo.getSingerlist();
        String winnerId = resultInfo.getWinner();
        UserBase userinfo1 = singerList.get(0).getUserinfo();
        leftWon = TextUtils.equals(winnerId, userinfo1.getUserid());
        ImageManager.loadCircleImage(getContext(), userinfo1.getHeadphoto(), leftHead, ImageManager.ImageType.SMALL, R.drawable.pk_nobody_sing_default_headphoto);
        leftName.setText(userinfo1.getNickname());
        // The score list must contain an entry for this user id, because the result is
        // dereferenced directly.
        PKScoreInfo leftScoreInfo = findScoreByUser(userinfo1.getUserid(), scoreList);
        leftScore.setText(leftScoreInfo.getScore() + "分");
        leftScore.setVisibility(VISIBLE);
        leftWinner.setVisibility(GONE);
        UserBase userinfo2 = singerList.get(1).getUserinfo();
        rightWon = TextUtils.equals(winnerId, userinfo2.getUserid());
        ImageManager.loadCircleImage(getContext(), userinfo2.getHeadphoto(), rightHead, ImageManager.ImageType.SMALL, R.drawable.pk_nobody_sing_default_headphoto);
        rightName.setText(userinfo2.getNickname());
        PKScoreInfo rightScoreInfo = findScoreByUser(userinfo2.getUserid(), scoreList);
        rightScore.setText(rightScoreInfo.getScore() + "分");
        rightScore.setVisibility(VISIBLE);
        rightWinner.setVisibility(GONE);
        // VS and tie images stay hidden until playResultAnimation runs.
        vsAnim.setVisibility(GONE);
        tieImage.setVisibility(GONE);
    }

    /**
     * Always plays the VS animation. Only when the flag is true does it go on to the tie animation
     * at 600 ms or a winner badge at 300 ms. It relies on the flags from the most recent
     * showPkResult.
     */
    public void playResultAnimation(boolean won) {
        playAnimation(vsAnim);
        if (won) {
            //平局
            if (!leftWon && !rightWon) {
                //播放平局动画
                playTieAnimation();
            } else {
                // The left badge plays when the left singer won; otherwise the right badge plays.
                playAnimationDelayed(leftWon ? leftWinner : rightWinner);
            }
        }
    }

    /**
     * Makes the view visible and starts its drawable only if it is an AnimationDrawable that is
     * not already running. Any other drawable is simply shown.
     */
    private void playAnimation(ImageView icon) {
        icon.setVisibility(VISIBLE);
        Drawable drawable = icon.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            if (!animationDrawable.isRunning()) {
                animationDrawable.start();
            }
        }
    }

    /**
     * Linear search that returns the first entry whose user id matches. It returns null for an
     * empty list or when no entry matches.
     */
    private PKScoreInfo findScoreByUser(String userid, List<PKScoreInfo> scoreList) {
        for (PKScoreInfo scoreInfo : scoreList) {
            if (TextUtils.equals(userid, scoreInfo.getUserid())) {
                return scoreInfo;
            }
        }
        return null;
    }
}
