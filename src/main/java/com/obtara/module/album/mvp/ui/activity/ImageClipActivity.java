/*
 * Lets the user crop one picked image at a chosen aspect ratio and returns the cropped file to the
 * caller. start() packs the options, position and image into an intent, and beforSetContentView
 * reads them back. initView binds the crop view and ratio labels. initData then checks the input,
 * restores the last ratio recorded for this image in the shared SelectedImageCache.cropInfos list
 * (or falls back to a ratio fitted to the image), and loads the picture with Glide. Each ratio tap
 * appends a record to that list. Tapping complete crops on an IO thread, marks the matching image
 * as edited in ImageDataModel and finishes with RESULT_OK.
 */
package com.obtara.module.album.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.jess.arms.utils.CLog;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.ImageManager.BitmapUtils;
import com.obtara.common.sdk.R;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.picturealbum.imagepicker.base.activity.ImagePickerBaseActivity;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageDataModel;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImagePickerOptions;
import com.obtara.common.sdk.picturealbum.imagepicker.ui.crop.CropInfo;
import com.obtara.common.sdk.picturealbum.imagepicker.utils.SelectedImageCache;
import com.obtara.common.sdk.picturealbum.imagepicker.widget.crop.CropImageView;
import com.obtara.common.sdk.picturealbum.imagepicker.widget.crop.CropUtils;
import com.obtara.common.sdk.utils.ValidationUtils;

import java.io.File;
import java.util.Iterator;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 图片裁剪界面
 */

public class ImageClipActivity extends ImagePickerBaseActivity {
	public static final String TAG = ImageClipActivity.class.getSimpleName();
	/**
	 * Request code 116 is what the caller receives in onActivityResult. These extra keys must
	 * match the ones read in beforSetContentView and written to the result intent.
	 */
	public static void start(Activity activity, int position, ImagePickerOptions options, ImageBean imageBean) {
		Intent intent = new Intent(activity, ImageClipActivity.class);
		intent.putExtra("options", options);
		intent.putExtra("current_position", position);
		intent.putExtra("image_key", (Parcelable) imageBean);
		activity.startActivityForResult(intent, 116);
	}
	@NonNull
	private CropImageView cropView;
	/**
	 * Set to true only by the original-ratio tap, so defaultConfig shows its clamp snackbar for
	 * that tap but not during initial setup.
	 */
	private boolean isClick = false;
	private ImageBean mImageBean;
	private ImagePickerOptions mOptions;
	/**
	 * Path of the uncropped image, also stored as the title that ties CropInfo records to this
	 * image.
	 */
	private String mOriginPath;
	private int mCurrentPosition;
	/**
	 * Preference key recording that the default ratio has already been applied once.
	 */
	private static final String SHOW_DEFAULT_CONFIG = "show_default_config";
	/**
	 * Reused as the result intent in generateCropFile.
	 */
	private Intent intent = new Intent();
	private TextView originTv;
	private TextView threeByFourTv;
	private TextView ontByOneTv;
	private TextView fourByThreeTv;

	@Override
	protected void beforSetContentView(Bundle savedInstanceState) {
		super.beforSetContentView(savedInstanceState);
		Intent intent = getIntent();
		mOptions = intent.getParcelableExtra("options");
		mImageBean = intent.getParcelableExtra("image_key");
		mCurrentPosition = intent.getIntExtra("current_position", 0);
		// With no image extra, mOriginPath stays null and initData then cancels the screen.
		if (!ValidationUtils.isNull(mImageBean)) {
			mOriginPath = mImageBean.getOriginalImagePath();
		}
	}

	/**
	 * 自定义选择配置
	 * @param isOriginal              是否选中原图
	 * @param isThreeByFour         是否选择3:4
	 * @param isOntByOneTv            是否选择 1:1
	 * @param isFourByThree          是否选择4:3
	 */
	private void customSelectConfig(boolean isOriginal, boolean isThreeByFour, boolean isOntByOneTv, boolean isFourByThree) {
		originTv.setSelected(isOriginal);
		threeByFourTv.setSelected(isThreeByFour);
		ontByOneTv.setSelected(isOntByOneTv);
		fourByThreeTv.setSelected(isFourByThree);
	}

