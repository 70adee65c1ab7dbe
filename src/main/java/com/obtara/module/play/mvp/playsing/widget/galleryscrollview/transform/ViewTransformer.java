package com.obtara.module.play.mvp.playsing.widget.galleryscrollview.transform;

import android.view.View;

/**
 * 图片特效转换类-接口;
 *
 */
public interface ViewTransformer {
	/**
	 * @param view view
	 * @param position position
	 */
	void transformPage(View view, float position);
}
