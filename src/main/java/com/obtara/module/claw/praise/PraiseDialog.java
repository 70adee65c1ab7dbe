/*
 * Shows a dialog that tells the user how many likes a named item received, with one button that
 * closes it. The name and count come in through the constructor and are turned into text only in
 * onCreate, after the layout is set.
 */
package com.obtara.module.claw.praise;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obtara.common.sdk.utils.DeviceUtils2;
import com.obtara.module.claw.R;

/**
 * 获赞提示框
 *
 */
public class PraiseDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String praiseName;
    private int praiseCount;

    public PraiseDialog(@NonNull Context context, String name, int praiseCount) {
        super(context);
        praiseName = name;
        this.praiseCount = praiseCount;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 13793, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onCreate(savedInstanceState);
            // A transparent window background replaces the default dialog background, so only the
            // layout is drawn.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // The width is 290 dp converted to pixels for the device, and the height wraps the
            // content. The changed attributes are written back with setAttributes so the size
            // takes effect.
            layoutParams.width = DeviceUtils2.dpToPx(getContext(), 290.0F);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(layoutParams);
            setContentView(R.layout.claw_dialog_get_praise);
            // The click is passed to the analytics helper on both branches, so it is tracked
            // whether or not PatchProxy took over the dismiss.
            findViewById(R.id.confirm_btn).setOnClickListener(v -> {
                if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13794, new Class[]{View.class}, Void.TYPE).isSupported) {
                    dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                } else {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            TextView desTv = findViewById(R.id.desTv);
            // Puts the name in curly quotes, then adds the count as formatted by
            // DeviceUtils2.formatCount. A null name is printed as the text "null" by string
            // concatenation.
            String des = "“" + praiseName + "”共获得" + DeviceUtils2.formatCount(praiseCount) + "个赞";
            desTv.setText(des);
        }
    }
}
