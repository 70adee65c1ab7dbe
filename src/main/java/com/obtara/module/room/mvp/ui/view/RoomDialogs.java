/*
 * Builds the room's dialogs: apply confirmation, owner invite, unfollow confirmation, room info
 * editor, and the gift dialog opened for mic users, a seat list or one user. The three gift entry
 * points each turn their source into a list of gift users plus a default selected index, then
 * share one private method that opens RoomGiftDialog. DismissOnShowListener ties a shown dialog to
 * Placeholder events on the event bus so that such an event closes it.
 */
package com.obtara.module.room.mvp.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.trello.rxlifecycle3.LifecycleTransformer;
import com.utils.DeviceInfo;
import com.obtara.common.res.dialog.AppDialog;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.sdk.utils.keyboard.KeyboardUtils;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.room.bean.room.MicUserModel;
import com.obtara.common.service.room.bean.room.RoomUserInfo;
import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.module.room.R;
import com.obtara.module.room.placeholder.Placeholder;
import com.obtara.module.room.gift.RoomGiftDialog;
import com.obtara.module.room.gift.model.GiftUser;
import com.obtara.module.room.websocket.WebSocketMessageController;

import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间内弹窗
 */
public class RoomDialogs {


    /**
     * The dialog closes on cancel, or when a Placeholder event arrives on the event bus while the
     * lifecycle transformer lets the stream run.
     */
    public static void showApplyDialog(Context context, boolean hasAccept, DialogInterface.OnClickListener confirmListener, LifecycleTransformer<? super Placeholder> lifecycle) {
        // hasAccept picks both the message and the confirm label; the cancel button only
        // dismisses.
        AppDialog dialog = DialogHelper.createConfirmDialog(context,
                hasAccept ? context.getString(R.string.room_apply_has_permission_content)
                        : context.getString(R.string.room_apply_content),
                "",
                hasAccept ? context.getString(R.string.room_apply_has_permission_ok)
                        : context.getString(R.string.room_apply_ok),
                context.getString(R.string.room_apply_cancel),
                confirmListener,
                (d, i) -> d.dismiss());
        android.widget.TextView contentView = dialog.findViewById(R.id.dialog_content_text);
        // Recolored only when the layout built by DialogHelper contains this view.
        if (null != contentView) {
            contentView.setTextColor(ResourceUtils.getResources().getColor(R.color.public_base_txt_gray1));
        }
        // Set before show() so that this showing starts the event subscription.
        dialog.setOnShowListener(new DismissOnShowListener(dialog, lifecycle));
        dialog.show();
    }

    /**
     * Returned unshown; the caller decides when to show it and what cancel does.
     */
    public static AppDialog createInviteDialog(Context context, DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener) {
        return DialogHelper.createConfirmDialog(context, context.getString(R.string.room_owner_invite_content), "",
                context.getString(R.string.room_owner_invite_ok), context.getString(R.string.room_owner_invite_cancel), confirmListener, cancelListener);
    }

