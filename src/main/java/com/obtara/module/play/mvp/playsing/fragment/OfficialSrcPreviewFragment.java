/*
 * Shows official source clips in a full-screen horizontal pager and returns the chosen one to the
 * caller as an activity result. showForResult packs the list and start index into arguments, and
 * initData builds the pager and a page listener. One second after a page is selected, the listener
 * plays that page's video through the shared WorkGifPlayer if its file is already on disk. The
 * confirm button waits on the pager adapter to confirm the selected clip's download behind a
 * cancelable loading dialog, then sets RESULT_OK with path, duration and model, or RESULT_CANCELED
 * with an error extra, and finishes. onDestroy releases the player.
 */
package com.obtara.module.play.mvp.playsing.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.jess.arms.base.BaseFragment;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.module.core.component.components.CommonFragmentActivity;
import com.obtara.module.core.component.widget.progress.LoadingDialog;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.model.OfficialSrcModel;
import com.obtara.module.play.mvp.playsing.adapter.OfficialSrcPreviewPagerAdapter;
import com.obtara.module.play.mvp.playsing.controller.WorkGifPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * @Description: 官方素材视频预览
 */
public class OfficialSrcPreviewFragment extends BaseFragment
{
    /**
     * Result extra key holding the selected OfficialSrcModel on success.
     */
    public static final String KEY_CURRENT_SELECTED_PHOTO = "key_current_selected_photo";

    /**
     * Result extra keys: the built video path and duration on success, an error marker on failure;
     * showForResult also reuses KEY_SELECTED_SOURCE_PATH as an argument key.
     */
    public static final String KEY_SELECTED_SOURCE_PATH = "selected_source_path";
    public static final String KEY_SELECTED_SOURCE_ERROR = "selected_source_error";
    public static final String KEY_SELECTED_SOURCE_DURATION = "selected_source_duration";

    public static final int CHOOSE_REQUEST_CODE = 100;

    private ViewPager viewPager;
    private MyTitleBar titleBar;
    private OfficialSrcPreviewPagerAdapter pagerAdapter;
    /**
     * Index the pager opens on, read from the arguments.
     */
    private int currentClickedPosition;
    private List<OfficialSrcModel> photos;
    /**
     * Item on the current page; the confirm button refuses to proceed while it is null.
     */
    private OfficialSrcModel currentSelectedPhoto;
    private LoadingDialog loadingDialog;

