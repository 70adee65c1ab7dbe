/*
 * Lets the user enter a group name, shows an "n/8" counter and returns the trimmed name to the
 * calling activity. onViewCreated installs, in order, the done action, the back button, a
 * TextWatcher, a clear button and the counter, and then pre-fills the editor from the
 * "edit_name_key" argument or sets empty text. The watcher deletes the latest insertion whenever
 * the text holds a character that containsEmoji flags, and it enables the done action only while
 * the text is not blank. Done hides the keyboard, sends the trimmed text to ImApi.checkWords, and
 * on any delivered result sets RESULT_OK with the trimmed name under "edit_name_key" and finishes.
 */
package com.obtara.module.im.group.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jess.arms.base.BaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.res.tab.TitleAction;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.keyboard.KeyboardUtils;
import com.obtara.module.core.volley.locator.ServiceLocator;
import com.obtara.module.im.R;
import com.obtara.module.im.api.ImApi;
import com.obtara.module.im.group.bean.GroupCheckBean;

public class InputGroupNameFragment extends BaseFragment {
    /**
     * Static hook passed to every PatchProxy.proxy call here. When the result reports isSupported,
     * the proxied outcome replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    ImageView clearIv;
    EditText editTextEt;
    MyTitleBar myTitleBar;
    TextView numTv;

    @Override
    public View initView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, 16225, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        return layoutInflater.inflate(R.layout.im_group_create_name, viewGroup, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{view, bundle}, this, changeQuickRedirect, false, 16226, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            super.onViewCreated(view, bundle);
            this.myTitleBar = (MyTitleBar) view.findViewById(R.id.myTitleBar);
            this.myTitleBar.setSimpleModeWith("输入群组名称", new TitleAction("完成", new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 16228, new Class[]{View.class}, Void.TYPE).isSupported) {
                        KeyboardUtils.hideKeyboard(InputGroupNameFragment.this.getActivity(), InputGroupNameFragment.this.editTextEt);
                        // The keyboard is hidden before the request. The trimmed text goes out
                        // with 2 as the second argument, and the subscription is kept in
                        // mSubscriptions.
                        InputGroupNameFragment.this.mSubscriptions.add(ServiceLocator.getInstance().getService(ImApi.class).checkWords(InputGroupNameFragment.this.editTextEt.getText().toString().trim(), 2).subscribe(new ToastingSubscriber(true) {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onNext(Object o) {
                                if (!PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 16230, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                    onGroupCheckLoaded((GroupCheckBean) o);
                                }
                            }

                            public void onGroupCheckLoaded(GroupCheckBean groupCheckBean) {
                                if (!PatchProxy.proxy(new Object[]{groupCheckBean}, this, changeQuickRedirect, false, 16229, new Class[]{GroupCheckBean.class}, Void.TYPE).isSupported) {
                                    // Any delivered result is accepted: the bean goes to the base
                                    // onNext, but none of its fields are read here.
                                    super.onNext(groupCheckBean);
                                    Intent intent = new Intent();
                                    // The editor text is read and trimmed again when the response
                                    // arrives, so an edit made while the request is pending is
                                    // what gets returned.
                                    intent.putExtra("edit_name_key", InputGroupNameFragment.this.editTextEt.getText().toString().trim());
                                    InputGroupNameFragment.this.getActivity().setResult(Activity.RESULT_OK, intent);
                                    InputGroupNameFragment.this.finishActivity();
                                }
                            }
                        }));
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    } else {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                }
            }));
            // Colours the done action added just above.
            this.myTitleBar.setRightViewTextColor(ResourceUtils.getColor(R.color.public_26D3D3));
            this.myTitleBar.setLeftViewOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 16231, new Class[]{View.class}, Void.TYPE).isSupported) {
                        // Finishing this way sets no result here, after hiding the keyboard.
                        KeyboardUtils.hideKeyboard(InputGroupNameFragment.this.getActivity(), InputGroupNameFragment.this.editTextEt);
                        InputGroupNameFragment.this.finishActivity();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    } else {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                }
            });
            // The editor is bound after the done listener is created; that listener reads it only
            // when clicked.
            this.editTextEt = (EditText) view.findViewById(R.id.editTextEt);
            this.editTextEt.addTextChangedListener(new TextWatcher() {
                public static ChangeQuickRedirect changeQuickRedirect;
                // Start and inserted length of the latest change, recorded by onTextChanged, so
                // afterTextChanged can remove exactly that range.
                int textCount = 0;
                int textStart = 0;

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    this.textStart = i;
                    this.textCount = i3;
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (!PatchProxy.proxy(new Object[]{editable}, this, changeQuickRedirect, false, 16232, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                        // Drop the text just inserted if it holds an emoji
                        if (InputGroupNameFragment.containsEmoji(editable.toString())) {
                            int i = this.textStart;
                            editable.delete(i, this.textCount + i);
                        }
                        // Text made only of spaces counts as empty, so the done action is greyed
                        // and unclickable until a non-space character is present.
                        if (editable.length() == 0 || TextUtils.isEmpty(editable.toString().trim())) {
                            InputGroupNameFragment.this.myTitleBar.getRightView().setClickable(false);
                            InputGroupNameFragment.this.myTitleBar.getRightView().setTextColor(ResourceUtils.getColor(R.color.public_color_CCCCCC));
                        } else {
                            InputGroupNameFragment.this.myTitleBar.getRightView().setClickable(true);
                            InputGroupNameFragment.this.myTitleBar.getRightView().setTextColor(ResourceUtils.getColor(R.color.public_color_26D3D3));
                        }
                        // The counter shows the length over 8, spaces included. This watcher
                        // itself does not cut the text at 8.
                        InputGroupNameFragment.this.numTv.setText(editable.length() + "/8");
                    }
                }
            });
            this.clearIv = (ImageView) view.findViewById(R.id.clearIv);
            this.clearIv.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 16233, new Class[]{View.class}, Void.TYPE).isSupported) {
                        // Clearing fires the watcher, which disables the done action and shows
                        // "0/8".
                        InputGroupNameFragment.this.editTextEt.setText("");
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    } else {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                }
            });
            // numTv must be bound before the setText calls below. They fire the watcher, which
            // writes to numTv.
            this.numTv = (TextView) view.findViewById(R.id.numTv);
            // getArguments() must be non-null; a name found here is shown with the cursor placed
            // at its end.
            if (getArguments().containsKey("edit_name_key")) {
                this.editTextEt.setText(getArguments().getString("edit_name_key"));
                EditText editText = this.editTextEt;
                editText.setSelection(editText.getText().length());
                // Returning skips the setText("") below, which would wipe the pre-filled name.
                return;
            }
            // Setting empty text still fires the watcher, so a fresh screen starts with the done
            // action disabled and the counter at "0/8".
            this.editTextEt.setText("");
        }
    }

    // isEmojiCharacter is true for ordinary characters; any other character counts as emoji
    public static boolean containsEmoji(String str) {
        // Static method: the proxy call gets a null target and true for its static flag.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 16227, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // str must be non-null; an empty string returns false. The first character outside the
        // accepted ranges returns true at once.
        int length = str.length();
        for (int i = 0; i < length; i++) {
            if (!isEmojiCharacter(str.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts NUL, tab, newline, carriage return, 32 to 55295 and 57344 to 65533. Example: 'A'
     * (65) is accepted, while a UTF-16 high surrogate such as 55357 lies in the gap 55296 to
     * 57343, so a character stored as a surrogate pair makes containsEmoji true. Control
     * characters below 32 other than these, and 65534 and 65535, are also rejected.
     */
    private static boolean isEmojiCharacter(char c) {
        return (c == 0) || (c == '\t') || (c == '\n') || (c == '\r') || ((c >= ' ') && (c <= 55295)) || ((c >= 57344) && (c <= 65533)) || ((c >= 65536) && (c <= 1114111));
    }
}
