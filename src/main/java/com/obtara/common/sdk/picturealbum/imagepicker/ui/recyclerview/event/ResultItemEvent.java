/*
 * Carries one picked image together with an action string as an event; the action is readable
 * through a getter, while the image is held privately.
 */
package com.obtara.common.sdk.picturealbum.imagepicker.ui.recyclerview.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;

public class ResultItemEvent {
	public static ChangeQuickRedirect changeQuickRedirect;
	private String action;
	private ImageBean bean;

	/**
	 * The image comes first and the action second, and both are stored unchanged.
	 */
	public ResultItemEvent(ImageBean imageBean, String action) {
		bean = imageBean;
		this.action = action;
	}

	public String getAction() {
		return action;
	}
}
