/*
 * Runs the main message tab: a paged list of conversations, recommendations and tips, fed by
 * TopicListPager and drawn by MessageListAdapter. Selecting the tab refreshes the pager, clears
 * chat notifications and subscribes to chat-request and user events that refresh it again. Leaving
 * the tab drops those subscriptions. A load error triggers one automatic refresh per selection.
 * Recommended-user cards are reported as shown when scrolling stops and once shortly after the tab
 * first becomes visible, with lastListenPosition setting where each scan starts.
 */
package com.obtara.module.im.message.maintab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.module.im.message.models.TopicType;
import com.obtara.module.im.message.models.UserTopic;
import com.cjj.loadmore.RecyclerViewWithFooter;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.MapUtil;
import com.stats.DataStats;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.service.core.bus.LegacyRxBus;
import com.obtara.common.service.im.bean.ChatRequestCallbackEvent;
import com.obtara.common.service.im.bean.UserEvent;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListFragment;
import com.obtara.module.core.component.architecture.paging.PagingListView;
import com.obtara.module.core.component.architecture.paging.PagingView;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;
import com.obtara.module.im.R;
import com.obtara.module.im.connection.ChatNotificationManager;
import com.obtara.module.im.message.maintab.entity.IMsgListItem;
import com.obtara.module.im.message.maintab.entity.RecommendContentItem;
import com.obtara.module.im.message.maintab.entity.UserTopicItem;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class MessageListFragment extends BasePageListFragment<IMsgListItem> {

	/**
	 * Inclusive start index of the next exposure scan. It only moves forward to reported card
	 * positions and is reset to 0 in onDestroy.
	 */
	private int lastListenPosition;
	/**
	 * Lets the delayed exposure report in setUserVisibleHint run only once until onDestroy.
	 */
	private boolean haveExposed;
	/**
	 * Set by the single automatic retry after a load error and cleared on each tab selection.
	 */
	private boolean mRetriedAfterError;
	/**
	 * Holds the bus subscriptions that are live while the tab is selected. It is replaced on each
	 * selection and cleared when the tab is left.
	 */
	private CompositeSubscription mActiveSubscriptions;
	private SyncReceiver mSyncReceiver;
	/**
	 * Kept so the delayed report in setUserVisibleHint can reach the list. Set to null in
	 * onDestroy.
	 */
	RecyclerViewWithFooter recyclerViewWithFooter;

	public static final String STATS_PAGE_NAME = "消息tab展示次数";

	@Override
	@NonNull
	protected TopicListPager getPresenter() {
		// The adapter's factory passes getPresenter() to the adapter, so the list draws from the
		// same pager that tab selection and bus events refresh.
		return ObjectProvider.of(this).getOrCreate("msg_presenter", TopicListPager::new);
	}

	@Override
	protected MessageListAdapter getAdapter() {
		return ObjectProvider.of(this).getOrCreate("msg_adapter", () -> new MessageListAdapter(getPresenter()));
	}

	@Override
	protected PagingView getDefaultListView(CbRefreshLayout refreshLayout,
											RecyclerViewWithFooter recyclerView,
											View footer) {
		// Extends the standard paging view so that a load error also schedules a retry.
		PagingListView<IMsgListItem> pagingListView = new PagingListView<IMsgListItem>(refreshLayout, recyclerView, footer, getAdapter(), getPresenter()) {

			@Override
			public void onLoadError() {
				// With no rows, the default error view is shown. With rows already present and the
				// fragment not empty, only the footer is ended, so existing conversations stay
				// visible.
				if (adapter.isEmpty()) {
					super.onLoadError();
				} else if (!MessageListFragment.this.isEmpty()) {
					footer.setEnd();
				}

				// The refresh is started again once, and only while the fragment is attached to an
				// activity. Selecting the tab again allows another automatic retry.
				if (MessageListFragment.this.getActivity() != null && !mRetriedAfterError) {
					mRetriedAfterError = true;
					MessageListFragment.this.getPresenter().refresh();
				}
			}

			@Override
			public void updateLoadingState(boolean loading) {
				super.updateLoadingState(true);
			}
		};

		// Pulling is turned off on the refresh layout. Refreshes here come from tab selection, bus
		// events and the error retry.
		refreshLayout.setPullEnabled(false, false);

		// Stored so that setUserVisibleHint, which has no other handle on the list, can run the
		// exposure report.
		recyclerViewWithFooter = recyclerView;

		recyclerViewWithFooter.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);

				// Exposure is reported only when scrolling comes to rest, not on every scroll
				// step.
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					reportItemBrowse(recyclerView, getPresenter());
				}
			}
		});

		return pagingListView;
	}

	@Override
	protected PagingListView.EmptyViewRenderer<IMsgListItem> getEmptyViewRender() {
		return new PagingListView.EmptyViewRenderer<IMsgListItem>() {
			@Override
			public void showEmptyState(CbRefreshLayout refreshLayout) {
				// The layout's retry button is relabelled and repointed to navigate to the
				// main-screen route below, instead of retrying the load.
				refreshLayout.setEmptyImageAndText(R.drawable.ic_message_empty, "实锤！无人问津！");
				refreshLayout.showEmptyView();

				TextView retry = (TextView) refreshLayout.getEmptyView().findViewById(R.id.retry_btn);
				retry.setText("去榜单");
				retry.setVisibility(View.VISIBLE);
				retry.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ARouter.getInstance().build(Uri.parse("claw:///claw/main?key=rank&mainTab=homepage"))
								.navigation(MessageListFragment.this.getContext());
					}
				});
			}
		};
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// Resets exposure tracking so that a later view reports from position 0 again and runs the
		// delayed report again.
		super.onDestroy();

		recyclerViewWithFooter = null;
		lastListenPosition = 0;
		haveExposed = false;
	}

	@Override
	public void onPageUnselected() {
		super.onPageUnselected();
		// Bus subscriptions are active only while this tab is selected.
		unregisterReceiverEvent();
	}

	@Override
	public void onPageSelected(boolean firstCall) {
		super.onPageSelected(firstCall);
		DataStats.onEvent("message_tab_show");
		// Each selection re-arms the single automatic retry after a load error.
		mRetriedAfterError = false;
		getPresenter().refreshOnResume();
		registerReceiverEvent();
		ChatNotificationManager.clearNotifications(ArmsUtils.getContext());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setOnClickListener();
		setPageNode(new com.jess.arms.base.page.PageNode("聊天tab"));
	}

	private void registerReceiverEvent() {
		if (mActiveSubscriptions != null && mActiveSubscriptions.isUnsubscribed()) {
			mActiveSubscriptions.clear();
		}

		// The two bus subscriptions are added to this new composite, which unregisterReceiverEvent
		// clears when the tab is left.
		mActiveSubscriptions = new CompositeSubscription();
		setUpOnChatEvent();
		setUpUserRemindsEvent();
		registerSyncReceiver();
	}

	/**
	 * Reports each RecommendContentItem from lastListenPosition up to, but not including, the last
	 * visible position, and moves lastListenPosition to the highest card reported. For example,
	 * with lastListenPosition 0, last visible 6 and cards at 4 and 5, both cards are reported and
	 * lastListenPosition becomes 5, so the next scan starts at 5 inclusive. Any exception, such as
	 * a null list or layout manager, is printed and swallowed.
	 */
	private void reportItemBrowse(RecyclerView recyclerView, TopicListPager topicListPager) {
		try {
			LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
			int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

			// The item-count bound skips positions the pager no longer holds when the last visible
			// index runs past the data.
			for (int i = lastListenPosition; i < lastVisibleItemPosition && i < topicListPager.getItemCount(); i++) {
				if (topicListPager.getItem(i) instanceof RecommendContentItem) {
					RecommendContentItem contentItem = (RecommendContentItem) topicListPager.getItem(i);
					ActionNodeReport.reportShow("消息tab_聊天tab_为你推荐", "卡片",
					                            MapUtil.toMultiMap(MapUtil.KV.of("puserid", contentItem.users.getUserInfo().getUserid()),
					                                               MapUtil.KV.of("line", i),
					                                               MapUtil.KV.of("reason_type", contentItem.users.getReasonType())));
					if (i > lastListenPosition) {
						lastListenPosition = i;
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setOnClickListener() {
		// a conversation row opens its chat: a group's by the group id, a private one by the other user's id
		getAdapter().setOnItemClickListener((baseClickableRecyclerAdapter, view, position) -> {
			// Guide rows also get whole-row clicks, so this type check keeps them from being cast
			// as topics.
			if (baseClickableRecyclerAdapter.getItemViewType(position) == IMsgListItem.TYPE_USER_TOPIC) {
				UserTopic topic = ((UserTopicItem) baseClickableRecyclerAdapter.getItemAt(position)).userTopic;
				// COMMON_CHAT marks a group topic. Groups open with pageType "0" and private chats
				// with "1", the value StartChatFragment also uses for private chats.
				boolean group = topic.getType() == TopicType.COMMON_CHAT;
				ARouter.getInstance().build("/chat/chatActivity").withString("userid", group ? topic.getTargetid() : topic.getUserId())
						.withString("pageType", group ? "0" : "1").navigation(getContext());
			}
		});
		getAdapter().setOnItemLongClickListener((baseClickableRecyclerAdapter, view, position) -> {
			// Only user topic rows get the popup menu, and the cast below assumes those items are
			// UserTopicItem.
			if (baseClickableRecyclerAdapter.getItemViewType(position) == IMsgListItem.TYPE_USER_TOPIC) {
				IMsgListItem messageTag = baseClickableRecyclerAdapter.getItemAt(position);
				// The pager builds the popup menu and also receives its selections.
				TopicPopupMenu popupMenu = getPresenter().createPopupMenu(getContext(), ((UserTopicItem) messageTag).userTopic);
				popupMenu.setListener(getPresenter());
				popupMenu.showAt(view);
			}
			return false;
		});
	}

	public void registerSyncReceiver() {
	}

	public void unregisterSyncReceiver() {
		if (mSyncReceiver != null) {
			mSyncReceiver = null;
		}
	}

	private void setUpOnChatEvent() {
		// Chat-request callbacks are debounced by one second, so a burst of them causes a single
		// refresh on the main thread after they stop.
		Subscription subscription = LegacyRxBus.getInstance().observeOfType(ChatRequestCallbackEvent.class)
		                                       .debounce(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
		                                       .subscribe(new ErrorToastSubscriber<ChatRequestCallbackEvent>() {
			                                       @Override
			                                       public void onNext(ChatRequestCallbackEvent event) {
				                                       getPresenter().refreshOnResume();
			                                       }
		                                       });

		// Adding the subscription to the composite means leaving the tab cancels it.
		mActiveSubscriptions.add(subscription);
	}

	private void setUpUserRemindsEvent() {
		// User events are not debounced, so each event triggers its own refresh.
		Subscription subscription = LegacyRxBus.getInstance().observeOfType(UserEvent.class)
		                                       .observeOn(AndroidSchedulers.mainThread())
		                                       .subscribe(new ErrorToastSubscriber<UserEvent>() {
			                                       @Override
			                                       public void onNext(UserEvent event) {
				                                       getPresenter().refreshOnResume();

			                                       }
		                                       });
		mActiveSubscriptions.add(subscription);
	}


	private void unregisterReceiverEvent() {
		// The composite is null until the first tab selection, hence the check.
		if (mActiveSubscriptions != null) {
			mActiveSubscriptions.clear();
		}
		unregisterSyncReceiver();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if (isVisibleToUser) {
			// Reports the visible recommendation cards 800 ms after the fragment becomes visible.
			// haveExposed limits this to once until onDestroy.
			CommonUtils.postToMainThreadDelayed(new Runnable() {
				@Override
				public void run() {
					if (!haveExposed) {
						reportItemBrowse(recyclerViewWithFooter, getPresenter());
						haveExposed = true;
					}
				}
			}, 800L);

		}
	}

	private class SyncReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
		}
	}

}
