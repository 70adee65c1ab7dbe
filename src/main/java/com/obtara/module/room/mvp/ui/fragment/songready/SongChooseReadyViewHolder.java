/*
 * Row view for one ready song, showing the queue number, the requester's avatar, nickname and
 * gender mark, the song name, a segment tag, and delete and up buttons. The views are looked up
 * once in the constructor. onBind fills them from the bean and from flags the adapter computes,
 * and the buttons report clicks to an ItemListener that the adapter installs before each bind.
 * payloadBind refreshes only the number.
 */
package com.obtara.module.room.mvp.ui.fragment.songready;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.room.bean.room.RoomSongBean;
import com.obtara.module.core.component.architecture.paging.BaseViewHolder;
import com.obtara.module.room.R;
import com.obtara.module.room.mvp.model.bean.RoomSongReadyBean;

public class SongChooseReadyViewHolder extends BaseViewHolder<RoomSongReadyBean> {
    /**
     * Inflates with the parent so its layout params apply, but without attaching, since
     * RecyclerView adds the view itself.
     */
    public static SongChooseReadyViewHolder create(@NonNull ViewGroup parent) {
        return new SongChooseReadyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_songlist_ready, parent, false));
    }

    private TextView orderTv;
    private ImageView userIcon;
    private TextView songName;
    private TextView userName;
    private ImageView btnDel;
    private ImageView btnUp;
    private TextView songTypeTv;

    private ItemListener listItemListener;

    /**
     * onUp carries the bound position so the adapter can skip the first row.
     */
    public interface ItemListener {
        void onDelete(RoomSongReadyBean bean);

        void onUp(RoomSongReadyBean bean, int position);
    }

    public void setListItemListener(ItemListener listItemListener) {
        this.listItemListener = listItemListener;
    }

    public SongChooseReadyViewHolder(View itemView) {
        super(itemView);
        orderTv = itemView.findViewById(R.id.item_order_tv);
        userIcon = itemView.findViewById(R.id.item_ready_ava);
        songName = itemView.findViewById(R.id.item_ready_songname);
        userName = itemView.findViewById(R.id.item_ready_username);
        btnDel = itemView.findViewById(R.id.item_ready_btn_del);
        btnUp = itemView.findViewById(R.id.item_ready_btn_up);
        songTypeTv = itemView.findViewById(R.id.item_song_type_tv);
    }

    public void onBind(final RoomSongReadyBean bean, boolean showDel, boolean showUp, final int position) {
        // A missing bean, song or user aborts the bind, so a recycled row keeps whatever it showed
        // before.
        if (bean == null || bean.getSingsong() == null || bean.getUserinfo() == null) return;

        RoomSongBean mSong = bean.getSingsong();
        UserBase mUser = bean.getUserinfo();

        // Positions are zero-based, so position 0 shows 1.
        if (orderTv != null) orderTv.setText(String.valueOf(position + 1));

        if (userIcon != null) {
            ImageManager.loadCircleImage(itemView.getContext(), mUser.getHeadphoto(), userIcon,
                    ImageManager.ImageType.SMALL, R.drawable.public_oval_gray_eee);
        }

        if (songName != null) songName.setText(mSong.getName());
        if (userName != null) userName.setText(mUser.getNickname());
        if (userName != null) {
            // Gender 0 and 1 each get an icon; any other value clears the icon so a recycled row
            // does not keep an old one.
            if (mUser.getGender() == 0) {
                userName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.item_ready_girl, 0);
            } else if (mUser.getGender() == 1) {
                userName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.item_ready_boy, 0);
            } else {
                userName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }

        if (btnDel != null) {
            if (showDel) {
                btnDel.setVisibility(View.VISIBLE);
                // The listener field is read at click time, so the one set by the latest bind
                // receives the click.
                btnDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listItemListener != null) listItemListener.onDelete(bean);
                    }
                });
            } else {
                btnDel.setVisibility(View.GONE);
            }

            if (showUp) {
                // The song name is capped at 120dp while the up button is visible and 150dp while
                // it is hidden, leaving room for the button.
                songName.setMaxWidth(ArmsUtils.dip2px(itemView.getContext(), 120));
                btnUp.setVisibility(View.VISIBLE);
                btnUp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listItemListener != null) listItemListener.onUp(bean, position);
                    }
                });
            } else {
                songName.setMaxWidth(ArmsUtils.dip2px(itemView.getContext(), 150));
                btnUp.setVisibility(View.GONE);
            }
        }

        // The segment tag is shown only when segment equals 1.
        songTypeTv.setVisibility(bean.getSegment() != 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * Sets only the order number, so position 2 shows 3, and every other view keeps its bound
     * value.
     */
    public void payloadBind(int position) {
        orderTv.setText(String.valueOf(position + 1));
    }

}
