/*
 * A header that shows a gift count and passes a click listener to an inner view. Each setter does
 * nothing while its target view is null.
 */
package com.obtara.module.im.message.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtara.module.im.R;

public class FriendGiftHeaderView extends RelativeLayout {

    private Context context;
    private TextView giftCountText;
    private View clickView;

    public void setGiftCount(int count){
        if(giftCountText!=null){
            // The count is passed as the format argument of the im_num_with_gift_tv string
            // resource.
            giftCountText.setText(context.getString(R.string.im_num_with_gift_tv, count));
        }
    }

    public void setMyClickListener(OnClickListener listener){
        if (clickView != null) {
            clickView.setOnClickListener(listener);
        }
    }

    protected FriendGiftHeaderView() {
        super(null);
    }
}
