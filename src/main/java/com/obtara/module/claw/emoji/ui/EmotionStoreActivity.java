/*
 * Loads every store package list through EmojiPasterApi and hands the result to
 * EmotionStoreAdapter, showing a failure snackbar when the request errors. The close button
 * finishes the page. The other header button records a click and opens the added-packages manager
 * route. The adapter is redrawn on every resume, and its cancle method runs on stop and on back.
 */
package com.obtara.module.claw.emoji.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.module.claw.R;
import com.obtara.module.claw.emoji.adapter.EmotionStoreAdapter;
import com.obtara.module.claw.emoji.model.EmotionPackageList;
import com.obtara.module.claw.emojipaster.EmojiPasterApi;
import com.obtara.module.core.api.locator.ServiceLocator;

import rx.Subscriber;
import rx.Subscription;

/**
 * emotion store
 */
@Route(path = "/claw/emotionstore")
public class EmotionStoreActivity extends BaseActivity implements View.OnClickListener{

    private RecyclerView mRecyclerView;
    private ImageView mLeft;
    private TextView mRight;
    private TextView mTitle;

    private EmotionStoreAdapter mEmotionStoreAdapter;

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.public_emotion_store_layout;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate because window features have to be requested before a content
        // view exists; the show report follows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        ActionNodeReport.reportShow("表情商店页");
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        mRecyclerView = findViewById(R.id.recyclerview);
        mTitle = findViewById(R.id.title);
        mLeft = findViewById(R.id.close_btn);
        mRight = findViewById(R.id.go_custom);
        // Both buttons go to this activity's onClick, which tells them apart by id.
        mLeft.setOnClickListener(this::onClick);
        mRight.setOnClickListener(this::onClick);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mEmotionStoreAdapter = new EmotionStoreAdapter(this);
        mRecyclerView.setAdapter(mEmotionStoreAdapter);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Relies on initView having created mEmotionStoreAdapter; each emitted EmotionPackageList
        // is passed whole to its setData.
        Subscription subscription = ServiceLocator.getInstance().getService(EmojiPasterApi.class)
                .getAllEmotionPackages()
                .subscribe(new Subscriber<EmotionPackageList>() {
                    @Override
                    public void onNext(final EmotionPackageList list) {
                        mEmotionStoreAdapter.setData(list);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        SnackbarUtils.showFailure("获取数据失败，请检查网络");
                    }
                });
        // Added to the base activity's subscription collection alongside its others.
        getSubscriptions().add(subscription);
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_btn) {
            finish();
        } else if (v.getId() == R.id.go_custom) {
            ActionNodeReport.reportClick("表情商店页", "我的");
            ARouter.getInstance().build("/claw/emotionaddmanager").navigation();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Calls the adapter's cancle before finishing and returns true, so the default back
        // handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mEmotionStoreAdapter != null) {
                mEmotionStoreAdapter.cancle();
            }
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws every row each time the page comes back, without fetching the list again.
        mEmotionStoreAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStop() {
        // Runs on each stop, not only on back, so leaving the page for another screen also
        // triggers cancle.
        mEmotionStoreAdapter.cancle();
        super.onStop();
    }
}
