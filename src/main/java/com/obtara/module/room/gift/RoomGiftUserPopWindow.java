/*
 * Shows a popup above an anchor view with a three-column grid of seat users, and reports which
 * seat the user taps. The constructor builds the window once, setUsers copies a new list into the
 * shared users field and refreshes the grid, and showAt lines up the pointer image and opens the
 * popup. The adapter and view holders read the outer users, listener and context directly. Tapping
 * a seat with a user id calls the listener and closes the popup; tapping an empty seat, or any
 * seat while no listener is set, leaves it open.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.module.room.R;
import com.obtara.module.room.gift.model.GiftUser;

import java.util.ArrayList;
import java.util.List;

public class RoomGiftUserPopWindow {
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface OnUserSelectListener{
        void onUserSelected(int position);
    }

    private PopupWindow popupWindow;
    /**
     * Owned list that the adapter reads on every bind; setUsers copies elements into it, so later
     * changes to the caller's list are not seen until setUsers runs again.
     */
    private List<GiftUser> users = new ArrayList<>();
    private MicUserAdapter micUserAdapter;
    private Context context;
    private LayoutInflater inflater;

    /**
     * Pointer image inside the popup whose left margin showAt recomputes for each anchor width.
     */
    private ImageView giftRowIv;

    private OnUserSelectListener listener;

    public RoomGiftUserPopWindow(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        initPopWindow();
    }

    @SuppressLint("InflateParams")
    private void initPopWindow() {
        // When PatchProxy reports a redirect for this method, the call goes through PatchProxy and
        // the local body is skipped; every method here starts with the same check.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25637, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 25637, new Class[0],
                    Void.TYPE);
            return;
        }
        // Only the constructor calls this, so in practice the window is built once.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(context);
            View v = inflater.inflate(R.layout.room_gift_sender_select_popwindow, null);
            RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.mic_gift_list);

            giftRowIv = (ImageView) v.findViewById(R.id.mic_gift_row);
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            recyclerView.setAdapter(micUserAdapter = new MicUserAdapter());
            popupWindow.setContentView(v);
            popupWindow.setWidth((int) (context.getResources().getDimension(R.dimen.room_gift_mic_select_popowindow_width)));
            popupWindow.setHeight((int) (context.getResources().getDimension(R.dimen.room_gift_mic_select_popowindow_height)));
            // Outside touches, focus and a non-null background together let taps outside the
            // window or the back key close it.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setAnimationStyle(R.style.room_dialog_audience);
        }
    }

    public void setUsers(List<GiftUser> users) {
        if (PatchProxy.isSupport(new Object[]{users}, this, changeQuickRedirect, false, 25638, new Class[]{List.class},
                Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{users}, this, changeQuickRedirect, false, 25638, new Class[]{List.class},
                    Void.TYPE);
            return;
        }
        // A null argument throws from addAll after the old entries are already cleared.
        this.users.clear();
        this.users.addAll(users);
        micUserAdapter.notifyDataSetChanged();
    }

    public void showAt(View anchor) {
        if (PatchProxy.isSupport(new Object[]{anchor}, this, changeQuickRedirect, false, 25639, new Class[]{View.class},
                Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{anchor}, this, changeQuickRedirect, false, 25639, new Class[]{View.class},
                    Void.TYPE);
            return;
        }
        // The cast needs the pointer's parent in the layout to be a RelativeLayout, or it throws
        // ClassCastException.
        RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) giftRowIv.getLayoutParams();
        // The popup is shifted right by the base margin in showAsDropDown, so subtracting it here
        // puts the pointer under the anchor's centre: anchor width 200px and margin 12px give
        // leftMargin 88, and 12 + 88 = 100, half the width.
        params.leftMargin= (int) (anchor.getWidth()/2-context.getResources().getDimension(R.dimen.room_gift_base_margin));
        giftRowIv.setLayoutParams(params);
        // showAsDropDown places the window below the anchor, so the negative y offset lifts it by
        // its own height plus the button height plus 6dp (30 × 0.2). With height 300px, button
        // 40px and density 2, the offset is -(300 + 40 + 12) = -352.
        popupWindow.showAsDropDown(anchor, (int) (context.getResources().getDimension(R.dimen.room_gift_base_margin)),
                -((int)(context.getResources().getDimension(R.dimen.room_gift_mic_select_popowindow_height))+
                        (int)(context.getResources().getDimension(R.dimen.room_gift_dialog_btn_height))+ArmsUtils.dip2px(context,30*0.2f)));
    }

    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25640, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 25640, new Class[0],
                    Void.TYPE);
            return;
        }
        // Guards against the case where initPopWindow was redirected and never created the window.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Reads the outer users list and listener, so it shows whatever setUsers last copied in.
     */
    public class MicUserAdapter extends RecyclerView.Adapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        private MicUserAdapter() {}

        @Override
        public int getItemCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25643, new Class[0],
                    Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25643, new Class[0],
                        Integer.TYPE)).intValue();
            }
            // An empty collection gives 0 rows; otherwise the row count matches the list size.
            return !CommonUtils.isEmptyCollection(users) ? users.size() : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 25642, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE},
                    Void.TYPE)) {
                PatchProxy.accessDispatchVoid(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 25642, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE},
                        Void.TYPE);
                return;
            }
            MicUserViewHolder micUserViewHolder = (MicUserViewHolder) holder;
            // The position is captured when the row is bound. notifyDataSetChanged in setUsers
            // rebinds the rows, so clicks keep matching the current list.
            micUserViewHolder.updateUI(users.get(position));
            // A new click listener is attached on each bind, replacing the one from the view's
            // previous position.
            micUserViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 25644, new Class[]{View.class},
                            Void.TYPE)) {
                        PatchProxy.accessDispatchVoid(new Object[]{v}, this, changeQuickRedirect, false, 25644, new Class[]{View.class},
                                Void.TYPE);
                        // The tracking call runs on every exit path of onClick, including this
                        // redirected one.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // With no listener set, a tap is only tracked and the popup stays open.
                    if (listener != null) {
                        // Empty seats cannot be chosen
                        if(CommonUtils.isBlank(users.get(position).getUserid())){
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        listener.onUserSelected(position);
                        // Closes the popup only after the listener has handled the chosen
                        // position.
                        dismiss();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 25641, new Class[]{ViewGroup.class, Integer.TYPE},
                    RecyclerView.ViewHolder.class)) {
                return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 25641, new Class[]{ViewGroup.class, Integer.TYPE},
                        RecyclerView.ViewHolder.class);
            }
            // Inflating with a null parent drops the item root's layout parameters, so the
            // RecyclerView applies its defaults.
            return new MicUserViewHolder(inflater.inflate(R.layout.room_gift_select_mic_user_item, null));
        }

    }

    /**
     * The listener is read at click time, so it can be set before or after showAt.
     */
    public void setListener(OnUserSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the selection ring, name and avatar views of one grid cell.
     */
    public class MicUserViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ImageView mMicUserSelectedIv;
        private TextView mMicUserNameTv;
        private ImageView mMicUserIconIv;

        private MicUserViewHolder(View itemView) {
            super(itemView);
            mMicUserSelectedIv = (ImageView) itemView.findViewById(R.id.room_gift_mic_user_selected_ring);
            mMicUserNameTv = (TextView) itemView.findViewById(R.id.room_gift_mic_user_name);
            mMicUserIconIv = (ImageView) itemView.findViewById(R.id.room_gift_mic_user_icon);
        }

        public void updateUI(GiftUser giftUser) {
            if (PatchProxy.isSupport(new Object[]{giftUser}, this, changeQuickRedirect, false, 25645, new Class[]{GiftUser.class},
                    Void.TYPE)) {
                PatchProxy.accessDispatchVoid(new Object[]{giftUser}, this, changeQuickRedirect, false, 25645, new Class[]{GiftUser.class},
                        Void.TYPE);
                return;
            }
            // A blank user id marks an empty seat: the ring is hidden, the avatar falls back to
            // the gray oval drawable, and the placeholder name is shown in faded black.
            if(CommonUtils.isBlank(giftUser.getUserid())){
                mMicUserSelectedIv.setVisibility(View.INVISIBLE);
                ImageManager.loadCircleImage(mMicUserIconIv.getContext(), "", mMicUserIconIv,ImageManager.ImageType.SMALL, R.drawable.public_oval_gray_eee);
                mMicUserNameTv.setTextColor(context.getResources().getColor(R.color.public_black_alpha_30));
                mMicUserNameTv.setText(R.string.room_gift_mic_place_holder_name);
            }else{
                // The ring shows only for the user flagged as the current gift target; each view
                // is set in both branches, so a reused cell never keeps state from another user.
                mMicUserSelectedIv.setVisibility(giftUser.isTargetForRoomGift() ? View.VISIBLE : View.INVISIBLE);
                mMicUserNameTv.setText(giftUser.getNickname());
                mMicUserNameTv.setTextColor(context.getResources().getColor(R.color.public_black));
                ImageManager.loadCircleImage(mMicUserIconIv.getContext(), giftUser.getHeadphoto(), mMicUserIconIv,ImageManager.ImageType.SMALL, R.drawable.public_oval_gray_eee);
            }
        }
    }
}
