/*
 * Draws a row of heart icons in a two-column grid by turning a pair of counts into a list of
 * HeartModel items for RoomPkHeartAdapter. The layout, grid manager and adapter are created once
 * in the constructor chain, and each updateHearts call replaces the whole list.
 */
package com.obtara.module.room.mvp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.module.room.R;
import com.obtara.module.room.song.adapter.RoomPkHeartAdapter;
import com.obtara.module.room.song.model.HeartModel;

import java.util.ArrayList;
import java.util.List;

public class RoomPkHeartView extends LinearLayout {
    private RecyclerView heartRecyclerView;
    private RoomPkHeartAdapter heartAdapter;

    public RoomPkHeartView(Context context) {
        this(context, null);
    }

    public RoomPkHeartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomPkHeartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public RoomPkHeartView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.layout_pk_room_heart_container, this);
        setOrientation(HORIZONTAL);
        heartRecyclerView = findViewById(R.id.pk_room_heart_rv);
        heartRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        heartAdapter = new RoomPkHeartAdapter(getContext());
        heartRecyclerView.setAdapter(heartAdapter);
    }

    /**
     * Creates leftCount hearts, each with status rightCount minus its index; for example, left 3
     * and right 2 give statuses 2, 1, 0. A leftCount of 0 or less clears the grid, and the status
     * goes negative once the index passes rightCount.
     */
    public void updateHearts(int leftCount, int rightCount) {
        List<HeartModel> heartList = new ArrayList<>();
        for (int i = 0; i < leftCount; i++) {
            HeartModel heartModel = new HeartModel();
            heartModel.setmHeartStatus(rightCount - i);
            heartList.add(heartModel);
        }
        heartAdapter.setmHeartList(heartList);
    }
}
