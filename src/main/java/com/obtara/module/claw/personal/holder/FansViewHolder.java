/*
 * Fills a fan or followed-user row and runs its follow button. Relation codes drive the button: 1
 * means followed, 3 means mutual, and 0 or 2 mean not followed. onBind fills the avatar, name, fan
 * count and signature and styles the button with updateFollowBtn. A click calls switchFollow with
 * the model's current relation. Each new relation it emits is written back into the model and
 * restyles the button, followed by a success snackbar.
 */
package com.obtara.module.claw.personal.holder;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.res.widget.ActionSheet;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.claw.R;
import com.obtara.module.claw.personal.model.FansAndFollowModel;
import com.obtara.module.core.biz.follow.FollowManager;

import rx.Observable;
import rx.Subscriber;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

public class FansViewHolder extends RecyclerView.ViewHolder {
    private ImageView mImgHeadPhoto;
    private TextView mTextName;
    private TextView mTextFans;
    private TextView mTextWorks;
    private TextView mBtnFollow;
    /**
     * Each holder fetches the login service through the router path when it is constructed. It is
     * used to tell whether a row belongs to the logged-in user.
     */
    private LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();

    public FansViewHolder(@NonNull View itemView) {
        super(itemView);
        mImgHeadPhoto = itemView.findViewById(R.id.img_head_photo);
        mTextName = itemView.findViewById(R.id.text_name);
        mTextFans = itemView.findViewById(R.id.text_fans);
        mTextWorks = itemView.findViewById(R.id.text_works);
        mBtnFollow = itemView.findViewById(R.id.btn_follow);
    }

