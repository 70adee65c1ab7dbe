/*
 * Full-screen pager that previews official GIF material and returns the chosen item to whoever
 * started it for result. showForResult packs the list and start index into a Bundle for a
 * CommonFragmentActivity. initView builds the views. initData, which needs the pager from
 * initView, wires the adapter and a page-change listener that tracks currentSelectedPhoto and
 * plays the settled page through the shared GifVideoPlayer. The confirm button waits for the
 * selected item's download, then finishes with either the local path, duration and model, or an
 * error marker.
 */
package com.tortavio.fragment;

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

import com.tortavio.adapter.OfficialSrcPreviewPagerAdapter;
import com.tortavio.models.OfficialSrcModel;
import com.tortavio.utils.GifVideoPlayer;
import com.jess.arms.base.BaseFragment;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.module.core.component.components.CommonFragmentActivity;
import com.obtara.module.core.component.widget.progress.LoadingDialog;
import com.obtara.module.ktv.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class OfficialSrcPreviewFragment extends BaseFragment {
    public static final String KEY_SELECTED_SOURCE_PATH = "selected_source_path";
    public static final String KEY_CURRENT_SELECTED_PHOTO = "key_current_selected_photo";
    public static final String KEY_SELECTED_SOURCE_DURATION = "selected_source_duration";
    public static final String KEY_SELECTED_SOURCE_ERROR = "selected_source_error";
    private MyTitleBar titleBar;
    private ViewPager viewPager;
    private OfficialSrcPreviewPagerAdapter pagerAdapter;
    /**
     * Item under the pager's current page; set at start and on every page selection, and read by
     * the confirm button.
     */
    private OfficialSrcModel currentSelectedPhoto;
    private List<OfficialSrcModel> photos;
    private int currentClickedPosition;
    private LoadingDialog loadingDialog;
    /**
     * Request code the caller passes to showForResult and matches again in its onActivityResult.
     */
    public static final int CHOOSE_REQUEST_CODE = 100;

    private void initTitleBar() {
        titleBar.setSimpleMode("");
        titleBar.setLeftDrawable(R.drawable.public_titlebar_back_white);
        titleBar.setBackgroundResource(R.color.public_black);
        titleBar.setRightText("确定");
        titleBar.setRightViewTextColor(getResources().getColor(R.color.public_white));
        titleBar.setRightViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards a tap when no item is selected; nothing is downloaded in that case.
                if (currentSelectedPhoto == null) {
                    SnackbarUtils.showMessage("请选择图片");
                    return;
                }

                // A new dialog is made on each confirm; because it is cancelable, backing out of
                // it calls pagerAdapter.cancel to stop waiting for the download.
                loadingDialog = new LoadingDialog(getActivity());
                loadingDialog.initView();
                loadingDialog.setCancelable(true);
                loadingDialog.setOnCancelListener((dialog) -> {
                    pagerAdapter.cancel();
                });
                loadingDialog.show();

                // The listener ends in either onDownloadSuccess with the item path or onError.
                // Both post their UI work to the main thread, whatever thread they are called on,
                // before dismissing the dialog and finishing.
                pagerAdapter.checkDownloadSuccess(currentSelectedPhoto.getPath(), new OfficialSrcPreviewPagerAdapter.DownloadListener() {
                    @Override
                    public void onDownloadSuccess(String path) {
                        CommonUtils.postToMainThread(() -> {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            // The activity may be gone by the time the download finishes, so the
                            // result is set only while it is still attached.
                            if (getActivity() != null) {
                                // The path handed back is the local file path that GifVideoPlayer
                                // maps the item path to, not the item's own path.
                                String localPath = GifVideoPlayer.getInstance().getLocalVideoPath(path);
                                Intent intent = new Intent();
                                intent.putExtra(KEY_SELECTED_SOURCE_PATH, localPath);
                                intent.putExtra(KEY_SELECTED_SOURCE_DURATION, currentSelectedPhoto.getDuration());
                                intent.putExtra(KEY_CURRENT_SELECTED_PHOTO, currentSelectedPhoto);
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                finishActivity();

                            }
                        });

                    }

                    @Override
                    public void onError(String msg) {
                        CommonUtils.postToMainThread(() -> {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            if (getActivity() != null) {
                                Intent intent = new Intent();
                                // A fixed "error" string marks the failure;
                                // ChooseOfficialSrcFragment forwards it unchanged with
                                // RESULT_CANCELED.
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

    public static void showForResult(BaseFragment fragment, ArrayList<OfficialSrcModel> photos,
                                     OfficialSrcModel selectedModel, int currentClickPosition, int requestCode) {
        Bundle bundle = new Bundle();
        // The list and start index travel under "photos" and "currentClickedPosition", the keys
        // initData reads back.
        bundle.putSerializable("photos", photos);
        bundle.putSerializable(KEY_SELECTED_SOURCE_PATH, selectedModel);
        bundle.putInt("currentClickedPosition", currentClickPosition);
        CommonFragmentActivity.showForResult(fragment,
                OfficialSrcPreviewFragment.class.getName(), bundle, requestCode);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // This runs after initView has set viewPager. The photos list and start index must be
        // present, and the index must lie within the list or the later get throws.
        photos = (List<OfficialSrcModel>) getArguments().get("photos");
        currentClickedPosition = getArguments().getInt("currentClickedPosition");
        pagerAdapter = new OfficialSrcPreviewPagerAdapter(viewPager, photos);
        viewPager.setAdapter(pagerAdapter);
        ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
            Subscription subscription;

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Selection follows the visible page even if that page's playback never starts.
                currentSelectedPhoto = photos.get(position);
                if (subscription != null) {
                    subscription.unsubscribe();
                    GifVideoPlayer.getInstance().stop();
                }
                // 停留1秒后播放当前页
                getSubscriptions().a(Observable.e(1000L, TimeUnit.MILLISECONDS)
                        .a(AndroidSchedulers.mainThread())
                        .a(new ErrorToastSubscriber<Long>() {

                            @Override
                            public void onNext(Long aLong) {
                                super.onNext(aLong);
                                // The delayed callback checks that the pager is still on this
                                // page, so swiping away before it fires skips playback for the old
                                // page.
                                if (position != viewPager.getCurrentItem()) {
                                    return;
                                }
                                OfficialSrcPreviewPagerAdapter.ItemViewHolder holder = (OfficialSrcPreviewPagerAdapter.ItemViewHolder)
                                        pagerAdapter.getItemViewHolders().get(position);
                                String path = GifVideoPlayer.getInstance().getLocalVideoPath(photos.get(position).getPath());
                                // Playback starts only when the item's local file already exists;
                                // an item not yet downloaded is not played.
                                if (new File(path).exists()) {
                                    Log.d("-----", "-----onNext: 播放当前页");
                                    GifVideoPlayer.getInstance().play(holder.surfaceView, path);
                                }
                            }
                        }));
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        };
        viewPager.addOnPageChangeListener(changeListener);
        // ViewPager reports a selection only when the item changes, so a start index of 0 never
        // reaches onPageSelected. In that case the listener is called by hand to start the same
        // delayed playback.
        viewPager.setCurrentItem(currentClickedPosition);
        // Set directly so confirm works even before any page callback has run.
        currentSelectedPhoto = photos.get(currentClickedPosition);
        if (currentClickedPosition == 0) {
            changeListener.onPageSelected(0);
        }
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Hides the status bar for the whole host activity window, not only this fragment.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View fragmentView = inflater.inflate(R.layout.play_official_src_preview_fragment, container, false);
        viewPager = fragmentView.findViewById(R.id.gif_preview_view_pager);
        titleBar = fragmentView.findViewById(R.id.title_bar);
        initTitleBar();
        return fragmentView;
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before super.onDestroy so it does not outlive the screen. The
        // field is cleared so late download callbacks skip their dismiss.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroy();
        // The player is shared through getInstance, so releasing it here ends playback started
        // from any page of this screen.
        GifVideoPlayer.getInstance().release();
    }
}
