/*
 * Shows a chat message announcing that someone opened a room, with a button to enter it. Binding
 * fills the notice with the opener's name and wires the button. A click reports the action,
 * fetches the group's session info by the message's target id, and navigates to the room only if
 * that response says the room is open; otherwise it shows a toast.
 */
package com.obtara.module.im.message.adapter.holder;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.res.toast.ToastUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.module.core.volley.locator.ServiceLocator;
import com.obtara.module.im.R;
import com.obtara.module.im.api.ImApi;
import com.obtara.module.im.message.activity.presenter.MessageActionPresenter;
import com.obtara.module.im.message.models.MessageRoomStateModel;

/**
 * 展示再线聊天室，点击跳转至相应房间
 */

public class MessageRoomOpenHolder extends com.obtara.module.im.message.adapter.holder.MessageBaseHolder {

    TextView roomStateTv;
    TextView enterRoomTv;

    public MessageRoomOpenHolder(View view, MessageActionPresenter presenter) {
        super(view, presenter);
        // Views are looked up once per holder and reused on every rebind.
        roomStateTv = (TextView) view.findViewById(R.id.roomStateTv);
        enterRoomTv = (TextView) view.findViewById(R.id.enterRoomTv);
    }


    @Override
    public void onBind(final TopicMessage message, int index) {
        super.onBind(message, index);

        // The cast assumes this holder is only bound to MessageRoomStateModel messages; any other
        // TopicMessage throws ClassCastException here.
        final MessageRoomStateModel stateModel = (MessageRoomStateModel) message;

        // The im_open_room string serves as a format pattern with the opener's name as its single
        // argument.
        roomStateTv.setText(String.format(ResourceUtils.getString(R.string.im_open_room), stateModel.getOpenerName()));

        // The listener is replaced on each bind, so a recycled holder acts on the message it
        // currently shows.
        enterRoomTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionNodeReport.reportClick("群组文字聊天窗", "开启房间提示", MapUtil.toMap("familyid", message.getTargetid()));
                // Room state is checked at click time, so a room that closed after the message
                // arrived leads to the toast rather than navigation.
                ServiceLocator.getInstance().getService(ImApi.class).getGroupSessionInfo(message.getTargetid())
                        .subscribe(new ToastingSubscriber<SessionInfo>() {
                            @Override
                            public void onNext(SessionInfo sessionInfo) {
                                super.onNext(sessionInfo);
                                // A null response or missing room info ends silently, with neither
                                // navigation nor a toast.
                                if (sessionInfo == null || sessionInfo.getRoomInfo() == null) {
                                    return;
                                }
                                boolean roomOpen = sessionInfo.getRoomInfo().isRoomOpen();
                                if (roomOpen) {
                                    // The target comes from the message model's room URL, not from
                                    // the fetched session.
                                    ARouter.getInstance().build(Uri.parse(stateModel.getRoomUrl()))
                                            .navigation(MessageRoomOpenHolder.this.itemView.getContext());
                                } else {
                                    ToastUtils.show("该房间已关闭");
                                }
                            }
                        });
            }
        });
    }
}
