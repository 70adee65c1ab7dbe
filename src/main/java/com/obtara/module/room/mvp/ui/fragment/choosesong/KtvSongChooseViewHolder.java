/*
 * Fills one row of the queued-song list and forwards its button clicks to an ItemActionListener
 * set by the owner. onBind writes the one-based order number, avatar, song name, nickname with
 * gender icon, segment tag and wave animation. It then attaches fresh click listeners for delete,
 * move up and change, each capturing the bound item. Last, renderViewVisibility picks which of the
 * singing indicator and the three buttons show, using flags the caller passes with each bind. The
 * listener field is read at click time, so it can be set before or after binding.
 */
package com.obtara.module.room.mvp.ui.fragment.choosesong;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.room.bean.room.RoomSongBean;
import com.obtara.module.core.component.architecture.paging.BaseViewHolder;
import com.obtara.module.room.R;
import com.obtara.module.room.mvp.model.bean.RoomSongReadyBean;

/**
 * overview: 房间点歌队列列表viewholder
 */
public class KtvSongChooseViewHolder extends BaseViewHolder<RoomSongReadyBean> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * onBind and renderViewVisibility use songTypeTv, itemSingingWave, itemSinging, songName and
     * the three button layouts without null checks, so the layout must contain them.
     */
    private TextView orderTv;
    private TextView songTypeTv;
    private ImageView userIcon;
    private TextView songName;
    private TextView userName;
    private ImageView btnDel;
    private ImageView btnUp;
    private ImageView itemSingingWave;
    private View btnDelLayout;
    private View btnUpLayout;
    private View itemSinging;
    private ImageView changeBtn;
    private View changeBtnLayout;

    /**
     * With no listener set, clicks are only tracked and nothing else happens.
     */
    private ItemActionListener listItemListener;

    public interface ItemActionListener {
        void onDelete(RoomSongReadyBean itemData);

        /**
         * position is the zero-based value given to onBind, e.g. 2 for the row whose order text is
         * "3".
         */
        void onMoveUp(RoomSongReadyBean itemData, int position);

        /**
         * 切歌
         *
         * @param itemData
         */
        void onChange(RoomSongReadyBean itemData);
    }

    public void setListItemListener(ItemActionListener listener) {
        listItemListener = listener;
    }

    public KtvSongChooseViewHolder(View itemView) {
        super(itemView);
        orderTv = itemView.findViewById(R.id.item_order_tv);
        userIcon = itemView.findViewById(R.id.item_ready_ava);
        songName = itemView.findViewById(R.id.item_ready_songname);
        userName = itemView.findViewById(R.id.item_ready_username);
        btnDel = itemView.findViewById(R.id.item_ready_btn_del);
        btnUp = itemView.findViewById(R.id.item_ready_btn_up);
        songTypeTv = itemView.findViewById(R.id.item_song_type_tv);
        itemSinging = itemView.findViewById(R.id.itemSinging);
        itemSingingWave = itemView.findViewById(R.id.itemSingingWave);

        changeBtn = itemView.findViewById(R.id.changeBtn);
        btnDelLayout = itemView.findViewById(R.id.item_ready_btn_del_layout);
        btnUpLayout = itemView.findViewById(R.id.item_ready_btn_up_layout);
        changeBtnLayout = itemView.findViewById(R.id.changeBtnLayout);
    }

    public static KtvSongChooseViewHolder create(@NonNull ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent}, null, changeQuickRedirect, true, 26789, new Class[]{ViewGroup.class}, KtvSongChooseViewHolder.class);
        if (result.isSupported) {
            return (KtvSongChooseViewHolder) result.result;
        }
        // attachToRoot is false, so the parent's layout params apply to the new view but the view
        // is not added to the parent here.
        return new KtvSongChooseViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ktv_choose_song_item, parent, false));
    }

    public void onBind(final RoomSongReadyBean item,
                       boolean isSinging,
                       boolean onTop,
                       boolean showDel,
                       boolean showUp,
                       int position) {
        // Returns before touching any view when item, its song or its user is null, so a reused
        // row keeps what it showed before.
        if (PatchProxy.proxy(new Object[]{item, new Byte(isSinging ? (byte) 1 : (byte) 0), new Byte(onTop ? (byte) 1 : (byte) 0), new Byte(showDel ? (byte) 1 : (byte) 0), new Byte(showUp ? (byte) 1 : (byte) 0), new Integer(position)}, this, changeQuickRedirect, false, 26790, new Class[]{RoomSongReadyBean.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported || item == null || item.getSingsong() == null || item.getUserinfo() == null) {
            return;
        }
        final RoomSongBean song = item.getSingsong();
        UserBase userinfo = item.getUserinfo();
        if (orderTv != null) {
            // position + 1 makes the shown order one-based: position 0 shows "1".
            orderTv.setText(String.valueOf(position + 1));
        }
        if (userIcon != null) {
            ImageManager.loadCircleImage(itemView.getContext(), userinfo.getHeadphoto(), userIcon, ImageManager.ImageType.SMALL, R.drawable.public_oval_gray_eee);
        }
        if (songName != null) {
            songName.setText(song.getName());
        }
        if (userName != null) {
            userName.setText(userinfo.getNickname());
        }
        // 用户名显示性别图标
        if (userName != null) {
            // Gender 0 gets the girl icon and 1 the boy icon; any other value clears the drawable
            // so a reused row does not keep the previous icon.
            if (userinfo.getGender() == 0) {
                userName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.item_ready_girl, 0);
            } else if (userinfo.getGender() == 1) {
                userName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.item_ready_boy, 0);
            } else {
                userName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
        // 段位标签
        songTypeTv.setVisibility(1 == item.getSegment() ? View.VISIBLE : View.GONE);
        // The wave image is loaded with Glide on every bind, also when renderViewVisibility then
        // hides the singing indicator.
        com.bumptech.glide.Glide.with(itemSingingWave.getContext()).load(R.drawable.wave_black).into(itemSingingWave);

        // Each bind replaces the previous listeners, and each new one captures this bind's item
        // and position, so a click reports the data from the latest bind.
        btnDelLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 26792, new Class[]{View.class}, Void.TYPE).isSupported) {
                    // The click is tracked on both the patched path and the normal path, so it is
                    // recorded once either way.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (listItemListener != null) {
                    listItemListener.onDelete(item);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        btnUpLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 26793, new Class[]{View.class}, Void.TYPE).isSupported) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (listItemListener != null) {
                    listItemListener.onMoveUp(item, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        changeBtnLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 26794, new Class[]{View.class}, Void.TYPE).isSupported) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (listItemListener != null) {
                    listItemListener.onChange(item);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Called last because it reads the songTypeTv visibility set above.
        renderViewVisibility(isSinging, onTop, showDel, showUp);
    }

    /**
     * isSinging takes precedence over onTop, and showDel and showUp count only when both are
     * false; e.g. isSinging and onTop both true shows just the singing indicator, while both false
     * with showDel true and showUp false shows only the delete button.
     */
    private void renderViewVisibility(boolean isSinging, boolean onTop, boolean showDel, boolean showUp) {
        if (PatchProxy.proxy(new Object[]{new Byte(isSinging ? (byte) 1 : (byte) 0), new Byte(onTop ? (byte) 1 : (byte) 0), new Byte(showDel ? (byte) 1 : (byte) 0), new Byte(showUp ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 26791, new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (isSinging) {
            itemSinging.setVisibility(View.VISIBLE);
            changeBtnLayout.setVisibility(View.GONE);
            btnUpLayout.setVisibility(View.GONE);
            btnDelLayout.setVisibility(View.GONE);

            if (songTypeTv.getVisibility() == View.VISIBLE) { //如果有标签，适配边距
                // Name width is capped at 120dp with the tag and 150dp without; dip2px turns dp
                // into pixels for the screen density, e.g. 150dp is 450px at density 3.
                songName.setMaxWidth(ArmsUtils.dip2px(itemView.getContext(), 120));
            } else {
                songName.setMaxWidth(ArmsUtils.dip2px(itemView.getContext(), 150));
            }
        } else {
            if (onTop) {
                // A top row that is not being sung shows only the change button and leaves
                // songName's max width as an earlier bind set it.
                itemSinging.setVisibility(View.GONE);
                changeBtnLayout.setVisibility(View.VISIBLE);
                btnUpLayout.setVisibility(View.GONE);
                btnDelLayout.setVisibility(View.GONE);
            } else {
                itemSinging.setVisibility(View.GONE);
                changeBtnLayout.setVisibility(View.GONE);
                if (showDel) {
                    btnDelLayout.setVisibility(View.VISIBLE);
                } else {
                    btnDelLayout.setVisibility(View.GONE);
                }
                if (showUp) {
                    // The up button takes space, so the name is capped at 120dp rather than 150dp;
                    // showDel does not affect this width.
                    songName.setMaxWidth(ArmsUtils.dip2px(itemView.getContext(), 120));
                    btnUpLayout.setVisibility(View.VISIBLE);
                } else {
                    songName.setMaxWidth(ArmsUtils.dip2px(itemView.getContext(), 150));
                    btnUpLayout.setVisibility(View.GONE);
                }
            }
        }
    }
}
