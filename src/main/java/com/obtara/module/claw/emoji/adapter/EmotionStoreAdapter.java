/*
 * Drives the emotion store list: an optional header row of recommended packages, then one row per
 * store package, each with a button that starts free downloads. Download progress and results come
 * back as messages to EmotionHandler. The handler updates the package object and redraws its row
 * through updatePkgState or updateDownloadProgress. Rows and packages are matched by
 * mapPackToPosition and mapPositionToPack, which shift by one when a header is present.
 */
package com.obtara.module.claw.emoji.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.base.PermissionUtils;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.CLog;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.res.emoji.module.EmotionPackage;
import com.obtara.common.res.emoji.util.BroadcastUtils;
import com.obtara.common.res.emoji.util.EmotionManager;
import com.obtara.common.res.emoji.util.PKG_STATE;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.utils.ParseUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.claw.emotion.EmotionDownloader;
import com.obtara.module.claw.emotion.EmotionPackageStore;
import com.obtara.module.claw.emoji.model.EmotionPackageList;
import com.obtara.module.claw.emoji.ui.EmotionStoreHeadVH;
import com.obtara.module.claw.emoji.ui.EmotionStoreItemVH;

import com.alibaba.android.arouter.launcher.ARouter;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

/**
 * <p> Description  : 表情页</p>
 *
 */
