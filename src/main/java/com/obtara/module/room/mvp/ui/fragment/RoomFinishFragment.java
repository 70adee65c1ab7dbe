/*
 * Shows the page that follows a closed room: the owner's avatar and nickname, a center block that
 * differs for the anchor and for a viewer, a list of users and, for viewers, a follow toggle.
 * newInstance stores the CloseRoomModel in the arguments, and initView finds the views and passes
 * those arguments to the presenter. As an AnchorInfoView it receives setAnchorInfo, which fills
 * the header and center block, and setRoomFinishInfo, which keeps the page model and builds the
 * list. setRoomFinishInfo should come after setAnchorInfo, because the list adapter is built with
 * the CloseRoomModel that setAnchorInfo stores.
 */
package com.obtara.module.room.mvp.ui.fragment;

import com.jess.arms.di.component.AppComponent;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.base.BaseFragment;
import com.jess.arms.base.page.PageNode;
import com.jess.arms.base.page.PageNames;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.common.service.room.bean.room.RoomGroupInfo;
import com.obtara.module.core.biz.follow.FollowManager;
import com.obtara.module.room.R;
import com.obtara.module.room.view.AnchorInfoView;
import com.obtara.module.room.di.RoomFinishComponentImpl;
import com.obtara.module.room.di.RoomFinishComponent;
import com.obtara.module.room.placeholder.Placeholder;
import com.obtara.module.room.mvp.model.AudienceFinishPageModel;
import com.obtara.module.room.mvp.presenter.RoomFinishPresenter;
import com.obtara.module.room.mvp.ui.adapter.RoomFinishFragmentAdapter;
import com.obtara.module.room.websocket.WebSocketMessageController;

import java.util.List;

// 关闭房间的Fragment
public class RoomFinishFragment extends BaseFragment<RoomFinishPresenter> implements AnchorInfoView {

    private View mRoomFinishUserListTitle;
    private ImageView mRoomFinishAvatarIv;
    private ImageView mRoomFinishFollowAnchorIv;
    private TextView mRoomFinishNicknameTv;
    private ViewStub mRoomFinishCenterVs;
    private RecyclerView mRoomFinishUsersRecy;
    private ImageView mRoomFinishClose;
    /**
     * Set by setAnchorInfo and handed to the user list adapter; it is null until then.
     */
    private WebSocketMessageController.CloseRoomModel closeRoomModel;
    private RoomGroupInfo groupInfo;
    //页面数据
    private AudienceFinishPageModel mAudienceFinishPageModel;

    /**
     * The model goes into the arguments under "closeRoomModel", so it must be Serializable, and it
     * stays with the fragment's arguments when the fragment is recreated.
     */
    public static RoomFinishFragment newInstance(WebSocketMessageController.CloseRoomModel closeRoomModel) {
        RoomFinishFragment fragment = new RoomFinishFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("closeRoomModel", closeRoomModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // mRoomFinishClose is assigned in initView, so that must run first. The close button ends
        // the whole host activity, not only this fragment.
        mRoomFinishClose.setOnClickListener(v -> getActivity().finish());
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.room_fragment_ktv_room_finish, container, false);
        // An empty click listener makes the root clickable, so taps on empty parts of the page are
        // consumed instead of reaching views behind it.
        rootView.setOnClickListener(v -> {
        });
        mRoomFinishAvatarIv = rootView.findViewById(R.id.room_fragment_ktv_room_finish_avatar_iv);
        mRoomFinishFollowAnchorIv = rootView.findViewById(R.id.room_fragment_ktv_room_finish_follow_anchor_iv);
        mRoomFinishNicknameTv = rootView.findViewById(R.id.room_fragment_ktv_room_finish_nickname_tv);
        mRoomFinishCenterVs = rootView.findViewById(R.id.room_fragment_ktv_room_finish_center_vs);
        mRoomFinishUsersRecy = rootView.findViewById(R.id.room_fragment_ktv_room_finish_users_recy);
        mRoomFinishClose = rootView.findViewById(R.id.room_fragment_ktv_room_finish_close);
        mRoomFinishUserListTitle = rootView.findViewById(R.id.room_fragment_ktv_room_finish_room_user_list_title);

        // The views above must be found first, because the presenter gets the arguments here and
        // the view callbacks write into those views.
        mPresenter.setAnchorInfoFromArgs(getArguments());
        setPageNode(new PageNode("ktv房间关闭页"));

        FlowableEventBus.getInstance().post(new Placeholder());
        mRoomFinishUsersRecy.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        return rootView;
    }

    @Override
    public void onCancelFollowAnchorSuccess() {
        // Moves the relation value back one step: 3 becomes 2, 1 becomes 0, and anything else
        // becomes -1; for example, 2 here gives -1. setRoomFinishInfo must have set
        // mAudienceFinishPageModel before this runs.
        if (mAudienceFinishPageModel.getRelationOwner() == 3) {
            mAudienceFinishPageModel.setRelationOwner(2);
        } else if (mAudienceFinishPageModel.getRelationOwner() == 1) {
            mAudienceFinishPageModel.setRelationOwner(0);
        } else {
            mAudienceFinishPageModel.setRelationOwner(-1);
        }
        if (mRoomFinishFollowAnchorIv != null) {
            mRoomFinishFollowAnchorIv.setImageResource(R.drawable.room_item_ktv_room_finish_user_not_follow_anchor);
        }
    }

