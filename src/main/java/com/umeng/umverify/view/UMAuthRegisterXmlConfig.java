/*
 * Carries a layout resource id and its view delegate, which are set through Builder.setLayout and
 * copied once by build into a config that only exposes getters.
 */
package com.umeng.umverify.view;

import androidx.annotation.LayoutRes;

public class UMAuthRegisterXmlConfig {
  /**
   * 自定义view的layoutId
   */
  @LayoutRes
  private int layoutResId;

  /**
   * UMAbstractPnsViewDelegate实现类对象实例
   */
  private UMAbstractPnsViewDelegate viewDelegate;


  /**
   * The config has no setters, so its values are fixed at build time.
   */
  private UMAuthRegisterXmlConfig(Builder builder) {
    this.layoutResId = builder.layoutResId;
    this.viewDelegate = builder.viewDelegate;
  }

  public int getLayoutResId() {
    return layoutResId;
  }
  public UMAbstractPnsViewDelegate getViewDelegate() {
    return viewDelegate;
  }

  public static class Builder {

    @LayoutRes
    private int layoutResId;

    private UMAbstractPnsViewDelegate viewDelegate;

    public Builder() {
    }

    /**
     * 自定义view
     *
     * @param layoutResId 自定义view的layout id
     * @param viewDelegate UMAbstractPnsViewDelegate实现类对象实例 这个代理对象用于页面view元素的业务操作
     */
    public Builder setLayout(@LayoutRes int layoutResId, UMAbstractPnsViewDelegate viewDelegate) {
      // Calling setLayout again overwrites both values; if it is never called, build yields layout
      // id 0 and a null delegate.
      this.layoutResId = layoutResId;
      this.viewDelegate = viewDelegate;
      return this;
    }

    public UMAuthRegisterXmlConfig build() {
      return new UMAuthRegisterXmlConfig(this);
    }

  }
}
