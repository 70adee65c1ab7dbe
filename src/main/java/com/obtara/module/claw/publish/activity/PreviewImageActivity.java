/*
 * Shows the ImageBean list from the list_data extra as full-screen pages, with one PreviewFragment
 * per image in AdapterFragment and a 1-based page counter. initData reads isDelete, viewpager and
 * pageNum, all set in initView, so initView must run first. When the shoe_dele extra is true, the
 * delete, adjust-size and complete controls are shown. In that mode, images are first cropped on
 * an IO thread and the pages are built afterwards. Deletion goes through DeleteConfirmListener.
 * Adjusting size opens ImageClipActivity, and its result replaces the image at that position. Back
 * returns the list as a canceled result.
 */
package com.obtara.module.claw.publish.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jess.arms.utils.CLog;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.sdk.ImageManager.BitmapUtils;
import com.obtara.common.sdk.picturealbum.imagepicker.base.activity.ImagePickerBaseActivity;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImagePickerOptions;
import com.obtara.common.sdk.picturealbum.imagepicker.widget.crop.CropUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.album.mvp.ui.activity.ImageClipActivity;
import com.obtara.module.claw.R;
import com.obtara.module.claw.publish.fragment.PreviewFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Route(path = "/claw/PreviewImage")
public class PreviewImageActivity extends ImagePickerBaseActivity {

    private boolean isDelete;
    private TextView mCompleteTv;
    private ImageBean mImageBean;
    private String mOriginPath;
    private ImagePickerOptions mOptions;
    private boolean isFromImageEditePage;
    /**
     * viewpager, pageNum, list, currentIndex and adapterFragment are package-private so
     * DeleteConfirmListener can edit them in place.
     */
    ViewPager viewpager;
    TextView pageNum;
    List<ImageBean> list;
    private List<ImageBean> tempList = new ArrayList<>();
    /**
     * This is 1-based once a page is selected. It stays 0 until then, and every label shows 0 as
     * 1.
     */
    int currentIndex = 0;
    private AtomicBoolean hasCrop = new AtomicBoolean(false);
    /**
     * Cleared at the start of each crop pass and filled on the worker thread. It holds the same
     * bean objects as the list passed in.
     */
    private List<ImageBean> resultList = new ArrayList<>();


    /**
     * Opens the preview with delete mode enabled by default.
     */
    @Deprecated
    public static void show(Activity context, ArrayList<ImageBean> array, int position, int requestCode) {

        show(context, array, position, requestCode, true);
    }

