package com.obtara.module.push.setting.holder;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.android.volley.error.VolleyError;
import com.jess.arms.base.page.PageNames;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.module.core.component.architecture.paging.BaseViewHolder;
import com.obtara.module.core.component.widget.progress.Rx2LoadingTransformers;
import com.obtara.module.push.R;
import com.obtara.module.push.api.PushApi;
import com.obtara.module.push.setting.PushChatSettingItem;

import java.util.Collections;

public class PushChatMessageItemViewHolder extends BaseViewHolder<PushChatSettingItem> {

    private final View mReceiveNothingBtn;  //不接受
    private final View mReceiveEveryBodyBtn;//所有人
    private final View mReceiveFollowPeopleBtn;//我关注的人

    private PushChatMessageItemViewHolder(View itemView) {
        super(itemView);
        mReceiveNothingBtn = itemView.findViewById(R.id.nobody_btn);
        mReceiveEveryBodyBtn = itemView.findViewById(R.id.everybody_btn);
        mReceiveFollowPeopleBtn = itemView.findViewById(R.id.follow_people_btn);
    }

    public static PushChatMessageItemViewHolder create(@NonNull ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.push_setting_chat_message_recycle_item, parent, false);
        return new PushChatMessageItemViewHolder(itemView);
    }

    @SuppressLint("CheckResult")
    private void setChatMessage(PushChatSettingItem item, int isFollowed) {
        // 状态没变，不做处理

        if (item.getSwitchState() == isFollowed) {
            return;
        }


        // The server call takes a one-entry map from the item's tag to the chosen value, with a
        // loading indicator while it runs.
        PushApi.setPushAuth(Collections.singletonMap(item.getTag(), isFollowed))
                .compose(Rx2LoadingTransformers.withLoading(itemView.getContext(), null))
                .subscribe(o -> {
                    item.setSwitchState(isFollowed);
                    onBindViewHolder(item, 1);
                    // Same pref key the activity writes when loading settings.
                    AppPrefs.getPrefs().putInt("pref_receive_message_state", isFollowed);
                }, throwable -> {
                    // Only network errors show a message; on any failure the buttons stay as they
                    // were because the item is unchanged.
                    if (throwable instanceof VolleyError) {
                        //已断网
                        SnackbarUtils.showFailure(itemView.getContext(), "网络似乎已断开");
                    }
                });
        // 私信接收状态上报
        switch (isFollowed) {
            // This report runs as soon as the request starts, before its result is known.
            case 0: //不接受
                ActionNodeReport.reportClick(PageNames.getPageName(itemView.getContext()), "不接受私信通知");
                break;
            case 1: //所有人
                ActionNodeReport.reportClick(PageNames.getPageName(itemView.getContext()), "所有人");
                break;
            case 2: //我关注的人
                ActionNodeReport.reportClick(PageNames.getPageName(itemView.getContext()), "我关注的人");
                break;
        }
    }

    @Override
    public void onBindViewHolder(PushChatSettingItem data, int position) {
        mReceiveNothingBtn.setSelected(data.getSwitchState() == 0);
        mReceiveEveryBodyBtn.setSelected(data.getSwitchState() == 1);
        mReceiveFollowPeopleBtn.setSelected(data.getSwitchState() == 2);

        mReceiveNothingBtn.setOnClickListener(v -> setChatMessage(data, 0));
        mReceiveEveryBodyBtn.setOnClickListener(v -> setChatMessage(data, 1));
        mReceiveFollowPeopleBtn.setOnClickListener(v-> setChatMessage(data,2));
    }
}
