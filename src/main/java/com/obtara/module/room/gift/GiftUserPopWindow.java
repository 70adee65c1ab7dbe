/*
 * Shows a popup with a three-column grid of users under an anchor view and reports which one was
 * tapped. The constructor builds the popup, its list and its adapter once. updateUsers copies new
 * entries into the shared users list that the adapter reads. showPopupAt lines up the micGiftRow
 * image and shows the window. Tapping an entry with a non-blank user id passes its index to the
 * listener and dismisses the popup. Entries with a blank id are drawn as placeholders and ignore
 * taps.
 */
package com.obtara.module.room.gift;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.room.R;
import com.obtara.module.room.gift.model.GiftUser;

import java.util.ArrayList;
import java.util.List;

public class GiftUserPopWindow {

    private Context context;
    /**
     * Owned by this class. updateUsers copies entries into it rather than keeping the caller's
     * list, so later changes to the caller's list do not reach the adapter until the next
     * updateUsers call.
     */
    private List<GiftUser> users = new ArrayList<>();
    private PopupWindow popupWindow;
    private LayoutInflater inflater;
    private GiftUserAdapter adapter;
    private ImageView micGiftRow;
    private OnUserSelectListener listener;

    public GiftUserPopWindow(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        initPopupWindow();
    }

    @SuppressLint("InflateParams")
    private void initPopupWindow() {
        // Only the constructor calls this, so the guard just stops the views and adapter from
        // being built a second time.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(context);
            View contentView = inflater.inflate(R.layout.room_gift_sender_select_popwindow, null);
            RecyclerView micUserList = contentView.findViewById(R.id.mic_gift_list);
            micGiftRow = contentView.findViewById(R.id.mic_gift_row);
            micUserList.setLayoutManager(new GridLayoutManager(context, 3));
            adapter = new GiftUserAdapter();
            micUserList.setAdapter(adapter);
            popupWindow.setContentView(contentView);
            popupWindow.setWidth((int) context.getResources().getDimension(R.dimen.room_gift_mic_select_popowindow_width));
            popupWindow.setHeight((int) context.getResources().getDimension(R.dimen.room_gift_mic_select_popowindow_height));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            // A non-null background lets outside touches and the back key close a focusable popup
            // on older Android versions.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setAnimationStyle(R.style.room_dialog_audience);
        }
    }

    /**
     * Replaces the whole list and rebinds every row. This rebinding also refreshes the positions
     * captured by the click listeners. A null argument makes addAll throw after the old entries
     * have already been cleared.
     */
    public void updateUsers(List<GiftUser> users) {
        this.users.clear();
        this.users.addAll(users);
        adapter.notifyDataSetChanged();
    }

    public void showPopupAt(View parent) {
        // The cast requires micGiftRow to sit in a RelativeLayout. The popup is shifted right by
        // the base margin (see below), so a left margin of half the anchor width minus that margin
        // puts the row's left edge at the anchor's centre. For example, a 300px anchor with a 16px
        // margin gives 150 - 16 = 134, and 16 + 134 = 150.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) micGiftRow.getLayoutParams();
        layoutParams.leftMargin = (int) (parent.getWidth() / 2 - context
                .getResources()
                .getDimension(R.dimen.room_gift_base_margin));
        micGiftRow.setLayoutParams(layoutParams);
        // showAsDropDown places the popup below the anchor, so the negative y offset lifts it
        // above. The offset is the popup height plus the dialog button height plus 6dp. For
        // example, 200px + 48px + 6dp at 3x density gives -(200 + 48 + 18) = -266px.
        popupWindow.showAsDropDown(parent,
                (int) context.getResources()
                        .getDimension(R.dimen.room_gift_base_margin),
                -((int) context.getResources()
                .getDimension(R.dimen.room_gift_mic_select_popowindow_height) + (int) context.getResources()
                .getDimension(R.dimen.room_gift_dialog_btn_height) + ArmsUtils.dip2px(context, 6)));
    }

    /**
     * popupWindow is set in the constructor, so the null check only guards against that step
     * failing.
     */
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void setOnUserSelectListener(OnUserSelectListener listener) {
        this.listener = listener;
    }

    private class GiftUserAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The item is inflated with a null parent, so its root layout attributes are not
            // resolved against the RecyclerView.
            return new GiftUserViewHolder(inflater.inflate(R.layout.room_gift_select_mic_user_item, null));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            GiftUserViewHolder viewHolder = (GiftUserViewHolder) holder;
            viewHolder.bind(users.get(position));
            // A new listener is set on each bind, using the bind-time position to index the
            // current users list. When no listener is registered, a tap does nothing and the popup
            // stays open.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        if (ValidationUtils.isBlank(users.get(position).getUserid())) {
                            return;
                        }
                        listener.onUserSelect(position);
                        dismiss();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // When the list is empty, this returns 0 and the grid shows nothing.
            return ValidationUtils.isEmptyCollection(users) ? 0 : users.size();
        }
    }

    private class GiftUserViewHolder extends RecyclerView.ViewHolder {
        private ImageView selectedRing;
        private TextView nameView;
        private ImageView iconView;

        /**
         * A blank user id marks a placeholder seat. It gets no ring, a faded placeholder name and
         * only the fallback oval drawable. A real user gets a nickname, a black name colour and a
         * head photo.
         */
        public void bind(GiftUser user) {
            if (ValidationUtils.isBlank(user.getUserid())) {
                selectedRing.setVisibility(View.INVISIBLE);
                ImageManager.loadCircleImage(iconView.getContext(), "", iconView, ImageManager.ImageType.SMALL, R.drawable.public_oval_gray_eee);
                nameView.setTextColor(context.getResources().getColor(R.color.public_black_alpha_30));
                nameView.setText(R.string.room_gift_mic_place_holder_name);
            } else {
                // The ring shows only when the GiftUser is flagged as a room gift target.
                selectedRing.setVisibility(user.isTargetForRoomGift() ? View.VISIBLE : View.INVISIBLE);
                nameView.setText(user.getNickname());
                nameView.setTextColor(context.getResources().getColor(R.color.public_black));
                ImageManager.loadCircleImage(iconView.getContext(), user.getHeadphoto(), iconView, ImageManager.ImageType.SMALL, R.drawable.public_oval_gray_eee);
            }
        }

        private GiftUserViewHolder(View itemView) {
            super(itemView);
            selectedRing = itemView.findViewById(R.id.room_gift_mic_user_selected_ring);
            nameView = itemView.findViewById(R.id.room_gift_mic_user_name);
            iconView = itemView.findViewById(R.id.room_gift_mic_user_icon);
        }
    }

    /**
     * The index points into the list last passed to updateUsers.
     */
    public interface OnUserSelectListener {
        /**
         * 用户选中时触发
         */
        void onUserSelect(int index);
    }
}
