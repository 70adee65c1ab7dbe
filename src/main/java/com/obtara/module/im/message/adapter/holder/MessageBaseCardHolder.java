/*
 * Base card holder for work messages. The constructor inflates the person-works stub and finds the
 * cover, the play icon and three title lines under it, and onBind colors the titles by sender. Own
 * messages get white text on all three lines; others get a dark first line and a secondary dark
 * tone on the other two.
 */
package com.obtara.module.im.message.adapter.holder;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.module.im.R;
import com.obtara.module.im.message.activity.presenter.MessageActionPresenter;

public class MessageBaseCardHolder extends MessageBaseHolder {
    protected ImageView coverIv;
    protected TextView titleTv1;
    protected TextView titleTv2;
    protected TextView titleTv3;
    protected ImageView playIv;

    /**
     * Root of the inflated card stub; the cover, play icon and titles are all found under it.
     */
    protected View view;

    public MessageBaseCardHolder(View itemView, MessageActionPresenter presenter) {
        super(itemView, presenter);
        // inflate() swaps the stub for the card layout and returns its root view.
        ViewStub stub_card = itemView.findViewById(R.id.group_chat_person_works_stub);
        if (stub_card != null)
            view = stub_card.inflate();
        playIv = view.findViewById(R.id.playIv);
        titleTv1 = view.findViewById(R.id.titleTv1);
        titleTv2 = view.findViewById(R.id.titleTv2);
        titleTv3 = view.findViewById(R.id.titleTv3);
        coverIv = view.findViewById(R.id.coverIv);
    }

    @Override
    public void onBind(TopicMessage data, int position) {
        super.onBind(data, position);
        // Both branches set all three colors, because a recycled holder would otherwise keep the
        // colors of the message it showed before.
        if (data.isMeSend()) {
            titleTv1.setTextColor(ResourceUtils.getResources3().getColor(R.color.public_white));
            titleTv2.setTextColor(ResourceUtils.getResources3().getColor(R.color.public_white));
            titleTv3.setTextColor(ResourceUtils.getResources3().getColor(R.color.public_white));
        } else {
            titleTv1.setTextColor(ResourceUtils.getResources3().getColor(R.color.public_tab_black_color));
            titleTv2.setTextColor(ResourceUtils.getResources3().getColor(R.color.public_base_color_4_dark));
            titleTv3.setTextColor(ResourceUtils.getResources3().getColor(R.color.public_base_color_4_dark));
        }
    }
}
