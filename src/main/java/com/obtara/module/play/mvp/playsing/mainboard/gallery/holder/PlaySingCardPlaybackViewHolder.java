/*
 * Binds a song card whose playback runs in a child PlaySingCardPlayBackFragment, created when the
 * item view attaches to a window and removed when it detaches. The fragment's tag, "playback_tag_"
 * plus the bound position, is stored as the container's view tag, so getFragmentByContainer can
 * look it up again. Page selection and taps on the play layout pause or resume the fragment
 * through switchPlayState, which treats the pause icon's visibility as the current state.
 * mPauseFlagFromUser keeps a user pause across reselection. onBindViewHolder must run first,
 * because the attach callback uses the item and position it stores.
 */
package com.obtara.module.play.mvp.playsing.mainboard.gallery.holder;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.CLog;
import com.jess.arms.utils.PermissionUtil;
import com.utils.DeviceInfo;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.BundleUtils;
import com.obtara.common.sdk.utils.DensityUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.core.biz.follow.FollowManager;
import com.obtara.module.core.component.widget.progress.Rx1LoadingTransformers;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.mainboard.gallery.PlaySingCardPlayBackFragment;
import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;

import com.alibaba.android.arouter.launcher.ARouter;

public class PlaySingCardPlaybackViewHolder extends PlaySingBaseViewHolder<PlaySingSongInfo> implements View.OnAttachStateChangeListener {

    /**
     * 内容承载容器
     */
    private FrameLayout mPlaybackContainer;

    private ImageView mAvatar;
    private TextView mName;
    TextView mFollowBtn;
    private TextView mPlaySingBtn;
    private View mPlayWorkLayout;
    private ImageView mPlayWorkIcon;
    PlaySingSongInfo mPlaySingSongInfo;
    private FragmentManager mFragmentManager;
    /**
     * The bound adapter position, which names the fragment tag on attach.
     */
    private int position;
    /**
     * Set on every play-layout tap. switchPlayState clears it when resuming, and a first selection
     * clears it. While it is true, later selections leave playback alone.
     */
    private boolean mPauseFlagFromUser;

    /**
     * Looked up by route path through ARouter when the holder is constructed; used for the
     * own-work test and the follow click's login check.
     */
    LoginService mLoginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();

    public PlaySingCardPlaybackViewHolder(View view, FragmentManager fragmentManager) {
        super(view);
        mFragmentManager = fragmentManager;
        mPlaybackContainer = view.findViewById(R.id.playback_container);
        mAvatar = view.findViewById(R.id.avatar);
        mName = view.findViewById(R.id.name);
        mFollowBtn = view.findViewById(R.id.follow);
        mPlaySingBtn = view.findViewById(R.id.play);
        mPlayWorkLayout = view.findViewById(R.id.play_work_layout);
        mPlayWorkIcon = view.findViewById(R.id.play_state_icon);
        mAvatar.setOnClickListener(v -> {
        });
        mName.setOnClickListener(v -> {
        });
    }

