/*
 * Makes onViewCreated abstract so every subclass must handle the created view.
 */
package com.umeng.umverify.view;

import android.view.View;

import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

public abstract class UMAbstractPnsViewDelegate extends AbstractPnsViewDelegate {
  @Override
  public abstract void onViewCreated(final View view);
}
