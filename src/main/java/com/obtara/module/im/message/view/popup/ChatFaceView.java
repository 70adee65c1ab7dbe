/*
 * Shows a closable horizontal strip of custom emotions for the chat screen. Building the view
 * inflates its layout, wires a RecyclerView with a left-spaced linear layout and a
 * ChatFaceAdapter, then starts loading at once. The emotions come from the ClawService found
 * through ARouter and are stored in EmotionManager, and the adapter is then refilled from
 * EmotionManager's custom item list. The adapter holds this view so that it can hide the strip
 * after an emotion is sent, and the close button hides it the same way.
 */
package com.obtara.module.im.message.view.popup;

import com.obtara.module.im.R;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.common.res.emoji.module.LikeEmotion;
import com.obtara.common.res.emoji.util.EmotionManager;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.res.widget.emotion.listener.EmotionCallback;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.service.claw.service.ClawService;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.Subscriber;

public class ChatFaceView extends FrameLayout {

    private ChatFaceAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Forwards to the adapter, which exists from construction on, so this may be called any time
     * after the view is built.
     */
    public void setOnMsgSendCallBack(EmotionCallback callBack) {
        adapter.setOnMsgSendCallBack(callBack);
    }

    public ChatFaceView(@NonNull Context context) {
        this(context, null);
    }

    public ChatFaceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ChatFaceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor path ends here, so the list and the load start whenever the view is
        // made, whether from code or from XML.
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.im_view_chat_face, this);
        recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        SpacesItemDecoration decoration = new SpacesItemDecoration(UiUtils.dpToPx(15));
        recyclerView.addItemDecoration(decoration);
        // The adapter gets this view so that a sent emotion can set it to GONE.
        adapter = new ChatFaceAdapter(context, this);
        recyclerView.setAdapter(adapter);
        loadEmotions();

        findViewById(R.id.img_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(View.GONE);
            }
        });
    }

    // 通过路由获取服务，拉取表情列表后刷新适配器
    private void loadEmotions() {
        ((ClawService) ARouter.getInstance().build("/claw/service/main").navigation())
            .loadFollowList()
            .flatMap(new Func1<List<Object>, Observable<List<LikeEmotion>>>() {
                @Override
                public Observable<List<LikeEmotion>> call(List<Object> list) {
                    List<LikeEmotion> emotions = new ArrayList<>();
                    // Each element of the loaded list is taken as a LikeEmotion and copied into a
                    // new list, which is emitted as one value.
                    for (LikeEmotion emotion : (List<LikeEmotion>) (List) list) {
                        emotions.add(emotion);
                    }
                    return Observable.just(emotions);
                }
            })
            .subscribe(new Subscriber<List<LikeEmotion>>() {
                @Override
                public void onNext(List<LikeEmotion> likeEmotions) {
                    EmotionManager.getInstance().setCustomEmotions(likeEmotions);
                    // The adapter is filled from EmotionManager rather than from likeEmotions
                    // directly, so it shows the items built from what setCustomEmotions just
                    // stored.
                    adapter.setEmotionItemList(EmotionManager.getCustomEmotionItems());
                }
                @Override
                public void onError(Throwable e) {
                    SnackbarUtils.showFailure("网络出错");
                }
                @Override
                public void onCompleted() {
                }
            });
    }


    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Only the left side gets the space, so the first item is also inset by 15 dp and the
            // last has no trailing gap.
            outRect.left = space;
        }
    }

}