    /**
     * Starts the preview for a result, storing preview_position, shoe_dele and list_data, which
     * initView and initData read back.
     */
    @Deprecated
    public static void show(Activity context, ArrayList<ImageBean> array, int position, int requestCode, boolean ShowImageCancel) {

        Intent intent = new Intent(context, PreviewImageActivity.class);
        intent.putExtra("preview_position", position);
        intent.putExtra("shoe_dele", ShowImageCancel);
        intent.putParcelableArrayListExtra("list_data", array);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Reads the options later handed to ImageClipActivity, plus the edit flag that
     * onActivityResult overwrites.
     */
    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        Intent intent = getIntent();
        mOriginPath = intent.getStringExtra("originPath");
        mOptions = intent.getParcelableExtra("options");
        mImageBean = intent.getParcelableExtra("image_key");
        isFromImageEditePage = intent.getBooleanExtra("current_image_from_edit_key",false);
        tempList.clear();
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.claw_publish_preview_main;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // A null or empty list returns before any adapter is created.
        list = getIntent().getParcelableArrayListExtra("list_data");
        if (ValidationUtils.isEmptyCollection(list)) {
            return;
        }
        if (isDelete) {
            generateCropFile(list);
        } else {
            List<PreviewFragment> fragments = new ArrayList<>();
            if (ValidationUtils.isNotEmptyCollection(list)) {
                // Before any page is selected this shows 1/N. If setCurrentItem below moves to
                // another position, the pager listener rewrites the label.
                pageNum.setText(String.format("%s/%s", currentIndex == 0 ? 1 : currentIndex, list.size()));
                for (ImageBean item : list) {
                    PreviewFragment fragment = PreviewFragment.newInstance(item);
                    // In this branch isDelete is false, so each fragment receives true.
                    fragment.setClickFinish(!isDelete);
                    fragments.add(fragment);
                }
                adapterFragment = new AdapterFragment(getSupportFragmentManager(), fragments);
                viewpager.setAdapter(adapterFragment);
                viewpager.setCurrentItem(getIntent().getIntExtra("preview_position", 0));
            }
        }
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        viewpager = findViewById(R.id.viewpager);
        pageNum = findViewById(R.id.claw_preview_btn_back);
        mCompleteTv = findViewById(R.id.claw_preview_btn_complete);
        addClick(mCompleteTv);
        findViewById(R.id.btn_back).setOnClickListener(view -> exit());
        isDelete = getIntent().getBooleanExtra("shoe_dele", false);
        if (isDelete) {
            //展示删除
            findViewById(R.id.previewDeleteIv).setVisibility(View.VISIBLE);
            //展示调整
            findViewById(R.id.claw_preview_btn_adjust_size).setVisibility(View.VISIBLE);
            //展示完成
            mCompleteTv.setVisibility(View.VISIBLE);
        } else {
            //隐藏删除
            findViewById(R.id.previewDeleteIv).setVisibility(View.GONE);
            //隐藏调整
            findViewById(R.id.claw_preview_btn_adjust_size).setVisibility(View.GONE);
            //隐藏完成
            mCompleteTv.setVisibility(View.GONE);
        }

        // The confirm button runs DeleteConfirmListener; cancel only dismisses the dialog.
        findViewById(R.id.previewDeleteIv).setOnClickListener(view -> DialogHelper.showConfirmDialog(PreviewImageActivity.this, "确定删除该图片吗?", "", "确定", "取消",
                new DeleteConfirmListener(this), (dialog, which) -> dialog.dismiss()));
        mListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Converts the 0-based pager position to the 1-based counter, so selecting
                // position 2 of 5 shows 3/5.
                currentIndex = position + 1;
                CLog.d(TAG, "" + currentIndex);
                pageNum.setText(currentIndex + "/" + list.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        };
        viewpager.addOnPageChangeListener(mListener);

        // Skipped when the list is empty or the current image has no path. The current pager index
        // is passed so ImageClipActivity can return it as current_position.
        findViewById(R.id.claw_preview_btn_adjust_size).setOnClickListener(view -> {
            if (ValidationUtils.isEmptyCollection(list)) {
                return;
            }
            ImageBean imageBean = list.get(viewpager.getCurrentItem());
            if (null != imageBean) {
                if (TextUtils.isEmpty(imageBean.getImagePath())) {
                    return;
                }
                ImageClipActivity.start(PreviewImageActivity.this, viewpager.getCurrentItem(),mOptions,imageBean);
            }
        });
    }

