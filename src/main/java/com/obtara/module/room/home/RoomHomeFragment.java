/*
 * Room lobby screen: it shows a two-column staggered, paged list of rooms supplied by
 * RoomHomePresenter, plus a title bar with a create-room entry and a rank link, and a quick-match
 * button. The presenter calls back into the public methods at the end (matchRoomComplete,
 * createRoomSuccess, createRoomFail, showMatchBtn, updateTitleList) to report results. The
 * create-room dialog shares mRoomType, oldPlayMode and titleList with those callbacks: titleList
 * is a pool of suggested titles for the type in oldPlayMode, refilled by the presenter.
 * onActivityCreated must run first, because it sets loginService and wires the buttons that later
 * handlers use.
 */
package com.obtara.module.room.home;

import com.utils.DeviceInfo;

import com.obtara.common.sdk.utils.ThreadUtils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.volley.error.VolleyError;
import com.cjj.loadmore.RecyclerViewWithFooter;
import com.jess.arms.base.PermissionUtils;
import com.jess.arms.base.page.PageNode;
import com.jess.arms.base.page.PageNames;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.jess.arms.utils.PermissionUtil;
import com.obtara.common.res.dialog.AlertDialogFactory;
import com.obtara.common.res.room.RoomManager;
import com.obtara.common.res.snackbar.SnackbarHelper;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.sdk.utils.ColorUtils;
import com.obtara.common.sdk.utils.DimenUtil;
import com.obtara.common.sdk.utils.ObjectUtils;
import com.obtara.common.sdk.utils.keyboard.KeyboardUtils;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListFragment;
import com.obtara.module.core.component.architecture.paging.PagingView;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;
import com.obtara.module.room.R;
import com.obtara.module.room.home.adapter.RoomHomeAdapter;
import com.obtara.module.room.home.adapter.RoomItemWrapper;
import com.obtara.module.room.home.presenter.RoomHomePresenter;
import com.obtara.module.room.mvp.ui.activity.RoomBaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 创建房间列表（大厅）页面
 */
public class RoomHomeFragment extends BasePageListFragment<RoomItemWrapper<?>> {
    /**
     * Number of grid columns; StaggeredItemDecoration only distinguishes span 1 from every other
     * span, so it assumes two columns.
     */
    public static final int SPAN_COUNT = 2;
    /**
     * Null until createRoom first runs; createRoomSuccess dismisses whichever dialog was built
     * last.
     */
    private Dialog mCreateRoomDialog;
    /**
     * Room type chosen in the open dialog. Dismissing the dialog resets it to ROOM_DEFAULT_TYPE,
     * which the confirm handler rejects.
     */
    private int mRoomType = RoomBaseActivity.ROOM_KTV_TYPE;
    private RecyclerView recyclerView;
    private View mMatchBtn;
    /**
     * Type whose titles currently fill titleList; when the chosen type differs, the pool is
     * cleared and fetched again for the new type.
     */
    private int oldPlayMode = RoomBaseActivity.ROOM_KTV_TYPE; //上一次选择的玩法
    /**
     * Lets the first onResume pass without reloading; every later resume reloads.
     */
    private boolean isFirstLoad = true;
    /**
     * Pool of suggested titles: updateTitleList appends to it and getRandomTitleText removes one
     * title per pick.
     */
    private List<String> titleList = new ArrayList<>();//默认标题集合



    @Override
    protected RoomHomeAdapter getAdapter() {
        // Looked up under the key "adapter"; the lambda builds an adapter wired to the presenter
        // and this fragment when a new one is needed.
        return ObjectProvider.of(this).getOrCreate("adapter", () -> new RoomHomeAdapter(getPresenter(), this));
    }

    @NonNull
    @Override
    protected RoomHomePresenter getPresenter() {
        // Same lookup pattern as getAdapter, keyed "presenter"; the adapter factory calls this, so
        // both can share one presenter.
        return ObjectProvider.of(this).getOrCreate("presenter", () -> new RoomHomePresenter(this));
    }