public class EmotionStoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = EmotionStoreAdapter.class.getName();

    /**
     * Holds the adapter only weakly, so pending download messages don't keep it alive. A message
     * that arrives after the adapter is collected is dropped.
     */
    public static class EmotionHandler extends Handler {
        private WeakReference<EmotionStoreAdapter> adapterRef;

        public EmotionHandler(EmotionStoreAdapter adapter) {
            adapterRef = new WeakReference<>(adapter);
        }

        @SuppressLint("NewApi")
        @Override
        public void handleMessage(android.os.Message message) {
            EmotionStoreAdapter adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }
            EmotionPackage mEmopa = (EmotionPackage) message.obj;
            CLog.d(TAG, "handleMessage" + message.what + " emopa:" + mEmopa);
            // Case 1 adds the package to EmotionManager's list, saves it, broadcasts a keyboard
            // update and marks it downloaded. Case 6 resets it to downloadable. Case 4 shows the
            // text stored under the errorcode key. Case 5 stores arg1 as the package's progress.
            switch (message.what) {
                case 1:
                    SnackbarUtils.showMessage("表情下载成功！");
                    EmotionManager.getInstance().emotionPackages.add(mEmopa);
                    EmotionPackageStore.getInstance().saveEmotionPackage(mEmopa);
                    BroadcastUtils.sendKeyboardUpdate();
                    adapter.updatePkgState(mEmopa, PKG_STATE.HAS_DOWNLOAD);
                    break;
                case 6:
                    adapter.updatePkgState(mEmopa, PKG_STATE.TO_DOWNLOAD);
                    break;
                case 4:
                    Bundle data = message.getData();
                    SnackbarUtils.showFailure(data.getString("errorcode"));
                    break;
                case 5:
                    adapter.updateDownloadProgress(mEmopa, message.arg1);
                    break;
                case 2:// 表明没下载
                    // The package is first reset to downloadable. When arg1 is 1, the download
                    // then starts, which moves the package straight to downloading.
                    boolean needPurchase = (message.arg1 == 1);

                    adapter.updatePkgState(mEmopa, PKG_STATE.TO_DOWNLOAD);
                    if (needPurchase) {
                        adapter.downloadEmotion(mEmopa);
                    }

                    break;
            }
        }
    }

    private static final int TYPE_HEAD = 0;
    private static final int TYPE_ITEM = 1;

    EmotionPackageList mEmotionPackageList;
    // handler
    private Handler mHandler = new EmotionHandler(this);
    /**
     * Built in the constructor from the handler field, which already exists by then because field
     * initializers run before the constructor body. The downloader reports back through that
     * handler.
     */
    private EmotionDownloader mController;
    private Activity mActivity;
    
    private LoginService mLoginService;

    public EmotionStoreAdapter(Activity activity) {
        mActivity = activity;
        mController = new EmotionDownloader(activity, mHandler);
        // The login service is looked up by route path once. The row click uses it to choose
        // between opening login and downloading.
        mLoginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
    }

    /**
     * Stops a running download; does nothing when none is running.
     */
    public void cancle(){
        if (mController != null && mController.isDownloading()) {
            mController.cancelDownload();
        }
    }
    
    /**
     * Sets the package's downloading flag and redraws its row before the download request is made.
     */
    private void downloadEmotion(EmotionPackage emoPA) {
        // 图标，显示状况
        updatePkgState(emoPA, PKG_STATE.DOWNLOADING); 
        mController.downloadEmotionPackage(emoPA);
    }

    private int getStoreEmotionSize() {
        return mEmotionPackageList != null && mEmotionPackageList.getEmopa() != null ? mEmotionPackageList.getEmopa().size() : 0;
    }

    private boolean hasRecommend() {
        return mEmotionPackageList != null && mEmotionPackageList.getRecommend() != null && mEmotionPackageList.getRecommend().size() > 0;
    }

    /**
     * Finds the package's index by name in the store list, then adds one for the header. For names
     * [a, b, c] with recommendations, package b is index 1 and row 2. A name with no match gives
     * the list size.
     */
    private int mapPackToPosition(EmotionPackage pack) {
        int pos = 0;
        while (pos < mEmotionPackageList.getEmopa().size()) {
            if (ValidationUtils.isEqual(pack.getPname(), mEmotionPackageList.getEmopa().get(pos).getPname())) {
                break;
            }
            pos++;
        }
        return hasRecommend() ? (pos + 1) : pos;
    }

    /**
     * Inverse of mapPackToPosition: with a header, row 2 maps back to store index 1.
     */
    private EmotionPackage mapPositionToPack(int pos) {
        return hasRecommend() ? mEmotionPackageList.getEmopa().get(pos - 1) : mEmotionPackageList.getEmopa().get(pos);
    }

    /**
     * Progress is stored on the package object, then only that package's row is redrawn.
     */
    private void updateDownloadProgress(EmotionPackage pack, int progress) {
        pack.setProgress(progress);
        int position = mapPackToPosition(pack);
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        // Example: 5 store packages plus recommendations give 6 rows; without recommendations they
        // give 5.
        return hasRecommend() ? getStoreEmotionSize() + 1 : getStoreEmotionSize();
    }

    @Override
    public int getItemViewType(int position) {
        // The header is row 0 only when there are recommendations. Otherwise row 0 is the first
        // store package.
        if (hasRecommend() && position == 0) {
            return TYPE_HEAD;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder type, chosen in onCreateViewHolder from the view type, decides which binding
        // runs.
        if( holder instanceof  EmotionStoreHeadVH){
            EmotionStoreHeadVH vh = (EmotionStoreHeadVH) holder;
            vh.bindData(mEmotionPackageList.getRecommend());
        }else {
            EmotionStoreItemVH vh = (EmotionStoreItemVH) holder;
            final EmotionPackage pack = mapPositionToPack(position);
            vh.bindData(pack);
            // The row's state is read from EmotionManager on every bind, so a redraw after
            // updatePkgState shows whatever state EmotionManager then reports.
            vh.updatePkg(EmotionManager.getPackageState(pack));
            vh.mAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //埋点
                    ActionNodeReport.reportClick("表情商店页","使用", MapUtil.toMap("memehub",pack.getName()));

                    // Users who are not logged in are sent to login. A logged-in tap passes
                    // through PermissionUtils.a, and the consumer then purchases only packages whose coin
                    // price parses to 0. Paid packages are not handled here.
                    if (mLoginService.isLoggedIn()) {
                        PermissionUtils.requestStoragePermissions(mActivity, new Consumer<Integer>() {
                            @Override
                            public void accept(Integer integer) throws Exception {
                                if (pack != null && ParseUtils.parseIntOrZero(pack.getCoins()) == 0) { // 免费下载
                                    mController.purchaseEmotion(pack, true);
                                }
                            }
                        });
                    } else {
                        mLoginService.openLoginPage(mActivity);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 0 is TYPE_HEAD, so this matches getItemViewType.
        if (viewType == 0) {
            //head
            return EmotionStoreHeadVH.inflate(parent);
        } else {
            //items
            return EmotionStoreItemVH.inflate(parent);
        }
    }

    /**
     * Replaces the whole list and redraws every row. The mapping helpers dereference this object,
     * so it must be set before any handler message is processed.
     */
    public void setData(EmotionPackageList mEmotionPackageList) {
        this.mEmotionPackageList = mEmotionPackageList;
        notifyDataSetChanged();
    }

    /**
     * Only DOWNLOADING sets the package's downloading flag; every other state clears it. A null
     * package is ignored and nothing is redrawn.
     */
    public void updatePkgState(EmotionPackage pack, PKG_STATE state) {
        if (pack == null) {
            return;
        }
        if (state == PKG_STATE.DOWNLOADING) {
            pack.setDownloading(true);
        } else {
            pack.setDownloading(false);
        }
        int position = mapPackToPosition(pack);
        notifyItemChanged(position);
    }
}
