/*
 * Binds one FeedWorkInfo into an audio-feed dynamic card: the author header, the follow button, a
 * chat or room entry, the top hot comment, the title, the like, comment and share counters, and a
 * moment area that shows a nested work, photos or a private placeholder. bindData is the entry
 * point. It stores the item and the adapter, then runs the update methods in a fixed order, and
 * the last of them sets momentType, which later click reports carry. The single onClick dispatches
 * by view id to click handlers. These navigate through ARouter, call WorkApi, FollowManager or
 * WorkLikeStore, and report events through ActionNodeReport.
 */
package com.obtara.module.claw.audiofeed.viewholder;

import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.volley.error.VolleyError;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.res.view.FeedCollapseExpandTextView;
import com.obtara.common.res.view.MyLinkTextView;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.res.widget.ActionSheet;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.base.WorkBase;
import com.obtara.common.service.claw.bean.UserMoment;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.share.bean.ShareModel;
import com.obtara.common.service.share.bean.StatisticParams;
import com.obtara.common.service.share.service.ShareDialog;
import com.obtara.common.service.share.service.ShareService;
import com.obtara.module.claw.R;
import com.obtara.module.claw.common.comment.CommentDialogLauncher;
import com.obtara.module.claw.common.like.WorkLikeStore;
import com.obtara.module.claw.api.WorkApi;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;
import com.obtara.module.claw.audiofeed.play.FeedVideoPlayer;
import com.obtara.module.claw.audiofeed.utils.CachedStrings;
import com.obtara.module.claw.audiofeed.view.DynamicPicView;
import com.obtara.module.claw.audiofeed.view.DynamicWorkView;
import com.obtara.module.claw.report.ui.ReportDialogHelper;
import com.obtara.module.claw.found.util.CommentNodeReport;
import com.obtara.module.claw.found.util.DataUtils;
import com.obtara.module.core.biz.follow.FollowManager;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.architecture.paging.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 *
 * 音频Feed——动态卡片ViewHolder
 *
 */
