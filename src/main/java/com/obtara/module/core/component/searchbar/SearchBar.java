/*
 * Displays a clickable search placeholder and opens SearchBarDialogFragment, or runs a login
 * action instead when one is set. Each dialog receives a fresh state machine from the supplied
 * factory, a bundle carrying the keyword, hint and config hint, every registered state listener
 * and the dismiss callback. setStateMachine has to be called before any click or search. The
 * hosting context must be a FragmentActivity, because the dialog is shown and found by the tag
 * "searchDialog".
 */
package com.obtara.module.core.component.searchbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.jess.arms.base.BaseDialogFragment;
import com.obtara.common.res.textview.DrawableLeftCenterHorizontalTextView;
import com.obtara.common.sdk.utils.ActivityUtils;
import com.obtara.common.sdk.utils.ItemRegistry;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.component.searchbar.machine.base.StateMachine;
import com.obtara.module.core.R;

import java.util.Iterator;

import rx.functions.Func0;

public class SearchBar extends LinearLayout {

  /**
   * Comes from the searchBarHint attribute or the search_btn string. It is passed to the dialog as
   * the default hint.
   */
  private String hint = "";
  private String configHint = "";

  /**
   * The same bundle is reused for every show, and showSearchDialog writes its keys into it,
   * including a bundle given through setSourceBundle.
   */
  private Bundle sourceBundle;
  private BaseDialogFragment.DismissCallback dismissCallback;
  /**
   * A factory rather than an instance, so each new dialog gets the machine returned by call() at
   * that moment.
   */
  private Func0<StateMachine<?, ?>> stateMachine;

  private DrawableLeftCenterHorizontalTextView placeholderView;
  private LoginAction loginAction;

  /**
   * Listeners collected here are attached to every dialog opened later, after the internal one.
   */
  private ItemRegistry<BaseDialogFragment.DialogStateChangeListener> dialogStateListeners = new ItemRegistry<>();

  public SearchBar(Context context) {
    this(context, null);
  }

  public SearchBar(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    // In the layout editor nothing is inflated, so placeholderView stays null.
    if (this.isInEditMode()) {
      return;
    }

    View.inflate(context, this.getLayoutRes(), this);
    if (attrs != null) {
      TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SearchBar);

      int hintResId = a.getResourceId(R.styleable.SearchBar_searchBarHint, 0);
      if (hintResId != 0) {
        hint = getContext().getString(hintResId);
      }

      a.recycle();
    } else if (TextUtils.isEmpty(hint)) {
      hint = context.getString(R.string.search_btn);
    }
    setGravity(Gravity.CENTER_VERTICAL);
    setClickable(true);