	/**
	 * 默认配置
	 */
	private void defaultConfig() {
		CLog.d(TAG, "---defaultConfig----");
		customSelectConfig(true, false, false, false);
		BitmapUtils.decodeScaledFile(mOriginPath);
		int[] size = CropUtils.getImageSize(mOriginPath);
		// A 90 or 270 degree EXIF rotation swaps the sizes. For example, 4000x3000 with rotation 90
		// becomes 3000x4000.
		int readExifRotation = BitmapUtils.readExifRotation(mOriginPath);
		if (readExifRotation == 90 || readExifRotation == 270) {
			int i = size[0];
			size[0] = size[1];
			size[1] = i;
		}

		// Compares size[1] over size[0]: above 4:3 it clamps to 3:4, below 9:16 it clamps to 16:9,
		// and otherwise it uses the image's own size. For example, 3000x5000 gives 1.67 and
		// becomes 3:4, 4000x2000 gives 0.5 and becomes 16:9, and 4000x3000 gives 0.75 and stays
		// 4000:3000.
		if (size[1] * 1.0F / size[0] * 1.0F > 4.0F / 3.0F) {
			if (isClick) {
				SnackbarUtils.showMessage(this, "宽高比最小支持到3:4");
			}
			cropView.setAspectRatio(3, 4);
		} else if (size[1] * 1.0F / size[0] * 1.0F < 9.0F / 16.0F) {
			if (isClick) {
				SnackbarUtils.showMessage(this, "宽高比最大支持到16:9");
			}
			cropView.setAspectRatio(16, 9);
		} else {
			cropView.setAspectRatio(size[0], size[1]);
		}
	}

	/**
	 * Scans the shared records newest first and applies the first whose title matches this image's
	 * path, ignoring case. The last ratio tapped for this image therefore wins, and the method
	 * returns false when no record matches.
	 */
	private boolean handleProcess() {
		for (int index = SelectedImageCache.cropInfos.size() - 1; index >= 0; index--) {
			CropInfo cropInfo = SelectedImageCache.cropInfos.get(index);
			if (cropInfo == null) {
				continue;
			}
			if (cropInfo == null) {
				continue;
			}
			if (cropInfo.getTitle().equalsIgnoreCase(mOriginPath)) {
				String path = cropInfo.getPath();
				boolean enabled = cropInfo.isEnabled();
				customSelectConfig(path, enabled);
				return true;
			}
		}
		return false;
	}

	private void processSelectConfig() {
		// On the very first run the fitted default is applied and the flag is saved. After that it
		// is applied only while the shared list is empty.
		boolean isFirst = AppPrefs.getPrefs().getBoolean(SHOW_DEFAULT_CONFIG, false);
		if (!isFirst) {
			defaultConfig();
			AppPrefs.getPrefs().putBoolean(SHOW_DEFAULT_CONFIG, true);
		} else {
			if (SelectedImageCache.cropInfos.isEmpty()) {
				defaultConfig();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Fullscreen is requested before super.onCreate, so the flag is in place before the base
		// activity's setup runs.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void generateCropFile(final ImageBean crop) {
		// Cropping and saving run on an IO thread and the path arrives on the main thread. The
		// subscription is kept in the base activity's mSubscriptions.
		mSubscriptions.add(Observable.create(new Observable.OnSubscribe<String>() {
			@Override
			public void call(final Subscriber<? super String> subscriber) {
				String cachePath = mOptions.getCachePath();
				String fileName = CropUtils.generateFileName();
				Bitmap b = cropView.getCropBitmap();
				// The cropped bitmap's size is recorded on the bean before the file is written.
				crop.setWidth(b.getWidth());
				crop.setHeight(b.getHeight());
				String absolutePath = CropUtils.saveCropBitmap(b, cachePath, fileName);
				subscriber.onNext(absolutePath);
			}
		}).subscribeOn(Schedulers.io()) .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
			@Override
			public void call(String path) {
				CLog.d(TAG, "--onNext---");
				// A missing path, or one starting with "Exception:", is dropped and the screen
				// stays open.
				if (path == null || path.length() == 0 || path.startsWith("Exception:")) {
					return;
				}
				crop.setImagePath(path);
				crop.setEditImagePath(path);
				// Every image in the shared list with the same image id is marked edited and
				// pointed at the new file.
				for (ImageBean indexImageBean : ImageDataModel.getInstance().getImageList()) {
					int index = ImageDataModel.getInstance().getImageList().indexOf(indexImageBean);
					if (indexImageBean != null && TextUtils.equals(crop.getImageId(), indexImageBean.getImageId())) {
						indexImageBean.setEdit(true);
						indexImageBean.setEditImagePath(crop.getImagePath());
					}
					ImageDataModel.getInstance().getImageList().set(index, indexImageBean);
				}
				// The result carries the updated bean, a flag saying it came from editing, and the
				// original position so the caller can replace the right entry.
				intent.putExtra("image_key", (Parcelable) crop);
				intent.putExtra("current_image_from_edit_key", true);
				intent.putExtra("current_position", mCurrentPosition);
				setResult(RESULT_OK, intent);
				finish();
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				CLog.d(TAG, "--onerror---");
			}
		}, new Action0() {
			@Override public void call() {

			}
		}));
	}


