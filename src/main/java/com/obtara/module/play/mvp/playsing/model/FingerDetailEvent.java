/*
 * Serializable holder that carries one FingeringDetail in a public field, set at construction.
 */
package com.obtara.module.play.mvp.playsing.model;

import java.io.Serializable;

public class FingerDetailEvent implements Serializable {

	public static final long serialVersionUID = 42L;
	public FingeringDetail mFingeringDetail;
	
	public FingerDetailEvent(FingeringDetail fingeringDetail) {
		mFingeringDetail = fingeringDetail;
	}
}
