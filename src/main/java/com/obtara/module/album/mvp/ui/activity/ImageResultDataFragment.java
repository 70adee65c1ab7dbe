/*
 * Shows a grid of device images to pick from, filled by a FolderLoadPresenter that loads folders
 * and folder images and reports back through the ImageGridView callbacks. The lifecycle sets the
 * order of work. onCreate reads the options and fromType from the arguments and builds the
 * presenter. onViewCreated creates the main-thread Handler, inflates the grid stub and binds the
 * buttons. onActivityCreated then sizes the columns, attaches the adapter and starts the scan.
 * Presenter results are posted to the Handler before they touch views, and selection state lives
 * in the shared ImageDataModel singleton. Send, album and settings actions go out as local
 * broadcasts, and the host can hook emptyAction and notifyAction.
 */
package com.obtara.module.album.mvp.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jess.arms.base.BaseFragment;
import com.jess.arms.base.PermissionUtils;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.picturealbum.adapter.ImageSelectAdapter;
import com.obtara.common.sdk.picturealbum.imagepicker.presenter.FolderLoadPresenter;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageDataModel;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageFloderBean;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImagePickType;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImagePickerOptions;
import com.obtara.common.sdk.picturealbum.imagepicker.ui.grid.view.ImageFolderPopup;
import com.obtara.common.sdk.picturealbum.imagepicker.ui.grid.view.ImageGridView;
import com.obtara.common.sdk.picturealbum.imagepicker.ui.grid.view.ImagePreviewActivity;
import com.obtara.common.sdk.picturealbum.imagepicker.utils.ClickUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.album.R;

import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * 图片选择器
 */
