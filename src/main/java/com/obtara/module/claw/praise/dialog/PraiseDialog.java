/*
 * Shows a fixed-width popup telling how many likes a named user has received, with one button that
 * closes it. The name and count are stored by the constructor and read only in onCreate, so the
 * text is built once, when the dialog is first created.
 */
package com.obtara.module.claw.praise.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.module.claw.R;

public class PraiseDialog extends Dialog {

    private String userName;
    private int praiseCount;

    public PraiseDialog(@NonNull Context context, String userName, int praiseCount) {
        super(context);
        this.userName = userName;
        this.praiseCount = praiseCount;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉dialog默认的padding
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The width is 290 dp converted to pixels for the current screen density, so it stays the
        // same physical size across screens; the height follows the content.
        layoutParams.width = UiUtils.dpToPx(getContext(), 290);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
        setContentView(R.layout.claw_dialog_get_praise);

        findViewById(R.id.confirm_btn).setOnClickListener(view -> dismiss());
        TextView desTv = findViewById(R.id.desTv);
        // The count goes through UiUtils.formatCount and is placed between the quoted user name
        // and the trailing text.
        desTv.setText("“" + userName + "”共获得" + UiUtils.formatCount(praiseCount) + "个赞");
    }
}