    public static FansViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.claw_item_fans, parent, false);
        return new FansViewHolder(view);
    }

    /**
     * 关注与取关的切换功能
     *
     * @param userId   用户id
     * @param relation 关注状态
     * @return Observable<Integer> 关注与取关状态
     */
    private Observable<Integer> switchFollow(final String userId, final int relation) {
        // When isRoomType is false, this follows directly and maps the relation: 0 becomes 1, and
        // any other value becomes 3.
        if (!FollowManager.getInstance().isRoomType(relation)) {
            return FollowManager.getInstance().follow(userId)
                    .map(aVoid -> relation == 0 ? 1 : 3);
        } else {
            // The serialized PublishSubject carries the dialog's answer to the returned
            // Observable. Because it is hot, only the subscriber attached in onClick, before the
            // user picks an item, receives the result.
            final SerializedSubject subject = PublishSubject.create().toSerialized();
            String[] stringArray = ResourceUtils.getStringArray(R.array.claw_un_follow);
            DialogHelper.showListDialog(itemView.getContext(),
                    stringArray, new ActionSheet.ActionSheetAdapter() {
                        @Override
                        public void onItemClick(ActionSheet sheet, int index) {
                            // Index 0 is the first entry of claw_un_follow. The unfollow maps 1 to
                            // 0 and any other value to 2.
                            if (index == 0) {
                                FollowManager.getInstance().unfollow(userId).map(aVoid -> relation == 1 ? 0 : 2)
                                        .subscribe(subject);
                            } else {
                                // Any other choice completes without a value, so onNext never runs
                                // and the button keeps its state.
                                subject.onCompleted();
                            }
                        }
                    }, ResourceUtils.getString(R.string.claw_confirm_unfollow));
            return subject.asObservable();
        }
    }

    /**
     * 根据与“我”/用户的关注状态，设置关注按钮的样式
     *
     * @param btnFollow TextView
     * @param relation  关注状态
     */
    private void updateFollowBtn(TextView btnFollow, int relation) {
        // 1: 已关注；3: 互相关注；0、2: 未关注
        switch (relation) {
            // Relation values other than 0 to 3 match no case and leave the button styled as it
            // was on its previous bind.
            case 1:
                btnFollow.setCompoundDrawables(null, null, null, null);
                btnFollow.setText(ResourceUtils.getString(com.obtara.module.core.R.string.followed));
                btnFollow.setTextColor(ResourceUtils.getResources().getColor(R.color.public_base_color_4_dark));
                btnFollow.setBackgroundResource(R.drawable.follow_btn_gray);
                break;
            case 2:
            case 0:
                Drawable drawable = ResourceUtils.getDrawable(R.drawable.icon_add_black);
                // setCompoundDrawables draws nothing unless the drawable has bounds, so they are
                // set from its minimum size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                btnFollow.setCompoundDrawables(drawable, null, null, null);
                btnFollow.setText(ResourceUtils.getResources().getString(R.string.claw_follow));
                btnFollow.setTextColor(ResourceUtils.getResources().getColor(R.color.public_base_color_1_dark));
                btnFollow.setBackgroundResource(R.drawable.follow_btn_gray);
                break;
            case 3:
                btnFollow.setCompoundDrawables(null, null, null, null);
                btnFollow.setText(ResourceUtils.getString(com.obtara.module.core.R.string.followed_each_other));
                btnFollow.setTextColor(ResourceUtils.getResources().getColor(R.color.public_base_color_4_dark));
                btnFollow.setBackgroundResource(R.drawable.follow_btn_gray);
                break;
        }
    }

    /**
     * Called on every bind, so each call replaces the click listener and resets the visibilities
     * for the current model.
     */
    public void onBind(FansAndFollowModel model) {
        if (model == null) return;
        ImageManager.loadImage(itemView.getContext(), model.getUserInfo().getHeadphoto(), mImgHeadPhoto, ImageManager.ImageType.TINY);
        mTextName.setText(model.getUserInfo().getNickname());
        mTextFans.setText(ResourceUtils.getString(R.string.claw_fans) + ":" + UiUtils.formatCount(model.getUserInfo().getFanNums()));
        // The fan count is hidden only for other users who have turned statistics off. On the
        // user's own row, visibility is left as it was.
        if (model.getUserInfo() != null && !loginService.checkUserId(model.getUserInfo().getUserid())) {
            if (!model.getUserInfo().isShowPersonalStatistic()) {
                mTextFans.setVisibility(View.GONE);
            } else {
                mTextFans.setVisibility(View.VISIBLE);
            }
        }
        mTextWorks.setText(model.getUserInfo().getSignature());
        if (TextUtils.isEmpty(model.getUserInfo().getSignature())) {
            mTextWorks.setVisibility(View.GONE);
        } else {
            mTextWorks.setVisibility(View.VISIBLE);
        }
        // The follow button is hidden on the logged-in user's own row.
        if (model.getUserInfo().getUserid().equals(loginService.getUserId())) {
            mBtnFollow.setVisibility(View.GONE);
        } else {
            mBtnFollow.setVisibility(View.VISIBLE);
        }
        updateFollowBtn(mBtnFollow, model.getRelation());
        mBtnFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // model.getRelation() is read at click time, so after a toggle the next click
                // starts from the updated relation.
                switchFollow(model.getUserInfo().getUserid(), model.getRelation()).subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows the failure message from the follow or unfollow error.
                        SnackbarUtils.showFailure(itemView.getContext(), e.getMessage());
                    }

                    @Override
                    public void onNext(Integer integer) {
                        // Writing the new relation into the model keeps later rebinds and clicks
                        // consistent with the button.
                        model.setRelation(integer);
                        updateFollowBtn(mBtnFollow, integer);
                        // 0 and 2 come only from the unfollow branch, so they select the unfollow
                        // message.
                        if (integer == 0 || integer == 2) {
                            SnackbarUtils.showSuccess(itemView.getContext(), R.string.claw_cancelfollow_success);
                        } else {
                            SnackbarUtils.showSuccess(itemView.getContext(), R.string.claw_follow_success);
                        }
                    }
                });
            }
        });
    }
}
