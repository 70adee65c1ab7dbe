/*
 * Extends the base image-grid picker with a bottom strip that lists the current selection in a
 * horizontal RecyclerView, a count-bearing confirm or "next" button, and the hand-back of the
 * chosen images to the caller. The selection lives in the shared ImageDataModel singleton: the
 * adapter reads it, the strip is refreshed from it in processResultImageData, and it is reset on
 * back or cancel. The strip's views are looked up lazily on the first non-empty selection, so they
 * stay null until then. Confirming runs returnAllSelectedImages, which either returns the list
 * with RESULT_OK or, in show-next mode, opens a preview screen when an image's aspect ratio is not
 * supported for cropping.
 */
package com.obtara.module.album.mvp.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.di.component.AppComponent;
import com.obtara.common.sdk.ImageManager.BitmapUtils;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageDataModel;
import com.obtara.common.sdk.picturealbum.imagepicker.ui.grid.view.ImageDataBaseActivity;
import com.obtara.common.sdk.picturealbum.imagepicker.ui.recyclerview.RecommendUserItemDecoration;
import com.obtara.common.sdk.picturealbum.imagepicker.ui.recyclerview.SelectResultAdapter;
import com.obtara.common.sdk.picturealbum.imagepicker.ui.recyclerview.event.ResultClickEvent;
import com.obtara.common.sdk.picturealbum.imagepicker.ui.recyclerview.presenter.SelectResultPresenter;
import com.obtara.common.sdk.picturealbum.imagepicker.widget.crop.CropUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.module.album.R;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class ImageDataCustomeActivity extends ImageDataBaseActivity implements View.OnClickListener {

	private static final String TAG = ImageDataCustomeActivity.class.getSimpleName();
	/**
	 * These three views and selectOk stay null until processResultImageData first sees a positive
	 * count outside crop mode, which is why initData checks them for null.
	 */
	private TextView selectOk;
	private TextView selectButtonTv;
	private TextView selectTopTv;

	private RecyclerView selectRv;
	private SelectResultPresenter selectResultPresenter;
	private SelectResultAdapter resultAdapter;
	/**
	 * Holds the subscriptions to the result adapter's click events; onDestroy clears it.
	 */
	private CompositeSubscription mSubscriptions = new CompositeSubscription();

	/**
	 * Guards the one-time view lookup and adapter setup in processResultImageData.
	 */
	private boolean isInflate = false;
	/**
	 * Set by the ratio scan in returnAllSelectedImages: true once an image with an unsupported
	 * ratio is found.
	 */
	private AtomicBoolean hasFind = new AtomicBoolean(false);

	//是否需要删除
	private boolean needDelete = false;

	@Override
	public View getButtomSelectResultView() {
		// Inflating with a null parent means the layout_ attributes on the root of this layout are
		// not applied.
		View view = LayoutInflater.from(this)
				.inflate(R.layout.album_activity_image_custome_data, null);
		return view;
	}

	@Override
	public void initData(@Nullable Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// In show-next mode the base view is restyled as a right-aligned, 30dp-high button with a
		// 15dp right margin, and the separate OK button is hidden. Otherwise the reverse holds.
		if (mOptions.isShowNext()) {
			if (view != null) {
				FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) view
						.getLayoutParams();
				frameParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				frameParams.height = UiUtils.dpToPx(30);
				frameParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
				frameParams.rightMargin = UiUtils.dpToPx(15);
				view.setLayoutParams(frameParams);
				view.setTextColor(ResourceUtils.getColor3(R.color.public_white));
				view.setBackground(ResourceUtils.getDrawable3(R.drawable.album_next_bg));
			}
			if (selectOk != null) {
				selectOk.setVisibility(View.GONE);
			}
		} else {
			if (view != null) {
				view.setVisibility(View.GONE);
			}
			if (selectOk != null) {
				selectOk.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	public void initView(@Nullable Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		if (mActionBar != null) {
			view.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean needHiddenButtomView(ImageBean imageBean) {
		// In crop mode the tapped image is returned at once under "cropPath" and the activity
		// finishes. Returning true reports that this happened.
		if (getOptions().isCrop()) {
			Intent intent = new Intent();
			intent.putExtra("cropPath", (Parcelable) imageBean);
			setResult(RESULT_OK, intent);
			finish();
			return true;
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the default back handling so the shared selection does not carry into the
		// next picker session.
		ImageDataModel.getInstance().reset();
	}

	@Override
	public void onClick(View view, int id) {
		super.onClick(view, id);
		if (id == R.id.tv_cancle) {
			finish();
			// needDelete is true when the last processed count was zero or crop mode was on. In
			// that case the reset is skipped.
			if(!needDelete) {
				ImageDataModel.getInstance().reset();
			}
		} else if (id == R.id.tv_back) {
			complete();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mSubscriptions != null && mSubscriptions.hasSubscriptions()) {
			mSubscriptions.clear();
		}
	}

	@Override
	public void processResultImageData(int imageSize) {
		// Crop mode never shows the strip, because a tap there returns immediately.
		if (imageSize > 0 && !getOptions().isCrop()) {
			needDelete = false;
			if (!isInflate) {
				selectTopTv = (TextView) resultViewRoot.findViewById(R.id.imagepicker_select_top_rv);
				selectRv = (RecyclerView) resultViewRoot.findViewById(R.id.imagepicker_select_result_rv);
				selectButtonTv = (TextView) resultViewRoot
						.findViewById(R.id.imagepicker_buttom_tv);
				selectOk = (TextView) resultViewRoot.findViewById(R.id.imagepicker_btn_image_data_ok);
				selectOk.setOnClickListener(v -> complete());

				selectResultPresenter = new SelectResultPresenter();
				resultAdapter = new SelectResultAdapter(ImageDataModel.getInstance().getSelectedImages(),
						selectResultPresenter, mOptions, mCurFloder);

				LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
				linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
				selectRv.setLayoutManager(linearLayoutManager);
				selectRv.setOverScrollMode(View.OVER_SCROLL_NEVER);
				selectRv.addItemDecoration(
						new RecommendUserItemDecoration(UiUtils.dpToPx(2), UiUtils.dpToPx(0)));
				selectRv.setAdapter(resultAdapter);
				isInflate = true;
			}
			// The 166dp bottom margin keeps the grid above the now-visible strip. The else branch
			// sets it back to 0.
			resultViewRoot.setVisibility(View.VISIBLE);
			processImageViewMargin(com.sina.weibo.sdk.utils.UIUtils.dip2px(166, this));
			long time = getOptions().getLimitTime();
			// A limit time of 0 shows only the max-count prompt. For example, a time of 15 and a
			// max of 9 fill the other prompt with "15s" and "9".
			if (time == 0) {
				selectTopTv.setText(String
						.format(getResources().getString(R.string.album_max_image),
								getOptions().getMaxCount()));
			} else {
				selectTopTv.setText(String
						.format(getResources().getString(R.string.btn_imagepicker_prompt),
								time + "s",
								String.valueOf(getOptions().getMaxCount())));
			}
			if (!getOptions().isShowBottomText()) {
				selectButtonTv.setVisibility(View.INVISIBLE);
			}
			if (mOptions.isShowNext()) {
				if (view != null) {
					view.setVisibility(View.VISIBLE);
					// A fromType of 1 uses the send label, and any other value uses the next
					// label. Either label is filled with the count, e.g. 3 becomes "3".
					view.setText(getString(
							fromType == 1 ? R.string
									.btn_imagepicker_send : R.string.btn_imagepicker_ok2_next,
							String.valueOf(imageSize)));
				}
				selectOk.setVisibility(View.GONE);
			} else {
				selectOk.setVisibility(View.VISIBLE);
				if (view != null) {
					view.setVisibility(View.GONE);
				}
				selectOk.setText(
						getString(R.string.btn_imagepicker_ok2, String.valueOf(imageSize)));
			}

			// The adapter is re-fed from the singleton on every call, so the strip mirrors the
			// model's current selection.
			resultAdapter.setData(ImageDataModel.getInstance().getSelectedImages());

			final ResultClickEvent[] resultClickHolder = new ResultClickEvent[1];
			// A "delete_click" from the strip refreshes the main grid adapter and reports the
			// model's new selected count. Other event types are ignored.
			mSubscriptions.add(resultAdapter.getPresenter().getClickObservable()
					.subscribe(new Action1<ResultClickEvent>() {
						@Override
						public void call(ResultClickEvent clickEvent) {
							resultClickHolder[0] = clickEvent;
							if (clickEvent != null) {
								switch (clickEvent.getType()) {
									case "delete_click":
										mAdapter.notifyDataSetChanged();
										onSelectNumChanged(
												ImageDataModel.getInstance().getSelectedCount());
										break;
								}
							}
						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {

						}
					}));
		} else {
			// A zero count hides both the next button and the strip, and marks needDelete so that
			// cancel keeps the model as it is.
			view.setVisibility(View.GONE);
			resultViewRoot.setVisibility(View.GONE);
			needDelete = true;
			processImageViewMargin(com.sina.weibo.sdk.utils.UIUtils.dip2px(0, this));
		}
	}

	private void processImageViewMargin(int marginSize) {
		// The stub's params are cast to RelativeLayout.LayoutParams, so its parent must be a
		// RelativeLayout.
		if(viewStub != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewStub.getLayoutParams();
			layoutParams.setMargins(0, 0, 0, marginSize);
			viewStub.setLayoutParams(layoutParams);
		}

	}

	private void complete() {
		returnAllSelectedImages();
	}



	private void returnAllSelectedImages() {
		// The copy is taken before the model is cleared and refilled in the same order. The list
		// returned to the caller is therefore separate from the model's own list.
		ArrayList<ImageBean> selectedImages = new ArrayList<>();
		selectedImages.addAll( ImageDataModel.getInstance().getSelectedImages());
		ImageDataModel.getInstance().clearSelectedImages();

		for (ImageBean imageBean : selectedImages) {
			ImageDataModel.getInstance().addSelectedImage(imageBean);
		}

		//选择确定之后
		if(getOptions().isShowNext() && fromType != 1) {
			for (ImageBean imageBean : selectedImages) {
				if (imageBean == null || TextUtils.isEmpty(imageBean.getImagePath())) {
					continue;
				}
				// The bitmap is decoded for every image, but it is only used for the size refresh
				// when the rotation is 90 or 270.
				Bitmap tmpBitmap = BitmapUtils.decodeFileForScreen(imageBean.getImagePath());
				int degree = BitmapUtils.readExifRotation(imageBean.getImagePath());
				// Only a 90 or 270 degree EXIF rotation refreshes the stored size from the rotated
				// bitmap, so the ratio check sees the displayed orientation. If the rotation
				// returns null, the old size is kept.
				if (degree == 90 || degree == 270) {
					tmpBitmap = BitmapUtils.rotateBitmap(tmpBitmap, degree);
					if(tmpBitmap != null) {
						imageBean.setWidth(tmpBitmap.getWidth());
						imageBean.setHeight(tmpBitmap.getHeight());
					}
				}
				// The first image whose width and height ratio is unsupported ends the scan with
				// hasFind true. If every image passes, hasFind is left false after the last one.
				if (!CropUtils.isRatioSupported(imageBean.getWidth(), imageBean.getHeight())) {
					hasFind.set(true);
					break;
				}
				hasFind.set(false);
			}
			// With all ratios supported, the list is returned under "ImageBeans" with RESULT_OK.
			if (!hasFind.get()) {
				Intent intent = new Intent();
				intent.putParcelableArrayListExtra("ImageBeans", selectedImages);
				setResult(RESULT_OK, intent);
				finish();
			} else if (hasFind.get()) {
				// Otherwise the whole selection opens in the "/claw/PreviewImage" route at
				// position 0, along with the options, and this activity finishes without setting a
				// result.
				ARouter.getInstance().build("/claw/PreviewImage")
						.withInt("preview_position", 0)
						.withBoolean("shoe_dele", true)
						.withParcelableArrayList("list_data", selectedImages)
						.withParcelable("options", mOptions)
						.navigation(this);
				finish();
			}
		} else {
			// No ratio check applies here, so the copied selection is returned directly.
			Intent intent = new Intent();
			intent.putParcelableArrayListExtra("ImageBeans", selectedImages);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void setupActivityComponent(@NonNull AppComponent appComponent) {
		super.setupActivityComponent(appComponent);
		// Injection runs after the base component setup so that ARouter fills this activity's
		// routed fields.
		ARouter.getInstance().inject(this);
	}
}
