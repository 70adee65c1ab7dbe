/*
 * Shows a list of chat photos in a swipeable pager, titling each page with its 1-based index and
 * the total, and lets the user save the current page's image as a PNG into
 * AppFileUtils.getExportVideoDir(). onCreate wires the title, views and listeners, then
 * handlerIntent reads the serialized list and start position, builds ChatPhotoAdapter and selects
 * the first page. Every page change refreshes the title and the save button, which is hidden
 * whenever a file with the name from getSaveName already exists. Saving redraws the visible page's
 * drawable into a bitmap, writes it, then asks the media scanner to index the file.
 */
package com.obtara.module.im.message.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.DeviceUtils;
import com.stats.DataStats;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.sdk.utils.AppFileUtil;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.core.component.widget.progress.LoadingDialog;
import com.obtara.module.im.R;
import com.obtara.module.im.message.adapter.ChatPhotoAdapter;
import com.obtara.module.im.message.models.MessagePhotoModel;
import com.obtara.module.im.message.models.Photo;
import com.obtara.module.im.message.view.ScrollViewPager;
import com.obtara.module.play.mvp.playsing.util.AppFileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatPhotoBrowerActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Extra key for the photo list, written by showActivity/showForResult and read by
     * handlerIntent.
     */
    private static String INTENT_PHOTO_LIST = "photolist";

    private static String INTENT_CURRENT_POS = "currentpos";

    private MyTitleBar mAbTitleBar;

    private ScrollViewPager mSvpPager;

    private ImageView mSaveActionBtn;

    /**
     * Raw pager index last selected; it is reduced with % mTotal wherever it picks a photo or a
     * title number.
     */
    private int mPosition;

    /**
     * Photo count, assigned only when handlerIntent receives a non-empty list.
     */
    private int mTotal;

    private ArrayList<MessagePhotoModel> photosList;//数据集合

    private ChatPhotoAdapter mAdapter;

    private Bitmap bitmap = null;

    private LoadingDialog mLoadingDialog;

    /**
     * The list goes in as a Serializable and handlerIntent reads it back as an ArrayList, so
     * callers must pass a serializable list such as ArrayList.
     */
    public static void showActivity(Context context, List<MessagePhotoModel> photos, int position) {
        Intent intent = new Intent(context, ChatPhotoBrowerActivity.class);
        intent.putExtra(INTENT_PHOTO_LIST, (Serializable) photos);
        intent.putExtra(INTENT_CURRENT_POS, position);
        context.startActivity(intent);
    }

    /**
     * Uses the same extras as showActivity, plus the push_up_in entry animation; the caller
     * receives whatever result onActivityResult sets here.
     */
    public static void showForResult(Activity activity, List<MessagePhotoModel> photos, int position, int requestCode) {
        Intent intent = new Intent(activity, ChatPhotoBrowerActivity.class);
        intent.putExtra(INTENT_PHOTO_LIST, (Serializable) photos);
        intent.putExtra(INTENT_CURRENT_POS, position);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.push_up_in, R.anim.do_nothing_animate);
    }

    /**
     * Created once and reused; hideProgressDialog clears the field, so the next call builds a
     * fresh dialog.
     */
    private LoadingDialog getLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.initView();
            mLoadingDialog.setCancelable(true);
        }
        return mLoadingDialog;
    }

    /**
     * Errors while showing are printed and swallowed, and the dialog is returned either way.
     */
    private LoadingDialog showProgressDialog(String msg) {
        try {
            getLoadingDialog().setMessage(msg);
            getLoadingDialog().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getLoadingDialog();
    }

    /**
     * Only a dialog that is showing is dismissed and released; a created but hidden dialog is
     * kept.
     */
    private void hideProgressDialog() {
        try {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.im_imagebrowser_chat;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request code 999 is passed through, and always as RESULT_OK whatever
        // resultCode the child returned.
        if (requestCode == 999) {
            setResult(Activity.RESULT_OK, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views and listeners must exist before handlerIntent, which sets the adapter and the
        // current item on mSvpPager.
        initTitle();
        initViews();
        initEvents();
        handlerIntent();
    }

    private void handlerIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            photosList = (ArrayList<MessagePhotoModel>) intent.getSerializableExtra(INTENT_PHOTO_LIST);
            mPosition = intent.getIntExtra(INTENT_CURRENT_POS, 0);//初始位置
            // With a null or empty list no adapter is set and the pager stays empty.
            if (ValidationUtils.isNotEmptyCollection(photosList)) {
                //获取数据总数
                mTotal = photosList.size();
                // An out-of-range start position is pulled to the last page, e.g. position 7 with
                // 5 photos becomes 4.
                if (mPosition > mTotal) {
                    mPosition = mTotal - 1;
                }
                if (mTotal > 0) {
                    mAdapter = new ChatPhotoAdapter(this, photosList);
                    mAdapter.setOnClickListener(onClickListener);
                    mAdapter.setOnLongClickListener(onLongClickListener);
                    this.mSvpPager.setAdapter(mAdapter);
                    // Goes through setCurrentItem so the title and save button also match the
                    // start page.
                    setCurrentItem(mPosition);
                }
            }
        }
    }

    private void initViews() {
        mSvpPager = (ScrollViewPager) findViewById(R.id.im_chat_imagebrowser_svp_pager);
        mSaveActionBtn = (ImageView) findViewById(R.id.im_chat_save_action);
        mSaveActionBtn.setVisibility(View.VISIBLE);
        // Hidden here; the page number is shown in the title instead.
        findViewById(R.id.current_photo).setVisibility(View.GONE);

    }

    private void initTitle() {
        mAbTitleBar = (MyTitleBar) findViewById(R.id.titleBar);
        mAbTitleBar.setLeftDrawable(R.drawable.public_titlebar_back_black);
        mAbTitleBar.getLeftView().setOnClickListener(view -> finish());
        mAbTitleBar.getTitle().setEllipsize(TextUtils.TruncateAt.MIDDLE);
        mAbTitleBar.getTitle().setTextColor(getResources().getColor(R.color.public_black));
        // Caps the title at twice the space left between the screen centre and 95dp. On a
        // 1080px-wide screen at 3x density that is (540 - 285) * 2 = 510px, and longer text is cut
        // in the middle.
        mAbTitleBar.getTitle().setMaxWidth((int) ((DeviceUtils.getScreenWidth(this) / 2.0f - UiUtils.dpToPx(95)) * 2.0f));
    }

    private void initEvents() {
        this.mSvpPager.setOnPageChangeListener(this);
        this.mSaveActionBtn.setOnClickListener(this);
    }

    /**
     * Tapping a page grabs its bitmap when the drawable is a BitmapDrawable, then closes the
     * browser.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ImageView imageView = (ImageView) v;
            if (imageView.getDrawable() instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView.getDrawable();
                bitmap = bitmapDrawable.getBitmap();
            }
            finish();
        }
    };

    /**
     * Consumes long presses so they trigger nothing else.
     */
    View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            return true;
        }
    };

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mPosition = position;
        // The title uses the index modulo mTotal, e.g. position 7 with 5 photos shows 3 of 5.
        updateTitleAndSaveState(position % mTotal);
    }

    private void updateTitleAndSaveState(int positon) {
        mAbTitleBar.setTitleText(this.getString(R.string.im_phototitle, positon + 1, mTotal));
        handleSaveBtnVisibility();
    }

    private void setCurrentItem(int positon) {
        mPosition = positon;
        mSvpPager.setCurrentItem(positon);
        // Unlike onPageSelected, this passes the index unreduced.
        updateTitleAndSaveState(positon);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Refreshed on every page change so each photo's button reflects whether its own file exists.
     */
    private void handleSaveBtnVisibility() {
        if (isSavedPicture()) {
            mSaveActionBtn.setVisibility(View.GONE);
        } else {
            mSaveActionBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Logs a stats event and shows the progress dialog before saving, which then runs on the
     * click's thread.
     */
    private void handleSaveBtnClick() {
        DataStats.onEvent(ChatPhotoBrowerActivity.this, "聊天图片详情_保存");
        showProgressDialog("正在保存");
        saveImage();
    }

    /**
     * Only mSaveActionBtn is registered with this listener (in initEvents), so every click here is
     * a save.
     */
    @Override
    public void onClick(View v) {
        handleSaveBtnClick();//保存图片
    }

    private void saveImage() {
        // Rebuilt from the visible page's drawable rather than taken from the adapter data. A page
        // that has not drawn yet yields null, and then only the dialog is hidden.
        bitmap = getCurrentPagerBitmap();
        if (bitmap != null) {
            // A null export directory shows the memory message instead of writing.
            if (AppFileUtils.getExportVideoDir() == null) {
                SnackbarUtils.showMessage(this, getString(R.string.im_memory_exception));
            } else {
                // The name comes from getSaveName, the same one isSavedPicture checks, so a saved
                // page's button stays hidden when the page is revisited.
                File f = new File(AppFileUtils.getExportVideoDir(), getSaveName() + ".png");
                try {
                    saveBitmapToFile(bitmap, f);
                    // Success is judged by the file existing with a non-zero length.
                    if (f != null && f.exists() && f.length() > 0) {
                        //圖片保存成功*/

                        hideProgressDialog();
                        SnackbarUtils.showSuccess(this, " 已保存到系统相册");
                        mSaveActionBtn.setVisibility(View.GONE);
                        // 最後通知圖庫更新
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + f.getAbsolutePath())));
                    }
                } catch (IOException e) {
                    // 失败异常
                    hideProgressDialog();
                    // An IOException from opening or writing the file hides the dialog and shows a
                    // failure snackbar.
                    SnackbarUtils.showFailure(this, getString(R.string.im_save) + getString(R.string.im_fail));
                    e.printStackTrace();
                }
            }
        } else {
            hideProgressDialog();
        }
    }

    /**
     * Writes the bitmap as PNG through a buffered file stream, which is closed quietly in finally
     * whether or not compress throws; quality 100 has no effect on lossless PNG.
     */
    public void saveBitmapToFile(Bitmap bmp, File f) throws IOException {
        BufferedOutputStream outputstr = null;
        try {
            outputstr = new BufferedOutputStream(new FileOutputStream(f));
            bmp.compress(Bitmap.CompressFormat.PNG, 100, outputstr);
        } finally {
            CommonUtils.closeQuietly(outputstr);
        }
    }

    private String getSaveName() {
        String savename = null;
        // Gives the 1-based index of the current photo, e.g. mPosition 6 with 5 photos gives 2, so
        // photosList.get(1) is used.
        int positon = (mPosition % mTotal) + 1;
        if (positon <= mTotal) {
            // Prefers the chat photo id parsed from the message content JSON, so saving the same
            // photo again targets the same file.
            Photo photo = MessagePhotoModel.parseContentJson(photosList.get(positon - 1).content);
            if (ValidationUtils.isNull(photo)) {
                // Fallback when the content cannot be parsed: the current epoch milliseconds with
                // the first 7 characters dropped, which leaves the last 6 digits of a 13-digit
                // value. Such names change on each call, so isSavedPicture won't find them later.
                savename = "" + new Date().getTime();
                savename = savename.substring(7);
            } else {
                savename = photo.getChatPhotoid();
            }
        } else {
            savename = "" + new Date().getTime();
            savename = savename.substring(7);
        }
        return savename;
    }

    private boolean isSavedPicture() {//返回true 表示保存过
        String saveName = getSaveName() + ".png";
        return AppFileUtil.fileExists(new File(AppFileUtils.getExportVideoDir(), saveName));
    }

    private Bitmap getCurrentPagerBitmap() {
        int currentItem = mSvpPager.getCurrentItem();
        // Pages are found by a tag equal to their position, matched with equals against the boxed
        // Integer.
        View view = mSvpPager.findViewWithTag(currentItem);
        ImageView mImageView = view == null ? null : (ImageView) view.findViewById(R.id.iv_pager);
        Bitmap bitmap = null;
        if (null == mImageView) {
            return null;
        }
        Drawable drawable = mImageView.getDrawable();
        if (drawable != null) {
            // Draws at the drawable's intrinsic size, using ARGB_8888 unless the drawable reports
            // itself opaque, in which case RGB_565 halves the memory.
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE
                            ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }

}
