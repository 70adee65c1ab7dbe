/*
 * Fills a grid cell for one of the user's works. bindData sizes the cover to half the screen width
 * minus 12dp and sets its height from the video's aspect ratio. It then loads the rounded cover,
 * the song name and the play count. When the work has a title, the title is shown as link text. A
 * lock icon marks private works. The page name set through setpName is passed to the link text and
 * must be set before bindData.
 */
package com.obtara.module.claw.personal.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.DeviceUtils;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.res.view.MyLinkTextView;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.module.claw.R;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;

public class PersonalWorksItemHolder extends RecyclerView.ViewHolder {
    private ImageView mImgContent;
    private TextView mTextMusic;
    private TextView mTextPlay;
    private MyLinkTextView mTextLyric;
    private ImageView mLockIcon;
    private String pName;

    public PersonalWorksItemHolder(@NonNull View itemView) {
        super(itemView);
        mImgContent = itemView.findViewById(R.id.img_content);
        mTextMusic = itemView.findViewById(R.id.text_music);
        mTextPlay = itemView.findViewById(R.id.text_play);
        mTextLyric = itemView.findViewById(R.id.text_lyric);
        mLockIcon = itemView.findViewById(R.id.claw_work_lock_icon);
    }

    public static PersonalWorksItemHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.claw_item_personal_works, parent, false);
        return new PersonalWorksItemHolder(view);
    }

    public void bindData(RecyclerView.ViewHolder holder, FeedWorkInfo bean) {
        if (bean == null) return;
        PersonalWorksItemHolder worksHolder = (PersonalWorksItemHolder) holder;
        // The ratio is height over width. For a 1080x1920 video it is 1920/1080 ≈ 1.78, so a
        // 522px-wide cell becomes 928px tall.
        float scale = 1f;
        // If either dimension is 0, scale stays 1 and the cover is square.
        if (bean.getWorkInfo().getMeta().getVideoHeight() != 0 && bean.getWorkInfo().getMeta().getVideoWidth() != 0) {
            scale = (float) bean.getWorkInfo().getMeta().getVideoHeight() / (float) bean.getWorkInfo().getMeta().getVideoWidth();
        }
        int width = ((DeviceUtils.getScreenWidth(ArmsUtils.getContext()) - UiUtils.dpToPx(ArmsUtils.getContext(), 12)) / 2);
        worksHolder.mImgContent.getLayoutParams().width = width;
        worksHolder.mImgContent.getLayoutParams().height = (int) (width * scale);

        //加载封面
        ImageManager.loadRoundedImage(holder.itemView.getContext(), bean.getWorkInfo().getCover(), worksHolder.mImgContent, UiUtils.dpToPx(8));
         //设置歌曲名称
        mTextMusic.setText(bean.getWorkInfo().getSong().getName());
        //设置作品播放次数
        mTextPlay.setText(UiUtils.formatCount(bean.getWorkInfo().getPlayNum()));

        // An empty or null title hides the link text entirely.
        if (TextUtils.isEmpty(bean.getWorkInfo().getTitle())) {
            mTextLyric.setVisibility(View.GONE);

        } else {
            mTextLyric.setVisibility(View.VISIBLE);
            mTextLyric.setText(bean.getWorkInfo().getTitle());
            // pName is used as both the at-name and the topic-name, each paired with its own fixed
            // label.
            mTextLyric.setAtPname(getpName());
            mTextLyric.setAtBname("作品_at");
            mTextLyric.setTopicBname(getpName());
            mTextLyric.setTopicPname("作品_话题");
            mTextLyric.setMap(MapUtil.toMultiMap());
        }

        // Only an isPrivate value of exactly 1 shows the lock icon. Any other value hides it,
        // which also clears the icon on recycled rows.
        if (null != bean && null!=bean.getWorkInfo() && 1 == bean.getWorkInfo().getIsPrivate()) {
            mLockIcon.setVisibility(View.VISIBLE);
        } else {
            mLockIcon.setVisibility(View.GONE);
        }
    }

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }
}
