/*
 * A guide overlay whose decor view catches the back key and, when the owning guide allows it,
 * closes the guide; any other key goes to normal frame dispatch.
 */
package com.obtara.module.play.mvp.playsing.widget;

import android.view.KeyEvent;
import android.widget.FrameLayout;

/**
 * 界面引导view
 * 可控制是否可以响应back来关闭引导
 */
@Deprecated
public class GuideView {

	private boolean mDismissOnBack;

	public void dismiss() {
		throw null;
	}

	public class GuideDecorView extends FrameLayout {

		GuideView mGuideView;

		protected GuideDecorView() {
			super(null);
		}

		@Override
		public boolean dispatchKeyEvent(KeyEvent event) {
			// mGuideView must be assigned before key events arrive, since this check reads its
			// flag.
			if (mGuideView.mDismissOnBack && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				mGuideView.dismiss();
				throw null;
			}
			return super.dispatchKeyEvent(event);
		}
	}

	public interface DismissListener {
		/**
		 * 关闭引导时回调
		 */
		void onDismiss();
	}
}
