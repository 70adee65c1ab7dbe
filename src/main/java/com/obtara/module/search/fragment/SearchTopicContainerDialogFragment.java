/*
 * Hosts the topic picker as a dialog pinned to the bottom of the window, with a search box above a
 * container. The container first holds SearchTopicFragment's list and, once text is typed, a
 * SearchTopicByKeyFragment added to the same container. initData turns text changes into an
 * Observable, debounces them by 400 ms and handles them on the main thread. A non-empty box
 * creates or shows the keyword fragment and passes it the query; an empty box hides that fragment
 * and lets the default list reload if it is empty. userInfoConsumer is copied into each child when
 * the child is created, and the children dismiss this dialog after a pick, which then runs the
 * optional dialogDissConsumer.
 */
package com.obtara.module.search.fragment;


import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.jess.arms.base.BaseDialogFragment;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.obtara.common.res.widget.ClearEditText;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.keyboard.KeyboardUtils;
import com.obtara.common.service.claw.bean.TopicInfo;
import com.obtara.module.core.R;

import app.analytics.params.ClickSourceParams;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class SearchTopicContainerDialogFragment extends BaseDialogFragment {
    /**
     * Assigned in onViewCreated; initData attaches the text watcher to it, so it must be set by
     * then.
     */
    private ClearEditText searchbarInputBox;
    private TextView titleTv;
    /**
     * The default list, added in onViewCreated; failReload is called on it whenever the query
     * becomes empty.
     */
    private SearchTopicFragment searchTopicFragment;
    /**
     * Created on the first non-empty query and afterwards only shown, hidden and given new
     * keywords, never replaced.
     */
    private SearchTopicByKeyFragment searchTopicByKeyFragment;
    /**
     * Handed to both children when they are created; setting it later does not reach children that
     * already exist.
     */
    private Consumer<TopicInfo> userInfoConsumer;
    /**
     * Run after the dialog is dismissed, if one was set.
     */
    private Action dialogDissConsumer;

    public Consumer<TopicInfo> getUserInfoConsumer() {
        return userInfoConsumer;
    }

    public void hideKeyBoard() {
        // Called by the IME search action, by taps on the root view and by scrolling in the
        // default list.
        KeyboardUtils.hideKeyboard(getActivity(), searchbarInputBox);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Observable.create runs its callback when subscribe is called at the end of this
        // statement, so the watcher is added immediately and searchbarInputBox must be non-null
        // here; the source never completes.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                searchbarInputBox.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Emits the trimmed text on every edit; debounce passes on only the last
                        // value after 400 ms without further edits, so typing "abc" quickly yields
                        // a single "abc".
                        subscriber.onNext(s.toString().trim());
                    }
                });
            }
        }).debounce(400L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorToastSubscriber<String>() {
            @Override
            public void onNext(String s) {
                ActionNodeReport.reportClick("添加话题弹窗", "提交搜索", ClickSourceParams.fromBundle(getArguments()));
                // The choice reads the box's current text rather than s, and any length above zero
                // counts as a query.
                if (searchbarInputBox.getText().toString().length() > 0) {
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    // Only the first query builds and adds the keyword fragment; later queries
                    // reuse it and show it only if an empty query had hidden it.
                    if (searchTopicByKeyFragment == null) {
                        searchTopicByKeyFragment = new SearchTopicByKeyFragment();
                        searchTopicByKeyFragment.setArguments(getArguments());
                        searchTopicByKeyFragment.setUserInfoConsumer(userInfoConsumer);
                        transaction.add(R.id.containerFl, searchTopicByKeyFragment);
                    } else if (searchTopicByKeyFragment.isHidden()) {
                        transaction.show(searchTopicByKeyFragment);
                    }
                    // The keyword is pushed on every non-empty value, including to a fragment that
                    // was added in this same, not yet committed, transaction.
                    searchTopicByKeyFragment.setKeyWord(s);
                    // commitAllowingStateLoss lets the change go through even after the host's
                    // state has been saved; such a change can be lost if that state is restored.
                    transaction.commitAllowingStateLoss();
                } else {
                    if (searchTopicByKeyFragment != null) {
                        getChildFragmentManager().beginTransaction().hide(searchTopicByKeyFragment).commitAllowingStateLoss();
                    }
                    if (searchTopicFragment != null) {
                        // failReload reloads the default list only if it currently holds no items.
                        searchTopicFragment.failReload();
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is built, so it is called here rather than in
        // onStart.
        setStyle(STYLE_NO_TITLE, R.style.Claw_Comment_DataSheet);
        ActionNodeReport.reportShow("添加话题弹窗", ClickSourceParams.fromBundle(getArguments()));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.play_fragment_search_container_friends, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Window.setStatusBarColor exists only from API 21 on, hence the version check.
            if (Build.VERSION.SDK_INT >= 21) {
                getDialog().getWindow().setStatusBarColor(ResourceUtils.getColor3(R.color.public_color_transparent));
            }
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            // The window is pinned to the bottom with full width and a height of 500 dp converted
            // to pixels for this screen.
            wlp.x = 0;
            wlp.y = -1000;
            wlp.gravity = Gravity.BOTTOM;
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(getContext(), 500.0F));
            dialog.setCanceledOnTouchOutside(true);
            // Dismissal by any route, including a touch outside, calls dismiss() and then the
            // optional callback; an exception thrown by that Action is caught and printed.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    dismiss();
                    if (dialogDissConsumer != null) {
                        try {
                            dialogDissConsumer.run();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchbarInputBox = view.findViewById(R.id.searchbar_input_box);
        searchbarInputBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed, to close the keyboard, since the search
                // itself is driven by the text watcher; other actions return false and keep their
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyBoard();
                    return true;
                }
                return false;
            }
        });
        searchbarInputBox.setHint(ResourceUtils.getString3(R.string.play_search_topic));
        titleTv = view.findViewById(R.id.titleTv);
        titleTv.setText(R.string.play_choose_topic);
        view.findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard();
            }
        });
        // Each view creation adds a new default list child to the container, wired with the
        // current consumer and the dialog's arguments.
        searchTopicFragment = new SearchTopicFragment();
        searchTopicFragment.setUserInfoConsumer(userInfoConsumer);
        searchTopicFragment.setArguments(getArguments());
        getChildFragmentManager().beginTransaction().add(R.id.containerFl, searchTopicFragment).commitAllowingStateLoss();
    }

    public void setDialogDissConsumer(Action dialogDissConsumer) {
        this.dialogDissConsumer = dialogDissConsumer;
    }

    /**
     * Must be called before onViewCreated and before the first query for the children to receive
     * it.
     */
    public void setUserInfoConsumer(Consumer<TopicInfo> userInfoConsumer) {
        this.userInfoConsumer = userInfoConsumer;
    }
}