    @Override
    public void onFollowAnchorSuccess() {
        // The inverse of the cancel mapping: 2 becomes 3, 0 becomes 1, and any other value becomes
        // -1; for example, 1 here gives -1.
        if (mAudienceFinishPageModel.getRelationOwner() == 2) {
            mAudienceFinishPageModel.setRelationOwner(3);
        } else if (mAudienceFinishPageModel.getRelationOwner() == 0) {
            mAudienceFinishPageModel.setRelationOwner(1);
        } else {
            mAudienceFinishPageModel.setRelationOwner(-1);
        }
        if (mRoomFinishFollowAnchorIv != null) {
            mRoomFinishFollowAnchorIv.setImageResource(R.drawable.room_item_ktv_room_finish_user_followed_anchor);
        }
    }

    @Override
    public void onResume() {
        // A show event is reported on every resume, so returning to this page reports it again.
        super.onResume();
        // The activity must be a com.jess.arms.base.page.PageNodeOwner, or the cast throws.
        ActionNodeReport.reportShow(PageNames.getPageName(getActivity()), PageNames.collectExtraParams((com.jess.arms.base.page.PageNodeOwner) getActivity()));
    }

    @Override
    public void setAnchorInfo(WebSocketMessageController.CloseRoomModel closeRoomModel, boolean isAnchor) {
        this.closeRoomModel = closeRoomModel;
        UserBase userinfo = closeRoomModel.userinfo;
        ImageManager.loadCircleImage(getActivity(), userinfo.getHeadphoto(), mRoomFinishAvatarIv, ImageManager.ImageType.MEDIUM, R.drawable.public_oval_gray_eee);
        mRoomFinishNicknameTv.setText(userinfo.getNickname());

        if (isAnchor) {
            // The stub is nulled after inflating, so a later setAnchorInfo skips the center block.
            // A ViewStub can be inflated only once, because it leaves the layout when it does.
            if (mRoomFinishCenterVs != null) {
                mRoomFinishCenterVs.setLayoutResource(R.layout.room_viewstub_ktv_room_finish_anchor);
                View centerView = mRoomFinishCenterVs.inflate();
                mRoomFinishCenterVs = null;

                TextView totalUserTv = centerView.findViewById(R.id.room_viewStub_ktv_room_finish_total_user_tv);
                TextView totalTimeTv = centerView.findViewById(R.id.room_viewStub_ktv_room_finish_total_time_tv);
                totalUserTv.setText(String.valueOf(closeRoomModel.summary.getUsercnt()));
                // Rounds duration/60 up, so 125 shows 3, 120 shows 2 and 0 shows 0.
                totalTimeTv.setText(String.valueOf((int)Math.ceil(closeRoomModel.summary.getDuration() / 60f)));
            }
            // The anchor never sees the follow icon; for viewers, setRoomFinishInfo makes it
            // visible.
            mRoomFinishFollowAnchorIv.setVisibility(View.GONE);
        } else {
            if (mRoomFinishCenterVs != null) {
                mRoomFinishCenterVs.setLayoutResource(R.layout.room_viewstub_ktv_room_finish_viewer);
                View centerView = mRoomFinishCenterVs.inflate();
                mRoomFinishCenterVs = null;

                // For viewers the nickname gets an 8dp top margin. The cast needs the nickname's
                // layout params to be margin params.
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mRoomFinishNicknameTv.getLayoutParams();
                lp.topMargin = ArmsUtils.dip2px(getActivity(), 8);
                mRoomFinishNicknameTv.setLayoutParams(lp);

                TextView signTv = centerView.findViewById(R.id.room_viewStub_ktv_room_finish_viewer_sign);
            }
        }
    }

    @Override
    public void setRoomFinishInfo(AudienceFinishPageModel audienceFinishPageModel, boolean isAnchor) {
        mAudienceFinishPageModel = audienceFinishPageModel;
        List userList = mAudienceFinishPageModel.getUserList();
        // The list title is hidden when the user list is empty. getUserList must not return null,
        // or size() throws.
        mRoomFinishUserListTitle.setVisibility(userList.size() == 0 ? View.GONE : View.VISIBLE);
        mRoomFinishUsersRecy.setAdapter(new RoomFinishFragmentAdapter(mAudienceFinishPageModel, closeRoomModel));

        if (!isAnchor) {
            mRoomFinishFollowAnchorIv.setVisibility(View.VISIBLE);
            // The icon and the click action both use FollowManager.isRoomType on the current
            // relation value, which the follow callbacks change, so each tap acts on the latest
            // state.
            boolean isFollow = FollowManager.getInstance().isRoomType(
                    mAudienceFinishPageModel.getRelationOwner());
            mRoomFinishFollowAnchorIv.setImageResource(isFollow
                    ? R.drawable.room_item_ktv_room_finish_user_followed_anchor
                    : R.drawable.room_item_ktv_room_finish_user_not_follow_anchor);

            mRoomFinishFollowAnchorIv.setOnClickListener(v -> {
                // Follow is sent only when a presenter exists and the relation does not count as
                // followed; in every other case unfollow is sent.
                if (mPresenter != null && !FollowManager.getInstance().isRoomType(
                        mAudienceFinishPageModel.getRelationOwner())) {
                    mPresenter.followAnchor();
                } else {
                    mPresenter.unfollowAnchor();
                }
            });
        }
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        // Builds the RoomFinishComponent with this fragment as its module and with the app-wide
        // component, then injects into this fragment.
        RoomFinishComponent.Builder builder = RoomFinishComponentImpl.builder();
        builder.setModule(this);
        builder.setAppComponent(appComponent);
        builder.build().inject(this);
    }

    @Override
    public void showMessage(@NonNull String message) {
        ArmsUtils.snackbarText(message);
    }

    /**
     * The room's group after a join request (GroupJoinStatusSubscriber). This version of the page
     * has no group part, so the info is only kept.
     */
    void updateGroupInfo(RoomGroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

}
