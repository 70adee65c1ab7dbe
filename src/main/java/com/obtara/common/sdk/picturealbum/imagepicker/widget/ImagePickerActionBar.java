/*
 * A title bar that inflates its own layout into this FrameLayout and keeps the two TextViews found
 * there, one for the title and one for a right-hand preview action. Callers set the title by
 * string or resource id, and set the preview view's visibility, enabled state and click listener.
 * They can also add top padding for full-screen windows. Every setter that touches a view first
 * checks it for null, so calls are ignored when the layout lacks that view.
 */
package com.obtara.common.sdk.picturealbum.imagepicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.R;

/**
 * 图片选择器活动操作栏
 */

public class ImagePickerActionBar extends FrameLayout {
	/**
	 * Hook read by each PatchProxy.proxy call below; when the returned result reports isSupported,
	 * the method returns at once and its own body is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * 标题视图
	 */
	private TextView titleView;
	/**
	 * 预览视图
	 */
	private TextView previewView;

	public ImagePickerActionBar(Context context) {
		super(context);
		// Both constructors end in initView, so the child views exist as soon as the bar is built;
		// this one-argument form passes null attributes.
		initView(context, null);
	}

	public ImagePickerActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	/**
	 * 初始化视图
	 */
	private void initView(Context context, AttributeSet attrs) {
		if (PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 9925, new Class[]{Context.class, AttributeSet.class}, Void.TYPE).isSupported) {
			return;
		}
		// inflate attaches the layout under this bar, after which findViewById can locate both
		// views; if the layout lacks either id, that field stays null and the matching setters
		// below do nothing.
		inflate(context, R.layout.layout_image_picker_actionbar, this);
		titleView = findViewById(R.id.tv_imagepicker_actionbar_title);
		previewView = findViewById(R.id.tv_imagepicker_actionbar_preview);
	}

	/**
	 * 设置标题
	 */
	public void setTitle(String title) {
		if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 9926, new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	/**
	 * 设置标题
	 * @param titleResId 标题资源ID
	 */
	public void setTitle(int titleResId) {
		if (PatchProxy.proxy(new Object[]{new Integer(titleResId)}, this, changeQuickRedirect, false, 9927, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		if (titleView != null) {
			// TextView resolves the int as a string resource id, unlike the String overload above.
			titleView.setText(titleResId);
		}
	}

	/**
	 * 显示预览
	 */
	public void showPreview() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9929, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		if (previewView != null) {
			previewView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏预览
	 */
	public void hidePreview() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9928, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		if (previewView != null) {
			// GONE rather than INVISIBLE, so the hidden preview view takes no space in the bar.
			previewView.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置预览可用状态
	 * @param enabled 是否启用
	 */
	public void setPreviewEnabled(boolean enabled) {
		if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9930, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		if (previewView != null) {
			// Changes only the enabled state and leaves visibility alone; a disabled TextView does
			// not deliver clicks to the listener set below.
			previewView.setEnabled(enabled);
		}
	}

	/**
	 * 设置预览点击监听器
	 * @param listener 点击监听器
	 */
	public void setOnPreviewClickListener(View.OnClickListener listener) {
		if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 9931, new Class[]{View.OnClickListener.class}, Void.TYPE).isSupported) {
			return;
		}
		if (previewView != null) {
			previewView.setOnClickListener(listener);
		}
	}

	/** In a full-screen window the bar leaves room for the status bar above it. */
	public void setFullScreen(boolean fullScreen) {
		// Top padding becomes the status bar height from UiUtils when fullScreen is true and 0
		// otherwise, so passing false undoes an earlier true; left, right and bottom padding are
		// kept as they are.
		int top = fullScreen ? com.obtara.common.sdk.utils.UiUtils.getStatusBarHeightPx(getContext()) : 0;
		setPadding(getPaddingLeft(), top, getPaddingRight(), getPaddingBottom());
	}

	/** Shows the bar's action on the right (save/confirm on the crop screen). */
	public void showDownload() {
		// Has the same effect as showPreview, including its PatchProxy check, and makes the
		// right-hand view visible.
		showPreview();
	}
}
