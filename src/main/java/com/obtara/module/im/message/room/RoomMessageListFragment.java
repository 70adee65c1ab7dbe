/*
 * Pages the room's message topics in a list and turns a tap on a user topic into a request to open
 * a private chat. The list presenter and the adapter are both obtained through ObjectProvider for
 * this fragment under fixed keys, and the adapter is built around that presenter. getPresenter and
 * getPagingPresenter both return whatever getListPresenter returns. onCreate installs the click
 * listener, which reads the tapped item from the presenter and hands a Bundle to the
 * JumpPrivateChatCallback given through setJumpRoomPrivateChatFragmentCallback.
 */
package com.obtara.module.im.message.room;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.core.component.architecture.livedata.ObjectProvider;
import com.obtara.module.core.component.architecture.pager.pagingext.PageListPresenter;
import com.obtara.module.core.component.architecture.paging.BaseRecyclerAdapter;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;
import com.obtara.module.core.component.architecture.paging.ext.OnItemClickListener;
import com.obtara.module.im.message.maintab.MessageListAdapter;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListFragment;
import com.obtara.module.core.component.architecture.paging.PagingListView;
import com.obtara.module.im.message.maintab.MessageTabListAdapter;
import com.obtara.module.im.message.maintab.entity.IMsgListItem;
import com.obtara.module.im.message.maintab.entity.UserTopicItem;
import com.obtara.module.im.message.models.UserTopic;
import com.obtara.module.im.message.roomchat.JumpPrivateChatCallback;
import com.obtara.module.im.message.roomchat.RoomPrivateChatFragment;

public class RoomMessageListFragment extends BasePageListFragment<IMsgListItem> {

    /**
     * Robust hook read by each PatchProxy.proxy call here; a patch that reports isSupported
     * replaces the method's result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Must be set before a common or users chat topic is tapped, because the click handler calls
     * it without a null check.
     */
    private JumpPrivateChatCallback jumpRoomPrivateChatFragmentCallback;

    @Override
    public BaseRecyclerAdapter getAdapter() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18054, new Class[0], BaseRecyclerAdapter.class);
        // Delegates to getMessageListAdapter, so the base class and the click listener both go
        // through the same "msg_adapter" lookup.
        return patchProxyResult.isSupported ? (BaseRecyclerAdapter) patchProxyResult.result : getMessageListAdapter();
    }

    @Override
    @NonNull
    public PageListPresenter getPresenter() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18052, new Class[0], PageListPresenter.class);
        // The paged list presenter is the list presenter itself, not a separate object.
        return patchProxyResult.isSupported ? (PageListPresenter) patchProxyResult.result : getListPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 18047, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Installing the listener here calls getMessageListAdapter, whose factory also asks for
        // the presenter, so both are obtained before the view is built.
        setOnItemClickListener();
    }

    public void setOnItemClickListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18050, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        getMessageListAdapter().setOnItemClickListener(new OnItemClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(RecyclerView.Adapter adapter, View view, int i) {
                if (PatchProxy.proxy(new Object[]{adapter, view, new Integer(i)}, this, changeQuickRedirect, false, 18057, new Class[]{RecyclerView.Adapter.class, View.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                handleItemClick((BaseClickableRecyclerAdapter) adapter, view, i);
            }

            public void handleItemClick(BaseClickableRecyclerAdapter<IMsgListItem> adapter, View view, int position) {
                if (PatchProxy.proxy(new Object[]{adapter, view, new Integer(position)}, this, changeQuickRedirect, false, 18056, new Class[]{BaseClickableRecyclerAdapter.class, View.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Only user topic rows react; any other view type falls through and nothing
                // happens.
                if (getListPresenter().getItemViewType(position) == IMsgListItem.TYPE_USER_TOPIC) {
                    // The position is looked up in the presenter rather than the adapter, so both
                    // must index the same items.
                    UserTopic userTopic = ((UserTopicItem) getListPresenter().getItem(position)).userTopic;
                    switch (userTopic.getType()) {
                        // A common chat is identified by the topic's target id and opened with
                        // page type "0".
                        case COMMON_CHAT:
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(RoomPrivateChatFragment.INTENT_CHAT_ID, userTopic.getTargetid());
                            bundle.putSerializable(RoomPrivateChatFragment.INTENT_PAGE_TYPE, "0");
                            jumpRoomPrivateChatFragmentCallback.jumpChatFragment(bundle);
                            return;
                        // A users chat takes the topic's user id as the chat id and opens with
                        // page type "1".
                        case USERS_CHAT:
                            Bundle bundle2 = new Bundle();
                            bundle2.putSerializable(RoomPrivateChatFragment.INTENT_CHAT_ID, userTopic.getUserId());
                            bundle2.putSerializable(RoomPrivateChatFragment.INTENT_PAGE_TYPE, "1");
                            jumpRoomPrivateChatFragmentCallback.jumpChatFragment(bundle2);
                            return;
                        // Any other topic type is ignored and no callback is made.
                        default:
                            return;
                    }
                }
            }
        });
    }

    /** The list is rebuilt from the store each time the room's message sheet shows it (after the page's load has subscribed). */
    @Override
    public void onPageSelected(boolean firstSelected) {
        super.onPageSelected(firstSelected);
        getListPresenter().resumeLoading();
    }

    public void setJumpRoomPrivateChatFragmentCallback(JumpPrivateChatCallback jumpRoomPrivateChatFragmentCallback) {
        this.jumpRoomPrivateChatFragmentCallback = jumpRoomPrivateChatFragmentCallback;
    }

    public void reportItemBrowse(RecyclerView recyclerView, MessageTabListAdapter presenter) {
    }

    @NonNull
    public MessageTabListAdapter getListPresenter() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18049, new Class[0], MessageTabListAdapter.class);
        // Obtained for this fragment under "msg_presenter" with RoomMessageListPresenter::new as
        // the factory; the declared return type is MessageTabListAdapter.
        return patchProxyResult.isSupported ? (MessageTabListAdapter) patchProxyResult.result : ObjectProvider.ofFragment(this).getOrCreate("msg_presenter", RoomMessageListPresenter::new);
    }

    @NonNull
    public PagingPresenter getPagingPresenter() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18053, new Class[0], PagingPresenter.class);
        // Same object as getListPresenter, so paging and item lookups share its state.
        return patchProxyResult.isSupported ? (PagingPresenter) patchProxyResult.result : getListPresenter();
    }

    @Override
    public PagingListView.EmptyViewRenderer<IMsgListItem> getEmptyViewRender() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18051, new Class[0], PagingListView.EmptyViewRenderer.class);
        // A new default renderer on each call, with nothing customised for empty lists.
        return patchProxyResult.isSupported ? (PagingListView.EmptyViewRenderer) patchProxyResult.result : new PagingListView.EmptyViewRenderer<IMsgListItem>();
    }

    public MessageListAdapter getMessageListAdapter() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18048, new Class[0], MessageListAdapter.class);
        // Obtained under "msg_adapter"; the factory wraps the presenter from getListPresenter so
        // the adapter renders that presenter's items.
        return patchProxyResult.isSupported ? (MessageListAdapter) patchProxyResult.result : ObjectProvider.ofFragment(this).getOrCreate("msg_adapter", () -> {
            // The factory has its own patch hook, so a patch can supply a different adapter at the
            // moment it is first created.
            PatchProxyResult createResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18055, new Class[0], MessageListAdapter.class);
            if (createResult.isSupported) {
                return (MessageListAdapter) createResult.result;
            }
            return new MessageListAdapter(getListPresenter());
        });
    }

}
