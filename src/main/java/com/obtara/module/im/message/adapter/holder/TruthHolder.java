/*
 * Holder type for truth question rows. It keeps package-private fields for a question label and an
 * options layout, and it delegates construction and binding to MessageBaseHolder without assigning
 * either field.
 */
package com.obtara.module.im.message.adapter.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.module.im.message.activity.presenter.MessageActionPresenter;

public class TruthHolder extends MessageBaseHolder {


    TextView questionTextView;
    LinearLayout optionLayout;


    public TruthHolder(View itemView, MessageActionPresenter presenter) {
        super(itemView, presenter);

    }

    @Override
    public void onBind(final TopicMessage message, int position) {
        super.onBind(message, position);
    }
}