    @Override
    protected PagingView getDefaultListView(CbRefreshLayout cbRefreshLayout, RecyclerViewWithFooter recyclerView, View emptyView) {
        // Kept so onHiddenChanged can scroll back to the top; the layout manager is set before
        // super builds the PagingView around this list.
        this.recyclerView = recyclerView;
        setRecyclerViewLayoutManager(recyclerView);
        return super.getDefaultListView(cbRefreshLayout, recyclerView, emptyView);
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.room_home_fragment, container, false);
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setPageNode(new PageNode("房间"));
        // initTitleBar and initQuickMatchBtn both call getView().findViewById, so they are skipped
        // when there is no view.
        if (getView() == null) return;
        // Resolved by route path; the quick-match handler uses it to compare the current room
        // owner with the logged-in user.
        loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        initTitleBar();
        initQuickMatchBtn();
        // Fetches KTV titles early, so the pool may already be filled when the dialog first opens
        // in KTV mode.
        getPresenter().requestTitleList(mRoomType);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again and no load is running, it jumps to the top, shows the
        // refresh spinner and reloads; during a load it does nothing, so requests do not overlap.
        if (!hidden && !getPresenter().isLoading()) {
            recyclerView.scrollToPosition(0);
            CbRefreshLayout cbRefreshLayout = getView().findViewById(R.id.swipe_refresh);
            cbRefreshLayout.hideEmptyView();
            cbRefreshLayout.setRefreshing(true);
            getPresenter().reload();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume after the first, unless a load is running, and flags the adapter
        // as fresh.
        if (!isFirstLoad && !getPresenter().isLoading()) {
            getPresenter().reload();
            if (null != getAdapter()) {
                getAdapter().setmIsFresh(true);
            }
        }
        isFirstLoad = false;
    }

