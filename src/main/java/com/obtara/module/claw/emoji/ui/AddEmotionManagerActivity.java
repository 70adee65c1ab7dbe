/*
 * Lists the emotion packages held in EmotionManager's shared emotionPackages list, in a vertical
 * RecyclerView. initView wires the close button to finish and installs an empty
 * EmotionAddManagerAdapter. initData then hands that adapter the shared list, so it relies on
 * initView having run first.
 */
package com.obtara.module.claw.emoji.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.base.BaseActivity;
import com.obtara.common.res.emoji.util.EmotionManager;
import com.obtara.module.claw.R;
import com.obtara.module.claw.emoji.adapter.EmotionAddManagerAdapter;

@Route(path = "/claw/emotionaddmanager")
public class AddEmotionManagerActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private ImageView mLeft;
    private TextView mTitle;

    EmotionAddManagerAdapter mEmotionAddManagerAdapter;

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.public_emotion_add_manager_layout;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // Requested before super.onCreate because window features have to be set before any
        // content view is attached.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }


    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        mRecyclerView = findViewById(R.id.recyclerview);
        mTitle = findViewById(R.id.title);
        mLeft = findViewById(R.id.close_btn);
        mLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        mEmotionAddManagerAdapter = new EmotionAddManagerAdapter();
        mRecyclerView.setAdapter(mEmotionAddManagerAdapter);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Hands over the reference held by the EmotionManager singleton; this screen builds no
        // list of its own.
        mEmotionAddManagerAdapter.setPackages(EmotionManager.getInstance().emotionPackages);
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }
}