    placeholderView = (DrawableLeftCenterHorizontalTextView) findViewById(R.id.placeholder_btn);
    placeholderView.setText(hint);

  }

  /**
   * A null keyword opens the dialog empty with the keyboard shown. A non-empty keyword makes the
   * dialog submit it as soon as it is set up.
   */
  private void showSearchDialog(@Nullable String keyword) {
    ValidationUtils.identityIgnoringHint(this.stateMachine, "machine is empty!");

    Context context = getContext();
    if (context == null) {
      return;
    }
    // The liveness check applies only when the context is an Activity. Any other context passes
    // straight through.
    if (context instanceof Activity) {
      if (!ActivityUtils.isActivityAlive((Activity) context)) {
        return;
      }
    }

    if (sourceBundle == null) {
      sourceBundle = new Bundle();
    }
    sourceBundle.putString(SearchBarDialogFragment.ARGUMENT_DEFAULT_SEARCH_CONTENT, keyword);
    sourceBundle.putString(SearchBarDialogFragment.ARGUMENT_DEFAULT_HINT_TEXT, hint);
    sourceBundle.putString(SearchBarDialogFragment.ARGUMENT_CONFIG_HINT_TEXT, configHint);

    SearchBarDialogFragment dialogFragment = SearchBarDialogFragment.newInstance(this.stateMachine.call(), sourceBundle);
    // Keeps an "is_search_dialog_shown" entry in the activity's ObjectProvider while the dialog
    // view exists. The entry is removed first so that getOrCreate stores a fresh true instead of
    // returning an older value, and it is removed again on dismiss.
    dialogFragment.addDialogStateChangeListener(new BaseDialogFragment.DialogStateChangeListener() {
      @Override
      public void onDialogDismiss() {
        ObjectProvider.of((Activity) getContext()).remove("is_search_dialog_shown");
      }

      @Override
      public void onDialogViewCreated() {
        ObjectProvider.of((Activity) getContext())
            .remove("is_search_dialog_shown");
        ObjectProvider.of((Activity) getContext())
            .getOrCreate("is_search_dialog_shown", new Func0<Boolean>() {
              @Override
              public Boolean call() {
                return true;
              }
            });
      }
    });
    Iterator items = dialogStateListeners.getItems().iterator();
    while (items.hasNext()) {
      BaseDialogFragment.DialogStateChangeListener stateListener = (BaseDialogFragment.DialogStateChangeListener) items.next();
      dialogFragment.addDialogStateChangeListener(stateListener);
    }

    if (dismissCallback != null) {
      dialogFragment.setDismissCallback(dismissCallback);
    }
    dialogFragment.show((FragmentActivity) getContext(), "searchDialog");
  }

  /**
   * Returns null when no dialog with the tag is attached. It needs a FragmentActivity context.
   */
  private SearchBarDialogFragment getSearchBarDialogFragment() {
    return (SearchBarDialogFragment) ((FragmentActivity) getContext()).getSupportFragmentManager().findFragmentByTag("searchDialog");
  }

  public void addDialogStateChangeListener(BaseDialogFragment.DialogStateChangeListener dialogStateListener) {
    dialogStateListeners.addItem(dialogStateListener);
  }

  public int getLayoutRes() {
    return R.layout.search_bar_layout;
  }

  /**
   * A set login action takes precedence, so the dialog is not opened on click.
   */
  @Override
  public boolean performClick() {
    if (loginAction != null) {
      loginAction.onAction();
    } else {
      showSearchDialog(null);
    }
    return super.performClick();
  }

  /**
   * Replaces the text shown in the placeholder, and a later setHint replaces it again. The dialog
   * gives the config hint priority over the hint.
   */
  public void setConfigHint(String configHint) {
    this.configHint = configHint;
    if (placeholderView != null) {
      placeholderView.setText(configHint);
    }
  }

  public void setDismissCallback(BaseDialogFragment.DismissCallback dismissCallback) {
    this.dismissCallback = dismissCallback;
  }

  public void setDrawableLeftInCenter(boolean drawableLeftInCenter) {
    placeholderView.setDrawbleLeftInCenter(drawableLeftInCenter);
  }

  public void setHint(String hint) {
    this.hint = hint;
    if (placeholderView != null) {
      placeholderView.setText(hint);
    }
  }

  public void setInputBoxBg(@DrawableRes int backgroundRes) {
    if (placeholderView != null) {
      placeholderView.setBackgroundResource(backgroundRes);
    }
  }


  public void setLeftSearchIconRes(int iconRes) {
    if (placeholderView != null) {
      placeholderView.setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0);
    }
  }

  public void setSourceBundle(Bundle sourceBundle) {
    this.sourceBundle = sourceBundle;
  }

  public void setStateMachine(@NonNull Func0<StateMachine<?, ?>> stateMachine) {
    this.stateMachine = stateMachine;
  }

  public void setiLoginAction(LoginAction iLoginAction) {
    this.loginAction = iLoginAction;
  }

  public void dismissSearchDialog() {
    BaseDialogFragment dialogFragment = getSearchBarDialogFragment();
    if (dialogFragment != null) {
      dialogFragment.dismiss();
    }

  }

  /**
   * With a dialog already showing, the keyword is submitted there as source 0. Otherwise a new
   * dialog is opened with the keyword as its default content.
   */
  public void search(String keyword) {
    SearchBarDialogFragment dialogFragment = getSearchBarDialogFragment();
    if (dialogFragment != null) {
      dialogFragment.searchSubmit(keyword, 0);
    } else {
      showSearchDialog(keyword);
    }
  }

  public interface LoginAction {
    void onAction();
  }
}
