/*
 * A bottom input dialog for a custom recharge amount. Confirming dismisses the dialog, replaces a
 * zero amount with 1, caps the amount at 50000 with an error snackbar in either case, and then
 * publishes it as a PayCustomEvent. Once the field has been laid out it takes focus and the soft
 * keyboard is raised shortly after. The show override sets the soft-input mode so the keyboard
 * opens visible and pans the window.
 */
package com.obtara.module.room.pay.mvp.ui.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.jess.arms.base.BaseDialogFragment;
import com.obtara.common.res.softinput.StatusBarUtils2;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ParseUtils;
import com.obtara.common.sdk.utils.keyboard.KeyboardUtils;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.module.room.R;
import com.obtara.module.room.pay.mvp.ui.model.PayCustomEvent;

/**
 * 充值页自定义弹窗
 */
public class PayCustomFragment extends BaseDialogFragment {
    /**
     * Input for a custom recharge amount. The result is posted on the event bus as a PayCustomEvent rather
     * than returned to a caller.
     */
    private void initView(View view) {

        EditText payCustomEt = (EditText) view.findViewById(R.id.pay_custom_et);
        View confirmButton = view.findViewById(R.id.pay_custom_btn);
        confirmButton.setOnClickListener(view1 -> {
            // The dialog closes before validation, so an out-of-range entry is not corrected in
            // place; the adjusted value is still posted.
            dismiss();

            int value = ParseUtils.parseIntOrZero(payCustomEt.getText().toString());
            // Example: an entry of "0" posts 1 with the minimum error, and "80000" posts 50000
            // with the maximum error. Values between these bounds are posted unchanged.
            if (value == 0) {
                value = 1;
                SnackbarUtils.showFailure(R.string.room_pay_custom_min_error);
            }

            if (value > 50000) {
                SnackbarUtils.showFailure(R.string.room_pay_custom_max_error);
                value = 50000;
            }
            FlowableEventBus.getInstance().post(new PayCustomEvent(value));

        });

        // Waits for the first layout so the field can take focus. The listener removes itself, so
        // this runs only once.
        payCustomEt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                payCustomEt.requestFocus();
                CommonUtils.postToMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs 100ms after the focus request, on the main thread.
                        KeyboardUtils.showKeyboard(getContext(), payCustomEt);
                    }
                },100L);
                payCustomEt.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public static PayCustomFragment newInstance() {
        return new PayCustomFragment();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay_custom, container, false);

        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // The window takes the full width and content height at the bottom. An empty
        // BitmapDrawable replaces the default window background.
        wlp.width = WindowManager.LayoutParams.FILL_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.BOTTOM;
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setAttributes(wlp);
    }

    @Override
    public void show(FragmentActivity activity, String tag) {
        super.show(activity, tag);
        Window window = getDialog().getWindow();
        // The keyboard is requested visible on open, and the window pans instead of resizing when
        // it appears.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        StatusBarUtils2.setSoftInputAdjust(true, getActivity(), window, false);
    }



}