    /**
     * Posted through mHandler like showDialog, so the dismissal is queued after the runnable that
     * creates the dialog.
     */
    private void closeDialog() {
        mHandler.post(() -> {
            if (null != mDialog && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        });
    }


    /**
     * The back button and the back key both end here. The result code is RESULT_CANCELED even
     * though the intent carries the list.
     */
    private void exit() {
        Intent mIntent = new Intent();

        if (hasCrop.get()) {
            mIntent.putParcelableArrayListExtra("list_data", (ArrayList<? extends Parcelable>) tempList);
        } else {
            mIntent.putParcelableArrayListExtra("list_data", (ArrayList<? extends Parcelable>) list);
        }

        setResult(Activity.RESULT_CANCELED, mIntent);
        finish();
    }

    AdapterFragment adapterFragment;

    /**
     * Each bean in the given list is changed in place, with a new path and size when cropped. The
     * pages built afterwards from list therefore show the crops. The subscription is held in
     * mSubscriptions. If the work fails, onErrorReturn emits the original list, so pages are still
     * built.
     */
    public void generateCropFile(final List<ImageBean> list) {
        this.resultList.clear();
        showDialog();
        mSubscriptions.add(Observable.create((Observable.OnSubscribe<List<ImageBean>>) subscriber -> {
            for (ImageBean file : list) {
                Bitmap cropBitmap = null;
                Bitmap bitmap = com.obtara.common.sdk.ImageManager.BitmapUtils.decodeFileForScreen(file.getImagePath());
                // the cropped copy goes into the crop folder under a new file name
                String processPath = com.obtara.common.sdk.picturealbum.imagepicker.widget.crop.CropUtils.getCropDir();
                String savePath = com.obtara.common.sdk.picturealbum.imagepicker.widget.crop.CropUtils.createFileName();
                // The ratio test uses the bean's stored width and height. Only a 90 or 270 degree
                // rotation is applied here, and it also replaces those dimensions so the test
                // below sees the upright shape.
                int rotation = BitmapUtils.readExifRotation(file.getImagePath());
                // Only 90 and 270 swap width and height. Other rotation values leave the bitmap
                // and the stored dimensions as they are.
                if (rotation == 90 || rotation == 270) {
                    bitmap = BitmapUtils.rotateBitmap(bitmap, rotation);
                    if (null != bitmap) {
                        file.setWidth(bitmap.getWidth());
                        file.setHeight(bitmap.getHeight());
                    }
                }
                //过高的图片裁成 4:3，过宽的图片裁成 16:9
                if ((1.0f * file.getHeight() / file.getWidth()) > (4f / 3)) {
                    cropBitmap = BitmapUtils.cropToRatio(bitmap, 4, 3, false);
                } else if ((1.0f * file.getHeight() / file.getWidth()) < (9f / 16)) {
                    cropBitmap = BitmapUtils.cropToRatio(bitmap, 16, 9, false);
                }
                // Only a cropped bitmap is saved. Its path and real dimensions then replace the
                // bean's values. An uncropped bean is added unchanged.
                if (null != cropBitmap) {
                    String destPath = CropUtils.saveCroppedBitmap(cropBitmap, processPath, savePath);
                    file.setImagePath(destPath);
                    file.setHeight(cropBitmap.getHeight());
                    file.setWidth(cropBitmap.getWidth());
                }
                this.resultList.add(file);
            }
            subscriber.onNext(this.resultList);
            subscriber.onCompleted();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).onErrorReturn(throwable -> {
            CLog.d(TAG, "--onerror---");
            return list;
        }).subscribe(result -> {
            closeDialog();
            List<PreviewFragment> fragments = new ArrayList<>();
            if (ValidationUtils.isNotEmptyCollection(list)) {
                pageNum.setText(String.format("%s/%s", currentIndex == 0 ? 1 : currentIndex, list.size()));
                for (ImageBean item : list) {
                    PreviewFragment fragment = PreviewFragment.newInstance(item);
                    fragment.setClickFinish(!isDelete);
                    fragments.add(fragment);
                }
                adapterFragment = new AdapterFragment(getSupportFragmentManager(), fragments);
                viewpager.setAdapter(adapterFragment);
                viewpager.setCurrentItem(getIntent().getIntExtra("preview_position", 0));
            }
        }, throwable -> CLog.d(TAG, "--onerror---"), () -> CLog.d(TAG, "默认裁剪完成----")));
    }

    private ProgressDialog mDialog;

    /**
     * The dialog cannot be cancelled by back or outside taps, so it stays until closeDialog runs
     * after cropping.
     */
    private void showDialog() {
        mHandler.post(() -> {
            mDialog = new ProgressDialog(this);
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setMessage("正在裁剪图片...");
            mDialog.show();
        });
    }

    @Override
    public void setupActivityComponent(@NonNull com.jess.arms.di.component.AppComponent appComponent) {

    }

    /**
     * Fullscreen flags are set before super.onCreate, ahead of the base class's own setup.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls see the new extras, but nothing here rebuilds the pages.
        setIntent(intent);
    }

    /**
     * Pages come straight from mFragments, which DeleteConfirmListener and onActivityResult change
     * directly before calling notifyDataSetChanged.
     */
    public class AdapterFragment extends FragmentStatePagerAdapter {
        List<PreviewFragment> mFragments;

        public AdapterFragment(FragmentManager fm, List<PreviewFragment> fragments) {
            super(fm);
            mFragments = fragments;
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {

            // Returning POSITION_NONE makes the pager drop and recreate every page on each
            // refresh. Without it, removed pages and replaced arguments would not show.
            return PagerAdapter.POSITION_NONE;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only an OK result with request code 116. It puts the returned bean at
        // current_position, which defaults to 1 if absent, in both list and that fragment's
        // previewbean argument, then refreshes the pages.
        if (requestCode == 116 && resultCode == RESULT_OK) {
            if (null == data) {
                return;
            }
            ImageBean imageBean = data.getParcelableExtra("image_key");
            int position = data.getIntExtra("current_position",1);
            isFromImageEditePage = data.getBooleanExtra("current_image_from_edit_key",false);
            list.set(position,imageBean);
            PreviewFragment fragment = adapterFragment.mFragments.get(position);
            if (null != fragment) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("previewbean",imageBean);
                fragment.setArguments(bundle);
            }
            adapterFragment.notifyDataSetChanged();
        }
    }

    @Override
    protected void onClick(View view, int id) {
        if (id == R.id.claw_preview_btn_complete) {
            // Hands the current list to the publish screen.
            PublishDynamicActivity.showActivity(this,list);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the page listener added in initView.
        if (null != mListener && null != viewpager) {
            viewpager.removeOnPageChangeListener(mListener);
        }
    }

    private ViewPager.OnPageChangeListener mListener;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key-up and consumed, so the list is returned through exit instead of
        // the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            exit();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
