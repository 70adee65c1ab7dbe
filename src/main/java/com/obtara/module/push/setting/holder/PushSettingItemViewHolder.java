/*
 * Shows one on/off push setting row. Binding sets the title and switch from the PushSettingItem,
 * then installs a listener that sends the toggled value to the server under the item's tag. On
 * success the item takes the new state; on failure the switch is turned back and the row is
 * rebound.
 */
package com.obtara.module.push.setting.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.volley.error.VolleyError;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.res.widget.UISwitchButton;
import com.obtara.module.core.component.architecture.paging.BaseViewHolder;
import com.obtara.module.core.component.widget.progress.Rx2LoadingTransformers;
import com.obtara.module.push.R;
import com.obtara.module.push.api.PushApi;
import com.obtara.module.push.setting.PushSettingItem;

import java.util.Collections;

public class PushSettingItemViewHolder extends BaseViewHolder<PushSettingItem> {

    private final TextView mTitle;
    private final UISwitchButton mSwitchBtn;

    private PushSettingItemViewHolder(View itemView) {
        super(itemView);
        mTitle = itemView.findViewById(R.id.title);
        mSwitchBtn = itemView.findViewById(R.id.switch_btn);
    }

    public static PushSettingItemViewHolder create(@NonNull ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.push_setting_recycle_item, parent, false);
        return new PushSettingItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PushSettingItem data, int position) {
        mTitle.setText(data.getTitle());
        // the switch is named by its row's title, which labels it
        mSwitchBtn.setContentDescription(data.getTitle());
        // Any previous listener is removed before the state is set, so a rebind sends no update.
        mSwitchBtn.setOnCheckedChangeListener(null);
        mSwitchBtn.setChecked(data.getSwitchState() == 1);
        mSwitchBtn.setOnCheckedChangeListener((isChecked, isOn) ->
                PushApi
                        .setPushAuth(Collections.singletonMap(data.getTag(), isOn ? 1 : 0))
                        .compose(Rx2LoadingTransformers.withLoading(itemView.getContext(), null))
                        .subscribe(o -> {
                            // 被@ switch 状态上报
                            if ("被@".equals(data.getTitle())) {
                                ActionNodeReport.reportClick("推送通知设置页", "被at"+"_"+(isOn?"开":"关"));
                            }
                            // Stored in the item so a later rebind shows the new state.
                            data.setSwitchState(isOn ? 1 : 0);
                        }, throwable -> {
                            if (throwable instanceof VolleyError) {
                                //已断网
                                SnackbarUtils.showFailure(itemView.getContext(), "网络似乎已断开");
                            }
                            // The listener is removed first so that reverting the switch does not
                            // send another request.
                            mSwitchBtn.setOnCheckedChangeListener(null);
                            mSwitchBtn.setChecked(!isOn);
                            // Rebinding reapplies the item's unchanged state and reinstalls the
                            // listener, e.g. a failed turn-off leaves the switch on.
                            onBindViewHolder(data, position);
                        }));
    }
}
