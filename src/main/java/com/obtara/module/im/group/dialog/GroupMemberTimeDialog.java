/*
 * Dialog that lets the user pick one of five duration labels from a three-column grid and reports
 * the chosen index through an Action1 callback. onCreate wires the two buttons and fills the
 * adapter with the labels in a fixed order. The adapter keeps the current choice, and confirm
 * reads it from there. The callback receives a list index rather than a duration, so the receiver
 * must map indices in the same order as the label list. onStart stretches the window to full width
 * each time the dialog is shown.
 */
package com.obtara.module.im.group.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cjj.loadmore.RecyclerViewUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.sdk.utils.DeviceUtils2;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;
import com.obtara.module.core.component.architecture.paging.ext.OnItemClickListener;
import com.obtara.module.im.R;
import com.obtara.module.im.group.adapter.GroupMuteTimeAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 禁言群聊时间
 *
 */
public class GroupMemberTimeDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    TextView cancelButton;
    TextView confirmButton;
    RecyclerView recyclerView;
    /**
     * Called with the selected index when confirm is pressed. If it is null, confirm only closes
     * the dialog.
     */
    Action1<Integer> callback;

    private GroupMuteTimeAdapter muteTimeAdapter;

    public GroupMemberTimeDialog(@NonNull Context context) {
        // The dialog's look comes from the module style passed here, so callers supply only a
        // context.
        super(context, R.style.mydialog_style);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16080,
                new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }

        super.onCreate(savedInstanceState);
        // The content view must be set before the findViewById lookups below, or they find
        // nothing.
        setContentView(R.layout.im_group_mute_time_dialog);

        cancelButton = (TextView) findViewById(R.id.cancel_btn);
        confirmButton = (TextView) findViewById(R.id.confirm_btn);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 16082,
                        new Class[]{View.class}, Void.TYPE).isSupported) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // Cancel closes the dialog without calling the callback.
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 16083,
                        new Class[]{View.class}, Void.TYPE).isSupported) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                dismiss();
                if (callback != null) {
                    // The index is read from the adapter at click time, so it reflects the last
                    // tapped cell. Dismiss runs first, then the callback.
                    callback.call(muteTimeAdapter.getChoosePosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Order matters here. Position 0 is the first label and position 4 is the last, and that
        // position is what the callback receives.
        List<String> times = new ArrayList<>();
        times.add("5分钟");
        times.add("30分钟");
        times.add("24小时");
        times.add("7天");
        times.add("永久");

        // Three columns put the five labels in two rows: three cells, then two.
        RecyclerViewUtils.setGridLayout(recyclerView, 3);
        muteTimeAdapter = new GroupMuteTimeAdapter(null);
        // Because 0 is preselected, confirming without tapping anything reports index 0.
        muteTimeAdapter.setChoosePosition(0);
        muteTimeAdapter.setList(times);
        recyclerView.setAdapter(muteTimeAdapter);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false,
                        16084, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class},
                        Void.TYPE).isSupported) {
                    return;
                }

                super.getItemOffsets(outRect, view, parent, state);

                // Adds 20 dp below every cell, including the last row, which gives the vertical
                // spacing between rows.
                outRect.bottom = DeviceUtils2.dpIntToPx(20);
            }
        });

        muteTimeAdapter.setOnItemClickListener(new OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
                if (PatchProxy.proxy(new Object[]{adapter, view, new Integer(position)}, this, changeQuickRedirect,
                        false, 16086, new Class[]{RecyclerView.Adapter.class, View.class, Integer.TYPE},
                        Void.TYPE).isSupported) {
                    return;
                }

                // Casts the generic adapter and forwards to the typed overload below, which holds
                // the selection logic.
                onItemClick((BaseClickableRecyclerAdapter) adapter, view, position);
            }

            public void onItemClick(BaseClickableRecyclerAdapter<String> adapter, View view, int position) {
                if (PatchProxy.proxy(new Object[]{adapter, view, position}, this, changeQuickRedirect, false, 16085,
                        new Class[]{BaseClickableRecyclerAdapter.class, View.class, Integer.TYPE},
                        Void.TYPE).isSupported) {
                    return;
                }

                // Tapping the cell that is already chosen changes nothing. Otherwise the whole
                // list is rebound, so both the previous and the new cell refresh.
                if(muteTimeAdapter.getChoosePosition() != position){
                    muteTimeAdapter.setChoosePosition(position);
                    muteTimeAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16081, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }

        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width spans the full window and height follows the content.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; //宽高可设置具体大小
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Done in onStart so the size applies after the window exists and again on every show.
        window.setAttributes(lp);
    }

    public void setCallback(Action1<Integer> callback) {
        this.callback = callback;
    }

}
