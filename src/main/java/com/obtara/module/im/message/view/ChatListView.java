/*
 * Wraps a ListView of chat messages in a FrameLayout with a loading footer drawn over the top of
 * the list. Every touch is intercepted and fed to the list by hand so touches can be blocked while
 * older messages are swapped in. When scrolling stops at the top, the scroll listener marks the
 * controller as loading, shows the footer and asks the controller for earlier messages;
 * prependMessages later installs the merged list, restores the position and hides the footer. The
 * listener dereferences the controller and activity, so setChatController and setChatActivity must
 * be called before the user can scroll. Scroll helpers either move directly or post through the
 * view's Handler.
 */
package com.obtara.module.im.message.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obtara.common.sdk.utils.ActivityUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.module.im.R;
import com.obtara.module.im.message.activity.ChatActivity;
import com.obtara.module.im.message.adapter.ChatAdapter;
import com.obtara.module.im.message.controller.BaseChatMessageController;

import java.util.List;

public class ChatListView extends FrameLayout {

    private ListView listView;
    private ChatAdapter adapter;
    private RelativeLayout footer;
    private BaseChatMessageController chatController;
    private ChatActivity chatActivity;
    /**
     * Bound to the looper of the thread that constructs the view, so runnables posted from other
     * threads run there.
     */
    private Handler handler = new Handler();
    private AbsListView.OnScrollListener delegateOnScrollListener;
    /**
     * Volatile because it is set before a delayed post and cleared inside it; while true,
     * onTouchEvent drops every event.
     */
    private volatile boolean touchBlocked = false;
    /**
     * Starts true and is recomputed on each scroll callback.
     */
    private boolean atBottom = true;

    public ChatListView(Context context) {
        super(context);
        init(context);
    }

    public ChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatListView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ChatAdapter getAdapter() {
        return adapter;
    }

    public int getFirstVisiblePosition() {
        return listView.getFirstVisiblePosition();
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Claiming every event sends the whole gesture to this view's onTouchEvent instead of the
     * list's own dispatch, which is what lets touches be gated.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Exceptions from the list's dispatch are swallowed, and true is returned even when
        // blocked so the gesture is consumed here rather than passed to parents.
        try {
            if (!touchBlocked) {
                listView.dispatchTouchEvent(event);
            }
        } catch (Exception e) {
        }
        return true;
    }

    public void setAdapter(ChatAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    public void setChatActivity(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    public void setChatController(BaseChatMessageController controller) {
        this.chatController = controller;
    }

    public void setDelegateOnScrollListener(AbsListView.OnScrollListener listener) {
        delegateOnScrollListener = listener;
    }


    @TargetApi(9)
    private void configureOverScroll() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                listView.setOverScrollMode(OVER_SCROLL_NEVER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            // Counts as bottom when the last visible item reaches the total, e.g. first 10 plus 8
            // visible against 18 items; an empty list also counts as bottom.
            if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                atBottom = true;
            } else {
                atBottom = false;
            }

            if (delegateOnScrollListener != null)
                delegateOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (delegateOnScrollListener != null)
                delegateOnScrollListener.onScrollStateChanged(view, scrollState);

            // Reached the top while idle: load older messages
            if (scrollState == SCROLL_STATE_IDLE) {
                View subView = listView.getChildAt(listView.getFirstVisiblePosition());
                // Setting loading before the request stops later idle states from firing duplicate
                // requests until the controller clears the flag.
                if (subView != null && subView.getTop() == 0 && !chatController.loading && chatController.enabled) {
                    chatController.loading = true;
                    showFooter();
                    chatController.onPushMessage(chatActivity.getFirstMessageId(), chatActivity.getPageType(), chatActivity.getLastId() + "", 20L);
                }
            }
        }
    };

    private void showFooter() {
        footer.setVisibility(View.VISIBLE);
    }

    private void initListView(Context context) {

        listView = new ListView(context);
        listView.setFadingEdgeLength(0);
        listView.setSelector(R.drawable.list_selector_transition);
        listView.setCacheColorHint(0x00000000);
        listView.setDivider(new ColorDrawable(0x00000000));
        listView.setDividerHeight(dpToPx(15));
        listView.setFocusable(false);
        listView.setFocusableInTouchMode(false);
        // With transcript mode off the list does not jump on data changes; setMessages and the
        // scroll helpers place it explicitly.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        listView.setScrollingCacheEnabled(false);
        listView.setOnScrollListener(scrollListener);
        configureOverScroll();
    }

