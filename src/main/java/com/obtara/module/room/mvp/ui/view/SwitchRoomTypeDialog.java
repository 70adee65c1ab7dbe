/*
 * Dialog fragment that lets the user pick one of three room play modes and confirm the switch. Its
 * arguments supply the current mode under playModeKey and a room id under roomId. onCreateView
 * inflates the layout and initView binds the views, then marks the current mode through
 * initChooseView. Tapping an option re-marks it and reports the click with the room id. Tapping
 * switchModeTv dismisses the dialog and hands choosePlayMode to the callback, which must be set
 * through setSwitchAction beforehand or the choice is dropped.
 */
package com.obtara.module.room.mvp.ui.view;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jess.arms.base.BaseDialogFragment;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.MapUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.module.room.R;

public class SwitchRoomTypeDialog extends BaseDialogFragment implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Confirm button. It is greyed and unclickable while the chosen mode equals the current one.
     */
    private TextView switchModeTv;

    //切换到k歌房
    private TextView switchSingTv;
    private ImageView singChooseIv;
    //切换到pk房
    private TextView switchPkTv;
    private ImageView singPkIv;
    //切换到交友房
    private TextView switchMicTv;
    private ImageView singMicIv;

    private TextView typeDetailTv;
    /**
     * Receives the chosen mode on confirm. While null, confirming only dismisses.
     */
    private rx.functions.Action1<Integer> switchAction;
    public static final String playModeKey = "playModeKey";
    /**
     * This is a Bundle key, not the id itself. onClick reads the int stored under it, and
     * Bundle.getInt gives 0 when it is absent.
     */
    public static final String roomId = "roomId";

    //1: ktv 2:pk 3:多麦
    private int choosePlayMode;//选中的类型
    /**
     * Read once in initView and never changed afterwards. It stays 0 when there are no arguments.
     */
    private int currenrPlayMode;//当前状态

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 27358, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Its page name is sent with every option click reported in onClick.
        com.jess.arms.base.page.PageNode pageNode = new com.jess.arms.base.page.PageNode("ktv房间页_切换模式");
        setPageNode(pageNode);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 27359, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // With a null parent, the root's layout_ sizes are not applied. onStart sets the window
        // size instead.
        View contentView = inflater.inflate(R.layout.room_dialog_switch_room, null);
        initView(contentView);
        return contentView;
    }

    @Override
    public int getTheme() {
        return R.style.room_MyDialog;
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27361, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window takes 80% of the screen width, e.g. a 1080px screen gives 864px. Its height
        // wraps the content.
        lp.width = (int) (ArmsUtils.getScreenWidth(getContext()) * 0.80f);
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        // An empty drawable replaces the theme's window background, so only the layout's own
        // background shows.
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        dialogWindow.setAttributes(lp);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 27360, new Class[]{Bundle.class}, Dialog.class);
        if (result.isSupported) {
            return (Dialog) result.result;
        }
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A tap outside or the back key dismisses without calling switchAction.
        dialog.setCanceledOnTouchOutside(true);
        setCancelable(true);
        return dialog;
    }

    private void initView(View contentView) {
        if (PatchProxy.proxy(new Object[]{contentView}, this, changeQuickRedirect, false, 27362, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switchModeTv = contentView.findViewById(R.id.switchModeTv);
        switchModeTv.setOnClickListener(this);
        switchSingTv = contentView.findViewById(R.id.switchSingTv);
        singChooseIv = contentView.findViewById(R.id.singChooseIv);
        switchSingTv.setOnClickListener(this);
        switchPkTv = contentView.findViewById(R.id.switchPkTv);
        singPkIv = contentView.findViewById(R.id.singPkIv);
        switchPkTv.setOnClickListener(this);
        switchMicTv = contentView.findViewById(R.id.switchMicTv);
        singMicIv = contentView.findViewById(R.id.singMicIv);
        switchMicTv.setOnClickListener(this);
        typeDetailTv = contentView.findViewById(R.id.typeDetailTv);

        // Without arguments no option is marked, and both mode fields stay 0, so confirming then
        // would send 0.
        if (null != getArguments()) {
            currenrPlayMode = getArguments().getInt(playModeKey);
            initChooseView(currenrPlayMode);
        }
        // These labels are set after marking and override whatever the layout declares.
        switchSingTv.setText("k歌");
        switchPkTv.setText("抢唱PK");
        switchMicTv.setText("交友扩列");
    }

    /**
     * Hides all three marks, then shows the one for type 1, 2 or 3 along with its description. Any
     * other type leaves every mark hidden and the description unchanged, yet still updates the
     * confirm button and choosePlayMode.
     */
    private void initChooseView(int type) {
        if (PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 27364, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        singChooseIv.setVisibility(View.GONE);
        singPkIv.setVisibility(View.GONE);
        singMicIv.setVisibility(View.GONE);
        if (1 == type) {
            singChooseIv.setVisibility(View.VISIBLE);
            typeDetailTv.setText("固定六麦，麦上任意K歌");
        } else if (2 == type) {
            singPkIv.setVisibility(View.VISIBLE);
            typeDetailTv.setText("多人同台欢乐抢唱");
        } else if (3 == type) {
            singMicIv.setVisibility(View.VISIBLE);
            typeDetailTv.setText("固定八麦，尽情畅聊");
        }
        //设置button
        if (currenrPlayMode == type) {
            switchModeTv.setBackgroundResource(R.drawable.bg_898989_corner20);
            switchModeTv.setClickable(false);
        } else {
            switchModeTv.setBackgroundResource(R.drawable.bg_bgblack_corner20);
            switchModeTv.setClickable(true);
        }
        choosePlayMode = type;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The patched path still records the click before returning.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 27363, new Class[]{View.class}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.switchSingTv) {
            initChooseView(1);
            // The roomid sent with each report comes from the arguments on every tap, not a cached
            // field.
            ActionNodeReport.reportClick(getPageNode().getPageName(), "KTV", MapUtil.toMap("roomid", getArguments().getInt(roomId)));
        } else if (v.getId() == R.id.switchMicTv) {
            initChooseView(3);
            ActionNodeReport.reportClick(getPageNode().getPageName(), "交友扩列", MapUtil.toMap("roomid", getArguments().getInt(roomId)));
        } else if (v.getId() == R.id.switchPkTv) {
            initChooseView(2);
            ActionNodeReport.reportClick(getPageNode().getPageName(), "抢唱", MapUtil.toMap("roomid", getArguments().getInt(roomId)));
        } else if (v.getId() == R.id.switchModeTv) {
            // The dialog is dismissed first. The callback then gets the last tapped option, or the
            // initial mode if none was tapped.
            dismiss();
            if (null != getSwitchAction()) {
                getSwitchAction().call(choosePlayMode);
            }
        }
        // Runs for every click, including ids that match no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * onClick calls this at click time, so a callback set after the dialog is shown is still used.
     */
    public rx.functions.Action1<Integer> getSwitchAction() {
        return switchAction;
    }

    public void setSwitchAction(rx.functions.Action1<Integer> switchAction) {
        this.switchAction = switchAction;
    }
}