public class ImageResultDataFragment extends BaseFragment implements ImageGridView, ImageFolderPopup.OnFolderItemClickListener,
        AbsListView.OnScrollListener, View.OnClickListener {

    /**
     * The tag takes the simple name of ImageResultDataActivity, not of this fragment.
     */
    private static final String TAG = ImageResultDataActivity.class.getSimpleName();

    /**
     * Bound to the activity's main looper in onViewCreated; it stays null until then, so every
     * posting callback depends on that order.
     */
    protected Handler mHandler;

    /**
     * The grid and the views below are bound only when the pick type is not ONLY_CAMERA; otherwise
     * they stay null, which is why calColumn and the loading methods null-check them.
     */
    private GridView mGridView;
    private ProgressBar mPgbLoading;
    private Button mBtnOk;
    private View permissionCl;
    private View gotoPermissionTv;

    private ImageFloderBean mCurFloder;
    private int mColumnNum;
    private int mColumnWidth;
    /**
     * Scroll state saved on every scroll-state change and restored onto the grid after a
     * configuration change.
     */
    private Parcelable mState;

    private ImagePickerOptions mOptions;
    private ImageSelectAdapter mAdapter;
    private FolderLoadPresenter mPresenter;
    private String mPhotoPath;

    private TextView mSendBtn;

    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * Read from the "from_type" argument, defaulting to 0. A value of 1 shows the chat bottom bar
     * and refreshes the count after preview. A value of 2 hides the bar, and any other value
     * leaves the bar as the layout sets it.
     */
    private int fromType;
    /**
     * Run on the main thread when a folder load returns no images; any exception it throws is
     * printed and swallowed.
     */
    private Action emptyAction;
    /**
     * Run after each selection-count change and after a preview result; any exception it throws is
     * printed and swallowed.
     */
    private Action notifyAction;

    /**
     * 计算每一列图片view的宽度
     */
    private void calColumn() {
        DisplayMetrics metric = getResources().getDisplayMetrics();
        int screenWidth = metric.widthPixels;
        int screenDensity = metric.densityDpi;

        int orientation = getResources().getConfiguration().orientation;
        // The column count is the screen width in whole inches (pixels divided by dpi), with a
        // floor of 4. For example, 1080 px at 420 dpi gives 2, which is raised to 4.
        mColumnNum = screenWidth / screenDensity;
        if (mColumnNum < 4) {
            mColumnNum = 4;
        }

        // Subtracts a 2dp gap between each pair of columns, then splits the rest evenly. With 1080
        // px and density 2.625, the gap is 5 px, so (1080 - 5*3) / 4 = 266 px per column.
        mColumnWidth = (screenWidth - (int) (2 * metric.density) * (mColumnNum - 1))
                / mColumnNum;

        if (mGridView != null) {
            mGridView.setColumnWidth(mColumnWidth);
            mGridView.setNumColumns(3);
        }

        if (mAdapter != null) {
            // Item height equals column width, so each grid cell is square.
            mAdapter.setItemHeight(mColumnWidth);
        }
    }


    /**
     * 开始扫描数据
     */
    private void doScanData() {

        if (!ClickUtils.isSdcardAvailable()) {
            showShortToast(com.obtara.common.sdk.R.string.error_no_sdcard);
            return;
        }

        // Without read-storage permission no load starts here; refreshPageView is the path that
        // shows the permission panel instead.
        if (PermissionUtils.hasPermissions(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            mPresenter.loadFolders(getActivity());
        }
    }

    //处理相册按钮点击
    private void handleAlbumClick() {
        // Local broadcast only, so only receivers in this app process registered with
        // LocalBroadcastManager see the album button press.
        Intent intent = new Intent("com.tortavio.broadcastalbum_btn_click");
        LocalBroadcastManager.getInstance(ArmsUtils.getContext()).sendBroadcast(intent);
    }


    private void initBottomView(View rootView) {
        RelativeLayout chatBottomRl = rootView.findViewById(R.id.chat_bottom_rl);

        TextView albumBtn = rootView.findViewById(R.id.album_btn);
        // The album and complete buttons both go through this fragment's onClick, which sorts them
        // by view id.
        albumBtn.setOnClickListener(this);

        mSendBtn = rootView.findViewById(R.id.complete_btn);
        mSendBtn.setOnClickListener(this);

        if (1 == fromType) {
            chatBottomRl.setVisibility(View.VISIBLE);
        } else if (2 == fromType) {
            chatBottomRl.setVisibility(View.GONE);
        }

    }

    private void sendGoSystemSettingBroadcast() {
        Intent intent = new Intent("com.tortavio.broadcastgoto_system_setting");
        LocalBroadcastManager.getInstance(ArmsUtils.getContext()).sendBroadcast(intent);
    }

    private void sendSelectPicture() {
        Intent intent = new Intent("com.tortavio.broadcastsend_picture");
        LocalBroadcastManager.getInstance(ArmsUtils.getContext()).sendBroadcast(intent);
    }

    @Override
    public ImagePickerOptions getOptions() {
        return mOptions;
    }

    public void gotoAppDetailSettingIntent() {
        Intent localIntent = new Intent();
        // NEW_TASK lets the settings screen start as its own task.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            // Opens the system app-details page for this package, then tells local receivers that
            // the user was sent to settings.
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
            startActivity(localIntent);
            sendGoSystemSettingBroadcast();
        }
    }

    @Override
    public void hideLoading() {
        if (mPgbLoading != null) {
            // Posted so the visibility change runs on the main looper, whatever thread the
            // presenter calls from.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mPgbLoading.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.album_activity_image_result_data_fragment, container, false);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no options, onViewCreated has already finished the activity, so setup is skipped.
        if (mOptions == null) {
            return;
        }
        // In ONLY_CAMERA mode no adapter is created and the grid stays null, but the scan below
        // still runs.
        if (mOptions.getPickType() != ImagePickType.ONLY_CAMERA) {
            calColumn();
            mAdapter = new ImageSelectAdapter(getContext(), mColumnWidth, this);
            mGridView.setAdapter(mAdapter);
        }
        doScanData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request codes 114 and 115 a non-OK result still refreshes when fromType is 1, and
        // the selected count is re-read from the shared ImageDataModel instead of the result
        // intent.
        if ((requestCode == 114 || requestCode == 115) && (resultCode == Activity.RESULT_OK || fromType == 1)) {
            if (fromType == 1) {
                onSelectNumChanged(ImageDataModel.getInstance().getSelectedCount());
            }
            // Redraws the grid so selection marks changed in the preview screen show up.
            mAdapter.notifyDataSetChanged();
            if (notifyAction != null) {
                try {
                    notifyAction.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_back) {
            ArrayList<ImageBean> selectImageBeans = new ArrayList<>();

            // The selected images come from the shared ImageDataModel, not from this fragment.
            List<ImageBean> images = ImageDataModel.getInstance().getSelectedImages();
            if (images != null && !images.isEmpty()) {
                selectImageBeans.clear();
                ImageFloderBean curImageFloder = ImageDataModel.getInstance().getCurrentFolder();
                // Makes the last selected image the cover of the shared current folder object, and
                // puts that image alone in the list.
                curImageFloder.coverImage = images.get(images.size() - 1);
                selectImageBeans.add(curImageFloder.coverImage);
            }

            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("ImageBeans", selectImageBeans);

        } else if (view.getId() == R.id.tv_cancle) {
            // Clears the shared selection before closing, so the next picker session starts empty.
            ImageDataModel.getInstance().clear();
            getActivity().finish();   //直接finish
        } else if (view.getId() == R.id.complete_btn) {
            sendSelectPicture();
        } else if (view.getId() == R.id.album_btn) {
            handleAlbumClick();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the column count and width for the new screen width, then puts the grid back
        // at its saved scroll position.
        calColumn();
        if (mGridView != null && mState != null) {
            mGridView.onRestoreInstanceState(mState);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new FolderLoadPresenter(this);
        Bundle bundle = getArguments();
        // Requires non-null arguments holding an ImagePickerOptions under "options"; a missing
        // value is caught later in onViewCreated.
        mOptions = (ImagePickerOptions) bundle.getParcelable("options");
        fromType = bundle.getInt("from_type");
    }

    @Override
    public void onDataChanged(final List<ImageBean> beans) {
        if (mGridView != null && mAdapter != null) {
            // Views are touched only on the main looper; the whole update is dropped while the
            // grid or adapter is null.
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    // A null or empty list fires emptyAction and leaves the grid as it was. A
                    // non-empty list replaces the items, shows the grid and scrolls back to the
                    // first item.
                    if (ValidationUtils.isEmptyCollection(beans)) {
                        if (emptyAction != null) {
                            try {
                                emptyAction.run();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        mGridView.setVisibility(View.VISIBLE);
                        mAdapter.setItems(beans);
                        mGridView.setSelection(0);
                    }

                }

            });
        }
    }

    @Override
    public void onDestroy() {
        // Detaches the view from the presenter and clears any subscriptions before calling super.
        mPresenter.detachView();
        if (mSubscriptions != null && mSubscriptions.hasSubscriptions()) {
            mSubscriptions.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onFloderChanged(ImageFloderBean curFloder) {
        // Records the chosen folder, then asks the presenter for its images; they come back
        // through onDataChanged.
        mCurFloder = curFloder;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
        mPresenter.loadFolderImages(curFloder);
    }


    @Override
    public void onFloderItemClicked(ImageFloderBean curFloder) {
        // A folder picked in the popup takes the same path as a folder change reported by the
        // presenter.
        onFloderChanged(curFloder);
    }

    @Override
    public void onImageClicked(@NonNull ImageBean imageBean, int position) {
        // Opens the preview with the picker options, the tapped image and fromType; the return
        // lands in onActivityResult.
        ImagePreviewActivity.start(this, mOptions, imageBean, fromType);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Saving on each state change keeps mState current for onConfigurationChanged.
        mState = view.onSaveInstanceState();   // 保存滑动状态
    }

    @Override
    public void onSelectNumChanged(int selectNum) {
        // Formats the count into the OK label, for example "3" into btn_imagepicker_ok. A count of
        // 0 disables the button, and any other count enables it.
        mBtnOk.setText(getString(R.string.btn_imagepicker_ok, String.valueOf(selectNum)));
        if (selectNum == 0) {
            mBtnOk.setEnabled(false);
        } else {
            mBtnOk.setEnabled(true);
        }
        updateSendBtnState(selectNum);

        if (notifyAction != null) {
            try {
                notifyAction.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mOptions == null) {
            showShortToast(R.string.error_imagepicker_lack_params);
            getActivity().finish();
            return;
        }
        // Created before any branch below, because the loading and data callbacks post to this
        // handler.
        mHandler = new Handler(getActivity().getMainLooper());

        if (mOptions.getPickType() == ImagePickType.ONLY_CAMERA) {
            startTakePhoto();
        } else {
            ViewStub vsImageData = view.findViewById(R.id.vs_image_data);
            // The stub must be inflated before the grid, progress bar and buttons inside it can be
            // found.
            vsImageData.inflate();
            mGridView = view.findViewById(R.id.gv_image_data);
            mGridView.setOnScrollListener(this);

            mPgbLoading = view.findViewById(R.id.pgb_image_data);
            mBtnOk = view.findViewById(R.id.btn_image_data_ok);
            permissionCl = view.findViewById(R.id.permissionCl);
            gotoPermissionTv = view.findViewById(R.id.gotoPermissionTv);
            gotoPermissionTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoAppDetailSettingIntent();
                }
            });

            view.findViewById(R.id.tv_imagepicker_actionbar_preview).setOnClickListener(this);

            initBottomView(view);

            // Only non-SINGLE modes wire the OK button and call onSelectNumChanged(0), which sets
            // the starting label and the disabled send button.
            if (mOptions.getPickType() == ImagePickType.SINGLE) {
                mBtnOk.setVisibility(View.GONE);
            } else {
                mBtnOk.setVisibility(View.GONE);
                mBtnOk.setOnClickListener(this);
                onSelectNumChanged(0);
            }
        }
    }


    /**
     * Lets the host redraw the grid after changing the shared selection elsewhere; it needs the
     * adapter from onActivityCreated.
     */
    public void refreshAdapter() {
        mAdapter.notifyDataSetChanged();
    }


    public void refreshPageView() {
        // Called by the host after a permission change. It hides the permission panel and rescans
        // when read access is granted, and otherwise shows the panel.
        if (PermissionUtils.hasPermissions(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            permissionCl.setVisibility(View.GONE);
            doScanData();
        } else {
            permissionCl.setVisibility(View.VISIBLE);
        }
    }

    public void setEmptyAction(Action emptyAction) {
        this.emptyAction = emptyAction;
    }

    public void setNotifyAction(Action notifyAction) {
        this.notifyAction = notifyAction;
    }

    @Override
    public void showLoading() {
        if (mPgbLoading != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mPgbLoading.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void startTakePhoto() {
    }

    @Override
    public void showShortToast(int stringResId) {

    }

    @Override
    public void warningMaxNum() {
        // Shown as a snackbar rather than through showShortToast.
        SnackbarUtils.showMessage(getContext(), "超过最大数量限制啦~");
    }

    private void updateSendBtnState(int selectNum) {
        // A count of 0 shows the plain label, disabled at half opacity. Any other count, such as
        // 2, is formatted into btn_imagepicker_send, enabled at full opacity.
        if (selectNum == 0) {
            mSendBtn.setText("发送");
            mSendBtn.setEnabled(false);
            mSendBtn.setAlpha(0.5f);
        } else {
            mSendBtn.setText(getString(R.string.btn_imagepicker_send, String.valueOf(selectNum)));
            mSendBtn.setEnabled(true);
            mSendBtn.setAlpha(1f);
        }
    }
}
