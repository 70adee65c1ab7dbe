/*
 * Bottom-sheet dialog for picking a user to mention. It first shows SearchFriendsFragment, which
 * lists users without a keyword. On each debounced edit of the search box, it either shows a
 * SearchFriendsByKeyFragment with the new keyword in the same container or hides it when the box
 * is empty. The user consumer and the dismiss action must be set before the view is created. Child
 * fragments copy the consumer when they are created, and the dismiss listener reads the action
 * when the dialog closes.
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
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.module.core.R;

import app.analytics.params.ClickSourceParams;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class SearchFriendsContainerDialogFragment extends BaseDialogFragment {

    /**
     * Passed to each child fragment when that fragment is created; a later change does not reach
     * children that already exist.
     */
    private Consumer<UserInfo> userInfoConsumer;
    /**
     * Run after the dialog dismisses; an exception it throws is printed and swallowed.
     */
    private Action dialogDissConsumer;

    private SearchFriendsFragment searchFriendsFragment;
    /**
     * Created lazily on the first non-empty input, then shown or hidden for later inputs.
     */
    private SearchFriendsByKeyFragment searchFriendsByKeyFragment;
    private ClearEditText searchbarInputBox;

    public Consumer<UserInfo> getUserInfoConsumer() {
        return userInfoConsumer;
    }

    public void hideKeyBoard() {
        KeyboardUtils.hideKeyboard(getActivity(), searchbarInputBox);
    }

    /**
     * Subscribing attaches a TextWatcher to searchbarInputBox right away. onViewCreated must
     * therefore have set that field before initData runs, or this throws.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // emits the input text on every change, throttled by 400 ms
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
                        // Emits the full text after each edit, even an empty one. This lets
                        // clearing the box hide the keyword results.
                        subscriber.onNext(s.toString());
                    }
                });

            }
        }).debounce(400L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorToastSubscriber<String>() {
            @Override
            public void onNext(String s) {
                // Reported for every debounced value, including an empty one.
                ActionNodeReport.reportClick("at好友弹窗", "提交搜索", ClickSourceParams.fromBundle(getArguments()));
                // Reads the box's current text rather than s. Example: typing "ab" within 400 ms
                // gives one emission; then if the box is non-empty the keyword list is shown.
                if (searchbarInputBox.getText().toString().length() > 0) {
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    // The first non-empty input creates the keyword fragment and gives it the
                    // dialog's arguments and consumer. It is added over the default list in
                    // containerFl.
                    if (searchFriendsByKeyFragment == null) {
                        searchFriendsByKeyFragment = new SearchFriendsByKeyFragment();
                        searchFriendsByKeyFragment.setArguments(getArguments());
                        searchFriendsByKeyFragment.setUserInfoConsumer(userInfoConsumer);
                        transaction.add(R.id.containerFl, searchFriendsByKeyFragment);
                    } else {
                        if (searchFriendsByKeyFragment.isHidden()) {
                            transaction.show(searchFriendsByKeyFragment);
                        }
                    }
                    // The keyword is applied in the same step that queues the transaction; the
                    // commit comes after it.
                    searchFriendsByKeyFragment.setKeyWord(s);
                    transaction.commitAllowingStateLoss();
                } else {
                    // An empty box hides the keyword list without removing it, so the default list
                    // below shows again. Nothing happens if no keyword list exists yet.
                    if (searchFriendsByKeyFragment != null) {
                        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                        transaction.hide(searchFriendsByKeyFragment).commitAllowingStateLoss();
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is built, so the title-less style
        // applies to it.
        setStyle(STYLE_NO_TITLE, R.style.Claw_Comment_DataSheet);
        ActionNodeReport.reportShow("at好友弹窗", ClickSourceParams.fromBundle(getArguments()));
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
        // Nothing is laid out when no dialog exists.
        if (null != dialog) {

            // setStatusBarColor exists only from Lollipop on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getDialog().getWindow().setStatusBarColor(ResourceUtils.getColor3(R.color.public_color_transparent));
            }

            Window window = getDialog().getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.x = 0;
            wlp.y = -1000;
            // Anchors the window to the bottom with full width and a 500 dp height.
            wlp.gravity = Gravity.BOTTOM;
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setLayout(width, UiUtils.dpToPx(getContext(), 500.0F));//500dp
            dialog.setCanceledOnTouchOutside(true);
            // The dismiss listener is set in each onStart, replacing any earlier one.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Calls dismiss on the fragment as well, then runs the caller's action if one
                    // was set.
                    dismiss();
                    if (null != dialogDissConsumer) {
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
                // The search key only closes the keyboard; the search itself runs from the text
                // watcher.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyBoard();//处理搜索事件
                    return true;
                }
                return false;
            }
        });
        // A tap on the root view closes the keyboard.
        view.findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard();
            }
        });

        // The default list gets the consumer held at this point, so setUserInfoConsumer has to be
        // called before the view is created.
        searchFriendsFragment = new SearchFriendsFragment();
        searchFriendsFragment.setUserInfoConsumer(userInfoConsumer);
        searchFriendsFragment.setArguments(getArguments());
        getChildFragmentManager().beginTransaction().add(R.id.containerFl, searchFriendsFragment).commitAllowingStateLoss();

    }

    public void setDialogDissConsumer(Action dialogDissConsumer) {
        this.dialogDissConsumer = dialogDissConsumer;
    }

    public void setUserInfoConsumer(Consumer<UserInfo> userInfoConsumer) {
        this.userInfoConsumer = userInfoConsumer;
    }

}
