/*
 * Binds one user row of the search results: a fan count, a nickname with highlight markers turned
 * into HTML, a signature, an avatar and a follow button. Tapping the row opens the user's personal
 * page, with a debounce shared by all rows. Each bind re-attaches the follow listener to the bound
 * model. A follow tap runs `switchFollow`, which either follows at once or asks for confirmation
 * before unfollowing. The returned relation code is written back to the model and redrawn by
 * `updateFollowBtn`.
 */
package com.obtara.module.claw.search.result;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.res.widget.ActionSheet;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.claw.R;
import com.obtara.module.claw.personal.fragment.PersonalMainFragment;
import com.obtara.module.claw.search.modle.SearchUserModle;
import com.obtara.module.core.biz.follow.FollowManager;
import com.obtara.module.core.component.architecture.paging.BaseViewHolder;
import com.obtara.module.core.component.components.CommonFragmentActivity;

import java.text.DecimalFormat;

import rx.Observer;
import rx.Subscriber;
import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * 精准搜索，用户相关结果
 */
public class SearchUserResultItemViewHolder extends BaseViewHolder<SearchUserModle> {

    /**
     * Minimum gap, in milliseconds, between two accepted row taps in `jumpUserCenter`.
     */
    private static final long MIN_DELAY_TIME = 2000; // 两次点击间隔不能少于2000ms

    /**
     * Static, so the debounce is shared by every row holder, not kept per row.
     */
    private static long lastClickTime = 0;
    /**
     * Marker pair that `markKeyword` swaps for an opening and a closing font tag. Text between
     * them renders in black after `Html.fromHtml`.
     */
    private static final String START_MARK = "\u0414\u0398\u03a0"; //高亮开始标志，不希望被搜索用到
    private static final String END_MARK = "\u0398\u03a0\u0414"; //高亮结束标志
    private ImageView mClawSearchPeopleHeadIv;
    private TextView mClawSearchPeopleName;
    private TextView mClawSearchPeopleFinsTv;
    private TextView mSearchPeopleWork;
    private TextView mBtnFollow;
    private SearchUserModle mResult;
    /**
     * Reused across binds; `onBindViewHolder` clears it before rebuilding the fan text.
     */
    private StringBuffer fanResult = new StringBuffer();
    private LoginService loginService;

    public SearchUserResultItemViewHolder(View itemView) {
        super(itemView);
        // Set once per holder; it reads `mResult` at tap time, so it always acts on the latest
        // bound model.
        itemView.setOnClickListener((v) -> jumpUserCenter());
        loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        mClawSearchPeopleHeadIv = itemView.findViewById(R.id.search_img_head_photo);
        mClawSearchPeopleName = itemView.findViewById(R.id.claw_search_text_name);
        mClawSearchPeopleFinsTv = itemView.findViewById(R.id.claw_search_text_fans);
        mSearchPeopleWork = itemView.findViewById(R.id.claw_search_text_works);
        mBtnFollow = itemView.findViewById(R.id.claw_search_btn_follow);
    }


