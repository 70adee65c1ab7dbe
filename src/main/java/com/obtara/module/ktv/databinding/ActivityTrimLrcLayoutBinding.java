/*
 * Abstract binding for the trim lyric layout. It keeps final references to its views with ids,
 * along with a bindable TrimSegmentPresenter and its SegmentClickHandler. The static inflate
 * overloads inflate R.layout.activity_trim_lrc_layout, and bind wraps a view that is already
 * inflated. DataBinderMapperImpl maps both to ActivityTrimLrcLayoutBindingImpl after it checks the
 * root tag.
 */
package com.obtara.module.ktv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tortavio.playrecord.view.TrimLrcView;
import com.tortavio.record.recording.model.TrimSegmentPresenter;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.module.ktv.R;

@SuppressWarnings("unchecked")
public abstract class ActivityTrimLrcLayoutBinding extends ViewDataBinding {
  /**
   * Each view is passed in once by the subclass constructor and never reassigned.
   */
  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final TextView fansNum;

  @NonNull
  public final TextView followNum;

  @NonNull
  public final ImageView hotIv;

  @NonNull
  public final TextView listenNum;

  @NonNull
  public final TextView mainNum;

  @NonNull
  public final MyTitleBar titlebar;

  @NonNull
  public final TrimLrcView trimLrcView;

  /**
   * Set only through the subclass's setViewModel. May be null before that call.
   */
  @Bindable
  protected TrimSegmentPresenter mViewModel;

  @Bindable
  protected TrimSegmentPresenter.SegmentClickHandler mClickHandlers;

  /**
   * The view arguments keep the same order as the fields, and _localFieldCount goes to
   * ViewDataBinding for observed field tracking.
   */
  protected ActivityTrimLrcLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout bottomLayout, TextView fansNum, TextView followNum, ImageView hotIv,
      TextView listenNum, TextView mainNum, MyTitleBar titlebar, TrimLrcView trimLrcView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomLayout = bottomLayout;
    this.fansNum = fansNum;
    this.followNum = followNum;
    this.hotIv = hotIv;
    this.listenNum = listenNum;
    this.mainNum = mainNum;
    this.titlebar = titlebar;
    this.trimLrcView = trimLrcView;
  }

  /**
   * The subclass stores the presenter and refreshes the views bound to it.
   */
  public abstract void setViewModel(@Nullable TrimSegmentPresenter viewModel);

  @Nullable
  public TrimSegmentPresenter getViewModel() {
    return mViewModel;
  }

  public abstract void setClickHandlers(@Nullable TrimSegmentPresenter.SegmentClickHandler clickHandlers);

  @Nullable
  public TrimSegmentPresenter.SegmentClickHandler getClickHandlers() {
    return mClickHandlers;
  }

  /**
   * Inflates with the default component. attachToRoot decides whether the view is added to root or
   * only takes root's layout params.
   */
  @NonNull
  public static ActivityTrimLrcLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTrimLrcLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds because DataBinderMapperImpl builds ActivityTrimLrcLayoutBindingImpl for this
    // layout id.
    return (ActivityTrimLrcLayoutBinding)ViewDataBinding.inflateInternal(inflater,
        R.layout.activity_trim_lrc_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTrimLrcLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and leaves the view unattached.
   */
  @NonNull
  @Deprecated
  public static ActivityTrimLrcLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityTrimLrcLayoutBinding)ViewDataBinding.inflateInternal(inflater,
        R.layout.activity_trim_lrc_layout, null, false, component);
  }

  /**
   * The view's root must be tagged "layout/activity_trim_lrc_layout_0", or DataBinderMapperImpl
   * throws.
   */
  public static ActivityTrimLrcLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTrimLrcLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityTrimLrcLayoutBinding)ViewDataBinding.bind(component, view, R.layout.activity_trim_lrc_layout);
  }
}
