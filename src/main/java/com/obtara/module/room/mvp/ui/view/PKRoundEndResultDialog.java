/*
 * Shows a centred dialog with the PK contribution list, or an empty-state layout when there are no
 * entries, and closes itself five seconds after its data is bound. newInstance puts the session
 * and the result into the arguments bundle. onCreateView inflates the layout and sets up the list,
 * and initData then reads the arguments back, fills the adapter and starts the countdown. initData
 * uses the views and adapter created in onCreateView, so it must run after them. onStart sizes and
 * places the window, and onDestroy cancels the countdown.
 */
package com.obtara.module.room.mvp.ui.view;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.base.BaseDialogFragment;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.module.room.R;
import com.obtara.module.room.mvp.model.PKRankInfo;
import com.obtara.module.room.mvp.model.PKRoundEndResultData;

import java.util.List;

/**
 * PK结束贡献列表弹窗
 */
public class PKRoundEndResultDialog extends BaseDialogFragment {

    private LinearLayout mEmptyLl;
    private RecyclerView mUserList;
    private PKRoundEndResultAdapter mAdapter;
    private List<PKRankInfo> list;
    private SessionInfo mSessionInfo;
    private PKRoundEndResultData mPKRoundEndResultData;
    /**
     * Five-second countdown whose only effect is to dismiss the dialog when it finishes; the
     * one-second ticks do nothing. initData starts it, and onDestroy cancels it and sets it to
     * null, which is why both places check for null.
     */
    private CountDownTimer dismissCD = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            dismiss();
        }
    };

    private static final String DATA_KEY_RESULT = "result";
    private static final String DATA_KEY_SESSIONINFO = "sessioninfo";

    /**
     * Creates a fresh adapter and a vertical list. This must run before initData, because initData
     * passes the session id and the rows to mAdapter.
     */
    private void initList() {
        mAdapter = new PKRoundEndResultAdapter();
        mUserList.setAdapter(mAdapter);
        mUserList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Both objects go into the arguments bundle as Serializable so they come back with the
     * fragment; initData reads them under the same two keys.
     */
    public static PKRoundEndResultDialog newInstance(SessionInfo sessionInfo, PKRoundEndResultData pkRoundEndResultData) {
        PKRoundEndResultDialog dialog = new PKRoundEndResultDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(DATA_KEY_SESSIONINFO, sessionInfo);
        bundle.putSerializable(DATA_KEY_RESULT, pkRoundEndResultData);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Without arguments nothing is bound, the empty layout keeps its inflated visibility and
        // the auto-dismiss timer never starts.
        if (getArguments() == null) return;
        mSessionInfo = (SessionInfo) getArguments().getSerializable(DATA_KEY_SESSIONINFO);
        mPKRoundEndResultData = (PKRoundEndResultData) getArguments().getSerializable(DATA_KEY_RESULT);
        if (ValidationUtils.isNotNull(mPKRoundEndResultData)) {
            list = mPKRoundEndResultData.getList();
        }
        // A null or empty contribution list shows the empty-state layout. Only a non-null list is
        // passed to the adapter below.
        if (ValidationUtils.isEmptyCollection(list) || list.size() < 1) {
            mEmptyLl.setVisibility(View.VISIBLE);
        } else {
            mEmptyLl.setVisibility(View.GONE);
        }
        // The adapter gets the room's session id before any rows are set.
        mAdapter.setmSessionId(mSessionInfo.getRoomInfo().getSessionId());
        if (ValidationUtils.isNotNull(list)) {
            mAdapter.setData(list);
        }
        if (dismissCD != null) {
            dismissCD.start();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.room_dialog_audience);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.pop_room_pk_round_end_result, container, false);
        mUserList = v.findViewById(R.id.pk_round_end_result_list);
        mEmptyLl = v.findViewById(R.id.pk_round_end_result_empty_ll);
        initList();
        return v;
    }

    @Override
    public void onDestroy() {
        if (dismissCD != null) {
            dismissCD.cancel();
            dismissCD = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // setStatusBarColor exists only from API 21, so older devices keep their default
            // status bar colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.getDialog().getWindow().setStatusBarColor(ResourceUtils.getColor3(R.color.public_color_transparent));
            }
            Window window = getDialog().getWindow();
            window.getAttributes().gravity = Gravity.CENTER;
            // Fixed 290 x 347 dp window centred on screen; touching outside it closes the dialog.
            window.setLayout(UiUtils.dpToPx(getContext(), 290), UiUtils.dpToPx(getContext(), 347));
            dialog.setCanceledOnTouchOutside(true);
        }
    }
}
