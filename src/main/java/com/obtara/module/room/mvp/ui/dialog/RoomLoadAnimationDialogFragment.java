/*
 * Shows a small centered loading dialog that plays R.drawable.room_load_icon through Glide. The
 * style is set in onCreate, the view is inflated and the image loaded in onCreateView, and the
 * window is sized, centered and made cancelable in onStart. The dialog dismisses itself when the
 * fragment stops or is destroyed, so it never outlives a visible host screen.
 */
package com.obtara.module.room.mvp.ui.dialog;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jess.arms.base.BaseDialogFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.DeviceUtils2;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.module.room.R;

public class RoomLoadAnimationDialogFragment extends BaseDialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ImageView load_image;

    private void initView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 26285, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        load_image = view.findViewById(R.id.load_image);
        // Glide loads the drawable into the ImageView, which also lets an animated resource play.
        com.bumptech.glide.Glide.with(getContext()).load(R.drawable.room_load_icon).into(load_image);
    }

    private void initDate() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 26282, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // setStyle must be called before the dialog is created, which is why it runs here in
        // onCreate and not in onStart.
        setStyle(STYLE_NO_TITLE, R.style.room_load_animation_style);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 26283, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 26283, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // With attachToRoot true and a non-null container, inflate returns the container rather
        // than the layout. When container is null, as is usual for a dialog, the inflated layout
        // itself is returned.
        View view = inflater.inflate(R.layout.room_load_animation_dialog_layout, container, true);
        initView(view);
        initDate();
        return view;
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26284, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // setStatusBarColor exists only from API 21, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getDialog().getWindow().setStatusBarColor(ResourceUtils.getColor3(R.color.public_color_transparent));
            }
            Window window = getDialog().getWindow();
            // lp is the window's own attributes object. The setLayout call below applies it
            // together with the new size, so the CENTER gravity takes effect without a separate
            // setAttributes call.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            // The size is fixed at 300×150 dp, converted to pixels for the current screen density.
            window.setLayout(DeviceUtils2.dpToPx(getContext(), 300), DeviceUtils2.dpToPx(getContext(), 150));
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26286, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26287, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
        // Closing on stop means the loader does not reappear when the user returns to the screen.
        dismiss();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26288, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // This is a second dismiss in case the fragment is destroyed without passing through
        // onStop first.
        this.dismiss();
    }
}