    /**
     * Replaces the button's listener on each bind so that a recycled holder acts on the newly
     * bound model rather than the previous one.
     */
    private void follow(final SearchUserModle model) {
        mBtnFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores the tap when there is no user id to follow or unfollow.
                if (model.userinfo == null || TextUtils.isEmpty(model.userinfo.getUserid())) {
                    return;
                }
                // The emitted integer is the new relation code. If the unfollow sheet is dismissed
                // with another option, the stream completes without `onNext`, so the button stays
                // unchanged.
                switchFollow(model.userinfo.getUserid(), model.relation).subscribe(new Subscriber<Integer>() {
                    @Override public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        com.obtara.common.res.snackbar.SnackbarUtils.showFailure(itemView.getContext(), e.getMessage());
                    }

                    @Override
                    public void onNext(Integer i) {
                        // Stored on the model so that a later rebind of this row draws the updated
                        // state.
                        model.relation = i;
                        updateFollowBtn(mBtnFollow, i);
                        // Codes 0 and 2 are the states that `updateFollowBtn` draws as not
                        // followed. Those get one success message, and codes 1 and 3 get the
                        // other.
                        if (i == 0 || i == 2) {
                            SnackbarUtils.showSuccess(itemView.getContext(), R.string.claw_search_people_follow_success);
                        } else {
                            SnackbarUtils.showSuccess(itemView.getContext(), R.string.claw_follow_success);
                        }
                    }
                });

            }
        });
    }

    /**
     * Accepts a tap only if 2000 ms have passed since the last accepted tap in any row. For
     * example, a tap at 10000 is accepted, one at 11500 is ignored, and one at 12000 is accepted.
     * The timestamp is updated even when the model has no user id and nothing opens.
     */
    private void jumpUserCenter() {
        long current = System.currentTimeMillis();
        if (current - lastClickTime >= MIN_DELAY_TIME) {
            if (mResult != null && mResult.userinfo != null && !TextUtils.isEmpty(mResult.userinfo.getUserid())) {
                Bundle data = new Bundle();
                data.putString("key_user_id", mResult.userinfo.getUserid());
                CommonFragmentActivity.show(itemView.getContext(), PersonalMainFragment.class.getName(), data);
            }

            lastClickTime = current;
        }
    }

    /**
     * 带高亮标记的搜索文本
     */
    private String markKeyword(String markText) {
        if (TextUtils.isEmpty(markText)) {
            return "";
        }
        // An empty or null input gives an empty string, so `Html.fromHtml` never receives null
        // here.
        return markText.replaceAll(START_MARK, "<font color=\"#000000\">").replaceAll(END_MARK, "</font>");
    }


    /**
     * Inflates the row layout without attaching it, as the parent list requires, and wraps it in a
     * new holder.
     */
    public static SearchUserResultItemViewHolder onCreateViewHolder(final ViewGroup parent) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.claw_search_people_result_item_fans, parent, false);
        return new SearchUserResultItemViewHolder(itemView);

    }

    /**
     * For relations that `FollowManager.isRoomType` rejects, this follows at once and maps 0 to 1,
     * and any other code to 3. Otherwise it shows a confirm sheet and returns a serialized
     * subject. Option 0 unfollows and emits 0 when the relation was 1, or 2 otherwise. Any other
     * option only completes the subject.
     */
    private Observable<Integer> switchFollow(final String userId, final int relation) {
        if (!FollowManager.getInstance().isRoomType(relation)) {
            return FollowManager.getInstance().follow(userId).map(result -> relation == 0 ? 1 : 3);
        }

        final rx.subjects.Subject subject = PublishSubject.create().toSerialized();
        DialogHelper.showListDialog(itemView.getContext(), ResourceUtils.getStringArray(R.array.claw_un_follow), new ActionSheet.ActionSheetAdapter() {
            @Override
            public void onItemClick(ActionSheet sheet, int position) {
                if (position == 0) {
                    FollowManager.getInstance().unfollow(userId).map(result -> relation == 1 ? 0 : 2).subscribe((Observer) subject);
                } else {
                    subject.onCompleted();
                }
            }
        }, ResourceUtils.getString3(R.string.claw_confirm_unfollow));
        // The subject is handed out while the sheet is still open, so the caller subscribes before
        // any choice can emit.
        return subject.asObservable();
    }

    /**
     * Divides as float and formats to one decimal place. For example, (25000, 10000) gives 2.5,
     * shown as "2.5".
     */
    public static String txfloat(int value, int divisor) {
        DecimalFormat df1 = new DecimalFormat("0.0");
        return df1.format((float) value / divisor);
    }


    /**
     * Codes 0 and 2 show the follow label with an add icon, 1 shows followed, and 3 shows mutual
     * follow. Any other code leaves the view unchanged.
     */
    private void updateFollowBtn(TextView view, int relation) {
        Drawable drawable;
        switch (relation) {
            // 未关注
            case 0:
            case 2:
                drawable = ResourceUtils.getDrawable3(R.drawable.icon_add_black);
                // `setCompoundDrawables` draws using the drawable's own bounds, so they are set to
                // its intrinsic minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                view.setCompoundDrawables(drawable, null, null, null);
                view.setText(ResourceUtils.getResources3().getString(R.string.claw_follow));
                view.setTextColor(ResourceUtils.getResources3().getColor(R.color.public_base_color_1_dark));
                break;
            // 已关注
            case 1:
                UiUtils.dpToPx(6);
                view.setCompoundDrawables(null, null, null, null);
                view.setTextColor(ResourceUtils.getResources3().getColor(R.color.public_base_color_4_dark));
                view.setText(ResourceUtils.getResources3().getString(R.string.followed));
                break;
            // 互相关注
            case 3:
                UiUtils.dpToPx(6);
                view.setCompoundDrawables(null, null, null, null);
                view.setTextColor(ResourceUtils.getResources3().getColor(R.color.public_base_color_4_dark));
                view.setText(ResourceUtils.getResources3().getString(R.string.followed_each_other));
                break;
        }
    }


    @Override
    public void onBindViewHolder(SearchUserModle modle, int position) {
        // A null model returns at once, so the holder keeps showing whatever it was last bound to.
        if (modle == null) {
            return;
        }
        // Clears the reused buffer so earlier binds do not pile up.
        fanResult.setLength(0);
        fanResult.append(ResourceUtils.getResources3().getString(R.string.claw_fans)).append(":");
        int fanNum = modle.fanNum;
        // Counts from 0 to 9999 are shown as is. Counts of 10000 and up are shown in units of ten
        // thousand: 12345 becomes "1.2" plus the unit string. A negative count appends nothing
        // after the label and colon.
        if (fanNum >= 0 && fanNum < 10000) {
            fanResult.append(fanNum);
        } else if (fanNum >= 10000) {
            fanResult.append(txfloat(fanNum, 10000)).append(ResourceUtils.getResources3().getString(R.string.claw_search_people_fans_num_unit));
        }
        mClawSearchPeopleFinsTv.setText(Html
                .fromHtml(markKeyword(fanResult.toString())));

        // Kept for `jumpUserCenter`, which reads it when the row is tapped.
        mResult = modle;
        UserInfo mBean = modle.userinfo;
        // Without user info, the name, signature, avatar and follow-button visibility keep their
        // previous values. The follow button's label and listener are still rebound below.
        if (mBean != null) {
            if (!mBean.isShowPersonalStatistic()) {
                mClawSearchPeopleFinsTv.setVisibility(View.GONE);
            } else {
                mClawSearchPeopleFinsTv.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(mResult.userinfo.getSignature())) {
                mSearchPeopleWork.setVisibility(View.GONE);
            } else {
                mSearchPeopleWork.setVisibility(View.VISIBLE);
                mSearchPeopleWork.setText(mResult.userinfo.getSignature());
            }
            mClawSearchPeopleName.setText(Html
                    .fromHtml(markKeyword(mResult.userinfo.getNickname())));


            if (!TextUtils.isEmpty(mResult.userinfo.getHeadphoto())) {
                ImageManager.loadCircleImage(mClawSearchPeopleHeadIv.getContext(), mClawSearchPeopleHeadIv, mResult.userinfo.getHeadphoto(), ImageManager.ImageType.SMALL, R.drawable.public_oval_gray_eee);
            }

            // The button is hidden only when both ids are present and equal, meaning the row is
            // the logged-in user. A missing login service or an empty id on either side shows it.
            if (TextUtils.isEmpty(mResult.userinfo.getUserid()) || loginService == null || TextUtils.isEmpty(loginService.getUserId())
                    || !mResult.userinfo.getUserid().equals(loginService.getUserId())) {
                mBtnFollow.setVisibility(View.VISIBLE);
            } else {
                mBtnFollow.setVisibility(View.GONE);
            }
        }
        // Runs even when the user info is null, so the button always reflects this model's
        // relation.
        updateFollowBtn(mBtnFollow, mResult.relation);
        follow(mResult);
    }
}