	@Override
	public int getLayoutId(@Nullable Bundle savedInstanceState) {
		return R.layout.activity_image_border_clip;
	}

	@Override
	public void initData(@Nullable Bundle savedInstanceState) {
		// Missing options or an empty path cancel the screen, and a path to a nonexistent file
		// also finishes it.
		if (mOptions == null) {
			showShortToast(R.string.error_imagepicker_lack_params);
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		if (mOriginPath == null || mOriginPath.length() == 0) {
			showShortToast(R.string.imagepicker_crop_decode_fail);
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		if (new File(mOriginPath).exists() == false) {
			showShortToast(R.string.imagepicker_crop_decode_fail);
			finish();
			return;
		}
		try {
			// With no records, the default logic runs. Otherwise the labels are cleared, the
			// latest record for this image is restored, and if none matches, the fitted default is
			// used.
			if (SelectedImageCache.cropInfos.isEmpty()) {
				isClick = false;
				processSelectConfig();
			} else {
				Iterator<CropInfo> iterator = SelectedImageCache.cropInfos.iterator();
				while (iterator.hasNext()) {
					CropInfo next = iterator.next();
					if (next == null) {
						continue;
					}
					// Clears all four ratio labels so that only the restored choice ends up
					// selected.
					customSelectConfig(false,false,false,false);
				}
				if (!handleProcess()) {
					if (!SelectedImageCache.cropInfos.isEmpty()) {
						isClick = false;
						defaultConfig();
					}
				}
			}
			// Relies on initView having bound cropView. The image is decoded preferring ARGB_8888.
			Glide.with(this).load(mOriginPath).apply(new RequestOptions()
					.format(DecodeFormat.PREFER_ARGB_8888))
					.into(cropView);
		} catch (Exception e) {
			// Any failure during restore or loading is only logged, and the screen stays open.
			CLog.d("ImagePicker",e.getMessage());
		}
	}
	@Override
	public void initView(@Nullable Bundle savedInstanceState) {

		// Registers each button with the base activity's click handling, which routes taps to
		// onClick by id.
		addClick(R.id.commonsdk_clicp_cancle_tv,
				R.id.commonsdk_clicp_original_tv,
				R.id.commonsdk_clicp_three_four__tv,
				R.id.commonsdk_clicp_one_by_one_tv,
				R.id.commonsdk_clicp_four_by_three_tv,
				R.id.commonsdk_clicp_complete_tv
				);
		this.cropView = (CropImageView) findViewById(R.id.commonsdk_clicp_imageview);
		// Allows zoom up to 7x and rotation, and shows guide lines while touching.
		this.cropView.setMaxScale(7.0f);
		this.cropView.setRotateEnable(true);
		this.cropView.setCanShowTouchLine(true);
		this.cropView.reset();
		this.originTv = (TextView) findViewById(R.id.commonsdk_clicp_original_tv);
		this.threeByFourTv = (TextView) findViewById(R.id.commonsdk_clicp_three_four__tv);
		this.ontByOneTv = (TextView) findViewById(R.id.commonsdk_clicp_one_by_one_tv);
		this.fourByThreeTv = (TextView) findViewById(R.id.commonsdk_clicp_four_by_three_tv);
	}

	@Override
	protected void onClick(View view, int id) {
		if (id == R.id.commonsdk_clicp_cancle_tv) {
			// Cancel clears the aspect ratio before returning RESULT_CANCELED.
			cropView.setAspectRatio(0, 0);
			setResult(RESULT_CANCELED);
			finish();
		} else if (id == R.id.commonsdk_clicp_complete_tv) {
			// Complete stores the crop view's restore info on the bean and raises the global
			// CropUtils.cropped flag before the file is generated.
			mImageBean.setCropRestoreInfo(cropView.getInfo());
			CropUtils.cropped = true;
			generateCropFile(mImageBean);
		} else if (id == R.id.commonsdk_clicp_original_tv) {
			// Each ratio button appends a record with a code from 0 to 3 for this image. Nothing
			// here trims the list, and handleProcess later reads the newest record.
			final CropInfo cropInfo = new CropInfo();
			cropInfo.setTitle(mOriginPath);
			cropInfo.setPath("0");
			cropInfo.setKey(mImageBean.getImageId());
			cropInfo.setEnabled(true);
			// Set before defaultConfig so that a clamped ratio shows a snackbar.
			isClick = true;
			defaultConfig();
			customSelectConfig(true,false,false,false);
			SelectedImageCache.cropInfos.add(cropInfo);
		} else if (id == R.id.commonsdk_clicp_three_four__tv) {
			final CropInfo cropInfo = new CropInfo();
			cropInfo.setTitle(mOriginPath);
			cropInfo.setPath("1");
			cropInfo.setKey(mImageBean.getImageId());
			cropInfo.setEnabled(true);
			cropView.setAspectRatio(3,4);
			customSelectConfig(false,true,false,false);
			SelectedImageCache.cropInfos.add(cropInfo);
		} else if (id == R.id.commonsdk_clicp_one_by_one_tv) {
			final CropInfo cropInfo = new CropInfo();
			cropInfo.setTitle(mOriginPath);
			cropInfo.setPath("2");
			cropInfo.setKey(mImageBean.getImageId());
			cropInfo.setEnabled(true);
			cropView.setAspectRatio(1,1);
			customSelectConfig(false,false,true,false);
			SelectedImageCache.cropInfos.add(cropInfo);

		} else if (id == R.id.commonsdk_clicp_four_by_three_tv) {
			final CropInfo cropInfo = new CropInfo();
			cropInfo.setTitle(mOriginPath);
			cropInfo.setPath("3");
			cropInfo.setKey(mImageBean.getImageId());
			cropInfo.setEnabled(true);
			customSelectConfig(false,false,false,true);
			cropView.setAspectRatio(4,3);
			SelectedImageCache.cropInfos.add(cropInfo);
		}
	}

	/**
	 * Maps a stored code back to its label and ratio: 0 reruns the fitted default, 1 is 3:4, 2 is
	 * 1:1, 3 is 4:3, and any other code only selects the original label. Only one label is
	 * touched, so initData clears the others first.
	 */
	private void customSelectConfig(String position, boolean isEnabled){
		switch (position) {
			case "0":
				originTv.setSelected(isEnabled);
				defaultConfig();
				break;
			case "1":
				threeByFourTv.setSelected(isEnabled);
				cropView.setAspectRatio(3,4);
				break;
			case "2":
				ontByOneTv.setSelected(isEnabled);
				cropView.setAspectRatio(1,1);
				break;
			case "3":
				fourByThreeTv.setSelected(isEnabled);
				cropView.setAspectRatio(4,3);
				break;
			default:
				originTv.setSelected(isEnabled);
		}
	}

}