    public static void showCancelFollowDialog(Context context, final DialogInterface.OnClickListener positiveButtonOnClickListener) {
        DialogHelper.createConfirmDialog(context, context.getString(R.string.room_user_card_cancel_follow), "", context.getString(R.string.public_app_ok), context.getString(R.string.public_app_cancel), positiveButtonOnClickListener, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    public static void showGiftDialogForMics(FragmentManager manager, SessionInfo sessionInfo, final List<MicUserModel> users) {
        if (manager == null) {
            return;
        }

        if (ValidationUtils.isNull(sessionInfo)) {
            return;
        }

        List micUsers = new ArrayList<>();
        // An index into micUsers, not users, since placeholder entries are skipped. Example: users
        // [placeholder, A, owner] gives micUsers [A, owner] and index 1.
        int defaultSelectedPos = -1;
        String sessionUserId = sessionInfo.getOwner().getUserid();
        if (ValidationUtils.isNotEmptyCollection(users)) {
            for (int j = 0; j < users.size(); j++) {
                if (!MicUserModel.isPlaceHolderUser(users.get(j))) {
                    UserBase user = GiftUser.parseGiftUser(users.get(j).getUserInfo());
                    if (TextUtils.equals(sessionUserId, user.getUserid())) {
                        defaultSelectedPos = micUsers.size();
                    }
                    micUsers.add(user);
                }
            }
        }

        // When the owner is not on a mic, the owner is put first and preselected: [A, B] becomes
        // [owner, A, B] with index 0.
        if (defaultSelectedPos == -1) {
            micUsers.add(0, GiftUser.parseGiftUser(sessionInfo.getOwner()));
            defaultSelectedPos = 0;
        }

        showRoomGiftDialog(manager, sessionInfo, micUsers, defaultSelectedPos, 1);
    }

    public static void showGiftDialogForSeats(FragmentManager manager, SessionInfo sessionInfo, final WebSocketMessageController.MicSeatList seatList, String userId) {
        if (manager == null) {
            return;
        }

        if (ValidationUtils.isNull(sessionInfo)) {
            return;
        }

        List micUsers = new ArrayList<>();
        int defaultSelectedPos = -1;
        String sessionUserId = sessionInfo.getOwner().getUserid();
        boolean selected = false;
        // A userId of "0" or blank means no target, so the owner becomes the user to preselect.
        if (TextUtils.equals("0", userId) || StringUtils.isBlank(userId)) {
            userId = sessionUserId;
        }
        if (ValidationUtils.isNotNull(seatList) && ValidationUtils.isNotEmptyCollection(seatList.list)) {
            for (int j = 0; j < seatList.list.size(); j++) {
                UserBase user = GiftUser.parseGiftUser(seatList.list.get(j).userInfo);
                if (TextUtils.equals(userId, user.getUserid())) {
                    // j equals the index in micUsers here because every seat is added, with none
                    // skipped.
                    defaultSelectedPos = j;
                }
                if (TextUtils.equals(sessionUserId, user.getUserid())) {
                    selected = true;
                }
                micUsers.add(user);
            }
        }

        // Prepending the owner shifts every index by one, so the increment keeps the same target;
        // from -1 it lands on 0, the owner. Example: seats [A, B], target B, owner absent: index 1
        // becomes 2 in [owner, A, B].
        if (!selected) {
            micUsers.add(0, GiftUser.parseGiftUser(sessionInfo.getOwner()));
            defaultSelectedPos++;
        }

        // Reached only when the owner is among the seats but the target is not; the first seat is
        // then preselected.
        if (defaultSelectedPos == -1) {
            defaultSelectedPos = 0;
        }

        showRoomGiftDialog(manager, sessionInfo, micUsers, defaultSelectedPos, 1);
    }

    /**
     * sessionInfo is not checked here; showRoomGiftDialog does that. The list holds only the
     * target, preselected, and type 2 is passed where the other entry points pass 1.
     */
    public static void showGiftDialogForUser(FragmentManager manager, SessionInfo sessionInfo, RoomUserInfo target) {
        if (manager == null) {
            return;
        }

        if (ValidationUtils.isNull(target)) {
            return;
        }

        List<GiftUser> users = new ArrayList<>();
        users.add(GiftUser.parseGiftUser(target));

        showRoomGiftDialog(manager, sessionInfo, users, 0, 2);
    }


    /**
     * Final guard for all three entry points; the dialog is shown under the tag "RoomGiftDialog".
     */
    private static void showRoomGiftDialog(FragmentManager fragment, SessionInfo sessionInfo, List<GiftUser> users, int selected, int type) {
        if (fragment == null) {
            return;
        }

        if (ValidationUtils.isNull(sessionInfo)) {
            return;
        }

        RoomGiftDialog.newInstance(sessionInfo, users, selected, type).show(fragment, "RoomGiftDialog");
    }


    public static AppDialog showUpdateInfoDialog(Context context,
                                                 String content,
                                                 boolean isPrivate,
                                                 int privacyType,
                                                 InputConfirmListener inputConfirmListener) {
        View popContent = View.inflate(context, R.layout.room_dialog_update_info, null);
        EditText editText = popContent.findViewById(R.id.room_update_info_et);
        Switch permissionSwitch = popContent.findViewById(R.id.room_update_info_checked);
        TextView tipTv = popContent.findViewById(R.id.room_update_info_confirm_tv);

        // 仅类型 1 和 3 显示开关与提示
        int visible = View.VISIBLE;
        if (privacyType != 1 && privacyType != 3) {
            visible = View.GONE;
        }
        permissionSwitch.setVisibility(visible);
        tipTv.setVisibility(visible);

        editText.setText(content);
        // Puts the cursor after the prefilled text.
        editText.setSelection(editText.getText().length());
        // The switch shows the inverse of isPrivate, so the flag sent on confirm is true when the
        // room is to be not private.
        permissionSwitch.setChecked(!isPrivate);
        return DialogHelper.showConfirmDialog(context, null,
                context.getString(R.string.room_update_info_title), popContent,
                context.getString(R.string.confirm), context.getString(R.string.public_cancel), true, false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        // Quick repeat taps are ignored; this handler does not dismiss the dialog
                        // itself.
                        if (DeviceInfo.isFastClick()) {
                            return;
                        }
                        // The trimmed text may be empty; it is passed on as is.
                        String name = editText.getText().toString().trim();
                        boolean checked = permissionSwitch.isChecked();
                        if (null != inputConfirmListener) {
                            inputConfirmListener.onConfirm(name, checked);
                        }

                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Hides the keyboard before dismissing, since the edit text may have
                        // opened it.
                        KeyboardUtils.hideKeyboard(editText);
                        dialog.dismiss();
                    }
                });
    }

    public interface InputConfirmListener {
        /**
         * value is the trimmed input text and flag is the switch state at confirm time.
         */
        void onConfirm(String value, boolean flag);
    }

    /**
     * Ties a dialog to event bus Placeholder events. It subscribes when the dialog is shown and
     * disposes when the dialog is dismissed.
     */
    public static class DismissOnShowListener implements DialogInterface.OnShowListener {
        private final Dialog dialog;
        /**
         * Applied before scheduling, so it limits how long the event stream may run.
         */
        private final FlowableTransformer<? super Placeholder, ?> transformer;

        public DismissOnShowListener(Dialog dialog, FlowableTransformer<? super Placeholder, ?> transformer) {
            this.dialog = dialog;
            this.transformer = transformer;
        }

        @Override
        public void onShow(DialogInterface dialogInterface) {

            // A new subscription is made on each show; any Placeholder event dismisses the dialog
            // on the main thread.
            final Disposable disposable = FlowableEventBus.getInstance().observe(Placeholder.class)
                    .compose(transformer)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> dialog.dismiss());
            // Disposing on dismiss ends the subscription; this call replaces any dismiss listener
            // set earlier on the dialog.
            dialog.setOnDismissListener(dialog1 -> disposable.dispose());
        }
    }
}
