/*
 * Gift runway row showing who sent a gift to whom, with a combo count. The constructor inflates
 * the layout into this view and caches its children. bindGift fills the avatar, names and gift
 * icon and hides the combo block. getComboView hands that block to the caller, which decides when
 * it appears, and updateComboNum refreshes the count for later combos.
 */
package com.obtara.module.room.mvp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.module.room.R;
import com.obtara.module.room.websocket.WebSocketMessageController;

public class RoomGiftRunWayView extends RelativeLayout{


    private LinearLayout comboLayout;
    private TextView senderNameTv;
    private TextView descTv;
    private TextView comboNumTv;
    private ImageView iconIv;
    private ImageView giftIconIv;

    public RoomGiftRunWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    /**
     * Formats giftshow's combo number through the room_gift_combo_num string, so model.giftshow
     * must be non-null.
     */
    public void updateComboNum(WebSocketMessageController.GiveGiftModel model) {
      comboNumTv.setText(getContext().getString(R.string.room_gift_combo_num, model.giftshow.getCombonum()));
    }

    public void bindGift(WebSocketMessageController.GiveGiftModel model) {
        senderNameTv.setText(model.userinfo.getNickname());
        descTv.setText(getContext().getString(R.string.room_gift_send_content, model.targetInfo.getNickname()));
        ImageManager.loadImage(getContext(), model.giftshow.getGiftinfo().getImage(), giftIconIv, ImageManager.ImageType.SMALL, R.drawable.public_oval_gray_eee);
        ImageManager.loadImage(getContext(), model.userinfo.getHeadphoto(),iconIv, ImageManager.ImageType.SMALL, R.drawable.public_oval_gray_eee);
       // INVISIBLE rather than GONE keeps the combo block's space, so the row does not change size
       // when the block is later shown.
       comboLayout.setVisibility(INVISIBLE);
        updateComboNum(model);
    }


    public View getComboView() {
        return comboLayout;
    }

    /**
     * Inflating with this as the root attaches the layout's views to this RelativeLayout, which is
     * why the findViewById calls below find them.
     */
    private void initView() {
        inflate(getContext(), R.layout.view_room_gift_runway_view, this);
        iconIv = findViewById(R.id.gift_runway_view_icon);
        senderNameTv = findViewById(R.id.gift_runway_view_desc_sender_name);
        descTv = findViewById(R.id.gift_runway_view_desc);
        giftIconIv = findViewById(R.id.gift_runway_view_gift_icon);
        comboLayout = findViewById(R.id.gift_runway_combo_ll);
        comboNumTv = findViewById(R.id.gift_runway_combo_num_tv);
    }

}
