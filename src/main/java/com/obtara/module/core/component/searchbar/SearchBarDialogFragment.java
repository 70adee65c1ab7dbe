/*
 * Runs a search screen shown as a dialog, with an input box and one button whose label switches
 * between cancel and search. Text changes drive the StateMachine: clearing the input calls
 * record(), typing calls match(text) and submitting calls search(keyword). States that are, or
 * delegate to, a SearchBarHost receive the child fragment manager and the content container, and
 * report their submissions back through searchSubmit. Each submission reports a click with clksrc,
 * keyword and a source label, and stores the keyword and label in SearchKeywordHolder. An instance
 * restored from saved state is not shown as a dialog: it dismisses itself in onCreate and skips
 * its view setup.
 */
package com.obtara.module.core.component.searchbar;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jess.arms.base.BaseDialogFragment;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.jess.arms.utils.statusbar.StatusBarUtils;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.res.widget.ClearEditText;
import com.obtara.common.sdk.utils.BundleUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.sdk.utils.keyboard.KeyboardUtils;
import com.obtara.module.core.component.searchbar.machine.base.BaseStateDelegate;
import com.obtara.module.core.component.searchbar.machine.base.StateMachine;
import com.obtara.module.core.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SearchBarDialogFragment extends BaseDialogFragment implements SearchSubmitListener, TextWatcher, View.OnKeyListener {
  /**
   * Read in onCreate, where it defaults to "other", and in setPageNodeParams, where it defaults to
   * empty.
   */
  public static final String ARGUMENT_SEARCH_CLKSRC = "argument_search_clksrc";
  public static final String ARGUMENT_DEFAULT_HINT_TEXT = "argument_default_hint_text";
  static final String ARGUMENT_CONFIG_HINT_TEXT = "argument_config_hint_text";
  static final String ARGUMENT_DEFAULT_SEARCH_CONTENT = "argument_default_search_content";
  /**
   * Set only through newInstance and not stored in the arguments. The non-dialog restore path
   * returns before the machine is used.
   */
  private StateMachine<?, ?> mStateMachine;
  private TextView mSearchCommitBtn;
  private ClearEditText mSearchInputBoxTv;
  private String mConfigHint;

  /**
   * sourceArgs may be null. onViewCreated and onActivityCreated tolerate that.
   */
  public static SearchBarDialogFragment newInstance(StateMachine<?, ?> machine, @Nullable Bundle sourceArgs) {
    SearchBarDialogFragment fragment = new SearchBarDialogFragment();
    fragment.setMachine(machine);
    fragment.setArguments(sourceArgs);
    return fragment;
  }

  /**
   * Runs when the input is cleared, so a later page report no longer carries the last submitted
   * keyword.
   */
  private void removeKeywordsFromPageNodeParams() {
    Map<?, ?> extraParams = this.getPageNode().getPageExtraParams();
    if (extraParams != null) {
      extraParams.remove("keywords");
      extraParams.remove("searchsrc");
    }

  }

  private void setMachine(StateMachine<?, ?> stateMachine) {
    this.mStateMachine = stateMachine;
  }

  /**
   * Maps the source code to a label: 0, 1 and 2 become "search button", 3 "hot searches", 4
   * "search history" and 5 "search suggestion". Any other value leaves the label empty.
   */
  private void setPageNodeParams(String keyword, int searchSource) {
    String searchSrc = "";
    switch (searchSource) {
      case 0:
      case 1:
      case 2:
        searchSrc = "搜索按钮";
        break;
      case 3:
        searchSrc = "热搜";
        break;
      case 4:
        searchSrc = "搜索历史";
        break;
      case 5:
        searchSrc = "搜索提示";
    }
    HashMap params = MapUtil.toMultiUniversalMap(
        MapUtil.KV.of("clksrc", BundleUtils.getString(this.getArguments(), ARGUMENT_SEARCH_CLKSRC, "")),
        MapUtil.KV.of("keywords", keyword),
        MapUtil.KV.of("searchsrc", searchSrc));
    this.getPageNode().setPageExtraParams(params);
    ActionNodeReport.reportClick(com.jess.arms.base.page.PageNames.getFragmentPagePath(this), "提交搜索", params);
    SearchKeywordHolder.getInstance().setSearchKeyword(keyword);
    SearchKeywordHolder.getInstance().setMatchKeyword(searchSrc);
  }

  /**
   * While the input is empty the button offers cancel. As soon as there is text it offers search,
   * and the machine matches the current text.
   */
  @Override
  public void afterTextChanged(Editable editable) {
    if (TextUtils.isEmpty(editable)) {
      this.removeKeywordsFromPageNodeParams();
      this.mSearchCommitBtn.setText(R.string.public_cancel);
      this.mStateMachine.record();
    } else {
      this.mSearchCommitBtn.setText(R.string.search_btn);
      this.mStateMachine.match(editable.toString());
    }

  }

  @Override
  public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // When the fragment is not shown as a dialog, onViewCreated returned early and the view fields
    // are null, so nothing below may run.
    if (!this.getShowsDialog()) {
      return;
    }

    // The button starts as cancel, so tapping it with an empty input dismisses the dialog.
    this.mSearchCommitBtn.setText(R.string.public_cancel);

    Map<?, ?> stateMap = mStateMachine.getStateMap();
    Iterator iterator = stateMap.entrySet().iterator();

    while (iterator.hasNext()) {
      Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iterator.next();
      Object value = entry.getValue();
      // Hosts stored directly and hosts wrapped in a BaseStateDelegate both get the container and
      // this fragment as their submit listener, with the state key as their tag.
      if (value instanceof SearchBarHost) {
        SearchBarHost host = (SearchBarHost) value;
        host.setControlSource(this.getChildFragmentManager(), R.id.searchbar_content, entry.getKey().toString());
        host.setSearchBarHandListener(this);
      }

      if (value instanceof BaseStateDelegate) {
        BaseStateDelegate stateDelegate = (BaseStateDelegate) value;
        if (stateDelegate.getDelegate() instanceof SearchBarHost) {
          SearchBarHost delegateHost = (SearchBarHost) stateDelegate.getDelegate();
          delegateHost.setControlSource(this.getChildFragmentManager(), R.id.searchbar_content, entry.getKey().toString());
          delegateHost.setSearchBarHandListener(this);
        }
      }
    }

    // The machine is initialized only after every host has its container.
    this.mStateMachine.initialize();

    String defaultContent = this.getArguments() != null ? this.getArguments().getString(ARGUMENT_DEFAULT_SEARCH_CONTENT) : null;
    // Default content from SearchBar.search is submitted at once as source 0. Otherwise focus and
    // the keyboard are requested 50 ms later on the input's message queue.
    if (!TextUtils.isEmpty(defaultContent)) {
      this.searchSubmit(defaultContent, 0);
      this.mSearchInputBoxTv.requestFocus();
    } else {
      this.mSearchInputBoxTv.postDelayed(() -> {
        mSearchInputBoxTv.requestFocus();
        KeyboardUtils.showKeyboard(getContext(), mSearchInputBoxTv);
      }, 50L);
    }

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Dismissal is only requested here. The style and page node below are still set for this pass.
    if (!this.getShowsDialog()) {
      this.dismissAllowingStateLoss();
    }

    this.setCancelable(true);
    this.setStyle(STYLE_NO_TITLE, R.style.SearchDialog);
    String clkSrc = BundleUtils.getString(this.getArguments(), ARGUMENT_SEARCH_CLKSRC, "other");
    // The page node is named "search box" and starts with only the click source.
    this.setPageNode(new com.jess.arms.base.page.PageNode("搜索框", Collections.singletonMap("clksrc", clkSrc)));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // A restored instance gets an empty view in place of the dialog layout.
    if (!this.getShowsDialog()) {
      return new View(inflater.getContext());
    } else {
      return inflater.inflate(R.layout.search_bar_dialog_layout, container, false);
    }
  }

  @Override
  protected boolean isReportPageNodeShow() {
    return false;
  }


  @Override
  public boolean onKey(View view, int keyCode, KeyEvent event) {
    // Key code 4 is KEYCODE_BACK and 66 is KEYCODE_ENTER. Only the release of either key is
    // handled. Back is consumed only when the dismiss callback intercepts it.
    if (event.getKeyCode() == 4 && event.getAction() == KeyEvent.ACTION_UP && this.getDismissCallback() != null && this.getDismissCallback().interceptDismiss()) {
      return true;
    } else if (event.getKeyCode() == 66 && event.getAction() == KeyEvent.ACTION_UP) {
      String keyword = this.mSearchInputBoxTv.getText().toString();
      // Enter on an empty input searches the config hint when there is one. If there is none,
      // searchSubmit shows the empty-input tip.
      if (TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(this.mConfigHint)) {
        keyword = this.mConfigHint;
      }

      this.searchSubmit(keyword, 2);
      return true;
    } else {
      return false;
    }
  }

  // a fragment restored from saved state is not shown as a dialog again
  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Set before super so the saved state records that the dialog is not shown, which the restore
    // path depends on.
    this.setShowsDialog(false);
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onTextChanged(CharSequence sequence, int start, int before, int count) {
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (!this.getShowsDialog()) {
      return;
    }
    this.mSearchInputBoxTv = view.findViewById(R.id.searchbar_input_box);
    this.mSearchCommitBtn = view.findViewById(R.id.searchbar_search_submit);
    TouchHideKeyBoardView contentView = view.findViewById(R.id.searchbar_content);
    if (this.getArguments() != null) {
      String hint = this.getArguments().getString(ARGUMENT_DEFAULT_HINT_TEXT);
      this.mConfigHint = this.getArguments().getString(ARGUMENT_CONFIG_HINT_TEXT);
      // A non-empty config hint replaces the default hint and is also what Enter searches when the
      // input is empty.
      if (!TextUtils.isEmpty(this.mConfigHint)) {
        hint = this.mConfigHint;
      }

      this.mSearchInputBoxTv.setHint(hint);
    }

    this.mSearchInputBoxTv.addTextChangedListener(this);
    this.mSearchInputBoxTv.setOnKeyListener(this);
    // Source 1 marks the button. While its label reads cancel, searchSubmit dismisses instead of
    // searching.
    this.mSearchCommitBtn.setOnClickListener((v) -> this.searchSubmit(this.mSearchInputBoxTv.getText().toString(), 1));
    // Lets the content area hide the keyboard from the input when it is touched.
    contentView.setFocusedView(this.mSearchInputBoxTv);
    StatusBarUtils.setStatusBarLightMode(this.getDialog(), true);
    StatusBarUtils.setStatusBarColor(this.getDialog(), ResourceUtils.getColor3(R.color.public_white));

  }

  /**
   * The keyword must not be null, because it is trimmed. A keyword that is blank after trimming
   * only shows a tip.
   */
  @Override
  public void searchSubmit(String keyword, int searchSource) {
    // Example: the input is empty and the button reads cancel, so a tap hides the keyboard and
    // dismisses. After typing "cat" the button reads search, so the tap goes on to the search
    // branch.
    if (searchSource == 1 && ValidationUtils.isEqual(ResourceUtils.getString3(R.string.public_cancel), this.mSearchCommitBtn.getText().toString())) {
      KeyboardUtils.hideKeyboard(this.getActivity(), this.mSearchInputBoxTv);
      this.dismiss();
    } else {
      if (TextUtils.isEmpty(keyword.trim())) {
        SnackbarUtils.showMessage(this.getActivity(), R.string.search_input_tips);
        return;
      }

      this.setPageNodeParams(keyword, searchSource);
      // The watcher is detached while the text is set, so writing the keyword does not trigger
      // match() or reset the button. The button then reads cancel, so a second tap closes the
      // dialog.
      this.mSearchInputBoxTv.removeTextChangedListener(this);
      this.mSearchInputBoxTv.setText(keyword);
      this.mSearchCommitBtn.setText(R.string.public_cancel);
      this.mSearchInputBoxTv.addTextChangedListener(this);
      // Moves the cursor to the end of the text that was just set.
      this.mSearchInputBoxTv.setSelection(this.mSearchInputBoxTv.getText().toString().length());
      KeyboardUtils.hideKeyboard(this.getActivity(), this.mSearchInputBoxTv);
      this.mStateMachine.search(keyword);
    }

  }
}
