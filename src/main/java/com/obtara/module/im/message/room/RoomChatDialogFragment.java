/*
 * Shows the room's message list in a bottom sheet dialog and opens a tapped conversation as a
 * private chat inside the same sheet. onStart places the window at the bottom, full width and
 * 540dp tall. onViewCreated puts a RoomMessageWrapperFragment in containerFl and registers this
 * dialog as its JumpPrivateChatCallback. It also attaches a KeyboardHeightWatcher that makes the
 * sheet 19/20 of screen height while the keyboard is up and 540dp again afterwards.
 * jumpChatFragment adds a RoomPrivateChatFragment over the list in the same container, and
 * onDestroy detaches the watcher.
 */
package com.obtara.module.im.message.room;

import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.module.core.R;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jess.arms.base.BaseDialogFragment;
import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.sdk.utils.DensityUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.keyboard.KeyboardHeightWatcher;
import com.obtara.module.im.message.roomchat.JumpPrivateChatCallback;
import com.obtara.module.im.message.roomchat.RoomPrivateChatFragment;

public class RoomChatDialogFragment extends BaseDialogFragment implements JumpPrivateChatCallback {

    /**
     * Robust hook checked by every PatchProxy.proxy call in this class; when a loaded patch
     * reports isSupported, the method body is skipped and the patch's result is used instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Points only at the newest private chat page; each jump adds another fragment, and older ones
     * are not removed here.
     */
    private RoomPrivateChatFragment roomPrivateChatFragment;

    private View rootLayout;
    /**
     * Stays null until onViewCreated creates and attaches it, so onDestroy must check it before
     * detaching.
     */
    private KeyboardHeightWatcher keyboardHelper;

    @Override
    public void jumpChatFragment(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 18043, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // The fragment is added, not replaced, so it is drawn over the message list in the same
        // container; what the bundle holds comes from the caller.
        roomPrivateChatFragment = new RoomPrivateChatFragment();
        roomPrivateChatFragment.setArguments(bundle);
        getChildFragmentManager().beginTransaction()
                .add(R.id.containerFl, roomPrivateChatFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 18038, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Runs before the dialog is created, so the chosen theme applies to it.
        setStyle(1, R.style.Claw_Comment_DataSheet);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 18039, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        // Inflated without attaching to the container; the fragment framework adds the view
        // itself.
        return patchProxyResult.isSupported ? (View) patchProxyResult.result : inflater.inflate(R.layout.im_room_chat_dialog_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18042, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        KeyboardHeightWatcher keyboardHeightWatcher = this.keyboardHelper;
        // A dialog destroyed before onViewCreated ran has no watcher to detach.
        if (keyboardHeightWatcher != null) {
            keyboardHeightWatcher.detach();
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18041, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStart();
        Dialog dialog = getDialog();
        // No dialog means nothing to size, so all window setup below is skipped.
        if (dialog != null) {
            // setStatusBarColor only exists from Lollipop on, so older devices keep their status
            // bar color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getDialog().getWindow().setStatusBarColor(ResourceUtils.getColor(R.color.public_color_transparent));
            }
            Window window = getDialog().getWindow();
            window.getAttributes().gravity = Gravity.BOTTOM;
            // This 540dp height is the same one onKeyboardHidden restores.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(540));
            dialog.setCanceledOnTouchOutside(true);
            window.setSoftInputMode(18);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 18040, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        rootLayout = view.findViewById(R.id.rootLayout);
        // A tap on the root layout closes the whole sheet; child views that consume their own
        // clicks do not reach it.
        rootLayout.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18044, new Class[]{View.class}, Void.TYPE).isSupported) {
                    // The click is tracked on both paths, so analytics see it even when a patch
                    // handles it.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // A wrapper restored with this dialog is kept and given the callback again, so no second
        // list is stacked on it.
        RoomMessageWrapperFragment messageListFragment = null;
        // If several wrappers come back from a restore, the last one in the list is the one kept.
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof RoomMessageWrapperFragment) {
                messageListFragment = (RoomMessageWrapperFragment) child;
            }
        }
        if (messageListFragment == null) {
            messageListFragment = new RoomMessageWrapperFragment();
            getChildFragmentManager().beginTransaction()
                    .add(R.id.containerFl, messageListFragment)
                    .commitAllowingStateLoss();
        }
        messageListFragment.setJumpRoomPrivateChatFragmentCallback(this);
        // Tied to the activity, not the dialog window; released in onDestroy.
        keyboardHelper = new KeyboardHeightWatcher(getActivity());
        keyboardHelper.attach();
        keyboardHelper.setListener(new KeyboardHeightWatcher.KeyboardHeightListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onKeyboardShown(int height) {
                if (PatchProxy.proxy(new Object[]{new Integer(height)}, this, changeQuickRedirect, false, 18045, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // The callback can arrive after the dialog is gone; the window is then left
                // untouched.
                Window window = getDialog() != null ? getDialog().getWindow() : null;
                if (window == null) {
                    return;
                }
                // Height is 19/20 of the screen with integer division, e.g. a 2001px screen gives
                // 2001 * 19 / 20 = 1900px.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (ArmsUtils.getScreenHeidth(getActivity()) * 19) / 20);
            }

            @Override
            public void onKeyboardHidden(int height) {
                if (PatchProxy.proxy(new Object[]{new Integer(height)}, this, changeQuickRedirect, false, 18046, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                Window window = getDialog() != null ? getDialog().getWindow() : null;
                if (window == null) {
                    return;
                }
                // Returns to the 540dp height set in onStart.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(540));
            }
        });
    }
}
