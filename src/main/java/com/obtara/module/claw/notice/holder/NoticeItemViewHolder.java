/*
 * Binds one notice row: avatar, artist badge, sender name, text, time, and either an image cover
 * or an image-text label. It also sets up the row's clicks. Tapping the avatar opens the sender's
 * personal page. Tapping the row or its text opens the notice URL as an ARouter route and reports
 * a click event with the notice id and type.
 */
package com.obtara.module.claw.notice.holder;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.page.PageNames;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.res.view.MyLinkTextView;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.DensityUtils;
import com.obtara.common.sdk.utils.time.TimeUtils;
import com.obtara.module.claw.R;
import com.obtara.module.claw.notice.NoticeContent;
import com.obtara.module.claw.notice.NoticeTimeUtils;
import com.obtara.module.claw.notice.recommend.entity.NoticeItem;
import com.obtara.module.claw.personal.fragment.PersonalMainFragment;
import com.obtara.module.core.component.architecture.paging.BaseViewHolder;

public class NoticeItemViewHolder extends BaseViewHolder<NoticeItem> {
    private final ImageView mAvatar;
    private final ImageView mAvatarMark;

    private final TextView mName;
    private final TextView mContent;
    private final TextView mTime;
    private final TextView mImgTextTv;
    private final ImageView mCover;
    /**
     * Cover corner radius: 4dp converted to pixels once per holder.
     */
    private final int COVER_RADIUS = DensityUtils.dpToPx(ArmsUtils.getContext(), 4f);

    private NoticeItemViewHolder(View itemView) {
        super(itemView);
        mAvatar = itemView.findViewById(R.id.avatar);
        mAvatarMark = itemView.findViewById(R.id.mark);
        mName = itemView.findViewById(R.id.name);
        mContent = itemView.findViewById(R.id.content);
        mTime = itemView.findViewById(R.id.time);
        mCover = itemView.findViewById(R.id.cover);
        mImgTextTv = itemView.findViewById(R.id.imgTextTv);
    }

    public static NoticeItemViewHolder create(@NonNull ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.claw_notice_recycle_item, parent, false);
        return new NoticeItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NoticeItem viewItem, int position) {
        // Assumes the notice's content bean is a NoticeContent; any other type throws
        // ClassCastException.
        NoticeContent contentBean = (NoticeContent) viewItem.notice.getContentBean();

        ImageManager.loadImage(itemView.getContext(), viewItem.notice.getUserBean().getHeadphoto(),
                mAvatar, ImageManager.ImageType.TINY, R.drawable.public_oval_gray_eee);
        // Role 1 marks an artist, which shows the badge and removes the line limit on the text.
        // Other senders get at most two lines.
        boolean isArtist = viewItem.notice.getUserBean().getRole() == 1;
        mAvatarMark.setVisibility(isArtist ? View.VISIBLE : View.GONE);
        mName.setText(viewItem.notice.getUserBean().getNickname());
        // Holders are recycled, so the limit must be set on every bind and not left over from an
        // earlier row.
        mContent.setMaxLines(isArtist ? Integer.MAX_VALUE : 2);
        MyLinkTextView myLinkTextView = new MyLinkTextView(mAvatarMark.getContext(), null);
        myLinkTextView.setText(contentBean.getText());
        mContent.setText(contentBean.getText());
        mTime.setText(NoticeTimeUtils.formatRelativeTime(TimeUtils.parseDateTime(viewItem.notice.getAddTime())));
        // Forwards taps on the text to the row, so they follow the row's click path instead of
        // stopping at the text view.
        mContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemView.performClick();
            }
        });

        // Both views are hidden first because a recycled holder keeps the previous row's state. If
        // both img and imgtext are set, the image wins.
        mImgTextTv.setVisibility(View.GONE);
        mCover.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(contentBean.getImg())) {
            mCover.setVisibility(View.VISIBLE);
            ImageManager.loadRoundedPlaceholder(itemView.getContext(), contentBean.getImg(), mCover, COVER_RADIUS, ImageManager.ImageType.TINY, 0);
        } else if (!TextUtils.isEmpty(contentBean.getImgtext())) {
            mImgTextTv.setVisibility(View.VISIBLE);
            mImgTextTv.setText(contentBean.getImgtext());
        }

        // Listeners are replaced on each bind, so they capture this row's viewItem.
        mAvatar.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            // The sender's id is passed in the bundle under key_user_id.
            bundle.putString("key_user_id", viewItem.notice.getUserBean().getUserid());
            PersonalMainFragment.showPersonalPage(itemView.getContext(), bundle);
        });
        itemView.setOnClickListener(view -> {
            // Rows without a URL neither navigate nor report anything.
            if (TextUtils.isEmpty(viewItem.notice.getUrl())) return;
            try {
                // If navigation fails, the exception is only printed and the click is still
                // reported below.
                ARouter.getInstance().build(Uri.parse(viewItem.notice.getUrl())).navigation();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reports the click with this view's page path, a fixed label, and the notice id and
            // type.
            ActionNodeReport.reportClick(PageNames.getViewPagePath(itemView), "消息",
                    MapUtil.toMultiMap(MapUtil.KV.of("noticeid", viewItem.notice.getNoticeid())
                            , MapUtil.KV.of("noticetype", viewItem.notice.getMsgType())));
        });
    }

}