public class DynamicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    /**
     * Item from the most recent bindData call. It is assigned before the null check, so click
     * handlers always read whatever was bound last.
     */
    FeedWorkInfo mFeedWorkInfo;

    /**
     * 用户头像
     */
    private ImageView mImgHeadPhoto;

    /**
     * 头像上的在线标识
     */
    private TextView mTextOnline;

    /**
     * 姓名
     */
    private TextView mTextName;

    /**
     * Post time label. Tapping it opens the author's page, the same as tapping the avatar or the
     * name.
     */
    private TextView mTextTime;

    /**
     * 关注+
     */
    private ViewGroup mLayoutFollow;

    /**
     * 内容
     */
    private FeedCollapseExpandTextView mTextContent;

    /**
     * 精选评论
     */
    private MyLinkTextView mTextComment;

    /**
     * 评论小图标
     */
    private ImageView mImgComment;

    /**
     * 点赞
     */
    private TextView mTextLike;

    /**
     * 评论总数
     */
    private TextView mTextCommentSum;

    /**
     * 分享
     */
    private TextView mTextShare;

    /**
     * 聊天或房间中
     */
    private LinearLayout mLayoutChatOrRoom;

    /**
     * 绿色*波浪线
     */
    private ImageView mImgGreenWave;

    /**
     * 房间或聊天的文字
     */
    private TextView mTextChatOrRoom;

    /**
     * 更多操作
     */
    private ImageView mImgMore;

    /**
     * 动态区域：作品
     */
    private DynamicWorkView mViewDynamicWork;

    /**
     * 动态区域：私密作品不可见时的占位
     */
    private LinearLayout mPrivateView;

    /**
     * 动态区域：图片
     */
    private DynamicPicView mViewDynamicPic;

    /**
     * 作品信息
     */
    private WorkInfo mWorkInfo;

    /**
     * Lock icon that is visible only when the viewer owns this dynamic and it is private.
     * updateUserMomentView and the visibility options in the more menu both toggle it.
     */
    private  ImageView mPrivateLockImage;

    /**
     * 管理所有订阅对象
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    /**
     * Adapter passed to the latest bindData call. It is replaced on every bind.
     */
    BaseRecyclerAdapter mAdapter;

    /**
     * Looks up each child view once and registers this holder as the click listener for the
     * tappable ones. The content text, the online badge, the wave icon and the moment views get no
     * listener here. Every id must exist in the layout, because a null from findViewById would
     * make the setOnClickListener calls throw.
     */
    public DynamicViewHolder(@NonNull View itemView) {
        super(itemView);

        mImgHeadPhoto = itemView.findViewById(R.id.userHead);
        mImgHeadPhoto.setOnClickListener(this);

        mTextOnline = itemView.findViewById(R.id.userHeadBottom);

        mTextName = itemView.findViewById(R.id.nameTv);
        mTextName.setOnClickListener(this);

        mTextTime = itemView.findViewById(R.id.timeTv);
        mTextTime.setOnClickListener(this);

        mLayoutFollow = itemView.findViewById(R.id.fellowLl);
        mLayoutFollow.setOnClickListener(this);

        mTextContent = itemView.findViewById(R.id.contentTv);

        mTextComment = itemView.findViewById(R.id.commentTv);
        mTextComment.setOnClickListener(this);

        mImgComment = itemView.findViewById(R.id.commenIv);

        mTextLike = itemView.findViewById(R.id.zanTv);
        mTextLike.setOnClickListener(this);

        mTextCommentSum = itemView.findViewById(R.id.commentSumTv);
        mTextCommentSum.setOnClickListener(this);

        mTextShare = itemView.findViewById(R.id.shareIv);
        mTextShare.setOnClickListener(this);

        mLayoutChatOrRoom = itemView.findViewById(R.id.chat_or_room_ll);
        mLayoutChatOrRoom.setOnClickListener(this);

        mImgGreenWave = itemView.findViewById(R.id.green_wave);
        mTextChatOrRoom = itemView.findViewById(R.id.chat_or_room);

        mImgMore = itemView.findViewById(R.id.moreIv);
        mImgMore.setOnClickListener(this);

        mViewDynamicWork = itemView.findViewById(R.id.view_dynamic_work);

        mPrivateView = itemView.findViewById(R.id.view_empty_work);

        mViewDynamicPic = itemView.findViewById(R.id.view_dynamic_img);
        mPrivateLockImage = itemView.findViewById(R.id.dyanmic_work_lock_icon);
    }

    /**
     * Inflates with attachToRoot false, as RecyclerView requires, because the RecyclerView
     * attaches the item view itself.
     */
    public static DynamicViewHolder create(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.claw_home_feed_item_dynamic, parent, false);
        return new DynamicViewHolder(itemView);
    }


    /**
     * Adapter and item are stored before validation. updateUserMomentView runs last because it is
     * the step that sets momentType, and handlers that run later at click time report the value
     * from this bind.
     */
    public void bindData(FeedWorkInfo feedWorkInfo, BaseRecyclerAdapter adapter) {
        mAdapter = adapter;
        mFeedWorkInfo = feedWorkInfo;
        // Returns without touching any view, so a missing item or work leaves the card showing the
        // previous item's content.
        if ((mFeedWorkInfo == null)|| (mFeedWorkInfo.getWorkInfo() == null)) {
            return;
        }

        mWorkInfo = mFeedWorkInfo.getWorkInfo();

        if (mWorkInfo == null) {
            return;
        }

        updateHeadView();
        updateFollow();
        updateChatOrRoomView();
        updateChoiceComment();
        updateTextDescribe();
        // The liked state comes from the shared WorkLikeStore, keyed by work id, so a like made
        // through the store elsewhere shows here. The count comes from the work model.
        updateLikeView(WorkLikeStore.getInstance().isWorkLiked(mWorkInfo.getWorkid()), mWorkInfo.getLikeNum());

        initCommentNum();

        updateShare();
        updateUserMomentView();
    }


    /**
     * 初始化评论数量标签
     */
    private void initCommentNum() {
        // A zero or negative count shows the plain comment label instead of a number. For example,
        // 0 shows that label and 1234 shows whatever UiUtils.formatCount returns. clickComment
        // compares against this label to decide whether to open the input at once.
        if (mWorkInfo.getCommentNum() <= 0) {
            mTextCommentSum.setText(ResourceUtils.getString3(R.string.claw_comment));
        } else {
            mTextCommentSum.setText(UiUtils.formatCount(mWorkInfo.getCommentNum()));
        }
    }

    /**
     * 更新分享view
     */
    private void updateShare() {
        // The icon and the label are reset on every bind, so a recycled card never keeps other
        // text.
        mTextShare.setCompoundDrawablesWithIntrinsicBounds(R.drawable.claw_home_feed_fellow_share, 0, 0, 0);
        mTextShare.setText(ResourceUtils.getString3(R.string.claw_share));
    }


    /**
     * 关注头像
     */
    private void updateFollow() {
        // Any missing link in the item, work or user chain leaves the follow button as it was.
        if (mFeedWorkInfo == null || mFeedWorkInfo.getWorkInfo() == null || mFeedWorkInfo.getWorkInfo().getUser() == null) {
            return;
        }
        UserBase userBase = mFeedWorkInfo.getWorkInfo().getUser();

        // LoginService is resolved through its ARouter path on each call. If it resolves to null,
        // the follow button keeps its previous visibility.
        LoginService loginService = (LoginService)ARouter.getInstance().build("/login/service/LoginService").navigation();

        if (loginService == null) {
            return;
        }

        // The button shows only when a user is logged in (non-empty id), the author is someone
        // else, and FollowManager reports no follow yet. For example, an empty user id or the
        // viewer's own post hides it.
        if (!TextUtils.isEmpty(loginService.getUserId()) && !loginService.getUserId().equals(userBase.getUserid())
                && !FollowManager.getInstance().isFollowing(userBase.getUserid())) {
            mLayoutFollow.setVisibility(View.VISIBLE);
        } else {
            mLayoutFollow.setVisibility(View.GONE);
        }
    }

    /**
     * Menu labels rebuilt on every tap of the more icon. The dialog shows this list, and
     * onItemClick looks up the tapped entry by position in it.
     */
    private List<String> moreData = new ArrayList<>();

    /**
     * 点击“更多”图标
     */
    private void clickMore() {
        // Cleared first so that repeated taps do not pile up duplicate entries.
        moreData.clear();
        LoginService loginService = (LoginService)ARouter.getInstance().build("/login/service/LoginService").navigation();
        // A logged-out viewer gets no menu at all.
        if (TextUtils.isEmpty(loginService.getUserId())) {
            return;
        }
        // The owner gets delete plus one visibility toggle. The toggle reads "公开" when isPrivate
        // is 1 and "仅自己可见" otherwise. Any other viewer gets only the report entry.
        if (loginService.getUserId().equals(mWorkInfo.getUser().getUserid())) {
            moreData.add(ResourceUtils.getString3(R.string.claw_work_delete));
            if (mWorkInfo != null) {
                if (mWorkInfo.getIsPrivate() == 1) {
                    moreData.add("公开");
                } else {
                    moreData.add("仅自己可见");
                }
            }
        } else {
            moreData.add(ResourceUtils.getString3(R.string.claw_work_jb));
        }

        // The item handler matches the tapped label text against the same strings used to build
        // the list. A new entry needs both an add above and a matching branch below.
        DialogHelper.showListDialog(itemView.getContext(), moreData.toArray(new String[0]), new ActionSheet.ActionSheetAdapter() {
            @Override
            public void onItemClick(ActionSheet actionSheet, int position) {
                String string = moreData.get(position);
                if (ValidationUtils.isEqual(string, ResourceUtils.getString3(R.string.claw_work_delete))) {
                    // Confirming the dialog sends deleteWork and keeps its subscription in
                    // mSubscriptions. Cancel only dismisses the dialog.
                    DialogHelper.showConfirmDialog(itemView.getContext(), "确定要删除该动态吗？", "", "确定", "取消", (dialog, which) -> mSubscriptions.add(WorkApi.deleteWork(mWorkInfo.getWorkid()).subscribe(new ErrorToastSubscriber<Object>(true) {
                    })), (dialog, which) -> dialog.dismiss());
                } else if (ValidationUtils.isEqual(string, ResourceUtils.getString3(R.string.claw_work_jb))) {
                    // Opens the report dialog for this author and work. The remaining arguments
                    // are passed as literal values.
                    ReportDialogHelper.getInstance().showReportDialog(itemView.getContext(),
                            mWorkInfo.getUser().getUserid(), mWorkInfo.getWorkid(), "0","0",9);
                } else if (ValidationUtils.isEqual(string,"仅自己可见")){
                    // The local flag and the lock icon change immediately, before the hideUserWork
                    // response arrives. The request runs on the io scheduler and delivers its
                    // result on the main thread.
                    mWorkInfo.setIsPrivate(1);
                    mPrivateLockImage.setVisibility(View.VISIBLE);
                    mSubscriptions.add(ServiceLocator.getInstance().getService(WorkApi.class).hideUserWork(mWorkInfo.getWorkid())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ErrorToastSubscriber<Object>() {
                            }));
                } else if (ValidationUtils.isEqual(string,"公开")){
                    // Mirror of the private branch. It clears the flag, hides the lock and calls
                    // publishUserWork with the same threading.
                    mWorkInfo.setIsPrivate(0);
                    mPrivateLockImage.setVisibility(View.GONE);
                    mSubscriptions.add(ServiceLocator.getInstance().getService(WorkApi.class).publishUserWork(mWorkInfo.getWorkid())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ErrorToastSubscriber<Object>() {
                            }));
                }

            }
        });
    }

    /**
     * 精选评论
     */
    private void updateChoiceComment() {
        // Only the first hot comment is used. The row and its icon hide when the list is empty or
        // that comment has empty content.
        if ((ValidationUtils.isEmptyCollection(mWorkInfo.getHotComments())) || (TextUtils.isEmpty(mWorkInfo.getHotComments().get(0).getContent()))) {
            mTextComment.setVisibility(View.GONE);
            mImgComment.setVisibility(View.GONE);
            return;
        }

        // Any exception while building the line is printed and swallowed. Visibility is already
        // set by then, so the row keeps its earlier text in that case.
        try {
            // Page and button names plus the workid and clksrc map that MyLinkTextView attaches to
            // taps on mentions in the comment.
            mTextComment.setAtPname("动态卡片");
            mTextComment.setAtBname("评论_at");
            mTextComment.setMap(MapUtil.toMultiMap(
                    MapUtil.KV.of("clksrc", FeedVideoPlayer.getInstance().getSource()),
                    MapUtil.KV.of("workid", mWorkInfo.getWorkid())
            ));
            mImgComment.setVisibility(View.VISIBLE);
            mTextComment.setVisibility(View.VISIBLE);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // The badge icon span is sized to the text size so that it matches the line height. It
            // is padded by two spaces on each side, then followed by "nickname: content".
            int size = (int)mTextComment.getTextSize();
            builder.append("  ").append(UiUtils.createIconSpan(R.drawable.claw_home_fellow_jx, size, true, 2)).append("  ");
            builder.append(mWorkInfo.getHotComments().get(0).getUser().getNickname()).append(": ");
            builder.append(mWorkInfo.getHotComments().get(0).getContent());

            mTextComment.setText(builder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 更新“聊天或房间中”View相关
     */
    private void updateChatOrRoomView() {
        // A non-empty skipType shows the entry. "chat" shows the chat label without the wave, and
        // "room" shows the room label and loads the wave drawable. Any other non-empty value shows
        // the entry with its previous label.
        String skipType = mFeedWorkInfo.getSkipType();
        if (!TextUtils.isEmpty(skipType)) {
            mLayoutChatOrRoom.setVisibility(View.VISIBLE);
            // clickChatOrRoom later compares the displayed text with "聊天" to choose between chat
            // and room. These labels therefore decide which action a tap takes.
            if(skipType.equals("chat")){
                mTextChatOrRoom.setText("聊天");
                mImgGreenWave.setVisibility(View.GONE);
            } else if(skipType.equals("room")){
                mTextChatOrRoom.setText("房间中");
                mImgGreenWave.setVisibility(View.VISIBLE);
                ImageManager.loadObject(ArmsUtils.getContext(), R.drawable.public_green_sound_wave, mImgGreenWave);
            }
        } else {
            mLayoutChatOrRoom.setVisibility(View.GONE);
        }
    }

    /**
     * 更新文字描述
     */
    private void updateTextDescribe() {
        // An empty title hides the whole text view. Otherwise the text is set along with the
        // report names and map the view uses for taps on mentions and topics.
        if (TextUtils.isEmpty(mWorkInfo.getTitle())) {
            mTextContent.setVisibility(View.GONE);
        } else {
            mTextContent.setVisibility(View.VISIBLE);
            mTextContent.setLinkTextTopicType(0);
            mTextContent.setText(mWorkInfo.getTitle());
            mTextContent.setpName("动态卡片");
            mTextContent.setbName("标题_at");
            mTextContent.setTopicPname("播放卡片");
            mTextContent.setTopicBname("标题_话题");
            // The double-brace map is filled once at bind time. line is the adapter position at
            // that moment, and moment_type is whatever the previous updateUserMomentView call
            // left.
            mTextContent.setMap(new HashMap<String, Object>() {{
                put("workid", mWorkInfo.getWorkid());
                put("clksrc", FeedVideoPlayer.getInstance().getSource());
                put("line", getAdapterPosition());
                put("grouptype", mFeedWorkInfo.getGroupType());
                put("lotype", mWorkInfo.getUser().getOnlineStatus());
                put("moment_type",momentType);
            }});
        }
    }

    /**
     * 更新动态里的那个点赞按钮
     */
    private void updateLikeView(boolean isLike, int likeNum) {
        // Liked shows the filled drawable in the accent color. Not liked shows the outline
        // drawable in the base text color.
        if (isLike) {
            mTextLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.claw_feed_like, 0, 0, 0);
            mTextLike.setTextColor(ResourceUtils.getColor3(R.color.public_FF2B64));
        } else {
            mTextLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.claw_feed_item_fellow_unzan, 0, 0, 0);
            mTextLike.setTextColor(ResourceUtils.getColor3(R.color.public_base_color_3_dark));
        }

        // Same count rule as the comment label: zero or less shows the text label, otherwise the
        // formatted number.
        if (likeNum <= 0) {
            mTextLike.setText(ResourceUtils.getString3(R.string.claw_like));
        } else {
            mTextLike.setText(UiUtils.formatCount(likeNum));
        }
    }

    /**
     * 点击头像
     */
    private void clickHeadPhoto() {
        // Without a user there is no page to open and nothing is reported.
        if ((mWorkInfo == null) || (mWorkInfo.getUser() == null)) {
            return;
        }
        ARouter.getInstance()
                .build(Uri.parse("claw://personalpage?userid=" + this.mWorkInfo.getUser().getUserid() + "&clksrc=聊天_头像&index=2"))
                .navigation();

        ActionNodeReport.reportClick("动态卡片", "卡片_头像", new HashMap<String, Object>(){{
            put("workid",mWorkInfo.getWorkid());
            put("clksrc", FeedVideoPlayer.getInstance().getSource());
            put("line", getAdapterPosition());
            put("grouptype", mFeedWorkInfo.getGroupType());
            put("lotype", mWorkInfo.getUser().getOnlineStatus());
            put("moment_type",momentType);
            put("puserid", mWorkInfo.getUser().getUserid());
        }});
    }

    /**
     * 点击“关注”按钮
     */
    private void clickFollow() {

        // Follows the author. onError adds a snackbar for network errors before the default
        // handling. onNext confirms, hides the button and reports the click.
        FollowManager.getInstance().follow(mWorkInfo.getUser().getUserid()).subscribe(new ErrorToastSubscriber() {

            @Override
            public void onError(Throwable e) {

                // Only a VolleyError gets its message shown here. Every error still reaches
                // super.onError.
                if (e instanceof VolleyError) {
                    SnackbarUtils.showMessage(ArmsUtils.getContext(), com.android.volley.error.ErrorMessages.getErrorMessage(ArmsUtils.getContext(), (VolleyError)e));
                }
                super.onError(e);
            }

            @Override
            public void onNext(Object o) {
                SnackbarUtils.showMessage(itemView.getContext(), "关注成功");
                // The button is hidden at once. On the next bind, updateFollow keeps it hidden
                // only if FollowManager then reports the follow.
                mLayoutFollow.setVisibility(View.GONE);

                ActionNodeReport.reportClick("播放卡片","关注",new HashMap<String, Object>(){{
                    put("workid", mWorkInfo.getWorkid());
                    put("clksrc", FeedVideoPlayer.getInstance().getSource());
                    put("puserid", mWorkInfo.getUser().getUserid());
                }});

            }
        });
    }
    //动态卡片类型  1--无作品无图 2--作品  3--多图 4--单图
    private int momentType;
    /**
     * 点击“聊天”或“房间中” 按钮
     */
    private void clickChatOrRoom() {
        //聊天
        if (mTextChatOrRoom.getText().equals("聊天")) {
            // Opens the chat screen with the author id, pageType "1", a refer tag and the whole
            // WorkInfo as a serializable extra.
            ARouter.getInstance().build("/chat/chatActivity")
                    .withString("userid", mWorkInfo.getUser().getUserid())
                    .withString("pageType", "1")
                    .withString("key_popup_refer_info", "dynamic")
                    .withSerializable("key_popup_work_info", mWorkInfo)
                    .navigation();

            ActionNodeReport.reportClick("动态卡片", "聊天", new HashMap<String, Object>(){{
                put("workid",mWorkInfo.getWorkid());
                put("clksrc", FeedVideoPlayer.getInstance().getSource());
                put("line", getAdapterPosition());
                put("grouptype", mFeedWorkInfo.getGroupType());
                put("lotype", mWorkInfo.getUser().getOnlineStatus());
                put("moment_type",momentType);
            }});
        } else {
            // The room route comes from the feed item's address. Navigation is wrapped so that a
            // bad route is only logged, and the click is reported either way.
            Uri uri = Uri.parse(mFeedWorkInfo.getAddress());
            if (ValidationUtils.isNull(uri)) {
                return;
            }

            try {
                ARouter.getInstance().build(uri).navigation();
            } catch (Exception e) {
                e.printStackTrace();
            }

            ActionNodeReport.reportClick("动态卡片", "房间中", new HashMap<String, Object>(){{
                put("workid",mWorkInfo.getWorkid());
                put("clksrc", FeedVideoPlayer.getInstance().getSource());
                put("line", getAdapterPosition());
                put("grouptype", mFeedWorkInfo.getGroupType());
                put("lotype", mWorkInfo.getUser().getOnlineStatus());
                put("moment_type",momentType);
            }});
        }
    }

    /**
     * 更新头像上方的view
     */
    private void updateHeadView() {
        // Loads a tiny circular avatar with a gray placeholder. The online badge hides only when
        // the status is exactly "0", and any other value shows it.
        UserBase userBase = mWorkInfo.getUser();
        if (userBase != null) {
            ImageManager.loadCircleImage(itemView.getContext(), userBase.getHeadphoto(), mImgHeadPhoto, ImageManager.ImageType.TINY, R.drawable.claw_bg_circle_default_gray);
            mTextName.setText(userBase.getNickname());

            if (userBase.getOnlineStatus().equals("0")) {
                mTextOnline.setVisibility(View.GONE);
            } else {
                mTextOnline.setVisibility(View.VISIBLE);
            }
        }

        // Visibility depends on createTime, but the displayed text comes from getFormatTime.
        if (TextUtils.isEmpty(mWorkInfo.getCreateTime())) {
            mTextTime.setVisibility(View.GONE);
        } else {
            mTextTime.setVisibility(View.VISIBLE);
            mTextTime.setText(mWorkInfo.getFormatTime());
        }
    }

    @Override
    public void onClick(View v) {
        // Avatar, name and time share one handler, and the comment count and the hot comment both
        // open the comment dialog.
        if ((v.getId() == R.id.userHead) || (v.getId() == R.id.nameTv) || (v.getId() == R.id.timeTv)) {
            clickHeadPhoto();
        } else if ((v.getId() == R.id.fellowLl)) {
            clickFollow();
        } else if (v.getId() == R.id.zanTv) {
            // Passes true so that a second tap on a liked work removes the like.
            clickLikeUserWork(true);
        }  else if ((v.getId() == R.id.commentSumTv) || (v.getId() == R.id.commentTv)) {
            clickComment();
        } else if (v.getId() == R.id.shareIv) {
            clickShare();
        } else if (v.getId() == R.id.chat_or_room_ll) {
            clickChatOrRoom();
        } else if (v.getId() == R.id.moreIv) {
            clickMore();
        }
    }

    /**
     * Toggles the like through WorkLikeStore. With canCancel false, an already-liked work is left
     * unchanged, so such a call can only add a like.
     */
    public void clickLikeUserWork(final boolean canCancel) {
        final String workId = mWorkInfo.getWorkid();

        if (WorkLikeStore.getInstance().isWorkLiked(workId)) {//已经点赞的作品
            if (!canCancel) {
                return;
            }
            // Disables the button until the request terminates, and doAfterTerminate re-enables it
            // after success or error. This keeps two like requests from overlapping.
            mTextLike.setClickable(false);
            WorkLikeStore.getInstance().cancelWorkLike(workId).doAfterTerminate(new Action0() {
                @Override
                public void call() {
                    mTextLike.setClickable(true);
                }
            }).subscribe(new ErrorToastSubscriber<Object>(true) {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }

                @Override
                public void onNext(Object obj) {
                    super.onNext(obj);
                    // Decrements only after the server confirms and clamps at zero. For example, 5
                    // becomes 4 and 0 stays 0. The view then redraws in the unliked state.
                    mWorkInfo.setLikeNum((mWorkInfo.getLikeNum() - 1) < 0 ? 0 : mWorkInfo.getLikeNum() - 1);
                    updateLikeView(false, mWorkInfo.getLikeNum());
                    ActionNodeReport.reportClick("动态卡片", "取消点赞", new HashMap<String, Object>(){{
                        put("workid",mWorkInfo.getWorkid());
                        put("clksrc", FeedVideoPlayer.getInstance().getSource());
                        put("line", getAdapterPosition());
                        put("grouptype", mFeedWorkInfo.getGroupType());
                        put("lotype", mWorkInfo.getUser().getOnlineStatus());
                        put("moment_type",momentType);
                    }});
                }
            });
        } else {
            mTextLike.setClickable(false);
            WorkLikeStore.getInstance().likeWork(workId).doAfterTerminate(new Action0() {
                @Override
                public void call() {
                    mTextLike.setClickable(true);
                }
            }).subscribe(new ErrorToastSubscriber<Object>(true) {
                @Override
                public void onNext(Object obj) {
                    super.onNext(obj);
                    // Increments only on success, then redraws in the liked state and reports the
                    // like with the card's context fields.
                    mWorkInfo.setLikeNum(mWorkInfo.getLikeNum() + 1);
                    updateLikeView(true, mWorkInfo.getLikeNum());
                    ActionNodeReport.reportClick("动态卡片", "点赞", new HashMap<String, Object>(){{
                        put("workid",mWorkInfo.getWorkid());
                        put("clksrc", FeedVideoPlayer.getInstance().getSource());
                        put("line", getAdapterPosition());
                        put("grouptype", mFeedWorkInfo.getGroupType());
                        put("lotype", mWorkInfo.getUser().getOnlineStatus());
                        put("moment_type",momentType);
                    }});
                }
            });
        }
    }


    /**
     * 弹出评论对话框
     */
    private void clickComment() {
        // When the label shows the placeholder, meaning there are no comments yet, the dialog is
        // asked to open with the input shown.
        Bundle args = new Bundle();

        if (mTextCommentSum.getText().equals(ResourceUtils.getString3(R.string.claw_comment))) {
            args.putBoolean("dialog_auto_showinput", true);
        }
        showCommentDialog(args);

    }

    /**
     * 弹出评论对话框，统一调用
     */
    private void showCommentDialog(Bundle args) {
        // Fills the shared CommentNodeReport and CachedStrings singletons before the dialog opens.
        // The callback reruns initCommentNum so that the count label refreshes when the dialog
        // calls back.
        CommentNodeReport commentNodeReport = CommentNodeReport.Companion.getInstance();
        commentNodeReport.setCommentId("首页tab_关注tab");
        commentNodeReport.setContent(DataUtils.Companion.getInstance().getContentKind(mFeedWorkInfo));
        commentNodeReport.setReason(mFeedWorkInfo.getWorkInfo().getWorkid());
        CachedStrings.getInstance().setSecondaryValue("播放卡片");
        CommentDialogLauncher.showCommentDialog(args, mFeedWorkInfo.getWorkInfo(), () -> initCommentNum());

    }

    /**
     * 点击分享按钮
     */
    private void clickShare() {
        // Builds statistics with the page name, event id, workid, clksrc and a loc path derived
        // from this item view, then shares through ShareService as the DYNAMIC type.
        ShareService shareService = (ShareService)ARouter.getInstance().build("/share/service/ShareService").navigation();
        StatisticParams statisticParams = new StatisticParams();
        statisticParams.setPname("动态分享弹窗");
        statisticParams.setUmEventId("work_share_pop_click");
        statisticParams.setExtraMap(MapUtil.toMultiUniversalMap(MapUtil.KV.of("workid", mWorkInfo.getWorkid()),
                MapUtil.KV.of("clksrc", "播放卡片"), MapUtil.KV.of("loc", com.jess.arms.base.page.PageNames.getViewPagePath(itemView))));
        // Passes mSubscriptions to the share model. The display listener reports the popup when it
        // shows, and dismiss does nothing.
        ShareModel shareModel = new ShareModel(itemView.getContext(), ShareModel.DYNAMIC)
                .setWorkInfo(mWorkInfo)
                .setStatisticParams(statisticParams)
                .setSubscriptions(mSubscriptions)
                .setViewTitle("分享动态链接至")
                .setDisplayListener(new ShareDialog() {
                    @Override
                    public void show(Object obj) {
                        ActionNodeReport.reportShow("动态分享弹窗", "弹出", MapUtil.toMultiUniversalMap(MapUtil.KV.of("workid", mWorkInfo.getWorkid()),
                                MapUtil.KV.of("clksrc", "播放卡片"), MapUtil.KV.of("loc", com.jess.arms.base.page.PageNames.getViewPagePath(itemView))));
                    }

                    @Override
                    public void dismiss() {

                    }
                });
        shareService.share(shareModel);
    }


    /**
     * 更新动态里的那个歌曲/图片/空按钮
     */
    private void updateUserMomentView() {
        // A null moment returns early. The moment views, lock icon and placeholder keep the state
        // of the previous binding.
        UserMoment userMoment = mWorkInfo.getUserMoment();

        if (userMoment == null) {
            return;
        }

        // A nested work sets type 2 and shows the work view. No photos (null or empty) sets type 1
        // and hides both views. Otherwise the photo view shows, with type 3 for more than one
        // photo and 4 for exactly one, so 3 photos give type 3.
        if(userMoment.getWorkInfo() != null){
            momentType = 2;
            mViewDynamicWork.setVisibility(View.VISIBLE);
            mViewDynamicPic.setVisibility(View.GONE);
            mViewDynamicWork.bindWork(userMoment.getWorkInfo(),getAdapterPosition(),mFeedWorkInfo.getGroupType(),momentType);
        }else if((userMoment.getPhotoList() == null || userMoment.getPhotoList().size() == 0)){
            momentType = 1 ;
            mViewDynamicWork.setVisibility(View.GONE);
            mViewDynamicPic.setVisibility(View.GONE);
        } else{
            mViewDynamicWork.setVisibility(View.GONE);
            mViewDynamicPic.setVisibility(View.VISIBLE);
            mViewDynamicPic.bindPhotos(userMoment.getPhotoList(), this, mWorkInfo.getWorkid(),
                    getAdapterPosition(), mFeedWorkInfo.getGroupType(), mWorkInfo.getUser().getOnlineStatus(),momentType);
            if(userMoment.getPhotoList().size() > 1){
                momentType = 3;
            } else{
                momentType = 4;
            }

        }

        // Resolved again here because the checks below compare the viewer with the authors of the
        // dynamic and of the nested work.
        LoginService loginService = (LoginService)ARouter.getInstance().build("/login/service/LoginService").navigation();

        if (mWorkInfo != null) {
            // The lock shows only when this dynamic has isPrivate 1 and the viewer is its author.
            // Every other combination hides it.
            if (mWorkInfo.getIsPrivate() == 1) {
                WorkBase workBase  = userMoment.getWorkInfo();
                if (loginService.getUserId().equals(mFeedWorkInfo.getWorkInfo().getUser().getUserid())) {
                    if (mFeedWorkInfo != null && mFeedWorkInfo.getWorkInfo().getIsPrivate() == 1) {
                        mPrivateLockImage.setVisibility(View.VISIBLE);
                    } else {
                        mPrivateLockImage.setVisibility(View.GONE);
                    }
                } else {
                    mPrivateLockImage.setVisibility(View.GONE);
                }
            } else {
                if (loginService.getUserId().equals(mFeedWorkInfo.getWorkInfo().getUser().getUserid())){
                    mPrivateLockImage.setVisibility(View.GONE);
                } else {
                    mPrivateLockImage.setVisibility(View.GONE);
                }
            }
        }

        // Second pass over the nested work. The placeholder hides first. A private nested work
        // seen by someone other than its author shows the placeholder, which shows a snackbar when
        // tapped, and hides both moment views. Otherwise the work view shows, and the photo view
        // shows too when photos exist. A null nested work keeps the first pass's visibility.
        if (mWorkInfo.getUserMoment() != null) {
            WorkBase  workBase = mWorkInfo.getUserMoment().getWorkInfo();
            mPrivateView.setVisibility(View.GONE);
            if (workBase != null) {
                if (workBase.getIsPrivate() == 1) {
                    String userid = mFeedWorkInfo.getWorkInfo().getUserMoment().getWorkInfo().getUser().getUserid();
                    if (!loginService.getUserId().equals(userid)){
                        mPrivateView.setVisibility(View.VISIBLE);
                        mViewDynamicWork.setVisibility(View.GONE);
                        mViewDynamicPic.setVisibility(View.GONE);
                        mPrivateView.setOnClickListener(view -> {
                            SnackbarUtils.showMessage(mPrivateView.getContext(), "作品已消失");
                        });
                    } else {
                        mPrivateView.setVisibility(View.GONE);
                        mViewDynamicWork.setVisibility(View.VISIBLE);
                        if (!(userMoment.getPhotoList() == null || userMoment.getPhotoList().size() == 0)){
                            mViewDynamicPic.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    mPrivateView.setVisibility(View.GONE);
                    mViewDynamicWork.setVisibility(View.VISIBLE);
                    if (!(userMoment.getPhotoList() == null || userMoment.getPhotoList().size() == 0)){
                        mViewDynamicPic.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

    }

}
