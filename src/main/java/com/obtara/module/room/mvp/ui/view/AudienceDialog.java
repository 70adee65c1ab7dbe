/*
 * Shows the audience list of a room as a dialog at the bottom of the screen. newInstance stores
 * the session id and anchor id in the arguments, and initData reads them back to embed an
 * AudienceListFragment built from the same two values in the dialog's container. onCreate picks
 * the dialog style, onCreateView inflates the layout that holds the container, and onStart sizes
 * and places the window once the dialog exists.
 */
package com.obtara.module.room.mvp.ui.view;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.module.room.R;
import com.obtara.module.room.base.ui.RoomBaseDialogFragment;

/**
 * <p>Description: 观众弹窗 </p>
 */

public class AudienceDialog extends RoomBaseDialogFragment {
    /**
     * These argument keys are shared by newInstance and initData; changing only one side makes
     * initData read 0 and null.
     */
    private static final String BUNDLE_SESSION_ID = "audience_session_id";
    private static final String BUNDLE_ANCHOR_ID = "audience_anchor_id";
    private FrameLayout                        fl;
    private int mSessionId;
    private String mAnchorId;

    public static AudienceDialog newInstance(int sessionId, String anchorId) {
        AudienceDialog   fragment = new AudienceDialog();
        Bundle arg      = new Bundle();
        arg.putInt(BUNDLE_SESSION_ID, sessionId);
        arg.putString(BUNDLE_ANCHOR_ID, anchorId);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Without arguments the ids stay at 0 and null, and the list fragment is still created
        // with those values.
        if (getArguments() != null) {
            mSessionId = getArguments().getInt(BUNDLE_SESSION_ID);
            mAnchorId = getArguments().getString(BUNDLE_ANCHOR_ID);
        }
        // The child fragment manager ties the list fragment to this dialog's lifecycle.
        // commitAllowingStateLoss keeps the commit from throwing if the host state was already
        // saved.
        FragmentManager   fragmentManager       = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        AudienceListFragment   listFragment        = AudienceListFragment.newInstance(mSessionId, mAnchorId);
        fragmentTransaction.add(R.id.pop_audience_container, listFragment);
        fragmentTransaction.commitAllowingStateLoss();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, which is why it runs in
        // onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.room_dialog_audience);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.pop_audience, container, false);
        fl = inflate.findViewById(R.id.pop_audience_container);
        return inflate;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Window.setStatusBarColor exists only from API 21, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getDialog().getWindow().setStatusBarColor(ResourceUtils.getColor3(R.color.public_color_transparent));
            }
            // The dialog is full width and 500dp tall.
            int    width  = ViewGroup.LayoutParams.MATCH_PARENT;
            int    height = UiUtils.dpToPx(getContext(), 500);
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.x = 0;
            params.y = -1000;
            // Bottom gravity keeps the 500dp window attached to the bottom edge of the screen.
            params.gravity = Gravity.BOTTOM;
            window.setLayout(width, height);

            //用来控制点击dialog之外还是里边可以取消dialog，true可以取消，false不可以
            dialog.setCanceledOnTouchOutside(true);
        }

    }

}
