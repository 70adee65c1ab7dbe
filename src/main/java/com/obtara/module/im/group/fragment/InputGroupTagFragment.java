/*
 * Lets the user edit up to three group tags and hands the final list back to the calling activity
 * as its result. Any starting list arrives in the fragment arguments under "edit_group_tag_key".
 * Typed text is filtered by a TextWatcher and checked by ImApi.checkWords before it is added.
 * tagList is shared by the add flow, the TagFlowLayout adapter and the per-tag delete buttons, and
 * each change to it is followed by notifyDataChanged and changeSelectedTagNum so that the chips
 * and the count stay in step.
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
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jess.arms.base.BaseFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.res.toast.ToastUtils;
import com.obtara.common.res.flowlayout.FlowLayout;
import com.obtara.common.res.flowlayout.TagAdapter;
import com.obtara.common.res.flowlayout.TagFlowLayout;
import com.obtara.common.res.tab.TitleAction;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.common.sdk.utils.keyboard.KeyboardUtils;
import com.obtara.module.core.volley.locator.ServiceLocator;
import com.obtara.module.im.R;
import com.obtara.module.im.api.ImApi;
import com.obtara.module.im.group.bean.GroupCheckBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InputGroupTagFragment extends BaseFragment {

    private TextView addTagTv;
    private EditText editTextEt;
    private TextView numTv;
    private TextView selectedTagNum;
    private TagFlowLayout groupTagTf;
    private MyTitleBar myTitleBar;
    /**
     * The adapter and the Done result both use this same list object, so it has to be replaced
     * through setTagList before onViewCreated builds the adapter.
     */
    private List<String> tagList = new ArrayList<>();

    /**
     * Updates the "n/3" label and sets the title bar's right view clickable, in the public_26D3D3
     * color, only when the list has at least one tag; an empty list shows 0/3 with the CCCCCC
     * color.
     */
    private void changeSelectedTagNum() {
        if (!CommonUtils.isEmptyCollection(tagList)) {
            selectedTagNum.setText("已选择标签" + tagList.size() + "/3");
            myTitleBar.getRightView().setTextColor(ResourceUtils.getColor(R.color.public_26D3D3));
            myTitleBar.getRightView().setClickable(true);
        } else {
            selectedTagNum.setText("已选择标签0/3");
            myTitleBar.getRightView().setTextColor(ResourceUtils.getColor(R.color.public_color_CCCCCC));
            myTitleBar.getRightView().setClickable(false);
        }

    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.im_group_create_tag, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        myTitleBar = (MyTitleBar) view.findViewById(R.id.myTitleBar);
        editTextEt = (EditText) view.findViewById(R.id.editTextEt);
        addTagTv = (TextView) view.findViewById(R.id.addTagTv);
        numTv = (TextView) view.findViewById(R.id.numTv);
        selectedTagNum = (TextView) view.findViewById(R.id.selectedTagNum);
        groupTagTf = (TagFlowLayout) view.findViewById(R.id.groupTagTf);
        // An existing tag list from the caller replaces the empty default before the count label
        // and the adapter are built.
        if (getArguments().containsKey("edit_group_tag_key")) {
            setTagList(getArguments().getStringArrayList("edit_group_tag_key"));
        }
        changeSelectedTagNum();
        myTitleBar.setSimpleModeWith("编辑群组标签", new TitleAction("完成", new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(getActivity(),editTextEt);
                Intent mIntent = new Intent();
                // The result goes back under the same key used for the input, so the caller reads
                // it in the same way it sent it.
                mIntent.putExtra("edit_group_tag_key", (Serializable) tagList);
                getActivity().setResult(Activity.RESULT_OK, mIntent);
                finishActivity();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }));
        myTitleBar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(getActivity(),editTextEt);
                finishActivity();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        editTextEt.addTextChangedListener(new TextWatcher() {
            // These hold the range of the last edit, recorded in onTextChanged, so that
            // afterTextChanged can undo exactly that insertion.
            private int start;
            private int count;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.start = start;
                this.count = count;

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Drop the just-inserted text when it brings in a separator character
                if (s.toString().contains("#")
                        || s.toString().contains(",")
                        || s.toString().contains("，")
                        || s.toString().contains(" ")) {
                    // Example: the field holds "ab" and "#" is typed at the end, so start=2 and
                    // count=1; deleting [2,3) leaves "ab". The delete runs the watcher again with
                    // count=0, and that pass finds no separator and only updates the counter.
                    s.delete(this.start, this.start + this.count);
                }
                numTv.setText(s.length() + "/4");
                // Clearing the field, including the setText("") after a tag is added, goes through
                // here and makes addTagTv not clickable.
                if (s.length() == 0) {
                    addTagTv.setClickable(false);
                    addTagTv.setTextColor(ResourceUtils.getColor(R.color.public_color_CCCCCC));
                } else {
                    addTagTv.setClickable(true);
                    addTagTv.setTextColor(ResourceUtils.getColor(R.color.public_26D3D3));
                }
            }
        });
        addTagTv.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // This first check stops the request being sent at all when three tags are already
                // held.
                if (tagList.size() >= 3) {
                    ToastUtils.show("最多可编辑3个标签");
                } else {
                    final String tag = editTextEt.getText().toString().trim();
                    // Blank input returns early without a request; the click is still tracked on
                    // this path as well as on the normal one.
                    if (CommonUtils.isBlank(tag)) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // Each tap that passes the checks sends its own checkWords request, and the
                    // subscription is added to the fragment's mSubscriptions.
                    mSubscriptions.add(ServiceLocator.getInstance().getService(ImApi.class).checkWords(tag, 1).subscribe(new ToastingSubscriber<GroupCheckBean>() {
                        @Override
                        public void onNext(GroupCheckBean o) {
                            super.onNext(o);
                            // An is_invalid of 0 accepts the tag; any other value only shows the
                            // sensitive-word toast and leaves the list unchanged.
                            if (o.getIs_invalid() == 0) {
                                // The count is checked again because several requests can be in
                                // flight at once: with two tags held and two taps, both pass the
                                // first check, the first reply makes three, and the second reply
                                // is refused here.
                                if (tagList.size() >= 3) {
                                    ToastUtils.show("最多可编辑3个标签");
                                    return;
                                }

                                // The text captured when the click happened is added, not the
                                // field as it reads when the reply arrives.
                                tagList.add(tag);
                                groupTagTf.getAdapter().notifyDataChanged();
                                editTextEt.setText("");
                                changeSelectedTagNum();

                            } else {
                                ToastUtils.show("标签存在敏感词");
                            }
                        }
                    }));


                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        // The adapter wraps tagList directly, so adding to or removing from the list and then
        // calling notifyDataChanged is enough to redraw the chips.
        groupTagTf.setAdapter(new TagAdapter<String>(tagList) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());

            @Override
            public View getView(FlowLayout parent, int position, String s) {


                final View view = inflater.inflate(R.layout.im_group_tag_layout, parent, false);
                view.setBackgroundResource(R.drawable.im_bg_strok_eeeeee_corner12);
                TextView tagTv = (TextView) view.findViewById(R.id.tagTv);
                TextView tagDelete = (TextView) view.findViewById(R.id.tagDelete);
                // Only display text changes: replace removes every "#", not just the leading one,
                // while the stored tag keeps it.
                if (s.startsWith("#")) {
                    tagTv.setText(s.replace("#", ""));
                } else {
                    tagTv.setText(s);
                }
                tagDelete.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        // The position is captured when the view is built; because
                        // notifyDataChanged rebuilds every chip after each removal, later deletes
                        // use fresh positions.
                        tagList.remove(position);
                        notifyDataChanged();
                        changeSelectedTagNum();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                return view;
            }
        });
    }

    /**
     * The list is kept by reference rather than copied, so add and delete act on the caller's list
     * object.
     */
    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }
}