    public static PlaySingCardPlaybackViewHolder create(ViewGroup parent, FragmentManager fragmentManager) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new PlaySingCardPlaybackViewHolder(layoutInflater.inflate(R.layout.playsing_card_playback_item, parent, false), fragmentManager);
    }

    /**
     * Returns null before the first attach (blank tag) or when the manager has no fragment under
     * that tag, for example after detach removed it. The cast assumes the tagged fragment is a
     * PlaySingCardPlayBackFragment.
     */
    private PlaySingCardPlayBackFragment getFragmentByContainer() {
        String lastSetTag = (String) mPlaybackContainer.getTag();
        if (!ValidationUtils.isBlank(lastSetTag)) {
            return (PlaySingCardPlayBackFragment) mFragmentManager.findFragmentByTag(lastSetTag);
        }
        return null;
    }

    /**
     * A visible icon means paused: hide it, resume, and clear the user flag. A hidden icon means
     * playing: show it and pause. Without a fragment nothing changes, not even the icon.
     */
    private void switchPlayState() {
        PlaySingCardPlayBackFragment playBackFragment = getFragmentByContainer();
        if (playBackFragment != null) {
            if (mPlayWorkIcon.getVisibility() == View.VISIBLE) {
                mPlayWorkIcon.setVisibility(View.GONE);
                playBackFragment.resumePlayBack();
                mPauseFlagFromUser = false;
            } else {
                mPlayWorkIcon.setVisibility(View.VISIBLE);
                playBackFragment.pausePlayBack();
            }
        }
    }

    @Override
    public void onBindViewHolder(PlaySingSongInfo item, int position) {
        CLog.d("PlaySingSongViewHolder", "onBindViewHolder position = " + position + " item = " + item);
        mPlaySingSongInfo = item;
        this.position = position;
        CLog.d("tracer", "itemView parent is " + itemView.getParent() +
                " position = " + position);
        // Removing before adding keeps exactly one registration when the same holder is rebound,
        // since an attach listener added twice would be called twice.
        itemView.removeOnAttachStateChangeListener(this);
        itemView.addOnAttachStateChangeListener(this);

        if (item.getRecommendWork() != null) {
            // Loaded as a small circular image, with a gray oval placeholder.
            ImageManager.loadCircleImage(itemView.getContext(), mAvatar, item.getRecommendWork().getUser().getHeadphoto(),
                    ImageManager.ImageType.SMALL, R.drawable.public_oval_gray_eee);
            mName.setText(mPlaySingSongInfo.getRecommendWork().getUser().getNickname());

        }

        updateFollowState();

        mPlaySingBtn.setOnClickListener(v -> {
            // Only a context that is itself an Activity counts; a wrapped context yields null and
            // the tap does nothing.
            Activity activity = v.getContext() instanceof Activity ? (Activity) v.getContext() : null;
            if (activity != null) {
                //防止快速点击
                if (DeviceInfo.isFastClickWithin(550L)) {
                    return;
                }
                String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // The request goes to the top activity with code 100, and the callback gets the
                // same code and permissions along with the item.
                PermissionUtil.makeSurePermissions(AppManager.getAppManager().getTopActivity(), 100, permissions, "权限说明",
                        "猫爪需要获取录音、文件存储权限，以保证作品的上传和保存等",
                        new PlaySingCardPermissionCallback(this, 100, permissions, item));
            }
        });

        // The icon starts hidden on bind. A tap marks the change as the user's before toggling.
        mPlayWorkIcon.setVisibility(View.GONE);
        mPlayWorkLayout.setOnClickListener(v -> {
            mPauseFlagFromUser = true;
            switchPlayState();
        });
    }

    /**
     * The button is hidden when there is no work, when the work is the user's own, or when the
     * singer is already followed. Otherwise it shows the follow text with no drawables.
     */
    private void updateFollowState() {
        if (mPlaySingSongInfo.getRecommendWork() == null) {
            mFollowBtn.setVisibility(View.GONE);
            return;
        }
        UserBase user = mPlaySingSongInfo.getRecommendWork().getUser();
        if (mLoginService.checkUserId(user.getUserid())) {
            mFollowBtn.setVisibility(View.GONE);
        } else if (!FollowManager.getInstance().isFollowing(user.getUserid())) {
            mFollowBtn.setVisibility(View.VISIBLE);
            mFollowBtn.setText(ResourceUtils.getString(R.string.follow));
            mFollowBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mFollowBtn.setOnClickListener(v -> {
                if (!mLoginService.isLoggedIn()) {
                    mLoginService.openLoginPage(itemView.getContext());
                    return;
                }

                // Uses the user captured when the button was set up, shows a loading indicator
                // while the request runs, and hands the result to a FollowHiddenSubscriber built
                // with this holder.
                FollowManager.getInstance()
                        .follow(user.getUserid())
                        .compose(Rx1LoadingTransformers.withLoading(itemView.getContext(), null))
                        .subscribe(new FollowHiddenSubscriber(this));
            });
        } else {
            mFollowBtn.setVisibility(View.GONE);
        }
    }

    /**
     * A first selection hands selection to the fragment and hides the icon. A later selection
     * toggles playback unless the user paused. For example, onPageUnselected leaves the icon
     * visible, so swiping back resumes; after a user pause the flag stays set and playback stays
     * paused.
     */
    @Override
    public void onPageSelected(boolean isFirstSelectedPosition) {
        CLog.d("PlaySingSongViewHolder", "onPageSelected position = " + getAdapterPosition() + " isFirstSelected = " + isFirstSelectedPosition + " item = " + mPlaySingSongInfo);
        PlaySingCardPlayBackFragment playBackFragment = getFragmentByContainer();
        if (playBackFragment != null) {
            if (isFirstSelectedPosition) {
                playBackFragment.onPageSelected(isFirstSelectedPosition);
                mPlayWorkIcon.setVisibility(View.GONE);
            } else if (!mPauseFlagFromUser) {
                switchPlayState();
            }
        }
        if (isFirstSelectedPosition) {
            mPauseFlagFromUser = false;
        }
        updateFollowState();
    }

    @Override
    public void onPageUnselected() {
        PlaySingCardPlayBackFragment playBackFragment = getFragmentByContainer();
        if (playBackFragment != null) {
            playBackFragment.onPageUnselected();
            // The icon is visible after leaving, since playback is paused while unselected.
            mPlayWorkIcon.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onViewAttachedToWindow(View v) {
        CLog.d("tracer", "onViewAttachedToWindow = " + position +
                " itemView parent is " + itemView.getParent().getClass().getSimpleName());
        CLog.d("tracer", "tag position = " + v.getTag());
        // The tag comes from the bound position. If a fragment with that tag already exists,
        // nothing is rebuilt, so reattaching at the same position keeps it.
        String lastSetTag = "playback_tag_" + position;
        Fragment fragmentByTag = mFragmentManager.findFragmentByTag(lastSetTag);
        if (fragmentByTag == null) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            // A fragment still registered under the container's previous tag is removed in the
            // same transaction that adds the new one.
            PlaySingCardPlayBackFragment playBackFragment = getFragmentByContainer();
            if (playBackFragment != null) {
                ft.remove(playBackFragment);
            }
            mPlaybackContainer.removeAllViews();
            FrameLayout newLayout = new FrameLayout(itemView.getContext());
            // The host is laid out at full screen width with a 208:280 ratio, then scaled down to
            // 208dp. For example, width 1080 px gives a height of 280 × 1080 / 208 ≈ 1453 px. At
            // density 3, 208dp is 624 px, so the scale is about 0.578 and the visible box is
            // roughly 624 × 840 px.
            float width = ResourceUtils.getResources().getDisplayMetrics().widthPixels;
            float height = 280f * width / 208f;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) width, (int) height);
            layoutParams.gravity = Gravity.CENTER;
            newLayout.setLayoutParams(layoutParams);
            // A fresh generated id gives ft.add a container to target each time the host is
            // rebuilt.
            newLayout.setId(View.generateViewId());
            float dp208 = DensityUtils.dpToPx(itemView.getContext(), 208f);
            float scale = dp208 / width;
            newLayout.setScaleX(scale);
            newLayout.setScaleY(scale);
            mPlaybackContainer.addView(newLayout);

            playBackFragment = new PlaySingCardPlayBackFragment();
            // The bound song info reaches the fragment as an argument under
            // "extra_playsing_songinfo".
            Bundle bundle = BundleUtils.buildBundle("extra_playsing_songinfo", mPlaySingSongInfo);
            playBackFragment.setArguments(bundle);
            ft.add(newLayout.getId(), playBackFragment, lastSetTag);
            // The commit runs synchronously, so the fragment exists before the tag is stored and
            // before page callbacks look it up. Allowing state loss keeps the commit from throwing
            // after the manager's state has been saved.
            ft.commitNowAllowingStateLoss();

            mPlaybackContainer.setTag(lastSetTag);
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // The parent can be null at detach, so it is checked before getClass is called on it.
        if (itemView.getParent() == null) {
            CLog.d("tracer", "onViewDetachedFromWindow = " + position + " itemView parent is null");
        } else {
            CLog.d("tracer", "onViewDetachedFromWindow = " + position
                    + " itemView parent is " + itemView.getParent().getClass().getSimpleName());
        }
        // The fragment is removed, but the container keeps its tag. Until the next attach,
        // getFragmentByContainer returns null and the page callbacks do nothing; that attach finds
        // no fragment under the tag and builds a new one.
        PlaySingCardPlayBackFragment lastFragment = getFragmentByContainer();
        if (lastFragment != null) {
            mFragmentManager.beginTransaction().remove(lastFragment).commitNowAllowingStateLoss();

            CLog.d("tracer", "onViewDetachedFromWindow fragment = " + lastFragment);
        }
        CLog.d("tracer", "onViewDetachedFromWindow lastTag = " + (String) mPlaybackContainer.getTag());
    }
}