    private void initTitleBar() {
        titleBar.setSimpleMode("");
        titleBar.setLeftDrawable(R.drawable.public_titlebar_back_white);
        titleBar.setBackgroundResource(R.color.public_black);
        titleBar.setRightText("确定");
        titleBar.setRightViewTextColor(getResources().getColor(R.color.public_white));

        // Confirm handler; cancelling the loading dialog cancels the adapter's download.
        titleBar.setRightViewOnClickListener(v -> {
            if (currentSelectedPhoto == null) {
                SnackbarUtils.showMessage("请选择图片");
            } else {
                loadingDialog = new LoadingDialog(getActivity());
                loadingDialog.initView();
                loadingDialog.setCancelable(true);
                loadingDialog.setOnCancelListener(dialog -> pagerAdapter.cancel());
                loadingDialog.show();
                pagerAdapter.checkDownloadSuccess(currentSelectedPhoto.getPath(), new OfficialSrcPreviewPagerAdapter.DownloadListener() {
                    @Override
                    public void onSuccess(String filePath) {
                        // Both callbacks post to the main thread before touching the dialog and
                        // activity; the activity check skips the result if the fragment has been
                        // detached meanwhile.
                        CommonUtils.postToMainThread(() -> {
                            if (loadingDialog != null)
                                loadingDialog.dismiss();
                            if (getActivity() != null) {
                                // The returned path goes through buildVideoPath, the same mapping
                                // the pager uses for playback.
                                String path = WorkGifPlayer.getInstance().buildVideoPath(filePath);
                                Intent intent = new Intent();
                                intent.putExtra(KEY_SELECTED_SOURCE_PATH, path);
                                intent.putExtra(KEY_SELECTED_SOURCE_DURATION, currentSelectedPhoto.getDuration());
                                intent.putExtra(KEY_CURRENT_SELECTED_PHOTO, currentSelectedPhoto);
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                finishActivity();
                            }
                        });
                    }

                    @Override
                    public void onError(String filePath) {
                        CommonUtils.postToMainThread(() -> {
                            if (loadingDialog != null)
                                loadingDialog.dismiss();
                            if (getActivity() != null) {
                                Intent intent = new Intent();
                                intent.putExtra(KEY_SELECTED_SOURCE_ERROR, "error");
                                getActivity().setResult(Activity.RESULT_CANCELED, intent);
                                finishActivity();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Opens this fragment in CommonFragmentActivity for a result. The model passed as
     * currentClickedPosition goes under KEY_SELECTED_SOURCE_PATH and the index under
     * "currentClickedPosition"; initData reads only the list and the index.
     */
    public static void showForResult(BaseFragment from, ArrayList<OfficialSrcModel> photos, OfficialSrcModel currentClickedPosition, int index, int requestCode) {
        Bundle args = new Bundle();
        args.putSerializable("photos", photos);
        args.putSerializable(KEY_SELECTED_SOURCE_PATH, currentClickedPosition);
        args.putInt("currentClickedPosition", index);
        CommonFragmentActivity.showForResult(from, OfficialSrcPreviewFragment.class.getName(), args, requestCode);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The list must be non-empty and the index within it, since
        // photos.get(currentClickedPosition) runs below.
        photos = (List<OfficialSrcModel>) getArguments().get("photos");
        currentClickedPosition = getArguments().getInt("currentClickedPosition");
        pagerAdapter = new OfficialSrcPreviewPagerAdapter(viewPager, photos);
        viewPager.setAdapter(pagerAdapter);

        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            // Pending delayed-play timer for the latest selected page, replaced on every
            // selection.
            private Subscription subscription;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                OfficialSrcPreviewFragment.this.currentSelectedPhoto = photos.get(position);
                // Unsubscribing the previous timer drops a delayed play for a page already left;
                // e.g. swiping from 1 to 2 to 3 within a second plays only page 3. The player is
                // stopped only when a prior timer exists.
                if (subscription != null) {
                    subscription.unsubscribe();
                    WorkGifPlayer.getInstance().stopPlay();
                }
                getSubscriptions().add(subscription = Observable.timer(1000, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorToastSubscriber<Long>() {
                            @Override
                            public void onNext(Long aLong) {
                                super.onNext(aLong);
                                // Rechecks the current item so that a timer firing after the page
                                // changed does nothing; playback also needs the video file built
                                // from the item's path to exist.
                                if (position == viewPager.getCurrentItem()) {
                                    OfficialSrcPreviewPagerAdapter.ItemViewHolder holder = pagerAdapter.getItemViewHolders().get(position);
                                    String path = WorkGifPlayer.getInstance().buildVideoPath(photos.get(position).getPath());
                                    File file = new File(path);
                                    if (file.exists()) {
                                        Log.d("-----", "-----onNext: 播放当前页");
                                        WorkGifPlayer.getInstance().startPlay(holder.surfaceView, path);
                                    }
                                }
                            }
                        }));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };

        viewPager.addOnPageChangeListener(pageChangeListener);
        // ViewPager calls onPageSelected only when the item actually changes, so opening at index
        // 0 gets no callback and it is invoked by hand below; other indexes get it from
        // setCurrentItem.
        viewPager.setCurrentItem(currentClickedPosition);
        currentSelectedPhoto = photos.get(currentClickedPosition);

        // 处理加载第一张图的情况
        if (currentClickedPosition == 0) {
            pageChangeListener.onPageSelected(0);
        }
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Sets the full-screen flag on the host activity's window.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View root = inflater.inflate(R.layout.play_official_src_preview_fragment, container, false);
        viewPager = root.findViewById(R.id.gif_preview_view_pager);
        titleBar = root.findViewById(R.id.title_bar);
        initTitleBar();
        return root;
    }

    @Override
    public void onDestroy() {
        // Dismisses a loading dialog that is still showing, so it does not outlive the fragment.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroy();
        WorkGifPlayer.getInstance().release();
    }
}