    /**
     * Builds and shows the create-room dialog: a title field with clear and shuffle buttons, a
     * play-mode radio group and an on-mic switch. Confirm passes the trimmed title, switch state
     * and mRoomType to the presenter.
     */
    private void createRoom() {
        final Context context = getContext();
        if (context == null) {
            CLog.d("CreateRoomHelper", "dialog create fail");
            return;
        }
        View view = View.inflate(context, R.layout.room_dialog_create_room, null);
        final EditText editText = view.findViewById(R.id.et_room_title);
        final Switch mOnMicSw = view.findViewById(R.id.room_on_mic_checked);

        RadioGroup radioGroup = view.findViewById(R.id.room_playmode_rg);
        final TextView confirm = view.findViewById(R.id.tv_on_mic_confirm);
        LinearLayout delete = view.findViewById(R.id.delete_text);
        delete.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                editText.setText("");
            }
        });
        // The dialog always starts in KTV mode. If the pool belongs to another type, it is cleared
        // and refetched, and a title is picked after 600 ms so the response has time to arrive. If
        // it comes later, getRandomTitleText finds an empty pool and only requests again, so the
        // field stays empty.
        if (oldPlayMode != RoomBaseActivity.ROOM_KTV_TYPE) {
            mRoomType = RoomBaseActivity.ROOM_KTV_TYPE;
            oldPlayMode = RoomBaseActivity.ROOM_KTV_TYPE;
            titleList.clear();
            getPresenter().requestTitleList(mRoomType);
            editText.setText("");
            ThreadUtils.postDelayed(() -> {
                getRandomTitleText(editText);
            }, 600L);
        } else {
            // The pool already holds KTV titles, so one is picked at once.
            getRandomTitleText(editText);
            mRoomType = RoomBaseActivity.ROOM_KTV_TYPE;
        }

        TextView titleIcon = view.findViewById(R.id.change_title_icon);
        titleIcon.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                getRandomTitleText(editText);
                ActionNodeReport.reportClick("",
                        "");
            }
        });
        // KTV and mic modes show the on-mic switch and its label, and PK hides them. Each switch
        // to a new type clears and refetches the pool, then picks a title after 800 ms.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.room_playmode_ktv_rb) {
                    mRoomType = RoomBaseActivity.ROOM_KTV_TYPE;
                    confirm.setVisibility(android.view.View.VISIBLE);
                    mOnMicSw.setVisibility(android.view.View.VISIBLE);
                    if (oldPlayMode != mRoomType) {
                        oldPlayMode = mRoomType;
                        titleList.clear();
                        getPresenter().requestTitleList(mRoomType);
                        editText.setText("");
                        ThreadUtils.postDelayed(() -> {
                            getRandomTitleText(editText);
                        }, 800L);
                    }

                } else if (i == R.id.room_playmode_pk_rb) {
                    mRoomType = RoomBaseActivity.ROOM_PK_TYPE;
                    confirm.setVisibility(android.view.View.GONE);
                    mOnMicSw.setVisibility(android.view.View.GONE);
                    if (oldPlayMode != mRoomType) {
                        oldPlayMode = mRoomType;
                        titleList.clear();
                        getPresenter().requestTitleList(mRoomType);
                        editText.setText("");
                        ThreadUtils.postDelayed(() -> {
                            getRandomTitleText(editText);
                        }, 800L);
                    }
                } else if (i == R.id.room_playmode_mic_rb) {

                    mRoomType = RoomBaseActivity.ROOM_MIC_TYPE;
                    confirm.setVisibility(android.view.View.VISIBLE);
                    mOnMicSw.setVisibility(android.view.View.VISIBLE);
                    if (oldPlayMode != mRoomType) {
                        oldPlayMode = mRoomType;
                        titleList.clear();
                        getPresenter().requestTitleList(mRoomType);
                        editText.setText("");
                        ThreadUtils.postDelayed(() -> {
                            getRandomTitleText(editText);
                        }, 800L);
                    }
                }
            }
        });

        mCreateRoomDialog = AlertDialogFactory.createDialog(context, null, "", view, ColorUtils.getString(R.string.confirm), ColorUtils
                .getString(R.string.public_cancel), true, false, (dialog, which) -> {
            // Checks run in order: repeated fast taps are ignored, the default type is refused,
            // and a blank trimmed title shows a tip. Only then is the request sent.
            if (DeviceInfo.isFastClick()) return;
            if (mRoomType == RoomBaseActivity.ROOM_DEFAULT_TYPE) {
                SnackbarHelper.showError(R.string.room_create_type_error);
                return;
            }
            final String getStr = editText.getText().toString().trim();
            if (ObjectUtils.isEmptyText(getStr)) {
                SnackbarHelper.showTip("需要先写下标题哦");
                return;
            }
            boolean isMircOn = mOnMicSw.isChecked();
            getPresenter().createRoom(context, getStr, isMircOn, mRoomType);
        }, (dialog, which) -> {
            // The keyboard is hidden before dismissal, while the edit text is still attached.
            KeyboardUtils.hideKeyboard(editText);
            dialog.dismiss();
        });

        // oldPlayMode is not reset here, so a pool fetched for KTV stays valid for the next
        // dialog, whose branches set mRoomType back to KTV.
        mCreateRoomDialog.setOnDismissListener(dialog -> mRoomType = RoomBaseActivity.ROOM_DEFAULT_TYPE);
        mCreateRoomDialog.show();
    }

    /**
     * Picks a random title from the pool into the field and removes it, so that title is not
     * offered again. nextInt(size - 1) yields an index from 0 to size - 2. With 5 titles,
     * nextInt(4) gives 0–3. With one title, index 0 is used, since nextInt(0) would throw.
     */
    private void getRandomTitleText(EditText editText) {
        Random r = new Random();
        if (!ObjectUtils.isEmpty(titleList)) {       // 请求到了 默认标题集合。
            int titleRandomLocation = 0;
            if (titleList.size() == 1) {
                titleRandomLocation = 0;
            } else {
                titleRandomLocation = r.nextInt(titleList.size() - 1);
            }
            editText.setText(titleList.get(titleRandomLocation));
            titleList.remove(titleRandomLocation);
            // Asks for more titles once two or fewer remain; the response is appended by
            // updateTitleList.
            if (titleList.size() <= 2) {
                getPresenter().requestTitleList(mRoomType);
            }
        } else {        // 未请求到默认标题集合。
            // With an empty pool the field is left unchanged and only a fetch is started.
            getPresenter().requestTitleList(mRoomType);
        }
    }

    private void initQuickMatchBtn() {
        mMatchBtn = getView().findViewById(R.id.room_quick_match);
        mMatchBtn.setOnClickListener(view -> {
            if (DeviceInfo.isFastClick()) return;

            // Blocks matching while the user is in a room whose owner id equals the logged-in
            // user's id.
            if (RoomManager.getInstance().isInRoom() && !ObjectUtils.isEmpty(RoomManager.getInstance().getRoomInfo()) && RoomManager.getInstance().getRoomInfo().getUserid().equals(loginService.getUserId())) {
                SnackbarHelper.showTip("你正在自己创建的房间中，无法进入其它房间");
                return;
            }
            ActionNodeReport.reportClick(PageNames.getFragmentPagePath((Fragment) this), "");
            // Disabled until the presenter calls matchRoomComplete, so repeated taps cannot start
            // several matches.
            mMatchBtn.setEnabled(false);
            getPresenter().matchRoom("room_tag");
        });
    }

    private LoginService loginService;

    /**
     * Sets a custom title view with two actions: create room, which first needs RECORD_AUDIO, and
     * a rank page opened through ARouter.
     */
    private void initTitleBar() {
        MyTitleBar bar = getView().findViewById(R.id.room_title_bar);
        View titleView = getLayoutInflater().inflate(R.layout.room_home_title_layout, null);
        titleView.findViewById(R.id.tv_create_room).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                String[] mCameraPermission = {Manifest.permission.RECORD_AUDIO};
                // Request code 2 ties this permission request to the case 2 branch of the callback
                // below; a denial shows an alert instead.
                PermissionUtil.makeSurePermissions(((Activity) mContext), 2, mCameraPermission, "", "猫爪需要获取录音权限，以保证创建房间后可以上麦通话。", new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onPermissionsDenied(int requestCode, List<String> perms) {
                        AlertDialogFactory.showAlert(getActivity(), ColorUtils.getString(R.string.room_permission_record_audio_denied), "");
                    }

                    @Override
                    public void onPermissionsGranted(int requestCode, List<String> perms) {
                        // Opens the dialog only for request code 2, when every requested
                        // permission is in the granted list and the user is not already in a room.
                        switch (requestCode) {
                            case 2:
                                boolean flag = true;
                                for (String mCameraPermission : mCameraPermission) {
                                    if (!perms.contains(mCameraPermission)) {
                                        flag = false;
                                        break;
                                    }
                                }
                                if (flag) {
                                    if (RoomManager.getInstance().isInRoom()) {
                                        SnackbarHelper.showTip("你还在其它房间中哦");
                                        return;
                                    }
                                    createRoom();
                                    ActionNodeReport.reportClick(PageNames.getFragmentPagePath(RoomHomeFragment.this), "");
                                }
                        }

                    }
                });


            }
        });
        bar.setTitleViewWithParams(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT));
        titleView.findViewById(R.id.room_type_iv).
                setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        ActionNodeReport.reportClick(PageNames.getFragmentPagePath(RoomHomeFragment.this), "");
                        // Formats the source string, encodes it with DimenUtil.encode, inserts it
                        // into the rank URL template, then routes to the parsed Uri. A routing
                        // exception is only printed.
                        String rankH5Source = ArmsUtils.getContext().getString(R.string
                                .room_rank_url_bundle_source, "", 2);
                        Uri test = Uri.parse(ArmsUtils.getContext().getString(R.string.room_rank_url,
                                DimenUtil.encode(rankH5Source)));
                        if (ObjectUtils.isEmpty(test)) return;
                        try {
                            ARouter
                                    .getInstance()
                                    .build(test)
                                    .navigation();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Uses two columns with GAP_HANDLING_NONE, so items are not moved between spans to fill gaps.
     * The decoration is added only when none exists, so calling this again on the same list does
     * not double the spacing.
     */
    private void setRecyclerViewLayoutManager(RecyclerViewWithFooter recyclerView) {
        recyclerView.setStaggeredGridLayoutManager(SPAN_COUNT);
        ((StaggeredGridLayoutManager) recyclerView.getLayoutManager())
                .setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new StaggeredItemDecoration());
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Direction state from onScrolled, read when scrolling stops.
            private boolean scrollingDown = false; // 向下滑动的行为
            private boolean atBottom = false;   // 滑动到列表底部


            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reports once scrolling settles, if the last movement was downward or the list
                // ended at its bottom.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (scrollingDown || atBottom)) {
                    CLog.d("", "下翻动作结束了");
                    ActionNodeReport.reportClick("", "");
                }
           }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Top is checked before bottom, so a list too short to scroll either way counts as
                // at the top and clears both flags.
                if (!recyclerView.canScrollVertically(-1)) {
                    // 一直向上滑， 直接到列表的顶部， 滑动停住
                    atBottom = false;
                    scrollingDown = false;
                    CLog.d("", "翻到列表顶部");
                } else if (!recyclerView.canScrollVertically(1)) {
                    // 直接到列表底部， 滑动停住
                    atBottom = true;
                    scrollingDown = false;
                    CLog.d("", "翻到列表底部");
                } else if (dy < 0) {
                    // 上滑动作
                    scrollingDown = false;
                    atBottom = false;
                    CLog.d("", "");
                } else if (dy > 0) {
                    // 下滑动作
                    scrollingDown = true;
                    atBottom = false;
                    CLog.d("", "");
                }
            }
        });
    }

    /**
     * Item spacing built from 5 dp: bottom 10 dp, outer edges 15 dp. Column 1 gets left 5 and
     * right 15, and column 0 gets left 15 and right 5. So the gap between columns is 5 + 5 = 10 dp
     * and both outer edges are 15 dp. Full-span items get no offsets.
     */
    static class StaggeredItemDecoration extends RecyclerView.ItemDecoration {
        private int smallSpacing = ArmsUtils.dip2px(ArmsUtils.getContext(), 5);
        private int bottomSpacing = smallSpacing * 2;
        private int largeSpacing = smallSpacing * 3;


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view
                    .getLayoutParams();

            int spanIndex = params.getSpanIndex();//当前Item所在的列

            if (!params.isFullSpan()) {//如果当前是全列占据的就不需要分割模式
                switch (spanIndex) {
                    case 1:
                        outRect.left = smallSpacing;
                        outRect.right = largeSpacing;
                        outRect.bottom = bottomSpacing;
                        break;
                    default:
                        outRect.left = largeSpacing;
                        outRect.right = smallSpacing;
                        outRect.bottom = bottomSpacing;
                        break;
                }
            }
        }

    }

    /**
     * Presenter callback after a match attempt ends; re-enables the button disabled in the click
     * handler.
     */
    public void matchRoomComplete() {
        mMatchBtn.setEnabled(true);
    }

    public void createRoomSuccess() {
        // Dismissing also fires the dismiss listener, which resets mRoomType to the default type.
        mCreateRoomDialog.dismiss();
    }

    public void createRoomFail(Throwable throwable) {
        // Only VolleyError failures show a message; any other throwable is ignored.
        if (throwable instanceof VolleyError) {
            SnackbarHelper.showError(ArmsUtils.getContext(),
                    com.android.volley.error.ErrorMessages.getErrorMessage(ArmsUtils.getContext(), (VolleyError) throwable));
        }
    }



    public void showMatchBtn(AtomicBoolean showMatch) {
        // Reads the flag once; later changes to the AtomicBoolean do not update the button.
        mMatchBtn.setVisibility(showMatch.get() ? View.VISIBLE : View.GONE);
    }

    public void updateTitleList(List<String> list) {
        // A null or empty result is ignored, so the pool keeps what it had; otherwise titles are
        // appended to any that remain.
        if (ObjectUtils.isEmpty(list)) return;
        titleList.addAll(list);
    }
}
