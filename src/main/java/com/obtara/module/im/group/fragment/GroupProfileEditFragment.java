/*
 * Lets the user edit a group profile text of at most 100 characters and returns it to the calling
 * activity. onViewCreated binds the title bar, editor and counter, and installs a TextWatcher that
 * removes the latest insertion once the text passes 100 and refreshes an "n/100" counter. It then
 * pre-fills the editor from the "edit_profile_key" argument. The done action sends the text to
 * ImApi.checkWords; only a result whose is_invalid is 0 sets RESULT_OK with the text under the
 * same key and finishes, while any other value shows a toast and keeps the editor open. The back
 * button hides the keyboard and finishes without setting a result here.
 */
package com.obtara.module.im.group.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jess.arms.base.BaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.res.toast.ToastUtils;
import com.obtara.common.res.emoji.EmotionEditText;
import com.obtara.common.res.tab.TitleAction;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.keyboard.KeyboardUtils;
import com.obtara.module.core.volley.locator.ServiceLocator;
import com.obtara.module.im.R;
import com.obtara.module.im.api.ImApi;
import com.obtara.module.im.group.bean.GroupCheckBean;

public class GroupProfileEditFragment extends BaseFragment {
    /**
     * Equals the literal 100 that the watcher and counter below write out.
     */
    public static final int MAX_TEXT_COUNT = 100;
    public static ChangeQuickRedirect changeQuickRedirect;
    EmotionEditText editTextEt;
    MyTitleBar myTitleBar;
    TextView numTv;

    @Override
    public View initView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, 16218, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        return layoutInflater.inflate(R.layout.im_group_profile_edit, viewGroup, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{view, bundle}, this, changeQuickRedirect, false, 16219, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            super.onViewCreated(view, bundle);
            this.myTitleBar = (MyTitleBar) view.findViewById(R.id.myTitleBar);
            this.editTextEt = (EmotionEditText) view.findViewById(R.id.profile_edit_tv);
            this.numTv = (TextView) view.findViewById(R.id.edit_text_count);
            this.editTextEt.addTextChangedListener(new TextWatcher() {
                public static ChangeQuickRedirect changeQuickRedirect;
                // Hold the start and inserted length of the latest change, recorded by
                // onTextChanged, so afterTextChanged can delete exactly that range.
                int textCount;
                int textStart;

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    // i is where the change starts and i3 is how many new characters it inserted.
                    // Example: pasting "ab" at position 98 of a 99-character text gives start 98,
                    // count 2 and length 101, so the range 98 to 100 is deleted, leaving 99.
                    this.textStart = i;
                    this.textCount = i3;
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (!PatchProxy.proxy(new Object[]{editable}, this, changeQuickRedirect, false, 16220, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                        // Over the limit: drop the text just inserted
                        if (editable.length() > 100) {
                            // Deleting from the editor's own text fires this watcher again. On
                            // that nested pass the inserted count is 0 and the length is back
                            // within 100, so it only refreshes the counter before the outer pass
                            // continues.
                            Editable editableText = GroupProfileEditFragment.this.editTextEt.getEditableText();
                            int i = this.textStart;
                            editableText.delete(i, this.textCount + i);
                        }
                        // Counts the editor's length after any deletion above.
                        GroupProfileEditFragment.this.numTv.setText(GroupProfileEditFragment.this.editTextEt.length() + "/" + 100);
                    }
                }
            });
            // getArguments() must be non-null. Because the watcher is already installed, setText
            // runs it: an argument of 120 characters gives start 0 and count 120, so the whole
            // text is deleted and the editor starts empty.
            if (getArguments().containsKey("edit_profile_key")) {
                this.editTextEt.setText(getArguments().getString("edit_profile_key"));
                EmotionEditText emotionEditText = this.editTextEt;
                // Puts the cursor after the pre-filled text.
                emotionEditText.setSelection(emotionEditText.getText().length());
            }
            this.myTitleBar.setSimpleModeWith("群简介", new TitleAction("完成", new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 16221, new Class[]{View.class}, Void.TYPE).isSupported) {
                        // Sends the raw editor text with 1 as the second argument, and keeps the
                        // subscription in mSubscriptions.
                        GroupProfileEditFragment.this.mSubscriptions.add(ServiceLocator.getInstance().getService(ImApi.class).checkWords(GroupProfileEditFragment.this.editTextEt.getText().toString(), 1).subscribe(new ToastingSubscriber(true) {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onNext(Object o) {
                                if (!PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 16223, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                    onGroupCheckLoaded((GroupCheckBean) o);
                                }
                            }

                            public void onGroupCheckLoaded(GroupCheckBean groupCheckBean) {
                                if (!PatchProxy.proxy(new Object[]{groupCheckBean}, this, changeQuickRedirect, false, 16222, new Class[]{GroupCheckBean.class}, Void.TYPE).isSupported) {
                                    // The base onNext runs for every result, before the is_invalid
                                    // check.
                                    super.onNext(groupCheckBean);
                                    // Only is_invalid equal to 0 accepts the text; any other value
                                    // falls through to the toast and leaves the screen open.
                                    if (groupCheckBean.getIs_invalid() == 0) {
                                        // The keyboard is hidden before setResult and
                                        // finishActivity.
                                        KeyboardUtils.hideKeyboard(GroupProfileEditFragment.this.editTextEt);
                                        Intent intent = new Intent();
                                        intent.putExtra("edit_profile_key", GroupProfileEditFragment.this.editTextEt.getText().toString());
                                        // The text is returned untrimmed.
                                        GroupProfileEditFragment.this.getActivity().setResult(Activity.RESULT_OK, intent);
                                        GroupProfileEditFragment.this.finishActivity();
                                        return;
                                    }
                                    // Toast text says the input contains prohibited words and asks
                                    // to re-enter.
                                    ToastUtils.showToast("存在违规词，请重新输入");
                                }
                            }
                        }));
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    } else {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                }
            }));
            // The listener goes directly on getLeftView(). Leaving this way sets no result here.
            this.myTitleBar.getLeftView().setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 16224, new Class[]{View.class}, Void.TYPE).isSupported) {
                        KeyboardUtils.hideKeyboard(GroupProfileEditFragment.this.getActivity(), GroupProfileEditFragment.this.editTextEt);
                        GroupProfileEditFragment.this.finishActivity();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    } else {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                }
            });
            // Colours the done action added by setSimpleModeWith.
            this.myTitleBar.setRightViewTextColor(ResourceUtils.getColor(R.color.public_26D3D3));
        }
    }
}