    public int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel, e.g. 15 dp at density 2.625
        // gives 39.375 + 0.5, so 39.
        return (int) (dp * density + 0.5);
    }

    private void init(Context context) {
        initListView(context);
        // The list is added first and the footer second, so the footer draws above it at the
        // frame's top edge.
        FrameLayout.LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(listView, lp);

        initFooter(context);
        lp = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(footer, lp);
    }

    private void initFooter(Context context) {
        LayoutInflater factory = LayoutInflater.from(context);
        // Inflating with a null root drops the footer's XML layout params; init supplies them when
        // adding it.
        footer = (RelativeLayout) factory.inflate(R.layout.im_load_more_footer, null);
        footer.findViewById(R.id.top_line).setVisibility(View.VISIBLE);
        footer.findViewById(R.id.load_more_progressBar).setVisibility(View.VISIBLE);
        hideFooter();
    }

    /**
     * Always refreshes the adapter; only on an initial, non-empty load does it select position
     * getCount(), just past the last message, and install the load-more listener.
     */
    public void setMessages(final List<TopicMessage> messages, boolean isInit) {
        adapter.setMessages(messages);
        adapter.notifyDataSetChanged();
        if (ValidationUtils.isNotEmptyCollection(messages) && isInit) {
            listView.setSelection(adapter.getCount());
            adapter.setLoadMoreListener(new ChatAdapter.LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // The 200 ms delay gives the list time to lay out new rows before scrolling to
                    // the end.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.smoothScrollToPosition(adapter.getCount());
                        }
                    }, 200);
                }
            });
        }
    }

    private void hideFooter() {
        footer.setVisibility(View.GONE);
    }

    public boolean isAtBottom() {
        return atBottom;
    }

    /**
     * The target is newPosition minus earlierVisible, e.g. 30 and 5 give 25. Below API 11 the
     * stepped runnable moves from current; otherwise the platform smooth scroll places the row at
     * the top over 10 ms. Off the main thread both routes are posted through the handler.
     */
    public void scrollToPosition(final int newPosition, final int current, final int earlierVisible) {
        if (ActivityUtils.isMainThread()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                listView.post(new SmoothScrollRunnable(listView, current, newPosition - earlierVisible));
            } else {
                listView.smoothScrollToPositionFromTop(newPosition - earlierVisible, 0, 10);
            }
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                handler.post(new Runnable() {
                    public void run() {
                        listView.post(new SmoothScrollRunnable(listView, current, newPosition - earlierVisible));
                    }
                });
            } else {
                handler.post(new Runnable() {
                    public void run() {
                        listView.smoothScrollToPositionFromTop(newPosition - earlierVisible, 0,10);
                    }
                });
            }
        }
    }

    /**
     * Installs the new list, finds the message's index by timestamp, jumps to current, then on API
     * 11 and later smooth-scrolls to that index after 500 ms.
     */
    public void scrollToMessage(final List<TopicMessage> messages, final long messageId, final int current) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            handler.post(new Runnable() {
                public void run() {
                    adapter.setMessages(messages);
                    final int newPosition = indexOfTimestamp(messages, messageId);
                    listView.removeAllViewsInLayout();
                    listView.post(new SmoothScrollRunnable(listView, current, newPosition < 0 ? 0 : newPosition));
                }
            });
        } else {
            handler.post(new Runnable() {
                public void run() {
                    adapter.setMessages(messages);
                    adapter.notifyDataSetChanged();
                    final int newPosition = indexOfTimestamp(messages, messageId);
                    listView.removeAllViewsInLayout();
                    listView.setSelection(current);
                    final int finalNewPosition = newPosition;
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.smoothScrollToPositionFromTop(finalNewPosition < 0 ? 0 : finalNewPosition, 0, 10);;

                        }
                    }, 500);
                }
            });
        }
    }

    /**
     * Returns the index of the first message whose parsed timestamp equals messageId, and 0 for a
     * null or empty list or no match; e.g. timestamps 100, 200, 300 with id 200 give 1. A
     * non-numeric timestamp makes parseLong throw.
     */
    private int indexOfTimestamp(List<TopicMessage> messages, long messageId) {
        int index = 0;
        if (messages == null || messages.isEmpty())
            return index;
        for (TopicMessage message : messages) {
            if (messageId == Long.parseLong(message.getTimestamp())) {
                return index;
            }
            index++;
        }
        return 0;
    }

    /**
     * A position of zero or less only hides the footer. Otherwise touches stay blocked for 400 ms
     * until the list is replaced and the old first row is placed at the top again, offset by any
     * header views.
     */
    public void prependMessages(final List<TopicMessage> messages, final int position) {
        if (position <= 0) {
            hideFooter();
            return;
        }
        touchBlocked = true;
        handler.postDelayed(new Runnable() {
            public void run() {
                adapter.setMessages(messages);
                final int oldOffset = listView.getHeaderViewsCount();
                hideFooter();
                // Dropping the current child views makes the next layout rebuild every row from
                // the new data at the chosen selection.
                listView.removeAllViewsInLayout();
                listView.setSelectionFromTop(position + oldOffset, 0);
                touchBlocked = false;
            }
        }, 400);
    }

    /**
     * Moves the selection towards the target in steps of a fifth of the distance, every 150 ms.
     */
    private static final class SmoothScrollRunnable implements Runnable {
        private boolean running = true;

        private boolean scrollUp = false;

        private boolean scrollDown = false;

        private ListView listView;

        private int target;

        private int current;

        private int step;

        /**
         * Equal current and target stop it before any move. The step is the distance divided by
         * five, rounded up: from 3 to 20 it is 4, giving 7, 11, 15, 19, then 20 after clamping.
         */
        public SmoothScrollRunnable(ListView listView, int current, int target) {
            this.listView = listView;
            this.target = target;
            this.current = current;
            if (target == current) {
                running = false;
            } else if (target > current) {
                scrollDown = true;
            } else {
                scrollUp = true;
            }
            step = (int) Math.ceil((Math.abs(target - current)) / (float) 5);
        }

        public void run() {
            if (!running) {
                return;
            }

            if (scrollUp) {
                // The next run is queued before this step, so after the final step one more run
                // arrives and exits on running being false; if posting fails, the chain ends
                // without moving.
                if (!listView.postDelayed(this, 150))
                    return;
                current = current - step;
                // Clamping to the target ends the run and prevents overshooting past the intended
                // row.
                if (current < target) {
                    current = target;
                    running = false;
                }

                listView.setSelection(current);
            } else if (scrollDown) {
                if (!listView.postDelayed(this, 150))
                    return;
                current = current + step;
                if (current > target) {
                    current = target;
                    running = false;
                }
                listView.setSelection(current);
            }
        }
    }
}
