/*
 * Bottom-sheet dialog for sending gifts in a room: it loads the gift list and coin balance through
 * RoomGiftPresenter, shows gifts in a paged grid, and lets the user pick a target from the mic
 * user list. Sends go through sendGift, started by PositionEvent bus events or by
 * GiftComboListener during a combo. The success callback updates the free-gift and coin counts and
 * may open the combo view. Scrolling and selection are coordinated through the PageGridController
 * singleton, whose state dismiss resets. Pay and exchange broadcasts received between onCreate and
 * onDestroy reload the balance.
 */
package com.obtara.module.room.gift;

import com.obtara.common.sdk.utils.ParseUtils;

import com.utils.DeviceInfo;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.StringUtil;
import com.obtara.common.sdk.utils.ActivityUtils;
import com.obtara.common.sdk.utils.ColorUtils;
import com.obtara.common.sdk.utils.DimenUtil;
import com.obtara.common.sdk.utils.ObjectUtils;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.module.room.R;
import com.obtara.module.room.base.ui.RoomBaseDialogFragment;
import com.obtara.module.room.gift.model.GiftUser;
import com.obtara.module.room.gift.model.RoomGift;
import com.obtara.module.room.gift.model.RoomGiftListResponse;
import com.obtara.module.room.util.VersionUtil;
import com.obtara.module.room.pay.mvp.model.BalanceModel;
import com.obtara.module.room.pay.mvp.ui.fragment.ExchangeFragment;
import com.obtara.module.room.pay.mvp.ui.fragment.FirstPayFragment;
import com.obtara.module.room.pay.mvp.ui.fragment.PayFragment;
import com.obtara.module.room.widget.ComboGiftView;
import com.obtara.module.room.widget.bezier.PathBezierView;
import com.obtara.module.room.widget.pagegridlayoutmanager.PageGridController;
import com.obtara.module.room.widget.pagegridlayoutmanager.PageIndicatorView;
import com.obtara.module.room.widget.pagegridlayoutmanager.PagerGridLayoutManager;
import com.obtara.module.room.widget.pagegridlayoutmanager.PagerGridSnapHelper;
import com.obtara.module.room.widget.pagegridlayoutmanager.PositionEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class RoomGiftDialog extends RoomBaseDialogFragment implements View.OnClickListener {
    public static final int SOURCE_GIFT_BUTTON = 1;
    public static final int SOURCE_PERSONAL_CARD = 2;
    private static final String DATA_KEY_DEFAULT_USER_INDEX = "data_key_default_user_index";
    private static final String DATA_KEY_SESSION_INFO = "sessioninfo";
    private static final String DATA_KEY_MIC_USER_LIST = "miclist";
    private static final String DATA_KEY_SOURCE_TYPE = "source_type";
    /**
     * Prefix placed before the target's nickname in the send label; it is two characters long,
     * which is why getSendNameStr starts its color span at index 2.
     */
    private static final String sendStr = "送给";

    /**
     * Seat count the user picker is padded to; showMicUserListDialog fills the mic user list with
     * placeholders up to this number.
     */
    private static final int mFixedSendSeatCount = 9;

    private int mSourceType;
    private RecyclerView mGiftListView;
    RoomGiftAdapter mAdapter;
    /**
     * Number of null padding entries added at each end of gifts; it is also the fallback selection
     * index and the lower clamp in scrollToCenter.
     */
    private int childViewHalfCount = 0;
    private int centerToLeftDistance;
    private boolean isTouch = false;
    private List<Object> centerViewItems = new ArrayList<>();
    private DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
    private PageIndicatorView pop_indicator;
    private RoomGiftUserPopWindow mRoomGiftUserPopWindow;
    private List<GiftUser> mGiftUsers = new ArrayList<>();
    private TextView mSendNameTv;
    private FrameLayout mBezierFl;

    private TextView mChargeTv;
    private TextView mCoinsTv;
    ComboGiftView mComboGiftView;
    private ValueAnimator mComboViewScaleAnimator;
    private ValueAnimator mGiftRingViewScaleAnimator;//礼物环形视图大小变化动画
    private LoginService mLoginService;

    /**
     * Index into mGiftUsers of the user currently flagged as gift target.
     */
    private int mSelectedUserPos;

    private GiftUser mTargetUser;//赠送的目标用户

    /**
     * Gift list backing the adapter, including the null padding from fillDataForGiftList, so loops
     * over it must allow null entries.
     */
    List<RoomGift> gifts = new ArrayList<>();
    /**
     * Gift that sendGift and the combo view act on; it is set by list load, gift taps and
     * scrollToCenter, and is null when no selectable entry exists.
     */
    RoomGift curSelectedGift;

    private SessionInfo mSessionInfo;
    /**
     * Null until the first updateCoins callback; the pay dialog and the local coin update check it
     * before use.
     */
    private BalanceModel mBalanceModel;
    private RoomGiftPresenter mPresenter;
    private Random mRanom = new Random();
    /**
     * Remaining free gifts, seeded from the session in initData and reduced after each successful
     * free send.
     */
    private int mFreeGiftNum;
    /**
     * Scaled gift bitmaps keyed by gift id, filled by GiftBitmapTarget so repeated combo sends
     * reuse the image instead of loading it again.
     */
    protected Map<String, Bitmap> mGiftCacheMap = new HashMap<>();
    /**
     * Last PositionEvent point after offsets, used to place the combo view; index 1 is also the
     * start height of every Bezier animation.
     */
    private int[] viewPositionXY = new int[2];
    private ChargeAndExchangeReceiver chargeAndExchangeReceiver;

    /**
     * Appends the same empty GiftUser instance userCount times; a zero or negative count adds
     * nothing.
     */
    private void addPlaceHolderDataForMicList(int userCount){
        GiftUser tempUser = new GiftUser();
        for(int i = 0; i < userCount; i++){
            mGiftUsers.add(tempUser);
        }
    }

    /**
     * Sets or clears the target flag on the user at mSelectedUserPos; callers clear the old user
     * before moving the index and set the new one after.
     */
    private void changeMicUserListSelectedState(boolean select){
        if(ObjectUtils.isNotNull(mGiftUsers.get(mSelectedUserPos))){
            mGiftUsers.get(mSelectedUserPos).setTargetForRoomGift(select);
        }
    }

    /**
     * Inserts childViewHalfCount nulls at the front and the same number at the back, so real gifts
     * sit between equal padding.
     */
    private void fillDataForGiftList() {
        for (int i = 0; i < childViewHalfCount; i++) {
            gifts.add(0, null);
        }

        for (int i = 0; i < childViewHalfCount; i++) {
            gifts.add(null);
        }
    }

    /**
     * Selects the first gift whose id equals defaultGiftId; when none matches, the controller's
     * earlier selection stays and the caller range-checks it.
     */
    private void findDefaultGift(List<RoomGift> list, String defaultGiftId) {
        for (int i = 0; i < list.size(); i++) {
            RoomGift model = list.get(i);
            if (model.getGiftid().equals(defaultGiftId)) {
                PageGridController.getInstance().setSelectedPosition(i);
                break;
            }
        }
    }

    /**
     * Selects the first free gift in list order; an empty list or a list without free gifts leaves
     * the selection unchanged.
     */
    private void findFirstFreeGift(List<RoomGift> list) {
        if (ObjectUtils.isEmpty(list)) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            RoomGift gift = list.get(i);
            if (gift.isFreeGift()) {
                PageGridController.getInstance().setSelectedPosition(i);
                break;
            }
        }
    }

    /**
     * Requests the gift box for the room's play mode; on error only a snackbar appears and the
     * current list is kept.
     */
    private void getGiftList() {
        mPresenter.loadGiftBox(mSessionInfo.getRoomInfo().getPlayMode(), new RoomGiftPresenter.GiftListCallback() {
            @Override
            public void onGiftListError(String message) {
                SnackbarUtils.showMessage(message);
            }

            @Override
            public void onGiftListLoaded(RoomGiftListResponse response) {
                handleGiftList4CallBack(response);
            }
        });
    }

    /**
     * Colors everything after the two-character prefix; for example, the prefix plus a five-letter
     * nickname has length 7, so the span covers indices 2 to 7, which is the nickname.
     */
    private CharSequence getSendNameStr(String sendName) {
        //设置发送内容，选中用户名为蓝色状态
        SpannableStringBuilder sendNameStr = new SpannableStringBuilder();
        sendNameStr.append(getSafeString(sendName));
        sendNameStr.setSpan(new ForegroundColorSpan(ArmsUtils.getContext().getResources().getColor(R.color.public_color_02C4C5)),
                2, sendNameStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sendNameStr;
    }

    /**
     * Rebuilds gifts from the response, hands them to the adapter and picks the initial selection.
     */
    private void handleGiftList4CallBack(RoomGiftListResponse response) {
        mGiftListView.setVisibility(View.VISIBLE);
        gifts.clear();
        for (RoomGift temp : response.getList()) {
            // Keeps only gifts whose required version the running app meets.
            if (VersionUtil.isCurrentVersionAtLeast(temp.getVersion())) {
                gifts.add(temp);
            }
        }

        // Writes the current free-gift count onto the first free gift before the list reaches the
        // adapter.
        updateFreeGiftNum4GiftList();
        fillDataForGiftList();

        mAdapter.setData(gifts);

        // With no default id from the server the first free gift is chosen; otherwise the gift
        // with that id is chosen.
        if (ObjectUtils.isEmptyString(response.getDefault_giftid())) {
            findFirstFreeGift(gifts);
        } else {
            findDefaultGift(gifts, response.getDefault_giftid());
        }
        // A stale selection from an earlier, longer list would index past the end, so it falls
        // back to the first position after the front padding.
        if (PageGridController.getInstance().getSelectedPosition() >= gifts.size()) {
            PageGridController.getInstance().setSelectedPosition(childViewHalfCount);
        }
        int selectedPos = PageGridController.getInstance().getSelectedPosition();
        // The bounds check covers an empty list; for example, an empty response with no padding
        // gives position 0 and size 0, so curSelectedGift becomes null.
        curSelectedGift = selectedPos < gifts.size() ? gifts.get(selectedPos) : null;
    }

    /**
     * Hides the combo view while keeping its layout space and ends its combo; it does nothing
     * before onCreateView assigns the view.
     */
    final void hideComboView(boolean reset) {
        if (mComboGiftView != null) {
            mComboGiftView.setVisibility(View.INVISIBLE);
            mComboGiftView.resetCombo();
        }
    }

    /**
     * Runs from the first global layout, so the adapter and listeners attach only after the list
     * has been measured.
     */
    private void initListAdapterAndListener() {
        mAdapter = new RoomGiftAdapter(listenerForGift);
        mGiftListView.setAdapter(mAdapter);
        mGiftListView.addOnScrollListener(scrollChangedListener);
        mGiftListView.setOnTouchListener(touchListener);
    }

    /**
     * Sets up the paged grid, its snap helper and the page indicator, then defers adapter setup
     * and the gift request to the first layout pass.
     */
    private void initListView() {
        PagerGridLayoutManager layoutManager = new PagerGridLayoutManager(
                2, 4, 1);
        layoutManager.setPageListener(new PagerGridLayoutManager.PageListener() {
            @Override
            public void onPageSelected(int selectedPosition) {
                pop_indicator.setSelectedPage(selectedPosition);
            }

            @Override
            public void onPageCountChanged(int pageCount) {
                pop_indicator.setPageCount(pageCount);
            }
        });
        layoutManager.setAllowContinuousScroll(false);
        mGiftListView.setLayoutManager(layoutManager);
        PagerGridSnapHelper pageSnapHelper = new PagerGridSnapHelper();
        pageSnapHelper.attachToRecyclerView(mGiftListView);
        mGiftListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes setup and the network request run once, not on
                // every later layout.
                mGiftListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                initListAdapterAndListener();
                getGiftList();
            }
        });
    }

    /**
     * Packs the session, mic user list, default target index and source type into arguments for
     * initData; the list must be Serializable or the cast fails.
     */
    public static RoomGiftDialog newInstance(SessionInfo sessionInfo, List<GiftUser> data, int micIndex, int sourceType) {
        RoomGiftDialog fragment = new RoomGiftDialog();
        Bundle args = new Bundle();
        args.putSerializable(DATA_KEY_SESSION_INFO, sessionInfo);
        args.putSerializable(DATA_KEY_MIC_USER_LIST, (Serializable) data);
        // Stored as boxed Integers, which Bundle.getInt in initData reads back.
        args.putSerializable(DATA_KEY_DEFAULT_USER_INDEX, micIndex);
        args.putSerializable(DATA_KEY_SOURCE_TYPE, sourceType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Registers a single receiver for pay and exchange success on the app-wide local broadcast
     * manager; the null check prevents a second registration.
     */
    private void registerChargeAndExchangeReceiver() {
        if (chargeAndExchangeReceiver == null) {
            chargeAndExchangeReceiver = new ChargeAndExchangeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.obtara.claw.broadcast.paypay_success");
            filter.addAction("com.obtara.claw.broadcast.payexchange_success");
            LocalBroadcastManager.getInstance(ArmsUtils.getContext()).registerReceiver(chargeAndExchangeReceiver, filter);

        }
    }

    /**
     * Clamps position into the non-padding range, scrolls the item's center to the
     * centerToLeftDistance line and selects that gift. For example, with padding 2 and 12 items,
     * position 0 becomes 2 and 11 becomes 9. If the item has no laid-out view, nothing changes.
     */
    private void scrollToCenter(int position) {
        position = Math.min(Math.max(position, childViewHalfCount), mAdapter.getItemCount() - childViewHalfCount - 1);

        LinearLayoutManager manager = (LinearLayoutManager) mGiftListView.getLayoutManager();
        View view = manager.findViewByPosition(position);
        if (view == null) {
            return;
        }
        int halfWidth = view.getWidth() / 2;
        int left = view.getLeft();
        // Offset from the item's center to the target line; a positive value scrolls the content
        // left by that amount.
        int length = left - centerToLeftDistance + halfWidth;
        mGiftListView.smoothScrollBy(length, 0, decelerateInterpolator);
        mAdapter.setSelectPosition();
        curSelectedGift = gifts.get(position);
    }

    /**
     * Sends sendCount of the selected gift to mTargetUser and ignores counts below 1. It needs
     * curSelectedGift, mTargetUser and the session's PK data to be non-null.
     */
    final void sendGift(final int sendCount) {
        if (sendCount < 1) {
            return;
        }
        mPresenter.sendGift(mLoginService.getUserId(), mTargetUser.getUserid(),
                mSessionInfo.getRoomInfo().getSessionId(), "", curSelectedGift.getGiftid(), sendCount,
                mSessionInfo.getPkModeData().getRoundid(), mSessionInfo.getPkModeData().getStageid(),
                curSelectedGift.getPrice(), curSelectedGift.getCategory(), new RoomGiftPresenter.SendGiftCallback() {
                    @Override
                    public void onFailure(String message) {
                        hideComboView(true);
                        // That specific balance-shortage message is replaced by a top-up prompt,
                        // and the pay dialog opens before the snackbar shows.
                        if ("余额不足".equals(message)) {
                            message = "猫粮不足，请先充值哦～";
                            showPayDialog();
                        }
                        SnackbarUtils.showMessage(message);
                    }

                    @Override
                    public void onSuccess(int price, int freeFlag) {
                        // freeFlag 1 marks a free send: the free count drops by sendCount but not
                        // below 0. For example, 3 left and 5 sent gives 0, which hides the combo
                        // and shows a notice.
                        if (freeFlag == 1) {
                            mFreeGiftNum = Math.max(mFreeGiftNum - sendCount, 0);
                            if (mFreeGiftNum == 0) {
                                hideComboView(true);
                                SnackbarUtils.showMessage(getContext(), "亲，您的免费礼物数不足了~");
                            }
                            // Both the session and the free gift's badge receive the new count, so
                            // it persists and is displayed.
                            mSessionInfo.setGiftnum(mFreeGiftNum);
                            updateFreeGiftNum4GiftList();
                            mAdapter.setData(gifts);
                        }
                        // The balance is reduced locally without a reload: coins 100, price 10 and
                        // count 3 give 70, and negative results are clamped to 0.
                        if (ObjectUtils.isNotNull(mBalanceModel)) {
                            //更新金币数量
                            mBalanceModel.setCoins(String.valueOf(Math.max(0, ParseUtils.parseIntOrZero(mBalanceModel.getCoins())
                                    - price * sendCount)));
                            mCoinsTv.setText(mBalanceModel.getCoins());
                            mComboGiftView.setmLeftCoin(Integer.parseInt(mBalanceModel.getCoins()));
                        }

                        // A combo gift reopens the combo view after each send; a free combo gift
                        // does so only while free gifts remain.
                        if (curSelectedGift.isCombo() && ObjectUtils.isNotNull(mBalanceModel)) {
                            if (curSelectedGift.isFreeGift()) {
                                if (mFreeGiftNum > 0) {
                                    showComboView(mBalanceModel.getCoins());
                                }
                            } else {
                                showComboView(mBalanceModel.getCoins());
                            }
                        }
                    }
                });
    }

    /**
     * Starts the combo view's pop-in unless a combo is already active or no coins remain;
     * leftCoins must be a decimal integer string.
     */
    private void showComboView(String leftCoins) {
        if (mComboGiftView.isComboActive() || TextUtils.isEmpty(leftCoins)
                || Integer.parseInt(leftCoins) == 0) {
            return;
        }

        //1.锁定页面滚动
        if (!PageGridController.getInstance().isLocked()) {
            // Scroll mode 1 is set while the combo is shown, and the adapter rebinds so items pick
            // up the new mode.
            PageGridController.getInstance().setScrollMode(1);
            mAdapter.notifyDataSetChanged();
        }
        //3.连送view从中间放大出现
        if (mComboViewScaleAnimator != null) {
            // Listeners are removed before cancel, because cancel also ends the animation and the
            // old end callback would otherwise call showCombo again.
            if (mComboViewScaleAnimator.isStarted() || mComboViewScaleAnimator.isRunning()) {
                mComboViewScaleAnimator.removeAllListeners();
                mComboViewScaleAnimator.cancel();
            }
        }
        // Scales from 0 to 1, overshoots to 1.1 and settles at 1 over 500 ms.
        mComboViewScaleAnimator = ValueAnimator.ofFloat(0f, 1f, 1.1f, 1f);
        mComboViewScaleAnimator.setDuration(500);
        mComboViewScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                mComboGiftView.setScaleX(scale);
                mComboGiftView.setScaleY(scale);
            }
        });
        mComboViewScaleAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mComboGiftView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //4.真正显示连送view
                mComboGiftView.showCombo(curSelectedGift, leftCoins);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mComboViewScaleAnimator.start();
    }

    /**
     * Opens only when this dialog sits in a parent fragment, whose child manager then owns the
     * exchange dialog.
     */
    private void showExchangeDialog() {
        if (getParentFragment() != null) {
            ExchangeFragment.newInstance().show(getParentFragment().getChildFragmentManager(), "ExchangeFragment");
        }
    }

    /**
     * Sources other than the personal card get a picker padded to nine seats; for example, 4 mic
     * users get 5 placeholders, and a later call adds none because the list is already full.
     */
    private void showMicUserListDialog(){
        if(mSourceType == SOURCE_PERSONAL_CARD){
            return;
        }else {
            addPlaceHolderDataForMicList(mFixedSendSeatCount - mGiftUsers.size());
            mRoomGiftUserPopWindow.setUsers(mGiftUsers);
            mRoomGiftUserPopWindow.showAt(mSendNameTv);
        }
    }

    /**
     * Spawns count flying copies of bitmap into mBezierFl, starting at height viewPositionXY[1].
     * Each copy gets a random horizontal offset up to half the screen width either side and a
     * vertical offset from -100 to 99. On a 1080-pixel-wide screen the x offset ranges from -540
     * to 539. Start delays grow by 22 per copy, so a count of 3 uses 0, 22 and 44.
     */
    final void showPathBezierAnim(Bitmap bitmap, int count) {
        for (int i = 0; i < count; i++) {
            PathBezierView bezierView = new PathBezierView(getContext(), bitmap,
                    mRanom.nextInt(ArmsUtils.getScreenWidth(ArmsUtils.getContext())) - ArmsUtils.getScreenWidth(ArmsUtils.getContext()) / 2,
                    mRanom.nextInt(200) - 100,
                    viewPositionXY[1]);
            mBezierFl.addView(bezierView);
            bezierView.startAnimation(i * 22);
        }
    }

    /**
     * Opens the first-pay or the regular pay dialog depending on the balance; it is skipped on
     * rapid repeat taps, before the balance loads, or once the activity is gone.
     */
    private void showPayDialog() {
        if (DeviceInfo.isFastClick()) {
            return;
        }
        if (ObjectUtils.isEmpty(mBalanceModel)) {
            return;
        }

        if (!ActivityUtils.isActivityAlive(getActivity())) {
            return;
        }

        ActionNodeReport.reportClick(com.jess.arms.base.page.PageNames.getPageName(getContext()), "充值",
                com.jess.arms.base.page.PageNames.collectExtraParams((com.jess.arms.base.page.PageNodeOwner) getActivity()));

        if (mBalanceModel.isFirstPay()) {
            FirstPayFragment.newInstance(mBalanceModel.getImg(), "房间页", mBalanceModel.getCoins(),
                    "ktv房间页").show(getActivity().getSupportFragmentManager(), "FirstPayDialog");
        } else {
            PayFragment.newInstance(mBalanceModel.getCoins(),
                    "ktv房间页").show(getActivity().getSupportFragmentManager(), "PayFragment");
        }
    }

    /**
     * Counterpart of registerChargeAndExchangeReceiver from onCreate; it is called in onDestroy.
     */
    private void unregisterChargeAndExchangeReceiver() {
        if (chargeAndExchangeReceiver != null) {
            LocalBroadcastManager.getInstance(ArmsUtils.getContext()).unregisterReceiver(chargeAndExchangeReceiver);
        }
    }

    /**
     * Switches background, text color and label together by first-pay status; it is only called
     * after mBalanceModel has been set.
     */
    private void updateChargeBtnUI() {
        boolean firstPay = mBalanceModel.isFirstPay();
        mChargeTv.setBackground(getContext().getResources().getDrawable(firstPay ?
                R.drawable.public_border_11dp_yellow_solid : R.drawable.public_border_10dp_grag2));
        mChargeTv.setTextColor(getContext().getResources().getColor(firstPay ?
                R.color.public_black : R.color.public_26D3D3));

        mChargeTv.setText(getContext().getResources().getString(firstPay ?
                R.string.room_gift_first_charge_pay : R.string.room_gift_charge_pay));

    }

    /**
     * Loads the balance asynchronously; storing it in the callback is what enables showPayDialog
     * and the local coin updates in sendGift.
     */
    private void updateCoins() {
        mPresenter.loadBalance(new RoomGiftPresenter.BalanceCallback() {
            @Override
            public void onBalanceLoaded(BalanceModel balanceModel) {
                mBalanceModel = balanceModel;
                updateChargeBtnUI();
                mCoinsTv.setText(balanceModel.getCoins());
            }
        });
    }

    /**
     * Writes mFreeGiftNum onto the first free gift only and skips null padding entries.
     */
    private void updateFreeGiftNum4GiftList() {
        for (RoomGift tempAngryModel : gifts) {
            if (ObjectUtils.isNotNull(tempAngryModel) && tempAngryModel.isFreeGift()) {
                tempAngryModel.setNum(mFreeGiftNum);
                break;
            }
        }
    }

    /**
     * PageGridController is a shared singleton, so its selection, scroll mode and lock are reset
     * to fixed defaults here; otherwise the next dialog would begin with this one's state.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if(ObjectUtils.isNotNull(mGiftUsers) && mGiftUsers.size() > 0){
            mGiftUsers.clear();
        }
        PageGridController.getInstance().setSelectedPosition(2);
        PageGridController.getInstance().setScrollMode(0);
        PageGridController.getInstance().setLocked(false);
        hideComboView(false);
    }

    /**
     * Returns an empty string when StringUtil.isEmpty reports the input empty; otherwise returns
     * the input.
     */
    protected String getSafeString(String originString) {
        return StringUtil.isEmpty(originString) ? "" : originString;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (getArguments() != null) {
            mSelectedUserPos = getArguments().getInt(DATA_KEY_DEFAULT_USER_INDEX);
            mSessionInfo = (SessionInfo) getArguments().getSerializable(DATA_KEY_SESSION_INFO);
            mGiftUsers = (List<GiftUser>) getArguments().get(DATA_KEY_MIC_USER_LIST);
            mSourceType = getArguments().getInt(DATA_KEY_SOURCE_TYPE);
            mTargetUser = mGiftUsers.get(mSelectedUserPos);
            if(ObjectUtils.isNotNull(mSessionInfo)){
                mSendNameTv.setText(getSendNameStr(sendStr + mTargetUser.getNickname()));
                mFreeGiftNum = mSessionInfo.getGiftnum();
            }
            mGiftUsers.get(mSelectedUserPos).setTargetForRoomGift(true);
        }
        updateCoins();
    }

    /**
     * Routes taps: the name label opens the user picker, the exchange and charge buttons open
     * their dialogs, and the transparent area dismisses.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.send_name_tv){
            showMicUserListDialog();
        }else if(id == R.id.pop_gift_bottom_change){
            showExchangeDialog();
        }else if(id == R.id.pop_gift_bottom_charge){
            showPayDialog();
        }else if(id == R.id.room_gift_dialog_transparent_holder){
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.room_dialog_audience);
        registerChargeAndExchangeReceiver();
        mSubscriptions.add(FlowableEventBus.getInstance().observe(PositionEvent.class)
                .compose(this.<PositionEvent>provideLifecycleProvider().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PositionEvent>() {
                    @Override
                    public void accept(PositionEvent positionEvent) throws Exception {
                        // Without a position the gift is still sent, but the combo view and the
                        // Bezier start height keep their earlier values.
                        if (ObjectUtils.isEmpty(positionEvent.getPosition())) {
                            sendGift(1);
                            return;
                        }
                        // Shifts 4 dp right and 26 dp up from the reported point to place the
                        // combo view; the same y is where Bezier animations start.
                        viewPositionXY[0] = positionEvent.getPosition()[0] + DimenUtil.dp2px(4);
                        viewPositionXY[1] = positionEvent.getPosition()[1] - DimenUtil.dp2px(26);
                        mComboGiftView.setX(viewPositionXY[0]);
                        mComboGiftView.setY(viewPositionXY[1]);
                        sendGift(1);
                    }
                }));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.pop_room_gift, container, false);
        mGiftListView = root.findViewById(R.id.pop_gift_list);
        mSendNameTv = root.findViewById(R.id.send_name_tv);
        mSendNameTv.setOnClickListener(this);
        root.findViewById(R.id.pop_gift_bottom_change).setOnClickListener(this);
        mChargeTv = root.findViewById(R.id.pop_gift_bottom_charge);
        mChargeTv.setOnClickListener(this);
        mCoinsTv = root.findViewById(R.id.pop_gift_bottom_coins);
        mCoinsTv.setOnClickListener(this);
        root.findViewById(R.id.room_gift_dialog_transparent_holder).setOnClickListener(this);
        pop_indicator = root.findViewById(R.id.pop_indicator);
        mPresenter = new RoomGiftPresenter(this);
        // LoginService comes from the ARouter service registry, and sendGift uses it for the
        // sender id.
        mLoginService = ARouter.getInstance().navigation(LoginService.class);
        mRoomGiftUserPopWindow = new RoomGiftUserPopWindow(getActivity());
        mRoomGiftUserPopWindow.setListener(listenerForMicList);
        mComboGiftView = root.findViewById(R.id.room_gift_combo_view);
        mComboGiftView.setmComboListeners(new GiftComboListener(this));
        mBezierFl = root.findViewById(R.id.bezier_fl);
        initListView();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterChargeAndExchangeReceiver();
        if (mComboViewScaleAnimator != null) {
            mComboViewScaleAnimator.cancel();
        }
        if (mGiftRingViewScaleAnimator != null) {
            mGiftRingViewScaleAnimator.cancel();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        android.app.Dialog dialog = getDialog();
        if (dialog != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getDialog().getWindow().setStatusBarColor(ColorUtils.getColor(R.color.public_color_transparent));
            }
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = 0f;
            lp.x = 0;
            lp.y = -1000;
            lp.gravity = Gravity.BOTTOM;
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    /**
     * Handles a pick in the user picker: moves the target flag, and resets the combo when the user
     * id changes so a running combo does not carry over to the new recipient. It then updates the
     * label and the picker.
     */
    private RoomGiftUserPopWindow.OnUserSelectListener    listenerForMicList = new RoomGiftUserPopWindow.OnUserSelectListener() {
        @Override
        public void onUserSelected(int pos) {
            changeMicUserListSelectedState(false);
            mSelectedUserPos = pos;
            changeMicUserListSelectedState(true);

            if(mTargetUser != null && !mGiftUsers.get(mSelectedUserPos).getUserid().equals(mTargetUser.getUserid())){
                mComboGiftView.resetCombo();
            }
            mTargetUser = mGiftUsers.get(mSelectedUserPos);
            mSendNameTv.setText(getSendNameStr(sendStr + mTargetUser.getNickname()));
            mRoomGiftUserPopWindow.setUsers(mGiftUsers);
        }
    };

    /**
     * Tapping a gift selects it and ends any combo, since a combo belongs to one gift.
     */
    private RoomGiftAdapter.OnGiftClickListener listenerForGift = new RoomGiftAdapter.OnGiftClickListener() {
        @Override
        public void onGiftClick(RoomGift gift, int position) {
            curSelectedGift = gift;

            mAdapter.setSelectPosition();
            hideComboView(true);
        }
    };

    /**
     * Records that a touch happened and returns false so the list still handles the event.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            isTouch = true;
            return false;
        }
    };

    /**
     * Redraws the visible children on every scroll step. When scrolling stops while locked, it
     * switches to scroll mode 2 and rebinds; any drag or fling hides the combo view.
     */
    private RecyclerView.OnScrollListener scrollChangedListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View child = recyclerView.getChildAt(i);
                child.invalidate();
            }
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                //停止滚动
                if (PageGridController.getInstance().isLocked()) {
                    PageGridController.getInstance().setScrollMode(2);
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                //用户拖拽引起的滚动，或惯性滚动
                hideComboView(false);
            }
        }
    };

    /**
     * Pay success and exchange success both reload the balance; other actions are ignored.
     */
    private class ChargeAndExchangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.obtara.claw.broadcast.paypay_success".equals(action)) {
                updateCoins();
            } else if ("com.obtara.claw.broadcast.payexchange_success".equals(action)) {
                updateCoins();
            }
        }
    }
}
