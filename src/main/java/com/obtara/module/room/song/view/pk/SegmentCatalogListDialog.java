/*
 * Bottom-sheet dialog that shows a two-column grid of segment catalog entries for one session.
 * newInstance stores the session id in the arguments, and onCreateView reads it back, builds the
 * grid with its spacing, then starts the network fetch. The fetch runs on the IO scheduler with
 * the current user's id and, on the main thread, puts the result into a fresh adapter. onStart
 * then sizes the dialog window to full width, wraps its height and pins it to the bottom of the
 * screen.
 */
package com.obtara.module.room.song.view.pk;

import com.alibaba.android.arouter.launcher.ARouter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.DeviceUtils2;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.room.bean.room.SegmentCatalogModel;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.room.R;
import com.obtara.module.room.api.LiveRoomAPI;
import com.obtara.module.room.base.ui.RoomBaseDialogFragment;
import com.obtara.module.room.song.adapter.SegmentCatalogListAdapter;

import java.util.List;

import rx.schedulers.Schedulers;

public class SegmentCatalogListDialog extends RoomBaseDialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Argument key shared by newInstance, which writes the session id, and onCreateView, which
     * reads it.
     */
    private static final String KEY_SESSION_ID = "key_session_id";

    private RecyclerView mRecyclerView;
    private int mSessionId;
    private SegmentCatalogListAdapter mAdapter;

    /**
     * Needs mRecyclerView and mSessionId set first, which is why onCreateView calls it only after
     * building the grid.
     */
    private void getSegmentCatalogList() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28276, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Looks up the login service by its route path to get the current user's id for the
        // request.
        LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        // Kept in mSubscriptions, so the request's lifetime is tied to that collection; the call
        // runs on the IO scheduler and results arrive on the Android main thread.
        mSubscriptions.add(ServiceLocator.getInstance()
                .getService(LiveRoomAPI.class)
                .getSegmentCatalogList(loginService.getUserId(),mSessionId)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ToastingSubscriber<List<SegmentCatalogModel>>() {
                    @Override
                    public void onNext(List<SegmentCatalogModel> segmentCatalogModels) {
                        if (PatchProxy.proxy(new Object[]{segmentCatalogModels}, this, changeQuickRedirect, false, 28279, new Class[]{List.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        // Each emission builds a new adapter around the whole list and replaces
                        // the previous one, so the grid always shows the latest list.
                        mAdapter = new SegmentCatalogListAdapter(SegmentCatalogListDialog.this,segmentCatalogModels);
                        mRecyclerView.setAdapter(mAdapter);
                    }
                })

        );
    }

    /**
     * The only path that puts the session id into the arguments; building the dialog directly
     * leaves mSessionId at 0.
     */
    public static SegmentCatalogListDialog newInstance(int sessionId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sessionId}, null, changeQuickRedirect, true, 28274, new Class[]{Integer.TYPE}, SegmentCatalogListDialog.class);
        if (result.isSupported) {
            return (SegmentCatalogListDialog) result.result;
        }
        Bundle args = new Bundle();
        args.putInt(KEY_SESSION_ID, sessionId);
        SegmentCatalogListDialog dialog = new SegmentCatalogListDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public int getTheme() {
        return R.style.room_MyDialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 28275, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // With no arguments, mSessionId keeps its default of 0 and the request is sent with 0.
        if (getArguments() != null) {
            mSessionId = getArguments().getInt(KEY_SESSION_ID);
        }

        // Inflated without a parent, so the root layout parameters from the XML are not applied;
        // the window sizing in onStart controls the dialog's size.
        View view = inflater.inflate(R.layout.dialog_segment_catalog_list,null);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        // Two columns, so adapter positions 0 and 1 form the first row, and even positions fall in
        // the left column.
        mRecyclerView.setLayoutManager(new GridLayoutManager(requireContext(),2));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 28278, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Left-column items get 7dp on the right and right-column items 7dp on the left,
                // giving a 14dp gap between columns; position 4 is even, so it gets right = 7dp. A
                // position of -1 (no adapter position) takes the else branch.
                if (parent.getChildAdapterPosition(view) % 2 == 0) {
                    outRect.left = 0;
                    outRect.right = DeviceUtils2.dpIntToPx(7);
                } else {
                    outRect.left = DeviceUtils2.dpIntToPx(7);
                }

                // Every row after the first gets 15dp of top spacing; positions 0 and 1 sit flush
                // with the top.
                if (parent.getChildAdapterPosition(view) != 0 && parent.getChildAdapterPosition(view) != 1) {
                    outRect.top = DeviceUtils2.dpIntToPx(15);
                }
            }
        });
        getSegmentCatalogList();
        return view;
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28277, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Called before the window is changed; the changes that follow override the theme's window
        // size and position.
        super.onStart();
        android.view.Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        // An empty BitmapDrawable replaces the theme's window background, so only the inflated
        // layout draws the dialog's look.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setAttributes(params);
    }
}
